/*
 * Binds a collection of Column entries to and from XML: ColumnCollectionTypeImpl holds a lazily
 * created list of nested ColumnTypeImpl objects, and each entry carries a dataType string and a
 * name string. Serialization walks that list and writes one unqualified Column element per entry;
 * each entry writes its own dataType and name attributes. Unmarshalling runs as two nested state
 * machines fed SAX-style events by an UnmarshallingContext. The outer Unmarshaller recognises each
 * Column start tag and pushes its attributes, and when dataType is consumed it spawns a
 * ColumnTypeImpl child handler that reads dataType and then name before handing control back. The
 * outer handler then waits for the matching end tag before it accepts another Column or returns
 * control to its parent.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.ColumnCollectionType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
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

public class ColumnCollectionTypeImpl implements ColumnCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Backing list for getColumn. It stays null until getColumn is first called or the
     * unmarshaller adds an entry, so code that reads the field directly must treat null as an
     * empty collection, as the serialize methods do.
     */
    protected ListImpl _Column;
    public final static Class version = (JAXBVersion.class);
    /**
     * Grammar shared by every instance of this class. It is deserialized on the first
     * createRawValidator call and reused by later calls.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ColumnCollectionType.class;
    }

    /**
     * Creates the list on first use, so getColumn never returns null. A fresh object and a
     * collection with no Column elements both give an empty list, not an absent one.
     */
    protected ListImpl _getColumn() {
        if (_Column == null) {
            _Column = new ListImpl(new ArrayList());
        }
        return _Column;
    }

    /**
     * Returns the backing list itself, not a copy, so entries added or removed through it are
     * exactly what serializeBody writes out.
     */
    public List getColumn() {
        return _getColumn();
    }

    /**
     * Each call builds a new handler in state 0 that is bound to this instance, so the entries it
     * reads are appended to this object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ColumnCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A null list means nothing was ever added, so it counts as zero entries and the list is
        // not forced into existence.
        int len = (_Column == null)?0 :_Column.size();
        while (idx!= len) {
            // URIs, attributes and body are all written from the same list element
            context.startElement("", "Column");
            // The post-increment advances idx before the element is finished, which is why the
            // next two calls read idx - 1. With two entries the loop writes Column for index 0,
            // then for index 1, and stops when idx reaches 2.
            context.childAsURIs(((JAXBObject) _Column.get(idx++)), "Column");
            // Namespace declarations, attributes and body are closed off in this fixed order, with
            // endNamespaceDecls and endAttributes marking each boundary for the serializer.
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Column.get((idx -1))), "Column");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Column.get((idx -1))), "Column");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Column == null)?0 :_Column.size();
        while (idx!= len) {
            idx += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Column == null)?0 :_Column.size();
        while (idx!= len) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return ColumnCollectionType.class;
    }

    /**
     * Deserializes the class-wide grammar only when it is still null, and wraps it in a new
     * REDocumentDeclaration on every call, so each validator gets its own declaration over one
     * shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 = start, before any Column; 1 = inside a Column start tag, waiting for its
     * dataType attribute; 2 = the ColumnTypeImpl child has finished and the Column end tag is
     * expected; 3 = between Columns, where another Column may start or control returns to the
     * parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Resumes the machine at a chosen state instead of 0. The one-argument constructor runs
         * first, so state is overwritten after it.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing collection is the object this handler fills, and the list that spawned
         * children are added to.
         */
        public Object owner() {
            return ColumnCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The do/while lets a case change state and use continue to rerun the switch on the
            // same event, so one event can pass through several states before it is handled.
            do {
                switch (state) {
                    case  0 :
                        // Only an unqualified Column element starts an entry. Its attributes are
                        // pushed onto the context so that state 1 can find and consume dataType.
                        if ((("Column" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element in state 0 means the collection holds no Column here.
                        // Moving to 3 and rerunning lets state 3 hand the event to the parent.
                        state = 3;
                        continue;
                    case  3 :
                        if ((("Column" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // The element is not a Column, so the collection is complete and the
                        // parent handler takes over this element event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        {
                            // While the Column start tag is open, dataType must be consumed first.
                            // Consuming it feeds the attribute through enterAttribute, which
                            // spawns the child, and the current event is then forwarded to
                            // whichever handler is now current.
                            int idx = context.getAttribute("", "dataType");
                            if ((idx >= 0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            // Without a dataType attribute no child is spawned, and the event
                            // falls through to the base class handling.
                            break;
                        }
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while (true);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        // An end tag before any Column leaves the collection empty. The machine
                        // falls to 3 so that the parent receives the event.
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // Reached after the child handler has returned control. The Column end tag
                        // pops the attributes pushed on entry, which keeps the context's attribute
                        // stack balanced, and the machine is then ready for another Column.
                        if ((("Column" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  1 :
                        {
                            // Same dataType check as in enterElement. An end tag that arrives
                            // while the attribute is still unconsumed first creates the child,
                            // which then receives this event.
                            int idx = context.getAttribute("", "dataType");
                            if ((idx >= 0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        if ((("dataType" == ___local)&&("" == ___uri))) {
                            // The new ColumnTypeImpl is added to the list before its fields are
                            // set, and its handler fills them as later events arrive. The 2 is the
                            // state this handler resumes in when the child returns, where only the
                            // Column end tag is accepted.
                            _getColumn().add(((ColumnCollectionTypeImpl.ColumnTypeImpl) spawnChildFromEnterAttribute(ColumnCollectionTypeImpl.ColumnTypeImpl.class, 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        {
                            int idx = context.getAttribute("", "dataType");
                            if ((idx >= 0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Runtime exceptions raised while text is processed are passed to
            // handleUnexpectedTextException and do not escape as unchecked errors.
            try {
                do {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            {
                                int idx = context.getAttribute("", "dataType");
                                if ((idx >= 0)) {
                                    context.consumeAttribute(idx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                break;
                            }
                    }
                    // In state 2, or in state 1 with no pending dataType, the text is ignored:
                    // breaking out of the loop skips any base-class call.
                    break;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * One Column entry holding two strings. Both go out as attributes of the Column element, and
     * the entry writes no body or namespace URIs of its own.
     */
    public static class ColumnTypeImpl implements ColumnType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * These fields are set directly by the unmarshaller's eat methods, which bypass the
         * setters.
         */
        protected String _Name;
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

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new ColumnCollectionTypeImpl.ColumnTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes dataType before name, the same order in which the unmarshaller's states consume
         * them. Neither attribute is guarded by a null check, unlike userID in
         * ContextInfoTypeImpl.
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

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 = expecting dataType, 1 = inside dataType, 2 = dataType read, 3 = expecting
         * name, 4 = inside name, 5 = name read, 6 = done. Both attributes are required: in states
         * 0 and 3 a missing attribute falls through to the base class instead of advancing.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return ColumnCollectionTypeImpl.ColumnTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                // An event that arrives before the attributes were delivered one by one first
                // pulls dataType and then name out of the context's pushed attributes. For
                // example, in state 0 with both present, the loop eats dataType (state 3), eats
                // name (state 6), and then reverts to the parent with this element event.
                do {
                    switch (state) {
                        case  0 :
                            {
                                int idx = context.getAttribute("", "dataType");
                                if ((idx >= 0)) {
                                    String dataTypeValue = context.eatAttribute(idx);
                                    // State is set before the value is stored, so continue reruns
                                    // the switch from state 3 and looks for name next.
                                    state = 3;
                                    eatDataType(dataTypeValue);
                                    continue;
                                }
                                break;
                            }
                        case  3 :
                            {
                                int idx = context.getAttribute("", "name");
                                if ((idx >= 0)) {
                                    String nameValue = context.eatAttribute(idx);
                                    state = 6;
                                    eatName(nameValue);
                                    continue;
                                }
                                break;
                            }
                        case  6 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                } while (true);
            }

            /**
             * Stores the raw attribute string on the owning entry. Any exception is routed through
             * handleParseConversionException.
             */
            private void eatDataType(String value)
                throws SAXException
            {
                ColumnCollectionTypeImpl.ColumnTypeImpl ___vo = ((ColumnCollectionTypeImpl.ColumnTypeImpl) owner());
                try {
                    ___vo._DataType = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatName(String value)
                throws SAXException
            {
                ColumnCollectionTypeImpl.ColumnTypeImpl ___vo = ((ColumnCollectionTypeImpl.ColumnTypeImpl) owner());
                try {
                    ___vo._Name = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Same catch-up as enterElement: an end tag in state 0 or 3 first eats the attributes
             * that are still pending, and in state 6 the end tag goes to the parent.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                do {
                    switch (state) {
                        case  0 :
                            {
                                int idx = context.getAttribute("", "dataType");
                                if ((idx >= 0)) {
                                    String dataTypeValue = context.eatAttribute(idx);
                                    state = 3;
                                    eatDataType(dataTypeValue);
                                    continue;
                                }
                                break;
                            }
                        case  3 :
                            {
                                int idx = context.getAttribute("", "name");
                                if ((idx >= 0)) {
                                    String nameValue = context.eatAttribute(idx);
                                    state = 6;
                                    eatName(nameValue);
                                    continue;
                                }
                                break;
                            }
                        case  6 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                } while (true);
            }

            /**
             * Path used when attributes arrive as separate events: dataType opens state 1 and name
             * opens state 4. A name attribute that arrives while still in state 0 is not accepted
             * and goes to the base class.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                do {
                    switch (state) {
                        case  0 :
                            if ((("dataType" == ___local)&&("" == ___uri))) {
                                state = 1;
                                return ;
                            }
                            break;
                        case  3 :
                            if ((("name" == ___local)&&("" == ___uri))) {
                                state = 4;
                                return ;
                            }
                            break;
                        case  6 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
                } while (true);
            }

            /**
             * States 2 and 5 close the attribute whose text handleText has just stored. A full
             * pass runs dataType 0 to 1 to 2 to 3, then name 3 to 4 to 5 to 6.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                do {
                    switch (state) {
                        case  0 :
                            {
                                int idx = context.getAttribute("", "dataType");
                                if ((idx >= 0)) {
                                    String dataTypeValue = context.eatAttribute(idx);
                                    state = 3;
                                    eatDataType(dataTypeValue);
                                    continue;
                                }
                                break;
                            }
                        case  3 :
                            {
                                int idx = context.getAttribute("", "name");
                                if ((idx >= 0)) {
                                    String nameValue = context.eatAttribute(idx);
                                    state = 6;
                                    eatName(nameValue);
                                    continue;
                                }
                                break;
                            }
                        case  6 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  2 :
                            if ((("dataType" == ___local)&&("" == ___uri))) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  5 :
                            if ((("name" == ___local)&&("" == ___uri))) {
                                state = 6;
                                return ;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                } while (true);
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    do {
                        switch (state) {
                            case  0 :
                                {
                                    int idx = context.getAttribute("", "dataType");
                                    if ((idx >= 0)) {
                                        String dataTypeValue = context.eatAttribute(idx);
                                        state = 3;
                                        eatDataType(dataTypeValue);
                                        continue;
                                    }
                                    break;
                                }
                            // Text inside an open attribute is that attribute's value: state 1
                            // stores it as dataType and state 4 stores it as name, each moving on
                            // to the matching "read" state.
                            case  1 :
                                state = 2;
                                eatDataType(value);
                                return ;
                            case  3 :
                                {
                                    int idx = context.getAttribute("", "name");
                                    if ((idx >= 0)) {
                                        String nameValue = context.eatAttribute(idx);
                                        state = 6;
                                        eatName(nameValue);
                                        continue;
                                    }
                                    break;
                                }
                            case  4 :
                                state = 5;
                                eatName(value);
                                return ;
                            case  6 :
                                revertToParentFromText(value);
                                return ;
                        }
                        // Text in states 2 and 5, or in state 0 or 3 with the attribute missing,
                        // leaves the loop without any further call.
                        break;
                    } while (true);
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
