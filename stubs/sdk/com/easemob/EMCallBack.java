package com.easemob;

/**
 * Stand-in for the EaseMob chat SDK's callback (the chat cloud is replaced in stubs/sdk/com/easemob).
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
