/*
 * Holds one goods row as strings, with a getter and setter per field.
 */
package com.my100.microhappy.bean;

/**
 * Goods row of a store page and of the endorse-city list.
 */
public class Good {
	private String goods_id;
	private String goods_name;
	/**
	 * The time is text in whatever form it was set in, and nothing here parses it.
	 */
	private String add_time;
	private String default_image;
	/**
	 * Fee, price and sales are all text. Arithmetic needs parsing first, for example "12.50"
	 * becomes 12.5.
	 */
	private String fee;
	private String price;
	private String sales;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getDefault_image() {
		return default_image;
	}
	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
}
