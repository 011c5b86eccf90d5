/*
 * Turns each incoming object into one or more byte streams for downstream consumers. A transaction
 * product yields one XML stream, preceded by one stream per attachment when attachment export is
 * on. A bulk object yields a single XML stream. Before each stream, its target File and file type
 * are written into the shared environment; its bytes are then fired one by one and ended with
 * fire(-1), so consumers must read those entries before the bytes. Attachment content comes from
 * the product when every attachment carries bytes, otherwise from the attachment table, which also
 * replaces the product's attachment list before the XML is built.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.services.StopoverService;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>OutgoingProcessor</code> exports transaction products (as XML, with their attachments)
 * and bulk objects as byte streams.
 */
public class OutgoingProcessor extends AbstractByteProducer implements ObjectConsumer {
	
	private static final Logger LOG = LoggerFactory
			.getLogger(OutgoingProcessor.class);

	/**
	 * Environment keys under which the product's identifiers are published before its XML stream,
	 * so consumers can name or route it.
	 */
	private static final String TNX_ID = "tnx_id";

	private static final String PRODUT_CODE = "produt_code";

	private static final String REF_ID = "ref_id";

	private static final String BANK_NAME = "bank_name";

	private static final String BANK = "bank";

	/**
	 * Configuration key for the root output directory; without it, output paths are relative to
	 * the bank name.
	 */
	private static final String				DIRECTORY_PROPERTY							= "directory";

	private static final String				FILENAME_ENVIRONMENT_PROPERTY				= "filename";

	/**
	 * Environment keys for the target File and file type of the stream about to be fired; the type
	 * is one of the three values below.
	 */
	private static final String				FILETYPE_ENVIRONMENT_PROPERTY				= "filetype";

	private static final String				FILETYPE_PRODUCT_XML						= "product_xml";

	private static final String				FILETYPE_PRODUCT_ATTACHMENT					= "product_attachment";
	
	/**
	 * Configuration flags read by init; only the text true, in any case, turns them on.
	 */
	private static final String				EXPORT_FILE_INTO_THE_DIRECTORY				= "export.attachments";
	
	private static final String				EMBED_FILE_CONTENT_INTO_THE_XML				= "embed.attachments";

	private static final String				FILETYPE_BULK_XML							= "staticdata_xml";

	private String							directory;

	/**
	 * These select whether the bank name and the product code become subdirectories of directory;
	 * both start false.
	 */
	private boolean							dirMainbank;

	private boolean							dirProductcode;
	
	/**
	 * Product of the current handle call, shared with createXMLFile and the attachment code and
	 * overwritten by each new product.
	 */
	private TransactionProductFile product;
	
	/**
	 * Forwards every written byte to the producer, keeping the first failure.
	 */
	private class ProxyOutputStream extends OutputStream {

		/**
		 * First failure raised by fire; once it is set, later bytes are dropped, and the caller
		 * checks it after the whole BLOB has been written.
		 */
		private InterfaceException exception = null;

		InterfaceException getException() {
			return exception;
		}

		@Override
		public void write(int b) throws IOException {
			if (exception == null) {
				try {
					// Masking keeps each value in 0..255, so a byte 0xFF reaches consumers as 255
					// and is never taken for the -1 end marker.
					fire(b & 0xFF);
				} catch (InterfaceException exception) {
					this.exception = exception;
				}
			}
		}
		
	};
	
	/**
	 * When true, the XML visitor embeds attachment content in the XML itself.
	 */
	private boolean embedContentIntoTheXML = false;
	
	/**
	 * Abbreviated name of the product's main bank, resolved in handle and used as the bank part of
	 * output paths.
	 */
	private String mainBankAbbvName;
	
	/**
	 * When true, handle fires each attachment as its own stream before the product XML.
	 */
	private boolean exportFileIntoDirectory = false;
	
