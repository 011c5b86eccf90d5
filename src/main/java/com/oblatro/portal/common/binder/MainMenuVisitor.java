package com.oblatro.portal.common.binder;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * Visitor rendering a main menu and its entries.
 */
public interface MainMenuVisitor
{
   /**
    * @return the rendered menu, null if nothing was rendered
    */
   ElementContainer getECS();

   /**
    * @return the language of the rendering
    */
   String getLanguage();

   /**
    * @return the request being served
    */
   RunData getRundata();

   /**
    * @param language the language of the rendering
    */
   void setLanguage(String language);

   /**
    * @param rundata the request being served
    */
   void setRundata(RunData rundata);

   /**
    * Visit a menu.
    * 
    * @param mainMenu the menu
    */
   void visit(MainMenu mainMenu);

   /**
    * Visit an entry.
    * 
    * @param entry the entry
    */
   void visit(MainMenuEntry entry);
}
