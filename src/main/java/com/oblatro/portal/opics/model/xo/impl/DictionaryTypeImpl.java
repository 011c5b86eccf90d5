/*
 * Holds a list of dictionary entries, writes them to XML and reads them back from parser events.
 * The list is created only when first requested; serializing reads it without creating it.
 * Serializing takes three passes over the same list, namespace URIs, attributes and then body, and
 * entries that are not Element instances are wrapped in their own unqualified "item" element. The
 * inner Unmarshaller is a state machine: each "item" element it meets creates a child object that
 * is appended to the list, and any other event hands control back to the parent handler.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.DictionaryType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DictionaryTypeImpl
    implements DictionaryType, JAXBObject, com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject
{

    /**
     * Stays null until _getItem runs, so an object that was never read or filled serializes as an
     * empty list.
     */
    protected ListImpl _Item;
    public final static Class version = (com.oblatro.portal.opics.model.xo.impl.JAXBVersion.class);
    /**
     * Static, so every instance shares the grammar once the first createRawValidator call has
     * built it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (DictionaryType.class);
    }

    /**
     * getItem and the unmarshaller both add through here, so the list always exists before the
     * first add.
     */
    protected ListImpl _getItem() {
        if (_Item == null) {
            _Item = new ListImpl(new ArrayList());
        }
        return _Item;
    }

    /**
     * Returns the same list object held in _Item, so changes made through it are what the
     * serialize methods later write.
     */
    public List getItem() {
        return this._getItem();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.xo.impl.DictionaryTypeImpl.Unmarshaller(context);
    }

    /**
     * Each entry advances idx exactly once, which keeps the != len loop test exact. For [E, X]
     * with E an Element: E writes itself as body and idx becomes 1; X gets <item>, then its URIs,
     * its attributes and its body in that order, and idx becomes 2. idx_0 and idx_1 are copies, so
     * only the last call advances idx.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Item == null)?0 :
            _Item.size());
        while (idx!= len) {
            if (_Item.get(idx) instanceof Element) {
                context.childAsBody(((JAXBObject) _Item.get(idx++)), "Item");
            } else {
                context.startElement("", "item");
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _Item.get(idx_0++)), "Item");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _Item.get(idx_1++)), "Item");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Item.get(idx++)), "Item");
                context.endElement();
            }
        }
    }

    /**
     * Only Element entries add attributes to the enclosing element; wrapped entries already wrote
     * theirs inside their own <item> in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Item == null)?0 :
            _Item.size());
        while (idx!= len) {
            if (_Item.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Item.get(idx++)), "Item");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Same rule as serializeAttributes: wrapped entries declare their URIs inside their own
     * <item>, so they are skipped here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Item == null)?0 :
            _Item.size());
        while (idx!= len) {
            if (_Item.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject) _Item.get(idx++)), "Item");
            } else {
                idx += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return (DictionaryType.class);
    }

    /**
     * Deserializes the grammar on the first call and reuses it afterwards; each call still returns
     * a new validator.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 at the start, 3 when ready for another item or the end, 1 inside an item wrapper
     * awaiting "key", 2 after that key child.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler start in a chosen state instead of the default.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Child handlers use this to know which object they are filling.
         */
        public Object owner() {
            return DictionaryTypeImpl.this;
        }

        /**
         * Names are compared with ==, that is by reference, so a match needs the parser to pass
         * the same String instances as the literals, such as interned strings. Calls that fall
         * through the switch go to the base handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("item" == ___local)&&("" == ___uri)) {
                            // The child handler receives this same start tag and builds the entry;
                            // 3 is the state to resume in once it finishes.
                            _getItem().add(((ItemXoTransactionImpl) spawnChildFromEnterElement((ItemXoTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Nothing here requires an item, so an empty list is allowed; state 3
                        // re-checks this same event.
                        state = 3;
                        continue;
                    case  3 :
                        if (("item" == ___local)&&("" == ___uri)) {
                            _getItem().add(((ItemXoTransactionImpl) spawnChildFromEnterElement((ItemXoTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element ends this object's content, and the parent handles the
                        // event again.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        if (("key" == ___local)&&("" == ___uri)) {
                            // The child covers the key content; state 2 then waits for the closing
                            // item tag.
                            _getItem().add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * In states 0 and 3 an end tag belongs to the parent, either because the list is empty or
         * because the last item is done.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        if (("item" == ___local)&&("" == ___uri)) {
                            // Pairs with the pushAttributes call made when the item wrapper opened
                            // in state 1.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * No attributes belong to this type, so in states 0 and 3 the event goes back to the
         * parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Follows the same rule as enterAttribute for the end of an attribute.
         */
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

        /**
         * Text also belongs to the parent; a RuntimeException raised while passing it on is
         * reported with the text that caused it.
         */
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
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
