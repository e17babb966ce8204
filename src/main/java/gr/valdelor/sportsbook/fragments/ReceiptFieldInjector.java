/*
 * Static helpers that assign a ReceiptFragment's four package-visible dependencies: the
 * SiteConfigManager, RemoteApi, PushNotificationHelper and SessionManager. ReceiptFragment passes
 * all four to its presenter in onCreateView, so these assignments must happen before then.
 * appSettings is dereferenced there for the currency symbol.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;

import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class ReceiptFieldInjector {
    public static void injectTracker(ReceiptFragment obj, SiteConfigManager siteConfigManager) {
        obj.tracker = siteConfigManager;
    }
    public static void injectBetslipHandler(ReceiptFragment obj, RemoteApi sportsInterface) {
        obj.retryHandler = sportsInterface;
    }
    public static void injectPushHelper(ReceiptFragment obj, PushNotificationHelper notificationHelper) {
        obj.pushHelper = notificationHelper;
    }
    public static void injectAppSettings(ReceiptFragment obj, SessionManager sessionManager) {
        obj.appSettings = sessionManager;
    }
}
