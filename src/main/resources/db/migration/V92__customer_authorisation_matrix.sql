-- The customer's authorisation matrix (CustomerSystemFeaturesScreen): the customer's administrator
-- lists the matrix lines of the company (GTP_MATRIX, GTP_MATRIX_ROLE of V30) and adds one (url/module_csf.xml and the
-- main menu: sy_jurisdiction_access, PermissionsResourceProvider.SYSTEM_FEATURES_JURISDICTION_ACCESS). The role of a
-- customer's administrator (sy_admin_user, V83) holds it.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (920, 'sy_jurisdiction_access', 'sy_jurisdiction_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 920);
-- the ids of the matrix lines and of their levels (AuthorizationMatrixIdGenerator, AuthorizationLevelIdGenerator)
CREATE SEQUENCE IF NOT EXISTS GTP_AUTHORIZATION_LEVEL_SEQ START WITH 1000;
-- The bank's administrator (role 1) maintains the authorisation matrices of the bank and of its customers
-- (url/module_bsf.xml, the bank's "System Features" menu).
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 920);
