/*
 * Holds a list of row objects and maps it to and from XML as a sequence of unqualified Row
 * elements. Unmarshalling runs through the inner Unmarshaller, a state machine fed SAX-style
 * events. It adds one RowTypeImpl to the lazily created list for each Values child it spawns.
 * serializeBody walks the same list to write each entry back inside its own Row element, and
 * createRawValidator builds a validator from a grammar cached in a static field shared by every
 * instance.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.RowCollectionType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RowCollectionTypeImpl implements RowCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until first needed; serialization treats null as an empty list, so reading the
     * size never forces the list to be created.
     */
    protected ListImpl _Row;
    public final static Class version = (JAXBVersion.class);
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() { return RowCollectionType.class ; }

    /**
     * Creates the backing list on first use, so getRow and the unmarshaller always get the same
     * non-null list and see each other's changes.
     */
    protected ListImpl _getRow() {
        if (_Row == null) {
            _Row = new ListImpl(new ArrayList<RowTypeImpl>());
        }
        return _Row;
    }

    public List getRow() {
        return _getRow();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RowCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes one Row element per list entry, in list order. Each child emits its namespace URIs,
     * then its attributes, then its body, and the end calls between them close each phase. idx_0
     * and idx_2 are throwaway copies, so only idx_1 advances, once per pass. With two rows the
     * loop runs for index 0, then 1, and stops when idx_1 equals len.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Row == null)?0 :_Row.size();
        int idx_1 = idx;
        while (idx_1 != len) {
            context.startElement("", "Row");
            int idx_0 = idx_1;
            context.childAsURIs(((JAXBObject) _Row.get(idx_0++)), "Row");
            context.endNamespaceDecls();
            int idx_2 = idx_1;
            context.childAsAttributes(((JAXBObject) _Row.get(idx_2++)), "Row");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Row.get(idx_1++)), "Row");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Row == null)?0 :_Row.size();
        for (; idx != len; idx += 1) {
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Row == null)?0 :_Row.size();
        for (; idx != len; idx += 1) {
        }
    }

    public Class getPrimaryInterface() {
        return (RowCollectionType.class);
    }

    /**
     * The grammar is deserialized on the first call only and kept in the static field, so later
     * calls on any instance reuse it; each call still wraps it in a new declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
                ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // States: 0 = start, 1 = inside <Row>, 2 = after Row content, 3 = accepting state
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a parent resume this handler at a chosen state instead of the start state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Object owner() {
            return (RowCollectionTypeImpl.this);
        }

        /**
         * Names are compared with ==, so a match needs the very same String instance as the
         * literal, as with interned names.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0:
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Anything other than Row at the start means there are no more rows here.
                        // Switching to the accepting state and looping lets case 3 hand the
                        // element back to the parent, so an empty collection is accepted.
                        state = 3;
                        continue;
                    case  1:
                        if (("Values" == ___local)&&("" == ___uri)) {
                            // The spawned RowTypeImpl consumes the Values content and returns
                            // control at state 2, where only the closing Row tag is expected.
                            _getRow().add(((RowTypeImpl) spawnChildFromEnterElement((RowTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  3:
                        // Another Row after a finished one starts the next list entry.
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element ends this collection and is replayed to the parent
                        // handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                // Reached only when no case matched, so the base class deals with the unexpected
                // element.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0:
                        // An end tag before any Row means the collection is empty; the loop then
                        // lets case 3 pass the tag to the parent.
                        state = 3;
                        continue;
                    case  2:
                        if (("Row" == ___local)&&("" == ___uri)) {
                            // Pops the attributes pushed when this Row opened, keeping the
                            // context's attribute stack balanced.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        // The closing tag belongs to the enclosing element, so control returns to
                        // the parent.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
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
                    case  0:
                        // As in enterElement, the start state moves to the accepting state before
                        // the event is handed back to the parent.
                        state = 3;
                        continue;
                    case  3:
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
                    case  0:
                        state = 3;
                        continue;
                    case  3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0:
                            state = 3;
                            continue;
                        case  3:
                            revertToParentFromText(value);
                            return ;
                        // Text in any other state is dropped without being stored.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A runtime failure while processing text is passed, together with the text, to
                // the base class's handler.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
