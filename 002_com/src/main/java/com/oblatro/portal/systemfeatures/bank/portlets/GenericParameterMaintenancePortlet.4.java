package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.GenericParameterMaintenanceTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ParameterKeyTnx;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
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

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericParameterMaintenancePortlet extends ActionPortlet {
    private static final Logger LOG = LoggerFactory
    .getLogger(GenericParameterMaintenancePortlet.class);
    /**
     * Static, so the screen stored by maintainParameters is shared by every instance and every
     * request.
     */
    private static String SCREEN_NAME = "";

    /**
     * Evaluated once per portlet instance, so a later change to the maker-checker setting is not
     * seen by this instance.
     */
    protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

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
    	// CODE columns are decoded through the N082 code table unless the stored value holds an
    	// asterisk, in which case the column is shown blank.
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
        	String hour = element.getData("DATA_1");
        	String minute = element.getData("DATA_5");
        	jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(getFormattedTime(hour, minute)));
        }
        else if ("DATA_2".equals(parmdata.getColumn().toUpperCase()) && StringUtils.isNumeric(element.getData(parmdata.getColumn().toUpperCase()))){
        	String hour = element.getData("DATA_2");
        	String minute = element.getData("DATA_6");
        	jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(getFormattedTime(hour, minute)));
        }
        else {
        	// Every other column is passed through filterString before it goes into the JSON.
        	jsonObj.put(parmdata.getColumn(), ConvertTools.filterString(element.getData(parmdata.getColumn().toUpperCase())));
        }
    }
    
    /**
     * Pads hour and minute to two digits and joins them with a colon, e.g. "7" and "30" give
     * "07:30". A minute that is not numeric makes parseInt throw NumberFormatException to the
     * caller.
     */
    private String getFormattedTime(String hour, String minute)
    {
    	String formattedHour = String.format("%02d", Integer.parseInt(hour));
    	String formattedMinute =String.format("%02d", Integer.parseInt(minute));
    	String formattedTime = formattedHour.concat(":").concat(formattedMinute);
    	return formattedTime;
    }
    
    public ElementContainer maintainParameterKey(RunData data){
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        ParameterParser parameters = data.getParameters();
        parameters.getString("option");
        String operation = parameters.getString("operation");
        // Any operation other than MODIFY_FEATURES or COPY_FEATURES leaves both flags false, and a
        // new record is built from default values.
        Boolean bUpdate = false;
        Boolean bCopy = false;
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
        // Without featureid there is no parameter definition to load, so the request ends with an
        // error message.
        String selectedparam = parameters.getString("featureid", null);
        if (null == selectedparam){
            return new GTPException(data, "Add Parameter values ").toECS(
                    language, "FEATURES_IDENTIFY_KO", args);
        }
        maintParm = getParamConfig(selectedparam);
        boolean userIdExists = false;

        // The permission check runs before any data is read, so a user without the definition's
        // permission sees only the localized refusal text.
        final boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), maintParm.getPermission(), ((GTPUser)data.getUser()).getEntities());

        if (!bAccess){
            final ElementContainer root = new ElementContainer();
            root.addElement(MessageFormat.format(Localization.getGTPString(language, "GENPARMAINPERM"), args));
            return new ElementContainer(new ClearElement( root.toString() ).addElement(new BR()));
        }
        
        String paramdataXml = null;
        // Built outside the try block, so an exception here is not turned into the generic error
        // page by the catch below.
        String codexml = buildCodeXml(maintParm,data);
        try{
            Boolean bLargeParm = maintParm.isLargeParm();
            Boolean bParm = maintParm.isParm();
            final ParameterData thedatatoMaintain;
            String userIdColumn = "";
            String userNameColumn = "";
            GTPUser[] usersOfCurrentCompany = null;
            
            // Single pass over the column definitions: the company's user list is fetched at most
            // once, and only when a USER_ID column exists; with several USER_ID or USER_NAME
            // columns the last one wins.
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
                    // In copy mode the record found here is only a source of values; the saved
                    // result is a new record.
                    existingdata.retrieveBestMatchFromParamId(selParamid);
                    if (bCopy){
                        // Defaults are applied first and then the data rows are replaced by the
                        // existing ones, so the copy carries the existing values on a freshly
                        // defaulted record.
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
                // Fills the user name column from the user id column using the company's user list
                // fetched above.
                if(userIdExists){
                	datatoMaintain = GenericParameterMaintenanceTools.updateDataWithUserName(usersOfCurrentCompany, datatoMaintain, userIdColumn,
							userNameColumn);
				}
                // Only P109 whose first column is of type DATE gets its dates converted; get(0)
                // needs at least one column definition, otherwise the exception is caught below.
                if(((Data)(maintParm.getDatas()).get(0)).getType().equalsIgnoreCase("DATE") 
                		&& (maintParm.getParmid()).equalsIgnoreCase("P109")){
                	Utils.convertLargeParamDateToMilliseconds(user,datatoMaintain );
                }
                    
                paramdataXml =  datatoMaintain.toXML(language, null, true);
            }else{
                if (bUpdate|bCopy){
                    final String xmlString = data.getParameters().getString("transactiondata", null);
                    final ParameterKey parmkey = getParameterKeyFromTransactionData(xmlString,
                            maintParm.getParmid(), data);
                    if (null == parmkey){
                    	return new GTPException(data,"parameter maintenance exact match could not be found for keys  ")
                    			.toECS(language, "FEATURES_IDENTIFY_KO", args);
                    }
                    ParameterData datatoMaintain = new ParameterData();
                    // In copy mode the old key, when one is found, is used for the lookup instead
                    // of the key built from the request.
                    final ParameterKey oldparmkey = getOldkeyInfo(parmkey);
                    final List datalist;
                    if (bCopy && null != oldparmkey)
                    	datalist = ParameterData.retrieveAllParameterSet(oldparmkey);
                    else
                    	datalist = ParameterData.retrieveAllParameterSet(parmkey);
                    // An empty result is not an error here: update and copy then continue with an
                    // empty ParameterData.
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
            // Maker-checker mode is offered only for large parameters or parameters flagged by
            // isParm; all other kinds are saved directly.
            if (!bLargeParm && !bParm){
                dic.put("isMakerCheckerMode", false);
            }else{
                dic.put("isMakerCheckerMode", this.makerCheckerEnabled);
            }
            dic.put("allowDraftMode", true);
            dic.put("hideMasterViewLink", "true");

            // The stylesheet input is the definition XML, then the data XML, then the code XML,
            // all inside one maintainparameters root; either of the last two is left out when
            // null.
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
            
            // Crypto parameters are added to the same map that is handed to the stylesheet, so
            // this must run before the transform.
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

	/**
	 * Transaction variant of maintainParameterKey: records are read through their transaction
	 * tables and tied to the tnxid request value, and saving goes through the maker step.
	 */
	public ElementContainer maintainParameterKeyTnx(RunData data){
        GTPUser user = (GTPUser)data.getUser();
        final String language = user.getLanguage();
        ParameterParser parameters = data.getParameters();
        parameters.getString("option");
        String tnxId = parameters.getString("tnxid");
        String operation = parameters.getString("operation");
        Boolean bUpdate = false;
        Boolean bCopy = false;
        // Awaiting, maker and draft edits all open the existing transaction record in update mode.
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
                    // The lookup is narrowed to the transaction given by tnxid as well as the
                    // parameter id.
                    existingdata.retrieveBestMatchFromParamId(selParamid,tnxId);
                    if (bCopy){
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
                    // The transaction id from the request is set on the key before the lookup, so
                    // only rows of that transaction are found.
                    parmkey.getTnx_id().setValue(tnxId);
                    ParameterDataTnx datatoMaintain = new ParameterDataTnx();
	                datalist = ParameterDataTnx.retrieveAllParameterSet(parmkey);
	                // Unlike the non-transaction path, an empty result ends the request with an
	                // error instead of showing an empty record.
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
            // Saving from this screen always goes through the maker save operation.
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
            // Maker-checker mode follows the global setting for every parameter kind here, unlike
            // the non-transaction screen.
            dic.put("isMakerCheckerMode", this.makerCheckerEnabled);
            dic.put("allowDraftMode", true);
            // The checker's return comments are shown read-only to the maker.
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

    public ElementContainer maintainParameters(RunData data){
        // Stored in the static field, so concurrent requests overwrite each other's value.
        SCREEN_NAME = data.getScreen();
        // featureid is passed on unchecked; a missing value reaches maintainParams as null.
        final String selParmid = data.getParameters().getString("featureid");
        return maintainParams(data,selParmid,null);
    }

}
