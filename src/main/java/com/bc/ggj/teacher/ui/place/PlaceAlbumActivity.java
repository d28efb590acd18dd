/*
 * Shows a place's pictures in a pull-to-refresh grid, loading them from the server one page at a
 * time. placeId comes from the launching intent. getAlbum posts placeId, pageNo and pageSize, then
 * appends each page it gets back to list and tells the adapter. Pulling down resets to page 1 and
 * clears the list. Pulling up moves to the next page. Tapping a picture opens
 * PlaceAlbumInfoActivity with the whole list and the index that was tapped.
 */
package com.bc.ggj.teacher.ui.place;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.PlaceAlbumAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlacePic;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceAlbumActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private TextView title;
	private GridView gvShow;
	private PullToRefreshGridView gvPhoto;
	/**
	 * One-based page number sent with each request; doRefresh sets it back to 1 and doLoad
	 * increments it.
	 */
	private int pageNo = 1;
	private PlaceAlbumAdapter mAdapter;
	private static final int pageSize = 10;
	/**
	 * Replaced in onCreate by the "placeId" intent extra before the first request is sent.
	 */
	private String placeId = "-99";

	/**
	 * Handed to the adapter in initView; getAlbum appends to it and doRefresh clears it, each time
	 * followed by notifyDataSetChanged.
	 */
	private List<AgencyPlacePic> list = new ArrayList<AgencyPlacePic>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_pic_list_layout);
		placeId = getIntent().getStringExtra("placeId");
		initView();
		getAlbum();
	}
	
	/*
	 * 获取场地图片列表
	 */
	private void getAlbum() {
		String url = URLConfig.BASEADDRESS+ "/agency/listPlacePics";
		Map<String, String> map = new HashMap<String, String>();
		map.put("placeId", placeId);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", PlaceAlbumActivity.pageSize+ "");
		
		VolleyRequest.RequestPost(mContext, url,"listPlacePics", map, new VolleyInterface(mContext,VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String json) {
				// Stops the pull indicator before the body is inspected, so it also stops for
				// error or empty responses.
				gvPhoto.onRefreshComplete();
				Log.e("wk", "json===" + json);
				// Any body that contains "errorId" is skipped without a message; only the
				// indicator is reset.
				if (!json.contains("errorId")) {
					// The TypeToken keeps the generic element type, which a plain DataPage.class
					// would lose to erasure.
					DataPage<AgencyPlacePic> data = new Gson().fromJson(json,new TypeToken<DataPage<AgencyPlacePic>>(){}.getType());
					// An empty or missing page leaves the list untouched. For example, with 23
					// pictures and a page size of 10, pages 1, 2 and 3 add 10, 10 and 3 items.
					if(data.getData()!=null&&data.getData().size()>0){
						List<AgencyPlacePic> teacherPic = data.getData();
						list.addAll(teacherPic);
						mAdapter.notifyDataSetChanged();
					}
					data.getTotalCount();
					mAdapter.getCount();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				// Shows a short toast and stops the pull indicator; the list keeps whatever it
				// already held.
				ToastUtil.showShort(mContext, "数据加载失败");
				gvPhoto.onRefreshComplete();
			}
		});
	}
	
	private void initView() {
		title=(TextView) findViewById(R.id.title);
		title.setText("机构图片");
		gvPhoto = (PullToRefreshGridView) findViewById(R.id.gvPhoto);
		mAdapter = new PlaceAlbumAdapter(PlaceAlbumActivity.this, list);
		gvPhoto.setAdapter(mAdapter);
		gvPhoto.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				doRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				doLoad();
			}
		});
		gvPhoto.setOnItemClickListener(this);
		
	}
	
	/**
	 * 加载更多
	 */
	protected void doLoad() {
		// Advances the page before fetching, so new results are appended after the existing ones.
		pageNo += 1;
		getAlbum();
	}

	/**
	 * 刷新数据
	 */
	protected void doRefresh() {
		// Clears the list and notifies the adapter before the request, so the grid empties at once
		// instead of waiting for the response.
		pageNo = 1;
		list.clear();
		mAdapter.notifyDataSetChanged();
		getAlbum();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(PlaceAlbumActivity.this, PlaceAlbumInfoActivity.class);
		// The cast works because list is built as an ArrayList; each AgencyPlacePic must also be
		// serializable for the extra to be delivered.
		intent.putExtra("AgencyPlacePic", (Serializable) list);
		intent.putExtra("imageposition", position);
		startActivity(intent);
	}

}
