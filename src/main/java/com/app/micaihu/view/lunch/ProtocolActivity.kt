package com.app.micaihu.view.lunch

import com.app.micaihu.view.user.userinfo.activity.WebActivity

/**
 * The user agreement and privacy pages: shows the page its `url` extra names.
 */
class ProtocolActivity : WebActivity()
