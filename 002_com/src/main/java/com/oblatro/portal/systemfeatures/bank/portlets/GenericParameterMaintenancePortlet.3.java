package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.GenericParameterMaintenanceTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterDataSetTnx;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.LargeParameterKeyTnx;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterDataSetTnx;
import com.oblatro.portal.common.tools.ParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ParameterKeyTnx;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.handler.Data;
import com.oblatro.portal.systemfeatures.common.handler.Key;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic Parameter Maintenance Portlet.
 */
public class GenericParameterMaintenancePortlet extends ActionPortlet{
	
	private static final Logger LOG = LoggerFactory.getLogger(GenericParameterMaintenancePortlet.class);
	
	/** The screen name. */
	private static String SCREEN_NAME = ""; 
	
	/** The Maker/checker enabled flag. */
	protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	
	/**
	 * Builds the grid data for the selected parameter as an object whose "items" array holds one
	 * entry per stored record. With maker/checker on, live records come first and pending
	 * transaction rows are appended to the same array. With it off, only live records are read.
	 * Large parameters carry many data rows per record, normal ones exactly one. Any exception is
	 * logged and ends the loop it happens in, so the result can hold only some rows, or no "items"
	 * key at all.
	 */
	public  JSONObject getKeysJSON(RunData data) 
	{
		// With maker/checker on, pending transactions are listed and their status columns filled.
		// With it off, only live records are listed, and the large-parameter modify link is built
		// locally.
		if(makerCheckerEnabled){
		GTPUser user = (GTPUser)data.getUser();
		
		String selParm = data.getParameters().getString("selparm");
		
		MaintainParameter maintParm = getParamConfig(selParm);
		boolean largeParm = maintParm.isLargeParm();
		maintParm.isParm();
		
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

		// Permissions are resolved once per request and applied to every row.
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
				LargeParameterKey parmkeyFilter = new LargeParameterKey();
				parmkeyFilter.setParm_id(maintParm.getParmid());
				// Every query in this method is limited to branch code "00001".
				parmkeyFilter.setBrch_code("00001");
				
				// for these parameters the key is the company abbreviated name
				if ("P109".equalsIgnoreCase(selParm) || "P110".equalsIgnoreCase(selParm)) {
					parmkeyFilter.addKey("KEY_1", user.getCompany_abbv_name());
				}
				
				// Company scope: USER limits the query to the user's own company, and KEY_WILDCARD
				// to records stored with "*". The other codes leave the company unset on the
				// filter.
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
				
				// Each element is one stored record with its keys and a list of data-row maps.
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
					// The company column is written first, so a key column with the same name
					// would replace it.
					extraJSONProperties.put(companykey.getColumn(), keyvalue);
		
					for(final Key key : maintParm.getKeys())
					{
						keyvalue = parmkeys.getKey(key.getColumn());
						String displayValue = keyvalue;
						// "**" marks an empty key value and is shown blank rather than decoded.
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

					// keyvalue is reassigned to the parameter id here, so the modify anchor below
					// receives that id rather than the last key column value.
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
		   		// The modify link appears only when buildAnchor returns one. The delete link
		   		// depends on canDelete.
		   		if(anchorModify != null)
		   			actions.append(anchorModify);
		   			
						
		   		if(canDelete)
					actions.append(anchorDelete);
			


				// Grid store layout: rows are identified by their "ID" field and labelled by the
				// DATA_1 column.
				JSONObject jsongridData = new JSONObject();
				JSONArray arrgridData = new JSONArray();
				jsongridData.put("identifier", "ID");
				jsongridData.put("label",  "DATA_1");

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
							// The company's user list is fetched at most once per record, on the
							// first USER_ID column whose value is not "**".
							if(usersOfCurrentCompany == null)
							{
								usersOfCurrentCompany = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(), user.getCompanyType()));	
							}
							// A missing user id is shown as "Interface". A non-numeric id makes
							// parseInt throw, which ends the loop.
							if (dataum == null)
							{
								tempName = "Interface";
							}
							else
							{
								tempName = GenericParameterMaintenanceTools.getUserName(usersOfCurrentCompany, Integer.parseInt(dataum));
							}
							// When no user name is found, the raw id is kept.
							if(StringUtils.isNotEmpty(tempName))
							{
								dataum = tempName;
							}
						}
						else if (parmdata.getType().equalsIgnoreCase("DATE"))
						{
							// A new formatter is made per value because SimpleDateFormat is not
							// thread-safe. A "dd/MM/yyyy" string becomes its epoch milliseconds at
							// midnight in the server's default time zone. A null or unparseable
							// value throws and ends the whole record loop.
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
							Date startDate = sdf.parse(dataum);
							long timeinmillis = startDate.getTime();
							dataum = Long.toString(timeinmillis);
						}
						jsonObj.put(parmdata.getColumn(), dataum); 
					}
					// Rows are numbered DATA_1, DATA_2, DATA_3 in iteration order, and the counter
					// restarts for each record.
					jsonObj.put("ID", "DATA_"+(count++)); 
					arrgridData.put(jsonObj);
				}
				jsongridData.put("items" ,arrgridData);

				// DATA is the whole grid store serialised as a string, not a nested object, so the
				// client must parse it a second time.
				extraJSONProperties.put("DATA", jsongridData.toString());
				
				// Live rows get empty STATUS and MAKER_USER so they carry the same columns as
				// pending rows.
				if(makerCheckerEnabled){
					extraJSONProperties.put("STATUS",  "");
					extraJSONProperties.put("MAKER_USER",  "");
				}
				
				extraJSONProperties.put("ACTION", actions.toString());
		
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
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
			
			// pending transactions awaiting maker/checker processing
			try
			{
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
				
				// Pending transactions are read with the same filter rules as the live records
				// above.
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

					keyvalue = parmkeys.getParam_id();
					extraJSONProperties.put("MANKEYS",  keyvalue);

		   		    StringBuilder actions = new StringBuilder();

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
		   		// Read once and shared by all action checks and by the status columns below.
		   		String tnxStatCode = parmkeys.getTnx_stat_code().getValue();
		   		String tnxTypeCode = parmkeys.getTnx_type_code().getValue();
		   		Integer makerId = parmkeys.getMaker_id().getValue();
		   		Integer checkerId = parmkeys.getChecker_id().getValue();
		   		// Each pending-row action needs an anchor, a transaction state that allows the
		   		// operation, and a maker/checker company match.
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
		   		// Returned-edit, cancel and check additionally require isMakerCheckerSame to be
		   		// false. Draft and awaiting edits do not have this condition.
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
						// Pending large rows skip the DATE conversion done for live rows, so their
						// dates stay in stored text form.
						jsonObj.put(parmdata.getColumn(), dataum); 
					}
					jsonObj.put("ID", "DATA_"+(count++)); 
					arrgridData.put(jsonObj);
				}
				jsongridData.put("items" ,arrgridData);

				extraJSONProperties.put("DATA", jsongridData.toString());
				
				if(makerCheckerEnabled){
					extraJSONProperties.put("STATUS", MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode, language));
					// HIDDEN_STATUS is set only for transaction type "01" with status "01", "02"
					// or "54" (DN, AN, RN). Every other combination gets an empty value.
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
					// A null maker user is sent as an empty string.
					extraJSONProperties.put("MAKER_USER", parmkeys.getMaker_user() != null ? parmkeys.getMaker_user() : "");
				}
				
				extraJSONProperties.put("ACTION", actions.toString());
		
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			// In the large maker/checker path this is the only place "items" is set. If the
			// pending query throws, the returned object has no "items" even when live rows were
			// already built.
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
						if(key.getType().equalsIgnoreCase("CODE"))
						{
							displayValue = Localization.getDecode(language, key.getCode(), keyvalue);
						}
						else if("AMOUNT".equalsIgnoreCase(key.getType()))
						{
							// A null or non-numeric AMOUNT key makes the BigDecimal constructor
							// throw, which ends the loop. The amount is formatted using the pivot
							// currency's ISO code.
							displayValue = ConvertTools.bigDecimalToAmountString(
									new BigDecimal(displayValue),
									CurrencyData.getPivotCurrency().getIso_code().getStringValue());
						}
						extraJSONProperties.put(key.getColumn(), displayValue);
					}

					// Normal parameters identify the record by its key XML, whereas large ones use
					// the parameter id.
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
		   		    
		   		    if(canModify)
					actions.append(anchorModify);
		   		    
					if(canDelete)
						actions.append(anchorDelete);
					
		   		extraJSONProperties.put("ACTION", actions.toString());
		 
		   	
					// For P261, the DATA_2 value is also exposed at top level as RM_GROUP_NAME.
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
				// P108 and P110 are matched case-sensitively here, while the other blocks use
				// equalsIgnoreCase.
				if ("P108".equals(selParm))
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						// Each configured data column is written into jsonObj by
						// getJSONForAccessibilityHours.
						getJSONForAccessibilityHours(language, element, jsonObj, parmdata);
					}
				}
				else if ("P110".equals(selParm))
				{
					for(final Data parmdata : maintParm.getDatas())
					{
						if ("DATA_1".equals(parmdata.getColumn().toUpperCase()) && StringUtils.isNumeric(element.getData(parmdata.getColumn().toUpperCase())))
						{
							
							// Numeric DATA_1 values get ":00" appended, so "14" becomes "14:00".
							// In commons-lang 2, StringUtils.isNumeric is also true for an empty
							// string, which therefore becomes ":00". Null is not numeric and goes
							// to filterString unchanged.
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
				// A normal parameter record holds a single data row, so its ID is always DATA_1.
				jsonObj.put("ID", "DATA_1"); 
				arrgridData.put(jsonObj);
		
				if(makerCheckerEnabled){
					extraJSONProperties.put("STATUS",  "");
					extraJSONProperties.put("MAKER_USER",  "");
				}
				
				jsongridData.put("items" ,arrgridData);

				extraJSONProperties.put("DATA", jsongridData.toString());
		
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			// The array is attached before the pending query runs. The pending block appends to
			// this same array, so pending rows built before a failure still appear in the result.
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

				ParameterKeyTnx parmkeyFilter = new ParameterKeyTnx();
				parmkeyFilter.setParm_id(maintParm.getParmid());
				parmkeyFilter.setBrch_code("00001");
				
				// The pending query also restricts P261 and P108 by KEY_1, which the live query
				// above does not.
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
		// Reached only when the pending block throws. The object may then lack "items" or carry a
		// partly filled array.
		return jsonData;
		}
		else
		{	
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
						// Unlike the maker/checker path, a "**" key value is not blanked here. It
						// goes through the CODE decode like any other value.
						if(key.getType().equalsIgnoreCase("CODE"))
						{
							displayValue = Localization.getDecode(language, key.getCode(), keyvalue);
						}
						extraJSONProperties.put(key.getColumn(),  displayValue);
					}

					keyvalue = parmkeys.getParam_id();
					extraJSONProperties.put("MANKEYS",  keyvalue);

					
					IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"));
		            aModify.setBorder(0);
		            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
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
			// Set only when every record was processed. After an exception the method falls
			// through to the final return without "items".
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

				ParameterKey parmkeyFilter = new ParameterKey();
				parmkeyFilter.setParm_id(maintParm.getParmid());
				parmkeyFilter.setBrch_code("00001");
				
				// for these parameters the key is the company abbreviated name
				if ("P109".equalsIgnoreCase(selParm) || "P110".equalsIgnoreCase(selParm) || "P108".equalsIgnoreCase(selParm) || "P261".equalsIgnoreCase(selParm)) {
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
		            // Only this path gives the edit image the gridItemEdit class.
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
		// Reached only after a logged exception. "items" is absent here because it is set just
		// before each successful return.
		return jsonData;
		}
	}

}
