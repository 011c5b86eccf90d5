package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Interface used by every service used for rate or currencies gathering
 */
public interface BoardRateService {

    /**
     * Service name
     */
    String SERVICE_NAME = "BoardRateService";

    /**
     * Does currencyMap contain currencyCode
     * 
     * @return isKnown
     * @throws UnknownCurrencyException
     *             if <code>currencyCode</code> not currency code
     * @exception UnknownCurrencyException
     */
    boolean containsIsoCode(String currencyCode) throws UnknownCurrencyException;

    /**
     * Converts the <code>amount</code> from the <code>fromCurrency</code>
     * to the <code>toCurrency</code>.
     * 
     * @param amount
     *            amount to convert
     * @return converted amount
     * @throws RateNotFoundException
     *             if no rate found for <code>fromCurrency</code> and/or <code>toCurrency</code>
     * @throws GTPException 
     */
    @Deprecated
    BigDecimal convertAmount(BigDecimal amount, Currency fromCurrency, Currency toCurrency) throws RateNotFoundException, GTPException;
    
    /**
     * Converts the <code>amount</code> from the <code>fromCurrency</code>
     * to the <code>toCurrency</code> using the given rate type.
     * 
     * @param amount
     *            amount to convert
     * @param fromCurrency currency from which the amount is converted
     * @param toCurrency currency to which the amount is converted
     * @param rateType rate type to use
     * @return converted amount
  	 * @throws RateNotFoundException
     *             if no rate found for <code>fromCurrency</code> and/or <code>toCurrency</code>
     * @throws GTPException 
     */

    BigDecimal convertAmount(BigDecimal amount, Currency fromCurrency, Currency toCurrency, String rateType) throws RateNotFoundException, GTPException;

    /**
     * Converts the <code>amount</code> from the currency <code>fromIsoCode</code>
     * to the currency <code>toIsoCode</code>.
     * 
     * @param amount
     *            amount to convert
     * @param fromIsoCode ISO code of the currency from which the amount is converted
     * @param toIsoCode ISO code of the currency to which the amount is converted
     * @return converted amount
  	 * @throws RateNotFoundException
     *             if no rate found for <code>fromIsoCode</code> and/or <code>toIsoCode</code>
     * @throws GTPException 
     */
    @Deprecated
    BigDecimal convertAmount(BigDecimal amount, String fromIsoCode, String toIsoCode) throws RateNotFoundException, GTPException;
    
    /**
     * Converts the <code>amount</code> from the currency <code>fromIsoCode</code>
     * to the currency <code>toIsoCode</code> using the given rate type.
     * 
     * @param amount
     *            amount to convert
     * @param fromIsoCode ISO code of the currency from which the amount is converted
     * @param toIsoCode ISO code of the currency to which the amount is converted
     * @param rateType rate type to use
     * @return converted amount
  	 * @throws RateNotFoundException
     *             if no rate found for <code>fromIsoCode</code> and/or <code>toIsoCode</code>
     * @throws GTPException 
     */

    BigDecimal convertAmount(BigDecimal amount, String fromIsoCode, String toIsoCode, String rateType) throws RateNotFoundException, GTPException;

    /**
     * Gather currencies and rates.
     * 
     * @exception UnknownCurrencyException
     */
    void gatherRates() throws UnknownCurrencyException;

    /**
     * @deprecated @see getAllCurrencies(String bankCode)
     */
    @Deprecated
    Collection getAllCurrencies();

    /**
     * Method getAllCurrencies
     * 
     * @param	bankCode
     * @return	<code>Collection</code>
     */
    Collection getAllCurrencies(String bankCode);

    /**
     * Method getAllCurrencies sorted by ISO code
     * 
     * @return	<code>Collection</code>
     */
    Collection getAllCurrenciesSorted(String bankCode);
    
    /**
     * Return currency associated with ISO code.
     * 
     * @param currencyCode
     * @return currency
     * @throws UnknownCurrencyException
     *             if currencyCode not valid
     *             
     * @deprecated @see getCurrency(String bankCode, String isoCode)
     */
    @Deprecated
    Currency getCurrency(String currencyCode) throws UnknownCurrencyException;
    
    /**
     * Method getCurrency
     * 
     * @param	bankCode
     * @param	currencyCode
     * @return	<code>Currency</code>
     */
    Currency getCurrency(String bankCode, String currencyCode) throws UnknownCurrencyException;


