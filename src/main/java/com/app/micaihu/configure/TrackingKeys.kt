/*
 * Holds fixed analytics labels as shared singletons. Most entries are one-entry HashMaps that pair
 * a short key with a Chinese display label, grouped by screen area. String constants follow them.
 * Nothing here has behaviour or call order; callers read the maps and constants as they need them.
 */
package com.app.micaihu.configure

/**
 * 埋点进行封装 作用keys
 */
object TrackingKeys {
    //底部bar
    val bottomNavMain: HashMap<String, Any> = hashMapOf("botnav_mainbutton" to "首页")
    val bottomNavNews: HashMap<String, Any> = hashMapOf("botnav_news" to "消息")
    val bottomNavCommunity: HashMap<String, Any> = hashMapOf("botnav_communitybutton" to "军团")
    val bottomNavMine: HashMap<String, Any> = hashMapOf("botnav_mine" to "我的")
    val bottomNavTool: HashMap<String, Any> = hashMapOf("botnav_tool" to "武器库")

    //首页顶部tab
    @JvmStatic
    val topNavRecommend: HashMap<String, Any> = hashMapOf("topnav_recommend" to "推荐")
    @JvmStatic
    val topNavOriginal: HashMap<String, Any> = hashMapOf("topnav_original" to "原创")
    @JvmStatic
    val topNavHotspot: HashMap<String, Any> = hashMapOf("topnav_hotspot" to "热点")
    @JvmStatic
    val topNavVideo: HashMap<String, Any> = hashMapOf("topnav_video" to "视频")
    @JvmStatic
    val topNavGame: HashMap<String, Any> = hashMapOf("topnav_game" to "游戏")
    @JvmStatic
    val topNavImportantNews: HashMap<String, Any> = hashMapOf("topnav_importantnews" to "要闻")
    @JvmStatic
    val topNavAnswer: HashMap<String, Any> = hashMapOf("topnav_answer" to "问答")
    //头条列表
    val recommendList: HashMap<String, Any> = hashMapOf("tuijian" to "推荐列表")
    /**
     * This shares its label stem with recommendList, but the keys differ, so only the key tells
     * the two entries apart.
     */
    val recommend = hashMapOf<String, Any>("recommend" to "推荐")
    //视频
    val video = hashMapOf<String, Any>("video" to "视频")
    //搜索
    val searchBox = hashMapOf<String, Any>("searchbox" to "搜索候选区")
    val searchSuccess = hashMapOf<String, Any>("searchsuccess" to "搜索结果")
    //游戏页面
    val game = hashMapOf<String, Any>("game" to "推荐")
    /**
     * This map's label equals the one in recommend ("推荐"), and hot repeats topNavHotspot's label,
     * so any consumer must distinguish these entries by key rather than by label.
     */
    val original = hashMapOf<String, Any>("original" to "原创")
    /**
     * Every map here is a mutable HashMap created once in the object. A put or remove by any
     * caller changes it for every later reader, so copy a map before adding extra fields.
     */
    val gameDetail = hashMapOf<String, Any>("gamedetail" to "游戏内页")
    val myGame = hashMapOf<String, Any>("mygame" to "我的游戏")
    val gameCenter = hashMapOf<String, Any>("gamecenter" to "游戏中心")
    val gameLike = hashMapOf<String, Any>("gamelike" to "游戏猜你喜欢")
    val gameList = hashMapOf<String, Any>("list" to "游戏栏目")
    val hot = hashMapOf<String, Any>("hot" to "热点")
    //搜索
    val search = hashMapOf<String, Any>("search" to "搜索")
    //spl
    val screen = hashMapOf<String, Any>("screen" to "开屏")
    //分享软件类型
    val shareWx = hashMapOf<String, Any>("share" to "wx")
    /**
     * All six share maps use the same key "share" and differ only in value. Merging two of them
     * with putAll keeps only the later value.
     */
    val shareCopy = hashMapOf<String, Any>("share" to "copy")
    val shareQq = hashMapOf<String, Any>("share" to "qq")
    val shareQzone = hashMapOf<String, Any>("share" to "qqQzone")
    val shareWechatMoments = hashMapOf<String, Any>("share" to "wechatmoments")
    val shareWeibo = hashMapOf<String, Any>("share" to "weibo")
    //文章
    val articleAbout = hashMapOf<String, Any>("articleabout" to "相关文章")
    val articleBottom = hashMapOf<String, Any>("articlebottom" to "文章详情上方")

    //常量
    const val ARTICLE_LIST_EXPOSED = "articlelist_exposed"

    /**
     * These const vals are compile-time constants inlined into the code that uses them. Because of
     * this, they can appear in annotations and when branches.
     */
    const val ARTICLE_LIST_CLICK = "articlelist_click"

    const val VIDEO_LIST_EXPOSED = "videolist_exposed"

    const val VIDEO_LIST_CLICK = "videolist_click"

    const val GAME_EXPOSED = "game_exposed"

    const val GAME_CLICK = "game_click"

    const val GAME_DOWNLOAD = "game_download"

    const val GAME_DOWNLOAD_SUCCESS = "game_downloadsuccess"

    const val ARTICLE_ABOUT_EXPOSED = "articleabout_exposed"

    const val ARTICLE_ABOUT_CLICK = "articleabout_click"

    const val VIDEO_ABOUT_EXPOSED = "videoabout_exposed"

    const val NAV_BUTTON = "nav_button"

    const val VIDEO_ABOUT_CLICK = "videoabout_click"

    const val TOPIC_TOP_CLICK = "topictop_click"

    const val TOPIC_LIST_EXPOSED = "topiclist_exposed"

    const val TOPIC_LIST_CLICK = "topiclist_click"

    const val ATTENTION_BUTTON_CLICK = "attentionbutton_click"

    const val TOPIC_DETAIL_COMMENT = "topidetail_comment"

    const val NAV_TOP = "nav_top"

    const val TOPIC_DETAIL_RELEASE = "topidetail_release"

    const val ARTICLE_SHARE_CLICK = "articleshare_click"

    const val SEARCH_BOX_CLICK = "searchbox_click"

    const val SEARCH_BUTTON_CLICK = "searchbutton_click"

    const val TOOL_TELESCOPE = "tool_telescope"

    const val TOOL_MILITARY_RANK = "tool_militrayrank"

    const val TOOL_IN_FRONT_LIFE = "tool_infrontlife"

    const val TOOL_TODAY = "tool_today"

    /**
     * This pair and the ANSWER pair below correspond to the topNavImportantNews and topNavAnswer
     * tab maps, while their own names carry the exposed and click suffixes.
     */
    const val IMPORTANT_NEWS_EXPOSED = "importantnews_exposed"

    const val IMPORTANT_NEWS_CLICK = "importantnews_click"

    const val ANSWER_EXPOSED = "answer_exposed"

    const val ANSWER_CLICK = "answer_click"
}
