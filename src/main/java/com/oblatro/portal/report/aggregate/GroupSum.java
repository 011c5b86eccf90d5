package com.oblatro.portal.report.aggregate;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Group Aggregate SUM will accumulate the values of a column, counting
 * each value of the distinct column only once.
 */

public class GroupSum extends Aggregate {

    private final static Logger LOG = LoggerFactory.getLogger(GroupSum.class);

    /**
     * the tag used to define the type of this aggregate in the XML
     * representation
     */
    public static final String GROUP_SUM = "groupsum";

    /**
     * This is the operation used by the aggregate sum to accumulate the
     * elements
     */
    public static final String SUM_OPERATION = "+";

    /**
     * This value will accumulate the result
     */
    private SimpleField accumulator;

    /** Unique list of items based on distinct item col name. */
    private List<String> uniqueColList = new ArrayList<String>();

    /** column name to be used for distinct. */
    private String dictinctColName;

    /**
     * Accumulate the record given as parameter to the operation. Remember that
     * Multiply and Divide are not supported by this simple aggregate so you
     * need to look somewhere else if you want to aggregate values using
     * Multiplication or Division ...
     * 
     * @param rec
     *            the record to accumulate
     */
    public void accumulate(final Record rec) {
        String distinctRecItem = null;
        if (!rec.toString().contains("line@cur_code")
                || rec.getColumnValue("line@cur_code").isNull()) {
            if (StringUtils.isBlank(currency)) {
                currency = listDef.getCompany().getBase_cur_code();
            }
        } else {
            currency = rec.getColumnValue("line@cur_code").toString();
        }
        if (StringUtils.isNotEmpty(dictinctColName)) {
            distinctRecItem = rec.getColumnValue(dictinctColName).toString();
        }
        // Skip a value of the distinct column that was already added, unless
        // nothing has been accumulated yet
        if (distinctRecItem != null && uniqueColList.contains(distinctRecItem)
                && accumulator != null
                && !"0".equals(accumulator.toString())
                && !StringUtils.isEmpty(accumulator.toString())) {
            return;
        }
        uniqueColList.add(distinctRecItem);
        SimpleField field1 = listDef.getColumn((String) operands.get(0)).extractColumn(rec);
        setReportingCurrency(field1);
        setParamCurrency(field1);
        if (accumulator == null) {
            accumulator = field1.cloneMe();
        } else {
            accumulator = accumulator.add(field1, getRunData());
        }
    }

    /**
     * Extract the current aggregated value from the Aggregate
     * 
     * @param rec
     *            the record covered by this record
     * @return the current Aggregate value
     */
    public SimpleField extractColumn(final Record rec) {
        if (rec instanceof AggregateRecord) {
            /*
             * We cannot accept an aggregate record at this place as we don't
             * know if it was really calculated for this level !! ... (We will
             * not have a way to link the aggregates there with the aggregates
             * here The case where it is right is when the first line of a
             * record group is matching the header, but this is not very
             * frequent... In such case, the two is enough ...
             */
            return super.extractColumn(rec);
        }
        SimpleField newValue = null;
        reset(); // Reset the current value before starting to accumulate
        Iterator ite;
        String operand;
        for (ite = operands.iterator(); ite.hasNext();) {
            operand = (String) ite.next();
            SimpleField fa = (listDef.getColumn(operand)).extractColumn(rec);
            if (newValue == null) {
                newValue = fa.cloneMe();
            } else {
                newValue = newValue.add(fa, getRunData());
            }
        }
        return newValue;
    }

