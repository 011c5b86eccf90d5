/*
 * Holds a named table made of a column collection and a row collection, and converts it to and
 * from XML through a JAXB-style runtime. Writing goes through serializeAttributes for the Name
 * attribute and serializeBody for the Columns and Rows child elements, with each child object
 * supplying its own namespaces, attributes and body. Reading is driven by the inner Unmarshaller,
 * a state machine fed with SAX-like callbacks. It reads Name, enters Columns and hands off to a
 * column child, then does the same for Rows, and finally returns control to its parent handler,
 * writing each value straight into the enclosing instance's fields.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.ColumnCollectionType;
import com.oblatro.portal.opics.model.instructions.DataTable;
import com.oblatro.portal.opics.model.instructions.RowCollectionType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.Util;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Bean and binding object in one: the accessors expose the three fields, and the runtime
 * interfaces let the XML layer serialize, unmarshal and validate the same instance.
 */
public class DataTableImpl
        implements DataTable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Text of the Name attribute, stored unconverted by eatText1 and written back by
     * serializeAttributes.
     */
    protected String _Name;
    /**
     * Column child, serialized inside a Columns element; serializeBody casts it to JAXBObject, so
     * any value set here must implement that interface.
     */
    protected ColumnCollectionType _Columns;
    protected RowCollectionType _Rows;
    public final static Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);
    /**
     * Static, so one parsed grammar is shared by every instance once createRawValidator has built
     * it.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (DataTable.class);
    }

    public ColumnCollectionType getColumns() {
        return _Columns;
    }

    public void setColumns(ColumnCollectionType value) {
        _Columns = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public RowCollectionType getRows() {
        return _Rows;
    }

    public void setRows(RowCollectionType value) {
        _Rows = value;
    }

    /**
     * Each call returns a new handler whose callbacks fill this object's fields, not those of a
     * copy.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DataTableImpl.Unmarshaller(context);
    }

    /**
     * Columns is written before Rows, the same order the Unmarshaller accepts (states 3 to 5, then
     * 6 to 8). For each child, namespace declarations are closed before its attributes, and
     * attributes are closed before its body.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        context.startElement("", "Columns");
        context.childAsURIs(((JAXBObject) _Columns), "Columns");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Columns), "Columns");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Columns), "Columns");
        context.endElement();
        context.startElement("", "Rows");
        context.childAsURIs(((JAXBObject) _Rows), "Rows");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Rows), "Rows");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Rows), "Rows");
        context.endElement();
    }

    /**
     * A failure while printing Name is passed to Util.handlePrintConversionException instead of
     * being thrown here, and endAttribute still runs, so the attribute is always closed.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        context.startAttribute("", "Name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Declares no namespaces because every element and attribute this class writes uses the empty
     * namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
    }

    public Class getPrimaryInterface() {
        return (DataTable.class);
    }

    /**
     * The grammar is deserialized only on the first call and cached in the static field; each call
     * wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                    "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for Name, 1 is inside the Name attribute, 2 has its text, 3 waits for
     * Columns, 4 is inside Columns, 5 waits for its end, 6 to 8 repeat this for Rows, and 9 is
     * finished.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a handler resume at a given state instead of starting from the beginning.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, the object whose fields this handler fills.
         */
        public Object owner() {
            return DataTableImpl.this;
        }

        /**
         * Local names and URIs are compared with ==, which matches only the identical String
         * instance, such as an interned literal.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    // Name may already sit among the current element's attributes in the context.
                    // In that case it is consumed, the state jumps to 3, and the loop re-examines
                    // the same event. Example: for <DataTable Name="t"><Columns>, the Columns
                    // start arrives in state 0, "t" is stored, the state becomes 3, and the next
                    // pass matches Columns and moves to 4.
                    case  0:
                        attIdx = context.getAttribute("", "Name");
                        if (attIdx >= 0) {
                            final String ___value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(___value);
                            continue outer;
                        }
                        break;
                    case  3:
                        if ((("Columns" == ___local)&&("" == ___uri))) {
                            // Saves the Columns element's attributes so the child can read them;
                            // leaveElement pops them in state 5.
                            context.pushAttributes(__atts,  false);
                            state = 4;
                            return ;
                        }
                        break;
                    case  4:
                        // The column child takes over with this same event and resumes this
                        // handler in state 5 when it is done.
                        if ((("Column" == ___local)&&("" == ___uri))) {
                            _Columns = ((ColumnCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Columns = ((ColumnCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  6:
                        if ((("Rows" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts,  false);
                            state = 7;
                            return ;
                        }
                        break;
                    case  7:
                        if ((("Row" == ___local)&&("" == ___uri))) {
                            _Rows = ((RowCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Rows = ((RowCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    // Everything after Rows belongs to the parent, so the event is handed back
                    // unchanged.
                    case  9:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // States with no matching case, or with an unmatched name, fall through to the
                // base handler.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Mirrors enterElement: state 0 can still pick up Name from the context before the end tag
         * is examined.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0:
                        attIdx = context.getAttribute("", "Name");
                        if (attIdx >= 0) {
                            final String ___value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(___value);
                            continue outer;
                        }
                        break;
                    // An end tag while still in state 4 means Columns has no content; the child is
                    // still spawned from this event, so _Columns gets a value.
                    case  4:
                        _Columns = ((ColumnCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    case  5:
                        // Pops the attributes pushed when Columns was entered, which keeps the
                        // context stack balanced before Rows is handled.
                        if ((("Columns" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  7:
                        _Rows = ((RowCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.instructions.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  8:
                        // Matching the Rows end tag completes the table, and state 9 sends all
                        // later events to the parent.
                        if ((("Rows" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Stores the raw string without conversion; any exception is routed to
         * handleParseConversionException instead of escaping.
         */
        private void eatText1(final String value)
                throws SAXException {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * When Name arrives as separate attribute events, the sequence is enter (state 1), text
         * (state 2), then leave (state 3).
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case  0:
                    if ((("Name" == ___local)&&("" == ___uri))) {
                        state = 1;
                        return ;
                    }
                    break;
                // Attribute events in states 4 and 7 belong to the child element, so a child is
                // spawned from them just as from element events.
                case  4:
                    _Columns = ((ColumnCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                    return ;
                case  7:
                    _Rows = ((RowCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                    return ;
                case  9:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Like the other callbacks, state 0 first tries to consume Name from the context before
         * looking at the event itself.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0:
                        attIdx = context.getAttribute("", "Name");
                        if (attIdx >= 0) {
                            final String ___value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(___value);
                            continue outer;
                        }
                        break;
                    case  2:
                        // Closes the Name attribute whose text handleText stored in state 1, so
                        // the next expected event is the Columns start.
                        if ((("Name" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  4:
                        _Columns = ((ColumnCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    case  7:
                        _Rows = ((RowCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.instructions.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Any RuntimeException thrown while processing the text is passed to
         * handleUnexpectedTextException rather than propagated.
         */
        public void handleText(final String value)
                throws SAXException {
            try {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        // If Name is absent from the context in state 0, the text is dropped and
                        // the state is left unchanged.
                        case  0:
                            attIdx = context.getAttribute("", "Name");
                            if (attIdx >= 0) {
                                final String ___value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(___value);
                                continue outer;
                            }
                            return ;
                        // Text received inside the Name attribute becomes the table's name; the
                        // state moves to 2 so that leaveAttribute can close it.
                        case  1:
                            state = 2;
                            eatText1(value);
                            return ;
                        case  4:
                            _Columns = ((ColumnCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.instructions.impl.ColumnCollectionTypeImpl.class), 5, value));
                            return ;
                        case  7:
                            _Rows = ((RowCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.instructions.impl.RowCollectionTypeImpl.class), 8, value));
                            return ;
                        case  9:
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text in states 2, 3, 5, 6 and 8 is ignored.
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
