/*
 * Models a subscription message as a Message part and a Header part. It writes both as XML
 * elements and reads them back from SAX events. serializeBody writes the Message element and then
 * the Header element, and lets each child object supply its own namespace declarations, attributes
 * and body. The inner Unmarshaller reads the two elements in that same order. It spawns a
 * MessageTypeImpl reader at the type attribute and a HeaderTypeImpl reader at the Header content,
 * and stores the results in the fields that serialization reads. MessageTypeImpl is a nested
 * static class that carries the type attribute and the dataCollection, Errors and PubSubActionDto
 * children, and it has its own reader. Each class lazily caches a validation grammar in its own
 * static field.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.DataCollectionType;
import com.oblatro.portal.opics.model.subscription.ErrorCollectionType;
import com.oblatro.portal.opics.model.subscription.HeaderType;
import com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage;
import com.oblatro.portal.opics.model.subscription.PubSubActionDtoType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Subscription request and answer: the Message part (type attribute, optional data collection and
 * errors, then the publish/subscribe action) followed by the Header.
 */
public class OpicsSubscriptionMessageImpl implements OpicsSubscriptionMessage, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Filled by the Unmarshaller and read by serializeBody. Neither field is checked for null
     * before it is written out.
     */
    protected HeaderType _Header;
    protected com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.MessageType _Message;
    public static final Class version = (JAXBVersion.class);
    /**
     * Grammar built on the first createRawValidator call and shared by all instances of this
     * class.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.class);
    }

    public HeaderType getHeader() {
        return _Header;
    }

    public void setHeader(HeaderType value) {
        _Header = value;
    }

    public com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.MessageType getMessage() {
        return _Message;
    }

    public void setMessage(com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.MessageType value) {
        _Message = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.subscription.impl.OpicsSubscriptionMessageImpl.Unmarshaller(context);
    }

    /**
     * Message is written before Header, the same order the Unmarshaller expects in states 0 to 6.
     * Both are written unconditionally, unlike the optional children in MessageTypeImpl. Each
     * element follows the sequence start, child URIs, endNamespaceDecls, child attributes,
     * endAttributes, child body, endElement.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Message");
        context.childAsURIs(((JAXBObject) _Message), "Message");
        context.endNamespaceDecls();
        // The Message element's type attribute comes from MessageTypeImpl.serializeAttributes
        // through this call.
        context.childAsAttributes(((JAXBObject) _Message), "Message");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Message), "Message");
        context.endElement();
        context.startElement("", "Header");
        context.childAsURIs(((JAXBObject) _Header), "Header");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Header), "Header");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Header), "Header");
        context.endElement();
    }

    /**
     * OpicsPlusRequestSubscriptionTransactionImpl calls this method and serializeURIs for its root
     * element, so anything written here would appear on that element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.class);
    }

    /**
     * Deserializes the grammar once into the static field. Each call wraps it in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // SAX-driven state machine that reads the Message and Header children.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Sets state after normal construction, so a reader can resume partway through the two
         * elements.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (OpicsSubscriptionMessageImpl.this);
        }

        /**
         * Trace of a typical input: the Message start moves 0 to 1, and the type attribute spawns
         * the MessageTypeImpl reader, which hands back in state 2. The Message end moves to 3 and
         * the Header start to 4. The version attribute or a Session element spawns the
         * HeaderTypeImpl reader, which hands back in state 5. The Header end moves to 6, and the
         * next event goes to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  0 :
                    if (("Message" == ___local)&&("" == ___uri)) {
                        // Attributes of Message are pushed so that the type attribute can be found
                        // by getAttribute in state 1. The matching pop happens at the Message end
                        // tag.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("Header" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return ;
                    }
                    break;
                case  4 :
                    // While the Header's version attribute is still pending in the context, it is
                    // consumed first and the element event is sent again to the context's current
                    // handler. The header reader therefore sees the attribute before any child
                    // element.
                    attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Without a pending version attribute, a Session start tag starts the
                    // HeaderTypeImpl reader, which passes control back in state 5.
                    if (("Session" == ___local)&&("" == ___uri)) {
                        _Header = ((HeaderTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.HeaderTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    // Same pattern as state 4: a pending type attribute is consumed before the
                    // element event is sent again. Without that attribute, the event falls to the
                    // base handler.
                    attIdx = context.getAttribute("", "type");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  5 :
                    // Leaving Header pops the attributes pushed at its start and moves to the
                    // finished state 6.
                    if (("Header" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  2 :
                    // The Message end tag arrives here only after the MessageTypeImpl reader has
                    // handed back in state 2.
                    if (("Message" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  4 :
                    // An end tag while version is still pending is replayed the same way, so an
                    // empty Header that has the attribute still reaches the header reader. An
                    // empty Header without the attribute goes to the base handler.
                    attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  1 :
                    attIdx = context.getAttribute("", "type");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            // Any other event, such as a Header start tag in state 0, is left to the base handler.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("type" == ___local)&&("" == ___uri)) {
                        // The type attribute starts the MessageTypeImpl reader. That reader takes
                        // the attribute's events and then the Message children, and passes control
                        // back in state 2.
                        _Message = ((MessageTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.subscription.impl.OpicsSubscriptionMessageImpl.MessageTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  4 :
                    if (("version" == ___local)&&("" == ___uri)) {
                        // The version attribute is the other way into the HeaderTypeImpl reader,
                        // alongside the Session start tag handled in enterElement.
                        _Header = ((HeaderTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.subscription.impl.HeaderTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  4 :
                    // A pending version attribute is consumed before the attribute event is
                    // forwarded, matching the handling in the other callbacks.
                    attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  1 :
                    attIdx = context.getAttribute("", "type");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text is passed on only in state 6, or while a pending type or version attribute can
            // be consumed. Otherwise it is dropped, including in state 4 without version and in
            // state 1 without type.
            try {
                int attIdx;
                switch (state) {
                    case  6 :
                        {
                            revertToParentFromText(value);
                            return ;
                        }
                    case  4 :
                        {
                            attIdx = context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                    case  1 :
                        {
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                        }
                }
                return ;
            } catch (RuntimeException e) {
                // A RuntimeException from a forwarded handler is reported through
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Holds the content of the Message element: the type attribute, optional dataCollection and
     * Errors children, and a required PubSubActionDto child. Its serializer writes them in this
     * order, and its reader expects them in the same order.
     */
    public static class MessageTypeImpl
        implements com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.MessageType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Set by the reader's spawned child handlers and written by serializeBody. A null
         * _DataCollection or _Errors means the element is left out.
         */
        protected DataCollectionType _DataCollection;
        protected ErrorCollectionType _Errors;
        protected PubSubActionDtoType _PubSubActionDto;
        /**
         * Raw text of the type attribute, stored as read without any conversion.
         */
        protected String _Type;
        public static final Class version = (JAXBVersion.class);
        private static Grammar schemaFragment;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return (OpicsSubscriptionMessage.MessageType.class);
        }

        public DataCollectionType getDataCollection() {
            return _DataCollection;
        }

        public void setDataCollection(DataCollectionType value) {
            _DataCollection = value;
        }

        public ErrorCollectionType getErrors() {
            return _Errors;
        }

        public void setErrors(ErrorCollectionType value) {
            _Errors = value;
        }

        public PubSubActionDtoType getPubSubActionDto() {
            return _PubSubActionDto;
        }

        public void setPubSubActionDto(PubSubActionDtoType value) {
            _PubSubActionDto = value;
        }

        public String getType() {
            return _Type;
        }

        public void setType(String value) {
            _Type = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new com.oblatro.portal.opics.model.subscription.impl.OpicsSubscriptionMessageImpl.MessageTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            // dataCollection and Errors are written only when non-null, matching the reader's
            // steps that skip them when absent. PubSubActionDto is always written.
            if (_DataCollection != null) {
                // The element name starts with a lower-case d. It is the same spelling the reader
                // matches in states 3 and 5, while the field name passed alongside it is
                // capitalised.
                context.startElement("", "dataCollection");
                context.childAsURIs(((JAXBObject) _DataCollection), "DataCollection");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _DataCollection), "DataCollection");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _DataCollection), "DataCollection");
                context.endElement();
            }
            if (_Errors != null) {
                context.startElement("", "Errors");
                context.childAsURIs(((JAXBObject) _Errors), "Errors");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Errors), "Errors");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Errors), "Errors");
                context.endElement();
            }
            // Written without a null check because the reader requires this element before the
            // Message can end.
            context.startElement("", "PubSubActionDto");
            context.childAsURIs(((JAXBObject) _PubSubActionDto), "PubSubActionDto");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _PubSubActionDto), "PubSubActionDto");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _PubSubActionDto), "PubSubActionDto");
            context.endElement();
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            // The type attribute is always opened and closed. If the conversion in text fails,
            // Util.handlePrintConversionException handles it and endAttribute still runs, so the
            // attribute is never left open.
            context.startAttribute("", "type");
            try {
                context.text(_Type, "Type");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (OpicsSubscriptionMessage.MessageType.class);
        }

        /**
         * Lazily deserializes this class's own grammar into its static field and wraps it in a new
         * REDocumentDeclaration on every call.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        // SAX-driven state machine: the type attribute first, then each child element in turn; an
        // optional child that is absent is skipped.
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------------");
            }

            /**
             * Sets state after normal construction, so the reader can resume partway through the
             * Message content.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return (MessageTypeImpl.this);
            }

            /**
             * The loop re-runs the same event after a state change: continue tries the new state,
             * and break hands the event to the base handler. Example with only PubSubActionDto
             * present: in state 3 the tag is not dataCollection, so the state goes to 6. It is not
             * Errors, so it goes to 9. It matches there, its attributes are pushed, and the state
             * becomes 10.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                            case  0 :
                                // When the parent has pushed the Message attributes, a pending
                                // type attribute is read straight from the context, stored, and
                                // the loop continues in state 3 with the same element.
                                attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                                break;
                        case  3 :
                            if (("dataCollection" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 4;
                                return ;
                            }
                            // dataCollection is optional: any other tag moves on to the Errors
                            // check without consuming the event.
                            state = 6;
                            continue;
                        case  4 :
                            _DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  6 :
                            if (("Errors" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 7;
                                return ;
                            }
                            // Errors is optional as well, so any other tag moves on to the
                            // required PubSubActionDto check.
                            state = 9;
                            continue;
                        case  7 :
                            _Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  9 :
                            if (("PubSubActionDto" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 10;
                                return ;
                            }
                            // PubSubActionDto is required, so any other start tag here goes to the
                            // base handler.
                            break;
                        case  10 :
                            if (("PubSubActionDto" == ___local)&&("" == ___uri)) {
                                // Inside PubSubActionDto, only a start tag with that same name
                                // starts the PubSubActionDtoTypeImpl reader, which hands back in
                                // state 11. Other events in state 10 go to the base handler, and
                                // text is dropped.
                                _PubSubActionDto = ((PubSubActionDtoTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.PubSubActionDtoTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            break;
                        case  12 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }

            /**
             * Stores the attribute text as it stands. Any exception goes to
             * handleParseConversionException, so the reader's state is already advanced before the
             * value is set.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    _Type = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * End tags before PubSubActionDto fall from 3 through 6 to 9 and then to the base
             * handler. A Message that ends without PubSubActionDto is therefore not accepted here.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                            case  0 :
                                attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                                break;
                        case  3 :
                            state = 6;
                            continue;
                        case  6 :
                            state = 9;
                            continue;
                        case  9 :
                            break;
                        case  4 :
                            // An end tag right after the dataCollection start is still given to a
                            // fresh DataCollectionTypeImpl reader, so an empty dataCollection
                            // produces an object.
                            _DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.subscription.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  5 :
                            if (("dataCollection" == ___local)&&("" == ___uri)) {
                                // Pops the attributes pushed when dataCollection started, then
                                // continues with the optional Errors step.
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break;
                        case  7 :
                            _Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.subscription.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  8 :
                            if (("Errors" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break;
                        case  11 :
                            // Closing PubSubActionDto completes the content. The next event,
                            // normally the Message end tag, reverts to the parent.
                            if (("PubSubActionDto" == ___local)&&("" == ___uri)) {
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

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            // This is the path used when the parent spawns this reader from its
                            // own enterAttribute. The type attribute then arrives as events: its
                            // start moves 0 to 1, its text is stored in handleText (1 to 2), and
                            // its end is matched in leaveAttribute (2 to 3).
                            if (("type" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            break;
                        case  3 :
                            state = 6;
                            continue;
                        case  6 :
                            state = 9;
                            continue;
                        case  9 :
                            break;
                        case  4 :
                            _DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.subscription.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  7 :
                            _Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.subscription.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  12 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                            case  0 :
                                attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                                break;
                        case  2 :
                            // The end of the type attribute closes the attribute path, and the
                            // Message children are read from state 3 on.
                            if (("type" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            state = 6;
                            continue;
                        case  6 :
                            state = 9;
                            continue;
                        case  9 :
                            break;
                        case  4 :
                            _DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.subscription.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  7 :
                            _Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.subscription.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  12 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    while (true) {
                        switch (state) {
                                case  0 :
                                    // A pending type attribute is eaten from the context here too,
                                    // so text cannot be taken as content before _Type is set.
                                    attIdx = context.getAttribute("", "type");
                                    if (attIdx >= 0) {
                                        String v = context.eatAttribute(attIdx);
                                        state = 3;
                                        eatText1(v);
                                        continue;
                                    }
                                    break;
                            case  1 :
                                // State 1 is the only place where event text is stored directly.
                                // It is the value of the type attribute, and the state moves to 2
                                // to wait for that attribute's end.
                                state = 2;
                                eatText1(value);
                                return ;
                            case  3 :
                                // Text between children skips the optional dataCollection and
                                // Errors steps just like a start tag would. Text still present at
                                // state 9 is dropped.
                                state = 6;
                                continue;
                            case  6 :
                                state = 9;
                                continue;
                            case  9 :
                                break;
                            case  4 :
                                _DataCollection = ((DataCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.subscription.impl.DataCollectionTypeImpl.class), 5, value));
                                return ;
                            case  7 :
                                _Errors = ((ErrorCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.subscription.impl.ErrorCollectionTypeImpl.class), 8, value));
                                return ;
                            case  12 :
                                revertToParentFromText(value);
                                return ;
                        }
                        // Text that reaches a break, as in states 0 without type, 9, 10 or 11,
                        // ends here silently instead of going to the base handler.
                        return ;
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException from a spawned child or the parent is reported through
                    // handleUnexpectedTextException.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
