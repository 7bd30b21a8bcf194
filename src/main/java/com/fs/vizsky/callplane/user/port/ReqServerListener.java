/*
 * Callback with no arguments or return value; the implementer decides what reqServer does.
 */
package com.fs.vizsky.callplane.user.port;

public interface ReqServerListener {
    void reqServer();
}
