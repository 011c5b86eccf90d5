-- Pending transactions and their approval: the checker of the demo customer, the message centre screen
-- that lists the transactions waiting for an authorisation, and the permission of its menu entry and actions.
-- CHECKER of DEMOCUST (password demo1234, stored as SecurityUtils.encryptPassword(password, user id) gives it): a
-- customer user (role 2, whose permissions V30 extends to the import LC screen) of the default entity, who signs at the
-- authorisation level CUSTOMER_AUTHORISER (role 300 of V30, held in the bank's group) that the company's matrix line
-- of its LCs asks for. The maker USER holds the same level, but may not authorise the transactions it entered
-- (P953 of V30), so a second user signs them.
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE)
  VALUES (3, 'CHECKER', '0374d7ac2cead604d031b2225ce78052f4d029c36026bd9273f7719920515dbe', 'Customer', 'Checker', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (3, 0, 2);
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (3, 1, 300);
INSERT INTO GTP_USER_ENTITY (USER_ID, ENTITY_ID, DEFAULT_ENTITY) VALUES (3, 1, 'Y');
-- the message centre (MessageCenterScreen, url/module_mc.xml): mc_access lists, the P131 key of the menu entries
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (220, 'mc_access', 'mc_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 220);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'MC_SCREEN', 'MessageCenterScreen');
