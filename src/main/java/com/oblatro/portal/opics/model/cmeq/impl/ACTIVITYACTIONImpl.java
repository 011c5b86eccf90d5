/*
 * Holds the four optional text values of an ACTIVITYACTION element and converts them to and from
 * XML. serializeBody writes each non-null field as an unqualified child element in the fixed order
 * REQUESTTYPE, BR, SYST, PRODID. The inner Unmarshaller is a state machine fed one parse event at
 * a time, and it reads those same children in the same order into the same fields. The getters and
 * setters share those fields directly with both directions, so a value set before serializing is
 * what gets written, and a value read by unmarshalling is what the getters return.
 */
package com.oblatro.portal.opics.model.cmeq.impl;


import com.oblatro.portal.opics.model.cmeq.ACTIVITYACTION;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

public class ACTIVITYACTIONImpl
    implements ACTIVITYACTION, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means the element is absent. serializeBody then writes nothing for it, and the
     * unmarshaller leaves it null when the child does not appear.
     */
    protected String _REQUESTTYPE;
    protected String _BR;
    protected String _SYST;
    protected String _PRODID;
    public final static Class version = (com.oblatro.portal.opics.model.cmeq.impl.JAXBVersion.class);
    /**
     * Shared by every instance. It is built on the first createRawValidator call and reused after
     * that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ACTIVITYACTION.class);
    }

    public String getREQUESTTYPE() {
        return _REQUESTTYPE;
    }

    public void setREQUESTTYPE(String value) {
        _REQUESTTYPE = value;
    }

    public String getBR() {
        return _BR;
    }

    public void setBR(String value) {
        _BR = value;
    }

    public String getSYST() {
        return _SYST;
    }

    public void setSYST(String value) {
        _SYST = value;
    }

    public String getPRODID() {
        return _PRODID;
    }

    public void setPRODID(String value) {
        _PRODID = value;
    }

    /**
     * Returns a new handler bound to this instance, so the text it reads is stored in this
     * object's fields rather than in a new object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ACTIVITYACTIONImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // A null field produces no element at all. This matches the unmarshaller, which accepts
        // any child being missing by skipping ahead to the next state.
        if (_REQUESTTYPE!= null) {
            context.startElement("", "REQUESTTYPE");
            // The child has no namespace declarations and no attributes, so both sections are
            // closed straight away, before the text is written.
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_REQUESTTYPE, "REQUESTTYPE");
            } catch (Exception e) {
                // A failure while writing the text goes to the Util handler together with this
                // object. If that handler returns normally, endElement below still closes the
                // element.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // These blocks must stay in this order. The unmarshaller only accepts the children in the
        // sequence of states 0, 3, 6, 9, so writing them in a different order would produce XML
        // this class cannot read back.
        if (_BR!= null) {
            context.startElement("", "BR");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BR, "BR");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SYST!= null) {
            context.startElement("", "SYST");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SYST, "SYST");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PRODID!= null) {
            context.startElement("", "PRODID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PRODID, "PRODID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Empty because this type carries all its data in child elements and none in attributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ACTIVITYACTION.class);
    }

    /**
     * Deserializes the grammar only on the first call and caches it in the static field. Each call
     * then wraps the shared grammar in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads the child elements in order: state 3i waits for the i-th element (and moves on to the
     * next one when it is absent), 3i+1 reads its content and 3i+2 waits for its end tag; a
     * repeated element goes back to 3i. State 12 hands the following events back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a caller start the machine at a chosen state. state is set after this(context), so
         * the value given here replaces whatever the base constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ACTIVITYACTIONImpl.this;
        }

        /**
         * The loop re-dispatches the same event after a state skips forward. Example: if the first
         * child seen is SYST, state 0 does not match and moves to 3; 3 does not match and moves to
         * 6; 6 matches and moves to 7. REQUESTTYPE and BR stay null.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // == compares references, so a match needs the incoming name strings to be
                        // the same objects as these literals.
                        if (("REQUESTTYPE" == ___local)&&("" == ___uri)) {
                            // The attributes pushed here are popped again when the matching end
                            // tag arrives in leaveElement.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue ;
                    case  3 :
                        if (("BR" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue ;
                    case  6 :
                        if (("SYST" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue ;
                    case  9 :
                        if (("PRODID" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue ;
                    case  12 :
                        // The element does not belong to this type, so the parent handler takes
                        // over from this event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached in states 1, 2, 4, 5, 7, 8, 10 and 11, meaning a start tag arrived
                // inside or right after a text-only child. This class does not handle that case
                // itself.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * In states 0, 3, 6 and 9, an end tag means the remaining optional children are absent.
         * The state keeps skipping until it reaches 12, then passes the event to the parent.
         * Example: the parent's end tag in state 3 goes 3 → 6 → 9 → 12 → revert.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue ;
                    // State 2 waits for the closing REQUESTTYPE tag. Popping here balances the
                    // push made when the start tag was read.
                    case  2 :
                        if (("REQUESTTYPE" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        // An end tag with a different name falls out of the switch to
                        // super.leaveElement. The same happens for states 1, 4, 7 and 10, for
                        // example an empty child that produced no text event.
                        break;
                    case  3 :
                        state = 6;
                        continue ;
                    case  5 :
                        if (("BR" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue ;
                    case  8 :
                        if (("SYST" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue ;
                    case  11 :
                        if (("PRODID" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * This type has no attributes. An attribute event therefore skips any remaining optional
         * children and is handed to the parent in state 12.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue ;
                    case  3 :
                        state = 6;
                        continue ;
                    case  6 :
                        state = 9;
                        continue ;
                    case  9 :
                        state = 12;
                        continue ;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue ;
                    case  3 :
                        state = 6;
                        continue ;
                    case  6 :
                        state = 9;
                        continue ;
                    case  9 :
                        state = 12;
                        continue ;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in states 1, 4, 7 or 10 is the content of the current child. Text in states 0, 3, 6
         * or 9 skips ahead to 12 and goes to the parent.
         */
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue ;
                        case  3 :
                            state = 6;
                            continue ;
                        case  6 :
                            state = 9;
                            continue ;
                        case  9 :
                            state = 12;
                            continue ;
                        case  1 :
                            // The state moves to "waiting for end tag" before the value is stored.
                            // If the conversion handler returns normally, the next expected event
                            // is still the child's end tag.
                            state = 2;
                            eatText1(value);
                            return ;
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return ;
                        case  7 :
                            state = 8;
                            eatText3(value);
                            return ;
                        case  10 :
                            state = 11;
                            eatText4(value);
                            return ;
                        case  12 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Reached only in states 2, 5, 8 and 11. Text after a child's content and
                    // before its end tag is not stored.
                    return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while dispatching is passed on together with the text
                // that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text exactly as received, with no trimming or type conversion. The other
         * eatText methods do the same for their own fields.
         */
        private void eatText1(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _REQUESTTYPE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BR = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SYST = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PRODID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
