/*
 * Holds one settlement receipt line as plain fields, so that receipts from two different source
 * record types can flow through the same merging code. Each copy constructor reads every getter of
 * its source. The two constructors differ only in the effective date, which arrives as an
 * OpicsDate from one type and as a raw string from the other. populateReceipt in OpicsInstructions
 * reads the ID, party code, BIC, names, free-text lines, routing and payment details through this
 * object.
 */
package com.oblatro.portal.opics.model;

import com.oblatro.portal.opics.model.instructions.RECEIPT;

/**
 * Implementing both RECEIPT interfaces lets an instance stand in wherever either source type is
 * expected.
 */
public class OpicsReceipt implements RECEIPT, com.oblatro.portal.opics.model.ptep.RECEIPT {
    String ACCTNO;

    String BANKSNAME;

    /**
     * A non-empty BIC makes populateReceipt use BANKSNAME as the party name; otherwise SETTEXT1 is
     * used.
     */
    String BIC;

    String BR;

    String CCY;

    String CUST;

    /**
     * Copied into the Swift charges type of the merged receipt.
     */
    String DET;

    /**
     * Filled only by the constructor that takes the instructions RECEIPT; the ptep constructor
     * leaves it null.
     */
    OpicsDate EffDate;

    /**
     * String form, filled only from the ptep RECEIPT; it is never derived from EffDate, nor
     * EffDate from it.
     */
    String EFFDATE;

    /**
     * Merge key: every line with the same ID is folded into one Receipt.
     */
    String ID;

    String P1;

    String P2;

    String P3;

    String P4;

    /**
     * Party code: BE, BB and BC mark a beneficiary line, AW an institution line, IN an
     * intermediary and OC the ordering customer.
     */
    String PCC;

    String PRODTYPE;

    String PRODUCT;

    /**
     * R1 to R6 are copied as routing instructions 1 to 6.
     */
    String R1;

    String R2;

    String R3;

    String R4;

    String R5;

    String R6;

    String SACCT;

    /**
     * SETTEXT1 to SETTEXT4 serve as the name, address, city and country code of whichever party
     * the PCC selects.
     */
    String SETTEXT1;

    String SETTEXT2;

    String SETTEXT3;

    String SETTEXT4;

    /**
     * When this equals NOS, ignoring case, no account or settlement means is copied to the merged
     * receipt.
     */
    String SMEANS;

    String TEXT1;

    String TYPECODE;

    /**
     * A null or empty value yields the STANDING indicator downstream.
     */
    String USUALID;
	
	
	/**
	 * Leaves every field null; values come in only through the setters.
	 */
	public OpicsReceipt() {
	}
	
	/**
	 * Copies every field from the ptep record, while EffDate is left null.
	 */
	public OpicsReceipt(com.oblatro.portal.opics.model.ptep.RECEIPT receipt) {
		ACCTNO = receipt.getACCTNO();
		BANKSNAME = receipt.getBANKSNAME();
		BIC = receipt.getBIC();
		BR = receipt.getBR();
		CCY = receipt.getCCY();
		CUST = receipt.getCUST();
		DET= receipt.getDET();
		EFFDATE= receipt.getEFFDATE();
		ID = receipt.getID();
		P1 = receipt.getP1();
		P2 = receipt.getP2();
		P3 = receipt.getP3();
		P4 = receipt.getP4();
		PCC = receipt.getPCC();
		PRODTYPE = receipt.getPRODTYPE();
		PRODUCT = receipt.getPRODUCT();
		R1 = receipt.getR1();
		R2 = receipt.getR2();
		R3 = receipt.getR3();
		R4 = receipt.getR4();
		R5 = receipt.getR5();
		R6 = receipt.getR6();
		SACCT = receipt.getSACCT();
		SETTEXT1 = receipt.getSETTEXT1();
		SETTEXT2 = receipt.getSETTEXT2();
		SETTEXT3 = receipt.getSETTEXT3();
		SETTEXT4 = receipt.getSETTEXT4();
		SMEANS = receipt.getSMEANS();
		TEXT1 = receipt.getTEXT1();
		TYPECODE = receipt.getTYPECODE();
		USUALID = receipt.getUSUALID();
	}

	/**
	 * Copies EffDate by reference, so the OpicsDate instance is shared with the source, and
	 * EFFDATE stays null.
	 */
	public OpicsReceipt(RECEIPT receipt) {
		ACCTNO = receipt.getACCTNO();
		BANKSNAME = receipt.getBANKSNAME();
		BIC = receipt.getBIC();
		BR = receipt.getBR();
		CCY = receipt.getCCY();
		CUST = receipt.getCUST();
		DET= receipt.getDET();
		EffDate= receipt.getEffDate();
		ID = receipt.getID();
		P1 = receipt.getP1();
		P2 = receipt.getP2();
		P3 = receipt.getP3();
		P4 = receipt.getP4();
		PCC = receipt.getPCC();
		PRODTYPE = receipt.getPRODTYPE();
		PRODUCT = receipt.getPRODUCT();
		R1 = receipt.getR1();
		R2 = receipt.getR2();
		R3 = receipt.getR3();
		R4 = receipt.getR4();
		R5 = receipt.getR5();
		R6 = receipt.getR6();
		SACCT = receipt.getSACCT();
		SETTEXT1 = receipt.getSETTEXT1();
		SETTEXT2 = receipt.getSETTEXT2();
		SETTEXT3 = receipt.getSETTEXT3();
		SETTEXT4 = receipt.getSETTEXT4();
		SMEANS = receipt.getSMEANS();
		TEXT1 = receipt.getTEXT1();
		TYPECODE = receipt.getTYPECODE();
		USUALID = receipt.getUSUALID();
	}

