/*
 * Binds an XML element named PubSubActionDto, with no namespace, to Java objects in both
 * directions. PSADImpl holds one PubSubActionDtoTypeImpl, whose five fields map to the child
 * elements BlotterId, ClientMEXAddress, Destination, Filters and PublicationMethod. Writing starts
 * at serializeBody, which emits the wrapper element and hands its content to the nested object,
 * which writes its children in that fixed order. Reading runs the other way: each class's
 * Unmarshaller is a state machine fed element, attribute and text events, the outer one spawning
 * the inner one at the first child element and the inner one spawning an AnyTypeImpl for the
 * Filters content. Writing and reading both depend on the same child order.
 */
package com.oblatro.portal.opics.model.ixo.impl;

import com.oblatro.portal.opics.model.ixo.AnyType;
import com.oblatro.portal.opics.model.ixo.PSAD;
import com.oblatro.portal.opics.model.ixo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ixo.impl.runtime.Util;
import com.oblatro.portal.opics.model.ixo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ixo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ixo.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

/**
 * Root binding object for the PubSubActionDto element; its only content is the nested DTO held in
 * _PubSubActionDto.
 */
public class PSADImpl implements PSAD, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The nested DTO written as the element body and filled in by the Unmarshaller when a document
     * is read; it is the only content the wrapper element has.
     */
    protected com.oblatro.portal.opics.model.ixo.PSAD.PubSubActionDtoType _PubSubActionDto;
    public final static Class version = (com.oblatro.portal.opics.model.ixo.impl.JAXBVersion.class);
    /**
     * Grammar cache shared by every instance of this class; createRawValidator fills it on first
     * use.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (PSAD.class);
    }

    public com.oblatro.portal.opics.model.ixo.PSAD.PubSubActionDtoType getPubSubActionDto() {
        return _PubSubActionDto;
    }

    public void setPubSubActionDto(com.oblatro.portal.opics.model.ixo.PSAD.PubSubActionDtoType value) {
        _PubSubActionDto = value;
    }

    /**
     * Each call returns a fresh state machine starting in state 0, bound to this object, so one
     * instance is filled per unmarshal pass.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PSADImpl.Unmarshaller(context);
    }

    /**
     * Writes the complete wrapper element: open tag, the child's namespace declarations, then its
     * attributes, then its body, then the close tag. The serializer requires this phase order, so
     * the child calls cannot be reordered.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "PubSubActionDto");
        context.childAsURIs(((JAXBObject) _PubSubActionDto), "PubSubActionDto");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _PubSubActionDto), "PubSubActionDto");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _PubSubActionDto), "PubSubActionDto");
        context.endElement();
    }

    /**
     * The wrapper contributes nothing at the attribute stage; everything is emitted inside
     * serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException {
    }

    public Class getPrimaryInterface() {
        return PSAD.class;
    }

    /**
     * The grammar is deserialized once and cached in the static field, so later calls skip that
     * work; each call still wraps it in a new REDocumentDeclaration for its own validation run.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Holds the five DTO values. Four are plain strings copied to and from element text with no
     * conversion; Filters is an AnyType subtree.
     */
    public static class PubSubActionDtoTypeImpl implements PubSubActionDtoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Content of the Filters element; set during unmarshalling to the AnyTypeImpl child that
         * parses whatever that element contains.
         */
        protected AnyType _Filters;
        protected String _PublicationMethod;
        protected String _ClientMEXAddress;
        protected String _BlotterId;
        protected String _Destination;
        public final static Class version = (com.oblatro.portal.opics.model.ixo.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (PubSubActionDtoType.class);
        }

        public AnyType getFilters() {
            return _Filters;
        }

        public void setFilters(AnyType value) {
            _Filters = value;
        }

        public String getPublicationMethod() {
            return _PublicationMethod;
        }

        public void setPublicationMethod(String value) {
            _PublicationMethod = value;
        }

        public String getClientMEXAddress() {
            return _ClientMEXAddress;
        }

        public void setClientMEXAddress(String value) {
            _ClientMEXAddress = value;
        }

        public String getBlotterId() {
            return _BlotterId;
        }

        public void setBlotterId(String value) {
            _BlotterId = value;
        }

        public String getDestination() {
            return _Destination;
        }

        public void setDestination(String value) {
            _Destination = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new PSADImpl.PubSubActionDtoTypeImpl.Unmarshaller(context);
        }

        /**
         * Emits the five children in a fixed order: BlotterId, ClientMEXAddress, Destination,
         * Filters, PublicationMethod. The Unmarshaller's states expect exactly this order, so
         * reordering here would make written documents unreadable by this class.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            // Each text child follows the same pattern: open the element, close its empty
            // namespace and attribute phases, write the field as text, close the element.
            context.startElement("", "BlotterId");
            context.endNamespaceDecls();
            context.endAttributes();
            // A failure while writing the text goes to Util.handlePrintConversionException rather
            // than ending serialization here; the element is still closed afterwards.
            try {
                context.text(_BlotterId, "BlotterId");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "ClientMEXAddress");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ClientMEXAddress, "ClientMEXAddress");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "Destination");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Destination, "Destination");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // Filters holds structured content, so it goes through the child's namespace,
            // attribute and body phases, like the wrapper element in PSADImpl.serializeBody.
            context.startElement("", "Filters");
            context.childAsURIs(((JAXBObject) _Filters), "Filters");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Filters), "Filters");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Filters), "Filters");
            context.endElement();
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

        /**
         * No attributes belong to this element; all values are written as child elements.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException {
        }

        public Class getPrimaryInterface() {
            return PubSubActionDtoType.class;
        }

        /**
         * Same lazy grammar caching as the outer class, but this static field belongs to the
         * nested class, so each class keeps its own grammar.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * State machine for the DTO content. Its states go in steps of three per text child:
         * expect the start tag, expect the text, expect the end tag. From 0 to 2 it reads
         * BlotterId, 3 to 5 ClientMEXAddress, 6 to 8 Destination, 9 to 11 Filters (10 while inside
         * it), 12 to 14 PublicationMethod, and state 15 means done.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----------------");
            }

            /**
             * Lets a handler resume partway through the sequence; the state is assigned after the
             * main constructor runs, so it replaces that constructor's starting state.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Identifies the DTO instance that this handler fills, which is what the parent
             * receives when the spawned child is done.
             */
            public Object owner() {
                return PSADImpl.PubSubActionDtoTypeImpl.this;
            }

            /**
             * Only one element name is accepted in each waiting state. A start tag that matches no
             * case falls through to the superclass handler.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
                throws SAXException
            {
                switch (state) {
                    case  0 :
                        // The names are compared with ==, so a match needs the parser to pass the
                        // same String instances as these literals. Java interns string literals,
                        // so interned names from the context compare equal.
                        if (("BlotterId" == ___local)&&("" == ___uri)) {
                            // Attributes pushed here are popped when the matching end tag arrives,
                            // which keeps the context's attribute stack balanced.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("ClientMEXAddress" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("Destination" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 :
                        if (("Filters" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        break;
                    // Inside Filters, any start tag is handed to a new AnyTypeImpl child; when
                    // that child finishes, control comes back here in state 11, so the next event
                    // expected is the Filters end tag.
                    case  10 :
                        _Filters = ((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  12 :
                        if (("PublicationMethod" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        break;
                    // After PublicationMethod the DTO is complete, so the next start tag belongs
                    // to the parent; it is passed back to the parent's handler.
                    case  15 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached for any start tag that does not fit the current state.
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * Closes each text child. A BlotterId end tag is accepted only in state 2, after its
             * text was read, so it moves to state 3 and then to the ClientMEXAddress start.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  2 :
                        if (("BlotterId" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("ClientMEXAddress" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("Destination" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    // A Filters element that closes with no content still spawns an AnyTypeImpl
                    // child from this closing event, so _Filters takes whatever that child
                    // returns.
                    case  10 :
                        _Filters = ((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  11 :
                        if (("Filters" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  14 :
                        if (("PublicationMethod" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    // In state 15 the closing tag belongs to the enclosing PubSubActionDto
                    // element; the outer Unmarshaller handles it in its own state 2.
                    case  15 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * Attributes are only routed to a Filters child or back to the parent; in every other
             * state the superclass handles them.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  10 :
                        _Filters = ((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  15 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  10 :
                        _Filters = ((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  15 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }

            /**
             * Handles text events. Each text state stores the value and moves one step on, for
             * example 1 to 2 with the BlotterId text. Text in a state not listed is dropped
             * without error.
             */
            public void handleText(final String value)
                throws SAXException
            {
                try {
                    switch (state) {
                        case  4 :
                            state = 5;
                            eatText1(value);
                            return ;
                        case  1 :
                            state = 2;
                            eatText4(value);
                            return ;
                        case  7 :
                            state = 8;
                            eatText2(value);
                            return ;
                        case  13 :
                            state = 14;
                            eatText3(value);
                            return ;
                        // Text directly inside Filters also starts the AnyTypeImpl child, so
                        // Filters may hold plain text as well as elements.
                        case  10 :
                            _Filters = ((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 11, value));
                            return ;
                        case  15 :
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * The eatText helpers store the raw text unchanged, with no trimming or type
             * conversion. Their numbers do not follow element order: eatText4 stores BlotterId and
             * eatText1 stores ClientMEXAddress.
             */
            private void eatText1(final String value)
                throws SAXException
            {
                try {
                    _ClientMEXAddress = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(final String value)
                throws SAXException
            {
                try {
                    _Destination = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText3(final String value)
                throws SAXException
            {
                try {
                    _PublicationMethod = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText4(final String value)
                throws SAXException
            {
                try {
                    _BlotterId = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Handles the wrapper element. State 0 waits for the PubSubActionDto start tag, 1 waits for
     * its first child, 2 means the DTO child has returned, and 3 means the wrapper is done.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the PSADImpl that receives the parsed DTO.
         */
        public Object owner() {
            return PSADImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws SAXException
        {
            switch (state) {
                // The first child element must be BlotterId. That start tag is passed to a new
                // PubSubActionDtoTypeImpl, which takes over until it reaches its own state 15 and
                // returns control here in state 2.
                case  1 :
                    if (("BlotterId" == ___local)&&("" == ___uri)) {
                        _PubSubActionDto = ((PubSubActionDtoTypeImpl) spawnChildFromEnterElement((PubSubActionDtoTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                // The wrapper's attributes are pushed with false, unlike the true used for the
                // inner elements; they are popped again in leaveElement state 2.
                case  0 :
                    if (("PubSubActionDto" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                // Only the wrapper's own end tag completes it. For example, after the inner
                // handler returns control with the PubSubActionDto end tag, this pops the
                // attributes pushed in state 0 and moves to state 3.
                case  2 :
                    if (("PubSubActionDto" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                // State 3 means this element is finished, so further end tags go back to whichever
                // handler spawned this one.
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * The wrapper has no text content of its own: text is only passed back to the parent after
         * completion, and in any other state it is silently ignored.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
