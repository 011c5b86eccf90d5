package com.oblatro.portal.crm.actions;

import org.apache.turbine.modules.Action;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.RunData;

/**
 * SetAll takes the four HTTP request parameters
 * (project_id, faq_id, topic_id, and question_id) and copies them into the user
 * object via the individual Set actions
 */
public class SetAll extends Action
{
    public void doPerform(RunData data) throws Exception
    {
        // The order matters. SetProject and SetFaq clear lower-level temps when they accept a new
        // id, so running them first lets the topic and question set afterwards survive.
        ActionLoader.getInstance().exec(data, "SetProject");
        ActionLoader.getInstance().exec(data, "SetFaq");
        ActionLoader.getInstance().exec(data, "SetTopic");
        ActionLoader.getInstance().exec(data, "SetQuestion");
    }
}
