/*
 * Holds only public string constants that name tracking points, grouped roughly by screen or
 * feature. Two formats share one namespace: five-digit numeric strings such as "44002", and word
 * keys such as "player_play", mostly lowercase with underscores. There are also a few mixed-case
 * keys like "Category_Click" and sixteen fragments that begin with an underscore. The class has no
 * methods, no state and no call order, so callers read the fields directly. As written, no two
 * constants hold the same value, so a value maps back to exactly one field.
 */
package com.pf.babytingrapidly.report;

/**
 * Every member is public static final with a literal initializer, which makes each one a
 * compile-time constant. javac copies the literal into every class that reads it, so an edited
 * value reaches a caller only after that caller is recompiled. The class declares no constructor,
 * so the implicit public one exists, but an instance carries no data of its own.
 */
public class UmengReportID {

    /**
     * Numeric values are kept as String, so they must be compared as text with equals. The
     * development keys further down, such as "00004" and "00016", keep their leading zeros only as
     * text; Integer.parseInt would turn "00016" into 16.
     */
    public static final String HARDWARE_MEME = "66001";

    public static final String MEME_CONNECT = "66002";
    /**
     * MEME_CONNECT_SUCCESS is MEME_CONNECT plus one. MIAOMIAO_CONNECT and MIAOMIAO_CONNECT_SUCCESS
     * use the same connect-then-success spacing with 59003 and 59004.
     */
    public static final String MEME_CONNECT_SUCCESS = "66003";
    /**
     * The meme group uses 66001 to 66004 consecutively, and no other constant in the class starts
     * with 66.
     */
    public static final String MEME_PUSH_SUCCESS = "66004";


    /**
     * Declaration order does not follow value order here: 59002 comes before 59001, and below
     * 59011 comes before 59010. Only the value text matters, never the position of the field.
     */
    public static final String TAB_MIAOMIAO = "59002";//点击猫耳已激活的tab列表
    /**
     * 59001 is the lowest value of a run that reaches 59014. That run is split across two groups
     * of this class, because the MM_GAME start constants further down take 59007 to 59009.
     */
    public static final String HOMEPAGE_BLOCK_SMALL = "59001";
    public static final String MIAOMIAO_CONNECT = "59003";
    public static final String MIAOMIAO_CONNECT_SUCCESS = "59004";
    public static final String MIAOMIAO_INTRODUCTIONS = "59005";
    public static final String MIAOMIAO_HOW_TO_GET = "59006";


    /**
     * The buy dialog, more-feature and more-buy keys take 59010 to 59012, directly after the 59007
     * to 59009 values used by the mine-cart group below.
     */
    public static final String MIAOMIAO_GAME_BUY_DIALOG = "59011";
    public static final String MIAOMIAO_MORE_FEATURE = "59010";
    public static final String MIAOMIAO_MORE_BUY = "59012";
    public static final String STORY_PLAY_WITH_MIAOMIAO = "59013";//有妙妙机的情况下开始播放的故事 埋点使用
    public static final String STORY_PLAY_WITH_PHONE = "59014";//没有妙妙机的情况下开始播放的故事 埋点使用

    // 作者页
    public static final String ATTENTION_AUTHOR = "59301";
    /**
     * The author-page keys use 59301 to 59303, a separate hundred-block from the 59001 to 59014
     * run, so the two sets never overlap even though both start with 59.
     */
    public static final String AUTHOR_STORY_PLAY = "59302";
    public static final String AUTHOR_PAGE_TAB_CLICK = "59303";

    //妙妙机订阅弹出
    public static final String MIAOMIAO_CONN_BUY_DIALOG = "60001";


    /**
     * 60002 shares the 600xx prefix with MIAOMIAO_CONN_BUY_DIALOG's 60001 but belongs to a
     * different screen, so a value's first digits are not a reliable group marker.
     */
    public static final String THEME_CATEGORY_CLICK = "60002";  //专辑主题分类分类点击埋点



    /**
     * 61006 to 61008 sit directly after the advertising block's 61001 to 61005 near the end of the
     * class, so the 610xx range is declared in two separate places.
     */
    public static final String MIAOMIAO_STORY = "61008";
    public static final String STORY_OPERATE_CLICK = "61006";




    public static final String VIDEO_VIEW_DOWNLOAD = "61007";


    // 首页用户列表
    public static final String HOMEPAGE_USERLIST = "62001";
    /**
     * 62001 and 62002 are the only values in the class that start with 620.
     */
    public static final String USERLIST_FOCUS_CLICK = "62002";


    //矿车游戏
    public static final String MM_BIG_TRANS = "58009";
    public static final String MM_GAME_RADISH = "58005";
    /**
     * The follow-ups pair as follows: MM_GAME_RADISH 58005 with 59007, MM_GAME_WOOD 58006 with
     * 59008, and MM_GOOD_HABIT_GUIDE 58008 with 59009. MM_GOOD_NIGHT 58007 and MM_BIG_TRANS 58009
     * have no follow-up value in this class.
     */
    public static final String MM_GAME_RADISH_START = "59007";
    public static final String MM_GAME_WOOD = "58006";
    public static final String MM_GAME_WOOD_START = "59008";
    public static final String MM_GOOD_NIGHT = "58007";
    public static final String MM_GOOD_HABIT_GUIDE = "58008";
    public static final String MM_GOOD_HABIT_GUIDE_PLAY = "59009";

    /**
     * 58002 to 58004 fill the values just below 58005, with 58003 declared last. Together with the
     * group above they cover 58002 through 58009 without a gap.
     */
    public static final String HOMEPAGE_TO_STORYMACHINE_WEBSITE="58002";
    public static final String STORYMACHINE_WEBSITE_TO_HOME="58004";
    public static final String HOMEPAGE_TO_STORYMACHINE_HOME="58003";




    /**
     * From here on, word keys appear among the numeric ones. Both kinds are plain strings matched
     * as text, so case and underscores must agree exactly for two keys to be equal.
     */
    public static final String PAYALBUM_HELP = "payalbum_help";

    public static final String AS_BINDPN_CLICK = "as_bindpn_click";
    public static final String AS_BINDWECHAT_CLICK = "as_bindwechat_click";

    public static final String ACTIV_HELP_SHARE = "activ_help_share";

    /**
     * 67001 and 67002 are the only 670xx values; they are consecutive and declared in value order.
     */
    public static final String AGE_SET_IN_CATEGORY = "67001";
    public static final String AGE_SET_IN_ALBUMLIST = "67002";


    /**
     * The 480xx group covers 48009 to 48013 but is declared 48011, 48010, 48009, then 48012 and
     * 48013 below.
     */
    public static final String AFTER_BUY_GIVE_TO_FRIENT = "48011";
    public static final String SHARE_FOR_UNLOCAK = "48010";
    public static final String PAY_ALBUM_INFO_TAB = "48009";

    public static final String MY_BUY_GIVE_TO_FRIENT = "48012";
    public static final String MY_BUY_INPUT_ACTIVATION_CODE = "48013";


    /**
     * 47010 to 47012 are declared before the pay-album block although their values are higher than
     * its 47002 to 47007. 47001, 47008 and 47009 are not used anywhere in the class.
     */
    public static final String MY_BABY_COINS = "47010";
    public static final String MY_BABY_COINS_CHANGE = "47011";
    public static final String MY_BOUGHT_CARGOS = "47012";

    // 付费专辑
    public static final String PAY_ALBUM = "47002";
    public static final String PAY_ALBUM_LISTEN = "47003";
    public static final String PAY_ALBUM_STORY_TAB = "47004";
    /**
     * The three purchase steps take consecutive values in order of occurrence: click 47005, dialog
     * confirm 47006 and success 47007.
     */
    public static final String PAY_ALBUM_STORY_BUY_CLICK = "47005";
    public static final String PAY_ALBUM_STORY_BUY_DIALOG_OK = "47006";
    public static final String PAY_ALBUM_STORY_BUY_SUCCESS = "47007";

