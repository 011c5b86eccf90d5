/*
 * Maps a message document to Java objects and back: a root that holds a Message and a Header, and
 * a nested Message type with a type attribute, optional dataCollection, Errors and Interuptions
 * children, any number of Screens and a final CMEQBAL child. Writing goes through serializeBody,
 * which writes each child element in a fixed order and hands its namespaces, attributes and
 * content to that child's own object. Reading goes through createUnmarshaller, whose Unmarshaller
 * classes are state machines that move one SAX event at a time. At certain states they spawn a
 * child handler, store the object it builds in a field, and resume at a later state once that
 * child is done. The element order the reader accepts matches the order the writer emits, so a
 * round trip keeps the same layout.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.CMEQBAL;
import com.oblatro.portal.opics.model.cmeqbal.DataCollectionType;
import com.oblatro.portal.opics.model.cmeqbal.ErrorCollectionType;
import com.oblatro.portal.opics.model.cmeqbal.HeaderType;
import com.oblatro.portal.opics.model.cmeqbal.OpicsCMEQBALMessage;
import com.oblatro.portal.opics.model.cmeqbal.UIInteruptionsType;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Root object of the message: it owns one Message and one Header, writes them as the root's two
 * child elements and can build a validator from a cached grammar.
 */
public class OpicsCMEQBALMessageImpl
    implements OpicsCMEQBALMessage, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set by setHeader or by the root Unmarshaller when it spawns a HeaderTypeImpl handler.
     * serializeBody writes it with no null check.
     */
    protected HeaderType _Header;
    /**
     * Set by setMessage or by the root Unmarshaller when the Message type attribute starts a
     * MessageTypeImpl child. It is written first by serializeBody.
     */
    protected MessageType _Message;
    /**
     * Public constant that holds the JAXBVersion class object and is exposed on each
     * implementation class.
     */
    public final static Class version = (JAXBVersion.class);
    /**
     * Grammar shared by every instance of this class; createRawValidator fills it on first use and
     * reuses it afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (OpicsCMEQBALMessage.class);
    }

    public HeaderType getHeader() {
        return _Header;
    }

    public void setHeader(HeaderType value) {
        _Header = value;
    }

    public MessageType getMessage() {
        return _Message;
    }

    public void setMessage(MessageType value) {
        _Message = value;
    }

    /**
     * Returns a fresh root Unmarshaller bound to this instance, starting in state 0, so the fields
     * it fills belong to this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OpicsCMEQBALMessageImpl.Unmarshaller(context);
    }

    /**
     * Writes the content of the root: a Message element and then a Header element. The reader
     * expects them in the same order.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each child element goes through the same sequence: start tag, the child's namespace
        // URIs, end of namespace declarations, the child's attributes, end of attributes, the
        // child's body, end tag. The attribute and URI steps must come before the body because the
        // serializer closes each phase before the next.
        context.startElement("", "Message");
        context.childAsURIs(((JAXBObject) _Message), "Message");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Message), "Message");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Message), "Message");
        context.endElement();
        // Header is written after Message, matching the root Unmarshaller, which accepts a Header
        // only after leaving Message (state 3).
        context.startElement("", "Header");
        context.childAsURIs(((JAXBObject) _Header), "Header");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Header), "Header");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Header), "Header");
        context.endElement();
    }

    /**
     * The root has no attributes of its own. Its children's attributes are emitted inside
     * serializeBody through childAsAttributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * The root declares no namespace URIs of its own; each child's URIs are emitted by childAsURIs
     * in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports the public interface this implementation stands for, rather than the implementation
     * class.
     */
    public Class getPrimaryInterface() {
        return (OpicsCMEQBALMessage.class);
    }

    /**
     * Builds a validator over the cached grammar. The grammar is deserialized once per class and
     * shared, but each call wraps it in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Lazy fill of the static cache; after the first call the deserialize step is skipped.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Content of the Message element. It holds the type attribute, three optional single children,
     * a list of Screens entries and a CMEQBAL child, and it has its own serializer and
     * unmarshaller for that layout.
     */
    public static class MessageTypeImpl implements MessageType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Optional; serializeBody writes a dataCollection element only when this is not null.
         */
        protected DataCollectionType _DataCollection;
        /**
         * Stays null until _getScreens is first called. Serializing reads the field directly, so
         * an untouched list writes no Screens elements and does not create the list. The
         * unmarshaller appends ErrorCollectionTypeImpl objects here.
         */
        protected ListImpl _Screens;
        protected CMEQBAL _CMEQBAL;
        /**
         * Value of the type attribute. serializeAttributes always writes it; the unmarshaller
         * stores it through eatText1.
         */
        protected String _Type;
        /**
         * Optional; written as an Interuptions element only when not null.
         */
        protected UIInteruptionsType _Interuptions;
        /**
         * Optional; written as an Errors element only when not null.
         */
        protected ErrorCollectionType _Errors;
        /**
         * Holds the JAXBVersion class object, as on the root class.
         */
        public final static Class version = (JAXBVersion.class);
        /**
         * Grammar cache for this nested class, separate from the root's cache and filled the same
         * lazy way.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (MessageType.class);
        }

        public DataCollectionType getDataCollection() {
            return _DataCollection;
        }

        public void setDataCollection(DataCollectionType value) {
            _DataCollection = value;
        }

        /**
         * Creates the list on first call, wrapping an empty ArrayList, and returns that same
         * ListImpl on every later call. Both getScreens and the unmarshaller go through here.
         */
        protected ListImpl _getScreens() {
            if (_Screens == null) {
                _Screens = new ListImpl(new ArrayList());
            }
            return _Screens;
        }

        /**
         * There is no setter. Entries are added to the returned list, which is the instance held
         * in _Screens.
         */
        public List getScreens() {
            return _getScreens();
        }

        public CMEQBAL getCMEQBAL() {
            return _CMEQBAL;
        }

        public void setCMEQBAL(CMEQBAL value) {
            _CMEQBAL = value;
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

        public ErrorCollectionType getErrors() {
            return _Errors;
        }

        public void setErrors(ErrorCollectionType value) {
            _Errors = value;
        }

        /**
         * Returns a new Message Unmarshaller that fills this instance's fields, starting in state
         * 0.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new MessageTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes the children in the order dataCollection, Errors, Interuptions, each Screens
         * entry, then CMEQBAL. The unmarshaller's states 3 to 16 accept exactly this order, and
         * each optional child is skipped when its field is null.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            int index = 0;
            int length = 0;
            // Takes the count once before writing. A null list counts as zero entries, so the loop
            // below does not run.
            if (_Screens == null) {
                length = 0;
            } else {
                length = _Screens.size();
            }
            // Only non-null optional children produce an element, so a Message with only CMEQBAL
            // set writes just that element after the Screens loop.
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
            // With two entries, length is 2. Index 0 writes the first Screens element, index
            // becomes 1 and the second is written, and the loop stops when index reaches 2.
            while (index!= length) {
                context.startElement("", "Screens");
                context.childAsURIs(((JAXBObject) _Screens.get(index)), "Screens");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Screens.get(index)), "Screens");
                context.endAttributes();
                // The index advances only on the third get, so the URI, attribute and body steps
                // all use the same entry.
                context.childAsBody(((JAXBObject) _Screens.get(index++)), "Screens");
                context.endElement();
            }
            // CMEQBAL is written on every call, with no null check, as the last child.
            context.startElement("", "CMEQBAL");
            context.childAsURIs(((JAXBObject) _CMEQBAL), "CMEQBAL");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _CMEQBAL), "CMEQBAL");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _CMEQBAL), "CMEQBAL");
            context.endElement();
        }

        /**
         * Writes the type attribute of the Message element. This runs inside the root's
         * childAsAttributes step, before any child content.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            int index = 0;
            int length = 0;
            if (_Screens == null) {
                length = 0;
            } else {
                length = _Screens.size();
            }
            context.startAttribute("", "type");
            try {
                // Converts _Type through the serializer's text step. A failure is passed to
                // Util.handlePrintConversionException, and the attribute is still closed
                // afterwards.
                context.text(_Type, "Type");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            for (; index!= length; index++) {
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int length = 0;
            if (_Screens == null) {
                length = 0;
            } else {
                length = _Screens.size();
            }
            for (int index = 0; index!= length; index++) {
            }
        }

        public Class getPrimaryInterface() {
            return (MessageType.class);
        }

        /**
         * Same lazy scheme as the root: deserialize once into this class's static field, then a
         * new REDocumentDeclaration per call.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        // State machine over the Message content: type attribute, dataCollection, Errors, Interuptions, Screens, CMEQBAL.
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            /**
             * Starts in state 0, where the type attribute is still expected. The string passed to
             * the base handler is a fixed constant of this class.
             */
            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------------------");
            }

            /**
             * Lets a caller resume at a given state. this(context) runs first, so the base setup
             * happens before the state is overwritten.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                this.state = startState;
            }

            /**
             * The MessageTypeImpl whose fields this handler fills.
             */
            public Object owner() {
                return (MessageTypeImpl.this);
            }

            /**
             * States advance 0 (type attribute), 3/4/5 (dataCollection), 6/7/8 (Errors), 9/10/11
             * (Interuptions), 12 to 15 (Screens), 16/17 (CMEQBAL), 18 (done). For type X, two
             * Screens and CMEQBAL, the path is 0, 3, 6, 9, 12, 13, 14, 15, 13, 14, 15, 16, 17, 18.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                // continue L6 replays the same event in the new state. This is how absent optional
                // children are skipped without consuming the event. break L6 hands it to the base
                // class.
                L6 :
                while (true) {
                    switch (state) {
                        case  0 :
                        {
                            // If the type attribute is still held by the context, it is taken
                            // here, stored through eatText1, and the machine moves to state 3.
                            // Then the same start tag is checked there as a possible
                            // dataCollection.
                            int attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue L6;
                            }
                            break L6;
                        }
                        case  3 :
                            // Names are compared with ==, so a match needs the caller to pass the
                            // same String instances as these literals, such as interned names. The
                            // empty URI means no namespace.
                            if (("dataCollection" == ___local)&&("" == ___uri)) {
                                // The element's attributes are pushed so the spawned child can
                                // read them. The matching popAttributes happens when state 5
                                // leaves dataCollection.
                                context.pushAttributes(__atts, false);
                                state = 4;
                                return ;
                            }
                            // A start tag other than dataCollection means that child is absent, so
                            // the machine skips to the Errors check.
                            state = 6;
                            continue L6;
                        case  4 :
                            // Whether or not the tag is DataItem, any start tag inside
                            // dataCollection spawns a DataCollectionTypeImpl handler. It returns
                            // control at state 5, and the result is stored in _DataCollection.
                            if (("DataItem" == ___local)&&("" == ___uri)) {
                                MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  6 :
                            if (("Errors" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 7;
                                return ;
                            }
                            // No Errors element here, so the machine moves on to the Interuptions
                            // check with the same event.
                            state = 9;
                            continue L6;
                        case  7 :
                            if (("Error" == ___local)&&("" == ___uri)) {
                                // Inside Errors, any start tag spawns an ErrorCollectionTypeImpl
                                // handler that resumes this machine at state 8.
                                MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  9 :
                            if (("Interuptions" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 10;
                                return ;
                            }
                            // No Interuptions element, so the machine moves on to the Screens
                            // check.
                            state = 12;
                            continue L6;
                        case  10 :
                            if (("Interuption" == ___local)&&("" == ___uri)) {
                                // Inside Interuptions, any start tag spawns a
                                // UIInteruptionsTypeImpl handler that resumes at state 11.
                                MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  12 :
                            if (("Screens" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return ;
                            }
                            // No Screens element, so the machine goes to state 15, which expects
                            // either Screens or CMEQBAL.
                            state = 15;
                            continue L6;
                        case  13 :
                            if (("Error" == ___local)&&("" == ___uri)) {
                                // Each Screens element spawns a new ErrorCollectionTypeImpl
                                // handler and appends its object to the list, so every Screens
                                // element adds one entry.
                                MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                                return ;
                            }
                            MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                            return ;
                        case  15 :
                            // After a Screens element closes, another Screens start tag goes back
                            // to state 13 for one more entry. This loop is what allows any number
                            // of entries.
                            if (("Screens" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return ;
                            }
                            // CMEQBAL ends the Screens loop. Its attributes are pushed, and the
                            // pop happens in state 17.
                            if (("CMEQBAL" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 16;
                                return ;
                            }
                            break L6;
                        case  16 :
                            // In state 16 a child handler is spawned only when both names equal
                            // these literals. It resumes at state 17 and its object is stored in
                            // _CMEQBAL.
                            if (("" == ___local)&&("" == ___uri)) {
                                MessageTypeImpl.this._CMEQBAL = ((CMEQBALImpl) spawnChildFromEnterElement((CMEQBALImpl.class), 17, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            break L6;
                        case  18 :
                            // Once CMEQBAL has closed, state 18 passes every event back to the
                            // parent handler.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    break L6;
                }
                // Reached on break L6, when no state accepts the start tag.
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * Stores the type attribute text as it is, with no conversion. Any exception is
             * reported through handleParseConversionException rather than thrown.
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
             * Closes the child elements opened in enterElement. States 3, 6, 9 and 12 skip absent
             * optional children by replaying the end tag in the next state.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                L6 :
                while (true) {
                    switch (state) {
                        case  0 :
                        {
                            // Handles an end tag that arrives while the type attribute is still
                            // held by the context, for example when no start tag came first.
                            int attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue L6;
                            }
                            break L6;
                        }
                        case  3 :
                            state = 6;
                            continue L6;
                        case  4 :
                            // An end tag right after dataCollection opened, meaning it is empty,
                            // still spawns a DataCollectionTypeImpl handler, so the field is set
                            // even for an empty element.
                            MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveElement((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  5 :
                            // Only the closing dataCollection tag leaves state 5. Its pop matches
                            // the push made when entering state 4.
                            if (("dataCollection" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break L6;
                        case  6 :
                            state = 9;
                            continue L6;
                        case  7 :
                            MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  8 :
                            if (("Errors" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break L6;
                        case  9 :
                            state = 12;
                            continue L6;
                        case  10 :
                            MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveElement((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                            return ;
                        case  11 :
                            if (("Interuptions" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 12;
                                return ;
                            }
                            break L6;
                        case  12 :
                            state = 15;
                            continue L6;
                        case  13 :
                            // An empty Screens element still appends one entry, built by a handler
                            // spawned from the end tag.
                            MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        case  14 :
                            // The closing Screens tag returns to state 15, where another Screens
                            // element or CMEQBAL may follow.
                            if (("Screens" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return ;
                            }
                            break L6;
                        case  17 :
                            // Closing CMEQBAL pops the attributes pushed in state 15 and moves to
                            // state 18, where this Message's content is complete.
                            if (("CMEQBAL" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 18;
                                return ;
                            }
                            break L6;
                        case  18 :
                            // State 18 hands the closing tag to the parent handler. For a Message
                            // under the root, that parent is the root Unmarshaller, which then
                            // expects the end of Message in its state 2.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    break L6;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * Handles attribute events. In state 0 a type attribute moves to state 1, where
             * handleText receives its value. In the child-element states the event is forwarded to
             * a newly spawned child handler.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                L6 :
                while (true) {
                    switch (state) {
                        case  0 :
                            // Beginning the type attribute. Its value arrives next through
                            // handleText in state 1, and the attribute ends in leaveAttribute at
                            // state 2.
                            if (("type" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            break L6;
                        case  3 :
                            // Attribute events in the skip states replay through the later states,
                            // as element events do.
                            state = 6;
                            continue L6;
                        case  4 :
                            MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterAttribute((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  6 :
                            state = 9;
                            continue L6;
                        case  7 :
                            MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  9 :
                            state = 12;
                            continue L6;
                        case  10 :
                            MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterAttribute((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                            return ;
                        case  12 :
                            state = 15;
                            continue L6;
                        case  13 :
                            MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        case  18 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    break L6;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * Handles attribute end events. State 2 finishes the type attribute; the child-element
             * states spawn handlers as in enterAttribute.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                L6 :
                while (true) {
                    switch (state) {
                        case  0 :
                        {
                            int attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue L6;
                            }
                            break L6;
                        }
                        case  2 :
                            // The end of the type attribute, after its text was stored in state 1,
                            // moves on to state 3.
                            if (("type" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break L6;
                        case  3 :
                            state = 6;
                            continue L6;
                        case  4 :
                            MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveAttribute((DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  6 :
                            state = 9;
                            continue L6;
                        case  7 :
                            MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  9 :
                            state = 12;
                            continue L6;
                        case  10 :
                            MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveAttribute((UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                            return ;
                        case  12 :
                            state = 15;
                            continue L6;
                        case  13 :
                            MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        case  18 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    break L6;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * Handles character data. State 1 carries the type attribute's value; the
             * child-element states spawn handlers from text; other states ignore it.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    L6 :
                    while (true) {
                        switch (state) {
                            case  0 :
                            {
                                int attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue L6;
                                }
                                // Unlike the other event methods, text in state 0 with no type
                                // attribute is ignored rather than passed to the base class.
                                return ;
                            }
                            case  1 :
                                // The value is stored before the machine waits in state 2 for the
                                // end of the attribute.
                                state = 2;
                                eatText1(value);
                                return ;
                            case  3 :
                                state = 6;
                                continue L6;
                            case  4 :
                                MessageTypeImpl.this._DataCollection = ((DataCollectionTypeImpl) spawnChildFromText((DataCollectionTypeImpl.class), 5, value));
                                return ;
                            case  6 :
                                state = 9;
                                continue L6;
                            case  7 :
                                MessageTypeImpl.this._Errors = ((ErrorCollectionTypeImpl) spawnChildFromText((ErrorCollectionTypeImpl.class), 8, value));
                                return ;
                            case  9 :
                                state = 12;
                                continue L6;
                            case  10 :
                                MessageTypeImpl.this._Interuptions = ((UIInteruptionsTypeImpl) spawnChildFromText((UIInteruptionsTypeImpl.class), 11, value));
                                return ;
                            case  12 :
                                state = 15;
                                continue L6;
                            case  13 :
                                // Text directly inside Screens also produces one list entry.
                                MessageTypeImpl.this._getScreens().add(((ErrorCollectionTypeImpl) spawnChildFromText((ErrorCollectionTypeImpl.class), 14, value)));
                                return ;
                            case  18 :
                                revertToParentFromText(value);
                                return ;
                        }
                        break L6;
                    }
                } catch (RuntimeException e) {
                    // Runtime failures while routing text are reported through
                    // handleUnexpectedTextException with the offending value instead of
                    // propagating.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    // State machine over the root content: Message followed by Header.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, expecting the Message start tag. The string passed to the base
         * handler is a fixed constant of this class.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Resumes at a given state after the normal construction, in the same way as the Message
         * handler.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * The root object whose _Message and _Header fields this handler sets.
         */
        public Object owner() {
            return (OpicsCMEQBALMessageImpl.this);
        }

        /**
         * States: 0 waits for Message, 1 inside Message until its child handler starts, 2 after
         * that child returns, 3 waits for Header, 4 inside Header, 5 after the Header child
         * returns, 6 done. This switch has no replay loop, so each event is handled once.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            L6 :
            switch (state) {
                case  0 :
                    // Message must come first; any other start tag in state 0 goes to the base
                    // class.
                    if (("Message" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break L6;
                case  1 :
                {
                    int attIdx = context.getAttribute("", "type");
                    if (attIdx >= 0) {
                        // In state 1, the type attribute is handed to the context and the same
                        // start tag is forwarded to whatever handler is current afterwards. If the
                        // attribute event spawned the MessageTypeImpl handler, that handler
                        // receives the tag.
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break L6;
                }
                case  3 :
                    // Header is accepted only after Message has closed, matching the write order
                    // in serializeBody.
                    if (("Header" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return ;
                    }
                    break L6;
                case  4 :
                {
                    // A version attribute on Header goes through the context first, then the tag
                    // is forwarded to the current handler, as with type on Message.
                    int attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // A Session start tag inside Header also starts the HeaderTypeImpl handler, so
                    // Header is read whether or not version is present. The handler resumes at
                    // state 5.
                    if (("Session" == ___local)&&("" == ___uri)) {
                        OpicsCMEQBALMessageImpl.this._Header = ((HeaderTypeImpl) spawnChildFromEnterElement((HeaderTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break L6;
                }
                case  6 :
                    // After Header has closed, the next event belongs to the parent.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            L6 :
            switch (state) {
                case  1 :
                {
                    // Same attribute hand-off as in enterElement, for a Message element that
                    // closes while its type attribute is still held.
                    int attIdx = context.getAttribute("", "type");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break L6;
                }
                case  2 :
                    // The closing Message tag pops the attributes pushed in state 0 and moves on
                    // to expect Header.
                    if (("Message" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break L6;
                case  4 :
                {
                    int attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break L6;
                }
                case  5 :
                    // The closing Header tag pops its attributes and finishes the root content in
                    // state 6.
                    if (("Header" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break L6;
                case  6 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events start the two children: type in state 1 spawns the Message handler,
         * resuming at 2, and version in state 4 spawns the Header handler, resuming at 5.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            L6 :
            switch (state) {
                case  1 :
                    if (("type" == ___local)&&("" == ___uri)) {
                        // The Message child is created here from its type attribute, and the
                        // attribute event is replayed into it, where its state 0 accepts type.
                        OpicsCMEQBALMessageImpl.this._Message = ((MessageTypeImpl) spawnChildFromEnterAttribute((MessageTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    }
                    break L6;
                case  4 :
                    if (("version" == ___local)&&("" == ___uri)) {
                        // A HeaderTypeImpl started from version resumes this machine at state 5,
                        // the same state the Session path uses.
                        OpicsCMEQBALMessageImpl.this._Header = ((HeaderTypeImpl) spawnChildFromEnterAttribute((HeaderTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    }
                    break L6;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: any held type or version attribute goes to the context first,
         * and the event then goes to the current handler.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            L6 :
            switch (state) {
                case  1 :
                {
                    int attIdx = context.getAttribute("", "type");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break L6;
                }
                case  4 :
                {
                    int attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break L6;
                }
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is forwarded only while a held attribute is being handed to a child, or to the
         * parent in state 6. Otherwise it is dropped.
         */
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
                            return ;
                        }
                        return ;
                    }
                    case  4 :
                    {
                        int attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        return ;
                    }
                    case  6 :
                        revertToParentFromText(value);
                        return ;
                    // Text in any other state, such as whitespace between Message and Header, is
                    // ignored without error.
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                // A runtime failure while forwarding text is reported with the text value rather
                // than thrown to the parser.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
