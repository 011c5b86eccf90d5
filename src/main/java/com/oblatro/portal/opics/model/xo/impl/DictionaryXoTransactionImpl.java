/*
 * Reads and writes an XML element named "dictionary" in no namespace, on top of the dictionary
 * content inherited from DictionaryTypeImpl. Serialization wraps the parent's namespace URIs,
 * attributes and body inside that element's start and end tags. Unmarshalling is a small state
 * machine in the inner Unmarshaller. State 0 expects the opening tag, and state 1 hands inner
 * content to a spawned handler that returns with state 2. State 2 waits for the closing tag, and
 * state 3 passes every later event back to the parent handler. Validation builds a grammar once
 * and keeps it in a static field shared by all instances.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.SAXException;

public class DictionaryXoTransactionImpl
    extends DictionaryTypeImpl
    implements com.oblatro.portal.opics.model.xo.DictionaryXoTransaction, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (JAXBVersion.class);
    /**
     * Null until the first createRawValidator call fills it, then reused by every instance.
     */
    private static Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.xo.DictionaryXoTransaction.class);
    }

    /**
     * An empty URI puts the element in no namespace, matching the "" checks in serializeBody and
     * the unmarshaller.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "dictionary";
    }

    /**
     * Each call returns a new handler in its initial state, with this object as its owner.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DictionaryXoTransactionImpl.Unmarshaller(context);
    }

    /**
     * The order matters to the serializer: all namespace declarations come before
     * endNamespaceDecls, attributes before endAttributes, then content. The super calls are used
     * because this class overrides serializeURIs and serializeAttributes as empty.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "dictionary");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so that an enclosing element gets no attributes from this object; its own
     * attributes are written inside serializeBody through super.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.xo.DictionaryXoTransaction.class);
    }

    /**
     * The grammar is deserialized only on the first call, but each call wraps it in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Fills the outer object from SAX-style events; the int state field carries progress between
     * calls.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the machine partway through, for example at 2 to wait only for the
         * closing tag.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The outer instance is the object that this handler fills.
         */
        public Object owner() {
            return DictionaryXoTransactionImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws SAXException
        {
            // The state is read once, so each branch tests the value it had on entry even after a
            // branch assigns a new state.
            int ___state = this.state;
            if (___state == 0) {
                if (("dictionary" == ___local)&&("" == ___uri)) {
                    // The attributes stay pushed until popAttributes runs when the matching
                    // closing tag arrives in state 2.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
            } else {
                if (___state == 1) {
                    if (("item" == ___local)&&("" == ___uri)) {
                        // In state 1 every start tag, named item or not, goes to a new handler of
                        // this same type, and this handler resumes in state 2 once that handler
                        // returns.
                        spawnHandlerFromEnterElement((((DictionaryXoTransactionImpl.this).new Unmarshaller(context))), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    if (("item" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement((((DictionaryXoTransactionImpl.this).new Unmarshaller(context))), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    spawnHandlerFromEnterElement((((DictionaryXoTransactionImpl.this).new Unmarshaller(context))), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                } else {
                    if (___state == 3) {
                        // The element is already closed, so the event belongs to the parent
                        // handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }
            }
            // Unmatched events go to the base class, for example a start tag other than dictionary
            // in state 0, or any start tag in state 2.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int ___state = this.state;
            if (___state == 1) {
                // A closing tag in state 1 is also delegated to a spawned handler, with this
                // handler resuming in state 2.
                spawnHandlerFromLeaveElement((((DictionaryXoTransactionImpl.this).new Unmarshaller(context))), 2, ___uri, ___local, ___qname);
                return ;
            } else {
                if (___state == 2) {
                    // Only the closing dictionary tag moves the state to 3; popAttributes balances
                    // the push made on entry.
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                } else {
                    if (___state == 3) {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int ___state = this.state;
            if (___state == 1) {
                // As with elements, attribute events in state 1 go to a spawned handler that
                // resumes this handler in state 2.
                spawnHandlerFromEnterAttribute((((DictionaryXoTransactionImpl.this).new Unmarshaller(context))), 2, ___uri, ___local, ___qname);
                return ;
            } else {
                if (___state == 3) {
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int ___state = this.state;
            if (___state == 1) {
                spawnHandlerFromLeaveAttribute((((DictionaryXoTransactionImpl.this).new Unmarshaller(context))), 2, ___uri, ___local, ___qname);
                return ;
            } else {
                if (___state == 3) {
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws SAXException
        {
            // A RuntimeException is routed to handleUnexpectedTextException. Text that arrives in
            // state 0 or 2 matches no branch, and nothing is done with it.
            try {
                int ___state = this.state;
                if (___state == 1) {
                    spawnHandlerFromText((((DictionaryXoTransactionImpl.this).new Unmarshaller(context))), 2, value);
                    return ;
                } else {
                    if (___state == 3) {
                        revertToParentFromText(value);
                        return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
