/*
 * Binds an XML message made of a Message element followed by a Header element to Java objects, and
 * writes it back out. The outer class holds the Header and a nested MessageTypeImpl, and
 * serializeBody writes them as child elements in that order. MessageTypeImpl holds a type
 * attribute, optional dataCollection, Errors and Interuptions children, any number of Screens
 * children and a final EOFX child. Reading runs through the two inner Unmarshaller classes. Each
 * is a state machine fed by enter/leave element, enter/leave attribute and text events, which
 * passes nested content to child handlers and then reverts to its parent. Both directions use the
 * same child order, so reordering one side without the other breaks round trips.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.DataCollectionType;
import com.oblatro.portal.opics.model.eofxs.EOFXType;
import com.oblatro.portal.opics.model.eofxs.ErrorCollectionType;
import com.oblatro.portal.opics.model.eofxs.HeaderType;
import com.oblatro.portal.opics.model.eofxs.OpicsEOFXTransactionMessage;
import com.oblatro.portal.opics.model.eofxs.UIInteruptionsType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.Util;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer;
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
 * Implements OpicsEOFXTransactionMessage together with the runtime interfaces that let the XML
 * layer read it (createUnmarshaller), write it (the serialize methods) and validate it
 * (createRawValidator). Its only instance state is _Header and _Message.
 */
