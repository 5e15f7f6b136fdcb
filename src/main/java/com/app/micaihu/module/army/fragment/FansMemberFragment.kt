package com.app.micaihu.module.army.fragment

/** My fans (list type 2); the button follows back, or unfollows one already followed. */
class FansMemberFragment : InviteMemberFragment(2, "关注")
