/*
 * Holds one voucher as string fields with getters and setters. VoucherAdapter reads its name,
 * code, state, expiration time, used time, surplus_days and value to fill a coupon row. Every
 * field, including state, value and day counts, is a string, so the adapter compares state with
 * equals and puts surplus_days straight into text.
 */
package com.my100.microhappy.bean;

public class Voucher {
	private String vd_id;//现金券id
    private String vname;//名字
    private String logo;//图标
    /**
     * VoucherAdapter handles "0", "1" and "2". Any other value, including one with extra spaces,
     * falls through to the remaining-days text, and a null state throws inside the adapter's try
     * block.
     */
    private String  state;//判断能否可用
    private String vd_code;//券代码
    private String voucher_id;
    private String  store_id;//商家id
    private String description;//说明
    private String member_id;//成员id
    private String expiration_time;//截止时间
    private String received_date;//获取时间
    private String  value;
    private String surplus;
    /**
     * Put into the adapter's status text as given; for state "0" with surplus_days "5", the text
     * carries 5. This field is separate from surplus, which the adapter does not read.
     */
    private String surplus_days;
	/**
	 * The adapter shows this only when state is "1".
	 */
	private String used_time;
	
    
	public String getUsed_time() {
		return used_time;
	}
	public void setUsed_time(String used_time) {
		this.used_time = used_time;
	}
	public String getSurplus_days() {
		return surplus_days;
	}
	public void setSurplus_days(String surplus_days) {
		this.surplus_days = surplus_days;
	}
	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getVd_id() {
		return vd_id;
	}
	public void setVd_id(String vd_id) {
		this.vd_id = vd_id;
	}
	public String getVoucher_id() {
		return voucher_id;
	}
	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}
	public String getVd_code() {
		return vd_code;
	}
	public void setVd_code(String vd_code) {
		this.vd_code = vd_code;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getReceived_date() {
		return received_date;
	}
	public void setReceived_date(String received_date) {
		this.received_date = received_date;
	}
	public String getExpiration_time() {
		return expiration_time;
	}
	public void setExpiration_time(String expiration_time) {
		this.expiration_time = expiration_time;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getSurplus() {
		return surplus;
	}
	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

  }