    /**
     * Parse the given node to fill the content of the aggregate depending on a
     * given node (Region, List, Chart)
     * 
     * @param aggregate
     *            the XML node coming from the report definition
     */
    public void fromNode(final Node aggregate) {
        super.fromNode(aggregate);
        NodeList nl = aggregate.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);
            if (child.getNodeName().equalsIgnoreCase("column")
                    && child.getAttributes().getNamedItem("name") != null) {
                operands.add(child.getAttributes().getNamedItem("name")
                        .getNodeValue());
            }
        }
    }

    /**
     * Return the result of this aggregate by browsing previous values and
     * aggregating them
     * 
     * @return the result of this aggregate
     */
    public SimpleField getValue() {
        String ownerBank = null;
        try {
            ownerBank = ((GTPUser) getRunData().getUser())
                    .getOwnerBankAbbvname();
        } catch (Exception e) {
            LOG.warn(e.getMessage(), e);
        }
        if (accumulator instanceof AmountCField) {
            if (currency == null && ((AmountCField) accumulator).converted) {
                Set currencies = ((AmountCField) accumulator).getCurrencies();
                currency = listDef.getCompany().getBase_cur_code();
                accumulator = new AmountCField(
                        ((AmountCField) accumulator).toCurrency(currency,
                                ownerBank), currency);
                ((AmountCField) accumulator).getCurrencies().addAll(currencies);
            } else if (currency != null) {
                Set currencies = ((AmountCField) accumulator).getCurrencies();
                accumulator = new AmountCField(
                        ((AmountCField) accumulator).toCurrency(currency,
                                ownerBank), currency);
                ((AmountCField) accumulator).getCurrencies().addAll(currencies);
                ((AmountCField) accumulator).hard = true;
            }
        }

        String language = ((GTPUser) getRunData().getUser()).getLanguage();
        String description;
        if (localizationkey != null) {
            description = Localization.getGTPString(language, localizationkey);
        } else {
            description = getDescription(language);
            if (description == null) {
                description = listDef.getColumn((String) operands.get(0))
                        .getLocalizedName(language)
                        + " ("
                        + Localization.getDecode(language,
                                "XSL_REPORT_AGGREGATE", "sum") + ")";
            }
        }
        if (accumulator != null) {
            accumulator.setName(description);
        }
        return accumulator;
    }

    /**
     * Reset the current value of the aggregate to its default state
     */
    public void reset() {
        accumulator = null;
        uniqueColList.clear();
    }

    /**
     * Get Currency from param
     * 
     * @param field
     *            the simple field to be used
     */
    @SuppressWarnings("rawtypes")
    protected void setParamCurrency(final SimpleField field) {
        if (field instanceof AmountCField
                && accumulator == null
                && listDef.getColumn((String) operands.get(0)).paramCur != null) {
            try {
                currency = ((Parameter) listDef.getParameters().get(
                        listDef.getColumn((String) operands.get(0)).paramCur))
                        .getValue();
                if (currency == null || currency.equals("")) {
                    currency = listDef
                            .getParameters()
                            .get(listDef.getColumn((String) operands.get(0)).paramCur)
                            .toString();
                }
            } catch (ClassCastException e) {
                currency = listDef
                        .getParameters()
                        .get(listDef.getColumn((String) operands.get(0)).paramCur)
                        .toString();
            }
            accumulator = new AmountCField(BigDecimal.ZERO, currency);
        }
    }

    /**
     * Check if the function is applied to the aggregated amount field and, if
     * so, start the accumulator at zero in the current currency
     * 
     * @param field
     *            the simple field to be used
     */
    protected void setReportingCurrency(final SimpleField field) {
        if (field instanceof AmountCField && accumulator == null) {
            String operand = (String) getOperands().get(0);
            if (operand.contains("credit_note_invoice@")) {
                operand = operand.replaceAll("credit_note_invoice@", "");
            }
            if (field.getName().equals(operand)) {
                accumulator = new AmountCField(BigDecimal.ZERO, currency);
            }
        }
    }

    /**
     * Generate the XML representation of the aggregate
     * 
     * @return the XML representation of this aggregate
     */
    public String toXML() {
        return super.toXML();
    }

    /**
     * Parameterized constructor.
     * @param dictinctColName column name to be used
     */
    public GroupSum(final String dictinctColName) {
        super();
        this.dictinctColName = dictinctColName;
    }

    /**
     * Default constructor.
     */
    public GroupSum() {
        super();
    }

}
