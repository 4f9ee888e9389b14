/*
 * Constant codes that are stored in, or compared against, database entity fields: int type and
 * state codes, file-name suffixes and prefixes, image size keys, and time limits in milliseconds.
 * Related constants share a name prefix, and the comment above a group names the entity setter it
 * goes with. Many groups reuse the same small numbers, so a value only has meaning together with
 * the field it sits in. The class holds no state: every member is a static final constant.
 */
package com.pf.babytingrapidly.database.util;

/**
 * 数据库表项中关联到的静态数值。注意：此处一般为正值，而一些标识无效的值一般为负值。
 */
public class EntityStaticValue {
	
	/**
	 * 全部广告位置ID
	 */
	public static final long ADVER_ALL_ID=0;
	
	/**
	 * Story mode types run from 0 to 4 with no gaps, and the theme category code comes straight
	 * after the internet type.
	 */
	public static final int STORY_MODE_TYPE_STORY=0;
	public static final int STORY_MODE_TYPE_WM_STORY=1;
	public static final int STORY_MODE_TYPE_BABYVOICE=2;
	public static final int STORY_MODE_TYPE_INTERNET=3;
	/*主题分类*/
	public static final int STORY_MODE_TYPE_THEME_CATEGORY=4;
	//setExpertCourseRelation
	public static final int EXPERTCOURSERELATION_NOT_NEXT=0;
	/**
	 * This is a flag pair, 0 for not next and 1 for next, so the stored value reads like a
	 * boolean.
	 */
	public static final int EXPERTCOURSERELATION_IS_NEXT=1;
	
	//setCourse
	public static final int COURSE_NOT_NEW=0;
	public static final int COURSE_IS_NEW=1;
	
	//setRankedItem
	public static final int RANKED_CTYPE_USSTORY=1;
	/**
	 * Ranked content types start at 1, so 0 is not one of the codes.
	 */
	public static final int RANKED_CTYPE_USER=2;
	public static final int RANKED_CTYPE_COMPETITION=3;
	
	/**
	 * Rank ordering codes run from 1 to 3, and -1 marks an item whose rank type is not used.
	 */
	public static final int RANKED_TYPE_NEWEST=1;
	public static final int RANKED_TYPE_HOTEST=2;
	public static final int RANKED_TYPE_RECOMMEND=3;
	public static final int RANKED_NOTUSED_RANKTYPE=-1;
	
	/**
	 * 无效背景音乐的id
	 */
	public static final int RECORDBGMUSIC_INVALID_BG_ID=-1;
	
	/**
	 * A partial MP3 is marked only by this ending on its file name, which tells it apart from a
	 * finished file.
	 */
	public static final String STORY_EX_temp=".temp";//Mp3文件名后缀（还没有下载完成）
	
	/**
	 * The config suffix has no leading underscore, while the backdrop and scene suffixes do, so
	 * they join onto a base name differently.
	 */
	public static final String SRESOURCE_CONFIG_SUFFIX="kpconfig";//config文件后缀
	public static final String SRESOURCE_BACKDROP_SUFFIX="_kpbackdrop";//config文件中backdrop.mz文件后缀
	public static final String SRESOURCE_SCENE_SUFFIX="_kpscene";//config文件中scene.sd文件后缀
	
	/**
	 * State 0 is legal and 1 is illegal, so a default zero reads as legal.
	 */
	public static final int USERPICTUREALBUM_STATE_LEGAL=0;//setUserPictureAlbum
	public static final int USERPICTUREALBUM_STATE_ILLEGAL=1;
	
	public static final int USERPICTUREALBUM_COVER_NO=0;//setUserPictureAlbum
	public static final int USERPICTUREALBUM_COVER_YES=1;
	
	/**
	 * Pay status 0 means nothing was paid, while 1 and 2 separate buying from exchanging points.
	 */
	public static final int STORY_PAY_STATUS_NONE=0;//setWMStory
	public static final int STORY_PAY_STATUS_BUY=1;
	public static final int STORY_PAY_STATUS_SCORE_EXCHANGE=2;

	/**
	 * Icon selector codes run from 1 to 4, and none of them is 0.
	 */
	public static final int STORY_WM_CIRCLE_ICON=1;//setWMStory
	public static final int STORY_WM_LIST_ICON=2;
	public static final int STORY_WM_BAR_ICON=3;
	public static final int STORY_WM_PLAY_ICON=4;

	/**
	 * Folder codes are not contiguous: 1, 2 and 5 are folder types, and -1 is the default story
	 * type.
	 */
	public static final int FOLDER_STORY_TYPE_DEFAULT = -1;
	public static final int FOLDER_TYPE_ALBUM = 1;
	public static final int FOLDER_TYPE_COLLECTION = 2;
	public static final int FOLDER_TYPE_CUSTOM = 5;

