-- Issue 22, B7 (baudit): a national bank and branch code of the bank directory (GTP_BANK_DATA type 02, BANK_CODE and
-- BRANCH) for the forms' check of a bank branch code (ValidateBankBranchCodeAction: the branch's NAME and BANK_NAME).
INSERT INTO GTP_BANK_DATA (ID, TYPE, NAME, BANK_NAME, STATUS, CITY, COUNTRY, BANK_CODE, BRANCH, INTERNAL)
VALUES ('FR30004123', '02', 'BNP Paribas Lyon Bellecour', 'BNP Paribas', 'A', 'Lyon', 'FR', '30004', '00123', 'N');
