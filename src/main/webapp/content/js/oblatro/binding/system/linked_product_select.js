// oblatro.binding.system.linked_product_select, which the lists with a product and a sub product select require
// (ProductTool.productSubProductLinkedSelects): the product chosen (product_code) fills the sub product select
// (sub_product_code) with its sub products of oblatro._config.SubProductsCollection (the list of the product's code,
// that of ALL for '*'), '*' (any) chosen.
define([], function () {
	document.addEventListener('change', function (event) {
		var subProduct = document.getElementsByName('sub_product_code')[0], collection = (oblatro._config || {}).SubProductsCollection || {};
		if (event.target.name !== 'product_code' || !subProduct) { return; }
		var items = collection[event.target.value] || collection.ALL || [];
		subProduct.options.length = 0;
		for (var i = 0; i < items.length; i++) { subProduct.options.add(new Option(items[i].name, items[i].value)); }
		subProduct.value = '*';
	});
	return {};
});
