/*
 * Holds one free-goods offer as eight strings, with a getter and setter per field.
 */
package com.my100.microhappy.bean;

/**
 * Free goods offer.
 */
public class Reallyfree {
	/**
	 * The id and name are set separately and are not checked against each other.
	 */
	private String vid;
	private String vname;
	private String logo;
	private String description;
	/**
	 * The store and goods ids are kept as text, and either may be null.
	 */
	private String store_id;
	private String goods_id;
	/**
	 * Both dates are text. Comparing them as strings follows date order only when both use the
	 * same fixed-width format.
	 */
	private String startdate;
	private String enddate;
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
