/*
 * Carries one page of a post query response: the posts, the related records the server sends with
 * them (comments, users, files, communities, feeds, streams, polls and more), and the paging token
 * for the next request. Each list starts as an empty list and paging starts as a fresh token, so a
 * response that omits a key still gives a non-null value from that getter; reactor is the only
 * field with no default.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.internal.data.model.UserFeedQueryTokenEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EkoPostQueryDto {

    /**
     * The fields are package-private, so code in this package can read them without getters.
     */
    @SerializedName("posts")
    List<EkoPostDto> posts = Collections.emptyList();
    @SerializedName("comments")
    List<EkoCommentDto> comments = Collections.emptyList();
    @SerializedName("users")
    List<EkoUserDto> users = Collections.emptyList();
    @SerializedName("paging")
    UserFeedQueryTokenEntity paging = new UserFeedQueryTokenEntity();
    /**
     * Child posts arrive under the "postChildren" key and are held in their own list, separate
     * from posts.
     */
    @SerializedName("postChildren")
    List<EkoPostDto> children = Collections.emptyList();
    /**
     * The only field without a default, so it stays null when the response has no "reactor" key.
     */
    @SerializedName("reactor")
    EkoReactorDto reactor;
    @SerializedName("files")
    List<EkoFileDto> files = Collections.emptyList();
    @SerializedName("communities")
    List<EkoCommunityDto> communities = Collections.emptyList();
    @SerializedName("categories")
    List<EkoCommunityCategoryDto> categories = Collections.emptyList();
    @SerializedName("communityUsers")
    List<EkoCommunityMembershipDto> communityUsers = Collections.emptyList();
    @SerializedName("feeds")
    List<EkoFeedDto> feeds = Collections.emptyList();
    /**
     * Read from the "videoStreamings" key.
     */
    @SerializedName("videoStreamings")
    List<EkoStreamDto> streams = Collections.emptyList();
    @SerializedName("polls")
    List<EkoPollDto> polls = Collections.emptyList();

    public List<EkoCommunityCategoryDto> getCategories() {
        return categories;
    }

    public List<EkoPostDto> getChildren() {
        return children;
    }

    public List<EkoCommentDto> getComments() {
        return comments;
    }

    public List<EkoCommunityDto> getCommunities() {
        return communities;
    }

    public List<EkoCommunityMembershipDto> getCommunityUsers() {
        return communityUsers;
    }

    public List<EkoFeedDto> getFeeds() {
        return feeds;
    }

    public List<EkoFileDto> getFiles() {
        return files;
    }

    public UserFeedQueryTokenEntity getPaging() {
        return paging;
    }

    public List<EkoPollDto> getPolls() {
        return polls;
    }

    public List<EkoPostDto> getPosts() {
        return posts;
    }

    public EkoReactorDto getReactor() {
        return reactor;
    }

    public List<EkoStreamDto> getStreams() {
        return streams;
    }

    public List<EkoUserDto> getUsers() {
        return users;
    }
}
