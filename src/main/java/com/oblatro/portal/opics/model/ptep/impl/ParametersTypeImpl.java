/*
 * Holds a single dictionary child, writes it out as XML and rebuilds it from SAX events.
 * Serialization takes one of two paths: a dictionary that is itself a javax.xml.bind.Element
 * writes its own tag, and any other dictionary is wrapped in a "dictionary" element that this
 * class opens and closes. Reading is done by the inner Unmarshaller, a small state machine. On a
 * "dictionary" start tag it hands the events to a DictionaryPTEPTransactionImpl child. It then
 * sits in state 1, passing every later event back to the parent handler.
 */
package com.oblatro.portal.opics.model.ptep.impl;

import com.oblatro.portal.opics.model.ptep.DictionaryType;
import com.oblatro.portal.opics.model.ptep.ParametersType;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParametersTypeImpl implements ParametersType
	, JAXBObject
	, UnmarshallableObject
	, XMLSerializable
	, ValidatableObject
{

    /**
     * The only content of this type. It is set by setDictionary or by the Unmarshaller as each
     * child handler is spawned, and the serialize methods read it.
     */
    protected DictionaryType _Dictionary;

    public final static java.lang.Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);

    public DictionaryType getDictionary() {
        return _Dictionary;
    }

    public void setDictionary(DictionaryType value) {
        _Dictionary = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.oblatro.portal.opics.model.ptep.impl.ParametersTypeImpl.Unmarshaller(context);
    }

    /**
     * Emits the calls in the order the serializer expects: open tag, namespace URIs, end of
     * namespace declarations, attributes, end of attributes, body, close tag. Moving a step out of
     * this order would put declarations or attributes after content has begun.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    	
    	// An Element-typed dictionary supplies its own tag, so only its body is written here. Its
    	// URIs and attributes come through serializeURIs and serializeAttributes instead.
    	if(_Dictionary instanceof javax.xml.bind.Element){
			context.childAsBody(((com.sun.xml.bind.JAXBObject) _Dictionary ), "Dictionary");
		}else{
    		context.startElement("", "dictionary");
    		context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Dictionary ), "Dictionary");
    		context.endNamespaceDecls();
    		context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Dictionary ), "Dictionary");
    		context.endAttributes();
    		context.childAsBody(((com.sun.xml.bind.JAXBObject) _Dictionary ), "Dictionary");
    		context.endElement();
    	}
        
    }

    /**
     * Contributes attributes only for an Element-typed dictionary. A wrapped dictionary has its
     * attributes written inside serializeBody, on the "dictionary" tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Dictionary instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Dictionary ), "Dictionary");
        }
    }

    /**
     * Mirrors serializeAttributes. Namespace URIs are passed up only when the dictionary is an
     * Element, and are otherwise declared on the wrapper inside serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_Dictionary instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Dictionary ), "Dictionary");
        }
    }

    public Class getPrimaryInterface() {
        return (ParametersType.class);
    }

    /**
     * The grammar is deserialized on the first call and cached in a static field, so every
     * instance shares it. Each call still returns a new REDocumentDeclaration around that shared
     * grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment = null;
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (ParametersType.class);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the handler in a given state rather than the state set by the public constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing ParametersTypeImpl, the object that this handler's assignments to
         * _Dictionary fill.
         */
        public Object owner() {
            return (com.oblatro.portal.opics.model.ptep.impl.ParametersTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The number passed to each spawnChild call is the state this handler resumes in once
            // the spawned child finishes.
            switch (state) {
                case  0 :
                    // The names are compared with == rather than equals. They match only when the
                    // caller passes the very same interned string instances as these literals.
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        // The child receives this start tag itself. When the child hands control
                        // back, this handler is in state 1.
                        _Dictionary = ((com.oblatro.portal.opics.model.ptep.impl.DictionaryPTEPTransactionImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.DictionaryPTEPTransactionImpl.class), 1, ___uri, ___local, ___qname, __atts) );
                        return ;
                    }
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 2;
                        return ;
                    }
                    break;
                // The dictionary is finished, so any further start tag belongs to the parent.
                // revertToParentFromEnterElement returns control there along with the event.
                case  1 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                // Any start tag here creates a DictionaryTypeImpl for the dictionary's content and
                // continues in state 3.
                case  2 :
                    if (("item" == ___local)&&("" == ___uri)) {
                        _Dictionary = ((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts) );
                        return ;
                    }
                    if (("item" == ___local)&&("" == ___uri)) {
                        _Dictionary = ((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts) );
                        return ;
                    }
                    _Dictionary = ((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname, __atts) );
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    // An end tag in state 2 means the dictionary's content has begun without a
                    // start tag. A DictionaryTypeImpl is still spawned to take it, and the handler
                    // continues in state 3.
                    _Dictionary = ((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname) );
                    return ;
                case  3 :
                    // The closing "dictionary" tag undoes the pushAttributes done on entry to
                    // state 2. It then moves to state 1, where later events go to the parent.
                    if (("dictionary" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 1;
                        return ;
                    }
                    // Any other end tag in state 3 falls through to the superclass handling.
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                // An attribute arriving in state 2 also starts DictionaryTypeImpl content, just as
                // a start tag, end tag or text does. Each of these moves the handler to state 3.
                case  2 :
                    _Dictionary = ((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname) );
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    _Dictionary = ((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl.class), 3, ___uri, ___local, ___qname) );
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 0 and 3 matches no case. It is dropped without a call to the superclass.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        revertToParentFromText(value);
                        return ;
                    case  2 :
                        _Dictionary = ((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.ptep.impl.DictionaryTypeImpl.class), 3, value) );
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from spawning a child or from handing text back to the parent
                // is passed to handleUnexpectedTextException together with the text. It does not
                // propagate out of this method.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
