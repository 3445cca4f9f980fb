/*
 * Keeps a secret value in private shared preferences, encrypted under keys held in a KeyStore, and
 * offers two separate schemes. In the first, a random 128-bit secret key is encrypted with the
 * public half of a key-store key pair and saved in preferences; it is later unwrapped with the
 * private half to set up a GCM decrypting cipher, using an IV read from preferences. In the
 * second, a stored token is decrypted with a key whose Base64 text is itself wrapped by another
 * key-store key pair. Every alias, preference name, algorithm and transformation comes from decode
 * over one shared character table. The static counters are rewritten by most methods, including
 * decode itself, so which branch a call takes depends on the calls made before it.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Keeps encrypted values in shared preferences, protected by keys held in the
 * Android KeyStore.
 */
@TargetApi(23)
final class SecureStorage {
    /**
     * Static, so these values are shared by every instance and every thread. Each update takes a
     * non-negative sum modulo 128, which keeps both values in 0..127.
     */
    private static int flowCounter = 0;
    private static int flowToggle = 1;

    /**
     * Character table read by decode: each call site's start and length pick one slice of it.
     */
    private static char[] encodedChars = new char[0];

    /**
     * Multiplied by the character index inside decode, then mixed into each character of the
     * slice.
     */
    private static long xorMultiplier = 7287433026652447887L;
    /**
     * Same decode arguments as the calls that name the wrapped-secret-key preference in
     * getSecretKey, initCipher and clear, so a change to one must be made at the others too.
     */
    private final String encryptedKeyName = decode(0, '\0', 28).intern();
    /**
     * Same arguments as the data-entry name used by readEncryptedString and clear.
     */
    private final String encryptedDataKey = decode(28, '\u1567', 5).intern();
    /**
     * Same arguments as the IV preference name read in initCipher and removed in clear.
     */
    private final String ivKey = decode(33, '\u7701', 2).intern();
    private final String keyStoreProvider = decode(35, '\0', 15).intern();
    private final String keyAlias = decode(50, '\0', 13).intern();
    private final int keySize = 128;
    /**
     * Null until initCipher, clear or getStoredValue loads it; removeEntries deletes nothing while
     * it is still null.
     */
    private KeyStore keyStore;
    private SharedPreferences preferences;
    /**
     * Shared by readEncryptedString, which sets it from initCipher, and getStoredValue, which
     * replaces it; each assigns it before use.
     */
    private Cipher cipher;
    private Context context;
    /**
     * Preference names and alias for the second scheme: the encrypted token, the wrapped token
     * key, and the key-store alias of the key pair that wraps it.
     */
    private String tokenPrefKey = decode(63, '\0', 27).intern();
    private String wrappedKeyPrefKey = decode(90, '\0', 17).intern();
    private String tokenKeyAlias = decode(107, '\0', 16).intern();

