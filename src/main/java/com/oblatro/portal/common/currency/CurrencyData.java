package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;

/**
 *
 * This class can be used to gather important currency data. It also provides a
 * conversion function. All calls are delegated to the BoardRateService.
 * 
 */
public class CurrencyData 
{
	/**
	 * Every method below looks the service up again on each call and keeps no field of its own, so
	 * this class holds no state. Null or unknown input gets whatever handling BoardRateService
	 * gives it.
	 */
	public static final int RATE_SCALE= 15;

	/**
	 * check if the iso code is defined
	 * 
	 * @param iso_code
	 *            the iso code
	 * @return true if the iso code exists
	 * 
	 * @throws UnknownCurrencyException
	 */
	public static boolean  containsIsoCode (String iso_code)
	throws UnknownCurrencyException
	{		
			// The cast assumes the service registered under "BoardRateService" implements
			// BoardRateService. If it does not, a ClassCastException is thrown here, not an
			// UnknownCurrencyException.
			BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
			return boardRateService.containsIsoCode(iso_code);	
	}
	/**
	 * convert an amount from one currency to another one.
	 * 
	 * @param amount
	 *            the amount to convert
	 * 
	 * @param src_cur
	 *            the amount currency
	 * 
	 * @param dest_cur
	 *            the destination currency
	 * 
	 * @return the amount converted
	 * 
	 * @throws RateNotFoundException
	 *             if one of the rates is missing
	 * @throws GTPException 
	 * @deprecated use {@link #convertAmount(BigDecimal, Currency, Currency, String)} instead
	 */
	@Deprecated
	public static BigDecimal convertAmount(final BigDecimal amount,
			final Currency src_cur, final Currency dest_cur)
	throws RateNotFoundException, GTPException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		// This calls the service's own three-argument overload instead of passing a null bank
		// name. The deprecated getCurrency and getAllCurrencies below do pass null.
		return boardRateService.convertAmount(amount, src_cur, dest_cur);
	}

	/**
	 * convert an amount from one currency to another one.
	 * 
	 * @param amount
	 *            the amount to convert
	 * 
	 * @param src_cur
	 *            the amount currency
	 * 
	 * @param dest_cur
	 *            the destination currency
	 *            
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * @return the amount converted
	 * 
	 * @throws RateNotFoundException
	 *             if one of the rates is missing
	 * @throws GTPException 
	 */
	public static BigDecimal convertAmount(final BigDecimal amount,
			final Currency src_cur, final Currency dest_cur, final String bank_abbv_name)
	throws RateNotFoundException, GTPException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.convertAmount(amount, src_cur, dest_cur, bank_abbv_name);		
	}

	/**
	 * convert an amount from one currency to another one.
	 * 
	 * @param amount
	 *            the amount to convert
	 * 
	 * @param src_cur
	 *            the amount ISO currency code
	 * 
	 * @param dest_cur
	 *            the destination ISO currency code
	 * 
	 * @return the amount converted
	 * 
	 * @throws RateNotFoundException
	 *             if one of the rates is missing
	 * @throws GTPException 
	 * @deprecated use {@link #convertAmount(BigDecimal, String, String, String)} instead
	 */
	@Deprecated
	public static BigDecimal convertAmount(final BigDecimal amount,
			final String src_cur, final String dest_cur)
	throws RateNotFoundException, GTPException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.convertAmount(amount, src_cur, dest_cur);
	}

	/**
	 * convert an amount from one currency to another one.
	 * 
	 * @param amount
	 *            the amount to convert
	 * 
	 * @param src_cur
	 *            the amount ISO currency code
	 * 
	 * @param dest_cur
	 *            the destination ISO currency code
	 *            
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * 
	 * @return the amount converted
	 * 
	 * @throws RateNotFoundException
	 *             if one of the rates is missing
	 * @throws GTPException 
	 */
	public static BigDecimal convertAmount(final BigDecimal amount,
			final String src_cur, final String dest_cur, final String bank_abbv_name)
	throws RateNotFoundException, GTPException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.convertAmount(amount, src_cur, dest_cur, bank_abbv_name);
	}

	/**
	 * convert an amount from one currency to another one and format the
	 * result as an amount string for the destination currency.
	 * 
	 * @param amount
	 *            the amount to convert
	 * 
	 * @param src_cur
	 *            the amount ISO currency code
	 * 
	 * @param dest_cur
	 *            the destination ISO currency code
	 *            
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * 
	 * @return the amount converted
	 * 
	 * @throws Exception 
	 * 
	 */
	public static String convertAmount(final String amount,
			final String src_cur, final String dest_cur, final String bank_abbv_name) throws Exception {
		// new BigDecimal(String) throws NumberFormatException for empty or non-numeric text and
		// for grouped input such as "1,234.50". A null amount fails before any rate lookup.
		BigDecimal amountBigDecimal = new BigDecimal(amount);
		BigDecimal amountInBigdecimal = convertAmount(amountBigDecimal, src_cur, dest_cur, bank_abbv_name);
		// The result is formatted for the destination currency, not the source one. For example
		// "100" in USD converted to SGD is formatted with SGD's rules.
		String amountInNumber = ConvertTools.bigDecimalToAmountString(amountInBigdecimal, dest_cur);
		return amountInNumber;
	}

	/** This method retrieve the foreign amount value in string.
	 * 
	 * @param amount - foreign amount.
	 * @param src_cur - iso code for the foreign currency.
	 * @return - foreign amount value in String. 
	 * @throws Exception
	 */
	public static String formatAmount(final String amount,
			final String src_cur) throws Exception {
		BigDecimal amountBigDecimal = new BigDecimal(amount);
		// Nothing is converted here; the amount is only parsed and formatted with the rules of
		// src_cur.
		String amountInNumber = ConvertTools.bigDecimalToAmountString(amountBigDecimal, src_cur);
		return amountInNumber;
	}

	/**
	 * Populate the currency list.
	 * 
	 * @throws UnknownCurrencyException
	 */
	synchronized public static void gatherRates() throws UnknownCurrencyException {
		// gatherRates and both updateRate methods are static synchronized, so they share the
		// CurrencyData class monitor and never overlap when called through this class. Calls made
		// straight to the service do not take this lock.
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		boardRateService.gatherRates();
		
	}

	/**
	 * return all currencies.
	 * 
	 * @deprecated
	 * @return return all currencies.
	 */
	@Deprecated
	public static Collection getAllCurrencies() {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		// A null bank name is passed explicitly, so this equals getAllCurrencies(null).
		return boardRateService.getAllCurrencies(null);
	}

	/**
	 * return all currencies.
	 * 
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * @return return all currencies.
	 */
	public static Collection getAllCurrencies(final String bank_abbv_name) {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getAllCurrencies(bank_abbv_name);
	}

	/**
	 * @deprecated get access to a currency object from its iso code.
	 * 
	 * @param iso_code
	 *            the iso currency code.
	 * 
	 * @return a currency object from its iso code.
	 * @throws UnknownCurrencyException
	 */
	@Deprecated
	public static Currency getCurrency(final String iso_code)
	throws UnknownCurrencyException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		// A null bank name is passed explicitly, so this equals getCurrency(iso_code, null).
		return boardRateService.getCurrency(iso_code,null);
	}

	/**
	 * get access to a currency object from its iso code.
	 * 
	 * @param iso_code
	 *            the iso currency code.
	 * 
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * @return a currency object from its iso code.
	 * @throws UnknownCurrencyException
	 */
	public static Currency getCurrency(final String iso_code,
			final String bank_abbv_name) throws UnknownCurrencyException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getCurrency(iso_code,bank_abbv_name);
	}


	/**
	 * Utility method to get the number of decimal based on a given currency
	 * @param currency	The currency to evaluate
	 * @return			The number of decimal
	 */
	public static int getNbDecimal(final Currency currency)
	{
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getNbDecimal(currency);
	}

	/**
	 * Utility method to get the number of decimal based on a given currency
	 * @param currency	The currency to evaluate
	 * @return			The number of decimal
	 */
	public static int getNbDecimal(final String currency)
	{
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getNbDecimal(currency);
	}
	/**
	 * get the pivotcurrency.
	 * @deprecated
	 * @return the pivot currency
	 * @throws UnknownCurrencyException
	 */
	@Deprecated
	public static Currency getPivotCurrency() throws UnknownCurrencyException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getPivotCurrency();
	}
	/**
	 * get the pivotcurrency.
	 *
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * 
	 * @return the pivot currency for the passed bank
	 * 
	 * @throws UnknownCurrencyException
	 */
	public static Currency getPivotCurrency(final String bank_abbv_name)
	throws UnknownCurrencyException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getPivotCurrency(bank_abbv_name);
	}
	/**
	 * get the base rate for this currency.
	 *
	 * @param currency
	 *            the currency
	 * @deprecated
	 * @return the base rate for this currency
	 * @throws UnknownCurrencyException
	 * @throws RateNotFoundException
	 */
	@Deprecated
	public static Rate getRate(final Currency currency)
	throws UnknownCurrencyException, RateNotFoundException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getRate(currency);
	}
	/**
	 * get the base rate for this currency.
	 * 
	 * @param currency
	 *            the currency
	 * 
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * 
	 * @return the base rate for this currency
	 * 
	 * @throws UnknownCurrencyException
	 * @throws RateNotFoundException
	 */
	public static Rate getRate(final Currency currency,
			final String bank_abbv_name) throws UnknownCurrencyException,
			RateNotFoundException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getRate(currency,bank_abbv_name);
	}

	/**
	 * get the base rate for this currency.
	 * 
	 * @param currency
	 *            the currency
	 * 
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 *            
	 * @param deriveRate 
	 * @return baseRate the base rate for this currency
	 * 
	 * @throws UnknownCurrencyException
	 * @throws RateNotFoundException
	 */
	public static Rate getRate(final Currency currency,
			final String bank_abbv_name, final boolean deriveRate)
	throws UnknownCurrencyException, RateNotFoundException, org.apache.turbine.services.InstantiationException, GTPException {
		// Unlike the two-argument form, this overload also declares InstantiationException and
		// GTPException, so callers switching to it must handle them.
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getRate(currency,bank_abbv_name, deriveRate);
	}
	/**
	 * get the base rate for this currency.
	 * 
	 * @param currency
	 *            the currency
	 * @deprecated 
	 * @return the base rate for this currency
	 * 
	 * @throws UnknownCurrencyException
	 * @throws RateNotFoundException
	 */
	@Deprecated
	public static Rate getRate(final String currency)
	throws UnknownCurrencyException, RateNotFoundException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getRate(currency);
	}

	/**
	 * get the base rate for this currency.
	 * 
	 * @param currency
	 *            the currency
	 * 
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * 
	 * @return the base rate for this currency
	 * 
	 * @throws UnknownCurrencyException
	 * @throws RateNotFoundException
	 */
	public static Rate getRate(final String currency,
			final String bank_abbv_name) throws UnknownCurrencyException,
			RateNotFoundException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getRate(currency,bank_abbv_name);
	}

	/**
	 * get the rate between two currencies.
	 * 
	 * @param fromCurrency
	 * @param toCurrency
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * 
	 * @return the rate
	 * @throws RateNotFoundException
	 * @throws GTPException 
	 */
	public static Rate getRate(final String fromCurrency,
			final String toCurrency, final String bank_abbv_name)
			throws UnknownCurrencyException, RateNotFoundException,
			GTPException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.getRate(fromCurrency,toCurrency,bank_abbv_name);
	}

	/**
	 * get the rate stored in the database.
	 * 
	 * @param currency
	 *            the currency
	 * 
	 * @param bank_abbv_name
	 *            the bank abbreviated name
	 * 
	 * @return the rate
	 * @throws org.apache.turbine.services.InstantiationException 
	 * @throws UnknownCurrencyException 
	 * @throws GTPException 
	 */
	public static Rate getRatefromDB(final String currency,
			final String bank_abbv_name,final String bankbasecurrency,final Map exchrates, final boolean deriveRate) throws UnknownCurrencyException, RateNotFoundException, org.apache.turbine.services.InstantiationException, GTPException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		// The arguments go to the service in the same order they are received; exchrates is passed
		// as given.
		return boardRateService.getRatefromDB(currency, bank_abbv_name,bankbasecurrency,exchrates, deriveRate);
	}
	/** get the string rate for a given rate
	 *
	 * @param fromCurrency
	 *            the base currency
	 *
	 * @param toCurrency
	 *            the currency
	 *
	 * @return the string rate for a given rate
	 * @throws RateNotFoundException
	 * @throws UnknownCurrencyException
	 * @throws GTPException 
	 */
	public static  String getStringRate(final String fromCurrency,
			final String toCurrency)
	 throws UnknownCurrencyException, RateNotFoundException, GTPException {
		// The rate is looked up with a null bank name. Only the mid rate is read; buy and sell are
		// ignored.
		DecimalField mid_tt_rate  = CurrencyData.getRate(fromCurrency, toCurrency, null).getMid_tt_rate();
		// An empty string, not null, is returned when the rate has no mid_tt_rate field.
		String stringrate ="";
		if(mid_tt_rate!=null)
		 stringrate = mid_tt_rate.getValue().toString();
		return stringrate ;
	}
	/**
	 * populate the pivot currencies.
	 * 
	 * @return a map of pivot currency code (key) with list of associated
	 *         currency codes (value).
	 * @throws org.apache.turbine.services.InstantiationException 
	 * @throws GTPException 
	 */
	public static Map<String, List<String>> retrieveAllPivotCurrencyCodes() throws org.apache.turbine.services.InstantiationException, GTPException
	{
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		// Keys are pivot currency codes; each value lists the currency codes attached to that
		// pivot.
		return boardRateService.retrieveAllPivotCurrencyCodes();	
	}
	
	   
	
	/**
	 * Method updateRate. 
	 * 
	 * @param rate
	 *            object containing rate information
	 * 	
	 * @return Rate
	 *            wrapped base rate object
	 *      
	 * @throws GTPException            	
	 */
	 public static synchronized Rate updateRate(final Rate rate,
				        final String bank_abbv_name) throws GTPException{	
		 	BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		    // Holding the class monitor keeps this update from running during gatherRates or the
		    // other updateRate.
		    return boardRateService.updateRate(rate,bank_abbv_name);    
	}
	    
	
	/**
	 * Method updateRate. Updates the base rate of the given currency.
	 * 
	 * @param currency
	 *            given currency
	 *
	 * @param bank_abbv_name
	 *            the bank_abbv_name 
	 *            
	 * @return Rate
	 *            wrapped base rate object
	 *            
	 * @throws RateNotFoundException    
	 * @throws GTPException 
	 */			
	public static synchronized Rate updateRate(final String currency,
			final String bank_abbv_name) 
			throws GTPException, RateNotFoundException {
		BoardRateService boardRateService =  (BoardRateService)TurbineServices.getInstance().getService("BoardRateService");
		return boardRateService.updateRate(currency,bank_abbv_name);
	}

}
