package com.oblatro.portal.report;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.tools.DOMTools;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import org.apache.ecs.xml.XML;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parameters define parameters usable in the execution context of any list
 * definition.
 */
public class Parameter extends ProcessorNode implements ListDefNode
{

   //~ Static fields/initializers ---------------------------------------------

   private static final Logger LOG = LoggerFactory.getLogger(Parameter.class);

   /**
    * Default display size, also used as the fallback when size or max_length cannot be parsed.
    */
   private static final int DEFAULT_SIZE = 16;

   //~ Instance fields --------------------------------------------------------

   /**
    * the maximum length 
    */
   private int maxLength;

   /**
    * is multiple or not
    */
   private boolean multiple;

   /**
    * the url
    */
   private String url;

   /**
    * The map of node Parameters
    */
   private Map nodeParameters;

   /**
    * The ordered list of node Parameters
    */
   private final List orderedNodeParameters;

   /**
    * the value of the parameter
    */
   protected String value = "";

   /**
    * the default value of the parameter
    */
   protected String defaultValue = "";

   /**
    * the values of the parameter in case of multiple
    */
   protected String multipleValues;

   /**
    * the type of the parameter
    */
   protected String type = "";
   
   /**
    * is the parameter input or not
    */
   protected boolean input;
   
   /**
    * is the parameter readonly or not
    */
   protected boolean readonly;
   
   /**
    * the localization key
    */
   protected String localizationkey;
   /**
    * Locale code mapped to description text, filled from description children that carry a locale
    * attribute.
    */
   protected Map descriptions = new HashMap();

   /**
    * is it a mandatory parameter or not
    */
   protected boolean mandatory;
   protected String searchColumn;
   protected boolean isBatchParameter;
   protected int size = DEFAULT_SIZE;
   protected boolean hidden = false;
   protected String columnName = "";
   protected String productType;
   protected String requiredBusinessAreas;
   protected String rangeFromLabel;
   protected String rangeToLabel;
   protected String permission;

   //~ Constructors -----------------------------------------------------------

   /**
    * Creates a new Parameter object.
    */
   public Parameter()
   {
      // No name is given here; fromNode sets it from the mandatory "name" attribute.
      super(null);
      // -1 stays until a type, input or max_length attribute supplies a length.
      maxLength = -1;
      setColumnName("");

      multiple = false;
      url = null;
      nodeParameters = new HashMap();
      orderedNodeParameters = new ArrayList();
      multipleValues = "";
   }

   //~ Methods ----------------------------------------------------------------

   /**
    * Callback for the viewer.
    *
    * @param viewer the viewer object
    *
    * @return an Object going back to the ListDef class
    */
   public Object accept(Viewer viewer)
   {
      return viewer.visit(this);
   }

   /**
    * check if we need permission or not
    *
    * @return true if a permission is defined for this parameter
    */
   public boolean doCheckPermission()
   {
      // Any non-null permission, even an empty string, asks for a check.
      if (permission == null)
      {
         return false;
      }
      else
      {
         return true;
      }
   }

