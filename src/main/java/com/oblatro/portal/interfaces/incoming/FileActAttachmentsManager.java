/*
 * Consumer-producer step that, for each incoming transaction product file, fetches a zipped
 * attachment archive from the output tables and unpacks its entries into the environment's
 * attachment list. handle reads the archive file name and the sender references from the
 * environment. It queries the references one at a time until one returns content, then unzips that
 * content, recursing into nested archives. When no reference yields content, it flags the
 * product's attachments as unavailable and records the reference with a ';Y' suffix under
 * MT798_EXTRACT_OUT. The object is then fired downstream whether or not attachments were found.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileActAttachmentsManager extends AbstractObjectProducer
   implements ObjectConsumer
{
	private static final Logger LOG = LoggerFactory.getLogger(FileActAttachmentsManager.class);
	
	/**
	 * setVal starts true and stays true only when a FACT_NAME is set but no sender reference
	 * returned an archive, which leads to the missing-dependency branch.
	 */
	public void handle(Object object) throws InterfaceException 
		{
		boolean setVal = true;
		
			if (object instanceof TransactionProductFile) 
			{
				// FACT_NAME is passed as the archive file name matched against the output keys,
				// and SENDER_REF supplies the references to try, in list order.
				String FACT_NAME = (String)getEnvironment().getEntry("FACT_NAME");
				ArrayList<String> listSenderRef = (ArrayList)getEnvironment().getEntry("SENDER_REF")	;
				//gets the zippedFile
				String senderRef = null;
				ArrayList<ByteArrayOutputStream> zipFile =null ;
				//When a FACT_NAME is set, get the zippedFile (attachments) by filtering on each sender reference
				if(FACT_NAME != null)
				{
					// With [R1, R2], if R1 yields nothing and R2 yields an archive, R2's archive
					// is unzipped and the loop ends.
					for(int i=0; i < listSenderRef.size(); i++)
					{
						senderRef = listSenderRef.get(i); 
						LOG.info("handle() ==== senderRef to get the attachments==============" + senderRef);
						zipFile = (ArrayList<ByteArrayOutputStream>)this.getAttachmentsFromOutputTable(senderRef,FACT_NAME);
						// A null result (no row, or a failed query) and an empty list (a failure
						// after the row was found) both count as no match.
						if(zipFile != null && zipFile.size()>0 && zipFile.get(0)!= null )
						{
				   			unzip(zipFile.get(0));
				   			setVal = false;
				   			LOG.info("handle() ==== All Dependencies found....");
				   			// Only the first matching reference's archive is unpacked, and the
				   			// remaining references are never queried.
				   			break;
						}
					}
				}
				else
				{
					//No FACT_NAME: nothing to wait for.
					setVal = false;
				}
				
			   if(setVal)
			   {
				   LOG.info("handle() ==== Dependencies are missing start....");
				   TransactionProductFile tpf = (TransactionProductFile) object;
				   tpf.getProduct().setAttachmentsAvailable(Boolean.FALSE);
				   
				   /* The reference is appended with ;Y */
				   			  
				   String info = new StringBuilder(""+(String)getEnvironment().getEntry("reference")).append(";Y").toString();
				   LOG.info("handle() ==== Dependencies are missing.... end hence waiting for the files against this info " + info);
				   // For example, reference REF1 is stored here as REF1;Y.
				   getEnvironment().setEntry("MT798_EXTRACT_OUT", info);
			   }
			}
			else 
			{
				LOG.debug("Input object is not a TransactionProductFile");
			}
				
			// Reached for every input: attachments found, attachments missing, or an object that
			// is not a TransactionProductFile.
			fire(object);
		}

	
	/**
	 * Returns null when no row matches or the query fails. Otherwise it returns a one-element list
	 * holding the content bytes, or an empty list if reading the content fails.
	 */
	private java.util.List getAttachmentsFromOutputTable(String reference, String zipFileName)
	{
		Connection con = null;
		List result = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
	   	StringBuilder query = new StringBuilder();
		try
		{
			//Get the connection.
			con = PoolBrokerService.getConnection();
			query.append("select  ");
			query.append("B2.output_id, A1.Content, B2.file_name ");
			query.append(" from ");
			// GTP_OUTPUT_KEYS is joined to itself: B1 finds file names tied to the reference
			// through KEY_3, B2 narrows them to the requested name and sub-type '02', and A1
			// supplies the content for B2's output_id.
			query.append("GTP_OUTPUT_KEYS").append(" B1, ");
			query.append("GTP_OUTPUT_KEYS").append(" B2, ");
			query.append("GTP_OUTPUT_CONTENT").append(" A1 ");
			query.append("where ");
			query.append(" B1.KEY_3 = ?");
			query.append(" and B1.FILE_NAME = B2.FILE_NAME ");
			query.append(" and B2.FILE_NAME = ?");
			query.append(" and B2.sub_type_code='02' ");
			query.append(" and A1.output_id=B2.output_id ");
			DBAdapter adapter = PoolBrokerService.getDBAdapter();
			String databaseAdaptor = adapter.getName();
			// Prepare the statement with bound parameters.
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, reference);
			stmt.setString(2, zipFileName);
			// And now execute the query!
			rset = stmt.executeQuery();
			// Only the first row is read, and any further matching rows are ignored.
			if(rset.next())
			{
				LOG.info("getAttachmentsFromOutputTable() ==== There is record found in keys and content reference...."+reference+"   zipFileName......"+zipFileName);
				result = new ArrayList<>();
				rset.getInt(1);
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// The Oracle 8i and PostgreSQL (bytea) adapters read the content through retrieveBLOB by
				// column name. Other databases stream it through JDBC in 10000-byte chunks.
				if(! ("DBOracle8i".equals(databaseAdaptor)) && !"DBPostgreSQL".equals(databaseAdaptor))
				{
					LOG.info("get the Blob....");
					Blob blob = rset.getBlob(2);
					InputStream instream = blob.getBinaryStream();
		            int length = -1;
		            byte[] buffer = new byte[10000];
		            LOG.info("getAttachmentsFromOutputTable() ==== Start preparing the blob and about to send the result....");
		            // The last chunk can be shorter than the buffer, which is why only length
		            // bytes are written each time.
		            while ((length = instream.read(buffer)) != -1)	                  
		            {
		                  output.write(buffer, 0, length);
		            }
		            instream.close();
		            LOG.info("getAttachmentsFromOutputTable() ==== End of blob preparation and sending the result....");
				}
				else
				{
					// The adapter path addresses the column by the name 'content', not by index 2.
					adapter.retrieveBLOB(output, rset, "content");
				}
				result.add(output);
			}
		}
		catch (Exception e)				
		{
			// The exception is not rethrown, so callers see only a null or empty result.
			LOG.error("An error occurs during the process, query: " + query.toString(), e);
			GTPException gtpe = new GTPException(e);
		} 
		finally
		{
			// Resources close in reverse order of opening, and a failure closing one does not stop
			// the others or propagate.
			if (rset != null)
			{
				try
				{
					rset.close();
				}
				catch(SQLException e)
				{
					GTPException gtpe = new GTPException(e);
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch(SQLException e)
				{
					GTPException gtpe = new GTPException(e);
				}
			}
			if(con != null)
			{
				try
				{
					//This ensures connection is appropriately released to pool for reuse
					PoolBrokerService.releaseConnection(con);
				}
				catch(Exception ee)
				{
					GTPException gtpe = new GTPException("Unable to release the connection.");
				}
			}
		}
		return result;
	}


	
	/**
	   * This method iterates over the archive content (zip file)
	   * and adds each file it contains to the environment's attachments.
	   *
	   * @param zippedFileOS an archive of attached files
	   * @return a set of file contained in the archive
	*/
   private List<ByteArrayOutputStream> unzip (ByteArrayOutputStream zippedFileOS)
   {
      // Collects the bytes of every non-archive entry, with nested archives flattened in; a .zip
      // entry's own bytes are not added, only its contents.
      List<ByteArrayOutputStream> result  = new ArrayList<>();
      try
      {
    	  LOG.info("unzip() ==== Start prepare the unzip and sending the result....");
          int BUFFER = 2048;
	      InputStream inputStm = new ByteArrayInputStream(zippedFileOS.toByteArray());
	      ZipInputStream inputStream = new ZipInputStream(new ByteArrayInputStream(zippedFileOS.toByteArray()));
	      ZipEntry entry;
	      ArrayList atts = (ArrayList)this.getEnvironment().getEntry("attachments");
	      LOG.info("unzip() ==== Getting the value from Environment....");
	      // getNextEntry moves to the next entry, so each read below returns -1 at the end of the
	      // current entry, not at the end of the archive.
	      while ((entry = inputStream.getNextEntry()) != null) 
	      	{
		    	 LOG.info("unzip() ==== an input stream found....");
		         ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		         byte[] data = new byte[BUFFER];
		         // Directory entries produce neither an attachment nor a result entry.
		         if(!entry.isDirectory())
		         	{
		        	   LOG.info("unzip() ==== seraching for entry and found....");
			           ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			           LOG.info("unzip() ==== writing into buffer start....");
			           int count;
		               while((count = inputStream.read(data, 0, BUFFER)) != -1) 
		               {
		            	   buffer.write(data, 0, count);
		            	   // Each chunk goes to two buffers: buffer feeds the attachment and
		            	   // outputStream feeds the result or the nested unzip.
		            	   outputStream.write(data, 0, count);
		               }
		               LOG.info("unzip() ==== writing into buffer end....");
		               com.oblatro.portal.product.common.Attachment attachment = new com.oblatro.portal.product.common.Attachment();
		               attachment.setTitle(new StringField("ATTACHMENT"));
		               attachment.setFile_name(new StringField(entry.getName()));
		               // Every file entry, a nested .zip included, becomes an attachment titled
		               // ATTACHMENT with type '02' and the entry's path as its file name.
		               attachment.setType(new StringField("02"));
		               attachment.setFile_attachment(new BinaryField(buffer.toByteArray()));
		               atts.add(attachment);
		               LOG.info("unzip() ==== attachment added and name is ...." + new StringField(entry.getName()));

		               buffer.flush();
		               buffer.close();
		               // The check ignores case, so both docs.zip and DOCS.ZIP are unpacked
		               // recursively, and the recursive call adds the inner entries as further
		               // attachments.
		               if(entry.getName().toLowerCase().endsWith(".zip"))
		               {
		            	   LOG.info("unzip() ==== recursively unzip files start....");
		                 result.addAll(unzip(outputStream));
		                 LOG.info("unzip() ==== recursively unzip files end....");

		               }//if
		               else
		               {
		            	   LOG.info("unzip() ==== adding files start....");
		                 result.add(outputStream);
		                 LOG.info("unzip() ==== adding files end....");
		                 
		               }//else
		         }
	      	}
		    inputStream.close();
		    // Writes the attachment list back so the environment holds the entries added during
		    // this call.
		    this.getEnvironment().setEntry("attachments", atts);
		    LOG.info("END prepare the unzip and sending the result....");
      	}//try  
       catch (Exception e)
       	{
    	   // Only the message is logged, and entries read before the failure stay in the returned
    	   // list.
    	   LOG.error("Error while unzipping the output byte stream:"+e.getMessage());
         }//catch
      return result;
   }
	
 
}
