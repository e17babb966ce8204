/*
 * Carries the full generic type BaseResponse<PanicButtonErrorDto?> so Gson can parse error bodies
 * into it.
 */
package common.views.selfexclusion.viewmodels

import com.google.gson.reflect.TypeToken
import common.models.BaseResponse
import common.models.PanicButtonErrorDto

internal class ErrorResponseToken : TypeToken<BaseResponse<PanicButtonErrorDto?>?>()
