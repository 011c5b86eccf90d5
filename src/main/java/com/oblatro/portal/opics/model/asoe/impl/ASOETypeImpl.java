/*
 * Binds a document whose root holds exactly one ASOEDTO element, keeping that child in a single
 * field. serializeBody writes it, and the nested Unmarshaller reads it back as SAX-style events
 * arrive. The Unmarshaller steps through states 0 to 3: it matches the ASOEDTO start tag, hands
 * the inner content to an ASOEDTOImpl child, matches the closing tag, and then passes every later
 * event to the parent handler. Events that no state accepts go to the base handler's default
 * methods.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.ASOEType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of <CODE>ASOEType</CODE> that is responsible
 * for unmarshalling <code>ASOEType</code>.
 * <p>
 * 
 * @see com.oblatro.portal.opics.model.asoe.ASOEType
 */
public class ASOETypeImpl implements ASOEType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {


    /** 
     * Addresses the <code>ASOEDTO</code> property 
     * 
     */
    protected com.oblatro.portal.opics.model.asoe.ASOEDTO _ASOEDTO;
    public static final Class version = (JAXBVersion.class);
    /**
     * Starts null and is filled on the first createRawValidator call; being static, it is shared
     * by all instances.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the Class object that represents the interface provided by this class.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        // Returns the same class as getPrimaryInterface.
        return ASOEType.class;
    }

    /**
     * Obtains the value of the ASOEDTO property.
     * 
     * 
     * @return 
     *     possible object is
     *     {@link com.oblatro.portal.opics.model.asoe.ASOEDTO}
     */
    public com.oblatro.portal.opics.model.asoe.ASOEDTO getASOEDTO() {
        // Returns null until setASOEDTO is called or unmarshalling assigns the child.
        return _ASOEDTO;
    }

    /**
     * Sets the value of the ASOEDTO property.
     * 
     * 
     * @param value
	 * 	allowed object is
     *     {@link com.oblatro.portal.opics.model.asoe.ASOEDTO}
     */
    public void setASOEDTO(com.oblatro.portal.opics.model.asoe.ASOEDTO value) {
        _ASOEDTO = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // Each call returns a new handler bound to this instance, so the parsed child is stored in
        // this object's _ASOEDTO.
        return new ASOETypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The calls must run in this order: open the element, declare namespace URIs, close the
        // declarations, emit attributes, close the attributes, then write the body and end the
        // element. The child is cast to JAXBObject for each step.
        context.startElement("", "ASOEDTO");
        context.childAsURIs(((JAXBObject) _ASOEDTO), "ASOEDTO");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _ASOEDTO), "ASOEDTO");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _ASOEDTO), "ASOEDTO");
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {

    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {

    }

    public Class getPrimaryInterface() {
        return ASOEType.class;
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            // Built only once; later calls reuse the cached grammar and only wrap it in a new
            // declaration.
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            // The parent handler is set up with the string "----"; state is not assigned here.
            super(context, "----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            // Runs the normal setup first, then sets the state to startState so the handler can
            // resume partway through the sequence.
            this(context);
            state = startState;
        }

        public Object owner() {
            return ASOETypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
            case  3 :
                // State 3 means ASOEDTO is already closed, so any further element belongs to the
                // parent handler.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            case  0 :
                // A start tag is accepted only if its local name is ASOEDTO and its namespace URI
                // is empty. Its attributes are pushed here and popped again on the matching end
                // tag in state 2.
                if ((("ASOEDTO" == ___local)&&("" == ___uri))) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                break;
            case  1 :
                if ((("UPDATECOUNTER" == ___local)&&("" == ___uri))) {
                    // An UPDATECOUNTER start tag begins the ASOEDTO content. The new child handler
                    // takes over, and 2 is passed as the state this handler resumes in once the
                    // child is done.
                    _ASOEDTO = ((com.oblatro.portal.opics.model.asoe.impl.ASOEDTOImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.ASOEDTOImpl.class), 2, ___uri, ___local, ___qname, __atts));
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
            case  2 :
                if ((("ASOEDTO" == ___local)&&("" == ___uri))) {
                    // Pops the attributes pushed in state 0, so pushes and pops stay balanced.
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
            throws SAXException
        {
            switch (state) {
            case  3 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            default:
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case  3 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            default:
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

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
                // Text arriving in states 0 to 2 is ignored. A RuntimeException raised while the
                // parent handles text in state 3 is routed to handleUnexpectedTextException
                // instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
