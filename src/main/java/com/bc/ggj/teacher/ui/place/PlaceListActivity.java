/*
 * Shows a paged list of venues loaded from the server and lets the user narrow it by category,
 * size and keyword. onCreate binds the views, then requests the category list and the first page.
 * getPlaceList builds its POST parameters from the shared filter fields placeCategoryId, placeSize
 * and key. Each popup changes one of those fields and calls onRefresh, which resets pageNo to 1,
 * while scrolling to the end advances pageNo. agencyPlaceList is the same list the list adapter
 * displays, so it is changed in place and the adapter is then notified.
 */
package com.bc.ggj.teacher.ui.place;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.PlaceCategorySelectAdapter;
import com.bc.ggj.teacher.adapter.PlaceSearchAdapter;
import com.bc.ggj.teacher.adapter.PlaceSizeAdapter;
import com.bc.ggj.teacher.adapter.SearchAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.PlaceCategory;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.bc.ggj.teacher.util.SharedPrefUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.bc.ggj.teacher.widget.CustomListView.OnLoadMoreListener;
import com.bc.ggj.teacher.widget.CustomListView.OnRefreshListener;
import com.bc.ggj.teacher.widget.TeacherSearchPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场地列表页面
 */
public class PlaceListActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
	ImageView ivBack;
	EditText etSearch;
	Button btnSearch;

	private LinearLayout llLeft, llRight;// 左右布局
	private TextView tvLeft, tvRight;
	View line;

	private CustomListView clvPlace;// 场馆列表
	private PlaceSearchAdapter placeSearchAdapter;// 场馆列表适配器
	private List<AgencyPlace> agencyPlaceList = new ArrayList<AgencyPlace>();// 场馆列表数据
	/**
	 * Sent as orderBy on every list request; nothing in this class changes it.
	 */
	private int orderBy = 3; // 排序方式
	/**
	 * One-based page to request next; onRefresh resets it to 1 and loadMoreData increments it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	/**
	 * Server-reported total, used by loadMoreData to work out how many pages exist.
	 */
	private int totalCount = 0;// 数据总条数
	private View loadingView;// 旋转进度条

	private PopupWindow popupWindowSize;// 条件搜索
	private PopupWindow popupWindowType;// 条件搜索

	PlaceSizeAdapter placeSizeAdapter;
	SearchAdapter searchAdapter;// 搜索历史适配器
	private int placeSize = 0; // 场地大小筛选，对应 stringList 的下标，0 代表不限
	private int placeCategoryId = 0;// "场地类型编号",
	List<PlaceCategory> placeCategoryList = new ArrayList<PlaceCategory>();// 场地类型
	private View popupTypeView;
	private View popupSizeView;
	private ListView lvComposite, lvSize;
	private PlaceCategorySelectAdapter placeCategorySelectAdapter;

	private View popupViewSearch;
	private PopupWindow popupWindowSearch;
	ListView search_listview;
	List<String> history = new ArrayList<String>();
	EditText etPopSearch;

	LinearLayout llTop;
	/**
	 * Current keyword filter; an empty value leaves the key parameter out of the request.
	 */
	String key = "";

	private TextView tv_searchinput;
	private TeacherSearchPopup mPop;

	// UI弹层内容-场地大小
	List<String> stringList = new ArrayList<String>(Arrays.asList("不限大小", "20㎡以下", "20~50㎡", "50~100㎡", "100㎡以上"));

	public Context mContext;
	/**
	 * Set to the most recently created instance in onCreate, so other code can reach the live
	 * activity.
	 */
	public static PlaceListActivity instance = null;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_list_layout);

		instance = this;
		mContext = this;

		// Views must be bound before getPlaceList runs, because it immediately uses loadingView
		// and the adapter.
		findView();
		listAllPlaceCategories();// 获取场地分类列表
		getPlaceList();// 获取场地列表

	}

	/**
	 * Fetches the category list once and rebuilds placeCategoryList with a synthetic first entry.
	 * The reply arrives asynchronously, so until it succeeds the list stays empty and tapping the
	 * category tab only shows a toast.
	 */
	private void listAllPlaceCategories() {
		String url = URLConfig.BASEADDRESS + "/agency/listAllPlaceCategories";
		VolleyRequest.RequestGet(mContext, url, "listAllPlaceCategories", new VolleyInterface(mContext, VolleyInterface.mListener,
				VolleyInterface.mErrorListener) {

			public void onMySuccess(String result) {
				@SuppressWarnings("serial")
				List<PlaceCategory> tempList = new Gson().fromJson(result, new TypeToken<List<PlaceCategory>>() {
				}.getType());

				// A null parse result leaves any earlier categories untouched.
				if (tempList != null) {
					if (placeCategoryList != null && !placeCategoryList.isEmpty()) {
						placeCategoryList.clear();
					}

					// 全部类型
					PlaceCategory tempPlateCategory = new PlaceCategory();
					// Id 0 means no category filter, because getPlaceList omits placeCategoryId
					// when it is 0; choosing this entry clears the filter.
					tempPlateCategory.setPlaceCategoryId(0);
					tempPlateCategory.setPlaceCategoryName("全部类型");
					placeCategoryList.add(tempPlateCategory);

					placeCategoryList.addAll(tempList);
				}
			};

			public void onMyError(VolleyError error) {
				ToastUtil.showShort(mContext, "数据加载失败");
			};
		});

	}

	/**
	 * Requests page pageNo with the current filters and merges the reply into agencyPlaceList.
	 * Both outcomes end with loadComplete so the list's refresh and load-more indicators stop.
	 */
	private void getPlaceList() {
		// The full-screen spinner appears only for a first page; later pages rely on the list's
		// own load-more indicator.
		if (pageNo == 1) {
			loadingView.setVisibility(View.VISIBLE);
		}

		String url = URLConfig.BASEADDRESS + "/agency/listAgencyPlacesForTeacher";
		Map<String, String> param = new HashMap<String, String>();
		param.put("coordinateX", LatXYUtil.Lat + "");
		param.put("coordinateY", LatXYUtil.Long + "");
		param.put("orderBy", orderBy + "");
		param.put("pageNo", pageNo + "");
		param.put("pageSize", pageSize + "");

		// Zero-valued filters are left out entirely. Example: picking "20~50㎡" sets placeSize to
		// its index 2, which is sent as placeSize=2, while "不限大小" (index 0) sends nothing.
		if (placeSize != 0) {
			param.put("placeSize", placeSize + "");
		}
		if (placeCategoryId != 0) {
			param.put("placeCategoryId", placeCategoryId + "");
		}
		if (!StringUtil.isEmpty(key)) {
			param.put("key", key);
		}
		VolleyRequest.RequestPost(mContext, url, "listAgencyPlacesForTeacher", param, new VolleyInterface(mContext,
				VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			public void onMySuccess(String result) {
				Log.e("wk", result);
				// A reply containing "errorId" is parsed as an error object instead of a data
				// page; only errorId -99 gets a message, but every error stops further load-more.
				if (result.contains("errorId")) {
					com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result, com.bc.ggj.teacher.model.Error.class);
					if (error.getErrorId().equals("-99")) {
						ToastUtil.showShort(mContext, "服务器未知异常");
					}
					loadComplete();
					clvPlace.onNoLoadMore();
					loadingView.setVisibility(View.GONE);
				} else {

					@SuppressWarnings("serial")
					DataPage<AgencyPlace> temp = new Gson().fromJson(result, new TypeToken<DataPage<AgencyPlace>>() {
					}.getType());
					// An empty page means nothing is left, so load-more is switched off.
					if (temp.getData() == null || temp.getData().size() == 0) {
						clvPlace.onNoLoadMore();
					}
					List<AgencyPlace> tempAgencyPlaces = temp.getData();
					totalCount = temp.getTotalCount();
					// On a first page the old rows are dropped before appending, so a refresh or a
					// new filter replaces the list rather than extending it.
					if (pageNo == 1) {
						agencyPlaceList.clear();
					}

					if (tempAgencyPlaces != null) {
						agencyPlaceList.addAll(tempAgencyPlaces);
					}

					// Once the adapter shows as many rows as the server total, further load-more
					// is disabled.
					if (temp.getTotalCount() == placeSearchAdapter.getCount()) {
						clvPlace.onNoLoadMore();
					}

					placeSearchAdapter.notifyDataSetChanged();
					loadingView.setVisibility(View.GONE);
					loadComplete();
				}
			};

			public void onMyError(VolleyError error) {
				loadComplete();
				clvPlace.onNoLoadMore();
				loadingView.setVisibility(View.GONE);
			};
		});

	}

	public void findView() {
		llTop = (LinearLayout) findViewById(R.id.llTop);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.etSearch);
		etSearch.setOnClickListener(this);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		llRight = (LinearLayout) findViewById(R.id.llRight);
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvRight = (TextView) findViewById(R.id.tvRight);
		llLeft.setOnClickListener(this);
		llRight.setOnClickListener(this);

		line = (View) findViewById(R.id.line);

		loadingView = findViewById(R.id.loading_view);// 网络加载图
		clvPlace = (CustomListView) findViewById(R.id.clvPlace);
		// The adapter is given agencyPlaceList itself, which is why getPlaceList edits that list
		// and then calls notifyDataSetChanged.
		placeSearchAdapter = new PlaceSearchAdapter(this, agencyPlaceList);
		clvPlace.setAdapter(placeSearchAdapter);

		clvPlace.setOnItemClickListener(this);
		clvPlace.setOnRefreshListener(this);
		clvPlace.setOnLoadListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;

		// Tapping the search field resets both filter tabs to the unselected colour and opens the
		// search popup pre-filled with the current text.
		case R.id.etSearch:
			tvLeft.setTextColor(Color.parseColor("#232323"));
			tvRight.setTextColor(Color.parseColor("#232323"));

			initPopSearch(etSearch.getText().toString().trim());
			break;

		
		case R.id.llLeft:
			// Categories load asynchronously, so an empty list here means the request has not
			// succeeded yet.
			if (placeCategoryList == null || placeCategoryList.size() <= 0) {
				ToastUtil.showShort(mContext, "暂无分类数据");
			} else {
				initPopType();
			}
			break;

		case R.id.llRight:

			if (stringList == null || stringList.size() <= 0) {
				ToastUtil.showShort(mContext, "暂无分类数据");
			} else {
				initPopSize();
			}
			break;

		default:
			break;
		}
	}

	
	   @Override 
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Result code 100 is the success code for both request codes handled here.
	        if (requestCode == 1 && resultCode == 100) {
	        	Bundle getdata = data.getBundleExtra("data");
				 mPop.updateType(getdata.getString("name"),getdata.getString("id"));
	        }
	        // A returned keyword becomes the active key filter and triggers a reload from the
	        // first page.
	        if (requestCode == 2 && resultCode==100 && data != null) {
		    	   String searchinfo = data.getStringExtra("key");
		    	   key = searchinfo;
		  		   tv_searchinput.setText(searchinfo);
		    	   onRefresh();
		    }
	    }

	
	
	/**
	 * Builds a fresh search popup on every call, listing the history stored in preferences as one
	 * comma-joined string.
	 */
	private void initPopSearch(final String tempKeyword) {
		if (popupViewSearch != null) {
			popupViewSearch = null;
		}
		popupViewSearch = LayoutInflater.from(this).inflate(R.layout.pop_place_search_layout, null);

		// The popup's back arrow closes the whole activity, not just the popup.
		popupViewSearch.findViewById(R.id.ivBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The split array is captured by the search button handler below, so its duplicate check
		// sees the history as it was when the popup opened.
		final String[] tempSearchs = SharedPrefUtil.getPlaceSearchHistory(mContext).split(",");
		history = Arrays.asList(tempSearchs);

		search_listview = (ListView) popupViewSearch.findViewById(R.id.lvHistory);
		searchAdapter = new SearchAdapter(this, history);
		search_listview.setAdapter(searchAdapter);

		search_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Picking a history entry makes it the keyword and reloads the first page without
				// changing the stored history.
				key = searchAdapter.getItem(position).toString();
				etSearch.setText(key);
				onRefresh();
				if (popupWindowSearch != null) {
					popupWindowSearch.dismiss();
				}
			}
		});// 历史搜索的点击事件

		etPopSearch = (EditText) popupViewSearch.findViewById(R.id.etSearch);
		etPopSearch.setText(tempKeyword);
		popupViewSearch.findViewById(R.id.btnSearch).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				key = etPopSearch.getText().toString().trim();

				etSearch.setText(key);
				etSearch.setSelection(key.length());

				// Only the first six stored entries are checked. If the keyword is not among them
				// it is prepended: history "a,b" plus keyword "c" is saved as "c,a,b".
				boolean hasSame = false;
				String tempsearch = SharedPrefUtil.getPlaceSearchHistory(mContext);
				int nearlength = tempSearchs.length <= 6 ? tempSearchs.length : 6;
				for (int i = 0; i < nearlength; i++) {
					if (tempSearchs[i].equals(key)) {
						hasSame = true;
						break;
					}
				}

				if (!hasSame) {
					tempsearch = key + "," + tempsearch;
					SharedPrefUtil.setPlaceSearchHistory(mContext, tempsearch);

				}

				onRefresh();

				if (popupWindowSearch != null) {
					popupWindowSearch.dismiss();
				}
			}
		});
		popupViewSearch.findViewById(R.id.tvClear).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empties the stored history and closes the popup.
				SharedPrefUtil.setPlaceSearchHistory(mContext, "");
				String[] tempSearchs = SharedPrefUtil.getPlaceSearchHistory(mContext).split(",");
				history = Arrays.asList(tempSearchs);
				searchAdapter.notifyDataSetChanged();
				if (popupWindowSearch != null) {
					popupWindowSearch.dismiss();
				}
			}
		});
		popupViewSearch.findViewById(R.id.vCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindowSearch != null) {
					popupWindowSearch.dismiss();
				}
			}
		});

		// Focusable window; a background drawable is set so touches outside it can dismiss it.
		popupWindowSearch = new PopupWindow(popupViewSearch, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindowSearch.setOutsideTouchable(true);
		popupWindowSearch.setTouchable(true);
		popupWindowSearch.setBackgroundDrawable(new BitmapDrawable());
		// Anchored at the top of the screen through the line view, covering the header area.
		popupWindowSearch.showAtLocation(line, Gravity.TOP, 0, 0);
	}

	public void NoloadMore() {
		clvPlace.onNoLoadMore();
	}

	/**
	 * Derives page counts from item counts assuming 10 items per page, matching pageSize. Example:
	 * 25 loaded rows give currentPage 3 and a total of 42 gives totalPage 5; since 3 + 1 <= 5 the
	 * next page is requested, otherwise load-more is turned off.
	 */
	protected void loadMoreData() {
		int currentPage = agencyPlaceList.size() / 10 + ((agencyPlaceList.size() % 10 > 0) ? 1 : 0);
		int totalPage = totalCount / 10 + ((totalCount % 10 > 0) ? 1 : 0);

		if (currentPage + 1 <= totalPage) {
			pageNo = pageNo + 1;
			getPlaceList();
		} else {
			clvPlace.onNoLoadMore();
		}

	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getPlaceList();
	}

	@Override
	public void onLoadMore() {
		loadMoreData();
	}

	/**
	 * Ends both list indicators, because a single reply may answer either a pull-to-refresh or a
	 * load-more.
	 */
	public void loadComplete() {
		clvPlace.onLoadMoreComplete();
		clvPlace.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

		Intent intent = new Intent(mContext, PlaceDetailActivity.class);
		intent.putExtra("placeId", agencyPlaceList.get(position - 1).getPlaceId());
		Log.e("wk", agencyPlaceList.get(position - 1).getPlaceId() + "");

		startActivity(intent);
	}

	/**
	 * Rebuilds the category popup on every open so it reflects the current placeCategoryList.
	 */
	private void initPopType() {
		if (popupTypeView != null) {
			popupTypeView = null;
		}
		popupTypeView = LayoutInflater.from(this).inflate(R.layout.pop_type_layout, null);
		lvComposite = (ListView) popupTypeView.findViewById(R.id.lvComposite);
		placeCategorySelectAdapter = new PlaceCategorySelectAdapter(this, placeCategoryList);
		lvComposite.setAdapter(placeCategorySelectAdapter);

		lvComposite.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Popup rows line up with placeCategoryList, so the row index gives the category
				// directly; its id becomes the filter and the tab turns blue.
				PlaceCategory placeCategory = placeCategoryList.get(position);
				tvLeft.setText(placeCategory.getPlaceCategoryName());
				placeCategoryId = placeCategory.getPlaceCategoryId();

				tvLeft.setTextColor(Color.parseColor("#639fe5"));
				tvRight.setTextColor(Color.parseColor("#232323"));

				// Reload with the new category before closing the popup.
				onRefresh();
				if (popupWindowType != null) {
					popupWindowType.dismiss();
				}
			}
		});

		View vCancel = popupTypeView.findViewById(R.id.vCancel);
		vCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindowType != null) {
					popupWindowType.dismiss();
				}
			}
		});
		popupWindowType = new PopupWindow(popupTypeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindowType.setOutsideTouchable(true);
		popupWindowType.setTouchable(true);
		popupWindowType.setBackgroundDrawable(new BitmapDrawable());
		// Dropped down below the line view, just under the filter tabs.
		popupWindowType.showAsDropDown(line);
	}

	/**
	 * Rebuilds the size popup on every open from the fixed stringList labels.
	 */
	private void initPopSize() {
		if (popupSizeView != null) {
			popupSizeView = null;
		}
		popupSizeView = LayoutInflater.from(mContext).inflate(R.layout.pop_size_layout, null);
		lvSize = (ListView) popupSizeView.findViewById(R.id.lvSize);
		placeSizeAdapter = new PlaceSizeAdapter(this, stringList);
		lvSize.setAdapter(placeSizeAdapter);

		lvSize.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				tvRight.setText(stringList.get(position));
				// The row index itself is the size filter, so the label order in stringList must
				// match what the server expects for placeSize.
				placeSize = position;
				tvRight.setTextColor(Color.parseColor("#639fe5"));
				tvLeft.setTextColor(Color.parseColor("#232323"));
				onRefresh();
				if (popupWindowSize != null) {
					popupWindowSize.dismiss();
				}
			}
		});

		popupSizeView.findViewById(R.id.vCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindowSize != null) {
					popupWindowSize.dismiss();
				}
			}
		});
		popupWindowSize = new PopupWindow(popupSizeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindowSize.setOutsideTouchable(true);
		popupWindowSize.setTouchable(true);
		popupWindowSize.setBackgroundDrawable(new BitmapDrawable());
		// Shown below the same anchor as the category popup.
		popupWindowSize.showAsDropDown(line);
	}

}
