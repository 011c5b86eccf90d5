/*
 * Holds three string attributes of a data item (dataType, name and value) and moves them to and
 * from XML through the runtime's serializer and unmarshalling-context types. Writing goes through
 * serializeAttributes, which emits the three attributes in a fixed order and writes no body.
 * Reading goes through createUnmarshaller, whose inner state machine fills the enclosing object's
 * fields as attribute events or buffered attributes arrive, tracking its progress in the integer
 * state inherited from its base handler. States 0, 3 and 6 wait for dataType, name and value in
 * that order; 1, 4 and 7 expect that attribute's text; 2, 5 and 8 expect its end; 9 hands every
 * later event back to the parent handler. createRawValidator supplies an MSV validator over a
 * grammar cached in a static field.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.DataItemType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.Util;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataItemTypeImpl implements DataItemType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * The three fields hold the attribute text exactly as read or set, with no type conversion,
     * and stay null until a setter or the unmarshaller assigns them.
     */
    protected String _Name;
    protected String _Value;
    protected String _DataType;
    public final static Class version = JAXBVersion.class;
    /**
     * Built on the first createRawValidator call and then shared by every instance of this class.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DataItemType.class;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getDataType() {
        return _DataType;
    }

    public void setDataType(String value) {
        _DataType = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits dataType, then name, then value as unqualified attributes. A conversion failure in any
     * one is passed to Util.handlePrintConversionException, and endAttribute still runs
     * afterwards, so each started attribute is closed before the next one starts.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "dataType");
        try {
            context.text(_DataType, "DataType");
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
        context.startAttribute("", "value");
        try {
            context.text(_Value, "Value");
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
        return DataItemType.class;
    }

    /**
     * Each call wraps the same cached grammar in a new REDocumentDeclaration, so callers get
     * separate validators that share one schema.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * A non-static inner class, so it writes directly into the fields of the DataItemTypeImpl that
     * created it, and owner reports that object.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller resume parsing at any state, for example 3 when dataType has already been
         * handled, instead of starting at 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DataItemTypeImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // attributes not yet reported are consumed here before handing the element on
            while (true) {
                switch(state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        // Reaching a break means the attribute expected in the current state is
                        // absent, so the event falls through to the base handler's enterElement.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText3(v);
                            continue;
                        }
                        break;
                    case  9 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the attribute text unchanged in _Name; eatText2 and eatText3 do the same for
         * _DataType and _Value.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _DataType = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(final String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            // Repeats enterElement's attribute draining so that an element closing with attributes
            // still buffered in the context is handled the same way before control returns to the
            // parent.
            while (true) {
                switch(state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText3(v);
                            continue;
                        }
                        break;
                    case  9 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state) {
                case  0 :
                    // The names are compared with ==, so a match needs the very String instances
                    // given as literals here, as with interned names. Only the attribute due in
                    // the current state is accepted, which moves the state to 1, 4 or 7 to await
                    // its text.
                    if (("dataType" == ___local)&&("" == ___uri)) {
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
                case  6 :
                    if (("value" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            // An attribute that is out of order, or unknown in the current state, is passed to the
            // base handler.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch(state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                    // States 2, 5 and 8 mean the attribute's text has been stored; the matching
                    // end event moves the state on to the next attribute's wait state (3, 6 or 9).
                    case  2 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    // For example, after name="n" is stored the state is 5, and this event for
                    // name moves it to 6, ready for value.
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText3(v);
                            continue;
                        }
                        break;
                    case  8 :
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        @Override
        public void handleText(final String value)
            throws SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch(state) {
                        // In a wait state with no buffered attribute, the text is dropped with a
                        // return rather than passed to the base handler.
                        case  0 :
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "value");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 9;
                                eatText3(v);
                                continue;
                            }
                            return ;
                        // States 1, 4 and 7 take this text as the value of the attribute just
                        // entered and move to 2, 5 or 8. For example, text "s" in state 1 sets
                        // _DataType to "s" and the state to 2.
                        case  1 :
                            state = 2;
                            eatText2(value);
                            return ;
                        case  4 :
                            state = 5;
                            eatText1(value);
                            return ;
                        case  7 :
                            state = 8;
                            eatText3(value);
                            return ;
                        // Once all three attributes are done, text belongs to the enclosing
                        // content and goes to the parent handler.
                        case  9 :
                            revertToParentFromText(value);
                            return ;
                    }
                    return ;
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised while handling the text, including from the eatText
                // calls, is reported together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
