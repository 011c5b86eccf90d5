/*
 * Holds one error entry: msgID and name values read from attributes, plus optional Fields and
 * Params child objects. serializeAttributes writes msgID, but only when it is set, and then name.
 * serializeBody writes a Fields element and then a Params element for whichever child is non-null.
 * The inner Unmarshaller rebuilds the object from SAX-style events, moving an integer state
 * through msgID, name, Fields and Params in that order; it stores the strings through eatText1 and
 * eatText2 and creates the child objects through the spawnChild methods. Attributes are taken
 * either from explicit attribute events or by looking them up among the attributes pushed by the
 * enclosing handler.
 */
package com.oblatro.portal.opics.model.subscription.impl;

public class ErrorTypeImpl implements com.oblatro.portal.opics.model.subscription.ErrorType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject
{

    /**
     * Read from the name attribute; serializeAttributes writes it even when it is null.
     */
    protected java.lang.String _Name;
    /**
     * Optional child; when it is null serializeBody writes no Fields element.
     */
    protected com.oblatro.portal.opics.model.subscription.FieldCollectionType _Fields;
    /**
     * Read from the optional msgID attribute; when it is null the attribute is left out on output.
     */
    protected java.lang.String _MsgID;
    /**
     * Optional child; when it is null no Params element is written.
     */
    protected com.oblatro.portal.opics.model.subscription.ParamCollectionType _Params;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.subscription.ErrorType.class;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public com.oblatro.portal.opics.model.subscription.FieldCollectionType getFields() {
        return _Fields;
    }

    public void setFields(com.oblatro.portal.opics.model.subscription.FieldCollectionType value) {
        _Fields = value;
    }

    public java.lang.String getMsgID() {
        return _MsgID;
    }

    public void setMsgID(java.lang.String value) {
        _MsgID = value;
    }

    public com.oblatro.portal.opics.model.subscription.ParamCollectionType getParams() {
        return _Params;
    }

    public void setParams(com.oblatro.portal.opics.model.subscription.ParamCollectionType value) {
        _Params = value;
    }