   /**
    * Read parameter attributes from Node object.
    * @param node the DOM node to read from
    */
   public void fromNode(Node node)
   {
      // Attributes are applied in a fixed order and later steps overwrite earlier ones, so size,
      // maxLength, localizationkey and hidden depend on that order. A node without a "name"
      // attribute throws NullPointerException before anything else is read.
      String check;

      // Mandatories arguments name
      setName(node.getAttributes().getNamedItem("name").getNodeValue());

      if (node.getAttributes().getNamedItem("type") != null)
      {
         type = node.getAttributes().getNamedItem("type").getNodeValue();

         // This only sets the flag. A later "hidden" attribute can clear it, but isHidden still
         // reports true for this type.
         if ("hidden".equals(type))
         {
            setHidden(true);
         }
      }

      // Localization key
      if ("AvailableProducts".equalsIgnoreCase(type))
      {
         // Type matching ignores case. A "loca_key" attribute read later replaces whatever key is
         // chosen here.
         localizationkey = "PRODUCTCODE";
      }
      else if ("AvailableReports".equalsIgnoreCase(type))
      {
         localizationkey = "PRODUCTCODE";
      }
      else if ("AvailableMasterProducts".equalsIgnoreCase(type))
      {
         localizationkey = "PRODUCTCODE";
      }
      else if ("AvailableReports".equalsIgnoreCase(type))
      {
         localizationkey = "PRODUCTCODE";
      }
      else if ("AvailableCustomerReference".equalsIgnoreCase(type))
      {
         localizationkey = "CUSTOMERREFERENCE";
      }
      else if ("AvailableLNBorrowerReference".equalsIgnoreCase(type))
      {
         localizationkey = "CUSTOMERREFERENCE";
      }
      else if ("LicenseTypes".equalsIgnoreCase(type))
      {
         localizationkey = "LICENSE_TYPE";
      }
      else if ("AvailableReference".equalsIgnoreCase(type))
      {
         localizationkey = "CUSTOMERREFERENCE";
      }
      else if ("Date".equalsIgnoreCase(type))
      {
         // Date and Range get 10/10, but an "input" attribute later resets this to 20/35, and size
         // or max_length attributes override it again.
         size = 10;
         maxLength = 10;
         localizationkey = "DATE";
      }
      else if ("Range".equalsIgnoreCase(type))
      {
         size = 10;
         maxLength = 10;
         localizationkey = "DATE";
      }

      if (node.getAttributes().getNamedItem("default") != null)
      {
         defaultValue = node.getAttributes().getNamedItem("default").getNodeValue();
      }

      if (node.getAttributes().getNamedItem("multiple_values") != null)
      {
         multipleValues = node.getAttributes().getNamedItem("multiple_values")
                              .getNodeValue();
      }

      if (node.getAttributes().getNamedItem("loca_key") != null)
      {
         localizationkey = node.getAttributes().getNamedItem("loca_key").getNodeValue();
      }

      if (node.getAttributes().getNamedItem("input") != null)
      {
         // This applies whenever "input" is present, even with input="n". For example, a Date with
         // input="n" ends with size 20 and maxLength 35.
         size = 20;
         maxLength = 35;
         input = node.getAttributes().getNamedItem("input").getNodeValue()
                     .equalsIgnoreCase("y");
      }

      if (node.getAttributes().getNamedItem("multiple") != null)
      {
         multiple = node.getAttributes().getNamedItem("multiple").getNodeValue()
                        .equalsIgnoreCase("y");
      }

      // An empty size attribute keeps the current size. Non-numeric text falls back to
      // DEFAULT_SIZE, 16.
      if (node.getAttributes().getNamedItem("size") != null
            && node.getAttributes().getNamedItem("size").getNodeValue().length() > 0)
      {
         try
         {
            size = Integer.parseInt(node.getAttributes().getNamedItem("size")
                                        .getNodeValue());
         }
         catch (NumberFormatException e)
         {
            LOG.warn("Unable to read parameter size (" + getName() + "): "
                     + e.toString());

            size = DEFAULT_SIZE;
         }
      }

      if (node.getAttributes().getNamedItem("max_length") != null
            && (node.getAttributes().getNamedItem("max_length").getNodeValue().length() > 0))
      {
         try
         {
            // config_maxLength only counts when max_length is present and non-empty. The length
            // then comes from DefaultResourceProvider.NAME_TRADE_LENGTH and the max_length value
            // is ignored.
            if (node.getAttributes().getNamedItem("config_maxLength") != null)
            {
               maxLength = Integer.parseInt(DefaultResourceProvider.NAME_TRADE_LENGTH);
            }
            else
            {
               maxLength = Integer.parseInt(node.getAttributes().getNamedItem("max_length")
                                                .getNodeValue());
            }
         }
         catch (NumberFormatException e)
         {
            LOG.warn("Unable to read parameter max length (" + getName() + "): "
                     + e.toString());

            // maxLength also falls back to DEFAULT_SIZE (16), not to -1.
            maxLength = DEFAULT_SIZE;
         }
      }
      
      
      if (node.getAttributes().getNamedItem("readonly") != null)
      {
         // Only "y" in any case gives true; any other value gives false.
         readonly = node.getAttributes().getNamedItem("readonly").getNodeValue()
                     .equalsIgnoreCase("y");
      }

      // Read description:
      NodeList children = node.getChildNodes();

      // Description children without a locale are skipped. A repeated locale keeps the last text.
      for (int i = 0; i < children.getLength(); i++)
      {
         Node operatorNode = children.item(i);

         if (operatorNode.getNodeName().equalsIgnoreCase("description"))
         {
            try
            {
               if (operatorNode.getAttributes().getNamedItem("locale") != null)
               {
                  descriptions.put(
                                   operatorNode.getAttributes().getNamedItem("locale")
                                               .getNodeValue(),
                                   DOMTools.getNodeValue(operatorNode).trim()
                                  );
               }
            }
            catch (DOMException e)
            {
               LOG.error("Error occured", e);
            }

         }

      }

      if (node.getAttributes().getNamedItem("value") != null)
      {
         this.value = node.getAttributes().getNamedItem("value").getNodeValue();
      }

      if (node.getAttributes().getNamedItem("hidden") != null)
      {
         check = node.getAttributes().getNamedItem("hidden").getNodeValue();

         // Unlike the "y" flags, this needs exactly "true", case-sensitive. Any other value sets
         // hidden to false, overriding the type-based flag.
         boolean ishidden = check.equals("true");

         this.hidden = ishidden;

      }

      if (node.getAttributes().getNamedItem("column") != null)
      {
         columnName = node.getAttributes().getNamedItem("column").getNodeValue();
      }

      if (node.getAttributes().getNamedItem("productType") != null)
      {
         productType = node.getAttributes().getNamedItem("productType").getNodeValue();
      }

      if (node.getAttributes().getNamedItem("required_business_areas") != null)
      {
         requiredBusinessAreas = node.getAttributes()
                                     .getNamedItem("required_business_areas")
                                     .getNodeValue();
      }

      if (node.getAttributes().getNamedItem("range_from_label") != null)
      {
         rangeFromLabel = node.getAttributes().getNamedItem("range_from_label")
                              .getNodeValue();
      }

      if (node.getAttributes().getNamedItem("range_to_label") != null)
      {
         rangeToLabel = node.getAttributes().getNamedItem("range_to_label")
                            .getNodeValue();
      }

      if (node.getAttributes().getNamedItem("permission") != null)
      {
         permission = node.getAttributes().getNamedItem("permission").getNodeValue();
      }

      if (node.getAttributes().getNamedItem("search_column") != null)
      {
         searchColumn = node.getAttributes().getNamedItem("search_column")
                            .getNodeValue();
      }

      if (node.getAttributes().getNamedItem("mandatory") != null)
      {
         // Boolean.valueOf is true only for "true", ignoring case; "y" gives false.
         mandatory =
            Boolean.valueOf(node.getAttributes().getNamedItem("mandatory")
                                .getNodeValue()).booleanValue();
      }

      // A second pass over the same children, so javascript handling runs after every attribute is
      // read.
      for (int i = 0; i < children.getLength(); i++)
      {
         Node operatorNode = children.item(i);

         if (operatorNode.getNodeName().equalsIgnoreCase("javascript"))
         {
            try
            {
               if (operatorNode.getAttributes().getNamedItem("url") != null)
               {
                  // With several javascript children, the last url wins while node parameters
                  // accumulate.
                  url = operatorNode.getAttributes().getNamedItem("url")
                                    .getNodeValue();

                  // Retrieve node parameters:
                  NodeList subChildren = operatorNode.getChildNodes();

                  String attrname;

                  for (int j = 0; j < subChildren.getLength(); j++)
                  {
                     Node jsNode = subChildren.item(j);

                     // Text and comment children have null attributes and are skipped by this
                     // check. A repeated name overwrites the map value, but the ordered list then
                     // holds that name twice.
                     if ((jsNode.getAttributes() != null)
                        && (jsNode.getAttributes().getNamedItem("name") != null)
                        && (jsNode.getAttributes().getNamedItem("value") != null))
                     {
                        attrname =
                           jsNode.getAttributes().getNamedItem("name")
                                 .getNodeValue();
                        nodeParameters.put(attrname,
                                           jsNode.getAttributes()
                                                 .getNamedItem("value")
                                                 .getNodeValue());
                        orderedNodeParameters.add(attrname);
                     }
                  }
               }
               else
               {
                  // Without a url, the map values are nested Parameter objects instead of Strings,
                  // so callers must know which branch filled it.
                  NodeList parameterNodeChildren = operatorNode.getChildNodes();

                  for (int j = 0; j < parameterNodeChildren.getLength(); j++)
                  {
                     Node parameterNode = parameterNodeChildren.item(j);

                     if (parameterNode.getNodeName().equals("parameter")
                        && (parameterNode.getAttributes() != null))
                     {
                        Parameter p = new Parameter();

                        // Recursive parse. A nested parameter without "name" throws
                        // NullPointerException, which is not caught here.
                        p.fromNode(parameterNode);

                        nodeParameters.put(p.getName(), p);
                        orderedNodeParameters.add(p.getName());
                     }
                  }
               }
            }
            catch (DOMException e)
            {
               LOG.error("Error occured", e);
            }
         }
      }
   }

