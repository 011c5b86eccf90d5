-- The opening and closing balances (GTP_ACCOUNT_BALANCE types 01 and 02) of the running statement of Demo Customer's
-- operating account 0060000001 (statement 60, V60), which the statement list reads beside its lines (OpeningBalance,
-- ClosingBalance of the statement candidate) and its MT940 export writes as :60F: and :62F:: the balance before its
-- first line (the closing balance of November, statement 2750) and after its last line (9 December).
INSERT INTO GTP_ACCOUNT_BALANCE (STATEMENT_ID, BALANCE_ID, TYPE, VALUE_DATE, CUR_CODE, AMT)
  VALUES (60, 3, '01', TIMESTAMP '2026-12-01 00:00:00', 'USD', 150840.75);
INSERT INTO GTP_ACCOUNT_BALANCE (STATEMENT_ID, BALANCE_ID, TYPE, VALUE_DATE, CUR_CODE, AMT)
  VALUES (60, 4, '02', TIMESTAMP '2026-12-09 00:00:00', 'USD', 152340.75);
