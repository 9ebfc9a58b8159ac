// Stand-in for RecyclerTabLayout (com.nshmura.recyclertablayout.RecyclerTabLayout): a horizontal RecyclerView of
// tabs that follows a ViewPager. setUpWithAdapter shows the adapter's tabs and moves the indicator (a bar under the
// current tab) and the strip to the page the pager selects; setCurrentItem moves the pager.
package com.nshmura.recyclertablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerTabLayout extends RecyclerView {
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final LinearLayoutManager linearLayoutManager;
    private Adapter<?> adapter;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setUpWithAdapter(Adapter<?> adapter) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.adapter = adapter;
        viewPager = adapter.getViewPager();
        // Only onPageSelected is followed here, so the indicator jumps to the new tab once a page
        // is chosen; the library's RecyclerTabLayout also follows onPageScrolled and slides the
        // indicator along with the swipe.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollToTab(position);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        setAdapter(adapter);
        scrollToTab(viewPager.getCurrentItem());
    }

    /** Moves the pager (which clamps the position to its pages) and the tabs with it. */
    public void setCurrentItem(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
        scrollToTab(viewPager.getCurrentItem());
    }

    private void scrollToTab(int position) {
        if (adapter.getCurrentIndicatorPosition() != position) {
            adapter.setCurrentIndicatorPosition(position);
            adapter.notifyDataSetChanged();
        }
        // scrollToPosition only brings the tab into view; the library's layout instead scrolls the
        // strip with an offset so that the selected tab sits centred.
        linearLayoutManager.scrollToPosition(position);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        View tab = linearLayoutManager.findViewByPosition(adapter.getCurrentIndicatorPosition());
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    public abstract static class Adapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
        protected ViewPager mViewPager;
        protected int mIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return mViewPager;
        }

        public void setCurrentIndicatorPosition(int indicatorPosition) {
            mIndicatorPosition = indicatorPosition;
        }

        public int getCurrentIndicatorPosition() {
            return mIndicatorPosition;
        }
    }
}
