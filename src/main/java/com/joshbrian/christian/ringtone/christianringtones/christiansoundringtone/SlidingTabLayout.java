package com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import unnamed.EqualizerView;

/**
 * A row of tabs over a ViewPager: one title a page, held in the strip that draws the indicator
 * under the selected tab and follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colours of the indicator and of the separator at a tab position.
     */
    public interface SlidingTabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final EqualizerView tabStrip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport makes the strip at least as wide as this view, so the weighted tabs
        // share the full width.
        setFillViewport(true);
        tabStrip = new EqualizerView(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes a tab for each page title of the pager's adapter; tapping a tab shows its page.
     */
    public void setViewPager(final ViewPager viewPager) {
        // Tabs from an earlier call are removed first, so calling this again does not leave two
        // sets of tabs.
        tabStrip.removeAllViews();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset runs from 0 to 1 towards the next page, which moves the indicator
                // between the two tabs.
                tabStrip.setScrollPosition(position, positionOffset);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // 16dp converted to pixels: at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Each tab has zero width and weight 1, so all tabs split the strip equally.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
