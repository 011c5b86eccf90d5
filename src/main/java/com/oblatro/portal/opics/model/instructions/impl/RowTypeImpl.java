/*
 * Models a row as one Values element holding a list of Value elements, each read into and written
 * from an AnyTypeImpl. RowTypeImpl owns the Values wrapper tag: its serializer writes that tag
 * around the nested ValuesTypeImpl. Its unmarshaller consumes the Values start and end tags, while
 * a spawned ValuesTypeImpl handler collects every Value in between. ValuesTypeImpl creates its
 * list on first use and writes one Value element per entry. Each of the two classes parses its
 * validation grammar once into its own static field.
 */
package com.oblatro.portal.opics.model.instructions.impl;

public class RowTypeImpl implements com.oblatro.portal.opics.model.instructions.RowType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject
{

    /**
     * The single nested ValuesType. It is set by setValues or assigned when the unmarshaller
     * spawns a ValuesTypeImpl, and is null before either.
     */
    protected com.oblatro.portal.opics.model.instructions.RowType.ValuesType _Values;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

    private static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.instructions.RowType.class);
    }

    public com.oblatro.portal.opics.model.instructions.RowType.ValuesType getValues() {
        return _Values;
    }

    public void setValues(com.oblatro.portal.opics.model.instructions.RowType.ValuesType value) {
        _Values = value;
    }

    public com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the Values tag and lets _Values fill it with its namespace declarations, then its
     * attributes, then its body. The serializer needs that order, because declarations close with
     * endNamespaceDecls and attributes with endAttributes before content may follow.
     */
    public void serializeBody(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "Values");
        context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Values), "Values");
        context.endNamespaceDecls();
        context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Values), "Values");
        context.endAttributes();
        context.childAsBody(((com.sun.xml.bind.JAXBObject) _Values), "Values");
        context.endElement();
    }

    /**
     * Empty because this type has no attributes of its own; the Values element's attributes come
     * from _Values inside serializeBody.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.instructions.RowType.class);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * The grammar is parsed on the first call only and cached in the static schemaFragment; each
     * call returns a new REDocumentDeclaration over it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Moves through states 0 (before Values), 1 (Values open, first Value expected), 2
     * (ValuesTypeImpl child done, Values end tag expected) and 3 (finished, events return to the
     * parent). Names are compared with ==, so matching needs interned strings from the parser.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return (com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl.this);
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    if (("Values" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // The first Value start tag creates the ValuesTypeImpl child and is passed on
                    // to it, which is why that child's state 0 matches Value rather than Values.
                    // The child collects any further Value elements itself, so only one child is
                    // made per Values element, and 2 is the state resumed here once it gives
                    // control back.
                    if (("Value" == ___local)&&("" == ___uri)) {
                        _Values = ((com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl.ValuesTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl.ValuesTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement((___uri), (___local), (___qname), (__atts));
                    return ;
            }
            super.enterElement((___uri), (___local), (___qname), (__atts));
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  2 :
                    // The child returns control when it meets this end tag in its state 3; popping
                    // here balances the push made for Values in state 0.
                    if (("Values" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement((___uri), (___local), (___qname));
                    return ;
            }
            // A Values element with no Value inside reaches leaveElement in state 1, which has no
            // case here, so its end tag goes to the base handler.
            super.leaveElement((___uri), (___local), (___qname));
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // Attribute events are handled only after the end tag; in every other state they
                // go to the base handler.
                case  3 :
                    revertToParentFromEnterAttribute((___uri), (___local), (___qname));
                    return ;
                default:
                    super.enterAttribute((___uri), (___local), (___qname));
                    return ;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute((___uri), (___local), (___qname));
                    return ;
                default:
                    super.leaveAttribute((___uri), (___local), (___qname));
                    return ;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text outside state 3 is ignored, and a RuntimeException during text handling is
                // reported through handleUnexpectedTextException.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Holds the Value entries as a list of AnyTypeImpl objects, written and read as repeated Value
     * elements inside the Values tag that RowTypeImpl writes and reads.
     */
    public static class ValuesTypeImpl
        implements com.oblatro.portal.opics.model.instructions.RowType.ValuesType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject
    {

        protected com.sun.xml.bind.util.ListImpl _Value;
        public final static java.lang.Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

        private static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.oblatro.portal.opics.model.instructions.RowType.ValuesType.class);
        }

        /**
         * Creates the backing list on first access, so getValue never returns null, while
         * serialization checks _Value for null directly and leaves it uncreated.
         */
        protected com.sun.xml.bind.util.ListImpl _getValue() {
            if (_Value == null) {
                _Value = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
            }
            return _Value;
        }

        /**
         * Returns the stored list object itself, so adding or removing entries through it changes
         * this object.
         */
        public java.util.List getValue() {
            return this._getValue();
        }

        public com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context) {
            return new com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl.ValuesTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int idx_0 = 0;
            int len_0;
            // A list that was never created counts as empty, so nothing is written and no list is
            // allocated.
            if (_Value == null) {
                len_0 = 0;
            } else {
                len_0 = _Value.size();
            }
            // One Value element per entry. idx_1 and idx_2 copy idx_0 so the URI, attribute and
            // body calls all read the same entry, and only the body call advances idx_0. With two
            // entries, entry 0 is written and idx_0 becomes 1, then entry 1 is written and idx_0
            // becomes 2, which equals len_0 and ends the loop. Each entry is cast to JAXBObject,
            // so an entry of another type throws ClassCastException.
            while (idx_0!= len_0) {
                context.startElement("", "Value");
                int idx_1 = idx_0;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Value.get(idx_1 ++)), "Value");
                context.endNamespaceDecls();
                int idx_2 = idx_0;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Value.get(idx_2 ++)), "Value");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Value.get(idx_0 ++)), "Value");
                context.endElement();
            }
        }

        /**
         * Only walks the index to the end of the list and writes nothing, since each Value
         * element's attributes are written inside serializeBody.
         */
        public void serializeAttributes(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int idx_0 = 0;
            int len_0;
            if (_Value == null) {
                len_0 = 0;
            } else {
                len_0 = _Value.size();
            }
            while (idx_0!= len_0) {
                idx_0 += 1;
            }
        }

        /**
         * Likewise writes no namespace declarations; each entry's declarations are written inside
         * its own Value element by serializeBody.
         */
        public void serializeURIs(com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int idx_0 = 0;
            int len_0;
            if (_Value == null) {
                len_0 = 0;
            } else {
                len_0 = _Value.size();
            }
            while (idx_0!= len_0) {
                idx_0 += 1;
            }
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.oblatro.portal.opics.model.instructions.RowType.ValuesType.class);
        }

        private static com.sun.msv.grammar.Grammar schemaFragment;

        /**
         * Uses its own static grammar cache, separate from the one in RowTypeImpl; parsed once,
         * and wrapped anew on every call.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Moves through states 0 (before a Value start tag), 1 (inside Value, before its content),
         * 2 (content read by an AnyTypeImpl child) and 3 (after a Value end tag). In state 3
         * another Value loops back to 1, and any other event returns control to RowTypeImpl's
         * handler.
         */
        public class Unmarshaller
            extends com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public java.lang.Object owner() {
                return (com.oblatro.portal.opics.model.instructions.impl.RowTypeImpl.ValuesTypeImpl.this);
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  0 :
                        if (("Value" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        // Whatever event first arrives inside Value spawns an AnyTypeImpl child
                        // for it, appends that child to the list and resumes in state 2. End tags,
                        // attributes and text in state 1 do the same, so an empty Value still adds
                        // one entry.
                        _getValue().add(((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return ;
                    case  3 :
                        // A further Value repeats the cycle and appends another entry; any other
                        // start tag ends the list and is handed back to the parent handler.
                        if (("Value" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement((___uri), (___local), (___qname), (__atts));
                        return ;
                }
                super.enterElement((___uri), (___local), (___qname), (__atts));
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  1 :
                        _getValue().add(((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  2 :
                        // Popping balances the push made at the Value start tag; state 3 then
                        // allows another Value or the Values end tag.
                        if (("Value" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement((___uri), (___local), (___qname));
                        return ;
                }
                super.leaveElement((___uri), (___local), (___qname));
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  1 :
                        _getValue().add(((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromEnterAttribute((___uri), (___local), (___qname));
                        return ;
                    default:
                        super.enterAttribute((___uri), (___local), (___qname));
                        return ;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  1 :
                        _getValue().add(((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromLeaveAttribute((___uri), (___local), (___qname));
                        return ;
                    default:
                        super.leaveAttribute((___uri), (___local), (___qname));
                        return ;
                }
            }

            public void handleText(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                // Text in states 0 and 2 is ignored; a RuntimeException during text handling is
                // reported through handleUnexpectedTextException.
                try {
                    switch (state) {
                        case  1 :
                            _getValue().add(((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.instructions.impl.AnyTypeImpl.class), 2, value)));
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
