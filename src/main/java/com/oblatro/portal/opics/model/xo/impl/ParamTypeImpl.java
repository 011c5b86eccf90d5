/*
 * Carries a name and a value as two string fields and maps them to the name and value attributes
 * of an element with no child content. serializeAttributes writes name and then value, and
 * serializeBody writes nothing, so a parent such as the param collection writes the element around
 * them. The Unmarshaller reads the name before the value, either from attribute events or by
 * taking them from the attribute set already pushed by the parent. It stores them through eatText1
 * and eatText2. Once both are stored, it hands the next event back to the parent.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.ParamType;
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
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public  class ParamTypeImpl
    implements ParamType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set by setName, or by eatText1 during unmarshalling, and written as the name attribute.
     */
    protected String _Name;
    /**
     * Set by setValue, or by eatText2 during unmarshalling, and written as the value attribute.
     */
    protected String _Value;
    public final static Class version = (JAXBVersion.class);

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

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ParamType.class);
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ParamTypeImpl.Unmarshaller(context);
    }

    /**
     * No element content: everything this type holds is in its two attributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Each attribute is opened and closed even when converting its text fails. This keeps the
        // start and end calls paired and still attempts the value attribute after a failed name.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            // Conversion failures are reported through Util instead of being thrown from here.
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

    /**
     * Declares no namespaces.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ParamType.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once and cached statically, then wrapped anew on each call.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * State machine reading the "name" and "value" attributes.
     * Local names and URIs are interned, so they are compared by identity.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            // Replaces the state set by the other constructor with the given starting state.
            state = startState;
        }

        public Object owner() {
            // Reports the enclosing object as the one being filled.
            return (ParamTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                // States: 0 waits for name, 1 is inside the name attribute, 2 has read the name
                // text, 3 waits for value, 4 is inside value, 5 has read the value text, and 6 has
                // both stored.
                switch (state) {
                    case  6 :
                        // Both attributes are stored, so the event belongs to the parent and is
                        // passed up unchanged.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  3 :
                        // In state 3, an element event means value did not arrive as attribute
                        // events, so it is taken from the pushed set. The state is set to 6 first,
                        // and continue re-runs the switch so the same event then reaches the
                        // parent.
                        attIdx = context.getAttribute("", "value");
                        if (attIdx>= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 6;
                            this.eatText2($value);
                            continue;
                        }
                        break;
                    case  0 :
                        // Example: the parent pushed name="a" value="1". State 0 eats name, so
                        // _Name becomes "a" and the state is 3. The loop eats value, so _Value
                        // becomes "1" and the state is 6. The loop then reverts to the parent.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx>= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            this.eatText1($value);
                            continue;
                        }
                        break;
                }
                // Reached when the needed attribute is missing from the pushed set, or in states
                // 1, 2, 4 and 5.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        // Same pull as in enterElement, so a closing tag can also complete the
                        // object.
                        attIdx = context.getAttribute("", "value");
                        if (attIdx>= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 6;
                            this.eatText2($value);
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx>= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            this.eatText1($value);
                            continue;
                        }
                        break;
                }
                // Reached when the needed attribute is absent, or in a state reserved for
                // attribute events.
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  3 :
                    // Only value is accepted in state 3, so name must be read first. A value
                    // attribute in state 0 falls through to the base handler.
                    if (("value" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  0 :
                    if (("name" == ___local)&&("" == ___uri)) {
                        // The name text comes next through handleText, which stores it and moves
                        // to 2.
                        state = 1;
                        return ;
                    }
                    break;
            }
            // Reached for out-of-order or unknown attributes, and in any state other than 0, 3 and
            // 6.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        // Ending another attribute in state 3 still pulls value from the pushed
                        // set.
                        attIdx = context.getAttribute("", "value");
                        if (attIdx>= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 6;
                            this.eatText2($value);
                            continue;
                        }
                        break;
                    case  2 :
                        // Leaving the name attribute ends the name step, and the value step
                        // follows.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("value" == ___local)&&("" == ___uri)) {
                            // Leaving value completes the object, and the next event goes to the
                            // parent.
                            state = 6;
                            return ;
                        }
                        break;
                    case  0 :
                        // In state 0 the name is pulled from the pushed set, as in enterElement.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx>= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            this.eatText1($value);
                            continue;
                        }
                        break;
                }
                // Reached when the attribute ending does not match the one the current state
                // expects.
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                        // Text inside the value attribute is stored, and leaveAttribute then moves
                        // 5 to 6.
                        case  4 :
                            state = 5;
                            this.eatText2(value);
                            return ;
                        case  3 :
                            // Text in state 3 pulls value from the pushed set. Without one, the
                            // text is dropped.
                            int attIdx = context.getAttribute("", "value");
                            if (attIdx>= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 6;
                                this.eatText2($value);
                                continue;
                            }
                            return ;
                        case  1 :
                            // Text inside the name attribute is stored, and leaveAttribute then
                            // moves 2 to 3.
                            state = 2;
                            this.eatText1(value);
                            return ;
                        case  0 :
                            // Text in state 0 pulls name from the pushed set. Without one, the
                            // text is dropped.
                            int attIdx0 = context.getAttribute("", "name");
                            if (attIdx0 >= 0) {
                                final String $value = context.eatAttribute(attIdx0);
                                state = 3;
                                this.eatText1($value);
                                continue;
                            }
                            return ;
                    }
                    // States 2 and 5 match no case, so text there leaves the loop and is ignored.
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime exceptions raised while handling text go to the base class's handler.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Receives the name from both routes: text inside the name attribute in state 1, and an
         * eaten pushed attribute in state 0. The text is stored as given, with no trimming or
         * conversion.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Receives the value from text in state 4 or from an eaten pushed attribute in state 3,
         * and stores it unchanged.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
