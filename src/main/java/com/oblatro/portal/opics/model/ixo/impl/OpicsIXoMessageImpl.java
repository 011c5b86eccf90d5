/*
 * Maps an XML message made of a Message element followed by a Header element to Java objects and
 * back. Each Impl class keeps its element's attribute values and child objects in fields. It
 * writes them through XMLSerializer in three passes: namespace URIs, then attributes, then body.
 * It reads them back through an inner Unmarshaller, a state machine driven by element, attribute
 * and text events. A parent Unmarshaller hands control to a child's Unmarshaller when that child's
 * first attribute or content arrives, stores the returned child in a field, and resumes at a fixed
 * later state once the child reverts after its last expected item. Input must arrive in the same
 * element order the serializer writes.
 */
package com.oblatro.portal.opics.model.ixo.impl;

import com.oblatro.portal.opics.model.ixo.AnyType;
import com.oblatro.portal.opics.model.ixo.OpicsIXoMessage;
import com.oblatro.portal.opics.model.ixo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ixo.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ixo.impl.runtime.Util;
import com.oblatro.portal.opics.model.ixo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ixo.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ixo.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Root object of the message. It holds only the Message and Header children and has no attributes
 * or namespace URIs of its own, so serializeAttributes and serializeURIs write nothing.
 * serializeBody writes Message before Header, which is the same order the inner Unmarshaller
 * accepts them in. A document produced here can therefore be read back by createUnmarshaller
 * without reordering.
 */
