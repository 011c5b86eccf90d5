/*
 * Holds the session-info strings (branch, culture tag, instance ID, override-regional-settings,
 * SrID) and a list of text content, and converts them to and from XML. For output,
 * serializeAttributes writes the five scalar values as attributes and serializeBody writes each
 * content string as text. For input, the inner Unmarshaller is a state machine over the context's
 * SAX-style events. It takes the attributes in a fixed order, then collects text into the content
 * list, then hands control back to its parent handler. The handler writes straight into the
 * enclosing instance's fields, so each handler fills exactly one object. createRawValidator builds
 * validators from one schema grammar shared by all instances.
 */
package com.oblatro.portal.opics.model.asoe.impl;

/**
 * Besides the accessors, it implements the runtime contracts used for unmarshalling
 * (createUnmarshaller), serialization (serializeBody, serializeAttributes, serializeURIs) and
 * validation (createRawValidator).
 */
public class SessionInfoTypeImpl implements com.oblatro.portal.opics.model.asoe.SessionInfoType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject
{

    /**
     * The five String fields below start as null. They stay null until a setter or the
     * unmarshaller assigns them, and a null value decides whether an optional attribute is
     * written.
     */
    protected String _CultureTag;
    protected String _Branch;
    protected String _InstanceID;
    protected String _OverrideRegionalSettings;
    /**
     * This stays null until _getContent first needs it. Serialization treats null as an empty
     * list, so printing never creates the list.
     */
    protected com.sun.xml.bind.util.ListImpl _Content;
    protected String _SrID;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);

    /**
     * This is static, so one parsed grammar is shared by every instance. It stays null until the
     * first createRawValidator call fills it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * This returns the same interface class that getPrimaryInterface reports.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        return (com.oblatro.portal.opics.model.asoe.SessionInfoType.class);
    }

    public String getCultureTag() {
    	return _CultureTag;
    }

    public void setCultureTag(String value) {
    	_CultureTag = value;
    }

    public String getBranch() {
    	return _Branch;
    }

    public void setBranch(String value) {
    	_Branch = value;
    }

    public String getInstanceID() {
    	return _InstanceID;
    }

    public void setInstanceID(String value) {
    	_InstanceID = value;
    }

    public String getOverrideRegionalSettings() {
    	return _OverrideRegionalSettings;
    }

    public void setOverrideRegionalSettings(String value) {
    	_OverrideRegionalSettings = value;
    }

    /**
     * The list is created lazily around a fresh ArrayList. Later calls return that same object, so
     * every caller and eatText6 share one list.
     */
    protected com.sun.xml.bind.util.ListImpl _getContent() {
        if (_Content == null) {
            _Content = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Content;
    }

    /**
     * The returned object is the field itself, not a snapshot, so entries a caller adds here are
     * what serializeBody later prints.
     */
    public java.util.List getContent() {
    	return _getContent();
    }


    public String getSrID() {
    	return _SrID;
    }

    public void setSrID(String value) {
    	_SrID = value;
    }

    /**
     * Each call returns a new handler bound to this instance. Its eatText helpers assign this
     * object's fields directly.
     */
    public com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
        return new SessionInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the content list as element text, one text call per entry, in list order.
     */
    public void serializeBody(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        // The length is read once before the loop, and a null list counts as zero entries.
        int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            try {
                // idx++ runs before the cast, so the index still advances when an entry is not a
                // String. The resulting ClassCastException goes to the catch block and the loop
                // goes on; for example, ["a", 5, "b"] prints "a" and "b" and reports one
                // conversion problem.
                context.text(((String) _Content.get(idx ++)), "Content");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        // The branch attribute is started and ended here without a null check, while each of the
        // four attributes after it is written only when its field is non-null.
        context.startAttribute("", "branch");
        try {
            context.text(_Branch, "Branch");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The optional attributes follow branch in this order: cultureTag, instanceID,
        // overrideRegionalSettings, then SrID.
        if (_CultureTag!= null) {
            context.startAttribute("", "cultureTag");
            try {
                context.text(_CultureTag, "CultureTag");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_InstanceID!= null) {
            context.startAttribute("", "instanceID");
            try {
                context.text(_InstanceID, "InstanceID");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_OverrideRegionalSettings!= null) {
            context.startAttribute("", "overrideRegionalSettings");
            try {
                context.text(_OverrideRegionalSettings, "OverrideRegionalSettings");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // SrID comes last and is written only when it has been set.
        if (_SrID!= null) {
            context.startAttribute("", "");
            try {
                context.text(_SrID, "");
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        while (idx!= len) {
            try {
                idx += 1;
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            try {
                idx += 1;
            } catch (java.lang.Exception e) {
                com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.asoe.SessionInfoType.class);
    }

    /**
     * The grammar is deserialized on the first call and cached in the static field. Each call
     * still wraps that shared grammar in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * This is an inner class, so it writes the enclosing object's fields. Its states work like
     * this: 0, 3, 6, 9 and 12 look up the next attribute; each value one higher (1, 4, 7, 10, 13)
     * means that attribute was entered and its text is awaited; each value two higher (2, 5, 8,
     * 11, 14) means the text was read and its end is awaited. State 15 is a one-step pass to 16,
     * where only content text is taken.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
            super(context, "-----------------");
        }

        /**
         * Resumes parsing at a given state instead of the start. It runs the public constructor
         * first, then overwrites state.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Identifies the enclosing instance as the object this handler is filling.
         */
        public java.lang.Object owner() {
            return (SessionInfoTypeImpl.this);
        }

        /**
         * When a child element starts, this first takes any attributes still pending in the
         * context, by name, in the fixed order. It then reaches state 16 and passes the event to
         * the parent. For example, with branch="X" and instanceID="7": state 0 stores "X" and
         * moves to 3; cultureTag is absent, so 6; "7" is stored, so 9; then 12, 15, 16, and the
         * event is handed back.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "branch");
                        // branch is the only attribute without a skip branch. If it is absent in
                        // state 0, the break sends the event to the base handler.
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText4(v);
                            continue;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText5(v);
                            continue;
                        }
                        // An absent optional attribute just moves to the next lookup state, and
                        // the continue re-runs the switch for the same event.
                        state = 6;
                        continue;
                    case 6:
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText2(v);
                            continue;
                        }
                        state = 9;
                        continue;
                    case 9:
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 12;
                            eatText1(v);
                            continue;
                        }
                        state = 12;
                        continue;
                    case 12:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 15;
                            eatText3(v);
                            continue;
                        }
                        state = 15;
                        continue;
                    // No attributes are left to look for, so this moves on to 16, where the event
                    // is handed to the parent.
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        // Control returns to the parent handler along with this same element
                        // event, so the parent processes the child element itself.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                // This is reached only through a break: state 0 with no branch attribute, or any
                // state the switch does not list (such as 1 or 2).
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * The eatText helpers store the raw string unchanged, each into one field: 1 for
         * OverrideRegionalSettings, 2 for InstanceID, 3 for SrID, 4 for Branch, 5 for CultureTag.
         * A plain assignment does no conversion, so the catch only guards the shared pattern.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _OverrideRegionalSettings = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _InstanceID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SrID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Branch = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CultureTag = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The end tag of the owning element follows the same lookup sequence as enterElement, so
         * an element with attributes but no children still has its attributes stored before
         * control returns to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText4(v);
                            continue;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText5(v);
                            continue;
                        }
                        state = 6;
                        continue;
                    case 6:
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText2(v);
                            continue;
                        }
                        state = 9;
                        continue;
                    case 9:
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 12;
                            eatText1(v);
                            continue;
                        }
                        state = 12;
                        continue;
                    case 12:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 15;
                            eatText3(v);
                            continue;
                        }
                        state = 15;
                        continue;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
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
         * This handles attributes reported one event at a time rather than looked up in the
         * context. A match moves to the matching "awaiting text" state and returns. A miss on an
         * optional attribute moves to the next lookup state and retries the same event; for
         * example, instanceID arriving in state 3 goes to 6, matches, and ends in 7.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case 0:
                        // == compares references, so a match needs the caller to pass the very
                        // same String instances as these literals, for example interned names; an
                        // equal but distinct string falls to the break.
                        if (("branch" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case 3:
                        if (("cultureTag" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        // cultureTag was not the attribute reported, so it is treated as absent
                        // and the same event is tested against instanceID.
                        state = 6;
                        continue;
                    case 6:
                        if (("instanceID" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case 9:
                        if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case 12:
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States 2, 5, 8, 11 and 14 close the attribute whose text was just stored and move on to
         * the next lookup state, for example 5 to 6 after cultureTag. The lookup states take
         * pending attributes exactly as the element handlers do.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText4(v);
                            continue;
                        }
                        break;
                    case 2:
                        // The end event must name the attribute that was entered. Any other name
                        // falls to the break and to the base handler.
                        if (("branch" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText5(v);
                            continue;
                        }
                        state = 6;
                        continue;
                    case 5:
                        if (("cultureTag" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case 6:
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText2(v);
                            continue;
                        }
                        state = 9;
                        continue;
                    case 8:
                        if (("instanceID" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case 9:
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 12;
                            eatText1(v);
                            continue;
                        }
                        state = 12;
                        continue;
                    case 11:
                        if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case 12:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            state = 15;
                            eatText3(v);
                            continue;
                        }
                        state = 15;
                        continue;
                    case 14:
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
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
         * In states 1, 4, 7, 10 and 13 the text is the value of the attribute just entered. It is
         * stored, and the state moves to the matching "awaiting end" state. In states 15 and 16
         * the text is element content and is added to the list. A RuntimeException from anywhere
         * in the loop is passed to handleUnexpectedTextException together with the text.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case 0:
                            attIdx = context.getAttribute("", "branch");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText4(v);
                                continue;
                            }
                            // Without a branch attribute in state 0, the text is dropped and the
                            // state stays 0.
                            return ;
                        case 1:
                            // The state advances before storing, so a conversion failure reported
                            // from eatText4 still leaves the handler waiting for the attribute's
                            // end.
                            state = 2;
                            eatText4(value);
                            return ;
                        case 3:
                            attIdx = context.getAttribute("", "cultureTag");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText5(v);
                                continue;
                            }
                            state = 6;
                            continue;
                        case 4:
                            state = 5;
                            eatText5(value);
                            return ;
                        case 6:
                            attIdx = context.getAttribute("", "instanceID");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 9;
                                eatText2(v);
                                continue;
                            }
                            state = 9;
                            continue;
                        case 7:
                            state = 8;
                            eatText2(value);
                            return ;
                        case 9:
                            attIdx = context.getAttribute("", "overrideRegionalSettings");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 12;
                                eatText1(v);
                                continue;
                            }
                            state = 12;
                            continue;
                        case 10:
                            state = 11;
                            eatText1(value);
                            return ;
                        case 12:
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                state = 15;
                                eatText3(v);
                                continue;
                            }
                            state = 15;
                            continue;
                        case 13:
                            state = 14;
                            eatText3(value);
                            return ;
                        // The first content text after the attributes moves the handler to 16.
                        // Each later call stays in 16, and every call adds its own entry, so two
                        // text events "ab" and "cd" give the list ["ab", "cd"].
                        case 15:
                            state = 16;
                            eatText6(value);
                            return ;
                        case 16:
                            state = 16;
                            eatText6(value);
                            return ;
                        default:
                            // Text arriving in an "awaiting end" state such as 2 or 5 is ignored
                            // and the state is unchanged.
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Appends one content string through _getContent, creating the list on first use.
         * serializeBody prints the list back in the same order.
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

    }

}
