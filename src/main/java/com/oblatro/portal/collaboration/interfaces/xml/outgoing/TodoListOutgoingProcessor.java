package com.oblatro.portal.collaboration.interfaces.xml.outgoing;

import com.oblatro.portal.collaboration.common.TodoListTransactionRelation;
import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.collaboration.product.common.TodoList;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.io.File;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The TodoListOutgoingProcessor is a byte producer that implements
 * ObjectConsumer and exports the todo list of a transaction as XML.
 * 
 */
public class TodoListOutgoingProcessor extends AbstractByteProducer implements
		ObjectConsumer {
	
	private static final Logger LOG = LoggerFactory.getLogger(TodoListOutgoingProcessor.class);

	private static final String DIRECTORY_PROPERTY           = "directory";
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
	private static final String FILETYPE_PRODUCT_XML          = "product_xml";
	
	/** The default task directory. */
	private static final String DEFAULT_TASK_DIRECTORY = "task";
	/** The default comment directory. */
	private static final String DEFAULT_COMMENT_DIRECTORY = "comment";
	/** The default todolist directory. */
	private static final String DEFAULT_TODOLIST_DIRECTORY = "todolist";
	/** The default relation directory. */
	private static final String DEFAULT_RELATION_DIRECTORY = "relation";
	/** The default task filename prefix. */
	private static final String TASK_FILENAME_PREFIX = "Task";
	/** The default comment filename prefix. */
	private static final String COMMENT_FILENAME_PREFIX = "Comment";
	/** The default todolist filename prefix. */
	private static final String TODOLIST_FILENAME_PREFIX = "Todolist";
	/** The default relation filename prefix. */
	private static final String RELATION_FILENAME_PREFIX = "Relation";
	
	/** The output directory. */
	private String directory;
	
	/** The transaction product whose todo list is exported. */
	private TransactionProductFile product;
	
	/**
	 * Handle the object.
	 * 
	 * @param object the object to handle.
	 * @throws InterfaceException if an exception occures while handling the
	 *         object.
	 */
	public void handle(final Object object) 
		throws InterfaceException{
				
		if (object instanceof TransactionProductFile) {
			product = (TransactionProductFile) object;
			
			if (LOG.isDebugEnabled())
			{
				LOG.debug("About to export the product: " + product);
			}
			
			TodoListTransactionRelation relation = new TodoListTransactionRelation();
			
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference("tnx_id", product.getTnx_id().getValue()));
			try{
				relation.retrieveFromDB(referencesSet);
			}catch(GTPException exc){
				throw new InterfaceException("An error occured while retrieving the todo list "+relation.getTodo_list_id().getValue().toString(), exc);
			}
			
			TodoList todoList = new TodoList();
			referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference("todo_list_id", relation.getTodo_list_id().getValue().toString()));
			try{
				todoList.retrieveFromDB(referencesSet);
			}catch(GTPException exc){
				throw new InterfaceException("An error occured while retrieving the todo list "+relation.getTodo_list_id().getValue().toString(), exc);
			}
			
			try{
				createRelationXMLFile(relation);
				createTodolistXMLFile(todoList);
				
				Iterator tasksIterator = todoList.getTasks().iterator();
				while(tasksIterator.hasNext()){
					Task task = (Task)tasksIterator.next();
					createTaskXMLFile(task);
					
					Iterator commentsIterator = task.getComments().iterator();
					
					while(commentsIterator.hasNext()){
						Comment comment = (Comment)commentsIterator.next();
						
						createCommentXMLFile(comment);
					}
				}
				
			}catch(Exception exc){
				throw new InterfaceException("An error occured when creating the todo list related XML files", exc);
			}
			
		} else {
			final String msg =
				"The object: " + object + " is not a GTP transaction product.";
			LOG.error(msg);
			throw new InitializationException(msg);
		}
		
	}
	
	/*
	 * Read the output directory from the configuration
	 */
	public void init() {
		directory          = getConfiguration().getProperty(DIRECTORY_PROPERTY);		
	}
	
	/**
	 * Every create method overwrites the shared filename and filetype entries before firing, so a
	 * consumer must finish one file before the next begins.
	 */
	private void createCommentXMLFile(final Comment comment) 
		throws Exception {
		// Create the file
		File file = new File(getAbsoluteOutputDirectory(DEFAULT_COMMENT_DIRECTORY), COMMENT_FILENAME_PREFIX + "_" + comment.getComment_id().getValue() + ".xml");
		
		// Set file name in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		// Set file type in the environment
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY, FILETYPE_PRODUCT_XML);
		
		//Get the content
		String content = comment.toExportedXML();
		if (LOG.isDebugEnabled())
		{
			LOG.debug("About to create the file: " + file + " with content: " + content);
		}
		for (int i = 0; i < content.length(); i++) 
		{
			fire(content.charAt(i));
		}
		// -1 ends this file's content; the next create call starts a new file.
		fire(-1);
	}
	
	private void createRelationXMLFile(final TodoListTransactionRelation relation) 
		throws Exception {
		// Create the file
		File file = new File(getAbsoluteOutputDirectory(DEFAULT_RELATION_DIRECTORY), RELATION_FILENAME_PREFIX + "_" + relation.getTodo_list_id().getValue() + ".xml");
		
		// Set file name in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		// Set file type in the environment
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY, FILETYPE_PRODUCT_XML);
		
		//Get the content
		String content = relation.toExportedXML();
		if (LOG.isDebugEnabled())
		{
			LOG.debug("About to create the file: " + file + " with content: " + content);
		}
		for (int i = 0; i < content.length(); i++) 
		{
			fire(content.charAt(i));
		}
		fire(-1);
	}
	
	private void createTaskXMLFile(final Task task) 
		throws Exception {
		// Create the file
		File file = new File(getAbsoluteOutputDirectory(DEFAULT_TASK_DIRECTORY), TASK_FILENAME_PREFIX + "_" + task.getTask_id().getValue() + ".xml");
		
		// Set file name in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		// Set file type in the environment
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY, FILETYPE_PRODUCT_XML);
		
		//Get the content
		String content = task.toExportedXML();
		if (LOG.isDebugEnabled())
		{
			LOG.debug("About to create the file: " + file + " with content: " + content);
		}
		for (int i = 0; i < content.length(); i++) 
		{
			fire(content.charAt(i));
		}
		fire(-1);
	}
	
	private void createTodolistXMLFile(final TodoList todoList) 
		throws Exception {
		// Create the file
		File file = new File(getAbsoluteOutputDirectory(DEFAULT_TODOLIST_DIRECTORY), TODOLIST_FILENAME_PREFIX + "_" + todoList.getTodo_list_id().getValue() + ".xml");
		
		// Set file name in the environment
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		// Set file type in the environment
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY, FILETYPE_PRODUCT_XML);
		
		//Get the content
		String content = todoList.toExportedXML();
		if (LOG.isDebugEnabled())
		{
			LOG.debug("About to create the file: " + file + " with content: " + content);
		}
		for (int i = 0; i < content.length(); i++) 
		{
			fire(content.charAt(i));
		}
		fire(-1);
	}
	
	
	/**
	 * Returns the configured output directory, or the given default one if none is configured.
	 * 
	 * @param defaultDirectory the directory used when none is configured.
	 * @return the output directory.
	 */
	private File getAbsoluteOutputDirectory(String defaultDirectory)
			throws Exception {
	    // With a directory configured, all four kinds share it and differ only by prefix. For
	    // example, directory "out" gives out/Task_12.xml and out/Comment_7.xml. Unset, they split
	    // into task/Task_12.xml and comment/Comment_7.xml.
	    if(directory != null){
	    	return new File(directory);
	    }
	    else{
	    	return new File(defaultDirectory);
	    }
	}
	
}
