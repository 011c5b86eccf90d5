/*
 * Holds and replays free-form mixed content: text and child objects kept in one list in document
 * order. While unmarshalling, the inner Unmarshaller appends each text chunk as a String and each
 * wildcard child element as an object. On output, serializeBody walks that list in the same order,
 * writing Strings as text and any other item as a nested body. serializeAttributes and
 * serializeURIs walk the list without writing anything. The validator grammar is built once and
 * shared through a static field.
 */
package com.oblatro.portal.opics.model.ixo.impl;

import com.oblatro.portal.opics.model.ixo.AnyType;
import com.oblatro.portal.opics.model.ixo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ixo.impl.runtime.Util;
import com.oblatro.portal.opics.model.ixo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ixo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ixo.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AnyTypeImpl implements AnyType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    
    /**
     * Interleaved content in document order: String entries for text, other objects for child
     * elements. It stays null until _getContent is first called.
     */
    protected ListImpl _Content;
    public static final Class version = com.oblatro.portal.opics.model.ixo.impl.JAXBVersion.class;
    private static com.sun.msv.grammar.Grammar schemaFragment;
    
    private static final Class PRIMARY_INTERFACE_CLASS() {return AnyType.class;}
    
    /**
     * Creates the backing list on first use, so getContent never returns null. The serialize
     * methods read _Content directly and treat null as empty without creating the list.
     */
    protected ListImpl _getContent() {
        if (_Content == null) { _Content = new ListImpl(new ArrayList()); }
        return _Content;
    }
    
    public List getContent() {
        return this._getContent();
    }
    
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AnyTypeImpl.Unmarshaller(context);
    }
    
    /**
     * Items are written in list order, so text and child elements come out interleaved exactly as
     * they were unmarshalled. An empty or null list writes nothing.
     */
    public void serializeBody(XMLSerializer context)
    throws SAXException {
        int idx = 0;
        int len = _Content == null?0 :_Content.size();
        while (idx != len) {
            Object obj = _Content.get(idx);
            if (obj instanceof String) {
                try {
                    // The index is advanced while the argument is evaluated, before text runs. If
                    // text throws, the continue therefore moves on to the next item instead of
                    // retrying the same one.
                    context.text(((String) _Content.get(idx++)), "Content");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                    continue;
                };
                continue;
            }
            // Every non-null item that is not a String reaches this branch. It is cast to
            // JAXBObject and written as a nested body under the "Content" property.
            if (obj instanceof Object) {
                context.childAsBody(((JAXBObject) _Content.get(idx++)), "Content");
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", obj);
        };
    }
    
    /**
     * Only advances past each item and writes nothing, so mixed content adds no attributes to the
     * enclosing element.
     */
    public void serializeAttributes(XMLSerializer context)
    throws SAXException {
        int idx = 0;
        int len = _Content == null?0 :_Content.size();
        while (idx != len) {
            Object obj = _Content.get(idx);
            if (obj instanceof String) {
                try {
                    idx++;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                    continue;
                };
                continue;
            }
            if (obj instanceof Object) {
                idx++;
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", obj);
        };
    }
    
    /**
     * Like serializeAttributes, this only steps through the list, so mixed content declares no
     * namespace URIs.
     */
    public void serializeURIs(XMLSerializer context)
    throws SAXException {
        int idx = 0;
        int len = _Content == null?0 :_Content.size();
        while (idx != len) {
            Object obj = _Content.get(idx);
            if (obj instanceof String) {
                try {
                    idx++;
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                    continue;
                };
                continue;
            }
            if (obj instanceof Object) {
                idx++;
                continue;
            }
            Util.handleTypeMismatchError(context, this, "Content", obj);
        };
    }
    
    public Class getPrimaryInterface() {
        return AnyType.class;
    }
    
    /**
     * The first call on any instance builds the grammar and stores it in the static field. Later
     * calls reuse it and only wrap it in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    
    /**
     * Has a single working state, 0, in which text and child elements may arrive in any order and
     * any number. Attribute events and the closing of the enclosing element hand control back to
     * the parent handler.
     */
    public class Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
    {
        
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
            
        }
        
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
            
        }
        
        public Object owner() {
            return AnyTypeImpl.this;
            
        }
        
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException {
            switch (state) {
            case  0 :
                // spawnWildcard yields the object built for the child element, or null. Only
                // non-null results are appended, so a skipped child leaves no entry in the content
                // list.
                Object co = spawnWildcard(0, ___uri, ___local, ___qname, __atts);
                if (co != null) {
                    _getContent().add(co);
                }
                return ;
            default:
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }
        
        public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException {
            switch (state) {
            case  0 :
                // A leave event seen in state 0 belongs to the enclosing element, so the mixed
                // content is finished and the parent handler takes over.
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            default:
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }
        
        public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException {
            switch (state) {
            case  0 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }
        
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException {
            switch (state) {
            case  0 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }
        
        public void handleText(String value)
        throws SAXException
        {
            try {
                switch (state) {
                case  0 :
                    // The state stays 0 so text and elements can keep alternating. eatText1
                    // appends the raw text as its own String entry.
                    state = 0;
                    eatText1(value);
                    return ;
                }
            } catch (RuntimeException e) {
                // A runtime failure while storing text is passed to handleUnexpectedTextException
                // instead of escaping from handleText.
                super.handleUnexpectedTextException(value, e);
            }
        }
        
        private void eatText1(String value)
        throws SAXException {
            try {
                _getContent().add(value);
            } catch (Exception e) {
                // A failure while appending the text is reported through
                // handleParseConversionException, and the text is not added.
                handleParseConversionException(e);;
            }
        }
        
    }
    
}
