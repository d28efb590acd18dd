/*
 * Shows a paged list of places for a course, fetched by POST from listAgencyPlacesForTeacher and
 * filtered by the category id passed in the intent. onCreate builds the views and requests page 1.
 * The price and distance headers and the popup's confirm button all clear the list, reset begin to
 * 1 and request again. Scrolling to the end calls onLoadMore, which asks for the next page after a
 * 500 ms delay. Each request reads the shared fields orderBy, begin, placeSize and the two price
 * bounds through getParams_2 at the moment it is sent. Tapping a row opens SiteStateActivity with
 * that AgencyPlace.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.AgencyPlaceAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布课程 选择场地
 */
public class SelectRoomActivity extends BaseActivity implements View.OnClickListener,CustomListView.OnLoadMoreListener {
	private View actionbar;
	private TextView title, right;
	private LayoutInflater infalter;
	
	/**
	 * The price header toggles orderBy between 1 and 2, and the distance header sets it to 3.
	 * begin is the page number sent as pageNo, starting at 1.
	 */
	private int orderBy = 1, begin = 1;
    /**
     * totalLinShi is the last page loaded and totalCount is the highest page worth asking for. For
     * example, if page 2 returns 10 rows, they become 2 and 3 and load-more continues; if it
     * returns 7 rows, both become 2 and load-more stops.
     */
    private int totalCount = 1,totalLinShi=1;
    List<AgencyPlace> agencyPlaceList = new ArrayList<AgencyPlace>();
    AgencyPlaceAdapter agencyPlaceAdapter;
    
    /**
     * Set only from non-empty popup inputs, so each bound keeps its last non-empty value across
     * later confirms.
     */
    String minPriceString,maxPriceString;
    
    private View popupSelectView;
    private PopupWindow popupWindowSelect;
    
    String urlAgencyPlaces = URLConfig.BASEADDRESS + "/agency/listAgencyPlacesForTeacher";
    
