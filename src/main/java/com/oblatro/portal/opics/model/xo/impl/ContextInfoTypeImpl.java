/*
 * Binds an element whose only data is an optional userID attribute, held as a string and written
 * back only when it is non-null, with no body or namespace URIs. The inner Unmarshaller is a small
 * state machine fed SAX-style events by an UnmarshallingContext. It takes userID either from the
 * context's pending attributes or from separate attribute and text events, then hands every later
 * event to the parent handler. A document without userID leaves the field null, which serializes
 * back to no attribute.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.ContextInfoType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ContextInfoTypeImpl implements com.oblatro.portal.opics.model.xo.ContextInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /**
     * Null when the attribute was absent or never set, and serializeAttributes takes null to mean
     * the attribute is omitted.
     */
    protected String _UserID;
    public final static Class version = (com.oblatro.portal.opics.model.xo.impl.JAXBVersion.class);

    /**
     * Shared by all instances and built on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ContextInfoType.class);
    }

    public String getUserID() {
        return _UserID;
    }

    public void setUserID(String value) {
        _UserID = value;
    }

    /**
     * Returns a new handler in state 0 that writes into this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ContextInfoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // A null userID writes nothing, so an unset value and an absent attribute stay equivalent
        // across a round trip.
        if (_UserID!= null) {
            context.startAttribute("", "userID");
            try {
                context.text(_UserID, "UserID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ContextInfoType.class);
    }

    /**
     * Deserializes the grammar only while the static field is null, then wraps it in a new
     * declaration on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return (new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment));
    }

    // States: 0 = expecting the optional "userID" attribute, 1 = inside it, 2 = value read, 3 = done
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the machine at a given state instead of 0, overwriting what the one-argument
         * constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (ContextInfoTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // userID is optional, so state 0 moves to 3 whether or not it is found. When present
            // it is eaten first, and the next pass through state 3 returns the element event to
            // the parent.
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            String __value__ = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(__value__);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                break;
            } while (true);
            // Reached only in states 1 and 2, where an element cannot occur inside the attribute,
            // so the base class handles it.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Writes straight to the enclosing instance's field and bypasses setUserID. Any exception
         * goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                ContextInfoTypeImpl.this._UserID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            String __value__ = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(__value__);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        // Any other attribute ends this type's part. Moving to 3 reverts the event
                        // to the parent.
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    // Closing userID after its text moved the machine from 1 to 2 finishes the
                    // type.
                    case  2 :
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            String __value__ = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(__value__);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            // Runtime exceptions raised while text is handled are passed to
            // handleUnexpectedTextException instead of propagating.
            try {
                do {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "userID");
                            if (attIdx>= 0) {
                                String __value__ = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(__value__);
                                continue;
                            }
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return;
                        // Text inside the userID attribute is its value. For example,
                        // enterAttribute moves 0 to 1, text u1 moves 1 to 2 and is stored, and
                        // leaveAttribute moves 2 to 3.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
