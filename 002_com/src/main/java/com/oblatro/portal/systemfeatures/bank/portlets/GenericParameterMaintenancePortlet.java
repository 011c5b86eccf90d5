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

/**
 * Portlet for the maintenance of generic parameters, including the
 * maker/checker approval of parameter transactions.
 */
public class GenericParameterMaintenancePortlet extends ActionPortlet {

	/** The logger */
	private static final Logger LOG = LoggerFactory.getLogger(GenericParameterMaintenancePortlet.class);

	private static final String TWENTY_FOUR_HOUR_FORMAT_SUFFIX_STRING = ":00";

	private static final String SELPARM = "selparm";
	
	private static final String GENPARMAINPERM = "GENPARMAINPERM";

	public static final String COMPANY = "company";
	private static final String MESSAGE = "message";
	
	protected static final String INTERNAL_DATE_FORMAT = "dd/MM/yyyy";

	private static String SCREEN_NAME = "";

	public static final String USER_ID = "USER_ID";
	public static final String USER_NAME = "USER_NAME";
	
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
	
	public static final String MAKER_CHECKER_STATUS_COLUMN = "STATUS";
	
	public static final String MAKER_CHECKER_HIDDEN_STATUS_COLUMN = "HIDDEN_STATUS";
	
	public static final String MAKER_USER_COLUMN = "MAKER_USER";
	
	private static final String MODIFYMODE="MODIFY";
	
	private static final String EXISTING="EXISTING";
	
	protected static final String DRAFT_MODE = "draftMode";
	
	public static final String RM_GROUP_NAME = "RM_GROUP_NAME";
	
	private static final String DOES_MAKER_EXISTS = "select count(*) from GTP_LARGE_PARAM_KEY where param_id = ?";
	
	
	private static boolean doesMasterExists (String paramId) throws GTPException {
		
		PreparedStatement pstmt = null;

		ResultSet rset = null;

		Connection connection = null;

		boolean doesMakerExist = false;
		
		try {

			connection = PoolBrokerService.getConnection();
			
			pstmt = connection.prepareStatement(DOES_MAKER_EXISTS);
			pstmt.setString(1, paramId);

			rset = pstmt.executeQuery();
			
			if (rset.next()) {
				if (rset.getInt(1) > 0) {
					doesMakerExist = true;
				}
			}

		} catch (Exception e) {
			LOG.error(e.getMessage() + ", query=" + DOES_MAKER_EXISTS, e);
			throw new GTPException(null,e.getMessage() + ", query=" + DOES_MAKER_EXISTS);
		} finally {
			Utils.closeResources(connection, pstmt, rset);
		}
		
		return doesMakerExist;
	}
	
	private static LargeParameterDataSet getAddedParameters(GTPUser user,
			MaintainParameter maintParm) throws GTPException {

		final LargeParameterKey keys = new LargeParameterKey();
		keys.setParm_id(maintParm.getParmid());
		keys.setBrch_code("00001");
		keys.setCompany_id(maintParm.getCompanyId().getDefaultvalue());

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

		return new LargeParameterDataSet(keys);
	}
	
	private static boolean isMasterExists(final ParameterKey keys)
			throws GTPException {

		PreparedStatement pstmt = null;

		ResultSet rset = null;

		Connection connection = null;

		boolean isMasterExist = false;

		StringBuilder builder = new StringBuilder();

		try {
			connection = PoolBrokerService.getConnection();

			builder.append("select count(*) from ");
			builder.append("GTP_PARAM_DATA");
			
			builder.append(" where parm_id = '")
					.append(keys.getParm_id()).append("'");
			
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
			
			pstmt = connection.prepareStatement(builder.toString());

			rset = pstmt.executeQuery();

			if (rset.next()) {
				if (rset.getInt(1) > 0) {
					isMasterExist = true;
				}
			}

		} catch (Exception e) {
			LOG.error(e.getMessage() + ", query=" + builder.toString(), e);
			throw new GTPException(null,
					e.getMessage() + ", query=" + builder.toString());
		} finally {
			Utils.closeResources(connection, pstmt, rset);
		}

		return isMasterExist;
	}
	

