/*
 * Drives the maker-checker life cycle of a customer's beneficiary upload record for a bank user:
 * building the entry form, saving new or returned submissions, displaying, checking, approving,
 * returning or rejecting, and deleting. Each action reads request parameters from RunData and
 * loads a master BeneficiaryUpload or a pending BeneficiaryUploadTnx keyed by bene_upload_id and
 * tnx_id. It then gates on existence and company context, on operation validity for the stored
 * status and type codes, on maker/checker rules and on optional reauthentication. Screens come
 * from one XSLT stylesheet fed an XML string and a parameter map, while actions return a localized
 * message. The makerCheckerEnabled field chooses between staged and direct writes.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.BeneficiaryUploadUtils;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.incoming.BeneficiaryFileUploadHolder;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUpload;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFile;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFileTnx;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public action takes the request's RunData and returns an ECS container holding either
 * rendered HTML or a localized message. The only per-instance state is makerCheckerEnabled.
 * getFailedReauthenticationContentForStaticData comes from ActionPortlet.
 */
public class BSFCustomerBeneficiaryUploadPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory
			.getLogger(BSFCustomerBeneficiaryUploadPortlet.class);

	/**
	 * Stylesheet parameter carrying the abbreviated name of the company being worked on. The add
	 * form fills it from the company request parameter, and the check screen fills it from the
	 * transaction's company, not from the logged-in user's company.
	 */
	private static final String OVERRIDE_COMPANY_ABBV_NAME = "override_company_abbv_name";

	/* Common features */
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	protected static final String MAKER_CHECKER_STATE = "makerCheckerState";
	protected static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";
	protected static final String CHECKER_RETURN_COMMENTS_MODE = "checkerReturnCommentsMode";
	protected static final String ALLOW_RETURN_ACTION = "allowReturnAction";

	/**
	 * Evaluated once, when the portlet instance is constructed. It picks staged writes (a
	 * transaction row awaiting a checker) or direct writes to the master record in save and
	 * delete, chooses the success message, and is passed to the stylesheet and menu helpers.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity
			.isMakerCheckerEnabled();
	
	/**
	 * Message attached to the GTPException raised when the attachment named in a submitted XML
	 * document fails isAttachmentValidForBeneFileUploaded in saveCustomerBeneficiaryMC.
	 */
	private static final String TECHNICAL_ERROR_WHILE_SAVING_NEW_BENEFICIARY_FILE_UPLOAD = "Technical Error while saving new Beneficiary File Upload";
	/**
	 * Stylesheet parameter key holding the current screen name from RunData, set by every
	 * rendering path in this class.
	 */
	private static final String NEXTSCREEN = "nextscreen";
	/**
	 * Stylesheet parameter key for the relative download link that getUploadedFileLink builds from
	 * a record's attachment id.
	 */
	private static final String UPLOAD_FILE_URL = "upload-file-url";
	/**
	 * Request parameter naming the customer company. Add and save resolve it as an abbreviated
	 * name, approve and saveReturned only require it to be present, and check and modify reuse the
	 * key to pass the company name to the stylesheet.
	 */
	private static final String COMPANY = "company";

	/**
	 * Method addCustomerBeneficiaryMC
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */

	public ElementContainer addCustomerBeneficiaryMC(RunData data) {
		// Builds the blank entry form for one customer company. Every failure before the transform
		// returns an error container rather than a partial form.
		LOG.info("Entered addCustomerBeneficiaryMC");
		GTPUser user = ((GTPUser) (data.getUser()));
		String language = user.getLanguage();
		GTPCompany bank = null;
		Object[] args = { Localization.getGTPString(language,
				"FEATURES_BENEFICIARY_UPLOAD") };
		// Without the company parameter there is nothing to scope the form to, so the method stops
		// with FEATURES_IDENTIFY_KO before any lookup.
		String companyName = data.getParameters().getString(COMPANY, null);
		if (companyName == null) {
			return (new GTPException(data, "Add Customer Beneficiary Account"))
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		GTPCompany newUserCompany = null;
		try {
			// The lookup is restricted to customer counterparty types. Any exception from it is
			// reported with the same FEATURES_IDENTIFY_KO key as a missing parameter.
			newUserCompany = GTPSecurity.getCompany(companyName,
					DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		} catch (Exception e) {
			return (new GTPException(data, "Add Customer Beneficiary Account", e))
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// The requested company must exist and be owned by the user's own company. For example, a
		// user of company 7 may open a customer whose owner_id is 7; a customer owned by 9 gets
		// FEATURES_BELONG_KO.
		if (newUserCompany == null
				|| (user.getCompanyId() != newUserCompany.getOwner_id()
						.intValue())) {
			return (new GTPException(data, new StringBuilder(
					"Add Customer Beneficiary Account").append(companyName)
					.append(".").toString())).toECS(language,
					"FEATURES_BELONG_KO", args);
		}


		// Entities of the target company are used only to emit entity_size and, when there is
		// exactly one, that entity's abbreviated name.
		List entitiesList = null;
		try {
			entitiesList = Entity
					.retrieveFromCompany(newUserCompany.getIdAsString());
		} catch (GTPException e) {
			return (new GTPException(data, new StringBuilder(
					"Error while fetching entities for company")
					.append(companyName).append(".").toString(), e))
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		// A failure while loading the user's owning company is logged and stops building the
		// page with an error.
		try {
			// The bank written into the XML is resolved from the owner of the user's own company,
			// not from the requested customer, so bank_id and bank_abbv_name describe the user's
			// side.
			GTPCompany customer = GTPSecurity.getCompany(user
					.getCompany_abbv_name());
			bank = Utils.retrieveCompanyData(customer.getOwner_id().intValue());
		} catch (GTPException e1) {
			GTPException.log("Exception while retreiving company data", e1);
			return (new GTPException(data,
					"Exception while retreiving company data", e1))
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		StringBuilder xmlResult = new StringBuilder();
		String xmlBuffer = "";
		try {
			// A failure here is only logged. xmlBuffer stays empty and the form still renders
			// without the product type block, unlike the postal code step below, which aborts.
			xmlBuffer = BeneficiaryUploadUtils.populateProductType(data);
		} catch (GTPException e1) {
			GTPException.log("Exception while retreiving product type ", e1);
		}

		// The beneficiary_upload document assembled below is the sole XML input of the stylesheet.
		// Its children carry the customer's id and abbreviated name, the bank's id and abbreviated
		// name, the customer's full XML and type, and the option name.
		xmlResult.append("<beneficiary_upload>");
		xmlResult.append(new StringBuilder().append("<company_id>")
				.append(newUserCompany.getIdAsString()).append("</company_id>")
				.toString());
		// Branch code is the constant 00001, the same value saveCustomerBeneficiaryMC writes onto
		// stored records.
		xmlResult.append("<brch_code>").append("00001").append("</brch_code>");
		xmlResult.append(
				new StringBuilder().append("<customer_abbv_name>")
						.append(newUserCompany.getAbbv_name()).append(
								"</customer_abbv_name>").toString()).append(
				new StringBuilder().append("<bank_id>")
						.append(bank.getIdAsInt()).append("</bank_id>")
						.toString());
		xmlResult.append(
				new StringBuilder().append("<bank_abbv_name>")
						.append(bank.getAbbv_name()).append("</bank_abbv_name>")
						.toString()).append(
				new StringBuilder().append("<static_company>")
						.append(newUserCompany.toXML(language))
						.append("</static_company>").toString());

		xmlResult.append(new StringBuilder().append("<company_type>").append(
				newUserCompany.getType()).append("</company_type>").toString());
		xmlResult.append(xmlBuffer);
		xmlResult.append("<option>").append(
				"CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC").append(
				"</option>");
		// When the entity list is null, neither entity_size nor entity is written. With two or
		// more entities only the count is emitted.
		if (entitiesList != null) {
			xmlResult.append(
					new StringBuilder().append("<entity_size>").append(
							entitiesList.size()).append("</entity_size>")
							.toString());
			if (entitiesList.size() == 1) {
				Entity entity = (Entity) entitiesList.get(0);
				if (entity != null) {
					xmlResult
							.append(
									new StringBuilder().append("<entity>")
											.append(entity.getAbbv_name())
											.append("</entity>").toString());
				}
			}
		}
		Utils utils = new Utils();
		try {
			// The postal code lengths fragment is appended as returned. Unlike the product type
			// block, a failure here returns an error page.
			xmlResult.append(utils.getPostalCodesLength(true));
		} catch (GTPException e) {
			return (new GTPException(data,
					"Error while fetching postal codes length", e)).toECS(
					language, "ERROR_MSG_GLOGAL_FORM");
		}
		// New records are presented as active by default.
		xmlResult.append("<active_flag>Y</active_flag>");

		xmlResult.append("</beneficiary_upload>");
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder().append("xml document : ").append(
					xmlResult).toString());
		}

		// Raw map of stylesheet parameters. Values mix strings, the RunData itself and a Boolean,
		// so it stays untyped.
		Map dic = new HashMap();
		dic.put(NEXTSCREEN, data.getScreen());
		dic.put("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
		dic.put("rundata", data);
		// The instance flag is passed as a Boolean so the stylesheet can switch between
		// maker-checker and direct presentation.
		dic.put(IS_MAKER_CHECKER_MODE, Boolean.valueOf(makerCheckerEnabled));
		dic.put("hideMasterViewLink", "true");
		// The company named in the request is forwarded so the form works on that customer rather
		// than on the user's own company.
		dic.put(OVERRIDE_COMPANY_ABBV_NAME, companyName);

		try {
			// The security token is seeded with the user's company abbreviated name followed by
			// the user id string, for example ABC plus 42 gives ABC42. The other screens of this
			// class use the same seed.
			dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder().append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data));
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			// Token, languages document and client-side encryption keys share one try block, so a
			// failure in any of them returns ERROR_MSG_GLOGAL_FORM without rendering.
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		} catch (GTPException e) {
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		// The audit entry is written before the transform, so it is recorded even if rendering
		// then fails.
		Audit.audit(data, "Y");

		LOG.info("Building content and exiting addCustomerBeneficiaryMC");
		String content;
		try {
			// Transaction crypto parameters are added to the same map right before the transform.
			// A failure here is reported the same way as a transform failure.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			content = ((XSLTService) TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(new StringReader(
					xmlResult.toString())), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL),
					dic);
		} catch (Exception e) {
			// The assembled XML is appended to the exception message so the logged error shows the
			// exact document that failed to render.
			String context = (xmlResult.length() == 0) ? "??" : xmlResult
					.toString();
			return (new GTPException(data, new StringBuilder().append(
					"Add Customer Beneficiary Account").append(context)
					.toString(), e)).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		return new ElementContainer(new ClearElement(content));
	}

	/**
	 * Method approveCustomerBeneficiaryUploadMC
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */

	public ElementContainer approveCustomerBeneficiaryUploadMC(RunData data) {
		// Approves a pending upload transaction. featureid, tnxid and company must be present,
		// though company is only checked for null. After the gates, the stored transaction is
		// converted to a master record and stamped with the checker, and the master and
		// transaction rows are written in one DB transaction chosen by type code.
		LOG.info("Entered Approve Customer BeneficiaryMC");
		GTPUser user = ((GTPUser) (data.getUser()));
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation");
		String beneuploadId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		String companyId = data.getParameters().getString(COMPANY, null);
		BeneficiaryFileUploadHolder beneficiaryUploadholder = new BeneficiaryFileUploadHolder();
		// Arguments are first built with the upload id for error messages. After the writes they
		// are rebuilt with a null feature name for the success message.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", beneuploadId);
		if (beneuploadId == null || tnxId == null || companyId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user,
					operation);
			return (new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO"))));
		}
		try {
			BeneficiaryUploadTnx beneficiaryaccountTnx = new BeneficiaryUploadTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("bene_upload_id", beneuploadId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			// retrieveFromDB reports whether a row matched both keys. A missing row and a row
			// outside the user's company context give the same not-found message, so the caller
			// cannot tell the two apart.
			boolean exists = beneficiaryaccountTnx.retrieveFromDB(referenceSet);
			if ((!(exists))
					|| (!(GTPSecurityCheck.checkSystemFeaturesContext(
							beneficiaryaccountTnx.getCompany_id()
									.getStringValue(), user)))) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
								operation);
				return (new ElementContainer(
						new ClearElement(
								MessageFormat
										.format(
												Localization
														.getGTPString(
																language,
																"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
												args))));
			}

			String tnxStatCode = beneficiaryaccountTnx.getTnx_stat_code()
					.getValue();
			String tnxTypeCode = beneficiaryaccountTnx.getTnx_type_code()
					.getValue();
			Integer makerId = beneficiaryaccountTnx.getMaker_id().getValue();
			Integer checkerId = beneficiaryaccountTnx.getChecker_id()
					.getValue();
			// The requested operation is validated against the stored status and type codes.
			// Nothing has been written yet, so rejecting here leaves the database untouched.
			if (!(MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode))) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_NOT_IN_VALID_STATE", user,
								operation);
				return (new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"ERROR_ACTION_NOT_IN_VALID_STATE"))));
			}
			// A true result means the maker-checker rule forbids this user acting on the
			// transaction. Any exception from the check, such as an ACL lookup error, becomes
			// FEATURES_KO.
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);

					return (new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_KO"))));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}
			// The second gate requires the maker and checker to satisfy the company rule. A
			// GTPException means one of the two users could not be resolved.
			try {
				if (!(MakerCheckerTools.isMakerCheckerCompanySame(data,
						operation, makerId, checkerId))) {
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return (new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_COMPANY_KO"))));
				}
			} catch (GTPException e) {
				return (new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown"))
						.toECS(language, "FEATURES_KO");
			}
			// When reauthentication is enabled, credentials are verified unless the configured
			// type comes back as 01. The config always sends type code 01, whatever the
			// transaction's actual type.
			if ((GTPSecurityCheck.isReauthenticationEnabled(true))) {
				String reAuthType = GTPSecurityCheck
						.getReAuthType(
								user,
								"submit",
								getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user, GTPSecurity
									.getReAuthCredentials(data,
											beneficiaryaccountTnx), reAuthType);
					// On a failed reauthentication, the check screen for the same transaction is
					// rendered again, with operation CHECK_FEATURES, the master link and the menu
					// items, instead of returning a plain error message.
					if (!authentication.isAuthenticated()) {
						StringBuilder xmlResult = new StringBuilder();
						xmlResult.append(beneficiaryaccountTnx
								.toXML(language));
						if (LOG.isDebugEnabled()) {
							LOG.debug(new StringBuilder().append(
									"xml document : ").append(xmlResult)
									.toString());
						}
						Map dic = new HashMap();
						dic.put("rundata", data);
						dic.put("option",
								"CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
						dic.put(NEXTSCREEN, data.getScreen());
						String masterLink = MakerCheckerTools.getMasterViewLink(
								beneuploadId, null, null, "CUST_BENE_UPLOAD");
						dic.put("master_url", masterLink);
						dic
								.put("operation",
										"CHECK_FEATURES");
						dic.put(
								UPLOAD_FILE_URL,
								getUploadedFileLink(beneficiaryaccountTnx
										.getAttachment_id().getValue()
										.toString()));
						// The menu enabled flag requires both the instance maker-checker flag and
						// dual control being enabled for this user.
						MakerCheckerTools
								.setMCMenuItems(
										"CHECK",
										(makerCheckerEnabled && CSFDualControlCheck
												.isDualControlEnabled(user)),
										tnxTypeCode, tnxStatCode, dic);
						dic.put(
								"token",
								SecurityUtils
										.generateSecurityToken(
												new StringBuilder().append(
														user
																.getCompany_abbv_name())
														.append(
																user
																		.getIdAsString())
														.toString(), data));

						return (ElementContainer) getFailedReauthenticationContentForStaticData(
								data,
								beneficiaryaccountTnx,
								URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL,
								dic, xmlResult);
					}
				}
			} 

			// The master is converted from the stored transaction before the checker fields below
			// are changed, so it reflects the values the maker submitted.
			BeneficiaryUploadFileTnx beneficiaryfiletnx = new BeneficiaryUploadFileTnx();
			beneficiaryfiletnx
					.setBeneficiaryUploadTnx(beneficiaryaccountTnx);
			BeneficiaryUpload beneficiaryupload = beneficiaryfiletnx
					.convertTnxToMaster(beneficiaryaccountTnx);
			Timestamp time = new Timestamp(System.currentTimeMillis());

			// Everything from here to the commit is undone by the rollback in the outer catch if
			// any step throws.
			PoolBrokerService.beginTransaction();

			beneficiaryaccountTnx.getChecker_id().setValue(
					Integer.valueOf(user.getId()));
			// Status 04, the checker id and the timestamps are set on the in-memory transaction
			// and are persisted only by the saveIntoDB calls in the branches below.
			beneficiaryaccountTnx.getTnx_stat_code().setValue("04");
			beneficiaryaccountTnx.getChecker_dttm().setValue(time);
			beneficiaryaccountTnx.getLast_maintenance_date().setValue(time);
			beneficiaryaccountTnx.getLast_maintenance_user().setValue(
					new BigDecimal(user.getId()));
			// The attachment's customer link is updated with the transaction's company inside the
			// DB transaction, so it commits or rolls back together with the record writes.
			Utils.updateAttachmentTableCustomerID(
					beneficiaryaccountTnx.getCompany_id().getStringValue(),
					beneficiaryaccountTnx.getAttachment_id().getStringValue());

			// Type codes 01 and 02 save the converted master and then the transaction, and type 12
			// deletes the master through deletePrevious and then saves the transaction. Any other
			// type code writes neither row, yet the attachment update still commits.
			if ((beneficiaryaccountTnx.getTnx_type_code().getValue().equals("01"))
					|| (beneficiaryaccountTnx.getTnx_type_code().getValue()
							.equals("02"))) {
				beneficiaryupload.saveIntoDB();
				beneficiaryaccountTnx.saveIntoDB();
			} else if (beneficiaryaccountTnx.getTnx_type_code().getValue()
					.equals("12")) {
				beneficiaryupload.deletePrevious();
				beneficiaryaccountTnx.saveIntoDB();
			}

			args = MakerCheckerTools.getLocalizationArguments(language,
					operation, "FEATURES_BENEFICIARY_UPLOAD", null);

			PoolBrokerService.commitTransaction();
			// The holder is published in the template temp storage under __interface_data_source
			// only after the commit succeeds, and only for create or modify types, so a deletion
			// publishes nothing.
			if ((beneficiaryaccountTnx.getTnx_type_code().getValue().equals("01"))
					|| (beneficiaryaccountTnx.getTnx_type_code().getValue()
							.equals("02"))) {
				beneficiaryUploadholder
						.setBeneficiaryUpload(beneficiaryupload);
				data.getTemplateInfo().setTemp("__interface_data_source",
						beneficiaryUploadholder);
			}

			// The audit context is updated after the commit, so a failed write leaves only the
			// error path's audit.
			Audit.updateContext(data, beneficiaryaccountTnx, "Y", true);
			LOG.info("Exiting Approve Customer BeneficiaryMC");

			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization
							.getGTPString(language, "FEATURES_ACTION_OK"),
							args)));

		} catch (Exception e) {
			// The rollback runs even if no transaction was started. A failure of the rollback
			// itself is wrapped but not returned, so the caller sees the original error.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return (new GTPException(data,
					"Error while approving Beneficiary File Upload", e))
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Method checkCustomerBeneficiaryUploadMC
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */

	public ElementContainer checkCustomerBeneficiaryUploadMC(RunData data) {
		// Renders the read-only check screen for a pending transaction. It runs the same gates as
		// approve but writes nothing to the database.
		LOG.info("Entered Check Customer BeneficiaryMC");
		GTPUser user = ((GTPUser) (data.getUser()));
		String language = user.getLanguage();
		String beneUploadId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		String operation = data.getParameters().getString("operation");
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", beneUploadId);
		if (beneUploadId == null || tnxId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user,
					operation);
			return (new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO"))));
		}

		StringBuilder xmlResult = new StringBuilder();
		try {
			BeneficiaryUploadTnx beneficiaryUploadTnx = new BeneficiaryUploadTnx();
			// The attachment list is initialized from the two ids before the row is loaded, so the
			// transaction's XML can include its attachments.
			beneficiaryUploadTnx.initializeListOfAttachments(beneUploadId, tnxId);
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("bene_upload_id", beneUploadId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			boolean exists = beneficiaryUploadTnx.retrieveFromDB(referenceSet);
			if ((!(exists))
					|| (!(GTPSecurityCheck.checkSystemFeaturesContext(
							beneficiaryUploadTnx.getCompany_id()
									.getStringValue(), user)))) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
								operation);
				return (new ElementContainer(
						new ClearElement(
								MessageFormat
										.format(
												Localization
														.getGTPString(
																language,
																"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
												args))));
			}
			GTPCompany company;
			try {
				// A failure to load the transaction's company is reported to the user as a
				// transaction not found.
				company = GTPSecurity.getCompany(beneficiaryUploadTnx
						.getCompany_id().getValue().intValue());
			} catch (GTPException e) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
								operation);
				return (new ElementContainer(
						new ClearElement(
								Localization
										.getGTPString(
												language,
												"ERROR_ACTION_TRANSACTION_NOT_FOUND"))));
			}

			String tnxStatCode = beneficiaryUploadTnx.getTnx_stat_code()
					.getValue();
			String tnxTypeCode = beneficiaryUploadTnx.getTnx_type_code()
					.getValue();
			Integer makerId = beneficiaryUploadTnx.getMaker_id().getValue();
			Integer checkerId = beneficiaryUploadTnx.getChecker_id().getValue();
			if (!(MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode))) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_NOT_IN_VALID_STATE", user,
								operation);
				return (new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"ERROR_ACTION_NOT_IN_VALID_STATE"))));
			}
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);

					return (new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_KO"))));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}
			try {
				if (!(MakerCheckerTools.isMakerCheckerCompanySame(data,
						operation, makerId, checkerId))) {
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return (new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_COMPANY_KO"))));
				}
			} catch (GTPException e) {
				return (new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown"))
						.toECS(language, "FEATURES_KO");
			}

			// The screen XML is the transaction's own serialization. No master record is loaded
			// here.
			xmlResult.append(beneficiaryUploadTnx.toXML(language));

			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append("xml document : ").append(
						xmlResult).toString());
			}

			Map dic = new HashMap();
			dic.put("rundata", data);
			// Both the company key and the override key carry the transaction company's
			// abbreviated name, so the screen stays on that customer.
			dic.put(COMPANY, company.getAbbv_name());
			dic.put("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put(OVERRIDE_COMPANY_ABBV_NAME, company
					.getAbbv_name());
			// The master view link here is built with BANK_CUST_BENE_UPLOAD, whereas the
			// failed-reauthentication pages in approve and revert use CUST_BENE_UPLOAD.
			String masterLink = MakerCheckerTools.getMasterViewLink(
					beneUploadId, null, null, "BANK_CUST_BENE_UPLOAD");
			dic.put("master_url", masterLink);
			dic.put(UPLOAD_FILE_URL,
					getUploadedFileLink(beneficiaryUploadTnx
							.getAttachment_id().getValue()
							.toString()));
			// Here the menu uses the instance flag alone, without the dual control check that
			// approve applies on its failed-reauthentication page.
			MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled,
					tnxTypeCode, tnxStatCode, dic);

			dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder().append(user.getCompany_abbv_name()).append(user.getIdAsString())
					.toString(), data));

			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
					dic, language);

			CryptoUtility.populateTransactionCryptoParams(data, dic);

			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(new StreamSource(
					new StringReader(xmlResult.toString())), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL),
					dic);

			// The audit is recorded only after the transform succeeds, so a rendering error leaves
			// no successful-check entry.
			Audit.updateContext(data, beneficiaryUploadTnx, "Y", true);

			LOG.info("Exiting Check Customer BeneficiaryMC");
			return new ElementContainer(new ClearElement(content));

		} catch (GTPException e) {
			return (new GTPException(data,
					"Check Customer Beneficiary File Upload", e)).toECS(
					language, "FEATURES_ACTION_KO", args);
		} catch (Exception e) {
			return (new GTPException(data,
					"Check Customer Beneficiary File Upload", e)).toECS(
					language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Method deleteCustomerBeneficiaryUploadMC
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */

	public ElementContainer deleteCustomerBeneficiaryUploadMC(RunData data) {
		// Removes a master upload record. With maker-checker on, it stages a deletion: any
		// referenced pending transaction is updated, and a new transaction with type 12 and status
		// 02 is created from the master for a checker, whose approval then deletes the master.
		// With maker-checker off, the master is deleted at once.
		LOG.info("Entered Delete Customer BeneficiaryMC");
		GTPUser user = ((GTPUser) (data.getUser()));
		String language = user.getLanguage();
		String beneUploadId = data.getParameters().getString("featureid", null);
		String operation = data.getParameters().getString("operation");
		String tnxId = data.getParameters().getString("tnxid", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", beneUploadId);
		// The flag stays false throughout this method, so the success message depends only on
		// makerCheckerEnabled.
		boolean pabFlag = false;
		try {
			// Only featureid is mandatory. tnxid is optional and, when present, names a pending
			// transaction to update alongside the deletion.
			if (beneUploadId == null) {
				MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user,
						operation);
				return (new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "FEATURES_KO"))));
			}
			BeneficiaryUpload beneficairyUpload = new BeneficiaryUpload();
			BulkReferencesSet referenceSet = new BulkReferencesSet();			
			referenceSet.add(new BulkReference("bene_upload_id", beneUploadId));
			beneficairyUpload.retrieveFromDB(referenceSet);
			boolean exists = beneficairyUpload.retrieveFromDB(referenceSet);
			if ((!(exists))
					|| (!(GTPSecurityCheck.checkSystemFeaturesContext(
							beneficairyUpload.getCompany_id().getStringValue(),
							user)))) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
								operation);
				return (new ElementContainer(
						new ClearElement(
								MessageFormat
										.format(
												Localization
														.getGTPString(
																language,
																"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
												args))));
			}

			// Unlike the other actions, a failed reauthentication here audits with G and returns
			// the generic failed-reauthentication content instead of re-rendering the record.
			if ((GTPSecurityCheck.isReauthenticationEnabled(true))) {
				String reAuthType = GTPSecurityCheck
						.getReAuthType(
								user,
								"submit",
								getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user, GTPSecurity
									.getReAuthCredentials(data,
											beneficairyUpload), reAuthType);
					if (!authentication.isAuthenticated()) {
						Audit.updateContext(data, beneficairyUpload, "G", true);
						return AuthenticationUtil
								.returnFailedReauthenticationContent(language);
					}
				}
			} 
			BeneficiaryUploadTnx beneficairyUloadTnx;
			// The DB transaction spans both branches below, so the staged or direct deletion and
			// any update of a referenced transaction commit together.
			PoolBrokerService.beginTransaction();
			if (makerCheckerEnabled) {
				Timestamp time = new Timestamp(System.currentTimeMillis());
				String returnComments = null;
				// When a pending transaction is referenced, its status changes from 54 to 55
				// (other statuses stay as they are), it is reassigned to the current user as
				// maker, and its return comments are carried into the new deletion transaction.
				if (tnxId != null) {
					BeneficiaryUploadTnx beneficiaryuploadtnx = new BeneficiaryUploadTnx();
					referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference("bene_upload_id", beneUploadId));
					referenceSet.add(new BulkReference("tnx_id", tnxId));
					beneficiaryuploadtnx.retrieveFromDB(referenceSet);
					exists = beneficiaryuploadtnx.retrieveFromDB(referenceSet);
					if ((!(exists))
							|| (!(GTPSecurityCheck.checkSystemFeaturesContext(
									beneficiaryuploadtnx.getCompany_id()
											.getStringValue(), user)))) {
						// An explicit rollback is required here because this return bypasses the
						// catch block that would otherwise undo the open transaction.
						PoolBrokerService.rollbackTransaction();
						return (new GTPException(data,
								"Missing Customer Beneficiary Account"))
								.toECS(language, "FEATURES_KO");
					}
					
					if ("54".equals(
                            beneficiaryuploadtnx.getTnx_stat_code().getValue())) {
						beneficiaryuploadtnx.getTnx_stat_code().setValue("55");
					}
					beneficiaryuploadtnx.getMaker_id().setValue(
							Integer.valueOf(user.getId()));
					beneficiaryuploadtnx.getMaker_dttm().setValue(time);
					returnComments = beneficiaryuploadtnx.getReturn_comments()
							.getValue();

					args = MakerCheckerTools.getLocalizationArguments(language,
							operation, "FEATURES_BENEFICIARY_UPLOAD", null);

					beneficiaryuploadtnx.saveIntoDB();
				}
				BeneficiaryUploadFileTnx beneficiaryuploadfiletnx = new BeneficiaryUploadFileTnx();
				// The deletion transaction is derived from the master and gets a freshly generated
				// id, the current maker, type 12 and status 02. Its return comments are null when
				// no tnxid was given.
				beneficairyUloadTnx = beneficiaryuploadfiletnx
						.convertMasterToTnx(beneficairyUpload);
				beneficairyUloadTnx.getMaker_id().setValue(
						Integer.valueOf(user.getId()));
				beneficairyUloadTnx.getTnx_id().setValue(
						TransactionIdGenerator.generate());
				beneficairyUloadTnx.getTnx_stat_code().setValue("02");
				beneficairyUloadTnx.getTnx_type_code().setValue("12");
				beneficairyUloadTnx.getMaker_dttm().setValue(time);
				beneficairyUloadTnx.getReturn_comments().setValue(
						returnComments);

				args = MakerCheckerTools.getLocalizationArguments(language,
						operation, "FEATURES_BENEFICIARY_UPLOAD", null);

				beneficairyUloadTnx.saveIntoDB();
			} else {
				// Direct mode deletes the master immediately, and no transaction row is written.
				beneficairyUpload.deletePrevious();
				args = MakerCheckerTools.getLocalizationArguments(language,
						operation, "FEATURES_BENEFICIARY_UPLOAD", null);
			}
			PoolBrokerService.commitTransaction();
			Audit.updateContext(data, beneficairyUpload, "Y", true);
			LOG.info("Exiting Delete Customer BeneficiaryMC");

			// Arguments are rebuilt with a null feature name so the success message does not embed
			// the upload id.
			args = MakerCheckerTools.getLocalizationArguments(language,
					operation, "FEATURES_BENEFICIARY_UPLOAD", null);
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return (new GTPException(data,
					"Error while deleting Beneficiary File Upload", e))
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
		// The message key comes from the operation and whether the change was staged. For example,
		// with maker-checker on, the delete is reported as submitted for checking rather than as
		// done.
		String successMessage = MakerCheckerTools.getSuccessMessage(operation,
				makerCheckerEnabled && !pabFlag);
		return new ElementContainer(new ClearElement(MessageFormat.format(
				Localization.getGTPString(language, successMessage), args)));
	}

	/**
	 * Method displayCustomerBeneficiaryUploadMC
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */

	public ElementContainer displayCustomerBeneficiaryUploadMC(RunData data) {
		// Shows a record read-only in one of two modes. Without tnxid it renders the master
		// record, and with tnxid it renders that transaction after checking that the maker belongs
		// to the viewer's company.
		LOG.info("Entered Display Customer BeneficiaryMC");
		GTPUser user = ((GTPUser) (data.getUser()));
		String language = user.getLanguage();
		String beneUploadId = data.getParameters().getString("featureid", null);
		String operation = data.getParameters().getString("operation");
		String tnxId = data.getParameters().getString("tnxid", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", beneUploadId);
		if (beneUploadId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user,
					operation);
			return (new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO"))));
		}
		StringBuilder xmlResult = new StringBuilder();
		if (tnxId == null) {
			try {				
				BeneficiaryUpload beneUpload = new BeneficiaryUpload();
				BulkReferencesSet referenceSet = new BulkReferencesSet();				
				referenceSet.add(new BulkReference("bene_upload_id", beneUploadId));

				beneUpload.retrieveFromDB(referenceSet);
				boolean exists = beneUpload.retrieveFromDB(referenceSet);
				if ((!(exists))
						|| (!(GTPSecurityCheck.checkSystemFeaturesContext(
								beneUpload.getCompany_id().getStringValue(),
								user)))) {
					MakerCheckerTools
							.LogException(getClass(),
									"ERROR_ACTION_TRANSACTION_NOT_FOUND",
									user, operation);
					return (new ElementContainer(
							new ClearElement(
									MessageFormat
											.format(
													Localization
															.getGTPString(
																	language,
																	"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
													args))));
				}
				xmlResult.append(beneUpload.toXML(language));
				Map dic = new HashMap();
				dic.put("rundata", data);
				dic.put(NEXTSCREEN, data.getScreen());
				dic.put("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
				// The master view link is hidden because the master record itself is what is being
				// shown.
				dic.put("hideMasterViewLink", "true");
				dic.put(
						UPLOAD_FILE_URL,
						getUploadedFileLink(beneUpload
								.getAttachment_id().getValue().toString()));
				// The DISPLAY menu is built without status or type codes, since a master record
				// has neither.
				MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled,
						null, null, dic);

				String content;
				content = ((XSLTService) TurbineServices.getInstance()
						.getService("XSLTService")).transform(new StreamSource(
						new StringReader(xmlResult.toString())),
						PortalResources
								.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL),
						dic);
				// Master views use the short audit form, while transaction views below record the
				// extended Y context.
				Audit.updateContext(data, beneUpload);
				LOG.info("Exiting Display Customer BeneficiaryMC");
				return (new ElementContainer(new ClearElement(content)));
			} catch (Exception e) {
				// The XML is empty when the failure happens before the record is serialized, for
				// example when retrieval throws, and the message then carries ?? instead of the
				// document.
				String context = (xmlResult.length() == 0) ? "??" : xmlResult
						.toString();
				return (new GTPException(data, new StringBuilder().append(
						"Display Customer Beneficiary File Upload").append(
						context).toString(), e)).toECS(language,
						"ERROR_MSG_GLOGAL_FORM");
			}
		} else {
			// Logs which transaction is being viewed before any lookup, so the ids appear in the
			// log even if retrieval fails.
			StringBuilder msg = new StringBuilder();
			msg.append("Viewing transaction record for Beneficiary Upload ID ")
					.append(beneUploadId).append(", Tnx ID ").append(tnxId);
			LOG.info(msg.toString());
			try {
				BeneficiaryUploadTnx beneficiaryUploadTnx = new BeneficiaryUploadTnx();
				// As in the check screen, attachments are initialized before the row is loaded so
				// that the XML includes them.
				beneficiaryUploadTnx.initializeListOfAttachments(beneUploadId, tnxId);
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("bene_upload_id", beneUploadId));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				boolean exists = beneficiaryUploadTnx
						.retrieveFromDB(referenceSet);
				if ((!(exists))
						|| (!(GTPSecurityCheck.checkSystemFeaturesContext(
								beneficiaryUploadTnx.getCompany_id()
										.getStringValue(), user)))) {
					MakerCheckerTools
							.LogException(getClass(),
									"ERROR_ACTION_TRANSACTION_NOT_FOUND",
									user, operation);
					return (new ElementContainer(
							new ClearElement(
									MessageFormat
											.format(
													Localization
															.getGTPString(
																	language,
																	"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
													args))));
				}

				beneficiaryUploadTnx.getTnx_stat_code().getValue();
				beneficiaryUploadTnx.getTnx_type_code().getValue();
				// Only the maker id is used. The viewer must belong to the same company as the
				// user who made the transaction.
				Integer makerId = beneficiaryUploadTnx.getMaker_id().getValue();
				beneficiaryUploadTnx.getChecker_id().getValue();
				
				try {
					GTPUser maker = Utils.retrieveUserData(makerId);
					// Unlike check and approve, this compares company ids directly instead of
					// calling the MakerCheckerTools helper. A mismatch gives
					// MAKER_CHECKER_SAME_COMPANY_KO, and an unknown maker gives FEATURES_KO.
					if (user.getCompanyId() != maker.getCompanyId()) {
						MakerCheckerTools.LogException(getClass(),
								"MAKER_CHECKER_SAME_COMPANY_KO", user,
								operation);
						return (new ElementContainer(new ClearElement(Localization
								.getGTPString(language,
										"MAKER_CHECKER_SAME_COMPANY_KO"))));
					}
				} catch (GTPException e) {
					return (new GTPException(data,
							"Maker checker Approve: Maker or checker Unknown"))
							.toECS(language, "FEATURES_KO");
				}
				xmlResult.append(beneficiaryUploadTnx.toXML(language));
				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder().append("xml document : ")
							.append(xmlResult).toString());
				}
				Map dic = new HashMap();
				dic.put("rundata", data);
				dic.put(NEXTSCREEN, data.getScreen());
				dic.put("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
				dic.put("hideMasterViewLink", "true");
				dic.put(
						UPLOAD_FILE_URL,
						getUploadedFileLink(beneficiaryUploadTnx
								.getAttachment_id().getValue()
								.toString()));
				MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled,
						null, null, dic);
				// The transaction view adds a security token, which the master view above does
				// not.
				dic.put(
						"token",
						SecurityUtils
								.generateSecurityToken(
										new StringBuilder()
												.append(
														user
																.getCompany_abbv_name())
												.append(user.getIdAsString())
												.toString(), data));

				String content = ((XSLTService) TurbineServices.getInstance()
						.getService("XSLTService")).transform(new StreamSource(
						new StringReader(xmlResult.toString())),
						PortalResources
								.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL),
						dic);

				Audit.updateContext(data, beneficiaryUploadTnx, "Y", true);

				LOG.info("Exiting Check Customer BeneficiaryMC");
				return new ElementContainer(new ClearElement(content));
			} catch (GTPException e) {
				return (new GTPException(data,
						"Check Customer Beneficiary File Upload", e)).toECS(
						language, "FEATURES_ACTION_KO", args);
			} catch (Exception e) {
				return (new GTPException(data,
						"Check Customer Beneficiary File Upload", e)).toECS(
						language, "FEATURES_ACTION_KO", args);
			}

		}
	}
	
	/**
	 * Builds a relative link to GTPDownloadScreen with a single attachmentid parameter. Every
	 * rendering path in this class uses it to fill the upload-file-url stylesheet parameter.
	 */
	protected String getUploadedFileLink(String attachmentId) {
        RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("attachmentid",
                attachmentId));
        return AnchorBuilder.getRelativeURL("GTPDownloadScreen", paramsDetailSet);
    }

	/**
	 * Method modifyReturnedCustomerBeneficiaryUploadMC
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */

	public ElementContainer modifyReturnedCustomerBeneficiaryUploadMC(
			RunData data) {
		// Renders the edit form for a transaction that was sent back to its maker. It runs the
		// check gates, then passes modifyMode, the MODIFY_RETURN menu and a process timestamp to
		// the same stylesheet.
		LOG.info("Entered Modify Returned Customer BeneficiaryMC");
		GTPUser user = ((GTPUser) (data.getUser()));
		String language = user.getLanguage();
		String beneuploadId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		String operation = data.getParameters().getString("operation");
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", beneuploadId);
		if (beneuploadId == null || tnxId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user,
					operation);
			return (new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO"))));
		}
		StringBuilder xmlResult = new StringBuilder();
		try {
			BeneficiaryUploadTnx beneuploadTnx = new BeneficiaryUploadTnx();
			beneuploadTnx.initializeListOfAttachments(beneuploadId, tnxId);
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("bene_upload_id", beneuploadId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			beneuploadTnx.retrieveFromDB(referenceSet);
			boolean exists = beneuploadTnx.retrieveFromDB(referenceSet);

			if ((!(exists))
					|| (!(GTPSecurityCheck.checkSystemFeaturesContext(
							beneuploadTnx.getCompany_id().getStringValue(),
							user)))) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
								operation);
				return (new ElementContainer(
						new ClearElement(
								MessageFormat
										.format(
												Localization
														.getGTPString(
																language,
																"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
												args))));
			}
			GTPCompany company;
			try {
				// Here a failure to load the company is reported with TOKEN_KO, whereas check
				// reports the same failure as a transaction not found.
				company = GTPSecurity.getCompany(beneuploadTnx.getCompany_id()
						.getValue().intValue());
			} catch (GTPException e) {
				MakerCheckerTools.LogException(getClass(), "TOKEN_KO", user,
						operation);
				return (new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "TOKEN_KO"))));
			}

			String tnxStatCode = beneuploadTnx.getTnx_stat_code().getValue();
			String tnxTypeCode = beneuploadTnx.getTnx_type_code().getValue();
			Integer makerId = beneuploadTnx.getMaker_id().getValue();
			Integer checkerId = beneuploadTnx.getChecker_id().getValue();
			if (!(MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode))) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_NOT_IN_VALID_STATE", user,
								operation);
				return (new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"ERROR_ACTION_NOT_IN_VALID_STATE"))));
			}
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);

					return (new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_KO"))));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}
			try {
				if (!(MakerCheckerTools.isMakerCheckerCompanySame(data,
						operation, makerId, checkerId))) {
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return (new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_COMPANY_KO"))));
				}
			} catch (GTPException e) {
				return (new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown"))
						.toECS(language, "FEATURES_KO");
			}

			xmlResult.append(beneuploadTnx.toXML(language));
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append("xml document : ").append(
						xmlResult).toString());
			}
			Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put(COMPANY, company.getAbbv_name());
			dic.put("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
			// modifyMode Y makes the shared stylesheet render editable fields, and saveReturned
			// sets the same flag on its failed-reauthentication page.
			dic.put("modifyMode", "Y");
			dic.put(
					UPLOAD_FILE_URL,
					getUploadedFileLink(beneuploadTnx.getAttachment_id()
							.getValue().toString()));
			// The MODIFY_RETURN menu is chosen using the stored type and status codes, so the
			// available actions follow the transaction's state.
			MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);

			CryptoUtility.populateTransactionCryptoParams(data, dic);

			dic.put(
					"token",
					SecurityUtils
							.generateSecurityToken(
									new StringBuilder()
											.append(user.getCompany_abbv_name())
											.append(user.getIdAsString())
											.toString(), data));

			// The process timestamp is derived from the stored transaction. saveReturned passes
			// the same key, derived from the original transaction, when it re-renders this form.
			dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(beneuploadTnx));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(new StreamSource(
					new StringReader(xmlResult.toString())), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL),
					dic);
			Audit.updateContext(data, beneuploadTnx, "Y", true);
			LOG.info("Exiting Modify Returned Customer BeneficiaryMC");
			return (new ElementContainer(new ClearElement(content)));

		} catch (Exception e) {
			return (new GTPException(data,
					"Modify Returned Customer Beneficiary File Upload", e))
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Method revertCustomerBeneficiaryUploadMC
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */

	public ElementContainer revertCustomerBeneficiaryUploadMC(RunData data) {
		// Handles a checker returning, rejecting or cancelling a pending transaction. After the
		// gates, the transaction is stamped with the checker and given status 54 for
		// RETURN_FEATURES, or 52 for any other operation, then saved once without an explicit DB
		// transaction.
		LOG.info("Entered Revert  Customer BeneficiaryMC");
		GTPUser user = ((GTPUser) (data.getUser()));
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation");
		String beneuploadId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", beneuploadId);
		if (beneuploadId == null || tnxId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user,
					operation);
			return (new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO"))));
		}
		try {
			BeneficiaryUploadTnx beneUploadTnx = new BeneficiaryUploadTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("bene_upload_id", beneuploadId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			beneUploadTnx.retrieveFromDB(referenceSet);
			boolean exists = beneUploadTnx.retrieveFromDB(referenceSet);
			if ((!(exists))
					|| (!(GTPSecurityCheck.checkSystemFeaturesContext(
							beneUploadTnx.getCompany_id().getStringValue(),
							user)))) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
								operation);
				return (new ElementContainer(
						new ClearElement(
								MessageFormat
										.format(
												Localization
														.getGTPString(
																language,
																"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
												args))));
			}

			String tnxStatCode = beneUploadTnx.getTnx_stat_code().getValue();
			String tnxTypeCode = beneUploadTnx.getTnx_type_code().getValue();
			Integer makerId = beneUploadTnx.getMaker_id().getValue();
			Integer checkerId = beneUploadTnx.getChecker_id().getValue();
			if (!(MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode))) {
				MakerCheckerTools
						.LogException(getClass(),
								"ERROR_ACTION_NOT_IN_VALID_STATE", user,
								operation);
				return (new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"ERROR_ACTION_NOT_IN_VALID_STATE"))));
			}
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);

					return (new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_KO"))));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}
			try {
				if (!(MakerCheckerTools.isMakerCheckerCompanySame(data,
						operation, makerId, checkerId))) {
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return (new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_COMPANY_KO"))));
				}
			} catch (GTPException e) {
				return (new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown"))
						.toECS(language, "FEATURES_KO");
			}

			// The reauthentication operation name is return for RETURN_FEATURES and reject for
			// everything else, including cancel, which skips reauthentication below anyway.
			String reAuthOperation = null;
			if ("RETURN_FEATURES".equals(
					operation)) {
				reAuthOperation = "return";
			} else {
				reAuthOperation = "reject";
			}

			// CANCEL_FEATURES bypasses reauthentication entirely, while return and reject are
			// challenged when it is enabled.
			if ((GTPSecurityCheck.isReauthenticationEnabled(true)) && !"CANCEL_FEATURES".equals(operation)) {
				String reAuthType = GTPSecurityCheck
						.getReAuthType(
								user,
								reAuthOperation,
								getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user, GTPSecurity
									.getReAuthCredentials(data, beneUploadTnx),
									reAuthType);
                    if (!authentication.isAuthenticated()) {
                        StringBuilder xmlResult = new StringBuilder();
                        xmlResult.append(beneUploadTnx.toXML(language));
                        if (LOG.isDebugEnabled()) {
                            LOG.debug(new StringBuilder().append("xml document : ").append(xmlResult).toString());
                        }
                        Map dic = new HashMap();
                        dic.put("rundata", data);
                        dic.put("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
                        dic.put(NEXTSCREEN, data.getScreen());
                        String masterLink = MakerCheckerTools.getMasterViewLink(beneuploadId, null, null,
                                "CUST_BENE_UPLOAD");
                        dic.put("master_url", masterLink);
                        dic.put("operation", "CHECK_FEATURES");
                        dic.put(UPLOAD_FILE_URL,
                                getUploadedFileLink(beneUploadTnx.getAttachment_id().getValue()
                                .toString()));
                        MakerCheckerTools
                                .setMCMenuItems(
                                        "CHECK",
                                        (makerCheckerEnabled && CSFDualControlCheck
                                                .isDualControlEnabled(user)),
                                        tnxTypeCode, tnxStatCode, dic);
                        dic.put(
                                "token",
                                SecurityUtils
                                        .generateSecurityToken(
                                                new StringBuilder().append(
                                                        user
                                                                .getCompany_abbv_name())
                                                        .append(
                                                                user
                                                                        .getIdAsString())
                                                        .toString(), data));

                        return (ElementContainer) getFailedReauthenticationContentForStaticData(
                                data,
                                beneUploadTnx,
                                URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL,
                                dic, xmlResult);
                    }

                }
			} 
			// The checker id, checker time and maintenance fields are set for every outcome before
			// the status is chosen.
			beneUploadTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));						
		    Timestamp time = new Timestamp(System.currentTimeMillis());
			beneUploadTnx.getChecker_dttm().setValue(time);
			beneUploadTnx.getLast_maintenance_date().setValue(time);
			beneUploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
			if (operation.equals("RETURN_FEATURES")) {
				beneUploadTnx.getTnx_stat_code().setValue("54");

				// Only the return comments are taken from the submitted XML. The other fields
				// parsed from it are discarded, and the stored transaction keeps its own values.
				String xmlDocument = data.getParameters().getString(
						"transactiondata", null);
				BeneficiaryUploadFileTnx beneuploadFileTnx = new BeneficiaryUploadFileTnx(
						xmlDocument, language);
				beneUploadTnx.getReturn_comments().setValue(
						beneuploadFileTnx.getBeneficiaryUploadTnx()
								.getReturn_comments().getValue());
			} else {
				beneUploadTnx.getTnx_stat_code().setValue("52");
			}
			
			// This single save is not wrapped in begin or commit, and the catch block does not
			// roll back.
			beneUploadTnx.saveIntoDB();
			Audit.updateContext(data, beneUploadTnx, "Y", true);
			LOG.info("Exiting Revert Customer BeneficiaryMC");

			// Arguments are rebuilt with a null feature name for the success message built after
			// the try.
			args = MakerCheckerTools.getLocalizationArguments(language,
					operation, "FEATURES_BENEFICIARY_UPLOAD", null);

		} catch (Exception e) {
			return (new GTPException(data,
					"Error while reverting or canceling or returning Beneficiary File Upload", e))
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
		return new ElementContainer(
				new ClearElement(
						MessageFormat
								.format(
										Localization
												.getGTPString(
														language,
														"FEATURES_ACTION_OK"),
										args)));
	}

	/**
	 * Method saveCustomerBeneficiaryMC
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */

	public ElementContainer saveCustomerBeneficiaryMC(RunData data) {
		// Saves a new submission parsed from the transactiondata XML for the company named in the
		// company parameter. With maker-checker on, it stores a type 01 transaction whose status
		// follows the operation. With it off, it stores the master record directly and publishes
		// it for the interface layer.
		LOG.info("Entered the saveCustomerBeneficiaryMC ");
		GTPUser user = ((GTPUser) (data.getUser()));
		String featureName = "";
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation", null);
		data.getParameters().getString("featureid", null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", null);
		String companyName = data.getParameters().getString(COMPANY, null);
		String xmlDocument = data.getParameters().getString("transactiondata",
				null);
		// Both the XML and the company name are required, and the check happens before any parsing
		// or lookup.
		if ((xmlDocument == null) || (companyName == null)) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user,
					operation);
			return (new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO"))));
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder().append("xml document ").append(
					xmlDocument).toString());
		}

		GTPCompany accountCompany;
		try {
			accountCompany = GTPSecurity.getCompany(companyName,
					DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		} catch (Exception e) {
			return (new GTPException(data,
					"Save Customer Beneficiary File Upload", e)).toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}

		// Same ownership rule as the add form: the company must exist and be owned by the user's
		// company. The error text includes the company object, which is null when the lookup found
		// nothing.
		if (accountCompany == null
				|| (user.getCompanyId() != accountCompany.getOwner_id()
						.intValue())) {
			return (new GTPException(data, new StringBuilder(
					"Save Customer Beneficiary File Upload, company : ").append(
					accountCompany).append(".").toString())).toECS(language,
					"FEATURES_BELONG_KO", args);
		}
		
		// The attachment id is read straight from the XML. A blank value skips validation, while a
		// non-blank one must pass isAttachmentValidForBeneFileUploaded before anything is parsed
		// or stored.
		String benUploadAttId = Utils.extractXmlTagValue(xmlDocument, "attachment_id");
		if(StringUtils.isNotBlank(benUploadAttId)){
			if(!(Utils.isAttachmentValidForBeneFileUploaded(data, benUploadAttId))){
				return (new GTPException(data,
						TECHNICAL_ERROR_WHILE_SAVING_NEW_BENEFICIARY_FILE_UPLOAD)).toECS(
						language, "FEATURES_ACTION_KO", args);
			}
		}

		// Local copy of the flag, so the branch taken and the success message chosen at the end
		// always agree.
		boolean isMakerChecker = makerCheckerEnabled;
		try {
			if (isMakerChecker) {
				BeneficiaryUploadFileTnx beneUploadFileTnx = new BeneficiaryUploadFileTnx(
						xmlDocument, language);
				BeneficiaryUploadTnx beneUploadTnx = beneUploadFileTnx
						.getBeneficiaryUploadTnx();
				// The company id is overwritten with the company looked up from the request
				// parameter, so any company id inside the XML is ignored.
				beneUploadTnx.getCompany_id().setValue(
						Integer.valueOf(accountCompany.getIdAsInt()));
				beneUploadTnx.getMaker_id()
						.setValue(Integer.valueOf(user.getId()));
				beneUploadTnx.getTnx_type_code().setValue("01");
				// The status is set from the operation before reauthentication, so the credentials
				// request sees the record as it will be stored.
				MakerCheckerTools.setStatusCodeForOperation(operation,
						beneUploadTnx);

				if ((GTPSecurityCheck.isReauthenticationEnabled(true))) {
					String reAuthType = GTPSecurityCheck
							.getReAuthType(
									user,
									"submit",
									getReAuthConfigParams("01", operation));
					if (!"01".equals(reAuthType)) {
						GTPAuthentication authentication = GTPSecurityCheck
								.reauthenticate(data, user, GTPSecurity
										.getReAuthCredentials(data,
												beneUploadTnx), reAuthType);
						// A failed reauthentication re-renders the submitted data, with its
						// attachment list initialized, so the entered values are shown again.
						// Nothing has been written at this point.
						if (!authentication.isAuthenticated()) {
							BeneficiaryUploadTnx beneUploadTnxData = beneUploadFileTnx
									.getBeneficiaryUploadTnx();
							StringBuilder xmlResult = new StringBuilder();
							xmlResult.append(beneUploadTnxData
									.toXML(language));
							Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("option",
									"CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
							dic.put(
									UPLOAD_FILE_URL,
									getUploadedFileLink(beneUploadTnxData
											.getAttachment_id().getValue()
											.toString()));
							dic.put(
									"token",
									SecurityUtils
											.generateSecurityToken(
													new StringBuilder()
															.append(
																	user
																			.getCompany_abbv_name())
															.append(
																	user
																			.getIdAsString())
															.toString(), data));
							data.getParameters()
									.getString("featureid", null);
							beneUploadTnxData.initializeListOfAttachmentsData(beneUploadTnxData.getAttachment_id().getValue().toString());
							return (ElementContainer) getFailedReauthenticationContentForStaticData(
									data,
									beneUploadTnxData,
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL,
									dic, xmlResult);
						}
					}
				} 

				// The transaction id is generated only after reauthentication passes, so failed
				// attempts consume no id.
				beneUploadTnx.getTnx_id().setValue(
						TransactionIdGenerator.generate());
				Timestamp time = new Timestamp(System.currentTimeMillis());
				beneUploadTnx.getMaker_dttm().setValue(time);
				beneUploadTnx.getCreation_date().setValue(time);
				beneUploadTnx.getCreated_user().setValue(
						Integer.valueOf(user.getId()));
				beneUploadTnx.getLast_maintenance_date().setValue(time);
				beneUploadTnx.getLast_maintenance_user().setValue(
						new BigDecimal(user.getId()));
				beneUploadTnx.getBrch_code().setValue("00001");
				// populateId runs after the creation and maintenance fields are set and before the
				// save. The record status is fixed at 01.
				beneUploadTnx.populateId();
				beneUploadTnx.getStatus().setValue("01");

				// Only the save sits inside the DB transaction. In this branch the attachment's
				// customer link is left for approve to update.
				PoolBrokerService.beginTransaction();
				beneUploadFileTnx.save();
				PoolBrokerService.commitTransaction();
				// The stored description becomes the feature name shown in the success message.
				featureName = beneUploadTnx.getDescription().getValue();
				Audit.updateContext(data, beneUploadTnx, "Y", true);
			} else {
				BeneficiaryFileUploadHolder beneficiaryUploadholder = new BeneficiaryFileUploadHolder();
				BeneficiaryUploadFile beneficiaryuploadfile = new BeneficiaryUploadFile(
						xmlDocument, language);
				BeneficiaryUpload beneficiaryUpload = beneficiaryuploadfile
						.getBeneficiaryUpload();
				beneficiaryUpload.getCompany_id().setValue(
						Integer.valueOf(accountCompany.getIdAsInt()));

				// Direct mode runs the same reauthentication, but on the master record built from
				// the XML.
				if ((GTPSecurityCheck.isReauthenticationEnabled(true))) {
					String reAuthType = GTPSecurityCheck
							.getReAuthType(
									user,
									"submit",
									getReAuthConfigParams("01", operation));
					if (!"01".equals(reAuthType)) {
						GTPAuthentication authentication = GTPSecurityCheck
								.reauthenticate(data, user, GTPSecurity
										.getReAuthCredentials(data,
												beneficiaryUpload), reAuthType);
						if (!authentication.isAuthenticated()) {
							// Even in direct mode, the failed-reauthentication page is built from
							// a transaction parsed from the same XML, so both modes render the
							// same way.
							BeneficiaryUploadFileTnx beneUploadFileTnx = new BeneficiaryUploadFileTnx(
									xmlDocument, language);
							BeneficiaryUploadTnx beneUploadTnxData = beneUploadFileTnx
									.getBeneficiaryUploadTnx();
							StringBuilder xmlResult = new StringBuilder();
							xmlResult.append(beneUploadTnxData
									.toXML(language));
							Map dic = new HashMap();
							dic.put("rundata", data);
							dic.put(NEXTSCREEN, data.getScreen());
							dic.put("option",
									"CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
							dic.put(
									UPLOAD_FILE_URL,
									getUploadedFileLink(beneUploadTnxData
											.getAttachment_id().getValue()
											.toString()));
							dic.put(
									"token",
									SecurityUtils
											.generateSecurityToken(
													new StringBuilder()
															.append(
																	user
																			.getCompany_abbv_name())
															.append(
																	user
																			.getIdAsString())
															.toString(), data));
							beneUploadTnxData.initializeListOfAttachmentsData(beneUploadTnxData.getAttachment_id().getValue().toString());
							return (ElementContainer) getFailedReauthenticationContentForStaticData(
									data,
									beneUploadTnxData,
									URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL,
									dic, xmlResult);
						}
					}
				} 

				Timestamp time = new Timestamp(System.currentTimeMillis());
				beneficiaryUpload.getCreation_date().setValue(time);
				beneficiaryUpload.getLast_maintenance_date().setValue(time);
				beneficiaryUpload.getLast_maintenance_user().setValue(
						new BigDecimal(user.getId()));
				beneficiaryUpload.getBrch_code().setValue("00001");
				// The id is populated before the attachment table is linked to the record's
				// company and before the save.
				beneficiaryUpload.populateId();
				Utils.updateAttachmentTableCustomerID(beneficiaryUpload
						.getCompany_id().getStringValue(), beneficiaryUpload
						.getAttachment_id().getStringValue());
				beneficiaryUploadholder
						.setBeneficiaryUpload(beneficiaryUpload);
				LOG.info("Saving the beneficiary Upload");
				PoolBrokerService.beginTransaction();
				beneficiaryuploadfile.save();
				PoolBrokerService.commitTransaction();
				// The holder is published under __interface_data_source only after the commit, as
				// in approve.
				data.getTemplateInfo().setTemp("__interface_data_source",
						beneficiaryUploadholder);
				featureName = beneficiaryUpload.getDescription().getValue();
				Audit.updateContext(data, beneficiaryUpload, "Y", true);
			}
		} catch (GTPBusinessValidationException e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, e.getMessageKey()),
					args)));
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return (new GTPException(data,
					"Error while saving new Beneficiary File Upload", e))
					.toECS(language, "FEATURES_ACTION_KO", args);
		}

		ElementContainer root = new ElementContainer();
		// Arguments are rebuilt with the saved description, so the success message names the
		// record that was created.
		args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_BENEFICIARY_UPLOAD", featureName);
		String successMessage = MakerCheckerTools.getSuccessMessage(operation,
				isMakerChecker);
		root.addElement(MessageFormat.format(Localization.getGTPString(
				language, successMessage), args));
		// A line break follows the message, and the whole container is serialized into a single
		// ClearElement.
		root.addElement(new BR());
		return (new ElementContainer(new ClearElement(root.toString())));
	}

	/**
	 * Method saveReturnedCustomerBeneficiaryUploadMC
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */

	public ElementContainer saveReturnedCustomerBeneficiaryUploadMC(RunData data) {
		// Resubmits a returned transaction. The edited XML becomes a new transaction with a fresh
		// id, and the old transaction is closed, either deleted with status 56 when it was 02 or
		// saved with status 55. Both writes happen in one DB transaction after the existence,
		// state, concurrency and company-lock gates.
		LOG.info("Entered Save returned Customer BeneficiaryMC");
		GTPUser user = ((GTPUser) (data.getUser()));
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation", null);
		String xmlString = data.getParameters().getString("transactiondata",
				null);
		String beneuploadId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		String companyId = data.getParameters().getString(COMPANY, null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_BENEFICIARY_UPLOAD", beneuploadId);
		// All four parameters are required, but company is only checked for presence. The company
		// actually stored comes from the existing transaction.
		if (beneuploadId == null || tnxId == null || xmlString == null
				|| companyId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user,
					operation);
			return (new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO"))));
		}
		try {
			BeneficiaryUploadFileTnx beneUploadFileTnx = new BeneficiaryUploadFileTnx(
					xmlString, language);
			BeneficiaryUploadTnx beneUploadTnx = beneUploadFileTnx
					.getBeneficiaryUploadTnx();

			// Here reauthentication runs before the existence and state gates, against the
			// transaction parsed from the submitted XML.
			if ((GTPSecurityCheck.isReauthenticationEnabled(true))) {
				String reAuthType = GTPSecurityCheck
						.getReAuthType(
								user,
								"submit",
								getReAuthConfigParams("01", operation));
				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user, GTPSecurity
									.getReAuthCredentials(data, beneUploadTnx),
									reAuthType);
					if (!authentication.isAuthenticated()) {
						// On failure, the original transaction is loaded only to supply the
						// process timestamp and the status and type codes for the MODIFY_RETURN
						// menu.
						BeneficiaryUploadTnx origBeneUploadTnx = new BeneficiaryUploadTnx();
						BulkReferencesSet referenceSet = new BulkReferencesSet();
						referenceSet.add(new BulkReference("bene_upload_id", beneuploadId));
						referenceSet.add(new BulkReference("tnx_id", tnxId));

						origBeneUploadTnx.retrieveFromDB(referenceSet);
						BeneficiaryUploadTnx beneUploadTnxData = beneUploadFileTnx
								.getBeneficiaryUploadTnx();
						StringBuilder xmlResult = new StringBuilder();
						xmlResult.append(beneUploadTnxData.toXML(language));
						Map dic = new HashMap();
						dic.put("rundata", data);
						dic.put(NEXTSCREEN, data.getScreen());
						dic.put("option",
								"CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
						dic.put(
								UPLOAD_FILE_URL,
								getUploadedFileLink(beneUploadTnxData
										.getAttachment_id().getValue()
										.toString()));
						dic
								.put(
										"token",
										SecurityUtils
												.generateSecurityToken(
														new StringBuilder()
																.append(
																		user
																				.getCompany_abbv_name())
																.append(
																		user
																				.getIdAsString())
																.toString(),
														data));
						dic.put("modifyMode", "Y");
						dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(origBeneUploadTnx));
                        String tnxStatCode = origBeneUploadTnx.getTnx_stat_code().getValue();
                        String tnxTypeCode = origBeneUploadTnx.getTnx_type_code().getValue();
                        MakerCheckerTools
                                .setMCMenuItems(
                                        "MODIFY_RETURN",
                                        (makerCheckerEnabled && CSFDualControlCheck
                                                .isDualControlEnabled(user)),
                                        tnxTypeCode, tnxStatCode, dic);
													
						// The re-rendered data keeps the original transaction and upload ids, so
						// the next submission targets the same record. A non-numeric featureid
						// makes Integer.valueOf throw, which ends in the generic failure page.
						beneUploadTnxData.getTnx_id().setValue(tnxId);
						beneUploadTnxData.getBene_upload_id().setValue(Integer.valueOf(beneuploadId));
						beneUploadTnxData.initializeListOfAttachmentsData(beneUploadTnxData.getAttachment_id().getValue().toString());
						return (ElementContainer) getFailedReauthenticationContentForStaticData(
								data,
								beneUploadTnxData,
										URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL,
								dic, xmlResult);
					}
				}
			} 
			BeneficiaryUploadFileTnx existingBeneUploadFileTnx = new BeneficiaryUploadFileTnx();
			BeneficiaryUploadTnx existingBeneUploadTnx = new BeneficiaryUploadTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("bene_upload_id", beneuploadId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			existingBeneUploadTnx.retrieveFromDB(referenceSet);
			existingBeneUploadFileTnx
					.setBeneficiaryUploadTnx(existingBeneUploadTnx);
			boolean exists = existingBeneUploadTnx
					.retrieveFromDB(referenceSet);
			// If the row is missing or outside the user's company context, control falls through
			// to the not-found message after this block.
			if (exists
					&& GTPSecurityCheck
							.checkSystemFeaturesContext(
									existingBeneUploadFileTnx
											.getBeneficiaryUploadTnx()
											.getCompany_id().getStringValue(),
									user)) {

				String tnxStatCode = existingBeneUploadTnx.getTnx_stat_code()
						.getValue();
				String tnxTypeCode = existingBeneUploadTnx.getTnx_type_code()
						.getValue();
				Integer makerId = existingBeneUploadTnx.getMaker_id()
						.getValue();
				String benUploadAttId = Utils.extractXmlTagValue(xmlString, "attachment_id");
				// The submitted attachment is validated only when it is non-blank and differs from
				// the stored one. For example, with stored id 100, submitting 100 skips the check,
				// while 101 must pass validation.
				if (StringUtils.isNotBlank(benUploadAttId)
						&& !benUploadAttId.equals(existingBeneUploadTnx
								.getAttachment_id().getStringValue())
						&& !(Utils.isAttachmentValidForBeneFileUploaded(data, benUploadAttId))) {
					return (new GTPException(data,
							"Save Returned Customer Beneficiary File Upload")).toECS(
							language, "FEATURES_ACTION_KO", args);
				}

				// Identity fields are copied from the stored transaction, overriding the XML:
				// company, upload id, creation date and return comments. The status is reset to
				// 01.
				beneUploadTnx.getCompany_id().setValue(
						existingBeneUploadTnx.getCompany_id().getValue());
				beneUploadTnx.getBene_upload_id().setValue(
						existingBeneUploadTnx.getBene_upload_id().getValue());
				beneUploadTnx.getCreation_date().setValue(
						existingBeneUploadTnx.getCreation_date().getValue());
				beneUploadTnx.getReturn_comments().setValue(
						existingBeneUploadTnx.getReturn_comments().getValue());
				beneUploadTnx.getStatus().setValue("01");
				// These gates run after the in-memory copies but before any write, so a rejection
				// leaves the database unchanged.
				if (!(MakerCheckerTools.isValidOperation(operation, tnxStatCode,
						tnxTypeCode))) {
					MakerCheckerTools.LogException(getClass(),
							"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return (new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"ERROR_ACTION_NOT_IN_VALID_STATE"))));
				}
				try {
					// Uses the stored maker and checker times to detect that someone else changed
					// the transaction since it was loaded, and returns the concurrent modification
					// message if so.
					if (MakerCheckerTools.isAlreadyModified(data,
							existingBeneUploadTnx.getMaker_dttm().getValue(),
							existingBeneUploadTnx.getChecker_dttm().getValue())) {
						MakerCheckerTools
								.LogException(
										getClass(),
										"ERROR_ACTION_CONCURRENT_MODIFICATION",
										user, operation);
						return (new ElementContainer(
								new ClearElement(
										Localization
												.getGTPString(
														language,
														"ERROR_ACTION_CONCURRENT_MODIFICATION"))));
					}
				} catch (GTPException e) {
					return (new GTPException(data, "Save Customer User Account",
							e)).toECS(language, "FEATURES_KO");
				}
				try {
					// The stored maker must pass the same-company lock test. The failure is logged
					// as FEATURES_BELONG_KO but shown as MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO.
					if (!(MakerCheckerTools.isFeatureLockedBySameCompany(
							makerId, user))) {
						MakerCheckerTools
								.LogException(getClass(), "FEATURES_BELONG_KO",
										user, operation);
						return (new ElementContainer(
								new ClearElement(
										Localization
												.getGTPString(
														language,
														"MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO"))));
					}
				} catch (GTPException e) {
					return (new GTPException(data,
							"Maker checker Approve: Maker or checker Unknown"))
							.toECS(language, "FEATURES_KO");
				}
				beneUploadTnx.getMaker_id()
						.setValue(Integer.valueOf(user.getId()));
				Timestamp time = new Timestamp(System.currentTimeMillis());
				beneUploadTnx.getMaker_dttm().setValue(time);
				// The new transaction keeps the old type code, so a returned deletion stays a
				// deletion, but it gets a newly generated id.
				beneUploadTnx.getTnx_type_code().setValue(
						existingBeneUploadTnx.getTnx_type_code().getValue());
				beneUploadTnx.getTnx_id().setValue(
						TransactionIdGenerator.generate());
				beneUploadTnx.getLast_maintenance_date().setValue(time);
				beneUploadTnx.getLast_maintenance_user().setValue(
						new BigDecimal(user.getId()));
				MakerCheckerTools.setStatusCodeForOperation(operation,
						beneUploadTnx);
				// The old transaction is closed as 56 when its status was 02 and as 55 otherwise,
				// and is stamped with the current user as checker.
				if ("02".equals(
						existingBeneUploadTnx.getTnx_stat_code().getValue())) {
					existingBeneUploadTnx
							.getTnx_stat_code()
							.setValue("56");
				} else {
					existingBeneUploadTnx
							.getTnx_stat_code()
							.setValue("55");
				}
				existingBeneUploadTnx.getChecker_id().setValue(
						Integer.valueOf(user.getId()));
				existingBeneUploadTnx.getChecker_dttm().setValue(time);

				PoolBrokerService.beginTransaction();
				// A 56 closure removes the old row through deletePrevious, while 55 keeps it with
				// the updated status.
				if (existingBeneUploadTnx.getTnx_stat_code().getValue()
						.equals("56")) {
					existingBeneUploadTnx.deletePrevious();
				} else {
					existingBeneUploadTnx.saveIntoDB();
				}

				args = MakerCheckerTools.getLocalizationArguments(language,
						operation, "FEATURES_BENEFICIARY_UPLOAD", null);
				beneUploadTnx.saveIntoDB();
				// The audit is updated before the commit, inside the same try, so a commit failure
				// still goes to the rollback path.
				Audit.updateContext(data, beneUploadTnx, "Y", true);
				PoolBrokerService.commitTransaction();
				// The success message follows the instance maker-checker flag.
				String successMessage = MakerCheckerTools.getSuccessMessage(
						operation, makerCheckerEnabled);
				LOG.info("Exiting Save returned Customer BeneficiaryMC");
				return (new ElementContainer(
						new ClearElement(
								MessageFormat
										.format(
												Localization
														.getGTPString(
																language,
																successMessage),
												args))));
			}
			MakerCheckerTools.LogException(getClass(),
					"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return (new ElementContainer(
					new ClearElement(
							MessageFormat
									.format(
											Localization
													.getGTPString(
															language,
															"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
											args))));

		} catch (GTPBusinessValidationException e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, e.getMessageKey()),
					args)));
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}

			return (new GTPException(data,
					"Save Returned Customer Beneficiary File Upload", e))
					.toECS(language, "FEATURES_ACTION_KO", args);
		}

	}

	/**
	 * Builds the lookup keys for the reauthentication type: product code BU, the given transaction
	 * type code and the operation. Every caller in this class passes 01 as the type code, so
	 * approving a type 12 deletion still asks with 01.
	 */
	protected Map<String, String> getReAuthConfigParams(
			String tnxTypeCode, String operation) {
		Map<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode", "BU");
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		reAuthConfigParams.put("operation", operation);
		return reAuthConfigParams;
	}

}