   /**
    * Getter Method
    *
    * @return The ColumnName attribute.
    */
   public String getColumnName()
   {
      return this.columnName;
   }

   /**
    * Getter Method
    *
    * @return The DefaultValue attribute.
    */
   public String getDefaultValue()
   {
      return this.defaultValue;
   }

   /**
    * Getter Method
    *
    * @return The Localizationkey attribute.
    */
   public String getLocalizationkey()
   {
      return this.localizationkey;
   }

   /**
    * @param lang lang to localize to
    *
    * @return Returns the localized name of the parameter.
    */
   public String getLocalizedName(String lang)
   {

      // Lookup order is the exact locale description, then "en", then the resource for
      // localizationkey, then the raw name. For example, lang "fr" with only an "en" description
      // returns the English text.
      if (descriptions.containsKey(lang))
      {
         return (String) descriptions.get(lang);
      }
      else if (descriptions.containsKey("en"))
      {
         return (String) descriptions.get("en");
      }
      else if (localizationkey != null)
      {

         try
         {
            return Localization.getString(lang,
                                           localizationkey);
         }
         catch (MissingResourceException e)
         {
            // A missing resource is logged and the name is returned instead.
            LOG.error("Error occured", e);
         }

      }

      return getName();
   }

   /**
    * Getter Method
    *
    * @return The MaxLength attribute.
    */
   public int getMaxLength()
   {
      return this.maxLength;
   }

