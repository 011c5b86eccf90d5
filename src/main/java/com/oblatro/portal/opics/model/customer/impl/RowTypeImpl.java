/*
 * Maps a row element to objects and back: a RowTypeImpl holds one Values child, and the nested
 * ValuesTypeImpl holds an ordered list of Value entries, each an AnyTypeImpl. Reading is driven by
 * SAX-style events fed to each class's inner Unmarshaller. Each Unmarshaller is a small state
 * machine that writes straight into its enclosing instance, spawns a child handler for each nested
 * object and takes control back once that child reverts. Writing runs the other way through
 * serializeBody: the row emits a Values element around its child, which emits one Value element
 * per list entry. Both classes build validators from a grammar cached in a static field on first
 * use.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.RowType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RowTypeImpl
    implements RowType, JAXBObject, com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject
{

    /**
     * The single Values child, set by setValues or by the unmarshaller when it meets a Value start
     * tag inside Values, and read by serializeBody.
     */
    protected RowType.ValuesType _Values;
    public final static Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);
    /**
     * Shared by all RowTypeImpl instances; it stays null until the first createRawValidator call
     * and is then reused by every later call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (RowType.class);
    }

    public RowType.ValuesType getValues() {
        return _Values;
    }

    public void setValues(RowType.ValuesType value) {
        _Values = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RowTypeImpl.Unmarshaller(context);
    }

    /**
     * Always writes one Values element in the empty namespace, whatever the field holds, and
     * passes the child through three passes (namespace URIs, then attributes, then body), each
     * followed by the matching end call before the next begins.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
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
     * The row adds no attributes or namespace URIs of its own; those of the Values child are
     * written inside serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        ;
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        ;
    }

    public Class getPrimaryInterface() {
        return (RowType.class);
    }

    /**
     * The grammar is deserialized once, but each call wraps it in a new REDocumentDeclaration, so
     * every validator keeps its own state over the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the Values start tag, 1 waits for the first Value inside it, 2 is
     * resumed after the ValuesTypeImpl child returns, and 3 means the row is complete, where every
     * event goes back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Resumes at a given state; state is assigned after the main constructor runs, so it
         * overrides whatever that constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, so assignments such as _Values inside the handlers land
         * on the RowTypeImpl that created this handler.
         */
        public java.lang.Object owner() {
            return (RowTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int ___cookie = (state);
            switch (___cookie) {
                // Only a Values tag with an empty namespace URI leaves state 0; anything else
                // breaks out to super.enterElement.
                case  0 :
                    if ("Values" == ___local) {
                        if ("" == ___uri) {
                            // These attributes stay on the context until the matching
                            // popAttributes in leaveElement state 2.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                    }
                    break;
                case  1 :
                    if ("Value" == ___local) {
                        if ("" == ___uri) {
                            // A ValuesTypeImpl handler is spawned from this same start tag with 2
                            // as the state to resume in once it reverts; its own state 0 is what
                            // accepts the Value tag, and the object it fills becomes _Values.
                            _Values = ((ValuesTypeImpl) spawnChildFromEnterElement((ValuesTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___cookie = (state);
            switch (___cookie) {
                // Reached after the child hands back control on the Values end tag; popping here
                // balances the push from state 0, and state 3 marks the row as done.
                case  2 :
                    if ("Values" == ___local) {
                        if ("" == ___uri) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are passed to the parent only in state 3; in every other state the base
         * class handles them.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___cookie = (state);
            switch (___cookie) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___cookie = (state);
            switch (___cookie) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int ___cookie = (state);
                // Text matters only in state 3, where it returns to the parent; in states 0 to 2
                // it is dropped without error, and a RuntimeException from reverting is handed
                // with the text to handleUnexpectedTextException.
                switch (___cookie) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Holds the Value entries of a Values element; being static, it needs no RowTypeImpl instance,
     * and the outer unmarshaller spawns its handler.
     */
    public static class ValuesTypeImpl
        implements RowType.ValuesType, JAXBObject, com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject
    {

        /**
         * Entries added by the unmarshaller are AnyTypeImpl objects; the field stays null until
         * _getValue first runs, and serializeBody treats null as an empty list.
         */
        protected ListImpl _Value;
        public final static Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (RowType.ValuesType.class);
        }

        /**
         * Creates the list on first access, so getValue never returns null and hands back the same
         * list object on every call; changes made through it change what serializeBody writes.
         */
        protected ListImpl _getValue() {
            if (_Value == null) {
                _Value = new ListImpl(new java.util.ArrayList());
            }
            return _Value;
        }

        public List getValue() {
            return this._getValue();
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new RowTypeImpl.ValuesTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            // A null list counts as zero entries and is not created here, so serializing an
            // untouched object writes no Value elements.
            int len = (_Value == null)?
0 :
_Value.size();
            while (idx!= len) {
                context.startElement("", "Value");
                // idx2 and idx3 copy idx before it is incremented, so the URI, attribute and body
                // passes all read the same entry, while only idx drives the loop. With two entries
                // the loop writes index 0, then index 1, and stops when idx reaches len = 2.
                int idx2 = idx;
                context.childAsURIs(((JAXBObject) _Value.get(idx++)), "Value");
                context.endNamespaceDecls();
                int idx3 = idx2;
                context.childAsAttributes(((JAXBObject) _Value.get(idx2++)), "Value");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Value.get(idx3++)), "Value");
                context.endElement();
            }
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            // The loop exits at once, so the entries add nothing at this level; each entry's
            // attributes and URIs are written inside its own Value element in serializeBody.
            int idx = 0;
            int len = (_Value == null)? 0 : _Value.size();
            while (idx!= len) {
                break;
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int idx = 0;
            int len = (_Value == null)? 0 : _Value.size();
            while (idx!= len) {
                break;
            }
        }

        public Class getPrimaryInterface() {
            return (RowType.ValuesType.class);
        }

        /**
         * Uses its own static grammar field, separate from the one in RowTypeImpl, with the same
         * lazy set-once pattern.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 waits for a Value start tag, 1 is inside a Value and hands its content to a
         * new AnyTypeImpl, 2 waits for the Value end tag after that child returns, and 3 sits
         * between Values, where another Value loops back to 1 and anything else goes to the
         * parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public java.lang.Object owner() {
                return (ValuesTypeImpl.this);
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int ___cookie = (state);
                switch (___cookie) {
                    case  0 :
                        if ("Value" == ___local) {
                            if ("" == ___uri) {
                                // Pushed here and popped at the Value end tag in leaveElement
                                // state 2.
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return ;
                            }
                        }
                        break;
                    case  1 :
                        {
                            // In state 1 any event (start tag, end tag, attribute or text) spawns
                            // one AnyTypeImpl and appends it, so each Value yields one entry. For
                            // <Value>a</Value><Value/>, the text a spawns the first entry and the
                            // bare end tag of the empty Value spawns the second, giving a list of
                            // size 2.
                            _getValue().add(((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                    case  3 :
                        // A further Value in state 3 repeats the cycle; without this branch only
                        // the first Value would be collected.
                        if ("Value" == ___local) {
                            if ("" == ___uri) {
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return ;
                            }
                        }
                        // Any other start tag ends the list, and the event is passed to the
                        // parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int ___cookie = (state);
                switch (___cookie) {
                    case  1 :
                        {
                            _getValue().add(((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                    case  2 :
                        if ("Value" == ___local) {
                            if ("" == ___uri) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                        }
                        break;
                    // In state 3 the end tag, normally that of Values, goes to the parent, whose
                    // state 2 then pops its attributes.
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int ___cookie = (state);
                switch (___cookie) {
                    case  1 :
                        {
                            _getValue().add(((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int ___cookie = (state);
                switch (___cookie) {
                    case  1 :
                        {
                            _getValue().add(((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    int ___cookie = (state);
                    switch (___cookie) {
                        case  1 :
                            {
                                // Bare text inside a Value also becomes an entry, produced by the
                                // AnyTypeImpl handler spawned from that text.
                                _getValue().add(((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 2, value)));
                                return ;
                            }
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
