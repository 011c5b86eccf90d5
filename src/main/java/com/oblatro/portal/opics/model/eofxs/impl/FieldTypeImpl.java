/*
 * Maps an XML type that carries exactly two string attributes, location and name, and has no
 * element content. To write XML it emits location, then name, as attributes and leaves the body
 * empty. To read XML, the inner Unmarshaller fills _Location and then _Name, always in that order.
 * Each value can arrive in two ways: as explicit attribute events (enterAttribute, handleText,
 * leaveAttribute), or as an attribute still pending in the unmarshalling context, which any other
 * event reads with eatAttribute. Once both values are stored, the handler reaches state 6 and
 * passes the next event back to the parent.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.FieldType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.Util;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldTypeImpl
    implements FieldType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Raw text of the name attribute. It is null until set or unmarshalled.
     */
    protected String _Name;
    /**
     * Raw text of the location attribute. The unmarshaller always assigns it before _Name.
     */
    protected String _Location;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.eofxs.FieldType.class);
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public java.lang.String getLocation() {
        return _Location;
    }

    public void setLocation(java.lang.String value) {
        _Location = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FieldTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because this type has no child elements or text; all of its content is written by
     * serializeAttributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes location before name, each between startAttribute and endAttribute, with no null
     * check on either value. A failure while printing a value goes to
     * Util.handlePrintConversionException. Unless that call throws, the attribute is still closed
     * and the second attribute is still attempted.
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

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.eofxs.FieldType.class);
    }

    /**
     * Same lazy cache as the other types: the static schemaFragment is built once per class, and
     * each call wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public static final Class version = JAXBVersion.class;

    private static Grammar schemaFragment;

    /**
     * States: 0 expects location; 1 is inside location waiting for its text; 2 waits for location
     * to close; 3 expects name; 4 is inside name waiting for text; 5 waits for name to close; 6
     * means both values are stored and the handler is done.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Starts the handler at a chosen state instead of 0. The parameter shadows the inherited
         * field, which is why the assignment uses this.state.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public Object owner() {
            return FieldTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {

            // An element start is only acceptable once both attributes are stored. So the loop
            // first reads any pending location and name from the context, and only in state 6 does
            // it hand the element back to the parent.
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int aidx;
                            aidx = context.getAttribute("", "location");
                            if (aidx >= 0) {
                                {
                                    // The state is set before the value is stored. The continue
                                    // then runs the switch again for the same event in state 3,
                                    // where name is looked for next.
                                    String v = context.eatAttribute(aidx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                            }
                            // If location is not pending, the event falls to the base class
                            // handling. Name is never read before location.
                            break;
                        }
                    case  3 :
                        {
                            int aidx;
                            aidx = context.getAttribute("", "name");
                            if (aidx >= 0) {
                                {
                                    String v = context.eatAttribute(aidx);
                                    state = 6;
                                    eatText2(v);
                                    continue;
                                }
                            }
                            break;
                        }
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                // Reached only when the current state cannot accept the event, so the base class
                // decides how to report it.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * Stores the attribute text unchanged in _Location; no type conversion is applied.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Location = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }

        }

        /**
         * Same as eatText1, but stores the value in _Name.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }

        }

        /**
         * Mirrors enterElement, so an end tag also triggers reading pending attributes. For
         * example, if location was already delivered as attribute events (state 3) and name is
         * still pending, a closing tag stores name, moves to state 6, and hands the same end tag
         * to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {

            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int aidx;
                            aidx = context.getAttribute("", "location");
                            if (aidx >= 0) {
                                {
                                    String v = context.eatAttribute(aidx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                            }
                            break;
                        }
                    case  3 :
                        {
                            int aidx;
                            aidx = context.getAttribute("", "name");
                            if (aidx >= 0) {
                                {
                                    String v = context.eatAttribute(aidx);
                                    state = 6;
                                    eatText2(v);
                                    continue;
                                }
                            }
                            break;
                        }
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * An explicit attribute event only opens the attribute. Its value arrives later through
         * handleText, and leaveAttribute closes it. No loop is needed here because no case moves
         * to another state and re-checks the event.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {

            switch (state) {
                case 0:
                    // Only location is accepted in state 0. A name attribute arriving first goes
                    // to the base class.
                    if (("location" == ___local) && ("" == ___uri)) {
                        state = 1;
                        return;
                    }
                    break;
                case 3:
                    if (("name" == ___local) && ("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    break;
                case 6:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close the attribute whose text was just stored. In states 0 and 3, a
         * leaveAttribute for some other attribute still triggers reading the pending values.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {

            while (true) {
                switch (state) {
                    case 2:
                        if (("location" == ___local) && ("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case 5:
                        if (("name" == ___local) && ("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  0 :
                        {
                            int aidx;
                            aidx = context.getAttribute("", "location");
                            if (aidx >= 0) {
                                {
                                    String v = context.eatAttribute(aidx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                            }
                            break;
                        }
                    case  3 :
                        {
                            int aidx;
                            aidx = context.getAttribute("", "name");
                            if (aidx >= 0) {
                                {
                                    String v = context.eatAttribute(aidx);
                                    state = 6;
                                    eatText2(v);
                                    continue;
                                }
                            }
                            break;
                        }
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * States 1 and 4 capture explicit attribute text, and states 0 and 3 first try pending
         * attributes. Text arriving in a state that matches nothing (0 or 3 with nothing pending,
         * 2, or 5) is dropped silently.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {

                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int aidx;
                                aidx = context.getAttribute("", "location");
                                if (aidx >= 0) {
                                    {
                                        String v = context.eatAttribute(aidx);
                                        state = 3;
                                        eatText1(v);
                                        continue;
                                    }
                                }
                                break;
                            }
                        case 1:
                            // Moves to state 2 before storing the value, so that leaveAttribute
                            // for location finds the handler ready to close it.
                            state = 2;
                            eatText1(value);
                            return;
                        case  3 :
                            {
                                int aidx;
                                aidx = context.getAttribute("", "name");
                                if (aidx >= 0) {
                                    {
                                        String v = context.eatAttribute(aidx);
                                        state = 6;
                                        eatText2(v);
                                        continue;
                                    }
                                }
                                break;
                            }
                        case 4:
                            // Same pattern for name: state 5 is set first, so the following
                            // leaveAttribute for name completes the handler by moving to state 6.
                            state = 5;
                            eatText2(value);
                            return;
                        case  6 :
                            // Text that arrives after both attributes are stored belongs to the
                            // parent, which receives it unchanged.
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while storing or routing text is reported through
                // handleUnexpectedTextException instead of propagating out of the SAX callback.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
