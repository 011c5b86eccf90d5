/*
 * Chains division over report columns. extractColumn divides a row's first operand by each
 * following operand in order, and accumulate divides the running value by each new row's quotient.
 * getValue converts an amount result into the chosen currency, names it with a localized label and
 * returns the stored accumulator itself. reset clears it for the next group.
 */
package com.oblatro.portal.report.aggregate;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Column;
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
 * Div Field
 * 
 */

public class Div extends Aggregate {

    private static final Logger LOG = LoggerFactory
    .getLogger(Div.class);

	/**
	 * Both DIV and DIV_OPERATION select this class in the factory.
	 */
	public static final String DIV = "division";

    public static final String DIV_OPERATION = "/";

    private SimpleField accumulator;

    /**
     * The first record's quotient starts the value and later ones divide it: row quotients 100, 5
     * and 2 give 100 / 5 = 20, then 20 / 2 = 10.
     */
    public void accumulate(Record record) {
        if (this.accumulator == null) {
            this.accumulator = this.extractColumn(record);
        } else {
            this.accumulator = this.accumulator.div(this.extractColumn(record), this.getRunData());
        }
    }

    /**
     * Unlike the other aggregates, this does not call reset(), so the running accumulator
     * survives. Operands 100, 4 and 5 give 100 / 4 / 5 = 5, and with no operands null is returned.
     */
    public SimpleField extractColumn(Record record) {
        if (record instanceof AggregateRecord) {
            return super.extractColumn(record);
        }
        SimpleField ret = null;

        for (Iterator ite = operands.iterator(); ite.hasNext();) {
            final String columnName = (String) ite.next();
            final Column column = this.listDef.getColumn(columnName);
            final SimpleField operand = column.extractColumn(record);
            if (ret == null) {
                ret = operand.cloneMe();
            } else {
                ret = ret.div(operand, this.getRunData());
            }
        }
        return ret;
    }

    /**
     * Document order of the column elements sets which operand is the dividend and which are the
     * divisors.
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
    	// A failed lookup of the bank abbreviation is only logged, and conversion proceeds with
    	// null.
    	try {
    		bankCode = ((GTPUser) this.getRunData().getUser()).getOwnerBankAbbvname();
    	} catch (Exception e) {
    		LOG.warn(e.getMessage(), e);
    	}

    	if (this.accumulator instanceof AmountCField) {
			// An unset currency with a converted amount falls back to the company base currency;
			// an explicit currency converts the amount and marks the field hard. The original
			// currency set is carried over.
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
        if (this.localizationkey != null) {
        	aggregateName = Localization.getGTPString(lang, this.localizationkey);
        } else {
        	aggregateName = this.getDescription(lang);
        	if (aggregateName == null) {
                aggregateName = this.listDef.getColumn((String) this.operands.get(0)).getLocalizedName(lang) + " (" + Localization.getDecode(lang,
						"XSL_REPORT_AGGREGATE", "div") + ")";
        	}
        }
        // Stays null when nothing was accumulated; the same object is renamed and returned, not a
        // copy.
        if (this.accumulator != null) {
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
