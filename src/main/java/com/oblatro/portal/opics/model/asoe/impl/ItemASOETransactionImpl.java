/*
 * Represents the "item" element in the empty namespace, wrapping the attributes and content
 * inherited from ItemTypeImpl in that tag. serializeBody writes the tag around the superclass's
 * output. Its own attribute and namespace hooks are left empty so nothing is written twice. The
 * inner Unmarshaller matches the opening "item" tag, passes a "key" child to the superclass's
 * handler, closes on the matching end tag and then returns control to its parent.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.ItemASOETransaction;
import com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemASOETransactionImpl
extends ItemTypeImpl
implements com.oblatro.portal.opics.model.asoe.ItemASOETransaction, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ItemASOETransaction.class;
    }

    /**
     * Together with the local-name method below, gives the element's name: empty namespace, local
     * name "item".
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "item";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ItemASOETransactionImpl.Unmarshaller(context);
    }

    /**
     * The calls follow a fixed order: start tag, namespace declarations, end of declarations,
     * attributes, end of attributes, content, end tag. The superclass hooks are called explicitly
     * because this class overrides serializeURIs and serializeAttributes to write nothing.
     */
    public void serializeBody(XMLSerializer context)
    throws SAXException
    {
        context.startElement("", "item");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty because the inherited attributes are already written inside the item tag by
     * serializeBody.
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
        return (com.oblatro.portal.opics.model.asoe.ItemASOETransaction.class);
    }

    /**
     * Deserializes on the first call into this class's static schemaFragment, then wraps it in a
     * new declaration on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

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
            return (ItemASOETransactionImpl.this);
        }

        /**
         * For <item><key .../></item>, the item start pushes its attributes and moves to 1. The
         * key start spawns the inherited handler, which resumes this one at state 2. The item end
         * then moves to 3, where every event returns to the parent. Any other element goes to the
         * base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                case  1 :
                    if (("key" == ___local)&&("" == ___uri)) {
                        // the element body is read by the inherited item type's unmarshaller
                        spawnHandlerFromEnterElement(((ItemTypeImpl) ItemASOETransactionImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  0 :
                    if (("item" == ___local)&&("" == ___uri)) {
                        // Keeps the item's attributes visible in the context until leaveElement
                        // pops them, so each push has exactly one matching pop.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                case  2 :
                    if (("item" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is acted on only in state 3, where it goes to the parent; in states 0 to 2 it is
         * ignored.
         */
        public void handleText(String value)
        throws SAXException
        {
            try {
                switch (state) {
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
