package com.oblatro.portal.report.processor.loaniq;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.BigDecimalCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.FieldVisitor;
import com.oblatro.portal.report.field.IntegerCField;
import com.oblatro.portal.report.field.LongCField;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.StringCField;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * this classe is an field visitor implementation for a facility list provided
 * by the loan broker service.
 * 
 */
public class FieldVisitorFacility implements FieldVisitor {

    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(FieldVisitorFacility.class);

    /** the column object. */
    private final Column column;

    /** the xml Node. */
    private final Node node;

    /** the record. */
    private final Record record;

    private static final String ACCESS_TYPE_COL = "access_type";

    public FieldVisitorFacility(final Column column, final Node node,
            final Record record) {
        this.column = column;
        this.node = node;
        this.record = record;
    }

    @Override
    public void visit(AmountCField field) {
        // get the value
        Node detailNode = null;
        Node currencyNode = null;
        try {
            detailNode = XPathAPI.selectSingleNode(node, column.getName());
            currencyNode = XPathAPI.selectSingleNode(node, "currency");
        } catch (Exception e) {
            LOG.error("Error with FieldVisitorFacility.", e);
        }

        // convert to Amount
        BigDecimal value = detailNode != null ? new BigDecimal(
                detailNode.getTextContent()) : null;
        String currency = currencyNode != null ? currencyNode.getTextContent()
                : null;
        // add the value to the record
        field.setValue(value);
        field.setCurrency(currency);
        record.add(column, field);
    }

    @Override
    public void visit(BigDecimalCField field) {
        // field type not managed
    }

    @Override
    public void visit(ClobCField field) {
        // field type not managed
    }

    @Override
    public void visit(DateCField field) {
        // get the value
        Node detailNode = null;
        try {
            detailNode = XPathAPI.selectSingleNode(node, column.getName());
        } catch (Exception e) {
            LOG.error("Error with FieldVisitorFacility.", e);
        }

        // convert to Date
        Date value = detailNode != null ? ConvertTools.stringDateToTimestamp(
                detailNode.getTextContent(), "en") : null;

        // add the value to the record
        field.setValue(value);
        record.add(column, field);
    }

    @Override
    public void visit(IntegerCField field) {
        // field type not managed
    }

    @Override
    public void visit(LongCField field) {
        // field type not managed
    }

    @Override
    public void visit(NullCField field) {
        // field type not managed
    }

    @Override
    public void visit(ReferenceField field) {
        // field type not managed
    }

    @Override
    public void visit(StringCField field) {
        // get the value
        Node detailNode = null;
        try {
            detailNode = XPathAPI.selectSingleNode(node, column.getName());
        } catch (Exception e) {
            LOG.error("Error with FieldVisitorFacility.", e);
        }

        // convert to String
        String value = detailNode != null ? detailNode.getTextContent() : null;

        // check if it's the column access_type_col
        if (ACCESS_TYPE_COL.equals(column.getName())) {
            if ("NULL".equals(value)) {
                field.setValue(LoanIQAdapter.getDefaultLNAccessType());
            } else {
                field.setValue(value);
            }
        } else {
            // add the value to the record
            field.setValue(value);
        }
        record.add(column, field);
    }

}
