/*
 * Declares the Turbine service contract, registered under SERVICE_NAME, for asking whether a
 * counterparty abbreviated name is already taken within a company.
 */
package com.oblatro.portal.counterparty.validate;

import org.apache.turbine.services.Service;

public interface CounterpartyValidateService extends Service
{
  public final static String SERVICE_NAME = "CounterpartyValidateService";
  
  public boolean isDuplicateCounterpartyAbbvName(String language, String counterpartyAbbvName, String companyId);
 
}
