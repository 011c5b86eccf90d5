-- an alert configuration of Demo Customer (P200, company 2): an online alert (KEY_1 08) when an import LC
-- (KEY_2) is submitted (KEY_3 01) by DEMOCUST (KEY_9) for any entity (KEY_6), status (KEY_15) and sub-product (KEY_16)
-- with an amount greater than (KEY_12 02) USD (KEY_13) 100000.00 (KEY_14); DATA_1 the address. The submission's bundle
-- (LC_SUBMIT.LC.01., AlertProcessor) stores the alert in GTP_ALERT.
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6,
    KEY_9, KEY_11, KEY_12, KEY_13, KEY_14, KEY_15, KEY_16)
  VALUES ('P200000001', 'P200', '00001', '2', '08', 'LC', '01', '*', 'en', '*', 'DEMOCUST', '*', '02', 'USD',
    '100000.00', '*', '*');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1) VALUES ('P200000001', 'USER');
-- the titles (N906) and bodies (N907) of the online alerts that AlertProcessor stores: of a transaction, of a balance
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND) VALUES
  ('N906', 'PRODUCT_ALERT_ONLINE_TITLE', 'Transaction alert', 'Transaction alert', '00001', '*', '*', '*', 'en', 'Y', 3),
  ('N906', 'BAOT', 'Balance alert', 'Balance alert', '00001', '*', '*', '*', 'en', 'Y', 3),
  ('N907', 'PRODUCT_ALERT_ONLINE_BODY', 'Transaction alert', 'Transaction alert', '00001', '*', '*', '*', 'en', 'Y', 3),
  ('N907', 'BAOB', 'Balance alert', 'Balance alert', '00001', '*', '*', '*', 'en', 'Y', 3);
-- the trade events (TradeEventsPortlet) read the pending and notified transactions of every product the user may see,
-- the foreign exchange orders and fees among them: the columns of its queries
ALTER TABLE GTP_PRODUCT_XO_TNX ADD COLUMN IF NOT EXISTS INP_DTTM TIMESTAMP, ADD COLUMN IF NOT EXISTS TNX_CUR_CODE VARCHAR(3),
  ADD COLUMN IF NOT EXISTS TNX_AMT NUMERIC(18,3), ADD COLUMN IF NOT EXISTS PROD_STAT_CODE VARCHAR(2),
  ADD COLUMN IF NOT EXISTS SUB_TNX_TYPE_CODE VARCHAR(2), ADD COLUMN IF NOT EXISTS SUB_TNX_STAT_CODE VARCHAR(2),
  ADD COLUMN IF NOT EXISTS BULK_REF_ID VARCHAR(20), ADD COLUMN IF NOT EXISTS BO_REF_ID VARCHAR(64),
  ADD COLUMN IF NOT EXISTS BO_RELEASE_DTTM TIMESTAMP;
ALTER TABLE GTP_PRODUCT_FB_TNX ADD COLUMN IF NOT EXISTS INP_DTTM TIMESTAMP, ADD COLUMN IF NOT EXISTS TNX_CUR_CODE VARCHAR(3),
  ADD COLUMN IF NOT EXISTS TNX_AMT NUMERIC(18,3), ADD COLUMN IF NOT EXISTS PROD_STAT_CODE VARCHAR(2),
  ADD COLUMN IF NOT EXISTS SUB_TNX_TYPE_CODE VARCHAR(2), ADD COLUMN IF NOT EXISTS SUB_TNX_STAT_CODE VARCHAR(2),
  ADD COLUMN IF NOT EXISTS BULK_REF_ID VARCHAR(20), ADD COLUMN IF NOT EXISTS BO_REF_ID VARCHAR(64),
  ADD COLUMN IF NOT EXISTS BO_RELEASE_DTTM TIMESTAMP;
