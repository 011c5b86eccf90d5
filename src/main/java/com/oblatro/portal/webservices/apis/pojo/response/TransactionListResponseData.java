/*
 * Holds a labelled two-dimensional array of ListItemsResponseData and a row count kept as text,
 * added to ResultData.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class TransactionListResponseData extends ResultData {

private ListItemsResponseData[][] items;

private String label;

private String numRows;

public ListItemsResponseData[][] getItems ()
{
return items;
}

public void setItems (ListItemsResponseData[][] items)
{
this.items = items;
}

public String getLabel ()
{
return label;
}

public void setLabel (String label)
{
this.label = label;
}

public String getNumRows ()
{
return numRows;
}

public void setNumRows (String numRows)
{
this.numRows = numRows;
}

@Override
public String toString()
{
StringBuilder finalTransactionListResponseData = new StringBuilder();
// Appends items as a plain object, so the output shows the array's type and hash rather than its
// elements; numRows is printed as the stored text.
finalTransactionListResponseData.append("ClassPojo [items = ").append(items).append(", label = ").append(label).append(", numRows = ").append(numRows);
return finalTransactionListResponseData.toString();
}

}
