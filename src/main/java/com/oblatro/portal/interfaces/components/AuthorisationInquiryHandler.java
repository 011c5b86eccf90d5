/*
 * Looks up the one authorisation record matching an Authorisation criteria object taken from the
 * interface environment. It tags that record with the requested operation type and passes it on in
 * a map keyed by AUTHORISATION_FILE. handle reads its inputs from environment entries that earlier
 * stages must have set, hands the lookup to retrieveAuthorisationFile, and fires only when exactly
 * one match is found. Any failure is stored in the environment and rethrown as an
 * InterfaceException, so nothing is fired.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class AuthorisationInquiryHandler extends AbstractObjectProducer implements
		ObjectConsumer
{
	/* Logger */
	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(AuthorisationInquiryHandler.class);
	
	/**
	 * Key under which the found AuthorisationFile is placed in the fired map; consumers downstream
	 * read the record by this name.
	 */
	public static final String AUTHORISATION_FILE = "AUTHORISATION_FILE";
	
	public AuthorisationInquiryHandler()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException 
	{
		LOG.info("About to retrieve Authorisation file");
		
		Environment env = getEnvironment();
		// Of the values read here, only the criteria object and the operation type shape the
		// result; the user, company, login and run data values are passed to
		// retrieveAuthorisationFile but it does not use them.
		GTPUser user = (GTPUser) env.getEntry("interface_processing_user");
		String searchCompanyType = (String) env.getEntry("interface_processing_company_type");
		String searchCompanyName = (String) env.getEntry("company_abbv_name");
		String searchUserName = (String) env.getEntry("login_id");
		String operationType = (String) env.getEntry("interface_processing_operation");
		
		GTPRunData runData = (GTPRunData) env.getEntry("rundata");
		// The criteria object built by an earlier stage; the search is run against it alone.
		Authorisation authDTO = (Authorisation) env.getEntry("__interface_data_source");
		
		AuthorisationFile authFile = null;
		try
		{
			authFile = retrieveAuthorisationFile(user, searchCompanyType,
					searchCompanyName, searchUserName, runData, authDTO,
					operationType);
		}
		catch (Exception ex)
		{
			// The original exception, including any business validation code, is kept in the
			// environment so it can still be read there after this throw.
			env.setEntry("interface_processing_exception", ex);
			throw new InterfaceException("Error is retrieving user details",ex);
		}
		
		LOG.info("Authorisation file retrieved successfully");
		Map<String, Object> resultMap = new HashMap< String, Object >();
		resultMap.put(AUTHORISATION_FILE, authFile);
		
		// Reached only on success, because every failed lookup leaves through the throw above.
		fire(resultMap);
	}
	
	@SuppressWarnings("unchecked")
	private AuthorisationFile retrieveAuthorisationFile(GTPUser user,
			String searchCompanyType, String searchCompanyName,
			String searchUserName, GTPRunData runData, Authorisation authDTO,
			String operationType) throws GTPBusinessValidationException
	{
		AuthorisationFile authFile = null;
		// The search runs once and only a single result is accepted: no match and two or more
		// matches each raise a business validation error with its own code.
		List<AuthorisationFile> searchResults = AuthorisationFile
				.retrieveAuthorisationList(authDTO);
		
		if (searchResults.size() == 1)
		{
			authFile = searchResults.get(0);
			// Wraps the operation type in a StringField sized 2 and adds it to the record's field
			// collection as operation_type, so it travels with the record to later stages.
			StringField opType = new StringField(2);
			opType.setValue(operationType);
			authFile.getAuthorisation().getObjectData().getFieldsCollector()
					.put("operation_type", opType);
		}
		else if (searchResults.isEmpty())
		{
			throw new GTPBusinessValidationException(
					"No authorisations found", "WSV_ERROR_10");
		}
		else
		{
			throw new GTPBusinessValidationException(
					"Multiple authorisations found", "WSV_ERROR_09");
		}
		
		return authFile;
	}
}
