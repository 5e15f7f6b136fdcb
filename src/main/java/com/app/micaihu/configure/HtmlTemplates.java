/*
 * Supplies ready-made HTML fragments for building a content page, plus maps from emoji codes to
 * labels and drawable IDs. The fragments fit together in this order: htmlHeadOpen, styleOpenTag,
 * one cssStyleColor string (which closes the style element), one htmlBody…Open string (which
 * closes the head and opens a body and a div with id tempdiv), the page content, and
 * htmlPageTemplate, which adds the loader script and closes div, body and html. Each of the four
 * emoji methods builds a new HashMap on every call, so a caller can change its result without
 * affecting anyone else.
 */
package com.app.micaihu.configure;

import com.app.micaihu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 预定义的html片段
 */
public class HtmlTemplates {

    /**
     * Opens a style element but does not close it. Each cssStyleColor string ends with </style>,
     * so one of those must follow.
     */
    public static final String styleOpenTag="<style>";
/**
 * After a 40 ms timer, the script adds zepto.min.js from the app's assets. Only in that script's
 * onload does it add lazyload.js, so lazyload never starts before zepto has loaded. The same
 * script begins htmlPageTemplate, which also closes the page.
 */
public static final String zeptoLazyloadScript = "<script type=\"text/javascript\"> setTimeout(function () {\n" +
        "        var zepto = document.createElement('script');\n" +
        "        zepto.setAttribute('type', \"text/javascript\");\n" +
        "        zepto.setAttribute('charset', \"utf-8\");\n" +
        "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n" +
        "        document.body.appendChild(zepto);\n" +
        "        zepto.onload = function () {\n" +
        "            var lazyload = document.createElement('script');\n" +
        "            lazyload.setAttribute('type', \"text/javascript\");\n" +
        "            lazyload.setAttribute('charset', \"utf-8\");\n" +
        "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n" +
        "            document.body.appendChild(lazyload);\n" +
        "        };\n" +
        "    }, 40);\n" +
        "</script>\n";
    /**
     * The three style strings differ only in paragraph color (#464646, #666666, #777777). In all
     * of them, images fill their container's width with 2px padding and display as blocks inside
     * paragraphs.
     */
    public static final String cssStyleColor1="p {color:#464646;margin-bottom:20px;} " +
            "img{margin:0px 0px 0px 0px;padding:2px;width:100%;} " +
            "p img{display:block;}" +
            "p img:before{content:' ';display:table;}</style>";//深灰色

    public static final String cssStyleColor2="p {color:#666666;margin-bottom:20px;} " +
            "img{margin:0px 0px 0px 0px;padding:2px;width:100%;} " +
            "p img{display:block;}" +
            "p img:before{content:' ';display:table;}</style>";//浅灰色

    public static final String cssStyleColor3="p {color:#777777;margin-bottom:20px;} " +
            "img{margin:0px 0px 0px 0px;padding:2px;width:100%;} " +
            "p img{display:block;}" +
            "p img:before{content:' ';display:table;}</style>";

    /**
     * 默认html头部
     */
    public static final String htmlHeadOpen="<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">";

    /**
     * 白色页面背景
     */
    public static final String htmlBodyWhiteOpen="</head><body style='margin:0px;background:#ffffff;padding:14px;'>" +
            "<div id=\"tempdiv\">";
    /**
     * 黑色页面背景
     */
    public static final String htmlBodyDarkOpen="</head><body style='margin:0px;background:#252525;padding:14px;'>" +
            "<div id=\"tempdiv\">";
    /**
     * 浅灰色页面背景
     */
    public static final String htmlBodyLightGrayOpen="</head><body style='margin:0px;background:#fafafa;padding:14px;'>" +
            "<div id=\"tempdiv\">";
    /**
     * 黑色页面背景
     */
    public static final String htmlBodyDarkOpenAlt="</head><body style='margin:0px;background:#252525;padding:14px;'>" +
            "<div id=\"tempdiv\">";

    /**
     * 页面结尾：加载脚本并闭合标签
     */
    public static final String htmlPageTemplate="<script type=\"text/javascript\"> setTimeout(function () {\n" +
            "        var zepto = document.createElement('script');\n" +
            "        zepto.setAttribute('type', \"text/javascript\");\n" +
            "        zepto.setAttribute('charset', \"utf-8\");\n" +
            "        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n" +
            "        document.body.appendChild(zepto);\n" +
            "        zepto.onload = function () {\n" +
            "            var lazyload = document.createElement('script');\n" +
            "            lazyload.setAttribute('type', \"text/javascript\");\n" +
            "            lazyload.setAttribute('charset', \"utf-8\");\n" +
            "            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n" +
            "            document.body.appendChild(lazyload);\n" +
            "        };\n" +
            "    }, 40);\n" +
            "</script>\n" +
            "</div>" +
            "</body>" +
            "</html>";

