// Working replacement for the bavariama base widgets.
package com.bavariama.base.widget.fullviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one for each page, the current one filled in red.
 */
public class PageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float gap;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		gap = 8 * density;
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int getCount() {
		if (pager == null || pager.getAdapter() == null) {
			return 0;
		}
		return pager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 0.5f);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float width = count * 2 * radius + (count - 1) * gap;
		float x = (getWidth() - width) / 2 + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? 0xFFE8453C : 0xFFCCCCCC);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + gap;
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
