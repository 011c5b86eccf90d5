-- The approval of an import LC that names the applicant's entity (the Open API's l3 issuance): ProductValidator.userEntity
-- accepts the approver when the user's ACL on the entity's group (DEMOCUST/DEMOCUST, group 3) holds the sub-product's
-- permission lc_lcstd_access, as V352 and V230 give it to the demo customer user through role 600. The checker of the
-- company (CHECKER, user 3) gets a role of the entity that holds that permission only.
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID)
  SELECT 5700, 'ENTITY_LC_APPROVAL', '01', '03', 1 WHERE NOT EXISTS (SELECT 1 FROM GTP_ROLE WHERE ROLE_ID = 5700);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 5700, PERMISSION_ID FROM GTP_PERMISSION P WHERE PERMISSION = 'lc_lcstd_access'
  AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION RP WHERE RP.ROLE_ID = 5700 AND RP.PERMISSION_ID = P.PERMISSION_ID);
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) SELECT 3, 3, 5700
  WHERE NOT EXISTS (SELECT 1 FROM GTP_USER_GROUP_ROLE WHERE USER_ID = 3 AND GROUP_ID = 3 AND ROLE_ID = 5700);
