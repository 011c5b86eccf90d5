/*
 * Serves the bank-side screens and actions for trust relationships between companies: listing,
 * adding, viewing, modifying and deleting them, plus maker/checker approve, check, return, revert
 * and resubmit steps. Screen methods build a small XML input string and pass it, with a parameter
 * map, to the XSLTService using the trust relationship stylesheet. Save and delete methods either
 * change master records directly or, when the static makerCheckerEnabled flag is set, write
 * transaction records that approveTrustRelationshipMC later applies to the masters. Grid rows come
 * from retrieveAllBySearchCriteria through getDisplayableList. The static SCREEN_NAME set by
 * openTrustRelationShipList is read again when row anchors are built, and, being static, it is
 * shared by every request.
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
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.trustrelationship.TrustRealtionshipFile;
import com.oblatro.portal.common.trustrelationship.TrustRealtionshipMaster;
import com.oblatro.portal.common.trustrelationship.TrustRealtionshipTnx;
import com.oblatro.portal.common.trustrelationship.TrustRelationshipTnxFile;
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
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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
 * Each public action takes the Turbine RunData of the request and answers with either rendered
 * HTML or a localized message. Failures are turned into an error ElementContainer rather than
 * thrown, so callers always receive content to display.
 */
public class BSFTrustRelationPortlet extends ActionPortlet {
	
	 /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(BSFTrustRelationPortlet.class);
	 
	 /** The Constant HAS_CHILD_CLOSED. */
	 private static final String HAS_CHILD_CLOSED = "</has_child>";
	
	 /** The Constant HAS_CHILD. */
	 private static final String HAS_CHILD = "<has_child>";
	
	 /** The Constant ERROR_IN_MODIFY_TRUST_RELATIONSHIP. */
	 private static final String ERROR_IN_MODIFY_TRUST_RELATIONSHIP = "Error in Modify Trust Relationship: ";
	
	 /** The Constant CHECK_SECURITY_TOKEN. */
	 private static final String CHECK_SECURITY_TOKEN = "Check Security Token";
	
	 /** The Constant REVERT_TRUST_RELATIONSHIP_MAKER_UNKNOWN. */
	 private static final String REVERT_TRUST_RELATIONSHIP_MAKER_UNKNOWN = "Revert Trust Relationship: Maker Unknown";
	
	 /** The Constant REVERT_TRUST_RELATIONSHIP_UNABLE_TO_RETRIEVE_USER_ACL. */
	 private static final String REVERT_TRUST_RELATIONSHIP_UNABLE_TO_RETRIEVE_USER_ACL = "Revert trust relationship : Unable to retrieve User ACL";
	
	 /** The Constant ERROR_WHILE_SAVING_TRUST_RELATIONSHIP. */
	 private static final String ERROR_WHILE_SAVING_TRUST_RELATIONSHIP = "Error while saving trust relationship";
	
	 /** The Constant SAVE_RETURNED_TRUST_RELATIONSHIP. */
	 private static final String SAVE_RETURNED_TRUST_RELATIONSHIP = "Error in Save Returned Trust Relationship ";
	
	 /** The Constant INPUT_CLOSE. */
	 private static final String INPUT_CLOSE = "</input>";
	
	 /** The Constant COMPANY_ABBV_NAME_CLOSE. */
	 private static final String COMPANY_ABBV_NAME_CLOSE = "</company_abbv_name>";
	
	 /** The Constant VALUE. */
	 private static final String VALUE = "value";
	
	 /** The Constant MAXLENGTH. */
	 private static final String MAXLENGTH = "maxlength";
	
	 /** The Constant EXPORT_LIST. */
	 private static final String EXPORT_LIST = "export_list";
	
	 /** The Constant EXISTING. */
	 private static final String EXISTING = "EXISTING";
	
	 /** The Constant ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_TRUST_RELATIONSHIP. */
	 private static final String ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_TRUST_RELATIONSHIP = "Error while reverting or canceling or returning Trust Relationship";
	
	 /** The Constant MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN. */
	 private static final String MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN = "Maker checker Approve: Maker or checker Unknown";
	
	 /** The Constant MODIFY_MASTER_PAYEE. */
	 private static final String MODIFY_MASTER_PAYEE = "Modify Master Payee";
	
	 /** The Constant MODIFY_TRUST_RELATIONSHIP. */
	 private static final String MODIFY_TRUST_RELATIONSHIP = "Modify Trust Relationship";
	
	 /** The Constant ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST. */
	 private static final String ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST = "Error while getting Trust Relationship List";
	
	 /** The Constant COMPANY_ABBV_NAME. */
	 private static final String COMPANY_ABBV_NAME = "<company_abbv_name>";
	
	 /** The Constant ERROR_ACTION_CONCURRENT_MODIFICATION. */
	 private static final String ERROR_ACTION_CONCURRENT_MODIFICATION = "ERROR_ACTION_CONCURRENT_MODIFICATION";
	
	 /** The Constant APPROVE_CUSTOMER_USER_ACCOUNT_MAKER_UNKNOWN. */
	 private static final String APPROVE_CUSTOMER_USER_ACCOUNT_MAKER_UNKNOWN = "Approve Customer User Account: Maker Unknown";
	
	 /** The Constant UNABLE_TO_RETRIEVE_USER_ACL. */
	 private static final String UNABLE_TO_RETRIEVE_USER_ACL = "Unable to retrieve User ACL";
	
	 /** The Constant MAKER_CHECKER_SAME_KO. */
	 private static final String MAKER_CHECKER_SAME_KO = "MAKER_CHECKER_SAME_KO";
	
	 /** The Constant ERROR_ACTION_NOT_IN_VALID_STATE. */
	 private static final String ERROR_ACTION_NOT_IN_VALID_STATE = "ERROR_ACTION_NOT_IN_VALID_STATE";
	
	 /** The Constant ERROR_ACTION_TRANSACTION_NOT_FOUND. */
	 private static final String ERROR_ACTION_TRANSACTION_NOT_FOUND = "ERROR_ACTION_TRANSACTION_NOT_FOUND";
	
	 /** The Constant TNX_ID. */
	 private static final String TNX_ID = "tnx_id";
	
	 /** The Constant TRUST_RELATIONSHIP_ID. */
	 private static final String TRUST_RELATIONSHIP_ID = "trust_relationship_id";
	
	 /** The Constant FEATURES_KO. */
	 private static final String FEATURES_KO = "FEATURES_KO";
	
	 /** The Constant SAVE_FEATURES. */
	 private static final String SAVE_FEATURES = "SAVE_FEATURES";
	
	 /** The Constant INPUT. */
	 private static final String INPUT = "<input>";
	
	 /** The Constant ADD_TRUST_RELATIONSHIP. */
	 private static final String ADD_TRUST_RELATIONSHIP = "Add Trust Relationship";
	
	 /** The Constant FEATURES_TRUSTRELATIONSHIP. */
	 private static final String FEATURES_TRUSTRELATIONSHIP = "FEATURES_TRUSTRELATIONSHIP";
	
	 /** The Constant BIDIRECTIONAL. */
	 private static final String BIDIRECTIONAL = "B";
	
	 /** The Constant UNIDIRECTIONAL. */
	 private static final String UNIDIRECTIONAL = "U";

	/** The Constant INACTIVE. */
	private static final String INACTIVE = "I";

	/** The Constant ACTIVE. */
	private static final String ACTIVE = "A";

	/** The screen name. */
	private static String SCREEN_NAME = "";

	/** The bank trust relationship search key. */
	private static final String BANK_TRUST_RELATIONSHIP = "BTREALTIONSHIP";
	
	/** The NEXTSCREEN. */
	private static final String NEXTSCREEN = "nextscreen";
	
	  /** Indicates if MC should be considered. */
   protected static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	  /** Used to decide whether field must be rendered using the read-only template or transactional. */
	  protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
 
		/** Whether draft mode is allowed or not. */
		protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
		
    /**
     * Key in the stylesheet parameter map that names the screen mode. It is set to NEWMODE when
     * adding, to "view" when checking, to VIEWMODE when displaying, and to MODIFYMODE on both
     * modify screens.
     */
    private static final String CURRENTMODE = "currentmode";

	 /** The NEW mode. */
	 private static final String NEWMODE = "NEW";
	
	  /** Name of the DRAFT_MODE parameter. */
	  protected static final String DRAFT_MODE = "draftMode";
	
		/**
		 * CURRENTMODE value used by modifyTrustRelationship and modifyReturnedTrustRelationshipMC.
		 */
		private static final String MODIFYMODE = "MODIFY";
		
		/**
		 * Lower-case "view". It is used as the CURRENTMODE value on the display screen and as the
		 * CHECKER_RETURN_COMMENTS_MODE value on the modify-returned screen.
		 */
		private static final String VIEWMODE = "view";

		/**
		 * Stylesheet parameter key. In this class it is set only by checkTrustRelationshipMC,
		 * alongside CURRENTMODE, both to "view".
		 */
		private static final String DISPLAYMODE = "displaymode";
	 
	  /**
	   * Set to true only by modifyReturnedTrustRelationshipMC, where the transaction shown may
	   * carry return comments.
	   */
	  private static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";

	  /**
	   * Paired with CAN_CHECKER_RETURN_COMMENTS. It receives VIEWMODE in
	   * modifyReturnedTrustRelationshipMC.
	   */
	  private static final String CHECKER_RETURN_COMMENTS_MODE = "checkerReturnCommentsMode";
	  
	  /**
	   * Built once when the class loads, from the engine's context path, the servlet path and the
	   * AJAX action path. openTrustRelationShipList then appends
	   * "?ajaxoption=BTREALTIONSHIP&option=..." so the grid store loads its rows from this
	   * address.
	   */
	  private static String GET_TRUST_RELATIONSHIP_DATA_URL = new StringBuilder(String.valueOf(EngineContext
	    .getContextPath()))
	    .append(EngineContext.getServletPath())
	    .append("/screen/AjaxScreen/action/TrustRealtionshipSearchAction")
	    .toString();

	/**
	 * Renders the empty add form for a new trust relationship. It runs only for users whose
	 * company type is "02". The XML handed to the stylesheet carries nothing but the user's
	 * company id.
	 */
	public ElementContainer addTrustRelation(RunData data){ 
	
	 final GTPUser user = (GTPUser) data.getUser();
	 final String language = user.getLanguage();
	 // The "option" parameter is passed through to the stylesheet unchanged so the form can send
	 // it back.
	 final String option = data.getParameters().getString("option");
	 data.getParameters().getString("company", "");
	 GTPCompany company = null;
	 // Exception message argument
	 Object args[] = {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),Localization.getGTPString(language, "MSG_FEATURES_ACTION_ADD")};
	
	
	 // The abbreviated company name is the key used to look up the GTPCompany whose type gates
	 // this screen.
	 final String userCompanyAbbvName = user.getCompany_abbv_name();
	 // Verify user's company type:
	 // if the company is not type 02, throw error
	 try{
	   // Any failure of the company lookup, including a null company whose getType would throw,
	   // lands in the catch below and yields FEATURES_IDENTIFY_KO.
	   company = GTPSecurity.getCompany(userCompanyAbbvName);
	   // Only the company type "02" continues. Any other type, or a null type, returns
	   // FEATURES_IDENTIFY_KO with the "add" arguments.
	   if(!"02".equals(company.getType())){
	    return new GTPException(data, ADD_TRUST_RELATIONSHIP).toECS(language, "FEATURES_IDENTIFY_KO", args);
	   }
	
	 }
	 catch (Exception e) 
	 {
	      // The cause is logged before the user sees the generic identify error, since the
	      // returned message does not carry the exception text.
	      LOG.error("Error while getting company", e);
	      return new GTPException(data, ADD_TRUST_RELATIONSHIP, e).toECS(language, "FEATURES_IDENTIFY_KO", args);
	 }
	
	 StringBuilder xmlResult = new StringBuilder();
	
	 // Here we manually construct a fake XML input to
	 // pass the needed user infos to the XSLT
	 xmlResult. append(INPUT);
	 // The record element holds only company_id. Everything else the form needs reaches the
	 // stylesheet through the parameter map built below.
	 xmlResult. append( "<trust_realtionship_record>");
	 xmlResult. append("<company_id>").append(user.getCompanyId()).append("</company_id>");
	 xmlResult. append("</trust_realtionship_record>");
	 xmlResult. append(INPUT_CLOSE);
	
