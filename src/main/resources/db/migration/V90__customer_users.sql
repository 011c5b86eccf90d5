-- Customer user administration (CustomerSystemFeaturesScreen): the customer's administrator lists the
-- company's users and creates one (url/module_csf.xml and the main menu: sy_user_access lists them, sy_user_add
-- creates one; V81's permissions). The role of a customer's administrator (sy_admin_user, V83) holds them, so the
-- administrator of a customer that the bank creates has them too.
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 810);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 811);
-- ADMIN of DEMOCUST (password demo1234, stored as SecurityUtils.encryptPassword(password, user id) gives it), the
-- customer's administrator, of the company's entity.
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE)
  VALUES (90, 'ADMIN', '984e8c588dc50ef699d9029796b462618e0b0b1d30d3f609c8412ebe0e48f975', 'Customer', 'Administrator', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (90, 0, 830);
INSERT INTO GTP_USER_ENTITY (USER_ID, ENTITY_ID, DEFAULT_ENTITY) VALUES (90, 1, 'Y');
