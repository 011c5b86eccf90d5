/*
 * Describes one transaction as nested interfaces: the outer type holds a single
 * InstructionTransaction, which holds one SIType alongside its own scalar properties. Nearly every
 * property is a getter and setter pair over a String; the exceptions in InstructionTransaction are
 * two OpicsDate and two OpicsBigDecimal properties plus the SIType itself, and in SIType four List
 * properties that have getters only. Many names appear in a plain form and a FAR-prefixed form,
 * such as DEALNO and FARDEALNO or BENAME and FARBENAME, each declared as its own property with
 * separate accessors. Not every name has both forms, so a caller cannot assume a counterpart
 * exists.
 */
package com.oblatro.portal.opics.model.instructions;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;

import java.util.List;

/**
 * Top level of the record, declaring only the InstructionTransaction accessors; every transaction
 * field is reached through the object getEIPRDTO returns.
 */
public interface EIPRType{
	public 	InstructionTransaction	getEIPRDTO();
	public  void    setEIPRDTO( InstructionTransaction value );
	
	/**
	 * Every property declared here has both a getter and a setter, unlike SIType, whose lists have
	 * getters only. Names without a FAR twin include TRANSTYPE, FUNCTIONCODE, RECID, REQUESTTYPE,
	 * PS and PRODCODE, while FARALPS, FAROPICSREC, FAROPICSPAY, FARINCDECIND, FARMODE and
	 * FARPRODUCT have no plain twin.
	 */
	public interface InstructionTransaction {		
        /**
         * Typed as OpicsDate, whereas getFARMDATE further down returns a String; moving a value
         * between the two, in either direction, needs a conversion done by the caller, and how an
         * OpicsDate is formatted or parsed is up to that type.
         */
        public  OpicsDate   getMDate();
        public  void        setMDate( OpicsDate value );
        
        public  String      getFARSEQ();
        public  void        setFARSEQ( String value );
        
        public  String      getFARBR();
        public  void        setFARBR( String value );
        
        public  String      getTRANSTYPE();
        public  void        setTRANSTYPE( String value );
        
        
        /**
         * Every FAR-prefixed property in this interface, this one included, is declared as String,
         * so no FAR value here carries a date or decimal type; turning one into an OpicsDate or
         * OpicsBigDecimal is the caller's job.
         */
        public	String getFARCTRAMT();
        
        public	void setFARCTRAMT( String value);
        
        public	String getFARNEWDEALNO();
        
        public	void setFARNEWDEALNO( String value);
        
        public	String getCTRCCY();
        
        public	void setCTRCCY( String value);
        
        public	String getFUNCTIONCODE();
        
        public	void setFUNCTIONCODE( String value);
        
        public	String getFARDEALNO();
        
        public	void setFARDEALNO( String value);
        
        public	String getBR();
        
        public	void setBR( String value);
        
        public	String getSYST();
        
        public	void setSYST( String value);
        
        public	String getRECID();
        
        public	void setRECID( String value);
        
        /**
         * One of two OpicsBigDecimal properties, with getCtrAmount; a caller holding text must
         * first build an OpicsBigDecimal, and whatever parsing rules apply belong to that type,
         * not to this interface.
         */
        public	OpicsBigDecimal getCurrencyAmount();
        
        public	void setCurrencyAmount(OpicsBigDecimal value);
        
        public	String getPRODTYPE();
        
        public	void setPRODTYPE( String value);
        
        public	String getFARALPS();
        
        public	void setFARALPS( String value);
        
        public	String getFARCUST();
        
        public	void setFARCUST( String value);
        
        public	String getCCY();
        
        public	void setCCY( String value);
        
        public	String getFARSYST();
        
        public	void setFARSYST( String value);
        
        public	String getFAROPICSREC();
        
        public	void setFAROPICSREC( String value);
        
        public	String getFARPRID();
        
        public	void setFARPRID( String value);
        
        public	String getFARPRODUCT();
        
        public	void setFARPRODUCT( String value);
        
