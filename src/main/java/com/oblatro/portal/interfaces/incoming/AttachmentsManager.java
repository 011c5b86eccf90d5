/*
 * Fills or clears the attachment list of a transaction file passing through the interface chain,
 * then forwards the object to the next consumer. init reads the "mode" property once and turns it
 * into flags. handle tests those flags in a fixed order and calls the disk, environment or
 * database loaders, and some modes combine several loaders. Disk loading reads content for type
 * "02" attachments, optionally under a base directory, and rejects paths that resolve outside it.
 * Environment loading adds the attachments held under "attachments" and stamps them with the
 * transaction's identifiers, while database loading appends the attachments of the stored copy.
 * When DMS is enabled, disk and environment attachments keep no content bytes.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttachmentsManager extends AbstractObjectProducer implements ObjectConsumer {
    private static final Logger LOG = LoggerFactory.getLogger(AttachmentsManager.class);

    private static final String MODE = "mode";
    private static final String MODE_DISCARD = "discard";
    private static final String MODE_DISK = "disk";
	private static final String MODE_DISK_DIRECTORY_BASE = "disk.directory.base";
	private static final String MODE_DATABASE = "database";
	private static final String MODE_ENV = "environment";
	private static final String MODE_DISK_AND_ENV = "diskandenv";
	private static final String MODE_DISK_AND_ENV_AND_DATABASE = "diskandenvanddatabase";
	
	/**
	 * Each flag compares the same "mode" value with a different constant, so at most one is true
	 * after init; a missing or unknown mode leaves all of them false, and handle passes files
	 * through unchanged.
	 */
	private boolean doDiscard;
	private boolean doDisk;
	private boolean doDatabase;
	private boolean doEnv;
	private boolean doDiskAndEnv;
	private boolean doDiskAndEnvAndDatabase;
    
    /**
     * Set only for the modes that read from disk; otherwise it stays null and disk file names are
     * used as given.
     */
    private String disk_directory_base;

    @Override
    public void handle(Object object) throws InterfaceException {
        if (object instanceof TransactionProductFile) {
            TransactionProductFile file = (TransactionProductFile) object;
            // Discard empties the list, so later consumers receive the file with no attachments.
            if (doDiscard) {
				file.getListOfAttachments().clear();
            } else if (doDisk) {
                loadFilesFromDisk(file);
			} else if (doEnv){
				loadFileFromEnv(file);
			} else if (doDiskAndEnv) {
				// Disk runs first, so it only reads attachments already on the file; attachments
				// the environment adds afterwards are not read from disk.
				loadFilesFromDisk(file);
				loadFileFromEnv(file);
				} else if (doDatabase) {
				loadFileFromDatabase(file);
				} else if (!doDatabase && doDiskAndEnvAndDatabase) {
				loadFilesFromDisk(file);
				loadFileFromEnv(file);
				// Database attachments are appended last, after those from disk and environment.
				loadFileFromDatabase(file);
			}
            
        } else {
            LOG.debug("Input object is not a TransactionProductFile");
        } // end else

        // Fired for every input, including non-transaction objects and files whose mode matched
        // nothing.
        fire(object);
    } // end handle

    @Override
    public void init() throws InitializationException {
        // Comparing with the constant first yields false rather than an exception when the
        // property is absent.
        doDiscard = MODE_DISCARD.equals(getConfiguration().getProperty(MODE));
        doDisk = MODE_DISK.equals(getConfiguration().getProperty(MODE));
        // The base directory is read in every mode that loads files from disk.
        if (doDisk || MODE_DISK_AND_ENV.equals(getConfiguration().getProperty(MODE))
                || MODE_DISK_AND_ENV_AND_DATABASE.equals(getConfiguration().getProperty(MODE))) { 
            disk_directory_base = getConfiguration().getProperty(MODE_DISK_DIRECTORY_BASE);
        }
        doDatabase = MODE_DATABASE.equals(getConfiguration().getProperty(MODE));
        doEnv = MODE_ENV.equals(getConfiguration().getProperty(MODE));
		doDiskAndEnv= MODE_DISK_AND_ENV.equals(getConfiguration().getProperty(MODE));
		doDiskAndEnvAndDatabase= MODE_DISK_AND_ENV_AND_DATABASE.equals(getConfiguration().getProperty(MODE));
    } // end init

    /**
     * @param file the file to read
     * @return the content of the file
     * @throws IOException
     */
    private byte[] loadFileFromDisk(File file) throws IOException {
        // Reads in 8 KB chunks until read returns -1; the whole file is held in memory, so its
        // size is bounded by the heap.
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            int i;
            while ((i = in.read(buffer)) != -1)
                out.write(buffer, 0, i);
        } finally {
            // Closing in finally releases the file handle even when a read fails part way.
            in.close();
        }
        
        return out.toByteArray();
    } // end loadFileFromDisk

    /**
     * @param file the file resolved against the configured base directory
     * @throws IOException if the file does not lie inside the base directory
     */
    private void checkWithinBaseDirectory(File file) throws IOException {
        File base = new File(disk_directory_base, "").getCanonicalFile();
        // Both paths are canonical, with ".." and symbolic links resolved, and Path.startsWith
        // compares whole name elements. Example: base /data/in and name "../out/a.pdf" resolve to
        // /data/out/a.pdf and are rejected; /data/in2/a.pdf is rejected too, because in2 is not
        // in.
        if (!file.getCanonicalFile().toPath().startsWith(base.toPath()))
            throw new IOException(new StringBuilder("File ").append(file).append(" is outside of directory ").append(base).toString());
    } // end checkWithinBaseDirectory

	/**
	 * Adds the attachments held in the environment to the transaction.
	 * @param tnxFile
	 */
	private void loadFileFromEnv(TransactionProductFile tnxFile) {
		DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance()
		.getService("DMSAttachmentService");

		if (LOG.isDebugEnabled())
			LOG.debug(new StringBuilder("Tnx: ").append(tnxFile.getRef_id()).append('/').append(tnxFile.getTnx_id()).append(", load file from env").toString());


		String companyType = "";
		GTPCompany company = null;
		String dmsId = "";
		try {
			// Companies of type "01" or "02" look up their DMS id by their own abbreviated name,
			// other companies by their owner's; any failure is only logged, dmsId keeps its
			// initial value and the attachments are still added.
			company = GTPSecurity.getCompany(tnxFile.getCompany_id().getValue().intValue());
			companyType = company.getType();
			if (dmsService.isDMSEnabled()) {
			if (companyType.equals("01") || companyType.equals("02")) {
				dmsId = dmsService.getDmsId(company.getAbbv_name());
			} else {
				GTPCompany ownerCompany = GTPSecurity.getCompany(company.getOwner_id().intValue());
				dmsId = dmsService.getDmsId(ownerCompany.getAbbv_name());
			}
			}
		} catch (Exception e) {
			LOG.error(new StringBuilder("Error while retreiving Company").append(e.getMessage()).toString(),e);
			}

		 // The environment must hold a list under "attachments"; a missing entry throws
		 // NullPointerException at the iterator call.
		 List atts = (ArrayList) getEnvironment().getEntry("attachments");
          Iterator ite =atts.iterator();
          while (ite.hasNext()) {
          Attachment att = (Attachment) ite.next();
          att.setRef_id(tnxFile.getRef_id());
          att.setTnx_id(tnxFile.getTnx_id());
          att.setBrch_code(tnxFile.getBrch_code());
          att.setCompany_id(tnxFile.getCompany_id());
		// With DMS on, the content is dropped and only the DMS id travels with the attachment.
		if (dmsService.isDMSEnabled()) {
          att.getDms_id().setValue(dmsId);
		  att.getFile_attachment().setValue(null);
		}
          tnxFile.getListOfAttachments().add(att);
          }

    } // end loadFileFromEnv

	private void loadFilesFromDisk(TransactionProductFile tnxFile) throws InterfaceException {
		DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance()
		.getService("DMSAttachmentService");

        if (LOG.isDebugEnabled())
            LOG.debug(new StringBuilder("Tnx: ").append(tnxFile.getRef_id()).append('/').append(tnxFile.getTnx_id()).append(", load file from disk").toString());

        Iterator ite = tnxFile.getListOfAttachments().iterator();
        while (ite.hasNext()) {
            File file = null;
            Attachment attachment = (Attachment)ite.next();
			// Only type "02" attachments are read; all others are left untouched.
			if ("02".equals(attachment.getType().getValue())) {
                if (disk_directory_base == null)
                    file = new File(attachment.getFile_name().getValue());
                else
                    file = new File(disk_directory_base, attachment.getFile_name().getValue());

                try {
                    if (LOG.isDebugEnabled())
                        LOG.debug(new StringBuilder("Try to load File: ").append(file).toString());
                    
					// With DMS on, the file is neither checked nor read; only its content is
					// cleared.
					if (dmsService.isDMSEnabled()) {
						attachment.getFile_attachment().setValue(null);
					} else {
						// Without a base directory, no containment check is made.
						if (disk_directory_base != null)
							checkWithinBaseDirectory(file);
						attachment.getFile_attachment().setValue(loadFileFromDisk(file));
					}

                    if (LOG.isDebugEnabled())
                        LOG.debug(new StringBuilder("File: ").append(file).append(" successfully loaded, size: ").append(attachment.getFile_attachment().getValue() == null ? 0 : attachment.getFile_attachment().getValue().length).toString());
                } // end try
                catch (IOException e) {
                    LOG.error(new StringBuilder("Unable to retrieve attachment: ").append(attachment.getFile_name()).append(" for the transaction: ").append(tnxFile.getRef_id()).append('/').append(tnxFile.getTnx_id()).toString(), e);
                    // The first failing attachment aborts the whole file; earlier attachments keep
                    // the content already loaded.
                    throw new InterfaceException(e.toString());
                } // end catch
            } // end if
        } // end while
    } // end loadFileFromDisk

    private void loadFileFromDatabase(TransactionProductFile tnxFile) throws InterfaceException {
        try {
            
            // The stored copy is loaded into a separate object of the same product type, and only
            // its attachments are copied onto tnxFile.
            TransactionProductFile file = ProductFactory.newTransactionProductFile(tnxFile.getProduct_code().getValue());
            // A transaction not yet in the database gets nothing added.
            if(tnxFile.existsInDB()) {
                file.retrieveFileFromTnx(tnxFile.getRef_id().getValue(), tnxFile.getTnx_id().getValue());
                
                tnxFile.getListOfAttachments().addAll(file.getListOfAttachments());
            }
						
        } // end try
        catch (GTPException e) {
            LOG.error(new StringBuilder("Error while creation of the new/retreival of exiting transaction.").append(e.getMessage()).toString(),e);
			throw new InterfaceException (e.toString());
        } // end catch
    } // end loadFileFromDatabase
} // end class
