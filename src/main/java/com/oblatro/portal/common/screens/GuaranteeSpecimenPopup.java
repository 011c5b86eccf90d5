/*
 * Lets a logged-in user download the PDF specimen of a guarantee type. doBuild resolves the
 * guarantee from the featureid and owner_id parameters through GuaranteeTools. It then reads the
 * file named by the parameter set's DATA_11 from the web application's specimen folder and streams
 * it as an attachment. A missing user login, parameter, guarantee or file, or an I/O failure,
 * returns a localized error element instead.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.GuaranteeTools;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;

public class GuaranteeSpecimenPopup extends Screen
{
   /**
    * The label for the screen error messages. It is in fact the screen name
    */
   private static final String GUARANTEE_SPECIMEN_SCREEN_LABEL = "Guarantee Specimen";
   
   /**
    * Appended to DATA_11 both to locate the resource and to name the downloaded file.
    */
   private static final String SPECIMEN_EXTENSION = ".pdf";

    /* (non-Javadoc)
     * @see org.apache.turbine.modules.Screen#doBuild(org.apache.turbine.util.RunData)
     */
    protected ConcreteElement doBuild(RunData rundata) throws Exception
    {
         GTPUser user = (GTPUser) rundata.getUser();
         
         // Make sure we have a logged in user.
         if (!user.hasLoggedIn())
         {
            // A user who has not logged in gets the error in the default resource language rather
            // than the user's own.
            return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL)
               .toECS(DefaultResourceProvider.LANGUAGE, "UNAUTHORISED_ACTION");
         }
         
         String language = user.getLanguage();

         String gteeName = rundata.getParameters().getString("featureid");
         String ownerId = rundata.getParameters().getString("owner_id");
         // Only featureid is required here; owner_id is passed to the lookup even when null.
         if(gteeName == null)
            return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL).toECS(language, "SPECIMEN_UNDEFINED");
         
         ParameterData pData = GuaranteeTools.getGuaranteeFor(rundata, gteeName, ownerId);
       
         if(pData == null)
            return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL).toECS(language, "SPECIMEN_UNDEFINED");
          
          InputStream in = null;
          try
          {
             in = rundata.getServletContext().getResourceAsStream(
                   URLAliasesResourceProvider.GUARANTEES_SPECIMEN_FOLDER+"/"+pData.getData("DATA_11")+SPECIMEN_EXTENSION);
             // A null stream means no resource exists at that path, which falls through to the
             // same SPECIMEN_UNDEFINED error.
             if(in != null)
             {
                //set attributes for the http response
                rundata.getResponse().setHeader("Accept-Ranges", "bytes");    
                rundata.getResponse().setContentType("application/pdf");          
                rundata.getResponse().setHeader("Content-disposition", 
                      "attachment; filename=" + pData.getData("DATA_11")+SPECIMEN_EXTENSION);
   
                OutputStream out = rundata.getResponse().getOutputStream();
                // The file is copied in 8 KB chunks until read returns -1, so it is never held
                // whole in memory.
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1)
                        out.write(buffer, 0, length);
                // The response is complete, so Turbine is told not to render anything after it.
                rundata.declareDirectResponse();
                return null;
             }
             return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL).toECS(language, "SPECIMEN_UNDEFINED");
          }
          catch (IOException e)
          {
             // Headers can change only before the response is committed; then content type and
             // inline disposition are reset so the error page displays instead of downloading.
             if (!rundata.getResponse().isCommitted())
             {
                rundata.getResponse().setContentType(rundata.getContentType());
                rundata.getResponse().setHeader("Content-disposition", "inline");
             }
             return new GTPException(rundata, GUARANTEE_SPECIMEN_SCREEN_LABEL, e).toECS(language, "SPECIMEN_UNDEFINED");
          }
          finally
          {
             // closeQuietly accepts the null stream of the not-found case and suppresses close
             // errors.
             IOUtils.closeQuietly(in);
          }
    }
}
