/*
 * Keeps an ordered list of row objects and maps it to a run of Row elements, each holding one
 * RowTypeImpl. serializeBody walks the lazily created list and writes one Row element per item,
 * leaving namespaces, attributes and body to the item itself. The nested Unmarshaller reverses
 * this in three steps. On a Row start tag it pushes the attributes. On the Values element inside
 * it, it spawns a RowTypeImpl and appends it. On the Row end tag it pops the attributes. Any
 * element that is not another Row is handed back to the parent. The validator comes from a schema
 * fragment that is deserialized once and cached for all instances.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.RowCollectionType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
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

/**
 * 
 * <p>Java class for rowCollectionType complex type.
 * 
 */
public class RowCollectionTypeImpl implements RowCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until _getRow runs; serializing an object with no rows writes nothing.
     */
    protected ListImpl _Row;
    public final static java.lang.Class version = (JAXBVersion.class);
    /**
     * Static, so one deserialized fragment serves every instance once it is set.
     */
    private static Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (RowCollectionType.class);
    }

    /**
     * Creates the ListImpl on first use and returns the same instance afterwards, so getRow and
     * the Unmarshaller share one list.
     */
    protected ListImpl _getRow() {
        if (_Row == null) {
            _Row = new ListImpl(new ArrayList());
        }
        return _Row;
    }

    /**
     * Returns the stored list itself; edits made through it change the output of serializeBody.
     */
    public List getRow() {
        return _getRow();
    }

    /**
     * 
     * 
     * @param context
     *     the unmarshaller context object (provided by the runtime).
     *     used to create child unmarshaller.
     * @return
     *     unmarshaller that should be used to unmarshal the contents of
     *     subelements and attributes.
     */
    public UnmarshallingEventHandler createUnmarshaller(final UnmarshallingContext context) {
        return (new RowCollectionTypeImpl.Unmarshaller(context));
    }

    public void serializeBody(final XMLSerializer context)
        throws SAXException
    {
        // idx_0 and idx_1 copy idx, so only the body call advances it. With three rows, the loop
        // runs at idx 0, 1 and 2 and ends when idx reaches len 3.
        int idx = 0;
        {
            final int len = ((_Row == null)?0 :_Row.size());
            while (idx!= len) {
                // Each row gets its own Row element. Namespace declarations must be closed before
                // attributes, and attributes before the body.
                context.startElement("", "Row");

                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _Row.get((idx_0 ++))), "Row");
                context.endNamespaceDecls();

                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _Row.get((idx_1 ++))), "Row");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Row.get((idx ++))), "Row");
                context.endElement();
            }
        }

    }

    /**
     * Produces no attributes for this element, since row attributes are written inside each Row
     * element by serializeBody; the loop only moves idx to the end of the list.
     */
    public void serializeAttributes(final XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        {
            final int len = ((_Row == null)?0 :_Row.size());
            while (idx!= len) {
                idx += 1;
            }
        }

    }

    /**
     * Declares no URIs at this level; each row's URIs are written inside its Row element by
     * serializeBody.
     */
    public void serializeURIs(final XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        {
            final int len = ((_Row == null)?0 :_Row.size());
            while (idx!= len) {
                idx += 1;
            }
        }

    }

    public Class getPrimaryInterface() {
        return (RowCollectionType.class);
    }

    /**
     * 
     * 
     * @return
     *     the validator object (provided by the runtime).
     *     used to validate element children
     * @see ValidatableObject
     */
    public DocumentDeclaration createRawValidator() {
        // Deserializes only while the cached fragment is null; a new REDocumentDeclaration is
        // built on each call.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler with four states: 0 (start), 1 (inside Row, waiting for Values), 2 (after the
     * child row, waiting for the Row end tag) and 3 (between Rows).
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(final UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler start in a given state; the assignment follows this(context), so it
         * overrides any state set there.
         */
        protected Unmarshaller(final UnmarshallingContext context, final int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the object whose row list is being filled.
         */
        public Object owner() {
            return RowCollectionTypeImpl.this;
        }

        public void enterElement(final String ___uri, final String ___local, final String ___qname, Attributes __atts)
            throws SAXException
        {
            // state 0 falls through to state 3 and is dispatched again
            while (true) {
                switch (state) {
                    case  0 :
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  1 :
                        // Inside Row, only Values is accepted. It spawns a RowTypeImpl that is
                        // appended right away and reads that element's content; 2 is the state in
                        // which leaveElement waits for the Row end tag. Any other element goes to
                        // the base class.
                        if (("Values" == ___local)&&("" == ___uri)) {
                            _getRow().add(((RowTypeImpl) spawnChildFromEnterElement((RowTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  3 :
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Ends a run of Rows, including an empty one, since state 0 also reaches
                        // here; the element belongs to the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * The pop in state 2 pairs with the push made for each Row start tag. There is no case for
         * state 1, so a Row end tag that arrives before any Values goes to the base class.
         */
        public void leaveElement(final String ___uri, final String ___local, final String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  2 :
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
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * No attributes are accepted at this level: in states 0 and 3 attribute events go to the
         * parent, and in the other states to the base class.
         */
        public void enterAttribute(final String ___uri, final String ___local, final String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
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

        /**
         * Same routing as enterAttribute: attribute end events in states 0 and 3 go to the parent,
         * and all others go to the base class.
         */
        public void leaveAttribute(final String ___uri, final String ___local, final String ___qname)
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
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text outside a Row is returned to the parent. In states 1 and 2 it is neither stored nor
         * passed on, and any RuntimeException is reported through handleUnexpectedTextException.
         */
        public void handleText(final String value)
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
                    }
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
