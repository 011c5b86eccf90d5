-- The answer to clean documents: under the import LC LC2502000002 of V28 the bank reports a second
-- presentation, of documents in order (transaction 15 sent by the bank, status 04, action required 26, USD 5,000.00),
-- which waits for the customer's answer (a cross reference of type 01 without child); the LC's inquiry's history offers
-- the answer (mode CLEAN, view lc_lcstd_message_clean.xsl).
INSERT INTO GTP_PRODUCT_LC_TNX (BRCH_CODE, REF_ID, BO_REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE,
    SUB_PRODUCT_CODE, PROD_STAT_CODE, APPL_DATE, ISS_DATE, EXP_DATE, LC_CUR_CODE, LC_AMT, LC_LIAB_AMT, BENEFICIARY_NAME,
    BENEFICIARY_COUNTRY, APPLICANT_ABBV_NAME, APPLICANT_NAME, TNX_ID, TNX_TYPE_CODE, TNX_STAT_CODE, ACTION_REQ_CODE, TNX_CUR_CODE,
    TNX_AMT, INP_DTTM, BO_RELEASE_DTTM)
  VALUES ('00001', 'LC2502000002', 'ILC-DEMO-0002', 'PO-2000', 2, 'DEMOCUST', 'LC', 'LCSTD', '04', '2025-02-03',
    '2025-02-05', '2027-10-31', 'USD', 20000, 20000, 'Porto Ceramics Lda', 'PT', 'DEMOCUST', 'Demo Customer',
    '25021000000004', '15', '04', '26', 'USD', 5000, '2025-07-01', '2025-07-01');
INSERT INTO GTP_PRODUCT_CROSS_REF_TNX (BRCH_CODE, REF_ID, TNX_ID, PRODUCT_CODE, CROSS_REFERENCE_ID, TYPE_CODE)
  VALUES ('00001', 'LC2502000002', '25021000000004', 'LC', 42500, '01');
