-- Guarantee and standby LC templates (BankSystemFeaturesScreen): the bank administrator lists, adds,
-- modifies and deletes the templates its customers issue their guarantees (parameter P226, its customers P227) and
-- standby LCs (P799, P800) from, through url/module_bsf.xml and the main menu. The free text of a template (text type
-- 02) and its XSL-FO stylesheet (GuaranteeText).
CREATE SEQUENCE GTP_GUARANTEE_TEXT_SEQ START WITH 100;
CREATE TABLE GTP_GUARANTEE_TEXT (
  TEXT_ID INTEGER NOT NULL PRIMARY KEY,
  TEXT TEXT,
  XSL_FO TEXT
);
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES
  (2810, 'sy_guarantee_access', 'sy_guarantee_access'),
  (2811, 'sy_standby_lc_access', 'sy_standby_lc_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 2810), (1, 2811);
-- the types of standby LC (code C010, the form's drop-down and the list's type column)
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND) VALUES
  ('C010', '01', 'Financial standby', 'Financial standby', '00001', '*', '*', '*', 'en', 'Y', 3),
  ('C010', '02', 'Performance standby', 'Performance standby', '00001', '*', '*', '*', 'en', 'Y', 3);
