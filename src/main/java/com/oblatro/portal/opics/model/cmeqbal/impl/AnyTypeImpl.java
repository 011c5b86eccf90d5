/*
 * Holds the mixed content of the any type as one list of text strings and child objects in
 * document order, and moves that content between XML and objects. The Unmarshaller appends each
 * text chunk, and each child produced by a wildcard handler, to the content list as the events
 * arrive. serializeBody walks the same list, writing strings as text and other items as child
 * bodies. The attribute and namespace passes write nothing of their own and only step through the
 * list item by item in the same way.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AnyTypeImpl implements com.oblatro.portal.opics.model.cmeqbal.AnyType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class);
    /**
     * Content items in document order; stays null until first needed, and the serialize methods
     * read null as an empty list.
     */
    protected com.sun.xml.bind.util.ListImpl _Content;
    /**
     * Grammar for validation, shared by all instances and built on the first createRawValidator
     * call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.cmeqbal.AnyType.class;
    }

    public java.util.List getContent() {
        return this._getContent();
    }

    /**
     * Creates the list on first use, so getContent and the unmarshaller work on the same list
     * object and what callers add through it is what gets serialized.
     */
    protected com.sun.xml.bind.util.ListImpl _getContent() {
        if (_Content == null) {
            _Content = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Content;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AnyTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each item in list order: a string becomes text, any other non-null item is written as
     * the body of a child object, and a null item is reported as a type mismatch.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        int len1 = 0;
        if (_Content == null) {
            len1 = 0;
        } else {
            len1 = _Content.size();
        }
        while (idx1!= len1) {
            Object o = _Content.get(idx1);
            if (o instanceof String) {
                try {
                    // The index moves inside the get call, before text runs, so if text throws,
                    // the exception goes to handlePrintConversionException and the loop goes on
                    // with the next item.
                    context.text(((String) _Content.get(idx1++)), "Content");
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
            } else {
                // True for every non-null item, so only a null item reaches the mismatch branch.
                if (o instanceof Object) {
                    context.childAsBody(((JAXBObject)_Content.get(idx1++)), "Content");
                } else {
                    com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handleTypeMismatchError(context, this, "Content", o);
                }
            }
        }
    }

    /**
     * Has no attributes of its own to write; the loop only steps past strings and child objects,
     * and reports null items as a type mismatch as serializeBody does.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        int len1 = 0;
        if (_Content == null) {
            len1 = 0;
        } else {
            len1 = _Content.size();
        }
        while (idx1!= len1) {
            Object o = _Content.get(idx1);
            if (o instanceof String) {
                try {
                    idx1 += 1;
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (o instanceof Object) {
                    idx1 += 1;
                } else {
                    com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handleTypeMismatchError(context, this, "Content", o);
                }
            }
        }
    }

    /**
     * Declares no namespaces; the walk is the same as in serializeAttributes.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        int len1 = 0;
        if (_Content == null) {
            len1 = 0;
        } else {
            len1 = _Content.size();
        }
        while (idx1!= len1) {
            Object o = _Content.get(idx1);
            if (o instanceof String) {
                try {
                    idx1 += 1;
                } catch (Exception e) {
                    com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (o instanceof Object) {
                    idx1 += 1;
                } else {
                    com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util.handleTypeMismatchError(context, this, "Content", o);
                }
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.cmeqbal.AnyType.class);
    }

    /**
     * Deserializes the grammar once and caches it in the static field; each call wraps the cached
     * grammar in a new declaration object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler used while this object's content is read; it has a single state, 0, and stays
     * in it.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public Object owner() {
            return (AnyTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // Any element, whatever its name or namespace, is handed to a wildcard
                    // handler; a null result adds nothing to the content.
                    Object co = this.spawnWildcard(0, ___uri, ___local, ___qname, __atts);
                    if (co!= null) {
                        _getContent().add(co);
                    }
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The end tag of the enclosing element ends this content, so control goes back to the
         * parent handler.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attributes are not part of this content, so the event goes back to the parent handler.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (this.state) {
                    case  0 :
                        // Text is kept as its own string item, between the child objects on either
                        // side of it.
                        this.eatText1(value);
                        state = 0;
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                _getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
