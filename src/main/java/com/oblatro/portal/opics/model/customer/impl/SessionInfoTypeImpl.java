/*
 * Maps a session-information XML element to plain Java fields and back: five string attributes
 * plus a list of text content. Reading goes through the inner Unmarshaller, a numbered state
 * machine driven by SAX-style callbacks. It consumes branch, then cultureTag, instanceID,
 * overrideRegionalSettings and the SrID attribute in that fixed order, and writes each value
 * straight into the enclosing object's fields. Once the attributes are past, any text is appended
 * to the content list. Writing goes the other way: serializeAttributes emits the attributes from
 * the fields, and serializeBody emits each content entry as text. createRawValidator builds a
 * validator from a schema fragment that is cached in a static field.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.SessionInfoType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.Util;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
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
 * Holds one element's data: the attribute values live in the underscore fields, and the element's
 * text lives in _Content. Getters and setters are plain field access with no checks, so null is
 * accepted for every attribute.
 */
public class SessionInfoTypeImpl implements SessionInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _CultureTag;
    protected String _Branch;
    protected String _InstanceID;
    protected String _OverrideRegionalSettings;
    /**
     * Stays null until _getContent is first called, whether by getContent or by the unmarshaller
     * storing text. The serialize methods treat null as an empty list.
     */
    protected ListImpl _Content;
    protected String _SrID;
    public final static Class version = JAXBVersion.class;
    /**
     * Shared by every instance: once createRawValidator fills it, later calls reuse the same
     * grammar.
     */
    private static Grammar schemaFragment;
    /**
     * Gives the same interface class that getPrimaryInterface returns.
     */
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
     * Creates the content list lazily on first access, wrapping a new ArrayList. Repeated calls
     * return the same object, so everything added through it is seen by serializeBody.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the backing list itself rather than a copy. Adding to or removing from it changes
     * what is serialized.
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
     * Each call builds a new state machine bound to this instance, so parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SessionInfoTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes every content entry as element text, in list order, under the field name "Content".
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A content list that was never created counts as zero entries, so the loop body does not
        // run.
        int len = ((_Content == null)? 0 :_Content.size());
        while (idx!= len) {
            try {
                // The cast sits inside the try, so a non-String entry raises ClassCastException.
                // That exception is routed to Util.handlePrintConversionException together with
                // any conversion failure, and the loop then goes on to the next entry.
                context.text(((String) _Content.get(idx++)), "Content");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Writes the attributes in the same order the Unmarshaller expects them: branch first, then
     * cultureTag, instanceID, overrideRegionalSettings and SrID.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null)? 0 :_Content.size());
        // branch is written unconditionally, with no null check, unlike the attributes that
        // follow.
        context.startAttribute("", "branch");
        try {
            context.text(_Branch, "Branch");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Each optional attribute is emitted only when its field is non-null. A value of null
        // therefore leaves the attribute out of the output entirely rather than writing an empty
        // value.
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
        // SrID is emitted under the attribute name passed here, the same name the Unmarshaller
        // looks up in state 12.
        if (_SrID!= null) {
            context.startAttribute("", "");
            try {
                context.text(_SrID, "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Content entries add no attributes; this loop only steps idx up to len without writing
        // anything.
        while (idx!= len) {
            try {
                idx ++;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    /**
     * Emits no namespace URIs. The loop only walks the content indexes and writes nothing.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null)? 0 :_Content.size());
        while (idx!= len) {
            try {
                idx ++;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public Class getPrimaryInterface() {
        return SessionInfoType.class;
    }

    /**
     * The schema fragment is deserialized on the first call only and then kept in the static
     * cache. Each call still wraps that grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        // Checks the static cache rather than an instance field, so this deserialization happens
        // at most once while the field remains set.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // State machine that reads the attributes in a fixed order, then collects the text content.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, where the branch attribute is expected next.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------------");
        }

        /**
         * Used to resume the machine at a given state. It delegates to the public constructor
         * first, so the base class setup runs before the state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The owner is the enclosing SessionInfoTypeImpl, the same object the eatText methods
         * write into.
         */
        public Object owner() {
            return SessionInfoTypeImpl.this;
        }

        /**
         * On a child element, pulls any attributes still pending from the context in schema order,
         * one state per attribute. For example, with branch="B" and instanceID="I" present: state
         * 0 finds branch, stores "B" and moves to 3. State 3 finds no cultureTag and moves to 6.
         * State 6 stores "I" and moves to 9. States 9 and 12 find nothing and reach 15, which
         * moves to 16. State 16 hands the event back to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            String v;
            out:
            while (true) {
                switch (state) {
                    // branch is the one attribute without a skip path. When it is absent, the loop
                    // exits and the event goes to the base class instead of advancing.
                    case  0 :
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        break out;
                    // All attributes are done, so the element belongs to the parent. Control is
                    // handed back, and this handler stops processing the event.
                    case  16 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  9 :
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 12;
                            eatText2(v);
                            continue;
                        }
                        // A missing optional attribute is skipped by moving straight to the next
                        // attribute's state. The same event is then re-examined via continue.
                        state = 12;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText5(v);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText3(v);
                            continue;
                        }
                        state = 9;
                        continue;
                    // State 15 is a pass-through: after the last attribute it always advances to
                    // 16 and re-runs the switch.
                    case  15 :
                        state = 16;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 15;
                            eatText4(v);
                            continue;
                        }
                        state = 15;
                        continue;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Each eatText method stores one parsed value into a specific field of the enclosing
         * object. The caller sets the next state before calling it, so the machine has already
         * advanced even if the store reports an error through handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                SessionInfoTypeImpl.this._Branch = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                SessionInfoTypeImpl.this._OverrideRegionalSettings = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                SessionInfoTypeImpl.this._InstanceID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                SessionInfoTypeImpl.this._SrID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String value)
            throws SAXException
        {
            try {
                SessionInfoTypeImpl.this._CultureTag = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same attribute-pulling steps as enterElement. When the element closes in state
         * 16, control returns to the parent handler instead. If the machine stays stuck in state
         * 0, the base class receives the event.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            out:
            while (true) {
                switch (state) {
                    case  9 :
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 12;
                            eatText2(v);
                            continue;
                        }
                        state = 12;
                        continue;
                    case  0 :
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        break out;
                    case  16 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText5(v);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText3(v);
                            continue;
                        }
                        state = 9;
                        continue;
                    case  15 :
                        state = 16;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 15;
                            eatText4(v);
                            continue;
                        }
                        state = 15;
                        continue;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes that the context reports as separate events, rather than ones pulled
         * with eatAttribute. A matching name moves to the odd "inside attribute" state (1, 4, 7,
         * 10, 13), where handleText expects the value. A non-matching name skips the current
         * optional attribute and tries the next one.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  3 :
                        // Names are compared with ==, by reference, so a match needs the caller to
                        // pass the identical String instances as these literals. Equal text held
                        // in a different String object will not match.
                        if (("cultureTag" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        state = 6;
                        continue;
                    case  0 :
                        if (("branch" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        // An attribute other than branch at the start leaves the switch. The loop
                        // then ends, and the base class receives the event.
                        break;
                    case  16 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  9 :
                        if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return;
                        }
                        state = 12;
                        continue;
                    case  6 :
                        if (("instanceID" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    case  15 :
                        state = 16;
                        continue;
                    case  12 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return;
                        }
                        state = 15;
                        continue;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closing an attribute is accepted only in the matching "value read" state (2, 5, 8, 11,
         * 14). That closes the step and advances to the next attribute's state. Closing any other
         * name in those states exits to the base class. The pulling states behave as in
         * enterElement.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            out:
            while (true) {
                switch (state) {
                    case  9 :
                        attIdx = context.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 12;
                            eatText2(v);
                            continue;
                        }
                        state = 12;
                        continue;
                    case  0 :
                        attIdx = context.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue;
                        }
                        break out;
                    // The end of branch moves to state 3, where cultureTag is considered next.
                    case  2 :
                        if (("branch" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break out;
                    case  8 :
                        if (("instanceID" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break out;
                    case  14 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return;
                        }
                        break out;
                    case  16 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText5(v);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 9;
                            eatText3(v);
                            continue;
                        }
                        state = 9;
                        continue;
                    case  5 :
                        if (("cultureTag" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break out;
                    case  15 :
                        state = 16;
                        continue;
                    case  11 :
                        if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return;
                        }
                        break out;
                    case  12 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 15;
                            eatText4(v);
                            continue;
                        }
                        state = 15;
                        continue;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text events do double duty. Inside an attribute (states 1, 4, 7, 10, 13), the text is
         * that attribute's value. In states 15 and 16 it is element content appended to the list.
         * In the pulling states, any pending attributes are consumed first, and the loop then
         * retries with the same text.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                String v;
                out:
                while (true) {
                    switch (state) {
                        case  9 :
                            attIdx = context.getAttribute("", "overrideRegionalSettings");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 12;
                                eatText2(v);
                                continue;
                            }
                            state = 12;
                            continue;
                        // Once in state 16, the state stays at 16, so every later text chunk is
                        // appended as a separate list entry. Two chunks "a" and "b" become two
                        // entries, not one joined string.
                        case  16 :
                            state = 16;
                            eatText6(value);
                            return;
                        // State 1 follows enterAttribute for branch. The text is branch's value,
                        // and state 2 then waits for leaveAttribute.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "branch");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            // Without a branch value, the loop exits and the text is neither
                            // stored nor passed on, since handleText has no call to the base class
                            // after the loop.
                            break out;
                        case  3 :
                            attIdx = context.getAttribute("", "cultureTag");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText5(v);
                                continue;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            state = 5;
                            eatText5(value);
                            return;
                        case  13 :
                            state = 14;
                            eatText4(value);
                            return;
                        case  6 :
                            attIdx = context.getAttribute("", "instanceID");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 9;
                                eatText3(v);
                                continue;
                            }
                            state = 9;
                            continue;
                        case  7 :
                            state = 8;
                            eatText3(value);
                            return;
                        // Text arriving right after the last attribute step both advances to 16
                        // and is stored as content in the same call.
                        case  15 :
                            state = 16;
                            eatText6(value);
                            return;
                        case  10 :
                            state = 11;
                            eatText2(value);
                            return;
                        case  12 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 15;
                                eatText4(v);
                                continue;
                            }
                            state = 15;
                            continue;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Appends raw text to the content list, creating the list on first use through
         * _getContent.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                SessionInfoTypeImpl.this._getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