	final protected boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	public ElementContainer approveParameter(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		ParameterParser parameters = data.getParameters();
		parameters.getString("option");

		parameters.getString("operation");

		String tnxId = parameters.getString("tnxid");
		Object[] args = { Localization.getGTPString(language,
				"FEATURES_PARAMETER"), // 0
				Localization.getGTPString(language, "FEATURES_ACTION_APPROVED") };

		String selectedparam = parameters.getString("featureid", null);
	
		// Check that Paramid is identified
		if (selectedparam == null)
			return new GTPException(data, "Delete Parameter values ").toECS(
					language, "FEATURES_IDENTIFY_KO", args);

		MaintainParameter maintParm = this.getParamConfig(selectedparam);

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
				boolean isDelete = false;

				data.getParameters().getString("transactiondata", null);

				LargeParameterKeyTnx largeParameterKeyTnx;
				LargeParameterDataSetTnx largeParameterDataSetTnx;
				PoolBrokerService.beginTransaction();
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
					largeParamTnx.getKeys().getTnx_stat_code().setValue("04");
					largeParamTnx.getKeys().getChecker_id().setValue(Integer.valueOf(user.getId()));
					largeParamTnx.setOldKeys(largeParamTnx.getKeys());//setting old keys

					largeParamTnx.saveUsingParamId();

				}
				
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

				PoolBrokerService.commitTransaction();

				// Clear the cached best-match parameters
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS", "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");

				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);

				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

			} catch (Exception e) {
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

			final String xmlString = data.getParameters().getString("transactiondata", null);
			
			ParameterKey parmkey = null;
			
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
				parameterKeyTnx = new ParameterKeyTnx();
				parameterKeyTnx.setParm_id(selectedparam);
				parameterKeyTnx.getTnx_id().setValue(tnxId);
				parameterKeyTnx.setBrch_code("00001");
				// Get parameter data set base on tnxId
				parameterDataSetTnx = new ParameterDataSetTnx(parameterKeyTnx);
				Iterator itr = parameterDataSetTnx.iterator();
				while (itr.hasNext()) {
					ParameterDataTnx paramTnx = (ParameterDataTnx) itr.next();
					if ("12".equals(
							paramTnx.getKeys().getTnx_type_code().getValue())) {
						//Go for Delete
						isDelete = true;
					}
					paramTnx.getKeys().getTnx_stat_code().setValue("04");
					paramTnx.getKeys().getChecker_id().setValue(Integer.valueOf(user.getId()));
					paramTnx.setMaker_id(paramTnx.getKeys().getMaker_id().getValue());
					paramTnx.setChecker_id(user.getId());
					paramTnx.setOldKeys(paramTnx.getKeys());//setting old keys
					paramTnx.save();

				}
					
				ParameterDataSet parameterDataSet = new ParameterDataSet(parameterKeyTnx);
				Iterator iter = parameterDataSet.iterator();
				
				while(iter.hasNext()){
					 ParameterData paramData= (ParameterData)iter.next();
					  if(isDelete){
						  ParameterData.delete(paramData.getKeys());
					  }else{					  
					  		ParameterKeyTnx oldInfo = ParameterDataTnx.retainOldKeyInfo(parameterKeyTnx);
							ParameterDataTnx.updateTnx(paramData.getKeys());
							paramData.setOldKeys(oldInfo);//setting old keys
							paramData.save();
					  }
					    
				}


				PoolBrokerService.commitTransaction();

				// Clear the cached best-match parameters
				ApplicationCache.getInstance().removeFromCache("PARAM_DATA_BEST_MATCH_PARAMETERS", "PARAM_DATA_BEST_MATCH_PARAMETERS");

				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);

				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

			} catch (Exception e) {
				LOG.error("Error while approving transaction", e);
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error("Erro while rolling back transaction",ee);
				}
				return new GTPException(data, "Generic parameter maintenance",e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}
	}
}
