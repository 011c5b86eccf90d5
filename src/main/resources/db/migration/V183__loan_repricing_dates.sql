-- Loans: the next repricing date and the rate of V70's loan, as the loan system's schedule of it gives
-- them (5.25 %, the cycle that ends on 3 May 2026), that the loans overview's repricing dates (LoanRepricingDatesPortlet)
-- lists.
UPDATE GTP_PRODUCT_LN SET RATE = 5.25, REPRICING_DATE = TIMESTAMP '2026-05-03 00:00:00'
  WHERE REF_ID = 'LN2602000001' AND REPRICING_DATE IS NULL;
