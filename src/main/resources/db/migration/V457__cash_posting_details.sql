-- the additional posting details of a statement line. The office rent line of the operating
-- account's running statement (V60) was booked by the bank under a reference of its own: its back-office reference
-- makes the statement list link its details (AdditionalPostingDetailsImpl.isAdditionalDetailsAvailable).
UPDATE GTP_ACCOUNT_STATEMENT_LINE SET BO_REF_ID = 'BO-RENT-1205', BO_TNX_ID = 'BT4570001',
  SUPPLEMENTARY_DETAILS = 'Lease December Contoso Properties'
  WHERE STATEMENT_ID = 60 AND LINE_ID = 2;
