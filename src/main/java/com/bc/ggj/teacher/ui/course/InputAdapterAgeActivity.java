/*
 * Lets the user enter a minimum and maximum age, with both fields prefilled from the values saved
 * last time in shared preferences. When the complete button is tapped, both fields must be
 * non-empty integers and the maximum must be strictly greater than the minimum. On success, both
 * strings are written back to preferences and the range goes back to the caller as "min-max" in
 * the "content" extra. The result code is the "style" int from the starting intent, which is read
 * only when that intent also carries a "from" extra.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.StringUtil;

public class InputAdapterAgeActivity extends BaseActivity implements View.OnClickListener {
    private View actionbar;
    private LayoutInflater infalter;
    private EditText minEdit, maxEdit;
    private TextView title, right;

    Resources res;
    SharedPreferences mShare;
    SharedPreferences.Editor editor;
    /**
     * Used as the result code instead of RESULT_OK. It stays 0 when there is no "from" extra, and
     * becomes -1 when "from" is present without "style".
     */
    private int style;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_adapterage_activity_layout);
        res = getResources();
        infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionbar = infalter.inflate(R.layout.actionbar_base, null);
        mShare = BaseApplication.getSharedPreferences();
        editor = mShare.edit();
        setCustomActionBar(actionbar);
        initView();
    }

    private void returnData(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        // The result code is style, so the caller has to match on that value rather than on
        // RESULT_OK.
        setResult(style, intent);
        finish();
    }

    @Override
    public void back(View v) {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    private void initView() {
        minEdit = (EditText) findViewById(R.id.min_age_edit);
        maxEdit = (EditText) findViewById(R.id.max_age_edit);

        right = (TextView) findViewById(R.id.illustrate);
        right.setText(res.getString(R.string.complete));
        right.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.adapter_age));
        String min = mShare.getString(BaseApplication.MINAGE, null);
        if (min != null) {
            minEdit.setText(min);
        }
        String max = mShare.getString(BaseApplication.MAXAGE, null);
        if (max != null) {
            maxEdit.setText(max);
        }

        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if (from != null) {
                style = intent.getIntExtra("style", -1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.illustrate:
            String minAgeString = minEdit.getText().toString();
            String maxAgString = maxEdit.getText().toString();
            if (StringUtil.isEmpty(minAgeString)) {
                BaseApplication.showPormpt("请填写最小年龄");
                break;
            }

            if (StringUtil.isEmpty(maxAgString)) {
                BaseApplication.showPormpt("请填写最大年龄");
                break;
            }

            if (minAgeString == null || maxAgString == null) {
                BaseApplication.showPormpt("请填写年龄");
                break;
            } else {
                int minAgeInt;
                int maxAgeInt;
                try {
                    minAgeInt = Integer.parseInt(minAgeString);
                    maxAgeInt = Integer.parseInt(maxAgString);
                } catch (NumberFormatException e) {
                    BaseApplication.showPormpt("请填写年龄");
                    break;
                }
                // Equal ages are rejected: 5 and 5 shows the prompt, while 3 and 5 saves and
                // returns "3-5". The raw strings are saved and returned instead of the parsed
                // ints, so an entry of "03" comes back as "03-5".
                if (maxAgeInt > minAgeInt) {
                    saveAge(minAgeString, maxAgString);
                    returnData(minAgeString + "-" + maxAgString);
                } else {
                    BaseApplication.showPormpt("最小年龄要小于最大年龄");
                }
            }
            break;
        }
    }

    private void saveAge(String min, String max) {
        editor.putString(BaseApplication.MINAGE, min);
        editor.putString(BaseApplication.MAXAGE, max);
        // commit writes synchronously, so the values are stored before returnData finishes the
        // screen.
        editor.commit();
    }
}
