-- Cash (the OPICS balance totals (AccountBalancesAction) count the accounts of type 04 and 06 as
-- liabilities and subtract them from the assets. Demo Customer's loan 0060000005 (V365) is given its company and its
-- type there (the columns the action reads, as V275 did for the current accounts) and a dated statement of November
-- 2026 with its closing booked balance: USD 80,000.00 owed.
UPDATE GTP_ACCOUNT SET COMPANY_ID = 2, TYPE = ACCOUNT_TYPE WHERE ACCOUNT_ID = 3652;
INSERT INTO GTP_ACCOUNT_STATEMENT (STATEMENT_ID, ACCOUNT_ID, BRCH_CODE, TYPE, DESCRIPTION, VALUE_DATE, COMPANY_ID)
  VALUES (4590, 3652, '00001', '01', 'Statement 2026/11', TIMESTAMP '2026-11-30 00:00:00', 2);
INSERT INTO GTP_ACCOUNT_BALANCE (STATEMENT_ID, BALANCE_ID, TYPE, VALUE_DATE, CUR_CODE, AMT)
  VALUES (4590, 1, '02', TIMESTAMP '2026-11-30 00:00:00', 'USD', 80000.00);
