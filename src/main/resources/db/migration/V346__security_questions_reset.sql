-- Password reset by security questions (issue 21, A3): GTPResetPassword / GTPResetPasswordUser ask a user who forgot
-- its password one of its own questions (UserQuestionAnswer: the user's question_answer in its OBJECTDATA, a
-- serialized java.util.Hashtable holding {"1": {question: answer}}; the answer is compared in clear, as the code
-- stores it) and one fact question (P112, KEY_1 FA, KEY_2 its number: DATA_1 the question, DATA_2 to DATA_4 the
-- options, DATA_5 the right option), then let it set a new password.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1, DATA_2, DATA_3, DATA_4, DATA_5)
  VALUES ('00001', '*', 'P112', 'FA', '1', 'Which of these is a currency?', 'Euro', 'Paris', 'Atlantic', 'Euro');
-- ANSWERER (customer, password demo1234): its question "Which city were you born in?", answer Lyon
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE, EMAIL, OBJECTDATA)
  VALUES (246, 'ANSWERER', '7757ba9b2d0e04485fd1eebbc60397fa871fb80f81ff82a669e0e97b03686863', 'Answering', 'User', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT', 'answerer@democust.example',
    decode('aced0005737200136a6176612e7574696c2e486173687461626c6513bb0f25214ae4b803000246000a6c6f6164466163746f724900097468726573686f6c6478703f4000000000000877080000000b0000000174000f7175657374696f6e5f616e73776572737200116a6176612e7574696c2e486173684d61700507dac1c31660d103000246000a6c6f6164466163746f724900097468726573686f6c6478703f4000000000000c77080000001000000001740001317371007e00033f4000000000000c7708000000100000000174001c57686963682063697479207765726520796f7520626f726e20696e3f7400044c796f6e787878', 'hex'));
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (246, 0, 2);
INSERT INTO GTP_USER_ENTITY (USER_ID, ENTITY_ID, DEFAULT_ENTITY) VALUES (246, 1, 'Y');
