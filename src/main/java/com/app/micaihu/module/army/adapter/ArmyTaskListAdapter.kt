/*
 * Shows each army task with its icon, name, progress, description and gold reward. Once progress
 * is full, the action button becomes a disabled 已完成 label.
 */
package com.app.micaihu.module.army.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.bean.MissionX
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The army's tasks with their progress; the button of a finished task says so.
 */
class ArmyTaskListAdapter : BaseQuickAdapter<MissionX, BaseViewHolder>(R.layout.army_task_item) {

    override fun convert(holder: BaseViewHolder, item: MissionX) {
        holder.getView<ImageView>(R.id.ivTaskIcon).loadImage(item.taskIcon, R.mipmap.image_default_round)
        // For example, progress 2 of 5 gives the name followed by （2/5） in full-width brackets.
        holder.setText(R.id.tvTaskName, "${item.taskName}（${item.taskCurrentProgress}/${item.taskAllProgress}）")
        holder.setText(R.id.tvTaskDesc, item.taskDesc)
        holder.setText(R.id.tvTaskGold, "+${item.taskGold}")
        // Only exact equality counts as finished: 5/5 finishes, while 4/5 keeps taskBtn as the
        // label.
        val finished = item.taskCurrentProgress == item.taskAllProgress
        holder.setText(R.id.tvTaskFinish, if (finished) "已完成" else item.taskBtn)
        // Disabling the button stops a finished task from taking clicks.
        holder.getView<android.view.View>(R.id.tvTaskFinish).isEnabled = !finished
    }
}
