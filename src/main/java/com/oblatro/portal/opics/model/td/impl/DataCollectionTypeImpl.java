/*
 * Holds a collection of DataItem child elements in a lazily created list and converts it to and
 * from XML. Serialization writes one DataItem element per list entry, and each entry supplies its
 * own namespace URIs, attributes and body. Unmarshalling runs a state machine that accepts zero or
 * more DataItem elements, each of which must carry a dataType attribute. That attribute spawns a
 * DataItemTypeImpl handler whose result is appended to the list, and the first event that is not
 * another DataItem start returns control to the parent handler. Validation uses a grammar that is
 * deserialized once and cached in a static field.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.DataCollectionType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;

/**
 * Data Collection Type holding a list of data items.
 */
public class DataCollectionTypeImpl implements DataCollectionType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until first reached through _getDataItem; the serializer methods treat null as
     * zero entries, so an object whose list was never touched writes no DataItem elements.
     */
    protected com.sun.xml.bind.util.ListImpl _DataItem;

    /** Get the value of JAXB RI Version. * */
    public static final java.lang.Class version = JAXBVersion.class;

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /** Returns the primary interface of this JAXBObject. */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return DataCollectionType.class;
    }

    protected com.sun.xml.bind.util.ListImpl _getDataItem() {
        // Created on demand, so getDataItem never returns null and the unmarshaller can append to
        // the list directly.
        if (_DataItem == null) {
            _DataItem = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _DataItem;
    }

    /**
     * Returns the same list object held in the field, so entries added by a caller are the ones
     * serializeBody later writes; each entry must implement JAXBObject, or serialization fails on
     * the cast.
     */
    public java.util.List getDataItem() {
        return _getDataItem();
    }

    /**
     * Creates a new instance of the Unmarshaller. The unmarshaller is used to unmarshal an element.
     * 
     * The unmarshaller may be passed to the children to unmarshall their children.
     */
    public com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context)
    {
        return new DataCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Only idx_1 advances the loop; idx_0 and idx_2 start as copies of it, so the URI,
        // attribute and body passes all read the same entry. With two entries len_1 is 2, and the
        // loop writes entry 0 and then entry 1, stopping when idx_1 reaches 2.
        int idx_1 = 0;
        int len_1 = ((_DataItem == null) ? 0 : _DataItem.size());
        while (idx_1 != len_1) {
            // Each entry gets its own DataItem wrapper, and the three child passes run in the
            // order the serializer requires: namespace declarations, then attributes, then body.
            context.startElement("", "DataItem");
            // have the namespace URIs of the child declared
            int idx_0 = idx_1;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _DataItem.get(idx_0++)), "DataItem");
            context.endNamespaceDecls();
            // have the attributes serialized.
            int idx_2 = idx_1;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _DataItem.get(idx_2++)), "DataItem");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _DataItem.get(idx_1++)), "DataItem");
            context.endElement();
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int len_2 = ((_DataItem == null) ? 0 : _DataItem.size());
        for (int idx_2 = 0; idx_2 != len_2; idx_2 += 1) {
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int len_3 = ((_DataItem == null) ? 0 : _DataItem.size());
        for (int idx_3 = 0; idx_3 != len_3; idx_3 += 1) {
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return DataCollectionType.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is before any DataItem, 1 is inside a DataItem start tag and waiting for dataType,
     * 2 means the DataItem child handler has finished, and 3 follows a DataItem end tag, where
     * either another DataItem begins or the collection ends.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume at a given state instead of starting from the beginning.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            // The enclosing instance is the collection that spawned children are appended to.
            return DataCollectionTypeImpl.this;
        }

        @Override
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // The loop repeats only through continue, which re-dispatches the same event after
            // state 0 has changed to 3; every other path returns.
            while (true) {
                switch (state) { 
                    case (0):
                        {
                            if (("DataItem" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 1;
                                return;
                            }
                            // A first element that is not DataItem means the collection is empty;
                            // switching to 3 and looping lets state 3 revert to the parent with
                            // this same event.
                            state = 3;
                            continue;
                        }
                    default:
                        break;
                    case (1):
                        {
                            // check if we can accept attribute 
                            int attIdx = context.getAttribute("", "dataType");
                            // A DataItem without a dataType attribute is not accepted in state 1
                            // and falls through to the superclass.
                            if (attIdx >= 0) {
                                // switch to the next state, and feed a start-element event
                                // immediately to allow the new state to process 
                                // this event. 
                                context.consumeAttribute(attIdx);
                                // After consumeAttribute the context's current handler may no
                                // longer be this one, so the event is re-sent to whichever handler
                                // the context now holds instead of being processed here.
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return;
                            }
                            // fall through to checks for default.
                            break;
                        } 
                    case (3):
                        {
                            // Another DataItem start repeats the cycle from state 1, which is how
                            // the list gets more than one entry.
                            if (("DataItem" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 1;
                                return;
                            }
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        } 
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        @Override
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case (2):
                        {
                            if (("DataItem" == ___local)&&("" == ___uri)) {
                                // Attributes pushed at the DataItem start are popped here, which
                                // keeps the context's attribute stack balanced for each item.
                                context.popAttributes();
                                state = 3;
                                return;
                            }
                            break;
                        } 
                    case (0):
                        {
                            // An end tag before any DataItem closes the enclosing element with an
                            // empty collection, through the revert in state 3.
                            state = 3;
                            continue;
                        }
                    default:
                        break;
                    case (1):
                        {
                            // check if we can accept attribute 
                            int attIdx = context.getAttribute("", "dataType");
                            // Same hand-off as in enterElement: the end tag reaches the current
                            // handler only after dataType has been consumed.
                            if (attIdx >= 0) {
                                // switch to the next state, and feed an end-element event
                                // immediately to allow the new state to process 
                                // this event. 
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return;
                            }
                            // fall through to checks for default.
                            break;
                        } 
                    case (3):
                        {
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        } 
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        @Override
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case (0):
                        {
                            // An attribute event before any DataItem start also ends an empty
                            // collection through state 3.
                            state = 3;
                            continue;
                        }
                    default:
                        break;
                    case (1):
                        {
                            // tries to find an appropriate state to process this attribute
                            if (("dataType" == ___local)&&("" == ___uri)) {
                                // The spawned DataItemTypeImpl handler reads the item and returns
                                // control here in state 2; its object is appended as soon as the
                                // handler is spawned, so list order matches document order.
                                DataCollectionTypeImpl.this._getDataItem().add(((DataItemTypeImpl) spawnChildFromEnterAttribute(DataItemTypeImpl.class, 2, ___uri, ___local, ___qname)));
                                return;
                            }
                            //    otherwise, this attribute is unknown to us.
                            break;
                        } 
                    case (3):
                        {
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        } 
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        @Override
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case (0):
                        {
                            state = 3;
                            continue;
                        }
                    default:
                        break;
                    case (1):
                        {
                            // check if we can accept attribute 
                            int attIdx = context.getAttribute("", "dataType");
                            // Same hand-off as in enterElement, applied to a leave-attribute
                            // event.
                            if (attIdx >= 0) {
                                // switch to the next state, and feed a leave-attribute event
                                // immediately to allow the new state to process 
                                // this event. 
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return;
                            }
                            // fall through to checks for default.
                            break;
                        } 
                    case (3):
                        {
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        } 
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        @Override
        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case (0):
                            {
                                state = 3;
                                continue;
                            }
                        // Text in state 2, or in state 1 when dataType is missing, is dropped
                        // without error.
                        default:
                            return;
                        case (1):
                            {
                                // check if we can accept attribute 
                                int attIdx = context.getAttribute("", "dataType");
                                if (attIdx >= 0) {
                                    // switch to the next state, and feed a text event
                                    // immediately to allow the new state to process 
                                    // this event. 
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return;
                                }
                                return;
                            } 
                        case (3):
                            {
                                revertToParentFromText(value);
                                return;
                            } 
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException from any handler reached here is reported as unexpected text
                // instead of propagating.
                handleUnexpectedTextException(value, e);
                return;
            }
        }

    }

}
