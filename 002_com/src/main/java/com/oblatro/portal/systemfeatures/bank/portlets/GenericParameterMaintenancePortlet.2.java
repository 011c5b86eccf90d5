package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.GenericParameterMaintenanceTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSetTnx;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.LargeParameterKeyTnx;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSetTnx;
import com.oblatro.portal.common.tools.ParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ParameterKeyTnx;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.handler.Data;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;
import java.io.StringReader;
import java.sql.Timestamp;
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
 * Portlet actions for generic parameter maintenance: showing a parameter transaction form and
 * deleting parameter entries. Both check the parameter's own permission first.
 */
public class GenericParameterMaintenancePortlet extends ActionPortlet
{
	
	private static final Logger LOG = LoggerFactory.getLogger(GenericParameterMaintenancePortlet.class);

	/**
	 * The maker checker flag for checking if maker and checker is enabled or not.
	 * If it is true, it is enabled otherwise, it is not.
	 */
	protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	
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
		String tnxId = parameters.getString("tnxid");
		String operation= parameters.getString("operation");
		Boolean bUpdate = false;
		Boolean bCopy = false;
		// The three modify/check operations edit the existing transaction and COPY_FEATURES clones
		// its data. Any other value, including a missing operation, opens a new record with
		// default values.
		if ("MODIFY_FEATURES".equals(operation)||"MODIFY_AWAITING_FEATURES".equals(operation)||"CHECK_FEATURES".equals(operation))
			bUpdate = true;
		else if ("COPY_FEATURES".equals(operation))
			bCopy = true;
		
