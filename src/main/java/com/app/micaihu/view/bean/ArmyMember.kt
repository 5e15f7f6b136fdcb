/*
 * Serializable holder that splits an army's users into a required admin list and a nullable member
 * list. Both entry types carry the same fields and expose attention status and uid through
 * IAttUser, so follow-state code can read and update either kind alike.
 */
package com.app.micaihu.view.bean

import com.app.micaihu.bean.speak.IAttUser
import java.io.Serializable

data class ArmyMember(
    val adminList: List<Admin>,
    val memberList: List<Member>?
) : Serializable {
    data class Admin(
        var attentionStatus: String,
        var grade: String,
        val avatar: String,
        val nickname: String,
        val position: String,
        val uid: String,
        var showSelect: Boolean,
        var select: Boolean
    ): IAttUser, Serializable {

        override fun getIAttType(): String {
            return attentionStatus
        }

        override fun setIAttType(status: String?) {
            // A null status becomes the literal string "null", keeping the field non-null.
            this.attentionStatus = status.toString()
        }

        override fun getIToUid(): String {
            return uid
        }

        override fun setIToUid(toUid: String?) {
        }
    }

    data class Member(
        var attentionStatus: String,
        var grade: String,
        val avatar: String,
        val nickname: String,
        val position: String,
        val uid: String,
        var showSelect: Boolean,
            var select: Boolean
    ): IAttUser, Serializable {

        override fun getIAttType(): String {
            return attentionStatus
        }

        override fun setIAttType(status: String?) {
            // Same null handling as in Admin.
            this.attentionStatus = status.toString()
        }

        override fun getIToUid(): String {
            return uid
        }

        override fun setIToUid(toUid: String?) {
        }
    }
}
