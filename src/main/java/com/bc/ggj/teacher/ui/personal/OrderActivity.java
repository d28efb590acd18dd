/*
 * Shows a teacher's orders in one pull-to-refresh list, with three tabs for all, in-progress and
 * finished orders. Tab clicks and pulls set the shared state and pageNo, clear the shared list on
 * a reset, and then call the matching loader. Each loader requests one page by GET, and its
 * callback appends the rows only if the same tab is still selected. A separate POST fills the
 * per-tab counts when the screen opens. Tapping a row opens OrderInfoActivity for that order.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.OrderAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseNumStat;
import com.bc.ggj.teacher.model.ListOrder;
import com.bc.ggj.teacher.model.Order;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单列表
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private RelativeLayout rl_whole, rl_lesson, rl_finish;
	Teacher teacher;

	/**
	 * Rows per page, sent as the last path segment of each list URL after teacherId and pageNo.
	 */
	private static final int pageSize = 10;
	private String teacherId;
	private View loadingView;

	TextView title;
	ImageView back;
	TextView right;
	
	private TextView order_tv;
	private TextView tvOrderAll;
	private TextView tv_lessoning;
	private TextView tv_finishing;
	private ImageView iv_whole, iv_lesson, iv_finish;
	private ImageView dot_red1;

	private PullToRefreshListView order_list;// 全部订单
	/**
	 * A header pull or a tab click resets this to 1, and a footer pull raises it by one. After a
	 * reset, two footer pulls request page 3.
	 */
	private int pageNo = 1;// 当前第几页
	/**
	 * The same list instance is given to OrderAdapter. Clearing or appending here and then calling
	 * notifyDataSetChanged is how the visible rows change.
	 */
	private List<Order> orderList = new ArrayList<Order>();
	private OrderAdapter maAdapter;
	/**
	 * Set when a pull starts a load and cleared by every list callback. A pull that arrives while
	 * it is still set only ends the refresh animation and sends no request.
	 */
	private boolean isRefreshing = false;
	/**
	 * The selected tab: 0 is all, 1 is in progress and 2 is finished. Pulls use it to pick the
	 * loader, and each success callback compares it with its own value to drop replies for a tab
	 * that is no longer shown.
	 */
	private int state = 0;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_fragment);
		// Reads the stored teacher under the "teacherBean" key. Its id, turned into a string, goes
		// into every request below.
		teacher=(Teacher)CustomSharedPref.getObj(this, "teacherBean");
		teacherId=teacher.getTeacherId()+"";
		initTitleBar();
		// initView also starts the first requests, so the title bar and the fields are set up
		// before any callback can use them.
		initView();
	}
	

	@SuppressLint("InflateParams")
	private void initTitleBar() {
		inflater = BaseApplication.getLayoutInflater();
		// Inflated with no parent because it becomes the custom action bar view, which receives
		// its fill-parent layout params on the next call.
		final View actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		getActionBar().setCustomView(actionbarview,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText("订单");
		
		back = (ImageView) actionbarview.findViewById(R.id.back);
		back.setOnClickListener(this);
		
		right = (TextView) actionbarview.findViewById(R.id.illustrate);
		right.setVisibility(View.GONE);
	}

	private void initView() {
		// 默认选中的选项为全部
		rl_whole = (RelativeLayout) findViewById(R.id.order_whole_ll);// 全部订单
		rl_lesson = (RelativeLayout) findViewById(R.id.order_lessoning_ll);// 进行中
		rl_finish = (RelativeLayout) findViewById(R.id.order_finish_ll);// 已完成

		iv_whole = (ImageView) findViewById(R.id.order_whole_iv);
		iv_lesson = (ImageView) findViewById(R.id.order_lessoning_iv);
		iv_finish = (ImageView) findViewById(R.id.order_finish_iv);
		loadingView = findViewById(R.id.loading_view);
		dot_red1 = (ImageView) findViewById(R.id.dot_red_shangke);// 红色的小圆点
		
		tvOrderAll = (TextView) this.findViewById(R.id.tvOrderAll);
		tv_lessoning = (TextView) this.findViewById(R.id.order_tv_lessoning);
		tv_finishing = (TextView) this.findViewById(R.id.order_tv_finishing);
		
		order_tv = (TextView) findViewById(R.id.order_tv);// 没有数据时显示

		// Shown before the first load. Only the list callbacks hide it, while loadOrderState
		// leaves it alone.
		loadingView.setVisibility(View.VISIBLE);
		// 下拉刷新
		order_list = (PullToRefreshListView) findViewById(R.id.order_list_lv);
		order_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A second pull during a load closes the refresh indicator instead of starting a
				// second request.
				if (isRefreshing) {
					isRefreshing = false;
					order_list.onRefreshComplete();
				} else {
					isRefreshing = true;
					// A header pull restarts the current tab from page 1 with an empty list. A
					// footer pull keeps the rows and asks for the next page.
					if (order_list.isHeaderShown()) {
						pageNo = 1;
						orderList.clear();
						maAdapter.notifyDataSetChanged();
					} else if (order_list.isFooterShown()) {
						pageNo++;
					}
					switch (state) {
					case 0:// 全部
						loadall();
						break;
					case 1:// 进行中
						loadlesson();
						break;
					case 2:// 已完成
						loadfinish();
						break;
					default:// 全部
						loadall();
						break;
					}
				}
			}
		});
		// BOTH lets the list be pulled from the top to refresh and from the bottom to page.
		order_list.setMode(PullToRefreshBase.Mode.BOTH);

		maAdapter = new OrderAdapter(this,orderList);
		order_list.setAdapter(maAdapter);
		order_list.setOnItemClickListener(this);

		// 监听事件：切换tab
		rl_whole.setOnClickListener(this);
		rl_lesson.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
		iv_whole.setVisibility(View.VISIBLE);
		// 获取订单个数
		loadOrderState();
		loadOrderTask();
		
	}

	@Override
	public void onClick(View v) {
		// Each tab click moves the indicator, resets to page 1, sets state before the request so
		// stale replies are dropped, and empties the list before loading.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.order_whole_ll:// 全部订单
			changeStaues(iv_whole, iv_lesson, iv_finish);
			pageNo = 1;
			state = 0;
			orderList.clear();
			maAdapter.notifyDataSetChanged();

			loadingView.setVisibility(View.VISIBLE);
			loadOrderTask();
			break;
		case R.id.order_lessoning_ll:// 正在授课
			changeStaues(iv_lesson, iv_whole, iv_finish);
			pageNo = 1;// 每次从头开始
			state = 1;
			orderList.clear();
			maAdapter.notifyDataSetChanged();

			loadingView.setVisibility(View.VISIBLE);
			loadOrderLesson();
			break;
		case R.id.order_finish_ll:// 授课结束
			changeStaues(iv_finish, iv_lesson, iv_whole);
			pageNo = 1;
			state = 2;
			orderList.clear();
			maAdapter.notifyDataSetChanged();
			loadingView.setVisibility(View.VISIBLE);
			loadOrderFinish();
			break;
		default:
			break;
		}
	}

	private void loadall() {
		loadingView.setVisibility(View.VISIBLE);
		loadOrderTask();
	}

	private void loadlesson() {
		loadingView.setVisibility(View.VISIBLE);
		loadOrderLesson();
	}

	private void loadfinish() {
		loadingView.setVisibility(View.VISIBLE);
		loadOrderFinish();
	}

	/**
	 * The first argument is the selected tab's indicator and is shown, while the other two are
	 * hidden.
	 */
	private void changeStaues(ImageView iv1, ImageView iv2, ImageView iv3) {
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
	}

	@Override
	public void back(View v) {
		finish();
	}

	// 加载订单状态请求数据
	public void loadOrderState() {
		String url = URLConfig.BASEADDRESS + "/order/getOrderNumStatOfTeacherV2";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherId+"");
		// The class type is fixed at "2" for the count request.
		map.put("classType", "2");
		VolleyRequest.RequestPost(mContext, url, "getOrderNumStatOfTeacherV2", map,
				new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String json) {
						Gson gson = new Gson();
						CourseNumStat temp = gson.fromJson(json, CourseNumStat.class);
						if (temp != null) {
							int inProgressNum = temp.getInProgressNum();
							int endedNum = temp.getEndedNum();
							// The all-tab count is the sum of the other two: 3 in progress and 5
							// ended show "(8)".
							int totalNum = inProgressNum+endedNum;
							// The red dot is only ever made visible here, when at least one order
							// is in progress.
							if (inProgressNum > 0) {
								dot_red1.setVisibility(View.VISIBLE);
							}
							tv_lessoning.setText("(" + inProgressNum + ")");
							tv_finishing.setText("(" + endedNum + ")");
							tvOrderAll.setText("(" + totalNum + ")");
						}
					}
					@Override
					public void onMyError(VolleyError error) {
					}
					
				});
	}

	// 加载全部订单表
	public void loadOrderTask() {
		// The three placeholders are filled in the order teacherId, pageNo, pageSize, for example
		// .../listAllOrdersOfTeacher/42/1/10.
		String url = URLConfig.BASEADDRESS + "/order/listAllOrdersOfTeacher/%s/%s/%s";
		VolleyRequest.RequestGet(mContext, String.format(url, teacherId, pageNo, pageSize),
				"listAllOrdersOfTeacher",new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String json) {
						// The user switched tabs after this request was sent, so this reply
						// belongs to another list and is ignored.
						if (state != 0) {
							return;
						}
						Gson gson = new Gson();
						ListOrder temp = gson.fromJson(json, ListOrder.class);
						List<Order> mlist = temp.getData();
						// The refresh indicator and the loading view are reset before the rows are
						// checked, so they clear even for an empty page.
						isRefreshing = false;
						order_list.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
						// An empty or missing page shows the no-data text. Rows loaded earlier
						// stay in the list.
						if (mlist != null && mlist.size() > 0) {
							orderList.addAll(mlist);
							maAdapter.notifyDataSetChanged();
							order_tv.setVisibility(View.GONE);
						} else {
							order_tv.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void onMyError(VolleyError error) {
						// On failure only the indicators are reset. The list and pageNo are left
						// unchanged.
						isRefreshing = false;
						order_list.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
					}
					
				});
	}

	// 加载进行中订单
	public void loadOrderLesson() {
		// Same flow as loadOrderTask, but with the in-progress path and a reply guard of state 1.
		String url = URLConfig.BASEADDRESS + "/order/listOrdersInProgressOfTeacher/%s/%s/%s";
		VolleyRequest.RequestGet(mContext, String.format(url, teacherId, pageNo, pageSize),
				"listOrdersInProgressOfTeacher",new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String json) {
						if (state != 1) {
							return;
						}
						Gson gson = new Gson();
						ListOrder dataBean = gson.fromJson(json, ListOrder.class);
						List<Order> mlist = dataBean.getData();
						isRefreshing = false;
						order_list.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
						if (mlist != null && mlist.size() > 0) {
							orderList.addAll(mlist);
							maAdapter.notifyDataSetChanged();
							order_tv.setVisibility(View.GONE);
						} else {
							order_tv.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void onMyError(VolleyError error) {	
						isRefreshing = false;
						order_list.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
					}
				});
	}

	// 加载已结束订单
	public void loadOrderFinish() {
		// Same flow as loadOrderTask, but with the ended-orders path and a reply guard of state 2.
		String url = URLConfig.BASEADDRESS + "/order/listOrdersEndedOfTeacher/%s/%s/%s";
		VolleyRequest.RequestGet(mContext, String.format(url, teacherId, pageNo, pageSize),
				"listOrdersEndedOfTeacher",new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String json) {
						if (state != 2) {
							return;
						}
						Gson gson = new Gson();
						ListOrder dataBean = gson.fromJson(json, ListOrder.class);
						List<Order> mlist = dataBean.getData();
						isRefreshing = false;
						order_list.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
						if (mlist != null && mlist.size() > 0) {
							orderList.addAll(mlist);
							maAdapter.notifyDataSetChanged();
							order_tv.setVisibility(View.GONE);
						} else {
							order_tv.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void onMyError(VolleyError error) {
						isRefreshing = false;
						order_list.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
					}
				});
	}

	// 跳转至订单详情页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int poisiton,
			long id) {
		// The list position counts one row ahead of the adapter data, so position 1 maps to index
		// 0.
		Order order = (Order) maAdapter.getList().get(poisiton - 1);
		int orderId = order.getOrderId();
		Intent intent = new Intent(this,OrderInfoActivity.class);
		// The id is passed as a string extra under "orderId".
		intent.putExtra("orderId", orderId+"");
		startActivity(intent);
	}
}
