package com.pf.babytingrapidly.miaomiao.data;

/**
 * 场景对象
 */
public class CCMMSceneData extends CCMMData{
    /** 序ID */
    public long id = IdNotUsed;
    /** 背景图所在文件名 */
    public String sceneFile = "";

}
