/*
 * Holds a list of column descriptors, each with a name and a data type, and converts that list to
 * and from XML. Reading runs through two nested SAX event handlers. The outer Unmarshaller
 * recognises each Column element and pushes its attributes into the shared UnmarshallingContext.
 * It then spawns a ColumnTypeImpl child, whose own Unmarshaller pulls dataType and then name from
 * those attributes before handing control back. Writing runs the other way: serializeBody emits
 * one Column element per list entry and hands each entry's attributes to
 * ColumnTypeImpl.serializeAttributes.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.ColumnCollectionType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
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
 * Column Collection Type 
 */
public class ColumnCollectionTypeImpl
    implements ColumnCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list of column entries. It stays null until _getColumn first runs, and the serialize
     * methods read a null list as empty, so they never create it.
     */
    protected ListImpl column;
    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ColumnCollectionType.class;
    }

    /**
     * Creates the list on first use, with an ArrayList behind it, and returns that same ListImpl
     * afterwards, so every caller and the unmarshaller share one instance.
     */
    protected ListImpl _getColumn() {
        if (column == null) {
            column = new ListImpl(new ArrayList());
        }
        return column;
    }

    /**
     * Gets the value of the column property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the column property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getColumn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type are allowed in the list
     * {@link com.oblatro.portal.opics.model.subscription.ColumnCollectionType.ColumnType }
     * 
     * 
     */
    public List getColumn() {
        return _getColumn();
    }

    /**
     * Each call returns a new handler bound to this instance, so the columns it parses are
     * appended to this object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ColumnCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes one unqualified Column element per list entry, in list order; a null or empty list
     * writes nothing. Every entry must be a JAXBObject, as the casts require. Each element
     * receives the entry's namespace URIs, then its attributes, then its body, and each phase is
     * closed before the next starts.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((column == null)?0 :column.size());
        while (idx!= len) {
            context.startElement("", "Column");
            // idx_0 and idx_1 are throwaway copies, so all three get calls read the same entry and
            // only the body call advances idx. With two entries, the loop runs exactly twice.
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject) column.get((idx_0++))), "Column");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) column.get((idx_1++))), "Column");
            context.endAttributes();
            context.childAsBody(((JAXBObject) column.get((idx++))), "Column");
            context.endElement();
        }
    }

    /**
     * Adds nothing at this level, because attributes belong to each Column and are written inside
     * serializeBody through childAsAttributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((column == null)?0 :column.size());
        while (idx!= len) {
            idx++;
        }
    }

    /**
     * Declares no URIs for the collection itself, because each Column's URIs are written inside
     * serializeBody through childAsURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((column == null)?0 :column.size());
        while (idx!= len) {
            idx++;
        }
    }

    /**
     * Reports the public interface rather than this implementation class.
     */
    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.subscription.ColumnCollectionType.class);
    }

    /**
     * Grammar shared by every instance of the outer class, filled on the first createRawValidator
     * call.
     */
    private static Grammar schemaFragment;

    /**
     * Deserializes the schema fragment once and caches it in schemaFragment. Each call then wraps
     * it in a new REDocumentDeclaration, so each validator gets its own declaration object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * One column descriptor with two string properties, name and dataType, which are stored as the
     * attributes of a Column element.
     */
    public static class ColumnTypeImpl
        implements ColumnCollectionType.ColumnType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Both fields stay null until they are set or unmarshalled, and are passed to the
         * serializer as they are when writing.
         */
        protected String name;
        protected String dataType;
        public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return ColumnCollectionType.ColumnType.class;
        }

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setName(String value) {
            name = value;
        }

        /**
         * Gets the value of the dataType property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDataType() {
            return dataType;
        }

        /**
         * Sets the value of the dataType property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDataType(String value) {
            dataType = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new ColumnCollectionTypeImpl.ColumnTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes nothing, because a column's data lives only in its attributes.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes dataType before name. A conversion failure for either value goes to
         * Util.handlePrintConversionException. endAttribute still runs afterwards, so the
         * attribute is closed unless that handler throws.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            context.startAttribute("", "dataType");
            try {
                context.text(dataType, "DataType");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "name");
            try {
                context.text(name, "Name");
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
            return (com.oblatro.portal.opics.model.subscription.ColumnCollectionType.ColumnType.class);
        }

        /**
         * Separate from the outer class's field, so the two grammars are cached independently.
         */
        private static Grammar schemaFragment;

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Reads a Column's attributes as a state machine. State 0 waits for dataType, 1 and 2 are
         * inside the dataType attribute, 3 waits for name, 4 and 5 are inside the name attribute,
         * and 6 means both are read and control goes back to the parent handler.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------");
            }

            /**
             * Starts at a given state instead of the default, so a caller can resume partway
             * through the attribute sequence.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return (ColumnCollectionTypeImpl.ColumnTypeImpl.this);
            }

            /**
             * Drains attributes already pushed onto the context. In state 0, dataType is eaten and
             * stored, and the loop repeats in state 3 to eat name, reaching 6, where the event is
             * passed back to the parent. For dataType="int" name="id" the steps are 0, then 3,
             * then 6. If either attribute is absent, the loop stops and the base class receives
             * the event.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2($value);
                                continue;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1($value);
                                continue;
                            }
                            break;
                        case  6 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }

            /**
             * Stores the raw attribute text as name without converting it; any exception goes to
             * handleParseConversionException.
             */
            private void eatText1(final String $value)
                throws SAXException
            {
                try {
                    ColumnTypeImpl.this.name = $value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Same as eatText1, but the text is stored in dataType.
             */
            private void eatText2(final String $value)
                throws SAXException
            {
                try {
                    ColumnTypeImpl.this.dataType = $value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Runs the same draining steps as enterElement, so an end tag can still complete a
             * column whose pushed attributes were not yet read. It reverts to the parent once
             * state 6 is reached.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2($value);
                                continue;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1($value);
                                continue;
                            }
                            break;
                        case  6 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Handles attributes that arrive as separate events rather than through the pushed
             * set: dataType moves the state from 0 to 1, and name moves it from 3 to 4, each then
             * waiting for its text. Names are compared with ==, which matches only when the caller
             * passes the very same String instances as these literals.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  0 :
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
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * Closes an attribute opened in enterAttribute: after dataType, state 2 goes to 3, and
             * after name, state 5 goes to 6. States 0 and 3 first try to drain pending attributes,
             * as enterElement does.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "dataType");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2($value);
                                continue;
                            }
                            break;
                        case  2 :
                            if (("dataType" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1($value);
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
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Text in state 1 becomes dataType and text in state 4 becomes name, moving to 2 or 5.
             * In states 0 and 3, pending attributes are drained first; if none is found, the text
             * is dropped without calling the base class. A RuntimeException from any step goes to
             * handleUnexpectedTextException.
             */
            public void handleText(final String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    while (true) {
                        switch (state) {
                            case  0 :
                                attIdx = context.getAttribute("", "dataType");
                                if (attIdx >= 0) {
                                    final String $value = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText2($value);
                                    continue;
                                }
                                return ;
                            case  1 :
                                state = 2;
                                eatText2(value);
                                return ;
                            case  3 :
                                attIdx = context.getAttribute("", "name");
                                if (attIdx >= 0) {
                                    final String $value = context.eatAttribute(attIdx);
                                    state = 6;
                                    eatText1($value);
                                    continue;
                                }
                                return ;
                            case  4 :
                                state = 5;
                                eatText1(value);
                                return ;
                            case  6 :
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

    /**
     * Reads the collection as zero or more Column elements. State 0 is the start, 1 is inside a
     * Column before its child takes over, 2 follows the child's return, and 3 lies between
     * Columns, where anything else ends the collection.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (ColumnCollectionTypeImpl.this);
        }

        /**
         * A Column element pushes its attributes onto the context without consuming them and moves
         * to state 1. In state 1, a pending dataType attribute is consumed through the context,
         * and the event goes to whichever handler is then current instead of being handled here.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  0 :
                    if (("Column" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    // Falls through into case 3, where the Column test fails again and the event
                    // reverts to the parent, so an empty collection is accepted.
                    state = 3;
                case  3 :
                    if (("Column" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    attIdx = context.getAttribute("", "dataType");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closing a Column in state 2 pops the attributes pushed at its start and returns to state
         * 3, so another Column may follow. State 0 moves to 3 and loops, so a parent ending with
         * no Column at all reverts without error.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  2 :
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * An attribute outside a Column ends the collection. In state 1, only an unqualified
         * dataType attribute starts a child.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    state = 3;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    if (("dataType" == ___local)&&("" == ___uri)) {
                        // Creates a new ColumnTypeImpl for the pending attributes and appends it
                        // to the list at once. It passes 2 as the state this handler moves to when
                        // the child hands control back; state 2 is where the Column end tag is
                        // accepted.
                        ColumnCollectionTypeImpl.this._getColumn().add(((ColumnCollectionTypeImpl.ColumnTypeImpl) spawnChildFromEnterAttribute((ColumnCollectionTypeImpl.ColumnTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Follows the same state 1 handling as enterElement: a still-pending dataType attribute is
         * consumed, and the event is forwarded to the current handler.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  0 :
                    state = 3;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    attIdx = context.getAttribute("", "dataType");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text between Columns reverts to the parent. In state 1, text is forwarded only after a
         * pending dataType attribute is consumed; otherwise it is dropped. RuntimeExceptions go to
         * handleUnexpectedTextException.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  0 :
                        state = 3;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        int attIdx = context.getAttribute("", "dataType");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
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
