/*
 * Lets a teacher choose up to five teaching traits, moving them between a grid of available traits
 * (addList) and a grid of selected ones (delList). The starting selection is parsed from the
 * comma-separated "content" intent extra, and the available list is fetched from the server with
 * already-selected names removed. Tapping an item moves it to the other grid, and typed text can
 * add several comma-separated traits at once. "Complete" posts the joined selection with the
 * teacher id; on success the same joined string is returned under "content" with result code 5 and
 * the screen closes. A counter shows how many slots remain.
 */
package com.bc.ggj.teacher.ui.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CharacterADDAdapter;
import com.bc.ggj.teacher.adapter.CharacterDELAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CharacterModel;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教学特点
 *
 */
public class PersonalCharacter extends BaseActivity implements View.OnClickListener {

    /**
     * Maximum number of selected traits; the checks below write the same limit as the literal 5.
     */
    private static final int CHARACTERISTICS = 5;

    private EditText etAdd;
    private ImageView ivAdd;
    private TextView tvNum;
    private MyGridView gvAdd;
    private MyGridView gvDel;
    private CharacterADDAdapter addAdapter;
    private CharacterDELAdapter delAdapter;
    /**
     * Available traits not yet selected, shown in gvAdd and filled by initAddItem.
     */
    private List<CharacterModel> addList = new ArrayList<CharacterModel>();
    /**
     * Selected traits in display order, shown in gvDel and joined by getTraits for saving and for
     * the result.
     */
    private List<CharacterModel> delList = new ArrayList<CharacterModel>();

    private View actionbar;
    private LayoutInflater inflater;
    private TextView title;
    private TextView right;
    private String content = "";

