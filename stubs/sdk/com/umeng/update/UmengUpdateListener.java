package com.umeng.update;

/** Stand-in for the Umeng update SDK's callback with the result of an update check. */
public interface UmengUpdateListener {

	/** updateStatus: 0 an update exists, 1 no update. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
