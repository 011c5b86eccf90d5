/*
 * Holds the mixed content of an element of any type as one list of text strings and child objects,
 * kept in document order. The nested Unmarshaller fills that list from SAX events: text is
 * appended as a String, and each child element goes to a wildcard handler whose result is
 * appended. serializeBody replays the list in the same order, writing strings as text and other
 * entries as child bodies. The attribute and URI passes walk the list without emitting anything.
 * The list is created lazily and shared by every path through _getContent.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.AnyType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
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

public class AnyTypeImpl implements AnyType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Stays null until first requested through _getContent; the serialize methods treat null as an
     * empty list so that writing out never allocates it.
     */
    protected ListImpl _Content;
    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);

    /**
     * Cached on the first createRawValidator call and reused by every instance afterwards.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (AnyType.class);
    }

    /**
     * Lazily creates the backing list so that both getContent callers and the unmarshaller append
     * to the same instance.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }

        return _Content;
    }

    public List getContent() {
        return (List) _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AnyTypeImpl.Unmarshaller(context);
    }

    /**
     * Walks the content in order. For example, a list of ["a", child, "b"] writes text "a", then
     * the child's body, then text "b", keeping text and elements interleaved as they were read.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        int idx1 = 0;
        // The length is read once, so entries added during serialization are not visited.
        int len1 = ((_Content == null) ? 0 : _Content.size());

        while (idx1!= len1) {
            Object obj = _Content.get(idx1);
            if (obj instanceof String) {
                try {
                    // The index is advanced inside the get call, so a failed text conversion still
                    // moves past the entry once the handler returns.
                    context.text(((String) _Content.get(idx1++)), "Content");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (obj instanceof Object) {
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Content.get(idx1++)), "Content");
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", obj);
                }
            }
        }
    }

    /**
     * Only counts through the content. Neither text nor child entries contribute attributes for
     * this type, so nothing is sent to the context.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        int idx1 = 0;
        int len1 = ((_Content == null) ? 0 : _Content.size());

        while (idx1!= len1) {
            Object obj = _Content.get(idx1);
            if (obj instanceof String) {
                try {
                    idx1 += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (obj instanceof Object) {
                    idx1 += 1;
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", obj);
                }
            }
        }
    }

    /**
     * Mirrors serializeAttributes: every String or non-null entry is skipped, so this type
     * declares no namespace URIs of its own.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
        int idx1 = 0;
        int len1 = ((_Content == null) ? 0 : _Content.size());

        while (idx1!= len1) {
            Object obj = _Content.get(idx1);
            if (obj instanceof String) {
                try {
                    idx1 += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (obj instanceof Object) {
                    idx1 += 1;
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", obj);
                }
            }
        }
    }

    public Class getPrimaryInterface() {
        return (AnyType.class);
    }

    /**
     * The raw validator is built from the cached grammar, which is created once and wrapped in a
     * new REDocumentDeclaration on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * A state machine that only acts in state 0. Events in any other state go to the base handler,
     * and text in any other state is dropped.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Delegates to the public constructor first, then overrides the starting state it set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return(com.oblatro.portal.opics.model.subscription.impl.AnyTypeImpl.this);
        }

        /**
         * Every child element in state 0 is accepted as a wildcard. A null result from
         * spawnWildcard leaves the content unchanged.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            switch (state) {
                case  0 :
                    Object wcobj = spawnWildcard(0, ___uri, ___local, ___qname, __atts);
                    if (wcobj!= null) {
                        _getContent().add(wcobj);
                    }
                    return;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
        }

        /**
         * Leaving an element in state 0 means this object's content is complete, so control
         * returns to the parent handler.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
            }
        }

        /**
         * This type keeps no attributes, so meeting one in state 0 hands the event back to the
         * parent handler.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
            }
        }

        public void handleText(String value)
                throws SAXException {
            try {
                // Text keeps the handler in state 0, so text and child elements can alternate any
                // number of times.
                switch (state) {
                    case  0 :
                        state = 0;
                        eatText1(value);
                        return;
                    default:
                        return;
                }
            } catch (RuntimeException e) {
                // Runtime failures while appending text are reported through the unexpected-text
                // path instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
                throws SAXException {
            try {
                // Appends the raw text unchanged. A failure from the list is reported as a parse
                // conversion error.
                _getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
    }

}
