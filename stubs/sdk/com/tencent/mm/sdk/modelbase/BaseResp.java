package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's response base class: the answer WeChat hands back to the app. */
public class BaseResp {

	/** 0 paid, -1 failed, -2 cancelled by the user. */
	public int errCode;
	public String errStr;
	public String transaction;

	@Override
	public String toString() {
		return "BaseResp{errCode=" + errCode + ", errStr=" + errStr + ", transaction=" + transaction + "}";
	}
}
