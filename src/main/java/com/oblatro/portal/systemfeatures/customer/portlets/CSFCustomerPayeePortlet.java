/*
 * Serves the customer payee screens and actions of a portal. Each public method takes the Turbine
 * RunData of one request and reads parameters such as featureid, tnxid, operation, option and
 * transactiondata. It returns an ECS ElementContainer that holds either an XSLT-rendered page or a
 * localized message. Display methods load a CustomerPayeeFile, CustomerPayeeTnxFile or
 * MasterPayeeFile, turn it into XML and transform it with the customer payee stylesheet and a
 * parameter map. Save and delete methods write the payee directly, or, when maker-checker and dual
 * control are both on, store a transaction record that a second user later checks, approves,
 * returns or rejects through the MC methods.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.payee.CustomerPayee;
import com.oblatro.portal.common.payee.CustomerPayeeFile;
import com.oblatro.portal.common.payee.CustomerPayeeHandler;
import com.oblatro.portal.common.payee.CustomerPayeeRef;
import com.oblatro.portal.common.payee.CustomerPayeeRefTnx;
import com.oblatro.portal.common.payee.CustomerPayeeTnx;
import com.oblatro.portal.common.payee.CustomerPayeeTnxFile;
import com.oblatro.portal.common.payee.MasterPayeeFile;
import com.oblatro.portal.common.payee.validation.CustomerPayeeValidationManager;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A portlet whose only instance state is makerCheckerEnabled, read from GTPSecurity when the
 * instance is built, so every call on one instance sees the same maker-checker setting while dual
 * control is checked per user on each request.
 */
public class CSFCustomerPayeePortlet extends ActionPortlet {
	/**
	 * Written to in saveReturnCustomerPayeeMC when reauthentication throws, and in
	 * validateCustomerPayeeReference when a reference value fails validation.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(CSFCustomerPayeePortlet.class);

	/**
	 * Name of the "next screen" parameter
	 */
	private static final String NEXTSCREEN = "nextscreen";

	public static final String COMPANY = "company";

	/**
	 * MC flag
	 */
	protected final boolean makerCheckerEnabled = GTPSecurity
			.isMakerCheckerEnabled();

	/**
	 * Name of the "current mode" parameter
	 */
	private static final String CURRENTMODE = "currentmode";
	/**
	 * Value of the "current mode" parameter for existing features
	 */
	private static final String VIEWMODE = "VIEW";
	/**
	 * Name of the "draft mode" parameter
	 */
	protected static final String DRAFT_MODE = "draftMode";

	/**
	 * Value of the "current mode" parameter for modified features
	 */
	private static final String MODIFYMODE = "MODIFY";
	
	/**
     * Pattern to check WebURL
     */
    private static final Pattern WEB_URL_PATTERN = Pattern.compile("(ftp|http|https):\\/\\/" + "(\\w+:{0,1}\\w*@)?" + "(\\S+)" + "(:[0-9]+)?" + "(\\/|\\/([\\w#!:.?+=&amp;%@!\\-\\/]))?");

