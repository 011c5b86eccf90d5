/*
 * Holds a dictionary as a lazily created list of child objects and converts it between XML and
 * objects. Serialization walks the list in separate passes for namespace URIs, attributes and body
 * content: entries that are Element instances write their own element, while other entries are
 * wrapped here in an unqualified item element. Unmarshalling runs through the inner Unmarshaller,
 * a state machine driven by SAX-style events. For each item element it accepts, it appends a
 * spawned child to the same list, and it hands events it does not accept back to its parent
 * handler. Validation builds a verifier over a grammar that is deserialized once and shared by
 * every instance.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.DictionaryType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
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

public class DictionaryTypeImpl implements DictionaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /**
     * Backing list for getItem. It stays null until first requested, and the serialize methods
     * read null as zero entries instead of creating the list.
     */
    protected ListImpl _Item;
    public final static Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);
    /**
     * Static, so one grammar is shared by all instances once the first createRawValidator call
     * fills it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DictionaryType.class;
    }

    /**
     * Returns the live list, so callers add and remove entries directly.
     */
    public List getItem() {
        return _getItem();
    }

    protected ListImpl _getItem() {
        if (_Item == null) {
            _Item = new ListImpl(new ArrayList());
        }
        return _Item;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DictionaryTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each branch below advances idx_Item by exactly one, so the loop stops when it reaches
        // the size read once up front; with three entries it visits 0, 1 and 2 and stops at 3.
        int idx_Item = (0);
        int len_Item;
        len_Item = _Item == null ? (0):_Item.size();
        while (idx_Item!= len_Item) {
            // An Element entry carries its own tag, so only its body is written here; its URIs and
            // attributes are written by the Element branches of serializeURIs and
            // serializeAttributes.
            if (_Item.get(idx_Item)instanceof Element) {
                context.childAsBody(((JAXBObject) _Item.get(idx_Item++)), "Item");
            } else {
                // A non-Element entry has no tag of its own, so it gets an item wrapper. Its URIs,
                // attributes and body are then written in that order, each phase closed before the
                // next. The copied indices read the same entry without moving the loop forward
                // until the body call.
                context.startElement("", "item");
                int idx_Item0 = idx_Item;
                context.childAsURIs(((JAXBObject) _Item.get(idx_Item0 ++)), "Item");
                context.endNamespaceDecls();
                int idx_Item1 = idx_Item;
                context.childAsAttributes(((JAXBObject) _Item.get(idx_Item1 ++)), "Item");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Item.get(idx_Item ++)), "Item");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_Item = (0);
        int len_Item;
        len_Item = _Item == null ? (0):_Item.size();
        // Only Element entries add attributes at this level; the others are skipped because their
        // attributes go on the item wrapper written in serializeBody.
        while (idx_Item!= len_Item) {
            if (_Item.get(idx_Item)instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Item.get(idx_Item ++)), "Item");
            } else {
                idx_Item += 1;
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_Item = (0);
        int len_Item;
        len_Item = _Item == null ? (0):_Item.size();
        // Mirrors serializeAttributes: non-Element entries declare their URIs inside their own
        // wrapper during serializeBody, not here.
        while (idx_Item!= len_Item) {
            if (_Item.get(idx_Item)instanceof Element) {
                context.childAsURIs(((JAXBObject) _Item.get(idx_Item ++)), "Item");
            } else {
                idx_Item += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return DictionaryType.class;
    }

    /**
     * Lazily deserializes the schema fragment once and caches it statically
     * for the validators created afterwards.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call returns a new declaration, but all of them share the cached grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Tracks progress in the inherited state field. State 0 is the start. State 1 accepts further
     * item elements or returns control to the parent. State 2 follows an item whose attributes
     * were pushed. State 3 is where a key child returns before the closing item tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume at a given state instead of the start state set by the public
         * constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DictionaryTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0:
                        // == compares identity, so the names passed in must be the same String
                        // instances as these literals. A match spawns a child handler that
                        // consumes the element, and the list gains that child; the argument 1 is
                        // the state this handler resumes in afterwards.
                        if (("item" == ___local)&&("" == ___uri)) {
                            _getItem().add(((ItemInstructionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.ItemInstructionImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // nothing matched yet: retry the same event in state 1
                        state = 1;
                        continue outer;
                    case  1:
                        if (("item" == ___local)&&("" == ___uri)) {
                            _getItem().add(((ItemInstructionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.ItemInstructionImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 2;
                            return ;
                        }
                        // Any other element ends this dictionary's content, so the event goes back
                        // to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  2:
                        // Inside a wrapped item, a key element starts an ItemTypeImpl child, which
                        // is added to the list; control returns here in state 3.
                        if (("key" == ___local)&&("" == ___uri)) {
                            _getItem().add(((ItemTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.ItemTypeImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                // Events that no state accepts fall through to the base class handler.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0:
                        // An end tag in the start state means the content was empty. For example,
                        // an empty dictionary moves from 0 to 1, and the retried event goes back
                        // to the parent.
                        state = 1;
                        continue outer;
                    case  1:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  3:
                        if (("item" == ___local)&&("" == ___uri)) {
                            // Balances the pushAttributes done when the item wrapper was entered,
                            // then goes back to accepting further items.
                            context.popAttributes();
                            state = 1;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    // Attributes are never consumed here: from the start state they move to 1 and
                    // are then passed to the parent.
                    case  0:
                        state = 1;
                        continue outer;
                    case  1:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    // Same pattern as enterAttribute, so attribute enter and leave events reach
                    // the parent in matching pairs.
                    case  0:
                        state = 1;
                        continue outer;
                    case  1:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                outer:
                while (true) {
                    switch (state) {
                        case  0:
                            // Text is never stored: from the start it moves to 1 and goes back to
                            // the parent, and in states 2 and 3 it is dropped by the default
                            // branch.
                            state = 1;
                            continue outer;
                        case  1:
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A runtime failure while dispatching text is reported together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
