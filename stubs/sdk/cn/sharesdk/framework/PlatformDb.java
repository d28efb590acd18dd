package cn.sharesdk.framework;

/** Stand-in for ShareSDK's store of the signed-in account; nobody signs in, so both are null. */
public class PlatformDb {

	private String userName;
	private String userId;

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}
}
