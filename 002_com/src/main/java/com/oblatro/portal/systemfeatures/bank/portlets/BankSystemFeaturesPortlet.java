package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.channel.common.GTPChannel;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.utils.TreasuryUtils;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The BankSystemFeaturesPortlet is a portlet designed for bank features management. Provides
 * managment actions to specify certain banking parameters such as bank and customer accounts,
 * authorisations.
 * 
 */
public class BankSystemFeaturesPortlet extends ActionPortlet
{
    private static final Logger LOG = LoggerFactory
            .getLogger(BankSystemFeaturesPortlet.class);

    private static final String NEXTSCREEN = "nextscreen";
    private static final String FORM_VIEW_MODE = "view";
    private static final String DISPLAYMODE = "displaymode";
    protected static final String IS_COUNTERPARTY = "isCounterparty";
    public static final String COMPANY = "company";
    public static final String CUSTOMER_DETAILS_ENABLED_PARAM = "customerDetailsEnabled";

    private static final String SUBMISSION_LABEL = "Submission_Label";
    private static final String SUBMISSION_PARAMETER = "Submission_parameter";

    private static final String CALENDAR_PARAMETER = "Calendar_parameter";
    private static final String CALENDAR_LABEL = "Calendar_Label";

    private static final String GUARANTEE_LABEL = "Guarantee_Label";
    private static final String GUARANTEE_PARAMETER = "Guarantee_Parameter";

    private static final String SBLC_PARAMETER = "SBLC_Parameter";
    private static final String SBLC_LABEL = "SBLC_Label";

    private static final String PASSWORD_DISPLAY_DISABLED = "password_display_disabled";

    private static final String COMPANY_TYPE = "company_type";
    
    /**
     * Element names handed to Utils.buildCodeDataFields for the C071 code list; TNX_TYPE_CODES is
     * also the key and name of the resulting presentation field.
     */
    private static final String TNX_TYPE_CODE_DETAILS = "tnx_type_code_details";
	private static final String TNX_TYPE_CODE_VAL = "tnx_type_code_val";
	private static final String TNX_TYPE_CODE_DESC = "tnx_type_code_desc";
	private static final String TNX_TYPE_CODES = "tnx_type_codes";

    // boolean indicating if MAker/checker is enabled
    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * Transforms an XML document with the given stylesheet and returns the resulting DOM document.
     * 
     * @param xmlDoc the document to transform
     * @param stylesheetURL the stylesheet to apply
     * @return the transformed document
     * @exception GTPException if the transformation fails
     */
    private static Document xml2FO(final Document xmlDoc, final URL stylesheetURL)
            throws GTPException
    {
        final DOMSource xmlDomSource = new DOMSource(xmlDoc);
        final DOMResult domResult = new DOMResult();

        try
        {
            final XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService");
            xslt.transform(xmlDomSource, stylesheetURL, domResult, null);
        }
        catch (final SAXException se)
        {
            // A GTPException wrapped inside a SAXException is rethrown as-is so its original
            // message code survives; any other cause is wrapped in a new GTPException without
            // request data.
            if (se.getException() instanceof GTPException)
            {
                throw (GTPException) se.getException();
            }
            throw new GTPException(null, se);
        }
        catch (final Exception te)
        {
            throw new GTPException(null, te);
        }

        // No target node was given to the DOMResult, so the transformer creates the result node,
        // which is read back as a Document.
        return (Document) domResult.getNode();
    }

