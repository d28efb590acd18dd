package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush SDK's callback that reports the result of setting an alias or tags. */
public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
