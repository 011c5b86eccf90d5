package com.oblatro.portal.opics.model.instructions;

import com.oblatro.portal.opics.model.OpicsDate;

/**
 * Content interface for a RECEIPT record.
 *
 */
public interface RECEIPT {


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
     * Sets the value of pCC property.
     * @param value Property of pCC.
     */
    public void setPCC(String value);

    /**
     * Returns the value of pCC property.
     * @return  Property of pCC.
     */
    public String getPCC();

    /**
     * Sets the value of bIC property.
     * @param value Property of bIC.
     */
    public void setBIC(String value);

    /**
     * Returns the value of bIC property.
     * @return  Property of bIC.
     */
    public String getBIC();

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
     * Sets the value of r6 property.
     * @param value Property of r6.
     */
    public void setR6(String value);

    /**
     * Returns the value of r6 property.
     * @return  Property of r6.
     */
    public String getR6();

    /**
     * Sets the value of dET property.
     * @param value Property of dET.
     */
    public void setDET(String value);

    /**
     * Returns the value of dET property.
     * @return  Property of dET.
     */
    public String getDET();

    /**
     * Sets the value of aCCTNO property.
     * @param value Property of aCCTNO.
     */
    public void setACCTNO(String value);

    /**
     * Returns the value of aCCTNO property.
     * @return  Property of aCCTNO.
     */
    public String getACCTNO();

    /**
     * Sets the value of r4 property.
     * @param value Property of r4.
     */
    public void setR4(String value);

    /**
     * Returns the value of r4 property.
     * @return  Property of r4.
     */
    public String getR4();

    /**
     * Sets the value of r5 property.
     * @param value Property of r5.
     */
    public void setR5(String value);

    /**
     * Returns the value of r5 property.
     * @return  Property of r5.
     */
    public String getR5();

    /**
     * Sets the value of r2 property.
     * @param value Property of r2.
     */
    public void setR2(String value);

    /**
     * Returns the value of r2 property.
     * @return  Property of r2.
     */
    public String getR2();

    /**
     * Sets the value of r3 property.
     * @param value Property of r3.
     */
    public void setR3(String value);

    /**
     * Returns the value of r3 property.
     * @return  Property of r3.
     */
    public String getR3();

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
     * Sets the value of bANKSNAME property.
     * @param value Property of bANKSNAME.
     */
    public void setBANKSNAME(String value);

    /**
     * Returns the value of bANKSNAME property.
     * @return  Property of bANKSNAME.
     */
    public String getBANKSNAME();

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
     * Sets the value of tEXT1 property.
     * @param value Property of tEXT1.
     */
    public void setTEXT1(String value);

    /**
     * Returns the value of tEXT1 property.
     * @return  Property of tEXT1.
     */
    public String getTEXT1();

    /**
     * Sets the value of p4 property.
     * @param value Property of p4.
     */
    public void setP4(String value);

    /**
     * Returns the value of p4 property.
     * @return  Property of p4.
     */
    public String getP4();

    /**
     * Sets the value of r1 property.
     * @param value Property of r1.
     */
    public void setR1(String value);

    /**
     * Returns the value of r1 property.
     * @return  Property of r1.
     */
    public String getR1();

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
     * Sets the value of p1 property.
     * @param value Property of p1.
     */
    public void setP1(String value);

    /**
     * Returns the value of p1 property.
     * @return  Property of p1.
     */
    public String getP1();

    /**
     * Sets the value of p3 property.
     * @param value Property of p3.
     */
    public void setP3(String value);

    /**
     * Returns the value of p3 property.
     * @return  Property of p3.
     */
    public String getP3();

    /**
     * Sets the value of p2 property.
     * @param value Property of p2.
     */
    public void setP2(String value);

    /**
     * Returns the value of p2 property.
     * @return  Property of p2.
     */
    public String getP2();

    /**
     * Sets the value of sETTEXT3 property.
     * @param value Property of sETTEXT3.
     */
    public void setSETTEXT3(String value);

    /**
     * Returns the value of sETTEXT3 property.
     * @return  Property of sETTEXT3.
     */
    public String getSETTEXT3();

    /**
     * Sets the value of sETTEXT4 property.
     * @param value Property of sETTEXT4.
     */
    public void setSETTEXT4(String value);

    /**
     * Returns the value of sETTEXT4 property.
     * @return  Property of sETTEXT4.
     */
    public String getSETTEXT4();

    /**
     * Sets the value of sETTEXT1 property.
     * @param value Property of sETTEXT1.
     */
    public void setSETTEXT1(String value);

    /**
     * Returns the value of sETTEXT1 property.
     * @return  Property of sETTEXT1.
     */
    public String getSETTEXT1();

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

    /**
     * Sets the value of sETTEXT2 property.
     * @param value Property of sETTEXT2.
     */
    public void setSETTEXT2(String value);

    /**
     * Returns the value of sETTEXT2 property.
     * @return  Property of sETTEXT2.
     */
    public String getSETTEXT2();

}
