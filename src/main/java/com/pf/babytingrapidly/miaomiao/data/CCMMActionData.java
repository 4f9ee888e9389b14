package com.pf.babytingrapidly.miaomiao.data;

/**
 * 动作对象
 */
public class CCMMActionData extends CCMMData{
    /** 序ID*/
    public long id = IdNotUsed;
    /** 横坐标 */
    public float x = 0;
    /** 纵坐标 */
    public float y = 0;
    /** 动画宽度 */
    public float w = 0;
    /** 动画高度 */
    public float h = 0;
    /** 动画对应文件名 */
    public String animFile = "";
    /** 动画名 */
    public String animName = "";
    /** 动画序 */
    public int animIndex = 0;
    /** 声音对应的文件名 */
    public String soundFile = "";
}
