/*
 * Holds eight boolean schedule flags for the PERIOD interface and moves them to and from XML. Each
 * flag pairs a value field with a has_ marker that the setters and the parser set to true and that
 * nothing here resets. serializeBody writes the flags as eight child elements in a fixed order
 * (DAILY, WEEKLY, FORTNIGHTLY, ANNUAL, SEMIANNUAL, QUARTERLY, MONTHLY, ONCE), and the inner
 * Unmarshaller's state machine accepts them only in that same order. createRawValidator builds a
 * validator from a single grammar that all instances share.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.PERIOD;

/**
 * Besides PERIOD, implements the runtime hooks for unmarshalling (createUnmarshaller),
 * serialization (the three serialize methods) and validation (createRawValidator), so the runtime
 * drives this object through the methods below.
 */
public class PERIODImpl implements PERIOD, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject {

    /**
     * Each has_ marker records whether its paired value was ever assigned, by a setter or by
     * successful parsing. The value alone cannot tell an unset false from an explicit false, so
     * the serialize methods check these markers to report missing values.
     */
    protected boolean has_QUARTERLY;
    /**
     * Plain value field; it stays at the Java default of false until a setter or eatText7 assigns
     * it.
     */
    protected boolean _QUARTERLY;
    protected boolean has_WEEKLY;
    protected boolean _WEEKLY;
    protected boolean has_ONCE;
    protected boolean _ONCE;
    protected boolean has_MONTHLY;
    protected boolean _MONTHLY;
    protected boolean has_SEMIANNUAL;
    protected boolean _SEMIANNUAL;
    protected boolean has_DAILY;
    protected boolean _DAILY;
    protected boolean has_FORTNIGHTLY;
    protected boolean _FORTNIGHTLY;
    protected boolean has_ANNUAL;
    protected boolean _ANNUAL;
    public final static java.lang.Class version = (JAXBVersion.class);
    /**
     * Static cache, so every instance reuses one grammar; it is filled on the first call to
     * createRawValidator and then kept.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (PERIOD.class);
    }

    public boolean isQUARTERLY() {
        return _QUARTERLY;
    }

    /**
     * Assigning any value marks QUARTERLY as present, so setQUARTERLY(false) also stops the
     * missing-object error at serialization; the other setters follow the same pattern.
     */
    public void setQUARTERLY(boolean value) {
        _QUARTERLY = value;
        has_QUARTERLY = true;
    }

    public boolean isWEEKLY() {
        return _WEEKLY;
    }

    public void setWEEKLY(boolean value) {
        _WEEKLY = value;
        has_WEEKLY = true;
    }

    public boolean isONCE() {
        return _ONCE;
    }

    public void setONCE(boolean value) {
        _ONCE = value;
        has_ONCE = true;
    }

    public boolean isMONTHLY() {
        return _MONTHLY;
    }

    public void setMONTHLY(boolean value) {
        _MONTHLY = value;
        has_MONTHLY = true;
    }

    public boolean isSEMIANNUAL() {
        return _SEMIANNUAL;
    }

    public void setSEMIANNUAL(boolean value) {
        _SEMIANNUAL = value;
        has_SEMIANNUAL = true;
    }

    public boolean isDAILY() {
        return _DAILY;
    }

    public void setDAILY(boolean value) {
        _DAILY = value;
        has_DAILY = true;
    }

    public boolean isFORTNIGHTLY() {
        return _FORTNIGHTLY;
    }

    public void setFORTNIGHTLY(boolean value) {
        _FORTNIGHTLY = value;
        has_FORTNIGHTLY = true;
    }

    public boolean isANNUAL() {
        return _ANNUAL;
    }

    public void setANNUAL(boolean value) {
        _ANNUAL = value;
        has_ANNUAL = true;
    }

