/*
 * Small stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no package
 * registry serves. It holds only what the app uses: a menu (behind view) on the left, shown by
 * sliding the content to the right and leaving a strip of the content, behindOffset pixels wide,
 * in view.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private final FrameLayout mViewBehind;
	private final FrameLayout mViewAbove;
	private int mBehindOffset;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		super(context);
		// The behind view is drawn first, so the content covers it while the menu is closed.
		mViewBehind = new FrameLayout(context);
		mViewBehind.setVisibility(View.INVISIBLE);
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewAbove = new FrameLayout(context);
		// The content gets the window's background, so the menu does not show through it.
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		mViewAbove.setBackground(a.getDrawable(0));
		a.recycle();
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the screen's own view, shown above the menu. */
	public void setContent(View view) {
		mViewAbove.removeAllViews();
		mViewAbove.addView(view);
	}

	/** Sets the menu, the view behind the content. */
	public void setMenu(View view) {
		mViewBehind.removeAllViews();
		mViewBehind.addView(view);
	}

	/** Width in pixels of the content strip that stays in view while the menu is open. */
	public void setBehindOffset(int i) {
		mBehindOffset = i;
		((LayoutParams) mViewBehind.getLayoutParams()).rightMargin = i;
		mViewBehind.requestLayout();
		if (mMenuShowing) {
			mViewAbove.setTranslationX(getWidth() - mBehindOffset);
		}
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/** Opens the menu if it is closed, closes it if it is open. */
	public void toggle() {
		mMenuShowing = !mMenuShowing;
		if (mMenuShowing) {
			mViewBehind.setVisibility(View.VISIBLE);
			mViewAbove.setTranslationX(getWidth() - mBehindOffset);
		} else {
			mViewAbove.setTranslationX(0);
			mViewBehind.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mMenuShowing) {
			mViewAbove.setTranslationX(w - mBehindOffset);
		}
	}
}
