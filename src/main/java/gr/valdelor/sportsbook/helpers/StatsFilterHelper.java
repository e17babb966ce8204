/*
 * Holds static helpers that mark stats and streams as primary by a provider id threshold. It also
 * builds a sorting dialog with one choice. The dialog highlights the current option and passes the
 * tapped index to the caller.
 */
package gr.valdelor.sportsbook.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kaizengaming.betano.R;

import common.adapters.SelectableArrayAdapter;
import common.helpers.AppUtils;
import common.helpers.SuccessCallback;

import gr.valdelor.sportsbook.models.StatDto;
import gr.valdelor.sportsbook.models.StatsDto;
import gr.valdelor.sportsbook.models.StreamDto;
import gr.valdelor.sportsbook.viewModels.SortOption;

import java.util.ArrayList;

public final class StatsFilterHelper extends AppUtils {

   /**
    * Expects a non-null stats list, which hasPrimaryStats checks before calling this.
    */
   private static boolean hasPrimaryStat(StatsDto statsDto) {
      for (int i = 0; i < statsDto.getStats().size(); i++) {
         StatDto statDto = statsDto.getStats().get(i);
         if (isPrimaryStat(statDto)) {
            return true;
         }
      }
      return false;
   }

   public static boolean isPrimaryStream(StreamDto streamDto) {
      // Any provider id up to and including 14 counts as primary. For example, 14 gives true and
      // 15 gives false.
      return streamDto.getProviderId() <= 14;
   }

   public static boolean hasPrimaryStats(StatsDto statsDto) {
      // A null dto, a null list or an empty list gives false before any stat is looked at.
      return statsDto != null && statsDto.getStats() != null && !statsDto.getStats().isEmpty() && hasPrimaryStat(statsDto);
   }


   public static boolean isPrimaryStat(StatDto statDto) {
      // Any provider id up to and including 6 counts as primary. For example, 6 gives true and 7
      // gives false.
      return statDto.getProvider() <= 6;
   }

   /**
    * selectedType is handed to SelectableArrayAdapter, and its getSelectedPosition decides which
    * row is highlighted. The callback gets the tapped row's index into options, not a type value.
    */
   public static void showSortingDialog(final Context ctx, String title, final ArrayList<SortOption> options, int selectedType, final SuccessCallback<Integer> callback, Runnable cancelListener) {

      AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
      builder.setTitle(title);

      builder.setAdapter(
         new SelectableArrayAdapter<SortOption>(ctx, R.layout.row_sorting_selection, options, selectedType) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
               LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               // Recycled rows are reused without inflating again. Because of that, every row sets
               // its color, typeface and icon on both branches, so a reused row never keeps the
               // look of its last use.
               if (convertView == null)
                  convertView = inflater.inflate(R.layout.row_sorting_selection, null);
               TextView txtTitle = (TextView) convertView.findViewById(R.id.text1);
               txtTitle.setText(options.get(position).title);
               ImageView icon = convertView.findViewById(R.id.icon1);
               // The selected row gets the primary color, bold text and its selected icon. Every
               // other row gets the dark text color, normal text and its unselected icon.
               if (position == getSelectedPosition()) {
                  txtTitle.setTextColor(AppUtils.getColor(R.color.valdelorPrimary));
                  txtTitle.setTypeface(null, Typeface.BOLD);
                  icon.setImageResource(options.get(position).selectedIconRes);
               } else {
                  txtTitle.setTextColor(AppUtils.getColor(R.color.darkTextColor));
                  txtTitle.setTypeface(null, Typeface.NORMAL);
                  icon.setImageResource(options.get(position).unselectedIconRes);
               }

               return convertView;
            }
         }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               if (callback != null)
                  callback.accept(which);
            }
         }
      );

      // The cancel handler is set only when one is given. Cancelling does not call the selection
      // callback.
      if (cancelListener != null) {
         builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
               cancelListener.run();
            }
         });
      }

      builder.show();
   }
}
