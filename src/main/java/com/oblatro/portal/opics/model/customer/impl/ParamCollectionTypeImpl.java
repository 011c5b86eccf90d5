/*
 * Models a collection of param entries that is bound to XML: the entries are read from SAX-style
 * events and written back as a sequence of elements. The inner Unmarshaller is a small state
 * machine that recognises each param element, creates a ParamTypeImpl handler for it once its name
 * attribute appears, and appends that child to the shared list. serializeBody walks the same list
 * in order to emit one param element per entry. createRawValidator builds a schema fragment once
 * per class and then reuses it.
 */
package com.oblatro.portal.opics.model.customer.impl;

import com.oblatro.portal.opics.model.customer.ParamCollectionType;
import com.oblatro.portal.opics.model.customer.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.customer.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.customer.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.customer.impl.runtime.XMLSerializer;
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

public class ParamCollectionTypeImpl implements com.oblatro.portal.opics.model.customer.ParamCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Created lazily by ensureParam, so it stays null until the entries are first read or an entry
     * is first unmarshalled.
     */
    protected ListImpl param;
    public final static Class version = (JAXBVersion.class);
    /**
     * Static and filled on the first call to createRawValidator, so every instance shares one
     * deserialized grammar.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ParamCollectionType.class;
    }

    /**
     * Callers that add entries go through this method, so they never see a null list; the same
     * instance is returned on each later call.
     */
    protected ListImpl ensureParam() {
        if (param == null) {
            param = new ListImpl(new ArrayList());
        }
        return param;
    }

    /**
     * Returns the live backing list rather than a copy, so additions made by callers are what
     * serializeBody later writes.
     */
    public List getParam() {
        return ensureParam();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ParamCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Each entry is written in four passes: namespace URIs, then attributes, then body, each pass
     * under the local name param. With two entries this emits two param elements, in list order.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A null list is treated as empty, so nothing is written and the list is not created.
        int len = ((param == null)? 0 :param.size());
        while (idx!= len) {
            context.startElement("", "param");
            // The copies idx_2 and idx_3 let the URI and attribute passes read the current entry
            // without moving idx; only the body pass advances it.
            int idx_2 = idx;
            context.childAsURIs(((JAXBObject) param.get(idx_2++)), "Param");
            context.endNamespaceDecls();
            int idx_3 = idx;
            context.childAsAttributes(((JAXBObject) param.get(idx_3++)), "Param");
            context.endAttributes();
            context.childAsBody(((JAXBObject) param.get(idx++)), "Param");
            context.endElement();
        }
    }

    /**
     * Counts through the entries without emitting anything, so the collection adds no attributes
     * of its own.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((param == null)? 0 :param.size());
        while (idx!= len) {
            idx++;
        }
    }

    /**
     * Like serializeAttributes, this declares no namespace URIs for the collection itself.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((param == null)? 0 :param.size());
        while (idx!= len) {
            idx++;
        }
    }

    public Class getPrimaryInterface() {
        return ParamCollectionType.class;
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            // Built only when no grammar is cached yet; later calls reuse the same schemaFragment.
            schemaFragment = SchemaDeserializer.deserialize((""
));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the start, 3 expects another param or hands control back to the parent, 1 is
     * inside a param start tag waiting for its name attribute, and 2 follows the child's return,
     * until the param end tag arrives.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first and then overrides state, so the handler can resume
         * partway through the machine.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ParamCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int pos = 0;
            while (true) {
                switch (state) {
                    case  0 :
                        // The names are compared by reference with ==, so they must be the same
                        // string instances as these literals.
                        if (("param" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Anything other than a param element moves to state 3, and the loop then
                        // re-checks the same event against that state.
                        state = 3;
                        continue;
                    case  3 :
                        if (("param" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // A non-param element in state 3 ends the collection, and the event is
                        // passed back to the enclosing handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        // In state 1 a pending name attribute is consumed first, and the event is
                        // then passed to whichever handler is current in the context.
                        pos = context.getAttribute("", "name");
                        if (pos >= 0) {
                            context.consumeAttribute(pos);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int pos = 0;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        pos = context.getAttribute("", "name");
                        if (pos >= 0) {
                            context.consumeAttribute(pos);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        // The closing param tag in state 2 pops the attributes pushed when the
                        // element opened. The state becomes 3, so another param can follow.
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
                    case  1 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            // Only a name attribute starts an entry: the spawned ParamTypeImpl
                            // handler takes over with return state 2, and its object is appended
                            // to the list straight away.
                            ensureParam().add(((ParamTypeImpl) spawnChildFromEnterAttribute((ParamTypeImpl.class), 2, ___uri, ___local, ___qname)));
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
            int pos = 0;
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        pos = context.getAttribute("", "name");
                        if (pos >= 0) {
                            context.consumeAttribute(pos);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Uses the same state routing as the element and attribute handlers.
         */
        public void handleText(String value)
            throws SAXException
        {
            int pos = 0;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            pos = context.getAttribute("", "name");
                            if (pos >= 0) {
                                context.consumeAttribute(pos);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // In state 1 with no pending name attribute, the text is dropped.
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while routing the text is not rethrown directly; it is
                // reported with the text through handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
