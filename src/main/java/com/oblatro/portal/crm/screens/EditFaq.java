/*
 * Builds the edit form for a single FAQ entry. doBuild takes the FAQ id from the session or the
 * request, and returns the DisplayFaqs screen with a localized message when the id is missing or
 * update_faq is not granted. Otherwise it reads the FAQ text with a query limited to projects
 * linked to the user's company. That text prefills a textarea in a form posted to UpdateFaq, and
 * Cancel, Delete and Save buttons are added by permission, each label also stored in the session
 * under its button name.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.workingdogs.village.QueryDataSet;

import java.sql.Connection;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.html.TextArea;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;

/** This class retrieves the requested FAQ and gives the possibility to the user
 * to :
 * - delete the FAQ
 * - save any changes in the FAQ data
 */

public class EditFaq extends CRMScreen
{
    private static final String buta = "submit1";
    private static final String butb = "submit2";
    private static final String butc = "submit3";

    public ConcreteElement doBuild( final RunData data )
        throws Exception
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final int company_id = user.getCompanyId();

        // A session value under faq_id takes precedence, and the request parameter is read only
        // when there is none, with -1 as its default. With an empty session and request faq_id=7
        // the result is 7; with a session holding 3 the result is 3 whatever the request sends.
        final Integer faq_id
            = (Integer) data.getUser()
                               .getTemp("faq_id",
                             data.getParameters()
                             .getIntObject("faq_id",new Integer(-1)));

        // Null and -1 both mean there is no usable id, so the list screen is shown before any
        // permission check or database access.
        if ( null == faq_id || faq_id.intValue() == -1 )
        {
            data.setMessage(Localization.getGTPString(language,"EDITFAQ_NOVALIDFAQ") );
            return ScreenLoader.getInstance().eval(data,"DisplayFaqs");
        }

        // Security Check
         if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                                             "update_faq",
                                             ((GTPUser) data.getUser()).getEntities()))
        {
            // Without update_faq on the user's entities the edit form is never built.
            data.setMessage(Localization.getGTPString(language,
                                                      "EDITFAQ_NOMODIFYPERM"));

            return ScreenLoader.getInstance().eval(data, "DisplayFaqs");
        }

        data.setTitle(Localization.getGTPString(language,"EDITFAQ_TITLE") );

        // Query the database to get data for a selected faq_id
        final StringBuilder sql = new StringBuilder();
        sql.append( "select  gtp_faq.faq_value, gtp_faq.DISPLAY_ORDER" );
        sql.append( " from gtp_faq" );
        sql.append( " where gtp_faq.faq_id=" ).append(faq_id);

        // Add the Entity check
        sql.append( " and gtp_faq.project_id in ( " );
        // The subquery keeps the FAQ only if its project is tied to the user's company as customer
        // or bank, and the closing parenthesis keeps the OR inside it. For faq_id 7 and company 42
        // the tail reads: faq_id=7 and gtp_faq.project_id in ( select project_id from
        // gtp_customer_bank where customer_id = 42 or bank_id = 42 ).
        sql.append( " select project_id " );
        sql.append( " from gtp_customer_bank " );
        sql.append( " where customer_id = " ).append(company_id).append(" ");
        sql.append( " or bank_id = " ).append(company_id).append(" ) " );

        final Connection con = PoolBrokerService.getConnection();
        QueryDataSet qds = null;
        String question_value = null;

        try
        {
            qds = new QueryDataSet(con, sql.toString());
            // At most one row is fetched. The size is 0 when the id does not exist or its project
            // is not linked to the company; question_value then stays null, and the form is still
            // built.
            qds.fetchRecords(1);
            final int size = qds.size();

            if (size > 0)
            {
                // keep the current FAQ value to prefill the form
                question_value = qds.getRecord(0).getValue("faq_value").asString();
            }
        }
        finally
        {
            // qds is still null if the QueryDataSet constructor threw. The connection goes back to
            // the pool on every path, including exceptions.
            if (qds != null)
            {
                qds.close();
            }

            PoolBrokerService.releaseConnection(con);
        }

        final Form form = new Form(new RelativeURI(data, "DisplayFaqs", "UpdateFaq", true).toString(), "POST");
        form.setClass( "CRM" );
        // The hidden field carries the id with the posted form.
        form.addElement( new Input("HIDDEN", "faq_id", ConvertTools.normalizeXML(faq_id)) );

        final Table table = new Table().setBorder(0)
                                       .setCellPadding(0)
                                       .setCellSpacing(0);
        table.addElement( new TR().addElement( new TD( new H3(Localization.getGTPString(language,"EDITFAQ_CHANGEFAQMSG") ) ).setColSpan(2) ) );
        table.addElement( new TR().addElement( new TD( new TextArea("faq_value",5 ,80).setWrap("VIRTUAL").addElement( SecurityUtils.encodeHTML(question_value) ) ).setColSpan(2) ) );

        final ElementContainer orderEC = new ElementContainer();

        table.addElement( new TR().addElement( new TD(orderEC).setColSpan(2).setAlign("right")) );
        table.addElement( new TR().addElement( new TD("&nbsp;").setColSpan(2).setAlign("right")) );

        final TD tdOption = new TD();
        tdOption.addElement( new Input("submit","submit1",Localization.getGTPString(language,"EDITFAQ_CANCEL") ) );
        // Cancel is always offered, and its localized label is stored in the session under the
        // button name submit1.
        data.getUser().setTemp("submit1",Localization.getGTPString(language,"EDITFAQ_CANCEL") );

        // Check the "delete_faq" permission
        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                                                     "delete_faq",
                                                     ((GTPUser)data.getUser()).getEntities()))
        {
            // Delete is shown, and submit2 is stored, only when delete_faq is granted.
            tdOption.addElement( new Input("submit","submit2",Localization.getGTPString(language,"EDITFAQ_DELETE") ) );
            data.getUser().setTemp("submit2", Localization.getGTPString(language,"EDITFAQ_DELETE"));
        }

        // Check the "add_faq" permission
        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                                                     "add_faq",
                                                     ((GTPUser)data.getUser()).getEntities()))
        {
            // Save depends on add_faq, not on the update_faq checked above, and submit3 is stored
            // only when the button is shown.
            tdOption.addElement( new Input("submit","submit3",Localization.getGTPString(language,"EDITFAQ_SAVE") ) );
            data.getUser().setTemp("submit3", Localization.getGTPString(language,"EDITFAQ_SAVE"));
        }

        table.addElement( new TR().addElement( tdOption.setAlign("right").setColSpan(2)) );
        form.addElement(table);

        return form;
    }
}
