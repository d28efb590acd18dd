/*
 * Shows the teacher's photo album in a grid and lets the teacher add photos from the camera or the
 * gallery. onCreate reads the teacher from shared preferences, builds the bar and views, then
 * fetches the album. Tapping a photo opens AlbumShowActivity, and an OK result from it triggers a
 * refetch. Adding a photo goes from the bottom bar to PopPictureDialog, then to the camera or
 * picker, then CropImageActivity, then re-encoding and renaming, a multipart upload and a refetch.
 * imageFile and BaseApplication.ImagePath carry the photo file between these steps, and
 * loadingView is shown around each network call.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.AblumAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.Constant;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherPic;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.TimeUtil;
import com.bc.ggj.teacher.util.image.CropImageActivity;
import com.bc.ggj.teacher.util.image.HttpClient;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.PopPictureDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName AlbumActivity
 * @Description 相册
 */

public class AlbumActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private PopPictureDialog mDialog;
	private View loadingView;
	private LinearLayout ll_bottom;
	private View actionBar;
	private GridView gv_ablum;
	private File filepath;
	private String teacherId;
	private AblumAdapter mAdapter;
	private LinearLayout ll_tip;

	/**
	 * getPic clears and refills this same list object and hands it to the adapter again, so the
	 * grid and this field always refer to one list.
	 */
	private List<TeacherPic> list = new ArrayList<TeacherPic>();
	/** 每次查询的张数，相册多于它时放大到相册总数 */
	private int picCount = 10;
	private LayoutInflater inflater;
	// 图片的路径

	private File imageFile;

	private String tempImagePath = "";

	/**
	 * what 1 shows the spinner and uploads the current imageFile. what 2 only hides the spinner.
	 * Any other value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingView.setVisibility(View.VISIBLE);
				uploadPic();
				break;
			case 2:
				loadingView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // When the saved ImageFilePath names an existing file, that path is returned to the caller
        // as image_path with RESULT_OK and finish is requested. The setup below still runs in that
        // case.
        if (savedInstanceState != null) {
            tempImagePath = savedInstanceState.getString("ImageFilePath");
            File mFile=new File(tempImagePath);
            if(mFile.exists()){
            	Intent rsl = new Intent();
            	rsl.putExtra("image_path",tempImagePath);
    			setResult(RESULT_OK,rsl);
    			finish();
            }
        }
        
		setContentView(R.layout.album_activity);
		// The order matters: teacherId must be set before initAdapter calls getPic, because the
		// list URL needs it. initView must run before initAdapter, which uses gv_ablum and
		// loadingView.
		initTeacher();
		initActionBar();
		initView();
		initAdapter();
		
		
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {

		mAdapter = new AblumAdapter(this);
		mAdapter.setList(list);
		gv_ablum.setAdapter(mAdapter);
		gv_ablum.setOnItemClickListener(this);
		loadingView.setVisibility(View.VISIBLE);
		getPic();
	}

	/**
	 * 初始化参数
	 */
	private void initTeacher() {
		Teacher teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
		// teacherId is the string form of the stored id and is used in both the list URL and the
		// upload parameters.
		teacherId = String.valueOf(teacher.getTeacherId());

	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		inflater = BaseApplication.getLayoutInflater();
		actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		leftTV.setOnClickListener(this);
		centerTV.setText("个人相册");
		rightTV.setVisibility(View.GONE);
		// The dialog is given this activity as its click listener. onClick handles
		// take_picture_btn and take_photo_btn, which initView does not set up.
		mDialog = new PopPictureDialog(this, this);
	}

	private void initView() {
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom.setOnClickListener(this);
		gv_ablum = (GridView) findViewById(R.id.gv_ablum);
		ll_tip = (LinearLayout) findViewById(R.id.ll_album_tip);
		ll_tip.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading_view);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_bottom:
			// The picture dialog is anchored to the action bar view and placed at the bottom of
			// the window.
			mDialog.showAtLocation(actionBar, Gravity.BOTTOM, 0, 0);
			break;
		// take_picture_btn opens the gallery picker and take_photo_btn opens the camera. Both
		// require mounted external storage and first create URLConfig.FILE_PIC_SCREENSHOT. The
		// dialog is dismissed either way, so nothing happens when storage is unavailable.
		case R.id.take_picture_btn:
			if (sdCardState()) {
				filepath = URLConfig.FILE_PIC_SCREENSHOT;
				if (!filepath.exists()) {
					filepath.mkdirs();
				}
				getPicture();
			}
			mDialog.dismiss();
			break;
		case R.id.take_photo_btn:
			if (sdCardState()) {
				filepath = URLConfig.FILE_PIC_SCREENSHOT;
				if (!filepath.exists()) {
					filepath.mkdirs();
				}
				getPhoto();
			}
			mDialog.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 10086 is the request code used by onItemClick. AlbumShowActivity returns OK after a
		// delete, and the album is then fetched again.
		case 10086:
			if (resultCode == RESULT_OK) {
				getPic();
			}
			break;
		// 20000 is the camera return. With EXTRA_OUTPUT set, data may be null, so the file is
		// rebuilt from the saved ImagePath, as it is when imageFile was lost. Otherwise the
		// imageFile set in getPhoto is used as is.
		case Constant.REQUEST_PHOTO:
			if (resultCode == RESULT_OK) {
				if (data == null || imageFile == null) {
					imageFile = new File(BaseApplication.SD_SAVEDIR,
							BaseApplication.ImagePath);
				}
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", imageFile.getAbsolutePath());
				startActivityForResult(intent, Constant.REQUEST_RESULT);
			}
			break;
		case Constant.REQUEST_PICTURE:
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData(); // 先回去 Uri, 再通过ContentProvider获取文件的真实路径
				// A Uri with an empty authority is taken as a plain file Uri and its path is
				// cropped directly. Otherwise the DATA column is read through the content
				// resolver. A null or empty cursor means nothing is cropped.
				if (TextUtils.isEmpty(uri.getAuthority())) {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, Constant.REQUEST_RESULT);
				} else {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.ImageColumns.DATA },
							null, null, null);
					if (cursor != null) {
						if (!cursor.moveToFirst()) {
							cursor.close();
							break;
						}
						String path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
						cursor.close();
						Intent intent = new Intent(this, CropImageActivity.class);
						intent.putExtra("path", path);
						startActivityForResult(intent, Constant.REQUEST_RESULT);
					}
				}
			}
			break;
		// 40000 is the crop return. The cropped image is re-encoded as JPEG at quality 75, written
		// back over the same file, then renamed to picture.png under URLConfig.SD_SAVEDIR and
		// uploaded. Each upload reuses that one name.
		case Constant.REQUEST_RESULT:
			loadingView.setVisibility(View.VISIBLE);
			if (resultCode == RESULT_OK && data != null) {
				String path = data.getStringExtra("path");
				Log.e("wk", path);
				Bitmap photo = BitmapFactory.decodeFile(path);
				imageFile = null;
				imageFile = new File(path);
				ByteArrayOutputStream bStream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, bStream);
				imageFile = getImageFile(imageFile, bStream);
				// 重命名文件
				imageFile
						.renameTo(new File(URLConfig.SD_SAVEDIR + File.separator
								+ "picture.png"));
				// imageFile is pointed at picture.png whatever renameTo returned, so the upload
				// always reads that name.
				imageFile = new File(URLConfig.SD_SAVEDIR + File.separator
						+ "picture.png");
				Log.e("wk", "imageFile=" + imageFile);
				loadingView.setVisibility(View.VISIBLE);
				uploadPic();
			} else {
				loadingView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	protected void getPicture() {
		Intent intent = new Intent(); // 从相册选择图片
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");// 查看类型
		startActivityForResult(intent, Constant.REQUEST_PICTURE);

	}

	protected void getPhoto() {
		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE); // 调用照相机
		// The name is also kept in the static BaseApplication.ImagePath so that onActivityResult
		// can rebuild the file if imageFile is lost. "hh" is the 12-hour field, so shots taken at
		// 02:05 and 14:05 on the same day, or two shots in one minute, get the same name.
		BaseApplication.ImagePath = setFileName();
		imageFile = new File(BaseApplication.SD_SAVEDIR,
				BaseApplication.ImagePath);
		Uri uri = Uri.fromFile(imageFile);
		intent.putExtra("orientation", 0);
		// The camera writes the full image to imageFile through EXTRA_OUTPUT instead of returning
		// it in the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // set the image file
		startActivityForResult(intent, Constant.REQUEST_PHOTO);

	}

	/**
	 * 判断sdcard卡是否可用
	 * 
	 * @return
	 */
	protected boolean sdCardState() {
		// 判断SDCard卡是否可以用
		String state = Environment.getExternalStorageState();
		boolean isUse = false;
		// Only MEDIA_MOUNTED counts as usable; read-only or absent storage returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			isUse = true;
		}
		return isUse;
	}

	private String setFileName() {
		Date currentDate = new Date(System.currentTimeMillis());
		String fileName = TimeUtil.getStringFromTime(currentDate,
				"yyyyMMdd_hhmm");
		return fileName + ".png";
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 查询相册所有数据
	 * 
	 */
	private void getPic() {
		loadingView.setVisibility(View.VISIBLE);
		// The request always asks for page 1 with a page size of picCount, so one page is meant to
		// hold the whole album.
		String urlString = URLConfig.BASEADDRESS
				+ "/teacher/listTeacherPic/%s/%s/%s";
		/**
		 * teacherId 教师ID pageNo 第一页 pageSize 每页显示的数据
		 */

		VolleyRequest.RequestGet(mContext, String.format(urlString, teacherId,
				"1", picCount + ""), "listTeacherPic", new VolleyInterface(mContext,
				VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				Gson gson = new Gson();
				DataPage<TeacherPic> data = gson.fromJson(
						result, new TypeToken<DataPage<TeacherPic>>() {
						}.getType());
				// A page shorter than the album is asked for again with the album's total.
				if (data.getTotalCount() > picCount) {
					// With picCount 10 and a total of 23, picCount becomes 23 and a second request
					// returns all 23. picCount is kept, so later refetches ask for 23 at once, and
					// it never shrinks after deletions.
					picCount = data.getTotalCount();
					getPic();
					return;
				}
				// An empty page clears the list and shows the tip. The adapter is reset in
				// both branches.
				if (data.getData().size() == 0) {
					list.clear();
					mAdapter.setList(list);
					gv_ablum.setAdapter(mAdapter);
					ll_tip.setVisibility(View.VISIBLE);
				} else {
					ll_tip.setVisibility(View.GONE);
					list.clear();
					list.addAll(data.getData());
					mAdapter.setList(list);
					gv_ablum.setAdapter(mAdapter);
				}
				// The spinner is hidden only once a full page is shown. The early return above
				// leaves it visible while the repeat request runs.
				loadingView.setVisibility(View.GONE);	
			}

			@Override
			public void onMyError(VolleyError error) {
				BaseApplication.showPormpt("网络异常，请稍后再试...");
				loadingView.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * 请求网络
	 * 
	 * @param url
	 * @param params
	 * @param action
	 */
	private void httpPost(String url, RequestParams params, final int action) {
		loadingView.setVisibility(View.VISIBLE);
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {

				// The spinner is left visible on success because getPic follows and hides it when
				// the list returns.
				loadingView.setVisibility(View.VISIBLE);
				getPic();
				BaseApplication.showPormpt("上传成功");
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				BaseApplication.showPormpt("上传失败");
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 上传图片
	 */
	private void uploadPic() {
		loadingView.setVisibility(View.VISIBLE);
		// The request is multipart, with teacherId and the picture file under picPath, sent
		// through httpPost.
		String url = URLConfig.BASEADDRESS + "/teacher/addTeacherPic";
		RequestParams params = new RequestParams();
		params.put("teacherId", teacherId);
		try {
			// If the file is missing, the exception is caught and the request is still posted.
			params.put("picPath", imageFile, "image/*");
		} catch (FileNotFoundException e) {
		}
		httpPost(url, params, 0);
	}

	/**
	 * 将 bytearray 写入 image file
	 * 
	 * @param file
	 *            image file
	 * @param bStream
	 */
	protected File getImageFile(File file, ByteArrayOutputStream bStream) {
		// The file is overwritten with the buffered bytes. Any write error is printed and the same
		// File is still returned, so callers cannot tell that it failed.
		byte[] bytes = bStream.toByteArray();
		try {
			// 创建新的文件输出流
			FileOutputStream mFileOutputStream = new FileOutputStream(file);
			mFileOutputStream.write(bytes);
			mFileOutputStream.flush();
			mFileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's list. The 10086 request code links the result back to
		// onActivityResult.
		TeacherPic data = (TeacherPic) mAdapter.getList().get(position);
		Bundle b = new Bundle();
		b.putSerializable("picInfo", data);
		Intent intent = new Intent(this, AlbumShowActivity.class);
		intent.putExtras(b);
		startActivityForResult(intent, 10086);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Appending "" stores the text "null" when tempImagePath is null, so onCreate always reads
		// back a non-null string.
		outState.putString("ImageFilePath", tempImagePath + "");
		Log.e("zcx", "onSaveInstanceState");
		Log.e("zcx", "tempImagePath=" + tempImagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("zcx", "newConfig=" + newConfig);
		// Only logs; handling is left to the superclass.
		if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
			Log.i("zcx", "方向改变============");
		}
		super.onConfigurationChanged(newConfig);
	}

}
