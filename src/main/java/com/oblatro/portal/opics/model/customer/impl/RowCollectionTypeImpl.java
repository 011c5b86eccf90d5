/*
 * Holds a list of Row children and converts it to and from XML through the JAXB runtime.
 * Serialization writes one Row element per list entry and lets each entry supply its own namespace
 * declarations, attributes and content. Unmarshalling runs the inner state machine, where SAX
 * events move state from 0 through 1 and 2 to 3. Each Values element spawns a RowTypeImpl child
 * that is appended to the same list getRow returns. Validation wraps a schema grammar that is
 * deserialized once and cached statically.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.RowCollectionType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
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

public class RowCollectionTypeImpl implements com.oblatro.portal.opics.model.customer.RowCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Created lazily by _getRow, so it stays null until first accessed; serializeBody treats null
     * as zero entries.
     */
    protected ListImpl _Row;
    public final static Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

    /**
     * Shared by all instances and filled on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (RowCollectionType.class);
    }

    /**
     * Creating the list on first access means getRow callers and the unmarshaller all add to this
     * one instance.
     */
    protected ListImpl _getRow() {
        if (_Row == null) {
            _Row = new ListImpl(new ArrayList());
        }
        return _Row;
    }

    /**
     * Returns the field itself rather than a copy, so whatever the caller adds is what
     * serializeBody later writes.
     */
    public List getRow() {
        return this._getRow();
    }

    /**
     * Each call gives a fresh handler bound to this object, so unmarshalled rows land in this
     * instance's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RowCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Only the final childAsBody call advances idx, and the copies idx_2 and idx_3 let the URI
        // and attribute passes read the same entry. With three rows, each pass reads index 0, then
        // 1, then 2, three times each, before idx reaches len.
        int idx = 0;
        final int len = (this._Row == null)?0 :this._Row.size();
        while (idx!= len) {
            // Namespace declarations, then attributes, then body must come in this order, each
            // closed by its end call, before endElement closes the Row.
            context.startElement("", "Row");
            int idx_2 = idx;
            // Each entry is cast to JAXBObject, so an entry of any other type throws
            // ClassCastException here.
            context.childAsURIs(((JAXBObject) this._Row.get(idx_2++)), "Row");
            context.endNamespaceDecls();
            int idx_3 = idx;
            context.childAsAttributes(((JAXBObject) this._Row.get(idx_3++)), "Row");
            context.endAttributes();
            context.childAsBody(((JAXBObject) this._Row.get(idx++)), "Row");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = (this._Row == null)?0 :this._Row.size();
        while (idx!= len) {
            idx += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = (this._Row == null)?0 :this._Row.size();
        while (idx!= len) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return (RowCollectionType.class);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        // Later calls reuse the cached grammar but wrap it in a new declaration each time.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 is before any Row, 1 is inside a Row awaiting Values, 2 is after the Values child
     * has returned, and 3 is after a complete Row, where another Row may start or control returns
     * to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * The public constructor runs first, so the state it sets is then overwritten with the
         * given one.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public Object owner() {
            // The enclosing instance, whose list receives the spawned rows.
            return (RowCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            outer: while (true) {
                switch (state) {
                    case  0 :
                        if (("Row" == ___local)&&("" == ___uri)) {
                            // Row's attributes are pushed so the context can serve them inside the
                            // element; leaveElement pops them on the matching end tag.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            break outer;
                        }
                        // Anything other than Row in state 0 is handled as in state 3, which lets
                        // an empty collection end at once; continue reruns the switch.
                        state = 3;
                        continue;
                    case  1 :
                        if (("Values" == ___local)&&("" == ___uri)) {
                            // The child handler takes over the Values subtree and returns control
                            // in state 2; the RowTypeImpl it yields is appended here.
                            _getRow().add(((RowTypeImpl) spawnChildFromEnterElement((RowTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            break outer;
                        }
                        break;
                    case  3 :
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            break outer;
                        }
                        // An element that is not a Row ends the collection and is replayed to the
                        // parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Events matching no case go to the base class handler.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer: while (true) {
                switch (state) {
                    case  0 :
                        // An end tag before any Row means the collection is empty, so it is passed
                        // on as in state 3.
                        state = 3;
                        continue;
                    case  2 :
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            break outer;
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
            outer: while (true) {
                switch (state) {
                    case  0 :
                        // An attribute before any Row is likewise treated as the end of the
                        // collection.
                        state = 3;
                        continue;
                    case  3 :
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
            outer: while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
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
                outer: while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text arriving in states 1 or 2 leaves the loop without effect.
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime exceptions raised while passing text on are routed to
                // handleUnexpectedTextException instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
