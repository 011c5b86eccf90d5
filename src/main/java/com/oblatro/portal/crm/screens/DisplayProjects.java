/*
 * Builds the CRM page that lists the non-deleted projects linked to the user's company as customer
 * or bank, as a numbered table. doBuild first requires the view_project permission; without it, it
 * renders the configured home page screen with a message. It then queries the projects on one
 * pooled connection and orders the rows through a sort key. The data set and connection are
 * released before the rest of the page is assembled. Edit and add links appear only for users who
 * hold update_project or add_project.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.workingdogs.village.QueryDataSet;

import java.sql.Connection;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.NavigationLoader;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.services.resources.TurbineResources;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Screen listing the projects visible to the user's company.
 */

public class DisplayProjects extends CRMScreen
{
	
	public ConcreteElement doBuild(RunData data) throws Exception
	{
		// get the user, its language and its company
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		int company_id = user.getCompanyId();
	
		data.setTitle(Localization.getGTPString(language, "DISPLAYPROJECTS_TITLE"));		
		
        // check permission
        if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "view_project", ((GTPUser)data.getUser()).getEntities()))
        {
            data.setMessage(Localization.getGTPString(language, "DISPLAYPROJECTS_NOVIEWPERM"));
            // Rendering the home page screen puts its content in place of this page, with the
            // no-permission message set on the same run data.
            return ScreenLoader.getInstance().eval(data, TurbineResources.getString("screen.homepage"));
        }

		Div container = new Div();
        container.setClass("CRM");
		container.addElement(new P());
		container.addElement(new Font().addElement(Localization.getGTPString(language, "DISPLAYPROJECTS_CHOOSEPRJMSG")));
		container.addElement(new P());

		// first retrieve the Projects
		StringBuilder sql = new StringBuilder();
        sql.append( "select gtp_project.project_id, gtp_project.project_value, gtp_project.released, gtp_project.display_order");
		sql.append( " from gtp_project");
		sql.append( " where gtp_project.deleted='N'");
		// The subquery keeps only projects for which the user's company appears as customer_id or
		// bank_id in gtp_customer_bank. Because company_id is an int, only a number is appended to
		// the SQL.
		sql.append( " and gtp_project.project_id in ( ");
		sql.append( " select project_id ");
		sql.append( " from gtp_customer_bank ");
		sql.append( " where customer_id = " ).append( company_id ).append(" ");
		sql.append( " or bank_id = "  ).append( company_id  ).append(" ) ");

		// The connection is taken before the try block, and the finally block returns it to the
		// pool and closes the data set whether or not the query or the table building throws.
		Connection con = PoolBrokerService.getConnection();
		QueryDataSet qds = null;

		// size is read again after the finally block, to choose between the framed table and the
		// no-project notice.
		int size=0;
		String colorTableBackground = ColorResourceProvider.getBackGroundMenu();

		Table project_table = new Table().setBorder(0).setCellSpacing(0).setCellPadding(0).setWidth("70%");
		try
		{
			qds = new QueryDataSet(con, sql.toString());
			qds.fetchRecords();
			size = qds.size();

            //
            // create object for sorting Projects by display order, then by name
            //
            Object[][] displayOrder = new Object[size][];

            for (int i = 0; i < size; i++) {
                // Record values are read here by 1-based column position, so 4 is display_order
                // and 2 is project_value. Left padding to width 8 lines numbers up as strings: 9
                // becomes seven spaces then 9, and 10 becomes six spaces then 10. A space sorts
                // before any digit, so 9 comes first, and the appended name separates equal
                // orders.
                String order = Utils.leftPad(qds.getRecord(i).getValue(4).asString(),8,' ') +
                        qds.getRecord(i).getValue(2).asString();
                // Each entry pairs the key with the row's position in qds, which is the only link
                // back to the record once the array is reordered.
                displayOrder[i]=new Object[] {order,new Integer(i)};
            }

            // * sort the Project array

            displayOrder =Utils.sortDisplayElements(displayOrder);

			int counter = 1;
			// populate the Projects table
			for (int i=0; i< size; i++)
			{
                // Rows are read through the stored original position, so the table follows the
                // sorted order while counter numbers them 1, 2, 3 as they are displayed.
                int index = ((Integer)displayOrder[i][1]).intValue();
				int project_id = qds.getRecord(index).getValue("project_id").asInt();
				String project_value = qds.getRecord(index).getValue("project_value").asString();

                TR htmlTR = new TR();
				TD htmlTD = new TD();
				htmlTD.setWidth("75%");
				// number the entries
				htmlTD.addElement(counter+". ");

				TurbineURI uri = new TurbineURI(data, "DisplayFaqs","SetAll");
				uri.addPathInfo("project_id", project_id);
				// The project name is HTML-encoded before it becomes the link text, and the link
				// leads to the DisplayFaqs screen for that project_id.
				htmlTD.addElement(new A().setHref(uri.getRelativeLink()).addElement(SecurityUtils.encodeHTML(project_value)));
				htmlTR.addElement(htmlTD);

				// check permission
				if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "update_project", ((GTPUser)data.getUser()).getEntities()))
				{
					// The edit cell is added only for users with update_project, so a row has one
					// or two cells depending on that permission, which is checked again for every
					// row.
					uri = new TurbineURI(data, "EditProject", "SetAll");
					uri.addPathInfo("project_id", project_id);
					htmlTR.addElement(
						new TD().addElement(
							new A().setHref(uri.getRelativeLink()).addElement(Localization.getGTPString(language, "DISPLAYPROJECTS_MODIFY"))
						)
					);
				}
				project_table.addElement(htmlTR);
				
				counter++;
			} // end for loop
		} // end of try
		finally
		{
			// get rid of recordset
			if (qds!=null)
			{
				qds.close();
			}
			// release connection
			PoolBrokerService.releaseConnection(con);
		} // end try/finally

		// The outer table frames project_table in the menu background colour and is used only when
		// at least one project was found.
		Table table = new Table().setBorder(1).setBgColor(colorTableBackground).setWidth("100%").setCellPadding(25).setCellSpacing(1);

        if(size > 0)
        {
            container.addElement(table.addElement(new TR().addElement(new TD(project_table))));
        }
        else
        {
            // With no projects, a notice with the class notice replaces the table entirely.
            Div notice = new Div().addElement(Localization.getGTPString(language, "DISPLAYPROJECTS_NOPRJ"));
            notice.setClass("notice");
            container.addElement(notice);
        }

        //Check permission
		if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "add_project", ((GTPUser)data.getUser()).getEntities()))
		{
			container.addElement(new P());
			container.addElement(
				new A().setHref(new TurbineURI(data, "NewProject").getRelativeLink()).addElement(Localization.getGTPString(language, "DISPLAYPROJECTS_ADDNEWPRJ"))
			);
		}

		container.addElement(new P());
		// Add the footer navigation
		ConcreteElement bottomNavJyve = NavigationLoader.getInstance().eval(data, "OptionsFooter");
		if (bottomNavJyve!=null)
		{
			container.addElement(bottomNavJyve);
		}

		return container;
	}
}
