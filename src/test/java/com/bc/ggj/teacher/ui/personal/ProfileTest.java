/*
 * Robolectric tests on the teacher's profile, against one BackendServer shared by the class.
 * PersonalCenterActivity hosts the basic and expanded pages, and the tests reach them through
 * their static instance fields. Editors that return a result are started from the host, so each
 * request is taken from the host's shadow, and deliver sends the result back to the host. Every
 * edit is confirmed by reading teacher 1's stored record through stored(), and some are also
 * confirmed by the text shown again.
 */
package com.bc.ggj.teacher.ui.personal;

import static com.bc.ggj.teacher.Screens.clickItem;
import static com.bc.ggj.teacher.Screens.deliver;
import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.nextStarted;
import static com.bc.ggj.teacher.Screens.open;
import static com.bc.ggj.teacher.Screens.popup;
import static com.bc.ggj.teacher.Screens.text;
import static com.bc.ggj.teacher.Screens.toast;
import static com.bc.ggj.teacher.Screens.type;
import static com.bc.ggj.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.image.CropImageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/** The profile (个人资料): basic page, expanded page, album, as the profile host shows them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Returns null when the field is absent, the JSON text when it is an object, and the plain
	 * string value otherwise.
	 */
	private static String stored(String field) {
		JsonElement e = server.find("teachers", "teacherId", "1").get(field);
		return e == null ? null : e.isJsonObject() ? e.toString() : e.getAsString();
	}

	/**
	 * Waits until the basic page has filled the nickname, so its data has loaded before the caller
	 * reads or edits it.
	 */
	private static PersonalCenterActivity center() throws Exception {
		login(1);
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		waitFor(() -> text(PersonalBasicActivity.instance, R.id.et_nickname).length() > 0);
		return center;
	}

	@Test
	public void categoriesArePickedByATeacherWithoutAny() throws Exception {
		login(2); // the stored teacher holds no categories yet
		JsonObject pen = new JsonObject();
		pen.addProperty("courseCategoryId", "24");
		pen.addProperty("categoryName", "硬笔书法");
		// Adds 硬笔书法 to the children of the second top-level category.
		server.table("categories").get(1).getAsJsonObject().getAsJsonArray("children").add(pen);
		TeacherCategoryActivity category = open(TeacherCategoryActivity.class, new Intent());
		ListView right = (ListView) category.findViewById(R.id.ls_cate_right);
		// The right list is expected to hold 4 rows here.
		waitFor(() -> right.getAdapter() != null && right.getAdapter().getCount() == 4);
		clickItem(right, 1);
		// The right list's row 1 is the one category chosen into the grid.
		assertEquals(1, ((AbsListView) category.findViewById(R.id.gv_category)).getAdapter().getCount());

		clickItem((ListView) category.findViewById(R.id.ls_cate_left), 1);
		clickItem(right, 3); // 硬笔书法 holds 书法, which stays unchosen
		// The flag on row 2 stays hidden, so that category has not been chosen.
		assertEquals(View.INVISIBLE, right.getAdapter().getView(2, null, right).findViewById(R.id.cspsr_flag).getVisibility());

		// the account is gone on the backend: nothing is kept as saved
		server.table("teachers").remove(server.find("teachers", "teacherId", "2"));
		category.findViewById(R.id.illustrate).performClick();
		waitFor(() -> "保存失败".equals(toast()));
		// The failed save leaves the screen open.
		assertFalse(category.isFinishing());
		// The locally cached teacher still has no category ids after the failed save.
		assertNull(((Teacher) CustomSharedPref.getObj(category, "teacherBean")).getCourseCategoryIds());
	}

	@Test
	public void basicInfoIsEditedSavedAndShownAgain() throws Exception {
		PersonalCenterActivity center = center();
		PersonalBasicActivity a = PersonalBasicActivity.instance;
		assertEquals("钢琴", text(a, R.id.tv_category));

		// A nickname of a single space is refused, the same as an empty one.
		type(a.getWindow().getDecorView(), R.id.et_nickname, " ");
		a.findViewById(R.id.tv_basicSave).performClick();
		assertEquals("请输入昵称", toast());

		type(a.getWindow().getDecorView(), R.id.et_nickname, "王大师");
		type(a.getWindow().getDecorView(), R.id.et_realname, "王二");
		type(a.getWindow().getDecorView(), R.id.et_teach_year, "8");
		a.findViewById(R.id.tv_basicSave).performClick();
		// Nickname, real name and teaching years are saved together by a single save click.
		waitFor(() -> "王大师".equals(stored("nickName")) && "王二".equals(stored("teacherName"))
				&& "8".equals(stored("teachYear")));

		a.findViewById(R.id.rl_gender).performClick();
		popup().getContentView().findViewById(R.id.gender_female).performClick();
		// Choosing female stores the gender as "2".
		waitFor(() -> "2".equals(stored("gender")));

		a.findViewById(R.id.rl_sign).performClick();
		// The page starts the editor through its host, so the request is recorded on the center.
		IntentForResult request = shadowOf(center).getNextStartedActivityForResult();
		EditDetailActivity sign = open(EditDetailActivity.class, request.intent);
		assertEquals("个性签名", text(sign, R.id.title));
		type(sign.getWindow().getDecorView(), R.id.edit, "");
		sign.findViewById(R.id.illustrate).performClick();
		// Empty content is refused.
		assertEquals("请输入内容", toast());
		type(sign.getWindow().getDecorView(), R.id.edit, "快乐学琴");
		sign.findViewById(R.id.illustrate).performClick();
		deliver(center, request, sign);
		waitFor(() -> "快乐学琴".equals(stored("selfIntro")));

		a.findViewById(R.id.rl_category).performClick();
		request = shadowOf(center).getNextStartedActivityForResult();
		TeacherCategoryActivity category = open(TeacherCategoryActivity.class, request.intent);
		ListView left = (ListView) category.findViewById(R.id.ls_cate_left);
		ListView right = (ListView) category.findViewById(R.id.ls_cate_right);
		waitFor(() -> right.getAdapter() != null && right.getAdapter().getCount() == 4);
		// Rows 1 to 3, together with the 钢琴 already chosen, make four categories; row 0 of the
		// second group then makes five.
		for (int i = 1; i < 4; i++) {
			clickItem(right, i);
		}
		clickItem(left, 1);
		clickItem(right, 0);
		clickItem(right, 1); // a sixth category is refused
		assertEquals("最多只可选择5个分类", toast());
		category.findViewById(R.id.illustrate).performClick();
		waitFor(() -> category.isFinishing());
		deliver(center, request, category);
		// The names are shown in the order they were chosen, and the ids are stored in the same
		// order.
		assertEquals("钢琴,小提琴,古筝,声乐,素描", text(a, R.id.tv_category));
		waitFor(() -> "11,12,13,14,21".equals(stored("courseCategoryIds")));

		// Building a fresh host reloads the profile from the server.
		center();
		PersonalBasicActivity again = PersonalBasicActivity.instance;
		waitFor(() -> "王大师".equals(text(again, R.id.et_nickname)));
		assertEquals("王二", text(again, R.id.et_realname));
		assertEquals("女", text(again, R.id.tv_gender));
		assertEquals("快乐学琴", text(again, R.id.tv_sign));
		assertEquals("钢琴,小提琴,古筝,声乐,素描", text(again, R.id.tv_category));

		// leaving the profile ends its two pages as well
		ActivityController<PersonalCenterActivity> leaving = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
		// The child under "A" is taken before the host is destroyed, so it can be checked
		// afterwards.
		Activity basic = leaving.get().manager.getActivity("A");
		leaving.pause().stop().destroy();
		assertTrue(basic.isDestroyed());
	}

	@Test
	public void expandedInfoIsEdited() throws Exception {
		PersonalCenterActivity center = center();
		PersonalExpandActivity b = PersonalExpandActivity.instance;
		waitFor(() -> "本科".equals(text(b, R.id.tv_school_record)));

		b.findViewById(R.id.rl_school_record).performClick();
		popup().getContentView().findViewById(R.id.xl_shuoshi_info).performClick();
		// Choosing this education level stores degree "5".
		waitFor(() -> "5".equals(stored("degree")));

		type(b.getWindow().getDecorView(), R.id.et_school, "北京大学");
		b.findViewById(R.id.tv_expandSave).performClick();
		waitFor(() -> "北京大学".equals(stored("college")));

		// The location permission is granted first, for the place screen to use.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		b.findViewById(R.id.rl_place).performClick();
		IntentForResult request = shadowOf(center).getNextStartedActivityForResult();
		PlaceActivity place = open(PlaceActivity.class, request.intent);
		((MapView) place.findViewById(R.id.place_mapview)).getMap().click(new LatLng(39.9, 116.4));
		waitFor(() -> text(place, R.id.tv_address).length() > 0);
		place.findViewById(R.id.illustrate).performClick();
		deliver(center, request, place);
		// The coordinates are formatted with six decimals: 39.9 gives "39.900000".
		assertEquals("39.900000,116.400000", text(b, R.id.tv_place));
		waitFor(() -> "39.900000,116.400000".equals(stored("addressInfo")) && "39.9".equals(stored("addressLatitude")));

		b.findViewById(R.id.rl_characteristics).performClick();
		request = shadowOf(center).getNextStartedActivityForResult();
		PersonalCharacter traits = open(PersonalCharacter.class, request.intent);
		AbsListView suggested = (AbsListView) traits.findViewById(R.id.gvAdd);
		// The grid is expected to show five suggested traits.
		waitFor(() -> suggested.getAdapter().getCount() == 5);
		traits.findViewById(R.id.ivAdd).performClick();
		// Adding with no trait entered is refused.
		assertEquals("请添加正确的教学特点", toast());
		for (int i = 0; i < 4; i++) {
			clickItem(suggested, 0);
		}
		// This pick at index 0 runs into the five-trait limit.
		clickItem(suggested, 0); // a sixth trait is refused
		assertEquals("最多可添加5个教学特点", toast());
		traits.findViewById(R.id.illustrate).performClick();
		waitFor(() -> traits.isFinishing());
		deliver(center, request, traits);
		assertEquals("耐心,幽默,严格,启发式,因材施教", text(b, R.id.tv_characteristics));
		assertEquals("耐心,幽默,严格,启发式,因材施教", stored("teachTrait"));

		// rows and stored are parallel arrays: each editor row maps to the stored field at the
		// same index.
		int[] rows = { R.id.rl_person_experience, R.id.rl_teach_experience };
		String[] stored = { "teacherExperience", "teacherOutcome" };
		for (int i = 0; i < 2; i++) {
			b.findViewById(rows[i]).performClick();
			request = shadowOf(center).getNextStartedActivityForResult();
			EditDetailActivity edit = open(EditDetailActivity.class, request.intent);
			type(edit.getWindow().getDecorView(), R.id.edit, "一级" + i);
			type(edit.getWindow().getDecorView(), R.id.edit_mid, "金奖" + i);
			type(edit.getWindow().getDecorView(), R.id.edit_bot, "音乐会" + i);
			edit.findViewById(R.id.illustrate).performClick();
			deliver(center, request, edit);
			final String field = stored[i];
			final String award = "金奖" + i;
			// The text typed into the middle field must appear in that stored field.
			waitFor(() -> stored(field) != null && stored(field).contains(award));
		}
		assertEquals("已设置", text(b, R.id.tv_person_experience));
		assertEquals("已设置", text(b, R.id.tv_teach_experience));
	}

	@Test
	public void albumAddsShowsAndDeletesPhotos() throws Exception {
		center();
		PersonalExpandActivity.instance.findViewById(R.id.rl_album).performClick();
		AlbumActivity album = open(AlbumActivity.class, nextStarted());
		AbsListView grid = (AbsListView) album.findViewById(R.id.gv_ablum);
		// Teacher 1 starts with one photo.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

		// External storage is reported as mounted before the picture option is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		album.findViewById(R.id.ll_bottom).performClick();
		popup().getContentView().findViewById(R.id.take_picture_btn).performClick();
		IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A 40 by 30 PNG is written to the cache directory and returned as the picked image.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// The picked image leads on to the crop screen, whose result goes back to the album.
		IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
		CropImageActivity cropper = open(CropImageActivity.class, crop.intent);
		cropper.findViewById(R.id.crop_ok).performClick();
		deliver(album, crop, cropper);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("上传成功", toast());
		// After the upload the server holds two pictures for teacher 1.
		assertEquals(2, server.where("teacherPics", "teacherId", "1").size());

		clickItem(grid, 0);
		IntentForResult show = shadowOf(album).getNextStartedActivityForResult();
		AlbumShowActivity big = open(AlbumShowActivity.class, show.intent);
		big.findViewById(R.id.iv_del).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> big.isFinishing());
		deliver(album, show, big);
		// Confirming the delete removes the picture from both the grid and the server.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(1, server.where("teacherPics", "teacherId", "1").size());

		// an album longer than a page of ten is shown and counted whole
		for (int i = 0; i < 10; i++) {
			JsonObject pic = new JsonObject();
			pic.addProperty("teacherId", 1);
			pic.addProperty("picPath", "pic" + i + ".png");
			server.insert("teacherPics", "teacherPicId", pic);
		}
		AbsListView whole = (AbsListView) open(AlbumActivity.class, new Intent()).findViewById(R.id.gv_ablum);
		waitFor(() -> whole.getAdapter() != null && whole.getAdapter().getCount() == 11);
		// getPic is called directly, so the expanded page reloads its photo count.
		PersonalExpandActivity.instance.getPic();
		waitFor(() -> "已上传11张".equals(text(PersonalExpandActivity.instance, R.id.tv_album_num)));
	}
}
