/*
 * Holds four required boolean flags and moves them to and from XML as the child elements DEFAULT,
 * MODIFIED, SUCCEEDING and PRECEDING, in that fixed order. Each value is paired with a has_ flag.
 * The setters and the text parsers raise that flag, and serialization checks it to report a field
 * that was never given a value. The inner Unmarshaller is a state machine driven by SAX-style
 * events from an UnmarshallingContext. It writes straight into the enclosing instance's fields,
 * and after the fourth element closes it hands every further event back to the parent handler.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.PAYDATE;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PAYDATEImpl implements PAYDATE, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    /**
     * Each has_ flag starts false and is set true by its setter or by a successful parse. Nothing
     * in this class clears it, so it records only whether a value was ever supplied, not whether
     * the value differs from the default false.
     */
    protected boolean has_MODIFIED;
    protected boolean _MODIFIED;
    protected boolean has_SUCCEEDING;
    protected boolean _SUCCEEDING;
    protected boolean has_PRECEDING;
    protected boolean _PRECEDING;
    protected boolean has_DEFAULT;
    protected boolean _DEFAULT;
    public final static Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);
    /**
     * Shared by all instances and built lazily on the first createRawValidator call.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (PAYDATE.class);
    }

    /**
     * Required Item accessor
     */
    public boolean isMODIFIED() {
        return _MODIFIED;
    }

    /**
     * Required Item mutator
     */
    public void setMODIFIED(boolean value) {
        // Setting the value also marks it present, so even storing false makes serialization stop
        // reporting MODIFIED as missing.
        _MODIFIED = value;
        has_MODIFIED = true;
    }


    /**
     * Required Item accessor
     */
    public boolean isSUCCEEDING() {
        return _SUCCEEDING;
    }

    /**
     * Required Item mutator
     */
    public void setSUCCEEDING(boolean value) {
        _SUCCEEDING = value;
        has_SUCCEEDING = true;
    }


    /**
     * Required Item accessor
     */
    public boolean isPRECEDING() {
        return _PRECEDING;
    }

    /**
     * Required Item mutator
     */
    public void setPRECEDING(boolean value) {
        _PRECEDING = value;
        has_PRECEDING = true;
    }


    /**
     * Required Item accessor
     */
    public boolean isDEFAULT() {
        return _DEFAULT;
    }

    /**
     * Required Item mutator
     */
    public void setDEFAULT(boolean value) {
        _DEFAULT = value;
        has_DEFAULT = true;
    }


    /**
     * Each call returns a new handler bound to this instance, so parsed values land in this object
     * rather than in a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PAYDATEImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // A missing value is reported but does not stop the method. Unless reportError throws, all
        // four elements are still written, and a missing one carries the field's default false.
        if (has_MODIFIED == false) {
            context.reportError(Util.createMissingObjectError(this, "MODIFIED"));
        }
        if (has_SUCCEEDING == false) {
            context.reportError(Util.createMissingObjectError(this, "SUCCEEDING"));
        }
        if (has_PRECEDING == false) {
            context.reportError(Util.createMissingObjectError(this, "PRECEDING"));
        }
        if (has_DEFAULT == false) {
            context.reportError(Util.createMissingObjectError(this, "DEFAULT"));
        }
        // Elements are written in the order DEFAULT, MODIFIED, SUCCEEDING, PRECEDING. This is the
        // only order the Unmarshaller accepts, so changing one side requires changing the other.
        context.startElement("", "DEFAULT");
        // No attributes or namespace declarations are emitted; these two calls close those phases
        // before text can be written.
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // printBoolean yields the lexical form, for example true becomes "true". A conversion
            // failure is passed to the runtime helper instead of propagating directly.
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_DEFAULT), "DEFAULT");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MODIFIED");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_MODIFIED), "MODIFIED");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SUCCEEDING");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_SUCCEEDING), "SUCCEEDING");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "PRECEDING");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_PRECEDING), "PRECEDING");
        } catch (Exception e) {
            com.oblatro.portal.opics.model.asoe.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The class has no attributes of its own, so this pass only repeats the missing-value
        // checks. serializeURIs does the same, so a missing field can be reported once per pass.
        if (has_MODIFIED == false) {
            context.reportError(Util.createMissingObjectError(this, "MODIFIED"));
        }
        if (has_SUCCEEDING == false) {
            context.reportError(Util.createMissingObjectError(this, "SUCCEEDING"));
        }
        if (has_PRECEDING == false) {
            context.reportError(Util.createMissingObjectError(this, "PRECEDING"));
        }
        if (has_DEFAULT == false) {
            context.reportError(Util.createMissingObjectError(this, "DEFAULT"));
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (has_MODIFIED == false) {
            context.reportError(Util.createMissingObjectError(this, "MODIFIED"));
        }
        if (has_SUCCEEDING == false) {
            context.reportError(Util.createMissingObjectError(this, "SUCCEEDING"));
        }
        if (has_PRECEDING == false) {
            context.reportError(Util.createMissingObjectError(this, "PRECEDING"));
        }
        if (has_DEFAULT == false) {
            context.reportError(Util.createMissingObjectError(this, "DEFAULT"));
        }
    }

    /**
     * Returns the interface type rather than this implementation class.
     */
    public Class getPrimaryInterface() {
        return (PAYDATE.class);
    }

    /**
     * The grammar is deserialized once and then reused from the static field, while each call
     * still returns a fresh declaration wrapping it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States run from 0 to 12 in triples per element: expect the start tag, expect text, expect
     * the end tag. For example, state 0 plus a DEFAULT start tag gives 1, its text gives 2, and
     * the DEFAULT end tag gives 3, which awaits MODIFIED. The end of PRECEDING reaches 12, the
     * done state.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a caller resume parsing at a given state instead of 0; the state is assigned after
         * the other constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is always the enclosing instance.
         */
        public Object owner() {
            return PAYDATEImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Only the expected element for the current state is accepted. Any other start tag, or
            // any start tag in a text or end-tag state, falls through to the base handler.
            switch (state) {
                case  0:
                    // Names are compared with ==, so a match requires the context to pass interned
                    // strings; the empty uri means the element has no namespace.
                    if (("DEFAULT" == ___local)&&("" == ___uri)) {
                        // Attributes are pushed here and popped at the matching end tag, which
                        // keeps the context's attribute stack balanced.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3:
                    if (("MODIFIED" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6:
                    if (("SUCCEEDING" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9:
                    if (("PRECEDING" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                // After PRECEDING this object is complete and the event belongs to the enclosing
                // element, so control returns to the parent handler.
                case  12:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                // If no text event arrives between the tags, the state stays at 1, 4, 7 or 10. No
                // case here matches, so the end tag goes to the base handler and the field is left
                // unset.
                case  2:
                    if (("DEFAULT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5:
                    if (("MODIFIED" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8:
                    if (("SUCCEEDING" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11:
                    if (("PRECEDING" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  12:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // The loop body runs once, because every action returns. No attribute is expected
            // anywhere, so only state 12 hands off to the parent and every other state defers to
            // the base handler.
            int action2 = 0;
            while (true) {
                switch (state) {
                    default:
                        action2 = -1;
                        break;
                    case  12:
                        action2 = 0;
                        break;
                }
                switch (action2) {
                    case  0:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  -1:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Mirrors enterAttribute with the same state-to-action mapping.
            int action3 = 0;
            while (true) {
                switch (state) {
                    default:
                        action3 = -1;
                        break;
                    case  12:
                        action3 = 0;
                        break;
                }
                switch (action3) {
                    case  0:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  -1:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            // The state advances before the value is parsed. A value that fails to convert still
            // moves the machine on to the end-tag state; only the has_ flag stays false.
            try {
                switch (state) {
                    // Case order differs from state order, but each case matches exactly one
                    // state. Text arriving in any state not listed here is ignored.
                    case  10:
                        state = 11;
                        eatText4(value);
                        break;
                    case  1:
                        state = 2;
                        eatText3(value);
                        return ;
                    case  7:
                        state = 8;
                        eatText1(value);
                        return ;
                    case  12:
                        revertToParentFromText(value);
                        return ;
                    case  4:
                        state = 5;
                        eatText2(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while handling text, including one from the parent
                // handoff, is routed to the base class's handler together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The eatText numbers do not follow element order: 1 fills SUCCEEDING, 2 MODIFIED, 3
         * DEFAULT and 4 PRECEDING, matching the states handleText calls them from.
         */
        private void eatText1(String value) throws SAXException {
            try  {
                // collapse trims and folds whitespace first, so " true " parses as true, and
                // parseBoolean also accepts 1 and 0. The has_ flag is set only if the assignment
                // completes without an exception.
                PAYDATEImpl.this._SUCCEEDING = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                PAYDATEImpl.this.has_SUCCEEDING = true;
            } catch (Exception e) {
                // On a conversion failure the field keeps its previous value, and this call does
                // not raise its has_ flag.
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value) throws SAXException {
            try  {
                PAYDATEImpl.this._MODIFIED = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                PAYDATEImpl.this.has_MODIFIED = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value) throws SAXException {
            try  {
                // DEFAULT is the first element in document order, so in a well-formed input this
                // is the first field filled.
                PAYDATEImpl.this._DEFAULT = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                PAYDATEImpl.this.has_DEFAULT = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value) throws SAXException {
            try  {
                // This is the last field filled; the end tag that follows moves the machine to
                // state 12.
                PAYDATEImpl.this._PRECEDING = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                PAYDATEImpl.this.has_PRECEDING = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