    /**
     * Displays the form for adding a new authorisation to a bank.
     * 
     * @param data input parameters bundle
     * @return ElementContainer an element containing the form or an error message
     */
    @SuppressWarnings("unchecked")
    public ElementContainer addAuthorisation(final RunData data)
    {
        // retrieve the user
        final GTPUser user = (GTPUser) data.getUser();

        // retrieve the locale for the error messages
        final String language = user.getLanguage();

        String companyName;
        String companyType;

        final String option = data.getParameters().getString("option");

        // arguments of the error messages
        final Object[] args = new Object[]
        { Localization.getGTPString(language, "FEATURES_AUTHORISATION"),
                Localization.getGTPString(language, "FEATURES_ACTION_ADD") };

        // Only this option takes the company from the request; every other option works on the
        // logged-in user's own company and type.
        if ("BANK_AUTHORISATION_MAINTENANCE".equals(option))
        {
            companyName = data.getParameters().getString(BankSystemFeaturesPortlet.COMPANY, null);

            // Without a company parameter there is nothing to look up, so the form is not built
            // and an identification error is shown instead.
            if (companyName == null)
            {
                return new GTPException(data, "Add Bank Authorisation").toECS(language,
                        "FEATURES_IDENTIFY_KO", args);
            }

            if (user.getCompany().equals(companyName))
            {
                companyType = user.getCompanyType();
            }
            else
            {
                // A company named in the request that is not the user's own is looked up as type
                // "01", the same type addBankAccount gives the companies it prepares.
                companyType = "01";
            }
        }
        else
        {
            companyName = user.getCompany();
            companyType = user.getCompanyType();
        }

        // need to retrieve company
        GTPCompany updatedCompany = null;

        try
        {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        }
        catch (final Exception e)
        {
            BankSystemFeaturesPortlet.LOG.error("Add Bank Authorisation", e);
            return new GTPException(data, "Add Bank Authorisation", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        // check bank belongs to logged bank company
        if (!companyName.equals(user.getCompany())
                && (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(
                        new Integer(user.getCompanyId()))))
        {
            // Reached when the company is not the user's own and its owner_id is null or differs
            // from the user's company id, so a bank can only add authorisations for itself or for
            // companies it owns.
            return new GTPException(data, "Add Bank Authorisation, bank : ".concat(companyName))
                    .toECS(language, "FEATURES_BELONG_KO", args);
        }

        final AuthorisationFile authorizationFile = new AuthorisationFile();

        // define authorisation file presentation parameters (wildcard)
        authorizationFile.getAuthorisation().getWild_card_ind().setValue(new Integer(111));

        // define authorisation file presentation parameters (amount type)
        authorizationFile.getAuthorisation().getAmt_type().setValue("0");

        // -----------------------------------------------------------------------------------------
        // Get next ID in sequence

        Integer matrixId;

        try
        {
            // A new matrix id is requested every time the form is displayed, whether or not the
            // authorisation is later submitted.
            matrixId = new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
        }
        catch (final Exception e)
        {
            return new GTPException(data, "Get new Matrix ID for authorization", e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }

        authorizationFile.getAuthorisation().getMatrix_id().setValue(matrixId);

        // define authorisation file presentation parameters (company)
        authorizationFile.getAuthorisation().getCompany_id()
                .setValue(updatedCompany.getIdAsInteger());

        // define authorisation file presentation parameters (branch)
        authorizationFile.getAuthorisation().getBrch_code().setValue("00001");

        // filter available roles
        GTPAccessControlList companyACL = null;

        try
        {
            companyACL = GTPSecurity.getACL(updatedCompany);
        }
        catch (final GTPException gtpException)
        {
            return new GTPException(data, "Add Authorisation", gtpException)
                    .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
        }

        final GTPRoleSet attachedRoles = companyACL.getRoles();

        final StringBuilder availableRoles = new StringBuilder();

        // remove the admin roles
        for (final Iterator roleItr = attachedRoles.elements(); roleItr.hasNext();)
        {
            final GTPRole currentRole = (GTPRole) roleItr.next();
            final String roleName = currentRole.getName();

            // The three admin roles never reach avail_roles; every other role of the company ACL
            // is appended as its own XML fragment, with no enclosing element.
            if (!"sy_bank_group_admin_user".equals(roleName)
                    && !"sy_bank_admin_user".equals(roleName)
                    && !"sy_admin_user".equals(roleName))
            {
                availableRoles.append(currentRole.toXML());
            }
        }

        final XMLTextField fieldAvailRoles = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        fieldAvailRoles.setValue(availableRoles.toString());
        fieldAvailRoles.setName("avail_roles");
        authorizationFile.getPresentationFields().addField("avail_roles",
                fieldAvailRoles);

        final XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");

        fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true,
                updatedCompany.getType()));

        fieldAvailProducts.setName("avail_products");
        authorizationFile.getPresentationFields().addField("avail_products",
                fieldAvailProducts);

        List entities;
        try
        {
            // The company is looked up again here, and this newer instance supplies both the id
            // used for the entity search and the company type passed to the stylesheet.
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
        }
        catch (final Exception e)
        {
            BankSystemFeaturesPortlet.LOG.error("Add Authorisation", e);
            return new GTPException(data, "Add Customer Authorisation", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        // The entities field is an empty marker added only when the company has at least one
        // entity; a null or empty list adds nothing.
        if (entities != null && !entities.isEmpty())
        {
            authorizationFile.getPresentationFields().addField("entities",
                    new StringField());
        }

        final Map dic = new HashMap();
        dic.put(BankSystemFeaturesPortlet.NEXTSCREEN, data.getScreen());
        dic.put("option", option);
        dic.put("rundata", data);
        dic.put(BankSystemFeaturesPortlet.COMPANY_TYPE, updatedCompany.getType());

        // The full role set, including the admin roles filtered out above, is what goes to the
        // audit context.
        addAuditContext(data, authorizationFile, attachedRoles);

        try
        {
            // The token is derived from the company abbreviated name joined to the user id, the
            // same as in the other forms of this portlet.
            dic.put("token", SecurityUtils
                    .generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
        }
        catch (final GTPException gtpException)
        {
            BankSystemFeaturesPortlet.LOG.error("Check Authorisaton", gtpException);

            return new GTPException(data, "Check Authorisaton", gtpException).toECS(language,
                    "TOKEN_KO", args);
        }

        addAuditContext(data, authorizationFile, attachedRoles);

        // A failure while building any one of these code lists aborts the whole form; none of them
        // is shown partially.
        try
        {
            final XMLTextField transferPurposeTenorField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            transferPurposeTenorField.setValue(Utils.buildTenorTypeDetailsXml(data,
                    "*", "C015"));
            transferPurposeTenorField.setName("tenor");
            authorizationFile.getPresentationFields().addField("tenor",
                    transferPurposeTenorField);
            final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            transferPurposeField.setValue(Utils.buildProductTypeCodeDetailsXml(data,
                    "*", "C011", true));
            transferPurposeField.setName("prod_type_code");
            authorizationFile.getPresentationFields().addField("prod_type_code",
                    transferPurposeField);
            final XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
    				.newAdditionalField("xml_text");
    		tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*",
    				"C071", TNX_TYPE_CODE_DETAILS, TNX_TYPE_CODE_VAL,
    				TNX_TYPE_CODE_DESC, "Y"));
    		tnxTypeCodes.setName(TNX_TYPE_CODES);
            authorizationFile.getPresentationFields().addField(TNX_TYPE_CODES, tnxTypeCodes);
        }
        catch (final GTPException e)
        {
            BankSystemFeaturesPortlet.LOG.error("Display Authorisation", e);

            return new GTPException(data, "Display Authorisation", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        try
        {
            // This must run before the transform because it adds its values to the same parameter
            // map the stylesheet receives.
            CryptoUtility.populateTransactionCryptoParams(data, dic);

            final XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService");

            String content = xslt.transform(new StreamSource(new StringReader(
                    authorizationFile.toXML(language))), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL), dic);

            // The transformed content is wrapped in a ClearElement, so it is inserted into the
            // page as produced by the stylesheet.
            return new ElementContainer(new ClearElement(content));
        }
        catch (final Exception e)
        {
            BankSystemFeaturesPortlet.LOG.error("Add Authorisation", e);
            return new GTPException(data, "Add Authorisation", e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Displays the form for adding a new bank account.
     * 
     * @param data input parameters bundle
     * @return ElementContainer an element containing the body of the account
     */
    public ElementContainer addBankAccount(final RunData data)
    {
        // retrieve the user
        final GTPUser user = (GTPUser) data.getUser();

        // retrieve the locale
        final String language = user.getLanguage();

        // Starts as "??" so that a failure before the XML is built still gives the error handler
        // some context text.
        StringBuilder xmlResult = new StringBuilder("??");

        try
        {
            final GTPCompany bankCompany = GTPSecurity.getCompany(user.getCompany(), user
                    .getCompanyType());
            // A template company for the form, owned by the user's bank and given type "01";
            // language, base currency and country are copied from the bank.
            final GTPCompany customerCompany = GTPSecurity.getCompanyInstance();
            customerCompany.setOwner_id(bankCompany.getIdAsInteger());
            customerCompany.setType("01");
            customerCompany.setLanguage(bankCompany.getLanguage());
            customerCompany.setBase_cur_code(bankCompany.getBase_cur_code());
            customerCompany.setCountry(bankCompany.getCountry());

            // From here on the builder holds the partial XML, which becomes the context of any
            // unexpected error.
            xmlResult = new StringBuilder();
            xmlResult.append("<static_bank>");
            xmlResult.append(customerCompany.toXML(language));

            // add treasury branch references
            try
            {
                xmlResult.append(TreasuryUtils.getTreasuryBranchReferencesXML(data));
            }
            catch (final TreasuryTechnicalException treasuryTechnicalException)
            {
                // A treasury failure returns only its localised message, with no GTPException
                // wrapping and no log entry.
                final ElementContainer messageContainer = new ElementContainer();
                messageContainer.addElement(treasuryTechnicalException
                        .getErrorCodeMessage(language));

                return messageContainer;
            }

            // add available provider
            final Iterator iter = Turbine.getConfiguration().getList(
                    "content.provider.list").iterator();
            while (iter.hasNext())
            {
                final String provider = (String) iter.next();
                xmlResult.append("<avail_provider>").append(provider).append("</avail_provider>");
            }

            // Appends the PSML template XML for company type "01" into the same builder, so it
            // must run before the closing tag.
            Utils.buildPSMLTemplateXML(xmlResult, user.getCompany(), "01");

            xmlResult.append("</static_bank>");

            // stylesheet parameters
            final Map dic = new HashMap();
            dic.put(BankSystemFeaturesPortlet.NEXTSCREEN, data.getScreen());
            dic.put("option", "BANK_ACCOUNT_MAINTENANCE");
            dic.put("rundata", data);
            dic.put("token", SecurityUtils
                    .generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
            dic.put("companyCaseSensitive",
                    DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE);

            try
            {
                dic.put("languages", DefaultResourceProvider
                        .getLanguagesAsDocument());
            }
            catch (final GTPException gtpException)
            {
                // A languages failure is reported with the exception's own message, without the
                // "Add Bank Account" context.
                return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
            }

            // The audit context records the unsaved template company, not the bank.
            Audit.updateContext(data, customerCompany);

            final XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService");
            final String content = xslt.transform(new StreamSource(new StringReader(
                    xmlResult.toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANK_URL), dic);

            return new ElementContainer(new ClearElement(content));
        }
        catch (final GTPException gtpException)
        {
            return new GTPException(data, "Add Bank Account", gtpException).toECS(language,
                    "ERROR_MSG_COMPANY_RETRIEVE");
        }
        catch (final Exception e)
        {
            // The partial XML is attached to the error; "??" is used only if the builder is empty.
            final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data, "Add Bank Account, ".concat(context), e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Displays the form for adding a new customer account.
     * 
     * @param data input parameters bundle
     * @return ElementContainer an element containing the body of the account
     */
    public ElementContainer addCustomerAccount(final RunData data)
    {
        // retrieve the user
        final GTPUser user = (GTPUser) data.getUser();

        // retrieve the locale
        final String language = user.getLanguage();

        GTPCompany bankCompany;
        try
        {
            bankCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
        }
        catch (final GTPException gtpException)
        {
            return new GTPException(data, "Add Customer Account", gtpException).toECS(language,
                    "ERROR_MSG_COMPANY_RETRIEVE");
        }

        final GTPCompany customerCompany;
        try
        {
            customerCompany = GTPSecurity.getCompanyInstance();
        }
        catch (final GTPException gtpException)
        {
            return new GTPException(data, "Instantiate company instance", gtpException).toECS(
                    language, "ERROR_MSG_COMPANY_RETRIEVE");
        }
        customerCompany.setOwner_id(bankCompany.getIdAsInteger());
        // Customer companies are prepared with type "03", unlike the type "01" used for bank
        // accounts.
        customerCompany.setType("03");
        customerCompany.setLanguage(bankCompany.getLanguage());
        customerCompany.setBase_cur_code(bankCompany.getBase_cur_code());
        customerCompany.setCountry(bankCompany.getCountry());

        final StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<static_company>");
        xmlResult.append(customerCompany.toXML(language));

        try
        {
            // get the channels of the user's company
            final List<String[]> channels = GTPChannel.getChannels(user.getCompanyId());

            // get user company owner
            final GTPCompany currentCompany = GTPSecurity.getCompany(
                    ((GTPUser) data.getUser()).getCompany(), ((GTPUser) data.getUser())
                            .getCompanyType());

            // get the channels of the owner
            channels.addAll(GTPChannel.getChannels(currentCompany.getOwner_id().intValue()));
            // The list holds the channels of the user's company followed by those of its owner; no
            // duplicates are removed.
            for (final Iterator<String[]> it = channels.iterator(); it.hasNext();)
            {
                final String[] channel = it.next();
                // Each entry is read as id, name and type at indexes 0 to 2; only the name is
                // HTML-encoded before going into the XML.
                xmlResult.append("<channel><id>").append(channel[0]).append("</id><name>").append(
                        SecurityUtils.encodeHTML(channel[1])).append("</name><type>").append(
                        channel[2]).append("</type></channel>");
            }
        }
        catch (final GTPException gtpException)
        {
            return new GTPException(data, "news channels error:", gtpException).toECS(language,
                    "ERROR_MSG_COMPANY_RETRIEVE");
        }

        xmlResult.append("</static_company>");

        // stylesheet parameters
        final Map dic = new HashMap();
        dic.put(BankSystemFeaturesPortlet.NEXTSCREEN, data.getScreen());
        dic.put("option", "CUSTOMER_ACCOUNT_MAINTENANCE");
        dic.put("rundata", data);

        try
        {
            dic.put("languages", DefaultResourceProvider
                    .getLanguagesAsDocument());
            dic.put("token", SecurityUtils
                    .generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
        }
        catch (final GTPException gtpException)
        {
            // A failure here returns the exception's own message, without the "Add Customer
            // Account" context.
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        // The audit context records the unsaved template company.
        Audit.updateContext(data, customerCompany);

        try
        {
            final XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService");

            final String content = xslt.transform(new StreamSource(new StringReader(
                    xmlResult.toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_COMPANY_URL), dic);

            return new ElementContainer(new ClearElement(content));
        }
        catch (final Exception e)
        {
            // The full XML built so far is attached to the error to show what the stylesheet
            // received.
            final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data, "Add Customer Account, ".concat(context), e).toECS(
                    language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

}
