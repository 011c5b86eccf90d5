// The rich text fields of the helpdesk CRM forms (NewAnswer, EditAnswer) in their plainest form: a plain text area
// of the field's name, holding its first value, that the form posts as it is.
function initRTE(imagesPath, includesPath, cssFile) {
}

function writeRichText(name, value, width, height, buttons, readOnly) {
	document.write('<textarea name="' + name + '" id="' + name + '" style="width:' + width + 'px;height:' + height
			+ 'px"' + (readOnly ? ' readonly' : '') + '>' + value + '</textarea>');
}

function updateRTE(name) {
}
