/*
 * Computes and caches an MD5 fingerprint of the app's signing certificate and can show a blocking
 * notice dialog. getMD5Key reads the first signature of the installed package and passes the
 * version name, the package name and the encoded certificate to the native checkMD5. Only when
 * that returns a positive value is the MD5 digest of the certificate produced, as uppercase hex.
 * The result lives in the static MD5_KEY, which both initWithActivity and getMD5KeyPublic fill
 * lazily. showPircyErrorDialog needs an activity from initWithActivity first.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CheckAppSignMD5Controller {
    private Activity mActivity;
    private static CheckAppSignMD5Controller instance;
    // 防盗版提示
    private InfoDialog mPircyErrorDialog = null;
    /**
     * Shared cached fingerprint; an empty string means it has not been obtained or the native
     * check did not pass, so each getter tries again.
     */
    public static String MD5_KEY = "";

    private CheckAppSignMD5Controller() {

    }

    public static CheckAppSignMD5Controller getInstance() {

        if (instance == null) {
            instance = new CheckAppSignMD5Controller();
        }
        return instance;
    }

    /**
     * Stores the activity that the dialog will use, then fills the cache; returns this so calls
     * can be chained.
     */
    public CheckAppSignMD5Controller initWithActivity(Activity activity) {

        mActivity = activity;

        check();

        return this;
    }

    private void check() {

        if (MD5_KEY == null || MD5_KEY.equals("")) {
            MD5_KEY = getMD5Key(mActivity);
        }

        if (MD5_KEY != null && "".equals(MD5_KEY)) {
        }
    }

    /**
     * Returns the cached fingerprint, computing it on first use, or an empty string if it cannot
     * be produced.
     */
    public String getMD5KeyPublic(Context aContext) {
        if (MD5_KEY == null || "".equals(MD5_KEY)) {
            initMD5Key(aContext);
        }

        return MD5_KEY;
    }

    private void initMD5Key(Context aContext) {
        MD5_KEY = getMD5Key(aContext);
    }

    private String getMD5Key(Context aContext) {
        ByteArrayInputStream iIn = null;
        try {
            CertificateFactory iCF = CertificateFactory.getInstance("X.509");
            PackageManager iManager = aContext.getPackageManager();
            String iPackage = aContext.getPackageName();
            // Only the first signature is used, even if the package is signed with several
            // certificates.
            Signature s = iManager.getPackageInfo(iPackage,
                    PackageManager.GET_SIGNATURES).signatures[0];
            String iAppVersion = iManager.getPackageInfo(iPackage, 0).versionName;
            iIn = new ByteArrayInputStream(s.toByteArray());
            X509Certificate iX509Cert = (X509Certificate) iCF
                    .generateCertificate(iIn);
            byte[] iEncoded = iX509Cert.getEncoded();
            // The native result gates the digest: zero or less returns an empty string.
            int iRet = checkMD5(iAppVersion.getBytes("UTF-8"),
                    iPackage.getBytes("UTF-8"), iEncoded);
            if (iRet > 0) {
                char hexdigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
                MessageDigest iMD5Instance = MessageDigest.getInstance("MD5");
                iMD5Instance.update(iEncoded);
                byte[] iResultBytes = iMD5Instance.digest();
                StringBuilder sb = new StringBuilder(iResultBytes.length * 3);
                // Each byte becomes a high-nibble and a low-nibble hex digit, for example 0x3A
                // gives "3a" and then "3A" after uppercasing; 16 digest bytes give 32 characters.
                for (byte iB : iResultBytes) {
                    sb.append(hexdigits[(iB & 0xf0) >> 4]);
                    sb.append(hexdigits[iB & 0xf]);
                }
                return sb.toString().toUpperCase();
            }
            return "";
        } catch (Exception e) {
            KPLog.e("获取MD5出错", e);
            return "";
        } finally {
            if (iIn != null)
                try {
                    iIn.close();
                } catch (IOException e) {

                }
        }
    }

    /**
     * The dialog is built and shown only when none exists yet and an activity was supplied, so
     * later calls do nothing. It cannot be cancelled, and its button opens a web page.
     */
    public void showPircyErrorDialog() {

        if (mPircyErrorDialog == null && mActivity != null) {
            mPircyErrorDialog = new InfoDialog(mActivity).setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setInfo("您被忽悠了，当时使用的是盗版的宝贝听听，请去官网下载正版软件。")
                    .setBtnText("去官网")
                    .setOKListener(new InfoDialog.InfoDialogListener() {

                        @Override
                        public void onOkClick(Object ex) {
                            try {
                                Intent iBrowserIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                iBrowserIntent
                                        .setData(Uri
                                                .parse("https://webproxy.example/proxy.php?type=134"));
                                iBrowserIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                mActivity.startActivity(iBrowserIntent);
                            } catch (Exception e) {
                                KPLog.w(e);
                            } finally {
                                // Runs whether or not the browser could be started, so the
                                // application's onTerminate is always called after the click.
                                mActivity.getApplication()
                                        .onTerminate();
                            }
                        }
                    });

            if (!mPircyErrorDialog.isShowing()) {
                mPircyErrorDialog.show();
            }
        }
    }

    /**
     * Implemented natively; a positive result lets getMD5Key compute the digest.
     */
    private native int checkMD5(byte iAppVersion[], byte iPackageName[],
            byte iCertificate[]);
}
