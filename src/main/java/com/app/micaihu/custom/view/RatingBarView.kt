/*
 * A small, read-only bar of five stars. setStar sets the rating, which the half-star step rounds
 * to the nearest half, so 3.7 shows as 3.5 and 3.8 as 4.
 */
package com.app.micaihu.custom.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * Five small stars showing a score of 0 to 5.
 */
class RatingBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RatingBar(context, attrs, android.R.attr.ratingBarStyleSmall) {

    init {
        numStars = 5
        stepSize = 0.5f
        setIsIndicator(true)
    }

    fun setStar(star: Float) {
        rating = star
    }
}
