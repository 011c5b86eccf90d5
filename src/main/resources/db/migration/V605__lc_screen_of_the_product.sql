-- The screen of the import LC product without a sub-product (P131 LC_SCREEN, as IR_SCREEN, SR_SCREEN... for the other
-- products): Utils.getScreenName reads PRODUCT_SUBPRODUCT_SCREEN, then PRODUCT_SCREEN, and the REST API's calls that
-- name no sub-product (the customer reference of an LC, /update-reference) look the LC's action up there; V30 names the
-- screen for the sub-product LCSTD only.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'LC_SCREEN', 'LetterOfCreditScreen');