    public com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
        return new PERIODImpl.Unmarshaller(context);
    }

    /**
     * Runs in two phases. First it reports a missing-object error for every flag whose has_ marker
     * is false. It then writes all eight elements anyway, so an unset flag still appears with the
     * text false. The element order here must stay in step with the Unmarshaller states, or data
     * written here cannot be read back.
     */
    public void serializeBody(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        if (!has_QUARTERLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "QUARTERLY"));
        }
        if (!has_WEEKLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "WEEKLY"));
        }
        if (!has_ONCE) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "ONCE"));
        }
        if (!has_MONTHLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "MONTHLY"));
        }
        if (!has_SEMIANNUAL) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SEMIANNUAL"));
        }
        if (!has_DAILY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "DAILY"));
        }
        if (!has_FORTNIGHTLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FORTNIGHTLY"));
        }
        if (!has_ANNUAL) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "ANNUAL"));
        }
        // Each element uses the same five calls: open it, close the namespace-declaration and
        // attribute phases without writing any, write the text, then close it.
        context.startElement("", "DAILY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // printBoolean turns the value into true or false. A conversion exception goes to the
            // handler, and endElement still runs afterwards, so the element stays balanced.
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_DAILY), "DAILY");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "WEEKLY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_WEEKLY), "WEEKLY");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FORTNIGHTLY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_FORTNIGHTLY), "FORTNIGHTLY");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ANNUAL");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_ANNUAL), "ANNUAL");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SEMIANNUAL");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_SEMIANNUAL), "SEMIANNUAL");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "QUARTERLY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_QUARTERLY), "QUARTERLY");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MONTHLY");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_MONTHLY), "MONTHLY");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ONCE");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_ONCE), "ONCE");
        } catch (java.lang.Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes no attributes, because PERIOD has none. It only repeats the missing-value checks from
     * serializeBody, so each call reports the same errors again on its own.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        if (!has_QUARTERLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "QUARTERLY"));
        }
        if (!has_WEEKLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "WEEKLY"));
        }
        if (!has_ONCE) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "ONCE"));
        }
        if (!has_MONTHLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "MONTHLY"));
        }
        if (!has_SEMIANNUAL) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SEMIANNUAL"));
        }
        if (!has_DAILY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "DAILY"));
        }
        if (!has_FORTNIGHTLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FORTNIGHTLY"));
        }
        if (!has_ANNUAL) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "ANNUAL"));
        }
    }

    /**
     * Declares no namespace URIs. It makes the same eight has_ checks as the other serialize
     * methods and reports each missing value again.
     */
    public void serializeURIs(com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        if (!has_QUARTERLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "QUARTERLY"));
        }
        if (!has_WEEKLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "WEEKLY"));
        }
        if (!has_ONCE) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "ONCE"));
        }
        if (!has_MONTHLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "MONTHLY"));
        }
        if (!has_SEMIANNUAL) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SEMIANNUAL"));
        }
        if (!has_DAILY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "DAILY"));
        }
        if (!has_FORTNIGHTLY) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FORTNIGHTLY"));
        }
        if (!has_ANNUAL) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "ANNUAL"));
        }
    }

    /**
     * Returns the same class as PRIMARY_INTERFACE_CLASS, which tells the runtime which public
     * interface this object stands for.
     */
    public java.lang.Class getPrimaryInterface() {
        return (PERIOD.class);
    }

    /**
     * On the first call, deserializes the grammar and stores it in the static field; later calls
     * skip that step. Every call still wraps the shared grammar in a new REDocumentDeclaration, so
     * each validator keeps its own verification state.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * A state machine over the field state. Child k, counted from 0 in document order, uses state
     * 3k while waiting for its start tag, 3k+1 while waiting for text and 3k+2 while waiting for
     * its end tag. State 24 means all eight children have been read. Example: WEEKLY is k=1, so
     * its start tag moves 3 to 4, its text moves 4 to 5 and its end tag moves 5 to 6.
     */
    public class Unmarshaller
        extends com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context) {
            super(context, "-------------------------");
        }

        /**
         * Lets a caller resume at a given state rather than the start. For example, startState 3
         * begins by expecting the WEEKLY start tag.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing PERIODImpl is the object whose fields the eatText methods fill in.
         */
        public java.lang.Object owner() {
            return (PERIODImpl.this);
        }

        /**
         * Each case accepts exactly one child name and URI for the current state. The names are
         * compared with ==, which checks identity, so a match needs the context to pass the same
         * interned strings as the literals.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException {
            int action0 = 0;
            action0 = state;
            switch (action0) {
                case  0 : {
                    if (("DAILY" == ___local) && ("" == ___uri)) {
                        // Saves the child's attributes on the context's stack. The matching
                        // popAttributes in leaveElement removes them again, so pushes and pops
                        // must stay paired.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                }
                case  3 : {
                    if (("WEEKLY" == ___local) && ("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                }
                case  6 : {
                    if (("FORTNIGHTLY" == ___local) && ("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                }
                case  9 : {
                    if (("ANNUAL" == ___local) && ("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                }
                case  12 : {
                    if (("SEMIANNUAL" == ___local) && ("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return ;
                    }
                    break;
                }
                case  15 : {
                    if (("QUARTERLY" == ___local) && ("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 16;
                        return ;
                    }
                    break;
                }
                case  18 : {
                    if (("MONTHLY" == ___local) && ("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return ;
                    }
                    break;
                }
                case  21 : {
                    if (("ONCE" == ___local) && ("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 22;
                        return ;
                    }
                    break;
                }
                // Once all eight children are read, any further start tag belongs to the enclosing
                // content, so the event goes to revertToParentFromEnterElement and this handler
                // stops.
                case  24 : {
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }
            // Reached for a wrong name, a wrong URI, or a state with no start tag expected. For
            // example, ANNUAL arriving in state 3, where WEEKLY is expected, falls through to the
            // base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Mirrors enterElement. A closing tag is accepted only in the state right after that
         * child's text has been read, and it pops the attributes pushed on entry.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            int action1 = 0;
            action1 = state;
            switch (action1) {
                case  2 : {
                    // An empty element such as <DAILY/> sends no text, so state stays at 1. Its
                    // end tag then matches no case and passes to the base class.
                    if (("DAILY" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                }
                case  5 : {
                    if (("WEEKLY" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                }
                case  8 : {
                    if (("FORTNIGHTLY" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                }
                case  11 : {
                    if (("ANNUAL" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                }
                case  14 : {
                    if (("SEMIANNUAL" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 15;
                        return ;
                    }
                    break;
                }
                case  17 : {
                    if (("QUARTERLY" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 18;
                        return ;
                    }
                    break;
                }
                case  20 : {
                    if (("MONTHLY" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 21;
                        return ;
                    }
                    break;
                }
                case  23 : {
                    if (("ONCE" == ___local) && ("" == ___uri)) {
                        context.popAttributes();
                        state = 24;
                        return ;
                    }
                    break;
                }
                // After the last child, the closing tag belongs to the parent element and is
                // handed back to it.
                case  24 : {
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are handled only in state 24, by passing them to the parent. In any
         * earlier state they go to the base class.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            int action2 = 0;
            action2 = state;
            switch (action2) {
                case  24 : {
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * As with enterAttribute, only state 24 hands the event to the parent, and all other
         * states use the base class.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            int action3 = 0;
            action3 = state;
            switch (action3) {
                case  24 : {
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is consumed only in the waiting-for-text states 1, 4, 7 and so on up to 22, plus
         * state 24. Any other state matches no case, and since there is no call to the base class
         * here, that text is dropped without effect. The state advances before parsing, so if
         * handleParseConversionException returns, the machine still moves on to expect the closing
         * tag.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                int action4 = 0;
                action4 = state;
                switch (action4) {
                    // The eatText numbers do not follow document order. State 1 is DAILY and uses
                    // eatText6; the other cases map 4 to WEEKLY (eatText4), 7 to FORTNIGHTLY
                    // (eatText3), 10 to ANNUAL (eatText2), 13 to SEMIANNUAL (eatText5), 16 to
                    // QUARTERLY (eatText7), 19 to MONTHLY (eatText8) and 22 to ONCE (eatText1).
                    case  1: {
                        state = 2;
                        eatText6(value);
                        return ;
                    }
                    case  4: {
                        state = 5;
                        eatText4(value);
                        return ;
                    }
                    case  7: {
                        state = 8;
                        eatText3(value);
                        return ;
                    }
                    case  10: {
                        state = 11;
                        eatText2(value);
                        return ;
                    }
                    case  13: {
                        state = 14;
                        eatText5(value);
                        return ;
                    }
                    case  16: {
                        state = 17;
                        eatText7(value);
                        return ;
                    }
                    case  19: {
                        state = 20;
                        eatText8(value);
                        return ;
                    }
                    case  22: {
                        state = 23;
                        eatText1(value);
                        return ;
                    }
                    // Text after the last child belongs to the parent, so it is passed back rather
                    // than stored.
                    case  24: {
                        revertToParentFromText(value);
                        return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // Catches RuntimeExceptions from any branch, including the hand-off to the parent,
                // and passes them along with the text to the base handler.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Collapses whitespace and then parses the text as an XML Schema boolean. For example, a
         * newline, two spaces, 1 and a space collapse to 1, which gives true. The has_ONCE marker
         * is set only after the parse returns, so if parsing throws, both the value and the marker
         * keep what they held before.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _ONCE = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_ONCE = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 10 for the ANNUAL element. It uses the same collapse-then-parse rule
         * as eatText1, and the marker is set only on success.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _ANNUAL = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_ANNUAL = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 7 for FORTNIGHTLY. A parse failure goes to
         * handleParseConversionException and leaves has_FORTNIGHTLY unchanged.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _FORTNIGHTLY = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_FORTNIGHTLY = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 4 for WEEKLY. Surrounding whitespace is removed before parsing, so
         * padded text such as a spaced false still parses.
         */
        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _WEEKLY = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_WEEKLY = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 13 for SEMIANNUAL. It has the same parse rule as the other eatText
         * methods and sets its marker only after success.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _SEMIANNUAL = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_SEMIANNUAL = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 1, the first child, DAILY, even though this method is numbered six. A
         * failure here does not stop the state machine, which has already moved to state 2.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _DAILY = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_DAILY = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 16 for QUARTERLY. It stores into the fields that isQUARTERLY and
         * serializeBody read.
         */
        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _QUARTERLY = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_QUARTERLY = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 19 for MONTHLY. It is the last parse step before ONCE, whose text is
         * handled by eatText1 from state 22.
         */
        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException {
            try {
                _MONTHLY = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_MONTHLY = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
