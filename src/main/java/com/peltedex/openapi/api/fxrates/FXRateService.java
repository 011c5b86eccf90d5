/*
 * Looks up the rate a bank publishes for a currency pair and returns it as a JSONObject of
 * strings, with no amount conversion. The bank is found through the owner company of the calling
 * user's company, by its abbreviated name. The mid TT rate, rounded to seven places and multiplied
 * by the parity units, becomes the board rate. Any failure inside the lookup is rethrown as a
 * GTPException, so the caller gets either all four keys or an exception.
 */
package com.peltedex.openapi.api.fxrates;

import com.oblatro.portal.common.ajax.actions.FXRatesAction;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class FXRateService {
	/**
	 * Entries are logged under FXRatesAction's logger name rather than this class's.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(FXRatesAction.class);

    public static final String BOARD_OPTION_DATA="BoardRates";
    public static final String CONTRACTS_OPTION_DATA="ContractRates";
	
    public static int RATE_SCALE = 15;
    public int ROUNDING_MODE = DefaultResourceProvider.ROUNDING_MODE;
    public final int RATE_SCALE_SEVEN =7;
    public final int RATE_SCALE_TWO = 2;
    public final int BUY_RATE_TYPE = 1;
    public final int SELL_RATE_TYPE = 2;
    public final int CROSS_RATE_TYPE = 3;
	
	public JSONObject getFXDetails(RunData runData, String fromCurrency, String toCurrency) throws CompanyNotFoundException, GTPException {
		GTPUser user = (GTPUser) runData.getUser();
		int companyId = user.getCompanyId();
		GTPCompany company = GTPSecurity.getCompany(companyId);
		// These lookups sit outside the try, so their checked exceptions reach the caller directly
		// rather than being wrapped.
		String bankAbbvName = GTPSecurity.getCompany(company.getOwner_id()).getAbbv_name();
		
		int rateType = -1;
		

		final JSONObject fxRateJson = new JSONObject();
		String exchangeRate = "";
    	Rate rate = null;
		
		try {
    
           rate=CurrencyData.getRate(fromCurrency,toCurrency,bankAbbvName);

			if (rate != null) {
				if (rate.getMid_tt_rate().getValue() != null) {
					// Writes the seven-place value back into the Rate's mid TT rate before it is
					// read as text.
					rate.getMid_tt_rate().setValue(rate.getMid_tt_rate().getValue().setScale(RATE_SCALE_SEVEN,ROUNDING_MODE));
					exchangeRate = rate.getMid_tt_rate().getValue().toString();
				} else
					exchangeRate = "";
				rateType = rate.getRateType();
			}
			// Falls to the empty-string branch in four cases: no rate is found, the type stays -1,
			// the mid rate is null, or it parses as zero.
			if(rate!=null && rateType != -1 && (exchangeRate).length() > 0 && Double.parseDouble(exchangeRate) != 0) {
				BigDecimal tempExchangeRate = new BigDecimal(exchangeRate);
				// For example, a mid rate of 0.8765432 with parity units of 1000 gives a board
				// rate of 876.5432000.
				tempExchangeRate = tempExchangeRate.multiply(new BigDecimal(rate.getPaty_val().getStringValue()));
				tempExchangeRate =  tempExchangeRate.setScale(RATE_SCALE_SEVEN ,ROUNDING_MODE);  
				fxRateJson.put("boardExchangeRate", tempExchangeRate.toString());
				fxRateJson.put("parityUnits", rate.getPaty_val().getStringValue());
				fxRateJson.put("fromCurrency", fromCurrency);
				fxRateJson.put("toCurrency", toCurrency);
			}
			else
			{
				// Empty strings are used rather than absent keys, so the object always carries all
				// four fields.
				fxRateJson.put("boardExchangeRate", "");
				fxRateJson.put("parityUnits", "");
				fxRateJson.put("fromCurrency", fromCurrency);
				fxRateJson.put("toCurrency", toCurrency);	
			}
			
		} catch (final Exception e) {
			// Any exception is logged and passed on to the caller.
			LOG.error("Error occured",e);
			throw new GTPException("Unable to look up FX rate", e);
		}


		return fxRateJson;
	}
}
