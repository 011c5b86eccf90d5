-- the bank data that the forms' Ajax checks read.
-- MEPS and RTGS banks (ValidateBankMepsSWIFTCodeAction, ValidateBankRTGSSWIFTCodeAction,
-- ValidateIntermediarySWIFTCodeAction): KEY_1 the BIC, DATA_1 the name, DATA_3/DATA_4 the address, DATA_5 the town;
-- the country in DATA_6 (P703) or DATA_7 (P704), P704's DATA_8 whether the bank is only an intermediary (N: not).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1, DATA_3, DATA_4, DATA_5, DATA_6)
VALUES ('00001', '1', 'P703', 'DBSSSGSGXXX', 'DBS Bank Ltd', '12 Marina Boulevard', 'Marina Bay Financial Centre', 'Singapore', 'SG');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1, DATA_3, DATA_4, DATA_5, DATA_7, DATA_8)
VALUES ('00001', '1', 'P704', 'SBININBBXXX', 'State Bank of India', 'State Bank Bhavan', 'Madame Cama Road', 'Mumbai', 'IN', 'N');
-- The beneficiary country of a transfer (ValidateCountryCode, the customer's bank as company): P514 (KEY_1 the bank,
-- KEY_2 the currency) makes it optional for the currency, P515 (large parameter, same keys) for the countries of its
-- DATA_1; otherwise a country that is not the currency's own is to be given.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1)
VALUES ('00001', '1', 'P514', 'DEMOBANK', 'EUR', 'N');
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2)
VALUES ('P515000001', 'P515', '00001', '1', 'DEMOBANK', 'USD');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1) VALUES ('P515000001', 'SG');
-- The remittance reason the bank asks for (ValidateRemittanceReasonCode, P517: KEY_1 the bank, KEY_2 the beneficiary's
-- currency, DATA_1 Y).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1)
VALUES ('00001', '1', 'P517', 'DEMOBANK', 'INR', 'Y');
-- collaboration on the import LCs (CollaborationUtils, P216: KEY_1 the product, KEY_2 the sub
-- product; DATA_1 Y collaboration on, DATA_2 Y tasks for the bank too).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1, DATA_2)
VALUES ('00001', '*', 'P216', 'LC', '*', 'Y', 'Y');
-- The bank administrator sees the customers' standard import LCs among its ongoing tasks (GetOngoingBankTasks checks
-- the product and sub product permissions of the bank: tradeadmin_lc_access of V80 and tradeadmin_lc_lcstd_access).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 4630, 'tradeadmin_lc_lcstd_access', 'tradeadmin_lc_lcstd_access'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_lc_lcstd_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 1, p.PERMISSION_ID FROM GTP_PERMISSION p WHERE p.PERMISSION = 'tradeadmin_lc_lcstd_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 1 AND rp.PERMISSION_ID = p.PERMISSION_ID);
-- The accounts a form's account picker offers for a product (GetStaticData option=useraccount with product-types,
-- UserAccountTools.getProductTypeMapping, P312: KEY_1 to KEY_3 the bank's account type, its product type and the
-- customer's account type, KEY_4 the currency, KEY_5 the owner type; DATA_5/DATA_1 the product and sub product, DATA_2,
-- DATA_3 and DATA_6 whether the account may be debited, credited, placed): the customers' own accounts (owner type 01)
-- may be debited and credited by any product.
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5)
VALUES ('P312000463', 'P312', '00001', '*', '*', '*', '*', '*', '01');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1, DATA_2, DATA_3, DATA_5, DATA_6)
VALUES ('P312000463', '*', 'Y', 'Y', '*', 'N');
