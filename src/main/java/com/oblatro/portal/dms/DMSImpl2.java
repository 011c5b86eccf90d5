/*
 * Stores each document as one file in its own directory under a configured base path, the
 * directory name being the document id. storeDocumentContent takes an id from the current time,
 * moves to the next free number if that directory exists, and writes the content there.
 * retrieveDocumentContent and containsDocument read back the first file listed there, and
 * removeDocumentContent deletes the files and then the directory. Each id passed in is first
 * checked to be a single path element.
 */
package com.oblatro.portal.dms;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DMSImpl2 implements DMSInterface {

    private static final Logger LOG = LoggerFactory.getLogger(DMSImpl2.class);

    /**
     * Generates a document id from the nanoseconds of the current timestamp.
     * 
     * @return the generated document id
     * @throws GTPException
     */
    public static String generateDocId() throws GTPException {
        try {
            // A Timestamp built from milliseconds keeps only the millisecond part as nanoseconds,
            // so ids are multiples of a million from 0 to 999000000; a clock ending in 437 ms
            // gives 437000000.
            return String.valueOf(new Timestamp(System.currentTimeMillis()).getNanos());
        } catch (Exception e) {
            throw new GTPException(null, "Attachment.generateId", e);
        }
    }

    /**
     * Ids are appended to this prefix with no separator added between them.
     */
    public static final String DIRECTORY = DefaultResourceProvider.DMSATTACHMENTSERVICE_DMSIMPL2_DIRECTORY;

    private static boolean isSinglePathElement(String documentId) {
        // getName drops every directory part, so an id such as a/b yields b and is rejected, as
        // are null, empty, . and .. ids.
        return documentId != null && !documentId.isEmpty() && !".".equals(documentId) && !"..".equals(documentId)
                && new File(documentId).getName().equals(documentId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.dms.DMSInterface#containsDocument(java.lang.String)
     */
    @Override
    public boolean containsDocument(String docId) throws GTPException {
        ContentRepositoryItem item = new ContentRepositoryItem();
        try {
            item = retrieveDocumentContent(docId);
        } catch (IOException e) {
            LOG.error("Unable to retrieve the document in the DMS bearing DOC Id: " + docId + e);
        }
        // An IOException above leaves the empty item in place, so a read failure reports the
        // document as absent.
        if (item.getFile_attachment() != null) {
            return true;
        } else {
            return false;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSInterface#init()
     */
    @Override
    public void init() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSInterface#removeDocumentContent(java.lang.
     * String)
     */
    @Override
    public void removeDocumentContent(String documentId) throws GTPException {
        if (!isSinglePathElement(documentId)) {
            LOG.error("Unable to remove the document in the DMS bearing DOC Id: " + documentId);
            return;
        }
        File directory = new File(DIRECTORY + documentId);
        // get all the files from a directory
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
        // File.delete removes the directory only once it is empty, so a subdirectory left inside
        // keeps it in place.
        directory.delete();
    }

    @Override
    public ContentRepositoryItem retrieveTemplateContent(String templateId) throws GTPException, IOException {
        // A template is stored as any document, under its template id.
        return retrieveDocumentContent(templateId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSInterface#retrieveDocumentContent(java.lang.
     * String)
     */
    @Override
    public ContentRepositoryItem retrieveDocumentContent(String documentId) throws GTPException, IOException {
        ContentRepositoryItem item = new ContentRepositoryItem();
        // An id that is not a single path element yields an item with all fields null, not an
        // exception.
        if (!isSinglePathElement(documentId)) {
            return item;
        }
        String dirName = DIRECTORY + documentId;
        File file = new File(dirName);
        File[] files = file.listFiles();
        if ((files != null) && (files.length > 0)) {
            // Only the first listed entry is read; storing writes one file per directory, so that
            // entry is the stored document.
            byte[] b = new byte[(int) files[0].length()];
            FileInputStream is = null;
            is = new FileInputStream(files[0]);
            is.read(b);
            item.setFile_attachment(b);
            item.setDoc_id(documentId);
            is.close();
        } 
        return item;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.dms.DMSInterface#shutdown()
     */
    @Override
    public void shutdown() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.dms.DMSInterface#storeDocumentContent(com.oblatro.portal
     * .dms.ContentRepositoryItem)
     */
    @Override
    public synchronized String storeDocumentContent(ContentRepositoryItem docContent) throws GTPException {
        String doc_id = generateDocId();
        // Example: if 437000000 is taken, the loop tries 437000001, then 437000002, until no such
        // directory exists; synchronized keeps two stores on this instance from picking the same
        // id.
        for (long next = Long.parseLong(doc_id); new File(DIRECTORY + doc_id).exists(); ) {
            doc_id = String.valueOf(++next);
        }
        String dirName = DIRECTORY + doc_id;
        File dir = new File(dirName);
        FileOutputStream os = null;
        // Content is written only into a freshly created directory. If the id's directory already
        // exists, the next free id is chosen first, one store at a time.
        if (!dir.exists()) {
            dir.mkdirs();
            // keep only the last path element so the file stays inside the document directory
            String safeName = docContent.getFileName() == null ? null : new File(docContent.getFileName()).getName();
            // A null file name becomes the literal text null as the file's name.
            String fname = dirName + File.separator + safeName;
            File file = new File(fname);
            try {
                file.createNewFile();
                os = new FileOutputStream(file);
                os.write(docContent.getFile_attachment());
            } catch (IOException e) {
                // An empty id tells the caller the write failed; the new directory stays in place.
                doc_id = "";
                LOG.error("Unable to save the file in the DMS bearing DMS Id: " + docContent.getDms_id()+e);
            }finally{
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        doc_id = "";
                        LOG.error("Unable to close the outputSream while saving the file in the DMS bearing DMS Id: " + docContent.getDms_id()+e);
                    }
                }
            }
        }
        return doc_id;
    }

}
