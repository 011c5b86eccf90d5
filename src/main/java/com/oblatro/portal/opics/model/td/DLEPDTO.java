package com.oblatro.portal.opics.model.td;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;

/**
 * Wrapper holding exactly one DLEPDTOType. The schema below is a plain sequence with no minOccurs
 * or maxOccurs, so under XML Schema defaults each of the 46 elements appears exactly once, in the
 * listed order. The Java types do not follow the element names, so check the getter before
 * converting a value. INCAMT, DECAMT, CUSTRATE, TOTPRININTAMT, AMOUNT, EXPTIME, INTDUEAMT and
 * INTPAYREC are OpicsBigDecimal. INCDECAMT, ORIGCCYAMT and CAPINTAMT are plain String. MDATE and
 * VDATE are OpicsDate, while BRPROCDATE and INPUTDATE stay String. MANUALPRICE is a nested object
 * with its own IND, FREQ and DUR strings rather than a single value. Every other property is a
 * String.
 */
public interface DLEPDTO {

    /**
     * Gets the value of the dLEPDTO property.
     * 
     */
    DLEPDTOType getDLEPDTO();

    /**
     * Sets the value of the dLEPDTO property.
     * 
     */
    void setDLEPDTO(DLEPDTOType value);


    /**
     * 
     * 
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}INCAMT"/>
     *         &lt;element ref="{}BRPROCDATE"/>
     *         &lt;element ref="{}RETURNCODE"/>
     *         &lt;element ref="{}FUNCTIONCODE"/>
     *         &lt;element ref="{}CUSTRATE"/>
     *         &lt;element ref="{}BR"/>
     *         &lt;element ref="{}MDATE"/>
     *         &lt;element ref="{}RECID"/>
     *         &lt;element ref="{}INPUTTIME"/>
     *         &lt;element ref="{}PRODTYPE"/>
     *         &lt;element ref="{}DEALTEXT"/>
     *         &lt;element ref="{}CCY"/>
     *         &lt;element ref="{}INTPSDESC"/>
     *         &lt;element ref="{}DECAMT"/>
     *         &lt;element ref="{}CCYDESC"/>
     *         &lt;element ref="{}INCDECAMT"/>
     *         &lt;element ref="{}REQUESTNO"/>
     *         &lt;element ref="{}PRIDEXP"/>
     *         &lt;element ref="{}TRANSTYPE"/>
     *         &lt;element ref="{}TOTPRININTAMT"/>
     *         &lt;element ref="{}ORIGPRODCODE"/>
     *         &lt;element ref="{}ORIGCCYAMT"/>
     *         &lt;element ref="{}TIMEUNITIND"/>
     *         &lt;element ref="{}PSDESC"/>
     *         &lt;element ref="{}OPER"/>
     *         &lt;element ref="{}PRODCODE"/>
     *         &lt;element ref="{}SEQ"/>
     *         &lt;element ref="{}SN"/>
     *         &lt;element ref="{}AMOUNT"/>
     *         &lt;element ref="{}CUST"/>
     *         &lt;element ref="{}ORIGDEALNO"/>
     *         &lt;element ref="{}EXPTIME"/>
     *         &lt;element ref="{}REVTEXT"/>
     *         &lt;element ref="{}MANUALPRICE"/>
     *         &lt;element ref="{}REQUESTTYPE"/>
     *         &lt;element ref="{}INTCAPIND"/>
     *         &lt;element ref="{}INTDUEAMT"/>
     *         &lt;element ref="{}ORIGPRODTYPE"/>
     *         &lt;element ref="{}AL"/>
     *         &lt;element ref="{}VDATE"/>
     *         &lt;element ref="{}PRID"/>
     *         &lt;element ref="{}DEALNO"/>
     *         &lt;element ref="{}TRADREMARKS"/>
     *         &lt;element ref="{}INPUTDATE"/>
     *         &lt;element ref="{}CAPINTAMT"/>
     *         &lt;element ref="{}INTPAYREC"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    public interface DLEPDTOType {

        /**
         * Gets the value of the incamt property.
         * 
         */
        OpicsBigDecimal getINCAMT();
        /**
         * Sets the value of the incamt property.
         * 
         */
        void setINCAMT(OpicsBigDecimal value);

        /**
         * Gets the value of the brprocdate property.
         * 
         */
        String getBRPROCDATE();

        /**
         * Sets the value of the brprocdate property.
         * 
         */
        void setBRPROCDATE(String value);

        /**
         * Gets the value of the returncode property.
         * 
         */
        String getRETURNCODE();

        /**
         * Sets the value of the returncode property.
         * 
         */
        void setRETURNCODE(String value);

        /**
         * Gets the value of the functioncode property.
         * 
         */
        String getFUNCTIONCODE();
        /**
         * Sets the value of the functioncode property.
         * 
         */
        void setFUNCTIONCODE(String value);

