/*
 * Binds an element whose content mixes text with Branch child elements (no namespace) to one
 * ordered list, and reads and writes that list. The outer class keeps String and BranchImpl items
 * together in _Content, and its three serialize passes walk that list so the serializer can take
 * namespace declarations, then attributes, then body. Its Unmarshaller stays in a single state,
 * appending each Branch child and each text chunk to the list in document order. BranchImpl wraps
 * the inherited BranchTypeImpl as a named element: it writes its own tags around the base type's
 * output, and its Unmarshaller runs a four-state machine that hands the name attribute, and what
 * follows until that handler returns, to the base type's handler.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.BranchCollectionType;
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
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BranchCollectionTypeImpl implements BranchCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Mixed content in document order: String items for character data and BranchImpl items for
     * Branch elements. Null until first needed; the serialize methods read the field directly and
     * treat null as an empty list, while _getContent creates it.
     */
    protected ListImpl _Content;
    public final static Class version = (JAXBVersion.class);
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (BranchCollectionType.class);
    }

    /**
     * Creates the backing list on first access, so every caller, the Unmarshaller included, adds
     * to the one instance kept in _Content.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Accesses the value of the Content property.
     * <p>
     * Objects of the following type(s) are allowed in the list:
     * String,
     * <tt>com.oblatro.portal.opics.model.eofxs.impl.BranchCollectionTypeImpl.BranchImpl</tt>.
     */
    public List getContent() {
        // Returns the field itself, so changes made through this list are what the serialize
        // methods later write.
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.eofxs.impl.BranchCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Body pass: each JAXBObject item writes its whole element through childAsBody and each String
     * item writes character data through text, in list order. For example, the list ["a", Branch,
     * "b"] gives text a, one Branch element, then text b.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // len is read once, so the list must not change size while this loop runs.
        int len = _Content == null?0 :_Content.size();
        while (idx!= len) {
            Object item = _Content.get(idx);
            if ((item) instanceof JAXBObject) {
                // Fetches the item at idx again and advances idx within the same call.
                context.childAsBody(((JAXBObject)(_Content.get(idx++))), "Content");
            } else {
                if ((item) instanceof String) {
                    try {
                        context.text(((String)(_Content.get(idx++))), "Content");
                    } catch (Exception e) {
                        // A failure from text is reported with this object as the location of the
                        // error.
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    // Any item that is neither a JAXBObject nor a String, null included, is
                    // reported as a type mismatch of the Content field.
                    Util.handleTypeMismatchError(context, this, "Content", item);
                }
            }
        }
    }

    /**
     * Attribute pass: only child objects can add attributes to the element being written, so
     * String items are skipped by advancing idx and JAXBObject items go to childAsAttributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Content == null?0 :_Content.size();
        while (idx!= len) {
            Object item = _Content.get(idx);
            if ((item) instanceof JAXBObject) {
                context.childAsAttributes(((JAXBObject)(_Content.get(idx++))), "Content");
            } else {
                if ((item) instanceof String) {
                    try {
                        idx++;
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", item);
                }
            }
        }
    }

    /**
     * Namespace pass, run before the attribute and body passes: String items need no declarations
     * and are skipped, and each JAXBObject item is asked for its declarations through childAsURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _Content == null?0 :_Content.size();
        while (idx!= len) {
            Object item = _Content.get(idx);
            if ((item) instanceof JAXBObject) {
                context.childAsURIs(((JAXBObject)(_Content.get(idx++))), "Content");
            } else {
                if ((item) instanceof String) {
                    try {
                        idx++;
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    Util.handleTypeMismatchError(context, this, "Content", item);
                }
            }
        }
    }

    public Class getPrimaryInterface() {
        return (BranchCollectionType.class);
    }

    /**
     * Deserializes the schema fragment on the first call, keeps it in the static field shared by
     * all instances and reuses it afterward; each call still returns a new REDocumentDeclaration
     * over that grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
                ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Fills the Content list of the enclosing object from parse events; it has the single state 0
     * and never leaves it.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * this(context) runs first, then state is overwritten with startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (com.oblatro.portal.opics.model.eofxs.impl.BranchCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // == compares references, so this matches only when the parser passes the same
                    // String instances as these interned literals; the empty URI means a Branch
                    // element in no namespace.
                    if (("Branch" == ___local)&&("" == ___uri)) {
                        // Creates a BranchImpl, hands it this start tag through
                        // spawnChildFromEnterElement and appends it to Content, so the order of
                        // elements and text is kept.
                        _getContent().add(((BranchCollectionTypeImpl.BranchImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.eofxs.impl.BranchCollectionTypeImpl.BranchImpl.class), 0, ___uri, ___local, ___qname, attrs)));
                        return ;
                    }
                    // Any other element is passed back through revertToParentFromEnterElement,
                    // ending this handler's part.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Every end tag seen in state 0 is passed back to the parent; this handler
                    // consumes none itself.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // This type takes no attributes of its own, so an attribute event in state 0
                    // is passed back as well.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  0 :
                        // Text keeps the handler in state 0, so text and Branch elements may
                        // alternate any number of times.
                        state = 0;
                        eatText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException while taking the text is reported through
                // handleUnexpectedTextException with the offending value.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores each text chunk as its own String item; a failure goes to
         * handleParseConversionException.
         */
        private void eatText(String value)
            throws SAXException
        {
            try {
                _getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

    /**
     * The Branch element: the inherited BranchTypeImpl fields hold the content, and this subclass
     * adds the element name and the tag handling around it.
     */
    public static class BranchImpl
        extends BranchTypeImpl
        implements BranchCollectionType.Branch, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        public final static Class version = (JAXBVersion.class);
        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (BranchCollectionType.Branch.class);
        }

        /**
         * Together with ____jaxb_ri____getLocalName this names the element: local name Branch in
         * no namespace, the same name serializeBody writes.
         */
        public String ____jaxb_ri____getNamespaceURI() {
            return "";
        }

        public String ____jaxb_ri____getLocalName() {
            return "Branch";
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new com.oblatro.portal.opics.model.eofxs.impl.BranchCollectionTypeImpl.BranchImpl.Unmarshaller(context);
        }

        /**
         * Writes the whole Branch element. The serializer needs this order: the base type's
         * namespace declarations before endNamespaceDecls, its attributes before endAttributes,
         * which sends the start tag, then its body and the end tag.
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
         * Empty because this element's attributes go into its own start tag in serializeBody; when
         * the collection runs its attribute pass over its children, a BranchImpl adds nothing to
         * the collection element.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Empty for the same reason: the namespaces this element needs are declared on its own tag
         * in serializeBody.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (BranchCollectionType.Branch.class);
        }

        /**
         * Same lazy caching as the outer class, but in this class's own static field.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((
                    ""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Reads one Branch element. States: 0 before the start tag; 1 inside the start tag with
         * its attributes saved; 2 once the handler spawned for the base type has returned; 3 after
         * the end tag, when every further event goes back to the parent.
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

            public Object owner() {
                return (com.oblatro.portal.opics.model.eofxs.impl.BranchCollectionTypeImpl.BranchImpl.this);
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
                throws SAXException
            {
                int attIdx;
                // Each while(true) here runs its body once: every case ends in return or break,
                // and the break after the switch leaves the loop so unmatched states fall to the
                // superclass.
                while (true) {
                    switch (state) {
                        case  2 :
                            break;
                        case  0 :
                            if (("Branch" == ___local)&&("" == ___uri)) {
                                // Saves this element's attributes so state 1 can look up name
                                // among them, then waits for the next event.
                                context.pushAttributes(attrs, false);
                                state = 1;
                                return ;
                            }
                            break;
                        case  1 :
                            // In state 1 any event first needs an unused name attribute:
                            // consumeAttribute replays it as attribute events, enterAttribute
                            // below spawns the base type's handler on it, and the original event
                            // is then sent again to whatever handler is now current. Without name
                            // the event falls to the superclass.
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                                return ;
                            }
                            break;
                        case  3 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                            return ;
                    }
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, attrs);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  2 :
                            // The end of Branch drops the attributes saved in state 0 and moves to
                            // state 3, so each pushAttributes is paired with one popAttributes.
                            if (("Branch" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            break;
                        case  1 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        default:
                            break;
                        case  3 :
                            // In state 3 the element is complete, so the event belongs to the
                            // parent.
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
                        case  2 :
                            break;
                        case  1 :
                            if (("name" == ___local)&&("" == ___uri)) {
                                // Starts the BranchTypeImpl handler of this same object, so the
                                // inherited fields are filled in place; 2 is the state this
                                // handler takes when that one returns.
                                spawnHandlerFromEnterAttribute((((BranchTypeImpl) BranchImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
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
                        case  2 :
                            break;
                        case  1 :
                            attIdx = context.getAttribute("", "name");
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
                try {
                    while (true) {
                        switch (state) {
                            case  2 :
                                break;
                            case  1 :
                                int attIdx = context.getAttribute("", "name");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                            // Without a name attribute, case 1 falls through to here; the method
                            // then ends, so text met in state 0, in state 2 or in state 1 without
                            // name is neither stored nor passed to the superclass.
                            default:
                                break;
                            case  3 :
                                revertToParentFromText(value);
                                return ;
                        }
                        break;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
