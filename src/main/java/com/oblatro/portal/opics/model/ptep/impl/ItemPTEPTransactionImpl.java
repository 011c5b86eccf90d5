/*
 * Binds an item element in no namespace to an ItemPTEPTransaction object, reusing the content
 * model inherited from ItemTypeImpl. Writing goes through serializeBody, which wraps the inherited
 * namespace URIs, attributes and body in item tags. Reading goes through createUnmarshaller, whose
 * handler steps through states from the opening item tag, through a key child, to the closing tag,
 * then gives control back to its parent handler. createRawValidator builds validators over one
 * grammar held in a static field.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.ItemPTEPTransaction;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

public class ItemPTEPTransactionImpl
    extends ItemTypeImpl
    implements ItemPTEPTransaction, RIElement, JAXBObject, com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);

    /**
     * Together with the local name below, this gives the pair of empty namespace and item, the
     * same name serializeBody writes and the unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "item";
    }

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ItemPTEPTransaction.class;
    }

    public com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context) {
        return new ItemPTEPTransactionImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The serializer needs this order: namespace declarations, then attributes, then content,
        // each phase closed before the next, all inside one start and end tag.
        context.startElement("", "item");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeBody already writes the inherited attributes inside the item
     * tag, so this object adds nothing to an enclosing element.
     */
    public void serializeAttributes(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public class Unmarshaller
        extends com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler resume at a given state instead of the initial state 0.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Events handled here fill in the enclosing instance, not a new object.
         */
        public java.lang.Object owner() {
            return ItemPTEPTransactionImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes attrs)
            throws org.xml.sax.SAXException
        {
            // States run 0, waiting for item; 1, inside item, waiting for key; 2, waiting for the
            // item end tag; 3, done, where every event is passed back to the parent.
            switch (state) {
                case  0 :
                    // The == test compares references, so it matches only when the parser passes
                    // the same String instances as these literals.
                    if (("item" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attrs, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    if (("key" == ___local)&&("" == ___uri)) {
                        // A child handler takes over the key element; when it finishes, this
                        // handler resumes in state 2.
                        spawnHandlerFromEnterElement((new ItemPTEPTransactionImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  2 :
                    if (("item" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed when the item start tag was entered, keeping
                        // the context's attribute stack balanced.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text that arrives in any state other than 3 is dropped without error.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures while passing text back to the parent go to the shared handler
                // for unexpected text instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    private static com.sun.msv.grammar.Grammar schemaFragment = null;

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is parsed on first use and then reused; each call still returns a new
        // declaration over it.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public Class getPrimaryInterface() {
        return ItemPTEPTransaction.class;
    }

}
