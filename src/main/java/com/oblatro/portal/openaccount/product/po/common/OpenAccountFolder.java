/*
 * Holds a purchase order folder transaction, stored in table GTP_PRODUCT_PO_FOLDER_TNX, whose
 * amounts are folder totals: gross, net, order, liability and outstanding. The parent's generic
 * amount, currency, liability and outstanding accessors are routed to total_amt, total_cur_code,
 * liab_total_amt and outstanding_total_amt, so code written against TransactionProduct reads and
 * replaces these totals. Sender, receiver, counterparty and account yield null or an empty field,
 * and their setters ignore their arguments. toExportedXML writes the inherited header fields
 * followed by the totals.
 */
package com.oblatro.portal.openaccount.product.po.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

public class OpenAccountFolder extends TransactionProduct {

    public OpenAccountFolder() {
        // Instance field initialisers run before this body, so every total field already exists
        // when initAllFields runs.
        initAllFields();
    }

    public OpenAccountFolder(final MasterOpenAccountFolder poMaster)
            throws GTPException {
        this();
        if (poMaster != null) {
            // Values are copied from the master only when one is given; null leaves an empty
            // folder.
            completeWith(poMaster);
        }
    }

    /**
     * The constructor argument names the currency field that qualifies this amount, here
     * total_cur_code.
     */
    public AmountField total_amt = new AmountField("total_cur_code");

    public CurrencyField total_cur_code = new CurrencyField();

    public AmountField total_net_amt = new AmountField("total_net_cur_code");

    public CurrencyField total_net_cur_code = new CurrencyField();

    public AmountField order_total_amt = new AmountField(
            "order_total_cur_code");

    public CurrencyField order_total_cur_code = new CurrencyField();

    public AmountField order_total_net_amt = new AmountField(
            "order_total_net_cur_code");

    public CurrencyField order_total_net_cur_code = new CurrencyField();

    /**
     * Paired by name with liab_total_cur_code, declared a few lines below.
     */
    public AmountField liab_total_amt = new AmountField("liab_total_cur_code");
    
    public AmountField outstanding_total_amt = new AmountField("outstanding_total_cur_code");

    public CurrencyField liab_total_cur_code = new CurrencyField();
    
    public AmountField liab_total_net_amt = new AmountField("liab_total_net_cur_code");

    public CurrencyField liab_total_net_cur_code = new CurrencyField();

    public void defaultValues(final RunData data, final String productCode)
            throws GTPException {
        // Clears the customer reference and value date so a new folder starts without them.
        getCust_ref_id().setValue(null);
        getTnx_val_date().setValue(null);
    }

    @Override
    public StringField getAccount() {
        return null;
    }

    @Override
    public String getAccountName() {
        return null;
    }

    @Override
    public AmountField getAmt() {
        // Returns the total_amt field object itself, so setting a value on the result changes the
        // folder total.
        return getTotal_amt();
    }

    @Override
    public String getAmtName() {
        // Must match the field name total_amt, which is also the name paired with getAmt.
        return "total_amt";
    }

    @Override
    public String getCounterparty_f_abbv_name() {
        return null;
    }

    @Override
    public String getCounterparty_f_name() {
        return null;
    }

    @Override
    public CurrencyField getCur_code() {
        return getTotal_cur_code();
    }

    @Override
    public String getCurCodeName() {
        return "total_cur_code";
    }

    @Override
    public String getCustomer_f_name() {
        return null;
    }

    @Override
    public String getDatabaseTableName() {
        // All folder rows use this table name, whatever product code the caller holds.
        return "GTP_PRODUCT_PO_FOLDER_TNX";
    }

    @Override
    public AmountField getLiab_amt() {
        // Liability queries from generic code resolve to liab_total_amt.
        return getLiab_total_amt();
    }

    public AmountField getLiab_total_amt() {
        return liab_total_amt;
    }

