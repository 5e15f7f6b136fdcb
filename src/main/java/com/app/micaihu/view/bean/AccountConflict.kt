/*
 * Holds two nullable user records, each a nested data class with the same twelve String fields.
 */
package com.app.micaihu.view.bean

/**
 * Either record may be null, so callers must check before reading its fields.
 */
data class AccountConflict(
    val clashUser : ClashUser?,
    val currentUser : CurrentUser?
) {
    /**
     * Its fields match CurrentUser's, but it is a separate type, so converting one into the other
     * means copying each field.
     */
    data class ClashUser(
        val gold: String,
        val headPic: String,
        val militaryRank: String,
        val militaryTime: String,
        val mobile: String,
        val nickName: String,
        val score: String,
        val uid: String,
        val rankIcon: String,
        val rankName: String,
        val registerTime: String,
        val clashDesc: String
    )
    /**
     * Every field is a non-null String, so values such as score or gold must be parsed before any
     * arithmetic.
     */
    data class CurrentUser(
        val gold: String,
        val headPic: String,
        val militaryRank: String,
        val militaryTime: String,
        val mobile: String,
        val nickName: String,
        val score: String,
        val uid: String,
        val rankIcon: String,
        val rankName: String,
        val registerTime: String,
        val clashDesc: String
    )

}
