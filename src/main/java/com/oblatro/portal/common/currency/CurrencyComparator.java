/*
 * Orders Currency objects for sorting by ISO code, name or rate, ascending or descending, as
 * chosen by two mutable settings that default to ISO code ascending. compare reads the chosen
 * value from each currency as a string, taking rates from CurrencyData's lookup, then compares
 * rates numerically and the other fields as case-sensitive strings. Currencies with no value go
 * after those with one in ascending order and before them in descending order. The two-argument
 * constructor rejects unknown fields and orders, while the setters store any string.
 */
package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.Comparator;

public class CurrencyComparator implements Comparator
{

    /**
     * These are the settings kept by the no-argument constructor; compare reads both on every
     * call, so changing them between sorts changes later results.
     */
    private String comparatorField = "iso_code";
    private String comparatorOrder = "asc";

    public static final String RATE_FIELD = "rate";
    public static final String ISOCODE_FIELD = "iso_code";
    public static final String NAME_FIELD = "name";
    public static final String ASC_ORDER = "asc";
    public static final String DESC_ORDER = "desc";

    public CurrencyComparator()
    {
        // Default empty constructor
    }

    /**
     * Builds a comparator to compare 2 fields of Currency.
     * @param field field to compare.
     * @param order compare order.
     * @throws Exception if field or order is null or isn't allowed.
     */
    public CurrencyComparator(String field, String order) throws Exception
    {
        // The setting names are checked only here: a null or unrecognized field or order raises a
        // plain Exception before either setting is changed.
        if (field == null)
            throw new Exception("Currency Comparator, field is null");
        else
            if (!ISOCODE_FIELD.equals(field) && !NAME_FIELD.equals(field) && !RATE_FIELD.equals(field))
                throw new Exception("Currency Comparator, field is not allowed:" + field);

        if (order == null)
            throw new Exception("Currency Comparator, order is null");
        else
            if (!ASC_ORDER.equals(order) && !DESC_ORDER.equals(order))
                throw new Exception("Currency Comparator, field is not allowed:" + field);

        comparatorField = field;
        comparatorOrder = order;
    }

    /**
     * Compare method for Currency objects.
     * @param currency1
     * @param currency2
     * @return 1,-1 or 0 depending on the comparison between the 2 currencies
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(Object currency1, Object currency2)
    {
        String i1 = null;
        String i2 = null;
        int result = 0;
        // The result is 0 only when neither argument is a Currency; in every other case both are
        // cast to Currency.
        if (!(currency1 instanceof Currency) && !(currency2 instanceof Currency))
        {
            result = 0;
        }
        else
        {
            // At most one of the three field branches matches. A field name none of them knows,
            // which the setters allow, leaves both values null and makes every pair compare equal.
            if (ISOCODE_FIELD.equals(comparatorField))
            {
                i1 = ((Currency)currency1).getIso_code().getValue();
                i2 = ((Currency)currency2).getIso_code().getValue();

            }
            if (NAME_FIELD.equals(comparatorField))
            {
                i1 = ((Currency)currency1).getName().getValue();
                i2 = ((Currency)currency2).getName().getValue();

            }
            if (RATE_FIELD.equals(comparatorField))
            {
                Rate rate;
                // If the rate lookup throws, i1 stays null, so this currency is ordered as one
                // without a value.
                try
                {
                    rate = CurrencyData.getRate((Currency)currency1);
                    i1 = rate.getValue().toString();
                }
                catch (UnknownCurrencyException uce)
                {
                    new GTPException(null, "Currency Comparator, UnknownCurrencyException: " +
                            ((Currency)currency1).getIso_code().getValue() + '/' + ((Currency)currency2).getIso_code().getValue(), uce);
                }
                catch (RateNotFoundException rnfe)
                {
                    new GTPException(null, "Currency Comparator, RateNotFoundException: " +
                            ((Currency)currency1).getIso_code().getValue() + '/' + ((Currency)currency2).getIso_code().getValue(), rnfe);
                }
                // The second rate is looked up separately, so a failed lookup for one currency
                // does not stop the other.
                try
                {
                    rate = CurrencyData.getRate((Currency)currency2);
                    i2 = rate.getValue().toString();
                }
                catch (UnknownCurrencyException uce)
                {
                    new GTPException(null, "Currency Comparator, UnknownCurrencyException: " +
                            ((Currency)currency1).getIso_code().getValue() + '/' + ((Currency)currency2).getIso_code().getValue(), uce);
                }
                catch (RateNotFoundException rnfe)
                {
                    new GTPException(null, "Currency Comparator, RateNotFoundException: " +
                            ((Currency)currency1).getIso_code().getValue() + '/' + ((Currency)currency2).getIso_code().getValue(), rnfe);
                }
            }
            if (i1 != null && i2 != null)
            {
                // Rates are parsed back to double because text order differs for numbers: "9.5"
                // against "10.2" compares greater as text, but Double.compare gives -1. Any order
                // other than asc takes the descending branch.
                if (ASC_ORDER.equals(comparatorOrder))
                {
                    result = RATE_FIELD.equals(comparatorField) ? Double.compare(Double.parseDouble(i1), Double.parseDouble(i2)) : i1.compareTo(i2);
                }
                else
                {
                    result = RATE_FIELD.equals(comparatorField) ? Double.compare(Double.parseDouble(i2), Double.parseDouble(i1)) : i2.compareTo(i1);
                }
            }
            else if (i1 != null && i2 == null)
            {
                // Entry without value goes last in ascending order.
                if (ASC_ORDER.equals(comparatorOrder))
                {
                    result = -1;
                }
                else
                {
                    // In descending order the entry without a value comes first, the mirror of the
                    // ascending case.
                    result = 1;
                }
            }
            else if (i1 == null && i2 != null)
            {
                // Entry without value goes last in ascending order.
                if (ASC_ORDER.equals(comparatorOrder))
                {
                    result = 1;
                }
                else
                {
                    result = -1;
                }
            }
            else
            {
                result = 0;
            }


        }
        return result;
    }

    public String getField()
    {
        return comparatorField;
    }
    public String getOrder()
    {
        return comparatorOrder;
    }
    /**
     * The setters store the value unchecked: an unknown field makes compare return 0, and an
     * unknown order sorts descending.
     */
    public void setField(String field)
    {
        comparatorField = field;
    }
    public void setOrder(String order)
    {
        comparatorOrder = order;
    }
}
