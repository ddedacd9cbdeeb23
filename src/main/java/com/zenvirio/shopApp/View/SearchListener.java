/*
 * A callback with one no-argument method, Search, for implementers to run a search.
 */
package com.zenvirio.shopApp.View;

public interface SearchListener {
	public void Search();
}
