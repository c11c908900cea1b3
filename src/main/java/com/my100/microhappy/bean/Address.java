/*
 * Holds one saved address as plain strings, with one getter and setter per field. It has no logic
 * or checks, so any value, null included, is kept exactly as set.
 */
package com.my100.microhappy.bean;

/**
 * Saved delivery address of the member; status "1" marks the default one.
 */
public class Address {
	/**
	 * Both ids are text, so they are compared with equals rather than as numbers.
	 */
	private String address_id;
	private String member_id;
	private String consignee;
	/**
	 * The id and the name are set separately, and nothing here keeps them in step.
	 */
	private String region_id;
	private String region_name;
	private String address;
	private String zipcode;
	private String phone;
	private String mobile;
	/**
	 * The coordinates are kept as a single string and are not split or parsed here.
	 */
	private String user_address_ll;
	/**
	 * The flag is text, so a default check compares strings, for example equals("1"), never a
	 * number.
	 */
	private String status;
	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getRegion_id() {
		return region_id;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getUser_address_ll() {
		return user_address_ll;
	}
	public void setUser_address_ll(String user_address_ll) {
		this.user_address_ll = user_address_ll;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
