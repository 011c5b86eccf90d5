/*
 * Counts records for a report group. accumulate increments once per record whatever its values,
 * while extractColumn counts the non-null operand values within one row. Both paths report the
 * number as a string field, and reset sets it back to zero.
 */
package com.oblatro.portal.report.aggregate;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Count Field
 */

public class Count extends Aggregate {
    
    public static final String COUNT = "count";
    
    private int accumulator = 0;

    /**
     * No operand is read, so a record whose values are null still counts.
     */
    public void accumulate(Record record) {
       accumulator++;
    }

    /**
     * reset() here overwrites the running group count. For example, operands A=5 and B=null give
     * "1".
     */
    public SimpleField extractColumn(Record record) {
        if (record instanceof AggregateRecord) {
            return super.extractColumn(record);
        }
        reset();
        for (Iterator ite = operands.iterator(); ite.hasNext();) {
            final String columnName = (String) ite.next();
            final Column column = this.listDef.getColumn(columnName);
            final SimpleField operand = column.extractColumn(record);
            if (!operand.isNull()) {
                accumulator++;
            }
        }
        return new StringCField(accumulator + "");
    }

    /**
     * Operand names come from child elements named column that carry a name attribute.
     */
    public void fromNode(Node node) {
        super.fromNode(node);
        final NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node next = nodes.item(i);
            if (next.getNodeName().equalsIgnoreCase("column")
                    && next.getAttributes().getNamedItem("name")!=null) {
                operands
                        .add(next.getAttributes().getNamedItem("name")
                                .getNodeValue());
            }
        }
    }

    /**
     * The label falls back in the same order as the other aggregates: localization key, then
     * description, then the first operand's name plus the decoded count label, which needs at
     * least one operand.
     */
    public SimpleField getValue() {
        final StringCField ret = new StringCField(accumulator + "");
        final String lang = ((GTPUser) this.getRunData().getUser()).getLanguage();
        String aggregateName = null;
        if (this.localizationkey != null) {
        	aggregateName = Localization.getGTPString(lang, this.localizationkey);
        } else {
        	aggregateName = this.getDescription(lang);
        	if (aggregateName == null) {
                aggregateName = this.listDef.getColumn((String) this.operands.get(0)).getLocalizedName(lang) 
				+ " (" + Localization.getDecode(lang,
                        "XSL_REPORT_AGGREGATE", COUNT) + ")";
        	}
        }
        ret.setName(aggregateName);
        return ret;
    }

    public void reset() {
        accumulator = 0;
    }
    
    public String toXML() {
        return super.toXML();
    }
}
