-- Cash: the regional account view (RegionalAccountViewPortlet on AccountSummaryScreen, operation
-- REGIONALACCTVIEW; its grid GetRegionalAccountViewJSONData): the accounts whose statements the user may view (View STMT)
-- and those of the users of the customers it trusts (V95's GTP_TRUST_RELATIONSHIP and GTP_TRUST_RELATION_USER), grouped by
-- customer. The view shows a customer whose bank holds the role bank_trust_relationship and which holds the role
-- customer_trust_relationship (company roles, GTP_COMPANY_ROLE): Demo Bank, Demo Customer and Lyon Textiles (530, a
-- customer of Demo Bank); the balance type the view adds up (P132 DATA_1: 03, available); a user of Lyon Textiles
-- (TREASURY, no log-in of its own) who may view the statement of Lyon Textiles' EUR account at Demo Bank; the active
-- relationship of trust from Demo Customer to Lyon Textiles and from USER to it (unidirectional).
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (3330, 'bank_trust_relationship', '01', '01', 1);
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (3331, 'customer_trust_relationship', '01', '03', 1);
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (1, 3330, 'Trust relationships between customers');
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (2, 3331, 'Trust relationships with customers');
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (530, 3331, 'Trust relationships with customers');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, DATA_1) VALUES ('00001', '*', 'P132', '03');

INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE)
  VALUES (3330, 'TREASURY', '-', 'Lyon', 'Treasury', 530, 'LYONTEX', 'en', 'A', CURRENT_TIMESTAMP, 'GMT');
INSERT INTO GTP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NO, DESCRIPTION, ACCT_NAME, ACCOUNT_TYPE, OWNER_TYPE, NAME, COUNTRY, BANK_ABBV_NAME, BANK_NAME, CUR_CODE, BRCH_CODE, ACTV_FLAG)
  VALUES (3330, '0053000001', 'Lyon operating account', 'Lyon Textiles Operating', '01', '01', 'Lyon Textiles SA', 'FR', 'DEMOBANK', 'Demo Bank', 'EUR', '00001', 'Y');
INSERT INTO GTP_CUSTOMER_ACCOUNT (CUSTOMER_ID, ACCOUNT_ID, REFERENCE) VALUES (530, 3330, 'LYONTEX01');
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (3330, 3330, 'View STMT', 'Y', 3330);
INSERT INTO GTP_ACCOUNT_STATEMENT (STATEMENT_ID, ACCOUNT_ID, BRCH_CODE, TYPE, DESCRIPTION, VALUE_DATE) VALUES (3330, 3330, '00001', '02', 'Running statement', TIMESTAMP '2026-12-01 00:00:00');
INSERT INTO GTP_ACCOUNT_BALANCE (STATEMENT_ID, BALANCE_ID, TYPE, VALUE_DATE, CUR_CODE, AMT) VALUES (3330, 1, '03', TIMESTAMP '2026-12-01 00:00:00', 'EUR', 20000.00);

INSERT INTO GTP_TRUST_RELATIONSHIP (TRUST_RELATIONSHIP_ID, BRCH_CODE, COMPANY_ID, FROM_BANK, FROM_BANK_ID, TO_BANK, TO_BANK_ID, FROM_COMPANY, FROM_COMPANY_ID,
    TO_COMPANY, TO_COMPANY_ID, DIRECTION, STATUS)
  VALUES (3330, '00001', 1, 'DEMOBANK', 1, 'DEMOBANK', 1, 'DEMOCUST', 2, 'LYONTEX', 530, 'U', 'A');
INSERT INTO GTP_TRUST_RELATION_USER (TRUST_RELATION_USER_ID, BRCH_CODE, COMPANY_ID, FROM_COMPANY_ID, FROM_USER, FROM_USER_ID, TO_COMPANY_ID, TO_USER,
    TO_USER_ID, DIRECTION, STATUS)
  VALUES (3330, '00001', 1, 2, 'USER', 2, 530, 'TREASURY', 3330, 'U', 'A');
