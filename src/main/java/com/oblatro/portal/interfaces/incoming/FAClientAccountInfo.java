/*
 * Holds one client account record of string fields plus a processing date, stored in the
 * GTP_FA_CLIENT_AC_INFO table and keyed by account_type and client_code. It can be built empty, or
 * from XML that GTPDocumentParser turns into bulk objects with a stylesheet resource, in which
 * case field references are copied from the first parsed record. isEmpty and isValid both hinge on
 * the same two key fields. toXML wraps the superclass's field XML in a client_act_infos element.
 * The company, branch and entity fields are inherited and are only exposed here through getters
 * and setters.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FAClientAccountInfo extends AbstractStaticData {

    /**
     * Audit type code returned for this record, whereas the holder classes in this package return
     * null for theirs.
     */
    @Override
    public String getAuditType() {
        return "03";
    }

    /**
     * Each field starts as a new empty field object, and the no-argument constructor then calls
     * initAllFields. Every setter below replaces the field object itself rather than its value.
     */
    public StringField main_bank_abbv_name = new StringField();
    public StringField client_code = new StringField();
    public StringField client_short_name = new StringField();
    public StringField client_cif = new StringField();
    public StringField cif_type = new StringField();
    public StringField short_name = new StringField();
    public StringField full_name = new StringField();
    public StringField account_type = new StringField();
    public DateField processing_date = new DateField();
    public StringField account_type_des = new StringField();
    public StringField adv_currency = new StringField();
    public StringField adv_currency_name = new StringField();
    public StringField main_bank_name = new StringField();
    /**
     * has_transactions is the one field declared here that the XML constructor does not copy, so
     * it keeps the object set at construction.
     */
    public StringField has_transactions = new StringField();

    /**
     * Runs the superclass setup before initAllFields, so both constructors start from the same
     * initialised state.
     */
    public FAClientAccountInfo() {
        super();
        initAllFields();
    }

    /**
     * Builds the account info from the first account info entry parsed out of the given XML.
     */
    public FAClientAccountInfo(String xmlString, final String stringFieldLocale) throws GTPException {
        // Chains to the no-argument constructor first, so fields not copied below, such as
        // has_transactions and the inherited company_id, keep their freshly initialised objects.
        this();
        Map bulkObjects;
        try {
            // Parses the XML with the stylesheet resource and the locale for string fields. An
            // IOException is wrapped in GTPException, while other failures propagate unchanged.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), stringFieldLocale);
        } catch (final IOException ioe) {
            throw new GTPException(ioe);
        }
        // Fallback source: when the parsed map has no account info list, the values copied below
        // come from this fresh empty instance, so the result stays empty.
        FAClientAccountInfo fAClientAccountInfo = new FAClientAccountInfo();
        List actInfo;
        if ((actInfo = (List) bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientAccountInfo")) != null)
        {
            // Only the first parsed record is used and any later ones are ignored. A list that is
            // present but empty makes next() throw NoSuchElementException.
            fAClientAccountInfo = (FAClientAccountInfo) actInfo.iterator().next();
        }
        // Copies field references, not values, so this object and the parsed record share the same
        // field objects after construction.
        this.setClient_code(fAClientAccountInfo.getClient_code());
        this.setClient_short_name(fAClientAccountInfo.getClient_short_name());
        this.setMain_bank_abbv_name(fAClientAccountInfo.getMain_bank_abbv_name());
        this.setClient_cif(fAClientAccountInfo.getClient_cif());
        this.setProcessing_date(fAClientAccountInfo.getProcessing_date());
        this.setCif_type(fAClientAccountInfo.getCif_type());
        this.setShort_name(fAClientAccountInfo.getShort_name());
        this.setFull_name(fAClientAccountInfo.getFull_name());
        this.setAccount_type(fAClientAccountInfo.getAccount_type());
        this.setAccount_type_des(fAClientAccountInfo.getAccount_type_des());
        this.setAdv_currency(fAClientAccountInfo.getAdv_currency());
        this.setAdv_currency_name(fAClientAccountInfo.getAdv_currency_name());
        this.setMain_bank_name(fAClientAccountInfo.getMain_bank_name());
        
    }

    /**
     * @return the account_type
     */
    public StringField getAccount_type() {
        return this.account_type;
    }

    /**
     * @return the account_type_des
     */
    public StringField getAccount_type_des() {
        return this.account_type_des;
    }

    /**
     * @return the adv_currency
     */
    public StringField getAdv_currency() {
        return this.adv_currency;
    }

    /**
     * @return the adv_currency_name
     */
    public StringField getAdv_currency_name() {
        return this.adv_currency_name;
    }

    /**
     * @return the brch_code
     */
    @Override
    public StringField getBrch_code() {
        return this.brch_code;
    }

    /**
     * @return the cif_type
     */
    public StringField getCif_type() {
        return this.cif_type;
    }

    /**
     * @return the client_cif
     */
    public StringField getClient_cif() {
        return this.client_cif;
    }

    /**
     * @return the client_code
     */
    public StringField getClient_code() {
        return this.client_code;
    }

    /**
     * @return the client_short_name
     */
    public StringField getClient_short_name() {
        return client_short_name;
    }
    
    /**
     * @param clientShortName
     *            the client_short_name to set
     */
    public void setClient_short_name(final StringField clientShortName) {
        this.client_short_name = clientShortName;
    }

    /**
     * @return the company_id
     */
    @Override
    public IdField getCompany_id() {
        // company_id is what FAClientActInfoHolder checks for null before saving a record.
        return this.company_id;
    }

    @Override
    public String getDatabaseTableName() {
        return "GTP_FA_CLIENT_AC_INFO";
    }

    @Override
    public StringField getEntity() {
        return this.entity;
    }

    /**
     * @return the full_name
     */
    public StringField getFull_name() {
        return this.full_name;
    }
    
    /**
     * @return the has_transactions
     */
    public StringField getHas_transactions() {
        return has_transactions;
    }

    /**
     * No single id field identifies this record, so getKey returns null and setKey ignores its
     * argument; the identifying fields are listed by getKeys instead.
     */
    @Override
    public IdField getKey() {
        return null;
    }

    /**
     * Returns a new list on each call, naming the two columns account_type and client_code that
     * together identify a record. The same two fields decide isEmpty and isValid.
     */
    @Override
    public List<String> getKeys() {
        final List<String> arrayOfKeys = new ArrayList<String>();
        arrayOfKeys.add("account_type");
        arrayOfKeys.add("client_code");
        return arrayOfKeys;
    }

    /**
     * @return the main_bank_abbv_name
     */
    public StringField getMain_bank_abbv_name() {
        return this.main_bank_abbv_name;
    }

    /**
     * @return the main_bank_name
     */
    public StringField getMain_bank_name() {
        return main_bank_name;
    }

    /**
     * @return the processing_date
     */
    public DateField getProcessing_date() {
        return this.processing_date;
    }

    /**
     * @return the short_name
     */
    public StringField getShort_name() {
        return this.short_name;
    }

    /**
     * Empty when either key field is null: with account_type set but client_code null this returns
     * true. Only when both are set does it return false.
     */
    @Override
    public boolean isEmpty() {
        if ((!this.account_type.isNull()) && (!this.client_code.isNull())) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * The exact opposite of isEmpty: valid only when both account_type and client_code are
     * non-null, and no other field is checked.
     */
    @Override
    public boolean isValid() {
        if ((!this.account_type.isNull()) && (!this.client_code.isNull())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param account_type
     *            the account_type to set
     */
    public void setAccount_type(final StringField account_type) {
        this.account_type = account_type;
    }

    /**
     * @param account_type_des
     *            the account_type_des to set
     */
    public void setAccount_type_des(final StringField account_type_des) {
        this.account_type_des = account_type_des;
    }

    /**
     * @param adv_currency
     *            the adv_currency to set
     */
    public void setAdv_currency(final StringField adv_currency) {
        this.adv_currency = adv_currency;
    }

    /**
     * @param adv_currency_name
     *            the adv_currency_name to set
     */
    public void setAdv_currency_name(final StringField adv_currency_name) {
        this.adv_currency_name = adv_currency_name;
    }

    /**
     * @param brch_code
     *            the brch_code to set
     */
    @Override
    public void setBrch_code(final StringField brch_code) {
        this.brch_code = brch_code;
    }

    /**
     * @param cif_type
     *            the cif_type to set
     */
    public void setCif_type(final StringField cif_type) {
        this.cif_type = cif_type;
    }

    /**
     * @param client_cif
     *            the client_cif to set
     */
    public void setClient_cif(final StringField client_cif) {
        this.client_cif = client_cif;
    }

    /**
     * @param client_code
     *            the client_code to set
     */
    public void setClient_code(final StringField client_code) {
        this.client_code = client_code;
    }

    /**
     * @param company_id
     *            the company_id to set
     */
    @Override
    public void setCompany_id(final IdField company_id) {
        this.company_id = company_id;
    }

    @Override
    public void setEntity(final StringField entity) {
        this.entity = entity;

    }

    /**
     * @param full_name
     *            the full_name to set
     */
    public void setFull_name(final StringField full_name) {
        this.full_name = full_name;
    }

    /**
     * @param has_transactions the has_transactions to set
     */
    public void setHas_transactions(final StringField has_transactions) {
        this.has_transactions = has_transactions;
    }
    
    @Override
    public void setKey(final IdField referenceId) {
        // Nothing to do here
    }

    /**
     * @param main_bank_abbv_name
     *            the main_bank_abbv_name to set
     */
    public void setMain_bank_abbv_name(final StringField main_bank_abbv_name) {
        this.main_bank_abbv_name = main_bank_abbv_name;
    }

    /**
     * @param main_bank_name
     *            the main_bank_name to set
     */
    public void setMain_bank_name(final StringField main_bank_name) {
        this.main_bank_name = main_bank_name;
    }

    /**
     * @param processing_date
     *            the processing_date to set
     */
    public void setProcessing_date(final DateField processing_date) {
        this.processing_date = processing_date;
    }

    /**
     * @param short_name
     *            the short_name to set
     */
    public void setShort_name(final StringField short_name) {
        this.short_name = short_name;
    }

    /**
     * Puts the superclass's XML for this record, produced with the given locale, inside a single
     * client_act_infos element.
     */
    @Override
    public String toXML(final String stringFieldLocale) {
        final StringBuilder xmlString = new StringBuilder();

        xmlString.append("<client_act_infos>");
        xmlString.append(super.toXML(stringFieldLocale));
        xmlString.append("</client_act_infos>");

        return xmlString.toString();
    }

}
