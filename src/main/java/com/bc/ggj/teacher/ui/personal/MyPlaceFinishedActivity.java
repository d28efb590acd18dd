/*
 * Lists the teacher's place orders requested with state "2" in a pull-to-refresh, load-more list,
 * and opens the detail screen for an order on tap. The teacher id comes from a stored teacher
 * object read in onCreate. getPlace posts the id, state and current page, then on reply updates
 * the list behind the adapter and reports the total to MyPlaceActivity for the second tab's label.
 * onRefresh resets to page 1 and onLoadMore advances the page, and both reuse getPlace.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.MyPlaceAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.PlaceOrder;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.place.PlaceOrderDetailActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPlaceFinishedActivity extends BaseActivity implements AdapterView.OnItemClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener{

	private CustomListView clvPlace;
	private MyPlaceAdapter mAdapter;
	private List<PlaceOrder> list = new ArrayList<PlaceOrder>();
	private Teacher teacher;
	private String teacherId;
	/**
	 * One-based page index sent to the server. Page 1 replaces the list and later pages append to
	 * it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_list_layout);
		teacher = (Teacher)CustomSharedPref.getObj(MyPlaceFinishedActivity.this, "teacherBean");
		teacherId = teacher.getTeacherId()+"";
		initView();
		getPlace();
	}

	private void getPlace(){
		String url = URLConfig.BASEADDRESS + "/placeOrder/listPlaceOrdersOfTeacher";
		Map<String,String> map = new HashMap<String, String>();
		map.put("teacherId", teacherId);
		map.put("state", "2");
		map.put("pageNo", pageNo+"");
		map.put("pageSize", pageSize+"");
		VolleyRequest.RequestPost(mContext, url, "listPlaceOrdersOfTeacher", map, new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				loadComplete();
				// A reply containing "errorId" is treated as empty: the label shows 0 and further
				// loading is switched off.
				if(result.contains("errorId")){
					MyPlaceActivity.instance.setNum(0, false);
					clvPlace.onNoLoadMore();
				}else{
					DataPage<PlaceOrder> data = new Gson().fromJson(result, new TypeToken<DataPage<PlaceOrder>>() {}.getType());
					MyPlaceActivity.instance.setNum(data.getTotalCount(), false);
					if (pageNo == 1) {
						list.clear();
					}
					list.addAll(data.getData());
					mAdapter.notifyDataSetChanged();
					// Loading stops once the adapter holds every order. With 23 orders in total
					// and a pageSize of 10, the third page brings the count to 23.
					if (data.getTotalCount() == mAdapter.getCount()) {
						clvPlace.onNoLoadMore();
					}
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				loadComplete();
				// Undoes the increment from onLoadMore, but never goes below the first page.
				if (pageNo > 1) {
					pageNo--;
				}
			}
		});
	}
	
	/**
	 * Both reply paths call this, because the same request serves refresh and load-more, so both
	 * indicators are cleared.
	 */
	private void loadComplete() {
		clvPlace.onRefreshComplete();
		clvPlace.onLoadMoreComplete();
	}


	
	private void initView(){
		
		clvPlace = (CustomListView)findViewById(R.id.clCollect);
		clvPlace.setOnRefreshListener(this);
		clvPlace.setOnLoadListener(this);
		
		// The adapter shares this list instance, so changes made in getPlace show up after
		// notifyDataSetChanged.
		mAdapter = new MyPlaceAdapter(MyPlaceFinishedActivity.this, list);
		clvPlace.setAdapter(mAdapter);
		clvPlace.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is reduced by one before indexing the adapter's list, so position 1
		// maps to the first order.
		PlaceOrder placeOrder = (PlaceOrder) mAdapter.getList().get(position-1);
		Intent intent = new Intent(MyPlaceFinishedActivity.this, PlaceOrderDetailActivity.class);
		intent.putExtra("placeOrder", placeOrder);
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		// pageNo is raised before the request and rolled back if it fails, so a retry asks for
		// the same page.
		pageNo++;
		getPlace();		
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getPlace();			
	}
	
	
}
