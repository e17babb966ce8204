/*
 * Persists a post query response by writing its files, users, categories, community memberships,
 * communities and comments, then child posts and posts with feed types attached, and then feeds,
 * streams and polls.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType;
import com.syvavia.ekosdk.internal.api.dto.EkoFeedDto;
import com.syvavia.ekosdk.internal.api.dto.EkoPostDto;
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PostQueryMappers {
  public static Void persistPostQuery(EkoPostQueryDto postDto) {
    EkoFileListPersister.persist(postDto.getFiles());
    EkoUserListPersister.persist(postDto.getUsers());
    EkoCommunityCategoryListPersister.persist(postDto.getCategories());
    EkoCommunityMembershipListPersister.persist(postDto.getCommunityUsers());
    EkoCommunityListPersister.persist(postDto.getCommunities());
    EkoCommentListPersister.persist(postDto.getComments());
    // Child posts are written before top-level posts, and each gets its feed type from the same
    // feed list.
    EkoPostListPersister.persist(attachFeedTypes(postDto.getChildren(), postDto.getFeeds()));
    EkoPostListPersister.persist(attachFeedTypes(postDto.getPosts(), postDto.getFeeds()));
    EkoFeedListPersister.persist(postDto.getFeeds());
    EkoStreamListPersister.persist(postDto.getStreams());
    // The poll persister is reached through its Companion object.
    EkoPollPersister.Companion.persist(postDto.getPolls());
    return null;
  }

  // Copies each post's feed type from its feed; posts without a known feed are treated as published.
  public static List<EkoPostDto> attachFeedTypes(List<EkoPostDto> posts, List<EkoFeedDto> feeds) {
    // This is a shallow copy, so setFeedType below changes the caller's post DTOs too.
    List<EkoPostDto> postDtoList = new ArrayList<EkoPostDto>(posts);
    Map<String, EkoFeedDto> feedMap = new HashMap<>();
    for (EkoFeedDto feed : feeds) {
      // A feed with a null id throws NullPointerException, and when feed ids repeat, the later
      // feed replaces the earlier one in the map.
      feedMap.put(Objects.requireNonNull(feed.getFeedId()), feed);
    }
    for (EkoPostDto post : postDtoList) {
      String feedId = post.getFeedId();
      // A post with no feed id, or whose feed id is not in the response, falls back to the
      // PUBLISHED api key.
      if (feedId != null && feedMap.get(feedId) != null) {
        post.setFeedType(feedMap.get(feedId).getFeedType());
      } else {
        post.setFeedType(AmityFeedType.PUBLISHED.getApiKey());
      }
    }
    return postDtoList;
  }

  public static Void savePostQuery(EkoPostQueryDto postDto) {
    return PostQueryMappers.persistPostQuery(postDto);
  }
}
