-- DEMOBANK's matrix line of the financings it reports on (V394) names no sub product, and the matrix reads a line
-- without one only for a transaction without one (NEyesAuthorisationService): the bank's report of a request made from
-- scratch (sub product OTHER) found no line and waited for another authorisation of the bank. The line covers every sub
-- product ('*'), as V780 does for the customer's line.
UPDATE GTP_MATRIX SET SUB_PRODUCT_CODE = '*' WHERE MATRIX_ID = 3943;
