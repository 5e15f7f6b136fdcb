package com.app.micaihu.view.main.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical list layout the app's lists use.
 */
class WrapContentLinearLayoutManager(context: Context?) : LinearLayoutManager(context)
