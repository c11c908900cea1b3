/*
 * Holds one job post as nine strings, with a getter and setter per field.
 */
package com.my100.microhappy.bean;

/**
 * Job post, hiring or job seeking.
 */
public class Join {
	private String join_id;
	/**
	 * The count is text, so it must be parsed before any comparison.
	 */
	private String join_num;
	private String title;
	private String work_place;
	private String work_years;
	/**
	 * A post carries both a member id and a store id, and nothing here requires either or both to
	 * be set.
	 */
	private String member_id;
	private String store_id;
	/**
	 * Both dates are free text, and nothing here parses or orders them.
	 */
	private String pub_date;
	private String add_time;
	public String getJoin_id() {
		return join_id;
	}
	public void setJoin_id(String join_id) {
		this.join_id = join_id;
	}
	public String getJoin_num() {
		return join_num;
	}
	public void setJoin_num(String join_num) {
		this.join_num = join_num;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getWork_place() {
		return work_place;
	}
	public void setWork_place(String work_place) {
		this.work_place = work_place;
	}
	public String getWork_years() {
		return work_years;
	}
	public void setWork_years(String work_years) {
		this.work_years = work_years;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getPub_date() {
		return pub_date;
	}
	public void setPub_date(String pub_date) {
		this.pub_date = pub_date;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
