/*
 * Holds a name string and an ordered list of text chunks, and moves them between objects and XML
 * events. The inner Unmarshaller is a state machine driven by the unmarshalling context: it first
 * captures the name attribute into _Name, then appends each later text event to the content list,
 * and hands control back to the parent handler on the next element or attribute event.
 * serializeAttributes emits name and serializeBody emits each content entry as text, reading the
 * same two fields the unmarshaller fills. The content list is created lazily, so an instance that
 * never received text keeps _Content null and writes no body.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.TransactionStreamInfoType;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

public class TransactionStreamInfoTypeImpl
    implements TransactionStreamInfoType, JAXBObject, com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject
{

    /**
     * Value of the name attribute, set by setName or by the unmarshaller's eatText1 and written
     * unchanged by serializeAttributes.
     */
    protected String _Name;
    /**
     * Text chunks in arrival order; null until _getContent first runs, and the serialize methods
     * test for null so they never create it themselves.
     */
    protected ListImpl _Content;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class);
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return TransactionStreamInfoType.class;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    /**
     * Creates the backing list on first use and returns that same instance afterwards, so entries
     * added through getContent are the ones serializeBody later writes.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the live list rather than a snapshot; the raw List type accepts any object, but
     * serializeBody casts every entry to String.
     */
    public List getContent() {
        return _getContent();
    }

    public com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.cmeqbal.impl.TransactionStreamInfoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        // The length is fixed before the loop; with a null list it is 0 and nothing is written.
        int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            try {
                // idx++ is evaluated as the argument before get and the cast run, so an entry that
                // fails, for example a non-String raising ClassCastException, has still advanced
                // idx and the loop goes on to the next entry after the handler runs.
                context.text(((String) _Content.get(idx ++)), "Content");
            } catch (java.lang.Exception e) {
                // Conversion failures are passed to the runtime Util handler together with this
                // object and the serializer context.
                com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        // The name attribute is emitted on every call, so a null _Name is still handed to
        // context.text.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        while (idx!= len) {
            try {
                idx += 1;
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            try {
                idx += 1;
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return TransactionStreamInfoType.class;
    }

    /**
     * The grammar is deserialized once into the static schemaFragment and shared by all instances;
     * each call wraps it in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * State machine reading the "name" attribute followed by text content.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * State is assigned after delegating to the one-argument constructor, so the requested
         * start state replaces whatever the superclass constructor set.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance is the object this handler fills; eatText1 and eatText2 write its
         * fields.
         */
        public Object owner() {
            return TransactionStreamInfoTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                // State 0 means name is not yet read: if name is among the context's pushed
                // attributes it is eaten directly, stored, and the loop re-runs in state 3. From 3
                // any element moves to 4, and 4 gives the event back to the parent handler.
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  4 :
                        state = 4;
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  3 :
                        state = 4;
                        continue outer;
                }
                // Reached when no case handled the event, that is state 0 with no name attribute,
                // or states 1 and 2, so the superclass decides.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Stores the name value; any exception while storing is routed to
         * handleParseConversionException.
         */
        private void eatText1(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same transitions as enterElement, except that state 4 returns through
         * revertToParentFromLeaveElement; an element with name but no text therefore ends by
         * passing 0, 3, 4 and then to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  4 :
                        state = 4;
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  3 :
                        state = 4;
                        continue outer;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Comparison is by reference, so it matches only when the parser supplies
                        // the same String instances as these literals. A name attribute event
                        // moves 0 to 1, where handleText receives its value.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        state = 4;
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  2 :
                        // Ending the name attribute after its value was stored (state 2) moves to
                        // 3, ready for content text.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        state = 4;
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Example: with name="X" and text "abc" arriving while still in state 0, the lookup finds
         * name, _Name becomes "X", the loop continues in 3, which moves to 4 and appends "abc";
         * further text in 4 is appended too. Text in state 0 with no name attribute, or in state
         * 2, matches no case and is dropped by the break.
         */
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                while (true) {
                    int attIdx;
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return;
                        case  4 :
                            state = 4;
                            eatText2(value);
                            return;
                        case  3 :
                            state = 4;
                            eatText2(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime exceptions from these steps are reported together with the text that
                // caused them.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Appends one text chunk, creating the list on first use; failures go to
         * handleParseConversionException.
         */
        private void eatText2(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _getContent().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