	/**
	 * Download states run from 0 to 4, and 0 (never started) is kept distinct from fail (3) and
	 * pause (4).
	 */
	public static final int SRESOURCE_TYPE_DOWNLOAD_NOT=0;
	public static final int SRESOURCE_TYPE_DOWNLOADING=1;//PLAYER_DOWNSTATE_DOWNING 正在下载中
	public static final int SRESOURCE_TYPE_DOWNLOADED=2;//PLAYER_DOWNSTATE_DOWNOK 已经下载完成
	public static final int SRESOURCE_TYPE_DOWNLOAD_FAIL=3;//PLAYER_DOWNSTATE_DOWNFAIL 下载失败，可再次下载
	public static final int SRESOURCE_TYPE_DOWNLOAD_PAUSE=4;//PLAYER_DOWNSTATE_PAUSE 暂停下载

	/**
	 * The local type order is the reverse of the resource states: here complete is 1 and
	 * downloading is 2, while SRESOURCE_TYPE_DOWNLOADING is 1 and SRESOURCE_TYPE_DOWNLOADED is 2.
	 */
	public static final int STORY_LOCAL_TYPE_NOT=0;//设置sub story表中storyLocaltype
	public static final int STORY_LOCAL_TYPE_DOWNLOAD_COMPLETE=1;// 下载完成
	public static final int STORY_LOCAL_TYPE_DOWNLOADING=2;// 下载中

	/**
	 * The value 1001 sits well above the home item codes 1 to 5 defined further down.
	 */
	public static final int HOMEIMTE_TYPE_CUSTOM_HISTORY=1001;

	/**
	 * 15*24*3600*1000 is 1,296,000,000 ms, which is fifteen days and still fits in an int, whose
	 * maximum is 2,147,483,647.
	 */
	public static final int STORY_URLSTAMP_TIME_LIMIT= 15*24*3600*1000;//附件更新时限单位毫秒
	/**
	 * 5*3600*1000 is 18,000,000 ms, which is five hours.
	 */
	public static final int STORY_MONEY_URLSTAMP_TIME_LIMIT= 5*3600*1000;//附件更新时限单位毫秒

	/**
	 * Each key equals the width in its name (82, 210, 316, 582), except that 582X582 is 0 while
	 * 582X354 keeps 582.
	 */
	public static final int USSTORY_URL_82X82=82;//综合配图(宽度x高度，不一定等宽等高)
	public static final int USSTORY_URL_210X210=210;// 综合配图(宽度x高度，不一定等宽等高)
	public static final int USSTORY_URL_316X214=316;// 综合配图(宽度x高度，不一定等宽等高)
	public static final int USSTORY_URL_582X354=582;// 综合配图(宽度x高度，不一定等宽等高)
	public static final int USSTORY_URL_582X582=0;//0表示 示所有都是同一张图	 综合配图(宽度x高度，不一定等宽等高)

	public static final int USSTORY_ZOOMURL_210X210=210;// 综合配图(宽度x高度，不一定等宽等高)
	public static final int USSTORY_ZOOMURL_82X82=82;//综合配图(宽度x高度，不一定等宽等高)
	
	/**
	 * A single space separates several photo URLs held in one string.
	 */
	public static final String USERINFO_PHOTOSEPRATOR=" ";//用户照片url分隔符
	
	public static final String USERINFO_ICON_0="";//用户照片url 综合配图(宽度x高度，不一定等宽等高)
	public static final String USERINFO_ICON_131="131";//用户照片url 综合配图(宽度x高度，不一定等宽等高)
	public static final String USERINFO_ICON_174="174";//用户照片url 综合配图(宽度x高度，不一定等宽等高)
	public static final String USERINFO_ICON_87="87";//用户照片url 综合配图(宽度x高度，不一定等宽等高)
	
	/**
	 * The temp form ends in .mp3_temp, unlike STORY_EX_temp, which is a separate .temp ending.
	 */
	public static final String USERSTORY_Ex_Mp3=".mp3";
	public static final String USERSTORY_Ex_Mp3_Temp=".mp3_temp";
	
	public static final String USERSTORY_UnNamed="未命名";
	
	/**
	 * This caps the length of a user story name; the default name above is three characters long,
	 * well under the cap.
	 */
	public static final int USERSTORY_NameMaxLen=20;
	
	/**
	 * Media kinds for a user story run from 1 to 4.
	 */
	public static final int USERSTORY_UserStory_PIC=1;
	public static final int USERSTORY_UserStory_PHOTO=2;
	public static final int USERSTORY_UserStory_AUDIO=3;
	public static final int USERSTORY_UserStory_VIDEO=4;
	

