package com.oblatro.portal.opics.model.instructions.impl;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer type that holds the nested implementation classes of EIPRType.
 */
public class EIPRTypeImpl implements EIPRType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Static nested class; it needs no EIPRTypeImpl instance, and the SI type sits inside it.
     */
    public static class InstructionTransactionImpl implements EIPRType.InstructionTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Holds one settlement-instruction record as plain string fields and four lists. Nothing
         * here links one field to another, so consistency between related fields is up to whoever
         * fills the object. It is a static nested class, so it can be created without an instance
         * of either enclosing class.
         */
        public static class SITypeImpl implements EIPRType.InstructionTransaction.SIType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            /**
             * Every scalar field is a String and starts as null. Getters return null until a value
             * is set, because no defaults are assigned.
             */
            protected String _CITYSTATE;
            /**
             * Only the four repeating elements (FARRECEIPT, FARPAYMENT, RECEIPT and PAYMENT) are
             * held as lists. They are created lazily by their protected getters, so these fields
             * may be null even though the public getters never return null.
             */
            protected ListImpl _FARRECEIPT;
            /**
             * Most FAR-prefixed fields have a counterpart without the prefix, such as FARABA and
             * ABA. They are separate fields, and setting one never changes the other.
             */
            protected String _FARABA;
            protected String _OCSTREET;
            protected String _RECCOMPLETEIND;
            protected String _LINE4;
            protected String _PAYCCY;
            protected String _BESTREET;
            protected String _AWNAME;
            protected String _FARRECCOMPLETEIND;
            /**
             * Amounts are kept as text, exactly as given. No parsing, rounding or currency check
             * happens here, so formatting and precision are the caller's concern.
             */
            protected String _FARPAYAMT;
            protected ListImpl _FARPAYMENT;
            protected String _AWBIC;
            protected String _FARPAYMENTDETAILS2;
            protected String _FARPAYMENTDETAILS1;
            /**
             * Indicator fields such as this are free text. Nothing here limits them to a fixed set
             * of values.
             */
            protected String _ALLOWFREEFORMATIND;
            protected String _OCACCTNO;
            protected String _FARPAYMENTDETAILS3;
            protected String _FARPAYMENTDETAILS4;
            protected String _FARCITYSTATE;
            protected String _BENAME;
            protected String _INBIC;
            protected String _PAYCOMPLETEIND;
            protected String _FARBECOUNTRY;
            protected String _PAYINSTRSELECTED;
            protected String _FARAWNAME;
            protected String _FARAWACCTNO;
            protected String _PAYFREEFORMATIND;
            protected String _FARBECITYSTATE;
            protected String _FARPAYTYPE;
            protected ListImpl _RECEIPT;
            protected String _PAYTYPE;
            protected String _AWROUTINGNO;
            protected String _INBANK;
            protected String _BECOUNTRY;
            protected String _AWCOUNTRY;
            protected String _FARROUTING2;
            protected String _FARROUTING1;
            protected String _FARBEACCTNO;
            protected String _SWIFTCHARGES;
            protected String _PAYMENTDETAILS4;
            protected String _AWACCTNO;
            protected String _FARINBANK;
            protected String _PAYMENTDETAILS1;
            protected String _OCCOUNTRY;
            protected String _PAYMENTDETAILS3;
            protected String _PAYMENTDETAILS2;
            protected String _AWCITYSTATE;
            protected String _STREET;
            protected String _FARBESTREET;
            protected String _AWSTREET;
            protected String _FARPAYCOMPLETEIND;
            /**
             * Numbered fields like ROUTING1 to ROUTING6, LINE1 to LINE4 and PAYMENTDETAILS1 to
             * PAYMENTDETAILS4 are separate fields, not an array. Their order comes only from their
             * names, and an unset one simply stays null.
             */
            protected String _ROUTING6;
            protected String _ROUTING5;
            protected String _ROUTING4;
            protected String _ROUTING3;
            protected String _ROUTING2;
            protected String _FARPAYINSTRSELECTED;
            protected String _ROUTING1;
            protected String _FARAWCOUNTRY;
            protected String _OCCITYSTATE;
            protected String _FARRECINSTRSELECTED;
            protected String _RECINSTRSELECTED;
            protected String _FARAWROUTINGNO;
            protected String _BEACCTNO;
            protected String _AWBANK;
            protected String _COUNTRY;
            protected String _FARCOUNTRY;
            protected String _BECITYSTATE;
            protected String _FARPAYCCY;
            protected String _FARAWCITYSTATE;
            protected String _FARAWBANK;
            protected String _OCNAME;
            protected String _FARAWSTREET;
            protected String _FARPAYFREEFORMATIND;
            protected String _FARLINE1;
            protected String _FARLINE2;
            protected String _ABA;
            protected String _LINE1;
            protected String _LINE3;
            protected String _LINE2;
            /**
             * This is the one field in mixed case. Its accessors are getPayAmount and
             * setPayAmount, not an upper-case form, so search for it by this exact spelling.
             */
            protected String _PayAmount;
            protected ListImpl _PAYMENT;
            protected String _FARBENAME;
            protected String _FARLINE3;
            protected String _FARSTREET;
            protected String _FARLINE4;

            /**
             * Plain accessor: returns the stored reference as it is, with no copy or default.
             */
            public String getCITYSTATE() {
                return _CITYSTATE;
            }

            /**
             * Stores the value unchecked. A null clears the field, and an empty string is kept as
             * it is, distinct from null.
             */
            public void setCITYSTATE(String value) {
                _CITYSTATE = value;
            }

            /**
             * Creates the backing list on first use, so the FARRECEIPT getter never returns null
             * even when no element was read or set. Later calls return the same ListImpl, so every
             * caller shares one list and no copy is made.
             */
            protected ListImpl _getFARRECEIPT() {
                if (_FARRECEIPT == null) {
                    _FARRECEIPT = new ListImpl(new ArrayList());
                }
                return _FARRECEIPT;
            }

            /**
             * This returns the live list, not a copy, and there is no setter. Callers change the
             * content by adding to or removing from this list, and the changes stay with this
             * object. The raw List type means nothing here checks the element type.
             */
            public List getFARRECEIPT() {
                return _getFARRECEIPT();
            }

            public String getFARABA() {
                return _FARABA;
            }

            public void setFARABA(String value) {
                _FARABA = value;
            }

            public String getOCSTREET() {
                return _OCSTREET;
            }

            public void setOCSTREET(String value) {
                _OCSTREET = value;
            }

            public String getRECCOMPLETEIND() {
                return _RECCOMPLETEIND;
            }

            public void setRECCOMPLETEIND(String value) {
                _RECCOMPLETEIND = value;
            }

            public String getLINE4() {
                return _LINE4;
            }

            public void setLINE4(String value) {
                _LINE4 = value;
            }

            public String getPAYCCY() {
                return _PAYCCY;
            }

            public void setPAYCCY(String value) {
                _PAYCCY = value;
            }

            public String getBESTREET() {
                return _BESTREET;
            }

            public void setBESTREET(String value) {
                _BESTREET = value;
            }

            public String getAWNAME() {
                return _AWNAME;
            }

            public void setAWNAME(String value) {
                _AWNAME = value;
            }

            public String getFARRECCOMPLETEIND() {
                return _FARRECCOMPLETEIND;
            }

            public void setFARRECCOMPLETEIND(String value) {
                _FARRECCOMPLETEIND = value;
            }

            public String getFARPAYAMT() {
                return _FARPAYAMT;
            }

            public void setFARPAYAMT(String value) {
                _FARPAYAMT = value;
            }

            /**
             * Same lazy rule as FARRECEIPT: created once on first access, never null afterwards,
             * and shared by all callers.
             */
            protected ListImpl _getFARPAYMENT() {
                if (_FARPAYMENT == null) {
                    _FARPAYMENT = new ListImpl(new ArrayList());
                }
                return _FARPAYMENT;
            }

            /**
             * The live FARPAYMENT list; edit it in place, because no setter exists to replace it.
             */
            public List getFARPAYMENT() {
                return _getFARPAYMENT();
            }

            public String getAWBIC() {
                return _AWBIC;
            }

            public void setAWBIC(String value) {
                _AWBIC = value;
            }

            public String getFARPAYMENTDETAILS2() {
                return _FARPAYMENTDETAILS2;
            }

            public void setFARPAYMENTDETAILS2(String value) {
                _FARPAYMENTDETAILS2 = value;
            }

            public String getFARPAYMENTDETAILS1() {
                return _FARPAYMENTDETAILS1;
            }

            public void setFARPAYMENTDETAILS1(String value) {
                _FARPAYMENTDETAILS1 = value;
            }

            public String getALLOWFREEFORMATIND() {
                return _ALLOWFREEFORMATIND;
            }

            public void setALLOWFREEFORMATIND(String value) {
                _ALLOWFREEFORMATIND = value;
            }

            public String getOCACCTNO() {
                return _OCACCTNO;
            }

            public void setOCACCTNO(String value) {
                _OCACCTNO = value;
            }

            public String getFARPAYMENTDETAILS3() {
                return _FARPAYMENTDETAILS3;
            }

            public void setFARPAYMENTDETAILS3(String value) {
                _FARPAYMENTDETAILS3 = value;
            }

            public String getFARPAYMENTDETAILS4() {
                return _FARPAYMENTDETAILS4;
            }

            public void setFARPAYMENTDETAILS4(String value) {
                _FARPAYMENTDETAILS4 = value;
            }

            public String getFARCITYSTATE() {
                return _FARCITYSTATE;
            }

            public void setFARCITYSTATE(String value) {
                _FARCITYSTATE = value;
            }

            public String getBENAME() {
                return _BENAME;
            }

            public void setBENAME(String value) {
                _BENAME = value;
            }

            public String getINBIC() {
                return _INBIC;
            }

            public void setINBIC(String value) {
                _INBIC = value;
            }

            public String getPAYCOMPLETEIND() {
                return _PAYCOMPLETEIND;
            }

            public void setPAYCOMPLETEIND(String value) {
                _PAYCOMPLETEIND = value;
            }

            public String getFARBECOUNTRY() {
                return _FARBECOUNTRY;
            }

            public void setFARBECOUNTRY(String value) {
                _FARBECOUNTRY = value;
            }

            public String getPAYINSTRSELECTED() {
                return _PAYINSTRSELECTED;
            }

            public void setPAYINSTRSELECTED(String value) {
                _PAYINSTRSELECTED = value;
            }

            public String getFARAWNAME() {
                return _FARAWNAME;
            }

            public void setFARAWNAME(String value) {
                _FARAWNAME = value;
            }

            public String getFARAWACCTNO() {
                return _FARAWACCTNO;
            }

            public void setFARAWACCTNO(String value) {
                _FARAWACCTNO = value;
            }

            public String getPAYFREEFORMATIND() {
                return _PAYFREEFORMATIND;
            }

            public void setPAYFREEFORMATIND(String value) {
                _PAYFREEFORMATIND = value;
            }

            public String getFARBECITYSTATE() {
                return _FARBECITYSTATE;
            }

            public void setFARBECITYSTATE(String value) {
                _FARBECITYSTATE = value;
            }

            public String getFARPAYTYPE() {
                return _FARPAYTYPE;
            }

            public void setFARPAYTYPE(String value) {
                _FARPAYTYPE = value;
            }

            /**
             * Same lazy rule as the other lists. An object that was never unmarshalled or filled
             * still returns an empty RECEIPT list, never null.
             */
            protected ListImpl _getRECEIPT() {
                if (_RECEIPT == null) {
                    _RECEIPT = new ListImpl(new ArrayList());
                }
                return _RECEIPT;
            }

            /**
             * The live RECEIPT list. Clearing it empties the stored content, because the caller
             * and this object hold the same list.
             */
            public List getRECEIPT() {
                return _getRECEIPT();
            }

            public String getPAYTYPE() {
                return _PAYTYPE;
            }

            public void setPAYTYPE(String value) {
                _PAYTYPE = value;
            }

            public String getAWROUTINGNO() {
                return _AWROUTINGNO;
            }

            public void setAWROUTINGNO(String value) {
                _AWROUTINGNO = value;
            }

            public String getINBANK() {
                return _INBANK;
            }

            public void setINBANK(String value) {
                _INBANK = value;
            }

            public String getBECOUNTRY() {
                return _BECOUNTRY;
            }

            public void setBECOUNTRY(String value) {
                _BECOUNTRY = value;
            }

            public String getAWCOUNTRY() {
                return _AWCOUNTRY;
            }

            public void setAWCOUNTRY(String value) {
                _AWCOUNTRY = value;
            }

            public String getFARROUTING2() {
                return _FARROUTING2;
            }

            public void setFARROUTING2(String value) {
                _FARROUTING2 = value;
            }

            public String getFARROUTING1() {
                return _FARROUTING1;
            }

            public void setFARROUTING1(String value) {
                _FARROUTING1 = value;
            }

            public String getFARBEACCTNO() {
                return _FARBEACCTNO;
            }

            public void setFARBEACCTNO(String value) {
                _FARBEACCTNO = value;
            }

            public String getSWIFTCHARGES() {
                return _SWIFTCHARGES;
            }

            public void setSWIFTCHARGES(String value) {
                _SWIFTCHARGES = value;
            }

            public String getPAYMENTDETAILS4() {
                return _PAYMENTDETAILS4;
            }

            public void setPAYMENTDETAILS4(String value) {
                _PAYMENTDETAILS4 = value;
            }

            public String getAWACCTNO() {
                return _AWACCTNO;
            }

            public void setAWACCTNO(String value) {
                _AWACCTNO = value;
            }

            public String getFARINBANK() {
                return _FARINBANK;
            }

            public void setFARINBANK(String value) {
                _FARINBANK = value;
            }

            public String getPAYMENTDETAILS1() {
                return _PAYMENTDETAILS1;
            }

            public void setPAYMENTDETAILS1(String value) {
                _PAYMENTDETAILS1 = value;
            }

            public String getOCCOUNTRY() {
                return _OCCOUNTRY;
            }

            public void setOCCOUNTRY(String value) {
                _OCCOUNTRY = value;
            }

            public String getPAYMENTDETAILS3() {
                return _PAYMENTDETAILS3;
            }

            public void setPAYMENTDETAILS3(String value) {
                _PAYMENTDETAILS3 = value;
            }

            public String getPAYMENTDETAILS2() {
                return _PAYMENTDETAILS2;
            }

            public void setPAYMENTDETAILS2(String value) {
                _PAYMENTDETAILS2 = value;
            }

            public String getAWCITYSTATE() {
                return _AWCITYSTATE;
            }

            public void setAWCITYSTATE(String value) {
                _AWCITYSTATE = value;
            }

            public String getSTREET() {
                return _STREET;
            }

            public void setSTREET(String value) {
                _STREET = value;
            }

            public String getFARBESTREET() {
                return _FARBESTREET;
            }

            public void setFARBESTREET(String value) {
                _FARBESTREET = value;
            }

            public String getAWSTREET() {
                return _AWSTREET;
            }

            public void setAWSTREET(String value) {
                _AWSTREET = value;
            }

            public String getFARPAYCOMPLETEIND() {
                return _FARPAYCOMPLETEIND;
            }

            public void setFARPAYCOMPLETEIND(String value) {
                _FARPAYCOMPLETEIND = value;
            }

            public String getROUTING6() {
                return _ROUTING6;
            }

            public void setROUTING6(String value) {
                _ROUTING6 = value;
            }

            public String getROUTING5() {
                return _ROUTING5;
            }

            public void setROUTING5(String value) {
                _ROUTING5 = value;
            }

            public String getROUTING4() {
                return _ROUTING4;
            }

            public void setROUTING4(String value) {
                _ROUTING4 = value;
            }

            public String getROUTING3() {
                return _ROUTING3;
            }

            public void setROUTING3(String value) {
                _ROUTING3 = value;
            }

            public String getROUTING2() {
                return _ROUTING2;
            }

            public void setROUTING2(String value) {
                _ROUTING2 = value;
            }

            public String getFARPAYINSTRSELECTED() {
                return _FARPAYINSTRSELECTED;
            }

            public void setFARPAYINSTRSELECTED(String value) {
                _FARPAYINSTRSELECTED = value;
            }

            public String getROUTING1() {
                return _ROUTING1;
            }

            public void setROUTING1(String value) {
                _ROUTING1 = value;
            }

            public String getFARAWCOUNTRY() {
                return _FARAWCOUNTRY;
            }

            public void setFARAWCOUNTRY(String value) {
                _FARAWCOUNTRY = value;
            }

            public String getOCCITYSTATE() {
                return _OCCITYSTATE;
            }

            public void setOCCITYSTATE(String value) {
                _OCCITYSTATE = value;
            }

            public String getFARRECINSTRSELECTED() {
                return _FARRECINSTRSELECTED;
            }

            public void setFARRECINSTRSELECTED(String value) {
                _FARRECINSTRSELECTED = value;
            }

            public String getRECINSTRSELECTED() {
                return _RECINSTRSELECTED;
            }

            public void setRECINSTRSELECTED(String value) {
                _RECINSTRSELECTED = value;
            }

            public String getFARAWROUTINGNO() {
                return _FARAWROUTINGNO;
            }

            public void setFARAWROUTINGNO(String value) {
                _FARAWROUTINGNO = value;
            }

            public String getBEACCTNO() {
                return _BEACCTNO;
            }

            public void setBEACCTNO(String value) {
                _BEACCTNO = value;
            }

            public String getAWBANK() {
                return _AWBANK;
            }

            public void setAWBANK(String value) {
                _AWBANK = value;
            }

            public String getCOUNTRY() {
                return _COUNTRY;
            }

            public void setCOUNTRY(String value) {
                _COUNTRY = value;
            }

            public String getFARCOUNTRY() {
                return _FARCOUNTRY;
            }

            public void setFARCOUNTRY(String value) {
                _FARCOUNTRY = value;
            }

            public String getBECITYSTATE() {
                return _BECITYSTATE;
            }

            public void setBECITYSTATE(String value) {
                _BECITYSTATE = value;
            }

            public String getFARPAYCCY() {
                return _FARPAYCCY;
            }

            public void setFARPAYCCY(String value) {
                _FARPAYCCY = value;
            }

            public String getFARAWCITYSTATE() {
                return _FARAWCITYSTATE;
            }

            public void setFARAWCITYSTATE(String value) {
                _FARAWCITYSTATE = value;
            }

            public String getFARAWBANK() {
                return _FARAWBANK;
            }

            public void setFARAWBANK(String value) {
                _FARAWBANK = value;
            }

            public String getOCNAME() {
                return _OCNAME;
            }

            public void setOCNAME(String value) {
                _OCNAME = value;
            }

            public String getFARAWSTREET() {
                return _FARAWSTREET;
            }

            public void setFARAWSTREET(String value) {
                _FARAWSTREET = value;
            }

            public String getFARPAYFREEFORMATIND() {
                return _FARPAYFREEFORMATIND;
            }

            public void setFARPAYFREEFORMATIND(String value) {
                _FARPAYFREEFORMATIND = value;
            }

            public String getFARLINE1() {
                return _FARLINE1;
            }

            public void setFARLINE1(String value) {
                _FARLINE1 = value;
            }

            public String getFARLINE2() {
                return _FARLINE2;
            }

            public void setFARLINE2(String value) {
                _FARLINE2 = value;
            }

            public String getABA() {
                return _ABA;
            }

            public void setABA(String value) {
                _ABA = value;
            }

            public String getLINE1() {
                return _LINE1;
            }

            public void setLINE1(String value) {
                _LINE1 = value;
            }

            public String getLINE3() {
                return _LINE3;
            }

            public void setLINE3(String value) {
                _LINE3 = value;
            }

            public String getLINE2() {
                return _LINE2;
            }

            public void setLINE2(String value) {
                _LINE2 = value;
            }

            public String getPayAmount() {
                return _PayAmount;
            }

            public void setPayAmount(String value) {
                _PayAmount = value;
            }

            /**
             * Same lazy rule as the other lists. Until then, the PAYMENT field stays null, so code
             * in this class should go through this method, not the field.
             */
            protected ListImpl _getPAYMENT() {
                if (_PAYMENT == null) {
                    _PAYMENT = new ListImpl(new ArrayList());
                }
                return _PAYMENT;
            }

            /**
             * The live PAYMENT list, shared with this object and with no setter.
             */
            public List getPAYMENT() {
                return _getPAYMENT();
            }

            public String getFARBENAME() {
                return _FARBENAME;
            }

            public void setFARBENAME(String value) {
                _FARBENAME = value;
            }

            public String getFARLINE3() {
                return _FARLINE3;
            }

            public void setFARLINE3(String value) {
                _FARLINE3 = value;
            }

            public String getFARSTREET() {
                return _FARSTREET;
            }

            public void setFARSTREET(String value) {
                _FARSTREET = value;
            }

            public String getFARLINE4() {
                return _FARLINE4;
            }

            public void setFARLINE4(String value) {
                _FARLINE4 = value;
            }

            /**
             * Each call builds a new handler bound to the given context and keeps no reference to
             * it here, so one object can be filled by several unmarshalling passes in turn.
             * Anything the handler reads or writes goes through this object's fields and the lazy
             * list getters.
             */
            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new Unmarshaller(context);
            }
            /**
             * This is a Class object naming the package's JAXBVersion class, not a version string.
             * Keep it pointing at that class, since it is public and static and can be read
             * without an instance.
             */
            public static final Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);
            /**
             * Static, so one grammar reference serves every instance of this class. It holds null
             * until something assigns it.
             */
            private static Grammar schemaFragment;

            /**
             * Returns the SIType interface rather than this implementation class. Anything that
             * uses it to identify the type sees the public interface.
             */
            private static final Class PRIMARY_INTERFACE_CLASS() {
                return (EIPRType.InstructionTransaction.SIType.class);
            }


        }



    }



}
