package com.oblatro.portal.opics.model.instructions.impl;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.sun.xml.bind.JAXBObject;

/**
 * Implements EIPRType. It also encloses the InstructionTransaction and SIType implementations,
 * nested the same way as the interfaces they implement.
 */
public class EIPRTypeImpl implements EIPRType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject {

    /**
     * Implements EIPRType.InstructionTransaction and encloses SITypeImpl, mirroring
     * EIPRType.InstructionTransaction.SIType.
     */
    public static class InstructionTransactionImpl implements EIPRType.InstructionTransaction, com.sun.xml.bind.JAXBObject, UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject {

        /**
         * Holds each SI child either as a String or, for the four repeatable elements, as a
         * ListImpl of child objects. It writes them back out through the XMLSerializer: namespace
         * URIs, attributes and body each have their own method.
         */
        public static class SITypeImpl implements EIPRType.InstructionTransaction.SIType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject {

		/**
		 * Field declaration order is no guide to the output. serializeBody alone fixes the element
		 * sequence.
		 */
		protected String _CITYSTATE;
		/**
		 * A null list is written as zero FARRECEIPT elements. Items must be JAXBObject instances,
		 * because serializeBody casts each one.
		 */
		protected com.sun.xml.bind.util.ListImpl _FARRECEIPT;
		protected String _FARABA;
		protected String _OCSTREET;
		protected String _RECCOMPLETEIND;
		protected String _LINE4;
		protected String _PAYCCY;
		protected String _BESTREET;
		protected String _AWNAME;
		protected String _FARRECCOMPLETEIND;
		protected String _FARPAYAMT;
		/**
		 * A null list is written as zero FARPAYMENT elements. Items must be JAXBObject instances.
		 */
		protected com.sun.xml.bind.util.ListImpl _FARPAYMENT;
		protected String _AWBIC;
		protected String _FARPAYMENTDETAILS2;
		protected String _FARPAYMENTDETAILS1;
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
		/**
		 * A null list is written as zero RECEIPT elements. Items must be JAXBObject instances.
		 */
		protected com.sun.xml.bind.util.ListImpl _RECEIPT;
		protected String _PAYTYPE;
		protected String _AWROUTINGNO;
		protected String _INBANK;
		protected String _BECOUNTRY;
		protected String _AWCOUNTRY;
		protected String _FARROUTING2;
		protected String _FARROUTING1;
		protected String _FARBEACCTNO;
		/**
		 * The only single-valued field whose element is left out entirely when the field is null.
		 */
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
		 * Written as the PAYAMT element. This field's name does not match its element name, unlike
		 * every other field here.
		 */
		protected String _PayAmount;
		/**
		 * A null list is written as zero PAYMENT elements. Items must be JAXBObject instances, and
		 * this list's elements are the first repeated ones in the body.
		 */
		protected com.sun.xml.bind.util.ListImpl _PAYMENT;
		protected String _FARBENAME;
		protected String _FARLINE3;
		protected String _FARSTREET;
		protected String _FARLINE4;
		
		
		public void serializeBody(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context ) throws org.xml.sax.SAXException {
			// The counters are numbered in reverse of the order in which the lists are written.
			// idx_3/len_3 (PAYMENT) go out first and idx_0/len_0 (FARRECEIPT) last. A null list
			// counts as length 0, so its loop never runs and it produces no elements.
			int idx_0 = 0;
			int len_0 = (_FARRECEIPT==null)?0:_FARRECEIPT.size();
			int idx_1 = 0;
			int len_1 = (_FARPAYMENT==null)?0:_FARPAYMENT.size();
			int idx_2 = 0;
			int len_2 = (_RECEIPT==null)?0:_RECEIPT.size();
			int idx_3 = 0;
			// Lengths are taken once, on entry. Each loop stops when its index equals this stored
			// length, not when it reaches the list's current size.
			int len_3 = (_PAYMENT==null)?0:_PAYMENT.size();

            // Elements are written in exactly this sequence, which differs from the order the
            // fields are declared in. Moving a block changes the element order of the output. The
            // four completion indicators lead.
            context.startElement("","PAYCOMPLETEIND");
            // Namespace declarations and then attributes must both be closed, in that order,
            // before any text is written. These elements carry neither, so both calls follow
            // startElement at once.
            context.endNamespaceDecls();
            context.endAttributes();
            // The conversion handler decides whether a failure stops serialization. If it returns,
            // endElement below still runs, so the element opened above is closed and the output
            // stays balanced.
            try {
                context.text( _PAYCOMPLETEIND, "PAYCOMPLETEIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","RECCOMPLETEIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _RECCOMPLETEIND, "RECCOMPLETEIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYCOMPLETEIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYCOMPLETEIND, "FARPAYCOMPLETEIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARRECCOMPLETEIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARRECCOMPLETEIND, "FARRECCOMPLETEIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","PAYCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYCCY, "PAYCCY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // PAYAMT is filled from _PayAmount; no field is named after the element.
            context.startElement("","PAYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            // The element is PAYAMT, but the label passed here is the field name PayAmount. The
            // two are independent, so renaming one does not rename the other.
            try {
                context.text( _PayAmount, "PayAmount" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","PAYTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYTYPE, "PAYTYPE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","BENAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BENAME, "BENAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","BEACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BEACCTNO, "BEACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","BESTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BESTREET, "BESTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","BECITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BECITYSTATE, "BECITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","BECOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _BECOUNTRY, "BECOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","AWNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWNAME, "AWNAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","AWROUTINGNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWROUTINGNO, "AWROUTINGNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","AWBANK");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWBANK, "AWBANK" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","AWSTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWSTREET, "AWSTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","AWCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWCITYSTATE, "AWCITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","AWCOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWCOUNTRY, "AWCOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","AWACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWACCTNO, "AWACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","AWBIC");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _AWBIC, "AWBIC" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","INBIC");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _INBIC, "INBIC" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","INBANK");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _INBANK, "INBANK" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","LINE1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _LINE1, "LINE1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","LINE2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _LINE2, "LINE2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","LINE3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _LINE3, "LINE3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","LINE4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _LINE4, "LINE4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","ABA");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ABA, "ABA" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","STREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _STREET, "STREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","CITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _CITYSTATE, "CITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","COUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _COUNTRY, "COUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","ROUTING1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING1, "ROUTING1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","ROUTING2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING2, "ROUTING2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","ROUTING3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING3, "ROUTING3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","ROUTING4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING4, "ROUTING4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","ROUTING5");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING5, "ROUTING5" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","ROUTING6");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ROUTING6, "ROUTING6" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // The two free-format indicators come between ROUTING6 and FARPAYCCY, not next to
            // ALLOWFREEFORMATIND.
            context.startElement("","PAYFREEFORMATIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYFREEFORMATIND, "PAYFREEFORMATIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYFREEFORMATIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYFREEFORMATIND, "FARPAYFREEFORMATIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYCCY, "FARPAYCCY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYAMT, "FARPAYAMT" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYTYPE, "FARPAYTYPE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARBENAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBENAME, "FARBENAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARBEACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBEACCTNO, "FARBEACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARBESTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBESTREET, "FARBESTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARBECITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBECITYSTATE, "FARBECITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARBECOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARBECOUNTRY, "FARBECOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARAWNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWNAME, "FARAWNAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARAWROUTINGNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWROUTINGNO, "FARAWROUTINGNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARAWBANK");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWBANK, "FARAWBANK" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARAWSTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWSTREET, "FARAWSTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARAWCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWCITYSTATE, "FARAWCITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARAWCOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWCOUNTRY, "FARAWCOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARAWACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARAWACCTNO, "FARAWACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARINBANK");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARINBANK, "FARINBANK" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARLINE1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARLINE1, "FARLINE1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARLINE2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARLINE2, "FARLINE2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARLINE3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARLINE3, "FARLINE3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARLINE4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARLINE4, "FARLINE4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARABA");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARABA, "FARABA" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARSTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARSTREET, "FARSTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARCITYSTATE, "FARCITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARCOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARCOUNTRY, "FARCOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARROUTING1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARROUTING1, "FARROUTING1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARROUTING2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARROUTING2, "FARROUTING2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // ALLOWFREEFORMATIND and the four selection indicators come after FARROUTING2 and
            // before the payment detail lines.
            context.startElement("","ALLOWFREEFORMATIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _ALLOWFREEFORMATIND, "ALLOWFREEFORMATIND" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","PAYINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYINSTRSELECTED, "PAYINSTRSELECTED" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","RECINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _RECINSTRSELECTED, "RECINSTRSELECTED" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYINSTRSELECTED, "FARPAYINSTRSELECTED" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARRECINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARRECINSTRSELECTED, "FARRECINSTRSELECTED" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","PAYMENTDETAILS1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYMENTDETAILS1, "PAYMENTDETAILS1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","PAYMENTDETAILS2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYMENTDETAILS2, "PAYMENTDETAILS2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","PAYMENTDETAILS3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYMENTDETAILS3, "PAYMENTDETAILS3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","PAYMENTDETAILS4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _PAYMENTDETAILS4, "PAYMENTDETAILS4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYMENTDETAILS1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYMENTDETAILS1, "FARPAYMENTDETAILS1" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYMENTDETAILS2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYMENTDETAILS2, "FARPAYMENTDETAILS2" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYMENTDETAILS3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYMENTDETAILS3, "FARPAYMENTDETAILS3" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","FARPAYMENTDETAILS4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _FARPAYMENTDETAILS4, "FARPAYMENTDETAILS4" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            // Each PAYMENT item becomes its own PAYMENT element, written in list order. The
            // child's namespace declarations must be given before endNamespaceDecls and its
            // attributes before endAttributes, so one item is visited in three separate calls.
            // Every item must be a JAXBObject, or the cast throws ClassCastException.
            while( idx_3!=len_3 ) {
            context.startElement("","PAYMENT");
            // The URI pass works on a copy of idx_3, so it reads the current item without moving
            // the loop forward.
            int idx = idx_3;
            context.childAsURIs( ((JAXBObject) _PAYMENT.get(idx++)), "PAYMENT" );
            context.endNamespaceDecls();
            // Reset the copy so the attribute pass reads the same item again. With two payments,
            // each iteration reads one index three times (first 0, then 1), and idx_3 goes 0, 1,
            // 2. If either earlier call advanced idx_3, one item's namespaces would be paired with
            // the next item's body and the loop would end early.
            idx = idx_3;
            context.childAsAttributes( ((JAXBObject) _PAYMENT.get(idx++)), "PAYMENT" );
            context.endAttributes();
            // Only this call advances idx_3, so each item is written exactly once and the loop
            // ends when idx_3 equals len_3.
            context.childAsBody( ((JAXBObject) _PAYMENT.get(idx_3++)), "PAYMENT" );
            context.endElement();
            }
            // RECEIPT items follow the same three-pass pattern as PAYMENT, with a copied index for
            // the first two passes. They are written after every PAYMENT element.
            while( idx_2!=len_2 ) {
            context.startElement("","RECEIPT");
            int idx = idx_2;
            context.childAsURIs( ((JAXBObject) _RECEIPT.get(idx++)), "RECEIPT" );
            context.endNamespaceDecls();
            idx = idx_2;
            context.childAsAttributes( ((JAXBObject) _RECEIPT.get(idx++)), "RECEIPT" );
            context.endAttributes();
            context.childAsBody( ((JAXBObject) _RECEIPT.get(idx_2++)), "RECEIPT" );
            context.endElement();
            }
            // FARPAYMENT items use the same three-pass pattern, with idx_1 advanced only by the
            // body call.
            while( idx_1!=len_1 ) {
            context.startElement("","FARPAYMENT");
            int idx = idx_1;
            context.childAsURIs( ((JAXBObject) _FARPAYMENT.get(idx++)), "FARPAYMENT" );
            context.endNamespaceDecls();
            idx = idx_1;
            context.childAsAttributes( ((JAXBObject) _FARPAYMENT.get(idx++)), "FARPAYMENT" );
            context.endAttributes();
            context.childAsBody( ((JAXBObject) _FARPAYMENT.get(idx_1++)), "FARPAYMENT" );
            context.endElement();
            }
            // FARRECEIPT is the last list written, even though its counter is numbered 0. It uses
            // the same three-pass pattern.
            while( idx_0!=len_0 ) {
            context.startElement("","FARRECEIPT");
            int idx = idx_0;
            context.childAsURIs( ((JAXBObject) _FARRECEIPT.get(idx++)), "FARRECEIPT" );
            context.endNamespaceDecls();
            idx = idx_0;
            context.childAsAttributes( ((JAXBObject) _FARRECEIPT.get(idx++)), "FARRECEIPT" );
            context.endAttributes();
            context.childAsBody( ((JAXBObject) _FARRECEIPT.get(idx_0++)), "FARRECEIPT" );
            context.endElement();
            }
            // SWIFTCHARGES is the only single-valued element skipped when its field is null. Every
            // other element in this method is opened and closed whatever its field holds.
            if( _SWIFTCHARGES != null ) {
                context.startElement("","SWIFTCHARGES");
                context.endNamespaceDecls();
                context.endAttributes();
                try {
                    context.text( _SWIFTCHARGES, "SWIFTCHARGES" );
                } catch( java.lang.Exception e ) {
                    com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
                }
                context.endElement();
            }

            // The OC group closes the body, after the optional SWIFTCHARGES. OCACCTNO is the last
            // child written.
            context.startElement("","OCNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCNAME, "OCNAME" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","OCSTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCSTREET, "OCSTREET" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","OCCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCCITYSTATE, "OCCITYSTATE" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","OCCOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCCOUNTRY, "OCCOUNTRY" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();

            context.startElement("","OCACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text( _OCACCTNO, "OCACCTNO" );
            } catch( java.lang.Exception e ) {
                com.oblatro.portal.opics.model.instructions.impl.runtime.Util.handlePrintConversionException( this, e, context );
            }
            context.endElement();
		}
		/**
		 * Writes no attributes for this element. Each list item's attributes go inside that item's
		 * own element, from serializeBody. The loops here only run the counters up to their
		 * lengths, and nothing reaches the context.
		 */
		public void serializeAttributes(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context ) throws org.xml.sax.SAXException {
			int idx_0 = 0;
			int len_0 = (_FARRECEIPT==null)?0:_FARRECEIPT.size();
			int idx_1 = 0;
			int len_1 = (_FARPAYMENT==null)?0:_FARPAYMENT.size();
			int idx_2 = 0;
			int len_2 = (_RECEIPT==null)?0:_RECEIPT.size();
			int idx_3 = 0;
			int len_3 = (_PAYMENT==null)?0:_PAYMENT.size();
			for( ; idx_3!=len_3; idx_3++ ) {}
			for( ; idx_2!=len_2; idx_2++ ) {}
			for( ; idx_1!=len_1; idx_1++ ) {}
			for( ; idx_0!=len_0; idx_0++ ) {}
		}
		/**
		 * Declares no namespace URIs for this element. As in serializeAttributes, the loops only
		 * advance local counters and emit nothing.
		 */
		public void serializeURIs(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context ) throws org.xml.sax.SAXException {
			int idx_0 = 0;
			int len_0 = (_FARRECEIPT==null)?0:_FARRECEIPT.size();
			int idx_1 = 0;
			int len_1 = (_FARPAYMENT==null)?0:_FARPAYMENT.size();
			int idx_2 = 0;
			int len_2 = (_RECEIPT==null)?0:_RECEIPT.size();
			int idx_3 = 0;
			int len_3 = (_PAYMENT==null)?0:_PAYMENT.size();
			for( ; idx_3!=len_3; idx_3++ ) {}
			for( ; idx_2!=len_2; idx_2++ ) {}
			for( ; idx_1!=len_1; idx_1++ ) {}
			for( ; idx_0!=len_0; idx_0++ ) {}
		}

		/**
		 * Returns the interface this class implements, not the implementation class, so callers
		 * get EIPRType.InstructionTransaction.SIType.
		 */
		public Class getPrimaryInterface() {
		    return (EIPRType.InstructionTransaction.SIType.class);
		}
	}
    }
}
