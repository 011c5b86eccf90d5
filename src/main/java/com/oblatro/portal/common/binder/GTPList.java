/*
 * Builds HTML tables with Apache ECS, listing the questions that have no answer, within projects
 * linked to the current user's company. unansweredQuestionList queries the pooled database
 * connection and checks the sort clause against a pattern. It turns each row, up to an optional
 * limit, into four linked cells, then stores the table and the full row count in instance fields
 * read by getTableList and getTotalList. Call it before those getters. initTopTable supplies the
 * localized header row.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.regex.Pattern;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPList
{
    private static final Logger LOG = LoggerFactory.getLogger(GTPList.class);

    /**
     * Accepts one or more comma-separated column names, each optionally qualified by a single
     * prefix such as p., with optional ASC/DESC and NULLS FIRST/LAST, case-insensitively. For
     * example, "p.project_value DESC, q.modified_date" matches, while anything holding quotes,
     * parentheses, semicolons or other SQL fails, so only a plain column list reaches the ORDER
     * BY.
     */
    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
            "(?i)\\s*[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)?(\\s+(ASC|DESC))?(\\s+NULLS\\s+(FIRST|LAST))?\\s*"
            + "(,\\s*[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)?(\\s+(ASC|DESC))?(\\s+NULLS\\s+(FIRST|LAST))?\\s*)*");

    /**
     * Returns the input unchanged when the whole string matches. On null or a mismatch it throws
     * IllegalArgumentException, which unansweredQuestionList catches and rethrows wrapped in a
     * GTPException.
     */
    private static String checkOrderBy(String order)
    {
        if (order == null || !ORDER_BY_PATTERN.matcher(order).matches())
        {
            throw new IllegalArgumentException("Invalid order by clause");
        }
        return order;
    }

   /**
    * Holds the number of rows the last successful query returned, counting rows past the boundary
    * too. It stays 0 until unansweredQuestionList completes.
    */
   private int intTotal = 0;
   /**
    * Created once per instance, and each call to unansweredQuestionList appends another TBody, so
    * repeated calls on one instance accumulate results.
    */
   private Table tblResult = new Table();
   public Table getTableList() {
	    return this.tblResult;
   }

   public int getTotalList() {
	    return intTotal;
  }
   
   /**
    * Localizes each key and joins the results with spaces into one cell of a title-coloured row.
    * For example, keys whose texts are "a" and "b" give " a b ", and an empty array gives " ".
    */
   public ConcreteElement initTitle(String language, String[] listOfTitleElement)  {
   
	   String colorRowTitle = ColorResourceProvider.getRowListTitle();
 	   StringBuilder buffer = new StringBuilder(" ");
 	   TR title = new TR().setBgColor(colorRowTitle);

	   for (int count = 0; count < listOfTitleElement.length; count++)
	   {
		   String titleElement = Localization.getGTPString(language, listOfTitleElement[count]);
		   buffer = buffer.append(titleElement).append(" ");
	   }
	   return title.addElement(new TD().addElement(buffer.toString()));
   }

   /**
    * Adds one header cell per key and skips keys whose localized text is empty, so the header can
    * have fewer columns than keys.
    */
   public ConcreteElement initTopTable(String language, String[] list_of_Title) {
	   String colorRowTitle = ColorResourceProvider.getRowListTitle();
	   TR top = new TR().setBgColor(colorRowTitle);
	
	   for (int count = 0; count < list_of_Title.length; count++) {
		   String title = Localization.getGTPString(language, list_of_Title[count]);
		   if (title.length() != 0) {
			   top.addElement(new TH().addElement(title));
		   } // if
	   } // for

	   return top;
   }  

   public void unansweredQuestionList(RunData data, String order, Integer boundary)
   throws Exception
   {
       Connection conn = null;
       Statement stmt = null;
       ResultSet rset = null;
       StringBuilder query = new StringBuilder();
       try
       {
          
           // Casts the session user to GTPUser; its language drives localization and its company
           // id filters the projects.
           final GTPUser user = (GTPUser)data.getUser();
          
           final String language = user.getLanguage();
           final int companyId = user.getCompanyId();

           conn = PoolBrokerService.getConnection();
   
           //return the list of the questions without answer on any user's project
           query.append("SELECT DISTINCT");
           query.append(" p.project_id, p.project_value ");
           query.append(", f.faq_id, f.faq_value ");
           query.append(", t.topic_id, t.topic_value ");
           query.append(", q.question_id, q.question_value ");
           query.append(", q.modified_date");
           query.append(" FROM ");
           query.append("  gtp_project p, gtp_faq f, gtp_topic t, gtp_question q ");
           query.append(" WHERE ");
           query.append(" p.project_id in ( ");
           query.append(" select project_id ");
           query.append(" from gtp_customer_bank ");
           // companyId is an int, so only digits are concatenated into the SQL. A project
           // qualifies when the company is either its customer or its bank.
           query.append(" where customer_id = ").append(companyId).append(" ");
           query.append(" or bank_id = ").append(companyId).append(" ) ");
           query.append(" AND p.project_id = f.project_id   ");
           query.append(" AND f.faq_id=t.faq_id  ");
           query.append(" AND t.topic_id=q.topic_id ");
           // A question counts as unanswered when no gtp_answer row carries its id.
           query.append(" AND q.question_id not in (select question_id from gtp_answer)");
   	      	query.append(" AND ");
   	      	query.append(" p.deleted='N' ");
   	      	query.append(" AND ");
   	      	query.append(" f.deleted='N' ");
   	      	query.append(" AND ");
   	      	query.append(" t.deleted='N' ");
   	      	query.append(" AND ");
   	      	query.append(" q.deleted='N' ");
   	      	// The sort clause is checked before the query is sent, so a null or rejected order
   	      	// makes the method fail without touching the database.
   	      	query.append(new StringBuilder(" ORDER BY ").append(checkOrderBy(order)).toString());

           stmt = conn.createStatement();
           rset   = stmt.executeQuery(query.toString());

           final String colorTableBackground = ColorResourceProvider.getBackGroundList2();

           final Table tmpResult = new Table();
           
           int recordsCounter = 0;
           ElementContainer dataElement = new ElementContainer();

           String projectValue = null;
           String faqValue = null;
           String topicValue = null;
           String questionValue = null;
           
           int projectId = -1;
           int faqId = -1;
           int topicId = -1;
           int questionId = -1;
           
           TurbineURI pduri = null;
           TurbineURI fduri = null;
           TurbineURI tduri = null;
           TurbineURI qduri = null;
           
           TR tr   = null;
           TD tdP  = null;
           TD tdF  = null;
           TD tdT  = null;
           TD tdQ  = null;
          
           while(rset.next()) {
               // A null boundary means no limit. Otherwise only the first boundary rows are
               // rendered, but the loop keeps reading to count them all. With boundary 10 and 25
               // rows, 10 rows are shown and intTotal becomes 25.
               if(boundary==null || recordsCounter < boundary.intValue()) {
                    //retrieve the name of the project
               	projectValue = rset.getString("project_value"); 
                    
                    //retrieve the name of the faq
               	faqValue = rset.getString("faq_value"); 
                   
                    //retrieve the topic
               	topicValue = rset.getString("topic_value"); 
                    
                    //retrieve the question itself
               	questionValue = rset.getString("question_value"); 
                    
                    //Extraction of technical info on each level
               	projectId = rset.getInt("project_id");
               	faqId = rset.getInt("faq_id");
               	topicId = rset.getInt("topic_id");
               	questionId = rset.getInt("question_id");
                    
               	// Each link carries the ids of its own level and of every parent level, so the
               	// target screen receives the full path from project down to question.
               	pduri = new TurbineURI(data, "DisplayProjects", "SetAll");
               	pduri.addPathInfo("project_id",projectId);
                    
               	fduri = new TurbineURI(data, "DisplayFaqs", "SetAll");
               	fduri.addPathInfo("project_id",projectId);
               	fduri.addPathInfo("faq_id", faqId);
                    
               	tduri = new TurbineURI(data, "DisplayTopics", "SetAll");
               	tduri.addPathInfo("project_id",projectId);
               	tduri.addPathInfo("faq_id", faqId);
               	tduri.addPathInfo("topic_id", topicId);
                    
               	qduri = new TurbineURI(data,"DisplayQuestionAnswer", "SetAll");
               	qduri.addPathInfo("project_id",projectId);
               	qduri.addPathInfo("faq_id",faqId);
               	qduri.addPathInfo("topic_id",topicId);
               	qduri.addPathInfo("question_id",questionId);
                    
               	tr   = new TR();
               	// Rows alternate colours: counters 0, 2, 4… use list colour 1 and odd counters use
               	// list colour 2.
               	if((recordsCounter % 2)==0){
               		tr.setBgColor(ColorResourceProvider.getBackGroundList1());
               	} else {
               		tr.setBgColor(colorTableBackground);
               	}
                   
               	tdP  = new TD();
               	// Database text is HTML-encoded before it becomes link text.
               	tdP.addElement(new A().addElement(SecurityUtils.encodeHTML(projectValue)).setHref(pduri.getRelativeLink()));
               	tr.addElement(tdP);
                   
               	tdF  = new TD();
               	tdF.addElement(new A().addElement(SecurityUtils.encodeHTML(faqValue)).setHref(fduri.getRelativeLink()));
               	tr.addElement(tdF);
                   
               	tdT  = new TD();
               	tdT.addElement(new A().addElement(SecurityUtils.encodeHTML(topicValue)).setHref(tduri.getRelativeLink()));
               	tr.addElement(tdT);
                   
               	tdQ  = new TD();
               	tdQ.addElement(new A().addElement(SecurityUtils.encodeHTML(questionValue)).setHref(qduri.getRelativeLink()));
               	tr.addElement(tdQ);
                   
               	dataElement.addElement(tr);
               }
               recordsCounter++;
           }
          
           // With no rows, a single localized message row replaces the header and data.
           if(recordsCounter==0)
           {
               tmpResult.addElement(new TR().addElementToRegistry(new TD().addElement(Localization.getGTPString(language,"DISPLAYUNANSWERED_NOMATCHMSG"))));
           }
           else
           {
               final String[] listOfTitle = {"DISPLAYUNANSWERED_PROJECTMSG",
            		   "DISPLAYUNANSWERED_FAQMSG",
            		   "DISPLAYUNANSWERED_TOPICMSG",
            		   "DISPLAYUNANSWERED_QUESTIONMSG"};
			   tmpResult.addElement(initTopTable(language, listOfTitle));
               tmpResult.addElement(dataElement);
           }
           // The whole inner table is nested in one cell of the persistent result table.
           tblResult.addElement(new TBody().addElement(new TR().addElement(new TD().addElement(tmpResult))));
           rset.close();
           stmt.close();
           PoolBrokerService.releaseConnection(conn);
           // intTotal is assigned only after every step succeeded, so a failure leaves the
           // previous count in place.
           intTotal = recordsCounter; 
       }
       catch (Exception e)
	   {
           // The query text goes into the exception message; "No Statement" marks a failure before
           // any SQL was built.
           if(query.length() == 0)
           {
        	   query = new StringBuilder("No Statement");
           }
           try
           {
               if (rset != null)
               {
            	   rset.close();
               }
               if (stmt != null)
               {
            	   stmt.close();
               }
               PoolBrokerService.releaseConnection(conn);
           }
           catch (Exception e1)
           {
        	   LOG.error("Error closing resource");
           }
           // The original exception is kept as the cause, and any error raised while closing
           // resources is only logged.
           throw new GTPException(null,new StringBuilder("unansweredQuestionList -").append(query.toString()).toString(),e);
       }
       finally
       {
           // The finally block runs after both success and failure. It closes the statement and
           // releases the connection, logging failures instead of throwing them, so they cannot
           // hide the exception being propagated.
           if (stmt != null)
           {
               try
               {
            	   stmt.close();
               }
               catch (Exception ex)
               {
            	   LOG.error("Error closing resource");
               }
           }
           try
           {
               PoolBrokerService.releaseConnection(conn);
           }
           catch (Exception ex)
           {
        	   LOG.error("Error closing resource");
           }
       }
   }

}
