/*
 * Handles the bank-side screens and actions for master payees. Option BILLP maps to payee type 02,
 * and any other option to type 01. Display actions load a MasterPayeeFile or a MasterPayeeFileTnx,
 * wrap its XML with bank and payee category XML in one <input> root, and render it through the
 * master payee XSLT stylesheet with a parameter map. Save actions parse the submitted
 * transactiondata XML. Depending on the class-wide maker-checker flag, they either write the live
 * record directly or store a pending transaction, which the revert, return, resubmit and approve
 * actions then move through status codes. Most successful paths fill the audit context through
 * setAuditContextBillerPayee.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.payee.MasterPayee;
import com.oblatro.portal.common.payee.MasterPayeeFile;
import com.oblatro.portal.common.payee.MasterPayeeFileTnx;
import com.oblatro.portal.common.payee.MasterPayeeRef;
import com.oblatro.portal.common.payee.MasterPayeeRefTnx;
import com.oblatro.portal.common.payee.MasterPayeeTnx;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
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
import org.apache.turbine.util.parser.ParameterParser;

public  class BSFMasterPayeePortlet extends ActionPortlet {
	 /**
	  * Stylesheet parameter key for the Y or N result of isRegistrationsMade.
	  * modifyReturnedMasterPayeeMC passes the same text as a literal rather than through this
	  * constant.
	  */
	 private static final String REGISTRATIONS_MADE        = "registrations_made";
	 /**
	  * Stylesheet parameter key for RunData.getScreen(). Every rendering action puts it in the
	  * map.
	  */
	 private static final String NEXTSCREEN                = "nextscreen";
	 
	 /**
		 * Company name parameter.
		 */
		public static final String  COMPANY                  			= "company";
		
		/**
		 * Requires ftp, http or https followed by "://", an optional user[:password]@ part, then a
		 * run of non-space characters. The port and path groups are optional and \S+ is greedy, so
		 * any scheme and "://" followed by one non-space character already match. The save actions
		 * use find(), which accepts a match anywhere in the text.
		 */
		private final static Pattern WEB_URL_PATTERN = Pattern.compile("(ftp|http|https)://(\\w+:{0,1}\\w*@)?(\\S+)(:[0-9]+)?(\\/|\\/([\\w#!:.?+=&amp;%@!\\-\\/]))?");
	  
	  
	 /*   MAKER CHECKER   */
	  protected static final boolean	makerCheckerEnabled		= GTPSecurity.isMakerCheckerEnabled();
		
		/**
		 * Stylesheet key for the maker-checker flag, which is read once when the class is
		 * initialised. Every action in a running instance therefore follows the same branch. Only
		 * addMasterPayee passes this key, together with ALLOW_DRAFT_MODE set to true.
		 */
		protected static final String	IS_MAKER_CHECKER_MODE	= "isMakerCheckerMode";

		protected static final String	ALLOW_DRAFT_MODE		= "allowDraftMode";
		

		/**
		 * Key whose value tells the stylesheet which form variant to draw. NEWMODE comes from
		 * addMasterPayee, MODIFYMODE from both modify screens, and VIEWMODE from the display and
		 * check screens.
		 */
		private static final String		CURRENTMODE			= "currentmode";
	  
		private static final String		NEWMODE				= "NEW";
		
		protected static final String	DRAFT_MODE			= "draftMode";
		
		private static final String		MODIFYMODE		= "MODIFY";
			
		private static final String		VIEWMODE		= "VIEW";
		
		/****************************
		 * Maker Checker Revert
		 ****************************/
		public ElementContainer revertMasterPayeeMC(RunData data) {
			// Acts as checker on a pending transaction identified by featureid and tnxid. After
			// the state, maker-versus-checker and company checks pass, it stamps the current user
			// and time as checker. It then moves the transaction and each of its references to
			// status 54 for RETURN_FEATURES, or to 52 for any other operation. The save runs
			// without a PoolBrokerService transaction of its own.
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String operation = data.getParameters().getString("operation");
			String masterpayeeId = data.getParameters().getString("featureid", null);
			String tnxId = data.getParameters().getString("tnxid", null);
			data.getParameters().getString(COMPANY, null);
			// Message arguments built from the operation, so both the success text and the
			// FEATURES_ACTION_KO text name the action that was asked for.
			Object[] args = MakerCheckerTools.getLocalizationArguments(language,operation,"FEATURES_MASTER_PAYEE",null);
			// Both ids are needed to address one transaction record. Without either one, the
			// method logs and returns FEATURES_KO before touching the database.
			if (masterpayeeId == null || tnxId == null) {
				MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			}
			try {
				MasterPayeeFileTnx masterPayeeFileTnx = new MasterPayeeFileTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("master_payee_id", masterpayeeId));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				masterPayeeFileTnx.retrieveFileFromDB(referenceSet);

				// The state, type and user ids are captured before any field changes, so the
				// checks below judge the stored transaction, not the one being updated.
				String tnxStatCode = masterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().getValue();
				String tnxTypeCode = masterPayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getValue();
				Integer makerId = masterPayeeFileTnx.getMasterPayeeTnx().getMaker_id().getValue();
				Integer checkerId = masterPayeeFileTnx.getMasterPayeeTnx().getChecker_id().getValue();		

				/** Validate state **/
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}
				/** Validate checker is not the maker **/
				try {
					// When isMakerCheckerSame is true for this user and the stored maker and
					// checker, the request stops with MAKER_CHECKER_SAME_KO. Any exception from
					// the lookup ends the request with FEATURES_KO instead.
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
				}
				try {
					// A false result stops the request with MAKER_CHECKER_SAME_COMPANY_KO. A
					// GTPException from the lookup is reported as an unknown maker or checker.
					if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
					}

				} catch (GTPException e) {
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}
				
				/** Update checker information **/
				masterPayeeFileTnx.getMasterPayeeTnx().getChecker_id().setValue(user.getId());
				Timestamp time = new Timestamp(System.currentTimeMillis());
				masterPayeeFileTnx.getMasterPayeeTnx().getChecker_dttm().setValue(time);
				// For RETURN_FEATURES, only the return comments are taken from the submitted
				// transactiondata XML. Every other field keeps its loaded value. If that XML is
				// missing or cannot be parsed, the outer catch returns FEATURES_ACTION_KO.
				if ("RETURN_FEATURES".equals(operation)) {
					masterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().setValue("54");
					String xmlDocument = data.getParameters().getString("transactiondata", null);
					MasterPayeeFileTnx modifiedMasterFileTnx = new MasterPayeeFileTnx(xmlDocument, language);
					masterPayeeFileTnx.getMasterPayeeTnx().getReturn_comments().setValue(modifiedMasterFileTnx.getMasterPayeeTnx().getReturn_comments().getValue());	
				} else {
					masterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().setValue("52");
				}
				
				// References carry their own status code. They get the same value as the header so
				// the transaction and its lines stay in step for later actions.
				Set<MasterPayeeRefTnx> newMasterPayeeReferenceList = masterPayeeFileTnx.getMasterPayeeReferenceList();
				for (MasterPayeeRefTnx ref : newMasterPayeeReferenceList) {	
					if (operation.equals("RETURN_FEATURES")) {
						ref.getTnx_stat_code().setValue("54");
					} else{
						ref.getTnx_stat_code().setValue("52");
					}
				}				
				// The audit context is filled only after save returns. A failed save skips it and
				// ends in the catch with FEATURES_ACTION_KO.
				masterPayeeFileTnx.save();
				setAuditContextBillerPayee(data, masterPayeeFileTnx);
			} catch (Exception e) {
				return new GTPException(data, "Error while reverting or canceling or returning Entity", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
		}
		
		
		/**************************
		 * Maker Checker Display *
		 **************************/
		public ElementContainer displayMasterPayeeMC(RunData data) {
			// Renders the stored master record read-only with DISPLAY menu items. It loads by
			// featureid alone, so it shows the live record rather than any pending transaction
			// record.
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String option = data.getParameters().getString("option");
			String strMasterPayeeId = data.getParameters().getString("featureid", null);
			String operation = data.getParameters().getString("operation");
			Object[] args = { Localization.getGTPString(language, "FEATURES_MASTER_PAYEE"), Localization.getGTPString(language, "MSG_FEATURES_ACTION_DISPLAY") };
			MasterPayeeFile masterPayeeFile =  new MasterPayeeFile();
			try {
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("master_payee_id", strMasterPayeeId));
				masterPayeeFile.retrieveFileFromDB(referenceSet);
			} catch (GTPException e) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			try {
				StringBuilder xmlResult = new StringBuilder();
				String payeeType = null;
				// BILLP maps to payee type 02, and anything else, including a missing option, maps
				// to 01. The value overrides the loaded record's type for this rendering only,
				// because this method never saves the record.
				if("BILLP".equals(option)){
					payeeType="02";
				}else{
					payeeType="01";
				}
				masterPayeeFile.getMasterPayee().getPayee_type().setValue(payeeType);
				Map dic = new HashMap();
				dic.put("rundata", data);
				dic.put(NEXTSCREEN, data.getScreen());
				dic.put("option", option);		
				dic.put("hideMasterViewLink", "true");
				dic.put(CURRENTMODE, VIEWMODE);
				dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");
				/* Set maker checker menu items */
				MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled, null, null, dic);
				masterPayeeFile.getMasterPayee().getPayee_type().setValue(payeeType);
				// Stylesheet input is the record XML followed by the payee category XML inside one
				// <input> root. Unlike the modify screens, no bank list or XML declaration is
				// added.
				xmlResult.append("<input>");
				xmlResult.append(masterPayeeFile.toXML(language));
				xmlResult.append(getPayeeCategoryXml(data));
				xmlResult.append("</input>");
				// security token
				dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(),data));
				dic.put("maintenaceDetails", "Y");  
				// The XSLT service gets the input XML, the master payee stylesheet resolved
				// through PortalResources, and the parameter map built above. Any failure here
				// returns ERROR_MSG_GLOGAL_FORM.
				String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlResult.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_MASTER_PAYEE_URL), dic);

				// The audit context is set only after a successful transform, just before
				// returning the content.
				setAuditContextBillerPayee(data, masterPayeeFile);
				return new ElementContainer(new ClearElement(content));
				
			} catch (Exception e) {
				return new GTPException(data, "Display Entity: ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
		}

		/**
		 * Shows a pending transaction to a checker. It loads the transaction by featureid and
		 * tnxid and refuses type 53 or any state in which isValidOperation rejects the operation.
		 * Otherwise it renders the transaction in VIEW mode with CHECK menu items and a link to
		 * the live master record.
		 */
		public ElementContainer checkMasterPayeeMC(RunData data) {
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String operation = data.getParameters().getString("operation");
			String masterPayeeId = data.getParameters().getString("featureid");
			String tnxId = data.getParameters().getString("tnxid");
			String option = data.getParameters().getString("option");
			String company = data.getParameters().getString(COMPANY);
			Object[] args = MakerCheckerTools.getLocalizationArguments(language,operation,"FEATURES_MASTER_PAYEE",null);
			String tnxStatCode = null;
			String tnxTypeCode = null;
			Integer makerId = null;
			Integer checkerId = null;
			StringBuilder xmlResult = new StringBuilder();
			MasterPayeeFileTnx masterPayeeFileTnx = new MasterPayeeFileTnx();
			try {
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("master_payee_id", masterPayeeId));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				masterPayeeFileTnx.retrieveFileFromDB(referenceSet);
				xmlResult.append("<input>");
				xmlResult.append(masterPayeeFileTnx.toXML(language));
				xmlResult.append(getPayeeCategoryXml(data));
				xmlResult.append("</input>");
				tnxStatCode = masterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().getStringValue();
				tnxTypeCode = masterPayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getStringValue();
				makerId = masterPayeeFileTnx.getMasterPayeeTnx().getMaker_id().getValue();
				checkerId = masterPayeeFileTnx.getMasterPayeeTnx().getChecker_id().getValue();
			
				// The audit context is filled as soon as the load succeeds. This happens before
				// the state and user checks, so a refused check still leaves it set.
				setAuditContextBillerPayee(data, masterPayeeFileTnx);
			} catch (Exception e) {
				// Any failure while loading or serialising the transaction is reported as not
				// found, not as a rendering error.
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}	
			// Type 53 is refused whatever the operation. approveMasterPayeeMC applies the same
			// rule before its own checks.
			if ("53".equals(tnxTypeCode) || !MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			/** Validate checker is not the maker **/
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Revert Customer User Account: Unable to retrieve User ACL", exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
			}
			Map dic = new HashMap();
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", option);	
			dic.put("rundata", data);
			dic.put(CURRENTMODE, VIEWMODE);
			// hideMasterViewLink is false here, and master_url holds the link from
			// getMasterViewLink for the live record. The display screen passes true and no link.
			dic.put("hideMasterViewLink", "false");
			String masterLink = MakerCheckerTools.getMasterViewLink(masterPayeeId, company, null,"BANK_CUST_MASTER_PAYEE");
			dic.put("master_url", masterLink);
			dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");
			// Menu items here depend on the transaction's own type and status codes. DISPLAY and
			// MODIFY pass null for both.
			MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
			try {
				dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(),data));	
				// processdttm is taken from the stored transaction and sent to the page. A
				// GTPException from it or from token generation ends with TOKEN_KO.
				dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(masterPayeeFileTnx.getMasterPayeeTnx()));
			} catch (GTPException gtpException) {
				return new GTPException(data, "Check Entity", gtpException).toECS(language, "TOKEN_KO", args);
			}
			try {
				String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_MASTER_PAYEE_URL), dic);
				return new ElementContainer(new ClearElement(content));

			} catch (Exception e) {
				return new GTPException(data, "Check Entity ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

		}

		/*******************************************
		 * Maker Checker Modify Returned MasterPayee*
		 *******************************************/

		public ElementContainer modifyReturnedMasterPayeeMC(RunData data) {

			// Opens the edit form for a pending transaction, loaded by featureid and tnxid. It
			// runs the same state, maker-versus-checker and company checks as the checker actions.
			// It then renders the form in MODIFY mode with MODIFY_RETURN menu items, the bank list
			// and the registrations flag.
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String option = data.getParameters().getString("option");
			String tnxId = data.getParameters().getString("tnxid", null);
			String operation = data.getParameters().getString("operation");
			String tnxStatCode = null;
			String tnxTypeCode = null;
			Integer makerId = null;
			Integer checkerId = null;

			Object[] args = { Localization.getGTPString(language, "FEATURES_MASTER_PAYEE"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

			String master_payee_id = data.getParameters().getString("featureid", null);
			// A missing featureid and a missing tnxid both end with FEATURES_KO text. The first
			// goes through GTPException, and the second is logged through MakerCheckerTools.
			if (master_payee_id == null) {
				return new GTPException(data, "Modify Master Payee")
						.toECS(language, "FEATURES_KO");
			}
			
			if (tnxId == null) {
				MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			}
			String companyName = user.getCompany_abbv_name();
			try {
				GTPCompany userCompany = GTPSecurity.getCompany(companyName);
				// Only users whose company type is 01 or 02 may open the form. A failed company
				// lookup gets the same FEATURES_IDENTIFY_KO answer as a refused type.
				if (!"01".equals(userCompany.getType()) && !"02".equals(userCompany.getType())) {
					return new GTPException(data, "Modify Master Payee")
							.toECS(language, "FEATURES_IDENTIFY_KO", args);
				}
			} catch (Exception e) {
				return new GTPException(data, "Modify Master Payee", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			StringBuilder xmlResult = new StringBuilder();
			// The XML declaration is written before the <input> root, as in modifyMasterPayee. The
			// display and check screens do not write it.
			xmlResult.append("<?xml version='1.0' encoding='UTF-8'?>");
			String registrationsMade = "N";

			try {

				MasterPayeeFileTnx masterPayeeFileTnx = new MasterPayeeFileTnx();

				BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("master_payee_id", master_payee_id));
				refSet.add(new BulkReference("tnx_id", tnxId));
				masterPayeeFileTnx.retrieveFileFromDB(refSet);

				xmlResult.append("<input>");
				// addBanks writes is_multi_bank and, in a group context, the list of permitted
				// banks as the first children of <input>, ahead of the transaction XML.
				addBanks(xmlResult, data);

				xmlResult.append(masterPayeeFileTnx.toXML(language));
				xmlResult.append(getPayeeCategoryXml(data));
				xmlResult.append("</input>");

				tnxStatCode = masterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().getValue();
				tnxTypeCode = masterPayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getValue();
				makerId = masterPayeeFileTnx.getMasterPayeeTnx().getMaker_id().getValue();
				checkerId = masterPayeeFileTnx.getMasterPayeeTnx().getChecker_id().getValue();
				// Integer.valueOf throws NumberFormatException for a non-numeric featureid. Here
				// that exception falls to the outer catch and returns ERROR_MSG_GLOGAL_FORM.
				if (masterPayeeFileTnx.isRegistrationsMade(Integer.valueOf(master_payee_id))) {
					registrationsMade = "Y";
				}

				// The checks run after the XML is built but before anything is rendered, so a
				// refusal returns only the error text.
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}

				try {
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
				}

				try {
					if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
						MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
					}

				} catch (GTPException e) {
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}

				try {
					Map dic = new HashMap();
					dic.put("rundata", data);
					dic.put(NEXTSCREEN, data.getScreen());
					// draftMode EXISTING is passed by both modify screens. addMasterPayee passes
					// ALLOW_DRAFT_MODE instead.
					dic.put("draftMode", "EXISTING");
					dic.put("option", option);
					dic.put("registrations_made", registrationsMade);
					dic.put(CURRENTMODE, MODIFYMODE);
					dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");

					MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
					dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));
					dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(masterPayeeFileTnx.getMasterPayeeTnx()));
					// CryptoUtility adds its transaction parameters to the map. Only the three
					// form screens (add, modify and modify returned) do this; the display and
					// check screens do not.
					CryptoUtility.populateTransactionCryptoParams(data, dic);

					String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
									new StreamSource(new StringReader(xmlResult.toString())),
									PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_MASTER_PAYEE_URL), dic);

				// The audit context is set only after the transform succeeds.
				setAuditContextBillerPayee(data, masterPayeeFileTnx);
					return new ElementContainer(new ClearElement(content));

				} catch (Exception e) {
					String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
					return new GTPException(data, "Modify Master Payeee: " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");

				}

			} catch (Exception e) {
				new GTPException(data, e.toString(), e);
				return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");

			}

		}

		/*******************************************
		 * Maker Checker Save MasterPayee*
		 *******************************************/
		public ElementContainer saveMasterPayee(RunData data) {

			// Stores edits to an existing master payee. With maker-checker on, the submitted XML
			// becomes a new type 02 transaction, with status 01 for DRAFT_FEATURES and 02
			// otherwise, and the live record is left untouched. With maker-checker off, the live
			// record and its references are replaced at once, and registered customer payees are
			// then inactivated or refreshed.
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String operation = data.getParameters().getString("operation", null);
			Object[] args = { Localization.getGTPString(language, "FEATURES_MASTER_PAYEE"), Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };
			ParameterParser parameters = data.getParameters();
			String master_payee_id = parameters.getString("featureid", null);
			String option = parameters.getString("option", null);
			String xmlString = parameters.getString("transactiondata", null);
			// With invalidate_payee Y, customer payees are inactivated instead of updated. The
			// flag is read only in the direct-save branch.
			String invalidate_payee = parameters.getString("invalidate_payee");
			boolean bInvalidateRegisteredPayee = false;
			if("Y".equals(invalidate_payee)){
				bInvalidateRegisteredPayee = true;
			}

			// Both the XML and the id are required. Nothing is opened or read before this check.
			if (xmlString == null || master_payee_id == null) {
				return new GTPException(data, "Missing input data : master_payee_id.").toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			try {
				String payeeType = null;
				if("BILLP".equals(option)){
					payeeType="02";
				}else{
					payeeType="01";
				}
				if (makerCheckerEnabled) {

					// The transaction opens before the checks, so each refusal below rolls it back
					// before returning.
					PoolBrokerService.beginTransaction();
					

					MasterPayeeFile masterPayeeFile = new MasterPayeeFile();
					BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("master_payee_id", master_payee_id));
					masterPayeeFile.retrieveFileFromDB(refSet);

					// The edit arrives as transaction XML. The live record loaded above supplies
					// only its payee code, for the duplicate test, and its creation date.
					MasterPayeeFileTnx newMasterPayeeFileTnx = new MasterPayeeFileTnx(xmlString, language);
					String  sampleFilePath=newMasterPayeeFileTnx.getMasterPayeeTnx().getSamp_bill_path().toString();
					// A non-empty sample bill path must contain a WEB_URL_PATTERN match somewhere;
					// otherwise the save stops with FEATURES_ACTION_KO. find() accepts text around
					// the URL.
					if(!"".equals(sampleFilePath)){
					Matcher matcher = WEB_URL_PATTERN.matcher(sampleFilePath);
						if(!matcher.find()){
							PoolBrokerService.rollbackTransaction();
							return new GTPException(data, "Error while modifying Master Payee").toECS(language, "FEATURES_ACTION_KO", args);
						}
					}

					MasterPayeeTnx newMasterPayeeTnx = newMasterPayeeFileTnx.getMasterPayeeTnx();

					// The type in the XML must equal the type derived from option. For example, a
					// BILLP request whose XML carries type 01 is refused with
					// FEATURES_IDENTIFY_KO.
					if (!payeeType.equals(newMasterPayeeTnx.getPayee_type().getValue())) {
						PoolBrokerService.rollbackTransaction();
						return new GTPException(data, "Missing input data : Payee type").toECS(language, "FEATURES_IDENTIFY_KO", args);
					}
					
					Timestamp currentTime = new Timestamp(System.currentTimeMillis());
					// An end date already in the past stops the save with the BILLER_SAVE_ACTION
					// message. A null end date passes.
					if (newMasterPayeeFileTnx.getMasterPayeeTnx().getEnd_date()
							.getValue() != null
							&& currentTime.after(newMasterPayeeFileTnx.getMasterPayeeTnx().getEnd_date()
									.getValue())) {
						PoolBrokerService.rollbackTransaction();
						return new GTPMessage(language,"BILLER_SAVE_ACTION", args);
	
					}

				
					// defaultValue runs before the duplicate test and validation, so any fields it
					// fills are already in place for both.
					newMasterPayeeTnx.defaultValue(data);

					if (!newMasterPayeeTnx.getPayee_Code().getValue().equals(masterPayeeFile.getMasterPayee().getPayee_Code().getValue())
							&&  (newMasterPayeeFileTnx
							.noOfMasterPayeeByPayeeTypePayeeCode(
									newMasterPayeeTnx.getPayee_type().getValue(),
									newMasterPayeeTnx.getPayee_Code().getValue(),
									newMasterPayeeTnx.getService_Code().getValue()) > 0
							|| newMasterPayeeFileTnx
							.noOfTnxPayeeByPayeeTypePayeeCode(
									payeeType,
									newMasterPayeeTnx.getPayee_Code().getValue(),
									newMasterPayeeTnx.getService_Code().getValue()) > 0 )) {
						PoolBrokerService.rollbackTransaction();
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_MASTER_PAYEE_CODE_ALREADY_EXIST")));
					}

					// A business validation failure rolls back and returns its localized message
					// as the whole response.
					try {
						newMasterPayeeFileTnx.validate();
					}catch (GTPBusinessValidationException e) {
						ElementContainer root = new ElementContainer();
						root.addElement(e.getMessageFromKey(user.getLanguage()));
						PoolBrokerService.rollbackTransaction();
						return root; 
					}

					newMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_id().setValue(user.getId());
					// Each save gets a fresh tnx_id, so repeated saves of the same payee create
					// separate transaction records.
					newMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
					if (operation.equals("DRAFT_FEATURES")) {
						newMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().setValue("01");
					} else {
						newMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().setValue("02");
					}
					Timestamp time = new Timestamp(System.currentTimeMillis());
					// This path always writes type 02. saveNewMasterPayee writes 01 and the
					// maker-checker delete writes 12, and approveMasterPayeeMC branches on these
					// same values.
					newMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().setValue("02");
					newMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_dttm().setValue(time);

					newMasterPayeeFileTnx.getMasterPayeeTnx().getMasterPayeeId().setValue(new Integer(master_payee_id));
					/* Auditing */
					newMasterPayeeTnx.getLast_maintenance_date().setValue(time);
					newMasterPayeeTnx.getLast_maintenance_user().setValue(user.getId());
					
					// The creation date carries over from the live record. When that date is null,
					// the current time is used.
					Timestamp creation_date = masterPayeeFile.getMasterPayee().getCreation_date().getValue();
					if(creation_date == null) {
						newMasterPayeeTnx.getCreation_date().setValue(time);
					} else {
						newMasterPayeeTnx.getCreation_date().setValue(creation_date);
					}
					// Each reference is stamped with the header's payee id, tnx_id, maker, maker
					// time, status and type. Later actions can then update header and lines
					// together.
					Set<MasterPayeeRefTnx> newMasterPayeeReferenceList = newMasterPayeeFileTnx.getMasterPayeeReferenceList();

					for (MasterPayeeRefTnx ref : newMasterPayeeReferenceList) {
						ref.getMasterPayeeId().setValue(new Integer(master_payee_id));
						ref.getTnx_id().setValue(newMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_id().getValue());
						ref.getMaker_id().setValue(newMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_id().getValue());
						ref.getMaker_dttm().setValue(newMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_dttm().getValue());
						ref.getTnx_stat_code().setValue(newMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().getValue());
						ref.getTnx_type_code().setValue(newMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getValue());
					}
					newMasterPayeeFileTnx.save();

					PoolBrokerService.commitTransaction();
					setAuditContextBillerPayee(data, newMasterPayeeFileTnx);
				} else {
					
					// Without maker-checker, every check runs before the transaction opens, so
					// early returns need no rollback.
					MasterPayeeFile existingMasterPayeeFile = new MasterPayeeFile();
					BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("master_payee_id", master_payee_id));
					existingMasterPayeeFile.retrieveFileFromDB(refSet);
					MasterPayee existingmasterPayee = existingMasterPayeeFile.getMasterPayee();

					
					MasterPayeeFile newMasterPayeeFile = new MasterPayeeFile(xmlString, language);
					String  sampleFilePath=newMasterPayeeFile.getMasterPayee().getSamp_bill_path().toString();
					if(!"".equals(sampleFilePath)){
						Matcher matcher = WEB_URL_PATTERN.matcher(sampleFilePath);
							if(!matcher.find()){
								return new GTPException(data, "Error while modifying Master Payee").toECS(language, "FEATURES_ACTION_KO", args);
							}
						}	
					Timestamp currentTime = new Timestamp(System.currentTimeMillis());
					if (newMasterPayeeFile.getMasterPayee().getEnd_date()
							.getValue() != null
							&& currentTime.after(newMasterPayeeFile.getMasterPayee().getEnd_date()
									.getValue())) {
						return new GTPMessage(language,"BILLER_SAVE_ACTION", args);
	
					}
					MasterPayee newMasterPayee = newMasterPayeeFile.getMasterPayee();

					// The direct-save duplicate test counts only live records and uses the stored
					// record's payee type, not the one in the XML.
					if (!newMasterPayee.getPayee_Code().getValue().equals(existingmasterPayee.getPayee_Code().getValue())
							&& newMasterPayeeFile.noOfMasterPayeeByPayeeTypePayeeCode(
									existingmasterPayee.getPayee_type().getValue(),
									newMasterPayee.getPayee_Code().getValue(),
									newMasterPayee.getService_Code().getValue()) > 0) {
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_MASTER_PAYEE_CODE_ALREADY_EXIST")));
					}
					
					try {
						newMasterPayeeFile.validate();
					} catch (GTPBusinessValidationException e) {
						ElementContainer root = new ElementContainer();
						root.addElement(e.getMessageFromKey(user.getLanguage()));
						return root; 
					}
					boolean bRegistrationsMade = false;
					
					// Registrations are looked up before the reference delete and save below, so
					// the answer reflects the stored state before this change.
					if (existingMasterPayeeFile.isRegistrationsMade(Integer.valueOf(master_payee_id))){
						bRegistrationsMade = true;
					}
					Timestamp time = new Timestamp(System.currentTimeMillis());
				
					PoolBrokerService.beginTransaction();
					// Called inside the transaction and before the new save, so a failure in the
					// save rolls this step back too.
					existingMasterPayeeFile.deleteMasterPayeeRefByMasterPayeeId(existingmasterPayee.getMasterPayeeId().getValue());
					
					/* Auditing */
					newMasterPayee.getLast_maintenance_date().setValue(time);
					newMasterPayee.getLast_maintenance_user().setValue(user.getId());
					// Company, bank, branch, payee type and id are taken from the stored record.
					// Whatever the XML holds for them, the saved record keeps its existing values.
					newMasterPayee.getCompany_id().setValue(existingmasterPayee.getCompany_id().getValue());
					newMasterPayee.getBank_abbv_name().setValue(existingmasterPayee.getBank_abbv_name().getValue());
					newMasterPayee.getBrch_code().setValue(existingmasterPayee.getBrch_code().getValue());
					newMasterPayee.getPayee_type().setValue(existingmasterPayee.getPayee_type().getValue());
					newMasterPayee.getMasterPayeeId().setValue(existingmasterPayee.getMasterPayeeId().getValue());
					// Each submitted reference is pointed at the stored id before saving, matching
					// the header id set just above.
					for (MasterPayeeRef ref : newMasterPayeeFile.getMasterPayeeReferenceList()) {
						ref.getMasterPayeeId().setValue(existingmasterPayee.getMasterPayeeId().getValue());
					}
					newMasterPayeeFile.save();


					// invalidate_payee Y takes precedence over the registration update. With
					// neither, customer payees are left unchanged.
					if (bInvalidateRegisteredPayee){
						newMasterPayeeFile.inactivateCustomerPayee(newMasterPayee.getMasterPayeeId().getValue());
					} else if (bRegistrationsMade){
						newMasterPayeeFile.updateCustomerPayeeCommonDetails(newMasterPayee);
					}
					PoolBrokerService.commitTransaction();
					setAuditContextBillerPayee(data, newMasterPayeeFile);
				}
				// getSuccessMessage picks the message key from the operation and the maker-checker
				// mode, and args fill in the entity and action names.
				String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
				
				} catch (Exception e) {
				// A rollback failure is caught, so the response still reports the original
				// exception e with FEATURES_ACTION_KO.
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Error while modifying Master Payee", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}
		/*******************************************
		 * Maker Checker Save Returned Master Payee
		 *******************************************/

		public ElementContainer saveReturnedMasterPayeeMC(RunData data) {

			// Resubmits a pending transaction after editing. It loads the old transaction, then
			// checks its state, concurrent changes and the company lock. It writes the edited data
			// as a new transaction and closes the old one, all inside one PoolBrokerService
			// transaction.
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String operation = data.getParameters().getString("operation", null);
			String tnxId = data.getParameters().getString("tnxid", null);
			Object[] args = { Localization.getGTPString(language, "FEATURES_MASTER_PAYEE"), Localization.getGTPString(language, "FEATURES_ACTION_SUBMIT") };

			String master_payee_id = data.getParameters().getString("featureid", null);
			ParameterParser parameters = data.getParameters();
			String xmlString = parameters.getString("transactiondata", null);
			parameters.getString("invalidate_payee");

			if (xmlString == null || master_payee_id == null) {
				return new GTPException(data, "Missing input data : master_payee_id.").toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			try {

				// The transaction opens before the load, so each refusal below rolls back before
				// returning.
				PoolBrokerService.beginTransaction();

				MasterPayeeFileTnx existingMasterPayeeFileTnx = new MasterPayeeFileTnx();
				BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("master_payee_id", master_payee_id));
				refSet.add(new BulkReference("tnx_id", tnxId));
				existingMasterPayeeFileTnx.retrieveFileFromDB(refSet);

				MasterPayeeTnx existingmasterPayeeTnx = existingMasterPayeeFileTnx.getMasterPayeeTnx();

				// A null master_payee_id on the loaded transaction is handled as not found and
				// ends with ERROR_ACTION_TRANSACTION_NOT_FOUND.
				if (existingMasterPayeeFileTnx.getMasterPayeeTnx().getMaster_payee_id().getValue() == null) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					PoolBrokerService.rollbackTransaction();
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}

				String tnxStatCode = existingMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().getValue();
				String tnxTypeCode = existingMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getValue();
				Timestamp makerDTTM = existingMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_dttm().getValue();
				Timestamp checkerDTTM = existingMasterPayeeFileTnx.getMasterPayeeTnx().getChecker_dttm().getValue();
			
				Integer makerId = existingMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_id().getValue();
				// Check the state allows the operation
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					PoolBrokerService.rollbackTransaction();
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}
				
				try {
					// A true result from isAlreadyModified, given the stored maker and checker
					// times, stops the request with ERROR_ACTION_CONCURRENT_MODIFICATION. A
					// GTPException from it ends with FEATURES_KO.
					if (MakerCheckerTools.isAlreadyModified(data, makerDTTM, checkerDTTM)) {
						MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
						PoolBrokerService.rollbackTransaction();
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
					}
				} catch (GTPException e) {
					PoolBrokerService.rollbackTransaction();
					return new GTPException(data, "Save Customer User Account", e).toECS(language, "FEATURES_KO");
				}
				try {
					// When isFeatureLockedBySameCompany is false for the stored maker and this
					// user, the request stops with MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO.
					if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {
						MakerCheckerTools.LogException(getClass(), "FEATURES_BELONG_KO", user, operation);
						PoolBrokerService.rollbackTransaction();
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					PoolBrokerService.rollbackTransaction();
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}
				
				// The XML is parsed as a live-record file and then converted into a transaction
				// file. saveMasterPayee instead parses transaction XML directly.
				MasterPayeeFile masterpayeeFile = new MasterPayeeFile(xmlString, language);
				MasterPayeeFileTnx modifiedMasterPayeeFileTnx = new MasterPayeeFileTnx();
				modifiedMasterPayeeFileTnx = masterpayeeFile.retrieveMasterPayeeFileTnxFromMasterPayeeFile();

				String sampleFilePath = modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getSamp_bill_path().toString();
				if (!"".equals(sampleFilePath)) {
					Matcher matcher = WEB_URL_PATTERN.matcher(sampleFilePath);
					if (!matcher.find()) {
						PoolBrokerService.rollbackTransaction();
						return new GTPException(data, "Error while modifying Master Payee").toECS(language, "FEATURES_ACTION_KO", args);
					}
				}

				MasterPayeeTnx newMasterPayeeTnx = modifiedMasterPayeeFileTnx.getMasterPayeeTnx();

				// The duplicate test runs only when the payee code differs from the old
				// transaction. It counts both live and transaction records with the new type, code
				// and service code.
				if (!newMasterPayeeTnx.getPayee_Code().getValue().equals(existingmasterPayeeTnx.getPayee_Code().getValue())) {
					if (modifiedMasterPayeeFileTnx.noOfMasterPayeeByPayeeTypePayeeCode(
									newMasterPayeeTnx.getPayee_type().getValue(),
									newMasterPayeeTnx.getPayee_Code().getValue(),
									newMasterPayeeTnx.getService_Code().getValue()) > 0
							||modifiedMasterPayeeFileTnx.noOfTnxPayeeByPayeeTypePayeeCode(
									newMasterPayeeTnx.getPayee_type().getValue(),
									newMasterPayeeTnx.getPayee_Code().getValue(),
									newMasterPayeeTnx.getService_Code().getValue())>0){
						PoolBrokerService.rollbackTransaction();
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_MASTER_PAYEE_CODE_ALREADY_EXIST")));
					}
				}																
				
				modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_id().setValue(user.getId());
				modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
				// The type code is copied from the old transaction, so a resubmitted 01 stays 01
				// and a 02 stays 02. approveMasterPayeeMC later branches on that value.
				modifiedMasterPayeeFileTnx.getMasterPayeeTnx().setTnx_type_code(existingMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_type_code());
				if (operation.equals("DRAFT_FEATURES")) {
					modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().setValue("01");
				} else {
					modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().setValue("02");
				}
				// One time stamp serves as the new maker time, the maintenance date and the old
				// transaction's checker time.
				Timestamp time = new Timestamp(System.currentTimeMillis());
				modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_dttm().setValue(time);

				modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getMasterPayeeId().setValue(new Integer(master_payee_id));
				/* Auditing */
				newMasterPayeeTnx.getLast_maintenance_date().setValue(time);
				// The creation date comes from the old transaction, or from the current time when
				// that date is null.
				Timestamp creation_date = existingMasterPayeeFileTnx.getMasterPayeeTnx().getCreation_date().getValue();
				if (creation_date == null) {
					newMasterPayeeTnx.getCreation_date().setValue(time);
				} else{
					newMasterPayeeTnx.getCreation_date().setValue(creation_date);
				}
				newMasterPayeeTnx.getLast_maintenance_user().setValue(user.getId());
				// Company, bank, branch, payee type and return comments come from the old
				// transaction, not from the submitted XML.
				newMasterPayeeTnx.getCompany_id().setValue(existingmasterPayeeTnx.getCompany_id().getValue());
				newMasterPayeeTnx.getBank_abbv_name().setValue(existingmasterPayeeTnx.getBank_abbv_name().getValue());
				newMasterPayeeTnx.getBrch_code().setValue(existingmasterPayeeTnx.getBrch_code().getValue());
				newMasterPayeeTnx.getPayee_type().setValue(existingmasterPayeeTnx.getPayee_type().getValue());
				newMasterPayeeTnx.getReturn_comments().setValue(existingmasterPayeeTnx.getReturn_comments().getValue());
				
				Set<MasterPayeeRefTnx> newMasterPayeeReferenceList = modifiedMasterPayeeFileTnx.getMasterPayeeReferenceList();

				for (MasterPayeeRefTnx ref : newMasterPayeeReferenceList) {
					ref.getMasterPayeeId().setValue(new Integer(master_payee_id));
					ref.getTnx_id().setValue(modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_id().getValue());
					ref.getMaker_id().setValue(modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_id().getValue());
					ref.getMaker_dttm().setValue(modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getMaker_dttm().getValue());
					ref.getTnx_stat_code().setValue(modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().getValue());
					ref.getTnx_type_code().setValue(modifiedMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getValue());
				}
				modifiedMasterPayeeFileTnx.save();
				setAuditContextBillerPayee(data, modifiedMasterPayeeFileTnx);
				
				// The old transaction is closed with the current user as checker.
				existingMasterPayeeFileTnx.getMasterPayeeTnx().getChecker_id().setValue(user.getId());
				existingMasterPayeeFileTnx.getMasterPayeeTnx().getChecker_dttm().setValue(time);

				// An old status of 01 or 02 becomes 56. Any other old status becomes 55; for
				// example, a transaction returned by revertMasterPayeeMC with 54 ends as 55.
				if (!"02"
						.equals(existingMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().getValue())
						&& !"01"
								.equals(existingMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().getValue())) {
					existingMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().setValue("55");
				} else {
					existingMasterPayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().setValue("56");
				}

				// Both saves belong to the one transaction committed next, so the old and new
				// records change together or not at all.
				existingMasterPayeeFileTnx.save();

				PoolBrokerService.commitTransaction();
				String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));

			} catch (Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Error while modifying Master Payee", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}

		/***************************************************
		 * Maker Checker Approve MasterPayee
		 ***************************************************/
		public ElementContainer approveMasterPayeeMC(RunData data) {
			// Approves a pending transaction as checker. After the type 53, state, user, company
			// and concurrency checks, and after business validation, it sets status 04 and applies
			// the change to the live record according to the type code. The live-record writes and
			// the transaction save then commit as one.
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String operation = data.getParameters().getString("operation");
			String masterPayeeId = data.getParameters().getString("featureid", null);
			String tnxId = data.getParameters().getString("tnxid");
			Object[] args = MakerCheckerTools.getLocalizationArguments(language,operation,"FEATURES_MASTER_PAYEE",null);
			if (masterPayeeId == null || tnxId == null) {
				MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			}
			String tnxStatCode = null;
			String tnxTypeCode = null;
			Timestamp makerDTTM = null;
			Timestamp checkerDTTM = null;
			Integer makerId = null;
			Integer checkerId = null;
			MasterPayeeFileTnx masterpayeeFileTnx = null;
			MasterPayeeFile masterpayeeFile = null;
			MasterPayee masterPayee = null;
			try {
				masterpayeeFileTnx = new MasterPayeeFileTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("master_payee_id", masterPayeeId));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				masterpayeeFileTnx.retrieveFileFromDB(referenceSet);

				// The live-record view of the transaction is built up front. It is the object
				// saved, or used for deletion, when the approval goes through.
				masterpayeeFile = masterpayeeFileTnx.retrieveMasterPayeeFileFromTnxFile();
				tnxStatCode = masterpayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().getStringValue();
				tnxTypeCode = masterpayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getStringValue();
				makerId = masterpayeeFileTnx.getMasterPayeeTnx().getMaker_id().getValue();
				checkerId = masterpayeeFileTnx.getMasterPayeeTnx().getChecker_id().getValue();
				makerDTTM = masterpayeeFileTnx.getMasterPayeeTnx().getMaker_dttm().getValue();
				checkerDTTM = masterpayeeFileTnx.getMasterPayeeTnx().getChecker_dttm().getValue();

				masterPayee = masterpayeeFile.getMasterPayee();
			} catch (Exception e) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// Type 53 is refused whatever the operation, as in checkMasterPayeeMC.
			if ("53".equals(tnxTypeCode) || !MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}
			
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
			}
			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				return new GTPException(data, "Approve Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
			}

			try {
				// The concurrency check compares the stored maker and checker times through
				// isAlreadyModified. A GTPException from it ends with FEATURES_KO.
				if (MakerCheckerTools.isAlreadyModified(data, makerDTTM, checkerDTTM)) {
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
				return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
			}

			try {
				Timestamp time = new Timestamp(System.currentTimeMillis());
				// Validation runs before the transaction opens, so a failure returns the localized
				// message with nothing written.
				try{
					masterpayeeFileTnx.validate();
				}
				catch (GTPBusinessValidationException e) {
					ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(user.getLanguage()));
					return root; 
				}
				masterpayeeFileTnx.getMasterPayeeTnx().getChecker_id().setValue(user.getId());
				// Status 04 and the checker fields are set in memory here. They are stored only by
				// masterpayeeFileTnx.save() below.
				masterpayeeFileTnx.getMasterPayeeTnx().getTnx_stat_code().setValue("04");
				masterpayeeFileTnx.getMasterPayeeTnx().getChecker_dttm().setValue(time);

				PoolBrokerService.beginTransaction();
				
				// Types 01 and 02 save the live record built from the transaction. For 02 only,
				// customer payees are first inactivated when invalidate_payee is Y, or else
				// updated with the common details when registrations exist. Type 12 deletes the
				// live record and inactivates customer payees. Any other type only records the
				// approval on the transaction.
				if (masterpayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getValue().equals("01")
						|| masterpayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getValue().equals("02")) {
					if (masterpayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getValue().equals("02")) {
						String invalidate_payee = data.getParameters().getString("invalidate_payee");
						if("Y".equals(invalidate_payee)){
							masterpayeeFile.inactivateCustomerPayee(Integer.valueOf(masterPayeeId));
						}
						else if (masterpayeeFile.isRegistrationsMade(Integer.valueOf(masterPayeeId))) {	
							masterpayeeFile.updateCustomerPayeeCommonDetails(masterPayee);	
						}
					}
						
						masterpayeeFile.save();
					} else if (masterpayeeFileTnx.getMasterPayeeTnx().getTnx_type_code().getValue().equals("12")) {
						masterpayeeFile.deleteMasterPayeeByMasterPayeeId(Integer.valueOf(masterPayeeId));
						masterpayeeFile.inactivateCustomerPayee(Integer.valueOf(masterPayeeId));
				}

				// The transaction record is saved after the live-record changes. The audit context
				// is set before the commit.
				masterpayeeFileTnx.save();
				setAuditContextBillerPayee(data, masterpayeeFileTnx);
				PoolBrokerService.commitTransaction();
			} catch (Exception e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Approve Customer Entity", e).toECS(language, "FEATURES_ACTION_KO", args);
			}

			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));

		}
		/***************************************************
		 * Maker Checker Add Master Payee
		 ***************************************************/	
		public ElementContainer addMasterPayee(RunData data) {
			// Renders an empty add form. Only company types 01 and 02 get through, and the blank
			// record carries just the payee type derived from option.
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String option =  data.getParameters().getString("option");
			Object[] args = { Localization.getGTPString(language, "FEATURES_MASTER_PAYEE"), Localization.getGTPString(language, "MSG_FEATURES_ACTION_ADD") };

			String companyName = user.getCompany_abbv_name();
			try {
				GTPCompany userCompany = GTPSecurity.getCompany(companyName);
				if (!"01".equals(userCompany.getType()) && !"02".equals(userCompany.getType())) {
					return new GTPException(data, "Add Master Payee").toECS(language, "FEATURES_IDENTIFY_KO", args);
				}
			} catch (Exception e) {
				return new GTPException(data,"Add Master Payee",e).toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
			StringBuilder xmlResult = new StringBuilder();
			try {
				MasterPayeeFile masterPayeeFile = new MasterPayeeFile();
				String payeeType = null;
				if("BILLP".equals(option)){
					payeeType="02";
				}else{
					payeeType="01";
				}
				masterPayeeFile.getMasterPayee().getPayee_type().setValue(payeeType);
				xmlResult.append("<input>");
				// The bank list comes first inside <input>, then the blank record and the payee
				// categories.
				addBanks(xmlResult, data);
				xmlResult.append(masterPayeeFile.toXML(language));
				xmlResult.append(getPayeeCategoryXml(data));
				xmlResult.append("</input>");
				setAuditContextBillerPayee(data, masterPayeeFile);
			} catch (Exception e) {
				new GTPException(data, e.toString(), e);
				return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			try {
				Map dic = new HashMap();
				dic.put("rundata", data);
				dic.put(NEXTSCREEN, data.getScreen());	
				dic.put("option", option);
				// Without maker-checker, the stylesheet receives operation SAVE_FEATURES. With
				// maker-checker on, no operation is put in the map.
				if (!makerCheckerEnabled) {
					dic.put("operation","SAVE_FEATURES");
				}
				dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
				// Draft mode is offered on every add form, whatever the maker-checker setting.
				dic.put(ALLOW_DRAFT_MODE, true);
				dic.put("hideMasterViewLink", "true");
				dic.put(CURRENTMODE, NEWMODE);
				dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));		
				dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");	
				dic.put("maintenaceDetails", "Y");	
				CryptoUtility.populateTransactionCryptoParams(data, dic);
				String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_MASTER_PAYEE_URL), dic);
				return new ElementContainer(new ClearElement(content));

			} catch (Exception e) {
				String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
				return new GTPException(data, "Modify Subscription Package: " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
		}
		/******************************************** 
		 * Maker Checker MasterPayee Save New  
		 * *******************************************/	
			public ElementContainer saveNewMasterPayee(RunData data)	{

				// Creates a master payee from transactiondata XML. With maker-checker on, it
				// stores a type 01 transaction with status 01 for DRAFT_FEATURES and 02 otherwise.
				// With it off, it saves the live record at once. Both branches check the sample
				// bill URL, the payee type and duplicate codes before any transaction opens.
				String xmlString;
				GTPUser user = (GTPUser) data.getUser();
				String language = user.getLanguage();
				Object[] args = {Localization.getGTPString(language, "FEATURES_MASTER_PAYEE"),Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
				String operation = data.getParameters().getString("operation", null);
				
				xmlString = data.getParameters().getString("transactiondata", null);
				String option = data.getParameters().getString("option",null);
				// isEmpty rejects both a missing and an empty transactiondata value before
				// anything is parsed.
				if (StringUtils.isEmpty(xmlString)) {
					return new GTPException(data, "Missing input data :Payee id ").toECS(language, "FEATURES_IDENTIFY_KO", args);
				}

				try {

					String payeeType = null;
					if("BILLP".equals(option)){
						payeeType="02";
					}else{
						payeeType="01";
					}
					if (makerCheckerEnabled) {

						MasterPayeeFileTnx newMasterPayeeFileTnx = new MasterPayeeFileTnx(xmlString, language);
						String  sampleFilePath=newMasterPayeeFileTnx.getMasterPayeeTnx().getSamp_bill_path().toString();
						if(!"".equals(sampleFilePath)){
						Matcher matcher = WEB_URL_PATTERN.matcher(sampleFilePath);
							if(!matcher.find()){
								return new GTPException(data, "Error while adding Master Payee").toECS(language, "FEATURES_ACTION_KO", args);
							}
						}
						MasterPayeeTnx newMasterPayeeTnx = newMasterPayeeFileTnx.getMasterPayeeTnx();
						
						// The type in the XML must equal the type derived from option, or the save
						// stops with FEATURES_IDENTIFY_KO.
						if (!payeeType.equals(newMasterPayeeTnx.getPayee_type().getValue())) {
							return new GTPException(data, "Missing input data : Payee type").toECS(language, "FEATURES_IDENTIFY_KO", args);
						}

						newMasterPayeeTnx.defaultValue(data);
						// New payees are checked against both live and transaction records with
						// the same type, payee code and service code. Either count above zero
						// refuses the save.
						if (newMasterPayeeFileTnx
								.noOfMasterPayeeByPayeeTypePayeeCode(
										payeeType,
										newMasterPayeeTnx.getPayee_Code().getValue(),
										newMasterPayeeTnx.getService_Code().getValue()) > 0							
								|| newMasterPayeeFileTnx.noOfTnxPayeeByPayeeTypePayeeCode(
										payeeType,
										newMasterPayeeTnx.getPayee_Code().getValue(),
										newMasterPayeeTnx.getService_Code().getValue()) > 0) {
							return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_MASTER_PAYEE_CODE_ALREADY_EXIST")));
						}

						try {
							// Drafts skip business validation here, so incomplete data can be
							// stored with status 01. The direct-save branch always validates.
							if (!"DRAFT_FEATURES".equals(operation)){
								newMasterPayeeFileTnx.validate();
							}
						} catch (GTPBusinessValidationException e) {
							ElementContainer root = new ElementContainer();
							root.addElement(e.getMessageFromKey(user.getLanguage()));
							return root; 
						}

						newMasterPayeeTnx.getMaker_id().setValue(user.getId());
						newMasterPayeeTnx.getTnx_type_code().setValue("01");
						if (operation.equals("DRAFT_FEATURES")) {
							newMasterPayeeTnx.getTnx_stat_code().setValue("01");
						} else {
							newMasterPayeeTnx.getTnx_stat_code().setValue("02");
						}
						newMasterPayeeTnx.getTnx_id().setValue(TransactionIdGenerator.generate());	
						Timestamp time = new Timestamp(System.currentTimeMillis());
						newMasterPayeeTnx.getMaker_dttm().setValue(time);
						// The transaction opens only after all checks pass, so the returns above
						// need no rollback.
						PoolBrokerService.beginTransaction();
						newMasterPayeeTnx.getCreation_date().setValue(time);
						newMasterPayeeTnx.getLast_maintenance_date().setValue(time);
						newMasterPayeeTnx.getLast_maintenance_user().setValue(user.getId());
						
						Set<MasterPayeeRefTnx> newMasterPayeeReferenceList = newMasterPayeeFileTnx.getMasterPayeeReferenceList();
						// The id is read after defaultValue(data) has run, and every reference
						// receives it along with the header's tnx_id, maker, time, status and
						// type.
						Integer master_payee_id = newMasterPayeeTnx.getMasterPayeeId().getValue();
						for (MasterPayeeRefTnx ref : newMasterPayeeReferenceList) {								
							ref.getMasterPayeeId().setValue(master_payee_id);
							ref.getTnx_id().setValue(newMasterPayeeTnx.getTnx_id().getValue());
							ref.getMaker_id().setValue(newMasterPayeeTnx.getMaker_id().getValue());
							ref.getMaker_dttm().setValue(newMasterPayeeTnx.getMaker_dttm().getValue());
							ref.getTnx_stat_code().setValue(newMasterPayeeTnx.getTnx_stat_code().getValue());
							ref.getTnx_type_code().setValue(newMasterPayeeTnx.getTnx_type_code().getValue());
						}						
						newMasterPayeeFileTnx.save();
						PoolBrokerService.commitTransaction();
						setAuditContextBillerPayee(data, newMasterPayeeFileTnx);
					} else {
						
						MasterPayeeFile newMasterPayeeFile = new MasterPayeeFile(xmlString, language);
						String  sampleFilePath=newMasterPayeeFile.getMasterPayee().getSamp_bill_path().toString();
						if(!"".equals(sampleFilePath)){
						Matcher matcher = WEB_URL_PATTERN.matcher(sampleFilePath);
							if(!matcher.find()){
								return new GTPException(data, "Error while adding Master Payee").toECS(language, "FEATURES_ACTION_KO", args);
							}
						}
						
						MasterPayee newMasterPayee = newMasterPayeeFile.getMasterPayee();
						if (!payeeType.equals(newMasterPayee.getPayee_type().getValue())) {
							return new GTPException(data, "Missing input data : Payee type").toECS(language, "FEATURES_IDENTIFY_KO", args);
						}
						newMasterPayee.defaultValue(data);
						// The direct-save duplicate test counts only live records.
						if (newMasterPayeeFile
									.noOfMasterPayeeByPayeeTypePayeeCode(
											payeeType,
											newMasterPayee.getPayee_Code().getValue(),
											newMasterPayee.getService_Code().getValue()) > 0) {
								return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_MASTER_PAYEE_CODE_ALREADY_EXIST")));
							}

						try {
							newMasterPayeeFile.validate();
						} catch (GTPBusinessValidationException e) {
							ElementContainer root = new ElementContainer();
							root.addElement(e.getMessageFromKey(user.getLanguage()));
							return root; 
						}
						Timestamp time = new Timestamp(System.currentTimeMillis());

						PoolBrokerService.beginTransaction();
						newMasterPayee.getCreation_date().setValue(time);
						newMasterPayee.getLast_maintenance_date().setValue(time);
						newMasterPayee.getLast_maintenance_user().setValue(user.getId());
						// In the direct branch, references get only the master payee id, because
						// live references carry no transaction fields.
						Set<MasterPayeeRef> newMasterPayeeReferenceList = newMasterPayeeFile.getMasterPayeeReferenceList();
						Integer master_payee_id = newMasterPayee.getMasterPayeeId().getValue();
						for (MasterPayeeRef ref : newMasterPayeeReferenceList) {								
							ref.getMasterPayeeId().setValue(master_payee_id);
						}						
						newMasterPayeeFile.save();
						PoolBrokerService.commitTransaction();
						setAuditContextBillerPayee(data, newMasterPayeeFile);
					}
					
					String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
					
					} catch (Exception e) {
					try {
						PoolBrokerService.rollbackTransaction();
					} catch (Exception ee) {
						new GTPException(data, ee.toString());
					}
					return new GTPException(data, "Error while modifying Master Payee", e).toECS(language, "FEATURES_ACTION_KO", args);
					}
			}
	
		
	/***************************************************
	 * Maker Checker Modify Master Payee
	 ***************************************************/
	public ElementContainer modifyMasterPayee(RunData data) {
		// Renders the edit form for a live master payee loaded by featureid. It passes the
		// registrations flag and, without maker-checker, operation SAVE_FEATURES, then renders in
		// MODIFY mode with MODIFY menu items.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String option =  data.getParameters().getString("option");
		Object[] args = { Localization.getGTPString(language, "FEATURES_MASTER_PAYEE"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

		String masterPayeeId = data.getParameters().getString("featureid", null);
		if (masterPayeeId == null) {
			return new GTPException(data, "Modify Master Payee").toECS(language, "FEATURES_KO");
		}
		String companyName = user.getCompany_abbv_name();
		try {
			GTPCompany userCompany = GTPSecurity.getCompany(companyName);
			// Only company types 01 and 02 may edit. A failed company lookup gets the same
			// FEATURES_IDENTIFY_KO answer.
			if (!"01".equals(userCompany.getType()) && !"02".equals(userCompany.getType())) {
				return new GTPException(data, "Modify Master Payee").toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
		} catch (Exception e) {
			return new GTPException(data, "Modify Master Payee", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<?xml version='1.0' encoding='UTF-8'?>");
		String registrationsMade = "N";

		try {

			MasterPayeeFile masterPayeeFile = new MasterPayeeFile();

			BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("master_payee_id", masterPayeeId));
			masterPayeeFile.retrieveFileFromDB(refSet);
			
			GTPSecurity.isGroup(user);
			xmlResult.append("<input>");
			addBanks(xmlResult, data);
			xmlResult.append(masterPayeeFile.toXML(language));
			xmlResult.append(getPayeeCategoryXml(data));
			xmlResult.append("</input>");
			// The registrations flag is sent as Y or N under REGISTRATIONS_MADE.
			if (masterPayeeFile.isRegistrationsMade(Integer.valueOf(masterPayeeId))) {
				registrationsMade = "Y";
			} 
			
			setAuditContextBillerPayee(data, masterPayeeFile);

		} catch (NumberFormatException e) {
			// A non-numeric featureid that reaches Integer.valueOf lands here. The request goes on
			// to render with registrationsMade N and no audit context set.
			new GTPException(data, e.toString());
		} catch (Exception e) {
			new GTPException(data, e.toString(), e);
			return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		try {
			Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("draftMode", "EXISTING");
			dic.put("option", option);
			dic.put(REGISTRATIONS_MADE, registrationsMade);
			dic.put(CURRENTMODE, MODIFYMODE);
			dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");
			if(!makerCheckerEnabled){
				dic.put("operation","SAVE_FEATURES");
			}
			// Null type and status codes are passed because the form edits the live record, not a
			// transaction.
			MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);		
			dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));
			dic.put("isMultiBank", GTPSecurity.isGroup(user) ? "Y" : "N");
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlResult.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_MASTER_PAYEE_URL), dic);

			return new ElementContainer(new ClearElement(content));

		} catch (Exception e) {
			String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
			return new GTPException(data, "Modify Master Payeee: " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");

		}

	}

	/***************************************************
	 * Maker Checker Delete Master Payee
	 ***************************************************/
	public ElementContainer deleteMasterPayee(RunData data) {
		// Deletes a master payee. With maker-checker on, it records a type 12 deletion transaction
		// built from the live record, and first closes a pending transaction named by tnxid if
		// there is one. With it off, it deletes the live record and inactivates customer payees.
		// Either branch runs inside one PoolBrokerService transaction.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// One time stamp is shared by the closed transaction and the new deletion transaction.
		Timestamp time = new Timestamp(System.currentTimeMillis());
		String operation = data.getParameters().getString("operation");
		Object[] args = { Localization.getGTPString(language, "FEATURES_MASTER_PAYEE"), Localization.getGTPString(language, "FEATURES_ACTION_DELETE")};
		String strMasterPayeeId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		
		if (StringUtils.isEmpty(strMasterPayeeId)) {
			return new GTPException(data, "Missing input data : Master Payee").toECS(language, "FEATURES_KO");
		}
		int masterPayeeId = Integer.valueOf(strMasterPayeeId);
		try {
			// The transaction opens before either branch, so both paths commit or roll back as a
			// unit.
			PoolBrokerService.beginTransaction();
			
				if (makerCheckerEnabled) {
					// In maker-checker mode, args are rebuilt from the operation, so the success
					// and failure texts name that operation.
					args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_MASTER_PAYEE", null);
					String returnComments = null;
					MasterPayeeFileTnx existingMasterPayeeFileTnx = new MasterPayeeFileTnx();
					MasterPayeeFile masterPayeeFile = new MasterPayeeFile();
					BulkReferencesSet referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference("master_payee_id", strMasterPayeeId));
					masterPayeeFile.retrieveFileFromDB(referenceSet);
					// When a tnxid is given, that transaction is loaded. If it has a non-zero id
					// and status 54, it and each reference move to 55 with the user as maker, and
					// its return comments are kept for the new transaction. It is saved whenever
					// the id check passes, whether or not it changed.
					if (tnxId != null) {
						BulkReferencesSet referenceSet1 = new BulkReferencesSet();
						referenceSet1.add(new BulkReference("master_payee_id", strMasterPayeeId));
						referenceSet1.add(new BulkReference("tnx_id", tnxId));
						existingMasterPayeeFileTnx.retrieveFileFromDB(referenceSet1);
						MasterPayeeTnx existingMasterPayeeTnx = existingMasterPayeeFileTnx.getMasterPayeeTnx();
						if(existingMasterPayeeTnx.getMaster_payee_id().getValue() != null && existingMasterPayeeTnx.getMaster_payee_id().getValue() != 0 ) {
							if ("54".equals(existingMasterPayeeTnx.getTnx_stat_code().getValue())) {
								existingMasterPayeeTnx.getTnx_stat_code().setValue("55");
								existingMasterPayeeTnx.getMaker_id().setValue(user.getId());
								existingMasterPayeeTnx.getMaker_dttm().setValue(time);
								returnComments = existingMasterPayeeTnx.getReturn_comments().getValue();
							Set<MasterPayeeRefTnx> newMasterPayeeReferenceList = existingMasterPayeeFileTnx.getMasterPayeeReferenceList();
							for (MasterPayeeRefTnx ref : newMasterPayeeReferenceList) {
								ref.getTnx_stat_code().setValue("55");
								ref.getMaker_id().setValue(user.getId());
								ref.getMaker_dttm().setValue(time);
							}
							}
							existingMasterPayeeFileTnx.save();
						}
					}
					// The deletion request is a transaction with type 12 and status 02, built from
					// the live record with a fresh tnx_id. approveMasterPayeeMC deletes the live
					// record when it approves type 12.
					MasterPayeeFileTnx masterpayeeFileTnx = new MasterPayeeFileTnx();
					masterpayeeFileTnx = masterPayeeFile.retrieveMasterPayeeFileTnxFromMasterPayeeFile();
					MasterPayeeTnx masterpayeeTnx = masterpayeeFileTnx.getMasterPayeeTnx();
					masterpayeeTnx.getMaster_payee_id().setValue(Integer.valueOf(strMasterPayeeId));
					masterpayeeTnx.getMaker_id().setValue(user.getId());
					masterpayeeTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
					masterpayeeTnx.getTnx_stat_code().setValue("02");
					masterpayeeTnx.getTnx_type_code().setValue("12");
					masterpayeeTnx.getMaker_dttm().setValue(time);
					masterpayeeTnx.getReturn_comments().setValue(returnComments);
					Set<MasterPayeeRefTnx> newMasterPayeeReferenceList = masterpayeeFileTnx.getMasterPayeeReferenceList();
					for (MasterPayeeRefTnx ref : newMasterPayeeReferenceList) {
						ref.getMasterPayeeId().setValue(Integer.valueOf(strMasterPayeeId));
						ref.getTnx_id().setValue(masterpayeeTnx.getTnx_id().getValue());
						ref.getMaker_id().setValue(masterpayeeTnx.getMaker_id().getValue());
						ref.getMaker_dttm().setValue(masterpayeeTnx.getMaker_dttm().getValue());
						ref.getTnx_stat_code().setValue(masterpayeeTnx.getTnx_stat_code().getValue());
						ref.getTnx_type_code().setValue(masterpayeeTnx.getTnx_type_code().getValue());
					}
					masterpayeeFileTnx.save();
					setAuditContextBillerPayee(data, masterpayeeFileTnx);
				} else {
					// Without maker-checker, the record is deleted and customer payees are
					// inactivated straight away, inside the same transaction.
					MasterPayeeFile masterPayeeFile = new MasterPayeeFile();
					masterPayeeFile.deleteMasterPayeeByMasterPayeeId(masterPayeeId);
					masterPayeeFile.inactivateCustomerPayee(masterPayeeId);
					setAuditContextBillerPayee(data, masterPayeeFile);
			}
			PoolBrokerService.commitTransaction();
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Error deleting Master Payee ", e).toECS(language, "FEATURES_ACTION_KO", args);
		}
		// The success message is built only after a successful commit. The catch above returns
		// FEATURES_ACTION_KO for any failure.
		String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
	}
	
	private void addBanks(StringBuilder xmlResult, RunData data) throws CompanyNotFoundException, GTPException
	{
		// Writes is_multi_bank from the user's group status. In a group context for the request,
		// it also writes a <banks> list of the branches of the user's company whose ACL grants
		// product FT with sub-product BILLP for the user's entities. Outside a group context, no
		// <banks> element is written.
		GTPUser user = (GTPUser) data.getUser();
		boolean isMultiBankContext = GTPSecurity.isGroup(user);
		String is_multi_bank = isMultiBankContext ? "Y" : "N";
		xmlResult.append("<is_multi_bank>").append(is_multi_bank).append("</is_multi_bank>");
		
		if (GTPSecurity.isGroup(data)) {
			GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(), ((GTPUser) data.getUser()).getCompanyType());
			CompanySet banks = GTPSecurity.getBranches(currentCompany);
			xmlResult.append("<banks>");
			for (Iterator bank = banks.elements(); bank.hasNext();) {
				GTPCompany tempBank = (GTPCompany) bank.next();
				String tempBankName = tempBank.getAbbv_name();
				String productCode = "FT";
				String subProductCode = "BILLP";

				if (GTPSecurityCheck.hasProductPermission(GTPSecurity.getACL(tempBank), tempBank.getType(), productCode, subProductCode, ((GTPUser)data.getUser()).getEntities()))
				{
					xmlResult.append("<bank_abbv_name>").append(tempBankName).append("</bank_abbv_name>");
				}
			}	
			xmlResult.append("</banks>");
		}
	}
	 
	
	private String getPayeeCategoryXml(RunData data) throws GTPException {
		// Builds the payee category XML from parameter P304 in two parts. A flat
		// <payee_categories> list gives each category's code, description, registration flag and
		// bank name. A <per_bank_category> section groups "registrationflag_code" strings by bank.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ParameterKey catKey = new ParameterKey();
		GTPCompany currentCompany = GTPSecurity.getCompany(
				((GTPUser) data.getUser()).getCompany(),
				((GTPUser) data.getUser()).getCompanyType());
		List list;
		CompanySet compSet = null;
		// In a group context, the user's branches are passed to the parameter search. Otherwise
		// compSet stays null, which later also turns off the * expansion.
		if (GTPSecurity.isGroup(data)) {
			compSet = GTPSecurity.getBranches(currentCompany);
		}
		// Rows are selected for parameter P304, branch code 00001 and any company (*), with KEY_2
		// set to the user's company abbreviation.
		catKey.setParm_id("P304");
		catKey.setBrch_code("00001");
		catKey.setCompany_id("*");
		catKey.addKey("KEY_2", user.getCompany_abbv_name());

		list = ParameterData.retrieveSpecificColumnMatchParameterSet(catKey,
				compSet, data);
		Iterator iterator = list.iterator();
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<payee_categories>");

		while (iterator.hasNext()) {
			ParameterData cat = (ParameterData) iterator.next();
			String bankName = (String) cat.getKeys().get("KEY_2");
			String catCode = (String) cat.getKeys().get("KEY_1");
			String catDesc = (String) cat.getData().get("DATA_1");
			String langCatDesc = Localization.getDecode(language, "P304",
					catCode);
			// The localized decode replaces DATA_1 only when it is non-empty and differs from the
			// code itself. For example, if the decode of code C1 comes back as C1, the DATA_1 text
			// is kept.
			if ((!langCatDesc.equals(catCode)) && (!langCatDesc.isEmpty())) {
				catDesc = langCatDesc;
			}
			String registrationReq = (String) cat.getData().get("DATA_2");
			xmlResult.append("<payee_category code=\"");
			xmlResult.append(SecurityUtils.encodeHTML(catCode));
			xmlResult.append("\" desc= \"");
			xmlResult.append(SecurityUtils.encodeHTML(catDesc));
			xmlResult.append("\" >");
			// The element name is spelled registartion_required, and any reader of this XML must
			// use that spelling.
			xmlResult.append("<registartion_required>");
			xmlResult.append(SecurityUtils.encodeHTML(registrationReq));
			xmlResult.append("</registartion_required>");
			xmlResult.append("<bank_name>").append(bankName).append("</bank_name>");
			xmlResult.append("</payee_category >");
		}

		xmlResult.append("</payee_categories>");

		// The map groups entries by bank. Each entry joins DATA_2 and KEY_1 with an underscore;
		// for example, DATA_2 Y and KEY_1 C1 give Y_C1.
		Map<String, List<String>> bankCatogoryMap = new HashMap<String, List<String>>();
		Iterator bankCategoryIterator = list.iterator();
		while (bankCategoryIterator.hasNext()) {
			ParameterData cat = (ParameterData) bankCategoryIterator.next();
			String catCode = (String) cat.getKeys().get("KEY_1");
			String bankName = (String) cat.getKeys().get("KEY_2");
			String registrationRequired = cat.getData("DATA_2");
			// A row whose bank is * is copied to every branch when compSet is set. With branches
			// B1 and B2, a row (*, C1, Y) adds Y_C1 to both. Outside a group context, the same row
			// stays under the name *.
			if ("*".equals(bankName) && compSet != null) {
				for (Iterator iter = compSet.elements(); iter.hasNext();) {
					GTPCompany comp = (GTPCompany) iter.next();
					if (!bankCatogoryMap.containsKey(comp.getAbbv_name()))
						bankCatogoryMap.put(comp.getAbbv_name(), new ArrayList<String>());
					bankCatogoryMap.get(comp.getAbbv_name()).add(registrationRequired+ "_" + catCode);
				}
			} else {
				if (!bankCatogoryMap.containsKey(bankName)) {
					bankCatogoryMap.put(bankName, new ArrayList<String>());
				}
				bankCatogoryMap.get(bankName).add(registrationRequired+ "_" + catCode);
			}
		}
		bankCatogoryMap.entrySet().iterator();
		xmlResult.append("<per_bank_category>");
		// HashMap iteration gives the bank_category elements no fixed order.
		for (Map.Entry<String,List<String>> entry : bankCatogoryMap.entrySet()) {
			xmlResult.append("<bank_category>");
			xmlResult.append("<bank_name>").append(entry.getKey()).append("</bank_name>");
			for(String value : entry.getValue()) {
				xmlResult.append("<category_name>").append(value).append("</category_name>");
			}
			xmlResult.append("</bank_category>");
		}
		xmlResult.append("</per_bank_category>");

		return xmlResult.toString();
	}
	
	private void setAuditContextBillerPayee(RunData data, MasterPayeeFile bulkObjectHolder) {
		// Adds the live record to the audit context with the Y and true arguments, then each
		// reference with the two-argument overload.
		Audit.updateContext(data, bulkObjectHolder.getMasterPayee(), "Y", true);
		Set<MasterPayeeRef> masterPayeeReferenceSet = bulkObjectHolder.getMasterPayeeReferenceList();
		for (MasterPayeeRef ref : masterPayeeReferenceSet) {
			Audit.updateContext(data, ref);
		}
	}
	
	private void setAuditContextBillerPayee(RunData data, MasterPayeeFileTnx bulkObjectHolder) {
		// Same as the overload above, but for a transaction file: the transaction header first,
		// then each transaction reference.
		Audit.updateContext(data, bulkObjectHolder.getMasterPayeeTnx(), "Y", true);
		Set<MasterPayeeRefTnx> masterPayeeReferenceSet = bulkObjectHolder.getMasterPayeeReferenceList();
		for (MasterPayeeRefTnx ref : masterPayeeReferenceSet) {
			Audit.updateContext(data, ref);
		}
	}
	
}
