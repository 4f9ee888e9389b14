/*
 * Second-layer message type codes, listed mostly in pairs of a request code and a reply or data
 * code named with _DATA, _BP or _STATE.
 */
package com.pf.babytingrapidly.hardware.common.parser;

/**
 * 协议第二层标签
 */
public final class ProtocolType {
	/**
	 * Most pairs differ only by the 0x80 bit, e.g. PT_PLAY 0x05 and PT_PLAY_BP 0x85.
	 */
	public final static short PT_RECORD_SWITCH = (short) 0x01; // 录音开关
	/**
	 * Held as a short, so 0x81 is 129 rather than the negative value a signed byte gives; a code
	 * read from the wire must be masked with 0xff first, as ParserUtil.getTagType does.
	 */
	public final static short PT_RECORD_DATA = (short) 0x81; // 录音数据
	public final static short PT_ACCELERATION_SWITCH = (short) 0x02;
	public final static short PT_ACCELERATION_DATA = (short) 0x82;
	public final static short PT_BRIGHTNESS_SWITCH = (short) 0x03;// 亮度开关
	public final static short PT_BRIGHTNESS_DATA = (short) 0x83; // 亮度值
	public final static short PT_PLAY_LIST = (short) 0x04;
	public final static short PT_PLAY_LIST_DATA = (short) 0x84;
	public final static short PT_PLAY = (short) 0x05;
	public final static short PT_PLAY_BP = (short) 0x85;
	public final static short PT_PAUSE = (short) 0x06;
	public final static short PT_PAUSE_BP = (short) 0x86;
	public final static short PT_DEL = (short) 0x07;
	public final static short PT_DEL_BP = (short) 0x87;
	public final static short PT_PLAY_COMPLETED = (short) 0x8C; // 播放完毕
	public final static short PT_SHUTDOWN = (short) 0x0A; // 关机
	/**
	 * An exception to the 0x80 rule: this request pairs with PT_VERIFY_BP 0x88, not 0x89, which is
	 * PT_TOUCH_DATA.
	 */
	public final static short PT_VERIFY = (short) 0x09; // 校验
	public final static short PT_VERIFY_BP = (short) 0x88;
	public final static short PT_LIGHT = (short) 0x0B; // 灯光
	public final static short PT_TOUCH_TOPSPEED_SWITCH = 0x0C;// 加速度变化
	/**
	 * 0x90 is an int constant within short range, so it assigns without the cast the other codes
	 * use.
	 */
	public final static short PT_DEPOSIT_STATE = 0x90;// 电池状态
	public final static short PT_POWER_DATA = 0x8B; // 电量
	public final static short PT_VOLUME = (short) 0x0D; // 音量
	public final static short PT_VOLUME_DATA = (short) 0x8D; // 音量
	public final static short PT_HANDSHAKE_BP = (short) 0x8E; // 握手
	public final static short PT_HANDSHAKE = (short) 0xE; // 握手
	public final static short PT_TOUCH_DATA = (short) 0x89; // 触摸

	public final static short PT_BUTTON_DATA = (short) 0x8A; // 按键

	public final static short PT_SET_NAME = (short) 0x10;
	public final static short PT_A2DP = (short) 0x0F; // 开启/关闭蓝牙
	public final static short PT_GET_A2DP_STATE = (short) 0x11;// 蓝牙连接状态(服务处发)
	public final static short PT_A2DP_STATE = (short) 0x91;// 蓝牙状态(服务端发)
	/**
	 * Also outside the 0x80 rule: the reply PT_MAC_BP is 0x94, not 0x95.
	 */
	public final static short PT_GET_MAC = (short) 0x15; // 获取mac地址 21
	public final static short PT_MAC_BP = (short) 0x94; // 获取mac地址 148
}
