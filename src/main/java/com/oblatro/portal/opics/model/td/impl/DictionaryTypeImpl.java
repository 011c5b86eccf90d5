/*
 * Holds a list of dictionary items and converts it to and from XML: serializeURIs,
 * serializeAttributes and serializeBody walk the same lazily created item list, and the inner
 * Unmarshaller is a state machine that fills that list as SAX-style events arrive. Items that are
 * Element objects write themselves whole, while serializeBody wraps every other item in an
 * unqualified item element. The unmarshaller spawns a child handler for each item element and,
 * once it reaches its resting state, hands any event it does not accept back to the parent
 * handler. createRawValidator deserializes one grammar and reuses it for later calls.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.DictionaryType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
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

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DictionaryTypeImpl
    implements DictionaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list for getItem; it stays null until first access, and every serializer treats null
     * as zero items.
     */
    protected ListImpl _Item;
    public final static Class version = (JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DictionaryType.class;
    }

    /**
     * Creates the list on first use, so getItem callers and the unmarshaller get the same non-null
     * instance that serialization later reads.
     */
    protected ListImpl _getItem() {
        if (_Item == null) {
            _Item = new ListImpl(new ArrayList());
        }
        return _Item;
    }

    public List getItem() {
        return _getItem();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DictionaryTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Only idx_0 moves the walk forward, one item per step. For a list [e, t] where e is an
        // Element and t is not, the output is e's own body followed by an item element whose
        // namespace declarations, attributes and body all come from t.
        int idx_0 = 0;
        int len_0 = ((_Item == null)? 0 :_Item.size());
        while (idx_0!= len_0) {
            if (_Item.get(idx_0) instanceof Element) {
                context.childAsBody(((JAXBObject) _Item.get(idx_0++)), "Item");
            } else {
                context.startElement("", "item");
                // idx_1 and idx_2 start as copies of idx_0, so the same item is read for URIs and
                // then attributes without moving past it; namespace declarations and attributes
                // are closed off before the body is written inside the tag.
                int idx_1 = idx_0;
                context.childAsURIs(((JAXBObject) _Item.get(idx_1++)), "Item");
                context.endNamespaceDecls();
                int idx_2 = idx_0;
                context.childAsAttributes(((JAXBObject) _Item.get(idx_2++)), "Item");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Item.get(idx_0++)), "Item");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Only Element items add attributes here; the other items put theirs on their own item
        // wrapper inside serializeBody, so the else branch just skips them.
        int idx_0 = 0;
        int len_0 = ((_Item == null)? 0 :_Item.size());
        while (idx_0 != len_0) {
            if (_Item.get(idx_0) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Item.get(idx_0++)), "Item");
            } else {
                idx_0 += 1;
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // Same skip rule as serializeAttributes: non-Element items declare their URIs inside their
        // wrapper element.
        int idx_0 = 0;
        int len_0 = ((_Item == null)? 0 :_Item.size());
        while (idx_0!= len_0) {
            if (_Item.get(idx_0) instanceof Element) {
                context.childAsURIs(((JAXBObject) _Item.get(idx_0++)), "Item");
            } else {
                idx_0 += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return DictionaryType.class;
    }

    private static Grammar schemaFragment;

    public DocumentDeclaration createRawValidator() {
        // The grammar lives in a static field, so it is deserialized on the first call and shared
        // by every instance afterwards; each call still returns a new REDocumentDeclaration around
        // it.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
            "");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the start, 3 is between items, 1 is inside an item wrapper waiting for key, 2
     * is after the key child. State 0 never consumes an event; it switches to 3 and re-runs the
     * switch with the same event.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * The public constructor runs first, so the base setup happens before state is overwritten
         * with the resume state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DictionaryTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared with ==, so this matches only when the caller passes
                        // the same string instances as these literals. A match hands the event to
                        // a new ItemTdTransactionImpl child, adds that child to the list and
                        // passes 3 as the state to continue in.
                        if ((___local == "item")&&(___uri == "")) {
                            _getItem().add(((ItemTdTransactionImpl) spawnChildFromEnterElement((ItemTdTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((___local == "item")&&(___uri == "")) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Nothing matched at the start, so the same event is retried as state 3.
                        state = 3;
                        continue;
                    case  3 :
                        if ((___local == "item")&&(___uri == "")) {
                            _getItem().add(((ItemTdTransactionImpl) spawnChildFromEnterElement((ItemTdTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((___local == "item")&&(___uri == "")) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any element other than item ends this list, and the event goes back to
                        // the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        // A key element inside an item wrapper becomes an ItemTypeImpl child in
                        // the same list, continuing in state 2.
                        if ((___local == "key")&&(___uri == "")) {
                            _getItem().add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                break;
            }
            // Events that no state accepts reach the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  2 :
                        // Closing the item wrapper pops the attributes pushed when it opened,
                        // keeping the context's attribute stack balanced, and then waits for the
                        // next item.
                        if ((___local == "item")&&(___uri == "")) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        // A closing tag seen between items belongs to an enclosing element, so
                        // this list is finished.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        // This type handles no attributes, so after state 0 any attribute goes to
                        // the parent.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text is routed to handleUnexpectedTextException
                // instead of leaving the handler.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
