/*
 * Holds an error record with a name, an optional message id and optional field and parameter
 * collections, and converts it to and from XML through the com.sun.xml.bind runtime. Serialization
 * writes msgID and name as attributes, then a Fields element and a Params element as children,
 * each only when set. The inner Unmarshaller reads the same shape back as a state machine driven
 * by SAX-style events, filling the fields of the enclosing instance. It hands nested content to
 * FieldCollectionTypeImpl and ParamCollectionTypeImpl handlers and returns control to its parent
 * once the Params position is passed.
 */
package com.oblatro.portal.opics.model.customer.impl;

/**
 * Implements the runtime interfaces the marshalling code calls: createUnmarshaller for reading,
 * serializeURIs, serializeAttributes and serializeBody for writing, and createRawValidator for
 * validation.
 */
public class ErrorTypeImpl implements com.oblatro.portal.opics.model.customer.ErrorType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject {

    /**
     * The four fields below are plain holders with no defaults, so each stays null until a setter
     * or the unmarshaller assigns it.
     */
    protected java.lang.String _Name;
    protected com.oblatro.portal.opics.model.customer.FieldCollectionType _Fields;
    protected java.lang.String _MsgID;
    protected com.oblatro.portal.opics.model.customer.ParamCollectionType _Params;

    public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.customer.ErrorType.class);
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public com.oblatro.portal.opics.model.customer.FieldCollectionType getFields() {
        return _Fields;
    }

    public void setFields(com.oblatro.portal.opics.model.customer.FieldCollectionType value) {
        _Fields = value;
    }

    public java.lang.String getMsgID() {
        return _MsgID;
    }

    public void setMsgID(java.lang.String value) {
        _MsgID = value;
    }

    public com.oblatro.portal.opics.model.customer.ParamCollectionType getParams() {
        return _Params;
    }

    public void setParams(com.oblatro.portal.opics.model.customer.ParamCollectionType value) {
        _Params = value;
    }

    /**
     * Each call builds a new handler bound to this instance, so the parsed values land in this
     * object's fields.
     */
    public com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
        return new ErrorTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements in the order the unmarshaller expects them, Fields before Params,
     * and leaves out any collection that is null. Each child gets the sequence its own serializer
     * needs: namespace URIs first, then attributes, then body.
     */
    public void serializeBody(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        if (_Fields!= null) {
            context.startElement("", "Fields");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Fields), "Fields");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Fields), "Fields");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Fields), "Fields");
            context.endElement();
        }
        // The same sequence as for Fields is used, so a reader sees Params only after any Fields
        // element.
        if (_Params!= null) {
            context.startElement("", "Params");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Params), "Params");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Params), "Params");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Params), "Params");
            context.endElement();
        }
    }

    /**
     * msgID is optional and is skipped when null, but the name attribute is always started and
     * ended here, whatever _Name holds.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        if (_MsgID!= null) {
            context.startAttribute("", "msgID");
            // A failure converting the value to text goes to Util.handlePrintConversionException
            // instead of escaping this method.
            try {
                context.text(_MsgID, "MsgID");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.customer.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.customer.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Nothing is written here because this type declares no namespace URIs of its own.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.customer.ErrorType.class);
    }

    /**
     * The grammar is built only on the first call and cached, while every call wraps it in a new
     * REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static, so every instance shares one grammar once any instance has built it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Reads an error element through a numbered state. 0 looks for msgID and 3 for name; 1-2 and
     * 4-5 track msgID and name when they arrive as attribute events; 6-8 handle Fields and 9-11
     * handle Params; 12 hands control back to the parent handler.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a caller resume parsing partway through, for example at 6 when both attributes are
         * already consumed.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return ErrorTypeImpl.this;
        }

        /**
         * The loop lets one event fall through several states without consuming it. Example: for a
         * start tag Params on an element with only name="X", state 0 finds no msgID and moves to
         * 3, then 3 stores "X" and moves to 6. Because the tag is not Fields, 6 moves to 9, and 9
         * matches Params, pushes its attributes and stops at 10.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            // The attribute is consumed from the context so it cannot be matched a
                            // second time, and the state is set before eatText1 runs so the loop
                            // continues from 3.
                            int attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            // A missing msgID is allowed: the handler simply moves on to look for
                            // name.
                            state = 3;
                            continue;
                        }
                    case  3 :
                        {
                            int attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2(v);
                                continue;
                            }
                            // With no name attribute, the event is handed to super.enterElement
                            // instead of advancing.
                            break;
                        }
                    case  6 :
                        // Attributes of the Fields element are pushed so nested handlers can read
                        // them; the matching pop happens in leaveElement at state 8.
                        if ("Fields" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        // Fields is optional, so any other tag skips to the Params check.
                        state = 9;
                        continue;
                    case  7 :
                        if ("field" == ___local && "" == ___uri) {
                            // The child handler takes over from here and, once it finishes, this
                            // handler resumes at state 8. Its result is stored in _Fields at once.
                            _Fields = ((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Fields = ((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    // Works like state 6 but for Params; when Params is absent the state goes to
                    // 12 and the same event is replayed there.
                    case  9 :
                        if ("Params" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  10 :
                        if ("param" == ___local && "" == ___uri) {
                            _Params = ((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Params = ((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                        return ;
                    // Any element after Params belongs to the parent, so the event is passed back
                    // to it unchanged.
                    case  12 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                // Reached only from a break, for events this state cannot accept.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * eatText1 and eatText2 store the raw attribute strings in _MsgID and _Name with no
         * conversion.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _MsgID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Leaving the element early still runs the attribute checks, so msgID and name are picked
         * up even when the element has no child content.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            state = 3;
                            continue;
                        }
                    case  3 :
                        {
                            int attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2(v);
                                continue;
                            }
                            break;
                        }
                    // An end tag at 6 or 9 means the optional child is absent, so the state skips
                    // ahead until 12 reverts to the parent.
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        _Fields = ((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    // Only the Fields end tag is accepted here; popping restores the attribute
                    // frame pushed when Fields started.
                    case  8 :
                        if ("Fields" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        _Params = ((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    // Mirrors state 8 for Params and moves to 12, where the next end tag is the
                    // error element's own.
                    case  11 :
                        if ("Params" == ___local && "" == ___uri) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attributes delivered as separate events instead of as part of a start tag.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    case  0 :
                        // A matching msgID goes to 1, where handleText stores its value; any other
                        // attribute means msgID is absent and control moves to 3.
                        if ("msgID" == ___local && "" == ___uri) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        // Unlike msgID, name has no skip path, so any other attribute at 3 is
                        // passed to super.enterAttribute.
                        if ("name" == ___local && "" == ___uri) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        _Fields = ((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        _Params = ((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            state = 3;
                            continue;
                        }
                    // Ends the msgID attribute that handleText filled in at state 1, then expects
                    // name.
                    case  2 :
                        if ("msgID" == ___local && "" == ___uri) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        {
                            int attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2(v);
                                continue;
                            }
                            break;
                        }
                    // Ends the name attribute filled at state 4; from 6 on, only child elements or
                    // the parent's events remain.
                    case  5 :
                        if ("name" == ___local && "" == ___uri) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  7 :
                        _Fields = ((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        _Params = ((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Any RuntimeException raised while routing the text, including one from a child handler,
         * is passed to handleUnexpectedTextException together with the text.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int attIdx = context.getAttribute("", "msgID");
                                if (attIdx >= 0) {
                                    java.lang.String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                                state = 3;
                                continue;
                            }
                        // Text at 1 is the value of a msgID attribute event; moving to 2 makes
                        // leaveAttribute expect that attribute's end.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  3 :
                            {
                                int attIdx = context.getAttribute("", "name");
                                if (attIdx >= 0) {
                                    java.lang.String v = context.eatAttribute(attIdx);
                                    state = 6;
                                    eatText2(v);
                                    continue;
                                }
                                // With no name attribute pending, the text is dropped here instead
                                // of being passed to the base class.
                                return ;
                            }
                        // Like state 1 but for name: the value goes to _Name and 5 waits for the
                        // attribute to end.
                        case  4 :
                            state = 5;
                            eatText2(value);
                            return ;
                        case  6 :
                            state = 9;
                            continue;
                        case  7 :
                            // Text at 7 makes the Fields collection handler start and consume the
                            // text, and this handler resumes at 8.
                            _Fields = ((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.customer.impl.FieldCollectionTypeImpl.class), 8, value));
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  10 :
                            _Params = ((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.customer.impl.ParamCollectionTypeImpl.class), 11, value));
                            return ;
                        case  12 :
                            revertToParentFromText(value);
                            return ;
                        // Text in any other state, such as 2, 5, 8 or 11, is ignored.
                        default:
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
