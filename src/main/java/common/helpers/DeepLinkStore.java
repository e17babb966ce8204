package common.helpers;

/**
 * Remembers the hash of the last deep link the main screen stored, so a notification for the same
 * action is not shown again. -1 means no hash is stored.
 */
public class DeepLinkStore {
    private static int lastHash = -1;

    public static void store(String deepLinkUrl) {
        lastHash = deepLinkUrl == null ? -1 : deepLinkUrl.hashCode();
    }

    public static int getLastHash() {
        return lastHash;
    }
}
