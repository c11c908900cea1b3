/*
 * Holds one store binding as string fields read and written through getters and setters. These
 * cover the store's id, logo and name, a money amount, and the binding's length, start, end and
 * remaining days, plus a bsid. Every value, including day counts and money, is a string, so any
 * arithmetic needs parsing first.
 */
package com.my100.microhappy.bean;

/**
 * 绑定商铺实体类
 *
 */
public class Bindstore {

	private String store_id;
	private String store_logo;
	private String store_name;
	private String money;//提共的现金
	private String bind_days;//绑定时间
	private String bind_time;//开始绑定时间
	private String bind_endtime;//结束绑定时间
	/**
	 * Stored apart from bind_days and bind_endtime, and nothing here derives one from another, so
	 * setting one leaves the others unchanged.
	 */
	private String surplus_days;//剩余绑定时间
	private String bsid;
	public String getBind_time() {
		return bind_time;
	}
	public void setBind_time(String bind_time) {
		this.bind_time = bind_time;
	}
	public String getBind_endtime() {
		return bind_endtime;
	}
	public void setBind_endtime(String bind_endtime) {
		this.bind_endtime = bind_endtime;
	}
	public String getBind_days() {
		return bind_days;
	}
	public void setBind_days(String bind_days) {
		this.bind_days = bind_days;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getStore_logo() {
		return store_logo;
	}
	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getBsid() {
		return bsid;
	}
	public void setBsid(String bsid) {
		this.bsid = bsid;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getSurplus_days() {
		return surplus_days;
	}
	public void setSurplus_days(String surplus_days) {
		this.surplus_days = surplus_days;
	}
	
}
