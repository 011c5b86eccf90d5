/*
 * Models a list of interruption entries, each with msgID, name, screen and optional template
 * attributes plus an optional Params child, and moves them between objects and XML events. The
 * outer Unmarshaller recognizes each Interuption element, pushes its attributes and, when the
 * msgID attribute event arrives, spawns an InteruptionTypeImpl handler and appends the new entry
 * to the list. That entry's own state machine reads the four attributes in a fixed order and
 * delegates Params to a ParamCollectionTypeImpl handler. Serialization runs the other way:
 * serializeBody wraps each entry in an Interuption element and lets the entry write its own
 * attributes and body.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.ParamCollectionType;
import com.oblatro.portal.opics.model.cmeqbal.UIInteruptionsType;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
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

public class UIInteruptionsTypeImpl implements UIInteruptionsType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Entries in document order; null until _getInteruption runs. The outer unmarshaller appends
     * each spawned InteruptionTypeImpl here.
     */
    protected ListImpl _Interuption;
    public final static Class version = (com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class);
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (UIInteruptionsType.class);
    }

    /**
     * Creates the list on first use and returns that same instance afterwards, so the unmarshaller
     * and callers of getInteruption work on one shared list.
     */
    protected ListImpl _getInteruption() {
        if (_Interuption == null) {
            _Interuption = new ListImpl(new ArrayList());
        }
        return _Interuption;
    }

    public List getInteruption() {
        return _getInteruption();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new UIInteruptionsTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The count is taken once; a null list gives zero iterations and no output, and the list
        // is not created.
        final int len1 = ((_Interuption == null)? 0 :_Interuption.size());
        for (int i1 = 0; i1 != len1; ++ i1) {
            // Each entry becomes one Interuption element, and the entry is passed to the
            // serializer three times, once per phase: namespace URIs, then attributes, then body,
            // with endNamespaceDecls and endAttributes closing the first two phases.
            context.startElement("", "Interuption");
            {
                int idx2 = i1;
                // Entries are cast to JAXBObject, so the list must hold bound objects such as
                // InteruptionTypeImpl; the post-increment acts on a copy and leaves i1 unchanged.
                context.childAsURIs(((JAXBObject) _Interuption.get(idx2++)), "Interuption");
            }
            context.endNamespaceDecls();
            {
                int idx3 = i1;
                context.childAsAttributes(((JAXBObject) _Interuption.get(idx3++)), "Interuption");
            }
            context.endAttributes();
            {
                int idx4 = i1;
                context.childAsBody(((JAXBObject) _Interuption.get(idx4++)), "Interuption");
            }
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        final int len5 = ((_Interuption == null)? 0 :_Interuption.size());
        for (int i5 = 0; i5 != len5; ++ i5) {
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        final int len6 = ((_Interuption == null)? 0 :_Interuption.size());
        for (int i6 = 0; i6 != len6; ++ i6) {
        }
    }

    public Class getPrimaryInterface() {
        return (UIInteruptionsType.class);
    }

    /**
     * The grammar is deserialized once into this class's static schemaFragment;
     * InteruptionTypeImpl keeps a separate static cache of its own.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * One interruption entry. Its fields are filled by its Unmarshaller or by the setters and
     * written by serializeAttributes and serializeBody; as a static nested class it holds no
     * reference to a list owner.
     */
    public static class InteruptionTypeImpl implements UIInteruptionsType.InteruptionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        protected String _Name;
        protected String _Screen;
        protected String _Template;
        protected String _MsgID;
        /**
         * Params child; null when the element had no Params, in which case serializeBody writes
         * nothing.
         */
        protected ParamCollectionType _Params;
        public final static Class version = (com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class);
        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (UIInteruptionsType.InteruptionType.class);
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

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new UIInteruptionsTypeImpl.InteruptionTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            // Params is the only body content and is optional; when present it is written as a
            // full element using the same three-phase child calls used for list entries.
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

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            // Attributes go out as msgID, name, screen, template, the same order the unmarshaller
            // reads them; the first three are written on every call, even when their fields are
            // null.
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
            // template is written only when set, matching the unmarshaller, which moves on without
            // it.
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
         * Declares no namespace URIs; every element and attribute written here uses the empty
         * namespace.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (UIInteruptionsType.InteruptionType.class);
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * States come in groups of three per attribute: 0 to 2 for msgID, 3 to 5 for name, 6 to 8
         * for screen, 9 to 11 for template, where the first waits for the attribute, the second
         * for its value and the third for its end. 12 waits for an optional Params element, 13 is
         * inside it, 14 follows its child handler, and 15 hands events to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----------------");
            }

            /**
             * State is assigned after delegating to the one-argument constructor, so the requested
             * start state replaces the initial one.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * The enclosing entry is the object the eatText methods and the Params branches write
             * into.
             */
            public java.lang.Object owner() {
                return InteruptionTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                while (true) {
                    // In states 0, 3, 6 and 9 the value may already be among the context's pushed
                    // attributes; if so it is eaten, stored, and the loop re-runs in the next
                    // group's state, so several attributes can be taken in one event. Example:
                    // with msgID, name and screen present and no template, one enterElement for
                    // Params runs 0, 3, 6, 9, 12 and then opens Params in 13.
                    switch (state) {
                        case  0:
                            {
                                int idx = context.getAttribute("", "msgID");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 3;
                                    eatText4(v);
                                    continue;
                                }
                            }
                            // msgID is missing, so the superclass handles the element; name and
                            // screen fall through the same way in states 3 and 6.
                            break;
                        case  3:
                            {
                                int idx = context.getAttribute("", "name");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 6;
                                    eatText1(v);
                                    continue;
                                }
                            }
                            break;
                        case  6:
                            {
                                int idx = context.getAttribute("", "screen");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 9;
                                    eatText2(v);
                                    continue;
                                }
                            }
                            break;
                        case  9:
                            {
                                int idx = context.getAttribute("", "template");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 12;
                                    eatText3(v);
                                    continue;
                                }
                            }
                            // template is optional: without it the machine moves on to 12 instead
                            // of passing the event to the superclass.
                            state = 12;
                            continue;
                        case  12:
                            // Only an unqualified Params element opens the child; its attributes
                            // are pushed for the child handler to read. Any other element means
                            // Params is absent, so the loop re-runs in 15.
                            if (("Params" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return;
                            }
                            state = 15;
                            continue;
                        case  13:
                            if (("param" == ___local)&&("" == ___uri)) {
                                // Whatever the first child element is, a ParamCollectionTypeImpl
                                // handler is spawned with 14 as the state to resume in, and the
                                // object it fills becomes _Params.
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                            return;
                        case  15:
                            // The entry is complete; this element belongs to the parent, which
                            // takes over the event.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        default:
                            break;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
            }

            /**
             * eatText1 to eatText4 store name, screen, template and msgID respectively; any
             * exception while storing goes to handleParseConversionException.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    _Name = value;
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
                    _MsgID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Mirrors enterElement for states 0 to 9. In 12 an end tag means there is no Params,
             * so the loop goes to 15; in 13 the Params element is closing before any child event,
             * so the child handler is still spawned to take this end event.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0:
                            {
                                int idx = context.getAttribute("", "msgID");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 3;
                                    eatText4(v);
                                    continue;
                                }
                            }
                            break;
                        case  3:
                            {
                                int idx = context.getAttribute("", "name");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 6;
                                    eatText1(v);
                                    continue;
                                }
                            }
                            break;
                        case  6:
                            {
                                int idx = context.getAttribute("", "screen");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 9;
                                    eatText2(v);
                                    continue;
                                }
                            }
                            break;
                        case  9:
                            {
                                int idx = context.getAttribute("", "template");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 12;
                                    eatText3(v);
                                    continue;
                                }
                            }
                            state = 12;
                            continue;
                        case  12:
                            state = 15;
                            continue;
                        case  13:
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return;
                        case  14:
                            // Closing Params pops the attributes pushed when it opened, keeping
                            // the context's attribute stack balanced, and the entry is finished.
                            if (("Params" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return;
                            }
                            break;
                        case  15:
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        default:
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * A matching attribute event in 0, 3, 6 or 9 moves to the value-waiting state; in 9
             * any other attribute means no template, so the loop re-runs from 12. Names are
             * compared by reference, so they match only when the parser passes the same String
             * instances as the literals.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0:
                            if (("msgID" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return;
                            }
                            break;
                        case  3:
                            if (("name" == ___local)&&("" == ___uri)) {
                                state = 4;
                                return;
                            }
                            break;
                        case  6:
                            if (("screen" == ___local)&&("" == ___uri)) {
                                state = 7;
                                return;
                            }
                            break;
                        case  9:
                            if (("template" == ___local)&&("" == ___uri)) {
                                state = 10;
                                return;
                            }
                            state = 12;
                            continue;
                        case  12:
                            state = 15;
                            continue;
                        case  13:
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return;
                        case  15:
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        default:
                            break;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * Ending an attribute in states 2, 5, 8 or 11 advances to the next group; the
             * pushed-attribute lookups in 0, 3, 6 and 9 work as in enterElement.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  0:
                            {
                                int idx = context.getAttribute("", "msgID");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 3;
                                    eatText4(v);
                                    continue;
                                }
                            }
                            break;
                        case  2:
                            if (("msgID" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return;
                            }
                            break;
                        case  3:
                            {
                                int idx = context.getAttribute("", "name");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 6;
                                    eatText1(v);
                                    continue;
                                }
                            }
                            break;
                        case  5:
                            if (("name" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return;
                            }
                            break;
                        case  6:
                            {
                                int idx = context.getAttribute("", "screen");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 9;
                                    eatText2(v);
                                    continue;
                                }
                            }
                            break;
                        case  8:
                            if (("screen" == ___local)&&("" == ___uri)) {
                                state = 9;
                                return;
                            }
                            break;
                        case  9:
                            {
                                int idx = context.getAttribute("", "template");
                                if (idx >= 0) {
                                    String v = context.eatAttribute(idx);
                                    state = 12;
                                    eatText3(v);
                                    continue;
                                }
                            }
                            state = 12;
                            continue;
                        case  11:
                            if (("template" == ___local)&&("" == ___uri)) {
                                state = 12;
                                return;
                            }
                            break;
                        case  12:
                            state = 15;
                            continue;
                        case  13:
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return;
                        case  15:
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        default:
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            /**
             * In 1, 4, 7 and 10 the text is an attribute value and is stored by the matching
             * eatText method. In 0, 3 and 6 text with no matching pushed attribute is ignored by
             * returning, and the default case drops text as well.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    while (true) {
                        switch (state) {
                            case  0:
                                {
                                    int idx = context.getAttribute("", "msgID");
                                    if (idx >= 0) {
                                        String v = context.eatAttribute(idx);
                                        state = 3;
                                        eatText4(v);
                                        continue;
                                    }
                                }
                                return;
                            case  1:
                                state = 2;
                                eatText4(value);
                                return;
                            case  3:
                                {
                                    int idx = context.getAttribute("", "name");
                                    if (idx >= 0) {
                                        String v = context.eatAttribute(idx);
                                        state = 6;
                                        eatText1(v);
                                        continue;
                                    }
                                }
                                return;
                            case  4:
                                state = 5;
                                eatText1(value);
                                return;
                            case  6:
                                {
                                    int idx = context.getAttribute("", "screen");
                                    if (idx >= 0) {
                                        String v = context.eatAttribute(idx);
                                        state = 9;
                                        eatText2(v);
                                        continue;
                                    }
                                }
                                return;
                            case  7:
                                state = 8;
                                eatText2(value);
                                return;
                            case  9:
                                {
                                    int idx = context.getAttribute("", "template");
                                    if (idx >= 0) {
                                        String v = context.eatAttribute(idx);
                                        state = 12;
                                        eatText3(v);
                                        continue;
                                    }
                                }
                                state = 12;
                                continue;
                            case  10:
                                state = 11;
                                eatText3(value);
                                return;
                            case  12:
                                state = 15;
                                continue;
                            case  13:
                                // Text inside Params also spawns the child handler and assigns the
                                // result to _Params.
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromText((ParamCollectionTypeImpl.class), 14, value));
                                return;
                            case  15:
                                // After the entry is complete, text belongs to the parent handler.
                                revertToParentFromText(value);
                                return;
                            default:
                                return;
                        }
                    }
                } catch (RuntimeException e) {
                    // Runtime exceptions from these transitions are reported together with the
                    // text that caused them.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    /**
     * Reads zero or more Interuption elements: 0 is the start, 1 is inside an Interuption whose
     * attributes were pushed, 2 follows the return of the spawned entry handler, and 3 sits
     * between entries or after the last one.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return UIInteruptionsTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // An Interuption element pushes its attributes and waits in 1; any other
                    // element means the list is empty, so the loop re-runs in 3, which passes it
                    // to the parent.
                    case  0:
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case  1:
                        {
                            // The entry handler does not exist yet in state 1. consumeAttribute is
                            // called on msgID first, and only then is the original event re-sent
                            // to context.getCurrentHandler(), so it reaches whichever handler is
                            // current after that call rather than this one.
                            int idx = context.getAttribute("", "msgID");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return;
                            }
                        }
                        break;
                    case  3:
                        // Another Interuption after a finished one starts the next entry; any
                        // other element ends the list and goes to the parent.
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0:
                        state = 3;
                        continue;
                    case  1:
                        {
                            int idx = context.getAttribute("", "msgID");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return;
                            }
                        }
                        break;
                    case  2:
                        // End of an Interuption after its entry handler returned: the attributes
                        // pushed at its start are popped, and 3 allows a further entry.
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case  3:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0:
                        state = 3;
                        continue;
                    case  1:
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            // Each entry object is created at its msgID attribute event: an
                            // InteruptionTypeImpl handler is spawned with return state 2 and its
                            // object is appended, so list order follows document order.
                            UIInteruptionsTypeImpl.this._getInteruption().add(((InteruptionTypeImpl) spawnChildFromEnterAttribute((InteruptionTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return;
                        }
                        break;
                    case  3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0:
                        state = 3;
                        continue;
                    case  1:
                        {
                            int idx = context.getAttribute("", "msgID");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return;
                            }
                        }
                        break;
                    case  3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * State 0 treats text as the end of an empty list. In state 1 the text is re-sent to the
         * current handler after msgID is consumed; if msgID is absent the text is dropped.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0:
                            state = 3;
                            continue;
                        case  1:
                            {
                                int idx = context.getAttribute("", "msgID");
                                if (idx >= 0) {
                                    context.consumeAttribute(idx);
                                    context.getCurrentHandler().text(value);
                                    return;
                                }
                            }
                            return;
                        case  3:
                            revertToParentFromText(value);
                            return;
                        default:
                            return;
                    }
                }
            } catch (RuntimeException e) {
                // Runtime exceptions from these transitions are reported together with the text
                // that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
