/*
 * Holds one CNProjectedBalDTO and converts it between XML and objects through the JAXB runtime.
 * serializeBody writes a wrapping element and passes its namespaces, attributes and content to the
 * held DTO. The inner Unmarshaller walks SAX events through a small state machine, hands the
 * Action element to a CNProjectedBalDTOImpl child handler, and stores the result in the shared
 * field. createRawValidator supplies a schema grammar for validation, cached in a static field.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.CMEQBAL;
import com.oblatro.portal.opics.model.cmeqbal.CNProjectedBalDTO;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CMEQBALImpl
    implements CMEQBAL, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Shared by the getter, the setter, serializeBody and the Unmarshaller, which fills it when
     * the Action element is read.
     */
    protected CNProjectedBalDTO _CNProjectedBalDTO;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class);

    public CNProjectedBalDTO getCNProjectedBalDTO() {
        return _CNProjectedBalDTO;
    }

    public void setCNProjectedBalDTO(CNProjectedBalDTO value) {
        _CNProjectedBalDTO = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CMEQBALImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The calls run in phases: namespace declarations are closed before attributes, and
        // attributes are closed before body content. Each phase passes the same DTO, so its URIs,
        // attributes and body all land inside this element.
        context.startElement("", "");
        context.childAsURIs(((JAXBObject) _CNProjectedBalDTO), "");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _CNProjectedBalDTO), "");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _CNProjectedBalDTO), "");
        context.endElement();
    }

    /**
     * Adds nothing, because the attributes written for this element come from the DTO inside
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
        return (com.oblatro.portal.opics.model.cmeqbal.CMEQBAL.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is built on the first call and kept in the static field, so later calls and
        // other instances reuse it. Each call still wraps it in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.cmeqbal.CMEQBAL.class);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume from a given state instead of the constructor's default, by
         * overwriting the state the public constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing CMEQBALImpl, the object this handler fills in.
         */
        public Object owner() {
            return (CMEQBALImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // States: 0 is before the wrapping element, 1 is inside it awaiting Action, 2 is after
            // the Action child has finished, and 3 is done. An event that no case matches falls
            // through to the superclass handler.
            switch (state) {
                case  0 :
                    if (("" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    // In state 3 this object is complete, so the event is handed back to the
                    // parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    if (("Action" == ___local)&&("" == ___uri)) {
                        // The Action element goes to a new CNProjectedBalDTOImpl handler. The 2 is
                        // the state this handler resumes in once that child ends, so the sequence
                        // runs 1, then the child reads Action, then 2.
                        _CNProjectedBalDTO = ((CNProjectedBalDTOImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeqbal.impl.CNProjectedBalDTOImpl.class), 2, ___uri, ___local, ___qname, __atts));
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
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed in state 0, keeping the context's attribute
                        // stack balanced before moving to state 3.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only state 3 is special: attributes seen then belong to the parent.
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

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text is ignored in states 0 to 2 and is passed to the parent in state 3. A
                // RuntimeException from that step is reported through
                // handleUnexpectedTextException rather than thrown.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
