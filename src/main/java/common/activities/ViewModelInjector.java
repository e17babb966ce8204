/*
 * Static setters that write collaborators straight into package-visible fields of a
 * BaseBettingActivity, one field per method, so its dependencies can be supplied from outside the
 * activity. Each call overwrites whatever the field held before and does not check for null. The
 * activity sees a dependency only after the matching setter has run on that instance.
 */
package common.activities;

import common.helpers.SessionTimerManager;
import common.views.kyc.viewmodels.KycStateViewModel;
import common.views.limits.viewmodels.ReminderLimitsViewModel;
import common.views.minsdk.helpers.MinSdkChecker;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.views.sessiontimers.presenters.SessionTimerPresenter;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class ViewModelInjector
{
	public static void setKycViewModel(BaseBettingActivity activity, KycStateViewModel kycViewModel)
	{
		activity.kycViewModel = kycViewModel;
	}

	public static void setLimitsViewModel(BaseBettingActivity activity, ReminderLimitsViewModel limitsViewModel)
	{
		activity.limitsViewModel = limitsViewModel;
	}

	public static void setHelper(BaseBettingActivity activity, SessionTimerManager sessionTimerManager)
	{
		activity.sessionTimerManager = sessionTimerManager;
	}

	/**
	 * The RemoteApi argument is stored in the activity's limitsCallback field.
	 */
	public static void setSportsbookCallback(BaseBettingActivity activity, RemoteApi limitsCallback)
	{
		activity.limitsCallback = limitsCallback;
	}

	public static void setMinSdkHelper( BaseBettingActivity activity, MinSdkChecker minSdkHelper )
	{
		activity.minSdkHelper = minSdkHelper;
	}

	public static void setSelfExclusionViewModel( BaseBettingActivity activity, SelfExclusionViewModel selfExclusionViewModel)
	{
		activity.selfExclusionViewModel = selfExclusionViewModel;
	}

	public static void setSessionTimerPresenter( BaseBettingActivity activity, SessionTimerPresenter sessionTimersPresenter )
	{
		activity.sessionTimersPresenter = sessionTimersPresenter;
	}

}
