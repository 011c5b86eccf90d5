/*
 * Wraps a beneficiary list response, exposing its rows as a BeneficiaryListItems array that stays
 * null until set.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class BeneficiaryListResponseData extends JSONResultData
{
    private BeneficiaryListItems[] items;

    public void setItems(BeneficiaryListItems[] items) {
        this.items = items;
    }

    public BeneficiaryListItems[] getItems() {
        return items;
    }
}