   /**
    * @return Returns the node parameters of the showlot types.
    */
   public Map getNodeParameters()
   {
      // Returns the live map, so changes made by callers affect this parameter.
      return nodeParameters;
   }

   /**
    * @return Returns the ordered node parameters of the showlot types.
    */
   public List getOrderedNodeParameters()
   {
      return orderedNodeParameters;
   }

   public String getPermission()
   {
      return permission;
   }

   /**
    * Returns the productType
    *
    * @return the productType
    */
   public String getProductType()
   {
      return productType;
   }

   public String getRangeFromLabel()
   {
      return rangeFromLabel;
   }

   public String getRangeToLabel()
   {
      return rangeToLabel;
   }

   /**
    * Returns the requiredBusinessAreas
    *
    * @return the requiredBusinessAreas
    */
   public String getRequiredBusinessAreas()
   {
      return requiredBusinessAreas;
   }

   /**
    * Getter Method
    *
    * @return The SearchColumn attribute.
    */
   public String getSearchColumn()
   {
      return this.searchColumn;
   }

   /**
    * Getter Method
    *
    * @return The Size attribute.
    */
   public int getSize()
   {
      return this.size;
   }

   /**
    * Getter Method
    *
    * @return The Type attribute.
    */
   public String getType()
   {
      return this.type;
   }

