/*
 * Maps an element holding a sequence of unqualified Column child elements to a
 * ColumnCollectionTypeImpl, and writes it back out. Its list holds one ColumnTypeImpl per Column,
 * and each ColumnTypeImpl carries two attributes, dataType and name, with no content.
 * Unmarshalling uses two cooperating state machines. The outer Unmarshaller recognises each Column
 * element, pushes its attributes onto the context, and creates a child entry when dataType is
 * consumed. The ColumnTypeImpl.Unmarshaller reads dataType and then name and hands control back,
 * after which the outer machine pops the attributes and waits for the next Column.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.ColumnCollectionType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ColumnCollectionTypeImpl implements ColumnCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null until first accessed through _getColumn. The serialize methods treat null as an empty
     * list and do not create it.
     */
    protected ListImpl _Column;
    public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);
    /**
     * Static grammar cache shared by all ColumnCollectionTypeImpl instances; it is separate from
     * the cache in ColumnTypeImpl.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ColumnCollectionType.class;
    }


    /**
     * Creates the list on demand, so getColumn and the unmarshaller can always add to it. It
     * returns the field instance itself, not a copy, so entries added through getColumn are the
     * ones serializeBody writes.
     */
    protected ListImpl _getColumn() {
        if (_Column == null) {
            _Column = new ListImpl(new ArrayList());
        }
        return _Column;
    }

    @Override
    public List getColumn() {
        return this._getColumn();
    }

    @Override
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ColumnCollectionTypeImpl.Unmarshaller(context);
    }

    @Override
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Writes one Column element in the empty namespace for each list entry, in list order. For
        // each entry, the child's namespace URIs, then its attributes, then its body are emitted,
        // separated by endNamespaceDecls and endAttributes, which mark the end of each phase for
        // the serializer. A null list gives len 0 and writes nothing. Every entry must be a
        // JAXBObject, or the cast fails.
        int idx = 0;
        int len = ((_Column == null)?0 :_Column.size());
        while (idx!= len) {
            context.startElement("", "Column");
            // idx_0 and idx_1 are throwaway copies, so only get(idx++) advances the loop. With two
            // entries, index 0 is read three times, then index 1 three times, and the loop stops
            // when idx reaches 2.
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject)(_Column.get(idx_0++))), "Column");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject)(_Column.get(idx_1++))), "Column");
            context.endAttributes();
            context.childAsBody(((JAXBObject)(_Column.get(idx++))), "Column");
            context.endElement();
        }
    }

    @Override
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The collection has no attributes of its own. Each Column's attributes are written inside
        // serializeBody through childAsAttributes, so this loop only steps idx to len and emits
        // nothing.
        int idx = 0;
        int len = ((_Column == null)?0 :_Column.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    @Override
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // Likewise emits no namespace URIs; each child's URIs go out in serializeBody through
        // childAsURIs.
        int idx = 0;
        int len = ((_Column == null)?0 :_Column.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    @Override
    public Class getPrimaryInterface() {
        return com.oblatro.portal.opics.model.td.ColumnCollectionType.class;
    }

    @Override
    public DocumentDeclaration createRawValidator() {
        // Built on the first call and reused afterwards; each call wraps the cached grammar in a
        // new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * One Column entry: two strings written as the attributes of the Column element that the
     * enclosing class opens for it.
     */
    public static class ColumnTypeImpl implements ColumnCollectionType.ColumnType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Filled either through the setters or by the nested Unmarshaller, with eatText1 setting
         * the name and eatText2 setting the dataType.
         */
        protected String _Name;
        protected String _DataType;
        public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return ColumnCollectionType.ColumnType.class;
        }


        @Override
        public String getName() {
            return _Name;
        }

        @Override
        public void setName(String value) {
            _Name = value;
        }

        @Override
        public String getDataType() {
            return _DataType;
        }

        @Override
        public void setDataType(String value) {
            _DataType = value;
        }

        @Override
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new ColumnCollectionTypeImpl.ColumnTypeImpl.Unmarshaller(context);
        }

        @Override
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        @Override
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            // dataType is written before name, the same order in which the Unmarshaller reads
            // them. A conversion failure in either value goes to
            // Util.handlePrintConversionException, so the matching endAttribute still runs when
            // that call returns.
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

        @Override
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        @Override
        public Class getPrimaryInterface() {
            return com.oblatro.portal.opics.model.td.ColumnCollectionType.ColumnType.class;
        }

        @Override
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 waits for dataType, 1 is inside it, and 2 has stored it and waits for its
         * close. State 3 waits for name, 4 is inside it, and 5 has stored it. State 6 is finished
         * and returns events to the parent. dataType is therefore always handled before name.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------");
            }

            /**
             * Runs the normal constructor, then replaces the inherited state so the machine can
             * start part way through.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            @Override
            public Object owner() {
                return ColumnCollectionTypeImpl.ColumnTypeImpl.this;
            }

            @Override
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                java.lang.String $_v;
                int $_ai;
                // When the attributes are still pending in the context rather than arriving as
                // attribute events, an element event takes them directly. State 0 eats dataType
                // and moves to 3, continue re-runs the switch so name is eaten and the state moves
                // to 6, and a third pass sends the event to the parent. For example, a Column with
                // dataType="x" and name="y" sets _DataType to "x" and _Name to "y" within one
                // call.
                while (true) {
                    switch (state) {
                        case  0 :
                            $_ai = context.getAttribute("", "dataType");
                            if ($_ai >= 0) {
                                $_v = context.eatAttribute($_ai);
                                state = 3;
                                eatText2($_v);
                                continue;
                            }
                            break;
                        case  3 :
                            $_ai = context.getAttribute("", "name");
                            if ($_ai >= 0) {
                                $_v = context.eatAttribute($_ai);
                                state = 6;
                                eatText1($_v);
                                continue;
                            }
                            break;
                        case  6 :
                            // this is one of the child.
                            // pop up to the parent
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        default:
                            break;
                    }
                    // Reached in states 1, 2, 4 and 5, or when state 0 or 3 finds its attribute
                    // missing; the base class handles the event.
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }

            /**
             * Stores the name value; conversion failures go to handleParseConversionException.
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
             * Stores the dataType value; conversion failures go to handleParseConversionException.
             */
            private void eatText2(String value)
                throws SAXException
            {
                try {
                    _DataType = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            @Override
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                java.lang.String $_v;
                int $_ai;
                while (true) {
                    switch (state) {
                        case  0 :
                            $_ai = context.getAttribute("", "dataType");
                            if ($_ai >= 0) {
                                $_v = context.eatAttribute($_ai);
                                state = 3;
                                eatText2($_v);
                                continue;
                            }
                            break;
                        case  3 :
                            $_ai = context.getAttribute("", "name");
                            if ($_ai >= 0) {
                                $_v = context.eatAttribute($_ai);
                                state = 6;
                                eatText1($_v);
                                continue;
                            }
                            break;
                        case  6 :
                            // this is one of the child.
                            // pop up to the parent
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        default:
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }

            @Override
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                // Explicit attribute events are accepted only in order: dataType in state 0 and
                // name in state 3. Anything else goes to the base class, including a name
                // attribute that arrives before dataType.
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
                        // this is one of the child.
                        // pop up to the parent
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            @Override
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                java.lang.String $_v;
                int $_ai;
                while (true) {
                    switch (state) {
                        case  0 :
                            $_ai = context.getAttribute("", "dataType");
                            if ($_ai >= 0) {
                                $_v = context.eatAttribute($_ai);
                                state = 3;
                                eatText2($_v);
                                continue;
                            }
                            break;
                        case  2 :
                            // Closing dataType moves on to state 3, where name is expected;
                            // closing name in state 5 finishes the machine at 6.
                            if (("dataType" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            $_ai = context.getAttribute("", "name");
                            if ($_ai >= 0) {
                                $_v = context.eatAttribute($_ai);
                                state = 6;
                                eatText1($_v);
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
                            // this is one of the child.
                            // pop up to the parent
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        default:
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            @Override
            public void handleText(String value)
                throws SAXException
            {
                java.lang.String $_v;
                int $_ai;
                try {
                    while (true) {
                        switch (state) {
                            case  0 :
                                $_ai = context.getAttribute("", "dataType");
                                if ($_ai >= 0) {
                                    $_v = context.eatAttribute($_ai);
                                    state = 3;
                                    eatText2($_v);
                                    continue;
                                }
                                // Text in state 0 with no pending dataType is ignored and not
                                // passed to the base class.
                                return ;
                            // Text inside an attribute is that attribute's value: state 1 stores
                            // dataType and advances to 2, and state 4 stores name and advances to
                            // 5.
                            case  1 :
                                state = 2;
                                eatText2(value);
                                return ;
                            case  3 :
                                $_ai = context.getAttribute("", "name");
                                if ($_ai >= 0) {
                                    $_v = context.eatAttribute($_ai);
                                    state = 6;
                                    eatText1($_v);
                                    continue;
                                }
                                // Text in state 3 with no pending name is ignored in the same way.
                                return ;
                            case  4 :
                                state = 5;
                                eatText1(value);
                                return ;
                            case  6 :
                                // this is one of the child.
                                // pop up to the parent
                                revertToParentFromText(value);
                                return ;
                            // Text in states 2 and 5, between an attribute's value and its close,
                            // is dropped.
                            default:
                                return ;
                        }
                    }
                } catch (RuntimeException e) {
                    // A runtime failure while handling text is reported together with the text
                    // that caused it.
                    handleUnexpectedTextException(value, e);
                }
            }
        }

    }


    /**
     * States: 0 is the start. State 1 is inside a Column element whose attributes have been pushed
     * but for which no child handler has been created yet. State 2 means the child handler has
     * handed control back and the Column end tag is awaited. State 3 lies between Columns, where
     * either another Column or the end of the collection may follow.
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

        @Override
        public Object owner() {
            return ColumnCollectionTypeImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int $_ai;
            while (true) {
                switch (state) {
                    case  0 :
                        // A Column element in the empty namespace pushes its attributes onto the
                        // context so the child handler can read them, then waits in state 1. Any
                        // other element moves to state 3 and re-runs the switch; it is still not a
                        // Column there, so control reverts to the parent.
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  1 :
                        // If dataType is still pending, consuming it goes through the
                        // enterAttribute path below, which creates the child; the child is then
                        // the context's current handler, so the same element event is forwarded to
                        // it. A Column without dataType creates no child here, and the event goes
                        // to the base class.
                        $_ai = context.getAttribute("", "dataType");
                        if ($_ai >= 0) {
                            // consuming the attribute spawns the Column child
                            context.consumeAttribute($_ai);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3 :
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int $_ai;
            while (true) {
                switch (state) {
                    case  0 :
                        // An end tag before any Column means the collection is empty; state 3
                        // hands that end tag to the parent.
                        state = 3;
                        continue;
                    case  1 :
                        $_ai = context.getAttribute("", "dataType");
                        if ($_ai >= 0) {
                            context.consumeAttribute($_ai);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        // The Column end tag in state 2 pops the attributes pushed in
                        // enterElement, keeping each push paired with a pop, and returns to state
                        // 3 to await the next Column. For two Columns the cycle 0 or 3, then 1,
                        // then 2, then 3 runs twice before the closing tag reverts to the parent.
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        // this is one of the child.
                        // pop up to the parent
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // An attribute event before any Column moves to state 3, which reverts it
                        // to the parent.
                        state = 3;
                        continue;
                    case  1 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            (_getColumn()).add(((ColumnCollectionTypeImpl.ColumnTypeImpl) spawnChildFromEnterAttribute(((com.oblatro.portal.opics.model.td.impl.ColumnCollectionTypeImpl.ColumnTypeImpl.class)), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        // this is one of the child.
                        // pop up to the parent
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int $_ai;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  1 :
                        $_ai = context.getAttribute("", "dataType");
                        if ($_ai >= 0) {
                            context.consumeAttribute($_ai);
                            // As in enterElement, consuming dataType creates the child, and the
                            // event is then forwarded to that child as the current handler.
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        // this is one of the child.
                        // pop up to the parent
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        @Override
        public void handleText(String value)
            throws SAXException
        {
            int $_ai;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  1 :
                            $_ai = context.getAttribute("", "dataType");
                            if ($_ai >= 0) {
                                context.consumeAttribute($_ai);
                                // Text inside a Column is forwarded to the child once consuming
                                // dataType has created it; without dataType the text is ignored.
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  3 :
                            // this is one of the child.
                            // pop up to the parent
                            revertToParentFromText(value);
                            return ;
                        default:
                            // Text in state 2, after the child has finished and before the Column
                            // end tag, is dropped.
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text is reported together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }
    }

}
