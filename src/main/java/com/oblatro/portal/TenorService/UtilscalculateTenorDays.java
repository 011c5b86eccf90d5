/*
 * Counts whole days from issue time, or else application time, to expiry; returns null when expiry
 * or both start times are missing.
 */
package com.oblatro.portal.TenorService;

import java.sql.Timestamp;

public class UtilscalculateTenorDays {

	public static String calculateTenorDays(Timestamp expTime, Timestamp issTime, Timestamp applTime) {
		Integer days = 0;
		if(expTime!=null && issTime!=null){
			// Integer division truncates toward zero, so a gap of 2.9 days gives "2".
			days = (int) ((expTime.getTime()-issTime.getTime())/(1000 * 60 * 60 * 24));
		}else if(expTime!=null && applTime!=null){
			days = (int) ((expTime.getTime()-applTime.getTime())/(1000 * 60 * 60 * 24));
		}else{
			return null;
		}
		return days.toString();
	}
}
