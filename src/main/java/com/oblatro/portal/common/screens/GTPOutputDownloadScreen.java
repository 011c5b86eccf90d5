/*
 * Serves a stored output file as a download. doBuild reads the output_id and file request
 * parameters and changes the file name's extension to .txt. For a logged-in user it asks
 * flushAttachmentData for the content bytes, writes them raw to the servlet response, and declares
 * a direct response. flushAttachmentData joins the output keys and content tables on the output id
 * inside a manual transaction, and copies the blob only when the row's company id equals the
 * user's. flushNarrativeData and getInvoiceAttachmentData follow the same pattern: a pooled
 * connection, a query, then a chunked copy into an Attachment, with failures wrapped in
 * GTPException and resources closed in finally.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletOutputStream;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPOutputDownloadScreen extends Screen {
    
	/** LOG */
	private static final Logger LOG = LoggerFactory.getLogger(GTPOutputDownloadScreen.class);

	/**
     * @see Screen
     */

    public ConcreteElement doBuild(RunData data) throws Exception
    {
    
    	// The profiler is started here and then stopped, printed and released before each of the
    	// two returns, so any new exit path must do the same three calls.
    	Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(),"GTPOutputDownloadScreen");
        String outputId = data.getParameters().getString("output_id");
        // This value becomes the download name in the Content-disposition header once its
        // extension is rewritten.
        String fileName = data.getParameters().getString("file");
        
        // Only the text after the last dot is replaced, so "report.final.xml" becomes
        // "report.final.txt", while a name with no dot, such as "report", is sent unchanged.
        if ( fileName.lastIndexOf(".") != -1) 
        	fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".txt";
        
        
        // A guest gets null and nothing is written to the response; the profiler is still closed
        // first.
        if (!data.getUser().hasLoggedIn())
        {
			profiler.stop(this.getClass(),"GTPOutputDownloadScreen");
			profiler.print(this.getClass(),"GTPOutputDownloadScreen", "Build Entities List");
			profiler.release(this.getClass(),"GTPOutputDownloadScreen");
            return null;
        }

        // read the data
	    Attachment tmpAttachment = flushAttachmentData(data,outputId);
	    
        //Setting the headers and writing to buffer
	    data.getResponse().setContentLength(tmpAttachment.getFile_attachment().getValue().length);
        // A generic binary type makes the client treat the body as raw bytes rather than try to
        // render it.
        data.getResponse().setContentType("application/octet-stream");
        data.getResponse().setHeader("Accept-Ranges", "bytes");
        // The attachment disposition asks the browser to save the body as a file under the
        // rewritten name.
        data.getResponse().setHeader("Content-disposition", "attachment; filename=" + fileName);

        // flush data from buffer to client through data.getResponce()
        ServletOutputStream out = data.getResponse().getOutputStream();         
        // The whole array is written in one call, and its length is the Content-Length set just
        // above, because both come from the same getValue result.
        out.write(tmpAttachment.getFile_attachment().getValue());
      
        // This tells Turbine that the response has already been written, so no layout or template
        // output is added after the file bytes.
        data.declareDirectResponse();
		profiler.stop(this.getClass(),"GTPOutputDownloadScreen");
		profiler.print(this.getClass(),"GTPOutputDownloadScreen", "GTP Output Download Screen");
		profiler.release(this.getClass(),"GTPOutputDownloadScreen");
        
		return null;
	}

    /**
     * <p/>
     * Retrieves the content of the given output from the database
     * into an attachment object</p>
     *
     * @param outputId - output id.
     * @param data the rundata
     * @return attachment object.
     * @exception GTPException someting went wrong
     */
    
    public Attachment flushAttachmentData( RunData data, String outputId )
    throws GTPException
    {
        // The returned object carries only the id and the content; the file name read by the query
        // is not copied into it.
        Attachment attachment = new Attachment();
        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        // Bytes collect here and stay empty when no row matches or the company differs, so the
        // caller then sends a zero-length body.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        String operationCode = data.getParameters().getString("operation");
        
        try
        {
            byte[] buffer = null;
            // Note: We need to have all this transactional stuff to lock the record
            //       while retrieving the attachments so they don't get updated while
            //       we retrieve them.
            con = PoolBrokerService.getNewConnection();
            // With auto-commit off, any row lock taken by the query lasts until the commit that
            // follows the read.
            con.setAutoCommit(false);
            stmt = con.createStatement();
            StringBuilder mdlString = new StringBuilder();
            // The id is parsed to an int before it is appended, so only digits reach the SQL text;
            // a null or non-numeric id throws NumberFormatException, which the catch wraps in a
            // GTPException.
            mdlString.append("SELECT GTP_OUTPUT_CONTENT.CONTENT, GTP_OUTPUT_KEYS.FILE_NAME, GTP_OUTPUT_KEYS.COMPANY_ID FROM GTP_OUTPUT_KEYS, GTP_OUTPUT_CONTENT WHERE ")
                  .append("GTP_OUTPUT_CONTENT.OUTPUT_ID = ")
                  .append(Integer.parseInt(outputId))
                  .append(" AND GTP_OUTPUT_CONTENT.OUTPUT_ID = GTP_OUTPUT_KEYS.OUTPUT_ID ");

            // Any operation other than DOWNLOAD (compared ignoring case), including a missing
            // parameter, appends the adapter's lock clause so the row is read under a lock.
            if(!"DOWNLOAD".equalsIgnoreCase(operationCode))
           	  mdlString.append(PoolBrokerService.getDBAdapter().getLockString());

            rset = stmt.executeQuery( mdlString.toString() );
            
            InputStream instream = null;

            // The first and only row contains the attachment blob that we get and save
            // in the attachment object, when the output belongs to the user's company.
            if(rset.next() && data.getUser().hasLoggedIn() && rset.getInt(3) == ((GTPUser) data.getUser()).getCompanyId())
            {
            	DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
				String databaseAdaptor = dbAdapter.getName();
				
				// The two Oracle adapters read the blob through the adapter by column name; every
				// other adapter streams it through plain JDBC.
				if(!"DBOracle".equals(databaseAdaptor) && !"DBOracle8i".equals(databaseAdaptor))
				{	
				
	                instream = rset.getBinaryStream(1);
	        		int length = -1;
					buffer = new byte[10000];

					// The copy runs in 10000-byte chunks until read returns -1; a 25000-byte blob
					// arrives as 10000, 10000 and then 5000 bytes.
					while ((length = instream.read(buffer)) != -1)
					{
						output.write(buffer, 0, length);
					}
					
					instream.close();
				}
            	else
				{
		            dbAdapter.retrieveBLOB(output,rset,"CONTENT");
				}	
				        
				
            }
            
            // The commit ends the transaction and releases the lock. It also runs when no row
            // matched, because the empty result is not treated as an error.
            con.commit();
            

            rset.close();

            // The id is parsed again from the same string, which already passed the first parse.
            attachment.setAttachment_id(new IdField (Integer.parseInt(outputId)));
            attachment.setFile_attachment(new BinaryField( output.toByteArray()));
            
            return attachment;

        }
        catch ( Exception e )
        {
            // Rollback failures are only logged, so the exception passed on as the cause is still
            // the one that broke the read.
            try
            {
                if (con != null)
                    con.rollback();
            }   
            catch(Exception exp)
            {
            	LOG.error("An error occured when closing database resources", exp);
            }
            throw new GTPException(data, "Error while retrieving attachment data from gtp_output", e);
        }
        finally
        {
        	// This runs on success and on failure, closing the connection, statement and result
        	// set in both cases.
        	Utils.closeResources(con, stmt, rset);
        }
    }
    
    /**
     * <p/>
     * Retrieves the narrative data into an attachment object</p>
     *
     * @param refId - reference id
     * @param tnxId - transaction id
     * @param typeCode - type code
     * @param errorCode - error code
     * @param data the rundata
     * @return attachment object.
     * @exception GTPException someting went wrong
     */    
    public Attachment flushNarrativeData( RunData data, String refId, String tnxId, String typeCode, String errorCode)
    throws GTPException
    {
        Attachment attachment = new Attachment();
        Connection con = null;
        ResultSet rset = null;
        // Text defaults to empty, so a missing row or a null CLOB yields a zero-length content
        // array instead of null.
        String text ="";
        String operationCode = data.getParameters().getString("operation");
        PreparedStatement preparedStmt = null;
        StringField fileName = new StringField(100);
        
        try
        {
            char[] buffer = null;
            con = PoolBrokerService.getNewConnection();
            con.setAutoCommit(false);            
            StringBuilder mdlString = new StringBuilder();
            mdlString.append( "SELECT a.TEXT from " )
                     .append( "GTP_PRODUCT_NARRATIVE_TNX" )
                     .append( " a, " )
                     .append( "GTP_PRODUCT_TM_TNX" )
                     .append( " b " )
                     .append( "where a.ref_id = b.ref_id and a.tnx_id = b.tnx_id and "
                             +"a.ref_id = ? and a.tnx_id = ? and a.type_code = ? and b.error_code = ?" );
           
            // The four values are bound as strings in placeholder order: reference id, transaction
            // id, type code, then error code.
            preparedStmt = con.prepareStatement( mdlString.toString() );
            preparedStmt.setString( 1, refId );
            preparedStmt.setString( 2, tnxId );
            preparedStmt.setString( 3, typeCode );
            preparedStmt.setString( 4, errorCode );

            if(!"DOWNLOAD".equalsIgnoreCase(operationCode))
                mdlString.append( PoolBrokerService.getDBAdapter().getLockString() );
            
            rset = preparedStmt.executeQuery();

            // The first and only row contains the narrative text that we get and save
            // in the attachment object.
            if(rset.next())
            {
            	DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
				String databaseAdaptor = dbAdapter.getName();				
				// As with blobs, the Oracle adapters fetch the CLOB through the adapter, and other
				// databases stream it as characters.
				if(!"DBOracle".equals(databaseAdaptor) && !"DBOracle8i".equals(databaseAdaptor))			
					{
						Clob clob = rset.getClob(1);
						StringBuilder clobText = new StringBuilder();
						if(clob != null){
							    Reader instreamReader = clob.getCharacterStream();
								buffer = new char[10000];
								int length = 0;
		
								try {
									// Characters are appended in chunks of up to 10000 until the
									// reader returns -1.
									while ((length = instreamReader.read(buffer)) != -1)
									{
										clobText.append(new String(buffer, 0, length));
									}
									instreamReader.close();
		
									// A single blank is treated as empty text
									if (clobText.length() == 1 && clobText.charAt(0) == ' ') {
								            text = "";
								        }
								        else {
								          text = clobText.toString();
								        }
									
								} catch(IOException ioe) {
									// This exception carries no rundata; the outer catch wraps it
									// again with the request data and rolls back.
									throw new GTPException(null, "Unable to generate character stream ", ioe);
								}
						}
				        
					}
					else
					{
			            text = dbAdapter.retrieveCLOB(rset,"TEXT");
					}					
            	
            }

            // The commit comes before the text is encoded, so an encoding failure afterward still
            // goes through the catch and its rollback.
            con.commit();           
            rset.close();

            // This gets interpreted by the transaction details tabs
            attachment.setFile_attachment(new BinaryField(text.getBytes(DefaultResourceProvider.DEFAULT_ENCODING)));

            // This gets interpreted by the download screen
            fileName.setValue(refId.concat("_").concat(tnxId).concat(".xml"));
            // The name is built from the reference and transaction ids, so "R1" and "T2" give
            // "R1_T2.xml".
            attachment.getFile_name().setValue(fileName.getStringValue());

            return attachment;
        }
        catch ( Exception e )
        {
            try
            {
                if (con != null)
                    con.rollback();
            }
            catch(Exception exp)
            {
            	LOG.error("An error occured when closing database resources", exp);
            }
            throw new GTPException(data, "Error while retrieving attachment data from gtp_narrative_tnx", e);
        }
        finally
        {
        	Utils.closeResources(con, preparedStmt, rset);
        }
    }
    
    public Attachment getInvoiceAttachmentData( RunData data, String attachmentid )
    throws GTPException
    {
        Attachment attachment = new Attachment();
        Connection con = null;
        ResultSet rset = null;
        String mimeType = "";
        String fileName = "";
        String operationCode = data.getParameters().getString("operation");
        // This is the Commons IO byte buffer, used only to collect the streamed bytes.
        org.apache.commons.io.output.ByteArrayOutputStream output = new org.apache.commons.io.output.ByteArrayOutputStream();
        PreparedStatement preparedStmt = null;
        
        try
        {
            byte[] buffer = null;
            // Auto-commit is left on here, so this method has no commit or rollback, and a failure
            // is only wrapped and rethrown.
            con = PoolBrokerService.getNewConnection();
            StringBuilder mdlString = new StringBuilder();
            mdlString.append("SELECT FILE_ATTACHMENT, MIME_TYPE, FILE_NAME from ")
                     .append("GTP_ATTACHMENT_TNX")
                     .append(" where attachment_id = ?");
                   
            preparedStmt = con.prepareStatement(mdlString.toString());
            preparedStmt.setString(1, attachmentid);
                        
            if(!"DOWNLOAD".equalsIgnoreCase(operationCode))
            	mdlString.append(PoolBrokerService.getDBAdapter().getLockString());
            
            rset = preparedStmt.executeQuery();
            
            InputStream instream = null;

            // The first and only row contains the attachment blob that we get and save
            // in the attachment object.
            if(rset.next())
            {
            	DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
				dbAdapter.getName();
				
			
                // The MIME type and file name are read before the binary stream is opened. This
                // method has no Oracle branch and always streams the blob through JDBC.
                mimeType = rset.getString(2);
                fileName = rset.getString(3);
                instream = rset.getBinaryStream(1);
        		int length = -1;
				buffer = new byte[10000];

				while ((length = instream.read(buffer)) != -1)
				{
					output.write(buffer, 0, length);
				}
				
				instream.close();
            	
				
            		            	

            }
                       
            // When no row matches, the result has empty content, an empty file name and an empty
            // MIME type.
            attachment.setFile_attachment(new BinaryField(output.toByteArray()));
            attachment.getFile_name().setValue(fileName.toString());
            attachment.getMime_type().setValue(mimeType);
            
            return attachment;

        }
        catch ( Exception e )
        {
            throw new GTPException(data, "Error while retrieving attachment data from gtp_narrative_tnx", e);
        }
        finally
        {
            Utils.closeResources(con, preparedStmt, rset);
        }
    }
    
}
