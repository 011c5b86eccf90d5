/*
 * Reports a failed upload back to an Ajax upload form, or otherwise builds the normal page. A
 * failure is signalled by session attributes: fileUploadFailed marks it, and one of several
 * specific flags names the cause. The first specific flag found picks a localized message and is
 * cleared. The message is then wrapped in a textarea holding a status object and written directly
 * to the response. Clearing fileUploadFailed ends failure mode, so the next request renders
 * normally. The profiler is stopped, printed and released only on the normal path.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.ajax.screens.AjaxScreen;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.upload.TurbineUpload;
import org.apache.turbine.util.RunData;

public class GTPStaticDocumentUploadScreen extends StandardScreen
{
	@Override
	public ConcreteElement doBuild(final RunData data) throws Exception
	{
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "GTPStaticDocumentUploadScreen");
		
		// The flags are tested in a fixed order and only the first one set is reported and
		// cleared. Any other flags set at the same time stay in the session.
		if (data.getRequest().getSession().getAttribute("fileUploadFailed") != null) {
			BigDecimal maxSize = null;
			String aMessage = "";
			
			if (data.getRequest().getSession().getAttribute("userAllocatedLimitExceded") != null) {
				
				// maxFileUploadLimit is stored in the session as a String and is shown as parsed,
				// without converting units.
				maxSize = new BigDecimal( (String) ( data.getRequest().getSession().getAttribute("maxFileUploadLimit")) );
				Object[] args = {maxSize};
				aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_SIZE_ALLOCATED_MSG"), args);
				data.getRequest().getSession().setAttribute("userAllocatedLimitExceded", null);
				
			} else if (data.getRequest().getSession().getAttribute("systemAllocatedFileLimitExceded") != null) {
				
				// The byte limit is converted to megabytes with two decimals, rounding half up:
				// 5242880 gives 5.00, and 3000000 gives 2.86.
				maxSize = (new BigDecimal(TurbineUpload.getSizeMax())).divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP);
				Object[] args = {maxSize};
				aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_SIZE_ALLOCATED_MSG"), args);
				data.getRequest().getSession().setAttribute("systemAllocatedFileLimitExceded", null);
				
			} else if (data.getRequest().getSession().getAttribute("fileExtensionNotAllowed") != null) {
				
				List allowedExtensions = Turbine.getConfiguration().getList("services.UploadService.extensions.allowed");
				// The allowed extensions are joined and upper-cased, so [pdf, doc] is shown as
				// "PDF, DOC".
				Object[] args = new Object[]{StringUtils.join(allowedExtensions.toArray(), ", ").toUpperCase()};
				aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_FORBIDDEN_EXT_MSG"), args);
				data.getRequest().getSession().setAttribute("fileExtensionNotAllowed", null);
				
			} else if (data.getRequest().getSession().getAttribute("fileNoExtensionNotAllowed") != null) {
				
				aMessage = Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_FORBIDDEN_NO_EXT_MSG");
				data.getRequest().getSession().setAttribute("fileNoExtensionNotAllowed", null);
				
			} else if (data.getRequest().getSession().getAttribute("executableFileContent") != null) {
				
				aMessage = Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_EXECUTABLE_FILE_MSG");
				data.getRequest().getSession().setAttribute("executableFileContent", null);
				
			} else {
				
				// When no specific flag is set, the generic message is used and no other attribute
				// is cleared.
				aMessage = Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_GENERIC_MSG");
				
			}
			
			StringBuilder response = new StringBuilder (AjaxScreen.getHeader());
			response.append("<textarea>");						
			// The message is inserted as it is between double quotes inside the object literal,
			// which is then wrapped in a textarea between the Ajax header and footer.
			response.append("{'status':'failure',details: {message:\"" + aMessage + "\"}}");				
			response.append("</textarea>");

			response.append(AjaxScreen.getFooter());
			
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
			// The no-cache headers and a past Expires date stop the failure body from being served
			// again from a cache.
			data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
			data.getResponse().setContentType("text/html; charset=utf-8");
			data.getResponse().getOutputStream().print( response.toString() );
			data.declareDirectResponse();				
			// Clearing the master flag ends failure mode for later requests.
			data.getRequest().getSession().setAttribute("fileUploadFailed", null);					
			return null;
		}
		
		// On the normal path, the page comes from the standard screen and is returned after the
		// profiler is reported.
		final ConcreteElement page = super.doBuild(data);
		profiler.stop(this.getClass(), "GTPStaticDocumentUploadScreen");
		profiler.print(this.getClass(), "GTPStaticDocumentUploadScreen", "Static Document Upload Screen ");
		profiler.release(this.getClass(), "GTPStaticDocumentUploadScreen");
		
		return page;
	}
}
