/*
 * Holds the dataType, name and value strings of one XML element and maps them to and from that
 * element's three attributes. serializeAttributes writes them in the order dataType, name, value,
 * while serializeBody and serializeURIs write nothing, so the element carries no content of its
 * own. The nested Unmarshaller fills the same fields from parse events through states 0 to 9,
 * three per attribute in the same order. In state 9 it hands every further event back to its
 * parent. createRawValidator builds a validator from a grammar kept in one static field.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.Util;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * No method here checks or converts the three values. What the Unmarshaller reads is stored as
 * given, and what the fields hold is passed as it is to the serializer's text call.
 */
public class DataItemTypeImpl implements com.oblatro.portal.opics.model.instructions.DataItemType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Filled by eatText2 when the name attribute is read, and written second by
     * serializeAttributes.
     */
    protected java.lang.String _Name;
    /**
     * Filled by eatText1 from the last of the three attributes read, and written last.
     */
    protected java.lang.String _Value;
    /**
     * Filled by eatText3 from the first attribute the Unmarshaller reads, and written first.
     */
    protected java.lang.String _DataType;
    /**
     * A Class reference to the package's JAXBVersion, not a version string. It is public and
     * static, so it can be read without an instance.
     */
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.instructions.DataItemType.class;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public java.lang.String getValue() {
        return _Value;
    }

    public void setValue(java.lang.String value) {
        _Value = value;
    }

    public java.lang.String getDataType() {
        return _DataType;
    }

    public void setDataType(java.lang.String value) {
        _DataType = value;
    }

    /**
     * Each call builds a new handler tied to this object through owner(), so every value it parses
     * is written straight into this instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DataItemTypeImpl.Unmarshaller(context);
    }

    /**
     * All three values go out as attributes, so nothing is written between the element's start and
     * end.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Each attribute is opened, given its text and closed before the next one begins. A conversion
     * failure goes to handlePrintConversionException. Because endAttribute sits after the catch,
     * the attribute is still closed and the following ones are still written whenever that handler
     * returns.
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
        // The second argument to text is the field name Name, while the attribute is called name.
        // Renaming one does not rename the other.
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

    /**
     * All three attributes are written with an empty namespace URI, so there is nothing to
     * declare.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Callers that identify the type see the public DataItemType interface, not this class.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.instructions.DataItemType.class);
    }

    /**
     * The grammar is deserialized on the first call and reused by every later call and every
     * instance. Only the REDocumentDeclaration wrapper is new each time.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static and filled lazily, so it stays null until createRawValidator first runs.
     */
    private static Grammar schemaFragment;

    /**
     * States 0, 3 and 6 wait for dataType, name and value. States 1, 4 and 7 are inside that
     * attribute, waiting for its text, and 2, 5 and 8 wait for its end. State 9 means all three
     * have been read. Most handlers here also drain attributes already pending in the context, so
     * a value can arrive by either route.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller start mid-sequence, for example at 9 to treat all three attributes as
         * already read. The assignment comes after this(context), so it replaces whatever state
         * that constructor left.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing DataItemTypeImpl, not the handler.
         */
        public Object owner() {
            return (DataItemTypeImpl.this);
        }

        /**
         * Before deciding where a start tag goes, the loop consumes any of the three attributes
         * the context still holds, always in the order dataType, name, value. Example: in state 0
         * with all three pending, it stores dataType and moves to 3, then stores name and moves to
         * 6, then stores value and moves to 9, and the fourth pass hands the start tag to the
         * parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // getAttribute returns a negative index when no dataType is pending, which
                        // skips this block.
                        if ((attIdx = context.getAttribute("", "dataType"))>=0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            // The state is set before eatText3 runs, so it has already moved on
                            // even if storing reports a problem.
                            state = 3;
                            eatText3(v);
                            // Re-runs the switch in state 3, so the same event can go on to
                            // consume name and value.
                            continue;
                        }
                        break;
                    case  3 :
                        if ((attIdx = context.getAttribute("", "name"))>=0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  6 :
                        if ((attIdx = context.getAttribute("", "value"))>=0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  9 :
                        // All three attributes are read, so this start tag belongs to an element
                        // outside this one and goes back to the parent with its arguments
                        // unchanged.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                // Reached when the expected attribute is not pending in state 0, 3 or 6, or in any
                // state without a case, such as 1 or 5. The state is not changed on this path
                // before the base class sees the event.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * eatText1 stores value, eatText2 stores name and eatText3 stores dataType, the reverse of
         * the order they are read in. A failure goes to handleParseConversionException instead of
         * escaping the handler.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                _DataType = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Drains pending attributes exactly as enterElement does. An end tag that arrives before
         * they are consumed therefore still fills the fields before state 9 hands it to the
         * parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        if ((attIdx = context.getAttribute("", "dataType"))>=0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText3(v);
                            continue;
                        }
                        break;
                    case  3 :
                        if ((attIdx = context.getAttribute("", "name"))>=0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  6 :
                        if ((attIdx = context.getAttribute("", "value"))>=0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  9 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Accepts only the attribute expected next: dataType in 0, name in 3, value in 6. Each
         * moves to the inside state 1, 4 or 7, where handleText stores its text. Names are
         * compared with ==, so a match needs interned strings, and the URI must be the empty one.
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
                    // After all three attributes, any further attribute belongs to the parent.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            // A name other than the expected one, or a state such as 1 or 2, reaches the base
            // handler with the state unchanged.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5 and 8 accept the end of dataType, name and value and move to 3, 6 and 9.
         * States 0, 3 and 6 first drain a pending attribute from the context, as enterElement
         * does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        if ((attIdx = context.getAttribute("", "dataType"))>=0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText3(v);
                            continue;
                        }
                        break;
                    case  2 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        if ((attIdx = context.getAttribute("", "name"))>=0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  6 :
                        if ((attIdx = context.getAttribute("", "value"))>=0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText1(v);
                            continue;
                        }
                        break;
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
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Text is stored only in the inside states: 1 for dataType through eatText3, 4 for name
         * through eatText2, 7 for value through eatText1. Example: name entered in state 3 moves
         * to 4, its text here moves to 5, and leaveAttribute then moves to 6.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            if ((attIdx = context.getAttribute("", "dataType"))>=0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText3(v);
                                continue;
                            }
                            break;
                        case  1 :
                            state = 2;
                            eatText3(value);
                            return;
                        case  3 :
                            if ((attIdx = context.getAttribute("", "name"))>=0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2(v);
                                continue;
                            }
                            break;
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return;
                        case  6 :
                            if ((attIdx = context.getAttribute("", "value"))>=0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 9;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case  7 :
                            state = 8;
                            eatText1(value);
                            return;
                        case  9 :
                            revertToParentFromText(value);
                            return;
                    }
                    // Reached from states with no case, such as 2, 5 and 8, and from 0, 3 or 6
                    // when nothing is pending. The text is dropped with no error and no state
                    // change.
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from the dispatch, including one from revertToParentFromText,
                // is reported together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
