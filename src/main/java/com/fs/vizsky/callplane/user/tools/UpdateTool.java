/*
 * Runs an update check through the Umeng update agent and handles the answer in its own listener
 * instead of the agent's automatic popup. When an update is found, the agent's dialog opens. A
 * no-update answer goes to the NotifyCallback set through setNotify, if one is set, and other
 * statuses are ignored.
 */
package com.fs.vizsky.callplane.user.tools;

import android.content.Context;

import com.fs.vizsky.callplane.user.port.NotifyCallback;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UpdateTool {

    private NotifyCallback notifyCallback;

    public void UmengUpdate(final Context context) {
        UmengUpdateAgent.setUpdateOnlyWifi(false);// 非Wi-Fi网络下也检查更新
        // With the automatic popup turned off, the listener below is the only path by which a
        // found update reaches the user.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                        break;
                    case 1: // has no update
                        if (notifyCallback != null) {
                            notifyCallback.notify("当前是最新版本");
                        }
                        break;

                }
            }
        });
        UmengUpdateAgent.update(context);
    }

    public void setNotify(NotifyCallback notifyCallback) {
        this.notifyCallback = notifyCallback;
    }
}
