/*
 * Tracks, for the signed-in account, the channels that are currently active, and for each one
 * watches the newest message. When that message moves to a new channel segment and was either sent
 * by the current user or arrived while the user is reading the channel, the channel extra's local
 * read-to segment is raised to that segment and saved. Each time the active channel list changes,
 * every per-channel subscription is dropped and rebuilt for the new list. The whole chain runs on
 * the io scheduler once init has been called.
 */
package com.syvavia.ekosdk;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.syvavia.ekosdk.internal.EkoMessageEntity;
import com.syvavia.ekosdk.internal.data.EkoDatabase;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.dao.EkoAccountDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelExtraDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageDao;
import com.google.common.base.Objects;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the local read-to segment of active channels in step with their latest messages.
 */
@Deprecated
class EkoChannelReader {

  /**
   * Takes the larger of the stored and the message's segment so the read-to mark never moves
   * backward: stored 7 with message segment 5 stays 7, while message segment 9 raises it to 9.
   */
  private static BiFunction<EkoMessageEntity, EkoChannelExtra, EkoChannelExtra> SET_LOCAL_READ_TO_SEGMENT_FUNCTION = (message, channelExtra) -> {
    channelExtra.setLocalReadToSegment(Math.max(channelExtra.getLocalReadToSegment(), message.getChannelSegment()));
    return channelExtra;
  };

  /**
   * A message passes if the current user sent it, or if its channel's extra says READING; a
   * channel with no extra row counts as not reading.
   */
  private static Predicate<EkoMessageEntity> FILTER_MY_MESSAGE_OR_READING_CHANNEL = message -> {
    boolean extraMeOrRead;
    if (Objects.equal(message.getUserId(), AmityCoreClient.INSTANCE.getUserId())) {
      extraMeOrRead = true;
    } else {
      // Looked up synchronously inside the filter, so the read status is the one stored at the
      // moment the message arrives.
      EkoChannelExtra channelExtra = UserDatabase.get().channelExtraDao()
          .getByIdNow(message.getChannelId());
      extraMeOrRead = channelExtra != null && Objects.equal(EkoChannelReadStatus.READING, channelExtra.getReadStatus());
    }
    return extraMeOrRead;
  };

  private EkoChannelReader() {
  }

  static void init() {
    new EkoChannelReader().start();
  }

  private void start() {
    EkoAccountDao accountDao = EkoDatabase.get().accountDao();
    EkoChannelDao channelDao = UserDatabase.get().channelDao();
    EkoMessageDao messageDao = UserDatabase.get().messageDao();
    EkoChannelExtraDao channelExtraDao = UserDatabase.get().channelExtraDao();

    CompositeDisposable disposable = new CompositeDisposable();

    // The account is read once as a Single, and flatMapPublisher then follows the active channel
    // ids of that user for as long as the stream lives.
    accountDao.getCurrentAccountSingle()
        .flatMapPublisher(account -> channelDao.getActiveIds(account.getUserId()))
        .distinctUntilChanged()
        .doOnNext(channelIds -> {
          // clear disposes all current per-channel subscriptions but keeps the container usable,
          // so channels that left the list stop being tracked and channels that stay are not
          // subscribed twice.
          disposable.clear();
          for (String channelId : channelIds) {
            // Only a change of segment gets through, and zipping with the one-item just() pairs
            // the message with the first channel extra emitted, so each message leads to at most
            // one update.
            disposable.add(messageDao.getLatestMessage(channelId)
                .distinctUntilChanged(EkoMessageEntity::getChannelSegment)
                .filter(FILTER_MY_MESSAGE_OR_READING_CHANNEL)
                .flatMap(message -> Flowable
                    .zip(
                        Flowable.just(message),
                        channelExtraDao.getById(message.getChannelId()),
                        SET_LOCAL_READ_TO_SEGMENT_FUNCTION
                    )
                )
                .doOnNext(channelExtraDao::update)
                .subscribe());
          }
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
  }
}
