/*
 * Computes an exchange rate quote for an Ajax request and answers with JSON. getFXDetails looks up
 * the rate between the two currencies for the given bank and rescales it. Its rate type then
 * decides how it derives the board rate per paty units, the equivalent amount and, when a
 * tolerance percentage is given, a tolerance rate and amount. A security token is generated over
 * the board rate and the user's company. doPerform writes the result as UTF-8 JSON with no-cache
 * headers; errors are logged and the partly filled object is still returned.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action returning the board rate between two currencies, the equivalent amount
 * and, if a tolerance is given, the tolerance rate and amount.
 * 
 * 
 */
public class FXRatesAction extends AjaxAction
{
   private static final Logger                    LOG                   = LoggerFactory
                                                                              .getLogger(FXRatesAction.class);
   public static final String                     BOARD_OPTION_DATA     = "BoardRates";
   public static final String                     CONTRACTS_OPTION_DATA = "ContractRates";
   public static int                                  RATE_SCALE = 15;
   /**
    * Rounding mode used by every setScale and divide below.
    */
   public int                                       ROUNDING_MODE          = DefaultResourceProvider.ROUNDING_MODE;
   
   
   /**
    * Rates are kept to seven decimal places and amounts to two.
    */
   public final int RATE_SCALE_SEVEN = 7;
   public final int RATE_SCALE_TWO = 2;
   
   
   /**
    * Values compared with Rate.getRateType(); buy and cross multiply amounts by the rate, sell
    * divides them.
    */
   public final int BUY_RATE_TYPE = 1;
   public final int SELL_RATE_TYPE = 2;
   public final int CROSS_RATE_TYPE = 3;

   @Override
   public void doPerform(RunData data) throws Exception
   {
	   
      JSONObject json = getFXDetails(data);

      // Do not want to cache the result
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

      // return JSON output:
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
   }

