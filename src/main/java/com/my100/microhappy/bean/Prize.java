/*
 * Holds one prize entry as four strings, with a getter and setter per field.
 */
package com.my100.microhappy.bean;

/**
 * Prize entry: title, logo and the ad type and value it opens.
 */
public class Prize {
	private String title;
	private String logo;
	/**
	 * The type and value are stored as a pair, and nothing here checks that they fit each other.
	 */
	private String adtype;
	private String advalue;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getAdtype() {
		return adtype;
	}
	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}
	public String getAdvalue() {
		return advalue;
	}
	public void setAdvalue(String advalue) {
		this.advalue = advalue;
	}
}
