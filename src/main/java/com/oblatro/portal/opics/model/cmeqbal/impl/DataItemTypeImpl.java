/*
 * Binds an element type with three String attributes, dataType, name and value, all in no
 * namespace, to fields of this object. Serialization writes the three attributes on every call, in
 * the order dataType, name, value. The inner Unmarshaller walks a fixed chain of states over the
 * same attributes in that same order. States 0, 3 and 6 wait for dataType, name and value, and
 * state 9 is final. Each attribute is read either from the attributes already held by the shared
 * UnmarshallingContext or from an enterAttribute, text, leaveAttribute sequence. Each value is
 * written straight into the enclosing object's fields through the eatText helpers.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.DataItemType;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataItemTypeImpl
    implements DataItemType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Raw attribute text, stored without conversion. serializeAttributes writes each field back
     * with no null check.
     */
    protected String _Name;
    protected String _Value;
    protected String _DataType;
    public final static Class version = (com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class);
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

    /**
     * Get the value of the value property.
     *
     */
    public String getValue() {
        return _Value;
    }

    /**
     * Set the value of the value property.
     *
     */
    public void setValue(String value) {
        _Value = value;
    }

    /**
     * Get the value of the dataType property.
     *
     */
    public String getDataType() {
        return _DataType;
    }

    /**
     * Set the value of the dataType property.
     *
     */
    public void setDataType(String value) {
        _DataType = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.cmeqbal.impl.DataItemTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // There is no null check here, so all three attributes are started on each call. A failed
        // conversion of one is passed to Util rather than thrown, and the code then moves on to
        // endAttribute and the next attribute.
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

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            // Deserialized on the first call and cached in the static field for all instances.
            // Each call wraps the shared grammar in a new REDocumentDeclaration.
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States come in triples, one triple per attribute. dataType uses 0 (waiting), 1 (attribute
     * opened) and 2 (text stored); name uses 3, 4 and 5; value uses 6, 7 and 8. State 9 is final
     * and reverts each event to the parent. An attribute held by the context skips its whole
     * triple in one step, so 0 goes straight to 3, 3 to 6 and 6 to 9.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            // Replaces the state left by the one-argument constructor, so unmarshalling can resume
            // from a chosen point.
            state = startState;
        }

        public Object owner() {
            return DataItemTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Trace with held attributes dataType="s", name="n" and value="v": state 0 eats "s"
            // and becomes 3, state 3 eats "n" and becomes 6, state 6 eats "v" and becomes 9, and
            // state 9 hands this element event to the parent.
            fastSkip:
            do {
                switch (state) {
                    case  0 : {
                        int idx = context.getAttribute("", "dataType");
                        if (idx >= 0) {
                            String v = context.eatAttribute(idx);
                            state = 3;
                            eatText2(v);
                            continue fastSkip;
                        }
                        // If dataType is not among the held attributes, the machine stays at 0 and
                        // the event goes to the base class. Later attributes are not checked,
                        // because the order is fixed.
                        break fastSkip;
                    }
                    case  9 : {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    case  6 : {
                        int idx = context.getAttribute("", "value");
                        if (idx >= 0) {
                            String v = context.eatAttribute(idx);
                            state = 9;
                            eatText3(v);
                            continue fastSkip;
                        }
                        break fastSkip;
                    }
                    case  3 : {
                        int idx = context.getAttribute("", "name");
                        if (idx >= 0) {
                            String v = context.eatAttribute(idx);
                            state = 6;
                            eatText1(v);
                            continue fastSkip;
                        }
                        break fastSkip;
                    }
                }
                break;
            } while(true);
            // Reached when a waiting state lacks its attribute, or when the state is one of the
            // mid-attribute states 1, 2, 4, 5, 7 or 8.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the name attribute text unchanged. eatText2 and eatText3 do the same for dataType
         * and value.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
            	DataItemTypeImpl.this._Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
            	DataItemTypeImpl.this._DataType = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
            	DataItemTypeImpl.this._Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same attribute-eating sequence as enterElement, so an element end can also
         * complete the machine from held attributes before control returns to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            fastSkip:
            do {
                switch (state) {
                    case  0 : {
                        int idx = context.getAttribute("", "dataType");
                        if (idx >= 0) {
                            String v = context.eatAttribute(idx);
                            state = 3;
                            eatText2(v);
                            continue fastSkip;
                        }
                        break fastSkip;
                    }
                    case  9 : {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    case  6 : {
                        int idx = context.getAttribute("", "value");
                        if (idx >= 0) {
                            String v = context.eatAttribute(idx);
                            state = 9;
                            eatText3(v);
                            continue fastSkip;
                        }
                        break fastSkip;
                    }
                    case  3 : {
                        int idx = context.getAttribute("", "name");
                        if (idx >= 0) {
                            String v = context.eatAttribute(idx);
                            state = 6;
                            eatText1(v);
                            continue fastSkip;
                        }
                        break fastSkip;
                    }
                }
                break;
            } while(true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only the attribute expected by the current waiting state is accepted. In state 0 a
            // name or value attribute does not match and falls to the base class, so explicit
            // attribute events must arrive as dataType, then name, then value.
            switch (state) {
                case  0 : {
                    // == compares references, so a match needs the runtime to pass the same String
                    // instances as these literals, such as interned names.
                    if ((("dataType" == ___local)&&("" == ___uri))) {
                        state = 1;
                        return ;
                    }
                    break;
                }
                case  9 : {
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                }
                case  6 : {
                    if ((("value" == ___local)&&("" == ___uri))) {
                        state = 7;
                        return ;
                    }
                    break;
                }
                case  3 : {
                    if ((("name" == ___local)&&("" == ___uri))) {
                        state = 4;
                        return ;
                    }
                    break;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            fastSkip:
            do {
                switch (state) {
                    case  0 : {
                        int idx = context.getAttribute("", "dataType");
                        if (idx >= 0) {
                            String v = context.eatAttribute(idx);
                            state = 3;
                            eatText2(v);
                            continue fastSkip;
                        }
                        break fastSkip;
                    }
                    case  9 : {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    case  6 : {
                        int idx = context.getAttribute("", "value");
                        if (idx >= 0) {
                            String v = context.eatAttribute(idx);
                            state = 9;
                            eatText3(v);
                            continue fastSkip;
                        }
                        break fastSkip;
                    }
                    case  3 : {
                        int idx = context.getAttribute("", "name");
                        if (idx >= 0) {
                            String v = context.eatAttribute(idx);
                            state = 6;
                            eatText1(v);
                            continue fastSkip;
                        }
                        break fastSkip;
                    }
                    // States 8, 2 and 5 close the attributes opened in states 7, 1 and 4 and move
                    // on to the next waiting state. A closing name that does not match falls
                    // through to the base class.
                    case  8 : {
                        if ((("value" == ___local)&&("" == ___uri))) {
                            state = 9;
                            return ;
                        }
                        break;
                    }
                    case  2 : {
                        if ((("dataType" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                    }
                    case  5 : {
                        if ((("name" == ___local)&&("" == ___uri))) {
                            state = 6;
                            return ;
                        }
                        break;
                    }
                }
                break;
            } while(true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                fastSkip:
                do {
                    switch (state) {
                        case  0 : {
                            int idx = context.getAttribute("", "dataType");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                state = 3;
                                eatText2(v);
                                continue fastSkip;
                            }
                            // Unlike the element callbacks, a missing attribute here ends the call
                            // without passing the text anywhere.
                            return ;
                        }
                        case  9 : {
                            revertToParentFromText(value);
                            return;
                        }
                        // Text in states 7, 1 and 4 is the value of the attribute just opened by
                        // enterAttribute. Storing it moves to the matching closing state 8, 2 or
                        // 5.
                        case  7 : {
                            state = 8;
                            eatText3(value);
                            return ;
                        }
                        case  1 : {
                            state = 2;
                            eatText2(value);
                            return ;
                        }
                        case  6 : {
                            int idx = context.getAttribute("", "value");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                state = 9;
                                eatText3(v);
                                continue fastSkip;
                            }
                            return ;
                        }
                        case  3 : {
                            int idx = context.getAttribute("", "name");
                            if (idx >= 0) {
                                String v = context.eatAttribute(idx);
                                state = 6;
                                eatText1(v);
                                continue fastSkip;
                            }
                            return ;
                        }
                        case  4 : {
                            state = 5;
                            eatText1(value);
                            return ;
                        }
                    }
                    // States 2, 5 and 8 return here without storing or forwarding the text.
                    return ;
                } while(true);
            } catch (RuntimeException e) {
                // RuntimeExceptions raised while stepping are reported together with the text
                // through handleUnexpectedTextException instead of being propagated.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
