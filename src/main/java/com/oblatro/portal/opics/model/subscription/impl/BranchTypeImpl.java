/*
 * Holds one branch name string and maps it to and from an XML attribute "name" with no namespace,
 * through the runtime interfaces it implements. serializeAttributes writes the field out, and the
 * inner Unmarshaller is a small state machine that the unmarshalling context drives with SAX-style
 * events. Whichever path reaches the attribute first stores its text in _Name through eatText1 and
 * moves to the final state 3. From state 3 the next event goes back to the parent handler.
 * createRawValidator gives an MSV declaration for checking the object.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.BranchType;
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

public class BranchTypeImpl implements BranchType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing field for getName and setName; the unmarshaller writes it directly through the
     * enclosing instance, not through the setter.
     */
    protected java.lang.String _Name;
    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    /**
     * Parsed grammar shared by all instances; createRawValidator fills it on first use and reuses
     * it after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, in a static form that needs no
     * instance.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (BranchType.class);
    }

    public java.lang.String getName() {
        return _Name;
    }
    
    public void setName(java.lang.String value) {
        _Name = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.subscription.impl.BranchTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes no element content, since the type's only data goes out as an attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the name attribute on every call, bracketed by startAttribute and endAttribute.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        }
        catch (Exception e) {
            // A failure while printing the value goes to the shared print-conversion handler with
            // this object and the serializer; control then reaches endAttribute, so the attribute
            // is still closed.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (BranchType.class);
    }

    /**
     * The grammar is deserialized only while the cache is empty; every call still returns a new
     * REDocumentDeclaration over the one shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the start, 1 is inside the name attribute, 2 means its text has been read, and
     * 3 means done. As an inner class it writes straight into the enclosing BranchTypeImpl.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume from a given state; the delegating constructor runs first, so the
         * state it sets is then replaced by startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports the enclosing object being filled, not the handler itself.
         */
        public Object owner() {
            return (com.oblatro.portal.opics.model.subscription.impl.BranchTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // A case that changes state and continues has the same event handled again in the new
            // state; a break leaves the switch, passes the event to the base class and exits the
            // loop.
            do {
                switch (this.state) {
                    case  0 :
                        {
                            int attIdx;
                            // In state 0 the name may already be among the attributes held by the
                            // context. Example: attributes name="North" give index 0, eatAttribute
                            // returns North, the state becomes 3, _Name becomes North, and the
                            // rerun event is handed to the parent.
                            if (((attIdx = context.getAttribute("", "name")) >= 0)) {
                                String $value = context.eatAttribute(attIdx);
                                this.state = 3;
                                eatText1($value);
                                continue;
                            }
                            // No name attribute: the state stays 0 and the event goes to the base
                            // handler.
                            break;
                        }
                    case  3 :
                        {
                            // Once the name is stored, a further element belongs to the parent,
                            // which is handed this event.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            } while (true);
        }
        
        /**
         * Stores the raw text with no type conversion; any exception goes to the base class's
         * parse-conversion handler.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                BranchTypeImpl.this._Name = value;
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
                            // An element that closes while still in state 0 gets the same lookup
                            // of the name attribute as enterElement.
                            if (((attIdx = context.getAttribute("", "name")) >= 0)) {
                                String $value = context.eatAttribute(attIdx);
                                this.state = 3;
                                eatText1($value);
                                continue;
                            }
                            break;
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
            switch (this.state) {
                case  0 :
                    {
                        // Names are compared by reference, so a match needs the runtime to pass
                        // the same interned string instances as these literals. A match moves to
                        // state 1, so the next text event is read as the name's value.
                        if ((("name" == ___local)&&("" == ___uri))) {
                            this.state = 1;
                            return;
                        }
                        break;
                    }
                case  3 :
                    {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    }
            }
            // Any other attribute, or this one in state 1 or 2, goes to the base handler.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (this.state) {
                    case  0 :
                        {
                            int attIdx;
                            if (((attIdx = context.getAttribute("", "name")) >= 0)) {
                                String $value = context.eatAttribute(attIdx);
                                this.state = 3;
                                eatText1($value);
                                continue;
                            }
                            break;
                        }
                    case  2 :
                        {
                            // The name attribute closing in state 2 completes the object.
                            if ((("name" == ___local)&&("" == ___uri))) {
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
                // Each case that does not return ends here, so unmatched events fall through to
                // the base call below.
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
                                if (((attIdx = context.getAttribute("", "name")) >= 0)) {
                                    String $value = context.eatAttribute(attIdx);
                                    this.state = 3;
                                    eatText1($value);
                                    continue;
                                }
                                break;
                            }
                        case  1 :
                            {
                                // Text inside the name attribute is its value: it is stored, and
                                // state 2 then waits for leaveAttribute.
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
                // Runtime exceptions raised while handling text, including ones from the parent
                // after revertToParentFromText, are passed on together with the text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
