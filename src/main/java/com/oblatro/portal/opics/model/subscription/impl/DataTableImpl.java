/*
 * Maps a table element made of a Name attribute, a Columns wrapper element and a Rows wrapper
 * element, each wrapper holding a collection object. Serialization writes Name as an attribute,
 * then the Columns and Rows wrapper tags, and lets each collection object supply what goes inside
 * its wrapper. The inner Unmarshaller steps through a state machine over parse events: read Name,
 * open Columns, hand its inside to a spawned ColumnCollectionTypeImpl, close Columns, do the same
 * for Rows, then return control to the parent. The wrapper tags are matched here, while the
 * spawned children parse the collection contents and are stored in _Columns and _Rows.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.ColumnCollectionType;
import com.oblatro.portal.opics.model.subscription.DataTable;
import com.oblatro.portal.opics.model.subscription.RowCollectionType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * getPrimaryInterface reports DataTable as the interface this object stands for.
 */
public class DataTableImpl implements DataTable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * _Columns and _Rows are set either through the setters or from the child handlers spawned
     * during unmarshalling.
     */
    protected ColumnCollectionType _Columns;
    protected String _Name;
    protected RowCollectionType _Rows;
    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);

    /**
     * Lazily built static grammar shared by every DataTableImpl for createRawValidator.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return (DataTable.class);
    }

    public ColumnCollectionType getColumns()
    {
        return _Columns;
    }

    public void setColumns(ColumnCollectionType value)
    {
        _Columns = value;
    }

    public String getName()
    {
        return _Name;
    }

    public void setName(String value)
    {
        _Name = value;
    }

    public RowCollectionType getRows()
    {
        return _Rows;
    }

    public void setRows(RowCollectionType value)
    {
        _Rows = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * Each wrapper is written in the sequence the XMLSerializer calls require: start tag, the
     * child's namespace URIs, endNamespaceDecls, the child's attributes, endAttributes, the
     * child's body, end tag. Columns is always written before Rows, the order the Unmarshaller
     * accepts. Both values are cast to JAXBObject, so a non-null value that does not implement it
     * throws ClassCastException.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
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
     * Name is the only attribute. It is written with a capital N, which is also the name the
     * Unmarshaller looks up.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "Name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return (DataTable.class);
    }

    /**
     * Builds schemaFragment only on the first call; later calls wrap the cached grammar in a new
     * REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }


    /**
     * States: 0 wants Name, 1 and 2 track Name arriving as attribute events, 3 wants <Columns>, 4
     * is inside Columns before any content, 5 wants </Columns>, 6 wants <Rows>, 7 is inside Rows,
     * 8 wants </Rows>, and 9 means the table is complete.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----------");
        }

        /**
         * Runs the one-argument constructor, then replaces its state so parsing starts at
         * startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        public Object owner()
        {
            return (DataTableImpl.this);
        }

        /**
         * In state 0 the Name attribute is eaten from the context and the loop continues at state
         * 3. Example: for <... Name="t"><Columns><Column/>, the Columns start tag in state 3
         * pushes its attributes and moves to 4. The Column start tag in state 4 then spawns a
         * ColumnCollectionTypeImpl with next state 5 and stores it in _Columns. Events matching no
         * case fall through to super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                case 0: // '\0'
                    attIdx = context.getAttribute("", "Name");
                    if (attIdx >= 0)
                    {
                        String ___value = context.eatAttribute(attIdx);
                        state = 3;
                        eatText1(___value);
                        continue;
                    }
                    break;

                case 3: // '\003'
                    if (("Columns" == ___local)&&("" == ___uri))
                    {
                        // This push is undone by popAttributes when </Columns> closes in
                        // leaveElement state 5, so each push is paired with one pop.
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return;
                    }
                    break;

                case 4: // '\004'
                    if (("Column" == ___local)&&("" == ___uri))
                    {
                        // In state 4 any start tag spawns the collection child. The 5 passed here
                        // is the next state, the one that then expects </Columns>.
                        _Columns = ((ColumnCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    _Columns = ((ColumnCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname, __atts));
                    return;

                case 6: // '\006'
                    if (("Rows" == ___local)&&("" == ___uri))
                    {
                        context.pushAttributes(__atts, false);
                        state = 7;
                        return;
                    }
                    break;

                case 7: // '\007'
                    if (("Row" == ___local)&&("" == ___uri))
                    {
                        _Rows = ((RowCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    _Rows = ((RowCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                    return;

                case 9: // '\t'
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;

                default:
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Stores the raw Name string with no conversion; exceptions are passed to
         * handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * In states 4 and 7 an end tag arriving before any content still spawns the collection
         * child, so _Columns or _Rows is assigned even for an empty wrapper. States 5 and 8 accept
         * the wrapper's end tag, pop the attributes pushed at its start, and advance to 6 or 9.
         * State 9 passes the event to revertToParentFromLeaveElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                case 0: // '\0'
                    attIdx = context.getAttribute("", "Name");
                    if (attIdx >= 0)
                    {
                        String ___value = context.eatAttribute(attIdx);
                        state = 3;
                        eatText1(___value);
                        continue;
                    }
                    break;

                case 4: // '\004'
                    _Columns = ((ColumnCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                    return;

                case 5: // '\005'
                    if (("Columns" == ___local)&&("" == ___uri))
                    {
                        context.popAttributes();
                        state = 6;
                        return;
                    }
                    break;

                case 7: // '\007'
                    _Rows = ((RowCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.subscription.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                    return;

                case 8: // '\b'
                    if (("Rows" == ___local)&&("" == ___uri))
                    {
                        context.popAttributes();
                        state = 9;
                        return;
                    }
                    break;

                case 9: // '\t'
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;

                default:
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Name is the only attribute matched directly (0→1). In states 4 and 7 an attribute event
         * spawns the collection child, and in state 9 the event goes to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case 0: // '\0'
                if (("Name" == ___local)&&("" == ___uri))
                {
                    state = 1;
                    return;
                }
                break;

            case 4: // '\004'
                _Columns = ((ColumnCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                return;

            case 7: // '\007'
                _Rows = ((RowCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.subscription.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                return;

            case 9: // '\t'
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;

            default:
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * State 2 closes the Name attribute event path and moves to 3, where <Columns> is expected
         * next.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                case 0: // '\0'
                    attIdx = context.getAttribute("", "Name");
                    if (attIdx >= 0)
                    {
                        String ___value = context.eatAttribute(attIdx);
                        state = 3;
                        eatText1(___value);
                        continue;
                    }
                    break;

                case 2: // '\002'
                    if (("Name" == ___local)&&("" == ___uri))
                    {
                        state = 3;
                        return;
                    }
                    break;

                case 4: // '\004'
                    _Columns = ((ColumnCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl.class), 5, ___uri, ___local, ___qname));
                    return;

                case 7: // '\007'
                    _Rows = ((RowCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.subscription.impl.RowCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                    return;

                case 9: // '\t'
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;

                default:
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * State 1 takes value as the Name text and moves to 2, and text in states 4 or 7 spawns
         * the matching collection child. Unlike the other callbacks, unmatched text returns
         * without calling super, including state 0 with no Name on the context, so that text is
         * dropped. A RuntimeException is passed to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                    case 0: // '\0'
                        attIdx = context.getAttribute("", "Name");
                        if (attIdx >= 0)
                        {
                            String ___value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(___value);
                            continue;
                        }
                        return;

                    case 1: // '\001'
                        state = 2;
                        eatText1(value);
                        return;

                    case 4: // '\004'
                        _Columns = ((ColumnCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.subscription.impl.ColumnCollectionTypeImpl.class), 5, value));
                        return;

                    case 7: // '\007'
                        _Rows = ((RowCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.subscription.impl.RowCollectionTypeImpl.class), 8, value));
                        return;

                    case 9: // '\t'
                        revertToParentFromText(value);
                        return;

                    default:
                        return;
                    }
                }
            }
            catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }
    }

}