	 try{
		  // Raw map of stylesheet parameters. The rundata entry lets the stylesheet reach the
		  // current request.
		  Map dic = new HashMap();
		  dic.put("rundata", data);
      dic.put(NEXTSCREEN, data. getScreen());
      dic.put("option", option);
      // The operation stays SAVE_FEATURES whether or not maker/checker is on.
      // modifyTrustRelationship, by contrast, switches to UPDATE_FEATURES in maker/checker mode.
      dic.put("operation", SAVE_FEATURES);
      // NEWMODE marks this as the creation variant of the shared trust relationship stylesheet.
      dic.put(CURRENTMODE, NEWMODE );
    // Init data for maker/checker
				dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
				// Allow draft mode ?
				dic.put(ALLOW_DRAFT_MODE, true);

				// The token is derived from the company abbreviation concatenated with the user id
				// string, in the same way every other screen in this class does it.
				dic.put("token", SecurityUtils.generateSecurityToken(user
    .getCompany_abbv_name()
    + user.getIdAsString(), data));
				// Extra flag read by the stylesheet. No other screen in this class sets it.
				dic.put("maintenaceDetails", "Y");

    // Crypto Processing
    CryptoUtility.populateTransactionCryptoParams(data, dic);

		  // The XSLTService is looked up from Turbine on each call, and the stylesheet location is
		  // resolved through PortalResources by its alias.
		  String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
	   new StreamSource(new StringReader(xmlResult.toString())),
	   PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_RELATIONSHIP_URL), dic);
	
     // The transformed HTML is wrapped in a ClearElement so the container emits it as is.
     return new ElementContainer(new ClearElement(content));	
	 }catch(Exception e){
		  LOG.error("Error while adding trust relationship", e);
      // The XML was appended before this try began, so it is never empty here and is always
      // attached to the error for diagnosis.
      String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
	   return new GTPException(data, "Modify Subscription Package: " +
                context,
       e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
	}
	

	/**
	 * Approves trust relationship in MC mode.
	 * 
	 * @param data
	 *            The rundata element
	 * @return ElementContainer that holds the root for the Transaction xml file
	 */
	public ElementContainer approveTrustRelationshipMC(RunData data) {
	
	 // The acting user becomes the checker. Their language selects every message returned.
	 final GTPUser user = (GTPUser) data.getUser();
	 final String language = user.getLanguage();
	
	 // The operation name drives both the localization arguments and every MakerCheckerTools rule
	 // check below.
	 final String operation = data.getParameters().getString("operation");
	 final String trustRelaltionshipId = data.getParameters().getString("featureid", null);
	 final String tnxId = data.getParameters().getString("tnxid");
	
	 // default message
	
	 Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_TRUSTRELATIONSHIP, null);
	
	 // Both the relationship id and the transaction id are required to locate the pending
	 // transaction. If either is missing, FEATURES_KO is returned and nothing is read.
	 if(trustRelaltionshipId != null && tnxId != null){
	 
	  String tnxStatCode = null;
	  String tnxTypeCode = null;
	  TrustRelationshipTnxFile trustRelationshipFileTnx = null;
	  TrustRealtionshipFile nestedTrustRelationshipFile = null;
	  Integer makerId;
	  Integer checkerId;
	  java.sql.Timestamp makerDTTM;
	  java.sql.Timestamp checkerDTTM;
	  // Retrieve transaction from database
	
	  try
	  {
	   // Retrieve the data from the database
	   trustRelationshipFileTnx = new TrustRelationshipTnxFile();
	   // The transaction is keyed by the pair (trust_relationship_id, tnx_id). Both references
	   // must be present for the lookup.
	   BulkReferencesSet bulkRefSet = new BulkReferencesSet();
	   bulkRefSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, trustRelaltionshipId));
	   bulkRefSet.add(new BulkReference(TNX_ID, tnxId));
					trustRelationshipFileTnx.retrieveFileFromDB(bulkRefSet);
	
	  // Retrieve nested files
					nestedTrustRelationshipFile = trustRelationshipFileTnx.retrieveTrustRelationshipFileFromTnxFile();
	
	   // The status code is read with getStringValue, and the type code, ids and timestamps with
	   // getValue. All of them feed the rule checks that follow.
	   tnxStatCode = trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().getStringValue();
	   tnxTypeCode = trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code().getValue();
	   makerId = trustRelationshipFileTnx.getTrustRelationshipTnx().getMaker_id().getValue();
	   checkerId = trustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_id().getValue();
	   // Maker and checker timestamps are kept for the concurrent-modification check. If another
	   // action saved the record after this page was produced, approval is refused.
	   makerDTTM = trustRelationshipFileTnx.getTrustRelationshipTnx().getMaker_dttm().getValue();
	   checkerDTTM = trustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_dttm().getValue();
	
	  }
	  catch (Exception e)
	  {
    // Any failure while loading or reading the transaction, including a missing row, is reported
    // to the user as "transaction not found".
    LOG. error(ERROR_ACTION_TRANSACTION_NOT_FOUND, e);
	   MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);
    return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
	  }
	
	  // Check that the action was not blocked
	  if(!"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
	
	   // Check that Maker of the transaction is not same as
	   // checker
	   try
	   {
	    // The user must not be both maker and checker under the rules MakerCheckerTools applies
	    // for this operation, status and type.
	    if(MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
	    {
	     MakerCheckerTools.LogException(this.getClass(), MAKER_CHECKER_SAME_KO, user, operation);
	     return new ElementContainer(new ClearElement(Localization.getGTPString(language, MAKER_CHECKER_SAME_KO)));
	    }
	   }
	   catch (Exception e)
	   {
    LOG. error(UNABLE_TO_RETRIEVE_USER_ACL, e);
	    return new GTPException(data, UNABLE_TO_RETRIEVE_USER_ACL, e).toECS(language, FEATURES_KO);
	   }
	
	   // check whether Maker or checker is having same company id
	   try{
	    // Note the negation: the action is refused when maker and checker are not from the same
	    // company. A GTPException here means the maker or checker could not be resolved.
	    if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
	    {
	     MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
	     return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
	    }
	   }
	   catch (GTPException e)
	   { 
    LOG. error(APPROVE_CUSTOMER_USER_ACCOUNT_MAKER_UNKNOWN, e);
	    return new GTPException(data, APPROVE_CUSTOMER_USER_ACCOUNT_MAKER_UNKNOWN).toECS(language, FEATURES_KO);
	   }
	
	   // Check that nothing was changed
	   try
	   {
	    // The check compares the stored maker and checker timestamps with what the request
	    // carries. A match failure means someone else changed the transaction since it was
	    // displayed.
	    if(MakerCheckerTools.isAlreadyModified(data, makerDTTM, checkerDTTM))
	    {
	     MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_CONCURRENT_MODIFICATION, user, operation);
	     return new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_CONCURRENT_MODIFICATION)));
	    }
	   }
	   catch (GTPException e)
	   {
    LOG. error("Error in Approve Trust Relationship already modified", e);
	    return new GTPException(data, "Approve Trust Relationship", e).toECS(language, FEATURES_KO);
	   }
	
	   // Perform the approve operation
	   try
	   {
	    // The checker id, status "04" and checker time are set in memory first. Nothing is written
	    // until the database transaction has begun and the master changes are applied.
	    Timestamp checkerDTTMTmp = new Timestamp(System.currentTimeMillis());
	    trustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_id().setValue(new Integer(user.getId()));
	    trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().setValue("04");
	    trustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_dttm().setValue(checkerDTTMTmp);
	    PoolBrokerService.beginTransaction();
	
	    // The master change depends on the type code. For "01" (set by saveNewTrustRelationshipMC)
	    // the master is saved. For "02" (set by saveTrustRelationship) the old master is deleted
	    // and then saved again. For "12" (set by deleteTrustRealtionship) it is only deleted.
	    // Other types change no master.
	    if(trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code().getValue()
      .equals("01")
      || trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code().getValue()
        .equals("02")){
					  if(trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code().getValue()
       .equals("02")){
						 // Deleting before saving replaces the existing master row with the
						 // approved content instead of inserting alongside it.
						 nestedTrustRelationshipFile.delete();
						}
						nestedTrustRelationshipFile.save();
	    }
	    else if(trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code().getValue()
      .equals("12")){
						nestedTrustRelationshipFile.delete();
	    }
	
	    // The transaction record is saved in the same database transaction as the master change,
	    // so the status "04" and the master update commit or roll back together.
	    trustRelationshipFileTnx.save();
	    PoolBrokerService.commitTransaction();
	   }
	   catch (Exception e)
	   {
    LOG. error("Exception while approving Trust Relationship", e);
	    // rollback transaction
	    try {
	     // A failed master or transaction write rolls back both. A failure of the rollback itself
	     // is only logged, and the user still gets FEATURES_ACTION_KO.
	     PoolBrokerService.rollbackTransaction();
	    } catch (Exception ee) {
      LOG.error("Error in RollBack while approving Trust Relationship", ee);
	     new GTPException(data, ee.toString());
	    }
	    return new GTPException(data, "Approve Trust Relationship", e).toECS(language, "FEATURES_ACTION_KO", args);
	   }

   // Success returns a plain localized message, formatted with the maker/checker arguments, rather
   // than a screen.
   return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
	
	  }else{
	   // Reached for type "53" or when the operation is not allowed for the current status and
	   // type.
	   MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
	   return new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));
	  }
	
	 }else{
	  // Reached when featureid or tnxid is missing from the request.
	  MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
	  return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
	 }
	}
	
	/**
	 * Renders the read-only check screen for a pending maker/checker transaction. It applies the
	 * same guards as approval, except the concurrent-modification test, then transforms the
	 * transaction XML with maker/checker menu items.
	 */
	public ElementContainer checkTrustRelationshipMC(RunData data){
	
	 final GTPUser user = (GTPUser) data.getUser();
	 final String language = user.getLanguage();
	 final String operation = data.getParameters().getString("operation");
	
	 // Unlike approval, these parameters are read without defaults and are not checked for null
	 // before the database lookup. A missing id therefore surfaces through the catch as
	 // "transaction not found".
	 final String trustRelaltionshipId = data.getParameters().getString("featureid");
	 final String tnxId = data.getParameters().getString("tnxid");
	 final String option = data.getParameters().getString("option");
	 // Used only to build the master view link below.
	 final String company = data.getParameters().getString("company");
	
	 Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_TRUSTRELATIONSHIP, null);
	
	 // Initialize stylesheet generation
	 StringBuilder xmlResult = new StringBuilder();
	
	 // Created outside the try so it is still in scope when processdttm is derived from it after
	 // the checks.
	 TrustRelationshipTnxFile trustRelationshipFileTnx = new TrustRelationshipTnxFile();
	 String tnxStatCode = null;
	 String tnxTypeCode = null;
	 Integer makerId;
	 Integer checkerId;
	 try
	 {
	  // Retrieve the data from the database, according to the key
	  // passed
	  // as parameters to the action
	  final BulkReferencesSet bulkRefSet = new BulkReferencesSet();
	  bulkRefSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, trustRelaltionshipId));
	  bulkRefSet.add(new BulkReference(TNX_ID, tnxId));
	
	  // The transaction is loaded by the composite key (trust_relationship_id, tnx_id).
	  trustRelationshipFileTnx.retrieveFileFromDB(bulkRefSet);
	
	  // Add company abbv name to the payload
	  xmlResult. append(INPUT);
	  // The payload wraps the transaction XML plus the user's abbreviated company name inside a
	  // single input root element.
	  xmlResult. append(trustRelationshipFileTnx.toXML(language));
	  xmlResult. append(COMPANY_ABBV_NAME).append(user.getCompany_abbv_name()).append(COMPANY_ABBV_NAME_CLOSE);
	  xmlResult. append(INPUT_CLOSE);
	
	  tnxStatCode = trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().getStringValue();
	  tnxTypeCode = trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code().getValue();
	  makerId = trustRelationshipFileTnx.getTrustRelationshipTnx().getMaker_id().getValue();
	  checkerId = trustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_id().getValue();
	 }
	 catch (Exception gtpe)
	 {
	  // Every load or serialization failure is shown as "transaction not found", formatted with
	  // the maker/checker arguments.
	  LOG. error("Error in check Trust Relationship", gtpe);
	  MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);
   return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
	 }
	
	 // Check that the action was not blocked
	 if(!"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
	
	  // Check that Maker of the transaction is not same as
	  // checker
	  try
	  {
	   // The checker may not be the maker. If the ACL cannot be read, the request ends with the
	   // generic form error.
	   if(MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
	   {
	    MakerCheckerTools.LogException(this.getClass(), MAKER_CHECKER_SAME_KO, user, operation);
	    return new ElementContainer(new ClearElement(Localization.getGTPString(language, MAKER_CHECKER_SAME_KO)));
	   }
	  }
	  catch (Exception e)
	  {
    LOG. error(REVERT_TRUST_RELATIONSHIP_UNABLE_TO_RETRIEVE_USER_ACL, e);
	   return new GTPException(data, REVERT_TRUST_RELATIONSHIP_UNABLE_TO_RETRIEVE_USER_ACL, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	  }
	  // check whether Maker or checker is having same company id
	  try{
	   // The request is refused unless maker and checker belong to the same company.
	   if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
	   {
	    MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
	    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
	   }
	  }
	  catch (GTPException e)
	  {
    LOG. error(REVERT_TRUST_RELATIONSHIP_MAKER_UNKNOWN, e);
	   return new GTPException(data, REVERT_TRUST_RELATIONSHIP_MAKER_UNKNOWN).toECS(language, FEATURES_KO);
	  }
	  
	  // Create a new scope for the parameters
	  Map dic = new HashMap();
	
	  dic.put(NEXTSCREEN, data.getScreen());
	  dic.put("option", option);
	  dic.put("rundata", data);
	  // Init data for maker/checker
	  dic.put(CURRENTMODE, "view");
	  dic.put(DISPLAYMODE, "view");
	  // The master link is built below, yet the stylesheet is also told to hide it. Both values
	  // reach the stylesheet.
	  dic.put("hideMasterViewLink","true");
	  // The link is built from the relationship id, the company parameter and a fixed feature key.
	  // The tnx id argument is passed as null.
	  String master_url = MakerCheckerTools.getMasterViewLink(trustRelaltionshipId, company, null, "BANK_CUST_MASTER_PAYEE");
	  dic.put("master_url", master_url);
	  // Menu items are chosen for the "CHECK" context from the transaction's type and status
	  // codes, and written into the same map.
	  MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
	  try{
	   // A GTPException from either the token or the processdttm computation ends the request with
	   // TOKEN_KO.
	   dic.put("token", SecurityUtils.generateSecurityToken(
	     user.getCompany_abbv_name() + user.getIdAsString(),
	     data));
	   // processdttm comes from the loaded transaction so the page carries the processing time of
	   // the record as it was read.
	   dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(trustRelationshipFileTnx.getTrustRelationshipTnx()));
	  }
	  catch (GTPException gtpException) 
	  {
    LOG. error(CHECK_SECURITY_TOKEN, gtpException);
	    return new GTPException(data, CHECK_SECURITY_TOKEN, gtpException
	     ).toECS(language, "TOKEN_KO", args);
			 }
	  // Crypto Processing
	  try{
	   // Crypto parameters are added to the map just before the transform, so the stylesheet sees
	   // them together with the token.
	   CryptoUtility.populateTransactionCryptoParams(data, dic);
	   String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
	     new StreamSource(new StringReader(xmlResult.toString())),
	     PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_RELATIONSHIP_URL), dic);
	
	   return new ElementContainer(new ClearElement(content));
	  }catch(Exception e){
    LOG. error("Error in Check Trust Relationship", e);
	   return new GTPException(data, "Check Trust Relationship ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	  }
	
	 }else{
	  MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
	  return new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));
	 }
	
	}

	/**
	 * Deletes a trust relationship, or submits a deletion transaction in MC mode.
	 * 
	 * @param data
	 *            The rundata element
	 * @return ElementContainer holding the result message
	 */
	public ElementContainer deleteTrustRealtionship(RunData data)
	{
	
	 final GTPUser user = (GTPUser) data.getUser();
	 final String language = user.getLanguage();
	 // One timestamp serves as the maker time for every record written by this call, so the
	 // previous transaction and the new delete transaction share it.
	 final Timestamp currentDTTM = new Timestamp(System.currentTimeMillis());
	
	 final String operation = data.getParameters().getString("operation");
	
	 // Exception message argument
	 Object args[] = {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),	Localization.getGTPString(language, "FEATURES_ACTION_DELETE")};
	
	
	 // A missing or empty featureid is refused below before any lookup. tnxid is optional and only
	 // names a previous transaction to close.
	 final String inputTrustRelationshipId = data.getParameters().getString("featureid", null);
	 final String tnxId = data.getParameters().getString("tnxid", null);
	 // Make sure we have at least the trust Relationship ID
	 if (StringUtils.isEmpty(inputTrustRelationshipId))
	  return new GTPException(data, "Missing input data : Trust Relationship").toECS(language, FEATURES_KO);
	
	 // Try to retrieve the trust Relationship from DB
	
	 try
	 {
	  // Retrieve the data from the database, according to the key
	  // passed
	  // as parameters to the action
	  final TrustRealtionshipFile trustRealtionshipFile = new TrustRealtionshipFile();
	  // The master is loaded first. Its company and party ids drive the child check, and in
	  // maker/checker mode the new delete transaction is derived from it.
	  final BulkReferencesSet bulkRefSet = new BulkReferencesSet();
	  bulkRefSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, inputTrustRelationshipId));
	  trustRealtionshipFile.retrieveFileFromDB(bulkRefSet);
	
	  // The child lookup uses the master's owning company and its from/to companies. Any non-empty
	  // result blocks deletion with ERROR_TRUSTRELATION_DELETION, and it does so before a database
	  // transaction has begun.
	  List relationIds = TrustRealtionshipFile.hasChildTrustRelationship(trustRealtionshipFile.getTrustRelationshipMaster().getCompany_id().getValue(),
	    trustRealtionshipFile.getTrustRelationshipMaster().getFrom_company_id().getValue(),
	    trustRealtionshipFile.getTrustRelationshipMaster().getTo_company_id().getValue(),makerCheckerEnabled);
	  if(!relationIds.isEmpty()){
	  return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_DELETION")));
	  }
	
	  if(makerCheckerEnabled){
	 
	   // In maker/checker mode the message arguments are replaced, so both success and failure
	   // messages describe the maker/checker operation instead of a plain delete.
	   args = MakerCheckerTools. getLocalizationArguments(language, operation, FEATURES_TRUSTRELATIONSHIP, null);
	
	   // Return comments from a previously returned transaction are copied onto the new delete
	   // transaction. If there is none, this stays null.
	   String previousNack = null;
	   TrustRelationshipTnxFile trustRelationshipFileTnx = new TrustRelationshipTnxFile();
	
	   // The transaction begins before the previous record is touched, so closing the previous
	   // transaction and inserting the delete transaction commit together at the shared commit
	   // below.
	   PoolBrokerService.beginTransaction();
	   // Handle the previous transaction if one is given
	   if (tnxId != null)
	   {
	    // The previous transaction is loaded by the same composite key used elsewhere:
	    // relationship id plus tnx id.
	    final BulkReferencesSet bulkRefSet1 =
	     new BulkReferencesSet();
	    bulkRefSet1.add(new BulkReference(TRUST_RELATIONSHIP_ID, inputTrustRelationshipId));
	    bulkRefSet1.add(new BulkReference(TNX_ID, tnxId));
	    trustRelationshipFileTnx.retrieveFileFromDB(bulkRefSet1);
	    final TrustRealtionshipTnx trustRelationShipTnx = trustRelationshipFileTnx.getTrustRelationshipTnx();
	    // populate returnStatus and previous nack
	    if (trustRelationShipTnx.getTrust_relationship_id().getValue() != null && trustRelationShipTnx.getTrust_relationship_id().getValue().intValue() != 0){
	   
	     // Keep a copy of the previous return comments so they are
	     // carried over to the delete transaction
	     if ("54".equals(trustRelationShipTnx.getTnx_stat_code().getValue()))
	     {
	      // Only a previous status of "54", the status revertTrustRelationshipMC sets for
	      // RETURN_FEATURES, is moved to "55". The same status, maker and time are then pushed to
	      // every nested transaction in the file.
	      trustRelationShipTnx.getTnx_stat_code().setValue( "55");
	      trustRelationShipTnx.getMaker_id().setValue(new Integer(user.getId()));
	      trustRelationShipTnx.getMaker_dttm().setValue(currentDTTM);
	      previousNack = trustRelationShipTnx.getReturn_comments().getValue();
	      // The nested transactions receive the same status, maker and time as the parent, so the
	      // whole file moves together.
	      List<TrustRealtionshipTnx> nestedTrustRelationsList = trustRelationshipFileTnx.getTrustRealtionshipList();
	      for(TrustRealtionshipTnx  ref :nestedTrustRelationsList){
	        
	       ref.getTnx_stat_code().setValue( "55");
	       ref.getMaker_id().setValue(new Integer(user.getId()));
	       ref.getMaker_dttm().setValue(currentDTTM);
	      }	
	     }
	  	
	     // The previous transaction is saved whenever its relationship id is non-null and
	     // non-zero, even when its status was not "54" and so was left unchanged.
	     trustRelationshipFileTnx. save();
	    }
	   }
	
	   // Create the maker/checker file transaction instance that
	   // will
	   // be saved
	 
	   trustRelationshipFileTnx = new TrustRelationshipTnxFile();
	   // The delete transaction is derived from the current master, so it carries the master's
	   // field values. Any file built before this is replaced.
	   trustRelationshipFileTnx = trustRealtionshipFile.retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster();
	   TrustRealtionshipTnx  trustRelationShipTnx = trustRelationshipFileTnx.getTrustRelationshipTnx();
	   // new Integer throws NumberFormatException for a non-numeric featureid. That reaches the
	   // outer catch, which rolls back the open transaction.
	   trustRelationShipTnx.getTrust_relationship_id().setValue(new Integer(inputTrustRelationshipId));
	   trustRelationShipTnx.getMaker_id().setValue(new Integer(user.getId()));
	   // Every delete request gets a freshly generated transaction id, so repeated deletes create
	   // separate pending transactions.
	   trustRelationShipTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
	   // Status "02" with type "12" is the combination approveTrustRelationshipMC recognises as
	   // "delete the master on approval".
	   trustRelationShipTnx.getTnx_stat_code().setValue( "02");
	   trustRelationShipTnx.getTnx_type_code().setValue( "12");
	   trustRelationShipTnx.getMaker_dttm().setValue(currentDTTM);
	   trustRelationShipTnx.getReturn_comments().setValue(previousNack);
	 
	   trustRelationshipFileTnx. save();
	
	  }else{
	   // Perform the delete of the main object and nested objects
	   PoolBrokerService.beginTransaction();
	   // Without maker/checker, the master and its nested objects are removed directly inside the
	   // transaction.
	   trustRealtionshipFile.delete();
	  }
	  // Both branches share this single commit. If an exception occurs before it, the catch rolls
	  // back whatever the branch started.
	  PoolBrokerService.commitTransaction();
	  // The audit context is updated with the user's company only after a successful commit.
	  Audit.updateContext( data, GTPSecurity.getCompany(user.getCompanyId()));
	 }catch (Exception e)
	 {
	  LOG. error("Exception while deleting Trust Relationship", e);
	  try {
	   // Rollback is attempted on any failure, including ones thrown before beginTransaction. A
	   // rollback failure is logged and does not change the reply.
	   PoolBrokerService.rollbackTransaction();
	  } catch (Exception ee) {
	   LOG. error("Error in RollBack while deleting Trust Relationship", ee);
	   new GTPException(data, ee.toString());
	  }
	  return new GTPException(data, "Error deleting Trust Relationship ", e).toECS(language, "FEATURES_ACTION_KO", args);
	 }
	  // The success message key depends on the operation and on whether maker/checker is on.
	  // Example: in maker/checker mode the text reports a submission rather than a completed
	  // delete.
	  String successMessage = MakerCheckerTools . getSuccessMessage(
	    operation, makerCheckerEnabled);
	 return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));


	}

	/**
	 * Renders a read-only view of the current master record, not of a pending transaction, using
	 * the shared stylesheet in view mode.
	 */
	public ElementContainer displayTrustRelationship(RunData data)
	{
	 final GTPUser user = (GTPUser) data.getUser();
	 final String language = user.getLanguage();
	 final String option = data.getParameters().getString("option");
	
	 // featureid defaults to null. A null id goes into the lookup reference, and any resulting
	 // GTPException is reported as "transaction not found".
	 final String trustRelationId = data.getParameters().getString("featureid", null);
	 final String operation = data.getParameters().getString("operation");
	
	 // Exception message argument
	 Object args[] = {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),Localization.getGTPString(language, "MSG_FEATURES_ACTION_DISPLAY")};
	
	
	 // The file is created outside the try so the transform step below can serialize it after a
	 // successful load.
	 final TrustRealtionshipFile trustRelationshipFile = new TrustRealtionshipFile();
	
	 // Retrieve the data from the database, according to the key
	 // passed as parameters to the action
	 try
	 {
	  final BulkReferencesSet bulkRefSet = new BulkReferencesSet();
	
	  bulkRefSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, trustRelationId));
	  // Only a GTPException from the lookup is caught here and turned into the not-found message.
	  trustRelationshipFile.retrieveFileFromDB(bulkRefSet);
	 }
	 catch (GTPException e)
	 {
	  // The demanded Trust Relationship has not been found!
	  MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);
   LOG. error("Error in display Trust Relationship", e);
	  return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
	    ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
	 }
	
	
	
	 // Create a new scope for the parameters
	
	 try{
	
	  StringBuilder xmlResult = new StringBuilder();
	
	  Map dic = new HashMap();
	  dic.put("rundata", data);
	  dic.put(NEXTSCREEN, data.getScreen());
	  dic.put("option", option);
	  // Draft saving is switched off because this screen only displays.
	  dic.put(ALLOW_DRAFT_MODE, false);
	  // Init data for maker/checker
	  dic.put("hideMasterViewLink","true");
	  dic.put(CURRENTMODE, VIEWMODE);	
	
	  // The menu items use the "DISPLAY" context. Type and status are null because a master record
	  // has no transaction codes.
	  MakerCheckerTools.setMCMenuItems("DISPLAY",makerCheckerEnabled, null, null, dic);
	
	  // Produce the XML Document that represents the trust relationship
	  xmlResult. append(INPUT);
	  // Unlike the check and modify screens, the payload carries only the master XML, with no
	  // company name or child flag.
	  xmlResult. append(trustRelationshipFile.toXML(language));
	  xmlResult. append(INPUT_CLOSE);
	
	  dic.put("token", SecurityUtils.generateSecurityToken(
	    user.getCompany_abbv_name() + user.getIdAsString(),
	    data));
	  CryptoUtility.populateTransactionCryptoParams(data, dic);
	
	  // Do the transformation using the trust relationship stylesheet
	  String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
	    new StreamSource(new StringReader(xmlResult.toString())),
	    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_RELATIONSHIP_URL), dic);
	
	  // Build result
	  return new ElementContainer(new ClearElement(content));
	 }catch (Exception e)
	 {
   // Any failure during XML building, token generation or transformation returns the generic form
   // error.
   LOG. error("Error in Display Trust Relationship: ", e);
	  return new GTPException(data, "Display Trust Relationship: ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	 }

	}

	  /**
	 * Builds the JSON Object which will contain the data displayed in table
	 * 
	 * @param data
	 *            The rundata element
	 **/
	
	public JSONObject getTrustRealtionshipListJSON (RunData data, String screenName)
	{
		// The search values come straight from request parameters. Empty or missing values add no
		// criterion in retrieveAllBySearchCriteria.
		final GTPUser user = (GTPUser) data.getUser();
		List trustRealtionshipList = null;
		String fromBank = data.getParameters().getString("frombank");
		String toBank = data.getParameters().getString("tobank");
		String fromCompany = data.getParameters().getString("fromCompany");
		String toCompany = data.getParameters().getString("toCompany");
		String status = data.getParameters().getString("trstatus");
		String relation = data.getParameters().getString("relation");
		final String language = user.getLanguage();
		// The result always exists. On success it holds an "items" array in the shape an
		// ItemFileReadStore reads.
		JSONObject trustRealtionShipJson = new JSONObject();
		String option = data.getParameters().getString("option");
		// Both branches fetch and format the same way. The maker/checker branch additionally
		// passes the list to MakerCheckerTools.filterOnSearchCriteriaBulk before the rows are
		// built.
		if (makerCheckerEnabled) {
			try {
				// The owner company id limits the search to relationships of the user's company.
				trustRealtionshipList = retrieveAllBySearchCriteria(fromBank,
						toBank, fromCompany, toCompany, status, relation,
						user.getCompanyId());

				// Filter the list
				if (makerCheckerEnabled) {
					// The filter receives the request, so its decisions are based on request
					// parameters applied to the list in place.
					MakerCheckerTools.filterOnSearchCriteriaBulk(data,
							makerCheckerEnabled, trustRealtionshipList);
				}
				
				// The user's abbreviated company name is passed along so every action anchor in
				// the rows refers to that company.
				JSONArray arr = getDisplayableList(data,
						user.getCompany_abbv_name(), trustRealtionshipList,option);
			
				trustRealtionShipJson.put("items", arr);

			} catch (Exception e) {
				// On failure the error is logged and an error element is created, but the method
				// still returns the JSON object without an "items" key.
				LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, e);
				new GTPException(data, ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST,
						e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
			}
		} else {
			try {
				trustRealtionshipList = retrieveAllBySearchCriteria(fromBank,
						toBank, fromCompany, toCompany, status, relation,
						user.getCompanyId());
				
				JSONArray arr = getDisplayableList(data,
						user.getCompany_abbv_name(), trustRealtionshipList,option);
			
				trustRealtionShipJson.put("items", arr);
			} catch (Exception e) {
				LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, e);
				new GTPException(data, ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST,
						e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
			}
		}
		return trustRealtionShipJson;
	}
	
	/**
	 * Renders the edit form for an existing maker/checker transaction named by featureid and
	 * tnxid. It adds the child-relationship flag and shows the checker's return comments.
	 */
	public ElementContainer modifyReturnedTrustRelationshipMC(RunData data)
	{
	
	 final GTPUser user = (GTPUser) data.getUser();
	 final String language = user.getLanguage();
	 final String option = data.getParameters().getString("option");
	
	 final String tnxId = data.getParameters().getString("tnxid", null);
	 final String operation = data.getParameters().getString("operation");
	 List hasChild = new ArrayList() ;
	 String tnxStatCode = null;
	 String tnxTypeCode = null;
	 // The message arguments use the "update" action wording, in contrast to the maker/checker
	 // arguments used by approve and check.
	 Object args[] = {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
	 final String trust_relationshipId = data.getParameters().getString("featureid", null);
	 // A missing relationship id returns FEATURES_KO through a GTPException. A missing tnx id
	 // returns the same key as a plain message and logs it through MakerCheckerTools.
	 if (trust_relationshipId == null){
	  return new GTPException(data, MODIFY_TRUST_RELATIONSHIP).toECS(language, FEATURES_KO);
	 }else{
	  if (tnxId == null){// if no tnx_id available then go to FEATURES_KO
	   MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
	   return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
	  }
	  final String company = user.getCompany_abbv_name();
	  GTPCompany gtpCompany;
	  try
	  {
	    // Only company type "02" may continue. Any other type, or a lookup failure, returns
	    // FEATURES_IDENTIFY_KO.
	    gtpCompany= GTPSecurity.getCompany(company);
	   if ("02".equals(gtpCompany.getType())){
	    // continue that is it is a bank
	   }else{ // otherwise going to FEATURES_IDENTIFY_KO
	    return new GTPException(data, MODIFY_MASTER_PAYEE).toECS(language, "FEATURES_IDENTIFY_KO", args);
	   }
	  }catch (Exception e)
	  {
    LOG. error("Error in modifying returned Trust Relationship", e);
	    return new GTPException(data, MODIFY_TRUST_RELATIONSHIP, e).toECS(language, "FEATURES_IDENTIFY_KO", args);
	  }
	  final StringBuilder xmlResult = new StringBuilder();
	  // The XML declaration is placed before the input root in this method and in
	  // modifyTrustRelationship, but not in the other screens.
	  xmlResult.append("<?xml version='1.0' encoding='UTF-8'?>");
	
	
	  // Retrieve the transaction by trust relationship id and tnx id
	  try
	  {
	   final TrustRelationshipTnxFile trustRelationshipFileTnx = new TrustRelationshipTnxFile();
	   final BulkReferencesSet refSet = new BulkReferencesSet();
	   refSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, trust_relationshipId));
	   refSet.add(new BulkReference(TNX_ID, tnxId));
	   // The transaction is loaded by relationship id and tnx id. Load errors fall to the outer
	   // catch, which returns the generic form error.
	   trustRelationshipFileTnx.retrieveFileFromDB(refSet);
	// The child lookup runs only when both party ids are present. Otherwise hasChild stays the
	// empty list created at the top, and has_child becomes "N".
	if(trustRelationshipFileTnx.getTrustRelationshipTnx().getFrom_company_id().getValue() != null &&
	  trustRelationshipFileTnx.getTrustRelationshipTnx().getTo_company_id().getValue() != null){
	   
	    // The lookup uses the logged-in user's company id as owner, not the company id stored on
	    // the transaction.
	    hasChild = TrustRealtionshipFile.hasChildTrustRelationship(user.getCompanyId(),
	             trustRelationshipFileTnx.getTrustRelationshipTnx().getFrom_company_id().getValue(),
	           trustRelationshipFileTnx.getTrustRelationshipTnx().getTo_company_id().getValue(),makerCheckerEnabled);
	} 
	
	   // Add company abbv name to the payload
   xmlResult.append("<input>");
   xmlResult.append(trustRelationshipFileTnx.toXML(language));
	   xmlResult.append(COMPANY_ABBV_NAME).append(company).append(COMPANY_ABBV_NAME_CLOSE);
	   // has_child is "Y" when at least one child relationship was found and "N" otherwise, so the
	   // stylesheet can act on the presence of children.
	   xmlResult.append(HAS_CHILD).append(!hasChild.isEmpty() ? "Y":"N").append(HAS_CHILD_CLOSED);
	   xmlResult.append(INPUT_CLOSE);
	 
	   // The status is read with getValue here, while approve and check use getStringValue.
	   tnxStatCode = trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().getValue();
	   tnxTypeCode = trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code().getValue();
	   Integer makerId = trustRelationshipFileTnx.getTrustRelationshipTnx().getMaker_id().getValue();
	   Integer checkerId = trustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_id().getValue();
	
	   // The state check comes before the maker/checker identity checks, so a transaction in the
	   // wrong state is refused even when the identities would pass.
	   if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
	    MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
	    return new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));
	   }
	
	   // Check maker/checker rules
	   // Check that Maker of the transaction is not same as checker
	   try
	   {
	    // The editing user must not be the maker under MakerCheckerTools' rules. If the ACL cannot
	    // be read, FEATURES_KO is returned.
	    if(MakerCheckerTools.isMakerCheckerSame(data,operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
	    {
	     MakerCheckerTools.LogException(this.getClass(), MAKER_CHECKER_SAME_KO, user, operation);
	     return new ElementContainer(new ClearElement(Localization.getGTPString(language, MAKER_CHECKER_SAME_KO)));
	    }
	   }
	   catch (Exception e)
	   {
    LOG. error("Error in modifying Trust Relationship", e);
	    return new GTPException(data, UNABLE_TO_RETRIEVE_USER_ACL, e).toECS(language, FEATURES_KO);
	   }
	   // check whether Maker or checker is having same company id
	   try{
	    // The request is refused unless maker and checker share a company. An unresolvable maker
	    // or checker returns FEATURES_KO.
	    if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
	    {
	     MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
	     return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
	    }
	   }
	   catch (GTPException e)
	   {
    LOG. error(MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
	    return new GTPException(data, MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN).toECS(language, FEATURES_KO);
	   }
	   try
	   {
	    final Map dic = new HashMap();
	    //default values
			    dic.put("rundata", data);
	    dic.put(NEXTSCREEN, data.getScreen());
	    // DRAFT_MODE is EXISTING here and in modifyTrustRelationship. The add form sets no
	    // DRAFT_MODE.
	    dic.put(DRAFT_MODE, EXISTING);
	    dic.put("option", option);
	    dic.put(CURRENTMODE, MODIFYMODE);
	    // The checker's return comments are enabled and placed in VIEWMODE, so the form can show
	    // them.
	    dic.put(CAN_CHECKER_RETURN_COMMENTS,true);
	    dic.put(CHECKER_RETURN_COMMENTS_MODE, VIEWMODE);
	    // Menu items use the "MODIFY_RETURN" context with the loaded type and status codes.
	    MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
	
	    dic.put("token", SecurityUtils.generateSecurityToken(
	      user.getCompany_abbv_name() + user.getIdAsString(),
	      data));
	    // processdttm comes from the loaded transaction, as on the check screen.
	    dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(trustRelationshipFileTnx.getTrustRelationshipTnx()));
	    // Crypto Processing
	    CryptoUtility.populateTransactionCryptoParams(data, dic);
	
	    final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
     .transform(
	      new StreamSource(new StringReader(xmlResult.toString())),
	      PortalResources.getResource(URLAliasesResourceProvider. STYLESHEET_TRUST_RELATIONSHIP_URL), dic);
	    // The audit context is updated only after the form has been rendered successfully.
	    Audit.updateContext( data, GTPSecurity.getCompany(user.getCompanyId()));
	    return new ElementContainer(new ClearElement(content));
	   }
	   catch (Exception e)
	   {
    LOG. error(ERROR_IN_MODIFY_TRUST_RELATIONSHIP, e);
	    // The XML declaration was appended before this point, so the context is never empty and
	    // always carries the payload.
	    String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
	    return new GTPException(data, "Modify Trust Relationship: " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	   }
	
	  }
	  catch (Exception e)
	  {
   // Reached for failures in the load, the child lookup or the XML building. The exception text
   // itself is used as the error context.
   LOG. error(ERROR_IN_MODIFY_TRUST_RELATIONSHIP, e);
	   new GTPException(data, e.toString(), e);
	   return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	  }
	 }
	}
	
	
	
	/**
	 * Renders the edit form for a current master record. In maker/checker mode the form submits
	 * UPDATE_FEATURES, and otherwise SAVE_FEATURES.
	 */
	public ElementContainer modifyTrustRelationship(RunData data)
	{
	
	 final GTPUser user = (GTPUser) data.getUser();
	 final String language = user.getLanguage();
	 final String option = data.getParameters().getString("option");
	
	
	 // These arguments, with the "update" wording, are used only by the company-type errors. Other
	 // failures return ERROR_MSG_GLOGAL_FORM without arguments.
	 final Object args[] = {
	   Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),Localization.getGTPString(language,"FEATURES_ACTION_UPDATE")};
	
	
	
	 final String trustRelationId = data.getParameters().getString("featureid", null);
	 // A missing featureid returns FEATURES_KO before the company check runs.
	 if (trustRelationId == null) {
	  return new GTPException(data, "Modify Trust Realtionship ").toECS(language, FEATURES_KO);
	 } else {
	  final String company = user.getCompany_abbv_name();
	  GTPCompany gtpCompany;
	  List hasChild = new ArrayList() ;
	  try
	  {
	    // Only company type "02" may open the edit form. Any other type, or a lookup failure,
	    // returns FEATURES_IDENTIFY_KO.
	    gtpCompany= GTPSecurity.getCompany(company);
	   if ("02".equals(gtpCompany.getType())){
	    // continue that is it is a bank
	   }else{ // otherwise going to FEATURES_IDENTIFY_KO
	    return new GTPException(data, "Modify Trust Realtionship ").toECS(language, "FEATURES_IDENTIFY_KO", args);
	   }
	  }catch (Exception e)
	  {
    LOG. error("Error in Modify Trust Realtionship", e);
	    return new GTPException(data, "Modify Trust Realtionship ", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
	  }
	
	  final StringBuilder xmlResult = new StringBuilder();
	  xmlResult.append("<?xml version='1.0' encoding='UTF-8'?>");
	
	
	  try
	  {
				
	   final TrustRealtionshipFile trustRealtionShipFile = new TrustRealtionshipFile();
	
	   // Get data
	   final BulkReferencesSet refSet = new BulkReferencesSet();
	   refSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, trustRelationId));
	   // The master is loaded by its relationship id alone. No transaction id takes part on this
	   // screen.
	   trustRealtionShipFile.retrieveFileFromDB(refSet);
	
	   // The child lookup uses the user's company and the master's from/to ids, with no null
	   // guard, unlike the returned-transaction screen.
	   hasChild = TrustRealtionshipFile.hasChildTrustRelationship(user.getCompanyId(),
	     trustRealtionShipFile.getTrustRelationshipMaster().getFrom_company_id().getValue(),
	     trustRealtionShipFile.getTrustRelationshipMaster().getTo_company_id().getValue(),makerCheckerEnabled);
	   xmlResult. append(INPUT);
	   xmlResult. append(trustRealtionShipFile.toXML(language));
	   xmlResult.append(COMPANY_ABBV_NAME).append(company).append(COMPANY_ABBV_NAME_CLOSE);
	   // Same encoding as the returned screen: "N" for an empty child list and "Y" otherwise.
	   xmlResult.append("<has_child>").append(hasChild.isEmpty() ? "N":"Y").append(HAS_CHILD_CLOSED);
	   xmlResult. append(INPUT_CLOSE);
	
	  }
	  catch (NumberFormatException e)
	  {
    // A NumberFormatException is handled apart from other exceptions but gets the same generic
    // form error, with the exception text as context.
    LOG. error("Number Format Exception while modifying Trust Relationship", e);
	   return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	  }
	  catch (Exception e)
	  {
    LOG. error("Exception while modifying Trust Relationship", e);
	   return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	  }
	  // Create a new scope for the parameters
	  Map dic = new HashMap();
	  try
	  {
	   dic.put("rundata", data);
	   dic.put(NEXTSCREEN, data.getScreen());
	   // EXISTING marks the form as editing a stored record, as on the returned-transaction
	   // screen.
	   dic.put(DRAFT_MODE, EXISTING);
	   dic.put("option", option);
	   dic.put(CURRENTMODE, MODIFYMODE);
			
	   // The operation written into the form decides which action the submission reaches:
	   // UPDATE_FEATURES in maker/checker mode, SAVE_FEATURES otherwise.
	   dic.put("operation", makerCheckerEnabled ? "UPDATE_FEATURES" : SAVE_FEATURES);
	   // Menu items use the "MODIFY" context with null type and status codes, since a master has
	   // no transaction codes.
	   MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled,null,null, dic);
	
	   dic.put("token", SecurityUtils.generateSecurityToken(
	     user.getCompany_abbv_name() + user.getIdAsString(),
	     data));
	
	   CryptoUtility.populateTransactionCryptoParams(data, dic);
	   // Do the transformation using the trust relationship stylesheet
	   final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
	    new StreamSource(new StringReader(xmlResult.toString())),
	    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_RELATIONSHIP_URL), dic);
	   // As on the other modify screen, the audit context is updated after a successful transform.
	   Audit.updateContext( data, GTPSecurity.getCompany(user.getCompanyId()));
	   return new ElementContainer(new ClearElement(content));
	  }
	  catch (Exception e)
	  {
    LOG. error("Modify Trust Relationship: ", e);
	   // The XML declaration is always appended first, so the context always contains the payload.
	   final String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
	   return new GTPException(data, "Modify Trust Realtionship:" + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	  }
	 }

	}
	
	
	/**
	 * Builds the trust relationship list screen (search form, export menu, grid and add button),
	 * or exports the list as CSV or XLS when requested.
	 * 
	 * @param data
	 *            The rundata element
	 * @return the screen content
	 */
	public ElementContainer openTrustRelationShipList(RunData data) {

  // Stores the screen name in the static field, which getDisplayableList and the add button read
  // later. Because the field is static, the value last written by any request is the one used.
  SCREEN_NAME = data. getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String exportList = data.getParameters().getString(EXPORT_LIST);

		// A missing export_list is treated as empty, which leads to the normal screen path.
		if (exportList == null) {
			exportList = "";
		}

		try {
			ElementContainer ec = new ElementContainer();
			// Only the exact values "csv" and "xls" trigger an export. After either export,
			// execution continues and the normal screen content is still built and returned.
			if (exportList.equals("csv") || exportList.equals("xls")) {

				if (exportList.equals("csv")) {
					// CSV export takes the same JSON rows the grid would show and converts them to
					// a table before ExportListTable writes the file.
					JSONObject jo = getTrustRealtionshipListJSON(data, SCREEN_NAME);
					// The six names are exactly the text keys getDisplayableList writes for each
					// row, and they are passed to JSONUtils.toTable together with the JSON.
					ArrayList<String> columnsToExclude = new ArrayList<String>();
					columnsToExclude.add("FROM_BANK");
					columnsToExclude.add("TO_BANK");
					columnsToExclude.add("FROM_CUSTOMER");
					columnsToExclude.add("TO_CUSTOMER");
					columnsToExclude.add("TR_STATUS");
					columnsToExclude.add("TRUST_RELATIONSHIP");
					Table table = JSONUtils.toTable(jo, language, columnsToExclude);
					ExportListTable.exportTable(data, table, "csv");
				} 

				else if (exportList.equals("xls")) {
					// The content type and attachment name are set before the output stream is
					// obtained, so the browser saves the response as an .xls file.
					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition","attachment; filename=" + "inquiry.xls");
					OutputStream outPutStream = data.getResponse().getOutputStream();
					JSONObject jsonObject = getTrustRealtionshipListJSON(data, SCREEN_NAME);
					ArrayList<String> columnsToExclude = new ArrayList<String>();
					columnsToExclude.add("FROM_BANK");
					columnsToExclude.add("TO_BANK");
					columnsToExclude.add("FROM_CUSTOMER");
					columnsToExclude.add("TO_CUSTOMER");
					columnsToExclude.add("TR_STATUS");
					columnsToExclude.add("TRUST_RELATIONSHIP");
					// The workbook is written directly to the response stream, using the same
					// six-key list as the CSV path.
					JSONUtils.toXLS(jsonObject, language, outPutStream,columnsToExclude);
				} 
			}
			// The array has nine slots. Indexes 0, 2, 3, 4, 5 and 6 are filled here, index 1 is
			// left null, and indexes 7 onward are filled by buildSearchFormCommon in maker/checker
			// mode.
			final FormFieldRow[] searchFormRows = new FormFieldRow[9];
			
	            
			FormFieldRow frombank = new FormFieldRow("fromBank", Localization
					.getGTPString(language, "FROMBANK"));
			// Each text box is 35 characters wide and accepts at most 35 characters. The field
			// name matches the row name.
			TextBox frombankval = new TextBox("fromBank");
			frombankval.addAttribute("size", "35");
			frombankval.addAttribute(MAXLENGTH, "35");
			
			frombank.addElement(frombankval);
			searchFormRows[0] = frombank;
		      
		    FormFieldRow tobank = new FormFieldRow("toBank", Localization
					.getGTPString(language, "TOBANK"));
			TextBox tobankval = new TextBox("toBank");
			tobankval.addAttribute("size", "35");
			tobankval.addAttribute(MAXLENGTH, "35");
		    tobank.addElement(tobankval);
			searchFormRows[2] = tobank;
			
		    FormFieldRow fromcompany = new FormFieldRow("fromCompany", Localization
					.getGTPString(language, "FROMCOMPANY"));
			TextBox fromcompanyval = new TextBox("fromCompany");
			fromcompanyval.addAttribute("size", "35");
			fromcompanyval.addAttribute(MAXLENGTH, "35");
			fromcompany.addElement(fromcompanyval);
			searchFormRows[3] = fromcompany;
		    
		    FormFieldRow tocompany = new FormFieldRow("toCompany", Localization
					.getGTPString(language, "TOCOMPANY"));
			TextBox tocompanyval = new TextBox("toCompany");
			tocompanyval.addAttribute("size", "35");
			tocompanyval.addAttribute(MAXLENGTH, "35");
			tocompany.addElement(tocompanyval);
			searchFormRows[4] = tocompany;
		     
			/* Creates filtering select for the relationship direction */

			final FormFieldRow realtionship = new FormFieldRow("relation", Localization
					.getGTPString(language, "RELATION"));
			realtionship.addAttribute("size", 35);
			realtionship.addAttribute(MAXLENGTH, 35);

			// The relation select offers "*" plus U and B. These are the values getDisplayableList
			// turns into the localized unidirectional and bidirectional labels.
			final FilteringSelect directionList = new FilteringSelect("relation");
			Option defaultOpt = new Option();
			// When "*" is submitted it is a non-empty value, so retrieveAllBySearchCriteria adds
			// it as a LIKE criterion on direction.
			defaultOpt.setValue("*");
			defaultOpt.addElement("*");
			directionList.addElement(defaultOpt);
			Option opt1 = new Option();
			opt1.setValue(UNIDIRECTIONAL);
			opt1.addElement(Localization.getString(language, "UNIDIRECTIONAL_TRUST_RELATIONSHIP"));
			directionList.addElement(opt1);
			Option opt = new Option();
			opt.setValue(BIDIRECTIONAL);
			opt.addElement(Localization.getString(language, "BIDIRECTIONAL_TRUST_RELATIONSHIP"));
			directionList.addElement(opt);
			realtionship.addElement(directionList);
			searchFormRows[5] = realtionship;
			
			/* Creates filtering select for the trust relationship status */
			
			final FormFieldRow trustRelationshipStatusRow = new FormFieldRow("trstatus", Localization
					.getGTPString(language, "TR_STATUS"));
			realtionship.addAttribute("size", 35);
			realtionship.addAttribute(MAXLENGTH, 35);
			
			// The status select reuses the same "*" option object and then offers A and I, the
			// values mapped to N020_A and N020_I in the rows.
			FilteringSelect statusList = new FilteringSelect("trstatus");
			statusList.addElement(defaultOpt);
			Option statusOpt1 = new Option();
			statusOpt1.setValue(ACTIVE);
			statusOpt1.addElement(Localization.getString(language, "N020_A"));
			statusList.addElement(statusOpt1);
			Option statusOpt2 = new Option();
			statusOpt2.setValue(INACTIVE);
			statusOpt2.addElement(Localization.getString(language, "N020_I"));
			statusList.addElement(statusOpt2);
			trustRelationshipStatusRow.addElement(statusList);
			searchFormRows[6] = trustRelationshipStatusRow;

		     // In maker/checker mode, search fields for transaction operations are added from
		     // index 7. The status list is passed empty, and seven operation values are offered.
		     if (makerCheckerEnabled) {
		     List<MakerCheckerStatus> statuses = new ArrayList<MakerCheckerStatus>();
			  List<MakerCheckerStatus> operations = new ArrayList<MakerCheckerStatus>();
			  operations.add(MakerCheckerStatus.N002_AAM);
					operations.add(MakerCheckerStatus.N002_BPM);
					operations.add(MakerCheckerStatus.N002_BAM);
					operations.add(MakerCheckerStatus.N002_BAD);
					operations.add(MakerCheckerStatus.N002_BAC);
					operations.add(MakerCheckerStatus.N002_BAP);
					operations.add(MakerCheckerStatus.N002_BPC);

					// add search fields following status in searchFormRows
					MakerCheckerTools.buildSearchFormCommon(language, searchFormRows,
							7, statuses, operations);
		     }
		     
		     // A hidden export_list field with the value "screen" is placed in the status row.
		     // Since only "csv" and "xls" trigger export, a normal submit renders the screen.
		     final TextBox exportList1 = new TextBox(EXPORT_LIST);
		        exportList1.setClass("hide");
		        exportList1.setValue("screen");
		        trustRelationshipStatusRow.addElement(exportList1);
		        
		     
		     /* Add a download related div */
		        
				Div exportDiv = new Div();
				// The export controls sit in their own container, which is added right after the
				// search form.
				exportDiv.setClass("widgetContainer clear exportContainer");
				DojoDropDownButton bookmarkButton = new DojoDropDownButton();
				bookmarkButton.addElement(new Span(Localization.getGTPString(
						language, "ACTION_USER_DOWNLOAD_FILE")));
				bookmarkButton.setStyle("float:right;");

				/*
				 * Tooltip inside the button to display the links available to
				 * download the file
				 */
				Div localTooltip = new Div();
				localTooltip.addAttribute("dojoType",
						"dijit.TooltipDialog");
				localTooltip
						.setStyle("outline: none;cursor:pointer;");
				localTooltip.setClass("toolTipFromDropDown");

				final A csvlink = new A().addElement(Localization.getGTPString(
						language, "OUTPUT_FORMAT_CSV"));
				// Each link calls the client-side oblatro.exportListToFormat with the format name.
				// The href only keeps the browser from navigating.
				csvlink.setOnClick("oblatro.exportListToFormat('csv');");
				csvlink.setHref("javascript:void(0);return false;");

				final A xlslink = new A().addElement(Localization.getGTPString(
						language, "OUTPUT_FORMAT_XLS"));
				xlslink.setOnClick("oblatro.exportListToFormat('xls');");
				xlslink.setHref("javascript:void(0);return false;");

				Div toolTipContent = new Div();
				toolTipContent.addElement(csvlink).addElement(new BR())
						.addElement(xlslink);
				localTooltip.addElement(toolTipContent);
				bookmarkButton.addElement(localTooltip);
				exportDiv.addElement(bookmarkButton);
		        
	         // The search form is built by the inherited getSearchForm from the rows above under
	         // the BTREALTIONSHIP key.
	         ec.addElement(getSearchForm(searchFormRows, BANK_TRUST_RELATIONSHIP, data, false));
	         ec.addElement(exportDiv);
	        
		      // The current option is forwarded in the store URL so the AJAX request for the grid
		      // rows carries it.
		      String option= data.getParameters().getString("option","");
		      // -- Creates the JSOn store
				final DataStore trustRelationshipStore = new ItemFileReadStore(
						"trustRelationshipStore", GET_TRUST_RELATIONSHIP_DATA_URL
								+ "?ajaxoption=" + BANK_TRUST_RELATIONSHIP
								+ "&option=" + option);
				// --- Creates the grid
				final List excludeheaderColumnList = new ArrayList();
				final DataGridHeader[] headers = DataGridHeaderFactory
						.getDataGridHeaders(25, excludeheaderColumnList,
								language);

				//--- Creates the grid properties
				final Map customAttributes = new HashMap();
				customAttributes.put("caption", Localization.getString(language,
						"TABLE_CAPTION_TRUST_RELATIONSHIP"));
				customAttributes.put("noDataMessage", Localization.getString(language,
						"TABLE_NO_TRUST_RELATIONSHIP"));
				customAttributes.put("loadingMessage", Localization.getString(language,
						"TABLE_LOADING_TRUST_RELATIONSHIP"));
				// Escaping is off because getDisplayableList already escapes the text fields with
				// escapeHtml, and the ACTION column holds anchor markup that must render as links.
				customAttributes.put("escapeHTMLInData", "false");

	            // A maker/checker row has nine keys (six data keys, STATUS, MAKER_USER and
	            // ACTION), while a plain row has seven. The sort-blocking function names match
	            // those counts.
	            if (makerCheckerEnabled) {
	               customAttributes.put("canSort",
	                                    "oblatro.grid.noSortOnNinthColumn");
	            } else {
	               customAttributes.put("canSort",
	                                    "oblatro.grid.noSortOnSeventhColumn");
	            }

			// ---Creates the grid
			EnhancedDataGrid grid = new EnhancedDataGrid(
					"trustRelationshipGrid", trustRelationshipStore, headers,
					customAttributes);
			ec.addElement(grid);			
	
	       // These parameters describe the add action. They are used first for the permission
	       // check and then to build the button's link.
	       RequestParametersSet rps_addAction = new RequestParametersSet();
	          
	       rps_addAction.add(new RequestParameter("operation",
	                                              "ADD_FEATURES"));
	       rps_addAction.add(new RequestParameter("option",
                                                  "TRUST_RELATIONSHIP"));

	     // The add button appears only when the user's ACL grants the permission derived from the
	     // screen and the ADD_FEATURES parameters for the user's entities.
	     if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
	                                          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, rps_addAction),
	                                          ((GTPUser) data.getUser()).getEntities()))
	      {
	       Div buttonDiv = new Div();
	       buttonDiv.setClass("widgetContainer");
	       buttonDiv.setStyle("float:right");

	       DojoButton addButton = new DojoButton(Localization.getGTPString(
						language, "TABLE_ADD_NEW_TRUST_RELATIONSHIPS"));

	       A anchor_add = AnchorBuilder.newGETAnchor(addButton,SCREEN_NAME,rps_addAction);

	       // The button navigates by copying the GET anchor's href into an onClick handler, so the
	       // anchor itself is not added to the page.
	       addButton.addAttribute("onClick", "location.href='" + anchor_add.getAttribute("href") + "'");
	       buttonDiv.addElement(addButton);
	       ec.addElement(buttonDiv);
	      }
				
			return ec;

		} catch (GTPException gtpException) {
			// Only GTPException and IOException are caught. The IOException can come from
			// obtaining the response stream during an xls export.
			LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, gtpException);
			return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (IOException e) {
			LOG.error(ERROR_WHILE_GETTING_TRUST_RELATIONSHIP_LIST, e);
			return new GTPException(data, "Maintain Trust Relationship List", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
	}
	
	
	/**
	 * Handles revert, cancel and return of a pending transaction. The checker is stamped on the
	 * record, and the status becomes "54" for RETURN_FEATURES or "52" for every other operation.
	 */
	public ElementContainer revertTrustRelationshipMC(RunData data)
	{
	
	 final GTPUser user = (GTPUser) data.getUser();
	 final String language = user.getLanguage();
	
	 final String operation = data.getParameters().getString("operation");
	 final String trustRelaltionshipId = data.getParameters().getString("featureid", null);
	 final String tnxId = data.getParameters().getString("tnxid", null);
	 data.getParameters().getString("company", null);
	 // Exception message argument
	 Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_TRUSTRELATIONSHIP, null);
	
	 // Both ids are needed to locate the transaction. If either is missing, FEATURES_KO is
	 // returned without any database access.
	 if(trustRelaltionshipId != null && tnxId != null){
	
	  try
	  {
	   // Retrieve the data from the database, according to the key
	   // passed
	   // as parameters to the action
	
	   final TrustRelationshipTnxFile trustRelationshipFileTnx = new TrustRelationshipTnxFile();
	   final BulkReferencesSet bulkRefSet = new BulkReferencesSet();
	   bulkRefSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, trustRelaltionshipId));
	   bulkRefSet.add(new BulkReference(TNX_ID, tnxId));
	   // The transaction is loaded by the same composite key as in approve and check. A load
	   // failure falls to the outer catch.
	   trustRelationshipFileTnx.retrieveFileFromDB(bulkRefSet);
	
	   String tnxStatCode = trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().getValue();
	   String tnxTypeCode = trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code().getValue();
	   Integer makerId = trustRelationshipFileTnx.getTrustRelationshipTnx().getMaker_id().getValue();
	   Integer checkerId = trustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_id().getValue();
	
	   // The state check runs first. The operation must be valid for the transaction's current
	   // status and type.
	   if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
	   {
	    MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
	    return new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));
	   }
	
	   // Check that Maker of the transaction is not same as checker
	   try
	   {
	    // The acting user must not be the maker, following MakerCheckerTools' rule for this
	    // operation.
	    if(MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
	    {
	     MakerCheckerTools.LogException(this.getClass(), MAKER_CHECKER_SAME_KO, user, operation);
	     return new ElementContainer(new ClearElement(Localization.getGTPString(language, MAKER_CHECKER_SAME_KO)));
	    }
	   }
	   catch (Exception e)
	   {
    LOG. error("Exception in Revert Trust Relationship", e);
	    return new GTPException(data, UNABLE_TO_RETRIEVE_USER_ACL, e).toECS(language, FEATURES_KO);
	   }

	   // check whether Maker or checker is having same company id
	   try{
	    // The request is refused unless maker and checker share a company.
	    if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
	    {
	     MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
	     return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
	    }
	   }
	   catch (GTPException e)
	   {
    LOG. error(MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN, e);
	    return new GTPException(data, MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN).toECS(language, FEATURES_KO);
	   }
	
	 // Perform the revert/Cancel operation
	   trustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_id().setValue(new Integer(user.getId()));
	   // The checker id and time are set for every operation handled here, so the record shows who
	   // closed it and when.
	   final Timestamp checkerDTTMTmp = new Timestamp(System.currentTimeMillis());
	   trustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_dttm().setValue(checkerDTTMTmp);
	   // For a return, only the return comments are taken from the posted transactiondata XML. The
	   // rest of the parsed transaction is ignored, and the stored fields are kept.
	   if("RETURN_FEATURES".equals(operation))
	   {
	    trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().setValue("54");
	    final String xmlDocument = data.getParameters().getString("transactiondata", null);
	    final TrustRelationshipTnxFile modifiedMasterFileTnx = new TrustRelationshipTnxFile(xmlDocument, language);
	    trustRelationshipFileTnx.getTrustRelationshipTnx().getReturn_comments()
      .setValue(modifiedMasterFileTnx.getTrustRelationshipTnx().getReturn_comments().getValue());
	   }
	   else
	   {
	    // Every other operation that passed isValidOperation, such as a revert or cancel, sets
	    // status "52".
	    trustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().setValue("52");
	   }
	   // The updated transaction is saved in place. No new transaction id is generated here.
	   trustRelationshipFileTnx.save();
	   Audit.updateContext( data, GTPSecurity.getCompany(user.getCompanyId()));
	  }
	  catch (Exception e)
	  {
    // Parse, save and audit failures are all reported with FEATURES_ACTION_KO and the
    // maker/checker arguments.
    LOG. error(ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_TRUST_RELATIONSHIP, e);
	   return new GTPException(data, ERROR_WHILE_REVERTING_OR_CANCELING_OR_RETURNING_TRUST_RELATIONSHIP, e).toECS(language, "FEATURES_ACTION_KO", args);
	  }
     return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
	 }
	 else{
	  MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
	  return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
	 }
	}
	
	/**
	 * Saves a new trust relationship from the posted form XML. With maker/checker it writes a
	 * pending type "01" transaction; otherwise it writes the master directly. Both paths first run
	 * duplicate and bidirectional checks.
	 */
	public ElementContainer saveNewTrustRelationship(RunData data){
	 
  final GTPUser user = (GTPUser) data. getUser();
  final String language = user. getLanguage();
  // The operation defaults to null. In maker/checker mode the later operation.equals call would
  // then throw, and the catch returns FEATURES_ACTION_KO after a rollback attempt.
  final String operation = data. getParameters().getString("operation",null);
	
	 Object args[] = {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
	
	
	 final String xmlString = data.getParameters().getString("transactiondata", null);
	
	 // A missing or empty transactiondata parameter is refused before any parsing or database
	 // work.
	 if (StringUtils.isEmpty(xmlString)) return new GTPException(data, "Missing input data :Trust Relationship Id ").toECS(language, "FEATURES_IDENTIFY_KO", args);
	
	 // Process repeating sequence, marshall data into XML file or
	 // transaction respectively
	
	 try{
	  // The action is a MC saveNew
	  if (makerCheckerEnabled)
	  {
	   
			   
	   // The posted XML is parsed directly into a transaction file. Parse errors reach the catch,
	   // which returns FEATURES_ACTION_KO.
	   final TrustRelationshipTnxFile newTrustRealtionshipFileTnx = new TrustRelationshipTnxFile(xmlString, language);
	   final TrustRealtionshipTnx newTrustRelationshipTnx = newTrustRealtionshipFileTnx.getTrustRelationshipTnx();
	   // default values
	   newTrustRelationshipTnx.defaultValue(data);
	   
	   // For a bidirectional relationship, the save is blocked when the bidirectional lookup finds
	   // ids that do not include this record's own id. Example: the lookup returns [17] and the
	   // own id is null, so the save is refused; if the own id were 17, it would pass.
	   if(BIDIRECTIONAL.equals(newTrustRelationshipTnx.getDirection().getValue()))
	    {
	    if(null!=newTrustRelationshipTnx.getFrom_company_id().getValue()
	      && null!=newTrustRelationshipTnx.getTo_company_id().getValue()){
	     
	     if(null!=newTrustRelationshipTnx.getFrom_company_id().getValue()
	       && null!=newTrustRelationshipTnx.getTo_company_id().getValue())
	     {
	      // The lookup uses the user's company as owner, while the non-maker/checker branch passes
	      // the record's own company_id.
	      List trIds = TrustRealtionshipFile.validateDuplicateTrustRelationshipBidirectional(
	       user.getCompanyId(), newTrustRelationshipTnx.getFrom_company_id().getValue(),    
	       newTrustRelationshipTnx.getTo_company_id().getValue(),makerCheckerEnabled);

    if(!trIds.isEmpty() && !trIds.contains(newTrustRelationshipTnx.getTrust_relationship_id().getValue())){
	       return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
	      }
	
	     }
	    }
	    }
	   
	   // Duplicate check
	   if(null!=newTrustRelationshipTnx.getFrom_company_id().getValue()
	    && null!=newTrustRelationshipTnx.getTo_company_id().getValue())
	   {
	    // The general duplicate check applies the same rule to every direction. Any match other
	    // than the record's own id yields ERROR_TRUSTRELATION_VALIDATION.
	    List trustRelIds = TrustRealtionshipFile.validateDuplicateTrustRelationship(
	     user.getCompanyId(), newTrustRelationshipTnx.getFrom_company_id().getValue(),    
	     newTrustRelationshipTnx.getTo_company_id().getValue(),makerCheckerEnabled); 

    if(!trustRelIds.isEmpty() && !trustRelIds.contains(newTrustRelationshipTnx.getTrust_relationship_id().getValue())){
	     return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
	    }
	
	   } 
	
	   newTrustRelationshipTnx.getMaker_id().setValue(new Integer(user.getId()));
	   // Type "01" is the code approveTrustRelationshipMC recognises for saving a new master.
	   newTrustRelationshipTnx.getTnx_type_code().setValue( "01");
	
	   if(operation.equals("DRAFT_FEATURES")){
	    newTrustRelationshipTnx.getTnx_stat_code().setValue("01"); // Draft Mode
	   }else{
	    newTrustRelationshipTnx.getTnx_stat_code().setValue("02"); // Submit Mode
	   }
	
	   // Each save creates a new transaction with a fresh id, stamped with the maker and the
	   // current time.
	   newTrustRelationshipTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
	   final Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
	   newTrustRelationshipTnx.getMaker_dttm().setValue(currentTimestamp);
	   // The maintenance date and user are set on the transaction too, so they carry through to
	   // the master when it is approved.
	   newTrustRelationshipTnx.getLast_maintenance_date().setValue(currentTimestamp);
	   newTrustRelationshipTnx.getLast_maintenance_user().setValue(new Integer(user.getId()));
	   // Only the single save runs inside the database transaction. All validation happened before
	   // it began.
	   PoolBrokerService.beginTransaction();
	   newTrustRealtionshipFileTnx.save();
	   PoolBrokerService.commitTransaction();
	  }else{ // means new trust relationship
	   // Without maker/checker the XML is parsed into a master file, and the record is saved as
	   // the live relationship.
	   final TrustRealtionshipFile newTrustRealtionshipFile = new TrustRealtionshipFile(xmlString,language);
	 
	   final TrustRealtionshipMaster newTrustRealtionship = newTrustRealtionshipFile.getTrustRelationshipMaster();
	 
	   //default values
	   newTrustRealtionship.defaultValue(data);
	
	   // The bidirectional check here uses the master's own company_id, filled by defaultValue, as
	   // owner.
	   if(BIDIRECTIONAL.equals(newTrustRealtionship.getDirection().getValue()))
    {
    if(null!=newTrustRealtionship.getFrom_company_id().getValue()
      && null!=newTrustRealtionship.getTo_company_id().getValue()){
    
     List trIds = TrustRealtionshipFile.validateDuplicateTrustRelationshipBidirectional(
      newTrustRealtionship.getCompany_id().getValue(), newTrustRealtionship.getFrom_company_id().getValue(),    
      newTrustRealtionship.getTo_company_id().getValue(),makerCheckerEnabled);

    if(!trIds.isEmpty() && !trIds.contains(newTrustRealtionship.getTrust_relationship_id().getValue())){
      return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
     }
    }
    }
	   
	  
	   final Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
	   newTrustRealtionship.getLast_maintenance_date().setValue(currentTimestamp);
	   newTrustRealtionship.getLast_maintenance_user().setValue(new Integer(user.getId()));
	
	   // Duplicate check
	   if(null!=newTrustRealtionship.getFrom_company_id().getValue()
	    && null!=newTrustRealtionship.getTo_company_id().getValue())
	   {
	    // The general duplicate check uses the user's company id as owner, even though the
	    // bidirectional check above used the record's company_id.
	    List trustRelIds = TrustRealtionshipFile.validateDuplicateTrustRelationship(
	     user.getCompanyId(), newTrustRealtionship.getFrom_company_id().getValue(),    
	     newTrustRealtionship.getTo_company_id().getValue(),makerCheckerEnabled); 

    if(!trustRelIds.isEmpty() && !trustRelIds.contains(newTrustRealtionship.getTrust_relationship_id().getValue())){
	     return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
	    }	
	   }
	
	   PoolBrokerService.beginTransaction();
	   //perform add
	   newTrustRealtionshipFile.save();
	   PoolBrokerService.commitTransaction();
	   // The audit context is updated only on the non-maker/checker path, after the commit.
	   Audit.updateContext( data, GTPSecurity.getCompany(user.getCompanyId()));
	  }
	  // The success text depends on the operation and mode. Example: a maker/checker draft save
	  // and a direct save produce different keys.
	  String successMessage = MakerCheckerTools . getSuccessMessage(operation, makerCheckerEnabled);
	  return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
	 }catch (Exception e)
	 {
	  try {
	   // Rollback is attempted whatever failed, including parse or validation errors thrown before
	   // a transaction began. A rollback failure is only logged.
	   PoolBrokerService.rollbackTransaction();
	  } catch (Exception ee) {
   LOG. error("Error in RollBack while saving Trust Relationship", ee);
	   new GTPException(data, ee.toString());
	  }
	  return new GTPException(data, "Error while saving trust realationship", e).toECS(language, "FEATURES_ACTION_KO", args);
	 }

	}
	
	/**
	 * Resubmits an edited version of an existing transaction. A new transaction is written with
	 * the old type code, and the old transaction is closed with status "56" or "55", both inside
	 * one database transaction.
	 */
	public ElementContainer saveReturnedTrustRelationshipMC(RunData data){
	
  final GTPUser user = (GTPUser) data. getUser();
  final String language = user. getLanguage();
  final String operation = data. getParameters().getString("operation", null);
	 final String tnxId = data.getParameters().getString("tnxid", null);
	 // Build argument for localization
	 Object args[] = {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
	 // Only the form XML and featureid are checked for presence. tnxid goes into the lookup as
	 // given, so a missing one results in a not-found or error reply.
	 final String trust_relationship_id=data.getParameters().getString("featureid", null);
	 // These are filled from the edited record and reused by the bidirectional, duplicate and
	 // child checks.
	 String direction = null;
	 Integer compId = null;
	 Integer fromCompId = null;
	 Integer toCompId = null;
		
	
	 final ParameterParser parameters = data.getParameters();
	
	 final String xmlString = parameters.getString("transactiondata", null);
	 if(xmlString != null && trust_relationship_id != null){
	 
	  try
	  {
	  
	   // Getting the previous transaction
	 
	   final TrustRelationshipTnxFile existingTrustRelationshipFileTnx = new TrustRelationshipTnxFile();
	   final BulkReferencesSet referenceSet = new BulkReferencesSet();
	   referenceSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, trust_relationship_id));
	   referenceSet.add(new BulkReference(TNX_ID, tnxId));
	   // The previous transaction is loaded by relationship id and tnx id. A record whose
	   // relationship id is null counts as not found.
	   existingTrustRelationshipFileTnx.retrieveFileFromDB(referenceSet);
	   final TrustRealtionshipTnx existingTrustRelationshipTnx = existingTrustRelationshipFileTnx.getTrustRelationshipTnx();
	   // Check that the transaction was found
	   if(existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getTrust_relationship_id().getValue() != null ){
	    String tnxStatCode = existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().getValue();
	   
	    String tnxTypeCode = existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code().getValue();
	    java.sql.Timestamp makerDTTM = existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getMaker_dttm().getValue();
	    java.sql.Timestamp checkerDTTM = existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_dttm().getValue();
	    Integer makerId =existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getMaker_id().getValue();
	
	 	 	 	  
	    // The operation must be valid for the previous transaction's status and type before any
	    // further checks run.
	    if(!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)){
      MakerCheckerTools. LogException(this. getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
	     return new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));
	    }
	   
	
				
	    // Check that nothing was changed
	    try
	    {
	     // The stored maker and checker timestamps are compared with the request to detect an edit
	     // made after the form was opened.
	     if(MakerCheckerTools.isAlreadyModified(data, makerDTTM, checkerDTTM))
	     {
       MakerCheckerTools. LogException(this. getClass(), ERROR_ACTION_CONCURRENT_MODIFICATION, user, operation);
	      return new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_CONCURRENT_MODIFICATION)));
	     }
	    }
	    catch (GTPException e)
	    {
    LOG. error(SAVE_RETURNED_TRUST_RELATIONSHIP, e);
	     return new GTPException(data, SAVE_RETURNED_TRUST_RELATIONSHIP, e).toECS(language, FEATURES_KO);
	    }
	    // check whether Maker is locked by same company id
	    try{
	     // The save is refused unless the feature is locked by the user's own company, judged from
	     // the previous maker id.
	     if(!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user))
	     {
	      MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
	      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
	     }  
	    }
	    catch (GTPException e)
	    {
     LOG. error("Error in saving returned Trust Relationship", e);
     return new GTPException(data, MAKER_CHECKER_APPROVE_MAKER_OR_CHECKER_UNKNOWN).toECS(language, FEATURES_KO);
	    }
					    
		  
					
	    // The posted XML is parsed as a master file and converted to a transaction file, so the
	    // new transaction carries the edited values.
	    final TrustRealtionshipFile trustRelationshipFile = new TrustRealtionshipFile(xmlString,language);
	    
	    TrustRelationshipTnxFile modifiedTrustRelationshipFileTnx = new TrustRelationshipTnxFile();
	    modifiedTrustRelationshipFileTnx = trustRelationshipFile.retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster();
	    TrustRealtionshipTnx modifiedTrustRelationshipTnx = modifiedTrustRelationshipFileTnx.getTrustRelationshipTnx();
	    direction = modifiedTrustRelationshipTnx.getDirection().getValue();
	    // The owner company for all the checks below is the user's company, not the company stored
	    // on the previous transaction.
	    compId = user.getCompanyId();
	    fromCompId = modifiedTrustRelationshipTnx.getFrom_company_id().getValue();
	    toCompId = modifiedTrustRelationshipTnx.getTo_company_id().getValue();
	    if(BIDIRECTIONAL.equals(modifiedTrustRelationshipTnx.getDirection().getValue()))
	    {
	    if(null!=modifiedTrustRelationshipTnx.getFrom_company_id().getValue()
	    && null!=modifiedTrustRelationshipTnx.getTo_company_id().getValue()){
	    if(null!=fromCompId
	        && null!=toCompId){
	     
	     List trIds = TrustRealtionshipFile.validateDuplicateTrustRelationshipBidirectional(
	       compId, fromCompId, toCompId,makerCheckerEnabled);
	      
	     // Duplicate ids are collapsed before counting. Example: [17,17] gives one distinct id and
	     // passes, while [17,23] gives two and is refused.
	     if(!trIds.isEmpty() && new HashSet(trIds).size()>1){
	      return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
	     }

			}
    }
	    }
	    
	    // Duplicate check
	    
	    if(null!=fromCompId
	     && null!=toCompId)
	    {
	     List trustRelIds = TrustRealtionshipFile.validateDuplicateTrustRelationship(
	      user.getCompanyId(), modifiedTrustRelationshipTnx.getFrom_company_id().getValue(),    
	      modifiedTrustRelationshipTnx.getTo_company_id().getValue() ,makerCheckerEnabled); 
	     
	     // Any match other than the record's own relationship id yields
	     // ERROR_TRUSTRELATION_VALIDATION.
	     if(!trustRelIds.isEmpty() && !trustRelIds.contains(modifiedTrustRelationshipTnx.getTrust_relationship_id().getValue())){
	      return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
	     }
	
	    }
	    // A unidirectional save is refused when the child lookup result contains the string "B",
	    // the bidirectional code.
	    if("U".equals(direction)){
	     if(fromCompId!=null && toCompId!=null){
	      List hasChild = TrustRealtionshipFile.hasChildTrustRelationship(compId,
	          fromCompId,
	          toCompId,makerCheckerEnabled);
	    
	      if(!hasChild.isEmpty() && hasChild.contains("B")){
	       return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_CHILD_HAS_BIDIRECTIONAL_RELATIONSHIP")));
	      }
	     }
	    }
	    
	    // Insert a new transaction in database
					   
	    modifiedTrustRelationshipFileTnx.getTrustRelationshipTnx().getMaker_id().setValue(new Integer(user.getId()));
	    // A fresh transaction id is generated, so the edit becomes a new transaction row instead
	    // of overwriting the previous one.
	    modifiedTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
	    // The type code is copied from the previous transaction. Example: an edited add stays type
	    // "01", and an edited modify stays "02", so approval later applies the matching master
	    // change.
	    modifiedTrustRelationshipFileTnx.getTrustRelationshipTnx().setTnx_type_code(
	      existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_type_code());
	  
	    if(operation.equals("DRAFT_FEATURES")){
	     modifiedTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().setValue("01"); // DRAFT MODE
	    }else{
	     modifiedTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().setValue("02"); // Submit Mode
	    }
	    final Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
	    modifiedTrustRelationshipFileTnx.getTrustRelationshipTnx().getMaker_dttm().setValue(currentTimestamp);
	    // The relationship id comes from featureid. A non-numeric value throws here, after
	    // validation, and the catch rolls back.
	    modifiedTrustRelationshipFileTnx.getTrustRelationshipTnx().getTrust_relationship_id().setValue(new Integer(trust_relationship_id));
	    // Carry over maintenance data, company and return comments from the previous transaction
	    modifiedTrustRelationshipTnx.getLast_maintenance_date().setValue(currentTimestamp);
	    modifiedTrustRelationshipTnx.getLast_maintenance_user().setValue(new Integer(user.getId()));
	    // The owning company and the return comments are carried over from the previous
	    // transaction, since the form XML is not used for them.
	    modifiedTrustRelationshipTnx.getCompany_id().setValue(existingTrustRelationshipTnx.getCompany_id().getValue());
	    modifiedTrustRelationshipTnx.getReturn_comments().setValue(existingTrustRelationshipTnx.getReturn_comments().getValue());
	    // The new transaction and the update of the previous one share a single database
	    // transaction and commit together.
	    PoolBrokerService.beginTransaction();
	    modifiedTrustRelationshipFileTnx.save();
	
	    // Update the checker id and transaction status in the previous transaction
					
	    existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_id().setValue(new Integer(user.getId()));
	    existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getChecker_dttm().setValue(currentTimestamp);
	    // The closing status depends on the previous status. Example: a draft "01" or a submitted
	    // "02" becomes "56", while a returned "54" becomes "55".
	    if("02".equals(existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().getValue())
	      || "01".equals(existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().getValue())){
			      existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().setValue("56");
	    }else{
			      existingTrustRelationshipFileTnx.getTrustRelationshipTnx().getTnx_stat_code().setValue("55");
	    }
	   
	    existingTrustRelationshipFileTnx.save();
	    PoolBrokerService.commitTransaction();
	    // Only after the commit are the audit context and the success message produced.
	    Audit.updateContext( data, GTPSecurity.getCompany(user.getCompanyId()));
	    String successMessage = MakerCheckerTools . getSuccessMessage(operation, makerCheckerEnabled);
	    return new ElementContainer(new ClearElement(
	      MessageFormat.format(Localization.getGTPString(
	         language, successMessage), args)));
	   }else{
	    MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);
	    return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
	   }
	  }
	  catch (Exception e)
	  {
	   try {
	    // Every failure attempts a rollback, then logs and returns FEATURES_ACTION_KO with the
	    // save arguments.
	    PoolBrokerService.rollbackTransaction();
	   } catch (Exception ee) {
     LOG. error("Error in RollBack while saving returned Trust Relationship", ee);
	    new GTPException(data, ee.toString());
	   }
	   LOG. error(SAVE_RETURNED_TRUST_RELATIONSHIP, e);
	   return new GTPException(data, SAVE_RETURNED_TRUST_RELATIONSHIP, e).toECS(language, "FEATURES_ACTION_KO", args);
	  }
	 }else{
	  return new GTPException(data, "Missing input data : master_payee_id.").toECS(language, "FEATURES_IDENTIFY_KO", args);
	 }
	}
	
	
	/**
	 * Saves edits to an existing trust relationship. With maker/checker it writes a pending type
	 * "02" transaction, which approval later applies by deleting and re-saving the master;
	 * otherwise it overwrites the master directly.
	 */
	public ElementContainer saveTrustRelationship(RunData data){
	 final GTPUser user = (GTPUser) data. getUser();
  final String language = user. getLanguage();
  final String operation = data. getParameters().getString("operation", null);
	 // Build argument for localization
	 Object args[] = {Localization.getGTPString(language, FEATURES_TRUSTRELATIONSHIP),Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
	
	 final ParameterParser parameters = data.getParameters();
	 // featureid and transactiondata are both required. If either is missing, FEATURES_IDENTIFY_KO
	 // is returned before any database work.
	 final String trustRelationshipId = parameters.getString("featureid", null);
	 parameters.getString("option", null);
	 final String xmlString = parameters.getString("transactiondata", null);
	 String direction = null;
	 Integer compId = null;
	 Integer fromCompId = null;
	 Integer toCompId = null;
		
	 if(xmlString != null && trustRelationshipId != null){
	
	  try
	  {
	   if (makerCheckerEnabled)
	   {
	    // The existing master is loaded by id before the posted XML is parsed. A load failure
	    // aborts the save through the catch.
	    final TrustRealtionshipFile trustRelationshipFile = new TrustRealtionshipFile();
	    final BulkReferencesSet refSet = new BulkReferencesSet();
	    refSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, trustRelationshipId));
	    trustRelationshipFile.retrieveFileFromDB(refSet);
	
	    // The edited form XML is parsed straight into a transaction file, and defaultValue then
	    // fills its default fields.
	    final TrustRelationshipTnxFile newTrustRelationShipFileTnx =
	     new TrustRelationshipTnxFile(xmlString,language);
	    final TrustRealtionshipTnx newTrTnx = newTrustRelationShipFileTnx.getTrustRelationshipTnx();
	    // default values
	    newTrTnx.defaultValue(data);
	
	    direction = newTrTnx.getDirection().getValue();
	    // compId here is the company id from the posted transaction. In the direct branch it is
	    // taken from the stored master.
	    compId = newTrTnx.getCompany_id().getValue();
	    fromCompId = newTrTnx.getFrom_company_id().getValue();
	    toCompId = newTrTnx.getTo_company_id().getValue();
	    
	    if(BIDIRECTIONAL.equals(direction)){
	     if(fromCompId!=null && toCompId!=null){
	     
	     List trIds = TrustRealtionshipFile.validateDuplicateTrustRelationshipBidirectional(
	       user.getCompanyId(), fromCompId, toCompId,makerCheckerEnabled);
	      
	     // Here the raw list size is counted without removing duplicates. Example: [17] passes,
	     // while [17,17] or [17,23] is refused. saveReturnedTrustRelationshipMC counts distinct
	     // ids instead.
	     if(!trIds.isEmpty() && trIds.size()>1){
       return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
	     }

		}
	 }
	  
	  // Duplicate check
	    if(null!=fromCompId
	     && null!=toCompId)
	    {
	     List trustRelIds = TrustRealtionshipFile.validateDuplicateTrustRelationship(
	      user.getCompanyId(), fromCompId,    
	      toCompId ,makerCheckerEnabled); 
	     // The duplicate rule matches the other save methods: any match other than the record's
	     // own id is refused.
	     if(!trustRelIds.isEmpty() && !trustRelIds.contains(newTrTnx.getTrust_relationship_id().getValue())){
       return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
	     }
	
	    }    
	    // The child check also requires compId, although the lookup itself uses the user's company
	    // id.
	    if("U".equals(direction)){
       if(fromCompId!=null && toCompId!=null && compId!=null)
			{
	      List hasChild = TrustRealtionshipFile.hasChildTrustRelationship(user.getCompanyId(),
	         fromCompId,
	         toCompId
     ,makerCheckerEnabled);
	     // A unidirectional edit is refused when the child lookup result contains "B".
	     if(!hasChild.isEmpty() && hasChild.contains("B")){
	    	   return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_CHILD_HAS_BIDIRECTIONAL_RELATIONSHIP")));
	      }
	     }
	    }
	    newTrTnx.getMaker_id().setValue(new Integer(user.getId()));
	    newTrTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
	    if(operation.equals("DRAFT_FEATURES")){
	     newTrTnx.getTnx_stat_code().setValue("01"); // Draft Mode
	    }else{
	     newTrTnx.getTnx_stat_code().setValue("02"); // Submit Mode
	    }
	
	    final Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
	    // Type "02" tells approveTrustRelationshipMC to delete and then re-save the master with
	    // these values.
	    newTrTnx.getTnx_type_code().setValue( "02");//new Modification Transaction
	    newTrTnx.getMaker_dttm().setValue(currentTimestamp);
	    newTrTnx.getLast_maintenance_date().setValue(currentTimestamp);
	    newTrTnx.getLast_maintenance_user().setValue(new Integer(user.getId()));
	    // Only the save of the new transaction runs inside the database transaction. The master
	    // stays unchanged until approval.
	    PoolBrokerService.beginTransaction();
	    newTrustRelationShipFileTnx.save();
	    PoolBrokerService.commitTransaction();
	
	   }
	
	   // No MC Mode
	   else
	   {
	
	    // Produce a TrustRealtionshipFile object corresponding to
	    // the existing db record
	    final TrustRealtionshipFile existingTrustRelationshipFile = new TrustRealtionshipFile();
	    final BulkReferencesSet refSet = new BulkReferencesSet();
	    refSet.add(new BulkReference(TRUST_RELATIONSHIP_ID, trustRelationshipId));
	    // The stored master supplies the company id that the posted data is not allowed to set.
	    existingTrustRelationshipFile.retrieveFileFromDB(refSet);
	    final TrustRealtionshipMaster existingTrustRelationship = existingTrustRelationshipFile.getTrustRelationshipMaster();
	
	    // Produce a TrustRealtionshipFile object corresponding to
	    // the screen data
	    final TrustRealtionshipFile newTrustRelationshipFile = new TrustRealtionshipFile(xmlString,language);
	    final TrustRealtionshipMaster newTrustRElationship = newTrustRelationshipFile.getTrustRelationshipMaster();
	    final Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
	    // Update fields which are managed internally
	    newTrustRElationship.getLast_maintenance_date().setValue(currentTimestamp);
	    newTrustRElationship.getLast_maintenance_user().setValue(new Integer(user.getId()));
	    // Fetch data from existing trust Relationship and feed
	    // internal fields with old data
	    newTrustRElationship.getCompany_id().setValue(existingTrustRelationship.getCompany_id().getValue());
	
	    direction = newTrustRElationship.getDirection().getValue();
	    compId = newTrustRElationship.getCompany_id().getValue();
	    fromCompId = newTrustRElationship.getFrom_company_id().getValue();
	    toCompId = newTrustRElationship.getTo_company_id().getValue();
	    if(BIDIRECTIONAL.equals(direction)){
	     if(fromCompId!=null && toCompId!=null){
	     
	     // Without maker/checker, the bidirectional check uses the stored company id as owner and
	     // refuses when more than one id is found.
	     List trIds = TrustRealtionshipFile.validateDuplicateTrustRelationshipBidirectional(
	       compId, fromCompId, toCompId,makerCheckerEnabled);
	      
	     if(!trIds.isEmpty() && trIds.size()>1){
	      return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
	     }

		}
	 }
	    
	    // Duplicate check
	    if(null!=fromCompId
	     && null!=toCompId)
	    {
	     // The duplicate check uses the user's company id as owner and accepts only a match on the
	     // record's own id.
	     List trustRelIds = TrustRealtionshipFile.validateDuplicateTrustRelationship(
	      user.getCompanyId(), fromCompId,    
	      toCompId,makerCheckerEnabled); 
	     
	     if(!trustRelIds.isEmpty() && !trustRelIds.contains(newTrustRElationship.getTrust_relationship_id().getValue())){
	      return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_TRUSTRELATION_VALIDATION")));
	     }   	
	
	    } 
	    // As in the maker/checker branch, a unidirectional edit is refused if any child entry is
	    // "B".
	    if("U".equals(direction)){
	     if(fromCompId!=null && toCompId!=null){
	      List hasChild = TrustRealtionshipFile.hasChildTrustRelationship(user.getCompanyId(),
	        fromCompId,
	        toCompId,makerCheckerEnabled);
	      
	      if(!hasChild.isEmpty() && hasChild.contains("B")){
	       return new ElementContainer (new ClearElement(Localization.getGTPString(language, "ERROR_CHILD_HAS_BIDIRECTIONAL_RELATIONSHIP")));
	      }
	     }
	    }
	
	    PoolBrokerService.beginTransaction();
	    // Store user modified data in database
	    newTrustRelationshipFile.save();
	    PoolBrokerService.commitTransaction();
	    // The audit context is updated after the commit, in the direct branch only.
	    Audit.updateContext( data, GTPSecurity.getCompany(user.getCompanyId()));
	   }
	
	   // The message key comes from the operation and mode. Example: a maker/checker submission
	   // and a direct update report different texts.
	   String successMessage = MakerCheckerTools . getSuccessMessage(operation, makerCheckerEnabled);
	   
	   return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
	  }
	
	  catch (Exception e)
	  {
	   try {
	    // A rollback is attempted for any failure. A failed rollback is logged, and the user
	    // receives FEATURES_ACTION_KO either way.
	    PoolBrokerService.rollbackTransaction();
	   } catch (Exception ee) {
     LOG. error("Error in RollBack while saving Trust Relationship", ee);
	    new GTPException(data, ee.toString());
	   }
	   LOG. error(ERROR_WHILE_SAVING_TRUST_RELATIONSHIP, e);
	   return new GTPException(data, ERROR_WHILE_SAVING_TRUST_RELATIONSHIP, e).toECS(language, "FEATURES_ACTION_KO", args);
	  }
	 }else{
	  // Reached when featureid or transactiondata is missing.
	  return new GTPException(data, "Missing input data : trustRelationshipId.").toECS(language, "FEATURES_IDENTIFY_KO", args);
	 }
	}
	
	

	/**
	 * Iterates over a list of trust relationship objects (masters or transactions) and
	 * transforms pieces of each of them into JSON elements
	 * 
	 * @param data
	 *            The rundata element
	 * @param trustRealtionshipListList
	 *            a list of trust relationship objects
	 * @return a JSONArray containing JSONObject.
	 * @throws Exception
	 * @throws JSONException
	 */
	
	private JSONArray getDisplayableList(RunData data,
			  String companyAbbvName, List trustRealtionshipListList, String option) throws JSONException, Exception {
		// Labels and status texts are localized in the requesting user's language.
		final String language = ((GTPUser) data.getUser()).getLanguage();
		JSONArray result = new JSONArray();
		// Each element may be a master or a transaction. An element of any other type leaves every
		// field null, and its row still gets plain anchors built with an empty id.
		for (Object trustRealtionshipObj: trustRealtionshipListList) {
			StringBuilder statusCol = new StringBuilder();
			java.lang.Integer trustRelationShipId = null;
			java.lang.String fromBank = null;
			java.lang.String toBank = null;
			java.lang.String fromCompany = null;
			java.lang.String toCompany = null;
			java.lang.String status = null;
			java.lang.String direction = null;
			String makerUserNameColumn = "";
		    String statusColumn = "";
		    TrustRealtionshipMaster trObj = null;
		    TrustRealtionshipTnx trTnxObj = null;
			JSONObject trustRelationshipJson = new JSONObject();

			// Masters and transactions expose the same getters, so both branches fill the same
			// seven locals.
			if(trustRealtionshipObj instanceof TrustRealtionshipMaster){
			 trObj = (TrustRealtionshipMaster) trustRealtionshipObj;
			 trustRelationShipId = trObj.getTrust_relationship_id().getValue();
			fromBank = trObj.getFrom_bank().getValue();
			toBank = trObj.getTo_bank().getValue();
			fromCompany = trObj.getFrom_company().getValue();
			toCompany = trObj.getTo_company().getValue();
			status = trObj.getStatus().getValue();
			direction = trObj.getDirection().getValue();
			}else if(trustRealtionshipObj instanceof TrustRealtionshipTnx){
			trTnxObj = (TrustRealtionshipTnx) trustRealtionshipObj;
			trustRelationShipId = trTnxObj.getTrust_relationship_id().getValue();
			fromBank = trTnxObj.getFrom_bank().getValue();
			toBank = trTnxObj.getTo_bank().getValue();
			fromCompany = trTnxObj.getFrom_company().getValue();
			toCompany = trTnxObj.getTo_company().getValue();
			status = trTnxObj.getStatus().getValue();
			direction = trTnxObj.getDirection().getValue();
			}
			
			if(ACTIVE.equals(status)){
     status = Localization.getString(language, "N020_A");
    }else if(INACTIVE.equals(status)){
     status = Localization.getString(language, "N020_I");
    }
			
			// The direction codes U and B become localized labels. Other values pass through
			// unchanged.
			if(UNIDIRECTIONAL.equals(direction)){
     direction = Localization.getString(language, "UNIDIRECTIONAL_TRUST_RELATIONSHIP");
    }else if(BIDIRECTIONAL.equals(direction)){
				direction =Localization.getString(language, "BIDIRECTIONAL_TRUST_RELATIONSHIP");
    }
			
			// Transaction rows whose status is not "04" get the maker/checker columns and anchors.
			// Masters and transactions in status "04" get the plain modify, delete and display
			// anchors.
			if ((trTnxObj != null && !"04".equals(trTnxObj.getTnx_stat_code()
					.getStringValue()))) {
				Integer makerid = trTnxObj.getMaker_id().getValue();
				// A missing checker id becomes 0 for the anchor rules below. The company check
				// just after still receives the raw, possibly null value.
				Integer checkerid = trTnxObj.getChecker_id().getValue() == null ? 0
						: trTnxObj.getChecker_id().getValue();

				String transactionStatcode = trTnxObj.getTnx_stat_code()
						.getValue();
				String tnxstatuscode = trTnxObj.getTnx_type_code().getValue();

				final String tnxId = trTnxObj.getTnx_id().getValue();

				// For the same company, the maker's name and the transaction status text are
				// shown. Otherwise the STATUS column shows MakerCheckerTools' locked message for
				// "03", and the maker name stays empty.
				if (MakerCheckerTools.isMakerCheckerCompanySame(data,
						"COMPANY_SAME_OPERATION", makerid, trTnxObj
								.getChecker_id().getValue())) {
					makerUserNameColumn = trTnxObj.getMakerUserName() == null ? ""
							: trTnxObj.getMakerUserName();
					statusColumn = MakerCheckerTools.getTransactionStatus(
							tnxstatuscode, transactionStatcode, language);
				} else {
					statusColumn = MakerCheckerTools
							.getLockedStatusMessage(data, "03");
				}
				// The anchors are added only when maker/checker is on and the row has a
				// relationship id. Each anchor is appended only when its operation is valid for
				// the row's status and type.
				if(makerCheckerEnabled ){
     if(trustRelationShipId!=null){

      A dummy = MakerCheckerTools.buildAnchor(data,
        SCREEN_NAME, "MODIFY_DRAFT_FEATURES", option,
        trustRelationShipId.toString(), companyAbbvName, tnxId, null, "EDIT",
        null);

        // A modify-draft link is appended only when buildAnchor returned one, the operation is
        // valid in this state, and maker and checker share a company.
        if (dummy != null && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES",
              transactionStatcode, tnxstatuscode) && MakerCheckerTools.isMakerCheckerCompanySame(data,
              "MODIFY_DRAFT_FEATURES", makerid, checkerid)) {
        statusCol.append(dummy);
       }        
						    
						    // The same anchor variable is reused for each operation. Every new
						    // build replaces the one before, after it has been appended or
						    // skipped.
						    dummy =  MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
						        "MODIFY_AWAITING_FEATURES", option,trustRelationShipId.toString(),
						        companyAbbvName, tnxId, null,"EDIT", null);
						        
						      if (dummy != null && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES",
						               transactionStatcode, tnxstatuscode) && MakerCheckerTools.isMakerCheckerCompanySame(data,
						               "MODIFY_AWAITING_FEATURES", makerid, checkerid)) {
						        statusCol.append(dummy);
						      } 
 		             dummy =  MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
						        "MAKER_MODIFY_FEATURES", option, trustRelationShipId.toString(),
						        companyAbbvName, tnxId, null, "EDIT", null);
								    
								    // Modify, cancel and check links also require that the current
								    // user is not the maker under MakerCheckerTools' rules.
								    if (dummy != null && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES",
								               transactionStatcode, tnxstatuscode) &&
						              !MakerCheckerTools.isMakerCheckerSame(data,
								                "MAKER_MODIFY_FEATURES", makerid,
						                checkerid, transactionStatcode, tnxstatuscode) && 
   						        MakerCheckerTools.isMakerCheckerCompanySame(data,
						                "MAKER_MODIFY_FEATURES", makerid, checkerid)) {
							      statusCol.append(dummy);
							    } 			
								    
								   final A canceldummy =  MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
								        "CANCEL_FEATURES", option,trustRelationShipId .toString(),
								        companyAbbvName, tnxId, null,
								        "CANCEL", null);

								    if (canceldummy != null && MakerCheckerTools.isValidOperation("CANCEL_FEATURES",
								               transactionStatcode, tnxstatuscode) &&
						              !MakerCheckerTools.isMakerCheckerSame(data,
								        		"CANCEL_FEATURES", makerid,
		 					                            checkerid, transactionStatcode, tnxstatuscode) && 
							        MakerCheckerTools.isMakerCheckerCompanySame(data,
							        	           "CANCEL_FEATURES", makerid, checkerid)) {
							      statusCol.append(canceldummy);
							    }   
									    
								    dummy =  MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
								       "CHECK_FEATURES", option,
								       trustRelationShipId.toString(), companyAbbvName, tnxId, null, "CHECK",
								              null);
												    
								    // The check link carries the tnx id and the "CHECK" label. It
								    // leads to checkTrustRelationshipMC with the same operation
								    // name that screen validates.
								    if (dummy != null && MakerCheckerTools.isValidOperation("CHECK_FEATURES",
								               transactionStatcode, tnxstatuscode) && !
						          MakerCheckerTools.isMakerCheckerSame(data,
								         "CHECK_FEATURES", makerid,
						                       checkerid, transactionStatcode, tnxstatuscode) && 
      						        MakerCheckerTools.isMakerCheckerCompanySame(data,
								        	           "CHECK_FEATURES", makerid, checkerid)) {
									   
							      statusCol.append(dummy);
							    }   
				 }
				}
		             // The display link carries no tnx id, so it opens the master view. It is also
		             // subject to the DISPLAY_FEATURES state check.
		             final A anchorDisplay =  MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
		                                               option, trustRelationShipId==null?"":
		                                                   trustRelationShipId.toString(), companyAbbvName,
		                                            null, null, "DISPLAY", null);
	 	 
	        if (anchorDisplay != null && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES",
				        transactionStatcode, tnxstatuscode)) {
		      statusCol.append(anchorDisplay);
	        }
	
			}
			else
			{
			 	 
					   // Plain rows offer modify, delete and display. Each anchor is appended
					   // whenever buildAnchor returns one, without any state check.
					   final A anchor_modify =
						    MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES", option,
						        trustRelationShipId==null?"":
					         trustRelationShipId.toString(),
						        companyAbbvName, null, null, "EDIT",
						        null);
						    if (anchor_modify != null) {
						     statusCol.append(anchor_modify);
						    }
								    
					  final A anchorDelete =
						    MakerCheckerTools. buildAnchor(data, SCREEN_NAME,
						        "DELETE_FEATURES", option,trustRelationShipId==null?"":
						        trustRelationShipId.toString(),
						        companyAbbvName, null, null,
						        "DELETE", null);
						    if (anchorDelete != null) {
						    statusCol.append(anchorDelete);
						    }
								    
					  final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
						        "DISPLAY_FEATURES", option, trustRelationShipId==null?"":
						        trustRelationShipId.toString(), companyAbbvName, null, null,
						        "DISPLAY", null);
						    if (anchorDisplay != null) {
						     statusCol.append(anchorDisplay);
						    }
				}

			// Text fields are HTML-escaped here because the grid is configured not to escape its
			// data.
			trustRelationshipJson.put("FROM_BANK", StringEscapeUtils.escapeHtml(fromBank));
			trustRelationshipJson.put("TO_BANK", StringEscapeUtils.escapeHtml(toBank));
			trustRelationshipJson.put("FROM_CUSTOMER", StringEscapeUtils.escapeHtml(fromCompany));
			trustRelationshipJson.put("TO_CUSTOMER", StringEscapeUtils.escapeHtml(toCompany));
			trustRelationshipJson.put("TRUST_RELATIONSHIP", StringEscapeUtils.escapeHtml(direction));
			trustRelationshipJson.put("TR_STATUS", StringEscapeUtils.escapeHtml(status));
			if (makerCheckerEnabled) {
				// STATUS and MAKER_USER are added only in maker/checker mode, which gives the
				// nine-column layout the list screen's sort setting expects.
				trustRelationshipJson.put("STATUS", statusColumn);
				trustRelationshipJson.put("MAKER_USER", StringEscapeUtils.escapeHtml(makerUserNameColumn));
			
			}
			// ACTION holds the concatenated anchor markup, unescaped, so the grid renders it as
			// links.
			trustRelationshipJson.put("ACTION", statusCol.toString());
		    result.put(trustRelationshipJson);
		}
		return result;
	
	}

	/**
	 * Retrieves the trust relationships (transactions in MC mode, masters otherwise)
	 * matching the given search values.
	 * 
	 * @return List containing all matching trust relationship objects
	 * @throws Exception
	 */
	private List retrieveAllBySearchCriteria(String from_bank, String to_bank,
			String from_company, String to_company, String status, String realtion, int companyId)
		throws Exception {	
	
		// Each non-empty search value adds one criterion. When all values are empty the list stays
		// empty, and the retrieval is limited only by company.
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		
		// Bank and company names are upper-cased and matched with LIKE. Example: "abc" is searched
		// as "ABC".
		if (!(StringUtils.isEmpty(from_bank))) {
			final SearchCriteria searchFromBankCriteria = new SearchCriteria();
			
			searchFromBankCriteria.setColumnName("gtr.from_bank");
			searchFromBankCriteria.setValue(from_bank.toUpperCase());
			searchFromBankCriteria.setColumnDataType("STRING");
			searchFromBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);					
			searchCriteriaList.add(searchFromBankCriteria);
		}
		if (!(StringUtils.isEmpty(to_bank))) {
			final SearchCriteria searchToBankCriteria = new SearchCriteria();
			
			searchToBankCriteria.setColumnName("gtr.to_bank");
			searchToBankCriteria.setValue(to_bank.toUpperCase());
			searchToBankCriteria.setColumnDataType("STRING");
			searchToBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);					
			searchCriteriaList.add(searchToBankCriteria);
		}
		if (!(StringUtils.isEmpty(from_company))) {
			final SearchCriteria searchFromBankCriteria = new SearchCriteria();
			
			searchFromBankCriteria.setColumnName("gtr.from_company");
			searchFromBankCriteria.setValue(from_company.toUpperCase());
			searchFromBankCriteria.setColumnDataType("STRING");
			searchFromBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);					
			searchCriteriaList.add(searchFromBankCriteria);
		}
		if (!(StringUtils.isEmpty(to_company))) {
			final SearchCriteria searchToBankCriteria = new SearchCriteria();
			
			searchToBankCriteria.setColumnName("gtr.to_company");
			searchToBankCriteria.setValue(to_company.toUpperCase());
			searchToBankCriteria.setColumnDataType("STRING");
			searchToBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);					
			searchCriteriaList.add(searchToBankCriteria);
		}
		// Status and direction values are matched with LIKE but are not upper-cased, so they must
		// match the stored codes A, I, U and B.
		if (!(StringUtils.isEmpty(status))) {
			final SearchCriteria searchStatusCriteria = new SearchCriteria();
			
			searchStatusCriteria.setColumnName("gtr.status");
			searchStatusCriteria.setValue(status);
			searchStatusCriteria.setColumnDataType("STRING");
			searchStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);			
			searchCriteriaList.add(searchStatusCriteria);
		}

		if (!(StringUtils.isEmpty(realtion))) {
			final SearchCriteria searchRelationCriteria = new SearchCriteria();
			
			searchRelationCriteria.setColumnName("gtr.direction");
			searchRelationCriteria.setValue(realtion);
			searchRelationCriteria.setColumnDataType("STRING");
			searchRelationCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);					
			searchCriteriaList.add(searchRelationCriteria);
		}
	
		TrustRelationshipTnxFile trustRealtionshipTnx = null;
		TrustRealtionshipFile trustRealtionship = null;
		List trustRealtionshipList = new ArrayList();
		// Maker/checker mode searches transaction records, and otherwise master records. In both
		// cases the owner company id limits the results.
		if (makerCheckerEnabled) {
			trustRealtionshipTnx = new TrustRelationshipTnxFile();
		
			trustRealtionshipTnx.retrieveAll(searchCriteriaList, companyId);	
			trustRealtionshipList = trustRealtionshipTnx.getTrustRealtionshipList();
			
		} else {
			trustRealtionship = new TrustRealtionshipFile();
		
			trustRealtionship.retrieveAll(searchCriteriaList, companyId);	
			trustRealtionshipList = trustRealtionship.getTrustRealtionshipList();
			
		}
	// The list holds whichever record type was searched. getDisplayableList accepts both kinds.
	return trustRealtionshipList;
	}


}
