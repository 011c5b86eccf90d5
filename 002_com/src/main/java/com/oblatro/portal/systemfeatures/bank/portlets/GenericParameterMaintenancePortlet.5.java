package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.GenericParameterMaintenanceTools;
import com.oblatro.portal.common.tools.LargeParameterDataSetTnx;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.LargeParameterKeyTnx;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterDataSetTnx;
import com.oblatro.portal.common.tools.ParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterKeyTnx;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.handler.Data;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet serving generic parameter maintenance screens, for both the standard and the large
 * parameter tables.
 */
public class GenericParameterMaintenancePortlet extends ActionPortlet
{
	private static final Logger LOG = LoggerFactory.getLogger(GenericParameterMaintenancePortlet.class);

	/**
	 * Read once when the portlet instance is created, so a later change to the maker-checker
	 * setting does not reach an existing instance.
	 */
	protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Renders the edit form for one parameter. MODIFY-type operations load an existing record,
	 * COPY_FEATURES loads one and moves its data onto a fresh default record, and any other
	 * operation starts from defaults.
	 */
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

		codexml = buildCodeXml(maintParm, data);
		
		try
		{
			Boolean bLargeParm = maintParm.isLargeParm();

			String userIdColumn = "";
			String userNameColumn = "";
			GTPUser[] usersOfCurrentCompany = null;

			// Company users are fetched at most once, and only when some column has type USER_ID.
			// If several columns share a type, the last one wins.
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

					// The record comes from the best match for the parameter id and the request's
					// tnxid, not necessarily an exact key match.
					existingdata.retrieveBestMatchFromParamId(selParamid, tnxId);

					tnxTypeCode = existingdata.getKeys().getTnx_type_code().getValue();
					tnxStatCode = existingdata.getKeys().getTnx_stat_code().getValue();

					// A copy keeps only the data values. Its keys come from the defaults, but the
					// type and status codes above still come from the source record and drive the
					// menu items below.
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

				// Fills the USER_NAME column from the company users matched against the USER_ID
				// column.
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

					// The request's tnxid overrides the one parsed from transactiondata before the
					// lookup.
					parmkey.getTnx_id().setValue(tnxId);

					ParameterDataTnx datatoMaintain = new ParameterDataTnx();

					// Only the first record in the result is used; an empty result is reported as
					// an error.
					List datalist = ParameterDataTnx.retrieveAllParameterSet(parmkey);

					if (datalist.isEmpty())
					{
						String error = "parameter maintenance exact match could not be found for keys ";
						
						return new GTPException(data, error).toECS(language, "ERROR_MSG_GLOGAL_FORM");
					}

					// Update
					datatoMaintain = (ParameterDataTnx) datalist.get(0);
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
			dic.put("draftMode", "EXISTING");
			dic.put("baseCurCode", CurrencyData.getPivotCurrency(user.getCompany_abbv_name()).getIso_code()
					.getStringValue());
			dic.put("token", secToken);
			dic.put("isMakerCheckerMode", makerCheckerEnabled);
			dic.put("allowDraftMode", true);
			dic.put("canCheckerReturnComments", true);
			dic.put("checkerReturnCommentsMode", "view");
			dic.put("hideMasterViewLink", "true");
			dic.put("currentmode", "MODIFY");

			// Both codes are set only on the update and copy paths, so a new record gets no
			// maker-checker menu items.
			if (tnxStatCode != null && tnxTypeCode != null)
			{
				// Draft mode is switched off when the transaction type code is "12".
				if("12".equals(tnxTypeCode))
				{
					dic.put("allowDraftMode", false);
				}
				

				MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
			}

			// Source document order is the parameter definition, then the record data, then the
			// code lists, all under one maintainparameters root. Parts that are null are left out.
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

	/**
	 * Applies CANCEL_FEATURES, RETURN_FEATURES or REVERT_FEATURES to every row of one parameter
	 * transaction. For any other operation the message argument stays null.
	 */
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
		// Large and standard parameters follow the same steps against different tables. Only the
		// standard branch also writes checker and maker ids on the row itself and records an audit
		// entry.
		if (bLargeParm)
		{
			try
			{
				parameters.getString("transactiondata", null);

				// All rows are updated in a single transaction, so a failure on any row rolls back
				// the rows already saved.
				PoolBrokerService.beginTransaction();
				

				LargeParameterKeyTnx largeParameterKeyTnx = new LargeParameterKeyTnx();
				largeParameterKeyTnx.setParm_id( selectedparam );
				largeParameterKeyTnx.getTnx_id().setValue(tnxId);
				// Rows are looked up under the fixed branch code "00001".
				largeParameterKeyTnx.setBrch_code("00001");
				
				LargeParameterDataSetTnx largeParameterDataSetTnx  = new LargeParameterDataSetTnx(largeParameterKeyTnx);
				
				Iterator itr = largeParameterDataSetTnx.iterator();
				while(itr.hasNext()){
					LargeParameterDataTnx largeParamTnx = (LargeParameterDataTnx)itr.next();
					// A return sets status "54" and stores the text between <return_comments> and
					// </return_comments> in transactiondata. If transactiondata is null or either
					// tag is missing, substring throws and the whole transaction rolls back. Other
					// operations set status "52".
					if("RETURN_FEATURES".equals(operation))
					{
						largeParamTnx.getKeys().getTnx_stat_code().setValue("54");
						String xmlString = data.getParameters().getString("transactiondata", null);
						returnComment = xmlString.substring((xmlString.indexOf("<return_comments>") + "<return_comments>".length()),xmlString.indexOf("</return_comments>"));
						largeParamTnx.getKeys().getReturn_comments().setValue(returnComment);
					}
					else
					{
						largeParamTnx.getKeys().getTnx_stat_code().setValue("52");
					}
					// The current user is recorded as checker on every affected row.
					largeParamTnx.getKeys().getChecker_id().setValue(user.getId());
					largeParamTnx.setOldKeys( largeParamTnx.getKeys() );
					largeParamTnx.saveUsingParamId();
					
				}
				PoolBrokerService.commitTransaction();
				// The best-match cache is cleared only after a successful commit, so later lookups
				// reload the changed rows. It is left untouched when the transaction fails.
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS","LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
				
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);
				
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
			}
			catch (Exception e)
			{
				LOG.error("Error while reverting transaction", e);
				// A failed rollback is only logged; the user still sees the error from the
				// original failure.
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
						returnComment = xmlString.substring((xmlString.indexOf("<return_comments>") + "<return_comments>".length()),xmlString.indexOf("</return_comments>"));
						paramTnx.getKeys().getReturn_comments().setValue(returnComment);
						paramTnx.setReturn_comments(returnComment);
					}
					else
					{
						paramTnx.getKeys().getTnx_stat_code().setValue("52");
					}
					paramTnx.getKeys().getChecker_id().setValue(user.getId());
					paramTnx.setChecker_id(user.getId());
					// The maker id is copied from the keys onto the row so the save keeps it
					// alongside the new checker id.
					paramTnx.setMaker_id(paramTnx.getKeys().getMaker_id().getValue());
					paramTnx.setOldKeys(paramTnx.getKeys());
					
					paramTnx.save(data);
					// One audit entry is recorded per saved row, inside the same transaction.
					Audit.updateContext(data, 
							getParameterAuditItem(language, 
									user.getCompany_abbv_name(),
									paramTnx,
									maintParm));
				}
				
				PoolBrokerService.commitTransaction();
				
				// As for large parameters, the standard best-match cache is cleared only after the
				// commit succeeds.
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


}
