/*
 * Maps an XML structure of one Values wrapper around repeated Value elements to Java objects and
 * back, with each Value entry held as an AnyTypeImpl. When reading, SAX-style events go to the
 * nested Unmarshaller state machines. The row's machine spawns a ValuesTypeImpl handler at the
 * first Value element, and that handler spawns an AnyTypeImpl child for each entry and appends it
 * to its list. When writing, serializeBody emits the Values wrapper and delegates its content to
 * ValuesTypeImpl, which writes one Value element per list entry. Each class builds its validation
 * grammar once, in a static field shared by all of its instances.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.RowType;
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

@SuppressWarnings("rawtypes")
public class RowTypeImpl implements RowType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Single Values child, set by setValues or by the unmarshaller once the child's content
     * starts; it stays null until then.
     */
    protected ValuesType _Values;
    public final static Class version = (JAXBVersion.class);
    /**
     * Shared by every RowTypeImpl; it is filled on the first createRawValidator call and reused
     * afterwards.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return RowType.class;
    }

    public com.oblatro.portal.opics.model.asoe.RowType.ValuesType getValues() {
        return _Values;
    }

    public void setValues(com.oblatro.portal.opics.model.asoe.RowType.ValuesType value) {
        _Values = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so unmarshalled content is written
     * into this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.asoe.impl.RowTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes exactly one Values element. The child is asked for its namespace URIs, then its
     * attributes, then its body, and each phase is closed on the context before the next begins,
     * so these calls must keep this order.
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
     * The row writes no attributes or namespace URIs of its own; everything it emits goes through
     * serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return RowType.class;
    }

    /**
     * The grammar is deserialized once and cached, and each call wraps the shared grammar in a new
     * REDocumentDeclaration object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // States: 0 = before <Values>, 1 = inside <Values>, 2 = child read, 3 = after </Values>.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets the runtime resume this handler at a given state instead of the starting one.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Returns the enclosing RowTypeImpl, the object this handler fills.
         */
        public Object owner() {
            return RowTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Trace: <Values> in state 0 pushes its attributes and moves to 1. The first <Value>
            // in state 1 is handed to a new ValuesTypeImpl handler, which is stored in _Values and
            // returns control here in state 2.
            switch (state) {
                case  0 :
                    // The == test compares references, so a match needs the caller to pass the
                    // same String instances as these literals.
                    if (("Values" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    // In state 3 the row is complete, so any further element belongs to the
                    // enclosing element and is passed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    if (("Value" == ___local)&&("" == ___uri)) {
                        // The Value start tag is not consumed here; the child handler receives it
                        // as its own first event, and 2 is the state this handler resumes in when
                        // the child finishes.
                        RowTypeImpl.this._Values = ((ValuesTypeImpl)spawnChildFromEnterElement((ValuesTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("Values" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed on entering Values, keeping the context's
                        // attribute stack balanced.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only state 3 acts on an attribute, by handing it to the parent; every other state
            // defers to the superclass.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    // Text in any state other than 3 is discarded here.
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text are passed to handleUnexpectedTextException
                // instead of leaving the handler.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Holds the ordered Value entries of one Values element. Unmarshalled entries are AnyTypeImpl
     * instances, and serializeBody casts each entry to JAXBObject.
     */
    public static class ValuesTypeImpl implements ValuesType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Created on demand by _getValue; while null, the serializers treat it as an empty list.
         */
        protected ListImpl _Value;
        public final static Class version = (JAXBVersion.class);
        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return RowType.ValuesType.class;
        }

        /**
         * Lazy creation means an object with no Value entries still hands out a usable empty list
         * on first access.
         */
        protected ListImpl _getValue() {
            if (_Value == null) {
                _Value = new ListImpl(new ArrayList());
            }
            return _Value;
        }

        /**
         * Returns the stored list itself, so adding to it changes what serializeBody writes.
         */
        public List getValue() {
            return this._getValue();
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new com.oblatro.portal.opics.model.asoe.impl.RowTypeImpl.ValuesTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            // Trace for two entries: the loop runs with i = 0 and then 1, writes one Value element
            // each time, and ends when i reaches 2.
            int i = 0;
            int len_1 = ((_Value == null)?0 :_Value.size());
            while (i!= len_1) {
                context.startElement("", "Value");
                // idx_0 and idx_1 are throwaway copies, so the URI and attribute passes read entry
                // i without moving it; only the body pass increments i, once per element.
                int idx_0 = i;
                context.childAsURIs(((JAXBObject) _Value.get(idx_0 ++)), "Value");
                context.endNamespaceDecls();
                int idx_1 = i;
                context.childAsAttributes(((JAXBObject) _Value.get(idx_1 ++)), "Value");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Value.get(i++)), "Value");
                context.endElement();
            }
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            int i = 0;
            int len_3 = ((_Value == null)?0 :_Value.size());
            while (i!= len_3) {
                i += 1;
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int i = 0;
            int len_5 = ((_Value == null)?0 :_Value.size());
            while (i!= len_5) {
                i += 1;
            }
        }

        public Class getPrimaryInterface() {
            return RowType.ValuesType.class;
        }

        /**
         * Same caching scheme as the row class, with this type's own static grammar field.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        // States: 0 = before <Value>, 1 = inside <Value>, 2 = child read, 3 = after </Value>.
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int state) {
                this(context);
                this.state = state;
            }

            public Object owner() {
                return ValuesTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                // Trace for <Values><Value>a</Value><Value>b</Value></Values>: the first <Value>
                // moves 0 to 1, and its content spawns an appended child. </Value> then moves 2 to
                // 3, the second <Value> moves 3 back to 1, and the closing </Values> in state 3
                // goes to the parent.
                switch (state) {
                    case  0 :
                        if (("Value" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        // State 3 either starts another Value entry or, for any other element,
                        // ends this list and returns control to the parent.
                        if (("Value" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        // In state 1 every kind of event starts a new AnyTypeImpl child, which
                        // receives the event and is appended to the list; 2 is the state resumed
                        // when it finishes.
                        ValuesTypeImpl.this._getValue().add(((AnyTypeImpl)spawnChildFromEnterElement((AnyTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  2 :
                        if (("Value" == ___local)&&("" == ___uri)) {
                            // Balances the attribute push made when the Value element opened.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        // An end tag straight after <Value> still yields an entry, so an empty
                        // Value element adds an AnyTypeImpl instead of being skipped.
                        ValuesTypeImpl.this._getValue().add(((AnyTypeImpl)spawnChildFromLeaveElement((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  1 :
                        ValuesTypeImpl.this._getValue().add(((AnyTypeImpl)spawnChildFromEnterAttribute((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  1 :
                        ValuesTypeImpl.this._getValue().add(((AnyTypeImpl)spawnChildFromLeaveAttribute((AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            ValuesTypeImpl.this._getValue().add(((AnyTypeImpl)spawnChildFromText((AnyTypeImpl.class), 2, value)));
                            return ;
                        // Text arriving in states 0 and 2 is dropped.
                        default:
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