    /**
     * Declared as StringField, so callers get the CurrencyField only through its supertype and
     * must cast to use currency-specific methods.
     */
    public StringField getLiab_total_cur_code() {
        return liab_total_cur_code;
    }

    public AmountField getLiab_total_net_amt() {
        return liab_total_net_amt;
    }

    public StringField getLiab_total_net_cur_code() {
        return liab_total_net_cur_code;
    }

    @Override
    public String getLiabAmtName() {
        return "liab_total_amt";
    }

    public AmountField getOrder_total_amt() {
        return order_total_amt;
    }

    public StringField getOrder_total_cur_code() {
        return order_total_cur_code;
    }

    public AmountField getOrder_total_net_amt() {
        return order_total_net_amt;
    }

    public StringField getOrder_total_net_cur_code() {
        return order_total_net_cur_code;
    }

    @Override
    public AmountField getOutstanding_amt() {
        // Outstanding queries from generic code resolve to outstanding_total_amt.
        return getOutstanding_total_amt();
    }

    public AmountField getOutstanding_total_amt() {
        return outstanding_total_amt;
    }

    @Override
    public Correspondent getReceiver() {
        return null;
    }

    @Override
    public Correspondent getSender() {
        return null;
    }

    @Override
    public StringField getSenderReference() {
        // A fresh empty field is returned on each call, so values set on it are not kept by the
        // folder.
        return new StringField();
    }

    public AmountField getTotal_amt() {
        return total_amt;
    }

    public CurrencyField getTotal_cur_code() {
        return total_cur_code;
    }

    public AmountField getTotal_net_amt() {
        return total_net_amt;
    }

    public StringField getTotal_net_cur_code() {
        return total_net_cur_code;
    }

    @Override
    public void setAccount(final AccountField account) {
    }

    @Override
    public void setAmt(final AmountField newAmt) {
        // Replaces the total_amt field object rather than its value; the new AmountField keeps
        // whatever currency name it was built with.
        setTotal_amt(newAmt);
    }

    @Override
    public void setCur_code(final CurrencyField newCurCode) {
        // Replaces the whole total_cur_code field, so earlier references to the old field no
        // longer affect the folder.
        setTotal_cur_code(newCurCode);
    }
    
    @Override
    public void setLiab_amt(final AmountField newAmt) {
        // Routes generic liability updates to the liability total setter.
        setLiab_total_amt(newAmt);
    }

    public void setLiab_total_amt(final AmountField liab_total_amt) {
        this.liab_total_amt = liab_total_amt;
    }

    public void setLiab_total_cur_code(final CurrencyField liab_total_cur_code) {
        this.liab_total_cur_code = liab_total_cur_code;
    }

    public void setLiab_total_net_amt(final AmountField liab_total_net_amt) {
        this.liab_total_net_amt = liab_total_net_amt;
    }

    public void setLiab_total_net_cur_code(final CurrencyField liab_total_net_cur_code) {
        this.liab_total_net_cur_code = liab_total_net_cur_code;
    }

    public void setOrder_total_amt(final AmountField order_total_amt) {
        this.order_total_amt = order_total_amt;
    }

    public void setOrder_total_cur_code(final CurrencyField order_total_cur_code) {
        this.order_total_cur_code = order_total_cur_code;
    }

    public void setOrder_total_net_amt(final AmountField order_total_net_amt) {
        this.order_total_net_amt = order_total_net_amt;
    }

    public void setOrder_total_net_cur_code(
            final CurrencyField order_total_net_cur_code) {
        this.order_total_net_cur_code = order_total_net_cur_code;
    }

    /**
     * This String overload sets the value on the existing currency field, whereas the
     * CurrencyField overload replaces the field object. Only order_total_net_cur_code has this
     * form.
     */
    public void setOrder_total_net_cur_code(final String order_total_net_cur_code) {
        this.order_total_net_cur_code.setValue(order_total_net_cur_code);
    }

