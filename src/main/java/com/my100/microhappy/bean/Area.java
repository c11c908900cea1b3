/*
 * Holds one region as four strings, with a getter and setter per field.
 */
package com.my100.microhappy.bean;

/**
 * Region of the area filter in the category screen.
 */
public class Area {
	private String region_id;
	private String region_name;
	private String parent_id;
	/**
	 * The order is kept as text, so sorting on it directly puts "10" before "9". It must be parsed
	 * to sort by number.
	 */
	private String sort_order;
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
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getSort_order() {
		return sort_order;
	}
	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
}
