/*
 * Plain holder for three string fields, logo, advalue and adtype, exposed through getters and
 * setters with no checks or conversion.
 */
package com.my100.microhappy.bean;

public class Flash {
      private String logo;
      private String advalue;
      private String adtype;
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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
