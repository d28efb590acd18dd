/*
 * Shows a teacher's orders in a paged pull-to-refresh list with three tabs (all, in progress,
 * ended) and a count for each tab. onCreate reads the cached teacher. initView then wires the list
 * and tabs, requests the counts through loadStateTask and loads page one of all orders through
 * initOrderData. Tab clicks and the list's refresh and load-more callbacks share pageNo, state and
 * orderList: state picks the loader in loadSelectedTab, whichever loader runs reads pageNo, and
 * every loader appends its page to orderList, which backs mAdapter. So pageNo and orderList must
 * be reset before a page-one load, and state must be set before later refresh or load-more calls.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.OrderAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseNumStat;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.ListOrder;
import com.bc.ggj.teacher.model.Order;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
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

/**
 * 课程页面
 */
public class OrderDemoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,CustomListView.OnLoadMoreListener,CustomListView.OnRefreshListener {
	/**主监听listView*/
	private CustomListView clvOrder;
	/**
	 * pageNo is the 1-based page the next load asks for; totalNum is overwritten with the server's
	 * total count by each successful initOrderData call.
	 */
	private int pageNo = 1,totalNum=0;
	private static final int pageSize = 10;
	/**
	 * Backing list shared with mAdapter; every loader only appends to it, so callers clear it
	 * before reloading from page one.
	 */
	private List<Order> orderList = new ArrayList<Order>();
	private OrderAdapter mAdapter;
	private boolean isRefreshing = false;
	/**
	 * Selected tab: 1 is in progress, 2 is ended, and any other value is all orders;
	 * loadSelectedTab routes on it.
	 */
	private int state =0;
	private ImageView back;
	TextView right,title;
	private String teacherId;
	Teacher teacher;
	private RelativeLayout rl_whole,rl_lesson,rl_finish;
	private ImageView iv_whole,iv_lesson,iv_finish;
	private TextView order_tv;
	/**
	 * Sent as classType with both POST requests, the counts and the all-orders list.
	 */
	private int classType = 2;
	private TextView tvOrderAll;
	private TextView tv_lessoning,tv_finishing;
	private ImageView dot_red1;
	private View loadingView;
	private LayoutInflater inflater;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_class_layout);
		// Expects a Teacher stored under teacherBean before this screen opens; its id is kept as a
		// string for every request.
		teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
		teacherId = teacher.getTeacherId()+"";
		initView();
	}
	private void initView() {

		
		
		rl_whole = (RelativeLayout) findViewById(R.id.order_whole_ll);
		rl_lesson = (RelativeLayout) findViewById(R.id.order_lessoning_ll);
		rl_finish = (RelativeLayout) findViewById(R.id.order_finish_ll);
		iv_whole = (ImageView) findViewById(R.id.order_whole_iv);
		iv_lesson = (ImageView) findViewById(R.id.order_lessoning_iv);
		iv_finish = (ImageView) findViewById(R.id.order_finish_iv);
		loadingView=findViewById(R.id.loading_view);
		
		

		dot_red1=(ImageView)findViewById(R.id.dot_red_shangke);
		tvOrderAll=(TextView)findViewById(R.id.tvOrderAll);
		tv_lessoning=(TextView)findViewById(R.id.order_tv_lessoning);
		tv_finishing=(TextView)findViewById(R.id.order_tv_finishing);
		
		order_tv = (TextView) findViewById(R.id.order_tv);
		loadingView.setVisibility(View.VISIBLE);
		
		clvOrder = (CustomListView) findViewById(R.id.clvOrder);
		mAdapter = new OrderAdapter(this, orderList);
		clvOrder.setAdapter(mAdapter);
		clvOrder.setOnRefreshListener(this);
		clvOrder.setOnLoadListener(this);
		clvOrder.setOnItemClickListener(this);
		rl_whole.setOnClickListener(this);
		rl_lesson.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
		// The all tab starts selected, matching the initOrderData load that initView starts.
		iv_whole.setVisibility(View.VISIBLE);

		loadStateTask();
		//载入课程列表内容
		initOrderData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Each tab case marks its indicator and resets to page one. It records state so later
		// refresh and load-more hit the same tab, then empties the list and shows the loading view
		// before loading.
		case  R.id.order_whole_ll:
			changeStaues(iv_whole,iv_lesson,iv_finish);
			pageNo = 1;
			state = 0;
			orderList.clear();
			mAdapter.notifyDataSetChanged();
			loadingView.setVisibility(View.VISIBLE);
			// The all tab loads here through loadOrderTask (GET), while refresh and load-more on
			// this tab go through initOrderData (POST).
			loadall();

			break;
		case  R.id.order_lessoning_ll:
			changeStaues(iv_lesson,iv_whole,iv_finish);
			pageNo = 1;
			state = 1;
			orderList.clear();
			mAdapter.notifyDataSetChanged();
			loadingView.setVisibility(View.VISIBLE);
			loadlesson();

			break;
		case  R.id.order_finish_ll:
			changeStaues(iv_finish,iv_lesson,iv_whole);
			pageNo = 1;
			state = 2;
			orderList.clear();
			mAdapter.notifyDataSetChanged();
			loadingView.setVisibility(View.VISIBLE);
			loadfinish();

			break;

		default:
			break;
		}
	}
	/** Loads pageNo through the request that matches the selected tab. */
	private void loadSelectedTab() {
		if (state == 1) {
			loadlesson();
		} else if (state == 2) {
			loadfinish();
		} else {
			initOrderData();
		}
	}

	private void loadall() {
		loadingView.setVisibility(View.VISIBLE);
		loadOrderTask();
		
	}
	private void loadlesson() {
		loadingView.setVisibility(View.VISIBLE);
		Orderlesson taskLesson = new Orderlesson();
		taskLesson.execute();
	}
	/**
	 * Fetches one page of in-progress orders off the main thread with the current teacherId and
	 * pageNo, then appends it on the main thread.
	 */
	public class Orderlesson extends AsyncTask<String,Void,Void>{
        private String resultData;
        private ListOrder temp;
        private List<Order> mlist;

		@Override
		protected Void doInBackground(String... arg0) {
			// pageNo is read when the task runs, not when it is created; a null response or null
			// parse result leaves mlist null.
			resultData = GGLAPI.getInstance().getOrderLessoning(teacherId, pageNo, pageSize);
			if (resultData != null) {
				temp = ParseData.parseOrder(resultData);
				if(temp != null){
					mlist = temp.getData();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			isRefreshing = false;
			clvOrder.onRefreshComplete();
			loadingView.setVisibility(View.GONE);
			// A null or empty page shows the order_tv empty-state text; otherwise the rows are
			// appended and that text is hidden.
			if(mlist!= null && mlist.size()>0) {
				orderList.addAll(mlist);
				mAdapter.notifyDataSetChanged();
				order_tv.setVisibility(View.GONE);
			}else{
				order_tv.setVisibility(View.VISIBLE);
			}

		}

	}
	private void loadfinish() {
		loadingView.setVisibility(View.VISIBLE);
		OrderFinish taskFinish = new OrderFinish();
		taskFinish.execute();
	}
	/**
	 * Same flow as Orderlesson, but for ended orders through getOrderFinish.
	 */
	public class OrderFinish extends AsyncTask<String,Void,Void>{
        private String resultData;
        private ListOrder temp;
        private List<Order> mlist;
		@Override
		protected Void doInBackground(String... arg0) {
			resultData = GGLAPI.getInstance().getOrderFinish(teacherId, pageNo, pageSize);
			if (resultData != null) {
				temp = ParseData.parseOrder(resultData);
				if(temp != null){
					mlist = temp.getData();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			isRefreshing = false;
			clvOrder.onRefreshComplete();
			loadingView.setVisibility(View.GONE);
			if(mlist!= null && mlist.size()>0) {
				orderList.addAll(mlist);
				mAdapter.notifyDataSetChanged();
				order_tv.setVisibility(View.GONE);
			}else{
				order_tv.setVisibility(View.VISIBLE);
			}
		}

	}
	/**
	 * Shows the first indicator and hides the other two, so callers pass the selected tab's
	 * indicator first.
	 */
	private void changeStaues(ImageView iv1, ImageView iv2, ImageView iv3) {
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
	}
	
	

	@Override
	public void back(View v){
		finish();
	}

	public void loadStateTask(){
		String url = URLConfig.BASEADDRESS + "/order/getOrderNumStatOfTeacherV2";
		final HashMap<String, String> map = new HashMap<>();
		map.put("teacherId", teacherId+ "");
		map.put("classType",classType + "");
		// Called only from initView in this class, so tab changes and pull-to-refresh do not
		// update the counts.
		VolleyRequest.RequestPost(mContext, url, "getOrderNumStatOfTeacherV2", map, new VolleyInterface(
				mContext, VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				CourseNumStat temp =new Gson().fromJson(result, CourseNumStat.class);
				if(temp!=null){
					int inProgressNum=temp.getInProgressNum();
					int endedNum=temp.getEndedNum();
					// This local shadows the field; the all-tab count is the sum of the other two,
					// e.g. 3 in progress and 5 ended show (8).
					int totalNum=inProgressNum+endedNum;
					// The red dot is only ever made visible here, when at least one order is in
					// progress.
					if(inProgressNum>0) {
						dot_red1.setVisibility(View.VISIBLE);
					}
					tv_lessoning.setText("("+inProgressNum+")");
					tv_finishing.setText("("+endedNum+")");
					tvOrderAll.setText("("+totalNum+")");
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				//数据异常
			}
		});
	}
	/**
	 * 课程列表
	 */
	private void initOrderData(){
		String url = URLConfig.BASEADDRESS + "/order/listAllOrdersOfTeacherV2";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherId);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		map.put("classType", classType + "");
		
		VolleyRequest.RequestPost(mContext, url, "listAllOrdersOfTeacherV2", map, new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				// Both the refresh and the load-more indicators are finished, whichever action
				// started this request.
				clvOrder.onRefreshComplete();
				clvOrder.onLoadMoreComplete();
				loadingView.setVisibility(View.GONE);
				// Any response text containing errorId is treated as a server error, and nothing
				// is appended.
				if(result.contains("errorId")){
					//数据异常
					com.bc.ggj.teacher.base.BaseApplication.showPormpt("数据异常，请重新刷新");
				}else{
					
					ListOrder order =new Gson().fromJson(result, ListOrder.class);
					DataPage<Order> temp = new Gson().fromJson(result, new TypeToken<DataPage<Order>>() {
					}.getType());
					totalNum= temp.getTotalCount();
					// An empty page means nothing further, so load-more is switched off for the
					// list.
					if (temp.getData()!= null && temp.getData().size()>0) {
						orderList.addAll(temp.getData());
						mAdapter.notifyDataSetChanged();
					} else {
						clvOrder.onNoLoadMore();
					}
				}
			}


			@Override
			public void onMyError(VolleyError error) {
				//数据异常
				clvOrder.onRefreshComplete();
				clvOrder.onLoadMoreComplete();
				clvOrder.onNoLoadMore();
				com.bc.ggj.teacher.base.BaseApplication.showPormpt("数据异常，请重新刷新");
			}
		});


	}
	public void loadOrderTask(){
			String url = URLConfig.BASEADDRESS + "/order/listAllOrdersOfTeacher/%s/%s/%s";
			// Older GET endpoint with values in the path, e.g. teacherId 42, pageNo 1 and pageSize
			// 10 give .../listAllOrdersOfTeacher/42/1/10.
			url = String.format(url,teacherId,pageNo,pageSize);
			VolleyRequest.RequestGet(mContext, url, "listAllOrdersOfTeacher", new VolleyInterface(
					mContext, VolleyInterface.mListener,
					VolleyInterface.mErrorListener) {
				@Override
				public void onMySuccess(String result) {
					ListOrder dataBean =new Gson().fromJson(result, ListOrder.class);
					List<Order> mlist = dataBean.getData();
					// Unlike initOrderData, this callback finishes only the refresh indicator, not
					// load-more.
					isRefreshing = false;
					clvOrder.onRefreshComplete();
					loadingView.setVisibility(View.GONE);
					if(mlist!= null && mlist.size()>0) {
						orderList.addAll(mlist);
						mAdapter.notifyDataSetChanged();
						order_tv.setVisibility(View.GONE);
					}else{
						order_tv.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onMyError(VolleyError error) {
				}
			});

	}
	
	/**
	 * 进入课程详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int poisiton,
							long id) {
		// The list position is one ahead of the adapter's list, so position 1 opens item 0.
		Order order = (Order) mAdapter.getList().get(poisiton-1);

		int orderId =order.getOrderId();

		Intent intent = new Intent(this,OrderInfoActivity.class);
		// The order id travels as a string extra.
		intent.putExtra("orderId", orderId+"");
		startActivity(intent);

	}

	/**
	 * 上拉加载数据
	 */
	@Override
	public void onLoadMore() {
		// This loads the next page through the request that matches the selected tab.
		pageNo = pageNo+1;
		// The loader reads pageNo when it builds its request, so the increment must come first;
		// e.g. from pageNo 2 the request asks for page 3.
		loadSelectedTab();


	}

	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onRefresh() {
		// Page one and an empty list come first, because every loader appends rather than
		// replaces.
		pageNo = 1;
		orderList.clear();
		mAdapter.notifyDataSetChanged();
		loadSelectedTab();
	}
}
