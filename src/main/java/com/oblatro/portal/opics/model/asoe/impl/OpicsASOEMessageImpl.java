/*
 * Maps an XML message made of a Message element followed by a Header element onto Java objects and
 * back, including the nested content of that Message element. Reading is push-driven: each
 * Unmarshaller receives SAX-style element, attribute and text events and moves an integer state
 * forward. It hands nested content to child handlers it spawns for HeaderTypeImpl,
 * MessageTypeImpl, DataCollectionTypeImpl, ErrorCollectionTypeImpl, UIInteruptionsTypeImpl and
 * ASOETypeImpl, and stores each result in the matching field. Writing runs the other way:
 * serializeURIs, serializeAttributes and serializeBody emit the same children in the order the
 * unmarshallers accept them. createRawValidator builds a validator from a schema grammar that is
 * cached in a static field on first use.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.ASOEType;
import com.oblatro.portal.opics.model.asoe.DataCollectionType;
import com.oblatro.portal.opics.model.asoe.ErrorCollectionType;
import com.oblatro.portal.opics.model.asoe.HeaderType;
import com.oblatro.portal.opics.model.asoe.OpicsASOEMessage;
import com.oblatro.portal.opics.model.asoe.UIInteruptionsType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.Util;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OpicsASOEMessageImpl implements OpicsASOEMessage, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Header child. The unmarshaller fills it from state 4, and serializeBody writes it second,
     * after Message.
     */
    protected HeaderType _Header;
    /**
     * Message child. The unmarshaller creates it from the type attribute of the Message element,
     * and serializeBody writes it first.
     */
    protected com.oblatro.portal.opics.model.asoe.OpicsASOEMessage.MessageType _Message;
    public static final Class version = (JAXBVersion.class);
    /**
     * Schema grammar shared by all instances of this class. createRawValidator creates it lazily
     * and then keeps it for the life of the class.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.asoe.OpicsASOEMessage.class);
    }

    public HeaderType getHeader() {
        return _Header;
    }

    /**
     * Stores the reference as given, with no check and no copy.
     */
    public void setHeader(HeaderType value) {
        _Header = value;
    }

    public com.oblatro.portal.opics.model.asoe.OpicsASOEMessage.MessageType getMessage() {
        return _Message;
    }

    public void setMessage(com.oblatro.portal.opics.model.asoe.OpicsASOEMessage.MessageType value) {
        _Message = value;
    }

    /**
     * Returns a new handler bound to this instance (see Unmarshaller.owner), so unmarshalled
     * values land in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.asoe.impl.OpicsASOEMessageImpl.Unmarshaller(context);
    }

    /**
     * Writes <Message> and then <Header>, both in the empty namespace, which is the same order the
     * Unmarshaller requires. For each element the child is asked in turn for its namespace URIs,
     * its attributes and its body. endNamespaceDecls and endAttributes close each phase, so
     * declarations come before attributes and attributes come before content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Message");
        context.childAsURIs(((JAXBObject) _Message), "Message");
        context.endNamespaceDecls();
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
     * Empty because this element has no attributes of its own; serializeBody writes each child's
     * attributes inside that child's element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Empty for the same reason: serializeBody requests namespace URIs per child.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports the public interface rather than this implementation class, so code that inspects
     * the type sees OpicsASOEMessage.
     */
    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.asoe.OpicsASOEMessage.class);
    }

    /**
     * The first call deserializes the grammar and later calls reuse it. Each call still wraps the
     * grammar in a new REDocumentDeclaration, so validators are not shared between callers.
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


        /**
         * Used by createUnmarshaller; the protected overload below calls it and then overwrites
         * state.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start the machine part-way through, for example at 3 to expect <Header>
         * directly.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (OpicsASOEMessageImpl.this);
        }

        /**
         * States: 0 expects <Message>; 1 is inside that start tag, waiting on its type attribute;
         * 2 expects </Message>; 3 expects <Header>; 4 is inside Header, waiting on its version
         * attribute or a Session element; 5 expects </Header>; 6 means both children are done and
         * every event goes back to the parent. Names are compared with ==, so a match needs the
         * very String instance of the literal, not just equal text.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  0 :
                    // Pushes the Message element's attributes so that state 1 can find the type
                    // attribute through context.getAttribute.
                    if (("Message" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    // Header is entered the same way, and its version attribute stays in the
                    // pushed set for state 4.
                    if (("Header" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return ;
                    }
                    break;
                case  4 :
                    // Consuming the still-pending version attribute feeds it to this handler's
                    // attribute callbacks, where state 4 spawns the HeaderTypeImpl child. The
                    // element event is then passed on to context.getCurrentHandler().
                    attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // With no version attribute, a Session element starts the Header child
                    // directly. 5 is the state resumed once that child returns control, and it
                    // expects </Header>.
                    if (("Session" == ___local)&&("" == ___uri)) {
                        _Header = ((HeaderTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.HeaderTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  6 :
                    // Once Header has closed, every further event belongs to the enclosing
                    // handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    // Same replay as state 4, this time for the type attribute that creates
                    // MessageTypeImpl.
                    attIdx = context.getAttribute("", "type");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
            }
            // Events that no state accepted go to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * End tags move the machine on: </Message> in state 2 leads to 3, and </Header> in state 5
         * leads to 6. States 1 and 4 first consume a pending attribute, so that a child exists to
         * receive an end tag arriving before any content, as with an empty Header element that
         * carries only its version attribute.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  5 :
                    if (("Header" == ___local)&&("" == ___uri)) {
                        // Pops the attribute set pushed when this element was entered, which keeps
                        // the context's stack balanced.
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  2 :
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
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * The attribute, not a nested element, is what creates each child here: type in state 1
         * spawns MessageTypeImpl and version in state 4 spawns HeaderTypeImpl. 2 and 5 are the
         * states resumed afterwards.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("type" == ___local)&&("" == ___uri)) {
                        _Message = ((MessageTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.OpicsASOEMessageImpl.MessageTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  4 :
                    if (("version" == ___local)&&("" == ___uri)) {
                        _Header = ((HeaderTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.HeaderTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors the element callbacks: a pending attribute is consumed first so that the event
         * reaches a child handler.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  4 :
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

        /**
         * Text is dropped without error in three cases: in state 4 with no pending version
         * attribute, in state 1 with no pending type attribute, and in any unlisted state. A
         * RuntimeException raised while handling text is passed to handleUnexpectedTextException
         * together with the offending value.
         */
        public void handleText(String value)
            throws SAXException
        {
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
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Holds the content of the Message element: the type attribute, optional dataCollection,
     * Errors and Interuptions children, any number of Screens, and a final ASOE child. It is a
     * static nested class, so it keeps no link to an enclosing OpicsASOEMessageImpl.
     */
    public static class MessageTypeImpl
        implements com.oblatro.portal.opics.model.asoe.OpicsASOEMessage.MessageType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected DataCollectionType _DataCollection;
        /**
         * Created on first access by _getScreens and null until then; serializeBody treats null as
         * an empty list.
         */
        protected ListImpl _Screens;
        /**
         * Value of the type attribute. eatText1 stores it and serializeAttributes writes it back.
         */
        protected String _Type;
        protected UIInteruptionsType _Interuptions;
        protected ASOEType _ASOE;
        protected ErrorCollectionType _Errors;
        public static final Class version = (JAXBVersion.class);
        private static Grammar schemaFragment;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return (OpicsASOEMessage.MessageType.class);
        }

        public DataCollectionType getDataCollection() {
            return _DataCollection;
        }

        public void setDataCollection(DataCollectionType value) {
            _DataCollection = value;
        }

        /**
         * Because creation is lazy, a message that never touches Screens keeps a null field. Code
         * that adds entries inside this class goes through this method, not the field.
         */
        protected ListImpl _getScreens() {
            if (_Screens == null) {
                _Screens = new ListImpl(new ArrayList());
            }
            return _Screens;
        }

        /**
         * Returns the live list, not a copy, so adding to it changes what serializeBody writes.
         * There is no setter.
         */
        public List getScreens() {
            return _getScreens();
        }

        public String getType() {
            return _Type;
        }

        public void setType(String value) {
            _Type = value;
        }

        public UIInteruptionsType getInteruptions() {
            return _Interuptions;
        }

        public void setInteruptions(UIInteruptionsType value) {
            _Interuptions = value;
        }

        public ASOEType getASOE() {
            return _ASOE;
        }

        public void setASOE(ASOEType value) {
            _ASOE = value;
        }

        public ErrorCollectionType getErrors() {
            return _Errors;
        }

        public void setErrors(ErrorCollectionType value) {
            _Errors = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new com.oblatro.portal.opics.model.asoe.impl.OpicsASOEMessageImpl.MessageTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes children in the order the Unmarshaller accepts them. dataCollection, Errors and
         * Interuptions are written only when set, then one Screens element per list entry, then
         * ASOE. ASOE has no null check, in line with state 15 of the Unmarshaller, which gives no
         * way to finish without it.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            int index = 0;
            // A null list counts as zero entries, so serializing never creates the list.
            int len = ((_Screens == null)?0 :_Screens.size());
            if (_DataCollection != null) {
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
            if (_Interuptions != null) {
                context.startElement("", "Interuptions");
                context.childAsURIs(((JAXBObject) _Interuptions), "Interuptions");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Interuptions), "Interuptions");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Interuptions), "Interuptions");
                context.endElement();
            }
            // idx_0 and idx_1 are copies, so the three calls for one entry read the same element
            // and only the body call advances index. With two entries, the first pass reads get(0)
            // three times and leaves index at 1. The second pass reads get(1) and leaves index at
            // 2, equal to len, which ends the loop.
            while (index != len) {
                context.startElement("", "Screens");
                int idx_0 = index;
                context.childAsURIs(((JAXBObject) _Screens.get(idx_0++)), "Screens");
                context.endNamespaceDecls();
                int idx_1 = index;
                context.childAsAttributes(((JAXBObject) _Screens.get(idx_1++)), "Screens");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Screens.get(index++)), "Screens");
                context.endElement();
            }
            context.startElement("", "ASOE");
            context.childAsURIs(((JAXBObject) _ASOE), "ASOE");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ASOE), "ASOE");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ASOE), "ASOE");
            context.endElement();
        }

        /**
         * Writes the single type attribute. A print-conversion failure goes to
         * Util.handlePrintConversionException, and endAttribute still runs, so the attribute is
         * always closed.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            int index = 0;
            int len = ((_Screens == null)?0 :_Screens.size());
            context.startAttribute("", "type");
            try {
                context.text(_Type, "Type");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            while (index != len) {
                ++index;
            }
        }

        /**
         * Declares no namespace URIs for this element itself.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int len = ((_Screens == null)?0 :_Screens.size());
            int index = 0;
            while (index != len) {
                ++index;
            }
        }

        public Class getPrimaryInterface() {
            return (OpicsASOEMessage.MessageType.class);
        }

        /**
         * Same lazy grammar caching as the outer class, but with this class's own static field.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        // SAX-driven state machine; states without a match skip ahead to the next optional child.
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------------------");
            }

            /**
             * Starts the machine at a given state; createUnmarshaller uses the one-argument
             * constructor instead.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * The object whose fields this handler fills.
             */
            public Object owner() {
                return (MessageTypeImpl.this);
            }

            /**
             * States: 0 expects the type attribute, and 1 and 2 are inside it. 3, 6, 9 and 12
             * offer the optional dataCollection, Errors, Interuptions and first Screens elements;
             * 4, 7, 10 and 13 are inside those and spawn a child; 5, 8, 11 and 14 expect their end
             * tags. 15 takes another Screens or the required ASOE, 16 is inside ASOE, 17 expects
             * </ASOE>, and 18 returns every event to the parent. The loop lets a state that does
             * not match skip forward and re-test the same event.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  12 :
                            if (("Screens" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return ;
                            }
                            // No Screens here, so move to 15, which also accepts ASOE, and try
                            // again.
                            state = 15;
                            continue;
                        case  15 :
                            // State 15 goes back to 13 for each further Screens element, which is
                            // how the list grows.
                            if (("Screens" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return ;
                            }
                            if (("ASOE" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 16;
                                return ;
                            }
                            // Anything other than Screens or ASOE goes to the base class, since
                            // ASOE cannot be skipped.
                            break;
                        case  18 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        case  16 :
                            // ASOE content must begin with an ASOEDTO element, which starts the
                            // ASOETypeImpl child. 17 is resumed afterwards to expect </ASOE>.
                            if (("ASOEDTO" == ___local)&&("" == ___uri)) {
                                _ASOE = ((ASOETypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.ASOETypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            break;
                        case  3 :
                            if (("dataCollection" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 4;
                                return ;
                            }
                            // Skips dataCollection when another element arrives. For example,
                            // <Errors> arriving here moves 3 to 6, then matches there and pushes
                            // its attributes.
                            state = 6;
                            continue;
                        case  6 :
                            if (("Errors" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 7;
                                return ;
                            }
                            state = 9;
                            continue;
                        case  9 :
                            if (("Interuptions" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 10;
                                return ;
                            }
                            // A message whose first child element is <ASOE> walks through 3, 6, 9,
                            // 12 and 15 in a single call before matching, and ends in state 16.
                            state = 12;
                            continue;
                        case  0 :
                            // Reads the type attribute straight from the pushed attribute set.
                            // eatAttribute removes it, _Type is stored, and the same element is
                            // re-tested from state 3. This covers an element that arrives before
                            // the attribute callbacks have run.
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case  7 :
                            // Any element inside Errors, whatever its name, starts the
                            // ErrorCollectionTypeImpl child. 8 is resumed afterwards to expect
                            // </Errors>.
                            if (("Error" == ___local)&&("" == ___uri)) {
                                _Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            _Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  10 :
                            // Any element inside Interuptions starts the UIInteruptionsTypeImpl
                            // child, resumed in state 11.
                            if (("Interuption" == ___local)&&("" == ___uri)) {
                                _Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            _Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  13 :
                            // Each Screens element gets a new ErrorCollectionTypeImpl appended to
                            // the list, so Screens entries have the same type as the Errors child.
                            if (("Error" == ___local)&&("" == ___uri)) {
                                _getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                                return ;
                            }
                            _getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                            return ;
                        case  4 :
                            // Any element inside dataCollection starts the DataCollectionTypeImpl
                            // child, resumed in state 5.
                            if (("DataItem" == ___local)&&("" == ___uri)) {
                                _DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            _DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }

            /**
             * The only place _Type is set. It is called from attribute text in state 1 and from
             * the direct read in state 0, and conversion errors go to
             * handleParseConversionException.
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
             * An end tag in 3, 6, 9 or 12 skips each absent optional child in turn until it
             * reaches 15. There, and in 1 and 16, the tag goes to the base class rather than
             * finishing the message.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  12 :
                            state = 15;
                            continue;
                        case  15 :
                            break;
                        case  18 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        case  16 :
                            break;
                        case  3 :
                            state = 6;
                            continue;
                        case  6 :
                            state = 9;
                            continue;
                        case  9 :
                            state = 12;
                            continue;
                        case  0 :
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case  4 :
                            // An end tag right after <dataCollection> still spawns the child, so
                            // an empty dataCollection element yields an object rather than leaving
                            // the field null. States 7, 10 and 13 do the same for their children.
                            _DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.asoe.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  17 :
                            if (("ASOE" == ___local)&&("" == ___uri)) {
                                // Pops the attributes pushed for ASOE; from state 18 on, the
                                // message content is complete.
                                context.popAttributes();
                                state = 18;
                                return ;
                            }
                            break;
                        case  13 :
                            _getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        case  5 :
                            if (("dataCollection" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break;
                        case  7 :
                            _Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  10 :
                            _Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.asoe.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                            return ;
                        case  8 :
                            if (("Errors" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break;
                        case  11 :
                            if (("Interuptions" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 12;
                                return ;
                            }
                            break;
                        case  14 :
                            if (("Screens" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return ;
                            }
                            break;
                        case  1 :
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * In state 0 the type attribute moves the machine to 1, where its text is stored.
             * Other attributes skip absent optional children as elements do, and the inside-child
             * states 4, 7, 10 and 13 spawn the child so that the attribute reaches it.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            if (("type" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            break;
                        case  6 :
                            state = 9;
                            continue;
                        case  18 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                        case  3 :
                            state = 6;
                            continue;
                        case  9 :
                            state = 12;
                            continue;
                        case  16 :
                            break;
                        case  12 :
                            state = 15;
                            continue;
                        case  17 :
                            break;
                        case  15 :
                            break;
                        case  7 :
                            _Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  10 :
                            _Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                            return ;
                        case  13 :
                            _getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        case  4 :
                            _DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Leaving type in state 2 opens the child sequence at 3, and state 0 repeats the
             * direct read of a pending type attribute.
             */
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
                            if (("type" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  6 :
                            state = 9;
                            continue;
                        case  18 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  3 :
                            state = 6;
                            continue;
                        case  9 :
                            state = 12;
                            continue;
                        case  16 :
                            break;
                        case  12 :
                            state = 15;
                            continue;
                        case  17 :
                            break;
                        case  15 :
                            break;
                        case  7 :
                            _Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  10 :
                            _Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.asoe.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                            return ;
                        case  13 :
                            _getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        case  4 :
                            _DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.asoe.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Text in state 1 is the type value: it is stored, and state 2 then waits for the
             * attribute to close. Inside-child states spawn their child from the text, and skip
             * states move forward. Text in 15, 16 and 17, in state 0 with no pending type
             * attribute, or in an unlisted state such as 5 is dropped.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    while (true) {
                        switch (state) {
                            case  6 :
                                state = 9;
                                continue;
                            case  16 :
                                break;
                            case  3 :
                                state = 6;
                                continue;
                            case  9 :
                                state = 12;
                                continue;
                            case  17 :
                                break;
                            case  12 :
                                state = 15;
                                continue;
                            case  18 :
                                {
                                    revertToParentFromText(value);
                                    return ;
                                }
                            case  15 :
                                break;
                            case  1 :
                                {
                                    state = 2;
                                    eatText1(value);
                                    return ;
                                }
                            case  7 :
                                {
                                    _Errors = ((ErrorCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 8, value));
                                    return ;
                                }
                            case  0 :
                                {
                                    attIdx = context.getAttribute("", "type");
                                    if (attIdx >= 0) {
                                        String v = context.eatAttribute(attIdx);
                                        state = 3;
                                        eatText1(v);
                                        continue;
                                    }
                                }
                                return ;
                            case  10 :
                                {
                                    _Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.asoe.impl.UIInteruptionsTypeImpl.class), 11, value));
                                    return ;
                                }
                            case  13 :
                                {
                                    _getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.asoe.impl.ErrorCollectionTypeImpl.class), 14, value)));
                                    return ;
                                }
                            case  4 :
                                {
                                    _DataCollection = ((DataCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.asoe.impl.DataCollectionTypeImpl.class), 5, value));
                                    return ;
                                }
                        }
                        return ;
                    }
                } catch (RuntimeException e) {
                    // RuntimeExceptions from any branch, including child spawning, go to
                    // handleUnexpectedTextException with the text that caused them.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
