-- the company of the seeded export collection and export LC events on their banks, as their saves write it
-- (TransactionServices looks an event up among the banks of the user's company)
UPDATE GTP_PRODUCT_BANK_TNX b SET COMPANY_ID = t.COMPANY_ID FROM GTP_PRODUCT_EC_TNX t
  WHERE b.REF_ID = t.REF_ID AND b.TNX_ID = t.TNX_ID AND b.COMPANY_ID IS NULL;
UPDATE GTP_PRODUCT_BANK_TNX b SET COMPANY_ID = t.COMPANY_ID FROM GTP_PRODUCT_EL_TNX t
  WHERE b.REF_ID = t.REF_ID AND b.TNX_ID = t.TNX_ID AND b.COMPANY_ID IS NULL;