    /**
     * 表情代码对应的文字
     */
    public static Map<String, String> getEmojiTexts() {
        // Ten entries, codes [mc_001] to [mc_010], each mapped to its label. The same keys appear
        // in getEmojiIcons, so a code's text and icon are found with one key.
        Map<String, String> emojiTexts=new HashMap<>();
        emojiTexts.put("[mc_001]","擦汗");
        emojiTexts.put("[mc_002]","大哭");
        emojiTexts.put("[mc_003]","点赞");
        emojiTexts.put("[mc_004]","发呆");
        emojiTexts.put("[mc_005]","奋斗");
        emojiTexts.put("[mc_006]","鼓掌");
        emojiTexts.put("[mc_007]","害羞");
        emojiTexts.put("[mc_008]","敬礼");
        emojiTexts.put("[mc_009]","可爱");
        emojiTexts.put("[mc_010]","抠鼻");
        return emojiTexts;
    }

    /**
     * 表情代码对应的图标
     */
    public static Map<String, Integer> getEmojiIcons() {
        // For example, "[mc_003]" maps to R.drawable.mc_003 here and to "点赞" in getEmojiTexts. A
        // code not in the map returns null from get.
        Map<String, Integer> emojiTexts=new HashMap<>();
        emojiTexts.put("[mc_001]", R.drawable.mc_001);
        emojiTexts.put("[mc_002]", R.drawable.mc_002);
        emojiTexts.put("[mc_003]", R.drawable.mc_003);
        emojiTexts.put("[mc_004]", R.drawable.mc_004);
        emojiTexts.put("[mc_005]", R.drawable.mc_005);
        emojiTexts.put("[mc_006]", R.drawable.mc_006);
        emojiTexts.put("[mc_007]", R.drawable.mc_007);
        emojiTexts.put("[mc_008]", R.drawable.mc_008);
        emojiTexts.put("[mc_009]", R.drawable.mc_009);
        emojiTexts.put("[mc_010]", R.drawable.mc_010);
        return emojiTexts;
    }

    /**
     * 更多表情代码对应的文字
     */
    public static Map<String, String> getMoreEmojiTexts() {
        // Continues with [mc_011] to [mc_020]. No key overlaps the first set, so putAll of both
        // maps yields twenty distinct entries with none overwritten.
        Map<String, String> emojiTexts=new HashMap<>();
        emojiTexts.put("[mc_011]","快哭了");
        emojiTexts.put("[mc_012]","难过");
        emojiTexts.put("[mc_013]","大怒");
        emojiTexts.put("[mc_014]","奸笑");
        emojiTexts.put("[mc_015]","撇嘴");
        emojiTexts.put("[mc_016]","偷笑");
        emojiTexts.put("[mc_017]","委屈");
        emojiTexts.put("[mc_018]","晕");
        emojiTexts.put("[mc_019]","再见");
        emojiTexts.put("[mc_020]","呲牙");
        return emojiTexts;
    }

    /**
     * 更多表情代码对应的图标
     */
    public static Map<String, Integer> getMoreEmojiIcons() {
        // Drawable counterpart of getMoreEmojiTexts with the same ten keys; each drawable's number
        // matches the number in its code.
        Map<String, Integer> emojiTexts=new HashMap<>();
        emojiTexts.put("[mc_011]", R.drawable.mc_011);
        emojiTexts.put("[mc_012]", R.drawable.mc_012);
        emojiTexts.put("[mc_013]", R.drawable.mc_013);
        emojiTexts.put("[mc_014]", R.drawable.mc_014);
        emojiTexts.put("[mc_015]", R.drawable.mc_015);
        emojiTexts.put("[mc_016]", R.drawable.mc_016);
        emojiTexts.put("[mc_017]", R.drawable.mc_017);
        emojiTexts.put("[mc_018]", R.drawable.mc_018);
        emojiTexts.put("[mc_019]", R.drawable.mc_019);
        emojiTexts.put("[mc_020]", R.drawable.mc_020);
        return emojiTexts;
    }

}
