package com.oblatro.portal.services.security.webservices;

import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decides whether an authenticated user may act on the company named in the request context; most
 * denials throw GTPBusinessValidationException instead of returning false.
 */
public class WebServiceAuthorizationServiceImpl extends TurbineBaseService implements WebServiceAuthorizationService {
	/** Logger */
	private static final Logger			LOG							= LoggerFactory
																			.getLogger(WebServiceAuthorizationServiceImpl.class);

	private static final String			CONTEXT_OPERATION_TYPE		= "interface_processing_operation";
	
	private static final String			CONTEXT_COMPANY_TYPE		= "interface_processing_company_type";

	private static final String			CONTEXT_COMPANY_ABBV_NAME	= "company_abbv_name";

	private static final String			CONTEXT_OBJECT_TYPE			= "interface_processing_object_type";

	private static final String			OBJ_TYPE_AUTHMATRIX			= "AuthorisationInquiry";

	private static final String			OBJ_TYPE_COMPANY			= "company";

	private static final String			OBJ_TYPE_USER				= "user";

	private static final String			OPERATION_TYPE_INQUIRE		= "13";

	/**
	 * Maps a context company type to the user company types allowed to reach it from outside;
	 * types that are not keys admit no external access.
	 */
	private static final Map<String, List<String>>	allowedExternalAccessors	= new HashMap<String, List<String>>();

	static {
		initializeExternalAccessRules();
	}

	/**
	 * Called once from the static block; calling it again only re-puts the same lists.
	 */
	protected static void initializeExternalAccessRules() {
		// Example: a type 02 user may reach type 03 and type 01 companies, while a type 01 user
		// may reach only type 03.
		allowedExternalAccessors.put("03", Arrays.asList("01", "02"));
		allowedExternalAccessors.put("01", Arrays.asList("02"));
	}

	@Override
	public boolean isAuthorized(GTPUser loggedInUser, Map<String, Object> context)
			throws GTPBusinessValidationException {

		// Stays false when objectType matches none of the three known types, so unknown objects
		// are denied without an exception.
		boolean authorized = false;

		// Extract relevant context parameters
		String operationType = context.get(CONTEXT_OPERATION_TYPE) != null ? (String) context
				.get(CONTEXT_OPERATION_TYPE) : null;
		String objectType = context.get(CONTEXT_OBJECT_TYPE) != null ? (String) context
				.get(CONTEXT_OBJECT_TYPE) : null;
		String companyType = context.get(CONTEXT_COMPANY_TYPE) != null ? (String) context
				.get(CONTEXT_COMPANY_TYPE) : null;

		String companyAbbvName = context.get(CONTEXT_COMPANY_ABBV_NAME) != null ? (String) context
				.get(CONTEXT_COMPANY_ABBV_NAME) : null;

		GTPCompany company = null;
		try {
			// The company is looked up before objectType is checked, so an unknown company fails
			// even for an unhandled object type.
			company = GTPSecurity.getCompany(companyAbbvName, companyType);
			if (OBJ_TYPE_COMPANY.equals(objectType)) {
				authorized = authorizeCompanyOperation(loggedInUser, company, operationType);
			} else if (OBJ_TYPE_USER.equals(objectType)) {
				// User operations reuse the company rules unchanged.
				authorized = authorizeUserOperation(loggedInUser, company, operationType);
			} else if (OBJ_TYPE_AUTHMATRIX.equals(objectType)) {
				authorized = authorizeAuthMatrixOperation(loggedInUser, company, operationType);
			}

		} catch (CompanyNotFoundException e) {
			throw new GTPBusinessValidationException(
					"Error occured while retrieving company with abbv name: " + companyAbbvName,
					"WSV_ERROR_07", e);
		} catch (GTPException e) {
			// Validation failures from the authorize methods keep their own error codes; any other
			// GTPException is wrapped as WST_ERROR_02.
			if (e instanceof GTPBusinessValidationException) {
				throw (GTPBusinessValidationException) e;
			} else {
				throw new GTPBusinessValidationException(
						"Error occured while retrieving company with abbv name: " + companyAbbvName
								+ " and type: " + companyType, "WST_ERROR_02", e);
			}
		}

		return authorized;
	}

