package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

/**
 * Import Open Account specific validator.
 */
public interface NCImportOpenAccountValidatorService extends NCTransactionProductFileValidatorService
{
   /**
    * Validate OA file in specified context.
    * @param file - the file.
    * @param user - the user.
    * @return the Map
    * @throws GTPBusinessValidationException
    */
   public Map<String,String> validate(TransactionProductFile file, GTPUser user) throws GTPBusinessValidationException;


}
