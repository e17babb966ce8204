/*
 * Wraps an inflated ExoPlayer PlayerView and moves it between its parent and a prebuilt
 * full-screen dialog. Full screen is toggled by the button or a double tap through
 * toggleFullScreen, which marks the change as user-requested. It is also left via the back key,
 * and it follows orientation when the hosting CommonActivity reports a configuration change to
 * onSettingsChanged. userRequestedFullScreen makes the next configuration change after a user
 * toggle be ignored, and it gates the listener callbacks. bindFullScreenControls must run before
 * any full-screen change, because it sets the icon that setFullScreenIcon updates.
 */
package common.views.video

import android.app.Dialog
import android.content.res.Configuration
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.PlayerControlView
import com.kaizengaming.betano.R
import common.activities.BaseBettingActivity as CommonActivity
import common.helpers.AppUtils
import common.helpers.isAutoRotateEnabled
import common.views.common.BaseListenerView
import common.views.video.VideoPlayerContract.VideoPlayerListener

class VideoPlayerView(private val inflater: LayoutInflater,
                      private val parent: ViewGroup) :
    BaseListenerView<VideoPlayerListener, Void>(),
    VideoPlayerContract,
    CommonActivity.ConfigurationListener {

    /**
     * True while rootView sits inside fullScreenDialog rather than parent.
     */
    private var isFullScreen = false
    /**
     * Set by toggleFullScreen. It is cleared by the next onSettingsChanged, or by exitFullScreen
     * when the device is in portrait.
     */
    private var userRequestedFullScreen = false
    private lateinit var fullScreenDialog: Dialog
    override fun getRootView(): View = rootView

    private val rootView: View
    private lateinit var fullScreenIcon: ImageView
    private lateinit var fullScreenButton: View
    private var gestureDetector: GestureDetector? = null

    init {
        // Runs before rootView is assigned. This is fine because the dialog only touches rootView
        // from its back-key handler.
        createFullScreenDialog()

        // If the parent context is a CommonActivity, then we would like to be notified of configuration changes
        if (parent.context is CommonActivity) {
            (parent.context as CommonActivity).setConfigurationListener(this)
        }

        // Inflate the video layout immediately
        rootView = inflater.inflate(R.layout.exoplayer, parent, false)
    }

    override fun getPlayer(): ExoPlayer? {
        // Each accessor casts rootView, so the exoplayer layout's root must be a PlayerView.
        return (rootView as PlayerView).player as ExoPlayer?
    }

    override fun setPlayer(player: ExoPlayer?) {
        (rootView as PlayerView).player = player
    }

    override fun setResizeMode(resizeMode: Int) {
        (rootView as PlayerView).resizeMode = resizeMode
    }

    /**
     * false hides the playback controller and stops touches from bringing it up.
     */
    override fun setControlsEnabled(enabled: Boolean) {
        (rootView as PlayerView).useController = enabled
    }

    /**
     * Looks up the controls inside exo_controller on every call, replacing fullScreenIcon and
     * fullScreenButton each time.
     */
    override fun bindFullScreenControls(show: Boolean) {

        val controlView: FrameLayout = rootView.findViewById<PlayerControlView>(R.id.exo_controller)
        fullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon)
        fullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button)

        if (show) {
            fullScreenButton.visibility = View.VISIBLE
            fullScreenButton.setOnClickListener { toggleFullScreen() }
            // A double tap anywhere on the player toggles full screen, just as the button does.
            gestureDetector = GestureDetector(context, DoubleTapListener { toggleFullScreen() })
            rootView.setOnTouchListener { _, event -> gestureDetector!!.onTouchEvent(event) }
        } else {
            fullScreenButton.visibility = View.GONE
            // Replaces the toggle with an empty listener, so a hidden button does nothing.
            fullScreenButton.setOnClickListener { }
            rootView.setOnTouchListener(null)
        }
    }

    /**
     * Call this when the view goes away, so the activity stops calling onSettingsChanged on it.
     */
    override fun detachFromActivity() {
        if (parent.context is CommonActivity) {
            (parent.context as CommonActivity).setConfigurationListener(null)
        }
    }

    /**
     * Does nothing without a context or when not in full screen.
     */
    override fun exitFullScreen() {
        if (context != null) {
            if (isFullScreen) {
                fullScreenDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                // Remove the rootView from the fullscreenDialog and re-add it to the parent
                (rootView.parent as ViewGroup).removeView(rootView)
                // rootView is first removed from the dialog's content parent, because Android
                // throws if a view that already has a parent is added to another.
                parent.addView(rootView)

                // Hide the dialog
                isFullScreen = false
                fullScreenDialog.dismiss()
                setFullScreenIcon(R.drawable.ic_fullscreen_open)

                // Listeners hear about the exit only for user-requested changes. In landscape the
                // flag stays set, so the next configuration change is ignored.
                if (userRequestedFullScreen) {
                    if (parent.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        userRequestedFullScreen = false
                    }

                    for (listener in listeners) {
                        listener.onFullScreenExited()
                    }
                }
            }
        }
    }

    /**
     * From [CommonActivity.ConfigurationListener].
     */
    override fun onSettingsChanged() {
        // The first configuration change after a user toggle is swallowed once, and the flag is
        // reset.
        if (userRequestedFullScreen) {
            // Ignore this change as it was triggered by the user

            userRequestedFullScreen = false
            return
        }

        // Follow the current orientation
        if (parent.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen()
        } else {
            enterFullScreen()
        }
    }

    /**
     * Only tablets get a computed size; on phones the layout params stay as they are.
     */
    override fun updateLayoutSize() {
        val size = calculateFullScreenSize()
        if (size != null) {
            rootView.layoutParams.width = size[0]
            rootView.layoutParams.height = size[1]
        }
    }

    /**
     * Invokes [testEvent] on a double tap.
     */
    class DoubleTapListener(private val testEvent: () -> Unit) : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(event: MotionEvent): Boolean {
            testEvent()
            return super.onDoubleTap(event)
        }
    }

    /**
     * Returns [width, height] only on tablets. Null tells enterFullScreen to fill the dialog.
     */
    private fun calculateFullScreenSize(): IntArray? {
        return try {
            val screenSize = AppUtils.getDisplaySize()

            var playerWidth = screenSize.x
            // Uses a 16:9 ratio with integer division: a width of 1080 gives a height of 607.
            var playerHeight = playerWidth * 9 / 16

            // On tablets, shrink the player when it would cover more than 25% of the screen area
            val isTablet = playerHeight * playerWidth > screenSize.y * playerWidth * 0.25 &&
                AppUtils.getAppResources().getBoolean(R.bool.isTablet)

            // If we are a tablet, resize the video player
            if (isTablet) {
                // Example: a 2560-wide screen in landscape gives a width of 1280 and a height of
                // 720.
                playerWidth = (0.5 * if (AppUtils.isLandscape()) screenSize.x else screenSize.y).toInt()
                playerHeight = playerWidth * 9 / 16
            }

            // The area test above reduces to a player height above a quarter of the screen height,
            // and R.bool.isTablet must also be true.
            if (isTablet) intArrayOf(playerWidth, playerHeight) else null
        } catch (e: Exception) {
            // Any failure while reading the display size or resources is logged, and the player
            // falls back to filling the dialog.
            AppUtils.logException(e)
            null
        }
    }

    private fun createFullScreenDialog() {
        // Create the full screen dialog ahead of time.
        fullScreenDialog = object : Dialog(parent.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            // Exits first, so rootView is back in parent before the dialog handles the back key.
            override fun onBackPressed() {
                exitFullScreen()
                super.onBackPressed()
            }
        }
    }

    // Enter full screen for the video player
    private fun enterFullScreen() {
        if (context != null) {
            if (!isFullScreen) {
                // Remove the rootView from its current parent
                (rootView.parent as ViewGroup).removeView(rootView)

                // Sizing happens on each entry, so a rotation between entries is reflected.
                val fullScreenSize = calculateFullScreenSize()
                if (fullScreenSize == null) {
                    // Phones, or any failure in calculateFullScreenSize, make the player fill the
                    // dialog.
                    fullScreenDialog.addContentView(rootView, android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT))
                } else {
                    // Tablets get a 16:9 box centred in the dialog.
                    val params = FrameLayout.LayoutParams(fullScreenSize[0], fullScreenSize[1])
                    params.gravity = Gravity.CENTER
                    fullScreenDialog.addContentView(rootView, params)
                }


                setFullScreenIcon(R.drawable.ic_fullscreen_close)

                isFullScreen = true
                // Keeps the screen on only while in full screen; exitFullScreen clears the flag.
                fullScreenDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                fullScreenDialog.window?.setGravity(Gravity.CENTER)
                fullScreenDialog.show()

                // If autorotation is enabled, let the parent take care of the called user action
                if (!parent.context.isAutoRotateEnabled() && userRequestedFullScreen) {

                    // Listeners are told only for a user toggle made while auto-rotate is off.
                    for (listener in listeners) {
                        listener.onFullScreenEntered()
                    }
                }
            }
        }
    }

    private fun setFullScreenIcon(iconRes: Int) {
        // Needs an attached context and a prior bindFullScreenControls call, or this line throws.
        fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(context!!, iconRes))
    }

    private fun toggleFullScreen() {
        // Set before switching, so exitFullScreen, enterFullScreen and the next onSettingsChanged
        // all treat this change as user-requested.
        userRequestedFullScreen = true
        if (isFullScreen) {
            exitFullScreen()
        } else {
            enterFullScreen()
        }
    }
}
