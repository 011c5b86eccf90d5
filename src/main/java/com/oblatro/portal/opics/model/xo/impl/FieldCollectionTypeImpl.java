/*
 * Keeps an ordered list of field entries and turns it into, and back from, a run of unqualified
 * "field" elements. serializeBody writes one field element per list entry, and each entry writes
 * its own namespace declarations, attributes and body into that element. The inner Unmarshaller is
 * a state machine driven by SAX-style events. It accepts zero or more field elements, starts a
 * FieldTypeImpl child at each location attribute and appends that child to the list, then hands
 * later events back to the parent handler. createRawValidator builds a verifier from a schema
 * grammar held in a static field shared by all instances.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.FieldCollectionType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldCollectionTypeImpl 
    implements FieldCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until _getField is first called; the serialize methods count a null list as zero
     * entries instead of creating one.
     */
    protected ListImpl _Field;
    public final static java.lang.Class version = (JAXBVersion.class);

    /**
     * Filled on the first createRawValidator call and reused by every later call and every
     * instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (FieldCollectionType.class);
    }

    /**
     * Creates the ArrayList-backed list on first use, so callers of getField never get null.
     */
    protected ListImpl _getField() {
        if (_Field == null) {
            _Field = new ListImpl(new ArrayList());
        }
        return _Field;
    }

    /**
     * Returns the stored list itself, so entries a caller adds are serialized and entries added
     * during unmarshalling show up here.
     */
    public List getField() {
        return this._getField();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FieldCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes a separate field element for each entry, in list order, with no wrapper element
     * around them.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = this._Field == null?0 :_Field.size();
        while (idx!= len) {
            context.startElement("", "field");
            // idx_0 and idx_1 are copies, so the namespace, attribute and body passes all read the
            // same entry and only the body call moves idx on; with two entries, index 0 is read
            // three times and then index 1 three times.
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject) _Field.get(idx_0++)), "Field");
            // Declarations must be closed before attributes, and attributes before body content,
            // which fixes the order of these calls.
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) _Field.get(idx_1++)), "Field");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Field.get(idx++)), "Field");
            context.endElement();
        }
    }

    /**
     * This type puts no attributes on an enclosing element; each entry's attributes are written
     * inside its own field element by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int len = this._Field == null?0 :_Field.size();
        int idx = 0;
        while (idx!= len) {
            idx += 1;
        }
    }

    /**
     * No namespace URIs come from this level for the same reason; entry URIs are emitted per field
     * element in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int len = this._Field == null?0 :_Field.size();
        int idx = 0;
        while (idx!= len) {
            idx += 1;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (FieldCollectionType.class);
    }

    /**
     * The grammar is deserialized once and cached, but each call returns a new declaration object
     * built on it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * An inner (non-static) class, so events it parses fill the list of the enclosing instance
     * that owner returns.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler begin in a state other than the one the public constructor sets.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return FieldCollectionTypeImpl.this;
        }

        /**
         * action is 0 only for local name "field" with an empty namespace URI. In states 0 and 3 a
         * matching element pushes its attributes so state 1 can look up location. Any other
         * element in state 0 moves to state 3 and loops, and state 3 gives the element back to the
         * parent, so an empty collection is accepted.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            int action = ("field" == ___local)?(("" ==___uri) ? 0:-1):-1;
            WHILE_LOOP: while (true) {
                switch (state) {
                    case  0:
                        switch (action) {
                            case  0:
                                context.pushAttributes(attrs, false);
                                action = -1;
                                state = 1;
                                break;
                            default:
                                action = -1;
                                state = 3;
                                continue ;
                        }
                        return ;
                    case  3:
                        switch (action) {
                            case  0:
                                context.pushAttributes(attrs, false);
                                action = -1;
                                state = 1;
                                break;
                            default:
                                revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        }
                        return ;
                    default:
                        break WHILE_LOOP;
                    case  1:
                        // In state 1 the location attribute is still pending, so consuming it here
                        // starts the child before the event is forwarded to the now-current
                        // handler.
                        int attIdx = context.getAttribute("", "location");
                        if (attIdx >=0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                        } else {
                            super.enterElement(___uri, ___local, ___qname, attrs);
                        }
                        break;
                }
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        /**
         * In state 2 a closing field tag pops the attributes pushed on entry and returns to state
         * 3 to wait for another field or for the parent's end.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action = ("field" == ___local)?(("" ==___uri) ? 0:-1):-1;
            WHILE_LOOP: while (true) {
                switch (state) {
                    case  2:
                        switch (action) {
                            case  0:
                                context.popAttributes();
                                action = -1;
                                state = 3;
                                break;
                            default:
                                break WHILE_LOOP;
                        }
                        return ;
                    case  3:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break WHILE_LOOP;
                    case  1:
                        int attIdx = context.getAttribute("", "location");
                        if (attIdx >=0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        } else {
                            super.leaveElement(___uri, ___local, ___qname);
                        }
                        break;
                    case  0:
                        // A close seen before any field means the list is empty; moving to state 3
                        // lets the parent handle the event.
                        state = 3;
                        continue ;
                }
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only an unqualified "location" attribute matches; any other attribute, or any state
            // other than 1, goes to the superclass or the parent.
            int action = ("location" == ___local)?(("" == ___uri) ? 0:-1):-1;
            WHILE_LOOP: while (true) {
                switch (state) {
                    case  3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        state = 3;
                        continue ;
                    default:
                        break WHILE_LOOP;
                    case  1:
                        switch (action) {
                            case  0:
                                // Starts a FieldTypeImpl child for this attribute with 2 as the
                                // state argument and adds it to the list at once, so list order
                                // follows document order.
                                _getField().add(((FieldTypeImpl) spawnChildFromEnterAttribute((FieldTypeImpl.class), 2, ___uri, ___local, ___qname)));
                                return ;
                        }
                    case  2:
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Same pattern as enterAttribute: state 0 moves to state 3, and state 3 passes the event
         * back to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            WHILE_LOOP: while (true) {
                switch (state) {
                    case  3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        state = 3;
                        continue ;
                    default:
                        break WHILE_LOOP;
                    case  1:
                        int attIdx = context.getAttribute("", "location");
                        if (attIdx >=0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        } else {
                            super.leaveAttribute(___uri, ___local, ___qname);
                        }
                        break;
                }
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 1 goes to the child once location is consumed. Any RuntimeException from
         * that work is passed to handleUnexpectedTextException instead of escaping.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                WHILE_LOOP: while (true) {
                    switch (state) {
                        case  3:
                            revertToParentFromText(value);
                            return ;
                        case  0:
                            state = 3;
                            continue ;
                        case  1:
                            int attIdx = context.getAttribute("", "location");
                            if (attIdx >=0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                            } else {
                                break WHILE_LOOP;
                            }
                        default:
                            break WHILE_LOOP;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
