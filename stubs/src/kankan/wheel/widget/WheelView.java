/*
 * Small stand-in for the Android-wheel library's WheelView (kankan.wheel), which no package
 * registry serves. It shows the current item in the middle with its neighbours above and below
 * (dimmed); dragging up or down, a fling, or the up/down keys move the current item.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class WheelView extends LinearLayout {

	/** Rows shown: the current item and one neighbour on each side. */
	private static final int VISIBLE_ITEMS = 3;

	private ArrayWheelAdapter<?> viewAdapter;
	private int currentItem = 0;
	private float lastY;
	private final GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setFocusable(true);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// About one row per 500 px/s; a fling upwards brings later items in.
				moveBy((int) (-velocityY / 500));
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		buildRows();
	}

	/** Index of the item in the middle row, 0 for the first. */
	public int getCurrentItem() {
		return currentItem;
	}

	private void moveBy(int items) {
		int next = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + items));
		if (next != currentItem) {
			currentItem = next;
			buildRows();
		}
	}

	private void buildRows() {
		removeAllViews();
		if (viewAdapter.getItemsCount() == 0) {
			return;
		}
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			boolean exists = i >= 0 && i < viewAdapter.getItemsCount();
			// Past either end an invisible copy of the first row keeps the current row centred.
			View row = viewAdapter.getItem(exists ? i : 0, this);
			row.setVisibility(exists ? View.VISIBLE : View.INVISIBLE);
			row.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(row);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || getChildCount() == 0) {
			return super.onTouchEvent(event);
		}
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Each row height dragged moves one item; dragging up brings the next item in.
			int rowHeight = Math.max(1, getChildAt(0).getHeight());
			int rows = (int) ((lastY - event.getY()) / rowHeight);
			if (rows != 0) {
				moveBy(rows);
				lastY -= rows * rowHeight;
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (viewAdapter != null && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			moveBy(-1);
			return true;
		}
		if (viewAdapter != null && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			moveBy(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
