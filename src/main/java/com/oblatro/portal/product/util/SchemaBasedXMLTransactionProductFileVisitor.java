package com.oblatro.portal.product.util;

import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.collaboration.product.common.TodoList;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the XML export of a transaction product file. Each toExportedXML method returns an empty
 * string when its list is null or empty, so no empty wrapper element is written. visit appends to
 * the shared buffer, which is never cleared here, so repeated visits keep adding to the same
 * output.
 */
public abstract class SchemaBasedXMLTransactionProductFileVisitor {
	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory
		.getLogger(SchemaBasedXMLTransactionProductFileVisitor.class);

	/**
	 * Buffer for the XML external representation of the transaction product
	 * file.
	 */
	protected final StringBuilder buffer = new StringBuilder();

	/**
	 * Closing tag for the export representation of the attachments of the
	 * transaction product file.
	 */
	protected static final String ATTACHMENTS_CLOSING_TAG = "</attachments>";
	
	/**
	 * Opening tag for the export representation of the attachments of the
	 * transaction product file.
	 */
	protected static final String ATTACHMENTS_OPENING_TAG = "<attachments>";	
		/**
	 * Encoding used for the export representation of the file.
	 */
	protected static final String ENCODING = DefaultResourceProvider.DEFAULT_ENCODING;

	/**
	 * Schema location, read from the properties with a default value.
	 */
	protected String schemaLocation = JetspeedResources.getString(
		"business.object.marshalling.schema.location", //$NON-NLS-1$
		"http://portal.example/portal/interfaces/xsd"); //$NON-NLS-1$

	/**
	 * Name of the property retrieving the schema location to use for
	 * validation when importing the file.
	 */
	protected static final String SCHEMA_LOCATION_PROPERTY = "business.object.marshalling.schema.location"; //$NON-NLS-1$

	/**
	 * Default value for the schema location to use for validation when
	 * importing the file if the property has not been found in the properties
	 * file or if the value for <code>schemaLocation</code> is
	 * <code>null</code>.
	 */
	protected static final String SCHEMA_LOCATION_DEFAULT = "http://portal.example/portal/interfaces/xsd"; //$NON-NLS-1$

	/**
	 * States whether the attachments should be exported as an external link or
	 * should have their data embedded in the XML file.
	 */
	protected boolean embedAttachments;

	/**
	 * Path where the attachments should be exported if they must not be
	 * embedded in the XML file.
	 */
	protected String exportPath;

	/**
	 * Strips a trailing slash from the schema location.
	 */
	public SchemaBasedXMLTransactionProductFileVisitor() {
		// The field initializer has already read the property when this body runs. Only one
		// trailing slash is removed, so "base/xsd/" becomes "base/xsd" and "base/xsd//" becomes
		// "base/xsd/". A location of exactly "/" is kept because the length must exceed 1.
		if (schemaLocation != null && schemaLocation.length() > 1 && schemaLocation.charAt(schemaLocation.length() - 1) == '/'){
			schemaLocation = schemaLocation.substring(0, schemaLocation.length()-1);
		}
	}

	/**
	 * States whether the attachments should be exported as an external link or
	 * should have their data embedded in the XML file.
	 * 
	 * @return <code>true</code> if the attachments should have their data
	 *         embedded in the XML file or <code>false</code> if they should
	 *         be exported as an external link
	 */
	public boolean embedAttachments() {
		return embedAttachments;
	}

	/**
	 * Returns the path where the attachments should be exported if they must
	 * not be embedded in the XML file.
	 * 
	 * @return the path where the attachments should be exported if they must
	 *         not be embedded in the XML file
	 */
	public String getExportPath() {
		return exportPath;
	}

	/**
	 * Sets the embedAttachments property.
	 * 
	 * @param embedAttachments
	 *            <code>true</code> if the attachments should have their
	 *            data embedded in the XML file or <code>false</code> if
	 *            they should be exported as external links
	 */
	public void setEmbedAttachments(boolean embedAttachments) {
		this.embedAttachments = embedAttachments;
	}

	/**
	 * Sets the path where the attachments should be exported if they must not
	 * be embedded in the XML file.
	 * 
	 * @param exportPath
	 *            path where the attachments should be exported if they must not
	 *            be embedded in the XML file
	 */
	public void setExportPath(String exportPath) {
		this.exportPath = exportPath;
	}