    /**
     * 点播埋点
     */
    // 获取启动次数
    public static final String SPLASH_SHOW_TIMES = "44001";
    // 首页
    public static final String TAB_HOMEPAGE = "44002";
    // 分类
    public static final String TAB_CATEGORY = "44003";
    // 我的
    public static final String TAB_MY = "44005";
    // 搜索
    public static final String HOMEPAGE_SEARCH = "44006";
    // 查看关键词的搜索内容点击
    public static final String SEARCH_KEYWORD_CLICK = "44007";
    // 搜索结果页播放
    public static final String SEARCH_STORY_PLAY = "44009";
    // 首页轮播图点击的次数
    public static final String HOMEPAGE_BANNER = "44010";
    // 运营位点击
    public static final String OPERATION_CLICK = "44024";
    // 妈妈圈入口点击统计，直接开始录音与点击下载按钮总和。
    public static final String MAMAQUAN_BUTTON_CLICK = "44025";
    // 妈妈圈入口点击下载按钮统计
    public static final String MAMAQUAN_BUTTON_CLICK_DOWNLOAD = "44026";
    // 妈妈圈入口点击进入直接开始录音
    public static final String MAMAQUAN_BUTTON_CLICK_START = "44027";
    // 旧推荐列表播放
    public static final String RECOMMEND_STORY_PLAY = "44033";
    // 旧版声音记录列表（包括收藏、下载、播放列表页）优化统计点击下载全部
    public static final String ALBUM_STORY_DOWNLOAD_ALL = "44034";
    // 旧版声音记录列表（我喜欢音频列表页）添加全部到播放列表
    public static final String ALBUM_STORY_ADD_ALL = "44035";
    // 旧版声音记录列表（我喜欢音频列表页）播放全部
    public static final String ALBUM_STORY_PLAY_ALL = "44036";
    // 旧版声音记录列表（我喜欢音频列表页和声音记录列表页）播放故事
    public static final String ALBUM_STORY_PLAY = "44037";
    // 当前播放页
    public static final String PLAY_CURRENT_PLAYING = "44038";
    // 底部播放控件被点击的事件
    public static final String PLAY_BOTTOM_BUTTON_CLICK = "44039";
    // 宝音录音
    public static final String BABYVOICE_RECORD = "44040";
    // 旧版录音按钮点击
    public static final String RECORD = "44041";
    // 旧版开始录制
    public static final String RECORD_BEGIN = "44042";
    // 旧版录制完成
    public static final String RECORD_COMPLETE = "44043";
    // 旧版录音预览页重录点击
    public static final String RECORD_PREVIEW_RECORD_AGAIN = "44044";
    // 旧版点击进入录音预览页音色设置
    public static final String RECORD_PREVIEW_SET_BACKGROUND_MUSIC = "44045";
    // 旧版点击进入录音预览页图片设置
    public static final String RECORD_PREVIEW_SET_PIC = "44046";
    // 旧版录音预览页完成点击
    public static final String RECORD_COMPLETE_WITH_BG_MUSIC = "44047";
    // 旧版录音预览页进入录音预览页发布
    public static final String RECORD_SAVE = "44048";
    // 旧版录音完成页点击结果页
    public static final String RECORD_COMPLETE_BUTTON_CLICK = "44049";
    // 旧版录音完成页点击分享
    public static final String RECORD_COMPLETE_SHARE = "44050";
    // 旧版录音完成页点击进入妙妙游戏
    public static final String RECORD_COMPLETE_JOIN_GAME = "44051";
    // 旧版录音完成页点击成功上传，查看声音记录页播放
    public static final String RECORD_COMPLETE_UPLOAD = "44052";
    // 本地录音时长
    public static final String RECORD_LOCAL_RECORD_LENGTH = "44120";

    // APP UI - 音频详情页游戏按钮点击
    public static final String BABYVOICE_GAME = "44053";
    // APP UI - 游戏简介页播放故事
    public static final String GAME_RECOMMEND_STORY_PLAY = "44056";
    // APP UI - 游戏简介页故事试听
    public static final String BABYVOICE_GAME_AUDIO_PLAY = "44055";
    // APP UI - 游戏简介页点击参与游戏
    public static final String BABYVOICE_GAME_JOIN = "44057";
    // APP UI - 全部游戏页播放故事播放故事
    public static final String BABYVOICE_GAME_INTRO = "44054";
    // APP UI - 我的页入宝音秀
    public static final String MY_STORY_MESSAGE_CENTER = "44063"; // 宝音秀 消息中心
    /**
     * 44058 sits between BABYVOICE_GAME_JOIN's 44057 and the photo wall's 44059, while
     * MY_STORY_MESSAGE_CENTER just above is 44063. This block is grouped by screen, not by number.
     */
    public static final String BABYVOICE_MY_HOMEPAGE = "44058";
    // 新宝音录音上传
    public static final String NEW_BABYVOICE_RECORD_UPLOAD = "44064";
    // APP UI - 进入个人主页
    // 个人主页照片墙查看
    public static final String PERSONAL_HOMEPAGE_PHOTO_WALL = "44059";
    // 个人主页照片墙添加
    public static final String PERSONAL_HOMEPAGE_PHOTO_WALL_ADD = "44060";
    // 个人主页宝音查看
    public static final String PERSONAL_HOMEPAGE_RECORD = "44061";
    // 个人主页宝音播放
    public static final String PERSONAL_HOMEPAGE_RECORD_PLAY = "44062";

    // APP UI - 故事明星音频详情进入了宝音明星页
    public static final String BABYVOICE_BABY_STAR = "44065";
    // APP UI - 故事明星音频详情删除公共照片
    public static final String BABYVOICE_BABY_STAR_PHOTO_WALL = "44066";
    // APP UI - 进入明星页面播放根据往期的宝音进行播放
    public static final String BABYVOICE_BABY_STAR_RECORD_PLAY = "44067";
    // 点击宝音排行榜中左边小的item（其实就是右边列表页的头部的点击事件）
    public static final String BABYVOICE_RANK_MORE_RECOMMEND = "44068";
    // 点击宝音排行榜左边的播放按钮
    public static final String BABYVOICE_RANK_RECOMMEND_RECORD_PLAY = "44069";
    // 点击宝音排行榜中右边大的item（其实就是右边列表页的头部的点击事件）
    public static final String BABYVOICE_RANK_MORE_HOTEST = "44070";
    // 点击宝音排行榜右边的列表item的播放按钮
    public static final String BABYVOICE_RANK_HOTEST_RECORD_PLAY = "44071";
    // 近期最热列表选择的item
    public static final String BABYVOICE_RANK_MORE_NEWEST = "44072";

    // 宝宝信息修改
    // 点击选择宝宝性别
    public static final String BABY_INFO_GENDER = "44075";
    // 点击选择年龄
    public static final String BABY_INFO_AGE = "44074";
    // 点击选择地区
    public static final String BABY_INFO_DISTRICT = "44076";

    //我的收藏每次点击播放统计
    public static final String COLLECTION_STORY_PLAY = "44020";
    //最新音频（首页最新音频列表）每次点击播放统计
    public static final String NEW_STORY_PLAY = "44022";



    //我的-本地录音每次点击播放统计
    public static final String LOCAL_RECORD_PLAY = "44086";
    //我的-本地录音进入我的录音下我的录音列表页中每个录音记录的统计
    public static final String MY_LOCAL_RECORD  = "44084";
    //我的-本地录音进入我的下本地录音详情页点击返回按钮的统计
    public static final String MY_RECORD_LOCAL_RECORD_COUNT = "44085";



