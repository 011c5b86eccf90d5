/*
 * Maps a list of items between XML and Java objects. The list is created lazily by _getItem and
 * shared by the serialize methods, which write it, and by the inner Unmarshaller, which adds to it
 * as SAX events arrive. Serialization runs in three passes over the same list: namespace URIs,
 * attributes, then body. Entries that are Element instances are written as they are, and every
 * other entry is wrapped in an unqualified "item" element. The Unmarshaller is a state machine
 * that adds one child object per matching element and hands any other event back to its parent
 * handler.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import java.util.ArrayList;

import javax.xml.bind.Element;

public class DictionaryTypeImpl implements com.oblatro.portal.opics.model.eofxs.DictionaryType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
{

    /**
     * Stays null until first accessed; the serialize methods treat null as zero items and never
     * create the list.
     */
    protected com.sun.xml.bind.util.ListImpl _Item;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.eofxs.DictionaryType.class);
    }

    /**
     * getItem and the Unmarshaller both add through here, so they fill the same ListImpl.
     */
    protected com.sun.xml.bind.util.ListImpl _getItem() {
        if (_Item == null) {
            _Item = new com.sun.xml.bind.util.ListImpl(new ArrayList());
        }
        return _Item;
    }

    /**
     * Returns the live list rather than a copy, so whatever a caller adds is what serializeBody
     * writes.
     */
    public java.util.List getItem() {
        return this._getItem();
    }

    public com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
        return new DictionaryTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        // A null list gives len 0, so the loop body never runs and nothing is written.
        int len = ((_Item == null)?0 :_Item.size());
        while (idx!= len) {
            // An Element entry writes its own tag, so only its body goes here; serializeAttributes
            // and serializeURIs already emitted its attributes and URIs onto the enclosing
            // element.
            if ((_Item.get(idx) instanceof Element)) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
            } else {
                // Writes the wrapper in the order start tag, namespace URIs, attributes, content,
                // end tag.
                context.startElement("", "item");
                // uriIdx and attrIdx are copies, so all three calls read the same entry and only
                // the final childAsBody advances idx. For two non-Element entries this gives two
                // item elements, built from entries 0 and 1.
                int uriIdx = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Item.get(uriIdx++)), "Item");
                context.endNamespaceDecls();
                int attrIdx = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Item.get(attrIdx++)), "Item");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
                context.endElement();
            }
        }
    }

    /**
     * Only Element entries add attributes to the enclosing element; other entries get theirs on
     * their own item wrapper in serializeBody, so they are skipped here.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_Item == null)?0 :_Item.size());
        while (idx!= len) {
            if ((_Item.get(idx) instanceof Element)) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
            } else {
                idx++;
            }
        }
    }

    /**
     * Same split as serializeAttributes: non-Element entries declare their URIs inside their own
     * wrapper.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_Item == null)?0 :_Item.size());
        while (idx!= len) {
            if ((_Item.get(idx) instanceof Element)) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
            } else {
                idx++;
            }
        }
    }

    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.eofxs.DictionaryType.class);
    }

    /**
     * The grammar is parsed on the first call and cached; each call wraps it in a new
     * REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static, so every instance shares one parsed grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    // State machine that unmarshals the item list from SAX events
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume this handler at a given state instead of the initial one.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Makes the outer instance the target, so spawned children land in its item list.
         */
        public Object owner() {
            return DictionaryTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            data:
            while (true) {
                // State 0 is the start. An "item" element spawns an ItemFxEoTransactionImpl
                // handler that resumes this one in state 3. Any other element moves to state 3 and
                // is re-examined there.
                switch (state) {
                    case  0 :
                        if ((("item" == ___local)&&("" == ___uri))) {
                            _getItem().add(((com.oblatro.portal.opics.model.eofxs.impl.ItemFxEoTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ItemFxEoTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("item" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue data;
                    // In state 3, a further "item" adds another child; anything else ends the list
                    // and goes to the parent. For example, given item, item, then other, two
                    // children are added and other reverts to the parent.
                    case  3 :
                        if ((("item" == ___local)&&("" == ___uri))) {
                            _getItem().add(((com.oblatro.portal.opics.model.eofxs.impl.ItemFxEoTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ItemFxEoTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("item" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Inside an item wrapper, a "key" element spawns an ItemTypeImpl handler that
                    // resumes in state 2.
                    case  1 :
                        if ((("key" == ___local)&&("" == ___uri))) {
                            _getItem().add(((com.oblatro.portal.opics.model.eofxs.impl.ItemTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.ItemTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                break;
            }
            // Reached only when no case consumed the event, so super handles the unexpected
            // element.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            data:
            while (true) {
                switch (state) {
                    // Leaving while still in state 0 means the list is empty; moving to state 3
                    // passes the end tag to the parent.
                    case  0 :
                        state = 3;
                        continue data;
                    // Closing the wrapper pops the attributes pushed when it opened, then returns
                    // to state 3 to accept more items.
                    case  2 :
                        if ((("item" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * This type declares no attributes of its own, so any attribute event ends the list and
         * control goes to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            data:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue data;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handled like enterAttribute: from state 0 or 3 the event reverts to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            data:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue data;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is not content of this type, so it is passed to the parent in the same way as
         * attribute events.
         */
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                data:
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue data;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling the text is reported through
                // handleUnexpectedTextException instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
