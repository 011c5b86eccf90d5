package com.oblatro.portal.common.security;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for security questions. Fact questions are P112 parameter rows keyed by KEY_1
 * "FA" and KEY_2 question number. Opinion questions live on the user as a map from question number
 * string to a one-entry map of question text to answer.
 */
public class UserQuestionAnswer
{
   /** Logger name */
   private static final Logger  LOG = LoggerFactory.getLogger(UserQuestionAnswer.class);
   
   /**
    * Checks the user answer for a Fact Question
    * 
    * @param questionNumber
    * @param userAnswer
    * 
    * @return boolean
    * @throws GTPException
    */ 
   public static boolean checkAnswerForFactQuestion(String questionNumber, String userAnswer) 
   throws GTPException
   {
      // questionNumber must parse as an int. The answer is compared exactly and case-sensitively
      // with the stored DATA_5 value.
      Map factQuestion =  getFactQuestionsDetails(Integer.parseInt(questionNumber));
      
      return factQuestion.get("CORRECT_ANSWER").equals(userAnswer);
   }
   /**
    * Checks the user set Opinion Question Answer
    * 
    * @param questionNumber
    * @param user
    * @param userAnswer
    * 
    * @return boolean
    */
   public static boolean checkAnswerForOpinionQuestion(String questionNumber, GTPUser user, String userAnswer)
   {
      // validate user answer for opinion questions
      Map<String, Map<String, String>> opinionQA = user.getQuestionAnswer();
      Map<String,String> question = opinionQA.get(questionNumber);
      // getUserSetQuestionAnwer stores one pair per question number, so this loop compares that
      // single pair's answer.
      Iterator ite = question.keySet().iterator();

      boolean answer = false;
      while(ite.hasNext()){
         String key = (String) ite.next();
         answer = question.get(key).equals(userAnswer);
      }
      
      return answer;
   }
   
   /**
    * gets the list of ramdom Fact questions
    * 
    * @return xml file
    * @throws GTPException 
    */
   public static String getFactQuestions() throws GTPException
   {
      try
      {
         LOG.debug("NO_FACT_QUESTIONS_IN_DB: " + DefaultResourceProvider.NO_FACT_QUESTIONS_IN_DB);
         // get the number of questions available in DB
         int maxRange = Integer.parseInt(DefaultResourceProvider.NO_FACT_QUESTIONS_IN_DB);
   
         StringBuilder xmlResult = new StringBuilder();//contains the result in xml format
         
         // get the random numbers for the questions [1 .. n]
         Set rndomQuestionNo = Utils.getRandomNumber(1, maxRange,
               Integer.parseInt(DefaultResourceProvider.NO_FACT_QUESTION));
         Iterator ite = rndomQuestionNo.iterator();
         while (ite.hasNext())
         {
            int questionNo = ((Integer) ite.next()).intValue();
            LOG.debug("trying to get the FactQuestionsDetails for the number: "
                  + questionNo);
            //get the question, option & correct answer for a questionNo
            Map factQuestion =  getFactQuestionsDetails(questionNo);
            
            // construct the xml
            xmlResult.append("<fact_questions>");
            xmlResult.append("<question>" + factQuestion.get("QUESTION") + "</question>");
            xmlResult.append("<option_a>" + factQuestion.get("OPTION_A") + "</option_a>");
            xmlResult.append("<option_b>" + factQuestion.get("OPTION_B") + "</option_b>");
            xmlResult.append("<option_c>" + factQuestion.get("OPTION_C") + "</option_c>");
            // The number is sent back with the question so that checkAnswerForFactQuestion can
            // look up the same row.
            xmlResult.append("<question_number_fa>" + questionNo + "</question_number_fa>");
            
            xmlResult.append("</fact_questions>");
         }

         return xmlResult.toString();
      }
      catch (Exception e)
      {
         // wrap DB or other errors
         throw new GTPException("Unable to get User opinion Questions:", e);
      }
   }

   /**
    * gets the list of opinion questions from the DB
    * 
    * @return xml of the questions and their total number
    * @throws GTPException 
    */
   public static StringBuilder getNewQuestionsInXMLFormat() throws GTPException
   {
      StringBuilder xmlResult = new StringBuilder();
      
      // get a list of opinion questions from DB
      ParameterKey keys = new ParameterKey();
      keys.setCompany_id("*");
      keys.setParm_id("P112");
      keys.setBrch_code("00001");
      keys
            .addKey("KEY_1",
                  "OP");
      List paramDatas = ParameterData.retrieveAllParameterSet(keys);
      // i starts at 1 and goes up once per row, so i-1 is the row count. For example, 3 rows give
      // 3.
      int i=1;

      for (Iterator it = paramDatas.iterator(); it.hasNext();)
      {
         ParameterData param = (ParameterData) it.next();
         xmlResult.append("<question>" + param.getData("DATA_1") + "</question>");
         i++;
      }
      xmlResult.append("<total_no_questions>" + (i-1) + "</total_no_questions>");
      LOG.debug("NO_OPINION_QUESTIONS_IN_DB: " + DefaultResourceProvider.NO_OPINION_QUESTIONS_IN_DB);
      LOG.debug("No of opinoin questions found in DB: " + paramDatas.size());
      
      return xmlResult;
   }
   