	/**
	 * PreShare and Local are both negative, so they sit below the upload (0) and share (1) codes.
	 */
	public static final int USERSTORY_ShareType_PreShare=-999;
	public static final int USERSTORY_ShareType_Local=-1;
	public static final int USERSTORY_ShareType_Upload=0;
	public static final int USERSTORY_ShareType_Share=1;
	
	/**
	 * 0 marks an upload game id and -1 marks an unused one.
	 */
	public static final int USERSTORY_GameidUpload=0;
	public static final int USERSTORY_GameidNotUsed=-1;
	
	/**
	 * The server id sentinel is an int while the local id sentinel is a long, and both are -1.
	 */
	public static final int USERSTORY_ServerIdNotUsed=-1;
	public static final long USERSTORY_LocalIdNotUsed=-1;
	
	public static final int USERSTORY_MINI_SECONDS=10;
	
	/**
	 * Name prefixes for local audio and picture files.
	 */
	public static final String USERSTORY_Local_Audio_Header="local_audio_";
	public static final String USERSTORY_Local_Picture_Header="local_picture_";
	
	public static final int USSTORY_State_0=0;
	public static final int USSTORY_State_1=1;
	public static final int USSTORY_State_2=2;

	/**
	 * 24*3600*1000 is 86,400,000 ms, one day; it is computed as an int and then widened to long.
	 */
	public static final long USSTORY_PRAISE_INTERVAL=24*3600*1000; //点赞时间间隔允许的操作间隔，毫秒

	/**
	 * Message types are Strings, so they must be compared with equals; the system type 99 stands
	 * apart from 1 to 3.
	 */
	public static final String  MESSAGEFROMSERVER_MSG_TYPE_COMMENT="1";//收到评论消息
	public static final String  MESSAGEFROMSERVER_MSG_TYPE_APPROVED="2";//收到赞消息
	public static final String  MESSAGEFROMSERVER_MSG_TYPE_COUPON="3";//领取优惠券成功
	public static final String  MESSAGEFROMSERVER_MSG_TYPE_SYSTEM="99";//系统通告，可以携带url执行一个action

	/**
	 * Read is 1 and unread is 0, so a default zero means unread.
	 */
	public static final int MESSAGEFROMSERVER_READED=1;//已经读取的消息
	public static final int MESSAGEFROMSERVER_UNREAD=0;//未读消息

	public static final int GAME_NO_RECOMMEND_AUDIO=0;//没有推荐音频图标
	public static final int GAME_HAS_RECOMMEND_AUDIO=1;//有推荐音频图标

	/*
	推荐榜，current项目，  other项目
	*/
	public static final int HOMEITEM_TYPE_WMBANNER=1;//config/nc   1 Config 专辑
	/**
	 * Home item types continue from the banner code 1 up to 5.
	 */
	public static final int HOMEITEM_TYPE_WMSTORY=2;//cur/ns        2  Us story  专辑
	public static final int HOMEITEM_TYPE_WMALBUM=3;//cur/na，me  3  education course  专辑
	public static final int HOMEITEM_TYPE_WMUSER=4;//cur/gu       4  user专辑
	public static final int HOMEITEM_TYPE_WMLIVE_RADIO=5;//5 直播频道

	/**
	 * List relation kinds run from 1 to 3.
	 */
	public static final int GAMELISTTYPEUSSTORYRELATION_LIST_RANK=1;//比赛相关故事rank项
	public static final int GAMELISTTYPEUSSTORYRELATION_LIST_HOTEST=2;//list下 hottest下的rank项
	public static final int GAMELISTTYPEUSSTORYRELATION_LIST_NEWEST=3;//list下 newest下的rank项

	/**
	 * Trumpet positions run from 1 to 3, plus banner at 100, and run URLs are separated by a
	 * semicolon.
	 */
	public static final int OPERATIONTRUMPET_SPLASH=1;//splash页
	public static final int OPERATIONTRUMPET_OTHERAPP=2;//其他app页
	public static final int OPERATIONTRUMPET_TRUMPET=3;//运营号角
	public static final String OPERATIONTRUMPET_RUN_URL_SEPRATOR=";";
	public static final int OPERATIONTRUMPET_BANNER=100;


	/**
	 * Phases are in time order, so any value below GAME_ED means the game has not ended.
	 */
	public static final int GAME_WILL=0;//比赛开始前
	public static final int GAME_ING=1;//比赛进行中
	public static final int GAME_ED=2;//比赛已经结束

	/**
	 * An underscore splits album keywords.
	 */
	public static final String ALBUM_KEY_WORD_SPLIT="_";


}
