/*
 * Holds one goods record as plain strings, set and read through accessors, with no parsing or
 * checking, so prices keep their text exactly as given. MyAdapter reads only the name, the image
 * URL and the two prices.
 */
package com.example.volley.entity;

/**
 * One goods row of the list tabs.
 */
public class Bean {
	/**
	 * Every field starts out null until its setter runs, so any getter may return null for a value
	 * that was never set.
	 */
	private String itemid, name, price, price2, chajia, imgUrl, gongxiao, username, cuxiao,
			fukuan, youfei, dingdan, wangzhi;

	public String getitemid() {
		return itemid;
	}

	public void setitemid(String itemid) {
		this.itemid = itemid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getprice() {
		return price;
	}

	public void setprice(String price) {
		this.price = price;
	}

	public String getprice2() {
		return price2;
	}

	public void setprice2(String price2) {
		this.price2 = price2;
	}

	public String getchajia() {
		return chajia;
	}

	public void setchajia(String chajia) {
		this.chajia = chajia;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setgongxiao(String gongxiao) {
		this.gongxiao = gongxiao;
	}

	public String getusername() {
		return username;
	}

	public void setusername(String username) {
		this.username = username;
	}

	public void setcuxiao(String cuxiao) {
		this.cuxiao = cuxiao;
	}

	public void setfukuan(String fukuan) {
		this.fukuan = fukuan;
	}

	public void setyoufei(String youfei) {
		this.youfei = youfei;
	}

	public void setdingdan(String dingdan) {
		this.dingdan = dingdan;
	}

	public String getwangzhi() {
		return wangzhi;
	}

	public void setwangzhi(String wangzhi) {
		this.wangzhi = wangzhi;
	}
}
