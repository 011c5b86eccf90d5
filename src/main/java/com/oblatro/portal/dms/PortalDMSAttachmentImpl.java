/*
 * Turbine service that routes attachments to a DMS implementation chosen by configuration.
 * getDmsId and getImplementation resolve a bank name to a DMS id and a DMS id to a class name,
 * each falling back to a default when the configured value is empty. getInstance loads and caches
 * one instance per DMS id in dmsStore, calling its init once. processAttachment stores an
 * attachment that has no doc id and returns the new id, or checks that an existing doc id is
 * present; shutdown passes on to each cached instance.
 */
package com.oblatro.portal.dms;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.AttachmentInterface;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortalDMSAttachmentImpl extends TurbineBaseService implements DMSAttachmentService {

    private static final Logger LOG = LoggerFactory.getLogger(PortalDMSAttachmentImpl.class);
    /**
     * Keys are built from these parts, as services.DMSAttachmentService.<id>.implementation.class
     * and services.DMSAttachmentService.<bank>.dmsId.
     */
    private final String SERVICE = "services.DMSAttachmentService.";
    private final String IMPL_CLASS = ".implementation.class";
    private final String DMS_ID = ".dmsId";

    /**
     * Shared by all callers; one entry per DMS id, filled only by getInstance.
     */
    private final Map<String, DMSInterface> dmsStore = new ConcurrentHashMap<String, DMSInterface>();

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.dms.DMSAttachmentService#deleteAttachment(java.lang.
     * String, java.lang.String)
     */
    @Override
    public void deleteAttachment(String doc_id, String dmsId) {
        try {
            LOG.info("About to delete the attachement with doc id: " + doc_id + " and dms id: " + dmsId);
            // A null dmsId makes the ConcurrentHashMap lookup in getInstance throw, and a class
            // that can't be created makes getInstance return null; either failure, like one in the
            // removal, is only logged here.
            getInstance(dmsId).removeDocumentContent(doc_id);
        } catch (Exception e) {
            LOG.error("Error while Deleting Attachment in the PortalDMSAttachmentImpl", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSAttachmentService#getDmsId(java.lang.String)
     */
    @Override
    public String getDmsId(String bankAbbvName) {
        String dms_id = null;
        if (StringUtils.isNotEmpty(bankAbbvName)) {
            // Example: for bank ABC the key services.DMSAttachmentService.ABC.dmsId is read; an
            // empty bank name or an empty value gives the default id.
            dms_id = JetspeedResources.getString(SERVICE + bankAbbvName + DMS_ID);
        }
        if (StringUtils.isEmpty(dms_id)) {
            dms_id = DefaultResourceProvider.DMSATTACHMENTSERVICE_DEFAULT_DMS_ID;
        }
        return dms_id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.dms.DMSAttachmentService#getImplementation(java.lang
     * .String)
     */
    @Override
    public String getImplementation(String dmsId) {
        String className = null;
        // getInstance repeats this lookup itself rather than calling this method.
        if (StringUtils.isNotEmpty(dmsId)) {
            className = JetspeedResources.getString(SERVICE + dmsId + IMPL_CLASS);
        }
        if (StringUtils.isEmpty(className)) {
            className = DefaultResourceProvider.DMSATTACHMENTSERVICE_DEFAULT_DMS_IMPLEMENTATION;
        }
        return className;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSAttachmentService#getInstance(java.lang.
     * String)
     */
    @Override
    public DMSInterface getInstance(String dmsId) {
        LOG.info("About to det the DMSInterface instance from the PortalDMSAttachmentImpl Implementation");
        // Lock-free read for the common case; only a miss takes the lock.
        DMSInterface dmsInterface = dmsStore.get(dmsId);
        if (dmsInterface == null) {
            synchronized (dmsStore) {
                // Checked again under the lock so two threads that miss at once create and init
                // only one instance.
                dmsInterface = dmsStore.get(dmsId);
                if (dmsInterface != null) {
                    return dmsInterface;
                }
                String className = DefaultResourceProvider.DMSATTACHMENTSERVICE_DEFAULT_DMS_IMPLEMENTATION;
                if (StringUtils.isNotEmpty(dmsId)) {
                    String tmpClassName = JetspeedResources.getString(SERVICE + dmsId + IMPL_CLASS);
                    if (!StringUtils.isEmpty(tmpClassName)) {
                        className = tmpClassName;
                    }
                }
                // A failure to load or construct is logged and leaves dmsInterface null, so the
                // method returns null, nothing is cached and the next call tries again.
                try {
                    Class dms = Class.forName(className);
                    LOG.info("The Implementation Class is: " + className);
                    dmsInterface = (DMSInterface) dms.newInstance();
                } catch (ClassNotFoundException e) {
                    LOG.error("Error while getting a new DMSInterface instance in the PortalDMSAttachmentImpl", e);
                } catch (InstantiationException e) {
                    LOG.error("Error while getting a new DMSInterface instance in the PortalDMSAttachmentImpl", e);
                } catch (IllegalAccessException e) {
                    LOG.error("Error while getting a new DMSInterface instance in the PortalDMSAttachmentImpl", e);
                }
                if (dmsInterface != null) {
                    // init runs before the put, so other threads never get an uninitialised
                    // instance from the map.
                    dmsInterface.init();
                    dmsStore.put(dmsId, dmsInterface);
                }
            }
        }
        return dmsInterface;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSAttachmentService#init()
     */
    @Override
    public synchronized void init() {
        try {
            // A failed base initialisation is logged, not thrown, so callers of init never see it.
            super.init();
        } catch (InitializationException e) {
            LOG.error("Exception while initializing the PortalDMSAttachmentImpl implementation of DMSAttachmentService", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSAttachmentService#isDMSEnabled()
     */
    @Override
    public boolean isDMSEnabled() {
        return DefaultResourceProvider.DMSATTACHMENTSERVICE_DMS_ENABLED;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSAttachmentService#processAttachment(com.
     * oblatro.portal.product.common.AttachmentInterface)
     */
    @Override
    public String processAttachment(AttachmentInterface attachment) throws GTPException {
        String doc_id = "";
        LOG.info("Processing Attachment");
        try {
            DMSInterface dmsModel = null;
            // isNull on the doc id wrapper picks the branch: no doc id means a new store,
            // otherwise only an existence check and nothing is written.
            if (attachment.getDoc_id().isNull()) {
                LOG.debug("Processing new attachment to store in the DMS repository");
                ContentRepositoryItem item = new ContentRepositoryItem();
                item.setFile_attachment(attachment.getFile_attachment().getValue());
                item.setDms_id(attachment.getDms_id().getValue());
                item.setDoc_id(attachment.getDoc_id().getValue());
                item.setFileName(attachment.getFile_name().getValue());
                item.setAttachmentId(attachment.getAttachmentId().getValue());
                // An empty DMS ID falls back to the default here without being written back. Only
                // the existence branch below writes a default DMS ID back.
                String storeDmsId = attachment.getDms_id().getValue();
                if (StringUtils.isEmpty(storeDmsId)) {
                    storeDmsId = DefaultResourceProvider.DMSATTACHMENTSERVICE_DEFAULT_DMS_ID;
                }
                dmsModel = getInstance(storeDmsId);
                // The implementation's id is passed back as it is, including an empty id after a
                // failed write.
                doc_id = dmsModel.storeDocumentContent(item);
                LOG.info("The retrieved Doc id is: " + doc_id);

            } else {
                LOG.debug("Processing the incoming attachment. Checking whether it exists in the DMS repository");
                if (StringUtils.isEmpty(attachment.getDms_id().getValue())) {
                    attachment.getDms_id().setValue(DefaultResourceProvider.DMSATTACHMENTSERVICE_DEFAULT_DMS_ID);
                }
                // The attachment's dms id, defaulted just above, picks the implementation to
                // check.
                boolean doesExist = getInstance(attachment.getDms_id().getValue()).containsDocument(attachment.getDoc_id().getValue());
                if (!doesExist) {
                    LOG.debug("Attachment does not exist in the DMS Repository");
                } else {
                    // The incoming doc id is returned only when the document is found; otherwise
                    // the result stays empty.
                    doc_id = attachment.getDoc_id().getValue();
                    LOG.info("The retrieved Doc id is: " + doc_id);
                    LOG.debug("Attachment exists in the DMS Repository with the Doc ID: " + doc_id);
                }

            }
        } catch (Exception e) {
            // Every failure in either branch, a GTPException included, ends here, so the method
            // returns an empty id instead of throwing.
            LOG.error("Error while Processing Attachment in the PortalDMSAttachmentImpl", e);
        }
        return doc_id;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSAttachmentService#shutdown()
     */
    @Override
    public void shutdown() {
        LOG.debug("Shutting down the PortalDMSAttachmentImpl service");
        // Only instances already created by getInstance are shut down; the service's own shutdown
        // runs after them.
        Collection<DMSInterface> dmsInterfaces = dmsStore.values();
        for (DMSInterface dmsInterface : dmsInterfaces) {
            dmsInterface.shutdown();
        }
        super.shutdown();

    }

    /**
     * Attachment types listed under services.DMSAttachmentService.attachment.types go to the DMS;
     * when the key is not set, every type does.
     */
    @Override
    public boolean isAttachmentAllowedtoDMS(String attachmentType) {
        // Example: a list of A and B allows A and refuses C; contains compares with equals, so
        // case must match.
        final List types = JetspeedResources.getList(SERVICE + "attachment.types");
        return types.isEmpty() || types.contains(attachmentType);
    }
}
