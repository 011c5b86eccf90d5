/*
 * Database-backed portal message bundle that passes the "zu" locale code to its parent.
 */
package com.oblatro.portal.common.localization.db;

/**
 * DBPortalBundle_zu.java
 *
 */
public class DBPortalBundle_zu extends AbstractDBPortalBundle {

	/**
	 * Default Constructor
	 */
	public DBPortalBundle_zu()
	{
		super("zu");
	}

}
