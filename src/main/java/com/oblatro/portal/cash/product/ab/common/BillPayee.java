package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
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

/**
 * This class is an entity that represents a Bill Payee.
 */
public class BillPayee extends AbstractStaticData {
    /**
     * Account id
     */
    public IdField account_id = new IdField();

    /**
     * Bill Payee description
     */
    public StringField description = new StringField();

    /**
     * Bill client reference
     */
    public StringField client_reference = new StringField();

    /**
     * Active flag
     */
    public StringField actv_flag = new StringField();

    /**
     * Constructor for the BillPayee object.
     */
    public BillPayee() {
        super();
        // Runs after the field initializers, so all four field objects declared above already
        // exist when it is called.
        initAllFields();
    }

    /**
     * Constructor for the BillPayee object.
     *
     * @param xmlString string
     * @param language  string
     * @throws GTPException on xml error
     */
    public BillPayee(final String xmlString, final String language) throws GTPException {
        // Delegates to the no-argument constructor first, so this object's fields are initialised
        // before values are copied in.
        this();
        Map bulkObjects;
        try {
            // The XML is parsed with the bill save stylesheet. An IOException from the parser is
            // rethrown as GTPException with the original as the cause.
            bulkObjects =
                    GTPDocumentParser.getBulkObjects(xmlString, PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_SY_AM_BILL_SAVE_URL),
                            language);
        } catch (final IOException ioe) {
            throw new GTPException(ioe);
        }
        // Fallback for when the parsed map has no BillPayee list. Copying from this blank bill
        // leaves this object with freshly initialised fields.
        BillPayee bill = new BillPayee();
        List bills;

        // The lookup key is the fully qualified class name as a string, so renaming or moving this
        // class makes the lookup miss and the blank fallback is used.
        if ((bills = (List) bulkObjects.get("com.oblatro.portal.cash.product.ab.common.BillPayee")) !=
                null) {
            // Only the first parsed bill is used; any others are ignored. An empty list makes
            // next() throw NoSuchElementException.
            bill = (BillPayee) bills.iterator().next();
        }

        // The four setters defined in this class store the given field objects themselves. As a
        // result, account_id, description, client_reference and actv_flag end up shared with the
        // parsed bill rather than copied.
        setEntity(bill.getEntity());
        setCompany_id(bill.getCompany_id());
        setBrch_code(bill.getBrch_code());
        setAccount_id(bill.getAccount_id());
        setDescription(bill.getDescription());
        setClient_reference(bill.getClient_reference());
        setActv_flag(bill.getActv_flag());
    }

    /**
     * Gets the account_id attribute of the BillPayee object.
     *
     * @return The account_id value
     */
    public IdField getAccount_id() {
        return this.account_id;
    }

    /**
     * Gets the actv_flag attribute of the BillPayee object.
     *
     * @return The actv_flag value
     */
    public StringField getActv_flag() {
        return this.actv_flag;
    }


    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditItem_Id1()
     */
    public String getAuditItem_Id1() {
        // Audit entries identify a bill payee by its client reference, not by account_id.
        return getClient_reference().getValue();
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
     */
    public String getAuditType() {
        return "16";
    }

    /**
     * Gets the client_reference attribute of the BillPayee object.
     *
     * @return The client_reference value
     */
    public StringField getClient_reference() {
        return this.client_reference;
    }


    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
     */
    public String getDatabaseTableName() {
        return "GTP_BILL";
    }


    /**
     * Gets the description attribute of the BillPayee object.
     *
     * @return The description value
     */
    public StringField getDescription() {
        return this.description;
    }


    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#getKey()
     */
    public IdField getKey() {
        // Returns only account_id, even though getKeys names company_id as well.
        return this.account_id;
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    public List getKeys() {
        final List arrayOfKeys = new ArrayList();

        // Order matters: retrieveBill reads index 0 as the company key and index 1 as the account
        // key.
        arrayOfKeys.add("company_id");
        arrayOfKeys.add("account_id");

        return arrayOfKeys;
    }

    /**
     * Method isEmpty
     *
     * @return boolean
     */
    public boolean isEmpty() {
        // Empty unless both company_id and account_id are set.
        if ((!company_id.isNull()) && (!account_id.isNull())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method isValid
     *
     * @return boolean
     */
    public boolean isValid() {
        // Stricter than isEmpty because it also needs brch_code and client_reference, so a bill
        // can be non-empty yet invalid.
        return ((!this.company_id.isNull()) && (!this.account_id.isNull()) &&
                (!this.brch_code.isNull()) && (!this.client_reference.isNull()));
    }

    /**
     * Method retrieveBill
     *
     * @param accountId account id
     * @param companyId company id
     * @throws GTPException
     */
    public final void retrieveBill(final int accountId, final int companyId) throws GTPException {
        final BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();

        // The parameters arrive as accountId then companyId, the reverse of the key order. For
        // example, retrieveBill(42, 7) adds company_id = "7" and account_id = "42". Swapping the
        // entries in getKeys would swap these values.
        final String companyFieldName = (String) getKeys().get(0);
        bulkreferenceSet.add(new BulkReference(companyFieldName, Integer.toString(companyId)));

        final String accountFieldName = (String) getKeys().get(1);
        bulkreferenceSet.add(new BulkReference(accountFieldName, Integer.toString(accountId)));

        retrieveFromDB(bulkreferenceSet);
    }

    /**
     * Sets the account_id attribute of the BillPayee object.
     *
     * @param account_id The new account_id value
     */
    public void setAccount_id(final IdField account_id) {
        this.account_id = account_id;
    }


    /**
     * Sets the actv_flag attribute of the BillPayee object.
     *
     * @param actv_flag The new actv_flag value
     */
    public void setActv_flag(final StringField actv_flag) {
        this.actv_flag = actv_flag;
    }


    /**
     * Sets the client_reference attribute of the BillPayee object.
     *
     * @param client_reference The new client_reference value
     */
    public void setClient_reference(final StringField client_reference) {
        this.client_reference = client_reference;
    }


    /**
     * Sets the description attribute of the BillPayee object.
     *
     * @param description The new description value
     */
    public void setDescription(final StringField description) {
        this.description = description;
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#setKey(com.oblatro.portal.common.bulk.field.IdField)
     */
    public void setKey(final IdField referenceId) {
        // Nothing
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#toXML(String)
     */
    public String toXML(final String language) {
        final StringBuilder xmlString = new StringBuilder();

        xmlString.append("<bill_payee>");
        // The superclass XML is wrapped in a bill_payee element.
        xmlString.append(super.toXML(language));
        xmlString.append("</bill_payee>");

        return xmlString.toString();
    }
}
