/*
 * Binds a sequence of Row elements to a Java object in both directions. Unmarshalling fills a
 * lazily created list with one RowTypeImpl child per Values element found inside a Row.
 * Serialization writes each list entry back out as a Row element. The nested Unmarshaller receives
 * SAX-style events, consumes the Row and Values elements it expects, and hands the first event it
 * cannot use back to the parent handler. Both directions share the _Row field, which stays null
 * until _getRow is first called. createRawValidator caches its grammar in a static field on first
 * use.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.RowCollectionType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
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
     * Stays null until _getRow runs; the serialize methods read it directly and count a null list
     * as zero entries.
     */
    protected ListImpl _Row;
    public final static Class version = (JAXBVersion.class);
    /**
     * Shared by every instance and filled by the first createRawValidator call; later calls reuse
     * it.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (RowCollectionType.class);
    }

    /**
     * Creates the backing list on first access, so code that reads _Row directly must still allow
     * for null.
     */
    protected ListImpl _getRow() {
        if (_Row == null) {
            _Row = new ListImpl(new ArrayList());
        }
        return _Row;
    }

    /**
     * Returns the live list, not a copy, so entries a caller adds here are written by
     * serializeBody.
     */
    public List getRow() {
        return _getRow();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RowCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
            throws SAXException {
        // Each loop pass emits one Row element by making three passes over the same entry:
        // namespace URIs, then attributes, then body. Example: with two entries, index 0 is
        // written in full, then index 1, and the loop stops when idx_32 reaches 2.
        int idx_32 = 0;
        int len_1 = ((_Row) == null ? 0 : _Row.size());
        while (idx_32!= len_1) {
            context.startElement("", "Row");
            // Works on a copy of the index, so its post-increment leaves the loop counter
            // unchanged.
            int idx_33 = idx_32;
            context.childAsURIs(((JAXBObject) _Row.get((idx_33++))), "Row");
            context.endNamespaceDecls();
            int idx_34 = idx_32;
            context.childAsAttributes(((JAXBObject) _Row.get((idx_34++))), "Row");
            context.endAttributes();
            // Only this increment advances the loop, after the body of the current entry is
            // written.
            context.childAsBody(((JAXBObject) _Row.get((idx_32++))), "Row");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        int len_2 = ((_Row) == null ? 0 : _Row.size());
        for (int idx_35 = 0; idx_35 != len_2; idx_35 ++) {
        }
    }

    public void serializeURIs(XMLSerializer context)
            throws SAXException {
        int len_3 = ((_Row) == null ? 0 : _Row.size());
        for (int idx_36 = 0; idx_36 != len_3; idx_36 ++) {
        }
    }

    public Class getPrimaryInterface() {
        return (RowCollectionType.class);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
                    ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // State machine over the Row elements: 0 = start, 1 = inside Row, 2 = Row content read, 3 = after a Row
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume at a given state instead of starting fresh.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (RowCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            do {
                switch (state) {
                    case  0 :
                        // In the start state a Row opens the first entry and pushes its
                        // attributes. Any other element moves to state 3 and re-dispatches, so an
                        // empty collection hands the event straight to the parent.
                        if ((("Row" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        // After a finished Row, another Row starts a new entry; anything else ends
                        // the collection and returns control to the parent.
                        if ((("Row" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        if ((("Values" == ___local)&&("" == ___uri))) {
                            // A child handler parses the Values content and the result is appended
                            // to the list. This handler resumes in state 2 once the child is done,
                            // which is what lets the closing Row tag be matched.
                            _getRow().add(((RowTypeImpl)spawnChildFromEnterElement((RowTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                // Events that no state above claims go to the base-class handling.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while (true);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            do {
                switch (state) {
                    case  0 :
                        // An end tag before any Row means the collection is empty, so switch to
                        // state 3 and re-dispatch the event to the parent.
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        if ((("Row" == ___local)&&("" == ___uri))) {
                            // Pops the attributes pushed when this Row opened, keeping the context
                            // stack balanced before another Row can begin.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            do {
                switch (state) {
                    case  0 :
                        // Same empty-collection rule as for elements: state 0 becomes 3 and the
                        // attribute event goes to the parent.
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            do {
                switch (state) {
                    case  0 :
                        // Same empty-collection rule as for elements: state 0 becomes 3 and the
                        // attribute event goes to the parent.
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void handleText(String value)
                throws SAXException {
            try {
                do {
                    switch (state) {
                        case  0 :
                            // Same empty-collection rule as for elements: state 0 becomes 3 and
                            // the text goes to the parent.
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text arriving in states 1 or 2 is dropped without effect.
                    return ;
                } while (true);
            } catch (RuntimeException e) {
                // Any runtime failure while handling text is passed to
                // handleUnexpectedTextException together with the offending value.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
