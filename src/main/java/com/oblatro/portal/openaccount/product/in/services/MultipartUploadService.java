package com.oblatro.portal.openaccount.product.in.services;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;

/**
 * This is a service that uploads a file sent in a multipart request.
 */
public interface MultipartUploadService 
{
    public static final String SERVICE_NAME = "MultipartUploadService";
    
    public void upload(HttpServletRequest req, RunData data,
            String prefix) throws TurbineException;
}
