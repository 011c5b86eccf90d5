/*
 * Builds one Task from SAX events for a task XML document, and also captures the transaction id,
 * reference id and to-do list id that come with it. startElement creates the Task when one of four
 * container elements opens, characters fills a text buffer, and endElement routes that text by
 * element name into the Task or into bank and counterparty company fields kept on the handler.
 * endDocument then copies one of those company groups into the Task's destination company when the
 * type codes call for it. The RunData given at construction converts dates and supplies defaults
 * for a blank issue date, user and company. Callers read the results through the getters after
 * parsing.
 */
package com.oblatro.portal.collaboration.common;

import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;

import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * startDocument recreates only the buffer, so ids and company fields keep their values from
 * earlier parses; one instance serves one document.
 */
public class TaskHandler implements ContentHandler {

    /**
     * The task
     */
    private Task task;
    /**
     * Its user must be a GTPUser, because the default-filling branches cast it.
     */
    private final RunData runData;
    private String transactionId;
    private String referenceId;
    private int todoListId;
    /**
     * The Bank company name
     */

    private String bankCompanyName;
    /**
     * The bank group is filled in endElement and read only in endDocument; a field whose tag never
     * appears stays null and is wrapped as is.
     */
    private String bankCompanyAbbvName;
    private String bankCompanyEmailNotification;
    private String bankCompanyEmail;
    /**
     * The Counterparty company name
     */
    private String counterpartyCompanyName;
    /**
     * The counterparty group follows the same rules as the bank group.
     */
    private String counterpartyCompanyAbbvName;
    private String counterpartyCompanyEmailNotification;
    private String counterpartyCompanyEmail;

    /**
     * Accumulator.
     */
    private StringBuilder element = null;

    public TaskHandler(RunData runData) {
        this.runData = runData;
    }

    @Override
    public void characters(final char[] ch, final int start, final int len)  throws SAXException {
        // Text can arrive in several chunks for one element, so it is appended.
        element.append(new String(ch, start, len));
    }

    /**
     * Needs a task container to have opened, since task is dereferenced. With type 03, an assignee
     * type of 02 copies the bank group and 03 copies the counterparty group into the destination
     * company. Any other combination leaves the destination company untouched.
     */
    @Override
    public void endDocument()  throws SAXException {
        // Set the destination company from the bank or counterparty details
        
        if ("03".equals(task.getType().toString())) {
            if("02".equals(task.getAssignee_type().getValue())){
                task.setDest_company_abbv_name(new StringField(bankCompanyAbbvName));
                task.setDest_company_name(new StringField(bankCompanyName));
                task.setDest_company_email_notif(new StringField(bankCompanyEmailNotification));
                task.setDest_company_email(new StringField(bankCompanyEmail));
            }
            else if ("03".equals(task.getAssignee_type().getValue())) {
                task.setDest_company_abbv_name(new StringField(counterpartyCompanyAbbvName));
                task.setDest_company_name(new StringField(counterpartyCompanyName));
                task.setDest_company_email_notif(new StringField(counterpartyCompanyEmailNotification));
                task.setDest_company_email(new StringField(counterpartyCompanyEmail));
            }
        }
    }

