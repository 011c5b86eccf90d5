/*
 * Maps a collection of Branch elements, plus any text between them, to Java objects and back.
 * Unmarshalling and getContent share one lazily created list that holds BranchImpl children and
 * String text in document order. Serialization runs three passes over that list (namespace URIs,
 * attributes, body), in the order BranchImpl.serializeBody calls them for each child. The outer
 * Unmarshaller has a single state: each Branch start tag hands parsing to a BranchImpl handler,
 * and anything it does not expect returns control to the parent handler. BranchImpl adds the
 * Branch tag around BranchTypeImpl and reads the name attribute through a BranchTypeImpl handler.
 */
package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.xo.BranchCollectionType;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.xo.impl.runtime.Util;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BranchCollectionTypeImpl implements BranchCollectionType, JAXBObject,
                                                 UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Mixed list of BranchImpl objects and String text. It stays null until _getContent is first
     * called, and the serialize methods read this field directly and treat null as empty.
     */
    protected ListImpl _Content;
    public static final Class version;

    private static Grammar schemaFragment;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return BranchCollectionType.class;
    }

    static {
        version = JAXBVersion.class;
    }

    /**
     * Lazy creation means unmarshalling and getContent fill and return the same list. The
     * serialize methods skip this call, so serializing an untouched object allocates nothing.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the live list, not a copy, so entries added here appear in the next serialization;
     * element types are not checked when they are added.
     */
    public List getContent() {
        return (List) _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return ((UnmarshallingEventHandler) new BranchCollectionTypeImpl.Unmarshaller(context));
    }

    /**
     * Body pass: each JAXBObject entry goes to childAsBody and each String goes out as text. Any
     * other entry type is reported through handleTypeMismatchError. idx advances inside each
     * handled branch, so each handled entry is written once.
     */
    public void serializeBody(XMLSerializer context) throws SAXException {
        // output element children
        {
            // Example: content [BranchImpl a, "x", BranchImpl b] gives childAsBody(a), text("x"),
            // childAsBody(b), in that order.
            int idx = 0;
            int len = ((_Content == null) ? 0 : _Content.size());
            while (idx != len) {
                Object o = _Content.get(idx);
                if ((o instanceof JAXBObject)) {
                    context.childAsBody(((JAXBObject) _Content.get(idx++)), "Content");
                    continue;
                }
                if ((o instanceof String)) {
                    try {
                        context.text(((String) _Content.get(idx++)), "Content");
                        continue;
                    }
                    catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                        continue;
                    }
                }
                Util.handleTypeMismatchError(context, this, "Content", o);
            }
        }
    }

    /**
     * Attribute pass: only JAXBObject entries are forwarded (childAsAttributes). String entries
     * are stepped over, because text has no attribute form.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        {
            int idx = 0;
            int len = ((_Content == null) ? 0 : _Content.size());
            while (idx != len) {
                Object o = _Content.get(idx);
                if ((o instanceof JAXBObject)) {
                    context.childAsAttributes(((JAXBObject) _Content.get(idx++)), "Content");
                    continue;
                }
                if ((o instanceof String)) {
                    try {
                        idx++;
                        continue;
                    }
                    catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                        continue;
                    }
                }
                Util.handleTypeMismatchError(context, this, "Content", o);
            }
        }
    }

    /**
     * URI pass: mirrors serializeAttributes, forwarding only JAXBObject entries to childAsURIs and
     * stepping over Strings.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException {
        {
            int idx = 0;
            int len = ((_Content == null) ? 0 : _Content.size());
            while (idx != len) {
                Object o = _Content.get(idx);
                if ((o instanceof JAXBObject)) {
                    context.childAsURIs(((JAXBObject) _Content.get(idx++)), "Content");
                    continue;
                }
                if ((o instanceof String)) {
                    try {
                        idx++;
                        continue;
                    }
                    catch (java.lang.Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                        continue;
                    }
                }
                Util.handleTypeMismatchError(context, this, "Content", o);
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return ((java.lang.Class) BranchCollectionType.class);
    }

    /**
     * After the first call the grammar is cached in the static field and reused; each call still
     * wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return ((DocumentDeclaration) new REDocumentDeclaration(schemaFragment));
    }

    /**
     * Has one state, 0. Every event either extends the content list or hands control back to the
     * parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Lets the runtime build a handler that resumes at a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return BranchCollectionTypeImpl.this;
        }

        /**
         * Names are compared with ==, so a match needs the context to supply interned strings. A
         * Branch start tag in the empty namespace spawns a BranchImpl handler at state 0, and the
         * object it returns is added to content at once, before its attribute is read. Any other
         * element ends this collection and is replayed to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException {
            switch (state) {
                case (0):
                    if ((("Branch" == ___local) && ("" == ___uri))) {
                        _getContent().add(((Object) (BranchCollectionTypeImpl.BranchImpl) spawnChildFromEnterElement((BranchCollectionTypeImpl.BranchImpl.class), 0, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * In state 0 an end tag is the end of this collection, so it goes to the parent handler.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case (0):
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case (0):
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException {
            switch (state) {
                case (0):
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 0 is stored as a String and the state stays 0, so text and Branch entries
         * interleave in document order. A RuntimeException is passed to
         * handleUnexpectedTextException instead of propagating.
         */
        public void handleText(String value)
            throws SAXException {
            try {
                switch (state) {
                    case (0):
                        state = 0;
                        eatText(value);
                        break;
                    default:
                        return;
                }
                return;
            }
            catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
                return;
            }
        }

        /**
         * Appends the raw text unconverted; any exception from the add goes to
         * handleParseConversionException.
         */
        private void eatText(String value)
            throws SAXException {
            try {
                _getContent().add(((Object) value));
            }
            catch (java.lang.Exception e) {
                super.handleParseConversionException(e);
            }
        }

    }

    /**
     * Element form of BranchTypeImpl: it inherits the _Name storage and the name-attribute
     * serialization, and adds the Branch tag, the element name and its own tag-level handler.
     */
    public static class BranchImpl
        extends BranchTypeImpl
        implements BranchCollectionType.Branch, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

        public static final Class version;

        private static Grammar schemaFragment;

        private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return BranchCollectionType.Branch.class;
        }

        /**
         * Together with ____jaxb_ri____getLocalName this reports the element name: empty
         * namespace, local name Branch. It matches the tag written in serializeBody and the tag
         * the handlers accept.
         */
        public String ____jaxb_ri____getNamespaceURI() {
            return "";
        }

        public String ____jaxb_ri____getLocalName() {
            return "Branch";
        }

        static {
            version = JAXBVersion.class;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return ((UnmarshallingEventHandler) new BranchCollectionTypeImpl.BranchImpl.Unmarshaller(context));
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException {
            // Order matters: namespace declarations must be finished before attributes, and
            // attributes before body content. That is why each super pass is followed by its
            // matching end call before the element closes.
            context.startElement("", "Branch");
            super.serializeURIs(context);
            context.endNamespaceDecls();
            super.serializeAttributes(context);
            context.endAttributes();
            super.serializeBody(context);
            context.endElement();
        }

        /**
         * Intentionally empty: the name attribute is written inside the Branch tag by
         * serializeBody through super, and these overrides add nothing when a parent asks for this
         * child's attributes.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        }

        /**
         * Empty for the same reason: URIs are emitted from serializeBody through
         * super.serializeURIs.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException {
        }

        public java.lang.Class getPrimaryInterface() {
            return ((java.lang.Class) com.oblatro.portal.opics.model.xo.BranchCollectionType.Branch.class);
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return ((DocumentDeclaration) new REDocumentDeclaration(schemaFragment));
        }

        /**
         * States: 0 expects the Branch start tag, 1 is inside the tag with the name attribute
         * pending, 2 means the name has been read, and 3 means the end tag has been seen and the
         * next event goes to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return BranchCollectionTypeImpl.BranchImpl.this;
            }

            /**
             * State 0 pushes the tag's attributes into the context so the name attribute can be
             * found later. In state 1 a pending name attribute is consumed first, and the same
             * event is then re-sent through context.getCurrentHandler(), so the handler current
             * after consumption sees it.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
                int attIdx;
                switch (state) {
                    case (0):
                        if ((("Branch" == ___local) && ("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        break;
                    case (3):
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case (1):
                        attIdx = context.getAttribute("", "name");
                        if (attIdx>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * State 2 pops the attributes pushed in enterElement and moves to 3. The push and pop
             * must pair up, or the context's attribute stack would be left out of step for later
             * elements.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
                int attIdx;
                switch (state) {
                    case (2):
                        if ((("Branch" == ___local) && ("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case (3):
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case (1):
                        attIdx = context.getAttribute("", "name");
                        if (attIdx>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * In state 1 a name attribute spawns a BranchTypeImpl.Unmarshaller created on this
             * BranchImpl, so it writes this object's _Name. The 2 is the state this handler moves
             * to when the spawned handler returns.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
                switch (state) {
                    case (3):
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case (1):
                        if ((("name" == ___local) && ("" == ___uri))) {
                            spawnHandlerFromEnterAttribute((((BranchTypeImpl) BranchCollectionTypeImpl.BranchImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                            return;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
                int attIdx;
                switch (state) {
                    case (3):
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case (1):
                        attIdx = context.getAttribute("", "name");
                        if (attIdx>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * State 1 text, like the other events, first consumes a pending name attribute. If
             * none is pending the text is dropped; in state 3 it goes to the parent.
             */
            public void handleText(String value)
                throws SAXException {
                int attIdx;
                try {
                    switch (state) {
                        case (3):
                            revertToParentFromText(value);
                            return;
                        case (1):
                            attIdx = context.getAttribute("", "name");
                            if (attIdx>= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                break;
                            }
                            return;
                        default:
                            return;
                    }
                    return;
                }
                catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                    return;
                }
            }

        }

    }

}
