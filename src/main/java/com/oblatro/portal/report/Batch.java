package com.oblatro.portal.report;

import java.util.Map;

/**
 * Objet representant un traitement batch
 * 
 */
public class Batch
{

   /**
    * Plain holder filled only through setters. No field has a default, so getters return null, and
    * hasPermission false, until set.
    */
   private String  iconPath;
   private String  javascript;

   private String  localizationKey;

   private String  name;

   private String  permission;
   private String  type;
   /**
    * Holds the outcome of a permission check made elsewhere. This class never evaluates the
    * permission string itself.
    */
   private boolean hasPermission;
   /**
    * Stored by reference in setParameters, so later changes the caller makes to the map show
    * through getParameters.
    */
   private Map     parameters;
   private String widgetId;

   /**
    * Constructeur
    */
   public Batch()
   {
      // Calls only Object's constructor; all state arrives through the setters.
      super();
   }

   /**
    * Gets the iconPath
    * 
    * @return Returns a String
    */
   public String getIconPath()
   {
      return iconPath;
   }

   /**
    * Gets the javascript
    * 
    * @return Returns a String
    */
   public String getJavascript()
   {
      return javascript;
   }

   /**
    * Gets the localizationKey
    * 
    * @return Returns a String
    */
   public String getLocalizationKey()
   {
      return localizationKey;
   }

   /**
    * Gets the name
    * 
    * @return Returns a String
    */
   public String getName()
   {
      return name;
   }

   public Map getParameters()
   {
      return parameters;
   }

   /**
    * Gets the permission
    * 
    * @return Returns a String
    */
   public String getPermission()
   {
      return permission;
   }

   /**
    * Gets the type
    * 
    * @return Returns a String
    */
   public String getType()
   {
      return type;
   }

   /**
    * Gets the widgetId
    * 
    * @return Returns a String
    */
   public String getWidgetId()
   {
      return widgetId;
   }

   /**
    * Returns the hasPermission
    * @return boolean
    */
   public boolean hasPermission()
   {
      // Has no get prefix; returns false until setHasPermission(true) is called.
      return hasPermission;
   }

   /**
    * Sets the hasPermission
    * @param hasPermission The hasPermission to set
    */
   public void setHasPermission(boolean hasPermission)
   {
      this.hasPermission = hasPermission;
   }

   /**
    * Sets the iconPath
    * 
    * @param iconPath The iconPath to set
    */
   public void setIconPath(String iconPath)
   {
      this.iconPath = iconPath;
   }

   /**
    * Sets the javascript
    * 
    * @param javascript The javascript to set
    */
   public void setJavascript(String javascript)
   {
      this.javascript = javascript;
   }

   /**
    * Sets the localizationKey
    * 
    * @param localizationKey The localizationKey to set
    */
   public void setLocalizationKey(String localizationKey)
   {
      this.localizationKey = localizationKey;
   }

   /**
    * Sets the name
    * 
    * @param name The name to set
    */
   public void setName(String name)
   {
      this.name = name;
   }

   public void setParameters(Map parameters)
   {
      this.parameters = parameters;
   }
   
   /**
    * Sets the permission
    * 
    * @param permission The permission to set
    */
   public void setPermission(String permission)
   {
      this.permission = permission;
   }

   /**
    * Sets the type
    * 
    * @param type The type to set
    */
   public void setType(String type)
   {
      this.type = type;
   }

   /**
    * Sets the widgetId
    * 
    * @param widgetId The widgetId to set
    */
   public void setWidgetId(String widgetId)
   {
      this.widgetId = widgetId;
   }

}