		Object[] args = new Object[]{Localization.getGTPString(language, "FEATURES_PARAMETER"),
									 Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
	
		// Without a featureid the parameter definition cannot be found, so the request is rejected
		// before the permission check.
		String selectedparam = parameters.getString("featureid", null);
		if(selectedparam == null)
		{
			return new GTPException(data, "Add Parameter values ").toECS(language,
				"FEATURES_IDENTIFY_KO", args);
		}
		
		MaintainParameter maintParm = null;
		//get the parameter object		
		maintParm = getParamConfig(selectedparam);
	
		boolean userIdExists = false;
		// Access depends on the permission of the selected parameter definition, checked against
		// the user's ACL and entities.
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
		String codexml=buildCodeXml(maintParm, data);
	
		try
		{
			Boolean bLargeParm  = maintParm.isLargeParm();
			// Get USER_NAME column component to search for current User Name
			String userIdColumn = "";
			String userNameColumn = "";
			GTPUser [] usersOfCurrentCompany=null;
			// The user list is fetched at most once even if several USER_ID columns exist; if a
			// type repeats, the last matching column wins.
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
				if (bUpdate | bCopy)
				{
					String selParamid = parameters.getString("transactiondata", null);
					// A null or empty param id is rejected before any lookup.
					if(selParamid == null || "".equals(selParamid))
					{
						return new GTPException(data, "Add Parameter values ").toECS(language,
							"FEATURES_IDENTIFY_KO", args);
					}
	
					LargeParameterDataTnx existingdata = new LargeParameterDataTnx();
					existingdata.retrieveBestMatchFromParamId(selParamid,tnxId);
					// A copy keeps only the data values of the source; the keys, including type
					// and status codes, come from fresh defaults, so saving it does not touch the
					// source record.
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
					// Fills the user-name column from the user id, using only users of the current
					// user's company.
					datatoMaintain = GenericParameterMaintenanceTools.updateDataTnxWithUserName(usersOfCurrentCompany, datatoMaintain, userIdColumn, userNameColumn);						
				}
				// Type and status codes are read from the record actually shown and drive the
				// maker-checker menu items set below.
				tnxTypeCode=datatoMaintain.getKeys().getTnx_type_code().getValue();
				tnxStatCode =datatoMaintain.getKeys().getTnx_stat_code().getValue();
				paramdataXml = datatoMaintain.toXML(language, null,true);  
			}
			else
			{
				ParameterDataTnx thedatatoMaintain = null;
				if (bUpdate | bCopy)
				{
					String xmlString = data.getParameters().getString("transactiondata", null); // db tag
					ParameterKeyTnx parmkey = getParameterKeyTnxFromTransactionData(xmlString,maintParm.getParmid(),data);		
					if (parmkey == null)
					{
						return new GTPException(data, "parameter maintenance exact match could not be found for keys  ").toECS(language,
							"FEATURES_IDENTIFY_KO", args);
					}
					// The tnxid from the request overrides any transaction id parsed from
					// transactiondata, so the lookup is limited to this transaction.
					parmkey.getTnx_id().setValue(tnxId);
					ParameterDataTnx  datatoMaintain = new ParameterDataTnx();
					// Only the first returned set is shown; an empty result is reported as an
					// error and no defaults are substituted.
					List datalist = ParameterDataTnx.retrieveAllParameterSet(parmkey);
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
			// The token goes into the form so the later submission can be checked against it.
			String secToken = SecurityUtils.generateSecurityToken(data);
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
			MakerCheckerTools.setMCMenuItems("CHECK",makerCheckerEnabled, tnxTypeCode, tnxStatCode , dic);	
			// The stylesheet gets one root holding the parameter definition, then the data, then
			// the code lists; null data or code XML is left out.
			StringBuilder sourcexml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>");
			sourcexml.append("<maintainparameters>");
			sourcexml.append(maintParmasXml);
			if (paramdataXml !=null)
				sourcexml.append(paramdataXml);			
			if (codexml != null)
				sourcexml.append(codexml);
			sourcexml.append("</maintainparameters>");	
			
			String content =
				((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(sourcexml.toString())),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_GENERIC_PARAMETER_URL),dic);	
			
			//clear cache
			ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS", "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
			// Both best-match caches are cleared whichever kind of parameter was shown, so later
			// lookups read from the database again.
			ApplicationCache.getInstance().removeFromCache("PARAM_DATA_BEST_MATCH_PARAMETERS", "PARAM_DATA_BEST_MATCH_PARAMETERS");		
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e)
		{
			// Any failure while loading or rendering is logged with the parameter id and shown as
			// the generic form error; nothing is written here, so there is nothing to roll back.
			String error = new StringBuilder("maintain Parameter key for parameter, ").append(selectedparam).toString();
			LOG.error(error, e);
			return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
	
	/**
	 * Deletes a parameter entry through one of four paths: maker-checker or direct, each for large
	 * or ordinary parameters. Each path returns a success message or a localized error page.
	 */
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
		
		// With maker-checker on, a large parameter is not removed here: every row of its set is
		// saved as a transaction carrying status code 02 and type code 12, and the stored data
		// stays until that transaction is processed.
		if (makerCheckerEnabled && maintParm.isLargeParm())
		{
			try
			{
				String paramId = null;
				// In update mode, transactiondata holds XML and the id is read from its param_id
				// tag; otherwise transactiondata is taken as the param id itself.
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
				
				// The transaction is opened before the set is built, so all row saves commit
				// together or roll back together.
				PoolBrokerService.beginTransaction();
				
				LargeParameterDataSetTnx largeParameterDataSetTnx = null;
				String tnxId = null;
				// Update mode reuses the transaction id sent in tnxid, so the rows join an
				// existing transaction. Otherwise one id is generated here and written to every
				// row, so all rows of the set share it.
				if("true".equalsIgnoreCase(parameters.getString("updatemode")))
				{
					LargeParameterKeyTnx largeParameterKeyTnx = new LargeParameterKeyTnx();
					largeParameterKeyTnx.setParm_id(selectedparam);
					largeParameterKeyTnx.setParam_id(paramId);
					// The branch code is always 00001 in this path.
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
				
				// One timestamp is taken for the whole set, so every row of a deletion carries the
				// same maker time.
				Timestamp time = new Timestamp(System.currentTimeMillis());
				Iterator itr = largeParameterDataSetTnx.iterator();
				while (itr.hasNext())
				{
					LargeParameterDataTnx largeParamTnx = (LargeParameterDataTnx)itr.next();
					largeParamTnx.getKeys().getTnx_stat_code().setValue(
							"02");
					if (!"true".equalsIgnoreCase(parameters.getString("updatemode")))
					{
						largeParamTnx.getKeys().getTnx_id().setValue(tnxId);
					}
					largeParamTnx.getKeys().getTnx_type_code().setValue(
							"12");
					// The current user's id is written as both checker and maker.
					largeParamTnx.getKeys().getChecker_id().setValue(
							Integer.valueOf(user.getId()));
					largeParamTnx.getKeys().getMaker_dttm().setValue(time);
					largeParamTnx.getKeys().setMaker_user(user.getName());
					largeParamTnx.getKeys().getMaker_id().setValue(
							Integer.valueOf(user.getId()));
					largeParamTnx.setOldKeys(largeParamTnx.getKeys());
					largeParamTnx.saveUsingParamId();
				}	
				// The cache is cleared only after the commit, so the next best-match lookup reads
				// the committed state.
				PoolBrokerService.commitTransaction();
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
				// A failed rollback is only logged, so the page reports the original error and not
				// the rollback error.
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
				String selParamid = parameters.getString("transactiondata", null);
				// The row is read before it is deleted so the audit entry can still describe the
				// deleted values.
				LargeParameterData existingdata = new LargeParameterData();
				existingdata.retrieveBestMatchFromParamId(selParamid);
				PoolBrokerService.beginTransaction();
				LargeParameterData.delete(selParamid);
				PoolBrokerService.commitTransaction();
				
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS", "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);
				// The audit context is updated only after the commit, so a failed delete leaves no
				// audit entry.
				Audit.updateContext(data, getParameterAuditItem(
					language, user.getCompany_abbv_name(), existingdata,
					maintParm));
				
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
			} 
			catch (Exception e)
			{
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
			if (makerCheckerEnabled && maintParm.isParm())
			{
				try
				{
					
					data.getParameters().getString(
							"updatemode", "false");
					String xmlString = data.getParameters().getString(
							"transactiondata", null);
					// Null or empty transactiondata is rejected before any transaction is opened.
					if (xmlString != null && !("").equals(xmlString))
					{
						PoolBrokerService.beginTransaction();
						
						ParameterDataSetTnx parameterDataSetTnx = null;
						String tnxId = null;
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
							// Only KEY_1, KEY_2, KEY_3, KEY_5 and KEY_8 are read from
							// transactiondata, each from its lower-case tag; no other key columns
							// are set.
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
							tnxId = TransactionIdGenerator.generate();
							parameterDataSetTnx = new ParameterDataSetTnx(parameterKey);
						}
											
						Timestamp time = new Timestamp(System.currentTimeMillis());
						Iterator itr = parameterDataSetTnx.iterator();
						while (itr.hasNext())
						{
							ParameterDataTnx paramTnx = (ParameterDataTnx)itr.next();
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
							// The maker id is also set on the record itself, besides its keys.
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
				data.getParameters().getString(
						"updatemode", "false");
				String xmlString = data.getParameters().getString(
						"transactiondata", null);
				if (xmlString != null && !("").equals(xmlString))
				{
					// A transactiondata that yields no key is reported as unidentified, before any
					// transaction is opened.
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
						// An empty best-match list is reported as an error and nothing is deleted.
						// Otherwise the first match is kept only for the audit, and the delete
						// runs on the parsed key.
						if (datalist.size() > 0)
						{
							element = (ParameterData) datalist.get(0);
							PoolBrokerService.beginTransaction();
							ParameterData.delete(parmkey);
							PoolBrokerService.commitTransaction();
							ElementContainer root = getSuccessMessageContent(data,
									args, selectedparam, language);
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
		
}
