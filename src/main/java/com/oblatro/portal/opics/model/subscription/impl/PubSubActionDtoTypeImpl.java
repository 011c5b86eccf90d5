/*
 * Binds the PubSubActionDto XML element to an object that holds one PubSubActionDTO value. Writing
 * emits the element and hands the held child to the serializer for its namespaces, attributes and
 * body in turn. Reading goes the other way through the inner Unmarshaller. It is a small state
 * machine that accepts the opening tag, passes the BlotterId content to a child
 * PubSubActionDTOImpl handler whose result lands in the shared field, and then closes the element.
 * Validation builds its schema grammar once and keeps it in a static field shared by every
 * instance.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.PubSubActionDTO;
import com.oblatro.portal.opics.model.subscription.PubSubActionDtoType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PubSubActionDtoTypeImpl
    implements com.oblatro.portal.opics.model.subscription.PubSubActionDtoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The single child value. It is set by the setter or by the unmarshaller when it spawns a
     * PubSubActionDTOImpl, and serializeBody reads it.
     */
    protected PubSubActionDTO _PubSubActionDto;
    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (PubSubActionDtoType.class);
    }

    public PubSubActionDTO getPubSubActionDto() {
        return _PubSubActionDto;
    }

    public void setPubSubActionDto(PubSubActionDTO value) {
        _PubSubActionDto = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PubSubActionDtoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The calls follow the serializer's phases: start the element, let the child declare
        // namespace URIs, close the declarations, let the child add attributes, close the
        // attributes, then emit the child's body and end the element. Moving a call past one of
        // the end calls would put its output in the wrong phase.
        context.startElement("", "PubSubActionDto");
        context.childAsURIs(((JAXBObject) _PubSubActionDto), "PubSubActionDto");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _PubSubActionDto), "PubSubActionDto");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _PubSubActionDto), "PubSubActionDto");
        context.endElement();
    }

    /**
     * Empty because this type adds no attributes or namespace URIs of its own. The child's are
     * written from inside serializeBody instead.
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
        return (PubSubActionDtoType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only on the first call. Because the field is static, every
        // later validator of any instance reuses it.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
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
         * Lets a caller resume parsing partway through the element. The base constructor runs
         * first, then the given state replaces the starting one.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returning the enclosing instance makes the parsed values fill that object.
         */
        public Object owner() {
            return PubSubActionDtoTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            // State 0 waits for the PubSubActionDto start tag, state 1 waits for BlotterId, state
            // 2 waits for the closing PubSubActionDto tag, and state 3 means the element is done.
            // For example, with <PubSubActionDto><BlotterId>, the outer tag moves 0 to 1. The
            // BlotterId tag then spawns the child, which is given state 2 to return to once it
            // finishes.
            switch (state) {
                case  0 :
                    if ((("PubSubActionDto" == ___local)&&("" == ___uri))) {
                        // Attributes pushed here are popped in leaveElement at state 2, so each
                        // push has exactly one matching pop.
                        context.pushAttributes(attrs, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    if ((("BlotterId" == ___local)&&("" == ___uri))) {
                        // The BlotterId tag itself is forwarded to the child because it is part of
                        // the child's content. The child object is stored in the field.
                        _PubSubActionDto = ((PubSubActionDTOImpl) spawnChildFromEnterElement((PubSubActionDTOImpl.class), 2, ___uri, ___local, ___qname, attrs));
                        return ;
                    }
                    break;
                case  3 :
                    // Once the element is finished, any further event belongs to the parent, so
                    // the event and control are handed back together.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
                default:
                    break;
            }
            // Events that match no case here go to the base class.
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if ((("PubSubActionDto" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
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

        /**
         * Only state 3 reacts to text, handing it to the parent; in other states this method does
         * nothing with it. A RuntimeException from that handoff is routed to
         * handleUnexpectedTextException.
         */
        public void handleText(String value) throws SAXException {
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
