/*
 * Both getters return the base URL read from the SiteConfigManager singleton at each call.
 */
package common.constants;

import common.helpers.SiteConfigManager;

public class ApiUrls
{
	public static String getBaseUrl()
	{
		return SiteConfigManager.getInstance().getBaseUrl();
	}

	public static String getFallbackBaseUrl()
	{
		return SiteConfigManager.getInstance().getBaseUrl();
	}
}
