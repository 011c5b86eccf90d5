/*
 * Presents SBLC templates as a master candidate whose fields are all string columns. getField
 * wraps each column name in a StringCField. addValueToRecord looks up that field, has
 * SBLCTemplateFieldVisitor write the node's value into the record, then may give the column a
 * negative index. The only alias is "SBLCTemplateList", and permission is always granted.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.standbylctemplate.SBLCTemplateFieldVisitor;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SBLCTemplate extends Master {
    private static final Logger LOG = LoggerFactory.getLogger(SBLCTemplate.class);
    private static final String SBLC_TEMPLATE = "SBLCTemplate";
    private static final String SBLC_TEMPLATE_LIST = "SBLCTemplateList";

    public SBLCTemplate() {
        super(SBLC_TEMPLATE);

        try {
            // type becomes the class named like this candidate itself, fetched through
            // CandidateFactory's class loader. A failure is logged at info level, and instance is
            // not assigned here.
            type = CandidateFactory.class.getClassLoader().loadClass(SBLCTemplate.class.getName());
        }
        catch (Exception e) {
            LOG.info("[Candidate SBLCTemplateList] The product SBLCTemplateList was not found in the classpath.", e );
        }
    }

    /**
     * Adds the value of the column to the record; decoded, clob and currency
     * columns get a negative index.
     */
    public void addValueToRecord(Column column, Object node, Record record, int tableId) throws GTPException {
        try {
            Field field = this.getField(column);

            
            // Unwraps ReferenceFields, however deeply nested, down to the field that holds the
            // value.
            while(field instanceof ReferenceField) {
                field = ((ReferenceField)field).getField();
            }
            field.accept(new SBLCTemplateFieldVisitor(column, node, record));

            // The cast requires a SimpleField, otherwise the ClassCastException is wrapped like
            // any other failure. For a decoded, clob or currency column with tableId 2, the index
            // becomes -2.
            SimpleField sField = (SimpleField)field;
            if (sField.getDecodeKey() != null || field instanceof ClobCField || column.getCurrency() != null) {
                column.setIndex(-tableId);
            }

        }
        catch (Exception e) {
            // Every failure, including one from the visitor, is logged and rethrown as
            // GTPException with the cause attached.
            LOG.error("Error occured", e);
            throw new GTPException("Exception Caught in GTPException()", e);
        }
    }

    @Override
    public String[] getAliases() {
        
        // Only "SBLCTemplateList" is returned; "SBLCTemplate", the name passed to super, is not in
        // the alias list.
        final String[] aliases = {SBLC_TEMPLATE_LIST};
        
        return aliases;
    }

    @Override
    public Field getField(Column column) {
        String fieldName = column.getName();
        final String translatedFieldName = this.getTranslatedFieldName(fieldName);   
        
        // A column "issuer" yields StringCField("issuer"), since translation leaves names
        // unchanged.
        return new StringCField(translatedFieldName);
    }

    @Override
    public String getTranslatedFieldName(String fieldName) {
        return fieldName;
    }

    @Override
    public boolean hasPermission(RunData data) {
        return true;
    }

    @Override
    public void updateExecutionContext(RunData data, ListDef list) {
    }



}
