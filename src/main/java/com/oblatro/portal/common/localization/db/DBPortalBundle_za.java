/*
 * Database-backed portal message bundle that passes the "za" locale code to its parent.
 */
package com.oblatro.portal.common.localization.db;

/**
 * DBPortalBundle_za.java
 *
 */
public class DBPortalBundle_za extends AbstractDBPortalBundle {

	/**
	 * Default Constructor
	 */
	public DBPortalBundle_za()
	{
		super("za");
	}

}
