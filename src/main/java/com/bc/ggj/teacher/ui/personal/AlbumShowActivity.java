/*
 * Shows one album photo in a square box as wide as the screen and lets the teacher delete it. The
 * TeacherPic comes from the "picInfo" extra set by AlbumActivity, and its id, path and modifier
 * fields are copied into strings at start. Delete asks for confirmation, posts removeTeacherPics,
 * shows a message and returns RESULT_OK so the album refetches.
 */
package com.bc.ggj.teacher.ui.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.TeacherPic;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ScreenUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.ImageViewAwareR;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.HashMap;

/**
 * @ClassName AlbumShowActivity
 * @Description 查看相册 
 */

public class AlbumShowActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_main;
	private ImageView iv_main;
	private ImageView back;
	private ImageView del;
	private View loadView;
	private TeacherPic data;
	private String teacherPicId;
	private String lastModified;
	private String lastModifierName;
	private String picPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_show);
		loadView = findViewById(R.id.loading_view);
		loadView.setVisibility(View.VISIBLE);
		// initView must run first because initData passes iv_main to displayPortrait.
		initView();
		initData();
	}

	/**
	 * 初始参数
	 */
	private void initData() {
		// The extras must hold a TeacherPic under "picInfo"; AlbumActivity.onItemClick puts it
		// there.
		data = (TeacherPic) getIntent().getExtras().getSerializable("picInfo");
		lastModified = String.valueOf(data.getLastModified());
		lastModifierName = data.getLastModifierName();
		teacherPicId = String.valueOf(data.getTeacherPicId());
		picPath = String.valueOf(data.getPicPath());
		loadView.setVisibility(View.VISIBLE);
		displayPortrait(picPath, iv_main);

	}

	private void initView() {
		iv_main = (ImageView) findViewById(R.id.iv_ablum_main);
		iv_main.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.iv_album_back);
		back.setOnClickListener(this);
		del = (ImageView) findViewById(R.id.iv_del);
		del.setOnClickListener(this);
		ll_main = (LinearLayout)findViewById(R.id.ll_ablum);
		// Width and height are both set to the screen width, so a 1080-pixel-wide screen gives a
		// 1080×1080 box. The parent must be a RelativeLayout for the cast to hold.
		int width = ScreenUtil.ScreenWidth(this);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) ll_main.getLayoutParams();
		lp.width=width;
		lp.height=width;
		ll_main.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_album_back:
			finish();
			break;
		case R.id.iv_del:
			showTipExit();
			break;

		default:
			break;
		}
	}

	/**
	 * 显示头像
	 * 
	 * @param data
	 * @param iv
	 */
	private void displayPortrait(String data, ImageView iv) {
		loadView.setVisibility(View.VISIBLE);
		// The stored path is appended to the OSS base URL and followed by a fixed suffix string.
		String url = URLConfig.baseUrl_pic_oss + data+"@480w_480h_1e_1c.png";
		// The corner radius for RoundedBitmapDisplayer comes from R.dimen.image_square.
		int bigRoundpx = this.getResources().getDimensionPixelSize(
				R.dimen.image_square);
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();

		ImageLoader.getInstance().displayImage(url,
				new ImageViewAwareR(iv), displayImageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri,
							View view) {
						loadView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri,
							View view, FailReason failReason) {
						loadView.setVisibility(View.GONE);
						BaseApplication.showPormpt("图片加载失败，请重新加载！");

					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {

					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri,
							View view, int current, int total) {
						// The spinner is hidden when current equals 100, or when loading fails.
						if (current == 100) {
							loadView.setVisibility(View.GONE);
						}
					}

				});
		// The spinner is hidden right after the load is queued, so it can disappear before the
		// image arrives.
		loadView.setVisibility(View.GONE);

	}

	/**
	 * 删除照片
	 */
	public void loadDelPicTask() {
		String urlString = URLConfig.BASEADDRESS
				+ "/teacher/removeTeacherPics/";
		HashMap<String, String> params = new HashMap<String, String>();
		// Only one id is sent in teacherPicIds. modifierId is given the lastModified string.
		params.put("teacherPicIds", teacherPicId);
		params.put("modifierId", lastModified);
		params.put("modifierName", lastModifierName);
		VolleyRequest.RequestPost(mContext, urlString, "removeTeacherPics",
				params, new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {

						Gson gson = new Gson();
						com.bc.ggj.teacher.model.Error temp = gson.fromJson(result,com.bc.ggj.teacher.model.Error.class);
						if(temp!=null){
							// "0" means the delete succeeded. Any other id, or a null parse, shows
							// the server-error message.
							if("0".equals(temp.getErrorId())){
								BaseApplication.showPormpt("删除成功");
							}else if("-99".equals(temp.getErrorId())){
								BaseApplication.showPormpt("服务器异常");
							}else{
								BaseApplication.showPormpt("服务器异常");
							}
						}else{
							BaseApplication.showPormpt("服务器异常");
						}
						// The screen returns RESULT_OK and closes whatever the errorId was, so
						// AlbumActivity refetches in every case.
						setResult(RESULT_OK);
						finish();
					}

					// On a request error, nothing is shown and the screen stays open.
					@Override
					public void onMyError(VolleyError error) {
					}
				});
	}

	/**
	 * 删除确认提示
	 */
	private void showTipExit() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示")
				.setMessage("确认删除所选照片吗？？")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								// The delete is sent and the dialog closes at once. The activity
								// finishes only when the response arrives.
								loadDelPicTask();
								dialog.cancel();
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	


}
