package com.syvavia.ekosdk.internal.api.dto;

/**
 * A page of a channel member search: the same shape as a member list page.
 */
public class EkoSearchChannelMembershipListDto extends EkoChannelMembershipListDto {
}
