/*
 * Holds mixed XML content as one ordered list of text strings and child objects, filled while
 * parsing and written back in the same order. The inner Unmarshaller handles parse events in its
 * single state 0: it appends each text chunk and each wildcard child to the list from _getContent,
 * and passes attribute and end-tag events to the revert calls. serializeBody walks that list,
 * emitting strings as text and other entries as child bodies. serializeAttributes and
 * serializeURIs step over every entry without writing. Both directions share the one list, so
 * parsing and then serializing an instance keeps its content order.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.AnyType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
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
     * Null until first requested through _getContent; the serialize methods read it directly and
     * treat null as an empty list.
     */
    protected ListImpl _Content;
    public final static Class version = JAXBVersion.class;
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return AnyType.class;
    }

    /**
     * Creates the backing list on first use, so getContent and the unmarshaller never see null; a
     * fresh instance returns an empty list, and later adds land in that same list.
     */
    protected ListImpl _getContent()
    {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    public List getContent()
    {
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AnyTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // Reads the field instead of calling _getContent, so serializing an unparsed instance
        // creates no list; null gives len 0 and the loop is skipped.
        final int len = (this._Content == null)?0 :this._Content.size();
        while (idx!= len) {
            Object o = this._Content.get(idx);
            // Strings become text nodes; idx is post-incremented while the argument is evaluated,
            // before text runs, so even a conversion failure moves past the entry.
            if (o instanceof String) {
                try {
                    context.text(((String) this._Content.get((idx ++))), "Content");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            // Any other non-null entry is serialized as a child element body; content ["a", child,
            // "b"] emits text a, then the child, then text b.
            if (o instanceof Object) {
                context.childAsBody(((JAXBObject) this._Content.get((idx ++))), "Content");
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", o);
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = (this._Content == null)?0 :this._Content.size();
        // Steps over each entry without writing anything, so this content adds no attributes to
        // the enclosing element.
        while (idx!= len) {
            Object o = this._Content.get(idx);
            if (o instanceof String) {
                try {
                    idx = (idx + 1);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (o instanceof Object) {
                idx = (idx + 1);
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", o);
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = (this._Content == null)?0 :this._Content.size();
        // Same walk as serializeAttributes: every entry is passed over and nothing is written to
        // the serializer.
        while (idx!= len) {
            Object o = this._Content.get(idx);
            if (o instanceof String) {
                try {
                    idx = (idx + 1);
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (o instanceof Object) {
                idx = (idx + 1);
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", o);
        }
    }

    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public DocumentDeclaration createRawValidator() {
        // The schema fragment is deserialized once and shared by all instances
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler with one handled state, 0, in which text and wildcard children are collected
     * until an end tag or attribute event arrives.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Runs the normal constructor, then overrides the starting state; any state other than 0
         * falls through to the superclass in every event method.
         */
        protected Unmarshaller(UnmarshallingContext context, int start) {
            this(context);
            this.state = start;
        }

        public Object owner() {
            return AnyTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0:
                    // A child element of any name goes to spawnWildcard; a null result adds
                    // nothing, otherwise the object is appended after whatever text was read
                    // before it.
                    Object o = spawnWildcard(0, ___uri, ___local, ___qname, __atts);
                    if (o!= null) {
                        AnyTypeImpl.this._getContent().add(o);
                    }
                    return ;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0:
                    // End tag in state 0 hands control back through the revert call, leaving the
                    // collected content as it is.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0:
                    // Attributes are not stored on this object; the event is handed back through
                    // the revert call.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (this.state) {
                    case  0:
                        // Text keeps the handler in state 0, so text and elements can interleave
                        // any number of times.
                        this.state = 0;
                        eatText1(value);
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                // Runtime failures while consuming text are reported through
                // handleUnexpectedTextException instead of escaping this method.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // Each text event becomes its own String entry; two consecutive events give two
                // entries, which serializeBody later emits as two separate text calls.
                AnyTypeImpl.this._getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