        public	String getFARCCY();
        
        public	void setFARCCY( String value);
        
        public	String getFAROPICSPAY();
        
        public	void setFAROPICSPAY( String value);
        
        /**
         * The only property whose value is itself an interface with accessors; setSI takes a whole
         * SIType, and the fields and lists below are reached through the object this getter
         * returns.
         */
        public	SIType getSI();
        
        public	void setSI( SIType value);
        
        public	String getPRODCODE();
        
        public	void setPRODCODE( String value);
        
        public	String getSEQ();
        
        public	void setSEQ( String value);
        
        public	String getFARPRODTYPE();
        
        public	void setFARPRODTYPE( String value);
        
        public	String getCUST();
        
        public	void setCUST( String value);
        
        public	String getFARVDATE();
        
        public	void setFARVDATE( String value);
        
        public	String getNEWDEALNO();
        
        public	void setNEWDEALNO( String value);
        
        public	String getFARINCDECIND();
        
        public	void setFARINCDECIND( String value);
        
        public	String getREQUESTTYPE();
        
        public	void setREQUESTTYPE( String value);
        
        public	String getFARMODE();
        
        public	void setFARMODE( String value);
        
        public	String getPS();
        
        public	void setPS( String value);
        
        public	String getFARCTRCCY();
        
        public	void setFARCTRCCY( String value);
        
        public	String getPRID();
        
        public	void setPRID( String value);
        
        public	String getFARCCYAMT();
        
        public	void setFARCCYAMT( String value);
        
        public	String getDEALNO();
        
        public	void setDEALNO( String value);
        
        public	String getFARMDATE();
        
        public	void setFARMDATE( String value);
        
        /**
         * Second OpicsDate property alongside getMDate; the String property FARVDATE above is
         * declared separately, so any value moving between them needs the caller to convert it.
         */
        public	OpicsDate getValueDate();
        
        public	void setValueDate(OpicsDate value);
        
        /**
         * Pairs with getCurrencyAmount as the other OpicsBigDecimal property, while FARCTRAMT
         * above stays a String.
         */
        public	OpicsBigDecimal getCtrAmount();
        
        public	void setCtrAmount(OpicsBigDecimal value);
        
        /**
         * Every scalar here is a String getter and setter pair. Plain and FAR forms mostly match,
         * but some names have no FAR twin, among them the OC-prefixed group (OCSTREET, OCNAME,
         * OCACCTNO, OCCOUNTRY, OCCITYSTATE), AWBIC, INBIC, SWIFTCHARGES and ALLOWFREEFORMATIND.
         */
        public interface SIType{
			
			/**
			 * Raw List with no setter, as with RECEIPT, FARPAYMENT and PAYMENT: the element type
			 * is not fixed by this interface, so callers must cast each element, and the list can
			 * only be read or changed through what the getter returns.
			 */
			public	List	getFARRECEIPT();
			
			public	String	getFARABA();
			public	void	setFARABA( String value );
			
			public	String	getOCSTREET();
			public	void	setOCSTREET( String value );
			
			/**
			 * Declared apart from getFARRECEIPT, so each list is handled as its own property.
			 */
			public	List	getRECEIPT();
			
			
			public	String	getRECCOMPLETEIND();
			public	void	setRECCOMPLETEIND( String value );
			

			public	String	getLINE4();
			public	void	setLINE4( String value );
			
			public	String	getCITYSTATE();
			public	void	setCITYSTATE( String value );
			
			public	String	getPAYCCY();
			public	void	setPAYCCY( String value );
			
			public	String	getBESTREET();
			public	void	setBESTREET( String value );
			
			public	String	getAWNAME();
			public	void	setAWNAME( String value );
			
			public	String	getFARRECCOMPLETEIND();
			public	void	setFARRECCOMPLETEIND( String value );
			
			/**
			 * FARPAYAMT has no upper-case plain twin; the nearest name, getPayAmount further down,
			 * is the only mixed-case scalar in SIType and is also a String.
			 */
			public	String	getFARPAYAMT();
			public	void	setFARPAYAMT( String value );
			
