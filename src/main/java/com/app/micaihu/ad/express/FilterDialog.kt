/*
 * Shows a list ad's dislike reasons in a plain ListView built in onCreate. A tap reports the
 * chosen FilterWord to the listener set through setFilterItemListener, if one is set, and then
 * closes the dialog.
 */
package com.app.micaihu.ad.express

import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract

/**
 * The dislike dialog of a list ad: lists the reasons; picking one tells the listener and closes.
 */
class FilterDialog(context: Context, private val words: List<FilterWord>) : TTDislikeDialogAbstract(context) {

    interface FilterItemListener {
        fun onItemClick(word: FilterWord)
    }

    private var listener: FilterItemListener? = null

    fun setFilterItemListener(listener: FilterItemListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(context)
        // The rows follow words in order, so a clicked position indexes the same FilterWord in
        // words.
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, words.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            listener?.onItemClick(words[position])
            dismiss()
        }
        setContentView(list)
    }
}
