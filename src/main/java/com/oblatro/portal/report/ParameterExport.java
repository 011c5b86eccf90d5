package com.oblatro.portal.report;

import com.oblatro.portal.report.viewer.Viewer;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.w3c.dom.Node;

/**
 * Export parameter choosing the output format of a list.
 */
public class ParameterExport extends ConstrainedParameter
{

   //~ Instance fields --------------------------------------------------------

   public String fileName = "exportedFile";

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
    * read a node and store the information of the export parameter
    *
    * @param node the DOM node to read from
    *
    * @see com.oblatro.portal.report.ConstrainedParameter#fromNode(org.w3c.dom.Node)
    */
   public void fromNode(Node node)
   {
      // These are set before super.fromNode runs, so anything it reads from the node is applied
      // after them.
      super.localizationkey = "OUTPUT_FORMAT";
      super.input = true;
      super.defaultValue = "screen";

      if (node.getAttributes().getNamedItem("file_name") != null)
      {
         this.fileName = node.getAttributes().getNamedItem("file_name")
                             .getNodeValue();
      }

      super.fromNode(node);
   }

   /**
    * Getter Method
    *
    * @return The FileName attribute.
    */
   public String getFileName()
   {
      return this.fileName;
   }

   /**
    * Setter Method
    *
    * @param fileName  the file name setter
    */
   public void setFileName(String fileName)
   {
      this.fileName = fileName;
   }

   /**
    * Update the execution context with the Rundata and Listdef Objects
    *
    * @param data the RunData
    * @param listDef the ListDef
    *
    * @see com.oblatro.portal.report.ConstrainedParameter#updateExecutionContext(org.apache.turbine.util.RunData,
    *      com.oblatro.portal.report.ListDef)
    */
   public void updateExecutionContext(RunData data, ListDef listDef)
   {
      // First, set available values (as the friendly name):
      List allowedValuesTemp = new ArrayList();

      // Screen is always available...:
      allowedValuesTemp.add("screen");

      // The order of the list matters, because choosenValue is an index into it. For example, a
      // charted list with a description allows ["screen", "pdf"], and "pdf" gives index 1.
      if (!listDef.isCharted())
      {
         // CSV is available for non-charted lists:
         allowedValuesTemp.add("csv");

         // XLS is available for non-charted lists:
         allowedValuesTemp.add("xls");

         // The swift format requires the request's swift flag to be true and is never offered for
         // charted lists.
         if (data.getParameters().containsKey("swift")
               && data.getParameters().getBoolean("swift"))
         {
            allowedValuesTemp.add("swift");
         }

      }

      // ...PDF is available only if a description is provided:
      if (listDef.getDescription() != null)
      {
         allowedValuesTemp.add("pdf");
      }

      // Convert to String[]:
      super.allowedValues = (String[]) allowedValuesTemp.toArray(new String[0]);

      // Retrieve value possibly provided by user:
      String result = data.getParameters().getString(getName());

      if ((result != null) && !result.equals(""))
      {
         this.value = result;

         // Now translate value contained into parameter to be the 
         // index of the values:
         for (int i = 0; i < super.allowedValues.length; i++)
         {
            // Matching ignores case. A value that is not allowed is still stored, but choosenValue
            // and the exported flag are left unchanged.
            if (this.value.equalsIgnoreCase(super.allowedValues[i]))
            {
               super.choosenValue = i;

               if (!super.allowedValues[i].equals("screen"))
               {
                  // Any format other than screen marks the list exported; choosing screen never
                  // clears the flag.
                  listDef.setExported(true);
               }

               return;
            }
         }
      }
      else
      {
         // Unlike the base class, an empty string also restores the default, which is "screen"
         // unless the node's default attribute changed it.
         setDefault();
      }
   }
}
