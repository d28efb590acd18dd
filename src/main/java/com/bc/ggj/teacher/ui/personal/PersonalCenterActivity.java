/*
 * Shows a teacher's profile as two swipeable pages, each an embedded activity
 * (PersonalBasicActivity as "A", PersonalExpandActivity as "B") run through a
 * LocalActivityManager, with two header tabs that highlight the current page. On creation it
 * starts both child activities and then fetches the teacher record for the stored teacher id. The
 * parsed record goes to both children through their static instance fields and is written back to
 * shared preferences. Activity results are passed to both children, and onResume asks the expand
 * page to load pictures. Saved state carries an image path; if a restored path names an existing
 * file, that path is returned as the result and the activity finishes.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning about inflating with a null parent, which initActionbar does for the
 * action bar layout.
 */
@SuppressLint("InflateParams")
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    private View actionBar;

    private LayoutInflater inflater;

    private TextView tv_basicTop;
    private TextView tv_expandTop;

    private TextView tv_basicBottom;
    private TextView tv_expandBottom;

    private LinearLayout ll_basic;
    private LinearLayout ll_expand;

    private ViewPager viewpager;

    /**
     * Restored from saved state in onCreate and written back in onSaveInstanceState; it starts
     * empty.
     */
    private String tempImagePath = "";

    /**
     * Created in single mode in onCreate; it needs the host's dispatchCreate and dispatchDestroy
     * so the child activities follow this activity's lifecycle.
     */
    LocalActivityManager manager = null;

    /**
     * One indicator per tab; onPageSelected shows the one for the current page and hides the
     * other.
     */
    ImageView basic_whole_iv, expand_whole_iv;

    /**
     * True until the first onResume, which always loads the expand page's pictures.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not leave onCreate, so the layout and child pages are still built after
        // the result is set.
        if (null != savedInstanceState) {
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
        manager = new LocalActivityManager(this, true);
        // Passing the saved state lets the children restore themselves; this must happen before
        // initView starts them.
        manager.dispatchCreate(savedInstanceState);

        initView();
        getData();
    }

    // Forward results to both embedded page activities
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ids "A" and "B" match the getView calls in initView, and the casts depend on that
        // pairing.
        PersonalBasicActivity personalBasicActivity = (PersonalBasicActivity) manager.getActivity("A");
        PersonalExpandActivity personalExpandActivity = (PersonalExpandActivity) manager.getActivity("B");
        personalBasicActivity.handleActivityResult(requestCode, resultCode, data);
        personalExpandActivity.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getData() {
        // The %s is filled with the teacher id, so id 12 gives baseUrl + "getTeacher/12".
        String url = URLConfig.baseUrl + "getTeacher/%s";
        Teacher teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
        // With no stored teacher no request is sent, and the pages keep whatever they loaded
        // themselves.
        if (teacher != null) {
            VolleyRequest.RequestGet(mContext, String.format(url, teacher.getTeacherId()), "getTeacher", new VolleyInterface(mContext, VolleyInterface.mListener,
                    VolleyInterface.mErrorListener) {
                @Override
                public void onMySuccess(String result) {
                    Teacher data = new Gson().fromJson(result, Teacher.class);
                    if (data != null) {
                        // Both children have already been started in initView, before getData
                        // runs, so their static instance fields are set by the time this callback
                        // fires.
                        PersonalBasicActivity.instance.initInfo(data);
                        PersonalExpandActivity.instance.initInfo(data);
                        CustomSharedPref.saveObj(PersonalCenterActivity.this, "teacherBean", data);
                    }
                }

                // Failures are ignored here; the pages keep their current data.
                @Override
                public void onMyError(VolleyError error) {
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Concatenating with "" stores the text "null" if the field is null.
        outState.putString("ImageFilePath", tempImagePath + "");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        basic_whole_iv = (ImageView) findViewById(R.id.basic_whole_iv);
        expand_whole_iv = (ImageView) findViewById(R.id.expand_whole_iv);
        initActionbar();
        ll_basic = (LinearLayout) findViewById(R.id.ll_basic);
        ll_basic.setOnClickListener(this);
        ll_expand = (LinearLayout) findViewById(R.id.ll_expand);
        ll_expand.setOnClickListener(this);
        tv_basicBottom = (TextView) findViewById(R.id.tv_basicBottom);
        tv_basicTop = (TextView) findViewById(R.id.tv_basicTop);
        tv_expandBottom = (TextView) findViewById(R.id.tv_expandBottom);
        tv_expandTop = (TextView) findViewById(R.id.tv_expandTop);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Page order matters: index 0 is the basic page and index 1 the expand page, as onClick,
        // onPageSelected and onResume assume.
        ArrayList<View> list = new ArrayList<View>();

        Intent intent = new Intent(this, PersonalBasicActivity.class);
        list.add(getView("A", intent));

        Intent intent2 = new Intent(this, PersonalExpandActivity.class);
        list.add(getView("B", intent2));

        viewpager.setAdapter(new MyViewPagerAdapter(list));
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Sets the tab colours to match page 0 at start.
        setColor(true);
    }

    /**
     * true gives the basic tab title the highlight colour and the expand tab title grey; false
     * swaps them.
     */
    private void setColor(boolean flag) {
        if (flag) {
            tv_basicTop.setTextColor(Color.parseColor("#ff7f00"));
            tv_expandTop.setTextColor(Color.parseColor("#666666"));
        } else {
            tv_basicTop.setTextColor(Color.parseColor("#666666"));
            tv_expandTop.setTextColor(Color.parseColor("#ff7f00"));
        }

    }

    /**
     * Colours both labels of one tab alike; tag picks "#ff9020", otherwise "#ff7f00".
     */
    private void setColor(TextView top, TextView bottom, boolean tag) {
        if (tag) {
            top.setTextColor(Color.parseColor("#ff9020"));
            bottom.setTextColor(Color.parseColor("#ff9020"));
        } else {
            top.setTextColor(Color.parseColor("#ff7f00"));
            bottom.setTextColor(Color.parseColor("#ff7f00"));
        }
    }

    /**
     * Serves a fixed list of already-built decor views, so pages are attached and detached but
     * never rebuilt.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));//删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            // The view itself is returned as the page key, which is what makes the identity check
            // in isViewFromObject hold.
            container.addView(mListViews.get(position), 0);//添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The page index maps to a tab; with two pages the default case is never reached.
            switch (arg0) {
                case 0:
                    setColor(true);
                    basic_whole_iv.setVisibility(View.VISIBLE);
                    expand_whole_iv.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    setColor(false);
                    basic_whole_iv.setVisibility(View.INVISIBLE);
                    expand_whole_iv.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

    }

    private View getView(String id, Intent intent) {
        // Starts, or in single mode reuses, the child activity under this id, and uses its
        // window's decor view as the page.
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * 初始化标题栏
     */
    private void initActionbar() {
        actionBar = inflater.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionBar);
        initTopBar();
        centerTV.setText("个人资料");
        // Clicks on the left action-bar view reach onClick.
        leftTV.setOnClickListener(this);
        rightTV.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_basic:
                // Tab taps only move the pager; onPageSelected then updates colours and
                // indicators.
                viewpager.setCurrentItem(0);
                break;
            case R.id.ll_expand:
                viewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload pictures only when the expand page is the one showing.
        if (first) {
            PersonalExpandActivity.instance.getPic();
            first = false;
        } else {
            if (viewpager.getCurrentItem() == 1)
                PersonalExpandActivity.instance.getPic();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes isFinishing() so the children know whether this is a final destroy.
        manager.dispatchDestroy(isFinishing());
    }
}
