/*
 * Binds an XML list of Interuption elements to Java objects and back, through the JAXB runtime
 * hooks for unmarshalling, serialization and validation. The outer class keeps a lazily created
 * list of nested InteruptionTypeImpl entries. serializeBody writes one Interuption element per
 * entry and has each entry emit its own namespace declarations, attributes and body. Unmarshalling
 * is driven by SAX-style events fed to Unmarshaller state machines: the outer handler spawns one
 * entry handler per Interuption element. That entry handler reads the msgID, name, screen and
 * optional template attributes in that order, then hands an optional Params element to
 * ParamCollectionTypeImpl, and each handler reverts to its parent on an event it cannot use.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.ParamCollectionType;
import com.oblatro.portal.opics.model.eofxs.UIInteruptionsType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.Util;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer;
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
 * The outer binding object holds no data except the list of entries: the unmarshaller appends to
 * that list and serializeBody reads it.
 */
public class UIInteruptionsTypeImpl implements UIInteruptionsType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Stays null until first accessed through _getInteruption. The serializer treats null as an
     * empty list, so reading an object with no entries never creates the list.
     */
    protected ListImpl _Interuption;

    /**
     * Creates the list on the first call and returns that same instance on every later call.
     * Callers of getInteruption and the unmarshaller therefore all append to one shared list.
     */
    protected ListImpl _getInteruption() {
        if (_Interuption == null) {
            _Interuption = new ListImpl(new ArrayList());
        }
        return _Interuption;
    }

    /**
     * Hands back the field's own list instance. Entries added through it are written by the next
     * serializeBody call.
     */
    public List getInteruption() {
        return this._getInteruption();
    }

    /**
     * Each call builds a fresh handler tied to this object, so parsed entries are added to this
     * instance's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new UIInteruptionsTypeImpl.Unmarshaller(context);
    }

    /**
     * For each entry, opens an Interuption element in the empty namespace. It then asks the entry
     * for its namespace declarations, attributes and body, in that order. endNamespaceDecls and
     * endAttributes separate the three calls, so the entry's output lands in the matching phase of
     * the element.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A null list counts as zero entries: the loop does not run and the list is not created as
        // a side effect.
        int len = (this._Interuption == null)?0 :this._Interuption.size();
        while (idx!= len) {
            context.startElement("", "Interuption");
            // idx_1 and idx_2 are throwaway copies, so the first two lookups fetch the current
            // entry without moving on; only the body call advances idx. Example: with two entries,
            // the first pass reads entry 0 three times and leaves idx at 1, and the second pass
            // leaves it at 2, which ends the loop.
            int idx_1 = idx;
            context.childAsURIs(((JAXBObject) this._Interuption.get(idx_1++)), "Interuption");
            context.endNamespaceDecls();
            int idx_2 = idx;
            context.childAsAttributes(((JAXBObject) this._Interuption.get(idx_2++)), "Interuption");
            context.endAttributes();
            context.childAsBody(((JAXBObject) this._Interuption.get(idx++)), "Interuption");
            context.endElement();
        }
    }

    /**
     * The outer element writes no attributes of its own; each entry's attributes are emitted from
     * serializeBody through childAsAttributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int len = (this._Interuption == null) ?0:this._Interuption.size();
        int idx = 0;
        while (idx!= len) {
            idx += 1;
        }
    }

    /**
     * No declarations are added at this level; serializeBody asks each entry for its own through
     * childAsURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int len = (this._Interuption == null) ?0:this._Interuption.size();
        int idx = 0;
        while (idx!= len) {
            idx += 1;
        }
    }

    /**
     * Returns the bound interface rather than this implementation class.
     */
    public Class getPrimaryInterface() {
        return (UIInteruptionsType.class);
    }

    /**
     * The grammar is deserialized only when the static cache is empty and is then reused by every
     * instance. Each call still wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Cache for createRawValidator, shared by all instances of this class; it stays null until the
     * first validator is requested.
     */
    private static Grammar schemaFragment = null;
    public static final Class version = JAXBVersion.class;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return UIInteruptionsType.class;
    }

    /**
     * Outer state machine. State 0 is the start, and 3 either accepts another Interuption or hands
     * control back. State 1 is just inside an Interuption whose attributes have been pushed, and 2
     * waits for that element's end tag once the entry handler has returned.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first, so base setup happens, and then overrides the
         * starting state, which is otherwise 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * Points the runtime at the object being filled, which is the enclosing
         * UIInteruptionsTypeImpl, not the handler itself.
         */
        public Object owner() {
            return UIInteruptionsTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    // States 0 and 3 accept the same start tag. An event 0 cannot use drops into
                    // 3, so input with no Interuption element still reaches the revert-to-parent
                    // path.
                    case  0 :
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            // Stores this element's attributes in the context so that state 1 can
                            // look up msgID. They are popped again in leaveElement state 2, which
                            // keeps the context's attribute stack balanced.
                            context.pushAttributes(attrs, false);
                            this.state = 1;
                            return ;
                        }
                        this.state = 3;
                        continue;
                    case  3 :
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            this.state = 1;
                            return ;
                        }
                        // Any other element ends the list, and both control and the event go back
                        // to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    case  1 :
                        // State 1 is the first event inside an Interuption. If msgID is present it
                        // is consumed, and the event is forwarded to whatever handler is now
                        // current instead of being handled here. enterAttribute state 1 is where
                        // the entry handler for msgID is spawned.
                        int idx = context.getAttribute("", "msgID");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                            return ;
                        }
                        // Without msgID no entry can start, so the event falls through to the base
                        // class.
                        break;
                }
                // Reached only through a break, meaning the current state has no use for the
                // event. The base implementation decides how it is reported.
                super.enterElement(___uri, ___local, ___qname, attrs);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    // An end tag in state 0 means the list is empty. Moving to 3 passes the tag to
                    // the parent.
                    case  0 :
                        this.state = 3;
                        continue;
                    case  2 :
                        // State 2 closes Interuption after its entry handler has finished. Popping
                        // the attributes pushed at the start tag balances the stack, and state 3
                        // lets a further Interuption follow.
                        if (("Interuption" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            this.state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // An Interuption with no content still needs its msgID consumed, so the same
                    // consume-and-forward step as in enterElement applies here.
                    case  1 :
                        int idx = context.getAttribute("", "msgID");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  0 :
                        this.state = 3;
                        continue;
                    case  1 :
                        // State 1 with msgID creates the entry object, appends it to the list and
                        // passes 2 as the state this handler returns to. Example: three
                        // Interuption elements go through here three times and leave the list with
                        // size 3.
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            _getInteruption().add(((UIInteruptionsTypeImpl.InteruptionTypeImpl) spawnChildFromEnterAttribute((UIInteruptionsTypeImpl.InteruptionTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  0 :
                        this.state = 3;
                        continue;
                    case  1 :
                        // Same consume-and-forward step as in enterElement, applied to the end of
                        // an attribute.
                        int idx = context.getAttribute("", "msgID");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            // Runtime exceptions raised while handling text go to handleUnexpectedTextException
            // instead of propagating.
            try {
                while (true) {
                    switch (this.state) {
                        case  0 :
                            this.state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            int idx = context.getAttribute("", "msgID");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                    }
                    // Text that no case claims, for example in state 2, ends here and is ignored.
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }


    /**
     * One interruption entry. msgID, name and screen are always written and are the first things
     * read, the template attribute is optional, and the Params child is optional too.
     */
    public static class InteruptionTypeImpl implements UIInteruptionsType.InteruptionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        /**
         * Attribute values are kept as the raw strings the unmarshaller assigned; no type
         * conversion is applied.
         */
        protected String _Name;
        protected String _Screen;
        protected String _Template;
        protected String _MsgID;
        /**
         * Holds the nested Params content. It is null when the element was absent, and
         * serializeBody then writes no Params element.
         */
        protected ParamCollectionType _Params;

        public String getName() {
            return this._Name;
        }

        public void setName(String value) {
            this._Name = value;
        }

        public String getScreen() {
            return this._Screen;
        }

        public void setScreen(String value) {
            this._Screen = value;
        }

        public String getTemplate() {
            return this._Template;
        }

        public void setTemplate(String value) {
            this._Template = value;
        }

        public String getMsgID() {
            return this._MsgID;
        }

        public void setMsgID(String value) {
            this._MsgID = value;
        }

        public ParamCollectionType getParams() {
            return this._Params;
        }

        public void setParams(ParamCollectionType value) {
            this._Params = value;
        }

        /**
         * Each call gives a fresh handler that fills this entry's fields.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new UIInteruptionsTypeImpl.InteruptionTypeImpl.Unmarshaller(context);
        }

        /**
         * Params is the only child content, and it is written only when set. The element follows
         * the same declarations, then attributes, then body sequence used by the outer list.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            if (this._Params!= null) {
                context.startElement("", "Params");
                context.childAsURIs(((JAXBObject) this._Params), "Params");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) this._Params), "Params");
                context.endAttributes();
                context.childAsBody(((JAXBObject) this._Params), "Params");
                context.endElement();
            }
        }

        /**
         * Writes msgID, name and screen every time, even when their fields are null, and writes
         * template only when it is non-null.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            context.startAttribute("", "msgID");
            try {
                context.text(this._MsgID, "MsgID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "name");
            try {
                context.text(this._Name, "Name");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "screen");
            try {
                context.text(this._Screen, "Screen");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            // template is the only attribute guarded by a null check, so a null template produces
            // no template attribute at all.
            if (this._Template!= null) {
                context.startAttribute("", "template");
                try {
                    context.text(this._Template, "Template");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        /**
         * Adds no declarations, since every name this class writes is in the empty namespace.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (UIInteruptionsType.InteruptionType.class);
        }

        /**
         * Uses the same lazy, static caching as the outer class but with its own field, so each
         * class fills its own cache once.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Cache for this class's createRawValidator, separate from the outer class's field of the
         * same name.
         */
        private static Grammar schemaFragment = null;
        public static final Class version = JAXBVersion.class;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return UIInteruptionsType.InteruptionType.class;
        }

        /**
         * Attribute states come in triples of enter, text and leave: 0-2 for msgID, 3-5 for name,
         * 6-8 for screen and 9-11 for template. State 12 looks for Params, 13 and 14 are inside
         * Params, and 15 hands control back to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----------------");
            }

            /**
             * Runs the public constructor first and then replaces the starting state of 0 with
             * startState.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                this.state = startState;
            }

            /**
             * The object being filled is the enclosing InteruptionTypeImpl instance.
             */
            public Object owner() {
                return UIInteruptionsTypeImpl.InteruptionTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
                throws SAXException
            {
                while (true) {
                    switch (this.state) {
                        // On an element event, attributes already held by the context are read in
                        // the fixed order msgID, name, screen, template. Each one found is
                        // consumed and stored, and the loop moves on to the next state. Example:
                        // msgID=A, name=B, screen=C with no template walks states 0, 3, 6, 9 and
                        // 12, leaving _Template unset.
                        case  0 :
                            int idx = context.getAttribute("", "msgID");
                            if (idx >= 0) {
                                String $value = context.eatAttribute(idx);
                                this.state = 3;
                                eatText1($value);
                                continue;
                            }
                            // A missing msgID, name or screen breaks out to the base class;
                            // template is the only attribute whose absence the loop steps past.
                            break;
                        case  3 :
                            int idx_1 = context.getAttribute("", "name");
                            if (idx_1 >= 0) {
                                String $value_1 = context.eatAttribute(idx_1);
                                this.state = 6;
                                eatText2($value_1);
                                continue;
                            }
                            break;
                        case  6 :
                            int idx_2 = context.getAttribute("", "screen");
                            if (idx_2 >= 0) {
                                String $value_2 = context.eatAttribute(idx_2);
                                this.state = 9;
                                eatText4($value_2);
                                continue;
                            }
                            break;
                        case  9 :
                            int idx_3 = context.getAttribute("", "template");
                            if (idx_3 >= 0) {
                                String $value_3 = context.eatAttribute(idx_3);
                                this.state = 12;
                                eatText3($value_3);
                                continue;
                            }
                            this.state = 12;
                            continue;
                        case  12 :
                            // State 12 is an optional Params start tag. Its attributes are pushed
                            // here and popped in leaveElement state 14.
                            if (("Params" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(attrs, false);
                                this.state = 13;
                                return ;
                            }
                            // Any other element means there is no Params, so the entry is
                            // complete, and state 15 returns the event to the parent.
                            this.state = 15;
                            continue;
                        case  13 :
                            if (("param" == ___local)&&("" == ___uri)) {
                                // State 13 is the first element inside Params. It starts a
                                // ParamCollectionTypeImpl handler whose result becomes _Params,
                                // with 14 as the state to resume at; both branches perform the
                                // same spawn.
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, attrs));
                                return ;
                            }
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname, attrs));
                            return ;
                        case  15 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, attrs);
                    return ;
                }
            }

            /**
             * Stores msgID. The helper numbers do not follow attribute order: 1 is msgID, 2 is
             * name, 3 is template and 4 is screen.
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

            /**
             * Stores the name attribute value as given.
             */
            private void eatText2(String value)
                throws SAXException
            {
                try {
                    _Name = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores template; it is called only when that attribute was found.
             */
            private void eatText3(String value)
                throws SAXException
            {
                try {
                    _Template = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Stores screen, the third attribute in reading order.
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

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (this.state) {
                        // An end tag can come before any child element, for example on an entry
                        // with only attributes, so the same attribute-reading chain as in
                        // enterElement runs first.
                        case  0 :
                            int idx = context.getAttribute("", "msgID");
                            if (idx >= 0) {
                                String $value = context.eatAttribute(idx);
                                this.state = 3;
                                eatText1($value);
                                continue;
                            }
                            break;
                        case  3 :
                            int idx_1 = context.getAttribute("", "name");
                            if (idx_1 >= 0) {
                                String $value_1 = context.eatAttribute(idx_1);
                                this.state = 6;
                                eatText2($value_1);
                                continue;
                            }
                            break;
                        case  6 :
                            int idx_2 = context.getAttribute("", "screen");
                            if (idx_2 >= 0) {
                                String $value_2 = context.eatAttribute(idx_2);
                                this.state = 9;
                                eatText4($value_2);
                                continue;
                            }
                            break;
                        case  9 :
                            int idx_3 = context.getAttribute("", "template");
                            if (idx_3 >= 0) {
                                String $value_3 = context.eatAttribute(idx_3);
                                this.state = 12;
                                eatText3($value_3);
                                continue;
                            }
                            this.state = 12;
                            continue;
                        // An end tag directly inside Params still starts the collection handler,
                        // so _Params is assigned even for an empty Params element.
                        case  13 :
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        // No Params was seen. Moving to 15 sends the end tag to the parent.
                        case  12 :
                            this.state = 15;
                            continue;
                        case  15 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        case  14 :
                            // State 14 is the Params end tag after the collection handler has
                            // returned. It pops the attributes pushed at state 12 and marks the
                            // entry done.
                            if (("Params" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                this.state = 15;
                                return ;
                            }
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (this.state) {
                        // Entering the expected attribute moves from each start state to its text
                        // state: 0 to 1, 3 to 4, 6 to 7 and 9 to 10. handleText then stores the
                        // value.
                        case  0 :
                            if (("msgID" == ___local)&&("" == ___uri)) {
                                this.state = 1;
                                return ;
                            }
                            break;
                        case  3 :
                            if (("name" == ___local)&&("" == ___uri)) {
                                this.state = 4;
                                return ;
                            }
                            break;
                        case  6 :
                            if (("screen" == ___local)&&("" == ___uri)) {
                                this.state = 7;
                                return ;
                            }
                            break;
                        case  9 :
                            if (("template" == ___local)&&("" == ___uri)) {
                                this.state = 10;
                                return ;
                            }
                            // template is optional, so any other attribute skips ahead to the
                            // Params check, from which state 12 moves on to 15.
                            this.state = 12;
                            continue;
                        case  12 :
                            this.state = 15;
                            continue;
                        case  13 :
                            // An attribute event inside Params starts the collection handler as
                            // well, again returning at state 14.
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        case  15 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (this.state) {
                        case  0 :
                            // Ending an attribute before the chain has run still triggers the
                            // ordered reading of any remaining attributes.
                            int idx = context.getAttribute("", "msgID");
                            if (idx >= 0) {
                                String $value = context.eatAttribute(idx);
                                this.state = 3;
                                eatText1($value);
                                continue;
                            }
                            break;
                        case  3 :
                            int idx_1 = context.getAttribute("", "name");
                            if (idx_1 >= 0) {
                                String $value_1 = context.eatAttribute(idx_1);
                                this.state = 6;
                                eatText2($value_1);
                                continue;
                            }
                            break;
                        case  6 :
                            int idx_2 = context.getAttribute("", "screen");
                            if (idx_2 >= 0) {
                                String $value_2 = context.eatAttribute(idx_2);
                                this.state = 9;
                                eatText4($value_2);
                                continue;
                            }
                            break;
                        case  9 :
                            int idx_3 = context.getAttribute("", "template");
                            if (idx_3 >= 0) {
                                String $value_3 = context.eatAttribute(idx_3);
                                this.state = 12;
                                eatText3($value_3);
                                continue;
                            }
                            this.state = 12;
                            continue;
                        case  13 :
                            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((ParamCollectionTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        // States 2, 5, 8 and 11 close the attribute whose value was just stored
                        // and move to the start of the next triple. 11 leads to 12, where only
                        // Params or the end of the entry remains.
                        case  2 :
                            if (("msgID" == ___local)&&("" == ___uri)) {
                                this.state = 3;
                                return ;
                            }
                            break;
                        case  5 :
                            if (("name" == ___local)&&("" == ___uri)) {
                                this.state = 6;
                                return ;
                            }
                            break;
                        case  8 :
                            if (("screen" == ___local)&&("" == ___uri)) {
                                this.state = 9;
                                return ;
                            }
                            break;
                        case  11 :
                            if (("template" == ___local)&&("" == ___uri)) {
                                this.state = 12;
                                return ;
                            }
                            break;
                        case  12 :
                            this.state = 15;
                            continue;
                        case  15 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    while (true) {
                        switch (this.state) {
                            case  0 :
                                int idx = context.getAttribute("", "msgID");
                                if (idx >= 0) {
                                    String $value = context.eatAttribute(idx);
                                    this.state = 3;
                                    eatText1($value);
                                    continue;
                                }
                                break;
                            case  3 :
                                int idx_1 = context.getAttribute("", "name");
                                if (idx_1 >= 0) {
                                    String $value_1 = context.eatAttribute(idx_1);
                                    this.state = 6;
                                    eatText2($value_1);
                                    continue;
                                }
                                break;
                            case  6 :
                                int idx_2 = context.getAttribute("", "screen");
                                if (idx_2 >= 0) {
                                    String $value_2 = context.eatAttribute(idx_2);
                                    this.state = 9;
                                    eatText4($value_2);
                                    continue;
                                }
                                break;
                            case  9 :
                                int idx_3 = context.getAttribute("", "template");
                                if (idx_3 >= 0) {
                                    String $value_3 = context.eatAttribute(idx_3);
                                    this.state = 12;
                                    eatText3($value_3);
                                    continue;
                                }
                                this.state = 12;
                                continue;
                            // Text directly inside Params also starts the collection handler,
                            // which resumes this one at 14.
                            case  13 :
                                _Params = ((ParamCollectionTypeImpl) spawnChildFromText((ParamCollectionTypeImpl.class), 14, value));
                                return ;
                            case  12 :
                                this.state = 15;
                                continue;
                            case  15 :
                                revertToParentFromText(value);
                                return ;
                            // In states 1, 4, 7 and 10 the text is an attribute's value. It is
                            // stored, and the machine moves to 2, 5, 8 or 11 to wait for that
                            // attribute's leave event.
                            case  1 :
                                this.state = 2;
                                eatText1(value);
                                return ;
                            case  4 :
                                this.state = 5;
                                eatText2(value);
                                return ;
                            case  7 :
                                this.state = 8;
                                eatText4(value);
                                return ;
                            case  10 :
                                this.state = 11;
                                eatText3(value);
                                return ;
                        }
                        // Text in a state with no case, such as 14, is ignored.
                        return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
