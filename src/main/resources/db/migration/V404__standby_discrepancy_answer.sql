-- The answer to discrepant documents under a standby LC: the bank's report of discrepant documents
-- presented under the issued standby SI2501000001 of V360 (transaction 15 sent by the bank, action required 12), linked
-- by a cross reference of type 01 to the standby itself (child reference and product, as
-- TransactionProductFile.getActionRequiredRequest reads it) that no answer has taken yet (no child transaction); "Answer discrepant documents" of the standby LC menu
-- lists it and opens the answer on it
INSERT INTO GTP_PRODUCT_LC_TNX (BRCH_CODE, REF_ID, BO_REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE,
    PROD_STAT_CODE, APPL_DATE, ISS_DATE, EXP_DATE, EXPIRY_PLACE, LC_CUR_CODE, LC_AMT, LC_LIAB_AMT, LC_AVAILABLE_AMT,
    BENEFICIARY_NAME, BENEFICIARY_ADDRESS_LINE_1, BENEFICIARY_COUNTRY, APPLICANT_ABBV_NAME, APPLICANT_NAME, APPLICANT_COUNTRY,
    IRV_FLAG, NTRF_FLAG, STND_BY_LC_FLAG, LC_RELEASE_FLAG,
    TNX_ID, TNX_TYPE_CODE, TNX_STAT_CODE, ACTION_REQ_CODE, TNX_CUR_CODE, TNX_AMT, INP_DTTM, BO_RELEASE_DTTM)
  VALUES ('00001', 'SI2501000001', 'SBLC-DEMO-0001', 'RENT-2025', 2, 'DEMOCUST', 'SI', '12', '2025-01-12', '2025-01-14',
    '2027-09-30', 'At the issuing bank', 'USD', 120000, 120000, 120000, 'Kowloon Properties Ltd', '8 Nathan Road', 'HK',
    'DEMOCUST', 'Demo Customer', 'GB', 'Y', 'Y', 'Y', 'N',
    '25013000000004', '15', '04', '12', 'USD', 30000, '2025-07-01', '2025-07-01');
INSERT INTO GTP_PRODUCT_BANK_TNX (BRCH_CODE, REF_ID, TNX_ID, ROLE_CODE, ABBV_NAME, NAME)
  VALUES ('00001', 'SI2501000001', '25013000000004', '01', 'DEMOBANK', 'Demo Bank');
INSERT INTO GTP_PRODUCT_CROSS_REF_TNX (BRCH_CODE, REF_ID, TNX_ID, PRODUCT_CODE, CROSS_REFERENCE_ID, CHILD_PRODUCT_CODE,
    CHILD_REF_ID, TYPE_CODE)
  VALUES ('00001', 'SI2501000001', '25013000000004', 'SI', 40400, 'SI', 'SI2501000001', '01');
-- The specimen of a standby LC type: Demo Bank's standby for lease guarantees, offered to all its
-- customers (P799 as the bank's "Standby LC templates" keep it: DATA_3 Y in use, DATA_4 Y all customers, DATA_6 01 the
-- text given by the customer, DATA_11 STANDBY_LEASE: its specimen trade/specimen/SI/STANDBY_LEASE.pdf of the web
-- application, shown by StandByLCSpecimenPopup from the type grid of StandbyIssuedSearchAction)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_3, KEY_9, DATA_1, DATA_2, DATA_3, DATA_4, DATA_6, DATA_8, DATA_11)
  VALUES ('00001', '1', 'P799', 'LEASE-STD', '**', '**', '01', 'Standby for lease guarantees', 'Y', 'Y', '01', 'STANDBY_LEASE', 'STANDBY_LEASE');
