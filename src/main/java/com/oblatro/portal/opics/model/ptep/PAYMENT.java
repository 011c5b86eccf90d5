package com.oblatro.portal.opics.model.ptep;

/**
 * <p>Java content class for anonymous complex type.</p>
 */
public interface PAYMENT {


    /**
     * <p>Gets the value of the tYPECODE property.</p>
     *
     */
    String getTYPECODE();


    /**
     * <p>Sets the value of the tYPECODE property.</p>
     *
     */
    void setTYPECODE(String value);


    /**
     * <p>Gets the value of the bR property.</p>
     *
     */
    String getBR();


    /**
     * <p>Sets the value of the bR property.</p>
     *
     */
    void setBR(String value);


    /**
     * <p>Gets the value of the sMEANS property.</p>
     *
     */
    String getSMEANS();


    /**
     * <p>Sets the value of the sMEANS property.</p>
     *
     */
    void setSMEANS(String value);


    /**
     * <p>Gets the value of the pRODUCT property.</p>
     *
     */
    String getPRODUCT();


    /**
     * <p>Sets the value of the pRODUCT property.</p>
     *
     */
    void setPRODUCT(String value);


    /**
     * <p>Gets the value of the cUST property.</p>
     *
     */
    String getCUST();


    /**
     * <p>Sets the value of the cUST property.</p>
     *
     */
    void setCUST(String value);


    /**
     * <p>Gets the value of the pRODTYPE property.</p>
     *
     */
    String getPRODTYPE();


    /**
     * <p>Sets the value of the pRODTYPE property.</p>
     *
     */
    void setPRODTYPE(String value);


    /**
     * <p>Gets the value of the lINE4 property.</p>
     *
     */
    String getLINE4();


    /**
     * <p>Sets the value of the lINE4 property.</p>
     *
     */
    void setLINE4(String value);


    /**
     * <p>Gets the value of the cCY property.</p>
     *
     */
    String getCCY();


    /**
     * <p>Sets the value of the cCY property.</p>
     *
     */
    void setCCY(String value);


    /**
     * <p>Gets the value of the lINE1 property.</p>
     *
     */
    String getLINE1();


    /**
     * <p>Sets the value of the lINE1 property.</p>
     *
     */
    void setLINE1(String value);


    /**
     * <p>Gets the value of the lINE3 property.</p>
     *
     */
    String getLINE3();


    /**
     * <p>Sets the value of the lINE3 property.</p>
     *
     */
    void setLINE3(String value);


    /**
     * <p>Gets the value of the lINE2 property.</p>
     *
     */
    String getLINE2();


    /**
     * <p>Sets the value of the lINE2 property.</p>
     *
     */
    void setLINE2(String value);


    /**
     * <p>Gets the value of the iD property.</p>
     *
     */
    String getID();


    /**
     * <p>Sets the value of the iD property.</p>
     *
     */
    void setID(String value);


    /**
     * <p>Gets the value of the uSUALID property.</p>
     *
     */
    String getUSUALID();


    /**
     * <p>Sets the value of the uSUALID property.</p>
     *
     */
    void setUSUALID(String value);


    /**
     * <p>Gets the value of the eFFDATE property.</p>
     *
     */
    String getEFFDATE();


    /**
     * <p>Sets the value of the eFFDATE property.</p>
     *
     */
    void setEFFDATE(String value);


    /**
     * <p>Gets the value of the sACCT property.</p>
     *
     */
    String getSACCT();


    /**
     * <p>Sets the value of the sACCT property.</p>
     *
     */
    void setSACCT(String value);

}