public class OpicsIXoMessageImpl implements OpicsIXoMessage, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

   /**
    * Set either by setHeader or by the Unmarshaller when the Header element's version attribute
    * starts a HeaderTypeImpl child. serializeBody casts it to JAXBObject, so any value assigned
    * here must also implement that interface.
    */
   protected OpicsIXoMessage.HeaderType _Header;
   /**
    * Set either by setMessage or by the Unmarshaller when the Message element's type attribute
    * starts a MessageTypeImpl child. serializeBody casts it to JAXBObject, so a value that does
    * not implement it fails with ClassCastException during serialization.
    */
   protected OpicsIXoMessage.MessageType _Message;
   public final static Class version = JAXBVersion.class;
   /**
    * Grammar shared by every instance of this class. It is filled on the first call to
    * createRawValidator and reused afterwards, so the deserialization cost is paid once per class
    * rather than once per validation.
    */
   private static Grammar schemaFragment;

   private static final Class PRIMARY_INTERFACE_CLASS() {
      return OpicsIXoMessage.class;
   }

   public OpicsIXoMessage.HeaderType getHeader() {
      return _Header;
   }

   public void setHeader(OpicsIXoMessage.HeaderType value) {
      _Header = value;
   }

   public OpicsIXoMessage.MessageType getMessage() {
      return _Message;
   }

   public void setMessage(OpicsIXoMessage.MessageType value) {
      _Message = value;
   }

   /**
    * Each call returns a new handler bound to this object. Its fields are filled as events arrive,
    * so the object is only complete after the handler has reverted to its parent.
    */
   public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
      return new Unmarshaller(context);
   }

   /**
    * Writes two child elements, Message first and then Header, with no namespace URI. For each one
    * the child is asked for its namespace URIs, its attributes and its body, and each phase is
    * closed by the matching end call. This puts the child's attributes on this start tag before
    * any nested content. Swapping the two blocks would produce Header before Message, which the
    * Unmarshaller's state 0 would not accept on reading.
    */
   public void serializeBody(XMLSerializer context)
      throws SAXException
   {
      context.startElement("", "Message");
      context.childAsURIs(((JAXBObject) _Message), "Message");
      context.endNamespaceDecls();
      context.childAsAttributes(((JAXBObject) _Message), "Message");
      context.endAttributes();
      context.childAsBody(((JAXBObject) _Message), "Message");
      context.endElement();
      context.startElement("", "Header");
      context.childAsURIs(((JAXBObject) _Header), "Header");
      context.endNamespaceDecls();
      context.childAsAttributes(((JAXBObject) _Header), "Header");
      context.endAttributes();
      context.childAsBody(((JAXBObject) _Header), "Header");
      context.endElement();
   }

   public void serializeAttributes(XMLSerializer context)
      throws SAXException
   {
   }

   public void serializeURIs(XMLSerializer context)
      throws SAXException
   {
   }

   public Class getPrimaryInterface() {
      return (OpicsIXoMessage.class);
   }

   /**
    * On the first call the static schemaFragment is still null, so the grammar is deserialized and
    * cached. Every call, the first included, wraps that one shared Grammar in a new
    * REDocumentDeclaration. Callers therefore get a separate validator object each time but never
    * a separately built grammar.
    */
   public DocumentDeclaration createRawValidator() {
      if (schemaFragment == null) {
         schemaFragment = SchemaDeserializer.deserialize((""));
      }
      return new REDocumentDeclaration(schemaFragment);
   }

   /**
    * Header content: a version attribute, then five child elements in fixed order: Session,
    * TransactionStream, Errors, Branches, TraceToken. Errors and Branches hold untyped AnyType
    * content. The other three are typed children whose Unmarshallers are started by their first
    * attribute. Serialization and unmarshalling both follow this order, so reordering one side
    * without the other breaks round trips.
    */
   public static class HeaderTypeImpl implements OpicsIXoMessage.HeaderType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

      /**
       * Filled when the TraceToken element's first attribute starts a TraceTokenTypeImpl child in
       * state 16. Like the other child fields, it must implement JAXBObject for serializeBody's
       * cast to succeed.
       */
      protected OpicsIXoMessage.HeaderType.TraceTokenType _TraceToken;
      /**
       * Filled with an AnyTypeImpl as soon as any event arrives inside the Branches element,
       * including its end tag. An empty Branches element therefore still yields a non-null value
       * after unmarshalling.
       */
      protected AnyType _Branches;
      protected OpicsIXoMessage.HeaderType.SessionType _Session;
      /**
       * Filled with an AnyTypeImpl on the first event inside the Errors element, in the same way
       * as _Branches. This holds even when the element has no content.
       */
      protected AnyType _Errors;
      /**
       * Holds the version attribute text exactly as received, with no whitespace processing. It is
       * written back unchanged as the version attribute by serializeAttributes.
       */
      protected String _Version;
      protected OpicsIXoMessage.HeaderType.TransactionStreamType _TransactionStream;
      public final static Class version = JAXBVersion.class;
      private static Grammar schemaFragment;

      private static final Class PRIMARY_INTERFACE_CLASS() {
         return OpicsIXoMessage.HeaderType.class;
      }

      public OpicsIXoMessage.HeaderType.TraceTokenType getTraceToken() {
         return _TraceToken;
      }

      public void setTraceToken(OpicsIXoMessage.HeaderType.TraceTokenType value) {
         _TraceToken = value;
      }

      public AnyType getBranches() {
         return _Branches;
      }

      public void setBranches(AnyType value) {
         _Branches = value;
      }

      public OpicsIXoMessage.HeaderType.SessionType getSession() {
         return _Session;
      }

      public void setSession(OpicsIXoMessage.HeaderType.SessionType value) {
         _Session = value;
      }

      public AnyType getErrors() {
         return _Errors;
      }

      public void setErrors(AnyType value) {
         _Errors = value;
      }

      public String getVersion() {
         return _Version;
      }

      public void setVersion(String value) {
         _Version = value;
      }

      public OpicsIXoMessage.HeaderType.TransactionStreamType getTransactionStream() {
         return _TransactionStream;
      }

      public void setTransactionStream(OpicsIXoMessage.HeaderType.TransactionStreamType value) {
         _TransactionStream = value;
      }

      public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
         return new Unmarshaller(context);
      }

      /**
       * Writes the five child elements in the order the Unmarshaller expects them: Session,
       * TransactionStream, Errors, Branches, TraceToken. Each block follows the same start, URIs,
       * attributes, body and end sequence as in the root class. A field that was never set is
       * still cast and passed to the serializer, so every child should be assigned before
       * serializing.
       */
      public void serializeBody(XMLSerializer context)
         throws SAXException
      {
         context.startElement("", "Session");
         context.childAsURIs(((JAXBObject) _Session), "Session");
         context.endNamespaceDecls();
         context.childAsAttributes(((JAXBObject) _Session), "Session");
         context.endAttributes();
         context.childAsBody(((JAXBObject) _Session), "Session");
         context.endElement();
         context.startElement("", "TransactionStream");
         context.childAsURIs(((JAXBObject) _TransactionStream), "TransactionStream");
         context.endNamespaceDecls();
         context.childAsAttributes(((JAXBObject) _TransactionStream), "TransactionStream");
         context.endAttributes();
         context.childAsBody(((JAXBObject) _TransactionStream), "TransactionStream");
         context.endElement();
         context.startElement("", "Errors");
         context.childAsURIs(((JAXBObject) _Errors), "Errors");
         context.endNamespaceDecls();
         context.childAsAttributes(((JAXBObject) _Errors), "Errors");
         context.endAttributes();
         context.childAsBody(((JAXBObject) _Errors), "Errors");
         context.endElement();
         context.startElement("", "Branches");
         context.childAsURIs(((JAXBObject) _Branches), "Branches");
         context.endNamespaceDecls();
         context.childAsAttributes(((JAXBObject) _Branches), "Branches");
         context.endAttributes();
         context.childAsBody(((JAXBObject) _Branches), "Branches");
         context.endElement();
         context.startElement("", "TraceToken");
         context.childAsURIs(((JAXBObject) _TraceToken), "TraceToken");
         context.endNamespaceDecls();
         context.childAsAttributes(((JAXBObject) _TraceToken), "TraceToken");
         context.endAttributes();
         context.childAsBody(((JAXBObject) _TraceToken), "TraceToken");
         context.endElement();
      }

      /**
       * Writes the single version attribute from _Version. Any exception thrown while producing
       * the attribute text is passed to Util.handlePrintConversionException together with this
       * object rather than leaving the method directly. endAttribute is reached after the try
       * block either way, so the attribute is always closed.
       */
      public void serializeAttributes(XMLSerializer context)
         throws SAXException
      {
         context.startAttribute("", "version");
         try {
            context.text(_Version, "Version");
         } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
         }
         context.endAttribute();
      }

      public void serializeURIs(XMLSerializer context)
         throws SAXException
      {
      }

      public Class getPrimaryInterface() {
         return (OpicsIXoMessage.HeaderType.class);
      }

      /**
       * Same lazy pattern as the root class, but with this nested class's own static
       * schemaFragment. Each Impl type keeps and builds a separate grammar.
       */
      public DocumentDeclaration createRawValidator() {
         if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
         }
         return new REDocumentDeclaration(schemaFragment);
      }

      /**
       * Reads a Header element's content. The state advances in steps of three per child element:
       * the start tag moves to the state that waits for the child, the child's Unmarshaller
       * returns to the next state, and the end tag moves on to the next element. Session runs 3 to
       * 6, TransactionStream 6 to 9, Errors 9 to 12, Branches 12 to 15 and TraceToken 15 to 18.
       * Reaching 18 hands the next event back to the parent. States 0 to 3 consume the version
       * attribute first.
       */
      public class Unmarshaller
          extends AbstractUnmarshallingEventHandlerImpl
      {


          public Unmarshaller(UnmarshallingContext context) {
              super(context, "-------------------");
          }

          /**
           * Lets a caller resume this handler partway through the sequence instead of at the state
           * set by the public constructor. startState must be one of the states the switch
           * statements handle; any other value only reaches the default branches and the
           * superclass.
           */
          protected Unmarshaller(UnmarshallingContext context, int startState) {
              this(context);
              state = startState;
          }

          /**
           * Returns the HeaderTypeImpl whose fields this handler fills, which is the enclosing
           * instance of this inner class.
           */
          public Object owner() {
              return (HeaderTypeImpl.this);
          }

          /**
           * The loop lets a case change the state and re-examine the same event with continue, as
           * case 0 does after eating the version attribute. break drops to the superclass handler
           * when the event does not fit the current state. Name checks use ==, which compares
           * references, so they only match when the event's name strings are the same interned
           * instances as the literals here.
           */
          public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
              throws SAXException
          {
              int attIdx;
              UnmarshallingEventHandler h;
              while (true) {
                  switch (state) {
                      // Waiting for the TraceToken start tag after Branches has closed. Its
                      // attributes are pushed so that state 16 can look up the attribute that
                      // starts the TraceTokenTypeImpl child.
                      case  15 :
                          if (("TraceToken" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, false);
                              state = 16;
                              return ;
                          }
                          break;
                      // Inside Branches, any start tag begins an AnyTypeImpl child with this
                      // event. The child is stored at once, and this handler resumes in state 14,
                      // which waits for the Branches end tag. No name check is made, so the
                      // content may be any element.
                      case  13 :
                          _Branches = ((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                          return ;
                      // Branches start tag after Errors has closed. Its attributes are pushed with
                      // true rather than false, the same flag used for the other AnyType children,
                      // Errors, Screens, Interuptions and dataCollection.
                      case  12 :
                          if (("Branches" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, true);
                              state = 13;
                              return ;
                          }
                          break;
                      // Same as state 13 but for Errors content, resuming in state 11 for the
                      // Errors end tag.
                      case  10 :
                          _Errors = ((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class),11, ___uri, ___local, ___qname, __atts));
                          return ;
                      case  9 :
                          if (("Errors" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, true);
                              state = 10;
                              return ;
                          }
                          break;
                      // TransactionStream start tag after Session has closed; state 7 then looks
                      // for its name attribute.
                      case  6 :
                          if (("TransactionStream" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, false);
                              state = 7;
                              return ;
                          }
                          break;
                      // Session start tag immediately after the version attribute has been
                      // consumed; state 4 then looks for its branch attribute.
                      case  3 :
                          if (("Session" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, false);
                              state = 4;
                              return ;
                          }
                          break;
                      // All five children have been read, so this event belongs to the parent.
                      // revertToParentFromEnterElement passes it on, and the parent resumes at the
                      // state it gave when spawning this child.
                      case  18 :
                          revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                          return ;
                      // The version attribute is read straight from the pushed attributes by name,
                      // so it does not need to arrive as attribute events. The value is stored
                      // through eatText1 and the state jumps to 3. continue then re-runs the
                      // switch, so the same start tag can match Session in state 3. If version is
                      // missing, the event falls to the superclass.
                      case  0 :
                          attIdx = context.getAttribute("", "version");
                          if (attIdx >= 0) {
                              final String v = context.eatAttribute(attIdx);
                              state = 3;
                              eatText1(v);
                              continue;
                          }
                          break;
                      // The TraceTokenTypeImpl child is started by the same attribute its own
                      // state 0 reads into _Id. consumeAttribute feeds that attribute to this
                      // handler, whose enterAttribute case 16 spawns the child. getCurrentHandler
                      // then returns the child, and the original start tag is forwarded to it.
                      case  16 :
                          attIdx = context.getAttribute("", "");
                          if (attIdx >= 0) {
                              context.consumeAttribute(attIdx);
                              h = context.getCurrentHandler();
                              h.enterElement(___uri, ___local, ___qname, __atts);
                              return ;
                          }
                          break;
                      // Same pattern for TransactionStream: consuming the name attribute triggers
                      // enterAttribute case 7, which spawns TransactionStreamTypeImpl. The current
                      // start tag is then forwarded to that child.
                      case  7 :
                          attIdx = context.getAttribute("", "name");
                          if (attIdx >= 0) {
                              context.consumeAttribute(attIdx);
                              h = context.getCurrentHandler();
                              h.enterElement(___uri, ___local, ___qname, __atts);
                              return ;
                          }
                          break;
                      // Same pattern for Session, started by its branch attribute.
                      // SessionTypeImpl's Unmarshaller then receives this event while it still
                      // expects its later attributes.
                      case  4 :
                          attIdx = context.getAttribute("", "branch");
                          if (attIdx >= 0) {
                              context.consumeAttribute(attIdx);
                              h = context.getCurrentHandler();
                              h.enterElement(___uri, ___local, ___qname, __atts);
                              return ;
                          }
                          break;
                      default:
                          break;
                  }
                  break;
              }
              super.enterElement(___uri, ___local, ___qname, __atts);
          }

          /**
           * Stores the version text verbatim. Unlike the Branch parser in SessionTypeImpl, nothing
           * here can fail to convert, but the catch keeps the same handleParseConversionException
           * route for any exception.
           */
          private void eatText1(final String value)
              throws SAXException
          {
              try {
                  _Version = value;
              } catch (Exception e) {
                  handleParseConversionException(e);
              }
          }

          /**
           * Each end tag is accepted only in the state that follows its child. For example,
           * </Session> moves 5 to 6 and </TraceToken> moves 17 to 18, and each pops the attributes
           * pushed at the matching start tag. An end tag in any other state falls to the
           * superclass.
           */
          public void leaveElement(String ___uri, String ___local, String ___qname)
              throws SAXException
          {
              int attIdx;
              UnmarshallingEventHandler h;
              while (true) {
                  switch (state) {
                      case  17 :
                          if (("TraceToken" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 18;
                              return ;
                          }
                          break;
                      case  16 :
                          attIdx = context.getAttribute("", "");
                          if (attIdx >= 0) {
                              context.consumeAttribute(attIdx);
                              h = context.getCurrentHandler();
                              h.leaveElement(___uri, ___local, ___qname);
                              return ;
                          }
                          break;
                      case  14 :
                          if (("Branches" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 15;
                              return ;
                          }
                          break;
                      // An end tag reached directly in state 13 means Branches had no content. The
                      // AnyTypeImpl child is still created from this end event and stored, and
                      // handling resumes in state 14.
                      case  13 :
                          _Branches = ((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class),14, ___uri, ___local, ___qname));
                          return ;
                      case  11 :
                          if (("Errors" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 12;
                              return ;
                          }
                          break;
                      // Empty Errors element: the AnyTypeImpl child is created from the end tag
                      // itself, so _Errors is set even without content.
                      case  10 :
                          _Errors = ((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class),11, ___uri, ___local, ___qname));
                          return ;
                      case  8 :
                          if (("TransactionStream" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 9;
                              return ;
                          }
                          break;
                      // A child element closing while TransactionStream's name attribute is still
                      // pending is routed the same way as a start tag: the attribute is consumed
                      // to spawn the child, which then receives the end tag.
                      case  7 :
                          attIdx = context.getAttribute("", "name");
                          if (attIdx >= 0) {
                              context.consumeAttribute(attIdx);
                              h = context.getCurrentHandler();
                              h.leaveElement(___uri, ___local, ___qname);
                              return ;
                          }
                          break;
                      case  5 :
                          if (("Session" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 6;
                              return ;
                          }
                          break;
                      case  18 :
                          revertToParentFromLeaveElement(___uri, ___local, ___qname);
                          return ;
                      case  4 :
                          attIdx = context.getAttribute("", "branch");
                          if (attIdx >= 0) {
                              context.consumeAttribute(attIdx);
                              h = context.getCurrentHandler();
                              h.leaveElement(___uri, ___local, ___qname);
                              return ;
                          }
                          break;
                      // The version attribute can also be picked up when the first event is an end
                      // tag. After storing it, continue re-checks that end tag in state 3. State 3
                      // has no end-tag case, so the loop breaks and the superclass receives it.
                      case  0 :
                          attIdx = context.getAttribute("", "version");
                          if (attIdx >= 0) {
                              final String v = context.eatAttribute(attIdx);
                              state = 3;
                              eatText1(v);
                              continue;
                          }
                          break;
                      default:
                          break;
                  }
                  break;
              }
              super.leaveElement(___uri, ___local, ___qname);
          }

          /**
           * Handles attributes delivered as events rather than read from pushed attributes. For
           * version the route is: enterAttribute in state 0 moves to 1, the text in state 1 is
           * stored and moves to 2, and leaveAttribute in state 2 moves to 3. The child cases spawn
           * typed children from the attribute that starts them, each with the state to resume in
           * after its end tag.
           */
          public void enterAttribute(String ___uri, String ___local, String ___qname)
              throws SAXException
          {
              while (true) {
                  switch (state) {
                      case  13 :
                          _Branches = ((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class),14, ___uri, ___local, ___qname));
                          return ;
                      case  10 :
                          _Errors = ((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class),11, ___uri, ___local, ___qname));
                          return ;
                      case  7 :
                          // Only the name attribute, with empty namespace, starts the
                          // TransactionStream child, which resumes this handler in state 8. Other
                          // attributes here go to the superclass.
                          if (("name" == ___local)&&("" == ___uri)) {
                              _TransactionStream = ((TransactionStreamTypeImpl) spawnChildFromEnterAttribute((TransactionStreamTypeImpl.class),8, ___uri, ___local, ___qname));
                              return ;
                          }
                          break;
                      case  0 :
                          if (("version" == ___local)&&("" == ___uri)) {
                              state = 1;
                              return ;
                          }
                          break;
                      case  18 :
                          revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                          return ;
                      case  4 :
                          if (("branch" == ___local)&&("" == ___uri)) {
                              _Session = ((SessionTypeImpl) spawnChildFromEnterAttribute((SessionTypeImpl.class),5, ___uri, ___local, ___qname));
                              return ;
                          }
                          break;
                      case  16 :
                          // Starts the TraceTokenTypeImpl child from the attribute its state 0
                          // reads into _Id; this handler resumes in state 17 to wait for the
                          // TraceToken end tag.
                          if (("" == ___local)&&("" == ___uri)) {
                              _TraceToken = ((TraceTokenTypeImpl) spawnChildFromEnterAttribute((TraceTokenTypeImpl.class),17, ___uri, ___local, ___qname));
                              return ;
                          }
                          break;
                  }
                  break;
              }
              super.enterAttribute(___uri, ___local, ___qname);
          }

          /**
           * Mirrors enterAttribute. In state 2 the end of the version attribute completes the
           * attribute route and moves to state 3. In states 4, 7 and 16 the pending child-starting
           * attribute is consumed so that the spawned child receives this event.
           */
          public void leaveAttribute(String ___uri, String ___local, String ___qname)
              throws SAXException
          {
              int attIdx;
              UnmarshallingEventHandler h;
              while (true) {
                  switch (state) {
                      case  13 :
                          _Branches = ((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class),14, ___uri, ___local, ___qname));
                          return ;
                      case  10 :
                          _Errors = ((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class),11, ___uri, ___local, ___qname));
                          return ;
                      case  7 :
                          attIdx = context.getAttribute("", "name");
                          if (attIdx >= 0) {
                              context.consumeAttribute(attIdx);
                              h = context.getCurrentHandler();
                              h.leaveAttribute(___uri, ___local, ___qname);
                              return ;
                          }
                          break;
                      // Reached only after handleText stored the version value in state 1. Moving
                      // to 3 here means the next start tag must be Session.
                      case  2 :
                          if (("version" == ___local)&&("" == ___uri)) {
                              state = 3;
                              return ;
                          }
                          break;
                      case  0 :
                          attIdx = context.getAttribute("", "version");
                          if (attIdx >= 0) {
                              final String v = context.eatAttribute(attIdx);
                              state = 3;
                              eatText1(v);
                              continue;
                          }
                          break;
                      case  18 :
                          revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                          return ;
                      case  4 :
                          attIdx = context.getAttribute("", "branch");
                          if (attIdx >= 0) {
                              context.consumeAttribute(attIdx);
                              h = context.getCurrentHandler();
                              h.leaveAttribute(___uri, ___local, ___qname);
                              return ;
                          }
                          break;
                      case  16 :
                          attIdx = context.getAttribute("", "");
                          if (attIdx >= 0) {
                              context.consumeAttribute(attIdx);
                              h = context.getCurrentHandler();
                              h.leaveAttribute(___uri, ___local, ___qname);
                              return ;
                          }
                          break;
                  }
                  break;
              }
              super.leaveAttribute(___uri, ___local, ___qname);
          }

          /**
           * Text is either stored, passed to a child or dropped. In states 13 and 10 it becomes
           * the first content of an AnyTypeImpl child. In state 1 it is the version value. States
           * with a pending child-starting attribute forward the text to the spawned child, or drop
           * it when the attribute is absent. Any state not listed returns without storing
           * anything. A RuntimeException raised along the way goes to
           * handleUnexpectedTextException with the offending text.
           */
          public void handleText(final String value)
              throws SAXException
          {
              try {
                  while (true) {
                      switch (state) {
                          case  13 :
                              _Branches = ((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 14, value));
                              return ;
                          case  10 :
                              _Errors = ((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 11, value));
                              return ;
                          case  7 :
                              int attIdx = context.getAttribute("", "name");
                              if (attIdx >= 0) {
                                  context.consumeAttribute(attIdx);
                                  UnmarshallingEventHandler h = context.getCurrentHandler();
                                  h.text(value);
                              }
                              return ;
                          case  4 :
                              int attIdx_ = context.getAttribute("", "branch");
                              if (attIdx_ >= 0) {
                                  context.consumeAttribute(attIdx_);
                                  UnmarshallingEventHandler h0 = context.getCurrentHandler();
                                  h0.text(value);
                              }
                              return ;
                          case  1 :
                              state = 2;
                              eatText1(value);
                              return ;
                          case  18 :
                              revertToParentFromText(value);
                              return ;
                          // Unlike the element handlers, text with no version attribute available
                          // in state 0 is dropped by returning. It is not passed to the
                          // superclass.
                          case  0 :
                              int attIdx0 = context.getAttribute("", "version");
                              if (attIdx0 >= 0) {
                                  final String v = context.eatAttribute(attIdx0);
                                  state = 3;
                                  eatText1(v);
                                  continue;
                              } else {
                                  return ;
                              }
                          case  16 :
                              int attIdx1 = context.getAttribute("", "");
                              if (attIdx1 >= 0) {
                                  context.consumeAttribute(attIdx1);
                                  UnmarshallingEventHandler h1 = context.getCurrentHandler();
                                  h1.text(value);
                              }
                              return ;
                          default:
                              return ;
                      }
                  }
              } catch (RuntimeException e) {
                  handleUnexpectedTextException(value, e);
              }
          }

      }

      /**
       * Session data carried entirely in five attributes: branch, cultureTag, instanceID,
       * overrideRegionalSettings, and a fifth attribute stored in _SrID. It has no element
       * content. Branch is a short with a separate presence flag, and all the others are kept as
       * plain strings.
       */
      public static class SessionTypeImpl implements OpicsIXoMessage.HeaderType.SessionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

         protected String _CultureTag;
         /**
          * A primitive short cannot be null and defaults to 0, so this flag is what distinguishes
          * an unset branch from a branch of 0. setBranch and a successful parse in eatText1 set it
          * to true, and nothing shown sets it back to false.
          */
         protected boolean has_Branch = false;
         protected short _Branch;
         protected String _InstanceID;
         protected String _OverrideRegionalSettings;
         protected String _SrID;
         public final static Class version = JAXBVersion.class;
         private static Grammar schemaFragment;

         private static final Class PRIMARY_INTERFACE_CLASS() {
            return OpicsIXoMessage.HeaderType.SessionType.class;
         }

         public String getCultureTag() {
            return _CultureTag;
         }

         public void setCultureTag(String value) {
            _CultureTag = value;
         }

         public short getBranch() {
            return _Branch;
         }

         /**
          * Setting the value also marks it present, so the missing-object error in the serialize
          * methods stops once this has been called, even with 0.
          */
         public void setBranch(short value) {
            _Branch = value;
            has_Branch = true;
         }

         public String getInstanceID() {
            return _InstanceID;
         }

         public void setInstanceID(String value) {
            _InstanceID = value;
         }

         public String getOverrideRegionalSettings() {
            return _OverrideRegionalSettings;
         }

         public void setOverrideRegionalSettings(String value) {
            _OverrideRegionalSettings = value;
         }

         public String getSrID() {
            return _SrID;
         }

         public void setSrID(String value) {
            _SrID = value;
         }

         public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new Unmarshaller(context);
         }

         /**
          * Session has no child content, so the body pass only reports a missing Branch. The same
          * check runs in serializeAttributes and serializeURIs, so an unset branch is reported in
          * each serialization pass that runs.
          */
         public void serializeBody(XMLSerializer context)
            throws SAXException
         {
            if (!has_Branch) {
               context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Branch"));
            }
         }

         /**
          * Writes the attributes in the order the Unmarshaller's attribute-event route expects:
          * branch, cultureTag, instanceID, overrideRegionalSettings, then the _SrID attribute. A
          * missing Branch is reported but branch is still written from the current _Branch, which
          * is 0 if it was never set. For example, _Branch of 12 is printed as "12".
          */
         public void serializeAttributes(XMLSerializer context)
            throws SAXException
         {
            if (!has_Branch) {
               context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Branch"));
            }
            context.startAttribute("", "branch");
            try {
               context.text(DatatypeConverter.printShort(_Branch), "Branch");
            } catch (Exception e) {
               Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "cultureTag");
            try {
               context.text(_CultureTag, "CultureTag");
            } catch (Exception e) {
               Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "instanceID");
            try {
               context.text(_InstanceID, "InstanceID");
            } catch (Exception e) {
               Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "overrideRegionalSettings");
            try {
               context.text(_OverrideRegionalSettings, "OverrideRegionalSettings");
            } catch (Exception e) {
               Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "");
            try {
               context.text(_SrID, "");
            } catch (Exception e) {
               Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
         }

         public void serializeURIs(XMLSerializer context)
            throws SAXException
         {
            if (!has_Branch) {
               context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Branch"));
            }
         }

         public Class getPrimaryInterface() {
            return (OpicsIXoMessage.HeaderType.SessionType.class);
         }

         /**
          * Builds and caches the grammar for SessionTypeImpl only, in its own static field, and
          * returns a new validator wrapping it on each call.
          */
         public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
               schemaFragment = SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
         }

         /**
          * Reads Session's attributes one per three states: branch from 0 to 3, cultureTag from 3
          * to 6, instanceID from 6 to 9, overrideRegionalSettings from 9 to 12, and the _SrID
          * attribute from 12 to 15. State 15 hands every later event back to the parent. Each
          * attribute can arrive by either route: looked up by name in the pushed attributes, or
          * delivered as enter, text and leave events through the two intermediate states.
          */
         public class Unmarshaller
             extends AbstractUnmarshallingEventHandlerImpl
         {


             public Unmarshaller(UnmarshallingContext context) {
                 super(context, "----------------");
             }

             protected Unmarshaller(UnmarshallingContext context, int startState) {
                 this(context);
                 state = startState;
             }

             public Object owner() {
                 return (SessionTypeImpl.this);
             }

             /**
              * When the parent forwards its Session start event here, this loop eats all five
              * attributes from the pushed set in one call, using continue after each. The state
              * then reaches 15 and the event reverts to the parent. Because each lookup is by
              * name, the attributes' order in the XML does not matter on this route. A missing
              * attribute stops the chain, and the event falls to the superclass in that state.
              */
             public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                 throws SAXException
             {
                 int attIdx;
                 while (true) {
                     switch (state) {
                         case  12 :
                             attIdx = context.getAttribute("", "");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 15;
                                 eatText5(v);
                                 continue;
                             }
                             break;
                         case  9 :
                             attIdx = context.getAttribute("", "overrideRegionalSettings");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 12;
                                 eatText4(v);
                                 continue;
                             }
                             break;
                         case  6 :
                             attIdx = context.getAttribute("", "instanceID");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 9;
                                 eatText3(v);
                                 continue;
                             }
                             break;
                         case  3 :
                             attIdx = context.getAttribute("", "cultureTag");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 6;
                                 eatText2(v);
                                 continue;
                             }
                             break;
                         case  15 :
                             revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                             return ;
                         case  0 :
                             attIdx = context.getAttribute("", "branch");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 3;
                                 eatText1(v);
                                 continue;
                             }
                             break;
                         default:
                             break;
                     }
                     break;
                 }
                 super.enterElement(___uri, ___local, ___qname, __atts);
             }

             /**
              * Removes leading and trailing whitespace and collapses internal runs with
              * WhiteSpaceProcessor.collapse before parsing, so " 12 " becomes "12" and then the
              * short 12. has_Branch is set only after parseShort returns. If the conversion
              * throws, the flag keeps its earlier value and the exception goes to
              * handleParseConversionException.
              */
             private void eatText1(final String value)
                 throws SAXException
             {
                 try {
                     _Branch = DatatypeConverter.parseShort(WhiteSpaceProcessor.collapse(value));
                     has_Branch = true;
                 } catch (Exception e) {
                     handleParseConversionException(e);
                 }
             }

             /**
              * cultureTag, instanceID, overrideRegionalSettings and the fifth attribute are each
              * stored as received, without the whitespace collapsing applied to branch.
              */
             private void eatText2(final String value)
                 throws SAXException
             {
                 try {
                     _CultureTag = value;
                 } catch (Exception e) {
                     handleParseConversionException(e);
                 }
             }

             private void eatText3(final String value)
                 throws SAXException
             {
                 try {
                     _InstanceID = value;
                 } catch (Exception e) {
                     handleParseConversionException(e);
                 }
             }

             private void eatText4(final String value)
                 throws SAXException
             {
                 try {
                     _OverrideRegionalSettings = value;
                 } catch (Exception e) {
                     handleParseConversionException(e);
                 }
             }

             private void eatText5(final String value)
                 throws SAXException
             {
                 try {
                     _SrID = value;
                 } catch (Exception e) {
                     handleParseConversionException(e);
                 }
             }

             /**
              * Identical to enterElement's chain. An end event that arrives while attributes are
              * still pending in the pushed set eats them in order before deciding whether the
              * event belongs to the parent.
              */
             public void leaveElement(String ___uri, String ___local, String ___qname)
                 throws SAXException
             {
                 int attIdx;
                 while (true) {
                     switch (state) {
                         case  12 :
                             attIdx = context.getAttribute("", "");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 15;
                                 eatText5(v);
                                 continue;
                             }
                             break;
                         case  9 :
                             attIdx = context.getAttribute("", "overrideRegionalSettings");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 12;
                                 eatText4(v);
                                 continue;
                             }
                             break;
                         case  6 :
                             attIdx = context.getAttribute("", "instanceID");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 9;
                                 eatText3(v);
                                 continue;
                             }
                             break;
                         case  3 :
                             attIdx = context.getAttribute("", "cultureTag");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 6;
                                 eatText2(v);
                                 continue;
                             }
                             break;
                         case  15 :
                             revertToParentFromLeaveElement(___uri, ___local, ___qname);
                             return ;
                         case  0 :
                             attIdx = context.getAttribute("", "branch");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 3;
                                 eatText1(v);
                                 continue;
                             }
                             break;
                         default:
                             break;
                     }
                     break;
                 }
                 super.leaveElement(___uri, ___local, ___qname);
             }

             /**
              * The event route for attributes. In each expecting state a matching name moves one
              * step forward, for example branch from 0 to 1. The value then comes through
              * handleText and the end through leaveAttribute. Attributes must arrive in the fixed
              * branch, cultureTag, instanceID, overrideRegionalSettings, _SrID order here, because
              * each state checks exactly one name.
              */
             public void enterAttribute(String ___uri, String ___local, String ___qname)
                 throws SAXException
             {
                 while (true) {
                     switch (state) {
                         case  12 :
                             if (("" == ___local)&&("" == ___uri)) {
                                 state = 13;
                                 return ;
                             }
                             break;
                         case  9 :
                             if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                                 state = 10;
                                 return ;
                             }
                             break;
                         case  6 :
                             if (("instanceID" == ___local)&&("" == ___uri)) {
                                 state = 7;
                                 return ;
                             }
                             break;
                         case  3 :
                             if (("cultureTag" == ___local)&&("" == ___uri)) {
                                 state = 4;
                                 return ;
                             }
                             break;
                         case  0 :
                             if (("branch" == ___local)&&("" == ___uri)) {
                                 state = 1;
                                 return ;
                             }
                             break;
                         case  15 :
                             revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                             return ;
                     }
                     break;
                 }
                 super.enterAttribute(___uri, ___local, ___qname);
             }

             /**
              * The even-offset cases, 2, 5, 8, 11 and 14, close an attribute whose value
              * handleText has already stored, moving to the next attribute's state. The other
              * cases eat remaining attributes from the pushed set as in enterElement.
              */
             public void leaveAttribute(String ___uri, String ___local, String ___qname)
                 throws SAXException
             {
                 int attIdx;
                 while (true) {
                     switch (state) {
                         // Closing the last attribute moves to 15. From there the next event,
                         // whatever it is, reverts to the parent.
                         case  14 :
                             if (("" == ___local)&&("" == ___uri)) {
                                 state = 15;
                                 return ;
                             }
                             break;
                         case  12 :
                             attIdx = context.getAttribute("", "");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 15;
                                 eatText5(v);
                                 continue;
                             }
                             break;
                         case  11 :
                             if (("overrideRegionalSettings" == ___local)&&("" == ___uri)) {
                                 state = 12;
                                 return ;
                             }
                             break;
                         case  9 :
                             attIdx = context.getAttribute("", "overrideRegionalSettings");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 12;
                                 eatText4(v);
                                 continue;
                             }
                             break;
                         case  8 :
                             if (("instanceID" == ___local)&&("" == ___uri)) {
                                 state = 9;
                                 return ;
                             }
                             break;
                         case  6 :
                             attIdx = context.getAttribute("", "instanceID");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 9;
                                 eatText3(v);
                                 continue;
                             }
                             break;
                         case  5 :
                             if (("cultureTag" == ___local)&&("" == ___uri)) {
                                 state = 6;
                                 return ;
                             }
                             break;
                         case  3 :
                             attIdx = context.getAttribute("", "cultureTag");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 6;
                                 eatText2(v);
                                 continue;
                             }
                             break;
                         case  2 :
                             if (("branch" == ___local)&&("" == ___uri)) {
                                 state = 3;
                                 return ;
                             }
                             break;
                         case  0 :
                             attIdx = context.getAttribute("", "branch");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 3;
                                 eatText1(v);
                                 continue;
                             }
                             break;
                         case  15 :
                             revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                             return ;
                     }
                     break;
                 }
                 super.leaveAttribute(___uri, ___local, ___qname);
             }

             /**
              * In the states entered by enterAttribute (1, 4, 7, 10, 13), the text is that
              * attribute's value: it is stored and the state moves to the matching leave state. In
              * the waiting states (0, 3, 6, 9, 12), pending attributes are eaten from the pushed
              * set first, and the text itself is then dropped once no further attribute is found.
              */
             public void handleText(final String value)
                 throws SAXException
             {
                 try {
                     while (true) {
                         switch (state) {
                             case  13 :
                                 state = 14;
                                 eatText5(value);
                                 return ;
                             case  10 :
                                 state = 11;
                                 eatText4(value);
                                 return ;
                             case  7 :
                                 state = 8;
                                 eatText3(value);
                                 return ;
                             case  4 :
                                 state = 5;
                                 eatText2(value);
                                 return ;
                             case  1 :
                                 state = 2;
                                 eatText1(value);
                                 return ;
                             case  15 :
                                 revertToParentFromText(value);
                                 return ;
                             case  12 :
                                 int attIdx = context.getAttribute("", "");
                                 if (attIdx >= 0) {
                                     final String v = context.eatAttribute(attIdx);
                                     state = 15;
                                     eatText5(v);
                                     continue;
                                 } else {
                                     return ;
                                 }
                             case  9 :
                                 int attIdx0 = context.getAttribute("", "overrideRegionalSettings");
                                 if (attIdx0 >= 0) {
                                     final String v = context.eatAttribute(attIdx0);
                                     state = 12;
                                     eatText4(v);
                                     continue;
                                 } else {
                                     return ;
                                 }
                             case  6 :
                                 int attIdx1 = context.getAttribute("", "instanceID");
                                 if (attIdx1 >= 0) {
                                     final String v = context.eatAttribute(attIdx1);
                                     state = 9;
                                     eatText3(v);
                                     continue;
                                 } else {
                                     return ;
                                 }
                             case  3 :
                                 int attIdx2 = context.getAttribute("", "cultureTag");
                                 if (attIdx2 >= 0) {
                                     final String v = context.eatAttribute(attIdx2);
                                     state = 6;
                                     eatText2(v);
                                     continue;
                                 } else {
                                     return ;
                                 }
                             case  0 :
                                 int attIdx3 = context.getAttribute("", "branch");
                                 if (attIdx3 >= 0) {
                                     final String v = context.eatAttribute(attIdx3);
                                     state = 3;
                                     eatText1(v);
                                     continue;
                                 } else {
                                     return ;
                                 }
                             default:
                                 return ;
                         }
                     }
                 } catch (RuntimeException e) {
                     handleUnexpectedTextException(value, e);
                 }
             }

         }

      }

      /**
       * Trace token carried entirely in three attributes, with no element content. The first is
       * stored in _Id, then sequenceLevel and transactionId follow. All three are kept as plain
       * strings and written back in that same order.
       */
      public static class TraceTokenTypeImpl implements OpicsIXoMessage.HeaderType.TraceTokenType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

         protected String _TransactionId;
         protected String _SequenceLevel;
         protected String _Id;
         public final static Class version = JAXBVersion.class;
         private static Grammar schemaFragment;

         private static final Class PRIMARY_INTERFACE_CLASS() {
            return OpicsIXoMessage.HeaderType.TraceTokenType.class;
         }

         public String getTransactionId() {
            return _TransactionId;
         }

         public void setTransactionId(String value) {
            _TransactionId = value;
         }

         public String getSequenceLevel() {
            return _SequenceLevel;
         }

         public void setSequenceLevel(String value) {
            _SequenceLevel = value;
         }

         public String getId() {
            return _Id;
         }

         public void setId(String value) {
            _Id = value;
         }

         public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new Unmarshaller(context);
         }

         public void serializeBody(XMLSerializer context)
            throws SAXException
         {
         }

         /**
          * Writes the _Id attribute first, then sequenceLevel, then transactionId. This matches
          * the order in which the Unmarshaller's attribute-event route checks them. Each
          * conversion exception is passed to Util.handlePrintConversionException, and the
          * attribute is still closed.
          */
         public void serializeAttributes(XMLSerializer context)
            throws SAXException
         {
            context.startAttribute("", "");
            try {
               context.text(_Id, "");
            } catch (Exception e) {
               Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "sequenceLevel");
            try {
               context.text(_SequenceLevel, "SequenceLevel");
            } catch (Exception e) {
               Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "transactionId");
            try {
               context.text(_TransactionId, "TransactionId");
            } catch (Exception e) {
               Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
         }

         public void serializeURIs(XMLSerializer context)
            throws SAXException
         {
         }

         public Class getPrimaryInterface() {
            return (OpicsIXoMessage.HeaderType.TraceTokenType.class);
         }

         public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
               schemaFragment = SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
         }

         /**
          * Three attributes, three states apart: _Id from 0 to 3, sequenceLevel from 3 to 6,
          * transactionId from 6 to 9. State 9 hands events back to HeaderTypeImpl's handler, which
          * resumes in state 17 and waits for the TraceToken end tag.
          */
         public class Unmarshaller
             extends AbstractUnmarshallingEventHandlerImpl
         {


             public Unmarshaller(UnmarshallingContext context) {
                 super(context, "----------");
             }

             protected Unmarshaller(UnmarshallingContext context, int startState) {
                 this(context);
                 state = startState;
             }

             public Object owner() {
                 return (TraceTokenTypeImpl.this);
             }

             /**
              * Starts with the attribute that the parent consumed to spawn this handler, if it is
              * still in the pushed set. A continue after each eaten attribute runs the chain to
              * state 9 within one call, and the same start tag then reverts to the parent.
              */
             public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                 throws SAXException
             {
                 int attIdx;
                 while (true) {
                     switch (state) {
                         case  6 :
                             attIdx = context.getAttribute("", "transactionId");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 9;
                                 eatText3(v);
                                 continue;
                             }
                             break;
                         case  3 :
                             attIdx = context.getAttribute("", "sequenceLevel");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 6;
                                 eatText2(v);
                                 continue;
                             }
                             break;
                         case  9 :
                             revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                             return ;
                         case  0 :
                             attIdx = context.getAttribute("", "");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 3;
                                 eatText1(v);
                                 continue;
                             }
                             break;
                         default:
                             break;
                     }
                     break;
                 }
                 super.enterElement(___uri, ___local, ___qname, __atts);
             }

             /**
              * All three eat methods store their value verbatim. The catch only forwards an
              * exception to handleParseConversionException.
              */
             private void eatText1(final String value)
                 throws SAXException
             {
                 try {
                     _Id = value;
                 } catch (Exception e) {
                     handleParseConversionException(e);
                 }
             }

             private void eatText2(final String value)
                 throws SAXException
             {
                 try {
                     _SequenceLevel = value;
                 } catch (Exception e) {
                     handleParseConversionException(e);
                 }
             }

             private void eatText3(final String value)
                 throws SAXException
             {
                 try {
                     _TransactionId = value;
                 } catch (Exception e) {
                     handleParseConversionException(e);
                 }
             }

             /**
              * Same chain as enterElement for an end tag that arrives while attributes remain in
              * the pushed set. For example, with sequenceLevel and transactionId both present,
              * states go 3, 6, 9, and the end tag then goes to the parent.
              */
             public void leaveElement(String ___uri, String ___local, String ___qname)
                 throws SAXException
             {
                 int attIdx;
                 while (true) {
                     switch (state) {
                         case  6 :
                             attIdx = context.getAttribute("", "transactionId");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 9;
                                 eatText3(v);
                                 continue;
                             }
                             break;
                         case  3 :
                             attIdx = context.getAttribute("", "sequenceLevel");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 6;
                                 eatText2(v);
                                 continue;
                             }
                             break;
                         case  9 :
                             revertToParentFromLeaveElement(___uri, ___local, ___qname);
                             return ;
                         case  0 :
                             attIdx = context.getAttribute("", "");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 3;
                                 eatText1(v);
                                 continue;
                             }
                             break;
                         default:
                             break;
                     }
                     break;
                 }
                 super.leaveElement(___uri, ___local, ___qname);
             }

             /**
              * Event route. Each state accepts exactly one attribute name, so the attributes must
              * arrive in _Id, sequenceLevel, transactionId order. Any other name falls to the
              * superclass.
              */
             public void enterAttribute(String ___uri, String ___local, String ___qname)
                 throws SAXException
             {
                 while (true) {
                     switch (state) {
                         case  6 :
                             if (("transactionId" == ___local)&&("" == ___uri)) {
                                 state = 7;
                                 return ;
                             }
                             break;
                         case  3 :
                             if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                                 state = 4;
                                 return ;
                             }
                             break;
                         case  0 :
                             if (("" == ___local)&&("" == ___uri)) {
                                 state = 1;
                                 return ;
                             }
                             break;
                         case  9 :
                             revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                             return ;
                     }
                     break;
                 }
                 super.enterAttribute(___uri, ___local, ___qname);
             }

             /**
              * Closes the attribute whose value handleText stored and advances three states from
              * the state that opened it. For example, the end of sequenceLevel in state 5 moves to
              * 6, which then expects transactionId.
              */
             public void leaveAttribute(String ___uri, String ___local, String ___qname)
                 throws SAXException
             {
                 int attIdx;
                 while (true) {
                     switch (state) {
                         case  8 :
                             if (("transactionId" == ___local)&&("" == ___uri)) {
                                 state = 9;
                                 return ;
                             }
                             break;
                         case  6 :
                             attIdx = context.getAttribute("", "transactionId");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 9;
                                 eatText3(v);
                                 continue;
                             }
                             break;
                         case  5 :
                             if (("sequenceLevel" == ___local)&&("" == ___uri)) {
                                 state = 6;
                                 return ;
                             }
                             break;
                         case  3 :
                             attIdx = context.getAttribute("", "sequenceLevel");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 6;
                                 eatText2(v);
                                 continue;
                             }
                             break;
                         case  2 :
                             if (("" == ___local)&&("" == ___uri)) {
                                 state = 3;
                                 return ;
                             }
                             break;
                         case  0 :
                             attIdx = context.getAttribute("", "");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 3;
                                 eatText1(v);
                                 continue;
                             }
                             break;
                         case  9 :
                             revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                             return ;
                     }
                     break;
                 }
                 super.leaveAttribute(___uri, ___local, ___qname);
             }

             /**
              * Text in states 1, 4 and 7 is the current attribute's value. In states 0, 3 and 6 it
              * triggers eating pending attributes from the pushed set, and is dropped if none is
              * found. Any other state ignores it, and state 9 passes it to the parent.
              */
             public void handleText(final String value)
                 throws SAXException
             {
                 try {
                     while (true) {
                         switch (state) {
                             case  7 :
                                 state = 8;
                                 eatText3(value);
                                 return ;
                             case  4 :
                                 state = 5;
                                 eatText2(value);
                                 return ;
                             case  1 :
                                 state = 2;
                                 eatText1(value);
                                 return ;
                             case  9 :
                                 revertToParentFromText(value);
                                 return ;
                             case  6 :
                                 int attIdx = context.getAttribute("", "transactionId");
                                 if (attIdx >= 0) {
                                     final String v = context.eatAttribute(attIdx);
                                     state = 9;
                                     eatText3(v);
                                     continue;
                                 } else {
                                     return ;
                                 }
                             case  3 :
                                 int attIdx0 = context.getAttribute("", "sequenceLevel");
                                 if (attIdx0 >= 0) {
                                     final String v = context.eatAttribute(attIdx0);
                                     state = 6;
                                     eatText2(v);
                                     continue;
                                 } else {
                                     return ;
                                 }
                             case  0 :
                                 int attIdx1 = context.getAttribute("", "");
                                 if (attIdx1 >= 0) {
                                     final String v = context.eatAttribute(attIdx1);
                                     state = 3;
                                     eatText1(v);
                                     continue;
                                 } else {
                                     return ;
                                 }
                             default:
                                 return ;
                         }
                     }
                 } catch (RuntimeException e) {
                     handleUnexpectedTextException(value, e);
                 }
             }

         }

      }

      /**
       * Transaction stream with a single name attribute and no element content. It is the smallest
       * of the typed children, and its Unmarshaller is started by that same name attribute in the
       * parent's state 7.
       */
      public static class TransactionStreamTypeImpl implements OpicsIXoMessage.HeaderType.TransactionStreamType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

         protected String _Name;
         public final static Class version = JAXBVersion.class;
         private static Grammar schemaFragment;

         private static final Class PRIMARY_INTERFACE_CLASS() {
            return OpicsIXoMessage.HeaderType.TransactionStreamType.class;
         }

         public String getName() {
            return _Name;
         }

         public void setName(String value) {
            _Name = value;
         }

         public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new Unmarshaller(context);
         }

         public void serializeBody(XMLSerializer context)
            throws SAXException
         {
         }

         /**
          * Writes only the name attribute from _Name. A conversion exception is passed to
          * Util.handlePrintConversionException, and the attribute is closed afterwards.
          */
         public void serializeAttributes(XMLSerializer context)
            throws SAXException
         {
            context.startAttribute("", "name");
            try {
               context.text(_Name, "Name");
            } catch (Exception e) {
               Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
         }

         public void serializeURIs(XMLSerializer context)
            throws SAXException
         {
         }

         public Class getPrimaryInterface() {
            return (OpicsIXoMessage.HeaderType.TransactionStreamType.class);
         }

         public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
               schemaFragment = SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
         }

         /**
          * One attribute: state 0 waits for name, 1 and 2 are the event route's value and end
          * steps, and 3 hands everything after it back to the parent. The parent then resumes in
          * its state 8, waiting for the TransactionStream end tag.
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
                 return (TransactionStreamTypeImpl.this);
             }

             /**
              * If name is still in the pushed set, it is eaten by name, the state jumps to 3, and
              * continue reverts the same start tag to the parent within this call.
              */
             public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                 throws SAXException
             {
                 int attIdx;
                 while (true) {
                     switch (state) {
                         case  3 :
                             revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                             return ;
                         case  0 :
                             attIdx = context.getAttribute("", "name");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 3;
                                 eatText1(v);
                                 continue;
                             }
                             break;
                         default:
                             break;
                     }
                     break;
                 }
                 super.enterElement(___uri, ___local, ___qname, __atts);
             }

             /**
              * Stores the name exactly as received.
              */
             private void eatText1(final String value)
                 throws SAXException
             {
                 try {
                     _Name = value;
                 } catch (Exception e) {
                     handleParseConversionException(e);
                 }
             }

             /**
              * Same as enterElement: an end tag can also trigger eating the name attribute before
              * the event is returned to the parent.
              */
             public void leaveElement(String ___uri, String ___local, String ___qname)
                 throws SAXException
             {
                 int attIdx;
                 while (true) {
                     switch (state) {
                         case  3 :
                             revertToParentFromLeaveElement(___uri, ___local, ___qname);
                             return ;
                         case  0 :
                             attIdx = context.getAttribute("", "name");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 3;
                                 eatText1(v);
                                 continue;
                             }
                             break;
                         default:
                             break;
                     }
                     break;
                 }
                 super.leaveElement(___uri, ___local, ___qname);
             }

             /**
              * The name attribute delivered as an event moves 0 to 1. handleText then stores its
              * value and moves to 2, and leaveAttribute moves to 3.
              */
             public void enterAttribute(String ___uri, String ___local, String ___qname)
                 throws SAXException
             {
                 while (true) {
                     switch (state) {
                         case  3 :
                             revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                             return ;
                         case  0 :
                             if (("name" == ___local)&&("" == ___uri)) {
                                 state = 1;
                                 return ;
                             }
                             break;
                     }
                     break;
                 }
                 super.enterAttribute(___uri, ___local, ___qname);
             }

             public void leaveAttribute(String ___uri, String ___local, String ___qname)
                 throws SAXException
             {
                 int attIdx;
                 while (true) {
                     switch (state) {
                         case  3 :
                             revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                             return ;
                         case  0 :
                             attIdx = context.getAttribute("", "name");
                             if (attIdx >= 0) {
                                 final String v = context.eatAttribute(attIdx);
                                 state = 3;
                                 eatText1(v);
                                 continue;
                             }
                             break;
                         case  2 :
                             if (("name" == ___local)&&("" == ___uri)) {
                                 state = 3;
                                 return ;
                             }
                             break;
                     }
                     break;
                 }
                 super.leaveAttribute(___uri, ___local, ___qname);
             }

             /**
              * In state 1 the text is the name value. In state 0 the text prompts a by-name
              * lookup, and is dropped if the attribute is absent. In state 3 it goes to the
              * parent.
              */
             public void handleText(final String value)
                 throws SAXException
             {
                 try {
                     while (true) {
                         switch (state) {
                             case  1 :
                                 state = 2;
                                 eatText1(value);
                                 return ;
                             case  3 :
                                 revertToParentFromText(value);
                                 return ;
                             case  0 :
                                 int attIdx = context.getAttribute("", "name");
                                 if (attIdx >= 0) {
                                     final String v = context.eatAttribute(attIdx);
                                     state = 3;
                                     eatText1(v);
                                     continue;
                                 } else {
                                     return ;
                                 }
                             default:
                                 return ;
                         }
                     }
                 } catch (RuntimeException e) {
                     handleUnexpectedTextException(value, e);
                 }
             }

         }

      }

   }

   /**
    * Message content: a type attribute, then dataCollection, Errors, Interuptions and Screens,
    * each holding AnyType content. These are followed by one or more PubSubActionDto elements
    * whose items are kept in an ordered list. The serializer writes them in that order and the
    * Unmarshaller accepts them in that order.
    */
   public static class MessageTypeImpl implements OpicsIXoMessage.MessageType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

      protected AnyType _DataCollection;
      /**
       * Stays null until first requested through _getPubSubActionDto. The serialize methods treat
       * null as an empty list rather than creating it.
       */
      protected ListImpl _PubSubActionDto;
      protected AnyType _Screens;
      protected String _Type;
      protected AnyType _Interuptions;
      protected AnyType _Errors;
      public final static Class version = JAXBVersion.class;
      private static Grammar schemaFragment;

      private static final Class PRIMARY_INTERFACE_CLASS() {
         return OpicsIXoMessage.MessageType.class;
      }

      public AnyType getDataCollection() {
         return _DataCollection;
      }

      public void setDataCollection(AnyType value) {
         _DataCollection = value;
      }

      /**
       * Creates the backing list on first use, so repeated calls return the same ListImpl. Both
       * the Unmarshaller and getPubSubActionDto add to this one list, and serializeBody later
       * reads from it.
       */
      protected ListImpl _getPubSubActionDto() {
         if (_PubSubActionDto == null) {
            _PubSubActionDto = new ListImpl(new ArrayList());
         }
         return _PubSubActionDto;
      }

      /**
       * Returns the live list rather than a copy, so items added by a caller are serialized. Each
       * item must implement JAXBObject, because serializeBody casts every element.
       */
      public List getPubSubActionDto() {
         return _getPubSubActionDto();
      }

      public AnyType getScreens() {
         return _Screens;
      }

      public void setScreens(AnyType value) {
         _Screens = value;
      }

      public String getType() {
         return _Type;
      }

      public void setType(String value) {
         _Type = value;
      }

      public AnyType getInteruptions() {
         return _Interuptions;
      }

      public void setInteruptions(AnyType value) {
         _Interuptions = value;
      }

      public AnyType getErrors() {
         return _Errors;
      }

      public void setErrors(AnyType value) {
         _Errors = value;
      }

      public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
         return new Unmarshaller(context);
      }

      /**
       * Writes the four AnyType children and then one PubSubActionDto element per list item. len2
       * is fixed before writing, so a null list writes no PubSubActionDto elements. With two
       * items, the loop writes item 0, then item 1, and stops when idx2 reaches 2.
       */
      public void serializeBody(XMLSerializer context)
         throws SAXException
      {
         int idx2 = 0;
         final int len2 = (_PubSubActionDto == null)?0 :_PubSubActionDto.size();
         context.startElement("", "dataCollection");
         context.childAsURIs(((JAXBObject) _DataCollection), "DataCollection");
         context.endNamespaceDecls();
         context.childAsAttributes(((JAXBObject) _DataCollection), "DataCollection");
         context.endAttributes();
         context.childAsBody(((JAXBObject) _DataCollection), "DataCollection");
         context.endElement();
         context.startElement("", "Errors");
         context.childAsURIs(((JAXBObject) _Errors), "Errors");
         context.endNamespaceDecls();
         context.childAsAttributes(((JAXBObject) _Errors), "Errors");
         context.endAttributes();
         context.childAsBody(((JAXBObject) _Errors), "Errors");
         context.endElement();
         context.startElement("", "Interuptions");
         context.childAsURIs(((JAXBObject) _Interuptions), "Interuptions");
         context.endNamespaceDecls();
         context.childAsAttributes(((JAXBObject) _Interuptions), "Interuptions");
         context.endAttributes();
         context.childAsBody(((JAXBObject) _Interuptions), "Interuptions");
         context.endElement();
         context.startElement("", "Screens");
         context.childAsURIs(((JAXBObject) _Screens), "Screens");
         context.endNamespaceDecls();
         context.childAsAttributes(((JAXBObject) _Screens), "Screens");
         context.endAttributes();
         context.childAsBody(((JAXBObject) _Screens), "Screens");
         context.endElement();
         // Each pass reads the same item three times, for URIs, attributes and body, using copies
         // of idx2. Only the body read advances idx2 itself, so the three phases always see one
         // item per element.
         while (idx2 != len2) {
            context.startElement("", "PubSubActionDto");
            int idx_8 = idx2;
            context.childAsURIs(((JAXBObject) _PubSubActionDto.get(idx_8++)), "PubSubActionDto");
            context.endNamespaceDecls();
            int idx_9 = idx2;
            context.childAsAttributes(((JAXBObject) _PubSubActionDto.get(idx_9++)), "PubSubActionDto");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _PubSubActionDto.get(idx2++)), "PubSubActionDto");
            context.endElement();
         }
      }

      /**
       * Writes the type attribute from _Type. A conversion exception is passed to
       * Util.handlePrintConversionException, and the attribute is closed either way.
       */
      public void serializeAttributes(XMLSerializer context)
         throws SAXException
      {
         int idx2 = 0;
         final int len2 = (_PubSubActionDto == null)?0 :_PubSubActionDto.size();
         context.startAttribute("", "type");
         try {
            context.text(_Type, "Type");
         } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
         }
         context.endAttribute();
         while (idx2 != len2) {
            idx2 += 1;
         }
      }

      public void serializeURIs(XMLSerializer context)
         throws SAXException
      {
         final int len2 = (_PubSubActionDto == null)?0 :_PubSubActionDto.size();
         int idx2 = 0;
         while (idx2 != len2) {
            idx2 += 1;
         }
      }

      public Class getPrimaryInterface() {
         return (OpicsIXoMessage.MessageType.class);
      }

      public DocumentDeclaration createRawValidator() {
         if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
         }
         return new REDocumentDeclaration(schemaFragment);
      }

      /**
       * States follow the serialized order: type attribute from 0 to 3, then dataCollection 3 to
       * 6, Errors 6 to 9, Interuptions 9 to 12 and Screens 12 to 15. Each goes through a start
       * tag, an AnyTypeImpl child, and an end tag. Then come PubSubActionDto items: 15 or 18 to 16
       * on the start tag, 16 to 17 for the item, and 17 to 18 on the end tag. State 18 loops for
       * more items or hands control back to the parent.
       */
      public class Unmarshaller
          extends AbstractUnmarshallingEventHandlerImpl
      {


          public Unmarshaller(UnmarshallingContext context) {
              super(context, "-------------------");
          }

          protected Unmarshaller(UnmarshallingContext context, int startState) {
              this(context);
              state = startState;
          }

          public Object owner() {
              return (MessageTypeImpl.this);
          }

          /**
           * For example, with type already eaten in state 0, the start tag dataCollection matches
           * in state 3 and moves to 4. The next start tag inside it creates the AnyTypeImpl, and
           * this handler resumes in 5.
           */
          public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
              throws SAXException
          {
              int attIdx;
              while (true) {
                  switch (state) {
                      // After one item has closed, another PubSubActionDto start tag begins the
                      // next item. Any other start tag means the list is finished, and the event
                      // goes to the parent. At least one item is required, because state 15 has no
                      // revert case.
                      case  18 :
                          if (("PubSubActionDto" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, false);
                              state = 16;
                              return ;
                          }
                          revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                          return ;
                      // An item is created only when the start tag seen in state 16 also has the
                      // local name PubSubActionDto. The PSADImpl child is appended to the list in
                      // arrival order, and handling resumes in state 17.
                      case  16 :
                          if (("PubSubActionDto" == ___local)&&("" == ___uri)) {
                              _getPubSubActionDto().add(((PSADImpl) spawnChildFromEnterElement((PSADImpl.class),17, ___uri, ___local, ___qname, __atts)));
                              return ;
                          }
                          break;
                      case  15 :
                          if (("PubSubActionDto" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, false);
                              state = 16;
                              return ;
                          }
                          break;
                      case  12 :
                          if (("Screens" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, true);
                              state = 13;
                              return ;
                          }
                          break;
                      case  13 :
                          _Screens = ((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class),14, ___uri, ___local, ___qname, __atts));
                          return ;
                      case  10 :
                          _Interuptions = ((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class),11, ___uri, ___local, ___qname, __atts));
                          return ;
                      case  9 :
                          if (("Interuptions" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, true);
                              state = 10;
                              return ;
                          }
                          break;
                      case  7 :
                          _Errors = ((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class),8, ___uri, ___local, ___qname, __atts));
                          return ;
                      case  6 :
                          if (("Errors" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, true);
                              state = 7;
                              return ;
                          }
                          break;
                      case  4 :
                          _DataCollection = ((AnyTypeImpl) spawnChildFromEnterElement((AnyTypeImpl.class),5, ___uri, ___local, ___qname, __atts));
                          return ;
                      case  3 :
                          if (("dataCollection" == ___local)&&("" == ___uri)) {
                              context.pushAttributes(__atts, true);
                              state = 4;
                              return ;
                          }
                          break;
                      // Reads the type attribute by name from the pushed set, stores it, and
                      // re-examines the same start tag in state 3, where it must be
                      // dataCollection. Without a type attribute, the event falls to the
                      // superclass in state 0.
                      case  0 :
                          attIdx = context.getAttribute("", "type");
                          if (attIdx >= 0) {
                              final String v = context.eatAttribute(attIdx);
                              state = 3;
                              eatText1(v);
                              continue;
                          }
                          break;
                      default:
                          break;
                  }
                  break;
              }
              super.enterElement(___uri, ___local, ___qname, __atts);
          }

          /**
           * Stores the type attribute's text unchanged, for serializeAttributes to write back.
           */
          private void eatText1(final String value)
              throws SAXException
          {
              try {
                  _Type = value;
              } catch (Exception e) {
                  handleParseConversionException(e);
              }
          }

          /**
           * End tags move each AnyType child's waiting state forward, for example </Screens> from
           * 14 to 15, popping the attributes pushed at its start. In states 4, 7, 10 and 13, an
           * end tag with no preceding content still creates and stores an AnyTypeImpl.
           */
          public void leaveElement(String ___uri, String ___local, String ___qname)
              throws SAXException
          {
              int attIdx;
              while (true) {
                  switch (state) {
                      case  18 :
                          revertToParentFromLeaveElement(___uri, ___local, ___qname);
                          return ;
                      case  17 :
                          if (("PubSubActionDto" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 18;
                              return ;
                          }
                          break;
                      case  14 :
                          if (("Screens" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 15;
                              return ;
                          }
                          break;
                      case  13 :
                          _Screens = ((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class),14, ___uri, ___local, ___qname));
                          return ;
                      case  11 :
                          if (("Interuptions" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 12;
                              return ;
                          }
                          break;
                      case  10 :
                          _Interuptions = ((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class),11, ___uri, ___local, ___qname));
                          return ;
                      case  7 :
                          _Errors = ((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class),8, ___uri, ___local, ___qname));
                          return ;
                      case  4 :
                          _DataCollection = ((AnyTypeImpl) spawnChildFromLeaveElement((AnyTypeImpl.class),5, ___uri, ___local, ___qname));
                          return ;
                      case  5 :
                          if (("dataCollection" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 6;
                              return ;
                          }
                          break;
                      case  0 :
                          attIdx = context.getAttribute("", "type");
                          if (attIdx >= 0) {
                              final String v = context.eatAttribute(attIdx);
                              state = 3;
                              eatText1(v);
                              continue;
                          }
                          break;
                      case  8 :
                          if (("Errors" == ___local)&&("" == ___uri)) {
                              context.popAttributes();
                              state = 9;
                              return ;
                          }
                          break;
                      default:
                          break;
                  }
                  break;
              }
              super.leaveElement(___uri, ___local, ___qname);
          }

          /**
           * In the AnyType content states, an attribute event is handed to a newly spawned
           * AnyTypeImpl child. In state 0 the type attribute begins the event route:
           * enterAttribute moves to 1, handleText stores the value and moves to 2, and
           * leaveAttribute moves to 3.
           */
          public void enterAttribute(String ___uri, String ___local, String ___qname)
              throws SAXException
          {
              while (true) {
                  switch (state) {
                      case  18 :
                          revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                          return ;
                      case  13 :
                          _Screens = ((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class),14, ___uri, ___local, ___qname));
                          return ;
                      case  10 :
                          _Interuptions = ((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class),11, ___uri, ___local, ___qname));
                          return ;
                      case  7 :
                          _Errors = ((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class),8, ___uri, ___local, ___qname));
                          return ;
                      case  4 :
                          _DataCollection = ((AnyTypeImpl) spawnChildFromEnterAttribute((AnyTypeImpl.class),5, ___uri, ___local, ___qname));
                          return ;
                      case  0 :
                          if (("type" == ___local)&&("" == ___uri)) {
                              state = 1;
                              return ;
                          }
                          break;
                  }
                  break;
              }
              super.enterAttribute(___uri, ___local, ___qname);
          }

          /**
           * State 2 closes the type attribute delivered as events. State 0 eats it from the pushed
           * set if it is still there, then re-checks this event in state 3.
           */
          public void leaveAttribute(String ___uri, String ___local, String ___qname)
              throws SAXException
          {
              int attIdx;
              while (true) {
                  switch (state) {
                      case  18 :
                          revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                          return ;
                      case  13 :
                          _Screens = ((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class),14, ___uri, ___local, ___qname));
                          return ;
                      case  10 :
                          _Interuptions = ((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class),11, ___uri, ___local, ___qname));
                          return ;
                      case  7 :
                          _Errors = ((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class),8, ___uri, ___local, ___qname));
                          return ;
                      case  4 :
                          _DataCollection = ((AnyTypeImpl) spawnChildFromLeaveAttribute((AnyTypeImpl.class),5, ___uri, ___local, ___qname));
                          return ;
                      case  0 :
                          attIdx = context.getAttribute("", "type");
                          if (attIdx >= 0) {
                              final String v = context.eatAttribute(attIdx);
                              state = 3;
                              eatText1(v);
                              continue;
                          }
                          break;
                      case  2 :
                          if (("type" == ___local)&&("" == ___uri)) {
                              state = 3;
                              return ;
                          }
                          break;
                  }
                  break;
              }
              super.leaveAttribute(___uri, ___local, ___qname);
          }

          /**
           * Text inside dataCollection, Errors, Interuptions or Screens becomes the first content
           * of that AnyTypeImpl child. Text in state 1 is the type value. Text in other states is
           * dropped, apart from state 18, where it goes to the parent.
           */
          public void handleText(final String value)
              throws SAXException
          {
              try {
                  while (true) {
                      switch (state) {
                          case  18 :
                              revertToParentFromText(value);
                              return ;
                          case  13 :
                              _Screens = ((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 14, value));
                              return ;
                          case  10 :
                              _Interuptions = ((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 11, value));
                              return ;
                          case  7 :
                              _Errors = ((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 8, value));
                              return ;
                          case  4 :
                              _DataCollection = ((AnyTypeImpl) spawnChildFromText((AnyTypeImpl.class), 5, value));
                              return ;
                          case  1 :
                              state = 2;
                              eatText1(value);
                              return ;
                          case  0 :
                              int attIdx = context.getAttribute("", "type");
                              if (attIdx >= 0) {
                                  final String v = context.eatAttribute(attIdx);
                                  state = 3;
                                  eatText1(v);
                                  continue;
                              } else {
                                  return ;
                              }
                          default:
                              return ;
                      }
                  }
              } catch (RuntimeException e) {
                  handleUnexpectedTextException(value, e);
              }
          }

      }

   }

   /**
    * Reads the top level. State 0 waits for the Message start tag. State 1 waits for its type
    * attribute, which spawns MessageTypeImpl and resumes in 2. State 2 expects </Message>, which
    * moves to 3. State 3 expects <Header>, and state 4 waits for its version attribute, which
    * spawns HeaderTypeImpl and resumes in 5. State 5 expects </Header>, and state 6 returns
    * control to the parent.
    */
   public class Unmarshaller
       extends AbstractUnmarshallingEventHandlerImpl
   {


       public Unmarshaller(UnmarshallingContext context) {
           super(context, "-------");
       }

       protected Unmarshaller(UnmarshallingContext context, int startState) {
           this(context);
           state = startState;
       }

       public Object owner() {
           return (OpicsIXoMessageImpl.this);
       }

       /**
        * Traced for <Message type="X"><dataCollection>: Message moves 0 to 1 and pushes its
        * attributes. The dataCollection start tag in state 1 finds type, and consuming it spawns
        * the MessageTypeImpl child through enterAttribute. That child stores "X", reaches its
        * state 3, and then receives this start tag, which matches dataCollection.
        */
       public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
           throws SAXException
       {
           int attIdx;
           UnmarshallingEventHandler h;
           while (true) {
               switch (state) {
                   case  6 :
                       revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                       return ;
                   // The version attribute of Header starts HeaderTypeImpl. If it is absent, no
                   // Header child is created, and the event falls to the superclass.
                   case  4 :
                       attIdx = context.getAttribute("", "version");
                       if (attIdx >= 0) {
                           context.consumeAttribute(attIdx);
                           h = context.getCurrentHandler();
                           h.enterElement(___uri, ___local, ___qname, __atts);
                           return ;
                       }
                       break;
                   case  1 :
                       attIdx = context.getAttribute("", "type");
                       if (attIdx >= 0) {
                           context.consumeAttribute(attIdx);
                           h = context.getCurrentHandler();
                           h.enterElement(___uri, ___local, ___qname, __atts);
                           return ;
                       }
                       break;
                   case  3 :
                       if (("Header" == ___local)&&("" == ___uri)) {
                           context.pushAttributes(__atts, false);
                           state = 4;
                           return ;
                       }
                       break;
                   case  0 :
                       if (("Message" == ___local)&&("" == ___uri)) {
                           context.pushAttributes(__atts, false);
                           state = 1;
                           return ;
                       }
                       break;
                   default:
                       break;
               }
               break;
           }
           super.enterElement(___uri, ___local, ___qname, __atts);
       }

       /**
        * Closing tags are checked by name. </Message> moves 2 to 3 and </Header> moves 5 to 6,
        * each popping the attributes pushed at its start tag. An end tag arriving in state 1 or 4
        * is first routed through the pending attribute to the newly spawned child.
        */
       public void leaveElement(String ___uri, String ___local, String ___qname)
           throws SAXException
       {
           int attIdx;
           UnmarshallingEventHandler h;
           while (true) {
               switch (state) {
                   case  6 :
                       revertToParentFromLeaveElement(___uri, ___local, ___qname);
                       return ;
                   case  4 :
                       attIdx = context.getAttribute("", "version");
                       if (attIdx >= 0) {
                           context.consumeAttribute(attIdx);
                           h = context.getCurrentHandler();
                           h.leaveElement(___uri, ___local, ___qname);
                           return ;
                       }
                       break;
                   case  5 :
                       if (("Header" == ___local)&&("" == ___uri)) {
                           context.popAttributes();
                           state = 6;
                           return ;
                       }
                       break;
                   case  1 :
                       attIdx = context.getAttribute("", "type");
                       if (attIdx >= 0) {
                           context.consumeAttribute(attIdx);
                           h = context.getCurrentHandler();
                           h.leaveElement(___uri, ___local, ___qname);
                           return ;
                       }
                       break;
                   case  2 :
                       if (("Message" == ___local)&&("" == ___uri)) {
                           context.popAttributes();
                           state = 3;
                           return ;
                       }
                       break;
                   default:
                       break;
               }
               break;
           }
           super.leaveElement(___uri, ___local, ___qname);
       }

       /**
        * These are the points where the typed children are created. The type attribute in state 1
        * spawns MessageTypeImpl, resuming in 2. The version attribute in state 4 spawns
        * HeaderTypeImpl, resuming in 5. Both children are stored in their fields at the moment
        * they are created, before their content has arrived.
        */
       public void enterAttribute(String ___uri, String ___local, String ___qname)
           throws SAXException
       {
           while (true) {
               switch (state) {
                   case  4 :
                       if (("version" == ___local)&&("" == ___uri)) {
                           _Header = ((HeaderTypeImpl) spawnChildFromEnterAttribute((HeaderTypeImpl.class),5, ___uri, ___local, ___qname));
                           return ;
                       }
                       break;
                   case  1 :
                       if (("type" == ___local)&&("" == ___uri)) {
                           _Message = ((MessageTypeImpl) spawnChildFromEnterAttribute((MessageTypeImpl.class),2, ___uri, ___local, ___qname));
                           return ;
                       }
                       break;
                   case  6 :
                       revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                       return ;
               }
               break;
           }
           super.enterAttribute(___uri, ___local, ___qname);
       }

       /**
        * In states 1 and 4, a leave-attribute event with the child-starting attribute still
        * pending consumes it first. The event is then forwarded to the child that the consumption
        * spawned.
        */
       public void leaveAttribute(String ___uri, String ___local, String ___qname)
           throws SAXException
       {
           int attIdx;
           UnmarshallingEventHandler h;
           while (true) {
               switch (state) {
                   case  6 :
                       revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                       return ;
                   case  4 :
                       attIdx = context.getAttribute("", "version");
                       if (attIdx >= 0) {
                           context.consumeAttribute(attIdx);
                           h = context.getCurrentHandler();
                           h.leaveAttribute(___uri, ___local, ___qname);
                           return ;
                       }
                       break;
                   case  1 :
                       attIdx = context.getAttribute("", "type");
                       if (attIdx >= 0) {
                           context.consumeAttribute(attIdx);
                           h = context.getCurrentHandler();
                           h.leaveAttribute(___uri, ___local, ___qname);
                           return ;
                       }
                       break;
               }
               break;
           }
           super.leaveAttribute(___uri, ___local, ___qname);
       }

       /**
        * Top-level text is forwarded only in states 1 and 4, after the pending attribute has been
        * consumed to spawn the child that receives it. If that attribute is absent, the text is
        * dropped. Text in any other state before 6 is ignored, and a RuntimeException goes to
        * handleUnexpectedTextException.
        */
       public void handleText(final String value)
           throws SAXException
       {
           try {
               while (true) {
                   switch (state) {
                       case  6 :
                           revertToParentFromText(value);
                           return ;
                       case  4 :
                           int attIdx = context.getAttribute("", "version");
                           if (attIdx >= 0) {
                               context.consumeAttribute(attIdx);
                               UnmarshallingEventHandler h = context.getCurrentHandler();
                               h.text(value);
                           }
                           return ;
                       case  1 :
                           int attIdx0 = context.getAttribute("", "type");
                           if (attIdx0 >= 0) {
                               context.consumeAttribute(attIdx0);
                               UnmarshallingEventHandler h1 = context.getCurrentHandler();
                               h1.text(value);
                           }
                           return ;
                       default:
                           return ;
                   }
               }
           } catch (RuntimeException e) {
               handleUnexpectedTextException(value, e);
           }
       }

   }

}
