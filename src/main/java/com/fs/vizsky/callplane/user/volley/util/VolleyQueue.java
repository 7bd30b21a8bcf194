/*
 * Keeps one Volley RequestQueue and one ImageLoader in static fields for the whole process. Each
 * run of the constructor replaces both. getInstance runs it at most once, and getRequestQueue
 * creates the queue on its own if nothing else has. add and getImageLoader read the shared queue,
 * so one of those must run first.
 */
package com.fs.vizsky.callplane.user.volley.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 网络访问队列
 * 
 */
public class VolleyQueue {

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    private Context mContext;
    private static VolleyQueue volleyQueue = null;

    /**
     * 网络访问队列
     * @param context
     */
    public VolleyQueue(Context context) {
        mContext = context;
        // Each construction swaps in a new shared queue and loader, so references handed out
        // earlier keep pointing at the previous queue.
        mRequestQueue = Volley.newRequestQueue(context);

        mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    public synchronized static VolleyQueue getInstance(Context context) {
        if (volleyQueue == null) {
            volleyQueue = new VolleyQueue(context);
        }
        return volleyQueue;
    }

    public static RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            mRequestQueue = Volley.newRequestQueue(context);
            return mRequestQueue;
        }
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // Built over whatever queue is current, so if nothing has created one yet, the loader
            // gets a null queue.
            mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
        }
        return mImageLoader;
    }

    public static <T> Request<T> add(Request<T> request){
        // Uses the shared static queue, which must already exist.
        return mRequestQueue.add(request);
    }
}
