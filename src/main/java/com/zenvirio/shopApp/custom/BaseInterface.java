/*
 * Declares two no-argument methods, initViews and getDatas, for implementers.
 */
package com.zenvirio.shopApp.custom;

public interface BaseInterface {
	public abstract void initViews();
	
	public abstract void getDatas();
}
