package com.oblatro.portal.trade.webservices.apis.pojo.response;

import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class SaveTaskResponseData extends ResultData
{
   /**
    * To Do List Id
    */
   private String toDoListId = null;

   /**
    * Task Id
    */
   private String taskId = null;

   public String getToDoListId()
   {
      return toDoListId;
   }

   /**
    * Both setters accept null, which returns a field to its initial state.
    */
   public void setToDoListId(String toDoListId)
   {
      this.toDoListId = toDoListId;
   }

   public String getTaskId()
   {
      return taskId;
   }

   public void setTaskId(String taskId)
   {
      this.taskId = taskId;
   }
}
