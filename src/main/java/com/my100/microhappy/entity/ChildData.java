/*
 * Holds one cart item as strings plus a check flag. DataHolder sets the flag and reads price and
 * quantity from it to build the cart totals.
 */
package com.my100.microhappy.entity;

/**
 * One cart item (a goods row of my_cart.do); rec_id is its cart_id.
 */
public class ChildData {
	private String rec_id;
	/**
	 * This can be matched to the store_id of the GroupData that holds the item.
	 */
	private String store_id;
	private String goods_id;
	/**
	 * The state is text with no check on its values.
	 */
	private String goodsid_state;
	private String goods_name;
	private String spec_id;
	/**
	 * DataHolder parses these with Tools.str2Double and Tools.str2Int, so "2.5" and "4" add 10.0
	 * to a total.
	 */
	private String price;
	private String quantity;
	private String goods_image;
	private String store_name;
	/**
	 * This is false by default, so a freshly filled item starts unchecked. DataHolder keeps it in
	 * step with its group's flag.
	 */
	private boolean childSelected;
	public String getRec_id() {
		return rec_id;
	}
	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoodsid_state() {
		return goodsid_state;
	}
	public void setGoodsid_state(String goodsid_state) {
		this.goodsid_state = goodsid_state;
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
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public boolean isChildSelected() {
		return childSelected;
	}
	public void setChildSelected(boolean childSelected) {
		this.childSelected = childSelected;
	}
}