    /**
     * Set in onCreate so other classes can reach the current screen.
     */
    public static PersonalCharacter instance = null;
    /**
     * Replaced in onCreate with the id of the teacher stored in shared preferences.
     */
    private String teacherId = "-99";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.character_activity);
        instance = this;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionbar = inflater.inflate(R.layout.actionbar_base, null);
        Teacher teacherSp = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
        teacherId = String.valueOf(teacherSp.getTeacherId());
        setCustomActionBar(actionbar);
        initView();
    }

    private void initView() {
        etAdd = (EditText) findViewById(R.id.etAdd);
        etAdd.setOnClickListener(this);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivAdd.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tvNum);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.illustrate);
        title.setText("教学特点");
        right.setText(R.string.complete);
        right.setOnClickListener(this);
        // The adapters must exist before the intent parsing below calls
        // delAdapter.notifyDataSetChanged.
        initBtn();
        Intent intent = getIntent();
        if (intent != null) {
            content = intent.getStringExtra("content");
            // Full-width commas are normalised so both comma styles separate traits.
            content = content.replace("，", ",");
            // Text made only of commas and spaces counts as empty; for example "，，" becomes ",,"
            // and then "".
            if (content.replace(",", "").trim().length() == 0) {
                content = "";
            }
            // Only one leading and one trailing comma are removed, so ",a,b," becomes "a,b".
            if (content.startsWith(",")) {
                content = content.substring(1, content.length());
            }
            if (content.endsWith(",")) {
                content = content.substring(0, content.length() - 1);
            }
            Log.e("wk", "content====" + content);
            // At most the first five pieces are read, empty ones included, and empty pieces are
            // skipped; "a,,b,c,d,e" therefore selects only a, b, c and d.
            String[] data = content.split(",");
            int length;
            if (data.length <= 5) {
                length = data.length;
            } else {
                length = 5;
            }
            for (int i = 0; i < length; i++) {
                CharacterModel model = new CharacterModel();
                if (!StringUtil.isEmpty(data[i])) {
                    model.setTeachTraitName(data[i]);
                    delList.add(model);
                }
            }
            setNum(delList.size());
            delAdapter.notifyDataSetChanged();
        }
        initAddItem();
    }

    /**
     * Shows the remaining slots as 5 minus the count; for example 3 selected shows "2", and null
     * or 0 shows "5".
     */
    public void setNum(Integer num) {
        if (num == null || num == 0) {
            tvNum.setText("5");
        } else {
            tvNum.setText((5 - num) + "");
        }
    }

    private void initBtn() {
        initCharAdd();
        initCharDel();
    }

    private void initAddItem() {
        String url = URLConfig.baseUrl + "listAllTeachTraits";
        VolleyRequest.RequestGet(mContext, url, "listAllTeachTraits", new VolleyInterface(mContext, VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onMySuccess(String json) {
                // A response containing "errorId" is treated as a failure and nothing is added.
                if (json.contains("errorId")) {

                } else {
                    List<CharacterModel> mList = new Gson().fromJson(json, new TypeToken<List<CharacterModel>>() {
                    }.getType());
                    // Drop traits that are already selected
                    for (int i = 0; i < mList.size(); i++) {
                        for (CharacterModel characterModel : delList) {
                            if (characterModel.getTeachTraitName().equals(mList.get(i).getTeachTraitName())) {
                                // Stepping i back after the removal keeps the element that moved
                                // into slot i from being skipped; break stops the search once one
                                // match is found.
                                mList.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                    // Appended to whatever addList already holds.
                    addList.addAll(mList);
                    addAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onMyError(VolleyError arg0) {

            }
        });

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.illustrate:
                saveTeacherTraits(getTraits());
                break;
            case R.id.etAdd:
                // Clears the hint when the input is tapped.
                etAdd.setHint(null);
                break;
            case R.id.ivAdd:

                String add = etAdd.getText().toString().trim();
                if (add.contains("，")) {
                    add = add.replace("，", ",");
                }
                // Rejects input that is blank or made only of commas.
                if (StringUtil.isEmpty(add) || add.replace(",", "").trim().length() == 0) {
                    BaseApplication.showPormpt("请添加正确的教学特点");
                    return;
                }
                if (delAdapter.getCount() >= 5) {
                    BaseApplication.showPormpt("最多可添加5个教学特点");
                    return;
                }
                if (add.trim().length() > 0) {
                    String[] addBTN = add.split(",");
                    int size = delList.size();
                    // Adds pieces until the free slots run out or the last piece is added; with 3
                    // selected and input "x,y,z", only x and y are added and z is dropped.
                    for (int i = 0; i < 5 - size; i++) {
                        CharacterModel data = new CharacterModel();
                        data.setTeachTraitName(addBTN[i]);
                        delList.add(data);
                        if (i == addBTN.length - 1) {
                            break;
                        }
                    }
                    setNum(delList.size());
                    delAdapter.notifyDataSetChanged();
                }
                // The input is cleared after an add attempt that passed the checks.
                etAdd.setText("");
                break;
        }
    }

    /**
     * Joins the names with commas and drops the final comma; [a, b] gives "a,b" and an empty list
     * gives "".
     */
    private String getTraits() {
        String traits = "";
        for (CharacterModel characterModel : delList) {
            traits += characterModel.getTeachTraitName() + ",";
        }
        if (traits.endsWith(",")) {
            traits = traits.substring(0, traits.length() - 1);
        }
        return traits;
    }

    /**
     * Returns the current joined traits under "content" with result code 5, then closes.
     */
    private void savaData(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", getTraits());
        setResult(5, intent);
        finish();
    }

    private void saveTeacherTraits(String traits) {
        final Dialog dialog = BaseApplication.customDialog(mContext, "数据加载中");
        dialog.show();
        String url = URLConfig.BASEADDRESS + "/teacher/modifyTeachTrait";

        Map<String, String> map = new HashMap<String, String>();
        map.put("teacherId", teacherId + "");
        map.put("teachTrait", traits);
        VolleyRequest.RequestPost(mContext, url, "modifyTeachTrait", map, new VolleyInterface(mContext, VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                dialog.dismiss();
                // A response containing "-99" is shown as a server error and the screen stays
                // open.
                if (result.contains("-99")) {
                    BaseApplication.showPormpt("服务器未知异常");
                } else {
                    savaData(content);
                }

            }

            @Override
            public void onMyError(VolleyError arg0) {
                // On a network error the dialog is closed and the screen stays open.
                dialog.dismiss();
            }
        });
    }

    private void initCharAdd() {
        gvAdd = (MyGridView) findViewById(R.id.gvAdd);
        gvAdd.setSelector(new ColorDrawable(Color.TRANSPARENT));
        addAdapter = new CharacterADDAdapter(this, addList);
        gvAdd.setAdapter(addAdapter);
        gvAdd.setOnItemClickListener(new AddItemClickListener());

    }

    private void initCharDel() {
        gvDel = (MyGridView) findViewById(R.id.gvDel);
        gvDel.setSelector(new ColorDrawable(Color.TRANSPARENT));
        delAdapter = new CharacterDELAdapter(this, delList);
        gvDel.setAdapter(delAdapter);
        gvDel.setOnItemClickListener(new DelItemClickListener());
    }

    /**
     * Moves a tapped available trait to the end of the selection unless five are already selected.
     */
    class AddItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
            if (delList.size() == 5) {
                BaseApplication.showPormpt("最多可添加5个教学特点");
                return;
            }
            CharacterModel model = new CharacterModel();
            model = (CharacterModel) addAdapter.getmList().get(position);
            addList.remove(position);
            delList.add(model);
            setNum(delList.size());
            addAdapter.notifyDataSetChanged();
            delAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Moves a tapped selected trait back to the end of the available list; this direction has no
     * limit.
     */
    class DelItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            CharacterModel model = new CharacterModel();
            model = (CharacterModel) delAdapter.getList().get(position);
            delList.remove(position);
            addList.add(model);
            setNum(delList.size());
            delAdapter.notifyDataSetChanged();
            addAdapter.notifyDataSetChanged();
        }

    }
}
