/*
 * Draws the current item's text in black between two grey lines at the vertical centre, with
 * neighbouring items in grey one itemHeight apart, all shifted by scrollOffset. A drag adds to
 * scrollOffset and turns every half item passed into a change of current item. On release, the
 * fling velocity adds further items. Every change goes through setCurrentItem, which resets the
 * offset and tells the listeners.
 */
package com.fs.vizsky.callplane.user.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel that draws the texts of its adapter's items around the current one. Dragging or flinging
 * vertically changes the current item and tells the OnWheelChangedListeners.
 */
public class WheelView extends View {

	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final int itemHeight;
	/**
	 * scrollOffset is the pixel shift of the drawn texts during a drag, kept within half an item;
	 * lastY is the finger position at the previous event.
	 */
	private float scrollOffset, lastY;
	/**
	 * Reused across getItem calls, so drawing does not create a view per item.
	 */
	private View itemView;
	private VelocityTracker velocity;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		scrollOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes are ignored; a change is told to the listeners. */
	public void setCurrentItem(int index) {
		scrollOffset = 0;
		// The offset is reset and the view redrawn even when the index is ignored.
		invalidate();
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private String text(int index) {
		itemView = adapter.getItem(index, itemView, null);
		return itemView instanceof TextView ? ((TextView) itemView).getText().toString() : "";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(visibleItems * itemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
		canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
		if (adapter == null) {
			return;
		}
		// drawText places text by its baseline, so this offset centres it on a row's middle.
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		// One extra row on each side keeps texts drawn while a drag shifts them, e.g. 5 visible
		// items draw rows -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text(index), getWidth() / 2f, cy + i * itemHeight + scrollOffset + baseline, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float offset = scrollOffset + event.getY() - lastY;
			lastY = event.getY();
			// Each half item dragged past the centre moves the current item by one.
			int item = currentItem;
			// E.g. itemHeight 36 and offset -50: -50 is past -18, so the item goes up by one and
			// the offset becomes -14.
			while (offset <= -itemHeight / 2f && item < adapter.getItemsCount() - 1) {
				item++;
				offset += itemHeight;
			}
			while (offset >= itemHeight / 2f && item > 0) {
				item--;
				offset -= itemHeight;
			}
			// A push past the first or last item is dropped, e.g. dragging 60 px down at item 0
			// leaves the texts in place.
			if (item == 0 && offset > 0 || item == adapter.getItemsCount() - 1 && offset < 0) {
				offset = 0;
			}
			// setCurrentItem zeros scrollOffset, so the new offset must be stored after it.
			setCurrentItem(item);
			scrollOffset = offset;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			int fling = event.getActionMasked() == MotionEvent.ACTION_UP
					? Math.round(-velocity.getYVelocity() / (itemHeight * 8f)) : 0;
			setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + fling)));
			velocity.recycle();
			velocity = null;
			break;
		}
		return true;
	}
}
