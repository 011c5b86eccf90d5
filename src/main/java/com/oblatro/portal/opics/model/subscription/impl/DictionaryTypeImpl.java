/*
 * Holds a list of items for a dictionary, reads it from SAX events and writes it back out through
 * the runtime serializer. The list is shared state: the nested Unmarshaller adds each parsed child
 * to it, and the three serialize methods read it in order. The serializer calls serializeURIs and
 * serializeAttributes for this object's own element, then serializeBody for its content. Items
 * that are not javax.xml.bind.Element get their own item wrapper, and all of their output is
 * written from serializeBody.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.DictionaryType;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class DictionaryTypeImpl
    implements com.oblatro.portal.opics.model.subscription.DictionaryType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject
{

    // Created lazily by _getItem, so it stays null until the list is first read or added to; the
    // serialize methods treat null as an empty list.
    protected com.sun.xml.bind.util.ListImpl _Item;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);

    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DictionaryType.class;
    }

    /**
     * Gets the value of the item property. 
     * 
     * This accessor method returns a reference to the live list.
     * The caller can add values and/or remove values from the list.
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.oblatro.portal.opics.model.subscription.impl.ItemTypeImpl ItemTypeImpl}
     * {@link com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl ItemSubscriptionTransactionImpl}
     * 
     */
    protected com.sun.xml.bind.util.ListImpl _getItem() {
        // Lazy creation means getItem never returns null, and each call returns the same live
        // list.
        if (_Item == null) {
            _Item = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Item;
    }

    public java.util.List getItem() {
        return this._getItem();
    }

    // The handler it returns writes into this instance, through the enclosing reference that
    // owner() also returns.
    public com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.subscription.impl.DictionaryTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        // Items are consumed one per loop pass; an item that is neither a JAXBObject nor handled
        // by a branch would fail at the cast.
        int idx = 0;
        int len = ((_Item == null)? 0 :_Item.size());
        while (idx!= len) {
            // An Element item writes its own start and end tags, so it is passed straight through
            // as a child body.
            if (_Item.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
            } else {
                // Any other item gets an item wrapper here, and its URIs, attributes and body are
                // written inside it. For a list of [element, plain], the first is emitted as is
                // and the second inside an item tag.
                context.startElement("", "item");
                // Copies of idx let the URI and attribute passes read the same item while only the
                // body pass advances idx, so each item is visited once.
                int idx_1 = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Item.get(idx_1++)), "Item");
                context.endNamespaceDecls();
                int idx_2 = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Item.get(idx_2++)), "Item");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        int idx = 0;
        int len = ((_Item == null)? 0 :_Item.size());
        while (idx!= len) {
            // Only Element items add attributes at this level; a wrapped item's attributes belong
            // on its own item tag and are written from serializeBody.
            if (_Item.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
            } else {
                // Skipping still advances idx, so the loop ends when idx reaches len.
                idx += 1;
            }
        }
    }

    // Mirrors serializeAttributes: only Element items declare namespaces on this element.
    public void serializeURIs(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        int idx = 0;
        int len = ((_Item == null)? 0 :_Item.size());
        while (idx!= len) {
            if (_Item.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
            } else {
                idx += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return DictionaryType.class;
    }

    // The parsed grammar is kept in the static schemaFragment after the first call, so every later
    // validator reuses it.
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // Drives parsing as a small state machine: 0 is the start, 1 is between items, 2 is inside an
    // item tag, and 3 is after an item's key child has been read.
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a parser resume in a chosen state instead of the start state.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DictionaryTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException {
            outer : while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared with ==, so a match needs the same String instance as
                        // the literal, not just the same text.
                        if (("item" == ___local)&&("" == ___uri)) {
                            // The spawned child parses the item element, and control comes back in
                            // state 1, ready for the next item.
                            _getItem().add(((com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl.class),1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // With no item here, state 0 becomes state 1 and the event is tried again,
                        // so an empty dictionary hands control back to the parent.
                        state = 1;
                        continue outer;
                    case  1 :
                        if (("item" == ___local)&&("" == ___uri)) {
                            state = 1;
                            _getItem().add(((com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.ItemSubscriptionTransactionImpl.class),1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            // Attributes are pushed here and popped in leaveElement state 3, so
                            // the two must stay paired.
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // Any element other than item ends the list and is passed back to the
                        // parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  2 :
                        if (("key" == ___local)&&("" == ___uri)) {
                            // The key element is parsed by a child that returns in state 3, where
                            // the closing item tag is expected.
                            _getItem().add(((com.oblatro.portal.opics.model.subscription.impl.ItemTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.ItemTypeImpl.class),3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                break;
            }
            // Events that match no case above fall through to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException {
            outer : while (true) {
                switch (state) {
                    // A closing tag before any item ends an empty dictionary: the state moves to
                    // 1, and the retry reverts to the parent.
                    case  0 :
                        state = 1;
                        continue outer;
                    case  1 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        // Closing the item tag restores the attributes pushed in state 2 and goes
                        // back to state 1 for the next item.
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 1;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException {
            // Attributes are not part of this type, so at state 0 or 1 the event goes to the
            // parent.
            outer : while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue outer;
                    case  1 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException {
            // Same handling as enterAttribute: the dictionary is done, and the parent gets the
            // event.
            outer : while (true) {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue outer;
                    case  1 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException {
            try {
                // Text at state 0 or 1 ends the dictionary and goes to the parent.
                outer : while (true) {
                    switch (state) {
                        case  0 :
                            state = 1;
                            continue outer;
                        case  1 :
                            revertToParentFromText(value);
                            return ;
                        // Text in any other state is ignored without error.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling text is passed to
                // handleUnexpectedTextException instead of leaving this method.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
