/*
 * Finds the rate a bank publishes for a currency pair and converts an amount with it, returning
 * the result as a JSONObject of strings. The bank is the owner company of the calling user's
 * company, looked up by its abbreviated name in CurrencyData. The mid TT rate, rounded to seven
 * places, drives two results. Multiplied by the parity units, it gives the board rate. It also
 * converts the amount: buy and cross types multiply, the sell type divides, and the result is
 * rounded to two places. Failures during lookup and arithmetic are logged and not rethrown.
 */
package com.peltedex.openapi.api.fxrates;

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
public class ConvertedRateService {
	private static final Logger LOG = LoggerFactory.getLogger(ConvertedRateService.class);
    public static final String BOARD_OPTION_DATA="BoardRates";
    public static final String CONTRACTS_OPTION_DATA="ContractRates";
	
    public static int RATE_SCALE = 15;
    /**
     * An int rounding mode handed to BigDecimal.setScale and divide, taken from
     * DefaultResourceProvider so rounding here follows its setting.
     */
    public int ROUNDING_MODE = DefaultResourceProvider.ROUNDING_MODE;
    public final int RATE_SCALE_SEVEN =7;
    public final int RATE_SCALE_TWO = 2;
    /**
     * Rate type codes compared with Rate.getRateType(). The value -1 below means no rate was
     * found.
     */
    public final int BUY_RATE_TYPE = 1;
    public final int SELL_RATE_TYPE = 2;
    public final int CROSS_RATE_TYPE = 3;
    
    
    /***
     * This method is used to fetch applicable rate for the fromCurrency and toCurrency
     * and convert the given amount with it.
     */
    
    public JSONObject  getConvertedRate(RunData runData, String fromCurrency, String toCurrency, String amount) throws CompanyNotFoundException, GTPException {
		// The company lookups run before the try. Any CompanyNotFoundException or GTPException
		// they throw reaches the caller instead of being logged.
		GTPUser user = (GTPUser) runData.getUser();
		int companyId = user.getCompanyId();
		GTPCompany company = GTPSecurity.getCompany(companyId);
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
			// The zero test keeps the sell branch from dividing by zero. Four cases fall to the
			// branch that fills empty strings: an absent rate, type -1, a null mid rate or a zero
			// rate.
			if(rate!=null && rateType != -1 && (exchangeRate).length() > 0 && Double.parseDouble(exchangeRate) != 0) {
				BigDecimal tempExchangeRate = new BigDecimal(exchangeRate);
				// Board rate is mid rate times parity units. For example, 1.2345678 × 100 gives
				// 123.4567800 after rescaling to seven places.
				tempExchangeRate = tempExchangeRate.multiply(new BigDecimal(rate.getPaty_val().getStringValue()));
				tempExchangeRate =  tempExchangeRate.setScale(RATE_SCALE_SEVEN ,ROUNDING_MODE);  
				fxRateJson.put("boardExchangeRate", tempExchangeRate.toString());
				fxRateJson.put("parityUnits", rate.getPaty_val().getStringValue());
				
				// A malformed amount makes this throw, and the catch below logs it. The JSON then
				// holds the board rate and parity units but no convertedAmount.
				BigDecimal amt=new BigDecimal(amount);
				BigDecimal convertedAmt= new BigDecimal(amt.toString());
				BigDecimal exchangeRateValue =new BigDecimal(exchangeRate);
				
				// Conversion uses the seven-place mid rate, not the parity-scaled board rate. An
				// amount of 250 at 1.2345678 gives 308.64195 for buy or cross before rounding to
				// two places, and about 202.50 for sell. Any other type leaves convertedAmount
				// equal to the input amount.
				if((rateType == BUY_RATE_TYPE) || (rateType == CROSS_RATE_TYPE)) //BUY
					convertedAmt=amt.multiply(exchangeRateValue).setScale(RATE_SCALE_TWO, ROUNDING_MODE);
				else if (rateType == SELL_RATE_TYPE) //SELL
					convertedAmt=amt.divide(exchangeRateValue,RATE_SCALE_TWO, ROUNDING_MODE).setScale(RATE_SCALE_TWO, ROUNDING_MODE); 
					
				fxRateJson.put("convertedAmount", convertedAmt.toString());
				fxRateJson.put("fromCurrency", fromCurrency);
				fxRateJson.put("toCurrency", toCurrency);
			}
			else
			{
				fxRateJson.put("boardExchangeRate", "");
				fxRateJson.put("parityUnits", "");
				fxRateJson.put("convertedAmount", "");
				fxRateJson.put("fromCurrency", fromCurrency);
				fxRateJson.put("toCurrency", toCurrency);	
			}
			
		} catch (final Exception e) {
			// The exception is not rethrown. The object is returned with whatever keys were put
			// before the failure.
			LOG.error("Error occured",e);
		}


		return fxRateJson;
	}
}
