-- Customer administration: the customer's accounts held with other banks (owner type 05, account type
-- 99: the list "Accounts with other banks", AccountsManagementListPortlet, option OTHER_ACCOUNT_MAINTENANCE) and the
-- MT940 statements it uploads for them (AccountsManagementPortlet.UploadMT940Data / SaveMT940Data, which hand the
-- file to the interface swiftin). The interface finds the account by its number (field 25), the BIC of the bank that
-- sent it (ISO_CODE) and its customer (GTP_CUSTOMER_ACCOUNT); the user may view its statements ("View STMT").
INSERT INTO GTP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NO, DESCRIPTION, ACCT_NAME, ACCOUNT_TYPE, OWNER_TYPE, ISO_CODE, NAME, COUNTRY, BANK_ABBV_NAME, BANK_NAME, CUR_CODE, BRCH_CODE, ACTV_FLAG, COMPANY_ID)
  VALUES (2350, '0023500001', 'Account with Fabrikam Bank', 'Demo Customer Fabrikam', '99', '05', 'FABKDEFFXXX', 'Demo Customer', 'DE', 'FABRIKAM', 'Fabrikam Bank', 'EUR', '00001', 'Y', 2);
INSERT INTO GTP_CUSTOMER_ACCOUNT (CUSTOMER_ID, ACCOUNT_ID, REFERENCE) VALUES (2, 2350, 'DEMOCUST01');
INSERT INTO GTP_ENTITY_ACCOUNT (ENTITY_ID, ACCOUNT_ID, REFERENCE) VALUES (1, 2350, 'DEMOCUST01');
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, USER_ACCOUNT_ID) VALUES (2, 2350, 1, 2350);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 2350, 1, 'View STMT', 'Y', 2351);
