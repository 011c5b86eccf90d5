package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterDataSetTnx;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.LargeParameterKeyTnx;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterDataSetTnx;
import com.oblatro.portal.common.tools.ParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ParameterKeyTnx;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.handler.Key;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Iterator;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.GenericParameterMaintenanceTools;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.handler.Data;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;
import org.apache.turbine.services.TurbineServices;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.JSONUtils;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.common.tools.LargeParameterHandler;
import com.oblatro.portal.common.tools.LargeParameterHandlerTnx;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterHandlerTnx;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackage;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParametersFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Span;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GenericAuditContext;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameters;
import java.util.Hashtable;
import java.util.Set;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import java.io.ByteArrayInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.ecs.xhtml.br;
import org.w3c.dom.Document;

/**
 * Portlet for the maintenance of generic parameters, including the
 * maker/checker approval of parameter transactions.
 */
@SuppressWarnings({ "unused"})
public class GenericParameterMaintenancePortlet extends ActionPortlet {

	/** The logger */
	private static final Logger LOG = LoggerFactory.getLogger(GenericParameterMaintenancePortlet.class);

	// Suffix that turns a whole hour into a clock time, for example "9" into "9:00"; the P110 grid
	// code appends the same text as a literal.
	private static final String TWENTY_FOUR_HOUR_FORMAT_SUFFIX_STRING = ":00";

	// Name of the request parameter that holds the selected parameter id; getKeysJSON reads it,
	// and maintainParams sets it before asking getKeysJSON for the P108 keys.
	private static final String SELPARM = "selparm";
	
	// Localization key of the no-permission message, formatted with the action's args so that {0}
	// and {1} become the parameter label and the action label.
	private static final String GENPARMAINPERM = "GENPARMAINPERM";

	public static final String COMPANY = "company";
	// Request parameter under which getSuccessMessageContent stores the encoded success message
	// before the list screen is rebuilt.
	private static final String MESSAGE = "message";
	
	// Day/month/year pattern; getKeysJSON uses the same pattern to parse DATE data columns of
	// large parameters before turning them into milliseconds.
	protected static final String INTERNAL_DATE_FORMAT = "dd/MM/yyyy";

	// Screen name used when deriving action permissions and building anchors. It is static and
	// mutable: it stays empty until maintainParameters copies the current request's screen into
	// it, and after that every instance and every request reads whichever value was written last.
	private static String SCREEN_NAME = "";

	// Data column type names; the methods here compare Data.getType() against the same text
	// written as literals.
	public static final String USER_ID = "USER_ID";
	public static final String USER_NAME = "USER_NAME";
	
	// Names of XSLT parameters read by the generic parameter stylesheet; the form builders put the
	// same names into their parameter maps as literals.
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
	
	/** The view. */
	private static final String VIEWMODE ="view";
	
	/** The currentmode. */
	private static final String CURRENTMODE ="currentmode";
	
	/** The displaymode. */
	private static final String DISPLAYMODE = "displaymode";
	
	/** The update mode. */
	private static final String UPDATEMODE = "updatemode";
	
	/** Whether the checker can return comments. */
	private static final String CAN_CHECKER_RETURN_COMMENTS ="canCheckerReturnComments";
	
	/** The checker return comments mode. */
	private static final String CHECKER_RETURN_COMMENTS_MODE ="checkerReturnCommentsMode";
	
	// Key-grid column names: STATUS holds the localized transaction status, HIDDEN_STATUS a short
	// code derived from the type and status codes, and MAKER_USER the maker's name; getParamGrid
	// declares STATUS and MAKER_USER only under maker/checker.
	public static final String MAKER_CHECKER_STATUS_COLUMN = "STATUS";
	
	public static final String MAKER_CHECKER_HIDDEN_STATUS_COLUMN = "HIDDEN_STATUS";
	
	public static final String MAKER_USER_COLUMN = "MAKER_USER";
	
	// Values that maintainReturnedParameterKeyTnx places in the form parameters: MODIFY as
	// currentmode and EXISTING as draftMode.
	private static final String MODIFYMODE="MODIFY";
	
	private static final String EXISTING="EXISTING";
	
	protected static final String DRAFT_MODE = "draftMode";
	
	// Extra key-grid column that getKeysJSON fills from DATA_2 for parameter P261 and that
	// getParamGrid declares for that parameter.
	public static final String RM_GROUP_NAME = "RM_GROUP_NAME";
	
	// Counts the large-parameter key rows for one param_id; the id is bound as the statement's
	// single parameter.
	private static final String DOES_MAKER_EXISTS = "select count(*) from GTP_LARGE_PARAM_KEY where param_id = ?";
	
	
	// Returns true when GTP_LARGE_PARAM_KEY holds at least one row for the param_id. The
	// maker/checker save paths use it to stamp a pending large row with type code 02 when a master
	// entry already exists, and with 01 otherwise. Any failure is logged with the query text and
	// rethrown as a GTPException.
	private static boolean doesMasterExists (String paramId) throws GTPException {
		
		PreparedStatement pstmt = null;

		ResultSet rset = null;

		Connection connection = null;

		boolean doesMakerExist = false;
		
		try {

			// Takes its own pooled connection; closeResources in the finally block releases the
			// connection, statement and result set whether the query succeeds or fails.
			connection = PoolBrokerService.getConnection();
			
			pstmt = connection.prepareStatement(DOES_MAKER_EXISTS);
			pstmt.setString(1, paramId);

			rset = pstmt.executeQuery();
			
			// count(*) yields exactly one row, so the test reduces to whether that count is above
			// zero.
			if (rset.next()) {
				if (rset.getInt(1) > 0) {
					doesMakerExist = true;
				}
			}

		} catch (Exception e) {
			LOG.error(e.getMessage() + ", query=" + DOES_MAKER_EXISTS, e);
			// Every exception, SQL or otherwise, is rethrown as a GTPException with no run data,
			// carrying the original message and the query.
			throw new GTPException(null,e.getMessage() + ", query=" + DOES_MAKER_EXISTS);
		} finally {
			Utils.closeResources(connection, pstmt, rset);
		}
		
		return doesMakerExist;
	}
	
	// Loads the existing large entries that a new entry is compared with in the duplicate checks.
	// The filter fixes the parm id, branch 00001 and the company taken from the configured company
	// key's default value. Only hidden keys are set, so the returned set spans every value of the
	// visible keys.
	private static LargeParameterDataSet getAddedParameters(GTPUser user,
			MaintainParameter maintParm) throws GTPException {

		final LargeParameterKey keys = new LargeParameterKey();
		keys.setParm_id(maintParm.getParmid());
		keys.setBrch_code("00001");
		keys.setCompany_id(maintParm.getCompanyId().getDefaultvalue());

		// Hidden keys are pinned: a BANKABBREVNAME key takes the user's bank abbreviation, which
		// keeps the search within the user's bank, and any other hidden key takes its configured
		// default value.
		for (Key key : maintParm.getKeys()) {
			if (key.getHidden()) {
				if (key.getType().equals("BANKABBREVNAME")) {
					keys.put(key, user.getCompany_abbv_name());
				}
				else {
					keys.put(key, key.getDefaultvalue());
				}
			}
		}

		// Constructing the data set from the filter performs the lookup.
		return new LargeParameterDataSet(keys);
	}
	
	// Returns true when GTP_PARAM_DATA holds a row for this parameter whose key columns match the
	// given keys or carry a wildcard. The maker/checker save paths call it with an entry's old
	// keys to pick type code 02 when the master entry exists and 01 otherwise.
	private static boolean isMasterExists(final ParameterKey keys)
			throws GTPException {

		PreparedStatement pstmt = null;

		ResultSet rset = null;

		Connection connection = null;

		boolean isMasterExist = false;

		StringBuilder builder = new StringBuilder();

		try {
			connection = PoolBrokerService.getConnection();

			// The statement text is assembled by hand: the parm_id condition first, then one
			// condition per key column, KEY_1 to KEY_20, in order.
			builder.append("select count(*) from ");
			builder.append("GTP_PARAM_DATA");
			
			builder.append(" where parm_id = '")
					.append(keys.getParm_id()).append("'");
			
			// A key equal to "**" adds no condition, so any stored value matches in that column;
			// any other value matches itself or the stored wildcards '*' and '**'. With KEY_1 =
			// "GBP" and KEY_2 = "**", the text gains only " and key_1 in ('GBP','*','**')". Each
			// value passes through ConvertTools.prepareStringForQuery before it is placed between
			// quotes.
			if(!"**".equals(keys.getKey("KEY_1"))){
				builder.append(" and key_1 in ('")
					.append(
							ConvertTools.prepareStringForQuery(keys
									.getKey("KEY_1"))).append("','*','**')");
			}

			if(!"**".equals(keys.getKey("KEY_2"))){
				builder.append(" and key_2 in ('")
					.append(
							ConvertTools.prepareStringForQuery(keys
									.getKey("KEY_2"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_3"))){
				builder.append(" and key_3 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_3"))).append("','*','**')");
			}

			if(!"**".equals(keys.getKey("KEY_4"))){
				builder.append(" and key_4 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_4"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_5"))){
				builder.append(" and key_5 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_5"))).append("','*','**')");
			}

			if(!"**".equals(keys.getKey("KEY_6"))){
				builder.append(" and key_6 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_6"))).append("','*','**')");
			}
			

