package com.my100.microhappy.bean;

import java.util.List;

/**
 * Category (or region) with its id, its shown value and its children.
 */
public class Cate {
	private String id;
	private String value;
	/**
	 * The children stay null until set, so check for null before iterating.
	 */
	private List<Cate> childs;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public List<Cate> getChilds() {
		return childs;
	}
	public void setChilds(List<Cate> childs) {
		this.childs = childs;
	}
}
