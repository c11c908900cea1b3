/*
 * Holds the same eight string fields as Functions: title, logo, advalue, adtype, othername,
 * flowers, partner id and position id, each with a plain getter and setter. Nothing here converts
 * between the two types, so turning one into the other means copying field by field.
 */
package com.my100.microhappy.bean;

public class Mflash {
	private String title;//商家名
    private String logo;
    private String advalue;
    private String adtype;
    private String othername;
    private String flowers;
    private String partner_id;//商家标号
    private String position_id;
    
 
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
	public String getOthername() {
		return othername;
	}
	public void setOthername(String othername) {
		this.othername = othername;
	}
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
	public String getPartner_id() {
		return partner_id;
	}
	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}
    
}
