-- the company of the seeded guarantee events on their banks, as their saves write it
-- (TransactionServices looks an event up among the banks of the user's company)
UPDATE GTP_PRODUCT_BANK_TNX b SET COMPANY_ID = t.COMPANY_ID FROM GTP_PRODUCT_BG_TNX t
  WHERE b.REF_ID = t.REF_ID AND b.TNX_ID = t.TNX_ID AND b.COMPANY_ID IS NULL;
