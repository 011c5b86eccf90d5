package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class processes attachments associated to the incoming Secure Email (DocTrack) in order to send them to an external system.
 *
 */
public class DocTrackAttachmentOutgoingProcessor extends AbstractByteProducer implements
  ObjectConsumer {

  /**
   * Logger
   */
  private static final Logger LOG = LoggerFactory
    .getLogger(DocTrackAttachmentOutgoingProcessor.class);

  /**
   * File path of the generated file.
   */
  private String directory;

  /**
   * List of generated attachment files.
   */
  private List<String[]> fileList;

  /**
   * File name to set environment configuration.
   */
  private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

  /**
   * File list to set environment configuration.
   */
  private static final String FILELIST_ENVIRONMENT_PROPERTY = "filelist";

  /**
   * Directory property configuration
   */
  private static final String DIRECTORY_PROPERTY = "directory";

  /**
   * Handles incoming stream of products. Forwards SecureEmailFile objects into export (loads attachments).
   *
   * @param object
   *            an instance of a SecureEmailFile
   * @throws InterfaceException
   *             that must be handled by the interface framework.
   */
  @Override
public void handle(final Object object) throws InterfaceException {
    // Only Secure Email files with sub-product "DT" are processed; everything else passes through
    // silently.
    if (object instanceof SecureEmailFile) {
      final SecureEmailFile theFile = (SecureEmailFile) object;
      if ("DT".equals(theFile.getSub_product_code().getValue())) {
        // we will get the content of attachments
        try {
          // First pass loads the content of any attachment whose bytes are missing or empty, so
          // the second pass sees the data.
          final Iterator<Attachment> ite = theFile.getListOfAttachments().iterator();
          while (ite.hasNext()) {
            final Attachment att = ite.next();
            if ((att.getFile_attachment() == null)
              || (att.getFile_attachment().getValue() == null)
              || (att.getFile_attachment().getValue().length == 0)) {
              att.retrieveAttachmentData();
            }
          }

          // The file list lives in the environment and is shared across calls; it is created once
          // and later attachments are appended to it.
          if (getEnvironment().getEntry(FILELIST_ENVIRONMENT_PROPERTY) != null) {
            fileList = (ArrayList<String[]>) getEnvironment().getEntry(
              FILELIST_ENVIRONMENT_PROPERTY);
          } else {
            fileList = new ArrayList<String[]>();
            getEnvironment().setEntry(FILELIST_ENVIRONMENT_PROPERTY, fileList);
          }
          
          // Attachments that are still empty after retrieval are skipped and get no file-list
          // entry.
          final Iterator<Attachment> ite1 = theFile.getListOfAttachments().iterator();
          while (ite1.hasNext()) {
            final Attachment att = ite1.next();
            if ((att.getFile_attachment() != null)
              && (att.getFile_attachment().getValue() != null)
              && (att.getFile_attachment().getValue().length != 0)) {
              final InputStream instream = new ByteArrayInputStream(att
                .getFile_attachment().getValue());
              // Assumes the file's product is a SecureEmail; any other product type fails the cast
              // and is reported as an InterfaceException.
              fireAttachmentContent(instream,
                ((SecureEmail) theFile.getProduct()).getDoc_track_id(), att
                  .getFile_name().getValue(), att.getAttachment_id().toString(), att
                  .getTitle().getValue());
            }
          }
        } catch (final Exception e) {
          throw new InterfaceException("Error while writing attachments to file system",
            e);
        }
      }
    }
  }

  /**
   * Initialization method for this bundle. Reads the output directory from the configuration.
   */
  @Override
public void init() {
	// When no directory is configured, File(null, name) resolves the name alone, relative to the
	// working directory.
	directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
  }

  /**
   * The real attachment file name that is sent to target system.
   *
   * @param docId
   *            doc ID
   * @param attachmentId
   *            attachment ID
   * @param fileName
   *            attachment file name
   * @return real attachment file name
   * @throws Exception
   */
  private String getRealAttachmentFileName(final String docId,
    final String attachmentId, final String fileName) throws Exception {
    // Result is "<docId>_<attachmentId>_<real name>"; e.g. doc "D1" and attachment "7" give
    // "D1_7_" plus the real name. A null attachment ID leaves an empty middle segment.
    final String attachmentsFileName = Attachment.realName(fileName);
    return docId + "_" + (attachmentId == null ? "" : attachmentId) + "_"
      + attachmentsFileName;
  }

  /**
   * Write input stream of attachment file content to target system.
   *
   * @param instream
   *            input stream of attachment file content
   * @param docId
   *            doc ID
   * @param fileName
   *            attachment file name
   * @param attachmentId
   *            attachment ID
   * @throws Exception
   */
  private void fireAttachmentContent(final InputStream instream, final String docId,
    final String fileName, final String attachmentId, final String description)
    throws Exception {
    final String realAttachmentFileName = getRealAttachmentFileName(docId, attachmentId,
            fileName);
    final File file = new File(directory, realAttachmentFileName);
	// Overwritten for every attachment, so it must be set before that attachment's bytes are
	// fired.
	getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
	// Each entry holds [file name, directory, description] in that order.
	final String[] filePath = new String[3];
	filePath[0] = realAttachmentFileName;
	filePath[1] = directory;
	filePath[2] = description;
	fileList.add(filePath);

    if (LOG.isDebugEnabled()) {
      LOG.debug("About to create the attachment file: " + file);
    }

    int byt;
    // Bytes are fired one at a time, then -1 marks the end of this file for the consumer.
    while ((byt = instream.read()) != -1) {
      fire(byt);
    }
    fire(-1);
  }
}
