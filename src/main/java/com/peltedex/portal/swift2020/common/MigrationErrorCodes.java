/*
 * Holds two-digit string codes that identify migration failures by data area and error kind; each
 * of the fourteen values is distinct.
 */
package com.peltedex.portal.swift2020.common;

/**
 * This class holds error codes for various phases of migration process.<br>
 * 
 */
public class MigrationErrorCodes
{

	// Common exception error codes
	public static final String			SUB_SQL_EXCEPTION					= "01";
	/**
	 * Code "14" sits here beside its SQL counterpart rather than in numeric order, so the next
	 * free value for a new constant is "15", not the one after the last line.
	 */
	public static final String			SUB_GTP_EXCEPTION					= "14";
	public static final String			AUTH_SQL_EXCEPTION					= "02";
	public static final String			AUTH_GTP_EXCEPTION					= "03";
	public static final String			BG_DATA_SQL_EXCEPTION				= "04";
	public static final String			BG_DATA_GTP_EXCEPTION				= "05";
	public static final String			CODE_DATA_SQL_EXCEPTION				= "06";
	public static final String			BR_DATA_SQL_EXCEPTION				= "07";
	public static final String			BR_DATA_GTP_EXCEPTION				= "08";
	public static final String			STANDBY_DATA_GTP_EXCEPTION			= "09";
	public static final String			ROLE_PERM_SQL_EXCEPTION				= "10";
	public static final String			PHRASE_SQL_EXCEPTION				= "11";
	public static final String			TEMPLATE_SQL_EXCEPTION				= "12";
	public static final String			PERM_INSERT_SQL_EXCEPTION			= "13";

}
