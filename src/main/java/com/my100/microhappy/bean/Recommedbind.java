/*
 * Holds a recommended store binding as strings with plain getters and setters. It stores the store
 * id, logo and name, a bind state, a bind flower count, bind days and a goods count. Fields are
 * declared between the accessors, and their position does not change behaviour.
 */
package com.my100.microhappy.bean;

public class Recommedbind {
	
	private String store_id;//商铺id
	private String  store_logo;//商铺logo
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	private String store_name;//商铺名
	public String getStore_logo() {
		return store_logo;
	}
	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}
	private String bindstate;//绑定状态 
	public String getBindstate() {
		return bindstate;
	}
	public void setBindstate(String bindstate) {
		this.bindstate = bindstate;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	/**
	 * Counts such as this one and goods_count are strings, so they read as null until set and need
	 * parsing before any arithmetic.
	 */
	private String bind_flower;//绑定鲜花数
	private String bind_days;//绑定天数
	private String goods_count;
	public String getBind_flower() {
		return bind_flower;
	}
	public void setBind_flower(String bind_flower) {
		this.bind_flower = bind_flower;
	}
	public String getBind_days() {
		return bind_days;
	}
	public void setBind_days(String bind_days) {
		this.bind_days = bind_days;
	}
	public String getGoods_count() {
		return goods_count;
	}
	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}
}
