/*
 * Holds a field's name and location as two strings. It writes them out as the attributes
 * "location" then "name", and reads them back from XML through a small state machine in the inner
 * Unmarshaller. Serialization emits only attributes, because the body and namespace hooks write
 * nothing. The Unmarshaller fills the enclosing object's fields directly and, once both attributes
 * are consumed, hands the next event back to its parent handler. Validation uses a schema grammar
 * that is deserialized once and kept in a static field shared by all instances.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.FieldType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.Util;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldTypeImpl implements com.oblatro.portal.opics.model.asoe.FieldType, JAXBObject, UnmarshallableObject,
XMLSerializable, ValidatableObject
{

    /**
     * Value of the "name" attribute, set either through setName or directly by the Unmarshaller's
     * eatText1 with no conversion.
     */
    protected String _Name;
    /**
     * Value of the "location" attribute, set through setLocation or by eatText2.
     */
    protected String _Location;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return FieldType.class;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getLocation() {
        return _Location;
    }

    public void setLocation(String value) {
        _Location = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so the parsed attributes land in
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes no child content, because everything this type carries is in its attributes.
     */
    public void serializeBody(XMLSerializer context)
    throws SAXException
    {
    }

    /**
     * Writes "location" before "name", each between its own startAttribute and endAttribute. If
     * converting a value throws, Util.handlePrintConversionException gets the exception and
     * endAttribute still runs, so the start and end calls stay paired.
     */
    public void serializeAttributes(XMLSerializer context)
    throws SAXException
    {
        context.startAttribute("", "location");
        try {
            context.text(_Location, "Location");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Declares no namespace URIs, because both attributes are written in the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
    throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.asoe.FieldType.class);
    }

    /**
     * The grammar is deserialized only on the first call and cached in the static schemaFragment.
     * Every call then wraps that shared grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Null until createRawValidator first runs, then shared by every instance.
     */
    private static Grammar schemaFragment;

    // States: 0 expects "location", 3 expects "name", 6 means both attributes are read.
    public class Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume parsing at a chosen state. The state is assigned after
         * this(context), so nothing the base constructor sets can replace startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing FieldTypeImpl, the object whose fields this handler fills.
         */
        public Object owner() {
            return (FieldTypeImpl.this);
        }

        /**
         * Before a child element is handled, both attributes are pulled from the context's current
         * attribute set. For example, with location="L" and name="N", state 0 eats "L" into
         * _Location and moves to 3. The loop repeats, state 3 eats "N" into _Name and moves to 6,
         * and state 6 passes this same element event to the parent. If an expected attribute is
         * absent, the switch breaks and the event goes to the base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            // Loops instead of returning, so the same event is examined again in
                            // the new state.
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Stores the raw attribute text in _Name. Any exception from the assignment is routed to
         * handleParseConversionException.
         */
        private void eatText1(String value)
        throws SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, but the target is _Location.
         */
        private void eatText2(String value)
        throws SAXException
        {
            try {
                _Location = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Mirrors enterElement. An element end also forces any pending attributes to be read from
         * the context before the event goes to the parent in state 6, or to the base class when an
         * attribute is missing.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Handles attributes that arrive as separate events. A "location" attribute in state 0
         * moves to 1, and a "name" attribute in state 3 moves to 4; handleText then stores the
         * value. Names are compared with ==, so they match only when the caller passes the same
         * String instances as these literals.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  0 :
                    if (("location" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close the attribute opened in enterAttribute and advance to 3 and 6.
         * States 0 and 3 instead read the attribute from the context, as enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  2 :
                        if (("location" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "location");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Text in state 1 is the location value and text in state 4 is the name value. Each is
         * stored and the state moves to 2 or 5, so leaveAttribute can close it. In states 0 and 3,
         * pending attributes are read first, and the text is dropped if the expected one is
         * missing. Any other state, such as 2 or 5, ignores text.
         */
        public void handleText(String value)
        throws SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromText(value);
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            return ;
                        case  4 :
                            state = 5;
                            eatText1(value);
                            return ;
                        case  1 :
                            state = 2;
                            eatText2(value);
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "location");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            return ;
                        default :
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Runtime exceptions from storing or dispatching are reported together with the
                // text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
