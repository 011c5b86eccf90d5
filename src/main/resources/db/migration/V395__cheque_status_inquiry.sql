-- Cheque status inquiry: SecureEmailScreen option COCQI (url/module_se.xml,
-- SecureEmailPortlet.inquiryChqStatus). The customer user's role holds its permission (PermissionsResourceProvider:
-- se_cocqi_access), the entity's role 600 too (the entity of the search, user.getEntities("SE", "COCQI"), as V317);
-- the current account 0012345678 (id 1) is offered by the search's account picker (context "product" SE:COCQI).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3950, 'se_cocqi_access', 'se_cocqi_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'se_cocqi_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT r.ROLE_ID, p.PERMISSION_ID FROM GTP_PERMISSION p, (VALUES (2), (600)) AS r(ROLE_ID) WHERE p.PERMISSION = 'se_cocqi_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = r.ROLE_ID AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID)
  SELECT 2, 1, 1, 'product', 'SE:COCQI', MAX(USER_ACCOUNT_ID) + 1 FROM GTP_USER_ACCOUNT;