    //我的-下载音频每次点击播放统计
    public static final String LOCAL_AUDIO_STORY_PLAY = "44089";
    // 下载音频进入我的下载音频页点击音频列表每个音频的统计
    public static final String DOWNLOAD_AUDIO_COUNT = "44088";

    //我的-下载视频每次点击播放统计
    public static final String LOCAL_VIDEO_STORY_PLAY = "44092";
    // 下载视频进入我的下载视频页点击音频列表每个音频的统计
    public static final String DOWNLOAD_VIDEO_COUNT = "44091";
    // 下载故事统计
    public static final String DOWNLOAD_STORY_COUNT = "44093";

    //我的-收藏每次点击播放统计
    public static final String FAVOUR_STORY_PLAY = "44099";
    // 收藏进入我的收藏页点击音频列表每个音频的统计
    public static final String MY_FAVOUR = "44098";
    // 收藏进入我的收藏页右上角点击进入专辑列表的统计
    public static final String FAVOUR_STORY_COUNT = "44100";

    //自定义列表每次点击播放统计
    public static final String CUSTOM_PLAYLIST_STORY_PLAY = "44096";
    // 进入自定义列表页列表每个播放列表的统计
    public static final String CUSTOM_PLAYLIST_COUNT = "44095";
    // 自定义列表添加音频的统计
    public static final String CUSTOM_PLAYLIST_ADD = "44097";




    //我的-录音记录点击评论的統計
    public static final String NET_RECORD_PLAYVIEW_COMMENT = "44081";
    //我的-录音记录点击点赞的統計
    public static final String NET_RECORD_PLAYVIEW_PRAISE = "44080";
    //我的-录音记录发送评论的統計
    public static final String NET_RECORD_PLAYVIEW_COMMENT_SENT = "44082";
    //我的-录音记录录制次数统计
    public static final String NET_RECORD_PLAYVIEW_RECORD = "44083";
    // 我的-分享每次点击分享统计
    public static final String NET_RECORD_PLAYVIEW_SHARE = "44078";
    //进入我的录音页面点击参与录制的统计
    public static final String MY_RECORD_PARTICIPATE_RECORD_COUNT = "44119";




    // 播故事每次点击播放统计
    public static final String MY_RECORD_SHOWSTORY = "my_record_showstory";
    // 分享点击次数
    public static final String MY_RECORD_SHOW = "my_record_show";
    // APP 点击播放的轮播次数统计
    public static final String PLAY_STORY = "44111";
    // 网络状态
    public static final String NET_STATE = "44114";
    //APP 点击播放的总时长
    public static final String TOTAL_TIME = "44115";
    //APP 播放完毕时 + 当前轮播次数
    public static final String PLAY_TIME_UNDER_MIAOMIAO_MODE = "44112";
    //非轮播次数+ 正常模式时间总长
    public static final String PLAY_TIME_UNDER_NORMAL_MODE = "44113";
    // 播放时长
    public static final String PLAY_TIME = "44118";

    //音频播放
    public static final String AUDIO_PLAY = "44109";

    //视频播放总时长
    public static final String VIDEO_PLAY_TOTAL_TIMES = "44110";
    //video视图顶部首页返回按钮
    public static final String VIDEO_SHOWLOCK = "52007";
    //课程简介页
    public static final String COURSE_DETAILS = "44128";
    //我的收听
    public static final String COURSE_PLAY = "44126";
    //课程分享
    public static final String COURSE_SHARE = "44129";
    //课程分享
    public static final String COURSE_DETAILS_SHARE = "45008";
    //音频播放,播放时长
    public static final String COURSE_AUDIO_PLAY = "44130";
    //点击播放
    public static final String COURSE_PLAY_BUTTON_CLICK = "44127";
    //点击我正在学
    public static final String COURSE_NOW_PLAY = "44124";
    //点击我之前学过的
    public static final String COURSE_PREVIOUS_PLAY = "44125";

    //点击专家信息
    public static final String COURSE_LECTURER_INFO = "44122";

    //查看每天听课的人数
    public static final String COURSE_LISTEN_COUNT_ONE_DAY = "44134";

    //分享弹窗展示
    public static final String COURSE_SHARE_DIALOG_SHOW = "45003";

    // 播放历史
    public static final String PLAY_HISTORY = "45001";
    /**
     * HISTORY_STORY_PLAY follows PLAY_HISTORY by one. Other 450xx values belong to the course
     * share dialog at 45003 and the course details share at 45008, so the range spans three
     * groups.
     */
    public static final String HISTORY_STORY_PLAY = "45002";
    // 电台播放次数
    public static final String RADIO_OLD_PLAY_TIMES = "45006";
    /**
     * RADIO_NEW_PLAY_TIMES is RADIO_OLD_PLAY_TIMES plus one. 45004 and 45005 are not used in the
     * class.
     */
    public static final String RADIO_NEW_PLAY_TIMES = "45007";
    /**
     * 点播埋点end
     */

    /**
     * 专辑外显埋点
     */

    //视频质量切换
    public static final String VIDEO_QUALITY_SWITCH = "71001";
    // 去听点击事件
    public static final String TO_LISTEN_CLICK = "71002";
    // 首页点击进入更深层页面
    public static final String HOME_PAGE_MAX_DEPTH = "70001";

    //分类点击
    public static final String CATEGORY_CLICK = "54020";
    /**
     * This value is mixed-case text while CATEGORY_CLICK above is numeric. String.equals is
     * case-sensitive, so "Category_Click" and "category_click" would count as different keys.
     */
    public static final String CATEGORY_CLICK_COUNT = "Category_Click";
    //动态分类顶部tab点击
    public static final String CATEGORY_TAB_CLICK = "70002";

    //分类总点击量统计
    public static final String CATEGORY_CLICK_COUNT_SUM = "Category_TotalClick";

    //频道页单个专辑点击量统计
    public static final String CHANNEL_ALBUM_CLICK_COUNT = "Channel_Album_Click";

    //频道点击量统计
    public static final String CHANNEL_CLICK_COUNT = "Channel_Click";


    //频道页更多点击量统计
    public static final String CHANNEL_MORE_CLICK_COUNT = "Channel_More_Click";

    // 专辑页单个视频点击量统计
    public static final String CHANNEL_ALBUM_VEDIO_CLICK_COUNT = "Channel_Album_Vedio_Click";
    // 专辑视频总点击量统计
    public static final String CHANNEL_ALBUM_VEDIO_CLICK_COUNT_SUM = "Channel_Album_Vedio_TotalClick";


    //项目优化分类点击统计
    public static final String CATEGORY_OPTIMIZER_VALID_COUNT = "00016";

    /**
     * 点播开发统计
     */
    // URL加密拼接错误
    public static final String DEV_URL_ENCODE = "00004";
    // 5.4版统计失败新增
    public static final String DEV_UPGRADE_54_ERROR = "00005";
    // 5.4版本升级失败
    public static final String DEV_UPGRADE_ERROR = "00006";
    // 数据库升级columns不符合预期
    public static final String DEV_UPGRADE_COLUMNNAMES_ERROR = "00007";
    // 启动闪屏SQL异常
    public static final String DEV_SQLEXCEPTION = "00008";
    // 启动闪屏版本升级
    public static final String DEV_SPLASH_UPGRADE = "00009";
    // APP登录使用https失败
    public static final String DEV_HTTPS = "00010";
    // APP退出时回收缓存
    public static final String DEV_APP_EXIT = "00012";
    // 百度播放器下载
    public static final String DEV_BAIDU_PLAYER_DOWNLOAD = "00014";
    // 百度播放器解码
    public static final String DEV_BAIDU_PLAYER_USE = "00015";
    // 登录失败
    public static final String DEV_LOGIN_ERROR = "00013";
    //支付窗口弹出
    public static final String PAYWINDOW_POPUP = "paywindow_popup";

