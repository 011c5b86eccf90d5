-- the change and the delete of a bank user from its row in "Bank users" (url/module_bsf.xml:
-- modifyUserProfileMC / saveUserProfileMC under sy_user_update, deleteUserProfileMC under sy_user_delete, the permissions
-- PermissionsResourceProvider names), given to the bank's administrator.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3550, 'sy_user_update', 'sy_user_update');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3551, 'sy_user_delete', 'sy_user_delete');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 3550);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 3551);
