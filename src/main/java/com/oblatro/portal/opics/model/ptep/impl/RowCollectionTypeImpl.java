/*
 * Holds a list of row objects and converts it to and from XML. serializeBody writes each list
 * entry as a Row element, and the inner Unmarshaller state machine rebuilds the list from
 * SAX-style events. The list is created lazily by _getRow, which both getRow and the unmarshaller
 * use, so reading and parsing share one instance. Parsing expects a Row element whose Values child
 * is parsed by a RowTypeImpl handler and appended to the list. Once the Row closes, control
 * returns to the enclosing handler.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.RowCollectionType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RowCollectionTypeImpl implements RowCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null until first needed; the serializers treat null as an empty list, so a collection that
     * was never touched writes no rows.
     */
    protected ListImpl _Row;
    public final static Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);

    private static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return RowCollectionType.class;
    }

    /**
     * Creates the backing list on the first call, so getRow never returns null and repeated calls
     * return the same list.
     */
    protected ListImpl _getRow() {
        if (_Row == null) {
            _Row = new ListImpl(new java.util.ArrayList());
        }
        return _Row;
    }

    /**
     * Returns the live list, so entries added here are exactly what serializeBody later writes.
     */
    public java.util.List getRow() {
        return _getRow();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RowCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len;
        len = ((_Row == null)? 0 :_Row.size());
        // Each pass writes one Row element in the order the serializer requires: start tag, the
        // entry's namespace URIs, end of namespace declarations, the entry's attributes, end of
        // attributes, then the entry's body and end tag.
        while (idx!= len) {
            context.startElement("", "Row");
            // idx_0 and idx_1 are copies, so the first two lookups read the same entry without
            // moving idx; only the childAsBody call advances it. With two entries, idx goes 0, 1,
            // 2 and the loop stops when it equals len.
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject) _Row.get(idx_0++)), "Row");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) _Row.get(idx_1++)), "Row");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Row.get(idx++)), "Row");
            context.endElement();
        }
    }

    /**
     * Only steps through the list and writes nothing, because each entry's attributes are emitted
     * inside its own Row element by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len;
        len = ((_Row == null)? 0 :_Row.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len;
        len = ((_Row == null)? 0 :_Row.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return RowCollectionType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is built once and kept in the static field, so later calls from any instance
        // reuse it; each call still returns a new declaration object.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * States: 0 before the Row start tag, 1 inside Row waiting for Values, 2 after the Values
     * child has been parsed, and 3 finished, where events are handed back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * The given state is set after the normal constructor runs, so parsing resumes at that
         * point instead of state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Refers to the enclosing instance, so parsed rows land in that object's list.
         */
        public Object owner() {
            return RowCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            do {
                switch (state) {
                    case  1:
                        // A Values element in the empty namespace starts a RowTypeImpl child
                        // handler. The child is appended to the list, and this handler resumes in
                        // state 2 when the child finishes.
                        if ((((1 == 1)&&("Values" == ___local))&&"" == ___uri)) {
                            _getRow().add(((RowTypeImpl) spawnChildFromEnterElement((RowTypeImpl.class),2,___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  3:
                        // In state 3, another Row start tag begins a further row, so each repeated
                        // Row element adds one entry. Any other element goes to the parent.
                        if ((((state == 3)&&("Row" == ___local))&&"" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0:
                        if ((((state == 0)&&("Row" == ___local))&&"" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any event other than a Row start in state 0 means there is no row here.
                        // The state moves to 3 and the loop re-dispatches the same event, which
                        // then goes to the parent.
                        state = 3;
                        continue;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while(true);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  2:
                        // Closing Row pops the attributes pushed at its start, which keeps the
                        // context's attribute stack balanced.
                        if ((((state == 2)&&("Row" == ___local))&&"" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        state = 3;
                        continue;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            } while(true);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attribute events in state 0 switch to state 3 and are forwarded to the parent. In
            // states 1 and 2 they fall through to the base class.
            do {
                switch (state) {
                    case  3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        state = 3;
                        continue;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while(true);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        state = 3;
                        continue;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while(true);
        }

        public void handleText(String value)
            throws SAXException
        {
            do {
                try {
                    // Text in states 1 and 2 is ignored. In state 3 it goes to the parent, and a
                    // RuntimeException raised there is passed to handleUnexpectedTextException.
                    switch (state) {
                        case  0:
                            state = 3;
                            continue;
                        case  3:
                            break;
                        default:
                            return ;
                    }
                    revertToParentFromText(value);
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
                break;
            } while(true);
        }

    }

}
