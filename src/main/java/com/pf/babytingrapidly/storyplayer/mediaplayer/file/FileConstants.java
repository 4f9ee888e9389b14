/*
 * Shared bit constants for binary file handling.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer.file;

/**
 * 针对二进制文件的操作，定义常用的参量
 * 
 * FIXME 使用此接口作为常量类的实现，可能不太符合规范
 */
public interface FileConstants
{
	/**
	 * Each BITn equals 2 shifted left by n-1, so BIT1 is 2, BIT2 is 4 and BIT7 is 128.
	 */
	public static final int	BIT1 = 2 << 0;
	public static final int	BIT2 = 2 << 1;
	public static final int	BIT3 = 2 << 2;
	public static final int BIT4 = 2 << 3;
	public static final int	BIT5 = 2 << 4;
	public static final int BIT6 = 2 << 5;
	public static final int	BIT7 = 2 << 6;
}
