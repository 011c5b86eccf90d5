/*
 * Maps the OpicsPlusRequest element, with an empty namespace URI, onto the message data handled by
 * the superclass. serializeBody wraps the superclass output in that element, writing namespace
 * declarations, then attributes, then content. The Unmarshaller steps through states 0 to 3: it
 * matches the start tag, hands the Message child to a nested handler, matches the end tag and then
 * returns control to its parent. Attributes pushed at the start tag are popped at the end tag.
 */
package com.oblatro.portal.opics.model.ixo.impl;

import com.oblatro.portal.opics.model.ixo.OpicsPlusRequestIXoTransaction;
import com.oblatro.portal.opics.model.ixo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ixo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ixo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ixo.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OpicsPlusRequestIXoTransactionImpl extends com.oblatro.portal.opics.model.ixo.impl.OpicsIXoMessageImpl implements OpicsPlusRequestIXoTransaction, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    
    public static final Class version = com.oblatro.portal.opics.model.ixo.impl.JAXBVersion.class;
    private static com.sun.msv.grammar.Grammar schemaFragment;
    
    private static final Class PRIMARY_INTERFACE_CLASS() {return OpicsPlusRequestIXoTransaction.class;}
    
    /**
     * This name pair identifies the element for RIElement. It matches the literals that
     * serializeBody writes and the unmarshaller compares against.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }
    
    public String ____jaxb_ri____getLocalName() {
        return "OpicsPlusRequest";
    }
    
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OpicsPlusRequestIXoTransactionImpl.Unmarshaller(context);
    }
    
    /**
     * The calls follow the order the serializer needs: start tag, namespace declarations, then
     * attributes, then body. The superclass's URIs and attributes go inside this element's start
     * tag.
     */
    public void serializeBody(XMLSerializer context)
    throws SAXException {
        context.startElement("", "OpicsPlusRequest");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }
    
    /**
     * Empty because serializeBody already writes this element's attributes inside its own start
     * tag. A caller using this method adds nothing to an outer element.
     */
    public void serializeAttributes(XMLSerializer context)
    throws SAXException {
    }
    
    public void serializeURIs(XMLSerializer context)
    throws SAXException {
    }
    
    public Class getPrimaryInterface() {
        return OpicsPlusRequestIXoTransaction.class;
    }
    
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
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
        
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }
        
        public Object owner() {
            return OpicsPlusRequestIXoTransactionImpl.this;
        }
        
        /**
         * State 0 expects the OpicsPlusRequest start tag and state 1 expects Message. A tag that
         * does not match falls through to the superclass handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException {
            switch (state) {
            case  0 :
                // The == checks compare String identity. They match only when the parser passes
                // interned names equal to these literals.
                if (( "OpicsPlusRequest"  == ___local )&&( ""  == ___uri )) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                break;
            case  1 :
                if (( "Message"  == ___local )&&( ""  == ___uri )) {
                    // The Message element goes to a new handler of this class that fills this same
                    // object. When that handler finishes, this one resumes in state 2.
                    spawnHandlerFromEnterElement((new OpicsPlusRequestIXoTransactionImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
                break;
            case  3 :
                // State 3 means the element is complete, so any further event belongs to the
                // parent and is handed back to it.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }
        
        public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException {
            switch (state) {
            case  2 :
                if (( "OpicsPlusRequest"  == ___local )&&( ""  == ___uri )) {
                    // Undoes the pushAttributes made at the start tag, keeping the context's
                    // attribute stack balanced.
                    context.popAttributes();
                    state = 3;
                    return ;
                }
                break;
            case  3 :
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }
        
        public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException {
            switch (state) {
            case  3 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }
        
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException {
            switch (state) {
            case  3 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }
        
        /**
         * Text is acted on only in state 3, where it is handed back to the parent. In states 0 to
         * 2 it is ignored.
         */
        public void handleText(String value)
        throws SAXException
        {
            try {
                switch (state) {
                case  3 :
                    revertToParentFromText(value);
                    return ;
                }
            } catch (RuntimeException e) {
                super.handleUnexpectedTextException(value, e);
            }
        }
        
    }
    
}