			public	List	getFARPAYMENT();
			
			public	String	getAWBIC();	
			public	void	setAWBIC( String value );
			
			/**
			 * FARPAYMENTDETAILS1 to 4 and PAYMENTDETAILS1 to 4 form complete numbered sets, each
			 * number its own String property; no method here joins them into one text.
			 */
			public	String	getFARPAYMENTDETAILS2();
			public	void	setFARPAYMENTDETAILS2( String value );
			
			public	String	getFARPAYMENTDETAILS1();
			public	void	setFARPAYMENTDETAILS1( String value );
			
			public	String	getALLOWFREEFORMATIND();
			public	void	setALLOWFREEFORMATIND( String value );
			
			public	String	getOCACCTNO();
			public	void	setOCACCTNO( String value );
			
			public	String	getFARPAYMENTDETAILS3();
			public	void	setFARPAYMENTDETAILS3( String value );
			
			public	String	getFARPAYMENTDETAILS4();
			public	void	setFARPAYMENTDETAILS4( String value );
			
			public	String	getFARCITYSTATE();
			public	void	setFARCITYSTATE( String value );
			
			
			public	String	getBENAME();
			public	void	setBENAME( String value );
			
			public	String	getINBIC();
			public	void	setINBIC( String value );
			
			public	String	getPAYCOMPLETEIND();
			public	void	setPAYCOMPLETEIND( String value );
			
			public	String	getFARBECOUNTRY();
			public	void	setFARBECOUNTRY( String value );
			
			public	String	getPAYINSTRSELECTED();
			public	void	setPAYINSTRSELECTED( String value );
			
			public	String	getFARAWNAME();
			public	void	setFARAWNAME( String value);
			
			public	String	getFARAWACCTNO();
			public	void	setFARAWACCTNO( String value);
			
			public	String	getPAYFREEFORMATIND();
			public	void	setPAYFREEFORMATIND( String value);
			
			public	String	getFARBECITYSTATE();
			public	void	setFARBECITYSTATE( String value);
			
					
			public	String	getFARPAYTYPE();
			public	void	setFARPAYTYPE( String value);
			
			
			public	String	getPAYTYPE();
			public	void	setPAYTYPE( String value);
			
			public	String	getAWROUTINGNO();
			public	void	setAWROUTINGNO( String value);
			
			
			public	String	getINBANK();
			public	void	setINBANK( String value);
			
			public	String	getBECOUNTRY();
			public	void	setBECOUNTRY( String value);
			
			
			public	String	getAWCOUNTRY();
			public	void	setAWCOUNTRY( String value);
			
			public	String	getFARROUTING2();
			public	void	setFARROUTING2( String value);
			
			public	String	getFARROUTING1();
			public	void	setFARROUTING1( String value);
			
			public	String	getFARBEACCTNO();
			public	void	setFARBEACCTNO( String value );
			
			
			public	String	getSWIFTCHARGES();
			public	void	setSWIFTCHARGES( String value);
			
			public	String	getPAYMENTDETAILS4();
			public	void	setPAYMENTDETAILS4( String value);
			
			
			public	String	getAWACCTNO();
			public	void	setAWACCTNO( String value);
			
			public	String	getFARINBANK();
			public	void	setFARINBANK( String value);
			
			public	String	getPAYMENTDETAILS1();
			public	void	setPAYMENTDETAILS1( String value);
			
			
			public	String	getOCCOUNTRY();
			public	void	setOCCOUNTRY( String value);

			
			public	String	getPAYMENTDETAILS3();
			public	void	setPAYMENTDETAILS3( String value );
			
			public	String	getPAYMENTDETAILS2();
			public	void	setPAYMENTDETAILS2( String value );
			
			public	String	getAWCITYSTATE();
			public	void	setAWCITYSTATE( String value );
			
			public	String	getSTREET();
			public	void	setSTREET( String value );
			
