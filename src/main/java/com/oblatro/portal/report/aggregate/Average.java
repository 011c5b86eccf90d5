/*
 * Computes the mean of a report column. accumulate adds each record's first operand into a running
 * sum and counts the non-null values; getValue divides the sum by that count, converts amounts
 * into the chosen currency and attaches a localized label. extractColumn instead averages several
 * operand columns within one row, sharing the counter with the accumulate path. reset clears both
 * between groups.
 */
package com.oblatro.portal.report.aggregate;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.BigDecimalCField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Average
 */

public class Average extends Aggregate {

    private static final Logger LOG = LoggerFactory
    .getLogger(Average.class);
    
    public static final String AVERAGE = "average";
    private SimpleField accumulator;
    private long elementCounter = 0;

    public void accumulate(Record record) {

		// With no configured currency, the company base currency is used before any operand is
		// seen.
		if (StringUtils.isBlank(currency)) {
			currency = listDef.getCompany().getBase_cur_code();
		}

		// create a cumulative sum and elements counter of the unit type (no conversion)
		final SimpleField operand = this.listDef.getColumn((String) operands
                .get(0)).extractColumn(record);
		// Order matters: both helpers act only while accumulator is null, so when
		// setReportingCurrency seeds it, setParamCurrency is skipped and the column's parameter
		// currency is never read.
		setReportingCurrency(operand);
		setParamCurrency(operand);
        if (this.accumulator == null) {
            this.accumulator = operand.cloneMe();
        } else {
        	this.accumulator = this.accumulator.add(operand, this.getRunData());
        }
        // Only non-null values are counted: 10, null and 20 give a sum of 30 and a counter of 2,
        // so getValue returns 15.
        if (!operand.isNull()) {
        	this.elementCounter ++;
        }        
    }

    /**
     * Aggregate rows go to the inherited Column extraction. reset() clears accumulator and
     * elementCounter, and the counter is then reused as the row count: operands 4, null and 8 give
     * 12 / 2 = 6. With no non-null operand, the raw sum is returned undivided.
     */
    public SimpleField extractColumn(Record record) {
        if (record instanceof AggregateRecord) {
            return super.extractColumn(record);
        }
        SimpleField ret = null;
        reset();
        
        for (Iterator ite = operands.iterator(); ite.hasNext();) {
            final String columnName = (String) ite.next();
            final Column column = this.listDef.getColumn(columnName);
            final SimpleField operand = column.extractColumn(record);
            if (ret == null) {
                ret = operand.cloneMe();
            } else {
                ret = ret.add(operand, this.getRunData());
            }
            if (!operand.isNull()) {
            	this.elementCounter ++;
            }
        }
        if (this.elementCounter == 0) {
            return ret;
        }
        return ret.div(new BigDecimalCField(new BigDecimal(this.elementCounter)), this.getRunData());
    }

    /**
     * Collects the name attribute of each child element named column, ignoring case, in document
     * order; the first one drives accumulate and the default label.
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
		// A failure to read the user's bank abbreviation is only logged, and conversion then runs
		// with a null bank code.
		try {
			bankCode = ((GTPUser) this.getRunData().getUser()).getOwnerBankAbbvname();
		} catch (Exception e) {
			LOG.warn(e.getMessage(), e);
		}
		if (this.accumulator == null || this.elementCounter == 0) {
			return null;
		}
        SimpleField value = this.accumulator.div(new BigDecimalCField(new BigDecimal(this.elementCounter)), this.getRunData());
		if (value instanceof AmountCField) {
			// A converted amount with no currency set is expressed in the company base currency;
			// with a currency set, the result is converted into it and marked hard. Either way,
			// the source currency set is copied onto the new field.
			if (this.currency == null && ((AmountCField) value).converted) {
				final Set currencies = ((AmountCField) value).getCurrencies();
	            this.currency = this.listDef.getCompany().getBase_cur_code();
                value = new AmountCField(
                		((AmountCField) value).toCurrency(this.currency, bankCode),
	                		this.currency);
                ((AmountCField) value).getCurrencies().addAll(currencies);
			} else if (this.currency != null) {
				final Set currencies = ((AmountCField) value).getCurrencies();
                value = new AmountCField(
                		((AmountCField) value).toCurrency(this.currency, bankCode),
                		this.currency);
                ((AmountCField) value).getCurrencies().addAll(currencies);
        		((AmountCField) value).hard = true;						
			}
		}
        final String lang = ((GTPUser) this.getRunData().getUser()).getLanguage();
        String aggregateName = null;
        // The label comes from the localization key, then the column description, then the first
        // operand's localized name followed by the decoded average label in parentheses.
        if (this.localizationkey != null) {
        	aggregateName = Localization.getGTPString(lang, this.localizationkey);
        } else {
        	aggregateName = this.getDescription(lang);
        	if (aggregateName == null) {
                aggregateName = this.listDef.getColumn((String) this.operands.get(0)).getLocalizedName(lang) 
				+ " (" + Localization.getDecode(lang,
                        "XSL_REPORT_AGGREGATE", AVERAGE) + ")";
        	}
        }
        value.setName(aggregateName);
       
        return value;
    }

    public void reset() {
        this.accumulator = null;
        this.elementCounter = 0;
    }

    /**
     * Acts only on the first amount operand. When its column names a currency parameter, the
     * currency is taken from that Parameter's value, or from the map entry's toString when the
     * value is empty or the entry is not a Parameter. The accumulator is then seeded with zero in
     * that currency.
     */
    protected void setParamCurrency(SimpleField operand) {
    	if (operand instanceof AmountCField && this.accumulator ==null) {
    		final String paramName= this.listDef.getColumn((String) operands.get(0)).paramCur;
    		if (paramName != null) {
    			try {
    				this.currency = ((Parameter)this.listDef.getParameters().get(this.listDef.getColumn((String) operands.get(0)).paramCur)).getValue();  
    				if (this.currency==null || this.currency.equals("")) {
    					this.currency = this.listDef.getParameters().get(this.listDef.getColumn((String) operands.get(0)).paramCur).toString();  
    				}    				
    			} catch (ClassCastException cce) {
    				this.currency = this.listDef.getParameters().get(this.listDef.getColumn((String) operands.get(0)).paramCur).toString();
    			}
                this.accumulator = new AmountCField(
                		BigDecimal.ZERO, this.currency);
    		}    		
    	}
    }

    /**
     * Seeds a zero amount in the current currency before the first add, but only when the
     * operand's own name equals the first operand column name.
     */
    protected void setReportingCurrency(SimpleField operand) {
    	if (operand instanceof AmountCField && this.accumulator ==null) {
    		final String columnName = (String) getOperands().get(0);
			if (operand.getName().equals(columnName)) {
                this.accumulator = new AmountCField(
                		BigDecimal.ZERO, this.currency);
			}
    	}
    }

    
    public String toXML() {
        return super.toXML();
    }
}
