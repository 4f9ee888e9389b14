/*
 * Plain album data holder whose fields start as empty strings and zero.
 */
package com.pf.babytingrapidly.ui.common;

public class MyAlbumInfo {
	public String name = "";				// 专辑Title
	public String pic= "";					// 专辑图片
	public long id = 0;				// 专辑ID
	public long realy = 0;
	public long cargoid = 0;
}