	/**
	 * Transforms the specified product file containing some attachments into a
	 * XML representation.
	 * 
	 * @param file
	 * <i>(In)</i> - product file.
	 * 
	 * @return the resulting XML representation
	 */
	public final String toExportedXMLAttachments(final TransactionProductFile file) {
		final List attachments = file.getListOfAttachments();
		
		if (attachments != null && ! attachments.isEmpty()) {
			final StringBuilder xmlString = new StringBuilder();
	
			xmlString.append(SchemaBasedXMLTransactionProductFileVisitor.ATTACHMENTS_OPENING_TAG);
	
			for (final Iterator ite = file.getListOfAttachments().iterator(); ite.hasNext();) {
				final Attachment attachment = (Attachment) ite.next();
				// for_fileact is read before the retrieval so it can be written back once the
				// attachment has been reloaded from the transaction.
				final String forFileact = attachment.getFor_fileact().getStringValue();
				
				try {
					attachment.retrieveAttachmentsFromTnx(file.getRef_id().getValue(), file.getTnx_id().getValue(), attachment.getAttachment_id().getStringValue());
	
					// Data is loaded only when it will be embedded. Otherwise the exported XML
					// points to exportPath and the content is not fetched.
					if (embedAttachments) {
						attachment.retrieveAttachmentData();
					}
					
					attachment.getFor_fileact().setValue(forFileact);
				} catch (GTPException e) {
					// A failed retrieval is only logged. The attachment is still exported below
					// with whatever state it has, and for_fileact is not written back in that
					// case.
					LOG.error("Error occured", e); //$NON-NLS-1$
				}

				// Both settings are passed through, so each attachment chooses between inline data
				// and an external link.
				xmlString.append(attachment.toExportedXML(exportPath, embedAttachments));
			}

			xmlString.append(SchemaBasedXMLTransactionProductFileVisitor.ATTACHMENTS_CLOSING_TAG);
	
			return xmlString.toString();
		}
		
		return "";
	}

	/**
	 * Transforms the specified product file containing some charges into a XML
	 * representation.
	 * 
	 * @param file
	 * <i>(In)</i> - product file.
	 * 
	 * @return the resulting XML representation
	 */
	public final String toExportedXMLCharges(final TransactionProductFile file) {
		final List charges = file.getListOfCharges();

		if (charges != null && !charges.isEmpty()) {
			final StringBuilder localBuffer = new StringBuilder();

			localBuffer.append("<charges>");

			for (final Iterator iCharges = charges.iterator(); iCharges
				.hasNext();) {
				final Charge tempCharge = (Charge) iCharges.next();

				localBuffer.append("<charge>").append(
						tempCharge.toExportedXML()).append("</charge>");
			}

			localBuffer.append("</charges>");

			return localBuffer.toString();
		}

		return "";
	}

	/**
	 * Transforms the specified product file containing some cross references
	 * into a XML representation.
	 * 
	 * @param file
	 * <i>(In)</i> - product file.
	 * 
	 * @return the resulting XML representation
	 */
	public String toExportedXMLCrossReferences(final TransactionProductFile file) {
		// This method is not final, unlike the other three, so subclasses may replace the cross
		// reference output.
		final List references = file.getCrossReferences();

		if (references != null && !references.isEmpty()) {
			final StringBuilder localBuffer = new StringBuilder();

			localBuffer.append("<cross_references>");

			for (final Iterator iReferences = references.iterator(); iReferences .hasNext();) {
				final CrossReference tempReference = (CrossReference) iReferences.next();

				localBuffer.append("<cross_reference>")
				.append(tempReference.toExportedXML()).append("</cross_reference>");
			}

			localBuffer.append("</cross_references>");

			return localBuffer.toString();
		}

		return "";
	}

	/**
	 * Transforms the specified product file containing some todo lists into a
	 * XML representation.
	 * 
	 * @param file
	 * <i>(In)</i> - product file.
	 * 
	 * @return the resulting XML representation
	 */
	public final String toExportedXMLTodoLists(final TransactionProductFile file) {
		final List todoLists = file.getListOfTodoLists();
		
		if (todoLists != null && !todoLists.isEmpty()) {
			final StringBuilder localBuffer = new StringBuilder();
		
			localBuffer.append("<todo_lists>");
		
			for (final Iterator iTodoLists = todoLists.iterator(); iTodoLists.hasNext();) {
				final TodoList todoList = (TodoList) iTodoLists.next();
		
				localBuffer.append("<todo_list>").append(todoList.toExportedXML());
		
				final List tasks = todoList.getTasks();
		
				if (tasks != null && ! tasks.isEmpty()) {
					localBuffer.append("<tasks>");
		
					for (final Iterator iTasks = tasks.iterator(); iTasks.hasNext();) {
						final Task task = (Task) iTasks.next();
		
						localBuffer.append("<task>").append(task.toExportedXML());
		
						final List comments = task.getComments();
		
						if (comments != null && ! comments.isEmpty()) {
							localBuffer.append("<comments>");

							for (final Iterator iComments = comments.iterator(); iComments.hasNext();) {
								final Comment comment = (Comment) iComments.next();
		
								localBuffer.append("<comment>").append(comment.toExportedXML()).append("</comment>");
							}
		
							localBuffer.append("</comments>");
						}

						localBuffer.append("</task>");
					}
		
					localBuffer.append("</tasks>");
				}
		
				localBuffer.append("</todo_list>");
			}
		
			localBuffer.append("</todo_lists>");
		
			return localBuffer.toString();
		}
		
		return "";
	}

	/**
	 * Appends the XML representation of the specified product file to the
	 * buffer.
	 * 
	 * @param file
	 * <i>(In)</i> - product file.
	 */
	public void visit(final TransactionProductFile file) {
		buffer.append(toExportedXMLCharges(file));
		buffer.append(toExportedXMLAttachments(file));
		buffer.append(toExportedXMLCrossReferences(file));
		buffer.append(toExportedXMLTodoLists(file));
		// Unlike the lists above, these results are dereferenced without a null check, so a null
		// transaction product, object data or error holder throws NullPointerException.
		buffer.append(file.getTransactionProduct().getObjectData().toExportedXML());
		buffer.append(file.getErrors().toExportedXML());
	}
}
