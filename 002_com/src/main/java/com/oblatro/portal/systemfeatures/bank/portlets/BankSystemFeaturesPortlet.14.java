package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.utils.TreasuryUtils;
import com.oblatro.portal.user.common.CompanyHandler;
import com.oblatro.portal.user.common.CustomerPermissionsHandler;
import com.oblatro.portal.user.common.PsmlHandler;
import com.oblatro.portal.user.common.UserHandler;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesPortlet.class);

	public ElementContainer saveBankAccount(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final Object[] args = new Object[] { Localization.getGTPString(language, "FEATURES_BANK"),
		Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };

		final String companyName = data.getParameters().getString("featureid", null);
		final String xmlString = data.getParameters().getString("transactiondata", null);

		if (companyName != null && xmlString != null) {
			try {
				final GTPCompany updatedBank = GTPSecurity.getCompany(companyName);

				final String type = updatedBank.getType();

				final String oldPSMLTemplate = updatedBank.getPSMLTemplate();

				if (!type.equals("01") && !type.equals("02")){
					return (new com.oblatro.portal.common.tracer.GTPException(
							data, "The company "+companyName+" is not a bank")).toECS(language, "FEATURES_BELONG_KO", args);
				}
				if (updatedBank.getOwner_id() == null || updatedBank.getIdAsObject() == null ||
						(!updatedBank.getOwner_id().equals(new Integer(user.getCompanyId())) &&
								updatedBank.getIdAsInt() != user.getCompanyId()))
				{
					return (new GTPException(data, "Sorry, you can't update a company that doesn't belong to you")).toECS(language, "FEATURES_BELONG_KO", args);
				}

				final CompanyHandler companyHandler = new CompanyHandler();
				companyHandler.processCompany(xmlString, updatedBank, data);

				// Create a GtpCompanyFile
				final GTPCompanyFile companyFile = new GTPCompanyFile();
				final ProvisioningService provisioningService = StaticDataProvisioningUtils
						.getProvisioningServiceInstance();

				final String action = "02";
				populateCompanyFile(companyFile, data, updatedBank, action, null, null, null);
				
				try {
					companyFile.validate();
				} catch (final GTPBusinessValidationException e) {
					final ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					return root;
				}

				try{
                    if(updatedBank.getTreasury_branch_reference() != null && !StringUtils.isEmpty(updatedBank.getTreasury_branch_reference())){
                		TreasuryUtils.isTreasuryBranchReferenceValid(updatedBank.getTreasury_branch_reference(),language);       			
                	}	
				}catch(TreasuryTechnicalException treasuryException){
        			if(treasuryException.getErrorCode().compareTo(TreasuryTechnicalException.ERROR_CODE.TREASURY_BRANCH_REFERENCE_CONFIG_NOT_FOUND) != 0){
        				final ElementContainer messageContainer = new ElementContainer();
						messageContainer.addElement(treasuryException.getErrorCodeMessage(language));
        				return messageContainer;
        			}else{
        				updatedBank.setTreasury_branch_reference(null);
        			}
				}
				
				
				try {
					provisioningService.validateCompany(companyFile);
				} catch (final GTPBusinessValidationException e) {
					final ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					return root;
				}

				PoolBrokerService.beginTransaction();

				final PsmlHandler psmlHandler = new PsmlHandler();
				PsmlHandler.beginTransaction(updatedBank.getAbbv_name());

				GTPSecurity.updateCompany(updatedBank);
				psmlHandler.updatePSML(updatedBank.getAbbv_name(), updatedBank.getType(),
						user.getCompany_abbv_name(), updatedBank.getPSMLTemplate(),
						oldPSMLTemplate);

				// Invoke the Provisioning service
				boolean isUpdated = false;

				try {
					isUpdated = provisioningService.processCompany(companyFile);
				} catch (final GTPProvisioningException e) {
					PoolBrokerService.rollbackTransaction();
					PsmlHandler.rollbackTransaction(updatedBank.getAbbv_name());
					final ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					return root;
				}
				if (isUpdated) {
					final StringBuilder info = new StringBuilder();
					info.append("Company ").append(companyName).append(
							" has been updated by provisioning service ");
					LOG.info(info.toString());

					// If the provisioning service has updated the company object - persist it
					GTPSecurity.updateCompany(companyFile.getCompany());
				}

				performCustomTask(data, updatedBank, action);

				PoolBrokerService.commitTransaction();
				PsmlHandler.commitTransaction(updatedBank.getAbbv_name());

				Audit.updateContext(data, updatedBank, "Y", true);

				final Map interfaceParameters = new HashMap(1);
				interfaceParameters.put("COMPANY_FILE", companyFile);
				data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);

				return new ElementContainer(new ClearElement(MessageFormat.format(Localization
						.getGTPString(language, "FEATURES_ACTION_OK"), args)));

			} catch (final Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (final Exception ee) {
					new com.oblatro.portal.common.tracer.GTPException(data, ee.toString());
				}
				return (new com.oblatro.portal.common.tracer.GTPException(data, "Save Bank Account", e)).toECS(
						language, "FEATURES_ACTION_KO", args);
			}
		}

		return (new com.oblatro.portal.common.tracer.GTPException(data,
		"Missing input data : company")).toECS(language, "FEATURES_KO");
	}

	public ElementContainer saveBankAuthentication(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
		int noOfFilesBatched = 0;

		Connection connection = null;

		final Object[] args = new Object[] { Localization.getGTPString(language, "FEATURES_PASSWORD"),
		Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

		final String bankAdminLogin = DefaultResourceProvider.BANK_ADMIN_LOGIN;

		final String loginName = data.getParameters().getString("featureid", null);
		final String companyName = data.getParameters().getString("company", null);
		// The company is looked up as a bank during the authentication save
		final String companyType = "01";
		final String xmlString = data.getParameters().getString("transactiondata", null);

		// Protecting against missing params first
		if (loginName != null && companyName != null && xmlString != null) {

			if (!loginName.equals(bankAdminLogin)) {
				return (new GTPException(data, "Save Authentication invoked for the wrong administrator.")).toECS(
						language, "FEATURES_IDENTIFY_KO", args);
			} else if (companyName.equals(user.getCompany())) {
				return (new GTPException(data, "Save Authentication not allowed for current company.")).toECS(
						language, "FEATURES_IDENTIFY_KO", args);
			}

			GTPCompany updatedBank;
			try {
				updatedBank = GTPSecurity.getCompany(companyName, companyType);

			} catch (final Exception e) {
				return (new com.oblatro.portal.common.tracer.GTPException(data, "Save Authentication", e))
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			if (updatedBank.getOwner_id() == null ||
					!updatedBank.getOwner_id().equals(new Integer(user.getCompanyId()))) {
				return (new GTPException(data, "Save Authentication, company: " + user.getCompanyId()))
						.toECS(language, "FEATURES_BELONG_KO", args);
			}

			// Reading password details from XML String
			UserHandler userHandler;
			try {
				userHandler = new UserHandler();
				final GTPUser tempUser = GTPSecurity.getUserInstance();
				userHandler.processUser(xmlString, tempUser, data);

				// Decrypt the password if it was encrypted on the client side
				SecurityUtils.decryptClientSideEncryptedPassword(data, language, userHandler);

                if( userHandler.getPassword() == null || userHandler.getConfirmPassword() == null ){
                    new com.oblatro.portal.common.tracer.GTPException(data, "Save new password: missing mandatory password data.");
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_MISSING_ELEMENT_PASSWORD")));
                }
				if (!userHandler.getPassword().equals(userHandler.getConfirmPassword())) {
					new com.oblatro.portal.common.tracer.GTPException(data, "Invalid confirm password");
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_INVALID_CONFIRM_PASSWORD")));
				}
			} catch (final Exception e) {
				return (new com.oblatro.portal.common.tracer.GTPException(data, "Save Authentication", e))
						.toECS(language, "FEATURES_ACTION_KO", args);
			}

			try {
				connection = PoolBrokerService.getConnection();
				PoolBrokerService.beginTransaction();
				GTPUser bankAdmin;
				if (GTPSecurity.accountExists(bankAdminLogin, updatedBank)) {
					// Updating an existing password
					bankAdmin = GTPSecurity.getUser(bankAdminLogin, updatedBank);
					bankAdmin.setTemp("admin", user);

					// copy data from company
					bankAdmin.setCompany_abbv_name(updatedBank.getAbbv_name());
					bankAdmin.setCompanyId(updatedBank.getIdAsInt());
					bankAdmin.setCompanyType(updatedBank.getType());

					// fill in defaults where not set yet
					if (bankAdmin.getFirstName() == null) {
						bankAdmin.setFirst_name("administrator");
					}
					if (bankAdmin.getLastName() == null) {
						bankAdmin.setLast_name("administrator");
					}
					if (bankAdmin.getLanguage() == null) {
						if (updatedBank.getLanguage() != null)
							bankAdmin.setLanguage(updatedBank.getLanguage());
						else
							bankAdmin.setLanguage(DefaultResourceProvider.LANGUAGE);
					}
					if (bankAdmin.getTimeZone() == null) {
						bankAdmin.setTime_zone(DefaultResourceProvider.TIMEZONE);
					}
					if (bankAdmin.getCur_code() == null && updatedBank.getBase_cur_code() != null) {
						bankAdmin.setCur_code(updatedBank.getBase_cur_code());
					}
					if (bankAdmin.getCountry() == null && updatedBank.getCountry() != null) {
						bankAdmin.setCountry(updatedBank.getCountry());
					}
					if (bankAdmin.getCreatorLogin() == null) {
						bankAdmin.setCreatorLogin(user.getName());
					}
					if (bankAdmin.getCreatorCompany() == null) {
						bankAdmin.setCreatorCompany(user.getCompany());
					}
					if (bankAdmin.getCreatorId() == 0) {
						bankAdmin.setCreatorId(user.getId());
					}

					GTPSecurity.forcePassword(user, bankAdmin, userHandler.getPassword());
					if ("I".equals(bankAdmin.getActvFlag())) {
						bankAdmin.setActvFlag("A");
					}
					GTPSecurity.updateUser(bankAdmin);
				} else {
					// Creating a user for the bank
					bankAdmin = GTPSecurity.getUserInstance();
					bankAdmin.setName(bankAdminLogin);
					bankAdmin.setCompany_abbv_name(updatedBank.getAbbv_name());
					bankAdmin.setCompanyId(updatedBank.getIdAsInt());
					bankAdmin.setCompanyType(updatedBank.getType());
					bankAdmin.setActvFlag("A");
					bankAdmin.setFirst_name("administrator");
					bankAdmin.setLast_name("administrator");
					bankAdmin.setTime_zone(DefaultResourceProvider.TIMEZONE);
					if (updatedBank.getBase_cur_code() != null) {
						bankAdmin.setCur_code(updatedBank.getBase_cur_code());
					}
					if (updatedBank.getCountry() != null) {
						bankAdmin.setCountry(updatedBank.getCountry());
					}
					if (updatedBank.getLanguage() != null)
						bankAdmin.setLanguage(updatedBank.getLanguage());
					else
						bankAdmin.setLanguage(DefaultResourceProvider.LANGUAGE);
					bankAdmin.setCreatorLogin(user.getName());
					bankAdmin.setCreatorCompany(user.getCompany());
					bankAdmin.setCreatorId(user.getId());

					GTPSecurity.addUser(bankAdmin, userHandler.getPassword());
				}

				// Assign the bank admin role to the bank admin user
				final GTPAccessControlList adminJurisdiction = GTPSecurity.getACL(bankAdmin);
				// first check that the role is not already there
				if (!adminJurisdiction.hasRole("sy_bank_admin_user", "global")) {
					// need to get role and global jurisdiction objects first
					final GTPRole bankAdminRole = GTPSecurity.getRole("sy_bank_admin_user");
					final GTPGroup globalGroup = GTPSecurity.getGroup("global");
					GTPSecurity.grantInBatch(bankAdmin, globalGroup, bankAdminRole, psMap, connection);
					noOfFilesBatched++;
				}

				Audit.updateContext(data, updatedBank, "Y", true);

				if (noOfFilesBatched > 0) {
					Utils.persistPreparedStatements(psMap);
				}
				PoolBrokerService.commitTransaction();

				final Map interfaceParameters = new HashMap(1);
				bankAdmin.setTemp("password_value", userHandler.getPassword());
				interfaceParameters.put("USER", bankAdmin);
				data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);

				return new ElementContainer(new ClearElement(MessageFormat.format(Localization
						.getGTPString(language, "FEATURES_AUTHENTICATION_OK"), args)));
			} catch (final PasswordInvalidException pie) {
				try {
					PoolBrokerService.rollbackTransaction();

				} catch (final Exception ee) {
					LOG.warn("error in save bank authentication , :", ee);
				}
				LOG.info(pie.getMessage());
				final ElementContainer root = new ElementContainer();
				root.addElement(Localization.getGTPString(language, "FEATURES_INVALID_PASSWORD"));
				return root;
			} catch (final Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (final Exception ee) {
					LOG.warn("error in save bank authentication:", ee);
				}
				return (new com.oblatro.portal.common.tracer.GTPException(data,
						"Error with user " + bankAdminLogin + " in " + companyName +
						" found in BankSystemFeaturePortlet.saveBankAuthentication", e)).toECS(language,
				"FEATURES_AUTHENTICATION_KO");
			} finally {

				Utils.closePreparedStatementsMap(psMap);
				Utils.closeResources(connection);
			}
		}

		return (new com.oblatro.portal.common.tracer.GTPException(data, "Missing input data : loginid, company")).toECS(
				language, "FEATURES_MISSING_ELEMENT_PASSWORD");
	}

	public ElementContainer saveBankAuthorisation(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final Object[] args = new Object[] {
		Localization.getGTPString(language, "FEATURES_AUTHORISATION"),
		Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

		final String xmlString = data.getParameters().getString("transactiondata", null);

		try {
			final AuthorisationFile authorizationFile = new AuthorisationFile(xmlString, language);

			authorizationFile.save();

			Audit.updateContext(data, authorizationFile.getAuthorisation(), "Y", true);

			return new GTPMessage(language, "FEATURES_ACTION_OK", args);

		} catch (final Exception gtpException) {
			return (new com.oblatro.portal.common.tracer.GTPException(data, "Save Authorisation",
					gtpException)).toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	public ElementContainer saveBankPermissions(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final Object[] args = new Object[] { Localization.getGTPString(language, "FEATURES_PERMISSIONS"),
		Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };
		final String companyName = data.getParameters().getString("featureid", null);
		// The company is forced to be a bank for this operation
		final String companyType = "01";

		final String xmlString = data.getParameters().getString("transactiondata", null);

		if (companyName != null && xmlString != null) {

			try {

				final GTPCompany updatedCompany = GTPSecurity.getCompany(companyName, companyType);
				if (updatedCompany.getOwner_id() == null ||
						!updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
					return (new GTPException(data, "Save Bank Permissions, company: " + user.getCompanyId()))
							.toECS(language, "FEATURES_BELONG_KO", args);
				}

				final CustomerPermissionsHandler permissionHandler = new CustomerPermissionsHandler();
				final GTPAccessControlList newCompanyACL = permissionHandler.processCustomerPermissions(
						xmlString, data);

				final GTPRoleSet newRoles = newCompanyACL.getRoles();

				// Persist
				PoolBrokerService.beginTransaction();

				final GTPGroup defaultGroup = GTPSecurity.getGroup("global");

				final GTPRoleSet existingRoles = GTPSecurity.getACL(updatedCompany).getRoles();
				final List context = new ArrayList();

				for (final Iterator oldIterator = existingRoles.elements(); oldIterator.hasNext();) {

					final GTPRole tmpRole = (GTPRole) oldIterator.next();
					final String roleName = tmpRole.getName(); // to use in conditionals

					// Admin roles are never revoked, even when absent from the new set
					if (!newRoles.contains(roleName)
							&& !"sy_bank_admin_user".equals(roleName)
							&& !"sy_bank_group_admin_user".equals(roleName)
							&& !"sy_admin_user".equals(roleName)) {
						GTPSecurity.revoke(updatedCompany, defaultGroup, tmpRole);
						context.add("Remove: " + tmpRole.getName() + " ("
								+ tmpRole.getDescription() + ")");
					} else {
						newRoles.remove(tmpRole);
					}
				}

				final GTPRoleSet roles = GTPSecurity.getACL(GTPSecurity.getCompany(user
						.getCompany_abbv_name())).getRoles();

				for (final Iterator newIterator = newRoles.elements(); newIterator.hasNext();) {
					final GTPRole tmpRole = (GTPRole) newIterator.next();
					final String desc = roles.getRole(tmpRole.getName()).getDescription();
					tmpRole.setDescription(desc == null ? tmpRole.getName() : desc);
					Audit.updateContext(data, tmpRole);
					GTPSecurity.grant(updatedCompany, defaultGroup, tmpRole);
					context.add("Add: " + tmpRole.getName() + " ("
							+ tmpRole.getDescription() + ")");
				}

				performCustomTask(data, updatedCompany, "02");

				PoolBrokerService.commitTransaction();

				Audit.updateContext(data, updatedCompany, "Y", true);

			} catch (final Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (final Exception ee) {
					new com.oblatro.portal.common.tracer.GTPException(data, ee.toString());
				}
				return (new com.oblatro.portal.common.tracer.GTPException(data, "Save Bank Permissions", e))
						.toECS(language, "FEATURES_ACTION_KO", args);
			}

			return new ElementContainer(new ClearElement(MessageFormat.format(Localization
					.getGTPString(language, "FEATURES_ACTION_OK"), args)));
		}

		return (new com.oblatro.portal.common.tracer.GTPException(data,
		"Missing input data : loginid, company")).toECS(language, "FEATURES_KO");
	}
}
