/*
 * Shows a teacher's photos in a pull-to-refresh grid, fetched 10 per page for the teacher id read
 * from TeacherActivity's static instance. Pull-down resets to page 1 and clears the shared list,
 * and pull-up advances the page. Each successful response appends to that list, which the adapter
 * displays, and tapping a photo opens a detail activity with the whole list and the tapped
 * position.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.TeacherAlbumAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.TeacherPic;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherAlbumActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	
	private PullToRefreshGridView gvPhoto;
	private TeacherAlbumAdapter mAdapter;
	private String teacherId="-99";
	private int pageNo=1;
	private static final int  pageSize=10;
	private List<TeacherPic> list=new ArrayList<TeacherPic>();
	private GridView gvShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_albun_layout);
		// Relies on TeacherActivity.instance being set, which holds because this activity runs as
		// an embedded page of TeacherActivity.
		teacherId = TeacherActivity.instance.teacherId;
		initView();
		getAlbum();
	}
	
	private void getAlbum() {
		// Path segments are teacherId, page number and page size, e.g. id 7 on page 2 gives
		// /teacher/listTeacherPic/7/2/10.
		String url = URLConfig.BASEADDRESS + "/teacher/listTeacherPic/%s/%s/%s";
		VolleyRequest.RequestGet(mContext, 
				String.format(url, teacherId,pageNo+"",pageSize+""),"listTeacherPic", new VolleyInterface(mContext,
						VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			public void onMySuccess(String result) {
				// Stops the refresh indicator first, so it ends on every success and error path.
				gvPhoto.onRefreshComplete();
                // A body containing "errorId" is ignored, and the list and page number stay as
                // they were.
                if(!result.contains("errorId")){
                	DataPage<TeacherPic> data = new Gson().fromJson(
                			result, new TypeToken<DataPage<TeacherPic>>() {
    						}.getType());

                	// A null or empty page adds nothing, so pulling past the last page leaves the
                	// grid unchanged.
                	if (data.getData() != null && data.getData().size() > 0) {
    					List<TeacherPic> teacherPic = data.getData();
    					
    					list.addAll(teacherPic);
    					mAdapter.notifyDataSetChanged();
    				}
					data.getTotalCount();
					mAdapter.getCount();
                	
                }
			};

			public void onMyError(VolleyError error) {
				gvPhoto.onRefreshComplete();	
			}
		});
		
	}

	private void initView() {
		gvPhoto=(PullToRefreshGridView) findViewById(R.id.gvPhoto);
		mAdapter = new TeacherAlbumAdapter(TeacherAlbumActivity.this, list) ;
		gvPhoto.setAdapter(mAdapter);
		
		gvPhoto.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				doRefresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				doLoad();
			}
		});
		
		gvPhoto.setOnItemClickListener (this);
	}

	protected void doLoad() {
		// The page number advances before the request, and the new page is appended to what is
		// already shown.
		pageNo++;
		getAlbum();

	}

	protected void doRefresh() {
		pageNo=1;
		// Clears the list before the request, so the first page refills it rather than being
		// appended.
		list.clear();
		getAlbum();

	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
	 Intent intent=new Intent(TeacherAlbumActivity.this,TeacherAlbumInfoAcitivity.class);
	 // Passes the whole list, cast to Serializable; its elements must be serializable as well for
	 // the extra to be carried.
	 intent.putExtra("teacherpic", (Serializable)list);
	 intent.putExtra("imageposition", position);
	 startActivity(intent);
	}
}
