/*
 * Multiplies report column values. For a plain record extractColumn multiplies the operand columns
 * left to right; accumulate multiplies those per-record products into a running field, and
 * getValue converts an amount result to a currency and names it. fromNode fills the operand list
 * first. extractColumn clears the running field through reset, so accumulate holds the current
 * value in a local before calling it.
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
 * aggregate class multiplication.
 * 
 */
public class Mul extends Aggregate {
    private static final Logger LOG = LoggerFactory.getLogger(Mul.class);
    /**
     * multiplication.
     */
    public static final String MUL = "multiplication";
    /**
     * multiplication operator.
     */
    public static final String MUL_OPERATION = "*";
    /**
     * Running product across records; null before the first record and again after reset.
     */
    private SimpleField accumulator = null;

    public Mul() {
        super();
    }

    @Override
    public void accumulate(final Record recordPrm) {
        if (this.accumulator == null) {
            this.accumulator = this.extractColumn(recordPrm);
        }
        else {
            // Held in a local because extractColumn below can call reset, which nulls the field;
            // without this the running product would be lost.
            final SimpleField current = this.accumulator;
            final SimpleField operand = this.extractColumn(recordPrm);
            this.accumulator = current.mul(operand, this.getRunData());
        }
    }

    @Override
    public SimpleField extractColumn(final Record recordPrm) {
        if (recordPrm instanceof AggregateRecord) {
            return super.extractColumn(recordPrm);
        }
        SimpleField operand1 = null;
        this.reset();
        // Operands are combined in list order: values 2, 3 and 4 give 2*3=6, then 6*4=24. With no
        // operands the loop does not run and null is returned.
        for (final Iterator ite = this.operands.iterator(); ite.hasNext();) {
            final SimpleField operand2 = this.listDef.getColumn(
                    (String) ite.next()).extractColumn(recordPrm);
            if (operand1 == null) {
                operand1 = operand2.cloneMe();
            }
            else {
                operand1 = operand1.mul(operand2, this.getRunData());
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
            // Only child elements named column, in any letter case, with a name attribute become
            // operands, kept in document order.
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

        // If the owner bank cannot be read, the failure is only logged and null is passed on to
        // the currency conversion.
        try {
            ownerBank = ((GTPUser) this.getRunData().getUser()).getOwnerBankAbbvname();
        }
        catch (Exception e) {
            LOG.warn(e.getMessage(), e);
        }
        // We check if the column returned by the operation is an amount
        if (this.accumulator instanceof AmountCField ) {
            // We do the conversion here
            if (this.currency == null
                    && ((AmountCField) this.accumulator).converted) {
                // The currency set is read before the field is replaced so the new converted field
                // keeps it. The company base currency becomes the target and is stored, so a later
                // getValue takes the next branch.
                final Set currencies = ((AmountCField) this.accumulator)
                        .getCurrencies();
                this.currency = this.listDef.getCompany().getBase_cur_code();
                this.accumulator = new AmountCField(
                        ((AmountCField) this.accumulator).toCurrency(
                                this.currency, ownerBank), this.currency);
                ((AmountCField) this.accumulator).getCurrencies().addAll(
                        currencies);
            }
            else if (this.currency != null) {
                // A set currency forces conversion and sets hard; a null currency on an
                // unconverted amount leaves it unchanged.
                final Set currencies = ((AmountCField) this.accumulator)
                        .getCurrencies();
                this.accumulator = new AmountCField(
                        ((AmountCField) this.accumulator).toCurrency(
                                this.currency, ownerBank), this.currency);
                ((AmountCField) this.accumulator).getCurrencies().addAll(
                        currencies);
                ((AmountCField) this.accumulator).hard = true;
            }
        }

        String description = null;
        final String language = ((GTPUser) this.getRunData().getUser())
                .getLanguage();
        if (this.localizationkey != null) {
            description = Localization
                    .getGTPString(language, this.localizationkey);
        }
        else {
            description = this.getDescription(language);
            if (description == null) {
                // Default label is the first operand's localized name plus the decoded mul label
                // in brackets, so this needs at least one operand.
                description = this.listDef.getColumn(
                        (String) this.operands.get(0)).getLocalizedName(
                        language)
                        + " (" + Localization.getDecode(language, "XSL_REPORT_AGGREGATE", "mul") + ")";
            }
        }
        // With no accumulated record the result stays null and is returned unnamed.
        if (this.accumulator != null) {
            this.accumulator.setName(description);
        }
        return this.accumulator;
    }

    @Override
    public void reset() {
        this.accumulator = null;
    }

    @Override
    public String toXML() {
        return super.toXML();
    }
}
