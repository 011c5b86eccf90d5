/*
 * Builds the form for adding a FAQ entry to a project. After an add_topic permission check, the
 * project id is resolved from the user's temporary storage or the request, and a failure at either
 * step renders another screen with a localized message. The form posts to the AddNewFaq action and
 * carries the project id in a hidden field, a text area named faq_value and cancel and save
 * buttons.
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

public class NewFaq extends CRMScreen
{

  public ConcreteElement doBuild(RunData data)
      throws Exception
  {
    String language =
                ((GTPUser)data.getUser()).getLanguage();

    // The check uses the user's ACL and entities. When it fails, the DisplayFaqs screen is
    // rendered and returned in place of the form.
    if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "add_topic", ((GTPUser)data.getUser()).getEntities()))
    {
      // Not authorized to add a faq
      data.setMessage(Localization.getGTPString(language, "NEWFAQ_NOADDPERM"));
      return ScreenLoader.getInstance().eval(data, "DisplayFaqs");
    }

    // A value already stored under project_id in temporary storage wins over the request
    // parameter. If neither exists the result is -1.
    Integer project_id = (Integer)data.getUser()
              .getTemp("project_id",
                  data.getParameters().getIntObject("project_id", new Integer(-1)));

    // Both null and -1 count as no project. That case falls back to DisplayProjects.
    if(project_id == null || project_id.intValue() == -1)
    {
      // no project selected
      data.setMessage(Localization.getGTPString(language, "NEWFAQ_NOVALIDPROJECT"));
      return ScreenLoader.getInstance().eval(data, "DisplayProjects");
    }


    data.setTitle(Localization.getGTPString(language,"NEWFAQ_TITLE"));

    Form form = new Form(new RelativeURI(data, "DisplayFaqs", "AddNewFaq", true).toString(),"POST");
    form.setClass("CRM");

    // The hidden field sends the resolved project id with the post, whichever source it came from.
    Input input = new Input("HIDDEN", "project_id", ConvertTools.normalizeXML(project_id));
    form.addElement(input);

    Table table = new Table();
    table.setCellSpacing(0);
    table.setCellPadding(0);
    table.setBorder(0);
    TR tr = new TR();
    TD td = new TD();
    td.setColSpan(2);
    H3 h3 = new H3();
    h3.addElement(Localization.getGTPString(language,"NEWFAQ_ADDNEWFAQMSG"));
    td.addElement(h3);
    tr.addElement(td);
    table.addElement(tr);

    tr = new TR();
    td = new TD();
    td.setColSpan(2);
    TextArea ta = new TextArea("faq_value",5, 80);
    // VIRTUAL wrap soft-wraps long lines on screen without adding line breaks to the submitted
    // text.
    ta.setWrap("VIRTUAL");
    td.addElement(ta);
    tr.addElement(td);
    table.addElement(tr);

    String buta = "submit1";
    String butb = "submit2";
    String but1 = Localization.getGTPString(language, "NEWFAQ_CANCEL");
    String but2 = Localization.getGTPString(language, "NEWFAQ_SAVE");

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
    // The cancel and save buttons post under the names submit1 and submit2 and share one
    // right-aligned cell.
    input = new Input("submit", buta, but1);
    td.addElement(input);
    input = new Input("submit", butb, but2);
    td.addElement(input);
    td.setAlign("right");
    td.setColSpan(2);
    table.addElement(tr.addElement(td));

    // The localized cancel label is kept in the user's temporary storage under the cancel button's
    // name, submit1.
    data.getUser().setTemp(buta, but1);

    form.addElement(table);

    return form;

  }
}
