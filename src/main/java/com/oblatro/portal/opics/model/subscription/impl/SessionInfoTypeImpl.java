/*
 * Holds a session-info record of five string attributes plus a list of text content, and converts
 * it between XML and objects. The setters and the Unmarshaller's eat methods write the same fields
 * that serializeAttributes and serializeBody read back, so the attribute names used on both sides
 * must stay matched. Reading is driven by the inner Unmarshaller, a numbered state machine that
 * visits the attributes in a fixed order (branch, cultureTag, instanceID,
 * overrideRegionalSettings, then the one with the empty name) and then gathers text into the
 * content list. Writing emits attributes first and body text second, and createRawValidator builds
 * validators from one grammar cached for all instances.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.SessionInfoType;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.Util;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the public SessionInfoType interface and the runtime contracts for unmarshalling,
 * serializing and validating, so the same object is both the data holder and the thing those
 * runtimes call back into.
 */
public class SessionInfoTypeImpl implements SessionInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _CultureTag;
    protected String _Branch;
    protected String _InstanceID;
    protected String _OverrideRegionalSettings;
    /**
     * Stays null until content is first needed; every path that reads it either checks for null
     * first or goes through _getContent, which creates it.
     */
    protected ListImpl _Content;
    /**
     * Read from and written to the attribute whose namespace and local name are both empty, on
     * both the unmarshalling and the serializing side.
     */
    protected String _SrID;
    public final static Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    /**
     * Static, so one grammar is shared by every instance once createRawValidator has loaded it.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return SessionInfoType.class;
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
     * Creates the backing list on first call and returns that same instance afterwards, so two
     * calls on a fresh object give one shared ListImpl rather than two empty lists.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the stored list itself, so anything a caller adds here is what serializeBody later
     * writes out as text.
     */
    public List getContent() {
        return _getContent();
    }

    public String getSrID() {
        return _SrID;
    }

    public void setSrID(String value) {
        _SrID = value;
    }

    /**
     * Each call makes a new Unmarshaller bound to this instance, so the values it parses land in
     * this object's fields and content list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SessionInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the content list as the element's text, one text call per entry, in list order.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A null list yields len 0, so nothing is written and the list is not created just to be
        // serialized.
        int len = (_Content == null)?0 :_Content.size();
        for (; idx!= len; ++idx) {
            try {
                // Entries are cast to String; a non-String entry raises ClassCastException, which
                // the catch below passes to Util.handlePrintConversionException with this object
                // and the serializer.
                context.text(((String) _Content.get(idx)), "Content");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Writes the attributes in the same order the Unmarshaller reads them; only the optional ones
     * are guarded by a null check.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Content == null)?0 :_Content.size();
        // Branch is written on every call, with no null check, matching the Unmarshaller, where
        // branch is the one attribute that state 0 does not skip when it is absent.
        context.startAttribute("", "branch");
        try {
            context.text(_Branch, "Branch");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The optional attributes are left out entirely when their field is null, so an unset
        // field and a missing attribute round-trip to the same state.
        if (_CultureTag!= null) {
            context.startAttribute("", "cultureTag");
            try {
                context.text(_CultureTag, "CultureTag");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_InstanceID!= null) {
            context.startAttribute("", "instanceID");
            try {
                context.text(_InstanceID, "InstanceID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_OverrideRegionalSettings!= null) {
            context.startAttribute("", "overrideRegionalSettings");
            try {
                context.text(_OverrideRegionalSettings, "OverrideRegionalSettings");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SrID!= null) {
            // SrID goes out under an empty namespace and local name, the same key the Unmarshaller
            // asks the context for in state 12.
            context.startAttribute("", "");
            try {
                context.text(_SrID, "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Declares no namespace URIs: the loop only counts idx up to the content size and makes no
     * call on the serializer.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Content == null)?0 :_Content.size();
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Returns the interface type SessionInfoType rather than this implementation class.
     */
    public Class getPrimaryInterface() {
        return SessionInfoType.class;
    }

    /**
     * Deserializes the grammar only when the static cache is empty, then wraps it in a new
     * REDocumentDeclaration on each call, so callers get separate validators over one shared
     * grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States run in groups of three per attribute: branch uses 0 (expect), 1 (inside), 2 (value
     * read); cultureTag 3 to 5; instanceID 6 to 8; overrideRegionalSettings 9 to 11; the
     * empty-named attribute 12 to 14. State 15 marks all attributes done and 16 is the content
     * state. Each handler loops with continue OUT, so one event can advance through several states
     * before it is consumed or handed on.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------------");
        }

        /**
         * Lets a caller start the machine at a chosen state instead of the one the one-argument
         * constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the enclosing SessionInfoTypeImpl, the object this handler fills.
         */
        public Object owner() {
            return SessionInfoTypeImpl.this;
        }

        /**
         * A child element start means no more attributes will arrive as events, so pending
         * attributes are taken from the context and the machine is pushed through to state 16,
         * where the element is handed to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            OUT:
            while (true) {
                switch (state) {
                    case  0 :
                        // Branch is required: if the context has no branch attribute, the loop
                        // breaks and the event goes to super.enterElement instead of skipping
                        // ahead as the optional attributes do.
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            // eatAttribute removes the value from the context, and state is moved
                            // past branch before it is stored, so the next loop pass looks for
                            // cultureTag.
                            state = 3;
                            eatBranch(v);
                            continue OUT;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatCultureTag(v);
                            continue OUT;
                        }
                        // An absent optional attribute is skipped by moving straight to the next
                        // attribute's expect state, here cultureTag to instanceID.
                        state = 6;
                        continue OUT;
                    case  6 :
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatInstanceID(v);
                            continue OUT;
                        }
                        state = 9;
                        continue OUT;
                    case  9 :
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 12;
                            eatOverrideRegionalSettings(v);
                            continue OUT;
                        }
                        state = 12;
                        continue OUT;
                    case  12 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 15;
                            eatSrID(v);
                            continue OUT;
                        }
                        state = 15;
                        continue OUT;
                    // State 15 checks nothing and only moves to 16, which decides what to do with
                    // the event.
                    case  15 :
                        state = 16;
                        continue OUT;
                    case  16 :
                        // In state 16 all of this object's attributes are done, so the child
                        // element is given back to the parent handler and this handler returns.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Each eat method stores the raw string with no conversion; any exception raised inside is
         * routed to handleParseConversionException rather than thrown out as is.
         */
        private void eatCultureTag(String value)
            throws SAXException
        {
            try {
                _CultureTag = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatSrID(String value)
            throws SAXException
        {
            try {
                _SrID = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatInstanceID(String value)
            throws SAXException
        {
            try {
                _InstanceID = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatOverrideRegionalSettings(String value)
            throws SAXException
        {
            try {
                _OverrideRegionalSettings = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatBranch(String value)
            throws SAXException
        {
            try {
                _Branch = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same attribute walk as enterElement, driven by the end tag. For an empty element
         * carrying only branch="b", state 0 eats branch to reach 3, steps 3 to 6 to 9 to 12 to 15
         * to 16 with nothing found, then control passes to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            OUT:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatBranch(v);
                            continue OUT;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatCultureTag(v);
                            continue OUT;
                        }
                        state = 6;
                        continue OUT;
                    case  6 :
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatInstanceID(v);
                            continue OUT;
                        }
                        state = 9;
                        continue OUT;
                    case  9 :
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 12;
                            eatOverrideRegionalSettings(v);
                            continue OUT;
                        }
                        state = 12;
                        continue OUT;
                    case  12 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 15;
                            eatSrID(v);
                            continue OUT;
                        }
                        state = 15;
                        continue OUT;
                    case  15 :
                        state = 16;
                        continue OUT;
                    case  16 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events take the per-attribute path instead of the context lookups: a matching
         * name in an expect state moves to that attribute's inside state and returns, so the next
         * text event is read as its value.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            OUT:
            while (true) {
                switch (state) {
                    case  6 :
                        // The names are compared with == against string literals, so a match needs
                        // the same String instance as the literal.
                        if (("instanceID" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        // A different attribute in an optional slot skips this slot and tries the
                        // next expected attribute with the same event.
                        state = 9;
                        continue OUT;
                    case  12 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue OUT;
                    case  3 :
                        if (("cultureTag" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue OUT;
                    case  9 :
                        if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue OUT;
                    case  15 :
                        // Once past every known attribute, an attribute event moves to 16, which
                        // hands it back to the parent handler.
                        state = 16;
                        continue OUT;
                    case  16 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // A non-branch attribute in state 0 is not skipped, since branch is required,
                    // and falls through to super.enterAttribute.
                    case  0 :
                        if (("branch" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute: in the value-read states 2, 5, 8, 11 and 14, a matching name
         * advances to the next attribute's expect state. A mismatched name breaks out and reaches
         * super.leaveAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            OUT:
            while (true) {
                switch (state) {
                    case  9 :
                        // In expect states this handler also tries to take pending attributes from
                        // the context, as the element handlers do, before it moves on.
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 12;
                            eatOverrideRegionalSettings(v);
                            continue OUT;
                        }
                        state = 12;
                        continue OUT;
                    case  5 :
                        if (("cultureTag" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  11 :
                        if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  14 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatBranch(v);
                            continue OUT;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 9;
                            eatInstanceID(v);
                            continue OUT;
                        }
                        state = 9;
                        continue OUT;
                    case  3 :
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatCultureTag(v);
                            continue OUT;
                        }
                        state = 6;
                        continue OUT;
                    case  16 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        if (("branch" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 15;
                            eatSrID(v);
                            continue OUT;
                        }
                        state = 15;
                        continue OUT;
                    case  15 :
                        state = 16;
                        continue OUT;
                    case  8 :
                        if (("instanceID" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in a value state (1, 4, 7, 10 or 13) becomes that attribute's value; text in state
         * 15 or 16 becomes content. In the expect states pending attributes are drained from the
         * context first. For <x branch="b">abc</x>, state 0 eats branch to reach 3, skips ahead to
         * 15, then moves to 16 and adds "abc" to the content list.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                OUT:
                while (true) {
                    switch (state) {
                        case  3 :
                            attIdx = context.getAttribute("", "cultureTag");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatCultureTag(v);
                                continue OUT;
                            }
                            state = 6;
                            continue OUT;
                        // State 16 stays at 16, so each later text chunk is added as its own
                        // entry; text "a" then "b" gives a two-entry list, not "ab".
                        case  16 :
                            state = 16;
                            eatContent(value);
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 15;
                                eatSrID(v);
                                continue OUT;
                            }
                            state = 15;
                            continue OUT;
                        // The value state stores the text and moves to the value-read state, where
                        // leaveAttribute expects the matching attribute name to close it.
                        case  4 :
                            state = 5;
                            eatCultureTag(value);
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "overrideRegionalSettings");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 12;
                                eatOverrideRegionalSettings(v);
                                continue OUT;
                            }
                            state = 12;
                            continue OUT;
                        case  0 :
                            attIdx = context.getAttribute("", "branch");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatBranch(v);
                                continue OUT;
                            }
                            // With no branch attribute pending in state 0 the text is dropped and
                            // the state stays 0, unlike the other expect states, which skip ahead.
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "instanceID");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 9;
                                eatInstanceID(v);
                                continue OUT;
                            }
                            state = 9;
                            continue OUT;
                        case  13 :
                            state = 14;
                            eatSrID(value);
                            return ;
                        case  1 :
                            state = 2;
                            eatBranch(value);
                            return ;
                        case  10 :
                            state = 11;
                            eatOverrideRegionalSettings(value);
                            return ;
                        case  15 :
                            state = 16;
                            eatContent(value);
                            return ;
                        case  7 :
                            state = 8;
                            eatInstanceID(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Any runtime exception from the state walk or the eat methods is passed, with the
                // text that caused it, to handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Appends through _getContent, so the first content text creates the list. Failures are
         * routed to handleParseConversionException like the attribute eat methods.
         */
        private void eatContent(String value)
            throws SAXException
        {
            try {
                _getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
