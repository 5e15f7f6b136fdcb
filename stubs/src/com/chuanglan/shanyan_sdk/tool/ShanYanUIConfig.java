/*
 * Stand-in for the ShanYan one-key login SDK: the look of the auth page (ShanYanUIConfig) and its
 * Builder, whose setters keep the shrunk names their callers use. The plain page draws the
 * number, the login button, the privacy line and the app's own views; the other settings are
 * taken and not drawn.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {

    /** Told when one of the app's own views on the page is tapped. */
    public interface CustomViewListener {
        void onClick(android.content.Context context, View view);
    }

    /** One of the app's own views: closing the page on a tap when finish is set. */
    public static class CustomView {
        public final View view;
        public final boolean finish;
        public final CustomViewListener listener;

        CustomView(View view, boolean finish, CustomViewListener listener) {
            this.view = view;
            this.finish = finish;
            this.listener = listener;
        }
    }

    public int numberColor = Color.BLACK;
    public int numberSize = 24;
    public int numberOffsetY = 170;
    public String logBtnText = "";
    public int logBtnTextColor = Color.WHITE;
    public Drawable logBtnBackground;
    public int logBtnTextSize = 15;
    public int logBtnHeight = 45;
    public int logBtnOffsetY = 255;
    public int logBtnWidth = 300;
    public String[] privacyOne = {"", ""};
    public String[] privacyTwo = {"", ""};
    public int privacyColor = Color.GRAY;
    public String[] privacyText = {"", "", "", "", ""};
    public int privacyOffsetBottomY = 15;
    public int privacyTextSize = 12;
    public final List<CustomView> customViews = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public ShanYanUIConfig build() {
            return config;
        }

        public Builder Q2(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder R2(int size) {
            config.numberSize = size;
            return this;
        }

        public Builder N2(int offsetY) {
            config.numberOffsetY = offsetY;
            return this;
        }

        public Builder m2(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder o2(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder i2(Drawable background) {
            config.logBtnBackground = background;
            return this;
        }

        public Builder p2(int size) {
            config.logBtnTextSize = size;
            return this;
        }

        public Builder h2(int height) {
            config.logBtnHeight = height;
            return this;
        }

        public Builder l2(int offsetY) {
            config.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder q2(int width) {
            config.logBtnWidth = width;
            return this;
        }

        public Builder O1(String name, String url) {
            config.privacyOne = new String[]{name, url};
            return this;
        }

        public Builder Q1(String name, String url) {
            config.privacyTwo = new String[]{name, url};
            return this;
        }

        public Builder N1(int baseColor, int linkColor) {
            config.privacyColor = baseColor;
            return this;
        }

        public Builder t3(String one, String two, String three, String four, String five) {
            config.privacyText = new String[]{one, two, three, four, five};
            return this;
        }

        public Builder l3(int offsetBottomY) {
            config.privacyOffsetBottomY = offsetBottomY;
            return this;
        }

        public Builder w3(int size) {
            config.privacyTextSize = size;
            return this;
        }

        /** Adds one of the app's views to the page (addCustomView). */
        public Builder J1(View view, boolean finish, boolean type, CustomViewListener listener) {
            config.customViews.add(new CustomView(view, finish, listener));
            return this;
        }

        // Animations, navigation bar, logo, slogan and check box: the plain page draws none.
        public Builder M1(String enterAnim, String exitAnim) { return this; }
        public Builder y2(int color) { return this; }
        public Builder G2(String text) { return this; }
        public Builder J2(int size) { return this; }
        public Builder I2(int color) { return this; }
        public Builder s2(boolean hidden) { return this; }
        public Builder c2(float dim) { return this; }
        public Builder U1(boolean hidden) { return this; }
        public Builder e2(boolean fullScreen) { return this; }
        public Builder Q3(boolean hidden) { return this; }
        public Builder K2(int height) { return this; }
        public Builder I3(boolean hidden) { return this; }
        public Builder O3(int size) { return this; }
        public Builder L3(int offsetY) { return this; }
        public Builder q3(boolean state) { return this; }
        public Builder n3(int offsetX) { return this; }
        public Builder X1(boolean hidden) { return this; }
        public Builder B3(boolean hidden) { return this; }
        public Builder G3(int color) { return this; }
    }
}
