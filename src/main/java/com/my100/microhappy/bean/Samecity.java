/*
 * Holds one grid item as three strings.
 */
package com.my100.microhappy.bean;

/**
 * Same-city grid item.
 */
public class Samecity {
	private String title;
	private String logo;
	/**
	 * The price is text and must be parsed for math.
	 */
	private String price;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
