/*
 * Totals one report column over records while tracking the currency to report in. accumulate takes
 * the currency from each record's line@cur_code when present, else keeps a non-blank current one
 * or falls back to the company base currency, then adds the first operand column's value to a
 * running field. Before the first add, setReportingCurrency or setParamCurrency may start that
 * field at zero in the chosen currency; getValue converts and names the total. extractColumn
 * instead adds several operand columns of one record, and clears the running total as a side
 * effect.
 */
package com.oblatro.portal.report.aggregate;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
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
 * aggregate class sum.
 * 
 */
public class Sum extends Aggregate {
    private static final Logger LOG = LoggerFactory.getLogger(Sum.class);
    /**
     * sum.
     */
    public static final String SUM = "sum";
    /**
     * addition.
     */
    public static final String SUM_OPERATION = "+";
    /**
     * Running total; null until accumulate or a currency helper starts it, and after reset.
     */
    private SimpleField accumulator = null;

    public Sum() {
        super();
    }

    @Override
    public void accumulate(final Record recordPrm) {

		// The record's string form is searched for the column name before its value is read; a
		// present, non-null value replaces the currency on every record, so the latest record's
		// currency wins.
		if (recordPrm.toString().contains("line@cur_code")
				&& !recordPrm.getColumnValue("line@cur_code").isNull()) {
			this.currency = recordPrm.getColumnValue("line@cur_code").toString();
		}
		else if (StringUtils.isBlank(this.currency)){
			this.currency = this.listDef.getCompany().getBase_cur_code();
		}

        // Only the first operand column is summed here, unlike extractColumn which uses them all.
        final SimpleField operand = this.listDef.getColumn(
                (String) this.operands.get(0)).extractColumn(recordPrm);
        // Order matters: if setReportingCurrency starts the total at zero, the accumulator is no
        // longer null and setParamCurrency does nothing.
        this.setReportingCurrency(operand);
        this.setParamCurrency(operand);
        // When neither helper started the total, it begins as a copy of this operand; otherwise
        // the operand is added to the zero start.
        if (this.accumulator == null) {
            this.accumulator = operand.cloneMe();
        }
        else {
            this.accumulator = this.accumulator
                    .add(operand, this.getRunData());
        }
    }

    @Override
    public SimpleField extractColumn(final Record recordPrm) {
        if (recordPrm instanceof AggregateRecord) {
            return super.extractColumn(recordPrm);
        }
        SimpleField operand1 = null;
        // Clears the running total, so calling this between accumulate calls discards what was
        // summed.
        this.reset();
        // Columns worth 5, 7 and 8 give 5+7=12, then 12+8=20; no operands gives null.
        for (final Iterator ite = this.operands.iterator(); ite.hasNext();) {
            final SimpleField operand2 = this.listDef.getColumn(
                    (String) ite.next()).extractColumn(recordPrm);
            if (operand1 == null) {
                operand1 = operand2.cloneMe();
            }
            else {
                operand1 = operand1.add(operand2, this.getRunData());
            }
        }
        return operand1;
    }

    @Override
    public void fromNode(final Node nodePrm) {
        super.fromNode(nodePrm);
        // Operands
        final NodeList nodeList = nodePrm.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            final Node operandNode = nodeList.item(i);
            if (operandNode.getNodeName().equalsIgnoreCase("column")) {
                if (operandNode.getAttributes().getNamedItem("name") != null) {
                    this.operands.add(operandNode.getAttributes()
                            .getNamedItem("name").getNodeValue());
                }
            }
        }
    }

    @Override
    public SimpleField getValue() {
        String ownerBank = null;
        try {
            ownerBank = ((GTPUser) this.getRunData().getUser()).getOwnerBankAbbvname();
        }
        catch (Exception e) {
            LOG.warn(e.getMessage(), e);
        }
        // We check if the column returned by the operation is an amount
        if (this.accumulator instanceof AmountCField) {
            // We do the conversion here
            if (this.currency == null
                    && ((AmountCField) this.accumulator).converted) {
                // An amount with no currency but already converted: the target becomes the company
                // base currency and is stored, and the currency set carries over to the new field.
                final Set currencies = ((AmountCField) this.accumulator).getCurrencies();
                this.currency = this.listDef.getCompany().getBase_cur_code();
                this.accumulator = new AmountCField(((AmountCField) this.accumulator).toCurrency(
                        this.currency, ownerBank), this.currency);
                ((AmountCField) this.accumulator).getCurrencies().addAll(currencies);
            }
            else if (this.currency != null) {
                // With a currency, the total is converted to it and hard is set.
                final Set currencies = ((AmountCField) this.accumulator).getCurrencies();
                this.accumulator = new AmountCField(((AmountCField) this.accumulator).toCurrency(
                                this.currency, ownerBank), this.currency);
                ((AmountCField) this.accumulator).getCurrencies().addAll(currencies);
                ((AmountCField) this.accumulator).hard = true;
            }
        }

        String description = null;
        final String language = ((GTPUser) this.getRunData().getUser()).getLanguage();
        if (this.localizationkey != null) {
            description = Localization.getGTPString(language, this.localizationkey);
        }
        else {
            description = this.getDescription(language);
            // Falls back to the first operand's localized name with the decoded sum label in
            // brackets.
            if (description == null) {
                description = this.listDef.getColumn(
                        (String) this.operands.get(0)).getLocalizedName(
                        language)
                        + " ("
                        + Localization.getDecode(language, "XSL_REPORT_AGGREGATE", "sum") + ")";
            }
        }
        if (this.accumulator != null) {
            this.accumulator.setName(description);
        }
        return this.accumulator;
    }

    @Override
    public void reset() {
        this.accumulator = null;
    }

    /**
     * Takes the currency from the column's currency parameter and starts
     * the accumulator at zero in that currency.
     *
     * @param operand the extracted column value
     */
    protected void setParamCurrency(final SimpleField operand) {

        // Acts only for an amount before the total has started, and only when the first operand
        // column names a currency parameter.
        if (operand instanceof AmountCField
                && this.accumulator == null
                && this.listDef.getColumn((String) this.operands.get(0)).paramCur != null) {
            try {
                // The parameter map entry is read as a Parameter; if its value is null or empty,
                // or the entry is not a Parameter, the entry's toString is used as the currency.
                this.currency = ((Parameter) this.listDef.getParameters().get(listDef.getColumn(
                        (String) this.operands.get(0)).paramCur)).getValue();
                if(this.currency==null || this.currency.equals(""))
                this.currency = this.listDef.getParameters()
                        .get(this.listDef.getColumn((String) this.operands.get(0)).paramCur)
                        .toString();

            } catch (ClassCastException e) {
                this.currency = this.listDef.getParameters()
                        .get(this.listDef.getColumn((String) this.operands.get(0)).paramCur)
                        .toString();
            }
                this.accumulator = new AmountCField(BigDecimal.ZERO, this.currency);
        }

    }

    /**
     * Starts the accumulator at zero in the current currency when the
     * operand is the aggregated column.
     *
     * @param operand the extracted column value
     */
    protected void setReportingCurrency(final SimpleField operand) {
        if (operand instanceof AmountCField && this.accumulator == null) {
            final String columnName = (String) this.getOperands().get(0);
            // The total starts at zero in the current currency only when the operand's name equals
            // the first operand column name; otherwise accumulate clones the operand.
            if (operand.getName().equals(columnName)) {
                    this.accumulator = new AmountCField(BigDecimal.ZERO, this.currency);
            }
        }
    }

    @Override
    public String toXML() {
        return super.toXML();
    }
}
