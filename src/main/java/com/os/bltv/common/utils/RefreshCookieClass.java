/*
 * Turns a timestamp into an RSA-encrypted hex path, then chains two UserService jobs through
 * PubClass.runJob. The path fetches refresh_csrf, and that token is passed to the cookie refresh.
 * Each step returns early with its failed XJsonInfo, so the caller gets the message of the first
 * step that failed.
 */
package com.os.bltv.common.utils;

import android.util.Base64;

import com.os.bltv.model.XJsonInfo;
import com.os.bltv.service.UserService;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Refreshes the login cookie: the correspond page named by the encrypted timestamp gives
 * refresh_csrf, and UserService.refreshCookie then refreshes and confirms.
 */
public class RefreshCookieClass {

    // The stand-in server holds the private half of this key.
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyCYp9aKcVSpKPydbCPmRo7+NK79w5abxl0vS2JIR7aSFrCiYtq7BXRjFcSfWQs2Ye4aXAZ7Smof7p6cb3RSoKJZJN1KQUTyo6s+zPWkhOBJG/CmYWcKzdEIc/h1SxUX1df2jHVatWZfGscPziGKAnW2Dwj+4ujOLiK3OD3pBgdQIDAQAB";

    public static XJsonInfo refresh(Long timestamp) {
        String correspondPath;
        try {
            correspondPath = getCorrespondPath(timestamp);
        } catch (Exception e) {
            // Key and cipher exceptions become a failed result that carries their message, so they
            // do not propagate out of refresh.
            return new XJsonInfo<>(false, "生成correspondPath失败：" + e.getMessage());
        }
        XJsonInfo<String> refreshCsrf = PubClass.runJob(UserService.getRefreshCsrf(correspondPath));
        if (refreshCsrf.isNotSuccess()) {
            return refreshCsrf;
        }
        // The csrf token is used only after the first job succeeded, and the refreshCookie result
        // is returned as is.
        return PubClass.runJob(UserService.refreshCookie(refreshCsrf.getData()));
    }

    /**
     * @return hex of "refresh_" + timestamp encrypted with RSA-OAEP (SHA-256, MGF1 SHA-256)
     */
    private static String getCorrespondPath(Long timestamp) throws Exception {
        // The constant is Base64 text of an X.509 DER public key, and it is decoded and parsed
        // again on every call.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        // Both the OAEP digest and the MGF1 digest are set to SHA-256 here, because the provider
        // default for OAEPPadding is SHA-1.
        cipher.init(Cipher.ENCRYPT_MODE, key, new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        byte[] encrypted = cipher.doFinal(("refresh_" + timestamp).getBytes(StandardCharsets.UTF_8));
        // The width is two hex digits per byte, so leading zero bytes survive: for 128 encrypted
        // bytes the format is %0256x, giving 256 characters. BigInteger(1, …) reads the bytes as
        // unsigned.
        return String.format("%0" + encrypted.length * 2 + "x", new BigInteger(1, encrypted));
    }
}
