/*
 * Binds the user_feedback report candidate to the UserFeedback product class and registers two
 * aliases for it, "user_feedback" and "UserFeedback". It has no reference fields, allows every
 * user, passes field names through unchanged and leaves the execution context as it is.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.product.common.UserFeedback;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class UserFeedBack extends Candidate
{
   protected UserFeedBack()
   {
      super(USER_FEEDBACK);

      type = UserFeedback.class;
      instance = new UserFeedback();
   }

   public String[] getAliases()
   {
      List<String> aliases = new ArrayList<String>(2);
      aliases.add(USER_FEEDBACK);
      aliases.add("UserFeedback");

      // The array is sized to the two aliases, so toArray fills it in place.
      return aliases.toArray(new String[2]);
   }

   public ReferenceField getReference(String fieldName)
   {
      return null;
   }

   public boolean hasPermission(RunData runData)
   {
      return true;
   }
   
   public String getTranslatedFieldName(String aName)
   {      	
		return aName;
   }
   
   public void updateExecutionContext(RunData rundata, ListDef listDef)
   {
      return ;
   }

   /** candidate name. */
   private static final String USER_FEEDBACK = "user_feedback";
}
