/*
 * Decides whether an account value passes the IBAN rules set up for a branch and country.
 * isIBANService reads the parameter rows for the country. Where a row requires IBAN for the
 * currency, the account must match a regex and also pass a mod-97 check. The mod-97 check runs
 * isIbanValid, then getIBANchecksum (which turns the rearranged account into a digit string), then
 * largeModulus (which reduces that string in six-digit chunks).
 */
package com.oblatro.portal.beneficiary.validate;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

/**
 * This Service provides IBAN validation based on account, branch_code, country and currency values
 * 
 */
public class IBANValidateServiceImpl extends TurbineBaseService implements IBANValidateService
{

   public IBANValidateServiceImpl()
   {
	   super();
   }

   public boolean isIBANService(String account, String branchCode, String country, String currency) throws GTPException
   {
	   // If the country, currency or account is missing, no rule applies and the value is
	   // accepted.
	   if (!StringUtils.isNotEmpty(country) || !StringUtils.isNotEmpty(currency) || !StringUtils.isNotEmpty(account))
	      return true;
	   
	   ParameterKey pKeyReport = new ParameterKey();
	   pKeyReport.setBrch_code(branchCode);
	   pKeyReport.setParm_id("P301");
	   // Rows are selected by parameter P301 for this branch, with the country as the first key.
	   // Each row's KEY_2 holds a currency or ALL, and DATA_1 holds the Y flag.
	   pKeyReport.addKey("KEY_1", country);
	   List<ParameterData> result = ParameterData.retrieveAllParameterSet(pKeyReport);
	   
	   // If no row is configured for the country, IBAN is not enforced.
	   if(result.size()==0)
		   return true;
	   
	   String storedCurrency = null;
	   // needle to be found in the string: two alpha, two numeric, then ONLY alphanumerics that is AT LEAST 1 character and not more than 30
	   Pattern p = Pattern.compile("^[a-zA-Z]{2,2}[0-9]{2,2}[a-zA-Z0-9]{1,30}$");
	   Matcher m = p.matcher(account);
	     
	   Iterator iteReports = result.iterator();
	   while (iteReports.hasNext()) 
	   {
		   ParameterData reportParamData = (ParameterData) iteReports.next();
		   String mandatoryIndicator = reportParamData.getData("DATA_1");
           storedCurrency = reportParamData.getKeys().getKey("KEY_2");
           
           // A row for the exact currency enforces both checks when it is flagged Y, and for GBP
           // even when it is not flagged. An ALL row enforces them only when flagged Y. The first
           // row that fails returns false.
           if (storedCurrency.equals(currency))
           {
               if ((mandatoryIndicator.equals("Y")) || (currency.equals("GBP")))
               {
                   if (!isIbanValid(account) || !m.matches())
                   {
                       return false;
                   }
               }
           }
           else if ((storedCurrency.equals("ALL")) && (mandatoryIndicator.equals("Y")))
           {
               if (!isIbanValid(account) || !m.matches())
            	   return false;
           }	   
	   } 
	   return true;
   }
 
   private int getIBANchecksum(String sIban, String landcode) 
   {
	   String skipChars = " .-_,/";
	   String sLCCS = "", sIbanMixed = "", sIbanDigits = "";
	   int checksum=-1, ascii = 0;
	   char curChar;
	   
	   // Outside 5 to 35 characters the result is -1, which isIbanValid treats as invalid.
	   if (sIban.length() < 5 || sIban.length() > 35)
	   {
		   return checksum;
	   }
	
	   if (StringUtils.isEmpty(landcode))
	   {
			// With no country code, the first four characters move to the end. With a country
			// code, that code plus 00 is appended instead. isIbanValid always passes an empty
			// code.
			sLCCS = sIban.substring(0, 4);			
			sIbanMixed = sIban.substring(4, sIban.length()) + sLCCS.toUpperCase();
	   }
	   else
	   {
			sLCCS = landcode + "00";
			sIbanMixed = sIban + sLCCS.toUpperCase();		   
	   }
	  
	   for (int i=0;i<sIbanMixed.length();i++)
	   {
	      curChar = sIbanMixed.charAt(i);
	      
	      if (skipChars.indexOf(curChar) >= 0)
	      {
	         continue;
	      }
	      
	      // Digits map to 0-9 and Latin letters to 10-35 in either case. For example, AB12C
	      // rearranges to CAB12 and becomes 12101112. A character with no numeric value gives -1.
	      ascii = Character.getNumericValue(curChar);
	      if (ascii < 0)
	      {
	         return checksum;
	      }
	      sIbanDigits += ascii;
	   }
	
	   // 12101112 mod 97 is 71, so AB12C fails. Only a remainder of 1 passes isIbanValid.
	   checksum = largeModulus(sIbanDigits, 97);
	   return checksum;
   }
   
   private boolean isIbanValid(String sIban)
   {
	 String landcode = "";
	 
	 if (getIBANchecksum(sIban, landcode) == 1)
	 {
	    return true;
	 }
	
	 return false;
   }
   
   
   private int largeModulus(String sNumber, int modulus) 
   { 
   // Function to redeem the 'largemodulus' problem;
   // This basically divides by using "long division".
   	// Define security-length
   	int iTmpLen = 6;
   	
   	int i = 0;
   	int j = 0;
   	int r = 0; // remainder
   	
   	// The digit string can exceed int range, so it is cut into ceil(length/6) chunks. For example,
   	// 8 digits make 2 chunks.
   	String[] sRebuild = new String [(sNumber.length() + iTmpLen - 1) / iTmpLen];
   	String sItem = "";
   	int endIndex;
   	
	for (i = 0; i < sNumber.length(); i += iTmpLen)
	{
		endIndex = i + iTmpLen;

		if (endIndex < sNumber.length())
		{
			sItem = sNumber.substring(i, endIndex);
		}
		else
		{
			sItem = sNumber.substring(i, sNumber.length());
			endIndex = sNumber.length();
		}
	
		if (!sItem.equals(""))
		{
			sRebuild[j++] = sNumber.substring(i, endIndex);
		}
	}
	
	for (i=0; i < sRebuild.length ; i++)
	{
		if (sRebuild[i] != null)
		{
			// This is long division. Prefixing the previous remainder (under 97, so at most two
			// digits) keeps each parsed value to eight digits. For 12101112: 121011 mod 97 = 52,
			// then 5212 mod 97 = 71.
			r = Integer.valueOf(r + sRebuild[i]).intValue() % modulus;
		}
	}
	return r;
   }   
}
