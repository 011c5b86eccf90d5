/*
 * Renders "<<" and ">>" links to the questions before and after the current one within its topic.
 * The question and topic ids come from the session, or from request parameters when the session
 * holds none. The topic's non-deleted question ids are loaded in display order and the current
 * id's position is looked up in that list. The pooled connection is released in every case,
 * including when the query fails.
 */
package com.oblatro.portal.crm.navigations;

import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.modules.Navigation;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Links to the previous and the next question of the topic of the question shown (in the topic's display order);
 * none when the topic has no other question.
 */
public class PrevNextQuestion extends Navigation
{
	@Override
	protected ConcreteElement doBuild(RunData data) throws Exception
	{
		// Turbine's getTemp returns the given default when the key is absent, so a session value
		// wins over the request parameter.
		Object questionId = data.getUser().getTemp("question_id", data.getParameters().getIntObject("question_id"));
		Object topicId = data.getUser().getTemp("topic_id", data.getParameters().getIntObject("topic_id"));
		if (questionId == null || topicId == null)
		{
			return null;
		}
		List<Integer> ids = new ArrayList<Integer>();
		Connection con = PoolBrokerService.getConnection();
		try
		{
			// question_id breaks ties, so questions sharing a display_order keep a stable
			// sequence.
			PreparedStatement ps = con.prepareStatement("select question_id from gtp_question where topic_id = ? and deleted = 'N' order by display_order, question_id");
			try
			{
				// The id may be an Integer or a String, so going through toString covers both; a
				// non-numeric value throws NumberFormatException.
				ps.setInt(1, Integer.parseInt(topicId.toString()));
				ResultSet rs = ps.executeQuery();
				try
				{
					while (rs.next())
					{
						ids.add(Integer.valueOf(rs.getInt(1)));
					}
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				ps.close();
			}
		}
		finally
		{
			PoolBrokerService.releaseConnection(con);
		}
		// The index is -1 when the question is deleted or not in this topic. For ids [7, 3, 9],
		// question 3 gets index 1 and links to 7 and 9; question 7 gets only ">>" to 3.
		int index = ids.indexOf(Integer.valueOf(questionId.toString()));
		if (index < 0 || ids.size() < 2)
		{
			return null;
		}
		Div links = new Div();
		links.setClass("CRM");
		if (index > 0)
		{
			links.addElement(link(data, ids.get(index - 1), "&lt;&lt;"));
		}
		if (index < ids.size() - 1)
		{
			// The space is added even when there is no "<<" link, leaving a leading blank before
			// ">>".
			links.addElement(" ").addElement(link(data, ids.get(index + 1), "&gt;&gt;"));
		}
		return links;
	}

	private static A link(RunData data, Integer questionId, String label)
	{
		TurbineURI uri = new TurbineURI(data, "DisplayQuestionAnswer", "SetQuestion");
		uri.addPathInfo("question_id", questionId);
		return new A().setHref(uri.getRelativeLink()).addElement(label);
	}
}
