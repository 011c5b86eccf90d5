/*
 * Holds a list of row child objects and converts it to and from XML. The getRow accessor creates
 * the backing list the first time it is needed. serializeBody writes each entry inside its own
 * "Row" element and lets the child write its namespaces, attributes and body. The inner
 * Unmarshaller is a state machine driven by parse events. In state 0 or 3 a "Row" start tag moves
 * it to 1. A "Values" tag in state 1 creates a RowTypeImpl child and adds it to the list. A
 * closing "Row" in state 2 returns to 3, and any other event in state 3 goes back to the parent
 * handler.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.RowCollectionType;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer;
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
     * Backing list of row children, null until _getRow first runs; the serializers treat null as
     * an empty list.
     */
    protected ListImpl _Row;
    public static final Class version = JAXBVersion.class;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return RowCollectionType.class;
    }

    /**
     * Creates the list on first access; getRow and the unmarshaller both go through here, so rows
     * read from XML and rows added by callers share one list.
     */
    protected ListImpl _getRow() {
        if (_Row == null) {
            _Row = new ListImpl(new ArrayList());
        }
        return _Row;
    }

    public List getRow() {
        return this._getRow();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A null list gives a length of 0, so an object whose rows were never read or added writes
        // no Row elements.
        int len = ((_Row == null)? 0 :_Row.size());
        // Each pass writes one Row wrapper in a fixed order: namespace URIs, then attributes, then
        // body, closing each phase before the next. idx_1 and idx_2 copy idx so the first two
        // calls read the same entry and only the body call advances idx. With two rows, the loop
        // runs for idx 0 and 1 and stops when idx reaches 2. Each entry is cast to JAXBObject, so
        // an entry of any other type throws ClassCastException.
        while (idx!= len) {
            context.startElement("", "Row");
            int idx_1 = idx;
            context.childAsURIs(((JAXBObject) _Row.get(idx_1 ++)), "Row");
            context.endNamespaceDecls();
            int idx_2 = idx;
            context.childAsAttributes(((JAXBObject) _Row.get(idx_2 ++)), "Row");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Row.get(idx ++)), "Row");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int len = ((_Row == null)? 0 :_Row.size());
        for (int i = 0; (i!= len); i ++) {
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int len = ((_Row == null)? 0 :_Row.size());
        for (int i = 0; (i!= len); i ++) {
        }
    }

    public Class getPrimaryInterface() {
        return RowCollectionType.class;
    }

    /**
     * The grammar is deserialized once and kept in the static schemaFragment; each call wraps it
     * in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * Handler for this object's content; owner() ties the events it parses to the enclosing
     * instance.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler in a given state instead of the one the base constructor
         * leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return RowCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The labelled loop lets state 0 switch to 3 and re-examine the same event without
            // waiting for a new one.
            outer : while (true) {
                switch (state) {
                    case  0 : 
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue outer;
                    case  3 : 
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 : 
                        if (("Values" == ___local)&&("" == ___uri)) {
                            // A spawned RowTypeImpl handler parses the Values content, and the
                            // child is added at once. The 2 passed here matches the state in which
                            // the closing Row tag is accepted.
                            _getRow().add(((RowTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.RowTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  0 : 
                        state = 3;
                        continue outer;
                    case  2 : 
                        // Popping here balances the push done when the Row start tag was accepted;
                        // returning to state 3 allows another Row or hands the next event to the
                        // parent.
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 : 
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // No attributes are expected at this level, so state 0 moves to 3, which returns the
            // attribute event to the parent.
            outer : while (true) {
                switch (state) {
                    case  0 : 
                        state = 3;
                        continue outer;
                    case  3 : 
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Same handling as enterAttribute: from state 0 or 3 the event goes back to the
            // parent.
            outer : while (true) {
                switch (state) {
                    case  0 : 
                        state = 3;
                        continue outer;
                    case  3 : 
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text is not accepted here either; from state 0 or 3 it goes to the parent. A
            // RuntimeException raised along the way is handed to handleUnexpectedTextException
            // instead of reaching the caller directly.
            try {
                outer : while (true) {
                    switch (state) {
                        case  0 : 
                            state = 3;
                            continue outer;
                        case  3 : 
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
