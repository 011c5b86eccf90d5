/*
 * Holds a list of ParamTypeImpl children, each of which is written and read as a "param" element
 * in the empty namespace. serializeBody walks the list, writes a param tag for each entry, and
 * asks that child for its namespace declarations, attributes and body, in that order. The
 * Unmarshaller accepts zero or more param elements. When it meets a param tag, it pushes the tag's
 * attributes. When the "name" attribute arrives, it creates a ParamTypeImpl, adds it to the list
 * and lets that child read the element, resuming at state 2. The closing tag brings it back to
 * state 3, which either starts the next param or returns to the parent.
 */
package com.oblatro.portal.opics.model.td.impl;

import com.oblatro.portal.opics.model.td.ParamCollectionType;
import com.oblatro.portal.opics.model.td.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.td.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.td.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.td.impl.runtime.XMLSerializer;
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
     * Null until first accessed; the serialize methods treat null as an empty list.
     */
    protected ListImpl _Param;
    public final static Class version = (com.oblatro.portal.opics.model.td.impl.JAXBVersion.class);
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ParamCollectionType.class);
    }

    /**
     * Creates the list on first use, so getParam never returns null.
     */
    protected ListImpl _getParam() {
        if (_Param == null) {
            _Param = new ListImpl(new ArrayList());
        }
        return _Param;
    }

    /**
     * Returns the live list, not a copy, so entries added by a caller are serialized. Each entry
     * must implement JAXBObject, because serializeBody casts every entry to it.
     */
    public List getParam() {
        return this._getParam();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ParamCollectionTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Only the final get advances idx; idx_0 and idx_1 are throwaway copies, so all three
        // reads use the same entry. For example, with two params, pass one reads index 0 three
        // times and leaves idx at 1, and pass two reads index 1 and leaves idx at 2, which ends
        // the loop.
        int idx = 0;
        // A list that was never created gives a length of 0, so nothing is written.
        int len4 = ((_Param) == null) ? 0 : _Param.size();
        while (idx!= len4) {
            context.startElement("", "param");
            int idx_0 = idx;
            context.childAsURIs(((JAXBObject) _Param.get(idx_0++)), "Param");
            context.endNamespaceDecls();
            int idx_1 = idx;
            context.childAsAttributes(((JAXBObject) _Param.get(idx_1++)), "Param");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Param.get(idx++)), "Param");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int len0 = ((_Param) == null) ? 0 : _Param.size();
        for (int i0 = 0; i0 != len0; i0 ++) {
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int len1 = ((_Param) == null) ? 0 : _Param.size();
        for (int i1 = 0; i1 != len1; i1 ++) {
        }
    }

    public Class getPrimaryInterface() {
        return (ParamCollectionType.class);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is before any param, 1 is inside a param tag awaiting its name attribute, 2 is the
     * child finished and awaiting the closing tag, and 3 is between params or done.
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
            return (ParamCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop lets a state change replay the same event; for example, state 0 with a
            // non-param element moves to state 3 and, on the next pass, hands the element back to
            // the parent.
            while (true) {
                switch (state) {
                    case  0 :
                        if (("param" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // When the first element is not a param, the list ends up empty and the
                        // element goes to the parent.
                        state = 3;
                        continue;
                    case  1 :
                        {
                            // If the name attribute is still pending in the context, consuming it
                            // fires its attribute handling; the element event is then forwarded to
                            // whichever handler the context now reports as current.
                            int idx3 = context.getAttribute("", "name");
                            if (idx3 >= 0) {
                                context.consumeAttribute(idx3);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                        }
                        // In state 1 without a pending name attribute, the element goes to the
                        // base class handling.
                        break;
                    case  3 :
                        // State 3 accepts another param, which repeats the cycle and lets the list
                        // grow by one entry per element.
                        if (("param" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Anything else ends the list and returns control, with the event, to the
                        // parent.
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
            while (true) {
                switch (state) {
                    // Leaving the parent element before any param means an empty list, so state 3
                    // then returns control.
                    case  0 :
                        state = 3;
                        continue;
                    case  1 :
                        {
                            int idx2 = context.getAttribute("", "name");
                            if (idx2 >= 0) {
                                context.consumeAttribute(idx2);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                        }
                        break;
                    case  2 :
                        // The closing param tag pops the attributes pushed when the tag opened,
                        // and the loop is ready for the next param.
                        if (("param" == ___local)&&("" == ___uri)) {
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
                    case  1 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            // The child is added to the list as soon as it is spawned, before its
                            // content has been read; it resumes this handler at state 2 when it
                            // finishes.
                            _getParam().add(((ParamTypeImpl) spawnChildFromEnterAttribute(ParamTypeImpl.class, 2, ___uri, ___local, ___qname)));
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
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  1 :
                        {
                            // Mirrors enterElement: any pending name attribute is consumed first,
                            // then the event is forwarded to the current handler.
                            int idx4 = context.getAttribute("", "name");
                            if (idx4 >= 0) {
                                context.consumeAttribute(idx4);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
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
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  1 :
                            {
                                // Text in state 1 is passed on only when a name attribute is still
                                // pending; otherwise it is dropped.
                                int idx5 = context.getAttribute("", "name");
                                if (idx5 >= 0) {
                                    context.consumeAttribute(idx5);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                            }
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text in state 2 is ignored.
                    return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures during text handling are reported through the base class,
                // together with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
