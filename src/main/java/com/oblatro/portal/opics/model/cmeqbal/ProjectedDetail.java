/*
 * One projected balance row: net credit, debit and total amounts, the projected balance, a value
 * date and a last record ID.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface ProjectedDetail {

    /**
     * Every amount and the date are Strings, so nothing here parses numbers or checks formats.
     */
    public java.lang.String getNetCreditAmt();
    public java.lang.String getValueDate();
    public java.lang.String getNetTotalAmt();
    public java.lang.String getProjectedBalAmt();
    public java.lang.String getNetDebitAmt();
    public java.lang.String getLastRecId();
    public void setNetCreditAmt(java.lang.String p0);
    public void setValueDate(java.lang.String p0);
    public void setNetTotalAmt(java.lang.String p0);
    public void setProjectedBalAmt(java.lang.String p0);
    public void setNetDebitAmt(java.lang.String p0);
    public void setLastRecId(java.lang.String p0);

}
