-- Bulk finance of invoices payable (InvoicePayableScreen option IP_BULK_FINANCE, BulkFinancePortlet): an
-- invoice payable of DEMOCUST from NINGBOGAR in DEMOSCF that the bank approved and found eligible for finance
-- (eligibility E, USD 4,000.00 of its USD 5,000.00), with its goods line and bank, to tick in the list of the invoices
-- payable to finance in one bulk.
INSERT INTO GTP_PRODUCT_PO (BRCH_CODE, REF_ID, BO_REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, SUB_PRODUCT_CODE,
    PROD_STAT_CODE, APPL_DATE, ISS_DATE, DUE_DATE, ISSUER_REF_ID, PROGRAM_ID, FSCM_PROGRAMME_CODE,
    BUYER_ABBV_NAME, BUYER_NAME, BUYER_COUNTRY, BUYER_REFERENCE, SELLER_ABBV_NAME, SELLER_NAME, SELLER_STREET_NAME, SELLER_TOWN_NAME,
    SELLER_COUNTRY, TOTAL_CUR_CODE, TOTAL_AMT, TOTAL_NET_CUR_CODE, TOTAL_NET_AMT,
    LIAB_TOTAL_CUR_CODE, LIAB_TOTAL_AMT, LIAB_TOTAL_NET_CUR_CODE, LIAB_TOTAL_NET_AMT, ELIGIBILITY_FLAG, INV_ELIGIBLE_CUR_CODE,
    INV_ELIGIBLE_AMT, INV_ELIGIBLE_PCT, GOODS_DESC)
  VALUES ('00001', 'IP2512000007', 'IP-BO-0007', 'PAY-2025-61', 2, 'DEMOCUST', 'IP', 'ISO', '03', '2025-12-02', '2025-12-02', '2031-07-02',
    'NGB-4471', 900, 'DEMOSCF', 'DEMOCUST', 'Demo Customer', 'GB', 'DEMOCUST01', 'NINGBOGAR', 'Ningbo Garments Co Ltd',
    '12 Zhongshan Road', 'Ningbo', 'CN', 'USD', 5000, 'USD', 5000, 'USD', 5000, 'USD', 5000, 'E', 'USD', 4000, 80,
    '500 silk scarves');
INSERT INTO GTP_PRODUCT_LT (BRCH_CODE, REF_ID, PO_REF_ID, COMPANY_ID, PRODUCT_CODE, LINE_ITEM_NUMBER, PRODUCT_NAME, QTY_VAL, PRICE_AMT,
    PRICE_CUR_CODE, TOTAL_CUR_CODE, TOTAL_AMT, TOTAL_NET_CUR_CODE, TOTAL_NET_AMT)
  VALUES ('00001', 'LT2512000017', 'IP2512000007', 2, 'LT', '1', 'Silk scarves', 500, 10, 'USD', 'USD', 5000, 'USD', 5000);
INSERT INTO GTP_PRODUCT_BANK (BRCH_CODE, REF_ID, ROLE_CODE, ABBV_NAME, NAME) VALUES ('00001', 'IP2512000007', '01', 'DEMOBANK', 'Demo Bank');
-- the permission of the bulk's product (P120, read by GTPSecurityCheck.getProductPermission for the entity check of the
-- submission, as V383 for the invoices' bulks): a bulk financing of invoices payable (BK IPBF) asks the bulks' bk_access
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1)
  VALUES ('00001', '**', 'P120', 'BK', 'IPBF', 'bk_access');
