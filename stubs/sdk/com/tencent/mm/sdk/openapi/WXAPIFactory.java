package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/** Stand-in for the WeChat SDK's factory: WeChat Pay is not rebuilt, so a payment answers -1 (unpaid) unless a test set {@link #setPayResult}. */
public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.stub.pay.errCode";
	private static final String EXTRA_ERR_STR = "com.tencent.mm.sdk.stub.pay.errStr";

	private static volatile int payResult = -1;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context, appId);
	}

	/**
	 * Test hook: the errCode the next payments answer with (0 paid, -1 failed, -2 cancelled).
	 * Only a test's own call may set it; nothing in the app calls it.
	 */
	public static void setPayResult(int errCode) {
		payResult = errCode;
	}

	private static class Api implements IWXAPI {

		private final Context mContext;
		private String mAppId;

		Api(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq) || mContext == null) {
				return false;
			}
			int result = payResult;
			String pkg = mContext.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_ERR_CODE, result);
			intent.putExtra(EXTRA_ERR_STR, result == 0 ? null : "unpaid: WeChat Pay is not rebuilt");
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
