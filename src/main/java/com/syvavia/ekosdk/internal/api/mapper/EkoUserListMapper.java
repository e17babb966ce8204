package com.syvavia.ekosdk.internal.api.mapper;

/**
 * Stores the users and files of a user list reply.
 */
public interface EkoUserListMapper extends EkoObjectMapper {

    EkoUserListMapper MAPPER = UserListMapperImpl.INSTANCE;
}
