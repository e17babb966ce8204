/*
 * Records a community listed as trending. Its id is just the community id, returned by both getId
 * and getCommunityId.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.EkoObject;

public class TrendingCommunityEntity extends EkoObject {

    private String communityId;

    @Override
    public String getId() {
        return communityId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}
