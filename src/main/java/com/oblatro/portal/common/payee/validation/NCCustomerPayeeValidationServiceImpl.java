/*
 * Checks that the entity named on a customer payee record, or on a customer payee transaction
 * record, belongs to the company recorded on that same record. validate picks the record out of
 * the file by the file's runtime type and passes it to validateEntityBelongsToCompany. That method
 * asks GTPSecurityCheck whether the two match. A negative answer, or a GTPException from the
 * check, becomes a GTPBusinessValidationException with code ENTITY_DOES_NOT_BELONG_TO_COMPANY.
 */
package com.oblatro.portal.common.payee.validation;

import com.oblatro.portal.common.payee.CustomerPayeeFile;
import com.oblatro.portal.common.payee.CustomerPayeeTnxFile;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.util.Map;

public class NCCustomerPayeeValidationServiceImpl implements NCCustomerPayeeValidationService
{

   /**
    * Performs pre-process validation on the Customer Payee entity.
    * 
    * @param file Customer Payee File
    * @throws GTPBusinessValidationException if any validation.
    */
   @Override
   public void validate(final File file) throws GTPBusinessValidationException
   {
      // Files of any other type fall through both branches and pass with no check.
      if (file instanceof CustomerPayeeFile)
      {
         final AbstractStaticData staticData =
            ((CustomerPayeeFile) file).getCustomerPayee();
         validateEntityBelongsToCompany(staticData);
      }
      else if (file instanceof CustomerPayeeTnxFile)
      {
         final AbstractStaticData staticData =
            ((CustomerPayeeTnxFile) file).getCustomerPayeeTnx();
         validateEntityBelongsToCompany(staticData);
      }
   }

   /**
    * Performs context linked validation of the Customer Payee File.
    * 
    * @param file
    * @param context
    * @throws GTPBusinessValidationException if any validation errors occur.
    */
   @Override
   public void validateContext(final File file, final Map<String, Object> context)
      throws GTPBusinessValidationException
   {

   }

   /**
    * This validation tests whether entity belongs to a company or not
    * 
    * @throws GTPBusinessValidationException
    */

   protected void validateEntityBelongsToCompany(final AbstractStaticData staticData)
      throws GTPBusinessValidationException

   {
      // A null record, such as a file holding no payee, is accepted without any check.
      if (staticData != null)
      {
         final String companyId = staticData.getCompany_id().getStringValue();
         final String entityAbbvName = staticData.getEntity().getStringValue();
         try
         {

            // The entity is matched by its abbreviated name, read as a string together with the
            // company id from the same record.
            if (!GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName, companyId))
            {
               throw new GTPBusinessValidationException(new StringBuilder(
                  "Entity with abbv name ").append(entityAbbvName).append(
                  " doesnot belong to company  with id").append(companyId).toString(),
                  "ENTITY_DOES_NOT_BELONG_TO_COMPANY");
            }
         }
         catch (final GTPException e)
         {
            // A failure inside the security check is reported with the same message and code as a
            // mismatch, so callers cannot tell the two apart, and the caught exception is not
            // passed on.
            throw new GTPBusinessValidationException(new StringBuilder("Entity with abbv name ")
               .append(entityAbbvName).append(" doesnot belong to company  with id").append(
                  companyId).toString(), "ENTITY_DOES_NOT_BELONG_TO_COMPANY");
         }
      }

   }
}
