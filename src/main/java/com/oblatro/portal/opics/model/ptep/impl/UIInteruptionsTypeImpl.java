/*
 * Maps a sequence of Interuption elements, each with msgID, name, screen, an optional template
 * attribute and an optional Params child, to Java objects and back. The outer class keeps the
 * items in a lazily created list. Its serializeBody wraps each item in an Interuption element and
 * delegates URIs, attributes and body to that item. Its Unmarshaller recognizes each Interuption
 * start tag, spawns an InteruptionTypeImpl handler once msgID is reached, and resumes after the
 * closing tag. The nested InteruptionTypeImpl reads its attributes in a fixed order through its
 * own state machine and hands Params content to a ParamCollectionTypeImpl handler.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.UIInteruptionsType;

public class UIInteruptionsTypeImpl implements UIInteruptionsType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject
{

    /**
     * Holds the InteruptionTypeImpl items; null until _getInteruption first runs, which the
     * serializers treat as an empty list.
     */
    protected com.sun.xml.bind.util.ListImpl _Interuption;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return UIInteruptionsType.class;
    }

    /**
     * Every access path, including the unmarshaller's add, goes through here, so the list exists
     * before anything is stored.
     */
    protected com.sun.xml.bind.util.ListImpl _getInteruption() {
        if (_Interuption == null) {
            _Interuption = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Interuption;
    }

    /**
     * Returns the live list. Entries must be JAXBObject instances because serializeBody casts each
     * one before delegating.
     */
    public java.util.List getInteruption() {
        return this._getInteruption();
    }

    public com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context) {
        return new UIInteruptionsTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Each iteration emits one complete Interuption element. idx_0 and idx_1 are copies of
        // idx1, so the URI and attribute passes read the same item, and only the childAsBody call
        // advances idx1. Example: with two items idx1 goes 0, 1, 2 and the loop stops when it
        // equals len1.
        int idx1 = 0;
        int len1 = ((null == _Interuption)? 0 :_Interuption.size());
        while (idx1!= len1) {
            // The calls keep the serializer's required order: start element, namespace URIs,
            // endNamespaceDecls, attributes, endAttributes, body, endElement.
            context.startElement("", "Interuption");
            int idx_0 = idx1;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Interuption.get(idx_0++)), "Interuption");
            context.endNamespaceDecls();
            int idx_1 = idx1;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Interuption.get(idx_1++)), "Interuption");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Interuption.get(idx1++)), "Interuption");
            context.endElement();
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Writes no attributes for the list itself; the loop only steps past each item, because
        // item attributes are written inside each item's element by serializeBody.
        int len1 = ((null == _Interuption)? 0 :_Interuption.size());
        int idx1 = 0;
        while (idx1!= len1) {
            idx1 += 1;
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Item namespace declarations are written per element inside serializeBody, so this pass
        // produces nothing.
        int len1 = ((null == _Interuption)? 0 :_Interuption.size());
        int idx1 = 0;
        while (idx1!= len1) {
            idx1 += 1;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return UIInteruptionsType.class;
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * The grammar is deserialized on the first call and cached in the static field for all
     * instances; later calls only wrap it in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 is before the first item. State 1 is inside an Interuption start tag whose
     * attributes are pushed on the context. State 2 is where the spawned child hands control back.
     * State 3 is between items, where either another Interuption begins or the parent resumes.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Used to resume the handler at a chosen state instead of 0.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the list object this handler fills, not an individual item.
         */
        public Object owner() {
            return UIInteruptionsTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // The labeled loop lets a case switch state and re-run the same event; leaving the
            // switch with break passes the event to the superclass.
            L6 : while (true) {
                switch (state) {
                    // A matching start tag has its attributes pushed so the item can read msgID
                    // and the rest from the context. Any other element moves to state 3 and is
                    // re-examined there.
                    case  0 :
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue L6;
                    case  1 :
                        // The if (true) wrapper always runs and each branch inside returns or
                        // breaks, so control never falls through into case 3.
                        if (true) {
                            // enterAttribute in state 1 spawns the item handler on msgID. Here the
                            // pushed msgID is consumed and the same element event is passed on to
                            // the context's current handler. Without msgID the event reaches the
                            // superclass.
                            int idx0_1 = context.getAttribute("", "msgID");
                            if (idx0_1 >= 0) {
                                context.consumeAttribute(idx0_1);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            } else {
                                break;
                            }
                        }
                    case  3 :
                        // Another Interuption starts the next item; any other element ends the
                        // list and goes back to the parent handler.
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // With no items at all, a closing tag moves from 0 to 3 and so returns control to the
            // parent.
            L6 : while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue L6;
                    case  1 :
                        if (true) {
                            int idx0_1 = context.getAttribute("", "msgID");
                            if (idx0_1 >= 0) {
                                context.consumeAttribute(idx0_1);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            } else {
                                break;
                            }
                        }
                    // Reached after the item handler returns; the closing Interuption tag pops the
                    // attributes pushed in enterElement, and state 3 then waits for the next item.
                    case  2 :
                        if (("Interuption" == ___local)&&("" == ___uri)) {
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
                return ;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            L6 : while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue L6;
                    case  1 :
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            // Spawns an InteruptionTypeImpl handler for the msgID attribute and
                            // appends the new item to the list immediately. The 2 passed in is the
                            // state this handler resumes in, where leaveElement expects the
                            // closing Interuption tag.
                            _getInteruption().add(((InteruptionTypeImpl) spawnChildFromEnterAttribute((UIInteruptionsTypeImpl.InteruptionTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            L6 : while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue L6;
                    case  1 :
                        if (true) {
                            // Same hand-off as in enterElement: the pushed msgID is consumed and
                            // the attribute end event goes to the current handler.
                            int idx0_1 = context.getAttribute("", "msgID");
                            if (idx0_1 >= 0) {
                                context.consumeAttribute(idx0_1);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            } else {
                                break;
                            }
                        }
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Text follows the same routing as element events; a RuntimeException goes to
            // handleUnexpectedTextException with the offending text.
            try {
                L7 : while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue L7;
                        case  1 :
                            if (true) {
                                int idx0_1 = context.getAttribute("", "msgID");
                                if (idx0_1 >= 0) {
                                    context.consumeAttribute(idx0_1);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                } else {
                                    // With no msgID pushed, the text leaves the switch and then
                                    // the loop, so it is ignored.
                                    break;
                                }
                            }
                        case  3 :
                            // Text after the last item belongs to the parent.
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }


    /**
     * Holds one Interuption item. It is static, so items exist without an outer instance, while
     * its Unmarshaller is an inner class so it can write the item's fields.
     */
    public static class InteruptionTypeImpl implements UIInteruptionsType.InteruptionType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject
    {

        /**
         * The setters or the eatText methods fill these: _Name from eatText1, _Screen from
         * eatText2, _Template from eatText3, _MsgID from eatText4.
         */
        protected java.lang.String _Name;
        protected java.lang.String _Screen;
        protected java.lang.String _Template;
        protected java.lang.String _MsgID;
        /**
         * Set to the ParamCollectionTypeImpl spawned while inside a Params element; null when none
         * was read, and serializeBody then writes no Params element.
         */
        protected com.oblatro.portal.opics.model.ptep.ParamCollectionType _Params;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return InteruptionType.class;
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

        public com.oblatro.portal.opics.model.ptep.ParamCollectionType getParams() {
            return _Params;
        }

        public void setParams(com.oblatro.portal.opics.model.ptep.ParamCollectionType value) {
            _Params = value;
        }

        public com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context) {
            return new UIInteruptionsTypeImpl.InteruptionTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            // Uses the same call order as the outer serializeBody: URIs, endNamespaceDecls,
            // attributes, endAttributes, body, endElement.
            if (null!= _Params) {
                context.startElement("", "Params");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Params), "Params");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Params), "Params");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Params), "Params");
                context.endElement();
            }
        }

        public void serializeAttributes(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            // Attributes go out in the order msgID, name, screen, template, the same order the
            // Unmarshaller consumes them. Each text call's exception goes to
            // Util.handlePrintConversionException, and endAttribute still runs after the catch.
            context.startAttribute("", "msgID");
            try {
                context.text(_MsgID, "MsgID");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.ptep.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "name");
            try {
                context.text(_Name, "Name");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.ptep.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "screen");
            try {
                context.text(_Screen, "Screen");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.ptep.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            // template is the only attribute this method writes conditionally, so it is skipped
            // when unset.
            if (null!= _Template) {
                context.startAttribute("", "template");
                try {
                    context.text(_Template, "Template");
                } catch (java.lang.Exception e) {
                    com.oblatro.portal.opics.model.ptep.impl.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        /**
         * This type adds no namespace URIs of its own.
         */
        public void serializeURIs(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return InteruptionType.class;
        }

        private static com.sun.msv.grammar.Grammar schemaFragment;

        /**
         * Same lazy one-time caching as the outer class, but in this class's own static field.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Main states run in order: 0 msgID, 3 name, 6 screen, 9 template, 12 Params, 15 done.
         * Each attribute also has an inside-attribute state where handleText takes the value and a
         * state that waits for its leaveAttribute: 1-2, 4-5, 7-8 and 10-11. State 13 is inside
         * Params and 14 is after its child.
         */
        public class Unmarshaller
            extends com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context) {
                super(context, "----------------");
            }

            protected Unmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return UIInteruptionsTypeImpl.InteruptionTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                // Every element event first drains the pushed attributes in order; each one found
                // is eaten, stored, and the event re-run in the next state. Example: with msgID,
                // name and screen pushed but no template, one call walks 0, 3, 6, 9, 12 before
                // looking at the element.
                L13 : while (true) {
                    switch (state) {
                        case  0 :
                            if (true) {
                                // A missing msgID leaves the switch, and the event goes to the
                                // superclass.
                                int idx0_1 = context.getAttribute("", "msgID");
                                if (idx0_1 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_1);
                                    state = 3;
                                    eatText4(value);
                                    continue L13;
                                } else {
                                    break;
                                }
                            }
                        case  3 :
                            if (true) {
                                int idx0_3 = context.getAttribute("", "name");
                                if (idx0_3 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_3);
                                    state = 6;
                                    eatText1(value);
                                    continue L13;
                                } else {
                                    break;
                                }
                            }
                        case  6 :
                            if (true) {
                                int idx0_5 = context.getAttribute("", "screen");
                                if (idx0_5 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_5);
                                    state = 9;
                                    eatText2(value);
                                    continue L13;
                                } else {
                                    break;
                                }
                            }
                        case  9 :
                            // template is optional: found or not, the state becomes 12.
                            if (true) {
                                int idx0_7 = context.getAttribute("", "template");
                                if (idx0_7 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_7);
                                    state = 12;
                                    eatText3(value);
                                    continue L13;
                                } else {
                                    state = 12;
                                    continue L13;
                                }
                            }
                        case  12 :
                            // A Params start tag has its attributes pushed, and state 13 waits for
                            // its first child event. Any other element skips Params and moves to
                            // 15, which returns control to the parent.
                            if (("Params" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return ;
                            }
                            state = 15;
                            continue L13;
                        case  13 :
                            // Both branches spawn the same ParamCollectionTypeImpl handler with
                            // this event. It resumes this handler in state 14, where leaveElement
                            // matches the closing Params tag.
                            if (("param" == ___local)&&("" == ___uri)) {
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                            return ;
                        case  15 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }

            /**
             * eatText1 to eatText4 store name, screen, template and msgID respectively; any
             * exception goes to handleParseConversionException.
             */
            private void eatText1(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Name = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Screen = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText3(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Template = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText4(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _MsgID = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Drains attributes the same way as enterElement, so an item whose start tag is closed
             * at once still has its attributes read before control passes through 12 and 15 to the
             * parent.
             */
            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                L13 : while (true) {
                    switch (state) {
                        case  0 :
                            if (true) {
                                int idx0_1 = context.getAttribute("", "msgID");
                                if (idx0_1 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_1);
                                    state = 3;
                                    eatText4(value);
                                    continue L13;
                                } else {
                                    break;
                                }
                            }
                        case  3 :
                            if (true) {
                                int idx0_3 = context.getAttribute("", "name");
                                if (idx0_3 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_3);
                                    state = 6;
                                    eatText1(value);
                                    continue L13;
                                } else {
                                    break;
                                }
                            }
                        case  6 :
                            if (true) {
                                int idx0_5 = context.getAttribute("", "screen");
                                if (idx0_5 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_5);
                                    state = 9;
                                    eatText2(value);
                                    continue L13;
                                } else {
                                    break;
                                }
                            }
                        case  9 :
                            if (true) {
                                int idx0_7 = context.getAttribute("", "template");
                                if (idx0_7 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_7);
                                    state = 12;
                                    eatText3(value);
                                    continue L13;
                                } else {
                                    state = 12;
                                    continue L13;
                                }
                            }
                        case  13 :
                            // A Params element closed without content still spawns a
                            // ParamCollectionTypeImpl, so _Params is non-null for an empty Params
                            // element.
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        case  14 :
                            // The closing Params tag pops the attributes pushed at its start, and
                            // the item is then complete.
                            if (("Params" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return ;
                            }
                            break;
                        // No Params element: the item ends and the event is re-run in state 15.
                        case  12 :
                            state = 15;
                            continue;
                        case  15 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Explicit attribute events are accepted only in order. An unexpected attribute in
             * state 0, 3 or 6 goes to the superclass, while a non-template attribute in state 9
             * passes through 12 and 15 back to the parent.
             */
            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                L13 : while (true) {
                    switch (state) {
                        case  0 :
                            if (("msgID" == ___local)&&("" == ___uri)) {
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
                            if (("screen" == ___local)&&("" == ___uri)) {
                                state = 7;
                                return ;
                            }
                            break;
                        case  9 :
                            if (("template" == ___local)&&("" == ___uri)) {
                                state = 10;
                                return ;
                            }
                            state = 12;
                            continue L13;
                        case  13 :
                            // An attribute event inside Params belongs to the
                            // ParamCollectionTypeImpl, which is spawned here with resume state 14.
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        case  12 :
                            state = 15;
                            continue L13;
                        case  15 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * The end event of each explicit attribute, in states 2, 5, 8 and 11, moves to the
             * wait state of the next attribute; the other cases drain pushed attributes as
             * enterElement does.
             */
            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                L13 : while (true) {
                    switch (state) {
                        case  0 :
                            if (true) {
                                int idx0_1 = context.getAttribute("", "msgID");
                                if (idx0_1 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_1);
                                    state = 3;
                                    eatText4(value);
                                    continue L13;
                                } else {
                                    break;
                                }
                            }
                        case  2 :
                            if (("msgID" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            if (true) {
                                int idx0_3 = context.getAttribute("", "name");
                                if (idx0_3 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_3);
                                    state = 6;
                                    eatText1(value);
                                    continue L13;
                                } else {
                                    break;
                                }
                            }
                        case  5 :
                            if (("name" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return ;
                            }
                            break;
                        case  6 :
                            if (true) {
                                int idx0_5 = context.getAttribute("", "screen");
                                if (idx0_5 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_5);
                                    state = 9;
                                    eatText2(value);
                                    continue L13;
                                } else {
                                    break;
                                }
                            }
                        case  8 :
                            if (("screen" == ___local)&&("" == ___uri)) {
                                state = 9;
                                return ;
                            }
                            break;
                        case  9 :
                            if (true) {
                                int idx0_7 = context.getAttribute("", "template");
                                if (idx0_7 >= 0) {
                                    java.lang.String value = context.eatAttribute(idx0_7);
                                    state = 12;
                                    eatText3(value);
                                    continue L13;
                                } else {
                                    state = 12;
                                    continue L13;
                                }
                            }
                        case  11 :
                            if (("template" == ___local)&&("" == ___uri)) {
                                state = 12;
                                return ;
                            }
                            break;
                        case  13 :
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        case  12 :
                            state = 15;
                            continue L13;
                        case  15 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Text in states 1, 4, 7 and 10 is the value of the attribute just entered, and state
             * 13 spawns the Params handler from text. A RuntimeException goes to
             * handleUnexpectedTextException.
             */
            public void handleText(java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    L14 : while (true) {
                        switch (state) {
                            case  0 :
                                if (true) {
                                    int idx0_1 = context.getAttribute("", "msgID");
                                    if (idx0_1 >= 0) {
                                        java.lang.String v = context.eatAttribute(idx0_1);
                                        state = 3;
                                        eatText4(v);
                                        continue L14;
                                    } else {
                                        // With no msgID pushed and no explicit attribute open, the
                                        // text leaves the switch and then the loop, so it is
                                        // ignored.
                                        break;
                                    }
                                }
                            case  1 :
                                if (true) {
                                    state = 2;
                                    eatText4(value);
                                    return ;
                                }
                            case  3 :
                                if (true) {
                                    int idx0_3 = context.getAttribute("", "name");
                                    if (idx0_3 >= 0) {
                                        java.lang.String v = context.eatAttribute(idx0_3);
                                        state = 6;
                                        eatText1(v);
                                        continue L14;
                                    } else {
                                        break;
                                    }
                                }
                            case  4 :
                                if (true) {
                                    state = 5;
                                    eatText1(value);
                                    return ;
                                }
                            case  6 :
                                if (true) {
                                    int idx0_5 = context.getAttribute("", "screen");
                                    if (idx0_5 >= 0) {
                                        java.lang.String v = context.eatAttribute(idx0_5);
                                        state = 9;
                                        eatText2(v);
                                        continue L14;
                                    } else {
                                        break;
                                    }
                                }
                            case  7 :
                                if (true) {
                                    state = 8;
                                    eatText2(value);
                                    return ;
                                }
                            case  9 :
                                if (true) {
                                    int idx0_7 = context.getAttribute("", "template");
                                    if (idx0_7 >= 0) {
                                        java.lang.String v = context.eatAttribute(idx0_7);
                                        state = 12;
                                        eatText3(v);
                                        continue L14;
                                    } else {
                                        state = 12;
                                        continue L14;
                                    }
                                }
                            case  10 :
                                if (true) {
                                    state = 11;
                                    eatText3(value);
                                    return ;
                                }
                            case  13 :
                                // Text directly inside Params also creates the
                                // ParamCollectionTypeImpl, so _Params is set by whichever event
                                // arrives first in state 13.
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.ptep.impl.ParamCollectionTypeImpl.class), 14, value));
                                return ;
                            // After the last attribute, with no Params element, the text belongs
                            // to the parent.
                            case  12 :
                                state = 15;
                                continue L14;
                            case  15 :
                                revertToParentFromText(value);
                                return ;
                        }
                        break;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    public static final java.lang.Class version = com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class;

}
