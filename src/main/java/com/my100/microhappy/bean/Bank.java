/*
 * Holds one bank card of a member as four strings, with a getter and setter per field.
 */
package com.my100.microhappy.bean;

/**
 * Bank card of the member.
 */
public class Bank {
	private String bcid;
	private String member_id;
	/**
	 * The number is kept as text, so leading zeros and long digit runs survive that a numeric type
	 * would lose or overflow.
	 */
	private String card_number;
	private String name;
	public String getBcid() {
		return bcid;
	}
	public void setBcid(String bcid) {
		this.bcid = bcid;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getCard_number() {
		return card_number;
	}
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
