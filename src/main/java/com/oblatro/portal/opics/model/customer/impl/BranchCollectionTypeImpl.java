/*
 * Binds a collection element to Java objects and back. Its content list holds each Branch child as
 * a BranchImpl and any text as a String, in document order. On reading, the outer Unmarshaller
 * adds a BranchImpl for each Branch start tag with no namespace and hands the events to that
 * child's own handler. That handler opens the tag, lets the inherited BranchType handler take the
 * name attribute, then closes the tag and returns control. On writing, the three serialize passes
 * walk the same list in the same order, and each BranchImpl writes its whole tag, name attribute
 * included, from its body pass.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.BranchCollectionType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.Util;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BranchCollectionTypeImpl
    implements BranchCollectionType, JAXBObject, UnmarshallableObject,
    XMLSerializable, ValidatableObject
{

    /**
     * Created lazily by _getContent, so null means nothing was ever added; the serialize methods
     * read the field directly and treat null as size 0 instead of allocating a list.
     */
    protected ListImpl _Content;
    public final static Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

    /**
     * Shared by all instances of this class; createRawValidator fills it on the first call and
     * reuses it after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return BranchCollectionType.class;
    }

    /**
     * getContent and both add calls in the unmarshaller go through here, so the list exists before
     * it is used.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    /**
     * Returns the live list, not a copy, so anything a caller adds or removes is exactly what
     * serializeBody later writes.
     */
    public java.util.List getContent() {
        return _getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BranchCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes entries in list order: a JAXB child as a nested body, a String as text. Example:
     * content [BranchImpl named a, "x"] writes a Branch element whose name attribute is a, then
     * the text x. Any other object type is passed to Util.handleTypeMismatchError.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int size = ((_Content == null)? 0 :_Content.size());
        while (idx!= size) {
            Object obj = _Content.get(idx);
            if (obj instanceof JAXBObject) {
                // Reads the entry again and advances idx in the same step; idx moves only in the
                // two matched branches.
                JAXBObject childObj = ((JAXBObject) _Content.get(idx++));
                context.childAsBody(childObj, "Content");
                continue;
            }
            if (obj instanceof String) {
                try {
                    // idx++ runs before text is called, so if conversion fails the error is
                    // reported through Util.handlePrintConversionException and the loop goes on
                    // with the next entry.
                    context.text(((String) _Content.get(idx++)), "Content");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e , context);
                }
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", obj);
        }
    }

    /**
     * Walks the list the same way as serializeBody so the passes stay aligned; text entries carry
     * no attributes and are only stepped over, and a BranchImpl adds nothing because its own
     * serializeAttributes is empty.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int size = ((_Content == null)? 0 :_Content.size());
        while (idx!= size) {
            Object obj = _Content.get(idx);
            if (obj instanceof JAXBObject) {
                context.childAsAttributes(((JAXBObject) _Content.get(idx++)), "Content");
                continue;
            }
            if (obj instanceof String) {
                try {
                    idx += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e , context);
                }
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", obj);
        }
    }

    /**
     * Same walk for namespace declarations; Strings are stepped over and BranchImpl children add
     * nothing at this level.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int size = ((_Content == null)? 0 :_Content.size());
        while (idx!= size) {
            Object obj = _Content.get(idx);
            if (obj instanceof JAXBObject) {
                context.childAsURIs(((JAXBObject) _Content.get(idx++)), "Content");
                continue;
            }
            if (obj instanceof String) {
                try {
                    idx += 1;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e , context);
                }
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", obj);
        }
    }

    /**
     * Handles events while inside the collection element; state 0 is its only state of its own,
     * and any other state is sent to the base class.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        /**
         * Lets the runtime resume this handler at a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public Object owner() {
            return BranchCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0:
                    // Compares by identity, so the names from the parser must be interned strings
                    // equal to these literals. A matching tag starts a BranchImpl whose handler
                    // takes over from state 0, and the child is added to content at once, before
                    // its name is read.
                    if (("Branch" == ___local)&&("" == ___uri)) {
                        BranchImpl child = ((BranchImpl) spawnChildFromEnterElement((BranchImpl.class), 0, ___uri, ___local, ___qname, __atts));
                        BranchCollectionTypeImpl.this._getContent().add(child);
                        return ;
                    }
                    // Any other element ends this collection, and the event is passed back to the
                    // parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    break;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    // Any end tag seen in state 0 is handed back to the parent handler.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    // Attribute events in state 0 are not kept here and go back to the parent;
                    // leaveAttribute below does the same.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Text between Branch children is stored in content as a String; in any state other than
         * 0, text is dropped without error.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  0:
                        state = 0;
                        eatText1(value);
                        break;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from storing text is reported through
                // handleUnexpectedTextException instead of escaping the SAX callback.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

        /**
         * The only work is adding to the list; any failure goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                BranchCollectionTypeImpl.this._getContent().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

    public Class getPrimaryInterface() {
        return com.oblatro.portal.opics.model.customer.BranchCollectionType.class;
    }

    /**
     * Fills the static grammar on the first call; every call returns a new REDocumentDeclaration
     * over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Branch element form of BranchTypeImpl. The name field and its attribute handler come from
     * the superclass, and this class adds the surrounding Branch tag with no namespace.
     */
    public static class BranchImpl
        extends com.oblatro.portal.opics.model.customer.impl.BranchTypeImpl
        implements com.oblatro.portal.opics.model.customer.BranchCollectionType.Branch, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        public final static Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return com.oblatro.portal.opics.model.customer.BranchCollectionType.Branch.class;
        }

        /**
         * The runtime reads the element name here: namespace empty and local name Branch, the same
         * tag that serializeBody writes.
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
         * Writes the whole element in the order the serializer needs. The sequence is start tag,
         * the superclass namespace declarations, endNamespaceDecls, the name attribute from
         * BranchTypeImpl.serializeAttributes, endAttributes, the empty superclass body, then the
         * end tag.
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
         * Left empty because serializeBody already writes the name attribute inside the Branch
         * tag; anything written here would land on the enclosing collection element through
         * childAsAttributes.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {


        }

        /**
         * Empty for the same reason: namespace declarations are written inside serializeBody.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {


        }

        public Class getPrimaryInterface() {
            return com.oblatro.portal.opics.model.customer.BranchCollectionType.Branch.class;
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Steps through one Branch element. State 0 waits for the start tag. State 1 has the
         * attributes pushed and waits to hand over name. State 2 means the BranchType handler has
         * returned. State 3 means the end tag was seen, so every later event goes to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int state) {
                this(context);
                this.state = state;
            }

            public Object owner() {
                return BranchCollectionTypeImpl.BranchImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                switch (state) {
                    case  0:
                        if (("Branch" == ___local)&&("" == ___uri)) {
                            // Saves the tag's attributes on the context so state 1 can look up
                            // name; the matching popAttributes runs at the end tag in state 2.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1:
                        // If name is still pending, it is consumed through the context, and then
                        // this same event is sent again to whichever handler the context now
                        // reports as current.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                switch (state) {
                    case  1:
                        // State 1 runs the same name check before every kind of event, so the
                        // attribute is handled first whichever event arrives next.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2:
                        // Only the matching Branch end tag closes the element, and popping here
                        // balances pushAttributes from state 0.
                        if (("Branch" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        // After the end tag, any event belongs to the parent, as in the other
                        // state 3 branches.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  1:
                        if (("name" == ___local)&&("" == ___uri)) {
                            // Starts the superclass handler bound to this same object, so the
                            // parsed name lands in this BranchImpl's _Name; when that handler
                            // finishes, this one resumes in state 2.
                            spawnHandlerFromEnterAttribute((((BranchTypeImpl) BranchCollectionTypeImpl.BranchImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                switch (state) {
                    case  1:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            public void handleText(String value)
                throws SAXException
            {
                // The switch has no case for states 0 and 2, so text there is neither stored nor
                // passed on.
                int attIdx;
                try {
                    switch (state) {
                        case  1:
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  3:
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                    return ;
                }
            }

        }

    }

}
