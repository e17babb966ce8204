/*
 * Shows the player's cash and casino chip balances with a button that asks a
 * ChipConversionListener to convert chips. Balances are read from the SessionManager singleton
 * when the view is built, and again on each notification while the fragment is resumed, since
 * registration happens in onResume and removal in onPause. The "param1" argument becomes the base
 * class title.
 */
package casino.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.kaizengaming.betano.R;

import common.helpers.CurrencyFormatter;
import common.helpers.SessionManager;
import common.interfaces.BalanceSummary;

import java.util.Observable;
import java.util.Observer;

public class ChipConversionFragment extends BaseCasinoFragment implements Observer {
    /**
     * Package-visible and optional; the button does nothing while it is null.
     */
    ChipConversionListener listener;

    public ChipConversionFragment() {
    }

    public static ChipConversionFragment newInstance(String title) {
        ChipConversionFragment fragment = new ChipConversionFragment();
        Bundle args = new Bundle();
        // onCreate reads the title back under this same key.
        args.putString("param1", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both fields show "-" unless there is a balance and the session is logged in; otherwise
     * CurrencyFormatter formats the base and chip balances. The view must contain tv_chip_value
     * and tv_cash_value.
     */
    public void bindBalances(View view) {
        TextView chipsValue = view.findViewById(R.id.tv_chip_value);
        TextView cashValue = view.findViewById(R.id.tv_cash_value);
        BalanceSummary balance = SessionManager.getInstance().getCurrentBalance();
        if (balance != null && SessionManager.getInstance().isLoggedIn()) {
            cashValue.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getBaseBalance()));
            chipsValue.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getCasinoChipsBalance()));
        } else {
            cashValue.setText("-");
            chipsValue.setText("-");
        }
    }

    public void setListener(ChipConversionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chip_conversion, container, false);
        AppCompatButton convertButton = rootView.findViewById(R.id.btn_convert_chips);
        convertButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 if (ChipConversionFragment.this.listener != null) {
                                                     ChipConversionFragment.this.listener.onConvertChipsClicked();
                                                 }
                                             }
                                         }
        );
        // Balances are filled once here, so the view shows values before the first observer
        // notification.
        bindBalances(rootView);
        return rootView;
    }

    public void onPause() {
        super.onPause();
        // Paired with addObserver in onResume, so no updates reach a paused fragment.
        SessionManager.getInstance().deleteObserver(this);
    }

    public void onResume() {
        super.onResume();
        SessionManager.getInstance().addObserver(this);
    }

    /**
     * Ignores notifications from other observables, as well as any that arrive once the view is
     * gone or the fragment is detached.
     */
    public void update(Observable observable, Object data) {
        if (observable instanceof SessionManager &&
                this.getView() != null && this.isAdded()) {
            this.bindBalances(this.getView());
        }
    }

    public interface ChipConversionListener {
        void onConvertChipsClicked();
    }
}
