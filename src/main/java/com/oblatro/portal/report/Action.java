/*
 * Holds the display and link settings of one action offered on a report row, as a ProcessorNode
 * named "Action" that a Viewer renders. The constructor is package-private, so only code in this
 * package creates actions. Image and alt have getters but no setters, so only same-package code
 * fills them. Every other property is a plain getter and setter pair. Each property stays null
 * until it is set, and nothing here checks or derives one value from another.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.Map;

public class Action extends ProcessorNode
{
   /**
    * Package-private with no setter, so these two can only be assigned by classes in
    * com.oblatro.portal.report.
    */
   String image;
   String alt;

   /**
    * Raw Map kept as the exact object given to setParameters, so later changes made by the caller
    * show through here; it is null until set, unlike ActionBox, which creates its map on first
    * use.
    */
   private Map parameters;

   /**
    * Link properties of an action built by ColumnActionServiceImpl for the JSON viewers; origin
    * "ACTIONS_LIST" marks an action written out with them.
    */
   private String origin;
   private String urlLink;
   private String urlScreenType;
   private String urlType;
   private String urlLoadType;
   private String imagePath;
   private String actionType;
   private String buttonClass;
   private String securityType;
   private String queryParameter;
   private String httpMethod;
   private String alternateUrlLink;
   private String actionParam;
   private String subActions;
   /**
    * A Boolean object rather than a boolean, so null means "not set" and is distinct from false;
    * callers that unbox it must check for null first.
    */
   private Boolean hideTooltip;

   Action()
   {
      // The node name "Action" is handed to ProcessorNode; the constructor takes no arguments, so
      // every property starts unset.
      super("Action");

   }

   public final Object accept(Viewer viewer)
   {

      // Double dispatch: because the static type of this is Action, the Viewer overload for Action
      // is chosen, and that viewer decides the rendering and the returned object; final keeps
      // subclasses from changing the choice.
      return viewer.visit(this);
   }

   public final String getAlt()
   {

      return this.alt;
   }

   public final String getImage()
   {

      return this.image;
   }

   public final Map getParameters()
   {

      return parameters;
   }

   public final void setParameters(Map map)
   {

      // Stores the reference without copying, so the action and the caller share one map.
      this.parameters = map;
   }

   public final String getOrigin()
   {
      return origin;
   }

   public final void setOrigin(String origin)
   {
      this.origin = origin;
   }

   public final String getUrlLink()
   {
      return urlLink;
   }

   public final void setUrlLink(String urlLink)
   {
      this.urlLink = urlLink;
   }

   public final String getUrlScreenType()
   {
      return urlScreenType;
   }

   public final void setUrlScreenType(String urlScreenType)
   {
      this.urlScreenType = urlScreenType;
   }

   public final String getUrlType()
   {
      return urlType;
   }

   public final void setUrlType(String urlType)
   {
      this.urlType = urlType;
   }

   public final String getUrlLoadType()
   {
      return urlLoadType;
   }

   public final void setUrlLoadType(String urlLoadType)
   {
      this.urlLoadType = urlLoadType;
   }

   public final String getImagePath()
   {
      return imagePath;
   }

   public final void setImagePath(String imagePath)
   {
      this.imagePath = imagePath;
   }

   public final String getActionType()
   {
      return actionType;
   }

   public final void setActionType(String actionType)
   {
      this.actionType = actionType;
   }

   public final String getButtonClass()
   {
      return buttonClass;
   }

   public final void setButtonClass(String buttonClass)
   {
      this.buttonClass = buttonClass;
   }

   public final String getSecurityType()
   {
      return securityType;
   }

   public final void setSecurityType(String securityType)
   {
      this.securityType = securityType;
   }

   public final String getQueryParameter()
   {
      return queryParameter;
   }

   public final void setQueryParameter(String queryParameter)
   {
      this.queryParameter = queryParameter;
   }

   public final String getHttpMethod()
   {
      return httpMethod;
   }

   public final void setHttpMethod(String httpMethod)
   {
      this.httpMethod = httpMethod;
   }

   public final String getAlternateUrlLink()
   {
      return alternateUrlLink;
   }

   public final void setAlternateUrlLink(String alternateUrlLink)
   {
      this.alternateUrlLink = alternateUrlLink;
   }

   public final String getActionParam()
   {
      return actionParam;
   }

   public final void setActionParam(String actionParam)
   {
      this.actionParam = actionParam;
   }

   public final String getSubActions()
   {
      return subActions;
   }

   public final void setSubActions(String subActions)
   {
      this.subActions = subActions;
   }

   public final Boolean getHideTooltip()
   {
      return hideTooltip;
   }

   public final void setHideTooltip(Boolean hideTooltip)
   {
      this.hideTooltip = hideTooltip;
   }

}
