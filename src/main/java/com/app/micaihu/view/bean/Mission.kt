/*
 * Groups mission and sign-in entries; either list may be null, so callers must check.
 */
package com.app.micaihu.view.bean

data class Mission(val missionList: List<MissionX>?, val signIn: List<SignIn>?)
