-- Batches: the transactions of a batch are read from the transaction table of every product whose
-- permission <product>_access the user holds (BatchTools.retrieveAllTnxOfBatch). The customer user holds xo_access
-- (V68, the exchange rate board) and fb_access (V67, the bank's invoices), so the transaction tables of the foreign
-- exchange orders (AbstractForeignExchange: GTP_PRODUCT_XO_TNX) and of the fees and billing (FeesAndBilling:
-- GTP_PRODUCT_FB_TNX) are read too: the columns those reads and the batch's deletion use.
CREATE TABLE IF NOT EXISTS GTP_PRODUCT_XO_TNX (
  REF_ID VARCHAR(20) NOT NULL,
  TNX_ID VARCHAR(20) NOT NULL,
  PRODUCT_CODE VARCHAR(2),
  SUB_PRODUCT_CODE VARCHAR(8),
  COMPANY_ID INTEGER,
  ENTITY VARCHAR(35),
  TNX_TYPE_CODE VARCHAR(2),
  TNX_STAT_CODE VARCHAR(2),
  BATCH_ID INTEGER,
  PRIMARY KEY (REF_ID, TNX_ID)
);
CREATE TABLE IF NOT EXISTS GTP_PRODUCT_FB_TNX (
  REF_ID VARCHAR(20) NOT NULL,
  TNX_ID VARCHAR(20) NOT NULL,
  PRODUCT_CODE VARCHAR(2),
  SUB_PRODUCT_CODE VARCHAR(8),
  COMPANY_ID INTEGER,
  ENTITY VARCHAR(35),
  TNX_TYPE_CODE VARCHAR(2),
  TNX_STAT_CODE VARCHAR(2),
  BATCH_ID INTEGER,
  PRIMARY KEY (REF_ID, TNX_ID)
);
-- the remote authorisation of a batch (e-signature request, proxy authorisation) for the customer's users
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (223, 'batch_remote_submission', 'batch_remote_submission');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 223);
-- Outstanding amounts: OutstandingPortlet sums the liability of every product the user may see from
-- its master table; the foreign exchange orders' (MasterForeignExchange: GTP_PRODUCT_XO) columns it reads
CREATE TABLE IF NOT EXISTS GTP_PRODUCT_XO (
  REF_ID VARCHAR(20) NOT NULL PRIMARY KEY,
  COMPANY_ID INTEGER,
  PRODUCT_CODE VARCHAR(2),
  ENTITY VARCHAR(35),
  PROD_STAT_CODE VARCHAR(2),
  FX_CUR_CODE VARCHAR(3),
  FX_LIAB_AMT NUMERIC(18,3)
);
