/*
 * Handles the response to a file upload, either reporting why the upload was rejected or letting
 * it through, and audits the outcome either way. The upload handling leaves flags in the HTTP
 * session. doBuild reads them, turns the first one set into a localized message, clears it, and
 * writes a JSON-like failure payload inside a textarea straight to the response. Without the
 * fileUploadFailed flag it records a successful audit entry and renders the screen normally.
 * updateAuditParameters builds the audit item from the uploaded "file" part for both outcomes.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.ajax.screens.AjaxScreen;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.AntivirusTools;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.upload.TurbineUpload;
import org.apache.turbine.util.RunData;

/**
 * This iframe is invoked when an upload takes place. It reports upload failures and audits the upload.
 *
 */
@SuppressWarnings("unchecked")
public class GTPUploadScreen extends StandardScreen {

   /* (non-Javadoc)
    * @see com.oblatro.portal.common.screens.StandardScreen#doBuild(org.apache.turbine.util.RunData)
    */
   @Override
   public ConcreteElement doBuild(final RunData data) throws Exception {
      // The profiler sampling started here is stopped, printed and released at the end of the
      // success path.
      Profiler profiler = Profiler.inst();
      profiler.start(this.getClass(), "GTPUploadScreen");   
      
      // The presence of fileUploadFailed selects the failure branch; it is cleared at the end of
      // that branch, so a later request comes here only if the flag is set again.
      if(data.getRequest().getSession()
            .getAttribute("fileUploadFailed") != null)
      {
    	  // An audit with result "Y" is recorded before the failure details are known; the "E"
    	  // outcome with the message is audited further down.
    	  Audit.audit(data, "Y");  
         String aMessage= EMPTY_STRING;
         BigDecimal bdLimit = null;
         // The flags are tested in this order and only the first one found produces the message
         // and is cleared; any later flag that is also set stays in the session.
         if(data.getRequest().getSession()
               .getAttribute("userAllocatedLimitExceded") != null) 
         {
            // The user limit is kept in the session as a string and goes into the message
            // unscaled, unlike the system limit below.
            bdLimit = new BigDecimal(
                  (String) data.getRequest().getSession()
                  .getAttribute("maxFileUploadLimit"));      

            Object[] args = {bdLimit};
            aMessage = MessageFormat.format(Localization.getGTPString(
                  ((GTPUser)data.getUser()).getLanguage(),
                  "ERROR_UPLOAD_SIZE_ALLOCATED_MSG"), args);   
            data.getRequest().getSession()
            .setAttribute("userAllocatedLimitExceded", null); 
         } 
         else if (data.getRequest().getSession()
               .getAttribute("systemAllocatedFileLimitExceded") != null) 
         {
            // Converts the system maximum from bytes to megabytes at scale 2 with rounding mode 4
            // (half up): 1,500,000 bytes gives 1.43, 10,485,760 gives 10.00.
            bdLimit = new BigDecimal(TurbineUpload.getSizeMax())
            .divide(new BigDecimal("1048576"), 2, 4);      

            Object[] args = {bdLimit};
            aMessage = MessageFormat.format(Localization.getGTPString(
                  ((GTPUser)data.getUser()).getLanguage(),
                  "ERROR_UPLOAD_SIZE_ALLOCATED_MSG"), args);  
            data.getRequest().getSession()
            .setAttribute("systemAllocatedFileLimitExceded", null); 
         } 
         else if (data.getRequest().getSession()
               .getAttribute("fileExtensionNotAllowed") != null) 
         {
            List lstAllowedExtensions = new ArrayList();
            // Bulk, beneficiary and MT940 uploads are checked against their own configured
            // extension list; every other attachment type uses the general list.
            String attachmentType = data.getParameters().getString("attachment-type");
            if (StringUtils.isNotEmpty(attachmentType) && 
                  (attachmentType.equals("BULK_FILE_UPLOAD") 
                        || attachmentType.equals("BENEFICIARY_FILE_UPLOAD") 
                        || attachmentType.equals("EXTERNAL_ACCOUNT_MT940_FILE_UPLOAD")))
            {
               lstAllowedExtensions = Turbine.getConfiguration().getList(
                     "services.UploadService.bulk.and.beneficiary.extensions.allowed");
            }
            else
            {
               lstAllowedExtensions = Turbine.getConfiguration().getList(
                     "services.UploadService.extensions.allowed");
            }
            // The allowed extensions are joined and uppercased for the message argument, e.g.
            // [csv, txt] becomes "CSV, TXT".
            Object[] args = {StringUtils.join(
                  lstAllowedExtensions.toArray(), ", ").toUpperCase()};
            aMessage = MessageFormat.format(Localization.getGTPString(
                  ((GTPUser)data.getUser()).getLanguage(),
                  "ERROR_FORBIDDEN_EXT_MSG"), args);  
            data.getRequest().getSession()
            .setAttribute("fileExtensionNotAllowed", null);
         }
         else if (data.getRequest().getSession()
               .getAttribute("fileNoExtensionNotAllowed") != null) 
         {
            aMessage = Localization.getGTPString(
                  ((GTPUser)data.getUser()).getLanguage(),
                  "ERROR_FORBIDDEN_NO_EXT_MSG");
            data.getRequest().getSession()
            .setAttribute("fileNoExtensionNotAllowed", null);
         }
         else if (data.getRequest().getSession()
               .getAttribute("executableFileContent") != null) 
         {
            aMessage = Localization.getGTPString(
                  ((GTPUser)data.getUser()).getLanguage(),
                  "ERROR_UPLOAD_EXECUTABLE_FILE_MSG");
            data.getRequest().getSession()
            .setAttribute("executableFileContent", null);
         }
         else if (data.getRequest().getSession()
               .getAttribute("emptyFile") != null) 
         {
            aMessage = Localization.getGTPString(
                  ((GTPUser)data.getUser()).getLanguage(),
                  "ERROR_UPLOAD_EMPTY_FILE_MSG");
            data.getRequest().getSession()
            .setAttribute("emptyFile", null);
         }

         else if (data.getRequest().getSession()
               .getAttribute("maliciousFileContent") != null) 
         {
            aMessage = Localization.getGTPString(
                  ((GTPUser)data.getUser()).getLanguage(),
                  "ERROR_UPLOAD_MALICIOUS_FILE_MSG");
            data.getRequest().getSession()
            .setAttribute("maliciousFileContent", null);
            //Calling custom Antivirus Interface. 
			Map<String,String> scanResults = (Map<String,String>)data.getRequest().getSession().
					getAttribute("scan_results");

			AntivirusTools.runAntivirusInterface(data, scanResults);
         }
         else 
         {
            // No specific flag was found, so only a generic upload error is reported and no
            // session flag other than fileUploadFailed is cleared.
            aMessage = Localization.getGTPString(
                  ((GTPUser)data.getUser()).getLanguage(),
                  "ERROR_UPLOAD_GENERIC_MSG");
         }                 
         
         // The same audit item builder as the success path is used, now with the chosen message
         // and result "E", then the context is saved.
         updateAuditParameters(data, aMessage, "E");
         Audit.audit(data, "E");
         Audit.saveContext(data);
         
         // Payload shape: AjaxScreen header, then <textarea>{'status':'failure',details:
         // {message:"..."}}</textarea>, then the footer; the message text is placed between the
         // double quotes as is.
         StringBuilder sXMLResponse = new StringBuilder(AjaxScreen.getHeader())
         .append("<textarea>")
         .append(new StringBuilder("{'status':'failure',details: {message:\"")
         .append(aMessage).append("\"}}"))
         .append("</textarea>")
         .append(AjaxScreen.getFooter());
         
         data.getTemplateInfo()
         .setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
         // The no-cache headers plus an Expires value in the past make the browser treat the
         // failure response as already stale, so a cached result is not reused.
         data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
         data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
         data.getResponse().setContentType("text/html; charset=utf-8");
         data.getResponse()
         .getWriter().print(sXMLResponse.toString());
         // Declaring a direct response tells Turbine the body has already been written, so no
         // template output follows it.
         data.declareDirectResponse();

         data.getRequest().getSession()
         .setAttribute("fileUploadFailed", null);
         return null;
      }
      
      // Success path: the audit item gets an empty message and result "Y" before the normal screen
      // is built.
      updateAuditParameters(data, EMPTY_STRING, "Y");      
      Audit.saveContext(data);
      super.doBuild(data);        
      profiler.stop(this.getClass(), "GTPUploadScreen");
      profiler.print(this.getClass(), "GTPUploadScreen", "Upload Screen ");
      profiler.release(this.getClass(), "GTPUploadScreen");
      return null;
   }
   
   private void updateAuditParameters(RunData data, String aMessage, 
         String result){
      FileItem fileItem = data.getParameters().getFileItem("file");
      if(fileItem != null)
      {
         // Splits on both slash and backslash so a full client path keeps only its last segment:
         // "C:\docs\a.pdf" gives "a.pdf".
         String splitArray[] = fileItem.getName().split("[\\\\/]");
         String file_name = splitArray[splitArray.length-1];
         AuditItem item = new AuditItem();
         Long time = new Date().getTime();
         String timestamp = String.valueOf(time);
         item.getItem_id1().setValue(
               StringUtils.isNotEmpty(data.getParameters().get("att_ref_id")) ? 
                     data.getParameters().get("att_ref_id") : 
                     timestamp, 
                     ((GTPUser) data.getUser()).getLanguage());
         item.getItem_id2().setValue(
               StringUtils.isNotEmpty(data.getParameters().get("att_tnx_id")) ? 
                     data.getParameters().get("att_tnx_id") : 
                     EMPTY_STRING);
         item.getContext().setValue(new StringBuilder(file_name).append(" - ").append(aMessage).toString());
         Audit.updateContext(data, item , result, true);
      }
   }
   
   private static final String EMPTY_STRING = "";

}
