/*
 * Saves a comment posted as XML on a collaboration task, inside one database transaction. A
 * CommentHandler parses the XML into a Comment, and the user's access to the comment's task is
 * checked. A new id from GTP_COMMENT_SEQ and issuer fields taken from the session user then
 * replace whatever the request held, and the saved comment is echoed back as XML. After commit the
 * outcome is audited and an optional SaveComment interface bundle runs; on failure the transaction
 * is rolled back and the reply is false.
 */
package com.oblatro.portal.collaboration.actions;

import com.oblatro.portal.collaboration.common.CommentHandler;
import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Timestamp;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveComment extends AjaxAction {

	private static final Logger LOG = LoggerFactory
			.getLogger(SaveComment.class);

	@Override
	public void doPerform(RunData data) throws Exception {
		super.doPerform(data);
		Comment comment = null;
		try {
			GTPUser user = (GTPUser) data.getUser();
			// The transaction opens before parsing so that every later failure, up to and
			// including the commit, ends in the rollback in the catch block.
			PoolBrokerService.beginTransaction();
			/****** COMMENT PARSING ****/
			String xmlString = data.getParameters().getString("xml_string");
			// xml parsing does not accept & characters
			xmlString = xmlString.replaceAll("&", "&amp;");

			// Get comment handler
			CommentHandler commentHandler = new CommentHandler(data);
			// Parsing
			super.parse(commentHandler, xmlString);
			// Get filled comment
			comment = commentHandler.getComment();
			/******** SECURITY CHECK **********/
			Integer taskId = comment.getTask_id().getValue();
			// The check comes before a sequence value is drawn or any issuer field is set, so a
			// denied request consumes no comment id.
			if(!GTPSecurityCheck.checkCollaborationTaskContext(String.valueOf(taskId), user)){
				throw new GTPException("The user id " + user.getId() + " has no access to the task id " + taskId);
			}
			// Create new id
			comment.getComment_id().setValue(
					new Integer(Utils.getNextId("GTP_COMMENT_SEQ")));
			// Issuer bank abbreviated name
			comment.getIssue_company_abbv_name().setValue(
					user.getCompany_abbv_name());
			// Issuer user id
			comment.getIssue_user_id().setValue(new Integer(user.getId()));
			// Issue date
			comment.getIssue_date().setValue(
					new Timestamp(System.currentTimeMillis()));
			// Issuer user name
			comment.getIssue_user_first_name().setValue(user.getFirstName());
			comment.getIssue_user_last_name().setValue(user.getLastName());
			// Issuer bank name
			GTPCompany issueCompany = GTPSecurity.getCompany(user
					.getCompany_abbv_name());
			// The company is looked up by the user's abbreviated name; if the lookup gives null,
			// getName throws and the save is rolled back.
			comment.getIssue_company_name().setValue(issueCompany.getName());
			// initialize
			comment.initAllFields();
			comment.saveIntoDB();
			/************ POST SAVE BLOC **************/
			// XML output
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					comment.toExportedXML());

			// The reply body is already set at this point; if the commit throws, the catch block
			// overwrites it with false.
			PoolBrokerService.commitTransaction();
			Audit.audit(data, "Y"); // audit DB transaction OK
			// LOG sent infos
			Audit.updateContext(data, comment, "Y", true);
			
			// The interface bundle runs only after commit, so its errors are only logged and never
			// undo the saved comment or change the reply.
			try {
				Bundle bundle = Interfaces.getBundle("SaveComment");
				if(bundle != null){
					bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
					bundle.run(comment);
				}
			} catch (Exception e) {
				LOG.error("An error occured during the interfaces jobs.",e);
			}
		} catch (Exception e) {
			Audit.audit(data, "E");
			// Rollback transaction
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(null, "Save comment, unable to rollback transaction.", ee);
			}
			new GTPException(null, "SaveComment", e);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
		} finally {
			Audit.saveContext(data);
		}

	}

}
