/*
 * Manages a single RSA key pair stored in the AndroidKeyStore under an alias equal to the device's
 * ANDROID_ID. createKeyIfNeeded must succeed first. After that, encryptRsa uses the certificate's
 * public key and decryptRsa uses the private key, both through RSA with PKCS1 padding, and
 * ciphertext is carried as NO_WRAP Base64 text. The encrypt and decrypt paths log any failure and
 * return null instead of throwing, so callers must check for null.
 */
package common.encryption;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import common.helpers.AppUtils;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {

    /**
     * Read once, when the class is initialized. Every method targets this alias, so the key pair
     * is tied to the current ANDROID_ID value.
     */
    private static final String KEY_ALIAS = AppUtils.getAndroidId();

    /**
     * Generates an RSA key pair in the AndroidKeyStore if the alias is not present yet.
     * API 23+ - using KeyGenParameterSpec
     * API 18+ - using KeyPairGeneratorSpec
     *
     * @param context context used by the API 18-22 key generator spec
     */
    public static void createKeyIfNeeded(Context context)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // check if already exists
        if (!containsKeyAlias(KEY_ALIAS)) {
            // Passing false means using the key does not require user authentication.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                createRsaKey(KEY_ALIAS, false);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Below API 18 neither branch runs, so no key exists and later encryptRsa and
                // decryptRsa calls return null.
                createRsaKeyLegacy(context, KEY_ALIAS);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static void createRsaKeyLegacy(Context context, String alias)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The self-signed certificate is valid from now until 30 years ahead.
        end.add(Calendar.YEAR, 30);

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.valueOf(Math.abs(alias.hashCode())))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator gen = KeyPairGenerator.getInstance(
                "RSA", "AndroidKeyStore");
        // Generating the pair with an AndroidKeyStore spec stores it under the alias as a side
        // effect; the returned KeyPair is not needed.
        gen.initialize(spec);
        gen.generateKeyPair();
    }

    @TargetApi(Build.VERSION_CODES.M)
    static void createRsaKey(String alias, boolean allowBiometricAuth) {
        KeyPairGenerator kpg;
        try {
            kpg = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA,
                    "AndroidKeyStore");
            // The key is 2048-bit with public exponent F4 (65537). PKCS1 is the only padding it
            // allows, so createCipher must ask for exactly that padding.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA512)
                    .setUserAuthenticationRequired(allowBiometricAuth);
            kpg.initialize(builder.build());
            kpg.generateKeyPair();
        } catch (NoSuchProviderException | NoSuchAlgorithmException
                | InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }
    }

    public static String decryptRsa(String pass) {
        try {
            // If the alias is missing, getPrivateKeyEntry returns null and this throws
            // NullPointerException, which the catch below turns into a null result.
            PrivateKey privateKey = getPrivateKeyEntry(KEY_ALIAS).getPrivateKey();
            Cipher inCipher = createCipher();
            inCipher.init(Cipher.DECRYPT_MODE, privateKey);

            byte[] encodedData;
            try {
                encodedData = Base64.decode(pass, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                // Malformed Base64 is rethrown with context, but the outer catch still logs it and
                // the method returns null.
                throw new IllegalArgumentException("Invalid encoded ciphertext", e);
            }

            byte[] decryptedb = inCipher.doFinal(encodedData);
            // Decodes with the platform default charset, matching the default-charset getBytes in
            // encryptRsa.
            String s = new String(decryptedb);
            return s;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    /**
     * With a 2048-bit key and PKCS1 padding, at most 256 - 11 = 245 bytes can be encrypted. Longer
     * input fails in doFinal, which logs the error and returns null.
     */
    public static String encryptRsa(String pass) {
        String string = null;
        try {
            // The public key is read from the stored certificate, so encryption needs the same
            // key-store entry as decryption.
            PublicKey publicKey = getPrivateKeyEntry(KEY_ALIAS).getCertificate().getPublicKey();
            Cipher inCipher = createCipher();
            inCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] cipherText = inCipher.doFinal(pass.getBytes());
            string = Base64.encodeToString(cipherText, Base64.NO_WRAP);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return string;
    }

    private static Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        // Builds the RSA/NONE/PKCS1Padding transformation; its padding matches the one the key
        // allows.
        String transformation = String.format("%s/%s/%s", KeyProperties.KEY_ALGORITHM_RSA,
                "NONE", KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);
        return Cipher.getInstance(transformation);
    }

    private static KeyStore.PrivateKeyEntry getPrivateKeyEntry(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded, with a null parameter, before any lookup.
            keyStore.load(null);

            // A null protection parameter is passed, since these entries are not
            // password-protected.
            final KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry == null) {
                return null;
            }

            // An entry that exists but is not a private-key entry is treated the same as a missing
            // one.
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }
            return (KeyStore.PrivateKeyEntry) entry;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean containsKeyAlias(String alias) {
        // AndroidKeyStore exists only from API 18, so older devices always report the alias as
        // absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                return keyStore.containsAlias(alias);
            } catch (Exception e) {
                // A failed lookup reports the alias as absent, which leads createKeyIfNeeded to
                // try to generate the key again.
                return false;
            }
        } else {
            return false;
        }
    }

}
