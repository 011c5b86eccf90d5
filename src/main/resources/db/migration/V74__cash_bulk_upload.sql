-- Cash: the upload of a bulk payment file (E5: SecureEmailScreen, option BKUPL, a secure e-mail of sub
-- product BKUPL whose attached file the interface xmlbulkfileuploadout turns into bulks of transfers): the permission
-- of the upload for the demo customer user's role and the entity's role of V61, and the format of Demo Bank's upload
-- files of payment bulks of transfers between own accounts (P119: KEY_1 bank, KEY_2 upload type, KEY_3 kind of bulk,
-- DATA_5 the file type that BulkFileProcessor hands to the format service: CSV; DATA_1 the description, DATA_20 its
-- label key P119_<DATA_20>).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 740, 'se_bkupl_access', 'se_bkupl_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'se_bkupl_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT r.ROLE_ID, p.PERMISSION_ID FROM GTP_PERMISSION p, (VALUES (2), (600)) AS r(ROLE_ID) WHERE p.PERMISSION = 'se_bkupl_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = r.ROLE_ID AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1, DATA_5, DATA_20)
  VALUES ('00001', '*', 'P119', 'DEMOBANK', 'UPINT', 'PAYMT', 'Payments between own accounts', 'CSV', 'UPINT');
-- the bulks of such a file are of sub product UPINT: the user's permission on them and the operating account of V60
-- offered to them (NCBulkFileUploadValidatorServiceImpl: product and account access)
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 741, 'bk_upint_access', 'bk_upint_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'bk_upint_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT r.ROLE_ID, p.PERMISSION_ID FROM GTP_PERMISSION p, (VALUES (2), (600)) AS r(ROLE_ID) WHERE p.PERMISSION = 'bk_upint_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = r.ROLE_ID AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'BK:UPINT', 740);
