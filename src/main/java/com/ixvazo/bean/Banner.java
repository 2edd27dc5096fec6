package com.ixvazo.bean;

/**
 * Public fields with no accessors, carrying the same three values as WebServiceItem.
 */
public class Banner {

	public String image_src;// 图标路径
	public String title;// 图表标题，要显示的文字
	public String image_url;// 图标链接地址

}
