/*
 * Declares a Turbine service contract for checking a transaction file against a user: business
 * dates, user entity, account and company bank, plus single date-field checks, bank attachment and
 * claim validation. Each method reports failure by throwing rather than by returning a result.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.services.Service;

public interface ProductUserValidatorService extends Service{
	
	/**
	 * The two businessDates overloads differ only in whether a user is supplied.
	 */
	void businessDates(TransactionProductFile file, GTPUser user)
			throws GTPException;
	
	void businessDates(TransactionProductFile file) throws GTPException ;

	void userEntity(TransactionProductFile file, GTPUser user)
			throws GTPException;
	
	/**
	 * This userEntity overload also receives the request run data.
	 */
	void userEntity(TransactionProductFile file, GTPUser user, GTPRunData runData)
			throws GTPException;

	void userAccount(TransactionProductFile file, GTPUser user)
			throws GTPException;
	
	void companyBank(TransactionProductFile file, GTPUser user) throws GTPException;
	
	/**
	 * The two checkBusinessDate forms take the date field and message keys, plus either two values
	 * or a tenor value.
	 */
	void checkBusinessDate(DateField field, String keyAfterDefaulting, String keyAfterProcessing, String errorMsgKey, String val1, String val2)throws GTPException;
	
	void checkBusinessDate(DateField field, String keyAfterProcessing, String errorMsgKey, String tenorValue)throws GTPException;
	
	/**
	 * These two methods declare the narrower GTPBusinessValidationException and use the same
	 * argument order as the ProductValidator calls made by the issued guarantee validator.
	 */
	void validateUserIsAttachedToBank(TransactionProductFile file,
			GTPUser u, String mainBank)
	throws GTPBusinessValidationException;

	void validateClaim(TransactionProductFile theFile)
			throws GTPBusinessValidationException;

}
