/*
 * Shows a paged list of requirements fetched from the server, filtered by course category and
 * minimum student age and sent along with a location and a sort value. Each new query resets
 * pageNo to 1, clears the list shared with mAdapter and calls initData, whose callback appends the
 * page and decides when load-more stops. Categories are fetched once in onCreate and split by
 * initCategory into a level-1 left column, while the right column is rebuilt from level-2 entries
 * when a left item is tapped. The category and age popups write categoryId or minStudentAge and
 * then start a fresh query, and onResume reloads from page 1 each time the screen returns.
 */
package com.bc.ggj.teacher.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.AgeAdapter;
import com.bc.ggj.teacher.adapter.CategoryAdapter;
import com.bc.ggj.teacher.adapter.RequirementAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseCategory;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Requirement;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FindStudentActivity extends BaseActivity implements
		View.OnClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
	/**
	 * Sent as the last URL segment of every list request, so each page asks for at most 10 rows.
	 */
	private static final int PAGE_SIZE = 10;
	private ImageView back;
	private TextView title, right;
	private CustomListView clFindStudent;
	private RequirementAdapter mAdapter;
	/**
	 * The same instance is handed to RequirementAdapter in initView, so clearing or appending here
	 * must be followed by mAdapter.notifyDataSetChanged() to keep the view in step.
	 */
	private List<Requirement> list = new ArrayList<Requirement>();
	private Requirement requirement;

	private LinearLayout llCategory;
	private LinearLayout llAge;
	private TextView tvCategory;
	private TextView tvAge;
	private CategoryAdapter leftAdapter;
	private CategoryAdapter rightAdapter;
	private PopupWindow pwCategory;
	private PopupWindow pwAge;
	private AgeAdapter ageAdapter;
	/**
	 * -99 means no category filter; it matches the id of the "全部" entries built in initCategory
	 * and the left-click handler in showCategory.
	 */
	private int categoryId = -99;
	/**
	 * -99 means no age limit, the value given to the first entry in initAge.
	 */
	private int minStudentAge = -99;
	private int orderBy = 1;
	/**
	 * One-based page index: reset to 1 for every new query and raised only by onLoadMore.
	 */
	private int pageNo = 1;
	private View loadingview;
	private List<CourseCategory> courseCategoryList = new ArrayList<CourseCategory>();
	private List<CourseCategory> courseCategoryLeft = new ArrayList<CourseCategory>();
	private List<CourseCategory> courseCategoryRight = new ArrayList<CourseCategory>();
	private List<StudentAge> ageList = new ArrayList<StudentAge>();
	/**
	 * Read once when the activity is constructed, so later changes to LatXYUtil's fields do not
	 * reach requests from this instance.
	 */
	private double lat = LatXYUtil.Lat;
	private double lng = LatXYUtil.Long;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_student_layout);
		// initView must run before initListener, because llAge and llCategory are only assigned
		// there.
		initView();
		initAge();
		// Asynchronous; until it succeeds the left category column is empty and tapping a category
		// does nothing visible.
		getCourseListCategories();
		initListener();
	}

	private void initAge() {
		// Builds 12 entries: -99 labelled "不限年龄", then ages 2 through 12, because the loop stops
		// before 13.
		ageList.clear();
		StudentAge age = new StudentAge();
		age.setAge(-99);
		age.setAgeString("不限年龄");
		ageList.add(age);
		for (int i = 2; i < 13; i++) {
			StudentAge data = new StudentAge();
			data.setAge(i);
			data.setAgeString(i + "岁及以上");
			ageList.add(data);
		}
	}

	private void initListener() {
		llAge.setOnClickListener(this);
		llCategory.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is where the first page is requested,
		// and coming back from the detail screen refetches from page 1.
		loadingview.setVisibility(View.VISIBLE);
		pageNo = 1;
		list.clear();
		mAdapter.notifyDataSetChanged();
		initData();
	}

	private void initData() {
		// The seven placeholders are filled in order with categoryId, minStudentAge, lat, lng,
		// orderBy, pageNo and PAGE_SIZE; with no filters on page 2 the path ends in
		// /-99/-99/<lat>/<lng>/1/2/10.
		String url = URLConfig.BASEADDRESS
				+ "/requirement/listRequirementsByTeacher/%s/%s/%s/%s/%s/%s/%s";
		VolleyRequest.RequestGet(mContext, String.format(url,
				categoryId + "", minStudentAge + "", lat + "", lng + "",
				orderBy + "", pageNo + "", PAGE_SIZE + ""),
				"listRequirementsByTeacher", new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						loadingview.setVisibility(View.GONE);
						// Both completions are signalled whichever gesture started the request, so
						// the header and footer spinners stop together.
						clFindStudent.onRefreshComplete();
						clFindStudent.onLoadMoreComplete();
						// Any body containing "errorId" is handled as a server error: the list is
						// left as it was and load-more is turned off.
						if (result.contains("errorId")) {
							clFindStudent.onNoLoadMore();
						} else {
							DataPage<Requirement> data = new Gson().fromJson(
									result,
									new TypeToken<DataPage<Requirement>>() {
									}.getType());
							// An empty or missing page means no rows remain, so load-more is
							// disabled.
							if (data.getData() != null
									&& data.getData().size() != 0) {
								list.addAll(data.getData());
								mAdapter.notifyDataSetChanged();
							} else {
								clFindStudent.onNoLoadMore();
							}
							// For example, with totalCount 23 the third page brings the adapter to
							// 23 rows and load-more is turned off.
							if (data.getTotalCount() == mAdapter.getCount()) {
								clFindStudent.onNoLoadMore();
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						// A failed request also disables load-more; pulling to refresh starts
						// again from page 1.
						clFindStudent.onRefreshComplete();
						clFindStudent.onLoadMoreComplete();
						clFindStudent.onNoLoadMore();
					}
				});
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("查找生源");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		clFindStudent = (CustomListView) findViewById(R.id.clFindStudent);
		clFindStudent.setOnRefreshListener(this);
		clFindStudent.setOnLoadListener(this);
		clFindStudent.setOnItemClickListener(this);
		mAdapter = new RequirementAdapter(this, list);
		clFindStudent.setAdapter(mAdapter);

		llCategory = (LinearLayout) findViewById(R.id.llCategory);
		tvCategory = (TextView) findViewById(R.id.tvCategory);
		llAge = (LinearLayout) findViewById(R.id.llAge);
		tvAge = (TextView) findViewById(R.id.tvAge);
		loadingview = findViewById(R.id.loading_view);
		loadingview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view position is one ahead of the adapter list, so position 1 maps to index 0.
		// The Requirement is passed under "requirement", the key FindStudentInfoActivity reads.
		Requirement data = (Requirement) mAdapter.getList().get(position - 1);
		Intent intent = new Intent(this, FindStudentInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("requirement", data);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void onLoadMore() {
		// The list is not cleared, so the next page is appended after the rows already shown.
		pageNo++;
		initData();
	}

	public void onRefresh() {
		pageNo = 1;
		list.clear();
		mAdapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.llCategory:// 课程类别
			showCategory();
			break;
		case R.id.llAge:// 学生年龄
			showAgePop();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call inflates a new view, two new adapters and a new PopupWindow. The adapters wrap
	 * courseCategoryLeft and courseCategoryRight directly, so editing those lists and notifying
	 * the adapter redraws the columns.
	 */
	private void showCategory() {
		View category = LayoutInflater.from(this).inflate(
				R.layout.category_popup_layout, null);
		ListView lvLeft = (ListView) category.findViewById(R.id.lvleft);
		leftAdapter = new CategoryAdapter(this, courseCategoryLeft);
		lvLeft.setAdapter(leftAdapter);
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (courseCategoryLeft.size() > 0) {
					courseCategoryRight.clear();
					int leftid = courseCategoryLeft.get(position)
							.getCourseCategoryId();
					// For a real parent id the right column becomes a synthetic "全部<name>" entry
					// that carries the parent's own id, followed by its children. A left item with
					// id 5 yields "全部…"(5) plus every level-2 category whose parent id is 5.
					if (leftid != -99) {
						CourseCategory data = new CourseCategory();
						data.setCourseCategoryId(leftid);
						data.setCategoryName("全部"
								+ courseCategoryLeft.get(position)
										.getCategoryName());
						courseCategoryRight.add(data);
						for (CourseCategory i : courseCategoryList) {
							if (i.getCategoryLevel() == 2) {
								// get_parentId returns a reference type, and comparing it with the
								// int leftid unboxes it, so null must be excluded first.
								if (i.get_parentId() != null) {
									if (i.get_parentId() == leftid) {
										courseCategoryRight.add(i);
									}
								}
							}
						}
						rightAdapter.notifyDataSetChanged();
					} else {
						CourseCategory category = new CourseCategory();
						category.setCourseCategoryId(-99);
						category.setCategoryName("全部类型");
						courseCategoryRight.add(category);
						rightAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		ListView lvRight = (ListView) category.findViewById(R.id.lvright);
		rightAdapter = new CategoryAdapter(this, courseCategoryRight);
		lvRight.setAdapter(rightAdapter);
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvCategory.setText(rightAdapter.getDatalist().get(position)
						.getCategoryName());
				// The chosen right entry's id becomes the filter, either a level-2 id or the
				// parent id from the synthetic "全部…" entry.
				categoryId = rightAdapter.getDatalist().get(position)
						.getCourseCategoryId();
				tvCategory.setTextColor(Color.parseColor("#3366ff"));
				pageNo = 1;
				list.clear();
				mAdapter.notifyDataSetChanged();
				initData();
				categoryDismiss();
			}
		});

		View vCancel = category.findViewById(R.id.vCancel);
		vCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				categoryDismiss();
			}
		});
		// Full-screen and focusable; the non-null background lets outside touches and back presses
		// close it on older platform versions.
		pwCategory = new PopupWindow(category, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		pwCategory.setBackgroundDrawable(new BitmapDrawable());
		pwCategory.showAsDropDown(llCategory);
	}

	/**
	 * 显示年龄的PopupWindow
	 */
	private void showAgePop() {
		// Built fresh on each call like the category popup, over the shared ageList from initAge.
		View age = LayoutInflater.from(this).inflate(
				R.layout.age_popup_layout, null);
		ListView lvAge = (ListView) age.findViewById(R.id.lvAge);
		ageAdapter = new AgeAdapter(this, ageList);
		lvAge.setAdapter(ageAdapter);
		lvAge.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvAge.setText(ageAdapter.getList().get(position).getAgeString());
				tvAge.setTextColor(Color.parseColor("#3366ff"));
				// Picking "不限年龄" stores -99 and removes the age filter from the next request.
				minStudentAge = ageAdapter.getList().get(position).getAge();
				pageNo = 1;
				list.clear();
				mAdapter.notifyDataSetChanged();
				initData();
				ageDismiss();
			}
		});
		View vcancel = age.findViewById(R.id.vCancel);
		vcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ageDismiss();
			}
		});
		pwAge = new PopupWindow(age, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		pwAge.setBackgroundDrawable(new BitmapDrawable());
		pwAge.showAsDropDown(llAge);
	}

	/**
	 * 课程类别PopupWindow的消失事件
	 */
	private void categoryDismiss() {
		// Setting the field to null makes repeated calls harmless; the next showCategory builds a
		// new window anyway.
		if (pwCategory != null) {
			pwCategory.dismiss();
			pwCategory = null;
		}
	}

	/**
	 * 年龄PopupWindow的消失事件
	 */
	private void ageDismiss() {
		if (pwAge != null) {
			pwAge.dismiss();
			pwAge = null;
		}
	}

	/**
	 * 课程类别接口回调
	 */
	private void getCourseListCategories() {
		// Requested once from onCreate; on success the full list is replaced and both columns are
		// rebuilt through initCategory.
		String url = URLConfig.BASEADDRESS + "/course/listCategories/";
		VolleyRequest.RequestGet(mContext, url, "listCategories",
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						List<CourseCategory> tempList = new Gson().fromJson(
								result,
								new TypeToken<List<CourseCategory>>() {
								}.getType());
						courseCategoryList.clear();
						courseCategoryList.addAll(tempList);
						initCategory();
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtil.showShort(FindStudentActivity.this,
								"服务器异常");
					}
				});
	}

	/**
	 * 初始化类型
	 */
	protected void initCategory() {
		// The same "全部" object (id -99) opens both columns; the left column then gets each level-1
		// category, and level-2 entries reach the right column only when a left item is tapped.
		courseCategoryLeft.clear();
		courseCategoryRight.clear();
		CourseCategory category = new CourseCategory();
		category.setCourseCategoryId(-99);
		category.setCategoryName("全部");
		courseCategoryLeft.add(category);
		courseCategoryRight.add(category);
		for (CourseCategory i : courseCategoryList) {
			if (i.getCategoryLevel() == 1) {
				courseCategoryLeft.add(i);
			}
		}
	}

	/**
	 * 学生年龄
	 */
	public class StudentAge {
		/**
		 * Value sent as minStudentAge, with -99 meaning no limit; ageString is the label shown in
		 * the popup and in tvAge.
		 */
		private int age;
		private String ageString;

		public String getAgeString() {
			return ageString;
		}

		public void setAgeString(String ageString) {
			this.ageString = ageString;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}
	}
}
