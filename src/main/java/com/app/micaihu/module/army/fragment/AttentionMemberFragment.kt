package com.app.micaihu.module.army.fragment

/** The users I follow (list type 1); the button unfollows. */
class AttentionMemberFragment : InviteMemberFragment(1, "取消关注")
