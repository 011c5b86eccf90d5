package com.oblatro.portal.device.service;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.device.TargetDevice;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Change the path of the mobile screen if computing from a mobile device
 * 
 */
public interface TargetDeviceService extends Service {

    /** The name of the service. */
    public static final String SERVICE_NAME = "TargetDeviceService";

    /** The Constant PREFIX_MOBILE. */
    public static final String PREFIX_MOBILE = "mobile.";
    
    /** The constant DESKTOP_MODE */
    public static final String DESKTOP_MODE = "desktopMode";
    
    /**
     * Marker that getMobileURL prefixes with SINGLE_PAGE_IDENTIFIER.
     */
    public static final String SCREEN = "/screen";
    
    public static final String SINGLE_PAGE_IDENTIFIER = "#";


    /**
     * Only the first "/screen" is rewritten, for example "/p/screen/A" becomes "/p/#/screen/A". A
     * URL without it is returned unchanged.
     */
    String getMobileURL(String desktopURL);

    /**
     * Update the screen name receive from the URL based on the device used
     * 
     * @param runData
     *            The RunData
     * @param action
     *            The Action
     * @return The finalized Screen name
     */
    String getScreen(RunData runData, String action);

    /**
     * Reads the whole stream as text. Line terminators are dropped, so lines are joined with
     * nothing between them.
     */
    String getStringFromInputStream(InputStream inputStream) throws GTPException;

    /**
     * Method to return the target device mode for the current request
     * 
     * @param request
     *            The servlet request to resolve the respective device from
     * @return The <code>TargetDevice</code> object
     * @throws IllegalStateException
     *             If the <code>HttpServletRequest</code> passed is not configured properly to return a device
     */
    TargetDevice getTargetDevice(HttpServletRequest request);

    /**
     * Resolved once per request and kept in the template temp storage under "mode", so later calls
     * return the same instance.
     */
    TargetDevice getTargetDevice(RunData runData);

    /**
     * Set the response for AJAX calls and others that use responseData.
     * 
     * @param data
     *            The RunData
     * @throws IOException
     *             the iO exception
     * @throws GTPException
     *             A platform exception
     */
    void setHttpResponseContent(RunData data) throws IOException, GTPException;

}
