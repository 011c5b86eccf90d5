/*
 * Resolves the device behind a request, then uses it to choose screen names and URLs; it also
 * writes AJAX responses. getTargetDevice(RunData) caches the result of
 * getTargetDevice(HttpServletRequest) in template temp storage under the mode key, so each RunData
 * resolves its device at most once. getScreen relies on that device to decide whether to prefix
 * the screen key with mobile. before looking it up in the Turbine configuration. Resolution needs
 * a device already stored on the request by Spring Mobile; without one, only REST API URIs fall
 * back to desktop mode.
 */
package com.oblatro.portal.device.service;

import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.device.TargetDevice;
import com.oblatro.portal.device.TargetDeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mobile.device.Device;
import org.springframework.mobile.device.DeviceUtils;

/**
 * Check the target device 
 */
public class TargetDeviceServiceImpl extends TurbineBaseService implements TargetDeviceService {

	/** The <code>LOG</code>. */
    private static final Logger LOG = LoggerFactory.getLogger(TargetDeviceServiceImpl.class);

    @Override
    public String getMobileURL(String desktopURL) {

        String mobile_path = desktopURL;
        
        // Only the first /screen is rewritten, so /portal/screen/Home becomes
        // /portal/#/screen/Home; a URL without /screen comes back unchanged.
        if(desktopURL.contains (SCREEN)){
        	mobile_path = desktopURL.replaceFirst (SCREEN, SINGLE_PAGE_IDENTIFIER + SCREEN);
        }
 
        return mobile_path;
    }

    @Override
    public String getScreen(RunData runData, String actualScreenName) {

        String finalScreenName = actualScreenName;
        TargetDevice targetDevice = getTargetDevice(runData);

        // An unsupported mobile browser is only logged; the mobile screen key is still chosen.
        if (targetDevice.isMobile()) {

            if(!TargetDeviceUtils.getBrowserDetectionService().isSupportedBrowser(runData.getUserAgent()))
            	LOG.debug("this is not a supported browser"+runData.getUserAgent());
            
        	//If the current device is a mobile device then update the screen name to the mobile equivalent screen
            finalScreenName = TargetDeviceService.PREFIX_MOBILE + actualScreenName;
        }

        // The screen name is a configuration key, e.g. Home on a mobile device reads the value of
        // mobile.Home; an unset key yields null.
        return Turbine.getConfiguration().getString(finalScreenName);
    }

    @Override
    public String getStringFromInputStream(InputStream inputStream) throws GTPException {
        BufferedReader bufferReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
        	bufferReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferReader.readLine()) != null) {
                // readLine drops line terminators, so input "a\nb" is returned as "ab".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
			// A read failure is logged and the text read so far is returned instead of an
			// exception.
			try {
				throw e;
			} catch (IOException e1) {
				LOG.error(e1.getMessage(), e1);
			}
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
					LOG.error(e.getMessage(), e);
					LOG.debug("Error in closing BufferReader");
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
	public TargetDevice getTargetDevice(HttpServletRequest request) {

    	// Reads the device that Spring Mobile's resolver stored on the request; null means no
    	// resolver ran.
    	Device currentDevice = DeviceUtils.getCurrentDevice(request);
    	
    	if(currentDevice!= null){
    		// Desktop mode is chosen per session by the attribute value "Y"; getSession() creates
    		// a session when none exists.
    		if ("Y".equals (request.getSession ().getAttribute (TargetDeviceService.DESKTOP_MODE))) return new TargetDevice (currentDevice, true);
    		return new TargetDevice(currentDevice);
    	}else if(StringUtils.isNotEmpty(request.getRequestURI()) && 
				 request.getRequestURI().contains(JetspeedResources.getString("restapi.servleturi"))){   
        	//no device is resolved for the REST API, so use desktop mode
            return new TargetDevice(currentDevice, true);
        }
        else
    	  throw new IllegalStateException("No current device is set in this request and one is required - have you configured a DeviceResolvingHandlerInterceptor?");    
    }
    
    @Override
	public TargetDevice getTargetDevice(RunData runData) {

        // Resolve once per RunData; later calls reuse the stored TargetDevice, and a missing
        // device throws here on the first call.
        if(runData.getTemplateInfo().getTemp(TargetDeviceUtils.DEVICE_MODE) == null) {
            TargetDevice targetDevice = getTargetDevice(runData.getRequest());
            runData.getTemplateInfo().setTemp(TargetDeviceUtils.DEVICE_MODE, targetDevice);
        }
        
        return (TargetDevice) runData.getTemplateInfo().getTemp(TargetDeviceUtils.DEVICE_MODE);
     }
    

	@Override
	public void setHttpResponseContent(RunData data) throws IOException,
			GTPException {
		// These headers, with Expires set to a past date, stop clients and proxies from caching
		// the reply.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
    
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		
		Object response = data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
		String contentType = data.getTemplateInfo().getString("xmlHttpRequestResponseContentType");
		data.getResponse().setContentType(contentType != null ? contentType : "text/plain");

		ServletOutputStream out = data.getResponse().getOutputStream();

		if (response instanceof String) {
			HttpServletRequest request = data.getRequest ();
			// Strings are encoded with the request's character encoding, or UTF-8 when the request
			// names none.
			String requestEncoding = (request.getCharacterEncoding () == null) ? "UTF-8" : request.getCharacterEncoding ();
			out.write(((String)response).getBytes (SecurityUtils.encodeHTML (requestEncoding)));
		} else if (response instanceof byte[]) {
			   out.write((byte[])response);
		} else {
			// Anything other than a String or byte[], null included, fails with the offending type
			// in the message.
			throw new GTPException(data, "The return value of an AjaxAction must be String or byte[], not "+ ((response != null) ? response.getClass().getName() : "null")+'.');
		}
		// Tells Turbine the response body was already written, so it does not render a page over
		// it.
		data.declareDirectResponse();
	}

}