        /**
         * Gets the value of the custrate property.
         * 
         */
        OpicsBigDecimal getCUSTRATE();
        /**
         * Sets the value of the custrate property.
         * 
         */
        void setCUSTRATE(OpicsBigDecimal value);

        /**
         * Gets the value of the br property.
         * 
         */
        String getBR();
        /**
         * Sets the value of the br property.
         * 
         */
        void setBR(String value);

        /**
         * Gets the value of the mdate property.
         * 
         */
        OpicsDate getMDATE();

        /**
         * Sets the value of the mdate property.
         * 
         */
        void setMDATE(OpicsDate value);

        /**
         * Gets the value of the recid property.
         * 
         */
        String getRECID();

        /**
         * Sets the value of the recid property.
         * 
         */
        void setRECID(String value);

        /**
         * Gets the value of the inputtime property.
         * 
         */
        String getINPUTTIME();

        /**
         * Sets the value of the inputtime property.
         * 
         */
        void setINPUTTIME(String value);

        /**
         * Gets the value of the prodtype property.
         * 
         */
        String getPRODTYPE();

        /**
         * Sets the value of the prodtype property.
         * 
         */
        void setPRODTYPE(String value);

        /**
         * Gets the value of the dealtext property.
         * 
         */
        String getDEALTEXT();

        /**
         * Sets the value of the dealtext property.
         * 
         */
        void setDEALTEXT(String value);

        /**
         * Gets the value of the ccy property.
         * 
         */
        String getCCY();

        /**
         * Sets the value of the ccy property.
         * 
         */
        void setCCY(String value);

        /**
         * Gets the value of the intpsdesc property.
         * 
         */
        String getINTPSDESC();

        /**
         * Sets the value of the intpsdesc property.
         * 
         */
        void setINTPSDESC(String value);

        /**
         * Gets the value of the decamt property.
         * 
         */
        OpicsBigDecimal getDECAMT();
        /**
         * Sets the value of the decamt property.
         * 
         */
        void setDECAMT(OpicsBigDecimal value);

        /**
         * Gets the value of the ccydesc property.
         * 
         */
        String getCCYDESC();

        /**
         * Sets the value of the ccydesc property.
         * 
         */
        void setCCYDESC(String value);

        /**
         * Gets the value of the incdecamt property.
         * 
         */
        String getINCDECAMT();
        /**
         * Sets the value of the incdecamt property.
         * 
         */
        void setINCDECAMT(String value);

        /**
         * Gets the value of the requestno property.
         * 
         */
        String getREQUESTNO();

        /**
         * Sets the value of the requestno property.
         * 
         */
        void setREQUESTNO(String value);

        /**
         * Gets the value of the pridexp property.
         * 
         */
        String getPRIDEXP();

        /**
         * Sets the value of the pridexp property.
         * 
         */
        void setPRIDEXP(String value);

        /**
         * Gets the value of the transtype property.
         * 
         */
        String getTRANSTYPE();
        /**
         * Sets the value of the transtype property.
         * 
         */
        void setTRANSTYPE(String value);

        /**
         * Gets the value of the totprininttamt property.
         * 
         */
        OpicsBigDecimal getTOTPRININTAMT();
        /**
         * Sets the value of the totprininttamt property.
         * 
         */
        void setTOTPRININTAMT(OpicsBigDecimal value);

        /**
         * Gets the value of the origprodcode property.
         * 
         */
        String getORIGPRODCODE();
        /**
         * Sets the value of the origprodcode property.
         * 
         */
        void setORIGPRODCODE(String value);

        /**
         * Gets the value of the origccyamt property.
         * 
         */
        String getORIGCCYAMT();
        /**
         * Sets the value of the origccyamt property.
         * 
         */
        void setORIGCCYAMT(String value);

        /**
         * Gets the value of the timeunitind property.
         * 
         */
        String getTIMEUNITIND();
        /**
         * Sets the value of the timeunitind property.
         * 
         */
        void setTIMEUNITIND(String value);

        /**
         * Gets the value of the psdesc property.
         * 
         */
        String getPSDESC();

        /**
         * Sets the value of the psdesc property.
         * 
         */
        void setPSDESC(String value);

        /**
         * Gets the value of the oper property.
         * 
         */
        String getOPER();

        /**
         * Sets the value of the oper property.
         * 
         */
        void setOPER(String value);

        /**
         * Gets the value of the prodcode property.
         * 
         */
        String getPRODCODE();

        /**
         * Sets the value of the prodcode property.
         * 
         */
        void setPRODCODE(String value);

        /**
         * Gets the value of the seq property.
         * 
         */
        String getSEQ();

