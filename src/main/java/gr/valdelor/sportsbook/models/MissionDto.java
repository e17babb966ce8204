/*
 * Holds one mission's data: id, title, reward text and a list of RewardDto, an opt-in window as
 * two long values, active and VIP flags, article and terms URLs, a sport id, and a NextStep.
 * NextStep is a plain nested holder for a title, a flag and a reward string. It does not extend
 * BaseModelDto, so initModelMap leaves it alone while it builds this object's field map and
 * recurses into nested BaseModelDto values and ArrayList elements.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.missions.RewardDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissionDto extends BaseModelDto {

    /**
     * Accessor names don't match: getTitle reads n while its setter is setN, and isNs/setNs expose
     * the flag under its field name.
     */
    public static class NextStep {
        private String n;
        private boolean ns;

        public String getReward() {
			return r;
		}

        private String r;

        public String getTitle() {
            return n;
        }

        public boolean isNs() {
            return ns;
        }

        public void setN(String n) {
            this.n = n;
        }

        public void setNs(boolean ns) {
            this.ns = ns;
        }

		public void setR(String r) {
			this.r = r;
		}
    }

	private String r;

    private NextStep ns;

    /**
     * Declared as List, but initModelMap only descends into it when the runtime object is an
     * ArrayList; any other List implementation is skipped, and elements are initialized only if
     * they are BaseModelDto instances.
     */
    private List<RewardDto> rw;

    private int i;

    /**
     * of and ot are stored and returned as given; nothing here checks that of precedes ot.
     */
    private long of;

    private long ot;

    private boolean a;

    private String d;

    private boolean iv;

    private String utc;

    private String u;

    private String st;

    public String getArticleUrl() {
        return u;
    }

    public int getId() {
        return i;
    }

    public NextStep getNextStep() {
        return ns;
    }

    public long getOptinFrom() {
        return of;
    }

    public long getOptinTo() {
        return ot;
    }

	public String getReward() {
		return r;
	}

    public List<RewardDto> getRewards() {
        return rw;
    }

    public String getSportId() {
        return st;
    }

    public String getTermsUrl() {
        return utc;
    }

    public String getTitle() {
        return d;
    }

    @Override
    public void initModelMap() {
        if ( mModelMap == null ) {
            mModelMap = new HashMap<>();
        }
        try {
            mModelMap = AppUtils.toFieldMap( this );
            for ( Map.Entry entry : mModelMap.entrySet() ) {
                if ( entry.getValue() != null && entry.getValue() instanceof BaseModelDto ) {
                    BaseModelDto dto = (BaseModelDto) entry.getValue();
                    dto.initModelMap();
                } else if ( entry.getValue() instanceof ArrayList && entry.getValue() != null ) {
                    ArrayList arrayList = (ArrayList) entry.getValue();
                    for ( Object o : arrayList ) {
                        if ( o instanceof BaseModelDto ) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        } catch( Exception e ) {
            // Failures are logged rather than thrown, leaving mModelMap as it stood when the
            // exception occurred.
            AppUtils.logException( e );
        }
    }

    public boolean isActive() {
        return a;
    }

    public boolean isVip() {
        return iv;
    }

    public void setActive(boolean active) {
        this.a = active;
    }

    public void setArticleUrl(String articleUrl) {
        this.u = articleUrl;
    }

    public void setId(int id) {
        this.i = id;
    }

    public void setNextStep(NextStep nextStep) {
        this.ns = nextStep;
    }

    public void setOptinFrom(long optinFrom) {
        this.of = optinFrom;
    }

    public void setOptinTo(long optinTo) {
        this.ot = optinTo;
    }

	public void setReward(String reward) {
		this.r = reward;
	}

    public void setRewards(List<RewardDto> rewards) {
        this.rw = rewards;
    }

    public void setSportId(String sportId) {
        this.st = sportId;
    }

    public void setTermsUrl(String termsUrl) {
        this.utc = termsUrl;
    }

    public void setTitle(String title) {
        this.d = title;
    }

    public void setVip(boolean vip) {
        this.iv = vip;
    }
}
