-- the beneficiaries the bank keeps for its customers ("System Features" -> "Customer beneficiaries",
-- url/module_bsf.xml under sy_customer_access): the list gives a pre-approved beneficiary its change and delete links
-- only to the holders of pab_beneficiary_access (V101), given here to the bank's administrator (role 1).
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 1011);
