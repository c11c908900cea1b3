/*
 * Holds one entry of a function area as string fields with getters and setters: title, logo,
 * partner id, ad type and value, position id, flowers and an other name. No setter checks or
 * converts its input, so null and empty strings pass through unchanged.
 */
package com.my100.microhappy.bean;

/**
 * 
 *功能区实体
 */
public class Functions {
    private String title;
    private String logo;
    private String partner_id;//商家标号
    private String adtype;//广告类型
    private String advalue;//数值
    private String position_id;
    /**
     * Stored as a string like every other field here, so it reads as null until set.
     */
    private String flowers;
    private String othername;
    

	public String getFlowers() {
		return flowers;
	}
	public void setFlowers(String flowers) {
		this.flowers = flowers;
	}
	public String getPosition_id() {
		return position_id;
	}
	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}
	public String getAdvalue() {
		return advalue;
	}
	public void setAdvalue(String advalue) {
		this.advalue = advalue;
	}
	public String getAdtype() {
		return adtype;
	}
	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}
	public String getPartner_id() {
		return partner_id;
	}
	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getOthername() {
		return othername;
	}
	public void setOthername(String othername) {
		this.othername = othername;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
    
}
