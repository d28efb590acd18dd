/*
 * Lets a teacher choose up to five teaching categories from a two-level tree and submit them. The
 * selection is held as two parallel comma-separated strings, names in category and ids in couseId.
 * They are seeded from the cached "teacherBean" teacher, and the tree is fetched from the server.
 * The left list picks a parent, whose children fill the right list. Tapping a right row toggles
 * it, tapping a grid entry removes it, and both paths end in updateGrid and updateRight, so the
 * grid, the right list and the fields share the same strings. Submitting runs ModifyCategoryTask,
 * which saves the ids remotely and then locally.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CategoryGridAdapter;
import com.bc.ggj.teacher.adapter.CategoryLeftAdapter;
import com.bc.ggj.teacher.adapter.CategoryRightAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.ListCategories;
import com.bc.ggj.teacher.model.ListCategoriesChildren;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherCategory;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择授课类别
 */
public class TeacherCategoryActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set to the latest created instance in onCreate, so other code can reach this activity.
	 */
	public static TeacherCategoryActivity instance = null;
	private LayoutInflater inflater;
	
	private GridView gv_category;
	private CategoryGridAdapter gridAdapter;
	private ListView ls_left;
	private ListView ls_right;
	private CategoryLeftAdapter leftAdapter;
	private CategoryRightAdapter rightAdapter;
	
	private List<ListCategories> leftList = new ArrayList<ListCategories>();
	private List<ListCategoriesChildren> rightList = new ArrayList<ListCategoriesChildren>();
	private List<TeacherCategory> gridList = new ArrayList<TeacherCategory>();
	/**
	 * The left-list row currently highlighted, kept so its colours can be reset when another row
	 * is chosen.
	 */
	private View oldselect;
	/**
	 * The name at each comma position pairs with the id at the same position in couseId, so any
	 * removal must drop the same index from both.
	 */
	private String  category ="";
	private String  couseId ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_category);
		instance = this;
		initActionBar();
		initView();
		// initData runs last because it uses both gv_category from initView and gridAdapter from
		// initAdapter.
		initAdapter();
		initData();
	}
	
	/**
	 * 选中更新Grid数据
	 */
	public void updateGrid(String category,String couseId){
		// Strips literal "null" text that appears when a null string was concatenated, so
		// "nullMath" becomes "Math".
		category = category.replace("null", "");
		couseId = couseId.replace("null", "");
		Log.e("wk", category +"="+ couseId);
		this.category = category;
		this.couseId = couseId;
		// Setting the adapter again makes the grid redraw from the new strings.
		gridAdapter.setCategory(null);
		gridAdapter.setCouseId(null);
		gridAdapter.setCategory(category);
		gridAdapter.setCouseId(couseId);
		gv_category.setAdapter(gridAdapter);
	}
	
	/**
	 * 选中更新Right数据
	 */
	public void updateRight(String category,String couseId){
		category = category.replace("null", "");
		couseId = couseId.replace("null", "");
		this.category = category;
		this.couseId = couseId;
		rightAdapter.setCategory(category);
		rightAdapter.setCouseId(couseId);
		// The right list keeps its adapter and only redraws its rows, unlike the grid, which is
		// re-bound.
		rightAdapter.notifyDataSetChanged();
	}
	
	
	
	
	/**
	 * Titles the bar and sends clicks on both side labels to onClick.
	 */
	private void initActionBar() {
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("授课类别");
		rightTV.setText("提交");
		rightTV.setOnClickListener(this);
		leftTV.setOnClickListener(this);
	}
	
	private void initAdapter() {
		gridAdapter = new CategoryGridAdapter(this);
		leftAdapter = new CategoryLeftAdapter(this);
		rightAdapter = new CategoryRightAdapter(this);
	}
	
	private void initData() {
		Teacher teacher = (Teacher) CustomSharedPref.getObj(
				TeacherCategoryActivity.this, "teacherBean");
		// Either value may be null for a teacher with no categories saved.
		category = teacher.getCategoryNames();
		couseId = teacher.getCourseCategoryIds();
		// checkString passes a null through, so the adapter gets null for whichever string is
		// missing.
		if(category!=null || couseId!=null){
			gridAdapter.setCategory(checkString(category));
			gridAdapter.setCouseId(checkString(couseId));
		}
		gv_category.setAdapter(gridAdapter);
		getCategory();
	}

	/**
	 * 去除多余的逗号
	 * @return
	 */
	private String checkString(String str){
		// Drops at most one trailing and one leading comma, e.g. ",A,B," becomes "A,B", but ",,A"
		// only becomes ",A".
		if(str==null){
			return null;
		}
		//结尾判断
		if(str.endsWith(",")){
			str = str.substring(0, str.length()-1);
		}
		//开头判断
		if(str.startsWith(",")){
			str = str.substring(1, str.length());
		}
		return str;
	}

	private String removeAt(String[] parts, int index){
		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before remove;
		// e.g. ["A","B","C"] with index 1 gives "A,C".
		List<String> rest = new ArrayList<String>(Arrays.asList(parts));
		rest.remove(index);
		return TextUtils.join(",", rest);
	}
	/**
	 * 获取分类树
	 */
	private void getCategory(){
		// Loads the category tree and fills the left list with the parents and the right list with
		// the first parent's children.
		String url = URLConfig.BASEADDRESS+"/course/listCategoriesTree/";
		VolleyRequest.RequestGet(mContext, url, "listCategoriesTree", new VolleyInterface(
				mContext, VolleyInterface.mListener,
				VolleyInterface.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				leftList.clear();
				leftList = new Gson().fromJson(result,new TypeToken<List<ListCategories>>(){}.getType());
				leftAdapter.setData(leftList);
				ls_left.setAdapter(leftAdapter);
				
				// Assumes the tree has at least one top-level category, since the first parent's
				// children are shown by default.
				rightList = ((ListCategories) leftAdapter.getData().get(0)).children;
				rightAdapter.setData(rightList);
				// The right adapter gets the current selection with outer commas trimmed, so it
				// can show which children are already chosen.
				rightAdapter.setCategory(checkString(category));
				rightAdapter.setCouseId(checkString(couseId));
				ls_right.setAdapter(rightAdapter);
			}
			
			@Override
			public void onMyError(VolleyError error) {
				
			}
		});
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		gv_category = (GridView) findViewById(R.id.gv_category);
		ls_left = (ListView) findViewById(R.id.ls_cate_left);
		ls_right = (ListView) findViewById(R.id.ls_cate_right);
		
		//选中Grid项,更新Right
		gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the grid adapter's strings, not the activity fields, as the current
				// selection.
				String name = gridAdapter.getCategory();
				String couId = gridAdapter.getCouseId();
				// An empty selection is left as it is. Otherwise the tapped grid entry is removed
				// from both strings: if it is the only entry both become empty; in every other
				// case the entry at the tapped position is removed. Example: "A,B,C"
				// with B tapped becomes "A,C".
				if(name.length()>0){
					String[] category = name.split(",");
					String[] cID = couId.split(",");
					if(name.equals(category[position])){
						name = "";
						couId = "";
					}else{
						name = removeAt(category, position);
						couId = removeAt(cID, position);
					}
				}
				// Both views get the trimmed result, so the grid and the right list show the same
				// selection.
				updateGrid(name.trim(),couId.trim());
				updateRight(name.trim(),couId.trim());
			}
		});
		//选中Left项,更新Right
		ls_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LinearLayout layout =  (LinearLayout) view.findViewById(R.id.mlt_layout);
				View mlt_topview = view.findViewById(R.id.mlt_topview);
				// Resets the colours of the previously highlighted row when a different row is
				// tapped, before highlighting the new one.
				if (oldselect!=view) {
					if (oldselect!=null) {
						LinearLayout mlt_layout =  (LinearLayout) oldselect.findViewById(R.id.mlt_layout);
						TextView mli_name =  (TextView) oldselect.findViewById(R.id.mli_name);
						mlt_layout.setBackgroundColor(getResources().getColor(R.color.noselect));
						mli_name.setTextColor(Color.rgb(50,50,50));
						View topview = oldselect.findViewById(R.id.mlt_topview);
						topview.setBackgroundColor(getResources().getColor(R.color.noselect));
					}
				}
				layout.setBackgroundColor(getResources().getColor(R.color.select));
				mlt_topview.setBackgroundColor(getResources().getColor(R.color.topcolor));
				oldselect = view;
				TextView mli_name =  (TextView) view.findViewById(R.id.mli_name);
				mli_name.setTextColor(Color.rgb(255,152,00));
				
				// Shows the tapped parent's children, marked against the activity's current
				// selection fields.
				rightList = ((ListCategories) leftAdapter.getData().get(position)).children;
				rightAdapter.setData(rightList);
				rightAdapter.setCategory(category);
				rightAdapter.setCouseId(couseId);
				ls_right.setAdapter(rightAdapter);
			}
		});
		//选中Right项,更新Grid
		ls_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the right adapter's strings as the selection; temp is the child row that
				// was tapped.
				ListCategoriesChildren temp = (ListCategoriesChildren) rightAdapter.getData().get(position);
				String category = rightAdapter.getCategory();
				String couseId = rightAdapter.getCouseId();
				ImageView cspsr_flag =  (ImageView) view.findViewById(R.id.cspsr_flag);
				// Unchecking removes the entry at the position of its id from both strings. Checking adds the
				// entry only while fewer than 5 names are selected; the fifth addition is still
				// accepted, and a sixth shows a prompt and stays unchecked.
				if(temp.isCheck()){
					cspsr_flag.setVisibility(View.INVISIBLE);
					temp.setCheck(false);
					// A lone selected entry matches the whole string, so both strings become
					// empty.
					if(category.equals(temp.categoryName)){
						category = "";
						couseId = "";
					}else{
						String[] names = category.split(",");
						String[] ids = couseId.split(",");
						// The entry is found by id rather than name, and the same index is then
						// dropped from both strings; if the id is absent, nothing changes.
						for(int i=0;i<ids.length;i++){
							if(ids[i].equals(String.valueOf(temp.courseCategoryId))){
								category = removeAt(names, i);
								couseId = removeAt(ids, i);
								break;
							}
						}
					}
					updateGrid(category,couseId);
					updateRight(category,couseId);
				}else{
					// Counts the names already chosen; "A,B,C,D,E" splits into 5, so a sixth pick
					// shows the prompt.
					if(category!=null&&category.trim().length()!=0){
						String[] arr = category.split(",");
						if(arr.length>=5){
							BaseApplication.showPormpt("最多只可选择5个分类");
							cspsr_flag.setVisibility(View.INVISIBLE);
							temp.setCheck(false);
						}else{
							// A trailing comma already separates entries, so appending another
							// would leave an empty slot.
							if(category!=null&&category.endsWith(",")){
								category += temp.categoryName;
								couseId += temp.courseCategoryId;
							}else{
								category += ","+temp.categoryName;
								couseId += ","+temp.courseCategoryId;
							}
							cspsr_flag.setVisibility(View.VISIBLE);
							temp.setCheck(true);
						}
					}else{
						// With nothing selected the entry is appended without a comma; a null
						// string yields e.g. "nullMath", which the update methods clean to "Math".
						category += temp.categoryName;
						couseId += temp.courseCategoryId;
						cspsr_flag.setVisibility(View.VISIBLE);
						temp.setCheck(true);
					}
					// Both views are refreshed even when the addition was refused, so the right
					// list redraws the row as unchecked.
					updateGrid(category,couseId);
					updateRight(category,couseId);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.illustrate:
			
			// Sends the ids held by the grid adapter in the background. The local copy of the
			// teacher and the result are updated once the server has taken them.
			ModifyCategoryTask task = new ModifyCategoryTask();
			// The request runs off the main thread; on success the task finishes the activity
			// itself.
			task.execute();
			break;
		}
	}
	
	/**
	 * doInBackground makes the network call; onPostExecute runs on the UI thread to parse the
	 * reply and update state.
	 */
	public class ModifyCategoryTask extends AsyncTask<String, Void, Void>{
		/**
		 * Written by doInBackground and read later in onPostExecute.
		 */
		String result;
		@Override
		protected Void doInBackground(String... params) {
			Teacher data = (Teacher) CustomSharedPref.getObj( 
					 TeacherCategoryActivity.this, "teacherBean");
			String teacherId = String.valueOf(data.getTeacherId());
			Log.e("couseId11111111", gridAdapter.getCouseId());
			Log.e("teacher", teacherId);
			// Sends the ids held by the grid adapter, which updateGrid keeps equal to the couseId
			// field after any change.
			result = GGLAPI.getInstance().modifyCategory(teacherId,gridAdapter.getCouseId());
			
			if(result!=null){
				Log.e("result", result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// Gson returns null for a null body, so a failed call and any error id other than "0"
			// both end in the failure prompt.
			com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result, com.bc.ggj.teacher.model.Error.class);
			if (error == null || !"0".equals(error.getErrorId())) {
				BaseApplication.showPormpt("保存失败");
				return;
			}
			Teacher data = (Teacher) CustomSharedPref.getObj( 
					 TeacherCategoryActivity.this, "teacherBean");
			
			// The activity fields are stored, so the cached teacher matches what was submitted.
			data.setCategoryNames(category);
			data.setCourseCategoryIds(couseId);
			CustomSharedPref.saveObj(TeacherCategoryActivity.this, "teacherBean", data);
			
			Intent intent = new Intent();
			intent.putExtra("content", category);
			// -1 is Activity.RESULT_OK; the caller receives the chosen names under "content".
			setResult(-1, intent);
			
			
			finish();
		}
	}
	
	/**
	 * Highlights the given left-list row only while no row is highlighted yet, using the same
	 * colours as a left-list click, so the first row passed in stays the selected one.
	 */
	public void dometherd(View convertView) {
		LinearLayout layout =  (LinearLayout) convertView.findViewById(R.id.mlt_layout);
		View mlt_topview = convertView.findViewById(R.id.mlt_topview);
		if (oldselect==null) {
			if (oldselect!=null) {
				LinearLayout mlt_layout =  (LinearLayout) oldselect.findViewById(R.id.mlt_layout);
				TextView mli_name =  (TextView) oldselect.findViewById(R.id.mli_name);
				mlt_layout.setBackgroundColor(getResources().getColor(R.color.noselect));
				mli_name.setTextColor(Color.rgb(50,50,50));
				View topview = oldselect.findViewById(R.id.mlt_topview);
				topview.setBackgroundColor(getResources().getColor(R.color.noselect));
			}
			layout.setBackgroundColor(getResources().getColor(R.color.select));
			mlt_topview.setBackgroundColor(getResources().getColor(R.color.topcolor));
			oldselect = convertView;
			TextView mli_name =  (TextView) convertView.findViewById(R.id.mli_name);
			mli_name.setTextColor(Color.rgb(255,152,00));
		}
	}
	
	
}
