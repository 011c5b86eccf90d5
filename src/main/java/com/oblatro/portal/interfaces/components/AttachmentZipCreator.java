/*
 * Packs the attachments of a TransactionProductFile into a zip file on disk and emits the zip's
 * bytes downstream. handle uses the attachment contents already held in memory when every
 * attachment has content; otherwise it calls retrieveAttachmentsFromDB to rebuild the zip from the
 * database. Both paths name the file with createZipFilename and place it with
 * getAbsoluteOutputDirectory. They then store the File, its name and its full byte content in the
 * environment and stream it through fireAttachmentContent. Folder settings come from init, which
 * must run before handle.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttachmentZipCreator extends AbstractByteProducer implements
		ObjectConsumer {

	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(AttachmentZipCreator.class);

	private static final String DIRECTORY_PROPERTY = "directory";

	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

	private static final String DIR_MAIN_BANK_PROPERTY = "dirmainbank";

	private static final String DIR_PRODUCT_CODE_PROPERTY = "dirproductcode";

	/**
	 * The directory and the two flags are set once in init from the configuration and decide the
	 * folder layout in getAbsoluteOutputDirectory.
	 */
	private String directory;
	private boolean dirMainbank;
	private boolean dirProductcode;
	private TransactionProductFile product;

	@Override
	public void init() {
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
		dirMainbank = "true"
				.equals(getConfiguration().getProperty(DIR_MAIN_BANK_PROPERTY));
		dirProductcode = "true"
				.equals(getConfiguration().getProperty(
						DIR_PRODUCT_CODE_PROPERTY));
	}

	@Override
	public void handle(Object object) throws InterfaceException {

		// The "user" environment entry must hold a GTPUser; its company type picks the TYPE value
		// used in the database query.
		GTPUser user = ((GTPUser) getEnvironment().getEntry(
				"user"));

		if (object instanceof TransactionProductFile) {
			TransactionProductFile product = (TransactionProductFile) object;

			String attType;

			// Company types "01" and "02" map to attachment type "02", and every other type maps
			// to "01".
			if (user.getCompanyType().equals(
					"01")
					|| user.getCompanyType().equals(
							"02")) {
				attType = "02";
			} else {
				attType = "01";
			}

			// If the list is missing or empty, or any attachment lacks content, the whole zip is
			// rebuilt from the database rather than from memory.
			boolean isPopulated = true;

			if (product.getListOfAttachments() != null
					&& product.getListOfAttachments().size() != 0) {

				Iterator<Attachment> ite = product.getListOfAttachments()
						.iterator();

				while (ite.hasNext()) {
					Attachment att = ite.next();
					if (att.getFile_attachment() == null
							|| att.getFile_attachment().getValue() == null
							|| att.getFile_attachment().getValue().length == 0) {
						isPopulated = false;
						break;
					}
				}

			} else {
				isPopulated = false;
			}

			try {
				if (LOG.isDebugEnabled()) {
					LOG.debug("About to zip attachments of the product: "
							+ product);
				}

				if (!isPopulated) {
					retrieveAttachmentsFromDB(product.getMain_bank_abbv_name()
							.getValue(), product, attType);
				} else if (product.getListOfAttachments() != null) {

					// The zip is named "<ref>-<tnx>.zip" inside the folder from
					// getAbsoluteOutputDirectory; the File and its bare name are published as
					// "filename" and "fileact".
					File zipFile = new File(
							getAbsoluteOutputDirectory(product
									.getMain_bank_abbv_name().getValue(),
									product.getProduct_code().getValue()),
							createZipFilename(product));
					getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,
							zipFile);
					getEnvironment().setEntry(
							"fileact",
							zipFile.getName());
					if (LOG.isDebugEnabled()) {
						LOG.debug("About to create the Zip file: " + zipFile);
					}

					FileOutputStream fout = new FileOutputStream(zipFile);
					ZipOutputStream zout = new ZipOutputStream(fout);
					try {

					Iterator<Attachment> ite = product.getListOfAttachments()
							.iterator();

					while (ite.hasNext()) {
						Attachment att = ite.next();
						if (("Y".equals(att.getFor_fileact()
								.getStringValue()))
								&& (att.getFile_attachment() != null
										&& att.getFile_attachment().getValue() != null && att
										.getFile_attachment().getValue().length != 0)
								&& (!"06".equals(att.getAuto_gen_doc_code()
										.getValue()))) {

							InputStream instream = new ByteArrayInputStream(att
									.getFile_attachment().getValue());
							createZipEntry(instream, att.getFile_name()
									.getValue(), zout);
							instream.close();

						}
					}

					// The explicit close completes the archive before it is read back below;
					// closeQuietly covers the exception path.
					zout.close();
					} finally {
						IOUtils.closeQuietly(zout);
					}
					// The finished zip is read twice: once in full into the "fileactContent"
					// entry, then through a buffer to be fired byte by byte.
					FileInputStream in = new FileInputStream(zipFile);
					BufferedInputStream inBuffer = null;
					try {
					getEnvironment().setEntry(
							"fileactContent",
							IOUtils.toByteArray(in));
					in.close();
					in = new FileInputStream(zipFile);
					inBuffer = new BufferedInputStream(
							new FileInputStream(zipFile));
					fireAttachmentContent(inBuffer, product.getProduct_code()
							.getValue(), product.getRef_id().getValue(),
							product.getTnx_id().getValue(), product
									.getMain_bank().getAbbv_name().getValue(),
							zipFile.getAbsolutePath());
					inBuffer.close();
					in.close();
					} finally {
						IOUtils.closeQuietly(inBuffer);
						IOUtils.closeQuietly(in);
					}
				}
			} catch (Exception e) {
				// Any failure, including IO or database errors from retrieveAttachmentsFromDB, is
				// logged with the transaction's ids and rethrown as an InterfaceException.
				LOG.error("AttachmentZipCreator, unable to Zip the attachments for the transaction"
						+ product.getRef_id() + "/" + product.getTnx_id(), e);
				throw new InterfaceException(e);
			}
		}
	}

	/**
	 * Rebuilds the zip from the GTP_ATTACHMENT_TNX table. It first collects the attachment ids of
	 * this transaction for the given type, then loads each one over a single shared connection and
	 * writes the allowed ones into the zip. Finally it publishes the same environment entries as
	 * handle and fires the zip bytes.
	 */
	private void retrieveAttachmentsFromDB(String bankName,
			TransactionProductFile transactionProductFile, String companyType)
			throws Exception {

		LOG.debug("AttachmentZipCreator, start");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		InputStream instream = null;
		ArrayList<Integer> attachmentIds = null;

		// Prepare the query to retrieve files from the database
		StringBuilder mdlString = new StringBuilder();

		// Retrieve the references to get the attachments
		String productCode = transactionProductFile.getProduct_code()
				.getValue();
		Integer companyId = transactionProductFile.getCompany_id().getValue();
		String refId = transactionProductFile.getRef_id().getValue();
		String tnxId = transactionProductFile.getTnx_id().getValue();
		String brchCode = transactionProductFile.getBrch_code().getValue();

		LOG.debug(
				"Retrieve Attachments From DB, references: product Code={}, company Id={}, reference Id={}, transaction Id={}, branch Code={}",
				productCode, companyId, refId, tnxId, brchCode);

		File zipFile = new File(getAbsoluteOutputDirectory(bankName,
				productCode), createZipFilename(transactionProductFile));
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, zipFile);
		getEnvironment()
				.setEntry("fileact",
						zipFile.getName());
		if (LOG.isDebugEnabled()) {
			LOG.debug("About to Zip the attachment file: " + zipFile);
		}

		FileOutputStream fout = new FileOutputStream(zipFile);
		ZipOutputStream zout = new ZipOutputStream(fout);
		try {

		// The id query binds branch code, company id, ref id, tnx id and type in that order,
		// matching its five placeholders; rows must be flagged for fileact and have a status other
		// than "02", or no status.
		try {
			// retrieve the connection
			con = PoolBrokerService.getConnection();
			// get the attachment ids associated with this transaction
			mdlString
					.append("select ATTACHMENT_ID ")
					.append(" from ")
					.append("GTP_ATTACHMENT_TNX")
					.append(" where ")
					.append("BRCH_CODE")
					.append(" = ? and ")
					// bind variable
					.append("COMPANY_ID")
					.append(" = ? and ")
					// bind variable
					.append("REF_ID")
					.append(" = ? and ")
					// bind variable
					.append("TNX_ID")
					.append(" = ? and ")
					// bind variable
					.append("TYPE")
					.append(" = ? and ")
					// bind variable
					.append("FOR_FILEACT")
					.append(" = 'Y' and ")
					.append("(")
					.append("STATUS")
					.append(" <> '")
					.append("02")
					.append("'")
					.append(" or ")
					.append("STATUS")
					.append(" IS NULL )");

			if (LOG.isDebugEnabled()) {
				LOG.debug("About to retrieve attachment id, query: "
						+ mdlString.toString());

			}
			pstmt = con.prepareStatement(mdlString.toString());
			List values = new ArrayList();
			values.add(brchCode);
			values.add(companyId);
			values.add(refId);
			values.add(tnxId);
			values.add(companyType);
			Utils.bindValueToPreparedStatement(pstmt, values);
			resultSet = pstmt.executeQuery();
			attachmentIds = new ArrayList();
			while (resultSet.next()) {
				attachmentIds.add(new Integer(resultSet.getInt(1)));
			}
		} catch (Exception e) {
			// If the id query fails, the connection is released here, because the later finally
			// that releases it is never reached.
			if (con != null) {
				PoolBrokerService.releaseConnection(con);
			}
			throw new InterfaceException(
					"AttachmentZipCreator, retrieveAttachmentsFromDB, read attachment.",
					e);
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}

		Iterator<Integer> ite = attachmentIds.iterator();

		try {
			while (ite.hasNext()) {
				int attachmentId = ite.next().intValue();

				if (LOG.isDebugEnabled()) {
					LOG.debug("About to retrieve attachment name for id: "
							+ attachmentId);
				}
				try {
					mdlString = new StringBuilder();
					// Each attachment is selected by id, with the adapter's lock string appended
					// to the query.
					mdlString
							.append("select ")
							.append("FILE_ATTACHMENT")
							.append(", ")
							.append("FILE_NAME")
							.append(", ")
							.append("AUTO_GEN_DOC_CODE ")
							.append(" from ")
							.append("GTP_ATTACHMENT_TNX")
							.append(" where ")
							.append("ATTACHMENT_ID")
							.append(" = ? ")
							// bind variable
							.append(PoolBrokerService.getDBAdapter().getLockString());

					pstmt = con.prepareStatement(mdlString.toString());
					List values = new ArrayList();
					values.add(new Integer(attachmentId));
					Utils.bindValueToPreparedStatement(pstmt, values);
					resultSet = pstmt.executeQuery();
					if (resultSet.next()) {

						String fileName = resultSet.getString(2);
						String autoGenDocCode = resultSet.getString(3);

						if ("06".equals(autoGenDocCode)) {
							continue;
						}

						LOG.debug("Attachment name : " + fileName);

						DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
						String databaseAdaptor = dbAdapter.getName();

						// Oracle adapters stream the BLOB column straight into the open zip entry
						// through the adapter; other databases copy from the JDBC Blob stream via
						// createZipEntry.
						if ("DBOracle".equals(databaseAdaptor)
								|| "DBOracle8i".equals(databaseAdaptor)) {
							zout.putNextEntry(new ZipEntry(System
									.currentTimeMillis() + fileName));
							dbAdapter.retrieveBLOB(zout, resultSet,
									"FILE_ATTACHMENT");
							zout.closeEntry();
						} else {
							Blob blob = resultSet.getBlob(1);
							instream = blob.getBinaryStream();
							createZipEntry(instream, fileName, zout);
							instream.close();

						}
					}
					LOG.debug("One attachment added to the Zip file.");
				} catch (Exception e) {
					throw new InterfaceException(
							"AttachmentZipCreator, retrieveAttachmentsFromDB, read attachment.",
							e);
				} finally {
					if (resultSet != null) {
						resultSet.close();
					}
					if (pstmt != null) {
						pstmt.close();
					}
				}
			}
		} finally {
			// the connection is shared by all attachments and released once
			if (con != null) {
				PoolBrokerService.releaseConnection(con);
			}
		}

		// Closing zout writes the archive's end records before fout is closed and the file is read
		// back.
		zout.close();
		fout.close();
		} finally {
			IOUtils.closeQuietly(zout);
		}
		FileInputStream in = new FileInputStream(zipFile);
		BufferedInputStream inBuffer = null;
		try {
		getEnvironment().setEntry(
				"fileactContent",
				IOUtils.toByteArray(in));
		in.close();
		in = new FileInputStream(zipFile);
		inBuffer = new BufferedInputStream(in);
		fireAttachmentContent(inBuffer, transactionProductFile
				.getProduct_code().getValue(), refId, tnxId,
				transactionProductFile.getMain_bank().getAbbv_name()
						.getValue(), zipFile.getAbsolutePath());
		inBuffer.close();
		in.close();
		} finally {
			IOUtils.closeQuietly(inBuffer);
			IOUtils.closeQuietly(in);
		}
		LOG.debug("AttachmentZipCreator, end");
	}

	/**
	 * Returns the absolute output directory. Several properties are taken into
	 * account to determine the directory location. The directory is created
	 * if it does not exist.
	 * 
	 * @param bankName
	 * @param prodCode
	 * @return the absolute output directory.
	 * @throws Exception
	 *             an exception occurs creating this directory
	 */
	public File getAbsoluteOutputDirectory(String bankName, String prodCode)
			throws Exception {

		// With directory "out" and both flags set, bank "B1" and product "P1" give out/B1/P1; with
		// only dirmainbank set, out/B1; with no directory configured, the relative path B1/P1.
		// Missing folders are created.
		File path = null;

		if (directory != null && dirMainbank && dirProductcode) {
			path = new File(new File(directory, bankName), prodCode);
		} else if (directory != null && dirMainbank) {
			path = new File(directory, bankName);
		} else if (directory != null && dirProductcode) {
			path = new File(directory, prodCode);
		} else if (directory != null) {
			path = new File(directory);
		} else {
			path = new File(new File(bankName), prodCode);
		}
		if (!path.exists()) {
			path.mkdirs();
		}
		return path;
	}

	/**
	 * Emits every byte of the stream as an int from 0 to 255, then -1 as an end marker for
	 * consumers.
	 */
	private void fireAttachmentContent(InputStream instream, String prodCode,
			String refId, String tnxId, String bankName, String fileName)
			throws Exception {

		int byt;
		while ((byt = instream.read()) != -1) {
			fire(byt);
		}

		fire(-1);

	}

	/**
	 * Create new Zip entry
	 * 
	 * @param instream
	 * @param fileName
	 * @param zout
	 * @throws IOException
	 */
	public void createZipEntry(InputStream instream, String fileName,
			ZipOutputStream zout) throws IOException {
		// Copies in 1 KB chunks until read returns no more data. The entry name is the current
		// millisecond count followed by the file name, so same-named attachments get distinct
		// entries unless written in the same millisecond, which ZipOutputStream rejects as a
		// duplicate entry.
		byte[] buffer = new byte[1024];
		int length;
		zout.putNextEntry(new ZipEntry(System.currentTimeMillis() + fileName));
		while ((length = instream.read(buffer)) > 0) {
			zout.write(buffer, 0, length);
		}
		zout.closeEntry();
	}

	/**
	 * Create Zip filename based on ref id and tnx id.
	 * 
	 * @param product
	 * @return the Zip filename
	 */
	public static final String createZipFilename(
			TransactionProductFile product) {
		// Ref id "R1" and tnx id "T9" give "R1-T9.zip"; a null ref id becomes "null-T9.zip"
		// through String.valueOf.
		return new StringBuilder(String.valueOf(product.getRef_id().getValue()))
				.append("-")
				.append(product.getTnx_id().getValue())
				.append(".zip").toString();
	}

}
