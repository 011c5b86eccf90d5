/*
 * Static helpers used when setting up counterparties: granting qualifying roles to a beneficiary
 * company and user, generating a password, looking up Turbine services by name, choosing the
 * localized success message, finding a beneficiary for the current user's company, provisioning a
 * company file with rollback on failure, and joining upload error XML. The helpers share no state
 * beyond the logger and two string constants, and the private constructor keeps the class from
 * being instantiated.
 */
package com.oblatro.portal.counterparty.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.counterparty.CounterPartyService;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.systemfeatures.common.CounterpartyUploadErrorBean;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;
import com.oblatro.portal.systemfeatures.validator.CounterpartyProgramAssociationValidatorService;

import java.util.List;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CounterPartyUtils {

	private static final Logger LOG = LoggerFactory.getLogger(CounterPartyUtils.class);
	/**
	 * Key of the user's temporary attribute that holds a generated password; whether it is set
	 * decides which success message is used.
	 */
	private static final String CPTY_PASSWORD = "cpty_password";
	private static final String ACTION_SAVE_STATIC_DATA_SUCCESSFUL = "ACTION_SAVE_STATIC_DATA_SUCCESSFUL";
	private CounterPartyUtils() {
	}

	/**
	 * 
	 * @param grantedRoleSet
	 * @param beneficiaryCompany
	 * @param beneficiaryUser
	 * @param globalGroup
	 * @throws GTPException
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 */
	public static void assignRoles(final GTPRoleSet grantedRoleSet, final GTPCompany beneficiaryCompany, final GTPUser beneficiaryUser,
			final GTPGroup globalGroup) throws GTPException, DataBackendException, UnknownEntityException {
		// A role qualifies when its dest is "03" or its type is "02"; company and user are checked
		// separately, so a role the company already has can still be granted to the user.
		for (final GTPRole role : grantedRoleSet.getRolesArray()) {
			if ("03".equals(role.getDest()) || "02".equals(role.getType())) {
				if (!GTPSecurity.getACL(beneficiaryCompany).hasRole(role.getName())) {
					GTPSecurity.grant(beneficiaryCompany, globalGroup, role);
				}
				if (!GTPSecurity.getACL(beneficiaryUser).hasRole(role.getName())) {
					GTPSecurity.grant(beneficiaryUser, globalGroup, role);
				}
			}
			// Logged once per role in the set, whether or not that role qualified.
			LOG.info("Granted All Roles to the Company and User.");
		}
	}

	/**
	 * 
	 * @return generatedPassword
	 * @throws GTPException
	 */
	public static String generatePasswordForCounterpartyuser() throws GTPException {
		try {
			return GTPSecurity.generatePassword();
		} catch (final GTPException e) {
			LOG.error("Error while generating password", e);
			// The original exception is logged and then wrapped in a new GTPException.
			throw new GTPException(e);
		}
	}

	/**
	 *
	 * @return CounterpartyProgramAssociationValidatorService
	 */
	public static CounterpartyProgramAssociationValidatorService getCounterpartyProgramAssociationValidationService(){
		// Lookup is by registered service name; a service of another type under that name fails
		// the cast with ClassCastException.
		return (CounterpartyProgramAssociationValidatorService)TurbineServices.getInstance().getService(
				"CounterpartyProgramAssociationValidatorService");

	}

	/**
	 * 
	 * @return CounterPartyService
	 */
	public static CounterPartyService getCounterPartyService(){
		return (CounterPartyService)TurbineServices.getInstance().getService(
				"CounterPartyService");

	}


	/**
	 * 
	 * @param language
	 * @param companyCreated
	 * @param isPasswordReset
	 * @param beneficiaryUser
	 * @return GTPMessage
	 */
	public static GTPMessage getSuccessMessageSaveBeneficiery(final String language, final boolean companyCreated, final boolean isPasswordReset,
			final GTPUser beneficiaryUser) {
		GTPMessage successMessage;
		// A created company takes precedence: isPasswordReset is only consulted when
		// companyCreated is false.
		if (companyCreated) {
			if (beneficiaryUser.getTemp(CPTY_PASSWORD) != null) {
				// Arguments are user name, password, then company abbreviation; the reset message
				// below puts the password last instead.
				successMessage = new GTPMessage(language, "ACTION_SAVE_CUSTOMER_COUNTERPARTY_SUCCESSFUL", new Object[] { beneficiaryUser.getUserName(),
						beneficiaryUser.getTemp(CPTY_PASSWORD), beneficiaryUser.getCompany_abbv_name() });
			} else {
				successMessage = new GTPMessage(language, "ACTION_SAVE_CUSTOMER_COUNTERPARTY_SUCCESSFUL_NOPWD", new Object[] {
						beneficiaryUser.getUserName(), beneficiaryUser.getCompany_abbv_name() });
			}

		} else {
			if (isPasswordReset) {
				if (beneficiaryUser.getTemp(CPTY_PASSWORD) != null) {
					successMessage = new GTPMessage(language, "ACTION_SAVE_CUSTOMER_COUNTERPARTY_RESET_PASSWORD_SUCCESSFUL", new Object[] {
							beneficiaryUser.getUserName(), beneficiaryUser.getCompany_abbv_name(), beneficiaryUser.getTemp(CPTY_PASSWORD) });
				} else {
					successMessage = new GTPMessage(language, "ACTION_SAVE_CUSTOMER_COUNTERPARTY_RESET_PASSWORD_SUCCESSFUL_NOPWD", new Object[] {
							beneficiaryUser.getUserName(), beneficiaryUser.getCompany_abbv_name() });
				}
			} else {
				// With neither flag set, the static-data message is built with no arguments.
				successMessage = new GTPMessage(language, ACTION_SAVE_STATIC_DATA_SUCCESSFUL, null);
			}
		}
		return successMessage;
	}

	/**
	 * to get the Valid CounterParty By Abbname and ProductCode
	 * 
	 * @param data
	 * @param counterparty
	 * @param productCode
	 * @return staticBeneficiary
	 * @throws GTPException
	 */
	public static StaticBeneficiary getValidCounterpartyByAbbName(final RunData data,final String counterparty, final String productCode) throws GTPException {
		// Assumes the session user is a GTPUser; the lookup uses that user's company id and the
		// given counterparty abbreviation.
		final GTPUser user = (GTPUser) data.getUser();
		final StaticBeneficiarySet setBeneficiarySet = new StaticBeneficiarySet();
		return setBeneficiarySet.getStaticBeneficiary(user.getCompanyId(), counterparty);
	}

	public static boolean processCompany(final GTPCompanyFile companyFile, final ProvisioningService provisioningService) throws GTPException{
		boolean isUpdated = false;
		try{
			// Only GTPProvisioningException triggers the rollback; any other unchecked exception
			// propagates untouched.
			isUpdated = provisioningService.processCompany(companyFile);
		}catch(final GTPProvisioningException e){
			LOG.error("Error while Processing the company", e);
			try {
				// A rollback failure is only logged, so the caller still receives the provisioning
				// error wrapped in GTPException.
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				LOG.error("Error while rolling back the transaction", ee);
			}
			throw new GTPException(e);
		}
		return isUpdated;
	}
	

	/**
	 * @param counterpartyUploadErrorBeans
	 * @return the concatenated XML of all error beans
	 */
	public static String prepareErrorXML(final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// Fragments are appended with no root element or separator; an empty list gives an empty
		// string.
		final StringBuilder xmlStaticErrors = new StringBuilder();
		for (final CounterpartyUploadErrorBean counterpartyUploadErrorBean : counterpartyUploadErrorBeans) {
			xmlStaticErrors.append(counterpartyUploadErrorBean.toXML());
		}
		return xmlStaticErrors.toString();
	}
	
}
