/*
 * Binds a row element to Java objects and writes it back out. The row holds one Values element,
 * which holds a sequence of Value elements, each giving one AnyTypeImpl. RowTypeImpl keeps the
 * Values child in _Values. Its inner Unmarshaller is a state machine that the unmarshalling
 * context drives with element, attribute and text events, and it spawns a ValuesTypeImpl handler
 * for the nested content. The serialize methods write the same nesting back, with namespace URIs,
 * then attributes, then body for each child element. Each class caches its validation grammar in a
 * static field shared by all of its instances.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.RowType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RowTypeImpl implements RowType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Child object for the single Values element. The unmarshaller sets it when it spawns a
     * ValuesTypeImpl, and serializeBody reads it through a JAXBObject cast.
     */
    protected RowType.ValuesType _Values;
    public final static Class version = JAXBVersion.class;
    /**
     * Grammar shared by every RowTypeImpl. It is filled on the first createRawValidator call and
     * reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS()
    {
        return RowType.class;
    }

    public RowType.ValuesType getValues()
    {
        return _Values;
    }

    public void setValues(RowType.ValuesType value)
    {
        _Values = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * Writes one Values element around _Values by calling the child's URI, attribute and body
     * writers in that order. endNamespaceDecls and endAttributes close the first two phases,
     * because namespace declarations and attributes belong to the start tag and must be finished
     * before body content. _Values must be a JAXBObject, or the cast throws ClassCastException.
     */
    public void serializeBody(XMLSerializer context) throws SAXException
    {
        context.startElement("", "Values");
        context.childAsURIs(((JAXBObject) _Values), "Values");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Values), "Values");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Values), "Values");
        context.endElement();
    }

    /**
     * This type writes no attributes or namespace URIs of its own. Everything it has is written
     * inside the Values element by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException
    {
    }

    /**
     * Empty for the same reason as serializeAttributes: the only content is the Values child
     * element.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return (RowType.class);
    }

    /**
     * Deserializes the grammar on the first call and stores it in the static schemaFragment. Every
     * call then wraps that shared grammar in a new REDocumentDeclaration, so the grammar is built
     * once per class while the declaration object is new on each call.
     */
    public DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null)
        {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler that fills a RowTypeImpl. State 0 waits for the Values start tag. State 1 is
     * inside Values and waits for a Value start tag. State 2 waits for the Values end tag once the
     * child is done. State 3 means the row is complete, and further events are handed back to the
     * parent handler.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----");
        }

        /**
         * Lets a caller resume the machine at startState instead of the state the base constructor
         * leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing RowTypeImpl, the object whose _Values this handler fills.
         */
        public Object owner()
        {
            return (RowTypeImpl.this);
        }

        /**
         * Worked example: the start tag Values in state 0 moves the machine to 1. A following
         * Value start tag spawns a ValuesTypeImpl with 2 as this handler's next state. The child
         * is stored in _Values at once, before its content is read. Names are compared with ==, by
         * reference, so the context must pass the same String instances for a match.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException
        {
            int _ngcc_current_state = state;
            {
                if (((_ngcc_current_state == 0) && ("Values" == ___local)) && ("" == ___uri))
                {
                    // Pushed here and popped in leaveElement when Values closes, so every push is
                    // paired with one pop.
                    context.pushAttributes(__atts, false);
                    state = 1;
                }
                else
                {
                    if (_ngcc_current_state == 3)
                    {
                        // In state 3 the row is finished, so this start tag belongs to the parent,
                        // which receives the event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    }
                    else
                    {
                        if (((_ngcc_current_state == 1) && ("Value" == ___local)) && ("" == ___uri))
                        {
                            // Stores the spawned ValuesTypeImpl as _Values and passes 2 as the
                            // state this handler continues from.
                            _Values = ((ValuesTypeImpl) spawnChildFromEnterElement((ValuesTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        }
                        else
                        {
                            // Any other start tag in states 0 to 2 goes to the base class
                            // handling.
                            super.enterElement(___uri, ___local, ___qname, __atts);
                        }
                    }
                }
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException
        {
            int _ngcc_current_state = state;
            {
                // Only a Values end tag in state 2 with an empty namespace closes the row. A
                // Values end tag in another namespace, or any other end tag outside state 3, goes
                // to the base class.
                if ((_ngcc_current_state == 2) && ("Values" == ___local))
                {
                    if ("" == ___uri)
                    {
                        // Pops the attributes pushed for Values in enterElement and marks the row
                        // complete.
                        context.popAttributes();
                        state = 3;
                    }
                    else
                    {
                        super.leaveElement(___uri, ___local, ___qname);
                    }
                }
                else
                {
                    if (_ngcc_current_state == 3)
                    {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    }
                    else
                    {
                        super.leaveElement(___uri, ___local, ___qname);
                    }
                }
            }
        }

        /**
         * No attribute is consumed by this type. In state 3 an attribute event goes to the parent,
         * and in every other state it goes to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException
        {
            int _ngcc_current_state = state;
            if (_ngcc_current_state == 3)
            {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
            }
            else
            {
                super.enterAttribute(___uri, ___local, ___qname);
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException
        {
            int _ngcc_current_state = state;
            if (_ngcc_current_state == 3)
            {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
            }
            else
            {
                super.leaveAttribute(___uri, ___local, ___qname);
            }
        }

        /**
         * Text is handed on only in state 3, where it goes to the parent. In states 0 to 2 it is
         * dropped without any call. A RuntimeException raised here is reported together with the
         * text through handleUnexpectedTextException.
         */
        public void handleText(String value) throws SAXException
        {
            try {
                int _ngcc_current_state = state;
                if (_ngcc_current_state == 3)
                {
                    revertToParentFromText(value);
                }
            }
            catch (RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Holds the items read from a Values element, one AnyTypeImpl per Value element, and writes
     * them back as repeated Value elements.
     */
    public static class ValuesTypeImpl implements RowType.ValuesType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Backing list, left null until _getValue first touches it. The serializers read the field
         * directly and treat null as empty without creating the list.
         */
        protected ListImpl _Value;
        public final static Class version = JAXBVersion.class;
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS()
        {
            return RowType.ValuesType.class;
        }

        /**
         * Creates the list on first use, wrapping a fresh ArrayList in ListImpl, so getValue and
         * the unmarshaller never get null.
         */
        protected ListImpl _getValue()
        {
            if (_Value == null)
            {
                _Value = new ListImpl(new ArrayList<Object>());
            }
            return _Value;
        }

        /**
         * Returns the field itself rather than a copy, so a caller's additions and removals change
         * what serializeBody writes.
         */
        public List getValue()
        {
            return _getValue();
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
        {
            return new Unmarshaller(context);
        }

        /**
         * Writes one Value element per list item, in list order. idx_0 and idx_1 are copies of
         * idx, so only the body call advances idx, and all three calls read the same item. With
         * two items, the loop writes Value for item 0, then for item 1, then stops at idx == len.
         * An empty or null list writes nothing. Each item must be a JAXBObject, or the cast throws
         * ClassCastException.
         */
        public void serializeBody(XMLSerializer context) throws SAXException
        {
            int idx = 0;
            int len = ((this._Value == null) ? 0 : this._Value.size());
            if (!(idx == len))
            {
                do
                {
                    context.startElement("", "Value");
                    int idx_0 = idx;
                    context.childAsURIs(((JAXBObject) _Value.get(idx_0++)), "Value");
                    context.endNamespaceDecls();
                    int idx_1 = idx;
                    context.childAsAttributes(((JAXBObject) _Value.get(idx_1++)), "Value");
                    context.endAttributes();
                    context.childAsBody(((JAXBObject) _Value.get(idx++)), "Value");
                    context.endElement();
                }
                while (!(idx == len));
            }
        }

        /**
         * Walks the list but writes nothing, so the Values element gets no attributes. Each item's
         * attributes are written inside its own Value element by serializeBody.
         */
        public void serializeAttributes(XMLSerializer context) throws SAXException
        {
            int idx = 0;
            int len = ((this._Value == null) ? 0 : this._Value.size());
            if (!(idx == len))
            {
                do
                {
                    idx++;
                }
                while (!(idx == len));
            }
        }

        /**
         * Writes no namespace URIs for the same reason as serializeAttributes; the loop only
         * counts through the list.
         */
        public void serializeURIs(XMLSerializer context) throws SAXException
        {
            int idx = 0;
            int len = ((this._Value == null) ? 0 : this._Value.size());
            if (!(idx == len))
            {
                do
                {
                    idx++;
                }
                while (!(idx == len));
            }
        }

        public Class getPrimaryInterface()
        {
            return (RowType.ValuesType.class);
        }

        /**
         * Same lazy grammar cache as RowTypeImpl, kept in this class's own static field.
         */
        public DocumentDeclaration createRawValidator()
        {
            if (schemaFragment == null)
            {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Event handler for the Value sequence. State 0 needs the first Value start tag. State 1
         * is inside a Value and turns its next event into an AnyTypeImpl child. State 2 waits for
         * that Value's end tag. State 3 sits between items: another Value start tag loops back to
         * 1, and anything else goes to the parent.
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(UnmarshallingContext context)
            {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState)
            {
                this(context);
                state = startState;
            }

            public Object owner()
            {
                return ValuesTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException
            {
                int _ngcc_current_state = state;
                {
                    // Opens the first Value element. Its attributes are pushed here and popped on
                    // the matching end tag in leaveElement.
                    if (((_ngcc_current_state == 0) && ("Value" == ___local)) && ("" == ___uri))
                    {
                        context.pushAttributes(__atts, true);
                        state = 1;
                    }
                    else
                    {
                        if (_ngcc_current_state == 3)
                        {
                            // Another Value start tag after a finished item begins the next item,
                            // so any number of Value elements may follow the first.
                            if (("Value" == ___local) && ("" == ___uri))
                            {
                                context.pushAttributes(__atts, true);
                                state = 1;
                            }
                            else
                            {
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            }
                        }
                        else
                        {
                            if (_ngcc_current_state == 1)
                            {
                                // In state 1, any start tag is the item's content. An AnyTypeImpl
                                // is spawned with 2 as this handler's next state and appended to
                                // the list.
                                _getValue().add(((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            }
                            else
                            {
                                super.enterElement(___uri, ___local, ___qname, __atts);
                            }
                        }
                    }
                }
            }

            public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException
            {
                int _ngcc_current_state = state;
                {
                    // Ends the current item: pops the attributes pushed for this Value and moves
                    // to 3 to wait for another Value or to hand over to the parent.
                    if (((_ngcc_current_state == 2) && ("Value" == ___local)) && ("" == ___uri))
                    {
                        context.popAttributes();
                        state = 3;
                    }
                    else
                    {
                        if (_ngcc_current_state == 1)
                        {
                            // An end tag in state 1 means the Value had no child element. An
                            // AnyTypeImpl is still spawned and appended, so each Value adds one
                            // list entry.
                            _getValue().add(((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        }
                        else
                        {
                            if (_ngcc_current_state == 3)
                            {
                                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            }
                            else
                            {
                                super.leaveElement(___uri, ___local, ___qname);
                            }
                        }
                    }
                }
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException
            {
                int _ngcc_current_state = state;
                if (_ngcc_current_state == 1)
                {
                    // An attribute event in state 1 also starts the item's AnyTypeImpl, so a Value
                    // whose first event is an attribute still yields one entry.
                    _getValue().add(((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                }
                else
                {
                    if (_ngcc_current_state == 3)
                    {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    }
                    else
                    {
                        super.enterAttribute(___uri, ___local, ___qname);
                    }
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException
            {
                int _ngcc_current_state = state;
                if (_ngcc_current_state == 1)
                {
                    _getValue().add(((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                }
                else
                {
                    if (_ngcc_current_state == 3)
                    {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    }
                    else
                    {
                        super.leaveAttribute(___uri, ___local, ___qname);
                    }
                }
            }

            public void handleText(String value) throws SAXException
            {
                try {
                    int _ngcc_current_state = state;
                    // Text in state 1 spawns the item from that text, and text in state 3 goes to
                    // the parent. In states 0 and 2 text is dropped. Any RuntimeException is
                    // reported through handleUnexpectedTextException.
                    if (_ngcc_current_state == 1)
                    {
                        _getValue().add(((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 2, value)));
                    }
                    else
                    {
                        if (_ngcc_current_state == 3)
                        {
                            revertToParentFromText(value);
                        }
                    }
                }
                catch (RuntimeException e)
                {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
