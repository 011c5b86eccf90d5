/*
 * Tracks the largest value of a report column. accumulate compares each record's first operand
 * with the running maximum, while extractColumn takes the largest of several operands within one
 * row. getValue converts an amount maximum into the chosen currency, labels it and returns a copy;
 * reset clears the running value between groups.
 */
package com.oblatro.portal.report.aggregate;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <br>
 * Max Field
 * 
 */

public class Max extends Aggregate {

    private static final Logger LOG = LoggerFactory
    .getLogger(Max.class);
    
    public static final String MAX = "maximum";

    private SimpleField accumulator;

    /**
     * Only the first operand is read here, even when several are configured, and SimpleField.max
     * decides the comparison. Values 7, 12 and 3 leave 12.
     */
    public void accumulate(Record record) {
        final SimpleField operand = listDef.getColumn((String) operands.get(0)).extractColumn(record);
        if (this.accumulator == null) {
            this.accumulator = operand.cloneMe();
        } else {
            this.accumulator = this.accumulator.max(operand, this.getRunData());
        }
    }

    /**
     * Aggregate rows go to the inherited Column extraction. The row result is built in a local,
     * yet reset() still clears the running maximum. Operands 4, 9 and 2 give 9.
     */
    public SimpleField extractColumn(Record record) {
        if (record instanceof AggregateRecord) {
            return super.extractColumn(record);
        }
        SimpleField ret = null;
        reset();

        for (Iterator ite = operands.iterator(); ite.hasNext();) {
            final String columnName = (String) ite.next();
            final SimpleField operand = this.listDef.getColumn(columnName).extractColumn(record);
            if (ret == null) {
                ret = operand.cloneMe();
            } else {
                ret = ret.max(operand, this.getRunData());
            }
        }
        return ret;
    }

    /**
     * Each child element named column with a name attribute adds one operand.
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

    public SimpleField getValue() {
    	String bankCode = null;
    	try {
    		// Failures to read the bank abbreviation are logged, and conversion continues with a
    		// null code.
    		bankCode = ((GTPUser) this.getRunData().getUser()).getOwnerBankAbbvname();
    	} catch (Exception e) {
    		LOG.warn(e.getMessage(), e);
    	}

    	if (this.accumulator instanceof AmountCField) {
			// Without a currency, a converted amount moves to the company base currency; with one,
			// it is converted and marked hard. The currencies seen so far are copied to the new
			// field.
			if (this.currency == null && ((AmountCField) this.accumulator).converted) {
				final Set currencies = ((AmountCField) this.accumulator).getCurrencies();
	            this.currency = this.listDef.getCompany().getBase_cur_code();
              this.accumulator = new AmountCField(
	            		((AmountCField) this.accumulator).toCurrency(this.currency, bankCode),
                		this.currency);
              ((AmountCField) this.accumulator).getCurrencies().addAll(currencies);
			} else if (this.currency != null) {
				final Set currencies = ((AmountCField) this.accumulator).getCurrencies();
              this.accumulator = new AmountCField(
            		((AmountCField) this.accumulator).toCurrency(this.currency, bankCode),
                		this.currency);
              ((AmountCField) this.accumulator).getCurrencies().addAll(currencies);
        		((AmountCField) this.accumulator).hard = true;
			}
		}
        final String lang = ((GTPUser) this.getRunData().getUser()).getLanguage();
        String aggregateName = null;
        // The label is the localization key, else the description, else the first operand's name
        // plus the decoded maximum label.
        if (this.localizationkey != null) {
        	aggregateName = Localization.getGTPString(lang, this.localizationkey);
        } else {
        	aggregateName = this.getDescription(lang);
        	if (aggregateName == null) {
                aggregateName = this.listDef.getColumn((String) this.operands.get(0)).getLocalizedName(lang) 
			     + " (" + Localization.getDecode(lang,
				        "XSL_REPORT_AGGREGATE", MAX) + ")";
        	}
        }
        // The clone is named and stored, so a value returned by an earlier call keeps its own
        // name; when nothing was accumulated, null is returned.
        if (this.accumulator != null) {
            this.accumulator = this.accumulator.cloneMe();
            this.accumulator.setName(aggregateName);
        }
        return this.accumulator;
    }

    public void reset() {
        this.accumulator = null;
    }

    public String toXML() {
        return super.toXML();
    }
}
