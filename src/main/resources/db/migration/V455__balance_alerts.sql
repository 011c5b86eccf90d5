-- a balance alert of Demo Customer (P204, company 2): an online alert (KEY_1 03) on its payroll
-- account 0060000002 (KEY_10, V60) for the entity DEMOCUST (KEY_6) when the closing balance of a statement that an account
-- import brings is at or above (KEY_13 1) USD (KEY_11) 50000.00 (KEY_12, read in the language of KEY_5). xmlin's
-- AlertProcessor stores it in GTP_ALERT (title BAOT, body BAOB); the message centre's alerts list
-- (MessageCenterListPortlet.openMCAlertsList) shows the alerts of the company's accounts (GTP_MASTER_ACCOUNT).
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_5, KEY_6, KEY_10, KEY_11, KEY_12, KEY_13)
  VALUES ('P204045501', 'P204', '00001', '2', '03', 'en', 'DEMOCUST', '0060000002', 'USD', '50000.00', '1');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1) VALUES ('P204045501', 'USER');
-- the payroll account among the company's accounts (the static account of its own account at the bank)
INSERT INTO GTP_MASTER_ACCOUNT (ACCOUNT_ID, BRCH_CODE, COMPANY_ID, COMPANY_NAME, ENTITY, ACCOUNT_NO, DESCRIPTION, CUR_CODE,
    COUNTERPARTY_NAME, ACTIVE_FLAG, MODIFIED_DTTM)
  VALUES (4550, '00001', 2, 'DEMOCUST', 'DEMOCUST', '0060000002', 'Payroll account', 'USD', 'Demo Customer', 'Y',
    TIMESTAMP '2026-12-01 09:00:00');
