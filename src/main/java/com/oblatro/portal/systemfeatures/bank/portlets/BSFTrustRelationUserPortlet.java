/*
 * Serves the bank-side screens and actions for trust relationships between users of customer
 * companies, plus a bank-level list of company pairs that links into them. Screen methods build
 * XML from a master record or a pending transaction, add company and owning-bank names, and render
 * it through the XSLT service; list methods pair a search form with a Dojo grid whose JSON rows
 * come from the two getDisplayable methods. Action methods load records by featureid and tnxid,
 * run MakerCheckerTools checks, then save inside a PoolBrokerService transaction. With
 * maker-checker on, changes become transaction records that approval later applies to the master;
 * otherwise masters change directly.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.trustrelationship.TrustRealtionshipFile;
import com.oblatro.portal.common.trustrelationship.TrustRealtionshipMaster;
import com.oblatro.portal.common.trustrelationship.TrustRealtionshipTnx;
import com.oblatro.portal.common.trustrelationship.TrustRealtionshipUserFile;
import com.oblatro.portal.common.trustrelationship.TrustRealtionshipUserMaster;
import com.oblatro.portal.common.trustrelationship.TrustRealtionshipUserTnx;
import com.oblatro.portal.common.trustrelationship.TrustRelationshipUserTnxFile;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every public method takes the request's RunData, reads the user's language for all messages, and
 * answers with an ElementContainer or JSONObject instead of throwing, so each failure path becomes
 * a localized message in the page.
 */
public class BSFTrustRelationUserPortlet extends ActionPortlet {

	 /** The Logger */
	private static final Logger LOG = LoggerFactory
	  .getLogger(com.oblatro.portal.systemfeatures.bank.portlets.BSFTrustRelationUserPortlet.class);

	/**
	 * Opening and closing tags appended around values when the screen methods build the XSLT input
	 * by hand; each opening tag is used with its closing partner, so renaming one means renaming
	 * both.
	 */
	private static final String TO_BANK_CLOSED = "</to_bank>";
	private static final String TO_BANK = "<to_bank>";
	private static final String FROM_BANK_CLOSED = "</from_bank>";
	private static final String FROM_BANK = "<from_bank>";
	private static final String IS_UNIDIRECTIONAL_CLOSED = "</is_unidirectional>";
	private static final String IS_UNIDIRECTIONAL = "<is_unidirectional>";
	/**
	 * Free text passed to LOG.error and as the GTPException context, unlike the upper-case
	 * constants further down, which are passed to Localization and MakerCheckerTools.LogException
	 * as keys.
	 */
	private static final String ERROR_IN_MODIFY_TRUST_RELATIONSHIP = "Error in Modify Trust Relationship at User level: ";
	private static final String CHECK_SECURITY_TOKEN = "Check Security Token";
	private static final String REVERT_TRUST_RELATIONSHIP_MAKER_UNKNOWN = "Revert Trust Relationship at User Level: Maker Unknown";
	private static final String REVERT_TRUST_RELATIONSHIP_UNABLE_TO_RETRIEVE_USER_ACL = "Revert trust relationship at User Level : Unable to retrieve User ACL";
	private static final String ERROR_WHILE_SAVING_TRUST_RELATIONSHIP = "Error while saving trust relationship at User Level";
	private static final String SAVE_RETURNED_TRUST_RELATIONSHIP = "Error in Save Returned Trust Relationship at User Level ";
	private static final String INPUT_CLOSE = "</input>";
	private static final String COMPANY_ABBV_NAME_CLOSE = "</company_abbv_name>";
	private static final String VALUE = "value";
	private static final String MAXLENGTH = "maxlength";
	private static final String EXPORT_LIST = "export_list";
	private static final String EXISTING = "EXISTING";
	private static final String ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_TRUST_RELATIONSHIP = "Error while reverting or canceling or returning Trust Relationship at User Level";
	private static final String MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN = "Maker checker Approve: Maker or checker Unknown";
	private static final String MODIFY_TRUST_RELATIONSHIP = "Modify Trust Relationship at User level";
	private static final String ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST = "Error while getting Trust Relationship List at User Level";
	private static final String COMPANY_ABBV_NAME = "<company_abbv_name>";
	private static final String FROM_COMP = "<from_company>";
	private static final String TO_COMP = "<to_company>";
	private static final String FROM_COMP_CLOSED = "</from_company>";
	private static final String TO_COMP_CLOSED = "</to_company>";
	/**
	 * Keys looked up through Localization.getGTPString and also handed to
	 * MakerCheckerTools.LogException, so a rejected action is logged and displayed under the same
	 * name.
	 */
	private static final String ERROR_ACTION_CONCURRENT_MODIFICATION = "ERROR_ACTION_CONCURRENT_MODIFICATION";
	private static final String APPROVE_CUSTOMER_USER_ACCOUNT_MAKER_UNKNOWN = "Approve Customer User Account: Maker Unknown";
	private static final String UNABLE_TO_RETRIEVE_USER_ACL = "Unable to retrieve User ACL";
	private static final String MAKER_CHECKER_SAME_KO = "MAKER_CHECKER_SAME_KO";
	private static final String ERROR_ACTION_NOT_IN_VALID_STATE = "ERROR_ACTION_NOT_IN_VALID_STATE";
	private static final String ERROR_ACTION_TRANSACTION_NOT_FOUND = "ERROR_ACTION_TRANSACTION_NOT_FOUND";
	/**
	 * Reference names for BulkReference lookups: master lookups pass only TRUST_RELATION_USER_ID,
	 * while transaction lookups add TNX_ID to select one transaction of that relation.
	 */
	private static final String TNX_ID = "tnx_id";
	private static final String TRUST_RELATION_USER_ID = "trust_relation_user_id";
	private static final String FEATURES_KO = "FEATURES_KO";
	private static final String SAVE_FEATURES = "SAVE_FEATURES";
	private static final String INPUT = "<input>";
	private static final String ADD_TRUST_RELATIONSHIP = "Add Trust Relationship";
	private static final String FEATURES_TRUSTRELATIONSHIP = "FEATURES_TRUSTRELATIONSHIP";
	/**
	 * Stored codes for direction and status; the getDisplayable methods compare against them to
	 * pick a localized label, and the search selects offer them as filter values next to "*".
	 */
	private static final String BIDIRECTIONAL = "B";
	private static final String UNIDIRECTIONAL = "U";
	private static final String INACTIVE = "I";
	private static final String ACTIVE = "A";
	/**
	 * Shared by all requests: each open method overwrites it with the current screen, and the
	 * getDisplayable methods and the add-button anchors read it, so row links carry the screen set
	 * by the most recent open call.
	 */
	private static String SCREEN_NAME = "";
	/**
	 * Search form identifiers that also go into the AJAX data URL as ajaxoption;
	 * openTrustRelationShipListForUserLevel uses BANK_TRUST_RELATIONSHIP_USER, the other two open
	 * methods use BANK_TRUST_RELATIONSHIP_AT_USER.
	 */
	private static final String BANK_TRUST_RELATIONSHIP_AT_USER = "BTREALTIONSHIPATUSER";
	private static final String BANK_TRUST_RELATIONSHIP_USER = "BTREALTIONSHIPUSER";
	private static final String NEXTSCREEN = "nextscreen";

	/** The maker checker enabled flag. */
	protected static final  boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	/**
	 * Keys of the parameter map passed with each XSLT transform; screen methods set CURRENTMODE to
	 * NEWMODE, MODIFYMODE or VIEWMODE according to the action being rendered.
	 */
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
	private static final String CURRENTMODE = "currentmode";
	private static final String NEWMODE = "NEW";
	protected static final String DRAFT_MODE = "draftMode";
	private static final String MODIFYMODE = "MODIFY";
	private static final String VIEWMODE = "view";
	private static final String DISPLAYMODE = "displaymode";
	private static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";
	private static final String CHECKER_RETURN_COMMENTS_MODE = "checkerReturnCommentsMode";
	/**
     * The URL of the AJAX service performing the search operation.
     */
    private static String GET_TRUST_RELATIONSHIP_DATA_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath()
            + "/screen/AjaxScreen/action/TrustRealtionshipSearchAction";


	 /**
    *
    * Add Trust Relationship at User level
    * @param data RunData

    * @return ElementContainer
    */
    public ElementContainer addTrustRelationUser(RunData data) {
    	   // Builds the entry form for a new user-level relation between the companies named by
    	   // the fromcomp and tocomp parameters. The XML input carries both company ids and names,
    	   // their owning banks and a Y/N unidirectional flag, and the stylesheet receives
    	   // SAVE_FEATURES as the operation in NEWMODE.
    	   GTPUser user = (GTPUser) data.getUser();
           String language = user.getLanguage();
           String option = data.getParameters().getString("option");
		   String fromCompany = data.getParameters().getString("fromcomp");
		   String toCompany = data.getParameters().getString("tocomp");
		   Integer fromCompId = null;
		   Integer toCompId = null;
		   String fromBank = null;
		   String tobank = null;
		   boolean  isUnidirectional = false;
		   GTPCompany userCompany = null;
          Object[] args =
                  {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),
                          Localization.getGTPString(language, "MSG_FEATURES_ACTION_ADD")};
          String companyName = user.getCompany_abbv_name();

          // Both company names are required; without them the method returns the FEATURES_KO text
          // before any lookup is made.
          if(StringUtils.isEmpty(fromCompany) || StringUtils.isEmpty(toCompany)){
      		return new ElementContainer(new ClearElement(Localization.getGTPString(language,
      				FEATURES_KO)));
      	}
          try {
			  // The user's own company is found by its abbreviated name; only a company of type
			  // "02" may add a relation, others get FEATURES_IDENTIFY_KO with the feature and
			  // action names as message arguments.
			  userCompany = GTPSecurity.getCompany(companyName);
			  if (!"02".equals(userCompany.getType())) {
				  return new GTPException(data, ADD_TRUST_RELATIONSHIP)
						  .toECS(language, "FEATURES_IDENTIFY_KO", args);
			  }
			  // Any failure from here on, such as an unknown company name, ends in the same
			  // FEATURES_IDENTIFY_KO message with the exception attached.
			  fromCompId = GTPSecurity.getCompany(fromCompany).getIdAsInt();
			  toCompId  = GTPSecurity.getCompany(toCompany).getIdAsInt();
			  // Computed from the user's company and the two company ids; it becomes Y or N in the
			  // XML rather than being read from a stored direction.
			  isUnidirectional = TrustRealtionshipUserFile.isUnidirectional(user.getCompanyId(), fromCompId, toCompId);
			  // getBankDetails resolves each company to the company recorded as its owner, and
			  // only that bank's abbreviated name is kept.
			  fromBank = getBankDetails(fromCompany, null).getAbbv_name();
			  tobank  = getBankDetails(toCompany, null).getAbbv_name();

          } catch (Exception e) {
				LOG.error("Error while getting company or banks", e);
			  return new GTPException(data, ADD_TRUST_RELATIONSHIP,e)
				  .toECS(language, "FEATURES_IDENTIFY_KO", args);
          }
           // The XML is built without a declaration, as a single input element wrapping one
           // trust_relationship_user_record.
           StringBuilder xmlResult = new StringBuilder();
           xmlResult.append(INPUT);
            xmlResult.append("<trust_relationship_user_record>");
            xmlResult.append("<company_id>").append(user.getCompanyId())
                    .append("</company_id>");
			   xmlResult.append(FROM_BANK).append(fromBank)
					   .append(FROM_BANK_CLOSED);
			   xmlResult.append(TO_BANK).append(tobank)
					   .append(TO_BANK_CLOSED);
           // Company names come straight from request parameters, so they are XML-escaped; bank
           // names come from stored companies and are appended as returned.
           xmlResult.append("<from_company>").append(StringEscapeUtils.escapeXml(fromCompany))
                   .append(FROM_COMP_CLOSED);
			   xmlResult.append("<from_company_id>").append(fromCompId)
					   .append("</from_company_id>");
			   xmlResult.append(TO_COMP).append(StringEscapeUtils.escapeXml(toCompany))
					   .append(TO_COMP_CLOSED);
			   xmlResult.append("<to_company_id>").append(toCompId)
					   .append("</to_company_id>");
			   xmlResult.append(IS_UNIDIRECTIONAL).append(isUnidirectional ? "Y":"N")
					   .append(IS_UNIDIRECTIONAL_CLOSED);
           xmlResult.append("</trust_relationship_user_record>");
           xmlResult.append(INPUT_CLOSE);


