/*
 * Holds three string lists, for audit reasons, store types and main businesses, with plain getters
 * and setters. Each getter returns the stored list itself, and each list is null until its setter
 * is called.
 */
package com.zenvirio.shopApp.bean;

import java.util.ArrayList;

public class ConfigureBen {
	 /**
	  * Package-private and not initialized, so code in the same package can read or replace them
	  * directly.
	  */
	 ArrayList<String> store_audit_reason;
	 ArrayList<String> store_type;
	 ArrayList<String> store_main_business;
	
	public ArrayList<String> getStore_audit_reason() {
		return store_audit_reason;
	}
	public void setStore_audit_reason(ArrayList<String> store_audit_reason) {
		this.store_audit_reason = store_audit_reason;
	}


	public ArrayList<String> getStore_type() {
		return store_type;
	}
	public void setStore_type(ArrayList<String> store_type) {
		this.store_type = store_type;
	}
	public ArrayList<String> getStore_main_business() {
		return store_main_business;
	}
	public void setStore_main_business(ArrayList<String> store_main_business) {
		this.store_main_business = store_main_business;
	}
	
	 
	
}
