/*
 * Holds session settings as plain strings, plus a list of text fragments that form the element's
 * content. Four attributes are named (branch, cultureTag, instanceID and
 * overrideRegionalSettings), and a further value is kept in _SrID. serializeAttributes always
 * writes branch and writes each of the others only when it is non-null; serializeBody writes the
 * text list. The Unmarshaller takes the attributes in a fixed order, in blocks of three states
 * each: branch 0–2, cultureTag 3–5, instanceID 6–8, overrideRegionalSettings 9–11, and _SrID
 * 12–14. The first state of each block pulls the value from the context, the second takes the text
 * of an attribute event, and the third waits for that event to end. State 15 and state 16 collect
 * text content, and an element event in state 16 returns control to the parent.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.SessionInfoType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.Util;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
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

public class SessionInfoTypeImpl
    implements SessionInfoType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Attribute values are stored as received, with no conversion; null means the attribute is
     * absent and is skipped when writing, except for branch.
     */
    protected String _CultureTag;
    protected String _Branch;
    protected String _InstanceID;
    protected String _OverrideRegionalSettings;
    /**
     * Text chunks of the element, in arrival order; the list is created lazily by _getContent.
     */
    protected ListImpl _Content;
    protected String _SrID;
    public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (SessionInfoType.class);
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

    /**
     * Branch is the one attribute that serializeAttributes writes unconditionally, and the
     * Unmarshaller has no path past state 0 without it.
     */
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

    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the live list. Entries must be Strings, because serializeBody casts each one.
     */
    public List getContent() {
        return this._getContent();
    }

    public String getSrID() {
        return _SrID;
    }

    public void setSrID(String value) {
        _SrID = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SessionInfoTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A list that was never created counts as empty, so nothing is written.
        int len = ((_Content == null) ? 0 : _Content.size());
        while (idx!= len) {
            try {
                // idx advances inside the call, so a failing entry is still skipped. For example,
                // an Integer in the list throws ClassCastException, which is caught as an
                // Exception and reported, and the loop then moves on to the next entry.
                context.text(((String) _Content.get(idx++)), "Content");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null) ? 0 : _Content.size());
        // The attribute order here is branch, cultureTag, instanceID and overrideRegionalSettings.
        // endAttribute runs even after a failure is reported, so each started attribute is closed.
        context.startAttribute("", "branch");
        try {
            context.text(_Branch, "Branch");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The optional attributes are emitted only when they are set.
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

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Content == null) ? 0 : _Content.size());
        while (idx!= len) {
            try {
                idx += 1;
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
    }

    public Class getPrimaryInterface() {
        return (SessionInfoType.class);
    }

    /**
     * The grammar is built on the first call and cached in the static field shared by all
     * instances; later calls reuse it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * The state field covers the attribute blocks described for the class (0 through 14), plus 15
     * and 16 for text content.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return SessionInfoTypeImpl.this;
        }

        /**
         * Attributes are pulled from the context block by block. For example, given only
         * branch="B", state 0 eats it and sets _Branch to "B" through state 3; states 3, 6, 9 and
         * 12 find nothing and advance; 15 moves to 16; and 16 hands the element to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            String v;
            UnmarshallingContext ctxt = context;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = ctxt.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 3;
                            // The state is advanced before the value is stored, so that the loop's
                            // next pass starts at the next attribute block.
                            eatText2(v);
                            continue;
                        }
                        // Without branch, state 0 cannot advance, and the event goes to the base
                        // class handling.
                        break;
                    case  3 :
                        attIdx = ctxt.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        // Optional attributes that are missing just move the machine on to the
                        // next block.
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = ctxt.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 9;
                            eatText3(v);
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = ctxt.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 12;
                            eatText4(v);
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = ctxt.getAttribute("", "");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 15;
                            eatText5(v);
                            continue;
                        }
                        state = 15;
                        continue;
                    // When no text arrived, state 15 goes straight to 16, so an element event can
                    // still reach the parent.
                    case  15 :
                        state = 16;
                        continue;
                    case  16 :
                        // The content holds only text, so any element event here ends this handler
                        // and goes to the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The eatText helpers do not follow attribute order: 1 sets cultureTag, 2 sets branch, 3
         * sets instanceID, 4 sets overrideRegionalSettings, 5 sets _SrID, and 6 appends content
         * text.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _CultureTag = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Branch = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _InstanceID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                _OverrideRegionalSettings = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String value)
            throws SAXException
        {
            try {
                _SrID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Repeats the attribute pass from enterElement, so an element with attributes but no
         * content still stores them before state 16 passes its end tag to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            UnmarshallingContext ctxt = context;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = ctxt.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = ctxt.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = ctxt.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 9;
                            eatText3(v);
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = ctxt.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 12;
                            eatText4(v);
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = ctxt.getAttribute("", "");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 15;
                            eatText5(v);
                            continue;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        state = 16;
                        continue;
                    case  16 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes that arrive as events rather than being pulled. A match enters that
         * block's text state (1, 4, 7, 10 or 13). An optional attribute that does not match skips
         * ahead, so an instanceID event in state 3 moves to 6, then matches and moves to 7.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("branch" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        // An attribute other than branch in state 0 goes to the base class
                        // handling, because branch must come first.
                        break;
                    case  3 :
                        if (("cultureTag" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("instanceID" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        state = 16;
                        continue;
                    case  16 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5, 8, 11 and 14 close the current attribute event and move to the next block;
         * the other states repeat the pull logic from enterElement.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            UnmarshallingContext ctxt = context;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = ctxt.getAttribute("", "branch");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        break;
                    case  2 :
                        if (("branch" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = ctxt.getAttribute("", "cultureTag");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        state = 6;
                        continue;
                    case  5 :
                        if (("cultureTag" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = ctxt.getAttribute("", "instanceID");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 9;
                            eatText3(v);
                            continue;
                        }
                        state = 9;
                        continue;
                    case  8 :
                        if (("instanceID" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = ctxt.getAttribute("", "overrideRegionalSettings");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 12;
                            eatText4(v);
                            continue;
                        }
                        state = 12;
                        continue;
                    case  11 :
                        if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = ctxt.getAttribute("", "");
                        if (attIdx >= 0) {
                            v = ctxt.eatAttribute(attIdx);
                            state = 15;
                            eatText5(v);
                            continue;
                        }
                        state = 15;
                        continue;
                    case  14 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 16;
                        continue;
                    case  16 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1, 4, 7, 10 and 13 is an attribute's value, stored before the closing
         * state. Text in 15 or 16 is element content appended to the list. For example, the chunks
         * "ab" then "cd" leave the list as ["ab", "cd"] and the state at 16.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                String v;
                UnmarshallingContext ctxt = context;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = ctxt.getAttribute("", "branch");
                            if (attIdx >= 0) {
                                v = ctxt.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            // Text in state 0 without a branch attribute is dropped.
                            return ;
                        case  1 :
                            state = 2;
                            eatText2(value);
                            return ;
                        case  3 :
                            attIdx = ctxt.getAttribute("", "cultureTag");
                            if (attIdx >= 0) {
                                v = ctxt.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            state = 5;
                            eatText1(value);
                            return ;
                        case  6 :
                            attIdx = ctxt.getAttribute("", "instanceID");
                            if (attIdx >= 0) {
                                v = ctxt.eatAttribute(attIdx);
                                state = 9;
                                eatText3(v);
                                continue;
                            }
                            state = 9;
                            continue;
                        case  7 :
                            state = 8;
                            eatText3(value);
                            return ;
                        case  9 :
                            attIdx = ctxt.getAttribute("", "overrideRegionalSettings");
                            if (attIdx >= 0) {
                                v = ctxt.eatAttribute(attIdx);
                                state = 12;
                                eatText4(v);
                                continue;
                            }
                            state = 12;
                            continue;
                        case  10 :
                            state = 11;
                            eatText4(value);
                            return ;
                        case  12 :
                            attIdx = ctxt.getAttribute("", "");
                            if (attIdx >= 0) {
                                v = ctxt.eatAttribute(attIdx);
                                state = 15;
                                eatText5(v);
                                continue;
                            }
                            state = 15;
                            continue;
                        case  13 :
                            state = 14;
                            eatText5(value);
                            return ;
                        case  15 :
                            state = 16;
                            eatText6(value);
                            return ;
                        case  16 :
                            // State 16 stays at 16, so any number of text chunks accumulate in
                            // order.
                            state = 16;
                            eatText6(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime failures during text handling are reported through the base class,
                // together with the text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Appends one text chunk to the content list, creating the list on first use.
         */
        private void eatText6(String value)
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
