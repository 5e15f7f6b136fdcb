/*
 * Stand-in for the ShanYan one-key login SDK: the look of the auth page and its builder (b), under
 * the names their callers use. The plain page draws the number, the login button, the privacy
 * line and the app's own views; the other settings are taken and not drawn.
 */
package com.chuanglan.shanyan_sdk.i;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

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

    public static class b {
        private final c_2 config = new c_2();

        /** Builds the config (build()). */
        public c_2 L1() {
            return config;
        }

        public b Q2(int color) {
            config.numberColor = color;
            return this;
        }

        public b R2(int size) {
            config.numberSize = size;
            return this;
        }

        public b N2(int offsetY) {
            config.numberOffsetY = offsetY;
            return this;
        }

        public b m2(String text) {
            config.logBtnText = text;
            return this;
        }

        public b o2(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public b i2(Drawable background) {
            config.logBtnBackground = background;
            return this;
        }

        public b p2(int size) {
            config.logBtnTextSize = size;
            return this;
        }

        public b h2(int height) {
            config.logBtnHeight = height;
            return this;
        }

        public b l2(int offsetY) {
            config.logBtnOffsetY = offsetY;
            return this;
        }

        public b q2(int width) {
            config.logBtnWidth = width;
            return this;
        }

        public b O1(String name, String url) {
            config.privacyOne = new String[]{name, url};
            return this;
        }

        public b Q1(String name, String url) {
            config.privacyTwo = new String[]{name, url};
            return this;
        }

        public b N1(int baseColor, int linkColor) {
            config.privacyColor = baseColor;
            return this;
        }

        public b t3(String one, String two, String three, String four, String five) {
            config.privacyText = new String[]{one, two, three, four, five};
            return this;
        }

        public b l3(int offsetBottomY) {
            config.privacyOffsetBottomY = offsetBottomY;
            return this;
        }

        public b w3(int size) {
            config.privacyTextSize = size;
            return this;
        }

        /** Adds one of the app's views to the page (addCustomView). */
        public b J1(View view, boolean finish, boolean type, CustomViewListener listener) {
            config.customViews.add(new CustomView(view, finish, listener));
            return this;
        }

        // Animations, navigation bar, logo, slogan and check box: the plain page draws none.
        public b M1(String enterAnim, String exitAnim) { return this; }
        public b y2(int color) { return this; }
        public b G2(String text) { return this; }
        public b J2(int size) { return this; }
        public b I2(int color) { return this; }
        public b s2(boolean hidden) { return this; }
        public b c2(float dim) { return this; }
        public b U1(boolean hidden) { return this; }
        public b e2(boolean fullScreen) { return this; }
        public b Q3(boolean hidden) { return this; }
        public b K2(int height) { return this; }
        public b I3(boolean hidden) { return this; }
        public b O3(int size) { return this; }
        public b L3(int offsetY) { return this; }
        public b q3(boolean state) { return this; }
        public b n3(int offsetX) { return this; }
        public b X1(boolean hidden) { return this; }
        public b B3(boolean hidden) { return this; }
        public b G3(int color) { return this; }
    }
}
