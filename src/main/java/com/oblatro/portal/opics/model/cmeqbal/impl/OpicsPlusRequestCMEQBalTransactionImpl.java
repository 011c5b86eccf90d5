/*
 * Binds the OpicsPlusRequest root element to the inherited message content, for both writing XML
 * and reading it back. serializeBody wraps whatever the superclass serializes in an
 * OpicsPlusRequest element with an empty namespace. The inner Unmarshaller is a state machine
 * driven by parse events: state 0 waits for the root, state 1 hands a Message element to a child
 * handler, state 2 waits for the root's end, and state 3 passes control back to the parent
 * handler. createRawValidator builds a grammar the first time it is called and keeps it in a
 * static field that every instance shares.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.OpicsPlusRequestCMEQBalTransaction;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;

public class OpicsPlusRequestCMEQBalTransactionImpl
    extends OpicsCMEQBALMessageImpl
    implements OpicsPlusRequestCMEQBalTransaction, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return OpicsPlusRequestCMEQBalTransaction.class;
    }

    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "OpicsPlusRequest";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OpicsPlusRequestCMEQBalTransactionImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The calls run in a fixed order: namespace declarations are closed before attributes, and
        // attributes before body content. The superclass is called for URIs, attributes and body
        // because this class's own overrides of the first two emit nothing.
        context.startElement("", "OpicsPlusRequest");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so that calls through this type add no attributes; serializeBody reaches the
     * inherited attributes through super.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return OpicsPlusRequestCMEQBalTransaction.class;
    }

    /**
     * The first call deserializes and stores the grammar, and later calls reuse it. Each call
     * still returns a new declaration that wraps the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler start in a chosen state instead of the one set by the public constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return ((java.lang.Object) OpicsPlusRequestCMEQBalTransactionImpl.this);
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            if (state == 0) {
                // The names are compared by reference, so this matches only when the context
                // passes String instances identical to these literals.
                if (("OpicsPlusRequest" == ___local)&&("" == ___uri)) {
                    // The root's attributes are pushed here and popped when the root closes in
                    // state 2, so each push has a matching pop.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
            } else {
                if (state == 1) {
                    if (("Message" == ___local)&&("" == ___uri)) {
                        // The child handler takes over the Message subtree, and this handler
                        // resumes in state 2 once the child returns.
                        spawnHandlerFromEnterElement((((OpicsPlusRequestCMEQBalTransactionImpl.this).new Unmarshaller(context))), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                } else {
                    if (state == 3) {
                        // By state 3 the root is finished, so any later event belongs to the
                        // parent and is handed back to it unchanged.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }
            }
            // Events that no state accepts go to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            if (state == 2) {
                if (("OpicsPlusRequest" == ___local)&&("" == ___uri)) {
                    // Pops the attributes pushed on entry and moves to state 3, so any later event
                    // goes back to the parent.
                    context.popAttributes();
                    state = 3;
                    return ;
                }
            } else {
                if (state == 3) {
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            if (state == 3) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            if (state == 3) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text reaches the parent only in state 3. In every other state it is dropped
                // without an error.
                if (state == 3) {
                    revertToParentFromText(value);
                    return ;
                }
            } catch (RuntimeException e) {
                // A runtime failure while handing text to the parent is routed to the base class
                // instead of escaping from this method.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
