/*
 * Declares the single operation that checks a loan date request and returns the adjusted date
 * information as a JSON string.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.request.BusinessDayValidateRequest;

public interface LoanBusinessDateValidateService {
	public String validateLoanBusinessDate(GTPRunData data, BusinessDayValidateRequest requestPayload) throws GTPException, Exception;
}
