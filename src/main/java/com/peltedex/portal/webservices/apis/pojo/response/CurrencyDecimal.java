/*
 * Pairs a currency's ISO code with its count of decimal places; decimalNumber reads 0 and isoCode
 * null until set, and neither value is checked.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

public class CurrencyDecimal {

    private String isoCode;
    private int decimalNumber;

    public int getDecimalNumber() {
        return decimalNumber;
    }

    public void setDecimalNumber(int decimalNumber) {
        this.decimalNumber = decimalNumber;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

}
