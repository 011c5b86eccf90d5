package com.oblatro.portal.services.holidayscutoff;

import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;

import org.apache.turbine.services.Service;

/**
 * The methods in this interface provides the functionality to get the HolidaysAndCutOff for an entity.
 * <p>
 * In this interface :
 * <ul>
 * <li> getBusinessCalendar will help you to get the business calendar.
 * <li> getCutOffTime will help you to get the cutoff time
 * </ul>
 */
public interface HolidaysAndCutOffService extends Service
{
   /**
    * The name of the service
    */
   String SERVICE_NAME = "HolidaysAndCutOffService";

   /**
    * Retrieves the business calendar of the specified entity.
    * If this fails, an exception is thrown.
    *
    * @param bankAbbvName - The bank
    * @param bankCtry - The country associated to the bank
    * @param currency - The currency
    * @param productCode - The product
    * @param subProductCode - The sub-product
    *
    * @return businessCalendar
    *
    * @throws GTPException when:
    *          <ul>
    *          <li> The business calendar cannot be retrieved</li>
    *          <li> Some data is missing from the business calendar</li>
    *          </ul>
    */
   BusinessCalendar getBusinessCalendar(String bankAbbvName, String bankCtry, String currency,
      String productCode, String subProductCode) throws GTPException;

   /**
    * Retrieves the cut-off time for the specified bank, country
    * and product.
    * It will throw an exception if the cut-off time cannot be retrieved
    * or if some data is missing.
    *
    * @param bankAbbvName - The abbreviated name of the bank
    * @param bankCtry - The country associated to the bank
    * @param productCode - The product
    * @param subProductCode - The sub-product
    * @param amount - The amount of the transaction
    *
    * @return cutOffTime The cut-off time
    *
    * @throws GTPException in one of the following cases:
    *          <ul>
    *          <li>The cut-off time cannot be retrieved.
    *          <li> Some data is missing from the cut-off time.
    *          </ul>
    * @deprecated
    * Use {@link #getCutOffTime(String, String, String, String, String, String, java.math.BigDecimal)}
    */
   @Deprecated
   CutOffTime getCutOffTime(String bankAbbvName, String bankCtry, String productCode, String subProductCode,
                            String subscriptionPackage, BigDecimal amount) throws GTPException;

   /**
    * Retrieves the cut-off time for the specified bank, country
    * and product.
    * It will throw an exception if the cut-off time cannot be retrieved
    * or if some data is missing.
    *
    * @param bankAbbvName - The abbreviated name of the bank
    * @param bankCtry - The country associated to the bank
    * @param curCode - The currency code
    * @param productCode - The product
    * @param subProductCode - The sub-product
    * @param amount - The amount of the transaction
    *
    * @return cutOffTime The cut-off time
    *
    * @throws GTPException in one of the following cases:
    *          <ul>
    *          <li>The cut-off time cannot be retrieved.
    *          <li> Some data is missing from the cut-off time.
    *          </ul>
    */
   CutOffTime getCutOffTime(String bankAbbvName, String bankCtry, String curCode, String productCode,
      String subProductCode, String subscriptionPackage, BigDecimal amount) throws GTPException;
}
