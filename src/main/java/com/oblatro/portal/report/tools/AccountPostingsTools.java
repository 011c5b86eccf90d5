/*
 * Formats a date column of a report record as display text: a fixed day/month/year date, a 12-hour
 * time, or a date in the pattern the localization bundle holds for a language. Each method casts
 * the column to DateCField, so the column must hold one, and returns an empty string when its
 * value is null.
 */
package com.oblatro.portal.report.tools;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.DateCField;

import java.text.SimpleDateFormat;

public class AccountPostingsTools {

	public static String getDateFromTimeStamp(Record rcd, String column){

		DateCField timestmp = (DateCField) rcd.getColumnValue(column);
		SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy");
		String time ="";
		if(!timestmp.isNull()){
			time = sdf.format(timestmp.getValue());
		}
		return time ;
	}

	public static String getTimeFromDate(Record rcd, String column){

		DateCField timestmp = (DateCField) rcd.getColumnValue(column);
		// With hh and a, a value of 14:05:09 becomes 02:05:09 followed by the locale's PM marker.
		SimpleDateFormat sdf = new SimpleDateFormat ("hh:mm:ss a");
		String time ="";
		if(!timestmp.isNull()){
			time = sdf.format(timestmp.getValue());
		}

		return time ;
	}

	public static String getDateFromTimeStamp(Record rcd, String column, String lang){

		DateCField timestmp = (DateCField) rcd.getColumnValue(column);
		// The pattern is looked up per call, so each language can use its own date order.
		SimpleDateFormat sdf = new SimpleDateFormat (Localization.getString(lang, "DATE_FORMAT"));

		String time ="";

		if(!timestmp.isNull())
		{
			time = sdf.format(timestmp.getValue());
		}

		return time ;
	}

}
