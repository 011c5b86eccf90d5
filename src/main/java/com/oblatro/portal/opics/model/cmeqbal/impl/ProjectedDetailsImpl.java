/*
 * Holds a repeated list of ProjectedDetail child objects and converts it to and from XML.
 * Serialization walks the list in order and writes one ProjectedDetail element per entry, leaving
 * namespace, attribute and body output to each child. The nested Unmarshaller is a small state
 * machine driven by SAX-style events. It consumes ProjectedDetail elements, spawns a
 * ProjectedDetailImpl child when the inner ValueDate element starts, and appends that child to the
 * same list. Validation builds a declaration from a grammar cached in a static field.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.ProjectedDetails;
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

/**
 * <p>Implementation of <CODE>ProjectedDetails</CODE>.</p>
 * 
 *<p>Contained elements and attributes:</p>
 *<ul>
 *<li> element <CODE>ProjectedDetail</CODE> (repeated)</li>
 *</ul>
 */
public class ProjectedDetailsImpl
    implements ProjectedDetails, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Created lazily by _getProjectedDetail and null until first accessed, so the serialize
     * methods treat null as an empty list instead of forcing creation.
     */
    protected ListImpl _ProjectedDetail;
    public final static Class version = JAXBVersion.class;

    /**
     * Returns the single stored list, creating an empty ArrayList-backed one on the first call;
     * the public getter and the unmarshaller both add to this same instance.
     */
    protected ListImpl _getProjectedDetail() {
        if (_ProjectedDetail == (null)) {
            _ProjectedDetail = new ListImpl(new ArrayList());
        }
        return _ProjectedDetail;
    }

    /**
     * Returns the stored list itself, so entries a caller adds are the ones serializeBody later
     * writes.
     */
    public List getProjectedDetail() {
        return ProjectedDetailsImpl.this._getProjectedDetail();
    }

    /**
     * <p>Create unmarshaller for this element.</p>
     * 
     * @return unmarshaller          unmarshaller for the element
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ProjectedDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterface() {
        return ProjectedDetails.class;
    }

    /**
     * <p>Serialize namespace URIs of this element</p>
     * 
     * @param output SAX ContentHandler / document writer
     * @throws org.xml.sax.SAXException pass through exceptions from handler
     */
    public void serializeURIs(XMLSerializer output)
        throws SAXException
    {
        int idx_1 = 0;
        int len_1 = ((_ProjectedDetail) == null?0 :_ProjectedDetail.size());
        while (idx_1!= len_1) {
            idx_1 += 1;
        }
    }

    /**
     * <p>Serialize attributes of this element</p>
     * 
     * @param output SAX ContentHandler / document writer
     * @throws org.xml.sax.SAXException pass through exceptions from handler
     */
    public void serializeAttributes(XMLSerializer output)
        throws SAXException
    {
        int idx_2 = 0;
        int len_2 = ((_ProjectedDetail) == null?0 :_ProjectedDetail.size());
        while (idx_2!= len_2) {
            idx_2 += 1;
        }
    }

    /**
     * <p>Serialize element body of this element</p>
     * 
     * @param output SAX ContentHandler / document writer
     * @throws org.xml.sax.SAXException pass through exceptions from handler
     */
    public void serializeBody(XMLSerializer output)
        throws SAXException
    {
        int idx_3 = 0;
        int len_3 = ((_ProjectedDetail) == null?0 :_ProjectedDetail.size());
        // Writes one ProjectedDetail element per entry in list order; with two entries the loop
        // runs twice and emits two sibling elements. Each pass follows the serializer's order:
        // namespace URIs, end of declarations, attributes, end of attributes, body, end element.
        while (idx_3!= len_3) {
            int idx0_3 = idx_3;
            output.startElement("", "ProjectedDetail");
            // idx1_3 and idx2_3 are copies of the current index, so their increments leave idx_3
            // untouched; only the childAsBody call advances idx_3, so each entry is read three
            // times but counted once.
            int idx1_3 = idx0_3;
            output.childAsURIs(((JAXBObject) _ProjectedDetail.get(idx1_3++)), "ProjectedDetail");
            output.endNamespaceDecls();
            int idx2_3 = idx0_3;
            output.childAsAttributes(((JAXBObject) _ProjectedDetail.get(idx2_3++)), "ProjectedDetail");
            output.endAttributes();
            output.childAsBody(((JAXBObject) _ProjectedDetail.get(idx_3++)), "ProjectedDetail");
            output.endElement();
        }
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ProjectedDetails.class;
    }


    /**
     * <p>Create validator for this element.</p>
     * 
     * @return validator             com.sun.msv.verifier.DocumentDeclaration for the element
     */
    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized on the first call and kept in the static schemaFragment for
        // every instance; each call still wraps it in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * Tracks its position in state: 0 at the start, 1 after a ProjectedDetail start tag, 2 after a
     * child object has been read, and 3 after a complete ProjectedDetail, where another may follow
     * or the parent resumes.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first, then overrides the starting state so parsing can
         * resume partway through the sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            // Names are compared with ==, so a match needs the same String instances the context
            // supplies, not just equal text. After a state change, continue state reruns the
            // switch for the same event.
            state:
            while (true) {
                switch (state) {
                    case  0 :
                        // In state 0 a ProjectedDetail start pushes its attributes and moves to 1;
                        // any other element is retried as state 3, which either accepts another
                        // ProjectedDetail or hands control to the parent.
                        if ((("ProjectedDetail" == ___local)&&("" == ___uri))) {
                            ProjectedDetailsImpl.Unmarshaller.this.context.pushAttributes(attrs, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue state;
                    case  1 :
                        if ((("ValueDate" == ___local)&&("" == ___uri))) {
                            // A ValueDate start begins a detail's content, so a
                            // ProjectedDetailImpl child is spawned to consume it, this handler
                            // resumes in state 2, and the new child is appended to the list.
                            ProjectedDetailsImpl.this._getProjectedDetail().add(((ProjectedDetailImpl) spawnChildFromEnterElement(ProjectedDetailImpl.class, 2, ___uri, ___local, ___qname, attrs)));
                            return ;
                        }
                        break;
                    case  3 :
                        if ((("ProjectedDetail" == ___local)&&("" == ___uri))) {
                            ProjectedDetailsImpl.Unmarshaller.this.context.pushAttributes(attrs, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    default:
                        break;
                }
                break;
            }
            // Events no case accepts, such as a non-ValueDate element in state 1, fall to the base
            // class handler.
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            state:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue state;
                    case  2 :
                        // Pops the attributes pushed at the matching start tag, keeping the
                        // context's attribute stack balanced, then moves to state 3 so another
                        // ProjectedDetail may follow.
                        if ((("ProjectedDetail" == ___local)&&("" == ___uri))) {
                            ProjectedDetailsImpl.Unmarshaller.this.context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        // In state 3 any closing tag belongs to an enclosing element, so the
                        // parent handler receives it.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            state:
            while (true) {
                // No attributes are accepted here: states 0 and 3 pass them to the parent and
                // every other state reaches the base class.
                switch (state) {
                    case  0 :
                        state = 3;
                        continue state;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            state:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue state;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text in states 0 or 3 goes to the parent; in states 1 and 2 the loop exits and the
            // text is dropped. A RuntimeException raised on the way is passed to
            // handleUnexpectedTextException together with the text.
            try {
                state:
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue state;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        default:
                            break;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Gives the context the object being filled, which is the enclosing ProjectedDetailsImpl.
         */
        public Object owner() {
            return ProjectedDetailsImpl.this;
        }

    }

}