    //启动广告是否异常
    public static final String SPLASH_EXCEPTION = "00011";
    //启动广告分享
    public static final String SPLASH_SHARE = "51042";
    //启动广告主动操作
    public static final String SPLASH_OPERATE = "51043";
    /**
     * VIP_FROM's value is its own name in lowercase, the pattern shared by many of the word keys
     * that follow.
     */
    public static final String VIP_FROM = "vip_from";
    //分享到各个渠道使用方式
    public static final String MY_SETTING_SHARE_CHANNEL = "my_setting_share_channel";
    public static final String MY_SHARE_CLICK = "my_share_click";
    public static final String MY_SHARE_COMPLETE = "my_share_complete";
    /**
     * "my_setting_share" equals MY_SETTING ("my_setting") followed by COMMON_SHARE ("_share").
     * Adding "_channel" gives MY_SETTING_SHARE_CHANNEL, the same base, share and channel layering
     * used for albums, the player and the audio-more menu.
     */
    public static final String MY_SETTING_SHARE = "my_setting_share";
    //视频详情页分享次数统计
    public static final String VIDEO_SHARE = "video_share";

    //故事详情页分享次数统计
    public static final String AUDIO_MORE_SHARE_CHANNEL = "audio_more_share_channel";
    /**
     * AUDIO_MORE ("audio_more") plus COMMON_SHARE ("_share") spells this value. A key joined at
     * run time equals it under equals, but == is guaranteed only when both parts are compile-time
     * constants, because only those concatenations are interned.
     */
    public static final String AUDIO_MORE_SHARE = "audio_more_share";

    //专辑详情页分享次数统计
    public static final String ALBUM_SHARE_CHANNEL = "album_share_channel";
    /**
     * ALBUM_SHARE and ALBUM_SHARE_CHANNEL follow the same base-plus-suffix layout: "album_share",
     * then "album_share_channel".
     */
    public static final String ALBUM_SHARE = "album_share";
    //播放器分享次数统计
    public static final String PLAYER_SHARE_CHANNEL = "player_share_channel";
    public static final String PLAYER_SHARE = "player_share";
    //设置页相关统计
    public static final String MY_SETTING_INTERACTION = "my_setting_interaction";
    /**
     * The settings keys start with "my_setting", which is also the whole value of MY_SETTING. Each
     * other settings key adds one word to it.
     */
    public static final String MY_SETTING_CLEAR = "my_setting_clear";
    public static final String MY_SETTING_PUSH = "my_setting_push";
    public static final String MY_SETTING_SLEEP = "my_setting_sleep";
    public static final String MY_SETTING_WIFIDOWNLOAD = "my_setting_wifidownload";
    public static final String MY_SETTING = "my_setting";
    public static final String MY_SETTING_ABOUT = "my_setting_about";

    // 我的钱包积分
    public static final String MYWALLET_SCORE_TAB = "51010";
    /**
     * The score tab keys run 51010 to 51014 in step order. Each success key is its action plus
     * one: recharge 51011 to 51012, and share 51013 to 51014.
     */
    public static final String MYWALLET_SCORE_GO_RECHARGE = "51011";
    public static final String MYWALLET_SCORE_GO_RECHARGE_SUCCESS = "51012";
    public static final String MYWALLET_SCORE_GO_SHARE = "51013";
    public static final String MYWALLET_SCORE_GO_SHARE_SUCCESS = "51014";

    /**
     * Each COMMON_ value begins with an underscore, so it reads as a suffix. For example,
     * "audio_more" + "_share" gives "audio_more_share", the value of AUDIO_MORE_SHARE.
     */
    public static final String COMMON_SHARE = "_share";
    public static final String COMMON_COLUMN = "_column";
    /**
     * BABYSHOW_PLAYER ("babyshow_player") plus this suffix gives "babyshow_player_user", the value
     * of BABYSHOW_PLAYER_USER.
     */
    public static final String COMMON_USER = "_user";
    /**
     * MY_ILIKE ("my_ilike") plus "_tab" gives "my_ilike_tab", the value of MY_ILIKE_TAB.
     */
    public static final String COMMON_TAB = "_tab";
    public static final String COMMON_LOGIN = "_login";
    /**
     * PLAYER_TIME ("player_time") plus "_option" gives "player_time_option", the value of
     * PLAYER_TIME_OPTION.
     */
    public static final String COMMON_OPTION = "_option";
    public static final String COMMON_PRE = "_pre";
    public static final String COMMON_NEXT = "_next";
    public static final String COMMON_WEIXIN = "_weixin";
    public static final String COMMON_QQ = "_qq";
    public static final String COMMON_AGE = "_age";
    public static final String COMMON_PLAYMODE = "_playmode";
    public static final String COMMON_JOIN = "_join";
    /**
     * HOME_COLUMN ("home_column") plus "_video" gives "home_column_video", the value of
     * HOME_COLUMN_VIDEO, and MY_LATESTSTORY plus "_video" gives MY_LATESTSTORY_VIDEO.
     */
    public static final String COMMON_VIDEO = "_video";
    /**
     * HOME_COLUMN plus "_audio" gives HOME_COLUMN_AUDIO, and FIND_COLUMN ("find_column") plus
     * "_audio" gives FIND_COLUMN_AUDIO.
     */
    public static final String COMMON_AUDIO = "_audio";
    /**
     * HOME_COLUMN plus "_album" gives HOME_COLUMN_ALBUM, and CLASSIFY_THEME plus "_album" gives
     * CLASSIFY_THEME_ALBUM.
     */
    public static final String COMMON_ALBUM = "_album";


    public static final String AUDIO_LIKE = "audio_like";
    public static final String AUDIO_PRAISE = "audio_praise";
    public static final String ALBUM_DETAILSPAGE_RECHARGEBUTTON_CLICK = "album_detailspage_rechargebutton_click";
    public static final String PAYALBUM_LIST_AUDIOTEST = "payalbum_list_audiotest";
    public static final String ALBUM_LIKE = "album_like";
    /**
     * ALBUM sits among word keys but holds the numeric "44032", from the 440xx range used by the
     * earlier block.
     */
    public static final String ALBUM = "44032";
    public static final String CLASSIFY_SEARCH = "classify_search";
    //付费点播
    public static final String BOOK_CLICK = "book_click";
    public static final String BOOK_READ = "book_read";
    public static final String BOOK_DOWNLOAD = "book_download";
    //专辑
    public static final String ALBUM_PLAY = "album_play";
    public static final String PAYALBUM_TAB = "payalbum_tab";
    public static final String ALBUM_AUDIOTAB = "album_audiotab";
    /**
     * "album_detailtab" is a prefix of ALBUM_DETAILTAB_CLICK's "album_detailtab_click" further
     * down. A match by startsWith instead of equals would treat the two as the same key.
     */
    public static final String ALBUM_DETAILTAB = "album_detailtab";
    public static final String ALBUM_BACK = "album_back";
    public static final String ALBUM_DOWNLOADALL = "album_downloadall";


    // 我的页 主页重构 我的录音
    public static final String MY_RECORD = "my_record";
    // 我的下载音频
    public static final String MY_DOWNLOADAUDIO = "my_downloadaudio";
    // 我的下载视频
    public static final String MY_DOWNLOADVIDEO = "my_downloadvideo";
    //会员专享浮层点击
    public static final String MINE_FLOATAD_CLICK = "mine_floatad_click";

