/*
 * Maps a no-namespace "dictionary" element onto an object whose content is handled by
 * DictionaryTypeImpl, and supplies serialization, validation and a SAX-event unmarshaller for it.
 * serializeBody wraps the superclass output in the element's start and end tags. Unmarshaller is a
 * state machine over the inherited int state: 0 waits for the start tag, 1 hands the content to a
 * new Unmarshaller, 2 waits for the end tag, and 3 returns events to the parent handler.
 * Attributes pushed on entering the element are popped on leaving it, so these two steps must stay
 * paired.
 */
package com.oblatro.portal.opics.model.subscription.impl;

import com.oblatro.portal.opics.model.subscription.DictionarySubscriptionTransaction;
import com.oblatro.portal.opics.model.subscription.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.subscription.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.subscription.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.subscription.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DictionarySubscriptionTransactionImpl
    extends com.oblatro.portal.opics.model.subscription.impl.DictionaryTypeImpl
    implements DictionarySubscriptionTransaction, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.oblatro.portal.opics.model.subscription.impl.JAXBVersion.class);
    /**
     * Shared by all instances; it is built on the first createRawValidator call and reused after
     * that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (DictionarySubscriptionTransaction.class);
    }

    /**
     * Empty namespace URI, which agrees with the "" checks the unmarshaller makes on ___uri.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    /**
     * Same local name that serializeBody writes and the unmarshaller matches in states 0 and 2.
     */
    public String ____jaxb_ri____getLocalName() {
        return "dictionary";
    }

    /**
     * Each call returns a new handler, bound through the inner class to this instance as the
     * object to fill.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DictionarySubscriptionTransactionImpl.Unmarshaller(context);
    }

    /**
     * The calls must run in this order: namespace declarations before endNamespaceDecls,
     * attributes before endAttributes, then the content. The super versions are called because
     * this class overrides serializeURIs and serializeAttributes with empty bodies, which would
     * otherwise emit nothing.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "dictionary");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Writes nothing; serializeBody calls the superclass version itself, inside the element's
     * start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes nothing; serializeBody calls the superclass version directly instead.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (DictionarySubscriptionTransaction.class);
    }

    /**
     * The grammar is deserialized only while the static field is null, but each call wraps it in a
     * new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first and then overwrites state, so the handler can start in
         * any given state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance is the object this handler fills.
         */
        public Object owner() {
            return (DictionarySubscriptionTransactionImpl.this);
        }

        /**
         * Trace for <dictionary><item/></dictionary>: the start tag in state 0 pushes attributes
         * and moves to 1, and the item start tag in state 1 spawns a new Unmarshaller with 2 as
         * the state to continue in. The dictionary end tag in state 2 then pops attributes and
         * moves to 3.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                // The element is finished, so the event belongs to the parent handler.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    // == compares references, so a match needs ___local and ___uri to be the same
                    // String instances as the literals, not just equal text.
                    if (("item" == ___local) && ("" == ___uri)) {
                        spawnHandlerFromEnterElement((new DictionarySubscriptionTransactionImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    } else {
                        if (("item" == ___local) && ("" == ___uri)) {
                            spawnHandlerFromEnterElement((new DictionarySubscriptionTransactionImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            // Elements of any other name are spawned the same way, so in state 1
                            // every element start goes to the new handler.
                            spawnHandlerFromEnterElement((new com.oblatro.portal.opics.model.subscription.impl.DictionarySubscriptionTransactionImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                case  0 :
                    if (("dictionary" == ___local) && ("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    } else {
                        // Any other element at state 0 goes to the superclass handling.
                        super.enterElement(___uri, ___local, ___qname, __atts);
                    }
                    break;
                case  2 :
                    ;
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                default:
                    ;
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // An end tag in state 1, as for an empty <dictionary/>, still spawns the
                    // content handler with 2, so content handling runs even when there are no
                    // children.
                    spawnHandlerFromLeaveElement((new DictionarySubscriptionTransactionImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  0 :
                    ;
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                case  2 :
                    if (("dictionary" == ___local) && ("" == ___uri)) {
                        // Balances the pushAttributes made when the start tag was seen in state 0.
                        context.popAttributes();
                        state = 3;
                        return ;
                    } else {
                        super.leaveElement(___uri, ___local, ___qname);
                    }
                    break;
                default:
                    ;
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // An attribute in state 1 also starts content handling, just as an element or
                    // text does.
                    spawnHandlerFromEnterAttribute((new DictionarySubscriptionTransactionImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  0 :
                    ;
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                case  2 :
                    ;
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    ;
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // Same spawn as the other state-1 events, so the content handler takes over
                    // whichever event comes first.
                    spawnHandlerFromLeaveAttribute((new DictionarySubscriptionTransactionImpl.Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  0 :
                    ;
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                case  2 :
                    ;
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    ;
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            // Any RuntimeException raised while handling the text is passed on, with the text, to
            // handleUnexpectedTextException.
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        // Unlike the other events, state 1 leaves with break rather than return,
                        // which ends the call just the same.
                        spawnHandlerFromText((new DictionarySubscriptionTransactionImpl.Unmarshaller(context)), 2, value);
                        break;
                    // Text in states 0 and 2 and in unknown states is dropped without any action.
                    case  0 :
                        ;
                        break;
                    case  2 :
                        ;
                        break;
                    default:
                        ;
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
