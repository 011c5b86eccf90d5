-- The account types of the portal by bank account type (KEY_1) and account product type (KEY_2), parameter P311
-- (Utils.retrieveAccountTypesAndCode, read by the REST account summary's categories; the entity's account types of the
-- bank and customer maintenance): DATA_1 the account type code of the accounts (N068), DATA_2 its description, DATA_3
-- whether the reserved balance of such accounts is shown (Utils.checkReservedBalanceAllow). The types of the demo's
-- accounts held with the bank, named as the Open API names them (AccountsAndBalancesService.getAccountTypeCode).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1, DATA_2, DATA_3) VALUES
  ('00001', '*', 'P311', 'CURRENT', 'CURRENT', '01', 'Current account', 'N'),
  ('00001', '*', 'P311', 'DEPOSIT', 'DEPOSIT', '02', 'Deposit account', 'N'),
  ('00001', '*', 'P311', 'LOAN', 'LOAN', '04', 'Loan account', 'N'),
  ('00001', '*', 'P311', 'TERM-DEPOSIT', 'TERM-DEPOSIT', '05', 'Term deposit account', 'N');
