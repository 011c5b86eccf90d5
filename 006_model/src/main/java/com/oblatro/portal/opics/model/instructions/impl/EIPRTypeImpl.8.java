package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Outer binding type. The unmarshalling logic sits in the nested classes, which reach their
 * enclosing instances through qualified this.
 */
public class EIPRTypeImpl implements EIPRType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Binding for one instruction transaction. enterElement and leaveElement only track the
     * position in the child sequence. The only field they assign is _SI.
     */
    public static class InstructionTransactionImpl implements InstructionTransaction, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * Assigned only from the unmarshaller in state 121, when PAYCOMPLETEIND opens inside SI,
         * and null until then. Declared as the interface, but that path always stores an
         * SITypeImpl.
         */
        protected EIPRType.InstructionTransaction.SIType _SI;

        /**
         * Holds the SI content as plain strings. Amount-like fields such as _FARPAYAMT are text
         * too, so filling them never parses, rounds or validates a number.
         */
        public static class SITypeImpl implements SIType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

            /**
             * Every field starts null and stays null if its element never arrives.
             */
            protected String _OCSTREET;
            protected String _FARRECCOMPLETEIND;
            protected String _FARPAYAMT;
            protected String _OCACCTNO;
            protected String _BENAME;
            protected String _FARBECOUNTRY;
            protected String _PAYINSTRSELECTED;
            protected String _FARBECITYSTATE;
            protected String _FARBEACCTNO;
            protected String _PAYMENTDETAILS1;
            protected String _OCCOUNTRY;
            protected String _PAYMENTDETAILS3;
            protected String _ROUTING2;
            protected String _FARPAYINSTRSELECTED;
            protected String _ROUTING1;
            protected String _FARRECINSTRSELECTED;
            protected String _BECITYSTATE;
            protected String _FARAWSTREET;
            protected String _FARPAYFREEFORMATIND;
            protected String _LINE1;
            protected String _LINE3;
            protected String _FARBENAME;
            protected String _FARSTREET;

            /**
             * Inner, not static, so each eatText method writes into the enclosing SITypeImpl
             * through SITypeImpl.this.
             */
            public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

                /**
                 * Each eatTextNN stores the received text verbatim in exactly one field, with no
                 * trimming or conversion. The numeric suffixes do not follow field declaration
                 * order, so check the assigned field rather than assuming a sequence. A second
                 * call for the same field overwrites the first; duplicates are not rejected here.
                 */
                private void eatText67(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._BENAME = value;
                    } catch (final Exception e) {
                        // Any exception from the assignment goes through
                        // handleParseConversionException instead of propagating directly. The
                        // other eatText methods handle failures the same way.
                        handleParseConversionException(e);
                    }
                }

                private void eatText68(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._OCSTREET = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText69(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._OCCOUNTRY = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText70(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARBECOUNTRY = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText71(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._ROUTING2 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText72(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._PAYMENTDETAILS3 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText73(final String value)
                        throws SAXException {
                    try {
                        // The amount keeps its exact text. For example, "1,000.50" is stored as
                        // that string, commas and all.
                        SITypeImpl.this._FARPAYAMT = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText74(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARBENAME = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText75(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._PAYINSTRSELECTED = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText76(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARBEACCTNO = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText77(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARPAYFREEFORMATIND = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText78(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._PAYMENTDETAILS1 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText79(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._ROUTING1 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText80(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._LINE1 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText81(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARRECCOMPLETEIND = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText82(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARBECITYSTATE = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText83(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._OCACCTNO = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText61(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._BECITYSTATE = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText62(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARSTREET = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText63(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARAWSTREET = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText64(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARRECINSTRSELECTED = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText65(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._FARPAYINSTRSELECTED = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }

                private void eatText66(final String value)
                        throws SAXException {
                    try {
                        SITypeImpl.this._LINE3 = value;
                    } catch (final Exception e) {
                        handleParseConversionException(e);
                    }
                }
            }
        }

        /**
         * State machine over the transaction's children, in document order. Each leaf element uses
         * three consecutive states: n waits for its start tag, n+1 is inside it, and n+2 waits for
         * its end tag, which moves on to n+3, the next element's n. Example: FUNCTIONCODE is
         * expected in state 0, and its start tag moves to 1. leaveElement accepts its end tag only
         * in state 2 and moves to 3, where REQUESTTYPE is expected. Neither method here moves n+1
         * to n+2, so an end tag is accepted only once the state has reached n+2.
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

            public Unmarshaller(final UnmarshallingContext context) {
                super(context, "----------------------------------------------------------------------------------------------------------------------------");
            }

            /**
             * Starts the machine at a given state instead of 0. startState must be one of the
             * states handled below; with any other value, every event goes straight to the base
             * class.
             */
            protected Unmarshaller(final UnmarshallingContext context, final int startState) {
                this(context);
                // Assigned after this(context) so it replaces whatever state the delegated
                // constructor left.
                this.state = startState;
            }

            /**
             * The object being filled is the enclosing InstructionTransactionImpl, not this
             * handler.
             */
            public Object owner() {
                return InstructionTransactionImpl.this;
            }

            // Steps through the child elements in document order; VDATE and MDATE are optional.
            @Override
            public void enterElement(final String ___uri, final String ___local, final String ___qname, final Attributes __atts)
                    throws SAXException {
                // Labelled loop so an optional-element state can change the state and re-dispatch
                // the same event with continue BASE, without consuming it. Every matched case
                // returns. break BASE, and the break after the switch, send the event to the base
                // class.
                BASE: while (true) {
                    switch (this.state) {
                        case(0):
                            // == compares references. This therefore matches only when the caller
                            // passes interned name strings; the literals are interned by Java. An
                            // equal but non-interned string never matches and the event goes to
                            // super.enterElement. The empty URI restricts matches to unqualified
                            // elements, so the same local name in a namespace does not match.
                            if ((("FUNCTIONCODE" == ___local) && ("" == ___uri))) {
                                // Attributes are pushed on each accepted start tag and popped on
                                // the matching end tag in leaveElement. Pushes and pops must stay
                                // paired one for one, or the context's attribute stack goes out of
                                // step.
                                context.pushAttributes(__atts, true);
                                this.state = 1;
                                return;
                            }
                            // A wrong element at a required position is not skipped. It is handed
                            // to the base class handler with the state unchanged.
                            break BASE;
                        case(3):
                            if ((("REQUESTTYPE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 4;
                                return;
                            }
                            break BASE;
                        case(6):
                            if ((("BR" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 7;
                                return;
                            }
                            break BASE;
                        case(9):
                            if ((("SEQ" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 10;
                                return;
                            }
                            break BASE;
                        case(12):
                            if ((("TRANSTYPE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 13;
                                return;
                            }
                            break BASE;
                        case(15):
                            if ((("CUST" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 16;
                                return;
                            }
                            break BASE;
                        case(18):
                            if ((("PRID" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 19;
                                return;
                            }
                            break BASE;
                        case(21):
                            if ((("CCY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 22;
                                return;
                            }
                            break BASE;
                        case(24):
                            if ((("CCYAMT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 25;
                                return;
                            }
                            break BASE;
                        case(27):
                            if ((("CTRCCY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 28;
                                return;
                            }
                            break BASE;
                        case(30):
                            if ((("CTRAMT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 31;
                                return;
                            }
                            break BASE;
                        case(33):
                            if ((("PS" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 34;
                                return;
                            }
                            break BASE;
                        case(36):
                            if ((("VDATE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 37;
                                return;
                            }
                            // VDATE is optional. Any other start tag moves to 39 and the same
                            // event is checked again against MDATE and then DEALNO, so a
                            // transaction without dates still advances.
                            this.state = 39;
                            continue BASE;
                        case(39):
                            if ((("MDATE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 40;
                                return;
                            }
                            // MDATE is optional as well. DEALNO is required, so a start tag
                            // matching none of VDATE, MDATE or DEALNO ends up in the base class.
                            this.state = 42;
                            continue BASE;
                        case(42):
                            if ((("DEALNO" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 43;
                                return;
                            }
                            break BASE;
                        case(45):
                            if ((("PRODCODE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 46;
                                return;
                            }
                            break BASE;
                        case(48):
                            if ((("PRODTYPE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 49;
                                return;
                            }
                            break BASE;
                        case(51):
                            if ((("SYST" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 52;
                                return;
                            }
                            break BASE;
                        case(54):
                            if ((("FARBR" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 55;
                                return;
                            }
                            break BASE;
                        case(57):
                            if ((("FARDEALNO" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 58;
                                return;
                            }
                            break BASE;
                        case(60):
                            if ((("FARSEQ" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 61;
                                return;
                            }
                            break BASE;
                        case(63):
                            if ((("FARPRODUCT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 64;
                                return;
                            }
                            break BASE;
                        case(66):
                            if ((("FARPRODTYPE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 67;
                                return;
                            }
                            break BASE;
                        case(69):
                            if ((("FARSYST" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 70;
                                return;
                            }
                            break BASE;
                        case(72):
                            if ((("FARCCY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 73;
                                return;
                            }
                            break BASE;
                        case(75):
                            if ((("FARCTRCCY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 76;
                                return;
                            }
                            break BASE;
                        case(78):
                            if ((("FARCUST" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 79;
                                return;
                            }
                            break BASE;
                        case(81):
                            if ((("FARVDATE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 82;
                                return;
                            }
                            break BASE;
                        case(84):
                            if ((("FARMDATE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 85;
                                return;
                            }
                            break BASE;
                        case(87):
                            if ((("FARALPS" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 88;
                                return;
                            }
                            break BASE;
                        case(90):
                            if ((("FARMODE" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 91;
                                return;
                            }
                            break BASE;
                        case(93):
                            if ((("FARPRID" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 94;
                                return;
                            }
                            break BASE;
                        case(96):
                            if ((("FARCCYAMT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 97;
                                return;
                            }
                            break BASE;
                        case(99):
                            if ((("FARINCDECIND" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 100;
                                return;
                            }
                            break BASE;
                        case(102):
                            if ((("FAROPICSPAY" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 103;
                                return;
                            }
                            break BASE;
                        case(105):
                            if ((("FAROPICSREC" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 106;
                                return;
                            }
                            break BASE;
                        case(108):
                            if ((("FARNEWDEALNO" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 109;
                                return;
                            }
                            break BASE;
                        case(111):
                            if ((("FARCTRAMT" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 112;
                                return;
                            }
                            break BASE;
                        case(114):
                            if ((("NEWDEALNO" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 115;
                                return;
                            }
                            break BASE;
                        case(117):
                            if ((("RECID" == ___local) && ("" == ___uri))) {
                                context.pushAttributes(__atts, true);
                                this.state = 118;
                                return;
                            }
                            break BASE;
                        case(120):
                            // SI holds no text of its own. Its content is handed to an SITypeImpl
                            // handler from state 121.
                            if ((("SI" == ___local) && ("" == ___uri))) {
                                // Pushed with false, unlike every leaf element. The matching pop
                                // happens in state 122, after the child handler has given control
                                // back.
                                context.pushAttributes(__atts, false);
                                this.state = 121;
                                return;
                            }
                            break BASE;
                        case(121):
                            // The first child of SI must be PAYCOMPLETEIND. Any other first child
                            // goes to the base class, and _SI stays unset.
                            if ((("PAYCOMPLETEIND" == ___local) && ("" == ___uri))) {
                                // The same start event is forwarded to a new SITypeImpl handler,
                                // which consumes PAYCOMPLETEIND and the rest of the SI content.
                                // When that handler finishes, this one resumes in state 122,
                                // waiting for the SI end tag. The cast relies on the child class
                                // passed in the same call.
                                InstructionTransactionImpl.this._SI = ((SITypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.EIPRTypeImpl.InstructionTransactionImpl.SITypeImpl.class), 122, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            break BASE;
                        case(123):
                            // State 123 means the transaction is complete. Any further start tag
                            // belongs to the parent and is handed back to it unconsumed.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                    }
                    // States with no case here, such as the inside-element states 1 and 2, also
                    // reach the base class handler.
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * Mirrors enterElement. End tags are accepted only in n+2 states, where the attributes
             * pushed at the start tag are popped and the state advances to n+3. The same
             * interned-string and empty-URI rules apply.
             */
            @Override
            public void leaveElement(final String ___uri, final String ___local, final String ___qname)
                    throws SAXException {
                BASE: while (true) {
                    switch (this.state) {
                        case(2):
                            if ((("FUNCTIONCODE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 3;
                                return;
                            }
                            // An end tag that does not close the expected element is handed to the
                            // base class with the state unchanged.
                            break BASE;
                        case(5):
                            if ((("REQUESTTYPE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 6;
                                return;
                            }
                            break BASE;
                        case(8):
                            if ((("BR" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 9;
                                return;
                            }
                            break BASE;
                        case(11):
                            if ((("SEQ" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 12;
                                return;
                            }
                            break BASE;
                        case(14):
                            if ((("TRANSTYPE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 15;
                                return;
                            }
                            break BASE;
                        case(17):
                            if ((("CUST" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 18;
                                return;
                            }
                            break BASE;
                        case(20):
                            if ((("PRID" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 21;
                                return;
                            }
                            break BASE;
                        case(23):
                            if ((("CCY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 24;
                                return;
                            }
                            break BASE;
                        case(26):
                            if ((("CCYAMT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 27;
                                return;
                            }
                            break BASE;
                        case(29):
                            if ((("CTRCCY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 30;
                                return;
                            }
                            break BASE;
                        case(32):
                            if ((("CTRAMT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 33;
                                return;
                            }
                            break BASE;
                        case(35):
                            if ((("PS" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 36;
                                return;
                            }
                            break BASE;
                        // An end tag while VDATE is still possible skips both optional dates and
                        // is re-dispatched at 42. State 42 has no end-tag case, so the event then
                        // reaches super.leaveElement.
                        case(36):
                            this.state = 39;
                            continue BASE;
                        // Reached only after a VDATE start tag moved the state to 37 and the state
                        // has since advanced to 38.
                        case(38):
                            if ((("VDATE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 39;
                                return;
                            }
                            break BASE;
                        // Same skip for MDATE alone. It lands at 42 and then goes to the base
                        // class.
                        case(39):
                            this.state = 42;
                            continue BASE;
                        case(41):
                            if ((("MDATE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 42;
                                return;
                            }
                            break BASE;
                        case(44):
                            if ((("DEALNO" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 45;
                                return;
                            }
                            break BASE;
                        case(47):
                            if ((("PRODCODE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 48;
                                return;
                            }
                            break BASE;
                        case(50):
                            if ((("PRODTYPE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 51;
                                return;
                            }
                            break BASE;
                        case(53):
                            if ((("SYST" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 54;
                                return;
                            }
                            break BASE;
                        case(56):
                            if ((("FARBR" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 57;
                                return;
                            }
                            break BASE;
                        case(59):
                            if ((("FARDEALNO" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 60;
                                return;
                            }
                            break BASE;
                        case(62):
                            if ((("FARSEQ" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 63;
                                return;
                            }
                            break BASE;
                        case(65):
                            if ((("FARPRODUCT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 66;
                                return;
                            }
                            break BASE;
                        case(68):
                            if ((("FARPRODTYPE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 69;
                                return;
                            }
                            break BASE;
                        case(71):
                            if ((("FARSYST" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 72;
                                return;
                            }
                            break BASE;
                        case(74):
                            if ((("FARCCY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 75;
                                return;
                            }
                            break BASE;
                        case(77):
                            if ((("FARCTRCCY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 78;
                                return;
                            }
                            break BASE;
                        case(80):
                            if ((("FARCUST" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 81;
                                return;
                            }
                            break BASE;
                        case(83):
                            if ((("FARVDATE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 84;
                                return;
                            }
                            break BASE;
                        case(86):
                            if ((("FARMDATE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 87;
                                return;
                            }
                            break BASE;
                        case(89):
                            if ((("FARALPS" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 90;
                                return;
                            }
                            break BASE;
                        case(92):
                            if ((("FARMODE" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 93;
                                return;
                            }
                            break BASE;
                        case(95):
                            if ((("FARPRID" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 96;
                                return;
                            }
                            break BASE;
                        case(98):
                            if ((("FARCCYAMT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 99;
                                return;
                            }
                            break BASE;
                        case(101):
                            if ((("FARINCDECIND" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 102;
                                return;
                            }
                            break BASE;
                        case(104):
                            if ((("FAROPICSPAY" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 105;
                                return;
                            }
                            break BASE;
                        case(107):
                            if ((("FAROPICSREC" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 108;
                                return;
                            }
                            break BASE;
                        case(110):
                            if ((("FARNEWDEALNO" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 111;
                                return;
                            }
                            break BASE;
                        case(113):
                            if ((("FARCTRAMT" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 114;
                                return;
                            }
                            break BASE;
                        case(116):
                            if ((("NEWDEALNO" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 117;
                                return;
                            }
                            break BASE;
                        case(119):
                            if ((("RECID" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 120;
                                return;
                            }
                            break BASE;
                        case(122):
                            // The child handler has returned control in state 122, so this end tag
                            // closes SI. It pops the attributes pushed in state 120.
                            if ((("SI" == ___local) && ("" == ___uri))) {
                                context.popAttributes();
                                this.state = 123;
                                return;
                            }
                            break BASE;
                        case(123):
                            // The enclosing end tag closes this transaction. Control and the event
                            // go back to the parent handler.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }
        }
    }
}
