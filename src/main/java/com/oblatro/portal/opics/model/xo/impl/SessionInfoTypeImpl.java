/*
 * Holds a session record made of five string attributes and a list of text content, and converts
 * it to and from XML through the JAXB runtime classes. Serialization writes the attributes in a
 * fixed order (branch, cultureTag, instanceID, overrideRegionalSettings, then SrID) and writes
 * each content item as text. The inner Unmarshaller reads the same data back with a numbered state
 * machine that walks that order. It writes straight into the enclosing object's fields. The
 * content list is created on first use and shared by getContent, serializeBody and the
 * unmarshaller's text handler.
 */
package com.oblatro.portal.opics.model.xo.impl;

/**
 * Binds the generated interface to the runtime contracts for unmarshalling, XML serialization and
 * validation; every field is a plain string except the content list.
 */
public class SessionInfoTypeImpl implements com.oblatro.portal.opics.model.xo.SessionInfoType, com.sun.xml.bind.JAXBObject,
                                               com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject,
                                               com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable,
                                               com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject
{

    protected java.lang.String _CultureTag;
    protected java.lang.String _Branch;
    protected java.lang.String _InstanceID;
    /**
     * Kept as the raw attribute text; nothing here parses or checks it on set or on unmarshal.
     */
    protected java.lang.String _OverrideRegionalSettings;
    /**
     * Stays null until _getContent first runs; the serializers treat null as an empty list, so
     * reading never forces the list into existence.
     */
    protected com.sun.xml.bind.util.ListImpl _Content;
    protected java.lang.String _SrID;
	/**
	 * Static reference to the version marker class, so loading this class also pulls in
	 * JAXBVersion.
	 */
	public static final java.lang.Class version = com.oblatro.portal.opics.model.xo.impl.JAXBVersion.class;

    /**
     * Shared by every instance and filled on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same class as getPrimaryInterface, but as a static helper.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.xo.SessionInfoType.class;
    }



    public java.lang.String getCultureTag() {
        return _CultureTag;
    }

    /**
     * Stores the value as given; a null cultureTag is left out of serializeAttributes' output.
     */
    public void setCultureTag(java.lang.String value) {
        _CultureTag = value;
    }

    public java.lang.String getBranch() {
        return _Branch;
    }

    /**
     * Unlike the other four attributes, branch is opened and written by serializeAttributes even
     * when this value is null.
     */
    public void setBranch(java.lang.String value) {
        _Branch = value;
    }

    public java.lang.String getInstanceID() {
        return _InstanceID;
    }

    public void setInstanceID(java.lang.String value) {
        _InstanceID = value;
    }

    public java.lang.String getOverrideRegionalSettings() {
        return _OverrideRegionalSettings;
    }

    public void setOverrideRegionalSettings(java.lang.String value) {
        _OverrideRegionalSettings = value;
    }

    /**
     * Creates the backing ArrayList on first call, so every later caller and the unmarshaller add
     * to the same list.
     */
    protected com.sun.xml.bind.util.ListImpl _getContent() {
        if(_Content == null) {
            _Content = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the live list, so items a caller adds here appear in the next serializeBody output.
     */
    public java.util.List getContent() {
        return this._getContent();
    }

    public java.lang.String getSrID() {
        return _SrID;
    }

    public void setSrID(java.lang.String value) {
        _SrID = value;
    }

    /**
     * Each call returns a fresh handler tied to this instance; parsed values land in this object's
     * fields rather than in a new object.
     */
    public com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.xo.impl.SessionInfoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        // The size is read once, so items added to the list while serialization runs are not
        // written.
        int len = ((_Content == null)?0:_Content.size());

        while (idx!= len) {
            try {
                // Each item is cast to String; anything else throws ClassCastException, which the
                // catch passes to the runtime's print-conversion handler instead of stopping the
                // loop.
                context.text( ((java.lang.String) _Content.get(idx++)),"Content");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.xo.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0:_Content.size());

        // Attributes are emitted in the same order the Unmarshaller's states expect them, with
        // branch first.
        context.startAttribute("","branch");
        try {
            context.text(_Branch,"Branch");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.xo.impl.runtime.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        // Optional attributes are written only when set, so a null field produces no attribute at
        // all.
        if(_CultureTag!= null) {
            context.startAttribute("","cultureTag");
            try {
                context.text(_CultureTag,"CultureTag");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.xo.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        if(_InstanceID!= null) {
            context.startAttribute("","instanceID");
            try {
                context.text(_InstanceID,"InstanceID");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.xo.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        if(_OverrideRegionalSettings!= null) {
            context.startAttribute("","overrideRegionalSettings");
            try {
                context.text(_OverrideRegionalSettings,"OverrideRegionalSettings");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.xo.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }
        // SrID is last in both the write order and the unmarshaller's state order.
        if(_SrID!= null) {
            context.startAttribute("","");
            try {
                context.text(_SrID,"");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.xo.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
            context.endAttribute();
        }

        while (idx!= len) {
            try {
                idx+= 1;
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.xo.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0:_Content.size());

        while (idx!= len) {
            try {
                idx+= 1;
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.xo.impl.runtime.Util.handlePrintConversionException(this,e,context);
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.xo.SessionInfoType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only once; later calls reuse the cached fragment but wrap it
        // in a new REDocumentDeclaration each time.
        if(schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }


    /**
     * States run in groups of three per attribute: branch 0–2, cultureTag 3–5, instanceID 6–8,
     * overrideRegionalSettings 9–11, SrID 12–14. Within a group, the first state expects the
     * attribute, the second waits for its text and the third waits for its end. State 15 means all
     * attributes are done, and 16 takes content text. Only state 0 has no skip path, so a missing
     * branch stops the machine there.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext context) {
            super(context,"-----------------");
        }

        /**
         * Lets the runtime resume parsing at a given state instead of the starting one.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the object being filled, which is always the enclosing instance.
         */
        public java.lang.Object owner() {
            return SessionInfoTypeImpl.this;
        }

        /**
         * When a child element starts, any attributes the context still holds are first taken in
         * schema order through getAttribute and eatAttribute. The loop then reaches state 16 and
         * hands the event back to the parent handler.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                // In state 16 nothing more belongs to this object, so the element is passed up the
                // handler chain.
                case 16:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                case 9:
                    attIdx = context.getAttribute("", "overrideRegionalSettings");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 12;
                        eatText2(___value);
                        continue outer;
                    }
                    state = 12;
                    continue outer;
                case 0:
                    // branch is the one attribute that must be present: if it is absent, the loop
                    // exits at state 0 and the event goes to the base class, while the other cases
                    // skip ahead.
                    attIdx = context.getAttribute("", "branch");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 3;
                        eatText5(___value);
                        continue outer;
                    }
                    break outer;
                case 12:
                    attIdx = context.getAttribute("", "");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 15;
                        eatText3(___value);
                        continue outer;
                    }
                    state = 15;
                    continue outer;
                case 15:
                    // No element content is matched here, so state 15 moves straight on to 16 and
                    // the loop runs again.
                    state = 16;
                    continue outer;
                case 3:
                    attIdx = context.getAttribute("", "cultureTag");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 6;
                        eatText1(___value);
                        continue outer;
                    }
                    state = 6;
                    continue outer;
                case 6:
                    attIdx = context.getAttribute("", "instanceID");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 9;
                        eatText4(___value);
                        continue outer;
                    }
                    state = 9;
                    continue outer;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the branch text unchanged; the catch only routes an unexpected exception to the
         * runtime's parse-conversion handler.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Branch = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same attribute sweep as enterElement, but the loop body uses break to go round the while
         * again; control leaves only through the return paths.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                int attIdx;
                switch (state) {
                case 16:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                case 9:
                    attIdx = context.getAttribute("", "overrideRegionalSettings");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 12;
                        eatText2(___value);
                    } else {
                        state = 12;
                    }
                    break;
                case 0:
                    attIdx = context.getAttribute("", "branch");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 3;
                        eatText5(___value);
                    } else {
                        // Ending the element while still in state 0 means branch never appeared,
                        // so the base class gets the event.
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    break;
                case 12:
                    attIdx = context.getAttribute("", "");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 15;
                        eatText3(___value);
                    } else {
                        state = 15;
                    }
                    break;
                case 15:
                    state = 16;
                    break;
                case 3:
                    attIdx = context.getAttribute("", "cultureTag");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 6;
                        eatText1(___value);
                    } else {
                        state = 6;
                    }
                    break;
                case 6:
                    attIdx = context.getAttribute("", "instanceID");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 9;
                        eatText4(___value);
                    } else {
                        state = 9;
                    }
                    break;
                // States that wait for attribute text or an attribute end (1, 2, 4, 5, ...) cannot
                // close an element here, so the base class handles it.
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        /**
         * Matches attribute events in the same order. A matching name moves to the state that
         * waits for its text. A non-matching optional name skips that attribute and tries the next
         * one, so an element carrying only instanceID goes 6 → 7 directly after skipping
         * cultureTag at 3.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                case 16:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case 9:
                    // Names are compared with == against literals, so this path matches only when
                    // the runtime passes the identical String instance.
                    if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                        state = 10;
                        return;
                    }
                    state = 12;
                    continue;
                case 0:
                    // No skip path for branch: any other attribute in state 0 falls to the base
                    // class.
                    if (("branch" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return;
                    }
                    break;
                case 12:
                    if (("" == ___local)&&("" == ___uri)) {
                        state = 13;
                        return;
                    }
                    state = 15;
                    continue;
                case 15:
                    state = 16;
                    continue;
                case 3:
                    if (("cultureTag" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    state = 6;
                    continue;
                case 6:
                    if (("instanceID" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return;
                    }
                    state = 9;
                    continue;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute when in one of its end states (2, 5, 8, 11, 14). In the expecting
         * states it still sweeps the context for pending attributes, so the machine can reach 16
         * and return control to the parent.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                case 16:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                case 9:
                    attIdx = context.getAttribute("", "overrideRegionalSettings");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 12;
                        eatText2(___value);
                    } else {
                        state = 12;
                    }
                    continue outer;
                case 0:
                    attIdx = context.getAttribute("", "branch");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 3;
                        eatText5(___value);
                        continue outer;
                    }
                    break outer;
                case 5:
                    // A cultureTag end moves to the instanceID group; a mismatched name here is
                    // left to the base class.
                    if (("cultureTag" == ___local)&&("" == ___uri)) {
                        state = 6;
                        return;
                    }
                    break outer;
                case 11:
                    if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                        state = 12;
                        return;
                    }
                    break outer;
                case 12:
                    attIdx = context.getAttribute("", "");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 15;
                        eatText3(___value);
                    } else {
                        state = 15;
                    }
                    continue outer;
                case 15:
                    state = 16;
                    continue outer;
                case 14:
                    if (("" == ___local)&&("" == ___uri)) {
                        state = 15;
                        return;
                    }
                    break outer;
                case 2:
                    // Only here does the branch group finish through events rather than through a
                    // context lookup.
                    if (("branch" == ___local)&&("" == ___uri)) {
                        state = 3;
                        return;
                    }
                    break outer;
                case 3:
                    attIdx = context.getAttribute("", "cultureTag");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 6;
                        eatText1(___value);
                    } else {
                        state = 6;
                    }
                    continue outer;
                case 6:
                    attIdx = context.getAttribute("", "instanceID");
                    if (attIdx >= 0) {
                        final java.lang.String ___value = context.eatAttribute(attIdx);
                        state = 9;
                        eatText4(___value);
                    } else {
                        state = 9;
                    }
                    continue outer;
                case 8:
                    if (("instanceID" == ___local)&&("" == ___uri)) {
                        state = 9;
                        return;
                    }
                    break outer;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text either fills an attribute whose start was seen (states 1, 4, 7, 10, 13) or becomes
         * content once all attributes are done. Worked case: branch and cultureTag are in the
         * context, and text "abc" arrives in state 0. The code takes branch (→3), cultureTag (→6),
         * skips instanceID (→9), overrideRegionalSettings (→12) and SrID (→15), then state 15
         * moves to 16 and adds "abc" to the content list.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                label1: while (true) {
                    int attIdx;
                    switch (state) {
                    // Every further text chunk is appended as a separate list item, so split
                    // character data becomes several content entries.
                    case 16:
                        state = 16;
                        eatText6(value);
                        return;
                    case 7:
                        state = 8;
                        eatText4(value);
                        return;
                    case 9:
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            final java.lang.String ___value = context.eatAttribute(attIdx);
                            state = 12;
                            eatText2(___value);
                        } else {
                            state = 12;
                        }
                        break;
                    case 0:
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            final java.lang.String ___value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText5(___value);
                        } else {
                            // Without branch, the loop exits and the text is dropped silently; no
                            // exception is raised here.
                            break label1;
                        }
                        break;
                    case 13:
                        state = 14;
                        eatText3(value);
                        return;
                    case 10:
                        state = 11;
                        eatText2(value);
                        return;
                    case 12:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            final java.lang.String ___value = context.eatAttribute(attIdx);
                            state = 15;
                            eatText3(___value);
                        } else {
                            state = 15;
                        }
                        break;
                    case 15:
                        state = 16;
                        eatText6(value);
                        return;
                    case 1:
                        state = 2;
                        eatText5(value);
                        return;
                    case 3:
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            final java.lang.String ___value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(___value);
                        } else {
                            state = 6;
                        }
                        break;
                    case 6:
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            final java.lang.String ___value = context.eatAttribute(attIdx);
                            state = 9;
                            eatText4(___value);
                        } else {
                            state = 9;
                        }
                        break;
                    case 4:
                        state = 5;
                        eatText1(value);
                        return;
                    // Text that arrives while an attribute end is awaited (states 2, 5, 8, 11, 14)
                    // is ignored.
                    default:
                        return;
                    }
                    continue;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Adds to the lazily created list, so content parsed into an object that already has items
         * is appended after them.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _getContent().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The cultureTag value is stored as read, with no conversion step.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CultureTag = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The overrideRegionalSettings value is stored as read; parsing it into any other type is
         * left to callers.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _OverrideRegionalSettings = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * SrID is set either here through attribute text or directly from the context lookup in
         * state 12.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SrID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The instanceID value is stored as read; a later value for the same attribute overwrites
         * an earlier one.
         */
        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _InstanceID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
