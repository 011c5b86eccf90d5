-- Log-in modes (issue 21): users of the demo companies for the steps of the mode-driven log-in (GTPLoginAction,
-- services.LoginModesService.login.modes), all with the password demo1234. No last log-in and no password expiry:
-- NEWUSER (customer) accepts the terms and conditions before the home page, NEWADMIN (bank) changes the password
-- first (a bank user's first log-in), LOCKME is locked after action.login.maxloginattempts wrong passwords.
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE, EMAIL)
  VALUES (211, 'LOCKME', 'aa4667191adf8b99fa49d519b332334f871be60b578ff8c3cef0e3375c0f2c6e', 'Locked', 'User', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT', 'lockme@democust.example');
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE, EMAIL)
  VALUES (212, 'NEWUSER', '0d6d96449107bccb3ca51ee0e46b5dfd2f634c5c9c44e8a00a9f3f2319a5380b', 'New', 'Customer', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT', 'newuser@democust.example');
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE, EMAIL)
  VALUES (213, 'NEWADMIN', 'f83bd93400dee9aba8eaa3c14698611fb9e4bfbfde7854f4f812a19473a0d577', 'New', 'Administrator', 1, 'DEMOBANK', 'en', 'A', CURRENT_TIMESTAMP, 'GMT', 'newadmin@demobank.example');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (211, 0, 2);
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (212, 0, 2);
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (213, 0, 1);
INSERT INTO GTP_USER_ENTITY (USER_ID, ENTITY_ID, DEFAULT_ENTITY) VALUES (211, 1, 'Y');
INSERT INTO GTP_USER_ENTITY (USER_ID, ENTITY_ID, DEFAULT_ENTITY) VALUES (212, 1, 'Y');