	public String getACCTNO() {
        return ACCTNO;
    }

    public String getBANKSNAME() {
        return BANKSNAME;
    }

    public String getBIC() {
        return BIC;
    }

    public String getBR() {
        return BR;
    }

    public String getCCY() {
        return CCY;
    }

    public String getCUST() {
        return CUST;
    }

    public String getDET() {
        return DET;
    }

    public OpicsDate getEffDate() {
        return EffDate;
    }

    public String getEFFDATE() {
        return EFFDATE;
    }

    public String getID() {
        return ID;
    }

    public String getP1() {
        return P1;
    }

    public String getP2() {
        return P2;
    }

    public String getP3() {
        return P3;
    }

    public String getP4() {
        return P4;
    }

    public String getPCC() {
        return PCC;
    }

    public String getPRODTYPE() {
        return PRODTYPE;
    }

    public String getPRODUCT() {
        return PRODUCT;
    }

    public String getR1() {
        return R1;
    }

    public String getR2() {
        return R2;
    }

    public String getR3() {
        return R3;
    }

    public String getR4() {
        return R4;
    }

    public String getR5() {
        return R5;
    }

    public String getR6() {
        return R6;
    }

    public String getSACCT() {
        return SACCT;
    }

    public String getSETTEXT1() {
        return SETTEXT1;
    }

    public String getSETTEXT2() {
        return SETTEXT2;
    }

    public String getSETTEXT3() {
        return SETTEXT3;
    }

    public String getSETTEXT4() {
        return SETTEXT4;
    }

    public String getSMEANS() {
        return SMEANS;
    }

    public String getTEXT1() {
        return TEXT1;
    }

    public String getTYPECODE() {
        return TYPECODE;
    }

    public String getUSUALID() {
        return USUALID;
    }

    public void setACCTNO(String aCCTNO) {
        ACCTNO = aCCTNO;
    }

    public void setBANKSNAME(String bANKSNAME) {
        BANKSNAME = bANKSNAME;
    }

    public void setBIC(String bIC) {
        BIC = bIC;
    }

    public void setBR(String bR) {
        BR = bR;
    }

    public void setCCY(String cCY) {
        CCY = cCY;
    }

    public void setCUST(String cUST) {
        CUST = cUST;
    }

    public void setDET(String dET) {
        DET = dET;
    }

    /**
     * Independent of EFFDATE; setting one does not update the other.
     */
    public void setEffDate(OpicsDate effDate) {
        EffDate = effDate;
    }

    public void setEFFDATE(String eFFDATE) {
        EFFDATE = eFFDATE;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public void setP1(String p1) {
        P1 = p1;
    }

    public void setP2(String p2) {
        P2 = p2;
    }

    public void setP3(String p3) {
        P3 = p3;
    }

    public void setP4(String p4) {
        P4 = p4;
    }

    public void setPCC(String pCC) {
        PCC = pCC;
    }

    public void setPRODTYPE(String pRODTYPE) {
        PRODTYPE = pRODTYPE;
    }

    public void setPRODUCT(String pRODUCT) {
        PRODUCT = pRODUCT;
    }

    public void setR1(String r1) {
        R1 = r1;
    }

    public void setR2(String r2) {
        R2 = r2;
    }

    public void setR3(String r3) {
        R3 = r3;
    }

    public void setR4(String r4) {
        R4 = r4;
    }

    public void setR5(String r5) {
        R5 = r5;
    }

    public void setR6(String r6) {
        R6 = r6;
    }

    public void setSACCT(String sACCT) {
        SACCT = sACCT;
    }

    public void setSETTEXT1(String sETTEXT1) {
        SETTEXT1 = sETTEXT1;
    }

    public void setSETTEXT2(String sETTEXT2) {
        SETTEXT2 = sETTEXT2;
    }

    public void setSETTEXT3(String sETTEXT3) {
        SETTEXT3 = sETTEXT3;
    }

    public void setSETTEXT4(String sETTEXT4) {
        SETTEXT4 = sETTEXT4;
    }

    public void setSMEANS(String sMEANS) {
        SMEANS = sMEANS;
    }

    public void setTEXT1(String tEXT1) {
        TEXT1 = tEXT1;
    }

    public void setTYPECODE(String tYPECODE) {
        TYPECODE = tYPECODE;
    }

    public void setUSUALID(String uSUALID) {
        USUALID = uSUALID;
    }
}
