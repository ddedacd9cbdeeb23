/*
 * Declares one custom push permission name as a nested string constant.
 */
package com.zenvirio.shopApp;

/** 自动生成的类。
 *  请不要修改此类。  */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.zenvirio.shopApp.permission.JPUSH_MESSAGE";
	}
}