	/**
	 * Approves a existing payee
	 * 
	 * @param data
	 *            The RunData
	 * @return The content of the page
	 */
	public ElementContainer approveCustomerPayeeMC(RunData data) {

		// Approval runs a fixed series of gates before it writes anything: both ids present,
		// optional reauthentication, loading the transaction and checking the company context, a
		// valid transaction state, maker and checker identity, same company, and no concurrent
		// change. Each failed gate returns a localized message and leaves the database untouched.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		Object[] args;
		// The operation value feeds the localization arguments, the reauthentication config,
		// isValidOperation and the maker/checker checks, so the same transaction can be judged
		// differently depending on which operation the request names.
		String operation = data.getParameters().getString("operation");
		String customerPayeeId = data.getParameters().getString("featureid",
				null); 
		String tnxId = data.getParameters().getString("tnxid");

		// These arguments fill the MessageFormat placeholders of FEATURES_ACTION_OK,
		// ERROR_ACTION_TRANSACTION_NOT_FOUND and FEATURES_ACTION_KO further down.
		args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_CUSTOMER_PAYEE", null);

		// The pending transaction is keyed by both customer_payee_id and tnx_id, so a missing or
		// empty value for either one stops here with FEATURES_KO before any lookup.
		if (StringUtils.isEmpty(customerPayeeId) || StringUtils.isEmpty(tnxId)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO")));
		}

		// Reauthenticate the user if enabled
		try {
			// When reauthentication is enabled, getReAuthType is asked for the "submit" action
			// with product CP, transaction type "01" and this operation. A returned type of "01"
			// skips the credential check. Any other type reauthenticates with the credentials
			// taken from the request, and a failed check returns the standard
			// failed-reauthentication content.
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {

				String reAuthType = GTPSecurityCheck.getReAuthType(
						user,
						"submit",
						getReAuthConfigParams(
								"01",
								operation));

				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user,
									GTPSecurity.getReAuthCredentials(data),
									reAuthType);

					if (!authentication.isAuthenticated()) {
						return AuthenticationUtil
								.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {
			// Any exception raised while reauthenticating, including one from reading the
			// credentials, ends the request with FEATURES_KO and the operation arguments.
			return new GTPException(data, "Authentication failed", e)
			.toECS(language, "FEATURES_KO", args);
		}

		CustomerPayeeTnxFile customerTnxFile = null;
		CustomerPayeeFile customerPayeeFile = null;
		String tnxStatCode = null;
		String tnxTypeCode = null;

		Integer makerId, checkerId;
		Timestamp makerDTTM, checkerDTTM;
		try {
			// The transaction file is loaded with both keys, so it holds the header and reference
			// rows of exactly this transaction.
			customerTnxFile = new CustomerPayeeTnxFile();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("customer_payee_id",
					customerPayeeId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			customerTnxFile.retrieveFileFromDB(referenceSet);
			// The payee file is built from the transaction file; it is what gets saved or deleted
			// as the live payee when the approval goes through.
			customerPayeeFile = new CustomerPayeeFile(customerTnxFile);
			// A transaction whose company fails the system-features context check for this user
			// gets the same not-found message as one that could not be loaded.
			if (!GTPSecurityCheck.checkSystemFeaturesContext(customerTnxFile
					.getCustomerPayeeTnx().getCompany_id().getStringValue(), user)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(language,
								"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			// Status, type, maker, checker and both timestamps are read here, before anything is
			// changed. The identity and concurrency checks below compare these stored values, not
			// the ones this approval is about to write.
			tnxStatCode = customerTnxFile.getCustomerPayeeTnx().getTnx_stat_code()
					.getStringValue();
			tnxTypeCode = customerTnxFile.getCustomerPayeeTnx().getTnx_type_code()
					.getStringValue();

			makerId = customerTnxFile.getCustomerPayeeTnx().getMaker_id()
					.getValue();
			checkerId = customerTnxFile.getCustomerPayeeTnx().getChecker_id()
					.getValue();
			makerDTTM = customerTnxFile.getCustomerPayeeTnx().getMaker_dttm()
					.getValue();
			checkerDTTM = customerTnxFile.getCustomerPayeeTnx().getChecker_dttm()
					.getValue();
		} catch (Exception e) {
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(
					MessageFormat.format(Localization.getGTPString(language,
							"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
		// Type code "53" is refused outright, whatever isValidOperation would say; every other
		// type must also pass isValidOperation for this operation and status.
		if ("53".equals(tnxTypeCode) ||
			!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
		}

		try {
			// When isMakerCheckerSame returns true for these ids and codes, the approval stops
			// with MAKER_CHECKER_SAME_KO. Any exception from that lookup is reported as
			// FEATURES_KO.
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId,
					checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"MAKER_CHECKER_SAME_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
			}
		} catch (Exception exception) {
			return new GTPException(data,
					"Unable to retrieve User ACL", exception).toECS(language,
							"FEATURES_KO");
		}

		try {
			// The negation matters: the approval goes on only when isMakerCheckerCompanySame
			// returns true. A GTPException from the lookup is reported as an unknown maker.
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
					makerId, checkerId)) {
				MakerCheckerTools.LogException(this.getClass(),
						"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException e1) {
			return new GTPException(data,
					"Approve Customer User Account: Maker Unknown").toECS(
							language, "FEATURES_KO");
		}

		try {
			// isAlreadyModified gets the maker and checker timestamps read at load time. If it
			// returns true, the approval stops with ERROR_ACTION_CONCURRENT_MODIFICATION rather
			// than overwriting the record.
			if (MakerCheckerTools.isAlreadyModified(data, makerDTTM,
					checkerDTTM)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
				return new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"ERROR_ACTION_CONCURRENT_MODIFICATION")));
			}
		} catch (GTPException e1) {
			return new GTPException(data,
					"Approve Customer User Account: Maker Unknown").toECS(
							language, "FEATURES_KO");
		}

		try {
			
			// Validation runs before any field is changed or a database transaction begins. A
			// GTPBusinessValidationException from here, or from anything later in this try block,
			// is answered with the message from getMessageFromKey in the user's language.
			customerTnxFile.validate();

			Timestamp time = new Timestamp(System.currentTimeMillis());
			// The checker id, status "04" and checker time are set on the in-memory header; they
			// reach the database only through customerTnxFile.save() near the end of this block.
			customerTnxFile.getCustomerPayeeTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));
			customerTnxFile.getCustomerPayeeTnx().getTnx_stat_code().setValue("04");
			customerTnxFile.getCustomerPayeeTnx().getChecker_dttm().setValue(time);

			// From here on, the payee write or delete and the transaction save belong to one
			// database transaction, committed together or rolled back by the catch below.
			PoolBrokerService.beginTransaction();

			// Type "01" or "02" writes the payee. Type "12" deletes it. Any other type that passed
			// the state checks only has its transaction record saved with the new status.
			if (customerTnxFile.getCustomerPayeeTnx().getTnx_type_code().getValue()
					.equals("01")
					|| customerTnxFile.getCustomerPayeeTnx().getTnx_type_code().getValue()
					.equals("02")) {
				try {
					
					Set<CustomerPayeeRefTnx> newCustomerPayeeReferenceList = customerTnxFile
							.getCustomerPayeeReferenceTnxList();
					// Each reference value is keyed by its sequence name. If two references share
					// a sequence name, the one iterated last wins, because put replaces the
					// earlier value.
					Map<String, String> regisrationRefs = new HashMap<>();
					for (CustomerPayeeRefTnx ref : newCustomerPayeeReferenceList) { 
						String ref_seq_name = ref.getReferenceSeqName()
								.toString();
						String ref_val = ref.getRef_value().toString();
						regisrationRefs.put(ref_seq_name, ref_val);
					}
					// When the payee file reports a duplicate reference, the open database
					// transaction is rolled back and DUPLICATE_BILLER is returned. The transaction
					// record keeps its old status because the save below is never reached.
					if (customerPayeeFile
							.isDuplicateCustomerPayeeReference(regisrationRefs)) {
						try {
							PoolBrokerService.rollbackTransaction();
						} catch (Exception ee) {
							new GTPException(data, ee.toString());
						}
						return new ElementContainer(new ClearElement(
								Localization.getString(language,
										"DUPLICATE_BILLER")));
					}

				} catch (Exception e) {
					// The GTPException is constructed, not thrown, so an exception raised inside
					// the duplicate check does not stop the approval; it goes on to the save.
					new GTPException(null,
							"Exception caught while validating duplicate biller",
							e);
				}
				
				// For type "02", the current payee row and its references are deleted by id first,
				// and the payee built from the transaction is then saved in the same database
				// transaction.
				if(customerTnxFile.getCustomerPayeeTnx().getTnx_type_code().getValue()
						.equals("02")){					
					
					// featureid is parsed here for the first time. A non-numeric value throws
					// NumberFormatException, which the generic catch turns into a rollback and
					// FEATURES_ACTION_KO.
					customerTnxFile.deleteCustomerPayeeByCustomerPayeeId(Integer.valueOf(customerPayeeId));
					customerTnxFile.deleteCustomerPayeeRefByCustomerPayeeId(Integer.valueOf(customerPayeeId));
				}	
				customerPayeeFile.save();
			} else if (customerTnxFile.getCustomerPayeeTnx().getTnx_type_code().getValue()
					.equals("12")) {
				// Type "12" removes the payee and its references by id through the payee file;
				// nothing is saved for the payee itself.
				customerPayeeFile.deleteCustomerPayeeByCustomerPayeeId(Integer.valueOf(customerPayeeId));
				customerPayeeFile.deleteCustomerPayeeRefByCustomerPayeeId(Integer.valueOf(customerPayeeId));
			}
			// The transaction record is saved after the payee change, so the status "04", checker
			// and checker time are committed together with that change.
			customerTnxFile.save();
			PoolBrokerService.commitTransaction();
			// The audit context is updated only after a successful commit, using the payee built
			// from the transaction.
			Audit.updateContext(data, customerPayeeFile.getCustomerPayee());
			return new ElementContainer(new ClearElement(MessageFormat
					.format(Localization.getGTPString(language,
							"FEATURES_ACTION_OK"), args))); 		
		} catch (GTPBusinessValidationException e) {
			ElementContainer root = new ElementContainer();
			root.addElement(e.getMessageFromKey(user.getLanguage()));
			return root;
		} catch (Exception e) {
			// A rollback is attempted even when the failure came before beginTransaction. A
			// failure of the rollback itself is wrapped in a GTPException that is not thrown, so
			// the original error is still the one reported.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Approve Customer Entity", e)
			.toECS(language, "FEATURES_ACTION_KO", args);
		}

	}

	/**
	 * Displays a payee transaction for checking
	 * 
	 * @param data
	 *            The RunData
	 * @return The content of the page
	 */
	public ElementContainer checkCustomerPayeeMC(RunData data) {

		// Shows a pending transaction to a checker. It loads the transaction, applies the same
		// "53", state, same-maker and same-company gates as approval, then renders it in VIEW mode
		// with the CHECK menu items. It writes nothing to the database and does not ask for
		// reauthentication.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		Object[] args;
		// Getting params
		String operation = data.getParameters().getString(
				"operation");
		String featureId = data.getParameters().getString(
				"featureid");
		String tnxId = data.getParameters().getString(
				"tnxid");
		String option = data.getParameters().getString(
				"option");

		// These arguments are built from the FEATURES_MASTER_PAYEE label and used in the not-found
		// and TOKEN_KO messages of this method.
		args = MakerCheckerTools.getLocalizationArguments(language, operation,
				"FEATURES_MASTER_PAYEE", null);

		StringBuilder xmlResult = new StringBuilder();
		CustomerPayeeTnxFile customerPayeeTnxFile = new CustomerPayeeTnxFile();
		String tnxStatCode = null;
		String tnxTypeCode = null;
		Integer makerId, checkerId;
		try {
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("customer_payee_id", featureId));
			referenceSet.add(new BulkReference("tnx_id", tnxId));
			// Both featureid and tnxid go straight into the lookup. If the load fails for any
			// reason, the catch below answers with ERROR_ACTION_TRANSACTION_NOT_FOUND.
			customerPayeeTnxFile.retrieveFileFromDB(referenceSet);
			
			List entities = user.getEntities();
			Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));

			// The entity count is stored as a string presentation field, for example "3" for three
			// entities. It is set only when the user has at least one entity, and before toXML is
			// called.
			if (entities != null && entities.size() != 0) {
				customerPayeeTnxFile.getCustomerPayeeTnx().getPresentationFields()
						.put("entities",
								Integer.toString(entities.size()));
			}

			// The XML is built before the status checks. If a check below fails, that XML is
			// discarded together with the rest of the request.
			xmlResult.append(customerPayeeTnxFile.toXML(language));

			tnxStatCode = customerPayeeTnxFile.getCustomerPayeeTnx().getTnx_stat_code().getStringValue();
			tnxTypeCode = customerPayeeTnxFile.getCustomerPayeeTnx().getTnx_type_code().getStringValue();
			makerId = customerPayeeTnxFile.getCustomerPayeeTnx().getMaker_id().getValue();
			checkerId = customerPayeeTnxFile.getCustomerPayeeTnx().getChecker_id().getValue();
		} catch (Exception e) {
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
					"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
		// The same type and state gate as in approveCustomerPayeeMC, so a transaction that could
		// not be approved is not offered for checking either.
		if ("53".equals(tnxTypeCode) ||
			!MakerCheckerTools.isValidOperation(operation, tnxStatCode,	tnxTypeCode)) {
			MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, 
					"ERROR_ACTION_NOT_IN_VALID_STATE")));
		}

		try {
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId,
					checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"MAKER_CHECKER_SAME_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
			}
		} catch (Exception exception) {
			return new GTPException(data,
					"Revert Customer User Account: Unable to retrieve User ACL",
					exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		
		try {
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
					makerId, checkerId)) {
				MakerCheckerTools.LogException(this.getClass(),
						"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(new ClearElement(
						Localization.getGTPString(language,
								"MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException e1) {
			return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
		}

		// This map supplies the stylesheet parameters. Keys read here by name, such as nextscreen,
		// currentmode and hideMasterViewLink, must match what the stylesheet expects.
		Map<String, Object> dic = new HashMap<String, Object>();
		dic.put(NEXTSCREEN, data.getScreen());
		dic.put("option", option);
		dic.put("rundata", data);
		dic.put(CURRENTMODE, VIEWMODE);
		dic.put("hideMasterViewLink", "false");
		// Menu items depend on the CHECK action, on whether maker-checker and this user's dual
		// control are both on, and on the transaction's type and status codes.
		MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user),
				tnxTypeCode, tnxStatCode, dic);

		try {
			// The security token is generated from the company abbreviation followed by the user
			// id, so user "42" of company "ABC" passes "ABC42".
			dic.put("token", SecurityUtils
					.generateSecurityToken(user.getCompany_abbv_name()
							+ user.getIdAsString(), data));
			// processdttm is derived from the loaded transaction by getPorcessDTTM and passed to
			// the page with the other parameters.
			dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(customerPayeeTnxFile.getCustomerPayeeTnx()));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
					dic, language);
		} catch (GTPException gtpException) {
			return new GTPException(data, "Check Entity",
					gtpException).toECS(language, "TOKEN_KO", args);
		}

		// Adding audit info into context
		Audit.updateContext(data, customerPayeeTnxFile.getCustomerPayeeTnx());

		// Transformation to XHTML page
		try {
			// Crypto parameters are added just before the transform, so the map is complete when
			// the stylesheet runs.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			// The XSLTService is looked up by name from TurbineServices. It transforms the XML
			// string with the customer payee stylesheet and the parameter map, and the output is
			// wrapped as raw content in a ClearElement.
			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
							new StreamSource(
									new StringReader(xmlResult.toString())),
									PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_PAYEE_URL),
									dic);
			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			return new GTPException(data, "Check Entity ",
					e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Delete Payee.
	 * 
	 * With maker checker and dual control enabled, a delete transaction is
	 * stored for approval by another user; otherwise the payee is deleted
	 * from the DataBase directly.
	 * 
	 * @param data
	 *            The RunData
	 * @return The content of the page
	 */
	public ElementContainer deleteCustomerPayee(RunData data) {

		// Getting the user and associated params
		GTPUser user = (GTPUser) data.getUser();
		// Deletion either records a type "12" transaction for another user to approve, when
		// maker-checker and dual control are both on, or removes the payee and its references at
		// once. Both paths check that the payee exists and belongs to the user's company context
		// first.
		final String language = user.getLanguage();
		String operation = data.getParameters().getString(
				"operation");

		data.getParameters().getString(
				"transactiondata");

		// The message arguments are always the customer payee label and the delete action label,
		// whatever operation the request names.
		Object[] args = {
				Localization.getGTPString(language, "FEATURES_CUSTOMER_PAYEE"),
				Localization.getGTPString(language, "FEATURES_ACTION_DELETE") };
		String strCustomerPayeeId = data.getParameters().getString(
				"featureid", null);
		// Dual control is resolved once per request for this user, and the same value is used both
		// to pick the path and to pick the success message.
		boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
		int customerPayeeId = -1;

		// Validate input
		if (StringUtils.isEmpty(strCustomerPayeeId)) {
			// An absent or empty featureid stops the delete before any parsing, reauthentication
			// or lookup.
			return new GTPException(data, "Missing input data : Customer Payee")
			.toECS(language, "FEATURES_KO");
		}

		// Try to parse the parameters
		try {
			// The integer form is used only by the direct-delete path; the maker-checker path
			// looks the payee up by the original string. For example, "12a" fails here with
			// FEATURES_KO.
			customerPayeeId = Integer.parseInt(strCustomerPayeeId);
		} catch (NumberFormatException e) {
			return new GTPException(data, "Delete Customer Payee")
			.toECS(language, "FEATURES_KO");
		}

		// Authentication
		try {
			// Reauthenticate the user if enabled
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {

				String reAuthType = GTPSecurityCheck.getReAuthType(
						user,
						"submit",
						getReAuthConfigParams(
								"01",
								operation));

				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user,
									GTPSecurity.getReAuthCredentials(data),
									reAuthType);

					if (!authentication.isAuthenticated()) {
						return AuthenticationUtil
								.returnFailedReauthenticationContent(language);
					}
				}
			}

			// Both flags must hold for the approval path; with either one off, the payee is
			// deleted directly.
			if (makerCheckerEnabled && dualControlEnabled) {
				//make an entry into a separate 'transactions' table
				CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile();
				BulkReferencesSet refSet =  new BulkReferencesSet().add(new BulkReference("customer_payee_id", strCustomerPayeeId));
				
				customerPayeeFile.retrieveFileFromDB(refSet);			
				final Timestamp time = new Timestamp(System.currentTimeMillis());
					
				CustomerPayee existingPayee = customerPayeeFile.getCustomerPayee();
				// An empty payee or a payee outside the user's company context gives
				// ERROR_ACTION_TRANSACTION_NOT_FOUND, with no transaction written.
				if (existingPayee.isEmpty()
						|| !GTPSecurityCheck.checkSystemFeaturesContext(existingPayee
								.getCompany_id().getStringValue(), user)) {
					return new GTPException(data, "Error deleting customer payee ")
					.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND", args);
				}
				// If the transaction built from the live payee carries status "54", that record
				// and all its references move to status "55" with this user as maker, and are
				// saved before the new delete transaction is created.
				CustomerPayeeTnxFile customerPayeeTnxFile = new CustomerPayeeTnxFile(customerPayeeFile);
				CustomerPayeeTnx customerPayeeTnx = customerPayeeTnxFile.getCustomerPayeeTnx();		
				if("54".equals(customerPayeeTnx.getTnx_stat_code().getValue()))
				{
					customerPayeeTnx.getTnx_stat_code().setValue("55");
					customerPayeeTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
					customerPayeeTnx.getMaker_dttm().setValue(time);
					Iterator<CustomerPayeeRefTnx> customerTnxRefs = customerPayeeTnxFile.getCustomerPayeeReferenceTnxList().iterator();
					while(customerTnxRefs.hasNext()){
						CustomerPayeeRefTnx customerRefTnx = customerTnxRefs.next();
						customerRefTnx.getTnx_stat_code().setValue("55");
						customerRefTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
						customerRefTnx.getMaker_dttm().setValue(time);
					}
					customerPayeeTnxFile.save();
					Audit.updateContext(data, customerPayeeTnxFile.getCustomerPayeeTnx());	
				}
				
				 // A second transaction is built from the same payee and receives a freshly
				 // generated tnx id, status "02", type "12" and this user as maker.
				 CustomerPayeeTnxFile customerTnxFile = new CustomerPayeeTnxFile(customerPayeeFile);
                 CustomerPayeeTnx customerTnx = customerTnxFile.getCustomerPayeeTnx();
                 customerTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
                 customerTnx.getTnx_id().setValue(TransactionIdGenerator.generate());

                 customerTnx.getTnx_stat_code().setValue("02");
				 customerTnx.getTnx_type_code().setValue("12");
                 customerTnx.getMaker_dttm().setValue(time);
                 
                 // Each reference copies the header's tnx id, maker, maker time and status, so all
                 // rows of the delete request share one transaction id and state.
                 Iterator<CustomerPayeeRefTnx> payeeIterator =  customerTnxFile.getCustomerPayeeReferenceTnxList().iterator();
				 while(payeeIterator.hasNext())
				 {
						CustomerPayeeRefTnx payeeRefTnx = payeeIterator.next();
						payeeRefTnx.getTnx_id().setValue(customerTnx.getTnx_id().getValue());
						payeeRefTnx.getMaker_id().setValue(customerTnx.getMaker_id().getValue());
						payeeRefTnx.getMaker_dttm().setValue(customerTnx.getMaker_dttm().getValue());
						payeeRefTnx.getTnx_stat_code().setValue(customerTnx.getTnx_stat_code().getValue());
				 }
                 customerTnxFile.save();
                 // The audit call passes "Y" and true, as the other saving paths of this class do
                 // after a write.
                 Audit.updateContext(data, customerTnx, "Y", true);
			}
			else
			{
				CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile();
				BulkReferencesSet refSet =  new BulkReferencesSet().add(new BulkReference("customer_payee_id", strCustomerPayeeId));
				customerPayeeFile.retrieveFileFromDB(refSet);			
				CustomerPayee customerPayee = customerPayeeFile.getCustomerPayee();

				if (customerPayee.isEmpty()
						|| !GTPSecurityCheck.checkSystemFeaturesContext(customerPayee
								.getCompany_id().getStringValue(), user)) {
					return new GTPException(data, "Error deleting customer payee ")
					.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND", args);
				} else {
					// The direct path deletes the payee row and then its references inside one
					// database transaction. The audit context is updated before the commit, so an
					// exception in the audit rolls back both deletes.
					PoolBrokerService.beginTransaction();
					customerPayeeFile
					.deleteCustomerPayeeByCustomerPayeeId(customerPayeeId);
					customerPayeeFile
					.deleteCustomerPayeeRefByCustomerPayeeId(customerPayeeId);
					//add changes made to payee file to the audit and commit it.
					Audit.updateContext(data, customerPayeeFile.getCustomerPayee(), "Y", true);
					PoolBrokerService.commitTransaction();
				}
			}
			

		} catch (Exception e) {
			// Any exception from reauthentication, loading or deleting lands here, triggers a
			// rollback attempt and returns FEATURES_ACTION_KO with the delete arguments.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Error deleting customer payee ", e)
			.toECS(language, "FEATURES_ACTION_KO", args);
		}

		// The success key depends on the operation parameter and on whether the maker-checker path
		// ran, so one message can announce a submitted request and another a completed delete.
		String successMessage = MakerCheckerTools.getSuccessMessage(data
				.getParameters().getString("operation"), makerCheckerEnabled && dualControlEnabled);

		return new ElementContainer(new ClearElement(MessageFormat.format(
				Localization.getGTPString(language, successMessage), args)));
	}

	/**
	 * Renders an existing live payee read-only. It requires featureid, checks that the user's
	 * company can be identified as type "03", loads the payee and its company context, and
	 * transforms the XML in VIEW mode with the DISPLAY menu items.
	 */
	public ElementContainer displayCustomerPayeeMC(RunData data) {

		// Getting user info
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString(
				"option");
		final String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
		final Object[] args = {
				Localization.getGTPString(language, "FEATURES_CUSTOMER_PAYEE"),
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

		// Getting the feature ID
		String payeeId = data.getParameters().getString("featureid", null);
		if (StringUtils.isEmpty(payeeId)) {
			return new GTPException(data, "Modify Customer Payee").toECS(
					language, "FEATURES_KO");
		}

		// Getting the company
		String companyName = user.getCompany_abbv_name();
		// The company type "03" is passed to getCompany. Only an exception from that call matters
		// here: it ends the request with FEATURES_IDENTIFY_KO, and the returned company is not
		// used.
		String companyType = "03";

		try {
			// Identifying the company
			GTPSecurity.getCompany(companyName, companyType);
		} catch (Exception e) {
			return new GTPException(data, "Add Customer Payee", e).toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}

		StringBuilder xmlResult = new StringBuilder();

		try {
			BulkReferencesSet refSet = new BulkReferencesSet()
				.add(new BulkReference("customer_payee_id", payeeId));
			
			CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile();
			customerPayeeFile.retrieveFileFromDB(refSet);
			// An empty payee or one outside the user's company context is reported as not found
			// instead of being rendered.
			if (customerPayeeFile.getCustomerPayee().isEmpty()
					|| !GTPSecurityCheck.checkSystemFeaturesContext(customerPayeeFile
							.getCustomerPayee().getCompany_id().getStringValue(), user)) {
				return new GTPException(data, "Error identifying  Master payee ")
				.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND", args);
			}

			List entities = user.getEntities();
			Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));

			if (entities != null && entities.size() != 0) {
				customerPayeeFile.getCustomerPayee().getPresentationFields()
				.put("entities",
						Integer.toString(entities.size()));
			}

			xmlResult.append(customerPayeeFile.toXML(language));

		} catch (NumberFormatException e) {
			// A NumberFormatException is wrapped but not returned, so rendering continues with
			// whatever XML was appended before it, possibly none.
			new GTPException(data, e.toString());
		} catch (Exception e) {
			new GTPException(data, e.toString(), e);
			return new GTPException(data, e.toString(), e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}

		try {
			boolean dualControlEnabled = CSFDualControlCheck
					.isDualControlEnabled(user);
			boolean makerCheckerMode = false;

			// makerCheckerMode is true only when the class flag and this user's dual control are
			// both on; it decides which DISPLAY menu items setMCMenuItems adds.
			if (makerCheckerEnabled && dualControlEnabled) {
				makerCheckerMode = true;
			}

			Map<String, Object> dic = new HashMap<String, Object>();
			dic.put(CURRENTMODE, VIEWMODE);
			// The master view link is hidden here, unlike the check screen, which passes "false".
			dic.put("hideMasterViewLink", "true");
			dic.put("collaborationmode", "none");
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", option);
			dic.put("local_language", local_language);
			dic.put("user_language", language);
			// isMultiBank is passed to the page as "Y" for a group customer and "N" otherwise.
			dic.put("isMultiBank", (GTPSecurity.isGroupCustomer(user)) ? "Y"
							: "N");

			MakerCheckerTools.setMCMenuItems("DISPLAY",
					makerCheckerMode, null, null, dic);
			dic.put("token", SecurityUtils
					.generateSecurityToken(user.getCompany_abbv_name()
							+ user.getIdAsString(), data));
			dic.put("maintenaceDetails", "Y");
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
					dic, language);
			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService"))
			.transform(
					new StreamSource(new StringReader(xmlResult.toString())),
					PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_PAYEE_URL),
					dic);

			return new ElementContainer(new ClearElement(content));

		} catch (Exception e) {
			// On a rendering failure, the error context holds the generated XML, or "??" when none
			// was built, so the log shows what the stylesheet was given.
			String context = (xmlResult.length() == 0) ? "??"
					: xmlResult.toString();
			return new GTPException(data, "Modify customer Payee: " + context, e)
			.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
	
	/**
	 * Opens the edit form for an existing live payee in MODIFY mode with draft saving allowed. It
	 * validates featureid as an integer, identifies the company, loads the payee with its context
	 * check, records the audit context and renders the stylesheet with the MODIFY menu items.
	 */
	public ElementContainer modifyCustomerPayee(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
		String option = data.getParameters().getString("option");
		user.getCur_code();
		final Object[] args = {Localization.getGTPString(language, "FEATURES_CUSTOMER_PAYEE"),
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

		String customerPayeeId = data.getParameters().getString("featureid", null);
		boolean makerCheckerMode = false;
		boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
		if (makerCheckerEnabled && dualControlEnabled) {
			makerCheckerMode = true;
		}
	
		if (StringUtils.isEmpty(customerPayeeId)) {
			return new GTPException(data, "Modify Customer Payee").toECS(language, "FEATURES_KO");
		}

		try {
			// The parse only validates the id; for example "abc" returns FEATURES_KO here, while
			// the string itself is what goes into the lookup below.
			Integer.parseInt(customerPayeeId);
		} catch (NumberFormatException e) {
			return new GTPException(data, "Modify Customer Payee").toECS(language, "FEATURES_KO");
		}
		// Getting the company
		String companyName = user.getCompany_abbv_name();
		String companyType = "03";

		try {
			// Identifying the company
			GTPSecurity.getCompany(companyName, companyType);
		} catch (Exception e) {
			return new GTPException(data, "Modify Customer Payee", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		StringBuilder xmlResult = new StringBuilder();
		try {

			CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile();
			BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("customer_payee_id", customerPayeeId));
			customerPayeeFile.retrieveFileFromDB(refSet);
			CustomerPayee customerPayee = customerPayeeFile.getCustomerPayee();
			// The payee must exist and lie within the user's company context before any XML or
			// audit data is produced from it.
			if (customerPayee.isEmpty() || !GTPSecurityCheck.checkSystemFeaturesContext(customerPayee.getCompany_id().getStringValue(),user)) {
				return new GTPException(data,"Error Modifying customer payee ").toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND",args);
			}else {

				List entities = user.getEntities();
				Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
				if (entities != null && entities.size() != 0) {
					customerPayeeFile.getCustomerPayee().getPresentationFields()
					.put("entities",
							Integer.toString(entities.size()));
				}
				xmlResult.append(customerPayeeFile.toXML(language));

				// The audit context is updated when the form is opened, with the payee as loaded
				// from the database.
				Audit.updateContext(data, customerPayeeFile.getCustomerPayee());
			}
		} catch (NumberFormatException e) {
			new GTPException(data, e.toString());
		} catch (Exception e) {
			new GTPException(data, e.toString(), e);
			return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		try {
		Map<String,Object> dic = new HashMap<String,Object>();
		// isMakerCheckerMode is passed as a Boolean object and allowDraftMode as true, while most
		// other values in this map are strings.
		dic.put("isMakerCheckerMode", makerCheckerMode);
		dic.put("allowDraftMode", true);
		// The draft mode parameter is "EXISTING" for an already stored payee, alongside
		// currentmode MODIFY.
		dic.put(DRAFT_MODE, "EXISTING");
		dic.put("rundata", data);
		dic.put(NEXTSCREEN, data.getScreen());
		dic.put("option", option);
		dic.put("local_language", local_language);
		dic.put("user_language", language);
		dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() +user.getIdAsString(), data));
		dic.put(CURRENTMODE, MODIFYMODE);
		MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerMode, null,
				null, dic);
		dic.put("isMultiBank", (GTPSecurity.isGroupCustomer(user)) ? "Y" : "N");
		dic.put("maintenaceDetails", "Y");
		SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		CryptoUtility.populateTransactionCryptoParams(data, dic);
		String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
				.transform(new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_PAYEE_URL),
						dic);
		return new ElementContainer(new ClearElement(content));

	} catch (Exception e) {
		String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
		return new GTPException(data, "Modify Customer payee: " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	}
}

/**
 * Opens the edit form for a transaction identified by featureid and tnxid. It checks existence,
 * company context, state for the given operation, maker and checker identity and company, then
 * renders MODIFY mode with MODIFY_RETURN menu items.
 */
public ElementContainer modifyReturnedCustomerPayeeMC(RunData data) {

	// Getting user info
	GTPUser user = (GTPUser) data.getUser();
	final String language = user.getLanguage();
	final String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
	String option = data.getParameters().getString(
			"option");
	String operation = data.getParameters().getString(
			"operation");
    String tnxId = data.getParameters().getString("tnxid",null);


	final Object[] args = {
			Localization.getGTPString(language, "FEATURES_CUSTOMER_PAYEE"),
			Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

	// Get the featureid
	String customerPayeeId = data.getParameters().getString(
			"featureid", null);

  // Only featureid is checked for presence; tnxid goes into the lookup as given.
  if (StringUtils.isEmpty(customerPayeeId)) {
		return new GTPException(data, "Modify Customer Payee").toECS(
				language, "FEATURES_KO");
	}
  CSFDualControlCheck
			.isDualControlEnabled(user);
	
	try {
		// The parse only validates featureid; a non-numeric value returns FEATURES_KO.
		Integer.parseInt(customerPayeeId);
	} catch (NumberFormatException e) {
		return new GTPException(data, "Modify Customer Payee").toECS(
				language, "FEATURES_KO");
	}

	// Getting the company
	String companyName = user.getCompany_abbv_name();
	String companyType = "03";

	try {
		// Identifying the company
		GTPSecurity.getCompany(companyName, companyType);

	} catch (Exception e) {
		return new GTPException(data,
				"Modify Customer Payee", e).toECS(language,"FEATURES_IDENTIFY_KO",args);
	}

	StringBuilder xmlResult = new StringBuilder();
	try {
		
		CustomerPayeeTnxFile customerPayeeTnxFile = new CustomerPayeeTnxFile();
		BulkReferencesSet refSet = new BulkReferencesSet()
				.add(new BulkReference("customer_payee_id", customerPayeeId))
				.add(new BulkReference("tnx_id", tnxId));

		customerPayeeTnxFile.retrieveFileFromDB(refSet);
		CustomerPayeeTnx customerPayee = customerPayeeTnxFile.getCustomerPayeeTnx();
		// The transaction must exist and belong to the user's company context; otherwise the
		// not-found message with the update arguments is returned.
		if (customerPayee.isEmpty() || !GTPSecurityCheck.checkSystemFeaturesContext(customerPayee.getCompany_id().getStringValue(),user)) {

			return new GTPException(data,
					"Error Modifying customer payee ").toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND",args);

		} else {
			List entities = user.getEntities();
			Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));

			if (entities != null && entities.size() != 0) {
				customerPayeeTnxFile.getCustomerPayeeTnx().getPresentationFields()
				.put("entities",
						Integer.toString(entities.size()));
			}

			// As on the check screen, the XML is built first and dropped if a state or identity
			// check below refuses the request.
			xmlResult.append(customerPayeeTnxFile.toXML(language));
			String tnxStatCode = customerPayee.getTnx_stat_code().getValue();
			String tnxTypeCode = customerPayee.getTnx_type_code().getValue();
			Integer makerId = customerPayee.getMaker_id().getValue();
			Integer checkerId = customerPayee.getChecker_id().getValue();
			// Unlike approval and check, no "53" type guard is applied here; only isValidOperation
			// decides on the state.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization
						.getGTPString(language,
								"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization
							.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data,
						operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e1) {
				return new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown")
						.toECS(language, "FEATURES_KO");
			}

			// The audit context takes the transaction as loaded, before any edit is made.
			Audit.updateContext(data, customerPayeeTnxFile.getCustomerPayeeTnx());
			Map<String, Object> dic = new HashMap<>();
				
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", option);
			dic.put("local_language", local_language);
			dic.put("user_language", language);
			dic.put(CURRENTMODE, MODIFYMODE);
			// Dual control is asked for again here rather than reusing an earlier result, and is
			// combined with the class flag for the menu.
			MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled && CSFDualControlCheck
			.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
			dic.put("token", SecurityUtils
					.generateSecurityToken(user.getCompany_abbv_name()
							+ user.getIdAsString(), data));
			// processdttm comes from the loaded transaction, as on the check screen.
			dic.put("processdttm",
					MakerCheckerTools.getPorcessDTTM(customerPayee));

			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
					dic, language);
			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService"))
					.transform(
							new StreamSource(new StringReader(xmlResult
									.toString())),
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_PAYEE_URL),
							dic);
			return new ElementContainer(new ClearElement(content));
		}

	} catch (Exception e) {
		String context = (xmlResult.length() == 0) ? "??" : xmlResult
				.toString();
		return new GTPException(data, "Modify Customer payee: " + context, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
	}
}

	/**
	 * Prepares the form for registering a new customer payee from a master payee. Here featureid
	 * is a master payee id; the customer payee is built from that master payee, and the form is
	 * rendered with draft saving allowed.
	 */
	public ElementContainer newCustomerPayee(RunData data) {

		// Getting user info
		GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString("option");
		final String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
		final Object[] args = {Localization.getGTPString(language, "FEATURES_CUSTOMER_PAYEE"),
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

		// Get the featureid
		String payeeId = data.getParameters().getString("featureid", null);
		// An absent featureid returns FEATURES_KO with no lookup.
		if (StringUtils.isEmpty(payeeId)) {
			return new GTPException(data, "Modify Customer Payee").toECS(language, "FEATURES_KO");
		}

		// Getting the company
		String companyName = user.getCompany_abbv_name();
		String companyType = "03";

		try {
			// Identifying the company
			GTPSecurity.getCompany(companyName, companyType);
		} catch (Exception e) {
			return new GTPException(data, "Add Customer Payee", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		StringBuilder xmlResult = new StringBuilder();
		try {
			MasterPayeeFile masterPayeeFile = new MasterPayeeFile();
			BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("master_payee_id",payeeId));
			masterPayeeFile.retrieveFileFromDB(refSet);

			// Only an empty master payee is refused here; no company context check applies to
			// master payees.
			if (masterPayeeFile.getMasterPayee().isEmpty()) {
				return new GTPException(data, "Error identifying  Master payee ")
						.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND", args);
			}
			// The customer payee is built in memory from the master payee, and nothing is stored
			// by this method.
			CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile(masterPayeeFile);
			List entities = user.getEntities();
			Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			if (entities != null && entities.size() != 0) {
				customerPayeeFile.getCustomerPayee().getPresentationFields()
				.put("entities", Integer.toString(entities.size()));
			}

			String payeeBank = customerPayeeFile.getCustomerPayee().getBank_abbv_name().toString();
			// The payee's bank abbreviation is added to the request parameters, so later readers
			// of this RunData can find it under payeeBank.
			data.getParameters().add("payeeBank", payeeBank);
			xmlResult.append(customerPayeeFile.toXML(language));
			// The audit context takes the customer payee built from the master payee.
			Audit.updateContext(data, customerPayeeFile.getCustomerPayee());

		} catch (NumberFormatException e) {
			new GTPException(data, e.toString());
		} catch (Exception e) {
			new GTPException(data, e.toString(), e);
			return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		try {
			boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
			boolean makerCheckerMode = false;
			// makerCheckerMode is passed to the page so the form can reflect whether saving will
			// create a transaction for approval.
			if (makerCheckerEnabled && dualControlEnabled) {
				makerCheckerMode = true;
			}
			Map<String,Object> dic = new HashMap<String,Object>();
			dic.put("isMakerCheckerMode", makerCheckerMode);
			dic.put("allowDraftMode", true);
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", option);
			dic.put("local_language", local_language);
			dic.put("user_language", language);
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
						+ user.getIdAsString(), data));
			dic.put("maintenaceDetails", "Y");
			dic.put("isMultiBank", (GTPSecurity.isGroupCustomer(user)) ? "Y" : "N");
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
					dic, language);
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CUSTOMER_PAYEE_URL),
							dic);

			return new ElementContainer(new ClearElement(content));

		} catch (Exception e) {
			// On failure, the error text includes the XML built so far, or "??" when none was
			// built.
			String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
			return new GTPException(data, "Modify customer Payee: " + context, e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Handles return, reject and cancel of a pending transaction. RETURN_FEATURES sets status "54"
	 * and stores the return comments; every other operation sets "52". Header and references are
	 * saved together, after the state, identity and company checks pass.
	 */
	public ElementContainer revertCustomerPayeeMC(RunData data) {

		// Getting user info
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString(
				"operation");

		String customer_payee_id = data.getParameters().getString(
				"featureid", null);

	
		// Getting the transaction ID and the xml string
		
		String tnxId = data.getParameters().getString("tnxid",null);

		// transactiondata is read only for a return, to extract the return comments.
		String xmlString = data.getParameters().getString("transactiondata",null);

		// Preparing exception arguments
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,	"FEATURES_CUSTOMER_PAYEE", null);

		//Authentication
		  try {
				// The reauthentication action is "return" for RETURN_FEATURES and "reject" for
				// every other operation. CANCEL_FEATURES skips reauthentication entirely.
				String reAuthOperation ="RETURN_FEATURES".equals(operation)? "return":"reject";
				// Reauthenticate the user if enabled
			if (GTPSecurityCheck.isReauthenticationEnabled(true)
					&& !"CANCEL_FEATURES".equals(operation)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(
						user,
						reAuthOperation,
						getReAuthConfigParams(
								"01",
								operation));
		
						// A reauthentication type of "01" needs no credential check; any other
						// type must authenticate or the request stops here.
						if (!"01".equals(reAuthType)) {
							GTPAuthentication authentication = GTPSecurityCheck
									.reauthenticate(data, user,	GTPSecurity.getReAuthCredentials(data),reAuthType);		
							if (!authentication.isAuthenticated()) {
								return AuthenticationUtil.returnFailedReauthenticationContent(language);
							}
						}
			}
		}  catch (Exception e) {
			return new GTPException(data, "Revert Customer Payee", e).toECS(
					language, "FEATURES_KO", args);
		}
		
		
		CustomerPayeeHandler customerPayeeHandler = null;
		CustomerPayeeTnxFile customerPayeeTnxFile = new CustomerPayeeTnxFile();

		try {
			customerPayeeHandler = new CustomerPayeeHandler();
			customerPayeeHandler.getEntity();
			BulkReferencesSet refSet = new BulkReferencesSet()
			.add(new BulkReference("customer_payee_id", customer_payee_id))
			.add(new BulkReference("tnx_id", tnxId));
			customerPayeeTnxFile.retrieveFileFromDB(refSet);
			// An empty transaction or one outside the user's company context gives the not-found
			// message, and no status is changed.
			if (customerPayeeTnxFile.getCustomerPayeeTnx().isEmpty()
					|| !GTPSecurityCheck.checkSystemFeaturesContext(customerPayeeTnxFile
							.getCustomerPayeeTnx().getCompany_id().getStringValue(), user)) {
				return new GTPException(data, "Error identifying  Master payee ")
				.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND", args);
			}

		} catch (Exception e) {

			return new GTPException(data, "Error while modifying Customer Payee", e)
			.toECS(language, "FEATURES_ACTION_KO", args);
		}

		try {
			
			CustomerPayeeTnx customerTnx = customerPayeeTnxFile.getCustomerPayeeTnx();
			
			String tnxStatCode = customerTnx.getTnx_stat_code().getValue();
			String tnxTypeCode = customerTnx.getTnx_type_code().getValue();
			Integer makerId = customerTnx.getMaker_id().getValue();
			Integer checkerId = customerTnx.getChecker_id().getValue();

			// Only operations that isValidOperation accepts for the stored status and type may
			// proceed.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization
						.getGTPString(language,
								"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization
							.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data,
						operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} 
			
			catch (GTPException e1) {
				return new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown")
						.toECS(language, "FEATURES_KO");
			}

			// Setting the checker and the time of the revert
			
			customerTnx.getChecker_id().setValue(
					Integer.valueOf(user.getId()));
			// The checker id and time are set for every outcome, return or otherwise, before the
			// status is chosen.
			Timestamp time = new Timestamp(System.currentTimeMillis());
			customerTnx.getChecker_dttm().setValue(time);
			if ("RETURN_FEATURES".equals(operation)){
				customerTnx.getTnx_stat_code().setValue("54");
				// The comment is the text between the first return_comments opening and closing
				// tags: the start index is the position of the opening tag plus its length of 17.
				// For "<x><return_comments>fix ref</return_comments></x>" this yields "fix ref".
				String returnComments = xmlString.substring(xmlString.indexOf("<return_comments>")+"<return_comments>".length(), xmlString.indexOf("</return_comments>"));
				customerTnx.getReturn_comments().setValue(returnComments);
			}
			else{	
				customerTnx.getTnx_stat_code().setValue("52");
			}
			Iterator<CustomerPayeeRefTnx> customerRefs;
			customerRefs = customerPayeeTnxFile.getCustomerPayeeReferenceTnxList().iterator();
			
			// Each reference row takes the same new status as the header, "54" or "52", so the
			// header and its rows stay in one state.
			while (customerRefs.hasNext()) {
				CustomerPayeeRefTnx customerRefTnx = customerRefs.next();
				if (operation.equals("RETURN_FEATURES")){
					customerRefTnx.getTnx_stat_code().setValue("54");	
				}					
				else{
					customerRefTnx.getTnx_stat_code().setValue("52");					
				}			
			}
			// The header and references are saved and the audit context is updated inside one
			// database transaction, and the audit context is updated again after the commit.
			PoolBrokerService.beginTransaction();
			customerPayeeTnxFile.save();
			Audit.updateContext(data, customerPayeeTnxFile.getCustomerPayeeTnx());
			PoolBrokerService.commitTransaction();
			Audit.updateContext(data, customerPayeeTnxFile.getCustomerPayeeTnx());
		} catch (Exception e) {
			// Any failure during the status change rolls back the save and returns
			// FEATURES_ACTION_KO.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Error while reverting or canceling or returning Entity",	e).toECS(language, "FEATURES_ACTION_KO", args);
		}
		
		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
	}
	
	/**
	 * Saves edits to an existing live payee from the submitted XML. With maker-checker and dual
	 * control both on, it stores a type "02" transaction with status "01" for a draft or "02"
	 * otherwise. Without them, it checks the registration values and updates the payee in place.
	 */
	public ElementContainer saveCustomerPayee(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		Object[] args = {
				Localization.getGTPString(language, "FEATURES_CUSTOMER_PAYEE"),
				Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };

		String customer_payee_id = data.getParameters().getString(
				"featureid", null);
		boolean dualControlEnabled = CSFDualControlCheck
		.isDualControlEnabled(user);

		String operation = data.getParameters().getString(
				"operation", null);
		String xmlString = data.getParameters().getString(
				"transactiondata", null);

		// Both transactiondata and featureid are required; either missing gives
		// FEATURES_IDENTIFY_KO before reauthentication.
		if (StringUtils.isEmpty(xmlString)
				|| StringUtils.isEmpty(customer_payee_id)) {
			return new GTPException(data, "Missing input data : "
					+ "customer_payee_id" + ".").toECS(
							language, "FEATURES_IDENTIFY_KO", args);
		}
		try {
			// A draft save reauthenticates as "save"; any other operation, including a null one,
			// as "submit".
			String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save"
					: "submit";

					if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
						String reAuthType = null;

						if (operation != null) {
							reAuthType = GTPSecurityCheck.getReAuthType(user,
									reAuthOperation, getReAuthConfigParams(
											"01",
											operation));
						} else {
							reAuthType = GTPSecurityCheck.getReAuthType(
									user,
									"submit",
									getReAuthConfigParams(
											"01",
											operation));
						}

						if (!"01"
								.equals(reAuthType)) {
							GTPAuthentication authentication = GTPSecurityCheck
									.reauthenticate(data, user,
											GTPSecurity.getReAuthCredentials(data),
											reAuthType);

							if (!authentication.isAuthenticated()) {
								return AuthenticationUtil
										.returnFailedReauthenticationContent(language);
							}
						}
					}
					CustomerPayeeHandler customerPayeeHandler = null;
					CustomerPayeeFile existingCustomerPayeeFile = new CustomerPayeeFile();
					String entityName = null;
					
					try {
						customerPayeeHandler = new CustomerPayeeHandler();
						// The handler parses the submitted XML into a description, an entity name
						// and a map of registration references; all three are used by both
						// branches below.
						customerPayeeHandler.processCustomerpayeeRegistration(xmlString, data);
						entityName = customerPayeeHandler.getEntity();
						
						BulkReferencesSet refSet = new BulkReferencesSet()
						.add(new BulkReference("customer_payee_id", customer_payee_id));
						
						// Only existence is checked in this first load; each branch below applies
						// its own company context check.
						existingCustomerPayeeFile.retrieveFileFromDB(refSet);				
						if (existingCustomerPayeeFile.getCustomerPayee().isEmpty()) {
							return new GTPException(data, "Error identifying  Master payee ")
							.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND", args);
						}
					} catch (Exception e) {
			
						return new GTPException(data, "Error while modifying Customer Payee", e)
						.toECS(language, "FEATURES_ACTION_KO", args);
					}
					
					if(makerCheckerEnabled && dualControlEnabled){
						
						// In the maker-checker branch the message arguments are rebuilt from the
						// operation, replacing the generic save arguments.
						args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_CUSTOMER_PAYEE", null);
						
						if (!GTPSecurityCheck.checkSystemFeaturesContext(existingCustomerPayeeFile
								.getCustomerPayee().getCompany_id().getStringValue(), user)) {
							return new GTPException(data,	"Error Modifying customer payee ")
							.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND",	args);
						}
						// The transaction is built from the live payee, so its references start as
						// copies of the stored ones and receive the submitted registration values
						// below.
						CustomerPayeeTnxFile existingCustomerPayeeTnxFile = new CustomerPayeeTnxFile(existingCustomerPayeeFile);
						CustomerPayeeTnx existingCustomerPayee = existingCustomerPayeeTnxFile.getCustomerPayeeTnx();
						Set<CustomerPayeeRefTnx> newCustomerPayeeReferenceList = existingCustomerPayeeTnxFile.getCustomerPayeeReferenceTnxList();
						
						customerPayeeHandler.processCustomerpayeeRegistration(xmlString, data);
						entityName = customerPayeeHandler.getEntity();	
						Map<String, String> regisrationRefs = customerPayeeHandler.getRegisrationRefs();
						
						// featureid is parsed only in this branch. A non-numeric value throws
						// NumberFormatException, which the outer catch turns into a rollback and
						// FEATURES_ACTION_KO.
						Integer customer_payee = Integer.parseInt(customer_payee_id);					
						existingCustomerPayee.getCustomer_payee_id().setValue(customer_payee);
						existingCustomerPayee.getDescription().setValue(customerPayeeHandler.getDescription());
						existingCustomerPayee.getEntity().setValue(entityName);
						existingCustomerPayee.getCustomer_abbv_name().setValue(user.getCompany_abbv_name());
						existingCustomerPayee.getDescription().setValue(customerPayeeHandler.getDescription());
						// Now add transaction details on the above objects
						existingCustomerPayee.getTnx_id()
								.setValue(TransactionIdGenerator.generate());
						existingCustomerPayee.getMaker_id().setValue(Integer.valueOf(user.getId()));
						existingCustomerPayee.getMaker_dttm().setValue(new Timestamp(System.currentTimeMillis()));
						existingCustomerPayee.getTnx_type_code().setValue("02");
						// DRAFT_FEATURES stores status "01"; any other operation stores "02".
						if("DRAFT_FEATURES".equals(operation)){
							existingCustomerPayee.getTnx_stat_code().setValue("01");
						} else {
							existingCustomerPayee.getTnx_stat_code().setValue("02");
						}
						
						// Every reference row receives the payee id and the header's tnx id, maker
						// time, maker id, status and type, so the whole submission is stored as
						// one transaction.
						for (CustomerPayeeRefTnx ref : newCustomerPayeeReferenceList) {
							ref.getCustomer_payee_id().setValue(customer_payee);
							ref.getTnx_id()
									.setValue(existingCustomerPayee.getTnx_id().getValue());
							ref.getMaker_dttm()
									.setValue(existingCustomerPayee.getMaker_dttm().getValue());
							ref.getMaker_id()
									.setValue(existingCustomerPayee.getMaker_id().getValue());
							ref.getTnx_stat_code()
									.setValue(existingCustomerPayee.getTnx_stat_code().getValue());
							ref.getTnx_type_code()
									.setValue(existingCustomerPayee.getTnx_type_code().getValue());
						}
						existingCustomerPayeeTnxFile.getCustomerPayeeReferenceTnxList();
						
						// Registration values are copied onto references whose input type is R,
						// matched by sequence name, before the duplicate check runs.
						String serverMessage = validateCustomerPayeeTnxReference(language, existingCustomerPayee, newCustomerPayeeReferenceList, regisrationRefs);
						if (serverMessage != null)
							return new ElementContainer(new ClearElement(serverMessage));
						
						try {
							// The duplicate check runs on a payee file built from the updated
							// transaction. An exception inside it is not thrown, so the save goes
							// on.
							CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile(existingCustomerPayeeTnxFile);
							if (customerPayeeFile.isDuplicateCustomerPayeeReference(regisrationRefs)) 
								return new ElementContainer(new ClearElement(Localization.getString(language,"DUPLICATE_BILLER")));
						
						} catch (Exception e) {
							new GTPException(null, "Exception caught while validating duplicate biller", e);
						}

						// Add last maintenance date and user
						final Timestamp time = new Timestamp(
								System.currentTimeMillis());
						// The database transaction opens only after all lookups and checks, and
						// covers the maintenance stamps, validation, save and audit.
						PoolBrokerService.beginTransaction();
						existingCustomerPayee.getLast_maintenance_date().setValue(
								time);
						existingCustomerPayee.getLast_maintenance_user().setValue(
								Integer.valueOf(user.getId()));

						//Committing change
						existingCustomerPayeeTnxFile.validate();	
						existingCustomerPayeeTnxFile.save();
						Audit.updateContext(data, existingCustomerPayeeTnxFile.getCustomerPayeeTnx(), "Y", true);
						PoolBrokerService.commitTransaction();
						
					}else {
						
						//Obtaining details of the existing component from the DB

						// Validate the company
						BulkReferencesSet refSet = new BulkReferencesSet()
						.add(new BulkReference("customer_payee_id", customer_payee_id));
						// The payee is loaded a second time, into the same file object that was
						// filled above, and checked against the user's company context.
						existingCustomerPayeeFile.retrieveFileFromDB(refSet);
						CustomerPayee existingCustomerPayee = existingCustomerPayeeFile
						.getCustomerPayee();

						if (existingCustomerPayee.isEmpty()|| !GTPSecurityCheck.checkSystemFeaturesContext(
										existingCustomerPayee.getCompany_id().getStringValue(), user)) {
							return new GTPException(data,	"Error Modifying customer payee ")
							.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND",	args);
						}

						//Validating reference
						Set<CustomerPayeeRef> customerPayeeReferenceList = existingCustomerPayeeFile
						.getCustomerPayeeReferenceList();
						Map<String, String> regisrationRefs = customerPayeeHandler
						.getRegisrationRefs();
				
						// Each submitted value for a reference of input type R is checked by
						// CustomerPayeeValidationManager; the first invalid one returns
						// INVALID_REFERENCE_VALUE with that reference's label and nothing is
						// saved.
						String serverMessage = validateCustomerPayeeReference(
								language, existingCustomerPayee,
								customerPayeeReferenceList, regisrationRefs);
						
						if (serverMessage != null)
							return new ElementContainer(new ClearElement(
									serverMessage));
						try {
							// A duplicate reference set returns DUPLICATE_BILLER before any
							// database transaction begins.
							if (existingCustomerPayeeFile
									.isDuplicateCustomerPayeeReference(regisrationRefs)) {
								return new ElementContainer(new ClearElement(
										Localization.getString(language,
												"DUPLICATE_BILLER")));
							}

						} catch (Exception e) {
							new GTPException(null,
									"Exception caught while validating duplicate biller",
									e);
						}
						// Only the description and the entity come from the form; the reference
						// values were already written onto the references by the validation above.
						existingCustomerPayee.getDescription().setValue(
								customerPayeeHandler.getDescription());
						existingCustomerPayee.getEntity().setValue(entityName);
					
						// Add last maintenance date and user
						final Timestamp time = new Timestamp(
								System.currentTimeMillis());
						// The maintenance date and user are stamped inside the transaction, just
						// before validation and save.
						PoolBrokerService.beginTransaction();
						existingCustomerPayee.getLast_maintenance_date().setValue(
								time);
						existingCustomerPayee.getLast_maintenance_user().setValue(
								Integer.valueOf(user.getId()));

						// validate runs before save, so a business validation failure rolls back
						// with nothing written.
						existingCustomerPayeeFile.validate();
						existingCustomerPayeeFile.save();
						//add changes made to Entity to the audit and commit it.
						Audit.updateContext(data, existingCustomerPayeeFile.getCustomerPayee(), "Y", true);
						PoolBrokerService.commitTransaction();		
						
					}				

		} catch (GTPBusinessValidationException e) {
			// A validation failure is reported through its own message key, for example the key
			// carried by the GTPBusinessValidationException, rather than FEATURES_ACTION_KO.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				GTPException.log("error in rolling back transaction", ee);
			}
			return new GTPException(data,"Error while modifying Customer Payee",e).toECS(language, e.getMessageKey(), args);

		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data,"Error while modifying Customer Payee", e).toECS(language, "FEATURES_ACTION_KO", args);
		}

		// The success key depends on the operation and on whether the maker-checker branch ran.
		String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && dualControlEnabled);

		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));

	}
	
	/**
	 * Registers a new customer payee based on a master payee whose id arrives as featureid, with
	 * registration values from the submitted XML. With dual control and maker-checker both on, it
	 * stores a type "01" transaction; otherwise it saves the payee directly. Both paths check for
	 * duplicate references first.
	 */
	public ElementContainer saveNewCustomerPayee(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String entityName = null;
		String operation = data.getParameters().getString(
				"operation", null);

		Object[] args = {Localization.getGTPString(language, "FEATURES_CUSTOMER_PAYEE"),
				Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };

		String payee_id = data.getParameters().getString(
				"featureid", null); // Payee Id

		String xmlString = data.getParameters().getString(
				"transactiondata", null);
		boolean dualControlEnabled = CSFDualControlCheck
		.isDualControlEnabled(user);

		// Both transactiondata and the master payee id are required; either missing gives
		// FEATURES_IDENTIFY_KO.
		if (StringUtils.isEmpty(xmlString) || StringUtils.isEmpty(payee_id)) {
			return new GTPException(data, "Missing input data :Payee id ").toECS(
					language, "FEATURES_IDENTIFY_KO", args);
		}
		
		try {
			// As in saveCustomerPayee, DRAFT_FEATURES reauthenticates as "save" and everything
			// else, including a null operation, as "submit".
			String reAuthOperation = "DRAFT_FEATURES"
					.equals(operation) ? "save"
					: "submit";

			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = null;

				if (operation != null) {
					reAuthType = GTPSecurityCheck.getReAuthType(user,
							reAuthOperation, getReAuthConfigParams(
									"01",
									operation));
				} else {
					reAuthType = GTPSecurityCheck.getReAuthType(
							user,
							"submit",
							getReAuthConfigParams(
									"01",
									operation));
				}

				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user,
									GTPSecurity.getReAuthCredentials(data), reAuthType);

					if (!authentication.isAuthenticated()) {
						return AuthenticationUtil
								.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {
			return new GTPException(data, "Error while modifying Customer Payee",
					e).toECS(language, "FEATURES_ACTION_KO", args);
		}

		CustomerPayeeHandler customerPayeeHandler = null;
		MasterPayeeFile masterPayeeFile = new MasterPayeeFile();

		try {

			customerPayeeHandler = new CustomerPayeeHandler();
			customerPayeeHandler.processCustomerpayeeRegistration(
					xmlString, data);
			entityName = customerPayeeHandler.getEntity();


			BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("master_payee_id", payee_id));
			// The master payee must exist; an empty result is reported as not found and nothing is
			// created.
			masterPayeeFile.retrieveFileFromDB(refSet);
			if (masterPayeeFile.getMasterPayee().isEmpty()) {
				return new GTPException(data, "Error identifying  Master payee ")
				.toECS(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND", args);
			}
		} catch (Exception e) {
			return new GTPException(data, "Error while modifying Customer Payee", e)
			.toECS(language, "FEATURES_ACTION_KO", args);
		}

		if (dualControlEnabled && makerCheckerEnabled) {

			try {

				// A single tnx id and maker time are generated once and shared by the header and
				// every reference row of the new transaction.
				String tnxId = TransactionIdGenerator.generate();
				final Timestamp makerDttm = new Timestamp(System.currentTimeMillis());
				String tnxTypeCode = "01";
				CustomerPayeeTnxFile newcustomerPayeeTnxFile= new CustomerPayeeTnxFile(masterPayeeFile);
				CustomerPayeeTnx newCustomerPayee= newcustomerPayeeTnxFile.getCustomerPayeeTnx();
				Set<CustomerPayeeRefTnx> newCustomerPayeeReferenceList = newcustomerPayeeTnxFile.getCustomerPayeeReferenceTnxList();		

				Map<String, String> regisrationRefs = customerPayeeHandler.getRegisrationRefs();
				// Registration values are written onto references of input type R before the
				// transaction fields are set.
				validateCustomerPayeeTnxReference(language, newCustomerPayee, newCustomerPayeeReferenceList, regisrationRefs);					
				
				newCustomerPayee.getTnx_id().setValue(tnxId);
				newCustomerPayee.getTnx_type_code().setValue(tnxTypeCode);
				newCustomerPayee.getMaker_dttm().setValue(makerDttm);
				newCustomerPayee.getMaker_id().setValue(Integer.valueOf(user.getId()));

				// DRAFT_FEATURES gives status "01"; any other operation gives "02", and the
				// references copy whichever is set.
				if ("DRAFT_FEATURES".equals(operation)) {
					newCustomerPayee.getTnx_stat_code().setValue("01");
				} else {
					newCustomerPayee.getTnx_stat_code().setValue("02");
				}


				// defaultValue is called after the transaction fields are set and before the
				// customer fields; the fields assigned after this call keep the values given here.
				newCustomerPayee.defaultValue(data);

				newCustomerPayee.getCustomer_abbv_name().setValue(user.getCompany_abbv_name());
				newCustomerPayee.getDescription().setValue(customerPayeeHandler.getDescription());
				newCustomerPayee.getEntity().setValue(entityName);
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				newCustomerPayee.getLast_maintenance_date().setValue(time);
				newCustomerPayee.getLast_maintenance_user().setValue(Integer.valueOf(user.getId()));
				// A newly registered payee is stored with status "A".
				newCustomerPayee.getStatus().setValue("A");

				// The payee id is read from the header after defaulting and copied onto every
				// reference, so all rows point at the same payee.
				Integer customer_payee_id = newCustomerPayee.getCustomer_payee_id().getValue();
				for (CustomerPayeeRefTnx ref : newCustomerPayeeReferenceList) {
					ref.getCustomer_payee_id().setValue(customer_payee_id);
					ref.getTnx_id().setValue(tnxId);
					ref.getMaker_dttm().setValue(makerDttm);
					ref.getMaker_id().setValue(newCustomerPayee.getMaker_id().getValue());
					ref.getTnx_stat_code().setValue(newCustomerPayee.getTnx_stat_code().getValue());
					ref.getTnx_type_code().setValue(newCustomerPayee.getTnx_type_code().getValue());
				}
				
				try {
					// The duplicate check runs on a payee file built from the new transaction;
					// DUPLICATE_BILLER is returned before any database transaction begins.
					CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile(newcustomerPayeeTnxFile);
					if (customerPayeeFile.isDuplicateCustomerPayeeReference(regisrationRefs)) 
						return new ElementContainer(new ClearElement(Localization.getString(language,"DUPLICATE_BILLER")));				
				} catch (Exception e) {
					new GTPException(null, "Exception caught while validating duplicate biller", e);
				}
				newcustomerPayeeTnxFile.validate();
				// Only the save and the audit update sit inside the database transaction;
				// validation runs just before it.
				PoolBrokerService.beginTransaction();	
				newcustomerPayeeTnxFile.save();
				Audit.updateContext(data, newcustomerPayeeTnxFile.getCustomerPayeeTnx(), "Y", true);
				PoolBrokerService.commitTransaction();
				// The message arguments are rebuilt from the operation for the success message
				// only; the error paths keep the generic save arguments.
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_CUSTOMER_PAYEE", null);

				String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && dualControlEnabled);

				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(language,	successMessage), args)));
			} catch (GTPBusinessValidationException e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					GTPException.log("error in rolling back transaction", ee);
				}
				return new GTPException(data, "Error while modifying Customer Payee", e).toECS(language, e.getMessageKey(), args);
			} catch (Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Error while modifying Customer Payee", e)
				.toECS(language, "FEATURES_ACTION_KO", args);
			}
		}else{
			try {
				// The direct path builds the live payee from the master payee and rejects the
				// first invalid registration value through validateCustomerPayeeReference.
				CustomerPayeeFile newcustomerPayeeFile = new CustomerPayeeFile(masterPayeeFile);
				CustomerPayee newCustomerPayee = newcustomerPayeeFile.getCustomerPayee();
				Set<CustomerPayeeRef> newCustomerPayeeReferenceList = newcustomerPayeeFile.getCustomerPayeeReferenceList();		
				Map<String, String> regisrationRefs = customerPayeeHandler.getRegisrationRefs();
				String serverMessage = validateCustomerPayeeReference(
						language, newCustomerPayee,
						newCustomerPayeeReferenceList, regisrationRefs);
				if (serverMessage != null)
					return new ElementContainer(new ClearElement(
							serverMessage));

				newCustomerPayee.defaultValue(data);
				newCustomerPayee.getCustomer_abbv_name().setValue(user.getCompany_abbv_name());
				newCustomerPayee.getDescription().setValue(customerPayeeHandler.getDescription());
				newCustomerPayee.getEntity().setValue(entityName);
				final Timestamp time = new Timestamp(System.currentTimeMillis());
				newCustomerPayee.getLast_maintenance_date().setValue(time);
				newCustomerPayee.getLast_maintenance_user().setValue(Integer.valueOf(user.getId()));
				newCustomerPayee.getStatus().setValue("A");

				// After defaultValue, the header's payee id is copied onto each reference so they
				// are saved against the new payee.
				Integer customer_payee_id = newCustomerPayee.getCustomer_payee_id().getValue();
				for (CustomerPayeeRef ref : newCustomerPayeeReferenceList) {
					ref.getCustomer_payee_id().setValue(customer_payee_id);
				}
				try {
					if (newcustomerPayeeFile
							.isDuplicateCustomerPayeeReference(regisrationRefs)) {
						return new ElementContainer(new ClearElement(
								Localization.getString(language,
										"DUPLICATE_BILLER")));
					}

				} catch (Exception e) {
					new GTPException(null,
							"Exception caught while validating duplicate biller",
							e);
				}
				// validate runs before beginTransaction; a business validation failure is answered
				// with its own message key.
				newcustomerPayeeFile.validate();
				PoolBrokerService.beginTransaction();	
				newcustomerPayeeFile.save();
				//add changes made to payee file to the audit and commit it.
				Audit.updateContext(data, newcustomerPayeeFile.getCustomerPayee(), "Y", true);
				PoolBrokerService.commitTransaction();	
			

				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_CUSTOMER_PAYEE", null);
				String successMessage = MakerCheckerTools.getSuccessMessage(data.getParameters().getString("operation"), makerCheckerEnabled && dualControlEnabled);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
			} catch(GTPBusinessValidationException e){
				
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					GTPException.log("error in rolling back transaction", ee);
				}
				return new GTPException(data,"Error while modifying Customer Payee",
						e).toECS(language, e.getMessageKey(), args);
				
		} catch (Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Error while modifying Customer Payee",
						e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}
	}

	/**
	 * Resubmits a transaction that came back for correction. It clones the stored transaction,
	 * applies the submitted description, entity and registration values, gives the clone a new tnx
	 * id with status "01" or "02", closes the old record with status "56" or "55", and saves both
	 * in one database transaction.
	 */
	public ElementContainer saveReturnCustomerPayeeMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String operation = data.getParameters().getString(
				"operation", null);

		String xmlString = data.getParameters().getString(
				"transactiondata", null);
		String tnxId = data.getParameters().getString(
		"tnxid", null);
		
		Object[] args =
			{Localization.getGTPString(language, "FEATURES_CUSTOMER_PAYEE"),Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
		String customer_payee_id = data.getParameters().getString("featureid", null);
		// Only transactiondata is checked for presence here; missing ids lead to an empty lookup
		// that the not-found check below handles.
		if (StringUtils.isEmpty(xmlString)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO")));
		}

		// Authentication management 
		try {
			// As in the other save methods, DRAFT_FEATURES reauthenticates as "save" and other
			// operations as "submit".
			String reAuthOperation = "DRAFT_FEATURES"
					.equals(operation) ? "save"
					: "submit";

			// Reauthenticate the user if enabled 
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {

				String reAuthType = GTPSecurityCheck.getReAuthType(
						user,
						reAuthOperation,
						getReAuthConfigParams(
								"01",
								operation));

				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user,
									GTPSecurity.getReAuthCredentials(data),
									reAuthType);

					if (!authentication.isAuthenticated()) {
						return AuthenticationUtil
						.returnFailedReauthenticationContent(language);
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Save Authorization Matrix", e);
			return new GTPException(data, "Save Authorization Matrix", e).toECS(
					language, "FEATURES_KO", args);
		}
		
		
		try {
			// Construct the Java object from XML
			CustomerPayeeHandler customerPayeeHandler = new CustomerPayeeHandler();
			customerPayeeHandler.processCustomerpayeeRegistration(xmlString, data);
			String entityCompany = customerPayeeHandler.getEntity(); 
			Map<String, String> regisrationRefs = customerPayeeHandler.getRegisrationRefs();
			BulkReferencesSet refSet = new BulkReferencesSet()
			.add(new BulkReference("customer_payee_id", customer_payee_id))
			.add(new BulkReference("tnx_id", tnxId));

			//Obtaining details of the existing component from the DB
			CustomerPayeeTnxFile existingCustomerTnxFile = new CustomerPayeeTnxFile();
			existingCustomerTnxFile.retrieveFileFromDB(refSet);
			CustomerPayeeTnx existingCustomerPayeeTnx = existingCustomerTnxFile.getCustomerPayeeTnx();
			existingCustomerTnxFile.getCustomerPayeeReferenceTnxList();

			// A null payee id after the load means no transaction matched both keys, and
			// ERROR_ACTION_TRANSACTION_NOT_FOUND is returned.
			if (existingCustomerTnxFile.getCustomerPayeeTnx().getCustomer_payee_id().getValue() == null) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);

				return new ElementContainer(
						new ClearElement(MessageFormat.format(Localization
								.getGTPString(language,
										"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
										args)));
			}

			String tnxStatCode = existingCustomerPayeeTnx.getTnx_stat_code().getValue();
			String tnxTypeCode = existingCustomerPayeeTnx.getTnx_type_code().getValue();
			Integer makerId = existingCustomerPayeeTnx.getMaker_id().getValue();
			existingCustomerPayeeTnx.getMaker_dttm().getValue();
			existingCustomerPayeeTnx.getChecker_dttm().getValue();
			
			// isValidOperation must accept the operation for the stored status and type before
			// anything is changed.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization
						.getGTPString(language,
								"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
						
			try {

				// isFeatureLockedBySameCompany is asked about the stored maker; a false result
				// logs FEATURES_BELONG_KO and returns MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO.
				if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId,
						user)) {
					MakerCheckerTools
					.LogException(this.getClass(),
							"FEATURES_BELONG_KO", user, operation);
					return new ElementContainer(
							new ClearElement(
									Localization
									.getGTPString(
											language,
											"MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
				}
			} catch (GTPException e1) {
				return new GTPException(data,
						"Maker checker Approve: Maker or checker Unknown")
						.toECS(language, "FEATURES_KO");
			}

			CustomerPayeeTnxFile toBeStoredCustomerTnxFile = new CustomerPayeeTnxFile();
			// The clone receives all new values, while existingCustomerTnxFile keeps its loaded
			// fields and only its status changes below.
			toBeStoredCustomerTnxFile = existingCustomerTnxFile.cloneCustomerPayeeTnxFile();
			
			// Add new details to the Entity and Reference
			toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getDescription().setValue(customerPayeeHandler.getDescription(), language);
			// Add last maintenance date and user
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getEntity().setValue(entityCompany);

			// Now add transaction details on the above objects
			toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
			toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getMaker_id().setValue(Integer.valueOf(user.getId()));
			toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getLast_maintenance_date().setValue(time);
			toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getLast_maintenance_user().setValue(Integer.valueOf(user.getId()));
			toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getMaker_dttm().setValue(time);
			
			Set<CustomerPayeeRefTnx> modifiedCustomerPayeeRefTnx = toBeStoredCustomerTnxFile.getCustomerPayeeReferenceTnxList();
			// Registration values are first written onto references of input type R; the loop
			// below then writes them onto every reference whose sequence name matches.
			validateCustomerPayeeTnxReference(language, toBeStoredCustomerTnxFile.getCustomerPayeeTnx(), modifiedCustomerPayeeRefTnx,
					regisrationRefs);
			
			//Updation of reference objects	
			for (CustomerPayeeRefTnx refTnx : modifiedCustomerPayeeRefTnx) {
				refTnx.getTnx_id().setValue(toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getTnx_id().getValue());
				refTnx.getMaker_id().setValue(toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getMaker_id().getValue());
				refTnx.getMaker_dttm().setValue(toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getMaker_dttm().getValue());
				refTnx.getTnx_stat_code().setValue(toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getTnx_stat_code().getValue());

				if (regisrationRefs.containsKey(refTnx.getReferenceSeqName())) {
					refTnx.getRef_value().setValue(regisrationRefs.get(refTnx.getReferenceSeqName()));
				}
			}
			
			// The sample bill path must be a web URL
			
			String sampleFilePath = toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getSamp_bill_path().toString();
			// A non-empty sample bill path must contain a match of WEB_URL_PATTERN. Because find
			// is used, the ftp, http or https scheme may appear anywhere in the string; a value
			// with no such scheme followed by :// is refused with FEATURES_ACTION_KO.
			if(!"".equals(sampleFilePath)){
				Matcher matcher = WEB_URL_PATTERN.matcher(sampleFilePath);
		         if(!matcher.find())
		         {
		        	 return new GTPException(data,
								"Error while modifying Master Payee").toECS(language, "FEATURES_ACTION_KO",
										args);
		         }
			}
			
			CustomerPayeeTnx newMasterPayeeTnx=toBeStoredCustomerTnxFile.getCustomerPayeeTnx();
			if(!newMasterPayeeTnx.getPayee_Code().getValue().equals(toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getPayee_Code().getValue())){	
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language,
								"FEATURES_MASTER_PAYEE_CODE_ALREADY_EXIST")));
			}
			
			
			// The clone gets "01" for DRAFT_FEATURES and "02" for any other operation.
			if (operation.equals("DRAFT_FEATURES")){
				toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getTnx_stat_code().setValue("01");
			}					
			else{
				toBeStoredCustomerTnxFile.getCustomerPayeeTnx().getTnx_stat_code().setValue("02");
			}			

			// The old record is closed with "56" when its status was "02" or "01", and with "55"
			// for any other status.
			if("02".equals(existingCustomerTnxFile.getCustomerPayeeTnx().getTnx_stat_code().getValue()) || 
					"01".equals(existingCustomerTnxFile.getCustomerPayeeTnx().getTnx_stat_code().getValue())){
				existingCustomerTnxFile.getCustomerPayeeTnx().getTnx_stat_code().setValue("56");
			}
			else{
				existingCustomerTnxFile.getCustomerPayeeTnx().getTnx_stat_code().setValue("55");
			}			
			
			//In case of any duplicates the same will be shown to the user
			try {
				// The duplicate check runs on a payee file built from the clone. DUPLICATE_BILLER
				// stops the save before the database transaction opens.
				CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile(toBeStoredCustomerTnxFile);
				if (customerPayeeFile.isDuplicateCustomerPayeeReference(regisrationRefs))
					return new ElementContainer(new ClearElement(
							Localization.getString(language,
									"DUPLICATE_BILLER")));
			} catch (Exception e) {
				new GTPException(null,
						"Exception caught while validating duplicate biller",e);
			}
			
			// The old record is saved first and the clone second, each with its audit update, and
			// a single commit covers both so neither change is stored alone.
			PoolBrokerService.beginTransaction();
			existingCustomerTnxFile.save();					
			Audit.updateContext(data, existingCustomerTnxFile.getCustomerPayeeTnx(), "Y", true);
			toBeStoredCustomerTnxFile.save();
			Audit.updateContext(data, toBeStoredCustomerTnxFile.getCustomerPayeeTnx(), "Y", true);
			PoolBrokerService.commitTransaction();
			
			args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_CUSTOMER_PAYEE", null);

			String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));

			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization
							.getGTPString(language, successMessage), args)));
		} catch (Exception e) {
			// Any failure from parsing through commit rolls back and returns FEATURES_ACTION_KO
			// with the arguments current at that point.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data,
					"Save Returned Customer Entity Account", e).toECS(language,
							"FEATURES_ACTION_KO", args);
		}
	}
	
	/**
	 * For each reference of input type R, compared case-insensitively, whose sequence name appears
	 * in the map, the value is validated against the payee and then set on the reference. The
	 * first invalid value stops the loop and returns INVALID_REFERENCE_VALUE formatted with that
	 * reference's label; references visited before it keep their new values. Returns null when
	 * every value passes or none apply.
	 */
	private String validateCustomerPayeeReference(String language, CustomerPayee customerPayee,
			Set<CustomerPayeeRef> customerPayeeReferenceList, Map<String, String> regisrationRefs) throws GTPException {
		String serverMessage = null;
		for (CustomerPayeeRef ref : customerPayeeReferenceList) {
			if ("R".equalsIgnoreCase(ref.getInput_in_type().getValue())) {
				String referenceSeqName = ref.getReferenceSeqName();
				if (regisrationRefs.containsKey(referenceSeqName)) {
					String refValue = regisrationRefs.get(referenceSeqName);

					if (!CustomerPayeeValidationManager.isValidData(customerPayee, ref, refValue)) {
						// The log line names the sequence name of the reference that failed, which
						// helps match the user's message to a field.
						LOG.info("Field validation for failed " + referenceSeqName + " failed");
						serverMessage = Localization.getFormattedString(language, "INVALID_REFERENCE_VALUE",
								new Object[] {ref.getLabel()});
						break;
					}
					ref.getRef_value().setValue(refValue);
				}
			}

		}
		return serverMessage;
	}
	
	/**
	 * Writes registration values onto references of input type R whose sequence name is in the
	 * map, matched case-insensitively on the type. No value is checked, so serverMessage keeps its
	 * initial null.
	 */
	private String validateCustomerPayeeTnxReference(String language, CustomerPayeeTnx customerPayee,
			Set<CustomerPayeeRefTnx> customerPayeeReferenceTnxList, Map<String, String> regisrationRefs) throws GTPException {
		String serverMessage = null;
		for (CustomerPayeeRefTnx ref : customerPayeeReferenceTnxList) {
			if ("R".equalsIgnoreCase(ref.getInput_in_type().getValue())) {
				String referenceSeqName = ref.getReferenceSeqName();
				if (regisrationRefs.containsKey(referenceSeqName)) {
					String refValue = regisrationRefs.get(referenceSeqName);
					ref.getRef_value().setValue(refValue);
				}
			}
		}
		return serverMessage;
	}
	/**
	 * Builds a new map for each call with productCode "CP", the given transaction type and the
	 * operation. For example, ("01", "DRAFT_FEATURES") gives {productCode=CP,
	 * transactionTypeCode=01, operation=DRAFT_FEATURES}. A null operation is stored as a null
	 * value, which HashMap allows.
	 */
	protected Map<String, String> getReAuthConfigParams(String tnxTypeCode,
			String operation) {

		Map<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode",
				"CP");
		reAuthConfigParams.put(
				"transactionTypeCode",
				tnxTypeCode);
		reAuthConfigParams.put("operation", operation);

		return reAuthConfigParams;

	} 
}
