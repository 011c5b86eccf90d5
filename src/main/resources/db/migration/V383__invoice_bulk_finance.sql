-- Bulk finance of invoices (InvoiceScreen option IN_BULK_FINANCE, BulkFinancePortlet): an invoice of
-- DEMOCUST on LYONTEX in DEMOSCF that the bank approved and found eligible for finance (eligibility E, EUR 4,800.00 of
-- its EUR 6,000.00), with its goods line and bank, to tick in the list of the invoices to finance in one bulk.
INSERT INTO GTP_PRODUCT_PO (BRCH_CODE, REF_ID, BO_REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, SUB_PRODUCT_CODE,
    PROD_STAT_CODE, APPL_DATE, ISS_DATE, DUE_DATE, ISSUER_REF_ID, PROGRAM_ID, FSCM_PROGRAMME_CODE,
    BUYER_ABBV_NAME, BUYER_NAME, BUYER_STREET_NAME, BUYER_TOWN_NAME, BUYER_COUNTRY, BUYER_REFERENCE,
    SELLER_ABBV_NAME, SELLER_NAME, SELLER_COUNTRY, SELLER_REFERENCE, TOTAL_CUR_CODE, TOTAL_AMT, TOTAL_NET_CUR_CODE, TOTAL_NET_AMT,
    LIAB_TOTAL_CUR_CODE, LIAB_TOTAL_AMT, LIAB_TOTAL_NET_CUR_CODE, LIAB_TOTAL_NET_AMT, ELIGIBILITY_FLAG, INV_ELIGIBLE_CUR_CODE,
    INV_ELIGIBLE_AMT, INV_ELIGIBLE_PCT, GOODS_DESC)
  VALUES ('00001', 'IN2512000007', 'IN-BO-0007', 'REC-2025-61', 2, 'DEMOCUST', 'IN', 'ISO', '03', '2025-12-02', '2025-12-02', '2031-07-02',
    'INV-77045', 900, 'DEMOSCF', 'LYONTEX', 'Lyon Textiles SA', '4 Rue de la Republique', 'Lyon', 'FR', 'LYONTEX01',
    'DEMOCUST', 'Demo Customer', 'GB', 'DEMOCUST01', 'EUR', 6000, 'EUR', 6000, 'EUR', 6000, 'EUR', 6000, 'E', 'EUR', 4800, 80,
    '300 metres of printed linen');
INSERT INTO GTP_PRODUCT_LT (BRCH_CODE, REF_ID, PO_REF_ID, COMPANY_ID, PRODUCT_CODE, LINE_ITEM_NUMBER, PRODUCT_NAME, QTY_VAL, PRICE_AMT,
    PRICE_CUR_CODE, TOTAL_CUR_CODE, TOTAL_AMT, TOTAL_NET_CUR_CODE, TOTAL_NET_AMT)
  VALUES ('00001', 'LT2512000007', 'IN2512000007', 2, 'LT', '1', 'Printed linen', 300, 20, 'EUR', 'EUR', 6000, 'EUR', 6000);
INSERT INTO GTP_PRODUCT_BANK (BRCH_CODE, REF_ID, ROLE_CODE, ABBV_NAME, NAME) VALUES ('00001', 'IN2512000007', '01', 'DEMOBANK', 'Demo Bank');
-- the permission of the bulk's product (P120, read by GTPSecurityCheck.getProductPermission for the entity check of the
-- submission, as V300 for the loan fee bulks): a bulk financing of invoices (BK INBF) asks the bulks' bk_access, which
-- the customer user and the entity's role 600 hold (V65)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1)
  VALUES ('00001', '**', 'P120', 'BK', 'INBF', 'bk_access');
