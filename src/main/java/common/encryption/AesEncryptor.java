/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, using a key derived by hashing the
 * device's ANDROID_ID. Ciphertext travels as NO_WRAP Base64 text, and UTF-8 converts between
 * strings and bytes. A static Context set through setContext is needed to read the ANDROID_ID, so
 * setContext must be called before encrypt or decrypt. Data encrypted on one device decrypts only
 * where the same ANDROID_ID yields the same key.
 */
package common.encryption;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import common.helpers.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {

    /**
     * Static, so one setContext call configures every user of the shared instance, and a later
     * call replaces it for all of them.
     */
    private static Context appContext;

    private static AesEncryptor INSTANCE =
            new AesEncryptor();

    // AES/CBC needs a 16-byte IV; a fixed zero IV keeps stored values decryptable.
    private static final byte[] iv = new byte[16];

    private AesEncryptor() {
    }

    // AES key is the SHA-256 digest of the device's ANDROID_ID
    private static SecretKeySpec buildKey() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Returns no key until setContext has supplied a Context, so the cipher setup that follows
        // cannot get a usable key.
        if (appContext == null)
            return null;

        String unique_id = Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = unique_id.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        // SHA-256 yields 32 bytes, so this is an AES-256 key. The same ANDROID_ID always gives the
        // same key, which is what lets decrypt reverse encrypt.
        final byte[] keyBytes = digest.digest();
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static AesEncryptor getInstance() {
        return INSTANCE;
    }

    public String decrypt(String sEncrypted) throws GeneralSecurityException {
        byte[] encrypted;
        String sDecrypted = null;

        try {
            SecretKeySpec skey = buildKey();
            // Must use the same NO_WRAP flag as encrypt, so that the text decodes back to the
            // exact ciphertext bytes.
            encrypted = Base64.decode(sEncrypted, Base64.NO_WRAP);

            byte[] decrypted = decryptBytes(skey, iv, encrypted);
            sDecrypted = new String(decrypted, "UTF-8");
        }
        catch (UnsupportedEncodingException uee) {
            String message = "UnsupportedEncodingException " + uee.getMessage();
            AppUtils.logEvent("Error", message);

            throw new GeneralSecurityException(uee);
        }

        return sDecrypted;
    }

    /**
     * The key, IV and padding must match those used by encryptBytes. The input length must be a
     * multiple of 16 bytes, or doFinal throws.
     */
    public byte[] decryptBytes(SecretKeySpec skey, byte[] iv, byte[] encrypted) throws GeneralSecurityException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * Worked example: the 5-byte string hello is padded to one 16-byte block, which Base64 turns
     * into 24 characters. A 17-byte input grows to 32 ciphertext bytes.
     */
    public String encrypt(String sToEncrypt) throws GeneralSecurityException {
        byte[] encrypted = null;
        String sEncrypted = null;
        try {
            // The key is rebuilt from ANDROID_ID on every call rather than cached.
            encrypted = encryptBytes(buildKey(), iv, sToEncrypt.getBytes("UTF-8"));
            sEncrypted = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        catch (UnsupportedEncodingException uee) {
            String message = "UnsupportedEncodingException " + uee.getMessage();
            AppUtils.logDebug(message);
            throw new GeneralSecurityException(uee);
        }
        return sEncrypted;
    }

    /**
     * Despite the parameter and local names, this method takes plaintext and returns ciphertext.
     * PKCS5 padding adds 1 to 16 bytes, so the output is always a whole number of 16-byte blocks.
     */
    public byte[] encryptBytes(SecretKeySpec skey, byte[] iv, byte[] encrypted) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * Stores the Context statically, so it stays referenced for the life of the process.
     */
    public void setContext(Context c) {
        appContext = c;
    }
}
