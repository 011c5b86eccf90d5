/*
 * Keeps a list of Column entries, each a ColumnTypeImpl holding name and dataType strings, and
 * converts it to and from a run of unqualified Column elements. ColumnTypeImpl writes only
 * attributes, so this collection writes the Column tags itself in serializeBody, and its attribute
 * and URI passes write nothing. When unmarshalling, the outer Unmarshaller pushes each Column
 * tag's attributes, creates a ColumnTypeImpl when the dataType attribute arrives, and pops the
 * attributes on the end tag. ColumnTypeImpl.Unmarshaller reads dataType first and then name,
 * either from attribute events or straight from the pushed attributes.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.ColumnCollectionType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is shared by getColumn, serializeBody and the Unmarshaller, which appends parsed
 * entries to it.
 */
public class ColumnCollectionTypeImpl implements ColumnCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until _getColumn is first called; the serializer passes treat null as zero items.
     * Items are cast to JAXBObject when serialized, so a non-JAXBObject item throws
     * ClassCastException.
     */
    protected ListImpl _Column;
    public final static Class version = (JAXBVersion.class);

    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ColumnCollectionType.class;
    }

    /**
     * Creates the list on first use, so callers and the Unmarshaller never get null.
     */
    protected ListImpl _getColumn() {
        if (_Column == null) {
            _Column = new ListImpl(new ArrayList());
        }
        return _Column;
    }

    /**
     * Returns the field itself, so changes a caller makes show up in later serialization.
     */
    public List getColumn() {
        return this._getColumn();
    }

    public com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
        return new ColumnCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Wraps each item in a Column element and asks the item for URIs, attributes and body inside
     * that tag. Two entries (name a, dataType int) and (name b, dataType text) give two Column
     * elements, each carrying dataType then name.
     */
    public void serializeBody(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_0 = 0;
        int len_0 = (this._Column == null)?0 :this._Column.size();
        while (idx_0 != len_0) {
            context.startElement("", "Column");
            // idx_1 and idx_2 are copies of idx_0, so the URI and attribute calls read the same
            // item as the body call. Only the increment of idx_0 at the body call moves the loop
            // on.
            int idx_1 = idx_0;
            context.childAsURIs(((JAXBObject) this._Column.get(idx_1 ++)), "Column");
            context.endNamespaceDecls();
            int idx_2 = idx_0;
            context.childAsAttributes(((JAXBObject) this._Column.get(idx_2 ++)), "Column");
            context.endAttributes();
            context.childAsBody(((JAXBObject) this._Column.get(idx_0 ++)), "Column");
            context.endElement();
        }
    }

    /**
     * Steps past every item without writing anything, since each item's attributes belong on the
     * Column tag that serializeBody writes.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int len_0 = (this._Column == null)?0 :this._Column.size();
        int idx_0 = 0;
        while (idx_0 != len_0) {
            idx_0 += 1;
        }
    }

    /**
     * Writes no namespace URIs at the collection level, for the same reason as
     * serializeAttributes.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int len_0 = (this._Column == null)?0 :this._Column.size();
        int idx_0 = 0;
        while (idx_0 != len_0) {
            idx_0 += 1;
        }
    }

    public Class getPrimaryInterface() {
        return com.oblatro.portal.opics.model.asoe.ColumnCollectionType.class;
    }

    /**
     * The first call deserializes the grammar into the static field; each call returns a new
     * REDocumentDeclaration over it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * One Column entry with two string attributes and no element of its own: the enclosing
     * collection writes the Column tag around it.
     */
    public static class ColumnTypeImpl implements ColumnType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Null until set or unmarshalled; eatText1 fills it.
         */
        protected String _Name;
        /**
         * Null until set or unmarshalled; eatText2 fills it.
         */
        protected String _DataType;
        public final static Class version = (JAXBVersion.class);

        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return ColumnType.class;
        }

        public String getName() {
            return _Name;
        }

        public void setName(String value) {
            _Name = value;
        }

        public String getDataType() {
            return _DataType;
        }

        public void setDataType(String value) {
            _DataType = value;
        }

        public com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
            return new ColumnCollectionTypeImpl.ColumnTypeImpl.Unmarshaller(context);
        }

        /**
         * Left empty: a column has only attributes.
         */
        public void serializeBody(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {

        }

        /**
         * Writes dataType before name, so dataType "int" and name "id" come out as dataType="int"
         * name="id". Each attribute is closed even when printing its value fails.
         */
        public void serializeAttributes(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            context.startAttribute("", "dataType");
            try {
                context.text(this._DataType, "DataType");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "name");
            try {
                context.text(this._Name, "Name");
            } catch (Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }

        public void serializeURIs(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {

        }

        public Class getPrimaryInterface() {
            return com.oblatro.portal.opics.model.asoe.ColumnCollectionType.ColumnType.class;
        }

        /**
         * Keeps its own static grammar cache, separate from the collection's, and fills it on
         * first use.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 waits for dataType, 1 is inside it, 2 has its value, 3 waits for name, 4 is
         * inside it, 5 has its value, and 6 means done and hands events to the parent.
         */
        public class Unmarshaller
            extends com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
                super(context, "-------");
            }

            /**
             * Starts the handler in a given state instead of 0.
             */
            protected Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return ColumnCollectionTypeImpl.ColumnTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                String v;
                while (true) {
                    switch (state) {
                        case (0):
                            // If dataType is still pending in state 0, its value is taken from the
                            // context and the loop goes on. With both attributes pending, one
                            // event runs 0 (take dataType) → 3 (take name) → 6, and state 6 passes
                            // the event to the parent.
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            // A break leaves the switch, not the loop, so the call falls to
                            // super.enterElement and returns. Only continue repeats the loop.
                            break;
                        case (3):
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case (6):
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }

            /**
             * Stores the name value; any failure is sent to handleParseConversionException.
             */
            private void eatText1(final String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Name = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the dataType value, with the same exception routing as eatText1.
             */
            private void eatText2(final String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _DataType = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                String v;
                while (true) {
                    switch (state) {
                        case (0):
                            // Same pending-attribute chain as in enterElement, run for an end tag.
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            break;
                        case (3):
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case (6):
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * dataType is accepted only in state 0 and name only in state 3. A name event that
             * arrives before dataType therefore falls to the base class.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case (6):
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case (0):
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case (3):
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                String v;
                while (true) {
                    switch (state) {
                        case (0):
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            break;
                        case (2):
                            // Closing dataType after its value moves on to waiting for name.
                            if (("dataType" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case (3):
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case (5):
                            // Closing name after its value completes the entry.
                            if (("name" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return ;
                            }
                            break;
                        case (6):
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            public void handleText(final String value)
                throws org.xml.sax.SAXException
            {
                try {
                    int attIdx;
                    String v;
                    while (true) {
                        switch (state) {
                            case (0):
                                attIdx = context.getAttribute("", "dataType");
                                if (attIdx >= 0) {
                                    v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText2(v);
                                    continue;
                                }
                                // With no pending dataType in state 0, the text is not stored and
                                // the method returns.
                                return ;
                            case (1):
                                // In state 1 the text is dataType's value; in state 4 below, it is
                                // name's.
                                state = 2;
                                eatText2(value);
                                return ;
                            case (3):
                                attIdx = context.getAttribute("", "name");
                                if (attIdx >= 0) {
                                    v = context.eatAttribute(attIdx);
                                    state = 6;
                                    eatText1(v);
                                    continue;
                                }
                                return ;
                            case (4):
                                state = 5;
                                eatText1(value);
                                return ;
                            case (6):
                                revertToParentFromText(value);
                                return ;
                            // Text in states 2 and 5, between an attribute's value and its close,
                            // is ignored.
                            default:
                                return ;
                        }
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    /**
     * States: 0 is the start, 1 is inside a Column tag with its attributes pushed, 2 comes after
     * the ColumnTypeImpl child finishes, and 3 lies between or after columns. Both 0 and 3 accept
     * a new Column tag.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
            // The collection handler itself builds no fields; it only routes events and appends
            // children.
            super(context, "----");
        }

        protected Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ColumnCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case (0):
                        // Pushes the tag's attributes so that getAttribute can find dataType and
                        // name, then enters state 1.
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // A non-Column event in state 0 moves to state 3 and is re-checked there,
                        // so an empty collection hands its first event straight to the parent.
                        state = 3;
                        continue;
                    case (1):
                        // If dataType is still pending, it is consumed and the event is passed to
                        // whichever handler is now current.
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case (3):
                        // A further Column element after an earlier one restarts at state 1. Two
                        // columns run 0→1→2→3→1→2→3, and then the enclosing end tag reverts to the
                        // parent.
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case (0):
                        state = 3;
                        continue;
                    case (1):
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case (2):
                        if (("Column" == ___local)&&("" == ___uri)) {
                            // Pops the attributes pushed on the matching start tag, so each push
                            // is paired with one pop per column.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case (3):
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case (0):
                        state = 3;
                        continue;
                    case (1):
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            // Creates a ColumnTypeImpl on the dataType attribute event and appends
                            // it to the list. The 2 is the state in which the Column end tag is
                            // expected afterwards.
                            _getColumn().add(((ColumnCollectionTypeImpl.ColumnTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.ColumnCollectionTypeImpl.ColumnTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case (3):
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case (0):
                        state = 3;
                        continue;
                    case (1):
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            // Same consume and pass-on step for a leaveAttribute event while
                            // dataType is pending.
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case (3):
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case (0):
                            state = 3;
                            continue;
                        case (1):
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                // Text inside the tag gets the same treatment: consume the pending
                                // dataType, then send the text to the current handler.
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case (3):
                            // Text after the columns belongs to the parent.
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
