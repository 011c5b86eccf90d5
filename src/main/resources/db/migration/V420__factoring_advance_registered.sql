-- Issue 24, C17: an advance on DEMOCUST's factoring account (no entity, as the requests of the form; client DC001) that the factor has granted
-- (its master and its accepted transaction 01, with the factor as issuing bank): what the customer amends
-- (FactoringPortlet.openExistingFA, tnxtype 03, "Amend a factoring request", listdef amendFAList.xml) and writes to the
-- factor about (tnxtype 13, "Message to the factor", listdef messageFAList.xml)
INSERT INTO GTP_PRODUCT_FA (BRCH_CODE, REF_ID, BO_REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE,
    PROD_STAT_CODE, APPL_DATE, ISS_DATE, FA_CUR_CODE, FA_AMT, FA_LIAB_AMT, PRINCIPAL_ACT_NO)
  VALUES ('00001', 'FA2501000001', 'FAC-DEMO-0001', 'ADV-01', 2, 'DEMOCUST', 'FA', '03', '2025-03-03',
    '2025-03-04', 'USD', 25000, 25000, '0012345678');
INSERT INTO GTP_PRODUCT_FA_TNX (BRCH_CODE, REF_ID, BO_REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE,
    PROD_STAT_CODE, APPL_DATE, ISS_DATE, FA_CUR_CODE, FA_AMT, FA_LIAB_AMT, PRINCIPAL_ACT_NO,
    TNX_ID, TNX_TYPE_CODE, TNX_STAT_CODE, TNX_CUR_CODE, TNX_AMT, INP_DTTM, RELEASE_DTTM, BO_RELEASE_DTTM)
  VALUES ('00001', 'FA2501000001', 'FAC-DEMO-0001', 'ADV-01', 2, 'DEMOCUST', 'FA', '03', '2025-03-03',
    '2025-03-04', 'USD', 25000, 25000, '0012345678', '25031000000001', '01', '04', 'USD', 25000, '2025-03-03',
    '2025-03-03', '2025-03-04');
INSERT INTO GTP_PRODUCT_BANK (BRCH_CODE, REF_ID, ROLE_CODE, ABBV_NAME, NAME) VALUES ('00001', 'FA2501000001', '01', 'DEMOBANK', 'Demo Bank');
INSERT INTO GTP_PRODUCT_BANK_TNX (BRCH_CODE, REF_ID, TNX_ID, ROLE_CODE, ABBV_NAME, NAME)
  VALUES ('00001', 'FA2501000001', '25031000000001', '01', 'DEMOBANK', 'Demo Bank');
