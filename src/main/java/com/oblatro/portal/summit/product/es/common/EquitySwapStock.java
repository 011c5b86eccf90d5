/*
 * Represents one stock line of an equity swap basket: a security id and a whole-number quantity.
 * fromSummitXML reads the line from a TRSBSKENT document, and retrieveStockFromProductTnx loads it
 * from the database using the transaction, reference and stock keys. The two to…Action methods
 * turn the line into Summit screen actions that add, or update, the basket row at a zero-based
 * index the caller gives.
 */
package com.oblatro.portal.summit.product.es.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class EquitySwapStock extends TransactionElementProduct {

    public StringField  stock_id = new StringField();
    /**
     * Starts at 0, so a stock that was never filled from XML or the database renders a quantity of
     * 0.
     */
    public IntegerField quantity = new IntegerField(0);

    public void fromSummitXML(Document document) throws GTPException {

        try {

            String stockId = Utils.extractXmlTagValueFromXPath(document, "/TRSBSKENT/SecID");
            stock_id  = new StringField(stockId);

            // Only the integer part of the quantity is kept
            String q = Utils.extractXmlTagValueFromXPath(document, "/TRSBSKENT/BskPos/TRSBSKPOS/InitQuantity");
            // Example: "1500.75" splits into "1500" and becomes 1500, and "200" is parsed whole.
            // Text that is not a whole number before the dot, or that is out of int range, throws
            // and is wrapped below.
            quantity = new IntegerField(Integer.parseInt(q.split("\\.", 2 )[0]));
            
        } catch (Exception e) {
            throw new GTPException("can't create EquitySwapStock from summit XML", e);
        }
    }

    public String getDatabaseTableName() {
        return "GTP_PRODUCT_ES_STOCKS_TNX";
    }

    /**
     * There is no date key, so a transaction and reference hold at most one row per stock.
     */
    @Override
    public List getKeys() {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("tnx_id");
        arrayOfKeys.add("ref_id");
        arrayOfKeys.add("stock_id");
        return arrayOfKeys;
    }

    public IntegerField getQuantity() {
        return quantity;
    }

    public StringField getStock_id() {
        return stock_id;
    }

    /**
     * quantity is not checked, since it always holds a value from its initializer or from parsing.
     */
    public boolean isEmpty() {
        if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && tnx_id.isNull() && stock_id.isNull()) {
            return true;
        }
        return false;
    }

    public boolean isValid() {
        return (!ref_id.isNull() && !stock_id.isNull());
    }

    /**
     * The keys match getKeys. retrieveFromDB fills this object from the matching row.
     */
    public void retrieveStockFromProductTnx(String refId, String tnxId, String secId) throws GTPException {

        BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("ref_id", refId));
        referenceSet.add(new BulkReference("tnx_id", tnxId));
        referenceSet.add(new BulkReference("stock_id", secId));
        retrieveFromDB(referenceSet);

    }
    
    /**
     * Emits two actions: AddRowInBasket, then StockIDEntered, which sets SecId, the short-name
     * column and Qty on the new row. XPath rows are one-based but RowIndex stays zero-based: with
     * index 0 the XPath uses Row[1] and RowIndex is 0.
     */
    public String toAddStockAction(int index) throws GTPException {
        return "<Action><ActionName>AddRowInBasket</ActionName><Params></Params></Action>"
                + "<Action><ActionName>StockIDEntered</ActionName>"
                + "<SetList><Item><XPath>Basket/Row[" + (index + 1) + "]/SecId</XPath><Value>" + getStock_id().getValue() + "</Value></Item>"
                + "<Item><XPath>Basket/Row[" + (index + 1) + "]/StockIDCol</XPath><Value>" + SummitUtils.getStockShortName(getStock_id().getValue()) + "</Value></Item>"
                + "<Item><XPath>Basket/Row[" + (index + 1) + "]/Qty</XPath><Value>" + getQuantity().getValue() + "</Value></Item></SetList>" + "<Params>"
                + "<RowIndex>" + (index) + "</RowIndex>" + "<StockID>" + SummitUtils.getStockShortName(getStock_id().getValue()) + "</StockID>"
                + "</Params></Action>";
    }

    /**
     * Changes only the Qty of an existing row. With index 2 the XPath targets Row[3] and RowIndex
     * is 2.
     */
    public String toUpdateBasketEntryAction(int index) {
        return "<Action><ActionName>UpdateBasketEntries</ActionName>"
                + "<SetList><Item><XPath>Basket/Row[" + (index + 1) + "]/Qty</XPath><Value>" + quantity.getValue() + "</Value></Item></SetList>"
                + "<Params>" + "<RowIndex>" + index + "</RowIndex>" + "</Params></Action>";
    }
}
