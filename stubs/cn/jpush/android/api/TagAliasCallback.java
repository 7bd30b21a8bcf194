package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK: the result of setAlias; code 0 means success.
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
