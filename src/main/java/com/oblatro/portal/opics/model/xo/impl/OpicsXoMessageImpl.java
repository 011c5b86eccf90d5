/*
 * Binds an XML structure with a Message element followed by a Header element to Java objects and
 * writes it back out. OpicsXoMessageImpl holds the header and the message. Its nested
 * MessageTypeImpl holds the message's type attribute, its optional dataCollection, Errors and
 * Interuptions children, a repeating Screens list and an ORPR child that is always written. For
 * writing, an XMLSerializer calls serializeBody, serializeAttributes and serializeURIs, which emit
 * children in the same order the readers expect. For reading, each inner Unmarshaller is a state
 * machine that an UnmarshallingContext feeds with start-tag, end-tag, attribute and text events;
 * it fills the owning object's fields, spawns child handlers for nested types and hands control
 * back to its parent when done.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.DataCollectionType;
import com.oblatro.portal.opics.model.xo.ErrorCollectionType;
import com.oblatro.portal.opics.model.xo.HeaderType;
import com.oblatro.portal.opics.model.xo.OpicsXoMessage;
import com.oblatro.portal.opics.model.xo.OrdersDTO;
import com.oblatro.portal.opics.model.xo.UIInteruptionsType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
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

/**
 * Holds the root's two children. Each implemented interface is served by a group of methods below:
 * the accessors for OpicsXoMessage, createUnmarshaller for reading, the three serialize methods
 * for writing and createRawValidator for validation.
 */
