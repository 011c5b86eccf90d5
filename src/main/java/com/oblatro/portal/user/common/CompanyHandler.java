/*
 * Turns a company XML document into field values on a GTPCompany by running it through the
 * company-save stylesheet and taking the result as SAX events. processCompany and
 * processNewCompany store the target company, pass the user's company type to the stylesheet as a
 * parameter, and register this handler as the transform's output. startElement opens a fresh text
 * buffer, characters fills it, and endElement routes the text by raw element name to a company
 * setter or to a handler field (admin flag, passwords, channels). mergeWithCompanyTnx can then
 * copy part of the filled company onto a GTPCompanyTnx.
 */
package com.oblatro.portal.user.common;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPTransaction;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Company Handler.
 */
public class CompanyHandler
implements ContentHandler {
    /**
     * XSLT command key.
     */
    private static final String COMPANY_TYPE_KEY = "companyType";

    /**
     * Internal channel name.
     */
    private String internal_channel;

    /**
     * Syndicated channel name.
     */
    private String syndicated_channel;

    /**
     * The company.
     */
    private GTPCompany company;

    /**
     * Is admin creation flag activated.
     */
    private boolean createAdmin;

    /**
     * Confirm password.
     */
    private String confirmPassword;

    /**
     * The XML or XSL element.
     */
    private StringBuilder element;

    /**
     * The password.
     */
    private String password;

    /**
     * Is a XML or XSL element.
     */
    private boolean isElement;

    /** {@inheritDoc} */
    @Override
    public void characters(char[] ch, int start, int len) throws SAXException {
        // A parser may split one element's text across several calls, so each piece is appended.
        // Text that arrives after an end tag and before the next start tag is dropped, because
        // endElement has cleared the flag.
        if (this.isElement) {
            this.element.append(new String(ch, start, len));
        }
    }

    /**
     * No processing is required.
     *
     * @throws SAXException the sAX exception
     */
    @Override
    public void endDocument() throws SAXException {
    }

    /** {@inheritDoc} */
    @Override
    public void endElement(String uri, String localName, String rawName) throws SAXException {
        // Clearing the flag first means text after this closing tag is not added to the buffer. A
        // parent's closing tag therefore sees the buffer left by its last child: for
        // <a><b>x</b>y</a>, "a" is routed with "x", not "y".
        this.isElement = false;

        // Only the exact text "Y" sets the flag. Any other value, including "y" or an empty
        // element, leaves it as it was, and nothing here sets it back to false.
        if ("create_admin".equals(rawName)) {
            if ("Y".equals(this.element.toString())) {
                this.createAdmin = true;
            }
        } else if ("password_value".equals(rawName)) {
            // The password and its confirmation are kept on the handler, not on the company, and
            // are not compared here.
            this.password = this.element.toString();
        } else if ("password_confirm".equals(rawName)) {
            this.confirmPassword = this.element.toString();
        } else if ("company_id".equals(rawName) &&
                this.element.length() > 0) {
            // The length guard leaves the id untouched for an empty element. Non-numeric text such
            // as "12a" throws NumberFormatException, which aborts the transform and reaches the
            // caller wrapped in a GTPException.
            this.company.setId(new Integer(this.element.toString()));
        } else if ("company_group".equals(rawName) &&
                this.element.length() > 0) {
            // BigDecimal keeps the scale of the text, so "12.50" and "12.5" give values with
            // different scales.
            this.company.setCompany_group(new BigDecimal(this.element.toString()));
        } else if ("owner_id".equals(rawName) &&
                this.element.length() > 0) {
            // Parsed the same way as company_id: skipped when empty, otherwise "7" becomes Integer
            // 7.
            this.company.setOwner_id(new Integer(this.element.toString()));
        } else if ("abbv_name".equals(rawName)) {
            // Plain text fields are copied as given, including the empty string for an empty
            // element.
            this.company.setAbbv_name(this.element.toString());
        } else if ("name".equals(rawName)) {
            this.company.setName(this.element.toString());
        } else if ("address_line_1".equals(rawName)) {
            this.company.setAddress_line_1(this.element.toString());
        } else if ("address_line_2".equals(rawName)) {
            this.company.setAddress_line_2(this.element.toString());
        } else if ("time_zone".equals(rawName)) {
            // Time zone and the later settings (file, liquidity and authorisation options) are
            // stored on the company as raw strings, with no parsing here.
            this.company.setTimeZone(this.element.toString());
        } else if ("dom".equals(rawName)) {
            this.company.setDom(this.element.toString());
        } else if ("country".equals(rawName)) {
            this.company.setCountry(this.element.toString());
        } else if ("reference".equals(rawName)) {
            this.company.setReference(this.element.toString());
        } else if ("type".equals(rawName)) {
            this.company.setType(this.element.toString());
        } else if ("base_cur_code".equals(rawName)) {
            this.company.setBase_cur_code(this.element.toString());
        } else if ("language".equals(rawName)) {
            this.company.setLanguage(this.element.toString());
        } else if ("contact_name".equals(rawName)) {
            this.company.setContact_name(this.element.toString());
        } else if ("phone".equals(rawName)) {
            this.company.setPhone(this.element.toString());
        } else if ("fax".equals(rawName)) {
            this.company.setFax(this.element.toString());
        } else if ("telex".equals(rawName)) {
            this.company.setTelex(this.element.toString());
        } else if ("email".equals(rawName)) {
            this.company.setEmail(this.element.toString());
        } else if ("web_address".equals(rawName)) {
            this.company.setWeb_address(this.element.toString());
        } else if ("iso_code".equals(rawName)) {
            this.company.setIso_code(this.element.toString());
        } else if ("internal_channel".equals(rawName)) {
            // The channel names go to handler fields rather than the company, so callers must read
            // them through the getters after the parse.
            setInternalChannel(this.element.toString());
        } else if ("syndicated_channel".equals(rawName)) {
            setSyndicatedChannel(this.element.toString());
        } else if ("crm_email".equals(rawName)) {
            this.company.setCRMEmail(this.element.toString());
        } else if ("dual_control".equals(rawName)) {
            this.company.setDualControl(this.element.toString());
        } else if ("password_expiry".equals(rawName)) {
            this.company.setPasswordExpiry(this.element.toString());
        } else if ("attachment_max_upload_size".equals(rawName)) {
            this.company.setAttachmentMaxUploadSize(this.element.toString());
        } else if ("retention_period".equals(rawName)) {
            this.company.setRetentionPeriod(this.element.toString());
        } else if ("authorize_own_transaction".equals(rawName)) {
            this.company.setAuthorizeOwnTransaction(this.element.toString());
        } else if ("bulk_authorize_limit".equals(rawName)) {
            this.company.setBulkAuthorizeLimit(this.element.toString());
        } else if ("auto_fwd_date".equals(rawName)) {
            this.company.setAutoFwdDate(this.element.toString());
        } else if ("legal_id_type".equals(rawName)) {
            this.company.setLegalIdType(this.element.toString());
        } else if ("legal_id_no".equals(rawName)) {
            this.company.setLegalIdNo(this.element.toString());
        } else if ("country_legalid".equals(rawName)) {
            this.company.setCountryLegalId(this.element.toString());
        } else if ("check_file_hash_value".equals(rawName)) {
            this.company.setCheckFileHashValue(this.element.toString());
        } else if ("check_duplicate_file".equals(rawName)) {
            this.company.setCheckDuplicateFile(this.element.toString());
        } else if ("file_encryption_method".equals(rawName)) {
            this.company.setFileEncryptionMethod(this.element.toString());
        } else if ("reject_file_on_error".equals(rawName)) {
            this.company.setRejectFileOnError(this.element.toString());
        } else if ("merge_demerge_allowed".equals(rawName)) {
            this.company.setMergeDemergeAllowed(this.element.toString());
        } else if ("bulk_draft_on_error".equals(rawName)) {
            this.company.setBulkDraftOnError(this.element.toString());
        } else if ("county".equals(rawName)) {
            this.company.setCounty(this.element.toString());
        } else if ("country_name".equals(rawName)) {
            this.company.setCountry_name(this.element.toString());
        } else if ("street_name".equals(rawName)) {
            this.company.setStreet_name(this.element.toString());
        } else if ("town_name".equals(rawName)) {
            this.company.setTown_name(this.element.toString());
        } else if ("country_sub_div".equals(rawName)) {
            this.company.setCountry_sub_div(this.element.toString());
        } else if ("post_code".equals(rawName)) {
            this.company.setPost_code(this.element.toString());
        } else if ("bei".equals(rawName)) {
            this.company.setBei(this.element.toString());
        } else if ("check_duplicate_cust_ref".equals(rawName)) {
            this.company.setCheckDuplicateCustRef(this.element.toString());
        } else if ("actv_flag".equals(rawName)) {
            this.company.setActvFlag(this.element.toString());
        } else if ("treasury_branch_reference".equals(rawName)) {
            this.company.setTreasury_branch_reference(this.element.toString());
        } else if ("psml_template".equals(rawName)) {
            this.company.setPSMLTemplate(this.element.toString());
        } else if ("liquidity_frequency".equals(rawName)) {
            this.company.setLiquidityfrequency(this.element.toString());
        } else if ("liquidity_balance_type".equals(rawName)) {
            this.company.setLiquiditybalancetype(this.element.toString());
        } else if ("liquidity_ccy_cur_code".equals(rawName)) {
            this.company.setLiquiditycurrency(this.element.toString());
        } else if (this.element != null) {
            this.company.setPerm(rawName, this.element.toString());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    /**
     * Accessor for create admin flag.
     *
     * @return          Create admin flag.
     */
    public boolean getAdminCreationFlag() {
        // Becomes true once any create_admin element held "Y" and stays true for later parses with
        // the same handler.
        return this.createAdmin;
    }

    /**
     * Accessor for company (to be) updated by this handler.
     *
     * @return          The company.
     */
    public GTPCompany getCompany() {
        // Returns the same instance passed to processCompany, processNewCompany or setCompany,
        // already changed in place by the parse.
        return this.company;
    }

    /**
     * Accessor for confirm password.
     *
     * @return          Confirm password.
     */
    public String getConfirmPassword() {
        // Null until a password_confirm element has been closed.
        return this.confirmPassword;
    }

    /**
     * Accessor for internal channel.
     *
     * @return          Internal channel.
     */
    public String getInternalChannel() {
        // Null until an internal_channel element has been closed.
        return this.internal_channel;
    }

    /**
     * Accessor for password.
     *
     * @return          Password.
     */
    public String getPassword() {
        // Null until a password_value element has been closed.
        return this.password;
    }

    /**
     * Accessor for syndicated channel.
     *
     * @return          Syndicated channel.
     */
    public String getSyndicatedChannel() {
        // Null until a syndicated_channel element has been closed.
        return this.syndicated_channel;
    }

    /** {@inheritDoc} */
    @Override
    public void ignorableWhitespace(char[] ch, int start, int len) throws SAXException {
    }

    /**
     * Merge this company with company tnx.
     *
     * @param companyTnx    Company tnx.
     *
     * @return              Merged company.
     */
    public GTPTransaction mergeWithCompanyTnx(GTPCompanyTnx companyTnx) {
        // Only the identity, address, contact and permission fields listed here are copied. Time
        // zone, country name, county, liquidity, file-handling and other settings filled in
        // endElement are not carried to the transaction. The company must be set beforehand.
        companyTnx.setAbbv_name(this.company.getAbbv_name());
        companyTnx.setAddress_line_1(this.company.getAddress_line_1());
        companyTnx.setAddress_line_2(this.company.getAddress_line_2());
        companyTnx.setBase_cur_code(this.company.getBase_cur_code());
        companyTnx.setBei(this.company.getBei());
        companyTnx.setCompany_group(this.company.getCompany_group());
        companyTnx.setContact_name(this.company.getContact_name());
        companyTnx.setCountry(this.company.getCountry());
        companyTnx.setCountry_sub_div(this.company.getCountry_sub_div());
        companyTnx.setCRMEmail(this.company.getCRMEmail());
        companyTnx.setDom(this.company.getDom());
        companyTnx.setEmail(this.company.getEmail());
        companyTnx.setFax(this.company.getFax());
        // The transaction takes the id in its int form from getIdAsInt, not the Integer given to
        // setId.
        companyTnx.setId(this.company.getIdAsInt());
        companyTnx.setIso_code(this.company.getIso_code());
        companyTnx.setLanguage(this.company.getLanguage());
        companyTnx.setName(this.company.getName());
        companyTnx.setOwner_id(this.company.getOwner_id());
        // Carries across the permissions gathered through setPerm for elements with no dedicated
        // branch.
        companyTnx.setPermStorage(this.company.getPermStorage());
        companyTnx.setPhone(this.company.getPhone());
        companyTnx.setPost_code(this.company.getPost_code());
        companyTnx.setReference(this.company.getReference());
        companyTnx.setStreet_name(this.company.getStreet_name());
        companyTnx.setTelex(this.company.getTelex());
        companyTnx.setTown_name(this.company.getTown_name());
        companyTnx.setType(this.company.getType());
        companyTnx.setWeb_address(this.company.getWeb_address());

        // The same transaction object passed in is returned, typed as GTPTransaction.
        return companyTnx;
    }

    /**
     * Parses the specified XML document containing company raw data
     * and updates the company
     *
     * @param xmlDocument   XML document.
     * @param theCompany    The company (to be) updated.
     * @param data          Run data.
     *
     * @throws GTPException When an error occurs parsing the XML.
     */
    public void processCompany(String xmlDocument,
            GTPCompany theCompany,
            RunData data)
    throws GTPException {
        // The company must be stored before the transform starts, because endElement writes to it
        // during the transform. A null company makes the first field element fail, and that
        // failure is wrapped below.
        this.company = theCompany;

        try {
            String stylesheet = URLAliasesResourceProvider.STYLESHEET_COMPANY_SAVE_URL;
            // Assumes the session user is a GTPUser; any other user type raises
            // ClassCastException, caught below.
            String companyType = ((GTPUser) data.getUser()).getCompanyType();

            // With a SAXResult the transform produces no text output; each output element arrives
            // as calls on this handler.
            SAXResult result = new SAXResult();
            result.setHandler(this);

            // The company type is passed to the stylesheet as a parameter named by
            // COMPANY_TYPE_KEY.
            Map dic = new HashMap();
            dic.put(COMPANY_TYPE_KEY, companyType);

            // The XSLT service is looked up by name from Turbine on every call.
            XSLTService xsltService = (XSLTService)
            TurbineServices.getInstance().getService(
                    "XSLTService");
            // The XML string is read in memory through a StringReader, and the stylesheet location
            // comes from the resource alias.
            xsltService.transform(new StreamSource(new StringReader(xmlDocument)),
            PortalResources.getResource(stylesheet), result, dic);
        } catch (Exception e) {
            // Every failure (service lookup, cast, parse, or a number-format error in endElement)
            // is rethrown as one GTPException tagged "Process Company".
            throw new GTPException(data, "Process Company", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void processingInstruction(String target, String data) throws SAXException{
    }

    /**
     * Parses the specified XML document containing new company data.
     *
     * @param xmlDocument   XML document.
     * @param theCompany    The company (to be) updated.
     * @param data          Run data.
     *
     * @throws GTPException When an error occurs parsing the XML.
     */
    public void processNewCompany(String xmlDocument,
            GTPCompany theCompany,
            RunData data)
    throws GTPException {
        // Runs the same steps as processCompany; it differs only in the "Process New Company" tag
        // on the wrapped exception.
        this.company = theCompany;

        try {
            String stylesheet = URLAliasesResourceProvider.STYLESHEET_COMPANY_SAVE_URL;
            // Reads the company type from the session user with the same GTPUser cast, so a
            // different user class fails here and is wrapped below.
            String companyType = ((GTPUser) data.getUser()).getCompanyType();

            SAXResult result = new SAXResult();
            result.setHandler(this);

            Map dic = new HashMap();
            dic.put(COMPANY_TYPE_KEY, companyType);

            XSLTService xsltService = (XSLTService)
            TurbineServices.getInstance().getService(
                    "XSLTService");
            // Runs the transform synchronously, so all endElement updates are finished when this
            // returns.
            xsltService.transform(new StreamSource(new StringReader(xmlDocument)),
            PortalResources.getResource(stylesheet), result, dic);
        } catch (Exception e) {
            // Wraps every exception in a GTPException tagged "Process New Company".
            throw new GTPException(data, "Process New Company", e);
        }
    }

    /**
     * Mutator for company to update.
     *
     * @param company   The company.
     */
    public void setCompany(GTPCompany company) {
        // Lets a caller set the company without parsing, for example before calling
        // mergeWithCompanyTnx.
        this.company = company;
    }

    /** {@inheritDoc} */
    @Override
    public void setDocumentLocator(Locator locator) {
    }

    /**
     * Mutator for internal channel.
     *
     * @param channel  Internal channel.
     */
    private void setInternalChannel(String channel) {
        this.internal_channel = channel;
    }

    /**
     * Mutator for syndicated channel.
     *
     * @param channel  Syndicated channel.
     */
    private void setSyndicatedChannel(String channel) {
        this.syndicated_channel = channel;
    }

    /** {@inheritDoc} */
    @Override
    public void skippedEntity(String name) throws SAXException {
    }

    /**
     * Initialise the current XML or XSL element.
     *
     * @throws SAXException If an error occurs processing the XML or XSL.
     */
    @Override
    public void startDocument() throws SAXException {
        // Gives the handler a non-null buffer before any element arrives, so the setPerm fallback
        // in endElement has text to use.
        this.element = new StringBuilder();
        this.isElement = false;
    }

    /** {@inheritDoc} */
    @Override
    public void startElement(String uri,
            String localName,
            String rawName,
            Attributes atts)
    throws SAXException {
        this.isElement = true;
        // A new buffer per start tag drops any text already collected for the enclosing element.
        // Attributes are ignored, so only element text reaches the company.
        this.element = new StringBuilder();
    }

    /** {@inheritDoc} */
    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }
}
