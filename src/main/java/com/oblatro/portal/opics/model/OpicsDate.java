/*
 * Models a settlement date that is either a concrete calendar day or a symbolic tenor: SPOT, CASH,
 * TOM, a term made of a number plus a code, or empty. The constructor chosen fixes typeDate, which
 * decides which fields are set and how toString renders the value. One shared yyyyMMdd formatter
 * both parses and formats, and every use locks on it because SimpleDateFormat is not thread-safe.
 */
package com.oblatro.portal.opics.model;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class OpicsDate {
	
	public static final int OPICS_DATE_CLASSICAL = 1;
	public static final int OPICS_DATE_SPOT = 2;
	public static final int OPICS_DATE_TERM = 3;
	public static final int OPICS_DATE_EMPTY = 4;
	public static final int OPICS_DATE_CASH = 5;
	public static final int OPICS_DATE_TOM = 6;
	/**
	 * Shared by all instances; SimpleDateFormat keeps mutable parse state, so each access below is
	 * wrapped in synchronized (dateFormat).
	 */
	private static SimpleDateFormat dateFormat =
		new SimpleDateFormat("yyyyMMdd");
	
	private Timestamp date;
	private final int typeDate;
	private String termCode;
	private String termNumber;
	
	public static final OpicsDate getCashDate() {
		return new OpicsDate(OPICS_DATE_CASH);
	}
	
	
	public static final OpicsDate getEmptyDate() {
		return new OpicsDate(OPICS_DATE_EMPTY);
	}
	public static final OpicsDate getSpotDate() {
		return new OpicsDate(OPICS_DATE_SPOT);
	}
	
	public static final OpicsDate getTomDate() {
		return new OpicsDate(OPICS_DATE_TOM);
	}

	public OpicsDate() {
		date = new Timestamp(System.currentTimeMillis());
		typeDate = OPICS_DATE_CLASSICAL;
	}
	
	public OpicsDate(int typeDate) {
		this.typeDate = typeDate;
	}

	/**
	 * Keywords match case-sensitively, so "spot" is handed to the parser and throws
	 * ParseException. Null or empty input leaves typeDate 0, which toString's default branch turns
	 * into null.
	 */
	public OpicsDate( String dateStr ) throws ParseException {
		if (dateStr != null && dateStr.length()>0)
		{
			if (dateStr.equals("SPOT"))
			{
				date = null;
				typeDate = OPICS_DATE_SPOT;
			}
			else if (dateStr.equals("CASH"))
			{
				date = null;
				typeDate = OPICS_DATE_CASH;
			}
			else if (dateStr.equals("TOM"))
			{
				date = null;
				typeDate = OPICS_DATE_TOM;
			}
			else
			{
				synchronized (dateFormat) {
					date = new Timestamp(dateFormat.parse(dateStr).getTime());
				}
				typeDate = OPICS_DATE_CLASSICAL;
			}
		}
		else
		{
			date = null;
			typeDate = 0;
		}
	}
	
	/**
	 * termCode must not be null, since equals is called on it; termNumber is kept only for the
	 * TERM kind. For ("m", "3") this yields TERM, and toString gives "3M".
	 */
	public OpicsDate(String termCode, String termNumber) {
		if (termCode.equals("SPOT"))
		{
			typeDate = OPICS_DATE_SPOT;
			this.termCode = termCode;
		}
		else if (termCode.equals("CASH"))
		{
			typeDate = OPICS_DATE_CASH;
			this.termCode = termCode;
		}
		else if (termCode.equals("TOM"))
		{
			typeDate = OPICS_DATE_TOM;
			this.termCode = termCode;
		}
		else
		{
			typeDate = OPICS_DATE_TERM;
			this.termCode = termCode;
			this.termNumber = termNumber;
		}
	}
	
	
	public OpicsDate(Timestamp date2) {
		date = date2;
		typeDate = OPICS_DATE_CLASSICAL;
	}
	
	public Timestamp getDate() {
		return date;
	}
	
	public String getTermCode() {
		return termCode == null ? "" : termCode;
	}
	
	public String getTermNumber() {
		return termNumber == null ? "" : termNumber;
	}

	public int getTypeDate() {
		return typeDate;
	}
	
	public String toString() {
		switch (typeDate)
		{
		case OPICS_DATE_CLASSICAL:
			// A classical date built from a null Timestamp prints as null rather than as an empty
			// string.
			if (date != null)
				synchronized (dateFormat) {
					return dateFormat.format(date);
				}
			return null;
		case OPICS_DATE_SPOT:
			return "SPOT";
		case OPICS_DATE_CASH:
			return "CASH";
		case OPICS_DATE_TOM:
			return "TOM";	
		case OPICS_DATE_TERM:
			return getTermNumber() + getTermCode().toUpperCase();
		case OPICS_DATE_EMPTY:
			return "";
		default:
			return null;
		}
	}
}
