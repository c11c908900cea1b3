/*
 * Holds one goods line of an order as nine strings, with a getter and setter per field.
 */
package com.my100.microhappy.bean;

/**
 * Goods line of an order.
 */
public class Ordergood {
	private String rec_id;
	/**
	 * This has the same name as Myorder's order_id, but nothing here checks that the two match.
	 */
	private String order_id;
	private String goods_id;
	private String goods_name;
	/**
	 * The spec id is kept as given, null when unset.
	 */
	private String spec_id;
	/**
	 * Price and quantity are text. A line total needs both parsed, so "2.50" and "3" give 7.5.
	 */
	private String price;
	private String quantity;
	/**
	 * The image is a string reference that is stored but not loaded here.
	 */
	private String goods_image;
	/**
	 * The validity flag is text with no check on its values.
	 */
	private String is_valid;
	public String getRec_id() {
		return rec_id;
	}
	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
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
	public String getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getGoods_image() {
		return goods_image;
	}
	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}
	public String getIs_valid() {
		return is_valid;
	}
	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}
}
