/*
 * Holds one reset-price record for a stock in an equity swap basket: the stock id, the fixing and
 * effective dates, the reset price and the reset FX rate. The record is filled in one of two ways.
 * fromSummitXML reads it from a Summit document rooted at TRSBSKSCH. retrievePriceFromProductTnx
 * loads it from the table that getDatabaseTableName names, using the same four key columns that
 * getKeys lists. toResetPrice then writes the stored values out as a ResetPrice XML fragment.
 */
package com.oblatro.portal.summit.product.es.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class EquitySwapPrice extends TransactionElementProduct {

    /**
     * These fields are public objects. fromSummitXML and the setters replace the date objects
     * instead of setting their values, so a reference to an old DateField held elsewhere will not
     * see a new date.
     */
    public StringField   stock_id       = new StringField();
    public DateField     fixing_date    = new DateField();
    public DateField     effective_date = new DateField();
    public DecimalField  reset_price    = new DecimalField();
    public DecimalField  reset_fx       = new DecimalField();

    /**
     * The caller supplies secId; it is not read from the document. Any failure in XPath
     * extraction, date parsing or decimal parsing is wrapped in a GTPException. Fields assigned
     * before the failure keep their new values: with Amount "abc", stock_id and both dates are
     * already set when the exception is raised.
     */
    public void fromSummitXML(Document document, String secId) throws GTPException {

        try {
            stock_id.setValue(secId);
            String fixingDate = Utils.extractXmlTagValueFromXPath(document, "/TRSBSKSCH/Date");
            // The Date tag must hold text in the year-month-day form that
            // stringDateYYYYMMDDToTimestamp parses.
            fixing_date = new DateField(ConvertTools.stringDateYYYYMMDDToTimestamp(fixingDate));

            String effDate = Utils.extractXmlTagValueFromXPath(document, "/TRSBSKSCH/EffDate");
            effective_date = new DateField(ConvertTools.stringDateYYYYMMDDToTimestamp(effDate));

            String price = Utils.extractXmlTagValueFromXPath(document, "/TRSBSKSCH/Amount");
            // An empty Amount leaves reset_price unchanged instead of making the BigDecimal
            // constructor throw.
            if (!"".equals(price)) {
                reset_price.setValue(new BigDecimal(price));
            }

            // An empty FX tag leaves reset_fx unchanged, in the same way as Amount.
            String fx = Utils.extractXmlTagValueFromXPath(document, "/TRSBSKSCH/FX");
            if (!"".equals(fx)) {
                reset_fx.setValue(new BigDecimal(fx));
            }
        } catch (Exception e) {
            throw new GTPException("can't create EquitySwapPrice from summit XML", e);
        }
    }

    public String getDatabaseTableName() {
        return "GTP_PRODUCT_ES_PRICES_TNX";
    }

    /**
     * Formats the stored timestamp back into the year-month-day text form that fromSummitXML
     * parsed.
     */
    public String getEffective_date() {
        return ConvertTools.timstampToStringDateYYYYMMDD(effective_date.getValue());
    }

    public String getFixing_date() {
        return ConvertTools.timstampToStringDateYYYYMMDD(fixing_date.getValue());
    }

    /**
     * Because fixing_date is one of the keys, the same stock can have several price rows within
     * one transaction and reference, one for each fixing date.
     */
    @Override
    public List getKeys() {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("tnx_id");
        arrayOfKeys.add("ref_id");
        arrayOfKeys.add("stock_id");
        arrayOfKeys.add("fixing_date");
        return arrayOfKeys;
    }

    public BigDecimal getReset_fx() {
        return reset_fx.getValue();
    }

    public BigDecimal getReset_price() {
        return reset_price.getValue();
    }

    public String getStock_id() {
        return stock_id.getValue();
    }

    /**
     * Returns true only when all seven listed fields are null. reset_price and reset_fx are not
     * checked, so a record holding only prices counts as empty.
     */
    public boolean isEmpty() {
        if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && tnx_id.isNull() && stock_id.isNull() && fixing_date.isNull()
                && effective_date.isNull()) {
            return true;
        }

        return false;
    }

    /**
     * tnx_id is a key column but is not required here; only the reference, stock and fixing date
     * must be present.
     */
    public boolean isValid() {
        return (!ref_id.isNull() && !stock_id.isNull() && !fixing_date.isNull());
    }

    /**
     * The reference names match the keys from getKeys. retrieveFromDB loads the matching row into
     * this object's fields.
     */
    public void retrievePriceFromProductTnx(String refId, String tnxId, String secId, Timestamp fixingDate) throws GTPException {

        BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("ref_id", refId));
        referenceSet.add(new BulkReference("tnx_id", tnxId));
        referenceSet.add(new BulkReference("stock_id", secId));
        referenceSet.add(new BulkReference("fixing_date", fixingDate));
        retrieveFromDB(referenceSet);

    }

    public void setEffective_date(DateField effective_date) {
        this.effective_date = effective_date;
    }

    public void setFixing_date(DateField fixing_date) {
        this.fixing_date = fixing_date;
    }

    public void setReset_price(DecimalField reset_price) {
        this.reset_price = reset_price;
    }

    public void setStock_id(StringField stock_id) {
        this.stock_id = stock_id;
    }

    /**
     * The stock is written by its SummitUtils short name, not the raw stock_id. A null price or FX
     * rate is written as the text null, because string concatenation converts null that way.
     */
    public String toResetPrice() {
        return "<ResetPrice>" + "<StockID>" + SummitUtils.getStockShortName(getStock_id()) + "</StockID>" + "<Price>" + getReset_price()
                + "</Price>" + "<FXRate>" + getReset_fx() + "</FXRate>" + "</ResetPrice>";
    }

}
