/*
 * Binds a list-valued XML element to Java objects: each nested DataItem element becomes a
 * DataItemTypeImpl in one lazily created list, which getDataItem exposes and serializeBody writes
 * back out. The Unmarshaller inner class reads SAX-style events through an integer state machine:
 * state 0 at the start, 1 inside a DataItem start tag, 2 once that item's child handler has taken
 * over, and 3 between items or after the last one. The child object for each item is created when
 * its dataType attribute is reached. createRawValidator builds an MSV validator over a schema
 * fragment that is deserialized once and kept in a static field.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.DataCollectionType;

@SuppressWarnings("unchecked")
public class DataCollectionTypeImpl implements DataCollectionType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject
{

    /**
     * Stays null until first accessed through _getDataItem; the serialize methods check for null
     * themselves, so writing an untouched object leaves it unallocated.
     */
    protected com.sun.xml.bind.util.ListImpl _DataItem;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.xo.impl.JAXBVersion.class);
    /**
     * Shared by every instance and filled on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return DataCollectionType.class;
    }

    /**
     * Creates the backing list on first use, so callers never see null and always get the same
     * list afterwards.
     */
    protected com.sun.xml.bind.util.ListImpl _getDataItem() {
        if (_DataItem == null) {
            _DataItem = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _DataItem;
    }

    /**
     * Returns the live list rather than a copy, so items added by the caller are the ones
     * serialized.
     */
    public java.util.List getDataItem() {
        return this._getDataItem();
    }

    public com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext context) {
        return new DataCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Only idx advances. idx_0 and idx_1 are throwaway copies, so the URI, attribute and body
        // passes all see the same item. With two items, the first pass uses item 0 three times and
        // leaves idx at 1.
        int idx = 0;
        int len = ((_DataItem == null)? 0 :_DataItem.size());
        while (idx!= len) {
            context.startElement("", "DataItem");
            int idx_0 = idx;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _DataItem.get(idx_0++)), "DataItem");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _DataItem.get(idx_1++)), "DataItem");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _DataItem.get(idx++)), "DataItem");
            context.endElement();
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Items appear only as nested DataItem elements, so this loop writes nothing into the
        // enclosing element's own attributes.
        int len = ((_DataItem == null)? 0 :_DataItem.size());
        for (int idx = 0; idx!= len; ++idx) {
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // As with attributes, nothing is declared at this level; namespace URIs are produced per
        // item inside serializeBody.
        int len = ((_DataItem == null)? 0 :_DataItem.size());
        for (int idx = 0; idx!= len; ++idx) {
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return DataCollectionType.class;
    }

    /**
     * Returns the raw validator for this implementation class, backed by an
     * MSV REDocumentDeclaration over the lazily deserialized schema fragment.
     * 
     * <p>This method does not return null.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume at a chosen state; the state is assigned after the delegating
         * constructor has finished its setup.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return DataCollectionTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int ___attIdx;
            while (true) {
                switch (state) {
                    case  1 :
                        // In state 1 the pushed DataItem attributes are still pending. If dataType
                        // is there, consuming it moves control to a child handler and the event is
                        // replayed to that handler. Otherwise control falls through to the
                        // superclass.
                        ___attIdx = context.getAttribute("", "dataType");
                        if (___attIdx >= 0) {
                            context.consumeAttribute(___attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  0 :
                        // The element is left unmatched in state 0. It moves to state 3 and the
                        // switch runs again, so a collection with no items is accepted and control
                        // goes back to the parent.
                        if ((("DataItem" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue ;
                    case  3 :
                        // Each further DataItem restarts the cycle at state 1. Any other element
                        // ends this collection and is handed back to the parent handler.
                        if ((("DataItem" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___attIdx;
            while (true) {
                switch (state) {
                    case  2 :
                        // The closing DataItem tag pops the attributes pushed on entry and waits
                        // in state 3 for another item or for the parent's end tag.
                        if ((("DataItem" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  1 :
                        ___attIdx = context.getAttribute("", "dataType");
                        if (___attIdx >= 0) {
                            context.consumeAttribute(___attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue ;
                    case  1 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            // The child item is created and added to the list here. Its handler is
                            // given state 2 to return to once it finishes.
                            _getDataItem().add(((DataItemTypeImpl) spawnChildFromEnterAttribute(DataItemTypeImpl.class, 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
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
            int ___attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue ;
                    case  1 :
                        // Same deferral as in enterElement: a pending dataType attribute is
                        // consumed first and the leaveAttribute event goes to whichever handler is
                        // now current.
                        ___attIdx = context.getAttribute("", "dataType");
                        if (___attIdx >= 0) {
                            context.consumeAttribute(___attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // A RuntimeException raised while routing the text is passed to
            // handleUnexpectedTextException instead of propagating.
            try {
                int ___attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue ;
                        case  1 :
                            ___attIdx = context.getAttribute("", "dataType");
                            if (___attIdx >= 0) {
                                context.consumeAttribute(___attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Without a pending dataType attribute, text in state 1 is dropped.
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        // Text that arrives in state 2 or any other state is ignored.
                        default :
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
