package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A beneficiary record held as a transaction in GTP_BENEFICIARY_TNX. It is addressed by
 * beneficiary_id together with tnx_id, and it carries maker and checker fields alongside the
 * beneficiary details.
 */
public class StaticBeneficiaryTnx extends AbstractStaticData implements
        Transaction {

    /**
     * The Constant LOG.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(StaticBeneficiaryTnx.class);

    private static final String TNXID = "tnx_id";

    private static final String BENEFICIARYID = "beneficiary_id";

    private static final String makerUserName = null;

    public IdField beneficiary_id = new IdField();

    public StringField abbv_name = new StringField(35);

    public StringField name = new StringField(35);

    public StringField address_line_1 = new StringField(35);

    public StringField address_line_2 = new StringField(35);

    public StringField dom = new StringField(35);

    public CountryCodeField country = new CountryCodeField();

    public StringField contact_name = new StringField(35);

    public StringField phone = new StringField(32);

    public StringField fax = new StringField(32);

    public StringField telex = new StringField(32);

    public StringField reference = new StringField(34);

    public StringField email = new StringField(255);

    public StringField web_address = new StringField(40);

    public StringField access_opened = new StringField(1);

    public StringField notification_enabled = new StringField(1);

    public StringField beneficiary_company_abbv_name = new StringField(35);

    public StringField prtry_id_type = new StringField(70);

    public CodeField fscm_enabled = new CodeField("N034");

    public IntegerField maker_id = new IntegerField();

    public IntegerField checker_id = new IntegerField();

    public StringField tnx_id = new StringField(20);

    public DateField maker_dttm = new DateField();

    public DateField checker_dttm = new DateField();

    public StringField tnx_type_code = new StringField(2);

    public StringField tnx_stat_code = new StringField(2);

    public StringField return_comments = new StringField(250);

    /**
     * Default constructor
     */
    public StaticBeneficiaryTnx() {
        // The Entity and GTPCompany constructors do not chain to this one. Only the constructors
        // that call this() get this initialisation.
        initAllFields();
    }

    /**
     * Constructor
     * 
     * @param entity
     *            the entity object to use to build the beneficiary
     */
    public StaticBeneficiaryTnx(final Entity entity) {
        // Only these entity fields are copied. The entity's contact person and contact email land
        // in contact_name and email, and every other field keeps its declared initial state.
        getName().setValue(entity.getName().getStringValue());
        getAbbv_name().setValue(entity.getAbbv_name().getStringValue());
        getAddress_line_1().setValue(
                entity.getAddress_line_1().getStringValue());
        getAddress_line_2().setValue(
                entity.getAddress_line_2().getStringValue());
        getDom().setValue(entity.getDom().getStringValue());
        getCountry().setValue(entity.getCountry().getStringValue());
        getContact_name().setValue(entity.getContact_person().getStringValue());
        getEmail().setValue(entity.getContact_email().getStringValue());
    }

    /**
     * Constructor
     * 
     * @param company
     *            the company object to use to build the beneficiary
     */
    public StaticBeneficiaryTnx(final GTPCompany company) {
        // Telex, fax, phone and web address are copied only here, not from an Entity. Ids, branch
        // and transaction fields stay unset.
        getName().setValue(company.getName());
        getAbbv_name().setValue(company.getAbbv_name());
        getAddress_line_1().setValue(company.getAddress_line_1());
        getAddress_line_2().setValue(company.getAddress_line_2());
        getTelex().setValue(company.getTelex());
        getContact_name().setValue(company.getContact_name());
        getCountry().setValue(company.getCountry());
        getDom().setValue(company.getDom());
        getEmail().setValue(company.getEmail());
        getFax().setValue(company.getFax());
        getPhone().setValue(company.getPhone());
        getWeb_address().setValue(company.getWeb_address());
    }

    /**
     * Constructor. Setup the object and attempt to retrieve it from back-end
     * using the provided object
     * 
     * @param beneficiary
     *            the static beneficiary to retrieve
     * @throws GTPException
     *             if there is a problem accessing the back-end
     */
    public StaticBeneficiaryTnx(final StaticBeneficiary beneficiary)
            throws GTPException {

        // Initialisation must come first so that completeWith works on fully set-up fields. A null
        // beneficiary yields an initialised but empty object.
        this();
        if (beneficiary != null) {

            completeWith(beneficiary);
        }
    }

    /**
     * Constructor.
     * 
     * @param xmlString
     *            the XML representation of the static data
     * @param language
     *            the customer's language
     * @throws GTPException
     *             on error
     */
    public StaticBeneficiaryTnx(final String xmlString, final String language)
            throws GTPException {
        this();

        // The XML goes through the beneficiary save stylesheet to build the bulk objects, and the
        // first StaticBeneficiaryTnx found is copied into this instance.
        final Map bulkObjects;
        try {
            bulkObjects = GTPDocumentParser.getBulkObjects(
                    xmlString, PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_STATICBENEFICIARY_TNX_SAVE_URL),
                    language);
        } catch (final IOException ioe) {
            // Only IOException is wrapped here, and the GTPException keeps it as the cause.
            throw new GTPException(ioe);
        }

        // If the map has no entry under the class name, this fresh empty instance is the source,
        // so every copied field ends up empty. A present but empty list makes next() throw
        // NoSuchElementException.
        StaticBeneficiaryTnx staticBeneficiarytnx = new StaticBeneficiaryTnx();
        List staticBeneficiaries;

        if ((staticBeneficiaries = (List) bulkObjects
                .get("com.oblatro.portal.systemfeatures.common.StaticBeneficiaryTnx")) != null) {
            staticBeneficiarytnx = (StaticBeneficiaryTnx) staticBeneficiaries
                    .iterator()
                    .next();
        }

        // Maker, checker, tnx_id, tnx type and tnx status are not copied and keep the values set
        // by this().
        getAbbv_name().setValue(staticBeneficiarytnx.getAbbv_name().getValue());
        getAddress_line_1().setValue(staticBeneficiarytnx.getAddress_line_1().getValue());
        getAddress_line_2().setValue(staticBeneficiarytnx.getAddress_line_2().getValue());
        getBeneficiary_id().setValue(staticBeneficiarytnx.getBeneficiary_id().getValue());
        getBrch_code().setValue(staticBeneficiarytnx.getBrch_code().getValue());
        getCompany_id().setValue(staticBeneficiarytnx.getCompany_id().getValue());
        getEntity().setValue(staticBeneficiarytnx.getEntity().getValue());
        getContact_name().setValue(staticBeneficiarytnx.getContact_name().getValue());
        getCountry().setValue(staticBeneficiarytnx.getCountry().getValue());
        getDom().setValue(staticBeneficiarytnx.getDom().getValue());
        getEmail().setValue(staticBeneficiarytnx.getEmail().getValue());
        getFax().setValue(staticBeneficiarytnx.getFax().getValue());
        getName().setValue(staticBeneficiarytnx.getName().getValue());
        getPhone().setValue(staticBeneficiarytnx.getPhone().getValue());
        getReference().setValue(staticBeneficiarytnx.getReference().getValue());
        getTelex().setValue(staticBeneficiarytnx.getTelex().getValue());
        getWeb_address().setValue(staticBeneficiarytnx.getWeb_address().getValue());
        getAccess_opened().setValue(staticBeneficiarytnx.getAccess_opened().getValue());
        getPrtry_id_type().setValue(staticBeneficiarytnx.getPrtry_id_type().getValue());
        getNotification_enabled().setValue(staticBeneficiarytnx.getNotification_enabled().getValue());
        getFscm_enabled().setValue(staticBeneficiarytnx.getFscm_enabled().getValue());
        getBeneficiary_company_abbv_name().setValue(staticBeneficiarytnx.getBeneficiary_company_abbv_name().getValue());
        // The parsed object data is cloned, and only afterwards is its owner set. getObjectData on
        // the next line returns the clone just stored, so swapping the two lines would re-own the
        // parsed instance's data instead.
        setObjectData(staticBeneficiarytnx.getObjectData().cloneForMaster());
        getReturn_comments().setValue(staticBeneficiarytnx.getReturn_comments().getValue());
        getObjectData().setOwner(this);
    }

    /**
     * Takes the next value of the GTP_FEATURES_SEQ sequence. Any failure, whatever its type,
     * surfaces as a GTPException whose message is "Authorisation".
     */
    public Integer generateId() throws GTPException {
        try {
            return new Integer(Utils
                    .getNextId("GTP_FEATURES_SEQ"));
        } catch (final Exception e) {
            throw new GTPException("Authorisation", e);
        }
    }

    /**
     * Gets the addr line_1.
     * 
     * @return the address_line_1
     */
    public StringField getAddress_line_1() {
        return address_line_1;
    }

    /**
     * Gets the addr line_2.
     * 
     * @return the address_line_2
     */
    public StringField getAddress_line_2() {
        return address_line_2;
    }

    /**
     * Gets the abbv_name.
     * 
     * @return the abbv_name
     */
    public StringField getAbbv_name() {
        return abbv_name;
    }

    @Override
    public String getAuditItem_Id1() {
        // The audit identifier is the abbreviated name as text.
        return getAbbv_name().getValue().toString();
    }

    @Override
    public String getAuditType() {
        return "13";
    }

    /**
     * @return the beneficiary_id
     */
    public IdField getBeneficiary_id() {
        return beneficiary_id;
    }

    @Override
    public DateField getChecker_dttm() {
        return checker_dttm;
    }

    @Override
    public IntegerField getChecker_id() {
        return checker_id;
    }

    /**
     * Gets the contact_name.
     * 
     * @return the contact_name
     */
    public StringField getContact_name() {
        return contact_name;
    }

    /**
     * Gets the country.
     * 
     * @return the country
     */
    public CountryCodeField getCountry() {
        return country;
    }

    @Override
    public String getDatabaseTableName() {
        return "GTP_BENEFICIARY_TNX";
    }

    /**
     * Gets the dom.
     * 
     * @return the dom
     */
    public StringField getDom() {
        return dom;
    }

    /**
     * Gets the email.
     * 
     * @return the email
     */
    public StringField getEmail() {
        return email;
    }

    /**
     * Gets the fax.
     * 
     * @return the fax
     */
    public StringField getFax() {
        return fax;
    }

    /**
     * @return the fscm_enabled
     */
    public CodeField getFscm_enabled() {
        return fscm_enabled;
    }

    @Override
    public IdField getKey() {
        // The single key is the beneficiary id. The transaction id is part of the full key only
        // through getKeys.
        return getBeneficiary_id();
    }

    @Override
    public List getKeys() {
        // The order is beneficiary_id, then tnx_id, the same order retrieveFromTnx uses when
        // building its references.
        final List arrayOfKeys = new ArrayList();
        arrayOfKeys.add(BENEFICIARYID);
        arrayOfKeys.add(TNXID);
        return arrayOfKeys;
    }

    @Override
    public DateField getMaker_dttm() {
        return maker_dttm;
    }

    @Override
    public IntegerField getMaker_id() {
        return maker_id;
    }

    @Override
    public String getMakerUserName() {
        return makerUserName;
    }

    /**
     * Gets the beneficiary name.
     * 
     * @return the name
     */
    public StringField getName() {
        return name;
    }

    /**
     * @return the notification_enabled
     */
    public StringField getNotification_enabled() {
        return notification_enabled;
    }

    @Override
    public String getObjectDataKeyName(final String keyName) {
        // In the object data table the beneficiary id column is named element_id. Every other key
        // name, including tnx_id, is passed through unchanged.
        if (BENEFICIARYID.equals(keyName)) {
            return "element_id";
        }
        return keyName;
    }

    @Override
    public String getObjectDataTableName() {
        return "GTP_MASTER_OBJECTDATA_TNX";
    }

    /**
     * Gets the phone.
     * 
     * @return the phone
     */
    public StringField getPhone() {
        return phone;
    }

    /**
     * @return the prtry_id_type
     */
    public StringField getPrtry_id_type() {
        return prtry_id_type;
    }

    /**
     * Gets the reference.
     * 
     * @return the reference
     */
    public StringField getReference() {
        return reference;
    }

    /**
     * Gets the return comments.
     * 
     * @return the return comments
     */
    public StringField getReturn_comments() {
        return return_comments;
    }

    /**
     * Gets the telex.
     * 
     * @return the telex
     */
    public StringField getTelex() {
        return telex;
    }

    @Override
    public StringField getTnx_id() {
        return tnx_id;
    }

    @Override
    public StringField getTnx_stat_code() {
        return tnx_stat_code;
    }

    @Override
    public StringField getTnx_type_code() {
        return tnx_type_code;
    }

    /**
     * Gets the web_address.
     * 
     * @return the web_address
     */
    public StringField getWeb_address() {
        return web_address;
    }

    /**
     * Gets whether the object is empty, ie it does not contain any data, and
     * must be filled before being used to construct more complex objects.
     * 
     * @return true if the object is empty, false otherwise
     */
    @Override
    public boolean isEmpty() {
        // The object counts as empty only when both the id and the abbreviated name are null. With
        // just one of them set it is neither empty nor valid.
        if (beneficiary_id.isNull() && abbv_name.isNull()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets whether the object is valid, ie. complete enough to be stored in
     * database.
     * 
     * @return true if the object is valid, false otherwise
     */
    @Override
    public boolean isValid() {
        // Both the id and the abbreviated name must be set before the object can be stored.
        return !beneficiary_id.isNull() && !abbv_name.isNull();

    }

    /**
     * Parses the current object into E-C-S objects
     * 
     * @param data
     *            the RunData object containing user's information
     * @param stylesheetURL
     *            the stylesheet to use for translation
     * @return the build E-C-S object
     * @throws GTPException
     *             if the XML data cannot be correctly parse
     */
    @Override
    public ElementContainer parseToECS(final RunData data,
            final String stylesheetURL) throws GTPException {
        return parseToECS(data, stylesheetURL, null);
    }

    /**
     * Parsed the the current object into E-C-S object
     * 
     * @param data
     *            the RunData containing user's information
     * @param stylesheetURL
     *            the stylesheet to use for translation
     * @param dic
     *            the map containing extra data to be used by the
     *            stylesheet. Can be <code>null</code>
     * @return the build E-C-S object
     * @throws GTPException
     *             if the XML data cannot be correctly parse
     */
    @Override
    public ElementContainer parseToECS(final RunData data,
            final String stylesheetURL, final Map dic)
            throws GTPException {
        try {
            // A caller's map is used as is, so it gains, or has overwritten, the nextscreen,
            // rundata and token entries. With the default Hashtable, a null screen or token makes
            // put throw, and that lands in the catch below.
            final Map adic = dic != null ? dic : new Hashtable();
            adic.put("nextscreen", data.getScreen());
            adic.put("rundata", data);
            adic.put("token", SecurityUtils
                    .generateSecurityToken(data));

            // The object's XML in the user's language is transformed with the resolved stylesheet.
            // The result is wrapped in a ClearElement, so it is emitted as produced, without
            // escaping.
            final String content = ((XSLTService) TurbineServices.getInstance()
                    .getService("XSLTService"))
                    .transform(
                            new StreamSource(new StringReader(toXML(((GTPUser) data
                                    .getUser()).getLanguage()))),
                            PortalResources.getResource(stylesheetURL),
                            adic);

            return new ElementContainer(new ClearElement(content));
        } catch (final Exception e) {
            // The XML is rebuilt for the error message when it can be; toXML returns null on its
            // own failure, and that null then shows in the message text.
            throw new GTPException(data, new StringBuilder(
                    "Build Form Error, ").append(toXMLForErrorMessage(data)).toString(),
                    e);
        }
    }

    /**
     * The retrieveFromTnx method Retrieve StaticBeneficiary from GTP_BENEFICIARY_TNX
     * from
     * managing.
     * 
     * @param beneficiary_id
     *            the beneficiary_id
     * @param tnxId
     *            the transaction id
     * @throws GTPException
     *             exception if there is a problem to retrieve the
     *             StaticBeneficiary
     */
    public final void retrieveFromTnx(final String beneficiary_id, final String tnxId)
            throws GTPException {
        final BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();

        // The references follow the key order given by getKeys.
        bulkreferenceSet.add(new BulkReference(BENEFICIARYID, beneficiary_id));
        bulkreferenceSet.add(new BulkReference(TNXID, tnxId));
        retrieveFromDB(bulkreferenceSet);
    }

    /**
     * Sets the abbv_name.
     * 
     * @param abbv_name
     *            the abbv_name to set
     */
    public final void setAbbv_name(final StringField abbv_name) {
        this.abbv_name = abbv_name;     
    }

    /**
     * Set the address_line_1.
     * 
     * @param address_line_1
     *            the address_line_1 to set
     */
    public final void setAddress_line_1(final StringField address_line_1) {
        this.address_line_1 = address_line_1;
    }

    /**
     * Set the address_line_2.
     * 
     * @param address_line_2
     *            the address_line_2 to set
     */
    public final void setAddress_line_2(final StringField address_line_2) {
        this.address_line_2 = address_line_2;
    }

    /**
     * Sets the beneficiary_id.
     * 
     * @param beneficiary_id
     *            the beneficiary_id to set
     */
    public final void setBeneficiary_id(final IdField beneficiary_id) {
        this.beneficiary_id = beneficiary_id;
    }

    @Override
    public void setChecker_dttm(final DateField checker_dttm) {
        this.checker_dttm = checker_dttm;
    }

    @Override
    public void setChecker_id(final IntegerField checker_id) {
        this.checker_id = checker_id;
    }

    /**
     * Set the contact_name.
     * 
     * @param contact_name
     *            the contact_name to set
     */
    public final void setContact_name(final StringField contact_name) {
        this.contact_name = contact_name;
    }

    /**
     * Sets the country.
     * 
     * @param country
     *            the country to set.
     */
    public final void setCountry(final CountryCodeField country) {
        this.country = country;
    }

    /**
     * Sets the dom.
     * 
     * @param dom
     *            the dom to set.
     */
    public final void setDom(final StringField dom) {
        this.dom = dom;
    }

    /**
     * Sets the email.
     * 
     * @param email
     *            the email to set.
     */
    public final void setEmail(final StringField email) {
        this.email = email;
    }

    /**
     * Sets the fax.
     * 
     * @param fax
     *            the fax to set.
     */
    public final void setFax(final StringField fax) {
        this.fax = fax;
    }

    /**
     * @param fscm_enabled
     *            the fscm_enabled to set
     */
    public void setFscm_enabled(final CodeField fscm_enabled) {
        this.fscm_enabled = fscm_enabled;
    }

    @Override
    public void setKey(final IdField referenceId) {
        setBeneficiary_id(referenceId);
    }

    @Override
    public void setMaker_dttm(final DateField maker_dttm) {
        this.maker_dttm = maker_dttm;
    }

    @Override
    public void setMaker_id(final IntegerField maker_id) {
        this.maker_id = maker_id;
    }

    /**
     * Sets the name.
     * 
     * @param name
     *            the name to set
     */
    public final void setName(final StringField name) {
        this.name = name;
    }

    /**
     * @param notification_enabled
     *            the notification_enabled to set
     */
    public void setNotification_enabled(final StringField notification_enabled) {
        this.notification_enabled = notification_enabled;
    }

    /**
     * Set the phone.
     * 
     * @param phone
     *            the phone to set
     */
    public final void setPhone(final StringField phone) {
        this.phone = phone;
    }

    /**
     * @param proprietary_id_type
     *            the prtry_id_type to set
     */
    public void setPrtry_id_type(final StringField proprietary_id_type) {
        prtry_id_type = proprietary_id_type;
    }

    /**
     * Sets the reference.
     * 
     * @param reference
     *            the reference to set
     */
    public final void setReference(final StringField reference) {
        this.reference = reference;
    }

    /**
     * This is a setter for return comments.
     * 
     * @param return_comments
     *            . return comments for Bulk processing
     */
    @Override
    public void setReturn_comments(final StringField return_comments) {
        this.return_comments = return_comments;
    }

    /**
     * Sets the telex.
     * 
     * @param telex
     *            the telex to set
     */
    public final void setTelex(final StringField telex) {
        this.telex = telex;
    }

    @Override
    public void setTnx_id(final StringField tnx_id) {
        this.tnx_id = tnx_id;
    }

    @Override
    public void setTnx_stat_code(final StringField tnx_stat_code) {
        this.tnx_stat_code = tnx_stat_code;
    }

    @Override
    public void setTnx_type_code(final StringField tnx_type_code) {
        this.tnx_type_code = tnx_type_code;
    }

    /**
     * Sets the web_address.
     * 
     * @param web_address
     *            the web_address to set
     */
    public final void setWeb_address(final StringField web_address) {
        this.web_address = web_address;
    }

    /**
     * @param access_opened
     * @uml.property name="access_opened"
     */
    public void setAccess_opened(final StringField access_opened) {
        this.access_opened = access_opened;
    }

    /**
     * Gets the access_opened.
     * 
     * @return the access_opened
     */
    public StringField getAccess_opened() {
        return access_opened;
    }

    /**
     * This is a setter for beneficiary company abbreviation name.
     * 
     * @param beneficiary_company_abbv_name
     *            the beneficiary company abbreviation from the beneficiary
     *            object.
     */
    public void setBeneficiary_company_abbv_name(
            final StringField beneficiary_company_abbv_name) {
        this.beneficiary_company_abbv_name = beneficiary_company_abbv_name;
    }

    /**
     * Gets the beneficiary company abbreviation name.
     * 
     * @return beneficiary_company_abbv_name
     */
    public StringField getBeneficiary_company_abbv_name() {
        return beneficiary_company_abbv_name;
    }

    @Override
    public String toExportedXML() {
        // The owner company's abbreviated name is appended after the inherited export XML.
        final StringBuilder xmlString = new StringBuilder();
        xmlString.append(super.toExportedXML());
        GTPCompany ownerCompany = null;
        try {
            ownerCompany = GTPSecurity.getCompany(getCompany_id().getValue()
                    .intValue());
            xmlString.append("<owner_customer_abbv_name>");
            xmlString.append(ownerCompany.getAbbv_name());
            xmlString.append("</owner_customer_abbv_name>");
        } catch (final GTPException e) {
            LOG.warn("Unable to retrieve owner company for " +
                    getName(),
                    e);
        }

        return xmlString.toString();
    }

    @Override
    public String toXML(final String language) {
        // The root static_beneficiary holds the inherited XML followed by the counterparty
        // products.
        try {

            final StringBuilder xmlString = new StringBuilder();

            xmlString.append("<?xml version=\"1.0\"?>");
            xmlString.append("<static_beneficiary>");
            xmlString.append(super.toXML(language));
            xmlString.append(counterpartyProductsToXml(language));
            xmlString.append("</static_beneficiary>");
            return xmlString.toString();

        } catch (final Exception exception) {
            LOG.error("Static Beneficiary, an error occured: ",
                    exception);
        }
        return null;
    }

    /**
     * Builds the XML of the counterparty products configured for the
     * beneficiary company.
     * 
     * @param language
     *            the language to use to build the XML
     * @return the XML string of the counterparty products
     * @throws GTPException
     *             on error
     */
    private String counterpartyProductsToXml(final String language)
            throws GTPException {
        // When beneficiary_company_abbv_name is null the result is an empty string, with no
        // counterparty_products element at all.
        final StringBuilder xmlResult = new StringBuilder();
        if (beneficiary_company_abbv_name.getValue() != null) {
            final ParameterKey keys = new ParameterKey();
            // The parameter lookup uses fixed parm id and branch, the owner company id, and the
            // beneficiary company abbreviated name as KEY_1.
            keys.setParm_id("P250");
            keys.setBrch_code("00001");
            keys.setCompany_id(getCompany_id().getValue());
            keys.addKey(
                    "KEY_1",
                    beneficiary_company_abbv_name
                            .getValue());

            final ParameterDataSet list = new ParameterDataSet(keys);
            // The element is written even when no parameter rows match, which gives
            // <counterparty_products></counterparty_products>.
            xmlResult.append("<counterparty_products>");
            final String parameterDataPrefix = "DATA_";
            final Iterator iterator = list.iterator();
            generateCptyProducts(xmlResult, parameterDataPrefix, iterator);
            xmlResult.append("</counterparty_products>");
        }
        return xmlResult.toString();
    }

    /**
     * Appends one empty element per product found in the DATA_1 to DATA_20
     * columns of each parameter row, skipping the "**" placeholders.
     * 
     * @param xmlResult
     *            the builder receiving the XML
     * @param parameterDataPrefix
     *            the prefix of the parameter data columns
     * @param iterator
     *            the iterator over the parameter data rows
     */
    private void generateCptyProducts(final StringBuilder xmlResult,
            final String parameterDataPrefix, final Iterator iterator) {
        // Each row is scanned through DATA_1 to DATA_20. For a row with DATA_1 "ABC" and every
        // other column "**", the output is <ABC/>.
        while (iterator.hasNext()) {
            final ParameterData tmpData = (ParameterData) iterator
                    .next();
            for (int counter = 1; counter <= 20; counter++) {
                final String dataValue = tmpData
                        .getData(parameterDataPrefix + counter);
                // Only the exact "**" value is skipped. Any other value becomes an element name as
                // it stands, and a null column is appended as the text null.
                if (!"**".equals(dataValue)) {
                    xmlResult.append("<").append(dataValue).append("/>");
                }
            }
        }
    }

    /**
     * The beneficiary transaction carries object data.
     * 
     * @return true
     */
    @Override
    protected boolean hasObjectData() {
        return true;
    }
}
