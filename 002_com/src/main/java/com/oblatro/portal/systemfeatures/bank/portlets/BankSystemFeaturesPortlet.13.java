package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.DBMultiplePivotCurrencyBoardRateService;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.user.common.UserHandler;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory
			.getLogger(BankSystemFeaturesPortlet.class);

	/**
	 * the modify the user account.
	 * 
	 * @param data
	 *            the request data.
	 * 
	 * @return the resulting content.
	 */
	public ElementContainer modifyUserAccount(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		Object[] args = new Object[2];
		args[0] = Localization.getGTPString(language, "FEATURES_USER");
		args[1] = Localization.getGTPString(language, "FEATURES_ACTION_SAVE");

		String option = data.getParameters().getString("option");
		String loginName = data.getParameters().getString("featureid", null);
		if (loginName == null) {
			return new GTPException(data, "Modify User Account").toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}
		String companyName;
		String companyType;
		GTPCompany updatedUserCompany;

		if ("BANK_USER_PROFILE_MAINTENANCE".equals(option)) {
			companyName = data.getParameters().getString("company", null);
			// check the company
			if (companyName == null) {
				return new GTPException(data, "Modify User Account")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
			// if user doesn't belong to the same company, company type should
			// be "01"
			if (user.getCompany().equals(companyName)) {
				companyType = user.getCompanyType();
			} else {
				companyType = "01";
			}
		} else {
			companyType = user.getCompanyType();
			companyName = user.getCompany();
		}

		try {
			updatedUserCompany = GTPSecurity.getCompany(companyName,
					companyType);

		} catch (GTPException e) {
			return new GTPException(data, "Modify User Account", e).toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}

		// check if company belongs to logged in company
		// if user company is the same skip check
		if (!companyName.equals(user.getCompany())) {
			// if company owner is null or is different from user company id,
			// forbid access
			if (updatedUserCompany.getOwner_id() == null
					|| (!updatedUserCompany.getOwner_id().equals(
							new Integer(user.getCompanyId())))) {
				return new GTPException(data,
						"Modify User Account, company : " + companyName).toECS(
						language, "FEATURES_BELONG_KO", args);
			}
		}

		GTPUser updatedUser;
		try {
			updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
		} catch (Exception e) {
			return new GTPException(data, "Modify User Account", e).toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}

		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<static_user>");

		xmlResult.append("<company_type>").append("01").append(
				"</company_type>");

		xmlResult.append(updatedUser.toXML(language));

		// authentication modes of the user's company
		LargeParameterData authModes = new LargeParameterData();
		LargeParameterKey key = new LargeParameterKey();
		key.setParm_id("P211");
		key.setBrch_code("00001");

		try {
			if ("01".equals(updatedUserCompany.getType())) {
				GTPCompany group;
				group = Utils.retrieveCompanyData(updatedUserCompany
						.getOwner_id().intValue());
				// edit policy
				key.setCompany_id(updatedUserCompany.getOwner_id());
				key.addKey("KEY_1", group.getAbbv_name());

			} else {

				// edit policy
				key.setCompany_id(updatedUserCompany.getOwner_id());
				key.addKey("KEY_1", updatedUserCompany.getAbbv_name());
			}
			key.addKey("KEY_2", updatedUserCompany.getAbbv_name());
			authModes.retrieveFrom(key);
		} catch (GTPException e) {
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		if (authModes.getData().size() != 0) {
			xmlResult.append(authModes.toXML(language, "authentication"));
		}
		xmlResult.append("</static_user>");

		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", option);
		dic.put("rundata", data);

		try {
			dic.put("languages",
					DefaultResourceProvider.getLanguagesAsDocument());

		} catch (GTPException e) {
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		Audit.updateContext(data, updatedUser);
		try {

			dic
					.put(
							"token",
							SecurityUtils
									.generateSecurityToken(
											user.getCompany_abbv_name()
													+ user.getIdAsString(),
											data));

			return new ElementContainer(
					new ClearElement(
							((XSLTService) TurbineServices.getInstance()
									.getService("XSLTService"))
									.transform(
											new StreamSource(new StringReader(
													xmlResult.toString())),
											PortalResources
													.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_URL),
											dic)));

		} catch (Exception e) {
			String context = xmlResult.length() == 0 ? "??" : xmlResult
					.toString();

			return new GTPException(data,
					"Modify User Account, " + context, e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}

	}

	/**
	 * the open a rate view.
	 * 
	 * @param data
	 *            the request data.
	 * 
	 * @return the resulting content.
	 */
	public ElementContainer openRate(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String featureId = data.getParameters().getString("featureid");

		StringBuilder xmlString = new StringBuilder();

		try {

			Currency currency = CurrencyData
					.getCurrency(featureId, null);
			Currency pivotCurrency = CurrencyData
					.getPivotCurrency(null);

			Rate rate;
			try {

				rate = CurrencyData.getRate(featureId, null);
			} catch (RateNotFoundException e) {
				rate = new Rate();
			}

			// should reverse the from & to rate according to rate's rate type
			// we only do reversion for multiple DB rate implementation

			String currencyIso = currency.getIso_code().getValue();
			String pivotCurrencyIso = pivotCurrency.getIso_code().getValue();
			String currencyIsoName = currency.getName().getValue();
			String pivotCurrencyIsoName = pivotCurrency.getName().getValue();

			if ((TurbineServices.getInstance().getService("BoardRateService") instanceof DBMultiplePivotCurrencyBoardRateService)
					&& (rate.getRateType() == 2)) {

				currencyIso = pivotCurrency.getIso_code().getValue();
				pivotCurrencyIso = currency.getIso_code().getValue();

				currencyIsoName = pivotCurrency.getName().getValue();
				pivotCurrencyIsoName = currency.getName().getValue();
			}

			xmlString.append("<?xml version=\"1.0\"?>");

			xmlString.append("<static_rate>");

			xmlString.append("<currency>");
			xmlString.append(currency.toXML(language));
			xmlString.append("</currency>");

			xmlString.append("<pivot_currency>");
			xmlString.append(pivotCurrency.toXML(language));
			xmlString.append("</pivot_currency>");

			xmlString.append("<rate>");
			xmlString.append(rate.toXML(language));
			xmlString.append("</rate>");

			xmlString.append("<from_currency>");
			xmlString.append(currencyIso);
			xmlString.append("</from_currency>");

			xmlString.append("<from_currency_name>");
			xmlString.append(currencyIsoName);
			xmlString.append("</from_currency_name>");

			xmlString.append("<to_currency>");
			xmlString.append(pivotCurrencyIso);
			xmlString.append("</to_currency>");

			xmlString.append("<to_currency_name>");
			xmlString.append(pivotCurrencyIsoName);
			xmlString.append("</to_currency_name>");

			xmlString.append("<rate_type>");

			if ((TurbineServices.getInstance().getService("BoardRateService") instanceof DBMultiplePivotCurrencyBoardRateService)
					&& (rate.getRateType() == 2)) {
				xmlString.append("Divide");
			} else {
				xmlString.append("Multiply");
			}

			xmlString.append("</rate_type>");

			xmlString.append("</static_rate>");

			Map dic = new HashMap();
			dic.put("nextscreen", data.getScreen());
			dic.put("rundata", data);

			Audit.updateContext(data, rate);
			dic.put("token", SecurityUtils.generateSecurityToken(data));

			CryptoUtility.populateTransactionCryptoParams(data, dic);

			return new ElementContainer(
					new ClearElement(
							((XSLTService) TurbineServices.getInstance()
									.getService("XSLTService"))
									.transform(
											new StreamSource(new StringReader(
													xmlString.toString())),
											PortalResources
													.getResource(URLAliasesResourceProvider.STYLESHEET_SY_RATE_URL),
											dic)));
		} catch (UnknownCurrencyException uce) {
			return new GTPException(data, "Open Rate", uce).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		} catch (Exception e) {
			String context = xmlString.length() == 0 ? "??" : xmlString
					.toString();

			return new GTPException(data, "Open Rate, " + context, e).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}

	}

	/**
	 * the remove counterparty customer association.
	 * 
	 * @param data
	 *            the request data.
	 * 
	 * @return the resulting content.
	 */
	public ElementContainer removeCounterpartyCustomerAssociation(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		Object[] args = new Object[2];
		args[0] = Localization.getGTPString(language,
				"COUNTERPARTY_ASSOCIATION");
		args[1] = Localization.getGTPString(language, "FEATURES_ACTION_DELETE");
		String counterpartiesList = data.getParameters().getString("list_keys");
		URLListKeys counterparties = new URLListKeys(counterpartiesList);

		try {
			List<String> associationRemoved = new ArrayList<String>();

			for (int i = 0; i < counterparties.size(); i++) {
				String counterpartyId = counterparties.get(i, 0);
				StaticBeneficiary beneficiary = new StaticBeneficiary();
				beneficiary.retrieve(counterpartyId);
				associationRemoved.add(beneficiary.getAbbv_name().getValue());
				if (associationRemoved.contains(beneficiary.getAbbv_name()
						.getValue())) {
					beneficiary.getBeneficiary_company_abbv_name().setValue(
							null);
					// The counterparty can point to a bank
					if (beneficiary.getObjectData().getField("cpty_cust_code") != null) {
						beneficiary.getObjectData().getField("cpty_cust_code")
								.setValue("", language);
						// Remove the counterparty as well
						if (beneficiary.getObjectData().getField(
								"cpty_company") != null) {
							beneficiary.getObjectData()
									.getField("cpty_company")
									.setValue("", language);
						}
					}

					// Remove standard Bank Routing instruction fields if exist
					if (beneficiary.getObjectData().getField("bank_name") != null) {
						beneficiary.getObjectData().getField("bank_name")
								.setValue(null, language);
					}

					if (beneficiary.getObjectData().getField(
							"bank_address_line_1") != null) {
						beneficiary.getObjectData()
								.getField("bank_address_line_1")
								.setValue(null, language);
					}

					if (beneficiary.getObjectData().getField("account") != null) {
						beneficiary.getObjectData().getField("account")
								.setValue(null, language);
					}

					beneficiary.save();

					Audit.updateContext(data, beneficiary);
				}

				Audit.updateContext(data, beneficiary);
			}
			return new GTPMessage(language, "FEATURES_ACTION_OK", args);
		} catch (Exception e) {
			return new GTPException(
					data,
					"Error while setting counter party abbv name to null for "
							+ counterparties + " : ", e).toECS(language,
					"FEATURES_IDENTIFY_KO");

		}
	}

	/**
	 * the save authentication.
	 * 
	 * @param data
	 *            the request data.
	 * 
	 * @return the resulting content.
	 */
	public ElementContainer saveAuthentication(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		Object[] args = new Object[2];
		args[0] = Localization.getGTPString(language, "FEATURES_PASSWORD");
		args[1] = Localization.getGTPString(language, "FEATURES_ACTION_UPDATE");

		String option = data.getParameters().getString("option");
		String loginName = data.getParameters().getString("featureid", null);
		String xmlString = data.getParameters().getString("transactiondata",
				null);
		String companyName;
		String companyType;
		GTPCompany updatedUserCompany;

		if (loginName == null || xmlString == null) {
			return new GTPException(data, "Save Authentication").toECS(
					language, "FEATURES_MISSING_ELEMENT_PASSWORD");
		}

		if ("BANK_USER_AUTHENTICATION_MAINTENANCE".equals(option)) {
			companyName = data.getParameters().getString("company", null);
			// check the company
			if (companyName == null) {
				return new GTPException(data, "Save Authentication")
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
			// if user doesn't belong to the same company, company type should
			// be "01"
			if (user.getCompany().equals(companyName)) {
				companyType = user.getCompanyType();
			} else {
				companyType = "01";
			}
		} else {
			companyType = user.getCompanyType();
			companyName = user.getCompany();
		}

		try {
			updatedUserCompany = GTPSecurity.getCompany(companyName,
					companyType);

		} catch (GTPException e) {
			return new GTPException(data, "Save Authentication", e).toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}

		// check if company belongs to logged in company
		// if user company is the same skip check
		if (!companyName.equals(user.getCompany())) {
			// if company owner is null or is different from user company id,
			// forbid access
			if (updatedUserCompany.getOwner_id() == null
					|| (!updatedUserCompany.getOwner_id().equals(
							new Integer(user.getCompanyId())))) {
				return new GTPException(data,
						"Save Authentication, company : " + companyName)
						.toECS(language, "FEATURES_BELONG_KO", args);
			}
		}

		GTPUser updatedUser;
		try {
			updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
		} catch (Exception e) {
			return new GTPException(data, "Save Authentication", e).toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}

		UserHandler userHandler;

		// Update password

		GTPUser tempUser;

		try {
			userHandler = new UserHandler();
			tempUser = GTPSecurity.getUserInstance();
			userHandler.processUser(xmlString, tempUser, data);

			if (userHandler.getPassword() == null
					|| userHandler.getConfirmPassword() == null) {
				if (LOG.isWarnEnabled()) {
					LOG
							.warn("Save new password: missing mandatory password data.");
				}
				return new ElementContainer(
						new ClearElement(
								Localization
										.getGTPString(language,
												"FEATURES_MISSING_ELEMENT_PASSWORD")));

			} else if (!userHandler.getPassword().equals(
					userHandler.getConfirmPassword())) {
				if (LOG.isWarnEnabled()) {
					LOG.warn("Invalid confirm password");
				}
				return new ElementContainer(
						new ClearElement(
								Localization
										.getGTPString(language,
												"FEATURES_INVALID_CONFIRM_PASSWORD")));

			}
		} catch (Exception e) {
			return new GTPException(data, "Save Authentication", e).toECS(
					language, "FEATURES_ACTION_KO", args);
		}

		try {
			PoolBrokerService.beginTransaction();

			updatedUser.setTemp("admin", user);

			GTPSecurity.forcePassword(user, updatedUser, userHandler
					.getPassword());
			// If account status is Inactive, a valid password update
			// reactivates the account
			if ("I".equals(updatedUser.getActvFlag())) {
				updatedUser.setActvFlag("A");
			}
			// Persist the updated status, if applicable and the new password
			GTPSecurity.updateUser(updatedUser);

			if (updatedUser.getId() == user.getId()) {
				data.getUser().setPermStorage(updatedUser
						.getPermStorage());
				data.save();
			}

			PoolBrokerService.commitTransaction();

			// On successful password update, pass the user and the new
			// password to the interface data source
			Map interfaceParameters = new HashMap(1);
			updatedUser.setTemp("password_value", userHandler.getPassword());
			interfaceParameters.put("USER", updatedUser);
			data.getTemplateInfo().setTemp("__interface_data_source",
					interfaceParameters);

			Audit.updateContext(data, updatedUser);
			return new ElementContainer(
					new ClearElement(
							MessageFormat
									.format(Localization.getGTPString(
											language, "FEATURES_ACTION_OK"),
											args)));
		} catch (PasswordInvalidException pie) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			LOG.info(pie.getMessage());
			ElementContainer root = new ElementContainer();
			root.addElement(Localization.getGTPString(language,
					"FEATURES_INVALID_PASSWORD"));
			return root;
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Error accessing user " + loginName
					+ " in " + companyName
					+ " found in BankSystemFeaturePortlet.saveAuthentication",
					e).toECS(language, "FEATURES_KO");
		}

	}

	/**
	 * the save authorisation.
	 * 
	 * @param data
	 *            the request data.
	 * 
	 * @return the resulting content.
	 */
	public ElementContainer saveAuthorisation(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		Object[] args = new Object[2];
		args[0] = Localization.getGTPString(language, "FEATURES_AUTHORISATION");
		args[1] = Localization.getGTPString(language, "FEATURES_ACTION_UPDATE");

		String xmlString = data.getParameters().getString("transactiondata",
				null);

		try {
			AuthorisationFile authorizationFile = new AuthorisationFile(
					xmlString, language);

			authorizationFile.save();

			Audit.updateContext(data, authorizationFile.getAuthorisation(), "Y", true);

			return new GTPMessage(language, "FEATURES_ACTION_OK", args);
		} catch (Exception gtpException) {

			return new GTPException(data, "Save Authorisation", gtpException)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}

	}

}
