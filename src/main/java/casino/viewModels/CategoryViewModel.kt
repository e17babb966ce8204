/*
 * Read-only view of a category DTO paired with its already-built game view models; the DTO's id,
 * title, subtitle, image URL and slug are captured once at construction.
 */
package casino.viewModels

import casino.models.CategoryDto

class CategoryViewModel(
    category: CategoryDto,
    private val games: List<GameViewModel>
) {
    private val id = category.id
    private val title = category.title
    private val subTitle = category.subTitle
    private val imageUrl = category.imageUrl
    private val slug = category.slug

    fun getGames(): List<GameViewModel> = games
    fun getId(): Int = id
    fun getTitle(): String = title
    fun getSubTitle(): String = subTitle
    fun getImageUrl(): String = imageUrl
    fun getSlug(): String = slug
}
