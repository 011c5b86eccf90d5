-- Issue 29, H1: the customer's administrator (role sy_admin_user, 830) keeps the descriptions of the company's roles
-- ("Administration" -> "Roles", url/module_csf.xml under sy_role_access of V82).
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 820);