	/**
	 * Authorize Authorization Matrix Inquiry
	 * 
	 * @param loggedInUser user authorized by authentication service
	 * @param contextCompany company retrieved from input message
	 * @return <code>true</code> for successful validation
	 * @throws GTPBusinessValidationException on validation failure
	 */
	protected boolean authorizeAuthMatrixInquiry(GTPUser loggedInUser, GTPCompany contextCompany)
			throws GTPException {

		boolean authorized = false;

		String loggedInUserCompanyType = loggedInUser.getCompanyType();
		String contextCompanyType = contextCompany.getType();

		// Check if the context company is owned by the same company as logged
		// in user
		if (isValidInternalAccess(loggedInUser, contextCompany)) {

			authorized = true;

		} else if (isValidExternalAccess(loggedInUserCompanyType, contextCompanyType)) {

			// Only the owner of the context company may access it
			if (loggedInUser.getCompanyId() == contextCompany.getOwner_id().intValue()) {

				authorized = true;
			} else {
				throw new GTPBusinessValidationException(
						"Logged in user is not allowed to access the context Company, as the user is not the owner of the context Company",
						"WSV_ERROR_02");
			}

		} else {
			LOG.error("Unauthorized external access for Auth Matrix");
			throw new GTPBusinessValidationException("Unauthorized to perform the action.",
					"WSV_ERROR_02");
		}

		// Reached only on success, since every denial path throws.
		LOG.info("Authorized external access for Auth Matrix");

		return authorized;
	}

	/**
	 * Authorize operation of AuthMatrix component
	 * 
	 * @param loggedInUser user authorized by authentication service
	 * @param contextCompany company retrieved from input message
	 * @param operationType operation requested on AuthMatrix component
	 * @return <code>true</code> for successful validation
	 * @throws GTPBusinessValidationException on validation failure
	 */
	protected boolean authorizeAuthMatrixOperation(GTPUser loggedInUser,
			GTPCompany contextCompany, String operationType) throws GTPException {

		// Only inquiry is handled; any other or null operation throws IllegalArgumentException,
		// which isAuthorized does not wrap.
		if (OPERATION_TYPE_INQUIRE.equals(operationType)) {

			return authorizeAuthMatrixInquiry(loggedInUser, contextCompany);
		}
		else {
			throw new IllegalArgumentException("Unable to handle authorisation matrix operation type "
					+ operationType);
		}
	}

	/**
	 * Authorize Company Inquiry
	 * 
	 * @param loggedInUser user authorized by authentication service
	 * @param contextCompany company retrieved from input message
	 * @return <code>true</code> for successful validation
	 * @throws GTPBusinessValidationException on validation failure
	 */
	protected boolean authorizeCompanyInquiry(GTPUser loggedInUser, GTPCompany contextCompany)
			throws GTPException {

		boolean authorized = false;

		String loggedInUserCompanyType = loggedInUser.getCompanyType();
		String contextCompanyType = contextCompany.getType();

		// Check if context company is owned by the same company as logged in
		// user
		if (isValidInternalAccess(loggedInUser, contextCompany)) {

			authorized = true;
		}
		// For external access; logged in user company type should be present in
		// allowed external accessors
		else if (isValidExternalAccess(loggedInUserCompanyType, contextCompanyType)) {

			// Logged-In user should be a relation of context company
			if ("03".equals(contextCompanyType)) {
				// For type 03, any related company returned by getRelations may inquire, not only
				// the owner.
				if (GTPSecurity.getRelations(contextCompany).contains(loggedInUser.getCompanyId())) {

					authorized = true;
				}
				else {
					LOG.error("Unauthorized external access for Company");
					throw new GTPBusinessValidationException(
							"Logged in user is not allowed to access the context Company, as the user is not a relation of the context Company",
							"WSV_ERROR_02");
				}

			}
			// Only the owner of the context company may access its details
			else if ("01".equals(contextCompanyType)) {
				if (loggedInUser.getCompanyId() == contextCompany.getOwner_id().intValue()) {

					authorized = true;
				} else {
					LOG.error("Unauthorized external access for Company");
					throw new GTPBusinessValidationException(
							"Logged in user is not allowed to access the context Company, as the user is not the owner of the context company",
							"WSV_ERROR_02");
				}
			}
			else {
				// Other allowed company types need no further check
				authorized = true;
			}
		} else {
			LOG.error("Unauthorized external access for Company");
			throw new GTPBusinessValidationException("Unauthorized to perform the action.",
					"WSV_ERROR_02");
		}

		LOG.info("Authorized external access for Company");

		return authorized;
	}

