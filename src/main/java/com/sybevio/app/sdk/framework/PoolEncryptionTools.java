/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and wraps the ciphertext
 * in Base64. A static initializer builds the shared key and IV once from the class fields. Both
 * public methods go through private cipher helpers that swallow errors and return null.
 */
package com.sybevio.app.sdk.framework;

import android.util.Base64;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class PoolEncryptionTools {
    private static byte[] DESkey;
    private static byte[] DESIV = { };
    private static Key mKey;
    private static AlgorithmParameterSpec iv = null;

    static {
        // If key setup throws, mKey stays null, cipher init then fails inside the helpers, and
        // callers only see the fallback results.
        try {
            DESkey = "".getBytes("UTF-8");
            DESKeySpec keySpec = new DESKeySpec(DESkey);
            iv = new IvParameterSpec(DESIV);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            mKey = keyFactory.generateSecret(keySpec);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts UTF-8 bytes to cipher bytes and then to Base64. Returns an empty string on any
     * failure. Base64.DEFAULT adds line breaks to the output.
     */
    public static String getEncString(String strMing) {
        String strMi = "";
        try {
            byte[] byteMing = strMing.getBytes("UTF8");
            byte[] byteMi = getEncCode(byteMing);
            byte[] temp= Base64.encode(byteMi, Base64.DEFAULT);
            strMi = new String(temp);
        } catch (Exception e) {
        
        }
        return strMi;
    }

    public static String getDecString(String strMi) {
    	// In debug mode the input is returned untouched, so plain-text values pass through.
    	if (PoolSdkHelper.isDebug) {
		    return strMi;	
		}
		
        String strMing = strMi;
        try {
            byte[] byteMi = Base64.decode(strMi.getBytes(), Base64.DEFAULT);
            byte[] byteMing = getDesCode(byteMi);
            // On any decoding or decryption error, strMing keeps the input, so text that cannot be
            // decrypted comes back unchanged.
            strMing = new String(byteMing, "UTF8");
        } catch (Exception e) {
           
        }
        return strMing;
    }

    private static byte[] getEncCode(byte[] byteS) {
        byte[] byteFina = null;
        Cipher cipher;
        try {
            // A new Cipher is made on each call, so no Cipher instance is shared between callers.
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey, iv);
            byteFina = cipher.doFinal(byteS);
        } catch (Exception e) {
          
        }
        return byteFina;
    }

    private static byte[] getDesCode(byte[] byteD) {
        Cipher cipher;
        byte[] byteFina = null;
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey, iv);
            byteFina = cipher.doFinal(byteD);
        } catch (Exception e) {
	
        }
        return byteFina;
    }
}
