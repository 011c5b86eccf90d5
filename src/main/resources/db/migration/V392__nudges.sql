-- The nudges of the dashboard's widgets (GET /restportal/nudgets, NudgetsService): one row per widget
-- (and product, sub product) whose second column holds the widget's nudges as JSON, {"nudgesList": {"nudgesData":
-- [{"text", "productProcessor", "urlKey", "active"}]}}; the active ones come first, the others are picked by the
-- FavouriteNudgesService (NudgesRandomizer) up to max.favourite.nudgets. Demo Bank's payments widget (dailyAuthLimit)
-- of the fund transfers.
CREATE TABLE GTP_NUDGES (
  WIDGET_NAME VARCHAR(50) NOT NULL,
  NUDGES_CONFIG BYTEA,
  PRODUCT_CODE VARCHAR(2),
  SUB_PRODUCT_CODE VARCHAR(8)
);
INSERT INTO GTP_NUDGES (WIDGET_NAME, NUDGES_CONFIG, PRODUCT_CODE, SUB_PRODUCT_CODE) VALUES ('dailyAuthLimit', convert_to(
  '{"nudgesList":{"nudgesData":['
  || '{"text":"Transfer between your accounts","productProcessor":"FT","urlKey":"FT_INT","active":true},'
  || '{"text":"Make a payment to a beneficiary","productProcessor":"FT","urlKey":"FT_TPT","active":false},'
  || '{"text":"Open a term deposit","productProcessor":"TD","urlKey":"TD_CSTD","active":false},'
  || '{"text":"Order a cheque book","productProcessor":"SE","urlKey":"SE_CQBKR","active":false}]}}', 'UTF8'), 'FT', NULL);
