/*
 * Holds a single name string and maps it to and from an XML element that carries it only as an
 * unqualified "name" attribute, with no body. Writing goes through serializeAttributes, which
 * emits that attribute. Reading goes through the inner Unmarshaller returned by
 * createUnmarshaller, a small state machine driven by SAX-style events that stores the attribute
 * value straight into the enclosing object's field. createRawValidator builds a grammar on first
 * use, keeps it in a static field shared by every instance, and wraps it for validation.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.BranchType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.Util;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BranchTypeImpl implements BranchType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing field for the name. It is written by setName and by the Unmarshaller, and read by
     * getName and serializeAttributes; it stays null until one of the writers runs.
     */
    protected String _Name;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

    public String getName()
    {
        return _Name;
    }

    public void setName(String value)
    {
        _Name = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new BranchTypeImpl.Unmarshaller(context);
    }

    /**
     * The element has no child content, so nothing is written for the body; all data goes out as
     * the attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The attribute is opened even when _Name is null, so a null value reaches context.text;
        // what happens then depends on the serializer.
        context.startAttribute("", "name");
        try {
            // A conversion exception is handed to Util instead of propagating here, so
            // endAttribute below is still reached unless the handler itself throws.
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * No namespace URIs need declaring, since the only attribute is in the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.instructions.BranchType.class);
    }


    /**
     * The grammar is deserialized on the first call and cached in the static schemaFragment; every
     * call still returns a new declaration object wrapping that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.instructions.BranchType.class);
    }

    /**
     * State 0 means the name attribute has not been read yet. State 1 means a name attribute event
     * has started, and 2 means its text has been stored. State 3 means the element is complete,
     * and later events go back to the parent handler. The value arrives either through attribute
     * events (0→1→2→3) or by pulling it from the context's attribute list in state 0 (0→3).
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the machine at a given state instead of 0; only states 0 to 3 are recognised by
         * the event methods.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object this handler fills in is the enclosing BranchTypeImpl, so eatText1 writes its
         * _Name.
         */
        public Object owner() {
            return (BranchTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // In state 0 the name attribute is taken from the context's current attribute list and
            // consumed by eatAttribute so it is not read twice. The state jumps to 3, and the loop
            // reruns so this same event is handed back to the parent. Example: name="X" sets _Name
            // to "X", then revertToParentFromEnterElement runs. If the attribute is absent, the
            // loop exits and the base class handles the event.
            L0 :
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String $tmp = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($tmp);
                            continue L0;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the text into the enclosing object's _Name; any conversion exception is routed to
         * handleParseConversionException.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Mirrors enterElement for an end tag. An element with no children reaches this method
         * while still in state 0, so the name attribute is pulled here before control returns to
         * the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            L0 :
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String $tmp = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($tmp);
                            continue L0;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute names are compared with ==, by reference, so a match needs the caller to pass
         * the same string instances as these literals, for example interned ones. Entering "name"
         * in state 0 moves to state 1, so that handleText stores the value next.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closing the name attribute after its text has been stored (state 2) completes the
         * element (state 3). In state 0 the method first tries the context attribute list, as
         * enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            L0 :
            do {
                switch (state) {
                    case  2 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String $tmp = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($tmp);
                            continue L0;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 1 is the name value: it is stored and the state moves to 2 to wait for
         * leaveAttribute. In state 2, or in state 0 with no name attribute, the text is dropped
         * without calling the base class. RuntimeExceptions are passed, with the text, to
         * handleUnexpectedTextException.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                L0 :
                do {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String $tmp = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1($tmp);
                                continue L0;
                            }
                            break;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
