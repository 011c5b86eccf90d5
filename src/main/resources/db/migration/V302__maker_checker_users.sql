-- Maker/checker of the system features (with makerchecker.enabled): the checker of Demo Bank. APPROVER
-- of DEMOBANK (password demo1234, stored as SecurityUtils.encryptPassword(password, user id) gives it), a bank
-- administrator as ADMIN, checks (approves, rejects, returns) what ADMIN made; a maker may not check its own record.
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE)
  VALUES (302, 'APPROVER', '5cc2286d2eee6ab94aaf0bf0890f5aea915601f04a08ea497854f165116ebd27', 'Bank', 'Approver', 1, 'DEMOBANK', 'en', 'A', CURRENT_TIMESTAMP, 'GMT');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (302, 0, 1);
-- The checker of Demo Customer's administration (its company under dual control, set by the bank in the customer's
-- profile): CHECKER (V20) also holds the role CUSTOMER_ADMIN_CHECKER, which lists the company's users, entities and
-- authorisation matrix and checks (approves, returns, rejects) what the customer's administrator submitted.
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (3020, 'CUSTOMER_ADMIN_CHECKER', '01', '03', 1);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (3020, 1), (3020, 810), (3020, 3550), (3020, 930), (3020, 920);
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (3, 0, 3020);
