-- Loans, F6: the loans overview lists the customer's loans through the candidate loan_master, which leaves
-- out the loans of access type B; V70's loan had none, so no list showed it: the loan's access type is the
-- borrower's (C)
UPDATE GTP_PRODUCT_LN SET LN_ACCESS_TYPE = 'C' WHERE REF_ID = 'LN2602000001' AND LN_ACCESS_TYPE IS NULL;
