/*
 * Database-backed portal message bundle that passes the "zh" locale code to its parent.
 */
package com.oblatro.portal.common.localization.db;

/**
 * DBPortalBundle_zh.java
 *
 */
public class DBPortalBundle_zh extends AbstractDBPortalBundle {

	/**
	 * Default Constructor
	 */
	public DBPortalBundle_zh()
	{
		super("zh");
	}

}
