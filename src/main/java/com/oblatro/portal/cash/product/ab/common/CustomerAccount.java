package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The CustomerAccount class is a mapping of Account details table.
 */
public class CustomerAccount extends BulkObject {
    /**
     * Customer Id
     */
    public IdField customer_id = new IdField();
    /**
     * Account Id
     */
    public IdField account_id = new IdField();
    /**
     * Reference
     */
    public StringField reference = new StringField(64);

    /**
     * Constructor to initialize the object.
     */
    public CustomerAccount() {
        // The implicit superclass constructor runs first, then the field initializers, then this
        // call, so all three field objects exist here.
        initAllFields();
    }

    /**
     * Gets the account_id attribute of the CustomerAccount object
     *
     * @return The account_id value
     */
    public IdField getAccount_id() {
        return this.account_id;
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
     */
    @Override
    public String getAuditType() {
        // Fixed audit type for this class, distinct from the constants used by AccountTnx and
        // BillPayee.
        return "02";
    }

    /**
     * Gets the customer_id attribute of the CustomerAccount object
     *
     * @return The customer_id value
     */
    public IdField getCustomer_id() {
        return this.customer_id;
    }

    /**
     * Gets the databaseTableName attribute of the CustomerAccount object
     *
     * @return The databaseTableName value
     */
    public String getDatabaseTableName() {
        return "GTP_CUSTOMER_ACCOUNT";
    }

    /**
     * Gets the collection of the keys of the object.
     *
     * @return references list
     */
    public List getKeys() {
        final List arrayOfKeys = new ArrayList();
        // The order is customer_id then account_id. Each call returns a new list.
        arrayOfKeys.add("customer_id");
        arrayOfKeys.add("account_id");
        return arrayOfKeys;
    }

    /**
     * Gets the reference attribute of the CustomerAccount object
     *
     * @return The reference value
     */
    public StringField getRefence() {
        return this.reference;
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(Map)
     */
    public final void initialize(final Map keys) throws GTPException {
        // Loads this object's fields from the database using references built from the keys map.
        // The method is final, so subclasses cannot change how initialisation loads data.
        retrieveFromDB(getReferences(keys));
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
     */
    public boolean isEmpty() {
        // Empty when either id is null, which is exactly the negation of isValid.
        if ((!this.account_id.isNull()) && (!this.customer_id.isNull())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
     */
    public boolean isValid() {
        return (!this.account_id.isNull()) && (!this.customer_id.isNull());
    }

    /**
     * Method process.
     *
     * @throws Exception
     */
    public void process() throws Exception {
        // Only saves; any exception from saveIntoDB propagates unchanged.
        saveIntoDB();
    }

    /**
     * Sets the account_id attribute of the CustomerAccount object
     *
     * @param account_id The new account_id value
     */
    public void setAccount_id(final IdField account_id) {
        this.account_id = account_id;
    }

    /**
     * Sets the customer_id attribute of the CustomerAccount object
     *
     * @param customer_id The new customer_id value
     */
    public void setCustomer_id(final IdField customer_id) {
        this.customer_id = customer_id;
    }

    /**
     * Sets the reference attribute of the CustomerAccount object
     *
     * @param reference The new reference value
     */
    public void setReference(final StringField reference) {
        this.reference = reference;
    }
}
