/*
 * Holds a repeating list of DataItem entries, builds it from XML events and writes it back out as
 * XML. The nested Unmarshaller is a state machine driven by the unmarshalling context. It adds one
 * DataItemTypeImpl child to the list for each DataItem element whose dataType attribute it sees,
 * then hands unrecognised events back to the parent handler. serializeBody walks the same list and
 * emits one DataItem element per entry. Both paths share the lazily created _DataItem list, and
 * createRawValidator caches a schema grammar in a static field shared by all instances.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.DataCollectionType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Binding object for the DataCollectionType interface; its only content is the DataItem list.
 */
public class DataCollectionTypeImpl implements DataCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until first accessed through _getDataItem, so serializers check for null instead
     * of forcing the list into existence.
     */
    protected ListImpl _DataItem;
    public final static Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);
    /**
     * Static cache filled on the first createRawValidator call and reused by every later call on
     * any instance.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DataCollectionType.class;
    }

    /**
     * Returns the live backing list, so callers' additions and removals change what is serialized.
     */
    public List getDataItem() {
        return ((List) _getDataItem());
    }

    /**
     * Creates the empty list on first access; after that the same instance is always returned.
     */
    protected ListImpl _getDataItem() {
        if (_DataItem == null) {
            _DataItem = new ListImpl(new ArrayList());
        }
        return _DataItem;
    }

    /**
     * Each call builds a fresh handler bound to this instance, so parsed items are added to this
     * object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DataCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each item as a DataItem element in a fixed order: namespace URIs, then attributes,
     * then body. A null list writes nothing and leaves the field null.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = (_DataItem == null)?
 0 :
(_DataItem).size();
        while (idx1 != len1) {
            context.startElement("", "DataItem");
            // idx_0 and idx_1 are throwaway copies, so the namespace and attribute passes read the
            // current item without moving the loop index.
            int idx_0 = idx1;
            context.childAsURIs(((JAXBObject) _DataItem.get(idx_0++)), "DataItem");
            context.endNamespaceDecls();
            int idx_1 = idx1;
            context.childAsAttributes(((JAXBObject) _DataItem.get(idx_1++)), "DataItem");
            context.endAttributes();
            // Only this get advances idx1, so each item is read three times but counted once; with
            // two items idx1 goes 0 to 1 to 2 and the loop stops when it equals len1.
            context.childAsBody(((JAXBObject) _DataItem.get(idx1++)), "DataItem");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = (_DataItem == null)?
 0 :
(_DataItem).size();
        while (idx1 != len1) {
            idx1 += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = (_DataItem == null)?
 0 :
(_DataItem).size();
        while (idx1 != len1) {
            idx1 += 1;
        }
    }

    public Class getPrimaryInterface() {
        return DataCollectionType.class;
    }

    /**
     * Builds a new declaration on every call but deserializes the grammar only once.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the start, 1 is inside a DataItem element waiting for its dataType attribute, 2
     * is after the child item has finished, 3 is between items.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Sets the state after the public constructor has run, so the caller can resume at a
         * chosen state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DataCollectionTypeImpl.this;
        }

        /**
         * A labelled loop lets a state change to 3 and re-examine the same event without
         * recursing.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            L:
            do {
                switch (state) {
                    // If the first event is anything other than a DataItem start, the state moves
                    // to 3 and re-runs, so a collection with zero items is accepted.
                    case  0 :
                        if (("DataItem" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue L;
                    case  2 :
                        break L;
                    // A further DataItem start begins another entry; any other element ends this
                    // collection and is passed to the parent handler.
                    case  3 :
                        if (("DataItem" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // The dataType attribute from the pushed set is consumed, and the event is
                    // re-delivered to whichever handler the context then reports as current.
                    case  1 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            L:
            do {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue L;
                    // The closing DataItem tag pops the attribute set pushed when the element
                    // started, keeping the context's attribute stack balanced.
                    case  2 :
                        if (("DataItem" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    // Reached after at least one item, or straight from state 0, and returns
                    // control to the parent for the closing tag.
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Only a dataType attribute in state 1 is handled here; other attributes and states fall
         * through to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            L:
            do {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue L;
                    case  1 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            // Spawns the child with return state 2, so when the child finishes,
                            // this handler waits for the closing DataItem tag.
                            _getDataItem().add(((DataItemTypeImpl) spawnChildFromEnterAttribute((DataItemTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Works like leaveElement for state 1 and hands the event to the parent in state 3.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            L:
            do {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue L;
                    case  1 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 0 or 3 goes to the parent; in state 1 it is forwarded only after a
         * dataType attribute is consumed.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                L:
                do {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue L;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            int attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // With no dataType attribute pending, the text is ignored instead of
                            // raising an error.
                            return ;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // Runtime failures while handling text are reported through the base class's
                // unexpected-text handler instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
