/*
 * Holds a key/value pair of strings and maps it to and from XML as two child elements, key then
 * value, in the empty namespace. serializeBody writes both elements in that fixed order with no
 * attributes. The inner Unmarshaller is a state machine driven by SAX-style callbacks, and it
 * fills the two fields of the enclosing instance. Its states run from 0 to 6: states 0 and 3 wait
 * for the key and value start tags, 1 and 4 wait for their text, 2 and 5 wait for their end tags,
 * and 6 passes later events back to the parent handler. createRawValidator builds a verifier from
 * a grammar that is cached statically and shared by all instances.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.ItemType;

public class ItemTypeImpl
    implements ItemType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject
{

    /**
     * Set by eatText1 during unmarshalling and written inside the value element by serializeBody;
     * it stays null until set either way.
     */
    protected String _Value;
    protected String _Key;
    public final static Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

    /**
     * Built on the first createRawValidator call and reused by every later call on any instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ItemType.class;
    }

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

    public com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
        return new ItemTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The key is always written before the value, matching the order the Unmarshaller accepts;
        // writing them the other way would leave the Unmarshaller unable to read the output.
        context.startElement("", "key");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Key, "Key");
        } catch (Exception e) {
            // Conversion failures go to Util instead of propagating; if that call returns,
            // endElement below still runs and keeps the element nesting balanced.
            com.oblatro.portal.opics.model.customer.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "value");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.customer.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No attributes or namespace URIs are emitted, because this type's content is child elements
     * only.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return ItemType.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume from a chosen state instead of the one the superclass constructor
         * sets.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ItemTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // Only a key tag in state 0 or a value tag in state 3 advances; any other element goes
            // to the superclass. For <key>a</key><value>b</value>, the states run 0→1→2→3→4→5→6.
            switch (state) {
                case  0 :
                    if (("key" == ___local)&&(("" == ___uri))) {
                        // Each push here is matched by popAttributes on the same element's end tag
                        // in leaveElement.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("value" == ___local)&&(("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // End tags advance only from states 2 and 5, so an end tag that arrives before the
            // element's text has been handled falls through to the superclass.
            switch (state) {
                case  2 :
                    if (("key" == ___local)&&(("" == ___uri))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("value" == ___local)&&(("" == ___uri))) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attributes never change state here: in state 6 they belong to the parent, and
            // otherwise the superclass handles them.
            switch (state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                // The state advances before the text is stored. Text arriving in any state other
                // than 1, 4 or 6 is silently dropped.
                switch (state) {
                    case  1 :
                        state = 2;
                        eatText2(value);
                        break;
                    case  4 :
                        state = 5;
                        eatText1(value);
                        break;
                    case  6 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        return ;
                }
                return ;
            } catch (RuntimeException e) {
                // A RuntimeException raised while storing text is reported through
                // handleUnexpectedTextException instead of escaping the callback.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * eatText1 stores the value text (state 4), while eatText2 below stores the key text
         * (state 1).
         */
        private void eatText1(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Key = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