   /**
    * Builds a JSON object with the exchange rate details.
    * 
    * @param data
    * @return Object A JSON object with the rate, equivalent amount and tolerance values.
    */
   public JSONObject getFXDetails(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      final String fromCurrency = data.getParameters().getString("fromCur");
      final String toCurrency = data.getParameters().getString("toCur");
      final String amount = data.getParameters().getString("amount");
      final String bankAbbvName = data.getParameters().getString("bankAbbvName");
      final String tolerancePercent =  data.getParameters().getString("tolerancePercent");
      boolean isDirectConversion = data.getParameters().getBoolean("isDirectConversion");
      // Stays -1 when no rate is found, which skips every calculation below.
      int rateType = -1; /* rate_type=1 mean buy
      						rate_type=2 mean sell
      						rate_type=3 mean cross
      						*/ 
      BigDecimal toleranceRate = null;
      BigDecimal toleranceEquiAmount = null;
      JSONObject fxRateJson = new JSONObject();
      String exchangeRate ="";
      try
      { 
         Rate rate = null;
         // With isDirectConversion false, the lookup swaps the currencies and asks for the rate
         // from toCur to fromCur.
         if (isDirectConversion){
        	 rate = CurrencyData.getRate(fromCurrency,
    			 toCurrency, bankAbbvName);
         }
         else{
        	 rate = CurrencyData.getRate(toCurrency,
        			 fromCurrency, bankAbbvName);
         }
         if (rate != null){
        	 if ( rate.getMid_tt_rate().getValue() != null){
        		 // The mid rate is rescaled in place on the Rate object; a null mid rate leaves
        		 // exchangeRate empty.
        		 rate.getMid_tt_rate().setValue(rate.getMid_tt_rate().getValue().setScale(RATE_SCALE_SEVEN, ROUNDING_MODE));
        		 exchangeRate = rate.getMid_tt_rate().getValue().toString();
        	 }
        	 else exchangeRate="";
        	 
             rateType = rate.getRateType();
         }
         
         // The calculations need a found rate, a known type and a non-empty, non-zero mid rate,
         // and the zero check keeps the sell division from dividing by zero. Otherwise only an
         // empty boardExchangeRate is returned.
         if (rate != null && rateType != -1 && 
        		 exchangeRate.length() > 0 && Double.parseDouble(exchangeRate) != 0 ){
        	 BigDecimal tempExchangeRate = new BigDecimal(exchangeRate);

        	 // The board rate is the mid rate times paty_val, e.g. 1.2500000 with paty 100 gives
        	 // 125.0000000.
        	 tempExchangeRate = tempExchangeRate.multiply(new BigDecimal(rate.getPaty_val().getStringValue())).setScale(RATE_SCALE_SEVEN, ROUNDING_MODE);
              
              fxRateJson.put("boardExchangeRate", tempExchangeRate.toString());
              try {
            	   String fxToken = SecurityUtils.generateSecurityToken(tempExchangeRate.toString() + user.getCompany_abbv_name(), data);
            	   fxRateJson.put("fxToken", fxToken);
			} catch (GTPException e) {
				// A token failure does not fail the quote; fxToken is just left empty.
				fxRateJson.put("fxToken", "");
			}
              fxRateJson.put("patyUnits", rate.getPaty_val().getStringValue()); 
              fxRateJson.put("buyOrSell", rateType);
              
				//Checking and setting Equivalent Amount 
				BigDecimal amt = new BigDecimal(amount);
				// This starts as a copy of the amount, so a rate type other than 1, 2 or 3 returns
				// the amount unconverted.
				BigDecimal convertedAmt = new BigDecimal(amt.toString());
				BigDecimal exchangeRateValue = new BigDecimal(exchangeRate);
				// The equivalent uses the mid rate without paty_val, e.g. 1000 at 1.2500000 gives
				// 1250.00 for buy or cross and 800.00 for sell.
				if (rateType == BUY_RATE_TYPE || rateType == CROSS_RATE_TYPE){
					convertedAmt = amt.multiply(exchangeRateValue).setScale(RATE_SCALE_TWO, ROUNDING_MODE);
				}
				else if (rateType == SELL_RATE_TYPE)
				{
					convertedAmt = amt.divide(exchangeRateValue, RATE_SCALE_TWO, ROUNDING_MODE).setScale(RATE_SCALE_TWO, ROUNDING_MODE);
				}
                fxRateJson.put("equivalentRateAmt",convertedAmt.toString());
  				
				
				if (tolerancePercent != null && tolerancePercent.length() >0){
  					
  					// The tolerance margin is the mid rate times the percentage over 100, with the
  					// division done in double, e.g. 2 on 1.25 gives about 0.025.
  					BigDecimal subCalc = new BigDecimal(exchangeRate).multiply(new BigDecimal(Double.parseDouble(tolerancePercent)/100));
  					
  		        	// Buy and cross rates move down by the margin and sell rates move up, e.g.
  		        	// 1.2500000 becomes 1.2250000 for buy and 1.2750000 for sell; cross always
  		        	// takes this first branch.
  		        	if (rateType == BUY_RATE_TYPE || rateType == CROSS_RATE_TYPE){
  		        		
  		        		toleranceRate = new BigDecimal(exchangeRate).subtract(subCalc).setScale(RATE_SCALE_SEVEN, ROUNDING_MODE);
  		        	}
  		        	else if (rateType == SELL_RATE_TYPE || rateType == CROSS_RATE_TYPE )
  		        	{
  		        		toleranceRate = new BigDecimal(exchangeRate).add(subCalc).setScale(RATE_SCALE_SEVEN, ROUNDING_MODE);
  		        	}
  		        	
  		        	if (toleranceRate != null){
  			        	if (rateType == BUY_RATE_TYPE || rateType == CROSS_RATE_TYPE){
  			        		// The tolerance amount applies the tolerance rate the same way as the
  			        		// equivalent amount, e.g. 1000 times 1.2250000 gives 1225.00.
  			        		toleranceEquiAmount = new BigDecimal(amount).multiply(toleranceRate).setScale(RATE_SCALE_TWO, ROUNDING_MODE);
  			        	}
  			        	else if (rateType == SELL_RATE_TYPE)
  			        	{
  			        		toleranceEquiAmount = new BigDecimal(amount).divide(toleranceRate, RATE_SCALE_TWO, ROUNDING_MODE);
  			        	}
  		        	}
  		        	if (toleranceEquiAmount != null){
  		        		fxRateJson.put("toleranceEquiAmount",toleranceEquiAmount); 
  		        	}
  		        	else {
  		        		// Once a tolerance is given, both tolerance keys are always present,
  		        		// holding empty strings when no tolerance rate could be derived.
  		        		fxRateJson.put("toleranceEquiAmount","");
  		        	}
  		        	
  		        	if (toleranceRate != null){
  		        		// The tolerance rate is reported per paty units like the board rate, while
  		        		// the tolerance amount used the rate without paty_val.
  		        		BigDecimal tempToleranceRate = toleranceRate.multiply(new BigDecimal(rate.getPaty_val().getStringValue())).setScale(RATE_SCALE_SEVEN, ROUNDING_MODE);
  		        		fxRateJson.put("toleranceRate",tempToleranceRate.toString()); 
  		        	}
  		        	else{
  		        		fxRateJson.put("toleranceRate","");
  		        	}
  				}  				
				
         }            
			
         else fxRateJson.put("boardExchangeRate","");
	
                     
                              
      }
      catch (Exception e)
      {
         // Any exception, such as a missing or non-numeric amount or tolerance, is only logged;
         // keys put before it stay in the returned object.
         LOG.error("Error occured", e);
      }
      return fxRateJson;
   }  
}
