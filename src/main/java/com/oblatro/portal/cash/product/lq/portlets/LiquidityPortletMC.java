/*
 * Runs the maker-checker lifecycle of liquidity pooling structures inside a portal action portlet.
 * Each ...MC method reads request parameters such as featureid, tnxid, operation, mode or
 * transactiondata, loads or parses a master PoolingStructure or a PoolingStructureTnx, and returns
 * an ElementContainer holding either a localized message or rendered HTML. Screens are built by
 * writing a pooling_structure XML document (structure fields, nested balancing groups, sub groups
 * and account sub groups, then liquidity settings) and passing it with a parameter map to the XSLT
 * service and the create-pooling-structure stylesheet. When maker-checker and dual control are
 * both on, saves and deletes create transaction rows that approve or revert later act on;
 * otherwise the master structure is written or deleted directly, with PoolBrokerService begin,
 * commit and rollback around the writes.
 */
package com.oblatro.portal.cash.product.lq.portlets;

import com.oblatro.portal.cash.product.lbo.common.AccountSubGroup;
import com.oblatro.portal.cash.product.lbo.common.AccountSubGroupTnx;
import com.oblatro.portal.cash.product.lbo.common.BalancingGroup;
import com.oblatro.portal.cash.product.lbo.common.BalancingGroupTnx;
import com.oblatro.portal.cash.product.lbo.common.BalancingSubGroup;
import com.oblatro.portal.cash.product.lbo.common.BalancingSubGroupTnx;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructure;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureFile;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureFileTnx;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LiquidityUtils;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet whose public methods are request actions; the only instance state is
 * makerCheckerEnabled, read once when the instance is built, so a change to that global setting is
 * not seen by an existing instance.
 */
