/*
 * Persisted album category keyed by a supplied categoryId. Its logo address is built either by
 * resizing an http URL or by expanding an encrypted path against the request domain.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.EncodeAndDecode;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.io.Serializable;

/**
 * 专辑分类
 */
public class Category extends Entity implements Serializable {

	@Notfield
	private static final long serialVersionUID = 1L;
	@Unique(isAutoIncreament = false)
	public long categoryId;//分类Id
	public String categoryName ="";//分类名称
	public String categoryDescTitle ="";//分类描述
	public String categoryDesc ="";//分类描述
	public String categoryLogoUrl ="";//分类的logo的链接地址
	public long CategoryLogoVersion=0;
	public long CategoryTimeStampInServer;
	public int albumCount;
	
	public int storyCount;
    public int total;
    
	public int categoryBackgroudColor=0;//分类的背景色
	public int flag=0;//标签位
	public int isNew=0;//是否新标识 0：不是，1：是
	public int storyType=0;
	
	public int categoryOrder;
	
	public Object extObj = null;
	
	@Override
	public long getUnique() {
		return this.categoryId;
	}
	
	/**
	 * 读取原图
	 * @return
	 */
	public String getCategoryLogoUrl(){
		if(this.categoryLogoUrl == null || this.categoryLogoUrl.equals("")){
			return "";
		}else
		{
			// An http value ending in /0 has its trailing 0 replaced by the screen-specific icon
			// size. Any other value, including an http URL without that ending, falls through to
			// the path branch.
			if(this.categoryLogoUrl.startsWith("http")&&this.categoryLogoUrl.endsWith("/0")){
				String url = this.categoryLogoUrl;
				return url.substring(0, url.length()-1)+ScreenUtil.getCategoryIconSize();
			}
			UmengReport.onEvent("00004","category");
			// Example: categoryId 5 with CategoryLogoVersion 2 ends the URL with
			// /category_thumb_5_2.png.
			return RequestParamsController.getInstance().getDomain()+EncodeAndDecode.decrypt(this.categoryLogoUrl)+"/category_thumb_"+this.categoryId+"_"+this.CategoryLogoVersion+".png";
		}
	}

    /**
     * 是否是故事资源
     * @return
     */
	public boolean isAudio() {
		// Same rule as Album.isAudio: storyType 0 or its paid code 100.
		return storyType == 0 || storyType == 100;
	}
}
