/*
 * Holds three optional string values and converts them to and from XML. serializeBody writes each
 * non-null value as a child element in the order id, mnemonic, group. The inner Unmarshaller reads
 * them back by walking the same three elements in the same order, storing each element's text
 * straight into the matching field of the enclosing instance, which owner() returns. Its states
 * come in threes: start tag, text, end tag. A state whose element does not arrive skips forward,
 * and state 9 hands the event back to the parent handler. createRawValidator builds its grammar
 * once and shares it across all instances.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CustomerImpl implements com.oblatro.portal.opics.model.xo.Customer, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject
{

    /**
     * A null field means the value is absent: serializeBody writes no element for it, and the
     * unmarshaller leaves it null when its element never appears.
     */
    protected java.lang.String _Mnemonic;
    protected java.lang.String _Id;
    protected java.lang.String _Group;
    public final static java.lang.Class version = com.oblatro.portal.opics.model.xo.impl.JAXBVersion.class;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.xo.Customer.class;
    }

    public java.lang.String getMnemonic() {
        return _Mnemonic;
    }

    /**
     * Stores the value as given; passing null drops the element from later serialization.
     */
    public void setMnemonic(java.lang.String value) {
        _Mnemonic = value;
    }

    public java.lang.String getId() {
        return _Id;
    }

    public void setId(java.lang.String value) {
        _Id = value;
    }

    public java.lang.String getGroup() {
        return _Group;
    }

    public void setGroup(java.lang.String value) {
        _Group = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so the text it reads lands in this
     * object's fields rather than a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CustomerImpl.Unmarshaller(context);
    }

    /**
     * Writes the elements in the same fixed order the unmarshaller expects them. Each element
     * follows the same call sequence: start, end of namespace declarations, end of attributes,
     * text, then end. A null field skips its whole block.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        if (_Id!= null) {
            context.startElement("", "");
            context.endNamespaceDecls();
            context.endAttributes();
            // A conversion failure goes to Util.handlePrintConversionException, and endElement
            // still runs afterwards unless that handler throws, so the start tag is closed.
            try {
                context.text(_Id, "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Mnemonic!= null) {
            context.startElement("", "Mnemonic");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Mnemonic, "Mnemonic");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Group!= null) {
            context.startElement("", "Group");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Group, "Group");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * There are no attributes to write; the values appear only as child elements in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * No namespace URIs are declared here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.xo.Customer.class);
    }

    /**
     * The grammar is deserialized only while the shared static field is still null. Later calls
     * reuse it and only wrap it in a new REDocumentDeclaration, so each caller gets its own
     * declaration over one shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    /**
     * Static and lazily filled by createRawValidator; it stays null until the first call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller start the handler at a given state instead of the one set by the public
         * constructor; the assignment runs after this(context), so it wins.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return com.oblatro.portal.opics.model.xo.impl.CustomerImpl.this;
        }

        /**
         * The loop lets one event fall through the optional elements in order. For example, in
         * state 0 a start tag named Group fails the state 0 check and moves to 3, fails the
         * Mnemonic check and moves to 6, then matches and moves to 7. Any other tag reaches state
         * 9 and goes to the parent. Names are compared with ==, so a match needs the very same
         * String instances as the literals, not just equal text.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            for (;;) {
                switch (state) {
                    case 0:
                        // STATE 0: expecting start element ''
                        if (("" == ___local)&&("" == ___uri)) {
                            // The attributes pushed here are popped again when the matching end
                            // tag arrives in state 2, 5 or 8.
                            context.pushAttributes(attrs, true);
                            state = 1;
                            return ;
                        }
                        // No match means this element is absent, so the check moves on to the next
                        // optional element.
                        state = 3;
                        continue;
                    case 3:
                        // STATE 3: expecting start element 'Mnemonic'
                        if (("Mnemonic" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case 6:
                        // STATE 6: expecting start element 'Group'
                        if (("Group" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, true);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case 9:
                        // STATE 9: revert to parent with the enterElement event
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    default:
                        // States 1, 2, 4, 5, 7 and 8 are partway through an element and accept no
                        // start tag here; the event goes to the base class.
                        super.enterElement(___uri, ___local, ___qname, attrs);
                        return ;
                }
            }
        }

        /**
         * States 0, 3 and 6 mean that element never started, so an end tag skips forward toward 9
         * and the parent. States 2, 5 and 8 accept only their own end tag: they pop the attributes
         * and move to the next element's start state. Any mismatch breaks out of the switch to
         * super.leaveElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            for (;;) {
                switch (state) {
                    case 0:
                        state = 3;
                        continue;
                    case 2:
                        // STATE 2: expecting end element ''
                        if (("" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        // break leaves the switch, not the loop, so control reaches
                        // super.leaveElement below.
                        break;
                    case 3:
                        state = 6;
                        continue;
                    case 5:
                        // STATE 5: expecting end element 'Mnemonic'
                        if (("Mnemonic" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case 6:
                        state = 9;
                        continue;
                    case 8:
                        // STATE 8: expecting end element 'Group'
                        if (("Group" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case 9:
                        // STATE 9: revert to parent with the leaveElement event
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * No attributes are expected. In states 0, 3 and 6 an attribute means the remaining
         * elements are absent, so it runs through to 9 and is handed to the parent. In the other
         * states it goes to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            for (;;) {
                switch (state) {
                    case 0:
                        state = 3;
                        continue;
                    case 3:
                        state = 6;
                        continue;
                    case 6:
                        state = 9;
                        continue;
                    case 9:
                        // STATE 9: revert to parent with the enterAttribute event
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Mirrors enterAttribute: skip states chain to 9 for the parent, and all others delegate
         * to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            for (;;) {
                switch (state) {
                    case 0:
                        state = 3;
                        continue;
                    case 3:
                        state = 6;
                        continue;
                    case 6:
                        state = 9;
                        continue;
                    case 9:
                        // STATE 9: revert to parent with the leaveAttribute event
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Text in states 1, 4 or 7 is the content of the element just opened. In states 0, 3 and 6
         * it means the remaining elements are absent, so it is passed on to the parent at 9. In
         * any other state, such as 2, 5 or 8, it is dropped without effect. Any RuntimeException
         * thrown on the way goes to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                for (;;) {
                    switch (state) {
                        case 0:
                            state = 3;
                            continue;
                        case 1:
                            // STATE 1: expecting text events only
                            state = 2;
                            eatText3(value);
                            return ;
                        case 3:
                            state = 6;
                            continue;
                        case 4:
                            // STATE 4: expecting text events only
                            state = 5;
                            eatText2(value);
                            return ;
                        case 6:
                            state = 9;
                            continue;
                        case 7:
                            // STATE 7: expecting text events only
                            state = 8;
                            eatText1(value);
                            return ;
                        case 9:
                            // STATE 9: revert to parent with the text event
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The suffix numbers run opposite to document order: 1 stores Group, 2 stores Mnemonic,
         * and 3 stores Id. The text is assigned unchanged, and any exception goes to
         * handleParseConversionException.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                _Group  = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 4 with the text inside the Mnemonic element; the value is stored into
         * the enclosing instance unchanged.
         */
        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                _Mnemonic  = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called from state 1 with the text of the first element; it is stored unchanged as the
         * enclosing instance's id.
         */
        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                _Id  = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
