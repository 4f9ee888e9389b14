/*
 * Holds the string IDs that the app reports, grouped by screen: bottom tabs, home, sort, find, my,
 * play and baby show. Each member is a public static final String, so callers use the IDs without
 * an instance. The compiler copies each value into the code that uses it, so a changed value only
 * reaches a caller once that caller is recompiled. The string value is the ID; renaming a field
 * leaves the reported ID alone, while editing a value changes it.
 */
package com.pf.babytingrapidly.report.wsd;

/**
 * ID列表 所有的需要上报的ID都在此处定义
 */
public class WSDReportID {
    //---------------------  bottom   ---------------------
    public static final String HOME_BTN = "home_btn";    //首页按钮
    /**
     * Each value here is its constant's name in lower case (SORT_BTN becomes sort_btn), except the
     * babyshow group, which adds a _btn suffix, and the baby show page entry at the end.
     */
    public static final String SORT_BTN = "sort_btn";    //分类按钮
    public static final String FIND_BTN = "find_btn";    //发现按钮
    public static final String MY_BTN = "my_btn";    //我的按钮

    //---------------------  home   ---------------------
    public static final String HOME_SEARCH = "home_search";    //home搜索按钮
    public static final String HOME_SEARCH_OK = "home_search_ok";    //home搜索确定按钮
    /**
     * The 8 is part of the ID string, not a parameter; one ID covers all eight category buttons,
     * so which button was tapped is not carried by this value.
     */
    public static final String HOME_8SORT = "home_8sort";    //home8个分类按钮
    public static final String HOME_RECENTLY = "home_recently";    //home最近播放
    public static final String HOME_RECENTLY_OK = "home_recently_ok";    //home最近播放点击
    /**
     * The banner and column IDs down to HOME_COLUMN_MORE have no description; all four column IDs
     * begin with home_column, so a test for that prefix matches each of them.
     */
    public static final String HOME_BANNER = "home_banner";
    public static final String HOME_COLUMN = "home_column";
    public static final String HOME_COLUMN_CHILD = "home_column_child";
    public static final String HOME_COLUMN_LIST = "home_column_list";
    public static final String HOME_COLUMN_MORE = "home_column_more";

    //---------------------  sort   ---------------------
    public static final String SORT_SEARCH = "sort_search";   //分类搜索按钮
    public static final String SORT_SEARCH_OK = "sort_search_ok";   //分类搜索确定按钮
    public static final String SORT_AGE = "sort_age";   //分类年龄按钮
    /**
     * The suffixes follow one pattern across the class: a _child, _ok or _send ID keeps its
     * parent's prefix, for example sort_age and sort_age_child, so the two differ only at the end.
     */
    public static final String SORT_AGE_CHILD = "sort_age_child";
    /**
     * sort_12child and sort_28child are separate strings, so the 12 and 28 sub-category groups
     * never share an ID.
     */
    public static final String SORT_12CHILD = "sort_12child";    //分类12个子分类按钮
    public static final String SORT_28CHILD = "sort_28child";    //分类28个子分类按钮

    //---------------------  find   ---------------------
    public static final String FIND_BUY = "find_buy";    //发现购物
    public static final String FIND_SHOW = "find_show";   //发现宝贝秀
    public static final String FIND_PARENTING = "find_parenting";   //发现育儿百科
    public static final String FIND_MACHINE = "find_machine";  //发现机器人

    //---------------------  my   ---------------------
    public static final String MY_PORTRAIT = "my_portrait";   //我的头像
    public static final String MY_RECENTLY = "my_recently";   //最近收听
    public static final String MY_LIKE = "my_like";     //我喜欢
    public static final String MY_DOWNLOAD = "my_download";   //我的下载
    public static final String MY_CODE = "my_code";   //我的码币
    public static final String MY_CODE_OK = "my_code_ok";     //我的码币下的兑换按钮
    public static final String MY_BOUGHT = "my_bought";     //我的已购
    public static final String MY_WALLET = "my_wallet";     //我的钱包
    /**
     * Four wallet IDs share the my_wallet prefix. Values must stay distinct across the whole
     * class, because two constants with equal strings could not be told apart once reported.
     */
    public static final String MY_WALLET_CHILD = "my_wallet_child";     //我的钱包子页面
    public static final String MY_WALLET_OK = "my_wallet_ok";     //我的钱包掌宝按钮
    public static final String MY_WALLET_HELP = "my_wallet_help";     //我的钱包使用帮助
    public static final String MY_QUESTION = "my_question";     //问题反馈
    public static final String MY_SHARE = "my_share";     //分享给朋友
    public static final String MY_SHARE_FRIEND = "my_share_friend";     //分享给朋友子页面
    public static final String MY_SET = "my_set";     //设置

