/*
 * Request checks for the corporate-profile API. Each method reports a problem by throwing
 * ValidationFieldException that holds a single ValidationFailure with a field name and a message.
 * Nothing is returned on success, so callers run these checks before doing any work and let the
 * exception end the request.
 */
package com.peltedex.openapi.api.corporateprofile.validation;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ValidateAccesspermissions {
	
	/**
	 * A null GTPRunData is treated as the user not being logged in.
	 */
	public void validateLogin( GTPRunData data) {
		if(data == null) {
			List<ValidationFailure> validationFailureLst = new ArrayList<>();
            ValidationFailure validationFailure = new ValidationFailure();
            validationFailure.setField( "Login" );
            validationFailure.setDescription(	"User has not logged in");
            validationFailureLst.add(validationFailure);
            throw new ValidationFieldException( validationFailureLst );
		}
	}

	public void validateRequestParam ( final Integer offset, Integer limit, final String accept) {
		  List<ValidationFailure> validationFailureLst = new ArrayList<>();
		// The null checks come first, so unboxing in the comparisons cannot throw
		// NullPointerException. Offset 0 and limit 1 are the smallest values that pass.
		if (offset == null || limit == null ||  offset < 0 || limit < 1 ) {
			ValidationFailure validationFailure = new ValidationFailure();
           validationFailure.setField( "Offset/Limit" );
           validationFailure.setDescription( "Please make valid entry for Offset/Limit" );
			validationFailureLst.add( validationFailure );
           throw new ValidationFieldException( validationFailureLst );
       }
	}
	
	/**
	 * This method always throws. The hint is one less than entityRowCount: for 10 rows, the
	 * message suggests an offset of 9 or less.
	 */
	public void throwOffsetParamInvalidException(int entityRowCount){
		  List<ValidationFailure> validationFailureLst = new ArrayList<>();
       ValidationFailure validationFailure = new ValidationFailure();
       validationFailure.setField( "Offset" );
       validationFailure.setDescription( "There are no records for the provided offset.Please give offset value "+(entityRowCount-1)+" or less" );
		validationFailureLst.add( validationFailure );
       throw new ValidationFieldException( validationFailureLst );
	       	
	}
		
}