public class OpicsEOFXTransactionMessageImpl implements OpicsEOFXTransactionMessage, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set by the Unmarshaller in state 4, from either a Session element or a version attribute
     * inside Header; serializeBody writes it second.
     */
    protected HeaderType _Header;
    /**
     * Set when the Unmarshaller sees the type attribute of Message; serializeBody writes it first
     * and casts it to JAXBObject, so any value stored here must implement that interface or
     * serialization throws ClassCastException.
     */
    protected OpicsEOFXTransactionMessage.MessageType _Message;
    public final static Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);

    /**
     * Leaves both fields null until a setter or the Unmarshaller fills them.
     */
    public OpicsEOFXTransactionMessageImpl()
    {
    }

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return (OpicsEOFXTransactionMessage.class);
    }

    public HeaderType getHeader()
    {
        return _Header;
    }

    /**
     * Stores the reference as given with no null check; serializeBody writes Header without
     * testing for null.
     */
    public void setHeader(HeaderType value)
    {
        _Header = value;
    }

    public OpicsEOFXTransactionMessage.MessageType getMessage()
    {
        return _Message;
    }

    /**
     * Stores the reference as given; the same cast rule as for _Message applies when it is
     * serialized.
     */
    public void setMessage(OpicsEOFXTransactionMessage.MessageType value)
    {
        _Message = value;
    }

    /**
     * Returns a new handler bound to this instance, because Unmarshaller is an inner class, so
     * every field it fills during reading lands on this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.Unmarshaller(context);
    }

    /**
     * Writes Message and then Header with no null checks. Each child goes through the same fixed
     * sequence: open the element, let the child add namespace declarations, close them, let it add
     * attributes, close those, write its body, close the element. Keep the order Message then
     * Header in step with the Unmarshaller, which only accepts Header after Message has ended.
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
     * The root contributes no attributes of its own; the children write theirs through
     * childAsAttributes inside serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * No namespace URIs are declared at this level; each child adds its own through childAsURIs in
     * serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Tells the runtime which interface this implementation stands for.
     */
    public Class getPrimaryInterface()
    {
        return (OpicsEOFXTransactionMessage.class);
    }

    /**
     * Deserializes the grammar into the static schemaFragment only while that field is still null,
     * then reuses it. Every call wraps the shared grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator()
    {
        if (com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.schemaFragment == null)
            com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.schemaFragment = SchemaDeserializer.deserialize("");
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.schemaFragment);
    }

    /**
     * Holds the content of a Message element. The class is static, so its instances do not depend
     * on an outer OpicsEOFXTransactionMessageImpl; its own Unmarshaller is an inner class bound to
     * one MessageTypeImpl.
     */
    public static class MessageTypeImpl implements OpicsEOFXTransactionMessage.MessageType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Read from the last child element and written last; serializeBody writes it even when it
         * is null.
         */
        protected EOFXType _EOFX;
        protected DataCollectionType _DataCollection;
        /**
         * Stays null until _getScreens first runs; the serialize methods treat null as an empty
         * list.
         */
        protected ListImpl _Screens;
        /**
         * Holds the raw attribute text with no conversion, both when read through eatText1 and
         * when written by serializeAttributes.
         */
        protected String _Type;
        /**
         * Optional, like _DataCollection and _Errors: serializeBody skips it when null, and the
         * Unmarshaller leaves it null when the element is absent.
         */
        protected UIInteruptionsType _Interuptions;
        protected ErrorCollectionType _Errors;
        public final static Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);

        public MessageTypeImpl()
        {
        }

        private static final Class PRIMARY_INTERFACE_CLASS()
        {
            return (OpicsEOFXTransactionMessage.MessageType.class);
        }

        public EOFXType getEOFX()
        {
            return _EOFX;
        }

        public void setEOFX(EOFXType value)
        {
            _EOFX = value;
        }

        public DataCollectionType getDataCollection()
        {
            return _DataCollection;
        }

        public void setDataCollection(DataCollectionType value)
        {
            _DataCollection = value;
        }

        /**
         * Creates the backing list on first use, so getScreens never returns null. The
         * Unmarshaller appends each Screens entry through this method.
         */
        protected ListImpl _getScreens()
        {
            if (_Screens == null)
                _Screens = new ListImpl(new ArrayList());
            return _Screens;
        }

        /**
         * Returns the field itself rather than a copy, so adding or removing through the result
         * changes what serializeBody writes.
         */
        public List getScreens()
        {
            return _getScreens();
        }

        public String getType()
        {
            return _Type;
        }

        public void setType(String value)
        {
            _Type = value;
        }

        public UIInteruptionsType getInteruptions()
        {
            return _Interuptions;
        }

        public void setInteruptions(UIInteruptionsType value)
        {
            _Interuptions = value;
        }

        public ErrorCollectionType getErrors()
        {
            return _Errors;
        }

        public void setErrors(ErrorCollectionType value)
        {
            _Errors = value;
        }

        /**
         * Each call returns a fresh handler tied to this MessageTypeImpl, which receives the
         * fields it reads.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
        {
            return new com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.MessageTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes the children in the order the Unmarshaller expects. dataCollection, Errors and
         * Interuptions are written only when set, each list entry gets one Screens element, and
         * the EOFX element comes last and is always written.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            int len = 0;
            // The size is read once here, and a null list counts as zero entries, so with no
            // screens the loop below writes nothing.
            len = ((_Screens == null) ? 0 : _Screens.size());
            if (_DataCollection != null)
            {
                context.startElement("", "dataCollection");
                context.childAsURIs(((JAXBObject) _DataCollection), "DataCollection");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _DataCollection), "DataCollection");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _DataCollection), "DataCollection");
                context.endElement();
            }
            if (_Errors != null)
            {
                context.startElement("", "Errors");
                context.childAsURIs(((JAXBObject) _Errors), "Errors");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Errors), "Errors");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Errors), "Errors");
                context.endElement();
            }
            if (_Interuptions != null)
            {
                context.startElement("", "Interuptions");
                context.childAsURIs(((JAXBObject) _Interuptions), "Interuptions");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Interuptions), "Interuptions");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Interuptions), "Interuptions");
                context.endElement();
            }
            // Each pass uses the entry at idx three times (URIs, attributes, body). idx7 and idx8
            // are throwaway copies, so only the body call advances idx. With two entries the loop
            // runs for idx 0 and 1 and stops when idx reaches 2.
            while (idx != len)
            {
                context.startElement("", "Screens");
                int idx7 = idx;
                context.childAsURIs(((JAXBObject) _Screens.get(idx7++)), "Screens");
                context.endNamespaceDecls();
                int idx8 = idx;
                context.childAsAttributes(((JAXBObject) _Screens.get(idx8++)), "Screens");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Screens.get(idx++)), "Screens");
                context.endElement();
            }
            // Uses the same local name and namespace that the Unmarshaller matches in states 15 to
            // 17, so a change here must be made there too.
            context.startElement("", "");
            context.childAsURIs(((JAXBObject) _EOFX), "");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _EOFX), "");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _EOFX), "");
            context.endElement();
        }

        /**
         * Writes the type attribute from _Type onto the Message element. If printing the value
         * throws, the exception goes to Util.handlePrintConversionException instead of leaving
         * this method directly.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            int len = 0;
            len = ((_Screens == null) ? 0 : _Screens.size());
            context.startAttribute("", "type");
            try {
                context.text(_Type, "Type");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            while (idx != len)
            {
                idx++;
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int len = 0;
            len = ((_Screens == null) ? 0 : _Screens.size());
            int idx = 0;
            while (idx != len)
            {
                idx++;
            }
        }

        public Class getPrimaryInterface()
        {
            return (OpicsEOFXTransactionMessage.MessageType.class);
        }

        /**
         * Same lazy scheme as the outer class, but with MessageTypeImpl's own static grammar
         * field, so the two fragments are built and cached separately.
         */
        public DocumentDeclaration createRawValidator()
        {
            if (com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.MessageTypeImpl.schemaFragment == null)
                com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.MessageTypeImpl.schemaFragment = SchemaDeserializer.deserialize("");
            return new REDocumentDeclaration(com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.MessageTypeImpl.schemaFragment);
        }

        /**
         * Cached grammar for MessageTypeImpl, null until createRawValidator first runs.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        /**
         * Reads Message content as a state machine over the inherited state field. State 0 takes
         * the type attribute. Then come the optional dataCollection (3 to 5), Errors (6 to 8) and
         * Interuptions (9 to 11) groups, the repeatable Screens group (12 to 14) and the EOFX
         * element (15 to 17). State 18 means done and passes every later event back to the parent.
         * An optional element is skipped by moving to the next group's state and re-running the
         * switch with continue.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            /**
             * The context and state fields used below come from
             * AbstractUnmarshallingEventHandlerImpl, which receives the context here.
             */
            public Unmarshaller(UnmarshallingContext context)
            {
                super(context, "-------------------");
            }

            /**
             * Starts at a chosen state instead of the superclass default, for example to resume
             * partway through the machine.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState)
            {
                this(context);
                state = startState;
            }

            /**
             * Returns the enclosing MessageTypeImpl, which is the object this handler fills.
             */
            public Object owner()
            {
                return (MessageTypeImpl.this);
            }

            /**
             * Each case either consumes the event and returns, or changes state and continues so
             * the same event is tried again; a case that breaks passes it to super.enterElement.
             * Example: in state 0, with a type attribute pending and a Screens element arriving,
             * the value goes to _Type and state becomes 3. Then 3 moves to 6, 6 to 9 and 9 to 12,
             * where Screens matches, its attributes are pushed and the handler stops in 13.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int ___idx = 0;
                do {
                    switch (state) {
                    case 0:
                        // The type attribute may still be waiting among the attributes pushed for
                        // Message; eatAttribute takes its value so it is read only once, and the
                        // same element event is then re-run from state 3.
                        ___idx = context.getAttribute("", "type");
                        if (___idx >= 0) {
                            String $value = context.eatAttribute(___idx);
                            state = 3;
                            eatText1($value);
                            continue;
                        }
                        break;

                    case 3:
                        // Names are compared by reference, so a match needs the caller to pass
                        // interned strings; the literals here are interned by the language.
                        if (("dataCollection" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        } else {
                            // dataCollection is optional: any other element moves on to the Errors
                            // check without consuming the event.
                            state = 6;
                        }
                        continue;

                    case 4:
                        // Whatever arrives inside dataCollection, DataItem or not, starts a
                        // DataCollectionTypeImpl child handler. This handler carries on from state
                        // 5, which only accepts the dataCollection end tag.
                        if (("DataItem" == ___local)&&("" == ___uri)) {
                            _DataCollection = ((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _DataCollection = ((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;

                    case 6:
                        if (("Errors" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        } else {
                            state = 9;
                        }
                        continue;

                    case 7:
                        // As with dataCollection, any content of Errors starts an
                        // ErrorCollectionTypeImpl child, with 8 as the state to carry on from.
                        if (("Error" == ___local)&&("" == ___uri)) {
                            _Errors = ((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Errors = ((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;

                    case 9:
                        if (("Interuptions" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        } else {
                            state = 12;
                        }
                        continue;

                    case 10:
                        // Any content of Interuptions starts a UIInteruptionsTypeImpl child, with
                        // 11 as the state to carry on from.
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            _Interuptions = ((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Interuptions = ((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                        return ;

                    case 12:
                        if (("Screens" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        } else {
                            state = 15;
                        }
                        continue;

                    case 13:
                        // Each Screens element yields one ErrorCollectionTypeImpl, appended to the
                        // list rather than replacing a field, with 14 as the state to carry on
                        // from.
                        if (("Error" == ___local)&&("" == ___uri)) {
                            _getScreens().add(((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        _getScreens().add(((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                        return ;

                    // After a Screens entry, another Screens element loops back to 13, which is
                    // how the list grows. Otherwise only the EOFX element is accepted, and
                    // anything else goes to super.enterElement.
                    case 15:
                        if (("Screens" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        }
                        if (("" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return ;
                        }
                        break;

                    case 16:
                        // Only an element that passes the same name test again starts the
                        // EOFXTypeImpl child, which returns in 17.
                        if (("" == ___local)&&("" == ___uri)) {
                            _EOFX = ((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.EOFXTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;

                    case 18:
                        // Message is complete, so any further element belongs to the parent
                        // handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;

                    }
                    // Reached only when a case breaks; continue skips this line and return leaves
                    // the method.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break ;
                } while (true) ;
            }

            /**
             * Used both when type is found among the pushed attributes and when its text arrives
             * in state 1.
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
             * Optional groups that never started (3, 6, 9, 12) are skipped by chaining state
             * changes. The end tags of dataCollection, Errors, Interuptions and Screens pop the
             * attributes pushed at their start and move on to the next group. Leaving Message in
             * state 15, before any EOFX element, matches no case and goes to super.leaveElement.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int ___idx = 0;
                do {
                    switch (state) {
                    case 0:
                        ___idx = context.getAttribute("", "type");
                        if (___idx >= 0) {
                            String $value = context.eatAttribute(___idx);
                            state = 3;
                            eatText1($value);
                            continue;
                        }
                        break;

                    case 3:
                        state = 6;
                        continue;

                    case 4:
                        // An empty dataCollection ends while still in state 4; the child is
                        // created from this end event, so _DataCollection is still assigned.
                        _DataCollection = ((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;

                    case 5:
                        // Matches the end tag opened in state 3 and pops the attributes pushed
                        // there, keeping each push paired with a pop.
                        if (("dataCollection" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;

                    case 6:
                        state = 9;
                        continue;

                    case 7:
                        // Same as state 4 for an empty Errors element: the child is still created
                        // and assigned.
                        _Errors = ((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;

                    case 8:
                        if (("Errors" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;

                    case 9:
                        state = 12;
                        continue;

                    case 10:
                        _Interuptions = ((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;

                    case 11:
                        if (("Interuptions" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;

                    case 12:
                        state = 15;
                        continue;

                    case 13:
                        // Same for an empty Screens element: an entry is still appended to the
                        // list.
                        _getScreens().add(((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                        return ;

                    case 14:
                        if (("Screens" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;

                    case 17:
                        // End of the EOFX element: pops its attributes and marks the Message
                        // content as finished.
                        if (("" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;

                    case 18:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;

                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break ;
                } while (true) ;
            }

            /**
             * When type arrives as an attribute event in state 0, the state moves to 1, handleText
             * stores its value and moves to 2, and leaveAttribute moves from 2 to 3. In the child
             * states 4, 7, 10 and 13, any attribute starts the matching child handler, so child
             * content that begins with an attribute is passed on too.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                do {
                    switch (state) {
                    case 0:
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;

                    case 3:
                        state = 6;
                        continue;

                    case 4:
                        _DataCollection = ((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;

                    case 6:
                        state = 9;
                        continue;

                    case 7:
                        _Errors = ((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;

                    case 9:
                        state = 12;
                        continue;

                    case 10:
                        _Interuptions = ((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;

                    case 12:
                        state = 15;
                        continue;

                    case 13:
                        _getScreens().add(((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                        return ;

                    case 18:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;

                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break ;
                } while (true) ;
            }

            /**
             * Closes a type attribute read through enterAttribute and handleText (state 2 to 3).
             * The other cases mirror enterElement, so the machine advances the same way whatever
             * kind of event comes next.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int ___idx = 0;
                do {
                    switch (state) {
                    case 0:
                        // A type attribute still pending among the pushed attributes is taken
                        // first, exactly as in enterElement.
                        ___idx = context.getAttribute("", "type");
                        if (___idx >= 0) {
                            String $value = context.eatAttribute(___idx);
                            state = 3;
                            eatText1($value);
                            continue;
                        }
                        break;

                    case 2:
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;

                    case 3:
                        state = 6;
                        continue;

                    case 4:
                        _DataCollection = ((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;

                    case 6:
                        state = 9;
                        continue;

                    case 7:
                        _Errors = ((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;

                    case 9:
                        state = 12;
                        continue;

                    case 10:
                        _Interuptions = ((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;

                    case 12:
                        state = 15;
                        continue;

                    case 13:
                        _getScreens().add(((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                        return ;

                    case 18:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;

                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break ;
                } while (true) ;
            }

            /**
             * State 1 is the text of the type attribute. In state 0, a pending type attribute is
             * eaten; otherwise the text is dropped. States with no case, such as 2, 5 or 15, fall
             * out of the loop and ignore the text. A RuntimeException from any step goes to
             * handleUnexpectedTextException instead of propagating.
             */
            public void handleText(String value)
                throws SAXException
            {
                int ___idx = 0;
                try {
                    do {
                        switch (state) {
                        case 0:
                            ___idx = context.getAttribute("", "type");
                            if (___idx >= 0) {
                                String $value = context.eatAttribute(___idx);
                                state = 3;
                                eatText1($value);
                                continue;
                            }
                            return ;

                        case 1:
                            // State 2 is set before storing, so the following leaveAttribute can
                            // close the attribute.
                            state = 2;
                            eatText1(value);
                            return ;

                        case 3:
                            state = 6;
                            continue;

                        case 4:
                            _DataCollection = ((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.eofxs.impl.DataCollectionTypeImpl.class), 5, value));
                            return ;

                        case 6:
                            state = 9;
                            continue;

                        case 7:
                            _Errors = ((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 8, value));
                            return ;

                        case 9:
                            state = 12;
                            continue;

                        case 10:
                            _Interuptions = ((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.eofxs.impl.UIInteruptionsTypeImpl.class), 11, value));
                            return ;

                        case 12:
                            state = 15;
                            continue;

                        case 13:
                            // Text directly inside a Screens element also starts a new list entry.
                            _getScreens().add(((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.eofxs.impl.ErrorCollectionTypeImpl.class), 14, value)));
                            return ;

                        case 18:
                            // Text after the Message content is finished belongs to the parent.
                            revertToParentFromText(value);
                            return ;

                        }
                        break;
                    } while (true) ;
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    /**
     * Reads the root content as a state machine. State 0 waits for Message, 1 and 2 cover its
     * content and end tag, 3 waits for Header, 4 and 5 cover its content and end tag, and 6 means
     * done. The nested objects are created in enterAttribute, from the type attribute of Message
     * or the version attribute of Header.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The context and state fields used below come from AbstractUnmarshallingEventHandlerImpl.
         */
        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-------");
        }

        /**
         * Starts at a given state rather than the superclass default.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        public Object owner()
        {
            // Returns the enclosing root object, which receives _Message and _Header.
            return (OpicsEOFXTransactionMessageImpl.this);
        }

        /**
         * Only Message and then Header are accepted as child elements; anything else in state 0 or
         * 3 goes to super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int ___idx = 0;
            do {
                switch (state) {
                case 0:
                    if (("Message" == ___local)&&("" == ___uri)) {
                        // Attributes are pushed so that state 1 can find the type attribute with
                        // context.getAttribute.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;

                case 1:
                    // When the first event inside Message arrives, the pending type attribute is
                    // consumed. The same event is then forwarded to whatever handler is current
                    // afterwards instead of being handled here. If type is absent, the event goes
                    // to super.enterElement.
                    ___idx = context.getAttribute("", "type");
                    if (___idx >= 0) {
                        context.consumeAttribute(___idx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;

                case 3:
                    if (("Header" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return ;
                    }
                    break;

                case 4:
                    // Same pattern for Header's version attribute. Without that attribute, a
                    // Session element starts the HeaderTypeImpl child directly, returning in 5.
                    ___idx = context.getAttribute("", "version");
                    if (___idx >= 0) {
                        context.consumeAttribute(___idx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("Session" == ___local)&&("" == ___uri)) {
                        _Header = ((com.oblatro.portal.opics.model.eofxs.impl.HeaderTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.HeaderTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;

                case 6:
                    // The root content is complete, so any further element belongs to the parent.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;

                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break ;
            } while (true) ;
        }

        /**
         * An end tag that arrives while type or version is still pending, as for an element with
         * no children, first consumes the attribute and forwards the end tag to the current
         * handler. States 2 and 5 match the end tags, pop the attributes pushed at the start and
         * move on.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___idx = 0;
            do {
                switch (state) {
                case 1:
                    ___idx = context.getAttribute("", "type");
                    if (___idx >= 0) {
                        context.consumeAttribute(___idx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;

                case 2:
                    if (("Message" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;

                case 4:
                    ___idx = context.getAttribute("", "version");
                    if (___idx >= 0) {
                        context.consumeAttribute(___idx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;

                case 5:
                    if (("Header" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;

                case 6:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;

                }
                super.leaveElement(___uri, ___local, ___qname);
                break ;
            } while (true) ;
        }

        /**
         * type in state 1 spawns a MessageTypeImpl into _Message that returns in 2; version in
         * state 4 spawns a HeaderTypeImpl into _Header that returns in 5. There is no loop here
         * because no case changes state and re-runs.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case 1:
                if (("type" == ___local)&&("" == ___uri)) {
                    _Message = ((com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.MessageTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.OpicsEOFXTransactionMessageImpl.MessageTypeImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
                }
                break;

            case 4:
                if (("version" == ___local)&&("" == ___uri)) {
                    _Header = ((com.oblatro.portal.opics.model.eofxs.impl.HeaderTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.HeaderTypeImpl.class), 5, ___uri, ___local, ___qname));
                    return ;
                }
                break;

            case 6:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;

            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors leaveElement: a pending type or version attribute is consumed and the event is
         * forwarded to the current handler; otherwise it goes to super.leaveAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___idx = 0;
            do {
                switch (state) {
                case 1:
                    ___idx = context.getAttribute("", "type");
                    if (___idx >= 0) {
                        context.consumeAttribute(___idx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;

                case 4:
                    ___idx = context.getAttribute("", "version");
                    if (___idx >= 0) {
                        context.consumeAttribute(___idx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;

                case 6:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;

                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break ;
            } while (true) ;
        }

        /**
         * Text is forwarded only after a pending type or version attribute is consumed. In state 1
         * or 4 without one, and in states with no case, the text is dropped. State 6 passes it to
         * the parent, and a RuntimeException goes to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            int ___idx = 0;
            try {
                do {
                    switch (state) {
                    case 1:
                        ___idx = context.getAttribute("", "type");
                        if (___idx >= 0) {
                            context.consumeAttribute(___idx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        return ;

                    case 4:
                        ___idx = context.getAttribute("", "version");
                        if (___idx >= 0) {
                            context.consumeAttribute(___idx);
                            context.getCurrentHandler().text(value);
                            // This break leaves only the switch; the break after the switch then
                            // ends the loop, so the effect matches returning.
                            break;
                        }
                        return ;

                    case 6:
                        revertToParentFromText(value);
                        return ;

                    }
                    break;
                } while (true) ;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Cached grammar for the root class, null until createRawValidator first runs.
     */
    private static Grammar schemaFragment;

}
