package com.oblatro.portal.opics.model.instructions;

import com.oblatro.portal.opics.model.OpicsDate;

/**
 * Content interface for a PAYMENT record.
 *
 */
public interface PAYMENT {


    /**
     * Sets the value of tYPECODE property.
     * @param value Property of tYPECODE.
     */
    public void setTYPECODE(String value);

    /**
     * Returns the value of tYPECODE property.
     * @return  Property of tYPECODE.
     */
    public String getTYPECODE();

    /**
     * Sets the value of bR property.
     * @param value Property of bR.
     */
    public void setBR(String value);

    /**
     * Returns the value of bR property.
     * @return  Property of bR.
     */
    public String getBR();

    /**
     * Sets the value of effDate property.
     * @param value Property of effDate.
     */
    public void setEffDate(OpicsDate value);

    /**
     * Returns the value of effDate property.
     * @return  Property of effDate.
     */
    public OpicsDate getEffDate();

    /**
     * Sets the value of sMEANS property.
     * @param value Property of sMEANS.
     */
    public void setSMEANS(String value);

    /**
     * Returns the value of sMEANS property.
     * @return  Property of sMEANS.
     */
    public String getSMEANS();

    /**
     * Sets the value of pRODUCT property.
     * @param value Property of pRODUCT.
     */
    public void setPRODUCT(String value);

    /**
     * Returns the value of pRODUCT property.
     * @return  Property of pRODUCT.
     */
    public String getPRODUCT();

    /**
     * Sets the value of cUST property.
     * @param value Property of cUST.
     */
    public void setCUST(String value);

    /**
     * Returns the value of cUST property.
     * @return  Property of cUST.
     */
    public String getCUST();

    /**
     * Sets the value of pRODTYPE property.
     * @param value Property of pRODTYPE.
     */
    public void setPRODTYPE(String value);

    /**
     * Returns the value of pRODTYPE property.
     * @return  Property of pRODTYPE.
     */
    public String getPRODTYPE();

    /**
     * Sets the value of lINE4 property.
     * @param value Property of lINE4.
     */
    public void setLINE4(String value);

    /**
     * Returns the value of lINE4 property.
     * @return  Property of lINE4.
     */
    public String getLINE4();

    /**
     * Sets the value of cCY property.
     * @param value Property of cCY.
     */
    public void setCCY(String value);

    /**
     * Returns the value of cCY property.
     * @return  Property of cCY.
     */
    public String getCCY();

    /**
     * Sets the value of lINE1 property.
     * @param value Property of lINE1.
     */
    public void setLINE1(String value);

    /**
     * Returns the value of lINE1 property.
     * @return  Property of lINE1.
     */
    public String getLINE1();

    /**
     * Sets the value of lINE3 property.
     * @param value Property of lINE3.
     */
    public void setLINE3(String value);

    /**
     * Returns the value of lINE3 property.
     * @return  Property of lINE3.
     */
    public String getLINE3();

    /**
     * Sets the value of lINE2 property.
     * @param value Property of lINE2.
     */
    public void setLINE2(String value);

    /**
     * Returns the value of lINE2 property.
     * @return  Property of lINE2.
     */
    public String getLINE2();

    /**
     * Sets the value of iD property.
     * @param value Property of iD.
     */
    public void setID(String value);

    /**
     * Returns the value of iD property.
     * @return  Property of iD.
     */
    public String getID();

    /**
     * Sets the value of uSUALID property.
     * @param value Property of uSUALID.
     */
    public void setUSUALID(String value);

    /**
     * Returns the value of uSUALID property.
     * @return  Property of uSUALID.
     */
    public String getUSUALID();

    /**
     * Sets the value of sACCT property.
     * @param value Property of sACCT.
     */
    public void setSACCT(String value);

    /**
     * Returns the value of sACCT property.
     * @return  Property of sACCT.
     */
    public String getSACCT();

}
