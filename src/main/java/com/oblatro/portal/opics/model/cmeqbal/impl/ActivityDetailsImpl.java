/*
 * Maps a repeated ActivityDetail XML element to and from a list of detail objects. One lazily
 * created list serves both directions. serializeBody walks the list and writes one ActivityDetail
 * element per item. The nested Unmarshaller is a state machine driven by SAX-style callbacks, and
 * it appends one child object for each ActivityDetail element it reads. createRawValidator returns
 * a validator built on a grammar that is cached in a static field for all instances.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.cmeqbal.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ActivityDetailsImpl implements com.oblatro.portal.opics.model.cmeqbal.ActivityDetails, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until first accessed through _getActivityDetail. The serialize methods check for
     * null directly, so writing an empty instance allocates no list.
     */
    protected com.sun.xml.bind.util.ListImpl _ActivityDetail;
    public final static java.lang.Class version = (com.oblatro.portal.opics.model.cmeqbal.impl.JAXBVersion.class);
    /**
     * Shared by every instance and built on the first createRawValidator call, then reused.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.oblatro.portal.opics.model.cmeqbal.ActivityDetails.class;
    }

    /**
     * Creates the backing list on first call, so this getter and getActivityDetail never return
     * null. Items added through the returned list are the ones serializeBody later writes.
     */
    protected com.sun.xml.bind.util.ListImpl _getActivityDetail() {
        if (_ActivityDetail == null) {
            _ActivityDetail = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _ActivityDetail;
    }

    public java.util.List getActivityDetail() {
        return this._getActivityDetail();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ActivityDetailsImpl.Unmarshaller(context);
    }

    /**
     * Each item is written in the order the serializer requires: start tag, the item's namespace
     * declarations, then its attributes, then its body, then the end tag. With two items the
     * result is two consecutive ActivityDetail elements in the empty namespace. With a null or
     * empty list nothing is written.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        int len1 = 0;
        if (_ActivityDetail == null) {
            len1 = 0;
        } else {
            len1 = _ActivityDetail.size();
        }
        // The loop stops on equality with len1, which is read once before the loop, so the list
        // must not change size while it is being serialized.
        for (; idx1!= len1; idx1 += 1) {
            context.startElement("", "ActivityDetail");
            int idx_0 = idx1;
            context.childAsURIs(((JAXBObject) _ActivityDetail.get(idx_0++)), "ActivityDetail");
            context.endNamespaceDecls();
            int idx_1 = idx1;
            context.childAsAttributes(((JAXBObject) _ActivityDetail.get(idx_1++)), "ActivityDetail");
            context.endAttributes();
            // Each item is cast to JAXBObject, so every list entry must be a bindable object such
            // as ActivityDetailImpl, or a ClassCastException is thrown.
            context.childAsBody(((JAXBObject) _ActivityDetail.get(idx1)), "ActivityDetail");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int len1 = 0;
        if (_ActivityDetail == null) {
            len1 = 0;
        } else {
            len1 = _ActivityDetail.size();
        }
        for (int idx1 = 0; idx1 != len1; idx1 += 1) {
            ;
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int len1 = 0;
        if (_ActivityDetail == null) {
            len1 = 0;
        } else {
            len1 = _ActivityDetail.size();
        }
        for (int idx1 = 0; idx1 != len1; idx1 += 1) {
            ;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.oblatro.portal.opics.model.cmeqbal.ActivityDetails.class);
    }

    /**
     * The returned declaration wraps the shared cached grammar, so it is rebuilt per call while
     * the grammar is not.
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


        /**
         * Starts in state 0. The remaining states are 1, inside an ActivityDetail start tag; 2,
         * after its child object has been read; and 3, between elements, ready to accept another
         * ActivityDetail or to hand control back.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler begin directly in a given state rather than state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * The enclosing instance that parsed items are added to.
         */
        public Object owner() {
            return (ActivityDetailsImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // Attributes pushed here are popped when the matching end tag arrives in state
                    // 2, so pushes and pops stay paired.
                    if (("ActivityDetail" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                    } else {
                        // Any other element in state 0 means the sequence is empty. The event is
                        // re-dispatched in state 3, which passes it back to the parent.
                        this.state = 3;
                        this.enterElement(___uri, ___local, ___qname, __atts);
                    }
                    return;
                case  3 :
                    if (("ActivityDetail" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                    } else {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    return;
                case  1 :
                    // A Branch element directly inside ActivityDetail starts a child
                    // ActivityDetailImpl that consumes the nested content. When that child
                    // finishes, this handler resumes in state 2. For example, two ActivityDetail
                    // elements go 0 to 1 to 2 to 3, then 1 to 2 to 3 again. The parent's closing
                    // tag then arrives in state 3 and reverts to the parent.
                    if (("Branch" == ___local)&&("" == ___uri)) {
                        _getActivityDetail().add(((ActivityDetailImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.cmeqbal.impl.ActivityDetailImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    // An end tag seen in state 0 is the parent's own closing tag when no
                    // ActivityDetail was present. Retrying in state 3 returns control to the
                    // parent.
                    state = 3;
                    this.leaveElement(___uri, ___local, ___qname);
                    return;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                case  2 :
                    if (("ActivityDetail" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                    } else {
                        // Any end tag other than ActivityDetail in state 2 falls through to the
                        // base class.
                        break;
                    }
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    state = 3;
                    this.enterAttribute(___uri, ___local, ___qname);
                    return;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    state = 3;
                    this.leaveAttribute(___uri, ___local, ___qname);
                    return;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (this.state) {
                    // Text in states 0 and 3 is routed the same way as elements. In states 1 and 2
                    // it is ignored.
                    case  0 :
                        state = 3;
                        this.handleText(value);
                        return;
                    case  3 :
                        revertToParentFromText(value);
                        return;
                    default :
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
