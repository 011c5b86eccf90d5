/*
 * Holds a list of column entries and converts it to and from XML. When serializing, it writes one
 * Column element per list item and hands each item's namespace URIs, attributes and body to the
 * serializer context in that order. When parsing, it runs as an event-driven state machine. The
 * outer Unmarshaller accepts a run of Column elements and pushes each one's attributes. When it
 * finds a dataType attribute, it spawns a ColumnTypeImpl handler, which reads dataType and then
 * name into a new entry appended to the list. Each class lazily builds a static grammar that it
 * shares with every validator it creates.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.ColumnCollectionType;
import com.sun.xml.bind.JAXBObject;

public class ColumnCollectionTypeImpl implements ColumnCollectionType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
{

    /**
     * Stays null until _getColumn first runs. The serializers treat null as a size of zero, so an
     * instance whose list was never touched writes no Column elements.
     */
    protected com.sun.xml.bind.util.ListImpl _Column;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ColumnCollectionType.class;
    }

    /**
     * Creates the backing list on first use and returns that same live list on every call. Items
     * added through getColumn, or appended by the Unmarshaller, are exactly what serializeBody
     * later writes.
     */
    protected com.sun.xml.bind.util.ListImpl _getColumn() {
        if ((_Column) == null) {
            _Column = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Column;
    }

    public java.util.List getColumn() {
        return _getColumn();
    }

    /**
     * Returns a new handler bound to this instance, so the columns it parses are appended to this
     * object's list rather than a fresh one.
     */
    public com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
        return new ColumnCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        // The size is read once before the loop. The loop then runs exactly len1 times, one Column
        // element per item.
        final int len1 = ((_Column) == null) ? 0 : _Column.size();
        while (idx1 != len1) {
            context.startElement("", "Column");
            // idx_0 and idx_1 are throwaway copies, so the three calls below all read the same
            // item. Only the get on the childAsBody line advances idx1. With two items, the first
            // pass reads item 0 three times and leaves idx1 at 1; the loop stops when idx1 reaches
            // 2.
            int idx_0 = idx1;
            // The cast requires every list item to implement JAXBObject; any other object added
            // through getColumn causes a ClassCastException here.
            context.childAsURIs(((JAXBObject)(_Column).get(idx_0++)), "Column");
            // Namespace declarations are closed before the item's attributes are written, and
            // attributes are closed with endAttributes before its body, following the start/end
            // order the serializer calls mark.
            context.endNamespaceDecls();
            int idx_1 = idx1;
            context.childAsAttributes(((JAXBObject)(_Column).get(idx_1++)), "Column");
            context.endAttributes();
            context.childAsBody(((JAXBObject)(_Column).get(idx1++)), "Column");
            context.endElement();
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        final int len1 = ((_Column) == null) ? 0 : _Column.size();
        for (int idx1 = 0; idx1 != len1; ++ idx1) {
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        final int len1 = ((_Column) == null) ? 0 : _Column.size();
        for (int idx1 = 0; idx1 != len1; ++ idx1) {
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return ColumnCollectionType.class;
    }

    /**
     * This grammar is shared by all instances of the class and is built on the first
     * createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Reuses the cached grammar but wraps it in a new REDocumentDeclaration on every call, so
     * validators do not share declaration objects.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if ((schemaFragment) == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * A single column entry made of two strings. Both are written only as attributes, and the
     * entry has no element content.
     */
    public static class ColumnTypeImpl implements ColumnCollectionType.ColumnType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
    {

        /**
         * Null until set or parsed. eatText2 fills it when the name attribute is read.
         */
        protected String _Name;
        protected String _DataType;
        public final static java.lang.Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return ColumnType.class;
        }

        public java.lang.String getName() {
            return _Name;
        }

        public void setName(java.lang.String value) {
            _Name = value;
        }

        public java.lang.String getDataType() {
            return _DataType;
        }

        public void setDataType(java.lang.String value) {
            _DataType = value;
        }

        public com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
            return new ColumnCollectionTypeImpl.ColumnTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Writes dataType first and then name. A conversion failure goes to
         * Util.handlePrintConversionException, and endAttribute still runs afterwards, so each
         * attribute that was started is also closed.
         */
        public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            context.startAttribute("", "dataType");
            try {
                context.text(_DataType, "DataType");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "name");
            try {
                context.text(_Name, "Name");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.eofxs.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }

        public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return ColumnType.class;
        }

        private static com.sun.msv.grammar.Grammar schemaFragment;

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if ((schemaFragment) == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Tracks progress through the two attributes. State 0 waits for dataType, 1 is inside
         * dataType, 2 has its text, 3 waits for name, 4 is inside name, 5 has its text, and 6 is
         * finished and returns events to the parent. For example, enterAttribute dataType moves 0
         * to 1, text moves 1 to 2, leaveAttribute moves 2 to 3, and the same steps for name move 3
         * through 6.
         */
        public class Unmarshaller
            extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
                super(context, "-------");
            }

            /**
             * Starts the machine at startState instead of 0, so a handler can pick up partway
             * through the attribute sequence.
             */
            protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Names the enclosing entry as the owner; that is the object whose fields eatText1 and
             * eatText2 fill.
             */
            public java.lang.Object owner() {
                return ColumnTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                // In states 0 and 3, the handler first tries to take the missing attribute
                // straight from the context's pushed attributes. On success, it advances the state
                // and continues, re-dispatching the same event. If both attributes are present, 0
                // eats dataType and moves to 3, eats name and moves to 6, and the element then
                // goes to the parent.
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        case  3 :
                            {
                                int idx = context.getAttribute("", "name");
                                if (idx >= 0) {
                                    final String $value = context.eatAttribute(idx);
                                    state = 6;
                                    eatText2($value);
                                    continue ;
                                }
                            }
                            // The attribute was not found, so the event falls through to
                            // super.enterElement.
                            break;
                        case  0 :
                            {
                                int idx = context.getAttribute("", "dataType");
                                if (idx >= 0) {
                                    final String $value = context.eatAttribute(idx);
                                    state = 3;
                                    eatText1($value);
                                    continue ;
                                }
                            }
                            break;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }

            private void eatText1(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                // Stores the raw string unchanged, because dataType is kept as text with no type
                // conversion.
                try {
                    ColumnTypeImpl.this._DataType = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    ColumnTypeImpl.this._Name = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Uses the same catch-up steps as enterElement, so an element that closes right after
             * its attributes still has dataType and name recorded before control returns to the
             * parent.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        case  3 :
                            {
                                int idx = context.getAttribute("", "name");
                                if (idx >= 0) {
                                    final String $value = context.eatAttribute(idx);
                                    state = 6;
                                    eatText2($value);
                                    continue ;
                                }
                            }
                            break;
                        case  0 :
                            {
                                int idx = context.getAttribute("", "dataType");
                                if (idx >= 0) {
                                    final String $value = context.eatAttribute(idx);
                                    state = 3;
                                    eatText1($value);
                                    continue ;
                                }
                            }
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Runs no catch-up loop. It matches dataType only in state 0 and name only in state 3,
             * both in the empty namespace, so dataType must come first on this path. Anything else
             * goes to super.enterAttribute.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  0 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        // States 5 and 2 close the name and dataType attributes that handleText
                        // has just consumed, moving to 6 and 3 respectively.
                        case  5 :
                            if (("name" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return ;
                            }
                            break;
                        case  3 :
                            {
                                int idx = context.getAttribute("", "name");
                                if (idx >= 0) {
                                    final String $value = context.eatAttribute(idx);
                                    state = 6;
                                    eatText2($value);
                                    continue ;
                                }
                            }
                            break;
                        case  2 :
                            if (("dataType" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  0 :
                            {
                                int idx = context.getAttribute("", "dataType");
                                if (idx >= 0) {
                                    final String $value = context.eatAttribute(idx);
                                    state = 3;
                                    eatText1($value);
                                    continue ;
                                }
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Text received in state 1 or 4 is the attribute's value and is stored. In state 6 it
             * goes to the parent, and in states 0 and 3 the catch-up steps run first. A
             * RuntimeException from any branch is passed to handleUnexpectedTextException.
             */
            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    while (true) {
                        switch (state) {
                            case  4 :
                                state = 5;
                                eatText2(value);
                                return ;
                            case  1 :
                                state = 2;
                                eatText1(value);
                                return ;
                            case  6 :
                                revertToParentFromText(value);
                                return ;
                            case  3 :
                                {
                                    int idx = context.getAttribute("", "name");
                                    if (idx >= 0) {
                                        final String $value = context.eatAttribute(idx);
                                        state = 6;
                                        eatText2($value);
                                        continue ;
                                    }
                                }
                                break;
                            case  0 :
                                {
                                    int idx = context.getAttribute("", "dataType");
                                    if (idx >= 0) {
                                        final String $value = context.eatAttribute(idx);
                                        state = 3;
                                        eatText1($value);
                                        continue ;
                                    }
                                }
                                break;
                        }
                        // Leaving the loop here ends the method without calling super. Text that
                        // arrives in state 2 or 5, or in state 0 or 3 when the attribute is
                        // absent, is dropped.
                        break;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }


    /**
     * Parses the sequence of Column elements. State 0 is the start, 1 is inside a Column with its
     * attributes pushed, 2 means the column's child handler has finished, and 3 waits for another
     * Column or hands control back to the parent.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return ColumnCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    // Accepting Column again in state 3 makes the sequence repeatable. For two
                    // columns the states run 0, 1, 2, 3, 1, 2, 3, and any other element in state 3
                    // ends the collection.
                    case  3 :
                        if (("Column" == ___local)&&("" == ___uri)) {
                            // Pushing the Column's attributes lets getAttribute and
                            // consumeAttribute find dataType. The matching popAttributes happens
                            // in leaveElement state 2.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        {
                            // If the element event arrives before the dataType attribute event,
                            // consuming the attribute from the pushed set comes first. The same
                            // event is then forwarded to whichever handler the context reports as
                            // current.
                            int idx = context.getAttribute("", "dataType");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                        }
                        break;
                    case  0 :
                        if (("Column" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // A non-Column element in state 0 means there are zero columns. Moving to
                        // 3 and re-running the event hands that element back to the parent.
                        state = 3;
                        continue ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    // Closing a Column pops the attributes pushed when it opened and moves to 3,
                    // ready for the next column.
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
                        {
                            int idx = context.getAttribute("", "dataType");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue ;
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
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        if (("dataType" == ___local)&&("" == ___uri)) {
                            // Spawns the column entry's handler and appends its object to the list
                            // at once, so columns keep document order. Passing 2 as the state to
                            // resume in puts this handler where leaveElement expects the closing
                            // Column tag.
                            ColumnCollectionTypeImpl.this._getColumn().add(((ColumnTypeImpl) spawnChildFromEnterAttribute((ColumnTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        {
                            int idx = context.getAttribute("", "dataType");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States 3 and 0 behave as in the other event methods, and state 1 forwards text after
         * consuming dataType. If dataType is absent in state 1, the text leaves the loop and is
         * dropped. A RuntimeException goes to handleUnexpectedTextException.
         */
        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            {
                                int idx = context.getAttribute("", "dataType");
                                if (idx >= 0) {
                                    context.consumeAttribute(idx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                            }
                            break;
                        case  0 :
                            state = 3;
                            continue ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
