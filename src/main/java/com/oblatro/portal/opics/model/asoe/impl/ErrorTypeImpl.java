/*
 * Maps an error record to and from XML: a name, an optional message ID, and optional field and
 * parameter collections. Writing goes through an XMLSerializer and produces the two values as
 * msgID and name attributes, then Fields and Params child elements. Reading goes through the
 * nested Unmarshaller, a state machine driven by SAX-style enter/leave/text events. Because
 * Unmarshaller is an inner class, it stores parsed values directly into the enclosing object's
 * fields. It parses each child collection by spawning a separate handler whose result lands in
 * _Fields or _Params.
 */
package com.oblatro.portal.opics.model.asoe.impl;

import com.oblatro.portal.opics.model.asoe.ErrorType;
import com.oblatro.portal.opics.model.asoe.FieldCollectionType;
import com.oblatro.portal.opics.model.asoe.ParamCollectionType;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.asoe.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.asoe.impl.runtime.Util;
import com.oblatro.portal.opics.model.asoe.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.asoe.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

/**
 * The four underscore fields are the whole state, and null means absent: the serializers skip a
 * null message ID, Fields or Params, but write the name attribute unconditionally.
 */
public class ErrorTypeImpl implements ErrorType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
  protected java.lang.String _Name;
  protected FieldCollectionType _Fields;
  protected java.lang.String _MsgID;
  protected ParamCollectionType _Params;
  /**
   * Points at the JAXBVersion class of this package; nothing in this class reads it.
   */
  public final static Class version = com.oblatro.portal.opics.model.asoe.impl.JAXBVersion.class;

  /**
   * Returns the same class as getPrimaryInterface; nothing in this class calls it.
   */
  private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
    return ErrorType.class;
  }

  public java.lang.String getName() {
    return _Name;
  }

  public void setName(java.lang.String value) {
    _Name = value;
  }

  public FieldCollectionType getFields() {
    return _Fields;
  }

  public void setFields(FieldCollectionType value) {
    _Fields = value;
  }

  public java.lang.String getMsgID() {
    return _MsgID;
  }

  public void setMsgID(java.lang.String value) {
    _MsgID = value;
  }

  public ParamCollectionType getParams() {
    return _Params;
  }

  public void setParams(ParamCollectionType value) {
    _Params = value;
  }

  /**
   * Each call makes a new handler starting at state 0 and bound to this instance, so parsed values
   * fill this object.
   */
  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
    return new ErrorTypeImpl.Unmarshaller(context);
  }

  /**
   * Fields is written before Params, the same order the Unmarshaller accepts (states 6 then 9); a
   * null child produces no element at all, not an empty one.
   */
  public void serializeBody(XMLSerializer context) throws org.xml.sax.SAXException {
    if (_Fields != null) {
      context.startElement("", "Fields");
      // The cast requires a set Fields value to also be a JAXBObject, such as
      // FieldCollectionTypeImpl; any other implementation of the interface fails here with
      // ClassCastException.
      context.childAsURIs((JAXBObject) _Fields, "Fields");
      // The child is driven in a fixed order: namespace declarations, close the declarations,
      // attributes, close the attribute list, then body; attributes cannot be added once body
      // content has started.
      context.endNamespaceDecls();
      context.childAsAttributes((JAXBObject) _Fields, "Fields");
      context.endAttributes();
      context.childAsBody((JAXBObject) _Fields, "Fields");
      context.endElement();
    }
    if (_Params != null) {
      context.startElement("", "Params");
      context.childAsURIs((JAXBObject) _Params, "Params");
      context.endNamespaceDecls();
      context.childAsAttributes((JAXBObject) _Params, "Params");
      context.endAttributes();
      context.childAsBody((JAXBObject) _Params, "Params");
      context.endElement();
    }
  }

  /**
   * Only msgID is guarded by a null check; the name attribute is started and ended even when _Name
   * is null.
   */
  public void serializeAttributes(XMLSerializer context) throws org.xml.sax.SAXException {
    if (_MsgID != null) {
      context.startAttribute("", "msgID");
      try {
        context.text(_MsgID, "MsgID");
      } catch (java.lang.Exception e) {
        // A conversion failure is handed to Util together with this object instead of being thrown
        // from here.
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    context.startAttribute("", "name");
    try {
      context.text(_Name, "Name");
    } catch (java.lang.Exception e) {
      Util.handlePrintConversionException(this, e, context);
    }
    context.endAttribute();
  }

  /**
   * Empty because every attribute and child element this class writes uses the empty namespace
   * URI, so there is nothing to declare.
   */
  public void serializeURIs(XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public java.lang.Class getPrimaryInterface() {
    return ErrorType.class;
  }

  /**
   * The grammar is parsed on the first call only and cached in a static field shared by all
   * instances; each call still wraps it in a new REDocumentDeclaration.
   */
  public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
    if (schemaFragment == null)
        schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
  }
  private static com.sun.msv.grammar.Grammar schemaFragment;

  // State machine: 0-2 msgID attribute, 3-5 name attribute, 6-8 Fields element, 9-11 Params element, 12 done.
  public class Unmarshaller extends com.oblatro.portal.opics.model.asoe.impl.runtime.AbstractUnmarshallingEventHandlerImpl {

    public Unmarshaller(UnmarshallingContext context) {
      super(context, "-------------");
    }

    /**
     * Runs the public constructor first and then overrides the state, so a caller can resume
     * parsing partway through instead of at state 0.
     */
    protected Unmarshaller(UnmarshallingContext context, int startState) {
      this(context);
      state = startState;
    }

    /**
     * The object being filled is the enclosing ErrorTypeImpl, not the handler itself.
     */
    public java.lang.Object owner() {
      return ErrorTypeImpl.this;
    }

    /**
     * Attributes arrive bundled with the next element event, so states 0 and 3 first pull msgID
     * and name out of the context before any child element is matched. Example <Error
     * name="E1"><Params>: state 0 finds no msgID and goes to 3; 3 eats name, sets _Name and goes
     * to 6; "Params" is not Fields, so 6 goes to 9; 9 matches, pushes attributes and stops at 10.
     */
    public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
        throws org.xml.sax.SAXException {
      int attIdx;
      while (true) {
        switch (state) {
          case (0) :
            attIdx = context.getAttribute("", "msgID");
            // getAttribute gives a negative index when the attribute is absent; msgID is optional,
            // so either branch advances to 3.
            if (attIdx >= 0) {
              java.lang.String v = context.eatAttribute(attIdx);
              state = 3;
              eatText2(v);
            } else {
              state = 3;
            }
            continue;
          case (3) :
            attIdx = context.getAttribute("", "name");
            if (attIdx >= 0) {
              java.lang.String v = context.eatAttribute(attIdx);
              state = 6;
              eatText1(v);
            } else {
              // Unlike msgID, a missing name is not skipped: break leaves the switch and the event
              // goes to super.enterElement with the state still 3.
              break;
            }
            continue;
          case (6) :
            if (("Fields" == ___local) && ("" == ___uri)) {
              // Saves the Fields element's own attributes for the child handler; leaveElement
              // state 8 pops them, so every push here needs that matching pop.
              context.pushAttributes(__atts, false);
              state = 7;
              return;
            } else {
              state = 9;
            }
            continue;
          case (7) :
            if (("field" == ___local) && ("" == ___uri)) {
              // Both branches spawn the FieldCollectionTypeImpl handler with return state 8, so
              // whatever first element appears inside Fields is handed to the child; control comes
              // back here in state 8.
              _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
              return;
            } else {
              _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
              return;
            }
          case (9) :
            if (("Params" == ___local) && ("" == ___uri)) {
              context.pushAttributes(__atts, false);
              state = 10;
              return;
            } else {
              // Neither optional child matched, so the next pass through state 12 gives the event
              // back to the parent handler.
              state = 12;
            }
            continue;
          case (10) :
            if (("param" == ___local) && ("" == ___uri)) {
              _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
              return;
            } else {
              _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterElement((com.oblatro.portal.opics.model.asoe.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
              return;
            }
          case (12) :
            // Parsing of this element is finished; the event goes to the parent handler.
            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
            return;
        }
        super.enterElement(___uri, ___local, ___qname, __atts);
        return;
      }
    }

    /**
     * Assigns the raw text to _Name with no type conversion.
     */
    private void eatText1(java.lang.String value)
        throws org.xml.sax.SAXException {
      try {
        _Name = value;
      } catch (java.lang.Exception e) {
        handleParseConversionException(e);
      }
    }

    /**
     * Assigns the raw text to _MsgID with no type conversion.
     */
    private void eatText2(java.lang.String value)
        throws org.xml.sax.SAXException {
      try {
        _MsgID = value;
      } catch (java.lang.Exception e) {
        handleParseConversionException(e);
      }
    }

    /**
     * Closing tags finish whatever optional parts never appeared. Example <Error name="x"/>: 0
     * finds no msgID and goes to 3; 3 eats name and goes to 6; 6 moves to 9 and 9 to 12 because
     * Fields and Params may be absent; 12 passes the close to the parent.
     */
    public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
        throws org.xml.sax.SAXException {
      int attIdx;
      while (true) {
        switch (state) {
          case (0) :
            attIdx = context.getAttribute("", "msgID");
            if (attIdx >= 0) {
              java.lang.String v = context.eatAttribute(attIdx);
              state = 3;
              eatText2(v);
            } else {
              state = 3;
            }
            continue;
          case (3) :
            attIdx = context.getAttribute("", "name");
            if (attIdx >= 0) {
              java.lang.String v = context.eatAttribute(attIdx);
              state = 6;
              eatText1(v);
            } else {
              break;
            }
            continue;
          case (6) :
            state = 9;
            continue;
          case (7) :
            // Fields closed with no content: a child handler is still spawned, so _Fields gets an
            // object rather than staying null.
            _Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.asoe.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
            return;
          case (8) :
            // The child returned here; this close tag must be Fields itself, and it pops the
            // attributes pushed in enterElement before waiting at 9 for an optional Params.
            if (("Fields" == ___local) && ("" == ___uri)) {
              context.popAttributes();
              state = 9;
              return;
            }
            break;
          case (9) :
            state = 12;
            continue;
          case (10) :
            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveElement((com.oblatro.portal.opics.model.asoe.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
            return;
          case (11) :
            // Matching close for Params: pops its pushed attributes and moves to 12, where the
            // next event is handed to the parent.
            if (("Params" == ___local) && ("" == ___uri)) {
              context.popAttributes();
              state = 12;
              return;
            }
            break;
          case (12) :
            revertToParentFromLeaveElement(___uri, ___local, ___qname);
            return;
        }
        super.leaveElement(___uri, ___local, ___qname);
        return;
      }
    }

    /**
     * Explicit attribute events walk the substates: enter sets 1 (msgID) or 4 (name), handleText
     * stores the value and moves to 2 or 5, and leaveAttribute moves on to 3 or 6.
     */
    public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
        throws org.xml.sax.SAXException {
      while (true) {
        switch (state) {
          case (0) :
            if (("msgID" == ___local) && ("" == ___uri)) {
              state = 1;
              return;
            } else {
              // Any attribute other than msgID at state 0 means msgID is absent, so the loop
              // retries the same attribute as name.
              state = 3;
            }
            continue;
          case (3) :
            if (("name" == ___local) && ("" == ___uri)) {
              state = 4;
              return;
            }
            break;
          case (6) :
            state = 9;
            continue;
          case (7) :
            _Fields = ((FieldCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
            return;
          case (9) :
            state = 12;
            continue;
          case (10) :
            _Params = ((ParamCollectionTypeImpl) spawnChildFromEnterAttribute((com.oblatro.portal.opics.model.asoe.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
            return;
          case (12) :
            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
            return;
        }
        super.enterAttribute(___uri, ___local, ___qname);
        return;
      }
    }

    public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
        throws org.xml.sax.SAXException {
      int attIdx;
      while (true) {
        switch (state) {
          case (0) :
            attIdx = context.getAttribute("", "msgID");
            if (attIdx >= 0) {
              java.lang.String v = context.eatAttribute(attIdx);
              state = 3;
              eatText2(v);
            } else {
              state = 3;
            }
            continue;
          // Closes the msgID attribute opened at state 1; any other name falls through to the
          // superclass.
          case (2) :
            if (("msgID" == ___local) && ("" == ___uri)) {
              state = 3;
              return;
            }
            break;
          case (3) :
            attIdx = context.getAttribute("", "name");
            if (attIdx >= 0) {
              java.lang.String v = context.eatAttribute(attIdx);
              state = 6;
              eatText1(v);
            } else {
              break;
            }
            continue;
          case (5) :
            if (("name" == ___local) && ("" == ___uri)) {
              state = 6;
              return;
            }
            break;
          case (6) :
            state = 9;
            continue;
          case (7) :
            _Fields = ((FieldCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.asoe.impl.FieldCollectionTypeImpl.class), 8, ___uri, ___local, ___qname));
            return;
          case (9) :
            state = 12;
            continue;
          case (10) :
            _Params = ((ParamCollectionTypeImpl) spawnChildFromLeaveAttribute((com.oblatro.portal.opics.model.asoe.impl.ParamCollectionTypeImpl.class), 11, ___uri, ___local, ___qname));
            return;
          case (12) :
            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
            return;
        }
        super.leaveAttribute(___uri, ___local, ___qname);
        return;
      }
    }

    /**
     * Text in state 1 or 4 is an attribute value; text in other states either advances past
     * optional parts or goes to a child or the parent. A RuntimeException anywhere in the loop
     * goes to handleUnexpectedTextException with the text instead of propagating.
     */
    public void handleText(java.lang.String value)
        throws org.xml.sax.SAXException {
      try {
        int attIdx;
        while (true) {
          switch (state) {
            case (0) :
              attIdx = context.getAttribute("", "msgID");
              if (attIdx >= 0) {
                java.lang.String v = context.eatAttribute(attIdx);
                state = 3;
                eatText2(v);
              } else {
                state = 3;
              }
              continue;
            case (1) :
              state = 2;
              eatText2(value);
              return;
            case (3) :
              attIdx = context.getAttribute("", "name");
              if (attIdx >= 0) {
                java.lang.String v = context.eatAttribute(attIdx);
                state = 6;
                eatText1(v);
              } else {
                // Unlike the other event methods, a missing name here drops the text and returns
                // instead of passing it to the superclass.
                return;
              }
              continue;
            case (4) :
              state = 5;
              eatText1(value);
              return;
            case (6) :
              state = 9;
              continue;
            case (7) :
              _Fields = ((FieldCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.asoe.impl.FieldCollectionTypeImpl.class), 8, value));
              return;
            case (9) :
              state = 12;
              continue;
            case (10) :
              _Params = ((ParamCollectionTypeImpl) spawnChildFromText((com.oblatro.portal.opics.model.asoe.impl.ParamCollectionTypeImpl.class), 11, value));
              return;
            case (12) :
              revertToParentFromText(value);
              return;
            // States 2, 5, 8 and 11 have no case, so text arriving in them is ignored.
            default :
              return;
          }
        }
      } catch (java.lang.RuntimeException e) {
        handleUnexpectedTextException(value, e);
      }
    }

  }

}
