/*
 * Shows and submits a teacher's real-name verification, made of a true name, an 18-character ID
 * number and one photo. The AuthState extra picks the screen state in initState, and any positive
 * state also calls getInfo to fill the fields from the saved application. Tapping iv_upload opens
 * PopPictureDialog, whose buttons start a gallery pick or a camera capture. onActivityResult sends
 * either image to CropImageActivity, turns the crop into a fixed picture.png held in imageFile,
 * and clears TAG. Commit checks the fields and TAG, then uploadAuthen posts them with imageFile as
 * multipart form data and finishes on success.
 */
package com.bc.ggj.teacher.ui.personal;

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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bc.ggj.teacher.util.ScreenUtil;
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

/**
 * Acts as the click listener for the back button, the photo area, both text fields and the commit
 * button; the picture dialog's buttons go to the separate onClickListener field.
 */
public class AuthenRealName extends BaseActivity implements OnClickListener {

    private View actionBar;
    /**
     * Screen state from the launching intent: 0 fetches nothing, 1 is under review, 2 is passed
     * and 3 shows the not-passed block, as laid out in initState; other values keep the layout as
     * inflated.
     */
    private int AuthState = 0;
    /**
     * Stays -99 until onCreate reads the stored teacher; it goes into both the getInfo URL and the
     * upload form.
     */
    private int teacherId = -99;
    private ImageView iv_upload;

    /**
     * True until a cropped photo has been shown; while it is true the commit button only prompts
     * for a photo.
     */
    private boolean TAG = true;

    private EditText et_name;
    private EditText et_number;
    private TextView tv_authenReason;
    private LayoutInflater inflater;
    private PopPictureDialog mPopPictureDialog;
    private TextView tv_commit;
    private TextView tv_authen_state;
    private TextView tv_tip;
    private View loadingView;
    /**
     * Holds the camera's target file first, then the recompressed picture.png that getParams_2
     * uploads.
     */
    private File imageFile;
    private TextView tv_show;
    private LinearLayout ll_unpass;

