/*
 * Shared constants for screens and components: names of intent extras, broadcast actions and
 * statistics events, activity request codes, content-type flags, a font path, and two lists
 * pairing army branch names with avatar images. The only logic is the static block that fills
 * those lists when the class loads. Many fields are static but not final, so any code can reassign
 * them and every later reader sees the new value. The final String fields are compile-time
 * constants copied into the classes that use them, so changing one requires recompiling those
 * classes.
 */
package com.app.micaihu.configure;

import com.app.micaihu.R;

import java.util.ArrayList;
import java.util.List;

public class ArmyConfig {

    public static final String permissionMethod = "getPermission";

    /**
     * How long, in ms, list screens let a refresh and a load-more finish. Neither field is final,
     * so the delays can be changed at runtime.
     */
    public static int refreshFinishDelay = 800;
    public static int loadMoreFinishDelay = 500;
    /**
     * Process-wide flag that starts false. Nothing here sets or resets it, so it keeps the last
     * value stored until the process ends.
     */
    public static boolean rewardVideoShown = false;
    /**
     * Not final, so users read its current value. If passed to FileProvider, it must equal the
     * authority declared in the manifest, or the URI lookup fails.
     */
    public static String fileProviderAuthority = "com.app.micaihu.fileprovider";

    /**
     * Each value equals its field name, so the string doubles as the flag's identity. The fields
     * are not final, so reassigning one would change the flag for every reader.
     */
    public static class ContentTypeFlags {
        public static String isNews = "isNews";
        public static String isGame = "isGame";
        public static String isVideoGame = "isVideoGame";
        public static String isQuestion = "isQuestion";
        public static String isVideo = "isVideo";
        public static String isExclusives = "isExclusives";
        public static String isFocusNews = "isFocusNews";
        public static String isWeb = "isWeb";
    }

    public static class ExtraFlags {
        public static String isH5 = "isH5";
        public static String isOriginal = "isOriginal";
    }

    /**
     * The three codes are distinct (1, 101, 102), so a result handler comparing against them can
     * tell which request returned. A new code should avoid these values.
     */
    public static class RequestCodes {
        public static final int requestCodeFirst = 1;
        public static final int requestCodeSecond = 101;
        public static final int requestCodeThird = 102;

    }

    /**
     * Keys for values passed between screens. A value stored under one of these strings is found
     * only by a reader using the identical string. Lookups are case-sensitive, so "toUid" and
     * "touid" would be different keys.
     */
    public static class ExtraKeys {
        public static String eventValue = "eventValue";
        /**
         * These three are final, so their values are inlined into callers at compile time. The
         * non-final keys around them are read from this class at run time. parameterFromKey also
         * breaks the camel-case pattern with the snake_case value "parameter_from_key".
         */
        public static final String parameter1 = "parameter1";
        public static final String parameter2 = "parameter2";
        public static final String parameterFromKey = "parameter_from_key";
        public static String item = "item";

        public static String id = "id";

        public static String phone = "phone";
        public static String phoneState = "phoneState";
        public static String progress = "progress";
        public static String writeStorage = "writeStorage";
        public static String isMarketAd = "isMarketAd";
        public static String indexType = "indexType";
        public static String type = "type";
        public static String title = "title";
        public static String name = "name";
        public static String url = "url";
        public static String showSkip = "showSkip";
        public static String news = "news";
        public static String game = "game";
        public static String answer = "answer";
        public static String showDel = "showDel";
        public static String showModal = "showModal";
        public static String showInviteMicaihu = "showInviteMicaihu";
        public static String joinDays = "joinDays";
        public static String gold = "gold";
        public static String desc = "desc";
        public static String share = "share";
        public static String path = "path";
        public static String max = "max";
        public static String list = "list";
        public static String level = "level";
        public static String toUid = "toUid";
    }

    /**
     * Action names for broadcasts, all final constants. A receiver only gets a broadcast whose
     * action string equals the one it registered for.
     */
    public static class BroadcastActions {
        public static final String loginSuccess = "loginSuccess";
        public static final String logOutSuccess = "logOutSuccess";
        public static final String taskSuccess = "taskSuccess";
        public static final String joinArmySuccess = "joinArmySuccess";
        public static final String signOutArmySuccess = "signOutArmySuccess";
        public static final String delArmyMemberSuccess = "delArmyMemberSuccess";
        public static final String flushMsgRed = "flushMsgRed";
        public static final String questionSuccess = "questionSuccess";
        public static final String armyTopicSuccess = "armyTopicSuccess";
        public static final String questionDel = "questionDel";
        public static final String goHome = "goHome";
        public static final String goArmy = "goArmy";
        public static final String armyAppointSuccess = "armyAppointSuccess";
        public static final String armyCreateSuccess = "armyCreateSuccess";
        public static final String armyEditNoticeSuccess = "armyEditNoticeSuccess";
        public static final String armyUpgradeSuccess = "armyUpgradeSuccess";
        public static final String gameDownLoad = "gameDownLoad";
        public static final String gameLikeDownLoad = "gameLikeDownLoad";
        public static final String delWebViewAd = "delWebViewAd";
        public static final String delDetailBottomAd = "delDetailBottomAd";
        public static final String dpSdkInitComplete = "dpSdkInitComplete";
        /**
         * Unlike the others, its value is snake_case and differs from the field name, so matching
         * must use "refresh_recommend_news".
         */
        public static final String refreshRecommendNews = "refresh_recommend_news";
    }

