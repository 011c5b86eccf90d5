/*
 * Holds an ordered list of row objects and converts it to and from XML made of repeated Row
 * elements. Reading goes through the inner Unmarshaller, a state machine that accepts a Row start
 * tag, hands the Values element inside it to a child RowTypeImpl handler whose result is appended
 * to the list, then expects the Row end tag before another Row or the end of the enclosing
 * element. Writing walks the same list in serializeBody, wrapping each entry in a Row element. The
 * list is created lazily by _getRow, so getRow and the unmarshaller both work on the same list
 * instance.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.RowCollectionType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;

public class RowCollectionTypeImpl implements com.oblatro.portal.opics.model.instructions.RowCollectionType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject
{

    /**
     * Backing list for the Row entries; it stays null until first requested, and the serialize
     * methods read null as an empty list rather than allocating it.
     */
    protected com.sun.xml.bind.util.ListImpl _Row;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (RowCollectionType.class);
    }

    /**
     * Creates the list on first use and returns the same field afterwards, so callers never see
     * null.
     */
    protected com.sun.xml.bind.util.ListImpl _getRow() {
        if (_Row == null) {
            _Row = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Row;
    }

    /**
     * Returns the live list; adding or removing entries changes what serializeBody writes.
     */
    public java.util.List getRow() {
        return _getRow();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // A null list gives len 0, so the loop is skipped and nothing is written.
        int idx = 0;
        int len = ((_Row) == null)?0 :_Row.size();
        while (idx!= len) {
            context.startElement("", "Row");
            // uriIdx and attIdx are throwaway copies so the namespace, attribute and body passes
            // all read entry idx; only the childAsBody call advances idx. With two entries this
            // writes Row, entry 0, end Row, then Row, entry 1, end Row.
            int uriIdx = idx;
            // Every entry must be a JAXBObject, otherwise this cast throws ClassCastException.
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Row.get(uriIdx++)), "Row");
            context.endNamespaceDecls();
            int attIdx = idx;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Row.get(attIdx++)), "Row");
            // Each entry's namespace declarations and attributes are closed off before its body is
            // written, matching the order of the three child calls.
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Row.get(idx++)), "Row");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int len = ((_Row) == null)?0 :_Row.size();
        for (int idx = 0; idx!= len; idx += 1) {
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int len = ((_Row) == null)?0 :_Row.size();
        for (int idx = 0; idx!= len; idx += 1) {
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (RowCollectionType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized on the first call and kept in a static field shared by all
        // instances; each call still wraps it in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Parses the content of this type. State 0 and state 3 both mean "between rows"; state 1
     * follows a Row start tag and waits for Values; state 2 waits for the Row end tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume at a given state; the state is set after the public constructor
         * has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Returns the enclosing instance, so parsed rows land in the list of the object that
         * created this handler.
         */
        public Object owner() {
            return (RowCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int action = 0;
OUTER:
            while (true) {
                switch (state) {
                    case  0 :
                        // A Row start tag at state 0 or 3 pushes its attributes and moves to state
                        // 1.
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other event at state 0 is handled as at state 3: the state is set to
                        // 3 and the switch is run again.
                        action = 0;
                        break;
                    case  1 :
                        if (("Values" == ___local)&&("" == ___uri)) {
                            action = 1;
                            break;
                        }
                        action = 3;
                        break;
                    case  3 :
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        action = 2;
                        break;
                    default:
                        action = 3;
                }
                switch (action) {
                    case  0 :
                        state = 3;
                        continue OUTER;
                    case  1 :
                        // The Values element begins the child row's content; 2 is passed so that,
                        // once the child is done, this handler is in the state that only accepts
                        // the closing Row tag.
                        _getRow().add(((RowTypeImpl) spawnChildFromEnterElement((RowTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return ;
                    case  3 :
                        // Unexpected elements in states 1 and 2 are passed to the base handler.
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        // At state 3 a non-Row element means the list has ended, so the event is
                        // given back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int action = 0;
OUTER:
            while (true) {
                switch (state) {
                    case  2 :
                        // Closing Row pops the attributes pushed on entry, balancing
                        // pushAttributes, and returns to the between-rows state.
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        action = 2;
                        break;
                    case  0 :
                        // Leaving an element at state 0 or 3 is the end of the enclosing element:
                        // state 0 is moved to 3 and then, like 3, reverts to the parent.
                        action = 0;
                        break;
                    case  3 :
                        action = 1;
                        break;
                    default:
                        action = 2;
                }
                switch (action) {
                    case  0 :
                        state = 3;
                        continue OUTER;
                    case  2 :
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int action = 0;
OUTER:
            while (true) {
                switch (state) {
                    // Attributes at state 0 or 3 belong to the parent and revert to it; in states
                    // 1 and 2 they go to the base handler.
                    case  0 :
                        action = 0;
                        break;
                    case  3 :
                        action = 2;
                        break;
                    default:
                        action = 1;
                }
                switch (action) {
                    case  0 :
                        state = 3;
                        continue OUTER;
                    case  1 :
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int action = 0;
OUTER:
            while (true) {
                switch (state) {
                    // Mirrors enterAttribute: states 0 and 3 revert to the parent, others use the
                    // base handler.
                    case  0 :
                        action = 0;
                        break;
                    case  3 :
                        action = 2;
                        break;
                    default:
                        action = 1;
                }
                switch (action) {
                    case  0 :
                        state = 3;
                        continue OUTER;
                    case  1 :
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            int action = 0;
            try {
OUTER:
                while (true) {
                    switch (state) {
                        // Text at state 0 or 3 reverts to the parent; in states 1 and 2 it is
                        // dropped without effect.
                        case  0 :
                            action = 0;
                            break;
                        case  3 :
                            action = 2;
                            break;
                        default:
                            action = 1;
                    }
                    switch (action) {
                        case  0 :
                            state = 3;
                            continue OUTER;
                        case  1 :
                            return ;
                        default:
                            revertToParentFromText(value);
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Runtime failures while processing text are routed to
                // handleUnexpectedTextException instead of propagating directly.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
