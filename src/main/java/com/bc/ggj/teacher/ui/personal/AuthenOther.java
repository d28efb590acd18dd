/*
 * Lets a teacher submit one credential photo for review and shows the state of an earlier
 * submission. onCreate reads the stored Teacher and the AuthState and AuthTag extras, builds the
 * views, applies the state and tag rules, and loads any existing application when AuthState is
 * above 0. For a photo, tapping iv_upload opens PopPictureDialog, which starts the camera or the
 * gallery. onActivityResult sends either result through CropImageActivity, then writes the cropped
 * image to picture.png, shows it and clears TAG. Commit then posts that file. imageFile and TAG
 * carry state from onActivityResult to the upload, and the static BaseApplication.ImagePath
 * carries the camera file name across the camera round trip.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.Constant;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherAuthApply;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.RoundBitmap;
import com.bc.ggj.teacher.util.TimeUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.util.image.CropImageActivity;
import com.bc.ggj.teacher.util.image.HttpClient;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.PopPictureDialog;
import com.easemob.util.NetUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class AuthenOther extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced in onCreate by the stored teacher's id, then sent as the teacherId form field and
	 * placed in the getInfo path.
	 */
	private int teacherId = -99;
	/**
	 * Selects the screen mode in initState. 0 and 3 allow a new upload, 1 and 2 are read-only
	 * status views, and any value above 0 also triggers getInfo.
	 */
	private int AuthState = 0;
	/**
	 * Credential kind: sent as authType and used as the second getInfo path segment. initTag gives
	 * 2, 3 and 4 their own instruction text and title.
	 */
	private int AuthTag = 2;
	private View loadingView;
	private TextView tv_top,tv_authenReason,tv_commit,tv_authen_state,tv_tip;
	private RelativeLayout rl_upload;
	private ImageView iv_upload;
	LayoutInflater inflater;
	private View actionBar;
	/**
	 * imageFile first points at the camera target, then at the cropped file, and finally at
	 * picture.png, the file that getParams_2 attaches.
	 */
	private File filepath,imageFile;
	
    /**
     * Stays true until a cropped image has been shown, and while true the commit button only
     * prompts for a photo.
     */
    private boolean TAG = true;
    private TextView tv_show;
    private PopPictureDialog mPopPictureDialog;
    
    /**
     * Written to the saved state under "ImageFilePath" and read back from it in onCreate.
     */
    private String tempImagePath ="";
    private LinearLayout ll_unpass;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation, a saved path naming an existing file is returned to the caller as
		// image_path with RESULT_OK, and the activity is finished.
		if(savedInstanceState != null){
			
			tempImagePath = savedInstanceState.getString("ImageFilePath");
	        File mFile = new File(tempImagePath);
	        if(mFile.exists())
	        {
	            Intent result = new Intent();
	            result.putExtra("image_path", tempImagePath);
	            setResult(RESULT_OK, result);
	            finish();
	        }
	    }
		setContentView(R.layout.authen_teacher);
		inflater=BaseApplication.getLayoutInflater();
		// Requires a Teacher object to have been stored under "teacherBean" before this screen
		// opens, since its id is read at once.
		Teacher teacher=(Teacher) CustomSharedPref.getObj(AuthenOther.this, "teacherBean");
		teacherId=teacher.getTeacherId();
		AuthState =getIntent().getIntExtra("AuthState", 0);
		AuthTag = getIntent().getIntExtra("AuthTag", 2);
		// initView must run first, because initState and initTag use the views it finds. Inside
		// it, initActionBar sets the default title that initTag may then replace.
		initView();
		initState();
		initTag();
		// Only a submitted application has something to fetch. initView left loadingView visible,
		// so it is hidden here or later in the getInfo callbacks.
		if(AuthState>0){
			getInfo();
		}else{
			loadingView.setVisibility(View.GONE);
		}
		
		
	}
	
	
	 
	private void initView() {
		initActionBar();
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_authenReason = (TextView) findViewById(R.id.tv_authenReason);
		tv_commit =(TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		tv_authen_state = (TextView) findViewById(R.id.tv_authen_state);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
		iv_upload = (ImageView) findViewById(R.id.iv_upload);
		ll_unpass = (LinearLayout) findViewById(R.id.ll_unpass);
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		tv_show = (TextView) findViewById(R.id.tv_show);
	}
	/**
	 * Sets the instruction and title for credential tags 2, 3 and 4. Any other tag keeps the
	 * default title from initActionBar and the layout's tv_top text.
	 */
	private void initTag() {
		switch (AuthTag) {
		case 2:
			tv_top.setText("请提交在有效期内的教师证照片，需保证头像及文字清晰可见。");
			centerTV.setText("教师认证");
			break;
		case 3:
			tv_top.setText("请提交能证明你学历水平的证件照片，如：学生证、在校证明、毕业证等（需包含照片、姓名、专业、校方印章等有效信息）");
			centerTV.setText("学历认证");
			break;
		case 4:
			tv_top.setText("请提交你教学能力或专业能力的证明，如职称证书、等级证书等");
			centerTV.setText("专业资质认证");
			break;

		default:
			break;
		}
		
	}



	/**
	 * mPopPictureDialog is built with the onClickListener field, which is already set because
	 * field initializers run when the object is constructed, before onCreate.
	 */
	private void initActionBar() {
		actionBar = inflater.inflate(R.layout.actionbar_base,
				null);
		setCustomActionBar(actionBar);
		initTopBar();
		leftTV.setOnClickListener(this);
		centerTV.setText("教师认证");
		rightTV.setVisibility(View.GONE);
		
		mPopPictureDialog = new PopPictureDialog(this, onClickListener);
	}

	
	/**
	 * States 0 and 3 show the hint and commit button and make the image tappable, and 3 also
	 * reveals ll_unpass. States 1 and 2 hide commit, show a colored status label and remove the
	 * image click. Other values leave the layout defaults.
	 */
	private void initState() {
		switch (AuthState) {
		case 0:
			tv_show.setVisibility(View.VISIBLE);
			tv_commit.setVisibility(View.VISIBLE);
			tv_authen_state.setVisibility(View.GONE);
			tv_tip.setVisibility(View.GONE);
			ll_unpass.setVisibility(View.GONE);
			iv_upload.setOnClickListener(AuthenOther.this);
			break;
		case 1:
			tv_show.setVisibility(View.GONE);
			tv_commit.setVisibility(View.GONE);
			tv_tip.setVisibility(View.VISIBLE);
			ll_unpass.setVisibility(View.GONE);
			tv_authen_state.setVisibility(View.VISIBLE);
			tv_authen_state.setText("审核中");
			tv_authen_state.setBackgroundColor(Color.parseColor("#ff6a19"));
			iv_upload.setOnClickListener(null);
			break;
		case 2:
			tv_show.setVisibility(View.GONE);
			tv_commit.setVisibility(View.GONE);
			tv_tip.setVisibility(View.GONE);
			ll_unpass.setVisibility(View.GONE);
			tv_authen_state.setVisibility(View.VISIBLE);
			tv_authen_state.setText("已通过");
			tv_authen_state.setBackgroundColor(Color.parseColor("#4ebe6e"));
			iv_upload.setOnClickListener(null);
			break;
		case 3:
			tv_show.setVisibility(View.VISIBLE);
			tv_commit.setVisibility(View.VISIBLE);
			tv_authen_state.setVisibility(View.GONE);
			tv_tip.setVisibility(View.GONE);
			ll_unpass.setVisibility(View.VISIBLE);
			iv_upload.setOnClickListener(AuthenOther.this);
			break;

		default:
			break;
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_upload:
			mPopPictureDialog.showAtLocation(actionBar, Gravity.BOTTOM, 0, 0);
			break;
		// Commit needs a cropped image (TAG false) and a network connection before uploadAuthen
		// runs.
		case R.id.tv_commit:
			if (TAG) {
				BaseApplication.showPormpt( "请选择想要上传的照片");
			} else {
				if (NetUtils.hasNetwork(mContext)) {
					uploadAuthen();
				} else {
					ToastUtil.showShort(mContext, "网络不给力，请稍后重试");
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 选择图库图片
	 */
	protected void getPicture() {
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, Constant.REQUEST_PICTURE);
		
	}

	/**
	 * 相机拍照取图
	 */
	protected void getPhoto() {
		// The generated name is kept in the static BaseApplication.ImagePath so the REQUEST_PHOTO
		// branch can rebuild the file path if imageFile is gone when the camera returns.
		Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        BaseApplication.ImagePath = setFileName();
        imageFile = new File(BaseApplication.SD_SAVEDIR, BaseApplication.ImagePath);
        Uri uri = Uri.fromFile(imageFile);
        i.putExtra(MediaStore.Images.Media.ORIENTATION,0);
        i.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        startActivityForResult(i, Constant.REQUEST_PHOTO);
        
	}

	/**
	 * Builds a name from the current time down to the minute, using the "yyyyMMdd_hhmm" pattern,
	 * and adds ".png".
	 */
	private String setFileName() {
        Date date = new Date(System.currentTimeMillis());
        String temp = TimeUtil.getStringFromTime(date, "yyyyMMdd_hhmm");

        return temp + ".png";
    }
	
	/**
     * 判断SDCard是否存在
     */
    protected boolean sdCardState()
    {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
	
	
	@SuppressLint("NewApi")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode)
        {
            case Constant.REQUEST_PHOTO:
                if(resultCode == RESULT_OK)
                {
                    // With EXTRA_OUTPUT set, the camera may return no data Intent, and the field
                    // may be lost on recreation. The file path is then rebuilt from the saved
                    // static name.
                    if (data == null || imageFile == null)
                    {
                        imageFile = new File(BaseApplication.SD_SAVEDIR, BaseApplication.ImagePath);

                    }


                    // The crop screen receives the camera file's absolute path, and its result
                    // comes back under REQUEST_RESULT.
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", imageFile.getAbsolutePath());
                    startActivityForResult(intent,  Constant.REQUEST_RESULT);
                }
                break;
            case Constant.REQUEST_PICTURE:
                if(resultCode == RESULT_OK && data != null)
                {
                    
                    Uri uri = data.getData();
                    // A Uri without an authority, such as a file Uri, already carries a usable
                    // path. Any other Uri is resolved to a path through the DATA column of the
                    // media store.
                    if (TextUtils.isEmpty(uri.getAuthority()))
                    {
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("path",uri.getPath());
                        startActivityForResult(intent,  Constant.REQUEST_RESULT);

                    }else{
                    
                    Cursor cursor = getContentResolver().query(uri,
                            new String[] { MediaStore.Images.ImageColumns.DATA }, null, null,
                            null);
                    if (cursor != null)
                    {
                        // An empty cursor is closed and no crop is started.
                        if (!cursor.moveToFirst())
                        {
                            cursor.close();
                            break;
                        }

                        String path = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                        cursor.close();
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent,  Constant.REQUEST_RESULT);
                    }
                  }
                }
                break;
            // The cropped file is decoded, re-encoded as JPEG at quality 75, written over itself,
            // and then renamed to picture.png in URLConfig.SD_SAVEDIR.
            case Constant.REQUEST_RESULT:
                if(resultCode == RESULT_OK && data != null)
                {
                    String path = data.getStringExtra("path");
                    Bitmap b = BitmapFactory.decodeFile(path);
                    imageFile = new File(path);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    imageFile = getImageFile(imageFile, baos);
                    
                    //将裁剪完成的图片重命名成picture.png
                    imageFile.renameTo(new File(URLConfig.SD_SAVEDIR + File.separator + "picture.png"));
                    // renameTo does not change the File object it is called on, so imageFile is
                    // pointed at the new name for the upload.
                    imageFile =new File(URLConfig.SD_SAVEDIR + File.separator + "picture.png");
                    // Only the displayed copy gets rounded corners. The file on disk was written
                    // from the bitmap before rounding.
                    b = RoundBitmap.GetRoundedCornerBitmap(b);
                    Drawable drawable = new BitmapDrawable(b);
                    iv_upload.setBackgroundDrawable(drawable);
                    // Unlocks the commit button and hides the pick-a-photo hint.
                    TAG = false;
                    tv_show.setVisibility(View.GONE);
                }
                break;
         
        }
    }
	
	 /**
	  * Writes the bytes over the given file and returns that same File. A write error is printed,
	  * and the file is returned anyway.
	  */
	 protected File getImageFile(File file, ByteArrayOutputStream out)
	    {
	        byte[] bytes = out.toByteArray();
	        try
	        {
	            FileOutputStream fos = new FileOutputStream(file);
	            fos.write(bytes);
	            fos.flush();
	            fos.close();
	        } catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        return file;
	    }
	
	
	/*
	 * 从流中读取数据
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in chunks of up to 1024 bytes until read returns -1, then closes both
		// streams, so the caller cannot reuse inStream. For example, a 2500-byte stream could
		// arrive as 1024, 1024 and 452 bytes.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}
	
	
	/**
	 * 上传认证信息
	 */
	private void uploadAuthen(){
		// The loading view covers the screen until one of the httpPostRequest callbacks hides it.
		loadingView.setVisibility(View.VISIBLE);
		String url = URLConfig.BASEADDRESS+"/teacher/addTeacherAuthApply";
		httpPostRequest(url,getParams_2(),0);
		
		
		
		
	}
	
	/**
	 * trueName and cardNumber are sent empty, and the photo goes in as original1 with type
	 * image/png. If imageFile cannot be opened, the exception is printed and the request is built
	 * without the photo.
	 */
	private RequestParams getParams_2() {
		RequestParams params = new RequestParams();
		params.put("teacherId", teacherId + "");
		params.put("authType", AuthTag + "");
		params.put("trueName", "");
		params.put("cardNumber","");
		try {
			params.put("original1", imageFile,"image/png");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 请求网络
	 * @param url
	 *            请求的接口地址
	 * @param param
	 *            请求的参数
	 * @param action
	 */
	public void httpPostRequest(String url, RequestParams param, final int action) {
		Log.e("wk", param + "");

		// A reply whose errorId is not "0" is a failure, and the screen then stays open so the
		// user can retry, as it does on a failed request.
		HttpClient.post(url, param, new AsyncHttpResponseHandler() {

			// The reply is parsed into the Error model. A reply that parses to null also counts as
			// success, so the screen closes.
			@Override
			public void onSuccess(int statusCode, String json) {
				Log.i("wk", "json=" + json);
				loadingView.setVisibility(View.GONE);
				com.bc.ggj.teacher.model.Error error = new Gson().fromJson(json, com.bc.ggj.teacher.model.Error.class);
				if (error != null && !"0".equals(error.getErrorId())) {
					BaseApplication.showPormpt("上传失败");
					return;
				}
				BaseApplication.showPormpt("上传成功,请等待审核");
				finish();
			}

			@Override
			public void onFailure(Throwable throwable, String json) {
				BaseApplication.showPormpt("上传失败");
				loadingView.setVisibility(View.GONE);
			}
		});

	}
	
	
	 /**
	  * Both buttons first check that external storage is mounted and create
	  * URLConfig.FILE_PIC_SCREENSHOT if needed. The dialog is dismissed in every case, even when
	  * nothing is launched.
	  */
	 private View.OnClickListener onClickListener = new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	            switch (v.getId())
	            {
	                case R.id.take_photo_btn:
	                    if (sdCardState())
	                    {
	                        filepath = URLConfig.FILE_PIC_SCREENSHOT;
	                        if (!filepath.exists())
	                        {
	                            filepath.mkdirs();
	                        }
	                        getPhoto();
	                    }
	                    mPopPictureDialog.dismiss();
	                    break;
	                case R.id.take_picture_btn:
	                    if (sdCardState())
	                    {
	                        filepath = URLConfig.FILE_PIC_SCREENSHOT;
	                        if (!filepath.exists())
	                        {
	                            filepath.mkdirs();
	                        }
	                        getPicture();
	                    }
	                    mPopPictureDialog.dismiss();
	                    break;
	                default:
	                    break;
	            }
	        }
	    };
	    
	    /**
	     * Fetches the existing application by placing teacherId and AuthTag in the path, using
	     * "viewTeacherAuthApply" as the request tag.
	     */
	    private void getInfo() {
	    	String url = URLConfig.BASEADDRESS+"/teacher/viewTeacherAuthApply/%s/%s";
			VolleyRequest.RequestGet(mContext, 
					String.format(url, teacherId,AuthTag),
					"viewTeacherAuthApply",
					new VolleyInterface(mContext, VolleyInterface.mListener,
							VolleyInterface.mErrorListener) {
				
				@Override
				public void onMySuccess(String result) {
					// Any reply text containing "errorId" is taken as a server error. Otherwise it
					// is parsed as a TeacherAuthApply.
					if (result.contains("errorId")) {
						BaseApplication.showPormpt("服务器异常，请稍后再试");
						loadingView.setVisibility(View.GONE);
					}else {
						loadingView.setVisibility(View.GONE);
						Gson gson=new Gson();
						TeacherAuthApply temp=gson.fromJson(result, TeacherAuthApply.class);
						// The stored photo is loaded into iv_upload through PortraitLoad with the
						// argument 5.
						if (temp.getOriginal1()!=null) {
							PortraitLoad.RoundTestImage(temp.getOriginal1(), iv_upload, AuthenOther.this, 5);
						}
						// The reason line is filled only when checkResult is 3, the same number as
						// the state that shows ll_unpass.
						if (temp.getCheckResult()!=null&&temp.getCheckResult()==3) {
							tv_authenReason.setText("原因："+temp.getReason());
						}
					}
					
				}

				@Override
				public void onMyError(VolleyError error) {
					// Only a toast is shown on a failed request.
					ToastUtil.showShort(mContext, "网络请求失败");
				}
			});
			
		}

	    
	    @Override
	    protected void onSaveInstanceState(Bundle outState)
	    {
	    	
	        super.onSaveInstanceState(outState);
	        // Concatenating with "" turns a null tempImagePath into the text "null" before it is
	        // saved.
	        outState.putString("ImageFilePath", tempImagePath+"");

	        Log.e("zcx", "onSaveInstanceState");
	        Log.e("zcx", "tempImagePath="+tempImagePath);
	    }


	    @Override
		protected void onRestoreInstanceState(Bundle savedInstanceState)
	    {
			super.onRestoreInstanceState(savedInstanceState);
		}
	    
	    /* 
	     * 监听手机方向改变事件
	     */
	    @Override 
	    public void onConfigurationChanged(Configuration newConfig) {
	        // Only logs the new configuration, and notes when the orientation is undefined, before
	        // the normal handling in super.
	        Log.i("zcx", "newConfig="+newConfig);
	        if(newConfig.orientation == Configuration.ORIENTATION_UNDEFINED){
	            Log.i("zcx", "方向改变============");
	        }
	        super.onConfigurationChanged(newConfig);
	        
	        }
	    
	    
}
