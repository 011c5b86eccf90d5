/*
 * Holds a named table made of a column collection and a row collection, and moves it to and from
 * XML through the JAXB runtime. Reading is driven by the inner Unmarshaller, a state machine fed
 * SAX-style events. It takes the Name attribute, then hands the content of the Columns and Rows
 * elements to child handlers and stores their results in the enclosing object's fields. Writing
 * runs the other way: serializeAttributes emits Name, and serializeBody emits a Columns element
 * and then a Rows element, each filled by its child object. createRawValidator builds validators
 * from a grammar cached in a static field that all instances share.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.ColumnCollectionType;
import com.oblatro.portal.opics.model.customer.DataTable;
import com.oblatro.portal.opics.model.customer.RowCollectionType;

/**
 * Implements the DataTable interface together with the runtime contracts for unmarshalling,
 * serialization and validation, so the same three fields are read when writing XML and filled when
 * reading it.
 */
public class DataTableImpl implements DataTable, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject {

    /**
     * _Columns and _Rows are set either by the setters or by the unmarshaller when it spawns the
     * column and row collection handlers; serializeBody casts both to JAXBObject.
     */
    protected ColumnCollectionType _Columns;
    protected String _Name;
    protected RowCollectionType _Rows;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.customer.DataTable.class);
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
     * Each call returns a new handler bound to this instance, so the values it parses land in this
     * object's fields.
     */
    public com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.customer.impl.DataTableImpl.Unmarshaller(context);
    }

    /**
     * Writes Columns before Rows, the same order the unmarshaller accepts. For each element the
     * child's namespace URIs must be declared before endNamespaceDecls, its attributes before
     * endAttributes, and only then its body, which follows the serializer's order of start tag
     * first and content after.
     */
    public void serializeBody(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "Columns");
        context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Columns), "Columns");
        context.endNamespaceDecls();
        context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Columns), "Columns");
        context.endAttributes();
        context.childAsBody(((com.sun.xml.bind.JAXBObject) _Columns), "Columns");
        context.endElement();
        context.startElement("", "Rows");
        context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Rows), "Rows");
        context.endNamespaceDecls();
        context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Rows), "Rows");
        context.endAttributes();
        context.childAsBody(((com.sun.xml.bind.JAXBObject) _Rows), "Rows");
        context.endElement();
    }

    /**
     * Writes Name as an unqualified attribute. A failure while converting the value goes to
     * Util.handlePrintConversionException instead of escaping from the text call.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startAttribute("", "Name");
        try {
            context.text(_Name, "Name");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.customer.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Declares no namespace URIs of its own, because every element and attribute name this class
     * writes uses the empty namespace.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.customer.DataTable.class);
    }

    /**
     * Filled lazily by createRawValidator and shared by every instance of the class.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Only the first call deserializes the grammar; later calls wrap the cached one in a new
        // validator.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // States: 0-2 read the Name attribute, 3-5 the Columns element, 6-8 the Rows element, 9 hands back to the parent.
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a handler resume at a given state. The public constructor runs first and state is
         * overwritten afterwards, so startState wins over whatever value the base constructor set.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing DataTableImpl, which is the object whose fields this handler
         * fills.
         */
        public java.lang.Object owner() {
            return DataTableImpl.this;
        }

        /**
         * Handles a start tag according to the current state. The labelled loop lets state 0 take
         * the Name attribute from the context, move to 3 and re-dispatch the same event. A Columns
         * start tag that carries Name therefore goes 0 -> 3 -> 4 in a single call. Unmatched cases
         * break out and pass the event to the base handler.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            out:
            while (true) {
                switch (state) {
                    case  0 :
                        // A negative index means the current element has no Name attribute in the
                        // context's attribute list.
                        attIdx = context.getAttribute("", "Name");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue out;
                        }
                        break;
                    case  6 :
                        // Names are compared with ==, so this relies on the runtime passing
                        // interned strings for local names and URIs.
                        if (("Rows" == ___local)&&("" == ___uri)) {
                            // Pushes the Rows element's attributes onto the context; state 8 pops
                            // them again at the matching end tag.
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        break;
                    // Both branches spawn the column collection handler with return state 5,
                    // whatever the tag is. That child takes over the event stream, and control
                    // comes back here in state 5.
                    case  4 :
                        if (("Column" == ___local)&&("" == ___uri)) {
                            _Columns = ((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Columns = ((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  3 :
                        if (("Columns" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        break;
                    case  9 :
                        // The table is complete, so every further event is handed back to the
                        // parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // As with state 4, any start tag spawns the row collection handler, which
                    // returns control in state 8.
                    case  7 :
                        if (("Row" == ___local)&&("" == ___uri)) {
                            _Rows = ((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Rows = ((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the Name value unchanged, with no type conversion; the catch only routes an
         * unexpected exception to handleParseConversionException.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        { try {
            _Name = value;
        } catch (java.lang.Exception e) {
            handleParseConversionException(e);
        }
        }

        /**
         * States 5 and 8 close Columns and Rows, pop the attributes pushed on entry, and advance
         * to 6 and 9. An end tag in state 4 or 7, as with an empty Columns or Rows element, also
         * spawns the child handler with the same return state.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            out:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "Name");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue out;
                        }
                        break;
                    case  9 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  8 :
                        if (("Rows" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  7 :
                        // Spawning here still records a RowCollectionTypeImpl in _Rows even though
                        // no child start tag came first.
                        _Rows = ((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  5 :
                        if (("Columns" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  4 :
                        _Columns = ((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Covers the case where Name arrives as an attribute event rather than in the attribute
         * list. State 0 moves to 1, handleText stores the value and moves to 2, and leaveAttribute
         * moves to 3.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    if (("Name" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  9 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  7 :
                    // An attribute event inside Rows content starts the row collection handler,
                    // just as a start tag would.
                    _Rows = ((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                    return ;
                case  4 :
                    _Columns = ((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            out:
            while (true) {
                switch (state) {
                    case  0 :
                        // Checking the attribute list here too means any first event can consume
                        // Name, not only a start tag.
                        attIdx = context.getAttribute("", "Name");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue out;
                        }
                        break;
                    case  9 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  7 :
                        _Rows = ((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  4 :
                        _Columns = ((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                        return ;
                    // Ends the Name attribute read through the 0-1-2 event path; the Columns start
                    // tag is expected next.
                    case  2 :
                        if (("Name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 0 when Name is absent, or in states 2, 3, 5, 6 and 8, is dropped by the
         * final return and not passed on. A RuntimeException raised anywhere in this handling goes
         * to handleUnexpectedTextException.
         */
        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  9 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "Name");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                // Re-runs the switch in state 3, which has no case and so ignores
                                // the text.
                                continue;
                            }
                            return ;
                        // In state 1 the handler is inside the Name attribute event, so this text
                        // is the attribute's value.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  7 :
                            _Rows = ((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.customer.impl.RowCollectionTypeImpl.class), 8, value));
                            return ;
                        case  4 :
                            // Text inside Columns content also spawns the column collection
                            // handler, returning in state 5.
                            _Columns = ((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.customer.impl.ColumnCollectionTypeImpl.class), 5, value));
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
