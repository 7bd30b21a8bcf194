package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK: the newer version that UmengUpdateAgent.update found.
 */
public class UpdateResponse {
	public final String version;

	public UpdateResponse(String version) {
		this.version = version;
	}
}
