/*
 * Builds a bottom popup with a grid of share targets and posts the content of a supplied Umeng
 * social service to the chosen platform. The constructor inflates the layout, fills the grid, then
 * configures the popup. The host activity's window alpha is set back to 1 during setup and on
 * every dismissal. A grid tap closes the popup, records an analytics event and starts the share
 * with a fresh ShareLisntener.
 */
package com.fs.vizsky.callplane.user.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.fs.vizsky.callplane.user.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePopWindow extends PopupWindow {
	/**
	 * Host activity, used as the window whose alpha is changed and as the context for inflation,
	 * analytics and share calls.
	 */
	private Activity mContext;
	private View  mMenuView;
	private GridView mGridView;
	/**
	 * Icons in grid order; this order must match the position cases in ItemClickListener, which
	 * map 0 to SHARE_MEDIA.WEIXIN and 4 to SHARE_MEDIA.SINA.
	 */
	private int [] imgId = {R.drawable.umeng_socialize_wechat,
		R.drawable.umeng_socialize_wxcircle,
		R.drawable.umeng_socialize_qq_on,
		R.drawable.umeng_socialize_qzone_on,
		R.drawable.umeng_socialize_sina_on};
	private String[] ItemTXT = {"微信","微信朋友圈","QQ","QQ空间","新浪微博",
			"QQ","QQ空间","腾讯微博",
			"易信","易信朋友圈"};
	private UMSocialService mController;
	
	public SharePopWindow(Activity context,UMSocialService mController) {
		mContext = context;
		this.mController = mController;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_dalog, null);
		mGridView = (GridView) mMenuView.findViewById(R.id.pop_gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		initGridView();
		initPopup();
	}
	
	private void initPopup(){
		this.setContentView(mMenuView);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    	backgroundAlpha(1f);
    	this.update();
        this.setAnimationStyle(R.style.AnimBottom);
        // The popup needs a background drawable for outside touches to dismiss it.
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        this.setBackgroundDrawable(dw);
        // Handles touches that reach the content view and always returns true; only a release
        // whose y lies above the top of the popup_window view dismisses, for example a release at
        // y 40 when that top is 120.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.popup_window).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                    	dismiss();
                    	backgroundAlpha(1f);
                    }
                }                 
                return true;
            }
        });
        // Restores full opacity on every dismissal path, including outside touches and item
        // clicks, not only the touch handler above.
        this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
	/**
	 * Writes the alpha into the host activity's window attributes; 1 is fully opaque, and every
	 * call in this class passes 1.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
	    lp.alpha = bgAlpha; 
	    mContext.getWindow().setAttributes(lp);
	}
	
	private void initGridView(){
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Bounded by imgId, so only the first five of the ten ItemTXT labels are shown; ItemTXT
		// needs at least as many entries as imgId.
		for(int i = 0; i<imgId.length; i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", imgId[i]);
				map.put("ItemText", ItemTXT[i]);
				lstImageItem.add(map);
		}
        // Binds each map's ItemImage and ItemText values to the matching views of the grid item
        // layout, pairing keys and view ids by array order.
        SimpleAdapter saImageItems = new SimpleAdapter(mContext,
        												lstImageItem,
        												R.layout.gridview_sub_view,
                                                      //动态数组与ImageItem对应的子项        
                                                       new String[] {"ItemImage","ItemText"}, 
                                                      //ImageItem的XML文件里面的一个ImageView和一个TextView的ID
                                                       new int[] {R.id.ItemImage,R.id.ItemText});
        mGridView.setAdapter(saImageItems);
        mGridView.setOnItemClickListener(new ItemClickListener());
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Closes the popup before sharing; a position outside 0 to 4 closes it without posting
			// anything.
			dismiss();
			switch(position){
			case 0:
				
				MobclickAgent.onEvent(mContext, "Case_Details_ShareWechat_Click");
				mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new ShareLisntener(mContext));
				break;
			case 1:
				MobclickAgent.onEvent(mContext, "Case_Details_ShareWechat_circle_Click");
				mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareLisntener(mContext));
				break;
			case 2:
				MobclickAgent.onEvent(mContext, "Case_Details_ShareQQ_Click");
				mController.postShare(mContext, SHARE_MEDIA.QQ, new ShareLisntener(mContext));
				break;
			case 3:
				MobclickAgent.onEvent(mContext, "Case_Details_ShareQQZone_Click");
				mController.postShare(mContext, SHARE_MEDIA.QZONE, new ShareLisntener(mContext));
				break;
			case 4:
				MobclickAgent.onEvent(mContext, "Case_Details_ShareWeibo_Click");
				mController.postShare(mContext, SHARE_MEDIA.SINA, new ShareLisntener(mContext));
				break;
			}
		}
	}
	 
}
