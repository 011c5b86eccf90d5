-- Portal schema, version 465 (the mail telling the next authorisers of a transaction that it
-- waits for them (bundle LC_SUBMIT.LC.01., interface nextauthorisermail: NextAuthorizerAlertFormatter, alert type 09).
-- NeyesNextAuthoriserIdentificationService mails the users of the roles the transaction waits for
-- (GTP_PRODUCT_AUTHORISER_TNX) whose PENDING_TRANS_NOTIFY is Y and who may act on the transaction
-- (GTPSecurityCheck.checkUserAccessToTransaction); the maker, a previous user, is left out. An import LC made from the
-- form has no entity, and a user holding entities may not act on a transaction without one: CHECKER (V20, entity
-- DEMOCUST) asks for the mail but is not told; AUTHORISER, a checker of the same level (role 300 in the bank's group)
-- who holds no entity and the import LC permissions on "global" (lc_access of the customer's role 2, lc_lcstd_access
-- of the role 4650, which V352 leaves out of role 2), is told (no log-in).
UPDATE GTP_USER SET EMAIL = 'checker@democust.example', PENDING_TRANS_NOTIFY = 'Y' WHERE USER_ID = 3;
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED,
    TIME_ZONE, EMAIL, PENDING_TRANS_NOTIFY)
  VALUES (4655, 'AUTHORISER', 'Ada', 'Authoriser', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT', 'authoriser@democust.example', 'Y');
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (4650, 'CUSTOMER_LC_AUTHORISER', '01', '03', 1);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 4650, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'lc_lcstd_access';
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (4655, 0, 2);
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (4655, 0, 4650);
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (4655, 1, 300);
-- the mail format of the alert type 09 of DEMOBANK's customers (MailFormatterServiceImpl: KEY_1 the bank, KEY_2 the
-- alert type, KEY_3 the product, KEY_4 the sub product, KEY_5 the tnx type, KEY_6 the product status, KEY_7 the
-- recipient, KEY_8 the destination; DATA_1 the subject key, DATA_2 the body key)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8,
    DATA_1, DATA_2)
  VALUES ('00001', '*', 'P760', 'DEMOBANK', '09', '*', '*', '*', '*', '*', '*',
    'NEXT_AUTHORISER_ALERT_SUBJECT', 'NEXT_AUTHORISER_ALERT_BODY');
