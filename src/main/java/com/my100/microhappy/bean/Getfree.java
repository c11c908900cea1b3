/*
 * Holds one free voucher record with getters and setters. It stores a name, logo, description,
 * used time, last use date, code, expiration time, an id and an int state. Field declarations are
 * interleaved with the accessors, and their order has no effect.
 */
package com.my100.microhappy.bean;

public class Getfree {

	private String vname;
	private String logo;
	private String description;
	private String used_time;
	private String last_use_date;
	public String getUsed_time() {
		return used_time;
	}

	public void setUsed_time(String used_time) {
		this.used_time = used_time;
	}

	public String getLast_use_date() {
		return last_use_date;
	}

	public void setLast_use_date(String last_use_date) {
		this.last_use_date = last_use_date;
	}

	public String getVd_code() {
		return vd_code;
	}

	public void setVd_code(String vd_code) {
		this.vd_code = vd_code;
	}

	private String expiration_time;
	private String vd_code;

	public String getExpiration_time() {
		return expiration_time;
	}

	public void setExpiration_time(String expiration_time) {
		this.expiration_time = expiration_time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Unlike Voucher's state, which is a string, this state is an int, so an unset value reads as
	 * 0 rather than null.
	 */
	private int state;
	private String vd_id;

	public String getVd_id() {
		return vd_id;
	}

	public void setVd_id(String vd_id) {
		this.vd_id = vd_id;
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

}
