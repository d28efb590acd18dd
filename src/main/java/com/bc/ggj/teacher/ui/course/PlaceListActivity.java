/*
 * Lists an agency's rooms page by page, using the "agencyCode" extra from the intent. Each request
 * posts pageNo, pageSize and agencyId, and its reply either replaces the list (page 1) or is
 * appended to it. Pull-to-refresh resets to page 1 and load-more advances the page. Tapping a row
 * opens the detail screen for a result; a confirmed choice is forwarded to this screen's caller,
 * and both screens then close.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.ClassRoomAdapter;
import com.bc.ggj.teacher.adapter.PlaceCategorySelectAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.bc.ggj.teacher.widget.TeacherSearchPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名: PlaceListActivity.java
 * @Description: 机构教室列表
 */
public class PlaceListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {

	/**
	 * Set to the running screen in onCreate so other code can reach it through the class.
	 */
	public static PlaceListActivity instance = null;
	private CustomListView clvPlace;
	private ClassRoomAdapter placeSearchAdapter;
	private List<AgencyPlace> agencyPlaceList = new ArrayList<AgencyPlace>();
	/**
	 * One-based page counter, shared by refresh, which resets it to 1, and load-more, which
	 * increments it before requesting.
	 */
	private int pageNo = 1;// C 当前页 必填
	private int pageSize = 10;// 每页数量 必填
	private int totalCount = 0;
	private String agencyCode = "";
	public Context mContext;
	private TeacherSearchPopup mPop;
	private PlaceCategorySelectAdapter placeCategorySelectAdapter;
	private TextView tvLeft, tvRight;
	private LinearLayout llLeft, llRight;
	Button btnSearch;
	EditText etSearch;
	LinearLayout llTop;
	View line;
	
	ImageView ivBack;
	private TextView tv_searchinput;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classroom_list);
		instance = this;
		mContext = this;
		findView();
		// Read after findView. The value is sent as the agencyId form field on every page request.
		agencyCode = getIntent().getStringExtra("agencyCode");
		getPlaceList();
	}

	private void getPlaceList() {

		String url = URLConfig.BASEADDRESS + "/agency/listPlacesByAgency";

		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");

		map.put("agencyId", agencyCode + "");

		VolleyRequest.RequestPost(mContext, url, "listAgencyPlacesForTeacher",
				map, new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						// Both the load-more and refresh indicators are stopped first, whichever
						// of them triggered this request.
						loadComplete();
						if (result.contains("errorId")) {
							com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result,
									com.bc.ggj.teacher.model.Error.class);
							if (error.getErrorId().equals("-99"))
								ToastUtil.showShort(mContext, "服务器未知异常");
							clvPlace.onNoLoadMore();
						} else {
							DataPage<AgencyPlace> temp = new Gson().fromJson(
									result,
									new TypeToken<DataPage<AgencyPlace>>() {
									}.getType());
							if (temp.getData() == null
									|| temp.getData().size() == 0)
								clvPlace.onNoLoadMore();

							List<AgencyPlace> tempAgencyPlaces = temp.getData();
							// The list is cleared only for page 1, so a refresh replaces the rows
							// while later pages add to them.
							if (pageNo == 1)
								agencyPlaceList.clear();
							if (tempAgencyPlaces != null)
								agencyPlaceList.addAll(tempAgencyPlaces);
							// Paging stops once the adapter's count reaches the server total. For
							// example, a total of 23 with pageSize 10 stops after the third page
							// adds 3 rows, provided the adapter counts the items of
							// agencyPlaceList.
							if (temp.getTotalCount() == placeSearchAdapter
									.getCount()) {
								clvPlace.onNoLoadMore();
							}
							placeSearchAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						loadComplete();
						// After a failure load-more is switched off, but pull-to-refresh still
						// starts again from whatever pageNo holds.
						clvPlace.onNoLoadMore();
					}
				});
	}

	public void findView() {

		initTopBar();
		// centerTV belongs to the top bar, so initTopBar has to run before this line.
		centerTV.setText("机构教室");

		clvPlace = (CustomListView) findViewById(R.id.clvPlace);
		// The adapter wraps agencyPlaceList itself, so later clear and addAll calls plus
		// notifyDataSetChanged update the rows.
		placeSearchAdapter = new ClassRoomAdapter(this, agencyPlaceList);
		clvPlace.setAdapter(placeSearchAdapter);
		clvPlace.setOnItemClickListener(this);
		clvPlace.setOnRefreshListener(this);
		clvPlace.setOnLoadListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivBack:// 返回
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		

		// Code 2333 matches the request made in onItemClick. The chosen place's string id and name
		// are handed to this screen's caller, and this screen then finishes.
		if (requestCode == 2333 && resultCode == RESULT_OK && data != null) {
			Intent result = new Intent();
			result.putExtra("placeId", data.getStringExtra("placeId"));
			result.putExtra("placeName", data.getStringExtra("placeName"));
			setResult(RESULT_OK, result);
			finish();
		}
	}

	public void NoloadMore() {
		clvPlace.onNoLoadMore();
	}

	protected void loadMoreData() {
		// 加载更多
		pageNo++;
		getPlaceList();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// 执行刷新
		getPlaceList();
	}

	@Override
	public void onLoadMore() {
		loadMoreData();
	}

	public void loadComplete() {
		clvPlace.onLoadMoreComplete();
		clvPlace.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, PlaceDetailActivity.class);
		// List positions are offset by one: position 1 maps to index 0 of agencyPlaceList.
		intent.putExtra("placeId", agencyPlaceList.get(position - 1)
				.getPlaceId());
		startActivityForResult(intent, 2333);
	}
}
