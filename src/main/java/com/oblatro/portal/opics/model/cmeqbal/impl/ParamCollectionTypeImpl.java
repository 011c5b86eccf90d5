/*
 * Holds an ordered list of param entries and converts it to and from XML through the JAXB runtime.
 * The getter creates the backing list on first use, so callers and the unmarshaller share one live
 * list. serializeBody writes each entry as a "param" element and lets the entry write its own
 * namespaces, attributes and content. The inner Unmarshaller is a state machine fed by events from
 * UnmarshallingContext. It accepts a run of "param" elements, spawns a ParamTypeImpl for each one
 * that carries a name attribute, appends it to the list, and hands control back to the parent when
 * a different element or an end tag arrives. createRawValidator builds a validator from a grammar
 * that is created once and cached.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.ParamCollectionType;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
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

@SuppressWarnings("ALL")
public class ParamCollectionTypeImpl implements
        ParamCollectionType,
        JAXBObject,
        UnmarshallableObject,
        XMLSerializable,
        ValidatableObject {

    /**
     * Backing list, left null until _getParam first runs; the serialize methods read the field
     * directly and treat null as an empty list.
     */
    protected ListImpl _Param;
    public final static Class version = (com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class);

    /**
     * Creates the list lazily, so getParam never returns null; the unmarshaller's add in
     * enterAttribute also goes through here, so parsed entries land in the same list callers see.
     */
    protected ListImpl _getParam() {
        if (_Param == null) {
            _Param =  new ListImpl(new ArrayList());
        }
        return _Param;
    }

    private static com.sun.msv.grammar.Grammar schemaFragment = null;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ParamCollectionType.class;
    }

    public List getParam() {
        return this._getParam();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ParamCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Emits one "param" element per entry, in list order; for example, two entries give two
     * sibling param elements, and an empty or never-created list writes nothing.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        int idx = 0;
        int len = (this._Param == null) ? 0 : this._Param.size();
        while (idx!= len) {
            context.startElement("", "param");
            // idx1 and idx2 are throwaway copies, so the URI and attribute passes read the same
            // entry and only the body pass advances idx to the next one.
            int idx1 = idx;
            context.childAsURIs(((JAXBObject) this._Param.get(idx1++)), "Param");
            context.endNamespaceDecls();
            int idx2 = idx;
            context.childAsAttributes(((JAXBObject) this._Param.get(idx2++)), "Param");
            context.endAttributes();
            context.childAsBody(((JAXBObject) this._Param.get(idx++)), "Param");
            context.endElement();
        }
    }

    /**
     * Walks the list without emitting anything, so the collection adds no attributes of its own;
     * each entry's attributes are written inside its own element by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        int idx = 0;
        int len = (this._Param == null) ? 0 : this._Param.size();
        while (idx!= len) {
            idx += 1;
        }
    }

    /**
     * Same empty walk as serializeAttributes: no namespace URIs are declared at this level.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
        int idx = 0;
        int len = (this._Param == null) ? 0 : this._Param.size();
        while (idx!= len) {
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return com.oblatro.portal.opics.model.cmeqbal.ParamCollectionType.class;
    }

    /**
     * The grammar is kept in a static field shared by every instance; only the first call
     * deserializes it, and each call wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the start, 1 means a param start tag was seen and its attributes pushed, 2 is
     * where a spawned ParamTypeImpl child returns after finishing, and 3 means between entries,
     * ready for another param or for handing control back to the parent.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the handler in a given state instead of the default one set by the public
         * constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ParamCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            UnmarshallingEventHandler child;
            TABLE: while (true) {
                switch (state) {
                    case  1 :
                        // Inside a param element, the name attribute is what triggers creation of
                        // the child entry; without it the event goes to the base class handling.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            break TABLE;
                        }
                        break;
                    case  0 :
                        // A param element in the empty namespace opens a new entry; its attributes
                        // are pushed so the name lookup in state 1 can find them.
                        if (("param" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // State 0 falls through to state 3 and loops again, so a collection with
                        // no param elements at all passes straight to the parent.
                        state = 3;
                        continue ;
                    case  3 :
                        if (("param" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element ends the collection, and the event is replayed on the
                        // parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            // After the name attribute is consumed, the context reports a new current handler,
            // normally the ParamTypeImpl child spawned in state 1, and the same element event is
            // forwarded to it.
            context.consumeAttribute(attIdx);
            child = context.getCurrentHandler();
            child.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            UnmarshallingEventHandler child;
            TABLE: while (true) {
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            break TABLE;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue ;
                    case  2 :
                        // The closing param tag, seen once the child has returned in state 2, pops
                        // the attributes pushed at the start tag and moves to state 3, ready for
                        // the next entry.
                        if (("param" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
            context.consumeAttribute(attIdx);
            child = context.getCurrentHandler();
            child.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String __uri, String __local, String __qname)
                throws SAXException {
            TABLE: while (true) {
                switch (state) {
                    case  1 :
                        if (("name" == __local)&&("" == __uri)) {
                            // Creates the child entry, set to resume this handler in state 2 when
                            // it finishes, and appends it to the list before the child reads its
                            // own content.
                            _getParam().add(((ParamTypeImpl) spawnChildFromEnterAttribute(ParamTypeImpl.class, 2, __uri, __local, __qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        // In state 3 an attribute cannot belong to this collection, so it is
                        // passed to the parent.
                        revertToParentFromEnterAttribute(__uri, __local, __qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue ;
                }
                super.enterAttribute(__uri, __local, __qname);
                return ;
            }
        }

        public void leaveAttribute(String __uri, String __local, String __qname)
                throws SAXException {
            int attIdx;
            UnmarshallingEventHandler child;
            TABLE: while (true) {
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            break TABLE;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(__uri, __local, __qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue ;
                }
                super.leaveAttribute(__uri, __local, __qname);
                return ;
            }
            context.consumeAttribute(attIdx);
            child = context.getCurrentHandler();
            child.leaveAttribute(__uri, __local, __qname);
        }

        public void handleText(String value)
                throws SAXException {
            try {
                int attIdx;
                UnmarshallingEventHandler child;
                TABLE: while (true) {
                    switch (state) {
                        case  1 :
                            // Text inside a param element waits for the name attribute to spawn
                            // the child; if there is no name, the text is dropped.
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                break TABLE;
                            }
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            state = 3;
                            continue ;
                    }
                    // Text in any other state, such as 2, is ignored.
                    return ;
                }
                context.consumeAttribute(attIdx);
                child = context.getCurrentHandler();
                child.text(value);
                return ;
            } catch (RuntimeException e) {
                // Runtime failures while handling text go to the shared error handler along with
                // the text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
