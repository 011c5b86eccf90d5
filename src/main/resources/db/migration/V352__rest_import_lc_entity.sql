-- The import LC issued through the Open API's l3 copy names the applicant's entity (its issuer reference is
-- one of the entity's references at the bank, GTP_ENTITY_REFERENCE), which ProductValidator.userEntity accepts when the
-- entity's ACL and the user's ACL on the entity's group (DEMOCUST/DEMOCUST) hold the sub-product's permission
-- lc_lcstd_access. It is granted to the entity's role 600 (V61), which the demo customer user holds on that group (V230):
-- the role of the entity only. The user's global role keeps lc_access without it, so the lists still show the
-- company's import LCs without an entity (the list's entity filter needs lc_access with it on one group).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3520, 'lc_lcstd_access', 'lc_lcstd_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'lc_lcstd_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 600, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'lc_lcstd_access';
