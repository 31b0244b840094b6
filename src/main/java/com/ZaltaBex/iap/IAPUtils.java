package com.ZaltaBex.iap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class IAPUtils
{
	/**
	 * @return the string member of the object with the given name, or "" when it has none.
	 */
	public static String getJsonString(JsonObject object, String name)
	{
		JsonElement element = object.get(name);
		return (element != null && element.isJsonPrimitive()) ? element.getAsString() : "";
	}
}
