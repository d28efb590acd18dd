/*
 * Sends the teacher app's account requests (login, SMS codes, registration, password reset and
 * change) to server URLs built from URLConfig, and returns the raw response string from BaseImp's
 * sendGet or sendRequest. Login and the reset-code request put their values in the URL path and
 * use GET. The other four methods pass a parameter map to sendRequest, catch
 * SocketTimeoutException, print it and return null on timeout.
 */
package com.bc.ggj.teacher.network.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.network.BaseImp;

import java.net.SocketTimeoutException;
import java.util.HashMap;

/**账户
 */
public class AccountImp extends BaseImp implements AccountInterFace {
	public AccountImp(Context context) {
		super(context);
	}
	@Override
	public String login(String mobliePhone,String passWord) {
		String URL = URLConfig.baseUrl+"login/";
		// A null phone leaves the URL ending in "login/". The phone is trimmed but not encoded.
		if (mobliePhone != null) {
			mobliePhone = mobliePhone.trim();
			URL += mobliePhone;
		}
		if (passWord != null) {
			passWord = passWord.trim();
			// The password is encoded so it stays one path segment. For example, "a b/c" becomes
			// "a%20b%2Fc".
			URL += "/"+Uri.encode(passWord);
		}
		String data= sendGet(URL, null);
		return data;
	}
	@Override
	public String sendCode(String phoneNum) {
		// This request is built from BASEADDRESS plus "/teacher/", not from baseUrl like the other
		// requests.
		String url = URLConfig.BASEADDRESS + "/teacher/" +"sendRegisterSmsCode";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", phoneNum);
		// The value stays null when the request times out, so callers must handle a null result.
		String data = null;
		try {
			data = sendRequest(url, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return data;
	}
	@Override
	public String sendResetPwdSmsCode(String mobilePhone) {
		String url =URLConfig.baseUrl+ "sendResetPwdSmsCode/";
		if (mobilePhone != null) {
			mobilePhone = mobilePhone.trim();
			url += mobilePhone;
		}
		String data= sendGet(url, null);
		return data;
	}
	@Override
	public String resetPassword(String phoneNum, String newPwd, String code) {
		String url = URLConfig.baseUrl + "resetPassword";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", phoneNum);
		params.put("newPassword", newPwd);
		params.put("sign", code);
		String data = null;
		try {
			data = sendRequest(url, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return data;
	}
	@Override
	public String register(String phoneNum, String passWord,String nickName,
			String siteId, String siteName,String parentPhoneNum) {
		String url = URLConfig.baseUrl + "registerByMobilephone";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", phoneNum);
		params.put("password", passWord);
		params.put("nickname", nickName);
		params.put("siteId", "1");
		params.put("siteName", siteName);
		// The recommender key is sent only when the value is neither null nor "".
		if (!TextUtils.isEmpty(parentPhoneNum) ) {
			params.put("recommender", parentPhoneNum);
		}
		String data = null;
		try {
			data = sendRequest(url, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return data;
	}
	@Override
	public String resetPwd(String parentId, String oldPwd, String newPwd,
			String code) {
		String url = URLConfig.baseUrl + "modifyPassword";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("parentId", parentId);
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		params.put("sign", code);
		String data = null;
		try {
			data = sendRequest(url, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return data;
	}


}
