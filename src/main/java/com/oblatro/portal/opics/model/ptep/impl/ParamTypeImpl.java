/*
 * Holds a name string and a value string and maps them to the name and value attributes of the
 * element its parent opens. It writes no body. To serialize, it writes both attributes, name
 * first. The Unmarshaller gets each attribute in one of two ways. It can take the attribute from
 * the context's current attributes in states 0 and 3, on any event other than enterAttribute. Or
 * it can receive the attribute as an enter, text, leave sequence of events, through states 1 and 2
 * for name and 4 and 5 for value. Either way the name is taken before the value, and state 6 hands
 * every later event back to the parent.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.ParamType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.Util;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParamTypeImpl implements ParamType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
    /**
     * Null until set or unmarshalled. The unmarshaller stores the attribute text exactly as read,
     * with no conversion.
     */
    protected String _Name;
    protected String _Value;

    public static final java.lang.Class version = com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class;

    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.ptep.ParamType.class;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ParamTypeImpl.Unmarshaller(context);
    }

    /**
     * Empty because all of this object's data is carried in attributes, so nothing is written
     * between the tags.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {

    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Both attributes are written, name first. If converting a value to text fails, the
        // failure goes to Util.handlePrintConversionException, and endAttribute still runs unless
        // that call throws.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "value");
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {

    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.ptep.ParamType.class);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 expects name, 1 and 2 cover name sent as events, 3 expects value, 4 and 5 cover
     * value sent as events, 6 hands events back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Starting at state 3, for example, skips the name and only picks up the value.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return ParamTypeImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // In states 0 and 3, the expected attribute is read straight from the context's
            // current attributes. continue outer re-runs the switch in the new state, so when both
            // attributes are present a single call goes from 0 to 3 to 6 and then reverts to the
            // parent.
            int attIdx;
            outer: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String $attValue = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2($attValue);
                            continue outer;
                        }
                        // If the name attribute is absent, the loop exits and the base handler
                        // receives the element event.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            String $attValue = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1($attValue);
                            continue outer;
                        }
                        break;
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    default:
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the value attribute's text. It is eatText2 that stores the name.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Uses the same lookup as enterElement, so an end tag that arrives with no events
            // before it still picks up both attributes before reverting to the parent.
            int attIdx;
            outer: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String $attValue = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2($attValue);
                            continue outer;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            String $attValue = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1($attValue);
                            continue outer;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only records which attribute is open; its text arrives later, in handleText states 1
            // and 4. An attribute other than the expected one goes to the base handler, for
            // example value arriving while still in state 0.
            switch (state) {
                case  0 :
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("value" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // States 2 and 5 close the name and value attributes after their text has been stored.
            // States 0 and 3 may first pull the attributes from the context, as in enterElement.
            int attIdx;
            outer: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String $attValue = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2($attValue);
                            continue outer;
                        }
                        break;
                    case  2 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            String $attValue = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1($attValue);
                            continue outer;
                        }
                        break;
                    case  5 :
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        @Override
        public void handleText(String value)
            throws SAXException
        {
            // Example of attributes sent as events: enter name (0 to 1), text (1 to 2, name
            // stored), leave (2 to 3), enter value (3 to 4), text (4 to 5, value stored), leave (5
            // to 6).
            try {
                int attIdx;
                outer: while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String $attValue = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2($attValue);
                                continue outer;
                            }
                            break;
                        case  1 :
                            state = 2;
                            eatText2(value);
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "value");
                            if (attIdx >= 0) {
                                String $attValue = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1($attValue);
                                continue outer;
                            }
                            break;
                        case  4 :
                            state = 5;
                            eatText1(value);
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return;
                    }
                    // Text is dropped without a base call in states 2 and 5, and in states 0 and 3
                    // when the attribute is absent.
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling text goes to
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
