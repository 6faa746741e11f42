// Stand-in for the JitPack library com.dueeeke.tablayout.SlidingTabLayout, which is not served;
// a small working tab strip written from the app's callers.
package com.dueeeke.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip with one TextView tab per page title of a ViewPager's adapter. Tapping a tab
 * shows its page; the tab of the current page is bold, fully opaque and selected, and follows page
 * changes made by swiping.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // No tl_ attributes from the layout are read, while the library styles its indicator,
        // colours and text from them.
        super(context, attrs);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds one tab per page title; the pager's adapter must be set first. */
    public void setViewPager(final ViewPager viewPager) {
        strip.removeAllViews();
        // A pager without an adapter gives a NullPointerException below, while the library checks
        // and throws IllegalStateException.
        PagerAdapter adapter = viewPager.getAdapter();
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            boolean on = i == position;
            tab.setSelected(on);
            tab.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(on ? 1f : 0.6f);
        }
    }
}
