/*
 * Holds a list of error entries and converts it to and from XML through the JAXB runtime.
 * serializeBody writes one "Error" element per list item and asks each item, in turn, for its
 * namespace declarations, its attributes and its body. Parsing runs through the inner
 * Unmarshaller, a state machine driven by SAX-style events. States 0 and 3 wait for an "Error"
 * element, and state 1 waits for its msgID or name attribute and creates an ErrorTypeImpl child.
 * State 2 waits for the element to close, and in state 3 any other event goes back to the parent
 * handler. The getter, the serializer and the unmarshaller all share one list, which is created on
 * first access.
 */
package com.oblatro.portal.opics.model.eofxs.impl;

import com.oblatro.portal.opics.model.eofxs.ErrorCollectionType;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.eofxs.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ErrorCollectionTypeImpl implements ErrorCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Backing list of ErrorTypeImpl items. It stays null until _getError first runs, so code that
     * reads the field directly, such as serializeBody, must treat null as empty.
     */
    protected ListImpl _Error;
    public static final Class version = (com.oblatro.portal.opics.model.eofxs.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ErrorCollectionType.class;
    }

    /**
     * 
     * @return
     *     list of items, each of which is an {@link com.oblatro.portal.opics.model.eofxs.impl.ErrorTypeImpl}
     */
    protected ListImpl _getError() {
        // Creating the list on demand means getError never returns null and every call returns the
        // same list. An instance that is never touched serializes no Error elements.
        if (_Error == null) {
            _Error = new ListImpl(new ArrayList());
        }
        return _Error;
    }

    /**
     * Returns the live list rather than a copy, so anything added to it is written by
     * serializeBody.
     */
    public List getError() {
        return this._getError();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ErrorCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Worked example with two entries: len is 2. The first pass writes get(0) three times, and
        // only the final get(idx++) moves idx to 1. The second pass writes get(1) and leaves idx
        // at 2, which equals len and ends the loop.
        int idx = 0;
        int len = ((this._Error == null)? 0 :this._Error.size());
        while (idx!= len) {
            context.startElement("", "Error");
            // The copies idx_0 and idx_1 let the URI pass and the attribute pass read the same
            // item without moving idx. Only the body pass advances it.
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject) this._Error.get(idx_0++)), "Error");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) this._Error.get(idx_1++)), "Error");
            context.endAttributes();
            context.childAsBody(((JAXBObject) this._Error.get(idx++)), "Error");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Counts through the list but writes nothing, so the collection element gets no attributes
        // of its own. Each item's attributes are written inside its own Error element by
        // serializeBody.
        int idx = 0;
        int len = ((this._Error == null)? 0 :this._Error.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // Like serializeAttributes, this walks the list but declares no namespace URIs for the
        // collection element.
        int idx = 0;
        int len = ((this._Error == null)? 0 :this._Error.size());
        while (idx!= len) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return ErrorCollectionType.class;
    }

    /**
     * The schema fragment is deserialized once and cached in a static field shared by all
     * instances. Each call still wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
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
         * Lets a handler resume at a chosen state instead of 0: the public constructor runs first,
         * then state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing ErrorCollectionTypeImpl, which is the object whose list
         * enterAttribute appends to.
         */
        public Object owner() {
            return (ErrorCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared by reference against literals, so this relies on the
                        // context delivering interned strings. Pushing the element's attributes
                        // lets the getAttribute lookups in state 1 find msgID or name.
                        if (("Error" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // State 0 moves to 3 and the continue re-runs the same event there. For an
                        // empty collection, the first event that is not an Error element therefore
                        // reaches revertToParentFromEnterElement.
                        state = 3;
                        continue;
                    case  3 :
                        if (("Error" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // After the last entry, any element other than Error ends the collection
                        // and hands that same event back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  2 :
                        break;
                    case  1 :
                        // In state 1, msgID is looked up before name. If it is still pending on
                        // the pushed Error element, it is consumed and the element event is passed
                        // on to whichever handler the context reports as current.
                        if ((attIdx = context.getAttribute("", "msgID"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "name"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                // Reached in state 2, or in state 1 when neither attribute is pending; the
                // superclass decides how to treat the unexpected element.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // Only the closing Error tag leaves state 2. Popping the attributes
                        // balances the push made in enterElement, and state 3 then accepts another
                        // Error or the end of the collection.
                        if (("Error" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  1 :
                        if ((attIdx = context.getAttribute("", "msgID"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "name"))>= 0) {
                            context.consumeAttribute(attIdx);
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
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        break;
                    case  1 :
                        // A msgID or name attribute starts a new ErrorTypeImpl child, which is
                        // appended to the list. The 2 passed in is the state this handler resumes
                        // in, and that state waits for the closing Error tag.
                        if (("msgID" == ___local)&&("" == ___uri)) {
                            (ErrorCollectionTypeImpl.this._getError()).add(((com.oblatro.portal.opics.model.eofxs.impl.ErrorTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.ErrorTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("name" == ___local)&&("" == ___uri)) {
                            (ErrorCollectionTypeImpl.this._getError()).add(((com.oblatro.portal.opics.model.eofxs.impl.ErrorTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.eofxs.impl.ErrorTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        break;
                    case  1 :
                        // Follows the same pattern as enterElement state 1: a pending msgID or
                        // name attribute is consumed first, so that the event reaches the current
                        // handler.
                        if ((attIdx = context.getAttribute("", "msgID"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        if ((attIdx = context.getAttribute("", "name"))>= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(String value) throws SAXException {
            // Runtime exceptions from any branch are passed to handleUnexpectedTextException
            // instead of propagating directly.
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  2 :
                            // Text in state 2, or in state 1 with neither attribute pending, is
                            // dropped. The switch breaks to the final return without ever calling
                            // the superclass.
                            break;
                        case  1 :
                            int attIdx;
                            if ((attIdx = context.getAttribute("", "msgID"))>= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            if ((attIdx = context.getAttribute("", "name"))>= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                    }
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
