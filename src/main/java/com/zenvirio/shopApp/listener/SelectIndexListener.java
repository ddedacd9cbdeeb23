/*
 * Callback contract reporting which button index the user has selected.
 */
package com.zenvirio.shopApp.listener;

public interface SelectIndexListener  {
    void selectButtonIndex(int index);
}
