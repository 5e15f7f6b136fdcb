package com.app.utils.util.view.expression.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes

/**
 * The expression panel: a grid of the expressions; a tap puts one into the editor. A dot in the
 * dots row marks the panel's one page.
 */
class BiaoQinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GridLayout(context, attrs) {

    fun setup(edit: EditText, dots: LinearLayout, columns: Int, @DrawableRes dot: Int, density: Float) {
        removeAllViews()
        columnCount = columns
        val size = (40 * density).toInt()
        for ((code, picture) in Expressions.icons) {
            val item = ImageView(context)
            item.setImageResource(picture)
            item.layoutParams = LayoutParams().apply { width = size; height = size; setGravity(Gravity.CENTER) }
            item.setOnClickListener {
                if (edit is BiaoQinEditText) edit.insertExpression(code) else edit.text.insert(edit.selectionStart.coerceAtLeast(0), code)
            }
            addView(item)
        }
        dots.removeAllViews()
        dots.addView(ImageView(context).apply { setImageResource(dot) })
    }
}
