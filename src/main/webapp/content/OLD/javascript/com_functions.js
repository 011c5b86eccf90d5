// The functions of the list buttons (ViewerHTML: "Approve" oblatro.grid.submitRecords(), the list definitions'
// batches such as "Return to the maker" oblatro.grid.returnRecords()): the rows' check boxes are named by their keys
// (reference_transaction_product); the checked keys go as list_keys, with the session's token, to the Ajax action,
// whose answer is shown above the list. The buttons that every list has (keys, post, submitRecords, ...) are those of
// oblatro_base.js, which the page loads after this script; here are the check boxes and the buttons of its own lists.
var oblatro = window.oblatro || {};
oblatro.grid = {
	boxes: function () {
		var boxes = document.querySelectorAll('input[type="dijit.form.CheckBox"]');
		for (var i = 0; i < boxes.length; i++) { boxes[i].type = 'checkbox'; }
		return document.querySelectorAll('input[type="checkbox"]');
	}
};
window.addEventListener('load', oblatro.grid.boxes);
// "Add a counterparty" of the customer's programmes (fscmProgrammes.xml): asks for the counterparty's abbreviated name;
// FSCMProgramCounterPartyAction reads option and transactiondata (prgm_cpty_save.xsl): the first checked programme.
oblatro.grid.addProgramCounterparty = function () {
	var cpty = window.prompt('Counterparty', ''), program = oblatro.grid.keys().split(',')[0].split('_')[0];
	var esc = function (s) { return s.replace(/&/g, '&amp;').replace(/</g, '&lt;'); };
	if (cpty && program) {
		oblatro.grid.post('FSCMProgramCounterPartyAction', 'option=fscm_program_counterparty&transactiondata=' + encodeURIComponent(
			'<program_counterparty><program_id>' + esc(program) + '</program_id><operation_type>01</operation_type>'
			+ '<static_beneficiary><abbv_name>' + esc(cpty) + '</abbv_name></static_beneficiary></program_counterparty>'));
	}
};
