/*
 * Binds a list of DataItem elements to Java objects and back through the JAXB runtime. The items
 * live in a lazily created list that the getter exposes and that the unmarshaller fills. The inner
 * Unmarshaller is a SAX state machine: 0 is the start, 1 means a DataItem start tag was seen, 2
 * means a child item is being read, and 3 means the list may end or another DataItem may follow.
 * serializeBody writes the list back as one DataItem element per entry, and createRawValidator
 * supplies a schema for validation.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.DataCollectionType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataCollectionTypeImpl implements DataCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until first requested through _getDataItem; the serialize methods read a null
     * list as zero items without creating it.
     */
    protected ListImpl _DataItem;
    public final static java.lang.Class version = (JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return DataCollectionType.class;
    }

    /**
     * Creates the backing list on first use, so callers of getDataItem and the unmarshaller always
     * get the same non-null list for this instance.
     */
    protected ListImpl _getDataItem() {
        if (_DataItem == null) {
            _DataItem = new ListImpl(new ArrayList());
        }
        return _DataItem;
    }

    public java.util.List getDataItem() {
        return this._getDataItem();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DataCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each item as a complete DataItem element, making the namespace, attribute and body
     * passes in that order for each element. For example, with two items the loop runs with idx 0
     * and 1 and stops when idx reaches len 2.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = ((_DataItem == null)?0 :_DataItem.size());
        outer:
        while (true) {
            if (idx == len) {
                break;
            }
            context.startElement("", "DataItem");
            // The namespace and attribute passes work on throwaway copies of idx, so only the body
            // call advances it to the next item.
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject) _DataItem.get(idx_0++)), "DataItem");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) _DataItem.get(idx_1++)), "DataItem");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _DataItem.get(idx++)), "DataItem");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        final int len = ((_DataItem == null)?0 :_DataItem.size());
        int idx = 0;
        outer:
        while (true) {
            if (idx == len) {
                break;
            }
            idx += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        final int len = ((_DataItem == null)?0 :_DataItem.size());
        int idx = 0;
        outer:
        while (true) {
            if (idx == len) {
                break;
            }
            idx += 1;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return DataCollectionType.class;
    }

    private static Grammar schemaFragment;

    /**
     * The schema is deserialized on the first call and kept in the static field, so every instance
     * after that shares it. Each call still returns a new declaration over that grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration
        createRawValidator()
    {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler start from a given state rather than the initial one, set after the base
         * constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Hands back the enclosing instance, whose list receives the parsed items.
         */
        public Object owner() {
            return (DataCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            outer:
            while (true) {
                switch (this.state) {
                    case  0 :
                        // Names are compared with != by reference, so a match depends on the
                        // parser passing interned strings. Any other element means the list has
                        // ended, possibly with no items, and the handler moves to state 3.
                        if (("DataItem"!= ___local)||("" != ___uri)) {
                            state = 3;
                            continue outer;
                        }
                        // Saves the DataItem attributes so that state 1 can look up dataType in
                        // them.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    case  1 :
                        int idx;
                        // If dataType is present, it is consumed and the same event is re-sent to
                        // whichever handler is current at that point, which is expected to be the
                        // child item started in enterAttribute. If dataType is missing, the event
                        // falls through to the base class.
                        if ((idx = context.getAttribute("", "dataType")) >= 0) {
                            context.consumeAttribute(idx);
                        }
                        if (idx >= 0) {
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break outer;
                    case  3 :
                        // After a finished item, a further DataItem starts the next entry, and
                        // anything else hands control back to the parent handler.
                        if (("DataItem"!= ___local)||("" != ___uri)) {
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    default:
                        break outer;
                }
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (this.state) {
                    // An end tag before any DataItem means the list is empty, so the loop retries
                    // the event as state 3.
                    case  0 :
                        state = 3;
                        continue outer;
                    case  1 :
                        int idx;
                        if ((idx = context.getAttribute("", "dataType")) >= 0) {
                            context.consumeAttribute(idx);
                        }
                        if (idx >= 0) {
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break outer;
                    case  2 :
                        // Only the closing DataItem tag finishes an item. It pops the attributes
                        // saved when the element began and allows a following item.
                        if (("DataItem"!= ___local)||("" != ___uri)) {
                            break outer;
                        }
                        context.popAttributes();
                        state = 3;
                        return;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        break outer;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (this.state) {
                    case  0 :
                        state = 3;
                        continue outer;
                    case  1 :
                        // Only dataType, with no namespace, starts a child item. The child is
                        // created with return state 2 and is added to the list right away, before
                        // its own content is read.
                        if (("dataType"!= ___local)||("" != ___uri)) {
                            break outer;
                        }
                        _getDataItem().add(((DataItemTypeImpl) spawnChildFromEnterAttribute((DataItemTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break outer;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (this.state) {
                    // As with the other events, state 0 is treated as an empty list and rechecked
                    // as state 3.
                    case  0 :
                        state = 3;
                        continue outer;
                    case  1 :
                        int idx;
                        // Mirrors enterElement: the dataType attribute is consumed, and the event
                        // is forwarded to the current handler only if the attribute was found.
                        if ((idx = context.getAttribute("", "dataType")) >= 0) {
                            context.consumeAttribute(idx);
                        }
                        if (idx >= 0) {
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break outer;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break outer;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final String value)
            throws SAXException
        {
            try {
                outer:
                while (true) {
                    switch (this.state) {
                        case  0 :
                            // Text before any DataItem also closes the list, so it is passed to
                            // the parent through state 3.
                            state = 3;
                            continue outer;
                        case  1 :
                            int idx;
                            if ((idx = context.getAttribute("", "dataType")) >= 0) {
                                context.consumeAttribute(idx);
                            }
                            // Unlike the other events, a missing dataType here just drops the text
                            // and returns, with no call to the base class.
                            if (idx >= 0) {
                                context.getCurrentHandler().text(value);
                            }
                            return;
                        case  3 :
                            revertToParentFromText(value);
                            return;
                        default:
                            break outer;
                    }
                }
            } catch (RuntimeException e) {
                // Any runtime failure while routing the text is passed on together with the text
                // value, rather than escaping from the SAX callback.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
