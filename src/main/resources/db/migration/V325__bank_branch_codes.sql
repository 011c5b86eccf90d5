-- a national bank and branch code of the bank directory (GTP_BANK_DATA type 02, BANK_CODE and
-- BRANCH) for the forms' check of a bank branch code (ValidateBankBranchCodeAction: the branch's NAME and BANK_NAME).
INSERT INTO GTP_BANK_DATA (ID, TYPE, NAME, BANK_NAME, STATUS, CITY, COUNTRY, BANK_CODE, BRANCH, INTERNAL)
VALUES ('FR30004123', '02', 'BNP Paribas Lyon Bellecour', 'BNP Paribas', 'A', 'Lyon', 'FR', '30004', '00123', 'N');
-- remarks the bank makes mandatory on a payment (P513, read by ValidateMandatoryRemarks with the
-- customer's bank as company: KEY_1 the issuing bank, KEY_2 the payment type, KEY_3/KEY_4 the debit and credit
-- currencies, DATA_1 Y).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, DATA_1)
VALUES ('00001', '1', 'P513', 'DEMOBANK', 'MT103', 'USD', 'EUR', 'Y');
