/*
 * Builds the form for adding a question under a FAQ and a topic. The screen checks the
 * add_question permission, then resolves the FAQ id and then the topic id. Each id comes from the
 * user's temporary storage or the request, and each failure renders a different screen with its
 * own localized message. The form posts to the AddNewQuestion action with both ids in hidden
 * fields, a question_value text area and cancel and save buttons.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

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

public class NewQuestion extends CRMScreen
{

  public ConcreteElement doBuild(RunData data)
      throws Exception
  {
    String language = ((GTPUser)data.getUser()).getLanguage();

    // Unlike the other add screens, this one checks add_question. When it fails, DisplayOneTopic
    // is rendered and returned in place of the form.
    if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
        "add_question", ((GTPUser)data.getUser()).getEntities()))
    {
      // Not authorized to add a question
      data.setMessage(Localization.getGTPString(language,
          "NEWQUESTION_NOADDPERM"));
      return ScreenLoader.getInstance().eval(data, "DisplayOneTopic");
    }

    // A value stored under faq_id in temporary storage wins over the request parameter, and -1 is
    // the default when both are absent.
    Integer search_id = (Integer)data.getUser()
            .getTemp("faq_id",
                data.getParameters().getIntObject("faq_id",new Integer(-1)));
    Integer faq_id = search_id;
    // The FAQ id is checked before the topic id. A request lacking both therefore reports the
    // missing FAQ and goes to DisplayFaqs.
    if(faq_id == null || faq_id.intValue() == -1)
    {
      // no faq selected
      data.setMessage(Localization.getGTPString(language,
          "NEWQUESTION_NOVALIDFAQ"));
      return ScreenLoader.getInstance().eval(data, "DisplayFaqs");
    }

    // search_id is reused for the topic id and resolved the same way, with temporary storage
    // first, then the parameter, then -1.
    search_id = (Integer)data.getUser()
            .getTemp("topic_id",
                data.getParameters().getIntObject("topic_id",new Integer(-1)));
    Integer topic_id = search_id;

    // A missing topic falls back to DisplayTopics with its own message.
    if(topic_id == null || topic_id.intValue() == -1)
    {
      // no topic selected
      data.setMessage(Localization.getGTPString(language,
          "NEWQUESTION_NOVALIDTOPIC"));
      return ScreenLoader.getInstance().eval(data, "DisplayTopics");
    }

    data.setTitle(Localization.getGTPString(language,"NEWQUESTION_TITLE"));
    Form form = new Form(new RelativeURI(data, "DisplayOneTopic", "AddNewQuestion", true).toString(),"POST");
    form.setClass("CRM");


    // Both resolved ids travel in hidden fields, so the action receives them even when they came
    // from temporary storage.
    Input input = new Input("HIDDEN", "faq_id", ConvertTools.normalizeXML(faq_id));
    form.addElement(input);

    input = new Input("HIDDEN", "topic_id", ConvertTools.normalizeXML(topic_id));
    form.addElement(input);

    Table table = new Table();
    table.setCellSpacing(0);
    table.setCellPadding(0);
    table.setBorder(0);
    TR tr = new TR();
    TD td = new TD();
    td.setColSpan(2);
    H3 h3 = new H3();
    h3.addElement(Localization.getGTPString(language,"NEWQUESTION_ADDNEWQUESTIONMSG"));
    td.addElement(h3);
    tr.addElement(td);
    table.addElement(tr);

    tr = new TR();
    td = new TD();
    // The question text area has five rows and 80 columns and soft-wraps without adding line
    // breaks to the submitted text.
    TextArea ta = new TextArea("question_value",5, 80);
    ta.setWrap("VIRTUAL");
    td.setColSpan(2);
    td.addElement(ta);
    tr.addElement(td);
    table.addElement(tr);


    String buta = "submit1";
    String butb = "submit2";
    String but1 = Localization.getGTPString(language, "NEWQUESTION_CANCEL");
    String but2 = Localization.getGTPString(language, "NEWQUESTION_SAVE");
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

      // Both buttons sit in one right-aligned cell. This last row sets no column span, unlike the
      // rows above it.
      td = new TD();
      input = new Input("submit", buta, but1);
      td.addElement(input);
      td.setAlign("right");

      input = new Input("submit", butb, but2);
      td.addElement(input);
      td.setAlign("right");
      tr.addElement(td);
      table.addElement(tr);
      // The localized cancel label is kept in the user's temporary storage under the cancel
      // button's name, submit1.
      data.getUser().setTemp(buta, but1);

    form.addElement(table);

    return form;
  }
}
