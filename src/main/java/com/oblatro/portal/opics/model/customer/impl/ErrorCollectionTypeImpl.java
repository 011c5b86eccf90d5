/*
 * Holds a list of error entries and converts it to and from XML. The list is created lazily by
 * _getError, and getError, serialization and the nested Unmarshaller all read or append to that
 * same list. Serialization writes one Error element per entry and lets each entry supply its own
 * namespace declarations, attributes and content. Unmarshalling is a small state machine that
 * accepts zero or more Error elements in no namespace, creates an ErrorTypeImpl child when a msgID
 * or name attribute appears, and hands control back to the parent handler on the first event it
 * does not expect.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.ErrorCollectionType;

public class ErrorCollectionTypeImpl implements ErrorCollectionType, com.sun.xml.bind.JAXBObject, com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject, com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable, com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject
{

    /**
     * Backing list of error entries; stays null until first accessed through _getError, and the
     * serialize methods treat null as an empty list.
     */
    protected com.sun.xml.bind.util.ListImpl _Error;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.customer.impl.JAXBVersion.class);

    /**
     * Returns the same class object as getPrimaryInterface, but as a private static helper.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        return (ErrorCollectionType.class);
    }

    /**
     * Lazily creates the list so that callers and the unmarshaller never see null; the same
     * instance is returned on every later call.
     */
    protected com.sun.xml.bind.util.ListImpl _getError() {
        if (_Error == null) {
            _Error = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Error;
    }

    /**
     * Returns the live backing list rather than a copy, so additions made by the caller are what
     * serializeBody will later write.
     */
    public java.util.List getError() {
        return this._getError();
    }

    public com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
        return new ErrorCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        // With two entries, the loop runs twice and emits two sibling Error elements, each
        // carrying one entry's namespaces, attributes and body in that order.
        int idx0 = 0;
        int len0;
        if (_Error == null) {
            len0 = 0;
        } else {
            len0 = _Error.size();
        }
        while (idx0 != len0) {
            context.startElement("", "Error");
            // idx11 and idx12 are throwaway copies so that only the final childAsBody call
            // advances idx0; all three calls in one pass therefore read the same entry.
            int idx11 = idx0;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Error.get((idx11++))), "Error");
            // Namespace declarations must be closed before attributes, and attributes before body
            // content, so these end calls keep the writer's required order.
            context.endNamespaceDecls();
            int idx12 = idx0;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Error.get((idx12++))), "Error");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Error.get((idx0++))), "Error");
            context.endElement();
        }
    }

    public void serializeAttributes(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        // Entries contribute their attributes inside their own Error elements during
        // serializeBody, so this pass emits nothing at this level.
        int len0;
        if (_Error == null) {
            len0 = 0;
        } else {
            len0 = _Error.size();
        }
        int idx0 = 0;
        for (; idx0 != len0; idx0++) {
        }
    }

    public void serializeURIs(com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        // As with attributes, each entry's namespace URIs are written within serializeBody, so
        // this loop writes nothing.
        int len0;
        if (_Error == null) {
            len0 = 0;
        } else {
            len0 = _Error.size();
        }
        int idx0 = 0;
        for (; idx0 != len0; idx0++) {
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (ErrorCollectionType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The grammar is built on the first call and cached in a static field, so every instance
        // after that reuses the same parsed fragment.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * States used below: 0 is the start, 1 means inside an Error element whose attributes are
     * pushed, 2 is the state a spawned child returns to, and 3 means after a complete Error
     * element.
     */
    public class Unmarshaller
            extends com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Calls the main constructor first and only then overwrites state, so the caller's start
         * state wins over whatever the superclass set.
         */
        protected Unmarshaller(com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Lets the runtime reach the outer object being filled, which is where spawned children
         * are added.
         */
        public java.lang.Object owner() {
            return ErrorCollectionTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
        {
            int attIdx;
            do {
                // Local names and namespace URIs are compared with ==, so this relies on the names
                // arriving as the same String instances as the literals.
                switch (state) {
                    // Inside an Error element, a nested start tag first triggers consumption of a
                    // pending msgID or name attribute; the event is then forwarded to whichever
                    // handler the context now reports as current, and later events also reach that
                    // handler.
                    case  1 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  0 :
                        if (("Error" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Anything other than an Error element at the start moves to state 3 and
                        // re-runs the switch, which reverts to the parent; this is how an empty
                        // collection is accepted.
                        state = 3;
                        continue;
                    case  3 :
                        if (("Error" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Ends the collection on the first non-Error element after a complete
                        // entry and hands the event back to the enclosing handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // An end tag in the start state means no Error element was seen; moving to
                    // state 3 and looping returns control to the parent.
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // Reached when the child returns in state 2; popping the attributes pushed
                        // on entry and moving to state 3 readies the handler for another Error
                        // sibling or the parent's end tag.
                        if (("Error" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String __uri, java.lang.String __local, java.lang.String __qname)
                throws org.xml.sax.SAXException
        {
            do {
                switch (state) {
                    case  1 :
                        // A msgID or name attribute marks the start of an entry: a new
                        // ErrorTypeImpl is spawned with return state 2 and appended to the list,
                        // so list order follows document order.
                        if (("msgID" == __local)&&("" == __uri)) {
                            _getError().add(((ErrorTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.customer.impl.ErrorTypeImpl.class), 2, __uri, __local, __qname)));
                            return ;
                        }
                        if (("name" == __local)&&("" == __uri)) {
                            _getError().add(((ErrorTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.customer.impl.ErrorTypeImpl.class), 2, __uri, __local, __qname)));
                            return ;
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(__uri, __local, __qname);
                        return ;
                }
                break;
            } while (true);
            super.enterAttribute(__uri, __local, __qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  1 :
                        // Same attribute consumption as enterElement, so an attribute end arriving
                        // while msgID or name is still pending is routed to the current handler.
                        attIdx = context.getAttribute("", "msgID");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
                throws org.xml.sax.SAXException
        {
            try {
                do {
                    switch (state) {
                        // If text arrives inside an Error element with neither msgID nor name left
                        // to consume, it is dropped by returning without forwarding.
                        case  1 :
                            int attIdx = context.getAttribute("", "msgID");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                } while (true);
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException thrown while handling text, for example by a child handler,
                // is passed to handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
