/*
 * Holds the mixed content of an any-typed XML element as one list of text strings and child
 * objects, for the JAXB runtime. The nested Unmarshaller fills that list from SAX events, and the
 * serialize methods read it back in document order. The list is created lazily by _getContent,
 * which the unmarshaller and getContent both use, so they share one instance. Elements become
 * wildcard children, text becomes String entries, and attribute events and the element's end hand
 * control back to the parent handler. Validation wraps a grammar that is built once and cached in
 * a static field.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.AnyType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AnyTypeImpl implements AnyType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Entries are String text runs and child objects, in the order they appeared; the field stays
     * null until the first write, so readers treat null as an empty list.
     */
    protected ListImpl _Content;
    public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);
    /**
     * Shared by all instances; set on the first createRawValidator call and reused afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (AnyType.class);
    }

    /**
     * Creates the list on first use, so getContent callers and the unmarshaller always work on the
     * same instance.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the live list, so a caller's edits change what serializeBody writes.
     */
    public List getContent() {
        return this._getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AnyTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // idx advances inside each branch; for a list of "a", a child and "b", this emits text
        // "a", the child's body and text "b", and the loop ends when idx reaches 3.
        int idx = 0;
        int len1;
        // A null list counts as empty, so nothing is written and the field is left null rather
        // than created.
        len1 = ((this._Content == null)?0 :this._Content.size());
        while (idx!= len1) {
            Object childObj = this._Content.get(idx);
            if (childObj instanceof String) {
                try {
                    // idx is incremented before the text call, so when a conversion failure is
                    // passed to handlePrintConversionException the loop still moves to the next
                    // entry.
                    context.text(((String) this._Content.get(idx++)), "Content");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (childObj instanceof Object) {
                    // Non-string entries must be JAXBObject, as the cast requires, and are written
                    // as nested body content.
                    context.childAsBody(((JAXBObject) this._Content.get(idx++)), "Content");
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", childObj);
                }
            }
        }
    }

    /**
     * Neither text runs nor children add attributes to this element, so this pass only steps over
     * each entry.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len1;
        len1 = ((this._Content == null)?0 :this._Content.size());
        while (idx!= len1) {
            Object childObj = this._Content.get(idx);
            if (childObj instanceof String) {
                try {
                    idx += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (childObj instanceof Object) {
                    idx += 1;
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", childObj);
                }
            }
        }
    }

    /**
     * As with attributes, the entries declare no namespace URIs here, so each one is just skipped.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len1;
        len1 = ((this._Content == null)?0 :this._Content.size());
        while (idx!= len1) {
            Object childObj = this._Content.get(idx);
            if (childObj instanceof String) {
                try {
                    idx += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (childObj instanceof Object) {
                    idx += 1;
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", childObj);
                }
            }
        }
    }

    public Class getPrimaryInterface() {
        return (AnyType.class);
    }

    /**
     * The grammar is deserialized only when the static field is still null; every call gets a new
     * declaration over the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler that fills the enclosing instance's content list, reached through
     * AnyTypeImpl.this.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Lets a caller resume at a given state instead of the one the base constructor sets.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (AnyTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    {
                        Object tcc;
                        // Any element is delegated to spawnWildcard; only a non-null result is
                        // appended, so a null return adds no entry.
                        tcc = spawnWildcard(0, ___uri, ___local, ___qname, __atts);
                        if (tcc != null) {
                            AnyTypeImpl.this._getContent().add(tcc);
                        }
                        return ;
                    }
                default:
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // Leaving an element in state 0 means this content has ended, so the same
                    // event is passed back to the parent handler.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // Attributes are not stored in this type; the event is returned to the parent
                    // handler unchanged.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (this.state) {
                    case  0 :
                        // Staying in state 0 lets text and elements interleave any number of
                        // times; text arriving in any other state is ignored.
                        this.state = 0;
                        eatText1(value);
                        break;
                    default:
                        break;
                }
                return ;
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling the text is reported through
                // handleUnexpectedTextException and not rethrown here.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // Each text event becomes its own entry, so two adjacent text events give two
                // String entries rather than one joined string.
                AnyTypeImpl.this._getContent().add(value);
            } catch (Exception e) {
                this.handleParseConversionException(e);
            }
        }

    }

}