	/**
	 * Publishes the XML target and the product's identifiers, company and branch, renders the
	 * product with SchemaBasedXMLVisitor, then fires the encoded bytes and -1. The name is
	 * refId_tnxId.xml, so R1 and T2 give R1_T2.xml in the directory chosen for bankName and
	 * prodCode.
	 */
	private void createXMLFile(final String bankName, final String prodCode,
			final String refId, final String tnxId) throws Exception {
		
		final File file = new File(this
				.getAbsoluteOutputDirectory(bankName, prodCode),
				new StringBuilder(String.valueOf(refId)).append('_').append(tnxId).append(".xml")
						.toString());
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY,
				FILETYPE_PRODUCT_XML);
		getEnvironment().setEntry(REF_ID, refId);
		getEnvironment().setEntry(PRODUT_CODE, prodCode);
		getEnvironment().setEntry(TNX_ID, tnxId);
		// The company id is published under both lower-case and upper-case keys, so consumers
		// reading either key find it.
		getEnvironment().setEntry("company_id", product.getCompany_id().getValue());
		getEnvironment().setEntry("COMPANY_ID", product.getCompany_id().getValue());
		getEnvironment().setEntry("company_name", product.getCompany_name().getValue());
		getEnvironment().setEntry("BRCH_CODE", product.getBrch_code());
		
		final SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
		
		visitor.setEmbedAttachments(this.embedContentIntoTheXML);
		
		// The export path is built from the mainBankAbbvName field rather than bankName; handle
		// passes that same value as bankName.
		visitor.setExportPath(this.getAbsoluteOutputDirectory(mainBankAbbvName, prodCode).getAbsolutePath());
		
		this.product.accept(visitor);
		
