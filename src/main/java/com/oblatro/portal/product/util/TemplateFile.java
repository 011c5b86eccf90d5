package com.oblatro.portal.product.util;

import com.oblatro.portal.collaboration.common.TodoListTemplateRelation;
import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.collaboration.product.common.TodoList;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Root class for the template file.
 * 
 */
public abstract class TemplateFile extends File implements Auditable {
	/**
	 * GTP LOG
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TemplateFile.class);

	/**
	 * The presentation parameters.
	 */
	private PresentationData presentationFields = null;

	/**
	 * The list of todo lists.
	 */
	private List listOfTodoLists = new ArrayList();

	/**
	 * Standard Constructor.
	 */
	public TemplateFile() {
		super();

		// PresentationData receives this object before any subclass constructor body has run, so
		// subclass fields are not yet set at that point.
		presentationFields = new PresentationData(this);

		listOfTodoLists = new ArrayList();
	}

	/**
	 * Delete the template file. (Deletion into the database)
	 */
	public void delete() throws GTPException {
		// Delete todoLists
		deletePreviousTodoLists();

	}

	/**
	 * Delete the template file. (Deletion into the database).
	 * 
	 * @param data The data.
	 * @exception GTPException Exception
	 */
	public void deleteFile(final RunData data) throws GTPException {
		// delete() runs inside one transaction that is committed only if it completes without an
		// exception.
		try {
			// Begin the transaction

			PoolBrokerService.beginTransaction();

			// Delete the file
			this.delete();

			// Commit the transaction
			PoolBrokerService.commitTransaction();
		}
		catch (Exception e) {
			// A failure during rollback does not replace the original exception, which is always
			// rethrown wrapped below.
			try {
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception ee) {
				// Exception occured while rollbacking
				new GTPException(data, ee.toString(), ee);
			}

			throw new GTPException(data, "Delete Template File", e);
		}
	}

	/**
	 * Delete the todoLists for the specified template file (in the DB).
	 * 
	 * @exception GTPException Exception
	 */
	public void deletePreviousTodoLists() throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;

		PreparedStatement deleteStmt = null;

		ResultSet rset;

		try {
			// Retrieve all previously records
			con = PoolBrokerService.getConnection();

			statement = new StringBuilder();
			statement.append("select todo_list_id from ").append("GTP_TODO_LIST_TEMPLATE")
					.append(" where template_id = ? and company_id = ?");

			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, this.getTemplate_id().getValue());
			preparedStmt.setInt(2, this.getCompany_id().getValue());

			rset = preparedStmt.executeQuery();

			// --- For each Todo List ---
			while (rset.next()) {
				// Reset on each pass so that the finally block closes a delete statement only if
				// an exception left it open mid-loop.
				deleteStmt = null;
				int todoListId = rset.getInt(1);

				// Delete the TodoList Template Relation

				statement = new StringBuilder();
				statement.append("delete from ").append("GTP_TODO_LIST_TEMPLATE")
						.append(" where todo_list_id = ?");

				deleteStmt = con.prepareStatement(statement.toString());
				deleteStmt.setInt(1, todoListId);
				deleteStmt.executeUpdate();
				deleteStmt.close();

				// Delete the TodoList

				statement = new StringBuilder();
				statement.append("delete from ").append("GTP_TODO_LIST").append(" where todo_list_id = ?");

				deleteStmt = con.prepareStatement(statement.toString());
				deleteStmt.setInt(1, todoListId);
				deleteStmt.executeUpdate();
				deleteStmt.close();

				// Both delete statements are closed by now; clearing the reference stops the
				// finally block from closing one a second time.
				deleteStmt = null;

			}

