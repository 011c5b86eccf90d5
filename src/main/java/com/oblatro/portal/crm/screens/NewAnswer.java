/*
 * Builds the form for adding an answer to one question. The screen first checks the add_topic
 * permission, then resolves the question id from the user's temporary storage or the request, and
 * renders another screen with a localized message when either step fails. Otherwise it reads the
 * question text with a one-row query and embeds a rich-text editor from script resources. It lays
 * out the heading, the encoded question, the editor and the cancel and save buttons in a
 * borderless table, inside a form that posts to the AddNewAnswer action.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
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
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;

public class NewAnswer extends CRMScreen
{

  public ConcreteElement doBuild(RunData data)
    throws Exception
    {
        String language =
            ((GTPUser)data.getUser()).getLanguage();
        
        // The check uses the user's ACL and entities. When it fails, the message is set and the
        // DisplayQuestionAnswer screen is rendered and returned in place of this form.
        if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "add_topic", ((GTPUser)data.getUser()).getEntities()))
        {
          // Not authorized to add an answer
          data.setMessage(Localization.getGTPString(language, "NEWANSWER_NOADDPERM"));
          return ScreenLoader.getInstance().eval(data, "DisplayQuestionAnswer");
        }
             
        // getTemp returns the value already stored under question_id in the user's temporary
        // storage, and otherwise the default, which is the request parameter. With neither present
        // the result is -1, so the check below sends the user to DisplayTopics.
        Integer question_id = (Integer)data.getUser()
            .getTemp("question_id",
                data.getParameters().getIntObject("question_id", new Integer(-1)));

        // Both null and the -1 sentinel mean that no question was chosen.
        if(question_id == null || question_id.intValue() == -1)
        {
          // no question selected
          data.setMessage(Localization.getGTPString(language, "NEWANSWER_NOVALIDQUESTION"));
          return ScreenLoader.getInstance().eval(data, "DisplayTopics");
        }


        data.setTitle(Localization.getGTPString(language,"NEWANSWER_TITLE"));

        StringBuilder buf = new StringBuilder();

        buf.append("select ");
        buf.append(" gtp_question.question_value");
        buf.append(" from");
        buf.append(" gtp_question");
        buf.append(" where");
        // The Integer is appended in decimal form, so an id of 42 yields "select
        // gtp_question.question_value from gtp_question where gtp_question.question_id=42".
        buf.append(" gtp_question.question_id=");
        buf.append(question_id);

        Connection con = PoolBrokerService.getConnection();
        QueryDataSet qds = null;
        String question_value = null;
        try
        {
          qds = new QueryDataSet(con,buf.toString());
          // Only one record is fetched. When no row matches, question_value stays null.
          qds.fetchRecords(1);
          int size = qds.size();
          if(size > 0)
          {
            question_value = qds.getRecord(0)
                .getValue("question_value").asString();
          }
        }
        finally
        {
          // The finally block closes the data set if it was created and returns the connection to
          // the pool, even when the query throws.
          if(qds != null)
          {
            qds.close();
          }
          PoolBrokerService.releaseConnection(con);
        }

        Form form = new Form(new RelativeURI(data, "DisplayQuestionAnswer", "AddNewAnswer", true).toString(),"POST");
        form.setClass("CRM");
        // The submit handler calls the script function updateRTE with the editor name answer_value
        // before the browser posts the form.
        form.setOnSubmit("updateRTE('answer_value');");

        // The rich-text script is placed in the form ahead of the inline initRTE and writeRichText
        // scripts, because the browser runs inline scripts in document order and those calls need
        // its functions to be defined already.
        Script script = new Script().setType("text/javascript")
            .setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_RICHTEXT_URL));
        script.removeAttribute("language");
        form.addElement(script);

        // Initialise the rich text editor with its image and html directories
        Script initScript = new Script().setType("text/javascript")
            .addElement(new StringBuilder("initRTE(\"")
                .append(URLAliasesResourceProvider.getWebSource("/content/images/rte/")).append("\", \"")
                .append(URLAliasesResourceProvider.getWebSource("/content/html/")).append("\", \"\");").toString());
        script.removeAttribute("language");
        form.addElement(initScript);


        // This hidden field carries the resolved id in the post, so the action receives it even
        // when the id came from temporary storage and not from the request.
        Input input = new Input("HIDDEN", "question_id", ConvertTools.normalizeXML(question_id));
        form.addElement(input);
        
        Table table = new Table();
        table.setCellSpacing(0);
        table.setCellPadding(0);
        table.setBorder(0);

        TR tr = new TR();
        TD td = new TD();
        H3 h3 = new H3();
        h3.addElement(Localization.getGTPString(language,"NEWANSWER_ADDNEWANSWERMSG"));
        td.setColSpan(2);
        td.addElement(h3);
        tr.addElement(td);
        table.addElement(tr);

        tr = new TR();
        td = new TD();
        Font font = new Font();
        font.setSize(3);
        // The question text is HTML-encoded before display, and two line breaks separate it from
        // the editor.
        font.addElement(SecurityUtils.encodeHTML(question_value)).addElement(new BR()).addElement(new BR());
        td.setColSpan(2);
        td.addElement(font);
        tr.addElement(td);
        table.addElement(tr);
        
        tr = new TR();
        td = new TD();
        // The call writes an editor named answer_value with empty initial content at 500 by 300.
        // The two flags are passed through unchanged.
        Script snapScript = new Script().setType("text/javascript")
            .addElement(new StringBuilder("writeRichText('answer_value', '', 500, 300, true, false);").toString());
        script.removeAttribute("language");
        td.setColSpan(2);
        td.addElement(snapScript);
        tr.addElement(td);
        table.addElement(tr);

        String buta = "submit1";
        String butb = "submit2";
        String but1 = Localization.getGTPString(language, "NEWANSWER_CANCEL");
        String but2 = Localization.getGTPString(language, "NEWANSWER_SAVE");

        // A hidden savetype field with the value Html is posted along with the answer.
        input = new Input("HIDDEN", "savetype", "Html");
        form.addElement(input);

        tr = new TR();
        td = new TD();
        td.addElement("&nbsp;");
        td.setColSpan(2);
        td.setAlign("right");
        tr.addElement(td);
        table.addElement(tr);



        ElementContainer  orderEC = new ElementContainer();

       tr = new TR();
       td = new TD(orderEC);
       tr.addElement(td);
       td.setColSpan(2);
       td.setAlign("right");
       table.addElement(tr);

       tr = new TR();
       td = new TD();
       td.addElement("&nbsp;");
       td.setColSpan(2);
       td.setAlign("right");
       tr.addElement(td);
       table.addElement(tr);

       tr = new TR();
       td = new TD();
       // Both buttons share one right-aligned cell. submit1 carries the localized cancel label and
       // submit2 carries the save label.
       input = new Input("submit", buta, but1);
       td.addElement(input);
       input = new Input("submit", butb, but2);
       td.addElement(input);
       td.setAlign("right");
       td.setColSpan(2);
       table.addElement(tr.addElement(td));

       // The localized cancel label is stored in the user's temporary storage under the cancel
       // button's own name, submit1, so it outlives this request.
       data.getUser().setTemp(buta, but1);

       form.addElement(table);

       return form;
  }
}