    @Override
    public void endElement(final String uri, final String localName, final String rawName) throws SAXException {
        // The match is on substrings, so tag names can carry text around these markers. Order
        // matters where one marker contains another: x_details_email_notification_1 would reach
        // setEmail if _details_email_ were tested first.
        if (rawName.indexOf("_details_description_") != -1) {
            task.setDescription(new StringField(element.toString()));
        }
        else if (rawName.indexOf("_details_task_id_") != -1) {
            // Non-numeric text throws NumberFormatException out of the parse.
            task.setTask_id(new IntegerField(new Integer(element.toString()).intValue()));
        }
        else if (rawName.indexOf("_details_email_notification_") != -1) {
            task.setEmail_notification(new StringField(element.toString()));
        }
        else if (rawName.indexOf("_details_email_") != -1) {
            task.setEmail(new StringField(element.toString()));
        }
        else if (rawName.indexOf("_details_issue_date_") != -1) {
            if ("".equals(element.toString().trim()))
            {
                // A blank issue date defaults to the current time.
                task.setIssue_date(new TimeField(new Timestamp(System.currentTimeMillis())));
            }
            else
            {
                // A non-blank date is converted by ConvertTools using the request's RunData.
                task.setIssue_date(new TimeField(ConvertTools.stringDateTimeToTimestamp(element.toString(), runData)));
            }
        }
        else if (rawName.indexOf("_details_issue_user_id_") != -1) {
            if ("".equals(element.toString().trim()))
            {
                // A blank issuer defaults to the id of the user on the current request.
                task.setIssue_user_id(new IntegerField(((GTPUser)runData.getUser()).getId()));
            }
            else
            {
                task.setIssue_user_id(new IntegerField(new Integer(element.toString())));
            }
        }
        else if (rawName.indexOf("_details_issue_company_abbv_name_") != -1) {
            if ("".equals(element.toString().trim()))
            {
                // A blank company defaults to the current user's company abbreviation.
                task.setIssue_company_abbv_name(new StringField(((GTPUser)runData.getUser()).getCompany_abbv_name()));
            }
            else
            {
                task.setIssue_company_abbv_name(new StringField(element.toString()));
            }
        }
        else if ("tnx_id".equals(rawName)) {
            // Kept on the handler rather than the Task and read through getTransactionId.
            transactionId = element.toString();
        }
        else if ("ref_id".equals(rawName)) {
            referenceId = element.toString();
        }
        else if ("old_inp_dttm".equals(rawName))
        {
            // Keep the old input date
            String inputDate = element.toString().trim();
            // inputDate is never null after trim(); blank text leaves the object data unset, and
            // non-blank text is stored trimmed and marked temporary.
            if (inputDate != null && !"".equals(inputDate))
            {
                ObjectData objectData = new ObjectData();
                objectData.addField("old_inp_dttm", new StringField(inputDate));
                objectData.setTemp(true);
                task.setObjectData(objectData);
            }
        }
        else if ("todo_list_id".equals(rawName)) {
            // For example, "" gives 0 and "12" gives 12. The result is kept on the handler and
            // also set on the task below.
            if ("".equals(element.toString().trim())) {
                this.todoListId = 0;
            } else {
                this.todoListId = new Integer(element.toString());
            }
            task.setTodo_list_id(new IntegerField(this.todoListId));
        }
        else
        {
            // These markers are tried only after every earlier branch has failed.
            if (rawName.indexOf("_details_type_") != -1) {
                // endDocument compares this value's toString with 03.
                task.setType(new CodeField("N100", element.toString()));
            }
            else if (rawName.indexOf("_details_assignee_type_") != -1){
                // endDocument compares this value with 02 and 03 to choose the company group.
                task.setAssignee_type(new CodeField("N102", element.toString()));
            }
            else if (rawName.indexOf("_details_other_user_assignee_user_id_") != -1) {
                // A blank user id leaves dest_user_id as it was.
                if (!"".equals(element.toString().trim())) {
                    task.setDest_user_id(new IntegerField(new Integer(element.toString())));
                }
            }
            else if (rawName.indexOf("_details_other_user_assignee_login_id_") != -1) {
                // The login id and alt login id branches, both plain and bank, all write
                // dest_user_login_id, so the one whose tag closes last wins.
                task.setDest_user_login_id(new StringField(element.toString()));
            }
            else if (rawName.indexOf("_details_other_user_assignee_first_name_") != -1) {
                task.setDest_user_first_name(new StringField(element.toString()));
            }
            else if (rawName.indexOf("_details_other_user_assignee_last_name_") != -1) {
                task.setDest_user_last_name(new StringField(element.toString()));
            }
            else if (rawName.indexOf("_details_other_user_assignee_email_notification_") != -1) {
                // Tested before the plain email marker, which it contains.
                task.setDest_user_email_notif(new StringField(element.toString()));
            }
            else if (rawName.indexOf("_details_other_user_assignee_email_") != -1) {
                task.setDest_user_email(new StringField(element.toString()));
            }
            else if(rawName.indexOf("_details_other_user_assignee_alt_login_id_") != -1) {
                task.setDest_user_login_id(new StringField(element.toString()));
            }
            else if (rawName.indexOf("_details_bank_other_user_assignee_user_id_") != -1) {
                if (!"".equals(element.toString().trim())) {
                    task.setDest_user_id(new IntegerField(new Integer(element.toString())));
                }
            }
            else if (rawName.indexOf("_details_bank_other_user_assignee_login_id_") != -1) {
            }
            else if (rawName.indexOf("_details_bank_other_user_assignee_first_name_") != -1) {
                task.setDest_user_first_name(new StringField(element.toString()));
            }
            else if (rawName.indexOf("_details_bank_other_user_assignee_last_name_") != -1) {
                task.setDest_user_last_name(new StringField(element.toString()));
            }
            else if (rawName.indexOf("_details_bank_other_user_assignee_email_notification_") != -1) {
                task.setDest_user_email_notif(new StringField(element.toString()));
            }
            else if (rawName.indexOf("_details_bank_other_user_assignee_email_") != -1) {
                task.setDest_user_email(new StringField(element.toString()));
            }            
            else if(rawName.indexOf("_details_bank_other_user_assignee_alt_login_id_") != -1) {
                task.setDest_user_login_id(new StringField(element.toString()));
            }

            else if (rawName.indexOf("_details_counterparty_assignee_name_") != -1) {
                counterpartyCompanyName = element.toString();
            }
            else if (rawName.indexOf("_details_counterparty_assignee_abbv_name_") != -1) {
                // A blank abbreviation keeps the earlier value, which starts as null.
                if (!"".equals(element.toString().trim())) {
                    counterpartyCompanyAbbvName = element.toString();
                }
            }
            else if (rawName.indexOf("_details_counterparty_assignee_email_notification_") != -1) {
                counterpartyCompanyEmailNotification = element.toString();
            }
            else if (rawName.indexOf("_details_counterparty_assignee_email_") != -1) {
                counterpartyCompanyEmail = element.toString();
            }
            else if (rawName.indexOf("_details_bank_assignee_name_") != -1) {
                // Can be overwritten by the generic bank assignee branch below, depending on which
                // tag closes last.
                bankCompanyName = element.toString();
            }
            else if (rawName.indexOf("_details_bank_assignee_email_notification_") != -1) {
                bankCompanyEmailNotification = element.toString();
            }
            else if (rawName.indexOf("_details_bank_assignee_email_") != -1) {
                bankCompanyEmail = element.toString();
            }
            else if (rawName.indexOf("_details_bank_assignee_abbv_name_") != -1) {
                bankCompanyAbbvName = element.toString();
            }

            else if (rawName.indexOf("_details_bank_assignee_") != -1) {
                try {
                    if (!"".equals(element.toString().trim())) {
                        // Check that the company exists
                        try {
                            GTPSecurity.getCompany(element.toString());
                        } catch (CompanyNotFoundException cnfe) {
                            throw new GTPException(cnfe.getMessage());
                        }

                        bankCompanyName = element.toString();
                        bankCompanyAbbvName = element.toString();
                    }
                } catch (GTPException exc)
                {
                    throw new SAXException(exc.getMessage());
                }
            }
        }

        // The buffer is cleared after every closing tag, whichever branch ran.
        element.setLength(0);
    }

