/*
 * Holds one web-service entry as three strings: an image source, a link URL and a title. The
 * constructor sets all three together, and each can be replaced through its own setter.
 */
package com.ixvazo.ad.object;

public final class WebServiceItem {
	private String image_src;
	private String image_url;
	private String mTitle;
	public WebServiceItem(String image_src,String image_url,String title){
		this.image_src = image_src;
		this.image_url = image_url;
		this.mTitle = title;
	}
	public String getimage_src() {
		return image_src;
	}
	public void setimage_src(String image_src) {
		this.image_src = image_src;
	}
	public String getimage_url() {
		return image_url;
	}
	public void setimage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String title) {
		this.mTitle = title;
	}
}
