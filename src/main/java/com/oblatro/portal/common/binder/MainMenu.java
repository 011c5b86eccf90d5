package com.oblatro.portal.common.binder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Menu XML binding: an identified list of menu entries, in configuration order.
 */
public class MainMenu
{
   /** Menu identifier, referenced by the entries of other menus. */
   private String id;

   /** Entries of the menu. */
   private final List<MainMenuEntry> entries = new ArrayList<MainMenuEntry>();

   /**
    * Let the visitor visit this menu.
    * 
    * @param visitor used
    */
   public void accept(final MainMenuVisitor visitor)
   {
      visitor.visit(this);
   }

   /**
    * Add an entry at the end of the menu.
    * 
    * @param entry the entry
    */
   public void add(final MainMenuEntry entry)
   {
      this.entries.add(entry);
   }

   /**
    * @return an iterator on the entries, in configuration order
    */
   public Iterator<MainMenuEntry> entries()
   {
      return this.entries.iterator();
   }

   /**
    * @return the identifier
    */
   public String getId()
   {
      return this.id;
   }

   /**
    * @param newId the identifier to set
    */
   public void setId(final String newId)
   {
      this.id = newId;
   }
}