    /**
     * return the number of decimal for a currency.
     * 
     * @param baseCurrency
     * @return the number of decimal
     */
    int getNbDecimal(Currency baseCurrency);

    /**
     * return the number of decimal for a currency.
     * 
     * @param baseCurrencyCode
     * @return the number of decimal
     */

    int getNbDecimal(String baseCurrencyCode);

    /**
     * Return pivot currency.
     * 
     * @return currency
     * @throws UnknownCurrencyException
     *             if not found
     * @deprecated @see getPivotCurrency(String bankCode)
     */
    @Deprecated
    Currency getPivotCurrency() throws UnknownCurrencyException;

    /**
     * Method getPivotCurrency
     * 
     * @param	bankCode
     * @return	<code>Currency</code>
     * @throws UnknownCurrencyException
     */
    Currency getPivotCurrency(String bankCode) throws UnknownCurrencyException;

    /**
     * Return the rate for the currency asked in the pivotCurrency.
     * 
     * @param currency
     * @return rate
     * @throws UnknownCurrencyException
     *             if currency not known
     * @throws RateNotFoundException
     *             if no rate is found
     * @deprecated @see getRate(String bankCode, String currencyCode)
     */
    @Deprecated
    Rate getRate(Currency currency) throws UnknownCurrencyException, RateNotFoundException;

    /**
     * Return the type rate (board rate, NDF rate...) for the currency asked in the pivotCurrency.
     * 
     * @param currency
     * @param rateType
     * @return rate
     * @throws UnknownCurrencyException
     *             if currency not known
     * @throws RateNotFoundException
     *             if no rate is found
     */
    Rate getRate(Currency currency, String rateType) throws UnknownCurrencyException, RateNotFoundException;
    
    Rate getRate(Currency currency, String rateType, boolean lookup) throws UnknownCurrencyException,RateNotFoundException, GTPException;
    
    /**
     * Method getRate
     * 
     * @param bankCode
     * @param currencyCode
     * @return
     * @throws UnknownCurrencyException
     * @throws RateNotFoundException
     */
    Rate getRate(String bankCode, String currencyCode) throws UnknownCurrencyException, RateNotFoundException;
    
    /**
     * Method getRate
     * 
     * @param bankCode
     * @param currencyCode
     * @param rateType
     * @return
     * @throws UnknownCurrencyException
     * @throws RateNotFoundException
     * @throws GTPException
     */
    Rate getRate(String bankCode, String currencyCode, String rateType) throws UnknownCurrencyException, RateNotFoundException, GTPException;
    
    Rate getRate(String bankCode, String currencyCode, String rateType, boolean lookup) throws UnknownCurrencyException,RateNotFoundException, GTPException;
    
    /**
     * Method getRate
     * 
     * @param currencyCode
     * @return
     * @throws UnknownCurrencyException
     * @throws RateNotFoundException
     * @deprecated @see getRate(String bankCode, String currencyCode)
     */
    @Deprecated
    Rate getRate(String currencyCode) throws UnknownCurrencyException, RateNotFoundException;
    
    /**
     * Method getRate
     * 
     * @param currencyCode
     * @param rateType
     * @param lookup
     * @return
     * @throws UnknownCurrencyException
     * @throws RateNotFoundException
     * @throws GTPException
     */
    Rate getRate(String currencyCode, String rateType, boolean lookup) throws UnknownCurrencyException, RateNotFoundException, GTPException;

    /**
     * Get map of lists of all the pivot currency code available
     * @return map of lists of all the pivot currency code available, null if not found
     * @throws GTPException
     */
    Map<String, List<String>> retrieveAllPivotCurrencyCodes() throws GTPException;
 
    /**
     * Flags the service data as dirty.
     */
    void setDirty();
    
    /**
     * Method updateRate
     * 
     * @param rate
     * @param user
     * @return
     */
    Rate updateRate(Rate rate, String user) throws GTPException;
    
    /**
     * Method updateRate
     * 
     * @param currencyCode
     * @param value
     * @throws GTPException
     * @throws RateNotFoundException
     */
    Rate updateRate(String currencyCode, String value) throws GTPException, RateNotFoundException;
    
    Rate getRatefromDB(String bankCode, String rateCode, String rateType,
			Map references, boolean useCache)
			throws UnknownCurrencyException, RateNotFoundException, GTPException;
}
