/*
 * Builds a two-stage free-spins reminder overlay from a FreeSpinsReminderDto: a compact reminder
 * panel that animates in on creation, and a list panel that replaces it when the show button is
 * pressed. The constructor inflates the layout into this FrameLayout and fills the titles, the
 * icon and the RecyclerView from the three reward groups in the DTO. Button taps and game
 * selections go to a FreeSpinsReminderListener, which may be set after construction because every
 * callback reads the listener field only when it fires.
 */
package casino.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import casino.adapters.FreeSpinsAdapter;
import casino.viewModels.GameViewModel;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.FreeSpinsHelper;
import common.helpers.ViewAnimator;
import common.models.FreeSpinsReminderDto;

import java.util.ArrayList;
import java.util.List;

public class FreeSpinsReminderView extends FrameLayout implements View.OnClickListener {
  FreeSpinsReminderDto reminder;
  ViewGroup reminderContainer;
  ViewGroup listContainer;
  FreeSpinsReminderListener listener;

  static {
    new DecelerateInterpolator();
    new AccelerateDecelerateInterpolator();
    new OvershootInterpolator(4.0F);
  }

  public FreeSpinsReminderView(Context context, FreeSpinsReminderDto reminder) {
    super(context);

    this.reminder = reminder;

    setupViews();
  }

  /**
   * Requires the DTO's free-spins, golden-chips and free-games groups to be non-null, since each
   * one is dereferenced to test its list.
   */
  private void setupViews() {
    LayoutInflater.from(getContext()).inflate(R.layout.free_spin_holder, this, true);

    reminderContainer = findViewById(R.id.free_spin_reminder);
    listContainer = findViewById(R.id.free_spin_list);

    // Both panels start GONE; only the reminder panel is animated in here, and the list panel
    // appears later through showList.
    reminderContainer.setVisibility(GONE);
    listContainer.setVisibility(GONE);

    ViewAnimator.animateIn(reminderContainer, 600L, 100);

    reminderContainer.findViewById(R.id.btn_close).setOnClickListener(this);
    reminderContainer.findViewById(R.id.btn_show).setOnClickListener(this);

    listContainer.findViewById(R.id.btn_list_close).setOnClickListener(this);

    RecyclerView rv = listContainer.findViewById(R.id.rv_free_spins);

    ImageView iv = reminderContainer.findViewById(R.id.iv_freespins_image);
    TextView title = reminderContainer.findViewById(R.id.tv_freespin_reminder_title);
    TextView listTitle = listContainer.findViewById(R.id.tv_list_title);

    boolean containsFreeSpins = AppUtils.isNotEmpty(reminder.getCustomerFreeSpins().getFreeSpins());
    boolean containsGoldenChip = AppUtils.isNotEmpty(reminder.getCustomerGoldenChips().getFreeSpins());
    boolean containsFreeGames = AppUtils.isNotEmpty(reminder.getCustomerFreeGames().getFreeSpins());

    // The three presence flags select one reward type, which supplies the label inserted into the
    // shared title format string for both panels and the icon shown on the reminder.
    int freeSpinsType = FreeSpinsHelper.typeFromFlags(containsFreeSpins, containsGoldenChip, containsFreeGames);
    String typeLabel = FreeSpinsHelper.getLabelForType(freeSpinsType);

    title.setText(
        String.format("%s", String.format(AppUtils.getString(R.string.casino___free_spins_reminder_title), typeLabel))
    );

    listTitle.setText(
        String.format("%s", String.format(AppUtils.getString(R.string.casino___free_spins_reminder_title), typeLabel))
    );

    iv.setImageDrawable(FreeSpinsHelper.getIconForType(freeSpinsType));

    // The combined list is used only to test for content, and the adapter receives the whole DTO.
    // When all three groups are empty, the method returns before any layout manager or adapter is
    // set, so the list shows nothing.
    List<Object> games = new ArrayList<>();

    if (containsFreeSpins)
      games.addAll(reminder.getCustomerFreeSpins().getFreeSpins());
    if (containsGoldenChip)
      games.addAll(reminder.getCustomerGoldenChips().getFreeSpins());
    if (containsFreeGames)
      games.addAll(reminder.getCustomerFreeGames().getFreeSpins());

    if (!AppUtils.isNotEmpty(games))
      return;

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    rv.setLayoutManager(layoutManager);

    FreeSpinsAdapter adapter = new FreeSpinsAdapter(reminder);
    // This callback reads listener at selection time, so a listener set after construction still
    // receives the selected games.
    adapter.setOnGameSelectedListener(new FreeSpinsAdapter.OnGameSelectedListener() {
      @Override
      public void onGameSelected(GameViewModel game) {
        if (listener != null) {
          listener.onFreeSpinSelected(game);
        }
      }
    });

    rv.setAdapter(adapter);
  }

  // Hides the reminder, then reveals the list once the hide animation ends
  private void showList() {
    ViewAnimator.animateOut(reminderContainer, false, null, new Runnable() {
      @Override
      public void run() {
        ViewAnimator.animateIn(listContainer, 600L, 100);
      }
    });
  }

  @Override
  public void onClick(View view) {
    // The two close buttons report separately through onClose and onListClose. The view itself
    // does not hide or remove either panel on these taps and leaves that to the listener.
    switch (view.getId()) {
      case R.id.btn_close:
        if (listener != null)
          listener.onClose();
        break;
      case R.id.btn_show:
        showList();
        break;
      case R.id.btn_list_close:
        if (listener != null)
          listener.onListClose();
        break;
    }
  }

  public interface FreeSpinsReminderListener {
    void onFreeSpinSelected(GameViewModel game);
    void onClose();
    void onListClose();
  }

  /**
   * Replaces any earlier listener. Passing null silences all callbacks, since every use of the
   * listener is null-checked.
   */
  public void setOnFreeSpinReminderAction(FreeSpinsReminderListener listener) {
    this.listener = listener;
  }
}
