/*
 * Fills company, user, entity and facility provisioning file objects with their data and an
 * "operation_type" temp value naming the action. It also passes user and facility files to the
 * ProvisioningService, which is looked up by name from Turbine's service registry on each call.
 * When the service reports an update, the outcome is logged. For users, the changed user is also
 * prepared through Utils and saved through GTPSecurity. All members are static, and no state is
 * shared between calls.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticDataProvisioningUtils {
	private static final Logger LOG = LoggerFactory
			.getLogger(StaticDataProvisioningUtils.class);
	/**
	 * Keys naming the kinds of provisioning files.
	 */
	public static final String USER_FILE = "USER_FILE";
	public static final String ENTITY_FILE = "ENTITY_FILE";
	public static final String LICENSE_FILE = "LICENSE_FILE";
	public static final String COMPANY_FILE = "COMPANY_FILE";
	public static final String FACILITY_FILE = "FACILITY_FILE";
	public static final String INTERFACE_STATICDATA_XML_OUT = "staticdataxmlout";
	public static final String OWNER_CUSTOMER_ABBV_NAME = "owner_customer_abbv_name";

	/**
	 * Looks the service up on every call instead of caching it, and casts the result to
	 * ProvisioningService.
	 */
	public static ProvisioningService getProvisioningServiceInstance() {
		return (ProvisioningService) TurbineServices.getInstance()
				.getService("ProvisioningService");
	}

	public static void performFacilityProfileProvisioning(
			final FacilityFile facilityFile) throws GTPProvisioningException,
			UnknownEntityException, DataBackendException {
		// processFacility reports whether it changed anything. Only a true result leads to the log
		// line carrying the facility reference.
		final boolean isUpdated = getProvisioningServiceInstance()
				.processFacility(facilityFile);
		if (isUpdated) {
			final StringBuilder info = new StringBuilder();
			info.append("Facility bearing reference ");
			info.append(facilityFile.getFacilityMaster().getFacility_reference()
					.getValue());
			info.append(" has been updated by provisioning service ");
			LOG.info(info.toString());
		}
	}

	public static void performUserProfileProvisioning(final GTPUserFile userFile)
			throws GTPProvisioningException, UnknownEntityException,
			DataBackendException {
		// The user is saved only when processUser returns true. On false nothing is logged or
		// written.
		final boolean isUpdated = getProvisioningServiceInstance().processUser(
				userFile);

		if (isUpdated) {
			final StringBuilder info = new StringBuilder();
			info.append("User ").append(userFile.getUser().getName())
					.append(" has been updated by provisioning service ");

			LOG.info(info.toString());

			// Marks the excluded master-update fields on the user through Utils before updateUser
			// runs, so that this step applies to the update that follows.
			Utils.setNonPersistedFieldsForBulkObject(userFile.getUser(), DefaultResourceProvider.USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE);
			GTPSecurity.updateUser(userFile.getUser());
		}
	}

	public static void populateCompanyFile(final GTPCompanyFile companyFile,
			final RunData data, final GTPCompany newCustomer,
			final String action, final GTPUser adminUser,
			final CustomerReferenceSet companyReferences,
			final GTPRoleSet companyRoles,
			final StaticBeneficiary staticBeneficiary,
			final CompanySet attachedBanks) throws GTPException {

		// The company is always set. Each optional part below is set only when supplied, so a null
		// argument leaves whatever the file already held.
		companyFile.setCompany(newCustomer);

		// Add ADMIN User
		if (adminUser != null) {
			companyFile.setAdminUser(adminUser);
		}

		// Add Company references
		if ((companyReferences != null)
				&& (companyReferences.getListOfCustomerReferences().size() > 0)) {
			companyFile.setCompanyReferences(companyReferences);
		}

		// Add Company roles
		if (companyRoles != null) {
			companyFile.setCompanyRoles(companyRoles);
		}

		// Add static beneficiary
		if (staticBeneficiary != null) {
			companyFile.setStaticBeneficiary(staticBeneficiary);
			// Looks up the beneficiary's owner company by its numeric id and attaches its
			// abbreviated name as an extra field under OWNER_CUSTOMER_ABBV_NAME.
			try {
				GTPCompany ownerCompany = null;
				ownerCompany = GTPSecurity.getCompany(staticBeneficiary.getCompany_id().getValue().intValue());
				final StringField ownerAbbvName = new StringField(35);
				ownerAbbvName.setValue(ownerCompany.getAbbv_name());
				staticBeneficiary.getObjectData().addField(OWNER_CUSTOMER_ABBV_NAME, ownerAbbvName);
			}catch (final CompanyNotFoundException ee){
				LOG.warn("Unable to retrieve owner company for counterparty", ee);
			}catch (final GTPException e) {
				LOG.warn("Unable to retrieve owner company for counterparty", e);
			}

		}

		// Add attached Bank Companies objects
		if (attachedBanks != null) {
			companyFile.setAttachedBanks(attachedBanks);
		}

		// The action is recorded last and unconditionally, whichever optional parts were set.
		companyFile.setTemp("operation_type", action);
	}

	/**
	 * Only records the action as operation_type. The user argument is not read here.
	 */
	public static void populateEntityFileForProvisioning(
			final EntityFile entityFile, final GTPUser user, final String action)
			throws GTPException {
		// Set the operation type
		entityFile.setTemp("operation_type", action);
	}

	/**
	 * Only records the action as operation_type on the facility file. The user argument is not
	 * read here.
	 */
	public static void populateFacilityFileForProvisioning(
			final FacilityFile facilityFile, final GTPUser user, final String action)
			throws GTPException {
		// Set the operation type
		facilityFile.setTemp("operation_type", action);
	}

	public static void populateUserFileForProvisioning(
			final GTPUserFile userFile, final GTPUser user,
			final String action,
			final Map<String, GTPRoleSet> groupRoleMap,
			final Map<String, GTPRoleSet> entityRoleMap)
			throws GTPException {
		// The user is always set. The group and entity role maps are set only when non-null and
		// non-empty.
		userFile.setUser(user);

		if ((groupRoleMap != null) && (groupRoleMap.size() > 0)) {
			userFile.setGroupRoleMap(groupRoleMap);
		}

		if ((entityRoleMap != null) && (entityRoleMap.size() > 0)) {
			userFile.setEntityRoleMap(entityRoleMap);
		}

		// Set the operation type
		userFile.setTemp("operation_type", action);
	}
}