    // 我的页 主页重构 我的-关注点击
    public static final String MY_ILIKE = "my_ilike";
    // 我的页 主页重构 我的-关注tab
    public static final String MY_ILIKE_TAB = "my_ilike_tab";
    // 我的页 主页重构 我的-关注-音频统计
    public static final String MY_ILIKE_AUDIO_OPERATION = "my_ilike_audio_operation";
    // 我的页 主页重构 我的-关注-视频统计
    public static final String MY_ILIKE_VIDEO_OPERATION = "my_ilike_video_operation";
    // 我的页 主页重构 我的-关注-绘本统计
    public static final String MY_ILIKE_BOOK_OPERATION = "my_ilike_book_operation";
    // 我的页 主页重构 我的喜欢列表操作统计
    public static final String MY_ILIKE_LIST_OPERATION = "my_ilike_list_operation";
    // 我的页 主页重构 我的喜欢更多删除
    public static final String MY_ILIKE_LIST_MORE_DELETE = "my_ilike_list_more_delete";
    // 我的页 主页重构 我的喜欢更多重命名
    public static final String MY_ILIKE_LIST_MORE_RENAME = "my_ilike_list_more_rename";
    // 我的页 主页重构 我的喜欢更多进入
    public static final String MY_ILIKE_LIST_MORE = "my_ilike_list_more";


    // 会员专享按钮点击
    public static final String MINE_VIPBUTTON_CLICK = "mine_vipbutton_click";
    // 我的页签到按钮点击
    public static final String MINE_CHECK_BUTTON_CLICK = "mine_check_button_click";
    // 消费记录
    public static final String ME_EXPENSES_RECORD = "me_expenses_record";
    //自定义列表过期内容点击
    public static final String CUSTOM_OUT_OF_DATE_CLICK = "51008";
    // 过期内容点击
    public static final String MYCARGOS_OUT_OF_DATE_CLICK = "51004";
    /**
     * The out-of-date keys cover 51004 to 51009, one value for each list.
     * CUSTOM_OUT_OF_DATE_CLICK's 51008 is declared first and MYFAVOUR's 51009 last.
     */
    public static final String DOWNLOADED_AUDIO_OUT_OF_DATE_CLICK = "51005";
    public static final String DOWNLOADED_VIDEO_OUT_OF_DATE_CLICK = "51006";
    public static final String HISTORY_OUT_OF_DATE_CLICK = "51007";
    public static final String MYFAVOUR_OUT_OF_DATE_CLICK = "51009";
    //进入帐号安全页面
    public static final String MINE_ACCOUNTSECURITY_CLICK = "mine_accountsecurity_click";
    //兑换观看次数或看会员点击
    public static final String MINE_COUPON_CLICK = "mine_coupon_click";
    //兑换观看次数或看兑换点击
    public static final String PAY_COUPON_CLICK = "pay_coupon_click";
    // 支付页充值按钮点击
    public static final String PAY_RECHARGEBUTTON_CLICK = "pay_rechargebutton_click";
    // 首页会员专区充值按钮点击
    public static final String HOME_VIPZONE_RECHARGEBUTTON_CLICK = "home_vipzone_rechargebutton_click";

    //兑换观看次数或看老用户首页点击
    public static final String VIPHOME_FLOATAD_CLICK = "viphome_floatad_click";
    //新手专享浮层点击
    public static final String NEWPAGE_ALLCLICK = "newpage_allclick";
    //新手专享浮层点击
    public static final String NEWPAGE_NEWUSER = "newpage_newuser";
    //不会用手机 换个电话功能打开
    public static final String PHONE_REPLACE_CLICK = "phone_replace_click";
    //会员中心弹窗
    public static final String HOME_FLOATAD_CLICK = "home_floatad_click";
    // 首页浮窗关闭按钮点击
    public static final String HOME_FLOAT_CLOSEBUTTON_CLICK = "home_float_closebutton_click";
    // 首页浮窗图片点击
    public static final String HOME_FLOAT_FIGURE_CLICK = "home_float_figure_click";

    //首页H5页面进行统计
    public static final String OTHER_APP = "44116";
    // 首页点击广告后为其他APP的页面，进行统计
    public static final String OTHER_APP_DOWNLOAD = "53009";
    // 首页点击广告点击广告为其他APP，且用户安转的情况下，点击进入他的APP首页，统计使用这个身pv
    public static final String OTHER_APP_OPEN = "53010";

    //播放器左侧推荐
    public static final String PLAYER_LEFT_RECOMMEND = "player_left_recommend";

