/*
 * Adds a list of CurrencyData to ResultData. The list starts empty rather than null, and
 * setCurrencies stores the list passed as banks by reference.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.CurrencyData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.LinkedList;
import java.util.List;

public class CurrencyResponse extends ResultData {

    private List<CurrencyData> currencies = new LinkedList<CurrencyData>();

    public List<CurrencyData> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<CurrencyData> banks) {
        this.currencies = banks;
    }
}
