// The messages of the search forms' date and amount checks (com_date.js, com_amount.js), in French.
var g_strErrorDate = 'Cette date n\'est pas valide (jj/mm/aaaa) :';
var g_strErrorAmount = 'Ce montant n\'est pas valide :';
