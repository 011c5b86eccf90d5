/*
 * Holds a string key and value and converts the pair to and from XML. serializeBody writes a key
 * element followed by a value element. The inner Unmarshaller reads those two elements back in the
 * same order through a numbered state machine, storing their text directly into the shared _Key
 * and _Value fields. Once both elements have closed, control returns to the parent handler.
 * createRawValidator supplies a grammar for validation, which is cached in a static field after
 * the first call.
 */
package com.oblatro.portal.opics.model.instructions.impl;

import com.oblatro.portal.opics.model.instructions.ItemType;
import com.oblatro.portal.opics.model.instructions.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.instructions.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.instructions.impl.runtime.Util;
import com.oblatro.portal.opics.model.instructions.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.instructions.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of {@link com.oblatro.portal.opics.model.instructions.ItemType}.
 */
public class ItemTypeImpl implements ItemType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
  
  /**
   * Text of the value element, set by setValue or by the unmarshaller and written second by
   * serializeBody.
   */
  protected String _Value;
  protected String _Key;
  
  /**
   * Links this class to JAXBVersion, which holds the runtime version string.
   */
  public static final Class version = JAXBVersion.class;
  private static final Class PRIMARY_INTERFACE_CLASS() { return ItemType.class; }
  
  // java.lang.String
  public String getValue() {
    return _Value;
  }
  
  // java.lang.String
  public void setValue(String value) {
    _Value = value;
  }
  
  // java.lang.String
  public String getKey() {
    return _Key;
  }
  
  // java.lang.String
  public void setKey(String value) {
    _Key = value;
  }
  
  
  
  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
    return new ItemTypeImpl.Unmarshaller(context);
  }
  
  /**
   * Key is written before value, which is the order the Unmarshaller expects; swapping the blocks
   * would send the first element read back to the superclass handler instead of a matching state.
   */
  public void serializeBody(XMLSerializer context) throws SAXException {
    // start serializing element property
    context.startElement("","key");
    context.endNamespaceDecls();
    context.endAttributes();
    // A failed text conversion is reported through Util rather than thrown, and the end tag is
    // still written afterwards.
    try {
      context.text(_Key,"Key");
    } catch( Exception e ) {
      Util.handlePrintConversionException(this,e,context);
    }
    context.endElement();
    
    // start serializing element property
    context.startElement("","value");
    context.endNamespaceDecls();
    context.endAttributes();
    try {
      context.text(_Value,"Value");
    } catch( Exception e ) {
      Util.handlePrintConversionException(this,e,context);
    }
    context.endElement();
    
  }
  
  /**
   * The type has no attributes or namespace URIs of its own, so these writers emit nothing.
   */
  public void serializeAttributes(XMLSerializer context) throws SAXException {
    
  }
  
  public void serializeURIs(XMLSerializer context) throws SAXException {
    
  }

public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {
    
    public Unmarshaller(UnmarshallingContext context) {
      super(context,"-------");
    }
    
    /**
     * Lets a caller resume mid-pair; for example, startState 3 skips the key and waits for the
     * value element.
     */
    protected Unmarshaller(UnmarshallingContext context, int startState) {
      this(context);
      state = startState;
    }
    
    public Object owner() { return ItemTypeImpl.this; }
    
    /**
     * Called when the start tag is found for a child element.
     */
    public void enterElement(String uri, String localName, String qname, Attributes cookedAttrs)
        throws SAXException {
      // States are 0 before key, 1 inside key awaiting text, 2 awaiting the key end tag, 3 before
      // value, 4 inside value awaiting text, 5 awaiting the value end tag, and 6 when the pair is
      // complete. In state 6 the event belongs to the enclosing element, so it is handed to the
      // parent; a tag that matches no state goes to the superclass.
      switch( state ) {
      case 6:
        revertToParentFromEnterElement(uri,localName,qname,cookedAttrs); return;
      case 0:
        if( (("key"==localName)&&("" == uri)) ) {
          // Attributes pushed here are popped on the matching end tag, keeping the context's
          // attribute stack balanced.
          context.pushAttributes(cookedAttrs, true);
          state = 1;
          return;
        }
        break;
      case 3:
        if( (("value"==localName)&&("" == uri)) ) {
          context.pushAttributes(cookedAttrs, true);
          state = 4;
          return;
        }
        break;
      }
      super.enterElement(uri,localName,qname,cookedAttrs);
    }
    
    /**
     * Called when the end tag is found for a child element.
     */
    public void leaveElement(String uri, String localName, String qname)
        throws SAXException {
      // End tags advance 2 to 3 and 5 to 6; for example, the key end tag in state 2 moves to 3, so
      // the next start tag must be value.
      switch( state ) {
      case 6:
        revertToParentFromLeaveElement(uri,localName,qname); return;
      case 2:
        if( (("key"==localName)&&("" == uri)) ) {
          context.popAttributes();
          state = 3;
          return;
        }
        break;
      case 5:
        if( (("value"==localName)&&("" == uri)) ) {
          context.popAttributes();
          state = 6;
          return;
        }
        break;
      }
      super.leaveElement(uri,localName,qname);
    }
    
    /**
     * Called when the start tag is found for an attribute.
     */
    public void enterAttribute(String uri, String localName, String qname)
        throws SAXException {
      switch( state ) {
      case 6:
        revertToParentFromEnterAttribute(uri,localName,qname); return;
      default:
        super.enterAttribute(uri,localName,qname); return;
      }
    }
    
    /**
     * Called when the end tag is found for an attribute.
     */
    public void leaveAttribute(String uri, String localName, String qname)
        throws SAXException {
      switch( state ) {
      case 6:
        revertToParentFromLeaveAttribute(uri,localName,qname); return;
      default:
        super.leaveAttribute(uri,localName,qname); return;
      }
    }
    
    /**
     * Called when a string literal is found.
     */
    public void handleText(String value)
        throws SAXException {
      // State advances before the text is stored. Text arriving in states 0, 2, 3 or 5 matches no
      // case and is dropped silently.
      try {
        switch( state ) {
        case 1:
          state = 2;
          eatText1(value);
          return;
        case 4:
          state = 5;
          eatText2(value);
          return;
        case 6:
          revertToParentFromText(value); return;
        }
      } catch( RuntimeException e ) {
        // Runtime failures while handling text are passed to handleUnexpectedTextException instead
        // of propagating.
        handleUnexpectedTextException(value,e);
      }
    }

    private void eatText1(String value) throws SAXException {
      try {
        // Stores the raw text with no parsing; for example, a key element containing A1 sets _Key
        // to "A1".
        _Key = value;
      } catch( Exception e ) {
        handleParseConversionException(e);
      }
    }
    
    private void eatText2(String value) throws SAXException {
      try {
        _Value = value;
      } catch( Exception e ) {
        handleParseConversionException(e);
      }
    }
  }
  
  
  
  public Class getPrimaryInterface() {
    return ItemType.class;
  }
  
  /**
   * The grammar is built on the first call and shared by all instances through the static field,
   * while each call wraps it in a new declaration.
   */
  public DocumentDeclaration createRawValidator() {
    if( schemaFragment == null ) schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
      ""
    ));
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration( schemaFragment );
  }
  private static Grammar schemaFragment;
  
}
