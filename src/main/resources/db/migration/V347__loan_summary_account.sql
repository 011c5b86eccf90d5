-- Loan summary dashboard: a term loan account of DEMOCUST at the demo bank (account type 04, the loan
-- accounts view LoanListPortlet.getLoanAccountList keeps) linked to the user through the entity DEMOCUST, whose summary
-- the inquiry syncinquiryloansummary asks the bank's loan system for (its stand-in's data file loan/liq_loans.xml), and
-- the entity's legal identification that the inquiry sends with each account (entity object data legal_id_type,
-- legal_id_no, country_legalid, which getLoanInquiryJSON reads)
INSERT INTO GTP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NO, DESCRIPTION, ACCT_NAME, ACCOUNT_TYPE, OWNER_TYPE, NAME, COUNTRY, BANK_ABBV_NAME, BANK_NAME, CUR_CODE, BRCH_CODE, ACTV_FLAG)
  VALUES (3480, '0070000001', 'Term loan', 'Demo Customer Term Loan', '04', '01', 'Demo Customer', 'GB', 'DEMOBANK', 'Demo Bank', 'USD', '00001', 'Y');
INSERT INTO GTP_CUSTOMER_ACCOUNT (CUSTOMER_ID, ACCOUNT_ID, REFERENCE) VALUES (2, 3480, 'DEMOCUST01');
INSERT INTO GTP_ENTITY_ACCOUNT (ENTITY_ID, ACCOUNT_ID, REFERENCE) VALUES (1, 3480, 'DEMOCUST01');
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, USER_ACCOUNT_ID) VALUES (2, 3480, 1, 3480);
INSERT INTO GTP_ENTITY_OBJECTDATA (ENTITY_ID, COMPANY_ID, TYPE, NAME, STRING_VALUE) VALUES (1, '2', 'string', 'legal_id_type', 'LEI');
INSERT INTO GTP_ENTITY_OBJECTDATA (ENTITY_ID, COMPANY_ID, TYPE, NAME, STRING_VALUE) VALUES (1, '2', 'string', 'legal_id_no', '5493001KJTIIGC8Y1R12');
INSERT INTO GTP_ENTITY_OBJECTDATA (ENTITY_ID, COMPANY_ID, TYPE, NAME, STRING_VALUE) VALUES (1, '2', 'string', 'country_legalid', 'GB');
