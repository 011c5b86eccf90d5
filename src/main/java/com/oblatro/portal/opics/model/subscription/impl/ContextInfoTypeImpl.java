/*
 * Holds an optional user ID string and maps it to and from an XML attribute "userID" with no
 * namespace. Serializing writes the attribute only when the field is non-null. The inner
 * Unmarshaller is a state machine fed events by the unmarshalling context: in state 0 it either
 * takes the attribute from the context or moves straight to state 3 without it, so a missing
 * attribute is accepted. States 1 and 2 cover an attribute reported through enterAttribute,
 * handleText and leaveAttribute, and state 3 hands every later event to the parent. The validator
 * grammar is built once and cached in a static field.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.ContextInfoType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ContextInfoTypeImpl implements ContextInfoType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing field for getUserID and setUserID; serializeAttributes treats null as absent.
     */
    protected java.lang.String _UserID;
    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, with no instance needed.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ContextInfoType.class);
    }

    public java.lang.String getUserID() {
        return _UserID;
    }

    public void setUserID(java.lang.String value) {
        _UserID = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.subscription.impl.ContextInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Nothing is written as content; the only data is the optional attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // With a null field the attribute is left out entirely, so a new object, whose field
        // starts null, serializes with no attributes.
        if ((_UserID!= null)) {
            context.startAttribute("", "userID");
            try {
                context.text(_UserID, "UserID");
            }
            catch (Exception e) {
                // Print failures go to the shared handler, and endAttribute still runs afterwards,
                // so the attribute is always closed once started.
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
     * Only the first call with an empty cache deserializes the grammar; each call wraps the shared
     * grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the start, 1 is inside userID, 2 means its text has been read, and 3 means
     * done. It fills the enclosing ContextInfoTypeImpl directly.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the plain constructor first, then overrides its state so parsing can resume from
         * startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object being filled, not this handler.
         */
        public Object owner() {
            return (com.oblatro.portal.opics.model.subscription.impl.ContextInfoTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // continue reruns the switch with the new state for the same event; since state 0
            // always moves on, the base handler sees an element only in states 1 and 2.
            do {
                switch (this.state) {
                    case  0 :
                        {
                            int attIdx;
                            // Example: with userID="u42" held by the context, the value is eaten
                            // and stored, and state 3 hands the rerun event to the parent. Without
                            // it, the else branch goes to state 3 directly, and _UserID keeps
                            // whatever value it had.
                            if (((attIdx = context.getAttribute("", "userID")) >= 0)) {
                                String $value = context.eatAttribute(attIdx);
                                this.state = 3;
                                eatText1($value);
                                continue;
                            } else {
                                this.state = 3;
                                continue;
                            }
                        }
                    case  3 :
                        {
                            // After state 3 any element belongs to the parent, which receives this
                            // event.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            } while (true);
        }
        
        /**
         * Stores the text as is, with no conversion; exceptions are routed to the base class's
         * parse-conversion handler.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                ContextInfoTypeImpl.this._UserID = value;
            }
            catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (this.state) {
                    case  0 :
                        {
                            int attIdx;
                            // The element closing in state 0 gets the same optional lookup, so an
                            // empty element with no userID still finishes and returns to the
                            // parent.
                            if (((attIdx = context.getAttribute("", "userID")) >= 0)) {
                                String $value = context.eatAttribute(attIdx);
                                this.state = 3;
                                eatText1($value);
                                continue;
                            } else {
                                this.state = 3;
                                continue;
                            }
                        }
                    case  3 :
                        {
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        }
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (this.state) {
                    case  0 :
                        {
                            // Names are compared by reference, so a match needs interned strings
                            // from the runtime. userID moves to state 1 to await its text. Any
                            // other attribute ends this object: state 3 reruns the event and
                            // passes it to the parent.
                            if ((("userID" == ___local)&&("" == ___uri))) {
                                this.state = 1;
                                return;
                            } else {
                                this.state = 3;
                                continue;
                            }
                        }
                    case  3 :
                        {
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        }
                }
                // Reached only in states 1 and 2, since states 0 and 3 always continue or return.
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (this.state) {
                    case  0 :
                        {
                            int attIdx;
                            // In state 0 the lookup runs first, with or without a userID found, so
                            // the event ends up in state 3 and goes to the parent.
                            if (((attIdx = context.getAttribute("", "userID")) >= 0)) {
                                String $value = context.eatAttribute(attIdx);
                                this.state = 3;
                                eatText1($value);
                                continue;
                            } else {
                                this.state = 3;
                                continue;
                            }
                        }
                    case  2 :
                        {
                            // Closing the userID attribute after its text completes the object.
                            if ((("userID" == ___local)&&("" == ___uri))) {
                                this.state = 3;
                                return;
                            }
                            break;
                        }
                    case  3 :
                        {
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                }
                // A case that does not return ends here, and the base handler below gets the
                // event.
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                do {
                    switch (this.state) {
                        case  0 :
                            {
                                int attIdx;
                                // Text arriving in state 0 triggers the same optional lookup
                                // before the rerun in state 3 passes it to the parent.
                                if (((attIdx = context.getAttribute("", "userID")) >= 0)) {
                                    String $value = context.eatAttribute(attIdx);
                                    this.state = 3;
                                    eatText1($value);
                                    continue;
                                } else {
                                    this.state = 3;
                                    continue;
                                }
                            }
                        case  1 :
                            {
                                // Text inside userID is its value; state 2 then waits for the
                                // attribute to close.
                                this.state = 2;
                                eatText1(value);
                                return;
                            }
                        case  3 :
                            {
                                revertToParentFromText(value);
                                return;
                            }
                    }
                    break;
                } while (true);
            }
            catch (RuntimeException e) {
                // Runtime exceptions from any branch, including the hand-off to the parent, are
                // reported together with the text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
