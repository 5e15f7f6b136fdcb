/*
 * Names of keys for locally stored settings, plus three nested classes naming widget events,
 * widget actions and widget-related stored values. The class holds only strings, and a stored
 * value is found again only through the exact key string it was written under. Most fields are
 * non-final, so code can reassign a key at runtime, and later reads and writes then use the new
 * string.
 */
package com.app.micaihu.configure;

/**
 * 本地参数Key名称
 */
public class PrefKeys {

    /**
     * Event names carry an "action_" prefix, which keeps them distinct from the similar names in
     * WidgetActions.
     */
    public static class WidgetEvents {
        public static final String actionAddNewsWidgetSuccess = "action_add_news_widget_success";
        public static final String actionClickNewsWidget = "action_click_news_widget";
    }

    public static class WidgetActions {
        public static final String addNewsWidget = "add_news_widget";
        public static final String clickNewsWidgetItem = "click_news_widget_item";
    }

    /**
     * Unlike its neighbour, doudiAd keeps a camel-case value equal to its field name.
     */
    public static class WidgetPrefs {
        public static final String addNewsWidgetTime = "add_news_widget_time";
        public static final String doudiAd = "doudiAd";
    }

    /**
     * Changing any value here makes data written under the old string unreachable under the new
     * one, since lookups compare the whole key, case included.
     */
    public static String shareAppId="share_appid";
    public static String sharePackName="share_packname";
    public static String shareWay="share_way";
    public static String firstShowPermissionImei="firstshow_permission_imei";
    public static String isShowLunch="isShowLunch";
    public static String mainActivity="main_activity";
    public static String displayServiceTimes="displayServiceTimes";
    public static String adPlayNum="adPlayNum";
    public static String displayLocalTimes="displayLocalTimes";
    public static String adPlayed="adPlayed";


    public static String backgroundTime="backgroundTime";
    /**
     * appFirstOpen ("APPFirstOpen"), isFristOpenApp, openAppFirst ("openAPPFirst") and
     * isFirstInMain are four separate keys. Keys are case-sensitive, so "APPFirstOpen" and
     * "openAPPFirst" never share a stored value.
     */
    public static String appFirstOpen="APPFirstOpen";

    public static String isShowLoginDialogData="isShowLoginDialogData";
    public static String mission="mission";
    public static String isShowNoLoginDialogData="isShowNoLoginDialogData";
    public static String indexButtonSwitch="indexButtonSwitch";
    public static String isShowPopupDialogData="isShowPopupDialogData";
    public static String kandianButtonSwitch="kandianButtonSwitch";
    public static String channel="channel";
    public static String forceLogin="forceLogin";
    public static String showArmyGuide="showArmyGuide";
    public static String signAdId="signAdId";
    public static String showSearchGame="showSearchGame";
    public static String popupStatus="popupStatus";
    public static String popupImg="popupImg";
    public static String popupUrl="popupUrl";
    /**
     * The stored key is "adChajian", not the field name. Several fields differ this way, such as
     * autoPlay ("autoPaly") and versionName ("vertionname"). It is the value that must stay fixed
     * to keep finding earlier data.
     */
    public static String adPlugin="adChajian";
    public static String textSize="textSize";
    public static String isPull="isPull";
    public static String pushDialogShowTime = "push_dialog_show_time";
    public static String isWifi="isWifi";
    public static String optionIsPersonalizedRecommend = "option_isPersonalizedRecommend";
    public static String optionIsAdPersonalizedRecommend = "option_isAdPersonalizedRecommend";
    public static String isFristOpenApp="isFristOpenApp";
    public static String commentMsg="commentMsg";
    public static String appStartImg="app_start_img";
    public static String appConfig="appConfig";
    public static String channelUpdate="channelUpdate";
    public static String defaultADSmallId="defaultADSmallid";
    public static String defaultADThreeId="defaultADThreeid";
    public static String defaultADBigId="defaultADBigid";
    public static String defaultGDTADBigId="defaultGDTADBigid";
    public static String defaultGDTADSmallId="defaultGDTADSmallid";
    public static String defaultTouTiaoADSmallId="defaultTouTiaoADSmallid";
    public static String defaultTouTiaoADBigId="defaultTouTiaoADBigid";
    public static String lunchAdStr="lunchAdStr";
    public static String spreadBottomShow="spreadBottomShow";
    public static String spreadAdProbability="spreadAdProbability";
    public static String topicExpireTime="topicExpireTime";
    public static String isGameShow="isGameShow";
    public static String autoPlay="autoPaly";

    public static String officialInviteCode = "officialInviteCode";

    public static String selectCate="selectCate";
    public static String showAgreement="showAgreement";
    public static String userAgreementUrl="userAgreementUrl";
    public static String privateAgreementUrl="privateAgreementUrl";
    public static String isFirstShowAgreement="isFirstShowAgreement";
    public static String isFirstInMain="isFirstInMain";
    public static String widgetPromptInterval="widgetPromptInterval";
    public static String agreementUrl="agreementUrl";

    public static String showDetail="showDetail";
    /**
     * isShow, navType, navVal and pushLabel are final, so their strings are compiled into the
     * classes that use them rather than read from here.
     */
    public static final String isShow="isShow";
    public static String autoLogin="autoLogin";
    public static String adjutantText="adjutantText";
    public static String dayTime="dayTime";
    public static String dayMillisecond="dayMillisecond";
    public static String signDay="signDay";

    public static final String navType="navType";
    public static final String navVal="navVal";

    public static final String pushLabel="pushLabel";

    public static String newsPushed="news_pushed";
    public static String deviceImei="device_imei";

    public static String sendArticleId="sendArticle_id";
    public static String sendArticleTitle="sendArticle_title";
    public static String sendArticleContent="sendArticle_content";
    public static String sendArticleImages="sendArticle_images";

    public static String firstShowExploit="firstshow_exploit";
    public static String firstShowFavorite="firstshow_favorite";
    public static String firstShowSearch="firstshow_search";
    public static String firstShowComment="firstshow_commment";
    public static String firstShowPost="firstshow_post";
    public static String firstShowGame="firstshow_game";
    public static String firstShowDownloadManager="firstshow_download_manager";
    /**
     * Ends in an underscore, so appending an identifier gives one key per item; for example,
     * "show_delete_item_" + "42" gives "show_delete_item_42".
     */
    public static String showDeleteItemPrefix="show_delete_item_";
    public static String pushFocusNews="push_foucusnews";
    public static String pushExpireTime="push_expireTime";
    public static String openAppFirst="openAPPFirst";
    public static String videoUpdateTime = "video_updata_time";
    public static String clearEditorTable = "clear_editor_table";
    public static String isShowMarketDialog = "isShow_marketdialog";
    public static String versionName="vertionname";
    /**
     * First-run work at start-up: while true, the app's folders are cleaned, and the startup task runs.
     */
    public static String NEED_CLEAN_DIR="need_clean_dir";
    /**
     * Both this and NEED_CLEAN_DIR use upper-case field names but lowercase values, and neither is
     * final.
     */
    public static String NEED_STARTUP_TASK="need_startup_task";
}
