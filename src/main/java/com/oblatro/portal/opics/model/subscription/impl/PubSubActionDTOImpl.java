/*
 * Carries six optional String fields, _BlotterId through _UserID, each mapped to an unqualified
 * child element of the matching name. serializeBody writes each non-null field as one element in a
 * fixed order. The Unmarshaller reads the elements back in that same order and stores each
 * element's text unchanged in its field. An element missing on input leaves its field null, and a
 * null field is left out on output, so absent values stay absent across a round trip. The state
 * machine only moves forward, so an element that comes after a later one is handed back to the
 * parent instead of being stored.
 */
package com.oblatro.portal.opics.model.subscription.impl;


import com.oblatro.portal.opics.model.subscription.PubSubActionDTO;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

public class PubSubActionDTOImpl
    implements PubSubActionDTO, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each field is null until it is set or read. Null means serializeBody leaves the element out;
     * any non-null value, even an empty one, is written.
     */
    protected String _BlotterId;
    protected String _ClientMEXAddress;
    protected String _Destination;
    protected String _Filters;
    protected String _PublicationMethod;
    protected String _UserID;
    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (PubSubActionDTO.class);
    }

    public String getBlotterId() {
        return _BlotterId;
    }

    /**
     * Setters store the value without checking it; setting null removes the element from later
     * output. The same holds for the other five setters.
     */
    public void setBlotterId(String value) {
        _BlotterId = value;
    }

    public String getClientMEXAddress() {
        return _ClientMEXAddress;
    }

    public void setClientMEXAddress(String value) {
        _ClientMEXAddress = value;
    }

    public String getDestination() {
        return _Destination;
    }

    public void setDestination(String value) {
        _Destination = value;
    }

    public String getFilters() {
        return _Filters;
    }

    public void setFilters(String value) {
        _Filters = value;
    }

    public String getPublicationMethod() {
        return _PublicationMethod;
    }

    public void setPublicationMethod(String value) {
        _PublicationMethod = value;
    }

    public String getUserID() {
        return _UserID;
    }

    public void setUserID(String value) {
        _UserID = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PubSubActionDTOImpl.Unmarshaller(context);
    }

    /**
     * Fields are written in the order the Unmarshaller expects: BlotterId, ClientMEXAddress,
     * Destination, Filters, PublicationMethod, UserID. Reordering these blocks would make the
     * unmarshaller hand any element that follows a later one back to the parent, leaving its field
     * null.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_BlotterId!= null) {
            context.startElement("", "BlotterId");
            // Each element is opened, its namespace declarations and attributes are closed at once
            // because it has none, and then its text is written.
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BlotterId, "BlotterId");
            } catch (Exception e) {
                // A failure while printing the text goes to Util.handlePrintConversionException
                // with this object and the context. If that call returns, endElement still closes
                // the element.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ClientMEXAddress!= null) {
            context.startElement("", "ClientMEXAddress");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ClientMEXAddress, "ClientMEXAddress");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Destination!= null) {
            context.startElement("", "Destination");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Destination, "Destination");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Filters!= null) {
            context.startElement("", "Filters");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Filters, "Filters");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PublicationMethod!= null) {
            context.startElement("", "PublicationMethod");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PublicationMethod, "PublicationMethod");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_UserID!= null) {
            context.startElement("", "UserID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_UserID, "UserID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * No attributes: every field is written as a child element by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * No namespace URIs of its own: all element names use the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (PubSubActionDTO.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is parsed only on the first call and shared by every instance afterwards;
        // each call wraps it in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads the child elements in order: state 3i waits for the i-th element (and moves on to the
     * next one when it is absent), 3i+1 reads its content and 3i+2 waits for its end tag; a
     * repeated element goes back to 3i. State 18 hands the following events back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Replaces the starting state after the public constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            // The instance whose fields eatText1 to eatText6 assign.
            return PubSubActionDTOImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // Each optional-element state (0, 3, 6, 9, 12, 15) checks for its own element.
            // Otherwise it moves to the next state and replays the same event via continue.
            // Example: a Destination start tag in state 0 fails at 0 and 3, matches at 6 and
            // leaves state 7, with _BlotterId and _ClientMEXAddress still null.
            while (true) {
                switch (state) {
                    case  0 :
                        if (("BlotterId" == ___local)&&("" == ___uri)) {
                            // The element's attributes are saved on the context; the matching
                            // popAttributes in leaveElement removes them at that element's end
                            // tag.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue ;
                    case  3 :
                        if (("ClientMEXAddress" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue ;
                    case  6 :
                        if (("Destination" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue ;
                    case  9 :
                        if (("Filters" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue ;
                    case  12 :
                        if (("PublicationMethod" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue ;
                    case  15 :
                        if (("UserID" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue ;
                    case  18 :
                        // State 18 means all six positions have been passed, so any further
                        // element belongs to the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // Only states 2, 5, 8, 11, 14 and 17, reached after an element's text, accept an end
            // tag, and only the tag of the element just opened. In the content states 1, 4, 7, 10,
            // 13 and 16 no case matches, so an end tag there goes to the base class handler; a
            // value has to arrive through handleText before its end tag.
            while (true) {
                switch (state) {
                    case  0 :
                        // An end tag in an optional-element state is the parent's own end tag, and
                        // the states advance toward 18, which reverts to the parent. For example,
                        // after Filters ends in state 12, the parent's end tag moves 12 to 15 to
                        // 18 and is handed back.
                        state = 3;
                        continue ;
                    case  2 :
                        if (("BlotterId" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        // A different end tag here falls to the base class handler, and the same
                        // holds for the other end-tag states.
                        break;
                    case  3 :
                        state = 6;
                        continue ;
                    case  5 :
                        if (("ClientMEXAddress" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue ;
                    case  8 :
                        if (("Destination" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue ;
                    case  11 :
                        if (("Filters" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        state = 15;
                        continue ;
                    case  14 :
                        if (("PublicationMethod" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue ;
                    case  17 :
                        if (("UserID" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  18 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // No attribute is expected anywhere. Optional-element states skip ahead to 18 and hand
            // the attribute to the parent; content and end-tag states give it to the base class
            // handler.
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
                        state = 15;
                        continue ;
                    case  15 :
                        state = 18;
                        continue ;
                    case  18 :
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
            // Same skipping as in enterAttribute, applied to the end of an attribute.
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
                        state = 15;
                        continue ;
                    case  15 :
                        state = 18;
                        continue ;
                    case  18 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            // RuntimeExceptions raised while handling text are passed to
            // handleUnexpectedTextException together with the text.
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            // Text in an optional-element state skips forward through the
                            // remaining states to 18 and is handed to the parent.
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
                            state = 15;
                            continue ;
                        case  15 :
                            state = 18;
                            continue ;
                        case  1 :
                            // In a content state the text is the element's value. The state moves
                            // to the end-tag state first, and then the matching eatText method
                            // stores the value: 1 becomes 2, 4 becomes 5, and so on up to 16
                            // becoming 17.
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
                        case  13 :
                            state = 14;
                            eatText5(value);
                            return ;
                        case  16 :
                            state = 17;
                            eatText6(value);
                            return ;
                        case  18 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text in an end-tag state reaches this return and is dropped, so only the
                    // first text event of each element is stored.
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text unchanged in _BlotterId with no parsing; any exception is passed to
         * handleParseConversionException.
         */
        private void eatText1(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BlotterId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, storing into _ClientMEXAddress.
         */
        private void eatText2(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ClientMEXAddress = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, storing into _Destination.
         */
        private void eatText3(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Destination = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, storing into _Filters.
         */
        private void eatText4(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Filters = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, storing into _PublicationMethod.
         */
        private void eatText5(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PublicationMethod = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, storing into _UserID, the last field; after its end tag the state is
         * 18.
         */
        private void eatText6(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UserID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
