package com.oblatro.portal.crm.actions;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * Note: SetQuestion is called by "SetAll" within this folder
 */
public class SetQuestion extends Action
{
    /*
    The purpose of this action is to store out of the parameters the question_id of the selected question
    */
    public void doPerform(RunData data) throws Exception
    {
        // A missing or non-positive question_id leaves any earlier question_id in place; this
        // action never clears it.
        int question_id = data.getParameters().getInt("question_id", 0);
        if ( question_id > 0 )   {
            data.getUser().setTemp("question_id",new Integer(question_id));
        }
    }
}
