/*
 * Shows a paged list of notifications pushed to the teacher, using a pull-to-refresh list that
 * also loads more. The teacher id is read from the application preferences, and page 1 is loaded
 * in onCreate. refash resets the page to 1 and loadmore advances it, both through getListMessage.
 * Its reply replaces the list on page 1 or appends on later pages, and a failed load-more steps
 * the page number back.
 */
package com.bc.ggj.teacher.ui.message;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.PushMsgAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Message;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.PulltoRefashinterface;
import com.bc.ggj.teacher.widget.Pulltorefashandloadmore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息
 * 
 */
public class PushMessageActivity extends BaseActivity implements
		View.OnClickListener,PulltoRefashinterface , AdapterView.OnItemClickListener{

	/** 推送消息列表 */
	Pulltorefashandloadmore msg_list;
	/** 记录pageno */
	private int pageNo = 1;
	/** 消息数据 */
	private List<Message> mList = new ArrayList<Message>();
	SharedPreferences sp;
	/** 教师ID */
	private String parentId;
	/** 布局填充器 */
	private LayoutInflater inflater;
	/** 推送消息适配器 */
	private PushMsgAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_msg);
		sp = BaseApplication.getSharedPreferences();
		// Empty string when no teacher id is stored; the value is still put into the request URL.
		parentId = sp.getString(BaseApplication.TEACHERID, "");

		initView();
		getListMessage();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("消息通知");
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
		mAdapter = new PushMsgAdapter(this);
		msg_list = (Pulltorefashandloadmore) findViewById(R.id.push_msg_lv);
		msg_list.setPulltoRefashinterface(this);
		msg_list.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void loadmore() {
		// The page is advanced before the request, so the callbacks see the page that was asked
		// for.
		pageNo = pageNo+1;
		getListMessage();
	}

	@Override
	public void refash() {
		pageNo = 1;
		getListMessage();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * 获取给教师推送的消息列表
	 */
	public void getListMessage() {
		// Path segments are teacher id, page and a fixed page size of 10, e.g. page 2 becomes
		// .../listMessagesOfTeacher/<id>/2/10.
		String url = URLConfig.BASEADDRESS
				+ "/message/listMessagesOfTeacher/%s/%s/10";
		VolleyRequest.RequestGet(mContext,
				String.format(url, parentId, pageNo), "listMessagesOfTeacher",
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						DataPage<Message> temp = new Gson().fromJson(
								result, new TypeToken<DataPage<Message>>() {
								}.getType());
						// Both the refresh and load-more indicators are ended whichever one
						// started the request.
						msg_list.updatefinish();
						msg_list.loadmorefinish();
						if (temp == null) {
							return;
						}
						if (temp.getData () == null) {
							return;
						}
						// An empty page leaves the shown list unchanged.
						if (temp.getData().size() > 0) {
							// Page 1 replaces the old items, and later pages are appended to the
							// same list.
							if (pageNo == 1) {
								mList.clear();
							}
							mList.addAll(temp.getData());
							mAdapter.setList(mList);
							// The adapter is set again after every non-empty page, with the full
							// accumulated list.
							msg_list.setAdapter(mAdapter);
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						msg_list.updatefinish();
						msg_list.loadmorefinish();
						// Undoes loadmore's increment so the next attempt asks for the same page;
						// page 1 is never lowered.
						if (pageNo > 1) {
							pageNo = pageNo - 1;
						}
					}
				});
	}
}
