-- Interfaces: what the imports and exports of config/incoming need beyond the portal's schema.

-- ids of the accounts that the account import (xmlin, accounts/account) creates (Account.generateId)
CREATE SEQUENCE IF NOT EXISTS GTP_ACCOUNT_SEQ START WITH 1000;

-- FABRICINTL: a customer of Demo Bank whose supply chain programs and invoices come through the interfaces
-- (FSCM program onboarding, xmlinV3); back-office reference FABRICINTL01
INSERT INTO GTP_COMPANY (COMPANY_ID, COMPANY_GROUP, ABBV_NAME, NAME, COUNTRY, TYPE, OWNER_ID, LANGUAGE, BASE_CUR_CODE, ACTV_FLAG, TIME_ZONE)
  VALUES (130, 130, 'FABRICINTL', 'Fabric International', 'SG', '03', 1, 'en', 'USD', 'A', 'GMT');
INSERT INTO GTP_CUSTOMER_BANK (CUSTOMER_ID, BANK_ID) VALUES (130, 1);
INSERT INTO GTP_CUSTOMER_REFERENCE (BRCH_CODE, CUSTOMER_ID, BANK_ID, CUSTOMER_ABBV_NAME, BANK_ABBV_NAME, REFERENCE, DESCRIPTION, DEFAULT_REFERENCE)
  VALUES ('00001', 130, 1, 'FABRICINTL', 'DEMOBANK', 'FABRICINTL01', 'Fabric International at Demo Bank', 'Y');
-- the supply chain program types (C073) that FSCMProgram.program_type accepts
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  VALUES ('C073', '01', 'Receivables', 'Receivables finance (seller-centric)', '00001', '*', '*', '*', 'en', 'Y', 3);
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  VALUES ('C073', '02', 'Payables', 'Payables finance (buyer-centric)', '00001', '*', '*', '*', 'en', 'Y', 3);
