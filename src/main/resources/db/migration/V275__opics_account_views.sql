-- Cash: the OPICS account views. AccountBalancesAction (the grid of AccountBalanceTotalPortlet and
-- CashAccountStatementListPortlet) reads the type of an account (a subtotal per type; 04 and 06 are liabilities) and
-- the company of a statement; CashAccountLinesListPortlet's lines (AccountLinesAction) read the statement's company and
-- the signed amount of a line. Both list the accounts and statements of the user's company only: the demo customer's
-- accounts 60/61 (V60) and their statements belong to Demo Customer (company 2), current accounts (type 01), and
-- each has a dated statement (type 01) of November 2026 with its closing booked balance (type 02).
ALTER TABLE GTP_ACCOUNT ADD COLUMN IF NOT EXISTS TYPE VARCHAR(2);
ALTER TABLE GTP_ACCOUNT_STATEMENT ADD COLUMN IF NOT EXISTS COMPANY_ID INTEGER;
ALTER TABLE GTP_ACCOUNT_STATEMENT_LINE ADD COLUMN IF NOT EXISTS AMT NUMERIC(25,6);
UPDATE GTP_ACCOUNT SET COMPANY_ID = 2, TYPE = ACCOUNT_TYPE WHERE ACCOUNT_ID IN (60, 61);
UPDATE GTP_ACCOUNT_STATEMENT SET COMPANY_ID = 2 WHERE ACCOUNT_ID IN (60, 61);
UPDATE GTP_ACCOUNT_STATEMENT_LINE SET AMT = COALESCE(DEPOSIT, 0) - COALESCE(WITHDRAWAL, 0) WHERE STATEMENT_ID IN (60, 61);
INSERT INTO GTP_ACCOUNT_STATEMENT (STATEMENT_ID, ACCOUNT_ID, BRCH_CODE, TYPE, DESCRIPTION, VALUE_DATE, COMPANY_ID)
  VALUES (2750, 60, '00001', '01', 'Statement 2026/11', TIMESTAMP '2026-11-30 00:00:00', 2);
INSERT INTO GTP_ACCOUNT_STATEMENT (STATEMENT_ID, ACCOUNT_ID, BRCH_CODE, TYPE, DESCRIPTION, VALUE_DATE, COMPANY_ID)
  VALUES (2751, 61, '00001', '01', 'Statement 2026/11', TIMESTAMP '2026-11-30 00:00:00', 2);
INSERT INTO GTP_ACCOUNT_BALANCE (STATEMENT_ID, BALANCE_ID, TYPE, VALUE_DATE, CUR_CODE, AMT) VALUES (2750, 1, '02', TIMESTAMP '2026-11-30 00:00:00', 'USD', 150840.75);
INSERT INTO GTP_ACCOUNT_BALANCE (STATEMENT_ID, BALANCE_ID, TYPE, VALUE_DATE, CUR_CODE, AMT) VALUES (2751, 1, '02', TIMESTAMP '2026-11-30 00:00:00', 'USD', 0.00);
