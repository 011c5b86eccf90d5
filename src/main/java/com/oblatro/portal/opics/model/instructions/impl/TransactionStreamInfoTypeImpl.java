/*
 * Maps an element that has one name attribute followed by any amount of text onto a Java object,
 * and converts it back. The name sits in a field with accessors, and the text pieces collect in a
 * list created on first use. serializeAttributes and serializeBody write them out, and the inner
 * Unmarshaller fills both fields through a short state chain driven by SAX-style events from an
 * UnmarshallingContext. The validator grammar is deserialized once per class and cached.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.TransactionStreamInfoType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TransactionStreamInfoTypeImpl extends Object implements TransactionStreamInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected java.lang.String _Name;
    /**
     * Null until the first _getContent call, and serialization treats null as an empty list.
     */
    protected com.sun.xml.bind.util.ListImpl _Content;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return TransactionStreamInfoType.class;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    /**
     * Shared by getContent and eatText2, so a caller sees the very list the unmarshaller filled.
     */
    protected com.sun.xml.bind.util.ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    public java.util.List getContent() {
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new TransactionStreamInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each content entry as text in list order. Because the index moves on inside get, an
     * entry that fails is reported and then passed over, and the loop still ends.
     */
    public void serializeBody(XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = (_Content == null) ? 0 : _Content.size();

        while (idx != len) {
            try {
                context.text(((java.lang.String) _Content.get(idx++)), "Content");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = (_Content == null) ? 0 : _Content.size();

        // name is always emitted, even when _Name is null.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();

        while (idx != len) {
            try {
                ++idx;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = (_Content == null) ? 0 : _Content.size();

        while (idx != len) {
            try {
                ++idx;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.instructions.TransactionStreamInfoType.class);
    }

    /**
     * Static cache, deserialized on the first createRawValidator call and then reused by every
     * instance.
     */
    private static Grammar schemaFragment;

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 looks for the name attribute, 1 waits for its value, 2 waits for its end, 3 starts
     * the content and 4 collects text. As an inner class it writes the enclosing object's fields
     * directly.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Starts from a chosen state: the public constructor runs first, and then state is
         * overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Object owner() {
            return (TransactionStreamInfoTypeImpl.this);
        }

        /**
         * A child element in state 0 first consumes name from the context. From 3 the machine
         * steps to 4, and 4 hands the event back to the parent. Example with name present: 0 eats
         * it and moves to 3, 3 moves to 4, 4 reverts. Without name, or in state 1 or 2, the event
         * goes to the superclass.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws SAXException
        {
            int __atts_idx;
            while (true) {
                switch (state) {
                    case  0 :
                        // consume the "name" attribute and re-dispatch in the new state
                        __atts_idx = context.getAttribute("", "name");
                        if (__atts_idx >= 0) {
                            final java.lang.String __xducer_Value = context.eatAttribute(__atts_idx);
                            state = 3;
                            eatText1(__xducer_Value);
                            continue;
                        }
                        break ;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default :
                        break ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the value in _Name as it is, without conversion.
         */
        private void eatText1(final java.lang.String value)
                throws org.xml.sax.SAXException
        {
            try {
                (TransactionStreamInfoTypeImpl.this)._Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles end tags the same way enterElement handles start tags: name is drained in state
         * 0, and state 4 reverts to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws SAXException
        {
            int __atts_idx;
            while (true) {
                switch (state) {
                    case  0 :
                        __atts_idx = context.getAttribute("", "name");
                        if (__atts_idx >= 0) {
                            final java.lang.String __xducer_Value = context.eatAttribute(__atts_idx);
                            state = 3;
                            eatText1(__xducer_Value);
                            continue;
                        }
                        break ;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default :
                        break ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Only name is accepted, and only in state 0. The == test compares references, so the
         * local name must be the same String instance as the literal. Any other attribute in state
         * 0 goes to the superclass instead of being skipped.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break ;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default :
                        break ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * State 2 closes the name attribute and moves to 3, while another name there falls through
         * to the superclass. State 0 drains name from the context, as the element events do.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws SAXException
        {
            int __atts_idx;
            while (true) {
                switch (state) {
                    case  0 :
                        __atts_idx = context.getAttribute("", "name");
                        if (__atts_idx >= 0) {
                            final java.lang.String __xducer_Value = context.eatAttribute(__atts_idx);
                            state = 3;
                            eatText1(__xducer_Value);
                            continue;
                        }
                        break ;
                    case  2 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break ;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default :
                        break ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in state 1 is the name value, and in 3 or 4 it is appended to the content with
         * state ending at 4. In state 0 a pending name is consumed first and the loop
         * re-dispatches, so the text lands in content. With no name pending, the text is dropped.
         */
        public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
        {
            int __atts_idx;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            __atts_idx = context.getAttribute("", "name");
                            if (__atts_idx >= 0) {
                                final java.lang.String __xducer_Value = context.eatAttribute(__atts_idx);
                                state = 3;
                                eatText1(__xducer_Value);
                                continue;
                            }
                            return ;
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  3 :
                            state = 4;
                            eatText2(value);
                            return ;
                        case  4 :
                            state = 4;
                            eatText2(value);
                            return ;
                        default :
                            // no valid text is allowed by default
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Only runtime exceptions become an unexpected-text report, and a SAXException
                // from the eat methods passes through.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Each call adds one entry, so text delivered in several chunks gives several list items.
         */
        private void eatText2(final java.lang.String value)
                throws org.xml.sax.SAXException
        {
            try {
                (TransactionStreamInfoTypeImpl.this)._getContent().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
