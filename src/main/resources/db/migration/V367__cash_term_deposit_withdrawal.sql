-- Cash: the withdrawal of a fixed-term deposit (TermDepositScreen option EXISTING_ACCOUNT, tnxtype 13):
-- the validator checks that the user holds the deposit's account for the deposits (context "product" TD:CSTD), as V63
-- gives the operating account: V365's deposit 0060000004, and a deposit matured on 30/06/2026 (0060000006), which is
-- no longer withdrawn early.
INSERT INTO GTP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NO, DESCRIPTION, ACCT_NAME, ACCOUNT_TYPE, OWNER_TYPE, NAME, COUNTRY, BANK_ABBV_NAME, BANK_NAME, CUR_CODE, BRCH_CODE, ACTV_FLAG,
    BO_CUST_NUMBER, PRINCIPAL_AMOUNT, INTEREST_RATE, MATURITY_AMOUNT, START_DATE, END_DATE)
  VALUES (3670, '0060000006', 'Fixed deposit matured', 'Demo Customer Deposit 2', '05', '01', 'Demo Customer', 'GB', 'DEMOBANK', 'Demo Bank', 'USD', '00001', 'Y',
    'DEMOCUST01', 20000.00, 3.0, 20300.00, TIMESTAMP '2026-01-01 00:00:00', TIMESTAMP '2026-06-30 00:00:00');
INSERT INTO GTP_CUSTOMER_ACCOUNT (CUSTOMER_ID, ACCOUNT_ID, REFERENCE) VALUES (2, 3670, 'DEMOCUST01');
INSERT INTO GTP_ENTITY_ACCOUNT (ENTITY_ID, ACCOUNT_ID, REFERENCE) VALUES (1, 3670, 'DEMOCUST01');
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, USER_ACCOUNT_ID) VALUES (2, 3670, 1, 3670);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 3651, 1, 'product', 'TD:CSTD', 3671);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 3670, 1, 'product', 'TD:CSTD', 3672);
-- the list of the deposits to withdraw links each to its withdrawal with the account's id (URL parameter ACCOUNT_ID of
-- the listdef, read by TermDepositPortlet.openExistingTDForUpdateOrBreak as accountid)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'ACCOUNT_ID', 'accountid');
