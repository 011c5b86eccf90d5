/*
 * Models a collection of Branch entries as one mixed list, which keeps parsed Branch element
 * objects and plain text strings in document order. The outer Unmarshaller fills that list: it
 * spawns a BranchImpl handler for each Branch element, adds each text chunk as a String, and hands
 * control back to its parent at the first other element, end tag or attribute. BranchImpl extends
 * BranchTypeImpl and wraps the inherited fields in a Branch element, passing its name attribute to
 * the BranchTypeImpl handler for reading. Serialization walks the same list in three passes (body,
 * attributes and namespace URIs), each dispatching on the type of each item.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

import com.oblatro.portal.opics.model.cmeq.BranchCollectionType;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeq.impl.runtime.XMLSerializer;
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

public class BranchCollectionTypeImpl implements BranchCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * This field is null until first needed. The serialize methods treat null as size 0, so an
     * object that was never given content writes nothing.
     */
    protected ListImpl _Content;
    public final static Class version = (JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (BranchCollectionType.class);
    }

    /**
     * The list is created on the first call, and the same ListImpl is returned after that. Callers
     * of getContent therefore hold the live list, and their changes show up in the next
     * serialization.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    public List getContent() {
        return this._getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BranchCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // The size is read only once, so the list must not change while it is being written. Items
        // added during the walk are not written, and removing items makes a later get fail.
        final int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            final Object obj = _Content.get(idx);
            // JAXBObject items such as BranchImpl entries are written as nested content, and
            // String items become text between them. For example, a list of [BranchImpl, "x"]
            // produces one Branch element followed by the text x. Any other type is reported
            // through Util.handleTypeMismatchError.
            if (obj instanceof JAXBObject) {
                context.childAsBody(((JAXBObject) _Content.get(idx++)), "Content");
            } else {
                if (obj instanceof String) {
                    try {
                        context.text(((String) _Content.get(idx++)), "Content");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", obj);
                }
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // This is the same walk as serializeBody, but Strings are only stepped over because text
        // adds nothing to attributes. Each JAXBObject may add attributes through
        // childAsAttributes.
        int idx = 0;
        final int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            final Object obj = _Content.get(idx);
            if (obj instanceof JAXBObject) {
                context.childAsAttributes(((JAXBObject) _Content.get(idx++)), "Content");
            } else {
                if (obj instanceof String) {
                    try {
                        idx += 1;
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", obj);
                }
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // This third pass of the same walk collects namespace URIs from the JAXBObject items and
        // steps over the Strings.
        int idx = 0;
        final int len = ((_Content == null)?0 :_Content.size());
        while (idx!= len) {
            final Object obj = _Content.get(idx);
            if (obj instanceof JAXBObject) {
                context.childAsURIs(((JAXBObject) _Content.get(idx++)), "Content");
            } else {
                if (obj instanceof String) {
                    try {
                        idx += 1;
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", obj);
                }
            }
        }
    }

    public Class getPrimaryInterface() {
        return (BranchCollectionType.class);
    }

    private static Grammar schemaFragment;

    /**
     * This schemaFragment is this class's own static field, separate from the one in BranchImpl,
     * and it is filled on first use.
     */
    public DocumentDeclaration createRawValidator() {
        if (((schemaFragment) == null)) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * BranchImpl puts the Branch element around the fields inherited from BranchTypeImpl. The
     * content list holds instances of this class, so each entry writes its own element tags.
     */
    public static class BranchImpl
        extends BranchTypeImpl
        implements BranchCollectionType.Branch, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        public final static Class version = (JAXBVersion.class);

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (BranchCollectionType.Branch.class);
        }

        /**
         * This method and ____jaxb_ri____getLocalName report the element name that serializeBody
         * writes and that the unmarshaller matches, so all three must stay equal.
         */
        public String ____jaxb_ri____getNamespaceURI() {
            return "";
        }

        public String ____jaxb_ri____getLocalName() {
            return "Branch";
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new BranchCollectionTypeImpl.BranchImpl.Unmarshaller(context);
        }

        /**
         * The whole element is written here: the start tag, then the inherited namespace URIs and
         * attributes, each group closed by its end call, then the inherited body and the end tag.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "Branch");
            super.serializeURIs(context);
            context.endNamespaceDecls();
            super.serializeAttributes(context);
            context.endAttributes();
            super.serializeBody(context);
            context.endElement();
        }

        /**
         * This method is empty because the start tag is written inside serializeBody. If it
         * forwarded to the superclass, the inherited attributes would also be written onto the
         * enclosing element when the parent list calls childAsAttributes.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (BranchCollectionType.Branch.class);
        }

        private static Grammar schemaFragment;

        public DocumentDeclaration createRawValidator() {
            if (((schemaFragment) == null)) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        // States: 0 = before <Branch>, 1 = inside start tag, 2 = "name" attribute handled, 3 = after </Branch>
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

            /**
             * The owner is this BranchImpl, whose inherited fields are filled by the
             * BranchTypeImpl handler spawned for the name attribute.
             */
            public Object owner() {
                return (BranchCollectionTypeImpl.BranchImpl.this);
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int idx;
                switch (state) {
                    // Only a Branch element in state 0 starts this handler; any other element goes
                    // to the base class handler.
                    case  0 :
                        if ((("Branch" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                        } else {
                            super.enterElement(___uri, ___local, ___qname, __atts);
                            break;
                        }
                        state = 1;
                        break;
                    // In state 1 the start tag's attributes are still pending. If the name
                    // attribute is there, it is consumed first. The event is then re-sent to
                    // context.getCurrentHandler(), which may no longer be this handler once the
                    // attribute has been processed.
                    case  1 :
                        idx = context.getAttribute("", "name");
                        if (idx>= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        } else {
                            super.enterElement(___uri, ___local, ___qname, __atts);
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        break;
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        break;
                }
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int idx;
                switch (state) {
                    // This is the same name-attribute step as in enterElement, so an empty <Branch
                    // name="a"/> still has its name processed before its end tag is handled here.
                    case  1 :
                        idx = context.getAttribute("", "name");
                        if (idx>= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        } else {
                            super.leaveElement(___uri, ___local, ___qname);
                        }
                        break;
                    // State 2 is the state passed to spawnHandlerFromEnterAttribute. Only the
                    // matching Branch end tag closes the element here, popping the attributes
                    // pushed in state 0.
                    case  2 :
                        if ((("Branch" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                        } else {
                            super.leaveElement(___uri, ___local, ___qname);
                            break;
                        }
                        state = 3;
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        break;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        break;
                }
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  1 :
                        if ((("name" == ___local)&&("" == ___uri))) {
                            // The cast makes the qualified new pick BranchTypeImpl's own
                            // Unmarshaller instead of this nested one, because a member class is
                            // looked up on the qualifier's static type. The spawned handler fills
                            // the inherited fields of this same object, and control resumes here
                            // in state 2.
                            spawnHandlerFromEnterAttribute((((BranchTypeImpl) BranchCollectionTypeImpl.BranchImpl.this).new Unmarshaller(context)), (2), ___uri, ___local, ___qname);
                        } else {
                            super.enterAttribute(___uri, ___local, ___qname);
                            break;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        break;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        break;
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int idx;
                switch (state) {
                    case  1 :
                        idx = context.getAttribute("", "name");
                        if (idx>= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        } else {
                            super.leaveAttribute(___uri, ___local, ___qname);
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        break;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        break;
                }
            }

            public void handleText(String value)
                throws SAXException
            {
                int idx;
                try {
                    switch (state) {
                        case  1 :
                            // Text that arrives while the name attribute is still pending triggers
                            // the same step. With no name attribute, the text is ignored.
                            idx = context.getAttribute("", "name");
                            if (idx>= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                            }
                            break;
                        case  3 :
                            revertToParentFromText(value);
                            break;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    /**
     * This handler has a single working state. Each Branch element and each text chunk is appended
     * to the content list and the state stays 0, so any number of them may appear in any order.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (BranchCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("Branch" == ___local)&&("" == ___uri)) {
                        // Items are appended as their events arrive, so list order matches
                        // document order. For example, <Branch name="a"/>x<Branch name="b"/> gives
                        // three items: a BranchImpl, the String x and another BranchImpl.
                        _getContent().add(((BranchCollectionTypeImpl.BranchImpl)spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeq.impl.BranchCollectionTypeImpl.BranchImpl.class), 0, ___uri, ___local, ___qname, __atts)));
                    } else {
                        // Any other element ends the collection and is handed back to the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        break;
                    }
                    break;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Branch end tags are handled by the BranchImpl handlers, so an end tag seen
                    // here belongs to the enclosing element and goes back to the parent.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // This type has no attributes of its own, so attribute events also go back to
                    // the parent.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  0 :
                        state = 0;
                        eatText1(value);
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The raw text is stored as a String item. serializeBody later writes it back as text, and
         * the other two passes step over it.
         */
        private void eatText1(String value)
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
