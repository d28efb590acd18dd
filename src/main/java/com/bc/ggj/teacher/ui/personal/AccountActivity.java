/*
 * Shows the teacher's balance, the amount still due and a paged list of account flows. On every
 * resume with a network connection, the list is reloaded from page 1 and the balance is fetched
 * again. Server amounts are scaled by 0.01 and shown with two decimals. The withdraw button passes
 * the shown balance text to the withdraw screen unless it is "0.00", and the record item opens
 * AccountRecord.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.AccountAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.TeacherAccount;
import com.bc.ggj.teacher.model.TeacherAccountFlow;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.easemob.util.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的账户
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener,
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
	
	SharedPreferences sp;
	
	/**
	 * Read from the application preferences; an empty string if nothing is stored.
	 */
	private String teacherId;
	
	private LayoutInflater inflater;
	
	private CustomListView lv_account;
	
	TextView tv_money, tv_account, tv_elsemoney;
	
	AccountAdapter mAdapter;
	
	Button btn_tixian;
	
	/** 分页默认显示第一页 */
	private int pageNo = 1;
	/** 每页显示条数 */
	private static final int pageSize = 10;
	
	/**
	 * The same list instance is handed to AccountAdapter, so adding to it and calling
	 * notifyDataSetChanged updates the view.
	 */
	List<TeacherAccountFlow> mTeacherAccountFlowList = new ArrayList<TeacherAccountFlow>(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
		sp = BaseApplication.getSharedPreferences();
		teacherId = sp.getString(BaseApplication.TEACHERID, "");
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("我的账户");
		leftTV.setOnClickListener(this);
		rightTV.setText("提现记录");
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setOnClickListener(this);
		
		
		lv_account = (CustomListView) findViewById(R.id.account_lv);
		lv_account.setOnRefreshListener(this);
		lv_account.setOnLoadListener(this);
		mAdapter = new AccountAdapter(AccountActivity.this, mTeacherAccountFlowList);
		lv_account.setAdapter(mAdapter);
		
		tv_elsemoney = (TextView) findViewById(R.id.act_tv_elsemoney);
		tv_money = (TextView) findViewById(R.id.act_tv_moneys);
		tv_account = (TextView) findViewById(R.id.account_tv);
		btn_tixian = (Button) findViewById(R.id.account_btn_tixian);
		btn_tixian.setOnClickListener(this);
		
	}
	
	/** 
	 * 有网络时刷新账户流水和余额
	 */ 
	@Override
	protected void onResume() {
		super.onResume();
		if (NetUtils.hasNetwork(mContext)) {
			// onRefresh clears the list and requests page 1, and the balance is fetched separately
			// in parallel.
			onRefresh();
			getAccountNum();
		}else {
			ToastUtil.showShort(mContext, "网络不给力，请稍后重试");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.illustrate:
			Intent intent = new Intent(this, AccountRecord.class);
			startActivity(intent);
			break;
		
		case R.id.account_btn_tixian:
			String money = tv_money.getText().toString().trim();
			// Only the exact text "0.00" blocks the withdrawal; "0.50" goes through.
			if ("0.00".equals(money)) {
				BaseApplication.showPormpt("余额不足");
			}else {
				Intent intent2 = new Intent(this, AccountTixianActivity.class);
				intent2.putExtra("money", money);
				startActivity(intent2);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 获取账户余额
	 */
	private void getAccountNum() {
		String url = URLConfig.BASEADDRESS + "/account/getTeacherAccount/%s";
		VolleyRequest.RequestGet(mContext,
				String.format(url, teacherId), "getTeacherAccount",
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						if (result.contains("errorId")) {
							BaseApplication.showPormpt("服务器未知异常");
						}else {
							TeacherAccount data = new Gson().fromJson(result, TeacherAccount.class);
							// US symbols fix '.' as the decimal separator, so the text always has
							// the "0.00" form checked in onClick. For example, 12345 becomes
							// "123.45".
							DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)); 
							tv_money.setText(df.format(data.getAccountBalance() * 0.01) +"");
							// The due amount is converted with intValue before scaling, so any
							// fractional part of it is dropped.
							tv_elsemoney.setText(df.format(data.getDueInAmount().intValue() * 0.01) +"");
						}
						
					}

					// On failure the previously shown amounts stay as they are.
					@Override
					public void onMyError(VolleyError error) {
					}
				});
	}
	

	/**
	 * 获取账户流水的集合
	 */
	private void getAccountFlow() {
		String url = URLConfig.BASEADDRESS + "/account/listTeacherAccountFlows/%s/%s/%s";
		VolleyRequest.RequestGet(mContext,
				String.format(url, teacherId, pageNo, pageSize), "listTeacherAccountFlows",
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						// Both indicators are ended whichever one started the request.
						lv_account.onRefreshComplete();
						lv_account.onLoadMoreComplete();
						// An error reply stops further load-more for this list.
						if (result.contains("errorId")) {
							lv_account.onNoLoadMore();
						} else {
							DataPage<TeacherAccountFlow> data = new Gson().fromJson(result,
									new TypeToken<DataPage<TeacherAccountFlow>>() {}.getType());
							if (data.getData() != null && data.getData().size() > 0) {
								mTeacherAccountFlowList.addAll(data.getData());
								mAdapter.notifyDataSetChanged();
							}
							// Loading stops once the adapter holds the server total. For example,
							// a total of 23 with page size 10 stops after the third page
							// (10+10+3).
							if (data.getTotalCount() == mAdapter.getCount()) {
								lv_account.onNoLoadMore();
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						lv_account.onRefreshComplete();
						lv_account.onLoadMoreComplete();
						// Undoes onLoadMore's increment so a retry asks for the same page.
						if (pageNo > 1) {
							pageNo--;
						}
					}
				});
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		getAccountFlow();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// The list is cleared before the request so page 1 is not appended to the old items.
		mTeacherAccountFlowList.clear();
		mAdapter.notifyDataSetChanged();
		getAccountFlow();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
