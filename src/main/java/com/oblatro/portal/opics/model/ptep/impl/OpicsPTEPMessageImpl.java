/*
 * Maps a PTEP message to and from XML. The document holds a Message element, whose type attribute
 * and child elements fill a nested MessageTypeImpl, followed by a Header element that fills a
 * HeaderTypeImpl. Reading is event-driven: each Unmarshaller keeps an integer state, and each
 * SAX-style call (enter/leave element, enter/leave attribute, text) advances it. On a nested type
 * it spawns that type's handler, and once finished it gives later events back to its parent.
 * Writing runs the other way through serializeURIs, serializeAttributes and serializeBody, with
 * the child elements in the order the unmarshallers accept them. Validators share a static grammar
 * per class, built on the first request.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.DataCollectionType;
import com.oblatro.portal.opics.model.ptep.ErrorCollectionType;
import com.oblatro.portal.opics.model.ptep.HeaderType;
import com.oblatro.portal.opics.model.ptep.OpicsPTEPMessage;
import com.oblatro.portal.opics.model.ptep.PTEPType;
import com.oblatro.portal.opics.model.ptep.UIInteruptionsType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.Util;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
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
 * Root binding object. Its only state is the header and message fields, which the Unmarshaller
 * writes while reading and serializeBody reads while writing.
 */
