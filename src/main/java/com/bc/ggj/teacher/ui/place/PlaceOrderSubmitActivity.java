/*
 * Collects the quantities and contact details for buying time at one place and submits the order.
 * onCreate takes the AgencyPlace from the "agencyPlace" extra and the stored Teacher from shared
 * preferences. fillData then shows the place and prefills the name and phone. The plus and minus
 * buttons change hour and times, and each change recomputes the total through calculateTotalPrice.
 * btnSubmit sends both counters with the contact details, and a successful response is parsed as a
 * PlaceOrder and handed to PlaceSelectPayTypeActivity.
 */
package com.bc.ggj.teacher.ui.place;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.model.PlaceOrder;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PlaceOrderSubmitActivity extends BaseActivity implements OnClickListener{
	TextView tvLeft,tvTitle,tvRight,tvPlaceName,tvPlacePrice;
	TextView tvHourReduction,tvHourAdd,tvTimesReduction,tvTimesAdd;
	TextView tvTimes,tvHour,tvTotalPrice;
	TextView tvPlaceAgency;
	EditText etName,etPhone;
	Button btnSubmit;
	
	public Context mContext;
	
	/**
	 * Hours per visit and number of visits; both start at 1, the minus buttons never take them
	 * below 1, and the plus buttons have no upper limit.
	 */
	int hour = 1;
	int times = 1;
	AgencyPlace agencyPlace = null;
	Teacher teacherBean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_order_sure_activity);
		this.mContext = this;
		
		Intent data = this.getIntent();
		agencyPlace = (AgencyPlace) data.getSerializableExtra("agencyPlace");
		// fillData checks this for null before prefilling the contact fields.
		teacherBean = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		
		initTitle();
		initView();
		// Runs after initView because it writes into the views looked up there.
		fillData();
	}

	protected void fillData() {
		tvPlaceName.setText(agencyPlace.getPlaceName());
		tvPlacePrice.setText("¥"+agencyPlace.getPrice()*0.01);
		tvPlaceAgency.setText(agencyPlace.getAgencyName());
		calculateTotalPrice();
		
		if(teacherBean != null){
			if(!StringUtil.isEmpty(teacherBean.getTeacherName())){
				etName.setText(teacherBean.getTeacherName());
			}
			if(!StringUtil.isEmpty(teacherBean.getMobilePhone())){
				etPhone.setText(teacherBean.getMobilePhone());
			}
		}
	}

	private void calculateTotalPrice(){
		// Refreshes both counter labels as well as the total, so every click handler needs only
		// this one call.
		tvHour.setText(hour+"");
		tvTimes.setText(times+"");
		// The price is in cents, so 2 hours, 3 times and a price of 5000 give 2*3*5000*0.01 =
		// 300.0, shown as "¥300.0".
		double totalPrice = hour*times*agencyPlace.getPrice()*0.01;
		tvTotalPrice.setText("¥"+totalPrice);
	}
	
	private void initView(){
		tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
		tvPlacePrice = (TextView) findViewById(R.id.tvPlacePrice);
		tvPlaceAgency = (TextView) findViewById(R.id.tvPlaceAgency);
		tvHourReduction = (TextView) findViewById(R.id.tvHourReduction);
		tvHour = (TextView) findViewById(R.id.tvHour);
		tvHourAdd = (TextView) findViewById(R.id.tvHourAdd);
		tvTimesReduction = (TextView) findViewById(R.id.tvTimesReduction);
		tvTimes = (TextView) findViewById(R.id.tvTimes);
		tvTimesAdd = (TextView) findViewById(R.id.tvTimesAdd);
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		
		tvHourReduction.setOnClickListener(this);
		tvHourAdd.setOnClickListener(this);
		tvTimesReduction.setOnClickListener(this);
		tvTimesAdd.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Both fields are trimmed, so input of only spaces counts as empty and stops the
			// submit with a message.
			String strNameString = etName.getText().toString().trim();
			String strPhoneString = etPhone.getText().toString().trim();
			if(StringUtil.isEmpty(strNameString)){
				ToastUtil.showShort(mContext, "请填写联系人姓名");
				break;
			}
			if(StringUtil.isEmpty(strPhoneString)){
				ToastUtil.showShort(mContext, "请填写联系人手机号");
				break;
			}
			doAddPlaceOrder(strNameString,strPhoneString);
			break;
		case R.id.tvHourReduction:
			// At 1 the counter stays unchanged and a message states the minimum.
			if(hour>1){
				hour--;
				calculateTotalPrice();
			}else{
				ToastUtil.showShort(mContext, "至少要使用一小时");
			}
			break;
		case R.id.tvHourAdd:
			hour++;
			calculateTotalPrice();
			break;
		case R.id.tvTimesReduction:
			if(times>1){
				times--;
				calculateTotalPrice();
			}else{
				ToastUtil.showShort(mContext, "至少要使用一次");
			}
			break;
		case R.id.tvTimesAdd:
			times++;
			calculateTotalPrice();
			break;

		default:
			break;
		}
	}

	private void doAddPlaceOrder(String name, String phone){
		String url = URLConfig.BASEADDRESS+"/placeOrder/addPlaceOrder";
		Map<String,String> map = new HashMap<String, String>();
		// Counts are sent as strings: buyTimes is the number of visits and hourPerTimes the hours
		// for each visit.
		map.put("teacherId", teacherBean.getTeacherId()+"");
		map.put("placeId", agencyPlace.getPlaceId()+"");
		map.put("buyTimes", times+"");
		map.put("hourPerTimes", hour+"");
		map.put("contactName", name);
		map.put("contactPhone", phone);
		VolleyRequest.RequestPost(mContext, url, "addPlaceOrder", map, new VolleyInterface(mContext,
				VolleyInterface.mListener,
				VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				// Only error ids -53, -54 and -99 show a message; other error bodies get no
				// feedback.
				if(result.contains("errorId")){
					com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result, com.bc.ggj.teacher.model.Error.class);
					if(error.getErrorId().equals("-53")){
						ToastUtil.showShort(mContext, "场地被禁用，不能购买");
					}else if(error.getErrorId().equals("-54")){
						ToastUtil.showShort(mContext, "老师的账号限制使用，不能购买");
					}else if(error.getErrorId().equals("-99")){
						ToastUtil.showShort(mContext, "服务器未知异常");
					}
				}else {
					PlaceOrder placeOrder = new Gson().fromJson(result, PlaceOrder.class);
					
					// The payment screen receives the order returned by the server under
					// "placeOrder", not the local counters.
					Intent intent = new Intent(mContext,PlaceSelectPayTypeActivity.class);
					Bundle bundle = new Bundle(); 
					bundle.putSerializable("placeOrder", placeOrder);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showShort(mContext, "数据加载失败");
			}
			
		});
	}
	private void initTitle(){
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvTitle.setText("确认场地订单");
	
		tvRight.setVisibility(View.GONE);
	}
}
