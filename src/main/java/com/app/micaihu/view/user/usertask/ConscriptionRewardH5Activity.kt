package com.app.micaihu.view.user.usertask

import com.app.micaihu.view.user.userinfo.activity.WebActivity

/**
 * The conscription (invite friends) page: the web page of the `url` extra, which names the user.
 */
class ConscriptionRewardH5Activity : WebActivity()