		final String xml = visitor.toString();

		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("About to create the file: ").append(
					file).append(" with encoding ").append(
					Interfaces.getEncoding()).append(" and content: ").append(xml)
					.toString());
		}

		// The same encoding is used for bulk object XML.
		final byte[] bytes = xml.getBytes(Interfaces.getEncoding());
		for (int j = 0; j < bytes.length; j++)
		{
			this.fire(bytes[j]);
		}
		// -1 marks the end of this stream.
		this.fire(-1);
	}

	/**
* <p>Fires the content of the current attachment.</p>
* 
* @param instream
* @param prodCode
* @param refId
* @param tnxId
* @param bankName
* @throws Exception
*/
	private void fireAttachmentContent(final InputStream instream,
			final String prodCode, final String refId, final String tnxId,
			final String bankName, final String fileName, final String attachmentId)
			throws Exception {
		
		// The file name comes from getRealAttachmentFileName, so each attachment file starts with
		// refId_tnxId_ like its product XML.
		final File file = new File(this.getAbsoluteOutputDirectory(bankName,
				prodCode), this.getRealAttachmentFileName(refId, tnxId,
				attachmentId, fileName));
		this.getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		this.getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY,
				FILETYPE_PRODUCT_ATTACHMENT);
		
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("About to create the attachment file: ")
					.append(file).toString());
		}
		
		int byt;
		// Reads the stream to its end one byte at a time and then fires -1; closing the stream is
		// left to the caller.
		while ((byt = instream.read()) != -1) {
			this.fire(byt);
		}
		this.fire(-1);
	}
	
	/**
	 * With root /out and both flags set, bank B and product LC give /out/B/LC; with only
	 * dirMainbank, /out/B; with only dirProductcode, /out/LC; with neither, /out. With no root,
	 * the result is the relative path B/LC whatever the flags.
	 */
	private File getAbsoluteOutputDirectory(final String bankName,
			final String prodCode) throws Exception {

		if ((this.directory != null) && this.dirMainbank && this.dirProductcode) {
			return new File(new File(this.directory, bankName), prodCode);
		} else if ((this.directory != null) && this.dirMainbank) {
			return new File(this.directory, bankName);
		} else if ((this.directory != null) && this.dirProductcode) {
			return new File(this.directory, prodCode);
		} else if (this.directory != null) {
			return new File(this.directory);
		} else {
			return new File(new File(bankName), prodCode);
		}
	}

	/**
 * <p>
 * Returns the file name under which an attachment is exported
 * </p>
 * 
 * @param refId
 *            reference id
 * @param tnxId
 *            transaction id
 * @param attachmentId
 *            {@link Attachment} id, may be null
 * @param fileName
 *            {@link Attachment} name
 * @return {@link String} refId_tnxId_attachmentId_realName
 * @throws Exception
 *             {@link Exception}
 */
	private String getRealAttachmentFileName(final String refId, final String tnxId,
			final String attachmentId, final String fileName) throws Exception {

		// The stored name passes through Attachment.realName and forms the last part, so R1, T2
		// and 5 give R1_T2_5_ followed by it; a null attachmentId leaves that part empty, as in
		// R1_T2__.
		final String attachmentsFileName = Attachment.realName(fileName);

		return new StringBuilder(String.valueOf(refId)).append("_").append(tnxId).append("_")
				.append(attachmentId == null ? "" : attachmentId)
				.append("_").append(attachmentsFileName).toString();

	}
	
	@Override
	public void handle(final Object object) throws InterfaceException {
		
		// Used only when attachment export is on, where the user's company type picks the
		// attachment type.
		final GTPUser user = (GTPUser) this.getEnvironment().getEntry("user");

		// Publishes the attachment export flag for consumers, whatever the object type.
		this.getEnvironment().setEntry("exportAttachmentToDir", this.exportFileIntoDirectory);
		
		if (object instanceof TransactionProductFile) {
			
			this.product = (TransactionProductFile) object;
			
			// A bulk file is reloaded with its child transactions before export.
			if(product instanceof BulkFile) {
				String refId = product.getRef_id().getStringValue();
				String tnxId = product.getTnx_id().getStringValue();
				// Here retrieve all tnx for a file
				try {
					// The applicant reference is read before the reload and written back after it,
					// so the exported bulk keeps the value it arrived with.
					String applicantRef = ((BulkFile)product).getBulk().getApplicant_reference().toString();
					((BulkFile)product).setChildTnxLoaded(false);
					((BulkFile)product).retrieveFileFromTnx(refId, tnxId);
					((BulkFile)product).getBulk().getApplicant_reference().setValue(applicantRef);
				} catch (GTPException e1) {
					LOG.error("Failed to retrieve child bulk transactions");
					// A failed reload stops this object with an InitializationException.
					throw new InitializationException("Failed to retrieve child bulk transactions");
				}
			}
			
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder(
						"About to export the product: ").append(this.product)
						.toString());
			}
			
			mainBankAbbvName = this.product.getMain_bank().getAbbv_name()
					.getValue();
			// With no main bank abbreviation on the product, the bank is looked up from the ref id
			// and the main bank role; a failed lookup aborts this object.
			if (mainBankAbbvName == null) {
				final MasterBank masterBank = new MasterBank();
				try {
					masterBank.retrieveBankFromProduct(this.product.getRef_id()
							.getValue(), this.product.getMain_bank_role_code());
				} catch (final GTPException gtpe) {
					throw new InterfaceException(
							new StringBuilder(
									"Unable to retrieve main bank from the product: ")
									.append(this.product.getRef_id()).toString());
				}
				mainBankAbbvName = masterBank.getAbbv_name().getValue();
			}
			
			if (exportFileIntoDirectory) {

				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder(
							"About to export attachments of the product: ").append(
							this.product).toString());
				}

				String att_type;
				// Company types 01 and 02 select attachment type 02, and any other type selects
				// 01; the value only filters the database query.
				if (!user.getCompanyType().equals("01")
						&& !user.getCompanyType().equals("02")) {
					att_type = "01";
				} else {
					att_type = "02";
				}

				try {
					// Content is taken from memory only when the list is non-empty and every
					// attachment has bytes; a single empty attachment sends the whole product to
					// the database.
					boolean isPopulated = true;
					if (this.product.getListOfAttachments() == null
							|| this.product.getListOfAttachments().size() == 0) {
						isPopulated = false;
					} else {
						final Iterator<Attachment> ite = this.product
								.getListOfAttachments().iterator();
						while (ite.hasNext()) {
							final Attachment att = ite.next();
							if (att.getFile_attachment() == null
									|| att.getFile_attachment().getValue() == null
									|| att.getFile_attachment().getValue().length == 0) {
								isPopulated = false;
								break;
							}
						}
					}

					if (!isPopulated) {
						// This fires each stored attachment and replaces the product's attachment
						// list, so the XML below is built from the reloaded list.
						retrieveAttachmentsFromDB(mainBankAbbvName, product,
								att_type);
					} else {
						if (this.product.getListOfAttachments() != null) {
							final Iterator<Attachment> ite = this.product
									.getListOfAttachments().iterator();
							while (ite.hasNext()) {
								final Attachment att = ite.next();
								if (att.getFile_attachment() != null
										&& att.getFile_attachment().getValue() != null
										&& att.getFile_attachment().getValue().length != 0) {
									final InputStream instream = new ByteArrayInputStream(
											att.getFile_attachment().getValue());
									// Each attachment becomes its own stream, named with its
									// attachment id.
									this.fireAttachmentContent(instream, product
											.getProduct_code().getValue(), product
											.getRef_id().getValue(), product
											.getTnx_id().getValue(), mainBankAbbvName,
											att.getFile_name()
											.getValue(), att.getAttachment_id()
											.toString());
								}
							}
						}
					}
				} catch (final Exception e) {
					// Any failure while exporting attachments aborts the object before its XML is
					// written.
					throw new InterfaceException(
							new StringBuilder(
									"Unable to create binary file for the product: ")
									.append(this.product.getRef_id().getValue())
									.toString(), e);
				}
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("About to export product as XML: ")
						.append(this.product).toString());
			}

			// The XML is fired after the attachments, so consumers receive the attachment streams
			// first.
			try {
				this.createXMLFile(mainBankAbbvName, this.product
						.getProduct_code().getValue(), this.product.getRef_id()
						.getValue(), this.product.getTnx_id().getValue());
			} catch (final Exception e) {
				throw new InterfaceException(new StringBuilder(
						"Unable to create xml file for the product: ").append(
						this.product.getRef_id().getValue()).toString(), e);
			}

			if (LOG.isDebugEnabled()) {
				LOG
						.debug(new StringBuilder("The product as XML and its attachments have been successfully exported: ").append(this.product)
								.toString());
			}
		} else if (object instanceof BulkObject) {
			final BulkObject bulkObject = (BulkObject) object;
			// The directory uses the BANK environment entry, with the class name in place of a
			// product code; the file name is the key values joined by getKeyValue.
			final File file = new File(this.getAbsoluteOutputDirectory((String) this.getEnvironment().getEntry(BANK), bulkObject), getKeyValue(bulkObject));
			this.getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
			this.getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY,
					FILETYPE_BULK_XML);

			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("About to export bulkObject as XML: ").append(bulkObject).toString());
			}

			try {
				String xml;
				// The bulk object renders its own XML, which is encoded and ended with -1 like the
				// product XML.
				xml = bulkObject.toExportedXML();
				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder("About to continue with encoding ").append(Interfaces.getEncoding()).append(" and content: ").append(xml)
							.toString());
				}
				final byte[] bytes = xml.getBytes(Interfaces.getEncoding());
				for (int j = 0; j < bytes.length; j++)
				{
					this.fire(bytes[j]);
				}
				this.fire(-1);
			} catch (final Exception e) {
				throw new InterfaceException(new StringBuilder("Unable to create xml from bulkObject: ").append(bulkObject).toString(), e);
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("The bulkObject has been successfully exported: ")
						.append(bulkObject).toString());
			}
		} else {
			final String msg = new StringBuilder(
					"The object: ").append(object).append(
					" is not a portal transaction product or BulkObject.").toString();
			LOG.error(msg);
			// Objects of any other type are rejected with an exception rather than skipped.
			throw new InitializationException(msg);
		}
	}

	/**
* <p>Returns the output directory of a {@link BulkObject}, using its class name in place of the product code.</p>
* 
* @param bankName Bank name 
* @param bulkObject the exported {@link BulkObject}
* @return <code>File</code> object
*/

	private File getAbsoluteOutputDirectory(String bankName, BulkObject bulkObject) {
	
			// Fully qualified class name, so a class com.x.Foo gives a directory named com.x.Foo;
			// the branch order matches the product variant.
			StringBuilder bulkObjectName = new StringBuilder(bulkObject.getClass().getName());
	
			if ((this.directory != null) && this.dirMainbank && this.dirProductcode) {
					return new File(new File(this.directory, bankName), bulkObjectName.toString());
			} else if ((this.directory != null) && this.dirMainbank) {
				return new File(this.directory, bankName);
			} else if ((this.directory != null) && this.dirProductcode) {
				return new File(this.directory, bulkObjectName.toString());
			} else if (this.directory != null) {
				return new File(this.directory);
			} else {
				return new File(new File(bankName), bulkObjectName.toString());
			}
	}

	@Override
	public void init() {
		
		// A missing directory property leaves directory null, which makes output paths relative.
		this.directory = this.getConfiguration().getProperty(DIRECTORY_PROPERTY);
		// Boolean.valueOf returns true only for the text true in any case; missing or other text
		// gives false.
		this.exportFileIntoDirectory = this.getConfiguration().getProperty(EXPORT_FILE_INTO_THE_DIRECTORY) != null ? Boolean.valueOf(this.getConfiguration().getProperty(EXPORT_FILE_INTO_THE_DIRECTORY)) : false;
		embedContentIntoTheXML = this.getConfiguration().getProperty(EMBED_FILE_CONTENT_INTO_THE_XML) != null ? Boolean.valueOf(this.getConfiguration().getProperty(EMBED_FILE_CONTENT_INTO_THE_XML)) : false; 
	
	}

	/**
* Method retrieveAttachmentsFromDB.
* Fires the content of the product's attachments stored in the database
* and sets them as the product's list of attachments.
* 
* @param bankName
* @param transactionProductFile
* @param companyType
* @throws Exception
*/
	private void retrieveAttachmentsFromDB(final String bankName,
			final TransactionProductFile transactionProductFile,
			final String companyType) throws Exception {

		LOG.debug("OutgoingProcessor, start");
		// The reloaded attachments are written to the product only after the connection is
		// released, and only when no exception occurred.
		List<Attachment> attachments = new ArrayList<Attachment>();

		Connection con = null; // connection
		PreparedStatement stmt = null; // preparedStatement
		ResultSet resultSet = null; // resultSet
		StopoverService stopOverService = null;
		boolean needStop = false;
		final List<Object> bindVariable = new ArrayList<Object>();

		// table references
		final String productCode = transactionProductFile.getProduct_code()
				.getValue();
		final Integer companyId = transactionProductFile.getCompany_id()
				.getValue();
		final String refId = transactionProductFile.getRef_id().getValue();
		final String tnxId = transactionProductFile.getTnx_id().getValue();
		final String brchCode = transactionProductFile.getBrch_code()
				.getValue();
		
		// Retrieve Stop over service
		if (!"LN".equals(transactionProductFile.getProduct_code().getValue())
				&& (!"BK".equals(transactionProductFile.getProduct_code()
						.getValue()) || !"LNRPN"
						.equals(transactionProductFile.getSub_product_code()
								.getValue()))) {
			// Loan products, meaning LN, or BK with sub-product LNRPN, use LoanStopoverService;
			// every other product uses StopoverService.
			stopOverService = (StopoverService) TurbineServices.getInstance()
					.getService("StopoverService");
		} else {
			stopOverService = (StopoverService) TurbineServices.getInstance()
					.getService("LoanStopoverService");
		}
		// For a stopover transaction the TYPE filter is left out, so attachments of every type are
		// exported.
		needStop = stopOverService
				.isStopoverTransaction(transactionProductFile);
				
		LOG.debug(new StringBuilder(
				"Retrieve Attachments From DB, references: product Code=")
				.append(productCode).append(", company Id=").append(companyId)
				.append(", reference Id=").append(refId)
				.append(", transaction Id=").append(tnxId)
				.append(", branch Code=").append(brchCode).toString());
				
		try {
			con = PoolBrokerService.getNewConnection();

			// step 1: retrieve the id list of attachments
			StringBuilder mdlString = new StringBuilder();
			mdlString.append("select ATTACHMENT_ID ").append(" from ")
					.append("GTP_ATTACHMENT_TNX").append(" where ")
					.append("BRCH_CODE = ? and ").append("COMPANY_ID = ? and ")
					.append("REF_ID = ? and ").append("TNX_ID = ? and ");
			
			// the attachment type is only filtered for non stopover transactions
			if (!needStop) {
				mdlString.append("TYPE = ? and ");
			}

			// Status 02 is excluded, while rows with no status are kept.
			mdlString.append("(STATUS <> ? ").append(" or STATUS IS NULL )");
			if (LOG.isDebugEnabled()) {
				LOG
						.debug(new StringBuilder(
								"About to retrieve attachment id, query: ")
								.append(mdlString.toString()).toString());
			}
			stmt = con.prepareStatement(mdlString.toString());

			// Bind order must match the placeholders: branch, company, ref, transaction, then type
			// when present, then status.
			bindVariable.add(brchCode);
			bindVariable.add(new Integer(companyId.intValue()));
			bindVariable.add(refId);
			bindVariable.add(tnxId);
			if (!needStop) {
				bindVariable.add(companyType);
			}
			bindVariable.add("02");

			Utils.bindValueToPreparedStatement(stmt, bindVariable);

			resultSet = stmt.executeQuery();

			final ArrayList<Integer> attachmentIds = new ArrayList<Integer>();
			// All ids are read first, so this result set is fully consumed before the per-id
			// queries run on the same connection.
			while (resultSet.next()) {
				attachmentIds.add(new Integer(resultSet.getInt(1)));
			}

			// Do iterate for each attachmentId
			final Iterator<Integer> ite = attachmentIds.iterator();
			while (ite.hasNext()) {
				// step 2: for each attachment_id, retrieve the file name and
				// content
				final int attachmentId = ite.next().intValue();
				if (LOG.isDebugEnabled()) {
					LOG
							.debug(new StringBuilder(
									"About to retrieve attachment name for id: ")
									.append(attachmentId).toString());
				}

				PreparedStatement attachStmt = null;
				ResultSet attachResSet = null;
				final List<Object> bindVar = new ArrayList<Object>();

				try {
					mdlString = new StringBuilder();
					// Later steps rely on these column positions: 1 content, 2 name, 3 DOC_ID, 4
					// DMS_ID.
					mdlString.append("select FILE_ATTACHMENT, FILE_NAME, DOC_ID, DMS_ID ")
							.append(" from ").append("GTP_ATTACHMENT_TNX")
							.append(" where ").append("ATTACHMENT_ID = ? ");

					bindVar.add(new Integer(attachmentId));

					attachStmt = con.prepareStatement(mdlString.toString());

					Utils.bindValueToPreparedStatement(attachStmt, bindVar);

					attachResSet = attachStmt.executeQuery();

					if (attachResSet.next()) {
						final String fileName = attachResSet.getString(2);

						LOG
								.debug(new StringBuilder("Attachment name : ")
										.append(fileName).toString());

						final DBAdapter dbAdapter = PoolBrokerService
								.getDBAdapter();
						final String databaseAdaptor = dbAdapter.getName();

						DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices
								.getInstance().getService(
										"DMSAttachmentService");

						// Content is fired only when DMS is off or neither document id is set;
						// otherwise no stream is fired, but the attachment is still reloaded into
						// the list.
						if (!dmsService.isDMSEnabled()
								|| (StringUtils.isEmpty(attachResSet.getString(3)) && StringUtils
										.isEmpty(attachResSet.getString(4)))) {
							// Oracle adapters write the BLOB into ProxyOutputStream, which fires
							// each byte; other databases read it with getBlob through
							// fireAttachmentContent.
							if ("DBOracle".equals(databaseAdaptor)
									|| "DBOracle8i".equals(databaseAdaptor)) {
								final File file = new File(this
										.getAbsoluteOutputDirectory(bankName,
												productCode), this.getRealAttachmentFileName(
										refId, tnxId, Integer.toString(attachmentId),
										fileName));
								this.getEnvironment().setEntry(
										FILENAME_ENVIRONMENT_PROPERTY, file);
								this.getEnvironment().setEntry(
										FILETYPE_ENVIRONMENT_PROPERTY,
										FILETYPE_PRODUCT_ATTACHMENT);

								if (LOG.isDebugEnabled()) {
									LOG
											.debug(new StringBuilder(
													"About to create the attachment file: ")
													.append(file).toString());
								}

								final ProxyOutputStream proxyOut = new ProxyOutputStream();

								// Failures from fire are held by the proxy instead of reaching
								// retrieveBLOB, and are rethrown just below.
								dbAdapter.retrieveBLOB(proxyOut, attachResSet,
										"FILE_ATTACHMENT");

								if (proxyOut.getException() != null) {

									throw new InterfaceException(
											"Outgoing Processor, retrieveAttachmentsFromDB, proxy Exception :",
											proxyOut.getException());
								}
								// The end marker is fired here because retrieveBLOB writes only
								// the content.
								this.fire(-1);

							} else {
								final Blob blob = attachResSet.getBlob(1);
								final InputStream instream = blob
										.getBinaryStream();

								this
										.fireAttachmentContent(instream,
												transactionProductFile
														.getProduct_code()
														.getValue(), refId,
												tnxId,
												bankName, fileName,
												Integer.toString(attachmentId));

								// Close stream
								instream.close();
							}
						}
					}
					LOG.debug("One attachment processed.");
					final Attachment attachment = new Attachment();
					// This also runs when the second query finds no row, so the list gets one
					// entry per id.
					attachment.retrieveAttachmentsFromTnx(refId, tnxId, Integer
							.toString(attachmentId));
					attachments.add(attachment);
				} catch (final Exception e) {
					// The outer catch wraps this again, so a per-attachment error reaches the
					// caller nested twice.
					throw new InterfaceException(
							"Outgoing Processor, retrieveAttachmentsFromDB, read attachment.",
							e);
				} finally {
					// The per-id result set and statement are closed on every iteration; close
					// failures are logged, not thrown.
					if (attachResSet != null) {
						try {
							attachResSet.close();
						} catch (SQLException e) {
							LOG.error("Low level error for closing result set ",
									e);
						}
					}
					if (attachStmt != null) {
						try {
							attachStmt.close();
						} catch (SQLException e) {
							LOG
									.error("Low level error for closing statement ",
											e);
						}
					}
				}
			}
		} catch (final Exception e) {
			throw new InterfaceException(
					"Outgoing Processor, retrieveAttachmentsFromDB", e);
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					LOG.error("Low level error for closing result set ", e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					LOG.error("Low level error for closing statement ", e);
				}
			}
			// The connection is released even when a query fails.
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception e1) {
				LOG.error("Low level error for release connection ", e1);
			}
		}
		// This is reached only when nothing was thrown; after a failure the product keeps its
		// previous list.
		transactionProductFile.setListOfAttachments(attachments);
		LOG.debug("OutgoingProcessor, end");
	}
	
	/**
	 * Joins the values of the public fields named by getKeys with '-', so BulkField values X and Y
	 * give X-Y. Names that are not public fields are skipped with no separator. A non-BulkField
	 * value, including null, adds nothing but still takes a separator, so a non-BulkField first
	 * key followed by Y gives -Y.
	 */
	public String getKeyValue(BulkObject bulkObject) {
		StringBuilder keyValues = new StringBuilder();
		Iterator referencesIterarator = bulkObject.getKeys().iterator();
		boolean isFirst = true;
		while (referencesIterarator.hasNext()) {
			String bulkReference = (String) referencesIterarator.next();
			Object field;
			try {
				field = bulkObject.getClass().getField(bulkReference)
						.get(bulkObject);
			} catch (NoSuchFieldException nsfe) {
				continue;
			} catch (IllegalAccessException iae) {
				continue;
			}
			if (!isFirst) {
				keyValues.append("-");
			}

			if (field instanceof BulkField) {
				keyValues.append(field.toString());
			}
			isFirst = false;
		}
		return keyValues.toString();
	}
}
