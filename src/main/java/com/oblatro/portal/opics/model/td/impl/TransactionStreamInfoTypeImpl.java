/*
 * Holds a name attribute and a list of text chunks, and moves them to and from XML through the
 * JAXB runtime. Serializing writes name as an attribute and each list entry as text content. The
 * nested Unmarshaller rebuilds the object from SAX-style events with a small state machine: 0
 * means name is not yet read, 3 means name is read, and 4 means text is being collected. In state
 * 4 any element or attribute event hands control back to the parent handler. The serializing
 * methods and the unmarshaller share only the name field and the content list, which the
 * unmarshaller writes through the enclosing instance.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.TransactionStreamInfoType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TransactionStreamInfoTypeImpl implements TransactionStreamInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set from the name attribute during unmarshalling and written back as that same attribute;
     * stays null until a setter or the unmarshaller assigns it.
     */
    protected String name;
    /**
     * Created lazily by _getContent; while it is null, every serializer treats it as zero entries.
     */
    protected ListImpl content;
    public final static Class version = JAXBVersion.class;

    /**
     * Shared by every instance and built on the first createRawValidator call; later calls reuse
     * it.
     */
    private static Grammar schemaFragment;


    private final static Class PRIMARY_INTERFACE_CLASS() {
        return TransactionStreamInfoType.class;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * Creating the list only on first use keeps a single instance, so getContent callers and
     * eatText2 append to the same object that serializeBody reads.
     */
    protected ListImpl _getContent() {
        if (content == null) {
            content = new ListImpl(new ArrayList());
        }
        return content;
    }

    /**
     * Returns that live list rather than a copy, so entries a caller adds are written out by
     * serializeBody.
     */
    public List getContent() {
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes each entry as text in list order. An entry that is not a String fails the cast after
     * idx has already advanced, so the exception goes to Util.handlePrintConversionException and
     * the loop carries on with the next entry, unless that handler itself throws.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (content == null)?0:content.size();
        while (idx!= len) {
            try {
                context.text(((String) content.get(idx++)), "Content");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Emits name as an attribute with an empty namespace; a conversion failure is reported through
     * Util.handlePrintConversionException and the attribute is still closed by endAttribute.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (content == null)?0:content.size();
        context.startAttribute("", "name");
        try {
            context.text(name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (content == null)?0:content.size();
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public Class getPrimaryInterface() {
        return TransactionStreamInfoType.class;
    }

    /**
     * Each call returns a fresh REDocumentDeclaration over the one cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Takes name either from attributes already pending on the context (getAttribute then
     * eatAttribute) or from an explicit enterAttribute, text, leaveAttribute sequence, then
     * collects text. Example: for name="a" and text "hello", handleText in state 0 eats "a" and
     * moves to 3, loops to 4 and appends "hello"; the end tag then arrives in state 4 and reverts
     * to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a parent handler start this unmarshaller part-way through its states instead of at
         * 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Gives the runtime the enclosing object that this handler fills in.
         */
        public Object owner() {
            return TransactionStreamInfoTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    // State 3 has no work of its own and always passes to 4, where the same event
                    // is processed again.
                    case  3:
                        state = 4;
                        continue outer;
                    // In state 0 the name must come from the pending attributes; if none is found,
                    // the event falls through to the base class handler.
                    case  0:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    // A child element ends this object's content, so the event is handed back to
                    // the parent handler.
                    case  4:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the value unchanged as name; any exception is routed to
         * handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                TransactionStreamInfoTypeImpl.this.name = value;
            } catch (java.lang.Exception e) {
                this.handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                // Same transitions as enterElement, so an element that has a name attribute and no
                // text still reaches state 4 and reverts on its end tag.
                switch (state) {
                    case  3:
                        state = 4;
                        continue outer;
                    case  0:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  4:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  3:
                        state = 4;
                        continue outer;
                    case  0:
                        // In the explicit path, state 1 waits for the attribute's text; handleText
                        // then moves to 2, and leaveAttribute in state 2 moves to 3.
                        if ((("name" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return;
                        }
                        break;
                    case  4:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  3:
                        state = 4;
                        continue outer;
                    case  0:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  2:
                        if ((("name" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return;
                        }
                        break;
                    case  4:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                outer:
                while (true) {
                    switch (state) {
                        // States 3 and 4 both append the text to content; state 1 takes the text
                        // as the name value instead.
                        case  3:
                            state = 4;
                            eatText2(value);
                            return;
                        case  4:
                            state = 4;
                            eatText2(value);
                            return;
                        case  1:
                            state = 2;
                            eatText1(value);
                            return;
                        // In state 0 the pending name is consumed first and the loop re-runs in
                        // state 3; with no pending name, the text is dropped by returning.
                        case  0:
                            int attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue outer;
                            }
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from any step is reported through
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Each call adds its own list entry, so text delivered in several handleText calls yields
         * several entries.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _getContent().add(value);
            } catch (java.lang.Exception e) {
                this.handleParseConversionException(e);
            }
        }

    }

}
