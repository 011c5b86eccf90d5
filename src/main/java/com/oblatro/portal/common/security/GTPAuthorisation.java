package com.oblatro.portal.common.security;

import java.util.ArrayList;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;

/**
 * Result of an authorisation check: a flag, any number of status strings and an optional ECS
 * message element. A new instance is not authorised, has no statuses and has null messages until
 * one is set or appended.
 */
public class GTPAuthorisation implements AuthorisationStatus
{
   /** Field authorised. */
    private boolean authorised;

   /** Field statuses. */
   private final ArrayList<String> statuses = new ArrayList<String>();

   /** Field messages. */
   private ConcreteElement messages;

   /**
    * GTPAuthorisation constructor
    */
   public GTPAuthorisation()
   {
      super();
   }

   /**
    * GTPAuthorisation constructor
    * @param isAuthorised isAuthorised
    */
   public GTPAuthorisation(final boolean isAuthorised)
   {
      super();
      authorised = isAuthorised;
   }

   /**
    * GTPAuthorisation constructor
    * @param isAuthorised isAuthorised
    * @param aStatus aStatus
    */
   public GTPAuthorisation(final boolean isAuthorised, final String aStatus)
   {
      this(isAuthorised);
      // Statuses keep insertion order and may repeat, since an ArrayList does not reject
      // duplicates.
      statuses.add(aStatus);
   }

   /**
    * GTPAuthorisation constructor
    * @param isAuthorised isAuthorised
    * @param aStatus aStatus
    * @param messages messages
    */
   public GTPAuthorisation(final boolean isAuthorised, final String aStatus, final ElementContainer messages)
   {
      this(isAuthorised, aStatus);
      this.messages = messages;
   }

   /**
    * GTPAuthorisation constructor
    * @param isAuthorised isAuthorised
    * @param aStatus aStatus
    * @param message message
    */
   public GTPAuthorisation(final boolean isAuthorised, final String aStatus, final String message)
   {
      this(isAuthorised, aStatus);
      messages = new ClearElement(message);
   }

   /**
    * addStatus method
    *
    * @param aStatus
    */
   public void addStatus(final String aStatus)
   {
      statuses.add(aStatus);
   }

   /**
    * append method
    * @param aMessage aMessage
    * @return GTPAuthorisation
    */
   public GTPAuthorisation append(final ConcreteElement aMessage)
   {
      if (messages == null)
      {
         messages = aMessage;
      }
      else
      {
         // Each later append wraps everything so far in a new Div with an empty P as a separator,
         // so repeated appends nest Divs one level deeper each time.
         messages = new Div().addElement(messages).addElement(new P()).addElement(aMessage);
      }

      return this;
   }

   /**
    * append method
    * @param aMessage aMessage
    * @return GTPAuthorisation
    */
   public GTPAuthorisation append(final String aMessage)
   {
      if (messages == null)
      {
         messages = new ClearElement(aMessage);
      }
      else
      {
         // The String overload adds no P separator, so text appended this way runs on directly
         // after the earlier content.
         messages = new Div().addElement(messages).addElement(new ClearElement(aMessage));
      }

      return this;
   }

   /**
    * clearStatuses method
    *
    */
   public void clearStatuses()
   {
      statuses.clear();
   }

   /**
    * getMessages method
    *
    * @return ConcreteElement
    */
   public ConcreteElement getMessages()
   {
      return messages;
   }

   /**
    * getStatuses method
    *
    * @return ArrayList<String>
    */
   public ArrayList<String> getStatuses()
   {
      // Returns the field itself, so changes made by the caller change this object's statuses.
      return statuses;
   }
   
   /**
    * hasStatus method
    *
    * @param astatus astatus
    * @return boolean
    */
   public boolean hasStatus(String astatus)
   {
      return statuses.contains(astatus);
   }

   /**
    * isAuthorised method
    *
    * @return boolean
    */
   public boolean isAuthorised()
   {
      return authorised;
   }

   /**
    * setAuthorise method
    *
    * @param isAuthorised
    */
   public void setAuthorise(final boolean isAuthorised)
   {
      authorised = isAuthorised;
   }

   /**
    * setMessages method
    * @param messages messages
    * @return GTPAuthorisation
    */
   public GTPAuthorisation setMessages(final ConcreteElement messages)
   {
      this.messages = messages;

      return this;
   }
}
