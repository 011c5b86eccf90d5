/*
 * Maps a dictionary element to and from a list of items for a JAXB-style runtime. serializeURIs,
 * serializeAttributes and serializeBody each walk the same lazily created list. Entries that are
 * not javax.xml.bind.Element objects are written inside a wrapper "item" element. The inner
 * Unmarshaller runs a state machine over SAX-style events and appends ItemCustomerImpl or
 * ItemTypeImpl children to that same list through _getItem().
 */
package com.oblatro.portal.opics.model.customer.impl;

public class DictionaryTypeImpl implements com.oblatro.portal.opics.model.customer.DictionaryType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject{

    /**
     * Stays null until _getItem() is first called; the serialize loops read a null list as length
     * 0, so an untouched instance writes nothing.
     */
    protected com.sun.xml.bind.util.ListImpl _Item;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.customer.DictionaryType.class;
    }

    /**
     * Creates the list on first use, so getItem() callers and the unmarshaller always add to one
     * shared instance.
     */
    protected com.sun.xml.bind.util.ListImpl _getItem() {
        if (_Item == null) {
            _Item = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Item;
    }

    /**
     * Live list of the dictionary entries.
     * 
     * @return
     *     list holding ItemCustomerImpl and ItemTypeImpl objects
     */
    public java.util.List getItem() {
        return this._getItem();
    }

    /**
     * Each call builds a fresh handler bound to this object, starting in state 0.
     */
    public com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = 0;
        // len is read once, so the loop assumes the list does not change size while it is being
        // written.
        len = ((_Item == null)? 0 :_Item.size());
        while (idx!= len) {
            // Element entries carry their own tag and are written as a body directly; other
            // entries need a wrapper, handled in the else branch.
            if (_Item.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsBody((com.sun.xml.bind.JAXBObject) _Item.get(idx++), "Item");
            } else {
                // non-element entries are wrapped in an "item" element
                context.startElement("", "item");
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

    /**
     * Only Element entries contribute attributes at this level. A wrapped entry's attributes
     * belong on its own "item" start tag, which serializeBody writes.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((_Item == null)? 0 :_Item.size());
        while (idx!= len) {
            if (_Item.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
            } else {
                // Still advances past the skipped entry; without this the loop would never reach
                // len.
                idx += 1;
            }
        }
    }

    /**
     * Follows the same skip rule as serializeAttributes: URIs of wrapped entries are declared
     * inside serializeBody, between startElement and endNamespaceDecls.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((_Item == null)? 0 :_Item.size());
        while (idx!= len) {
            if (_Item.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Item.get(idx++)), "Item");
            } else {
                idx += 1;
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.customer.DictionaryType.class);
    }

    /**
     * The grammar is deserialized once into a static field and shared by every instance; each call
     * still returns a new REDocumentDeclaration over it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
            "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * States: 0 is the start, and 3 means "between items". State 1 means inside a wrapper "item"
     * whose attributes are pushed. State 2 means a key-based ItemTypeImpl child has finished and
     * the wrapper's end tag is expected.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume at a given state instead of 0.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * Ties this handler to the enclosing DictionaryTypeImpl, whose list the events fill.
         */
        public java.lang.Object owner() {
            return com.oblatro.portal.opics.model.customer.impl.DictionaryTypeImpl.this;
        }

        // In state 0 each handler moves to state 3 and dispatches the event again.
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // A state change followed by continue re-dispatches the same event under the new state
            // without returning.
            while (true) {
                switch (state) {
                    case 0:
                        // == compares references, so a name matches only when the caller passes
                        // the same String instance as the literal.
                        if (("item" == ___local)&&("" == ___uri)) {
                            // The ItemCustomerImpl child receives the start event; 3 is the state
                            // this handler continues from once that child ends.
                            _getItem().add(((com.oblatro.portal.opics.model.customer.impl.ItemCustomerImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.ItemCustomerImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    // Inside a wrapper "item" only a "key" element is accepted. Anything else
                    // falls through to super.enterElement.
                    case 1:
                        if (("key" == ___local)&&("" == ___uri)) {
                            _getItem().add(((com.oblatro.portal.opics.model.customer.impl.ItemTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.ItemTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case 3:
                        if (("item" == ___local)&&("" == ___uri)) {
                            _getItem().add(((com.oblatro.portal.opics.model.customer.impl.ItemCustomerImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.ItemCustomerImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any non-item element while between items ends this dictionary's share of
                        // the input.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached only by break, that is, an element no case accepts in the current state.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case 0:
                        // An end tag in state 0 means an empty dictionary; switching to 3 routes
                        // it to revertToParentFromLeaveElement.
                        state = 3;
                        continue;
                    case 2:
                        if (("item" == ___local)&&("" == ___uri)) {
                            // Popping here balances the pushAttributes from entering the wrapper,
                            // keeping the context's attribute stack paired.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case 3:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attributes are never consumed here. States 0 and 3 pass them to the revertToParent
            // call, and others reach super.enterAttribute.
            while (true) {
                switch (state) {
                    case 0:
                        state = 3;
                        continue;
                    case 3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case 0:
                        state = 3;
                        continue;
                    case 3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in state 0 or 3 is handed to revertToParentFromText. In states 1 and 2 it is
         * dropped by the bare return.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case 0:
                            state = 3;
                            continue;
                        case 3:
                            revertToParentFromText(value);
                            return ;
                    }
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures while handing text on are passed to
                // handleUnexpectedTextException with the offending value instead of propagating
                // raw.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