    private File filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation with a saved path whose file exists, that path is handed back to the
        // caller and the activity finishes; the setup below still runs, because nothing returns
        // after finish.
        if (savedInstanceState != null) {
            tempImagePath = savedInstanceState.getString("ImageFilePath");
            File mFile = new File(tempImagePath);
            if (mFile.exists()) {
                Intent rsl = new Intent();
                rsl.putExtra("image_path", tempImagePath);
                setResult(RESULT_OK, rsl);
                finish();
            }
        }
        setContentView(R.layout.authen_realname);
        inflater = BaseApplication.getLayoutInflater();
        AuthState = getIntent().getIntExtra("AuthState", 0);
        // Reads the logged-in teacher stored under teacherBean; its id feeds both the fetch URL
        // and the upload form.
        Teacher teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
        teacherId = teacher.getTeacherId();
        initView();
        // Only states above 0 have a saved application to load; state 0 just hides the loading
        // view that initView made visible.
        if (AuthState > 0)
            getInfo();
        else {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void getInfo() {
        // With teacherId 42 the request goes to BASEADDRESS + /teacher/viewTeacherAuthApply/42/1;
        // the 1 matches the authType that getParams_2 sends.
        String baseUrl = URLConfig.BASEADDRESS + "/teacher/viewTeacherAuthApply/%s/%s";
        VolleyRequest.RequestGet(mContext, String.format(baseUrl, teacherId, 1), "viewTeacherAuthApply", new VolleyInterface(mContext, VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // A body containing errorId is treated as a server error, so nothing is parsed.
                if (result.contains("errorId")) {
                    BaseApplication.showPormpt("服务器异常，请稍后再试");
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                loadingView.setVisibility(View.GONE);
                Gson gson = new Gson();
                TeacherAuthApply temp = gson.fromJson(result, TeacherAuthApply.class);
                // Each field is filled only when the server sent it; an absent name or number
                // stays editable.
                if (temp.getOriginal1() != null)
                    PortraitLoad.Round5dpImage(temp.getOriginal1(), iv_upload, AuthenRealName.this);
                if (temp.getTrueName() == null) {
                    et_name.setFocusable(true);
                } else {
                    et_name.setText(temp.getTrueName());
                }
                if (temp.getCardNumber() == null) {
                    et_number.setFocusable(true);
                } else {
                    et_number.setText(temp.getCardNumber());
                }
                // Check result 3 shows the server's reason and leaves both fields editable for a
                // new submission, and any other non-null result locks them. With no result, focus
                // stays as set above.
                if (temp.getCheckResult() != null) {
                    if (temp.getCheckResult().shortValue() == 3) {
                        tv_authenReason.setText("原因：" + temp.getReason());
                        et_name.setFocusable(true);
                        et_number.setFocusable(true);
                    } else {
                        et_name.setFocusable(false);
                        et_number.setFocusable(false);
                    }
                }
            }

            // Errors hide the loading view and show a prompt.
            @Override
            public void onMyError(VolleyError arg0) {
                loadingView.setVisibility(View.GONE);
                BaseApplication.showPormpt("服务器异常，请稍后再试");
            }
        });
    }

    /**
     * All views are looked up before initState, which uses them. loadingView starts visible and is
     * hidden by onCreate or by getInfo's callbacks.
     */
    private void initView() {
        initActionBar();
        ll_unpass = (LinearLayout) findViewById(R.id.ll_unpass);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        iv_upload.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_number = (EditText) findViewById(R.id.et_number);
        et_name.setOnClickListener(this);
        et_number.setOnClickListener(this);
        tv_authenReason = (TextView) findViewById(R.id.tv_authenReason);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        tv_authen_state = (TextView) findViewById(R.id.tv_authen_state);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        tv_show = (TextView) findViewById(R.id.tv_show);
        initState();
    }

    /**
     * States 0 and 3 show tv_show and the commit button and keep iv_upload clickable, and 3 also
     * shows ll_unpass. States 1 and 2 hide commit, show a colored status label and detach the
     * photo's click listener, so the image cannot be replaced.
     */
    private void initState() {
        switch (AuthState) {
            case 0:
                tv_show.setVisibility(View.VISIBLE);
                tv_commit.setVisibility(View.VISIBLE);
                tv_authen_state.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                ll_unpass.setVisibility(View.GONE);
                et_name.setBackgroundResource(R.drawable.authen_et);
                et_number.setBackgroundResource(R.drawable.authen_et);
                iv_upload.setOnClickListener(this);
                break;
            case 1:
                tv_show.setVisibility(View.GONE);
                tv_commit.setVisibility(View.GONE);
                tv_tip.setVisibility(View.VISIBLE);
                ll_unpass.setVisibility(View.GONE);
                tv_authen_state.setVisibility(View.VISIBLE);
                tv_authen_state.setText("审核中");
                tv_authen_state.setBackgroundColor(Color.parseColor("#ff6a19"));
                et_name.setBackgroundResource(R.drawable.authen_et_doing);
                et_number.setBackgroundResource(R.drawable.authen_et_doing);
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
                et_name.setBackgroundResource(R.drawable.authen_et_pass);
                et_number.setBackgroundResource(R.drawable.authen_et_pass);
                iv_upload.setOnClickListener(null);
                break;
            case 3:
                tv_show.setVisibility(View.VISIBLE);
                tv_commit.setVisibility(View.VISIBLE);
                tv_authen_state.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                ll_unpass.setVisibility(View.VISIBLE);
                et_name.setBackgroundResource(R.drawable.authen_et);
                et_number.setBackgroundResource(R.drawable.authen_et);
                iv_upload.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * leftTV, rightTV and centerTV are set up by initTopBar, so that call must come before they
     * are used. The dialog gets onClickListener as its button handler.
     */
    private void initActionBar() {
        actionBar = inflater.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionBar);
        initTopBar();
        leftTV.setOnClickListener(this);
        rightTV.setVisibility(View.GONE);
        centerTV.setText("实名认证");
        mPopPictureDialog = new PopPictureDialog(AuthenRealName.this, onClickListener);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_upload:
                mPopPictureDialog.showAtLocation(actionBar, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.et_name:
                et_name.setHint(null);
                break;
            case R.id.et_number:
                et_number.setHint(null);
                break;
            // Checks run in order and stop at the first failure: empty name, empty number, a
            // trimmed number that is not 18 characters long (a 17-character entry fails here), no
            // photo yet (TAG still true), and then no network. Only when all of them pass does
            // uploadAuthen run.
            case R.id.tv_commit:
                if (et_name.getText().toString().trim().length() == 0) {
                    BaseApplication.showPormpt("请输入真实姓名");
                } else if (et_number.getText().toString().trim().length() == 0) {
                    BaseApplication.showPormpt("请输入身份证号");
                } else if (et_number.getText().toString().trim().length() != 18) {
                    BaseApplication.showPormpt("请输入正确的身份证号");
                } else if (TAG) {
                    BaseApplication.showPormpt("请选择想要上传的照片");
                } else {
                    if (NetUtils.hasNetwork(mContext))
                        uploadAuthen();
                    else
                        ToastUtil.showShort(mContext, "网络不给力，请稍后重试");
                }
                break;
            default:
                break;
        }
    }

    protected void getPicture() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, Constant.REQUEST_PICTURE);
    }

