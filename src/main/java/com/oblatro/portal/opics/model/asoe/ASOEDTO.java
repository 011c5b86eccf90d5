/*
 * Describes one ASOEDTO record as paired getters and setters. Text fields are Strings, and so are
 * the date fields. Money amounts use OpicsBigDecimal, flags are booleans, and PERIOD and PAYDATE
 * hold nested groups. ObjectFactory maps the interface to ASOEDTOImpl and builds it through
 * createASOEDTO. The root-element form, ASOEDTOASOETransaction, is registered under the tag
 * ASOEDTO.
 */
package com.oblatro.portal.opics.model.asoe;

import com.oblatro.portal.opics.model.util.OpicsBigDecimal;

public interface ASOEDTO {
    String getPAYMENTDAY();

    void setPAYMENTDAY(String param);

    /**
     * Dates are plain Strings, so the interface fixes no date type or format; any parsing or
     * checking is left to the implementation or the caller.
     */
    String getFIRSTPAYMENTDATE();

    void setFIRSTPAYMENTDATE(String param);

    String getACCOUNTNO();

    void setACCOUNTNO(String param);

    String getCOMBOBOX();

    void setCOMBOBOX(String param);

    /**
     * Amounts are OpicsBigDecimal objects rather than primitives, so unlike the boolean flags they
     * admit null.
     */
    OpicsBigDecimal getFIRSTPAYMENTAMOUNT();

    void setFIRSTPAYMENTAMOUNT(OpicsBigDecimal param);

    /**
     * The flags use the boolean is-prefix getter form; as primitives they have no unset state
     * distinct from false.
     */
    boolean isSUPPRESSCONFIRMATION();

    void setSUPPRESSCONFIRMATION(boolean param);

    /**
     * ObjectFactory.createPERIOD supplies an instance to pass here.
     */
    PERIOD getPERIOD();

    void setPERIOD(PERIOD param);

    String getACCOUNTTITLE();

    void setACCOUNTTITLE(String param);

    OpicsBigDecimal getPAYMENTAMOUNT();

    void setPAYMENTAMOUNT(OpicsBigDecimal param);

    String getCCY();

    void setCCY(String param);

    boolean isAUTHORIZESI();

    void setAUTHORIZESI(boolean param);

    String getUPDATECOUNTER();

    void setUPDATECOUNTER(String param);

    String getCUSTOMERNAMEQUERY();

    void setCUSTOMERNAMEQUERY(String param);

    String getUSUALID();

    void setUSUALID(String param);

    OpicsBigDecimal getFINALPAYMENTAMOUNT();

    void setFINALPAYMENTAMOUNT(OpicsBigDecimal param);

    String getSTANDINGORDERID();

    void setSTANDINGORDERID(String param);

    String getPROCESSINGDAYS();

    void setPROCESSINGDAYS(String param);

    boolean isVERIFYPAYMENT();

    void setVERIFYPAYMENT(boolean param);

    String getDESCRIPTION();

    void setDESCRIPTION(String param);

    boolean isADDSI();

    void setADDSI(boolean param);

    String getACCOUNTOWNERSREF();

    void setACCOUNTOWNERSREF(String param);

    boolean isSUPPRESSPAYMENT();

    void setSUPPRESSPAYMENT(boolean param);

    String getCUSTOMERNAME();

    void setCUSTOMERNAME(String param);

    String getFINALPAYMENTDATE();

    void setFINALPAYMENTDATE(String param);

    String getTRANSACTIONCODE();

    void setTRANSACTIONCODE(String param);

    String getNEXTPAYMENTDATE();

    void setNEXTPAYMENTDATE(String param);

    String getLASTSTANDINGORDERID();

    void setLASTSTANDINGORDERID(String param);

    String getSTANDINGORDERTEXT();

    void setSTANDINGORDERTEXT(String param);

    String getLASTMAINTDATE();

    void setLASTMAINTDATE(String param);

    /**
     * Returns the nested PAYDATE group of four boolean flags; ObjectFactory.createPAYDATE builds
     * one.
     */
    PAYDATE getPAYDATE();

    void setPAYDATE(PAYDATE param);

    boolean isVERIFY();

    void setVERIFY(boolean param);
}
