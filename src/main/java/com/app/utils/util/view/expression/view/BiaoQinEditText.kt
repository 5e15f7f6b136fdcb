package com.app.utils.util.view.expression.view

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An editor that shows expression codes as their pictures and takes no more than a number of
 * bytes (UTF-8) of text.
 */
class BiaoQinEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    fun setMaxByteLength(max: Int) {
        filters = arrayOf(object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                var room = max - dest.toString().toByteArray().size + dest.subSequence(dstart, dend).toString().toByteArray().size
                var take = start
                while (take < end && source[take].toString().toByteArray().size <= room) {
                    room -= source[take].toString().toByteArray().size
                    take++
                }
                return if (take == end) null else source.subSequence(start, take)
            }
        })
    }

    /** Puts an expression code where the cursor is. */
    fun insertExpression(code: String) {
        val at = selectionStart.coerceAtLeast(0)
        text?.insert(at, code)
        setText(Expressions.render(context, text.toString(), textSize.toInt()))
        setSelection((at + code.length).coerceAtMost(length()))
    }
}
