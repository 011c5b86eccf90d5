/*
 * Totals one report column for charts, putting the result in a single currency. accumulate reads
 * the first operand column; setReportingCurrency may start the total at zero in the currency of
 * the matching SumChart aggregate or the user's, setParamCurrency may start it from a currency
 * parameter, and otherwise the first value is copied and converted to the user's currency. Later
 * values are added, with add failures only logged. getValue converts the total once more if needed
 * and names it; extractColumn adds several columns of one record and clears the total.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * aggregate class sum.
 *
 */
public class SumChart extends Aggregate {
    private static final Logger LOG = LoggerFactory.getLogger(SumChart.class);

    /**
     * sum.
     */
    public static final String SUMCHART = "sumchart";
    /**
     * Running total; null until accumulate or a helper starts it, and after reset.
     */
    private SimpleField accumulator = null;

    /**
     * User's currency, read on the first accumulate and reused after that.
     */
    private String userCurrency = null;

    public SumChart() {
        super();
    }

    @Override
    public void accumulate(final Record recordPrm) {
        final SimpleField operand = listDef.getColumn((String) operands.get(0)).extractColumn(
                recordPrm);

        // Called before setParamCurrency: once the reporting helper starts the total, the
        // parameter helper no longer applies.
        setReportingCurrency(operand);
        setParamCurrency(operand);

        String ownerBank = null;
        final GTPUser user = (GTPUser) this.getRunData().getUser();

        try {
            ownerBank = user.getOwnerBankAbbvname();
        }
        catch (Exception e) {
            LOG.warn(e.getMessage(), e);
        }

        if (userCurrency == null) {
            userCurrency = user.getCur_code();
        }

        // Reached only when neither helper started the total; the first value is copied, and an
        // amount is converted to the user's currency and relabelled with it.
        if (accumulator == null) {
            accumulator = operand.cloneMe();
            if (accumulator instanceof AmountCField) {
                ((AmountCField) accumulator).setValue(((AmountCField) accumulator).toCurrency(
                        userCurrency, ownerBank));
                ((AmountCField) accumulator).setCurrency(userCurrency);
            }
        }
        else {
            // If add throws, the error is logged and this record is left out of the total.
            try {
                accumulator = accumulator.add(operand, this.getRunData());
            }
            catch (Exception e) {
                LOG.error(e.getMessage(), e);
            }
        }
    }

    @Override
    public SimpleField extractColumn(final Record recordPrm) {
        if (recordPrm instanceof AggregateRecord) {
            return super.extractColumn(recordPrm);
        }

        SimpleField operand1 = null;
        // Clears the running total, so calling this during accumulation drops what was summed.
        this.reset();
        // Adds the operand columns in order, e.g. 5+7=12, then 12+8=20; null with no operands.
        for (final Iterator ite = operands.iterator(); ite.hasNext();) {
            final SimpleField operand2 = listDef.getColumn((String) ite.next()).extractColumn(
                    recordPrm);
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
                    operands.add(operandNode.getAttributes().getNamedItem("name").getNodeValue());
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
        if (accumulator instanceof AmountCField ) {
            // Lets do the conversion here
            if (currency != null) {
                // A total already flagged converted is left unchanged; otherwise it is converted
                // to the stored currency and hard is set.
                if (!((AmountCField) accumulator).converted) {
                    final Set currencies = ((AmountCField) accumulator).getCurrencies();
                    accumulator = new AmountCField(((AmountCField) accumulator).toCurrency(
                            currency, ownerBank), currency);
                    ((AmountCField) accumulator).getCurrencies().addAll(currencies);
                    ((AmountCField) accumulator).hard = true;
                }
            }
            else {
                // With no currency, the user's currency is used and stored in currency.
                final Set currencies = ((AmountCField) accumulator).getCurrencies();
                // The user is taken through the list definition's run data, unlike the other user
                // lookups; this new field does not get hard set.
                currency = ((GTPUser) listDef.getRunData().getUser()).getCur_code();
                accumulator = new AmountCField(((AmountCField) accumulator).toCurrency(currency,
                        ownerBank), currency);
                ((AmountCField) accumulator).getCurrencies().addAll(currencies);
            }
        }

        String description = null;
        final String language = ((GTPUser) this.getRunData().getUser()).getLanguage();

        // No localization key is checked here; a missing description falls back to the first
        // operand's localized name and the decoded sumchart label.
        description = getDescription(language);
        if (description == null) {
            description = listDef.getColumn((String) operands
                    .get(0))
                    .getLocalizedName(language) + " (" + Localization.getDecode(language, "XSL_REPORT_AGGREGATE", "sumchart") + ")";
        }
        if (accumulator != null) {
            accumulator.setName(description);
        }
        return accumulator;
    }

    @Override
    public void reset() {
        accumulator = null;
    }

    /**
     * Takes the currency from the column's currency parameter and starts
     * the accumulator at zero in that currency.
     *
     * @param operand the extracted column value
     */
    protected void setParamCurrency(final SimpleField operand) {
        // Acts only for an amount before the total has started, when the first operand column
        // names a currency parameter.
        if (operand instanceof AmountCField && accumulator == null
                && listDef.getColumn((String) operands.get(0)).paramCur != null) {
            try {
                // Read as a Parameter value; a null or empty value, or an entry that is not a
                // Parameter, falls back to the entry's toString.
                currency = ((Parameter) listDef.getParameters().get(listDef.getColumn((String) operands.get(0)).paramCur)).getValue();
                if(currency==null || currency.equals(""))
                currency = listDef.getParameters().get(listDef.getColumn((String) operands.get(0)).paramCur).toString();

            } catch (ClassCastException e) {
                currency = listDef.getParameters().get(listDef.getColumn((String) operands.get(0)).paramCur).toString();
            }
            accumulator = new AmountCField(BigDecimal.ZERO, currency);
        }
    }

    /**
     * Starts the accumulator at zero in the currency of the matching
     * SumChart aggregate, or the user's currency if it has none.
     *
     * @param operand the extracted column value
     */
    protected void setReportingCurrency(final SimpleField operand) {
        if (operand instanceof AmountCField && accumulator == null) {
            Iterator itr = null;
            // Searches the list's own aggregates, or the root group's when the list has none.
            if (listDef.getAggregates().size() != 0) {
                itr = listDef.getAggregates().iterator();
            }
            else {
                itr = listDef.getRootGroup().getAggregates().iterator();
            }

            while (itr.hasNext()) {
                final Aggregate aggregate = (Aggregate) itr.next();
                // Only SumChart aggregates are considered, which may include this one; the first
                // match ends the search.
                if (aggregate instanceof SumChart) {
                    final SumChart sum = (SumChart) aggregate;
                    final String columnName = (String) aggregate.getOperands().get(0);
                    // Matches on equal names, or for the liab_amt column on the operand name minus
                    // its first three characters, e.g. xx_liab_amt gives liab_amt.
                    if (operand.getName().equals(columnName) || ("liab_amt".equals(columnName) && operand.getName().substring(3).equals(columnName)) ) {
                        // The matched aggregate's currency wins; if it has none, the user's
                        // currency is used.
                        currency = (sum.getCurrency() != null )? sum.getCurrency() : ((GTPUser) this.getRunData().getUser()).getCur_code();
                        accumulator = new AmountCField(BigDecimal.ZERO, currency);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public String toXML() {
        return super.toXML();
    }
}
