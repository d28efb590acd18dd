/*
 * Receives the WeChat Pay SDK's result callback: onCreate and onNewIntent hand the delivered
 * intent to IWXAPI.handleIntent, which calls back onReq or onResp here. onResp branches on
 * errCode. Code 0 shows a payment-success screen whose two links open the coupon list or another
 * success activity, -2 closes quietly, and -1 shows a blocking error dialog. Any other code leaves
 * the activity as it is.
 */
package com.bc.ggj.teacher.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.place.PlaceCouponListActivity;
import com.bc.ggj.teacher.ui.place.PlacePaySuccessActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,
		View.OnClickListener {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	TextView tvLeft, tvTitle, tvRight, tvShow,tvAction;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery. handleIntent runs again
		// because an instance that is already running receives the next result here instead of in
		// onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// String.format below fills this in. For errCode -1, the %s becomes "code=-1:" followed by
		// the error text.
		String payResultFormat = "微信支付结果：%s";

		switch (resp.errCode) {
			case 0:
				// onCreate sets no layout, so these views exist only after a success result.
				// initTitle and initView must follow setContentView because their findViewById
				// calls search this layout.
				setContentView(R.layout.place_pay_success_layout);
				initTitle();
				initView();
	
				
				break;

			case -2:
				Log.d("zcx", "resp.errStr=" + resp.errStr);
				Log.d("zcx", "resp.transaction=" + resp.transaction);
				Log.d("zcx", "resp.toString()=" + resp.toString());
				finish();
				break;

			case -1:
				Log.e("zcx", "resp.errStr=" + resp.errStr);
				Log.e("zcx", "resp.transaction=" + resp.transaction);
				Log.e("zcx", "resp.toString()=" + resp.toString());
				final String strMessage = "支付发生错误，请重新提交。";
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog,int which) {
								WXPayEntryActivity.this.finish();
							}
						});
				// Because the dialog is not cancelable, back presses and outside taps cannot close
				// it. The only way out is the negative button, which finishes the activity.
				builder.setCancelable(false);
				builder.setMessage(String.format(payResultFormat, "code="+ resp.errCode + ":" + strMessage));
				builder.show();
				break;

		}
	}
	private void initView() {
		tvShow = (TextView) findViewById(R.id.tvShow);
		tvAction = (TextView) findViewById(R.id.tvAction);
		tvShow.setOnClickListener(this);
		tvAction.setOnClickListener(this);

	}
	private void initTitle() {
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WXPayEntryActivity.this.finish();
			}
		});
		tvTitle.setText("支付成功");
		tvRight.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {

		// tvShow and tvAction each start a screen and then finish this one, so it leaves the back
		// stack. tvLeft has its own listener in initTitle.
		switch (v.getId()) {
			case R.id.back: {
				WXPayEntryActivity.this.finish();
				break;
			}
			case R.id.tvShow:
				startActivity(new Intent(WXPayEntryActivity.this,
						PlaceCouponListActivity.class));
				finish();
				break;
			case R.id.tvAction:{
				Intent mIntent = new Intent(WXPayEntryActivity.this,PlacePaySuccessActivity.class);
				startActivity(mIntent);
				finish();
				break;
			}
		}
	
	}
}
