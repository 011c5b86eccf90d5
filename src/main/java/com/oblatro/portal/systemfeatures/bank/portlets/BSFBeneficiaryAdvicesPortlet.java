/*
 * Maintains beneficiary advice templates for the user's company as a set of portal actions. Add
 * renders an empty form, and modify renders a filled one: both send XML through the same XSLT
 * stylesheet with a security token. Modify builds its XML from the P115 template record, whose
 * data rows are the columns, and from the P116 rows listing authorized customers. Save parses the
 * posted XML with two separate stylesheets into these records, and delete removes both. Save and
 * delete make their writes between PoolBrokerService.beginTransaction and commitTransaction, and
 * they roll back on failure.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterHandler;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class BSFBeneficiaryAdvicesPortlet extends ActionPortlet {

	/**
	 * Orders template columns by their position (DATA_1)
	 */
	public class BeneAdvColumnComparable implements Comparator<HashMap<String,String>> {
		/**
		 * Compares the DATA_1 values as integers, so "2" sorts before "10", unlike string order. A
		 * missing or non-numeric DATA_1 makes Integer.parseInt throw, which aborts the template
		 * retrieval.
		 */
		@Override
		public int compare(HashMap<String, String> o1,
				HashMap<String, String> o2) {
	        int temp1 = Integer.parseInt(o1.get("DATA_1"));
	        int temp2 = Integer.parseInt(o2.get("DATA_1"));
	        if(temp1 < temp2)
	          return -1;
	        else if(temp1 > temp2)
	          return 1;
	        else
	          return 0;
		}
	}
	
    /**
     * Add Beneficiary advice feature
     * 
     * @param data
     *            the rundata
     * @return result page of the new Beneficiary Advice template
     */
    public ElementContainer addBeneficiaryAdvice(RunData data) {
        // The session user supplies the company and language for everything below.
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        // Parameters handed to the stylesheet. Modify passes the same stylesheet "MODIFY_FEATURES"
        // instead of "ADD_FEATURES", so the operation value is what separates the two calls.
        Hashtable dic = new Hashtable();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "BENEFICIARY_ADVICES_MAINTENANCE");
        dic.put("operation", "ADD_FEATURES");
        dic.put("rundata", data);

        StringBuilder result = new StringBuilder();

        // The input document carries only the company id, so the form starts with no template,
        // columns or customers.
        result.append("<beneficiary_advice>").append("<company_id>").append(
                user.getCompanyId()).append("</company_id>")
                .append("</beneficiary_advice>");

        try {

            // The token is derived from the company abbreviation followed by the user id string.
            // String.valueOf turns a null abbreviation into the text "null" instead of failing.
            dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user
                    .getCompany_abbv_name())).append(user.getIdAsString())
                    .toString(), data));

            // XSLTService is looked up by name from Turbine on each call and turns the XML plus
            // dic into the HTML fragment that is returned.
            final String content = ((XSLTService) TurbineServices
                    .getInstance().getService("XSLTService"))
                    .transform(
                            new StreamSource(new StringReader(result.toString())),
                            PortalResources
                                    .getResource(URLAliasesResourceProvider.STYLESHEET_BENEFICIARY_ADVICE_URL),
                            dic);
            return new ElementContainer(new ClearElement(content));
        } catch (final Exception e) {
            // The error context holds the XML built so far, or "??" when it is empty.
            final String context = (result.length() == 0) ? "??" : result
                    .toString();
            final String error = new StringBuilder("Add Beneficiary , ")
                    .append(context).toString();
            return new GTPException(data, error, e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Delete Beneficiary and its details
     * 
     * @param data
     *            the rundata
     * @return result message
     */
    public ElementContainer deleteBeneficiaryAdvice(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // featureid is the template's KEY_1. Without it, only the localized header error is
        // returned and nothing is touched.
        final String templateId = data.getParameters().getString("featureid", null);
        if (templateId == null) {
            return new ElementContainer(new ClearElement(Localization
                    .getGTPString(language, "ERROR_MSG_HEADER")));
        }
        // These args fill the placeholders of the OK and KO messages: the feature name and the
        // action name.
        final Object[] args = new Object[] {
                Localization.getGTPString(language,
                        "XSL_BENEFICIARY_ADVICE"),
                Localization.getGTPString(language,
                        "FEATURES_ACTION_DELETE") };
        try {
            // begin transaction
            PoolBrokerService.beginTransaction();
            // delete template
            final LargeParameterKey pData = new LargeParameterKey();
            // The template record is keyed by parameter id, the fixed branch code "00001", the
            // company and KEY_1. Every key in this class uses the same branch code.
            pData.setParm_id("P115");
            pData.setBrch_code("00001");
            pData.setCompany_id(user.getCompanyId());
            pData.addKey("KEY_1", templateId);
            // The template is removed before its P116 customer rows. Both deletes happen inside
            // one transaction, so a failure in either rolls both back.
            LargeParameterData.delete(pData);
            // delete all the customers or entities for which this template is
            // authorized for their outbound payments.
            final ParameterKey pKey = new ParameterKey();
            pKey.setParm_id("P116");
            pKey.setBrch_code("00001");
            pKey.setCompany_id(user.getCompanyId());
            pKey.addKey("KEY_1", templateId);
            ParameterData.delete(pKey);
            // now commit the transaction
            PoolBrokerService.commitTransaction();

            // The audit runs only after commit and records the deleted template key.
            Audit.updateContext(data, pData);
            return new GTPMessage(language, "FEATURES_ACTION_OK", args);
        } catch (final GTPException gtpException) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception e) {
                GTPException.log("Exception = ", e);
            }
            return gtpException.toECS(language, "FEATURES_ACTION_KO", args);
        } catch (final Exception exception) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception e) {
                GTPException.log("Exception = ", e);
            }
            return new GTPException(data,
                    "BSF, Delete Beneficiary Advice Template",
                    exception).toECS(language, "FEATURES_ACTION_KO", args);
        }

    }

    /**
     * Modify and loads the Beneficiary and its details
     * 
     * @param data
     *            the rundata
     * @return result message
     */
    public ElementContainer modifyBeneficiaryAdvice(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final Object[] args = new Object[] {
                Localization.getGTPString(language,
                        "XSL_BENEFICIARY_ADVICE"),
                Localization.getGTPString(language,
                        "FEATURES_ACTION_UPDATE") };
        final Hashtable dic = new Hashtable();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "BENEFICIARY_ADVICES_MAINTENANCE");
        dic.put("operation", "MODIFY_FEATURES");
        dic.put("rundata", data);
        // featureid selects the P115 template to load. A missing value returns an error before any
        // lookup.
        final String templateId = data.getParameters().getString("featureid", null);
        if (templateId == null) {
            return new GTPException(data,
                    "Modify Beneficiary Advice Template").toECS(language,
                    "ERROR_MSG_HEADER", args);
        }

        String xml = "";
        try {
            // The XML is built before the token. If retrieval throws, xml stays "" and the error
            // context becomes "??".
            xml = retrieveBeneAdviceTemplateAsXMLFrom(data, templateId);
            dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name()))
            .append(user.getIdAsString()).toString(), data));

            final String content = ((XSLTService) TurbineServices.getInstance()
                    .getService("XSLTService"))
                    .transform(new StreamSource(new StringReader(xml.toString())),
                            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_BENEFICIARY_ADVICE_URL),
                            dic);
            return new ElementContainer(new ClearElement(content));
        } catch (final Exception e) {
            final String context = (xml.length() == 0) ? "??" : xml.toString();
            final String error = new StringBuilder("Modify Beneficiary Advice Template, ")
                    .append(context).toString();
            return new GTPException(data, error, e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Save Beneficiary and its details. Update is being managed as delete and
     * insert operation.
     * 
     * @param data
     *            the rundata
     * @return result message
     */
    public ElementContainer saveBeneficiaryAdvice(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final Object[] args = new Object[] {
                Localization.getGTPString(language,
                        "XSL_BENEFICIARY_ADVICE"),
                Localization.getGTPString(language,
                        "FEATURES_ACTION_SAVE") };
        // transactiondata is the posted form XML. It is parsed twice: here into the template
        // record, and later into customer rows.
        String xmlString = 
        	data.getParameters().getString("transactiondata");
        // A null featureid means a new template. Any value means an edit of an existing one.
        String featureId = data.getParameters().getString("featureid", null);
        try {
            LargeParameterHandler largeHandler = new LargeParameterHandler();
            largeHandler.processParameter(xmlString, language, 
            		URLAliasesResourceProvider.STYLESHEET_SAVE_BENEFICIARY_ADVICE_TEMPLATE_URL);
            LargeParameterData largeData = largeHandler.getParmeterData();

            // begin transaction
            PoolBrokerService.beginTransaction();

            // The lookup key takes KEY_1 from the parsed posted data, not from featureid. Renaming
            // a template while editing would therefore delete and check under the new key.
            final LargeParameterKey keys = new LargeParameterKey();
            keys.setParm_id("P115"); // Beneficiary Advice Template
            keys.setBrch_code("00001");
            keys.setCompany_id(user.getCompanyId());
            keys.addKey("KEY_1", largeData.getKeys().getKey("KEY_1"));  
            // Loads any existing template with this key. The result is used only to detect
            // duplicates when creating.
            final LargeParameterDataSet tempLDataSet = new LargeParameterDataSet(
                    keys);
           
            // When creating, an existing record triggers a rollback and FEATURES_EXIST_KO, and
            // nothing is written.
            if(featureId == null) {
                // If the feature is a new one, verification of existence is
                // done.
                if (tempLDataSet.isEmpty() == false) {
                    // A duplicate exist
                    PoolBrokerService.rollbackTransaction();
                    return new GTPException(data,
                            "BSF, Save Beneficiary Advice Template")
                            .toECS(language, "FEATURES_EXIST_KO", args);
                }
           } else {
               // Editing
               final ParameterKey deleteKeys;
               // When editing, the old template and its authorized customers are deleted here and
               // reinserted below. An update is a delete plus an insert within the same
               // transaction.
               LargeParameterData.delete(keys);
               deleteKeys = new ParameterKey();
               deleteKeys.setParm_id("P116"); // Customers authorized for the template
               deleteKeys.setBrch_code("00001");
               deleteKeys.setCompany_id(user.getCompanyId());
               deleteKeys.addKey("KEY_1", largeData.getKeys().getKey("KEY_1")); 
               ParameterData.delete(deleteKeys);
            }
            boolean allCustomers = false;
            // KEY_3 equal to "Y" marks the template as valid for all customers. In that case no
            // P116 rows are written.
            if ("Y".equals(largeData.getKeys().getKey("KEY_3")))
            {
                allCustomers = true;
            }
            
            // The company id always comes from the session user, overriding whatever the posted
            // XML contained.
            largeData.getKeys().setCompany_id(user.getCompanyId());
            Calendar cal = Calendar.getInstance();
            // KEY_4 holds the save time in epoch milliseconds, refreshed on every save including
            // edits.
            largeData.getKeys().addKey("KEY_4",
                    new Long(cal.getTimeInMillis()).toString());
            
            // A missing or empty description is stored as "**".
            // retrieveBeneAdviceTemplateAsXMLFrom maps "**" back to "", so the form shows it blank
            // again.
            final String description = (largeData.getKeys().get("KEY_2") == null) ? 
            		"" : largeData.getKeys().get("KEY_2").toString();
           
            if ("".equals(description))
            {
           	    largeData.getKeys().addKey("KEY_2", "**");
            }
            // Writes the template keys and its column data rows.
            largeData.save();
            
            // Audit ParametersData
            Audit.updateContext(data, largeData);
            
            if(!allCustomers)
            {
            	// The second stylesheet extracts the customer rows from the same posted XML.
            	ParameterHandler parameterHandler = new ParameterHandler();
                parameterHandler.processParameter(xmlString, language, 
                		URLAliasesResourceProvider.STYLESHEET_SAVE_CUSTOMERS_BENEFICIARY_ADVICE_URL);
                ParameterDataSet customers = parameterHandler.getParameterDataSet();
            
            	final Iterator iter = customers.iterator();
                ParameterData parameterData;
                while (iter.hasNext()) {
                	parameterData = (ParameterData) iter.next();
                	// Each customer row is forced to the session user's company, like the
                	// template.
                	parameterData.getKeys().setCompany_id(user.getCompanyId());
                	// A null or empty KEY_3 (entity) is stored as "*". On retrieval, "*" and "**"
                	// are shown as an empty entity.
                	if (parameterData.getKeys().getKey("KEY_3") == null ||
                			parameterData.getKeys().getKey("KEY_3").length() == 0)
                		parameterData.getKeys().addKey("KEY_3", "*");
                    parameterData.save();
                    // Each customer row is audited separately, right after it is saved.
                    Audit.updateContext(data, parameterData, "Y", true);
                }
            }
            // now commit the transaction
            PoolBrokerService.commitTransaction();
            // The success text is the localized FEATURES_ACTION_OK pattern formatted with args,
            // wrapped as a raw element.
            final ElementContainer root = new ElementContainer();
            root.addElement(MessageFormat.format(Localization.getGTPString(
                    language, "FEATURES_ACTION_OK"), args));
            return new ElementContainer(new ClearElement(root.toString()));
        } catch (final Exception e) {
            // A rollback failure is turned into a GTPException but does not replace the KO message
            // returned below.
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
            	new GTPException(data, ee.toString());
            }
            return new GTPException(data,
                    "BSF, Save Beneficiary Advice Template", e)
                    .toECS(language, "FEATURES_ACTION_KO", args);
        }
    }

    /**
     * 
     * retrieves the string that depends on the column type
     * 
     * @param language
     * @param code
     *            column type code
     * @return column type string
     */
    private String getColumnTypes(final String language, final String code) {
        // Maps the column type codes "01" to "05" to localized labels. Any other value, including
        // null, gets the letters label; for example, "03" returns the date label.
        if ("01".equals(code)) {
            return Localization.getGTPString(language,
                    "XSL_BENE_ADVICE_COLUMN_TYPE_AMOUNT_WITH_DECIMAL");
        } else if ("02".equals(code)) {
            return Localization.getGTPString(language,
                    "XSL_BENE_ADVICE_COLUMN_TYPE_AMOUNT_WITHOUT_DECIMAL");
        } else if ("03".equals(code)) {
            return Localization.getGTPString(language,
                    "XSL_BENE_ADVICE_COLUMN_TYPE_DATE");
        } else if ("04".equals(code)) {
            return Localization.getGTPString(language,
                    "XSL_BENE_ADVICE_COLUMN_TYPE_NUMERIC");
        } else if ("05".equals(code)) {
            return Localization.getGTPString(language,
                    "XSL_BENE_ADVICE_COLUMN_TYPE_ALPHANUMERIC");
        } else {
            return Localization.getGTPString(language,
                    "XSL_BENE_ADVICE_COLUMN_TYPE_LETTERS");
        }
    }

    /**
     *  
     * @param data
     *            the runData
     * @param templateId
     * @return The XML string representation of the beneficiary advice template
     * @throws GTPException
     */
    private String retrieveBeneAdviceTemplateAsXMLFrom(final RunData data,
            final String templateId) throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final StringBuilder xmlResult = new StringBuilder();
        //	we retrieve the template info from the given code
        final LargeParameterKey largeKey = new LargeParameterKey();
        largeKey.setParm_id("P115");
        largeKey.setBrch_code("00001");
        largeKey.setCompany_id(user.getCompanyId());
        largeKey.addKey("KEY_1", templateId);
        final LargeParameterData largeData = new LargeParameterData();
        // retrieveFrom fills largeData with the template keys and its column rows.
        largeData.retrieveFrom(largeKey);
        String description = largeData.getKeys().getKey("KEY_2");
        // allCustomers is appended as it stands. A null value becomes the text "null" in the XML
        // and, not being "Y", also triggers the customer listing.
        final String allCustomers = largeData.getKeys().getKey("KEY_3");        
        if ("**".equals(description)) {
        	description="";
        }
        
        // generate xml string
        xmlResult.append("<beneficiary_advice>").append("<company_id>")
        .append(user.getCompanyId())
        .append("</company_id>")
        .append("<templateId>")
        .append(ConvertTools.normalizeExportedXML(templateId))
        .append("</templateId>")
        .append("<description>")
        .append(ConvertTools.normalizeExportedXML(description))
        .append("</description>")
        .append("<all_entities>")
        .append(allCustomers)
        .append("</all_entities>");
        
        // handle the columns
        xmlResult.append("<columns>");
        // The column rows are sorted in place by position (DATA_1) so the columns come out in
        // display order.
        Collections.sort(largeData.getData(), 
                new BeneAdvColumnComparable());
        final Iterator iter = largeData.getData().iterator();
        while (iter.hasNext()) {
            // In each column row, DATA_2 is the label, DATA_3 the type code (emitted both raw and
            // as a localized label), DATA_4 the alignment and DATA_5 the width. A null DATA_3
            // would throw on toString.
            final HashMap dataMap = (HashMap) iter.next();
            xmlResult
                    .append("<column>")
                    .append("<label>")
                    .append(
                            ConvertTools.normalizeExportedXML((String) dataMap
                                    .get("DATA_2"))).append("</label>")
                    .append("<type>").append(dataMap.get("DATA_3").toString())
                    .append("</type>").append("<type_label>")
                    .append(
                            getColumnTypes(language, dataMap.get("DATA_3")
                                    .toString()))
                    .append("</type_label>").append("<alignment>")
                    .append(dataMap.get("DATA_4")).append("</alignment>")
                    .append("<width>")
                    .append((dataMap.get("DATA_5") != null
                            && !dataMap.get("DATA_5").equals("null"))? dataMap.get("DATA_5") : "")
                    .append("</width>").append("</column>");
        }
        xmlResult.append("</columns>");

        // Customers are listed only when the template is not marked "Y" for all customers,
        // matching what save writes.
        if(!"Y".equals(allCustomers))
        {
            xmlResult.append("<customers>");
        	final ParameterKey keys = new ParameterKey();
        	keys.setParm_id("P116");
        	keys.setBrch_code("00001");
        	keys.setCompany_id(user.getCompanyId());
        	keys.addKey("KEY_1", templateId);
        	ParameterData pDataCustomer;
        	String abbvName, name, entity;
        	for (final Iterator ite = ParameterData
        			.retrieveAllParameterSet(keys).iterator(); ite.hasNext();) {
        		pDataCustomer = (ParameterData) ite.next();
        		abbvName = pDataCustomer.getKeys().getKey("KEY_2");
        		// The display name is looked up by abbreviation through GTPSecurity.
        		name = GTPSecurity.getCompany(abbvName).getName();
        		entity = pDataCustomer.getKeys().getKey("KEY_3");
        		// An entity stored as "*" or "**" is shown as empty.
        		if ("*".equals(entity) || "**".equals(entity)) {
                	entity="";
                }
        		xmlResult
        		.append("<customer>")
        		.append("<abbv_name>").append(ConvertTools.normalizeExportedXML(abbvName))
                .append("</abbv_name>")
                .append("<name_>").append(ConvertTools.normalizeExportedXML(name))
                .append("</name_>")
                .append("<entity>").append(ConvertTools.normalizeExportedXML(entity))
                .append("</entity>")
        		.append("</customer>");
        	}
        	xmlResult.append("</customers>");
        }
        xmlResult.append("</beneficiary_advice>");
        // The template read is audited before the XML is returned.
        Audit.updateContext(data, largeData);
        return xmlResult.toString();
    }

}
