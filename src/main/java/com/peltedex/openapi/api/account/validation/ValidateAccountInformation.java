/*
 * Static checks on account request fields that return true or false for a bad value rather than
 * throwing. The numeric and date checks look only at the string, the existence and currency checks
 * hand off to Utils, and the context and type checks compare against enum constants. No instance
 * can be created.
 */
package com.peltedex.openapi.api.account.validation;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.account.AccountContext;
import com.peltedex.openapi.model.account.AccountType;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateAccountInformation {

	/**
	 * Throws even when the constructor is reached through reflection, so the class is only ever
	 * used through its static methods.
	 */
	private ValidateAccountInformation() {
		throw new IllegalStateException("ValidateAccountInformation class");
	}

	/**
	 * Validating Account Number
	 * 
	 * @param accountId
	 * @return
	 */
	public static boolean validateAccountIdisNumber(String accountId) {
		boolean isValid = true;
		try {
			// parseDouble accepts more than plain digits, for example "12.5", "-3", "1e5" or " 42
			// ". A null value raises NullPointerException, which this catch does not handle.
			Double.parseDouble(accountId);
		} catch (NumberFormatException e) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Validating AccountId
	 * 
	 * @param accountId
	 * @return
	 * @throws GTPException 
	 */
	public static boolean validateAccountIdExist(String accountId) throws GTPException {
		return Utils.checkAccountIdExist(accountId);
	}

	/***
	 * validating Equivalent currency 
	 * @param equiCurrency
	 * @param companyAbbvName
	 * @return
	 * @throws ValidationFieldException
	 */
	public static boolean validateAccountEquiCurrency(String equiCurrency,String companyAbbvName) throws ValidationFieldException {
		return Utils.ValidateCurrencyCode(equiCurrency,companyAbbvName);
	}
	
	public static boolean validateDateFormat(String date) throws ValidationFieldException  {
		
		boolean isValidDate=true; 
		String dateFormat = "yyyy-MM-dd";		
		// The regex only checks the shape: four year digits, month 01-12 and day 01-31.
		// "2023-02-30" passes here and is caught by the strict parse below.
		String dateFormatRegex = "^[0-9]{4}-(1[0-2]|0[1-9])-(3[01]|[12][0-9]|0[1-9])$";		
		Pattern pattern = Pattern.compile(dateFormatRegex);
		Matcher matchDate = pattern.matcher(date);
		if (!matchDate.matches()) {
			isValidDate = false;
		}
	    if(isValidDate) {
		try {
			DateFormat df = new SimpleDateFormat(dateFormat);
			// Without this, "2023-02-30" would roll over to 2 March and be accepted. With it,
			// "2023-02-29" fails and "2024-02-29" passes.
			df.setLenient(false);
			df.parse(date);			
			
		} catch (ParseException e) {
			isValidDate = false;
			
		}
	   } 
		 
		return isValidDate;
	}

	public static boolean validateFromDateTodate(String fromDate,String toDate) throws ValidationFieldException  {
		
		boolean isValid = true;
		try {
			// These parsers are lenient and read only a leading date. For example, "2023-02-30" is
			// taken as 2 March.
			Date dateFrom = new SimpleDateFormat("yyyy-MM-dd").parse(fromDate);
			Date dateTo = new SimpleDateFormat("yyyy-MM-dd").parse(toDate);
		      // Equal dates give 0 and stay valid. From "2024-05-10" to "2024-05-01" gives a
		      // positive result and returns false.
		      if(dateFrom.compareTo(dateTo)>0)
		      {
		    	  isValid = false;
		      
		      }
		} catch (ParseException e) {			
			isValid = false;
			
		}
	
		 
		return isValid;
	}
	
	/***
	 * Account Context validation 
	 * @param accountContext
	 * @return boolean
	 */
	public static boolean validateAccountContext(String accountContext) {
		
		for(AccountContext accType : AccountContext.values()){
            // Compares with toString(), while validateAccountType uses name(). The match is
            // case-sensitive, and a null argument returns false.
            if(accType.toString().equals(accountContext)){
                return true;
            }
        }
		return false;
		
	}
	
	/***
	 * Account Type validator
	 * 
	 * @param accountType
	 * @return
	 */
	public static boolean validateAccountType(String accountType) {
		
		for(AccountType accType : AccountType.values()){
            if(accType.name().equals(accountType)){
                return true;
            }
        }
		return false;
		
	}
	


}
