package com.oblatro.portal.common.binder;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Menu's item XML binding.
 */
public class MainMenuEntry
{

   /** Screen name. */
   private String screen;

   /** Title. Localizable. */
   private String title;

   /** Description. Localizable. */
   private String description;

   /** Security permission. Check. */
   private String permission;
   
   /** Action code. */
   private String actioncode;

   /** Link to a submenu. */
   private String ref;

   /** Navbar menu entry */
   private String navMenu;

   /**
    * Null when the attribute is absent. The visitor treats null like false and renders the entry.
    */
   private Boolean modernUx;

   /**
    * Null when the attribute is absent.
    */
   private Boolean isDeeplinking;

   /**
    * The value "static" limits the request parameters to the allowed list.
    */
   private String type;

   /** Isdeeplinking Attribute */
   public Boolean getIsDeeplinking() {

     return this.isDeeplinking;
   }

   public void setIsDeeplinking(Boolean isDeeplinking) {

     this.isDeeplinking = isDeeplinking;
  }
   /** Parameters. */
   private final HashMap<String, String> parameters =
      new HashMap<String, String>();

   /**
    * Let the visitor visit this entry.
    * 
    * @param visitor used
    */
   public void accept(final MainMenuVisitor visitor)
   {
      visitor.visit(this);
   }

   /**
    * @return the actioncode
    */
   public String getActioncode() {
	   return this.actioncode;

   }

   /**
    * @return the description
    */
   public String getDescription()
   {
      return this.description;
   }

   /**
    * @return the href
    **/
   public String getHref()
   {
      // href and onclick are stored as ordinary parameters. For non-static entries they are also
      // copied into the request parameters.
      return getParameter("href");
   }

   /**
    * @return the onclick
    **/
   public String getOnclick()
   {
      return getParameter("onclick");
   }

   /**
    * Return one parameter.
    * 
    * @param key parameter identifier
    * @return value of the parameter
    */
   public String getParameter(final String key)
   {
      // Returns null when the key was never set.
      return this.parameters.get(key);
   }

   /**
    * @return the permission
    */
   public String getPermission()
   {
      return this.permission;
   }

   /**
    * @return the reference
    */
   public String getRef()
   {
      return this.ref;
   }

   /**
    * @return the screen name
    */
   public String getScreen()
   {
      return this.screen;
   }

   /**
    * @return the title
    */
   public String getTitle()
   {
      return this.title;
   }

   /**
    * @return if the entry hasparameters
    */
   public boolean hasParameters()
   {
      // The map is final and always created, so emptiness decides whether a parameter was set.
      return !this.parameters.isEmpty();
   }

   /**
    * Return an iterator on parameter names.
    * 
    * @return parameter names.
    */
   public Iterator<String> parameterKeys()
   {
      // HashMap order is unspecified, so parameters do not keep their XML order.
      return this.parameters.keySet().iterator();
   }

   /**
	 * @param actioncode the actioncode to set
	 */
   public void setActioncode(String actioncode)
   {
	this.actioncode = actioncode;
   }

/**
    * @param newDescription the description to set
    */
   public final void setDescription(final String newDescription)
   {
      this.description = newDescription;
   }

   /**
    * Set an parameter.
    * 
    * @param key parameter name
    * @param value parameter value
    */
   public void setParameter(final String key, final String value)
   {
      // A repeated name replaces the earlier value.
      this.parameters.put(key, value);
   }

   /**
    * @param newPermission the permission to set
    */
   public final void setPermission(final String newPermission)
   {
      this.permission = newPermission;
   }

   /**
    * @param ref the reference to set
    */
   public void setRef(final String ref)
   {
      this.ref = ref;
   }

   /**
    * @param newScreen the screen name to set
    */
   public final void setScreen(final String newScreen)
   {
      this.screen = newScreen;
   }

   /**
    * @param newTitle the title to set
    */
   public final void setTitle(final String newTitle)
   {
      this.title = newTitle;
   }

	public String getNavMenu() {
		return this.navMenu;
	}

	public void setNavMenu(String navMenu) {
		this.navMenu = navMenu;
	}

    /**
     * @return the modernUx
     */
    public Boolean getModernUx() {
        return this.modernUx;
    }

    /**
     * @param modernUx the modernUx to set
     */
    public void setModernUx(final Boolean modernUx) {
        this.modernUx = modernUx;
    }

    public String getType() {
      return type;
    }

    public void setType(final String type) {
      this.type = type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return new StringBuilder().append("{")
                .append(screen).append(", ")
                .append(title).append(", ").append(actioncode).append(", ")
                .append(description).append(", ")
                .append(permission).append(", ")
                .append(navMenu).append(", ").append(modernUx).append(", ").append(isDeeplinking).append(", ").append(type).append("}")
                .toString();
    }


}