        /**
         * Sets the value of the seq property.
         * 
         */
        void setSEQ(String value);

        /**
         * Gets the value of the sn property.
         * 
         */
        String getSN();

        /**
         * Sets the value of the sn property.
         * 
         */
        void setSN(String value);

        /**
         * Gets the value of the amount property.
         * 
         */
        OpicsBigDecimal getAMOUNT();
        /**
         * Sets the value of the amount property.
         * 
         */
        void setAMOUNT(OpicsBigDecimal value);

        /**
         * Gets the value of the cust property.
         * 
         */
        String getCUST();

        /**
         * Sets the value of the cust property.
         * 
         */
        void setCUST(String value);

        /**
         * Gets the value of the origdealno property.
         * 
         */
        String getORIGDEALNO();
        /**
         * Sets the value of the origdealno property.
         * 
         */
        void setORIGDEALNO(String value);

        /**
         * Gets the value of the exptime property.
         * 
         */
        OpicsBigDecimal getEXPTIME();
        /**
         * Sets the value of the exptime property.
         * 
         */
        void setEXPTIME(OpicsBigDecimal value);

        /**
         * Gets the value of the revtext property.
         * 
         */
        String getREVTEXT();

        /**
         * Sets the value of the revtext property.
         * 
         */
        void setREVTEXT(String value);

        /**
         * Gets the value of the manualprice property.
         * 
         */
        MANUALPRICEType getMANUALPRICE();

        /**
         * Sets the value of the manualprice property.
         * 
         */
        void setMANUALPRICE(MANUALPRICEType value);

        /**
         * Gets the value of the requesttype property.
         * 
         */
        String getREQUESTTYPE();
        /**
         * Sets the value of the requesttype property.
         * 
         */
        void setREQUESTTYPE(String value);

        /**
         * Gets the value of the intcapind property.
         * 
         */
        String getINTCAPIND();
        /**
         * Sets the value of the intcapind property.
         * 
         */
        void setINTCAPIND(String value);

        /**
         * Gets the value of the intdueamt property.
         * 
         */
        OpicsBigDecimal getINTDUEAMT();
        /**
         * Sets the value of the intdueamt property.
         * 
         */
        void setINTDUEAMT(OpicsBigDecimal value);

        /**
         * Gets the value of the origprodtype property.
         * 
         */
        String getORIGPRODTYPE();

        /**
         * Sets the value of the origprodtype property.
         * 
         */
        void setORIGPRODTYPE(String value);

        /**
         * Gets the value of the al property.
         * 
         */
        String getAL();

        /**
         * Sets the value of the al property.
         * 
         */
        void setAL(String value);

        /**
         * Gets the value of the vdate property.
         * 
         */
        OpicsDate getVDATE();

        /**
         * Sets the value of the vdate property.
         * 
         */
        void setVDATE(OpicsDate value);

        /**
         * Gets the value of the prid property.
         * 
         */
        String getPRID();

        /**
         * Sets the value of the prid property.
         * 
         */
        void setPRID(String value);

        /**
         * Gets the value of the dealno property.
         * 
         */
        String getDEALNO();

        /**
         * Sets the value of the dealno property.
         * 
         */
        void setDEALNO(String value);

        /**
         * Gets the value of the tradremarks property.
         * 
         */
        String getTRADREMARKS();

        /**
         * Sets the value of the tradremarks property.
         * 
         */
        void setTRADREMARKS(String value);

        /**
         * Gets the value of the inputdate property.
         * 
         */
        String getINPUTDATE();

        /**
         * Sets the value of the inputdate property.
         * 
         */
        void setINPUTDATE(String value);

        /**
         * Gets the value of the capintamt property.
         * 
         */
        String getCAPINTAMT();

        /**
         * Sets the value of the capintamt property.
         * 
         */
        void setCAPINTAMT(String value);

        /**
         * Gets the value of the intpayrec property.
         * 
         */
        OpicsBigDecimal getINTPAYREC();
        /**
         * Sets the value of the intpayrec property.
         * 
         */
        void setINTPAYREC(OpicsBigDecimal value);


        /**
         * 
         * 
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}IND"/>
         *         &lt;element ref="{}FREQ"/>
         *         &lt;element ref="{}DUR"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        public interface MANUALPRICEType {

            /**
             * Gets the value of the ind property.
             * 
             */
            String getIND();

            /**
             * Sets the value of the ind property.
             * 
             */
            void setIND(String value);

            /**
             * Gets the value of the freq property.
             * 
             */
            String getFREQ();

            /**
             * Sets the value of the freq property.
             * 
             */
            void setFREQ(String value);

            /**
             * Gets the value of the dur property.
             * 
             */
            String getDUR();

            /**
             * Sets the value of the dur property.
             * 
             */
            void setDUR(String value);

        }

    }

}
