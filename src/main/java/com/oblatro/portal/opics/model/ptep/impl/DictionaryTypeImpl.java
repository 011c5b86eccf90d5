/*
 * Holds a dictionary as a list of item objects and converts it to and from XML. The items sit in a
 * list that is created on first use and exposed through getItem. The three serialize methods walk
 * that list: serializeBody wraps each entry that is not an Element in an "item" element, and the
 * other two handle only Element entries. The inner Unmarshaller is a state machine driven by
 * SAX-style events. It adds each "item" element in the empty namespace to the same list as a
 * spawned child, and hands the first event it does not accept back to the parent handler.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.DictionaryType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Java content class for DictionaryType complex type.
 */
public class DictionaryTypeImpl implements DictionaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Stays null until _getItem first runs, so the serialize methods treat null as zero items and
     * never create the list themselves.
     */
    protected ListImpl _Item;

    public final static Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.ptep.DictionaryType.class);
    }

    /**
     * getItem and the unmarshaller both reach the list through here, so they share one list
     * object, created empty on the first call.
     */
    protected ListImpl _getItem() {
    	if (_Item == null) {
    		_Item = new ListImpl(new ArrayList());
        }
        return _Item;
    }

    public List getItem() {
        return this._getItem();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        // A null list counts as empty, so an object that was never filled serializes to nothing.
        int len0 = ((_Item == null)?0 :_Item.size());
        while (idx0!= len0) {
            // An Element entry serializes as a complete element on its own; any other entry
            // supplies only the content and attributes of an "item" wrapper.
            if (_Item.get(idx0) instanceof Element) {
                context.childAsBody(((JAXBObject) _Item.get(idx0 ++)), "Item");
            } else {
                context.startElement("", "item");
                // idx_0 and idx_1 are throwaway copies, so the same entry is read for URIs,
                // attributes and body. Only the last get advances idx0, by one per entry; with two
                // entries idx0 goes 0, 1, 2 and the loop stops at len0 = 2.
                int idx_0 = idx0;
                context.childAsURIs(((JAXBObject) _Item.get(idx_0 ++)), "Item");
                context.endNamespaceDecls();
                int idx_1 = idx0;
                context.childAsAttributes(((JAXBObject) _Item.get(idx_1 ++)), "Item");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Item.get(idx0 ++)), "Item");
                context.endElement();
            }
        }
    }

    /**
     * Only Element entries contribute attributes here; other entries write theirs inside their own
     * wrapper in serializeBody, so they are just stepped over.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0 = ((_Item == null)?0 :_Item.size());
        while (idx0!= len0) {
            if (_Item.get(idx0) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Item.get(idx0 ++)), "Item");
            } else {
                idx0 += 1;
            }
        }
    }

    /**
     * The same walk as serializeAttributes, applied to namespace URI declarations.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0 = ((_Item == null)?0 :_Item.size());
        while (idx0!= len0) {
            if (_Item.get(idx0) instanceof Element) {
                context.childAsURIs(((JAXBObject) _Item.get(idx0 ++)), "Item");
            } else {
                idx0 += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return (DictionaryType.class);
    }

    /**
     * Static, so the grammar built on the first createRawValidator call is reused by every
     * instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call returns a new declaration, but it is built over the cached grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 is the start, and state 3 means zero or more items have been read. In states 0 and 3
     * every event either adds an item or ends this object.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the machine at a chosen state instead of the start.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Items parsed by this handler are added to the list of the enclosing instance returned
         * here.
         */
        public Object owner() {
            return DictionaryTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // An "item" tag starts a new ItemPTEPTransactionImpl handler. Its result joins
                    // the list, and control returns to this handler in state 3 when that element
                    // ends.
                    case  0 :
                        if (("item" == ___local)&&("" == ___uri)) {
                            _getItem().add(((ItemPTEPTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ItemPTEPTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element means the dictionary may have no items, so the machine
                        // moves to state 3 and the continue reprocesses the same event there.
                        state = 3;
                        continue;
                    case  1 :
                        if (("key" == ___local)&&("" == ___uri)) {
                            _getItem().add(((ItemTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ItemTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // After one or more items, another "item" tag adds the next one; any other
                    // element ends this dictionary.
                    case  3 :
                        if (("item" == ___local)&&("" == ___uri)) {
                            _getItem().add(((ItemPTEPTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ItemPTEPTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Passes the event back to the parent handler, which goes on from its own
                        // state.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Events that no case above accepts go to the superclass handler.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // An end tag with no items read moves to state 3 and is retried there, so it
                    // reaches the parent.
                    case  0 :
                        state = 3;
                        continue;
                    // State 2 is the return state of the ItemTypeImpl child spawned on "key". The
                    // closing "item" tag pops the attributes pushed on entry and returns to state
                    // 3.
                    case  2 :
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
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
                    // This type takes no attributes of its own, so in states 0 and 3 any attribute
                    // ends the dictionary and goes back to the parent.
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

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
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * In states 0 and 3, text ends the dictionary and goes to the parent; in any other state
         * it is dropped.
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
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while processing text is reported through
                // handleUnexpectedTextException rather than propagating directly.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