			public	String	getFARBESTREET();
			public	void	setFARBESTREET( String value );

			
			public	String	getAWSTREET();
			public	void	setAWSTREET( String value );
			
			public	String	getFARPAYCOMPLETEIND();
			public	void	setFARPAYCOMPLETEIND( String value );
			
			
			/**
			 * The numbered routing properties are declared from six down to one and scattered
			 * among others; only ROUTING1 and ROUTING2 have FAR counterparts (FARROUTING1 and
			 * FARROUTING2 above), so ROUTING3 to ROUTING6 have none.
			 */
			public	String	getROUTING6();
			public	void	setROUTING6( String value );
			
			public	String	getROUTING5();
			public	void	setROUTING5( String value );

			public	String	getROUTING4();
			public	void	setROUTING4( String value );
			
			
			public	String	getROUTING3();
			public	void	setROUTING3( String value );
			
			public	String	getROUTING2();
			public	void	setROUTING2( String value );
			
			public	String	getFARPAYINSTRSELECTED();
			public	void	setFARPAYINSTRSELECTED( String value );
			
			
			public	String	getROUTING1();
			public	void	setROUTING1( String value );
			
			public	String	getFARAWCOUNTRY();
			public	void	setFARAWCOUNTRY( String value );
			
			
			public	String	getOCCITYSTATE();
			public	void	setOCCITYSTATE( String value );
			
			
			public	String	getFARRECINSTRSELECTED();
			public	void	setFARRECINSTRSELECTED( String value );
			
			public	String	getRECINSTRSELECTED();
			public	void	setRECINSTRSELECTED( String value );
			
			public	String	getFARAWROUTINGNO();
			public	void	setFARAWROUTINGNO( String value );
			
			public	String	getBEACCTNO();
			public	void	setBEACCTNO( String value );
			
			
			public	String	getAWBANK();
			public	void	setAWBANK( String value );
			
			
			public	String	getCOUNTRY();
			public	void	setCOUNTRY( String value );
			
			public	String	getFARCOUNTRY();
			public	void	setFARCOUNTRY( String value );
			
			public	String	getBECITYSTATE();
			public	void	setBECITYSTATE( String value );

			public	String	getFARPAYCCY();
			public	void	setFARPAYCCY( String value );
			
			
			public	String	getFARAWCITYSTATE();
			public	void	setFARAWCITYSTATE( String value );
			
			
			public	String	getFARAWBANK();
			public	void	setFARAWBANK( String value );
			
			public	String	getOCNAME();
			public	void	setOCNAME( String value );
			
			public	String	getFARAWSTREET();
			public	void	setFARAWSTREET( String value );
			
			public	String	getFARPAYFREEFORMATIND();
			public	void	setFARPAYFREEFORMATIND( String value );
			
			
			/**
			 * FARLINE1 to FARLINE4 each match a plain LINE1 to LINE4, unlike the routing names;
			 * both sets are declared out of order, with FARLINE3 and FARLINE4 near the end.
			 */
			public	String	getFARLINE1();
			public	void	setFARLINE1( String value );
			
			public	String	getFARLINE2();
			public	void	setFARLINE2( String value );
			
			
			public	String	getABA();
			public	void	setABA( String value );

			public	String	getLINE1();
			public	void	setLINE1( String value );
			
			public	String	getLINE3();
			public	void	setLINE3( String value );
			
			public	String	getLINE2();
			public	void	setLINE2( String value );
			
			public	String	getPayAmount();
			public	void	setPayAmount( String value );
			
			
			/**
			 * Plain counterpart of getFARPAYMENT; a raw List with a getter only, like the other
			 * three lists.
			 */
			public	List	getPAYMENT();
			
			public	String	getFARBENAME();
			public	void	setFARBENAME( String value );
			
			public	String	getFARLINE3();
			public	void	setFARLINE3( String value );
			
			public	String	getFARSTREET();
			public	void	setFARSTREET( String value );
			
			public	String	getFARLINE4();
			public	void	setFARLINE4( String value );
			
	     }
	}
	
}
