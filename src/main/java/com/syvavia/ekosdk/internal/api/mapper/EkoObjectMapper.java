package com.syvavia.ekosdk.internal.api.mapper;

import java.util.List;

/**
 * Maps a server object (FROM) to what is stored (TO).
 */
public interface EkoObjectMapper<FROM, TO> {

    TO map(FROM from);

    List<TO> map(List<? extends FROM> list);

    /**
     * Merges a newly mapped object into the stored one and returns what is to be stored.
     */
    TO update(TO oldObject, TO newObject);
}
