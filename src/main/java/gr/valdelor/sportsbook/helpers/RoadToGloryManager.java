/*
 * Loads the user's road-to-glory status once through SportsbookApi and keeps the availability,
 * opt-in and info in a single shared instance. Callers read them back later through the getters.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.models.RoadToGloryInfoHolderDto;

public class RoadToGloryManager {

   private static final RoadToGloryManager instance = new RoadToGloryManager();
   private RoadToGloryInfoHolderDto holder;

   private RoadToGloryInfoHolderDto.RoadToGloryInfoDto info;
   private boolean available;
   private boolean optedIn;

   public static RoadToGloryManager getInstance() {
      return instance;
   }

   private RoadToGloryManager() {
   }

   public int getPoints() {
      return info == null ? 0 : info.getPoints();

   }

   public String getInfoUrl() {
      return info == null ? "" : SiteConfigManager.getInstance().getBaseUrl() + info.getUrl();
   }

   public boolean isOptedIn() {
      return optedIn;
   }

   public boolean isAvailable() {
      return available;
   }

   public void load(final Runnable callback) {
      new SportsbookApi<RoadToGloryInfoHolderDto>().getRoadToGloryInfo(new SuccessCallback<BaseResponse<RoadToGloryInfoHolderDto>>() {
            @Override
            public void accept(BaseResponse<RoadToGloryInfoHolderDto> response) {
               // A null response or null data marks the feature as unavailable and not opted in.
               // The callback runs only when data was loaded. The data is expected to hold a
               // non-null info object.
               if (response == null) {
                  available = false;
                  optedIn = false;
               } else {
                  holder = response.getData();

                  if (holder == null) {
                     available = false;
                     optedIn = false;
                  } else {
                     info = holder.getInfo();
                     available = holder.getInfo().isAvailable();
                     optedIn = holder.getInfo().isHasOptedIn();
                     if (callback != null){
                        callback.run();
                     }
                  }
               }
            }
         }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
               // A network error only clears availability. The opt-in flag and info from an
               // earlier load stay as they were.
               available = false;
            }
         });
   }

}
