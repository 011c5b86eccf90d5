/*
 * Binds an XML element with three optional string attributes and free text content to a Java
 * object, in both directions. Getters and setters keep the attribute values in fields and the text
 * pieces in a lazily created live list, and serializeAttributes and serializeBody write them out
 * through an XMLSerializer. For reading, createUnmarshaller returns an inner state-machine handler
 * that the unmarshalling context drives with enter, leave and text events. That handler writes
 * parsed values straight into the enclosing instance's fields and list. createRawValidator
 * supplies a validator built from a schema fragment cached in a static field that all instances
 * share.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.TraceTokenInfoType;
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

public class TraceTokenInfoTypeImpl
    implements TraceTokenInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the transactionId attribute value; null means the attribute is absent and is skipped
     * on output.
     */
    protected String _TransactionId;
    protected String _SequenceLevel;
    /**
     * Holds the value of the first attribute that both serialization and unmarshalling handle;
     * null means it is not written.
     */
    protected String _Id;
    /**
     * Text pieces of the element, kept as Strings; stays null until _getContent first runs, and
     * the serializers count null as zero items.
     */
    protected ListImpl _Content;
    public final static Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);
    /**
     * Parsed schema fragment shared by every instance, filled on the first createRawValidator call
     * and reused afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same class object as getPrimaryInterface, in a static form that needs no
     * instance.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return TraceTokenInfoType.class;
    }

    /**
     * Gets the value of the TransactionId property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    public String getTransactionId() {
        return _TransactionId;
    }

    /**
     * Sets the value of the TransactionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    public void setTransactionId(String value) {
        // Stores the value as given with no check; passing null makes serializeAttributes omit the
        // transactionId attribute.
        _TransactionId = value;
    }

    /**
     * Gets the value of the SequenceLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    public String getSequenceLevel() {
        return _SequenceLevel;
    }

    /**
     * Sets the value of the SequenceLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    public void setSequenceLevel(String value) {
        _SequenceLevel = value;
    }

    /**
     * Gets the value of the Id property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    public String getId() {
        return _Id;
    }

    /**
     * Sets the value of the Id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    public void setId(String value) {
        // Stored without checks; null makes serializeAttributes skip this attribute, while a
        // non-null value is written before the other two.
        _Id = value;
    }

    /**
     * Creates the backing list on first use so getContent never returns null, while an object
     * whose list was never touched keeps _Content null.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Gets the value of the content property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List getContent() {
        // Returns the live list itself, so callers' adds and removes change what serializeBody
        // writes later.
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // Each call builds a fresh handler tied to this instance, so parsed values land in this
        // object's fields rather than in a new object.
        return new TraceTokenInfoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A null list counts as zero items, so an object with no content writes no text.
        int len = (_Content == null) ? 0 : _Content.size();
        String listValue;
        while (idx!= len) {
            try {
                // The cast expects every list item to be a String; a failure on one item goes to
                // Util.handlePrintConversionException, and the loop goes on with the next index
                // because idx was already advanced. Example: content ["ab", "cd"] gives two text
                // calls, "ab" then "cd".
                listValue = ((String) _Content.get(idx++));
                context.text(listValue, "Content");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Content == null) ? 0 : _Content.size();
        // Each attribute is written only when its field is non-null, in a fixed order: the Id
        // value, then sequenceLevel, then transactionId; every start, text and end triple stays
        // together so the serializer sees a complete attribute.
        if (_Id!= null) {
            context.startAttribute("", "");
            try {
                // A conversion failure is reported through Util.handlePrintConversionException and
                // endAttribute still runs, so the attribute is closed either way.
                context.text(_Id, "");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SequenceLevel!= null) {
            context.startAttribute("", "sequenceLevel");
            try {
                context.text(_SequenceLevel, "SequenceLevel");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_TransactionId!= null) {
            context.startAttribute("", "transactionId");
            try {
                context.text(_TransactionId, "TransactionId");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        while (idx!= len) {
            try {
                idx++;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Content == null) ? 0 : _Content.size();
        while (idx!= len) {
            try {
                idx++;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public Class getPrimaryInterface() {
        return (TraceTokenInfoType.class);
    }

    /**
     * The fragment is parsed once and kept in the static field; each call still returns a new
     * REDocumentDeclaration wrapping that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven state machine for one element: state 0 is the start; 1, 4 and 7 mean the Id,
     * sequenceLevel or transactionId attribute is open and awaiting its text; 2, 5 and 8 mean that
     * text was read and the attribute end is expected; 3, 6 and 9 mean the handler is ready to
     * look for the next attribute; 10 means all attributes are done and only text content remains.
     * Attributes are tried in the order Id, sequenceLevel, transactionId, and each failed check
     * moves on to the next slot.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            // Set after this(context) so the given start state overrides whatever the base
            // constructor set.
            state = startState;
        }

        public Object owner() {
            // The enclosing instance, which receives all parsed values.
            return TraceTokenInfoTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int __atts_i;
            String __value__;
            // In states 0 through 9, attributes not yet delivered as events are pulled straight
            // from the context with getAttribute and eatAttribute, then state reaches 10 and the
            // element event goes back to the parent handler, since this type has no child
            // elements; states 1, 2, 4, 5, 7 and 8 go to the base class.
            switch (state) {
                case  0 :
                    __atts_i = context.getAttribute("", "");
                    if (__atts_i >= 0) {
                        __value__ = context.eatAttribute(__atts_i);
                        // State is advanced before the value is stored, so the handler is already
                        // past this attribute when eatId runs.
                        state = 3;
                        eatId(__value__);
                    }
                    state = 3;
                    // fall through
                case  3 :
                    __atts_i = context.getAttribute("", "sequenceLevel");
                    if (__atts_i >= 0) {
                        __value__ = context.eatAttribute(__atts_i);
                        state = 6;
                        eatSequenceLevel(__value__);
                    }
                    state = 6;
                    // fall through
                case  6 :
                    __atts_i = context.getAttribute("", "transactionId");
                    if (__atts_i >= 0) {
                        __value__ = context.eatAttribute(__atts_i);
                        state = 9;
                        eatTransactionId(__value__);
                    }
                    state = 9;
                    // fall through
                case  9 :
                    state = 10;
                    // fall through
                case  10 :
                    // Handing the event to the parent ends unmarshalling of this object, and the
                    // parent then processes the same element start.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                default:
                    super.enterElement(___uri, ___local, ___qname,__atts);
            }
        }

        /**
         * Like eatId and eatSequenceLevel, this is a plain assignment into the enclosing object
         * with no conversion; any exception is reported through handleParseConversionException.
         */
        private void eatTransactionId(String value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._TransactionId = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatId(String value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSequenceLevel(String value)
            throws SAXException
        {
            try {
                TraceTokenInfoTypeImpl.this._SequenceLevel = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int __atts_i;
            String __value__;
            // Same sweep as enterElement, so an element with attributes but no text still gets its
            // fields set before the end tag goes back to the parent. Example: <x
            // sequenceLevel="2"/> reaching here in state 0 sets _SequenceLevel to "2", passes
            // states 3, 6 and 9, and reverts at 10.
            switch (state) {
                case  0 :
                    __atts_i = context.getAttribute("", "");
                    if (__atts_i >= 0) {
                        __value__ = context.eatAttribute(__atts_i);
                        state = 3;
                        eatId(__value__);
                    }
                    state = 3;
                    // fall through
                case  3 :
                    __atts_i = context.getAttribute("", "sequenceLevel");
                    if (__atts_i >= 0) {
                        __value__ = context.eatAttribute(__atts_i);
                        state = 6;
                        eatSequenceLevel(__value__);
                    }
                    state = 6;
                    // fall through
                case  6 :
                    __atts_i = context.getAttribute("", "transactionId");
                    if (__atts_i >= 0) {
                        __value__ = context.eatAttribute(__atts_i);
                        state = 9;
                        eatTransactionId(__value__);
                    }
                    state = 9;
                    // fall through
                case  9 :
                    state = 10;
                    // fall through
                case  10 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Each case tests one attribute name: a match records that its text comes next (state
            // 1, 4 or 7) and returns, while a miss skips that slot and falls to the next test.
            // Example: transactionId arriving in state 0 fails the first two tests, matches in
            // case 6 and leaves state 7; a name matching none reaches 10 and goes to the parent.
            switch (state) {
                case  0 :
                    if (("" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    } else {
                        state = 3;
                        // fall through
                    }
                case  3 :
                    if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    } else {
                        state = 6;
                        // fall through
                    }
                case  6 :
                    if (("transactionId" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return ;
                    } else {
                        state = 9;
                        // fall through
                    }
                case  9 :
                    state = 10;
                    // fall through
                case  10 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int __atts_i;
            String __value__;
            // States 2, 5 and 8 accept only the end of the attribute whose text was just read and
            // move to the next slot; a mismatched end, or any state not listed, breaks out to
            // super.leaveAttribute, while states 0, 3, 6, 9 and 10 repeat the attribute sweep and
            // revert to the parent.
            switch (state) {
                case  2 :
                    if (("" == ___local)&&("" == ___uri)) {
                        state = 3;
                        return ;
                    } else {
                        break;
                    }
                case  0 :
                    __atts_i = context.getAttribute("", "");
                    if (__atts_i >= 0) {
                        __value__ = context.eatAttribute(__atts_i);
                        state = 3;
                        eatId(__value__);
                    }
                    state = 3;
                    // fall through
                case  3 :
                    __atts_i = context.getAttribute("", "sequenceLevel");
                    if (__atts_i >= 0) {
                        __value__ = context.eatAttribute(__atts_i);
                        state = 6;
                        eatSequenceLevel(__value__);
                    }
                    state = 6;
                    // fall through
                case  6 :
                    __atts_i = context.getAttribute("", "transactionId");
                    if (__atts_i >= 0) {
                        __value__ = context.eatAttribute(__atts_i);
                        state = 9;
                        eatTransactionId(__value__);
                    }
                    state = 9;
                    // fall through
                case  9 :
                    state = 10;
                    // fall through
                case  10 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  5 :
                    if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                        state = 6;
                        return ;
                    } else {
                        break;
                    }
                case  8 :
                    if (("transactionId" == ___local)&&("" == ___uri)) {
                        state = 9;
                        return ;
                    } else {
                        break;
                    }
                default:
                    break;
            }
            // Reached by every break, so mismatched or unexpected attribute ends are left to the
            // base class.
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int __atts_i;
            String __value__;
            try {
                // Text in states 1, 4 and 7 is an attribute value and goes into the matching
                // field; in states 0 to 9 pending attributes are first swept from the context,
                // then the text is appended to the content list and state becomes 10; in state 10
                // each further text is appended as another item. Example: text "abc" then "def"
                // after the attributes leave content ["abc", "def"].
                switch (state) {
                    case  1 :
                        state = 2;
                        eatId(value);
                        return ;
                    case  4 :
                        state = 5;
                        eatSequenceLevel(value);
                        return ;
                    case  7 :
                        state = 8;
                        eatTransactionId(value);
                        return ;
                    case  0 :
                        __atts_i = context.getAttribute("", "");
                        if (__atts_i >= 0) {
                            __value__ = context.eatAttribute(__atts_i);
                            state = 3;
                            eatId(__value__);
                        }
                        state = 3;
                        // fall through
                    case  3 :
                        __atts_i = context.getAttribute("", "sequenceLevel");
                        if (__atts_i >= 0) {
                            __value__ = context.eatAttribute(__atts_i);
                            state = 6;
                            eatSequenceLevel(__value__);
                        }
                        state = 6;
                        // fall through
                    case  6 :
                        __atts_i = context.getAttribute("", "transactionId");
                        if (__atts_i >= 0) {
                            __value__ = context.eatAttribute(__atts_i);
                            state = 9;
                            eatTransactionId(__value__);
                        }
                        state = 9;
                        // fall through
                    case  9 :
                        state = 10;
                        eatContent(value);
                        break;
                    case  10 :
                        state = 10;
                        eatContent(value);
                        break;
                    default:
                        // Text arriving in states 2, 5 or 8 is dropped without any error.
                        break;
                }
            } catch (RuntimeException e) {
                // Runtime failures anywhere in the switch are passed to
                // handleUnexpectedTextException together with the text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatContent(String value)
            throws SAXException
        {
            try {
                // Goes through _getContent so the list is created with the first piece of text;
                // any failure is reported through handleParseConversionException.
                TraceTokenInfoTypeImpl.this._getContent().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
