/*
 * Reports whether a loan amount breaks its commitment schedule, as JSON for an AJAX call. The
 * DefaultResourceProvider flag picks between the repricing-date check and the plain schedule check
 * in LoanUtils. Both return a map whose entries are copied into the reply, along with the
 * request's loanCurrency.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LoanUtils;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateAmountWithCommitmentSchedule extends AjaxAction
{
   private static final Logger LOG = LoggerFactory.getLogger(ValidateAmountWithCommitmentSchedule.class);
   
   @Override
   public void doPerform(RunData data) throws Exception
   {
      if(LOG.isDebugEnabled()) {
         LOG.debug(data.getParameters().toString());
      }

      Map commitmentMap;
      String commitmentAmount;
      //Check 'VALIDATE_AMOUNT_WITH_REPRICING_DATE' is set in default resource bundle or not. This will work only for available amount check on repricing date. 
      if(DefaultResourceProvider.VALIDATE_AMOUNT_WITH_REPRICING_DATE)
      {
      	commitmentMap = LoanUtils.getCommitmentScheduleForRepricingDate(data);
      	// The repricing lookup returns the amount as a BigDecimal, which is turned into its string
      	// form here; for example, 1500.00 gives "1500.00".
      	commitmentAmount = ((BigDecimal)commitmentMap.get("availableAmontOnRepricingDate")).toString();
      }
      else
      {
      	commitmentMap = LoanUtils.getCommitmentScheduleAmount(data);
      	commitmentAmount = (String)commitmentMap.get("commitmentSchAmount");
      }
      // The past Expires date together with no-store keeps the browser from reusing an earlier
      // answer.
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");
      // Set the JSON content type with its charset
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      JSONObject json = new JSONObject();
      // commitmentViolated must be present in the map; the value is unboxed, so a missing entry
      // throws NullPointerException.
      json.put("commitmentViolated", ((Boolean)commitmentMap.get("commitmentViolated")).booleanValue());
      json.put("commitmentSchAmount", commitmentAmount);
      // An absent commitmentScheduled defaults to false, rather than failing as commitmentViolated
      // would.
      boolean commitmentScheduled = commitmentMap.containsKey("commitmentScheduled") ? ((Boolean)commitmentMap.get("commitmentScheduled")).booleanValue() : false;
      json.put("commitmentScheduled", commitmentScheduled);
      json.put("loanCurrency",data.getParameters().getString("loanCurrency"));
      json.put("errorMsg",commitmentMap.get("errorMsg"));
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));

   }

}
