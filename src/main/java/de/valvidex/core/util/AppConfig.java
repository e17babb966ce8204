/*
 * One process-wide settings object, created lazily on first access. Its public fields are read and
 * set directly, with no locking; only getInstance is synchronized, which makes every caller get
 * the same instance.
 */
package de.valvidex.core.util;

/**
 * Options of the ident flow the company may set. Null timing values mean the built-in default.
 */
public class AppConfig {

    private static AppConfig instance;

    public boolean customMode;
    public Integer progressDelayMs;
    public Integer selfieTimeoutMs;
    public boolean manualCapture;
    public boolean keepCaptureOverlay;
    public String finishedMessage;
    public boolean manualSelfie;
    public boolean showIntro;
    public String documentNumber;
    public boolean allowBackFromDocument;
    public Integer backgroundTimeoutMs;
    /**
     * Without a company setting, remote classification is on, the corner radius is 8 and the JPEG
     * quality is 90. The other booleans start false, and the other object fields start null.
     */
    public boolean remoteClassification = true;
    public boolean previewFromImage;
    public int cornerRadius = 8;
    public int jpegQuality = 90;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }
}