   /**
    * gets the list of ramdom opinion questions
    * 
    * @param user
    *            user whose opinion questions are returned
    * 
    * @throws GTPException 
    */
   public static String getUserOpinionQuestions(GTPUser user) throws GTPException
   {
      try
      {
         StringBuilder xmlResult = new StringBuilder();
         LOG.debug("NO_OPINION_QUESTIONS_IN_DB: " + DefaultResourceProvider.NO_OPINION_QUESTIONS_IN_DB);
         int maxRange = Integer.parseInt(DefaultResourceProvider.NO_OPINION_QUESTIONS_IN_DB);
   
         Map<String, Map<String, String>> opinionQuestions = user.getQuestionAnswer();
         
         // get the ramdom numbers for the questions [1 .. n]
         Set rndomQuestionNo = Utils.getRandomNumber(1, maxRange,
               Integer.parseInt(DefaultResourceProvider.NO_OPINION_QUESTION));
         Iterator it = rndomQuestionNo.iterator();
         while (it.hasNext())
         {
            int questionNo = ((Integer) it.next()).intValue();
            LOG.debug("trying to get the opinionQuestionDetails for the number: "
                  + questionNo + " from user.getQuestionAnswer");
            
            // Keys are decimal strings "1".."n", as written by getUserSetQuestionAnwer. A drawn
            // number with no stored entry fails, and the catch turns that into a GTPException.
            Map question = opinionQuestions.get(new Integer(questionNo).toString());
            Iterator ite = question.keySet().iterator();
            // Only the keys (question texts) are written; the stored answers never go into the
            // XML.
            while (ite.hasNext()){
               // questions are user entered text
               xmlResult.append("<opinion_question>"+StringEscapeUtils.escapeXml((String) ite.next())+"</opinion_question>");
            }
            xmlResult.append("<question_number>"+questionNo+"</question_number>");
         }
         return xmlResult.toString();
      }
      catch (Exception e)
      {
         // wrap DB or other errors
         throw new GTPException("Unable to get User opinion Questions", e);
      }
   }

   /**
    * 
    * Sets the user Opinion Question Answer
    * 
    * 
    * @param data
    * 
    * @return Map
    */
   public static Map<String, Map<String, String>> getUserSetQuestionAnwer(RunData data)
   {
      String totalQuestions = 
         data.getParameters().getString("totalquestions", "");
      
      //Storing question/answer data
      Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
      
      // Reads at most NO_OPINION_QUESTIONS_IN_DB pairs. For example, totalquestions 7 with a limit
      // of 5 reads question_1..question_5. A missing totalquestions defaults to "", which fails
      // parseInt.
      int questionCount = Math.min(Integer.parseInt(totalQuestions),
            Integer.parseInt(DefaultResourceProvider.NO_OPINION_QUESTIONS_IN_DB));
      
      for(int i = 1; i<=questionCount; i++){
         String question = data.getParameters().getString("question_"+i, "");
         String answer = data.getParameters().getString("answer_"+i, "");
         
         Map<String, String> questionAnswerMap = new HashMap<String, String>();
         // An absent question_i or answer_i parameter is stored as "".
         questionAnswerMap.put(question, answer);
         
         map.put(new Integer(i).toString(), questionAnswerMap);
      }
      return map;
   }
   
   /**
    * gets the question, option & correct answer for a questionNo
    * 
    * @param questionNumber
    * 
    * @throws GTPException
    */
   private static Map<String, String> getFactQuestionsDetails(int questionNumber)
         throws GTPException
   {
      // Stays empty when no row matches the number.
      Map<String, String> factQuestion = new HashMap<String, String>();
         
      ParameterKey keys = new ParameterKey();
      keys.setCompany_id("*");
      keys.setParm_id("P112");
      keys.setBrch_code("00001");
      keys
            .addKey("KEY_1",
                  "FA");
      keys.addKey("KEY_2",
            new Integer(questionNumber).toString());
      
      List paramDatas = ParameterData.retrieveAllParameterSet(keys);
      
      for (Iterator it = paramDatas.iterator(); it.hasNext();)
      {
         ParameterData param = (ParameterData) it.next();
         // When several rows match, each overwrites the previous values, so the last row read
         // wins.
         factQuestion.put("QUESTION", param
               .getData("DATA_1"));
         factQuestion.put("OPTION_A", param
               .getData("DATA_2"));
         factQuestion.put("OPTION_B", param
               .getData("DATA_3"));
         factQuestion.put("OPTION_C", param
               .getData("DATA_4"));
         factQuestion.put("CORRECT_ANSWER", param
               .getData("DATA_5"));
      }
      return factQuestion;
   }
   
}
