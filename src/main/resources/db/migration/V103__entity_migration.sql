-- Moving transactions to an entity: the customer's administrator (and DEMOCUST's user, who holds the
-- products' permissions the list reads) lists the company's transactions
-- that have no entity (main menu "Administration" / "Move transactions to an entity", url/module_csf.xml,
-- CSFEntityMigrationTnxListPortlet, Ajax EntityMigrationTnxAction) and moves those chosen to one of its entities
-- (Ajax EntityMigrationMultipleSubmission), with the permission sy_entity_migration_tnx_access.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (2840, 'sy_entity_migration_tnx_access', 'sy_entity_migration_tnx_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 2840), (2, 2840);
-- the list reads of every product the user holds the amount, currency and date of its last transaction: the foreign
-- exchange orders (ForeignExchangeOrder: fx_amt, fx_cur_code) and fees and billing (FeesAndBilling: fb_amt,
-- fb_cur_code) kept only their batch columns (V27)
ALTER TABLE GTP_PRODUCT_XO_TNX ADD COLUMN IF NOT EXISTS FX_AMT NUMERIC;
ALTER TABLE GTP_PRODUCT_XO_TNX ADD COLUMN IF NOT EXISTS FX_CUR_CODE VARCHAR(3);
ALTER TABLE GTP_PRODUCT_XO_TNX ADD COLUMN IF NOT EXISTS APPL_DATE TIMESTAMP;
ALTER TABLE GTP_PRODUCT_FB_TNX ADD COLUMN IF NOT EXISTS FB_AMT NUMERIC;
ALTER TABLE GTP_PRODUCT_FB_TNX ADD COLUMN IF NOT EXISTS FB_CUR_CODE VARCHAR(3);
ALTER TABLE GTP_PRODUCT_FB_TNX ADD COLUMN IF NOT EXISTS APPL_DATE TIMESTAMP;
