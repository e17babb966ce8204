/*
 * Holds one mission campaign's data: identity and text, counters and a completion percentage, the
 * next step, reward and stake strings, tooltip text, and a nested list of campaigns of the same
 * type. Values come in through the setters. initModelMap then builds the inherited field map for
 * this object and, through the ArrayList branch, for every nested campaign in turn, to any depth.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MissionCampaignDto extends BaseModelDto {
	
	private int i;
	private String n;
	private String d;
	
	private int rc;
	private int p;
	private double pp;
	private int c;
	
	/**
	 * NextStep is MissionDto's static nested class and does not extend BaseModelDto, so
	 * initModelMap passes this value into neither branch.
	 */
	private MissionDto.NextStep ns;
	
	/**
	 * Same type as this class; each element builds its own field map during initModelMap, so a
	 * campaign of campaigns is walked as a tree.
	 */
	private ArrayList<MissionCampaignDto> m;
	
	private String r;
	private String bs;
	private String zs;
	
	private String tt;
	
	public String getBetStake() {
		return bs;
	}

	public String getDescription() {
		return d;
	}
	
	public int getId() {
		return i;
	}
	
	public String getMissionName() {
		return n;
	}
	
	public ArrayList<MissionCampaignDto> getMissions() {
		return m;
	}
	
	public MissionDto.NextStep getNextStep() {
		return ns;
	}
	
	public int getProgress() {
		return p;
	}
	
	public double getProgressPercentage() {
		return pp;
	}
	
	public int getRequiredCondition() {
		return rc;
	}
	
	public String getReward() {
		return r;
	}
	
	public String getTooltipText() {
		return tt;
	}
	
	public int getTotalMissions() {
		return c;
	}
	
	public String getZeroStake() {
		return zs;
	}
	
	@Override
	public void initModelMap() {
		if (mModelMap == null) {
			mModelMap = new HashMap<>();
		}
		try {
			// The map from toFieldMap replaces the one assigned above, so mModelMap reflects the
			// fields as they are at the moment of this call; if toFieldMap throws, the earlier map
			// stays.
			mModelMap = AppUtils.toFieldMap(this);
			for (Map.Entry entry : mModelMap.entrySet()) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					BaseModelDto dto = (BaseModelDto) entry.getValue();
					dto.initModelMap();
				} else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
					ArrayList arrayList = (ArrayList) entry.getValue();
					for (Object o : arrayList) {
						if (o instanceof BaseModelDto) {
							((BaseModelDto) o).initModelMap();
						}
					}
				}
			}
		} catch (Exception e) {
			// Failures from toFieldMap or the loop are logged and not rethrown; nested campaigns
			// catch their own failures the same way, so one failing child does not stop its
			// siblings.
			AppUtils.logException(e);
		}
	}
	
	public void setBetStake(String betStake) {
		this.bs = betStake;
	}
	
	public void setDescription(String description) {
		this.d = description;
	}
	
	public void setId(int id) {
		this.i = id;
	}
	
	public void setMissionName(String missionName) {
		this.n = missionName;
	}
	
	public void setMissions(ArrayList<MissionCampaignDto> missions) {
		this.m = missions;
	}
	
	public void setNextStep(MissionDto.NextStep nextStep) {
		this.ns = nextStep;
	}
	
	public void setProgress(int progress) {
		this.p = progress;
	}
	
	public void setProgressPercentage(double progressPercentage) {
		this.pp = progressPercentage;
	}
	
	public void setRequiredCondition(int requiredCondition) {
		this.rc = requiredCondition;
	}
	
	public void setReward(String reward) {
		this.r = reward;
	}
	
	public void setTooltipText(String tooltipText) {
		this.tt = tooltipText;
	}
	
	public void setTotalMissions(int totalMissions) {
		this.c = totalMissions;
	}
	
	public void setZeroStake(String zeroStake) {
		this.zs = zeroStake;
	}
}
