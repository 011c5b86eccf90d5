-- Received standby letter of credit inquiry (StandbyReceivedScreen): the customer user's permission on the
-- screen's actions (url/module_sr.xml and the main menu: sr_access lists and opens the inquiry) and the screen that the
-- menu entry names (P131: technical resource key -> screen). A received standby is an export letter of credit of
-- product SR (MasterStandbyReceivedFile): it lives in the export LC tables of V32.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (440, 'sr_access', 'sr_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 440);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'SR_SCREEN', 'StandbyReceivedScreen');
-- A standby letter of credit issued in DEMOCUST's favour that Demo Bank has advised (its master and its accepted
-- transaction 01, with the issuing and the advising bank): what the inquiry lists until the bank's back office (xmlin)
-- reports the customer's standbys
INSERT INTO GTP_PRODUCT_EL (BRCH_CODE, REF_ID, BO_REF_ID, LC_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE,
    PROD_STAT_CODE, APPL_DATE, ISS_DATE, EXP_DATE, LC_CUR_CODE, LC_AMT, LC_LIAB_AMT, LC_AVAILABLE_AMT, STND_BY_LC_FLAG,
    APPLICANT_NAME, APPLICANT_ADDRESS_LINE_1, APPLICANT_COUNTRY, BENEFICIARY_ABBV_NAME, BENEFICIARY_NAME, BENEFICIARY_COUNTRY)
  VALUES ('00001', 'SR2601000001', 'SBR-DEMO-0001', 'HKSB-778120', 2, 'DEMOCUST', 'SR', '03', '2026-01-15', '2026-01-15',
    '2027-01-15', 'USD', 150000, 150000, 150000, 'Y', 'Kowloon Electronics Ltd', '12 Nathan Road', 'HK',
    'DEMOCUST', 'Demo Customer', 'GB');
INSERT INTO GTP_PRODUCT_EL_TNX (BRCH_CODE, REF_ID, BO_REF_ID, LC_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE,
    PROD_STAT_CODE, APPL_DATE, ISS_DATE, EXP_DATE, LC_CUR_CODE, LC_AMT, LC_LIAB_AMT, LC_AVAILABLE_AMT, STND_BY_LC_FLAG,
    APPLICANT_NAME, APPLICANT_ADDRESS_LINE_1, APPLICANT_COUNTRY, BENEFICIARY_ABBV_NAME, BENEFICIARY_NAME, BENEFICIARY_COUNTRY,
    TNX_ID, TNX_TYPE_CODE, TNX_STAT_CODE, TNX_CUR_CODE, TNX_AMT, INP_DTTM, RELEASE_DTTM, BO_RELEASE_DTTM)
  VALUES ('00001', 'SR2601000001', 'SBR-DEMO-0001', 'HKSB-778120', 2, 'DEMOCUST', 'SR', '03', '2026-01-15', '2026-01-15',
    '2027-01-15', 'USD', 150000, 150000, 150000, 'Y', 'Kowloon Electronics Ltd', '12 Nathan Road', 'HK',
    'DEMOCUST', 'Demo Customer', 'GB',
    '26011500000001', '01', '04', 'USD', 150000, '2026-01-15', '2026-01-15', '2026-01-15');
INSERT INTO GTP_PRODUCT_BANK (BRCH_CODE, REF_ID, ROLE_CODE, ABBV_NAME, NAME)
  VALUES ('00001', 'SR2601000001', '01', 'HKBANK', 'Bank of Kowloon'), ('00001', 'SR2601000001', '02', 'DEMOBANK', 'Demo Bank');
INSERT INTO GTP_PRODUCT_BANK_TNX (BRCH_CODE, REF_ID, TNX_ID, ROLE_CODE, ABBV_NAME, NAME)
  VALUES ('00001', 'SR2601000001', '26011500000001', '01', 'HKBANK', 'Bank of Kowloon'),
    ('00001', 'SR2601000001', '26011500000001', '02', 'DEMOBANK', 'Demo Bank');
