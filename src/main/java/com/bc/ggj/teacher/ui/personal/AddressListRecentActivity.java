/*
 * Pages through the teacher's contacted parents from "/teacher/listConactParents", ten at a time,
 * appending each page to one list that the adapter displays. onLoadMore raises pageNo before it
 * fetches. onRefresh resets to page 1 and empties the list first. Tapping a row opens ChatActivity
 * for that parent.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.AddressListAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Parent;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AddressListRecentActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener,CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener {
	
	private CustomListView clRecent;
    /**
     * 1-based page index sent in the URL; only onLoadMore and onRefresh change it.
     */
    private int pageNo = 1;
    private AddressListAdapter mAdapter;
    private List<Parent> list = new ArrayList<Parent>();
    private String teacherId;
    private Teacher teacher;//当前老师
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_list_layout);

        teacher = (Teacher) CustomSharedPref.getObj(this,"teacherBean");
        teacherId = teacher.getTeacherId()+"";
        
        initView();
        initParent();
    }
    
    /**
     * 联系人列表
     */
    private void initParent() {
    	// The three path segments are teacherId, pageNo and a fixed page size of 10.
    	String url = URLConfig.BASEADDRESS + "/teacher/listConactParents/%s/%s/%s";
        VolleyRequest.RequestGet(mContext, String.format(url, teacherId,pageNo +"",10+""), "listConactParents", new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Both completion calls run on every response, because the same request serves a
                // refresh and a load-more.
                clRecent.onRefreshComplete();
                clRecent.onLoadMoreComplete();
                // Any body containing "errorId" counts as a failure and only turns off further
                // paging.
                if (result.contains("errorId")) { //异常
                    clRecent.onNoLoadMore();

                } else {

                    DataPage<Parent> temp = new Gson().fromJson(result,new TypeToken<DataPage<Parent>>() {
                    }.getType());
                    if (temp.getData().size() > 0) {
                        list.addAll(temp.getData());
                        mAdapter.notifyDataSetChanged();

                    } else {
                        clRecent.onNoLoadMore();
                    }
                    // Paging stops once the adapter count reaches totalCount. For example, with
                    // totalCount 23 and one row per parent: page 2 leaves 20 rows, so paging
                    // continues; page 3 brings it to 23, so paging stops.
                    if (list.size() == 0 || temp.getTotalCount() <= mAdapter.getCount()) {
                        clRecent.onNoLoadMore();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                clRecent.onRefreshComplete();
                clRecent.onLoadMoreComplete();
                clRecent.onNoLoadMore();
            }
        });
    }
    
    private void initView() {
    	//listview
	    clRecent = (CustomListView) findViewById(R.id.clCollect);
	    clRecent.setOnRefreshListener(this);
	    clRecent.setOnLoadListener(this);
	    clRecent.setOnItemClickListener(this);
    	
        //listview绑定adapter
	    mAdapter = new AddressListAdapter(this, list,false);
	    clRecent.setAdapter(mAdapter);
    }
    
  //联系人点击item事件
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    	// List positions are one ahead of list indexes, so the row at position 1 maps to list
    	// index 0.
    	Parent parentB = (Parent) mAdapter.getList().get(position - 1);
    	
    	String avatar = parentB.getPortrait();//头像
    	if (StringUtil.isEmpty(avatar)) {
    		// Empty portraits are replaced with a fixed default path before they are passed to the
    		// chat screen.
    		avatar = "/default/default.png";
    	}
		
    	//跳转
    	Intent intent = new Intent(this,ChatActivity.class);
		intent.putExtra("userId", parentB.getImUserName());
		intent.putExtra("receiverName", parentB.getRealName());
		intent.putExtra("receiverPortrait", avatar);
		intent.putExtra("chatType", 1);
		startActivity(intent);
	}
    
    //加载更多
    @Override
    public void onLoadMore() {
    	pageNo++;
        initParent();
    }
    
    //刷新
    @Override
    public void onRefresh() {
    	pageNo = 1;
  		// The old rows are cleared and the adapter is notified before the request, so page 1 is
  		// not appended after stale data.
  		list.clear();
  		mAdapter.notifyDataSetChanged();
  		initParent();
    }
}
