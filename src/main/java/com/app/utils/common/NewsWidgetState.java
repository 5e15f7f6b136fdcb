/*
 * Holds one process-wide mutable flag that starts as true.
 */
package com.app.utils.common;

/**
 * 资讯小组件状态：打开的文章是否来自应用内（从小组件点开时为 false）
 */
public class NewsWidgetState {
    public static boolean openFromApp = true;
}
