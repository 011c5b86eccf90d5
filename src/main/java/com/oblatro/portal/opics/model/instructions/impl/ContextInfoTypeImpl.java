/*
 * Holds an optional user ID and maps it to and from an XML element whose only data is an
 * unqualified "userID" attribute. serializeAttributes writes the attribute only when a value is
 * set. The inner Unmarshaller reads it back through a four-state machine that accepts a missing
 * attribute and finishes the element anyway, leaving the field null. createRawValidator caches a
 * grammar in a static field shared by every instance.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.ContextInfoType;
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

public class ContextInfoTypeImpl implements ContextInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * A null value means no user ID; serializeAttributes then omits the attribute, and
     * unmarshalling leaves it null when the attribute is absent.
     */
    protected String _UserID;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

    public String getUserID()
    {
        return _UserID;
    }

    public void setUserID(String value)
    {
        _UserID = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new ContextInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * The element has no child content, so nothing is written for the body.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // This check makes the attribute optional on output: an object without a user ID
        // serializes as an element with no attributes at all.
        if (_UserID!= null) {
            context.startAttribute("", "userID");
            try {
                context.text(_UserID, "UserID");
            } catch (Exception e) {
                // Conversion exceptions go to Util, so endAttribute is still reached unless the
                // handler throws.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.instructions.ContextInfoType.class);
    }


    /**
     * The grammar is deserialized once and cached statically; each call wraps that shared grammar
     * in a new declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.instructions.ContextInfoType.class);
    }

    /**
     * States: 0 means the userID attribute is not yet read, 1 means a userID attribute event has
     * started, 2 means its text is stored, and 3 means the element is complete and events go to
     * the parent. In state 0 a missing userID moves straight to 3, which is what makes the
     * attribute optional on input.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            // The second argument is passed unchanged to the base handler.
            super(context, "----");
        }

        /**
         * Lets a caller resume at a given state; values other than 0 to 3 fall into the default
         * branches.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object filled in is the enclosing ContextInfoTypeImpl, so eatText1 writes its
         * _UserID.
         */
        public Object owner() {
            return (ContextInfoTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The position of the default label does not matter in Java; it catches states 1 and
            // 2, which are not expected during element events, and passes those events to the base
            // class. Example: an element with no attributes in state 0 gets a negative index from
            // getAttribute, moves to state 3, and loops to revertToParentFromEnterElement, leaving
            // _UserID null.
            int attIdx;
            L0 :
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                    	super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            String $tmp = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($tmp);
                            continue L0;
                        } else {
                            state = 3;
                            continue L0;
                        }
                }
            } while (true);
            
        }

        /**
         * Stores the text into the enclosing object's _UserID; conversion errors go to
         * handleParseConversionException.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _UserID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Same resolution as enterElement for an end tag, so a childless element is completed
            // here whether or not userID is present.
            int attIdx;
            L0 :
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                    	super.leaveElement(___uri, ___local, ___qname);
                    	return ;
                    case  0 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            String $tmp = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($tmp);
                            continue L0;
                        } else {
                            state = 3;
                            continue L0;
                        }
                }
            } while (true);
            
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Names are compared by reference with ==, so a match needs the same string instances
            // as these literals. Any other attribute seen in state 0 means userID was not given:
            // the element is treated as complete (state 3), and the loop reruns so the attribute
            // event goes back to the parent.
            L0 :
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                    	super.enterAttribute(___uri, ___local, ___qname);
                    	return ;
                    case  0 :
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        } else {
                            state = 3;
                            continue L0;
                        }
                }
            } while (true);
            
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // In state 2 a closing attribute other than userID breaks out of the switch and
            // reaches the base class after the loop; state 0 resolves the attribute first, as the
            // other event methods do.
            int attIdx;
            L0 :
            do {
                switch (state) {
                    case  2 :
                        if (("userID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        } else {
                            break;
                        }
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        attIdx = context.getAttribute("", "userID");
                        if (attIdx >= 0) {
                            String $tmp = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($tmp);
                            continue L0;
                        } else {
                            state = 3;
                            continue L0;
                        }
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final String value)
            throws SAXException
        {
            // Text in state 1 is the userID value: it is stored, and the state moves to 2 to wait
            // for leaveAttribute. Text arriving in state 2, or in any unlisted state, is ignored
            // through the default branch. RuntimeExceptions are passed, with the text, to
            // handleUnexpectedTextException.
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
                        default:
                        	return ;
                        case  0 :
                            attIdx = context.getAttribute("", "userID");
                            if (attIdx >= 0) {
                                String $tmp = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1($tmp);
                                continue L0;
                            } else {
                                state = 3;
                                continue L0;
                            }
                    }
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
