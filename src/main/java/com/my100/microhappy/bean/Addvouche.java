/*
 * Holds one store row as strings plus a numeric distance, with a getter and setter per field and
 * no checks on any value.
 */
package com.my100.microhappy.bean;

/**
 * Store row of the add-voucher, store search and category lists.
 */
public class Addvouche {
	private String store_id;
	private String store_name;
	private String store_logo;
	private String cate_id;
	private String cate_name;
	/**
	 * The coordinates are one string and are not parsed here, so a caller must split and convert
	 * them before any distance math.
	 */
	private String address_ll;
	private String tel;
	/**
	 * Both states are free text with no check on their values.
	 */
	private String bindstate;
	private String voucher;
	/**
	 * This is the only numeric field. It reads 0.0 until set, and as a double it sorts by value,
	 * unlike the string fields.
	 */
	private double distance;
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_logo() {
		return store_logo;
	}
	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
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
	public String getAddress_ll() {
		return address_ll;
	}
	public void setAddress_ll(String address_ll) {
		this.address_ll = address_ll;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getBindstate() {
		return bindstate;
	}
	public void setBindstate(String bindstate) {
		this.bindstate = bindstate;
	}
	public String getVoucher() {
		return voucher;
	}
	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
}
