package com.app.utils.util.view.expression.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import com.app.micaihu.configure.HtmlTemplates

/**
 * How a text shows the expression codes it holds (e.g. "[mc_001]", the set of
 * [HtmlTemplates.getEmojiIcons]): each as its picture, at the size of the text.
 */
object Expressions {
    val icons: Map<String, Int> by lazy { HtmlTemplates.getEmojiIcons() }
    private val code = Regex("\\[mc_\\d{3}]")

    fun render(context: Context, text: CharSequence, size: Int): CharSequence {
        val spannable = SpannableString(text)
        for (match in code.findAll(text)) {
            val picture = icons[match.value] ?: continue
            val drawable = context.resources.getDrawable(picture, context.theme)
            drawable.setBounds(0, 0, size, size)
            spannable.setSpan(ImageSpan(drawable), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
