/*
 * Shows each official position of an army as one row holding only its name.
 */
package com.app.micaihu.module.army.adapter

import com.app.micaihu.R
import com.app.micaihu.view.bean.ArmyGrade
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The army's official positions.
 */
class ArmyGradeAdapter : BaseQuickAdapter<ArmyGrade, BaseViewHolder>(R.layout.army_grade_item) {

    /**
     * Only the position's name is bound; no other field of ArmyGrade reaches the row.
     */
    override fun convert(holder: BaseViewHolder, item: ArmyGrade) {
        holder.setText(R.id.tvGradeName, item.name)
    }
}
