/*
 * Holds the mixed content of an XML any-type element as one ordered list of text strings and child
 * objects. The inner Unmarshaller fills that list from SAX events, and the serialize methods read
 * it back out in the same order. While in state 0, the unmarshaller appends each child element
 * spawned through the wildcard and each text chunk. Any end-tag or attribute event there hands
 * control back to the parent handler. The list is created lazily and shared by both directions.
 * The validator grammar is static, so one copy serves every instance.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.AnyType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.Util;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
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

public class AnyTypeImpl implements AnyType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until _getContent runs; the serialize methods treat null as an empty list of
     * length 0.
     */
    protected ListImpl _Content;
    public final static java.lang.Class version = (JAXBVersion.class);
    /**
     * Shared by all instances; it is set on the first createRawValidator call and reused after
     * that.
     */
    private static Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return AnyType.class;
    }

    /**
     * Creates the backing list on first use, so getContent and the unmarshaller never see null;
     * callers get this same list object and their changes go straight into it.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList<Object>());
        }
        return _Content;
    }

    public List getContent() {
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AnyTypeImpl.Unmarshaller(context);
    }

    /**
     * Emits entries in list order, so text and elements interleave exactly as stored; for example
     * ["a", child, "b"] produces text a, then the child's body, then text b.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Content == null)?0 :_Content.size();
        while (idx!= len) {
            Object o = _Content.get(idx);
            if (o instanceof String) {
                try {
                    // The index is advanced while the entry is fetched, before text is called, so
                    // a failed conversion handed to Util still moves the loop past this entry.
                    context.text(((String) _Content.get((idx ++))), "Content");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (o instanceof Object) {
                // Each non-String entry is written as the body of a child object.
                context.childAsBody(((JAXBObject) _Content.get((idx ++))), "Content");
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", o);
        }
    }

    /**
     * Walks the content without writing anything; each String or object entry just advances the
     * index by one, so the content adds no attributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Content == null)?0 :_Content.size();
        while (idx!= len) {
            Object o = _Content.get(idx);
            if (o instanceof String) {
                try {
                    idx += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (o instanceof Object) {
                idx += 1;
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", o);
        }
    }

    /**
     * Same walk as serializeAttributes: every entry is stepped over, so the content declares no
     * namespace URIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Content == null)?0 :_Content.size();
        while (idx!= len) {
            Object o = _Content.get(idx);
            if (o instanceof String) {
                try {
                    idx += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (o instanceof Object) {
                idx += 1;
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", o);
        }
    }

    public Class getPrimaryInterface() {
        return AnyType.class;
    }

    /**
     * Each call returns a new REDocumentDeclaration, but all of them wrap the one cached grammar
     * deserialized on the first call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Inner SAX handler whose owner is the enclosing instance; it only acts in state 0 and defers
     * every other state to the superclass.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Lets a caller resume unmarshalling at a given state instead of the constructor's
         * default.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return AnyTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            Object child;
            switch (state) {
                case  0:
                    child = spawnWildcard(0, ___uri, ___local, ___qname, __atts);
                    // A null child means the wildcard produced nothing to keep, so nothing is
                    // appended.
                    if (child!= null) {
                        _getContent().add(child);
                    }
                    return;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    // In state 0 an end-tag closes the enclosing element, so control returns to
                    // the parent handler.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    // This type takes no attributes; the event is passed back to the parent to
                    // handle.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  0:
                        state = 0;
                        // The state stays 0, so text can keep arriving between child elements;
                        // after storing it the case falls through to return.
                        eatText1(value);
                    default:
                        return;
                }
            } catch (RuntimeException ret) {
                // Runtime failures while taking text are reported through the superclass hook
                // instead of escaping the SAX callback.
                handleUnexpectedTextException(value, ret);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // Raw text is stored as a String entry, which serializeBody later writes back as
                // text.
                _getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }
}
