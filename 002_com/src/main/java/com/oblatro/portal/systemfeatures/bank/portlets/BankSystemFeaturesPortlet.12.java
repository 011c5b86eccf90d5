package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.submission.common.SubmissionAlertsUtil;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Each public method builds an XML document from security and parameter data, renders it through
 * the XSLTService with a fixed stylesheet, and returns the HTML as an ElementContainer. Failures
 * are never thrown to the caller; they come back as a rendered GTPException message.
 */
public class BankSystemFeaturesPortlet extends ActionPortlet {

	/**
	 * Builds the role edit screen: the role itself plus the company's permissions split into those
	 * the role holds and those it could be given. The three default admin roles are refused before
	 * any lookup is made.
	 */
	@Deprecated
	public ElementContainer modifyRole(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		Object[] args = {Localization.getGTPString(language, "FEATURES_ROLE"),
						 Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};


	    String roleName = data.getParameters().getString("featureid", null);
	    if (roleName == null)
	    {
	        return new GTPException(data, "Modify Role")
	            .toECS(language, "FEATURES_KO");
	    }

	    // Cannot modify a default role.
	    if (!"sy_bank_admin_user".equals(roleName)
	        && !"sy_bank_group_admin_user".equals(roleName)
	        && !"sy_admin_user".equals(roleName))
	    {
	        // This role may not be a default role, but may belong to another
	        // company.  So check the role is associated to the right company
	        // first.
	        GTPCompany updatedCompany;
	        GTPAccessControlList companyACL;

	        try
	        {
	            // The company comes from the user's own name and type, never from the request, so
	            // a featureid can only resolve against the user's own company.
	            updatedCompany = GTPSecurity.getCompany(user
	                .getCompany(), user.getCompanyType());
	            companyACL = GTPSecurity.getACL(updatedCompany);
	        }
	        catch (GTPException gtpException)
	        {
	            return new GTPException(data,
	                "Error getting company ACL ", gtpException).toECS(language,
	                    "FEATURES_ACTION_KO", args);
	        }

	        // A role is editable only if it is in the logged-in user's company ACL and its owner
	        // ID equals the user's company ID. Each failed check returns the same
	        // FEATURES_BELONG_KO message.
	        if (companyACL.getRoles() == null)
	        {
	            return new GTPException(data,
	                "Modify role: The role isn't belonging to the company")
	                .toECS(language, "FEATURES_BELONG_KO", args);
	        }
	        GTPRole currentRole = companyACL.getRoles().getRole(roleName);
	        // If currentRole is null, it means the role does not belong to the
	        // company.
	        if (currentRole == null)
	        {
	            return new GTPException(data,
	                "Modify role: The role isn't belonging to the company")
	                .toECS(language, "FEATURES_BELONG_KO", args);
	        }
	        int ownerId = currentRole.getOwnerId();
	        // If the owner ID of the role does not match the id() of the
	        // company,
	        // it means the role does not belong to the company.
	        if (ownerId != user.getCompanyId())
	        {
	            return new GTPException(data,
	                "Modify Role: The role isn't belonging to the company")
	                .toECS(language, "FEATURES_BELONG_KO", args);
	        }

	        // This call has two objectives:
	        // 1. Return the permissions associated with the role.
	        // 2. Return the permissions (from the ACL) NOT associated with the
	        // role.
	        GTPPermissionSet potentialPermissionSet = companyACL.getPermissions();
	        GTPPermissionSet existingPermissionSet;
	        try
	        {
	            existingPermissionSet = GTPSecurity.loadPermissions(currentRole);
	        }
	        catch (Exception e)
	        {
	            return new GTPException(data, "Modify Role", e).toECS(language,
	                "FEATURES_KO");
	        }

	        // Create this document...
	        //
	        //   <role_record>
	        //      <company_type></company_type>
	        //      <role>...</role>
	        //      <existing_permissions>
	        //        <permission><name></name></permission>
	        //      </existing_permissions>
	        //      <avail_permissions>
	        //        <permission><name></name></permission>
	        //      </avail_permissions>
	        //   </role_record>
	        //
	        StringBuilder xmlResult = new StringBuilder();
	        xmlResult.append("<role_record>");
	        xmlResult.append("<company_type>").append(
	            updatedCompany.getType()).append("</company_type>");
	        xmlResult.append(currentRole.toXML());

	        StringBuilder attachedPermissions = new StringBuilder(
	            "<existing_permissions>");
	        StringBuilder availablePermissions = new StringBuilder(
	            "<avail_permissions>");
	        // Every permission in the company ACL lands in exactly one of the two lists. If the
	        // role's set is null, all of them are listed as available. A permission the role holds
	        // that is not in the company ACL appears in neither list.
	        for (Iterator<?> permissionItr = potentialPermissionSet
	            .elements(); permissionItr.hasNext();)
	        {
	            GTPPermission tmpPermission = (GTPPermission) permissionItr
	                .next();
	            String permissionName = tmpPermission.getName();
	            // Create the permission list.
	            // If the permission is already associated with the
	            // existingPermissionSet,
	            // then put it in the list of existing permissions, otherwise put
	            // it
	            // in the list of available permissions.
	            if (existingPermissionSet != null
	                && existingPermissionSet.contains(permissionName))
	            {
	                attachedPermissions.append("<permission>");
	                // Permission names are HTML-encoded before going into the XML.
	                attachedPermissions.append("<name>").append(
	                    SecurityUtils.encodeHTML(permissionName)).append("</name>");
	                attachedPermissions.append("</permission>");
	            }
	            else
	            {
	                availablePermissions.append("<permission>");
	                availablePermissions.append("<name>").append(
	                    SecurityUtils.encodeHTML(permissionName)).append("</name>");
	                availablePermissions.append("</permission>");
	            }
	        }
	        attachedPermissions.append("</existing_permissions>");
	        availablePermissions.append("</avail_permissions>");

	        xmlResult.append(attachedPermissions.toString());
	        xmlResult.append(availablePermissions.toString());
	        xmlResult.append("</role_record>");

	        // The audit context is set before rendering, so it is recorded even if the transform
	        // fails.
	        Audit.updateContext(data, currentRole);
	        try
	        {
	            Map dic = new HashMap();
	            dic.put("rundata", data);
	            dic.put("nextscreen", data.getScreen());
	            // The token seed is the company abbreviated name followed by the user ID string,
	            // e.g. "BANK1" and "42" give "BANK1042".
	            dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder()
					 				.append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data));
	            String content =
	                ((XSLTService) TurbineServices
	                    .getInstance().getService("XSLTService"))
	                    .transform(
	                        new StreamSource(new StringReader(xmlResult.toString())),
	                        PortalResources
	                            .getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLEPERMISSION_URL),
	                        dic);
	            return new ElementContainer(new ClearElement(content));
	        }
	        catch (Exception e)
	        {
	            // The whole generated XML is put into the error message to give context for the
	            // failure.
	            String context = xmlResult.length()==0 ? "??" : xmlResult.toString();
	            return new GTPException(data, "Modify Role: "+context, e).toECS(
	                language, "ERROR_MSG_GLOGAL_FORM");
	        }
	    }
	    else
	    {
	        // Modification of default bank role
	        return new GTPException(data, "Can't modify default admin roles")
	            .toECS(language,
	                "FEATURES_DEFAULT_ROLE_DELETE_KO",
	                args);
	    }
	}

	/**
	 * Renders the standby LC maintenance form for the feature named by the featureid parameter.
	 */
	public ElementContainer modifyStandbyLC(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
	    String language = user.getLanguage();
	    Object[] args = {Localization.getGTPString(language, "XSL_STANDBY_LC"),
	     Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

	    Hashtable dic = new Hashtable();
	    dic.put("nextscreen", data.getScreen());
	    dic.put("option", "STANDBY_LC_MAINTENANCE");
	    dic.put("operation", "MODIFY_FEATURES");
	    dic.put("rundata", data);
	    
	    String sblcName = data.getParameters().getString("featureid", null);
	    if (sblcName == null)
	    {
	        return new GTPException(data, "Modify StandbyLC")
	            .toECS(language, "ERROR_MSG_HEADER", args);
	    }

	    // Starts empty so the catch block can tell whether retrieval failed before any XML was
	    // produced, logging "??" in that case.
	    String xml = "";
	    try
	    {
	        xml = retrieveStandByLCAsXMLFrom(data, sblcName);
	        dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder()
									.append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data));
			// The crypto parameters go into the same dictionary as the token, so the stylesheet
			// receives both.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
	        String content =
	            ((XSLTService) TurbineServices.getInstance().getService(
	                "XSLTService")).transform(new StreamSource(new StringReader(xml
	                .toString())), PortalResources
	                .getResource(URLAliasesResourceProvider.STYLESHEET_SBLC_URL),
	                              dic);
	        return new ElementContainer(new ClearElement(content));
	    }
	    catch (Exception e)
	    {
	        String context = xml.length()==0 ? "??" : xml.toString();
	        String error = new StringBuilder()
	        	.append("Add Standby LC, ").append(context).toString();
	        return new GTPException(data, error, e).toECS(
	            language, "ERROR_MSG_GLOGAL_FORM");
	    }
	}

	/**
	 * Renders alert maintenance for a company. In BANK_ALERT_MAINTENANCE mode the company is named
	 * by the request. Otherwise it is the user's own company.
	 */
	public ElementContainer modifySubmissionAlert(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
	    String language = user.getLanguage();
	    Object[] args = {Localization.getGTPString(language, "FEATURES_ALERT"),
						 Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

	    String companyName;
	    String companyType;

	    String option = data.getParameters().getString("option");
	    // With a requested company other than the user's own, the type is forced to "01" rather
	    // than read from the user.
	    if ("BANK_ALERT_MAINTENANCE".equals(option))
	    {
	        companyName = data.getParameters().getString("company", null);
	        if (companyName == null)
	        {
	            return new GTPException(data, "Modify Bank Alerts")
	                .toECS(language,
	                    "FEATURES_IDENTIFY_KO", args);
	        }

	        // get company type
	        if (user.getCompany().equals(companyName))
	        {
	            companyType = user.getCompanyType();
	        }
	        else
	        {
	            companyType = "01";
	        }
	    }
	    else
	    {
	        companyName = user.getCompany();
	        companyType = user.getCompanyType();
	    }

	    GTPCompany updatedCompany = null;
	    try
	    {
	        updatedCompany = GTPSecurity.getCompany(companyName, companyType);
	    }
	    catch (Exception e)
	    {
	        return new GTPException(data, "Modify Alert", e)
	            .toECS(language, "FEATURES_IDENTIFY_KO",
	                args);
	    }

	    // A company other than the user's own is accepted only if its owner ID is set and equals
	    // the user's company ID. A null owner is rejected.
	    if (!companyName.equals(user.getCompany())
	        && (updatedCompany.getOwner_id() == null || !updatedCompany
	            .getOwner_id().equals(new Integer(user.getCompanyId()))))
	    {
	        return new GTPException(data, "Save Alert, company : "
	            + companyName).toECS(language,
	            "FEATURES_BELONG_KO", args);
	    }

	    // Alerts are stored as P200 large parameters under branch "00001", keyed by the target
	    // company's internal ID.
	    LargeParameterKey                                 keys   = new LargeParameterKey();
	    keys.setParm_id("P200");
	    keys.setBrch_code("00001");
	    keys.setCompany_id(updatedCompany.getIdAsInt());
	    LargeParameterDataSet list = null;
	    try
	    {
	        list = new LargeParameterDataSet(keys);
	    }
	    catch (GTPException gtpe)
	    {
	        return new GTPException(data,
	            "Customer system Features, unable to retrieve your alerts",
	            gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
	    }

	    StringBuilder xmlResult = new StringBuilder();
	    xmlResult.append("<alert_records>");
	    xmlResult.append("<static_company>");
	    xmlResult.append(updatedCompany.toXML(language));
	    xmlResult.append("</static_company>");

	    String productCode = null;
	    xmlResult.append("<avail_products>");
	    // Go through available products
	    for (Iterator it = ProductFactory.getAvailableProductsIterator(); it
	        .hasNext();)
	    {
	        // The product is listed only when permission checks pass. Bank mode checks the target
	        // company, looked up by name alone. Submission mode checks the current user's company
	        // and also requires main statuses to exist for the product.
	        productCode = (String) it.next();

	        // Testing if the bank customer profile has enough
	        // permissions on Product
	        if ("BANK_ALERT_MAINTENANCE".equals(option))
	        {
	            try
				{
					if (GTPSecurityCheck.hasCompanyProductPermission(
							GTPSecurity.getCompany(companyName),
							productCode))
					{
						// The ACL is fetched again for each qualifying product.
						GTPAccessControlList internalACL = GTPSecurity
								.getACL(updatedCompany);
						
						extractProductDetails(xmlResult, productCode, companyType, internalACL);
					}
				}
				catch (Exception ex)
				{
					// Any failure for a single product aborts the whole screen rather than
					// skipping that product.
					return new GTPException(ex).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
	        }

	        // If the user fires the Submission Alert option
	        else
	        {
	            try
	            {

	                if (GTPSecurityCheck.hasCompanyProductPermission(data, productCode))
	                {
						Set productStatuses = SubmissionAlertsUtil.getMainStatuses(productCode,
								companyType);
						if (productStatuses != null)
						{
							GTPAccessControlList internalACL = GTPSecurity.getACL(updatedCompany);
							extractProductDetails(xmlResult, productCode, companyType, internalACL);
						}
					}
				}
                catch (Exception ex)
                {
                    return new GTPException(ex).toECS(language, "ERROR_MSG_GLOGAL_FORM");
                }
            }
        }
	    xmlResult.append("</avail_products>");

	    xmlResult.append("<avail_product_stat_codes>");
	    // Adds one product_stat_code element for each value of business code N005.
	    for (Iterator itStatCode = BusinessCodesResourceProvider.getValues(
					   "N005").iterator(); itStatCode.hasNext();)
	    {
	        String statCode   = (String) itStatCode.next();
	        xmlResult.append("<product_stat_code>").append(statCode).append("</product_stat_code>");
	    }
	    xmlResult.append("</avail_product_stat_codes>");

	    for (Iterator iterator = list.iterator(); iterator.hasNext();)
	    {
	        LargeParameterData                           tmpData = (LargeParameterData) iterator.next();

	        for (Iterator<Map<String, String>> ite = tmpData.getData().iterator(); ite
	            .hasNext();)
	        {
	            // Each data row gives one alert, with its address taken from DATA_1. Rows with a
	            // null address or "**" are skipped. All rows of one parameter share the same key
	            // fields, so they differ only by address.
	            String address = ite.next().get("DATA_1");
	            tmpData.getKeys().getKey("KEY_5");
                                                           
	            if ((address) != null && !"**".equals(address))
	            {
	                xmlResult.append("<alert>");
	                xmlResult.append("<address>").append(SecurityUtils.encodeHTML(address)).append("</address>");
	                
	                xmlResult.append("<alertlanguage>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_5"))).append("</alertlanguage>");
	                xmlResult.append("<alert_type>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_1"))).append("</alert_type>");
	                xmlResult.append("<prod_code>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_2"))).append("</prod_code>");
	                xmlResult.append("<sub_prod_code>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_16"))).append("</sub_prod_code>");
	                xmlResult.append("<tnx_type_code>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_3"))).append("</tnx_type_code>");
	                xmlResult.append("<issuer_abbv_name>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_4"))).append("</issuer_abbv_name>");
	                xmlResult.append("<customer_abbv_name>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_11"))).append("</customer_abbv_name>");
	                xmlResult.append("<tnx_amount_sign>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_12"))).append("</tnx_amount_sign>");
	                xmlResult.append("<tnx_currency>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_13"))).append("</tnx_currency>");
	                xmlResult.append("<tnx_amount>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_14"))).append("</tnx_amount>");
	                xmlResult.append("<prod_stat_code>").append(SecurityUtils.encodeHTML(tmpData.getKeys().getKey("KEY_15"))).append("</prod_stat_code>");
	                xmlResult.append("</alert>");
	            }
	        }
	    }

	    xmlResult.append("</alert_records>");

	    // build XML / XLSTransform
	    String stylesheet = URLAliasesResourceProvider.STYLESHEET_SY_ALERT_URL;
	    // parm_id repeats the "P200" used to load the alerts, so the stylesheet works on the same
	    // parameter.
	    Map dic = new HashMap();
	    dic.put("nextscreen", data.getScreen());
	    dic.put("option", option);
	    dic.put("parm_id", "P200");
	    dic.put("rundata", data);
	    try
	    {
			dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder()
						.append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data));
			// A failure to build the token or the encryption keys returns an error instead of
			// rendering a form without them.
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
	    }
	    catch (GTPException e)
	    {
	        return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
	    }
	    try
	    {
	        dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
	    }
	    catch (GTPException e)
	    {
	        return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
	    }

	    // This is a second pass over the same alert set, adding one audit item per parameter. It
	    // uses the logged-in user's company ID even when another company's alerts are shown.
	    for (Iterator iterator = list.iterator(); iterator.hasNext();)
	    {
	        LargeParameterData                           tmpData = (LargeParameterData) iterator.next();

	        Audit.updateContext(data,
	            getSubmissionAlertAuditItem(language, String.valueOf(user.getCompanyId()), tmpData));
	    }

	    try
	    {
	    	// Added last, just before the transform. A failure here falls into the catch below
	    	// along with transform errors.
	    	CryptoUtility.populateTransactionCryptoParams(data, dic);
	        String content =
	            ((XSLTService) TurbineServices.getInstance().getService(
	                "XSLTService")).transform(new StreamSource(new StringReader(xmlResult
	                .toString())), PortalResources
	                .getResource(stylesheet), dic);
	        return new ElementContainer(new ClearElement(content));
	    }
	    catch (Exception e)
	    {
	        String context = xmlResult.length()==0 ? "??" : xmlResult.toString();
	        String error = new StringBuilder()
	        	.append("Error while processing Modify Submission Alert: ").append(context).toString() ;
	        return new GTPException(data, error, e).toECS(
	            language, "ERROR_MSG_GLOGAL_FORM");
	    }
	}

	/**
	 * Renders the system parameters screen from P420 and P121. Only company type "02" may open it.
	 */
	public ElementContainer modifySystemParameters(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
	    String language = user.getLanguage();
	    Object[] args = {Localization.getGTPString(language, "FEATURES_SYSTEM_PARAMETERS"),
						 Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

	    if (!"02".equals(user.getCompanyType()))
	    {
	        return new GTPException(data, "Modify System Parameters")
	            .toECS(language,
	                "FEATURES_IDENTIFY_KO", args);
	    }

	    ParameterKey keys;
	    ParameterData parameters;
	    LargeParameterKey largeKeys;
	    LargeParameterDataSet largeData1;
	    StringBuilder xmlResult = new StringBuilder();

	    try
	    {
	        keys = new ParameterKey();
	        // P420 is read with company "*", while P121 below uses company "00001". The keys are
	        // used as they stand.
	        keys.setCompany_id("*");
	        keys.setBrch_code("00001");
	        keys.setParm_id("P420");

	        parameters = new ParameterData(keys);

	        largeKeys = new LargeParameterKey();
	        largeKeys.setParm_id("P121");
	        largeKeys.setBrch_code("00001");
	        largeKeys.setCompany_id("00001");
	        largeData1 = new LargeParameterDataSet(largeKeys);

	        xmlResult.append("<system_parameters_records>");

	        xmlResult.append(parameters.toXML(language, false, false, "system_parameter"));

	        xmlResult.append(largeData1.toXML(language));

	        xmlResult.append("</system_parameters_records>");

	        // Unlike the other screens, this dictionary carries only the token, with no rundata or
	        // nextscreen.
	        Hashtable dic = new Hashtable();

	        Audit.updateContext(data, parameters);
	        // The inner catch handles rendering failures. The outer catch handles parameter
	        // loading, where xmlResult may be empty or partly built.
	        try
	        {
	            dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder()
						.append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data));
	            String content =
	                ((XSLTService) TurbineServices
	                    .getInstance().getService("XSLTService"))
	                    .transform(
	                        new StreamSource(new StringReader(xmlResult.toString())),
	                        PortalResources
	                            .getResource(URLAliasesResourceProvider.STYLESHEET_SY_SYSTEM_PARAMETERS_URL),
	                        dic);
	            return new ElementContainer(new ClearElement(content));
	        }
	        catch (Exception e)
	        {
	            String context = xmlResult.length()==0 ? "??" : xmlResult.toString();
	            return new GTPException(data, "Modify System Parameters, "+context, e)
	                .toECS(language, "ERROR_MSG_GLOGAL_FORM");
	        }
	    }
	    catch (Exception e)
	    {
	        String error = new StringBuilder()
	        	.append("Change System Parameters: ").append(xmlResult.toString()).toString();
	        return new GTPException(data,error, e).toECS(language,
	            "ERROR_MSG_GLOGAL_FORM");
	    }
	}

}
