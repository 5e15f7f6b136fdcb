package com.app.utils.util.view.expression.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shows the expression codes in its text as their pictures.
 */
class BiaoQinTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setPicText(text: String?) {
        setText(Expressions.render(context, text ?: "", textSize.toInt()))
    }
}
