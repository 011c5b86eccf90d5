/*
 * Holds the mixed content of an XML element of any type as one list of strings and child objects.
 * It fills that list during SAX-style unmarshalling and writes it back during serialization. The
 * inner Unmarshaller appends text and wildcard-spawned child elements to the shared _Content list
 * in document order. serializeBody walks the same list, emitting strings as text and other entries
 * as child bodies, while serializeAttributes and serializeURIs walk it but emit nothing. The list
 * is created lazily, so the serializers treat a null list as empty, and createRawValidator builds
 * a validator from a schema grammar cached in a static field.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.AnyType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.Util;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AnyTypeImpl implements AnyType , JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Entries are Strings for text and JAXB objects for child elements, kept in the order they
     * were read; the field stays null until first accessed through _getContent.
     */
    protected ListImpl _Content;
    public final static Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);

    /**
     * Creates the list on first use, so code that adds content goes through here, while code that
     * reads _Content directly, as the serializers do, must allow for null.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    public List getContent() {
        return _getContent();
    }

    /**
     * Shared by all instances and filled on the first createRawValidator call, so later calls
     * reuse the deserialized grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return AnyType.class;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AnyTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        // A list that was never created counts as zero entries, so the loop is skipped and nothing
        // is written.
        int len0 = ((_Content == null)? 0 :_Content.size());
        // idx0 is advanced inside each branch rather than by the loop header; for content ["a",
        // child, "b"] the loop emits text, then a child body, then text, and stops when idx0
        // reaches 3.
        while (idx0 != len0) {
            Object value0 = _Content.get(idx0);
            if (value0 instanceof String) {
                try {
                    context.text(((String) _Content.get(idx0++)), "Content");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            // Any non-null entry that is not a String is cast to JAXBObject here, so adding
            // another kind of object to the content list would fail with a ClassCastException at
            // this point.
            if (value0 instanceof Object) {
                context.childAsBody(((JAXBObject) _Content.get(idx0++)), "Content");
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", value0);
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Uses the same walk as serializeBody but only steps past each entry, because this content
        // contributes no attributes.
        int idx0 = 0;
        int len0 = ((_Content == null)? 0 :_Content.size());
        while (idx0 != len0) {
            Object value0 = _Content.get(idx0);
            if (value0 instanceof String) {
                try {
                    idx0 += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (value0 instanceof Object) {
                idx0 += 1;
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", value0);
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // Contributes no namespace URIs; like serializeAttributes, it only steps over each entry.
        int idx0 = 0;
        int len0 = ((_Content == null)? 0 :_Content.size());
        while (idx0 != len0) {
            Object value0 = _Content.get(idx0);
            if (value0 instanceof String) {
                try {
                    idx0 += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (value0 instanceof Object) {
                idx0 += 1;
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", value0);
        }
    }

    public Class getPrimaryInterface() {
        return AnyType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once and reused, but each call still returns a new
        // declaration wrapping it.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
 ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Works as a state machine that uses only state 0. Every child element and text chunk is
     * absorbed into the enclosing object's content, while an end tag or attribute seen in that
     * state hands control back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Lets a caller resume unmarshalling at a given state instead of the one the
         * single-argument constructor starts in.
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
            Object child = null;
            int revertPoint;
            switch (state) {
                case  0 :
                    {
                        revertPoint = 0;
                        // spawnWildcard returns the object built for an arbitrary element. Only a
                        // non-null result is recorded, so an element it returns nothing for leaves
                        // the content list unchanged.
                        child = spawnWildcard(revertPoint, ___uri, ___local, ___qname, __atts);
                        if (child!= null) {
                            _getContent().add(child);
                        }
                    }
                    break;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // In state 0 an end tag belongs to the element that owns this content, so
                    // handling passes back to the parent.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Attributes are not part of this content model, so they are also passed back
                    // to the parent.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;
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
                    case  0 :
                        // Text keeps the handler in state 0, so text and elements can interleave
                        // any number of times.
                        state = 0;
                        eatText(value);
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                // Runtime failures while storing text are reported through the base handler
                // instead of propagating unchanged.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText(String value)
            throws SAXException
        {
            try {
                // Text is stored as an unconverted String, which is the type serializeBody later
                // checks for in order to emit it as text.
                _getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
