package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.loan.loaniq.LoanIQAdapter;

import java.math.BigDecimal;

/**
 * This class presents decimal fields in bulk objects where formatting is needed on outgoing interface
 * e.g. Loan IQ FX conversion rates
 * 
 */

public class DecimalExtendedFormatField extends DecimalField {

    /**
     * class DecimalExtendedFormatField
     *
     */
    public DecimalExtendedFormatField() {
        super();
    }

    /**
     * class DecimalExtendedFormatField
     *
     * @param value
     *            The BigDecimal value to be set in this field.
     */
    public DecimalExtendedFormatField(final BigDecimal value) {
        super(value);
    }

    /**
     * class DecimalExtendedFormatField
     *
     * @param value
     *            The int value to be set in this field.
     */
    public DecimalExtendedFormatField(final int value) {
        super(value);
    }

    /**
     * (an independant copy of this field is created, then set with current value)
     *
     * @return BulkField
     */
    @Override
    public BulkField cloneBulk() {
        // The copy keeps this subclass so the rate formatting survives cloning. Name, owner and
        // flags are not copied.
        return new DecimalExtendedFormatField(getValue());
    }

    @Override
    public String toXML(final String language) {
        final StringBuilder xmlString = new StringBuilder();

        // Case of non-null values
        if (!isNull()) {
            // The rate text comes from BigDecimal.toString, which can use exponent form such as
            // 1E-7, before LoanIQAdapter formats it for the language.
            xmlString.append("<" + getName() + ">")
                    .append(LoanIQAdapter.formatFXConversionRateValues(getValue().toString(), language)).append("</" + getName() + ">");

        }// end case of non-null values
        // Case of null values
        else {
            xmlString.append("<" + getName() + "/>");
        } // end case of null values

        return xmlString.toString();
    }

}
