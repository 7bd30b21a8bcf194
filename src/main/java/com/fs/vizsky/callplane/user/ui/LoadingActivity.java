/*
 * Splash screen that chooses the next screen and reports the user's position. init starts location
 * on the main thread. A worker thread sleeps two seconds, then posts timeOutTask to mHandler,
 * which routes to the guide, main or login screen. The application calls notify with locations,
 * which are converted and posted through reqServer, and any network result stops location updates.
 */
package com.fs.vizsky.callplane.user.ui;

import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request.Method;
import com.baidu.location.BDLocation;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.VizSkyApplication;
import com.fs.vizsky.callplane.user.bean.Gps;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.port.NotifyCallback;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.PositionUtil;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends  BaseActivity implements NotifyCallback{

    /**
     * Created during field initialisation on the main thread. Runnables posted to it from the
     * worker thread therefore run on the main thread, where starting activities is allowed.
     */
    Handler mHandler = new Handler();

    VizSkyApplication mApplication;

    BDLocation mLocation;

    /**
     * Both are null until notify fills them, and reqServer is called only from notify, after they
     * are set.
     */
    String lat;
    String lon;

    Gps gps;

    private Preferences mPref;
    @Override
    protected int findViews() {
        return R.layout.load_layout;
    }

    @Override
    protected void init() {
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.openActivityDurationTrack(false);
        mPref = Preferences.getInstance(this);

        mApplication = (VizSkyApplication)getApplication();
        // Registers this activity so that the application can deliver locations through notify.
        mApplication.setNotify(this);
        //开始启动线程
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // postAtTime takes an absolute SystemClock.uptimeMillis time, and 3000 ms since
                // boot has already passed. The task therefore runs once the main looper reaches
                // it, about two seconds after init.
                mHandler.postAtTime(timeOutTask, 3 * 1000);
            }

        }.start();
        // Posting defers startLocation until the current main-thread message, which includes this
        // init, has finished.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                startLocation();
            }

        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setContentViews() {
        setContentView(R.layout.load_layout);
    }

    @Override
    protected void netCallback(int what, int reqType, Object result) {
        // Location stops after any reply to the location report, whatever its what or result.
        stopLocation();
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LaunchScreen");
        // 集成极光
        JPushInterface.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LaunchScreen");
        // 集成极光
        JPushInterface.onPause(this);

    }
    /**
     * 超时任务
     */
    Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            // The guide comes first until it has been seen; then a null or empty phone number goes to login.
            if (!mPref.getIsNav()) {
                Utils.toIntent(LoadingActivity.this, NavActivity.class);
                // Each branch finishes this activity, so going back from the next screen skips the
                // splash.
                finish();
            } else if (!TextUtils.isEmpty(mPref.getPhoneNumber())) {
                Utils.toIntent(LoadingActivity.this, MainActivity.class);
                finish();
            } else {
                Utils.toIntent(LoadingActivity.this, LoginActivity.class);
                finish();
            }

        }

    };


    /**
     * 上报 用户位置坐标
     */
    @Override
    protected void reqServer() {
        Map<String, String> map = new HashMap<String, String>();
        // The body holds the stored user id with the converted latitude and longitude as strings.
        map.put("params", CreateJson.sendUserLocationJson(mPref.getUserId(),
                lat, lon));
        XjLog.w("location" + map.toString());

        SendRequest sendLocationRequest = new SendRequest(this, Method.POST, map,
                new RequestTool(LoadingActivity.this, ReqType.SAVELOCATION, handler, false), null);
        String url = APIUtils.getInstance().getValueByKey("vizskyfsAPI");
        sendReq(sendLocationRequest, url, APITool.SAVELOCATION, 0);
    }
    @Override
    protected boolean isReq() {
        return false;
    }

    @Override
    public void notify(Object data) {
        // The data must be a BDLocation; anything else fails this cast.
        mLocation = (BDLocation)data;
        // The raw coordinates go through PositionUtil.gcj_To_Gps84. Only the converted values are
        // sent, and the raw ones are only logged.
        gps = PositionUtil.gcj_To_Gps84(mLocation.getLatitude(),
                mLocation.getLongitude());
        lat = String.valueOf(gps.getWgLat());
        lon = String.valueOf(gps.getWgLon());
        XjLog.w("lat1:" + mLocation.getLatitude() + ";" + "lon1:"
                + mLocation.getLongitude());
        XjLog.w("lat:" + lat + ";" + "lon:" + lon);
        // Every location delivered sends a report. Location is stopped by netCallback only once a
        // reply arrives.
        reqServer();
    }

}
