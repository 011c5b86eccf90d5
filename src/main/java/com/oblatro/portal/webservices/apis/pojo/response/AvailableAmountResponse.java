/*
 * Carries an available-amount result: a base currency code, a total amount kept as text, and an
 * array of per-item AvailableAmountResponseData entries, on top of whatever ResultData supplies.
 * Instances are built either empty and filled through setters, or all at once through the
 * three-argument constructor. Nothing is computed or validated; each setter just stores its
 * argument.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

/**
 * Available amount response data
 */
public class AvailableAmountResponse extends ResultData
{

    private String baseCurrency;

    private String totalAvailableAmount;

    /**
     * The array is stored and returned as the same reference, with no copy, so writes to its
     * elements through the caller's array or the getter's result are seen here too.
     */
    private AvailableAmountResponseData[] availableAmount;

    /**
     * Leaves all three fields null until the setters run.
     */
    public AvailableAmountResponse () {
    }

    /**
     * constructor
     *
     * @param baseCurrency
     * @param totalAvailableAmount
     * @param availableAmount
     */
    public AvailableAmountResponse (
        final String baseCurrency,
        final String totalAvailableAmount,
        final AvailableAmountResponseData[] availableAmount)
    {
        this.baseCurrency = baseCurrency;

        this.totalAvailableAmount = totalAvailableAmount;

        this.availableAmount = availableAmount;
    }

    /**
     * @return String
     */
    public String getBaseCurrency () {
        return this.baseCurrency;
    }

    /**
     * set base currency
     *
     * @param baseCurrency
     */
    public void setBaseCurrency (final String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    /**
     * @return String
     */
    public String getTotalAvailableAmount () {
        return this.totalAvailableAmount;
    }

    /**
     * set total available amount
     *
     * @param totalAvailableAmount
     */
    public void setTotalAvailableAmount (final String totalAvailableAmount) {
        this.totalAvailableAmount = totalAvailableAmount;
    }

    /**
     * @return AvailableAmountResponseData[]
     */
    public AvailableAmountResponseData[] getAvailableAmount () {
        return this.availableAmount;
    }

    /**
     * set available amount
     *
     * @param availableAmount
     */
    public void setAvailableAmount (
        final AvailableAmountResponseData[] availableAmount)
    {
        this.availableAmount = availableAmount;
    }

    @Override
    public String toString () {
        // Arrays.toString lists each element through its own toString instead of the array's
        // identity hash, and prints "null" when the array is unset.
        return "AvailableAmountResponse [baseCurrency=" + this.baseCurrency +
               ", totalAvailableAmount=" + this.totalAvailableAmount +
               ", availableAmount=" +
               Arrays.toString(this.availableAmount) +
               "]";
    }

}
