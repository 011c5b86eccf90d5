/*
 * Reports a failed logo upload back to an Ajax form, or otherwise runs the standard page build. It
 * follows the same session-flag scheme as the static document upload screen, with three
 * differences. The allowed-extension list is read from the image key. An extra
 * maliciousFileContent branch passes the stored scan results to AntivirusTools. On the normal
 * path, the element built by the parent is not returned, so the method returns null in every case.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.ajax.screens.AjaxScreen;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.AntivirusTools;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.upload.TurbineUpload;
import org.apache.turbine.util.RunData;

public class GTPUploadLogoScreen extends StandardScreen {

	@Override
	public ConcreteElement doBuild(RunData data) throws Exception {
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "GTPUploadScreen");
		
		if (data.getRequest().getSession().getAttribute("fileUploadFailed") != null) {
			BigDecimal maxSize = null;
			String aMessage = "";
			
			// The flags are tested in a fixed order and only the first one set is reported and
			// cleared. Other flags set at the same time remain in the session.
			if (data.getRequest().getSession().getAttribute("userAllocatedLimitExceded") != null) {
				
				// The user limit is taken as a String from the session and shown as parsed.
				maxSize = new BigDecimal( (String) ( data.getRequest().getSession().getAttribute("maxFileUploadLimit")) );
				Object[] args = {maxSize};
				aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_SIZE_ALLOCATED_MSG"), args);
				data.getRequest().getSession().setAttribute("userAllocatedLimitExceded", null);
				
			} else if (data.getRequest().getSession().getAttribute("systemAllocatedFileLimitExceded") != null) {
				
				// Bytes are converted to megabytes with two decimals, rounding half up, so
				// 10485760 gives 10.00.
				maxSize = (new BigDecimal(TurbineUpload.getSizeMax())).divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP);
				Object[] args = {maxSize};
				aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_SIZE_ALLOCATED_MSG"), args);
				data.getRequest().getSession().setAttribute("systemAllocatedFileLimitExceded", null);
				
			} else if (data.getRequest().getSession().getAttribute("fileExtensionNotAllowed") != null) {
				
				// This reads the image-specific extension list, so the message names only the
				// image types, upper-cased and joined with ", ".
				List allowedExtensions = Turbine.getConfiguration().getList("services.UploadService.img.extensions.allowed");
				Object[] args = new Object[]{StringUtils.join(allowedExtensions.toArray(), ", ").toUpperCase()};
				aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_FORBIDDEN_EXT_MSG"), args);
				data.getRequest().getSession().setAttribute("fileExtensionNotAllowed", null);
				
			} else if (data.getRequest().getSession().getAttribute("fileNoExtensionNotAllowed") != null) {
				
				aMessage = Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_FORBIDDEN_NO_EXT_MSG");
				data.getRequest().getSession().setAttribute("fileNoExtensionNotAllowed", null);
				
			} else if (data.getRequest().getSession().getAttribute("executableFileContent") != null) {
				
				aMessage = Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_EXECUTABLE_FILE_MSG");
				data.getRequest().getSession().setAttribute("executableFileContent", null);
				
			} else if (data.getRequest().getSession().getAttribute("maliciousFileContent") != null) {
				
				// The malicious-content flag is cleared before the antivirus interface runs, so it
				// is reported only once.
				aMessage = Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_MALICIOUS_FILE_MSG");
				data.getRequest().getSession().setAttribute("maliciousFileContent", null);
				// hand the scan results over to the antivirus interface
				Map<String, String> scanResults = (Map<String, String>) data.getRequest().getSession().getAttribute("scan_results");
				AntivirusTools.runAntivirusInterface(data, scanResults);
			} else {
				
				// When no specific flag is set, the generic message is shown.
				aMessage = Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_GENERIC_MSG");
				
			}
			
			StringBuilder response = new StringBuilder (AjaxScreen.getHeader());
			response.append("<textarea>");						
			// The localized message is placed between double quotes inside the status object as it
			// is.
			response.append("{'status':'failure',details: {message:\"" + aMessage + "\"}}");				
			response.append("</textarea>");

			response.append(AjaxScreen.getFooter());
			
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
			// The cache headers stop a stored copy of the failure body from being reused.
			data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
			data.getResponse().setContentType("text/html; charset=utf-8");
			data.getResponse().getOutputStream().print( response.toString() );
			data.declareDirectResponse();				
			// Clearing fileUploadFailed returns the next request to the normal build.
			data.getRequest().getSession().setAttribute("fileUploadFailed", null);					
			return null;
		}
		
		// The parent builds the page, but its returned element is not passed on.
		super.doBuild(data);
		profiler.stop(this.getClass(), "GTPUploadScreen");
		profiler.print(this.getClass(), "GTPUploadScreen", "Upload Screen ");
		profiler.release(this.getClass(), "GTPUploadScreen");
		
		return null;
	}

}