    /************************************* 我的APP相关重构点击埋点 start ************************************/
    /**
     * 首页
     */
    // 首页banner点击
    public static final String HOME_BANNER = "home_banner";
    // 首页一级栏目 精品底部等单列都使用
    public static final String HOME_COLUMN = "home_column";
    // 首页一级栏目卡片点击，猜你喜欢使用
    public static final String HOME_COLUMN_BLOCK = "home_column_block";
    // 首页一级栏目-精品栏目下的二级栏目
    public static final String HOME_COLUMN_ALBUM = "home_column_album";
    // 首页一级栏目-精品栏目下的二级栏目 单个大封面显示
    public static final String HOME_COLUMN_ALBUM_ONE = "home_column_album_one";
    // 首页一级栏目-精品栏目下的二级栏目 有大图进行统计
    public static final String HOME_COLUMN_ALBUM_BIG = "home_column_album_big";
    // 首页一级栏目-精品栏目下的二级音频
    public static final String HOME_COLUMN_AUDIO = "home_column_audio";
    // 首页一级栏目-精品栏目下的二级音频双封面
    public static final String HOME_COLUMN_AUDIO_DOUBLE = "home_column_audio_double";
    // 首页一级栏目-精品栏目下的二级书籍
    public static final String HOME_COLUMN_BOOK = "home_column_book";
    // 首页栏目小提示
    public static final String HOME_COLUMN_SMALL_TIPS = "home_column_small_tips";
    // APP UI - 首页精品栏目-精品底部栏目 更多点击
    public static final String HOME_COLUMN_MORE = "home_column_more";
    // APP UI - 首页精品栏目-精品底部痛点栏目 栏目更多点击
    public static final String BOUTIQUE_COLUMN_MORE = "boutique_column_more";
    // APP UI - 首页精品栏目-精品底部痛点热词栏目
    public static final String BOUTIQUE_COLUMN = "boutique_column";
    // APP UI - 首页精品栏目-精品底部痛点宫格栏目
    public static final String BOUTIQUE_COLUMN_DIVISION = "boutique_column_division";
    // APP UI - 首页精品栏目-精品底部痛点小封面栏目
    public static final String BOUTIQUE_COLUMN_ALBUM = "boutique_column_album";
    // APP UI - 首页精品栏目-精品底部痛点单排栏目
    public static final String BOUTIQUE_COLUMN_ONE = "boutique_column_one";
    // APP UI - 首页精品栏目-精品底部痛点双排栏目
    public static final String BOUTIQUE_COLUMN_DOUBLE = "boutique_column_double";
    // APP UI - 首页精品栏目-精品底部痛点书籍栏目
    public static final String BOUTIQUE_COLUMN_BOOK = "boutique_column_book";
    // APP UI - 主持人优化 变成图片+文字
    public static final String HOME_HOSTBUTTON_BABYSHOW = "home_hostbutton_babyshow";//宝音秀
    /**
     * The keys from here to the ALLBTN pair extend HOME_HOSTBUTTON_BABYSHOW's
     * "home_hostbutton_babyshow", which itself extends HOME_HOSTBUTTON's "home_hostbutton" further
     * down. For example, "_myshow_show" nests one level below "_myshow".
     */
    public static final String HOME_HOSTBUTTON_BABYSHOW_MYSHOW = "home_hostbutton_babyshow_myshow";//我的宝音秀点击进入
    public static final String HOME_HOSTBUTTON_BABYSHOW_MYSHOW_SHOW = "home_hostbutton_babyshow_myshow_show";//我的宝音秀点击展现
    public static final String HOME_HOSTBUTTON_BABYSHOW_MYSHOW_EDIT = "home_hostbutton_babyshow_myshow_edit";//我的宝音秀进入编辑
    public static final String HOME_HOSTBUTTON_BABYSHOW_STARCOLUMN = "home_hostbutton_babyshow_starcolumn";//故事明星点击进入
    /**
     * The field name ends in "_Albumn" with a capital A, while the value ends in lowercase
     * "_albumn". Only the value text is compared when keys are matched.
     */
    public static final String HOME_HOSTBUTTON_BABYSHOW_STARCOLUMN_Albumn = "home_hostbutton_babyshow_starcolumn_albumn";//故事明星专辑播放
    public static final String HOME_HOSTBUTTON_BABYSHOW_HOT = "home_hostbutton_babyshow_hot";//热门宝音秀点击进入
    public static final String HOME_HOSTBUTTON_BABYSHOW_HOT_SHOW = "home_hostbutton_babyshow_hot_show";//热门宝音秀展现
    public static final String HOME_HOSTBUTTON_BABYSHOW_MATCH = "home_hostbutton_babyshow_match";//众乐配活动点击
    public static final String HOME_HOSTBUTTON_BABYSHOW_MATCH_ACTIVITY = "home_hostbutton_babyshow_match_activity";//众乐配活动进入
    public static final String HOME_HOSTBUTTON_BABYSHOW_MESSAGE = "home_hostbutton_babyshow_message";//消息点击
    public static final String HOME_HOSTBUTTON_BABYSHOW_VIDEO = "home_hostbutton_babyshow_video";//视频点击
    public static final String HOME_HOSTBUTTON_BABYSHOW_COLUMN = "home_hostbutton_babyshow_column";//故事专栏
    public static final String HOME_HOSTBUTTON_BABYSHOW_COLUMN_AUDIO = "home_hostbutton_babyshow_column_audio";//故事专栏点击播放
    public static final String HOME_HOSTBUTTON_BABYSHOW_DETAIL_SHOW = "home_hostbutton_babyshow_detail_show"; //宝音秀详情页展现
    /**
     * HOT_ALLBTN and MATCH_ALLBTN share one trailing note but have distinct values, ending
     * "_hot_allbtn" and "_match_allbtn".
     */
    public static final String HOME_HOSTBUTTON_BABYSHOW_HOT_ALLBTN = "home_hostbutton_babyshow_hot_allbtn"; //全部按钮点击
    public static final String HOME_HOSTBUTTON_BABYSHOW_MATCH_ALLBTN = "home_hostbutton_babyshow_match_allbtn"; //全部按钮点击
    // 宝音秀
    public static final String BABYSHOW_BTN = "babyshow_btn";
    public static final String BABYSHOW_COMPLETEPAGE_FINISH = "babyshow_completepage_finish";
    public static final String BABYSHOW_COMPLETEPAGE_MATCHBTN = "babyshow_completepage_matchbtn";
    public static final String BABYSHOW_COMPLETEPAGE_NEXT = "babyshow_completepage_next";
    public static final String BABYSHOW_COMPLETEPAGE_PUBLISH = "babyshow_completepage_publish";
    public static final String BABYSHOW_COMPLETEPAGE_SHARE = "babyshow_completepage_share";
    /**
     * BABYSHOW_COMPLETEPAGE_SHARE_CHANNEL is BABYSHOW_COMPLETEPAGE_SHARE plus "_channel", the same
     * pairing used for album and player sharing.
     */
    public static final String BABYSHOW_COMPLETEPAGE_SHARE_CHANNEL = "babyshow_completepage_share_channel";
    /**
     * BABYSHOW_PLAYER_COMMENT, _PRAISE, _RECORD, _REPORT and _USER each add one word to this
     * "babyshow_player" value.
     */
    public static final String BABYSHOW_PLAYER = "babyshow_player";
    public static final String BABYSHOW_PLAYER_COMMENT = "babyshow_player_comment";
    public static final String BABYSHOW_PLAYER_PRAISE = "babyshow_player_praise";
    public static final String BABYSHOW_PLAYER_RECORD = "babyshow_player_record";
    public static final String BABYSHOW_PLAYER_REPORT = "babyshow_player_report";
    public static final String BABYSHOW_PLAYER_USER = "babyshow_player_user";
    //分类
    public static final String HOME_HOSTBUTTON_NAME = "home_hostbutton_name";//主播进入某列表页点击
    //主播
    public static final String HOME_HOSTBUTTON_ANIMATION = "home_hostbutton_animation";//动画
    /**
     * Each value in this group is HOME_HOSTBUTTON's "home_hostbutton" plus one word, as with
     * HOME_HOSTBUTTON_NAME above.
     */
    public static final String HOME_HOSTBUTTON_SONG = "home_hostbutton_song";//儿歌
    public static final String HOME_HOSTBUTTON_STORY = "home_hostbutton_story";//故事
    public static final String HOME_HOSTBUTTON_SLEEP = "home_hostbutton_sleep";//安眠
    public static final String HOME_HOSTBUTTON_ANCHOR = "home_hostbutton_anchor";//萌宝直播
    public static final String HOME_HOSTBUTTON_RANKINGLIST = "home_hostbutton_rankinglist";//排行榜
    //猫耳
    public static final String HOME_HOSTBUTTON_IP = "home_IPClick";//猫耳点击
    //IP落地页
    public static final String HOME_COLLECTION = "home_collection";//IP点击
    /**
     * This value is HOME_COLLECTION's "home_collection" with "_click" appended.
     */
    public static final String HOME_COLLECTION_CLICK = "home_collection_click";//IP点击除取消
    // APP UI - 首页左侧bar点击
    public static final String HOME_PLAYBUTTON_PLAYCLICK = "home_playbutton_playclick";//播放器按钮点击次数
    /**
     * The gift-popup keys are two sets of four in the same order: show, click, receive, close. The
     * home page uses 63002 to 63005 and the player uses 63006 to 63009, so each player key is its
     * home key plus four; receive 63004 becomes 63008.
     */
    public static final String HOMEPAGE_PRESENT_SHOW = "63002"; // 首页礼物弹窗展现
    public static final String HOMEPAGE_PRESENT_CLICK = "63003"; // 首页点击弹窗
    public static final String HOMEPAGE_PRESENT_RECEIVE = "63004"; // 首页礼物点击领取
    public static final String HOMEPAGE_PRESENT_CLOSE = "63005"; // 首页点击关闭
    public static final String PLAY_PRESENT_SHOW = "63006"; // Player页礼物弹窗展现
    public static final String PLAY_PRESENT_CLICK = "63007"; // Player页弹窗点击
    public static final String PLAY_PRESENT_RECEIVE = "63008"; // Player页礼物点击领取
    public static final String PLAY_PRESENT_CLOSE = "63009"; // Player页点击关闭
    /**
     * 分类
     **/
    public static final String CLASSIFY_AGE = "classify_age";
    public static final String CLASSIFY_CATEGORY = "classify_category";
    public static final String CLASSIFY_THEME = "classify_theme";
    public static final String CLASSIFY_THEME_ALBUM = "classify_theme_album";
    //分类列表击统计
    public static final String ALBUM_LISTTAB_CLICK = "album_listtab_click";
    //专辑详情页点击收听统计
    public static final String ALBUM_DETAILTAB_CLICK = "album_detailtab_click";

