/*
 * Holds one shipping method of a store as strings with getters and setters. It stores ids, a name,
 * a description, first and step prices, cod regions, an enabled flag and a sort order.
 */
package com.my100.microhappy.bean;

public class Shop {
	 /**
	  * The fields are package-private, not private, so classes in this package can read and write
	  * them directly, bypassing the setters.
	  */
	 String shipping_id;
	 String store_id;/*店铺id*/
	 String shipping_name;/*配送方式名称*/
	 String shipping_desc;/*配送方式介绍*/
	 /**
	  * Prices and sort_order are strings; compared as strings, "10" comes before "9", so numeric
	  * ordering needs parsing first.
	  */
	 String first_price;/*首重价格*/
	 String step_price;/*续重价格*/
	 String cod_regions;
	 String enabled;/*是否启用*/
	 String sort_order;/*排序*/
	public String getShipping_id() {
		return shipping_id;
	}
	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getShipping_name() {
		return shipping_name;
	}
	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}
	public String getShipping_desc() {
		return shipping_desc;
	}
	public void setShipping_desc(String shipping_desc) {
		this.shipping_desc = shipping_desc;
	}
	public String getFirst_price() {
		return first_price;
	}
	public void setFirst_price(String first_price) {
		this.first_price = first_price;
	}
	public String getStep_price() {
		return step_price;
	}
	public void setStep_price(String step_price) {
		this.step_price = step_price;
	}
	public String getCod_regions() {
		return cod_regions;
	}
	public void setCod_regions(String cod_regions) {
		this.cod_regions = cod_regions;
	}
	public String getEnabled() {
		return enabled;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public String getSort_order() {
		return sort_order;
	}
	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
}
