/*
 * Stores a comment posted to a collaboration task inside one database transaction. The XML comes
 * decrypted from the request, or from the "xml_string" parameter when that is blank. A
 * CommentHandler parses it, and the user's access to the task is checked before anything is
 * written. The comment then gets a new sequence id and the issuer's identity and current time, is
 * saved, and its exported XML becomes the response. Commit happens before auditing and before the
 * optional "SaveComment" interface bundle runs, so a bundle failure is only logged; any earlier
 * failure audits "E", rolls back and answers "false".
 */
package com.oblatro.portal.common.actions;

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
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveTaskComment extends AjaxAction {
	private static final Logger LOG = LoggerFactory
			.getLogger(SaveTaskComment.class);

	/**
	 * Save the comment posted.
	 * @param data
	 *            The RunData object to handle Interactions with Cookies,
	 *            Headers, Post Parameters, and Layout Functions.
	 * @throws Exception
	 *             The exception thrown.
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {
		// Runs the inherited AjaxAction handling before the transaction is opened.
		super.doPerform(data);
		Comment comment = null;
		try {
			final GTPUser user = (GTPUser) data.getUser();
			PoolBrokerService.beginTransaction();

			// retrieve the posted xml, decrypted or as plain parameter
			String xmlString = Crypto.decrypt(data);
			if (StringUtils.isBlank(xmlString)) {
				xmlString = data.getParameters().getString("xml_string");
			}
			// Every "&" is escaped before parsing so raw ampersands in the posted text do not stop
			// the XML parser.
			xmlString = xmlString.replaceAll("&", "&amp;");

			final CommentHandler commentHandler = new CommentHandler(data);

			// parse the string
			parse(commentHandler, xmlString);

			// store the objects from the DefaultHandler
			comment = commentHandler.getComment();

			final Integer taskId = comment.getTask_id().getValue();
			// checking task context
			if (!GTPSecurityCheck.checkCollaborationTaskContext(String
					.valueOf(taskId), user)) {
				// Throwing here sends control to the catch block: audit "E", rollback, and a
				// "false" response, with nothing saved.
				throw new GTPException("The user id " + user.getId()
						+ " has no access to the task id " + taskId);
			}

			// initialize comment id and issuer details
			comment.getComment_id().setValue(new Integer(Utils.getNextId("GTP_COMMENT_SEQ")));
			// Issuer fields are filled from the session user and its company, replacing whatever
			// the posted XML held.
			comment.getIssue_company_abbv_name().setValue(
					user.getCompany_abbv_name());
			comment.getIssue_user_id().setValue(new Integer(user.getId()));
			comment.getIssue_date().setValue(
					new Timestamp(System.currentTimeMillis()));
			comment.getIssue_user_first_name().setValue(user.getFirstName());
			comment.getIssue_user_last_name().setValue(user.getLastName());
			final GTPCompany issueCompany = GTPSecurity.getCompany(user
					.getCompany_abbv_name());
			comment.getIssue_company_name().setValue(issueCompany.getName());
			// Init comment
			comment.initAllFields();
			// save into db
			comment.saveIntoDB();
			// The response is set before commit; if commit fails, the catch block replaces it with
			// "false".
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					comment.toExportedXML());
			// Commit comes before auditing and interfaces, so their later outcome does not decide
			// whether the comment is stored.
			PoolBrokerService.commitTransaction();

			Audit.audit(data, "Y");
			Audit.updateContext(data, comment, "Y", true);
			// send to interfaces
			try {
				final Bundle bundle = Interfaces.getBundle("SaveComment");
				if (bundle != null) {
					// add the user to the environnement
					bundle.getEnvironment().setEntry("user",
							Interfaces.clone(user));
					// The bundle's environment gets the value of Interfaces.clone(user) as its
					// "user" entry before it runs on the saved comment.
					bundle.run(comment);
				}
			} catch (Exception e) {
				// Interface errors are caught here so that they are logged and the outer failure
				// path (rollback, "false") is not reached.
				LOG.error("An error occured during the interfaces jobs.", e);
			}
		} catch (Exception e) {
			Audit.audit(data, "E");
			try {
				// A rollback failure is caught separately so the "false" response below is still
				// set.
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(null,
						"Save comment, unable to rollback transaction.", ee);
			}
			new GTPException(null, "SaveComment", e);
			// "false" is the failure signal the client receives in place of the comment XML.
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
		} finally {
			// The audit context is saved on both the success and the failure path.
			Audit.saveContext(data);
		}
	}

}
