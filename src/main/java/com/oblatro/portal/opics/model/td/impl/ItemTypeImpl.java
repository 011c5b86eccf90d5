/*
 * Holds a key/value pair of strings and converts it to and from XML. serializeBody writes a <key>
 * element and then a <value> element, each with one of the strings as its text. The nested
 * Unmarshaller reads those same two elements back in that order, stepping through states 0 to 6 as
 * SAX events arrive and storing each text directly into the enclosing object's fields.
 * createRawValidator builds a validator from a grammar kept in a static field shared by all
 * instances.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.ItemType;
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

public class ItemTypeImpl
    implements ItemType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Both fields are written by the setters and by the Unmarshaller's text handlers, and read by
     * serializeBody.
     */
    protected String _Value;
    protected String _Key;
    public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getKey() {
        return _Key;
    }

    public void setKey(String value) {
        _Key = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ItemTypeImpl.Unmarshaller(context);
    }

    /**
     * Emits key before value, the same order the Unmarshaller requires when reading, so serialized
     * output can be read back.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "key");
        context.endNamespaceDecls();
        context.endAttributes();
        // If conversion of the text fails, the exception goes to
        // Util.handlePrintConversionException; if that handler returns, endElement below still
        // runs and the element is closed.
        try {
            context.text(_Key, "Key");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "value");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * The type writes no attributes and declares no namespace URIs, so both of these callbacks do
     * nothing.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ItemType.class;
    }

    /**
     * Reports the ItemType interface as the public type this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return ItemType.class;
    }

    /**
     * Static, so the grammar is deserialized once, on the first createRawValidator call, and then
     * reused by every instance.
     */
    private static Grammar schemaFragment;

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine reading a &lt;key&gt; element followed by a &lt;value&gt; element;
     * state 6 means both were read and control goes back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume parsing part way through the key/value sequence by presetting the
         * state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ItemTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Example trace for <key>a</key><value>b</value>: enter key 0→1, text "a" 1→2 sets
            // _Key, leave key 2→3, enter value 3→4, text "b" 4→5 sets _Value, leave value 5→6.
            int lastState = state;
            if ((lastState == 0)) {
                // Names are compared with == by reference, so a local name or URI that is equal
                // but not the same String instance does not match here.
                if (("key" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return ;
                }
            }
            if ((lastState == 3)) {
                if (("value" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 4;
                    return ;
                }
            }
            // Once both elements are done, any further element belongs to the parent, so the event
            // is handed back instead of being treated as an error.
            if ((state == 6)) {
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            // Any element that fits none of the expected states goes to the base class handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int lastState = state;
            // Popping here balances the pushAttributes done when the same element was entered.
            if ((lastState == 2)) {
                if (("key" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
            }
            if ((lastState == 5)) {
                if (("value" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return ;
                }
            }
            if ((state == 6)) {
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            if ((state == 6)) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            if ((state == 6)) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is accepted only right after an opening tag (states 1 and 4); the state is advanced
         * before the text is stored so the matching closing tag is then recognised in
         * leaveElement.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int lastState = state;
                if ((state == 6)) {
                    revertToParentFromText(value);
                    return ;
                }
                if ((lastState == 1)) {
                    state = 2;
                    eatText2(value);
                    return ;
                }
                if ((lastState == 4)) {
                    state = 5;
                    eatText1(value);
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * eatText1 stores the value text and eatText2 the key text; the numbers do not follow
         * document order.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Key = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