    /**
     * The camera writes into SD_SAVEDIR under a time-based name. The name is kept in
     * BaseApplication.ImagePath, outside this activity, so onActivityResult can still find the
     * file if the activity was recreated while the camera ran.
     */
    protected void getPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        BaseApplication.ImagePath = setFileName();
        imageFile = new File(BaseApplication.SD_SAVEDIR, BaseApplication.ImagePath);
        Uri uri = Uri.fromFile(imageFile);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, Constant.REQUEST_PHOTO);
    }

    /**
     * The name is the current time formatted to the minute plus .png, so two captures in the same
     * minute get the same name.
     */
    private String setFileName() {
        Date date = new Date(System.currentTimeMillis());
        String pictureName = TimeUtil.getStringFromTime(date, "yyyyMMdd_hhmm") + ".png";
        return pictureName;
    }

    protected boolean sdCardState() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * The gallery button calls getPicture and the camera button calls getPhoto, each after making
     * sure the FILE_PIC_SCREENSHOT folder exists. The dialog is dismissed in both cases, even when
     * storage is not mounted and nothing starts.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.take_picture_btn:
                    if (sdCardState()) {
                        filepath = URLConfig.FILE_PIC_SCREENSHOT;
                        if (!filepath.exists())
                            filepath.mkdirs();
                        getPicture();
                    }
                    mPopPictureDialog.dismiss();
                    break;
                case R.id.take_photo_btn:
                    if (sdCardState()) {
                        filepath = URLConfig.FILE_PIC_SCREENSHOT;
                        if (!filepath.exists())
                            filepath.mkdirs();
                        getPhoto();
                    }
                    mPopPictureDialog.dismiss();

                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Camera result. When data is null or imageFile was lost, imageFile is rebuilt from the
            // stored name, and the file goes on to the crop screen (40000).
            case Constant.REQUEST_PHOTO:
                if (resultCode == RESULT_OK) {

                    if (data == null || imageFile == null) {
                        imageFile = new File(BaseApplication.SD_SAVEDIR, BaseApplication.ImagePath);
                    }
                    Intent intent = new Intent(AuthenRealName.this, CropImageActivity.class);
                    intent.putExtra("path", imageFile.getAbsolutePath());
                    startActivityForResult(intent, Constant.REQUEST_RESULT);

                }
                break;

            // A URI with an authority is a content URI, so the file path is looked up in the
            // MediaStore DATA column. A URI without one, such as a file URI, already carries the
            // path.
            case Constant.REQUEST_PICTURE:

                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (null == cursor) {
                            return;
                        }
                        // An empty cursor is closed and no crop is started.
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            return;
                        }
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        Intent intent = new Intent(AuthenRealName.this, CropImageActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, Constant.REQUEST_RESULT);
                    } else {
                        Intent intent = new Intent(AuthenRealName.this, CropImageActivity.class);
                        intent.putExtra("path", uri.getPath());
                        startActivityForResult(intent, Constant.REQUEST_RESULT);
                    }
                }
                break;

            // The cropped file is decoded and recompressed as JPEG at quality 75, those bytes
            // overwrite the same file, and the file is then moved to picture.png in
            // URLConfig.SD_SAVEDIR.
            case Constant.REQUEST_RESULT:

                if (resultCode == RESULT_OK && data != null) {
                    String path = data.getStringExtra("path");
                    Bitmap photo = BitmapFactory.decodeFile(path);
                    imageFile = new File(path);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    imageFile = getImageFile(imageFile, baos);
                    imageFile.renameTo(new File(URLConfig.SD_SAVEDIR + File.separator + "picture.png"));
                    // renameTo does not change the File object, so imageFile is pointed at the new
                    // path for the upload.
                    imageFile = new File(URLConfig.SD_SAVEDIR + File.separator + "picture.png");
                    // The preview is the decoded image scaled to a 100 dp square with rounded
                    // corners; the uploaded file keeps its full size.
                    Bitmap photo2 = RoundBitmap.GetRoundedCornerBitmap(Bitmap.createScaledBitmap(photo, ScreenUtil.dip2px(AuthenRealName.this, 100), ScreenUtil.dip2px(this, 100), true));
                    Drawable drawable = new BitmapDrawable(photo2);
                    iv_upload.setBackgroundDrawable(drawable);
                    // Clearing TAG lets the commit checks get past the photo step.
                    TAG = false;
                    tv_show.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Overwrites f with the stream's bytes and returns f whether or not the write succeeded; a
     * failed write only prints the stack trace.
     */
    protected File getImageFile(File f, ByteArrayOutputStream baos) {
        byte[] photodata = baos.toByteArray();
        try {
            FileOutputStream out = new FileOutputStream(f);
            out.write(photodata);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1, then closes both
     * streams. A 2500-byte stream can take reads of 1024, 1024 and 452 bytes.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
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
     * Shows the loading view, which every response path in httpPostRequest hides again.
     */
    private void uploadAuthen() {
        loadingView.setVisibility(View.VISIBLE);
        String urlString = URLConfig.BASEADDRESS + "/teacher/addTeacherAuthApply";
        httpPostRequest(urlString, getParams_2(), 0);
    }

    /**
     * teacherId is sent as text and authType is fixed at 1. Name and number are trimmed, as in the
     * commit checks. If imageFile cannot be opened, the stack trace is printed and the form is
     * sent without original1.
     */
    private RequestParams getParams_2() {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId + "");
        params.put("authType", "1");
        params.put("trueName", et_name.getText().toString().trim());
        params.put("cardNumber", et_number.getText().toString().trim());
        try {
            params.put("original1", imageFile, "image/png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Success is judged from the body, not from the status code. The body is parsed as an Error,
     * and only a null parse or an errorId of "0" counts as success and finishes the activity. A
     * body with no errorId fails, because "0".equals(null) is false.
     */
    public void httpPostRequest(String urlString, RequestParams params, final int flag) {
        Log.e("wk", "" + params);
        HttpClient.post(urlString, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                Log.i("wk", "json=" + content);
                loadingView.setVisibility(View.GONE);
                com.bc.ggj.teacher.model.Error error = new Gson().fromJson(content, com.bc.ggj.teacher.model.Error.class);
                if (error != null && !"0".equals(error.getErrorId())) {
                    BaseApplication.showPormpt("上传失败");
                    return;
                }
                BaseApplication.showPormpt("上传成功,请等待审核");
                AuthenRealName.this.finish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadingView.setVisibility(View.GONE);
                BaseApplication.showPormpt("上传失败");
            }

        });
    }

    /**
     * Saves tempImagePath for the restore check in onCreate; appending an empty string writes a
     * null path as the text "null".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ImageFilePath", tempImagePath + "");
        Log.e("zcx", "onSaveInstanceState");
        Log.e("zcx", "tempImagePath=" + tempImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Starts empty; in the shown code only onCreate assigns it, from the saved bundle.
     */
    private String tempImagePath = "";

    /**
     * Only logs the new configuration, with an extra line for an undefined orientation, before the
     * normal handling in super.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("zcx", "newConfig=" + newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            Log.i("zcx", "方向改变============");
        }
        super.onConfigurationChanged(newConfig);
    }

}