           try {
               // The same map shape is used by every screen method: rundata, the current screen as
               // NEXTSCREEN, the option parameter and mode flags, then a token.
               Map dic = new HashMap();
               dic.put("rundata", data);
               dic.put(NEXTSCREEN, data.getScreen());
               dic.put("option", option);
               dic.put("operation", SAVE_FEATURES);
               dic.put(CURRENTMODE, NEWMODE);
               dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
               dic.put(ALLOW_DRAFT_MODE, true);
               // The token is generated from the company abbreviation concatenated with the user
               // id, the same concatenation every screen method in this class uses.
               dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                           + user.getIdAsString(), data));
               dic.put("maintenaceDetails", "Y");


               // Retrieve the XSLTService and transform the input
               final XSLTService xsltService =
                       (XSLTService) TurbineServices.getInstance()
                               .getService("XSLTService");
               // The stylesheet is fetched through PortalResources by its alias, and the dic
               // entries become transform parameters.
               final String content =
                       xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())),
                               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_RELATIONSHIP_USER_URL), dic);

              // The transform output is wrapped unescaped in a ClearElement and returned as the
              // page content.
              return new ElementContainer(new ClearElement(content));


           } catch (Exception e) {
        	   // Any failure in the token or the transform is logged and shown as
        	   // ERROR_MSG_GLOGAL_FORM with the built XML in the exception context.
        	   LOG.error("Error while adding trust relationship at User level", e);
               String context =
                       xmlResult.length() == 0 ? "??" : xmlResult.toString();
               return new GTPException(data,
                       "Modify Subscription Package: " + context, e)
                       .toECS(language, "ERROR_MSG_GLOGAL_FORM");
           }

       }

	/**
	 * Approve Trust Relationship at User level
	 * @param data RunData
	 * @return ElementContainer
	 */
	public ElementContainer approveTrustRelationshipMCAtUserLevel(RunData data) {
		// Applies a pending transaction to the master record as the checker. It loads the
		// transaction by featureid and tnxid, stops if the type is "53", the operation is invalid
		// for its codes, the checker counts as the maker, the companies differ or the record
		// changed meanwhile, then stamps checker id and time, sets status "04" and writes master
		// and transaction in one database transaction.
		GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation");
		String trustRelaltionshipUserId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid");
		Object[] args = MakerCheckerTools.getLocalizationArguments(
				language, operation, FEATURES_TRUSTRELATIONSHIP, null);

		// Both identifiers are required; a missing one is logged through MakerCheckerTools and
		// answered with plain FEATURES_KO text.
		if(trustRelaltionshipUserId == null || tnxId==null)
		{
			MakerCheckerTools.LogException(this.getClass(), FEATURES_KO,
					user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(
					language, FEATURES_KO)));
		}

		String tnxStatCode = null;
		String tnxTypeCode = null;
		Integer makerId ;
		Integer checkerId ;
		Timestamp makerDTTM;
		Timestamp checkerDTTM;
		TrustRelationshipUserTnxFile trustRelationshipUserFileTnx;
		TrustRealtionshipUserFile trustRelationshipUserFile;

	      try {
	  		trustRelationshipUserFileTnx = new TrustRelationshipUserTnxFile();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference(
					TRUST_RELATION_USER_ID, trustRelaltionshipUserId));
			referenceSet.add(new BulkReference(TNX_ID, tnxId));

			trustRelationshipUserFileTnx.retrieveFileFromDB(referenceSet);
			// The master file is derived from the loaded transaction before any field is changed,
			// so approval writes the content the maker submitted.
			trustRelationshipUserFile= trustRelationshipUserFileTnx.retrieveTrustRelationshipUserFileFromTnxFile();

			// Codes, ids and timestamps are read once and reused by every check below; any failure
			// while loading answers ERROR_ACTION_TRANSACTION_NOT_FOUND formatted with the
			// operation's localization arguments.
			tnxStatCode = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
				.getTnx_stat_code().getStringValue();
			tnxTypeCode = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
				.getTnx_type_code().getStringValue();
			makerId = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getMaker_id().getValue();
			checkerId = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getChecker_id().getValue();
			makerDTTM = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getMaker_dttm().getValue();
			checkerDTTM =  trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getChecker_dttm().getValue();

		} catch (Exception gtpe) {
			LOG.error("ERROR_ACTION_TRANSACTION_NOT_FOUND", gtpe);
			MakerCheckerTools.LogException(this.getClass(),
					ERROR_ACTION_TRANSACTION_NOT_FOUND, user,operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
		}

		// Check if the action is valid
	  	if ("53".equals(tnxTypeCode)
	  	 ||!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
	  	{
	  		// Reached when the type code is "53" or isValidOperation rejects the requested
	  		// operation for the current status and type codes.
	  		MakerCheckerTools.LogException(this.getClass(),
	  				 ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(
					language, ERROR_ACTION_NOT_IN_VALID_STATE)));
	 	}
		// Check if the checker is different from the maker
		try {
			// isMakerCheckerSame receives the stored maker and checker ids and codes; any
			// exception it throws is reported as an ACL lookup failure with FEATURES_KO.
			if (MakerCheckerTools.isMakerCheckerSame(data, operation,
					makerId, checkerId,
					tnxStatCode, tnxTypeCode)){

				// If the checker is the same as creator, action is not allowed
				MakerCheckerTools.LogException(this.getClass(),
						MAKER_CHECKER_SAME_KO, user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(
						language, MAKER_CHECKER_SAME_KO)));
			}
		} catch (Exception e) {
			LOG.error(UNABLE_TO_RETRIEVE_USER_ACL, e);
			return new GTPException(data,
					UNABLE_TO_RETRIEVE_USER_ACL, e).toECS(language, FEATURES_KO);
		}
		// Check if the checker is in the same company of the maker
		try {
			// Only GTPException is caught for the company comparison; other exceptions are not
			// handled here.
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
					makerId, checkerId)) {
				// If the checker is not in the maker's company, action is not allowed
				MakerCheckerTools.LogException(this.getClass(),
						"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(
						language, "MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException e) {
			LOG.error(APPROVE_CUSTOMER_USER_ACCOUNT_MAKER_UNKNOWN,e);
			return new GTPException(data, APPROVE_CUSTOMER_USER_ACCOUNT_MAKER_UNKNOWN).toECS(language,FEATURES_KO);
		}
		// Check if the action has already been performed
		try {
			// isAlreadyModified is given the request and the stored maker and checker timestamps;
			// when it reports a later change the action stops with
			// ERROR_ACTION_CONCURRENT_MODIFICATION.
			if (MakerCheckerTools.isAlreadyModified(data, makerDTTM, checkerDTTM)) {
				MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_CONCURRENT_MODIFICATION, user,operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language,
						ERROR_ACTION_CONCURRENT_MODIFICATION)));
			}
		} catch (GTPException e) {
			LOG.error("Error in Approve Trust Relationship already modified", e);
			return new GTPException(data,"Approve Trust Relationship", e).toECS(language,FEATURES_KO);
		}

		try {
			// Perform update transaction
			Timestamp time = new Timestamp(System.currentTimeMillis());
			// Checker id, status and time are set on the in-memory transaction before the database
			// transaction opens; they reach storage only at the save below.
			trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
				.getChecker_id().setValue(Integer.valueOf(user.getId()));
			trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code()
				.setValue("04");
			trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getChecker_dttm()
				.setValue(time);

			// Everything from here to the commit runs in one database transaction, so master and
			// transaction changes succeed or roll back together.
			PoolBrokerService.beginTransaction();

			// Type "01", written by saveNewTrustRelationshipAtUserLevel, saves the master; type
			// "02", written by saveTrustRelationshipAtUserLevel, deletes the old master first and
			// then saves the new content; type "12", written by
			// deleteTrustRealtionshipAtUserLevel, only deletes it. Other types leave the master
			// alone and only the transaction is saved.
			if (trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getTnx_type_code().getValue().equals("01") ||
						trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getTnx_type_code().getValue().equals("02")) {

				if (trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getTnx_type_code().getValue().equals("02")) {
					trustRelationshipUserFile
						.delete();
				}
				trustRelationshipUserFile
					.save();
			}	else if (trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getTnx_type_code().getValue().equals("12")) {
				trustRelationshipUserFile
					.delete();
			}
			// The transaction record, now carrying status "04", is saved after the master and
			// before the commit.
			trustRelationshipUserFileTnx.save();
			PoolBrokerService.commitTransaction();

			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
		} catch (Exception e) {
			// On any failure the database transaction is rolled back; a rollback error is only
			// logged, and the response is FEATURES_ACTION_KO.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Error in RollBack while approving Trust Relationship", ee);
				new GTPException(data, ee.toString());
			}
			return new GTPException(data,"Approve Trust Relationship", e).toECS(language,
					"FEATURES_ACTION_KO", args);
		}
	}


	/**
	 * Check Trust Relationship at User level
	 * @param data RunData
	 * @return ElementContainer
	 */
	public ElementContainer checkTrustRelationshipMCAtUserLevel(RunData data) {
		// Renders a pending transaction read-only for a checker, with menu items chosen by
		// MakerCheckerTools for the CHECK action. It loads the transaction, builds XML from its
		// own toXML plus company and bank names, and runs the same type "53", validity, maker and
		// company checks as approval, but saves nothing.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation");
		String featureId = data.getParameters().getString("featureid");
		String tnxId = data.getParameters().getString("tnxid");
		String option = data.getParameters().getString("option");
		String company = data.getParameters().getString("company");
		Object[] args = MakerCheckerTools.getLocalizationArguments(
				language, operation, FEATURES_TRUSTRELATIONSHIP, null);
		StringBuilder xmlResult = new StringBuilder();
		TrustRelationshipUserTnxFile trustRelationshipUserFileTnx = new TrustRelationshipUserTnxFile();
		String tnxStatCode = null;
		String tnxTypeCode = null;
		String fromBankName = null;
		String toBankName = null;
		Integer makerId;
		Integer checkerId;
		try {
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference(TRUST_RELATION_USER_ID, featureId));
			referenceSet.add(new BulkReference(TNX_ID, tnxId));

			// Bank names are the owners of the from and to companies stored in the transaction,
			// not of the logged-in user's company.
			trustRelationshipUserFileTnx.retrieveFileFromDB(referenceSet);
			fromBankName = getBankDetails(null,trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getFrom_company_id().getValue()).getAbbv_name();
			toBankName = getBankDetails(null,trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getTo_company_id().getValue()).getAbbv_name();
			xmlResult.append(INPUT);
			// The transaction's own XML comes first inside input, followed by the user's company
			// name and the four looked-up names.
			xmlResult.append(trustRelationshipUserFileTnx.toXML(language));
			xmlResult.append(COMPANY_ABBV_NAME).append(user.getCompany_abbv_name()).append(COMPANY_ABBV_NAME_CLOSE);
			xmlResult.append(FROM_COMP).append(GTPSecurity.getCompany(trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getFrom_company_id().getValue().intValue()).getAbbv_name()).append(FROM_COMP_CLOSED);
			xmlResult.append(TO_COMP).append(GTPSecurity.getCompany(trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getTo_company_id().getValue().intValue()).getAbbv_name()).append(TO_COMP_CLOSED);
			xmlResult.append(FROM_BANK).append(fromBankName).append(FROM_BANK_CLOSED);
			xmlResult.append(TO_BANK).append(toBankName).append(TO_BANK_CLOSED);
			xmlResult.append(INPUT_CLOSE);

			// Codes and ids are read only after the XML is complete, so a lookup failure anywhere
			// in this block ends in ERROR_ACTION_TRANSACTION_NOT_FOUND.
			tnxStatCode = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
				.getTnx_stat_code().getStringValue();
			tnxTypeCode = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
				.getTnx_type_code().getStringValue();
			makerId = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
				.getMaker_id().getValue();
			checkerId = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
				.getChecker_id().getValue();
		} catch (Exception gtpe) {
			LOG.error("Exception in checkTrustRelationship", gtpe);
			MakerCheckerTools.LogException(this.getClass(),ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
		}
		// Check if the action is valid
		if ("53".equals(tnxTypeCode)
				||!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
						tnxTypeCode)) {
			MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));
		}
		// Check if the checker is different from the maker
		try {
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId,	tnxStatCode, tnxTypeCode)) {
				// If the checker is the same as creator, action is not allowed
				MakerCheckerTools.LogException(this.getClass(), MAKER_CHECKER_SAME_KO, user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, MAKER_CHECKER_SAME_KO)));
			}
		} catch (Exception exception) {
			LOG.error(REVERT_TRUST_RELATIONSHIP_UNABLE_TO_RETRIEVE_USER_ACL, exception);
			return new GTPException(data, REVERT_TRUST_RELATIONSHIP_UNABLE_TO_RETRIEVE_USER_ACL, exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		// Check if the checker is in the same company of the maker
		try {
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,makerId, checkerId)) {
				// If the checker is not in the maker's company, action is not allowed
				MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException e) {
			LOG.error(REVERT_TRUST_RELATIONSHIP_MAKER_UNKNOWN,e);
			return new GTPException(data, REVERT_TRUST_RELATIONSHIP_MAKER_UNKNOWN).toECS(language,FEATURES_KO);
		}
		// Set the stylesheet parameters
		Map dic = new HashMap();
		// Both CURRENTMODE and DISPLAYMODE are VIEWMODE here, and hideMasterViewLink is set even
		// though a master_url is computed.
		dic.put(NEXTSCREEN, data.getScreen());
		dic.put("option", option);
		dic.put("rundata", data);
		dic.put(CURRENTMODE, VIEWMODE);
		dic.put(DISPLAYMODE, VIEWMODE);
		dic.put("hideMasterViewLink", "true");
		String masterLink = MakerCheckerTools.getMasterViewLink(featureId, company, null, "BANK_CUST_MASTER_PAYEE");
		dic.put("master_url", masterLink);
		// setMCMenuItems adds to dic the menu entries allowed for the CHECK action under the
		// loaded type and status codes.
		MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled,tnxTypeCode, tnxStatCode, dic);
		try {
			// A GTPException from the token or the processing timestamp of the loaded transaction
			// yields TOKEN_KO.
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()));
		} catch (GTPException gtpException) {
			LOG.error(CHECK_SECURITY_TOKEN, gtpException);
			return new GTPException(data, CHECK_SECURITY_TOKEN, gtpException).toECS(language, "TOKEN_KO", args);
		}

		try {
			// Retrieve the XSLTService and transform the input
			final XSLTService xsltService =
				(XSLTService) TurbineServices.getInstance()
				.getService("XSLTService");
			// Any transform failure is logged and shown as ERROR_MSG_GLOGAL_FORM.
			final String content =
				xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())),
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_RELATIONSHIP_USER_URL), dic);
			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			LOG.error("Error in Check Trust Relationship", e);
			return new GTPException(data, "Check Trust Relationship ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

	}

	/**
	 * Delete Trust Relationship at User level
	 * @param data RunData
	 * @return ElementContainer
	 */
	public ElementContainer deleteTrustRealtionshipAtUserLevel(RunData data) {
		// Removes a user-level relation. With maker-checker on, the master is not touched: a
		// transaction of type "12" and status "02" is queued, which approval later turns into a
		// delete, and an earlier returned transaction named by tnxid is closed first. With
		// maker-checker off the master is deleted at once.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		Timestamp time = new Timestamp(System.currentTimeMillis());
		String operation = data.getParameters().getString("operation");
		Object[] args =
                {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),
                        Localization.getGTPString(language, "FEATURES_ACTION_DELETE")};
		String trustRelationshipUserId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);

        // featureid is required; tnxid is optional and only used to close an earlier transaction.
        if(StringUtils.isEmpty(trustRelationshipUserId))
    		return new GTPException(data, "Missing input data : Trust Relationship").toECS(language, FEATURES_KO);

		try {
			if (makerCheckerEnabled) {
				// args is replaced here so success and error messages use the operation-specific
				// arguments from MakerCheckerTools.
				args = MakerCheckerTools.getLocalizationArguments(
						language, operation, FEATURES_TRUSTRELATIONSHIP, null);
				String returnComments = null;

				TrustRelationshipUserTnxFile existingTrustRealtionshipUserFileTnx = new TrustRelationshipUserTnxFile();
				TrustRealtionshipUserFile masterTrustRelationshipUserFile = new TrustRealtionshipUserFile();

				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference(
						TRUST_RELATION_USER_ID, trustRelationshipUserId));

				// The master is read before the database transaction opens; it supplies the
				// content of the new delete transaction below.
				masterTrustRelationshipUserFile.retrieveFileFromDB(referenceSet);
				PoolBrokerService.beginTransaction();
				if (tnxId != null) {
					BulkReferencesSet referenceSet1 = new BulkReferencesSet();
					referenceSet1.add(new BulkReference(
							TRUST_RELATION_USER_ID, trustRelationshipUserId));
					referenceSet1.add(new BulkReference(TNX_ID, tnxId));

					existingTrustRealtionshipUserFileTnx.retrieveFileFromDB(referenceSet1);

					TrustRealtionshipUserTnx existingTrustRelationshipTnx =
						existingTrustRealtionshipUserFileTnx.getTrustRelationshipUserTnx();

					// Only a loaded transaction with a non-null, non-zero relation id is
					// processed; among those, only status "54", which
					// revertTrustRelationshipMCAtUserLevel sets for RETURN_FEATURES, is changed to
					// "55" with this user as maker.
					if (existingTrustRelationshipTnx
							.getTrust_relation_user_id().getValue() != null &&
							existingTrustRelationshipTnx
									.getTrust_relation_user_id().getValue().intValue() != 0) {
									if ("54".equals(existingTrustRelationshipTnx.getTnx_stat_code().getValue())){
										existingTrustRelationshipTnx
												.getTnx_stat_code().setValue("55");

										existingTrustRelationshipTnx
												.getMaker_id().setValue(Integer.valueOf(user.getId()));
										existingTrustRelationshipTnx
												.getMaker_dttm().setValue(time);

										// The comments a checker left when returning the
										// transaction are kept and copied onto the new delete
										// transaction.
										returnComments = existingTrustRelationshipTnx.getReturn_comments().getValue();

										// Each linked TrustRealtionshipTnx entry gets the same
										// status, maker and time as its parent, so the whole
										// returned file moves to "55" together.
										List<TrustRealtionshipTnx> newTrustRealtionshipList = existingTrustRealtionshipUserFileTnx.getTrustRealtionshipUserList();

										for(TrustRealtionshipTnx ref:newTrustRealtionshipList){
											ref
											.getTnx_stat_code().setValue("55");
											ref
											.getMaker_id().setValue(Integer.valueOf(user.getId()));
											ref
											.getMaker_dttm().setValue(time);
										}
									}
									// Saved whenever the relation id test passes, whether or not
									// its status was "54".
									existingTrustRealtionshipUserFileTnx.save();

							}
						}
				// The delete transaction starts as a copy of the master's content. Example: master
				// 42 with returned transaction T1 at "54" gives T1 at "55" and a new transaction
				// for 42 with a fresh id, type "12" and status "02", both committed together.
				TrustRelationshipUserTnxFile trustRelationshipFileTnx = new TrustRelationshipUserTnxFile();
				trustRelationshipFileTnx = masterTrustRelationshipUserFile.retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster();

				TrustRealtionshipUserTnx trustRelationShipUserTnx = trustRelationshipFileTnx.getTrustRelationshipUserTnx();

				// The relation id is set explicitly from featureid, and return comments stay null
				// when no returned transaction was closed.
				trustRelationShipUserTnx.getTrust_relation_user_id().setValue(Integer.valueOf(trustRelationshipUserId));
				trustRelationShipUserTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
				trustRelationShipUserTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				trustRelationShipUserTnx.getTnx_stat_code().setValue("02");
				trustRelationShipUserTnx.getTnx_type_code().setValue("12");
				trustRelationShipUserTnx.getMaker_dttm().setValue(time);
				trustRelationShipUserTnx.getReturn_comments().setValue(returnComments);
				trustRelationshipFileTnx.save();
			}else {
				// Without maker-checker a master object holding only the id is built and deleted;
				// no lookup is done first.
				TrustRealtionshipUserFile masterTrustRelationUserFile = new TrustRealtionshipUserFile();
				masterTrustRelationUserFile.getTrustRelationshipUserMaster().getTrust_relation_user_id().setValue(Integer.valueOf(trustRelationshipUserId));
				masterTrustRelationUserFile.delete();
			}

			// The commit covers both the closed transaction and the new one in the maker-checker
			// path.
			PoolBrokerService.commitTransaction();



			// The audit context is refreshed with the user's company only after a successful
			// commit.
			Audit.updateContext(data, GTPSecurity.getCompany(user.getCompanyId()));

		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Error in RollBack while deleting Trust Relationship at User level", ee);
				new GTPException(data, ee.toString());
			}

			return new GTPException(data, "Error deleting Trust Relation at User level ", e).toECS(language, "FEATURES_ACTION_KO", args);
		}
		// The message key depends on the operation and on whether maker-checker is on, so one
		// action confirms differently in the two modes.
		String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
	  	return new ElementContainer(new ClearElement(MessageFormat.format(
				Localization.getGTPString(language, successMessage), args)));

		}


	/**
     * Display Trust Relationship at User level
     */
    public ElementContainer displayTrustRelationshipAtUserLevel(RunData data)
			{
     // Renders a stored master record read-only in VIEWMODE with drafts disallowed and DISPLAY
     // menu items. The master is loaded by featureid, its from and to company ids give the company
     // and bank names, and everything is passed as XML to the stylesheet.
     GTPUser user = (GTPUser) data.getUser();
     String language = user.getLanguage();
     String option = data.getParameters().getString("option");
     String trustRelationUserId = data.getParameters().getString("featureid", null);

     String fromBankName = null;
     String toBankName = null;
      Integer fromCompId = null;
      Integer toCompId  = null;

     Object[] args =
             {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),
                     Localization.getGTPString(language, "MSG_FEATURES_ACTION_DISPLAY")};

     TrustRealtionshipUserFile trustRelationshipUserFile = new TrustRealtionshipUserFile();
     try {
         BulkReferencesSet referenceSet = new BulkReferencesSet();
         referenceSet.add(new BulkReference("trust_relation_user_id", trustRelationUserId));
         // The lookup uses only the relation id, so this always shows the master, never a pending
         // transaction.
         trustRelationshipUserFile.retrieveFileFromDB(referenceSet);
         fromCompId = trustRelationshipUserFile.getTrustRelationshipUserMaster().getFrom_company_id().getValue();
         toCompId  = trustRelationshipUserFile.getTrustRelationshipUserMaster().getTo_company_id().getValue();

         // Bank names are resolved from the stored company ids through getBankDetails.
         fromBankName = getBankDetails(null,fromCompId).getAbbv_name();
         toBankName = getBankDetails(null,toCompId).getAbbv_name();
         
     } catch (GTPException e) {
     	LOG.error("Trnsaction not found", e);
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
         		ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
     }
     try {


              // Any failure while building the XML, the token or the transform yields
              // ERROR_MSG_GLOGAL_FORM.
              StringBuilder xmlResult = new StringBuilder();
              Map dic = new HashMap();
              dic.put("rundata", data);
              dic.put(NEXTSCREEN, data.getScreen());
              dic.put("option", option);
              dic.put(ALLOW_DRAFT_MODE, false);
              dic.put("hideMasterViewLink", "true");
              dic.put(CURRENTMODE, VIEWMODE);
              // No type or status codes are passed, since a master record has none;
              // MakerCheckerTools decides the menu from the DISPLAY action and the maker-checker
              // flag alone.
              MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled, null, null, dic);
              xmlResult.append(INPUT);
              xmlResult.append(trustRelationshipUserFile.toXML(language));
              xmlResult.append(COMPANY_ABBV_NAME).append(user.getCompany_abbv_name()).append(COMPANY_ABBV_NAME_CLOSE);
              xmlResult.append(FROM_COMP).append(GTPSecurity.getCompany(fromCompId.intValue()).getAbbv_name()).append(FROM_COMP_CLOSED);
              xmlResult.append(TO_COMP).append(GTPSecurity.getCompany(toCompId.intValue()).getAbbv_name()).append(TO_COMP_CLOSED);
              xmlResult.append(FROM_BANK).append(fromBankName).append(FROM_BANK_CLOSED);
              xmlResult.append(TO_BANK).append(toBankName).append(TO_BANK_CLOSED);
              xmlResult.append(INPUT_CLOSE);
              // The token is added after the XML is complete and before the transform.
              dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
             
              // Retrieve the XSLTService and transform the input
              final XSLTService xsltService =
                      (XSLTService) TurbineServices.getInstance()
                              .getService("XSLTService");
              final String content =
                      xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())),
                              PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_RELATIONSHIP_USER_URL), dic);
              return new ElementContainer(new ClearElement(content));

          } catch (Exception e) {
        	   LOG.error("Error in Display Trust Relationship at User level: ", e);
              return new GTPException(data, "Display Trust Relationship at User level: ", e).toECS(
                      language, "ERROR_MSG_GLOGAL_FORM");
          }

      }
    /**
     * Get the Trust Relationship list as JSON, for the user level screen
     */

    public JSONObject getTrustRealtionshipListForUserLevelJSON(RunData data,String screenName){

            // Produces the bank-level relation rows as an object with an items array, used for
            // export. Filters come from the frombank, tobank, fromCompany, toCompany, status and
            // relation parameters; retrieveAllBySearchCriteria turns the non-empty ones into
            // criteria and getDisplayableListForUserLevel turns the records into rows.
            GTPUser user = (GTPUser) data.getUser();

            String fromBank = data.getParameters().getString("frombank");
            String toBank = data.getParameters().getString("tobank");
            String fromCompany  = data.getParameters().getString("fromCompany");
            String toCompany = data.getParameters().getString("toCompany");
            String status      = data.getParameters().getString("status");
            String relation      = data.getParameters().getString("relation");

            String language = user.getLanguage();
            JSONObject trustRealtionShipJson = new JSONObject();
            String option = data.getParameters().getString("option");
            try {

                List trustRealtionshipList = null;
                // Only relations visible to the user's company are retrieved, since its id is
                // passed with the criteria.
                trustRealtionshipList = retrieveAllBySearchCriteria(fromBank,
                                toBank,
                                fromCompany,
                                toCompany,
                                status,
                                relation,
                        user
                                        .getCompanyId());

                final JSONArray arr =
                        getDisplayableListForUserLevel(data, user.getCompany_abbv_name(), trustRealtionshipList,option);
                trustRealtionShipJson.put("items", arr);
            } catch (Exception e1) {
            	// On failure the error is logged and the object is returned without an items
            	// entry.
            	LOG.error("Error while getting Trust Relationship List at User Level", e1);
                    new GTPException(data, "Error while getting Trust Relationship List at User Level", e1).toECS(language,
                                "ERROR_MSG_GLOGAL_LIST");
            }
            return trustRealtionShipJson;
       }


    /**
     * Get Trust Relationship at User level list
     */

    public JSONObject getTrustRealtionshipUserListAtJSON(RunData data,
        String screenName){

        // Produces user-level rows for the companies in fromcomp and tocomp, filtered by fromUser,
        // toUser, trstatus and relation. With maker-checker on,
        // MakerCheckerTools.filterOnSearchCriteriaBulk further trims the list using the request
        // before rows are built.
        GTPUser user = (GTPUser) data.getUser();

        String fromComp = data.getParameters().getString("fromcomp");
        String toComp = data.getParameters().getString("tocomp");
        String fromUser = data.getParameters().getString("fromUser");
        String toUser = data.getParameters().getString("toUser");
        String trStatus = data.getParameters().getString("trstatus");
        String relation = data.getParameters().getString("relation");

        String language = user.getLanguage();
        JSONObject trustRealtionShipJson = new JSONObject();
        String option = data.getParameters().getString("option");
        try {

            List trustRealtionshipUserList = null;
            // The company names travel separately from the user, status and relation filters; see
            // retrieveAllBySearchCriteriaAtUserLevel.
            trustRealtionshipUserList = retrieveAllBySearchCriteriaAtUserLevel(
                    fromComp,
                    toComp,
                    fromUser,
                    toUser,
                    trStatus,
                    relation,
                    user.getCompanyId());

            if(makerCheckerEnabled){
            	MakerCheckerTools.filterOnSearchCriteriaBulk(data, makerCheckerEnabled, trustRealtionshipUserList);
            }


            JSONArray arr =
                    getDisplayableListAtUserLevel(data,
                            user.getCompany_abbv_name(),
                            trustRealtionshipUserList,option);
            trustRealtionShipJson.put("items", arr);
        } catch (Exception e1) {
        	// On failure the error is logged and the object is returned without an items entry.
        	LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, e1);
                new GTPException(data, ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, e1).toECS(language,
                            "ERROR_MSG_GLOGAL_LIST");
        }
        return trustRealtionShipJson;
   }



    /**
     * Modify a returned Trust Relationship at User Level
     * 
     * 
     * @param data
     *            RunData
     * @return ElementContainer
     */
    public ElementContainer modifyReturnedTrustRelationshipMC(RunData data) {

        // Opens a returned transaction for the maker to edit in MODIFYMODE, showing the checker's
        // comments read-only. It needs featureid, tnxid and a user company of type "02", builds
        // the XML from the transaction with company, bank and unidirectional data, then runs the
        // validity, maker and company checks before rendering; it writes nothing.
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String option = data.getParameters().getString("option");
		String tnxId = data.getParameters().getString("tnxid", null);
        String operation = data.getParameters().getString("operation");
		String tnxStatCode = null;
		String tnxTypeCode = null;
		String fromBankName = null;
		String toBankName = null;
		  boolean  isUnidirectional = false;
		  Integer makerId;
		  Integer checkerId;
        Object[] args = {
                Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),
                Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

        String trustRelationshipUserId = data.getParameters().getString(
                "featureid", null);


        // A missing featureid is answered through GTPException, a missing tnxid through
        // LogException and plain FEATURES_KO text.
        if (trustRelationshipUserId == null){
            return new GTPException(data, MODIFY_TRUST_RELATIONSHIP)
            .toECS(language, FEATURES_KO);
        }
		if (tnxId == null) {
			MakerCheckerTools.LogException(this.getClass(), FEATURES_KO,
					user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(
					language, FEATURES_KO)));
		}
		String companyName = user.getCompany_abbv_name();
		try {
			GTPCompany userCompany = GTPSecurity.getCompany(companyName);
			// The same company-type rule as the add screen: only type "02" may modify.
			if (!"02".equals(userCompany.getType())) {
				return new GTPException(data, MODIFY_TRUST_RELATIONSHIP)
				.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
		} catch (Exception e) {
			LOG.error("Error in modify Trust Relationship", e);
			return new GTPException(data, MODIFY_TRUST_RELATIONSHIP, e).toECS(language,
					"FEATURES_IDENTIFY_KO", args);
		}
        StringBuilder xmlResult = new StringBuilder();
        // Unlike the add screen, this XML begins with a declaration before the input element.
        xmlResult.append("<?xml version='1.0' encoding='UTF-8'?>");
        try {

			TrustRelationshipUserTnxFile trustRelationshipUserFileTnx = new TrustRelationshipUserTnxFile();

			BulkReferencesSet refSet = new BulkReferencesSet()
					.add(new BulkReference(
							TRUST_RELATION_USER_ID, trustRelationshipUserId));
			refSet.add(new BulkReference(TNX_ID, tnxId));

			// The transaction is selected by both featureid and tnxid.
			trustRelationshipUserFileTnx.retrieveFileFromDB(refSet);

			fromBankName = getBankDetails(null,
					trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
							.getFrom_company_id().getValue()).getAbbv_name();
			toBankName = getBankDetails(null,
					trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
							.getTo_company_id().getValue()).getAbbv_name();

			// The unidirectional flag is recomputed from the transaction's company ids rather than
			// read from a stored direction.
			isUnidirectional = TrustRealtionshipUserFile.isUnidirectional(user
					.getCompanyId(),
					trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
							.getFrom_company_id().getValue(),
					trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
							.getTo_company_id().getValue());
			xmlResult.append(INPUT);
			xmlResult.append(trustRelationshipUserFileTnx.toXML(language));
			xmlResult.append("<company_abbv_name>").append(companyName).append(
					COMPANY_ABBV_NAME_CLOSE);

			xmlResult.append(FROM_COMP).append(
					GTPSecurity.getCompany(
							trustRelationshipUserFileTnx
									.getTrustRelationshipUserTnx()
									.getFrom_company_id().getValue().intValue())
							.getAbbv_name()).append(FROM_COMP_CLOSED);

			xmlResult.append(TO_COMP).append(
					GTPSecurity.getCompany(
							trustRelationshipUserFileTnx
									.getTrustRelationshipUserTnx()
									.getTo_company_id().getValue().intValue()).getAbbv_name()).append(TO_COMP_CLOSED);

			xmlResult.append(FROM_BANK).append(fromBankName).append(
					FROM_BANK_CLOSED);
			xmlResult.append(TO_BANK).append(toBankName).append(TO_BANK_CLOSED);

			xmlResult.append(IS_UNIDIRECTIONAL).append(
					isUnidirectional ? "Y" : "N").append(IS_UNIDIRECTIONAL_CLOSED);
			xmlResult.append(INPUT_CLOSE);
			
			// Codes and ids come from the loaded transaction; the checks that follow stop the
			// screen with a localized message rather than an exception.
			tnxStatCode = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
					.getTnx_stat_code().getValue();
			tnxTypeCode = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
					.getTnx_type_code().getValue();
			makerId = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
					.getMaker_id().getValue();
			checkerId = trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()
					.getChecker_id().getValue();

			// Check if the action is valid
			if (!MakerCheckerTools.isValidOperation(operation,
					tnxStatCode, tnxTypeCode)) {
				// Rendered only when isValidOperation accepts the operation for the transaction's
				// current codes; otherwise ERROR_ACTION_NOT_IN_VALID_STATE.
				MakerCheckerTools.LogException(this.getClass(),
						ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(
						language, ERROR_ACTION_NOT_IN_VALID_STATE)));
			}
			// Check if the checker is different from the maker
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId,
						checkerId, tnxStatCode, tnxTypeCode)) {
					// If the checker is the same as creator, action is not allowed
					MakerCheckerTools.LogException(this.getClass(),
							MAKER_CHECKER_SAME_KO, user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(
							language, MAKER_CHECKER_SAME_KO)));
				}
			} catch (Exception exception) {
				LOG.error("Exception in modifyReturnedTrustRelationship at User level", exception);
				return new GTPException(data, UNABLE_TO_RETRIEVE_USER_ACL, exception).toECS(language, FEATURES_KO);
			}
			// Check if the checker is in the same company of the maker
			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
						makerId, checkerId)) {
					// If the checker is not in the maker's company, action is not allowed
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(
							language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
				return new GTPException(data, MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN).toECS(language,
						FEATURES_KO);
			}

        try {

            // dic marks the draft as EXISTING and enables checker return comments in view mode so
            // they are shown but not editable.
            Map dic = new HashMap();
            dic.put("rundata", data);
            dic.put(NEXTSCREEN, data.getScreen());
            dic.put(DRAFT_MODE, EXISTING);
            dic.put("option", option);
            dic.put(CURRENTMODE, MODIFYMODE);
            dic.put(CAN_CHECKER_RETURN_COMMENTS, true);
          	dic.put(CHECKER_RETURN_COMMENTS_MODE, "view");
            // MODIFY_RETURN menu items are chosen from the transaction's type and status codes.
            MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled,
                    tnxTypeCode, tnxStatCode, dic);

            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
            // The processing timestamp of the loaded transaction is passed along with the token.
            dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(trustRelationshipUserFileTnx.getTrustRelationshipUserTnx()));


            // Retrieve the XSLTService and transform the input
            final XSLTService xsltService = (XSLTService) TurbineServices
                    .getInstance().getService("XSLTService");
            final String content = xsltService.transform(new StreamSource(
                    new StringReader(xmlResult.toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_RELATIONSHIP_USER_URL), dic);

            // Refresh the context of the administration log
            Audit.updateContext(data, GTPSecurity.getCompany(user.getCompanyId()));

           return new ElementContainer(new ClearElement(content));

        } catch (Exception e) {
        	LOG.error(ERROR_IN_MODIFY_TRUST_RELATIONSHIP, e);
            String context =
                    xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data,
                    "Modify Trust Relationship: " + context, e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }
    } catch (Exception e) {
    	// The outer catch covers failures in loading the transaction and building the XML, before
    	// any check has run.
    	LOG.error(ERROR_IN_MODIFY_TRUST_RELATIONSHIP, e);
        new GTPException(data, e.toString(),e);
        return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
    }


}
    /**
	 *  Modify Trust Relationship at User level
	 * @param data RunData
	 * @return ElementContainer
	 */
	public ElementContainer modifyTrustRelationshipAtUserlevel(RunData data) {
		// Opens a stored master for editing in MODIFYMODE as an EXISTING draft. It needs featureid
		// and a user company of type "02", builds XML from the master with company, bank and
		// unidirectional data, and renders it through the stylesheet.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String option = data.getParameters().getString("option");
		String fromBankName = null;
		String toBankName = null;
		boolean isUnidirectional = false;
		Object[] args =
			{Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
		String trustRelationUserId = data.getParameters().getString("featureid", null);

		// featureid is required; without it the method answers FEATURES_KO.
		if(trustRelationUserId==null){
			return new GTPException(data, "Modify Trust Realtionship at user level")
			.toECS(language, FEATURES_KO);
		}

		String companyName = user.getCompany_abbv_name();
		try {
			GTPCompany userCompany = GTPSecurity.getCompany(companyName);
			// The same company-type rule as the add screen applies.
			if (!"02".equals(userCompany.getType())) {
				return new GTPException(data, "Modify Trust Realtionship at user level ")
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
		} catch (Exception e) {
			LOG.error("Error in Modify Trust Relationship at User Level", e);
			return new GTPException(data, "Modify Trust Realtionship at uer level ", e).toECS(language,
				"FEATURES_IDENTIFY_KO", args);
		}

		StringBuilder xmlResult = new StringBuilder();
		// The XML starts with a declaration, as in the returned-transaction screen.
		xmlResult.append("<?xml version='1.0' encoding='UTF-8'?>");

		try {

			TrustRealtionshipUserFile trustRealtionShipUserFile = new TrustRealtionshipUserFile();

			BulkReferencesSet refSet = new BulkReferencesSet()
			.add(new BulkReference(TRUST_RELATION_USER_ID,trustRelationUserId));

			// Only the master is loaded, so any pending transaction for this relation is not shown
			// here.
			trustRealtionShipUserFile
			.retrieveFileFromDB(refSet);

			fromBankName = getBankDetails(null,trustRealtionShipUserFile.getTrustRelationshipUserMaster().getFrom_company_id().getValue()).getAbbv_name();
			toBankName = getBankDetails(null,trustRealtionShipUserFile.getTrustRelationshipUserMaster().getTo_company_id().getValue()).getAbbv_name();
			// The unidirectional flag is recomputed from the user's company and the master's
			// company ids.
			isUnidirectional = TrustRealtionshipUserFile.isUnidirectional(user.getCompanyId(), trustRealtionShipUserFile.getTrustRelationshipUserMaster().getFrom_company_id().getValue(), trustRealtionShipUserFile.getTrustRelationshipUserMaster().getTo_company_id().getValue());
			xmlResult.append(INPUT);
			xmlResult.append(trustRealtionShipUserFile.toXML(language));
			xmlResult.append(COMPANY_ABBV_NAME)
			.append(companyName)
			.append(COMPANY_ABBV_NAME_CLOSE);

			xmlResult.append(FROM_COMP)
			.append(GTPSecurity.getCompany(trustRealtionShipUserFile.getTrustRelationshipUserMaster().getFrom_company_id().getValue().intValue()).getAbbv_name())
			.append(FROM_COMP_CLOSED);
			xmlResult.append(TO_COMP)
			.append(GTPSecurity.getCompany(trustRealtionShipUserFile.getTrustRelationshipUserMaster().getTo_company_id().getValue().intValue()).getAbbv_name())
			.append(TO_COMP_CLOSED);
			xmlResult.append(FROM_BANK).append(fromBankName).append(FROM_BANK_CLOSED);
			xmlResult.append(TO_BANK).append(toBankName).append(TO_BANK_CLOSED);
			xmlResult.append(IS_UNIDIRECTIONAL).append(isUnidirectional ? "Y":"N").append(IS_UNIDIRECTIONAL_CLOSED);
			xmlResult.append(INPUT_CLOSE);

		} catch(NumberFormatException e){
			LOG.error("Number Format Exception in modify Trust Relationship", e);
			new GTPException(data, e.toString());
		} catch (Exception e) {
			LOG.error("ERROR_MSG_GLOGAL_FORM", e);
			return new GTPException(data, e.toString(),e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}
		try {

			Map dic = new HashMap();

			dic.put("rundata", data);
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put(DRAFT_MODE, EXISTING);
			dic.put("option", option);
			dic.put(CURRENTMODE, MODIFYMODE);
			// Without maker-checker the stylesheet gets SAVE_FEATURES directly; with it, the
			// available operations come from setMCMenuItems.
			if(!makerCheckerEnabled) {
				dic.put("operation", SAVE_FEATURES);
			}

			// No type or status codes are passed because the record is a master.
			MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));

			// Retrieve the XSLTService and transform the input
			final XSLTService xsltService =
				(XSLTService) TurbineServices.getInstance()
				.getService("XSLTService");
			final String content =
				xsltService.transform(new StreamSource(
						new StringReader(xmlResult.toString())),
						PortalResources
						.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_RELATIONSHIP_USER_URL), dic);

			// Refresh the context of the administration log
			Audit.updateContext(data, GTPSecurity.getCompany(user.getCompanyId()));

			return new ElementContainer(new ClearElement(content));

		} catch (Exception e) {
			LOG.error("Modify Trust Relationship at USer level: ", e);
			String context =
				xmlResult.length() == 0 ? "??" : xmlResult.toString();
				return new GTPException(data, "Modify Trust Realtionship at user level:" + context, e)
				.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
	/**
     * Open Trust Relationship list
     */

    public ElementContainer openTrustRelationShipList(RunData data) {
        // Builds a list screen with bank and company text boxes, direction and status selects, an
        // export menu, the grid and, when permitted, an add button. SCREEN_NAME is set first
        // because the add anchor uses it.
        SCREEN_NAME = data.getScreen();
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        String exportList = data.getParameters().getString(EXPORT_LIST);
   		// A missing export_list means a normal screen; csv or xls writes an export and then still
   		// builds the screen.
   		if (exportList == null) {
   			exportList = "";
   		}

   			try {
   				ElementContainer root = new ElementContainer();
   				// Both exports take rows from getTrustRealtionshipUserListAtJSON and hand
   				// JSONUtils the row JSON and a list of column keys.
   				if (exportList.equals("csv") || exportList.equals("xls")) {
   					if (exportList.equals("csv")){
   						JSONObject jsonData;
   						jsonData = getTrustRealtionshipUserListAtJSON(data,SCREEN_NAME);
   						List<String> arrayList = new ArrayList<String>();
                    	arrayList.add("FROM_BANK");
                    	arrayList.add("TO_BANK");
                    	arrayList.add("FROM_CUSTOMER");
                    	arrayList.add("TO_CUSTOMER");
                    	arrayList.add("TR_STATUS");
                    	arrayList.add("TRUST_RELATIONSHIP");
   						Table table = JSONUtils.toTable(jsonData,language,arrayList);
   						ExportListTable.exportTable(data, table, "csv");
   					}else if (exportList.equals("xls")) {
   						// For xls the content type and attachment header are set before the output
   						// stream is taken, and JSONUtils.toXLS writes into the response.
   						data.getResponse().setContentType("application/vnd.ms-excel");
   						data.getResponse().setHeader("Content-Disposition",  "attachment; filename=" + "inquiry.xls");
   						OutputStream output = data.getResponse().getOutputStream();
   						JSONObject jsonData = getTrustRealtionshipUserListAtJSON(data,SCREEN_NAME);
   						List<String> arrayList = new ArrayList<String>();
                    	arrayList.add("FROM_BANK");
                    	arrayList.add("TO_BANK");
                    	arrayList.add("FROM_CUSTOMER");
                    	arrayList.add("TO_CUSTOMER");
                    	arrayList.add("TR_STATUS");
                    	arrayList.add("TRUST_RELATIONSHIP");
   						JSONUtils.toXLS(jsonData, language,output,arrayList);

   					}
   				}

        // The search rows are placed by index into a seven-slot array that getSearchForm receives.
        FormFieldRow searchFormRows[] = new FormFieldRow[7];

        FormFieldRow fromBankRow = new FormFieldRow("fromBank", Localization
                .getGTPString(language,"FROMBANK"));
        TextBox fromBank = new TextBox("fromBank");
        fromBank.addAttribute("size", "35");
        fromBank.addAttribute("maxlength", "35");
        fromBankRow.addElement(fromBank);
        searchFormRows[0] = fromBankRow;

        FormFieldRow toBankRow = new FormFieldRow("toBank", Localization
                .getGTPString(language,"TOBANK"));
        TextBox toBank = new TextBox("toBank");
        toBank.addAttribute("size", "35");
        toBank.addAttribute("maxlength", "35");
        toBankRow.addElement(toBank);
        searchFormRows[2] = toBankRow;

        FormFieldRow fromCompanyRow = new FormFieldRow("fromCompany", Localization
                .getGTPString(language,"FROMCOMPANY"));
        TextBox fromCompany = new TextBox("fromCompany");
        fromCompany.addAttribute("size", "35");
        fromCompany.addAttribute("maxlength", "35");
        fromCompanyRow.addElement(fromCompany);
        searchFormRows[3] = fromCompanyRow;

        FormFieldRow toCompanyRow = new FormFieldRow("toCompany", Localization
                .getGTPString(language,"TOCOMPANY"));
        TextBox toCompany = new TextBox("toCompany");
        toCompany.addAttribute("size", "35");
        toCompany.addAttribute("maxlength", "35");
        toCompanyRow.addElement(toCompany);
        searchFormRows[4] = toCompanyRow;

        FormFieldRow realtionshipRow = new FormFieldRow("relation", Localization
                .getGTPString(language,"RELATION"));
        // Size and maxlength are set on the row, not on the select inside it.
        realtionshipRow.addAttribute("size", 35);
        realtionshipRow.addAttribute(MAXLENGTH, 35);
        // Each option's value is one of the stored codes or "*"; each addAttribute call sets the
        // select's value again, so the value left set is "*".
        FilteringSelect directionOptions = new FilteringSelect("relation");
        Option firstOption = new Option(UNIDIRECTIONAL).addElement(Localization.getString(language, "UNIDIRECTIONAL_TRUST_RELATIONSHIP"));
        directionOptions.addElement(firstOption);
        directionOptions.addAttribute(VALUE,UNIDIRECTIONAL);
        Option secondOption = new Option(BIDIRECTIONAL).addElement(Localization.getString(language, "BIDIRECTIONAL_TRUST_RELATIONSHIP"));
        directionOptions.addElement(secondOption);
        directionOptions.addAttribute(VALUE,BIDIRECTIONAL);
        Option emptyOptn = new Option("*").addElement("*");
        directionOptions.addElement(emptyOptn);
        directionOptions.addAttribute(VALUE,"*");

        realtionshipRow.addElement(directionOptions);
        searchFormRows[5] = realtionshipRow;

        FormFieldRow statusRow = new FormFieldRow("status", Localization
                .getGTPString(language,"STATUS"));
        realtionshipRow.addAttribute("size", 35);
        realtionshipRow.addAttribute(MAXLENGTH, 35);
        FilteringSelect statusOptions = new FilteringSelect("status");
        Option activeStatus = new Option(ACTIVE).addElement(Localization.getString(language, "N020_A"));
        statusOptions.addElement(activeStatus);
        statusOptions.addAttribute(VALUE,ACTIVE);
        Option inactiveStatus = new Option(INACTIVE).addElement(Localization.getString(language, "N020_I"));
        statusOptions.addElement(inactiveStatus);
        statusOptions.addAttribute(VALUE,INACTIVE);
        Option emptyStatus = new Option("*").addElement("*");
        statusOptions.addElement(emptyStatus);
        statusOptions.addAttribute(VALUE,"*");
        statusRow.addElement(statusOptions);
        searchFormRows[6] = statusRow;

        // A hidden export_list field holding screen is added to the status row; export_list is the
        // parameter read at the top of this method to choose csv, xls or the normal screen.
        TextBox export = new TextBox(EXPORT_LIST);
        export.setClass("hide");
   		export.setValue("screen");
        statusRow.addElement(export);
        Div exportContainer = new Div();
   		exportContainer.setClass("widgetContainer clear exportContainer");
   		// The download menu is a Dojo drop-down whose tooltip dialog holds one csv and one xls
   		// link, each calling a client-side export function with the format.
   		DojoDropDownButton dropDownButton = new DojoDropDownButton();
   		dropDownButton.addElement(new Span(Localization.getGTPString(language,
   				"ACTION_USER_DOWNLOAD_FILE")));
   		dropDownButton.setStyle("float:right;");
   		Div tooltipDialog = new Div();
   		tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
   		tooltipDialog.setStyle("outline: none;cursor:pointer;");
   		tooltipDialog.setClass("toolTipFromDropDown");
   		A csvOption = new A().addElement(Localization.getGTPString(language,
   				"OUTPUT_FORMAT_CSV"));
   		csvOption.setOnClick("oblatro.exportListToFormat('csv');");
   		csvOption.setHref("javascript:void(0);return false;");
   		A xlsOption = new A().addElement(Localization.getGTPString(language,
   				"OUTPUT_FORMAT_XLS"));
   		xlsOption.setOnClick("oblatro.exportListToFormat('xls');");
   		xlsOption.setHref("javascript:void(0);return false;");
   		Div bookmarkContent = new Div();
   		bookmarkContent.addElement(csvOption).addElement(new BR())
   				.addElement(xlsOption);

   		tooltipDialog.addElement(bookmarkContent);
   		dropDownButton.addElement(tooltipDialog);
   		exportContainer.addElement(dropDownButton);

        // The search form is identified by BANK_TRUST_RELATIONSHIP_AT_USER, the same value sent as
        // ajaxoption below.
        root.addElement(getSearchForm(searchFormRows,
        		BANK_TRUST_RELATIONSHIP_AT_USER, data, false));
        root.addElement(exportContainer);

        final String option = data.getParameters().getString("option", "");

        // The grid loads its rows from the AJAX search action, passing ajaxoption and the option
        // parameter.
        DataStore store = new ItemFileReadStore("trustRelationshipStore",GET_TRUST_RELATIONSHIP_DATA_URL + "?ajaxoption="+BANK_TRUST_RELATIONSHIP_AT_USER + "&option=" + option);
        List excludeheaderColumnList = new ArrayList();

        // Headers come from the factory by set number, with no columns excluded.
        DataGridHeader headers[] = DataGridHeaderFactory.getDataGridHeaders(25,
                excludeheaderColumnList, language);
        // Caption, empty-table and loading texts are localized and passed to the grid as custom
        // attributes.
        Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_TRUST_RELATIONSHIP"));
        customAttributes.put("noDataMessage", Localization.getString(language,
                "TABLE_NO_TRUST_RELATIONSHIP"));
        customAttributes.put("loadingMessage", Localization.getString(language,
                "TABLE_LOADING_TRUST_RELATIONSHIP"));
        EnhancedDataGrid grid =
                new EnhancedDataGrid("trustRelationshipGrid", store, headers,
                        customAttributes);

        root.addElement(grid);
        // Add the add button if the user is allowed to add
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation",
				 "ADD_FEATURES"))
				.add(new RequestParameter("option", "TRUST_RELATIONSHIP"));


        // The add button appears only if the user's ACL grants the permission bound to SCREEN_NAME
        // with operation ADD_FEATURES and option TRUST_RELATIONSHIP; its onClick navigates to the
        // GET anchor's href.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
						paramsAddSet), ((GTPUser) data.getUser()).getEntities())) {
        	Div actions = new Div();
			actions.setClass("widgetContainer");
			actions.setStyle("float:right");

			DojoButton addButton = new DojoButton(Localization
					.getGTPString(language, "TABLE_ADD_NEW_TRUST_RELATIONSHIPS"));
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"
					+ anchorAdd.getAttribute("href") + "'");
			actions.addElement(addButton);
			root.addElement(actions);
        }

        return root;
  		} catch (GTPException gtpException) {
   			// GTPException maps to ERROR_MSG_PRODUCTFILE_RETRIEVE.
   			LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, gtpException);
   			return gtpException.toECS(language,
   					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
   		} catch (IOException e) {
   			// I/O errors from writing an export map to ERROR_MSG_GLOGAL_LIST.
   			LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, e);
   			return new GTPException(data, "Maintain Trust Relationship List", e).toECS(
   					language, "ERROR_MSG_GLOGAL_LIST");

   		}

  }
    /**
     * Open Trust Relationship at User level
     *
     * @throws CompanyNotFoundException
     * @throws GTPException
     */
    public ElementContainer openTrustRelationShipListAtUserLevel(RunData data)  throws CompanyNotFoundException, GTPException {
        // Builds the user-level list for one pair of companies given by fromcomp and tocomp: their
        // names and owning banks are shown as fixed text, while user text boxes and direction and
        // status selects filter the grid. Both parameters are needed, since they are resolved to
        // banks before the try block and URL-encoded into the grid's data URL.
        SCREEN_NAME = data.getScreen();
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        String exportList = data.getParameters().getString(EXPORT_LIST);
        String fromComp = data.getParameters().getString("fromcomp");
        String toComp = data.getParameters().getString("tocomp");

        // Lookup failures here are thrown to the caller, as the method declares, rather than
        // turned into a message.
        GTPCompany fromBank = getBankDetails(fromComp,null);
        GTPCompany toBank = getBankDetails(toComp,null);

   		if (exportList == null) {
   			exportList = "";
   		}

   			try {
   				ElementContainer root = new ElementContainer();
   				// Export works as in the other list screens, but the columns are the user-level
   				// keys written by getDisplayableListAtUserLevel.
   				if (exportList.equals("csv") || exportList.equals("xls")) {
   					if (exportList.equals("csv")){
   						JSONObject jsonData;
   						jsonData = getTrustRealtionshipUserListAtJSON(data,SCREEN_NAME);
   						List<String> arrayList = new ArrayList<String>();
                    	arrayList.add("FROM_USER");
                    	arrayList.add("TO_USER");
                    	arrayList.add("TR_STATUS");
                    	arrayList.add("TRUST_RELATIONSHIP");
   						Table table = JSONUtils.toTable(jsonData,language,arrayList);
   						ExportListTable.exportTable(data, table, "csv");
   					}else if (exportList.equals("xls")) {
   						data.getResponse().setContentType("application/vnd.ms-excel");
   						data.getResponse().setHeader("Content-Disposition",  "attachment; filename=" + "inquiry.xls");
   						OutputStream output = data.getResponse().getOutputStream();
   						JSONObject jsonData = getTrustRealtionshipUserListAtJSON(data,SCREEN_NAME);
   						List<String> arrayList = new ArrayList<String>();
                    	arrayList.add("FROM_USER");
                    	arrayList.add("TO_USER");
                    	arrayList.add("TR_STATUS");
                    	arrayList.add("TRUST_RELATIONSHIP");
   						JSONUtils.toXLS(jsonData, language,output,arrayList);

   					}
   				}





   				// Ten slots: four fixed-text rows, two user boxes, two selects, and room for the
   				// maker-checker rows added from index 8.
   				FormFieldRow searchFormRows[] = new FormFieldRow[10];

   				FormFieldRow fromBankRow = new FormFieldRow("", Localization
   						.getGTPString(language,"FROMBANK"));
   				// Bank rows show stored abbreviated names as plain text, with an empty field name
   				// so nothing is submitted for them.
   				fromBankRow.addElement(fromBank.getAbbv_name());
   				searchFormRows[0] = fromBankRow;


   				FormFieldRow toBankRow = new FormFieldRow("", Localization
   						.getGTPString(language,"TOBANK"));
   				toBankRow.addElement(toBank.getAbbv_name());
   				searchFormRows[1] = toBankRow;

   				FormFieldRow fromCompanyRow = new FormFieldRow("", Localization
   						.getGTPString(language,"FROMCOMPANY"));
   				// Company names from the request are HTML-encoded before being shown as text.
   				fromCompanyRow.addElement(SecurityUtils.encodeHTML(fromComp));
   				searchFormRows[2] = fromCompanyRow;

   				FormFieldRow toCompanyRow = new FormFieldRow("", Localization
   						.getGTPString(language,"TOCOMPANY"));
   				toCompanyRow.addElement(SecurityUtils.encodeHTML(toComp));
   				searchFormRows[3] = toCompanyRow;


   				// The fromUser and toUser boxes submit the parameters
   				// getTrustRealtionshipUserListAtJSON reads.
   				FormFieldRow fromUserRow = new FormFieldRow("fromUser", Localization
   						.getGTPString(language,"FROMUSER"));
   				TextBox fromUser = new TextBox("fromUser");
   				fromUser.addAttribute("size", "35");
   				fromUser.addAttribute(MAXLENGTH, "35");
   				fromUserRow.addElement(fromUser);
   				searchFormRows[4] = fromUserRow;


   				FormFieldRow toUserRow = new FormFieldRow("toUser", Localization
   						.getGTPString(language,"TOUSER"));
   				TextBox toUser = new TextBox("toUser");
   				toUser.addAttribute("size", "35");
   				toUser.addAttribute(MAXLENGTH, "35");
   				toUserRow.addElement(toUser);
   				searchFormRows[5] = toUserRow;

   				FormFieldRow realtionshipRow = new FormFieldRow("relation", Localization
   						.getGTPString(language,"RELATION"));
   				realtionshipRow.addAttribute("size", 35);
   				realtionshipRow.addAttribute(MAXLENGTH, 35);
   				FilteringSelect directionOptions = new FilteringSelect("relation");
   				Option firstOption = new Option(UNIDIRECTIONAL).addElement(Localization.getString(language, "UNIDIRECTIONAL_TRUST_RELATIONSHIP"));
   				directionOptions.addElement(firstOption);
   				directionOptions.addAttribute(VALUE,UNIDIRECTIONAL);
   				Option secondOption = new Option(BIDIRECTIONAL).addElement(Localization.getString(language, "BIDIRECTIONAL_TRUST_RELATIONSHIP"));
   				directionOptions.addElement(secondOption);
   				directionOptions.addAttribute(VALUE,BIDIRECTIONAL);
   				Option emptyOptn = new Option("*").addElement("*");
   				directionOptions.addElement(emptyOptn);
   				directionOptions.addAttribute(VALUE,"*");
   				realtionshipRow.addElement(directionOptions);
   				searchFormRows[6] = realtionshipRow;

   				// The status select is named trstatus, the parameter
   				// getTrustRealtionshipUserListAtJSON reads, unlike the status name used on the
   				// other list screens.
   				FormFieldRow statusRow = new FormFieldRow("trstatus", Localization
   						.getGTPString(language,"TR_STATUS"));
   				realtionshipRow.addAttribute("size", 35);
   				realtionshipRow.addAttribute(MAXLENGTH, 35);
   				FilteringSelect statusOptions = new FilteringSelect("trstatus");
   				Option activeStatus = new Option(ACTIVE).addElement(Localization.getString(language, "N020_A"));
   				statusOptions.addElement(activeStatus);
   				statusOptions.addAttribute(VALUE,ACTIVE);
   				Option inactiveStatus = new Option(INACTIVE).addElement(Localization.getString(language, "N020_I"));
   				statusOptions.addElement(inactiveStatus);
   				statusOptions.addAttribute(VALUE,INACTIVE);
   				Option emptyStatus = new Option("*").addElement("*");
   				statusOptions.addElement(emptyStatus);
   				statusOptions.addAttribute(VALUE,"*");
   				statusRow.addElement(statusOptions);
   				searchFormRows[7] = statusRow;
   				// With maker-checker on, MakerCheckerTools adds its common search rows starting at
   				// index 8 of the ten-slot array.
   				if(makerCheckerEnabled){
   					MakerCheckerTools.buildSearchFormCommon(language, searchFormRows,8,null);
   				}

   				TextBox export = new TextBox(EXPORT_LIST);
   				export.setClass("hide");
   				export.setValue("screen");
   				statusRow.addElement(export);
   				Div exportContainer = new Div();
   				exportContainer.setClass("widgetContainer clear exportContainer");
   				DojoDropDownButton dropDownButton = new DojoDropDownButton();
   				dropDownButton.addElement(new Span(Localization.getGTPString(language,
   						"ACTION_USER_DOWNLOAD_FILE")));
   				dropDownButton.setStyle("float:right;");
   				Div tooltipDialog = new Div();
   				tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
   				tooltipDialog.setStyle("outline: none;cursor:pointer;");
   				tooltipDialog.setClass("toolTipFromDropDown");
   				A csvOption = new A().addElement(Localization.getGTPString(language,
   						"OUTPUT_FORMAT_CSV"));
   				csvOption.setOnClick("oblatro.exportListToFormat('csv');");
   				csvOption.setHref("javascript:void(0);return false;");
   				A xlsOption = new A().addElement(Localization.getGTPString(language,
   						"OUTPUT_FORMAT_XLS"));
   				xlsOption.setOnClick("oblatro.exportListToFormat('xls');");
   				xlsOption.setHref("javascript:void(0);return false;");
   				Div bookmarkContent = new Div();
   				bookmarkContent.addElement(csvOption).addElement(new BR())
   				.addElement(xlsOption);

   				tooltipDialog.addElement(bookmarkContent);
   				dropDownButton.addElement(tooltipDialog);
   				exportContainer.addElement(dropDownButton);

   				root.addElement(getSearchForm(searchFormRows,
   						BANK_TRUST_RELATIONSHIP_AT_USER, data, false));
   				root.addElement(exportContainer);

   				final String option = data.getParameters().getString("option", "");

   				// option, fromcomp and tocomp are UTF-8 URL-encoded so names with spaces or
   				// ampersands survive the query string; for example a company named A&B is sent as
   				// A%26B.
   				DataStore store = new ItemFileReadStore("trustRelationshipStore",GET_TRUST_RELATIONSHIP_DATA_URL + "?ajaxoption="+BANK_TRUST_RELATIONSHIP_AT_USER + "&option=" + URLEncoder.encode(option, "UTF-8")+"&fromcomp="+URLEncoder.encode(fromComp, "UTF-8")+"&tocomp="+URLEncoder.encode(toComp, "UTF-8"));
   				List excludeheaderColumnList = new ArrayList();

   				// A different header set from the other list screens, matching the user-level row
   				// keys.
   				DataGridHeader headers[] = DataGridHeaderFactory.getDataGridHeaders(26,
   						excludeheaderColumnList, language);
   				Map customAttributes = new HashMap();
   				customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_TRUST_RELATIONSHIP"));
   				customAttributes.put("noDataMessage", Localization.getString(language,
   				"TABLE_NO_TRUST_RELATIONSHIP"));
   				customAttributes.put("loadingMessage", Localization.getString(language,
   				"TABLE_LOADING_TRUST_RELATIONSHIP"));
   				// The sort guard depends on maker-checker because getDisplayableListAtUserLevel
   				// adds the STATUS and MAKER_USER columns only in that mode.
   				if(makerCheckerEnabled){
   					customAttributes.put("canSort", "oblatro.grid.noSortOnSeventhColumn");
   				}else{
   					customAttributes.put("canSort", "oblatro.grid.noSortOnFifthColumn");
   				}
   				EnhancedDataGrid grid =
   					new EnhancedDataGrid("trustRelationshipGrid", store, headers,
   							customAttributes);




   				root.addElement(grid);

   				// Add the add button if the user is allowed to add
   				RequestParametersSet paramsAddSet = new RequestParametersSet()
   				.add(new RequestParameter("operation",
   						 "ADD_FEATURES"))
   						 .add(new RequestParameter("option", "TRUST_RELATIONSHIP_USER"))
   						  .add(new RequestParameter("fromcomp", fromComp))
   						  .add(new RequestParameter("tocomp", toComp));
   				// Permission is checked with option TRUST_RELATIONSHIP_USER and the two companies,
   				// and the same parameters form the add link, carrying fromcomp and tocomp as
   				// addTrustRelationUser reads them.
   				if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
   						GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
   								paramsAddSet), ((GTPUser) data.getUser()).getEntities())) {
   									Div actions = new Div();
   									actions.setClass("widgetContainer");
   									actions.setStyle("float:right");

   									DojoButton addButton = new DojoButton(Localization
   											.getGTPString(language, "TABLE_ADD_NEW_TRUST_RELATIONSHIPS"));
   									A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
   									addButton.addAttribute("onClick", "location.href='"
   											+ anchorAdd.getAttribute("href") + "'");
   											actions.addElement(addButton);
   											root.addElement(actions);
   								}

   		return root;
   		} catch (GTPException gtpException) {
   			// Errors are mapped the same way as in the other list screens.
   			LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, gtpException);
   			return gtpException.toECS(language,
   					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
   		} catch (IOException e) {
   			LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, e);
   			return new GTPException(data, "Maintain Trust Relationship List", e).toECS(
   					language, "ERROR_MSG_GLOGAL_LIST");
   		}

    }


    /**
     * Open Trust Relationship At User Level
     */

    public ElementContainer openTrustRelationShipListForUserLevel(RunData data)  {



        // Builds the bank-level list whose rows are company pairs: bank and company text boxes and
        // direction and status selects filter the grid, rows are clickable, and the export path
        // uses getTrustRealtionshipListForUserLevelJSON.
        SCREEN_NAME = data.getScreen();
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();


        String exportList = data.getParameters().getString(EXPORT_LIST);
   		if (exportList == null) {
   			exportList = "";
   		}

   		FilteringSelect statusOptions;
   		Option activeStatus;
   		Option inactiveStatus;
   		Option star;
   			try {
   				ElementContainer root = new ElementContainer();
   				if (exportList.equals("csv") || exportList.equals("xls")) {
   					if (exportList.equals("csv")){
   						JSONObject jsonData;
   						// Export rows come from the bank-level JSON, whose keys match these column
   						// names.
   						jsonData = getTrustRealtionshipListForUserLevelJSON(data,SCREEN_NAME);
   						List<String> arrayList = new ArrayList<String>();
                    	arrayList.add("FROM_BANK");
                    	arrayList.add("TO_BANK");
                    	arrayList.add("FROM_CUSTOMER");
                    	arrayList.add("TO_CUSTOMER");
                    	arrayList.add("TR_STATUS");
                    	arrayList.add("TRUST_RELATIONSHIP");
   						Table table = JSONUtils.toTable(jsonData,language,arrayList);
   						ExportListTable.exportTable(data, table, "csv");
   					}else if (exportList.equals("xls")) {
   						data.getResponse().setContentType("application/vnd.ms-excel");
   						data.getResponse().setHeader("Content-Disposition",  "attachment; filename=" + "inquiry.xls");
   						OutputStream output = data.getResponse().getOutputStream();
   						JSONObject jsonData = getTrustRealtionshipListForUserLevelJSON(data,SCREEN_NAME);
                    	List<String> arrayList = new ArrayList<String>();
                    	arrayList.add("FROM_BANK");
                    	arrayList.add("TO_BANK");
                    	arrayList.add("FROM_CUSTOMER");
                    	arrayList.add("TO_CUSTOMER");
                    	arrayList.add("TR_STATUS");
                    	arrayList.add("TRUST_RELATIONSHIP");
   						JSONUtils.toXLS(jsonData, language,output,arrayList);

   					}
   				}

        // Same seven-slot layout as the first list screen.
        FormFieldRow searchFormRows[] = new FormFieldRow[7];

        FormFieldRow fromBankRow = new FormFieldRow("fromBank", Localization
                .getGTPString(language,"FROMBANK"));
        TextBox fromBank = new TextBox("fromBank");
        fromBank.addAttribute("size", "35");
        fromBank.addAttribute("maxlength", "35");
        fromBankRow.addElement(fromBank);
        searchFormRows[0] = fromBankRow;

        FormFieldRow toBankRow = new FormFieldRow("toBank", Localization
                .getGTPString(language,"TOBANK"));
        TextBox toBank = new TextBox("toBank");
        toBank.addAttribute("size", "35");
        toBank.addAttribute("maxlength", "35");
        toBankRow.addElement(toBank);
        searchFormRows[2] = toBankRow;

        FormFieldRow fromCompanyRow = new FormFieldRow("fromCompany", Localization
                .getGTPString(language,"FROMCOMPANY"));
        TextBox fromCompany = new TextBox("fromCompany");
        fromCompany.addAttribute("size", "35");
        fromCompany.addAttribute("maxlength", "35");
        fromCompanyRow.addElement(fromCompany);
        searchFormRows[3] = fromCompanyRow;

        FormFieldRow toCompanyRow = new FormFieldRow("toCompany", Localization
                .getGTPString(language,"TOCOMPANY"));
        TextBox toCompany = new TextBox("toCompany");
        toCompany.addAttribute("size", "35");
        toCompany.addAttribute("maxlength", "35");
        toCompanyRow.addElement(toCompany);
        searchFormRows[4] = toCompanyRow;

        FormFieldRow realtionshipRow = new FormFieldRow("relation", Localization
                .getGTPString(language,"RELATION"));
        realtionshipRow.addAttribute("size", 35);
        realtionshipRow.addAttribute(MAXLENGTH, 35);
        FilteringSelect directionOptions = new FilteringSelect("relation");
        // The star option is added first, so "*" heads the direction choices; the same Option
        // object is added to the status select as well.
        star = new Option();
        star.setValue("*");
        star.addElement("*");
        directionOptions.addElement(star);

        // Option values are set with setValue here instead of the Option constructor used on the
        // other screens.
        Option firstOption = new Option();
        firstOption.setValue(UNIDIRECTIONAL);
        firstOption.addElement(Localization.getString(language, "UNIDIRECTIONAL_TRUST_RELATIONSHIP"));
        directionOptions.addElement(firstOption);
        Option secondOption = new Option();
        secondOption.setValue(BIDIRECTIONAL);
        secondOption.addElement(Localization.getString(language, "BIDIRECTIONAL_TRUST_RELATIONSHIP"));
        directionOptions.addElement(secondOption);
        realtionshipRow.addElement(directionOptions);
        searchFormRows[5] = realtionshipRow;

        FormFieldRow statusRow = new FormFieldRow("status", Localization
                .getGTPString(language,"STATUS"));
        realtionshipRow.addAttribute("size", 35);
        realtionshipRow.addAttribute(MAXLENGTH, 35);
        // The status select is named status, as read by getTrustRealtionshipListForUserLevelJSON.
        statusOptions = new FilteringSelect("status");
        statusOptions.addElement(star);
        activeStatus =  new Option();
        activeStatus.setValue(ACTIVE);
        activeStatus.addElement(Localization.getString(language, "N020_A"));

        statusOptions.addElement(activeStatus);
        inactiveStatus = new Option();
        inactiveStatus.setValue(INACTIVE);
        inactiveStatus.addElement(Localization.getString(language, "N020_I"));
        statusOptions.addElement(inactiveStatus);
        statusRow.addElement(statusOptions);
        searchFormRows[6] = statusRow;

        TextBox export = new TextBox(EXPORT_LIST);
        export.setClass("hide");
   		export.setValue("screen");
        statusRow.addElement(export);
        Div exportContainer = new Div();
   		exportContainer.setClass("widgetContainer clear exportContainer");
   		DojoDropDownButton dropDownButton = new DojoDropDownButton();
   		dropDownButton.addElement(new Span(Localization.getGTPString(language,
   				"ACTION_USER_DOWNLOAD_FILE")));
   		dropDownButton.setStyle("float:right;");
   		Div tooltipDialog = new Div();
   		tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
   		tooltipDialog.setStyle("outline: none;cursor:pointer;");
   		tooltipDialog.setClass("toolTipFromDropDown");
   		A csvOption = new A().addElement(Localization.getGTPString(language,
   				"OUTPUT_FORMAT_CSV"));
   		csvOption.setOnClick("oblatro.exportListToFormat('csv');");
   		csvOption.setHref("javascript:void(0);return false;");
   		A xlsOption = new A().addElement(Localization.getGTPString(language,
   				"OUTPUT_FORMAT_XLS"));
   		xlsOption.setOnClick("oblatro.exportListToFormat('xls');");
   		xlsOption.setHref("javascript:void(0);return false;");
   		Div bookmarkContent = new Div();
   		bookmarkContent.addElement(csvOption).addElement(new BR())
   				.addElement(xlsOption);

   		tooltipDialog.addElement(bookmarkContent);
   		dropDownButton.addElement(tooltipDialog);
   		exportContainer.addElement(dropDownButton);

        // The search form here is identified by BANK_TRUST_RELATIONSHIP_USER, matching the
        // ajaxoption of the data URL below.
        root.addElement(getSearchForm(searchFormRows,
        		BANK_TRUST_RELATIONSHIP_USER, data, false));
        root.addElement(exportContainer);

        final String option = data.getParameters().getString("option", "");

        DataStore store = new ItemFileReadStore("trustRelationshipStore",GET_TRUST_RELATIONSHIP_DATA_URL + "?ajaxoption="+BANK_TRUST_RELATIONSHIP_USER+ "&option=" + option);
        List excludeheaderColumnList = new ArrayList();

        // ACTION, STATUS and MAKER_USER headers are excluded; rows from
        // getDisplayableListForUserLevel carry none of those keys, only bank, company, direction,
        // status and SCREEN.
        excludeheaderColumnList.add("ACTION");
        excludeheaderColumnList.add("STATUS");
        excludeheaderColumnList.add("MAKER_USER");

        DataGridHeader headers[] = DataGridHeaderFactory.getDataGridHeaders(25,
                excludeheaderColumnList, language);
        Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_TRUST_RELATIONSHIP"));
        customAttributes.put("noDataMessage", Localization.getString(language,
                "TABLE_NO_TRUST_RELATIONSHIP"));
        customAttributes.put("loadingMessage", Localization.getString(language,
                "TABLE_LOADING_TRUST_RELATIONSHIP"));
        // Rows are styled as links and a click runs the grid's redirect handler, which has each
        // row's SCREEN value available.
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");

        EnhancedDataGrid grid =
                new EnhancedDataGrid("trustRelationshipGrid", store, headers,
                        customAttributes);

        root.addElement(grid);


        return root;
  		} catch (GTPException gtpException) {
   			LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, gtpException);
   			return gtpException.toECS(language,
   					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
   		} catch (IOException e) {
   			LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, e);
   			return new GTPException(data, "Maintain Trust Relationship List", e).toECS(
   					language, "ERROR_MSG_GLOGAL_LIST");

   		}

  }

    /**
	 * Revert Trust Relationship at User level
	 * @param data RunData
	 * @return ElementContainer
	 */
	public ElementContainer revertTrustRelationshipMCAtUserLevel(RunData data) {
		// Handles a checker's non-approving action on a pending transaction. After the validity,
		// maker and company checks it stamps checker id and time; RETURN_FEATURES sets status "54"
		// and copies return comments from the submitted XML, any other operation sets "52". Only
		// the transaction record is saved; the master stays as it is.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation");
		String trustRelationshipUserId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		data.getParameters().getString("company", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(
				language, operation, FEATURES_TRUSTRELATIONSHIP, null);
		TrustRelationshipUserTnxFile trustRelationshipUserFileTnx = null;
		// Both identifiers are required; a missing one is logged and answered with FEATURES_KO.
		if (trustRelationshipUserId == null || tnxId == null) {
			MakerCheckerTools.LogException(this.getClass(), FEATURES_KO,
					user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(
					language, FEATURES_KO)));
		}

		try {
			trustRelationshipUserFileTnx = new TrustRelationshipUserTnxFile();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference(
					TRUST_RELATION_USER_ID, trustRelationshipUserId));
			referenceSet.add(new BulkReference(TNX_ID, tnxId));
			// All loading and checks share one outer try, so any unexpected failure ends in
			// FEATURES_ACTION_KO.
			trustRelationshipUserFileTnx.retrieveFileFromDB(referenceSet);

			String tnxStatCode = trustRelationshipUserFileTnx
					.getTrustRelationshipUserTnx().getTnx_stat_code().getValue();
			String tnxTypeCode = trustRelationshipUserFileTnx
					.getTrustRelationshipUserTnx().getTnx_type_code().getValue();
			Integer makerId = trustRelationshipUserFileTnx
					.getTrustRelationshipUserTnx().getMaker_id().getValue();
			Integer checkerId = trustRelationshipUserFileTnx
					.getTrustRelationshipUserTnx().getChecker_id().getValue();

			// Check if the action is valid
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				// Rejected when isValidOperation does not accept the operation for the
				// transaction's current codes.
				MakerCheckerTools.LogException(this.getClass(),
						ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(
						language, ERROR_ACTION_NOT_IN_VALID_STATE)));
			}
			// Check if the checker is different from the maker
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId,
						checkerId, tnxStatCode, tnxTypeCode)) {
					// If the checker is the same as creator, action is not allowed
					MakerCheckerTools.LogException(this.getClass(),
							MAKER_CHECKER_SAME_KO, user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(
							language, MAKER_CHECKER_SAME_KO)));
				}
			} catch (Exception exception) {
				return new GTPException(data, UNABLE_TO_RETRIEVE_USER_ACL, exception).toECS(language, FEATURES_KO);
			}
			// Check if the checker is in the same company of the maker
			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
						makerId, checkerId)) {
					// If the checker is not in the maker's company, action is not allowed
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(
							language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error(MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
				return new GTPException(data, MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN).toECS(language,
						FEATURES_KO);
			}

			// Checker id and time are set for every outcome, returned or not.
			trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getChecker_id()
					.setValue(Integer.valueOf(user.getId()));
			Timestamp time = new Timestamp(System.currentTimeMillis());
			trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getChecker_dttm()
					.setValue(time);
			// Update the Transaction File
            if ("RETURN_FEATURES".equals(operation)) {
            	// "54" is the status deleteTrustRealtionshipAtUserLevel and
            	// saveReturnedTrustRelationshipAtUserLevelMC later look for when the maker acts on
            	// a returned transaction.
            	trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code().setValue("54");
                	// The submitted transactiondata is parsed into a throw-away transaction file
                	// only to read the checker's return comments from it.
                	final String xmlDocument =
                        data.getParameters().getString("transactiondata", null);
			// Create a temporary reference
			final TrustRelationshipUserTnxFile modifiedMasterUserFileTnx =
			   new TrustRelationshipUserTnxFile(xmlDocument, language);
			// Update the returned comments
			trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getReturn_comments()
			   .setValue(
					   modifiedMasterUserFileTnx.getTrustRelationshipUserTnx()
			      .getReturn_comments().getValue());
            } else {
         	   // Every operation other than RETURN_FEATURES sets status "52".
         	   trustRelationshipUserFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code().setValue("52");
            }

            // Saved without an explicit PoolBrokerService transaction, unlike approval; the audit
            // context is refreshed only after the save succeeds.
            trustRelationshipUserFileTnx.save();
            Audit.updateContext(data, GTPSecurity.getCompany(user.getCompanyId()));
		} catch (Exception e) {
			LOG.error(ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_TRUST_RELATIONSHIP, e);
			return new GTPException(data,ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_TRUST_RELATIONSHIP, e).toECS(
					language,"FEATURES_ACTION_KO", args);
		}
		return new ElementContainer(new ClearElement(MessageFormat.format(
				Localization.getGTPString(language, "FEATURES_ACTION_OK"),
				args)));
	}


    /**
     * Save New Trust Relationship at User Level
     *
     * @param data RunData
     * @return ElementContainer
     */
    public ElementContainer saveNewTrustRelationshipAtUserLevel(RunData data) {

        // Stores a new user-level relation from the transactiondata XML. With maker-checker on, it
        // writes a transaction of type "01", which approval turns into a master save; otherwise it
        // saves the master directly. Both paths run the duplicate check and stamp the last
        // maintenance date and user.
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        Object[] args = {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),
                Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
        final String operation = data.getParameters().getString("operation", null);
        String xmlString = data.getParameters().getString("transactiondata", null);
        Integer fromuserId = null;
        Integer toUserId = null;

        // Empty or missing transactiondata is answered with FEATURES_IDENTIFY_KO before anything
        // is parsed.
        if (StringUtils.isEmpty(xmlString)) {
            return new GTPException(data, "Missing input data :Trust Relationship Id ").toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        try {
			// The maker-checker flag is read once when the class loads, so switching modes takes
			// effect only after a reload.
			if (makerCheckerEnabled) {
				TrustRelationshipUserTnxFile newTrustRealtionshipUserFileTnx = new TrustRelationshipUserTnxFile(xmlString,
						language);

			TrustRealtionshipUserTnx newTrustRelationshipUserTnx = newTrustRealtionshipUserFileTnx.getTrustRelationshipUserTnx();

			// defaultValue fills fields from the request before the duplicate check reads the from
			// and to user ids.
			newTrustRelationshipUserTnx.defaultValue(data);

			fromuserId = newTrustRelationshipUserTnx.getFrom_user_id().getValue();
			toUserId = newTrustRelationshipUserTnx.getTo_user_id().getValue();

			// The duplicate check runs only when both user ids are set. It returns ids of
			// relations already linking those users, and the save is refused unless the list is
			// empty or contains this record's own id. Example: list [7] with record id null is
			// refused; record id 7 is accepted.
			if (fromuserId != null && toUserId != null) {
				List truIds = TrustRealtionshipUserFile.validateDuplicateTrustRelationshipAtUserLevel(
						user.getCompanyId(), fromuserId, toUserId,
						makerCheckerEnabled);
				if (!truIds.isEmpty() && !truIds
						.contains(newTrustRelationshipUserTnx.getTrust_relation_user_id().getValue())) {

					return new ElementContainer(new ClearElement(Localization.getGTPString(
							language, "ERROR_TRUSTRELATION_VALIDATION_AT_USER")));
				}
			}
			// The transaction is stamped with this user as maker and type "01", the type approval
			// treats as a plain save of the master.
			newTrustRelationshipUserTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
			newTrustRelationshipUserTnx.getTnx_type_code().setValue("01");
			// operation must be present here; DRAFT_FEATURES stores status "01", any other
			// operation "02". A null operation ends in the catch block with FEATURES_ACTION_KO.
			if (operation.equals("DRAFT_FEATURES")) {
				newTrustRelationshipUserTnx.getTnx_stat_code().setValue("01");
			} else {
				newTrustRelationshipUserTnx.getTnx_stat_code().setValue("02");
			}
			// Each saved transaction gets a fresh id from TransactionIdGenerator, so repeated
			// submissions create separate transaction records.
			newTrustRelationshipUserTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
			Timestamp time = new Timestamp(System.currentTimeMillis());
			newTrustRelationshipUserTnx.getMaker_dttm().setValue(time);

			// The database transaction opens just before the maintenance fields are set and the
			// file is saved.
			PoolBrokerService.beginTransaction();
			// Update the maintenance date and user
			newTrustRelationshipUserTnx.getLast_maintenance_date().setValue(time);
			newTrustRelationshipUserTnx.getLast_maintenance_user().setValue(Integer.valueOf(user.getId()));
			newTrustRealtionshipUserFileTnx.save();
			PoolBrokerService.commitTransaction();
		} else {
			// Without maker-checker the XML is parsed as a master file and saved after the same
			// duplicate check.
			TrustRealtionshipUserFile newTrustRealtionshipUserFile = new TrustRealtionshipUserFile(xmlString,language);
			TrustRealtionshipUserMaster newTrustRealtionshipUser = newTrustRealtionshipUserFile.getTrustRelationshipUserMaster();
			newTrustRealtionshipUser.defaultValue(data);
			fromuserId = newTrustRealtionshipUser.getFrom_user_id().getValue();
			toUserId = newTrustRealtionshipUser.getTo_user_id().getValue();

			if (fromuserId != null && toUserId != null) {
				List truIds = TrustRealtionshipUserFile.validateDuplicateTrustRelationshipAtUserLevel(
						user.getCompanyId(), fromuserId, toUserId,
						makerCheckerEnabled);
				if (!truIds.isEmpty() && !truIds
						.contains(newTrustRealtionshipUser.getTrust_relation_user_id().getValue())) {
					return new ElementContainer(new ClearElement(Localization.getGTPString(
							language, "ERROR_TRUSTRELATION_VALIDATION_AT_USER")));
				}
			}

			// The transaction is beginning
			final Timestamp time = new Timestamp(System.currentTimeMillis());
			// The master save is wrapped in its own database transaction.
			PoolBrokerService.beginTransaction();
			newTrustRealtionshipUser.getLast_maintenance_date().setValue(time);
			newTrustRealtionshipUser.getLast_maintenance_user().setValue(Integer.valueOf(user.getId()));
			newTrustRealtionshipUserFile.save();
			PoolBrokerService.commitTransaction();

			// Only the direct-save path refreshes the audit context.
			Audit.updateContext(data, GTPSecurity.getCompany(user.getCompanyId()));
		}

		// Everything went fine
		String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
		return new ElementContainer(new ClearElement(MessageFormat.format(
				Localization.getGTPString(language, successMessage), args)));
      } catch (Exception e) {
          // Any failure, including a failed save, rolls back; rollback errors are only logged.
          LOG.error("Exception while saving Trust Relationship", e);
          try {
              PoolBrokerService.rollbackTransaction();
          } catch (Exception ee) {
      		LOG.error("Error in RollBack while saving Trust Relationship", ee);
              new GTPException(data, ee.toString());
          }
          return new GTPException(data, "Error while saving trust realationship", e).toECS(language, "FEATURES_ACTION_KO", args);

       }
   }



    /**
     * Save a returned Trust Relationship at User level
     * @param data RunData
     * @return ElementContainer
     */
    public ElementContainer  saveReturnedTrustRelationshipAtUserLevelMC(RunData data){
    	// Resubmits a returned or draft transaction as a new transaction and closes the old one.
    	// It loads the old transaction by featureid and tnxid, checks operation validity,
    	// concurrent change and company ownership, builds the new transaction from the submitted
    	// master XML, then saves the new one and marks the old one in a single database
    	// transaction.
    	GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation", null);
        final String tnxId = data.getParameters().getString("tnxid", null);
        Object[] args = {
                Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),
                Localization.getGTPString(language, "FEATURES_ACTION_SUBMIT")};
        String trust_relationship_user_id = data.getParameters().getString("featureid", null);
        ParameterParser parameters = data.getParameters();

        String xmlString = parameters.getString("transactiondata", null);
        Integer fromuserId = null;
        Integer toUserId = null;
        // transactiondata and featureid are required; tnxid is not checked here, and the lookup
        // decides whether the transaction exists.
        if (null == xmlString  || null == trust_relationship_user_id) {
            return new GTPException(data, "Missing input data : master_payee_id.").toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        try {

                // Retrieve the file from the transaction file
                final TrustRelationshipUserTnxFile existingTrustRelationshipFileTnx = new TrustRelationshipUserTnxFile();
                final BulkReferencesSet referenceSet = new BulkReferencesSet();
                referenceSet.add(new BulkReference(TRUST_RELATION_USER_ID,
                        trust_relationship_user_id));
                referenceSet.add(new BulkReference(TNX_ID, tnxId));

                // The old transaction is loaded first because its codes, timestamps, maker,
                // company id and return comments are all reused below.
                existingTrustRelationshipFileTnx.retrieveFileFromDB(referenceSet);
                final TrustRealtionshipUserTnx existingTrustRelationshipUserTnx =
                		existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx();

                // A loaded transaction with no relation id is treated as not found.
                if(existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTrust_relation_user_id().getValue() == null){
            		MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND,
            				user,operation);
        			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(
        					language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
        		}
        			// Values of the old transaction used by the checks below.
        			final String tnxStatCode = existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code().getValue();
        			final String tnxTypeCode = existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_type_code().getValue();
        			final Timestamp makerDTTM = existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getMaker_dttm().getValue();
        			final Timestamp checkerDTTM = existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getChecker_dttm().getValue();
        			final Integer makerId = existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getMaker_id().getValue();

        			// Check if the action is valid
        			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
        			{
        				// Rejected when isValidOperation does not accept the operation for the old
        				// transaction's codes.
        				MakerCheckerTools.LogException(this.getClass(),
        						 ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
        				return new ElementContainer(new ClearElement(
        						Localization.getGTPString(language,
        			 			 ERROR_ACTION_NOT_IN_VALID_STATE)));
        		 	}
     		// Check if the action has already been performed
     				try {
     					// isAlreadyModified receives the request and the old maker and checker
     					// timestamps; a reported change stops with
     					// ERROR_ACTION_CONCURRENT_MODIFICATION.
     					if (MakerCheckerTools.isAlreadyModified(data, makerDTTM, checkerDTTM)) {
     						MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_CONCURRENT_MODIFICATION, user,operation);
     						return new ElementContainer(new ClearElement(Localization.getGTPString(language,
     								ERROR_ACTION_CONCURRENT_MODIFICATION)));
     					}
     				} catch (GTPException e) {
     					LOG.error(SAVE_RETURNED_TRUST_RELATIONSHIP, e);
     					return new GTPException(data,SAVE_RETURNED_TRUST_RELATIONSHIP, e).toECS(language,FEATURES_KO);
     				}

     			// Check if the company of the maker of the previous version
     			// of the object is the same as the company used to log in
     			try {
     				// A GTPException here is reported as an unknown maker or checker with
     				// FEATURES_KO.
     				if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {
     					MakerCheckerTools.LogException(this.getClass(),
     							 "FEATURES_BELONG_KO", user, operation);
     					return new ElementContainer(new ClearElement(Localization.getGTPString(
     							language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
     				}
     			} catch (GTPException e) {
     				return new GTPException(data, MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN).toECS(language,
     						FEATURES_KO);
     			}

     			// The XML is read as a master file and converted to a transaction through
     			// retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster, the same conversion
     			// the delete path uses.
     			final TrustRealtionshipUserFile trustRelationshipUserFile = new TrustRealtionshipUserFile(xmlString, language);

     			TrustRelationshipUserTnxFile modifiedTrustRelationshipFileTnx = new TrustRelationshipUserTnxFile();
     			modifiedTrustRelationshipFileTnx = trustRelationshipUserFile.retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster();

                TrustRealtionshipUserTnx newTrustRelationshipUserTnx =  modifiedTrustRelationshipFileTnx.getTrustRelationshipUserTnx();

                fromuserId = newTrustRelationshipUserTnx.getFrom_user_id().getValue();
                toUserId  = newTrustRelationshipUserTnx.getTo_user_id().getValue();

    			// Same duplicate rule as for new relations: refused unless no duplicate exists or
    			// the list contains this record's id.
    			if (fromuserId != null && toUserId != null) {
    				List truIds = TrustRealtionshipUserFile.validateDuplicateTrustRelationshipAtUserLevel(
    						user.getCompanyId(), fromuserId, toUserId,
    						makerCheckerEnabled);
    				if (!truIds.isEmpty() && !truIds
    						.contains(newTrustRelationshipUserTnx.getTrust_relation_user_id().getValue())) {
    					return new ElementContainer(new ClearElement(Localization.getGTPString(
    							language, "ERROR_TRUSTRELATION_VALIDATION_AT_USER")));
    				}
    			}

                // The resubmitting user becomes the maker of the new transaction.
                modifiedTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getMaker_id()
                        .setValue(Integer.valueOf(user.getId()));

                // The new transaction gets a fresh id and keeps the old type code, which decides
                // what approval later does to the master.
                modifiedTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
                modifiedTrustRelationshipFileTnx.getTrustRelationshipUserTnx().setTnx_type_code(existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_type_code());
                if (operation.equals("DRAFT_FEATURES")) {
                	modifiedTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code().setValue("01");
                } else {
                	modifiedTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code().setValue("02");
                }

                Timestamp time = new Timestamp(System.currentTimeMillis());
                modifiedTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getMaker_dttm().setValue(time);
                // The relation id comes from featureid; company id and return comments are copied
                // from the old transaction rather than the submitted XML.
                modifiedTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTrust_relation_user_id().setValue(new Integer(trust_relationship_user_id));
                // Update the maintenance date and user
                newTrustRelationshipUserTnx.getLast_maintenance_date().setValue(time);
                newTrustRelationshipUserTnx.getLast_maintenance_user().setValue(Integer.valueOf(user.getId()));
                // Retrieve the Company Id from the existing file.
                newTrustRelationshipUserTnx.getCompany_id().setValue(
                		existingTrustRelationshipUserTnx.getCompany_id().getValue());
                newTrustRelationshipUserTnx.getReturn_comments().setValue(existingTrustRelationshipUserTnx.getReturn_comments().getValue());
                // The database transaction opens only after all checks and field updates, so the
                // early returns above never leave one open.
                PoolBrokerService.beginTransaction();
                // Save the modified objects
                modifiedTrustRelationshipFileTnx.save();

                // The old transaction is closed with this user as checker and the same time as the
                // new one.
                existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));
                existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getChecker_dttm().setValue(time);
                // Old status "01" or "02" becomes "56"; any other, such as the "54" set on return,
                // becomes "55". Example: a draft at "01" resubmitted leaves the old record at "56"
                // and a new record at "02".
                if ("02".equals(existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code().getValue())
               		 || "01".equals(existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code().getValue())) {
                    existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code().setValue("56");
                }else {

                    existingTrustRelationshipFileTnx.getTrustRelationshipUserTnx().getTnx_stat_code().setValue("55");
                }
                existingTrustRelationshipFileTnx.save();
                // Both saves commit together; the audit context is refreshed afterwards.
                PoolBrokerService.commitTransaction();
                Audit.updateContext(data, GTPSecurity.getCompany(user.getCompanyId()));

                String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
            	return new ElementContainer(new ClearElement(MessageFormat.format(
            			Localization.getGTPString(language, successMessage), args)));

            } catch (Exception e) {
            	// Any failure rolls back both saves; rollback errors are only logged.
            	try {
            		PoolBrokerService.rollbackTransaction();
            	} catch (Exception ee) {
            		LOG.error("Error in RollBack while saving returned Trust Relationship", ee);
            		new GTPException(data, ee.toString());
            	}
            	LOG.error(SAVE_RETURNED_TRUST_RELATIONSHIP, e);
            	return new GTPException(data,SAVE_RETURNED_TRUST_RELATIONSHIP, e)
            	.toECS(language, "FEATURES_ACTION_KO", args);
            }
    }
    /**
    * Save Trust Relationship at User Level
    *
    * @param data RunData
    * @return ElementContainer
    */
   public  ElementContainer saveTrustRelationshipAtUserLevel(RunData data) {
	   // Stores changes to an existing user-level relation named by featureid. With maker-checker
	   // on, the submitted XML becomes a new transaction of type "02", which approval applies by
	   // deleting the old master and saving the new content; otherwise the submitted master
	   // replaces the stored one directly, keeping the stored company id.
	   GTPUser user = (GTPUser) data.getUser();
	   String language = user.getLanguage();
	   String operation = data.getParameters().getString("operation", null);

	   final Object[] args =
		  {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),
			Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
	   final ParameterParser parameters = data.getParameters();
	   String trustRelationshipId = parameters.getString("featureid", null);
	   parameters.getString("option", null);

	   String xmlString = parameters.getString("transactiondata", null);
	   Integer fromuserId = null;
        Integer toUserId = null;

	   // Both transactiondata and featureid are required.
	   if (xmlString == null || trustRelationshipId == null) {
		return new GTPException(data, "Missing input data : trustRelationshipId.")
		  .toECS(language, "FEATURES_IDENTIFY_KO", args);
	   }

	   try {
		   // Under maker-checker the stored master is loaded by featureid before the new
		   // transaction is built from the XML.
		   if (makerCheckerEnabled) {

			   final TrustRealtionshipUserFile trustRelationshipUserFile = new TrustRealtionshipUserFile();
			   BulkReferencesSet refSet = new BulkReferencesSet()
			   		.add(new BulkReference(TRUST_RELATION_USER_ID, trustRelationshipId));
			   trustRelationshipUserFile.retrieveFileFromDB(refSet);

			   final TrustRelationshipUserTnxFile newTrustRelationShipUserFileTnx = new TrustRelationshipUserTnxFile(xmlString, language);
			   TrustRealtionshipUserTnx newTrUserTnx = newTrustRelationShipUserFileTnx.getTrustRelationshipUserTnx();

			   // defaultValue fills fields from the request before the duplicate check.
			   newTrUserTnx.defaultValue(data);

			   fromuserId = newTrUserTnx.getFrom_user_id().getValue();
		        toUserId = newTrUserTnx.getTo_user_id().getValue();

			   // Same duplicate rule as for new relations: refused unless no duplicate exists or
			   // the list contains this record's id.
			   if (fromuserId != null && toUserId != null) {
				List truIds = TrustRealtionshipUserFile.validateDuplicateTrustRelationshipAtUserLevel(
						user.getCompanyId(), fromuserId, toUserId,
						makerCheckerEnabled);
				if (!truIds.isEmpty() && !truIds
						.contains(newTrUserTnx.getTrust_relation_user_id().getValue())) {
					return new ElementContainer(new ClearElement(Localization.getGTPString(
							language, "ERROR_TRUSTRELATION_VALIDATION_AT_USER")));
				}
			}

			   // The new transaction gets this user as maker and a fresh id; the status follows
			   // the draft rule, "01" for DRAFT_FEATURES and "02" otherwise.
			   newTrUserTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
			   newTrUserTnx.getTnx_id().setValue(TransactionIdGenerator.generate());

			   if (operation.equals("DRAFT_FEATURES")) {
				   newTrUserTnx.getTnx_stat_code().setValue("01");
			   } else {
				   newTrUserTnx.getTnx_stat_code().setValue("02");
			   }
			   Timestamp time = new Timestamp(System.currentTimeMillis());
			   // Type "02" makes approval delete the old master and save this content in its
			   // place.
			   newTrUserTnx.getTnx_type_code().setValue("02");
			   newTrUserTnx.getMaker_dttm().setValue(time);
			   newTrUserTnx.getLast_maintenance_date().setValue(time);
			   newTrUserTnx.getLast_maintenance_user().setValue(Integer.valueOf(user.getId()));

			   // The transaction save runs inside its own database transaction.
			   PoolBrokerService.beginTransaction();

			   newTrustRelationShipUserFileTnx.save();
			   PoolBrokerService.commitTransaction();

		   } else {

			   // The existing master is loaded only to copy its company id onto the submitted
			   // record.
			   final TrustRealtionshipUserFile existingTrustRelationshipUserFile = new TrustRealtionshipUserFile();
			   BulkReferencesSet refSet = new BulkReferencesSet()
			   		.add(new BulkReference(TRUST_RELATION_USER_ID, trustRelationshipId));
			   existingTrustRelationshipUserFile.retrieveFileFromDB(refSet);
			   final TrustRealtionshipUserMaster existingTrustRelationshipUser = existingTrustRelationshipUserFile.getTrustRelationshipUserMaster();

			   // The submitted XML is parsed as a master, checked for duplicates and saved in
			   // place of the stored one.
			   final TrustRealtionshipUserFile newTrustRelationshipUserFile = new TrustRealtionshipUserFile(xmlString, language);
			   final TrustRealtionshipUserMaster newTrustRelationshipUser = newTrustRelationshipUserFile.getTrustRelationshipUserMaster();

			   fromuserId = newTrustRelationshipUser.getFrom_user_id().getValue();
		        toUserId = newTrustRelationshipUser.getTo_user_id().getValue();

			   if (fromuserId != null && toUserId != null) {
				List truIds = TrustRealtionshipUserFile.validateDuplicateTrustRelationshipAtUserLevel(
						user.getCompanyId(), fromuserId, toUserId,
						makerCheckerEnabled);
				if (!truIds.isEmpty() && !truIds
						.contains(newTrustRelationshipUser.getTrust_relation_user_id().getValue())) {
					return new ElementContainer(new ClearElement(Localization.getGTPString(
							language, "ERROR_TRUSTRELATION_VALIDATION_AT_USER")));
				}
			}

			   // Maintenance date and user are stamped just before the save.
			   final Timestamp time = new Timestamp(System.currentTimeMillis());
				   newTrustRelationshipUser.getLast_maintenance_date().setValue(time);
				   newTrustRelationshipUser.getLast_maintenance_user().setValue(Integer.valueOf(user.getId()));

				   // Retrieve the Company Id from the existing file.
				   newTrustRelationshipUser.getCompany_id().setValue(
				       existingTrustRelationshipUser.getCompany_id().getValue());

			   // Save the modified objects
				   PoolBrokerService.beginTransaction();
			   // Saved inside a database transaction; the audit context is refreshed after the
			   // commit.
			   newTrustRelationshipUserFile.save();
			   PoolBrokerService.commitTransaction();

			   Audit.updateContext(data, GTPSecurity.getCompany(user.getCompanyId()));
		   }

	   // Confirmation depends on the operation and the maker-checker mode.
	   String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
	   return new ElementContainer(new ClearElement(MessageFormat.format(
		Localization.getGTPString(language, successMessage), args)));

	   } catch (Exception e) {
		   // Any failure rolls back; rollback errors are only logged.
		   try {
			   PoolBrokerService.rollbackTransaction();
			   } catch (Exception ee) {
				   LOG.error("Error in RollBack while saving Trust Relationship", ee);
				   new GTPException(data, ee.toString());
			   }

			   LOG.error(ERROR_WHILE_SAVING_TRUST_RELATIONSHIP, e);
			   return new GTPException(data, ERROR_WHILE_SAVING_TRUST_RELATIONSHIP,
			       e).toECS(language, "FEATURES_ACTION_KO", args);
			   }
   }





   /**
    * Get the bank owning a company, given either its abbreviated name or its id
    * @param companyAbbvname
    * @param companyId
    * @return  GTPCompany
    * @throws CompanyNotFoundException
    * @throws GTPException
    */
   private GTPCompany getBankDetails(String companyAbbvname,Integer companyId)  throws CompanyNotFoundException, GTPException {
	   // Resolves a company to the company recorded as its owner and returns that company. The
	   // name takes precedence when both arguments are given, and at least one must be non-null
	   // since bankId is unboxed at the end. Example: name X whose owner id is 5 returns
	   // getCompany(5).
	   Integer bankId = null;
	   // Exactly one lookup path runs: the abbreviated name when present, otherwise the numeric
	   // id.
	   if(companyAbbvname != null)
		   bankId = GTPSecurity.getCompany(companyAbbvname).getOwner_id();
	   else if (companyId != null)
		   bankId = GTPSecurity.getCompany(companyId.intValue()).getOwner_id();
	// A second lookup turns the owner id into the bank's company record.
	return GTPSecurity.getCompany(bankId.intValue());

   }
/**
	 * Get the listing of a sub set of information of the trust relationship For
	 * JavaScript presentation
	 *
	 * @param data
	 *            RunData
	 * @param companyAbbvName
	 *            String
	 * @param trustRealtionshipUserListList
	 *            List
	 * @param option
	 *            String
	 * @return JSONArray
	 * @throws JSONException
	 * @throws Exception
	 */
   	private JSONArray getDisplayableListAtUserLevel(final RunData data, final String companyAbbvName, final List trustRealtionshipUserListList ,final String option)
   		throws JSONException, Exception {


   			// Turns user-level records into grid rows. Each item may be a master or a transaction,
   			// read the same way for id, users, status and direction. Pending transactions get
   			// maker-checker links and status columns, other items get modify, delete and display
   			// links, each added only when its anchor is non-null and its checks pass. tnxStatCode
   			// is shared across iterations but only read in the branch that sets it.
   			String tnxStatCode = "";
   			String language = ((GTPUser) data.getUser()).getLanguage();
   			JSONArray jsonArray = new JSONArray();

		   	 // Items are processed in list order, one row per item.
		   	 Iterator iterator = trustRealtionshipUserListList.iterator();

   			while (iterator.hasNext()) {
   				StringBuilder actions = new StringBuilder();
   				Integer trustRelationShipUserId = null;
   	   			String fromUser = null;
   	   			String toUser = null;
   	   			String status = null;
   	   			String direction = null;
   				String makerUserNameColumn = "";
   				String statusColumn = "";
   				TrustRealtionshipUserMaster trMaster = null;
   				TrustRealtionshipUserTnx trTnx = null;
   				JSONObject jsonObj = new JSONObject();


				// Items of other types leave every field null and fall through to the master-style
				// links with an empty id.
				Object tempKey =  iterator.next();
				if(tempKey instanceof TrustRealtionshipUserMaster ){
					trMaster = (TrustRealtionshipUserMaster)tempKey;
					trustRelationShipUserId = trMaster.getTrust_relation_user_id().getValue();
	   				fromUser= trMaster.getFrom_user().getValue();
	   				toUser=trMaster.getTo_user().getValue();
	   				status= trMaster.getStatus().getValue();
	   				direction = trMaster.getDirection().getValue();
				}else if(tempKey instanceof TrustRealtionshipUserTnx ){
					trTnx = (TrustRealtionshipUserTnx)tempKey;
					trustRelationShipUserId = trTnx.getTrust_relation_user_id().getValue();
	   				fromUser= trTnx.getFrom_user().getValue();
	   				toUser= trTnx.getTo_user().getValue();
	   				status= trTnx.getStatus().getValue();
	   				direction=trTnx.getDirection().getValue();
				}
   				if(ACTIVE.equals(status))
   					status = Localization.getString(language, "N020_A");
   	   				 else if(INACTIVE.equals(status))
   	   					status = Localization.getString(language, "N020_I");

   				// Direction "U" or "B" becomes the matching localized label; other codes are shown
   				// unchanged.
   				if(UNIDIRECTIONAL.equals(direction)){
   					direction = Localization.getString(language, "UNIDIRECTIONAL_TRUST_RELATIONSHIP");
   				}else if(BIDIRECTIONAL.equals(direction)){
   					direction = Localization.getString(language, "BIDIRECTIONAL_TRUST_RELATIONSHIP");
   				}

   				// Pending transactions get maker-checker actions, the others master actions
   				if(trTnx != null && !"04".equals(trTnx.getTnx_stat_code().getStringValue()) ){
   					// A transaction counts as pending unless its status is "04", the status
   					// approveTrustRelationshipMCAtUserLevel sets; approved transactions fall
   					// through to the master links.
   					Integer makerId = trTnx.getMaker_id().getValue();
   		   			// A null checker id becomes 0 for the per-action checks below, while the
   		   			// company test for the status columns receives the raw value.
   		   			Integer checkerId = trTnx.getChecker_id().getValue() == null ? 0 :trTnx.getChecker_id().getValue().intValue() ;
   		   			tnxStatCode = trTnx.getTnx_stat_code().getValue();
   		   			final String tnxTypeCode = trTnx.getTnx_type_code().getValue();
   		   			final String tnxId = trTnx.getTnx_id().getValue();

   		   			// When maker and checker companies match, the maker's name and a status
   		   			// derived from the type and status codes are shown; otherwise the row shows
   		   			// the locked message.
   		   			if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION",
   							makerId, trTnx.getChecker_id().getValue())){
   		   				 makerUserNameColumn = trTnx.getMakerUserName() == null ? "" : trTnx.getMakerUserName();
   					statusColumn = MakerCheckerTools.getTransactionStatus(
   							tnxTypeCode, tnxStatCode, language);
   			} else {
   					// The transaction is locked by another Company
   					statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "03");
   					}
   					// Edit, cancel and check links are offered only with maker-checker on and a
   					// known id.
   					if(makerCheckerEnabled && trustRelationShipUserId != null){
   					A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,"MODIFY_DRAFT_FEATURES", option,
   							trustRelationShipUserId.toString(), companyAbbvName,	tnxId, null, "EDIT", null);


   					// Draft edits need a valid operation and matching companies, but not a
   					// different user.
   					if (anchorModifyDraft != null
   							  && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
   							  && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES",
   			 					makerId, checkerId)) {
   						actions.append(anchorModifyDraft);
   					}
   					// Edits while awaiting approval follow the same rule as draft edits.
   					A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_AWAITING_FEATURES",
   							 option,trustRelationShipUserId.toString(),
   	 						companyAbbvName, tnxId, null, "EDIT", null);

   					 if (anchorModifyAwaiting != null
   							  && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
   							  && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES",
   								makerId, checkerId)) {
   						actions.append(anchorModifyAwaiting);
   					}

   						 // Editing a returned transaction, like cancel and check below, also
   						 // requires that isMakerCheckerSame reports false for this operation.
   						 A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES",
   				 		option, trustRelationShipUserId.toString(), companyAbbvName, tnxId, null, "EDIT", null);

   					 if (anchorModifyReturned != null
   							  && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
   							  && !MakerCheckerTools.isMakerCheckerSame(data,"MAKER_MODIFY_FEATURES", makerId, checkerId,
   								tnxStatCode, tnxTypeCode)
   							  && MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES",
   								makerId, checkerId)) {
   						actions.append(anchorModifyReturned);
   					 }
   					 // Cancel is offered under the same three conditions as the returned edit.
   					 A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES",
   		 					option, trustRelationShipUserId.toString(), companyAbbvName, tnxId, null, "CANCEL", null);

   					 if (anchorCancel != null
   							  && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
   							  && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId,
   								tnxStatCode, tnxTypeCode)
   							  && MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES",
   								makerId, checkerId)) {
   						actions.append(anchorCancel);
   					 }
   					 // A single CHECK link covers approve, reject and return.
   					 A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES",
   		    					option, trustRelationShipUserId.toString(), companyAbbvName, tnxId, null, "CHECK", null);

   					 if (anchorApproveOrRejectOrReturn != null
   							  && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
   							  && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId,
   							  checkerId, tnxStatCode, tnxTypeCode)
   							  && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES",
   								makerId, checkerId)) {
   						actions.append(anchorApproveOrRejectOrReturn);
   					 }
   					}
   		   			// The display link is subject to the same isValidOperation test with the
   		   			// current codes.
   		   			A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", option,
   			 				trustRelationShipUserId == null ? "" : trustRelationShipUserId.toString(), companyAbbvName,
   							null, null, "DISPLAY", null);

   							 if (anchorDisplay != null
   									&& MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)) {
   								actions.append(anchorDisplay);
   							 }
   				} else {
   					// Masters and approved transactions get modify, delete and display links, each
   					// depending only on buildAnchor returning non-null.
   					A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES", option,
   		 				trustRelationShipUserId == null ? "" : trustRelationShipUserId.toString(), companyAbbvName,
   						null, null, "EDIT", null);

   						 if (anchorModify != null) {
   							actions.append(anchorModify);
   						 }

   					 A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES", option,
   		 				trustRelationShipUserId == null ? "" : trustRelationShipUserId.toString(), companyAbbvName,
   						null, null, "DELETE", null);

   						 if (anchorDelete != null) {
   							actions.append(anchorDelete);
   						 }

   					A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", option,
   		 				trustRelationShipUserId == null ? "" : trustRelationShipUserId.toString(), companyAbbvName,
   						null, null, "DISPLAY", null);

   						 if (anchorDisplay != null) {
   							actions.append(anchorDisplay);
   						 }
   				}
   					// Row keys match the user-level export columns.
   					jsonObj.put("FROM_USER", fromUser);
   					jsonObj.put("TO_USER", toUser);
   					jsonObj.put("TRUST_RELATIONSHIP", direction);
   					jsonObj.put("TR_STATUS", status);

   					// STATUS and MAKER_USER exist only under maker-checker, which is why the
   					// grid's sort guard changes with the mode.
   					if (makerCheckerEnabled) {
   						jsonObj.put("STATUS", statusColumn);
   						jsonObj.put("MAKER_USER", makerUserNameColumn);
   					}
   					// ACTION holds the concatenated HTML of every link that passed its checks, or
   					// an empty string.
   					jsonObj.put("ACTION", actions.toString());
   					jsonArray.put(jsonObj);
   	}

   	return jsonArray;
   }
   /**
    * For Bank
    * Get the listing of a sub set of information of the trust relationship For
    * JavaScript presentation
    *
    * @param data
    *            RunData
    * @param companyAbbvName
    *            String
    * @param trustRealtionshipListList
    *            List
    * @param option
    *            String
    * @return JSONArray
    * @throws JSONException
    * @throws Exception
    */
   private JSONArray getDisplayableListForUserLevel(final RunData data,
           final String companyAbbvName,
           final List trustRealtionshipListList ,
           final String option) throws JSONException, Exception {



       // Turns bank-level relation records, masters or transactions, into rows of bank, company,
       // localized direction and status, plus a SCREEN link; no action links are built.
       final String language = ((GTPUser) data.getUser()).getLanguage();

       final JSONArray jsonArray = new JSONArray();

       JSONObject jsonObj;


       // One row per item, in list order.
       Iterator iterator = trustRealtionshipListList.iterator();

       while (iterator.hasNext()) {
   		StringBuilder actions = new StringBuilder();
   		String fromBank = null;
   		String toBank = null;
   		String fromCompany  = null;
   		String toCompany = null;
   		String status      = null;
   		String direction      = null;


   		TrustRealtionshipMaster trMaster = null;
   		TrustRealtionshipTnx trTnx = null;
   		Object tempKey =  iterator.next();

   		jsonObj = new JSONObject();

   		// Masters and transactions expose the same fields, so both branches fill the same
   		// variables; other item types leave them null.
   		if(tempKey instanceof TrustRealtionshipMaster ){
   			trMaster = (TrustRealtionshipMaster)tempKey;
   			Integer trustRelationshipId  = trMaster.getTrust_relationship_id().getValue();
   			fromBank= trMaster.getFrom_bank().getValue();
   			toBank=trMaster.getTo_bank().getValue();
   			fromCompany= trMaster.getFrom_company().getValue();
   			toCompany=trMaster.getTo_company().getValue();
   			status= trMaster.getStatus().getValue();
   			direction = trMaster.getDirection().getValue();
   		}else if(tempKey instanceof TrustRealtionshipTnx ){
   			trTnx = (TrustRealtionshipTnx)tempKey;
   			Integer trustRelationshipId  = trTnx.getTrust_relationship_id().getValue();
   			fromBank= trTnx.getFrom_bank().getValue();
   			toBank= trTnx.getTo_bank().getValue();
   			fromCompany= trTnx.getFrom_company().getValue();
   			toCompany=trTnx.getTo_company().getValue();
   			status= trTnx.getStatus().getValue();
   			direction=trTnx.getDirection().getValue();
   		}


   		// Same status and direction localization as the user-level rows.
   		if(ACTIVE.equals(status))
   			status = Localization.getString(language, "N020_A");
   		else if(INACTIVE.equals(status))
   			status = Localization.getString(language, "N020_I");

   		if(UNIDIRECTIONAL.equals(direction)){
   			direction = Localization.getString(language, "UNIDIRECTIONAL_TRUST_RELATIONSHIP");
   		}else if(BIDIRECTIONAL.equals(direction)){
   			direction = Localization.getString(language, "BIDIRECTIONAL_TRUST_RELATIONSHIP");
   		}
   		// Keys match the export columns of the bank-level list.
   		jsonObj.put("FROM_BANK", fromBank);
   		jsonObj.put("TO_BANK", toBank);
   		jsonObj.put("FROM_CUSTOMER", fromCompany);
   		jsonObj.put("TO_CUSTOMER", toCompany);
   		jsonObj.put("TRUST_RELATIONSHIP", direction);
   		jsonObj.put("TR_STATUS", status);
   		// The link is SCREEN_NAME with the HTML-encoded option and the row's two company names as
   		// fromcomp and tocomp, the parameters openTrustRelationShipListAtUserLevel reads.
   		final RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
		.add(new RequestParameter("tocomp",toCompany))
		.add(new RequestParameter("fromcomp",fromCompany));
		// A relative URL is stored so the grid's row click can navigate to it.
		String modifyHref = AnchorBuilder.getRelativeURL(SCREEN_NAME, paramsModifySet);
		jsonObj.put("SCREEN", modifyHref);

   		jsonArray.put(jsonObj);

       }

       return jsonArray;
   }
   
   /**
    * Retrieve all the active trust relationships matching the search criteria
    *
    * @param companyId int
    * @return List
    * @throws Exception
    */
   private  List retrieveAllBySearchCriteria(final String from_bank,final String to_bank,final String from_company,
		   final String to_company,final String status,final String realtion, final int companyId)
           throws Exception {
       // Builds one LIKE criterion per non-empty filter on the gtr columns; an empty list means no
       // filtering.
       List searchCriteriaList  = new ArrayList();
       if (!StringUtils.isEmpty(from_bank)) {
           final SearchCriteria searchFromBankCriteria = new SearchCriteria();
           searchFromBankCriteria.setColumnName("gtr.from_bank");
           // Bank and company values are upper-cased. Example: from_bank "abc" alone gives one
           // criterion, gtr.from_bank LIKE "ABC".
           searchFromBankCriteria.setValue(from_bank.toUpperCase());
           searchFromBankCriteria.setColumnDataType("STRING");
           searchFromBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchFromBankCriteria);
       }
       if (!StringUtils.isEmpty(to_bank)) {
           final SearchCriteria searchToBankCriteria = new SearchCriteria();
           searchToBankCriteria.setColumnName("gtr.to_bank");
           searchToBankCriteria.setValue(to_bank.toUpperCase());
           searchToBankCriteria.setColumnDataType("STRING");
           searchToBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchToBankCriteria);
       }
       if (!StringUtils.isEmpty(from_company)) {
           final SearchCriteria searchFromBankCriteria = new SearchCriteria();
           searchFromBankCriteria.setColumnName("gtr.from_company");
           searchFromBankCriteria.setValue(from_company.toUpperCase());
           searchFromBankCriteria.setColumnDataType("STRING");
           searchFromBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchFromBankCriteria);
       }
       if (!StringUtils.isEmpty(to_company)) {
           final SearchCriteria searchToBankCriteria = new SearchCriteria();
           searchToBankCriteria.setColumnName("gtr.to_company");
           searchToBankCriteria.setValue(to_company.toUpperCase());
           searchToBankCriteria.setColumnDataType("STRING");
           searchToBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchToBankCriteria);
       }
       // Status and relation are passed as given, without upper-casing.
       if (!StringUtils.isEmpty(status)) {
           final SearchCriteria searchStatusCriteria = new SearchCriteria();
           searchStatusCriteria.setColumnName("gtr.status");
           searchStatusCriteria.setValue(status);
           searchStatusCriteria.setColumnDataType("STRING");
           searchStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchStatusCriteria);
       }
       if (!StringUtils.isEmpty(realtion)) {
           final SearchCriteria searchRelationCriteria = new SearchCriteria();
           searchRelationCriteria.setColumnName("gtr.direction");
           searchRelationCriteria.setValue(realtion);
           searchRelationCriteria.setColumnDataType("STRING");
           searchRelationCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchRelationCriteria);
       }

       TrustRealtionshipFile trustRealtionship = null;
       List trustRealtionshipList = new ArrayList();

       // The criteria and the user's company id go to retrieveAllActiveTrustRelations, and the
       // resulting list is read back from the file object.
       trustRealtionship = new TrustRealtionshipFile();
       trustRealtionship.retrieveAllActiveTrustRelations(searchCriteriaList, companyId);

       trustRealtionshipList=trustRealtionship.getTrustRealtionshipList();


       return trustRealtionshipList;
   }

   /**
    * Retrieve all the user level trust relationships matching the search criteria
    *
    * @param companyId int
    * @return List
    * @throws Exception
    */
   private  List retrieveAllBySearchCriteriaAtUserLevel(final String from_company,
   		final String to_company,final String from_user,final String to_user,
   		final String status,final String realtion, final int companyId)
           throws Exception {
       // User, status and relation filters become LIKE criteria on the gtru columns; the company
       // names are not criteria but are passed to retrieveAll with the company id.
       List searchCriteriaList  = new ArrayList();
       // User names are upper-cased; status and relation are passed as given.
       if (!StringUtils.isEmpty(from_user)) {
           final SearchCriteria searchFromBankCriteria = new SearchCriteria();
           searchFromBankCriteria.setColumnName("gtru.from_user");
           searchFromBankCriteria.setValue(from_user.toUpperCase());
           searchFromBankCriteria.setColumnDataType("STRING");
           searchFromBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchFromBankCriteria);
       }
       if (!StringUtils.isEmpty(to_user)) {
           final SearchCriteria searchToBankCriteria = new SearchCriteria();
           searchToBankCriteria.setColumnName("gtru.to_user");
           searchToBankCriteria.setValue(to_user.toUpperCase());
           searchToBankCriteria.setColumnDataType("STRING");
           searchToBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchToBankCriteria);
       }

       if (!StringUtils.isEmpty(status)) {
           final SearchCriteria searchStatusCriteria = new SearchCriteria();
           searchStatusCriteria.setColumnName("gtru.status");
           searchStatusCriteria.setValue(status);
           searchStatusCriteria.setColumnDataType("STRING");
           searchStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchStatusCriteria);
       }
       if (!StringUtils.isEmpty(realtion)) {
           final SearchCriteria searchRelationCriteria = new SearchCriteria();
           searchRelationCriteria.setColumnName("gtru.direction");
           searchRelationCriteria.setValue(realtion);
           searchRelationCriteria.setColumnDataType("STRING");
           searchRelationCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
           searchCriteriaList.add(searchRelationCriteria);
       }

       TrustRelationshipUserTnxFile trustRealtionshipUserTnx = null;
       TrustRealtionshipUserFile trustRealtionshipUser = null;
       List trustRealtionshipUserList = new ArrayList();
       // With maker-checker on, rows are read through the transaction file;
       // getDisplayableListAtUserLevel accepts either masters or transactions.
       if(makerCheckerEnabled){
       	trustRealtionshipUserTnx = new TrustRelationshipUserTnxFile();
           trustRealtionshipUserTnx.retrieveAll(searchCriteriaList, companyId,from_company,to_company);
           trustRealtionshipUserList=trustRealtionshipUserTnx.getTrustRealtionshipUserList();
       }else{
			// Without maker-checker, rows are read through the master file with the same
			// arguments.
			trustRealtionshipUser = new TrustRealtionshipUserFile();
			trustRealtionshipUser.retrieveAll(searchCriteriaList, companyId,from_company,to_company);
			trustRealtionshipUserList=trustRealtionshipUser.getTrustRealtionshipUserList();
       }

       return trustRealtionshipUserList;
   }

}
