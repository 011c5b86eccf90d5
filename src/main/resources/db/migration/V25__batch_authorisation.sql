-- Batch authorisation: the pending transactions the maker groups into a batch (Ajax RunBatch:
-- ListDefTransactionProcessingServiceImpl.updateBatchinDB; BatchIdGenerator's sequence), listed, submitted and deleted
-- as one by BatchAuthorisationPortlet; the columns of product.common.Batch, its object data (ref_keys) keyed by
-- BATCH_ID; the permission batch_operation that the batch candidate of the lists asks for.
CREATE SEQUENCE GTP_BATCH_SEQ START WITH 1;
CREATE TABLE GTP_PRODUCT_BATCH (
  BATCH_ID INTEGER NOT NULL PRIMARY KEY,
  BATCH_DTTM TIMESTAMP,
  BATCH_CUR_CODE VARCHAR(3),
  BATCH_AMT NUMERIC(18,3),
  BATCH_SIZE INTEGER,
  BATCH_MAKER_ID INTEGER,
  COMPANY_ID INTEGER,
  ENTITY_ABBV_NAME VARCHAR(35),
  BATCH_TYPE VARCHAR(2)
);
CREATE TABLE GTP_PRODUCT_BATCH_OBJECTDATA (
  BATCH_ID INTEGER,
  NAME VARCHAR(255),
  TYPE VARCHAR(35),
  SCOPE VARCHAR(35),
  STRING_VALUE VARCHAR(4000),
  DECIMAL_VALUE NUMERIC,
  TIME_VALUE TIMESTAMP,
  LONG_VALUE BIGINT,
  TEXT_VALUE TEXT
);
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (222, 'batch_operation', 'batch_operation');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 222);
