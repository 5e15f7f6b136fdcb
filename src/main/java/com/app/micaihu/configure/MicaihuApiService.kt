/*
 * Declares the app's HTTP API as a Retrofit interface: every method is a POST whose path is given
 * by its annotation, and every call returns an Observable of the BaseBean wrapper around a typed
 * payload. All methods except uploadFile send an ArrayMap as URL-encoded form fields, so each
 * entry becomes one field named by its key. The paths start with "/", so Retrofit resolves them
 * against the host root and drops any path part of the base URL. Retrofit builds the
 * implementation, and an RxJava3 call adapter turns each subscription into its own request.
 */
package com.app.micaihu.configure

import androidx.collection.ArrayMap

import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.bean.infor.AttentionAndFansBean
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.bean.Arms
import com.app.micaihu.view.bean.ArmyCreateInfo
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyGrade
import com.app.micaihu.view.bean.ArmyHonour
import com.app.micaihu.view.bean.ArmyList
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.bean.ArmyMessage
import com.app.micaihu.view.bean.ArmySign
import com.app.micaihu.view.bean.ArmyUpgrade
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.bean.SignGold
import com.app.micaihu.view.bean.TopNewsGroup

import io.reactivex.rxjava3.core.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MicaihuApiService {
    /**
     * The map is both the only input and the whole request body. Retrofit writes each entry's
     * value as text through the converter's string conversion, and it throws instead of sending
     * when the map or any value in it is null.
     */
    @FormUrlEncoded
    @POST("/user/flashlogin")
    fun loginWithToken(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<UserInfor>>

    /**
     * The method name and the path differ here: this posts to the quick-login endpoint, and like
     * the other login calls it yields a UserInfor.
     */
    @FormUrlEncoded
    @POST("/user/quickLogin")
    fun getUserInfo(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<UserInfor>>

    @FormUrlEncoded
    @POST("/user/captchaLogin")
    fun loginWithCaptcha(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<UserInfor>>

    /**
     * This and checkAccountConflict post to different endpoints but both decode into
     * AccountConflict, so one result type covers both binding paths.
     */
    @FormUrlEncoded
    @POST("/user/boundMobile")
    fun bindMobile(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<AccountConflict>>

    @FormUrlEncoded
    @POST("/user/flashBoundMobile")
    fun checkAccountConflict(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<AccountConflict>>

    /**
     * This posts to the set-main-user endpoint and returns a UserInfor. The response of this call,
     * not the earlier AccountConflict, carries the resulting user.
     */
    @FormUrlEncoded
    @POST("/user/setMainUser")
    fun mergeAccounts(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<UserInfor>>

    /**
     * This and sendUserCode share the same path, annotations and types. At the wire level they
     * send the same request, and they differ only in what the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("/user/sendCode")
    fun sendCaptcha(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/user/sendCode")
    fun sendUserCode(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/user/checkMobile")
    fun checkMobile(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/user/changePassword")
    fun submitMobilePassword(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/user/boundThirdUser")
    fun bindThirdPartyAccount(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<UserInfor>>

    @FormUrlEncoded
    @POST("/user/weiLogin")
    fun loginWithThirdParty(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<UserInfor>>

    /**
     * This password login, the captcha, token and third-party logins all return the same UserInfor
     * wrapper, so code that handles the result can serve every login route.
     */
    @FormUrlEncoded
    @POST("/user/login")
    fun loginWithPassword(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<UserInfor>>

    /**
     * 获取游戏分类
     */
    @FormUrlEncoded
    @POST("/game/classList")
    fun getGameList(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<List<GameContent>>?>

    /**
     * 获取游戏猜你喜欢
     */
    @FormUrlEncoded
    @POST("/game/like")
    fun getGameCenter(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<List<GameCenterEntity>>?>

    @POST("/user/upFile")
    fun uploadFile(@Body params: RequestBody?): Observable<BaseBean<UploadFileResult?>>

    /**
     * 获取要闻
     */
    @FormUrlEncoded
    @POST("/news/topNewsDate")
    fun getTopNewsList(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<MutableList<TopNewsGroup>?>?>

    /**
     * This, getVideoColumn and getKnowledge all decode into VideoList and differ only by path.
     */
    @FormUrlEncoded
    @POST("/news/exclusives")
    fun getExclusives(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<VideoList>>

    /**
     * This lives under /topic but returns the same QuestionList type as getQuestionList. Unlike
     * that method, its payload is not declared nullable.
     */
    @FormUrlEncoded
    @POST("/topic/armyAttention")
    fun getArmyAttention(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<QuestionList>>

    /**
     * 发帖：发到军团 gid，或作为问答的提问
     */
    @FormUrlEncoded
    @POST("/topic/send")
    fun sendTopic(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    /**
     * The payload is declared nullable here, so Kotlin callers must null-check it before use. The
     * other QuestionList call has no such requirement.
     */
    @FormUrlEncoded
    @POST("/topic/cmtList")
    fun getQuestionList(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<QuestionList?>>

    @FormUrlEncoded
    @POST("/army/list")
    fun getArmyList(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ArmyList>>

    @FormUrlEncoded
    @POST("/army/detail")
    fun getArmyDetail(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ArmyDetail>>

    /**
     * This and appointList both decode into ArmyMember from different army endpoints.
     */
    @FormUrlEncoded
    @POST("/army/armyGroupMemberList")
    fun getArmyGroupMemberList(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ArmyMember>>

    @FormUrlEncoded
    @POST("/army/share")
    fun getArmyShare(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ShareBean>>

    @FormUrlEncoded
    @POST("/army/upgrade")
    fun getArmyUpgrade(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ArmyUpgrade>>

    /**
     * Creation yields no typed payload. Form data for creating is fetched separately through
     * getArmyCreateArmyIndex, which returns ArmyCreateInfo.
     */
    @FormUrlEncoded
    @POST("/army/createArmy")
    fun getArmyCreateArmy(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/army/createArmyIndex")
    fun getArmyCreateArmyIndex(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ArmyCreateInfo>>

    @FormUrlEncoded
    @POST("/army/editNotice")
    fun editNotice(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/army/signIn")
    fun getArmySignIn(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ArmySign>>

    @FormUrlEncoded
    @POST("/army/appoint")
    fun appoint(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    /**
     * This returns ArmyCurrentMember, while the appoint action itself returns an untyped payload.
     */
    @FormUrlEncoded
    @POST("/army/appointIndex")
    fun appointIndex(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ArmyCurrentMember>>

    @FormUrlEncoded
    @POST("/army/honour")
    fun getArmyHonour(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ArmyHonour>>

    /**
     * This and getArmyMessages decode a JSON array directly into a List, unlike the list screens
     * that use a wrapper type such as ArmyList.
     */
    @FormUrlEncoded
    @POST("/army/gradeSet")
    fun gradeSet(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<List<ArmyGrade>>>

    @FormUrlEncoded
    @POST("/army/msgList")
    fun getArmyMessages(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<List<ArmyMessage>>>

    @FormUrlEncoded
    @POST("/sys/arms")
    fun getArmsList(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Arms>>

    @FormUrlEncoded
    @POST("/video/videoColumn")
    fun getVideoColumn(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<VideoList>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/comment/praise")
    fun praise(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/video/knowledge")
    fun getKnowledge(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<VideoList>>

    @FormUrlEncoded
    @POST("/army/invite")
    fun invite(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/army/join")
    fun join(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/army/auditing")
    fun sendArmyMessage(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    /**
     * 移除成员
     */
    @FormUrlEncoded
    @POST("/army/deleteMember")
    fun deleteMember(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    /**
     * The payload is a plain List of AttentionAndFansBean, and followUser changes the follow state
     * through a separate untyped call.
     */
    @FormUrlEncoded
    @POST("/my/myAttention")
    fun getAttentionList(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<List<AttentionAndFansBean>>>

    /**
     * 关注取消关注
     */
    @FormUrlEncoded
    @POST("/my/follow")
    fun followUser(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("/army/appointList")
    fun appointList(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<ArmyMember>>

    /**
     * 看视频奖励
     */
    @FormUrlEncoded
    @POST("/taskcenter/videoGold")
    fun getSignGold(@FieldMap map: ArrayMap<String, Any?>?): Observable<BaseBean<SignGold>>

}
