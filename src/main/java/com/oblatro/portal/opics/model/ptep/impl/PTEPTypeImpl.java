/*
 * Holds one PTEPDTO value and maps it to and from a PTEPDTO element in no namespace. serializeBody
 * writes that element and delegates its namespace declarations, attributes and body to the stored
 * value, which is cast to JAXBObject for this. The inner Unmarshaller reads the start tag, creates
 * a PTEPDTOImpl child from the first event inside it and stores the child in _PTEPDTO. It then
 * reads the end tag and returns control to the parent handler. createRawValidator builds a
 * validator from a grammar cached in a static field shared by all instances.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.PTEPType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of <CODE>PTEPType</CODE> that is responsible
 * for unmarshalling <code>PTEPType</code>.
 * <p>
 * 
 * @see com.oblatro.portal.opics.model.ptep.PTEPType
 */
public class PTEPTypeImpl implements PTEPType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {


    /** 
     * Addresses the <code>PTEPDTO</code> property 
     * 
     */
    protected com.oblatro.portal.opics.model.ptep.PTEPDTO _PTEPDTO;
    public static final Class version = (JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the Class object that represents the interface provided by this class.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return PTEPType.class;
    }

    /**
     * Obtains the value of the PTEPDTO property.
     * 
     * 
     * @return 
     *     possible object is
     *     {@link com.oblatro.portal.opics.model.ptep.PTEPDTO}
     */
    public com.oblatro.portal.opics.model.ptep.PTEPDTO getPTEPDTO() {
        return _PTEPDTO;
    }

    /**
     * Sets the value of the PTEPDTO property.
     * 
     * 
     * @param value
	 * 	allowed object is
     *     {@link com.oblatro.portal.opics.model.ptep.PTEPDTO}
     */
    public void setPTEPDTO(com.oblatro.portal.opics.model.ptep.PTEPDTO value) {
        // Stores the reference as given with no checks, so null is accepted; serializeBody later
        // casts whatever is held here.
        _PTEPDTO = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PTEPTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "PTEPDTO");
        // The same stored value supplies namespace declarations, attributes and body, each phase
        // closed by its end call. Each step casts it to JAXBObject, so a PTEPDTO implementation
        // that is not a JAXBObject fails with ClassCastException.
        context.childAsURIs(((JAXBObject) _PTEPDTO), "PTEPDTO");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _PTEPDTO), "PTEPDTO");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _PTEPDTO), "PTEPDTO");
        context.endElement();
    }

    /**
     * Writes nothing here or in serializeURIs, because the element and everything on it come from
     * serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {

    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {

    }

    public Class getPrimaryInterface() {
        return PTEPType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once, on the first call, and reused by every instance; each
        // call wraps it in a new declaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 awaits the PTEPDTO start tag, 1 is inside it before the content, 2 follows the
     * child, and 3 means the element is done and events are forwarded to the parent.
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

        public Object owner() {
            return PTEPTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
            case  3 :
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            case  0 :
                // The == comparisons match by reference, so the names must arrive as the same
                // String instances as these literals.
                if ((("PTEPDTO" == ___local)&&("" == ___uri))) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                break;
            case  1 :
                // The first start tag inside the element creates a PTEPDTOImpl child for it. The
                // returned child is stored at once, and this handler resumes in state 2 when the
                // child finishes.
                _PTEPDTO = ((com.oblatro.portal.opics.model.ptep.impl.PTEPDTOImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.PTEPDTOImpl.class), 2, ___uri, ___local, ___qname, __atts));
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case  1 :
                // An end tag straight after the start tag means an empty element. A PTEPDTOImpl
                // child is still created and stored, so _PTEPDTO is replaced rather than left at
                // its previous value.
                _PTEPDTO = ((com.oblatro.portal.opics.model.ptep.impl.PTEPDTOImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.ptep.impl.PTEPDTOImpl.class), 2, ___uri, ___local, ___qname));
                return ;
            case  2 :
                if ((("PTEPDTO" == ___local)&&("" == ___uri))) {
                    // Pops the attributes pushed at the start tag so the context's attribute stack
                    // stays balanced.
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
            // Attributes are forwarded to the parent only after the element is done. In every
            // other state, including 1, they go to the base handler, so content that begins with
            // an attribute does not create a PTEPDTOImpl child.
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
            // Text is used only in state 3, where it goes to the parent; in every other state it
            // is dropped. A RuntimeException is routed to handleUnexpectedTextException.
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
