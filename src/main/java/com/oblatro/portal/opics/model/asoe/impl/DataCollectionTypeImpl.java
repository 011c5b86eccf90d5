/*
 * Maps a repeating run of DataItem elements to objects and back, holding them in the _DataItem
 * list that _getDataItem creates on first use and getDataItem exposes live. serializeBody walks
 * that list and writes one DataItem element per entry, letting each entry write its own namespace
 * URIs, attributes and content. The inner Unmarshaller reads SAX events as a small state machine.
 * It appends a new DataItemTypeImpl to the same list each time a DataItem start tag carries a
 * dataType attribute, and hands events it cannot use back to the parent handler.
 * createRawValidator builds a validator from a grammar cached in a static field.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.DataCollectionType;

import java.util.List;

public class DataCollectionTypeImpl implements DataCollectionType , com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject
{

    /**
     * Stays null until the first call to _getDataItem, whether from a caller or from the
     * unmarshaller adding an item; the serialize methods read the field directly and treat null as
     * an empty list.
     */
    protected com.sun.xml.bind.util.ListImpl _DataItem;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);

    private static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return DataCollectionType.class;
    }

    /**
     * Gets the value of the dataItem property.
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataItem property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataItem().add(newItem);
     * </pre>
     *
     * @return List Object getter for a repeating property
     */
    protected com.sun.xml.bind.util.ListImpl _getDataItem() {
        // Created on first access, so an object that never had items serializes nothing and
        // allocates no list.
        if (_DataItem == null) {
            _DataItem = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _DataItem;
    }

    /**
     * Gets the value of the dataItem property.
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataItem property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataItem().add(newItem);
     * </pre>
     *
     * @return List Object getter for a repeating property
     */
    public List getDataItem() {
        return this._getDataItem();
    }

    /**
     * The handler is bound to this instance, so every item it unmarshals is added to this object's
     * list.
     */
    public com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
        return new DataCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        int idx1 = 0;
        // The size is read once before the loop, so the loop writes exactly the entries present
        // when it starts.
        int len1 = ((_DataItem == null)?0:_DataItem.size());
        while (idx1 != len1) {
            context.startElement("", "DataItem");
            // idx_0 and idx_1 are copies so that the URI and attribute passes read the same entry
            // as the body pass; only the increment inside the childAsBody call advances the loop.
            // With two items, the first iteration reads index 0 three times and leaves idx1 at 1.
            int idx_0 = idx1;
            // Each list entry must be a JAXBObject, or this cast throws ClassCastException.
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _DataItem.get(idx_0++)), "DataItem");
            // The namespace declarations must end before the attribute pass, and endAttributes
            // must follow it, so the start tag is complete before childAsBody writes the content.
            context.endNamespaceDecls();
            int idx_1 = idx1;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _DataItem.get(idx_1++)), "DataItem");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _DataItem.get(idx1++)), "DataItem");
            context.endElement();
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        // The wrapper writes no attributes of its own; this loop only counts to the list size, and
        // each item's attributes are written inside its own DataItem element by serializeBody.
        int len1 = ((_DataItem == null)?0:_DataItem.size());
        int idx1 = 0;
        while (idx1 != len1) {
            ++idx1;
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        int len1 = ((_DataItem == null)?0:_DataItem.size());
        int idx1 = 0;
        while (idx1 != len1) {
            ++idx1;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (DataCollectionType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is parsed on the first call and then shared by every instance through the
        // static field.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    // State machine driven by the SAX events of the unmarshalling process.
    public class Unmarshaller extends com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the machine in a given state instead of the one the base
         * constructor sets.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public java.lang.Object owner() {
            return (DataCollectionTypeImpl.this);
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException {
            outer:
            while (true) {
                // State 0 is the start: a DataItem start tag opens an item, and anything else
                // moves to state 3 to be examined again. State 3 accepts another DataItem or hands
                // any other element to the parent. A run of zero or more items therefore ends at
                // the first foreign element.
                switch (state) {
                    case (0):
                        if (("DataItem" == ___local) && ("" == ___uri)) {
                            // The attributes are kept so that state 1 can find and consume
                            // dataType; leaveElement pops them in state 2 when the matching end
                            // tag arrives.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue outer;
                    case (3):
                        if (("DataItem" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                {
                    int attIdx;
                    switch (state) {
                        case (1):
                            // State 1 means a DataItem start tag was read but its item is not yet
                            // created. Consuming dataType leads to enterAttribute below, which
                            // creates the item. The event is then forwarded to whichever handler
                            // is current. If dataType is absent, the event falls to the base
                            // handler.
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return;
                            }
                            break;
                    }
                }
                {
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    // An end tag in state 0 means no DataItem appeared. For an empty parent
                    // element the machine goes 0 to 3, then the parent gets the end tag and the
                    // list stays null.
                    case (0):
                        state = 3;
                        continue;
                    case (3):
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case (2):
                        // State 2 follows an item's content; only the DataItem end tag returns to
                        // state 3, where another item may start.
                        if (("DataItem" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                }
                {
                    int attIdx;
                    switch (state) {
                        case (1):
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return;
                            }
                            break;
                    }
                }
                {
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    case (0):
                        state = 3;
                        continue;
                    case (3):
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case (1):
                        if (("dataType" == ___local) && ("" == ___uri)) {
                            // The child is added to the list as it is spawned, and 2 is the state
                            // this handler takes up afterwards, which is the state leaveElement
                            // checks for the DataItem end tag.
                            DataCollectionTypeImpl.this._getDataItem().add(((com.oblatro.portal.opics.model.asoe.impl.DataItemTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.DataItemTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return;
                        }
                        break;
                }
                {
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    case (0):
                        state = 3;
                        continue;
                    case (3):
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                {
                    int attIdx;
                    switch (state) {
                        case (1):
                            // As in enterElement, a pending dataType attribute is consumed first,
                            // so the item exists before the event reaches it.
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return;
                            }
                            break;
                    }
                }
                {
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        /**
         * In state 1, text also waits for dataType to be consumed. In any state other than 0, 1
         * and 3, text is dropped by the plain return below.
         */
        public void handleText(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                while (true) {
                    switch (state) {
                        case (0):
                            state = 3;
                            continue;
                        case (3):
                            revertToParentFromText(value);
                            return;
                    }
                    {
                        int attIdx;
                        switch (state) {
                            case (1):
                                attIdx = context.getAttribute("", "dataType");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return;
                                }
                                break;
                        }
                    }
                    return;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException thrown while handling the text goes to
                // handleUnexpectedTextException together with the text, instead of leaving this
                // method.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