    /**
     * Event IDs for usage statistics. The lowercase underscored string is the ID, not the
     * camel-case field name. Renaming a field leaves the ID unchanged, while editing a value
     * changes it.
     */
    public static class StatEvents {
        public static final String teamListApplyClick = "teamlistapply_click";
        public static final String teamApplyButton = "teamapply_button";
        //签到
        public static final String teamListSign = "teamlist_sign";
        public static final String teamListExposure = "teamlist_exposure";
        //点击
        public static final String teamListClick = "teamlist_click";
        //关注
        public static final String teamListAttention = "teamlist_attention";
        //评论
        public static final String teamListComment = "teamlist_comment";
        //赞
        public static final String teamListLike = "teamlist_like";

        //点击
        public static final String teamCommentClick = "teamcomment_click";
        //赞
        public static final String teamDetailLikemen = "teamdetail_likemen";
        //长按
        public static final String teamCommentLongpress = "teamcomment_longpress";
        //回复
        public static final String teamLongpressComment = "teamlongpress_comment";
        //复制
        public static final String teamLongpressCopy = "teamlongpress_copy";
        //举报
        public static final String teamLongpressReport = "teamlongpress_report";
        //评论框
        public static final String teamDetailInput = "teamdetail_input";
        //表情
        public static final String teamDetailFace = "teamdetail_face";
        //发送
        public static final String teamDetailInputSuccess = "teamdetail_inputsucces";


        //发帖
        public static final String teamPost = "team_post";
        public static final String squarePost = "square_post";
        public static final String postClick = "post_click";
        public static final String postComment = "post_comment";
        public static final String postSuccess = "post_success";
        public static final String loginWeixin = "login_weixin";
        public static final String loginQq = "login_qq";
        public static final String loginSina = "login_sina";

        public static final String gameExposed = "game_exposed";
        /**
         * Digit strings rather than ints, so the leading zero is kept: "076" stays three
         * characters, while as an int it would become 76.
         */
        public static final String code076 = "076";
        public static final String code065 = "065";

        public static final String knowledgeListExposure = "knowledgelist_exposure";
        public static final String knowledgeListClick = "knowledgelist_click";
        public static final String knowledgeListGameExposure = "knowledgelist_gameexposure";
        public static final String knowledgeListGameClick = "knowledgelist_gameclick";
        public static final String knowledgeListUserClick = "knowledgelist_userclick";

        public static final String knowledgeContentGameClick = "knowledgecontent_gameclick";
        public static final String knowledgeContentVideoClick = "knowledgecontent_videoclick";
        public static final String knowledgeContentMoreVClick = "knowledgecontent_morevclick";

        public static final String answerListExposure = "answerlist_exposure";
        public static final String answerListClick = "answerlist_click";

        public static final String answerContentReview = "answercontent_review";//审
        public static final String answerContentPublish = "answercontent_publish";//发布
        public static final String answerContentPublishSuccess = "answercontent_publishsucces";

        public static final String topicTopTopic = "topictop_topic";
        public static final String topicTopTeam = "topictop_team";
        public static final String topicTopAttention = "topictop_attention";

        public static final String teamListApplyExposure = "teamlistapply_exposure";
    }

    public static class FontPaths {
        public static final String digitalFontPath = "font/Digital.ttf";
    }

    /**
     * Parallel lists: the name at index i goes with the avatar at index i. After the static block
     * each holds six entries; for example, index 3 gives "火箭军" and R.mipmap.military_4. Both are
     * mutable, non-final ArrayLists, so adding or removing in one without the other breaks the
     * pairing.
     */
    public static List<String> armyNames = new ArrayList<>();
    public static List<Integer> armyAvatarResIds = new ArrayList<>();

    static {
        // Insertion order is the pairing key with armyAvatarResIds, so reordering these lines
        // changes which avatar each name gets.
        armyNames.add("陆军");
        armyNames.add("海军");
        armyNames.add("空军");
        armyNames.add("火箭军");
        armyNames.add("战略支援");
        armyNames.add("武警");
        // Resource names count from 1 while list indices count from 0, so index 0 holds military_1
        // and index 5 holds military_6.
        armyAvatarResIds.add(R.mipmap.military_1);
        armyAvatarResIds.add(R.mipmap.military_2);
        armyAvatarResIds.add(R.mipmap.military_3);
        armyAvatarResIds.add(R.mipmap.military_4);
        armyAvatarResIds.add(R.mipmap.military_5);
        armyAvatarResIds.add(R.mipmap.military_6);
    }
}