    /**
     * 发现
     */
    // 发现Tab顶部banner
    public static final String FIND_BANNER = "find_banner";
    // 发现栏目点击
    public static final String FIND_COLUMN_CLICK = "find_column_click";
    //分类栏目点击
    public static final String FIND_COLUMN = "find_column";
    // 发现栏目更多栏目点击
    public static final String FIND_COLUMN_MORE = "find_column_more";
    // 发现栏目一级栏目卡片点击
    public static final String FIND_COLUMN_BLOCK = "find_column_block";
    /**
     * This key sits in the discovery group, but its value starts with "home_column" and equals
     * HOME_COLUMN plus COMMON_VIDEO.
     */
    public static final String HOME_COLUMN_VIDEO = "home_column_video";
    // 发现栏目课程点击
    public static final String FIND_COLUMN_COURSE_CLICK = "find_column_course_click";
    // 动态分类页点击播放次数
    public static final String FIND_COLUMN_AUDIO = "find_column_audio";

    //发现主持人
    public static final String FIND_HOSTBUTTON = "find_hostbutton";
    //发现广播
    public static final String FIND_COLUMN_BIGSHOT = "find_column_bigshot";
    //发现广播换一批
    public static final String FIND_COLUMN_BIGSHOT_CHANGE = "find_column_bigshot_change";
    /**
     * 发现-妙妙
     **/
    public static final String DISCOVERY_MIAO = "discovery_miao";
    //萌萝阅读
    public static final String DISCOVERY_MIAO_LUOBO = "discovery_miao_luobo";
    /**
     * Each device key adds one word to DISCOVERY_MIAO's "discovery_miao".
     */
    public static final String DISCOVERY_MIAO_XIGUAN = "discovery_miao_xiguan";
    public static final String DISCOVERY_MIAO_MUTOU = "discovery_miao_mutou";
    public static final String DISCOVERY_MIAO_ZHINENG = "discovery_miao_zhineng";
    /**
     * 发现埋点
     */
    public static final String DISCOVERY_BTN = "discovery_btn";
    //研究院
    public static final String DISCOVERY_PARENTING = "discovery_parenting";
    //研究院-营养百科
    public static final String DISCOVERY_PARENTING_ALBUM = "discovery_parenting_album";
    //研究院-育儿课程
    public static final String DISCOVERY_PARENTING_COURSE = "discovery_parenting_course";
    //研究院-育儿专家
    public static final String DISCOVERY_PARENTING_EXPERT = "discovery_parenting_expert";
    //发现二级宝音秀
    public static final String DISCOVERY_BABYSHOW = "discovery_babyshow";
    //QQ群
    public static final String DISCOVERY_QQGROUP = "discovery_qqgroup";
    /**
     * 上层落地页分工
     */
    public static final String HOME_BTN = "home_btn";
    //首页主持人按钮
    public static final String HOME_HOSTBUTTON = "home_hostbutton";
    //留存指标的统计
    public static final String HOME_ANCHOR = "home_anchor";

    /**
     *我的页面有关统计
     */
    //首页进入我的
    public static final String ME_BTN = "me_btn";
    //登陆入口
    public static final String MY_LOGIN="my_login";
    /**
     *播放器页面有关统计
     */
    //播放入口
    public static final String PLAYER_BTN = "player_btn";
    public static final String PLAYER_MIAO = "player_miao";
    //首页其他板块发送指标东西
    public static final String HOME_DOWNLOAD = "home_download_click";
    /**
     * The field just above is named HOME_DOWNLOAD, but its value is "home_download_click". Like
     * HOME_AD_CLICK, its value ends in "_click", and any lookup by text must use that value.
     */
    public static final String HOME_AD_CLICK = "home_ad_click";
    //详情页面广告
    public static final String DETAILSPAGE_AD_CLICK = "detailspage_ad_click";
    //会员页面广告
    public static final String VIPHOME_AD_CLICK = "viphome_ad_click";
    //我的页面广告统计
    public static final String MINE_AD_CLICK = "mine_ad_click";
    public static final String HOME_ALBUM_CLASSIFY = "home_album_classify";//首页专辑分类字段统计
    //视频播放
    public static final String HOME_VIDEO_PLAY = "53007";
    public static final String HOME_CATEGORY_ALBUM = "home_category_album"; //专辑分类列表展现
    /**
     * The 530xx keys are declared out of order, with HOME_VIDEO_PLAY's 53007 first.
     * OTHER_APP_DOWNLOAD and OTHER_APP_OPEN, declared earlier, take 53009 and 53010.
     */
    public static final String HOME_MORE = "53001";
    public static final String HOME_MORE_ALBUM = "home_more_album";
    public static final String HOME_AUDIO_QUICK_PLAY = "53002";
    public static final String HOME_AUDIO_PLAY = "53003";
    public static final String HOME_ALBUM = "53004";
    public static final String HOME_APP_DOWNLOAD = "53005";
    public static final String HOME_APP_OPEN = "53006";
    public static final String VIDEO_PLAY_PROXY_ERROR = "53031"; //首页视频 - 获取播放链接失败
    /**
     * The two video error keys jump to 53031 and 53032. VIDEO_PLAY_ERROR below uses 63001, a
     * different range.
     */
    public static final String VIDEO_PLAY_MEDIA_ERROR = "53032";

