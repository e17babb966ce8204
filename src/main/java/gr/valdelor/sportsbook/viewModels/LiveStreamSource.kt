package gr.valdelor.sportsbook.viewModels

import gr.valdelor.sportsbook.models.LiveStreamDto

/**
 * streamProvider always comes from the DTO. Only the URL can be overridden.
 */
class LiveStreamSource(private val liveStreamDto: LiveStreamDto, private val streamUrl: String?) {
    val streamProvider: Int
        get() = liveStreamDto.streamProvider
    // Falls back to the DTO's source URL when no explicit URL was given.
    fun getStreamUrl(): String {
        return this.streamUrl ?: this.liveStreamDto.sourceUrl
    }
}
