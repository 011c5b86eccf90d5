/*
 * Serves the bank-profile screens and actions of the portal's maker-checker flow. Each public
 * method reads the request's featureid, operation and transactiondata parameters. It then either
 * renders a form, by building a static_bank XML string and running it through the XSLT service, or
 * changes data and returns a localized message. When makerCheckerEnabled is set, save and delete
 * write a pending GTPCompanyTnx with type and status codes; checkBankAccountMC shows it,
 * approveBankAccountMC applies it, and revertBankAccountMC or saveReturnedBankAccountMC close or
 * replace it. When the flag is off, the company is changed directly. Writes run inside
 * PoolBrokerService transactions, PSML changes inside PsmlHandler transactions, and failure paths
 * roll both back.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.channel.common.GTPChannel;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.HiddenField;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.utils.TreasuryUtils;
import com.oblatro.portal.user.common.CompanyHandler;
import com.oblatro.portal.user.common.CompanyHandlerMC;
import com.oblatro.portal.user.common.PsmlHandler;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bank specific actions for profile creation and maintenance
 */
public class BSFBankProfileMCPortlet extends ActionPortlet {

	/**
	 * Used for debug dumps of submitted and built XML and for info lines when a bank is created or
	 * deleted.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BSFBankProfileMCPortlet.class);
	/**
	 * Read once when the portlet instance is built, so a later change to the global setting is not
	 * seen by this instance. It decides whether saves and deletes create pending transactions or
	 * write the company directly, and it is also handed to the stylesheets and menu helpers.
	 */
	protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	/**
	 * Permission key read from the loaded company in saveBankAccountMC, before and after the
	 * submitted XML is applied.
	 */
	protected static final String ACTV_FLAG = "actv_flag";
	/**
	 * Value stored under DISPLAYMODE, which only displayBankAccountMC sets, to put the stylesheet
	 * in read-only mode.
	 */
	private static final String FORM_VIEW_MODE = "view";
	private static final String DISPLAYMODE = "displaymode";
	/**
	 * Keys of the XSLT parameter map, shared by the screen builders below and visible to
	 * subclasses.
	 */
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	protected static final String MAKER_CHECKER_STATE = "makerCheckerState";
	/**
	 * Set to the string "true" only by displayBankAccountMC.
	 */
	protected static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
	protected static final String COMPANY_TYPE = "companyType";
	protected static final String MC_SCREEN_MODE = "screenMode";
	protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
	/**
	 * Message keys deleteBankAccountMC returns, formatted with args, when users, customer
	 * companies or related banks are still attached to the bank.
	 */
	private static final String FEATURES_DELETE_BANK_USER_ATTACHED = "FEATURES_DELETE_BANK_USER_ATTACHED";
	private static final String FEATURES_DELETE_BANK_CUSTOMER_ATTACHED = "FEATURES_DELETE_BANK_CUSTOMER_ATTACHED";
	private static final String FEATURES_DELETE_BANK_ATTACHED = "FEATURES_DELETE_BANK_ATTACHED";
	/**
	 * Parameters are bound in the order status, type, company id. Rows come newest tnx_id first,
	 * so the first row read is the latest match. getCreationDate binds status "04", which
	 * approveBankAccountMC writes, and type "01", which saveNewBankAccountMC gives to bank
	 * creations.
	 */
	private static final String SQL_SELECT_GTP_COMPANY_TNX_GET_CREATION_DATE = "select checker_dttm from GTP_COMPANY_TNX where tnx_stat_code = ? and " +
			"tnx_type_code = ? "+" and company_id = ? order by tnx_id desc" ;
	
	/**
	 * Unlike the creation query, the company id comes first and the type second, and there is no
	 * status filter. Any transaction of that type counts, whatever its state. getCreationDate
	 * binds type "02", the code saveBankAccountMC writes for modifications.
	 */
	private static final String SQL_SELECT_GTP_COMPANY_TNX_GET_AMENDEMENT_DATE = "select maker_dttm from GTP_COMPANY_TNX where company_id = ? and " +
			" tnx_type_code = ? order by tnx_id desc" ;
	

	/**
	 * Add bank account maintenance screen data.
	 * 
	 * @param data RunData object
	 * @return XML document containing templates
	 */
	public ElementContainer addBankAccountMC(RunData data) {

		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		// Used both to localize the XML produced by toXML and to pick the language of every error
		// message below.
		final String language = user.getLanguage();
		// Starts as "??" so the generic catch has context text if the company lookup throws before
		// the builder is reset below. After the reset, an empty builder is also reported as "??".
		StringBuilder xmlResult = new StringBuilder("??");
		try {

			// The signed-in user's own bank, which supplies every default of the blank template
			// below. A GTPException here ends in the ERROR_MSG_COMPANY_RETRIEVE message.
			final GTPCompany bankCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			// An unsaved template company that the stylesheet renders as the empty form. Its owner
			// id is the user's bank id, the same value later ownership checks compare with
			// user.getCompanyId(). Language, base currency and country are inherited from that
			// bank.
			GTPCompany customerCompany = GTPSecurity.getCompanyInstance();
			customerCompany.setOwner_id(bankCompany.getIdAsInteger());
			customerCompany.setType("01");
			customerCompany.setLanguage(bankCompany.getLanguage());
			customerCompany.setBase_cur_code(bankCompany.getBase_cur_code());
			customerCompany.setCountry(bankCompany.getCountry());

			// Build the XML data describing the object
			xmlResult = new StringBuilder();
			// static_bank is the root element that every form builder in this class hands to the
			// XSLT service.
			xmlResult.append("<static_bank>");
			xmlResult.append(customerCompany.toXML(language));

			try {
				// On a treasury failure, only the localized treasury error is returned and the
				// form is not rendered.
				xmlResult.append(TreasuryUtils.getTreasuryBranchReferencesXML(data));
			} catch (TreasuryTechnicalException treasuryTechnicalException) {
				ElementContainer messageContainer = new ElementContainer();
				messageContainer.addElement(treasuryTechnicalException.getErrorCodeMessage(language));
				return messageContainer;
			}

			// Each name in the Turbine configuration list content.provider.list is written as an
			// avail_provider element, unescaped.
			@SuppressWarnings("rawtypes")
			Iterator iter = Turbine.getConfiguration().getList("content.provider.list").iterator();
			while (iter.hasNext()) {
				String provider = (String) iter.next();
				xmlResult.append("<avail_provider>").append(provider).append("</avail_provider>");
			}
			try {

				// Starts from the channels of the user's own company. For a user whose company is
				// type "01", the owner company's channels are appended, so the form offers both
				// sets.
				List<String[]> channels = GTPChannel.getChannels(user.getCompanyId());
				final GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(),
						((GTPUser) data.getUser()).getCompanyType());

				if ("01".equals(currentCompany.getType())) {
					channels.addAll(GTPChannel.getChannels(currentCompany.getOwner_id().intValue()));
				}
				// Each channel array is read by index as id, name, type and news destination, and
				// only the name is HTML-encoded. On the new-bank form, no channel is marked as
				// selected.
				for (String[] channel : channels) {
					xmlResult.append("<channel><id>").append(channel[0]).append("</id><name>")
							.append(SecurityUtils.encodeHTML(channel[1])).append("</name><type>").append(channel[2])
							.append("</type><news_destination>").append(channel[3]).append("</news_destination></channel>");
				}
			} catch (GTPException gtpException) {
				return new GTPException(data, "news channels error:", gtpException).toECS(language,
						"ERROR_MSG_COMPANY_RETRIEVE");
			}

			xmlResult.append("</static_bank>");

			// Parameters passed to the stylesheet. rundata gives it the request, and option and
			// nextscreen drive where the form posts.
			Map dic = new HashMap();
			dic.put("nextscreen", data.getScreen());
			dic.put("option", "BANK_ACCOUNT_MAINTENANCE_MC");
			dic.put("rundata", data);
			dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
			dic.put(ALLOW_DRAFT_MODE, true);
			// The token source is the user's company abbreviated name followed by the user id
			// string. Every screen in this class uses this same recipe.
			dic.put("token", SecurityUtils.generateSecurityToken(
					new StringBuilder().append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data));
			dic.put("companyCaseSensitive", DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE);

			try {
				// The language list is passed as a document. A failure to build it returns
				// ERROR_MSG_GLOGAL_FORM instead of the form.
				dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			} catch (GTPException e) {
				return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			
			// Sets the audit context with the unsaved template, since no company exists yet.
			Audit.updateContext(data, customerCompany);

			// Adds the transaction crypto parameters to the map before the transform reads it.
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// transform data with XSLT and send it back
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANK_MC_URL), dic);

