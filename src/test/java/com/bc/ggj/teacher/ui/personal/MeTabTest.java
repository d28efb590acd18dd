/*
 * Covers the personal tab of the teacher app and the screens behind its rows, under Robolectric
 * with a BackendServer shared by the class. me logs a teacher in, opens MainActivity, selects the
 * personal tab ("homeFour") and waits until the name leaves its placeholder, so every test starts
 * from a loaded profile. go taps a view, asserts which activity the resulting intent targets and
 * opens it, which lets tests walk from screen to screen. Results are checked both on screen and in
 * the server's tables through stored. pickPhoto goes through the gallery pick and the crop step
 * that the upload screens need before they accept a submission.
 */
package com.bc.ggj.teacher.ui.personal;

import static com.bc.ggj.teacher.Screens.clickItem;
import static com.bc.ggj.teacher.Screens.deliver;
import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.nextStarted;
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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.Screens;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.ui.course.CourseHubTest;
import com.bc.ggj.teacher.ui.course.NoticeInfoActivity;
import com.bc.ggj.teacher.ui.place.PlaceCouponListActivity;
import com.bc.ggj.teacher.util.image.CropImageActivity;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/** The 我 tab: the teacher's summary and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	/**
	 * Started in startServer; tests read it through stored and the tallies, and the address-book
	 * test inserts records into it.
	 */
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The 我 tab of a freshly opened main screen, once it has loaded the teacher. */
	private static HomePersonalActivity me(int teacherId) throws Exception {
		// The name shows the placeholder "未设置" until the teacher's record arrives, so waiting for
		// it to change keeps callers from reading empty views.
		login(teacherId);
		MainActivity main = Screens.open(MainActivity.class, new Intent());
		main.findViewById(R.id.main_tab_personal).performClick();
		HomePersonalActivity me = (HomePersonalActivity) main.getLocalActivityManager().getActivity("homeFour");
		waitFor(() -> !"未设置".equals(text(me, R.id.tvName)));
		return me;
	}

	/** Taps a view and opens the screen it starts, which must be the given one. */
	private static <T extends Activity> T go(Activity from, int view, Class<T> type) {
		// The class check fails at once when a tap starts some other screen, before that screen is
		// built from the intent.
		from.findViewById(view).performClick();
		Intent next = nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Screens.open(type, next);
	}

	private static String stored(String table, String key, String value, String field) {
		JsonObject record = server.find(table, key, value);
		// Null covers both an unknown record and a record without the field, so a waitFor on
		// equals keeps polling until the field is written; values are read as strings, so a
		// numeric 1 compares as "1".
		return record == null || !record.has(field) ? null : record.get(field).getAsString();
	}

	/** Picks a 40×30 photo in the gallery for a screen and passes it through the crop screen. */
	private static void pickPhoto(Activity screen) throws Exception {
		// Storage is reported as mounted before the upload tap; the popup's take_picture_btn must
		// then start an ACTION_PICK request for a result.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screen.findViewById(R.id.iv_upload).performClick();
		popup().getContentView().findViewById(R.id.take_picture_btn).performClick();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A real 40×30 PNG is written to the cache dir so that a readable file stands behind the
		// returned Uri; PNG is lossless, so the quality of 100 has no effect.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The pick is answered with RESULT_OK and the file Uri, after which the screen must start
		// the crop activity for a result.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		// The crop screen is built from its request and confirmed with crop_ok, and deliver passes
		// its result back to the first screen as the answer to that request.
		CropImageActivity cropper = Screens.open(CropImageActivity.class, crop.intent);
		cropper.findViewById(R.id.crop_ok).performClick();
		deliver(screen, crop, cropper);
	}

	@Test
	public void tabShowsTheTeacherAndOpensTheOtherScreens() throws Exception {
		HomePersonalActivity me = me(1);
		assertEquals("王老师", text(me, R.id.tvName));
		assertEquals("用心教好每一个孩子", text(me, R.id.tvSign));
		// The balance is awaited as text with two decimals, since it arrives separately from the
		// name.
		waitFor(() -> "1500.00".equals(text(me, R.id.tvBalance)));
		assertEquals("0次", text(me, R.id.tvHourTimes)); // no venue bought
		// The loading URI is compared by prefix only, because the URL continues after the
		// underscore.
		String portrait = ImageLoader.getInstance().getLoadingUriForView((ImageView) me.findViewById(R.id.ivPortrait));
		assertTrue(portrait, portrait.startsWith("http://img.cdn.example/ggjpic/portrait/t1.jpg_"));

		// rows whose screens are tested elsewhere; the rest are opened by the tests below
		int[] rows = { R.id.rlPersonalInfo, R.id.llMyAccount, R.id.llPlace, R.id.rlOrder, R.id.rlAccount };
		// screens[i] is the activity that a click on rows[i] must start; each click uses up one
		// started intent.
		Class<?>[] screens = { PersonalCenterActivity.class, AccountActivity.class, PlaceCouponListActivity.class,
				OrderClassActivity.class, MyPlaceActivity.class };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		HomePersonalActivity buyer = me(2); // a paid venue order of three tickets, one used
		// The count is awaited because it arrives with teacher 2's reply.
		waitFor(() -> "2次".equals(text(buyer, R.id.tvHourTimes)));
	}

	@Test
	public void settingsSwitchPushCheckUpdatesShowAboutAndClearCache() throws Exception {
		SettingActivity settings = go(me(1), R.id.rlSetting, SettingActivity.class);
		CompoundButton push = (CompoundButton) settings.findViewById(R.id.toggle_btn);
		waitFor(() -> push.isChecked()); // getCanPush: on by default
		// Each toggle is written to receiver 1's pushSettings record, first as "0" and then as
		// "1", so the test ends with push switched back on.
		push.performClick();
		waitFor(() -> "0".equals(stored("pushSettings", "receiverId", "1", "canPush")));
		push.performClick();
		waitFor(() -> "1".equals(stored("pushSettings", "receiverId", "1", "canPush")));

		// The latest version comes from the ggj.latestversion property: the installed versionCode
		// gives the up-to-date toast, and one higher gives a dialog that names that version.
		int own = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionCode;
		System.setProperty("ggj.latestversion", String.valueOf(own));
		settings.findViewById(R.id.rlUpdate).performClick();
		waitFor(() -> "已是最新版本".equals(toast()));
		System.setProperty("ggj.latestversion", String.valueOf(own + 1));
		settings.findViewById(R.id.rlUpdate).performClick();
		// The property is cleared right after the second click, so later tests get no latest
		// version from it.
		System.clearProperty("ggj.latestversion");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("最新版本：" + (own + 1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		assertEquals("关于我们", text(go(settings, R.id.rlAboutUs, AboutUs.class), R.id.title));

		// createNewFile returning true shows the file did not exist before; clearing the cache
		// must then delete it.
		File cached = new File(settings.getCacheDir(), "old.tmp");
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.rlClearCache).performClick();
		assertFalse(cached.exists());
	}

	@Test
	public void feedbackAndPasswordAreCheckedAndSent() throws Exception {
		HomePersonalActivity me = me(1);
		SettingActivity settings = go(me, R.id.rlSetting, SettingActivity.class);
		SuggestActivity suggest = go(settings, R.id.rlSuggestion, SuggestActivity.class);
		suggest.findViewById(R.id.illustrate).performClick();
		// An empty suggestion is refused with a toast and the screen stays open.
		assertEquals("意见建议不能为空", toast());
		type(suggest.getWindow().getDecorView(), R.id.et_suggest, "希望能导出课表");
		suggest.findViewById(R.id.illustrate).performClick();
		// A successful send closes the screen, and the stored feedback must carry teacher 1 as
		// feedbackerId.
		waitFor(() -> suggest.isFinishing());
		assertEquals("意见反馈成功", toast());
		assertEquals("1", stored("feedbacks", "feedbackQuestion", "希望能导出课表", "feedbackerId"));

		EditPwdActivity pwd = go(settings, R.id.rlForget, EditPwdActivity.class);
		type(pwd.getWindow().getDecorView(), R.id.etOldPwd, "000000");
		type(pwd.getWindow().getDecorView(), R.id.etNewPwd, "abc12345");
		pwd.findViewById(R.id.btnSubmit).performClick();
		// A wrong old password is refused, and the stored one stays unchanged.
		waitFor(() -> "旧密码错误".equals(toast()));
		assertEquals("123456", stored("teachers", "teacherId", "1", "password"));
		// Only the old password is typed again; the new one is still in its field.
		type(pwd.getWindow().getDecorView(), R.id.etOldPwd, "123456");
		pwd.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> pwd.isFinishing());
		assertEquals("修改成功", toast());
		assertEquals("abc12345", stored("teachers", "teacherId", "1", "password"));
	}

	@Test
	public void logOutGoesBackToLoginWithTheLoginCleared() throws Exception {
		// The chat login comes before the tab opens, so the check at the end shows that logout
		// ended it: getCurrentUser must be null.
		EMChatManager.getInstance().login("t13800000001", "im123456", null);
		HomePersonalActivity me = me(1);
		SettingActivity settings = go(me, R.id.rlSetting, SettingActivity.class);
		// Logging out asks first; the dialog's positive button confirms.
		settings.findViewById(R.id.btn_finish).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> settings.isFinishing());
		assertTrue(me.getParent().isFinishing()); // no tab host is left behind the login screen
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The login flag must be false and the stored teacher id empty.
		assertFalse(BaseApplication.getSharedPreferences().getBoolean("IsLogin", false));
		assertEquals("", BaseApplication.getSharedPreferences().getString(BaseApplication.TEACHERID, ""));
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void certificationsShowTheirStatesAndTakeACertificatePhoto() throws Exception {
		HomePersonalActivity me = me(1);
		AuthenActivity authen = go(me, R.id.rlAuthen, AuthenActivity.class);
		// The first state is awaited; the other three are read once it is shown.
		waitFor(() -> "已认证".equals(text(authen, R.id.tv_authenState1)));
		assertEquals("未完成", text(authen, R.id.tv_authenState2));
		assertEquals("未通过", text(authen, R.id.tv_authenState3));
		assertEquals("未完成", text(authen, R.id.tv_authenState4));

		// The passed real-name screen shows the stored name and ID number, which are awaited as
		// they arrive.
		AuthenRealName passed = go(authen, R.id.rl_realName, AuthenRealName.class);
		assertEquals("已通过", text(passed, R.id.tv_authen_state));
		waitFor(() -> "王一".equals(text(passed, R.id.et_name)));
		assertEquals("110101199001011234", text(passed, R.id.et_number));
		// The degree row opens the shared AuthenOther screen with the degree title and the refusal
		// reason from the server.
		AuthenOther degree = go(authen, R.id.rl_degree, AuthenOther.class);
		assertEquals("学历认证", text(degree, R.id.title));
		waitFor(() -> "原因：照片不清晰".equals(text(degree, R.id.tv_authenReason)));

		AuthenOther teacher = go(authen, R.id.rl_teacher, AuthenOther.class);
		// Committing without a photo is refused with a toast; after pickPhoto the same commit
		// uploads and closes the screen.
		teacher.findViewById(R.id.tv_commit).performClick();
		assertEquals("请选择想要上传的照片", toast());
		pickPhoto(teacher);
		teacher.findViewById(R.id.tv_commit).performClick();
		waitFor(() -> teacher.isFinishing());
		assertEquals("上传成功,请等待审核", toast());
		// Reopening the certifications from the tab shows the second state as under review.
		AuthenActivity again = go(me, R.id.rlAuthen, AuthenActivity.class);
		waitFor(() -> "审核中".equals(text(again, R.id.tv_authenState2)));
	}

	@Test
	public void realNameIsCheckedAndSubmitted() throws Exception {
		HomePersonalActivity me = me(2);
		AuthenRealName realName = go(go(me, R.id.rlAuthen, AuthenActivity.class), R.id.rl_realName, AuthenRealName.class);
		type(realName.getWindow().getDecorView(), R.id.et_name, "李四");
		// This number has 17 characters, one short of the 18 of the number accepted below, and it
		// is refused even before a photo is picked.
		type(realName.getWindow().getDecorView(), R.id.et_number, "11010119900101123");
		realName.findViewById(R.id.tv_commit).performClick();
		assertEquals("请输入正确的身份证号", toast());
		type(realName.getWindow().getDecorView(), R.id.et_number, "110101199001011235");
		pickPhoto(realName);
		realName.findViewById(R.id.tv_commit).performClick();
		waitFor(() -> realName.isFinishing());
		assertEquals("上传成功,请等待审核", toast());
		// Teacher 2's stored application carries the typed name and number and an uploaded photo
		// path under /upload/.
		assertEquals("李四", stored("authApplies", "teacherId", "2", "trueName"));
		assertEquals("110101199001011235", stored("authApplies", "teacherId", "2", "cardNumber"));
		assertTrue(stored("authApplies", "teacherId", "2", "original1").startsWith("/upload/"));

		AuthenActivity again = go(me, R.id.rlAuthen, AuthenActivity.class);
		waitFor(() -> "审核中".equals(text(again, R.id.tv_authenState1)));
	}

	@Test
	public void publicProfileShowsFourPagesAndSharesToWeChat() throws Exception {
		// tv_right on the tab opens the public profile.
		TeacherActivity profile = go(me(1), R.id.tv_right, TeacherActivity.class);
		waitFor(() -> "王老师".equals(text(profile, R.id.tv_nickname)));
		assertEquals("12条评价", text(profile, R.id.tv_commentNum));
		// The profile pages are child activities whose static instance fields are read directly,
		// so each must exist once the nickname has loaded.
		assertEquals("钢琴十级", text(TeacherExpActivity.instance, R.id.tv_position));
		// visitors, certifications passed; distinct students, courses, minutes of the lessons called
		assertEquals(server.where("visitors", "teacherId", "1").size() + "人看过", text(profile, R.id.tv_browseNum));
		// where matches on checkResult, and the filter narrows the matches to teacher 1.
		assertEquals(server.where("authApplies", "checkResult", "2").stream().filter(a -> a.get("teacherId").getAsInt() == 1)
				.count() + "项认证", text(profile, R.id.tv_authenNum));
		// Distinct students of teacher 1's paid orders, counted by integer studentId.
		assertEquals(String.valueOf(server.where("orders", "teacherId", "1").stream().filter(CourseHubTest::paid)
				.map(o -> o.get("studentId").getAsInt()).distinct().count()), text(TeacherExpActivity.instance, R.id.tv_stuNum));
		assertEquals(String.valueOf(server.where("courses", "teacherId", "1").size()), text(TeacherExpActivity.instance, R.id.tv_lessonNum));
		// The minutes of each called lesson (isCallRoll 1) are taken from the lessonMinutes of its
		// course, so two called lessons of a 45-minute course give 90.
		int minutes = server.where("lessons", "teacherId", "1").stream().filter(l -> l.get("isCallRoll").getAsInt() == 1)
				.mapToInt(l -> server.find("courses", "courseId", l.get("courseId").getAsString()).get("lessonMinutes").getAsInt()).sum();
		assertEquals(String.valueOf(minutes), text(TeacherExpActivity.instance, R.id.tv_teachHour));
		// The album is page "B" of the profile's activity manager; its grid is the refreshable
		// view inside the pull-to-refresh wrapper.
		AbsListView album = ((PullToRefreshGridView) profile.manager.getActivity("B").findViewById(R.id.gvPhoto))
				.getRefreshableView();
		waitFor(() -> album.getAdapter().getCount() == 1);
		assertEquals("本科(中央音乐学院)", text(TeacherCourseActivity.instance, R.id.tv_degree));
		assertEquals("耐心", text(TeacherCourseActivity.instance, R.id.tv_trait));
		assertEquals("4", text(TeacherComment.instance, R.id.comment_total_score));
		assertEquals("(12条评价)", text(TeacherComment.instance, R.id.tv_commentNum));
		ViewPager pages = (ViewPager) profile.findViewById(R.id.viewpager);
		// Clicking tvTwo, tvThree, tvFour and then tvOne must move the pager to 1, 2, 3 and back
		// to 0, which (i + 1) % 4 gives for i = 0 to 3.
		int[] tabs = { R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvOne };
		for (int i = 0; i < tabs.length; i++) {
			profile.findViewById(tabs[i]).performClick();
			assertEquals((i + 1) % 4, pages.getCurrentItem());
		}

		profile.findViewById(R.id.titleShare).performClick();
		popup().getContentView().findViewById(R.id.llWeChat).performClick();
		waitFor(() -> "分享失败，请重新分享".equals(toast())); // no WeChat client
		// A failed share leaves the share popup open.
		assertTrue(popup().isShowing());
	}

	@Test
	public void ratingsShowTheAverageAndTheEvaluations() throws Exception {
		CommentActivity ratings = go(me(1), R.id.rlComments, CommentActivity.class);
		ListView list = (ListView) ratings.findViewById(R.id.comment_list);
		// Waits both for ten rows and for the average score shown as "4".
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10
				&& "4".equals(text(ratings, R.id.comment_total_score)));
		View first = list.getAdapter().getView(0, null, list); // the newest first
		// The expected first row is the evaluation with the largest createdTime across all of
		// teacher 1's courses; get() fails the test when there is none.
		JsonObject newest = server.where("courses", "teacherId", "1").stream()
				.flatMap(c -> server.where("evaluations", "courseId", c.get("courseId").getAsString()).stream()).max(java.util.Comparator.comparingLong(e -> e.get("createdTime").getAsLong())).get();
		assertEquals(newest.get("parentNickName").getAsString(), text(first, R.id.comments_parent_name));
		assertEquals(newest.get("gradeScore").getAsString(), text(first, R.id.list_score));
		assertEquals(newest.get("commentContent").getAsString(), text(first, R.id.comments_info_tv));
	}

	@Test
	public void sentNoticesArePagedAndOpenWithTheirCourse() throws Exception {
		AllMyRecordActivity notices = go(me(1), R.id.rlNotice, AllMyRecordActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.clvMyRecord);
		waitFor(() -> list.getAdapter().getCount() == 12); // header + 10 + footer
		// Position 1 is the first data row after the header.
		assertEquals("第11次作业", text(list.getAdapter().getView(1, null, list), R.id.tvRecordInfo));
		list.getAdapter().getView(11, null, list).performClick(); // "load more" footer
		// The second page adds 2 notices, and position 12 holds the last of them.
		waitFor(() -> list.getAdapter().getCount() == 14);
		assertEquals("请带好琴谱", text(list.getAdapter().getView(12, null, list), R.id.tvRecordInfo));

		// The first notice opens its detail, with course name, text and recipients.
		clickItem(list, 1);
		NoticeInfoActivity info = Screens.open(NoticeInfoActivity.class, nextStarted());
		waitFor(() -> "暑期美术班".equals(text(info, R.id.tvCourseName)));
		assertEquals("第11次作业", text(info, R.id.tvNoticeInfo));
		assertEquals("全班（1人）", text(info, R.id.tvNoticeStudent));
	}

	@Test
	public void trialLessonsAreSwitchedOnAndOff() throws Exception {
		HomePersonalActivity me = me(1);
		CourseDemoSettingActivity demo = go(me, R.id.rlCourseDemo, CourseDemoSettingActivity.class);
		CompoundButton toggle = (CompoundButton) demo.findViewById(R.id.toggleButton);
		// Trial lessons start switched off; turning them on must write "1" to teacher 1's attr3
		// and show the success toast.
		assertFalse(toggle.isChecked());
		toggle.performClick();
		waitFor(() -> "1".equals(stored("teachers", "teacherId", "1", "attr3")) && "操作成功".equals(toast()));

		// A reopened screen shows the switch on, and turning it off writes "0", which leaves
		// teacher 1 as before.
		CompoundButton reopened = (CompoundButton) go(me, R.id.rlCourseDemo, CourseDemoSettingActivity.class)
				.findViewById(R.id.toggleButton);
		assertTrue(reopened.isChecked());
		reopened.performClick();
		waitFor(() -> "0".equals(stored("teachers", "teacherId", "1", "attr3")));
	}

	@Test
	public void addressBookListsContactsAndParentsAndOpensTheChat() throws Exception {
		CourseHubTest.unpaidAndCancelled(server, 1); // their parents are not listed
		JsonObject sister = server.find("students", "studentId", "3").deepCopy(); // not listed: teacher 2's pupil only
		sister.addProperty("studentName", "小芳");
		JsonObject other = server.find("orders", "orderId", "3").deepCopy();
		other.addProperty("teacherId", 2);
		// insert returns the stored record, and its studentId links the copied order to the new
		// student.
		other.add("studentId", server.insert("students", "studentId", sister).get("studentId"));
		server.insert("orders", "orderId", other);
		AddressListActivity book = go(me(1), R.id.rlAddressList, AddressListActivity.class);
		// Both pages are child activities "A" and "B" of the address book and use the same list
		// id, so each list is looked up in its own activity.
		ListView recent = (ListView) book.manager.getActivity("A").findViewById(R.id.clCollect);
		ListView parents = (ListView) book.manager.getActivity("B").findViewById(R.id.clCollect);
		waitFor(() -> recent.getAdapter().getCount() == 4 && parents.getAdapter().getCount() == 5);
		assertEquals("小红妈妈", text(recent.getAdapter().getView(1, null, recent), R.id.tvParentName));
		View parent = parents.getAdapter().getView(3, null, parents);
		assertEquals("小刚妈妈", text(parent, R.id.tvParentName));
		assertEquals("小刚", text(parent, R.id.tvStudent));

		// Tapping the students header turns the pager to page 1, the parents list.
		book.findViewById(R.id.tvStudent).performClick();
		assertEquals(1, ((ViewPager) book.findViewById(R.id.vpAddressList)).getCurrentItem());
		// A parent row opens the chat with that parent's chat id, and the chat title shows the
		// parent's name.
		clickItem(parents, 3);
		Intent chat = nextStarted();
		assertEquals("p102", chat.getStringExtra("userId"));
		assertEquals("小刚妈妈", text(Screens.open(ChatActivity.class, chat), R.id.title));
		// A row of the recent list opens the chat with its own contact's id.
		clickItem(recent, 1);
		assertEquals("p101", nextStarted().getStringExtra("userId"));
	}
}
