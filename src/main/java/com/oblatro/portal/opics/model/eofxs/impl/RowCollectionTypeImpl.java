/*
 * Holds an ordered list of rows and maps it to a sequence of Row elements in no namespace, each
 * wrapping one RowTypeImpl child. serializeBody writes one Row element per list entry, while the
 * attribute and namespace passes write nothing of their own. The inner Unmarshaller reads Row
 * elements one after another. It pushes each Row's attributes onto the context, spawns a
 * RowTypeImpl when the Values element inside starts, and pops the attributes when Row closes. The
 * list is created on first use, so an object with no rows still returns an empty list from getRow.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

/**
 * Implementation of {@link com.oblatro.portal.opics.model.eofxs.RowCollectionType}.
 */
public class RowCollectionTypeImpl
implements com.oblatro.portal.opics.model.eofxs.RowCollectionType
, com.sun.xml.bind.JAXBObject
, com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject
, com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable
, com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject
{

    /**
     * Null until first accessed through _getRow; the serialize methods treat null as zero rows.
     */
    protected com.sun.xml.bind.util.ListImpl _Row;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {return com.oblatro.portal.opics.model.eofxs.RowCollectionType.class;}

    /**
     *  Gets the value of the Row property.
     *
     */
    protected com.sun.xml.bind.util.ListImpl _getRow() {
        // Creates the backing list once; later calls return the same instance, so rows added
        // through getRow are the ones serializeBody writes.
        if (_Row == null) {
            _Row = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Row;
    }

    /**
     * 
     * 
     * @return
     *     returns List of com.oblatro.portal.opics.model.eofxs.RowType
     */
    public java.util.List getRow() {
        return _getRow();
    }

    public com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
        return new RowCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Each entry is passed to childAsURIs, childAsAttributes and childAsBody in that order.
        // idx_0 and idx_1 are throwaway copies, so only the childAsBody call advances idx. With
        // two rows, idx goes 0, 1, 2, and two Row elements are written.
        int idx = 0;
        // len is taken once before the loop. Entries must be JAXBObject instances, or the casts
        // throw ClassCastException.
        int len = ((_Row == null)? 0 :_Row.size());
        while (idx!= len) {
            context.startElement("", "Row");
            {
                int idx_0 = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Row.get((idx_0 ++))), "Row");
            }
            context.endNamespaceDecls();
            {
                int idx_1 = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Row.get((idx_1 ++))), "Row");
            }
            context.endAttributes();
            {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Row.get((idx ++))), "Row");
            }
            context.endElement();
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Only steps idx through the rows. The collection adds no attributes of its own, because
        // each Row's attributes are written inside serializeBody.
        int idx = 0;
        int len = ((_Row == null)? 0 :_Row.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Counts through the rows without declaring any namespace.
        int idx = 0;
        int len = ((_Row == null)? 0 :_Row.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.eofxs.RowCollectionType.class);
    }

    /**
     * Grammar kept for all instances after the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    public static final java.lang.Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts at a given state, for example 3 to accept only further Row elements or to hand
         * events back to the parent.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return RowCollectionTypeImpl.this;
        }

        /**
         * State 0 is the start, 1 is inside a Row, 2 follows the Row's content and 3 lies between
         * Rows. A Values element in state 1 spawns a RowTypeImpl and appends it to the list; the 2
         * passed along is the state in which the closing Row tag is accepted.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // A first event that is not a Row start moves to state 3 and
                        // re-dispatches, so an empty collection is accepted and the event reaches
                        // the parent.
                        state = 3;
                        continue outer;
                    case  1 :
                        if (("Values" == ___local)&&("" == ___uri)) {
                            _getRow().add(((com.oblatro.portal.opics.model.eofxs.impl.RowTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.RowTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  3 :
                        // Another Row starts the next entry, and anything else ends the
                        // collection. For example, Row, Row and then the parent's end tag take the
                        // states 0→1, 2→3, 3→1, 2→3, and then the end tag is passed back.
                        if (("Row" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  2 :
                        if (("Row" == ___local)&&("" == ___uri)) {
                            // Pops the attributes pushed when this Row opened, which keeps the
                            // context's stack balanced.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue outer;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue outer;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue outer;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is passed to the parent only from state 3, which state 0 moves into; text inside a
         * Row, in states 1 and 2, is ignored.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer:
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            state = 3;
                            continue outer;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
