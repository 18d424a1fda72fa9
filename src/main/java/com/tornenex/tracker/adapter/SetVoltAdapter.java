/*
 * Supplies square text cells for a Gallery from a list of integers, each shown divided by 60. With
 * ten or more entries the count is reported as Integer.MAX_VALUE and positions wrap by modulo, so
 * the gallery scrolls without end. Each list index's view is built once in getView and cached in a
 * lock-guarded map, so later positions that map to the same index reuse it.
 */
package com.tornenex.tracker.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.xinke.tracker.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetVoltAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null; // 设置填充器
	private List<Integer> list;
	private int mSize; // 集合的大小
	private Context mContext;
	private final Object mLock = new Object();
	/**
	 * Keyed by list index (0 to mSize-1), not by adapter position. getView fills it, and
	 * getChildAt and getMap read it.
	 */
	private Map<Integer, TextView> mChildren;

	public SetVoltAdapter(Context con, List<Integer> list) {
		this.mContext = con;
		this.list = list;
		mInflater = LayoutInflater.from(con);// 设置填充器对象
		// Captured once, so entries added to or removed from the list later do not change getCount
		// or the modulo in getView.
		mSize = list.size();
		// 存储所有的componment
		mChildren = new HashMap<Integer, TextView>();
	}

	public TextView getChildAt(final int i) {
		synchronized (mLock) {

			return mChildren.get(i);
		}
	}


	public Map<Integer, TextView> getMap() {
		return mChildren;
	}

	@Override
	public int getCount() {
		// 如果元素的个数小于10,则不使用无限循环
		return mSize < 10 ? mSize : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(final int position) {

		// With 12 items, position 25 maps to list index 25 % 12 = 1.
		return mSize == 0 ? null : list.get(position % mSize);

	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		TextView innerView = null;

		// 把position转换为集合的大小内，保证小于mSize
		final int index = position % mSize;
		// 优先使用已有的view
		innerView = getChildAt(index);

		if (null == innerView) {
			innerView = (TextView) mInflater.inflate(R.layout.set_volt_item, null);
			if(index >= list.size()){
				return null;
			}
			// Integer division: 150 gives "2", because the remainder is dropped. 30 gives 0 here,
			// so the else branch shows "0.5". String.format uses the default locale, so the
			// decimal separator can differ.
			if(list.get(index)/60 >0){
				innerView.setText(""+list.get(index)/60);
			}else{
				innerView.setText(""+String.format("%.1f",list.get(index)/60f));
			}
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			float wishWidth = 70;
	        float density  = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）     
	        // 70 dp scaled to pixels; at density 1.5 this is 105 px, used for both width and
	        // height.
	        float wishWidthInPx = density * wishWidth;
			innerView.setLayoutParams(new Gallery.LayoutParams(Math.round(wishWidthInPx), Math.round(wishWidthInPx)));
			synchronized (mLock) {
				// Keeps the first view stored for an index if another caller already cached one.
				if (!mChildren.containsKey(index)) {
					mChildren.put(index, innerView);
				}
			}
		}
		return innerView;

	}

}