   /**
    * @return the url
    */
   public final String getUrl()
   {
      return url;
   }

   /**
    * @return Parameter value.
    */
   public String getValue()
   {
      // Leading and trailing spaces are removed on every read; a null value set through setValue
      // would throw here.
      return value.trim();
   }

   public boolean isBatchParameter()
   {
      return isBatchParameter;
   }

   /**
    * Check whether the referenced parameter is present in the request and its
    * value differs from the default value.
    *
    * @param rundata the request data
    *
    * @return true if the parameter is present and not at its default value
    */
   public boolean isEmpty(RunData rundata)
   {
      // The request value is only checked for presence; the comparison uses the stored value,
      // which updateExecutionContext may already have set.
      String result = rundata.getParameters().getString(getName());

      if ((result != null) && !getDefaultValue().equals(getValue()))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * @return Returns the hidden.
    */
   public final boolean isHidden()
   {
      // Hidden either by the flag or by the type "hidden".
      if (hidden || "hidden".equals(type))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Getter Method
    *
    * @return The Input attribute.
    */
   public boolean isInput()
   {
      return input;
   }

   /**
    * Getter Method
    *
    * @return The Mandatory attribute.
    */
   public boolean isMandatory()
   {
      return mandatory;
   }

   /**
    * If it is multiple parameter
    *
    * @return true if yes or false if no
    */
   public final boolean isMultiple()
   {
      return multiple;
   }

   /**
    * Sets whether it is a multiple parameter
    *
    * @param multiple true if yes or false if no
    */
   public void setMultiple(boolean multiple)
   {
      this.multiple = multiple;
   }

   /**
    * Getter Method
    *
    * @return The Readonly attribute.
    */
   public boolean isReadonly()
   {
      return readonly;
   }
   
   public void setBatchParameter(boolean isBatchParameter)
   {
      this.isBatchParameter = isBatchParameter;
   }

   /**
    * Setter Method
    *
    * @param columnName the column name setter
    */
   public void setColumnName(String columnName)
   {
      this.columnName = columnName;
   }

   /**
    * Set value to default
    */
   public void setDefault()
   {
      this.value = defaultValue;
   }

   /**
    * Replaces the node parameters.
    *
    * @param map the new node parameters
    */
   public void setJavascriptParameters(Map map)
   {
      // orderedNodeParameters is left unchanged, so it may name keys that are not in the new map.
      nodeParameters = map;
   }

   /**
    * setter method for search column
    *
    * @param searchColumn the search column
    */
   public void setSearchColumn(String searchColumn)
   {
      this.searchColumn = searchColumn;
   }

   /**
    * Set value parameter
    *
    * @param value the value of parameter
    */
   public void setValue(String value)
   {
      this.value = value;
   }

   /**
    * Returns a String representation of the Parameter.
    *
    * @return the trimmed value of the parameter
    */
   public String toString()
   {
      return getValue();
   }

   /**
    * Get XML representation of the parameter
    *
    * @return xml representation of the parameter
    */
   public String toXML()
   {
      return new XML("parameter").addElement(getName()).toString();
   }

   /**
    * update the execution context
    *
    * @param data the request data
    * @param listDef the list definition
    */
   public void updateExecutionContext(RunData data, ListDef listDef)
   {
      String result = data.getParameters().getString(getName());

      // A non-empty request value replaces the value. A missing one restores the default. An empty
      // string leaves the current value unchanged.
      if ((result != null) && !result.equals(""))
      {
         this.value = result;
         LOG.debug(new StringBuilder("\tParameter [").append(getName())
            .append("] set to \"").append(this.value).append('"').toString());
      }
      else if (result == null)
      {
         setDefault();
      }
   }

   /**
    * Sets the hidden.
    *
    * @param hidden the hidden to set
    */
   protected final void setHidden(boolean hidden)
   {
      this.hidden = hidden;
   }

   /**
    * Setter Method
    *
    * @param type the type setter
    */
   protected void setType(String type)
   {
      this.type = type;
   }
}