			// ClearElement inserts the transformed markup as-is into the response container.
			return new ElementContainer(new ClearElement(content));
		} catch (GTPException gtpException) {
			// GTPException must be caught before the general Exception; other failures are
			// reported with the partial XML built so far as context.
			return new GTPException(data, "Add Bank Account", gtpException).toECS(language,
					"ERROR_MSG_COMPANY_RETRIEVE");
		} catch (Exception e) {
			String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			return new GTPException(data, new StringBuilder().append("Add Bank Account, ").append(context).toString(), e)
					.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Approve a pending bank transaction.
	 *
	 * @param data RunData object
	 * @return XML document containing changes
	 */
	public ElementContainer approveBankAccountMC(RunData data) {
		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		// The parameters read are featureid, the bank's abbreviated name; operation, which is
		// checked against the transaction state; and transactiondata, the checker's submitted XML.
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String operation = data.getParameters().getString("operation");
		final String companyName = data.getParameters().getString("featureid", null);
		final String xmlString = data.getParameters().getString("transactiondata", null);
		// A missing transactiondata is rejected before anything is loaded.
		if (xmlString == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		// args is built before the null featureid check. Its first slot is replaced with the
		// localized bank label and abbreviated name once the approval commits.
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", companyName);
		if (companyName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		try {
			// Loads the pending transaction for the name, restricted to the bank and bank-group
			// type list. A CompanyNotFoundException falls to the outer catch, which shows
			// ERROR_ACTION_TRANSACTION_NOT_FOUND.
			GTPCompanyTnx approvedCompanyTnx = GTPSecurity.getCompanyTnx(companyName,
					DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
			// The owner id must equal the user's company id, and a null owner counts as not owned.
			if ((approvedCompanyTnx.getOwner_id() == null)
					|| !approvedCompanyTnx.getOwner_id().equals(new Integer(user.getCompanyId()))) {
				return new GTPException(data, new StringBuilder().append("Approve Bank Account, company: ")
						.append(user.getCompanyId()).toString()).toECS(language, "FEATURES_BELONG_KO", args);
			}

			String tnxStatCode = approvedCompanyTnx.getTnxStatCode();
			String tnxTypeCode = approvedCompanyTnx.getTnxTypeCode();

			Integer makerId = approvedCompanyTnx.getMakerId();
			Integer checkerId = approvedCompanyTnx.getCheckerId();

			// The checks run in a fixed order, and each failure returns a localized message before
			// any database write. First the operation must suit the current status and type, then
			// the checker must differ from the maker, then both must belong to the same company,
			// and finally the transaction must be unchanged since the screen loaded.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));

			} else {
				try {
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,tnxTypeCode)) {
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					// Any exception from the maker-checker comparison is reported as an ACL
					// retrieval failure.
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language,
							"FEATURES_KO");
				}
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				// A GTPException here is reported as an unknown maker or checker with FEATURES_KO.
				return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language,
						"FEATURES_KO");
			}

			try {
				// Compares the transaction's maker and checker timestamps against the request, so
				// a checker acting on an outdated screen is refused.
				if (MakerCheckerTools.isAlreadyModified(data, approvedCompanyTnx.getMakerDateTime(),
						approvedCompanyTnx.getCheckerDateTime())) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
				return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
			}

			// processCompany receives the submitted XML and the pending transaction. It runs
			// before the pool transaction begins, so a failure here has no pool writes to undo.
			CompanyHandlerMC companyHandlerMC = new CompanyHandlerMC();
			companyHandlerMC.processCompany(xmlString, approvedCompanyTnx, data);

			// From here on, every write joins one pool transaction, committed below only after the
			// type-specific work and the transaction update both succeed.
			PoolBrokerService.beginTransaction();

			// Checker id, status "04" and checker time are set on the in-memory transaction.
			// updateCompanyTnx saves them after whichever branch runs.
			approvedCompanyTnx.setCheckerId(new Integer(user.getId()));
			approvedCompanyTnx.setTnxStatCode("04");

			Timestamp time = new Timestamp(System.currentTimeMillis());

			approvedCompanyTnx.setCheckerDateTime(time);

			// The branch follows the type code: "01" is written by saveNewBankAccountMC for
			// creations, "02" by saveBankAccountMC for modifications, and "12" by
			// deleteBankAccountMC for deletions. Any other type code only gets the transaction
			// update.
			if (approvedCompanyTnx.getTnxTypeCode().equals("01")) {
				// create company profile
				GTPSecurity.createCompany(approvedCompanyTnx);
				GTPRole bankAdminRole = GTPSecurity.getRole("sy_bank_admin_user");
				GTPGroup globalGroup = GTPSecurity.getGroup("global");
				GTPSecurity.grant(approvedCompanyTnx, globalGroup, bankAdminRole);

				GTPRole customerAdminRole = GTPSecurity.getRole("sy_admin_user");
				globalGroup = GTPSecurity.getGroup("global");
				GTPSecurity.grant(approvedCompanyTnx, globalGroup, customerAdminRole);

				// The group takes the bank's abbreviated name and is tied to the company id read
				// after createCompany.
				GTPGroup group = GTPSecurity.getGroupInstance(approvedCompanyTnx.getAbbv_name());
				group.setCompanyId(approvedCompanyTnx.getIdAsInt());
				GTPSecurity.addGroup(group);

				GTPCompany rootCompany = GTPSecurity.getCompany("global");
				GTPSecurity.grantRelation(approvedCompanyTnx, rootCompany);
				// A fresh company instance is created only to supply the PSML template, which is
				// built for the new bank's name and type under the approving user's company.
				GTPCompany newBank = GTPSecurity.getCompanyInstance();

				PsmlHandler psmlHandler = new PsmlHandler();
				psmlHandler.processPSML(approvedCompanyTnx.getAbbv_name(), approvedCompanyTnx.getType(),
						user.getCompany_abbv_name(), newBank.getPSMLTemplate());
			} else if (approvedCompanyTnx.getTnxTypeCode().equals("02")) {
				// update company profile
				GTPSecurity.updateCompany(approvedCompanyTnx);
			}

			else if (approvedCompanyTnx.getTnxTypeCode().equals("12")) {
				// The PSML transaction is opened under the featureid and committed below under the
				// transaction's abbreviated name. The finally block rolls back under the
				// featureid.
				PsmlHandler psmlHandler = new PsmlHandler();
				PsmlHandler.beginTransaction(companyName);
				GTPUser[] removedUsers;
				try {
					// If the users can't be read, FEATURES_ACTION_KO is returned without
					// committing, and the finally block then rolls back both transactions.
					removedUsers = GTPSecurity.getUsers(approvedCompanyTnx);
				} catch (Exception e) {
					return new GTPException(data, new StringBuilder()
							.append("Error accessing all users for ").append(approvedCompanyTnx.getAbbv_name())
							.append(" in BSFBankProfileMCPortlet.deleteBAnkAccountMC").toString(), e)
							.toECS(language, "FEATURES_ACTION_KO", args);
				}
				// Users are removed first, then the company, its group, its PSML and its
				// large-parameter rows. deleteBankAccountMC uses the same order in its direct
				// path.
				for (int i = 0; i < removedUsers.length; i++) {
					GTPUser removedUser = removedUsers[i];
					GTPSecurity.removeUser(removedUser);
				}
				GTPSecurity.removeCompany(approvedCompanyTnx);
				GTPGroup bankGroup = GTPSecurity.getGroup(approvedCompanyTnx.getAbbv_name());
				GTPSecurity.removeGroup(bankGroup);
				psmlHandler.deletePSML(companyName);
				// The key combines a fixed branch code, a fixed parameter id and the bank's
				// company id, and LargeParameterData.delete removes the rows for that key.
				final LargeParameterKey keys = new LargeParameterKey();
				keys.setBrch_code("00001");
				keys.setParm_id("P200");
				keys.setCompany_id(approvedCompanyTnx.getIdAsInt());
				LargeParameterData.delete(keys);
				PsmlHandler.commitTransaction(approvedCompanyTnx.getAbbv_name());
			}
			// The transaction update runs for every type code, after the branch work and inside
			// the same pool transaction.
			GTPSecurity.updateCompanyTnx(approvedCompanyTnx);
			Audit.updateContext(data, approvedCompanyTnx);
			PoolBrokerService.commitTransaction();
			// Replaces the first message argument so the success text names the bank by label and
			// abbreviated name.
			args[0] = new StringBuilder(String.valueOf(Localization.getGTPString(language, "FEATURES_BANK")))
					.append(" (").append(approvedCompanyTnx.getAbbv_name()).append(")").toString();
			root.addElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args));
		} catch (Exception e) {
			// Only CompanyNotFoundException gets the not-found text; every other failure becomes
			// FEATURES_ACTION_KO with args.
			if (e instanceof CompanyNotFoundException) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				root.addElement(new ClearElement(
						MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			} else {
				root.addElement(new GTPException(data, "Approve Bank Account", e).toECS(language, "FEATURES_ACTION_KO", args));
			}
		} finally {
			// The finally block runs on every path, including early returns and after a successful
			// commit. On early returns the result is already chosen, so a not-found message added
			// to root here only shows on paths that reach the final return.
			try {
				PoolBrokerService.rollbackTransaction();
				PsmlHandler.rollbackTransaction(companyName);
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
				root.addElement(
						new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
		}
		// root is flattened to a string and wrapped again in a ClearElement.
		return new ElementContainer(new ClearElement(root.toString()));
	}

	/**
	 * Checker view of a pending bank transaction.
	 *
	 * @param data RunData object
	 * @return XML document containing changes
	 */
	public ElementContainer checkBankAccountMC(RunData data) {
		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		// language localizes both the transaction XML and every message.
		final String language = user.getLanguage();
		StringBuilder xmlResult = new StringBuilder();
		final String operation = data.getParameters().getString("operation");
		final String companyName = data.getParameters().getString("featureid", null);
		// args is prepared up front for the not-found and action-failed messages below.
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", companyName);

		// A missing featureid is rejected before any lookup.
		if (companyName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		GTPCompanyTnx bankCompanyTnx = null;
		try {
			// Any lookup failure, not only CompanyNotFoundException, is reported as a missing
			// transaction.
			bankCompanyTnx = GTPSecurity.getCompanyTnx(companyName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);

		} catch (Exception e) {
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(
					MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

		String tnxStatCode = bankCompanyTnx.getTnxStatCode();
		String tnxTypeCode = bankCompanyTnx.getTnxTypeCode();

		Integer makerId = bankCompanyTnx.getMakerId();
		Integer checkerId = bankCompanyTnx.getCheckerId();

		// The same state, maker-versus-checker and same-company checks as approveBankAccountMC, in
		// the same order, so the checker screen is refused whenever approval would be.
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(
					new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));

		} else {
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}

			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
			}
		}

		try {
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
			}

		} catch (GTPException e) {
			return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language,
					"FEATURES_KO");
		}

		try {
			// Build the XML data describing the object
			xmlResult.append("<static_bank>");
			// The pending transaction is rendered, not the live company, along with its normalized
			// name.
			xmlResult.append(bankCompanyTnx.toXML(language));
			xmlResult.append("<company_name>");
			xmlResult.append(ConvertTools.normalizeXML(bankCompanyTnx.getName()));
			xmlResult.append("</company_name>");
			xmlResult.append("<create_admin>");
			// create_admin is "Y" when the bank admin login exists as a live account holding
			// sy_bank_admin_user in global. Otherwise a pending user transaction for that login is
			// tested with the same rule. It is "N" when neither exists.
			if (GTPSecurity.accountExists(DefaultResourceProvider.BANK_ADMIN_LOGIN,
					bankCompanyTnx)) {
				GTPUser bankAdmin = GTPSecurity.getUser(
						DefaultResourceProvider.BANK_ADMIN_LOGIN, bankCompanyTnx);

				GTPAccessControlList adminJurisdiction = GTPSecurity.getACL(bankAdmin);

				if (!adminJurisdiction.hasRole("sy_bank_admin_user", "global"))
					xmlResult.append("N");
				else
					xmlResult.append("Y");
			} else if (GTPSecurity.accountTnxExists(
					DefaultResourceProvider.BANK_ADMIN_LOGIN, bankCompanyTnx)) {
				GTPUserTnx bankAdminTnx = GTPSecurity.getUserTnx(
						DefaultResourceProvider.BANK_ADMIN_LOGIN, bankCompanyTnx);

				GTPAccessControlList adminJurisdiction = GTPSecurity.getACLTnx(bankAdminTnx);

				if (!adminJurisdiction.hasRole("sy_bank_admin_user", "global"))
					xmlResult.append("N");
				else
					xmlResult.append("Y");
			} else
				xmlResult.append("N");
			xmlResult.append("</create_admin>");
			xmlResult.append("<maker_checker_status>");
			// The maker_checker_status element is written empty.
			xmlResult.append("");
			xmlResult.append("</maker_checker_status>");

			// The transaction is passed as a GTPCompany, and its id string keys both date queries.
			// A failure there reaches the catch below as FEATURES_ACTION_KO.
			getCreationDate(xmlResult,bankCompanyTnx,data);

			try {
				List<String[]> channels = GTPChannel.getChannels(user.getCompanyId());
				final GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(),
						((GTPUser) data.getUser()).getCompanyType());
				if ("01".equals(currentCompany.getType()))
					channels.addAll(GTPChannel.getChannels(currentCompany.getOwner_id().intValue()));
				// Only channels whose id is in the bank's selected list are written, each marked
				// selected. contains uses equals against the id string channel[0].
				List selectedChannels = GTPChannel.getSelectedChannel(bankCompanyTnx.getIdAsInt());
				for (String[] channel : channels)
					if (selectedChannels != null && selectedChannels.contains(channel[0])) {
						xmlResult
								.append(
										"<channel selected=\"true\"><id>")
								.append(channel[0]).append("</id><name>")
								.append(SecurityUtils.encodeHTML(channel[1])).append("</name><type>")
								.append(channel[2]).append("</type><news_destination>")
								.append(channel[3]).append("</news_destination></channel>");
					}

			} catch (GTPException gtpException) {
				return new GTPException(data, "Get internal channel names error:", gtpException).toECS(language,
						"ERROR_MSG_COMPANY_RETRIEVE");
			}

			xmlResult.append("</static_bank>");

			Map dic = new HashMap();
			dic.put("nextscreen", data.getScreen());
			dic.put("option", "BANK_ACCOUNT_MAINTENANCE_MC");
			dic.put("rundata", data);
			// The stylesheet is put in checker mode and given a link back to the master view of
			// this bank.
			dic.put("collaborationmode", "none");
			dic.put("screenMode", "checker");
			String masterLink = MakerCheckerTools.getMasterViewLink(companyName, null, null, "BANK_ACCOUNT");
			dic.put("companyType", user.getCompanyType());
			dic.put("master_url", masterLink);
			// Menu items are chosen from the CHECK action, the flag, and the transaction's type
			// and status codes.
			MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
			// Passes the later of the maker and checker times, in milliseconds, from
			// getPorcessDTTM.
			dic.put("processdttm", getPorcessDTTM(bankCompanyTnx));
			dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder().append(user.getCompany_abbv_name())
					.append(user.getIdAsString()).toString(), data));

			Audit.updateContext(data, bankCompanyTnx);
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// transform data with XSLT and send it back
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANK_MC_URL), dic);

			return new ElementContainer(new ClearElement(content));
		} catch (GTPException gtpException) {
			return new GTPException(data, "Check Bank Account", gtpException).toECS(language,
					"FEATURES_ACTION_KO", args);
		} catch (Exception e) {
			return new GTPException(data, "Check Bank Account", e).toECS(language, "FEATURES_ACTION_KO", args);
		}

	}

	/**
	 * Delete bank account action.
	 *
	 * @param data RunData object
	 * @return a message informing user that bank is deleted.
	 */
	public ElementContainer deleteBankAccountMC(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		// featureid is the bank's abbreviated name, and operation selects the success message.
		final String companyName = data.getParameters().getString("featureid", null);
		final String operation = data.getParameters().getString("operation");

		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", companyName);

		final String adminLogin = DefaultResourceProvider.BANK_ADMIN_LOGIN;
		
		// A null admin login setting or a missing featureid stops the request before any lookup.
		if ((adminLogin == null) || (companyName == null)) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		// The bank is looked up with type "01".
		final String type = "01";
		String bankAbbvName = "";

		try {
			final GTPCompany bankCompany = GTPSecurity.getCompany(companyName, type);
			// Captured early so the catch can roll back PSML under the bank's name. It stays "" if
			// the lookup itself throws.
			bankAbbvName = bankCompany.getAbbv_name();
			// Only the owning company may delete, and a null owner counts as not owned.
			if ((bankCompany.getOwner_id() == null)
					|| !(bankCompany.getOwner_id().equals(new Integer(user.getCompanyId())))) {
				return new GTPException(data, "Sorry, you can't delete a bank that doesn't belong to you").toECS(language,
						"FEATURES_BELONG_KO", args);
			}
			
			// A company of type "02" is refused with FEATURES_BANK_GROUP_DELETE_KO.
			if("02".equals(bankCompany.getType())) {
				return new GTPException(data, "Sorry, the bank group can't be deleted").toECS(language, "FEATURES_BANK_GROUP_DELETE_KO", args);
			}
			
			// Attached users, customer companies and related banks each block the deletion, and
			// each returns a formatted message before any transaction begins. The comparator only
			// orders the customer set; only its size matters here.
			GTPUser[] removedUsers = GTPSecurity.getUsers(bankCompany);
			
			if(removedUsers != null && removedUsers.length > 0) {
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, FEATURES_DELETE_BANK_USER_ATTACHED), args)));
			}
			
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			CompanySet attachedcustomers = GTPSecurity.getCustomerList(bankCompany, comparator);
			if(attachedcustomers != null && attachedcustomers.size() > 0) {
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, FEATURES_DELETE_BANK_CUSTOMER_ATTACHED), args)));
			}
			
			CompanySet attachedbanks = GTPSecurity.getRelations(bankCompany);
			if(attachedbanks != null && attachedbanks.size() > 0) {
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, FEATURES_DELETE_BANK_ATTACHED), args)));
			}
			
			// Both transactions are opened together. PSML is opened under the featureid and
			// committed under bankAbbvName.
			PoolBrokerService.beginTransaction();
			PsmlHandler psmlHandler = new PsmlHandler();
			PsmlHandler.beginTransaction(companyName);

			// In maker-checker mode, the bank is not removed. A type "12" deletion request is
			// recorded for a checker to approve.
			if (makerCheckerEnabled) {
				String returnComments = null;
				// Any existing transaction is touched first. Status "54" moves to "55", its return
				// comments are kept for the new request, and it is stamped with this maker. Any
				// failure, including none found, is only logged, and returnComments stays null.
				try {
					Timestamp time = new Timestamp(System.currentTimeMillis());
					GTPCompanyTnx returnedCompanyTnx = GTPSecurity.getCompanyTnx(companyName,
							DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
					if ("54".equals(returnedCompanyTnx.getTnxStatCode())) {
						returnedCompanyTnx.setTnxStatCode("55");
					}
					returnComments = returnedCompanyTnx.getReturnComments();
					returnedCompanyTnx.setMakerId(user.getId());
					returnedCompanyTnx.setMakerDateTime(time);
					GTPSecurity.updateCompanyTnx(returnedCompanyTnx);
				} catch (Exception e) {
					GTPException.log("Error on deleting bank account :", e);
				}

				// The request is seeded with the bank's current values through
				// mergeWithCompanyTnx. It then gets status "02", type "12" and a fresh transaction
				// id.
				CompanyHandlerMC companyHandlerMC = new CompanyHandlerMC();
				companyHandlerMC.setCompany(bankCompany);
				GTPCompanyTnx companyTnx = GTPSecurity.getCompanyTnxInstance();
				companyHandlerMC.mergeWithCompanyTnx(companyTnx);
				companyTnx.setMakerId(new Integer(user.getId()));
				companyTnx.setTnxStatCode("02");
				companyTnx.setTnxTypeCode("12");
				companyTnx.setTnxId(TransactionIdGenerator.generate());

				companyTnx.setReturnComments(returnComments);
				Timestamp time = new Timestamp(System.currentTimeMillis());
				companyTnx.setMakerDateTime(time);

				// If a transaction for this name can still be found, both transactions are rolled
				// back, undoing the update above, and FEATURES_BANK_TRANSACTION_UNIQUE_KO is
				// returned. Only CompanyNotFoundException lets the request be created.
				try {
					GTPSecurity.getCompanyTnx(companyName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
					PoolBrokerService.rollbackTransaction();
					PsmlHandler.rollbackTransaction(companyName);
					return new GTPException(data, "Save Bank Account").toECS(language,
							"FEATURES_BANK_TRANSACTION_UNIQUE_KO", args);
				} catch (CompanyNotFoundException e) {
					GTPSecurity.createCompanyTnx(companyTnx);
				}
				
			} else {
				
				if (removedUsers != null) {
					for (int i = 0; i < removedUsers.length; i++) {
						GTPUser removedUser = removedUsers[i];
						GTPSecurity.removeUser(removedUser);
					}
				}
				// This is direct deletion, in the same order as the type "12" branch of
				// approveBankAccountMC: company, group, PSML, then large-parameter rows.
				GTPSecurity.removeCompany(bankCompany);
				GTPGroup bankGroup = GTPSecurity.getGroup(bankCompany.getAbbv_name());
				GTPSecurity.removeGroup(bankGroup);
				psmlHandler.deletePSML(companyName);
				final LargeParameterKey keys = new LargeParameterKey();
				keys.setBrch_code("00001");
				keys.setParm_id("P200");
				keys.setCompany_id(bankCompany.getIdAsInt());
				LargeParameterData.delete(keys);
			}
			
			// The pool is committed before PSML. A PSML commit failure reaches the catch after the
			// pool changes are already committed.
			PoolBrokerService.commitTransaction();
			PsmlHandler.commitTransaction(bankAbbvName);
			
			Audit.updateContext(data, bankCompany);
			args[0] = new StringBuilder(String.valueOf(Localization.getGTPString(language, "FEATURES_BANK"))).append(" (")
					.append(bankAbbvName).append(")").toString();
			// The success message key depends on the operation and on whether maker-checker is on.
			String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
			LOG.info(new StringBuilder(String.valueOf(bankCompany.getAbbv_name())).append(" bank is deleted by ")
					.append(user.getName()).toString());
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
		} catch (Exception e) {
			// The rollback also resets the jurisdiction cache. Failures while rolling back are
			// wrapped and swallowed, so the action-failed message is still returned.
			try {
				PoolBrokerService.rollbackTransaction();
				GTPSecurity.resetJurisdictionCache();
				PsmlHandler.rollbackTransaction(bankAbbvName);
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Delete Bank Account", e).toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Display bank account maintenance screen data.
	 *
	 * @param data RunData object
	 * @return XML document containing templates
	 */
	public ElementContainer displayBankAccountMC(RunData data) {
		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		// These arguments are the bank label and the display action label, not those from
		// getLocalizationArguments.
		Object args[] = { Localization.getGTPString(language, "FEATURES_BANK"),
				Localization.getGTPString(language, "FEATURES_ACTION_DISPLAY") };

		final String companyName = data.getParameters().getString("featureid", null);

		// A missing featureid gives FEATURES_IDENTIFY_KO.
		if (companyName == null) {
			return new GTPException(data, "Display Bank Account").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		try {
			// The lookup is by name only; the type is checked in the condition below.
			final GTPCompany bankCompany = GTPSecurity.getCompany(companyName);
			// The bank is shown only if its owner id is non-null, either that owner or the bank
			// itself is the user's company, and its type is "01" or "02". For example, with user
			// company 7: owner 7 with type "01" is shown, bank id 7 with owner 3 is shown, and a
			// null owner is refused even when the bank id is 7.
			if (bankCompany.getOwner_id() != null
					&& ((bankCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) || (bankCompany
					.getIdAsInt() == user.getCompanyId()))

					&& ("01".equals(bankCompany.getType()) || "02"
					.equals(bankCompany.getType()))) {

				// Build the XML data describing the object
				StringBuilder xmlResult = new StringBuilder();
				xmlResult.append("<static_bank>");

				xmlResult.append(bankCompany.toXML(language));

				try {
					xmlResult.append(TreasuryUtils.getTreasuryBranchReferencesXML(data));
				} catch (TreasuryTechnicalException treasuryTechnicalException) {
					ElementContainer messageContainer = new ElementContainer();
					messageContainer.addElement(treasuryTechnicalException.getErrorCodeMessage(language));
					return messageContainer;
				}

				xmlResult.append("<create_admin>");
				// A type "02" company always shows "Y". For other types the live admin account and
				// its global sy_bank_admin_user role decide.
				if ("02"
						.equals(bankCompany.getType()))
					xmlResult.append("Y");
				else if (GTPSecurity.accountExists(DefaultResourceProvider.BANK_ADMIN_LOGIN,
						bankCompany)) {
					GTPUser bankAdmin = GTPSecurity.getUser(
							DefaultResourceProvider.BANK_ADMIN_LOGIN, bankCompany);
					GTPAccessControlList adminJurisdiction = GTPSecurity.getACL(bankAdmin);
					if (!adminJurisdiction.hasRole("sy_bank_admin_user", "global"))
						xmlResult.append("N");
					else
						xmlResult.append("Y");
				} else
					xmlResult.append("N");
				xmlResult.append("</create_admin>");
				try {
					List<String[]> channels = GTPChannel.getChannels(user.getCompanyId());
					final GTPCompany currentCompany = GTPSecurity.getCompany(
							((GTPUser) data.getUser()).getCompany(), ((GTPUser) data.getUser()).getCompanyType());
					if ("01".equals(currentCompany.getType()))
						channels.addAll(GTPChannel.getChannels(currentCompany.getOwner_id().intValue()));
					// Only channels in the bank's selected list are written, marked selected.
					List selectedChannels = GTPChannel.getSelectedChannel(bankCompany.getIdAsInt());
					for (String[] channel : channels) {
						if (selectedChannels != null && selectedChannels.contains(channel[0])) {
							xmlResult
									.append(
											"<channel selected=\"true\"><id>")
									.append(channel[0]).append("</id><name>")
									.append(SecurityUtils.encodeHTML(channel[1])).append("</name><type>")
									.append(channel[2]).append("</type><news_destination>")
									.append(channel[3]).append("</news_destination></channel>");
						}
					}
				} catch (GTPException gtpException) {
					return new GTPException(data, "Get internal channel names error:", gtpException).toECS(language,
							"ERROR_MSG_COMPANY_RETRIEVE");
				}

				xmlResult.append("</static_bank>");

				Map dic = new HashMap();
				dic.put("nextscreen", data.getScreen());
				// Uses the non-maker-checker option, read-only display mode, and hidden standard
				// menu and master-view link.
				dic.put("option", "BANK_ACCOUNT_MAINTENANCE");
				dic.put("rundata", data);
				dic.put(DISPLAYMODE, FORM_VIEW_MODE);
				dic.put("collaborationmode", "none");
				dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
				dic.put(MC_HIDE_STANDARD_MENU, "true");
				dic.put("hideMasterViewLink", "true");
				dic.put("token", SecurityUtils.generateSecurityToken(
						new StringBuilder().append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(),
						data));
				dic.put(COMPANY_TYPE, user.getCompanyType());

				Audit.updateContext(data, bankCompany);
				// transform data with XSLT and send it back
				final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
						.transform(new StreamSource(new StringReader(xmlResult.toString())),
								PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_BANK_URL), dic);
				return new ElementContainer(new ClearElement(content));
			}

			// Reached when the ownership or type rule fails.
			return new GTPException(data, new StringBuilder().append("Display Bank Account, bank : ")
					.append(bankCompany.getAbbv_name()).toString()).toECS(language, "FEATURES_BELONG_KO", args);
		} catch (Exception e) {
			// Every exception in the block, including transform failures, is reported as a missing
			// transaction.
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(
					MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

	}
	
	/**
	 * Appends creation_date and amend_date elements for the company by running the two
	 * transaction-date queries on one pooled connection. Each element appears only when its query
	 * finds a row. The date is formatted by ConvertTools.normalizeXML with the request. Any
	 * failure closes the statement, releases the connection and is rethrown as a GTPException.
	 */
	private void getCreationDate(StringBuilder xmlResult, GTPCompany updatedCompany, RunData data) throws GTPException {
		Connection connection = null;
		PreparedStatement stmt = null;
		Date createDate = null;
		Date amendDate = null;
		ResultSet rset = null;
	
		try {
			connection = PoolBrokerService.getConnection();
			stmt = connection.prepareStatement(SQL_SELECT_GTP_COMPANY_TNX_GET_CREATION_DATE);
			// Binds status "04" and type "01" for the creation query, then the company id.
			stmt.setString(1, "04");
			stmt.setString(2, "01");
			stmt.setString(3,updatedCompany.getIdAsString());
	        rset = stmt.executeQuery();       
	        if(rset.next()){
	        	createDate = rset.getDate(1);        	
	        }
	        // The first statement is closed and set to null before the second is prepared, so the
	        // catch cannot act on it again.
	        rset.close();
	        stmt.close();
	        rset = null;
            stmt = null;
	        
	        stmt = connection.prepareStatement(SQL_SELECT_GTP_COMPANY_TNX_GET_AMENDEMENT_DATE);
			// The company id is bound first and type "02" second, matching the amendment query's
			// order.
			stmt.setString(1,updatedCompany.getIdAsString());
			stmt.setString(2, "02");
	        rset = stmt.executeQuery();   
	        if(rset.next()){
	        	// The first row holds the maker date of the newest type "02" transaction.
	        	amendDate = rset.getDate(1);        	
	        }
	        
			if(createDate != null){
				xmlResult.append(new StringBuilder().append("<creation_date>").append(ConvertTools.normalizeXML(createDate, data)).append("</creation_date>").toString());
			}
			if(amendDate != null){
				xmlResult.append(new StringBuilder().append("<amend_date>").append(ConvertTools.normalizeXML(amendDate, data)).append("</amend_date>").toString());
			}
			
			rset.close();
	        stmt.close();	
	        rset = null;
            stmt = null;
		} catch (Exception e) {
			// The statement is closed and the connection released before rethrowing. A failure
			// while closing is only logged.
			try {
				if (stmt != null){
					stmt.close();				
				}
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception e1) {
				GTPException.log("Error on closing connection : ", e);
			}			
			throw new GTPException(null,"Error while processing getCreationDate: ", e);
		}
		finally{
			// Runs on both paths and closes whatever connection, statement and result set are
			// still held.
			Utils.closeResources(connection, stmt, rset);
		}
	}
	
	/**
	 * Returns the later of the maker and checker timestamps, in milliseconds.
	 *
	 * @param companyTnx company transaction
	 * @return the latest processing time, or 0 when neither is set
	 */
	protected long getPorcessDTTM(GTPCompanyTnx companyTnx) {	
		final Date makerDTTM = companyTnx.getMakerDateTime();
		final Date checkerDTTM = companyTnx.getCheckerDateTime();
		final long makerDTTMLong = makerDTTM == null ? 0 : makerDTTM.getTime();
		final long checkerDTTMLong = checkerDTTM == null ? 0 : checkerDTTM.getTime();
		// Takes the larger millisecond value, with a missing date counting as 0. For example,
		// maker 1000 with checker null gives 1000, maker 1000 with checker 2500 gives 2500, and
		// both null gives 0.
		final long processDTTM = makerDTTMLong > checkerDTTMLong ? makerDTTMLong : checkerDTTMLong;
		return processDTTM;
	}
	
	/**
	 * Modify bank account maintenance screen data.
	 * 
	 * @param data RunData object
	 * @return XML document containing templates
	 */
	public ElementContainer modifyBankAccountMC(RunData data) {
		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		StringBuilder xmlResult = new StringBuilder();
		final String companyName = data.getParameters().getString("featureid", null);
		final String operation = data.getParameters().getString("operation");
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", companyName);

		if (companyName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		GTPCompany bankCompany = null;
		try {
			// The lookup is restricted to the bank and bank-group type list. Any failure is
			// reported as a missing transaction.
			bankCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);

		} catch (Exception e) {
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(
					MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

		String type = bankCompany.getType();
		// Anything other than type "01" or "02" is refused with FEATURES_BELONG_KO.
		if (!type.equals("01") && !type.equals("02")) {
			return new GTPException(data, new StringBuilder().append("The company ").append(companyName)
					.append(" is not a bank").toString()).toECS(language, "FEATURES_BELONG_KO", args);
		}

		// Only the owning company reaches the form. Every other caller falls through to the final
		// FEATURES_BELONG_KO.
		if ((bankCompany.getOwner_id() != null && bankCompany.getOwner_id().equals(new Integer(user.getCompanyId())))) {

			try {

				// Build the XML data describing the object
				xmlResult.append("<static_bank>");

				// The live company is rendered here, not a pending transaction.
				xmlResult.append(bankCompany.toXML(language));

				try {
					xmlResult.append(TreasuryUtils.getTreasuryBranchReferencesXML(data));
				} catch (TreasuryTechnicalException treasuryException) {
					ElementContainer messageContainer = new ElementContainer();
					messageContainer.addElement(treasuryException.getErrorCodeMessage(language));
					return messageContainer;
				}

				xmlResult.append("<company_name>");
				xmlResult.append(ConvertTools.normalizeXML(bankCompany.getName()));
				xmlResult.append("</company_name>");
				PsmlHandler psmlHandler = new PsmlHandler();
				try {
					// A PSML read failure is wrapped but not thrown, so the form still renders.
					psmlHandler.readPSML(bankCompany.getAbbv_name(), data);
				} catch (Exception e) {
					new GTPException(data,
							new StringBuilder().append("Fails to read PSML for company ")
									.append(bankCompany.getAbbv_name()).toString(), e);
				}

				xmlResult.append("<create_admin>");
				// create_admin only looks at the live admin account; pending user transactions are
				// not consulted.
				if (GTPSecurity.accountExists(DefaultResourceProvider.BANK_ADMIN_LOGIN,
						bankCompany)) {
					GTPUser bankAdmin = GTPSecurity.getUser(
							DefaultResourceProvider.BANK_ADMIN_LOGIN, bankCompany);
					GTPAccessControlList adminJurisdiction = GTPSecurity.getACL(bankAdmin);
					if (!adminJurisdiction.hasRole("sy_bank_admin_user", "global"))
						xmlResult.append("N");
					else
						xmlResult.append("Y");
				} else
					xmlResult.append("N");
				xmlResult.append("</create_admin>");
				try {

					List<String[]> channels = GTPChannel.getChannels(user.getCompanyId());
					final GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(),
							((GTPUser) data.getUser()).getCompanyType());
					if ("01".equals(currentCompany.getType()))
						channels.addAll(GTPChannel.getChannels(currentCompany.getOwner_id().intValue()));
					// Unlike the display and check screens, all channels are written, and the ones
					// in the display list are flagged selected so the maker can change the choice.
					List selectedChannels = GTPChannel.getDisplayChannel(bankCompany.getIdAsInt());
					for (String[] channel : channels) {
						if (selectedChannels != null && selectedChannels.contains(channel[0])) {
							xmlResult
									.append(
											"<channel selected=\"true\"><id>")
									.append(channel[0]).append("</id><name>")
									.append(SecurityUtils.encodeHTML(channel[1])).append("</name><type>")
									.append(channel[2]).append("</type><news_destination>")
									.append(channel[3]).append("</news_destination></channel>");
						} else {
							xmlResult.append("<channel><id>")
									.append(channel[0]).append("</id><name>")
									.append(SecurityUtils.encodeHTML(channel[1])).append("</name><type>")
									.append(channel[2]).append("</type><news_destination>")
									.append(channel[3]).append("</news_destination></channel>");
						}

					}
				} catch (GTPException gtpException) {
					return new GTPException(data, "Get internal channel names error:", gtpException).toECS(language,
							"ERROR_MSG_COMPANY_RETRIEVE");
				}

				xmlResult.append("</static_bank>");
				// Dumps the built XML only when debug logging is on.
				if (LOG.isDebugEnabled())
					LOG.debug(xmlResult.toString());

				Map dic = new HashMap();
				dic.put("nextscreen", data.getScreen());
				dic.put("option", "BANK_ACCOUNT_MAINTENANCE_MC");
				dic.put("rundata", data);
				dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
				dic.put(ALLOW_DRAFT_MODE, true);
				// draftMode EXISTING is set, and the MODIFY menu is requested with null codes
				// because no pending transaction is loaded here.
				dic.put("draftMode", "EXISTING");
				MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);
				dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder()
						.append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data));
				dic.put(COMPANY_TYPE, user.getCompanyType());
				try {
					dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
				} catch (GTPException e) {
					return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}

				Audit.updateContext(data, bankCompany);
				CryptoUtility.populateTransactionCryptoParams(data, dic);

				// transform data with XSLT and send it back
				final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
						.transform(new StreamSource(new StringReader(xmlResult.toString())),
								PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANK_MC_URL), dic);

				return new ElementContainer(new ClearElement(content));
			} catch (GTPException gtpException) {
				return new GTPException(data, "Modify Bank Account", gtpException).toECS(language,
						"FEATURES_ACTION_KO", args);
			} catch (Exception te) {
				// Non-GTP failures carry the partial XML, or "??" if none was built, into the
				// error context.
				String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
				return new GTPException(data, new StringBuilder().append("Modify Bank Account, ").append(context).toString(),
						te).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
		}

		return new GTPException(data, "Sorry, you can't update a company that doesn't belong to you").toECS(language,
				"FEATURES_BELONG_KO", args);
	}

	/**
	 * Modify screen of a returned bank transaction.
	 *
	 * @param data RunData object
	 * @return XML document containing changes
	 */
	public ElementContainer modifyReturnedBankAccountMC(RunData data) {
		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		StringBuilder xmlResult = new StringBuilder();
		final String companyName = data.getParameters().getString("featureid", null);
		final String operation = data.getParameters().getString("operation");
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", companyName);

		if (companyName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		GTPCompanyTnx bankCompanyTnx = null;
		try {
			// Any lookup failure of the pending transaction is reported as not found.
			bankCompanyTnx = GTPSecurity.getCompanyTnx(companyName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);

		} catch (Exception e) {
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(
					MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

		String tnxStatCode = bankCompanyTnx.getTnxStatCode();
		String tnxTypeCode = bankCompanyTnx.getTnxTypeCode();

		Integer makerId = bankCompanyTnx.getMakerId();
		Integer checkerId = bankCompanyTnx.getCheckerId();

		// The same state, maker-versus-checker and same-company checks as checkBankAccountMC, in
		// the same order.
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(
					new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
		} else {

			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
			}

		}

		try {

			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException e) {
			return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language,
					"FEATURES_KO");
		}

		try {

			// Build the XML data describing the object
			xmlResult.append("<static_bank>");
			// Renders the returned transaction, with treasury branches, its name and the admin
			// flag. A treasury failure returns only its message.
			xmlResult.append(bankCompanyTnx.toXML(language));
			try {
				xmlResult.append(TreasuryUtils.getTreasuryBranchReferencesXML(data));
			} catch (TreasuryTechnicalException treasuryException) {
				ElementContainer messageContainer = new ElementContainer();
				messageContainer.addElement(treasuryException.getErrorCodeMessage(language));
				return messageContainer;
			}

			xmlResult.append("<company_name>");
			xmlResult.append(ConvertTools.normalizeXML(bankCompanyTnx.getName()));
			xmlResult.append("</company_name>");
			xmlResult.append("<create_admin>");
			// create_admin looks at the live admin account only.
			if (GTPSecurity.accountExists(DefaultResourceProvider.BANK_ADMIN_LOGIN,
					bankCompanyTnx)) {
				GTPUser bankAdmin = GTPSecurity.getUser(
						DefaultResourceProvider.BANK_ADMIN_LOGIN, bankCompanyTnx);
				GTPAccessControlList adminJurisdiction = GTPSecurity.getACL(bankAdmin);
				if (!adminJurisdiction.hasRole("sy_bank_admin_user", "global"))
					xmlResult.append("N");
				else
					xmlResult.append("Y");
			} else
				xmlResult.append("N");
			xmlResult.append("</create_admin>");

			xmlResult.append("<maker_checker_status>");
			xmlResult.append("");
			xmlResult.append("</maker_checker_status>");
			xmlResult.append("</static_bank>");

			Map dic = new HashMap();
			dic.put("nextscreen", data.getScreen());
			dic.put("option", "BANK_ACCOUNT_MAINTENANCE_MC");
			// Passes MAKER_SAVE_FEATURES as the operation to the stylesheet. rundata is stored
			// twice, and the second put keeps the same value.
			dic.put("operation", "MAKER_SAVE_FEATURES");
			dic.put("rundata", data);
			dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
			dic.put(ALLOW_DRAFT_MODE, true);
			dic.put("rundata", data);
			dic.put(COMPANY_TYPE, user.getCompanyType());
			dic.put("collaborationmode", "none");

			// Menu items come from the MODIFY_RETURN action and the returned transaction's codes.
			MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
			dic.put("processdttm", getPorcessDTTM(bankCompanyTnx));
			dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder().append(user.getCompany_abbv_name())
					.append(user.getIdAsString()).toString(), data));
			try {
				dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			} catch (GTPException e) {
				return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			Audit.updateContext(data, bankCompanyTnx);
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// transform data with XSLT and send it back
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANK_MC_URL), dic);

			return new ElementContainer(new ClearElement(content));
		} catch (GTPException gtpException) {
			return new GTPException(data, "Modify Returned Bank Account", gtpException).toECS(language,
					"FEATURES_ACTION_KO", args);
		} catch (Exception e) {
			return new GTPException(data, "Modify Returned Bank Account", e).toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Revert bank changes action.
	 * 
	 * @param data RunData object
	 * @return a message informing user that task is successful and can return where he want to go
	 */
	public ElementContainer revertBankAccountMC(RunData data) {
		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");

		final String companyName = data.getParameters().getString("featureid", null);
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", companyName);

		// A missing featureid is rejected before any lookup.
		if (companyName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		try {
			// Call services to save data

			GTPCompanyTnx revertCompanyTnx = GTPSecurity.getCompanyTnx(companyName,
					DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);

			// Only the owning company may revert, and a null owner counts as not owned.
			if ((revertCompanyTnx.getOwner_id() == null)
					|| !revertCompanyTnx.getOwner_id().equals(new Integer(user.getCompanyId()))) {
				return new GTPException(data, new StringBuilder().append("Revert Bank Account, company: ")
						.append(user.getCompanyId()).toString()).toECS(language, "FEATURES_BELONG_KO", args);
			}

			String tnxStatCode = revertCompanyTnx.getTnxStatCode();
			String tnxTypeCode = revertCompanyTnx.getTnxTypeCode();

			Integer makerId = revertCompanyTnx.getMakerId();
			Integer checkerId = revertCompanyTnx.getCheckerId();

			// The same check chain as approveBankAccountMC, except that the concurrency check
			// below is skipped for CANCEL_FEATURES.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			} else {

				try {
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,tnxTypeCode)) {
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
					}

				} catch (Exception exception) {
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language,
							"FEATURES_KO");
				}
			}

			try {

				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language,
						"FEATURES_KO");
			}

			try {
				if (!"CANCEL_FEATURES".equals(operation)
						&& MakerCheckerTools.isAlreadyModified(data, revertCompanyTnx.getMakerDateTime(),
								revertCompanyTnx.getCheckerDateTime())) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
				return new GTPException(data, "Approve Bank User", e).toECS(language, "FEATURES_KO");
			}

			// The pool transaction starts only after every check has passed.
			PoolBrokerService.beginTransaction();
			revertCompanyTnx.setCheckerId(new Integer(user.getId()));

			// This condition reads the status before it is changed below. For a creation
			// transaction in status "01" or "02", the pending bank-admin user transaction is
			// closed too, with the same status choice as the company transaction.
			if (revertCompanyTnx.getTnxTypeCode().equals("01")
					&& ("02".equals(revertCompanyTnx.getTnxStatCode()) || "01"
							.equals(revertCompanyTnx.getTnxStatCode()))) {
				GTPUserTnx revertUserTnx = null;
				try {
					revertUserTnx = GTPSecurity.getUserTnx(DefaultResourceProvider.BANK_ADMIN_LOGIN,
							revertCompanyTnx);
				} catch (TurbineSecurityException e) {
					// A missing admin user transaction is only logged, and the company revert
					// continues.
					GTPException.log("Error on revert user when creating company profile :", e);
				}

				if (revertUserTnx != null) {

					revertUserTnx.setCheckerId(user.getId());
					// Status "54" is set for RETURN_FEATURES and "52" for every other operation,
					// matching the company transaction below.
					if ("RETURN_FEATURES".equals(operation)) {
						revertUserTnx.setTnxStatCode("54");
					} else {
						revertUserTnx.setTnxStatCode("52");
					}
					revertUserTnx.setCheckerDateTime(new Timestamp(System.currentTimeMillis()));
					GTPSecurity.updateUserTnx(revertUserTnx);
				}
			}

			if ("RETURN_FEATURES".equals(operation)) {

				revertCompanyTnx.setTnxStatCode("54");
				// The submitted XML is parsed into a throwaway transaction only to extract the
				// checker's return comments, which are stored on the reverted transaction.
				String xmlDocument = data.getParameters().getString("transactiondata", null);
				CompanyHandlerMC companyHandlerMC = new CompanyHandlerMC();
				GTPCompanyTnx tempCompanyTnx = GTPSecurity.getCompanyTnxInstance();
				companyHandlerMC.processCompany(xmlDocument, tempCompanyTnx, data);
				revertCompanyTnx.setReturnComments(companyHandlerMC.getReturnComments());
			} else {
				revertCompanyTnx.setTnxStatCode("52");
			}
			// The checker time is set after the status so both are saved in the single update
			// below.
			Timestamp time = new Timestamp(System.currentTimeMillis());
			revertCompanyTnx.setCheckerDateTime(time);

			GTPSecurity.updateCompanyTnx(revertCompanyTnx);
			// The audit context is set after commit, so an audit failure reaches the catch after
			// the revert is already saved.
			PoolBrokerService.commitTransaction();
			Audit.updateContext(data, revertCompanyTnx);
			args[0] = new StringBuilder(String.valueOf(Localization.getGTPString(language, "FEATURES_BANK")))
					.append(" (").append(revertCompanyTnx.getAbbv_name()).append(")").toString();
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));

		} catch (Exception e) {
			// Both rollbacks are attempted and their failures swallowed. CompanyNotFoundException
			// then gets the not-found text.
			try {
				PoolBrokerService.rollbackTransaction();
				PsmlHandler.rollbackTransaction(companyName);
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			if (e instanceof CompanyNotFoundException) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			return new GTPException(data, "Revert Bank Account", e).toECS(language, "FEATURES_ACTION_KO", args);
		}

	}

	/**
	 * Revert action.
	 * 
	 * @param data RunData object
	 * @param revertCompanyTnx company transaction to revert
	 * @throws GTPException
	 */
	public void revertCounterPartyBankAccountMC(RunData data, GTPCompanyTnx revertCompanyTnx) throws GTPException {

		// Marks the given transaction with status "52", this user as checker and the current time,
		// then saves and audits it. It opens or commits no transaction and makes no ownership or
		// state checks. Every failure is rethrown wrapped in a GTPException.
		final GTPUser user = (GTPUser) data.getUser();

		try {
			revertCompanyTnx.setCheckerId(new Integer(user.getId()));
			revertCompanyTnx.setTnxStatCode("52");
			Timestamp time = new Timestamp(System.currentTimeMillis());
			revertCompanyTnx.setCheckerDateTime(time);
			GTPSecurity.updateCompanyTnx(revertCompanyTnx);
			Audit.updateContext(data, revertCompanyTnx);
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Save bank account changes action.
	 * 
	 * @param data RunData object
	 * @return a message informing user that task is successful
	 */
	public ElementContainer saveBankAccountMC(RunData data) {
		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String companyName = data.getParameters().getString("featureid", null);
		final String xmlString = data.getParameters().getString("transactiondata", null);

		// Logs the submitted XML at debug level.
		LOG.debug(xmlString);

		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", companyName);

		// Both the bank name and the submitted XML are required.
		if (companyName == null || xmlString == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		GTPCompanyTnx updatedCompanyTnx = null;

		try {
			GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			// Loads the live bank restricted to the bank and bank-group type list. A
			// CompanyNotFoundException reaches the catch as FEATURES_ACTION_KO.
			GTPCompany updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);

			// Only the owning company may save, and a null owner counts as not owned.
			if ((updatedCompany.getOwner_id() == null)
					|| !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
				return new GTPException(data, new StringBuilder().append("Save Bank Account, company: ")
						.append(user.getCompanyId()).toString()).toECS(language, "FEATURES_BELONG_KO", args);
			}

			updatedCompany.getPerm(ACTV_FLAG);

			// processCompany receives the submitted XML and the loaded company, and runs before
			// any transaction is opened.
			CompanyHandlerMC companyHandlerMC = new CompanyHandlerMC();
			companyHandlerMC.processCompany(xmlString, updatedCompany, data);

			updatedCompany.getPerm(ACTV_FLAG);

			// The currency is validated only when one is set. An invalid code returns
			// FEATURES_INVALID_CURRENCY_CODE before any write.
			if (updatedCompany.getBase_cur_code() != null) {
				if (!GTPSecurityCheck.checkIsTheCurrencyValid(updatedCompany.getBase_cur_code())) {
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "FEATURES_INVALID_CURRENCY_CODE")));
				}
			}
			// In maker-checker mode, a new pending transaction is filled from the handler's merged
			// state.
			if (makerCheckerEnabled) {
				updatedCompanyTnx = GTPSecurity.getCompanyTnxInstance();
				companyHandlerMC.mergeWithCompanyTnx(updatedCompanyTnx);

			}

			// Every write below is inside this transaction.
			PoolBrokerService.beginTransaction();

			if (makerCheckerEnabled) {
				if (updatedCompanyTnx == null) {
					return new GTPException(data, "Save Bank Account: Company Tnx doesnt exist ").toECS(language,
							"FEATURES_ACTION_KO", args);
				} else {
					updatedCompanyTnx.setMakerId(new Integer(user.getId()));
					// DRAFT_FEATURES gives status "01" and anything else "02", with type "02"
					// marking a modification. A missing operation parameter throws here and ends
					// as FEATURES_ACTION_KO after rollback.
					if (operation.equals("DRAFT_FEATURES")) {
						updatedCompanyTnx.setTnxStatCode("01");
					} else {
						updatedCompanyTnx.setTnxStatCode("02");
					}

					updatedCompanyTnx.setTnxTypeCode("02");
					updatedCompanyTnx.setTnxId(TransactionIdGenerator.generate());

					Timestamp time = new Timestamp(System.currentTimeMillis());
					updatedCompanyTnx.setMakerDateTime(time);
					updatedCompanyTnx.setName(updatedCompanyTnx.getPerm("name").toString());

					// A non-numeric internal channel throws NumberFormatException, which the catch
					// turns into FEATURES_ACTION_KO after rollback.
					if ((companyHandlerMC.getInternalChannel() != null) && (!companyHandlerMC.getInternalChannel().isEmpty()))
						updatedCompanyTnx.setInternal_channel(Integer.parseInt(companyHandlerMC.getInternalChannel()));
					// If a transaction for this name is still found, the save is rolled back and
					// refused. Only CompanyNotFoundException lets the new transaction be created.
					try {
						GTPSecurity.getCompanyTnx(companyName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
						PoolBrokerService.rollbackTransaction();
						return new GTPException(data, "Save Customer Account").toECS(language,
								"FEATURES_BANK_TRANSACTION_UNIQUE_KO", args);
					} catch (CompanyNotFoundException e) {
						GTPSecurity.createCompanyTnx(updatedCompanyTnx);
					}
				}

			} else {
				// Without maker-checker, the live company is updated directly with the submitted
				// channel and name.
				if ((companyHandlerMC.getInternalChannel() != null) && (!companyHandlerMC.getInternalChannel().isEmpty())) {
					updatedCompany.setInternal_channel(Integer.parseInt(companyHandlerMC.getInternalChannel()));
				}

				String name = (String) updatedCompany.getPerm("name");
				updatedCompany.setName(name);
				GTPSecurity.updateCompany(updatedCompany);
				// A transaction object is still built from the merged state so the audit call
				// below receives the same kind of object in both modes.
				updatedCompanyTnx = GTPSecurity.getCompanyTnxInstance();
				companyHandlerMC.mergeWithCompanyTnx(updatedCompanyTnx);
				updatedCompanyTnx.setName(name);
			}

			// The global company is loaded in both modes, but the relation is granted only for the
			// pending transaction.
			GTPCompany rootCompany = GTPSecurity.getCompany("global");
			if (makerCheckerEnabled) {
				GTPSecurity.grantRelationTnx(updatedCompanyTnx, rootCompany);
			}

			PoolBrokerService.commitTransaction();
			// Audits the saved or pending transaction after commit, with the extra "Y" and true
			// arguments.
			Audit.updateContext(data, updatedCompanyTnx, "Y", true);
			
			String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();

				PsmlHandler.rollbackTransaction(companyName);
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Save Bank Account", e).toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Create bank account action.
	 * 
	 * @param data RunData object
	 * @return a message informing user that task is successful and can go modify the company
	 */
	public ElementContainer saveNewBankAccountMC(RunData data) {
		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);

		data.getParameters().getString("featureid", null);

		// There is no bank name yet, so args is built with null.
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", null);

		final String xmlString = data.getParameters().getString("transactiondata", null);

		// Only transactiondata is required, because the bank is new.
		if (xmlString == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));

		}
		String bankAbbvName = "";

		try {
			// The new bank transaction inherits the owner id, base currency and language of the
			// user's company. processNewCompany then fills it from the XML.
			GTPCompany masterBankCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			bankAbbvName = masterBankCompany.getAbbv_name();
			GTPCompanyTnx newBankTnx = GTPSecurity.getCompanyTnxInstance();

			newBankTnx.setOwner_id(masterBankCompany.getIdAsInteger());
			newBankTnx.setBase_cur_code(masterBankCompany.getBase_cur_code());
			newBankTnx.setLanguage(masterBankCompany.getLanguage());

			CompanyHandler companyHandler = new CompanyHandler();
			companyHandler.processNewCompany(xmlString, newBankTnx, data);

			// The abbreviated name must match ABBVNAME_VALIDATION_REGEX.
			if (!Utils.performRegexValidation(newBankTnx.getAbbv_name(), DefaultResourceProvider.ABBVNAME_VALIDATION_REGEX)) {

				return new ElementContainer(new ClearElement(
						Localization.getGTPString(language, "ACTION_USER_ABBVNAME_INVALID_CHARACTERS")));
			}

			// The base currency is checked only when one is set.
			if (newBankTnx.getBase_cur_code() != null) {
				if (!GTPSecurityCheck.checkIsTheCurrencyValid(newBankTnx.getBase_cur_code())) {

					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "FEATURES_INVALID_CURRENCY_CODE")));
				}
			}

			// An existing company with the same identity is refused; the GTPException is built but
			// not thrown.
			if (GTPSecurity.companyExists(newBankTnx)) {
				new GTPException(data, "Sorry, a company already exists with this name");
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "FEATURES_BANK_ALREADY_EXIST")));
			} else if (!GTPSecurity.isGroup(data)) {
				final String errorMessage = Localization.getGTPString(language, "UNAUTHORISED_ACTION");
				return new ElementContainer().addElement(errorMessage);
			} else {
				newBankTnx.setCompany_group(new BigDecimal(user.getCompanyId()));
			}

			PoolBrokerService.beginTransaction();
			// bankAbbvName switches from the user's bank to the new name just before the PSML
			// transaction opens. This lets the catch roll PSML back under the name it was opened
			// with.
			bankAbbvName = newBankTnx.getAbbv_name();
			PsmlHandler.beginTransaction(newBankTnx.getAbbv_name());

			// With maker-checker, only a type "01" creation transaction is written, with status
			// "01" for DRAFT_FEATURES and "02" otherwise. The company, roles, group and PSML are
			// built when it is approved.
			if (makerCheckerEnabled) {
				newBankTnx.setMakerId(new Integer(user.getId()));
				newBankTnx.setTnxId(TransactionIdGenerator.generate());

				if (operation.equals("DRAFT_FEATURES")) {

					newBankTnx.setTnxStatCode("01");
				} else {
					newBankTnx.setTnxStatCode("02");
				}
				newBankTnx.setTnxTypeCode("01");
				Timestamp time = new Timestamp(System.currentTimeMillis());
				newBankTnx.setMakerDateTime(time);

				if ((companyHandler.getInternalChannel() != null) && (!companyHandler.getInternalChannel().isEmpty()))
					newBankTnx.setInternal_channel(Integer.parseInt(companyHandler.getInternalChannel()));
				GTPSecurity.createCompanyTnx(newBankTnx);

			} else {
				if ((companyHandler.getInternalChannel() != null) && (!companyHandler.getInternalChannel().isEmpty()))
					newBankTnx.setInternal_channel(Integer.parseInt(companyHandler.getInternalChannel()));

				// Without maker-checker, the bank is built at once, in the same steps as the type
				// "01" branch of approveBankAccountMC.
				GTPSecurity.createCompany(newBankTnx);
				GTPRole bankAdminRole = GTPSecurity.getRole("sy_bank_admin_user");
				GTPGroup globalGroup = GTPSecurity.getGroup("global");
				GTPSecurity.grant(newBankTnx, globalGroup, bankAdminRole);

				GTPRole customerAdminRole = GTPSecurity.getRole("sy_admin_user");
				globalGroup = GTPSecurity.getGroup("global");
				GTPSecurity.grant(newBankTnx, globalGroup, customerAdminRole);

				GTPGroup group = GTPSecurity.getGroupInstance(newBankTnx.getAbbv_name());
				group.setCompanyId(newBankTnx.getIdAsInt());
				GTPSecurity.addGroup(group);

				GTPCompany rootCompany = GTPSecurity.getCompany("global");
				GTPSecurity.grantRelation(newBankTnx, rootCompany);
				GTPCompany newBank = GTPSecurity.getCompanyInstance();

				PsmlHandler psmlHandler = new PsmlHandler();
				psmlHandler.processPSML(newBankTnx.getAbbv_name(), newBankTnx.getType(), user.getCompany_abbv_name(),
						newBank.getPSMLTemplate());

			}
			// The pool is committed before PSML, and the audit runs after both.
			PoolBrokerService.commitTransaction();
			PsmlHandler.commitTransaction(newBankTnx.getAbbv_name());
			Audit.updateContext(data, newBankTnx, "Y", true);

			// The link posts MODIFY_FEATURES for BANK_PERMISSIONS_MAINTENANCE with the new bank's
			// name, so the user can go on to its roles.
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(new RequestParameter("option", "BANK_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", newBankTnx.getAbbv_name()));

			A anchorModify = AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language, "FEATURES_ROLES_URL"),
					data.getScreen(), paramsModifySet);
			ElementContainer root = new ElementContainer();
			args[0] = new StringBuilder(String.valueOf(Localization.getGTPString(language, "FEATURES_BANK"))).append(" (")
					.append(newBankTnx.getAbbv_name()).append(")").toString();
			String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
			// The log line takes the name from the handler's company.
			LOG.info(new StringBuilder(String.valueOf(companyHandler.getCompany().getAbbv_name()))
					.append(" bank is created by ").append(user.getName()).toString());

			root.addElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args));

			String token = null;
			try {
				// A token failure returns ERROR_MSG_GLOGAL_FORM even though the bank has already
				// been committed.
				token = SecurityUtils.generateSecurityToken(
						new StringBuilder().append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data);
			} catch (GTPException e) {
				return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// The token goes out in a hidden field inside a div with the widgetContainer class.
			Div widgetContainer = new Div();
			widgetContainer.setClass("widgetContainer");
			HiddenField hiddenField = new HiddenField("token");
			hiddenField.setValue(token);
			widgetContainer.addElement(hiddenField);

			root.addElement(new BR());
			root.addElement(widgetContainer);
			// The roles link is added only for SAVE_FEATURES without maker-checker, the one case
			// where the company exists immediately.
			if (operation.equals("SAVE_FEATURES") && !makerCheckerEnabled)
				root.addElement(anchorModify);
			return root;
		} catch (Exception e) {
			// The rollback also resets the jurisdiction cache. Failures are reported as
			// ERROR_MSG_COMPANY_RETRIEVE.
			try {
				PoolBrokerService.rollbackTransaction();
				GTPSecurity.resetJurisdictionCache();
				PsmlHandler.rollbackTransaction(bankAbbvName);
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Save New Bank Account", e).toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");

		}
	}

	/**
	 * Save returned bank account action.
	 *
	 * @param data
	 *            RunData object
	 * @return a message informing user that task is successful
	 */
	public ElementContainer saveReturnedBankAccountMC(RunData data) {
		// Initialize locals
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		Object args[] = null;
		GTPCompanyTnx updatedReturnedCompanyTnx = null;
		final String companyName = data.getParameters().getString("featureid", null);
		final String xmlString = data.getParameters().getString("transactiondata", null);

		// args is built from the requested bank name before the null checks.
		args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", companyName);

		if (companyName == null || xmlString == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		try {
			GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

			// Loads the returned transaction. A CompanyNotFoundException reaches the general catch
			// and gets the not-found text.
			GTPCompanyTnx returnedCompanyTnx = GTPSecurity.getCompanyTnx(companyName,
					DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);

			// Only the owning company may resubmit, and a null owner counts as not owned.
			if ((returnedCompanyTnx.getOwner_id() == null)
					|| !returnedCompanyTnx.getOwner_id().equals(new Integer(user.getCompanyId()))) {
				return new GTPException(data, new StringBuilder().append("Save Returned Bank Account, company: ")
						.append(user.getCompanyId()).toString()).toECS(language, "FEATURES_BELONG_KO", args);
			}

			String tnxStatCode = returnedCompanyTnx.getTnxStatCode();
			String tnxTypeCode = returnedCompanyTnx.getTnxTypeCode();
			Integer makerId = returnedCompanyTnx.getMakerId();
			// After the state check, this path requires only that the maker belongs to the same
			// company as the user. Failure logs FEATURES_BELONG_KO and shows
			// MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO.
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			} else {
				try {

					if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {

						MakerCheckerTools.LogException(getClass(), "FEATURES_BELONG_KO", user, operation);
						return new ElementContainer(new ClearElement(
								Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language,
							"FEATURES_KO");
				}
			}

			// The resubmission is built as a fresh transaction from the submitted XML, then merged
			// with the handler's state after the currency check.
			updatedReturnedCompanyTnx = GTPSecurity.getCompanyTnxInstance();
			CompanyHandlerMC companyHandlerMC = new CompanyHandlerMC();
			companyHandlerMC.processCompany(xmlString, updatedReturnedCompanyTnx, data);

			if (updatedReturnedCompanyTnx.getBase_cur_code() != null) {
				if (!GTPSecurityCheck.checkIsTheCurrencyValid(updatedReturnedCompanyTnx.getBase_cur_code())) {
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language, "FEATURES_INVALID_CURRENCY_CODE")));
				}
			}
			companyHandlerMC.mergeWithCompanyTnx(updatedReturnedCompanyTnx);

			PoolBrokerService.beginTransaction();

			// One timestamp serves as both the old transaction's checker time and the new one's
			// maker time.
			Timestamp time = new Timestamp(System.currentTimeMillis());

			returnedCompanyTnx.setCheckerId(new Integer(user.getId()));
			// The old transaction is closed as follows: status "01" or "02" becomes "56", "54"
			// becomes "55", and any other status is left unchanged. For example, a transaction
			// returned with "54" ends as "55".
			if ("01".equals(returnedCompanyTnx.getTnxStatCode())) {
				returnedCompanyTnx.setTnxStatCode("56");
			} else if ("02".equals(returnedCompanyTnx.getTnxStatCode())) {
				returnedCompanyTnx.setTnxStatCode("56");
			} else if ("54".equals(returnedCompanyTnx.getTnxStatCode())) {
				returnedCompanyTnx.setTnxStatCode("55");

			}
			returnedCompanyTnx.setCheckerDateTime(time);
			// The name from the submitted permissions is written to both transactions. The old
			// return comments are carried forward to the new one.
			String name = (String) updatedReturnedCompanyTnx.getPerm("name");
			
			updatedReturnedCompanyTnx.setReturnComments(returnedCompanyTnx.getReturnComments());
			returnedCompanyTnx.setName(name);
			updatedReturnedCompanyTnx.setName(name);
			// The old transaction is updated before the new one is created, inside the same pool
			// transaction.
			GTPSecurity.updateCompanyTnx(returnedCompanyTnx);

			updatedReturnedCompanyTnx.setMakerId(new Integer(user.getId()));
			// DRAFT_FEATURES gives status "01" and anything else "02".
			if (operation.equals("DRAFT_FEATURES")) {

				updatedReturnedCompanyTnx.setTnxStatCode("01");
			} else {
				updatedReturnedCompanyTnx.setTnxStatCode("02");
			}

			// The original type code is kept, so approval later takes the same branch, for example
			// creation for "01".
			updatedReturnedCompanyTnx.setTnxTypeCode(returnedCompanyTnx.getTnxTypeCode());

			// The new transaction gets a fresh id and the shared timestamp as maker time.
			updatedReturnedCompanyTnx.setTnxId(TransactionIdGenerator.generate());

			updatedReturnedCompanyTnx.setMakerDateTime(time);

			GTPSecurity.createCompanyTnx(updatedReturnedCompanyTnx);

			GTPCompany rootCompany = GTPSecurity.getCompany("global");
			if (makerCheckerEnabled) {
				GTPSecurity.grantRelationTnx(updatedReturnedCompanyTnx, rootCompany);
			}

			// For a creation, the pending bank-admin user transaction takes the old transaction's
			// new status, for example "55". A missing one is only logged.
			if (updatedReturnedCompanyTnx.getTnxTypeCode().equals("01")) {
				GTPUserTnx revertUserTnx = null;
				try {
					revertUserTnx = GTPSecurity.getUserTnx(DefaultResourceProvider.BANK_ADMIN_LOGIN,
							updatedReturnedCompanyTnx);
				} catch (TurbineSecurityException e) {
					GTPException.log("Error on revert user when creating company profile :", e);
				}

				if (revertUserTnx != null) {
					revertUserTnx.setTnxStatCode(returnedCompanyTnx.getTnxStatCode());
					revertUserTnx.setCheckerId(user.getId());
					revertUserTnx.setCheckerDateTime(new Timestamp(System.currentTimeMillis()));
					GTPSecurity.updateUserTnx(revertUserTnx);
				}
			}

			// Commits, then audits the new transaction and returns the operation's success
			// message.
			PoolBrokerService.commitTransaction();
			Audit.updateContext(data, updatedReturnedCompanyTnx);
			String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
			return new ElementContainer(
					new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
		} catch (PasswordInvalidException pie) {
			try {
				PoolBrokerService.rollbackTransaction();

				PsmlHandler.rollbackTransaction(companyName);
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			LOG.info(pie.getMessage());
			ElementContainer root = new ElementContainer();

			root.addElement(Localization.getGTPString(language, "FEATURES_INVALID_PASSWORD"));
			return root;

		} catch (Exception e) {
			// Both rollbacks are attempted and their failures swallowed before the error is
			// chosen.
			try {
				PoolBrokerService.rollbackTransaction();
				PsmlHandler.rollbackTransaction(companyName);
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}

			// A missing transaction gets the not-found text; other failures get
			// FEATURES_ACTION_KO.
			if (e instanceof CompanyNotFoundException) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(
						MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			return new GTPException(data, "Save Returned Customer Account", e).toECS(language, "FEATURES_ACTION_KO",
					args);
		}
	}
}
