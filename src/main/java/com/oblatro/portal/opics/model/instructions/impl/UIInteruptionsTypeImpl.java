/*
 * Maps an XML type made of repeated Interuption elements to Java objects and back. Each
 * Interuption element carries msgID, name and screen attributes, an optional template attribute
 * and an optional Params child. The outer object keeps its entries in a lazily created list, and
 * serializeBody wraps each entry in an Interuption element while the entry writes its own
 * attributes and Params child. Reading goes through the nested Unmarshaller classes, which are
 * state machines driven by SAX-style events through a shared UnmarshallingContext. The outer
 * handler recognises each Interuption element and, on its msgID attribute, spawns an
 * InteruptionTypeImpl handler that fills that entry's fields. Each handler keeps its progress in
 * an int state, and every event method loops over a switch so that a state change can be
 * re-checked against the same event.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.ParamCollectionType;
import com.oblatro.portal.opics.model.instructions.UIInteruptionsType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.Util;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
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

public class UIInteruptionsTypeImpl
    implements UIInteruptionsType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the InteruptionTypeImpl entries. It stays null until _getInteruption is first called,
     * and both serializers treat null as an empty list.
     */
    protected ListImpl _Interuption;
    /**
     * Grammar cache for this class. The first createRawValidator call fills it, and all instances
     * share it afterwards.
     */
    private static Grammar schemaFragment;
    public final static Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

    /**
     * Returns the same interface as getPrimaryInterface.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return UIInteruptionsType.class;
    }

    /**
     * Creates the list on first use, so callers of this method never see null. Direct reads of the
     * field elsewhere must still allow for null.
     */
    protected ListImpl _getInteruption() {
        if (_Interuption == null) {
            _Interuption = new ListImpl(new ArrayList());
        }
        return _Interuption;
    }

    /**
     * Returns the backing list itself, not a copy. Adds and removals made through it are exactly
     * what serializeBody later writes, and every element must be a JAXBObject or the cast there
     * fails.
     */
    public List getInteruption() {
        return _getInteruption();
    }

    /**
     * Each call makes a new handler bound to this instance, so entries it parses are appended to
     * this object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // Reads the field directly, so serializing an object whose list was never touched creates
        // no list. len is 0 and the loop body never runs.
        int len = ((_Interuption == null)? 0 :_Interuption.size());
        while (idx!= len) {
            // Every entry is wrapped in an Interuption element in the empty namespace. The child's
            // URI pass must come before endNamespaceDecls and its attribute pass before
            // endAttributes, so the three passes keep this order.
            context.startElement("", "Interuption");
            // idx_2 and idx_3 are throwaway copies, so the URI and attribute passes read entry idx
            // without moving the loop. Only the body pass at idx++ advances it. With two entries,
            // the three passes read entry 0, then entry 1, and the loop stops when idx equals 2.
            int idx_2 = idx;
            context.childAsURIs(((JAXBObject) _Interuption.get(idx_2++)), "Interuption");
            context.endNamespaceDecls();
            int idx_3 = idx;
            context.childAsAttributes(((JAXBObject) _Interuption.get(idx_3++)), "Interuption");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Interuption.get(idx++)), "Interuption");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Writes no attributes for the wrapper. The loop only walks the count, because each
        // entry's attributes are written from inside serializeBody.
        int idx = 0;
        int len = ((_Interuption == null)? 0 :_Interuption.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // Likewise writes no namespace URIs. Each entry's URIs are handled by childAsURIs in
        // serializeBody.
        int idx = 0;
        int len = ((_Interuption == null)? 0 :_Interuption.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return UIInteruptionsType.class;
    }

    /**
     * Builds the grammar once per class. Each call still returns a new REDocumentDeclaration over
     * that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads the list. State 0 is the start and state 1 means inside an Interuption element before
     * its msgID is handled. State 2 means the entry's handler has finished. State 3 sits between
     * or after entries, where anything but another Interuption returns control to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller begin at a chosen state. The public constructor runs first, so this
         * assignment overrides whatever state it left.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object this handler fills.
         */
        public Object owner() {
            return(UIInteruptionsTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop serves case 0, which moves to state 3 and re-runs the switch on the same
            // event, so a non-Interuption first element is judged by the state-3 rules.
            while (true) {
                switch (state) {
                    case  3:
                        // Names are compared with ==, so a match needs the caller to pass the
                        // interned instances of these strings. An equal but separate string object
                        // does not match.
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            // Pushes the element's attributes so the msgID lookup in state 1 can
                            // find them. leaveElement in state 2 pops them again.
                            context.pushAttributes(__atts, false);
                            state = 1;
                        } else {
                            // Anything but another Interuption ends the list and hands the event
                            // back to the parent. Because state 0 also reaches this branch, a list
                            // with zero entries is accepted.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        }
                        return;
                    case  0:
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case  1:
                        // In state 1 the msgID attribute must be present. It is consumed, since
                        // enterAttribute in state 1 is where msgID spawns the entry's handler, and
                        // the original event then goes to whichever handler the context reports as
                        // current.
                        int idx = context.getAttribute("", "msgID");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                }
                // Reached only through a break: state 1 without msgID, or any state not listed,
                // such as 2.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  3:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  0:
                        state = 3;
                        continue;
                    case  2:
                        // State 2 can only come from the 2 passed when the entry's handler is
                        // spawned. Only the matching Interuption end closes the wrapper, pops its
                        // attributes and moves to state 3 for the next entry.
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case  1:
                        int idx = context.getAttribute("", "msgID");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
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
                    case  3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  0:
                        state = 3;
                        continue;
                    case  1:
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            // Spawns an InteruptionTypeImpl handler for the msgID attribute and
                            // appends the new object to the list at once, before its fields are
                            // filled. The 2 is the state to resume in once that handler is done.
                            _getInteruption().add(((InteruptionTypeImpl) spawnChildFromEnterAttribute(((Class) UIInteruptionsTypeImpl.InteruptionTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return;
                        }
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
                    case  3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  0:
                        state = 3;
                        continue;
                    case  1:
                        int idx = context.getAttribute("", "msgID");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  3:
                            revertToParentFromText(value);
                            return;
                        case  0:
                            state = 3;
                            continue;
                        case  1:
                            int idx = context.getAttribute("", "msgID");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                    }
                    // Text in any state other than 0, 1 and 3 is dropped here without a superclass
                    // call, unlike the other event methods.
                    return;
                }
            } catch (RuntimeException e) {
                // A runtime failure is passed, together with the text that caused it, to
                // handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * One Interuption entry. msgID, name and screen are always written as attributes, template
     * only when set, and Params as a child element only when set.
     */
    public static class InteruptionTypeImpl
        implements UIInteruptionsType.InteruptionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected String _Name;
        protected String _Screen;
        protected String _Template;
        /**
         * Filled from the msgID attribute. The outer handler creates an entry only when that
         * attribute is present.
         */
        protected String _MsgID;
        /**
         * When null, no Params element is written. The unmarshaller sets it as soon as anything
         * appears inside Params.
         */
        protected ParamCollectionType _Params;
        /**
         * Separate from the outer class's cache. Each class builds and keeps its own grammar.
         */
        private static Grammar schemaFragment;
        public final static Class version = (com.oblatro.portal.opics.model.instructions.impl.JAXBVersion.class);

        private static final Class PRIMARY_INTERFACE_CLASS() {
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

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            // A null Params writes nothing at all, so the child element is optional on output.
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
            // msgID, name and screen are started no matter what their fields hold. Only template
            // below is guarded.
            context.startAttribute("", "msgID");
            try {
                context.text(_MsgID, "MsgID");
            } catch (Exception e) {
                // A conversion failure goes to Util.handlePrintConversionException, and
                // endAttribute still runs, so every startAttribute stays paired.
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
            // template is the one optional attribute. When it is null it is omitted entirely.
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
         * Writes no namespace declarations, since every name this entry uses is in the empty
         * namespace.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return UIInteruptionsType.InteruptionType.class;
        }

        /**
         * Same pattern as the outer class: the grammar is built once, and a fresh declaration is
         * returned on each call.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * States 0 to 15 follow document order: 0-2 for msgID, 3-5 for name, 6-8 for screen, 9-11
         * for the optional template, 12-14 for the optional Params, and 15 for done. In each
         * attribute triple, the first state waits for the attribute, the second for its text and
         * the third for its end. State 13 means inside Params, and 14 means its handler has
         * returned.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----------------");
            }

            /**
             * Lets a caller begin mid-way at a chosen state. It overrides the state left by the
             * public constructor.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Returns the entry object this handler fills.
             */
            public Object owner() {
                return(UIInteruptionsTypeImpl.InteruptionTypeImpl.this);
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                // Attributes pushed by the parent are read eagerly here. States 0, 3, 6 and 9 take
                // their attribute straight from the context, store it and continue, so one event
                // can walk several states. With msgID, name and screen present and no template, a
                // Params start seen in state 0 moves 0, 3, 6, 9, 12 and then 13.
                while (true) {
                    switch (state) {
                        case  15:
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        case  9:
                            // template is optional. If it is absent, the state still moves on to
                            // 12.
                            int idx = context.getAttribute("", "template");
                            if (idx>= 0) {
                                String value = context.eatAttribute(idx);
                                state = 12;
                                eatText1(value);
                                continue;
                            }
                            state = 12;
                            continue;
                        case  12:
                            if (("Params" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return;
                            }
                            // Anything but Params here means the entry is finished, so state 15
                            // passes the event back to the parent.
                            state = 15;
                            continue;
                        case  0:
                            int idx_1 = context.getAttribute("", "msgID");
                            if (idx_1>= 0) {
                                String value_2 = context.eatAttribute(idx_1);
                                state = 3;
                                eatText2(value_2);
                                continue;
                            }
                            // A missing msgID, name or screen breaks to the superclass. These
                            // three must be present for the machine to advance.
                            break;
                        case  3:
                            int idx_2 = context.getAttribute("", "name");
                            if (idx_2>= 0) {
                                String value_3 = context.eatAttribute(idx_2);
                                state = 6;
                                eatText3(value_3);
                                continue;
                            }
                            break;
                        case  13:
                            if (("param" == ___local)&&("" == ___uri)) {
                                // Any element inside Params, whether param or not, starts a
                                // ParamCollectionTypeImpl handler that resumes this one at state
                                // 14. The new object replaces any earlier _Params.
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement(((Class) ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                                return;
                            } else {
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement(((Class) ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                        case  6:
                            int idx_4 = context.getAttribute("", "screen");
                            if (idx_4>= 0) {
                                String value_5 = context.eatAttribute(idx_4);
                                state = 9;
                                eatText4(value_5);
                                continue;
                            }
                            break;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
            }

            /**
             * Stores the raw attribute text as the name with no conversion. Any exception goes to
             * handleParseConversionException.
             */
            private void eatText3(String value)
                throws SAXException
            {
                try {
                    _Name = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the raw screen text in the same way as eatText3.
             */
            private void eatText4(String value)
                throws SAXException
            {
                try {
                    _Screen = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the raw template text. It is only called when a template attribute was
             * actually found.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    _Template = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores the raw msgID text, whether it arrives through the eager path or through
             * handleText.
             */
            private void eatText2(String value)
                throws SAXException
            {
                try {
                    _MsgID = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        // With no Params element, the entry's end tag finishes it through state
                        // 15.
                        case  12:
                            state = 15;
                            continue;
                        case  9:
                            int idx = context.getAttribute("", "template");
                            if (idx>= 0) {
                                String value = context.eatAttribute(idx);
                                state = 12;
                                eatText1(value);
                                continue;
                            }
                            state = 12;
                            continue;
                        case  0:
                            int idx_1 = context.getAttribute("", "msgID");
                            if (idx_1>= 0) {
                                String value_2 = context.eatAttribute(idx_1);
                                state = 3;
                                eatText2(value_2);
                                continue;
                            }
                            break;
                        case  3:
                            int idx_2 = context.getAttribute("", "name");
                            if (idx_2>= 0) {
                                String value_3 = context.eatAttribute(idx_2);
                                state = 6;
                                eatText3(value_3);
                                continue;
                            }
                            break;
                        case  14:
                            // Closing Params pops the attributes pushed at its start. An end tag
                            // for anything else breaks to the superclass.
                            if (("Params" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 15;
                                return;
                            }
                            break;
                        case  15:
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        case  13:
                            // An end tag straight after the Params start, with no content, still
                            // creates the ParamCollectionTypeImpl object through its handler.
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement(((Class) ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return;
                        case  6:
                            int idx_4 = context.getAttribute("", "screen");
                            if (idx_4>= 0) {
                                String value_5 = context.eatAttribute(idx_4);
                                state = 9;
                                eatText4(value_5);
                                continue;
                            }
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
                        case  12:
                            state = 15;
                            continue;
                        case  9:
                            // Attribute events drive the same steps without eating values. A
                            // matching name only moves to the state that waits for its text, here
                            // 9 to 10 for template.
                            if (("template" == ___local)&&("" == ___uri)) {
                                state = 10;
                                return;
                            }
                            // Any other attribute in state 9 skips the optional template and is
                            // re-checked from 12, which then ends the entry.
                            state = 12;
                            continue;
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
                        case  15:
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        case  13:
                            // An attribute arriving inside Params also starts the
                            // ParamCollectionTypeImpl handler, which resumes this one at 14.
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute(((Class) ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return;
                        case  6:
                            if (("screen" == ___local)&&("" == ___uri)) {
                                state = 7;
                                return;
                            }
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
                        case  12:
                            state = 15;
                            continue;
                        case  9:
                            int idx = context.getAttribute("", "template");
                            if (idx>= 0) {
                                String value = context.eatAttribute(idx);
                                state = 12;
                                eatText1(value);
                                continue;
                            }
                            state = 12;
                            continue;
                        case  0:
                            int idx_1 = context.getAttribute("", "msgID");
                            if (idx_1>= 0) {
                                String value_2 = context.eatAttribute(idx_1);
                                state = 3;
                                eatText2(value_2);
                                continue;
                            }
                            break;
                        // States 2, 5, 8 and 11 close msgID, name, screen and template in turn.
                        // Each moves to the first state of the next group: 3, 6, 9 and 12.
                        case  2:
                            if (("msgID" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return;
                            }
                            break;
                        case  3:
                            int idx_2 = context.getAttribute("", "name");
                            if (idx_2>= 0) {
                                String value_3 = context.eatAttribute(idx_2);
                                state = 6;
                                eatText3(value_3);
                                continue;
                            }
                            break;
                        case  11:
                            if (("template" == ___local)&&("" == ___uri)) {
                                state = 12;
                                return;
                            }
                            break;
                        case  13:
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute(((Class) ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return;
                        case  15:
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        case  5:
                            if (("name" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return;
                            }
                            break;
                        case  6:
                            int idx_4 = context.getAttribute("", "screen");
                            if (idx_4>= 0) {
                                String value_5 = context.eatAttribute(idx_4);
                                state = 9;
                                eatText4(value_5);
                                continue;
                            }
                            break;
                        case  8:
                            if (("screen" == ___local)&&("" == ___uri)) {
                                state = 9;
                                return;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                }
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    while (true) {
                        switch (state) {
                            case  12:
                                state = 15;
                                continue;
                            case  9:
                                int idx = context.getAttribute("", "template");
                                if (idx>= 0) {
                                    String value_1 = context.eatAttribute(idx);
                                    state = 12;
                                    eatText1(value_1);
                                    continue;
                                }
                                state = 12;
                                continue;
                            case  0:
                                int idx_2 = context.getAttribute("", "msgID");
                                if (idx_2>= 0) {
                                    String value_3 = context.eatAttribute(idx_2);
                                    state = 3;
                                    eatText2(value_3);
                                    continue;
                                }
                                break;
                            // States 1, 4, 7 and 10 are where attribute text arrives. The value is
                            // stored, and the state moves to the one that waits for the
                            // attribute's end.
                            case  1:
                                state = 2;
                                eatText2(value);
                                return;
                            case  10:
                                state = 11;
                                eatText1(value);
                                return;
                            case  3:
                                int idx_4 = context.getAttribute("", "name");
                                if (idx_4>= 0) {
                                    String value_5 = context.eatAttribute(idx_4);
                                    state = 6;
                                    eatText3(value_5);
                                    continue;
                                }
                                break;
                            case  15:
                                revertToParentFromText(value);
                                return;
                            case  4:
                                state = 5;
                                eatText3(value);
                                return;
                            case  13:
                                // Text directly inside Params starts the ParamCollectionTypeImpl
                                // handler too, again resuming at 14.
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromText(((Class) ParamCollectionTypeImpl.class), 14, value));
                                return;
                            case  6:
                                int idx_6 = context.getAttribute("", "screen");
                                if (idx_6>= 0) {
                                    String value_7 = context.eatAttribute(idx_6);
                                    state = 9;
                                    eatText4(value_7);
                                    continue;
                                }
                                break;
                            case  7:
                                state = 8;
                                eatText4(value);
                                return;
                        }
                        // Text in a state not listed, such as 2, 5 or 14, is ignored.
                        return;
                    }
                } catch (RuntimeException e) {
                    // A runtime failure is passed, together with the offending text, to
                    // handleUnexpectedTextException.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
