/*
 * Copies a node's text into a report record for one column, but only when the visited field is a
 * string field. A caller builds one visitor for a column, a node and a record, then passes it to
 * the visit overload that matches the field's type. Every overload except the string one is empty,
 * so amount, decimal, clob, date, integer, long, null and reference fields leave the record
 * unchanged. The string overload writes node.toString() into the field and then adds the column
 * and that same field object to the record.
 */
package com.oblatro.portal.report.processor.undertakingtemplate;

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
 * Fields Visitor implementation
 * Set value and Column to record
 * for string fields of a Node; other field types are ignored.
 *
 */
public class UndertakingTemplateFieldVisitor implements FieldVisitor {

    private static final Logger LOG = LoggerFactory.getLogger(UndertakingTemplateFieldVisitor.class);

    /**
     * Column, source node and target record are fixed at construction, so each instance serves a
     * single column of a single record.
     */
    private final Column column;
    private final Object node;
    private final Record record;

    public UndertakingTemplateFieldVisitor(final Column column, final Object node, final Record record) {
        this.column = column;
        this.node = node;
        this.record = record;
        LOG.debug("");
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.field.FieldVisitor#visit(com.oblatro.portal.report.field.AmountCField)
     */
    @Override
    public void visit(final AmountCField field) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.field.FieldVisitor#visit(com.oblatro.portal.report.field.BigDecimalCField)
     */
    @Override
    public void visit(final BigDecimalCField field) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.field.FieldVisitor#visit(com.oblatro.portal.report.field.ClobCField)
     */
    @Override
    public void visit(final ClobCField field) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.field.FieldVisitor#visit(com.oblatro.portal.report.field.DateCField)
     */
    @Override
    public void visit(final DateCField field) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.field.FieldVisitor#visit(com.oblatro.portal.report.field.IntegerCField)
     */
    @Override
    public void visit(final IntegerCField field) {
    }

    /**
     * Long fields are ignored, like every other non-string field type.
     */
    @Override
    public void visit(final LongCField field) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.field.FieldVisitor#visit(com.oblatro.portal.report.field.NullCField)
     */
    @Override
    public void visit(final NullCField field) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.field.FieldVisitor#visit(com.oblatro.portal.report.field.ReferenceField)
     */
    @Override
    public void visit(final ReferenceField field) {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.field.FieldVisitor#visit(com.oblatro.portal.report.field.StringCField)
     */
    @Override
    public void visit(final StringCField field) {
        // The node must be non-null, because toString() on null throws NullPointerException before
        // anything is added to the record. The field gets its text before it is handed to the
        // record.
        field.setValue(node.toString());
        record.add(column, field);
    }



}
