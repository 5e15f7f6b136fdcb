package com.app.micaihu.view.main.view.keybord

import android.app.Activity
import android.view.View
import com.app.micaihu.R
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Switches the input area under a screen's editor between the system keyboard and the
 * expression panel (the view `biaoqingview` in [root]); only one of them shows at a time.
 */
class SoftKeyboardHelper(root: View, private val activity: Activity) {
    private val panel: View? = root.findViewById(R.id.biaoqingview)
    private var panelMode = false

    /** Hides the panel whenever the keyboard comes up. */
    fun attach() {
        panel?.visibility = View.GONE
        KeyboardUtils.registerSoftInputChangedListener(activity) { height ->
            if (height > 0) {
                panel?.visibility = View.GONE
                panelMode = false
            }
        }
    }

    fun isPanelMode(): Boolean = panelMode

    fun isPanelVisible(): Boolean = panel?.visibility == View.VISIBLE

    fun switchToPanel() {
        KeyboardUtils.hideSoftInput(activity)
        panel?.visibility = View.VISIBLE
        panelMode = true
    }

    fun switchToKeyboard() {
        panel?.visibility = View.GONE
        panelMode = false
        KeyboardUtils.showSoftInput(activity)
    }

    /** Back first closes a showing panel; only then may the screen go back. */
    fun canGoBack(): Boolean {
        if (isPanelVisible()) {
            panel?.visibility = View.GONE
            panelMode = false
            return false
        }
        return true
    }
}
