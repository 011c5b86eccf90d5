/*
 * Holds one data item's three string values (dataType, name and value) and moves them between XML
 * attributes and fields through the JAXB runtime. serializeAttributes writes the three attributes
 * in the order dataType, name, value. The nested Unmarshaller reads them back in that same order,
 * driven by callbacks from an UnmarshallingContext. The Unmarshaller is an inner class: it writes
 * straight into its enclosing object's fields and tracks its progress in one int state shared by
 * all its callbacks. The element has no body, so serializeBody and serializeURIs write nothing;
 * validation uses a grammar that is deserialized once and cached in a static field.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.DataItemType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements DataItemType plus the runtime interfaces that let the unmarshaller, serializer and
 * validator handle it; getPrimaryInterface reports DataItemType as the type it stands for.
 */
public class DataItemTypeImpl implements DataItemType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * These fields are filled either by the setters or directly by the Unmarshaller. Each stays
     * null until set, and serializeAttributes passes whatever is held to context.text.
     */
    protected String _Name;
    protected String _Value;
    protected String _DataType;
    public final static Class version = JAXBVersion.class;

    /**
     * Cached validation grammar, built lazily by createRawValidator and shared by all instances of
     * this class.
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

    /**
     * Each call returns a new handler bound to this object, so parsed attribute values land in
     * this instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DataItemTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * The attribute order here (dataType, name, value) matches the order the Unmarshaller expects.
     * Each value sits in its own start/end pair. If context.text throws,
     * Util.handlePrintConversionException receives the exception and endAttribute still runs, so
     * the start and end calls stay balanced.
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
     * The grammar is deserialized only while schemaFragment is null, that is on the first call;
     * later calls reuse it and only wrap it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 wants dataType, 3 wants name, 6 wants value, and 9 means all three are read.
     * States 1, 4 and 7 mean an attribute was entered through enterAttribute and its text is
     * awaited. States 2, 5 and 8 mean that text was stored and leaveAttribute is awaited.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Runs the one-argument constructor first, then overrides its starting state so a caller
         * can begin at a later state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing DataItemTypeImpl, the object whose fields this handler fills.
         */
        public Object owner() {
            return DataItemTypeImpl.this;
        }

        /**
         * Before acting on the element, the loop eats the pending attributes from the context in
         * order, stepping 0→3→6→9 with a continue after each. At 9 the event goes to
         * revertToParentFromEnterElement. If the attribute for the current state is missing, break
         * leaves both the switch and the loop, and super.enterElement receives the event with the
         * state unchanged. So when dataType is absent, name and value are never read here either.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($value);
                        } else {
                            break;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2($value);
                        } else {
                            break;
                        }
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 9;
                            eatText3($value);
                        } else {
                            break;
                        }
                        continue;
                    case  9 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * eatText1, eatText2 and eatText3 store the raw string into _DataType, _Name and _Value
         * respectively, with no conversion; any exception is passed to
         * handleParseConversionException.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                DataItemTypeImpl.this._DataType = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws SAXException
        {
            try {
                DataItemTypeImpl.this._Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(final String value)
            throws SAXException
        {
            try {
                DataItemTypeImpl.this._Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same attribute-eating loop as enterElement. Example: if the first event for
         * <... dataType="s" name="n" value="v"/> is its end tag, this runs in state 0. It sets
         * _DataType="s", _Name="n" and _Value="v", reaches 9, and passes the end tag to
         * revertToParentFromLeaveElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($value);
                        } else {
                            break;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2($value);
                        } else {
                            break;
                        }
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 9;
                            eatText3($value);
                        } else {
                            break;
                        }
                        continue;
                    case  9 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * This path handles attributes reported as events rather than pulled from the context. A
         * matching name moves 0→1, 3→4 or 6→7 and returns, and its text then arrives through
         * handleText. Any other attribute goes to super.enterAttribute; in state 9 the event goes
         * to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("dataType" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return;
                    }
                    break;
                case  3 :
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    break;
                case  6 :
                    if (("value" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return;
                    }
                    break;
                case  9 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5 and 8 close the attribute whose text was just stored and move on to 3, 6 or
         * 9. States 0, 3 and 6 first drain any attributes still held by the context, as
         * enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1($value);
                        } else {
                            break;
                        }
                        continue;
                    case  2 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2($value);
                        } else {
                            break;
                        }
                        continue;
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 9;
                            eatText3($value);
                        } else {
                            break;
                        }
                        continue;
                    case  8 :
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break;
                    case  9 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 1, 4 and 7 take value as the text of the attribute just entered, store it, and
         * advance to 2, 5 or 8. In states 0, 3 and 6 pending context attributes are eaten first.
         * Text in any other state, or when the expected attribute is missing, falls out of the
         * loop and is dropped without calling super. A RuntimeException raised here is passed to
         * handleUnexpectedTextException together with the text.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1($value);
                            } else {
                                break;
                            }
                            continue;
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2($value);
                            } else {
                                break;
                            }
                            continue;
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return;
                        case  6 :
                            attIdx = context.getAttribute("", "value");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 9;
                                eatText3($value);
                            } else {
                                break;
                            }
                            continue;
                        case  7 :
                            state = 8;
                            eatText3(value);
                            return;
                        case  9 :
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
