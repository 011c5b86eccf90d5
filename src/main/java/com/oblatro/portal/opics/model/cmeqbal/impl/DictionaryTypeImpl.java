/*
 * Holds a list of child objects and converts it to and from XML through a JAXB runtime. When
 * reading, the inner Unmarshaller state machine receives SAX-style events and adds a new child
 * object to the list for each unqualified "item" element it sees; events it cannot match are
 * handed back to the parent handler. When writing, the three serialize methods walk the same list.
 * Entries that are Element instances write themselves, while any other entry is wrapped in an
 * "item" element. The list is created lazily, and readers of the raw field treat null as empty.
 */
package com.oblatro.portal.opics.model.cmeqbal.impl;

import com.oblatro.portal.opics.model.cmeqbal.DictionaryType;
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

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * default Implementation of com.oblatro.portal.opics.model.cmeqbal.DictionaryType.
 *  
 **/
public class DictionaryTypeImpl
    implements DictionaryType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing list for the item property. It stays null until _getItem first runs, and the
     * serialize methods read this field directly, counting null as zero entries.
     */
    protected ListImpl _Item;
    public static final Class version = (JAXBVersion.class);
    /**
     * Grammar shared by all instances. It is built on the first call to createRawValidator and
     * reused afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * return the interface implemented by this class.
     * 
     **/
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (DictionaryType.class);
    }

    /**
     * Creates the list on first use, so getItem and the unmarshaller, which adds children through
     * this method, never see null.
     */
    protected ListImpl _getItem() {
        if (_Item == null) {
            _Item = new ListImpl(new ArrayList());
        }
        return _Item;
    }

    /** Get the value of the item property. */
    public List getItem() {
        // Returns the live list, so entries a caller adds or removes are exactly what
        // serializeBody later writes.
        return _getItem();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // An Element entry writes its whole body itself. Any other entry is framed by the steps
        // below: start tag, its namespace URIs, end of declarations, its attributes, end of
        // attributes, its body, end tag. For example, a list [element e, plain p] gives e's own
        // output followed by an item element holding p.
        int idx = 0;
        int len = (_Item == null)?0 :_Item.size();
        while (idx!= len) {
            XMLSerializer t_1 = context;
            if (_Item.get(idx)instanceof Element) {
                JAXBObject obj = ((JAXBObject) _Item.get(idx));
                String n = "Item";
                t_1.childAsBody(obj, n);
                idx += 1;
                continue;
            }
            t_1 = context;
            t_1.startElement("", "item");
            // The idx_4 and idx_5 copies let the URI and attribute passes read the current entry
            // without moving idx. Only the body step advances idx, by one per entry.
            int idx_4 = idx;
            XMLSerializer t_0 = context;
            JAXBObject obj_0 = ((JAXBObject) _Item.get(idx_4 ++));
            String n_0 = "Item";
            t_0.childAsURIs(obj_0, n_0);
            t_1 = context;
            t_1.endNamespaceDecls();
            int idx_5 = idx;
            XMLSerializer t_1_0 = context;
            JAXBObject obj_1 = ((JAXBObject) _Item.get(idx_5 ++));
            String n_1 = "Item";
            t_1_0.childAsAttributes(obj_1, n_1);
            t_1 = context;
            t_1.endAttributes();
            XMLSerializer t_2 = context;
            JAXBObject obj_2 = ((JAXBObject) _Item.get(idx ++));
            String n_2 = "Item";
            t_2.childAsBody(obj_2, n_2);
            t_1 = context;
            t_1.endElement();
        }
    }

    /**
     * Only Element entries contribute attributes here. Other entries emit theirs inside their own
     * item element in serializeBody, so they are skipped.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Item == null)?0 :_Item.size();
        while (idx!= len) {
            if (_Item.get(idx)instanceof Element) {
                XMLSerializer t = context;
                JAXBObject obj = ((JAXBObject) _Item.get(idx));
                String n = "Item";
                t.childAsAttributes(obj, n);
                idx += 1;
                continue;
            }
            idx += 1;
        }
    }

    /**
     * As with attributes, only Element entries declare URIs at this level. The rest declare them
     * inside their item wrapper.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Item == null)?0 :_Item.size();
        while (idx!= len) {
            if (_Item.get(idx)instanceof Element) {
                XMLSerializer t = context;
                JAXBObject obj = ((JAXBObject) _Item.get(idx));
                String n = "Item";
                t.childAsURIs(obj, n);
                idx += 1;
                continue;
            }
            idx += 1;
        }
    }

    public Class getPrimaryInterface() {
        return (DictionaryType.class);
    }

    /**
     * Each call returns a new declaration over the single cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer
                .deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States seen here: 0 and 3 expect an item or the end of this content, 1 is inside an item and
     * waits for a key, and 2 has read the key and waits for the item's end tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Sets the state after the base constructor runs, letting a caller resume mid-content.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DictionaryTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Names are compared with ==, so this relies on the context passing interned strings.
            // A literal with equal text but a different identity would not match.
            outer : while (true) {
                switch (state) {
                    case  3 :
                        if (("item" == ___local)&&("" == ___uri)) {
                            // The spawned ItemCMEQBalTransactionImpl consumes the item's events.
                            // When it finishes, this handler resumes in state 3, ready for the
                            // next item.
                            DictionaryTypeImpl.this._getItem().add(((ItemCMEQBalTransactionImpl) spawnChildFromEnterElement((ItemCMEQBalTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            (context).pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        if (("item" == ___local)&&("" == ___uri)) {
                            DictionaryTypeImpl.this._getItem().add(((ItemCMEQBalTransactionImpl) spawnChildFromEnterElement((ItemCMEQBalTransactionImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("item" == ___local)&&("" == ___uri)) {
                            (context).pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // State 0 behaves like 3 for anything that is not an item, moving to 3 and
                        // rerunning the switch, which then reverts to the parent.
                        state = 3;
                        continue outer;
                    case  1 :
                        if (("key" == ___local)&&("" == ___uri)) {
                            // The key's child object is also added to the item list, and control
                            // resumes in state 2 to await the closing item tag.
                            DictionaryTypeImpl.this._getItem().add(((ItemTypeImpl) spawnChildFromEnterElement((ItemTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                // Events that no state accepts go to the base class.
                super .enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        public void leaveElement(String __uri, String __local, String __qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  2 :
                        // Pops the attribute frame pushed when the item started, keeping the
                        // context's attribute stack balanced, then returns to state 3.
                        if (("item" == __local)&&("" == __uri)) {
                            (context).popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue outer;
                    case  3 :
                        // In state 3 any end tag belongs to the enclosing element, so this object
                        // is complete and control goes back to the parent.
                        revertToParentFromLeaveElement(__uri, __local, __qname);
                        return ;
                }
                super .leaveElement(__uri, __local, __qname);
                return ;
            }
        }

        public void enterAttribute(String __uri, String __local, String __qname)
            throws SAXException
        {
            // This type accepts no attributes of its own. In states 0 and 3 an attribute means
            // this content has ended, so it is returned to the parent.
            outer : while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(__uri, __local, __qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue outer;
                }
                super .enterAttribute(__uri, __local, __qname);
                return ;
            }
        }

        public void leaveAttribute(String __uri, String __local, String __qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(__uri, __local, __qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue outer;
                }
                super .leaveAttribute(__uri, __local, __qname);
                return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in state 0 or 3 ends this content and goes to the parent. In any other
                // state the text is ignored.
                outer : while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            state = 3;
                            continue outer;
                    }
                    return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text are reported through the base handler
                // together with the offending value.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
