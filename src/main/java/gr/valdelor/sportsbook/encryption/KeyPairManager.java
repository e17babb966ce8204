/*
 * Makes sure an RSA key pair exists in the Android Keystore under an alias taken once, at class
 * load, from AppUtils.getAndroidId(). ensureKeyPair first checks for the alias. Only when the
 * alias is missing does it generate a key: with KeyGenParameterSpec on API 23 and above, or with
 * KeyPairGeneratorSpec on API 18 to 22. The generator methods take the alias as a parameter, and
 * only ensureKeyPair supplies KEY_ALIAS.
 */
package gr.valdelor.sportsbook.encryption;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import common.helpers.AppUtils;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public class KeyPairManager {
    private static final String KEY_ALIAS;

    static {
        KEY_ALIAS = AppUtils.getAndroidId();
    }

    public static void ensureKeyPair(Context context) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        String str = KEY_ALIAS;
        // Keys persist in the keystore, so once a key exists later calls stop here. Below API 18,
        // containsAlias reports false and neither branch below runs, so no key is made.
        if (containsAlias(str)) {
            return;
        }
        int i = Build.VERSION.SDK_INT;
        if (i >= 23) {
            generateKeyPairM(str, false);
        } else if (i >= 18) {
            generateLegacyKeyPair(context, str);
        }
    }

    @TargetApi(18)
    static void generateLegacyKeyPair(Context context, String str) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar gregorianCalendar = new GregorianCalendar();
        Calendar gregorianCalendar2 = new GregorianCalendar();
        // Field 1 is Calendar.YEAR, so the certificate is valid from now until 30 years later.
        gregorianCalendar2.add(1, 30);
        // The certificate subject is CN= followed by the alias, and the serial number comes from
        // the absolute value of the alias hash code.
        KeyPairGeneratorSpec build = new KeyPairGeneratorSpec.Builder(context).setAlias(str).setSubject(new X500Principal("CN=" + str)).setSerialNumber(BigInteger.valueOf(Math.abs(str.hashCode()))).setStartDate(gregorianCalendar.getTime()).setEndDate(gregorianCalendar2.getTime()).build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        keyPairGenerator.initialize(build);
        // The returned pair is discarded; the keys remain in AndroidKeyStore under the alias.
        keyPairGenerator.generateKeyPair();
    }

    @TargetApi(23)
    static void generateKeyPairM(String str, boolean z) {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            // Purpose 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT. The key is 2048-bit with public
            // exponent 65537 (F4). It needs user authentication only when z is true.
            keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(str, 3).setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4)).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).setDigests("SHA-256", "SHA-384", "SHA-512").setUserAuthenticationRequired(z).build());
            keyPairGenerator.generateKeyPair();
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            // Checked failures are wrapped here, so unlike the legacy path this method throws an
            // unchecked exception up through ensureKeyPair.
            throw new RuntimeException(e);
        }
    }

    private static boolean containsAlias(String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded, here with null parameters, before containsAlias
            // can be queried.
            keyStore.load(null);
            return keyStore.containsAlias(str);
        } catch (Exception e) {
            // Any failure counts as a missing alias, so ensureKeyPair goes on to try generating a
            // key.
            return false;
        }
    }
}
