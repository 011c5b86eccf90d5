/*
 * Checks an export letter of credit inquiry's optional inputs, an entity short name taken from the
 * request parameters and two expiry dates, and gathers every problem found instead of stopping at
 * the first one. Each failed check hands the same list to OpenAPIUtil.addFailureDetails with an
 * error code, the field name and the value.
 */
package com.peltedex.openapi.api.exportletterofcredit.validation.l3;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ValidateELInformationOpenAPI")
public class ValidateELInformation {

	@Autowired
	EntityValidationUtils entityValidationUtils;
	

	public List<ValidationFailure> validateInputRequest(GTPRunData data, String expiryDateFrom,
		      String expiryDateTo) throws GTPException {
	    // The entity comes from the run data's "entity" parameter rather than from a method
	    // argument.
	    String entityShortName = data.getParameters().getString("entity");
	    List<ValidationFailure> validationFailures = new ArrayList<>();
	    // A blank or absent value skips its check, so an empty request yields no failures.
	    if (StringUtils.isNotBlank(entityShortName) && 
	      !this.entityValidationUtils.validateEntityShortName(data, entityShortName))
	      OpenAPIUtil.addFailureDetails("INVALID_ENTITY", 
	            "entityShortName", entityShortName, validationFailures, null); 
	    if (StringUtils.isNotBlank(expiryDateFrom) && 
	      !OpenAPIUtil.isValidOpenAPIDateFormat(expiryDateFrom))
	      OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT", "expiryDateFrom", 
	            expiryDateFrom, validationFailures, null); 
	    if (StringUtils.isNotBlank(expiryDateTo) && 
	      !OpenAPIUtil.isValidOpenAPIDateFormat(expiryDateTo))
	      OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT", "expiryDateTo", 
	            expiryDateTo, validationFailures, null); 
	    // An empty list means every supplied value passed.
	    return validationFailures;
	  }

}
