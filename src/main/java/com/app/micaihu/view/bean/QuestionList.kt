/*
 * Holds one page of question comments: top-level comments, each with nested replies, plus a
 * last-fetch time, team info, an upgrade flag and a mission. Each top-level Cmt also acts as an
 * ILaud and IAttUser, so like and follow code can read its uid, id, topicId and praiseNum, and
 * gets fixed "0" or "1" codes for the rest.
 */
package com.app.micaihu.view.bean

import com.app.micaihu.bean.speak.IAttUser
import com.app.micaihu.bean.speak.ILaud

data class QuestionList(
    val cmtList: List<Cmt>,
    val lastGetTime: String,
    val topicInfo: List<Any>,
    //战队信息,可能为null
    val armyGroupInfo: ArmyGroupInfo?,
    //战队是否升级(true为升级)
    val armyGroupUpgradeStatus: Boolean,
    val mission: Mission?
) {
    /**
     * status is the only var, so setIAttType can change follow state in place while every other
     * field keeps its loaded value.
     */
    data class Cmt(
        val cmtList: List<CmtX>,
        val content: String,
        val ctype: String,
        val headPic: String,
        val id: String,
        val imgList: ArrayList<String>,
        val isFans: String,
        val nickName: String,
        val praiseNum: String,
        val publishTime: String,
        val rankIcon: String,
        val rankName: String,
        val replyNum: String,
        //关注状态
        var status: String,
        val title: String,
        val topicId: String,
        val type: String,
        val armyTitle: String,
        val honourPic: String,
        val armyGroupInfo: String,
        val uid: String
    ) : ILaud,IAttUser{
        /**
         * Replies carry parent ids and names but implement neither interface, so like and follow
         * adapters apply only to top-level Cmt.
         */
        data class CmtX(
            val childList: List<Any>,
            val childNum: String,
            val content: String,
            val headPic: String,
            val id: String,
            val isFans: String,
            val nickName: String,
            val pNickName: String,
            val pUid: String,
            val parentCmtId: String,
            val praiseNum: String,
            val publishTime: String,
            val rankIcon: String,
            val rankName: String,
            val replyNum: String,
            val timestamp: String,
            val topicId: String,
            val type: String,
            val honourPic: String,
            val armyGroupInfo: String,

            val uid: String
        )

        override fun getIToUid(): String {
            return uid
        }

        /**
         * Left empty: the target uid always comes from uid and cannot be changed through this
         * setter.
         */
        override fun setIToUid(toUid: String?) {

        }



        /**
         * Cmt has no parent id field, so this always reports the fixed "0".
         */
        override fun getIParentCmtId(): String {
            return "0"
        }

        override fun getIType(): String {
            return "0"
        }

        override fun getIAttType(): String {
            return status
        }

        override fun setIAttType(status: String?) {
            // A null argument becomes the text "null", since toString on a nullable String returns
            // "null".
            this.status =status.toString()
        }

        override fun getNewsId(): String {
            return topicId
        }

        override fun getICommentId(): String {
            return id
        }

        override fun getILaudNum(): String {
            return  praiseNum
        }



        /**
         * Left empty: praiseNum is a val, so getILaudNum keeps returning the loaded count after a
         * like.
         */
        override fun setILaudNum(iLaudNum: String?) {

        }

        override fun getILaudOperateType(): String {
            return "0"
        }

        override fun getILaudType(): String {
           return "1"
        }
    }
}
