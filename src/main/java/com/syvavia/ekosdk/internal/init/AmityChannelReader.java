/*
 * Keeps each active channel's local read-to segment moving forward as new messages arrive. It
 * watches the current account's active channel ids. Each new id list replaces the previous
 * per-channel subscriptions with one subscription per channel on that channel's latest message. A
 * message counts if the current user sent it or the channel's read status is READING. Its segment
 * is then merged into the channel's extra record, which is written back. The work runs on the io
 * scheduler.
 */
package com.syvavia.ekosdk.internal.init;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.syvavia.ekosdk.EkoChannelExtra;
import com.syvavia.ekosdk.EkoChannelReadStatus;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

class AmityChannelReader {
  private AmityChannelReader() {
  }

  // passes messages sent by the current user or posted in a channel that is being read
  private static Predicate<EkoMessageEntity> FILTER_MY_MESSAGE_OR_READING_CHANNEL = messageEntity -> {
    if (Objects
        .equal(messageEntity.getUserId(), AmityCoreClient.INSTANCE.getUserId())) {
      return true;
    }

    // This is a synchronous lookup inside the filter. When the channel has no extra record, the
    // message is dropped unless the current user sent it.
    EkoChannelExtra channelExtra = UserDatabase
        .get()
        .channelExtraDao()
        .getByIdNow(messageEntity.getChannelId());
    return channelExtra != null && Objects
        .equal(EkoChannelReadStatus.READING, channelExtra.getReadStatus());
  };

  private static BiFunction<EkoMessageEntity, EkoChannelExtra, EkoChannelExtra> SET_LOCAL_READ_TO_SEGMENT_FUNCTION = (messageEntity, channelExtra) -> {
    final long segment = messageEntity.getChannelSegment();
    final long oldLocalReadSegment = channelExtra.getLocalReadToSegment();
    // Math.max keeps the segment from moving backwards: a stored 7 with a message in segment 5
    // stays 7, while segment 9 raises it to 9.
    channelExtra.setLocalReadToSegment(Math.max(oldLocalReadSegment, segment));
    return channelExtra;
  };

  /**
   * Each call builds a new instance with its own CompositeDisposable, so calling this twice runs
   * two independent pipelines.
   */
  static void init() {
    final AmityChannelReader requestQueueHandler = new AmityChannelReader();
    requestQueueHandler.start();
  }

  private void start() {
    final EkoAccountDao accountDao = EkoDatabase.get().accountDao();
    final EkoChannelDao channelDao = UserDatabase.get().channelDao();
    final EkoMessageDao messageDao = UserDatabase.get().messageDao();
    final EkoChannelExtraDao channelExtraDao = UserDatabase.get().channelExtraDao();

    final CompositeDisposable disposable = new CompositeDisposable();

    accountDao
        .getCurrentAccountSingle()
        .flatMapPublisher(ekoAccount -> channelDao.getActiveIds(ekoAccount.getUserId()))
        .distinctUntilChanged()
        .doOnNext(ids -> {
          // Disposing the previous list's subscriptions first means a channel that left the list
          // stops being tracked, and a channel still in it is not subscribed twice.
          disposable.clear();
          // Per channel, a latest message only passes when its segment differs from the previous
          // emission's. Zip with a single-item source takes just the first emission of the extra
          // record, so writing the update back does not feed into this chain again.
          for (final String channelId : ids) {
            // get latest message of our channels
            Disposable messageDisposable = messageDao
                .getLatestMessage(channelId)
                .distinctUntilChanged(EkoMessageEntity::getChannelSegment)
                .filter(FILTER_MY_MESSAGE_OR_READING_CHANNEL)
                .flatMap(segment -> Flowable
                    .zip(
                        Flowable.just(segment),
                        channelExtraDao.getById(segment.getChannelId()),
                        SET_LOCAL_READ_TO_SEGMENT_FUNCTION
                    ))
                .doOnNext(channelExtraDao::update)
                .subscribe();

            disposable.add(messageDisposable);
          }
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
  }
}
