/*
 * Holds one goods row as nineteen string fields, with a getter and setter per field. It has no
 * logic, defaults or validation, so every field reads null until set and keeps any text it is
 * given.
 */
package com.my100.microhappy.bean;

/**
 * Goods row of the factory, search and prize lists; the collect adapters read it too.
 */
public class Goods {
	/**
	 * All three ids are text and are matched with equals.
	 */
	private String goods_id;
	private String store_id;
	private String goods_name;
	private String cate_id;
	/**
	 * The category id and name are set separately, and nothing here keeps them in step.
	 */
	private String cate_name;
	private String brand;
	/**
	 * These flags are plain strings, and nothing here checks which values they take.
	 */
	private String if_show;
	private String closed;
	/**
	 * The time is kept as given and is not parsed.
	 */
	private String add_time;
	private String recommended;
	private String default_image;
	/**
	 * Price and the integral amount are text, so they must be parsed before sums or comparisons.
	 * For example "9.9" and "10" compare as text with "10" first.
	 */
	private String price;
	private String wholesale_give_integral;
	/**
	 * This is a copy of the store's name held on the goods row, and it is not looked up from
	 * store_id.
	 */
	private String store_name;
	/**
	 * Sales and views are counts held as text, so sorting them directly as strings orders "100"
	 * before "20".
	 */
	private String sales;
	/**
	 * The coordinates are a single string, not split here.
	 */
	private String address_ll;
	private String address;
	/**
	 * The fee is text, like price, and is not added to price anywhere here.
	 */
	private String fee;
	private String views;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getCate_id() {
		return cate_id;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getIf_show() {
		return if_show;
	}
	public void setIf_show(String if_show) {
		this.if_show = if_show;
	}
	public String getClosed() {
		return closed;
	}
	public void setClosed(String closed) {
		this.closed = closed;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getRecommended() {
		return recommended;
	}
	public void setRecommended(String recommended) {
		this.recommended = recommended;
	}
	public String getDefault_image() {
		return default_image;
	}
	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getWholesale_give_integral() {
		return wholesale_give_integral;
	}
	public void setWholesale_give_integral(String wholesale_give_integral) {
		this.wholesale_give_integral = wholesale_give_integral;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getAddress_ll() {
		return address_ll;
	}
	public void setAddress_ll(String address_ll) {
		this.address_ll = address_ll;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		this.views = views;
	}
}
