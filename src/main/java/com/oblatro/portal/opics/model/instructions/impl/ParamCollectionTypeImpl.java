/*
 * Holds a list of parameter objects and converts it to and from XML as a sequence of unqualified
 * "param" elements. Writing walks the list and emits one element per item, asking the item for its
 * namespace URIs, then its attributes, then its body. Reading runs through the nested
 * Unmarshaller, a four-state SAX handler. When a param element carries a "name" attribute, the
 * handler creates a ParamTypeImpl child, adds it to the same lazily created list, and lets the
 * child process the element. The grammar used for raw validation is parsed once and kept in a
 * static field shared by all instances.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.ParamCollectionType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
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

public class ParamCollectionTypeImpl implements ParamCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until first accessed through _getParam; the serialize methods read it directly
     * and treat null as an empty list, so serializing never creates it.
     */
    protected ListImpl _Param;
    public final static java.lang.Class version = (JAXBVersion.class);
    /**
     * Shared by every instance and filled by the first createRawValidator call.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ParamCollectionType.class;
    }

    /**
     * Gets the value of the Param property.
     * This accessor method returns a reference to the live list.
     * The caller can add/remove values on the fly.
     */
    protected ListImpl _getParam() {
        // Creates an empty ArrayList-backed list on first access, so getParam never returns null
        // and repeated calls return the same live instance.
        if (_Param == null) {
            _Param = new ListImpl(new ArrayList());
        }
        return _Param;
    }

    public List getParam() {
        return _getParam();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.instructions.impl.ParamCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // Every item must be a JAXBObject; any other entry in the list makes the casts below throw
        // ClassCastException.
        final int len = ((_Param == null)?0 :_Param.size());
        while (idx!= len) {
            context.startElement("", "param");
            {
                // Works on a copy of idx so the URI pass and the attribute pass read the same item
                // without advancing the loop; only the body pass below moves idx on.
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject) _Param.get(idx_0++)), "Param");
            }
            context.endNamespaceDecls();
            {
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject) _Param.get(idx_1++)), "Param");
            }
            context.endAttributes();
            // The only increment of idx, so each loop pass writes exactly one item. With two items
            // idx goes 0, 1, 2 and the loop stops at len 2.
            context.childAsBody(((JAXBObject) _Param.get(idx++)), "Param");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The loop body is empty, so this method writes nothing for the items; each item's
        // attributes are written inside its own param element by serializeBody.
        final int len = ((_Param == null)?0 :_Param.size());
        for (int idx = 0; idx!= len; idx += 1) {
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        final int len = ((_Param == null)?0 :_Param.size());
        for (int idx = 0; idx!= len; idx += 1) {
        }
    }

    public Class getPrimaryInterface() {
        return ParamCollectionType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // Parsed once, and each call after that wraps the cached grammar in a new
        // REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Uses four states. State 0 is the start. State 1 means a param start tag has been read and
     * the handler is waiting for its name attribute. State 2 means a child has been created and
     * the handler is waiting for the param end tag. State 3 means one param is finished and the
     * handler can take another one or hand control back.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Calls the public constructor first, then replaces the state it set with the requested
         * start state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * Returns the enclosing ParamCollectionTypeImpl, which is the object this handler fills.
         */
        public Object owner() {
            return com.oblatro.portal.opics.model.instructions.impl.ParamCollectionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
_start:
            while (true) {
                switch (this.state) {
                    case  0 :
                        // Names are compared with ==, so they must arrive as the same String
                        // instances as these literals.
                        if (("param" == ___local)&&(("" == ___uri)&&true)) {
                            this.context.pushAttributes(__atts, false);
                            this.state = 1;
                            return ;
                        }
                        this.state = 3;
                        continue _start;
                    case  1 :
                        // The attributes pushed in state 0 or 3 are searched for "name". If it is
                        // found, it is consumed and the same event is passed to the handler the
                        // context now reports as current.
                        attIdx = this.context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            this.context.consumeAttribute(attIdx);
                            this.context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3 :
                        if (("param" == ___local)&&(("" == ___uri)&&true)) {
                            this.context.pushAttributes(__atts, false);
                            this.state = 1;
                            return ;
                        }
                        // Any element other than param ends the collection, and the event is
                        // handed back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
_start:
            while (true) {
                switch (this.state) {
                    // An end tag seen before any param moves to state 3, which hands the event to
                    // the parent. An empty collection is therefore accepted.
                    case  0 :
                        this.state = 3;
                        continue _start;
                    case  1 :
                        attIdx = this.context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            this.context.consumeAttribute(attIdx);
                            this.context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        // Pops the attributes pushed when the matching param start tag was read,
                        // then waits in state 3 for another param.
                        if (("param" == ___local)&&(("" == ___uri)&&true)) {
                            this.context.popAttributes();
                            this.state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
_start:
            while (true) {
                switch (this.state) {
                    case  0 :
                        this.state = 3;
                        continue _start;
                    case  1 :
                        if (("name" == ___local)&&(("" == ___uri)&&true)) {
                            // Spawns a ParamTypeImpl child that resumes this handler in state 2
                            // when it finishes, and adds the child to the list as it is created.
                            _getParam().add(((com.oblatro.portal.opics.model.instructions.impl.ParamTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.instructions.impl.ParamTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
_start:
            while (true) {
                switch (this.state) {
                    case  0 :
                        this.state = 3;
                        continue _start;
                    case  1 :
                        attIdx = this.context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            this.context.consumeAttribute(attIdx);
                            this.context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
_start:
                while (true) {
                    switch (this.state) {
                        case  0 :
                            this.state = 3;
                            continue _start;
                        case  1 :
                            attIdx = this.context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                this.context.consumeAttribute(attIdx);
                                this.context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Unlike the other event methods, text in state 1 without a name
                            // attribute is ignored instead of being passed to the superclass.
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        // Text in state 2 is ignored.
                        default :
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling text is passed to
                // handleUnexpectedTextException together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
