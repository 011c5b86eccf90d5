/*
 * Binds a collection element holding zero or more Column child elements to a list of nested
 * ColumnTypeImpl objects. Each Column carries dataType and name attributes in the empty namespace.
 * Output goes through serializeBody, which writes each list entry as a Column element and lets the
 * entry supply its own namespaces, attributes and body. Input uses two state machines: the outer
 * Unmarshaller tracks Column start and end tags and, on a dataType attribute, creates a
 * ColumnTypeImpl and adds it to the list, while the column's own Unmarshaller reads dataType and
 * then name before handing control back. getColumn, the serializer and the unmarshaller share one
 * lazily created list.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.ColumnCollectionType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.Util;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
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

public class ColumnCollectionTypeImpl implements ColumnCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list of columns. It stays null until _getColumn first runs, so the serializers treat
     * null as length 0.
     */
    protected ListImpl _Column;
    public final static Class version;
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ColumnCollectionType.class;
    }

    /**
     * Creating the list on first use and storing it in _Column means every caller, including the
     * unmarshaller's add, works on the same instance.
     */
    protected ListImpl _getColumn() {
        if (_Column == null) {
            _Column = new ListImpl(new ArrayList());
        }
        return _Column;
    }

    /**
     * Returns the stored list itself, so entries added through it are what serializeBody writes.
     * serializeBody casts each entry to JAXBObject.
     */
    public List getColumn() {
        return _getColumn();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // For each entry, opens a Column element and asks the entry for its namespace URIs,
        // attributes and body in that order, closing each phase before starting the next.
        int idx = 0;
        int len = (_Column == null) ? 0 : _Column.size();
        while (idx!= len) {
            context.startElement("", "Column");
            // idx is post-incremented once per iteration, and idx_1 and idx_2 copy its old value,
            // so all three lookups hit the same entry. With idx 0, get(idx++) reads entry 0 and
            // leaves idx at 1, while idx_1 and idx_2 are both 0.
            int idx_1 = idx;
            context.childAsURIs(((JAXBObject) _Column.get(idx++)), "Column");
            context.endNamespaceDecls();
            int idx_2 = idx_1;
            context.childAsAttributes(((JAXBObject) _Column.get(idx_1++)), "Column");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Column.get(idx_2++)), "Column");
            context.endElement();
        }
    }

    /**
     * Emits nothing. The collection has no attributes of its own, and each column's attributes are
     * written inside its element by serializeBody; the loop only counts idx up to len.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int len = (_Column == null) ? 0 : _Column.size();
        int idx = 0;
        while (idx!= len) {
            idx += 1;
        }
    }

    /**
     * Likewise emits no namespace URIs at this level; each column's URIs are requested in
     * serializeBody through childAsURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Column == null) ? 0 : _Column.size();
        while (idx!= len) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return ColumnCollectionType.class;
    }

    /**
     * Builds the grammar once, caches it in this class's static field for every instance, and
     * returns a new validator declaration over it on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    static {
        version = (JAXBVersion.class);
    }


    /**
     * Models one Column element: two string attributes, dataType and name, and no element content.
     * The outer Unmarshaller creates instances when it sees a Column's dataType attribute.
     */
    public static class ColumnTypeImpl implements ColumnType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Value of the name attribute; null until set or unmarshalled.
         */
        protected String _Name;
        /**
         * Value of the dataType attribute; null until set or unmarshalled.
         */
        protected String _DataType;
        public final static Class version;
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

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes dataType before name, each as an unqualified attribute, even when its value is
         * null. Conversion exceptions go to Util.handlePrintConversionException, and the attribute
         * is still closed.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            context.startAttribute("", "dataType");
            try {
                context.text(_DataType, "DataType");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "name");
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

        public Class getPrimaryInterface() {
            return ColumnType.class;
        }

        /**
         * Keeps its own static grammar cache, separate from the outer class's schemaFragment.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        static {
            version = (JAXBVersion.class);
        }


        /**
         * Reads the two attributes in a fixed order. State 0 waits for dataType, and 1 and 2 are
         * inside a dataType attribute before and after its text. State 3 waits for name, and 4 and
         * 5 are inside a name attribute before and after its text. State 6 means both are read, so
         * the next event goes back to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------");
            }

            protected Unmarshaller(UnmarshallingContext context, int state) {
                this(context);
                this.state = state;
            }

            public Object owner() {
                return ColumnTypeImpl.this;
            }

            /**
             * With both attributes pending in the context, one call runs state 0, then 3, then 6:
             * it eats dataType, continues, eats name, continues, then reverts to the parent. If
             * either attribute is missing, the break leads to super.enterElement.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int idx_1;
                String value_1;
                int idx_0;
                String value_0;
                while (true) {
                    switch (state) {
                        case  0 :
                            idx_0 = context.getAttribute("", "dataType");
                            if (idx_0 >= 0) {
                                value_0 = context.eatAttribute(idx_0);
                                state = 3;
                                eatText2(value_0);
                                continue;
                            }
                            break;
                        case  3 :
                            idx_1 = context.getAttribute("", "name");
                            if (idx_1 >= 0) {
                                value_1 = context.eatAttribute(idx_1);
                                state = 6;
                                eatText1(value_1);
                                continue;
                            }
                            break;
                        case  6 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            /**
             * eatText1 stores name and eatText2 stores dataType into the enclosing ColumnTypeImpl;
             * conversion failures go to handleParseConversionException.
             */
            private void eatText1(String value) throws SAXException {
                try {
                    ColumnTypeImpl.this._Name = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(String value) throws SAXException {
                try {
                    ColumnTypeImpl.this._DataType = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int idx_1;
                String value_1;
                int idx_0;
                String value_0;
                while (true) {
                    switch (state) {
                        case  0 :
                            idx_0 = context.getAttribute("", "dataType");
                            if (idx_0 >= 0) {
                                value_0 = context.eatAttribute(idx_0);
                                state = 3;
                                eatText2(value_0);
                                continue;
                            }
                            break;
                        case  3 :
                            idx_1 = context.getAttribute("", "name");
                            if (idx_1 >= 0) {
                                value_1 = context.eatAttribute(idx_1);
                                state = 6;
                                eatText1(value_1);
                                continue;
                            }
                            break;
                        case  6 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  0 :
                        // Attribute events are accepted only in this order: dataType from state 0,
                        // then name from state 3. Any other attribute, or name arriving first,
                        // falls through to super.enterAttribute.
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int idx_1;
                String value_1;
                int idx_0;
                String value_0;
                while (true) {
                    switch (state) {
                        case  0 :
                            idx_0 = context.getAttribute("", "dataType");
                            if (idx_0 >= 0) {
                                value_0 = context.eatAttribute(idx_0);
                                state = 3;
                                eatText2(value_0);
                                continue;
                            }
                            break;
                        // States 2 and 5 close an attribute whose text has been stored, advancing
                        // to the next expected attribute or to the finished state 6.
                        case  2 :
                            if (("dataType" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            idx_1 = context.getAttribute("", "name");
                            if (idx_1 >= 0) {
                                value_1 = context.eatAttribute(idx_1);
                                state = 6;
                                eatText1(value_1);
                                continue;
                            }
                            break;
                        case  5 :
                            if (("name" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return ;
                            }
                            break;
                        case  6 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            /**
             * Text in state 1 or 4 is the value of the attribute just entered. Text in states 2 or
             * 5, or in 0 or 3 with no matching pending attribute, leaves the loop without a super
             * call and is ignored.
             */
            public void handleText(String value)
                throws SAXException
            {
                int idx_1;
                String value_1;
                int idx_0;
                String value_0;
                try {
                    while (true) {
                        switch (state) {
                            case  0 :
                                idx_0 = context.getAttribute("", "dataType");
                                if (idx_0 >= 0) {
                                    value_0 = context.eatAttribute(idx_0);
                                    state = 3;
                                    eatText2(value_0);
                                    continue;
                                }
                                break;
                            case  1 :
                                state = 2;
                                eatText2(value);
                                return;
                            case  3 :
                                idx_1 = context.getAttribute("", "name");
                                if (idx_1 >= 0) {
                                    value_1 = context.eatAttribute(idx_1);
                                    state = 6;
                                    eatText1(value_1);
                                    continue;
                                }
                                break;
                            case  4 :
                                state = 5;
                                eatText1(value);
                                return;
                            case  6 :
                                revertToParentFromText(value);
                                return;
                        }
                        break;
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException from any step, including the stores, is passed to
                    // handleUnexpectedTextException along with the text.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }



    /**
     * Walks the collection's children. State 0 is the start and 3 sits between Column elements.
     * State 1 is inside a Column start tag whose attributes are pushed on the context, and 2 waits
     * for that Column's end tag.
     */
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
            return ColumnCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int idx_0;
            while (true) {
                switch (state) {
                    case  0 :
                        // A Column start tag in the empty namespace pushes its attributes so later
                        // events can look them up. Any other element moves to state 3 and is
                        // re-examined there, which hands it to the parent; an empty collection
                        // therefore ends at once.
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  1 :
                        // Inside a Column, the dataType attribute triggers the column object. It
                        // is taken with consumeAttribute, and the same event is then forwarded to
                        // the context's current handler, which can differ from this one once the
                        // attribute is consumed. Without dataType, the event falls to
                        // super.enterElement.
                        idx_0 = context.getAttribute("", "dataType");
                        if (idx_0 >= 0) {
                            context.consumeAttribute(idx_0);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case  3 :
                        // Between columns, another Column starts a new entry, and anything else
                        // ends the collection and goes back to the parent.
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx_0;
            while (true) {
                switch (state) {
                    case  0 :
                        // An end tag before any Column means the collection is empty, so it is
                        // retried in state 3 and handed to the parent.
                        state = 3;
                        continue;
                    case  1 :
                        idx_0 = context.getAttribute("", "dataType");
                        if (idx_0 >= 0) {
                            context.consumeAttribute(idx_0);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  2 :
                        // No assignment here sets state 2; it comes only from the resume state
                        // passed to spawnChildFromEnterAttribute. The closing Column tag pops the
                        // attributes pushed at its start and returns to state 3 for the next
                        // column.
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  1 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            // Creates a ColumnTypeImpl for this Column and appends it to the list.
                            // The 2 passed is the state this handler resumes in, where
                            // leaveElement expects the Column end tag.
                            _getColumn().add(((ColumnTypeImpl) spawnChildFromEnterAttribute((ColumnTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx_0;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  1 :
                        idx_0 = context.getAttribute("", "dataType");
                        if (idx_0 >= 0) {
                            context.consumeAttribute(idx_0);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            int idx_0;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  1 :
                            idx_0 = context.getAttribute("", "dataType");
                            if (idx_0 >= 0) {
                                context.consumeAttribute(idx_0);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            // Text inside a Column start with no pending dataType is dropped
                            // silently. Unmatched element and attribute events in state 1 reach
                            // super instead.
                            return;
                        case  3 :
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text are reported with the offending text
                // instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
