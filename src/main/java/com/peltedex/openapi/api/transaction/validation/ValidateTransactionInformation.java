/*
 * Static checks that turn raw transaction filter strings into pass/fail booleans: amount ranges
 * and formats, date ranges and formats, and whether a code appears among the values of the
 * Transaction enums. The methods keep no state and do not call one another. The range and code
 * checks pass a null input, so an absent filter counts as valid.
 */
package com.peltedex.openapi.api.transaction.validation;

import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.transaction.Transaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateTransactionInformation {
	
	public static boolean validateTransactionAmountInformation(String minAmount,String maxAmount) throws ValidationsFieldsException {
		
		// Order is compared only when both bounds are given; a single bound always passes.
		if(minAmount != null && maxAmount != null) {
			
			try {
				
				double minAmountDouble = Double.parseDouble(minAmount);
				double maxAmountDouble = Double.parseDouble(maxAmount);
				
				if(minAmountDouble > maxAmountDouble) {
					return false;
				}
				
			}catch(NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	public static boolean validateAmount(String value) {

		boolean numeric = true;
		// Allows 1–18 integer digits and 0–3 decimals, so "12.345" matches but "12.3456" fails;
		// "-5" matches here but is turned to false below.
		final String AMT_FORMAT_REGEX = "-?[0-9]{1,18}(\\.[0-9]{1,3})?";
		Pattern pattern = Pattern.compile(AMT_FORMAT_REGEX);
		Matcher matchAmt = pattern.matcher(value);
		
		if (!matchAmt.matches()) {
			return false;
		}
		else {		
			try {
				Double num = Double.parseDouble(value);
				if (Double.compare(num, 0) < 0) {
					numeric = false;
				}
			} 
			catch (NumberFormatException e) {
				numeric = false;
			}
		}
		return numeric;
	}
	
	public static boolean validateTransactionDateInformation(String toDate,String fromDate) throws ValidationsFieldsException {
		// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
		// instead of raising ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date toDt;
		Date fromDt;
		
		try {
			if(toDate != null && fromDate != null) {
				toDt =(Date) sdf.parse(toDate);
				fromDt = (Date) sdf.parse(fromDate);
				
				// Equal dates pass; only a fromDate strictly later than toDate fails.
				if(fromDt.after(toDt)) {
					return false;
				}
			}
		} catch (ParseException e) {
			return false;
		}
		return true;
	}
	
	public static boolean isValidDateFormat(String date) {
		
		boolean valid = true;
		
		// Checks shape only: month 01–12 and day 01–31, so a 31st day passes even in a 30-day
		// month.
		final String dateFormatRegex = "^[0-9]{4}-(1[0-2]|0[1-9])-(3[01]|[12][0-9]|0[1-9])$";

		Pattern pattern = Pattern.compile(dateFormatRegex);
		Matcher matchDate = pattern.matcher(date);
		
		if(!matchDate.matches()) {
			valid = false;
		}
		
		return valid;
	}
	
	public static boolean validateTransactionSubProductCode(String subProductCode) {
		
		Set<String> codes = new HashSet<>();
		
		// The set is rebuilt on each call from each constant's toString, and the match is exact
		// and case-sensitive.
		for(Transaction.SubProductCodeEnum subProd : Transaction.SubProductCodeEnum.values()) {
			codes.add(subProd.toString());
		}
		
		if(subProductCode != null && !codes.contains(subProductCode)) {
			return false;
		}
		return true;
	}
	
	public static boolean validateTransactionStatusCode(String tnxStatusCode) {
		Set<String> codes = new HashSet<>();
		
		for(Transaction.StatusEnum tnxStat : Transaction.StatusEnum.values()) {
			codes.add(tnxStat.toString());
		}
		
		if(tnxStatusCode != null && !codes.contains(tnxStatusCode)) {
			return false;
		}
		return true;
	}
	
	public static boolean validateTransactionProductCode(String productCode) {
		Set<String> codes = new HashSet<>();
		
		for(Transaction.ProductCodeEnum prodCode : Transaction.ProductCodeEnum.values()) {
			codes.add(prodCode.toString());
		}
		
		if(productCode != null && !codes.contains(productCode)) {
			return false;
		}
		return true;
	}
	
}
