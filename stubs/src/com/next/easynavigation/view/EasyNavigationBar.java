/*
 * Stand-in for the EasyNavigation library's EasyNavigationBar (not served by a registry): a bottom
 * tab bar over a ViewPager of fragments, with hint dots and message counts. Its builder and
 * listener carry the library's names, except u0, whose real name is not known here.
 */
package com.next.easynavigation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    /** Told when a tab is tapped. Returning true keeps the selection. */
    public interface OnTabClickListener {
        /** The selected tab tapped again. */
        boolean onTabReSelectEvent(View view, int position);

        /** Another tab tapped. */
        boolean onTabSelectEvent(View view, int position);
    }

    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectIcons = new int[0];
    private List<Fragment> fragments = new ArrayList<>();
    private int normalTextColor = Color.GRAY;
    private int selectTextColor = Color.BLACK;
    private int textSize = 10;
    private int navigationHeight = 45;
    private float iconSize = 20;
    private boolean canScroll = true;
    private boolean smoothScroll;
    private int lineColor = Color.LTGRAY;
    private int lineHeight = 1;
    private FragmentManager fragmentManager;
    private OnTabClickListener listener;
    private int hideIndex = -1;
    private ViewPager viewPager;
    private final List<View> tabs = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    private final List<TextView> counts = new ArrayList<>();

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        normalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        selectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    /** A boolean setting of the library whose name is not known here; this stand-in ignores it. */
    public EasyNavigationBar u0(boolean enabled) {
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavigationBar tabTextSize(int sp) {
        textSize = sp;
        return this;
    }

    public EasyNavigationBar navigationHeight(int dp) {
        navigationHeight = dp;
        return this;
    }

    public EasyNavigationBar iconSize(float dp) {
        iconSize = dp;
        return this;
    }

    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    public EasyNavigationBar lineColor(int color) {
        lineColor = color;
        return this;
    }

    public EasyNavigationBar lineHeight(int dp) {
        lineHeight = dp;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fm) {
        fragmentManager = fm;
        return this;
    }

    public void setHideIndex(int index) {
        hideIndex = index;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public EasyNavigationBar build() {
        removeAllViews();
        tabs.clear();
        icons.clear();
        texts.clear();
        dots.clear();
        counts.clear();
        viewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return canScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return canScroll && super.onTouchEvent(ev);
            }
        };
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(getContext());
        line.setBackgroundColor(lineColor);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(lineHeight)));
        LinearLayout bar = new LinearLayout(getContext());
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(navigationHeight)));
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            item.addView(icon, new LayoutParams(dp(iconSize), dp(iconSize)));
            TextView text = new TextView(getContext());
            text.setText(titles[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setGravity(Gravity.CENTER);
            item.addView(text);
            tab.addView(item, new FrameLayout.LayoutParams(-1, -1));
            View dot = new View(getContext());
            dot.setBackground(circle());
            dot.setVisibility(GONE);
            tab.addView(dot, badgeParams(dp(8), dp(8)));
            TextView count = new TextView(getContext());
            count.setBackground(circle());
            count.setTextColor(Color.WHITE);
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            count.setGravity(Gravity.CENTER);
            count.setMinWidth(dp(16));
            count.setVisibility(GONE);
            tab.addView(count, badgeParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16)));
            tab.setVisibility(i == hideIndex ? GONE : VISIBLE);
            tab.setOnClickListener(v -> {
                int current = viewPager.getCurrentItem();
                boolean keep = listener != null && (position == current ? listener.onTabReSelectEvent(v, position) : listener.onTabSelectEvent(v, position));
                if (!keep && position != current) selectTab(position, smoothScroll);
            });
            bar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
            icons.add(icon);
            texts.add(text);
            dots.add(dot);
            counts.add(count);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
        showSelected(0);
        return this;
    }

    public void selectTab(int position, boolean smooth) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smooth);
            showSelected(position);
        }
    }

    public void setHintPoint(int position, boolean isShow) {
        if (position < dots.size()) dots.get(position).setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setMsgPointCount(int position, int count) {
        if (position >= counts.size()) return;
        TextView view = counts.get(position);
        view.setText(count > 99 ? "99+" : String.valueOf(count));
        view.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** The tabs' icon views, in tab order. */
    public List<ImageView> getTabList() {
        return icons;
    }

    private void showSelected(int selected) {
        for (int i = 0; i < icons.size(); i++) {
            boolean on = i == selected;
            int[] res = on ? selectIcons : normalIcons;
            if (i < res.length) icons.get(i).setImageResource(res[i]);
            texts.get(i).setTextColor(on ? selectTextColor : normalTextColor);
        }
    }

    private FrameLayout.LayoutParams badgeParams(int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.leftMargin = dp(iconSize);
        params.topMargin = dp(2);
        return params;
    }

    private GradientDrawable circle() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.RED);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
