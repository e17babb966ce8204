/*
 * Carries one CasinoCrossSell block of display data: button text, currency, price, title and a
 * jackpot flag. initModelMap maps the outer object with AppUtils.toFieldMap and recurses into
 * nested BaseModelDto values. CasinoCrossSell does not extend BaseModelDto, so that loop never
 * calls into it.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrossSellDto extends BaseModelDto {

    CasinoCrossSell c;


    public CasinoCrossSell getCasinoCrossSell() {
        return c;
    }

    @Override
    public void initModelMap() {
        if (mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            mModelMap = AppUtils.toFieldMap(this);

            // Only BaseModelDto values and ArrayList elements trigger a nested initModelMap, so
            // the CasinoCrossSell value passes through untouched.
            for (Map.Entry<String, Object> model : mModelMap.entrySet()) {
                if (model.getValue() != null && model.getValue() instanceof BaseModelDto) {
                    BaseModelDto baseModelDto = (BaseModelDto) model.getValue();
                    baseModelDto.initModelMap();
                } else if (model.getValue() instanceof ArrayList && model.getValue() != null) {
                    ArrayList list = (ArrayList) model.getValue();
                    for (Object o : list) {
                        if (o instanceof BaseModelDto) {
                            BaseModelDto baseModelDto = (BaseModelDto) o;
                            baseModelDto.initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void setCasinoCrossSell(CasinoCrossSell casinoCrossSell) {
        this.c = casinoCrossSell;
    }

    /**
     * Non-static inner class, so every instance needs an enclosing CrossSellDto and is created
     * from outside as outer.new CasinoCrossSell().
     */
    public class CasinoCrossSell {

        String bt;
        String c;
        /**
         * Price is kept as a String, so nothing here parses or checks it as a number.
         */
        String p;
        /**
         * Primitive boolean, so the jackpot flag reads false until setShowJackpot sets it.
         */
        boolean sj;
        String t;


        public String getButtonText() {
            return bt;
        }

        public String getCurrency() {
            return c;
        }

        public String getPrice() {
            return p;
        }

        public String getTitle() {
            return t;
        }

        public boolean isShowJackpot() {
            return sj;
        }


        public void setButtonText(String buttonText) {
            this.bt = buttonText;
        }

        public void setCurrency(String currency) {
            this.c = currency;
        }

        public void setPrice(String price) {
            this.p = price;
        }

        public void setShowJackpot(boolean showJackpot) {
            this.sj = showJackpot;
        }

        public void setTitle(String title) {
            this.t = title;
        }
    }
}