public class LiquidityPortletMC extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(LiquidityPortletMC.class);
	
	/**
	 * Builds the liquidity_setting body: a code-data fragment for code table C054 under
	 * liquidity_frequency element names, followed directly by one for C055 under
	 * liquidity_balance_type names. The two lists are handed unchanged to
	 * Utils.buildCodeDataFields; getLiquidityXML passes one-element lists holding the company's
	 * own frequency and balance type. The result has no wrapper element, so the caller must add
	 * the enclosing tags.
	 */
	public static String getValidLiquiditySettingXML(RunData data,List allFrequencies,List allBalanceTypes) 
			throws GTPException { 
		String xmlString2 = ""; 
		String xmlString1 = ""; 
		String xmlResult = ""; 
		
		//get available liquidity frequencies 
		ParameterKey pKey = new ParameterKey();
		pKey.setBrch_code("00001");
		pKey.setParm_id("C054");
		// The XMLTextField is only a carrier: the built code-data XML is stored in it and read
		// straight back as a string on the next statement.
		XMLTextField liquidityfrequency = 
			(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"); 
		liquidityfrequency.setValue(
				 Utils.buildCodeDataFields(data, "*", "C054",
								"liquidity_frequency", 
								"liquidity_frequency_code",
								"liquidity_frequency_desc", "Y",
								allFrequencies)
			);
		xmlString1 = liquidityfrequency.getValue().toString();
				
		//get available liquidity balance types 
		XMLTextField liquiditybalancetype = 
			(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"); 
		liquiditybalancetype.setValue(
				Utils.buildCodeDataFields(data, "*", "C055",
								"liquidity_balance_type", 
								"liquidity_balance_type_code",
								"liquidity_balance_type_desc", "Y",
								allBalanceTypes)
			);
		xmlString2 = liquiditybalancetype.getValue().toString();
		// Frequencies come first and balance types second, with nothing between them, e.g. "<a/>"
		// and "<b/>" give "<a/><b/>".
		xmlResult = new StringBuilder(String.valueOf(xmlString1)).append(xmlString2).toString();
		return xmlResult; 
	}

	/**
	 * Most methods combine this flag with CSFDualControlCheck.isDualControlEnabled(user) per
	 * request; modifyLiquidityStructureMC's IS_MAKER_CHECKER_MODE value,
	 * modifyReturnedLiquidityStructureMC's menu and saveReturnedLiquidityStructureMC's success
	 * message use this flag alone.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	/**
	 * Keys of the parameter map handed to the XSLT stylesheet; the stylesheet reads them by these
	 * exact names, so renaming a value here changes what the screen receives.
	 */
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
	/**
	 * Localization key of the message shown when deletePoolingStructureMC refuses a structure
	 * whose effective date has already been reached.
	 */
	private static final String FEATURES_DELETE_POOLING_STRUCTURE = "FEATURES_DELETE_POOLING_STRUCTURE";
	private static final String MODE = "mode";
	private static final String VALIDATE_CODE = "validateCode";
	private static final String VALIDATE_DESCRIPTION = "validateDescription";
	private static final String DRAFT_MODE = "draftMode";

	/**
	 * Checker approval of a pending transaction: it loads the transaction by structure_id plus
	 * tnx_id, runs the shared checks (existence and company context, operation valid for status
	 * and type, maker differs from checker, same company, optional re-authentication), then turns
	 * the transaction into master data. What happens next depends on the transaction type code
	 * written when the request was made: "01" from saveLiquidityStructureMC in copy mode, "02"
	 * from its other path, "12" from deletePoolingStructureMC.
	 */
	public ElementContainer approveLiquidityPoolingStructureMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String operation = data.getParameters().getString("operation");
		String structureId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		data.getParameters().getString("mode", null);
		// Built with the structure id so the early error messages can name it; replaced with a
		// null id once the approval succeeds.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_POOLING_STRUCTURE", structureId);
		// Both ids are required; if either is missing the method skips everything and falls
		// through to the FEATURES_KO message at the end.
		if(structureId!=null && tnxId!=null) {
			try {
				PoolingStructureTnx poolingStructTnx = new PoolingStructureTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("structure_id", structureId));			
				referenceSet.add(new BulkReference("tnx_id",tnxId));
				
				boolean exists = poolingStructTnx.retrieveFromDB(referenceSet);
				// A missing row and a row outside the user's company context produce the same
				// not-found message, so the reply does not tell the two apart.
				if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(poolingStructTnx.getCompany_id().getStringValue(), user)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
				// fetch the information from the transaction
				String tnxStatCode = poolingStructTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = poolingStructTnx.getTnx_type_code().getValue();
				Integer makerId = poolingStructTnx.getMaker_id().getValue();
				Integer checkerId = poolingStructTnx.getChecker_id().getValue();	
				// Read before convertTnxToMaster runs and written back onto the transaction
				// afterwards, so the saved transaction carries the copy source id read from the
				// database.
				Integer copyId = poolingStructTnx.getCopy_structure_id().getValue();	
				// Ensure the operation is allowed
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}

				try {
					// Any exception while comparing maker and checker, such as a failed user
					// lookup, ends the request with FEATURES_KO instead of continuing to the
					// approval.
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
						MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					LOG.error(exception.getMessage(),exception);
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
				}

				// Ensure both the Maker and Checker is belongong to same company
				try {
					// Only GTPException is caught here; other exceptions fall to the outer catch,
					// which rolls back and reports FEATURES_ACTION_KO.
					if (!(MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))) {
						MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					LOG.error(e.getMessage(),e);
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}
				
				// re-authenticate if required
				if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				   String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams(poolingStructTnx, "01", operation));
				   if (!"01".equals(reAuthType)) {
						GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, poolingStructTnx), reAuthType);
						if (!authentication.isAuthenticated()) {
							// failed reauthentication, ask the user to provide the re-authentication parameters again
							return AuthenticationUtil.returnFailedReauthenticationContent(language);
						}
				   }
				}
				// convert the transaction to a master
				PoolingStructureFileTnx poolstructfiletnx = new PoolingStructureFileTnx();
				// Builds the master PoolingStructureFile from the transaction; the three type
				// branches below save or delete using this converted object.
				PoolingStructureFile poolingStructurefile = poolstructfiletnx.convertTnxToMaster(poolingStructTnx);

				// update the transaction
				poolingStructTnx.getCopy_structure_id().setValue(copyId);
				// The checker's id, status "04" and the current time are stamped on the
				// transaction before it is saved in any of the three branches.
				Timestamp time = new Timestamp(System.currentTimeMillis());
				poolingStructTnx.getChecker_id().setValue(user.getId());
				poolingStructTnx.getTnx_stat_code().setValue("04");
				poolingStructTnx.getChecker_dttm().setValue(time);
				poolstructfiletnx.setPoolingstructTnx(poolingStructTnx);		
				
				// Type "01" is a copy request: copyPoolingStructure takes the source id kept in
				// copy_structure_id, then the new master structure and the transaction are saved;
				// this branch makes no beginTransaction call of its own.
				if(poolingStructTnx.getTnx_type_code().getValue().equals("01")) {
					LiquidityUtils.copyPoolingStructure(poolingStructurefile.getPoolingstruct(),copyId);
					poolingStructurefile.getPoolingstruct().save();
					poolingStructTnx.saveIntoDB();
				}
				else {
					// start the transaction
					PoolBrokerService.beginTransaction(); 
					if(poolingStructTnx.getTnx_type_code().getValue().equals("02"))
					{					
						// Type "02" saves the converted master file and then the stamped
						// transaction row.
						poolingStructurefile.save();
						poolingStructTnx.saveIntoDB();						
					} else if(poolingStructTnx.getTnx_type_code().getValue().equals("12"))
					{  
						// Type "12" is the delete request made by deletePoolingStructureMC: the
						// master structure is removed through the list-based
						// LiquidityUtils.deletePoolingStructure, while the transaction row is
						// still saved so its checker stamps and status remain.
						List<BulkObject> pslist = new ArrayList<BulkObject>();
						pslist.add(poolingStructurefile.getPoolingstruct()); 
						LiquidityUtils.deletePoolingStructure(pslist);
						poolingStructTnx.saveIntoDB();						
					}    
				}				
			 
				// Success message				
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_POOLING_STRUCTURE", null);
				Audit.updateContext(data, (BulkObject) poolingStructTnx);
				PoolBrokerService.commitTransaction();

				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
			} 
			catch(Exception e) {
				// Any failure after the checks rolls back the broker transaction; a failing
				// rollback is only logged, so the reply still reports the original error.
				LOG.error(e.getMessage(),e);
				try {
					PoolBrokerService.rollbackTransaction();			
				} catch (Exception ee) {
					LOG.error(ee.getMessage(),ee);
				}
				return new GTPException(data, "Error while approving liq structure", e).toECS(language, "FEATURES_ACTION_KO", args);

			}
		}
		MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
		return new ElementContainer (new ClearElement (Localization.getGTPString(language, "FEATURES_KO")));
	}
	
	/**
	 * Writes a master structure as pooling_structure XML into xmlResult: header fields, then for
	 * each balancing group its sub groups loaded by GROUP_ID, and for each sub group its account
	 * sub groups loaded by SUB_GROUP_ID, then the liquidity settings. Sub group and account
	 * lookups that fail are logged and treated as empty lists, so the group is still written
	 * without children.
	 */
	public void buildPoolingStructureXML(RunData data, PoolingStructure ps ,List<BulkObject> balGrplist, StringBuilder xmlResult){
		xmlResult.append("<pooling_structure>");
		// String.valueOf writes a null value as the text "null", while entity uses defaultString
		// so a null entity becomes an empty element.
		xmlResult.append("<company_id>").append(String.valueOf(ps.getCompany_id().getValue())).append("</company_id>");
		xmlResult.append("<reference>").append(String.valueOf(ps.getReference().getValue())).append("</reference>");
		xmlResult.append("<entity>").append(StringUtils.defaultString(ps.getEntity().getValue())).append("</entity>");
		// The same structure code fills structure_code and existing_structure_code; code and
		// description are XML-escaped, e.g. "A&B" becomes "A&amp;B".
		xmlResult.append("<structure_code>").append(StringEscapeUtils.escapeXml(ps.getStructure_code().getValue())).append("</structure_code>");
		xmlResult.append("<existing_structure_code>").append(StringEscapeUtils.escapeXml(ps.getStructure_code().getValue())).append("</existing_structure_code>");
		xmlResult.append("<structure_id>").append(ps.getStructure_id().getValue()).append("</structure_id>");
		xmlResult.append("<structure_description>").append(StringEscapeUtils.escapeXml(ps.getDescription().getValue())).append("</structure_description>");
		// The effective date timestamp is written as a date string through ConvertTools.
		xmlResult.append("<effective_date>").append(ConvertTools.timestampToDateString(ps.getEffective_date().getValue())).append("</effective_date>");
		xmlResult.append("<balgroups>");				
		for(BulkObject balTemp : balGrplist)
		{
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			// Each group's id becomes a GROUP_ID reference so only that group's sub groups are
			// fetched.
			BulkReference subgrpreference = new BulkReference("GROUP_ID", String.valueOf(((BalancingGroup) balTemp).getGroup_id().getValue()));
			referencesSet.add(subgrpreference);
			BalancingSubGroup balsubGrp = new BalancingSubGroup();
			List<BulkObject> balsubGrplist = null;		
			try {
				balsubGrplist = balsubGrp.permissiveRetrieveFromBulk(referencesSet);
			}
			catch (GTPException e1) {
			LOG.error("Error while retreving the list of balancing sub groups",e1);
			balsubGrplist = new ArrayList<BulkObject>();
			}
			// Group XML is produced in DefaultResourceProvider.LANGUAGE rather than the user's
			// language; the frequency and balance descriptions are appended inside the same
			// balgroup element right after it.
			xmlResult.append("<balgroup>").append(((BalancingGroup) balTemp).toXML(com.oblatro.portal.common.resources.DefaultResourceProvider.LANGUAGE));
							getDescriptionsXML(xmlResult,(BalancingGroup) balTemp);

				xmlResult.append("<balsubgroups>");
				for(BulkObject balsubgrp : balsubGrplist)
				{	
					referencesSet = new BulkReferencesSet();
					BulkReference acctsubgrpreference = new BulkReference("SUB_GROUP_ID", String.valueOf(((BalancingSubGroup) balsubgrp).getSub_group_id().getValue()));
					referencesSet.add(acctsubgrpreference);
					AccountSubGroup acctsubGrp = new AccountSubGroup();
					// Starting from an empty list means a failed account lookup leaves the sub
					// group with an empty acctsubgroups element.
					List<BulkObject> acctList = new ArrayList<BulkObject>();
					try {
						acctList = acctsubGrp.permissiveRetrieveFromBulk(referencesSet);
					}
					catch (GTPException e1) {
					LOG.error("Error while retreving the list of accounts ",e1);
					} 
					
					xmlResult.append("<balsubgroup>").append(((BalancingSubGroup) balsubgrp).toXML(com.oblatro.portal.common.resources.DefaultResourceProvider.LANGUAGE));
							// Adds a subgrp_desc element looked up from the sub group type, placed
							// before the acctsubgroups element.
							fetchsubgroupdescXML(xmlResult,(BalancingSubGroup) balsubgrp);
					
						xmlResult.append("<acctsubgroups>");
						for(BulkObject acctsubgrp : acctList)
						{
							xmlResult.append("<acctsubgroup>").append(((AccountSubGroup) acctsubgrp).toXML(com.oblatro.portal.common.resources.DefaultResourceProvider.LANGUAGE));
							xmlResult.append("</acctsubgroup>");
						}
						xmlResult.append("</acctsubgroups>"); 					
					xmlResult.append("</balsubgroup>");	
				}
				xmlResult.append("</balsubgroups>");				
			xmlResult.append("</balgroup>"); 
		}
		xmlResult.append("</balgroups>");
		// The liquidity settings for the user's company are appended after all groups and inside
		// pooling_structure.
		getLiquidityXML(data, xmlResult);							
		xmlResult.append("</pooling_structure>");
	}
	
	/**
	 * Renders a pending transaction for the checker: after the same state, maker-checker and
	 * company checks as the approval, it loads the balancing group transactions, builds the
	 * transaction XML and renders it with the creation stylesheet. Nothing is saved; only the
	 * audit context is updated.
	 */
	public ElementContainer checkPoolingStructureMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String StructureId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		String operation =  data.getParameters().getString("operation");
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_POOLING_STRUCTURE", StructureId);		
		if (StructureId != null && tnxId!=null) {
			StringBuilder xmlResult = new StringBuilder();
			try {								
				PoolingStructureTnx poolingStructTnx = new PoolingStructureTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("structure_id", StructureId));			
				referenceSet.add(new BulkReference("tnx_id", tnxId));	
				
				boolean exists = poolingStructTnx.retrieveFromDB(referenceSet);
				if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(poolingStructTnx.getCompany_id().getStringValue(), user)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
				// fetch the information from the transaction
				String tnxStatCode = poolingStructTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = poolingStructTnx.getTnx_type_code().getValue();
				Integer makerId = poolingStructTnx.getMaker_id().getValue();
				Integer checkerId = poolingStructTnx.getChecker_id().getValue();				
				// Ensure the operation is allowed
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}
				
				try {
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
						MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					LOG.error(exception.getMessage(),exception);
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
				}
				// Ensure both the Maker and Checker is belongong to same company
				try {
					if (!(MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))) {
						MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					LOG.error(e.getMessage(),e);
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}
				// The same structure_id plus tnx_id references are reused, so only group rows
				// belonging to this transaction are loaded.
				BalancingGroupTnx balGrpTnx = new BalancingGroupTnx();  
				List<BulkObject> balGrplist = null;
				try {
					balGrplist =balGrpTnx.permissiveRetrieveFromBulk(referenceSet);
				}
				catch (GTPException e1) {
				LOG.error("Error while rolling back the transaction",e1);
				}	
				buildPoolingStructureTnxXML(data,xmlResult,poolingStructTnx,balGrplist);
				
				Map dic = new HashMap();	
				dic.put("rundata", data);	
				dic.put("option","LIQUIDITY_MC");
				dic.put("nextscreen",data.getScreen());	
				// Link to the master view of the structure, passed to the stylesheet as
				// master_url.
				String masterLink = MakerCheckerTools.getMasterViewLink(StructureId, null, null, "LIQUIDITY_STRUCTURE");
				dic.put("master_url", masterLink);
				// Copy requests (type "01") are shown in copy mode; every other type is shown in
				// approve mode.
				if(poolingStructTnx.getTnx_type_code().getValue().equals("01")){
					dic.put(MODE,"copy");
				}
				else{
	    			dic.put(MODE,"approve");
	    		}
				
				// The CHECK menu items depend on whether maker-checker with dual control applies
				// to this user and on the transaction's type and status codes.
				MakerCheckerTools.setMCMenuItems("CHECK", (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)), tnxTypeCode, tnxStatCode, dic);
					
	    		// The token is generated from the company abbreviation followed by the user id
	    		// string, e.g. "ABC" and "42" give "ABC42".
	    		dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data)); 
	    		
	    		//transform to HTML document using the corresponding creation XSLT 
	    		String content = ((XSLTService) TurbineServices.getInstance().getService(
	        	"XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())),
	        	PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL), dic);  
				
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_POOLING_STRUCTURE", null);				
				// Both checked GTPException and other exceptions end the same way, with
				// FEATURES_ACTION_KO and the arguments naming the structure.
				Audit.updateContext(data, (BulkObject) poolingStructTnx);
				
				return new ElementContainer(new ClearElement(content));	
			}catch(GTPException e) {
				LOG.error(e.getMessage(),e);
				return new GTPException(data, "Check liq structure",e).toECS(language, "FEATURES_ACTION_KO", args);
			} catch (Exception e) {
				LOG.error(e.getMessage(),e);
				return new GTPException(data, "Check liq structure",e).toECS(language, "FEATURES_ACTION_KO", args);
			}
		}
		else {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer (new ClearElement (Localization.getGTPString(language, "FEATURES_KO")));
		}
	}
	
	/**
	 * Opens the copy form for an existing master structure. It loads the structure, writes a short
	 * pooling_structure XML with only company, reference, existing code, id and description (no
	 * groups or liquidity settings), and renders the creation stylesheet in copy mode with
	 * drafting allowed.
	 */
	public ElementContainer copyPoolingStructureMC(RunData data) {
		String structureId = data.getParameters().getString("featureid", null);
		String operation = data.getParameters().getString("operation");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// Unlike the other actions, the message arguments hold only the localized feature name,
		// not the operation or structure id.
		Object[] args = new Object[] { Localization.getGTPString(language, "FEATURES_POOLING_STRUCTURE") };
		if(structureId==null) {
			LOG.error("structureId is null ");
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
		}
		PoolingStructure ps = new PoolingStructure();
		BulkReferencesSet referenceSet = new BulkReferencesSet();	
        referenceSet.add(new BulkReference("structure_id",structureId));
        try 
        {			
			ps.retrieveFromDB(referenceSet);
			boolean exists = ps.retrieveFromDB(referenceSet);
			// Missing structures and structures outside the user's company context give the same
			// not-found message.
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(ps.getCompany_id().getStringValue(), user)) {
				LOG.error("Structure Not Found");
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
        }
        catch (GTPException e1) {
        	LOG.error("Error while retreiving the structure", e1);
			 try {
					PoolBrokerService.rollbackTransaction();			
				} catch (Exception ee) {
					 LOG.error("Error while rolling back the transaction", ee);
				}
			 return new GTPException(data, "Error while copying the structure", e1).toECS(language, "FEATURES_ACTION_KO", args);
        }
		
        StringBuilder xmlResult = new StringBuilder();
        // The source code goes into existing_structure_code and the description into a description
        // element, not structure_description as in buildPoolingStructureXML.
        xmlResult.append("<pooling_structure>");
        xmlResult.append("<company_id>").append(String.valueOf(ps.getCompany_id().getValue())).append("</company_id>");
        xmlResult.append("<reference>").append(String.valueOf(ps.getReference().getValue())).append("</reference>");
        xmlResult.append("<existing_structure_code>").append(ps.getStructure_code().getValue()).append("</existing_structure_code>");
        xmlResult.append("<structure_id>").append(ps.getStructure_id().getValue()).append("</structure_id>");
        xmlResult.append("<description>").append(ps.getDescription().getValue()).append("</description>");
		xmlResult.append("</pooling_structure>");
		
		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", "LIQUIDITY_MC");
		dic.put("rundata", data);
		// Maker-checker mode is passed to the stylesheet as the combination of the instance flag
		// and the user's dual-control setting.
		dic.put(IS_MAKER_CHECKER_MODE, (this.makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)));
		dic.put(ALLOW_DRAFT_MODE, true);
		dic.put("hideMasterViewLink", "true");
		dic.put("mode", "copy");
		
		try {
			// The token and the list of supported languages are added in one try block; a failure
			// in either stops the screen with ERROR_MSG_GLOGAL_FORM.
			dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));
		
	    	//get the list of possible supported languages
			 dic.put("languages",com.oblatro.portal.common.resources.DefaultResourceProvider.getLanguagesAsDocument());
		}
		catch (GTPException e) {
			LOG.error("Error while generating security token", e);
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		
		//add to audit file, if enabled
		Audit.audit(data, "Y");
		try {
			String content= ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(
	        		xmlResult.toString())),
	        		PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL),dic);
	        return new ElementContainer(new ClearElement(content));
		}
		 catch (Exception e) {
				LOG.error("Error while copying the pooling Structure", e);
				// The error context appends the full XML document to the message text.
				String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
				return new GTPException(data, new StringBuilder("copy pooling structure").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
	
	
	/**
	 * Deletes a master structure or records a request to delete it. After the existence, company
	 * and re-authentication checks it refuses structures whose effective date has been reached.
	 * With maker-checker and dual control it creates a delete-request transaction (type "12",
	 * status "02") that approve later acts on; without them it deletes the structure directly.
	 * Both paths run in one broker transaction.
	 */
	public ElementContainer deletePoolingStructureMC(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String structureId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		String operation =  data.getParameters().getString("operation");
				
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_POOLING_STRUCTURE", structureId);
		try {
			
			// A missing featureid is reported before any lookup; tnxid is optional here.
			if (structureId == null) {
				MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			}
			
			PoolingStructure ps = new PoolingStructure();
			BulkReferencesSet referenceSet = new BulkReferencesSet();	
			referenceSet.add(new BulkReference("structure_id",structureId));
			
			ps.retrieveFromDB(referenceSet);
			
			boolean exists = ps.retrieveFromDB(referenceSet);
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(ps.getCompany_id().getStringValue(), user)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			// re-authenticate if required			
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
			   // The structure master overload of getReAuthConfigParams is selected because ps is
			   // a PoolingStructure.
			   String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams(ps, "01", operation));
			   if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, ps), reAuthType);
					if (!authentication.isAuthenticated()) {
						// failed reauthentication, ask the user to provide the re-authentication parameters again
						return AuthenticationUtil.returnFailedReauthenticationContent(language);
					}
			   }
			} 

			if(ps.getEffective_date()!=null){
				Timestamp now = new Timestamp(System.currentTimeMillis()) ;			
				ps.getEffective_date().getValue().compareTo(now);	
				// Only structures whose effective date is still in the future can be deleted: a
				// date equal to or before the current time gives compareTo <= 0 and the refusal
				// message, e.g. an effective date of this morning is refused.
				if( ps.getEffective_date().getValue().compareTo(now)<=0){
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization
							.getGTPString(language,FEATURES_DELETE_POOLING_STRUCTURE), args)));
				}
			}

			// start the transaction
			PoolBrokerService.beginTransaction();

			// With maker-checker and dual control on, the master is left in place and a
			// transaction is written instead.
			if(makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
				Timestamp time = new Timestamp(System.currentTimeMillis());
				String returnComments = null;
				// When a tnxid is supplied, that existing transaction is loaded and updated with
				// the current maker before the new delete request is created.
				if(tnxId!=null){
					new PoolingStructureFileTnx();
					PoolingStructureTnx pstnx = new PoolingStructureTnx();
					referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference("structure_id", structureId));
					referenceSet.add(new BulkReference("tnx_id", tnxId));
					pstnx.retrieveFromDB(referenceSet);
					exists = pstnx.retrieveFromDB(referenceSet);
					
					if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(pstnx.getCompany_id().getStringValue(), user)) {
						return new GTPException(data, "Missing structure").toECS(language, "FEATURES_KO");
					}
					
					// Statuses other than "54" are kept unchanged on the existing transaction.
					if ("54".equals(pstnx.getTnx_stat_code().getValue())) {
						// structure was returned and now requires to be deleted, update its status code
						pstnx.getTnx_stat_code().setValue("55");
					}
					pstnx.getMaker_id().setValue(user.getId());
					pstnx.getMaker_dttm().setValue(time);
					// The existing transaction's return comments are kept so they can be copied
					// onto the new delete request below.
					returnComments = pstnx.getReturn_comments().getValue();
					args = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_POOLING_STRUCTURE", null);
					// save the transaction
					pstnx.saveIntoDB(); 
				}				
				PoolingStructureFileTnx psfiletnx = new PoolingStructureFileTnx();

				// The master structure is converted into a new transaction file; only its
				// PoolingStructureTnx fields are adjusted before saving.
				psfiletnx = psfiletnx.convertMasterToTnx(ps);
				psfiletnx.getPoolingstructTnx();

				psfiletnx.getPoolingstructTnx().getMaker_id().setValue(user.getId());
				// A fresh transaction id is generated, so the delete request is a separate row
				// from any transaction updated above.
				psfiletnx.getPoolingstructTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
				psfiletnx.getPoolingstructTnx().getTnx_stat_code().setValue("02");
				// Type "12" is the value approveLiquidityPoolingStructureMC tests to delete the
				// master structure when the request is approved.
				psfiletnx.getPoolingstructTnx().getTnx_type_code().setValue("12");
				psfiletnx.getPoolingstructTnx().getMaker_dttm().setValue(time);
				psfiletnx.getPoolingstructTnx().getReturn_comments().setValue(returnComments);

				args = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_POOLING_STRUCTURE", null);

				psfiletnx.save(); 
			} 	
			else {				
				// Without maker-checker the structure is removed at once through
				// LiquidityUtils.deletePoolingStructure, which takes a list.
				List<BulkObject> structurelist = new ArrayList<BulkObject>();
				structurelist.add(ps);
				// delete the structure itself
				LiquidityUtils.deletePoolingStructure(structurelist);
			}
			// Success message
			args = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_POOLING_STRUCTURE", getFeatureName(ps, language));

			// commit the transaction
			PoolBrokerService.commitTransaction();
			// The audit context is updated only after the commit succeeds.
			Audit.updateContext(data, ps);
		} 
		catch (Exception e)
		{
			LOG.error("Error while deleting the structure", e);
		 try {
				PoolBrokerService.rollbackTransaction();			
			} catch (Exception ee) {
				 LOG.error("Error while rolling back the transaction", ee);
				}
			return new GTPException(data, "Error while deleting structure", e).toECS(language, "FEATURES_ACTION_KO", args);
		}

		// getSuccessMessage picks the message key from the operation and whether the request went
		// through maker-checker or took effect directly.
		String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
	}
	
	/**
	 * Shows a master structure read-only: loads it and its balancing groups, replaces group
	 * frequency values with their C054 long descriptions, builds the XML with
	 * buildPoolingStructureXML and renders it with the DISPLAY menu. A failure while reading the
	 * code list or the groups is only logged before the XML is built.
	 */
	public ElementContainer displayLiquidityStructureMC(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String structureId = data.getParameters().getString("featureid", null);
		String operation =  data.getParameters().getString("operation");
				
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_POOLING_STRUCTURE", structureId);
		if (structureId == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		StringBuilder xmlResult = new StringBuilder();	
		try 
		{
			PoolingStructure poolstruct = new PoolingStructure();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("structure_id", structureId));
			boolean exists = poolstruct.retrieveFromDB(referenceSet);
			if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(poolstruct.getCompany_id().getStringValue(), user)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			BalancingGroup balGrp = new BalancingGroup();  
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			BulkReference aBulkReference1 = new BulkReference(
					"STRUCTURE_ID", String.valueOf(poolstruct.getStructure_id().getValue()));
			referencesSet.add(aBulkReference1);
			
			List<BulkObject> balGrplist =null;
			try {
				// Code rows are sorted by code_val; the code list is read from code table C054,
				// the same table that holds the frequencies in getValidLiquiditySettingXML.
				ListComparator comparator = new ListComparator ("code_val", "long_desc", true);
				ListElementSet codesSet = CodeData.retrieveCodeData("00001", "*", "*", "*", "C054", "*", comparator, true);

				balGrplist =balGrp.permissiveRetrieveFromBulk(referencesSet);

				// Each group's frequency is compared with the code rows; the first row whose
				// code_val equals the frequency replaces it, and the inner loop stops there.
				for(Iterator balGrplistIterator = balGrplist.iterator(); balGrplistIterator.hasNext();) {
					
					final BalancingGroup bg = (BalancingGroup)balGrplistIterator.next();
					
					for(Iterator<ListElement> ite1 = codesSet.getListElementVector().iterator(); ite1.hasNext();) {                               
						final ListElement le =(ListElement)ite1.next();
						if(bg.getFrequency().getValue()!=null){
							// Only frequency values "1", "2" and "3" are replaced, with the row's
							// long description upper-cased, e.g. a row with code_val "2" and
							// long_desc "Abc" turns frequency "2" into "ABC"; any other value
							// stays as stored.
							if("1".equalsIgnoreCase(bg.getFrequency().getValue().toString()) && "1".equals(String.valueOf(le.getData("code_val")))) {
								// The replacement is made on the loaded object only, for display;
								// nothing is saved back.
								bg.setFrequency(new StringField(le.getData("long_desc").toString().toUpperCase()));
								break;
							}
							else if ("2".equalsIgnoreCase(bg.getFrequency().getValue().toString()) && "2".equals(String.valueOf(le.getData("code_val")))){
								bg.setFrequency(new StringField(le.getData("long_desc").toString().toUpperCase()));
								break;
							}
							else if ("3".equalsIgnoreCase(bg.getFrequency().getValue().toString()) && "3".equals(String.valueOf(le.getData("code_val")))){
								bg.setFrequency(new StringField(le.getData("long_desc").toString().toUpperCase()));
								break;
							}									                		
						}
					}
				}

			}
			catch (GTPException e1) {
				LOG.error("Error while rolling back the transaction",e1);
			}
			buildPoolingStructureXML(data,poolstruct,balGrplist,xmlResult);								
			
			Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put("nextscreen", data.getScreen());
			dic.put("option", "LIQUIDITY_MC");
			dic.put("hideMasterViewLink", "true");
			// DISPLAY menu items are set without a transaction type or status, since a master
			// structure has none.
			MakerCheckerTools.setMCMenuItems("DISPLAY", (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)), null, null, dic);
			
			// transform to HTML document using the corresponding creation XSLT
			String content= ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(
					xmlResult.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL),dic);				
			// add to audit file, if enabled			
			Audit.updateContext(data, poolstruct);
			
			return new ElementContainer(new ClearElement(content));
		}
		 catch (Exception e) {
				LOG.error(e.getMessage(), e);
				String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
				return new GTPException(data, new StringBuilder("Display Customer Beneficiary Account").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Appends freq_desc and bal_desc for a balancing group transaction, using the description maps
	 * from LiquidityUtils keyed by the stored frequency and balance type. A value with no map
	 * entry is written as the text "null", because StringBuilder appends a null string that way.
	 */
	public void getDescriptionsTnxXML(StringBuilder xmlResult, BalancingGroupTnx balTemp) {
		// get descriptions for frequency and balance type		
		Map<String, String> freqMap = null;
		Map<String, String> balMap = null;
		
		try {						
			freqMap = LiquidityUtils.getMapForFrequency();
			balMap = LiquidityUtils.getMapForBalancetypes();
		} catch (GTPException e) {
			LOG.error("Error While fetching the frequency ", e);
		}
		
		// An element is added only when the field has a value; a null frequency or balance type
		// adds nothing.
		if((balTemp).getFrequency().getStringValue()!=null){
			xmlResult.append("<freq_desc>").append(freqMap.get(balTemp.getFrequency().getStringValue())).append("</freq_desc>");
		}
		if((balTemp).getBalance_type().getStringValue()!=null){
			xmlResult.append("<bal_desc>").append(balMap.get(balTemp.getBalance_type().getStringValue())).append("</bal_desc>");
		}
	}
	
	/**
	 * Master-data variant of getDescriptionsTnxXML; it writes nothing when the description maps
	 * could not be loaded.
	 */
	public void getDescriptionsXML(StringBuilder xmlResult, BalancingGroup balTemp) {
		// get descriptions for frequency and balance type		
		Map<String, String> freqMap = null;
		Map<String, String> balMap = null;				
		try {						
			freqMap = LiquidityUtils.getMapForFrequency();
			balMap = LiquidityUtils.getMapForBalancetypes();
		} catch (GTPException e) {
			LOG.error("Error While fetching the frequency ", e);
		}
		
		// Requires both a loaded map and a non-null field value before the description element is
		// written.
		if(freqMap != null && (balTemp).getFrequency().getStringValue()!=null){
			xmlResult.append("<freq_desc>").append(freqMap.get(balTemp.getFrequency().getStringValue())).append("</freq_desc>");
		}
		if(balMap != null && (balTemp).getBalance_type().getStringValue()!=null){
			xmlResult.append("<bal_desc>").append(balMap.get(balTemp.getBalance_type().getStringValue())).append("</bal_desc>");
		}
	}
	
	/**
	 * Appends the liquidity_setting element for the user's company, found by company abbreviation
	 * with company type "03". The company's single liquidity frequency and balance type are passed
	 * as one-element lists to getValidLiquiditySettingXML. If the company lookup fails nothing is
	 * appended, and the screen is rendered without liquidity settings.
	 */
	public void getLiquidityXML(RunData data, StringBuilder xmlResult) {
		GTPUser user = (GTPUser) data.getUser();
		//get the company abbreviated name
		String companyName = user.getCompany_abbv_name();  
		String companyType = "03";
		List<String> allFrequencies = new ArrayList<String>();
		List<String> allBalanceTypes = new ArrayList<String>();
		GTPCompany newUserCompany= null;
		try {
			newUserCompany = GTPSecurity.getCompany(companyName, companyType);
		} catch (Exception e) {
			LOG.error("Error while fetching the company details", e);
			return;
		}			
		allFrequencies.add(newUserCompany.getLiquidityfrequency());
		allBalanceTypes.add(newUserCompany.getLiquiditybalancetype());									
		try
		{
		 // A GTPException from the code-data lookup is logged and not passed on, so the calling
		 // screen is still rendered.
		 xmlResult.append("<liquidity_setting>");
		 xmlResult.append(getValidLiquiditySettingXML(data,allFrequencies,allBalanceTypes)); 
		 xmlResult.append("</liquidity_setting>");
		}
		catch(GTPException gtpException){
			LOG.error("error while fetching the liquidity settings of customer profile", gtpException);
		}				 
	}
	/**
	 * Opens the edit form for an existing master structure: it loads the structure and all of its
	 * groups, builds the full XML and renders the creation stylesheet in EXISTING mode with the
	 * code and description validation settings. Unlike the display screen, a failure loading the
	 * groups ends the request with FEATURES_ACTION_KO.
	 */
	public ElementContainer modifyLiquidityStructureMC(RunData data) {
		String structureId = data.getParameters().getString("featureid", null);
		String operation =  data.getParameters().getString("operation");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();		
		Object[] args = new Object[] { Localization.getGTPString(language, "FEATURES_POOLING_STRUCTURE") };
		if(structureId==null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
		}
		PoolingStructure ps = new PoolingStructure();		
		BulkReferencesSet referenceSet = new BulkReferencesSet();	
        referenceSet.add(new BulkReference("structure_id", structureId));
        try 
        {			
			ps.retrieveFromDB(referenceSet);
			boolean exists = ps.retrieveFromDB(referenceSet);
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(ps.getCompany_id().getStringValue(), user)) {
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
        }
        catch (GTPException e1) {
			 LOG.error("Error while retreving the transaction", e1);
			 try {
					PoolBrokerService.rollbackTransaction();			
				} catch (Exception ee) {
					 LOG.error("Error while rolling back the transaction", ee);
				}
			 return new GTPException(data, "Error while copying the structure", e1).toECS(language, "FEATURES_ACTION_KO", args);
        }
		
        BalancingGroup balGrp = new BalancingGroup();  
		BulkReferencesSet referencesSet = new BulkReferencesSet();
		BulkReference aBulkReference1 = new BulkReference(
				"STRUCTURE_ID", String.valueOf(ps.getStructure_id().getValue()));
		referencesSet.add(aBulkReference1);
		
		List<BulkObject> balGrplist =null;
		try {			
			balGrplist =balGrp.permissiveRetrieveFromBulk(referencesSet);
		}
		catch (GTPException e1) {
		 LOG.error("Error while retreving the group data", e1);
		 return new GTPException(data, "Error while retreving the group data", e1).toECS(language, "FEATURES_ACTION_KO", args);
		}
		StringBuilder xmlResult = new StringBuilder();
		buildPoolingStructureXML(data,ps,balGrplist,xmlResult);
		
		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", "LIQUIDITY_MC");
		dic.put("rundata", data);
		// Here the maker-checker mode is the instance flag alone, while the MODIFY menu below uses
		// the flag combined with the user's dual-control setting.
		dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
		dic.put(ALLOW_DRAFT_MODE, true);
		dic.put("hideMasterViewLink", "true");
		// The validation settings for structure code and description come from
		// DefaultResourceProvider and are passed to the stylesheet under validateCode and
		// validateDescription.
		dic.put(VALIDATE_CODE,DefaultResourceProvider.LIQUIDITY_CODE_VALIDATION);
		dic.put(VALIDATE_DESCRIPTION,DefaultResourceProvider.LIQUIDITY_DESCRIPTION_VALIDATION);
		// Both draftMode and mode are EXISTING so the stylesheet treats the form as editing a
		// structure that already exists.
		dic.put(DRAFT_MODE,"EXISTING");
		dic.put(MODE,"EXISTING");
		MakerCheckerTools.setMCMenuItems("MODIFY", (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)), null, null, dic);
		
    	//add security token to avoid XSRF
    	try {
    		dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));
    	
    	//get the list of possible supported languages
		 dic.put("languages",com.oblatro.portal.common.resources.DefaultResourceProvider.getLanguagesAsDocument());
    	}
    	catch (GTPException e) {
    		 LOG.error("Error while generating the security token ", e);
    		return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
    	}
    	//add to audit file, if enabled
    	Audit.audit(data, "Y");
    	 try{
    	 //transform to HTML document using the corresponding creation XSLT 
    	String content= ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(
    			xmlResult.toString())),
    			PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL),dic);
    	return new ElementContainer(new ClearElement(content));
    	}
		 catch (Exception e) {
			 LOG.error("Error while parsing the structure", e);
				String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
				return new GTPException(data, new StringBuilder("copy pooling structure").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
		
	/**
	 * Opens a returned transaction for editing by its maker: it loads the transaction and its
	 * balancing group transactions, confirms the company still resolves by id, runs the same state
	 * and maker-checker checks as the checker screens and renders the transaction XML. Copy
	 * requests (type "01") open in copy mode and others in DRAFT mode, with modifyMode Y and the
	 * MODIFY_RETURN menu.
	 */
	public ElementContainer modifyReturnedLiquidityStructureMC(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String structureId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		String operation =  data.getParameters().getString("operation");
		Object[] args = new Object[] { Localization.getGTPString(language, "FEATURES_POOLING_STRUCTURE") };
		if(structureId!=null && tnxId!=null) {
			StringBuilder xmlResult = new StringBuilder();
			BulkReferencesSet referenceSet = new BulkReferencesSet();	
			try 
			{
				PoolingStructureTnx poolstructTnx = new PoolingStructureTnx();
				referenceSet.add(new BulkReference("structure_id", structureId));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				poolstructTnx.retrieveFromDB(referenceSet);
				boolean exists = poolstructTnx.retrieveFromDB(referenceSet);
				if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(poolstructTnx.getCompany_id().getStringValue(), user)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
				// The company is looked up by the transaction's company id only to confirm it
				// resolves; a failure is reported as TOKEN_KO.
				try {
					GTPSecurity.getCompany(poolstructTnx.getCompany_id().getValue().intValue());
				}	catch (GTPException e) {		
						LOG.error(e.getMessage(), e);
						MakerCheckerTools.LogException(this.getClass(), "TOKEN_KO", user, operation);
						return new ElementContainer (new ClearElement(Localization.getGTPString(language,"TOKEN_KO"))) ; 
				}					
				BalancingGroupTnx balGrpTnx = new BalancingGroupTnx();  
				new BulkReferencesSet();
				referenceSet.add(new BulkReference("structure_id", structureId));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				
				List<BulkObject> balGrplist = null;
				// A failure loading the group transactions is not caught locally; it reaches the
				// outer catch and FEATURES_ACTION_KO.
				balGrplist =balGrpTnx.permissiveRetrieveFromBulk(referenceSet);

				String tnxStatCode = poolstructTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = poolstructTnx.getTnx_type_code().getValue();				
				Integer makerId = poolstructTnx.getMaker_id().getValue();
				Integer checkerId = poolstructTnx.getChecker_id().getValue();	
				
				// Ensure the operation is allowed
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}
					
				try {
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
						MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					LOG.error("Unable to retrieve User ACL",exception);
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
				}
				// Ensure both the Maker and Checker is belongong to same company
				try {
					if (!(MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))) {
						MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					LOG.error("Maker checker Approve: Maker or checker Unknown", e);
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}			
				buildPoolingStructureTnxXML(data, xmlResult,poolstructTnx,balGrplist); 
												
				Map dic = new HashMap();
				dic.put("rundata", data);
				dic.put("nextscreen", data.getScreen());
	    		dic.put("option","LIQUIDITY_MC");
				
	    		if(poolstructTnx.getTnx_type_code().getValue().equals("01")){
	    			dic.put(MODE,"copy");
				}
	    		else {
	    			dic.put(MODE,"DRAFT");
	    		}  
				// modifyMode Y marks the form as the edit of a returned transaction for the
				// stylesheet.
				dic.put("modifyMode","Y");
				MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
	           	
				//add security token to avoid XSRF
	    		dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data));
	    		// processdttm comes from MakerCheckerTools.getPorcessDTTM on this transaction and
	    		// is sent to the page as a parameter; saveReturnedLiquidityStructureMC later
	    		// checks for concurrent changes with isAlreadyModified using the stored maker and
	    		// checker times.
	    		dic.put("processdttm",MakerCheckerTools.getPorcessDTTM(poolstructTnx));
	    	 	
	    		//transform to HTML document using the corresponding creation XSLT 
	    		String content = ((XSLTService) TurbineServices.getInstance().getService(
	        	"XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())),
	        	PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL), dic); 
				
	    		//add to audit file, if enabled	    		
	    		Audit.updateContext(data,(BulkObject) poolstructTnx);
	       
	    		return new ElementContainer(new ClearElement(content));
			}
			catch (Exception e) {
				LOG.error("Error While modifying the Returned Pooling Structure", e);
				return new GTPException(data, "Modify Returned Pooling Structure", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
        }
		else {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer (new ClearElement (Localization.getGTPString(language, "FEATURES_KO")));
		}	
	}
	
   /**
    * Ends a pending transaction without applying it: after the state and maker-checker checks it
    * stamps the current user as checker, sets status "54" for RETURN_FEATURES or "52" for any
    * other operation, and saves the transaction row. The master structure is not touched and no
    * broker transaction is begun.
    */
   public ElementContainer revertPoolingStructureMC(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();     
		String operation = data.getParameters().getString("operation");

		String structureId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_POOLING_STRUCTURE", structureId);
		if(structureId!=null && tnxId!=null) {			
			try {
				PoolingStructureTnx poolingstructTnx = new PoolingStructureTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("structure_id", structureId));			
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				
				poolingstructTnx.retrieveFromDB(referenceSet);
				
				boolean exists = poolingstructTnx.retrieveFromDB(referenceSet);
				if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(poolingstructTnx.getCompany_id().getStringValue(), user)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
				// fetch the information from the transaction
				String tnxStatCode = poolingstructTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = poolingstructTnx.getTnx_type_code().getValue();
				Integer makerId = poolingstructTnx.getMaker_id().getValue();
				Integer checkerId = poolingstructTnx.getChecker_id().getValue();				
				
				// Ensure the operation is allowed
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
				}

				try {
					if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
						MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_SAME_KO")));
					}
				} catch (Exception exception) {
					LOG.error(exception.getMessage(),exception);
					return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
				}
				// Ensure both the Maker and Checker is belongong to same company
				try {
					if (!(MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))) {
						MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
						return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
					}
				} catch (GTPException e) {
					LOG.error(e.getMessage(),e);
					return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
				}

				// CANCEL_FEATURES skips re-authentication; other operations use the "reject"
				// re-authentication operation.
				if (GTPSecurityCheck.isReauthenticationEnabled(true) && !"CANCEL_FEATURES".equals(operation)) {
				   String reAuthType = GTPSecurityCheck.getReAuthType(user, "reject", getReAuthConfigParams(poolingstructTnx, "01", operation));
				   if (!"01".equals(reAuthType)) {
						GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, poolingstructTnx), reAuthType);
						if (!authentication.isAuthenticated()) {
							// failed reauthentication, ask the user to provide the re-authentication parameters again
							return AuthenticationUtil.returnFailedReauthenticationContent(language);
						}
				   }
				}

				poolingstructTnx.getChecker_id().setValue(user.getId());
				Timestamp time = new Timestamp(System.currentTimeMillis());
				poolingstructTnx.getChecker_dttm().setValue(time);
				if("RETURN_FEATURES".equals(operation)) {
					poolingstructTnx.getTnx_stat_code().setValue("54");
					// The posted transactiondata is parsed only to take its return comments; its
					// other fields are ignored.
					String xmlDocument = data.getParameters().getString("transactiondata", null);
					PoolingStructureFileTnx poolStructFileTnx = new PoolingStructureFileTnx(xmlDocument, language);
	
					// store any return comments recorded in the XML document
					poolingstructTnx.getReturn_comments().setValue(poolStructFileTnx.getPoolingstructTnx().getReturn_comments().getValue());
				} else {
					poolingstructTnx.getTnx_stat_code().setValue("52");
				}				
				poolingstructTnx.saveIntoDB();		
				
				Audit.updateContext(data, (BulkObject)poolingstructTnx);
						
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_POOLING_STRUCTURE", null);
			}
			 catch (Exception e) {
		    	LOG.error(e.getMessage(), e);
		    	return new GTPException(data, "Error while reverting or canceling or returning structure", e).toECS(language, "FEATURES_ACTION_KO", args);
		        }
			// Success is reported only when the try block completes; the arguments were rebuilt
			// without the structure id.
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
		}				
		MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
		return new ElementContainer (new ClearElement (Localization.getGTPString(language, "FEATURES_KO")));
	}  
   
   	
	/**
	 * Saves a structure submitted as XML in transactiondata. With maker-checker and dual control
	 * it parses a transaction file, stamps company, maker, type, status, a new transaction id and
	 * time, and saves it for later approval. Otherwise it parses a master file and saves it at
	 * once. In both paths mode "copy" turns the submission into a copy of an existing structure.
	 */
	public ElementContainer saveLiquidityStructureMC(RunData data)
	{		
		LOG.info("Entered the saveLiquidityStructureMC ");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation =  data.getParameters().getString("operation", null);
		String mode = data.getParameters().getString("mode", null);
		String companyName = user.getCompany_abbv_name();
		// Arguments are built with a null structure id, since a new structure may not have one
		// yet.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_POOLING_STRUCTURE", null);
		String xmlDocument = data.getParameters().getString("transactiondata", null);
		// Without transactiondata there is nothing to parse, so the method returns FEATURES_KO
		// before any lookup.
		if(xmlDocument==null){
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		} 
		GTPCompany company;
		try {
			// The company is found by the user's company abbreviation with company type "03"; a
			// lookup failure returns FEATURES_IDENTIFY_KO.
			company = GTPSecurity.getCompany(companyName, "03");
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return new GTPException(data, "Save pooling structure", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		if(LOG.isDebugEnabled()){
			LOG.debug(new StringBuilder("xml document ").append(xmlDocument).toString());
		}
		
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		try {
			// DRAFT_FEATURES re-authenticates as a "save" and every other operation as a "submit",
			// e.g. a draft save may need a different re-authentication type from a final
			// submission.
			String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
			if (isMakerChecker) {
				PoolingStructureFileTnx poolStructFileTnx = new PoolingStructureFileTnx(xmlDocument, language);
	
				PoolingStructureTnx poolStructTnx = poolStructFileTnx.getPoolingstructTnx(); 
				// re-authenticate if required
				if (GTPSecurityCheck.isReauthenticationEnabled(true)) {				   
					String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams(poolStructTnx, "01", operation));
					if (!"01".equals(reAuthType)) {
						GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, poolStructTnx), reAuthType);
						if (!authentication.isAuthenticated()) {
							// failed reauthentication, ask the user to provide the re-authentication parameters again
							return AuthenticationUtil.returnFailedReauthenticationContent(language);
						}
					}
				}
				// update the various internal fields
				poolStructTnx.getCompany_id().setValue(company.getIdAsInt());
				poolStructTnx.getMaker_id().setValue(user.getId());
				if ("copy".equals(mode)) {
					// this is a copy operation
					poolStructTnx.getTnx_type_code().setValue("01");
					// In copy mode the submitted structure id becomes the copy source and a new id
					// is generated, e.g. a submitted structure_id 7 gives copy_structure_id 7 and
					// a new structure_id; the approval later copies from 7.
					poolStructTnx.getCopy_structure_id().setValue(poolStructTnx.getStructure_id().getValue());
					poolStructTnx.getStructure_id().setValue(PoolingStructure.generateId());
				} else {
					// this is a new addition operation
					poolStructTnx.getTnx_type_code().setValue("02");
				}
				// The status code is chosen by MakerCheckerTools from the operation, e.g. a draft
				// save and a submission can end with different statuses.
				MakerCheckerTools.setStatusCodeForOperation(operation, poolStructTnx);

				// Each save creates a new transaction with a freshly generated id and the current
				// time as maker time.
				poolStructTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				Timestamp time = new Timestamp(System.currentTimeMillis());
				poolStructTnx.getMaker_dttm().setValue(time);
				
				// Save the transaction
				PoolBrokerService.beginTransaction();
				
				// The whole transaction file is saved between begin and commit, so a failure rolls
				// back all of its rows.
				poolStructFileTnx.save();			
			 
				PoolBrokerService.commitTransaction();
				
				// update the audit context
				Audit.updateContext(data, (BulkObject)poolStructTnx, "Y", true);
	        
			}
			else {
				// Without maker-checker the XML is parsed directly into master data and written
				// immediately.
				PoolingStructureFile poolingstructurefile = new PoolingStructureFile(
						xmlDocument, language);
				// re-authenticate if required
				if (GTPSecurityCheck.isReauthenticationEnabled(true)) {				   
					String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams(poolingstructurefile.getPoolingstruct(), "01", operation));
					if (!"01".equals(reAuthType)) {
						GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, poolingstructurefile.getPoolingstruct()), reAuthType);
						if (!authentication.isAuthenticated()) {
							// failed reauthentication, ask the user to provide the re-authentication parameters again
							return AuthenticationUtil.returnFailedReauthenticationContent(language);
						}
					}
				}
				if ("copy".equals(mode)) {
				   	// this is a copy operation; the structure's save runs its own transaction
					LiquidityUtils.copyPoolingStructure(poolingstructurefile.getPoolingstruct(),null);
					poolingstructurefile.getPoolingstruct().save();
				} else {
					// A new structure is saved as a whole file inside one broker transaction.
					PoolBrokerService.beginTransaction();
					poolingstructurefile.save();
					PoolBrokerService.commitTransaction();
				}
				LOG.info("Saving the structure");
				// update the audit context		   
				Audit.updateContext(data, (BulkObject) poolingstructurefile.getPoolingstruct(), "Y", true);
			}
		} catch(GTPBusinessValidationException e){
			LOG.error("Error while saving  the structure",e);
			// rollback the transaction
			try{
			PoolBrokerService.rollbackTransaction();   
			}
			catch (Exception ee) {
				LOG.error("Error while rolling back the transaction" ,ee);
			}
			// Error message
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(
							language, e.getMessageKey()), args)));
		}   
		catch (Exception e) {
			LOG.error("Error while saving  the structure",e);
			try{
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception e1) {
				LOG.error("Error while rolling back the transaction",e1);
				}
			return new GTPException(data, "Error while saving structure",e).toECS(language, "FEATURES_ACTION_KO", args);
		}
				
		// Success message
		ElementContainer root = new ElementContainer();
		// The first argument is replaced by the localized feature name before the success message
		// is formatted.
		args[0] = Localization.getGTPString(language, "FEATURES_POOLING_STRUCTURE");
		String successMessage = MakerCheckerTools.getSuccessMessage(operation, isMakerChecker);
		// The message is followed by a line break, and the container is rendered to a string and
		// wrapped again in a ClearElement.
		root.addElement(MessageFormat.format(Localization.getGTPString(language,successMessage),args));
		root.addElement(new BR());
		
		return new ElementContainer(new ClearElement(root.toString())); 
	}
	/**
	 * Saves the maker's edit of a returned transaction: the submitted XML becomes a new
	 * transaction, while the existing one is closed with status "56" and deleted or with status
	 * "55" and saved. Identity fields come from the stored transaction, and the concurrency and
	 * company-lock checks run before any write. All writes happen in one broker transaction.
	 */
	public ElementContainer saveReturnedLiquidityStructureMC(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();       
		String operation = data.getParameters().getString("operation", null);
		String xmlString = data.getParameters().getString("transactiondata", null);
		String StructureId = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid", null);			
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_POOLING_STRUCTURE", StructureId);
		// All three of featureid, tnxid and transactiondata are required; otherwise FEATURES_KO is
		// returned at the end.
		if(StructureId!=null && tnxId!=null && xmlString!=null)
		{
			try {				
				PoolingStructureFileTnx structureFileTnx = new PoolingStructureFileTnx(xmlString, language);	
				PoolingStructureTnx structureTnx = structureFileTnx.getPoolingstructTnx();
				String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";

				if (GTPSecurityCheck.isReauthenticationEnabled(true)) {				   
					String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams(structureTnx, "01", operation));
					if (!"01".equals(reAuthType)) {
						GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, structureTnx), reAuthType);
						if (!authentication.isAuthenticated()) {
							return AuthenticationUtil.returnFailedReauthenticationContent(language);
						}
					}
				}
				
				PoolingStructureFileTnx existingstructureFileTnx = new PoolingStructureFileTnx();
				PoolingStructureTnx existingstructureTnx = new PoolingStructureTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("structure_id", StructureId));
				referenceSet.add(new BulkReference("tnx_id", tnxId));
				existingstructureTnx.retrieveFromDB(referenceSet);
				existingstructureFileTnx.setPoolingstructTnx(existingstructureTnx);
				boolean exists = existingstructureTnx.retrieveFromDB(referenceSet);
				if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(existingstructureFileTnx.getPoolingstructTnx().getCompany_id().getStringValue(), user)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}

				// fetch the information from the existing transaction
				String tnxStatCode = existingstructureTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = existingstructureTnx.getTnx_type_code().getValue();
				Integer makerId = existingstructureTnx.getMaker_id().getValue();
				// Company, structure id and copy source id are copied from the stored transaction,
				// replacing the submitted XML's values for these fields.
				structureTnx.getCompany_id().setValue(existingstructureTnx.getCompany_id().getValue());
				structureTnx.getStructure_id().setValue(existingstructureTnx.getStructure_id().getValue());
				structureTnx.getCopy_structure_id().setValue(existingstructureTnx.getCopy_structure_id().getValue());
				// Ensure the operation is allowed
				if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
						tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
					return new ElementContainer(new ClearElement(Localization
							.getGTPString(language,
									"ERROR_ACTION_NOT_IN_VALID_STATE")));
				}

				try {
					// isAlreadyModified compares against the stored maker and checker times; a
					// change since the form was opened stops the save with a
					// concurrent-modification message.
					if (MakerCheckerTools.isAlreadyModified(data,
							existingstructureTnx.getMaker_dttm().getValue(),
							existingstructureTnx.getChecker_dttm().getValue())) {
						MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
						return new ElementContainer(
								new ClearElement(Localization.getGTPString(
										language,
										"ERROR_ACTION_CONCURRENT_MODIFICATION")));
					}
				} catch (GTPException e) {
					LOG.error(e.getMessage(), e);
					return new GTPException(data, "Save Customer User Account", e).toECS(language, "FEATURES_KO");
				}
				// Ensure the feature is locked by the same company
								try {
									// The stored maker id is used to confirm the feature is locked
									// by the user's own company.
									if (!(MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user))) {
										MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
										return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
									}
								} catch (GTPException e) {
									LOG.error(e.getMessage(),e);
									return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
								}
				// update the various internal fields
				structureTnx.getMaker_id().setValue(user.getId());
				Timestamp time = new Timestamp(System.currentTimeMillis());
				structureTnx.getMaker_dttm().setValue(time);
				// The new transaction keeps the existing type code, so a returned copy request
				// stays a copy request; its return comments are carried over as well.
				structureTnx.getTnx_type_code().setValue(existingstructureTnx.getTnx_type_code().getValue());
				structureTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				structureTnx.setReturn_comments(existingstructureTnx.getReturn_comments());
				MakerCheckerTools.setStatusCodeForOperation(operation, structureTnx);
				// An existing transaction with status "02" becomes "56" and any other becomes
				// "55", e.g. status "54" from a return becomes "55".
				if("02".equals(existingstructureTnx.getTnx_stat_code().getValue()))
				{
					existingstructureTnx.getTnx_stat_code().setValue("56");
				}
				else
				{
					existingstructureTnx.getTnx_stat_code().setValue("55");
				}
				existingstructureTnx.getChecker_id().setValue(user.getId());
				existingstructureTnx.getChecker_dttm().setValue(time);
				PoolBrokerService.beginTransaction();

				// A transaction marked "56" is removed with
				// LiquidityUtils.deletePoolingStructureTnx, while "55" is kept and saved with its
				// checker stamps.
				if(existingstructureTnx.getTnx_stat_code().getValue().equals("56"))
				{
					LiquidityUtils.deletePoolingStructureTnx(existingstructureTnx);
				}
				else {
					existingstructureTnx.saveIntoDB(); 
				}
				
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_POOLING_STRUCTURE", null);
				// The new transaction file is saved after the old one is handled and before the
				// commit, so both changes succeed or roll back together.
				structureFileTnx.save();
				
				Audit.updateContext(data, (BulkObject) structureTnx, "Y", true);
				
				PoolBrokerService.commitTransaction();

				// The success message depends on the instance flag alone, not on the user's
				// dual-control setting.
				String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage),args)));

			} 
			catch (GTPBusinessValidationException e) {
				LOG.error(e.getMessage(), e);
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error(ee.getMessage(), ee);
					}
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, e.getMessageKey()), args)));
			} 
			catch (Exception e) {
				LOG.error(e.getMessage(), e);
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					LOG.error(ee.getMessage(), ee);
					}
				return new GTPException(data, "Save Returned pooling structure", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
        }
	MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
	return new ElementContainer(new ClearElement (Localization.getGTPString(language, "FEATURES_KO")));
	}

	
	/**
	 * Adds a freq_desc string field holding desc to the group's object data and marks it
	 * transaction-only.
	 */
	private void addTransactionField(BalancingGroup balTemp, String desc ) {
		
		StringField freqDescField = (StringField) BulkFieldFactory.newAdditionalField("string");
		freqDescField.setValue(desc);
		freqDescField.setName("freq_desc");
		balTemp.getObjectData().addField("freq_desc", freqDescField);
		balTemp.getObjectData().getField("freq_desc").setTransactionOnly(true);

						
	}
	/**
	 * Writes a transaction as pooling_structure XML: header fields including tnx_id,
	 * return_comments and copy_structure_id, then groups, sub groups and accounts loaded with this
	 * transaction's TNX_ID, then the liquidity settings. existing_structure_code comes from the
	 * master structure named by copy_structure_id.
	 */
	private void buildPoolingStructureTnxXML(RunData data,StringBuilder xmlResult,PoolingStructureTnx poolstructTnx,List<BulkObject> balGrplist)throws GTPException{
		PoolingStructure ps = new PoolingStructure();
		BulkReferencesSet referencesSet = new BulkReferencesSet();
		// Looks up the copy source master; a failed lookup is only logged, leaving ps empty.
		referencesSet.add(new BulkReference("structure_id", poolstructTnx.getCopy_structure_id().getStringValue()));			
		try {
			ps.retrieveFromDB(referencesSet);
		} catch (GTPException e1) {
			LOG.error("Error while retreving the transaction",e1);
		}

		xmlResult.append("<pooling_structure>");
		xmlResult.append("<company_id>").append(String.valueOf(poolstructTnx.getCompany_id().getValue())).append("</company_id>");
		xmlResult.append("<tnx_id>").append(String.valueOf(poolstructTnx.getTnx_id().getValue())).append("</tnx_id>");
		xmlResult.append("<reference>").append(String.valueOf(poolstructTnx.getReference().getValue())).append("</reference>");
		xmlResult.append("<existing_structure_code>").append(ps.getStructure_code().getValue()).append("</existing_structure_code>");
		xmlResult.append("<structure_id>").append(poolstructTnx.getStructure_id().getValue()).append("</structure_id>");
		xmlResult.append("<structure_code>").append(poolstructTnx.getStructure_code().getValue()).append("</structure_code>");
		xmlResult.append("<structure_description>").append(poolstructTnx.getDescription().getValue()).append("</structure_description>");
		xmlResult.append("<effective_date>").append(ConvertTools.timestampToDateString(poolstructTnx.getEffective_date().getValue())).append("</effective_date>");
		// A null return comment is written as an empty element instead of the text "null".
		xmlResult.append("<return_comments>").append((poolstructTnx.getReturn_comments().getValue() == null) ? "" : poolstructTnx.getReturn_comments().getValue()).append("</return_comments>");
		xmlResult.append("<entity>").append(StringUtils.defaultString(poolstructTnx.getEntity().getValue())).append("</entity>");
		xmlResult.append("<copy_structure_id>").append(poolstructTnx.getCopy_structure_id().getValue()).append("</copy_structure_id>");
		xmlResult.append("<balgroups>");	
			for(BulkObject balTemp : balGrplist)
			{	
			 	referencesSet = new BulkReferencesSet();
		       	BulkReference subgrpreference = new BulkReference("GROUP_ID", String.valueOf(((BalancingGroupTnx) balTemp).getGroup_id().getValue()));
		       	referencesSet.add(subgrpreference);
		       	// Adding the TNX_ID reference limits the sub groups to rows belonging to this
		       	// transaction; account sub groups below are limited the same way.
		       	referencesSet.add(new BulkReference("TNX_ID", poolstructTnx.getTnx_id().getValue()));
		       	BalancingSubGroupTnx balsubGrp = new BalancingSubGroupTnx();
		       	List<BulkObject> balsubGrplist = null;
				
		       	try {
		       		balsubGrplist = balsubGrp.permissiveRetrieveFromBulk(referencesSet);
				}
				catch (GTPException e1) {
				LOG.error("Error while retreving the list of balancing sub groups",e1);
				}
				xmlResult.append("<balgroup>").append(((BalancingGroupTnx) balTemp).toXML(com.oblatro.portal.common.resources.DefaultResourceProvider.LANGUAGE));
				// Transaction descriptions use getDescriptionsTnxXML, which appends without first
				// checking that the maps loaded.
				getDescriptionsTnxXML(xmlResult,(BalancingGroupTnx) balTemp);

				xmlResult.append("<balsubgroups>");
				for(BulkObject balsubgrp : balsubGrplist)
				{	
					referencesSet = new BulkReferencesSet();
					BulkReference acctsubgrpreference = new BulkReference("SUB_GROUP_ID", String.valueOf(((BalancingSubGroupTnx) balsubgrp).getSub_group_id().getValue()));
					referencesSet.add(acctsubgrpreference);
					referencesSet.add(new BulkReference("TNX_ID", poolstructTnx.getTnx_id().getValue()));
					AccountSubGroupTnx acctsubGrp = new AccountSubGroupTnx();
					List<BulkObject> acctList = null;
					try {
						acctList = acctsubGrp.permissiveRetrieveFromBulk(referencesSet);
					}
					catch (GTPException e1) {
					LOG.error("Error while retreving the list of accounts ",e1);
					}					
					xmlResult.append("<balsubgroup>").append(((BalancingSubGroupTnx) balsubgrp).toXML(com.oblatro.portal.common.resources.DefaultResourceProvider.LANGUAGE));
							fetchsubgroupdescTnxXML(xmlResult,(BalancingSubGroupTnx) balsubgrp);
						xmlResult.append("<acctsubgroups>");
							for(BulkObject acctsubgrp : acctList)
							{
								xmlResult.append("<acctsubgroup>").append(((AccountSubGroupTnx) acctsubgrp).toXML(com.oblatro.portal.common.resources.DefaultResourceProvider.LANGUAGE));
								xmlResult.append("</acctsubgroup>");
							}
							xmlResult.append("</acctsubgroups>"); 					
					xmlResult.append("</balsubgroup>");	
				}
				xmlResult.append("</balsubgroups>");				
			xmlResult.append("</balgroup>"); 
			}
			xmlResult.append("</balgroups>");
		getLiquidityXML(data, xmlResult);							
		xmlResult.append("</pooling_structure>");
	}	  
	 /**
	  * Appends subgrp_desc for a sub group transaction when its type is neither null nor empty,
	  * using the sub group type map from LiquidityUtils.
	  */
	 private void fetchsubgroupdescTnxXML(StringBuilder xmlResult, BalancingSubGroupTnx balancingSubGrouptnx) {
			// get descriptions for sub group type		
			Map<String, String> subgrptypeMap = null;				
			try {					 										
				subgrptypeMap = LiquidityUtils.getMapForSubGrouptypes();
			} catch (GTPException e) {
				LOG.error("Error While fetching the frequency ", e);
			}
			if(!StringUtils.isEmpty( (balancingSubGrouptnx).getSubGrpType().getStringValue())){
				xmlResult.append("<subgrp_desc>").append(subgrptypeMap.get(balancingSubGrouptnx.getSubGrpType().getStringValue())).append("</subgrp_desc>");
			}
		}
	 /**
	  * Master variant of fetchsubgroupdescTnxXML; it checks only for null, so an empty type string
	  * is still looked up and written.
	  */
	 private void fetchsubgroupdescXML(StringBuilder xmlResult, BalancingSubGroup balancingSubGroup) {
			// get descriptions for sub group type		
			Map<String, String> subgrptypeMap = null;				
			try {					 										
				subgrptypeMap = LiquidityUtils.getMapForSubGrouptypes();
			} catch (GTPException e) {
				LOG.error("Error While fetching the frequency ", e);
			}
			
			if(balancingSubGroup.getSubGrpType().getStringValue()!=null){
				xmlResult.append("<subgrp_desc>").append(subgrptypeMap.get(balancingSubGroup.getSubGrpType().getStringValue())).append("</subgrp_desc>");
			}
		}
	 /**
	  * Returns the later of maker and checker times in milliseconds, counting a null date as 0,
	  * e.g. maker 1000 and checker null give 1000.
	  */
	 private long getPorcessDTTM(PoolingStructureTnx pstnx)
 	{
 		Date makerDTTM = pstnx.getMaker_dttm().getValue();
 		Date checkerDTTM = pstnx.getChecker_dttm().getValue();
 		long makerDTTMLong = makerDTTM == null ? 0 : makerDTTM.getTime();
 		long checkerDTTMLong = checkerDTTM == null ? 0 : checkerDTTM.getTime();
 		long processDTTM = makerDTTMLong > checkerDTTMLong ? makerDTTMLong	: checkerDTTMLong;
 		return processDTTM;
 	}
	 
	/**
	 * Returns the feature name, i.e. the structure code.
	 * @param ps Pooling Structure 
	 * @param language of the text 
	 * 
	 * @return the structure code, or an empty string if it is not set.
	 */
	protected String getFeatureName(PoolingStructure ps, String language) {
		StringBuilder feature = new StringBuilder();
		if(!ps.getStructure_code().isNull()) {
			feature.append(ps.getStructure_code().getValue());
		}
		return feature.toString();
	}
	/**
	 * Returns the re-authentication configuration parameters.
	 * @param theFile master file on which the re-authentication applies.
	 * @param tnxTypeCode transaction type code for the re-authentication operation.
	 * @param operation name of the operation for which the re-authentication is performed.
	 * @return a set of re-authentication parameters.
	 */
	protected Map<String, String> getReAuthConfigParams(PoolingStructure theFile, String tnxTypeCode, String operation) {
		// The theFile argument is not read; the map always holds productCode LIQ with the given
		// type code and operation, e.g. ("01", "RETURN_FEATURES") gives {productCode=LIQ,
		// transactionTypeCode=01, operation=RETURN_FEATURES}.
		HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode", "LIQ");
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		reAuthConfigParams.put("operation", operation);
		return reAuthConfigParams;
	}
	/**
	 * Returns the re-authentication configuration parameters.
	 * @param theFile transaction on which the re-authentication applies.
	 * @param tnxTypeCode transaction type code for the re-authentication operation.
	 * @param operation name of the operation for which the re-authentication is performed.
	 * @return a set of re-authentication parameters.
	 */
	protected Map<String, String> getReAuthConfigParams(PoolingStructureTnx theFile, String tnxTypeCode, String operation) {
		// Transaction overload, chosen by the argument's static type at call sites; it returns the
		// same three entries as the master overload.
		HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode", "LIQ");
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		reAuthConfigParams.put("operation", operation);
		return reAuthConfigParams;
	}

	
}
