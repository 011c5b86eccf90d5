package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import com.oblatro.portal.user.common.PsmlHandler;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesPortlet extends ActionPortlet {

    private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesPortlet.class);

    public ElementContainer displayCustomerAccount(RunData data) {
        GTPCompany customerCompany;
        CompanySet customers;
        PortletRegistry portletRegistry;

        // Retrieve the user informations
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        StringBuilder xmlResult = new StringBuilder();

        // Labels of the feature and the action, used in error messages
        Object[] args = new Object[2];
        args[0] = Localization.getGTPString(language, "FEATURES_CUSTOMER");
        args[1] = Localization.getGTPString(language, "FEATURES_ACTION_DISPLAY");

        String companyName = data.getParameters().getString("featureid", null);

        String companyType = "03";

        /*****
         * Verify first the Parameter passed when call this form If there are
         * missing then return an error message
         */
        if (companyName == null) {
            return new GTPException(
                data,
                "Display Customer Account").toECS(language,
                "FEATURES_IDENTIFY_KO",
                args);
        }
        /**
         * Retrieve customer informations
         */
        try {
            // Get customer company informations
            customerCompany = GTPSecurity.getCompany(companyName, companyType);
            // Get bank company informations
            GTPCompany currentBank = GTPSecurity.getCompany(
                user.getCompany(),
                user.getCompanyType());
            // Get all attached customers for this bank
            customers = GTPSecurity.getRelations(currentBank);
        } catch (Exception e) {
            return new GTPException(
                data,
                "Display Customer Account",
                e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        /**
         * Verify if the customer passed in parameter is attached to or owned
         * by the bank. If not then return an error message
         */
        if (!customers.contains(companyName) && (customerCompany.getOwner_id() == null || !customerCompany.getOwner_id()
            .equals(new Integer(user.getCompanyId())))) {
            return new GTPException(
                data,
                new StringBuilder("Display Customer Account, company : ").append(companyName)
                    .append(" (")
                    .append(customerCompany.getIdAsInt())
                    .append(").")
                    .toString()).toECS(language, "FEATURES_BELONG_KO", args);
        }
        /**
         * Create the XML of the customer and display it
         */
        try {
            // Create the root of the XML
            xmlResult.append("<static_company>");
            PsmlHandler psmlHandler = new PsmlHandler();
            psmlHandler.readPSML(customerCompany.getAbbv_name(), data);

            String parentName;
            portletRegistry = PortletRegistry.getInstance();
            Enumeration enu = portletRegistry.getEntries();

            while (enu.hasMoreElements()) {
                Entry entry = (Entry) enu.nextElement();

                parentName = entry.getParent();
                String entryName = entry.getName();

                if ("JetspeedContent".equals(parentName)) {
                    if (psmlHandler.getParents().contains(entryName)) {
                        xmlResult.append("<avail_provider>").append(entryName).append("</avail_provider>");
                    }
                }

                if (null != entry.getMetainfo()) {
                    // now, check if the folder holding the feed is available for the customer
                    if ("SyndicatedNews".equals(getTopParent(portletRegistry, entryName))) {
                        // so, entryName is associated with a news folder
                        if (psmlHandler.getParents().contains(entryName)) {
                            // so, append the marker
                            xmlResult.append("<avail_feed>").append(entryName).append("</avail_feed>");
                        }
                    }
                }
            }

            xmlResult.append(customerCompany.toXML(language)); // Detail

            xmlResult.append("<create_admin>");

            if (GTPSecurity.accountExists(DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN, customerCompany)) {
                // Get the access rights of the customer administrator
                GTPUser customerAdmin = GTPSecurity.getUser(
                    DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN,
                    customerCompany);
                GTPAccessControlList adminJurisdiction = GTPSecurity.getACL(customerAdmin);
                if (!adminJurisdiction.hasRole("sy_admin_user", "global")) {
                    xmlResult.append("N");
                } else {
                    xmlResult.append("Y");
                }
            } else {
                xmlResult.append("N");
            }
            xmlResult.append("</create_admin>");

            xmlResult.append("</static_company>");

            // Use one hashMap as dictionary
            Map dic = new HashMap();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", "CUSTOMER_ACCOUNT_MAINTENANCE");
            dic.put("rundata", data);
            dic.put("displaymode", "view");
            dic.put("collaborationmode", "none");
            Audit.updateContext(data, customerCompany);

            // Transform the XML readable file to a Browser readable file (HTTP)
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                .transform(
                    new StreamSource(new StringReader(xmlResult.toString())),
                    PortalResources
                        .getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_COMPANY_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        } catch (GTPException gtpException) {
            return new GTPException(data, "Display Customer Account", gtpException).toECS(language, "FEATURES_ACTION_KO", args);
        } catch (Exception e) {
            return new GTPException(
                data,
                "Display Customer Account",
                e).toECS(language, "FEATURES_ACTION_KO", args);
        }
    }

    public ElementContainer displayCustomerBanks(RunData data) {
        GTPCompany customer;
        CompanySet banksAttached;
        CompanySet banksPotential;

        // Retrieve the user informations
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        StringBuilder xmlResult = new StringBuilder();

        // Labels of the feature and the action, used in error messages
        Object[] args = new Object[2];
        args[0] = Localization.getGTPString(language, "FEATURES_CUSTOMER");
        args[1] = Localization.getGTPString(language, "FEATURES_ACTION_UPDATE");

        // retrieve the customer ID
        String companyName = data.getParameters().getString("featureid", null);

        String companyType = "03";

        /*****
         * Verify first the Parameter passed when call this form If there are
         * missing then return an error message
         */

        if (companyName == null) {
            return new GTPException(data, "Modify Customer Banks").toECS(
                language,
                "FEATURES_IDENTIFY_KO",
                args);
        }

        /** Retrieve the customer informations */
        try {
            // Get the customer company
            customer = GTPSecurity.getCompany(companyName, companyType);
        } catch (GTPException gtpException) {
            return new GTPException(data, "Modify Customer Banks", gtpException).toECS(
                language,
                "FEATURES_ACTION_KO",
                args);
        }

        /**
         * Verify that the customer passed in parameter is owned by the bank of
         * the user. If not then return an error message
         */
        if (customer.getOwner_id() == null || !customer.getOwner_id().equals(
            new Integer(user.getCompanyId()))) {
            return new GTPException(
                data,
                new StringBuilder("Modify Customer Banks, company : ").append(user.getCompanyId())
                    .toString()).toECS(language, "FEATURES_BELONG_KO", args);
        }

        /** Retrieve the list of banks for the customer */
        try {
            banksAttached = GTPSecurity.getRelations(customer);
            GTPCompany currentBank = GTPSecurity.getCompany(
                user.getCompany(),
                user.getCompanyType());
            banksPotential = GTPSecurity.getBranches(currentBank);
        } catch (GTPException gtpException) {
            return new GTPException(data, "Modify Customer Banks", gtpException).toECS(language, "FEATURES_ACTION_KO", args);
        }


        // Create the root of the XML
        xmlResult.append("<banks_record>");

        // Retrieve the static part from data from the customer
        xmlResult.append("<company_type>").append("01").append("</company_type>");
        xmlResult.append("<static_company>");

        xmlResult.append(customer.toXML(language)); // Detail
        xmlResult.append("</static_company>");

        StringBuilder xmlAttached = new StringBuilder();
        StringBuilder xmlPotential = new StringBuilder();

        Iterator iteratorBankPotential = banksPotential.elements();
        while (iteratorBankPotential.hasNext()) {
            GTPCompany tmpBank = (GTPCompany) iteratorBankPotential.next();
            if (banksAttached.contains(tmpBank)) {
                xmlAttached.append("<bank_desc_record>")
                    .append(tmpBank.toXML(language))
                    .append("</bank_desc_record>");
            } else {
                xmlPotential.append("<avail_desc_record>")
                    .append(tmpBank.toXML(language))
                    .append("</avail_desc_record>");
            }
        }
        xmlResult.append(xmlAttached.toString()).append(xmlPotential.toString());
        xmlResult.append("</banks_record>");
        // Transform the XML readable file to a Browser readable file (HTTP)

        try {
            Map dic = new HashMap();
            dic.put("rundata", data);
            dic.put("displaymode", "view");
            Audit.updateContext(data, customer);
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                .transform(
                    new StreamSource(new StringReader(xmlResult.toString())),
                    PortalResources
                        .getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_BANKCOMPANY_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(
                data,
                new StringBuilder("Display Customer Banks, ").append(context).toString(),
                e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    public ElementContainer displayCustomerEntity(RunData data) {
        return addCustomerEntity(data);
    }

    public ElementContainer displayCustomerPermissions(RunData data) {
        return modifyCustomerPermissions(data);
    }

    public ElementContainer displayCustomerReferences(RunData data) {
        return modifyCustomerReferences(data);
    }

    public ElementContainer displayCustomerUserPermissions(RunData data) {
        return modifyCustomerUserPermissions(data);
    }

    public ElementContainer displayCustomerUserProfile(RunData data) {
        // Retrieve the user informations
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        // Labels of the feature and the action, used in error messages
        Object[] args = new Object[2];
        args[0] = Localization.getGTPString(language, "FEATURES_USER");
        args[1] = Localization.getGTPString(language, "FEATURES_ACTION_DISPLAY");

        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString("company", null);
        String operation = data.getParameters().getString("operation");

        String companyType = "03";

        // Verify first the Parameter passed when call this form
        // If there are missing then return an error message
        if (loginName == null || companyName == null) {
            return new GTPException(data, "Display Customer User Account").toECS(
                language,
                "FEATURES_IDENTIFY_KO",
                args);
        }
        GTPCompany updatedUserCompany;
        GTPUser updatedUser;
        try {
            updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
            updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e) {
            return new GTPException(
                data,
                "Display Customer User Account",
                e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        if (updatedUserCompany == null || updatedUserCompany.getOwner_id() == null
            || user.getCompanyId() != updatedUserCompany.getOwner_id().intValue()) {
            return new GTPException(
                data,
                new StringBuilder("Display Customer User Account, company : ").append(companyName)
                    .append(".")
                    .toString()).toECS(language, "FEATURES_BELONG_KO", args);
        }
        StringBuilder xmlResult = new StringBuilder();

        xmlResult.append("<static_user>");
        xmlResult.append("<static_company>")
            .append(updatedUserCompany.toXML(language))
            .append("</static_company>");
        xmlResult.append("<company_type>").append("03").append("</company_type>");
        xmlResult.append(updatedUser.toXML(language));

        xmlResult.append("</static_user>");

        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_PROFILE_MAINTENANCE");
        dic.put("rundata", data);
        if ("DISPLAY_FEATURES".equals(operation)) {
            dic.put("displaymode", "view");
        }
        Audit.updateContext(data, updatedUserCompany);
        try {
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                .transform(
                    new StreamSource(new StringReader(xmlResult.toString())),
                    PortalResources
                        .getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_USER_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(
                data,
                new StringBuilder("Display Customer User Account, ").append(context).toString(),
                e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

	public ElementContainer displayFSCMProgram(RunData data)
			throws CompanyNotFoundException, GTPException {
		
		LOG.info("START\t: displayFSCMProgram");
		// Retrieve the BANK informations
		GTPUser user = (GTPUser) data.getUser();
		Integer companyId = data.getParameters().getInt("company");
		GTPCompany customerCompanyInstance = GTPSecurity.getCompany(companyId.intValue());
		// retrieve the program id
		Integer progId = data.getParameters().getInteger("programcode");

		String language = user.getLanguage();
		FSCMProgramFile fscmProgFile = new FSCMProgramFile();
		String xmlResult = "";

		try {
			LOG.info("retrieve FSCM Program Details from DB");
			fscmProgFile.retrieveFscmProgram(progId);
			LOG.info("Start: building fscm program xml for the counterparty association");
			xmlResult = fscmProgFile.buildFSCMProgramXML(language,progId, companyId);
			LOG.info("End: Successfully built fscm program xml.");
		} catch (GTPException e1) {
			LOG.error(BankSystemFeaturesPortlet.class + "EXCEPTION:", e1);
			return new GTPException(data, "xzr", e1).toECS(language,
					"FEATURES_IDENTIFY_KO");
		}
		LOG.info("END :: displayFSCMProgram");
		Map dic = new HashMap();
		dic.put("displaymode", "view");
		dic.put("isCounterparty",GTPSecurity.isCounterparty(customerCompanyInstance));
		dic.put("rundata", data);
		String content = null;

		// Convert from XML to HTML
		try {
			LOG.info("start: parsing xml data with stylesheet");
			content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlResult)),
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BSF_FSCM_PROGRAM_URL),
					dic);
		} catch (InstantiationException e) {
			LOG.error("InstantiationException occured:", e);
		} catch (IOException e) {
			LOG.error("IOException Occured:", e);
		} catch (Exception e) {
			LOG.error("Exception occured:", e);
		}
		Audit.audit(data, "Y");
		LOG.info("END : displayFSCMProgram");
		return new ElementContainer(new ClearElement(content));
	}

    public ElementContainer displayGuarantee(RunData data) {
        // Retrieve the user informations
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        // Labels of the feature and the action, used in error messages
        Object[] args = new Object[2];
        args[0] = Localization.getGTPString(language, "XSL_GUARANTEE");
        args[1] = Localization.getGTPString(language, "FEATURES_ACTION_UPDATE");

        // retrieve the guarantee ID
        String gteeName = data.getParameters().getString("featureid", null);

        /*****
         * Verify first the Parameter passed when call this form If there are
         * missing then return an error message
         */
        if (gteeName == null) {
            return new GTPException(data, "Display Guarantee").toECS(
                language,
                "ERROR_MSG_HEADER",
                args);
        }

        String xml = "";
        try {
            xml = retrieveGuaranteeAsXMLFrom(data, gteeName);
            Hashtable dic = new Hashtable();
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                .transform(
                    new StreamSource(new StringReader(xml.toString())),
                    PortalResources
                        .getResource(URLAliasesResourceProvider.STYLESHEET_GUARANTEE_REP_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            String context = xml.length() == 0 ? "??" : xml.toString();
            return new GTPException(
                data,
                new StringBuilder("Add User Account, ").append(context).toString(),
                e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    public ElementContainer displayPermissions(RunData data) {
        return modifyPermissions(data);
    }

    @Deprecated
    public ElementContainer displayRole(RunData data) {
        // Retrieve the user informations
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        // Labels of the feature and the action, used in error messages
        Object[] args = new Object[2];
        args[0] = Localization.getGTPString(language, "FEATURES_ROLE");
        args[1] = Localization.getGTPString(language, "FEATURES_ACTION_UPDATE");

        String roleName = data.getParameters().getString("featureid", null);
        if (roleName == null) {
            return new GTPException(data, "Modify Role").toECS(language, "FEATURES_KO");
        }

        // Verify if the role is linked with the company of the user

        GTPAccessControlList companyACL;
        try {
            GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            companyACL = GTPSecurity.getACL(currentCompany);
        } catch (GTPException gtpException) {
            return new GTPException(data, "Error getting company ACL ", gtpException).toECS(language, "FEATURES_ACTION_KO", args);
        }
       
        if (companyACL.getRoles() == null) {
            return new GTPException(data, "Modify role: The role isn't belonging to the company")
                .toECS(language, "FEATURES_BELONG_KO", args);
        }
        
        GTPRole currentRole = companyACL.getRoles().getRole(roleName);
        if (currentRole == null) {
            return new GTPException(data, "Modify role: The role isn't belonging to the company")
                .toECS(language, "FEATURES_BELONG_KO", args);
        }

        // Get all permissions available to the company
        GTPPermissionSet potentialPermissionSet = companyACL.getPermissions();

        GTPPermissionSet existingPermissionSet;
        try {
            existingPermissionSet = GTPSecurity.loadPermissions(currentRole);
        } catch (Exception e) {
            return new GTPException(data, "Modify Role", e).toECS(language, "FEATURES_KO");
        }
        // Display Role and its permissions

        StringBuilder xmlResult = new StringBuilder();

        // Create the root of the XML
        xmlResult.append("<role_record>");

        // Retrieve the static part from data from the Role
        xmlResult.append(currentRole.toXML());

        StringBuilder attachedPermissions = new StringBuilder("<existing_permissions>");
        StringBuilder availablePermissions = new StringBuilder("<avail_permissions>");

        for (Iterator permissionItr = potentialPermissionSet.elements(); permissionItr.hasNext();) {
            GTPPermission tmpPermission = (GTPPermission) permissionItr.next();
            // Verify if this permission is linked to the role
            String permissionName = tmpPermission.getName();
            if (null != existingPermissionSet && existingPermissionSet.contains(permissionName)) {
                attachedPermissions.append("<permission>");
                attachedPermissions.append("<name>");
                attachedPermissions.append(SecurityUtils.encodeHTML(permissionName));
                attachedPermissions.append("</name>");
                attachedPermissions.append("</permission>");
            } else {
                availablePermissions.append("<permission>");
                availablePermissions.append("<name>");
                availablePermissions.append(SecurityUtils.encodeHTML(permissionName));
                availablePermissions.append("</name>");
                availablePermissions.append("</permission>");
            }
        }

        attachedPermissions.append("</existing_permissions>");
        availablePermissions.append("</avail_permissions>");

        xmlResult.append(attachedPermissions.toString());
        xmlResult.append(availablePermissions.toString());

        xmlResult.append("</role_record>");

        Audit.updateContext(data, currentRole);
        try {
            // Transform the XML readable file to a Browser readable file (HTTP)
            Map dic = new HashMap();
            dic.put("rundata", data);
            dic.put("displaymode", "view");
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                .transform(
                    new StreamSource(new StringReader(xmlResult.toString())),
                    PortalResources
                        .getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_ROLEPERMISSION_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data, new StringBuilder("Display Role: ").append(context).toString(), e)
                .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }
}