    //---------------------  play   ---------------------
    public static final String PLAY_LIKE = "play_like";     //播放页喜欢按钮
    public static final String PLAY_LOOP = "play_loop";     //播放页循环按钮
    public static final String PLAY_REPORT = "play_report";     //播放页举报按钮
    public static final String PLAY_DOWNLOAD = "play_download";     //播放页下载按钮
    public static final String PLAY_MORE = "play_more";     //播放页更多按钮
    public static final String PLAY_TIMING = "play_timing";     //播放页定时按钮
    public static final String PLAY_TIMING_CHILD = "play_timing_child";     //播放页定时子页面
    public static final String PLAY_SHARE = "play_share";     //播放页顶上的分享按钮
    public static final String PLAY_SHARE_CHILD = "play_share_child";     //播放页顶上的分享子页面
    public static final String PLAY_LEFT = "play_left";     //播放页左按钮
    public static final String PLAY_LEFT_CHILD = "play_left_child";     //播放页左子页面
    public static final String PLAY_RIGHT = "play_right";     //播放页右按钮
    public static final String PLAY_RIGHT_ALBUM = "play_right_album";     //播放页右专辑按钮
    public static final String PLAY_RIGHT_ATTENTION = "play_right_attention";     //播放页右关注按钮
    public static final String PLAY_RIGHT_ANCHOR = "play_right_anchor";     //播放页右主播按钮
    /**
     * Play and pause have separate IDs rather than one toggle ID, and the same holds for previous
     * and next.
     */
    public static final String PLAY_BTN = "play_btn";     //播放页播放按钮
    public static final String PLAY_PAUSE = "play_pause";     //播放页暂停按钮
    public static final String PLAY_PREVIOUS = "play_previous";     //播放页播放上一首按钮
    public static final String PLAY_NEXT = "play_next";     //播放页播放下一首按钮
    public static final String PLAY_REVIEW = "play_review";     //播放页评论按钮
    public static final String PLAY_REVIEW_SEND = "play_review_send";     //播放页发送评论按钮
    public static final String PLAY_REVIEW_COPY = "play_review_copy";     //复制评论按钮
    public static final String PLAY_REVIEW_REPORT = "play_review_report";     //举报评论按钮
    public static final String PLAY_REVIEW_REPLY = "play_review_reply";     //评论回复按钮
    public static final String PLAY_PRAISE = "play_praise";     //播放页赞按钮
    public static final String PLAY_MIAOMIAO = "play_miaomiao";     //播放页喵喵币按钮

    //---------------------   bs   ---------------------
    public static final String BABYSHOW_HOT = "babyshow_hot_btn";    //Top
    /**
     * In this group the _btn suffix appears in the value but not in the field name. BABYSHOW_MATCH
     * maps to babyshow_match_btn, so a search for the lower-cased field name alone only matches
     * the prefix.
     */
    public static final String BABYSHOW_MATCH = "babyshow_match_btn";//阳光宝宝
    public static final String BABYSHOW_VIDEO = "babyshow_video_btn";//视频
    /**
     * No description is given for these two; "show" appears twice in each value, before the _btn
     * suffix.
     */
    public static final String BABYSHOW_DETAIL_SHOW = "babyshow_detail_show_btn";
    public static final String BABYSHOW_HOT_SHOW = "babyshow_hot_show_btn";
    public static final String BABYSHOW_MYSHOW = "babyshow_myshow_btn";//我的萌秀
    public static final String BABYSHOW_MYSHOW_SHOW = "babyshow_myshow_show_btn";//我的萌秀itemBtn
    public static final String BABYSHOW_AUDIO_ALLBTN = "babyshow_audio_allbtn";//太多btn就不写到item里，在每个页面写一个大ID
    /**
     * This is the video partner of the audio page-wide ID above; each of them stands for a whole
     * page, not one button.
     */
    public static final String BABYSHOW_VIDEO_ALLBTN = "babyshow_video_allbtn";

    //---------------------  baby show page  ---------------------
    public static final String BABY_SHOW_PAGE_TIME = "bspt";
}
