/*
 * Forwards BaseResponse.data to onSuccess as the category. There is no error lambda, so every
 * reply accepted here reaches onSuccess.
 */
package casino.controllers

import casino.models.CategoryDto

import common.helpers.SuccessCallback
import common.models.BaseResponse

class CategorySuccessCallback(
    private val onSuccess: (CategoryDto) -> Unit
) : SuccessCallback<BaseResponse<CategoryDto>>() {
    override fun accept(response: BaseResponse<CategoryDto>) {
        onSuccess(response.data)
    }
}
