-- the change and the delete of a customer's user by the customer's administrator (role sy_admin_user,
-- 830), from the user's row in "Administration" / "Users" (url/module_csf.xml; V355's sy_user_update / sy_user_delete).
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 3550);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 3551);