    @Override
    public void endPrefixMapping(final String arg1)  throws SAXException {
    }

    /**
     * Accessor method for referenceId.
     * 
     * @return the referenceId
     */
    public String getReferenceId() {
        return referenceId;
    }

    /**
     * Accessor method for task.
     * 
     * @return Returns task.
     */
    public Task getTask() {
        // Null until one of the four container elements has opened.
        return task;
    }

    /**
     * Accessor method for todoListId.
     * 
     * @return the todoListId
     */
    public int getTodoListId() {
        return todoListId;
    }

    /**
     * Accessor method for transactionId.
     * 
     * @return the transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public void ignorableWhitespace(final char[] arg1, final int arg2, final int arg3) throws SAXException {
    }

    @Override
    public void processingInstruction(final String arg1, final String arg2)  throws SAXException {
    }

    @Override
    public void setDocumentLocator(final Locator arg1) {
    }

    /**
     * Mutator method for referenceId.
     * 
     * @param referenceId
     *            the referenceId to set
     */
    public void setReferenceId(final String referenceId) {
        // A value preset here is replaced if a ref_id element closes during the parse.
        this.referenceId = referenceId;
    }

    /**
     * Mutator method for todoListId.
     * 
     * @param todoListId
     *            the todoListId to set
     */
    public void setTodoListId(final int todoListId) {
        this.todoListId = todoListId;
    }

    /**
     * Mutator method for transactionId.
     * 
     * @param transactionId
     *            the transactionId to set
     */
    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public void skippedEntity(final String arg1) throws SAXException {
    }    

    @Override
    public void startDocument()  throws SAXException {
        // The buffer exists only from here on, so startDocument must precede every other callback.
        element = new StringBuilder();
    }

    @Override
    public void startElement(final String uri, final String localName, final String rawName, final Attributes atts) throws SAXException {
        if ("notification_tasks".equals(rawName) || "private_tasks".equals(rawName) || "public_tasks".equals(rawName) ||  "public_assigned_ongoing_tasks".equals(rawName)) {
            // Each container element replaces the task, so only the last container's data
            // survives.
            task = new Task();
        }
        // Clearing on open drops any text that came before a child element.
        element.setLength(0);
    }

    @Override
    public void startPrefixMapping(final String arg1, final String arg2)  throws SAXException {
    }
}
