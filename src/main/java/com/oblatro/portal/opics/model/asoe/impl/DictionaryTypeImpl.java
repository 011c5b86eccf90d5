/*
 * Builds, reads back and validates an XML list of dictionary items for the JAXB runtime. All
 * entries share one lazily created list that getItem exposes and that the unmarshaller fills. The
 * serializer makes three passes over the list, for namespace URIs, attributes and body, and each
 * pass must skip or wrap entries the same way. Unmarshaller is a small state machine fed by parse
 * events: 0 is the start, 3 lies between items, 1 expects a key inside an item and 2 waits for
 * that item to close.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.DictionaryType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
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

public class DictionaryTypeImpl implements com.oblatro.portal.opics.model.asoe.DictionaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until the first entry is added or requested. The serialize methods read a null
     * list as size 0 rather than creating it.
     */
    protected ListImpl _Item;
    public static final Class version = JAXBVersion.class;
    /**
     * Static, so it is shared by every instance. It is built on the first createRawValidator call
     * and reused after that.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DictionaryType.class;
    }

    /**
     * getItem and the unmarshaller both go through here, so they always work on the same list
     * object.
     */
    protected ListImpl _getItem() {
        if (_Item == null) {
            _Item = new ListImpl(new ArrayList());
        }
        return _Item;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in later serialization.
     */
    public List getItem() {
        return _getItem();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DictionaryTypeImpl.Unmarshaller(context);
    }

    /**
     * An Element entry writes itself as a complete child. Any other entry is wrapped in an item
     * element in the empty namespace, and that entry supplies its URIs, attributes and content, in
     * that order. idx_0 and idx_1 are throwaway copies, so the first two calls read the same entry
     * without moving on; only the body call advances idx. Example: for [E, X] with E an Element, E
     * is written at index 0 and idx becomes 1, then X is wrapped and idx becomes 2, which equals
     * len and ends the loop.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Item == null)?0 :_Item .size();
        while (idx!= len) {
            if (_Item.get(idx) instanceof Element) {
                context.childAsBody(((JAXBObject) _Item.get(idx ++)), "Item");
            } else {
                context.startElement("", "item");
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _Item.get(idx_0 ++)), "Item");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _Item.get(idx_1 ++)), "Item");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Item.get(idx ++)), "Item");
                context.endElement();
            }
        }
    }

    /**
     * Only Element entries add attributes at this level. A non-Element entry's attributes belong
     * to its own item wrapper, which serializeBody writes, so here it is only stepped over.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Item == null)?0 :_Item .size();
        while (idx!= len) {
            if (_Item.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Item.get(idx ++)), "Item");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Uses the same skipping rule as serializeAttributes, for namespace declarations.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Item == null)?0 :_Item .size();
        while (idx!= len) {
            if (_Item.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject) _Item.get(idx ++)), "Item");
            } else {
                idx += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return DictionaryType.class;
    }

    /**
     * Each call returns a new declaration, but all of them wrap the single cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * An inner class, so every entry it reads is added to the list of the enclosing instance.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler in a chosen state instead of the start state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DictionaryTypeImpl.this;
        }

        /**
         * Each case either consumes the event and returns, or changes state and loops to try
         * again. An item element hands control to a child handler that comes back in state 3, so
         * any number of items can follow one another.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  3 :
                        if ((("item" == ___local)&&("" == ___uri))) {
                            _getItem().add(((ItemASOETransactionImpl) spawnChildFromEnterElement((ItemASOETransactionImpl.class), 3, ___uri, ___local, ___qname, attrs)));
                            return ;
                        }
                        if ((("item" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(attrs, false);
                            state = 1;
                            return ;
                        }
                        // Any other element ends this dictionary, and the event goes back to the
                        // parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    case  1 :
                        if ((("key" == ___local)&&("" == ___uri))) {
                            // 2 is the state to resume in once the key child has finished.
                            _getItem().add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 2, ___uri, ___local, ___qname, attrs)));
                            return ;
                        }
                        break;
                    case  0 :
                        if ((("item" == ___local)&&("" == ___uri))) {
                            _getItem().add(((ItemASOETransactionImpl) spawnChildFromEnterElement((ItemASOETransactionImpl.class), 3, ___uri, ___local, ___qname, attrs)));
                            return ;
                        }
                        if ((("item" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(attrs, false);
                            state = 1;
                            return ;
                        }
                        // State 0 has no content of its own, so an empty dictionary is accepted:
                        // the event is handled again as state 3.
                        state = 3;
                        continue;
                    default:
                        break;
                }
                // Events with no match in states 1 and 2 go to the base class.
                super.enterElement(___uri, ___local, ___qname, attrs);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  2 :
                        // A closing item tag in state 2 pops the attributes pushed when the item
                        // opened. It then returns to state 3 so the next item can start.
                        if ((("item" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        // Same fall-through from 0 to 3 as on element entry, so a dictionary that
                        // closes at once ends cleanly.
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Attributes are not part of this type, so they end the dictionary by way
                        // of state 3.
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Uses the same route as enterAttribute, handing the event to the parent.
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            // In states other than 0 and 3, the text is dropped when the loop breaks. A
            // RuntimeException while handling text is passed to handleUnexpectedTextException
            // together with the text, rather than propagated.
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        default:
                            break;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
