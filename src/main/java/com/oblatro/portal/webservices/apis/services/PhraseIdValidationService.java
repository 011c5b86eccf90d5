package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;

import org.springframework.stereotype.Service;

/**
 * Returns true only when a phrase with this abbreviated name exists for the given company.
 */
@Service
public interface PhraseIdValidationService {

	/**
	 * This method is used to to fetch the abbvName from the database and
	 * if aviable returns true.
	 * @param abbvName
	 * @param companyId
	 * @throws GTPException
	 */
	
	public boolean isPhraseAbbvNameExist(String abbvName, int companyId) throws GTPException;
}
