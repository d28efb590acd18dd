/*
 * Shows the place categories fetched from the server and opens SelectRoomActivity for whichever
 * one is tapped. onCreate registers the activity on the activity stack, sets up the action bar,
 * and binds the empty placeCategoryList to the adapter. It then starts the GET request. The
 * success callback refills that same list and notifies the adapter, so the rows on screen and the
 * click handler both read one shared collection.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.PlaceCategoryAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.PlaceCategory;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BuySiteActivity extends BaseActivity implements View.OnClickListener {

    private TextView title ;  //导航栏标题
    private TextView right ;  //导航栏完成按钮
    private LayoutInflater infalter ;
    private View  actionbar ;
    ListView lvPlaceType;
    PlaceCategoryAdapter placeCategoryAdapter;

    /**
     * Shared by the adapter, the click handler and the success callback; it is cleared and
     * refilled in place rather than reassigned.
     */
    List<PlaceCategory> placeCategoryList = new ArrayList<PlaceCategory>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bug_site_layout);

        ActivityStack.getInstance().addActivity(this);
        infalter = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE) ;
        initActionbarView() ;
        initView();
        // Must run after initView, because the response callback calls notifyDataSetChanged on
        // placeCategoryAdapter, which initView creates.
        getCourseCategoryData();
    }

    /*
     初始化导航栏
     */
    private void initActionbarView(){
        actionbar = infalter.inflate(R.layout.actionbar_base,null) ;
        setCustomActionBar(actionbar);
        title = (TextView)findViewById(R.id.title) ;
        title.setText(getResources().getString(R.string.add_course));
        right = (TextView)findViewById(R.id.illustrate) ;
        right.setText(getResources().getString(R.string.complete)) ;
        right.setOnClickListener(this);

    }

    private void initView() {
        lvPlaceType = (ListView) findViewById(R.id.lvPlaceType);
        placeCategoryAdapter = new PlaceCategoryAdapter(mContext, placeCategoryList);
        lvPlaceType.setAdapter(placeCategoryAdapter);
        lvPlaceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext,SelectRoomActivity.class);
                // The position indexes placeCategoryList directly, which holds because this
                // ListView has no header row added.
                intent.putExtra("placeCategoryId",placeCategoryList.get(position).getPlaceCategoryId());
                startActivity(intent);
            }
        });
    }

    private void getCourseCategoryData() {
        String urlBase = URLConfig.BASEADDRESS + "/agency/listAllPlaceCategories";
        VolleyRequest.RequestGet(mContext, urlBase, "listAllPlaceCategories", new VolleyInterface(mContext,
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                // The check is a substring match on the whole body, so any response text
                // containing "errorId" shows the toast and leaves the current list unchanged.
                if (!result.contains("errorId")) {
                     Type objectType = new TypeToken<List<PlaceCategory>>() {
                    }.getType();
                    List<PlaceCategory> listPlaceCategory = (List<PlaceCategory>) new Gson()
                            .fromJson(result, objectType);
                    // Clearing before addAll makes each successful load replace the rows instead
                    // of appending duplicates.
                    placeCategoryList.clear();
                    placeCategoryList.addAll(listPlaceCategory);
                    placeCategoryAdapter.notifyDataSetChanged();
                } else{
                    ToastUtil.showShort(mContext, "服务器未知异常");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }

        });
    }



    @Override
    public void onClick(View view) {

    }
}
