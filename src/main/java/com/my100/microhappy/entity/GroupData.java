/*
 * Holds one store's group of cart items with its check flag. DataHolder keeps the flag equal to
 * all-items-checked.
 */
package com.my100.microhappy.entity;

import java.util.List;

/**
 * One store's group of cart items.
 */
public class GroupData {
	private String store_name;
	private String store_id;
	/**
	 * Fee, amount and quantity are stored text that is not recomputed from the items. DataHolder's
	 * totals sum the items instead.
	 */
	private String fee;
	private String amount;
	private String quantity;
	/**
	 * DataHolder iterates this list directly, so it must be set to a non-null list.
	 */
	private List<ChildData> items;
	/**
	 * This is false by default, so a newly filled group starts unchecked.
	 */
	private boolean groupSelected;
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public List<ChildData> getItems() {
		return items;
	}
	public void setItems(List<ChildData> items) {
		this.items = items;
	}
	public boolean isGroupSelected() {
		return groupSelected;
	}
	public void setGroupSelected(boolean groupSelected) {
		this.groupSelected = groupSelected;
	}
}
