/*
 * Carries two string values, location and name, that appear in XML only as attributes:
 * serializeBody and serializeURIs write nothing, and serializeAttributes writes location and then
 * name. The inner Unmarshaller fills _Location and _Name from SAX events through a state machine
 * that must pass through its states in order, so location is stored before name. Each value is
 * taken either from the full enter-attribute, text and leave-attribute sequence, or by pulling a
 * still-pending attribute from the context with eatAttribute. Once both values are stored, the
 * machine hands further events back to the parent handler.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.FieldType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldTypeImpl implements FieldType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set by setName or, during unmarshalling, by eatText1. The string is stored as given, with no
     * conversion.
     */
    protected java.lang.String _Name;
    /**
     * Set by setLocation or, during unmarshalling, by eatText2. The string is stored as given.
     */
    protected java.lang.String _Location;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.xo.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (FieldType.class);
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public java.lang.String getLocation() {
        return _Location;
    }

    public void setLocation(java.lang.String value) {
        _Location = value;
    }

    /**
     * A new handler per call, writing into this instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FieldTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Both attributes are written without a null check. A conversion failure goes to
     * Util.handlePrintConversionException, and endAttribute still runs unless that handler throws.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // location is written before name, the same order in which the unmarshaller expects them.
        context.startAttribute("", "location");
        try {
            context.text(_Location, "Location");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (FieldType.class);
    }

    /**
     * Deserializes the schema fragment once into the static field shared by all instances, then
     * wraps it in a new REDocumentDeclaration on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    // State machine reading the "location" attribute, then the "name" attribute.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start the machine at a chosen state instead of state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return (FieldTypeImpl.this);
        }

        /**
         * An element event while attributes are still pending: states 0 and 3 each pull their
         * attribute straight from the context, store it and continue. With both attributes
         * present, one event runs 0 to 3 to 6 and then returns control to the parent. If the
         * attribute for the current state is missing, the loop breaks and the event goes to the
         * base handler.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                int attIdx;
                switch(state) {
                    case 0:
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            // eatAttribute takes the raw value. The state moves to 3 before the
                            // value is stored, and continue re-runs the switch so the same event
                            // is then checked for name.
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  3:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  6:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * eatText1 stores the name value and eatText2 stores the location value; both assign the
         * text unchanged.
         */
        private void eatText1(final java.lang.String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final java.lang.String value)
            throws SAXException
        {
            try {
                _Location = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same pull-and-advance logic as enterElement. In state 6 the end tag belongs to the
         * parent, which receives it.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            while (true) {
                int attIdx;
                switch(state) {
                    case 0:
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  3:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  6:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are accepted only in order: location in state 0 moves to 1, and name in
         * state 3 moves to 4. Any other attribute, or either of these out of turn, goes to the
         * base handler. The value arrives afterwards through handleText.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch(state) {
                case  0:
                    if (("location" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3:
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close an attribute whose text has been stored, moving to 3 and 6
         * respectively. States 0 and 3 still try to pull a pending attribute, as the element
         * handlers do.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            while (true) {
                int attIdx;
                switch(state) {
                    case 0:
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  2:
                        if (("location" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  5:
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 1 and 4 hold the text of the attribute just entered: the value is stored and the
         * machine moves to 2 or 5 to wait for leaveAttribute. For example, location followed by
         * name runs 0, 1, 2, 3, 4, 5, 6 across the enter, text and leave events.
         */
        public void handleText(final java.lang.String value)
            throws SAXException
        {
            try {
                while (true) {
                    int attIdx;
                    switch(state) {
                        case 0:
                            attIdx = context.getAttribute("", "location");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            break;
                        case  1:
                            state = 2;
                            eatText2(value);
                            return ;
                        case  3:
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case  4:
                            state = 5;
                            eatText1(value);
                            return ;
                        case  6:
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text in states 2 and 5, or in 0 or 3 when no attribute is pending, ends up
                    // here and is ignored.
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures while storing text are reported through
                // handleUnexpectedTextException rather than passed on.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
