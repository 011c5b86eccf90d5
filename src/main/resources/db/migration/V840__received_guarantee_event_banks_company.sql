-- the company of the seeded received guarantee events on their banks, as their saves write it
-- (TransactionServices looks an event up among the banks of the user's company)
UPDATE GTP_PRODUCT_BANK_TNX b SET COMPANY_ID = t.COMPANY_ID FROM GTP_PRODUCT_BR_TNX t
  WHERE b.REF_ID = t.REF_ID AND b.TNX_ID = t.TNX_ID AND b.COMPANY_ID IS NULL;
-- the issuing bank of the bank's reports under the import LC LC2502000002 (V28, V425), which had none; its first
-- report's id 25021000000001 is also V43's export collection event, whose bank the lookup finds
INSERT INTO GTP_PRODUCT_BANK_TNX (BRCH_CODE, REF_ID, TNX_ID, ROLE_CODE, ABBV_NAME, NAME, COMPANY_ID)
  VALUES ('00001', 'LC2502000002', '25021000000002', '01', 'DEMOBANK', 'Demo Bank', 2),
    ('00001', 'LC2502000002', '25021000000004', '01', 'DEMOBANK', 'Demo Bank', 2);