public class OpicsPTEPMessageImpl implements OpicsPTEPMessage, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set either by setHeader or by the Unmarshaller when a Session element or a version attribute
     * appears inside Header. serializeBody casts it to JAXBObject, so a value of another class
     * fails there with a ClassCastException.
     */
    protected HeaderType header;
    /**
     * Set by the Unmarshaller when the type attribute of the Message element is reached; it then
     * holds a MessageTypeImpl.
     */
    protected OpicsPTEPMessage.MessageType message;
    public final static java.lang.Class version = (JAXBVersion.class);
    /**
     * Static, so one grammar serves every instance; createRawValidator fills it on first use and
     * reuses it once it is set.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return OpicsPTEPMessage.class;
    }

    public HeaderType getHeader() {
        return header;
    }

    public void setHeader(HeaderType value) {
        header = value;
    }

    public OpicsPTEPMessage.MessageType getMessage() {
        return message;
    }

    public void setMessage(OpicsPTEPMessage.MessageType value) {
        message = value;
    }

    /**
     * Each call returns a new handler; being an inner class, it writes straight into this object's
     * header and message fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OpicsPTEPMessageImpl.Unmarshaller(context);
    }

    /**
     * Writes Message before Header, the same order the Unmarshaller requires (Message in state 0,
     * Header in state 3), so changing one order means changing the other. Both elements are
     * written without a null check.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each child follows the same sequence: open the element, let the child add namespace
        // URIs, close the declarations, let it add attributes, close the attributes, then write
        // its body and end the element. Attributes have to be finished before any content, so
        // these steps cannot be reordered.
        context.startElement("", "Message");
        context.childAsURIs(((JAXBObject) message), "Message");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) message), "Message");
        context.endAttributes();
        context.childAsBody(((JAXBObject) message), "Message");
        context.endElement();
        context.startElement("", "Header");
        context.childAsURIs(((JAXBObject) header), "Header");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) header), "Header");
        context.endAttributes();
        context.childAsBody(((JAXBObject) header), "Header");
        context.endElement();
    }

    /**
     * The root has no attributes of its own; everything it carries is in the Message and Header
     * child elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Declares no namespace URIs of its own; each child's URIs are added by childAsURIs inside
     * serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return OpicsPTEPMessage.class;
    }

    /**
     * The grammar is parsed only while schemaFragment is null. Each call then wraps it in a fresh
     * REDocumentDeclaration, so separate validations share the parsed grammar but not the
     * declaration object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Parser state for the root. 0 expects the Message start tag, 1 waits for its type attribute,
     * 2 expects the Message end tag, 3 expects Header, 4 waits for a version attribute or a
     * Session element, 5 expects the Header end tag, and 6 means the root is complete. In state 6
     * every event goes back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller begin at a chosen state instead of the one the public constructor leaves;
         * the state is assigned after the normal construction.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object this handler fills: the enclosing OpicsPTEPMessageImpl.
         */
        public Object owner() {
            return OpicsPTEPMessageImpl.this;
        }

        /**
         * The string tests use ==, which compares references, so a name matches only when the
         * parser supplies the same String instance as the literal (as with interned names). Any
         * event not handled by a case falls through to the base class's enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("Message" == ___local)&&("" == ___uri)) {
                        // Keeps the Message attributes on the context's stack so state 1 can look
                        // up type; leaveElement pops them in state 2.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    {
                        // If the type attribute is still pending, consuming it can install another
                        // handler. The same start-tag event is then resent to whatever handler is
                        // now current, so the element reaches the handler for the Message content.
                        int attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                    break;
                case  3 :
                    // Header is accepted only after the Message end tag has moved the state to 3.
                    if (("Header" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return ;
                    }
                    break;
                case  4 :
                    {
                        // Uses the same pattern as state 1, with the Header's version attribute in
                        // place of type.
                        int attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // A Session element with no pending version attribute starts a
                        // HeaderTypeImpl child directly from the element. Once that child
                        // finishes, this handler continues in state 5.
                        if (("Session" == ___local)&&("" == ___uri)) {
                            header = ((HeaderTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.HeaderTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    }
                    break;
                case  6 :
                    // The root is complete, so this start tag belongs to the enclosing context and
                    // is passed back to the parent.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closing tags are matched only in states 2 and 5. Each match pops the attribute frame
         * pushed when that element was opened, keeping the push and pop calls paired.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    {
                        // An end tag that arrives while type is still pending first consumes the
                        // attribute, then resends the end tag to the current handler.
                        int attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
                case  2 :
                    // Reaching state 2 requires that the MessageTypeImpl child spawned in
                    // enterAttribute has finished; after this pop, Header may follow.
                    if (("Message" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  4 :
                    {
                        int attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
                case  5 :
                    // After the Header content, only the Header end tag is accepted; it moves the
                    // handler to state 6, where everything goes back to the parent.
                    if (("Header" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * The type and version attributes are what start the nested handlers. The attribute event
         * is handed to the new child, which continues parsing from inside that attribute.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("type" == ___local)&&("" == ___uri)) {
                        // Spawns the nested MessageTypeImpl handler with resume state 2. That
                        // child takes the type attribute (its states 0, 1, 2 and 3) and then the
                        // Message content.
                        message = ((MessageTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.OpicsPTEPMessageImpl.MessageTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                case  4 :
                    if (("version" == ___local)&&("" == ___uri)) {
                        // A version attribute on Header starts the HeaderTypeImpl child, which
                        // resumes this handler at state 5, the same as the Session route.
                        header = ((HeaderTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.HeaderTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterElement: a still-pending type or version attribute is consumed first, and
         * the event is then resent to the current handler.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    {
                        int attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
                case  4 :
                    {
                        int attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 1 is resent only when a type attribute is pending; otherwise it is
         * dropped. State 4 works the same way for version. Text in states 0, 2, 3 and 5 matches no
         * case and is dropped without an error, so whitespace between elements is ignored.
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
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text go to the base handler's text-error
                // routine; SAXExceptions propagate unchanged.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Static nested binding for the content of the Message element. It keeps no link to an outer
     * instance, so it can be created and filled alone.
     */
    public static class MessageTypeImpl
        implements MessageType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Optional. It is written only when non-null, and it is filled from the first element
         * found inside a dataCollection element.
         */
        protected DataCollectionType dataCollection;
        /**
         * Created lazily by getScreensList and never replaced. While unmarshalling, each Screens
         * element adds one ErrorCollectionTypeImpl to it.
         */
        protected ListImpl screens;
        /**
         * The raw text of the type attribute, stored by eatText1 without conversion.
         */
        protected String type;
        protected UIInteruptionsType interuptions;
        protected ErrorCollectionType errors;
        protected PTEPType ptep;
        public final static java.lang.Class version = (JAXBVersion.class);
        /**
         * Separate from the root's schemaFragment; each class parses and caches its own grammar.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return MessageType.class;
        }

        public DataCollectionType getDataCollection() {
            return dataCollection;
        }

        public void setDataCollection(DataCollectionType value) {
            dataCollection = value;
        }

        /**
         * Creates the ArrayList-backed list on first access, so getScreens never returns null.
         * Until this runs, the serializers treat the null field as an empty list.
         */
        protected ListImpl getScreensList() {
            if (screens == null) {
                screens = new ListImpl(new ArrayList());
            }
            return screens;
        }

        /**
         * Returns the live list, not a copy; there is no setter, so callers add or remove screens
         * through this list.
         */
        public List getScreens() {
            return getScreensList();
        }

        public String getType() {
            return type;
        }

        public void setType(String value) {
            type = value;
        }

        public UIInteruptionsType getInteruptions() {
            return interuptions;
        }

        public void setInteruptions(UIInteruptionsType value) {
            interuptions = value;
        }

        public ErrorCollectionType getErrors() {
            return errors;
        }

        public void setErrors(ErrorCollectionType value) {
            errors = value;
        }

        public PTEPType getPTEP() {
            return ptep;
        }

        public void setPTEP(PTEPType value) {
            ptep = value;
        }

        /**
         * Returns a new handler that fills this instance's fields.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new MessageTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes dataCollection, Errors, Interuptions, each screen, then PTEP. This is the order
         * the Unmarshaller steps through (states 3, 6, 9, 12/15, 16), so both must change
         * together. The first three are skipped when null; PTEP is always written.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            // Reads the size without calling getScreensList, so serializing never creates the
            // list; a null field counts as 0 screens.
            int len = ((screens == null)? 0 :screens.size());
            if (dataCollection!= null) {
                // The element is named dataCollection, while the property name given to the child
                // calls is DataCollection; the Unmarshaller matches the lowercase element name.
                context.startElement("", "dataCollection");
                context.childAsURIs(((JAXBObject) dataCollection), "DataCollection");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) dataCollection), "DataCollection");
                context.endAttributes();
                context.childAsBody(((JAXBObject) dataCollection), "DataCollection");
                context.endElement();
            }
            if (errors!= null) {
                context.startElement("", "Errors");
                context.childAsURIs(((JAXBObject) errors), "Errors");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) errors), "Errors");
                context.endAttributes();
                context.childAsBody(((JAXBObject) errors), "Errors");
                context.endElement();
            }
            if (interuptions!= null) {
                context.startElement("", "Interuptions");
                context.childAsURIs(((JAXBObject) interuptions), "Interuptions");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) interuptions), "Interuptions");
                context.endAttributes();
                context.childAsBody(((JAXBObject) interuptions), "Interuptions");
                context.endElement();
            }
            // Writes one Screens element per list entry. For example, with 2 entries idx takes the
            // values 0 and 1, and each entry goes through the full URIs, attributes and body
            // sequence.
            while (idx!= len) {
                context.startElement("", "Screens");
                context.childAsURIs(((JAXBObject) screens.get(idx)), "Screens");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) screens.get(idx)), "Screens");
                context.endAttributes();
                context.childAsBody(((JAXBObject) screens.get(idx)), "Screens");
                context.endElement();
                idx += 1;
            }
            context.startElement("", "PTEP");
            context.childAsURIs(((JAXBObject) ptep), "PTEP");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) ptep), "PTEP");
            context.endAttributes();
            context.childAsBody(((JAXBObject) ptep), "PTEP");
            context.endElement();
        }

        /**
         * The type attribute is always written, even when type is null. A failure while converting
         * it to text is passed to Util.handlePrintConversionException instead of propagating, and
         * the attribute is still closed afterwards.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            int len = ((screens == null)? 0 :screens.size());
            context.startAttribute("", "type");
            try {
                context.text(type, "Type");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            while (idx!= len) {
                idx += 1;
            }
        }

        /**
         * Makes no calls on the serializer; the screens' own URIs are added by childAsURIs inside
         * serializeBody.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int len = ((screens == null)? 0 :screens.size());
            int idx = 0;
            while (idx!= len) {
                idx += 1;
            }
        }

        public java.lang.Class getPrimaryInterface() {
            return MessageType.class;
        }

        /**
         * Parses this class's grammar only on the first call; each later call wraps the cached
         * grammar in a new declaration.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Parser state for Message content. States 0–3 take the type attribute, and 3, 6, 9 and 12
         * are decision points for the optional dataCollection, Errors, Interuptions and Screens.
         * States 4, 7, 10 and 13 sit inside those wrappers, and 5, 8, 11 and 14 wait for their end
         * tags. State 15 allows another Screens or PTEP, 16 requires PTEPDTO, 17 waits for the
         * PTEP end tag, and 18 hands control back to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------------------");
            }

            /**
             * Begins at the given state instead of the one the public constructor leaves.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * The MessageTypeImpl this handler fills.
             */
            public Object owner() {
                return MessageTypeImpl.this;
            }

            /**
             * The loop lets one event pass through several states. For example, an Errors start
             * tag in state 3 fails the dataCollection test, so the state becomes 6 and the loop
             * continues. State 6 then matches Errors, pushes its attributes, moves to 7 and
             * returns.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                // When this handler starts from an element event with type still
                                // pending among the pushed attributes, the value is taken here.
                                // The state is set to 3 before the text is stored, and the same
                                // element is then handled again in state 3.
                                int attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                            }
                            break;
                        case  3 :
                            if (("dataCollection" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 4;
                                return ;
                            }
                            // No dataCollection is present, so the same element is tried against
                            // the next optional part.
                            state = 6;
                            continue;
                        case  4 :
                            // Any element inside dataCollection, DataItem or another, starts a
                            // DataCollectionTypeImpl child that resumes this handler at state 5.
                            if (("DataItem" == ___local)&&("" == ___uri)) {
                                dataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            dataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  6 :
                            if (("Errors" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 7;
                                return ;
                            }
                            state = 9;
                            continue;
                        case  7 :
                            // Any element inside Errors starts an ErrorCollectionTypeImpl child,
                            // which resumes this handler at state 8.
                            if (("Error" == ___local)&&("" == ___uri)) {
                                errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  9 :
                            if (("Interuptions" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 10;
                                return ;
                            }
                            state = 12;
                            continue;
                        case  10 :
                            // Any element inside Interuptions starts a UIInteruptionsTypeImpl
                            // child, which resumes this handler at state 11.
                            if (("Interuption" == ___local)&&("" == ___uri)) {
                                interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  12 :
                            if (("Screens" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return ;
                            }
                            state = 15;
                            continue;
                        case  13 :
                            // Each Screens element adds a new ErrorCollectionTypeImpl to the
                            // screens list; that child resumes this handler at state 14.
                            if (("Error" == ___local)&&("" == ___uri)) {
                                getScreensList().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                                return ;
                            }
                            getScreensList().add(((ErrorCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                            return ;
                        // After a screen, either another Screens element (back to 13) or PTEP may
                        // follow. Anything else goes to the base handler, so PTEP is required.
                        case  15 :
                            if (("Screens" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return ;
                            }
                            if (("PTEP" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 16;
                                return ;
                            }
                            break;
                        case  16 :
                            // Inside PTEP only a PTEPDTO element is accepted; it starts the
                            // PTEPTypeImpl child, which resumes this handler at state 17.
                            if (("PTEPDTO" == ___local)&&("" == ___uri)) {
                                ptep = ((PTEPTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.PTEPTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            break;
                        case  18 :
                            // The content is complete, so this start tag belongs to the parent and
                            // is handed back.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    // No state accepted the element, so the base class handles it and the break
                    // leaves the loop.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            /**
             * Assigns the text to type exactly as received; no parsing or trimming happens here.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    type = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * End tags skip absent optional parts the same way. For example, an end tag in state 3
             * moves through 6, 9 and 12 to 15. State 15 has no end-tag case, so the base handler
             * gets it, because PTEP has not been read yet.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                            }
                            break;
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            // A wrapper that closes with no content still spawns a
                            // DataCollectionTypeImpl child from the end-tag event, so
                            // dataCollection is set even when empty.
                            dataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.ptep.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  5 :
                            // Pops the attributes pushed when dataCollection opened, then moves on
                            // to the Errors decision point.
                            if (("dataCollection" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  8 :
                            if (("Errors" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.ptep.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                            return ;
                        case  11 :
                            if (("Interuptions" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 12;
                                return ;
                            }
                            break;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            // An empty Screens element still adds an ErrorCollectionTypeImpl to
                            // the list.
                            getScreensList().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        case  14 :
                            if (("Screens" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return ;
                            }
                            break;
                        case  17 :
                            // The PTEP end tag pops its attributes and completes the content; the
                            // next event goes back to the parent.
                            if (("PTEP" == ___local)&&("" == ___uri)) {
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
                    break;
                }
            }

            /**
             * State 0 is the normal entry from the root: the type attribute starts, and its text
             * arrives in state 1. Attributes in states 3, 6, 9 and 12 skip the absent optional
             * parts. Inside a wrapper (4, 7, 10, 13), an attribute starts the matching child.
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
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            dataCollection = ((DataCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            errors = ((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            interuptions = ((UIInteruptionsTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                            return ;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            getScreensList().add(((ErrorCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        case  18 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            /**
             * State 2 is left only by the end of the type attribute, which moves the handler to 3,
             * where the content elements begin.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int attIdx = context.getAttribute("", "type");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                            }
                            break;
                        case  2 :
                            if (("type" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            state = 6;
                            continue;
                        case  4 :
                            dataCollection = ((DataCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.ptep.impl.DataCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            errors = ((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            interuptions = ((UIInteruptionsTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.ptep.impl.UIInteruptionsTypeImpl.class), 11, ___uri, ___local, ___qname));
                            return ;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            getScreensList().add(((ErrorCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 14, ___uri, ___local, ___qname)));
                            return ;
                        case  18 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            /**
             * State 1 receives the type attribute's text, moves to 2, which waits for the
             * attribute's end, and stores the text. Text in states 2, 5, 8, 11, 14, 15, 16 and 17
             * matches no case and leaves the loop unused, so whitespace between elements is
             * ignored.
             */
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
                                        String v = context.eatAttribute(attIdx);
                                        state = 3;
                                        eatText1(v);
                                        continue;
                                    }
                                }
                                break;
                            case  1 :
                                state = 2;
                                eatText1(value);
                                return ;
                            case  3 :
                                state = 6;
                                continue;
                            case  4 :
                                dataCollection = ((DataCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.ptep.impl.DataCollectionTypeImpl.class), 5, value));
                                return ;
                            case  6 :
                                state = 9;
                                continue;
                            case  7 :
                                errors = ((ErrorCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 8, value));
                                return ;
                            case  9 :
                                state = 12;
                                continue;
                            case  10 :
                                interuptions = ((UIInteruptionsTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.ptep.impl.UIInteruptionsTypeImpl.class), 11, value));
                                return ;
                            case  12 :
                                state = 15;
                                continue;
                            case  13 :
                                // Text directly inside a Screens element creates a screen entry
                                // from that text and then waits for the Screens end tag in state
                                // 14.
                                getScreensList().add(((ErrorCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.ptep.impl.ErrorCollectionTypeImpl.class), 14, value)));
                                return ;
                            case  18 :
                                revertToParentFromText(value);
                                return ;
                        }
                        break;
                    }
                } catch (RuntimeException e) {
                    // A runtime failure while handling text, including one from a spawned child,
                    // goes to the base handler's text-error routine; SAXExceptions propagate.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
