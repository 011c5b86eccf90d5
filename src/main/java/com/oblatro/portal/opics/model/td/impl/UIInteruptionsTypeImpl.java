/*
 * Binds a list of Interuption entries, each with msgID, name, screen and optional template
 * attributes plus an optional Params element, and moves them to and from XML through the JAXB
 * runtime. The outer object holds only the list; its serializeBody writes each entry as an
 * Interuption element and leaves the entry's attributes and body to InteruptionTypeImpl. On input,
 * the outer Unmarshaller pushes each Interuption element's attributes, appends a new
 * InteruptionTypeImpl when the msgID attribute event arrives, and lets that child's Unmarshaller
 * fill the fields. The child reads its attributes in the fixed order msgID, name, screen,
 * template, then hands a Params element to a ParamCollectionTypeImpl child before returning
 * control.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.sun.xml.bind.JAXBObject;

import java.util.List;

public class UIInteruptionsTypeImpl implements com.oblatro.portal.opics.model.td.UIInteruptionsType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject
{

    /**
     * Null until first needed, and every serializer treats null as an empty list. serializeBody
     * casts each entry to JAXBObject, so the list is expected to hold bound objects such as
     * InteruptionTypeImpl.
     */
    protected com.sun.xml.bind.util.ListImpl _Interuption;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

    /**
     * The grammar is built on the first call and kept in the static field below for all instances;
     * each call returns a new REDocumentDeclaration over it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.oblatro.portal.opics.model.td.UIInteruptionsType.class);
    }

    /**
     * Creating the list only on first use keeps a single instance, so getInteruption callers and
     * the unmarshaller add to the list that serializeBody reads.
     */
    protected com.sun.xml.bind.util.ListImpl _getInteruption() {
        if (_Interuption == null) {
            _Interuption = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Interuption;
    }

    /**
     * Returns that live list rather than a copy.
     */
    public List getInteruption() {
        return this._getInteruption();
    }

    public com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
        return new UIInteruptionsTypeImpl.Unmarshaller(context);
    }

    /**
     * Each element is written in the sequence the serializer needs: namespace URIs, then
     * endNamespaceDecls, then attributes, then endAttributes, then the body. With two entries the
     * loop runs twice and stops when idx0 reaches len0 = 2. An entry that is not a JAXBObject
     * throws ClassCastException, which is not caught here.
     */
    public void serializeBody(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx0 = 0;
        int len0 = ((_Interuption == null)?0 :_Interuption.size());
        // each entry is written as one Interuption element; the index advances once per entry
        while (idx0!= len0) {
            context.startElement("", "Interuption");
            context.childAsURIs(((JAXBObject) _Interuption.get(idx0)), "Interuption");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Interuption.get(idx0)), "Interuption");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Interuption.get((idx0++))), "Interuption");
            context.endElement();
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx0 = 0;
        int len0 = ((_Interuption == null)?0 :_Interuption.size());
        while (idx0!= len0) {
            idx0 += 1;
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx0 = 0;
        int len0 = ((_Interuption == null)?0 :_Interuption.size());
        while (idx0!= len0) {
            idx0 += 1;
        }
    }

    /**
     * Reports the interface the runtime treats as this object's type.
     */
    public Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.td.UIInteruptionsType.class);
    }

    // Each Interuption element is handed to a child unmarshaller once its msgID attribute is seen.
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Used when a parent starts this handler in a state other than 0.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the enclosing list holder that this handler fills in.
         */
        public Object owner() {
            return UIInteruptionsTypeImpl.this;
        }

        /**
         * States: 0 is before any entry; 1 is inside an Interuption start tag with its attributes
         * pushed; 2 is after the entry's child handler has returned; 3 is between entries, where
         * either another Interuption or a return to the parent is allowed.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes attrs)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        if ((("Interuption" == ___local)&&("" == ___uri))) {
                            // Pushing makes the element's attributes visible to getAttribute in
                            // state 1 and to the child handler; they are popped in leaveElement
                            // state 2 when the matching end tag arrives.
                            context.pushAttributes(attrs, false);
                            state = 1;
                            return ;
                        }
                        // Any other element in state 0 means the list is empty, so state 3
                        // processes the same event again and reverts to the parent.
                        state = 3;
                        continue;
                    case  1 :
                        // The entry object is only created in enterAttribute for msgID. This path
                        // therefore consumes the pending msgID and passes the event to
                        // context.getCurrentHandler() instead of acting on it here; without msgID,
                        // the event falls through to the base class handler.
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                            return ;
                        }
                        break;
                    case  3 :
                        // A further Interuption after a finished one takes the same path as in
                        // state 0, so any number of entries is accepted.
                        if ((("Interuption" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(attrs, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, attrs);
                break;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // An end tag in state 0 means no Interuption appeared; the list stays null
                        // and control goes back to the parent through state 3.
                        state = 3;
                        continue;
                    case  1 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        if ((("Interuption" == ___local)&&("" == ___uri))) {
                            // Popping here balances the pushAttributes done when this Interuption
                            // started, and state 3 readies the handler for the next entry.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // An attribute event with no Interuption open goes through state 3 back to
                        // the parent.
                        state = 3;
                        continue;
                    case  1 :
                        if ((("msgID" == ___local)&&("" == ___uri))) {
                            // The new entry is appended as soon as it is spawned, so entries keep
                            // document order; 2 is passed as the state in which leaveElement
                            // accepts the Interuption end tag.
                            _getInteruption().add(((UIInteruptionsTypeImpl.InteruptionTypeImpl) spawnChildFromEnterAttribute((UIInteruptionsTypeImpl.InteruptionTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  1 :
                        // Attribute ends inside an open Interuption are forwarded the same way as
                        // element events, after the pending msgID is consumed.
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  1 :
                            // Text is forwarded like element events while msgID is pending. Text
                            // with no pending msgID, and text in state 2 through the default
                            // branch, is dropped by returning.
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException from any step is reported through
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * One Interuption entry. Setters store values without checks, so null is accepted;
     * serializeAttributes always emits msgID, name and screen, but leaves out template when it is
     * null.
     */
    public static class InteruptionTypeImpl implements com.oblatro.portal.opics.model.td.UIInteruptionsType.InteruptionType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject
    {

        /**
         * Each of these four is filled from the attribute of the matching name; the unmarshaller
         * needs msgID, name and screen in that order, while _Template may stay null.
         */
        protected java.lang.String _Name;
        protected java.lang.String _Screen;
        protected java.lang.String _Template;
        protected java.lang.String _MsgID;
        /**
         * Set during unmarshalling only when a Params element is present; while it is null,
         * serializeBody writes no Params element.
         */
        protected com.oblatro.portal.opics.model.td.ParamCollectionType _Params;
        public final static java.lang.Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }
        /**
         * Separate from the outer class's grammar field, so each class caches its own grammar.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (com.oblatro.portal.opics.model.td.UIInteruptionsType.InteruptionType.class);
        }

        public java.lang.String getName() {
            return _Name;
        }

        public void setName(java.lang.String value) {
            _Name = value;
        }

        public java.lang.String getScreen() {
            return _Screen;
        }

        public void setScreen(java.lang.String value) {
            _Screen = value;
        }

        public java.lang.String getTemplate() {
            return _Template;
        }

        public void setTemplate(java.lang.String value) {
            _Template = value;
        }

        public java.lang.String getMsgID() {
            return _MsgID;
        }

        public void setMsgID(java.lang.String value) {
            _MsgID = value;
        }

        public com.oblatro.portal.opics.model.td.ParamCollectionType getParams() {
            return _Params;
        }

        public void setParams(com.oblatro.portal.opics.model.td.ParamCollectionType value) {
            _Params = value;
        }

        /**
         * Each call returns a fresh handler bound to this entry.
         */
        public com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
            return new UIInteruptionsTypeImpl.InteruptionTypeImpl.Unmarshaller(context);
        }

        /**
         * Params is written as a child element only when it is set; its URIs, attributes and body
         * come from the ParamCollectionType object in the same order the outer class uses.
         */
        public void serializeBody(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            if (_Params != null) {
                context.startElement("", "Params");
                context.childAsURIs(((JAXBObject) _Params), "Params");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Params), "Params");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Params), "Params");
                context.endElement();
            }
        }

        /**
         * The attribute order msgID, name, screen, template matches the order the Unmarshaller
         * reads them. A conversion failure goes to Util.handlePrintConversionException, and the
         * attribute is still closed.
         */
        public void serializeAttributes(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            context.startAttribute("", "msgID");
            try {
                context.text(_MsgID, "MsgID");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "name");
            try {
                context.text(_Name, "Name");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "screen");
            try {
                context.text(_Screen, "Screen");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            // Template is optional, so a null value is left out entirely rather than written as an
            // empty attribute.
            if (_Template != null) {
                context.startAttribute("", "template");
                try {
                    context.text(_Template, "Template");
                } catch (java.lang.Exception e) {
                    com.oblatro.portal.opics.model.td.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (com.oblatro.portal.opics.model.td.UIInteruptionsType.InteruptionType.class);
        }

        // States: 0 msgID, 3 name, 6 screen, 9 optional template, 12 optional Params element, 15 done.
        public class Unmarshaller
            extends com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context) {
                super(context, "----------------");
            }

            /**
             * Lets a parent start this handler part-way through its states.
             */
            protected Unmarshaller(com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Gives the runtime the entry object that this handler fills in.
             */
            public Object owner() {
                return InteruptionTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes attrs)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                while (true) {
                    // Each attribute state first tries to take its attribute from the pending
                    // attributes. On success it advances and the loop processes the same element
                    // event in the next state, so one event can pass through states 0, 3, 6 and 9
                    // before reaching 12.
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                // change the state first then action.
                                state = 3;
                                eatMsgID(tmp);
                                continue;
                            }
                            // A missing required attribute stops the walk, and the event falls
                            // through to the base class handler.
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 6;
                                eatName(tmp);
                                continue;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "screen");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 9;
                                eatScreen(tmp);
                                continue;
                            }
                            break;
                        case  9 :
                            attIdx = context.getAttribute("", "template");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 12;
                                eatTemplate(tmp);
                                continue;
                            }
                            // A missing template is not an error: the state moves to 12 without
                            // reading anything.
                            state = 12;
                            continue;
                        case  12 :
                            // A Params element pushes its attributes and waits in 13 for its
                            // content.
                            if ((("Params" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(attrs, false);
                                state = 13;
                                return ;
                            }
                            // Any other element means Params is absent, so state 15 hands the
                            // event back to the parent.
                            state = 15;
                            continue;
                        case  13 :
                            // Both branches spawn a ParamCollectionTypeImpl that resumes this
                            // handler in state 14, so the first event inside Params starts the
                            // collection's handler whether or not it is a param element.
                            if ((("param" == ___local)&&("" == ___uri))) {
                                _Params = ((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl)             spawnChildFromEnterElement((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, attrs));
                                return ;
                            }
                            _Params = ((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl)             spawnChildFromEnterElement((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, attrs));
                            return ;
                        case  15 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, attrs);
                    break;
                }
            }

            /**
             * Like the other eat methods, stores the raw string unchanged and routes any exception
             * to handleParseConversionException.
             */
            private void eatScreen(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Screen = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatName(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Name = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatMsgID(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _MsgID = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatTemplate(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Template = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Example: for an Interuption with msgID, name and screen pending and no template or
             * Params, a leaveElement in state 0 eats msgID (state 3), name (6) and screen (9),
             * skips template (12), moves to 15 and reverts to the parent, leaving _Template and
             * _Params null.
             */
            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 3;
                                eatMsgID(tmp);
                                continue;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 6;
                                eatName(tmp);
                                continue;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "screen");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 9;
                                eatScreen(tmp);
                                continue;
                            }
                            break;
                        case  9 :
                            attIdx = context.getAttribute("", "template");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 12;
                                eatTemplate(tmp);
                                continue;
                            }
                            state = 12;
                            continue;
                        case  12 :
                            // An end tag in state 12 means no Params element was present.
                            state = 15;
                            continue;
                        case  13 :
                            // An empty Params element still gets a ParamCollectionTypeImpl,
                            // created from its end tag.
                            _Params = ((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl)             spawnChildFromLeaveElement((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        case  14 :
                            // The Params end tag pops the attributes pushed in state 12 and
                            // finishes at 15; a different end tag falls through to the base class
                            // handler.
                            if ((("Params" == ___local)&&("" == ___uri))) {
                                context.popAttributes();
                                state = 15;
                                return ;
                            }
                            break;
                        case  15 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                while (true) {
                    // In the explicit attribute path, an attribute start moves to state 1, 4, 7 or
                    // 10; handleText stores the value and moves to 2, 5, 8 or 11; leaveAttribute
                    // then reaches 3, 6, 9 or 12.
                    switch (state) {
                        case  0 :
                            if ((("msgID" == ___local)&&("" == ___uri))) {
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
                            if ((("screen" == ___local)&&("" == ___uri))) {
                                state = 7;
                                return ;
                            }
                            break;
                        case  9 :
                            if ((("template" == ___local)&&("" == ___uri))) {
                                state = 10;
                                return ;
                            }
                            // Any other attribute in state 9 means template is absent, so the
                            // event is processed again in 12 and then 15, where it goes to the
                            // parent.
                            state = 12;
                            continue;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            // An attribute event inside Params also starts the collection child,
                            // which resumes this handler in 14.
                            _Params = ((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl)             spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        case  15 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 3;
                                eatMsgID(tmp);
                                continue;
                            }
                            break;
                        // States 2, 5, 8 and 11 only accept the end of the attribute whose value
                        // was just stored; any other name falls through to the base class handler.
                        case  2 :
                            if ((("msgID" == ___local)&&("" == ___uri))) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 6;
                                eatName(tmp);
                                continue;
                            }
                            break;
                        case  5 :
                            if ((("name" == ___local)&&("" == ___uri))) {
                                state = 6;
                                return ;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "screen");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 9;
                                eatScreen(tmp);
                                continue;
                            }
                            break;
                        case  8 :
                            if ((("screen" == ___local)&&("" == ___uri))) {
                                state = 9;
                                return ;
                            }
                            break;
                        case  9 :
                            attIdx = context.getAttribute("", "template");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                state = 12;
                                eatTemplate(tmp);
                                continue;
                            }
                            state = 12;
                            continue;
                        case  11 :
                            if ((("template" == ___local)&&("" == ___uri))) {
                                state = 12;
                                return ;
                            }
                            break;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            _Params = ((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl)             spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        case  15 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                try {
                    while (true) {
                        // Text first drives the same pending-attribute walk as element events; in
                        // states 0, 3 and 6, text that arrives without the required attribute is
                        // dropped. States 1, 4, 7 and 10 take the text as the current attribute's
                        // value.
                        switch (state) {
                            case  0 :
                                attIdx = context.getAttribute("", "msgID");
                                if (attIdx >= 0) {
                                    String tmp = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatMsgID(tmp);
                                    continue;
                                }
                                return ;
                            case  1 :
                                state = 2;
                                eatMsgID(value);
                                return ;
                            case  3 :
                                attIdx = context.getAttribute("", "name");
                                if (attIdx >= 0) {
                                    String tmp = context.eatAttribute(attIdx);
                                    state = 6;
                                    eatName(tmp);
                                    continue;
                                }
                                return ;
                            case  4 :
                                state = 5;
                                eatName(value);
                                return ;
                            case  6 :
                                attIdx = context.getAttribute("", "screen");
                                if (attIdx >= 0) {
                                    String tmp = context.eatAttribute(attIdx);
                                    state = 9;
                                    eatScreen(tmp);
                                    continue;
                                }
                                return ;
                            case  7 :
                                state = 8;
                                eatScreen(value);
                                return ;
                            case  9 :
                                attIdx = context.getAttribute("", "template");
                                if (attIdx >= 0) {
                                    String tmp = context.eatAttribute(attIdx);
                                    state = 12;
                                    eatTemplate(tmp);
                                    continue;
                                }
                                state = 12;
                                continue;
                            case  10 :
                                state = 11;
                                eatTemplate(value);
                                return ;
                            case  12 :
                                state = 15;
                                continue;
                            case  13 :
                                // Text directly inside Params also starts the collection child.
                                _Params = ((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl)             spawnChildFromText((com.oblatro.portal.opics.model.td.impl.ParamCollectionTypeImpl.class), 14, value));
                                return ;
                            case  15 :
                                revertToParentFromText(value);
                                return ;
                            // The remaining states, 2, 5, 8, 11 and 14, ignore text.
                            default:
                                return ;
                        }
                    }
                } catch (java.lang.RuntimeException e) {
                    // A RuntimeException from any step is reported through
                    // handleUnexpectedTextException instead of propagating.
                    handleUnexpectedTextException(value, e);
                    return ;
                }
            }

        }

    }

}
