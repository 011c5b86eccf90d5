package com.oblatro.portal.common.payee.validation;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.payee.CustomerPayee;
import com.oblatro.portal.common.payee.CustomerPayeeRef;
import com.oblatro.portal.common.payee.PayeeReferenceValidationService;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class used to peform the validation logic for the beneficiary reference values
 * 
 *
 */
public class CustomerPayeeValidationManager
{
   /** The logger. */
   private static final Logger LOG = LoggerFactory.getLogger(CustomerPayeeValidationManager.class);

   /**
    * Validates the beneficiary reference information with the condition <br>
    * an empty value is only invalid for a mandatory reference that is not a Result Box <br>
    * a non-empty value must match the validation format and, if required, pass external validation
    * 
    * 
    * @param cusPayee Instance of {@link CustomerPayee}
    * @param cusPayeeRef Instance of {@link CustomerPayeeRef}
    * @param referenceVal Reference Value
    * 
    * @return boolean
    * @throws GTPException
    * 
    */
   public static boolean isValidData(final CustomerPayee cusPayee, CustomerPayeeRef cusPayeeRef,
      final String referenceVal) throws GTPException
   {
      // The message is built even when debug logging is off, so the payee description and its
      // value must be non-null before any check runs.
      LOG.debug(new StringBuilder("Validating the Customer Payee Reference:").append(
         cusPayee.getDescription().getValue()).append(":").append(cusPayeeRef.getReferenceName())
         .toString());
      boolean bValid = true;

      // Null and "" count as empty. A value of only spaces is not empty and goes on to the format
      // checks.
      if (StringUtils.isEmpty(referenceVal))
      {
         // If the data is not available
         if (!cusPayeeRef.isOptional()
            && !StringUtils.equals(cusPayeeRef.getInput_in_type().getStringValue(), "R"))
         {
            // An empty value fails only when the reference is mandatory and its input type is not
            // "R". An optional or "R" reference with no value stays valid.
            bValid = false;
         }
      }
      else
      {
         // Check for the validation format
         final String valueFmt = cusPayeeRef.getValidation_format().getValue();
         // When no format is configured, any non-empty value passes this step.
         if (!StringUtils.isEmpty(valueFmt))
         {
            // matches() needs the whole value to fit: format "[0-9]{4}" accepts "1234" but rejects
            // "12345". A malformed format throws PatternSyntaxException to the caller.
            final Pattern p = Pattern.compile(valueFmt);
            final Matcher m = p.matcher(referenceVal);

            if (!m.matches())
            {
               bValid = false;

            }
         }

         // If everything is fine.
         if (bValid)
         {
            // If the external validation is needed
            if (cusPayeeRef.isExternalValidationRequired())
            {
               // The service is looked up only after the format check passed. The lookup sits
               // outside the try, so its failures are not wrapped.
               final PayeeReferenceValidationService service =
                  (PayeeReferenceValidationService) TurbineServices.getInstance().getService(
                     "PayeeReferenceValidationService");
               try
               {
                  // A missing or empty service_code selects the three-argument call; otherwise the
                  // service code is passed as well.
                  final StringField service_code =
                     (StringField) cusPayee.getPresentationFields().get("service_code");
                  if (service_code == null || StringUtils.isEmpty(service_code.getValue()))
                  {
                     bValid =
                        service.validateReference(cusPayee.getPayee_Code().getValue(), cusPayeeRef
                           .getReferenceName(), referenceVal);
                  }
                  else
                  {
                     bValid =
                        service.validateReference(cusPayee.getPayee_Code().getValue(), service_code
                           .getValue(), cusPayeeRef.getReferenceName(), referenceVal);
                  }
               }
               catch (final Exception e)
               {
                  LOG.error("Error in invoking the PayeeReferenceValidationService", e);
                  // Any exception from the service becomes a GTPException, so a service failure
                  // never shows up as a plain false result.
                  throw new GTPException("Error in invoking the PayeeReferenceValidationService", e);
               }
            }
         }

      }
      LOG.debug(new StringBuilder(" Customer Payee Reference:").append(
         cusPayee.getDescription().getValue()).append(":").append(cusPayeeRef.getReferenceName())
         .append("  validation result :").append(bValid).toString());
      return bValid;
   }
}
