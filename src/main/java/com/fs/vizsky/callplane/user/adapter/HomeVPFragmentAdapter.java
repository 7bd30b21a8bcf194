/*
 * Builds a fixed list of VPFragment pages for a ViewPager, passing each page a string item and a
 * web URL as the arguments "data" and "webUrl". The list is filled once in the constructor and
 * only read afterwards. notifyDataSetChanged and getItemPosition work together to make the pager
 * recreate its pages.
 */
package com.fs.vizsky.callplane.user.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fs.vizsky.callplane.user.fragment.VPFragment;
import com.fs.vizsky.callplane.user.log.XjLog;

import java.util.ArrayList;
import java.util.List;

public class HomeVPFragmentAdapter<T> extends FragmentPagerAdapter{
	
	List<Fragment> fragments;
	
	List<T> datas;
	
	String[] webUrls;
	
	public HomeVPFragmentAdapter(FragmentManager fm,List<T> datas,String[] webUrls) {
		super(fm);
		this.datas=datas;
		this.webUrls=webUrls;
		fragments=new ArrayList<Fragment>();
		// An empty list still yields one blank page, so the pager always has at least one item.
		if(datas.size()==0){
			//构建一个空白的，避免崩溃
				VPFragment<T> fragment=new VPFragment<T>();
				
				Bundle bundle = new Bundle();
				bundle.putString("data", "");
				bundle.putString("webUrl", "");
				
				fragment.setArguments(bundle);
				fragments.add(fragment);
			
		}else if(datas.size()==1){
			VPFragment<T> fragment=new VPFragment<T>();
		
			Bundle bundle = new Bundle();
			bundle.putString("data", (String) datas.get(0));
			if(webUrls==null||webUrls.length==0){
				bundle.putString("webUrl", "");
			}else{
				bundle.putString("webUrl", webUrls[webUrls.length-1]);
			}
			
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}else{
			XjLog.w("datas.size:"+datas.size());
			for(int i=0;i<datas.size();i++){
				VPFragment<T> fragment=new VPFragment<T>();
				
					Bundle bundle = new Bundle();
					bundle.putString("data", (String) datas.get(i));
					// URLs are paired by index only when there are at least as many URLs as items;
					// with 3 items and 2 URLs, every page gets an empty URL.
					if(webUrls==null||webUrls.length==0||webUrls.length<datas.size()){
						bundle.putString("webUrl", "");
					}else{
						bundle.putString("webUrl", webUrls[i]);
					}
					
					fragment.setArguments(bundle);
					fragment.setData(datas.get(i));
					
					fragments.add(fragment);
				}
		}
		
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	
	private int mChildCount = 0;

	@Override
	public void notifyDataSetChanged() {
	    mChildCount = getCount();
	    super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object)  {
	    // After each refresh, the next getCount() calls return POSITION_NONE. With 3 pages, 3
	    // calls drop pages, and later calls fall back to the default.
	    if ( mChildCount > 0) {
	        mChildCount --;
	        return POSITION_NONE;
	    }
	    return super.getItemPosition(object);
	}

}
