/*
 * Holds one XML element's data as three optional string attributes plus a list of text chunks, and
 * moves it to and from XML through the JAXB runtime. The inner Unmarshaller is a state machine fed
 * by parse events through an UnmarshallingContext. States 0, 3 and 6 each try one attribute in a
 * fixed order, and the eatText methods store values straight into the enclosing object's fields.
 * States 9 and 10 append character data to the content list. serializeAttributes writes only the
 * non-null attributes, serializeBody writes each content string as text, and createRawValidator
 * builds validators over a grammar cached in a static field.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.TraceTokenInfoType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TraceTokenInfoTypeImpl implements TraceTokenInfoType,JAXBObject,UnmarshallableObject,XMLSerializable,ValidatableObject
{

    /**
     * Filled by eatText2 from the transactionId attribute; while null, serializeAttributes leaves
     * the attribute out.
     */
    protected String _TransactionId;
    /**
     * Filled by eatText3 from the sequenceLevel attribute; while null, serializeAttributes leaves
     * the attribute out.
     */
    protected String _SequenceLevel;
    /**
     * Filled by eatText1 from the first attribute the Unmarshaller tries; while null,
     * serializeAttributes leaves that attribute out.
     */
    protected String _Id;
    /**
     * Created lazily by _getContent and left null until content is first read or text arrives; the
     * serialize methods treat null as an empty list.
     */
    protected ListImpl _Content;
    public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);
    /**
     * Shared by all instances; createRawValidator loads it on its first call and reuses it
     * afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Gives the same class that getPrimaryInterface returns.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return TraceTokenInfoType.class;
    }

    public String getTransactionId() {
        return _TransactionId;
    }

    public void setTransactionId(String value) {
        _TransactionId = value;
    }

    public String getSequenceLevel() {
        return _SequenceLevel;
    }

    public void setSequenceLevel(String value) {
        _SequenceLevel = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * The first call allocates a ListImpl over an ArrayList, and later calls return that same
     * instance. getContent callers and the Unmarshaller's eatText4 therefore share one list.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the live list, not a copy, so entries a caller adds here are written out by
     * serializeBody.
     */
    public List getContent() {
        return _getContent();
    }


    /**
     * Each call builds a new handler tied to this instance, so every value it parses is written
     * into this object's fields.
     */
    public com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.td.impl.TraceTokenInfoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Writes the entries in list order, each as a separate text call. The length is read once
        // before the loop. idx++ runs inside get, so the loop still advances when text throws. A
        // non-String entry fails the cast, and that failure goes to handlePrintConversionException
        // like any other conversion error.
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            try {
                context.text(((String) _Content.get(idx++)), "Content");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        // Each attribute is written only when its field is non-null, in the order Id,
        // sequenceLevel, transactionId, with the value wrapped in startAttribute and endAttribute.
        // A conversion failure is reported through Util, and endAttribute still runs, so the
        // attribute is still closed.
        if (_Id!= null) {
            context.startAttribute("", "");
            try {
                context.text(_Id, "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SequenceLevel!= null) {
            context.startAttribute("", "sequenceLevel");
            try {
                context.text(_SequenceLevel, "SequenceLevel");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_TransactionId!= null) {
            context.startAttribute("", "transactionId");
            try {
                context.text(_TransactionId, "TransactionId");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public Class getPrimaryInterface() {
        return TraceTokenInfoType.class;
    }

    /**
     * The grammar is deserialized once and cached in schemaFragment. Each call still returns a new
     * REDocumentDeclaration over that shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * A non-static inner class, so its eatText methods write into the enclosing
     * TraceTokenInfoTypeImpl. States: 0, 3 and 6 look for the three attributes in turn. 1–2, 4–5
     * and 7–8 mean the handler is inside one of those attributes, before and after its text. 9
     * means all attributes are done, and 10 collects text content.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------");
        }

        /**
         * The delegated constructor sets up the handler first, then its state is overwritten so it
         * can start part-way through the machine.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the context the object being filled, which is the enclosing instance.
         */
        public Object owner() {
            return TraceTokenInfoTypeImpl.this;
        }

        /**
         * First consumes any attributes the context still holds: states 0, 3 and 6 each look up
         * one attribute, store it and move on, and continue outer re-runs the switch in the new
         * state. This element takes no child elements, so at state 10 the event goes back to the
         * parent handler. Example: an element carrying only sequenceLevel goes 0→3 (nothing
         * found), 3→6 (eatText3 stores it), 6→9 (nothing), 9→10, and then reverts.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                // The state moves to the next slot before the value is stored, and
                                // the continue resumes the loop from that slot.
                                final String $value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1($value);
                                continue outer;
                            }
                            state = 3;
                            continue outer;
                        case  3 :
                            attIdx = context.getAttribute("", "sequenceLevel");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 6;
                                eatText3($value);
                                continue outer;
                            }
                            state = 6;
                            continue outer;
                        case  6 :
                            attIdx = context.getAttribute("", "transactionId");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 9;
                                eatText2($value);
                                continue outer;
                            }
                            state = 9;
                            continue outer;
                        case  9 :
                            state = 10;
                            continue outer;
                        case  10 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    // Reached only in the in-attribute states 1, 2, 4, 5, 7 and 8, which the
                    // switch does not handle; the base class deals with the event.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
        }

        /**
         * Stores the raw string unconverted; any exception is passed to
         * handleParseConversionException.
         */
        private void eatText1(final String $value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._Id = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String $value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._TransactionId = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(final String $value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._SequenceLevel = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Mirrors enterElement: attributes still pending are consumed first, and the end tag is
         * passed back to the parent once state 10 is reached.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1($value);
                                continue outer;
                            }
                            state = 3;
                            continue outer;
                        case  3 :
                            attIdx = context.getAttribute("", "sequenceLevel");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 6;
                                eatText3($value);
                                continue outer;
                            }
                            state = 6;
                            continue outer;
                        case  6 :
                            attIdx = context.getAttribute("", "transactionId");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 9;
                                eatText2($value);
                                continue outer;
                            }
                            state = 9;
                            continue outer;
                        case  9 :
                            state = 10;
                            continue outer;
                        case  10 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
        }

        /**
         * In states 0, 3 and 6, an attribute whose name matches the current slot moves to that
         * slot's in-attribute state (1, 4 or 7) and waits for its text; a non-matching name skips
         * to the next slot. Example: transactionId arriving at state 0 goes 0→3→6, then matches
         * and sets state 7. The == tests compare references, so they match only when the caller
         * passes the same String instances as these literals.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            if (("" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            } else {
                                state = 3;
                                continue outer;
                            }
                        case  3 :
                            if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                                state = 4;
                                return ;
                            } else {
                                state = 6;
                                continue outer;
                            }
                        case  6 :
                            if (("transactionId" == ___local)&&("" == ___uri)) {
                                state = 7;
                                return ;
                            } else {
                                state = 9;
                                continue outer;
                            }
                        case  9 :
                            state = 10;
                            continue outer;
                        case  10 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    // The in-attribute states fall through to the base class.
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
                }
        }

        /**
         * States 2, 5 and 8 close the attribute just read and move to the next slot (3, 6 or 9).
         * If the name does not match, break outer passes the event to super.leaveAttribute. States
         * 0, 3 and 6 first consume any pending attributes, as in enterElement.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1($value);
                                continue outer;
                            }
                            state = 3;
                            continue outer;
                        case  2 :
                            if (("" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            } else {
                                break outer;
                            }
                        case  3 :
                            attIdx = context.getAttribute("", "sequenceLevel");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 6;
                                eatText3($value);
                                continue outer;
                            }
                            state = 6;
                            continue outer;
                        case  5 :
                            if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return ;
                            } else {
                                break outer;
                            }
                        case  6 :
                            attIdx = context.getAttribute("", "transactionId");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 9;
                                eatText2($value);
                                continue outer;
                            }
                            state = 9;
                            continue outer;
                        case  8 :
                            if (("transactionId" == ___local)&&("" == ___uri)) {
                                state = 9;
                                return ;
                            } else {
                                break outer;
                            }
                        case  9 :
                            state = 10;
                            continue outer;
                        case  10 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    // Any state not listed leaves the loop here and goes to the base class below.
                    break;
                }
            super.leaveAttribute(___uri, ___local, ___qname);
            return ;
        }

        /**
         * In states 1, 4 and 7 the text is the value of the attribute being read, stored by
         * eatText1, eatText3 or eatText2 before moving to 2, 5 or 8. States 9 and 10 append to the
         * content list and stay at 10, so successive chunks build up. Example: "abc" arriving at
         * state 0 with no attributes goes 0→3→6→9, then is added as content, leaving state 10.
         * Runtime exceptions go to handleUnexpectedTextException.
         */
        public void handleText(final String $value)
            throws SAXException
        {
            int attIdx;
            try {
                outer:
                    while (true) {
                        switch (state) {
                            case  0 :
                                attIdx = context.getAttribute("", "");
                                if (attIdx >= 0) {
                                    // Kept apart from $value so that the incoming text is still
                                    // available after the pending attribute is stored.
                                    final String $value1 = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1($value1);
                                    continue outer;
                                }
                                state = 3;
                                continue outer;
                            case  1 :
                                state = 2;
                                eatText1($value);
                                return ;
                            case  3 :
                                attIdx = context.getAttribute("", "sequenceLevel");
                                if (attIdx >= 0) {
                                    final String $value1 = context.eatAttribute(attIdx);
                                    state = 6;
                                    eatText3($value1);
                                    continue outer;
                                }
                                state = 6;
                                continue outer;
                            case  4 :
                                state = 5;
                                eatText3($value);
                                return ;
                            case  6 :
                                attIdx = context.getAttribute("", "transactionId");
                                if (attIdx >= 0) {
                                    final String $value1 = context.eatAttribute(attIdx);
                                    state = 9;
                                    eatText2($value1);
                                    continue outer;
                                }
                                state = 9;
                                continue outer;
                            case  7 :
                                state = 8;
                                eatText2($value);
                                return ;
                            case  9 :
                                state = 10;
                                eatText4($value);
                                return ;
                            case  10 :
                                state = 10;
                                eatText4($value);
                                return ;
                        }
                        // States 2, 5 and 8 match no case, so text arriving there is dropped
                        // without an error.
                        return ;
                    }
            } catch (RuntimeException e) {
                handleUnexpectedTextException($value, e);
            }
        }

        /**
         * Appends to the lazily created list, so the first chunk also allocates it; failures go to
         * handleParseConversionException.
         */
        private void eatText4(final String $value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._getContent().add($value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