    public com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
        return new ErrorTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        java.lang.String fieldName;
        // Fields is written before Params, the same order in which the unmarshaller reads them
        // (states 6 and then 9).
        if (_Fields!= null) {
            fieldName = "Fields";
            // Each child gets a wrapper element and writes its own namespace declarations,
            // attributes and body inside it, in that order.
            context.startElement("", fieldName);
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Fields), "Fields");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Fields), "Fields");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Fields), "Fields");
            context.endElement();
        }
        if (_Params!= null) {
            fieldName = "Params";
            context.startElement("", fieldName);
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Params), "Params");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Params), "Params");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Params), "Params");
            context.endElement();
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        java.lang.String attributeName = null;
        attributeName = "msgID";
        // msgID is optional, so a null value writes no attribute at all.
        if (_MsgID!= null) {
            context.startAttribute("", attributeName);
            try {
                // A failure converting the value to text goes to
                // Util.handlePrintConversionException instead of ending serialization here.
                context.text(_MsgID, "MsgID");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.subscription.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        attributeName = "name";
        // name is written with no null check, unlike msgID.
        context.startAttribute("", attributeName);
        try {
            context.text(_Name, "Name");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.subscription.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.oblatro.portal.opics.model.subscription.ErrorType.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized on the first call and cached in the static field shared by
        // all instances; each call returns a new REDocumentDeclaration around it.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * States: 0 expects an optional msgID, 1 is inside msgID, 2 has read msgID, 3 expects name, 4
     * is inside name, 5 has read name, 6 expects an optional Fields, 7 is inside Fields, 8 has the
     * Fields child, 9 expects an optional Params, 10 is inside Params, 11 has the Params child,
     * and 12 is finished. For the events enterAttribute msgID, text E1, leaveAttribute msgID,
     * enterAttribute name, text bad and leaveAttribute name, the state goes 0, 1, 2, 3, 4, 5, 6,
     * with _MsgID set to E1 and _Name to bad.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Starts at a given state instead of 0, so parsing can resume partway through.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return (com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this);
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // In state 0 msgID is looked up among the pushed attributes; if found it
                        // is consumed and stored, and either way the loop goes on at state 3 so
                        // the same event is checked again for name.
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        state = 3;
                        continue;
                    // State 12 means everything has been read, so the element belongs to the
                    // parent and control reverts to it.
                    case  12 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  7 :
                        // Every element inside Fields, whatever its name, starts a
                        // FieldCollectionTypeImpl child that returns to this handler in state 8,
                        // and that child is stored in _Fields.
                        if ((("field" == ___local)&&("" == ___uri))) {
                            com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Fields = ((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Fields = ((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  6 :
                        // Fields is optional: any other element skips to the Params check in state
                        // 9.
                        if ((("Fields" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        // Params is optional too; any other element means this error is complete,
                        // so the state moves to 12.
                        if ((("Params" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  10 :
                        // Every element inside Params starts a ParamCollectionTypeImpl child that
                        // returns in state 11 and is stored in _Params.
                        if ((("param" == ___local)&&("" == ___uri))) {
                            com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Params = ((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Params = ((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  3 :
                        // name is required: if it is not among the pushed attributes, the event
                        // falls to the superclass instead of moving the state on.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the name text unchanged; any exception is reported through
         * handleParseConversionException.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, but the value goes into _MsgID.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._MsgID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.Object child;
            while (true) {
                switch (state) {
                    case  0 :
                        // Leave events repeat the msgID and name lookups done by enterElement, so
                        // the attributes are read whichever kind of event arrives first.
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  8 :
                        // Closing Fields pops the attributes pushed when it opened and moves on to
                        // the optional Params.
                        if ((("Fields" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  11 :
                        // Closing Params pops its attributes and finishes the error in state 12.
                        if ((("Params" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  9 :
                        // An end tag while an optional element is expected means that element is
                        // absent, so the state skips ahead and the event is checked again.
                        state = 12;
                        continue;
                    case  6 :
                        state = 9;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  7 :
                        // An end tag right after Fields opened, as with an empty Fields element,
                        // still creates a FieldCollectionTypeImpl child from the leave event.
                        child = spawnChildFromLeaveElement((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname);
                        com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Fields = ((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl) child);
                        return ;
                    case  10 :
                        child = spawnChildFromLeaveElement((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname);
                        com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Params = ((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl) child);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.Object child;
            while (true) {
                switch (state) {
                    case  0 :
                        // An explicit msgID attribute event moves to state 1 to wait for its text;
                        // any other attribute means msgID is absent.
                        if ((("msgID" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  10 :
                        // Attribute events inside Params or Fields start the matching child
                        // object, the same as elements and text do.
                        child = spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname);
                        com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Params = ((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl) child);
                        return ;
                    case  9 :
                        state = 12;
                        continue;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        child = spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname);
                        com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Fields = ((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl) child);
                        return ;
                    case  3 :
                        // An explicit name attribute event moves to state 4 to wait for its value.
                        if ((("name" == ___local)&&("" == ___uri))) {
                            state = 4;
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.Object child;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  10 :
                        child = spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname);
                        com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Params = ((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl) child);
                        return ;
                    case  9 :
                        state = 12;
                        continue;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        child = spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname);
                        com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Fields = ((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl) child);
                        return ;
                    case  5 :
                        // Leaving the name attribute after its text was read in state 5 moves on
                        // to the element part in state 6.
                        if ((("name" == ___local)&&("" == ___uri))) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  2 :
                        // Leaving msgID after its text was read in state 2 moves on to name in
                        // state 3.
                        if ((("msgID" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                java.lang.Object child;
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            state = 3;
                            continue;
                        case  7 :
                            child = spawnChildFromText((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl.class), 8, value);
                            com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Fields = ((com.oblatro.portal.opics.model.subscription.impl.FieldCollectionTypeImpl) child);
                            return ;
                        case  1 :
                            // Text inside the msgID attribute is its value; the state is set to 2
                            // before the value is stored.
                            state = 2;
                            eatText2(value);
                            return ;
                        case  10 :
                            child = spawnChildFromText((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl.class), 11, value);
                            com.oblatro.portal.opics.model.subscription.impl.ErrorTypeImpl.this._Params = ((com.oblatro.portal.opics.model.subscription.impl.ParamCollectionTypeImpl) child);
                            return ;
                        case  12 :
                            revertToParentFromText(value);
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  6 :
                            state = 9;
                            continue;
                        case  4 :
                            // Text inside the name attribute is stored as _Name, and the state
                            // moves to 5.
                            state = 5;
                            eatText1(value);
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            // With no name attribute found, text in state 3 is ignored and the
                            // state stays at 3.
                            return ;
                        default:
                            // In the remaining states, such as 2, 5, 8 or 11, text is dropped.
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime exceptions raised while handling text go to
                // handleUnexpectedTextException together with the text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
