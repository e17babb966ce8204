/*
 * Builds offer requests against the configured base URL and sends them through the inherited
 * sendSimple. Every path goes through prefixForBrand, which adds "casino/" when the product name
 * is casino, so one controller serves both products. The details call is a GET with the offer id
 * appended to the path. Participation is a POST whose JSON body carries the numeric offer id and
 * the type.
 */
package common.controllers;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.constants.ApiUrls;
import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.GenericBooleanDto;
import common.models.OfferParticipationDto;

import common.controllers.BaseController;
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto;

import java.lang.reflect.Type;

public class BaseApiController<T> extends BaseController<T>
{
	public void getUnifiedOfferDetails(String pid, SuccessCallback<BaseResponse<T>> callback, SuccessCallback<VolleyError> error)
	{
		// The response is parsed as BetAdUnifiedOfferDto, whatever the class's T is.
		Type type = new TypeToken<BetAdUnifiedOfferDto>()
		{
		}.getType();
		// For example, with base B, pid "42" and product casino, the URL is B followed by
		// "casino/api/unifiedoffers/details/42".
		String url = String.format("%s%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/unifiedoffers/details/"), pid);
		sendSimple(url, Request.Method.GET, type, null, null, false, callback, error);
	}

	public void participateInOffer(String offerId, int type, String apiUrl, SuccessCallback<BaseResponse<T>> callback, SuccessCallback<VolleyError> error)
	{
		String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand(apiUrl));
		OfferParticipationDto offerParticipationDto = new OfferParticipationDto();
		// A null or non-numeric offer id throws NumberFormatException here, before any request is
		// sent.
		offerParticipationDto.setOfferId(Integer.parseInt(offerId));
		offerParticipationDto.setType(type);

		Gson gson = new Gson();
		String json = gson.toJson(offerParticipationDto);

		Type genericBooleanType = new TypeToken<GenericBooleanDto>()
		{
		}.getType();

		// The reply is parsed as GenericBooleanDto, and the JSON string built above is sent as the
		// body.
		sendSimple(url, Request.Method.POST, genericBooleanType, null, json, true, callback, error);
	}

	// Casino endpoints are served under the "casino/" path
	@Override
	protected String prefixForBrand(String url)
	{
		String newUrl = url;
		if (AppUtils.getProductName().equals("casino"))
		{
			newUrl = "casino/" + url;
		}

		return newUrl;
	}
}
