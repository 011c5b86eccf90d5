-- The matrix line of DEMOCUST's financing requests (V48) names no sub product, and the matrix reads a line without one
-- only for a transaction without one (NEyesAuthorisationService): the requests made from scratch (sub product OTHER, or
-- the featureid of the link) found no line, so the checker's authorisation never completed. The line covers every sub
-- product ('*'), as V323 does for the invoices' lines.
UPDATE GTP_MATRIX SET SUB_PRODUCT_CODE = '*' WHERE MATRIX_ID = 480;