    /**
     * placeCategoryId is 0 when the intent has no extra. A placeSize of 0 leaves the size filter
     * out of the request, and 1 to 3 come from the popup's size buttons.
     */
    int placeCategoryId = 0,placeSize=0;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_room_layout);
		ActivityStack.getInstance().addActivity(this);
		infalter = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Must be read before the first request, because getParams_2 sends it with every call.
		placeCategoryId = getIntent().getIntExtra("placeCategoryId", 0);
		
		initActionbarView();
        initView();
        
        // Runs after initView because the response callback uses agencyPlaceAdapter and
        // clvAgencyPlaces.
        getCourseCategoryData(orderBy, begin, getParams_2());
	}
	
	/**
	 * Every call appends the returned page to agencyPlaceList, so callers that start a new query
	 * clear the list and reset begin to 1 first. The orderby argument is not read here, and
	 * pageNo only tracks paging; the server sees only what parms carries.
	 */
	private void getCourseCategoryData(int orderby, int pageNo, Map<String, String> parms) {
        VolleyRequest.RequestPost(mContext, urlAgencyPlaces,
                "listAgencyPlacesForTeacher", parms, new VolleyInterface(
                        mContext, VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        if (result.contains("errorId")) {
                            ToastUtil.showShort(mContext, "服务器未知异常");
                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<DataPage<AgencyPlace>>() {
                            }.getType();
                            DataPage<AgencyPlace> dataPage = gson.fromJson(result, type);

                            // The loadMoreData check compares the loaded page with this value; a
                            // page shorter than the requested size of 10 is the last one.
                            totalLinShi = pageNo;
                            totalCount = dataPage.getData().size() < 10 ? pageNo : pageNo + 1;

                            agencyPlaceList.addAll(dataPage.getData());
                            agencyPlaceAdapter.notifyDataSetChanged();

                            // A new first page decides load-more again.
                            if (pageNo == 1) {
                                clvAgencyPlaces.onRefreshComplete();
                            }
                            // When the first page is also the last, the list footer is switched
                            // to its no-more state right away.
                            if (totalCount == 1) {
                                NoloadMore();
                            }

                        }
                    }

                    // On error the list keeps whatever rows it already had, and a failed later
                    // page is requested again on the next load.
                    @Override
                    public void onMyError(VolleyError error) {
                        if (pageNo > 1 && begin == pageNo) {
                            begin = pageNo - 1;
                        }
                        ToastUtil.showShort(mContext, "数据加载失败");
                    }
                });
    }
	
	/**
	 * Inflates the shared action-bar layout and looks up its title and right-hand text by id after
	 * setCustomActionBar has attached it.
	 */
	private void initActionbarView() {
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.add_course));
		right = (TextView) findViewById(R.id.illustrate);
		right.setText(getResources().getString(R.string.complete));
		right.setOnClickListener(this);
	}
	
	LinearLayout llPrice,llDistance;
	TextView tvText,tvScreening;
	
	CustomListView clvAgencyPlaces;
	
	private void initView(){
		llPrice = (LinearLayout)findViewById(R.id.llPrice);
		llDistance = (LinearLayout)findViewById(R.id.llDistance);
		
		tvText = (TextView)findViewById(R.id.tvText);
		tvScreening = (TextView)findViewById(R.id.tvScreening);
		tvScreening.setOnClickListener(this);
		llPrice.setOnClickListener(this);
		llDistance.setOnClickListener(this);
		
		agencyPlaceAdapter = new AgencyPlaceAdapter(this, agencyPlaceList);
		clvAgencyPlaces = (CustomListView)findViewById(R.id.clvAgencyPlaces);
		clvAgencyPlaces.setAdapter(agencyPlaceAdapter);
		
		clvAgencyPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext,SiteStateActivity.class);
				Bundle bundle = new Bundle();
				// List positions run one ahead of agencyPlaceList indices, so the row at position
				// 1 maps to element 0.
				bundle.putSerializable("agencyPlace", agencyPlaceList.get(position - 1));
				intent.putExtras(bundle);
				SelectRoomActivity.this.startActivity(intent);
			}
		});
		
		// With auto load enabled, reaching the end of the list calls onLoadMore on this activity.
		clvAgencyPlaces.setAutoLoadMore(true);
		clvAgencyPlaces.setOnLoadListener(this);
		
		// Created on the UI thread; loadMoreData posts its delayed page request here.
		mHandler = new Handler();
	}
	
	private Handler mHandler;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Each click flips orderBy between 1 and 2, so a click after the distance sort (3) sets it
		// to 1. The list is cleared and begin reset to 1 so the response starts a new list.
		case R.id.llPrice:
			if (!agencyPlaceList.isEmpty()) {
				agencyPlaceList.clear();
			}
			begin = 1;
			if(orderBy == 1){
				orderBy = 2;
			}else {
				orderBy = 1;
			}
			getCourseCategoryData(orderBy, begin, getParams_2());
			break;
		case R.id.llDistance:
            if (!agencyPlaceList.isEmpty()) {
                agencyPlaceList.clear();
            }
            begin = 1;
            // Always 3, so repeated clicks reload the same order from page 1.
            orderBy = 3;
            getCourseCategoryData(orderBy, begin, getParams_2());
			break;
			
		case R.id.tvScreening:
			initPopSelect();
			break;
		// The cancel, confirm and size buttons exist only inside the popup, which registers this
		// activity as their listener in initPopSelect.
		case R.id.btnCancel:
			if (popupWindowSelect != null) {
				popupWindowSelect.dismiss();
			}
			break;
		// Applies the entered price bounds and the placeSize already chosen, keeps the current
		// orderBy, and reloads from page 1 before closing the popup.
		case R.id.btnSure:
			String min = etMinPrice.getText().toString().trim();
			String max = etMaxPrice.getText().toString().trim();
			
			if (!StringUtil.isEmpty(min)) {
				minPriceString = min;
			}
			if (!StringUtil.isEmpty(max)) {
				maxPriceString = max;
			}
			
			if (!agencyPlaceList.isEmpty()) {
				agencyPlaceList.clear();
			}
			begin = 1;
			getCourseCategoryData(orderBy, begin, getParams_2());
			
			if (popupWindowSelect != null) {
				popupWindowSelect.dismiss();
			}
			
			break;
			
		// The size buttons only record and highlight a choice; no request is sent until btnSure is
		// pressed.
		case R.id.btnAll:
    			placeSize = 0;
    			updateTextColorBg(placeSize);
    			break;
		case R.id.btnBig:
			placeSize = 1;
			updateTextColorBg(placeSize);
			break;
		case R.id.btnMiddle:
			placeSize = 2;
			updateTextColorBg(placeSize);
			break;
		case R.id.btnSmall:
			placeSize = 3;
			updateTextColorBg(placeSize);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Resets all four size buttons to the unselected look, then highlights the one matching
	 * placeSize; any value outside 0 to 3 highlights btnAll. It needs the buttons bound by
	 * initPopSelect.
	 */
	public void updateTextColorBg(int size) {
		btnAll.setBackgroundResource(R.drawable.xy_pop_d);
		btnBig.setBackgroundResource(R.drawable.xy_pop_d);
		btnMiddle.setBackgroundResource(R.drawable.xy_pop_d);
		btnSmall.setBackgroundResource(R.drawable.xy_pop_d);
		btnAll.setTextColor(Color.parseColor("#999999"));
		btnBig.setTextColor(Color.parseColor("#999999"));
		btnMiddle.setTextColor(Color.parseColor("#999999"));
		btnSmall.setTextColor(Color.parseColor("#999999"));
		switch (placeSize) {
		case 0:
			btnAll.setBackgroundResource(R.drawable.xy_pop_c);
			btnAll.setTextColor(Color.parseColor("#ffa567"));
			break;
		case 1:
			btnBig.setBackgroundResource(R.drawable.xy_pop_c);
			btnBig.setTextColor(Color.parseColor("#ffa567"));
			break;
		case 2:
			btnMiddle.setBackgroundResource(R.drawable.xy_pop_c);
			btnMiddle.setTextColor(Color.parseColor("#ffa567"));
			break;
		case 3:
			btnSmall.setBackgroundResource(R.drawable.xy_pop_c);
			btnSmall.setTextColor(Color.parseColor("#ffa567"));
			break;
		default:
			btnAll.setBackgroundResource(R.drawable.xy_pop_c);
			btnAll.setTextColor(Color.parseColor("#ffa567"));
		}
	}
	
	Button btnCancel,btnSure,btnAll,btnBig,btnMiddle,btnSmall;
	EditText etMinPrice,etMaxPrice;
	
	/**
	 * Each open inflates a new view and builds a new PopupWindow, rebinding all button and
	 * EditText fields. The inputs therefore start as the layout defines, while minPriceString,
	 * maxPriceString and placeSize keep their earlier values.
	 */
	private void initPopSelect(){
		popupSelectView = LayoutInflater.from(this).inflate(R.layout.screening_layout, null);
		
		btnCancel = (Button) popupSelectView.findViewById(R.id.btnCancel);
        btnSure = (Button) popupSelectView.findViewById(R.id.btnSure);
		
		btnAll = (Button) popupSelectView.findViewById(R.id.btnAll);
		btnBig = (Button) popupSelectView.findViewById(R.id.btnBig);
		btnMiddle = (Button) popupSelectView.findViewById(R.id.btnMiddle);
		btnSmall = (Button) popupSelectView.findViewById(R.id.btnSmall);
		
		etMinPrice = (EditText)popupSelectView.findViewById(R.id.etMinPrice);
		etMaxPrice = (EditText)popupSelectView.findViewById(R.id.etMaxPrice);
		
		
		btnCancel.setOnClickListener(this);
		btnSure.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnBig.setOnClickListener(this);
        btnMiddle.setOnClickListener(this);
        btnSmall.setOnClickListener(this);
		
		if (popupWindowSelect != null) {
			popupWindowSelect = null;
		}
		// The popup fills the screen, and the final true makes it focusable so the price EditTexts
		// can take input.
		popupWindowSelect = new PopupWindow(popupSelectView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
		// 设置动画效果
		popupWindowSelect.setAnimationStyle(R.style.popwin_right_anim_style);
		popupWindowSelect.setOutsideTouchable(true);
		popupWindowSelect.setTouchable(true);
		// Giving the popup a background drawable is what lets touches outside it dismiss it on
		// older Android versions.
		popupWindowSelect.setBackgroundDrawable(new BitmapDrawable());

		// Drops down below tvText.
		popupWindowSelect.showAsDropDown(tvText);
	}
	
	/**
	 * Sets the whole window's alpha to bgAlpha, where 0 is transparent and 1 is opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
	
	public void NoloadMore() {
        this.clvAgencyPlaces.onNoLoadMore();
    }
	
	/**
	 * Loads more only while the last loaded page is below totalCount. After 500 ms it advances
	 * begin and sends the request, then marks loading complete at once without waiting for the
	 * response. Otherwise the footer switches to its no-more state.
	 */
	protected void loadMoreData() {
        if (totalLinShi < totalCount) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    begin++;
                    getCourseCategoryData(orderBy, begin, getParams_2());
                    clvAgencyPlaces.onLoadMoreComplete();
                }
            }, 500);
        } else {
            clvAgencyPlaces.onNoLoadMore();
        }
    }

	@Override
	public void onLoadMore() {
		loadMoreData();
	}
	
	public void loadComplete() {
        clvAgencyPlaces.onLoadMoreComplete();
    }

	/**
	 * Builds a new map on each call from the current fields, leaving out placeSize and the price
	 * bounds when they are unset.
	 */
	private Map<String, String> getParams_2() {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("placeCategoryId", placeCategoryId+"");
		if (placeSize != 0) {
			parms.put("placeSize", placeSize+ "");
		}
		if (!StringUtil.isEmpty(minPriceString)) {
			parms.put("minPrice", minPriceString);
			
		}
		if (!StringUtil.isEmpty(maxPriceString)) {
			parms.put("maxPrice", maxPriceString);
		}
		
		// Fixed coordinate strings; they are not read from the device.
		parms.put("coordinateX", "31");
		parms.put("coordinateY", "121");
		
		parms.put("orderBy", orderBy + "");
		parms.put("pageNo", begin + "");
		// Must stay equal to the 10 that onMySuccess compares against to detect the last page.
		parms.put("pageSize", 10 + "");
		return parms;
	}

}
