-- The company's alerts as a counterparty of the programmes of its bank's customers (
-- CustomerSystemFeaturesScreen option COUNTERPARTY_ALERT_MAINTENANCE, CounterpartySystemFeaturesPortlet, large
-- parameter P251): the customer's administrator (sy_admin_user) holds sy_alert_access (V98) for the entry of its
-- administration menu; parameter 720 gives DEMOCUST the products of the programmes whose notifications the form offers
-- (invoices and invoices payable).
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 2820);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9,
    KEY_10, KEY_11, KEY_12, KEY_13, KEY_14, KEY_15, KEY_16, KEY_17, KEY_18, KEY_19, KEY_20, DATA_1, DATA_2, DATA_3)
  VALUES ('00001', '2', '720', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**',
    '**', '**', '**', '**', '**', 'IN', 'IP', '**');
-- Export open account amendment proposed by the buyer (ExportOpenAccountScreen option ACCEPT): a baseline
-- of DEMOCUST that the bank established (EUR 20,000.00) and the amendment its buyer proposed through the utility, as
-- TM2OAGenerator's event AMENDMENT_REQ leaves it (tnx type 03, sub type 69, status 01, product status 32: EUR
-- 22,000.00), which the customer accepts or refuses.
INSERT INTO GTP_PRODUCT_EA (BRCH_CODE, REF_ID, BO_REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, PROD_STAT_CODE,
    APPL_DATE, ISS_DATE, EXP_DATE, ISSUER_REF_ID, BUYER_NAME, BUYER_COUNTRY, SELLER_ABBV_NAME, SELLER_NAME, SELLER_COUNTRY,
    SELLER_REFERENCE, TOTAL_CUR_CODE, TOTAL_AMT, TOTAL_NET_CUR_CODE, TOTAL_NET_AMT, GOODS_DESC)
  VALUES ('00001', 'EA2511000003', 'EA-BO-0003', 'EXP-2025-11', 2, 'DEMOCUST', 'EA', '03', '2025-11-12', '2030-02-01',
    '2030-12-31', 'BL-2030-0003', 'Lyon Textiles SA', 'FR', 'DEMOCUST', 'Demo Customer', 'GB', 'DEMOCUST01', 'EUR', 20000,
    'EUR', 20000, '500 bales of linen yarn');
INSERT INTO GTP_PRODUCT_EA_TNX (BRCH_CODE, REF_ID, TNX_ID, BO_REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE,
    PROD_STAT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, TNX_STAT_CODE, APPL_DATE, ISS_DATE, EXP_DATE, ISSUER_REF_ID, BUYER_NAME,
    BUYER_COUNTRY, SELLER_ABBV_NAME, SELLER_NAME, SELLER_COUNTRY, SELLER_REFERENCE, TOTAL_CUR_CODE, TOTAL_AMT,
    TOTAL_NET_CUR_CODE, TOTAL_NET_AMT, GOODS_DESC, TNX_CUR_CODE, TNX_AMT)
  VALUES ('00001', 'EA2511000003', '25111200000903', 'EA-BO-0003', 'EXP-2025-11', 2, 'DEMOCUST', 'EA', '03', '01', NULL, '04',
    '2025-11-12', '2030-02-01', '2030-12-31', 'BL-2030-0003', 'Lyon Textiles SA', 'FR', 'DEMOCUST', 'Demo Customer', 'GB',
    'DEMOCUST01', 'EUR', 20000, 'EUR', 20000, '500 bales of linen yarn', 'EUR', 20000),
    ('00001', 'EA2511000003', '25111500000904', 'EA-BO-0003', 'EXP-2025-11', 2, 'DEMOCUST', 'EA', '32', '03', '69', '01',
    '2025-11-12', '2030-02-01', '2030-12-31', 'BL-2030-0003', 'Lyon Textiles SA', 'FR', 'DEMOCUST', 'Demo Customer', 'GB',
    'DEMOCUST01', 'EUR', 22000, 'EUR', 22000, '550 bales of linen yarn', 'EUR', 22000);
INSERT INTO GTP_PRODUCT_PAYMT_TERM (PAYMENT_ID, CODE, NB_DAYS, PCT, CUR_CODE, BRCH_CODE, COMPANY_ID, REF_ID)
  VALUES (nextval('GTP_PAYMT_TERM_SEQ'), 'PRMD', 60, 100, 'EUR', '00001', 2, 'EA2511000003');
INSERT INTO GTP_PRODUCT_PAYMT_TERM_TNX (PAYMENT_ID, CODE, NB_DAYS, PCT, CUR_CODE, TNX_ID, BRCH_CODE, COMPANY_ID, REF_ID)
  VALUES (nextval('GTP_PAYMT_TERM_SEQ'), 'PRMD', 60, 100, 'EUR', '25111500000904', '00001', 2, 'EA2511000003');
INSERT INTO GTP_PRODUCT_BANK (BRCH_CODE, REF_ID, ROLE_CODE, ABBV_NAME, NAME) VALUES ('00001', 'EA2511000003', '01', 'DEMOBANK', 'Demo Bank');
INSERT INTO GTP_PRODUCT_BANK_TNX (BRCH_CODE, REF_ID, TNX_ID, ROLE_CODE, ABBV_NAME, NAME)
  VALUES ('00001', 'EA2511000003', '25111500000904', '01', 'DEMOBANK', 'Demo Bank');
