package com.oblatro.portal.dms;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.AttachmentInterface;

import org.apache.turbine.services.Service;

public interface DMSAttachmentService extends Service {
    
    /**
     * Name the service is registered under. Configuration keys in the implementation begin with
     * the same name followed by a dot.
     */
    public static final String SERVICE_NAME = "DMSAttachmentService" ;
    
    public String processAttachment(AttachmentInterface attachment) throws GTPException ;

    public void deleteAttachment(String doc_id, String dmsId) ;

    public void init();

    public void shutdown();

    /**
     * Get the DMS ID for a bank ABBV NAme. If it cannot be found, then return
     * the default DMS ID
     * 
     * @param bankAbbvName
     *            Bank Abbreviated Name
     * @return The resolved DMS ID
     */
    public String getDmsId(String bankAbbvName);

    /**
     * Get the instance of the DMS Provider interface for a DMS ID.
     */
    public DMSInterface getInstance(String dmsId) ;
    
    /**
     * Resolves the provider class name configured for a DMS ID.
     */
    public String getImplementation(String dmsId) ;

    /**
     * @return Whether the installation is DMS enabled or not
     */
    public boolean isDMSEnabled() ;

    /**
     * Tells whether attachments of the given type are stored in the DMS.
     */
    public boolean isAttachmentAllowedtoDMS(String attachmentType);
}
