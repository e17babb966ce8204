package com.syvavia.ekosdk.internal.api.socket

/**
 * The chat server's procedure names that the request classes do not spell themselves, and the
 * names of the events it pushes. Written once here; the server stand-in serves the same names.
 */
object ChatSocketNames {

    // Calls (socket.emit(name, params, ack))
    const val CHANNEL_JOIN = "v3/channel.join"
    const val CHANNEL_LEAVE = "v3/channel.leave"
    const val CHANNEL_GET = "v3/channel.get"
    const val CHANNEL_QUERY = "v3/channel.query"
    const val CHANNEL_INACTIVE_IDS = "v3/channel.getInactiveIds"
    const val MESSAGE_QUERY = "v3/message.query"
    const val MESSAGE_GET = "v3/message.get"
    const val MESSAGE_DELETE = "v3/message.delete"
    const val MESSAGE_UPDATE = "v3/message.update"
    const val MESSAGE_FLAG = "v3/message.flag"
    const val MESSAGE_UNFLAG = "v3/message.unflag"
    const val MESSAGE_IS_FLAGGED_BY_ME = "v3/message.isFlaggedByMe"
    const val CHAT_SETTINGS = "v3/network-settings.chat"

    // Pushed events (payload: one JSON object)
    const val EVENT_CHANNEL_DID_BAN = "v3.channel.didBan"
    const val EVENT_CHANNEL_DID_CREATE = "v3.channel.didCreate"
    const val EVENT_CHANNEL_DID_JOIN = "v3.channel.didJoin"
    const val EVENT_CHANNEL_DID_LEAVE = "v3.channel.didLeave"
    const val EVENT_CHANNEL_DID_MARK_SEEN = "v3.channel.didMarkSeen"
    const val EVENT_CHANNEL_DID_UNBAN = "v3.channel.didUnban"
    const val EVENT_CHANNEL_DID_UPDATE = "v3.channel.didUpdate"
    const val EVENT_CHANNEL_DID_ADD_USERS = "v3.channel.didAddUsers"
    const val EVENT_CHANNEL_DID_REMOVE_USERS = "v3.channel.didRemoveUsers"
    const val EVENT_MESSAGE_DID_CREATE = "v3.message.didCreate"
    const val EVENT_MESSAGE_DID_DELETE = "v3.message.didDelete"
    const val EVENT_MESSAGE_DID_UPDATE = "v3.message.didUpdate"
    const val EVENT_USER_DID_UPDATE = "v3.user.didUpdate"
    const val EVENT_STREAM_DID_START = "v3.video-streaming.didStart"
    const val EVENT_STREAM_DID_STOP = "v3.video-streaming.didStop"
}
