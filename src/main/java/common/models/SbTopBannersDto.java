package common.models;

import java.util.ArrayList;

/**
 * Promotional top banners of a product (api/.../banners). Short JSON names: b the banners; per
 * banner: iu image URL, ca client action (1-6, how a tap is handled), au action URL, aid article
 * id, ls login status (0 everyone, 1 logged in, 2 logged out).
 */
public class SbTopBannersDto extends BaseModelDto {
    private ArrayList<SbTopBannerDto> b;

    public ArrayList<SbTopBannerDto> getSbTopBanners() {
        return b;
    }

    public static class SbTopBannerDto extends BaseModelDto {
        private String iu;
        private int ca;
        private String au;
        private String aid;
        private int ls;

        public String getImageTopBannerUrl() {
            return iu;
        }

        public int getClientAction() {
            return ca;
        }

        public String getActionUrl() {
            return au;
        }

        public String getTopBannerArticleId() {
            return aid;
        }

        public int getLoginStatus() {
            return ls;
        }
    }
}