    @Override
    public void setOutstanding_amt(final AmountField newOutstanding_amt) {
        // Routes generic outstanding updates to the outstanding total setter.
        setOutstanding_total_amt(newOutstanding_amt);
    }

    public void setOutstanding_total_amt(final AmountField outstanding_total_amt) {
        this.outstanding_total_amt = outstanding_total_amt;
    }

    @Override
    public void setReceiver(final Correspondent receiver) {
    }

    @Override
    public void setSender(final Correspondent correspondent) {
    }

    public void setTotal_amt(final AmountField total_amt) {
        // These setters store the reference as given; a null here makes a later toExportedXML
        // throw NullPointerException.
        this.total_amt = total_amt;
    }

    public void setTotal_cur_code(final CurrencyField total_cur_code) {
        this.total_cur_code = total_cur_code;
    }

    public void setTotal_net_amt(final AmountField total_net_amt) {
        this.total_net_amt = total_net_amt;
    }

    public void setTotal_net_cur_code(final CurrencyField total_net_cur_code) {
        this.total_net_cur_code = total_net_cur_code;
    }

    /**
     * Concatenates the exported fragments of inherited header fields, then the totals, in a fixed
     * order; no enclosing element is added.
     */
    public String toExportedXML() {
        final StringBuilder xmlString = new StringBuilder();
        // The header fields are read directly from inherited fields rather than through getters,
        // so a getter override elsewhere does not change this output.
        xmlString.append(brch_code.toExportedXML());
        xmlString.append(ref_id.toExportedXML());
        xmlString.append(bo_ref_id.toExportedXML());
        xmlString.append(cust_ref_id.toExportedXML());
        xmlString.append(tnx_id.toExportedXML());
        xmlString.append(company_id.toExportedXML());
        xmlString.append(company_name.toExportedXML());
        xmlString.append(tnx_type_code.toExportedXML());
        xmlString.append(sub_tnx_type_code.toExportedXML());
        xmlString.append(prod_stat_code.toExportedXML());
        xmlString.append(tnx_stat_code.toExportedXML());
        xmlString.append(product_code.toExportedXML());
        xmlString.append(inp_user_id.toExportedXML());
        xmlString.append(inp_dttm.toExportedXML());
        xmlString.append(release_user_id.toExportedXML());
        xmlString.append(release_dttm.toExportedXML());
        xmlString.append(bo_inp_user_id.toExportedXML());
        xmlString.append(bo_inp_dttm.toExportedXML());
        xmlString.append(bo_release_user_id.toExportedXML());
        xmlString.append(bo_release_dttm.toExportedXML());
        xmlString.append(tnx_val_date.toExportedXML());
        xmlString.append(appl_date.toExportedXML());
        xmlString.append(tnx_cur_code.toExportedXML());
        xmlString.append(tnx_amt.toExportedXML());
        xmlString.append(entity.toExportedXML());
        // The totals follow in declaration order, so outstanding_total_amt comes between
        // liab_total_amt and liab_total_cur_code.
        xmlString.append(total_amt.toExportedXML());
        xmlString.append(total_cur_code.toExportedXML());
        xmlString.append(total_net_amt.toExportedXML());
        xmlString.append(total_net_cur_code.toExportedXML());
        xmlString.append(order_total_amt.toExportedXML());
        xmlString.append(order_total_cur_code.toExportedXML());
        xmlString.append(order_total_net_amt.toExportedXML());
        xmlString.append(order_total_net_cur_code.toExportedXML());
        xmlString.append(liab_total_amt.toExportedXML());
        xmlString.append(outstanding_total_amt.toExportedXML());
        xmlString.append(liab_total_cur_code.toExportedXML());
        xmlString.append(liab_total_net_amt.toExportedXML());
        xmlString.append(liab_total_net_cur_code.toExportedXML());

        return xmlString.toString();
    }

}
