package com.pf.babytingrapidly.net.http.weiyun;

//有关于微云http通讯模块的接口定义
public class CommandID {

    //获取音频故事分类标签配置表(针对故事秀)
    public static final int BABYSHOW_MODULE_CONFIG = 560;

    //获取音频故事列表(针对故事秀)
    public static final int BABYSHOW_GET_PENGUIN_LIST = 561;

    //获取推荐音频故事列表(针对故事秀)
    public static final int BABYSHOW_GET_RECOMMEND_LIST = 562;

    //赞企鹅接口(针对故事秀)
    public static final int BABYSHOW_PRAISE_PENGUIN = 563;

    //更新企鹅播放次数(针对故事秀)
    public static final int BABYSHOW_REPORT_PLAY_COUNT = 564;

}
