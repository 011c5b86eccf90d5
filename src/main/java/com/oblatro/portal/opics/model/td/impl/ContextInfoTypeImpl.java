/*
 * Models a context record whose only value is an optional userID string, which it writes and reads
 * as a single attribute with no element content. Serialization emits the attribute only when the
 * value is non-null. Reading goes through the inner Unmarshaller, a small state machine over
 * SAX-style events that stores the attribute's text into the same _UserID field the getter and
 * setter use. Once the attribute is taken or found missing, the handler reaches its final state
 * and passes every later event back to its parent handler.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.ContextInfoType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The only per-instance state is _UserID. A null value means the attribute was never set or read,
 * and then nothing is written for it.
 */
public class ContextInfoTypeImpl implements ContextInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _UserID;
    public final static Class version = (JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ContextInfoType.class;
    }

    /**
     * Gets the value of the userID property.
     */
    public String getUserID() {
        return _UserID;
    }

    /**
     * Sets the value of the userID property.
     */
    public void setUserID(String value) {
        _UserID = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so whatever it reads is stored in
     * this object's _UserID.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ContextInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes no child content, because the userID goes out only as an attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * With a null userID no attribute is started at all. Otherwise the value is written as text
     * under the property name "UserID".
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_UserID!= null) {
            context.startAttribute("", "userID");
            try {
                context.text(_UserID, "UserID");
            } catch (Exception e) {
                // Conversion failures go to Util.handlePrintConversionException instead of
                // escaping. endAttribute still runs afterward, so the startAttribute/endAttribute
                // pair stays balanced.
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

    private static Grammar schemaFragment;

    /**
     * The grammar is deserialized on the first call and kept in the static field, which all
     * instances share. Every call then wraps that same grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States used below: 0 is the start; 1 means the userID attribute was entered; 2 means its
     * text was stored; 3 means done, where every event is reverted to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing at a chosen state rather than at the default starting
         * state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (ContextInfoTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            int $ai;
            // The loop re-dispatches after each state change. Example: in state 0 with userID
            // among the pending attributes, the value is eaten and stored, the state becomes 3,
            // and on the next pass case 3 reverts to the parent. Without userID, state 0 goes
            // straight to 3 the same way.
            do {
                switch (state) {
                    case  0 :
                        if ((($ai = context.getAttribute("", "userID"))>= 0)) {
                            String tmp = context.eatAttribute($ai);
                            state = 3;
                            eatText1(tmp);
                            continue ;
                        }
                        state = 3;
                        continue ;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                }
                break;
            } while (true);
            // Only states 1 and 2 reach this line, since they have no case in this method.
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int $ai;
            do {
                switch (state) {
                    case  0 :
                        if ((($ai = context.getAttribute("", "userID"))>= 0)) {
                            String tmp = context.eatAttribute($ai);
                            state = 3;
                            eatText1(tmp);
                            continue ;
                        }
                        state = 3;
                        continue ;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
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
                        return ;
                    case  0 :
                        // The == test compares references. It matches only when the caller passes
                        // the very same String instances as these literals, for example interned
                        // names.
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue ;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int $ai;
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        if ((($ai = context.getAttribute("", "userID"))>= 0)) {
                            String tmp = context.eatAttribute($ai);
                            state = 3;
                            eatText1(tmp);
                            continue ;
                        }
                        state = 3;
                        continue ;
                    case  2 :
                        // Finishes the attribute that was entered in state 1 and filled by
                        // handleText. Any other attribute name leaves the state unchanged and
                        // falls to super.leaveAttribute.
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int $ai;
                do {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            if ((($ai = context.getAttribute("", "userID"))>= 0)) {
                                String tmp = context.eatAttribute($ai);
                                state = 3;
                                eatText1(tmp);
                                continue ;
                            }
                            state = 3;
                            continue ;
                        // The attribute's text arrives here while in state 1. It is stored, and
                        // state 2 then waits for the matching leaveAttribute.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // Any RuntimeException thrown from the branches above, including from reverting to
                // the parent, is reported through handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw string without any conversion. The catch sends any failure to
         * handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _UserID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
