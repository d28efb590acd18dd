package com.umeng.update;

/** Stand-in for the Umeng update SDK's description of a newer version. */
public class UpdateResponse {

	/** The newer version (a versionCode). */
	public final String version;

	UpdateResponse(String version) {
		this.version = version;
	}
}
