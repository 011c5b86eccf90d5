/*
 * Holds an ordered list of DataItem entries and moves it between XML and objects through the JAXB
 * runtime interfaces this type implements. Serialization walks the list and writes one DataItem
 * element per entry, letting each entry write its own namespaces, attributes and body.
 * Unmarshalling runs the inner Unmarshaller state machine, which adds a new DataItemTypeImpl to
 * the same list for each DataItem element whose dataType attribute it sees. Both directions share
 * the one list field, which is created lazily, so a null field means no items yet.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.DataCollectionType;

public class DataCollectionTypeImpl implements DataCollectionType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject {

    /**
     * Stays null until first requested or filled during unmarshalling; every reader in this class
     * treats null as an empty list.
     */
    protected com.sun.xml.bind.util.ListImpl _DataItem;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    /**
     * Static, so all instances share the one grammar once any createRawValidator call has built
     * it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DataCollectionType.class;
    }

    /**
     * Creates the backing list on first use so that callers and the unmarshaller always add to the
     * same instance.
     */
    protected com.sun.xml.bind.util.ListImpl _getDataItem() {
        if (_DataItem == null) {
            _DataItem = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _DataItem;
    }

    /**
     * Returns the field itself, not a copy, so entries a caller adds here are exactly what
     * serializeBody later writes.
     */
    public java.util.List getDataItem() {
        return this._getDataItem();
    }

    public com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
        return new DataCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // For each entry the three child calls must keep this order: namespace URIs before
        // endNamespaceDecls, attributes before endAttributes, then the body.
        int idx = 0;
        int len = 0;
        len = ((this._DataItem == null)?0 :this._DataItem.size());
        while (idx!= len) {
            context.startElement("", "DataItem");
            // Only the childAsBody call advances idx; idx_0 and idx_1 are throwaway copies, so all
            // three calls see the same entry. With two entries, idx 0 serves item 0 three times
            // and becomes 1, then item 1 likewise, then idx equals len 2 and the loop stops.
            int idx_0 = idx;
            // Each entry must be a JAXBObject, or this cast throws ClassCastException.
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) this._DataItem.get(idx_0 ++)), "DataItem");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) this._DataItem.get(idx_1 ++)), "DataItem");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) this._DataItem.get(idx ++)), "DataItem");
            context.endElement();
        }
    }

    /**
     * The collection writes no attributes of its own; the loop only steps over the entries.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((this._DataItem == null)?0 :this._DataItem.size());
        for (; idx!= len; idx ++) {
        ;
        }
    }

    /**
     * Adds no namespace URIs at this level either; each entry's URIs are written inside
     * serializeBody.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((this._DataItem == null)?0 :this._DataItem.size());
        for (; idx!= len; idx ++) {
        ;
        }
    }

    public Class getPrimaryInterface() {
        return DataCollectionType.class;
    }

    /**
     * Deserializes the grammar only on the first call and reuses the cached one after that, but
     * still wraps it in a new REDocumentDeclaration on every call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine that reads a sequence of DataItem elements;
     * each element's dataType attribute hands off to a DataItemTypeImpl child.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            // Overrides whatever state the other constructor left with the caller's startState.
            state = startState;
        }

        public java.lang.Object owner() {
            return DataCollectionTypeImpl.this;
        }

        /**
         * States: 0 before any item, 1 inside a DataItem start tag awaiting its dataType
         * attribute, 2 after the item's child handler is done, 3 between items. Two items trace as
         * 0, 1, child, 2, 3, 1, child, 2, 3, and any other element arriving in state 3 hands
         * control back to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared with ==, so a match needs the incoming local name and
                        // URI to be the very same String instances as these literals.
                        if (("DataItem" == ___local)&&("" == ___uri)) {
                            // The attributes pushed here are popped when the matching DataItem end
                            // tag arrives in state 2.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // A non-DataItem element in state 0 falls through to state 3, so an empty
                        // collection is handed straight back to the parent.
                        state = 3;
                        continue;
                    case  3 :
                        if (("DataItem" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        // If the pending start tag carries dataType, the attribute is consumed and
                        // the event goes to the context's current handler instead of being handled
                        // here; without dataType the event falls through to the superclass.
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                break;
            }
            // Reached only when no state above claimed the event.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closing DataItem tag: popping the attributes balances the push in
                    // enterElement, and state 3 lets another DataItem follow.
                    case  2 :
                        if (("DataItem" == ___local)&&("" == ___uri)) {
                            {
                                context.popAttributes();
                            }
                            state = 3;
                            return ;
                        }
                        break;
                    // Leaving the enclosing element before any item leaves the list empty; control
                    // still returns to the parent through state 3.
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            // The new DataItemTypeImpl is appended to the list as soon as it is
                            // spawned, and 2 is passed as the state to continue in, which is where
                            // leaveElement expects the closing DataItem tag.
                            _getDataItem().add(((DataItemTypeImpl) spawnChildFromEnterAttribute((((Class) DataItemTypeImpl.class)), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // Same pattern as the other events: while dataType is pending it is consumed
                    // and the event forwarded to the current handler.
                    case  1 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        // Text inside a DataItem start tag is forwarded only while dataType is
                        // still pending and is otherwise dropped; text in state 2 also ends with
                        // no action.
                        case  1 :
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                            }
                            return ;
                        case  0 :
                            state = 3;
                            continue;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures while handling text, including from the forwarded handler, are
                // passed to handleUnexpectedTextException together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
