/*
 * Exports the transactions named in a list definition as one zip download. A caller runs
 * transform, which stores the request data and list definition in fields and sends the processor
 * tree back to this visitor. Only visit(ListDef) does real work; the other visits return null or
 * an empty container. That visit builds a per-session folder under the configured temp directory,
 * with one subfolder per reference holding a master PDF, and per transaction a subfolder with its
 * PDF and attachment files. It then zips the folder, streams it to the response and deletes both,
 * using helpers that load master and transaction records and list a reference's transaction ids
 * from the database.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.UsersAction;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FileUtils;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerZip implements Viewer
{
	private static final Logger LOG = LoggerFactory.getLogger(ViewerZip.class);
	/**
	 * Key looked up in JetspeedResources to find the base directory under which session folders
	 * and zips are written.
	 */
	private static final String TEMP_DIRECTORY = "temp.directory";
	
	public static final String TYPE = "zip";
	
	/**
	 * Compares canonical paths, so ".." segments and links are resolved before the check.
	 * Appending the separator means a sibling such as /tmp/s2/x fails against base /tmp/s. The
	 * base itself also fails, since /tmp/s does not start with /tmp/s/, so an id that resolves to
	 * the base directory is rejected too.
	 */
	private static boolean isWithinDirectory(File baseDir, File file) throws IOException
	{
		String basePath = baseDir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Recursively writes every regular file below fileSource into zout, naming each entry by its
	 * path relative to rootDir; directories get no entries of their own. Example: root /tmp/abc
	 * and file /tmp/abc/R1/R1.pdf give entry R1/R1.pdf, because the substring skips the root path
	 * plus one separator character. An IOException on one file is logged and the loop moves on, so
	 * the archive then lacks that file.
	 */
	private static void addDirectory(ZipOutputStream zout, File fileSource, File rootDir)
	{
		File[] files = fileSource.listFiles();
		for(int i=0; i<files.length; i++)
		{
			if(files[i].isDirectory())
			{
				addDirectory(zout, files[i], rootDir);
				continue;
			}
			try
			{
				String rootDirName = rootDir.getAbsolutePath();				
				String fileName = files[i].getAbsolutePath();
				fileName = fileName.substring(rootDirName.length()+1);
				byte[] buffer = new byte[1024];
				FileInputStream fin = new FileInputStream(files[i]);
				zout.putNextEntry(new ZipEntry(fileName));
				int length;
				while((length = fin.read(buffer)) > 0)
				{
					zout.write(buffer, 0, length);
				}
				zout.closeEntry();
				fin.close();
						
			}
			catch(IOException ioe)
			{
				LOG.error("Error occured", ioe);
			}
		}
	}

	/**
	 * Protected, so instances come from subclasses or from this package.
	 */
	protected ViewerZip() {
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#getType()
	 */
	public String getType()
	{
		return TYPE;
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#isOutput()
	 */
	public boolean isOutput()
	{
		return true;
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#isPaginal()
	 */
	public boolean isPaginal()
	{
		return false;
	}

	/**
	 * Request and list definition of the current transform call. visit(ListDef) reads these fields
	 * rather than its node argument, so transform must set them before the tree is visited.
	 */
	private RunData runData;
    private ListDef listDef;

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#transform(org.apache.turbine.util.RunData,
	 *      com.oblatro.portal.report.processor.ProcessorNode,
	 *      com.oblatro.portal.report.ListDef,
	 *      java.io.OutputStream)
	 */
	public Object transform(RunData data, ProcessorNode root, ListDef listDefinition,
			OutputStream stream)
	{
		runData = data;
		listDef = listDefinition;
		// The root node calls back the visit overload for its own type, and that overload's result
		// is returned unchanged.
		return root.accept(this);
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.Action)
	 */
	public Object visit(Action node)
	{
		// Node-level visits add nothing to the archive; all the export work happens in
		// visit(ListDef).
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.ActionBox)
	 */
	public Object visit(ActionBox node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.AggregateRecord)
	 */
	public Object visit(AggregateRecord node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.BulkAction)
	 */
	public Object visit(BulkAction node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.Cell)
	 */
	public Object visit(Cell node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.CellAction)
	 */
	public Object visit(CellAction node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.CellAggregate)
	 */
	public Object visit(CellAggregate node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.CellPassBack)
	 */
	public Object visit(CellPassBack node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.CellURL)
	 */
	public Object visit(CellURL node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.Column)
	 */
	public Object visit(Column node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.Columns)
	 */
	public Object visit(Columns node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.ConstrainedParameter)
	 */
	public Object visit(ConstrainedParameter node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.GlobalAggregateRecord)
	 */
	public Object visit(GlobalAggregateRecord node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.GlobalCellAggregate)
	 */
	public Object visit(GlobalCellAggregate node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.GroupNode)
	 */
	public Object visit(GroupNode node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.ImageAction)
	 */
	public Object visit(ImageAction node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.List)
	 */
	public Object visit(List node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.ListDef)
	 */
	public Object visit(ListDef node)
	{
		// Stays empty unless the zip was streamed. Any exception below is logged and this empty
		// string is returned, so a failed export sends no zip.
		String result ="";
		try{
	
		// The user's language selects the localized transaction type label used in folder and PDF
		// names.
		String language = ((GTPUser)runData.getUser()).getLanguage();
		
		String tempDir = JetspeedResources.getString(TEMP_DIRECTORY);
		// One working folder per HTTP session, named by the session id; mkdir does nothing when
		// the folder already exists.
		File mainDir = new File(tempDir, runData.getSession().getId());
			
		mainDir.mkdir();	

	    // Parses the list keys into ref id, tnx id and product code entries addressed by the same
	    // index.
	    URLListKeys keys = new URLListKeys(listDef.getListKeys());
	    
		// With no keys nothing is built: the response is marked as written directly and null is
		// returned, so no zip body is sent.
		if (keys.size() == 0)
		{
			runData.declareDirectResponse();
			return null;
		}

		for (int i = 0; i < keys.size(); i++)
		{

			String refId = keys.getRef_id(i);
			String tnxId = keys.getTnx_id(i);
			String productCode = keys.getProduct_code(i);
		
			
			// refId comes from the list keys, so its folder must stay inside the session folder. A
			// refId such as ../other resolves outside, and that key is skipped.
			File refIdDir = new File(mainDir, refId);
			if (!isWithinDirectory(mainDir, refIdDir))
			{
				LOG.error("Invalid reference id: " + refId);
				continue;
			}
			
			// An existing folder means this reference was already handled in this run, so a
			// reference repeated in the keys gets its master PDF only once.
			if (!refIdDir.exists())
			{						
				refIdDir.mkdir();
			
				// The master record is rendered as refId.pdf at the top of the reference folder,
				// for example R1/R1.pdf.
				MasterProductFile masterProductFile = retrieveMasterRecord(refId, productCode);				
				File masterPDFFile = new File(refIdDir, refId +".pdf");
				FileOutputStream masterPDFfos = new FileOutputStream(masterPDFFile);
				ProductTool.PDFProductDoBuild(runData, masterProductFile, "EXPORT_PDF_DETAILS", masterPDFfos);	
				masterPDFfos.close();
			}
			
			java.util.List tnxIdsList;
			
			// A null or empty tnx id means every transaction the query finds for the reference is
			// exported; otherwise only the given one is.
			if ((tnxId == null) || ("".equals(tnxId)))
				tnxIdsList = retrieveTnxIds(refId, productCode);
			else
			{
				tnxIdsList = new ArrayList();
				tnxIdsList.add(tnxId);
			}
						
			Iterator tnxIdIterator = tnxIdsList.iterator();
			while (tnxIdIterator.hasNext())
			{
				tnxId = tnxIdIterator.next().toString();
				TransactionProductFile tnxProductFile = retrieveTransactionRecord(refId, tnxId, productCode);						
				// retrieveTransactionRecord returns null after logging a GTPException, so that
				// transaction is skipped and the others continue.
				if (tnxProductFile == null)
				{
					LOG.error("Transaction could not be loaded: " + tnxId);
					continue;
				}
				// The folder name joins ref id, tnx id and the localized label of the transaction
				// type code, for example R1_T7_<label>; the same string plus .pdf names the
				// transaction PDF inside it.
				String tnxDirName = refId +"_"+tnxId+"_"+ Localization.getDecode(language,"N002",tnxProductFile.getTnx_type_code().getValue());
				File tnxDir = new File(refIdDir, tnxDirName);
				// The label and tnx id are part of the name, so the transaction folder is checked
				// to stay inside the reference folder.
				if (!isWithinDirectory(refIdDir, tnxDir))
				{
					LOG.error("Invalid transaction id: " + tnxId);
					continue;
				}
				// As with the reference folder, an existing transaction folder means it was
				// already exported in this run, so its PDF and attachments are not rewritten.
				if (!tnxDir.exists())
				{
					tnxDir.mkdir();

					File tnxPDFFile = new File(tnxDir, refId +"_"+tnxId+"_"
							+ Localization.getDecode(language,"N002",tnxProductFile.getTnx_type_code().getValue())+".pdf");
					FileOutputStream tnxPDFfos = new FileOutputStream(tnxPDFFile);
					ProductTool.PDFProductDoBuild(runData, tnxProductFile, "EXPORT_PDF_DETAILS", tnxPDFfos);	
					tnxPDFfos.close();
					

					Iterator ite = tnxProductFile.getListOfAttachments().iterator();
					while(ite.hasNext())
					{
						Attachment attachment = (Attachment)ite.next();
						// Only attachments whose content was loaded and is non-empty are written;
						// retrieveTransactionRecord fetched that content.
						if (attachment.getFile_attachment() != null && attachment.getFile_attachment().getValue() != null)
						{
							if (attachment.getFile_attachment().getValue().length != 0)
							{	
								InputStream instream=new ByteArrayInputStream(attachment.getFile_attachment().getValue());						
								BufferedInputStream inBuffer=new BufferedInputStream(instream);
							
								// Attachment files are named R1_T7_<attachment id>_<real name>.
								// The name comes from stored data, so it is checked against the
								// transaction folder and the attachment is skipped if it escapes.
								File attachmentFile = new File(tnxDir, getRealAttachmentFileName(refId, tnxId,attachment.getAttachment_id().toString(), Attachment.realName(attachment.getFile_name().getValue())));						
								if (!isWithinDirectory(tnxDir, attachmentFile))
								{
									LOG.error("Invalid attachment file name: " + attachmentFile.getName());
									continue;
								}
								FileOutputStream out = new FileOutputStream(attachmentFile);
								BufferedOutputStream bos = new BufferedOutputStream(out);
								// Copies the in-memory attachment byte by byte into the file and
								// closes the file when the input reports end of data.
								for(;;)
								{							
									int bytedata= inBuffer.read();
									if(bytedata==-1)
									{
										out.close();
										break;
									}
									else
										out.write(bytedata);
								}
							}	
						}
					}
				}

			}
		}

		// The zip sits beside the session folder, not inside it, so addDirectory does not pick up
		// the archive it is writing.
		File zipFile = new File( tempDir,  runData.getSession().getId() + ".zip");

		try
		{
			FileOutputStream fout = new FileOutputStream(zipFile);
			ZipOutputStream zout = new ZipOutputStream(fout);
			// mainDir is both the source and the root, so entry names start at the reference
			// folder, for example R1/R1_T7_<label>/R1_T7_<label>.pdf. Closing zout finishes the
			// archive.
			addDirectory(zout, mainDir, mainDir);
			zout.close();
		}
		catch(IOException ioe)
		{
			LOG.error("Error occured", ioe);
		}
		
		// Headers are set before any byte is written to the response; the download name is always
		// files.zip.
		runData.getResponse().setHeader("Accept-Ranges", "bytes");
		runData.getResponse().setContentType("application/zip");
		runData.getResponse().setHeader("Content-disposition", "attachment; filename=files.zip");

		FileInputStream in = new FileInputStream(zipFile);
		BufferedInputStream inBuffer = new BufferedInputStream(in);

		try
		{
		OutputStream out = runData.getResponse().getOutputStream();
		// Streams the zip byte by byte. At end of data it closes both streams, deletes the session
		// folder and the zip, and returns the zip path as the result.
		for(;;)
		{
			int bytedata= inBuffer.read();
			if(bytedata==-1)
			{
				out.close();
				inBuffer.close();

				FileUtils.deleteQuietly(mainDir);
				zipFile.delete();
				result = zipFile.getPath();
				// Marks the response as written directly, since the zip bytes already form the
				// whole body.
				runData.declareDirectResponse();
				return result;
			}
			else
				out.write(bytedata);
		}
		}
		finally
		{
			// Closes the zip input even when writing to the client throws; on the normal path it
			// was already closed above.
			inBuffer.close();
		}
	    }catch(IOException ioe)
		{
	    	LOG.error("Error occured", ioe);
		}
		catch(GTPException gtpe)
		{
			 LOG.error("Error occured", gtpe);
		}
	    catch(Exception exc)
		{
	    	LOG.error("Error occured", exc);
		}
		return result;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.Parameter)
	 */
	public Object visit(Parameter node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.ParameterExport)
	 */
	public Object visit(ParameterExport node)
	{
		// Parameter export returns an empty container rather than null.
		return new ElementContainer();
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.PopupAction)
	 */
	public Object visit(PopupAction node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.ProcessorNode)
	 */
	public Object visit(ProcessorNode node)
	{
		// Reached when a node dispatches to the generic overload; it logs a warning and yields an
		// empty container.
		LOG.warn("[ViewerZIP] Passing through visit(ProcessorNode node)");
		return new ElementContainer();
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.Record)
	 */
	public Object visit(Record node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.processor.SearchParameters)
	 */
	public Object visit(SearchParameters node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.SearchPopupParameter)
	 */
	public Object visit(SearchPopupParameter node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ListProcessVisitor#visit(com.oblatro.portal.report.UsersAction)
	 */
	public Object visit(UsersAction node)
	{
		return null;
	}
	
	
	
	/**
	 * Renders an XML string to a PDF on the response. The XML is transformed by the stylesheet
	 * found under the STYLESHEET_LIST_FRAMEWORK_FO_URL alias, with systemDate, base_url and the
	 * request data as stylesheet parameters. The resulting XSL-FO is turned into a PDF written
	 * straight to the response stream. Every failure is caught and logged after the PDF headers
	 * have already been set.
	 */
	private void doPDF(String products)
	{
		
        runData.getResponse().setHeader("Accept-Ranges", "bytes");
		runData.getResponse().setContentType("application/pdf");
		
        runData.getResponse().setHeader("Content-disposition", "attachment; filename=print.pdf");
		
		Hashtable parameters = new Hashtable();
		String time = ConvertTools.timestampToDateTimeString(new Timestamp(System.currentTimeMillis())).substring(0, 8);

		// Rearranges the first eight characters of the timestamp string as characters 6-7, 4-5 and
		// 0-3 joined by slashes; for example, ABCDEFGH becomes GH/EF/ABCD.
		time = time.substring(6) + "/" + time.substring(4, 6) + "/"+ time.substring(0, 4);
	
		parameters.put("systemDate", time);
		parameters.put("base_url", Utils.getImageFolderBaseUrl());
	
		parameters.put("rundata", runData);
		
		String xsl_fo = null;
		try
		{
			// get the stylesheet
			URL stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_LIST_FRAMEWORK_FO_URL"));

			xsl_fo = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(products)), 
					stylesheetURL, 
					parameters);

					
			FOTools.buildPDFfromFO(xsl_fo, runData.getResponse().getOutputStream());
			
			runData.declareDirectResponse();
		}
		catch (TransformerConfigurationException e)
		{
			LOG.error("Error occured", e);
		}
		catch (TransformerFactoryConfigurationError e)
		{
			LOG.error("Error occured", e);
		}
		catch (TransformerException e)
		{
			LOG.error("Error occured", e);
		}
		catch (GTPException e)
		{
			LOG.error("Error occured", e);
		}
		catch (IOException e)
		{
			LOG.error("Error occured", e);
		} 
		catch (org.apache.turbine.services.InstantiationException e)
		{
			LOG.error("Error occured", e);
		}
		catch(Exception e)
		{
			LOG.error("Error occured", e);
		}
	}
	
	/**
	 * Builds the on-disk attachment name by joining ref id, tnx id, attachment id (empty if null)
	 * and the real name with underscores.
	 */
	private String getRealAttachmentFileName(String refId, String tnxId,
			String attachmentId, String fileName) throws Exception
	{

		String realfileName = Attachment.realName(fileName);
		return refId+"_"+tnxId+"_"+(attachmentId==null?"":attachmentId)+"_"+realfileName;
	}
	
	
	/**
	 * Loads the master record for refId through the file class for the product code; on
	 * GTPException it logs and returns null.
	 */
	private MasterProductFile retrieveMasterRecord(String refId, String productCode)
	{
		try
		{
			MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExisting(refId);		
			return masterFile;
		}
		catch (GTPException e)
		{
			LOG.error("Error occured", e);
			return null;
		}
	}
	
	/**
	 * Lists the transaction ids of the reference whose status code is "04". On any error it
	 * throws, so the export is abandoned instead of omitting transactions.
	 */
	private java.util.List retrieveTnxIds(String refId, String productCode)
	{
		ArrayList list = new ArrayList();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		try
		{
			con = PoolBrokerService.getConnection();
			PoolBrokerService.getDBAdapter();

			// The table name depends on the product code and is concatenated into the SQL. refId
			// is passed through prepareStringForQuery before being quoted.
			String tableName = ProductFactory.getTransactionTableName(productCode);

			query.append("Select tnx_id, bo_release_dttm ");
			query.append(" from ").append(tableName);
			query.append(" where ref_id = '").append(ConvertTools.prepareStringForQuery(refId)).append("'");
			query.append(" and   tnx_stat_code = '").append("04").append("'");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			while(rset.next())
			{
				String tnxId = rset.getString(1);
				Timestamp dttm = rset.getTimestamp(2);

				list.add(tnxId);
			}
		}
		catch(Exception exc)
		{
			LOG.error("Error occured", exc);
			throw new RuntimeException(exc);
		}
		finally
		{
			// Releases the connection, statement and result set whether the query succeeded or
			// threw.
			Utils.closeResources(con, stmt, rset);
		}
		return list;
	}
	
	/**
	 * Loads a transaction together with its attachment contents. For type code 03 it also looks up
	 * the transaction named by previousAcceptedTnx and, if that record is valid, adds org_
	 * presentation fields copied from it. Returns null after logging a GTPException.
	 */
	private TransactionProductFile retrieveTransactionRecord(
			String refId, String tnxId, String productCode)
	{
		try
		{
			TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(productCode);
			tnxFile.retrieveFileFromTnx(refId, tnxId);
			
			Iterator attachmentsIterator = tnxFile.getListOfAttachments().iterator();
			while (attachmentsIterator.hasNext())
			{
				  Attachment attachment = (Attachment)attachmentsIterator.next();
				  // Attachment bodies are loaded here so that visit(ListDef) can write them to
				  // disk.
				  attachment.retrieveAttachmentData();
			}
			
			if("03".equals(tnxFile.getTnx_type_code().getValue()))
			{
				// A fresh product instance of the same product code receives the earlier
				// transaction.
				TransactionProduct previous = ProductFactory.newTransactionProductFile(productCode).getProduct();
				String previousTnxId = tnxFile.previousAcceptedTnx();
				if(previousTnxId != null)
				{
					previous.retrieveFromTnx(tnxFile.getRef_id().getValue(), previousTnxId);
					if(previous.isValid())
					{
						String currencyFieldName = null;
						
						// LC and SI both cast to LetterOfCredit and share the lc prefix, and BG
						// uses bg. Other product codes leave currencyFieldName null and get only
						// no org_ fields.
						if("LC".equals(productCode) || "SI".equals(productCode))
						{
							LetterOfCredit previousLC =	(LetterOfCredit)previous;							
							
							tnxFile.getPresentationFields().addField("org_iss_date", new DateField(previousLC.getIss_date().getValue()));
							tnxFile.getPresentationFields().addField("org_exp_date", new DateField(previousLC.getExp_date().getValue()));
							tnxFile.getPresentationFields().addField("org_max_no_of_rvlv", new StringField(previousLC.getMax_no_of_rvlv().getValue()));
							tnxFile.getPresentationFields().addField("org_neg_tol_pct", new DecimalField(previousLC.getNeg_tol_pct().getValue().intValue()));
							tnxFile.getPresentationFields().addField("org_pstv_tol_pct", new DecimalField(previousLC.getPstv_tol_pct().getValue().intValue()));
							
							currencyFieldName = "lc";							
						}						
						else if("BG".equals(productCode))
						{
							BankerGuarantee previousBG =(BankerGuarantee)previous;
							
							tnxFile.getPresentationFields().addField("org_iss_date", new DateField(previousBG.getIss_date().getValue()));
							tnxFile.getPresentationFields().addField("org_exp_date", new DateField(previousBG.getExp_date().getValue()));
							tnxFile.getPresentationFields().addField("org_exp_date_type_code", new StringField(previousBG.getExp_date_type_code().getValue()));
							
							currencyFieldName = "bg";							
						}					
						
						// The prefix builds the names; for lc that gives currency field
						// lc_cur_code and fields org_lc_amt and org_lc_liab_amt.
						if (currencyFieldName != null)
						{
							AmountField orgAmount = new AmountField(currencyFieldName+"_cur_code");
							orgAmount.setValue(previous.getAmt().getValue());
							tnxFile.getPresentationFields().addField("org_" + currencyFieldName +"_amt", orgAmount);
							
							AmountField orgLiabAmount = new AmountField(currencyFieldName+"_cur_code");
							orgLiabAmount.setValue(previous.getLiab_amt().getValue());
							tnxFile.getPresentationFields().addField("org_" + currencyFieldName +"_liab_amt", orgLiabAmount);
						}
					}
					
				}
			}
			
			return tnxFile;
		}
		catch (GTPException e)
		{
			LOG.error("Error occured", e);
			return null;
		}
	}
}
