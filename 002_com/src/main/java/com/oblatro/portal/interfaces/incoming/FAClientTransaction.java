/*
 * Represents one row of the GTP_FA_CLIENT_TNX table as a set of typed field objects. An instance
 * is built in one of three ways: empty through the no-argument constructor, from an XML message
 * through the string constructor, or as rows loaded by retrieveByAccountTypeClientCode. The XML
 * constructor runs the message through GTPDocumentParser with a stylesheet, takes the first parsed
 * instance and adopts its field objects through the setters. The database loader selects a fixed
 * list of columns filtered on client code and account type, then copies each record into a new
 * instance by column position. The superclass produces the XML for the fields, and toXML adds a
 * client_tnx_info wrapper around it.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;
import com.workingdogs.village.Record;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

public class FAClientTransaction extends AbstractStaticData {

    /**
     * Fixed audit type code returned for every instance; the value does not depend on any field.
     */
    public String getAuditType() {
        return "03";
    }

    /**
     * Each column of the table is held in its own field object. The setters replace these objects
     * wholesale, so code holding an earlier reference to a field object keeps the old one after a
     * setter runs.
     */
    public StringField main_bank_abbv_name = new StringField();
    public StringField client_code = new StringField();
    public StringField client_short_name = new StringField();
    public StringField short_name = new StringField();
    public StringField account_type = new StringField();
    public StringField account_type_des = new StringField();
    public DateField processing_date = new DateField();

    public StringField adv_currency = new StringField();
    public StringField adv_currency_name = new StringField();
    /**
     * Each amount is preceded by a StringField holding its sign, and the loader reads every sign
     * column just before its amount column.
     */
    public StringField capt_fiu_sign = new StringField();
    /**
     * Every amount field is built with the name "adv_currency", matching the currency field
     * declared above, so all amounts of a row share that one currency field name.
     */
    public AmountField capt_fiu = new AmountField("adv_currency");
    public StringField capt_cca_sign = new StringField();
    public AmountField capt_cca = new AmountField("adv_currency");

    public StringField opening_fiu_sign = new StringField();
    public AmountField opening_fiu = new AmountField("adv_currency");
    public StringField opening_cca_sign = new StringField();
    public AmountField opening_cca = new AmountField("adv_currency");
    public StringField closing_fiu_sign = new StringField();
    public AmountField closing_fiu = new AmountField("adv_currency");
    public DateField value_date = new DateField();

    public StringField tnx_type = new StringField();
    public StringField tnx_ref = new StringField();

    public StringField tnx_fiu_adv_sign = new StringField();
    public AmountField tnx_fiu_adv = new AmountField("adv_currency");
    public StringField tnx_cca_adv_sign = new StringField();
    public AmountField tnx_cca_adv = new AmountField("adv_currency");
    public StringField description1 = new StringField();
    public StringField description2 = new StringField();
    public StringField closing_cca_sign = new StringField();
    public AmountField closing_cca = new AmountField("adv_currency");
    /**
     * Set either from the parsed message or, before saving, from a freshly generated id in
     * FAClientTransactionHolder.process; it is not among the columns read by
     * retrieveByAccountTypeClientCode.
     */
    public TransactionIdField tnx_id = new TransactionIdField();

    /**
     * Creates an instance whose fields are the ones declared above, after the superclass
     * constructor and initAllFields have run; the XML constructor and the database loader both
     * start from this.
     */
    public FAClientTransaction() {
        super();
        initAllFields();
    }

    /**
     * Builds an instance from an XML message. The string is parsed with the stylesheet found under
     * STYLESHEET_FA_FACTOR_PRO_URL and with the given language, and the resulting field objects
     * are adopted one by one. An IOException from reading or parsing is wrapped into GTPException.
     */
    public FAClientTransaction (final String xmlString,
            final String language) throws GTPException
    {
        this(); // Create all the necessary "empty" fields
        Map bulkObjects;

        try {
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, 
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }
        // Starts from an empty instance, so when the parsed map has no entry for this class every
        // setter below copies empty fields rather than failing on null.
        FAClientTransaction tnx = new FAClientTransaction();
        List trasactions;
        // The parser groups objects by fully qualified class name; only the first instance in the
        // list is used, and any further ones in the same message are ignored.
        if((trasactions = (List)bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientTransaction"))!= null) {
            tnx = (FAClientTransaction) trasactions.iterator().next();
        }
        // The setters hand over the parsed instance's field objects themselves, so this object and
        // the parsed one share them afterwards. The inherited entity, branch and company id fields
        // are not copied here and keep what this() left in them.
        setMain_bank_abbv_name(tnx.getMain_bank_abbv_name());
        setClient_code(tnx.getClient_code());
        setClient_short_name(tnx.getClient_short_name());
        setShort_name(tnx.getShort_name());
        setAccount_type(tnx.getAccount_type());
        setAccount_type_des(tnx.getAccount_type_des());
        setAdv_currency(tnx.getAdv_currency());
        setAdv_currency_name(tnx.getAdv_currency_name());
        setCapt_fiu_sign(tnx.getCapt_fiu_sign());
        setCapt_fiu(tnx.getCapt_fiu());
        setCapt_cca_sign(tnx.getCapt_cca_sign());
        setCapt_cca(tnx.getCapt_cca());

        setOpening_fiu_sign(tnx.getOpening_fiu_sign());
        setOpening_fiu(tnx.getOpening_fiu());
        setOpening_cca_sign(tnx.getOpening_cca_sign());
        setOpening_cca(tnx.getOpening_cca());
        setClosing_fiu_sign(tnx.getClosing_fiu_sign());
        setClosing_fiu(tnx.getClosing_fiu());
        setClosing_cca_sign(tnx.getClosing_cca_sign());
        setClosing_cca(tnx.getClosing_cca());
        setValue_date(tnx.getValue_date());
        setTnx_type(tnx.getTnx_type());
        setTnx_ref(tnx.getTnx_ref());

        setTnx_fiu_adv_sign(tnx.getTnx_fiu_adv_sign());
        setTnx_fiu_adv(tnx.getTnx_fiu_adv());
        setTnx_cca_adv_sign(tnx.getTnx_cca_adv_sign());
        setTnx_cca_adv(tnx.getTnx_cca_adv());
        setDescription1(tnx.getDescription1());
        setDescription2(tnx.getDescription2());
        setProcessing_date(tnx.getProcessing_date());
        setTnx_id(tnx.getTnx_id());
    }

    public StringField getAccount_type() {
        return account_type;
    }

    public StringField getAccount_type_des() {
        return account_type_des;
    }

    /**
     * brch_code, company_id and entity are not declared in this class, so these accessors and
     * their setters work on inherited fields.
     */
    public StringField getBrch_code() {
        return brch_code;
    }

    public StringField getClient_code() {
        return client_code;
    }

    @Override
    public IdField getCompany_id() {
        return company_id;
    }

    /**
     * Table name used together with getKeys; the same name prefixes every column selected in
     * retrieveByAccountTypeClientCode.
     */
    public String getDatabaseTableName() {
        return "GTP_FA_CLIENT_TNX";
    }

    public StringField getEntity() {
        return entity;
    }

    /**
     * Names the fields that identify a row: client code plus account type, the same pair used as
     * the filter in retrieveByAccountTypeClientCode. A new list is built on each call, so callers
     * may change it freely.
     */
    @Override
    public List getKeys() {
        final List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("client_code");
        arrayOfKeys.add("account_type");
        return arrayOfKeys;
    }

    public StringField getMain_bank_abbv_name() {
        return main_bank_abbv_name;
    }

    public DateField getProcessing_date() {
        return processing_date;
    }

    public void setProcessing_date(final DateField processing_date) {
        this.processing_date = processing_date;
    }


    public void setMain_bank_abbv_name(final StringField main_bank_abbv_name) {
        this.main_bank_abbv_name = main_bank_abbv_name;
    }

    public boolean isEmpty() {
        return true;
    }

    public boolean isValid() {
        return true;
    }

    public DateField getValue_date() {
        return value_date;
    }

    public void setValue_date(final DateField value_date) {
        this.value_date = value_date;
    }

    public void setAccount_type(final StringField account_type) {
        this.account_type = account_type;
    }

    public void setAccount_type_des(final StringField account_type_des) {
        this.account_type_des = account_type_des;
    }

    public void setBrch_code(final StringField brch_code) {
        this.brch_code = brch_code;
    }

    public void setClient_code(final StringField client_code) {
        this.client_code = client_code;
    }

    public StringField getClient_short_name() {
        return client_short_name;
    }

    public void setClient_short_name(final StringField client_short_name) {
        this.client_short_name = client_short_name;
    }

    public void setCompany_id(final IdField company_id) {
        this.company_id = company_id;
    }

    public void setEntity(final StringField entity) {
        this.entity = entity;
    }

    public StringField getAdv_currency() {
        return adv_currency;
    }

    public StringField getShort_name() {
        return short_name;
    }

    public void setShort_name(final StringField short_name) {
        this.short_name = short_name;
    }

    public StringField getCapt_fiu_sign() {
        return capt_fiu_sign;
    }

    public void setCapt_fiu_sign(final StringField capt_fiu_sign) {
        this.capt_fiu_sign = capt_fiu_sign;
    }

    public AmountField getCapt_fiu() {
        return capt_fiu;
    }

    public void setCapt_fiu(final AmountField capt_fiu) {
        this.capt_fiu = capt_fiu;
    }

    public StringField getCapt_cca_sign() {
        return capt_cca_sign;
    }

    public void setCapt_cca_sign(final StringField capt_cca_sign) {
        this.capt_cca_sign = capt_cca_sign;
    }

    public AmountField getCapt_cca() {
        return capt_cca;
    }

    public void setCapt_cca(final AmountField capt_cca) {
        this.capt_cca = capt_cca;
    }

    public StringField getOpening_fiu_sign() {
        return opening_fiu_sign;
    }

    public void setOpening_fiu_sign(final StringField opening_fiu_sign) {
        this.opening_fiu_sign = opening_fiu_sign;
    }

    public AmountField getOpening_fiu() {
        return opening_fiu;
    }

    public void setOpening_fiu(final AmountField opening_fiu) {
        this.opening_fiu = opening_fiu;
    }

    public StringField getOpening_cca_sign() {
        return opening_cca_sign;
    }

    public void setOpening_cca_sign(final StringField opening_cca_sign) {
        this.opening_cca_sign = opening_cca_sign;
    }

    public AmountField getOpening_cca() {
        return opening_cca;
    }

    public void setOpening_cca(final AmountField opening_cca) {
        this.opening_cca = opening_cca;
    }

    public StringField getClosing_fiu_sign() {
        return closing_fiu_sign;
    }

    public void setClosing_fiu_sign(final StringField closing_fiu_sign) {
        this.closing_fiu_sign = closing_fiu_sign;
    }

    public AmountField getClosing_fiu() {
        return closing_fiu;
    }

    public void setClosing_fiu(final AmountField closing_fiu) {
        this.closing_fiu = closing_fiu;
    }

    public StringField getTnx_type() {
        return tnx_type;
    }

    public void setTnx_type(final StringField tnx_type) {
        this.tnx_type = tnx_type;
    }

    public StringField getTnx_ref() {
        return tnx_ref;
    }

    public void setTnx_ref(final StringField tnx_ref) {
        this.tnx_ref = tnx_ref;
    }

    public StringField getTnx_fiu_adv_sign() {
        return tnx_fiu_adv_sign;
    }

    public void setTnx_fiu_adv_sign(final StringField tnx_fiu_adv_sign) {
        this.tnx_fiu_adv_sign = tnx_fiu_adv_sign;
    }

    public AmountField getTnx_fiu_adv() {
        return tnx_fiu_adv;
    }

    public void setTnx_fiu_adv(final AmountField tnx_fiu_adv) {
        this.tnx_fiu_adv = tnx_fiu_adv;
    }

    public StringField getTnx_cca_adv_sign() {
        return tnx_cca_adv_sign;
    }

    public void setTnx_cca_adv_sign(final StringField tnx_cca_adv_sign) {
        this.tnx_cca_adv_sign = tnx_cca_adv_sign;
    }

    public AmountField getTnx_cca_adv() {
        return tnx_cca_adv;
    }

    public void setTnx_cca_adv(final AmountField tnx_cca_adv) {
        this.tnx_cca_adv = tnx_cca_adv;
    }

    public StringField getDescription1() {
        return description1;
    }

    public void setDescription1(final StringField description1) {
        this.description1 = description1;
    }

    public StringField getDescription2() {
        return description2;
    }

    public void setDescription2(final StringField description2) {
        this.description2 = description2;
    }

    public StringField getAdv_currency_name() {
        return adv_currency_name;
    }

    public void setAdv_currency_name(final StringField adv_currency_name) {
        this.adv_currency_name = adv_currency_name;
    }

    public void setAdv_currency(final StringField adv_currency) {
        this.adv_currency = adv_currency;
    }

    public StringField getClosing_cca_sign() {
        return closing_cca_sign;
    }

    public void setClosing_cca_sign(final StringField closing_cca_sign) {
        this.closing_cca_sign = closing_cca_sign;
    }

    public AmountField getClosing_cca() {
        return closing_cca;
    }

    public void setClosing_cca(final AmountField closing_cca) {
        this.closing_cca = closing_cca;
    }

    public TransactionIdField getTnx_id() {
        return tnx_id;
    }

    public void setTnx_id(final TransactionIdField transactionIdField) {
        this.tnx_id = transactionIdField;
    }

    /**
     * Wraps the superclass XML for this record's fields in a client_tnx_info element. With
     * language "en" the output is the opening client_tnx_info tag, then whatever super.toXML("en")
     * returns, then the closing tag.
     */
    @Override
    public String toXML(final String language) {
        final StringBuilder xmlString = new StringBuilder();

        xmlString.append("<client_tnx_info>");

        xmlString.append(super.toXML(language));
        xmlString.append("</client_tnx_info>");
        return xmlString.toString();
    }

    public IdField getKey() {
        return null;
    }

    public void setKey(final IdField referenceId) {

    }

    /**
     * Loads every row of GTP_FA_CLIENT_TNX whose client_code equals clientCode and whose
     * account_type equals accountType, one new instance per row, in the order the select returns
     * them. The parameter order puts account type first; swapping the two arguments matches
     * different rows without any error. Returns an empty list when nothing matches, and any
     * failure, including a failed connection, is rethrown as GTPException.
     */
    public List retrieveByAccountTypeClientCode(final String accountType, final String clientCode)
            throws GTPException
    {
        final List faClientTransactionsList = new ArrayList();
        Connection con = null;
        try {
            // The connection is taken from the pool and handed back in the finally block on every
            // path, whether the method succeeds or throws.
            con = PoolBrokerService.getConnection();

            // The 31 select columns are listed in a fixed order that the row-copying loop below
            // depends on: the Nth column added is read with row.getValue(N). Inserting or removing
            // a column here requires renumbering every getValue call after it.
            final Criteria criteria = new Criteria();
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.main_bank_abbv_name");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.client_code");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.short_name");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.account_type");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.account_type_des");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.adv_currency");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.adv_currency_name");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.capt_fiu_sign");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.capt_fiu");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.capt_cca_sign");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.capt_cca");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.opening_fiu_sign");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.opening_fiu");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.opening_cca_sign");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.opening_cca");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.closing_fiu_sign");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.closing_fiu");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.value_date");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_type");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_ref");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_fiu_adv_sign");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_fiu_adv");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_cca_adv_sign");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_cca_adv");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.description1");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.description2");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.processing_date");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.entity");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.closing_cca_sign");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.closing_cca");
            criteria.addSelectColumn("GTP_FA_CLIENT_TNX.client_short_name");

            // Both filters are plain equality conditions on different columns, which Criteria.add
            // combines with AND.
            criteria.add("GTP_FA_CLIENT_TNX.client_code", clientCode);
            criteria.add("GTP_FA_CLIENT_TNX.account_type", accountType);

            // BasePeer.doSelect returns Village Record objects, one per matching row.
            final List rows = BasePeer.doSelect(criteria, con);
            for (int i1 = 0; i1 < rows.size(); i1++) {
                final Record row = (Record) rows.get(i1);
                final FAClientTransaction faClientTransaction = new FAClientTransaction();
                // Village records are indexed from 1, so index 1 is main_bank_abbv_name, the first
                // column added above, and index 31 is client_short_name, the last.
                faClientTransaction.getMain_bank_abbv_name().setValue(row.getValue(1).asString());
                faClientTransaction.getClient_code().setValue(row.getValue(2).asString());
                faClientTransaction.getShort_name().setValue(row.getValue(3).asString());
                faClientTransaction.getAccount_type().setValue(row.getValue(4).asString());
                faClientTransaction.getAccount_type_des().setValue(row.getValue(5).asString());
                faClientTransaction.getAdv_currency().setValue(row.getValue(6).asString());
                faClientTransaction.getAdv_currency_name().setValue(row.getValue(7).asString());
                faClientTransaction.getCapt_fiu_sign().setValue(row.getValue(8).asString());
                // Amount columns are read as BigDecimal; for example index 9 is capt_fiu, the
                // ninth select column, read with asBigDecimal into the AmountField.
                faClientTransaction.getCapt_fiu().setValue(row.getValue(9).asBigDecimal());
                faClientTransaction.getCapt_cca_sign().setValue(row.getValue(10).asString());
                faClientTransaction.getCapt_cca().setValue(row.getValue(11).asBigDecimal());
                faClientTransaction.getOpening_fiu_sign().setValue(row.getValue(12).asString());
                faClientTransaction.getOpening_fiu().setValue(row.getValue(13).asBigDecimal());
                faClientTransaction.getOpening_cca_sign().setValue(row.getValue(14).asString());
                faClientTransaction.getOpening_cca().setValue(row.getValue(15).asBigDecimal());
                faClientTransaction.getClosing_fiu_sign().setValue(row.getValue(16).asString());
                faClientTransaction.getClosing_fiu().setValue(row.getValue(17).asBigDecimal());
                // Date columns are read as timestamps: value_date at index 18 here and
                // processing_date at index 27 further down.
                faClientTransaction.getValue_date().setValue(row.getValue(18).asTimestamp());
                faClientTransaction.getTnx_type().setValue(row.getValue(19).asString());
                faClientTransaction.getTnx_ref().setValue(row.getValue(20).asString());
                faClientTransaction.getTnx_fiu_adv_sign().setValue(row.getValue(21).asString());
                faClientTransaction.getTnx_fiu_adv().setValue(row.getValue(22).asBigDecimal());
                faClientTransaction.getTnx_cca_adv_sign().setValue(row.getValue(23).asString());
                faClientTransaction.getTnx_cca_adv().setValue(row.getValue(24).asBigDecimal());
                faClientTransaction.getDescription1().setValue(row.getValue(25).asString());
                faClientTransaction.getDescription2().setValue(row.getValue(26).asString());
                faClientTransaction.getProcessing_date().setValue(row.getValue(27).asTimestamp());
                // entity is loaded here although it is inherited; company_id, brch_code and tnx_id
                // are not selected and stay as the empty constructor left them.
                faClientTransaction.getEntity().setValue(row.getValue(28).asString());
                faClientTransaction.getClosing_cca_sign().setValue(row.getValue(29).asString());
                faClientTransaction.getClosing_cca().setValue(row.getValue(30).asBigDecimal());
                faClientTransaction.getClient_short_name().setValue(row.getValue(31).asString());
                // A new FAClientTransaction is created per iteration, so each row has its own
                // field objects.
                faClientTransactionsList.add(faClientTransaction);
            }

            return faClientTransactionsList;
        } catch (final Exception e) {
            throw new GTPException(e);
        } finally {
            // This line is reached even when getConnection threw, in which case con is still null.
            PoolBrokerService.releaseConnection(con);
        }
    }
}
