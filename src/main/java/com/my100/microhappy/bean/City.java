/*
 * Holds one city as strings, with a getter and setter per field and no parsing.
 */
package com.my100.microhappy.bean;

/**
 * A city of assets/cities.txt: ids below 10 are hot cities, sortKey is the capital pinyin initial.
 */
public class City {
	private String id;
	private String name;
	/**
	 * The key is text, and sorting by it groups cities under their initials.
	 */
	private String sortKey;
	/**
	 * Both coordinates are strings and must be parsed before any arithmetic.
	 */
	private String latitude;
	private String longitude;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
