/*
 * Binds an XML element that holds a repeated "Interuption" child. Each child carries msgID, name
 * and screen attributes, an optional template attribute and an optional Params element. The outer
 * class keeps the entries in a lazily created list. Its serializeBody writes one element per entry
 * by calling each entry's own URI, attribute and body serializers in turn. Two nested Unmarshaller
 * state machines consume SAX-style events: the outer one adds one InteruptionTypeImpl to the list
 * per Interuption element, and the inner one fills that entry's fields and spawns a
 * ParamCollectionTypeImpl for Params. Each class caches its validation grammar in its own static
 * field.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.ParamCollectionType;
import com.oblatro.portal.opics.model.xo.UIInteruptionsType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UIInteruptionsTypeImpl implements UIInteruptionsType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the InteruptionType entries in document order. It stays null until _getInteruption
     * first runs, and the serializers read a null field as zero entries rather than creating the
     * list.
     */
    protected ListImpl _Interuption;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.xo.impl.JAXBVersion.class);
    /**
     * Grammar shared by every instance of the outer class. It is filled on the first
     * createRawValidator call and reused afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same class as getPrimaryInterface, but as a private static helper.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return UIInteruptionsType.class;
    }

    /**
     * Creates the list on first use, wrapping a new ArrayList in ListImpl. Both the public getter
     * and the unmarshaller's add go through here, so an add never meets a null field.
     */
    protected ListImpl _getInteruption() {
        if (_Interuption == null) {
            _Interuption = new ListImpl(new ArrayList());
        }
        return _Interuption;
    }

    /**
     * Returns the stored list object itself. Entries added or removed through it are what
     * serializeBody later writes.
     */
    public List getInteruption() {
        return _getInteruption();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new UIInteruptionsTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // idx_1 walks the entries. The size is read once into len_1, and the loop stops when the
        // index equals it.
        int idx_1 = 0;
        int len_1;
        if (_Interuption == null) {
            len_1 = 0;
        } else {
            len_1 = _Interuption.size();
        }
        // Each pass emits one Interuption element for the entry at idx_1. Example: with two
        // entries, indexes 0 and 1 each produce a start tag, namespace declarations, attributes
        // and body, then an end tag.
        while (idx_1 != len_1) {
            context.startElement("", "Interuption");
            // idx_0 and idx_2 are throwaway copies of idx_1, so the URI and attribute passes read
            // the same entry. Only the childAsBody call advances idx_1 to the next entry.
            int idx_0 = idx_1;
            context.childAsURIs(((JAXBObject) _Interuption.get(idx_0++)), "Interuption");
            // Namespace declarations are closed before attributes, and attributes are closed
            // before the body. The calls follow the order the serializer's start/end methods
            // bracket.
            context.endNamespaceDecls();
            int idx_2 = idx_1;
            context.childAsAttributes(((JAXBObject) _Interuption.get(idx_2++)), "Interuption");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Interuption.get(idx_1++)), "Interuption");
            context.endElement();
        }
    }

    /**
     * The outer type has no attributes of its own. The loop only counts the entries and its body
     * is empty, so nothing is written.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int len_2;
        if (_Interuption == null) {
            len_2 = 0;
        } else {
            len_2 = _Interuption.size();
        }
        for (int idx_2 = 0; idx_2 != len_2; ++idx_2) {
        }
    }

    /**
     * Like serializeAttributes, this only reads the entry count and emits no namespace URIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int len_3;
        if (_Interuption == null) {
            len_3 = 0;
        } else {
            len_3 = _Interuption.size();
        }
        for (int idx_3 = 0; idx_3 != len_3; ++idx_3) {
        }
    }

    public Class getPrimaryInterface() {
        return UIInteruptionsType.class;
    }

    /**
     * The grammar is deserialized once and kept in schemaFragment. Every call still wraps it in a
     * fresh REDocumentDeclaration, so callers get separate declaration objects built on one shared
     * grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * One Interuption entry. Its fields are plain values set without checks. serializeAttributes
     * writes msgID, name and screen whatever their values, writes template only when it is
     * non-null, and serializeBody writes Params only when it is non-null.
     */
    public static class InteruptionTypeImpl implements UIInteruptionsType.InteruptionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected String _Name;
        protected String _Screen;
        protected String _Template;
        protected String _MsgID;
        /**
         * Child collection for the Params element. When it is null, no Params element is
         * serialized.
         */
        protected ParamCollectionType _Params;
        public final static java.lang.Class version = (com.oblatro.portal.opics.model.xo.impl.JAXBVersion.class);
        /**
         * Separate grammar cache for the entry class, independent of the outer class's
         * schemaFragment.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return UIInteruptionsType.InteruptionType.class;
        }

        public String getName() {
            return _Name;
        }

        public void setName(String value) {
            _Name = value;
        }

        public String getScreen() {
            return _Screen;
        }

        public void setScreen(String value) {
            _Screen = value;
        }

        public String getTemplate() {
            return _Template;
        }

        public void setTemplate(String value) {
            _Template = value;
        }

        public String getMsgID() {
            return _MsgID;
        }

        public void setMsgID(String value) {
            _MsgID = value;
        }

        public ParamCollectionType getParams() {
            return _Params;
        }

        public void setParams(ParamCollectionType value) {
            _Params = value;
        }

        /**
         * Returns a new inner Unmarshaller bound to this entry, so parsed values land in this
         * object's fields.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new UIInteruptionsTypeImpl.InteruptionTypeImpl.Unmarshaller(context);
        }

        /**
         * The entry's only element content is Params. The same URI, attribute and body sequence
         * used by the outer class is applied to the child.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            if (_Params!= null) {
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
         * Writes attributes in the order msgID, name, screen, template. If a value fails to
         * convert, Util.handlePrintConversionException receives it and endAttribute still runs, so
         * each started attribute is closed.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            // msgID, name and screen have no null check here, unlike template.
            context.startAttribute("", "msgID");
            try {
                context.text(_MsgID, "MsgID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "name");
            try {
                context.text(_Name, "Name");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "screen");
            try {
                context.text(_Screen, "Screen");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            // template is the one optional attribute, and it is skipped entirely when null.
            if (_Template!= null) {
                context.startAttribute("", "template");
                try {
                    context.text(_Template, "Template");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        /**
         * The entry declares no namespace URIs of its own, so this method is empty.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return UIInteruptionsType.InteruptionType.class;
        }

        /**
         * Same lazy grammar caching as the outer class, using this class's own static field.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        // SAX-driven state machine; element and attribute names arrive interned, so they are compared by identity.
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            /**
             * The initial state comes from the base class. The protected constructor below
             * overrides it.
             */
            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----------------");
            }

            /**
             * Lets a caller start the machine in a chosen state rather than the default.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Names the entry being filled; every assignment in this machine writes fields of that
             * enclosing object.
             */
            public Object owner() {
                return (InteruptionTypeImpl.this);
            }

            /**
             * States 0, 3, 6 and 9 expect msgID, name, screen and template in that order. Each
             * first takes a pending attribute from the context and continues, so one event can
             * walk several states. Example: a Params start tag arriving in state 0, with msgID,
             * name and screen pending, moves 0→3→6→9, finds no template, goes to 12, and then
             * matches Params.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        // State 12 is the optional Params element. Any other element moves the
                        // machine to 15, which hands the event back to the parent, so an entry
                        // without Params is accepted.
                        case  12 :
                            if (("Params" == ___local)&&("" == ___uri)) {
                                // The attributes pushed here are popped in leaveElement state 14,
                                // when the Params end tag arrives.
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return ;
                            }
                            state = 15;
                            continue;
                        // Inside Params, every element is given to a new ParamCollectionTypeImpl.
                        // The branches differ only in their test, and both spawn the child with
                        // return state 14.
                        case  13 :
                            if (("param" == ___local)&&("" == ___uri)) {
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                            return ;
                        // msgID is required. If the context has no msgID, the break falls through
                        // to the base-class enterElement.
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText4(v);
                                continue;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "screen");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 9;
                                eatText2(v);
                                continue;
                            }
                            break;
                        // template is optional, so a missing one still advances to state 12.
                        case  9 :
                            attIdx = context.getAttribute("", "template");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 12;
                                eatText3(v);
                                continue;
                            }
                            state = 12;
                            continue;
                        // State 15 means the entry is complete, so the event is returned to the
                        // parent handler.
                        case  15 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    break;
                }
                super.enterElement(___uri, ___local, ___qname,__atts);
            }

            /**
             * Each eatText method stores the raw string without conversion: eatText1 sets msgID,
             * eatText2 screen, eatText3 template and eatText4 name. The numbers do not follow the
             * attribute order.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    _MsgID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(String value)
                throws SAXException
            {
                try {
                    _Screen = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText3(String value)
                throws SAXException
            {
                try {
                    _Template = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText4(String value)
                throws SAXException
            {
                try {
                    _Name = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * States 0 to 9 take pending attributes exactly as enterElement does, so an end tag
             * arriving before any attribute event still fills the fields.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        // A Params element with no child elements reaches its end tag in state 13.
                        // The collection is then spawned from the leave event, so an empty Params
                        // still yields an object.
                        case  13 :
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        // After the Params child returns, its end tag pops the attributes pushed
                        // on entry and finishes the entry.
                        case  14 :
                            if (("Params" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return ;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText4(v);
                                continue;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "screen");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 9;
                                eatText2(v);
                                continue;
                            }
                            break;
                        case  9 :
                            attIdx = context.getAttribute("", "template");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 12;
                                eatText3(v);
                                continue;
                            }
                            state = 12;
                            continue;
                        case  15 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        // With no Params element, the entry's own end tag moves to 15 and is
                        // passed back to the parent.
                        case  12 :
                            state = 15;
                            continue;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * Handles attributes delivered as separate events. States 0, 3, 6 and 9 move to 1, 4,
             * 7 and 10, where the attribute's text is expected, and a non-template attribute in
             * state 9 skips to 12.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        // Attribute events inside Params also go to a freshly spawned collection,
                        // which returns to state 14.
                        case  13 :
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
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
                            continue;
                        case  15 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                        case  12 :
                            state = 15;
                            continue;
                    }
                    break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * States 2, 5, 8 and 11 close msgID, name, screen and template respectively and move
             * to the next expected attribute. Example: leaving msgID in state 2 moves to 3 and
             * then waits for name.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  13 :
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue;
                            }
                            break;
                        case  2 :
                            if (("msgID" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText4(v);
                                continue;
                            }
                            break;
                        case  5 :
                            if (("name" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return ;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "screen");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 9;
                                eatText2(v);
                                continue;
                            }
                            break;
                        case  8 :
                            if (("screen" == ___local)&&("" == ___uri)) {
                                state = 9;
                                return ;
                            }
                            break;
                        case  9 :
                            attIdx = context.getAttribute("", "template");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 12;
                                eatText3(v);
                                continue;
                            }
                            state = 12;
                            continue;
                        case  11 :
                            if (("template" == ___local)&&("" == ___uri)) {
                                state = 12;
                                return ;
                            }
                            break;
                        case  15 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  12 :
                            state = 15;
                            continue;
                    }
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * States 1, 4, 7 and 10 store the text of the attribute currently open and move to its
             * closing state. Runtime failures during this go to handleUnexpectedTextException with
             * the offending text.
             */
            public void handleText(String value)
                throws SAXException
            {
                int attIdx;
                try {
                    while (true) {
                        switch (state) {
                            case  13 :
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromText((ParamCollectionTypeImpl.class), 14, value));
                                return ;
                            case  0 :
                                attIdx = context.getAttribute("", "msgID");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 3;
                                    eatText1(v);
                                    continue;
                                }
                                // In state 0, text with no pending msgID is ignored and the state
                                // stays unchanged.
                                return ;
                            case  1 :
                                state = 2;
                                eatText1(value);
                                return ;
                            case  3 :
                                attIdx = context.getAttribute("", "name");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 6;
                                    eatText4(v);
                                    continue;
                                }
                                return ;
                            case  4 :
                                state = 5;
                                eatText4(value);
                                return ;
                            case  6 :
                                attIdx = context.getAttribute("", "screen");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 9;
                                    eatText2(v);
                                    continue;
                                }
                                return ;
                            case  7 :
                                state = 8;
                                eatText2(value);
                                return ;
                            case  9 :
                                attIdx = context.getAttribute("", "template");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    state = 12;
                                    eatText3(v);
                                    continue;
                                }
                                // As in the other handlers, a missing template skips straight to
                                // the optional Params step.
                                state = 12;
                                continue;
                            case  10 :
                                state = 11;
                                eatText3(value);
                                return ;
                            case  15 :
                                revertToParentFromText(value);
                                return ;
                            case  12 :
                                state = 15;
                                continue;
                        }
                        break;
                    }
                } catch (RuntimeException runtimeException) {
                    handleUnexpectedTextException(value, runtimeException);
                }
            }

    }

    }


    // SAX-driven state machine; element and attribute names arrive interned, so they are compared by identity.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * States: 0 is the start, 1 is inside an Interuption start tag, 2 is after the spawned
         * entry hands control back, and 3 is between entries.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (UIInteruptionsTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // States 0 and 3 both accept an Interuption element. Anything else in state 0
                    // moves to 3, which returns the event to the parent, so zero entries is
                    // accepted.
                    case  0 :
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            // The attributes pushed here are popped in leaveElement state 2.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // If msgID is pending, it is consumed and the same element event is forwarded
                    // to whatever handler the context reports as current afterwards.
                    case  1 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname,__atts);
                            return ;
                        }
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname,__atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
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
                    // The end of an Interuption pops its attributes and returns to state 3, ready
                    // for another Interuption or the parent's end tag.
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
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    // The msgID attribute starts a new InteruptionTypeImpl, which returns to state
                    // 2. It is added through _getInteruption, so each Interuption element adds
                    // exactly one list entry, in document order.
                    case  1 :
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            _getInteruption().add(((UIInteruptionsTypeImpl.InteruptionTypeImpl) spawnChildFromEnterAttribute((UIInteruptionsTypeImpl.InteruptionTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    // As in enterElement, a pending msgID is consumed and the leave event is
                    // forwarded to the current handler.
                    case  1 :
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
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        // Text in state 1 goes to the current handler only when msgID is pending;
                        // otherwise it is dropped.
                        case  1 :
                            attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        // Text between entries belongs to the parent, so it is handed back.
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException runtimeException) {
                handleUnexpectedTextException(value, runtimeException);
            }
        }

    }

}
