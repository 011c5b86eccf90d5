package com.oblatro.portal.report.processor.standbylctemplate;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>SBLCTemplateFieldVisitor</code> uses the standard Field Visitor
 * pattern to get column value, even if it s not JsonValue but String 
 * and set it in the CField 
 */
public class SBLCTemplateFieldVisitor  implements FieldVisitor {


    private static final Logger LOG = LoggerFactory.getLogger(SBLCTemplateFieldVisitor.class);
    
    /** The column of the field this visitor is visiting */
    private final Column column;
    
    /** the node in which the value is contained.*/
    private final Object node;
    
    /** The record in which the value has to put */
    private final Record record;

    /**
     * @param column The column of the field this visitor is visiting
     * @param node the node in which the value is contained.
     * @param record The record in which the value has to put
     */
    public SBLCTemplateFieldVisitor(
            Column column,
            Object node,
            Record record) {
        this.column = column;
        this.node = node;
        this.record = record;
        LOG.debug("");
    }

    /**
     * @see com.oblatro.portal.report.field.FieldVisitor
     */
    public void visit(AmountCField field) {
     }

    /**
     * @see com.oblatro.portal.report.field.FieldVisitor
     */
    public void visit(BigDecimalCField field) {
     }

    /**
     * @see com.oblatro.portal.report.field.FieldVisitor
     */
    public void visit(ClobCField field) {
    }

    /**
     * @see com.oblatro.portal.report.field.FieldVisitor
     */
    public void visit(DateCField field) {
    }

    /**
     * @see com.oblatro.portal.report.field.FieldVisitor
     */
    public void visit(IntegerCField field) {
    }

    /**
     * @see com.oblatro.portal.report.field.FieldVisitor
     */
    public void visit(LongCField field) {
    }

    /**
     * @see com.oblatro.portal.report.field.FieldVisitor
     */
    public void visit(NullCField field) {
    }

    /**
     * @see com.oblatro.portal.report.field.FieldVisitor
     */
    public void visit(ReferenceField field) {
    }

    /**
     * @see com.oblatro.portal.report.field.FieldVisitor
     */
    public void visit(StringCField field) {
 
    	field.setValue(node.toString());
        record.add(column, field);
    }
}