	/**
	 * Authorize operation of Company component
	 * 
	 * @param loggedInUser user authorized by authentication service
	 * @param contextCompany company retrieved from input message
	 * @param operationType operation requested on Company component
	 * @return <code>true</code> for successful validation
	 * @throws GTPBusinessValidationException on validation failure
	 */
	protected boolean authorizeCompanyOperation(GTPUser loggedInUser, GTPCompany contextCompany,
			String operationType) throws GTPException {

		// Only inquiry is handled; any other or null operation throws IllegalArgumentException,
		// which isAuthorized does not wrap.
		if (OPERATION_TYPE_INQUIRE.equals(operationType)) {
			return authorizeCompanyInquiry(loggedInUser, contextCompany);
		}
		else {
			throw new IllegalArgumentException("Unable to handle company operation type "
					+ operationType);
		}
	}

	/**
	 * Authorize operation of User component
	 * 
	 * @param loggedInUser user authorized by authentication service
	 * @param contextCompany company retrieved from input message
	 * @param operationType operation requested on User component
	 * @return <code>true</code> for successful validation
	 * @throws GTPBusinessValidationException on validation failure
	 */
	protected boolean authorizeUserOperation(GTPUser loggedInUser, GTPCompany contextCompany,
			String operationType) throws GTPException {

		return authorizeCompanyOperation(loggedInUser, contextCompany, operationType);
	}

	/**
	 * Check for allowed external access
	 * 
	 * @param loggedInUserCompanyType company type retrieved from authorized user
	 * @param contextCompanyType company type retrieved from input message
	 * @return <code>true</code> for allowed external access
	 */
	protected boolean isValidExternalAccess(String loggedInUserCompanyType,
			String contextCompanyType) {

		// A null or unlisted context type denies, and containsKey keeps the following get from
		// returning null.
		if (allowedExternalAccessors.containsKey(contextCompanyType)) {

			if (allowedExternalAccessors.get(contextCompanyType).contains(loggedInUserCompanyType)) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Check for allowed internal access
	 * 
	 * @param loggedInUser user authorized by authentication service
	 * @param contextCompany company retrieved from input message
	 * @return <code>true</code> for allowed internal access
	 * @throws GTPBusinessValidationException on validation failure
	 */
	protected boolean isValidInternalAccess(GTPUser loggedInUser, GTPCompany contextCompany)
			throws GTPBusinessValidationException {

		boolean authorized = false;
		String loggedInUserCompanyType = loggedInUser.getCompanyType();
		String contextCompanyType = contextCompany.getType();

		// Different types return false so the caller can try the external rules; the same type
		// with another company id is rejected outright.
		if (loggedInUserCompanyType.equals(contextCompanyType)) {

			// Check that authenticated user belongs to same company in context
			if (loggedInUser.getCompanyId() == contextCompany.getIdAsInt()) {
				authorized = true;
			} else {
				throw new GTPBusinessValidationException(
						"Logged in user does not belong to the same company in context",
						"UFB_ERROR_17");
			}
		}

		return authorized;
	}

}
