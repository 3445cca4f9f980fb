/*
 * Encrypts and decrypts byte arrays with a secret key kept in the Android keystore, using one
 * Cipher created in the constructor and re-initialized on each call. encrypt returns the
 * ciphertext paired with the IV the cipher chose. decrypt must be given that same IV and reads it
 * with a 128-bit GCM tag length. Keys are fetched from the keystore under one alias, or generated
 * there when the alias is missing or holds another kind of entry. A second path wraps a generated
 * symmetric key with an RSA key pair under the same alias and keeps the wrapped bytes in private
 * shared preferences.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Encrypts and decrypts data with keys held in the Android Keystore. On API 23 and later a secret key from the
 * keystore is used directly. On older versions a symmetric key is generated, wrapped with an RSA key pair from the
 * keystore and stored in shared preferences.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
final class KeystoreCrypto {

    private final SharedPreferences prefs;
    private Context context;
    private Cipher wrapCipher;
    private Cipher unwrapCipher;
    private Cipher gcmCipher;
    private final KeyStore keyStore;

    KeystoreCrypto(Context context) throws Exception {
        this.context = context;
        keyStore = KeyStore.getInstance(decodeString('\ud1c4', 0, 15).intern());
        // A keystore must be loaded before containsAlias or getEntry will work; the null parameter
        // loads it without a stream.
        keyStore.load(null);
        prefs = this.context.getApplicationContext().getSharedPreferences(decodeString('\0', 15, 15).intern(), Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Created only from API 23 up; below that level gcmCipher stays null.
            gcmCipher = Cipher.getInstance(decodeString('\ub8dd', 30, 17).intern());
        }
    }

    public final Pair<byte[], byte[]> encrypt(byte[] plainText) throws Exception {


        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ^ true) {
            return Pair.create(plainText, new byte[0]);
        }

        // encrypt and decrypt share this one Cipher and re-initialize it on every call, so the two
        // must not run at the same time on one instance.
        final Cipher cipher = gcmCipher;
        SecretKey key;

        // The condition reduces to SDK_INT < 23. From API 23 up, the key comes from
        // getOrCreateGcmKey.
        if (!((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ^ true)) {
            key = loadSecretKey();
        } else {
            key = getOrCreateGcmKey();
        }

        // The condition reduces to SDK_INT < 23, so from API 23 the else branch runs.
        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ^ true)) {
            byte[] iv = new SecureRandom().generateSeed(16);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        } else {
            // Passing only a SecureRandom lets the cipher choose the IV. A key built with
            // setRandomizedEncryptionRequired(true) rejects an IV supplied by the caller for
            // encryption.
            cipher.init(Cipher.ENCRYPT_MODE, key, new SecureRandom());
        }

        // getIV returns the IV chosen during init. It must be stored with the ciphertext, because
        // decrypt cannot recover it.
        return Pair.create(cipher.doFinal(plainText), cipher.getIV());
    }

    public final byte[] decrypt(byte[] cipherText, byte[] IV) throws Exception {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return cipherText;
        }

        final Cipher gcm = gcmCipher;
        SecretKey key;

        // The two XORs with true cancel out, so this reads SDK_INT >= 23 and takes the keystore
        // secret key.
        if ((((Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? false : true) ^ true) ^ true)) {
            key = getOrCreateGcmKey();
        } else {
            key = loadSecretKey();
        }
        if (!((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ^ true)) {
            // The tag length is 128 bits. If the ciphertext or IV differ from what encrypt
            // produced, doFinal throws AEADBadTagException instead of returning data.
            gcm.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, IV));
        } else {
            gcm.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
        }
        return gcm.doFinal(cipherText);
    }

    /**
     * Creates the decrypt-mode cipher on first use and caches it. If creation throws, the
     * exception is dropped and null is returned, and the next call tries again.
     */
    private Cipher getUnwrapCipher() {

        if (unwrapCipher != null) {
        } else {
            try {
                unwrapCipher = createCipher(Cipher.DECRYPT_MODE);
            } catch (Exception e) {
            }
        }
        return unwrapCipher;
    }

    /**
     * Works like getUnwrapCipher, but for encrypt mode with the public key.
     */
    private Cipher getWrapCipher() {
        if (wrapCipher != null) {
        } else {
            try {
                wrapCipher = createCipher(Cipher.ENCRYPT_MODE);
            } catch (Exception e) {
            }
        }
        return wrapCipher;
    }

    private Cipher createCipher(int mode) throws Exception {
        Cipher instance;

        // The transformation is the same on every API level; only the provider name changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            instance = Cipher.getInstance(decodeString('\0', 47, 20).intern(), decodeString('\0', 81, 27).intern());
        } else {
            instance = Cipher.getInstance(decodeString('\0', 47, 20).intern(), decodeString('\0', 67, 14).intern());
        }

        KeyPair keyPair = getOrCreateRsaKeyPair();

        // Encrypt mode uses the public key and every other mode the private key, so the wrap
        // cipher and the unwrap cipher form a matching pair.
        if (mode == Cipher.ENCRYPT_MODE) {
            instance.init(mode, keyPair.getPublic());
        } else {
            instance.init(mode, keyPair.getPrivate());
        }
        return instance;
    }

    /**
     * On the first call, generates a key, wraps it with the public key and stores it as Base64.
     * Later calls read that entry back and unwrap it with the private key.
     */
    private SecretKey loadSecretKey() throws Exception {
        byte[] keyBytes;

        if (!prefs.contains(decodeString('\u807c', 108, 4).intern())) {
            keyBytes = generateSymmetricKey();
            String encrypted = Base64.encodeToString(getWrapCipher().doFinal(keyBytes), Base64.NO_WRAP);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(decodeString('\u807c', 108, 4).intern(), encrypted);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next contains check already sees the entry.
            edit.apply();
        } else {
            byte[] decoded = Base64.decode(prefs.getString(decodeString('\u807c', 108, 4).intern(), null), Base64.NO_WRAP);
            keyBytes = getUnwrapCipher().doFinal(decoded);
        }
        return new SecretKeySpec(keyBytes, decodeString('\0', 112, 3).intern());
    }

    private static byte[] generateSymmetricKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(decodeString('\0', 112, 3).intern(), decodeString('\ud1c4', 0, 15).intern());
        // Makes a 256-bit key whose raw bytes are returned so the caller can wrap them.
        keyGenerator.init(256);
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }

    private KeyPair getOrCreateRsaKeyPair() throws Exception {
        boolean b;
        // getOrCreateGcmKey uses this same alias. Each method generates a new key when the entry
        // under the alias is not the type it casts to.
        if (keyStore.containsAlias(decodeString('\0', 115, 8).intern())) {
            b = true;
        } else {
            b = false;
        }

        if (b) {
            if (keyStore.entryInstanceOf(decodeString('\0', 115, 8).intern(), KeyStore.PrivateKeyEntry.class)) {
                KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(decodeString('\0', 115, 8).intern(), null);
                // The public key is read from the entry's certificate, which is where a private
                // key entry holds it.
                RSAPublicKey publicKey = (RSAPublicKey) keyEntry.getCertificate().getPublicKey();
                RSAPrivateKey privateKey = (RSAPrivateKey) keyEntry.getPrivateKey();
                KeyPair keyPair = new KeyPair(publicKey, privateKey);
                return keyPair;
            }
        }

        // Reached when the alias is absent or holds something other than a private key entry. The
        // certificate serial number is fixed at 8885.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(decodeString('\0', 115, 8).intern())
                .setKeySize(256)
                .setKeyType(decodeString('\0', 123, 3).intern())
                .setSerialNumber(BigInteger.valueOf(8885L))
                .setSubject(new X500Principal(decodeString('\0', 126, 11).intern()))
                .build();

        KeyPairGenerator gen = KeyPairGenerator.getInstance(decodeString('\0', 123, 3).intern(), decodeString('\ud1c4', 0, 15).intern());
        gen.initialize(spec);
        return gen.generateKeyPair();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private SecretKey getOrCreateGcmKey() throws Exception {
        boolean b2;
        if (keyStore.containsAlias(decodeString('\0', 115, 8).intern())) {
            b2 = true;
        } else {
            b2 = false;
        }
        if (b2) {
            if (keyStore.entryInstanceOf(decodeString('\0', 115, 8).intern(), KeyStore.SecretKeyEntry.class)) {
                return ((KeyStore.SecretKeyEntry) keyStore.getEntry(decodeString('\0', 115, 8).intern(), null)).getSecretKey();
            }
        }

        // The key is generated inside the keystore with encrypt and decrypt purposes and
        // randomized encryption required, which is why encrypt lets the cipher pick the IV.
        KeyGenerator gen = KeyGenerator.getInstance(decodeString('\0', 112, 3).intern(), decodeString('\ud1c4', 0, 15).intern());

        // Purposes 3: encrypt and decrypt
        gen.init(new KeyGenParameterSpec.Builder(decodeString('\0', 115, 8).intern(), 3)
                .setCertificateSubject(new X500Principal(decodeString('\ue9b3', 137, 13).intern()))
                .setCertificateSerialNumber(BigInteger.ONE)
                .setKeySize(256)
                .setBlockModes(decodeString('\0', 150, 3).intern())
                .setEncryptionPaddings(decodeString('\u0013', 153, 9).intern())
                .setRandomizedEncryptionRequired(true)
                .build());

        SecretKey key = gen.generateKey();
        return key;
    }

    /**
     * Each char is the table entry at offset + i, XORed with the low 16 bits of (decodeKey * i)
     * XOR key.
     */
    private static String decodeString(char key, int offset, int length) {
        char[] temp = new char[length];
        for (int i = 0; i < length; i++) {
            temp[i] = (char) (decodeTable[offset + i] ^ (((decodeKey * i) ^ key)));
        }
        return new String(temp);
    }

    private static long decodeKey = 2519236682142450293L;
    private static char[] decodeTable = {};
}