public class OpicsXoMessageImpl implements OpicsXoMessage, JAXBObject , UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set by setHeader or by the Unmarshaller when a Header element is read; serializeBody writes
     * it after the Message element without testing it for null.
     */
    protected HeaderType _Header;
    /**
     * The Unmarshaller fills this only when the Message element carries a type attribute, because
     * that attribute is what spawns the MessageTypeImpl child.
     */
    protected OpicsXoMessage.MessageType _Message;
    public final static Class version = JAXBVersion.class;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return OpicsXoMessage.class;
    }

    public HeaderType getHeader() {
        return _Header;
    }

    public void setHeader(HeaderType value) {
        _Header = value;
    }

    public OpicsXoMessage.MessageType getMessage() {
        return _Message;
    }

    public void setMessage(OpicsXoMessage.MessageType value) {
        _Message = value;
    }

    /**
     * Returns a new handler bound to this instance, so parsing writes straight into this object's
     * fields rather than building a separate object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OpicsXoMessageImpl.Unmarshaller(context);
    }

    /**
     * Writes Message before Header, the order the Unmarshaller's states 0 to 5 expect. Each child
     * drives the serializer through the same fixed sequence: open the element, let the child
     * declare namespaces, close the declarations, let the child add attributes, close the
     * attributes, write the child's body, then close the element. The child cannot add attributes
     * once endAttributes has run.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Message");
        context.childAsURIs(((JAXBObject) _Message), "Message");
        context.endNamespaceDecls();
        // For the Message element, this is where MessageTypeImpl.serializeAttributes contributes
        // the type attribute to the element just opened.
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
     * The root adds no attributes of its own, and serializeURIs below adds no namespace
     * declarations, so both bodies are empty.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports OpicsXoMessage, not this class, as the type this object stands for.
     */
    public Class getPrimaryInterface() {
        return OpicsXoMessage.class;
    }

    /**
     * Static, so one grammar is shared by all instances; createRawValidator fills it on first use
     * and reuses it afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * Each call returns a new REDocumentDeclaration over the same cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Content of the Message element: a type attribute plus child elements in a fixed order. The
     * class is static, so it is created independently of any OpicsXoMessageImpl and attached
     * through setMessage or through the outer Unmarshaller.
     */
    public static class MessageTypeImpl
        implements OpicsXoMessage.MessageType, JAXBObject , UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected DataCollectionType _DataCollection;
        /**
         * Created lazily by _getScreens. While it is null no Screens entry exists, and
         * serializeBody counts that as zero entries.
         */
        protected ListImpl _Screens;
        /**
         * Plain string taken from the type attribute and stored without conversion by
         * Unmarshaller.eatText1.
         */
        protected String _Type;
        protected UIInteruptionsType _Interuptions;
        /**
         * The only child that serializeBody writes with no null check, and the only one the
         * Unmarshaller must see before it can finish.
         */
        protected OrdersDTO _ORPR;
        protected ErrorCollectionType _Errors;
        public final static Class version = JAXBVersion.class;
        private final static Class PRIMARY_INTERFACE_CLASS() {
            return OpicsXoMessage.MessageType.class;
        }

        public DataCollectionType getDataCollection() {
            return _DataCollection;
        }

        public void setDataCollection(DataCollectionType value) {
            _DataCollection = value;
        }

        /**
         * Creates the list on the first call and returns that same instance after that; the
         * Unmarshaller appends each parsed Screens child through this method.
         */
        protected ListImpl _getScreens() {
            if (_Screens == null) {
                _Screens = new ListImpl(new ArrayList());
            }
            return _Screens;
        }

        /**
         * Returns the live list, not a copy, so anything a caller adds changes what serializeBody
         * writes.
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

        public OrdersDTO getORPR() {
            return _ORPR;
        }

        public void setORPR(OrdersDTO value) {
            _ORPR = value;
        }

        public ErrorCollectionType getErrors() {
            return _Errors;
        }

        public void setErrors(ErrorCollectionType value) {
            _Errors = value;
        }

        /**
         * Returns a new handler tied to this instance; the outer Unmarshaller instead obtains a
         * MessageTypeImpl through spawnChildFromEnterAttribute.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new OpicsXoMessageImpl.MessageTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes dataCollection, Errors and Interuptions only when they are set, then one Screens
         * element per list entry, then ORPR. This order matches the Unmarshaller's states 3, 6, 9,
         * 12 and 15, so output from this method follows the path the Unmarshaller takes when
         * reading.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            // Reading the size once here fixes how many Screens elements are written. A null list
            // counts as zero, so the loop below does not run.
            int len = ((_Screens == null)?0 :_Screens.size());
            if (_DataCollection!= null) {
                context.startElement("", "dataCollection");
                context.childAsURIs(((JAXBObject) _DataCollection), "DataCollection");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _DataCollection), "DataCollection");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _DataCollection), "DataCollection");
                context.endElement();
            }
            if (_Errors!= null) {
                context.startElement("", "Errors");
                context.childAsURIs(((JAXBObject) _Errors), "Errors");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Errors), "Errors");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Errors), "Errors");
                context.endElement();
            }
            if (_Interuptions!= null) {
                context.startElement("", "Interuptions");
                context.childAsURIs(((JAXBObject) _Interuptions), "Interuptions");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Interuptions), "Interuptions");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Interuptions), "Interuptions");
                context.endElement();
            }
            // Each pass writes one Screens element for entry idx. The copies idx_1 and idx_2 let
            // the namespace and attribute passes read the same entry, while only the body pass
            // advances idx. With two entries, the loop reads entry 0 three times, then entry 1
            // three times, and stops when idx reaches 2.
            while (idx!= len) {
                context.startElement("", "Screens");
                int idx_1 = idx;
                context.childAsURIs(((JAXBObject) _Screens.get(idx_1++)), "Screens");
                context.endNamespaceDecls();
                int idx_2 = idx;
                context.childAsAttributes(((JAXBObject) _Screens.get(idx_2++)), "Screens");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Screens.get(idx++)), "Screens");
                context.endElement();
            }
            // Unlike the optional children above, ORPR is written whether or not _ORPR was set.
            context.startElement("", "ORPR");
            context.childAsURIs(((JAXBObject) _ORPR), "ORPR");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ORPR), "ORPR");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ORPR), "ORPR");
            context.endElement();
        }

        /**
         * Writes the type attribute onto the enclosing Message element whether or not _Type was
         * set; any exception raised while turning the value into text is passed to
         * Util.handlePrintConversionException.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            int len = ((_Screens == null)?0 :_Screens.size());
            context.startAttribute("", "type");
            try {
                context.text(_Type, "Type");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            while (idx!= len) {
                idx += 1;
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            int len = ((_Screens == null)?0 :_Screens.size());
            while (idx!= len) {
                idx += 1;
            }
        }

        public Class getPrimaryInterface() {
            return OpicsXoMessage.MessageType.class;
        }

        /**
         * The outer class has its own static field of the same name, so this nested class keeps a
         * separate cached grammar.
         */
        private static Grammar schemaFragment;

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * State machine that reads the type attribute and the child elements of Message. Each
         * event method switches on state. A state that only skips an optional part changes state
         * and continues, so the same event is retried against the next expected part. The path is:
         * 0 type attribute, 3 dataCollection, 6 Errors, 9 Interuptions, 12 and 15 Screens, 16 and
         * 17 ORPR, 18 hand back to the parent. The class is non-static so it can write
         * MessageTypeImpl.this fields.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------------------");
            }

            /**
             * Runs the normal constructor, then starts the machine at the given state instead of
             * 0.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * The MessageTypeImpl instance that this handler fills.
             */
            public Object owner() {
                return MessageTypeImpl.this;
            }

            /**
             * Handles start tags. The name checks use ==, so they match only when the parser
             * passes the same String instances as these literals, which interned names would be. A
             * start tag that no state accepts falls to the base class enterElement.
             */
            @Override
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                // In state 0 the type attribute may already be among the
                                // attributes the parent pushed. If it is, it is taken from there
                                // and stored, and the event is retried in state 3.
                                int attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String ___tmp = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(___tmp);
                                    continue;
                                }
                                break;
                            }
                        case  3 :
                            // dataCollection is optional. On a match its attributes are pushed and
                            // later events go to state 4; otherwise the same element is retried
                            // against Errors in state 6.
                            if ((("dataCollection" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 4;
                                return;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            // Both branches spawn the same child, so any element inside
                            // dataCollection starts a DataCollectionTypeImpl. State 5 is where
                            // leaveElement waits for the closing dataCollection tag.
                            if ((("DataItem" == ___local)&&("" == ___uri))) {
                                MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement(DataCollectionTypeImpl.class, 5, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement(DataCollectionTypeImpl.class, 5, ___uri, ___local, ___qname, __atts));
                            return;
                        case  6 :
                            // Errors is optional like dataCollection; if the element does not
                            // match, the event moves on to Interuptions in state 9.
                            if ((("Errors" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 7;
                                return;
                            }
                            state = 9;
                            continue;
                        case  7 :
                            if ((("Error" == ___local)&&("" == ___uri))) {
                                // The spawned ErrorCollectionTypeImpl replaces any earlier
                                // _Errors; state 8 waits for the closing Errors tag.
                                MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement(ErrorCollectionTypeImpl.class, 8, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement(ErrorCollectionTypeImpl.class, 8, ___uri, ___local, ___qname, __atts));
                            return;
                        case  9 :
                            // Interuptions is optional; if the element does not match, the event
                            // moves on to Screens in state 12.
                            if ((("Interuptions" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 10;
                                return;
                            }
                            state = 12;
                            continue;
                        case  10 :
                            if ((("Interuption" == ___local)&&("" == ___uri))) {
                                MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement(UIInteruptionsTypeImpl.class, 11, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement(UIInteruptionsTypeImpl.class, 11, ___uri, ___local, ___qname, __atts));
                            return;
                        case  12 :
                            // First Screens element. If it is absent, state 15 checks for ORPR.
                            if ((("Screens" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return;
                            }
                            state = 15;
                            continue;
                        case  13 :
                            {
                                if ((("Error" == ___local)&&("" == ___uri))) {
                                    // Each Screens element yields one ErrorCollectionTypeImpl that
                                    // is appended rather than assigned, so repeated Screens
                                    // elements build up in document order.
                                    MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement(ErrorCollectionTypeImpl.class, 14, ___uri, ___local, ___qname, __atts)));
                                    return;
                                }
                                MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement(ErrorCollectionTypeImpl.class, 14, ___uri, ___local, ___qname, __atts)));
                                return;
                            }
                        case  15 :
                            // State 15 returns to 13 for each further Screens element, so any
                            // number of Screens may come before ORPR.
                            if ((("Screens" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return;
                            }
                            // ORPR must come next; any other element here breaks out to the base
                            // class handler.
                            if ((("ORPR" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 16;
                                return;
                            }
                            break;
                        case  16 :
                            // Only an OrdersDTO element is accepted inside ORPR; state 17 waits
                            // for the closing ORPR tag.
                            if ((("OrdersDTO" == ___local)&&("" == ___uri))) {
                                MessageTypeImpl.this._ORPR = ((OrdersDTOImpl) spawnChildFromEnterElement(OrdersDTOImpl.class, 17, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            break;
                        case  18 :
                            // Once ORPR has closed this object is complete, so a further start tag
                            // belongs to the parent and is handed back with the event.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        default:
                            break;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
            }

            /**
             * Stores the attribute text in _Type unchanged. It is called from state 0 when the
             * attribute arrived among the pushed attributes, and from handleText when it arrives
             * as separate attribute events.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    MessageTypeImpl.this._Type = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Handles end tags. In states 3, 6, 9 and 12, an end tag means the optional part was
             * absent, so the state advances and the tag is retried. In states 4, 7, 10 and 13,
             * where the child element had no content, the child handler is still spawned from that
             * end tag.
             */
            @Override
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                // Same pushed-attribute check as in enterElement, so a Message
                                // element with no content still records its type before moving on.
                                int attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String ___tmp = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(___tmp);
                                    continue;
                                }
                                break;
                            }
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveElement(DataCollectionTypeImpl.class, 5, ___uri, ___local, ___qname));
                            return;
                        case  5 :
                            // Only the matching closing tag pops the attributes pushed in state 3
                            // and moves on. Each push must have a matching pop to keep the
                            // context's attribute stack balanced.
                            if ((("dataCollection" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 6;
                                return;
                            }
                            break;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveElement(ErrorCollectionTypeImpl.class, 8, ___uri, ___local, ___qname));
                            return;
                        case  8 :
                            // Pops the attributes pushed at state 6 and moves on to Interuptions.
                            if ((("Errors" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 9;
                                return;
                            }
                            break;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveElement(UIInteruptionsTypeImpl.class, 11, ___uri, ___local, ___qname));
                            return;
                        case  11 :
                            // Pops the attributes pushed at state 9 and moves on to Screens.
                            if ((("Interuptions" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 12;
                                return;
                            }
                            break;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            {
                                MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveElement(ErrorCollectionTypeImpl.class, 14, ___uri, ___local, ___qname)));
                                return;
                            }
                        case  14 :
                            // Going to 15 rather than 12 lets either another Screens element or
                            // ORPR follow.
                            if ((("Screens" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 15;
                                return;
                            }
                            break;
                        case  17 :
                            // The end tag of ORPR completes the required content; state 18 then
                            // passes later events to the parent.
                            if ((("ORPR" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 18;
                                return;
                            }
                            break;
                        // An end tag that arrives after ORPR belongs to the parent and is handed
                        // back.
                        case  18 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        default:
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * A type attribute moves through three methods: enterAttribute goes from 0 to 1,
             * handleText goes from 1 to 2 and stores the value, and leaveAttribute goes from 2 to
             * 3. Other attributes seen in states 3, 6, 9 and 12 advance to 15 and then fall to the
             * base class; in states 4, 7, 10 and 13 they spawn the pending child.
             */
            @Override
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            if ((("type" == ___local)&&("" == ___uri))) {
                                state = 1;
                                return;
                            }
                            break;
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterAttribute(DataCollectionTypeImpl.class, 5, ___uri, ___local, ___qname));
                            return;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute(ErrorCollectionTypeImpl.class, 8, ___uri, ___local, ___qname));
                            return;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterAttribute(UIInteruptionsTypeImpl.class, 11, ___uri, ___local, ___qname));
                            return;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            {
                                MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute(ErrorCollectionTypeImpl.class, 14, ___uri, ___local, ___qname)));
                                return;
                            }
                        case  18 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        default:
                            break;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * State 2 is reached only after handleText has stored the type value. The matching end
             * of the type attribute moves to state 3, where child elements are expected.
             */
            @Override
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String ___tmp = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(___tmp);
                                    continue;
                                }
                                break;
                            }
                        case  2 :
                            if ((("type" == ___local)&&("" == ___uri))) {
                                state = 3;
                                return;
                            }
                            break;
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveAttribute(DataCollectionTypeImpl.class, 5, ___uri, ___local, ___qname));
                            return;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute(ErrorCollectionTypeImpl.class, 8, ___uri, ___local, ___qname));
                            return;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveAttribute(UIInteruptionsTypeImpl.class, 11, ___uri, ___local, ___qname));
                            return;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            {
                                MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute(ErrorCollectionTypeImpl.class, 14, ___uri, ___local, ___qname)));
                                return;
                            }
                        case  18 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        default:
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * Text is dropped without notice in any state not listed, such as text between child
             * elements in states 5, 8, 11, 14, 15 or 17. A RuntimeException thrown while handling
             * text is reported through handleUnexpectedTextException and is not rethrown here.
             */
            @Override
            public void handleText(String value)
                throws SAXException
            {
                try {
                    while (true) {
                        switch (state) {
                            case  0 :
                                {
                                    int attIdx = context.getAttribute("", "type");
                                    if (attIdx >= 0) {
                                        String ___tmp = context.eatAttribute(attIdx);
                                        state = 3;
                                        eatText1(___tmp);
                                        continue;
                                    }
                                    return;
                                }
                            // State 1 means enterAttribute saw the type attribute, so this text is
                            // its value.
                            case  1 :
                                state = 2;
                                eatText1(value);
                                return;
                            case  3 :
                                state = 6;
                                continue;
                            case  4 :
                                MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromText(DataCollectionTypeImpl.class, 5, value));
                                return;
                            case  6 :
                                state = 9;
                                continue;
                            case  7 :
                                MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromText(ErrorCollectionTypeImpl.class, 8, value));
                                return;
                            case  9 :
                                state = 12;
                                continue;
                            case  10 :
                                MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromText(UIInteruptionsTypeImpl.class, 11, value));
                                return;
                            case  12 :
                                state = 15;
                                continue;
                            case  13 :
                                {
                                    // Text directly inside a Screens element still starts a new
                                    // ErrorCollectionTypeImpl entry in the list.
                                    MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromText(ErrorCollectionTypeImpl.class, 14, value)));
                                    return;
                                }
                            // Text that arrives after ORPR has closed belongs to the parent.
                            case  18 :
                                revertToParentFromText(value);
                                return;
                            default:
                                return;
                        }
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                    return;
                }
            }

        }

    }

    /**
     * Reads the root's content: Message in states 0 to 2, Header in states 3 to 5, and from state
     * 6 on it hands events back to the parent. Unlike MessageTypeImpl's handler it does not loop;
     * each event is checked once against the current state. Children are started from attributes:
     * a type attribute on Message spawns MessageTypeImpl, and a version attribute on Header spawns
     * HeaderTypeImpl.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Runs the normal constructor, then starts the machine at the given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The OpicsXoMessageImpl that this handler fills.
         */
        public Object owner() {
            return OpicsXoMessageImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The Message element's attributes are pushed so that state 1 can look up its
                    // type attribute.
                    if ((("Message" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    }
                    break;
                case  1 :
                    {
                        // The start tag is re-sent to the context's current handler. That handler
                        // may no longer be this one once the consumed attribute has reached
                        // enterAttribute, where state 1 spawns MessageTypeImpl. Without a type
                        // attribute, the element falls to the base class.
                        int attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    }
                case  3 :
                    // Header is required after Message; its attributes are pushed for the version
                    // lookup in state 4.
                    if ((("Header" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return;
                    }
                    break;
                case  4 :
                    {
                        // With a version attribute, the child is spawned through the attribute
                        // path. Without one, a Session element starts HeaderTypeImpl directly.
                        // Either way, state 5 waits for the closing Header tag.
                        int attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if ((("Session" == ___local)&&("" == ___uri))) {
                            OpicsXoMessageImpl.this._Header = ((HeaderTypeImpl) spawnChildFromEnterElement(HeaderTypeImpl.class, 5, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    }
                case  6 :
                    // Once Header has closed, a further start tag belongs to the parent.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                default:
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    {
                        // A Message element with no content but with a type attribute still spawns
                        // its child through the attribute before the end tag is re-sent.
                        int attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                // State 2 is the state given when MessageTypeImpl was spawned, so the closing
                // Message tag is handled here once that child is done.
                case  2 :
                    if ((("Message" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case  4 :
                    {
                        int attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case  5 :
                    // Popping here balances the push made at state 3.
                    if ((("Header" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 6;
                        return;
                    }
                    break;
                case  6 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if ((("type" == ___local)&&("" == ___uri))) {
                        // The MessageTypeImpl child is spawned on the type attribute and is given
                        // state 2, where the closing Message tag is expected.
                        OpicsXoMessageImpl.this._Message = ((MessageTypeImpl) spawnChildFromEnterAttribute(MessageTypeImpl.class, 2, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case  4 :
                    if ((("version" == ___local)&&("" == ___uri))) {
                        // The HeaderTypeImpl child is spawned on the version attribute and is
                        // given state 5, where the closing Header tag is expected.
                        OpicsXoMessageImpl.this._Header = ((HeaderTypeImpl) spawnChildFromEnterAttribute(HeaderTypeImpl.class, 5, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Mirrors enterElement: a pending type or version attribute is consumed first, then
            // the event is re-sent to whatever handler is now current.
            switch (state) {
                case  1 :
                    {
                        int attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case  4 :
                    {
                        int attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is ignored outside states 1, 4 and 6. In states 1 and 4 a pending attribute is
         * consumed first, so the text reaches the child that the attribute spawns.
         */
        @Override
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        {
                            int attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                // The break leaves the switch and reaches the return after it,
                                // which has the same effect as the return used in state 4.
                                break;
                            }
                            return;
                        }
                    case  4 :
                        {
                            int attIdx = context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            return;
                        }
                    case  6 :
                        revertToParentFromText(value);
                        return;
                    default:
                        return;
                }
                return;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
                return;
            }
        }

    }

}
