-- the customer's administrator (role sy_admin_user, 830) keeps the descriptions of the company's roles
-- ("Administration" -> "Roles", url/module_csf.xml under sy_role_access of V82).
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 820);
-- the company's external accounts ("Administration" -> "External accounts", url/module_csf.xml under
-- sy_external_account_access of V280) for the customer's administrator.
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 2800);
