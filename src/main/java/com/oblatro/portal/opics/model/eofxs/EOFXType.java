/*
 * Describes a transaction record as a tree of getter and setter pairs: the outer type holds one
 * transaction object, and that object holds scalar properties plus one nested manual-price object.
 * Properties with camel-case names are typed as OpicsBigDecimal or OpicsDate. Most upper-case ones
 * are plain strings, though a few are typed too. Nothing here converts between the string and
 * typed forms, so each caller must work with whatever type the getter declares.
 */
package com.oblatro.portal.opics.model.eofxs;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;

/**
 * Outer wrapper whose only property is the transaction object, read and replaced through
 * getEOFXDTO and setEOFXDTO.
 */
public interface EOFXType {
    /**
     * Flat set of paired accessors in which each setter takes the same type its getter returns, so
     * a property is replaced whole rather than edited in place.
     */
    public interface EOFXTransaction {
    	/**
    	 * Time values such as this one, INPUTTIME and SWAPINPUTTIME are declared as String, not as
    	 * a date or time type.
    	 */
    	public String getPRICEEXPTIME();
    	public void setPRICEEXPTIME(String newVal);
    	/**
    	 * ORIGCTRPS and the other ORIG-prefixed properties sit beside the current values as
    	 * separate properties, each with its own setter.
    	 */
    	public String getORIGCTRPS();
    	public void setORIGCTRPS(String newVal);
    	public String getCCYPD();
    	public void setCCYPD(String newVal);
    	public String getRECID();
    	public void setRECID(String newVal);
    	public String getORIGCTREUROAMT();
    	public void setORIGCTREUROAMT(String newval);
    	/**
    	 * Amounts and rates with camel-case names use OpicsBigDecimal, so callers work with the
    	 * project's decimal type rather than with text.
    	 */
    	public OpicsBigDecimal getSwapCounterAmount();
    	public void setSwapCounterAmount(OpicsBigDecimal newval);
    	public String getPRODTYPE();
    	public void setPRODTYPE(String newval);
    	public OpicsBigDecimal getCurrencyAmount();
    	public void setCurrencyAmount(OpicsBigDecimal newVal);
    	public OpicsBigDecimal getFarCurrencyAmount();
    	public void setFarCurrencyAmount(OpicsBigDecimal newval);
    	/**
    	 * Dates with camel-case names use OpicsDate, while upper-case date properties such as
    	 * ORIGVDATE and INPUTDATE are plain strings.
    	 */
    	public OpicsDate getFarDate();
    	public void setFarDate(OpicsDate newVal);
    	/**
    	 * FARCUSTRATE and NEARCUSTRATE are strings, while SwapCustomerRate and CustomerRate are
    	 * OpicsBigDecimal, so the type a caller gets back depends on which accessor it uses.
    	 */
    	public String getFARCUSTRATE();
    	public void setFARCUSTRATE(String newval);
    	public OpicsBigDecimal getSwapCustomerRate();
    	public void setSwapCustomerRate(OpicsBigDecimal newVal);
    	public String getORIGCCYEUROAMT();
    	public void setORIGCCYEUROAMT(String newval);
    	public String getCTRPSDESC();
    	public void setCTRPSDESC(String newval);
    	public String getORIGINPUTTIME();
    	public void setORIGINPUTTIME(String newval);
    	public String getORIGPSDESC();
    	public void setORIGPSDESC(String newval);
    	public String getCTRDESC();
    	public void setCTRDESC(String newval);
    	/**
    	 * This upper-case property holds a typed value: ORIGCUSTRATE, like ORIGCCYAMT, ORIGCTRAMT,
    	 * ACTUALAMT and DEALSTATUS, returns OpicsBigDecimal rather than String.
    	 */
    	public OpicsBigDecimal getORIGCUSTRATE();
    	public void setORIGCUSTRATE(OpicsBigDecimal newval);
    	public String getORIGCCY();
    	public void setORIGCCY(String newval);
    	public String getNEARCUSTRATE();
    	public void setNEARCUSTRATE(String newval);
    	public String getPAYINSTRSELECTED();
    	public void setPAYINSTRSELECTED(String newval);
    	public String getORIGCTRCCY();
    	public void setORIGCTRCCY(String newval);
    	public String getPRODCODE();
    	public void setPRODCODE(String newval);
    	public String getSEQ();
    	public void setSEQ(String newval);
    	public String getSWAPCTRPS();
    	public void setSWAPCTRPS(String newval);
    	public String getCUST();
    	public void setCUST(String newval);
    	public String getORIGDEALNO();
    	public void setORIGDEALNO(String newval);
    	/**
    	 * This is the only property whose value is a nested object, and its three sub-values live
    	 * in MANUALPRICEType.
    	 */
    	public MANUALPRICEType getMANUALPRICE();
    	public void setMANUALPRICE(MANUALPRICEType newVal);
    	public String getDEALSEQ();
    	public void setDEALSEQ(String newval);
    	public OpicsDate getSwapInputDate();
    	public void setSwapInputDate(OpicsDate newVal);
    	/**
    	 * DEALSTATUS is held as OpicsBigDecimal, not as a string code.
    	 */
    	public OpicsBigDecimal getDEALSTATUS();
    	public void setDEALSTATUS(OpicsBigDecimal newval);
    	public String getREQUESTTYPE();
    	public void setREQUESTTYPE(String newval);
    	public String getCTRPS();
    	public void setCTRPS(String newval);
    	public String getPS();
    	public void setPS(String newval);
    	public String getORIGCTRPSDESC();
    	public void setORIGCTRPSDESC(String newval);
    	public String getSACCT();
    	public void setSACCT(String newval);
    	public String getTRADREMARKS();
    	public void setTRADREMARKS(String newval);
    	public String getORIGCCYDESC();
    	public void setORIGCCYDESC(String newval);
    	public String getCUSTSN();
    	public void setCUSTSN(String newval);
    	public String getDEALBR();
    	public void setDEALBR(String newval);
    	public String getRETURNCODE();
    	public void setRETURNCODE(String newval);
    	public String getFUNCTIONCODE();
    	public void setFUNCTIONCODE(String newval);
    	public String getCTRCCY();
    	public void setCTRCCY(String newval);
    	public String getBR();
    	public void setBR(String newval);
    	public String getSMEANS();
    	public void setSMEANS(String newval);
    	public String getSWAPCCYDESC();
    	public void setSWAPCCYDESC(String newval);
    	public OpicsDate getOptionDate();
    	public void setOptionDate(OpicsDate newval);
    	public String getINPUTTIME();
    	public void setINPUTTIME(String newval);
    	public String getDEALTEXT();
    	public void setDEALTEXT(String newval);
    	public String getCCY();
    	public void setCCY(String newval);
    	public String getSWAPPS();
    	public void setSWAPPS(String newval);
    	public String getCCYDESC();
    	public void setCCYDESC(String newval);
    	public String getREQUESTNO();
    	public void setREQUESTNO(String newval);
    	public String getSWAPPSDESC();
    	public void setSWAPPSDESC(String newval);
    	public OpicsBigDecimal getCustomerRate();
    	public void setCustomerRate(OpicsBigDecimal newVal);
        public String getTRANSTYPE();
        public void setTRANSTYPE(String newval);
        public String getORIGCCYPD();
        public void setORIGCCYPD(String newval);
    	public OpicsBigDecimal getFarCounterAmount();
        public void setFarCounterAmount(OpicsBigDecimal newVal);
        /**
         * SwapValueDate, like ValueDate and FarDate, is typed as OpicsDate.
         */
        public OpicsDate getSwapValueDate();
        public void setSwapValueDate(OpicsDate newval);
        public OpicsBigDecimal getORIGCCYAMT();
        public void setORIGCCYAMT(OpicsBigDecimal newval);
        /**
         * ORIGVDATE is kept as text, unlike ValueDate and SwapValueDate, which are OpicsDate.
         */
        public String getORIGVDATE();
        public void setORIGVDATE(String newva);
        public String getSWAPINPUTTIME();
        public void setSWAPINPUTTIME(String newval);
        public String getRECINSTRSELECTED();
        public void setRECINSTRSELECTED(String newval);
        public String getORIGINPUTDATE();
        public void setORIGINPUTDATE(String newval);
        public String getORIGCUST();
        public void setORIGCUST(String newval);
        public String getTIMEUNITIND();
        public void setTIMEUNITIND(String newval);
        public OpicsBigDecimal getACTUALAMT();
        public void setACTUALAMT(OpicsBigDecimal newval);
        public String getPSDESC();
        public void setPSDESC(String newval);
        public String getORIGCTRDESC();
        public void setORIGCTRDESC(String newval);
        public String getSWAPCTRDESC();
        public void setSWAPCTRDESC(String newval);
        public String getSPLITCCY();
        public void setSPLITCCY(String newval);
        public OpicsBigDecimal getSwapCurrencyAmount();
        public void setSwapCurrencyAmount(OpicsBigDecimal newval);
        public String getSN();
        public void setSN(String newval);
        public String getSWAPPOINTS();
        public void setSWAPPOINTS(String newval);
        public OpicsBigDecimal getORIGCTRAMT();
        public void setORIGCTRAMT(OpicsBigDecimal newval);
        public String getORIGPS();
        public void setORIGPS(String newval);
        public OpicsBigDecimal getCtrAmount();
        public void setCtrAmount(OpicsBigDecimal newval);
        public OpicsDate getValueDate();
        public void setValueDate(OpicsDate newval);
        public String getSWAPDEALNO();
        public void setSWAPDEALNO(String newval);
        public String getSWAPCTRPSDESC();
        public void setSWAPCTRPSDESC(String newval);
        public String getPRID();
        public void setPRID(String newval);
        public String getDEALNO();
        public void setDEALNO(String newval);
        /**
         * INPUTDATE and ORIGINPUTDATE are strings, so any comparison by date requires the caller
         * to parse them first.
         */
        public String getINPUTDATE();
        public void setINPUTDATE(String newval);
        public String getEREVSEQ();
        public void setEREVSEQ(String newval);

        /**
         * Holds the three parts of the manual price, IND, FREQ and DUR, each as a plain string.
         */
        public interface MANUALPRICEType{
            public String getIND();
            public void setIND(String newval);
            public String getFREQ();
            public void setFREQ(String newval);
            public String getDUR();
            public void setDUR(String newval);
        }
    }
    /**
     * Access point for the single transaction wrapped by this type, where setting replaces the
     * whole transaction object.
     */
    public EOFXTransaction getEOFXDTO();
    public void setEOFXDTO(EOFXTransaction newVal);

}
