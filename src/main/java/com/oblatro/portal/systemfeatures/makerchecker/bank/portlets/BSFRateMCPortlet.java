/*
 * Serves the rate maintenance screens and actions under maker-checker control. Each public action
 * reads featureid, tnxid, operation or transactiondata from the Turbine RunData and returns an
 * ElementContainer holding either XSLT-rendered HTML or a localized message. Display and modify
 * screens load the master Rate, while check and returned-modify screens load a pending RateTnx;
 * all four build a static_rate XML document and render it through the rate stylesheet. The save
 * actions either write the master rate directly or create a pending transaction, depending on the
 * makerCheckerEnabled field. Approve, revert and save-returned then change that transaction's
 * status and write inside a PoolBrokerService transaction.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateFile;
import com.oblatro.portal.common.currency.RateFileTnx;
import com.oblatro.portal.common.currency.RateTnx;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet implementing the Rates declarations.
 */
public class BSFRateMCPortlet extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(BSFRateMCPortlet.class);
	/**
	 * key for the view state.
	 */
	private static final String FORM_VIEW_MODE = "view";
	/**
	 * next screen field constant.
	 */
	private static final String NEXTSCREEN = "nextscreen";
	/**
	 * key for screen state.
	 */
	private static final String DISPLAYMODE = "displaymode";
	/**
	 * company data key for dictionary.
	 */
	public static final String COMPANY = "company";
	/**
	 * Parameter constant to identify in case of customer details enabled.
	 */
	public static final String CUSTOMER_DETAILS_ENABLED_PARAM = "customerDetailsEnabled";

	/**
	 * Read once when the portlet instance is built and fixed for its life; saveRateMC uses it to
	 * choose between writing the master rate directly and creating a pending transaction, and the
	 * check, display, modify and returned-modify screens pass it to the menu builder.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * draft mode key for dictionary.
	 */
	private static final String DRAFT_MODE = "draftMode";
	
	/**
	 * performs the approval of a pending rate transaction.
	 * @param data the run data
	 * @return the document to be shown after the operation is terminated
	 */
	public ElementContainer approveRateMC(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		data.getParameters().getString("option");
		final String operation = data.getParameters().getString("operation");
		final String currency = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		// Users whose company type is 02 address rates under the key "*", others under their own
		// company abbreviation; the lookups below use this value as the bank_abbv_name key, so the
		// same currency and tnx id can resolve to different rows for different users.
		String bankabbvName = user.getCompanyType().equals("02") ? "*" : user.getCompany_abbv_name(); 
		// Message arguments built with the currency, so that not-found and failure messages name
		// it; the success path rebuilds them without the currency.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", currency);

		// Both featureid and tnxid must be present; otherwise no lookup is made and control falls
		// through to the FEATURES_KO message at the end.
		if (currency != null && tnxId != null) {
			try {
				RateTnx rateTnx = new RateTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("iso_code", currency));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				referenceSet.add(new BulkReference("bank_abbv_name", bankabbvName));
				// The pending transaction is keyed by currency ISO code, transaction id and bank
				// key; when no row matches, the method returns before any database transaction is
				// opened.
				boolean exists = rateTnx.retrieveFromDB(referenceSet);
				if (!exists)
				{
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(
							Localization.getGTPString(language,
									"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
				String tnxStatCode = rateTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = rateTnx.getTnx_type_code().getValue();
				Integer makerId = rateTnx.getMaker_id().getValue();
				Integer checkerId = rateTnx.getChecker_id().getValue();
				// MakerCheckerTools decides whether the requested operation fits the stored status
				// and type codes; a mismatch ends the request with ERROR_ACTION_NOT_IN_VALID_STATE
				// before anything is written.
				if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));

				}
				try {
					// Rejects the request when isMakerCheckerSame returns true for these maker and
					// checker ids and codes; any exception from that lookup is turned into a
					// FEATURES_KO page here instead of reaching the outer rollback handler.
					if(MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)){
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					return new GTPException(data, "Unable to retrieve Role", exception).toECS(language, "FEATURES_KO");
				}
				// Check if maker and checker companies are same
				try {
					// Unlike the previous check, this one fails when the helper returns false; a
					// GTPException from it is reported as an unknown maker or checker.
					if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language,
								"MAKER_CHECKER_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}

				// The master Rate is built from the transaction as it was loaded, before the
				// checker id, status and time below are stamped on it.
				RateFileTnx rateFileTnx = new RateFileTnx();
				rateFileTnx.setRateTnx(rateTnx);
				Rate rate = rateFileTnx.convertTnxToMaster(rateTnx);
				Timestamp time = new Timestamp(System.currentTimeMillis());
				// The database transaction starts only after every check has passed, so the early
				// returns above never leave one open; any exception from here on reaches the catch
				// below, which rolls it back.
				PoolBrokerService.beginTransaction();
				rateTnx.getChecker_id().setValue(user.getId());
				// Status 04, the checker id and the checker time are set in memory only; they
				// reach the database through the saveIntoDB call in the type 02 branch.
				rateTnx.getTnx_stat_code().setValue("04");
				rateTnx.getChecker_dttm().setValue(time);
				
				//Creation of the master record
				if (rateTnx.getTnx_type_code().getValue().equals("02")) {
					rate.saveIntoDB();
					rateTnx.saveIntoDB();
				}
				// Success arguments are rebuilt without the currency before the message is
				// formatted.
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", null);
				
				PoolBrokerService.commitTransaction();
				// The bank key is replaced by the user's own company after the commit, so the
				// audit context carries the company name while the row already saved keeps the key
				// it was written with, such as "*".
				rateTnx.getBank_abbv_name().setValue(user.getCompany_abbv_name());
				com.oblatro.portal.common.services.Audit.updateContext(data, rateTnx);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
			
			} catch (Exception e) {
				// Rollback is attempted on any failure, including failures raised before
				// beginTransaction; a failure of the rollback itself is only passed to a
				// GTPException constructor, so the page still reports the original error with
				// FEATURES_ACTION_KO.
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Error while approving Role", e).toECS(language,
						"FEATURES_ACTION_KO", args);
			}
		}
		// Reached only when featureid or tnxid is missing.
		MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	}

	/**
	 * Check Rate.
	 * @param data the run data
	 * @return the document for the stylesheet transformation
	 */
	public ElementContainer checkRateMC(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		data.getParameters().getString("option");
		final String operation = data.getParameters().getString("operation");
		final String currency = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		String bankabbvName = user.getCompanyType().equals("02") ? "*" : user.getCompany_abbv_name(); 
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", currency);

		// Same guard as approveRateMC: without both featureid and tnxid nothing is looked up.
		if (currency != null && tnxId != null) {
			StringBuilder xmlString = new StringBuilder();
			try {
				// The company and both currencies are resolved before the transaction is read, so
				// an unknown currency or company ends in the catch blocks below with
				// FEATURES_ACTION_KO rather than with the not-found message.
				GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				Currency currencydata = CurrencyData.getCurrency(currency, bankabbvName);
				Currency baseCurrency = CurrencyData.getCurrency(company.getBase_cur_code(), bankabbvName);
				RateTnx rateTnx = new RateTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("iso_code", currency));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				referenceSet.add(new BulkReference("bank_abbv_name", bankabbvName));
				boolean exists = rateTnx.retrieveFromDB(referenceSet);
				if (!exists)
				{
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(
							Localization.getGTPString(language,
									"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
				String tnxStatCode = rateTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = rateTnx.getTnx_type_code().getValue();
				Integer makerId = rateTnx.getMaker_id().getValue();
				Integer checkerId = rateTnx.getChecker_id().getValue();
				// The state, same-user and same-company checks run in the same order as in
				// approveRateMC, each returning its own localized message; no database transaction
				// is involved on this screen.
				if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));

				}
				try {
					if(MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)){
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					return new GTPException(data, "Unable to retrieve Role", exception).toECS(language, "FEATURES_KO");
				}
				// Check if maker and checker companies are same
				try {
					if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language,
								"MAKER_CHECKER_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}

				// The stylesheet input wraps three fragments in static_rate: the requested
				// currency, the company's base currency as pivot_currency, and the pending
				// transaction as rate; each fragment comes from the object's own toXML for the
				// user's language.
				xmlString.append("<?xml version=\"1.0\"?>");
				xmlString.append("<static_rate>");
				xmlString.append("<currency>");
				xmlString.append(currencydata.toXML(language));
				xmlString.append("</currency>");
				xmlString.append("<pivot_currency>");
				xmlString.append(baseCurrency.toXML(language));
				xmlString.append("</pivot_currency>");
				xmlString.append("<rate>");
				xmlString.append(rateTnx.toXML(language));
				xmlString.append("</rate>");
				xmlString.append("</static_rate>");

				if (LOG.isDebugEnabled()) LOG.debug("xml document : " + xmlString);
				Map dic = new HashMap();
				dic.put("rundata", data);
				dic.put("option", "RATE_MAINTENANCE_MC");
				dic.put(NEXTSCREEN, data.getScreen());
				// Link to the master record of this currency for the BANK_RATE feature; only the
				// currency is supplied.
				String masterLink = MakerCheckerTools.getMasterViewLink(currency,null,null, "BANK_RATE");
		    	dic.put("master_url", masterLink);
				// Menu entries for the CHECK screen depend on maker-checker mode and on the
				// transaction's type and status codes.
				MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode ,tnxStatCode,dic);
				// The later of the maker and checker times, in milliseconds, is handed to the
				// stylesheet.
				dic.put("processdttm",getPorcessDTTM(rateTnx));
				// The form token is bound to the company abbreviation concatenated with the user
				// id, as in modifyReturnedRateMC, whereas the display and modify screens build
				// their token from the run data alone.
				dic.put("token", com.oblatro.portal.common.tools.SecurityUtils
					.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
				// Client-side encryption keys are added to the same dictionary; among the screens
				// here, only the check screen does this.
				SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
				
				// The XML and the dictionary are rendered through the rate stylesheet by the
				// Turbine XSLT service, and the resulting markup is returned inside a
				// ClearElement.
				final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlString.toString())), PortalResources
								.getResource(URLAliasesResourceProvider.STYLESHEET_SY_RATE_URL), dic);
				// The audit context is updated after rendering, with the bank key replaced by the
				// user's company; the transaction is not saved.
				rateTnx.getBank_abbv_name().setValue(user.getCompany_abbv_name());
				com.oblatro.portal.common.services.Audit.updateContext(data, rateTnx);
				LOG.info("Exiting Check BSFRateMCPortlet");
				return new ElementContainer(new ClearElement(content));
			} catch (GTPException e) {
				return new GTPException(data, "Check BSFRateMCPortlet", e).toECS(language,
						"FEATURES_ACTION_KO", args);
			} catch (Exception e) {
				return new GTPException(data, "Check BSFRateMCPortlet ", e).toECS(language,
						"FEATURES_ACTION_KO", args);
			}
		}
		MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	}

	/**
	 * display the current rate.
	 * @param data the run data
	 * @return the document for the stylesheet transformation
	 */
	public ElementContainer displayRateMC(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		final String featureId = data.getParameters().getString("featureid");
		String userType = user.getCompanyType();
		final String operation = data.getParameters().getString("operation");
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", featureId);
		// Same bank key rule as in the other methods; the rate lookup below applies it again
		// through userType rather than reading this value.
		String bankabbvName = user.getCompanyType().equals("02") ? "*" : user.getCompany_abbv_name();

		StringBuilder xmlString = new StringBuilder();
		try {
			GTPCompany company;
			// Any failure to load the user's company is reported as
			// ERROR_ACTION_TRANSACTION_NOT_FOUND, because the base currency needed for the lookup
			// comes from the company.
			try {
				String companyName = user.getCompany_abbv_name();
				company = GTPSecurity.getCompany(companyName);
			} catch (Exception e) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language,
								"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// These lookups have no local handler, so an UnknownCurrencyException reaches the
			// catch at the end and yields ERROR_MSG_GLOGAL_FORM.
			Currency currency = CurrencyData.getCurrency(featureId, bankabbvName);
			Currency baseCurrency = CurrencyData.getCurrency(company.getBase_cur_code(), bankabbvName);
			Rate rate;
			// The master rate is keyed by currency, company base currency and bank key. A missing
			// row and any lookup error both fall back to a new Rate, so the form is still
			// rendered.
			try {
				rate = new Rate();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("iso_code", featureId));
				referenceSet.add(new BulkReference("base_iso_code", company.getBase_cur_code()));
				
				if(userType.equals("02")){
					referenceSet.add(new BulkReference("bank_abbv_name", "*"));
				}
				else {
					referenceSet.add(new BulkReference("bank_abbv_name",
						user.getCompany_abbv_name()));
				}
				boolean exists = rate.retrieveFromDB(referenceSet);
				if (!exists)
				{
					rate = new Rate();
				}
			} catch (Exception e) {
				rate = new Rate();
			}

			// A currency quoted against itself gets mid, buy and sell rates of 1 and paty_val 1
			// whatever was stored: if the company's base currency code equals featureid, the XML
			// shows 1 for each instead of the fetched values.
			if (company.getBase_cur_code()
					.equals(featureId)) {
				rate.setMid_tt_rate(new DecimalField(new BigDecimal(1)));
				rate.setBuy_tt_rate(new DecimalField(new BigDecimal(1)));
				rate.setSell_tt_rate(new DecimalField(new BigDecimal(1)));
				rate.setPaty_val(new IntegerField(1));
			}
			xmlString.append("<?xml version=\"1.0\"?>");
			xmlString.append("<static_rate>");
			xmlString.append("<currency>");
			xmlString.append(currency.toXML(language));
			xmlString.append("</currency>");
			xmlString.append("<pivot_currency>");
			xmlString.append(baseCurrency.toXML(language));
			xmlString.append("</pivot_currency>");
			xmlString.append("<rate>");
			xmlString.append(rate.toXML(language));
			xmlString.append("</rate>");
			xmlString.append("</static_rate>");

			// No transaction is involved on this screen, so the menu items are built with null
			// type and status codes.
			Map dic = new HashMap();
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", "RATE_MAINTENANCE_MC");
			dic.put("rundata", data);
			MakerCheckerTools.setMCMenuItems("DISPLAY",makerCheckerEnabled, null ,null,dic);
			// The bank key is replaced with the user's company for the audit context only; the
			// Rate is not saved.
			rate.getBank_abbv_name().setValue(user.getCompany_abbv_name());
			com.oblatro.portal.common.services.Audit.updateContext(data, rate);
			// Unlike the check screen, the token here is built from the run data alone.
			dic.put("token", com.oblatro.portal.common.tools.SecurityUtils
					.generateSecurityToken(data));
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlString.toString())), PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_SY_RATE_URL), dic);
			return new ElementContainer(new ClearElement(content));
		} catch (UnknownCurrencyException uce) {
			return new GTPException(data, "Open Rate", uce).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		} catch (Exception e) {
			// The XML built so far, or ?? when nothing was appended yet, is added to the error
			// context to show how far rendering got.
			String context = xmlString.length() == 0 ? "??" : xmlString.toString();
			return new GTPException(data, "Open Rate, " + context, e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}
	}
	/**
	 * Returns the later of the maker and checker timestamps as epoch milliseconds, counting a null
	 * timestamp as 0. Example: maker 1000 and checker null gives 1000; maker 1000 and checker 5000
	 * gives 5000; both null gives 0. checkRateMC and modifyReturnedRateMC pass the result to the
	 * stylesheet as processdttm.
	 */
	private long getPorcessDTTM(RateTnx ratetnx){
		Date  makerDTTM = ratetnx.getMaker_dttm().getValue();
		Date  checkerDTTM =ratetnx.getChecker_dttm().getValue();
		long makerDTTMLong = makerDTTM == null ? 0 : makerDTTM.getTime();
		long checkerDTTMLong = checkerDTTM== null ? 0 : checkerDTTM.getTime();
		long processDTTM = makerDTTMLong > checkerDTTMLong ? makerDTTMLong : checkerDTTMLong;
		return processDTTM;
	}

	/**
	 * modify the current rate.
	 * @param data the run data
	 * @return the document for the stylesheet transformation
	 */
	public ElementContainer ModifyRateMC(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		final String featureId = data.getParameters().getString("featureid");
		final String operation = data.getParameters().getString("operation");
		// Unlike the other screens, option is taken from the request and passed to the stylesheet
		// as received.
		final String option = data.getParameters().getString("option");
		String bankabbvName = user.getCompanyType().equals("02") ? "*" : user.getCompany_abbv_name();
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", featureId);

		// Only featureid is required; this screen starts from the master rate, so no transaction
		// id is read.
		if (featureId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			
		}

		StringBuilder xmlString = new StringBuilder();
		try {
			GTPCompany company;
			try {
				String companyName = user.getCompany_abbv_name();
				company = GTPSecurity.getCompany(companyName);
			} catch (Exception e) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language,
								"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			Currency currency;
			Currency baseCurrency;
			// Currency lookup failures are caught here and reported as
			// ERROR_ACTION_TRANSACTION_NOT_FOUND, so they do not reach the
			// UnknownCurrencyException handler at the end of the method.
			try {
				currency = CurrencyData.getCurrency(featureId, bankabbvName);
				baseCurrency = CurrencyData.getCurrency(company
						.getBase_cur_code(), bankabbvName);
					} catch (Exception e) {
						MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
						return new ElementContainer(new ClearElement(MessageFormat.format(
								Localization.getGTPString(language,
										"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
					}
			Rate rate;
						// Master rate lookup keyed by bank key, currency and company base
						// currency; a missing row and any lookup error both leave a new Rate to
						// render.
						try {
							rate = new Rate();
							BulkReferencesSet referenceSet = new BulkReferencesSet();
							referenceSet.add(new BulkReference("bank_abbv_name", bankabbvName));
							referenceSet.add(new BulkReference("iso_code", featureId));
							referenceSet.add(new BulkReference("base_iso_code", company.getBase_cur_code()));
							boolean exists = rate.retrieveFromDB(referenceSet);
							if(!exists)
							{
								rate = new Rate();
							}
							
						} catch (Exception e) {
							rate = new Rate();
						}
			
			// Besides the fragments the display screen sends, this XML carries the bank key and
			// the base ISO code as plain text elements ahead of the currency fragments.
			xmlString.append("<?xml version=\"1.0\"?>");
			xmlString.append("<static_rate>");
			xmlString.append("<bank_abbv_name>");
			xmlString.append(bankabbvName);
			xmlString.append("</bank_abbv_name>");
			xmlString.append("<base_iso_code>");
			xmlString.append(company.getBase_cur_code());
			xmlString.append("</base_iso_code>");
			xmlString.append("<currency>");
			xmlString.append(currency.toXML(language));
			xmlString.append("</currency>");
			xmlString.append("<pivot_currency>");
			xmlString.append(baseCurrency.toXML(language));
			xmlString.append("</pivot_currency>");
			xmlString.append("<rate>");
			xmlString.append(rate.toXML(language));
			xmlString.append("</rate>");
			xmlString.append("</static_rate>");
			Map dic = new HashMap();
				dic.put(NEXTSCREEN, data.getScreen());
				dic.put("rundata", data);
			// The stylesheet receives draftMode EXISTING and the MODIFY menu items; no processdttm
			// is sent because no pending transaction is loaded.
			dic.put(DRAFT_MODE, "EXISTING");
				dic.put("option", option);
			MakerCheckerTools.setMCMenuItems("MODIFY",makerCheckerEnabled, null ,null,dic);
			rate.getBank_abbv_name().setValue(user.getCompany_abbv_name());
			com.oblatro.portal.common.services.Audit.updateContext(data, rate);
			dic.put("token", com.oblatro.portal.common.tools.SecurityUtils
					.generateSecurityToken(data));
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlString.toString())), PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_SY_RATE_URL), dic);
			return new ElementContainer(new ClearElement(content));
		} catch (UnknownCurrencyException uce) {
			return new GTPException(data, "Open Rate", uce).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		} catch (Exception e) {
			String context = xmlString.length() == 0 ? "??" : xmlString.toString();
			return new GTPException(data, "Open Rate, " + context, e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * modify started returned rate.
	 * @param data the run data
	 * @return the document for the stylesheet transformation
	 */
	public ElementContainer modifyReturnedRateMC(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		final String currency = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		final String operation = data.getParameters().getString("operation");
		String bankabbvName =user.getCompanyType().equals("02") ? "*" : user.getCompany_abbv_name(); 
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", currency);

		// Both featureid and tnxid are required; otherwise control falls through to FEATURES_KO at
		// the end.
		if (currency != null && tnxId != null) {
			Currency currencydata;
		
			Currency baseCurrency;
			
			// The user's company and both currencies are resolved first; any failure ends with
			// ERROR_ACTION_TRANSACTION_NOT_FOUND before the transaction is read.
			try {
				GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				currencydata = CurrencyData.getCurrency(currency, bankabbvName);
				baseCurrency = CurrencyData.getCurrency(company.getBase_cur_code(), bankabbvName);
				} catch (Exception e) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization
							.getGTPString(language,	"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			} 

			StringBuilder xmlString = new StringBuilder();
			try {
				RateTnx rateTnx = new RateTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("iso_code", currency));
				referenceSet.add(new BulkReference("bank_abbv_name", bankabbvName));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				rateTnx.retrieveFromDB(referenceSet);
				// The transaction is read with the same keys a second time; only this second
				// call's result decides whether it exists.
				boolean exists = rateTnx.retrieveFromDB(referenceSet);
				if (!exists)
				{
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(
							Localization.getGTPString(language,
									"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
				// The company is loaded again for its base ISO code and abbreviation; a
				// GTPException here gives the not-found message without formatting it with the
				// currency.
				GTPCompany company;
				try {
					String companyName = user.getCompany_abbv_name();
					company = GTPSecurity.getCompany(companyName);
				} catch (GTPException e) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND")));
				}

				String tnxStatCode = rateTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = rateTnx.getTnx_type_code().getValue();
				Integer makerId = rateTnx.getMaker_id().getValue();
				Integer checkerId = rateTnx.getChecker_id().getValue();
				// Same state, same-user and same-company checks as in the approve and check paths,
				// in the same order.
				if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}
				try {
					if(MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)){
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
				}
				
				//check if maker and checker companies are same
				try {
					if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language,
								"MAKER_CHECKER_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}
				xmlString.append("<?xml version=\"1.0\"?>");
				xmlString.append("<static_rate>");
				xmlString.append("<bank_abbv_name>");
				xmlString.append(bankabbvName);
				xmlString.append("</bank_abbv_name>");
				xmlString.append("<base_iso_code>");
				xmlString.append(company.getBase_cur_code());
				xmlString.append("</base_iso_code>");
				xmlString.append("<currency>");
				xmlString.append(currencydata.toXML(language));
				xmlString.append("</currency>");
				xmlString.append("<pivot_currency>");
				xmlString.append(baseCurrency.toXML(language));
				xmlString.append("</pivot_currency>");
				xmlString.append("<rate>");
				xmlString.append(rateTnx.toXML(language));
				xmlString.append("</rate>");
				xmlString.append("</static_rate>");
				// The MODIFY_RETURN screen also receives modifyMode Y and the company
				// abbreviation, and processdttm carries the latest maker or checker time of the
				// returned transaction.
				Map dic = new HashMap();

				dic.put("rundata", data);
				dic.put(NEXTSCREEN, data.getScreen());
				dic.put("option", "RATE_MAINTENANCE_MC");
				dic.put(COMPANY, company.getAbbv_name());
				dic.put("modifyMode", "Y");
				MakerCheckerTools.setMCMenuItems("MODIFY_RETURN",makerCheckerEnabled, tnxTypeCode ,tnxStatCode,dic);
				dic.put("token", com.oblatro.portal.common.tools.SecurityUtils.generateSecurityToken(user
						.getCompany_abbv_name()
						+ user.getIdAsString(), data));
				
				dic.put("processdttm",getPorcessDTTM(rateTnx));
				
				final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlString.toString())), PortalResources
								.getResource(URLAliasesResourceProvider.STYLESHEET_SY_RATE_URL), dic);
				// The audit context is updated after rendering with the user's company as bank
				// key; nothing is written to the database here.
				rateTnx.getBank_abbv_name().setValue(user.getCompany_abbv_name());
				com.oblatro.portal.common.services.Audit.updateContext(data, rateTnx);
				return new ElementContainer(new ClearElement(content));
			} catch (Exception e) {
				return new GTPException(data, "Modify Returned Rate", e).toECS(language,
						"FEATURES_ACTION_KO", args);
			}
		}
		MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	}

	/**
	 * returns or rejects a pending rate transaction.
	 * @param data the run data
	 * @return the document to be shown after the operation is terminated
	 */
	public ElementContainer revertRateMC(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		data.getParameters().getString("option");
		final String operation = data.getParameters().getString("operation");
		final String rateName = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		String bankabbvName =user.getCompanyType().equals("02") ? "*" : user.getCompany_abbv_name(); 
		Object[] args =MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", rateName);

		// Only featureid is checked; tnxid is passed into the lookup as received, and the lookup
		// then decides whether a transaction matches.
		if (rateName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		try {
			RateTnx rateTnx = new RateTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("iso_code", rateName));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			referenceSet.add(new BulkReference("bank_abbv_name", bankabbvName));
			// The transaction is located with the same three keys as in approveRateMC.
			boolean exists = rateTnx.retrieveFromDB(referenceSet);
			if (!exists)
			{
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language,
								"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			
			String tnxStatCode = rateTnx.getTnx_stat_code().getValue();
			String tnxTypeCode = rateTnx.getTnx_type_code().getValue();
			Integer makerId = rateTnx.getMaker_id().getValue();
			Integer checkerId = rateTnx.getChecker_id().getValue();
			// The same state, same-user and same-company checks as in approveRateMC guard both the
			// return and the reject outcome.
			if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			try {
				if(MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)){
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve Role", exception).toECS(language, "FEATURES_KO");
			}
			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language,
							"MAKER_CHECKER_SAME_COMPANY_KO")));						}
			} catch (GTPException e) {
				return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
			}
			// The current user and the current time are recorded as checker on both the return and
			// the reject path.
			rateTnx.getChecker_id().setValue(user.getId());
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			rateTnx.getChecker_dttm().setValue(time);
			
			// To identify the return operation
			if (operation.equals("RETURN_FEATURES")) {
				rateTnx.getTnx_stat_code().setValue("54");
				String xmlDocument = data.getParameters().getString("transactiondata", null);
				RateFileTnx ratefiletnx = new RateFileTnx(xmlDocument, language);
				rateTnx.getReturn_comments().setValue(ratefiletnx.getRateTnx().getReturn_comments().getValue());
			} else {
				rateTnx.getTnx_stat_code().setValue("52");
			
			}
			// Only the transaction row is written on this path; the master rate is not touched.
			PoolBrokerService.beginTransaction();
			rateTnx.saveIntoDB();
			PoolBrokerService.commitTransaction();
			// Message arguments are rebuilt with the same values they had at the start.
			args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", rateName);	
			
			rateTnx.getBank_abbv_name().setValue(user.getCompany_abbv_name());
			com.oblatro.portal.common.services.Audit.updateContext(data, rateTnx);
		} catch (Exception e) {
			// As in approveRateMC, rollback is attempted even when the failure came before
			// beginTransaction, and a failing rollback does not replace the reported error.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Error while approving Rate", e).toECS(language,
					"FEATURES_ACTION_KO", args);
		}
		// The success message is built after the try block, so it is reached only once the commit
		// and the audit update have both completed.
		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"),args)));
	}

	/**
	 * performs the save operation.
	 * @param data the run data
	 * @return the document to be shown after the operation is terminated
	 */
	public ElementContainer saveRateMC(final RunData data) {
		LOG.info("Entered  saveRateMC ");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String currency = data.getParameters().getString("featureid", null);
		String bankabbvName =user.getCompanyType().equals("02") ? "*" : user.getCompany_abbv_name(); 
		// Arguments are built without the currency; their first element is later overwritten with
		// the localized FEATURES_RATE label.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", null);
		
		String xmlDocument = data.getParameters().getString("transactiondata", null);
		// Both transactiondata and featureid are required, but featureid is only tested for null;
		// the rate's own fields come from the posted XML.
		if (xmlDocument != null && currency != null) {
			if (LOG.isDebugEnabled()) LOG.debug("xml document " + xmlDocument);
			boolean isMakerChecker = makerCheckerEnabled;
			try {
				// Without maker-checker the posted rate is written straight to the master table;
				// with it, a pending transaction is created instead.
				if (!isMakerChecker) 
				{
					try {
						RateFile ratefile = new RateFile(xmlDocument, language);
						Rate rate = ratefile.getRate();

						// When the XML carries no base ISO code, the pivot currency is used with
						// euro_in_currency N and euro_rate 0. This path looks the pivot up with a
						// null bank, while the maker-checker path passes the bank key.
						if (rate.getBase_iso_code() == null
								|| rate.getBase_iso_code().getValue() == null
								|| rate.getBase_iso_code().getValue().length() == 0) {
							Currency pivotCurrency = CurrencyData.getPivotCurrency(null);
							rate.getBase_iso_code().setValue(pivotCurrency.getIso_code().getValue());
							rate.getEuro_in_currency().setValue("N");
							rate.getEuro_rate().setValue(BigDecimal.ZERO);
						}
						// The master rate is saved and committed first; CurrencyData.updateRate
						// runs only once the commit has succeeded.
						PoolBrokerService.beginTransaction();
						ratefile.save();
						PoolBrokerService.commitTransaction();
						CurrencyData.updateRate(rate, bankabbvName);
						rate.getBank_abbv_name().setValue(user.getCompany_abbv_name());
						com.oblatro.portal.common.services.Audit.updateContext(data, rate,"Y",true);
						// This path returns its own GTPMessage and never reaches the success
						// message built at the end of the method.
						return new GTPMessage(language, "ACTION_SUBMIT_STATIC_DATA_SUCCESSFUL", null);
					} catch (UnknownCurrencyException uce) {
						return new GTPException(data, "Bank System Features, Pivot Currency not found",uce).toECS(
								language, "ERROR_MSG_SAVERATE_SAVE", null);
					} catch (GTPException gtpException) {
						return gtpException.toECS(language, "ERROR_MSG_RATE_SAVE", null);
					}
				} 			
				// On the maker-checker path the same XML is parsed as a rate transaction rather
				// than as a master rate, with the same pivot currency defaulting.
				RateFileTnx rateFileTnx = new RateFileTnx(xmlDocument, language);
				RateTnx rateTnx = rateFileTnx.getRateTnx();

				if (rateTnx.getBase_iso_code() == null
						|| rateTnx.getBase_iso_code().getValue() == null
						|| rateTnx.getBase_iso_code().getValue().length() == 0) {
					Currency pivotCurrency = CurrencyData.getPivotCurrency(bankabbvName);
					rateTnx.getBase_iso_code().setValue(pivotCurrency.getIso_code().getValue());
					rateTnx.getEuro_in_currency().setValue("N");
					rateTnx.getEuro_rate().setValue(BigDecimal.ZERO);
				}
				// The new transaction gets this user as maker, type code 02, a status chosen by
				// setStatusCodeForOperation from the operation, a freshly generated transaction
				// id, the current time as maker time and the fixed branch code 00001.
				rateTnx.getMaker_id().setValue(user.getId());
				rateTnx.getTnx_type_code().setValue("02");
				MakerCheckerTools.setStatusCodeForOperation(operation, rateTnx);
				rateTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				rateTnx.getMaker_dttm().setValue(time);
				rateTnx.getBrch_code().setValue("00001");
				
				PoolBrokerService.beginTransaction();
				// The whole rate file transaction is saved and committed in one database
				// transaction; the audit context is updated only after the commit.
				rateFileTnx.save();
				PoolBrokerService.commitTransaction();	
				rateTnx.getBank_abbv_name().setValue(user.getCompany_abbv_name());
				com.oblatro.portal.common.services.Audit.updateContext(data, rateTnx,"Y",true);

			} catch (GTPBusinessValidationException e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, e.getMessageKey()),args)));
			} catch (Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Error while saving rate", e).toECS(language,
						"FEATURES_ACTION_KO", args);
			}
			
			final ElementContainer root = new ElementContainer();
			// args[0] is replaced by the localized FEATURES_RATE label, which relies on
			// getLocalizationArguments returning at least one element.
			args[0]=Localization.getGTPString(language,"FEATURES_RATE");
			// Only the maker-checker path reaches this point, since the other path returns in
			// every case, so isMakerChecker is true here and the message key depends on the
			// operation.
			String successMessage = MakerCheckerTools.getSuccessMessage(operation,isMakerChecker);
			root.addElement(MessageFormat.format(Localization.getGTPString(language,successMessage), args));
			root.addElement(new BR());
			
			// The root container holding the message and a line break is rendered to a string and
			// wrapped in a ClearElement.
			return new ElementContainer(new ClearElement(root.toString()));
		}
		// Reached when transactiondata or featureid is missing.
		MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	}
		
	/**
	 * performs the save of a returned rate transaction.
	 * @param data the run data
	 * @return the document to be shown after the operation is terminated
	 */
	public ElementContainer saveReturnedRateMC(final RunData data) {
		LOG.info("Entered Save returned rate MC");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		String bankabbvName =user.getCompanyType().equals("02") ? "*" : user.getCompany_abbv_name();
		String xmlString = data.getParameters().getString("transactiondata", null);
		final String currency = data.getParameters().getString("featureid", null);
		final String tnxId = data.getParameters().getString("tnxid", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", currency);

		// featureid, tnxid and transactiondata are all required; otherwise control falls through
		// to FEATURES_KO.
		if (currency != null && tnxId != null && xmlString != null) {
			try {
				// The edited values arrive in the posted XML as a new transaction, while the
				// returned transaction is loaded separately as existingrateTnx.
				RateFileTnx rateFileTnx = new RateFileTnx(xmlString, language);
				RateTnx rateTnx = rateFileTnx.getRateTnx();
				RateFileTnx existingrateFileTnx = new RateFileTnx();
				RateTnx existingrateTnx = new RateTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("iso_code", currency));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				referenceSet.add(new BulkReference("bank_abbv_name", bankabbvName));
				existingrateTnx.retrieveFromDB(referenceSet);
				existingrateFileTnx.setRateTnx(existingrateTnx);
				// retrieveFromDB is called a second time on the existing transaction, and only
				// this result is tested.
				boolean exists = existingrateTnx.retrieveFromDB(referenceSet);
				if (!exists)
				{
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(
							Localization.getGTPString(language,
									"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
				String tnxStatCode = existingrateTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = existingrateTnx.getTnx_type_code().getValue();
				Integer makerId = existingrateTnx.getMaker_id().getValue();
				// Validity is judged on the stored transaction's codes, not on anything in the
				// posted XML.
				if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}
				try {
					// isAlreadyModified receives the stored maker and checker times together with
					// the request; when it returns true the save is refused with
					// ERROR_ACTION_CONCURRENT_MODIFICATION, and a GTPException from it gives
					// FEATURES_KO.
					if(MakerCheckerTools.isAlreadyModified(data, existingrateTnx.getMaker_dttm().getValue(), existingrateTnx.getChecker_dttm().getValue()))
					{
						MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
					}
				} catch (GTPException e) {
					return new GTPException(data, "Save Customer User Account", e).toECS(language, "FEATURES_KO");
				}
				try {
					// The stored maker must pass isFeatureLockedBySameCompany for the current
					// user; otherwise MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO is shown.
					if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {
						MakerCheckerTools.LogException(getClass(), "FEATURES_BELONG_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language,
								"MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}
				// The new transaction keeps the existing type code but gets a new id, this user as
				// maker, the current time and a status derived from the operation.
				rateTnx.getMaker_id().setValue(user.getId());
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				rateTnx.getMaker_dttm().setValue(time);
				rateTnx.getTnx_type_code().setValue(existingrateTnx.getTnx_type_code().getValue());
				rateTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				MakerCheckerTools.setStatusCodeForOperation(operation, rateTnx);
				// The returned transaction is closed out by its current status: 02 becomes 56 and
				// is then handled by deletePrevious, any other status becomes 55 and the row is
				// updated. Example: an existing status 54 leads to 55 and saveIntoDB.
				if ("02".equals(existingrateTnx.getTnx_stat_code().getValue())) {
					existingrateTnx.getTnx_stat_code().setValue("56");
				} else {
					existingrateTnx.getTnx_stat_code().setValue("55");
				}
				// The current user and the same time are also stamped on the old transaction as
				// checker.
				existingrateTnx.getChecker_id().setValue(user.getId());
				existingrateTnx.getChecker_dttm().setValue(time);
				// The old transaction's update and the new transaction's save share one database
				// transaction, so a failure in either rolls back both.
				PoolBrokerService.beginTransaction();
				if (existingrateTnx.getTnx_stat_code().getValue().equals("56")) {
					existingrateTnx.deletePrevious();
				} else {
					existingrateTnx.saveIntoDB();
				}
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_RATE", null);
				rateTnx.getBrch_code().setValue("00001");
				rateTnx.saveIntoDB();
				rateTnx.getBank_abbv_name().setValue(user.getCompany_abbv_name());
				// The audit context is updated before the commit, unlike in the other methods, so
				// an audit failure here also rolls the save back.
				com.oblatro.portal.common.services.Audit.updateContext(data, rateTnx,"Y",true);
				PoolBrokerService.commitTransaction();
				// The success key comes from the operation and the instance's maker-checker
				// setting, and is formatted with arguments that no longer name the currency.
				String successMessage = MakerCheckerTools.getSuccessMessage(operation,makerCheckerEnabled);
				LOG.info("Exiting Save returned BSFRateMCPortlet");
			
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,successMessage),args)));
			}  catch (GTPBusinessValidationException e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, e.getMessageKey()),args)));
			
			}catch (Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Save Returned Rate", e).toECS(language,
						"FEATURES_ACTION_KO", args);
			}
		}
		MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	}
}
