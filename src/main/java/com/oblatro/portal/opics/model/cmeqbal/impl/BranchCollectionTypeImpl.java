/*
 * Holds a sequence of Branch elements, with any text between them, as one content list in document
 * order, and converts it to and from XML. The outer Unmarshaller adds a BranchImpl for each Branch
 * start tag in no namespace, and each text chunk, to the list, and hands every other event back to
 * its parent. BranchImpl wraps its superclass content in a Branch element. Its own Unmarshaller
 * reads the start tag, lets the superclass handler read the name attribute and what follows, then
 * reads the end tag. On output each BranchImpl writes its whole element in the body pass.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.BranchCollectionType;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.Util;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BranchCollectionTypeImpl implements BranchCollectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Branch objects and text strings in document order; null until first needed, and read as
     * empty by the serialize methods.
     */
    protected ListImpl _Content;
    public final static Class version = (JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return BranchCollectionType.class;
    }

    /**
     * Creates the list on first call, so getContent and the unmarshaller share one list and what
     * callers add is what is written out.
     */
    protected ListImpl _getContent() {
        if (_Content == null) {
            _Content = new ListImpl(new ArrayList());
        }
        return _Content;
    }

    public List getContent() {
        return this._getContent();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BranchCollectionTypeImpl.Unmarshaller(context);
    }

    /**
     * Walks the list: a child object is written as a body, a string as text, and anything else,
     * null included, is reported as a type mismatch. Child objects are tested before strings.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            int len = (this._Content == null)?0 :this._Content.size();
            while (idx!= len) {
                {
                    Object o = this._Content.get(idx);
                    if (o instanceof JAXBObject) {
                        // The index is advanced inside the get call, so the item counts as
                        // consumed before the call runs; an exception from text is passed to
                        // handlePrintConversionException, and the loop then moves on to the next
                        // item.
                        context.childAsBody(((JAXBObject)this._Content.get(idx++)), "Content");
                    } else {
                        if (o instanceof String) {
                            try {
                                context.text(((String)this._Content.get(idx++)), "Content");
                            } catch (Exception e) {
                                Util.handlePrintConversionException(this, e, context);
                            }
                        } else {
                            Util.handleTypeMismatchError(context, this, "Content", o);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives each child object the chance to add attributes to the element being started; strings
     * add none and are only stepped over.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            int len = (this._Content == null)?0 :this._Content.size();
            while (idx!= len) {
                {
                    Object o = this._Content.get(idx);
                    if (o instanceof JAXBObject) {
                        context.childAsAttributes(((JAXBObject)this._Content.get(idx++)), "Content");
                    } else {
                        if (o instanceof String) {
                            try {
                                idx += 1;
                            } catch (Exception e) {
                                Util.handlePrintConversionException(this, e, context);
                            }
                        } else {
                            Util.handleTypeMismatchError(context, this, "Content", o);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as serializeAttributes, letting each child object declare the namespaces it needs
     * on the current element.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            int len = (this._Content == null)?0 :this._Content.size();
            while (idx!= len) {
                {
                    Object o = this._Content.get(idx);
                    if (o instanceof JAXBObject) {
                        context.childAsURIs(((JAXBObject)this._Content.get(idx++)), "Content");
                    } else {
                        if (o instanceof String) {
                            try {
                                idx += 1;
                            } catch (Exception e) {
                                Util.handlePrintConversionException(this, e, context);
                            }
                        } else {
                            Util.handleTypeMismatchError(context, this, "Content", o);
                        }
                    }
                }
            }
        }
    }

    public Class getPrimaryInterface() {
        return BranchCollectionType.class;
    }

    private static Grammar schemaFragment;

    /**
     * The grammar is deserialized on the first call and kept in the static field shared by all
     * instances; every call returns a new declaration over it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * One Branch element of the collection: fields and content come from the superclass, and this
     * class adds the element around them.
     */
    public static class BranchImpl
        extends BranchTypeImpl
        implements BranchCollectionType.Branch, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        public final static Class version = (JAXBVersion.class);

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return BranchCollectionType.Branch.class;
        }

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
         * The calls must come in this order: the element is opened, namespace declarations end
         * before any attribute is written, and endAttributes comes before the body. That way
         * everything the superclass writes lands inside this element's start tag or body.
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
         * Empty because this element's attributes are written inside serializeBody; when the
         * parent runs its attribute pass over its children, nothing is added to the parent's
         * element.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Empty for the same reason: namespaces are declared in serializeBody, on this element's
         * own start tag.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return BranchCollectionType.Branch.class;
        }

        private static Grammar schemaFragment;

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Reads one Branch element. State 0 waits for the start tag and state 1 for the name
         * attribute. State 2 is set once the superclass handler spawned for that attribute is
         * done, and it waits for the end tag. In state 3, after the end tag, every event goes back
         * to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                this.state = startState;
            }

            public Object owner() {
                return ((Object) BranchImpl.this);
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                switch (this.state) {
                    case  0 :
                        // Saves the element's attributes in the context, so the name attribute can
                        // be found and consumed in state 1.
                        if (("Branch" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            this.state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        {
                            // An element event while the name attribute is still pending: the
                            // attribute is consumed first, and the event is then passed to
                            // whichever handler is current after that.
                            int ___uidx = context.getAttribute("", "name");
                            if (___uidx >= 0) {
                                context.consumeAttribute(___uidx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (this.state) {
                    // Same step as in enterElement: a pending name attribute is consumed before
                    // the end tag is passed on.
                    case  1 :
                        {
                            int ___uidx = context.getAttribute("", "name");
                            if (___uidx >= 0) {
                                context.consumeAttribute(___uidx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                        }
                        break;
                    case  2 :
                        // Matching end tag: the attributes saved at the start tag are discarded,
                        // and state 3 passes the next events back to the parent.
                        if (("Branch" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            this.state = 3;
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
                throws SAXException
            {
                switch (this.state) {
                    case  1 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            // The name attribute is read by the superclass's handler working on
                            // this same object; when that handler finishes, this handler resumes
                            // in state 2.
                            spawnHandlerFromEnterAttribute((((BranchTypeImpl) BranchImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (this.state) {
                    case  1 :
                        {
                            int ___uidx = context.getAttribute("", "name");
                            if (___uidx >= 0) {
                                context.consumeAttribute(___uidx);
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
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch (this.state) {
                        // Text before the name attribute is read also consumes the attribute
                        // first; if there is no such attribute, the text is dropped. In states 0
                        // and 2 text is ignored as well, since no case matches.
                        case  1 :
                            {
                                int ___uidx = context.getAttribute("", "name");
                                if (___uidx >= 0) {
                                    context.consumeAttribute(___uidx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                            }
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    /**
     * Reads the collection content and stays in state 0 throughout.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Object owner() {
            return ((Object) BranchCollectionTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // A Branch start tag in no namespace creates a BranchImpl child that reads the
                    // element, and the child is added to the content list at once.
                    if (("Branch" == ___local)&&("" == ___uri)) {
                        _getContent().add(((BranchCollectionTypeImpl.BranchImpl) spawnChildFromEnterElement((BranchCollectionTypeImpl.BranchImpl.class), 0, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    // Any other element ends the collection, so it goes back to the parent handler
                    // together with the events that follow.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // The end tag of the enclosing element ends the collection.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // Attributes do not belong to the collection content, so the event goes back
                    // to the parent handler.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (this.state) {
                    case  0 :
                        // Text keeps the handler in state 0 and is stored as its own item between
                        // the Branch objects.
                        this.state = 0;
                        eatText1(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                _getContent().add(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
