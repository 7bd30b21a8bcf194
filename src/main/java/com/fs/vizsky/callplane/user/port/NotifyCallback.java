/*
 * Single-method callback that passes an untyped result object to its implementer.
 */
package com.fs.vizsky.callplane.user.port;

public interface NotifyCallback {
	void notify(Object result);
}
