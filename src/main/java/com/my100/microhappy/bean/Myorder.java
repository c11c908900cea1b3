/*
 * Holds one order as strings, an int status and a list of its goods lines, with a getter and
 * setter per field. No totals are worked out from the lines, and nothing keeps order_amount in
 * step with them.
 */
package com.my100.microhappy.bean;

import java.util.List;

/**
 * Order of the member with its goods; status is the order state 1 to 6.
 */
public class Myorder {
	/**
	 * The id and the serial number are separate fields, and either can be used to look up the
	 * order.
	 */
	private String order_id;
	private String order_sn;
	private String seller_id;
	private String seller_name;
	/**
	 * The buyer fields are copies set with the order and are not read from any member state.
	 */
	private String buyer_id;
	private String buyer_name;
	private String buyer_email;
	/**
	 * As an int it reads 0 until set, a value outside the states 1 to 6, so an unfilled order
	 * shows as state 0.
	 */
	private int status;
	private String add_time;
	/**
	 * The payment id and name are set separately and are not cross-checked.
	 */
	private String payment_id;
	private String payment_name;
	/**
	 * The amount is text, so it must be parsed before any comparison or sum.
	 */
	private String order_amount;
	/**
	 * The list is null until setGood. The getter returns the same list, so changes through it
	 * change this order.
	 */
	private List<Ordergood> good;
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getSeller_name() {
		return seller_name;
	}
	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	public String getBuyer_id() {
		return buyer_id;
	}
	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}
	public String getBuyer_name() {
		return buyer_name;
	}
	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}
	public String getBuyer_email() {
		return buyer_email;
	}
	public void setBuyer_email(String buyer_email) {
		this.buyer_email = buyer_email;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getPayment_id() {
		return payment_id;
	}
	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}
	public String getPayment_name() {
		return payment_name;
	}
	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public List<Ordergood> getGood() {
		return good;
	}
	public void setGood(List<Ordergood> good) {
		this.good = good;
	}
}
