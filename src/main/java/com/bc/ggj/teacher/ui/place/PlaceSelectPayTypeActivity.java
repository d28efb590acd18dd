/*
 * Shows a place order received as the serializable placeOrder extra, with its name and amount. Pay
 * sends a WeChat PayReq carrying the order id through an IWXAPI registered in onCreate, then
 * finishes. Every other click, including the back view, only finishes.
 */
package com.bc.ggj.teacher.ui.place;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.PlaceOrder;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

/**
 * 选择支付方式：微信支付场地订单"placeOrder"，支付结果回到WXPayEntryActivity
 */
public class PlaceSelectPayTypeActivity extends BaseActivity implements View.OnClickListener {

	private static final String APP_ID = "YOUR_WX_APP_ID";
	private PlaceOrder placeOrder;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_select_pay_type_layout);
		setCustomActionBar(getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("选择支付方式");
		leftTV.setOnClickListener(this);
		// getTotalAmount is treated as cents: it is multiplied by 0.01 and shown with two
		// decimals, e.g. 12345 becomes ¥123.45.
		placeOrder = (PlaceOrder) getIntent().getSerializableExtra("placeOrder");
		((TextView) findViewById(R.id.tvPlaceName)).setText(placeOrder.getPlaceName());
		((TextView) findViewById(R.id.tvOrderAmount)).setText(
				"¥" + new DecimalFormat("#0.00").format(placeOrder.getTotalAmount() * 0.01));
		findViewById(R.id.tvPay).setOnClickListener(this);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		// The app must be registered with the WeChat client before sendReq is used.
		api.registerApp(APP_ID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvPay:
			PayReq req = new PayReq();
			req.appId = APP_ID;
			// The WeChat SDK returns extData with the payment response, so the order id travels
			// with the result.
			req.extData = placeOrder.getPlaceOrderId() + "";
			api.sendReq(req);
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}
