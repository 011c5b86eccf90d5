/*
 * Maps an element that has one unqualified "name" attribute and no content to a BranchTypeImpl
 * object, and writes it back out. Serialization writes only that attribute; serializeBody and
 * serializeURIs add nothing. The inner Unmarshaller is a small state machine driven by events from
 * an UnmarshallingContext: it stores the attribute value in _Name through eatText1, then hands
 * every later event back to the parent handler. createRawValidator builds a validation grammar on
 * first use and keeps it in a static field that all instances share.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.BranchType;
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

public class BranchTypeImpl implements BranchType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the "name" attribute value. It is filled by setName or, during unmarshalling, by
     * eatText1, and serializeAttributes reads it.
     */
    protected String _Name;
    public final static Class version = (JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return BranchType.class;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BranchTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The attribute is opened in the empty namespace. A conversion failure while writing the
        // value goes to Util.handlePrintConversionException rather than escaping, so when that
        // call returns, endAttribute still closes the attribute.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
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

    private static Grammar schemaFragment;

    public DocumentDeclaration createRawValidator() {
        // The grammar is built on the first call and reused by later calls; each call still
        // returns a new REDocumentDeclaration over it.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the name attribute, 1 is inside it and awaits its text, 2 has stored the
     * text and waits for the attribute to close, and 3 is finished and passes events back to the
     * parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the normal constructor, then overrides the inherited state so the handler can begin
         * at a later point of the machine.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (BranchTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            int $ai;
            // The loop lets one event be handled twice. After state 0 takes the attribute and
            // moves to 3, continue re-runs the switch, so the same event reaches the parent.
            do {
                switch (state) {
                    case  0 :
                        // If the context still holds an unconsumed "name" attribute, eatAttribute
                        // removes it and returns its value, which is stored before the switch to
                        // state 3.
                        if ((($ai = context.getAttribute("", "name"))>= 0)) {
                            String tmp = context.eatAttribute($ai);
                            state = 3;
                            eatText1(tmp);
                            continue ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    default:
                        break;
                }
                break;
            } while(true);
            // Reached when state 0 finds no name attribute, or in states 1 and 2; the base class
            // handles the unexpected element.
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int $ai;
            do {
                switch (state) {
                    case  0 :
                        if ((($ai = context.getAttribute("", "name"))>= 0)) {
                            String tmp = context.eatAttribute($ai);
                            state = 3;
                            eatText1(tmp);
                            continue ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            } while(true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // An explicit attribute event for "name" moves 0 to 1; the value then arrives
                    // through handleText.
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            // Any other attribute, or any attribute seen in state 1 or 2, goes to the base class.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int $ai;
            do {
                switch (state) {
                    case  0 :
                        if ((($ai = context.getAttribute("", "name"))>= 0)) {
                            String tmp = context.eatAttribute($ai);
                            state = 3;
                            eatText1(tmp);
                            continue ;
                        }
                        break;
                    case  2 :
                        // Closing the name attribute in state 2 ends the machine at state 3.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while(true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int $ai;
                do {
                    switch (state) {
                        case  0 :
                            if ((($ai = context.getAttribute("", "name"))>= 0)) {
                                String tmp = context.eatAttribute($ai);
                                state = 3;
                                eatText1(tmp);
                                continue ;
                            }
                            break;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        // Text inside the name attribute is the value. It is stored, and the state
                        // moves to 2, where leaveAttribute expects the close.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                    }
                    // Text in state 0 with no pending attribute, or in state 2, is dropped without
                    // reaching the base class.
                    break;
                } while(true);
            } catch (RuntimeException e) {
                // A runtime failure while handling text is reported together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The only place that writes _Name during unmarshalling; conversion failures are reported
         * through handleParseConversionException.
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

    }

}
