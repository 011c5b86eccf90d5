-- The customer's administrator (role sy_admin_user, V83 and V90) reaches the customer's administration menu
-- (main_menu.xml, menu csf, shown to the holders of sy_beneficiary_master_access of V101), with its users and
-- beneficiaries.
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 1010);
