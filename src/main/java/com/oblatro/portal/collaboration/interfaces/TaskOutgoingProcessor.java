package com.oblatro.portal.collaboration.interfaces;

import com.oblatro.portal.collaboration.common.TodoListTransactionRelation;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.collaboration.product.common.TodoList;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class in charge of collecting the data about a created GTP Task and converting it into XML content that is fired
 * as bytes, together with the target file name stored in the environment.
 * 
 */
@SuppressWarnings("unchecked")
public class TaskOutgoingProcessor extends AbstractByteProducer implements ObjectConsumer {

   /**
    * The LOG for this particular class
    */
   private static final Logger LOG = LoggerFactory.getLogger(TaskOutgoingProcessor.class);

   /**
    * Constant for the directory property
    */
   private static final String DIRECTORY_PROPERTY = "directory";

   /**
    * The filename environment variable for the export as XML to hard drive
    */
   private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

   /**
    * Used both as the environment entry key for the transaction id and as the reference name for
    * the relation lookup.
    */
   private static final String TRANSACTION_ID = "tnx_id";

   /**
    * For file name generation
    */
   private static final String TASK_PREFIX = "task";
   
   /**
    * For todolist file name generation
    */
   private static final String TODOLIST_PREFIX = "todolist";

   /**
    * For todolist - product relation file name generation
    */
   private static final String TODOLIST_PRODUCT_RELATION_PREFIX = "todolist_product_relation";
   
   /**
    * The configuration parameter to define the upload directory for the XML file
    */
   private String directory;

   /**
    * The task being exported
    */
   private Task task;

   /**
    * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
    */
   public void handle(final Object object) throws InterfaceException {
      // Any other object is rejected with an InitializationException, not an InterfaceException.
      if (object instanceof Task) {
       
         this.task = (Task) object;
         if (LOG.isDebugEnabled())
            LOG.debug("About to export the Task object: " + this.task);

         if (LOG.isDebugEnabled())
            LOG.debug("About to export Task object as XML: " + this.task);

         // Any failure in the export, including the counterparty check query, is reported as one
         // InterfaceException naming the task.
         try {
        	// Create a xml file only for tasks of type 03 that are
        	// assigned to counterparty.
        	 if ("03".equals(task.getType().toString()) &&
        	     "03".equals(task.getAssignee_type().getValue()) ) {
        		 
					// If the task is assigned to counterparty, the
					// corresponding todolist and todolist - product
					// relation are xml exported only if no task is
					// already assigned to the counterparty.
					if (!isTaskAlreadyAssignedToCounterparty()) {
						// Extract the todolist - transaction relation and
						// export as xml
						String transactionId = (String) this.getEnvironment().getEntry(TRANSACTION_ID);
						TodoListTransactionRelation todoListProductTnx = new TodoListTransactionRelation();
						BulkReferencesSet referencesSet = new BulkReferencesSet();
						referencesSet.add(new BulkReference(TRANSACTION_ID, transactionId));
						todoListProductTnx.retrieveFromDB(referencesSet);
						this.createXMLFile(TODOLIST_PRODUCT_RELATION_PREFIX + "_" + transactionId,
								todoListProductTnx.toExportedXML());

						// Extract the todolist and export as xml
						TodoList todoList = new TodoList();
						referencesSet = new BulkReferencesSet();
						referencesSet.add(new BulkReference("todo_list_id", task
								.getTodo_list_id().getStringValue()));
						todoList.retrieveFromDB(referencesSet);
						createXMLFile(TODOLIST_PREFIX + "_"
								+ task.getTodo_list_id().getStringValue(),
								todoList.toExportedXML());
					}
            	 
                // The time is appended right after the id with no separator, so repeated exports
                // get distinct names: task id 42 at millis 1000 gives "task_421000.xml".
                this.createXMLFile(TASK_PREFIX + "_" + task.getTask_id() + System.currentTimeMillis(), task.toExportedXML());
        	 }
            
         }
         catch (Exception exception) {
            throw new InterfaceException("Unable to create xml file for the Task object: " + this.task);
         }
         // This is also logged when the type or assignee check skipped every file.
         if (LOG.isDebugEnabled())
            LOG.debug("The product as XML and its attachments have been successfully exported: " + this.task);
      }
      else {
         String msg = "The object: " + object + " is not a Task object.";
         LOG.error(msg);
         throw new InitializationException(msg);
      }
      
   }

   /**
    * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#init()
    */
   public void init() {

      // Get file directory
      this.directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);

   }
   
   /**
    * @param filename The filename
    * @param content The content
    * @throws Exception if something goes wrong
    */
   private void createXMLFile(String filename, String content) throws Exception {
	      
	File file = null;
	
	 // Each call overwrites the "filename" entry, so it always names the file whose content is
	 // being fired.
	 file = new File(this.directory, filename + ".xml");
	 // The entry is set before any character is fired, so consumers see the target file before its
	 // content.
	 getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
	
	 if (LOG.isDebugEnabled()) {
	     LOG.debug("About to create the file: " + file + " with content: " + content);
	 }
	
	 // Send the content
	 for (int i = 0; i < content.length(); i++) {
	     // Content goes out one character at a time; an empty string fires only the end marker.
	     fire(content.charAt(i));
	 }
	
	 // -1 follows the last character to mark the end of this file's content.
	 fire(-1);
	   
   }
   
	/**
	 * @return a boolean flag indicating whether a task is already assigned
	 *         to counterparty.
	 * @throws InterfaceException
	 *             if something goes wrong while checking the tasks.
	 */
	private boolean isTaskAlreadyAssignedToCounterparty()
			throws InterfaceException {
		Connection connection = null;
		Statement statement = null;
		ResultSet rset = null;

		// Flag indicating whether a task is already assigned to
		// counterparty.
		boolean foundTaskAssignedToCounterparty = false;

		try {
			// The connection comes from the pool and is handed back in the finally block, whatever
			// the outcome.
			connection = PoolBrokerService.getConnection();

			// Run a query to retrieve the tasks assigned to the
			// counterparty.
			StringBuilder query = new StringBuilder();
			query.append("select task.DEST_COMPANY_ABBV_NAME ")
					.append("from GTP_TODO_LIST todolist, GTP_TASK task ")
					.append("where task.TODO_LIST_ID = ")
					.append(task.getTodo_list_id().getStringValue()).append(" and ")
					.append("task.TYPE = '")
					.append("03").append("' and ")
					.append("task.ASSIGNEE_TYPE = '")
					.append("03")
					.append("'");

			statement = connection.createStatement();
			rset = statement.executeQuery(query.toString());
			// Only existence matters, so the first row is enough to set the flag.
			if (rset.next()) {
				// If resultset is not empty that means that the task is not
				// the first task to be assigned to counterparty.
				foundTaskAssignedToCounterparty = true;
			}
			rset.close();
			statement.close();
			// Nulling the statement stops the finally block from closing it a second time.
			statement = null;
		} catch (Exception e) {
			throw new InterfaceException("", e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception exc) {
					GTPException.log(
							"Exception in closing/Releasing the connection ",
							exc);
				}
			}
			// Release failures are only logged, so they never hide the result or the exception
			// thrown above.
			try {
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception exc) {
				GTPException.log("Exception while releasing the connection",
						exc);
			}
		}

		return foundTaskAssignedToCounterparty;
	}
}