    //混合登陆注册
    public static final String LOGINPHONE_CLICK = "loginphone_click";
    //锁屏播放器
    public static final String LOCKSCREEN_PLAYER_PLAY = "lockscreen_player_play";
    /**
     * The lockscreen keys put "lockscreen_" in front of player keys, so "player_play" becomes
     * "lockscreen_player_play". Only play, previous and next have lockscreen forms.
     */
    public static final String LOCKSCREEN_PLAYER_PRESTORY = "lockscreen_player_prestory";
    public static final String LOCKSCREEN_PLAYER_NEXTSTORY = "lockscreen_player_nextstory";
    public static final String PLAYER_PLAYMODE = "player_playmode";
    public static final String PLAYER_PLAY = "player_play";
    public static final String PLAYER_PRESTORY = "player_prestory";
    public static final String PLAYER_NEXTSTORY = "player_nextstory";
    public static final String PLAYER_LIKE = "player_like";
    public static final String PLAYER_DOWNLOAD = "player_download";
    public static final String PLAYER_PRAISE = "player_praise";
    /**
     * "player_mode" and PLAYER_PLAYMODE's "player_playmode" are distinct values, so the two keys
     * are never equal.
     */
    public static final String PLAYER_MODE = "player_mode";
    public static final String PLAYER_TIME = "player_time";
    /**
     * PLAYER_QUANTITY_OPTION has no matching base key in this class, unlike PLAYER_TIME_OPTION
     * below, which is PLAYER_TIME plus COMMON_OPTION.
     */
    public static final String PLAYER_QUANTITY_OPTION = "player_quantity_option";
    public static final String PLAYER_TIME_OPTION = "player_time_option";
    public static final String PLAYER_BACK = "player_back";
    public static final String PLAYER_LEFTPAGE = "player_leftpage";
    public static final String PLAYER_RIGHTPAGE = "player_rightpage";
    public static final String PLAYER_COMPLAINT = "player_complaint";
    //右侧专辑点击
    public static final String PLAYER_RIGHT_ALBUM = "player_right_album";
    //右侧评论按钮点击
    public static final String PLAYER_RIGHT_COMMENT = "player_right_comment";
    //右侧围观按钮点击
    public static final String PLAYER_RIGHT_FOLLOW = "player_right_follow";
    //右侧头像点击
    public static final String PLAYER_RIGHT_ANCHOR = "player_right_anchor";
    //直达声音更多
    public static final String AUDIO_MORE = "audio_more";
    //直达声音点赞
    public static final String AUDIO_MORE_PRAISE = "audio_more_praise";
    //直达声音下载
    public static final String AUDIO_MORE_DOWNLOAD = "audio_more_download";
    //直达声音喜欢
    public static final String AUDIO_MORE_LIKE = "audio_more_like";
    //直达声音专辑
    public static final String AUDIO_MORE_ALBUM = "audio_more_album";
    //直达声音添加到
    public static final String AUDIO_MORE_ADDTO = "audio_more_addto";
    //直达声音详情
    public static final String AUDIO_MORE_DETAIL = "audio_more_detail";
    //直达声音取消
    public static final String AUDIO_MORE_CANCEL = "audio_more_cancel";
    //直达声音删除
    public static final String AUDIO_MORE_DELETE = "audio_more_delete";
    //下载入口
    public static final String AUDIO_DOWNLOAD = "audio_download";
    /**
     * MIAOMIAO_PLAY_MODE_CHANGE takes 44105 from the 440xx range even though it is declared among
     * word keys near the end.
     */
    public static final String MIAOMIAO_PLAY_MODE_CHANGE = "44105";//点击猫耳窗口中的播放模式
    //关于我们反馈
    public static final String MY_FEEDBACK = "my_feedback";
    //搜索历史词点击
    public static final String SEARCH_HISTORY_WORD_CLICK = "search_history_word_click";
    //搜索历史清除按钮点击
    public static final String SEARCH_HISTORY_CLEARBUTTON_CLICK = "search_history_clearbutton_click";
    //专辑购买入口
    public static final String ALBUM_BUYBUTTON_CLICK = "album_buybutton_click";
    //点击兑换
    public static final String PAYALBUM_EXCHANGE = "payalbum_exchange";
    //弹框兑换
    public static final String ALBUM_DOEXCHANGE = "51002";
    //弹框取消
    public static final String ALBUM_DOEXCHANGE_CANCEL = "51003";
    //点击取消兑换
    public static final String PAYALBUM_EXCHANGE_CANCEL = "payalbum_exchange_cancel";
    //点击兑换弹框兑换按钮
    public static final String PAYALBUM_EXCHANGE_CONFIRM = "payalbum_exchange_confirm";
    //试听页购买入口点击
    public static final String AUDITION_BUYBUTTON_CLICK = "audition_buybutton_click";
    //点击购买
    public static final String PAYALBUM_PAY = "payalbum_pay";
    //点击购买弹框取消
    public static final String PAYALBUM_PAY_CANCEL = "payalbum_pay_cancel";
    //点击购买弹框确认按钮
    public static final String PAYALBUM_PAY_CONFIRM = "payalbum_pay_confirm";
    //最新音频点击统计
    public static final String HOME_LATESTSTORY = "home_lateststory";
    /**
     * MY_LATESTSTORY is the base for three type-specific keys that add "_video", "_story" and
     * "_book".
     */
    public static final String MY_LATESTSTORY = "my_lateststory";
    public static final String MY_LATESTSTORY_VIDEO = "my_lateststory_video";
    public static final String MY_LATESTSTORY_STORY = "my_lateststory_story";
    public static final String MY_LATESTSTORY_BOOK = "my_lateststory_book";
    public static final String HOME_SEARCH = "home_search";
    public static final String CLASSIFICATION_BTN = "bubabyshow_btn";
    // 广告点击统计
    public static final String ADV_AUDIO_PLAY = "61001";
    /**
     * The advertising keys run 61001 to 61005: audio play, click and click time, then video play
     * and click.
     */
    public static final String ADV_AUDIO_CLICK = "61002";
    public static final String ADV_AUDIO_CLICK_TIME = "61003";
    public static final String ADV_VIDEO_PLAY = "61004";
    public static final String ADV_VIDEO_CLICK = "61005";
    //静默下载
    public static final String SILENCE_DOWNLOAD_START = "64002";
    /**
     * The three silent-download steps take 64002 to 64004 in order: start, complete, shortcut
     * click. PARENT_APP_DOWNLOAD_COMPLETE takes 64001 but is declared after them.
     */
    public static final String SILENCE_DOWNLOAD_COMPLETE = "64003";
    public static final String SILENCE_DOWNLOAD_SHORTCUT_CLICK = "64004";
    public static final String PARENT_APP_DOWNLOAD_COMPLETE = "64001";
    public static final String AUDIO_PLAY_ERROR = "64005";
    public static final String AUDIO_DECODE_ERROR = "64006";
    /**
     * The audio errors continue the 640xx run at 64005 and 64006. VIDEO_PLAY_ERROR's 63001 sits
     * just below the gift-popup run of 63002 to 63009.
     */
    public static final String VIDEO_PLAY_ERROR = "63001";

    // 首页 WM 相关
    public static final String WM_ALBUM_DOWNLOAD_ALL = "52003";
    /**
     * The WM values are scattered through 51xxx: 51016, 51018, 51037 to 51039 and 51041. They
     * interleave with the hourly radio run below and the splash keys 51042 and 51043, while
     * WM_ALBUM_DOWNLOAD_ALL alone uses 52003.
     */
    public static final String WM_HOME_ALBUM = "51039";
    public static final String WM_HOME_AUTHOR = "51016";
    public static final String WM_HOME_BANNER = "51038";
    public static final String WM_HOME_RADIO = "51018";
    public static final String WM_HOME_RADIO_SUPPORT = "51037";
    public static final String WM_HOME_STORY = "51041";
    // 各时段电台收听人数
    public static final String WM_RADIO_LISTEN_PEOPLE_6_TO_7 = "51019";
    /**
     * The hourly values are consecutive. For a start hour h from 6 to 22 the value is 51019 + (h −
     * 6); for example, 14 gives 51027, the value of WM_RADIO_LISTEN_PEOPLE_14_TO_15.
     */
    public static final String WM_RADIO_LISTEN_PEOPLE_7_TO_8 = "51020";
    public static final String WM_RADIO_LISTEN_PEOPLE_8_TO_9 = "51021";
    public static final String WM_RADIO_LISTEN_PEOPLE_9_TO_10 = "51022";
    public static final String WM_RADIO_LISTEN_PEOPLE_10_TO_11 = "51023";
    public static final String WM_RADIO_LISTEN_PEOPLE_11_TO_12 = "51024";
    public static final String WM_RADIO_LISTEN_PEOPLE_12_TO_13 = "51025";
    public static final String WM_RADIO_LISTEN_PEOPLE_13_TO_14 = "51026";
    public static final String WM_RADIO_LISTEN_PEOPLE_14_TO_15 = "51027";
    public static final String WM_RADIO_LISTEN_PEOPLE_15_TO_16 = "51028";
    public static final String WM_RADIO_LISTEN_PEOPLE_16_TO_17 = "51029";
    public static final String WM_RADIO_LISTEN_PEOPLE_17_TO_18 = "51030";
    public static final String WM_RADIO_LISTEN_PEOPLE_18_TO_19 = "51031";
    public static final String WM_RADIO_LISTEN_PEOPLE_19_TO_20 = "51032";
    public static final String WM_RADIO_LISTEN_PEOPLE_20_TO_21 = "51033";
    public static final String WM_RADIO_LISTEN_PEOPLE_21_TO_22 = "51034";
    public static final String WM_RADIO_LISTEN_PEOPLE_22_TO_23 = "51035";
    /**
     * By the field names, the seventeen one-hour slots cover 6 to 23, and this last value covers
     * 23 through 6. Start hours 23 and 0 to 5 therefore share 51036, and the eighteen slots span
     * the whole day.
     */
    public static final String WM_RADIO_LISTEN_PEOPLE_23_TO_6 = "51036";
}
