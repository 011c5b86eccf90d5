-- Session expiry: IDLER (customer, password demo1234) logs in and leaves its session idle for longer
-- than session.timeout: its next page is the log-in.
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE, EMAIL)
  VALUES (233, 'IDLER', 'c4b24bec8b9b3977de4c0bbd01f6c7d172c95bf8ea26ec900baf333034ef3142', 'Idle', 'User', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT', 'idler@democust.example');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (233, 0, 2);
INSERT INTO GTP_USER_ENTITY (USER_ID, ENTITY_ID, DEFAULT_ENTITY) VALUES (233, 1, 'Y');
