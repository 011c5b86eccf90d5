/*
 * Checks each Rate in an exchange-rate file in order and throws on the first problem, so one
 * exception describes one rate. A rate needs a bank name. "*" skips the company lookup, and any
 * other name must belong to a company of type "01" or "02". Both currency codes must resolve, and
 * at least one buy, sell or mid rate must be set. Validation also changes the data: a type "02"
 * bank name is rewritten to "*", and the board rate service is marked dirty.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.currency.BoardRateService;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.common.ExchangeRateFile;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;

/**
 * This class defines a validator service for Exchange rate operations
 * 
 */
public class ExchangeRateValidatorServiceImpl extends TurbineBaseService implements ExchangeRateValidatorService
{

	@Override
	public void bValidate(StaticDataFile obj)throws GTPBusinessValidationException
	{
		// Intentionally empty.
	}

	@Override
	public void validate(StaticDataFile staticDataFile) throws GTPBusinessValidationException {

		
		// Any other StaticDataFile type fails this cast with a ClassCastException.
		ExchangeRateFile sourceFile = (ExchangeRateFile) staticDataFile;
		GTPCompany company = null;
		
		// An empty file passes without error.
		if(!sourceFile.isEmpty())
		{	
			for ( Iterator iterator = sourceFile.iterator(); iterator.hasNext(); )
			{	
				Rate rate = (Rate) iterator.next();
				// A missing bank name field counts as empty, so it fails the blank check.
				String bankName = (rate.getBank_abbv_name() != null)?rate.getBank_abbv_name().getStringValue():"";
				if(StringUtils.isBlank(bankName)) {
					throw new GTPBusinessValidationException("Bank Name Cannot be empty");	
				}else {
					try {
					// For "*", company stays null, so the type checks below are skipped.
					company = (!"*".equals(bankName))?GTPSecurity.getCompany(bankName):null;
					if(company!= null &&!"01".equals(company.getType()) && !"02".equals(company.getType()))
						throw new GTPBusinessValidationException("Exchange Rates can only be added to a Bank/Bankgroup type");
					// Only the rate's field is rewritten. The local bankName keeps its original
					// value for the currency lookups below.
					if(company!= null &&"02".equals(company.getType()))
						rate.getBank_abbv_name().setValue("*");
					if(rate.getBase_iso_code() != null && rate.getIso_code() != null)
					{
						String base_iso_code = rate.getBase_iso_code().getStringValue();
						String iso_code = rate.getIso_code().getStringValue();
						// The service is fetched and marked dirty for every rate that has both
						// currency codes, before those codes are checked.
						BoardRateService	boardRateService = (BoardRateService) ((TurbineServices) TurbineServices.getInstance()).getService("BoardRateService");
						boardRateService.setDirty();
						// These calls are made only for their exceptions: an unknown code throws
						// UnknownCurrencyException, which is rethrown with its message.
						CurrencyData.getCurrency(base_iso_code,bankName);
						CurrencyData.getCurrency(iso_code,bankName);
						if(rate.getBuy_tt_rate().isNull() && rate.getSell_tt_rate().isNull() && rate.getMid_tt_rate().isNull())
						{
							throw new GTPBusinessValidationException("At least one rate has to be specified out of buy_tt_rate, mid_tt_rate and sell_tt_rate");
						}
					}else
					{
						throw new GTPBusinessValidationException("Currency cannot be Empty");
					}
				} catch (CompanyNotFoundException e) {
					throw new GTPBusinessValidationException("Given Bank/Bankgroup not found", e);
				} catch (GTPException e) {
					throw new GTPBusinessValidationException(e.getMessage(),e);
				}
				catch (UnknownCurrencyException e) {
					throw new GTPBusinessValidationException(e.getMessage(), e);
				}
			}
		}	
	}
  }
}
