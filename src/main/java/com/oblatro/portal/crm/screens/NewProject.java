/*
 * Builds the form for creating a project. Users without the add_topic permission get the
 * DisplayProjects screen with a localized message instead. No id has to be resolved, so the form
 * holds only a heading, a text area named project_value and the cancel and save buttons. It posts
 * to the AddNewProject action, built with DisplayProjects as the screen.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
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

public class NewProject extends CRMScreen
{

  public ConcreteElement doBuild(RunData data)
      throws Exception
  {
    String language = ((GTPUser)data.getUser()).getLanguage();

    // The check uses the user's ACL and entities. When it fails, DisplayProjects is rendered and
    // returned in place of the form.
    if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
        "add_topic", ((GTPUser)data.getUser()).getEntities()))
    {
      // Not authorized to add a project
      data.setMessage(Localization.getGTPString(language,
          "NEWPRJ_NOADDPERM"));
      return ScreenLoader.getInstance().eval(data, "DisplayProjects");
    }

    data.setTitle(Localization.getGTPString(language,"NEWPRJ_TITLE"));

    // The form posts to a URI built from the names DisplayProjects and AddNewProject.
    Form form = new Form(new RelativeURI(data, "DisplayProjects", "AddNewProject", true).toString(),"POST");
    form.setClass("CRM");

    Table table = new Table().setBorder(0)
        .setCellSpacing(0)
        .setCellPadding(0);

        TR tr = new TR();
        TD td = new TD();
        td.setColSpan(2);
    H3 h3 = new H3();
    h3.addElement(Localization.getGTPString(language,"NEWPRJ_ADDNEWPRJMSG"));
    td.addElement(h3);
    tr.addElement(td);
    table.addElement(tr);

    tr = new TR();
    td = new TD();
    // The project text is entered in a text area of five rows and 80 columns that soft-wraps
    // without adding line breaks.
    TextArea ta = new TextArea("project_value",5, 80);
    ta.setWrap("VIRTUAL");
    td.setColSpan(2);
    td.addElement(ta);
    tr.addElement(td);
    table.addElement(tr);

    String buta = "submit1";
    String butb = "submit2";
    String but1 =
            Localization.getGTPString(language, "NEWPRJ_CANCEL");
    String but2 =
            Localization.getGTPString(language, "NEWPRJ_SAVE");
    Input input;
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
    // submit1 carries the localized cancel label and submit2 carries the save label, both in one
    // right-aligned cell.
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
