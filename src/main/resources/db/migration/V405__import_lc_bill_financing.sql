-- Financing a bill under an import LC: the bank's report of documents presented under the issued LC
-- LC2501000001 of V30 and taken up (transaction 15 sent by the bank, status 04, the LC's status Accepted), USD 32,000.00:
-- what "Finance a bill under an import LC" lists and opens a financing request on (the request is linked to this
-- transaction, whose amount is the most it may finance: TFValidatorServiceImpl, LC_ERROR_013)
INSERT INTO GTP_PRODUCT_LC_TNX (BRCH_CODE, REF_ID, BO_REF_ID, CUST_REF_ID, COMPANY_ID, COMPANY_NAME, PRODUCT_CODE, SUB_PRODUCT_CODE,
    PROD_STAT_CODE, APPL_DATE, ISS_DATE, EXP_DATE, LAST_SHIP_DATE, EXPIRY_PLACE, LC_CUR_CODE, LC_AMT, LC_LIAB_AMT, LC_AVAILABLE_AMT,
    BENEFICIARY_NAME, BENEFICIARY_ADDRESS_LINE_1, BENEFICIARY_COUNTRY, APPLICANT_ABBV_NAME, APPLICANT_NAME, APPLICANT_COUNTRY,
    CR_AVL_BY_CODE, IRV_FLAG, NTRF_FLAG, STND_BY_LC_FLAG, LC_RELEASE_FLAG, CFM_INST_CODE, OPEN_CHRG_BRN_BY_CODE, CORR_CHRG_BRN_BY_CODE,
    TNX_ID, TNX_TYPE_CODE, TNX_STAT_CODE, TNX_CUR_CODE, TNX_AMT, INP_DTTM, RELEASE_DTTM, BO_RELEASE_DTTM)
  VALUES ('00001', 'LC2501000001', 'ILC-DEMO-0001', 'PO-1000', 2, 'DEMOCUST', 'LC', 'LCSTD', '04', '2025-01-10', '2025-01-15',
    '2027-12-31', '2027-11-30', 'At the issuing bank', 'USD', 50000, 50000, 50000, 'Hamburg Tools GmbH', 'Elbchaussee 12', 'DE',
    'DEMOCUST', 'Demo Customer', 'GB', '03', 'Y', 'Y', 'N', 'N', '03', '01', '02',
    '25011000000009', '15', '04', 'USD', 32000, '2025-08-04', '2025-08-04', '2025-08-04');
INSERT INTO GTP_PRODUCT_BANK_TNX (BRCH_CODE, REF_ID, TNX_ID, ROLE_CODE, ABBV_NAME, NAME)
  VALUES ('00001', 'LC2501000001', '25011000000009', '01', 'DEMOBANK', 'Demo Bank');
-- A file uploaded to the bank (SecureEmailScreen, option ULOAD, a secure e-mail of sub product ULOAD):
-- the permission of the upload for the demo customer user's role and the entity's role of V61, and the types of files
-- Demo Bank takes (P651: KEY_1 the bank, KEY_2 the type, DATA_1 the type as the upload names it, which the upload's
-- permission check reads, DATA_2 the permission needed to upload it, DATA_3 the file system name, DATA_4 the account
-- flag): payroll files for every uploader, files of the bank's own format only for its administrators
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 4050, 'se_uload_access', 'se_uload_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'se_uload_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT r.ROLE_ID, p.PERMISSION_ID FROM GTP_PERMISSION p, (VALUES (2), (600)) AS r(ROLE_ID) WHERE p.PERMISSION = 'se_uload_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = r.ROLE_ID AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1, DATA_2, DATA_3, DATA_4)
  VALUES ('00001', '**', 'P651', 'DEMOBANK', 'PAYROLL', 'PAYROLL', 'se_uload_access', 'payroll', 'N'),
    ('00001', '**', 'P651', 'DEMOBANK', 'BANKFMT', 'BANKFMT', 'tradeadmin_se_uload_access', 'bankfmt', 'N');