    /**
     * Keeps the given context for the pre-23 key-pair spec in getStoredValue.
     */
    SecureStorage(Context context) {
        this.context = context;
        // The application context is used so the preferences file does not depend on the lifetime
        // of the context that was passed in; MODE_PRIVATE limits the file to this app.
        preferences = this.context.getApplicationContext().getSharedPreferences(
                decode(123, '\u8224', 15).intern(), Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the algorithm is not available; initCipher checks for null before wrapping
     * the key.
     */
    private static SecretKey generateSecretKey() {
        // Generates a fresh 128-bit secret key.
        flowToggle = (flowCounter + 1) % 128;

        SecretKey secretKey;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(decode(138, '\u1cad', 3).intern());
            // The 128-bit size matches the keySize field, but it is passed here as a literal.
            keyGenerator.init(128);
            secretKey = keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException ignored) {
            return null;
        }
        flowCounter = (flowToggle + 21) % 128;
        if (flowCounter % 2 != 0) {
            // Deliberate fault on this branch.
            int unused = 38 / 0;
        }
        return secretKey;
    }

    /**
     * Reverses the wrapping done in initCipher: it reads the Base64 wrapped key from preferences,
     * decrypts it with the private key under the first alias, and rebuilds a SecretKeySpec with
     * the same algorithm name as generateSecretKey. Any listed exception leaves the result null.
     * keyStore must already be loaded, which initCipher does before calling this.
     */
    private SecretKey getSecretKey() {
        // Unwraps the stored secret key with the key store's private key.
        SecretKey secretKey = null;
        try {
            PrivateKey key = (PrivateKey) keyStore.getKey(decode(50, '\0', 13).intern(), null);
            Cipher inCipher = Cipher.getInstance(decode(159, '\0', 20).intern());
            String encryptedKeyB64 = preferences.getString(decode(0, '\0', 28).intern(), null);
            byte[] encryptedKey = Base64.decode(encryptedKeyB64, Base64.DEFAULT);
            // Decrypts with the private key of the same alias whose public key encrypted these
            // bytes in initCipher.
            inCipher.init(Cipher.DECRYPT_MODE, key);
            byte[] secret = inCipher.doFinal(encryptedKey);
            secretKey = new SecretKeySpec(secret, decode(138, '\u1cad', 3).intern());
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException
                 | NoSuchPaddingException | InvalidKeyException | BadPaddingException
                 | IllegalBlockSizeException ignored) {

        }

        flowToggle = (flowCounter + 117) % 128;
        return secretKey;
    }

    /**
     * Loads the key store, creates the key pair and wrapped secret key the first time, then
     * returns a cipher ready to decrypt. It returns null if the final cipher setup fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private Cipher initCipher() {
        flowCounter = (flowToggle + 69) % 128;
        try {
            // The parity of flowCounter chooses which decoded name is passed as the key-store
            // type.
            if (flowCounter % 2 != 0) {
                keyStore = KeyStore.getInstance(decode(8, '\0', 61).intern());
            } else {
                keyStore = KeyStore.getInstance(decode(35, '\0', 15).intern());
            }
            // load(null) opens the store without an input stream or password.
            keyStore.load(null);
        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException ignored) {
        }

        try {
            // Keys are created only while the alias is absent. Once clear deletes the alias, the
            // next call creates a new key pair and overwrites the wrapped-key preference.
            if (!keyStore.containsAlias(decode(50, '\0', 13).intern())) {
                // Decoded but unused.
                decode(179, '\0', 12).intern();
                decode(205, '\0', 39).intern();
                try {
                    // Purpose 3 is PURPOSE_ENCRYPT (1) combined with PURPOSE_DECRYPT (2).
                    KeyGenParameterSpec keyPairSpec = new KeyGenParameterSpec.Builder(decode(50, '\0', 13).intern(), 3)
                            .setBlockModes(decode(141, '\0', 3).intern())
                            .setEncryptionPaddings(decode(144, '\0', 12).intern())
                            .build();
                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(decode(156, '\0', 3).intern(),
                            decode(35, '\0', 15).intern());
                    keyPairGenerator.initialize(keyPairSpec);
                    keyPairGenerator.generateKeyPair();
                } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException ignored) {

                }

                // Generated outside the key store so its encoded bytes can be encrypted with the
                // public key and saved.
                SecretKey secretKey = generateSecretKey();
                if (secretKey != null) {
                    flowCounter = (flowToggle + 29) % 128;
                    try {
                        Cipher inCipher = Cipher.getInstance(decode(159, '\0', 20).intern());
                        inCipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(decode(50, '\0', 13).intern()).getPublicKey());
                        String encryptedKeyB64 = Base64.encodeToString(inCipher.doFinal(secretKey.getEncoded()), Base64.DEFAULT);
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString(decode(0, '\0', 28).intern(), encryptedKeyB64);
                        // apply writes to disk in the background, but it updates the in-memory
                        // preferences at once, so getSecretKey below can already read the new
                        // value.
                        edit.apply();
                        // Decoded but unused.
                        decode(179, '\0', 12).intern();
                        decode(191, '\u5950', 14).intern();
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException
                             | IllegalBlockSizeException | KeyStoreException | InvalidKeyException ignored) {

                    }
                }
            }
        } catch (KeyStoreException ignored) {
        }

        try {
            Cipher instance = Cipher.getInstance(decode(244, '\0', 17).intern());
            // Decoded but unused.
            decode(179, '\0', 12).intern();
            decode(261, '\ubfd7', 9).intern();
            preferences.getString(decode(33, '\u7701', 2).intern(), null);
            // The IV is stored as Base64 under the IV preference name.
            String string = preferences.getString(decode(33, '\u7701', 2).intern(), null);
            byte[] iv = Base64.decode(string, Base64.DEFAULT);
            // A 128-bit authentication tag length is used with the stored IV; the secret key comes
            // from getSecretKey, which may be null.
            instance.init(Cipher.DECRYPT_MODE, getSecretKey(), new GCMParameterSpec(128, iv));
            return instance;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                 | InvalidAlgorithmParameterException ignored) {
        }
        return null;
    }

    /**
     * Returns the decrypted data entry, or an empty string when that entry is absent or any caught
     * exception occurs. Catching NullPointerException also covers initCipher returning null.
     */
    final String readEncryptedString() {
        flowToggle = (flowCounter + 39) % 128;
        if (preferences.contains(decode(28, '\u1567', 5).intern())) {
            String decrypted;
            try {
                String stringEncoded = preferences.getString(decode(28, '\u1567', 5).intern(), null);
                byte[] encstr = Base64.decode(stringEncoded, Base64.DEFAULT);
                cipher = initCipher();
                byte[] decryptedBytes = cipher.doFinal(encstr);
                // The charset name is decoded from the table.
                decrypted = new String(decryptedBytes, decode(270, '\0', 5).intern());
            } catch (UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException | NullPointerException ignored) {
                return "";
            }
            flowCounter = (flowToggle + 41) % 128;
            if (flowCounter % 2 != 0) {
                // Deliberate fault on this branch.
                int unused = 15 / 0;
            }
            return decrypted;
        }
        return "";
    }

    /**
     * Loads the key store only if no earlier call did, then deletes the first scheme's alias and
     * its three preference entries. If the store throws first, the method returns and the
     * preferences are left unchanged.
     */
    final void clear() {
        flowToggle = (flowCounter + 27) % 128;
        try {
            if (keyStore == null) {
                keyStore = KeyStore.getInstance(decode(35, '\0', 15).intern());
                keyStore.load(null);
            }
            keyStore.deleteEntry(decode(50, '\0', 13).intern());
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(decode(28, '\u1567', 5).intern());
            editor.remove(decode(0, '\0', 28).intern());
            editor.remove(decode(33, '\u7701', 2).intern());
            editor.apply();
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException ignored) {
            return;
        }
        flowCounter = (flowToggle + 25) % 128;
    }

    /**
     * Returns null unless both the token and the wrapped-key preferences are non-empty. Exceptions
     * from the unwrap and decrypt steps propagate to the caller.
     */
    final String getStoredValue() throws Exception {
        String fetchedStoredToken = preferences.getString(tokenPrefKey, null);
        if (fetchedStoredToken != null && fetchedStoredToken.length() != 0) {
            String wrappedKey = preferences.getString(wrappedKeyPrefKey, null);
            if (wrappedKey != null) {
                flowToggle = (flowCounter + 57) % 128;
                if (!(wrappedKey.length() == 0)) {
                    String stringKey = null;
                    Context context = this.context;
                    try {
                        // Reloaded on every call, replacing whatever store instance an earlier
                        // method left in the field.
                        keyStore = KeyStore.getInstance(decode(35, '\0', 15).intern());
                        keyStore.load(null);
                    } catch (NoSuchAlgorithmException
                             | CertificateException
                             | IOException
                             | KeyStoreException ignored) {

                    }
                    String alias = tokenKeyAlias;
                    KeyStore keyStore1 = keyStore;
                    if (keyStore1 != null) {
                        flowCounter = (flowToggle + 19) % 128;
                        try {
                            // Creates the token key pair only when its alias is missing. Failures
                            // here are swallowed, so getEntry below may find no entry.
                            if (!keyStore1.containsAlias(alias)) {
                                KeyPairGenerator keyPairGenerator;
                                // From API 23 the key pair is built with KeyGenParameterSpec;
                                // older releases use KeyPairGeneratorSpec, which needs the stored
                                // context, an X.500 subject and a serial number, set here to 1.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    keyPairGenerator = KeyPairGenerator.getInstance(decode(156, '\0', 3).intern(), decode(35, '\0', 15).intern());
                                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                                            .setEncryptionPaddings(decode(144, '\0', 12).intern())
                                            .setBlockModes(decode(141, '\0', 3).intern())
                                            .build();
                                    keyPairGenerator.initialize(spec);
                                } else {
                                    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                                            .setAlias(alias)
                                            .setSubject(new X500Principal(decode(275, '\0', 35).intern()))
                                            .setSerialNumber(BigInteger.ONE)
                                            .build();
                                    keyPairGenerator = KeyPairGenerator.getInstance(decode(156, '\0', 3).intern(), decode(35, '\0', 15).intern());
                                    keyPairGenerator.initialize(spec);
                                }

                                keyPairGenerator.generateKeyPair();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    String alias2 = tokenKeyAlias;
                    KeyStore keyStore2 = keyStore;
                    if (keyStore2 != null) {
                        // A null protection parameter is passed, and the entry is then cast to a
                        // private-key entry.
                        KeyStore.Entry instance = keyStore2.getEntry(alias2, null);
                        Cipher instance1 = getCipherInstance();
                        instance1.init(Cipher.DECRYPT_MODE, ((KeyStore.PrivateKeyEntry) instance).getPrivateKey());
                        // The unwrapped bytes are themselves Base64 text. They are turned into a
                        // String here and Base64-decoded again at the next step to get the raw key
                        // bytes.
                        byte[] decodedKey = instance1.doFinal(Base64.decode(wrappedKey, Base64.DEFAULT));
                        stringKey = new String(decodedKey);

                        flowCounter = (flowToggle + 89) % 128;
                    }
                    // This replaces the cipher field, which readEncryptedString reassigns before
                    // its own use.
                    cipher = Cipher.getInstance(decode(310, '\u60f0', 20).intern());
                    byte[] pass = Base64.decode(stringKey, Base64.DEFAULT);
                    byte[] b64 = Base64.decode(fetchedStoredToken, Base64.DEFAULT);

                    // Uses all of the key bytes, with the same algorithm name as
                    // generateSecretKey.
                    SecretKeySpec keySpecification = new SecretKeySpec(pass, 0, pass.length, decode(138, '\u1cad', 3).intern());
                    cipher.init(Cipher.DECRYPT_MODE, keySpecification);
                    byte[] storedSessionKey = cipher.doFinal(b64);
                    return new String(storedSessionKey);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Deletes the token alias from the key store and removes the token and wrapped-key
     * preferences. The labelled block is left early when keyStore is null, so nothing is removed
     * unless initCipher, clear or getStoredValue ran first.
     */
    final void removeEntries() {
        flowToggle = (flowCounter + 51) % 128;
        removal:
        {
            if (flowToggle % 2 != 0) {
                if (keyStore == null) {
                    break removal;
                }
            } else {
                KeyStore store = keyStore;
                // Deliberate fault on this branch.
                int length = ((Object[]) null).length;
                if (store == null) {
                    break removal;
                }
            }
            flowToggle = (flowCounter + 19) % 128;
            try {
                // Both parity arms delete the same alias and preference entries.
                if (flowToggle % 2 != 0) {
                    keyStore.deleteEntry(tokenKeyAlias);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.remove(tokenPrefKey);
                    edit.remove(wrappedKeyPrefKey);
                    edit.apply();
                    return;
                }
                keyStore.deleteEntry(tokenKeyAlias);
                SharedPreferences.Editor edit = preferences.edit();
                edit.remove(tokenPrefKey);
                edit.remove(wrappedKeyPrefKey);
                edit.apply();
                // Deliberate fault on this branch.
                int unused = 65 / 0;
                return;
            } catch (KeyStoreException ignored) {
            }
        }
        // Reached after an early break or a caught KeyStoreException.
        flowCounter = (flowToggle + 79) % 128;
        if (flowCounter % 2 == 0) {
            return;
        }
        // Deliberate fault on this branch.
        ((SecureStorage) null).superHashCode();
    }

    /**
     * Returns a new cipher instance, or null if it cannot be created.
     */
    private static Cipher getCipherInstance() {
        // Uses the same transformation as the key wrap and unwrap in the first scheme. Returns
        // null if the cipher cannot be created.
        flowCounter = (flowToggle + 57) % 128;
        Cipher instance = null;
        try {
            instance = Cipher.getInstance(decode(159, '\0', 20).intern());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ignored) {
        }
        flowCounter = (flowToggle + 59) % 128;
        if (flowCounter % 2 != 0) {
            // Deliberate fault on this branch.
            int unused = 70 / 0;
        }
        return instance;
    }

    /**
     * Decodes an obfuscated string from the shared character table.
     */
    private static String decode(int start, char key, int length) {

        // Each character is the table entry XOR (i * xorMultiplier) XOR key. Multiplication binds
        // tighter than XOR, and the long result is narrowed to its low 16 bits. At i = 0 the
        // product is 0, so the first character is just the table entry XOR key.
        char[] result = new char[length];
        // Rewrites both shared counters. Starting from flowCounter 0, flowToggle becomes 97, and
        // after a non-empty loop flowCounter ends at (97 + 75) % 128 = 44. With length 0 the loop
        // is skipped and flowCounter stays unchanged.
        flowToggle = (flowCounter + 97) % 128;
        for (int i = 0; i < length; i++) {
            flowCounter = (flowToggle + 25) % 128;
            result[i] = (char) (int) (encodedChars[start + i] ^ i * xorMultiplier ^ key);
            flowCounter = (flowToggle + 75) % 128;
        }
        return new String(result);
    }

    /**
     * Returns Object's identity hash through super, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