			if(!"**".equals(keys.getKey("KEY_7"))){
				builder.append(" and key_7 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_7"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_8"))){
				builder.append(" and key_8 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_8"))).append("','*','**')");
			}

			if(!"**".equals(keys.getKey("KEY_9"))){
				builder.append(" and key_9 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_9"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_10"))){
				builder.append(" and key_10 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_10"))).append("','*','**')");
			}

			if(!"**".equals(keys.getKey("KEY_11"))){
				builder.append(" and key_11 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_11"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_12"))){
				builder.append(" and key_12 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_12"))).append("','*','**')");
			}

			if(!"**".equals(keys.getKey("KEY_13"))){
				builder.append(" and key_13 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_13"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_14"))){
				builder.append(" and key_14 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_14"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_15"))){
				builder.append(" and key_15 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_15"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_16"))){
				builder.append(" and key_16 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_16"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_17"))){
				builder.append(" and key_17 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_17"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_18"))){
				builder.append(" and key_18 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_18"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_19"))){
				builder.append(" and key_19 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_19"))).append("','*','**')");
			}
			
			if(!"**".equals(keys.getKey("KEY_20"))){
				builder.append(" and key_20 in ('")
				.append(
						ConvertTools.prepareStringForQuery(keys
								.getKey("KEY_20"))).append("','*','**')");
			}
			
			// Prepared from the finished text; the statement has no bound parameters.
			pstmt = connection.prepareStatement(builder.toString());

			rset = pstmt.executeQuery();

			// A single count row comes back; any count above zero means a matching master row
			// exists.
			if (rset.next()) {
				if (rset.getInt(1) > 0) {
					isMasterExist = true;
				}
			}

		} catch (Exception e) {
			// The log entry and the rethrown exception both carry the full generated query, which
			// shows exactly which key conditions were applied.
			LOG.error(e.getMessage() + ", query=" + builder.toString(), e);
			throw new GTPException(null,
					e.getMessage() + ", query=" + builder.toString());
		} finally {
			Utils.closeResources(connection, pstmt, rset);
		}

		return isMasterExist;
	}
	

	// Read once when the portlet instance is created. Every choice between direct master writes
	// and pending transaction rows uses this value, so a later change to the maker/checker setting
	// is seen only by new instances.
	final protected boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	// Checker approval of one pending transaction, named by tnxid and featureid. Every pending row
	// of the transaction is marked with status code 04 and the checker's id and then saved. After
	// that, the master rows built from the same transaction key are deleted when any pending row
	// has type code 12, and saved again otherwise. Both steps share one database transaction, and
	// the best-match cache is cleared only after commit.
	public ElementContainer approveParameter(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		ParameterParser parameters = data.getParameters();
		parameters.getString("option");

		parameters.getString("operation");

		String tnxId = parameters.getString("tnxid");
		// Message arguments: {0} is the parameter label and {1} the action label, used by both the
		// success message and the failure messages.
		Object[] args = { Localization.getGTPString(language,
				"FEATURES_PARAMETER"), // 0
				Localization.getGTPString(language, "FEATURES_ACTION_APPROVED") };

		// Without featureid no configuration can be loaded, so the request ends with
		// FEATURES_IDENTIFY_KO.
		String selectedparam = parameters.getString("featureid", null);
	
		// Check that Paramid is identified
		if (selectedparam == null)
			return new GTPException(data, "Delete Parameter values ").toECS(
					language, "FEATURES_IDENTIFY_KO", args);

		MaintainParameter maintParm = this.getParamConfig(selectedparam);

		// The user's ACL must grant the permission named in the parameter's configuration for the
		// user's entities; otherwise the answer is the formatted GENPARMAINPERM message rather
		// than an error page.
		boolean bAccess = GTPSecurityCheck.hasPermission(
        		((GTPRunData)data).getUserAcl(), maintParm.getPermission(), 
        		((GTPUser)data.getUser()).getEntities());
    	
    	if(!bAccess){
			ElementContainer root = new ElementContainer();
			root.addElement(MessageFormat.format(
					Localization.getGTPString(language, GENPARMAINPERM), args));
			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		}
		
		
		/*
		 * Handles Maintenance for Large Parameters
		 * 
		 */
		if (maintParm.isLargeParm()) {

			try {
				// Set when any pending row of the transaction has type code 12; the flag then
				// applies to every master row handled below, not only to the row that carried it.
				boolean isDelete = false;

				data.getParameters().getString("transactiondata", null);

				LargeParameterKeyTnx largeParameterKeyTnx;
				LargeParameterDataSetTnx largeParameterDataSetTnx;
				// Opened before the pending rows are read, so the status updates and the master
				// changes commit or roll back together.
				PoolBrokerService.beginTransaction();
				// The lookup key names the transaction by parm id, transaction id and the fixed
				// branch 00001, so every pending row with that transaction id is loaded.
				largeParameterKeyTnx = new LargeParameterKeyTnx();
				largeParameterKeyTnx.setParm_id(selectedparam);
				largeParameterKeyTnx.getTnx_id().setValue(tnxId);
				largeParameterKeyTnx.setBrch_code("00001");
				// Get parameter data set base on tnxId
				largeParameterDataSetTnx = new LargeParameterDataSetTnx(largeParameterKeyTnx);
				Iterator itr = largeParameterDataSetTnx.iterator();
				while (itr.hasNext()) {
					LargeParameterDataTnx largeParamTnx = (LargeParameterDataTnx) itr.next();
					if ("12".equals(largeParamTnx.getKeys().getTnx_type_code().getValue())) {
						//Go for Delete
						isDelete = true;
					}
					// Status 04 and the approving checker's id are written into the row's keys,
					// and the current keys are recorded as its old keys before it is saved by
					// param id.
					largeParamTnx.getKeys().getTnx_stat_code().setValue("04");
					largeParamTnx.getKeys().getChecker_id().setValue(Integer.valueOf(user.getId()));
					largeParamTnx.setOldKeys(largeParamTnx.getKeys());//setting old keys

					largeParamTnx.saveUsingParamId();

				}
				
				// The master data set is built from the same transaction key; each master row it
				// yields is deleted by param id for a delete transaction, or has its keys recorded
				// as old keys and is saved again otherwise.
				LargeParameterDataSet largeParameterDataSet = new LargeParameterDataSet(largeParameterKeyTnx);
				Iterator iter = largeParameterDataSet.iterator();
				while(iter.hasNext()){
					 LargeParameterData largeParamData= (LargeParameterData)iter.next();
					  if(isDelete){
						  LargeParameterData.delete(largeParamData.getKeys().getParam_id());
					  }else{
							largeParamData.setOldKeys(largeParamData.getKeys());//setting old keys
							largeParamData.saveUsingParamId();
					  }			    
				}

				// Commit comes before the cache eviction, so a failed commit goes to the rollback
				// below with the cached best matches untouched.
				PoolBrokerService.commitTransaction();

				// Clear the cached best-match parameters
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS", "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");

				// On success the answer is the rebuilt list screen carrying the localized success
				// message.
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);

				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

			} catch (Exception e) {
				// Any failure after beginTransaction is rolled back; a failing rollback is only
				// logged, and the user sees FEATURES_ACTION_KO.
				LOG.error("Error while approving transaction", e);
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error("Error while rolling back transaction",ee);
				}
				return new GTPException(data, "Generic parameter maintenance",e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}
		
		else { 
					
			boolean isDelete = false;
			
			data.getParameters().getString("updatemode", "false");

			// For plain parameters transactiondata carries the entry's XML; it must parse into a
			// key through the save stylesheet, or the request is rejected as unidentified.
			final String xmlString = data.getParameters().getString("transactiondata", null);
			
			ParameterKey parmkey = null;
			
			// ec stays true only when transactiondata is present and non-empty and
			// getParameterKeyFromTransactionData returns a key.
			boolean ec = true;
			
			if (xmlString != null && !"".equals(xmlString))
				parmkey = this.getParameterKeyFromTransactionData(xmlString,
						maintParm.getParmid(), data);
			else 
				ec = false;
			
			// Check that all parameters have been identified
			if (parmkey == null)
				ec = false;
			
			if (!ec)
				return new GTPException(data, "Delete Parameter values ").toECS(
						language, "FEATURES_IDENTIFY_KO", args);
			
			
			try {
				ParameterKeyTnx parameterKeyTnx;
				ParameterDataSetTnx parameterDataSetTnx;
				// Opened before the pending rows are read, so the status updates and the master
				// updates form one unit.
				PoolBrokerService.beginTransaction();
				parameterKeyTnx = new ParameterKeyTnx();
				parameterKeyTnx.setParm_id(selectedparam);
				parameterKeyTnx.getTnx_id().setValue(tnxId);
				parameterKeyTnx.setBrch_code("00001");
				// Get parameter data set base on tnxId
				parameterDataSetTnx = new ParameterDataSetTnx(parameterKeyTnx);
				// Each pending row of the transaction is checked for type code 12 and marked
				// approved.
				Iterator itr = parameterDataSetTnx.iterator();
				while (itr.hasNext()) {
					ParameterDataTnx paramTnx = (ParameterDataTnx) itr.next();
					if ("12".equals(
							paramTnx.getKeys().getTnx_type_code().getValue())) {
						//Go for Delete
						isDelete = true;
					}
					// Besides the fields inside the keys, the row object's own maker id and
					// checker id are set: the maker from the id stored in the keys, the checker
					// from the approving user.
					paramTnx.getKeys().getTnx_stat_code().setValue("04");
					paramTnx.getKeys().getChecker_id().setValue(Integer.valueOf(user.getId()));
					paramTnx.setMaker_id(paramTnx.getKeys().getMaker_id().getValue());
					paramTnx.setChecker_id(user.getId());
					paramTnx.setOldKeys(paramTnx.getKeys());//setting old keys
					paramTnx.save();

				}
					
				// Master rows built from the transaction key: each is deleted by its keys for a
				// delete transaction, and otherwise given the old key information recorded for the
				// transaction and saved.
				ParameterDataSet parameterDataSet = new ParameterDataSet(parameterKeyTnx);
				Iterator iter = parameterDataSet.iterator();
				
				while(iter.hasNext()){
					 ParameterData paramData= (ParameterData)iter.next();
					  if(isDelete){
						  ParameterData.delete(paramData.getKeys());
					  }else{					  
					  		// The old key information is read before updateTnx is called, and then
					  		// attached to the master row as its old keys for the save.
					  		ParameterKeyTnx oldInfo = ParameterDataTnx.retainOldKeyInfo(parameterKeyTnx);
							ParameterDataTnx.updateTnx(paramData.getKeys());
							paramData.setOldKeys(oldInfo);//setting old keys
							paramData.save();
					  }
					    
				}


				PoolBrokerService.commitTransaction();

				// Clear the cached best-match parameters
				ApplicationCache.getInstance().removeFromCache("PARAM_DATA_BEST_MATCH_PARAMETERS", "PARAM_DATA_BEST_MATCH_PARAMETERS");

				// The answer is the rebuilt list screen with the success message.
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);

				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

			} catch (Exception e) {
				LOG.error("Error while approving transaction", e);
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error("Erro while rolling back transaction",ee);
				}
				// Failures are rolled back and reported with FEATURES_ACTION_KO; a failing
				// rollback is only logged.
				return new GTPException(data, "Generic parameter maintenance",e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}
	}

	/**
	 * Opens the parameter maintenance screen for a transaction, with fields
	 * populated with data from the transaction.
	 * 
	 * @param data
	 *        -- The GTP rundata object
	 * 
	 * @return ElementContainer -- The transaction form
	 */
	public ElementContainer approveRejectReturnParameterKeyTnx(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ParameterParser parameters = data.getParameters();
		
		parameters.getString("option");
		// tnxid names the pending transaction whose data fills the form.
		String tnxId = parameters.getString("tnxid");
		String operation= parameters.getString("operation");
		Boolean bUpdate = false;
		Boolean bCopy = false;
		// MODIFY_FEATURES, MODIFY_AWAITING_FEATURES and CHECK_FEATURES load the existing pending
		// row; COPY_FEATURES loads it but keeps only its data; any other operation opens a blank
		// form built from configured defaults.
		if ("MODIFY_FEATURES".equals(operation)||"MODIFY_AWAITING_FEATURES".equals(operation)||"CHECK_FEATURES".equals(operation))
			bUpdate = true;
		else if ("COPY_FEATURES".equals(operation))
			bCopy = true;
		
		Object[] args = new Object[]{Localization.getGTPString(language, "FEATURES_PARAMETER"),
									 Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
	
		String selectedparam = parameters.getString("featureid", null);
		if(selectedparam == null)
		{
			return new GTPException(data, "Add Parameter values ").toECS(language,
				"FEATURES_IDENTIFY_KO", args);
		}
		
		MaintainParameter maintParm = null;
		//get the parameter object		
		maintParm = getParamConfig(selectedparam);
	
		// Becomes true when the configuration has a USER_ID data column; user names are then
		// filled in, and the stylesheet is told so through userIdExists.
		boolean userIdExists = false;
		boolean bAccess = GTPSecurityCheck.hasPermission(
			((GTPRunData) data).getUserAcl(), maintParm.getPermission(),
			((GTPUser) data.getUser()).getEntities());		
		if (!bAccess)
		{
			
			ElementContainer root = new ElementContainer();
			
			root.addElement(MessageFormat.format(Localization.getGTPString(
				language, "GENPARMAINPERM"), args));			
			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		}
		String paramdataXml = null;	
		String  tnxTypeCode = null;
		String  tnxStatCode = null;
		// Built before the try, so anything it throws propagates to the caller instead of becoming
		// an error message.
		String codexml=buildCodeXml(maintParm, data);
	
		try
		{
			Boolean bLargeParm  = maintParm.isLargeParm();
			// Get USER_NAME column component to search for current User Name
			String userIdColumn = "";
			String userNameColumn = "";
			GTPUser [] usersOfCurrentCompany=null;
			// One pass over the data columns. The first USER_ID column loads the users of the
			// user's company, once; when several columns share a type, the last USER_ID column and
			// the last USER_NAME column are the ones remembered.
			Iterator iterator = maintParm.getDatas().iterator();
			while (iterator.hasNext()) 
			{
				Data dataItem = (Data) iterator.next();	
				if ("USER_ID".equals(dataItem.getType()))
				{
					if (usersOfCurrentCompany ==null)
					{						
						usersOfCurrentCompany = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(),user.getCompanyType()));					
					}
					userIdExists = true;
					userIdColumn=dataItem.getColumn();
				}
				if ("USER_NAME".equals(dataItem.getType()))
					userNameColumn=dataItem.getColumn();
			}
			
			if (bLargeParm)
			{
				LargeParameterDataTnx datatoMaintain = null;
				// The | operator is applied to the unboxed flags; both are plain booleans by then,
				// so the result equals that of ||.
				if (bUpdate | bCopy)
				{
					// For large parameters transactiondata is the param_id itself, not XML.
					String selParamid = parameters.getString("transactiondata", null);
					if(selParamid == null || "".equals(selParamid))
					{
						return new GTPException(data, "Add Parameter values ").toECS(language,
							"FEATURES_IDENTIFY_KO", args);
					}
	
					LargeParameterDataTnx existingdata = new LargeParameterDataTnx();
					// Loads the pending row for this param_id within the transaction named by
					// tnxid.
					existingdata.retrieveBestMatchFromParamId(selParamid,tnxId);
					if (bCopy)
					{
						// Copy: the keys come from configured defaults and the data rows from the
						// existing transaction, so the form opens as a new key holding the same
						// values.
						LargeParameterDataTnx datatoMaintainNew = maintParm.populateDefaultValuesTnx();					
						datatoMaintainNew.setData(existingdata.getData());
						datatoMaintain = datatoMaintainNew;
					}
					else
					{
						datatoMaintain = existingdata;
					}
				}
				else
				{
					LargeParameterDataTnx datatoMaintainNew = maintParm.populateDefaultValuesTnx();					
					datatoMaintain = datatoMaintainNew;
				}
				if (userIdExists)
				{
					// Fills the user-name column from each row's user id, using the company's user
					// list loaded above.
					datatoMaintain = GenericParameterMaintenanceTools.updateDataTnxWithUserName(usersOfCurrentCompany, datatoMaintain, userIdColumn, userNameColumn);						
				}
				// The type and status codes are read from the object the form will show, and they
				// decide which checker menu entries setMCMenuItems adds.
				tnxTypeCode=datatoMaintain.getKeys().getTnx_type_code().getValue();
				tnxStatCode =datatoMaintain.getKeys().getTnx_stat_code().getValue();
				// Large entries are serialized with the three-argument toXML; plain entries below
				// use the two-argument form.
				paramdataXml = datatoMaintain.toXML(language, null,true);  
			}
			else
			{
				ParameterDataTnx thedatatoMaintain = null;
				if (bUpdate | bCopy)
				{
					String xmlString = data.getParameters().getString("transactiondata", null); // db tag
					// Plain entries are located by key: the XML is run through the save stylesheet
					// and the first row's key is taken.
					ParameterKeyTnx parmkey = getParameterKeyTnxFromTransactionData(xmlString,maintParm.getParmid(),data);		
					if (parmkey == null)
					{
						return new GTPException(data, "parameter maintenance exact match could not be found for keys  ").toECS(language,
							"FEATURES_IDENTIFY_KO", args);
					}
					// The request's tnxid is stamped on the key, so the lookup is confined to that
					// pending transaction.
					parmkey.getTnx_id().setValue(tnxId);
					ParameterDataTnx  datatoMaintain = new ParameterDataTnx();
					List datalist = ParameterDataTnx.retrieveAllParameterSet(parmkey);
					// No pending row for the key and transaction ends with ERROR_MSG_GLOGAL_FORM;
					// with several rows, the first one is shown.
					if (datalist.isEmpty())
					{
						String error = "parameter maintenance exact match could not be found for keys ";
						return new GTPException(data, error).toECS(language, "ERROR_MSG_GLOGAL_FORM");				
					}
					else
					{
						datatoMaintain =  (ParameterDataTnx)datalist.get(0);
					}
					if (bCopy)
					{
						// Copy keeps only the data of the pending row; keys and codes come from a
						// fresh object filled with configured defaults.
						ParameterDataTnx datatoMaintainNew = new ParameterDataTnx();	
						maintParm.populateDefaultValues(datatoMaintainNew);
						datatoMaintainNew.setData(datatoMaintain.getData());
						thedatatoMaintain = datatoMaintainNew;
					}
					else
					{
						thedatatoMaintain = datatoMaintain;	
					}
				}
				else
				{
					ParameterDataTnx  datatoMaintain = new ParameterDataTnx();
					maintParm.populateDefaultValues(datatoMaintain);
					thedatatoMaintain = datatoMaintain;						
				}			
				tnxTypeCode=thedatatoMaintain.getKeys().getTnx_type_code().getValue();
				tnxStatCode =thedatatoMaintain.getKeys().getTnx_stat_code().getValue();		
				paramdataXml = thedatatoMaintain.toXML(language, false);				
			}
			
			String maintParmasXml = maintParm.toXml(data);			
			String secToken = SecurityUtils.generateSecurityToken(data);
			// Parameters for the form stylesheet. View mode for currentmode and displaymode
			// renders the form read-only for the checker, while the user, bank and base-currency
			// entries pass the user's context through to it.
			Map dic = new HashMap();			
			dic.put("nextscreen", data.getScreen());
			dic.put("option", "GENERIC_PARAMETER_MAINTENANCE");
			dic.put("rundata", data);
			dic.put("operation", operation);
			dic.put("selparm", selectedparam);
			dic.put("largeparam", bLargeParm);	
			dic.put("updateMode", bUpdate);
			dic.put("userName", new StringBuilder().append(user.getLastName()).append(" ").append(user.getFirstName()).toString());
			dic.put("userId", user.getIdAsString() );			
			dic.put("userIdExists",userIdExists);	
			dic.put("bankAbbvName", user.getCompany_abbv_name());
			dic.put("baseCurCode", CurrencyData.getPivotCurrency(user.getCompany_abbv_name()).getIso_code().getStringValue());
			dic.put("token", secToken);
			dic.put("isMakerCheckerMode", Boolean.valueOf(makerCheckerEnabled));
			dic.put("allowDraftMode",true);
			dic.put("hideMasterViewLink","true");
			dic.put("currentmode", "view");
			dic.put("displaymode", "view");
			dic.put("hideMasterViewLink", "true");
			// Adds the checker's action menu entries to the map for the CHECK context, chosen from
			// the maker/checker flag and the row's type and status codes.
			MakerCheckerTools.setMCMenuItems("CHECK",makerCheckerEnabled, tnxTypeCode, tnxStatCode , dic);	
			// the pending row's transaction, which the checker's approval or return names
			dic.put("tnxid", tnxId);
			// Document read by the stylesheet: one <maintainparameters> root holding the
			// configuration XML, then the entry's data XML and the code lists, each appended only
			// when non-null.
			StringBuilder sourcexml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>");
			sourcexml.append("<maintainparameters>");
			sourcexml.append(maintParmasXml);
			if (paramdataXml !=null)
				sourcexml.append(paramdataXml);			
			if (codexml != null)
				sourcexml.append(codexml);
			sourcexml.append("</maintainparameters>");	
			
			// The XSLT service renders the form from the assembled XML, the generic parameter
			// stylesheet and the parameter map.
			String content =
				((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(sourcexml.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_GENERIC_PARAMETER_URL),dic);	
			
			//clear cache
			ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS", "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
			// Both best-match caches are cleared here even though this method writes nothing, so
			// the next lookup of either kind reloads from the database.
			ApplicationCache.getInstance().removeFromCache("PARAM_DATA_BEST_MATCH_PARAMETERS", "PARAM_DATA_BEST_MATCH_PARAMETERS");		
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e)
		{
			// The log entry names the parameter, and the user sees the generic form error.
			String error = new StringBuilder("maintain Parameter key for parameter, ").append(selectedparam).toString();
			LOG.error(error, e);
			return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	// Removes a parameter entry in one of four ways. With maker/checker on, a large or plain entry
	// is staged as pending rows with type code 12 and status 02 for a checker to approve. With it
	// off, the master rows are deleted at once and audited. In update mode, the existing pending
	// transaction named by tnxid is reused instead of building rows from the master entry under a
	// new transaction id.
	public ElementContainer deleteParameterKey(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		ParameterParser parameters = data.getParameters();
		parameters.getString("option");
		parameters.getString("operation");	
		Object[] args = new Object[]{Localization.getGTPString(language, "FEATURES_PARAMETER"),
									 Localization.getGTPString(language, "FEATURES_ACTION_DELETE")};
									 
		String selectedparam = parameters.getString("featureid", null);
		if(selectedparam == null)
		{
			return new GTPException(data, "Delete Parameter values ").toECS(language,
				"FEATURES_IDENTIFY_KO", args);
		}
		// Loaded before the permission check, which needs the permission name from the
		// configuration.
		MaintainParameter maintParm = getParamConfig(selectedparam);	
		boolean bAccess = GTPSecurityCheck.hasPermission(
			((GTPRunData) data).getUserAcl(), maintParm.getPermission(),
			((GTPUser) data.getUser()).getEntities());		
		if (!bAccess)
		{
			
			ElementContainer root = new ElementContainer();
			
			root.addElement(MessageFormat.format(Localization.getGTPString(
				language, "GENPARMAINPERM"), args));			
			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		}		
		
		// Large parameter under maker/checker: the entry is not deleted but staged as pending
		// delete rows.
		if (makerCheckerEnabled && maintParm.isLargeParm())
		{
			try
			{
				String paramId = null;
				// In update mode transactiondata is XML, and the param_id comes from its
				// <param_id> tag; otherwise the whole value is the param_id.
				if (data.getParameters().getString("updatemode")!=null
						&& "true".equals(data.getParameters().getString("updatemode")))
				{
					String xmlString = parameters.getString("transactiondata", null);
					paramId = Utils.extractXmlTagValue(xmlString, "param_id");
				}
				else
				{
					paramId = parameters.getString("transactiondata", null);
				}
				
				PoolBrokerService.beginTransaction();
				
				LargeParameterDataSetTnx largeParameterDataSetTnx = null;
				String tnxId = null;
				// Update mode re-reads the pending rows of the transaction named by tnxid;
				// otherwise the pending rows are built from the master entry's key, and a fresh
				// transaction id is generated for them.
				if("true".equalsIgnoreCase(parameters.getString("updatemode")))
				{
					LargeParameterKeyTnx largeParameterKeyTnx = new LargeParameterKeyTnx();
					largeParameterKeyTnx.setParm_id(selectedparam);
					largeParameterKeyTnx.setParam_id(paramId);
					largeParameterKeyTnx.setBrch_code("00001");
					largeParameterKeyTnx.getTnx_id().setValue(
							data.getParameters().getString("tnxid", null));
					largeParameterDataSetTnx = new LargeParameterDataSetTnx(largeParameterKeyTnx);
				}
				else
				{
					LargeParameterKey largeParameterKey = new LargeParameterKey();
					largeParameterKey.setParm_id(selectedparam);
					largeParameterKey.setParam_id(paramId);
					largeParameterKey.setBrch_code("00001");
					tnxId = TransactionIdGenerator.generate();
					largeParameterDataSetTnx = new LargeParameterDataSetTnx(largeParameterKey);		
				}
				
				// One timestamp is shared by every row, so the whole deletion carries a single
				// maker time.
				Timestamp time = new Timestamp(System.currentTimeMillis());
				Iterator itr = largeParameterDataSetTnx.iterator();
				while (itr.hasNext())
				{
					LargeParameterDataTnx largeParamTnx = (LargeParameterDataTnx)itr.next();
					// Each row gets status 02 and type 12, and the current user is written as both
					// maker and checker, with the maker time and the maker name.
					largeParamTnx.getKeys().getTnx_stat_code().setValue(
							"02");
					// The fresh id replaces the transaction id only outside update mode, where the
					// rows keep the id they already carry.
					if (!"true".equalsIgnoreCase(parameters.getString("updatemode")))
					{
						largeParamTnx.getKeys().getTnx_id().setValue(tnxId);
					}
					largeParamTnx.getKeys().getTnx_type_code().setValue(
							"12");
					largeParamTnx.getKeys().getChecker_id().setValue(
							Integer.valueOf(user.getId()));
					largeParamTnx.getKeys().getMaker_dttm().setValue(time);
					largeParamTnx.getKeys().setMaker_user(user.getName());
					largeParamTnx.getKeys().getMaker_id().setValue(
							Integer.valueOf(user.getId()));
					// The current keys are recorded as old keys before the row is saved by param
					// id.
					largeParamTnx.setOldKeys(largeParamTnx.getKeys());
					largeParamTnx.saveUsingParamId();
				}	
				PoolBrokerService.commitTransaction();
				// Cleared only after commit; the large cache is the one affected by these rows.
				ApplicationCache.getInstance().removeFromCache(
						"LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS",
						"LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
				ElementContainer root = getSuccessMessageContent(data, args,
						selectedparam, language);
				return new ElementContainer(new ClearElement(root.toString())
						.addElement(new BR()));						
			}
			catch(Exception e)
			{
				LOG.error("Error while deleting transaction", e);
				try
				{
					PoolBrokerService.rollbackTransaction();
				}
				catch(Exception ee)
				{
					LOG.error("Erro while rolling back transaction",ee);
				}
				return new GTPException(data, "Generic parameter maintenance", e)
				.toECS(language,"FEATURES_ACTION_KO", args);
			}
		}
		else if (maintParm.isLargeParm())
		{
			try
			{
				// Without maker/checker the large entry is deleted outright; transactiondata is
				// its param_id.
				String selParamid = parameters.getString("transactiondata", null);
				LargeParameterData existingdata = new LargeParameterData();
				// The entry is read before deletion so that the audit record can describe what was
				// removed.
				existingdata.retrieveBestMatchFromParamId(selParamid);
				PoolBrokerService.beginTransaction();
				LargeParameterData.delete(selParamid);
				PoolBrokerService.commitTransaction();
				
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS", "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);
				// Audited after commit, from the snapshot taken before the delete.
				Audit.updateContext(data, getParameterAuditItem(
					language, user.getCompany_abbv_name(), existingdata,
					maintParm));
				
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
			} 
			catch (Exception e)
			{
				// Failures here are rolled back and reported with FEATURES_ACTION_KO, without a
				// log entry of their own.
				try
				{
					PoolBrokerService.rollbackTransaction();
				}
				catch (Exception ee)
				{
					LOG.error("Erro while rolling back transaction", ee);
				}
				return new GTPException(data, "Generic parameter maintenance", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}
		else
		{
			// Plain parameter under maker/checker: the entry is staged as pending delete rows, as
			// for large parameters.
			if (makerCheckerEnabled && maintParm.isParm())
			{
				try
				{
					
					data.getParameters().getString(
							"updatemode", "false");
					String xmlString = data.getParameters().getString(
							"transactiondata", null);
					if (xmlString != null && !("").equals(xmlString))
					{
						PoolBrokerService.beginTransaction();
						
						ParameterDataSetTnx parameterDataSetTnx = null;
						String tnxId = null;
						// Update mode reloads the pending rows of the transaction named by tnxid,
						// which keep their own transaction id.
						if("true".equalsIgnoreCase(parameters.getString("updatemode")))
						{
							ParameterKeyTnx parameterKeyTnx  = new ParameterKeyTnx();
							parameterKeyTnx.setParm_id(selectedparam);
							parameterKeyTnx.setBrch_code("00001");
							parameterKeyTnx.getTnx_id().setValue(
									data.getParameters().getString("tnxid", null));
							parameterDataSetTnx = new ParameterDataSetTnx(parameterKeyTnx);
						}
						else
						{
							// Outside update mode the lookup key is filled from the XML's
							// lower-case tags key_1, key_2, key_3, key_5 and key_8 through
							// extractXmlTagValue; no other key column is set on it.
							ParameterKey parameterKey  = new ParameterKey();
							parameterKey.addKey("KEY_1", 
									Utils.extractXmlTagValue(xmlString, "KEY_1".toLowerCase()));
							parameterKey.addKey("KEY_2", 
									Utils.extractXmlTagValue(xmlString, "KEY_2".toLowerCase()));
							parameterKey.addKey("KEY_3", 
									Utils.extractXmlTagValue(xmlString, "KEY_3".toLowerCase()));
							parameterKey.addKey("KEY_5", 
									Utils.extractXmlTagValue(xmlString, "KEY_5".toLowerCase()));
							parameterKey.addKey("KEY_8", 
									Utils.extractXmlTagValue(xmlString, "KEY_8".toLowerCase()));
							parameterKey.setParm_id(selectedparam);
							parameterKey.setBrch_code("00001");
							// A fresh transaction id groups the staged rows.
							tnxId = TransactionIdGenerator.generate();
							parameterDataSetTnx = new ParameterDataSetTnx(parameterKey);
						}
											
						// One timestamp for every staged row.
						Timestamp time = new Timestamp(System.currentTimeMillis());
						Iterator itr = parameterDataSetTnx.iterator();
						while (itr.hasNext())
						{
							ParameterDataTnx paramTnx = (ParameterDataTnx)itr.next();
							// Each row gets status 02 and type 12, with the current user as maker
							// and checker and the shared maker time.
							paramTnx.getKeys().getTnx_stat_code().setValue(
									"02");
							if (!"true".equalsIgnoreCase(parameters.getString("updatemode")))
							{
								paramTnx.getKeys().getTnx_id().setValue(tnxId);
							}
							paramTnx.getKeys().getTnx_type_code().setValue(
									"12");
							paramTnx.getKeys().getChecker_id().setValue(
									Integer.valueOf(user.getId()));
							paramTnx.getKeys().getMaker_dttm().setValue(time);
							paramTnx.getKeys().setMaker_user(user.getName());
							paramTnx.getKeys().getMaker_id().setValue(
									Integer.valueOf(user.getId()));
							// The row object's own maker id is set as well as the maker id inside
							// its keys.
							paramTnx.setMaker_id(user.getId());
							paramTnx.setOldKeys(paramTnx.getKeys());
							paramTnx.save();
						}	
						PoolBrokerService.commitTransaction();
						ApplicationCache.getInstance().removeFromCache(
								"PARAM_DATA_BEST_MATCH_PARAMETERS",
								"PARAM_DATA_BEST_MATCH_PARAMETERS");
						ElementContainer root = getSuccessMessageContent(data, args,
								selectedparam, language);
						return new ElementContainer(new ClearElement(root.toString())
								.addElement(new BR()));						
					}
					else
					{
						// Missing or empty transactiondata ends with FEATURES_IDENTIFY_KO before
						// any transaction is opened.
						return new GTPException(data, "Delete Parameter values ")
								.toECS(language, "FEATURES_IDENTIFY_KO", args);
					}
				}
				catch(Exception e)
				{
					LOG.error("Error while deleting transaction", e);
					try
					{
						PoolBrokerService.rollbackTransaction();
					}
					catch(Exception ee)
					{
						LOG.error("Erro while rolling back transaction",ee);
					}
					return new GTPException(data, "Generic parameter maintenance", e)
					.toECS(language,"FEATURES_ACTION_KO", args);
				}
			}
			else
			{
				// Direct plain delete: the key is parsed from the submitted XML, and the first
				// best-match entry is kept for the audit before the rows for that key are deleted.
				data.getParameters().getString(
						"updatemode", "false");
				String xmlString = data.getParameters().getString(
						"transactiondata", null);
				if (xmlString != null && !("").equals(xmlString))
				{
					ParameterKey parmkey = getParameterKeyFromTransactionData(
							xmlString, maintParm.getParmid(), data);		
					if (parmkey == null)
					{
						return new GTPException(data, "Delete Parameter values ")
								.toECS(language, "FEATURES_IDENTIFY_KO", args);
					}
					try
					{
						ParameterData element = new ParameterData();
						List datalist = ParameterData
								.retrieveBestMatchParameterSet(parmkey);
						// When nothing is found for the key, the request ends with
						// ERROR_MSG_GLOGAL_FORM and no transaction is opened.
						if (datalist.size() > 0)
						{
							element = (ParameterData) datalist.get(0);
							// The transaction covers only the delete itself.
							PoolBrokerService.beginTransaction();
							ParameterData.delete(parmkey);
							PoolBrokerService.commitTransaction();
							ElementContainer root = getSuccessMessageContent(data,
									args, selectedparam, language);
							// Audited after commit, with the entry captured before deletion.
							Audit.updateContext(data, element);
							ApplicationCache.getInstance().removeFromCache(
									"PARAM_DATA_BEST_MATCH_PARAMETERS",
									"PARAM_DATA_BEST_MATCH_PARAMETERS");
							return new ElementContainer(new ClearElement(root.toString())
									.addElement(new BR()));
						}
						else
						{
							String error = "parameter maintenance exact match could not be found for keys ";
							return new GTPException(data, error).toECS(language,
									"ERROR_MSG_GLOGAL_FORM");
						}
					}
					catch(Exception e)
					{
						try
						{
							PoolBrokerService.rollbackTransaction();
						}
						catch(Exception ee)
						{
							LOG.error("Erro while rolling back transaction",ee);
						}
						return new GTPException(data, "Generic parameter maintenance", e)
						.toECS(language,"FEATURES_ACTION_KO", args);
			
					}
				}
				else
				{
					return new GTPException(data, "Delete Parameter values ")
							.toECS(language, "FEATURES_IDENTIFY_KO", args);
				}
			}
		}		
		
	}

	// Builds the key-grid store as {"items": [...]}, one item per entry. Each item holds the
	// company column, every key column as a display value, MANKEYS to identify the entry, DATA
	// with the entry's data grid as JSON text, and ACTION with the HTML links the user may follow.
	// With maker/checker on, master entries are listed first and pending transaction entries after
	// them in the same array, with status and maker columns; with it off, only master entries are
	// listed. Each section has its own try: a failure is logged and ends that section, and the
	// object is still returned, possibly without an items entry.
	public  JSONObject getKeysJSON(RunData data) 
	{
		if(makerCheckerEnabled){
		GTPUser user = (GTPUser)data.getUser();
		
		// selparm names the parameter; maintainParams sets it in the request before calling here
		// for P108.
		String selParm = data.getParameters().getString("selparm");
		
		MaintainParameter maintParm = getParamConfig(selParm);
		boolean largeParm = maintParm.isLargeParm();
		maintParm.isParm();
		
		maintParm.getSelectQueryKey();
		
		String language = user.getLanguage();
		JSONObject jsonData = new JSONObject();
		JSONArray arr = new JSONArray();
		
		// Request-parameter sets describing the modify, copy and delete actions;
		// GTPRequestActionBinder maps each one to a permission for the static SCREEN_NAME.
		RequestParametersSet paramsModifySet = 
			new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "GENERIC_PARAMETER_MAINTENANCE"))
				.add(new RequestParameter("featureid", selParm));
		
		RequestParametersSet paramsCopySet = 
			new RequestParametersSet()
				.add(new RequestParameter("operation", "COPY_FEATURES"))
				.add(new RequestParameter("option", "GENERIC_PARAMETER_MAINTENANCE"))
				.add(new RequestParameter("featureid", selParm));

		RequestParametersSet paramsDeleteSet = 
			new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "GENERIC_PARAMETER_MAINTENANCE"))
				.add(new RequestParameter("featureid", selParm));

		// The permission results are computed once per request and reused for every row.
		final boolean canModify = 
				GTPSecurityCheck.hasPermission(
						((GTPRunData)data).getUserAcl(), 
							GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
							((GTPUser) data.getUser()).getEntities());
			
		final boolean canDelete =
				GTPSecurityCheck.hasPermission(
						((GTPRunData)data).getUserAcl(), 
							GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
							((GTPUser) data.getUser()).getEntities());
		
		if (largeParm)
		{
			try
			{
				// Master entries of this parameter in branch 00001, narrowed further below.
				LargeParameterKey parmkeyFilter = new LargeParameterKey();
				parmkeyFilter.setParm_id(maintParm.getParmid());
				parmkeyFilter.setBrch_code("00001");
				
				// for these parameters the key is the company abbreviated name
				if ("P109".equalsIgnoreCase(selParm) || "P110".equalsIgnoreCase(selParm)) {
					parmkeyFilter.addKey("KEY_1", user.getCompany_abbv_name());
				}
				
				// Company narrowing by the configured company-key code: USER restricts to the
				// user's company id and KEY_WILDCARD to company "*"; BANK, BANK_GROUP, CUSTOMER
				// and any other code leave the company unset.
				if ("USER".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id(user.getCompanyId());
				}
				else if ("KEY_WILDCARD".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id ("*");
				}
				else if ("BANK".equals(maintParm.getCompanyId().getCode()))
				{
						if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
					{
					}
				}
				else if ("BANK_GROUP".equals(maintParm.getCompanyId().getCode()))
				{
				}
				else if ("CUSTOMER".equals(maintParm.getCompanyId().getCode()))
				{
				}
				
				// The data set constructor runs the lookup for the filter.
				LargeParameterDataSet list = new LargeParameterDataSet(parmkeyFilter);
				
				Iterator iter = list.iterator();
				while(iter.hasNext()){
					GTPSecurityCheck.hasPermission(
							((GTPRunData)data).getUserAcl(), 
								GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsCopySet),
								((GTPUser) data.getUser()).getEntities());
					Map extraJSONProperties = new HashMap();	
					String keyvalue = null;
					LargeParameterData element = (LargeParameterData)iter.next();
					LargeParameterKey parmkeys = element.getKeys();
					// The entry's company id is placed under the column name of the configured
					// company key, matching the first grid header.
					Key companykey = maintParm.getCompanyId();
					keyvalue = parmkeys.getCompany_id();
					extraJSONProperties.put(companykey.getColumn(), keyvalue);
		
					for(final Key key : maintParm.getKeys())
					{
						keyvalue = parmkeys.getKey(key.getColumn());
						String displayValue = keyvalue;
						// "**" is shown as empty, CODE keys are decoded through the key's code
						// table in the user's language, and other values are shown as stored.
						if ("**".equals(displayValue))
						{
							displayValue = "";
						}
						else if(key.getType().equalsIgnoreCase("CODE"))
						{
							displayValue = Localization.getDecode(language, key.getCode(), keyvalue);
						}
						extraJSONProperties.put(key.getColumn(),  displayValue);
					}

					// MANKEYS carries the entry's param_id, the same value passed as the last
					// argument of the modify anchor.
					keyvalue = parmkeys.getParam_id();
					extraJSONProperties.put("MANKEYS",  keyvalue);

					
					IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"));
		            aModify.setBorder(0);
		            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
		            new A().setHref("javascript:oblatro.recordModify()").addElement(aModify);
		            
		            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"));
		            aDelete.setBorder(0);
		            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		            A anchorDelete = new A().setHref("javascript:oblatro.recordConfirmDelete()").addElement(aDelete);

		   		    StringBuilder actions = new StringBuilder();

		   		// MakerCheckerTools builds the modify anchor for this screen and entry; a null
		   		// result means no modify link is added.
		   		A anchorModify = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"MODIFY_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						null,
						null,
						"EDIT",
						null,
						null,
						keyvalue);	
		   		if(anchorModify != null)
		   			actions.append(anchorModify);
		   			
						
		   		// The delete icon calls the page's confirm-delete handler and is added only when
		   		// the delete permission was granted.
		   		if(canDelete)
					actions.append(anchorDelete);
			


				// Each entry's data becomes a small grid store with identifier ID and label
				// DATA_1, and one item per data map, numbered DATA_1, DATA_2 and so on in list
				// order: two data maps give items DATA_1 and DATA_2.
				JSONObject jsongridData = new JSONObject();
				JSONArray arrgridData = new JSONArray();
				jsongridData.put("identifier", "ID");
				jsongridData.put("label",  "DATA_1");

				Iterator<Map<String, String>> iterator = element.getData().iterator();
				Integer count = 1;
				// Declared per entry, so the company's user list is loaded at most once for each
				// entry that has a USER_ID value.
				GTPUser[] usersOfCurrentCompany = null;
				while(iterator.hasNext())
				{
					Map<String, String> datacolumns = iterator.next();
					JSONObject jsonObj = new JSONObject();
					String tempName = "";
					for(final Data parmdata : maintParm.getDatas())
					{
						String dataum = datacolumns.get(parmdata.getColumn());
						if ("**".equals(dataum))
						{
							dataum = "";
						}
						else if(parmdata.getType().equalsIgnoreCase("USER_ID"))
						{
							if(usersOfCurrentCompany == null)
							{
								usersOfCurrentCompany = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(), user.getCompanyType()));	
							}
							// A missing user id is shown as "Interface". A present one is parsed
							// as an integer and replaced by the user's name when a name is found,
							// otherwise the id stays. A non-numeric id throws
							// NumberFormatException and ends this section.
							if (dataum == null)
							{
								tempName = "Interface";
							}
							else
							{
								tempName = GenericParameterMaintenanceTools.getUserName(usersOfCurrentCompany, Integer.parseInt(dataum));
							}
							if(StringUtils.isNotEmpty(tempName))
							{
								dataum = tempName;
							}
						}
						else if (parmdata.getType().equalsIgnoreCase("DATE"))
						{
							// DATE values are parsed as dd/MM/yyyy in the default time zone and
							// replaced by epoch milliseconds as text, the form the data grid's
							// date formatter receives. A missing or unparsable date throws and
							// ends this section.
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
							Date startDate = sdf.parse(dataum);
							long timeinmillis = startDate.getTime();
							dataum = Long.toString(timeinmillis);
						}
						jsonObj.put(parmdata.getColumn(), dataum); 
					}
					jsonObj.put("ID", "DATA_"+(count++)); 
					arrgridData.put(jsonObj);
				}
				jsongridData.put("items" ,arrgridData);

				// The data store is stored as JSON text, so the DATA cell holds a string rather
				// than a nested object.
				extraJSONProperties.put("DATA", jsongridData.toString());
				
				// Master entries get empty STATUS and MAKER_USER values, so every item carries the
				// columns the maker/checker grid declares.
				if(makerCheckerEnabled){
					extraJSONProperties.put("STATUS",  "");
					extraJSONProperties.put("MAKER_USER",  "");
				}
				
				extraJSONProperties.put("ACTION", actions.toString());
		
				// JSONUtils turns the property map into one JSON item of the array.
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			}
			catch(GTPException e)
			{
				// A failure ends the master section after the entries already added; the pending
				// section below still runs and appends to the same array.
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			catch(Exception e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			
			// pending transactions awaiting maker/checker processing
			try
			{
				// Pending transaction entries are narrowed exactly as the master entries, on the
				// transaction key.
				LargeParameterKeyTnx parmkeyFilter = new LargeParameterKeyTnx();
				parmkeyFilter.setParm_id(maintParm.getParmid());
				parmkeyFilter.setBrch_code("00001");
				
				if ("P109".equalsIgnoreCase(selParm) || "P110".equalsIgnoreCase(selParm)) {
					parmkeyFilter.addKey("KEY_1", user.getCompany_abbv_name());
				}
				
				if ("USER".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id(user.getCompanyId());
				}
				else if ("KEY_WILDCARD".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id ("*");
				}
				else if ("BANK".equals(maintParm.getCompanyId().getCode()))
				{
						if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
					{
					}
				}
				else if ("BANK_GROUP".equals(maintParm.getCompanyId().getCode()))
				{
				}
				else if ("CUSTOMER".equals(maintParm.getCompanyId().getCode()))
				{
				}
				
				// Loads the pending rows of this parameter across all transactions that match the
				// filter.
				LargeParameterDataSetTnx list = new LargeParameterDataSetTnx(parmkeyFilter);
				
				Iterator iter = list.iterator();
				while(iter.hasNext()){
					GTPSecurityCheck.hasPermission(
							((GTPRunData)data).getUserAcl(), 
								GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsCopySet),
								((GTPUser) data.getUser()).getEntities());
					Map extraJSONProperties = new HashMap();	
					String keyvalue = null;
					LargeParameterDataTnx element = (LargeParameterDataTnx)iter.next();
					LargeParameterKeyTnx parmkeys = element.getKeys();
					Key companykey = maintParm.getCompanyId();
					keyvalue = parmkeys.getCompany_id();
					extraJSONProperties.put(companykey.getColumn(), keyvalue);
		
					for(final Key key : maintParm.getKeys())
					{
						keyvalue = parmkeys.getKey(key.getColumn());
						String displayValue = keyvalue;
						if ("**".equals(displayValue))
						{
							displayValue = "";
						}
						else if(key.getType().equalsIgnoreCase("CODE"))
						{
							displayValue = Localization.getDecode(language, key.getCode(), keyvalue);
						}
						extraJSONProperties.put(key.getColumn(),  displayValue);
					}

					// MANKEYS again carries the param_id, which the action anchors below also
					// receive.
					keyvalue = parmkeys.getParam_id();
					extraJSONProperties.put("MANKEYS",  keyvalue);

		   		    StringBuilder actions = new StringBuilder();

		   		// Five candidate actions are built for each pending entry, each carrying the
		   		// entry's transaction id. An action is kept only when MakerCheckerTools returns an
		   		// anchor, allows the operation for the entry's status and type codes, and finds
		   		// maker and checker in the same company.
		   		A anchorModifyDraft = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"MODIFY_DRAFT_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"EDIT",
						null,
						null,
						keyvalue);
		   		// The codes and ids are read once and reused by every check below.
		   		String tnxStatCode = parmkeys.getTnx_stat_code().getValue();
		   		String tnxTypeCode = parmkeys.getTnx_type_code().getValue();
		   		Integer makerId = parmkeys.getMaker_id().getValue();
		   		Integer checkerId = parmkeys.getChecker_id().getValue();
		   		if(anchorModifyDraft != null
		   				&& MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId))
		   			actions.append(anchorModifyDraft);

		   		A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"MODIFY_AWAITING_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"EDIT",
						null,
						null,
						keyvalue);
		   		if(anchorModifyAwaiting != null
		   				&& MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId))
		   			actions.append(anchorModifyAwaiting);

		   		A anchorModifyReturned = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"MAKER_MODIFY_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"EDIT",
						null,
						null,
						keyvalue);
		   		// Editing a returned entry, cancelling and checking also require
		   		// isMakerCheckerSame to be false for the current user, maker and checker; the
		   		// edit-draft and edit-awaiting actions do not.
		   		if(anchorModifyReturned != null
		   				&& MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId))
		   			actions.append(anchorModifyReturned);

		   		// The cancel anchor uses the shorter buildAnchor form and carries no key value.
		   		A anchorCancel = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"CANCEL_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"CANCEL",
						null);
		   		if(anchorCancel != null
		   				&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId))
		   			actions.append(anchorCancel);

		   		// Check opens the approve, reject or return form for the checker.
		   		A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"CHECK_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"CHECK",
						null,
						null,
						keyvalue);
		   		if(anchorApproveOrRejectOrReturn != null
		   				&& MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
		   			actions.append(anchorApproveOrRejectOrReturn);

				JSONObject jsongridData = new JSONObject();
				JSONArray arrgridData = new JSONArray();
				jsongridData.put("identifier", "ID");
				jsongridData.put("label",  "DATA_1");

				// The same data store as for master entries; here DATE values are passed through
				// as stored.
				Iterator<Map<String, String>> iterator = element.getData().iterator();
				Integer count = 1;
				GTPUser[] usersOfCurrentCompany = null;
				while(iterator.hasNext())
				{
					Map<String, String> datacolumns = iterator.next();
					JSONObject jsonObj = new JSONObject();
					String tempName = "";
					for(final Data parmdata : maintParm.getDatas())
					{
						String dataum = datacolumns.get(parmdata.getColumn());
						if ("**".equals(dataum))
						{
							dataum = "";
						}
						else if(parmdata.getType().equalsIgnoreCase("USER_ID"))
						{
							if(usersOfCurrentCompany == null)
							{
								usersOfCurrentCompany = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(), user.getCompanyType()));	
							}
							if (dataum == null)
							{
								tempName = "Interface";
							}
							else
							{
								tempName = GenericParameterMaintenanceTools.getUserName(usersOfCurrentCompany, Integer.parseInt(dataum));
							}
							if(StringUtils.isNotEmpty(tempName))
							{
								dataum = tempName;
							}
						}
						jsonObj.put(parmdata.getColumn(), dataum); 
					}
					jsonObj.put("ID", "DATA_"+(count++)); 
					arrgridData.put(jsonObj);
				}
				jsongridData.put("items" ,arrgridData);

				extraJSONProperties.put("DATA", jsongridData.toString());
				
				if(makerCheckerEnabled){
					// STATUS is the localized text for the type and status codes. HIDDEN_STATUS
					// gives DN, AN or RN for type 01 with status 01, 02 or 54, and empty for any
					// other pair.
					extraJSONProperties.put("STATUS", MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode, language));
					if ("01".equals(tnxTypeCode) && "01".equals(tnxStatCode))
					{
						extraJSONProperties.put("HIDDEN_STATUS", "DN");
					}
					else if ("01".equals(tnxTypeCode) && "02".equals(tnxStatCode))
					{
						extraJSONProperties.put("HIDDEN_STATUS", "AN");
					}
					else if ("01".equals(tnxTypeCode) && "54".equals(tnxStatCode))
					{
						extraJSONProperties.put("HIDDEN_STATUS", "RN");
					}
					else
					{
						extraJSONProperties.put("HIDDEN_STATUS", "");
					}
					// A missing maker name is shown as empty.
					extraJSONProperties.put("MAKER_USER", parmkeys.getMaker_user() != null ? parmkeys.getMaker_user() : "");
				}
				
				extraJSONProperties.put("ACTION", actions.toString());
		
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			// The items array, holding master and pending entries, is set and returned only when
			// this section completes.
			jsonData.put("items", arr);
			return jsonData;
			}
			catch(GTPException e)
			{
				// If this section fails, the method reaches its final return with an object that
				// has no items entry.
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			catch(Exception e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
		}
		else
		{
			try
			{

				// Plain master entries of this parameter in branch 00001, narrowed as for large
				// parameters.
				ParameterKey parmkeyFilter = new ParameterKey();
				parmkeyFilter.setParm_id(maintParm.getParmid());
				parmkeyFilter.setBrch_code("00001");
				
				// for these parameters the key is the company abbreviated name
				if ("P109".equalsIgnoreCase(selParm) || "P110".equalsIgnoreCase(selParm)) {
					parmkeyFilter.addKey("KEY_1", user.getCompany_abbv_name());
				}
				
				if ("USER".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id(user.getCompanyId());
				}
				else if ("KEY_WILDCARD".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id ("*");
				}
				else if ("BANK".equals(maintParm.getCompanyId().getCode()))
				{
						if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
					{
					}
				}
				else if ("BANK_GROUP".equals(maintParm.getCompanyId().getCode()))
				{
				}
				else if ("CUSTOMER".equals(maintParm.getCompanyId().getCode()))
				{
				}
		
				ParameterDataSet list = new ParameterDataSet(parmkeyFilter);
		
				Iterator iter = list.iterator();
				while(iter.hasNext()){
					Map extraJSONProperties = new HashMap();	
					String keyvalue = null;
					ParameterData element = (ParameterData)iter.next();		
					ParameterKey parmkeys = element.getKeys();
					
					Key companykey = maintParm.getCompanyId();
					keyvalue = parmkeys.getCompany_id();
					extraJSONProperties.put(companykey.getColumn(), keyvalue);
		
					for(final Key key : maintParm.getKeys())
					{
						keyvalue = parmkeys.getKey(key.getColumn());
						String displayValue = keyvalue;
						// CODE keys are decoded in the user's language. AMOUNT keys are parsed as
						// BigDecimal and formatted for the pivot currency; a value that does not
						// parse, such as "**", throws and ends this section. Here "**" is not
						// blanked before decoding.
						if(key.getType().equalsIgnoreCase("CODE"))
						{
							displayValue = Localization.getDecode(language, key.getCode(), keyvalue);
						}
						else if("AMOUNT".equalsIgnoreCase(key.getType()))
						{
							displayValue = ConvertTools.bigDecimalToAmountString(
									new BigDecimal(displayValue),
									CurrencyData.getPivotCurrency().getIso_code().getStringValue());
						}
						extraJSONProperties.put(key.getColumn(), displayValue);
					}

					// MANKEYS holds the entry's key XML built by the configuration, the same text
					// passed to the modify anchor.
					extraJSONProperties.put("MANKEYS",  maintParm.getParamKeyXml(parmkeys));

					IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"));
		            aModify.setBorder(0);
		            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
		            new A().setHref("javascript:oblatro.recordModify()").addElement(aModify);
		            
		            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"));
		            aDelete.setBorder(0);
		            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		            A anchorDelete = new A().setHref("javascript:oblatro.recordConfirmDelete()").addElement(aDelete);

		   		    StringBuilder actions = new StringBuilder();	
		   		    
		   		A anchorModify = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"MODIFY_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						null,
						null,
						"EDIT",
						null,
						null,
						maintParm.getParamKeyXml(parmkeys));
		   		    
		   		    // The modify and delete links are added only when the matching permission was
		   		    // granted.
		   		    if(canModify)
					actions.append(anchorModify);
		   		    
					if(canDelete)
						actions.append(anchorDelete);
					
		   		extraJSONProperties.put("ACTION", actions.toString());
		 
		   	
					// For P261 the RM group name column is filled from DATA_2.
					if("P261".equalsIgnoreCase(maintParm.getParmid())){
						//set RM Group Name
						String dataum = element.getData("DATA_2");
						extraJSONProperties.put("RM_GROUP_NAME", dataum); 
					}
	
				JSONObject jsongridData = new JSONObject();
				JSONArray arrgridData = new JSONArray();
				jsongridData.put("identifier", "ID");
				jsongridData.put("label",  "DATA_1");
	
				// A plain entry has a single data item with id DATA_1. P108 renders its columns
				// through getJSONForAccessibilityHours; P110 appends ":00" to a numeric DATA_1, so
				// "9" shows as "9:00"; every other parameter shows each column passed through
				// filterString. The P108 and P110 tests here are case-sensitive.
				JSONObject jsonObj = new JSONObject();
				if ("P108".equals(selParm))
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						getJSONForAccessibilityHours(language, element, jsonObj, parmdata);
					}
				}
				else if ("P110".equals(selParm))
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						if ("DATA_1".equals(parmdata.getColumn().toUpperCase()) && StringUtils.isNumeric(element.getData(parmdata.getColumn().toUpperCase())))
						{
							
							jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase()).concat(":00")));
						}
						else
						{
							jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase())));
						}
					}
				}
				else
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase())));
					}
				}
				jsonObj.put("ID", "DATA_1"); 
				arrgridData.put(jsonObj);
		
				// Master entries get empty STATUS and MAKER_USER values.
				if(makerCheckerEnabled){
					extraJSONProperties.put("STATUS",  "");
					extraJSONProperties.put("MAKER_USER",  "");
				}
				
				jsongridData.put("items" ,arrgridData);

				extraJSONProperties.put("DATA", jsongridData.toString());
		
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			// Items are set once the master section completes; the method then continues to the
			// pending section, which appends to the same array and sets it again.
			jsonData.put("items", arr);	
				
			}
			catch(GTPException e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			catch (JSONException e) {
				final String error = "Error in building key value";
                LOG.error(error, e);
			} catch (UnknownCurrencyException e) {
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			catch(Exception e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}

			// pending transactions awaiting maker/checker processing
			try
			{

				// Pending plain entries use the transaction key for the same narrowing.
				ParameterKeyTnx parmkeyFilter = new ParameterKeyTnx();
				parmkeyFilter.setParm_id(maintParm.getParmid());
				parmkeyFilter.setBrch_code("00001");
				
				// Pending entries narrow KEY_1 to the user's bank abbreviation for P108 and P261
				// as well as P109 and P110; the master section does so only for P109 and P110.
				if ("P109".equalsIgnoreCase(selParm) || "P110".equalsIgnoreCase(selParm) || "P261".equalsIgnoreCase(selParm) || "P108".equalsIgnoreCase(selParm)) {
					parmkeyFilter.addKey("KEY_1", user.getCompany_abbv_name());
				}
				
				if ("USER".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id(user.getCompanyId());
				}
				else if ("KEY_WILDCARD".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id ("*");
				}
				else if ("BANK".equals(maintParm.getCompanyId().getCode()))
				{
						if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
					{
					}
				}
				else if ("BANK_GROUP".equals(maintParm.getCompanyId().getCode()))
				{
				}
				else if ("CUSTOMER".equals(maintParm.getCompanyId().getCode()))
				{
				}
		
				ParameterDataSetTnx list = new ParameterDataSetTnx(parmkeyFilter);
		
				Iterator iter = list.iterator();
				while(iter.hasNext()){
					Map extraJSONProperties = new HashMap();	
					String keyvalue = null;
					ParameterDataTnx element = (ParameterDataTnx)iter.next();		
					ParameterKeyTnx parmkeys = element.getKeys();
					
					Key companykey = maintParm.getCompanyId();
					keyvalue = parmkeys.getCompany_id();
					extraJSONProperties.put(companykey.getColumn(), keyvalue);
		
					for(final Key key : maintParm.getKeys())
					{
						keyvalue = parmkeys.getKey(key.getColumn());
						String displayValue = keyvalue;
						if(key.getType().equalsIgnoreCase("CODE"))
						{
							displayValue = Localization.getDecode(language, key.getCode(), keyvalue);
						}
						else if("AMOUNT".equalsIgnoreCase(key.getType()))
						{
							displayValue = ConvertTools.bigDecimalToAmountString(
									new BigDecimal(displayValue),
									CurrencyData.getPivotCurrency().getIso_code().getStringValue());
						}
						extraJSONProperties.put(key.getColumn(), displayValue);
					}

					extraJSONProperties.put("MANKEYS",  maintParm.getParamKeyXml(parmkeys));

		   		    StringBuilder actions = new StringBuilder();	

		   		// The same five candidate actions and checks as for large pending entries, with
		   		// the key XML in place of the param_id.
		   		A anchorModifyDraft = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"MODIFY_DRAFT_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"EDIT",
						null,
						null,
						maintParm.getParamKeyXml(parmkeys));
		   		String tnxStatCode = parmkeys.getTnx_stat_code().getValue();
		   		String tnxTypeCode = parmkeys.getTnx_type_code().getValue();
		   		Integer makerId = parmkeys.getMaker_id().getValue();
		   		Integer checkerId = parmkeys.getChecker_id().getValue();
		   		if(anchorModifyDraft != null
		   				&& MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId))
		   			actions.append(anchorModifyDraft);

		   		A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"MODIFY_AWAITING_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"EDIT",
						null,
						null,
						maintParm.getParamKeyXml(parmkeys));
		   		if(anchorModifyAwaiting != null
		   				&& MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId))
		   			actions.append(anchorModifyAwaiting);

		   		A anchorModifyReturned = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"MAKER_MODIFY_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"EDIT",
						null,
						null,
						maintParm.getParamKeyXml(parmkeys));
		   		if(anchorModifyReturned != null
		   				&& MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId))
		   			actions.append(anchorModifyReturned);

		   		A anchorCancel = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"CANCEL_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"CANCEL",
						null);
		   		if(anchorCancel != null
		   				&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId))
		   			actions.append(anchorCancel);

		   		A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(
						data, 
						SCREEN_NAME, 
						"CHECK_FEATURES",
						"GENERIC_PARAMETER_MAINTENANCE",
						selParm.toString(), 
						null, 
						parmkeys.getTnx_id().getValue(),
						null,
						"CHECK",
						null,
						null,
						maintParm.getParamKeyXml(parmkeys));
		   		if(anchorApproveOrRejectOrReturn != null
		   				&& MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
		   				&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
		   				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
		   			actions.append(anchorApproveOrRejectOrReturn);
					
		   		extraJSONProperties.put("ACTION", actions.toString());
		 
					if("P261".equalsIgnoreCase(maintParm.getParmid())){
						//set RM Group Name
						String dataum = element.getData("DATA_2");
						extraJSONProperties.put("RM_GROUP_NAME", dataum); 
					}
	
				JSONObject jsongridData = new JSONObject();
				JSONArray arrgridData = new JSONArray();
				jsongridData.put("identifier", "ID");
				jsongridData.put("label",  "DATA_1");
	
				JSONObject jsonObj = new JSONObject();
				// P108 and P110 are matched ignoring case in this section.
				if ("P108".equalsIgnoreCase(selParm))
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						getJSONForAccessibilityHours(language, element, jsonObj, parmdata);
					}
				}
				else if ("P110".equalsIgnoreCase(selParm))
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						if ("DATA_1".equals(parmdata.getColumn().toUpperCase()) && StringUtils.isNumeric(element.getData(parmdata.getColumn().toUpperCase())))
						{
							
							jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase()).concat(":00")));
						}
						else
						{
							jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase())));
						}
					}
				}
				else
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase())));
					}
				}
				jsonObj.put("ID", "DATA_1"); 
				arrgridData.put(jsonObj);
		
				if(makerCheckerEnabled){
					// Same STATUS and HIDDEN_STATUS mapping as for large pending entries.
					extraJSONProperties.put("STATUS", MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode, language));
					if ("01".equals(tnxTypeCode) && "01".equals(tnxStatCode))
					{
						extraJSONProperties.put("HIDDEN_STATUS", "DN");
					}
					else if ("01".equals(tnxTypeCode) && "02".equals(tnxStatCode))
					{
						extraJSONProperties.put("HIDDEN_STATUS", "AN");
					}
					else if ("01".equals(tnxTypeCode) && "54".equals(tnxStatCode))
					{
						extraJSONProperties.put("HIDDEN_STATUS", "RN");
					}
					else
					{
						extraJSONProperties.put("HIDDEN_STATUS", "");
					}
					extraJSONProperties.put("MAKER_USER", parmkeys.getMaker_user() != null ? parmkeys.getMaker_user() : "");
				}
				
				jsongridData.put("items" ,arrgridData);

				extraJSONProperties.put("DATA", jsongridData.toString());
		
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			// Master and pending entries are returned together once this section completes.
			jsonData.put("items", arr);	
			return jsonData;
			}
			catch(GTPException e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			catch (JSONException e) {
				final String error = "Error in building key value";
                LOG.error(error, e);
			} catch (UnknownCurrencyException e) {
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			catch(Exception e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}

		}
		// Reached when a maker/checker section failed before returning; the object may then lack
		// items, or hold only the master entries.
		return jsonData;
		}
		else
		{	
		// Without maker/checker only master entries are listed, with no status columns and with
		// plain icon links to the page's modify and confirm-delete handlers.
		GTPUser user = (GTPUser)data.getUser();
		
		String selParm = data.getParameters().getString("selparm");
		
		MaintainParameter maintParm = getParamConfig(selParm);
		boolean largeParm = maintParm.isLargeParm();
		maintParm.getSelectQueryKey();
		
		String language = user.getLanguage();
		JSONObject jsonData = new JSONObject();
		JSONArray arr = new JSONArray();

		RequestParametersSet paramsModifySet = 
			new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "GENERIC_PARAMETER_MAINTENANCE"))
				.add(new RequestParameter("featureid", selParm));
		
		RequestParametersSet paramsCopySet = 
			new RequestParametersSet()
				.add(new RequestParameter("operation", "COPY_FEATURES"))
				.add(new RequestParameter("option", "GENERIC_PARAMETER_MAINTENANCE"))
				.add(new RequestParameter("featureid", selParm));

		RequestParametersSet paramsDeleteSet = 
			new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "GENERIC_PARAMETER_MAINTENANCE"))
				.add(new RequestParameter("featureid", selParm));

		final boolean canModify = 
				GTPSecurityCheck.hasPermission(
						((GTPRunData)data).getUserAcl(), 
							GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
							((GTPUser) data.getUser()).getEntities());
			
		final boolean canDelete =
				GTPSecurityCheck.hasPermission(
						((GTPRunData)data).getUserAcl(), 
							GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
							((GTPUser) data.getUser()).getEntities());
		
		if (largeParm)
		{
			try
			{

				// Large master entries of this parameter in branch 00001, narrowed as in the
				// maker/checker half.
				LargeParameterKey parmkeyFilter = new LargeParameterKey();
				parmkeyFilter.setParm_id(maintParm.getParmid());
				parmkeyFilter.setBrch_code("00001");
				
				// for these parameters the key is the company abbreviated name
				if ("P109".equalsIgnoreCase(selParm) || "P110".equalsIgnoreCase(selParm)) {
					parmkeyFilter.addKey("KEY_1", user.getCompany_abbv_name());
				}
				
				if ("USER".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id(user.getCompanyId());
				}
				else if ("KEY_WILDCARD".equals(maintParm.getCompanyId().getCode()))
				{
					parmkeyFilter.setCompany_id ("*");
				}
				else if ("BANK".equals(maintParm.getCompanyId().getCode()))
				{
						if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
					{
					}
				}
				else if ("BANK_GROUP".equals(maintParm.getCompanyId().getCode()))
				{
				}
				else if ("CUSTOMER".equals(maintParm.getCompanyId().getCode()))
				{
				}
				
				LargeParameterDataSet list = new LargeParameterDataSet(parmkeyFilter);
				
				Iterator iter = list.iterator();
				while(iter.hasNext()){
					GTPSecurityCheck.hasPermission(
							((GTPRunData)data).getUserAcl(), 
								GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsCopySet),
								((GTPUser) data.getUser()).getEntities());
					Map extraJSONProperties = new HashMap();	
					String keyvalue = null;
					LargeParameterData element = (LargeParameterData)iter.next();
					LargeParameterKey parmkeys = element.getKeys();
					Key companykey = maintParm.getCompanyId();
					keyvalue = parmkeys.getCompany_id();
					extraJSONProperties.put(companykey.getColumn(), keyvalue);
		
					for(final Key key : maintParm.getKeys())
					{
						keyvalue = parmkeys.getKey(key.getColumn());
						String displayValue = keyvalue;
						// Unlike the maker/checker half, "**" key values are not blanked here;
						// only CODE keys are decoded.
						if(key.getType().equalsIgnoreCase("CODE"))
						{
							displayValue = Localization.getDecode(language, key.getCode(), keyvalue);
						}
						extraJSONProperties.put(key.getColumn(),  displayValue);
					}

					keyvalue = parmkeys.getParam_id();
					// MANKEYS carries the param_id.
					extraJSONProperties.put("MANKEYS",  keyvalue);

					
					IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"));
		            aModify.setBorder(0);
		            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
		            // The modify link calls the page's recordModify handler; each link is added
		            // only when the permission computed above was granted.
		            A anchorModify = new A().setHref("javascript:oblatro.recordModify()").addElement(aModify);
		            
		            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"));
		            aDelete.setBorder(0);
		            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		            A anchorDelete = new A().setHref("javascript:oblatro.recordConfirmDelete()").addElement(aDelete);

		   		    StringBuilder actions = new StringBuilder();	
		   		    
		   		    if(canModify)
		   		    	actions.append(anchorModify);
		   		    
					if(canDelete)
						actions.append(anchorDelete);

				JSONObject jsongridData = new JSONObject();
				JSONArray arrgridData = new JSONArray();
				jsongridData.put("identifier", "ID");
				jsongridData.put("label",  "DATA_1");

				// Each data map becomes a grid item as in the maker/checker half, with USER_ID
				// values replaced by names and no DATE conversion.
				Iterator<Map<String, String>> iterator = element.getData().iterator();
				Integer count = 1;
				GTPUser[] usersOfCurrentCompany = null;
				while(iterator.hasNext())
				{
					Map<String, String> datacolumns = iterator.next();
					JSONObject jsonObj = new JSONObject();
					String tempName = "";
					for(final Data parmdata : maintParm.getDatas())
					{
						String dataum = datacolumns.get(parmdata.getColumn());
						if ("**".equals(dataum))
						{
							dataum = "";
						}
						else if(parmdata.getType().equalsIgnoreCase("USER_ID"))
						{
							if(usersOfCurrentCompany == null)
							{
								usersOfCurrentCompany = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(), user.getCompanyType()));	
							}
							if (dataum == null)
							{
								tempName = "Interface";
							}
							else
							{
								tempName = GenericParameterMaintenanceTools.getUserName(usersOfCurrentCompany, Integer.parseInt(dataum));
							}
							if(StringUtils.isNotEmpty(tempName))
							{
								dataum = tempName;
							}
						}
						jsonObj.put(parmdata.getColumn(), dataum); 
					}
					jsonObj.put("ID", "DATA_"+(count++)); 
					arrgridData.put(jsonObj);
				}

				jsongridData.put("items" ,arrgridData);

				extraJSONProperties.put("DATA", jsongridData.toString());
				
				extraJSONProperties.put("ACTION", actions.toString());
		
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			// Items are set and returned when the section completes.
			jsonData.put("items", arr);
			return jsonData;
			}
			catch(GTPException e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			catch(Exception e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
		}
		else
		{
			try
			{

				// Plain master entries in branch 00001; no company-code narrowing is applied in
				// this half.
				ParameterKey parmkeyFilter = new ParameterKey();
				parmkeyFilter.setParm_id(maintParm.getParmid());
				parmkeyFilter.setBrch_code("00001");
				
				// for these parameters the key is the company abbreviated name
				if ("P109".equalsIgnoreCase(selParm) || "P110".equalsIgnoreCase(selParm) || "P108".equalsIgnoreCase(selParm) || "P261".equalsIgnoreCase(selParm)) {
					// For plain parameters P108 and P261 are narrowed to the user's bank
					// abbreviation too.
					parmkeyFilter.addKey("KEY_1", user.getCompany_abbv_name());
				}

		
				ParameterDataSet list = new ParameterDataSet(parmkeyFilter);
		
				Iterator iter = list.iterator();
				while(iter.hasNext()){
					Map extraJSONProperties = new HashMap();	
					String keyvalue = null;
					ParameterData element = (ParameterData)iter.next();		
					ParameterKey parmkeys = element.getKeys();
					Key companykey = maintParm.getCompanyId();
					keyvalue = parmkeys.getCompany_id();
					extraJSONProperties.put(companykey.getColumn(), keyvalue);
		
					for(final Key key : maintParm.getKeys())
					{
						keyvalue = parmkeys.getKey(key.getColumn());
						String displayValue = keyvalue;
						if(key.getType().equalsIgnoreCase("CODE"))
						{
							displayValue = Localization.getDecode(language, key.getCode(), keyvalue);
						}
						else if(key.getType().equalsIgnoreCase("AMOUNT"))
						{
							// AMOUNT keys are formatted for the pivot currency; a value that does
							// not parse as a number throws and ends the section.
							displayValue = ConvertTools.bigDecimalToAmountString(
									new BigDecimal(displayValue),
									CurrencyData.getPivotCurrency().getIso_code().getStringValue());
						}
						extraJSONProperties.put(key.getColumn(), displayValue);
					}

					extraJSONProperties.put("MANKEYS",  maintParm.getParamKeyXml(parmkeys));	

					IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"));
		            aModify.setBorder(0);
		            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
		            // The plain modify icon carries the gridItemEdit class, which the large
		            // variant lacks.
		            aModify.setClass("gridItemEdit");
		            A anchorModify = new A().setHref("javascript:oblatro.recordModify()").addElement(aModify);
		            
		            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"));
		            aDelete.setBorder(0);
		            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		            A anchorDelete = new A().setHref("javascript:oblatro.recordConfirmDelete()").addElement(aDelete);

		   		    StringBuilder actions = new StringBuilder();	
		   		    
		   		    if(canModify)
					actions.append(anchorModify);
		   		    
					if(canDelete)
						actions.append(anchorDelete);
					
		            extraJSONProperties.put("ACTION", actions.toString());
		 
		            
					// P261 again adds the RM group name from DATA_2.
					if("P261".equalsIgnoreCase(maintParm.getParmid())){
						//set RM Group Name
						String dataum = element.getData("DATA_2");
						extraJSONProperties.put("RM_GROUP_NAME", dataum); 
					}

				JSONObject jsongridData = new JSONObject();
				JSONArray arrgridData = new JSONArray();
				jsongridData.put("identifier", "ID");
				jsongridData.put("label",  "DATA_1");

				JSONObject jsonObj = new JSONObject();
				// Same single-item data store and P108 and P110 handling as in the maker/checker
				// half, matched ignoring case.
				if ("P108".equalsIgnoreCase(selParm))
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						getJSONForAccessibilityHours(language, element, jsonObj, parmdata);
					}
				}
				else if ("P110".equalsIgnoreCase(selParm))
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						if ("DATA_1".equals(parmdata.getColumn().toUpperCase()) && StringUtils.isNumeric(element.getData(parmdata.getColumn().toUpperCase())))
						{
							
							jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase()).concat(":00")));
						}
						else
						{
							jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase())));
						}
					}
				}
				else
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase())));
					}
				}
				jsonObj.put("ID", "DATA_1"); 
				arrgridData.put(jsonObj);
		
				jsongridData.put("items" ,arrgridData);

				extraJSONProperties.put("DATA", jsongridData.toString());
		
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);	
			// Returned when the section completes; a failure falls through to the final return.
			return jsonData;
			}
			catch(GTPException e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			catch (JSONException e) {
				final String error = "Error in building key value";
                LOG.error(error, e);
			} catch (UnknownCurrencyException e) {
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
			catch(Exception e)
			{
				final String error = "Error in building key value";
                LOG.error(error, e);
			}
		}
		return jsonData;
		}
	}

	/**
     * Puts the display value of the given accessibility hours column into the JSON object.
     * 
     * @params language
     * @params element
     * @params Data
     */
    private void getJSONForAccessibilityHours(String language, ParameterData element, JSONObject jsonObj,
    		Data parmdata) throws JSONException
    {
    	// CODE columns are decoded through code table N082 unless the value contains "*", in which
    	// case they show as empty. A null value throws.
    	if (parmdata.getType().equals("CODE")){
			String displayValue;
			if (!element.getData(parmdata.getColumn().toUpperCase()).contains("*") && !element.getData(parmdata.getColumn().toUpperCase()).contains("**"))
			{
			   displayValue = Localization.getDecode(language, "N082", element.getData(parmdata.getColumn().toUpperCase()));
			}
			else
			{
			   displayValue = "";
			}
			jsonObj.put(parmdata.getColumn(), displayValue);
		}
        else if ("DATA_1".equals(parmdata.getColumn().toUpperCase()) && StringUtils.isNumeric(element.getData(parmdata.getColumn().toUpperCase()))){
        	// A numeric DATA_1 is shown as a time built from DATA_1 as hours and DATA_5 as
        	// minutes, so 9 and 5 give "09:05".
        	String hour = element.getData("DATA_1");
        	String minute = element.getData("DATA_5");
        	jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(getFormattedTime(hour, minute)));
        }
        else if ("DATA_2".equals(parmdata.getColumn().toUpperCase()) && StringUtils.isNumeric(element.getData(parmdata.getColumn().toUpperCase()))){
        	// Likewise a numeric DATA_2 is paired with DATA_6 as its minutes.
        	String hour = element.getData("DATA_2");
        	String minute = element.getData("DATA_6");
        	jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(getFormattedTime(hour, minute)));
        }
        else {
        	// Any other column is shown as stored, passed through filterString.
        	jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase())));
        }
    }

    // Joins hour and minute as two-digit fields separated by a colon: "9" and "5" give "09:05",
    // "12" and "30" give "12:30". A value that does not parse as an integer, null included, throws
    // NumberFormatException; values above 99 print in full.
    private String getFormattedTime(String hour, String minute)
    {
    	String formattedHour = String.format("%02d", Integer.parseInt(hour));
    	String formattedMinute =String.format("%02d", Integer.parseInt(minute));
    	String formattedTime = formattedHour.concat(":").concat(formattedMinute);
    	return formattedTime;
    }

    // Opens the add, modify or copy form for a master entry when changes are written directly; the
    // form submits SAVE_FEATURES. MODIFY_FEATURES loads the entry, COPY_FEATURES takes its data
    // under default keys, and any other operation starts from defaults. Large entries are found by
    // param_id, plain entries by the key parsed from the submitted XML.
    public ElementContainer maintainParameterKey(RunData data){
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        ParameterParser parameters = data.getParameters();
        parameters.getString("option");
        String operation = parameters.getString("operation");
        Boolean bUpdate = false;
        Boolean bCopy = false;
        // Only MODIFY_FEATURES counts as an update here; the pending-row operations are recognised
        // in maintainParameterKeyTnx instead.
        if ("MODIFY_FEATURES".equals(operation)){
            bUpdate = true ;
        }else if ("COPY_FEATURES".equals(operation)){
            bCopy = true;
        }
        /**Object[] etc used for messages*/
        Object[] args = {
                Localization.getGTPString(language, "FEATURES_PARAMETER"),
                Localization.getGTPString(language, "FEATURES_ACTION_SAVE")
                };
        MaintainParameter maintParm;
        String selectedparam = parameters.getString("featureid", null);
        if (null == selectedparam){
            return new GTPException(data, "Add Parameter values ").toECS(
                    language, "FEATURES_IDENTIFY_KO", args);
        }
        maintParm = getParamConfig(selectedparam);
        boolean userIdExists = false;

        final boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), maintParm.getPermission(), ((GTPUser)data.getUser()).getEntities());

        if (!bAccess){
            final ElementContainer root = new ElementContainer();
            root.addElement(MessageFormat.format(Localization.getGTPString(language, "GENPARMAINPERM"), args));
            return new ElementContainer(new ClearElement( root.toString() ).addElement(new BR()));
        }
        
        String paramdataXml = null;
        // Built before the try, so anything it throws propagates instead of becoming an error
        // message.
        String codexml = buildCodeXml(maintParm,data);
        try{
            Boolean bLargeParm = maintParm.isLargeParm();
            Boolean bParm = maintParm.isParm();
            final ParameterData thedatatoMaintain;
            String userIdColumn = "";
            String userNameColumn = "";
            GTPUser[] usersOfCurrentCompany = null;
            
            // One pass over the data columns to find the USER_ID and USER_NAME columns; the
            // company's users are loaded once, at the first USER_ID column.
            final Iterator dataItemsIterator = maintParm.getDatas().iterator();
            Data dataItem;
            while(dataItemsIterator.hasNext()){
				dataItem = (Data) dataItemsIterator.next();

				if ("USER_ID".equals(dataItem.getType())) {
					if (usersOfCurrentCompany == null) {
						usersOfCurrentCompany = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(),
								user.getCompanyType()));
					}
					userIdExists = true;
					userIdColumn = dataItem.getColumn();
				}
				if ("USER_NAME".equals(dataItem.getType())) {
					userNameColumn = dataItem.getColumn();
				}
			}
            
            if (bLargeParm){
                LargeParameterData datatoMaintain = null;
                if (bUpdate|bCopy){
                    String selParamid = parameters.getString("transactiondata", null);
                    if (null == selParamid || "".equals(selParamid)){
                        return new GTPException(data, "Add Parameter values ").toECS(
                                language, "FEATURES_IDENTIFY_KO", args);
                    }
                    LargeParameterData existingdata = new LargeParameterData();
                    // Loads the master entry by param_id.
                    existingdata.retrieveBestMatchFromParamId(selParamid);
                    if (bCopy){
                        // Copy: default keys from the configuration with the existing entry's data
                        // rows.
                        final LargeParameterData datatoMaintainNew = maintParm.populateDefaultValues();
                        datatoMaintainNew.setData(existingdata.getData());
                        datatoMaintain = datatoMaintainNew;
                    }else{
                        datatoMaintain = existingdata;
                    }
                }else{
                    final LargeParameterData datatoMaintainNew = maintParm.populateDefaultValues();
                    datatoMaintain = datatoMaintainNew;
                }
                if(userIdExists){
                	datatoMaintain = GenericParameterMaintenanceTools.updateDataWithUserName(usersOfCurrentCompany, datatoMaintain, userIdColumn,
							userNameColumn);
				}
                // For P109 whose first data column is DATE, dates are converted to milliseconds
                // before rendering. The configuration must have at least one data column, or
                // get(0) throws and the generic error is shown.
                if(((Data)(maintParm.getDatas()).get(0)).getType().equalsIgnoreCase("DATE") 
                		&& (maintParm.getParmid()).equalsIgnoreCase("P109")){
                	Utils.convertLargeParamDateToMilliseconds(user,datatoMaintain );
                }
                    
                paramdataXml =  datatoMaintain.toXML(language, null, true);
            }else{
                if (bUpdate|bCopy){
                    final String xmlString = data.getParameters().getString("transactiondata", null);
                    // The key is parsed from the submitted XML with update mode off.
                    final ParameterKey parmkey = getParameterKeyFromTransactionData(xmlString,
                            maintParm.getParmid(), data);
                    if (null == parmkey){
                    	return new GTPException(data,"parameter maintenance exact match could not be found for keys  ")
                    			.toECS(language, "FEATURES_IDENTIFY_KO", args);
                    }
                    ParameterData datatoMaintain = new ParameterData();
                    // Old key values recorded in the pending table for this key, or null when none
                    // match; a copy reads its data through them when present.
                    final ParameterKey oldparmkey = getOldkeyInfo(parmkey);
                    final List datalist;
                    if (bCopy && null != oldparmkey)
                    	datalist = ParameterData.retrieveAllParameterSet(oldparmkey);
                    else
                    	datalist = ParameterData.retrieveAllParameterSet(parmkey);
                    // When no master row matches, the form shows an empty entry rather than an
                    // error.
                    if (!datalist.isEmpty()){
                        datatoMaintain = (ParameterData)datalist.get(0);
                    }
                    if (bCopy){
                        final ParameterData datatoMaintainNew = new ParameterData();
                        maintParm.populateDefaultValues(datatoMaintainNew);
                        datatoMaintainNew.setData( datatoMaintain.getData());
                        thedatatoMaintain = datatoMaintainNew;
                    }else{
                        thedatatoMaintain = datatoMaintain;
                    }
                }else {
                    final ParameterData datatoMaintain = new ParameterData();
                    maintParm.populateDefaultValues(datatoMaintain);
                    thedatatoMaintain = datatoMaintain;
                }
                
                paramdataXml =  thedatatoMaintain.toXML(language, false);
            }
            final String maintParmasXml = maintParm.toXml(data);


            final String secToken = SecurityUtils.generateSecurityToken(data);

            final Map dic = new HashMap();

            dic.put("nextscreen", data.getScreen());
            dic.put("option", "GENERIC_PARAMETER_MAINTENANCE");
            dic.put("rundata", data);
            // The rendered form submits SAVE_FEATURES, a direct master save.
            dic.put("operation", "SAVE_FEATURES");
            dic.put("selparm", selectedparam);
            dic.put("largeparam", bLargeParm);
            dic.put("updateMode", bUpdate);
            dic.put("userName", user.getLastName() + " " + user.getFirstName());
            dic.put("userId", user.getIdAsString());
            dic.put("userIdExists", userIdExists);
            dic.put("bankAbbvName", user.getCompany_abbv_name());
            dic.put("baseCurCode", CurrencyData.getPivotCurrency(user.getCompany_abbv_name()).getIso_code().getStringValue());


            dic.put("token", secToken);
            // A parameter that is neither large nor plain never shows the maker/checker controls;
            // all others follow the instance flag.
            if (!bLargeParm && !bParm){
                dic.put("isMakerCheckerMode", false);
            }else{
                dic.put("isMakerCheckerMode", this.makerCheckerEnabled);
            }
            dic.put("allowDraftMode", true);
            dic.put("hideMasterViewLink", "true");

            final StringBuilder sourcexml = new StringBuilder(
                    new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><maintainparameters>")
                    .append(maintParmasXml).toString()
                    );
            if (null != paramdataXml){
                sourcexml.append(paramdataXml);
            }
            if (null != codexml){
                sourcexml.append(codexml);
            }
            sourcexml.append("</maintainparameters>");              
            
            // Adds the transaction crypto parameters to the map before rendering.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            
            final String content = ((XSLTService) TurbineServices.getInstance()
                    .getService("XSLTService")).transform(new StreamSource(
                            new StringReader(sourcexml.toString())), PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_SY_GENERIC_PARAMETER_URL), dic);

            return new ElementContainer(new ClearElement(content));
        }catch (final Exception e){
            final String error = new StringBuilder("maintain Parameter key for parameter, ").append(selectedparam).toString();
            LOG.error(error, e);
            return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

	/**
	 * Converts the DATA_1 date of every row to the user's locale date format.
	 */
	private static void convertLargeParamDateToLocaleDateFormat(final GTPUser user,
	final LargeParameterData datatoMaintain) {
	// Runs once per data row. Each pass takes row 0, replaces its DATA_1 with the date in the
	// user's language format, hands the row to putData and removes index 0. When putData appends,
	// rows A, B become B, A after the first pass and A, B after the second, each converted exactly
	// once.
	Map<String, String> element = new HashMap<String, String>();
	final int j = datatoMaintain.getData().size();
	for (int i = 0; i < j; i++) {
	element = (Map) datatoMaintain.getData().get(0);
	final String convertedDate = ConvertTools.internalDateToStringDate(
	element.get("DATA_1"),
	user.getLanguage());
	element.put("DATA_1", convertedDate);
	datatoMaintain.putData(element);
	datatoMaintain.getData().remove(0);
	}
	
	}

	// Opens the maker's form for pending transaction rows: add, modify (including draft, awaiting
	// and returned rows) or copy. The form submits MAKER_SAVE_FEATURES and can show checker return
	// comments read-only. Large rows are found by param_id within the tnxid transaction, plain
	// rows by the key parsed from the submitted XML and the same tnxid.
	public ElementContainer maintainParameterKeyTnx(RunData data){
        GTPUser user = (GTPUser)data.getUser();
        final String language = user.getLanguage();
        ParameterParser parameters = data.getParameters();
        parameters.getString("option");
        String tnxId = parameters.getString("tnxid");
        String operation = parameters.getString("operation");
        Boolean bUpdate = false;
        Boolean bCopy = false;
        // Four operations load the existing pending row for editing; COPY_FEATURES keeps only its
        // data; anything else starts from defaults.
        if ("MODIFY_FEATURES".equals(operation)
        		|| "MODIFY_AWAITING_FEATURES".equals(operation)
        		|| "MAKER_MODIFY_FEATURES".equals(operation)
        		|| "MODIFY_DRAFT_FEATURES".equals(operation)){
            bUpdate = true ;
        }else if ("COPY_FEATURES".equals(operation)){
            bCopy = true;
        }
        /**
		 * Object[] etc used for messages
		 */
        Object[] args = {
                Localization.getGTPString(language, "FEATURES_PARAMETER"),
                Localization.getGTPString(language, "FEATURES_ACTION_SAVE")
        };
        
        MaintainParameter maintParm;
        String selectedparam = parameters.getString("featureid", null);
        if (null == selectedparam){
            return new GTPException(data, "Add Parameter values ").toECS(
                    language, "FEATURES_IDENTIFY_KO", args);
        }
        maintParm = getParamConfig(selectedparam);
        boolean userIdExists = false;

        final boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), maintParm.getPermission(), ((GTPUser)data.getUser()).getEntities());

        if (!bAccess){
            final ElementContainer root = new ElementContainer();
            root.addElement(MessageFormat.format(Localization.getGTPString(language, "GENPARMAINPERM"), args));
            return new ElementContainer(new ClearElement( root.toString() ).addElement(new BR()));
        }
        
        String paramdataXml = null;
        // Built before the try, like the other form builders.
        String codexml = buildCodeXml(maintParm,data);
        try{
            Boolean bLargeParm = maintParm.isLargeParm();
            ParameterDataTnx thedatatoMaintain;
            String userIdColumn = StringUtils.EMPTY;
    		String userNameColumn = StringUtils.EMPTY;
    		GTPUser[] usersOfCurrentCompany = null;
    		
    		for (Data dataItem : maintParm.getDatas()) {
    			if ("USER_ID".equals(dataItem.getType())) {
    				if (usersOfCurrentCompany == null) {
    					usersOfCurrentCompany = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(),
    							user.getCompanyType()));
    				}
    				userIdExists = true;
    				userIdColumn = dataItem.getColumn();
    			}
    			if ("USER_NAME".equals(dataItem.getType())) {
    				userNameColumn = dataItem.getColumn();
    			}
    		}
            
            if (bLargeParm){
                LargeParameterDataTnx datatoMaintain = null;
                LargeParameterDataTnx datatoMaintainNew ;
                LargeParameterDataTnx existingdata;
                if (bUpdate | bCopy){
                    String selParamid = parameters.getString("transactiondata", null);
                    if (null == selParamid || "".equals(selParamid)){
                        return new GTPException(data, "Add Parameter values ").toECS(
                                language, "FEATURES_IDENTIFY_KO", args);
                    }
                    existingdata = new LargeParameterDataTnx();
                    // Loads the pending row for this param_id within the transaction named by
                    // tnxid.
                    existingdata.retrieveBestMatchFromParamId(selParamid,tnxId);
                    if (bCopy){
                        // Copy: a default-filled pending object takes the existing data rows.
                        datatoMaintainNew = maintParm.populateDefaultValuesTnx();
                        datatoMaintainNew.setData( existingdata.getData());
                        datatoMaintain = datatoMaintainNew;
                    }else{
                        datatoMaintain = existingdata;
                    }
                }else{
                    datatoMaintainNew = maintParm.populateDefaultValuesTnx();
                    datatoMaintain = datatoMaintainNew;
                }
                if( userIdExists ){
    				// Fills the user-name column from each row's user id.
    				datatoMaintain = GenericParameterMaintenanceTools.updateDataTnxWithUserName( usersOfCurrentCompany, datatoMaintain, userIdColumn, userNameColumn );
    			}
                paramdataXml =  datatoMaintain.toXML(language, null, true);
            }else{
	            ParameterKeyTnx parmkey;
	            List datalist;
	            if (bUpdate | bCopy){
                    final String xmlString = data.getParameters().getString("transactiondata", null);
                    parmkey = getParameterKeyTnxFromTransactionData(xmlString,
                            maintParm.getParmid(), data);
                    if (null == parmkey){
                    	return new GTPException(data,"parameter maintenance exact match could not be found for keys  ")
                    				.toECS(language, "FEATURES_IDENTIFY_KO", args);
                    }
                    // The request's tnxid confines the lookup to that transaction.
                    parmkey.getTnx_id().setValue(tnxId);
                    ParameterDataTnx datatoMaintain = new ParameterDataTnx();
	                datalist = ParameterDataTnx.retrieveAllParameterSet(parmkey);
	                // Unlike the direct form, a missing pending row ends with
	                // ERROR_MSG_GLOGAL_FORM.
	                if (datalist.isEmpty()){
	                	String error = "parameter maintenance exact match could not be found for keys ";
	                    return new GTPException(data,error).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	                }else{
	                    datatoMaintain = (ParameterDataTnx)datalist.get(0);
	                }
                    if (bCopy){
                        final ParameterDataTnx datatoMaintainNew = new ParameterDataTnx();
                        maintParm.populateDefaultValues(datatoMaintainNew);
                        datatoMaintainNew.setData( datatoMaintain.getData());
                        thedatatoMaintain = datatoMaintainNew;
                    }else{
                        thedatatoMaintain = datatoMaintain;
                    }
                }else {
                    ParameterDataTnx datatoMaintain = new ParameterDataTnx();
                    maintParm.populateDefaultValues(datatoMaintain);
                    thedatatoMaintain = datatoMaintain;
                }
                
                paramdataXml =  thedatatoMaintain.toXML(language, false);
	        }
            final String maintParmasXml = maintParm.toXml(data);

            final String secToken = SecurityUtils.generateSecurityToken(data);

            final Map dic = new HashMap();

            dic.put("nextscreen", data.getScreen());
            dic.put("option", "GENERIC_PARAMETER_MAINTENANCE");
            dic.put("rundata", data);
            // The rendered form submits MAKER_SAVE_FEATURES, which writes pending rows.
            dic.put("operation", "MAKER_SAVE_FEATURES");
            dic.put("selparm", selectedparam);
            dic.put("largeparam", bLargeParm);
            dic.put("updateMode", bUpdate);
            dic.put("userName", user.getLastName() + " " + user.getFirstName());
            dic.put("userId", user.getIdAsString());
            dic.put("userIdExists", userIdExists);
            dic.put("bankAbbvName", user.getCompany_abbv_name());
            dic.put("baseCurCode", CurrencyData.getPivotCurrency(user.getCompany_abbv_name()).getIso_code().getStringValue());


            dic.put("token", secToken);
            dic.put("isMakerCheckerMode", this.makerCheckerEnabled);
            dic.put("allowDraftMode", true);
            // The form may show checker return comments, read-only.
            dic.put("canCheckerReturnComments", true);
            dic.put("checkerReturnCommentsMode", "view");
            dic.put("hideMasterViewLink", "true");

            final StringBuilder sourcexml = new StringBuilder(
                    new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><maintainparameters>")
                    .append(maintParmasXml).toString()
                    );
            if (null != paramdataXml){
                sourcexml.append(paramdataXml);
            }
            if (null != codexml){
                sourcexml.append(codexml);
            }
            sourcexml.append("</maintainparameters>");              
            final String content = ((XSLTService) TurbineServices.getInstance()
                    .getService("XSLTService")).transform(new StreamSource(
                            new StringReader(sourcexml.toString())), PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_SY_GENERIC_PARAMETER_URL), dic);

            return new ElementContainer(new ClearElement(content));

        }catch (final Exception e){
            final String error = new StringBuilder("maintain Parameter key for parameter, ").append(selectedparam).toString();
            LOG.error(error, e);
            return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    // Entry point of the list screen: records the current screen in the static SCREEN_NAME, which
    // later permission lookups and anchors read, then renders the list for featureid with no
    // message.
    public ElementContainer maintainParameters(RunData data){
        // Written on every call and shared by all instances and requests; whichever request wrote
        // last decides the value the others read.
        SCREEN_NAME = data.getScreen();
        final String selParmid = data.getParameters().getString("featureid");
        return maintainParams(data,selParmid,null);
    }

	// Opens the maker's form for a returned or draft pending transaction. It loads the row as
	// maintainParameterKeyTnx does, but also keeps the row's type and status codes, so the form
	// opens in MODIFY mode on an existing draft with menu entries chosen for the MODIFY_RETURN
	// context.
	public ElementContainer maintainReturnedParameterKeyTnx(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		
		String language = user.getLanguage();

		String tnxTypeCode = null;
		String tnxStatCode = null;
		String codexml = null;

		ParameterParser parameters = data.getParameters();
		
		parameters.getString("option");

		String tnxId = parameters.getString("tnxid");
		String operation = parameters.getString("operation");

		Boolean bUpdate = false;
		Boolean bCopy = false;

		// The same four operations as maintainParameterKeyTnx load the existing pending row.
		if (("MODIFY_FEATURES".equals(operation) ||
			 "MODIFY_AWAITING_FEATURES".equals(operation)) ||
			 "MAKER_MODIFY_FEATURES".equals(operation) ||
			 "MODIFY_DRAFT_FEATURES".equals(operation))
			 {

			bUpdate = true;
		}
		else if("COPY_FEATURES".equals(operation))
		{
			bCopy = true;
		}

		Object[] args = { Localization.getGTPString(language, "FEATURES_PARAMETER"),
						  Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };

		String selectedparam = parameters.getString("featureid", null);

		if (selectedparam == null)
		{
			return new GTPException(data, "Add Parameter values ").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		MaintainParameter maintParm = getParamConfig(selectedparam);

		boolean userIdExists = false;
		boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), maintParm.getPermission(),
				((GTPUser) data.getUser()).getEntities());

		if (!bAccess)
		{
			ElementContainer root = new ElementContainer();

			root.addElement(MessageFormat.format(Localization.getGTPString(language, "GENPARMAINPERM"), args));

			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		}
		String paramdataXml = null;

		// Built before the try, so its failures are not turned into an error message.
		codexml = buildCodeXml(maintParm, data);
		
		try
		{
			Boolean bLargeParm = maintParm.isLargeParm();

			String userIdColumn = "";
			String userNameColumn = "";
			GTPUser[] usersOfCurrentCompany = null;

			for (Data dataItem : maintParm.getDatas())
			{
				if ("USER_ID".equals(dataItem.getType()))
				{
					if (usersOfCurrentCompany == null)
					{
						usersOfCurrentCompany = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(),
								user.getCompanyType()));
					}
					userIdExists = true;
					userIdColumn = dataItem.getColumn();
				}

				if ("USER_NAME".equals(dataItem.getType()))
				{
					userNameColumn = dataItem.getColumn();
				}
			}

			if (bLargeParm)
			{
				LargeParameterDataTnx datatoMaintain = null;

				if (bUpdate | bCopy)
				{
					String selParamid = parameters.getString("transactiondata", null);

					if (selParamid == null || "".equals(selParamid))
					{
						return new GTPException(data, "Add Parameter values ").toECS(language, "FEATURES_IDENTIFY_KO", args);
					}

					LargeParameterDataTnx existingdata = new LargeParameterDataTnx();

					existingdata.retrieveBestMatchFromParamId(selParamid, tnxId);

					// The codes come from the loaded pending row, also when copying.
					tnxTypeCode = existingdata.getKeys().getTnx_type_code().getValue();
					tnxStatCode = existingdata.getKeys().getTnx_stat_code().getValue();

					if (bCopy)
					{
						LargeParameterDataTnx datatoMaintainNew = maintParm.populateDefaultValuesTnx();

						datatoMaintainNew.setData(existingdata.getData());
						datatoMaintain = datatoMaintainNew;
					}
					else
					{
						datatoMaintain = existingdata;
					}
				}
				else
				{
					LargeParameterDataTnx datatoMaintainNew = maintParm.populateDefaultValuesTnx();

					datatoMaintain = datatoMaintainNew;
				}

				if (userIdExists)
				{
					datatoMaintain = GenericParameterMaintenanceTools.updateDataTnxWithUserName(usersOfCurrentCompany, datatoMaintain, userIdColumn, userNameColumn);
				}
				paramdataXml = datatoMaintain.toXML(language, null,true);
			}
			else
			{
				ParameterDataTnx thedatatoMaintain = null;

				if (bUpdate | bCopy)
				{
					String xmlString = data.getParameters().getString("transactiondata", null);

					ParameterKeyTnx parmkey = getParameterKeyTnxFromTransactionData(xmlString, maintParm.getParmid(), data);

					if (parmkey == null)
					{
						return new GTPException(data, "parameter maintenance exact match could not be found for keys  ").toECS(language,
								"FEATURES_IDENTIFY_KO", args);
					}

					parmkey.getTnx_id().setValue(tnxId);

					ParameterDataTnx datatoMaintain = new ParameterDataTnx();

					List datalist = ParameterDataTnx.retrieveAllParameterSet(parmkey);

					if (datalist.isEmpty())
					{
						String error = "parameter maintenance exact match could not be found for keys ";
						
						return new GTPException(data, error).toECS(language, "ERROR_MSG_GLOGAL_FORM");
					}

					// Update
					datatoMaintain = (ParameterDataTnx) datalist.get(0);
					// Plain rows also supply their status and type codes from the first matching
					// pending row.
					tnxStatCode = datatoMaintain.getKeys().getTnx_stat_code().getValue();					
					tnxTypeCode = datatoMaintain.getKeys().getTnx_type_code().getValue();

					// Copy ?
					if (bCopy)
					{
						ParameterDataTnx datatoMaintainNew = new ParameterDataTnx();

						maintParm.populateDefaultValues(datatoMaintainNew);
						datatoMaintainNew.setData(datatoMaintain.getData());
						thedatatoMaintain = datatoMaintainNew;
					}
					else
					{
						thedatatoMaintain = datatoMaintain;
					}
				}
				else
				{
					ParameterDataTnx datatoMaintain = new ParameterDataTnx();

					maintParm.populateDefaultValues(datatoMaintain);
					thedatatoMaintain = datatoMaintain;
				}
				paramdataXml = thedatatoMaintain.toXML(language,false);
			}

			String maintParmasXml = maintParm.toXml(data);
			String secToken = SecurityUtils.generateSecurityToken(data);

			// xslt
			Map dic = new HashMap<>();

			dic.put("nextscreen", data.getScreen());
			dic.put("option", "GENERIC_PARAMETER_MAINTENANCE");
			dic.put("rundata", data);
			dic.put("operation", "MAKER_SAVE_FEATURES");
			dic.put("selparm", selectedparam);
			dic.put("largeparam", bLargeParm);
			dic.put("updateMode", bUpdate);
			dic.put("userName", user.getLastName() + " " + user.getFirstName());
			dic.put("userId", user.getIdAsString());
			dic.put("userIdExists", userIdExists);
			dic.put("bankAbbvName", user.getCompany_abbv_name());
			// Tells the stylesheet that the draft already exists.
			dic.put("draftMode", "EXISTING");
			dic.put("baseCurCode", CurrencyData.getPivotCurrency(user.getCompany_abbv_name()).getIso_code()
					.getStringValue());
			dic.put("token", secToken);
			dic.put("isMakerCheckerMode", makerCheckerEnabled);
			dic.put("allowDraftMode", true);
			dic.put("canCheckerReturnComments", true);
			dic.put("checkerReturnCommentsMode", "view");
			dic.put("hideMasterViewLink", "true");
			// The form opens in MODIFY mode on the loaded row.
			dic.put("currentmode", "MODIFY");

			// The codes are known only when a row was loaded; a blank new form gets no menu
			// entries from setMCMenuItems.
			if (tnxStatCode != null && tnxTypeCode != null)
			{
				// A pending delete, type code 12, cannot be kept as a draft.
				if("12".equals(tnxTypeCode))
				{
					dic.put("allowDraftMode", false);
				}
				

				// Adds the menu entries for the MODIFY_RETURN context from the flag and the row's
				// codes.
				MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
			}

			StringBuilder sourcexml = new StringBuilder(
					new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><maintainparameters>").append(maintParmasXml)
							.toString());

			if (paramdataXml != null)
			{
				sourcexml.append(paramdataXml);
			}
			if (codexml != null)
			{
				sourcexml.append(codexml);
			}

			sourcexml.append("</maintainparameters>");

			String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(sourcexml.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_GENERIC_PARAMETER_URL), dic);

			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e)
		{
			String error = new StringBuilder("maintain Parameter key for parameter, ").append(selectedparam).toString(); 
			LOG.error(error, e);
			
			return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

	}

	// Applies a checker's return, or a cancel or revert, to every pending row of the transaction
	// named by tnxid. RETURN_FEATURES sets status 54 and stores the return comment taken from
	// transactiondata; CANCEL_FEATURES, REVERT_FEATURES and any other operation set status 52. The
	// acting user's id is recorded as checker on each row, plain rows are audited, and the
	// matching best-match cache is cleared after commit.
	public ElementContainer revertParameterKey(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		ParameterParser parameters = data.getParameters();
		parameters.getString("option");
		String operation = parameters.getString("operation");
		String tnxId = parameters.getString("tnxid");
		String returnComment = null;
		String message = null;
		// The localized action word becomes {1} of the messages; an operation other than these
		// three leaves it null.
		if("CANCEL_FEATURES".equals(operation))
			message = Localization.getGTPString(language, "FEATURES_ACTION_CANCELED");
		else if("RETURN_FEATURES".equals(operation))
			message = Localization.getGTPString(language, "FEATURES_ACTION_RETURNED");
		else if("REVERT_FEATURES".equals(operation))
			message = Localization.getGTPString(language, "FEATURES_ACTION_REVERTED");
		
		Object[] args = { Localization.getGTPString(language, "FEATURES_PARAMETER"),
				message  };

		String selectedparam = parameters.getString("featureid", null);

		if (selectedparam == null)
		{
			return new GTPException(data, "Delete Parameter values ").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		MaintainParameter maintParm = getParamConfig(selectedparam);
		
		boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), maintParm.getPermission(),
                ((GTPUser) data.getUser()).getEntities());
		
		if (!bAccess)
		{
			ElementContainer root = new ElementContainer();

			root.addElement(MessageFormat.format(Localization.getGTPString(language, "GENPARMAINPERM"), args));

			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		}
		Boolean bLargeParm = maintParm.isLargeParm();
		if (bLargeParm)
		{
			try
			{
				parameters.getString("transactiondata", null);

				// One transaction covers every row of the pending transaction.
				PoolBrokerService.beginTransaction();
				

				// All pending rows with this transaction id, branch 00001 and parm id are loaded.
				LargeParameterKeyTnx largeParameterKeyTnx = new LargeParameterKeyTnx();
				largeParameterKeyTnx.setParm_id( selectedparam );
				largeParameterKeyTnx.getTnx_id().setValue(tnxId);
				largeParameterKeyTnx.setBrch_code("00001");
				
				LargeParameterDataSetTnx largeParameterDataSetTnx  = new LargeParameterDataSetTnx(largeParameterKeyTnx);
				
				Iterator itr = largeParameterDataSetTnx.iterator();
				while(itr.hasNext()){
					LargeParameterDataTnx largeParamTnx = (LargeParameterDataTnx)itr.next();
					if("RETURN_FEATURES".equals(operation))
					{
						largeParamTnx.getKeys().getTnx_stat_code().setValue("54");
						String xmlString = data.getParameters().getString("transactiondata", null);
						// The comment is the text between <return_comments> and
						// </return_comments>, so "<r><return_comments>fix</return_comments></r>"
						// gives "fix". A missing tag makes substring throw, and missing
						// transactiondata throws NullPointerException; either rolls back the whole
						// transaction.
						returnComment = xmlString.substring((xmlString.indexOf("<return_comments>") + "<return_comments>".length()),xmlString.indexOf("</return_comments>"));
						largeParamTnx.getKeys().getReturn_comments().setValue(returnComment);
					}
					else
					{
						largeParamTnx.getKeys().getTnx_stat_code().setValue("52");
					}
					// The acting user's id is written to the keys, and the keys are recorded as
					// old keys before the row is saved by param id.
					largeParamTnx.getKeys().getChecker_id().setValue(user.getId());
					largeParamTnx.setOldKeys( largeParamTnx.getKeys() );
					largeParamTnx.saveUsingParamId();
					
				}
				PoolBrokerService.commitTransaction();
				// The large cache is cleared only after commit.
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS","LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
				
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);
				
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
			}
			catch (Exception e)
			{
				LOG.error("Error while reverting transaction", e);
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error("Erro while rolling back transaction", ee);
				}
				return new GTPException(data, "Generic parameter maintenance", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}
		else{
			parameters.getString("transactiondata", null);

			try
			{
				PoolBrokerService.beginTransaction();
				
	
				ParameterKeyTnx parameterKeyTnx = new ParameterKeyTnx();
				parameterKeyTnx.setParm_id( selectedparam );
				parameterKeyTnx.getTnx_id().setValue(tnxId);
				parameterKeyTnx.setBrch_code("00001");
	
				ParameterDataSetTnx parameterDataSetTnx  = new ParameterDataSetTnx(parameterKeyTnx);
				
				Iterator itr = parameterDataSetTnx.iterator();
				while(itr.hasNext()){
					ParameterDataTnx paramTnx = (ParameterDataTnx)itr.next();
					
					if("RETURN_FEATURES".equals(operation))
					{
						paramTnx.getKeys().getTnx_stat_code().setValue("54");
						String xmlString = data.getParameters().getString("transactiondata", null);
						// Same extraction for plain rows; the comment is also set on the row
						// object itself.
						returnComment = xmlString.substring((xmlString.indexOf("<return_comments>") + "<return_comments>".length()),xmlString.indexOf("</return_comments>"));
						paramTnx.getKeys().getReturn_comments().setValue(returnComment);
						paramTnx.setReturn_comments(returnComment);
					}
					else
					{
						paramTnx.getKeys().getTnx_stat_code().setValue("52");
					}
					// Checker id is set in the keys and on the row object; the maker id is copied
					// from the keys to the object.
					paramTnx.getKeys().getChecker_id().setValue(user.getId());
					paramTnx.setChecker_id(user.getId());
					paramTnx.setMaker_id(paramTnx.getKeys().getMaker_id().getValue());
					paramTnx.setOldKeys(paramTnx.getKeys());
					
					// Plain rows are saved with the run data and audited one by one.
					paramTnx.save(data);
					Audit.updateContext(data, 
							getParameterAuditItem(language, 
									user.getCompany_abbv_name(),
									paramTnx,
									maintParm));
				}
				
				PoolBrokerService.commitTransaction();
				
				// The plain cache is cleared only after commit.
				ApplicationCache.getInstance().removeFromCache("PARAM_DATA_BEST_MATCH_PARAMETERS","PARAM_DATA_BEST_MATCH_PARAMETERS");
				
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);
				
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
			}
			catch (Exception e)
			{
				LOG.error("Error while reverting transaction", e);
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error("Erro while rolling back transaction", ee);
				}
				return new GTPException(data, "Generic parameter maintenance", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}
	}

	/**
	 * Saves new or updated parameters from the submitted transaction data.
	 */
	public ElementContainer saveNewParameter(RunData data) {
		// Retrieve user
		GTPUser user = (GTPUser) data.getUser();
		// Language of the user, used for every message and for parsing the submitted XML.
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation", null);
		// Message arguments come from MakerCheckerTools for the submitted operation.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
						"FEATURES_PARAMETER", null);
		String selectedparam = data.getParameters().getString("featureid", null);
		if (selectedparam == null) {
			return new GTPException(data, "Add Parameter values ").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		// updatemode tells an edit of an existing entry from a new one; it changes which duplicate
		// checks apply below.
		String updateMode = data.getParameters().getString("updatemode", "false");
		String xmlString = data.getParameters().getString("transactiondata", null);
		MaintainParameter maintParm = getParamConfig(selectedparam);
		boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), maintParm.getPermission(),
						((GTPUser) data.getUser()).getEntities());
		if (!bAccess) {
			// No permissions!
			ElementContainer root = new ElementContainer();
			// No permission: the formatted GENPARMAINPERM message is returned before anything is
			// validated.
			root.addElement(MessageFormat.format(Localization.getGTPString(language, "GENPARMAINPERM"), args));
			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		} else {

			LOG.info("validating closing date...");
			// The closing date in the submitted XML is validated before anything is parsed or
			// written.
			if (!Utils.validateClosingDate(data, xmlString)) {
				LOG.error("Closing date is not valid, should be greater than current date");
				return new GTPException(data, "Generic parameter maintenance").toECS(language,
								"FEATURES_ACTION_KO", args);
			}
			if (maintParm.isLargeParm()) {

				try {
					// Build transaction map
					Map dic = new HashMap();
					// Map for the save stylesheet: the parameter id, the user's company id and
					// abbreviation, mutipleparam true for large parameters, and the update flag.
					dic.put("parm_id", maintParm.getParmid());
					dic.put("company_id", String.valueOf(user.getCompanyId()));
					dic.put("company_abbv_name", user.getCompany_abbv_name());
					dic.put("mutipleparam", Boolean.TRUE);
					dic.put("updatemode", Boolean.valueOf(updateMode));
					if (!makerCheckerEnabled) {
						// Create the parameter data structure from the XML
						// string
						LargeParameterHandler parameterHandler = new LargeParameterHandler();
						// The handler turns the submitted XML into data rows through the save
						// stylesheet and the map.
						parameterHandler.processParameter(xmlString, language,
										URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

						LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();

						PoolBrokerService.beginTransaction();

						Iterator iter = parameters.iterator();
						while (iter.hasNext()) {
							LargeParameterData newData = (LargeParameterData) iter.next();
							LargeParameterDataSet existingParametersList = new LargeParameterDataSet();
							// Duplicate check
							try {
								// Reloaded for each new row, together with the mandatory keys of
								// the configuration.
								existingParametersList = getAddedParameters(user, maintParm);
								List<Key> mandatoryFields = getMandatoryKeys(maintParm);
								// In update mode a row is checked for duplicates only when at
								// least one mandatory key differs from the stored entry found by
								// the row's old param_id. With mandatory KEY_1 and KEY_2, a stored
								// GB/USD edited to GB/EUR counts 1 of 2 unchanged and is checked;
								// GB/USD kept counts 2 of 2 and is not.
								if (Boolean.valueOf(updateMode)) {
									LargeParameterData existingdata = new LargeParameterData();
									int mandatorycount = mandatoryFields.size();
									existingdata.retrieveBestMatchFromParamId(newData.getOldKeys().getParam_id());
									int count_mandatory = 0;
									Iterator<Key> iterator = mandatoryFields.iterator();
									while (iterator.hasNext()) {
										Key key = iterator.next();
										if (existingdata.getKeys().get(key.getColumn()) != null
														&& existingdata.getKeys().get(key.getColumn()).equals(
																		newData.getKeys().get(key.getColumn()))) {
											count_mandatory++;
										}
									}

									// A duplicate returns FEATURES_PARAMETER_ALREADY_EXIST after
									// rolling back, so no row of this request stays saved.
									if (count_mandatory != mandatorycount
													&& checkForDuplicateParameter(existingParametersList,
																	newData, mandatoryFields)) {
										try {
											PoolBrokerService.rollbackTransaction();
										} catch (Exception ee) {
											LOG.error("Error while rolling back transaction", ee);
										}
										return new ElementContainer(new ClearElement(
														Localization.getGTPString(language,
																		"FEATURES_PARAMETER_ALREADY_EXIST")));
									}
								}

								else if (checkForDuplicateParameter(existingParametersList, newData, mandatoryFields)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
								// Two data rows of the same entry with equal DATA_1 are refused as
								// a duplicate date.
								if (checkForDuplicateParameterDate(newData)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_DATE_ALREADY_EXIST")));
								}
							} catch (GTPException e) {

								// A lookup failure inside the checks is logged and answered with
								// the generic form error.
								String error = new StringBuilder("save Parameter key for parameter, ").append(
												selectedparam).toString();
								LOG.error(error, e);

								return new GTPException(data, error, e).toECS(language,
												"ERROR_MSG_GLOGAL_FORM");
							}

							// Saved and audited row by row inside the open transaction.
							newData.saveUsingParamId();
							Audit.updateContext(data, getParameterAuditItem(language,
											user.getCompany_abbv_name(), newData, maintParm));
						}
					} else {
						// Create the parameter data structure from the XML
						// string
						LargeParameterHandlerTnx parameterHandlerTnx = new LargeParameterHandlerTnx();
						// Under maker/checker the same XML is parsed into pending rows instead.
						parameterHandlerTnx.processParameter(xmlString, language,
										URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

						LargeParameterDataSetTnx parameters = parameterHandlerTnx.getParmeterDataSet();

						PoolBrokerService.beginTransaction();

						// One transaction id and one maker time cover every row of this
						// submission.
						String tnxId = TransactionIdGenerator.generate();
						Timestamp time = new Timestamp(System.currentTimeMillis());
						
						Iterator iter = parameters.iterator();
						while (iter.hasNext()) {
							LargeParameterDataTnx newData = (LargeParameterDataTnx) iter.next();
							// Type code 02 when a master entry with this param_id already exists,
							// otherwise 01.
							boolean doesMakerExists = doesMasterExists(newData.getKeys().getParam_id());
							newData.getTnx_id().setValue(tnxId);
							newData.getKeys().getTnx_id().setValue(tnxId);
							newData.getKeys().getMaker_id().setValue(Integer.valueOf(user.getId()));
							newData.getKeys().getTnx_type_code().setValue("01");
							newData.getKeys().getMaker_dttm().setValue(time);
							newData.getKeys().setMaker_user(user.getName());
							if (doesMakerExists) {
								newData.getKeys().getTnx_type_code()
												.setValue("02");
									
							}
							// DRAFT_FEATURES leaves the rows at status 01, with the current keys
							// also recorded as old keys; any other operation submits them at
							// status 02. A null operation throws here and the whole save is rolled
							// back.
							if (operation.equals("DRAFT_FEATURES")) {
								if(StringUtils.isNotEmpty(tnxId)) newData.setOldKeys(newData.getKeys());
								newData.getKeys().getTnx_stat_code()
												.setValue("01");
							} else {
								newData.getKeys().getTnx_stat_code().setValue(
												"02");
							}
							// Duplicate check
							try {
								// The duplicate probe holds the param id, the new transaction id,
								// the parm id, the branch and the mandatory key values only.
								LargeParameterKeyTnx largeParamKeyTnx = new LargeParameterKeyTnx();
								List<Key> mandatoryFields = getMandatoryKeys(maintParm);
								Iterator<Key> itr = mandatoryFields.iterator();
								largeParamKeyTnx.setParam_id(newData.getKeys().getParam_id());
								largeParamKeyTnx.getTnx_id().setValue(newData.getKeys().getTnx_id().getValue());
								largeParamKeyTnx.setParm_id(newData.getKeys().getParm_id());
								largeParamKeyTnx.setBrch_code(newData.getKeys().getBrch_code());
								while (itr.hasNext()) {
									Key key = itr.next();
									largeParamKeyTnx.put(key.getColumn(), newData.getKeys().getKey(
													key.getColumn()));

								}
								// Update and insert mode run the same master and pending checks,
								// passing the update flag on to them.
								if (Boolean.valueOf(updateMode)) {
									if (LargeParameterDataSet.checkForDulicateInMaster(largeParamKeyTnx,
													Boolean.valueOf(updateMode))
													|| LargeParameterDataSetTnx.checkDuplicateInTnx(largeParamKeyTnx,
																	Boolean.valueOf(updateMode))) {
										// Return "parameter exists
										// already"
										try {
											PoolBrokerService.rollbackTransaction();
										} catch (Exception ee) {
											LOG.error("Error while rolling back transaction", ee);
										}
										return new ElementContainer(new ClearElement(
														Localization.getGTPString(language,
																		"FEATURES_PARAMETER_ALREADY_EXIST")));
									}
								} else if (LargeParameterDataSet.checkForDulicateInMaster(
												largeParamKeyTnx, Boolean.valueOf(updateMode))
												|| LargeParameterDataSetTnx.checkDuplicateInTnx(largeParamKeyTnx,
																Boolean.valueOf(updateMode))) {
									// Return "parameter exists
									// already"
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));

								}
								// Pending large rows are also refused when two data rows share
								// DATA_1.
								if (checkForDuplicateParameterDate(newData)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_DATE_ALREADY_EXIST")));
								}
							} catch (GTPException e) {

								String error = new StringBuilder("save Parameter key for parameter, ").append(
												selectedparam).toString();
								LOG.error(error, e);

								return new GTPException(data, error, e).toECS(language,
												"ERROR_MSG_GLOGAL_FORM");
							}

							// Each pending row is saved by param id and audited.
							newData.saveUsingParamId();
							Audit.updateContext(data, getParameterAuditItem(language,
											user.getCompany_abbv_name(), newData, maintParm));
						}
					}

					// Commit happens only after every row has passed its checks and been saved;
					// the large best-match cache is then cleared.
					PoolBrokerService.commitTransaction();

					ApplicationCache.getInstance()
									.removeFromCache(
													"LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS",
													"LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");

					// Success answers with the rebuilt list screen and the operation's success
					// message.
					ElementContainer root = getSuccessMessageContent(data, args, selectedparam,
									language);

					return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

				} catch (Exception e) {
					try {
						PoolBrokerService.rollbackTransaction();
					} catch (Exception ee) {
						LOG.error("Error while rolling back transaction", ee);
					}
					return new GTPException(data, "Generic parameter maintenance", e).toECS(language,
									"FEATURES_ACTION_KO", args);
				}
			} else {
				try {
					// Build transaction map
					Map dic = new HashMap();
					// Map for the save stylesheet; mutipleparam is false for plain parameters.
					dic.put("parm_id", maintParm.getParmid());
					dic.put("company_id", String.valueOf(user.getCompanyId()));
					dic.put("company_abbv_name", user.getCompany_abbv_name());
					dic.put("mutipleparam", Boolean.FALSE);
					dic.put("updatemode", Boolean.valueOf(updateMode));
					if (!makerCheckerEnabled) {
						// Create the parameter data structure from the XML
						// string
						ParameterHandler parameterHandler = new ParameterHandler();
						// Parses the submitted XML into plain master rows.
						parameterHandler.processParameter(xmlString, language,
										URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

						ParameterDataSet parameters = parameterHandler.getParameterDataSet();

						PoolBrokerService.beginTransaction();
						Iterator iter = parameters.iterator();
						while (iter.hasNext()) {
							ParameterData element = (ParameterData) iter.next();
							// Constructed from the new keys; its exactMatch flag decides the
							// duplicate checks below.
							ParameterData existingData = new ParameterData(element.getKeys());
							// In update mode a duplicate matters only when a mandatory key changed
							// from the row's old keys; a row without old keys is treated as
							// unchanged. A null key value throws in the comparison.
							if (Boolean.valueOf(updateMode)) {
								boolean isKeysSame = true;
								if (element.getOldKeys() != null) {
									List<Key> mandatoryFields = getMandatoryKeys(maintParm);
									Iterator<Key> iterator = mandatoryFields.iterator();
									while (iterator.hasNext()) {
										Key key = iterator.next();
										if (!element.getKeys().get(key.getColumn()).equals(
														element.getOldKeys().get(key.getColumn()))) {
											isKeysSame = false;
											break;
										}
									}
								}
								if (!isKeysSame && existingData.exactMatch) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
							} else {
								// A new entry is refused when exactMatch is set.
								if (existingData.exactMatch) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
							}

							// Saved and audited within the open transaction.
							element.save();

							Audit.updateContext(data, getParameterAuditItem(language,
											user.getCompany_abbv_name(), element, maintParm));
						}
					} else {
						// Create the parameter data structure from the XML
						// string
						ParameterHandlerTnx parameterHandlerTnx = new ParameterHandlerTnx();
						// Under maker/checker the XML becomes pending plain rows.
						parameterHandlerTnx.processParameter(xmlString, language,
										URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

						ParameterDataSetTnx parameters = parameterHandlerTnx
										.getParameterDataSetTnx();

						PoolBrokerService.beginTransaction();

						// One transaction id and one maker time for every row of the submission.
						String tnxId = TransactionIdGenerator.generate();
						Timestamp time = new Timestamp(System.currentTimeMillis());
						Iterator iter = parameters.iterator();
						while (iter.hasNext()) {
							ParameterDataTnx newData = (ParameterDataTnx) iter.next();
							boolean doesMakerExists = false;
							// Without old keys the row is a new entry and keeps type code 01; with
							// old keys a matching master row makes it 02.
							if (newData.getOldKeys() != null) {
								 doesMakerExists = isMasterExists(newData.getOldKeys());
							}
							newData.getTnx_id().setValue(tnxId);
							newData.getKeys().getTnx_id().setValue(tnxId);
							// The maker id and time are set on the row object, and the maker name
							// goes into its keys.
							newData.setMaker_id(user.getId());
							newData.getKeys().getTnx_type_code()
											.setValue("01");
							newData.setMaker_dttm(time);
							newData.getKeys().setMaker_user(user.getName());
							if (doesMakerExists) {
								newData.getKeys().getTnx_type_code().setValue("02");
							}
							// DRAFT_FEATURES gives status 01, anything else 02.
							if (operation.equals("DRAFT_FEATURES")) {
								newData.getKeys().getTnx_stat_code()
												.setValue("01");
							} else {
								newData.getKeys().getTnx_stat_code().setValue(
												"02");
							}
							// Duplicate check
							ParameterKeyTnx paramKeyTnx = new ParameterKeyTnx();
							// The duplicate probe carries the parm id, the new transaction id, the
							// branch and the mandatory key values.
							List<Key> mandatoryFields = getMandatoryKeys(maintParm);
							Iterator<Key> itr = mandatoryFields.iterator();
							paramKeyTnx.setParm_id(newData.getKeys().getParm_id());
							paramKeyTnx.getTnx_id().setValue(newData.getKeys().getTnx_id().getValue());
							paramKeyTnx.setParm_id(newData.getKeys().getParm_id());
							paramKeyTnx.setBrch_code(newData.getKeys().getBrch_code());

							while (itr.hasNext()) {
								Key key = itr.next();
								paramKeyTnx.put(key.getColumn(), newData.getKeys().getKey(
												key.getColumn()));

							}
							if (Boolean.valueOf(updateMode)) {
								boolean isKeysSame = true;
								if (newData.getOldKeys() != null) {
									List<Key> mandatoryField = getMandatoryKeys(maintParm);
									Iterator<Key> iterator = mandatoryField.iterator();
									while (iterator.hasNext()) {
										Key key = iterator.next();
										if (!newData.getKeys().get(key.getColumn()).equals(
														newData.getOldKeys().get(key.getColumn()))) {
											isKeysSame = false;
											break;
										}
									}
								}
								// && binds tighter than ||, so this reads: keys changed, and a
								// duplicate exists in the master table or among pending rows.
								if ((!isKeysSame) && (ParameterDataSet.isDuplicateInMaster(paramKeyTnx)) ||
												(!isKeysSame) && (ParameterDataSetTnx.isDuplicateInTnx(paramKeyTnx,
																Boolean.valueOf(updateMode)))) {
									// Return "parameter exists already"
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
							} else {
								// A new entry is refused when either table already holds its
								// mandatory keys.
								if (ParameterDataSet.isDuplicateInMaster(paramKeyTnx) ||
												ParameterDataSetTnx.isDuplicateInTnx(paramKeyTnx,
																Boolean.valueOf(updateMode))) {
									// Return "parameter exists already"
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
							}

							newData.save();

							Audit.updateContext(data, getParameterAuditItem(language,
											user.getCompany_abbv_name(), newData, maintParm));
						}
					}

					// Commit after every row is saved, then the plain cache is cleared.
					PoolBrokerService.commitTransaction();

					ApplicationCache.getInstance()
									.removeFromCache(
													"PARAM_DATA_BEST_MATCH_PARAMETERS",
													"PARAM_DATA_BEST_MATCH_PARAMETERS");

					ElementContainer root = getSuccessMessageContent(data, args, selectedparam,
									language);

					return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

				} catch (Exception e) {
					// Failures are logged, rolled back and answered with FEATURES_ACTION_KO.
					LOG.error("Error while saving transaction", e);
					try {
						PoolBrokerService.rollbackTransaction();
					} catch (Exception ee) {
						LOG.error("Error while rolling back transaction", ee);
					}
					return new GTPException(data, "Generic parameter maintenance", e).toECS(language,
									"FEATURES_ACTION_KO", args);
				}
			}
		}
	}

	/**
	 * Save Parameter Values Action
	 * 
	 * @param data the actual RunData
	 * @return the ECS OK message if Parameter Values saved successfully, otherwise the proper ECS error message
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer saveParameter(RunData data)
	{
		// under maker/checker the rows are saved as pending transactions, which saveNewParameter writes (this
		// method's maker/checker branches save nothing)
		if (makerCheckerEnabled)
		{
			return saveNewParameter(data);
		}
		// From here on changes are written straight to the master tables.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		final Object[] args =
			new Object[] {
				Localization.getGTPString(language, "FEATURES_PARAMETER"),
				Localization.getGTPString(language, "FEATURES_ACTION_SAVE")
			};

		String selectedparam = data.getParameters().getString("featureid", null);
		if (selectedparam == null)
		{
			return (new GTPException(data, "Add Parameter values ")).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		// updatemode selects which duplicate checks apply.
		String updateMode = data.getParameters().getString("updatemode", "false");
		String xmlString = data.getParameters().getString("transactiondata", null);
		MaintainParameter maintParm = getParamConfig(selectedparam);
		boolean bAccess =
			GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), maintParm.getPermission(),
				((GTPUser) data.getUser()).getEntities());
		if (!bAccess)
		{
			ElementContainer root = new ElementContainer();
			root.addElement(MessageFormat.format(Localization.getGTPString(language, "GENPARMAINPERM"), args));
			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		}
		
		// validate Closing Date
		LOG.info("validating closing date...");
		// The closing date is validated before anything is parsed or written.
		if (!Utils.validateClosingDate(data, xmlString))
		{
			LOG.error("Closing date is not valid, should be greater than current date");
			return (new GTPException(data, "Generic parameter maintenance")).toECS(language, "FEATURES_ACTION_KO", args);
		}
		if (maintParm.isLargeParm())
		{
			try
			{
				Map dic = new HashMap();
				dic.put("parm_id", maintParm.getParmid());
				dic.put("company_id", String.valueOf(user.getCompanyId()));
				// Unlike saveNewParameter, the stylesheet map here also carries the language.
				dic.put("language", language);
				dic.put("company_abbv_name", user.getCompany_abbv_name());
				dic.put("mutipleparam", true);
				dic.put("updatemode", Boolean.valueOf(updateMode));
				if (!makerCheckerEnabled)
				{
				LargeParameterHandler parameterHandler = new LargeParameterHandler();
				// Parses the submitted XML into large master rows.
				parameterHandler.processParameter(xmlString, language,
					URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
				LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();
				PoolBrokerService.beginTransaction();
				Iterator iter = parameters.iterator();
				while (iter.hasNext())
				{
					LargeParameterData newData = (LargeParameterData) iter.next();
					LargeParameterDataSet existingParametersList = new LargeParameterDataSet();
					try
					{
						// The comparison set and the mandatory keys are loaded for each row.
						existingParametersList = getAddedParameters(user, maintParm);
						List<Key> mandatoryFields = getMandatoryKeys(maintParm);
						
						if (Boolean.valueOf(updateMode))
						{
							LargeParameterData existingdata = new LargeParameterData();
							int mandatorycount = mandatoryFields.size();
							
							// The stored entry is found through the old param_id of the edited
							// row.
							existingdata.retrieveBestMatchFromParamId(newData.getOldKeys().getParam_id());
							
							int count_mandatory = 0;
							Iterator<Key> iterator = mandatoryFields.iterator();
							while (iterator.hasNext())
							{

								Key key = (Key) iterator.next();
								if (existingdata.getKeys().get(key.getColumn()) != null)
								{
									if (existingdata.getKeys().get(key.getColumn()).equals(newData.getKeys().get(key.getColumn())))
									{
										count_mandatory++;
									}
								}
							}
							// The duplicate check runs only when some mandatory key changed, as in
							// saveNewParameter.
							if (count_mandatory != mandatorycount)
							{
								if (checkForDuplicateParameter(existingParametersList, newData, mandatoryFields))
								{
									
									try { PoolBrokerService.rollbackTransaction(); }
									catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
										"FEATURES_PARAMETER_ALREADY_EXIST"))));
								}
							}
						}
						else
						{
							if (checkForDuplicateParameter(existingParametersList, newData, mandatoryFields))
							{
								try { PoolBrokerService.rollbackTransaction(); }
								catch (Exception ee) {
									LOG.error("Error while rolling back transaction", ee);
								}
								return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
									"FEATURES_PARAMETER_ALREADY_EXIST"))));
							}
						}
						// Two data rows with equal DATA_1 are refused.
						if (checkForDuplicateParameterDate(newData))
						{
							try { PoolBrokerService.rollbackTransaction(); }
							catch (Exception ee) {
								LOG.error("Error while rolling back transaction", ee);
							}
							return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
									"FEATURES_PARAMETER_DATE_ALREADY_EXIST"))));
						}

						// For parameter P109 with a DATE data column, convert the date value
						// to the internal date format
						if (((Data) (maintParm.getDatas()).get(0)).getType().equalsIgnoreCase("DATE"))
						{
							// The conversion happens after the duplicate checks, so those compare
							// the dates as submitted.
							if (maintParm.getParmid().equalsIgnoreCase("P109"))
							{
								convertLargeParamDateToInternalDateFormat(newData, user);
							}
						}
					}
					catch (GTPException e)
					{
						String error =
							new StringBuilder("save Parameter key for parameter, ").append(selectedparam).toString();
						LOG.error(error, e);
						return (new GTPException(data, error, e)).toECS(language, "ERROR_MSG_GLOGAL_FORM");
					}
					// Saved by param id and audited.
					newData.saveUsingParamId();
					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), newData, maintParm));
				}
				}
				// Commit after every row is saved; the large cache is then cleared.
				PoolBrokerService.commitTransaction();
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS","LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

			}
			catch (Exception e)
			{
				LOG.error("Error while saving transaction", e);
				try { PoolBrokerService.rollbackTransaction(); }
				catch (Exception ee) {
					LOG.error("Error while rolling back transaction", ee);
				}
				return new GTPException(data, "Generic parameter maintenance", e).toECS(language,
					"FEATURES_ACTION_KO", args);
			}
		}
		else
		{
			try
			{				
				// Map for the save stylesheet; mutipleparam is false for plain parameters.
				Map dic = new HashMap();
				dic.put("parm_id", maintParm.getParmid());
				dic.put("company_id", String.valueOf(user.getCompanyId()));
				dic.put("company_abbv_name", user.getCompany_abbv_name());
				dic.put("mutipleparam", false);
				dic.put("updatemode", Boolean.valueOf(updateMode));
				if (!makerCheckerEnabled)
				{
				ParameterHandler parameterHandler = new ParameterHandler();
				// Parses the submitted XML into plain master rows.
				parameterHandler.processParameter(xmlString, language,
					URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
				ParameterDataSet parameters = parameterHandler.getParameterDataSet();
				PoolBrokerService.beginTransaction();
				Iterator iter = parameters.iterator();
					while (iter.hasNext())
					{
						ParameterData element = (ParameterData) iter.next();
						if (Boolean.valueOf(updateMode))
						{
							// A row without old keys counts as unchanged; a null key value throws
							// in the comparison.
							boolean isKeysSame = true;
							if (element.getOldKeys() != null)
							{
								List<Key> mandatoryFields = getMandatoryKeys(maintParm);
								Iterator<Key> iterator = mandatoryFields.iterator();
								while (iterator.hasNext())
								{
									Key key = (Key) iterator.next();
									if (!element.getKeys().get(key.getColumn())
										.equals(element.getOldKeys().get(key.getColumn())))
									{
										isKeysSame = false;
										break;
									}
								}
							}
							if (!isKeysSame)
							{
								// Any best-match result for the new keys counts as an existing
								// entry here, where saveNewParameter tests exactMatch instead.
								if (!ParameterData.retrieveBestMatchParameterSet(element.getKeys()).isEmpty())
								{
									// The rollback is not wrapped here; if it throws, the outer
									// catch logs the failure and tries the rollback again.
									PoolBrokerService.rollbackTransaction();
									return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
											"FEATURES_PARAMETER_ALREADY_EXIST"))));
								}
							}

						}
						else
						{
							if (!ParameterData.retrieveBestMatchParameterSet(element.getKeys()).isEmpty())
							{
								PoolBrokerService.rollbackTransaction();
								return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
										"FEATURES_PARAMETER_ALREADY_EXIST"))));
							}
						}
						// Saved and audited within the open transaction.
						element.save();
						Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), element, maintParm));
					}
				}
				PoolBrokerService.commitTransaction();
				ApplicationCache.getInstance().removeFromCache("PARAM_DATA_BEST_MATCH_PARAMETERS","PARAM_DATA_BEST_MATCH_PARAMETERS");
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
			}
			catch (Exception e)
			{
				LOG.error("Error while saving transaction", e);
				try { PoolBrokerService.rollbackTransaction(); }
				catch (Exception ee) {
					LOG.error("Error while rolling back transaction", ee);
				}
				return new GTPException(data, "Generic parameter maintenance", e).toECS(language,
					"FEATURES_ACTION_KO", args);
			}
		}
	}

	// Saves a maker's resubmission of a returned or draft transaction. It follows
	// saveNewParameter, but pending rows keep the transaction id from tnxid instead of a new one,
	// carry over the checker's return comments from the stored pending row, and take type code 02
	// or 01 from whether a master entry exists. Without maker/checker it writes master rows as
	// saveNewParameter does.
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer saveReturnedParameter(RunData data) {
    	final GTPUser user = (GTPUser)data.getUser();

    	final String language = user.getLanguage();
    	final String operation = data.getParameters().getString("operation", null);
    	final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_PARAMETER", null);

    	String selectedparam = data.getParameters().getString("featureid", null);
    	if (selectedparam == null) {
        	return new GTPException(data,"Add Parameter values ").toECS(language,"FEATURES_IDENTIFY_KO", args);
        }

    	final String updateMode = data.getParameters().getString("updatemode", "false");
    	String xmlString = data.getParameters().getString("transactiondata", null);
    	// tnxid names the transaction being resubmitted.
    	String tnxId = data.getParameters().getString("tnxid", null);
    	final MaintainParameter maintParm = getParamConfig(selectedparam);
    	final boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl() ,
				maintParm.getPermission() , ((GTPUser)data.getUser()).getEntities());

    	if (! bAccess) {
    		final ElementContainer root = new ElementContainer();
    		root.addElement(MessageFormat.format( Localization.getGTPString(language,"GENPARMAINPERM"),args));
    		return new ElementContainer(
					new ClearElement(root.toString()).addElement(new BR()));
		}
    	//To validate Closing date
    	LOG.info("validating closing date...");
    	// The closing date is validated before anything is parsed or written.
    	if(!Utils.validateClosingDate(data, xmlString)){
    		LOG.error("Closing date is not valid, should be greater than current date");
    		return new GTPException(data,"Generic parameter maintenance")
					.toECS(language, "FEATURES_ACTION_KO", args);
    	}
    	if(maintParm.isLargeParm()){
    		try {

    			final Map dic = new HashMap();
        		dic.put("parm_id", maintParm.getParmid());
        		dic.put("company_id", String.valueOf(user.getCompanyId()));
        		dic.put("company_abbv_name", user.getCompany_abbv_name());
        		dic.put("mutipleparam", Boolean.TRUE);
    			dic.put("updatemode", Boolean.valueOf(updateMode));
    			if (!makerCheckerEnabled) {
    				final LargeParameterHandler parameterHandler = new LargeParameterHandler();
    				// Parses the submitted XML into large master rows.
    				parameterHandler.processParameter(xmlString, language, URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
    				final LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();

    				PoolBrokerService.beginTransaction();

    				for (final Iterator iter = parameters.iterator(); iter.hasNext() ;) {
    					final LargeParameterData newData = (LargeParameterData) iter.next();

    					LargeParameterDataSet existingParametersList = new LargeParameterDataSet();
    					try {
    						existingParametersList =getAddedParameters(user,maintParm);
    						List<Key> mandatoryFields = getMandatoryKeys(maintParm);
    						// update mode
        					if(Boolean.valueOf(updateMode)){
        						// The stored entry is found through the old param_id of the edited
        						// row.
        						LargeParameterData existingdata = new LargeParameterData();
        						int mandatorycount = mandatoryFields.size();
        						existingdata.retrieveBestMatchFromParamId(newData.getOldKeys().getParam_id());
        						int count_mandatory = 0; // for count of matching values for mandatory fields
        					//count the mandatory key attributes that are unchanged from the existing data
        						for (Iterator<Key> iterator = mandatoryFields.iterator(); iterator.hasNext();) {
									// Counts the mandatory keys unchanged from the stored entry;
									// the duplicate check below runs only when some of them
									// changed.
									Key key = iterator.next();
									if(existingdata.getKeys().get(key.getColumn())!=null && existingdata.getKeys().get(key.getColumn()).equals(newData.getKeys().get(key.getColumn()))){
										count_mandatory++;
									}
								}
        					if (count_mandatory != mandatorycount && checkForDuplicateParameter(existingParametersList,newData,mandatoryFields)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (final Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
        					}else {
        						if (checkForDuplicateParameter(existingParametersList,newData,mandatoryFields)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (final Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
        					}
    						// Two data rows with equal DATA_1 are refused.
    						if(checkForDuplicateParameterDate(newData))
    						{
    							try {
    								PoolBrokerService.rollbackTransaction();
    							} catch (final Exception ee) {
    								LOG.error("Error while rolling back transaction", ee);
    							}
    							return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_DATE_ALREADY_EXIST")));

    						}

    					} catch (final GTPException e) {
    						final String error = new StringBuilder("save Parameter key for parameter, ").append(selectedparam).toString();
    						LOG.error(error, e);
    						return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
    					}

    					newData.saveUsingParamId();
    					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), newData, maintParm));
    				}
    			}
        		else {
        			final LargeParameterHandlerTnx parameterHandlerTnx = new LargeParameterHandlerTnx();
    				// Parses the submitted XML into pending large rows.
    				parameterHandlerTnx.processParameter(xmlString, language, URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
    				final LargeParameterDataSetTnx parameters = parameterHandlerTnx.getParmeterDataSet();

    				PoolBrokerService.beginTransaction();
    				final Timestamp time = new Timestamp(System.currentTimeMillis());

    				for (final Iterator iter = parameters.iterator(); iter.hasNext();) {
    					final LargeParameterDataTnx newData = (LargeParameterDataTnx) iter.next();
    					// The rows reuse the request's transaction id rather than a new one.
    					newData.getTnx_id().setValue(tnxId);
    					newData.getKeys().getTnx_id().setValue(tnxId);
    					// The stored pending row with these keys supplies the return comments,
    					// which the resubmission keeps.
    					LargeParameterDataSetTnx oldParameter = new LargeParameterDataSetTnx(newData.getKeys());
    	        		Iterator itr = oldParameter.iterator();
    	        		if(itr.hasNext()){
    	            		LargeParameterDataTnx oldData = (LargeParameterDataTnx)itr.next();
    	                	newData.getKeys().setReturn_comments(oldData.getKeys().getReturn_comments());
    	                }
    					newData.getKeys().getMaker_id().setValue(Integer.valueOf(user.getId()));

    					// Type code 02 when a master entry with this param_id exists, otherwise
    					// 01.
    					if(doesMasterExists(newData.getKeys().getParam_id())){
    						newData.getKeys().getTnx_type_code().setValue("02");
    					}else{
    						newData.getKeys().getTnx_type_code().setValue("01");
    					}

    					newData.getKeys().getMaker_dttm().setValue(time);
    					// The current keys are recorded as old keys before the maker name is
    					// added.
    					newData.setOldKeys(newData.getKeys());
    					newData.getKeys().setMaker_user(user.getName());
    					if(StringUtils.isNotEmpty(tnxId)){
    						newData.setOldKeys(newData.getKeys());
    					}
    					// DRAFT_FEATURES gives status 01, anything else 02; a null operation
    					// throws and the save is rolled back.
    					if(operation.equals("DRAFT_FEATURES")) {
        	        		newData.getKeys().getTnx_stat_code().setValue("01");
        	        	} else {
        	        		newData.getKeys().getTnx_stat_code().setValue("02");
        	        	}
    					try {
    						// The duplicate probe holds the param id, the transaction id, the parm
    						// id, the branch and the mandatory key values.
    						LargeParameterKeyTnx largeParamKeyTnx = new LargeParameterKeyTnx();
    						List<Key> mandatoryFields = getMandatoryKeys(maintParm);
    	    	    		largeParamKeyTnx.setParam_id(newData.getKeys().getParam_id());
    	    	    		largeParamKeyTnx.getTnx_id().setValue(newData.getKeys().getTnx_id().getValue());
    	    	    		largeParamKeyTnx.setParm_id(newData.getKeys().getParm_id());
    	    	    		largeParamKeyTnx.setBrch_code(newData.getKeys().getBrch_code());
    	    	    		for (Iterator<Key> itr1 = mandatoryFields.iterator(); itr1.hasNext();) {
								Key key = itr1.next();
								largeParamKeyTnx.put(key.getColumn(), newData.getKeys().getKey(key.getColumn()));
    	    	    		}
    	    	    		//if update mode i.e equals true
        	        		if(Boolean.valueOf(updateMode))
        	        		{
        	        			if(LargeParameterDataSet.checkForDulicateInMaster(largeParamKeyTnx,Boolean.valueOf(updateMode))
        	        					|| LargeParameterDataSetTnx.checkDuplicateInTnx(largeParamKeyTnx,Boolean.valueOf(updateMode)))
        	        			{
    	    	    					try {
    	    		    					PoolBrokerService.rollbackTransaction();
    	    		    				} catch (final Exception ee) {
    	    		    					LOG.error("Error while rolling back transaction", ee);
    	    		    				}
    	    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	        			}
        				}//if update mode i.e equals false
        	        		else
        	        		{
        	        			if(LargeParameterDataSet.checkForDulicateInMaster(largeParamKeyTnx,Boolean.valueOf(updateMode)) ||
    	        						LargeParameterDataSetTnx.checkDuplicateInTnx(largeParamKeyTnx,Boolean.valueOf(updateMode)))
    	        				{
    	    	    					try {
    	    		    					PoolBrokerService.rollbackTransaction();
    	    		    				} catch (final Exception ee) {
    	    		    					LOG.error("Error while rolling back transaction", ee);
    	    		    				}
    	    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	    	    				}

        	        		}

    	        	    	// Two data rows with equal DATA_1 are refused.
    	        	    	if(checkForDuplicateParameterDate(newData))
    	        			{
    	    					try {
    	    						PoolBrokerService.rollbackTransaction();
    	    					} catch (final Exception ee) {
    	    						LOG.error("Error while rolling back transaction", ee);
    	    					}
    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_DATE_ALREADY_EXIST")));

    	    				}
    					} catch (final GTPException e) {
    						final String error = new StringBuilder("save Parameter key for parameter, ").append(selectedparam).toString();
    						LOG.error(error, e);
    						return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
    					}

    					// Saved by param id and audited.
    					newData.saveUsingParamId();
    					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), newData, maintParm));
    				}
        		}
    			// Commit after every row, then the large cache is cleared.
    			PoolBrokerService.commitTransaction();
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS", "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");

				final ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language); // This means that
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));	// everything's been successful

    		} catch (final Exception e) {
    			LOG.error("Error while saving returned transaction", e);
    			try {
    				PoolBrokerService.rollbackTransaction();
    			} catch (final Exception ee) {
    				LOG.error("Error while rolling back transaction", ee);
    			}
    			return new GTPException(data, "Generic parameter maintenance", e).toECS(language, "FEATURES_ACTION_KO", args);
    		} // Try - Catch to Save the current parameter
    	}//if class is LargeParm
    	else{
    		try {

        		final Map dic = new HashMap();
        		dic.put("parm_id", maintParm.getParmid());
        		dic.put("company_id", String.valueOf(user.getCompanyId()));
        		dic.put("company_abbv_name", user.getCompany_abbv_name());
        		dic.put("mutipleparam", Boolean.FALSE);
    			dic.put("updatemode", Boolean.valueOf(updateMode));
    			if (!makerCheckerEnabled) {
    				final ParameterHandler parameterHandler = new ParameterHandler();
    				// Parses the submitted XML into plain master rows.
    				parameterHandler.processParameter(xmlString, language, URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
    				final ParameterDataSet parameters = parameterHandler.getParameterDataSet();

    				PoolBrokerService.beginTransaction();

    				for (final Iterator iter = parameters.iterator(); iter.hasNext();) {
    					final ParameterData element = (ParameterData) iter.next();
    					//duplicate check of parameter
    					final ParameterData existingData = new ParameterData(element.getKeys());
    					// update mode
    					if(Boolean.valueOf(updateMode)){
    						// In update mode the duplicate check runs only for rows with old keys
    						// whose mandatory keys changed.
    						if (element.getOldKeys() != null) {
    							boolean isKeysSame = true;
    							List<Key> mandatoryFields = getMandatoryKeys(maintParm);
    		    	    		for (Iterator<Key> iterator = mandatoryFields.iterator(); iterator.hasNext();) {
    		    	    			Key key = iterator.next();
									if(!element.getKeys().get(key.getColumn()).equals(element.getOldKeys().get(key.getColumn()))){
										isKeysSame = false;
										break;
									}
    		    	    		}
    		    	    		if(!isKeysSame && existingData.exactMatch){
		    	    					// The rollback is not wrapped; a failure goes to the outer
		    	    					// catch.
		    	    					PoolBrokerService.rollbackTransaction();
		    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    		    	    		}
							}
    					}else{
    						if(existingData.exactMatch){
    	    					PoolBrokerService.rollbackTransaction();
    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	    				}
    					}

    					element.save();
    					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), element, maintParm));
    				}
    			}
        		else {
        			final ParameterHandlerTnx parameterHandlerTnx = new ParameterHandlerTnx();
    				// Parses the submitted XML into pending plain rows.
    				parameterHandlerTnx.processParameter(xmlString, language, URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
    				final ParameterDataSetTnx parameters = parameterHandlerTnx.getParameterDataSetTnx();

    				PoolBrokerService.beginTransaction();
    				final Timestamp time = new Timestamp(System.currentTimeMillis());

    				for (final Iterator iter = parameters.iterator(); iter.hasNext();) {
    					final ParameterDataTnx newData = (ParameterDataTnx) iter.next();
    					// The rows reuse the request's transaction id.
    					newData.getTnx_id().setValue(tnxId);
    					newData.getKeys().getTnx_id().setValue(tnxId);

    					boolean doesMakerExists = false;
    					// Plain rows take type 02 only when a master entry matches their old keys.
    					if(newData.getOldKeys() != null){
    						doesMakerExists = isMasterExists(newData.getOldKeys());
    					}
    					// The stored pending row with the same keys supplies the return comments,
    					// both in the keys and on the row object.
    					final ParameterDataSetTnx oldParameter = new ParameterDataSetTnx(newData.getKeys());
    	        		final Iterator itr = oldParameter.iterator();
    	        		if(itr.hasNext()){
    	            		final ParameterDataTnx oldData = (ParameterDataTnx)itr.next();
    	                	newData.getKeys().setReturn_comments(oldData.getKeys().getReturn_comments());
    	                	newData.setReturn_comments(oldData.getKeys().getReturn_comments().getStringValue());
    	                }
    					newData.getKeys().getMaker_id().setValue(Integer.valueOf(user.getId()));
    					newData.setMaker_id(user.getId());

    					if(doesMakerExists){
    						newData.getKeys().getTnx_type_code().setValue("02");
    					}else{
    						newData.getKeys().getTnx_type_code().setValue("01");
    					}
    					// Maker time is set on the object and in the keys; the maker name goes
    					// into the keys.
    					newData.setMaker_dttm(time);
    					newData.getKeys().getMaker_dttm().setValue(time);
    					newData.getKeys().setMaker_user(user.getName());

    					if(operation.equals("DRAFT_FEATURES")) {
        	        		newData.getKeys().getTnx_stat_code().setValue("01");
        	        	} else {
        	        		newData.getKeys().getTnx_stat_code().setValue("02");
        	        	}

    					final ParameterKeyTnx paramKeyTnx = new ParameterKeyTnx();
    					List<Key> mandatoryFields = getMandatoryKeys(maintParm);
    	        		paramKeyTnx.setParm_id(newData.getKeys().getParm_id());
    	        		paramKeyTnx.getTnx_id().setValue(newData.getKeys().getTnx_id().getValue());
    	        		paramKeyTnx.setParm_id(newData.getKeys().getParm_id());
    	        		paramKeyTnx.setBrch_code(newData.getKeys().getBrch_code());
    	        		for (Iterator<Key> itr1 = mandatoryFields.iterator();itr1.hasNext();) {
							Key key = itr1.next();
							paramKeyTnx.put(key.getColumn(), newData.getKeys().getKey(key.getColumn()));
    	        		}

    	        		if(Boolean.valueOf(updateMode)){
    	        			boolean isKeysSame = true;
    		        		if (newData.getOldKeys() != null) {
    		        			List<Key> mandatoryField = getMandatoryKeys(maintParm);
    		    	    		for (Iterator<Key> iterator = mandatoryField.iterator(); iterator.hasNext();) {
    		    	    			Key key = iterator.next();
    		    	    			// Stops at the first mandatory key that differs from the old
    		    	    			// keys.
    		    	    			if(newData.getKeys().get(key.getColumn()).equals(newData.getOldKeys().get(key.getColumn()))){
    										continue;
    					        		}else{
    					        			isKeysSame = false;
    					        			break;
    					        		}
    		    	    		}

    						}
    	        			// A duplicate counts only when keys changed and the master or pending
    	        			// table already holds them.
    	        			if((!isKeysSame && ParameterDataSet.isDuplicateInMaster(paramKeyTnx)) || (!isKeysSame && ParameterDataSetTnx.isDuplicateInTnx(paramKeyTnx,Boolean.valueOf(updateMode))))
    	    				{
    	    					try {
    	    						PoolBrokerService.rollbackTransaction();
    	    					} catch (final Exception ee) {
    	    						LOG.error("Error while rolling back transaction", ee);
    	    					}
    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	    				}
    					}else{
    						if(ParameterDataSet.isDuplicateInMaster(paramKeyTnx) || ParameterDataSetTnx.isDuplicateInTnx(paramKeyTnx,Boolean.valueOf(updateMode)))
    	    				{
    	    					try {
    	    						PoolBrokerService.rollbackTransaction();
    	    					} catch (final Exception ee) {
    	    						LOG.error("Error while rolling back transaction", ee);
    	    					}
    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	    				}
    					}
    					// Saved and audited within the transaction.
    					newData.save();
    					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), newData, maintParm));
    				}
        		}
    			// Commit after every row, then the plain cache is cleared.
    			PoolBrokerService.commitTransaction();
				ApplicationCache.getInstance().removeFromCache("PARAM_DATA_BEST_MATCH_PARAMETERS", "PARAM_DATA_BEST_MATCH_PARAMETERS");
				final ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language); // This means that
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));	// everything's been successful

    		} catch (final Exception e) {
    			LOG.error("Error while saving transaction", e);
    			try {
    				PoolBrokerService.rollbackTransaction();
    			} catch (final Exception ee) {
    				LOG.error("Error while rolling back transaction", ee);
    			}
    			return new GTPException(data, "Generic parameter maintenance", e).toECS(language, "FEATURES_ACTION_KO", args);
    		} // Try - Catch to Save the current parameter
    	}
    }

	// Builds <avail_products> XML listing each product, and each of its sub products, that the ACL
	// grants, as
	// <avail_products><product><product_code>P</product_code><sub_product_code>S</sub_product_code></product></avail_products>.
	// productList, comma-separated, limits the products considered; when it is null or empty,
	// every product from ProductFactory is considered.
	private String availableProductsListAsXML(RunData data, GTPAccessControlList acl,
			boolean isCompany, String productList)
	{
		final GTPAccessControlList internalACL;
		// Without an explicit ACL, the company ACL is used when isCompany is true and the user ACL
		// otherwise.
		if(acl == null)
		{
			internalACL = isCompany ? ((GTPRunData)data).getCompanyAcl() : ((GTPRunData)data).getUserAcl();
		}
		else
		{
			internalACL = acl;
		}
		// if is customer user , then get customer permission
		boolean isCustomer = GTPSecurity.isCustomer(data);
		// isCustomer chooses between the customer and the user permission names below.
		final String[] arrayOfProductsAllowed = StringUtils.split(productList, ",");
		final StringBuilder availableProducts = new StringBuilder();
		List<String> allProducts;
		if(productList != null && productList.length() > 0)
		{
			allProducts = Arrays.asList(arrayOfProductsAllowed);
		}
		else
		{
			allProducts = ProductFactory.getAvailableProductsList();
		}

		availableProducts.append("<avail_products>");

		for (String productCode : allProducts)
		{
			// get customer/user product permission
			final String permission = GTPSecurityCheck.getProductPermission(productCode, isCustomer);
			// A product is listed only when the ACL grants its permission in the global scope;
			// products without it add nothing.
			if (internalACL.hasPermission(permission, "global"))
			{
				// Get all sub products for the main product
				availableProducts.append("<product>");
				availableProducts.append("<product_code>");
				availableProducts.append(productCode);
				availableProducts.append("</product_code>");

				List<String> subProducts = ProductFactory.getSubProductCode(productCode);

				for (String subProductCode : subProducts)
				{
					// get customer/user subproduct permission
					final String subproductPermission = GTPSecurityCheck.getProductPermission(productCode,
							subProductCode, isCustomer);
					// Five sub-product codes are never listed, whatever the permissions.
					if(!"TINT".equals(subProductCode) && !"TTPT".equals(subProductCode)
							&& !"TRTPT".equals(subProductCode) && !"TRINT".equals(subProductCode)
							&& !"TRTD".equals(subProductCode))
					{
						// Any other sub product needs both its own permission and the product
						// permission check with type 01 in the global scope.
						if (internalACL.hasPermission(subproductPermission) 
								&& GTPSecurityCheck.hasProductPermission(internalACL, 
										"01", productCode, subProductCode, "global") )
						{
							availableProducts.append("<sub_product_code>");
							availableProducts.append(subProductCode);
							availableProducts.append("</sub_product_code>");
						}
					}
				}
				availableProducts.append("</product>");
			}

			GTPSecurityCheck.hasCompanyProductPermission(data, productCode);
		}
		// The result always has the outer element, empty when no product qualifies.
		availableProducts.append("</avail_products>");

		return availableProducts.toString();
	}

	// Adds the code lists the form needs: an avail_products field for every CODE key on code table
	// N001, filled from the products named in the key's additional info, and a
	// <subscription_codes> list of the company's subscription packages for every SUBSCRIPTION_CODE
	// key. Keys of other types add nothing, so the result can be empty, and two matching keys add
	// their section twice.
	private String buildCodeXml(MaintainParameter maintparm, RunData data )
	{
		final  GTPUser user = (GTPUser) data.getUser();
		final StringBuilder xmlResult = new StringBuilder();
		for (Key key : maintparm.getKeys())
		{
			if ("code".equalsIgnoreCase(key.getType()) && "N001".equals(key.getCode()))
			{
				// The product list is wrapped in an XML text field named avail_products, whose
				// string value is appended.
				final XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				fieldAvailProducts.setValue(availableProductsListAsXML(data,null,true,key.getAdditionalInfo()));
				fieldAvailProducts.setName("avail_products");

				xmlResult.append(fieldAvailProducts.getStringValue());
			}
			if("SUBSCRIPTION_CODE".equalsIgnoreCase(key.getType()))
			{
				final SubscriptionPackageFile subFile = new SubscriptionPackageFile(); 
				StringBuilder subscriptionCodeBuffer = new StringBuilder();
				try{
					subscriptionCodeBuffer.append("<subscription_codes>");
					// Packages are read for the user's company id; each becomes
					// <subscription_code> with <code> and <description> children.
					final List availableSubscriptionPackages = subFile.getSubscriptionPackagesByCompanyId(user.getCompanyId());
					final Iterator itr = availableSubscriptionPackages.iterator();
					while(itr.hasNext()) {
						final SubscriptionPackage sp = (SubscriptionPackage)itr.next();
						subscriptionCodeBuffer.append("<subscription_code>");
						subscriptionCodeBuffer.append("<code>").append(sp.getSubscription_code().getStringValue()).append("</code>");
						subscriptionCodeBuffer.append("<description>").append(sp.getSubscription_description().getStringValue()).append("</description>");
						subscriptionCodeBuffer.append("</subscription_code>");
					}
					subscriptionCodeBuffer.append("</subscription_codes>");
					// The list is appended only once complete, so a failed lookup leaves no
					// partial list; the failure is logged and the form is built without it.
					xmlResult.append(subscriptionCodeBuffer.toString());
				}
				catch(GTPException e){
					LOG.error(new StringBuilder("GenericParameterMaintenancePortlet.buildCodeXml() Error: Unable to retrieve subscription packages for companyID:").append( user.getCompanyId() ).toString(), e);
				}
			}
		}

		return xmlResult.toString();
	}

	/**
	 * Check if the parameter already exists in the set.
	 */
	private boolean checkForDuplicateParameter(LargeParameterDataSet existingParametersList, 
			LargeParameterData newData,List<Key> mandatoryFields) 
	{
		// An existing entry is a duplicate when every mandatory key has a non-null value equal to
		// the new entry's. Keys GB/USD against a stored GB/USD match 2 of 2 and return true;
		// GB/EUR matches 1 of 2. With no mandatory keys any existing entry matches, and an empty
		// set returns false.
		Enumeration enumeration = existingParametersList.elements();
		while (enumeration.hasMoreElements()) 
		{
			LargeParameterData parameter = (LargeParameterData) enumeration
					.nextElement();
			Iterator<Key> mandatoryFieldIterator = mandatoryFields.iterator();
			int count = 0;
			while(mandatoryFieldIterator.hasNext())
			{
				Key key = mandatoryFieldIterator.next();
				String existingKeyValue = (String) parameter.getKeys().get(key.getColumn());
				String newKeyValue = (String) newData.getKeys().get(key.getColumn());

				if(existingKeyValue != null && existingKeyValue.equals(newKeyValue))
				{
					count++;
				}
			}
			if(count == mandatoryFields.size())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if the parameter Date already exists in the set.
	 */
	private boolean checkForDuplicateParameterDate(LargeParameterData newData) 
	{
		Map<String, String> currentElement = new HashMap<String, String>();
		List<Map<String, String>> parameters = new ArrayList<Map<String, String>>();
		parameters = newData.getData();
		// Compares DATA_1 of every pair of data rows and returns true at the first equal pair:
		// dates A, B, A stop at rows 0 and 2. Fewer than two rows return false. A null DATA_1 in a
		// later row throws NullPointerException.
		int i = parameters.size();
		for(int j=0;j<i;j++){
			String paramDate = parameters.get(j).get("DATA_1");			
			for(int k=j+1; k<i;k++){
				String paramDate1 = parameters.get(k).get("DATA_1");			
				if(paramDate1.equals(paramDate)){
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Check if the parameter Date already exists in the set.
	 */
	private boolean checkForDuplicateParameterDate(LargeParameterDataTnx newData) 
	{
		List<Map<String, String>> parameters = new ArrayList<Map<String, String>>();
		parameters = newData.getData();
		// The same pairwise DATA_1 test for pending large rows.
		int i = parameters.size();
		for(int j=0;j<i;j++){
			String paramDate = parameters.get(j).get("DATA_1");			
			for(int k=j+1; k<i;k++){
				String paramDate1 = parameters.get(k).get("DATA_1");			
				if(paramDate1.equals(paramDate)){
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Shares 90 percent of the grid width among the visible key columns.
	 */
	private int getGridColumnWidth(MaintainParameter maintParm)
	{
		// Counts the visible columns: the company key when it is not hidden, plus every key that
		// is not hidden.
		int count = 0;
		if( ! maintParm.getCompanyId().getHidden() )
		{
			count++;
		}
		for (Key key : maintParm.getKeys())
		{
			if( ! key.getHidden() )
			{
				count++;
			}
		}
		// Integer division: four visible columns give 22 each. With no visible column the division
		// by zero throws ArithmeticException.
		final int resultWidth = 90 / count;
		return resultWidth;
	}

	/**
	 * Regroups the mandatory fields
	 * @return List<Key> containing mandatory fields
	 */

	private List<Key> getMandatoryKeys(MaintainParameter maintParm){

		final List<Key> mandatoryFields = new ArrayList<Key>();
		for (Key key : maintParm.getKeys()) 
		{
			// A key is kept when it is mandatory or of type currency, in any letter case, so
			// optional currency keys also count in the duplicate checks. Order follows the
			// configuration.
			if ((! key.getMandatory()) && (!"currency".equalsIgnoreCase(key.getType())))
			{
				continue;
			}
			mandatoryFields.add(key);
		}
		return mandatoryFields;
	}

	// Wraps an already encoded message in a bold div with class parameterMessageArea.
	private ElementContainer getMessageElement(String message) 
	{
		ElementContainer messageContaier = new ElementContainer();
		final Div messageDiv = new Div();
		messageDiv.setClass("parameterMessageArea");
		messageDiv.setStyle("font-weight:bold;");
		messageDiv.addElement(message);
		messageContaier.addElement(messageDiv);

		return messageContaier;
	}

	/**
	 * Retrieves the old key values recorded for the given parameter keys.
	 * @param keys ParameterKey
	 * @return the old keys, or null if none is found
	 * @throws GTPException 
	 */
	private ParameterKey getOldkeyInfo(ParameterKey keys) throws GTPException {
		ParameterKey tempkey = null; 
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Connection connection = null;
		final StringBuilder builder = new StringBuilder();
		try {
			connection = PoolBrokerService.getConnection();
			// Reads the old key columns of the pending table for this parameter.
			builder.append(" select brch_code, company_id, parm_id, old_key_1, old_key_2, old_key_3, old_key_4, old_key_5,");
			builder.append(" old_key_6, old_key_7, old_key_8, old_key_9, old_key_10, ");
			builder.append(" old_key_11, old_key_12, old_key_13, old_key_14, old_key_15,");
			builder.append(" old_key_16, old_key_17, old_key_18, old_key_19, old_key_20 from ");
			builder.append("GTP_PARAM_DATA_TNX"); 
			// parm_id is bound as the statement's only parameter; the key conditions follow the
			// same wildcard rule as isMasterExists.
			builder.append(" where parm_id = ?");

			if (!"**".equals(keys.getKey("KEY_1"))) {
				builder.append(" and key_1 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_1")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_2"))) {
				builder.append(" and key_2 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_2")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_3"))) {
				builder.append(" and key_3 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_3")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_4"))) {
				builder.append(" and key_4 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_4")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_5"))) {
				builder.append(" and key_5 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_5")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_6"))) {
				builder.append(" and key_6 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_6")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_7"))) {
				builder.append(" and key_7 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_7")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_8"))) {
				builder.append(" and key_8 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_8")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_9"))) {
				builder.append(" and key_9 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_9")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_10"))) {
				builder.append(" and key_10 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_10")))
						.append("','*','**')");
			}
			if (!"**".equals(keys.getKey("KEY_11"))) {
				builder.append(" and key_11 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_11")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_12"))) {
				builder.append(" and key_12 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_12")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_13"))) {
				builder.append(" and key_13 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_13")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_14"))) {
				builder.append(" and key_14 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_14")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_15"))) {
				builder.append(" and key_15 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_15")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_16"))) {
				builder.append(" and key_16 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_16")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_17"))) {
				builder.append(" and key_17 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_17")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_18"))) {
				builder.append(" and key_18 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_18")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_19"))) {
				builder.append(" and key_19 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_19")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_20"))) {
				builder.append(" and key_20 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_20")))
						.append("','*','**')");
			}
			pstmt = connection.prepareStatement(builder.toString());
			pstmt.setString(1, keys.getParm_id());
			rset = pstmt.executeQuery();
			// Only the first matching pending row is read; the query has no ordering, so with
			// several matches the database decides which row is used. No match returns null.
			if (rset.next()) {
				tempkey = new ParameterKey();
				// OLD_KEY_n becomes KEY_n of the returned key, with branch, company and parm id
				// copied as stored.
				tempkey.addKey("KEY_1", rset.getString("OLD_KEY_1"));
				tempkey.addKey("KEY_2", rset.getString("OLD_KEY_2"));
				tempkey.addKey("KEY_3", rset.getString("OLD_KEY_3"));
				tempkey.addKey("KEY_4", rset.getString("OLD_KEY_4"));
				tempkey.addKey("KEY_5", rset.getString("OLD_KEY_5"));
				tempkey.addKey("KEY_6", rset.getString("OLD_KEY_6"));
				tempkey.addKey("KEY_7", rset.getString("OLD_KEY_7"));
				tempkey.addKey("KEY_8", rset.getString("OLD_KEY_8"));
				tempkey.addKey("KEY_9", rset.getString("OLD_KEY_9"));
				tempkey.addKey("KEY_10", rset.getString("OLD_KEY_10"));

				tempkey.addKey("KEY_11", rset.getString("OLD_KEY_11"));
				tempkey.addKey("KEY_12", rset.getString("OLD_KEY_12"));
				tempkey.addKey("KEY_13", rset.getString("OLD_KEY_13"));
				tempkey.addKey("KEY_14", rset.getString("OLD_KEY_14"));
				tempkey.addKey("KEY_15", rset.getString("OLD_KEY_15"));
				tempkey.addKey("KEY_16", rset.getString("OLD_KEY_16"));
				tempkey.addKey("KEY_17", rset.getString("OLD_KEY_17"));
				tempkey.addKey("KEY_18", rset.getString("OLD_KEY_18"));
				tempkey.addKey("KEY_19", rset.getString("OLD_KEY_19"));
				tempkey.addKey("KEY_20", rset.getString("OLD_KEY_20"));
				tempkey.setBrch_code(rset.getString("BRCH_CODE"));
				tempkey.setCompany_id(rset.getString("COMPANY_ID"));
				tempkey.setParm_id(rset.getString("PARM_ID"));
			}
		} catch (final Exception e) {
			// Failures are logged and rethrown with the generated query.
			LOG.error(new StringBuilder(String.valueOf(e.getMessage()))
			.append(", query=").append(
					builder.toString()).toString(), e);
			throw new GTPException(null, new StringBuilder(String.valueOf(e.getMessage()))
			.append(", query=").append(builder.toString()).toString());
		} finally {
			Utils.closeResources(connection, pstmt, rset);
		}
		return tempkey;
	}

	/**
	 * Retrieve the requested parameter configuration
	 * @param selParmid 
	 */
	private MaintainParameter getParamConfig(String selParmid)
	{
		// Every public action loads its configuration here from the featureid or selparm value.
		return MaintainParametersFactory.getInstance().getParameter(selParmid);
	}

	// Builds the data grid shown for a selected entry: one header per configured data column, with
	// USER_ID and form-only columns hidden and DATE columns given the date-time formatter. The
	// grid is created without a data store of its own.
	private ElementContainer getParamDataGrid(MaintainParameter maintParm,String language)
	{
		final ElementContainer root= new ElementContainer();

		//Add the headers 
		final DataGridHeader[] headers = new DataGridHeader[maintParm.getDatas().size()];
		int index = 0;
		for(Data dataItem : maintParm.getDatas())
		{
			final DataGridHeader dataHeader = new DataGridHeader(dataItem.getColumn(), "10%", 
					SecurityUtils.encodeHTML(Localization.getGTPString(language, dataItem.getLabel())));
			//Add hidden ones
			if("USER_ID".equals(dataItem.getType()) || dataItem.getOnlyInForm())
			{
				dataHeader.addAttribute("hidden", "true");
			}
			dataHeader.addAttribute("classes", "align-center");

			if("DATE".equals(dataItem.getType()))
			{
				dataHeader.addAttribute("formatter","oblatro.grid.formatDateTimeColumn");
			}
			headers[index++]=dataHeader;
		}
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_PARAMETERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PARAMETER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PARAMETER_DATA"));
		
		final EnhancedDataGrid datagrid = new EnhancedDataGrid("dataParameterGrid",headers,customAttributes);

		final Div container = new Div();
		container.setID("dataValuesContainer");
		// The container starts hidden with display:none.
		container.setStyle("display:none;");
		final H3 h3 = new H3();
		final Span span = new Span();
		span.addElement(SecurityUtils.encodeHTML(Localization.getGTPString(language, "XSL_GENPARMMAINT_DATA")));
		h3.addElement(span);
		container.addElement(h3);
		container.addElement(datagrid);
		root.addElement(container);
		return root;
	}

	// Builds the key part of an audit text for a large entry: the parameter label in the request
	// language, then "label : value" for each key not equal to "**", with CODE values decoded and
	// key labels in the default language. For P109, keys labelled XSL_COUNTRY or XSL_CURRENCY are
	// left out and entries are separated by spaces; other parameters use tabs. The result is
	// trimmed, so label Rates with Currency USD and Type A gives "Rates Currency : USD", a tab,
	// "Type : A".
	protected StringBuilder getAuditKeyContext(String language,
			String companyAbbrvName,
			LargeParameterData element,
			MaintainParameter currentParamConfig)
	{
		StringBuilder bufferImpArea = new StringBuilder(Localization.getGTPString(language,currentParamConfig.getLabel())).append(" ");
		for (Key key : currentParamConfig.getKeys())
		{
			String keyValue = element.getKeys().getKey(key.getColumn());
			if (!"**".equals(keyValue))
			{
				String keyDisplayedValue = keyValue;
				if (!StringUtils.isEmpty(key.getType()) && "CODE".equals(key.getType()))
				{
					keyDisplayedValue = Localization.getDecode(DefaultResourceProvider.LANGUAGE,key.getCode(), keyValue);
				}
				// P109 country and currency keys add nothing to the text.
				if( StringUtils.equals(currentParamConfig.getParmid(), "P109") &&
						(StringUtils.equals(key.getLabel(),"XSL_COUNTRY") || StringUtils.equals(key.getLabel(),"XSL_CURRENCY")) ) {
				}
				else {
					if(StringUtils.equals(currentParamConfig.getParmid(), "P109")){
						bufferImpArea.append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,key.getLabel())).append(" : ").append(keyDisplayedValue).append(" ");
					}
					else{
						bufferImpArea.append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,key.getLabel())).append(" : ").append(keyDisplayedValue).append("\t");
					}
				}
			}
		}
		if(bufferImpArea != null){
			bufferImpArea.toString().trim();
			bufferImpArea = new StringBuilder(bufferImpArea.toString().trim());
		}
		return bufferImpArea;
	}

	protected StringBuilder getAuditKey(String language,
			String companyAbbrvName,
			LargeParameterData element,
			MaintainParameter currentParamConfig)
	{
		// The audit key is empty when DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY is set, and
		// otherwise the same text as the key context.
		if(!DefaultResourceProvider.DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY)
		{
			return getAuditKeyContext(language, companyAbbrvName, element, currentParamConfig);
		}
		else 
		{
			return new StringBuilder();
		}
	}

    /**
     * Get the parameter audit Item
     * 
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected Auditable getParameterAuditItem(final String language, final String companyAbbrvName, final LargeParameterData element,
            final MaintainParameter currentParamConfig)
    {

        // The audit key and the context start from the same key text.
        StringBuilder auditKey = this.getAuditKey(language, companyAbbrvName, element,
                currentParamConfig);

        StringBuilder bufferContext = this.getAuditKeyContext(language, companyAbbrvName, element,
                currentParamConfig);

        // For each data column the context gains "label : ", then every row's value followed by "
        // , " with "**" values skipped, then a newline: values A and B under label Rate give "Rate
        // : A , B , " and a line break.
        for (Data data : currentParamConfig.getDatas())
        {
            bufferContext.append(
                    Localization.getGTPString(DefaultResourceProvider.LANGUAGE, data.getLabel()))
                    .append(" : ");
            List<Map<String, String>> dataList = element.getData();

            // Iterate through all the data rows
            for (Map<String, String> dataRow : dataList)
            {

                String dataValue = dataRow.get(data.getColumn());

                if (!"**".equals(dataValue))
                {
                    bufferContext.append(dataValue);
                    bufferContext.append(" , ");
                }
            }

            bufferContext.append("\n");
        }

        // The audit entry combines key, company abbreviation and context with the fixed code 09.
        return GenericAuditContext.getGenericAuditContext(auditKey.toString(),
                companyAbbrvName, bufferContext.toString(), "09",
                null);
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected StringBuilder getAuditKeyContext(final String language, final String companyAbbrvName,
            final LargeParameterDataTnx element, final MaintainParameter currentParamConfig)
    {

        // Same key text as for master large entries, built from a pending row's keys.
        StringBuilder bufferImpArea = new StringBuilder(
                Localization.getGTPString(language, currentParamConfig.getLabel())).append(" ");

        for (Key key : currentParamConfig.getKeys())
        {

            String keyValue = element.getKeys().getKey(key.getColumn());

            if (!"**".equals(keyValue))
            {

                String keyDisplayedValue = keyValue;
                if (!StringUtils.isEmpty(key.getType()) && "CODE".equals(key.getType()))
                {
                    keyDisplayedValue = Localization.getDecode(DefaultResourceProvider.LANGUAGE,
                            key.getCode(), keyValue);
                }
                // Country and currency keys are left out of the audit text for this parameter

                if (StringUtils.equals(currentParamConfig.getParmid(),
                        "P109"))
                {
                    if (StringUtils.equals(key.getLabel(),"XSL_COUNTRY") ||
                    		StringUtils.equals(key.getLabel(),"XSL_CURRENCY"))
                    {
                    	continue;
                    }
                    bufferImpArea
                            .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                    key.getLabel()))
                            .append(" : ").append(keyDisplayedValue).append(" ");
                }
                else
                {
                    bufferImpArea
                            .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                    key.getLabel()))
                            .append(" : ").append(keyDisplayedValue).append("\t");

                }
            }

        }

        if (bufferImpArea != null)
        {
            bufferImpArea.toString().trim();
            bufferImpArea = new StringBuilder(bufferImpArea.toString().trim());
        }

        return bufferImpArea;
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected StringBuilder getAuditKey(final String language, final String companyAbbrvName,
            final LargeParameterDataTnx element, final MaintainParameter currentParamConfig)
    {

        // Empty when DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY is set.
        if (!DefaultResourceProvider.DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY)
        {
            return getAuditKeyContext(language, companyAbbrvName, element, currentParamConfig);
        }
        else
        {
            return new StringBuilder();
        }
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected Auditable getParameterAuditItem(final String language, final String companyAbbrvName,
            final LargeParameterDataTnx element, final MaintainParameter currentParamConfig)
    {

        StringBuilder auditKey = this.getAuditKey(language, companyAbbrvName, element,
                currentParamConfig);

        StringBuilder bufferContext = this.getAuditKeyContext(language, companyAbbrvName, element,
                currentParamConfig);

        // Same per-column data text as for master large entries.
        for (Data data : currentParamConfig.getDatas())
        {
            bufferContext.append(
                    Localization.getGTPString(DefaultResourceProvider.LANGUAGE, data.getLabel()))
                    .append(" : ");
            List<Map<String, String>> dataList = element.getData();

            // Iterate through all the data rows
            for (Map<String, String> dataRow : dataList)
            {

                String dataValue = dataRow.get(data.getColumn());

                if (!"**".equals(dataValue))
                {
                    bufferContext.append(dataValue);
                    bufferContext.append(" , ");
                }
            }

            bufferContext.append("\n");
        }

        return GenericAuditContext.getGenericAuditContext(auditKey.toString(),
                companyAbbrvName, bufferContext.toString(), "09",
                null);
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected StringBuilder getAuditKeyContext(final String language, final String companyAbbrvName,
            final ParameterData element, final MaintainParameter currentParamConfig)
    {

        // Plain key text starts with "Parm ID: ", the parm id and the label in parentheses, then a
        // line break; keys follow one per line, except for P109, which separates them by spaces
        // and skips country and currency keys.
        StringBuilder bufferImpArea = new StringBuilder(
                new StringBuilder("Parm ID: ")
                        .append(currentParamConfig.getParmid()).append(" (")
                        .append(Localization.getGTPString(language, currentParamConfig.getLabel()))
                        .append(") ")
                        .append("\n").toString());

        for (Key key : currentParamConfig.getKeys())
        {

            String keyValue = element.getKeys().getKey(key.getColumn());

            if (!"**".equals(keyValue))
            {

                String keyDisplayedValue = keyValue;
                if (!StringUtils.isEmpty(key.getType()) && "CODE".equals(key.getType()))
                {
                    keyDisplayedValue = Localization.getDecode(DefaultResourceProvider.LANGUAGE,
                            key.getCode(), keyValue);
                }
                
                // Country and currency keys are left out of the audit text for this parameter

                if (StringUtils.equals(currentParamConfig.getParmid(),
                        "P109"))
                {
                    if (StringUtils.equals(key.getLabel(),"XSL_COUNTRY") ||
                    		StringUtils.equals(key.getLabel(),"XSL_CURRENCY"))
                    {
                    	continue;
                    }
                    bufferImpArea
                            .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                    key.getLabel()))
                            .append(" : ").append(keyDisplayedValue).append(" ");
                }
                else
                {
                    bufferImpArea
                            .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                    key.getLabel()))
                            .append(" : ").append(keyDisplayedValue).append("\n");
                }
            }

        }

        if (bufferImpArea != null)
        {
            bufferImpArea.toString().trim();
            bufferImpArea = new StringBuilder(bufferImpArea.toString().trim());
        }

        return bufferImpArea;
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected StringBuilder getAuditKey(final String language, final String companyAbbrvName,
            final ParameterData element, final MaintainParameter currentParamConfig)
    {

        // Empty when DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY is set.
        if (!DefaultResourceProvider.DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY)
        {
            return getAuditKeyContext(language, companyAbbrvName, element, currentParamConfig);
        }
        else
        {
            return new StringBuilder();
        }
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected Auditable getParameterAuditItem(final String language, final String companyAbbrvName,
            final ParameterData element, final MaintainParameter currentParamConfig)
    {

        StringBuilder auditKey = this.getAuditKey(language, companyAbbrvName, element,
                currentParamConfig);

        StringBuilder bufferContext = this.getAuditKeyContext(language, companyAbbrvName, element,
                currentParamConfig);

        // Plain data is one table: each data column adds a line "label : value", and a missing
        // value prints as null.
        Hashtable<String, String> dataHash = element.getData();

        for (Data data : currentParamConfig.getDatas())
        {
            bufferContext.append("\n")
                    .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, data.getLabel()))
                    .append(" : ");
            bufferContext.append(dataHash.get(data.getColumn()));
        }

        return GenericAuditContext.getGenericAuditContext(auditKey.toString(),
                companyAbbrvName, bufferContext.toString(), "09",
                null);
    }

    // Parses the submitted XML through the save stylesheet with update mode off and returns the
    // keys of the first row. No row, or a GTPException while parsing, gives null.
    @SuppressWarnings("unchecked")
    private ParameterKey getParameterKeyFromTransactionData(String xmlString, String parmid,
            RunData rundata)
    {
        Map dic = new HashMap();
        GTPUser user = (GTPUser) rundata.getUser();
        String language = user.getLanguage();
        dic.put("parm_id", parmid);
        dic.put("company_id", String.valueOf(user.getCompanyId()));
        dic.put("company_abbv_name", user.getCompany_abbv_name());
        dic.put("mutipleparam", Boolean.FALSE);
        dic.put("updatemode", Boolean.FALSE);

        ParameterHandler parameterHandler = new ParameterHandler();
        ParameterKey paramkey = null;
        try
        {
            parameterHandler.processParameter(xmlString, language,
                    URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

            ParameterDataSet parameters = parameterHandler.getParameterDataSet();

            for (@SuppressWarnings("rawtypes")
            Iterator iter = parameters.iterator(); iter.hasNext();)
            {
                ParameterData element = (ParameterData) iter.next();
                paramkey = element.getKeys();
                break;
            }

        }
        catch (GTPException e)
        {
            paramkey = null;
            LOG.error(e.getMessage(), e);
        }
        return paramkey;

    }

    // The same parse for pending plain rows, returning the first row's transaction key or null.
    @SuppressWarnings("unchecked")
    private ParameterKeyTnx getParameterKeyTnxFromTransactionData(String xmlString, String parmid,
            RunData rundata)
    {
        Map dic = new HashMap();
        GTPUser user = (GTPUser) rundata.getUser();
        String language = user.getLanguage();
        dic.put("parm_id", parmid);
        dic.put("company_id", String.valueOf(user.getCompanyId()));
        dic.put("company_abbv_name", user.getCompany_abbv_name());
        dic.put("mutipleparam", Boolean.FALSE);
        dic.put("updatemode", Boolean.FALSE);

        ParameterHandlerTnx parameterHandler = new ParameterHandlerTnx();
        ParameterKeyTnx paramkey = null;
        try
        {
            parameterHandler.processParameter(xmlString, language,
                    URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

            ParameterDataSetTnx parameters = parameterHandler.getParameterDataSetTnx();

            for (@SuppressWarnings("rawtypes")
            Iterator iter = parameters.iterator(); iter.hasNext();)
            {
                ParameterDataTnx element = (ParameterDataTnx) iter.next();
                paramkey = element.getKeys();
                break;
            }

        }
        catch (GTPException e)
        {
            paramkey = null;
            LOG.error(e.getMessage(), e);
        }
        return paramkey;

    }

    // Builds the key grid of one parameter, whose store reads from the GenericParameterMaintAction
    // AJAX URL with ajaxoption KEY and the parameter name. Columns are the company key, each
    // permitted key, the hidden MANKEYS and DATA columns, the RM group column for P261, status and
    // maker columns under maker/checker, and the action column.
    private ElementContainer getParamGrid(MaintainParameter maintParm, String language,
            RunData runData)
    {
        ElementContainer root = new ElementContainer();

        // The query separator is already written as the HTML entity &amp;.
        String REQUEST_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath()))
				.append(EngineContext.getServletPath())
				.append("/screen/AjaxScreen/action/GenericParameterMaintAction")
				.append("?ajaxoption=").append("KEY")
				.append("&amp;selparm=").append(maintParm.getName()).toString();

        // The store loads the grid's rows from that URL.
        DataStore store = new ItemFileReadStore("getParameterKeyGridData", REQUEST_URL);

        // The columns of the data Grid
        int size = maintParm.getKeys().size() + 7;
        // Sized for the largest case: company column, every key, MANKEYS, DATA, the P261 group
        // column, STATUS, MAKER_USER and ACTION, which is keys plus 7. With 3 keys, P261 and
        // maker/checker all 10 slots are used; otherwise, or when a key's permission is missing,
        // trailing slots stay null.
        DataGridHeader[] headers = new DataGridHeader[size];
        int index = 0;

        String columnWidth = Integer.toString(getGridColumnWidth(maintParm));
        // The special case for the companyId column
        Key keycompanyId = maintParm.getCompanyId();
        DataGridHeader keyHeader;
        // A hidden company key still gets a hidden 0% column, so the column exists in the grid.
        if (keycompanyId.getHidden())
        {
            keyHeader = new DataGridHeader(keycompanyId.getColumn(), "0%",
                    Localization.getGTPString(language, keycompanyId.getLabel()));

            keyHeader.addAttribute("hidden", "true");
        }
        else
        {
            keyHeader = new DataGridHeader(keycompanyId.getColumn(),
                    new StringBuilder(String.valueOf(columnWidth)).append("%").toString(),
                    Localization.getGTPString(language, keycompanyId.getLabel()));
        }

        headers[index++] = keyHeader;

        Map comparators = new HashMap();

        // The keys of the selected list
        for (Key key : maintParm.getKeys())
        {
            // A key whose permission the user lacks gets no column; a key with no permission set
            // always gets one.
            String label = null;
            // If permission not set or permission set and allowed , build the column
            if (StringUtils.isEmpty(key.getPermission())
                    || GTPSecurityCheck.hasPermission(runData, key.getPermission()))
            {
                if (key.getHidden())
                {
                    label = key.getColumn();
                    keyHeader = new DataGridHeader(key.getColumn(), "0%",
							SecurityUtils.encodeHTML(label));
                    keyHeader.addAttribute("hidden", "true");
				}
				else
				{
					label = Localization.getGTPString(language, key.getLabel());
					keyHeader = new DataGridHeader(key.getColumn(),
							new StringBuilder(String.valueOf(columnWidth)).append("%").toString(),
							SecurityUtils.encodeHTML(label));
                    if (key.getType().equals("DATE"))
                    {
                        // Align center if date type
                        keyHeader.addAttribute("classes",
                                "align-center");
                    }
                    // AMOUNT columns are sorted with the amount comparator registered for this
                    // grid.
                    if (key.getType().equals("AMOUNT"))
                    {
                        comparators.put(key.getColumn(), "oblatro.grid.sortAmountColumn");
                    }
                }
                headers[index++] = keyHeader;
            }

        }

        // Two hidden columns, they contain all the parms and data defined in the xml allowing to
        // create, update or delete a selected entry of this kind
        DataGridHeader paramHeader = null;
        paramHeader = new DataGridHeader("MANKEYS", "0%",
                "MANKEYS");
        paramHeader.addAttribute("hidden", "true");

        headers[index++] = paramHeader;

        paramHeader = new DataGridHeader("DATA", "0%", "DATA");
        paramHeader.addAttribute("hidden", "true");
        headers[index++] = paramHeader;

        // the rm group
        if ("P261".equalsIgnoreCase(maintParm.getParmid()))
        {
            // For P261 the RM group name column takes 90% width.
            DataGridHeader RmGroupName = new DataGridHeader("RM_GROUP_NAME", "90%",
                    Localization.getGTPString(language, "XSL_PARA_RM_GROUP_NAME"));
            headers[index++] = RmGroupName;
        }

        if (makerCheckerEnabled)
        {
            DataGridHeader statusColumn = new DataGridHeader("STATUS", "75px",
                    Localization.getGTPString(language, "STATUS"));
            headers[index++] = statusColumn;
            DataGridHeader makerUser = new DataGridHeader("MAKER_USER", "75px",
                    Localization.getGTPString(language, "MAKER_USER"));
            headers[index++] = makerUser;
        }

        // The action column renders its HTML cell through the grid's HTML formatter.
        DataGridHeader actionHeader = new DataGridHeader("ACTION", "40px", "&nbsp;",
				"oblatro.grid.formatHTML");
        headers[index++] = actionHeader;

        Map customAttributes = new HashMap();
        customAttributes.put("selectionMode", "single");
        customAttributes.put("onSelected","oblatro.selectionChanged();");
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_PARAMETERS_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_PARAMETER_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_PARAMETER_DATA"));
        // Sorting allowed on all columns except the last one
        customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
        customAttributes.put("onDeselected", "oblatro.onDeselected()");
        customAttributes.put("escapeHTMLInData", "false");

        // add custom column sorting
        addGridComparator(runData, "keyParameterGrid", comparators);

        // The grid combines the store, the headers and the custom attributes set above.
        EnhancedDataGrid paramsGrid = new EnhancedDataGrid(
				"keyParameterGrid", store, headers, customAttributes);

        // grid title
        Div container = new Div();
        // Titled block holding the key grid.
        H3 h3 = new H3();
        Span span = new Span();
		span.addElement(SecurityUtils.encodeHTML(Localization.getGTPString(language, "XSL_GENPARMMAINT_KEY")));
        h3.addElement(span);
        container.addElement(h3);
        container.addElement(paramsGrid);

        root.addElement(container);

        return root;
    }

    // Lists the parameters the user may maintain as <parms> with one <parm name label /> each;
    // parameters without permission are left out.
    private String getParamsAsXml(RunData data, String language)
    {
        MaintainParameters params = MaintainParametersFactory.getInstance().getParameters();
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<parms>");
        for (MaintainParameter parm : params.getParmeters())
        {
            boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            		parm.getPermission(), ((GTPUser) data.getUser())
                    .getEntities());

            if (!bAccess)
            {
                continue;
            }

            xmlResult.append("<parm name=\"");
            xmlResult.append(parm.getName());
            xmlResult.append("\" label= \"");
            xmlResult.append(parm.getLabel());
            xmlResult.append("\" />");
        }
        xmlResult.append("</parms>");

        return xmlResult.toString();
    }

    private Set<String> getParamsConfig()
    {
        Set<String> parms = MaintainParametersFactory.getInstance().getParms();
        return parms;
    }

    /**
     * @param data
     * @param args
     * @param selectedparam
     * @param language
     * @return
     */
    private ElementContainer getSuccessMessageContent(final RunData data, final Object[] args,
            final String selectedparam, final String language)
    {
        // The success wording is chosen by MakerCheckerTools from the operation and the
        // maker/checker flag, then formatted with args, HTML-encoded, stored in the message
        // request parameter, and shown above the rebuilt list screen.
        final String operation = data.getParameters().getString("operation",
                null);
        final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
                makerCheckerEnabled);
        String message = SecurityUtils.encodeHTML(MessageFormat.format(
                Localization.getGTPString(language, successMessage), args));
        data.getParameters().setString("message", message);

        return maintainParams(data, selectedparam, message);
    }

   // Renders the list screen: the permitted parameters through the list stylesheet, and, when
   // selParm is a known parameter the user may maintain, its key grid, data grid and buttons, plus
   // an optional message. An unknown selParm is logged, and the screen is shown without a
   // selection.
   @SuppressWarnings("unchecked")
   private ElementContainer maintainParams(RunData data, String selParm, String message)
   {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Set<String> parms = getParamsConfig();

      // Find out which parm is selected
      MaintainParameter maintParm = null;

      final Object[] args =
      {
         Localization.getGTPString(language, "FEATURES_PARAMETER"),
         Localization.getGTPString(language, "FEATURES_ACTION_SAVE")
      };

      // Without a configuration set or a selected parameter, only the parameter list is shown.
      if ((parms != null) && (selParm != null))
      {
         if (!parms.contains(selParm))
         {
            LOG.error("Selected paramter: " + selParm
               + " does not exist in configuration");
         }
         else
         {
            maintParm = getParamConfig(selParm);
            final boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData) data)
               .getUserAcl(),
               maintParm.getPermission(),
               ((GTPUser) data.getUser()).getEntities());

            if (!bAccess)
            {
               final ElementContainer root = new ElementContainer();
               root.addElement(MessageFormat.format(Localization.getGTPString(language,
                  "GENPARMAINPERM"), args));
               return new ElementContainer(new ClearElement(root.toString())
                  .addElement(new BR()));
            }
         }
      }
      // Computed outside the try; the catch reports it as context.
      final String xmlResult = getParamsAsXml(data, language);

      try
      {
         // Create an empty widget container
         final Div root = new Div();
         // Container for the buttons, grids and message below the stylesheet output.
         root.setClass("widgetContainer");

         final Map dic = new HashMap();
         dic.put("nextscreen", data.getScreen());
         dic.put("rundata", data);
         dic.put("option", "GENERIC_PARAMETER_MAINTENANCE");
         if (maintParm != null)
         {
            dic.put("selparm", selParm);
            dic.put("selparmlabel", maintParm.getLabel());

            ElementContainer paramGrid = getParamGrid(maintParm, language, data);

            ElementContainer paramDataGridContainer = getParamDataGrid(maintParm, language);
                        
            final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // Only the internal nbsp entity is needed; external entities stay unresolved
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // The DOCTYPE name need not match the Div root because the parser is not validating.
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            final DocumentBuilder newDocumentBuilder = docFactory.newDocumentBuilder();
            Div container = new Div();
            container.addElement(paramGrid);
            container.addElement(new br());
            container.addElement(paramDataGridContainer);
            // ECS output can contain &nbsp;, which XML does not predefine, so the prelude declares
            // it as &#160;. Without that the parse fails. The Div wrapper gives the document its
            // single root element.
            Document doc = newDocumentBuilder
               .parse(new ByteArrayInputStream(("<?xml version='1.0' encoding='UTF-8'?><!DOCTYPE xsl:stylesheet [<!ENTITY nbsp '&#160;'>]>" + container.toString())
                  .getBytes("UTF-8")));
            // Resets the builder after the single parse.
            newDocumentBuilder.reset();
            // Next put in some buttons.
            Div buttons = new Div();
            // The parsed grids reach the stylesheet as the gridcontent DOM parameter.
            dic.put("gridcontent", doc);

            buttons.setClass("widgetContainer");
            buttons.setStyle("float:right");
            buttons.setID("keyButtons");
            // add button
            final RequestParametersSet paramsAddSet = new RequestParametersSet()
               .add(new RequestParameter("operation", "ADD_FEATURES"))
               .add(new RequestParameter("option", "GENERIC_PARAMETER_MAINTENANCE"))
               .add(new RequestParameter("featureid", selParm));
            //show add button only if this user has permissions
            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsAddSet),
               ((GTPUser) data.getUser()).getEntities()))
            {
               // Reached only when the add permission is granted.
               Div actions = new Div();
               actions.setClass("widgetContainer");
               actions.setStyle("float:right");
               DojoButton addButton =
                  new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_KEY"));

               addButton.setID("addButton");
               final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
               addButton.addAttribute("onClick", "location.href='"
                  + anchorAdd.getAttribute("href") + "'");

               // P108 allows a single key only: disable adding once one exists
               if ("P108".equalsIgnoreCase(selParm))
               {
                  // getKeysJSON reads selparm from the request, so it is set first. The lookup
                  // builds the whole key list; if it returned without items, getJSONArray throws
                  // and the screen falls back to the error message.
                  data.getParameters().setString("selparm", selParm);
                  if (getKeysJSON(data).getJSONArray("items").length() != 0)
                  {
                     addButton.addAttribute("disabled", true);
                  }
               }
               buttons.addElement(addButton);

               // copy button
               DojoButton copyButton =
                  new DojoButton(Localization.getGTPString(language, "TABLE_COPY_KEY"));
               // Copy starts disabled and calls the page's recordCopy handler.
               copyButton.setID("copyButton");
               copyButton
                  .addAttribute("onClick", "javascript:oblatro.recordCopy()");
               copyButton.addAttribute("disabled", true);
               buttons.addElement(copyButton);
            }
            // The buttons div is added even without the add permission, and is then empty.
            root.addElement(buttons);
         
            root.addElement(new br());
         }

         // Display an error message
         if (message != null)
         {
            // The message arrives already encoded from getSuccessMessageContent.
            root.addElement(getMessageElement(message));
         }

         // A fresh security token and the transaction crypto parameters go to the list stylesheet.
         dic.put("token", SecurityUtils.generateSecurityToken(data));
         CryptoUtility.populateTransactionCryptoParams(data, dic);
         
         final String content = ((XSLTService) TurbineServices.getInstance().getService(
            "XSLTService")).transform(
            new StreamSource(new StringReader(xmlResult)),
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_GENERIC_PARAMETERS_LIST_URL),
            dic);

         final ElementContainer elementContainer = new ElementContainer(new ClearElement(content));
         // The stylesheet output comes first, followed by the widget container with grids, buttons
         // and message.
         elementContainer.addElement(root);
         return elementContainer;
      }
      catch (final Exception e)
      {
         // The error names the parameter-list XML, or ?? when it is empty.
         final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         LOG.error(e.getMessage(), e);
         return new GTPException(data, "Maintain Parameter " + context, e)
            .toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
   }

   // Converts DATA_1 of every data row from the user's language format to the internal date
   // format, using the same rotation as the locale conversion: take row 0, put it back through
   // putData, remove index 0. When putData appends, the rows end in their original order, each
   // converted once.
   private static void convertLargeParamDateToInternalDateFormat(LargeParameterData newData, GTPUser user) {
      int i = newData.getData().size();
      for (int j = 0; j < i; j++) {
         final Map<String, String> element = (Map<String, String>) newData.getData().get(0);
         final String convertedDate = ConvertTools.stringDateToInternalDate(
            element.get("DATA_1"), user.getLanguage());
         element.put("DATA_1", convertedDate);
         newData.putData(element);
         newData.getData().remove(0);
      }
   }
}
