-- the payment status of the unpaid invoice of V67 as the code reads it: "Not Paid" (the REST API's NOT-PAID), not "Unpaid"
UPDATE GTP_PRODUCT_FB SET PAYMENT_STATUS = 'Not Paid' WHERE PAYMENT_STATUS = 'Unpaid';
