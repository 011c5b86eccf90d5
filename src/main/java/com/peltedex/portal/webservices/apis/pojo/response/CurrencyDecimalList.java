/*
 * Holds a list of CurrencyDecimal entries that starts as an empty LinkedList, so the getter is
 * non-null unless setCurrencies is given null.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.LinkedList;
import java.util.List;

public class CurrencyDecimalList {
    private List<CurrencyDecimal> currencies = new LinkedList<CurrencyDecimal>();

    public List<CurrencyDecimal> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<CurrencyDecimal> currencies) {
        this.currencies = currencies;
    }
}
