/*
 * Checks the query parameters of an invoice search held in a Turbine RunData and collects every
 * problem as a ValidationFailure instead of stopping at the first one. validateInputParams runs
 * the entity, amount, date and status checks in that order, and each appends to one shared list.
 * An empty returned list means every check passed. The date check also changes the request: each
 * well-formed date is converted to the internal format and written back into the parameters under
 * its own key.
 */
package com.peltedex.openapi.api.invoices.validation;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.invoices.Invoice;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ValidateInvoices
{
   /**
    * Spring-injected; used only to check that a non-blank entity short name is known for the
    * request in data.
    */
   @Autowired
   EntityValidationUtils entityValidationUtils;
   
   /**
    * Each key is used both as the field name in date failures and as the parameter name that
    * receives the converted date, so renaming one changes both the error output and what later
    * code reads.
    */
   private static final String INVOICE_DATE_FROM = "invoiceDateFrom";
   private static final String INVOICE_DATE_TO = "invoiceDateTo";
   private static final String INVOICE_DUEDATE_FROM = "invoiceDueDateFrom";
   private static final String INVOICE_DUEDATE_TO = "invoiceDueDateTo";
   /**
    * Validate the input parameters
    * @param data
    * @throws GTPException
    */
   public List<ValidationFailure> validateInputParams(RunData data) throws GTPException
   {
      List<ValidationFailure> vfList = new ArrayList<>();
      String entityShortName = data.getParameters().getString("entity");

      // A blank or missing entity is not an error; only a supplied name that fails the lookup is
      // reported.
      if (StringUtils.isNotBlank(entityShortName)
            && !entityValidationUtils.validateEntityShortName(data, entityShortName))
      {
         OpenAPIUtil.addFailureDetails("INVALID_ENTITY", "entityShortName", entityShortName, vfList, null);
      }
      
      validateAmountFields(data, vfList);
      
      validateDateFields(data, vfList);
      
      validateStatusFields(data, vfList);
      
      return vfList;
   }
   
   private void validateAmountFields(RunData data, List<ValidationFailure> vfList)
   {
      // The request carries the range as AmountRange and AmountRange2, but failures report the
      // fields as totalDueFrom and totalDueTo.
      String amountDueFrom = data.getParameters().getString("AmountRange");
      String amountDueTo = data.getParameters().getString("AmountRange2");
      
      if (StringUtils.isNotBlank(amountDueFrom)
            && !OpenAPIUtil.isValidAmount(amountDueFrom) )
      {
         OpenAPIUtil.addFailureDetails("INVALID_AMOUNT", "totalDueFrom", amountDueFrom, vfList, null);
      }
      
      if (StringUtils.isNotBlank(amountDueTo)
              && !OpenAPIUtil.isValidAmount(amountDueTo) )
     {
        OpenAPIUtil.addFailureDetails("INVALID_AMOUNT", "totalDueTo", amountDueTo, vfList, null);
     }
      
      // The range check runs only when both ends are present, and its failure is reported against
      // the upper bound, totalDueTo.
      if (StringUtils.isNotBlank(amountDueFrom) && StringUtils.isNotBlank(amountDueTo) && 
            !OpenAPIUtil.validateAmountRange(amountDueFrom, amountDueTo)  )
      {
         OpenAPIUtil.addFailureDetails("MIN_AMT_GREATOR_MAX_AMT", "totalDueTo", amountDueTo, vfList, null);

      }
   }
   
   private void validateStatusFields(RunData data, List<ValidationFailure> vfList)
   {
      // Each status is checked only when the parameter is non-null; an unknown value makes
      // fromValue return null, and that raises the failure.
      String paymentStatus = data.getParameters().getString("payment_status");
      String invoiceStatus = data.getParameters().getString("status"); 
      
      if (paymentStatus != null &&
            Invoice.PaymentStatusEnum.fromValue(paymentStatus) == null)
      {
         OpenAPIUtil.addFailureDetails("INVALID_PAYMENT_STATUS", "paymentStatus", paymentStatus, vfList, null);
      }
      
      if (invoiceStatus != null &&
            Invoice.InvoiceStatusEnum.fromValue(invoiceStatus) == null)
      {
         OpenAPIUtil.addFailureDetails("INVALID_STATUS", "invoiceStatus", invoiceStatus, vfList, null);
      }
   }
   
   
   private void validateDateFields(RunData data, List<ValidationFailure> vfList)
   {
      // Puts the four date parameters under their failure names so one loop can check and convert
      // them all. HashMap iteration order is not fixed, so the order of date failures in vfList
      // can differ between runs.
      Map<String, String> params = new HashMap<>();
      params.put(INVOICE_DATE_FROM, data.getParameters().getString("create_date"));
      params.put(INVOICE_DATE_TO, data.getParameters().getString("create_date2"));
      params.put(INVOICE_DUEDATE_FROM, data.getParameters().getString("inv_due_date"));
      params.put(INVOICE_DUEDATE_TO, data.getParameters().getString("inv_due_date2"));
      
      for(Map.Entry<String,String> dateParam : params.entrySet()) 
      {
         if (StringUtils.isNotBlank(dateParam.getValue()))
         {
            if (!OpenAPIUtil.isValidOpenAPIDateFormat(dateParam.getValue()))
            {
               OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT", dateParam.getKey(), dateParam.getValue(), vfList, null);
               // Skips the conversion for a malformed value, so only dates that passed the format
               // check are written back to data.
               continue;
            }
            data.getParameters().setString(dateParam.getKey(), ConvertTools.stringIsoDateToInternalDate(dateParam.getValue()));
         }
      }
      
      // Compares the raw request strings kept in params, not the converted values, and runs only
      // when both ends of the pair are non-blank. A failure names the upper key, for example
      // invoiceDateTo.
      if (StringUtils.isNotBlank(params.get(INVOICE_DATE_FROM)) 
            && StringUtils.isNotBlank(params.get(INVOICE_DATE_TO)) && 
            !OpenAPIUtil.validateDateRange(params.get(INVOICE_DATE_FROM), params.get(INVOICE_DATE_TO))  )
      {
         OpenAPIUtil.addFailureDetails("TO_DATE_GREATOR_FROM_DATE", INVOICE_DATE_TO, 
               params.get(INVOICE_DATE_TO), vfList, null);

      }
      
      if (StringUtils.isNotBlank(params.get(INVOICE_DUEDATE_FROM)) 
            && StringUtils.isNotBlank(params.get(INVOICE_DUEDATE_TO)) && 
            !OpenAPIUtil.validateDateRange(params.get(INVOICE_DUEDATE_FROM), params.get(INVOICE_DUEDATE_TO))  )
      {
         OpenAPIUtil.addFailureDetails("TO_DATE_GREATOR_FROM_DATE", INVOICE_DUEDATE_TO, 
               params.get(INVOICE_DUEDATE_TO), vfList, null);

      }
      
   }
}
