/*
 * Stand-in for the EasyNavigation library's EasyNavigationBar (not served by a registry): a bottom
 * tab bar over a ViewPager of fragments, with hint dots and message counts, under the names its
 * callers use (titleItems = T0, normalIconItems = s0, selectIconItems = z0, fragmentList = T,
 * normalTextColor = t0, selectTextColor = D0, tabTextSize = Q0, navigationHeight = r0,
 * iconSize = Z, canScroll = A, smoothScroll = P0, lineColor = j0, lineHeight = k0,
 * fragmentManager = U, build = v, setOnTabClickListener = L0, selectTab = B0, setHintPoint = E0,
 * setMsgPointCount = G0).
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

    /** a: the selected tab tapped again; b: another tab tapped. Returning true keeps the selection. */
    public interface l {
        boolean a(View view, int position);

        boolean b(View view, int position);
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
    private l listener;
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

    public EasyNavigationBar T0(String[] titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar s0(int[] icons) {
        normalIcons = icons;
        return this;
    }

    public EasyNavigationBar z0(int[] icons) {
        selectIcons = icons;
        return this;
    }

    public EasyNavigationBar T(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    /** Space above the tabs (the library's hasPadding): this stand-in draws none. */
    public EasyNavigationBar u0(boolean hasPadding) {
        return this;
    }

    public EasyNavigationBar t0(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar D0(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavigationBar Q0(int sp) {
        textSize = sp;
        return this;
    }

    public EasyNavigationBar r0(int dp) {
        navigationHeight = dp;
        return this;
    }

    public EasyNavigationBar Z(float dp) {
        iconSize = dp;
        return this;
    }

    public EasyNavigationBar A(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public EasyNavigationBar P0(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    public EasyNavigationBar j0(int color) {
        lineColor = color;
        return this;
    }

    public EasyNavigationBar k0(int dp) {
        lineHeight = dp;
        return this;
    }

    public EasyNavigationBar U(FragmentManager fm) {
        fragmentManager = fm;
        return this;
    }

    public void setHideIndex(int index) {
        hideIndex = index;
    }

    public void L0(l listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public EasyNavigationBar v() {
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
                boolean keep = listener != null && (position == current ? listener.a(v, position) : listener.b(v, position));
                if (!keep && position != current) B0(position, smoothScroll);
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

    public void B0(int position, boolean smooth) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smooth);
            showSelected(position);
        }
    }

    public void E0(int position, boolean isShow) {
        if (position < dots.size()) dots.get(position).setVisibility(isShow ? VISIBLE : GONE);
    }

    public void G0(int position, int count) {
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
