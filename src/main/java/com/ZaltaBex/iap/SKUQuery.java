package com.ZaltaBex.iap;

import java.util.ArrayList;

// The skus of one getSkuDetails request, all of one product type ("inapp" or "subs").
public class SKUQuery
{
	public String type;
	public ArrayList<String> skus = new ArrayList<String>();

	public SKUQuery(String type)
	{
		this.type = type;
	}
}
