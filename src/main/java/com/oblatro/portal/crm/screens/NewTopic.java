/*
 * Builds the form for adding a topic under a FAQ. The screen checks the add_topic permission, then
 * resolves the FAQ id from the user's temporary storage or the request, and renders DisplayTopics
 * with a localized message if either step fails. The form posts to the AddNewTopic action with the
 * FAQ id in a hidden field, a topic_value text area and cancel and save buttons, laid out in a
 * borderless table.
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
import org.apache.ecs.html.Font;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.html.TextArea;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;

public class NewTopic extends CRMScreen
{
  public ConcreteElement doBuild(RunData data)
      throws Exception
  {
    String language = ((GTPUser)data.getUser()).getLanguage();

    // The check uses the user's ACL and entities. When it fails, DisplayTopics is rendered and
    // returned in place of the form.
    if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
        "add_topic", ((GTPUser)data.getUser()).getEntities()))
    {
      // Not authorized to add a topic
      data.setMessage(Localization.getGTPString(language,
          "NEWTOPIC_NOADDPERM"));
      return ScreenLoader.getInstance().eval(data, "DisplayTopics");
    }

    // A value stored under faq_id in temporary storage wins over the request parameter. If neither
    // exists the default is -1.
    Integer search_id = (Integer)data.getUser()
            .getTemp("faq_id",
                data.getParameters().getIntObject("faq_id",new Integer(-1)));
    Integer faq_id = search_id;
    // Both null and -1 mean that no FAQ was chosen, and that case also falls back to
    // DisplayTopics, with a separate message.
    if(faq_id == null || faq_id.intValue() == -1)
    {
      // no faq selected
      data.setMessage(Localization.getGTPString(language,
          "NEWTOPIC_NOVALIDFAQ"));
      return ScreenLoader.getInstance().eval(data, "DisplayTopics");
    }


    data.setTitle(Localization.getGTPString(language,"NEWTOPIC_TITLE"));
    // The form posts to a URI built from the names DisplayOneTopic and AddNewTopic.
    Form form = new Form(new RelativeURI(data, "DisplayOneTopic", "AddNewTopic", true).toString(),"POST");
    form.setClass("CRM");


    // The hidden field sends the resolved FAQ id with the post, whichever source supplied it.
    Input input = new Input("HIDDEN", "faq_id", ConvertTools.normalizeXML(faq_id));
    form.addElement(input);


    Table table = new Table();
    table.setCellSpacing(0);
    table.setCellPadding(0);
    table.setBorder(0);
    TR tr = new TR();
    TD td = new TD();
    td.setColSpan(2);
    H3 h3 = new H3();
    h3.addElement(Localization.getGTPString(language,"NEWTOPIC_ADDNEWTOPICMSG"));
    td.addElement(h3);
    tr.addElement(td);
    table.addElement(tr);

    tr = new TR();
    td = new TD();
    td.setColSpan(2);
    Font font = new Font();
    font.setSize(3);
    td.addElement(font);
    tr.addElement(td);
    table.addElement(tr);

    tr = new TR();
    td = new TD();
    // The topic text area has five rows and 80 columns and soft-wraps without adding line breaks
    // to the submitted text.
    TextArea ta = new TextArea("topic_value",5, 80);
    ta.setWrap("VIRTUAL");
    td.setColSpan(2);
    td.addElement(ta);
    tr.addElement(td);
    table.addElement(tr);


    String buta = "submit1";
    String butb = "submit2";
    String but1 = Localization.getGTPString(language, "NEWTOPIC_CANCEL");
    String but2 = Localization.getGTPString(language, "NEWTOPIC_SAVE");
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
    // submit1 carries the localized cancel label and submit2 carries the save label. Both sit in
    // one right-aligned cell spanning two columns.
    input = new Input("submit", buta, but1);
    td.addElement(input);
    input = new Input("submit", butb, but2);
    td.addElement(input);
    td.setAlign("right");
    td.setColSpan(2);
    table.addElement(tr.addElement(td));
    // The cancel label is stored in the user's temporary storage under submit1, the cancel
    // button's name.
    data.getUser().setTemp(buta, but1);

    form.addElement(table);

    return form;
  }
}