			// Close the result set and the select statement
			rset.close();
			preparedStmt.close();
			// Cleared after the close so the finally block does not close the select statement
			// again.
			preparedStmt = null;
		}// End try

		catch (Exception e) {
			throw new GTPException(e);
		}
		finally {
			// Reached with a non-null statement only when an exception interrupted the loop
			// between prepare and close.
			if (deleteStmt != null) {
				try {
					deleteStmt.close();
				}
				catch (Exception exc) {
					LOG.debug("Error in closing resource", exc);
				}
			}
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				}
				catch (Exception exc) {
					LOG.debug("Error in closing resource", exc);
				}
			}

			try {
				// The connection is released even when the select or a delete fails; a release
				// error is only logged.
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) {
				LOG.debug("Error in closing resource", exc);
			}

		}
	}

	/**
	 * Fill a template file according to previously filled transaction file.
	 * 
	 * @param inProductFile The transaction file.
	 */
	public abstract void fillFromTnx(TransactionProductFile inProductFile);

	/*
	 * (non-Javadoc) @see com.oblatro.portal.common.tracer.Auditable#getAuditItem_Id1()
	 */
	public String getAuditItem_Id1() {
		return this.getTemplate_id().getValue();
	}

	/*
	 * (non-Javadoc) @see com.oblatro.portal.common.tracer.Auditable#getAuditItem_Id2()
	 */
	public String getAuditItem_Id2() {
		// The template is identified for auditing by its template id alone.
		return null;
	}

	/*
	 * (non-Javadoc) @see com.oblatro.portal.common.tracer.Auditable#getAuditProduct_code()
	 */
	public String getAuditProduct_code() {
		return this.getProduct_code().getValue();
	}

	/*
	 * (non-Javadoc) @see com.oblatro.portal.common.tracer.Auditable#getAuditText(org.apache.turbine.util.RunData)
	 */
	public String getAuditText(final RunData data) {
		// The audit text comes entirely from the template.
		return this.getTemplate().getAuditText(data);
	}

	/*
	 * (non-Javadoc) @see com.oblatro.portal.common.tracer.Auditable#getAuditType()
	 */
	public String getAuditType() {
		return "01";
	}

	/**
	 * Get the brch code.
	 * 
	 * @return StringField The brch code.
	 */
	public final StringField getBrch_code() {
		// Like the other delegating accessors below, this requires getTemplate() to return a
		// non-null template, or a NullPointerException is thrown.
		return this.getTemplate().getBrch_code();
	}

	/**
	 * Get the company id.
	 * 
	 * @return IdField The company identifier.
	 */
	public final IdField getCompany_id() {
		return this.getTemplate().getCompany_id();
	}

	/**
	 * Get the company name.
	 * 
	 * @return StringField The company name.
	 */
	public final StringField getCompany_name() {
		return this.getTemplate().getCompany_name();
	}

	/**
	 * Get the entity field.
	 * 
	 * @return The entity field.
	 */
	public StringField getEntity() {
		return this.getTemplate().getEntity();
	}

	/**
	 * Getter for the listOfTodoLists attribute.
	 * 
	 * @return listOfTodoLists.
	 */
	public List getListOfTodoLists() {
		return this.listOfTodoLists;
	}

	/**
	 * Get the main bank.
	 * 
	 * @return TemplateBank The main bank.
	 */
	public abstract TemplateBank getMain_bank();

	/**
	 * Get the main bank role code.
	 * 
	 * @return String The main bank role code.
	 */
	public abstract String getMain_bank_role_code();

	/**
	 * Get the presentation fields.
	 * 
	 * @return PresentationData The presentation data.
	 */
	public PresentationData getPresentationFields() {
		return this.presentationFields;
	}

	/**
	 * Get the product code.
	 * 
	 * @return CodeField The product code.
	 */
	public final CodeField getProduct_code() {
		return this.getTemplate().getProduct_code();
	}

	/**
	 * Get the sub product code.
	 * 
	 * @return CodeField The sub product code.
	 */
	public final CodeField getSub_product_code() {
		return this.getTemplate().getSub_product_code();
	}

	/**
	 * Get the template.
	 * 
	 * @return Template The template.
	 */
	public abstract Template getTemplate();

	/**
	 * Get the template description.
	 * 
	 * @return StringField The template description.
	 */
	public final StringField getTemplate_description() {
		return this.getTemplate().getTemplate_description();
	}

	/**
	 * Get the template identifier.
	 * 
	 * @return StringField The template identifier.
	 */
	public final StringField getTemplate_id() {
		return this.getTemplate().getTemplate_id();
	}

	/**
	 * Retrieve a template file in the database whith the references of the database. (the template id and the company
	 * id).
	 * 
	 * @param references The references.
	 * @exception GTPException Exception
	 */
	public void retrieveFileFromDB(final BulkReferencesSet references) throws GTPException {
		// Both template_id and company_id are required; productCode and subProductCode may be null
		// and are passed on as they are.
		if ((references.getString("template_id") == null) || (references.getString("company_id") == null)) {
			throw new GTPException(null, " Retrieve Template from DB, invalid references");
		}

		// company_id must be a decimal integer; text such as "12a" makes Integer.parseInt throw
		// NumberFormatException, which is not wrapped in a GTPException.
		retrieveFileFromTemplate(references.getString("template_id"),
				Integer.parseInt(references.getString("company_id")), references.getString("productCode"),
				references.getString("subProductCode"));
	}

	/**
	 * Retrieve the file.
	 * 
	 * @param inTemplateId The template identifier.
	 * @param inCompanyId The corporate identifier.
	 * @param inProductCode The product code.
	 * @param inSubProductCode The product code.
	 * @exception GTPException Exception
	 */
	public void retrieveFileFromTemplate(final String inTemplateId, final int inCompanyId,
			final String inProductCode, final String inSubProductCode) throws GTPException {
		retrieveListOfTodoLists(inTemplateId, inCompanyId, inProductCode, inSubProductCode);
	}

	/**
	 * Retrieve the todoLists corresponding to todo lists ids of the todo list template relation
	 * 
	 * @param inTemplateId The template identifier.
	 * @param inCompanyId The corporate identifier.
	 * @exception GTPException Exception
	 */
	public void retrieveListOfTodoLists(final String inTemplateId, final int inCompanyId)
			throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// Retrieve all previously records
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append("select todo_list_id from ").append("GTP_TODO_LIST_TEMPLATE")
					.append(" where template_id= ? and company_id= ?");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, inTemplateId);
			stmt.setInt(2, inCompanyId);

			rset = stmt.executeQuery();
			while (rset.next()) {
				String todoListId = rset.getString(1);
				TodoList todoList = new TodoList();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				bulkreferenceSet.add(new BulkReference("todo_list_id", todoListId));
				// Retrieve from DB
				todoList.retrieveFromDB(bulkreferenceSet);
				// Add to the list
				listOfTodoLists.add(todoList);
			}
			rset.close();

		}// End try

		catch (Exception e) {
			throw new GTPException(null, new StringBuilder(
					"retrieveListOfTodoLists - Select todo_list_id from gtp_todo_list_template where template_id = ")
					.append(inTemplateId).toString(), e);
		}
		finally {
			if (stmt != null) {
				try {
					stmt.close();
				}
				catch (Exception exc) {
					LOG.debug("Error in closing resource", exc);
				}
			}
			try {
				// The connection is released whether or not the query succeeded; a release error
				// is only logged.
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) {
				LOG.debug("Error in closing resource", exc);
			}
		}
	}

	/**
	 * Retrieve the todoLists corresponding to todo lists ids of the todo list template relation
	 * 
	 * @param inTemplateId The template identifier.
	 * @param inCompanyId The corporate identifier.
	 * @param inProductCode The product code.
	 * @param inSubProductCode The product code.
	 * @exception GTPException Exception
	 */
	public void retrieveListOfTodoLists(final String inTemplateId, final int inCompanyId,
			final String inProductCode, final String inSubProductCode) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// Retrieve all previously records
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(" select todo_list_id from ").append("GTP_TODO_LIST_TEMPLATE").append(
					" where template_id= ? and company_id= ? ");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, inTemplateId);
			stmt.setInt(2, inCompanyId);

			rset = stmt.executeQuery();
			// Results are appended to listOfTodoLists without clearing it first; repeated calls
			// leave duplicates in the list.
			while (rset.next()) {
				String todoListId = rset.getString(1);
				TodoList todoList = new TodoList();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				bulkreferenceSet.add(new BulkReference("todo_list_id", todoListId));
				// Retrieve from DB
				todoList.retrieveFromDB(bulkreferenceSet);
				// Add to the list
				listOfTodoLists.add(todoList);
			}
			rset.close();

		}// End try

		catch (Exception e) {
			throw new GTPException(null, new StringBuilder(
					"retrieveListOfTodoLists - Select todo_list_id from gtp_todo_list_template where template_id = ")
					.append(inTemplateId).toString(), e);
		}
		finally {
			if (stmt != null) {
				try {
					stmt.close();
				}
				catch (Exception exc) {
					LOG.debug("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) {
				LOG.debug("Error in closing resource", exc);
			}
		}
	}

	/**
	 * Save the template file. (Recording into the database)
	 */
	public void save() throws GTPException {
		IdField todoListId = (IdField) this.getTemplate().getObjectData().getField("todo_list_id");
		if (todoListId != null && hasTasks(todoListId.getValue())) {
			TodoListTemplateRelation todoListTemplateRelation = new TodoListTemplateRelation();
			todoListTemplateRelation.setTodo_list_id(todoListId);
			todoListTemplateRelation.setTemplate_id(this.getTemplate_id());
			todoListTemplateRelation.setCompany_id(this.getCompany_id());
			todoListTemplateRelation.saveIntoDB();
		}
	}

	/**
	 * Batch version of save: save the template file. (Recording into the database)
	 * 
	 * @param con The connection.
	 * @param psMap The map of Prepared Statements
	 */
	public void saveBatch(final Connection con, final Map<String, PreparedStatement> psMap)
			throws GTPException {
		IdField todoListId = (IdField) this.getTemplate().getObjectData().getField("todo_list_id");
		// hasTasks takes its own pooled connection rather than the con given here, so the check
		// runs outside this batch.
		if (todoListId != null && hasTasks(todoListId.getValue())) {
			TodoListTemplateRelation todoListTemplateRelation = new TodoListTemplateRelation();
			todoListTemplateRelation.setTodo_list_id(todoListId);
			todoListTemplateRelation.setTemplate_id(this.getTemplate_id());
			todoListTemplateRelation.setCompany_id(this.getCompany_id());
			todoListTemplateRelation.saveIntoBatch(con, psMap);
		}
	}

	/**
	 * Save a file into the DB.
	 * 
	 * @param inProductCode The product code.
	 * @param userCompanyProfile The company type.
	 * @param inCompanyId The company id.
	 * @exception GTPException Exception
	 */
	public final void saveFile(final String inProductCode, final String userCompanyProfile,
			final int inCompanyId) throws GTPException {
		try {
			// Product Code must be valuated
			this.getProduct_code().setValue(inProductCode);

			// A main bank is built only for company profiles "01" and "02", and only when the
			// current main bank is missing or not valid; other profiles keep whatever main bank is
			// set.
			if (("02".equals(userCompanyProfile) || "01".equals(userCompanyProfile))
					&& ((this.getMain_bank() == null) || !this.getMain_bank().isValid())) {
				// ... create bank
				final TemplateBank mainBank = new TemplateBank(inCompanyId);
				// The new bank is tied to this template's id, company, product and sub product
				// codes and to the subclass's main bank role code.
				mainBank.setTemplate_id(this.getTemplate_id());
				mainBank.getRole_code().setValue(this.getMain_bank_role_code());
				mainBank.setCompany_id(this.getCompany_id());
				mainBank.setProduct_code(this.getProduct_code());
				mainBank.setSub_product_code(this.getSub_product_code());

				// ... set main bank
				this.setMain_bank(mainBank);
			}

			// The transaction covers only save(); the main bank set-up above happens before it
			// begins.
			PoolBrokerService.beginTransaction();

			// Save the file
			this.save();

			// Commit the transaction
			PoolBrokerService.commitTransaction();
		}
		catch (Exception e) {
			// A failure during rollback does not replace the original exception, which is always
			// rethrown wrapped below.
			try {
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception ee) {
				// Exception occured while rollbacking
				new GTPException(null, "Couldn't rollback the failed transaction.", ee);

			}

			throw new GTPException(null, new StringBuilder("Save Template File -").append(this.getTemplate_id())
					.toString(), e);

		}
	}

	/**
	 * Set the brch code.
	 * 
	 * @param newBrch_code The brch code.
	 */
	public final void setBrch_code(final StringField newBrch_code) {
		this.getTemplate().setBrch_code(newBrch_code);
	}

	/**
	 * Set the company id.
	 * 
	 * @param newCompany_id The company identifier.
	 */
	public final void setCompany_id(final IdField newCompany_id) {
		this.getTemplate().setCompany_id(newCompany_id);
	}

	/**
	 * Set the company name.
	 * 
	 * @param newCompany_name The company name.
	 */
	public final void setCompany_name(final StringField newCompany_name) {
		this.getTemplate().setCompany_name(newCompany_name);
	}

	/**
	 * Set the entity field.
	 * 
	 * @param entity The entity.
	 */
	public void setEntity(final StringField entity) {
		this.getTemplate().setEntity(entity);
	}

	/**
	 * Set the main bank.
	 * 
	 * @param mainBank The main bank.
	 */
	public abstract void setMain_bank(TemplateBank mainBank);

	/**
	 * Set the product code.
	 * 
	 * @param newProduct_code The product code.
	 */
	public final void setProduct_code(final CodeField newProduct_code) {
		this.getTemplate().setProduct_code(newProduct_code);
	}

	/**
	 * Set the template.
	 * 
	 * @param template The template.
	 */
	public abstract void setTemplate(Template template);

	/**
	 * Set the template description.
	 * 
	 * @param newTemplate_description The template description.
	 */
	public final void setTemplate_description(final StringField newTemplate_description) {
		this.getTemplate().setTemplate_description(newTemplate_description);
	}

	/**
	 * Set the template identifier.
	 * 
	 * @param newTemplate_id The template identifier.
	 */
	public final void setTemplate_id(final StringField newTemplate_id) {
		this.getTemplate().setTemplate_id(newTemplate_id);
	}

	/**
	 * Returns the template file in XML in a specified language: first the presentation fields, then the todo lists.
	 * 
	 * @param language The language.
	 * @return String The template file in XML.
	 */
	public String toXML(final String language) {
		final StringBuilder xmlString = new StringBuilder();

		xmlString.append(this.getPresentationFields().toXML(language));

		// Write down todoLists
		xmlString.append(this.toXMLTodoLists(language));

		return xmlString.toString();
	}

	/**
	 * Returns list of Todo List with tasks and comments to an XML fragment.
	 * 
	 * @param language The language.
	 * @return String The XML fragment, or an empty string if there are no todo lists.
	 */
	public String toXMLTodoLists(final String language) {
		final List todoLists = this.getListOfTodoLists();
		if (todoLists == null || todoLists.isEmpty()) {
			return "";
		}

		final StringBuilder buffer = new StringBuilder();
		buffer.append("<todo_lists>");

		// --- Todo List list ---
		for (Iterator iTodoLists = todoLists.iterator(); iTodoLists.hasNext();) {
			// Get the todo list
			final TodoList todoList = (TodoList) iTodoLists.next();
			// The child toXML output is appended as it is, with no escaping here.
			buffer.append("<todo_list>").append(todoList.toXML(language));

			// Get the tasks
			final List tasks = todoList.getTasks();
			if (tasks == null || tasks.isEmpty()) {
				buffer.append("</todo_list>");
				continue;
			}

			buffer.append("<tasks>");
			for (Iterator iTasks = tasks.iterator(); iTasks.hasNext();) {
				final Task task = (Task) iTasks.next();
				buffer.append("<task>").append(task.toXML(language));
				// Get the comments
				final List comments = task.getComments();
				// A task with no comments is closed at once, without a <comments> element.
				if (comments == null || comments.isEmpty()) {
					buffer.append("</task>");
					continue;
				}

				buffer.append("<comments>");
				for (Iterator iComments = comments.iterator(); iComments.hasNext();) {
					final Comment comment = (Comment) iComments.next();

					buffer.append("<comment>").append(comment.toXML(language)).append("</comment>");
				}
				buffer.append("</comments>");
				buffer.append("</task>");
			}
			buffer.append("</tasks>");
			buffer.append("</todo_list>");
		}
		buffer.append("</todo_lists>");

		return buffer.toString();
	}

	/**
	 * Returns true if todo list has tasks.
	 * 
	 * @param todoListId The todo list identifier.
	 * @return <code>true</code> if the work has tasks, <code>false</code> otherwise.
	 * @throws GTPException Business Exception.
	 */
	private boolean hasTasks(final int todoListId) throws GTPException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		boolean hasTasks = false;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.createStatement();
			StringBuilder query = new StringBuilder();
			// The id is an int, so the query text only ever holds digits and an optional minus
			// sign.
			query.append("select task_id from ").append("GTP_TASK").append(" where todo_list_id=")
					.append(todoListId);
			rset = stmt.executeQuery(query.toString());
			if (rset.next()) {
				hasTasks = true;
			}
			rset.close();

		}// End try

		catch (Exception e) {
			throw new GTPException(null, new StringBuilder(
					"hasTasks - Select task_id from gtp_ttask where todo_list_id = ").append(todoListId).toString(), e);
		}
		finally {
			if (stmt != null) {
				try {
					stmt.close();
				}
				catch (Exception exc) {
					LOG.debug("Error in closing resource", exc);
				}
			}
			try {
				// The connection is released whether or not the query succeeded; a release error
				// is only logged.
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) {
				LOG.debug("Error in closing resource", exc);
			}
		}
		return hasTasks;
	}

	/**
	 * Returns the version of a template (the version column of the product's template table),
	 * which the open API hands out as the ETag of the template.
	 * 
	 * @param templateId the template id
	 * @param productCode the product of the template
	 * @return the version, 0 when the template has none
	 * @throws GTPException on a database error
	 */
	public static int getVersionFromDB(String templateId, String productCode) throws GTPException {
		final String tableName = ProductFactory.newTemplate(productCode).getDatabaseTableName();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(new StringBuilder("select version from ").append(tableName)
					.append(" where template_id = ? and product_code = ?").toString());
			stmt.setString(1, templateId);
			stmt.setString(2, productCode);
			rset = stmt.executeQuery();
			return rset.next() ? rset.getInt(1) : 0;
		} catch (Exception e) {
			throw new GTPException("Unable to read the version of the template " + templateId, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}
}
