package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.EnumSet;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class EncryptedPreferences implements FingerprintDialogFragment.FingerprintCallback {
   private static char[] keyChars = {};
   private static long keyMask = 2651644063485282475L;
   private HashMap<String, CheckoutData> values;
   private KeystoreCrypto crypto;
   private String fileName;
   private Context context;
   private Activity activity;

   public EncryptedPreferences(Context context, String fileName) throws Exception {
      this.context = context;
      this.crypto = new KeystoreCrypto(this.context);
      this.fileName = fileName;

      try {
         FileInputStream fileStream = context.openFileInput(fileName);
         ObjectInputStream objectStream = new ObjectInputStream(fileStream);
         this.values = (HashMap)objectStream.readObject();
         objectStream.close();
      } catch (Exception ex) {
         // no stored values yet, or the file could not be read
         this.values = new HashMap();
      }
   }

   private boolean isFingerprintAvailable() {
      FingerprintManager manager = null;
      if (Build.VERSION.SDK_INT >= 23) {
         manager = this.context.getSystemService(FingerprintManager.class);
      }

      if (Build.VERSION.SDK_INT >= 23
            && this.context.checkSelfPermission(decodeString(0,'\u0000',34).intern()) == 0) {
         if (manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
            return true;
         }
      }

      return false;
   }

   public final void put(String key, Serializable value, EnumSet<CheckoutFlag> flags, String name) throws Exception {
      if (value == null) {
         this.values.remove(key);
         (new EncryptedPreferences.SaveTask()).execute(new Object[]{new HashMap(this.values), this.fileName});
         return;
      }

      CheckoutData data = new CheckoutData();
      data.setName(name);
      data.setFlags(flags);
      data.setPayload(value);
      boolean bFinger = flags.contains(CheckoutFlag.FINGERPRINT);
      boolean bEncrypt = flags.contains(CheckoutFlag.ENCRYPTED);
      if (bFinger || bEncrypt) {
         // protected values are serialized, encrypted and stored as Base64 strings
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
         objectStream.writeObject(value);
         objectStream.flush();
         byte[] bytes = byteStream.toByteArray();
         objectStream.close();
         Pair encrypted = this.crypto.encrypt(bytes);
         encrypted = Pair.create(Base64.encodeToString((byte[])encrypted.first, 2), Base64.encodeToString((byte[])encrypted.second, 2));
         data.setPayload((Serializable)encrypted.first);
         data.setTitle((String)encrypted.second);
      }
      this.values.put(key, data);
      (new EncryptedPreferences.SaveTask()).execute(new Object[]{new HashMap(this.values), this.fileName});
   }

   public final void get(String ccId, ResultCallback callback) {
      try {
         if (ccId.equalsIgnoreCase(decodeString(34,'\u0000',10).intern())) {
            JSONObject deviceInfo = new JSONObject();
            JSONObject serialEntry = new JSONObject();
            serialEntry.put(decodeString(72,'\u8ecd',3).intern(), decodeString(75,'\uc575',6).intern());
            serialEntry.put(decodeString(81,'\u8d0f',5).intern(), Build.SERIAL);
            JSONObject androidIdEntry = new JSONObject();
            androidIdEntry.put(decodeString(72,'\u8ecd',3).intern(), decodeString(86,'\u4495',9).intern());
            androidIdEntry.put(decodeString(81,'\u8d0f',5).intern(), Settings.Secure.getString(this.context.getContentResolver(), decodeString(95,'\u0000',10).intern()));
            JSONObject deviceIdEntry = new JSONObject();
            deviceIdEntry.put(decodeString(72,'\u8ecd',3).intern(), decodeString(105,'\u0000',4).intern());
            String permission = decodeString(109,'\u4074',35).intern();
            // the telephony device id is only added when the permission is granted
            if (ContextCompat.checkSelfPermission(this.context, permission) == 0) {
               String deviceId = ((TelephonyManager)this.context.getSystemService(decodeString(144,'\u0969',5).intern())).getDeviceId();
               deviceIdEntry.put(decodeString(81,'\u8d0f',5).intern(), deviceId);
            }

            JSONArray identifiers = new JSONArray();
            identifiers.put(serialEntry);
            identifiers.put(androidIdEntry);
            identifiers.put(deviceIdEntry);
            deviceInfo.put(decodeString(149,'\uf6e6',7).intern(), decodeString(156,'\u0000',7).intern());
            deviceInfo.put(decodeString(163,'\u83e8',19).intern(), Build.MANUFACTURER);
            deviceInfo.put(decodeString(182,'\ubfdb',11).intern(), Build.VERSION.CODENAME);
            deviceInfo.put(decodeString(193,'\u0000',14).intern(), Build.VERSION.SDK_INT);
            deviceInfo.put(decodeString(207,'\u0000',7).intern(), this.context.getApplicationContext().getPackageName());
            deviceInfo.put(decodeString(214,'\u0000',10).intern(), 21);
            deviceInfo.put(decodeString(224,'\u0000',14).intern(), decodeString(238,'\u6ce8',5).intern());
            deviceInfo.put(decodeString(243,'\u05ba',10).intern(), identifiers);
            deviceInfo.put(decodeString(253,'\u4696',15).intern(), Build.MODEL);
            deviceInfo.put(decodeString(268,'\u0000',16).intern(), this.isFingerprintAvailable());
            callback.onResult(deviceInfo);
            return;
         }

         CheckoutData data = this.values.get(ccId);
         if (data == null) {
            callback.onResult(null);
            return;
         }

         AbstractCollection flags = data.getFlags();
         boolean needsFingerprint = flags.contains(CheckoutFlag.FINGERPRINT);
         final Object value;
         if (flags.contains(CheckoutFlag.ENCRYPTED) || needsFingerprint) {
            String payload = (String)data.getPayload();
            String title = data.getTitle();
            byte[] payloadBytes = Base64.decode(payload, 2);
            byte[] titleBytes = Base64.decode(title, 2);
            byte[] decrypted = this.crypto.decrypt(payloadBytes, titleBytes);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(decrypted);
            value = new ObjectInputStream(byteStream).readObject();
         } else {
            value = data.getPayload();
         }

         if (needsFingerprint && this.isFingerprintAvailable() && Build.VERSION.SDK_INT >= 23) {
            String prompt;
            if (!TextUtils.isEmpty(data.getName())) {
               prompt = data.getName();
            } else {
               prompt = decodeString(44,'\u0000',28).intern();
            }

            // the value is only handed out after a successful fingerprint authentication
            FingerprintAuthHandler.AuthCallback authCallback = new FingerprintAuthHandler.AuthCallback() {
               @Override
               public final void onSuccess() {
                  try {
                     callback.onResult(value);
                  } catch (Exception ex) {
                     callback.onResult(null);
                  }
               }

               @Override
               public final void onError() {
                  callback.onResult(null);
               }
            };
            if (this.activity == null) {
               authCallback.onError();
               return;
            }
            FingerprintManager manager = this.activity.getSystemService(FingerprintManager.class);
            (new FingerprintAuthHandler(this.activity, manager, authCallback, this)).showDialog(prompt);
            return;
         }

         if (needsFingerprint && !this.isFingerprintAvailable()) {
            callback.onResult(null);
            return;
         }
         callback.onResult(value);
         return;
      } catch (Exception ex) {
         // any failure is reported as a missing value below
      }

      callback.onResult(null);
   }

   public final void setActivity(Activity activity) {
      this.activity = activity;
   }

   public final void clearActivity() {
      this.activity = null;
   }

   // Decodes a string stored in the key table.
   private static String decodeString(int start, char key, int length) {
      char[] chars = new char[length];

      for(int i = 0; (i < length) ; ++i) {
         chars[i] = (char)(int)(keyChars[start + i] ^ keyMask * (long)i ^ (long)key);
      }

      String result = new String(chars);
      return result;
   }

   interface ResultCallback {
      void onResult(Object result);
   }

   static final class SerializableJsonObject implements Serializable {
      private transient JSONObject object;

      public final JSONObject getObject() {
         return this.object;
      }

      public SerializableJsonObject(JSONObject object) {
         this.object = object;
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.defaultWriteObject();
         stream.writeUTF(this.object.toString());
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         stream.defaultReadObject();

         try {
            this.object = new JSONObject(stream.readUTF());
         } catch (Exception ex) {
            // an unreadable object is left unset
         }

      }
   }

   static final class SerializableJsonArray implements Serializable {
      private transient JSONArray array;

      public final JSONArray getArray() {
         return this.array;
      }

      public SerializableJsonArray(JSONArray array) {
         this.array = array;
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.defaultWriteObject();
         stream.writeUTF(this.array.toString());
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         stream.defaultReadObject();

         try {
            this.array = new JSONArray(stream.readUTF());
         } catch (Exception ex) {
            // an unreadable array is left unset
         }

      }
   }

   final class SaveTask extends AsyncTask {
      SaveTask(){
      }

      @Override
      protected Object doInBackground(Object[] params) {
         return writeToFile(params);
      }

      // params: the map to store and the name of the file to write it to
      private Void writeToFile(Object[] params){
         try {
            Serializable data = (Serializable)params[0];
            String name = (String)params[1];
            FileOutputStream fileStream = context.openFileOutput(name, 0);
            ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeObject(data);
            objectStream.flush();
            objectStream.close();
         } catch (IOException ignored) {
         }

         return null;
      }
   }
}
