/*
 * Shows a teacher's profile as two pages in a ViewPager, each page being the window of a child
 * activity hosted through a LocalActivityManager. Tapping the two header tabs switches pages, and
 * changing the page recolors the tabs. On create, the teacher record is fetched by the id of the
 * cached "teacherBean" object, handed to both child activities through their static instance
 * fields, and cached again. Activity results are forwarded to both children, and the manager's
 * create and destroy calls keep the children's lifecycle tied to this activity. A picture refresh
 * on the second page runs on the first resume, and later only while that page is showing.
 */
package com.bc.ggj.teacher.ui.personal;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/************************************************************
 * 老师个人资料界面
 ************************************************************/
public class PerfectInfoActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Taken from BaseApplication and used only to inflate the action bar layout.
     */
    private LayoutInflater inflater;
    private View actionBar; // actionbar
    /**
     * viewpager
     */
    private ViewPager viewpager;
    private LinearLayout ll_basic;
    private LinearLayout ll_expand;

    private TextView tv_basicBottom;
    private TextView tv_basicTop;
    private TextView tv_expandBottom;
    private TextView tv_expandTop;

    /**
     * Kept across recreation under the "ImageFilePath" key and empty by default.
     */
    private String tempImagePath = "";
    /**
     * Hosts the child activities "A" and "B"; it must exist before initView, because getView
     * starts the children through it.
     */
    LocalActivityManager manager = null;
    /**
     * Makes the first onResume refresh pictures whatever page is showing.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated and the saved path names an existing file, that path is
        // returned as "image_path" with RESULT_OK. finish() does not end onCreate, so the layout,
        // pager and request below still run.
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
        setContentView(R.layout.personal_center_v2);
        inflater = BaseApplication.getLayoutInflater();
        // The true flag puts the manager in single mode, where only one child activity is resumed
        // at a time.
        manager = new LocalActivityManager(this, true);
        // Passes the saved state on to the child activities, so it has to come before initView
        // starts them.
        manager.dispatchCreate(savedInstanceState); // 必须
        initView();
        // Runs after initView because the success callback uses the children's static instances,
        // which the children started there are meant to supply.
        getData();
    }

    /************************************************************
     *  子Activity可通过此Activity获取返回值
     ************************************************************/
    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Children are looked up by the ids given in initView; every result goes to both,
            // whatever its requestCode.
            PersonalBasicActivity personalBasicActivity = (PersonalBasicActivity)manager.getActivity("A");
            PersonalExpandActivity personalExpandActivity = (PersonalExpandActivity)manager.getActivity("B");
            personalBasicActivity.handleActivityResult(requestCode, resultCode, data);
            personalExpandActivity.handleActivityResult(requestCode, resultCode, data);
        }
    /************************************************************
     * 获取老师信息
     ************************************************************/
    private void getData(){
        // The id of the cached teacher fills %s, so id 42 gives baseUrl + "getTeacher/42"; the
        // cached object has to be present, since it is dereferenced.
        String url = URLConfig.baseUrl+"getTeacher/%s";
        Teacher obj = (Teacher) CustomSharedPref.getObj(PerfectInfoActivity.this,"teacherBean");
        VolleyRequest.RequestGet(mContext, String.format(url,obj.getTeacherId()),
                "getTeacher", new VolleyInterface(mContext, VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
            @Override
                public void onMySuccess(String result) {
                    // Only a non-null parse updates both pages and replaces the cached
                    // "teacherBean"; Gson gives null for an empty body. A failed request leaves
                    // the pages and the cache as they were.
                    Teacher data = new Gson().fromJson(result,Teacher.class);
                    if (data!=null){
                        PersonalBasicActivity.instance.initInfo(data);
                        PersonalExpandActivity.instance.initInfo(data);
                        CustomSharedPref.saveObj(PerfectInfoActivity.this,"teacherBean",data);
                    }
                }

                @Override
                public void onMyError(VolleyError error) {

                }
            });
    }
    /************************************************************
     * 当系统内存不足，activity 将要被回收时就调用
     ************************************************************/
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Appending "" turns a null path into the text "null" rather than storing null.
        outState.putString("ImageFilePath",tempImagePath+"");
    }

    /************************************************************
     * 将要被恢复时就调用
     ************************************************************/
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /************************************************************
     * 屏幕方向改变
     ************************************************************/
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        int ori = newConfig.orientation; // 获取屏幕方向
        super.onConfigurationChanged(newConfig);
    }

    /************************************************************
     * 初始化view
     ************************************************************/
    private void initView() {
        initActionbar();
        ll_basic = (LinearLayout)findViewById(R.id.ll_basic);
        ll_basic.setOnClickListener(this);
        ll_expand = (LinearLayout)findViewById(R.id.ll_expand);
        ll_expand.setOnClickListener(this);
        tv_basicBottom = (TextView)findViewById(R.id.tv_basicBottom);
        tv_basicTop = (TextView)findViewById(R.id.tv_basicTop);
        tv_expandBottom = (TextView)findViewById(R.id.tv_expandBottom);
        tv_expandTop = (TextView)findViewById(R.id.tv_expandTop);

        // Page 0 is "A" (basic) and page 1 is "B" (expand); onClick, onPageSelected and onResume
        // all rely on these indexes.
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ArrayList<View> list = new ArrayList<View>();
        Intent intent = new Intent(this, PersonalBasicActivity.class);
        list.add(getView("A", intent));
        Intent intent2 = new Intent(this, PersonalExpandActivity.class);
        list.add(getView("B", intent2));
        viewpager.setAdapter(new MyViewPagerAdapter(list));

        // The listener is registered after this call, so the opening tab colors come from the
        // layout, not from onPageSelected.
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /************************************************************
     * 初始化actionbar
     ************************************************************/
    private void initActionbar() {
        actionBar = inflater.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionBar);
        initTopBar();
        centerTV.setText("个人资料");
        // Clicks on the left action bar text go to onClick.
        leftTV.setOnClickListener(this);
        rightTV.setVisibility(View.GONE);
    }

    /************************************************************
     * 设置点击事件
     ************************************************************/
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_basic:
                viewpager.setCurrentItem(0);
                break;
            case R.id.ll_expand:
                viewpager.setCurrentItem(1);
                break;
            // Going back opens MainActivity and closes this activity, so this one is not left
            // behind it.
            case R.id.back:
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
    /************************************************************
     *  设置字体颜色
     ************************************************************/
    private void setColor(TextView tvTop,TextView tvBottom,boolean tag){
        // true paints the selected tab's two labels white; false paints them black.
        if(tag){
            tvTop.setTextColor(Color.parseColor("#ffffff"));
            tvBottom.setTextColor(Color.parseColor("#ffffff"));
        }else {
            tvTop.setTextColor(Color.parseColor("#000000"));
            tvBottom.setTextColor(Color.parseColor("#000000"));
        }
    }
    /************************************************************
     * 重新获取个人表达
     ************************************************************/
    protected void onResume() {
        super.onResume();
        // After the first resume, pictures are fetched again only when the expand page is the
        // current one.
        if(first){
            PersonalExpandActivity.instance.getPic();
            first = false;
        }else {
            if(viewpager.getCurrentItem() == 1){
                PersonalExpandActivity.instance.getPic();
            }
        }
    }

    /************************************************************
     * 加载子activity， 到viewpager中
     ************************************************************/
    private View getView(String id, Intent intent) {
        // The child is started, or reused under the same id, by the manager, and its decor view
        // becomes the pager page.
        return manager.startActivity(id, intent).getDecorView();
    }

    /************************************************************
     * <Title>MyOnPageChangeListener</Title>
     *<Description>添加界面切换监听器</Description>
     ************************************************************/
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private ImageView activeBar = null;

        private int offset = 0;
        private int imageWidth = 0;

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {

            // The selected tab gets a blue background and white text, and the other tab grey with
            // black text; indexes other than 0 and 1 change nothing.
            switch (arg0) {
                case 0:
                    setColor(tv_basicTop,tv_basicBottom,true);
                    setColor(tv_expandTop,tv_expandBottom,false);
                    ll_basic.setBackgroundColor(Color.parseColor("#3299ff"));
                    ll_expand.setBackgroundColor(Color.parseColor("#9c9c9c"));
                    break;
                case 1:
                    setColor(tv_basicTop,tv_basicBottom,false);
                    setColor(tv_expandTop,tv_expandBottom,true);
                    ll_expand.setBackgroundColor(Color.parseColor("#3299ff"));
                    ll_basic.setBackgroundColor(Color.parseColor("#9c9c9c"));
                    break;
                default:
                    break;
            }

        }

    }

    /************************************************************
     * <Title>MyViewPagerAdapter</Title>
     *<Description>适配器</Description>
     ************************************************************/
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the two prebuilt decor views; the adapter only attaches and detaches them and
         * never builds new ones.
         */
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is returned as the page key, so isViewFromObject can match by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Reference equality works because instantiateItem returns the very view it attached.
            return arg0 == arg1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child activities are destroyed as well when this activity is finishing.
        manager.dispatchDestroy(isFinishing());
    }
}
