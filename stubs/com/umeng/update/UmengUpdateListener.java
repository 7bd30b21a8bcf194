package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK: status 0 means a newer version, 1 none, 2 no Wi-Fi while
 * updates are Wi-Fi only.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
