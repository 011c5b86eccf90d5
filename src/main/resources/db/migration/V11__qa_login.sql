-- QA log-in: FIRSTQA (customer, password demo1234, no last log-in and no password expiry) gives a
-- new password and its phone number and e-mail address at its first log-in through GTPLoginQA / GTPLoginUserQA.
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE)
  VALUES (230, 'FIRSTQA', '2933b14c222eefcb921308cfcea2d38dba274b1fd8370b578381dd29b9c12334', 'First', 'Customer', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (230, 0, 2);
INSERT INTO GTP_USER_ENTITY (USER_ID, ENTITY_ID, DEFAULT_ENTITY) VALUES (230, 1, 'Y');
