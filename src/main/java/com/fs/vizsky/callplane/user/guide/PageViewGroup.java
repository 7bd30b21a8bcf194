/*
 * Lays its children out side by side, one view width each, and pages between them horizontally.
 * Every touch event goes through a GestureDetector. Drags move the content with scrollBy, and
 * flings pick the neighbouring page. When the finger lifts without a page-changing fling, the view
 * snaps to the nearest page. scrollToScreen starts a Scroller animation that computeScroll
 * advances frame by frame, and it reports the new index to the registered callbacks. A left fling
 * while the index already stands past the last page calls the IJumpIntent instead of scrolling.
 */
package com.fs.vizsky.callplane.user.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.fs.vizsky.callplane.user.log.XjLog;

@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class PageViewGroup extends ViewGroup {
    private Context context;
    private Scroller scroller; // 用于滚动的工具类

    private GestureDetector gestureDetector; // 手势探测器
    private boolean flung; // 是否执行滑动标识位
    // Normally 0 to childCount-1, but a fling onto the last page sets it to childCount, which
    // onScroll and onFling treat as past the end.
    private int currentScreenIndex; // 当前屏幕索引

    public PageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    // Code on any thread can request a page by sending a Message whose what field is the page
    // index; the Handler is bound to the looper of the thread that builds the view, so
    // scrollToScreen runs there.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scrollToScreen(msg.what);
        };
    };

    public interface ScrollToListener{
        void onListener(int index);
    }

    ScrollToListener scrollListener;

    public void setScrollToListener(ScrollToListener listener){
        scrollListener = listener;
    }

    interface ScrollToScreenCallback{
        void callback(int index);
    }
    
    // This callback is invoked from scrollToScreen, and scrollListener is notified only when this
    // callback is also set.
    public void setScrollToScreenCallback(ScrollToScreenCallback callback) {
        this.scrollToScreenCallback = callback;
    }
    
    private ScrollToScreenCallback scrollToScreenCallback;

    private void initView(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the last x minus the current x, so a positive value means the
                // finger moves left and the content scrolls toward the next page; that is blocked
                // once the index reaches the last page, and scrolling back is blocked at scrollX
                // 0.
                if ((distanceX > 0 && currentScreenIndex < getChildCount() - 1) ||
                        (distanceX < 0 && getScrollX() > 0)) { // 未到达首尾边界时，可以跟随手势滑动
                    scrollBy((int) distanceX, 0); // 让子View跟随手势滑动
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling below the scaled minimum velocity leaves flung false, so ACTION_UP snaps
                // to the nearest page.
                if (Math.abs(velocityX) > ViewConfiguration.get(context).getScaledMinimumFlingVelocity()) {
                    if (velocityX > 0 && currentScreenIndex > 0) { // 快速滑动
                        // Set so that ACTION_UP skips the snap, which would override this fling
                        // target. Past the last page the index is childCount, so the previous
                        // page is counted from the last one.
                        flung = true;

                        scrollToScreen(Math.min(currentScreenIndex, getChildCount() - 1) - 1);
                    } else if (velocityX < 0 && currentScreenIndex < getChildCount() - 1) {
                        flung = true;

                        scrollToScreen(currentScreenIndex + 1);

                        // With 3 children, moving onto page 2 bumps the index to 3 while the
                        // scroll target stays page 2, so the next left fling reaches the jump
                        // branch below.
                        if(currentScreenIndex == getChildCount() - 1)
                            currentScreenIndex++;
                        XjLog.w("currentScreenIndex:" + currentScreenIndex + "childCount:" + getChildCount());
                    }
                    else if(velocityX < 0  && currentScreenIndex == getChildCount()){
                        if (iJump != null)
                            iJump.jumpToIntent();
                        XjLog.w("currentScreenIndex:" + currentScreenIndex + "childCount:" + getChildCount());
                    }
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
    }

    public void scrollToScreen(int whichScreen) {

        // Focus is cleared only when moving to another page while the focused child is the current
        // page.
        if (getFocusedChild() != null && whichScreen != currentScreenIndex && getFocusedChild() == getChildAt(currentScreenIndex)) {
            getFocusedChild().clearFocus();
        }
        // For example, width 1080, scrollX 1700 and page 2 give dx 460, and the duration is twice
        // the pixel distance, 920 ms; the index below changes at once, before the animation ends.
        int dx = whichScreen * getWidth() - getScrollX(); // 计算需要移动的位置，保证整除
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2); // 弹性滑动
        invalidate(); // 刷新View界面
        currentScreenIndex = whichScreen;

        if(scrollToScreenCallback != null){
            scrollToScreenCallback.callback(currentScreenIndex);
            if (scrollListener != null)
                scrollListener.onListener(currentScreenIndex);
        }
    }
    
    private void snapToDestination() {
        // Adding half a width rounds to the nearest page: with width 1080, scrollX 1700 gives
        // (1700+540)/1080 = 2, and scrollX 1500 gives 1.
        scrollToScreen((getScrollX() + getWidth() / 2) / getWidth()); // 保证滑到各自当前页面
    }

    /**
     * ViewGroup中的所有子View布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.measure(r - l, b - t); // 根据上下左右的变化
            // Child i spans x from i*width to (i+1)*width, so page i is fully shown at scrollX =
            // i*width, the target scrollToScreen computes.
            child.layout(0 + i * getWidth(), 0, getWidth() + i * getWidth(), getHeight());
        }
    }

    /**
     * 截取触摸事件，进行自己的相关操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so on ACTION_UP its onFling has already run and set
        // flung before the check below.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: // 手指离开屏幕
                // flung is true only after a fling that changed page, and it is reset below for the
                // next gesture.
                if (!flung) { // 如果没有进行滑动，则放手时进行位置微调
                    snapToDestination();
                }
                flung = false;
                break;
        }
        return true; // 让VIewGroup拥有事件的处理权
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each draw pass takes the Scroller's current x, and postInvalidate schedules another
        // frame until the animation ends.
        if (scroller.computeScrollOffset()) { // true:说明移动没有结束;false:说明移动结束了
            scrollTo(scroller.getCurrX(), 0); // 滑动
            postInvalidate(); // 刷新界面
        }
    }

    public interface IJumpIntent{
        public void jumpToIntent();
    }

    // Called from onFling on a left fling past the last page; while it is null, that fling does
    // nothing.
    IJumpIntent iJump;
    public void setJumpIntent(IJumpIntent jumpIntent) {
        iJump = jumpIntent;
    }
}
