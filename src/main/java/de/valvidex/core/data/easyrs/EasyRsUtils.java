/*
 * Static helpers shared across the SDK: null-safe checks on Retrofit responses and lists, an
 * unchecked wrapper that enqueues a Retrofit call, adding and removing full-screen fragments, and
 * loading and tinting Lottie animations. showFragment and dismissFragment pair up through the tag,
 * the fragment class's full name, so a fragment added by one is found by the other. The two key
 * fields are static state that any caller may set or read.
 */
package de.valvidex.core.data.easyrs;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

import de.valvidex.core.util.SentryLogger;
import io.sentry.event.Breadcrumb;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Small helpers of the SDK: REST calls, lists, fragments and animations. apiKey and licenseKey
 * are the FaceTec keys from the ident's resources.
 */
public class EasyRsUtils {

    public static String apiKey;
    public static String licenseKey;

    /**
     * True for a null response and for a null body, which Retrofit also returns for non-2xx
     * answers since their payload is in errorBody.
     */
    public static boolean isResponseEmpty(Response<?> response) {
        return response == null || response.body() == null;
    }

    /**
     * Raw types let any Call be paired with any Callback, so the compiler no longer checks that
     * the callback expects the call's body type.
     */
    @SuppressWarnings("unchecked")
    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Adds the fragment over the whole activity, tagged with its class name.
     */
    public static void showFragment(FragmentActivity activity, Class<? extends Fragment> type, Bundle arguments) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // After the state is saved nothing is added, so the request is dropped rather than queued
        // for later.
        if (manager.isStateSaved()) {
            return;
        }
        try {
            // newInstance needs an accessible no-argument constructor; a reflection failure is
            // rethrown as IllegalStateException.
            Fragment fragment = type.newInstance();
            fragment.setArguments(arguments);
            // Each call adds a new instance, so calling twice leaves two fragments under the same
            // tag.
            manager.beginTransaction().add(android.R.id.content, fragment, type.getName()).commitAllowingStateLoss();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void dismissFragment(FragmentActivity activity, Class<? extends Fragment> type) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // The tag lookup comes first; the loop then takes the first fragment of this type or a
        // subclass, which also catches ones added under another tag.
        Fragment fragment = manager.findFragmentByTag(type.getName());
        if (fragment == null) {
            for (Fragment f : manager.getFragments()) {
                if (type.isInstance(f)) {
                    fragment = f;
                    break;
                }
            }
        }
        if (fragment != null) {
            // Removal goes ahead even after the state is saved, unlike showFragment, which returns
            // early.
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Loads the animation from the raw resource; a missing or broken one leaves the view empty.
     */
    public static void loadAnimation(LottieAnimationView view, String assetName, int rawRes) {
        if (view == null) {
            return;
        }
        // The listener is set before setAnimation so a load error becomes a warning breadcrumb
        // instead of an exception; assetName only names the animation in that message.
        view.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                SentryLogger.addBreadcrumb("Animation", "Could not load " + assetName, Breadcrumb.Level.WARNING);
            }
        });
        view.setAnimation(rawRes);
    }

    public static void setLottieColor(LottieAnimationView view, String layerName, int color) {
        if (view == null) {
            return;
        }
        // The key path matches a layer of this name at any depth together with its children, and
        // SRC_ATOP paints the colour over their pixels while keeping their alpha.
        view.addValueCallback(new KeyPath("**", layerName, "**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<android.graphics.ColorFilter>(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)));
    }
}
