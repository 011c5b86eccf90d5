/*
 * Holds an optional user identifier and maps it to and from an XML attribute "userID" with an
 * empty namespace URI for the JAXB runtime. serializeAttributes writes that attribute only when a
 * value is set, and the body and URI hooks write nothing. The inner Unmarshaller reads parse
 * callbacks through a shared UnmarshallingContext, moving from state 0 (looking for the attribute)
 * through 1 and 2 (inside it) to 3 (finished, so later events go to the parent). Unlike a required
 * attribute, its absence moves state 0 straight to 3, so an element without userID still completes
 * with _UserID left unset.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.ContextInfoType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.Util;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.JAXBObject;

public class ContextInfoTypeImpl implements ContextInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Stays null unless setUserID or the unmarshaller assigns it, and serializeAttributes uses
     * null to mean the attribute is omitted.
     */
    protected String _UserID;
    public static final Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);
    /**
     * Built on the first createRawValidator call and then shared by every instance of this class.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (ContextInfoType.class);
    }

    public String getUserID() {
        return _UserID;
    }

    public void setUserID(String value) {
        _UserID = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so values it parses are stored in
     * this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ContextInfoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // A null value writes no attribute at all. A set value whose text conversion fails is
        // reported through Util.handlePrintConversionException, and the attribute is still closed.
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
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ContextInfoType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only while the cached field is null. Each call still returns
        // a new REDocumentDeclaration that wraps the shared grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                (""));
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
         * Resumes the machine at a chosen state. The public constructor leaves the initial state
         * to the superclass.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (ContextInfoTypeImpl.this);
        }

        /**
         * In state 0 the element's held attributes are checked for "userID". Whether or not it is
         * found, the state becomes 3 and the loop runs again, so this same element event is then
         * passed to the parent. For example, with userID="u1", "u1" is stored first.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes attrs)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            String s;
            attIdx = -1;
            LOOP:
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(s);
                            continue LOOP;
                        } else {
                            state = 3;
                            continue LOOP;
                        }
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    // States 1 and 2 expect attribute events, so an element event there goes to
                    // the superclass handler.
                    default:
                        super.enterElement(___uri, ___local, ___qname, attrs);
                        return ;
                }
            } while (true);
        }

        /**
         * This is the only place parsed text reaches _UserID. Any exception here is reported
         * through handleParseConversionException.
         */
        private void eatText1(String value)
            throws org.xml.sax.SAXException
        {
            try {
                ContextInfoTypeImpl.this._UserID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same state 0 logic as enterElement, so an element end with no userID still
         * completes this object and passes the event upward.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            String s;
            attIdx = -1;
            LOOP:
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(s);
                            continue LOOP;
                        } else {
                            state = 3;
                            continue LOOP;
                        }
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                }
            } while (true);
        }

        /**
         * A matching "userID" in state 0 moves to state 1 so that handleText takes its value. Any
         * other attribute means userID is absent: the state jumps to 3, and the loop hands that
         * attribute to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            LOOP:
            do {
                switch (state) {
                    case  0 :
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        } else {
                            state = 3;
                            continue LOOP;
                        }
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            } while (true);
        }

        /**
         * State 0 consumes a held userID if one is present and otherwise finishes without one. In
         * either case the loop then reverts to the parent in state 3.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            String s;
            attIdx = -1;
            LOOP:
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            s = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(s);
                            continue LOOP;
                        } else {
                            state = 3;
                            continue LOOP;
                        }
                    // State 2 is reached only after handleText has stored the value. Only the end
                    // of the userID attribute itself completes the object here; any other
                    // attribute end falls to the superclass.
                    case  2 :
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * State 1 stores the text as the userID value and moves to state 2 to wait for
         * leaveAttribute. States 0 and 3 pass the text to the parent once this object is finished.
         */
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx = -1;
                LOOP:
                do {
                    String s;
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "userID");
                            if (attIdx >= 0) {
                                s = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(s);
                                continue LOOP;
                            } else {
                                state = 3;
                                continue LOOP;
                            }
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling the text is routed here rather than
                // thrown to the caller.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
