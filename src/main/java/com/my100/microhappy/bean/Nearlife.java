/*
 * Holds one item as six string fields, logo, title, bind state, bind phone, advalue and price,
 * each with a getter and setter.
 */
package com.my100.microhappy.bean;

public class Nearlife {
	private String  logo;
	private String title;
	private String bindstate;
	private String bindphone;
	private String advalue;
	/**
	 * Price is a string, so sorting or summing by price needs parsing first; an unset price reads
	 * as null.
	 */
	private String price;
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAdvalue() {
		return advalue;
	}
	public void setAdvalue(String advalue) {
		this.advalue = advalue;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getBindstate() {
		return bindstate;
	}
	public void setBindstate(String bindstate) {
		this.bindstate = bindstate;
	}
	public String getBindphone() {
		return bindphone;
	}
	public void setBindphone(String bindphone) {
		this.bindphone = bindphone;
	}
}
