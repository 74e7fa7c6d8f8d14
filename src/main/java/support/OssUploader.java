/*
 * Uploads one byte array with a single header-signed HTTP PUT and reports the outcome as an
 * OssUploadResult rather than throwing: a 2xx status is success, other statuses become the error
 * body's <Code> value or "HTTP <status>", and any exception becomes its toString.
 */
package support;

import android.util.Base64;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.model.OssUploadResult;
import util.StreamUtils;

/** Puts one object into an OSS bucket (path style, header-signed with the STS credentials). */
public final class OssUploader {
    public static OssUploadResult upload(String endpoint, String accessKeyId, String accessKeySecret, String securityToken, String bucket, String objectKey, byte[] data) {
        HttpURLConnection conn = null;
        try {
            String base = endpoint.startsWith("http") ? endpoint : "https://" + endpoint;
            String type = "application/octet-stream";
            SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = fmt.format(new Date());
            // The token is signed and sent only when it is non-empty; testing this string for
            // emptiness later keeps the signed text and the sent headers in step.
            String ossHeaders = securityToken == null || securityToken.isEmpty() ? "" : "x-oss-security-token:" + securityToken + "\n";
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(accessKeySecret).getBytes("UTF-8"), "HmacSHA1"));
            // The signed text is PUT, an empty Content-MD5, the type, the date, the optional token
            // line, then the resource, e.g. "/bkt/cid6_0.jpeg" for bucket "bkt" and key
            // "cid6_0.jpeg".
            String sign = Base64.encodeToString(mac.doFinal(("PUT\n\n" + type + "\n" + date + "\n" + ossHeaders + "/" + bucket + "/" + objectKey).getBytes("UTF-8")), Base64.NO_WRAP);
            conn = (HttpURLConnection) new URL(base + "/" + bucket + "/" + objectKey).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Authorization", "OSS " + accessKeyId + ":" + sign);
            if (!ossHeaders.isEmpty()) {
                conn.setRequestProperty("x-oss-security-token", securityToken);
            }
            try (OutputStream out = conn.getOutputStream()) {
                // A null payload is sent as an empty body.
                out.write(data == null ? new byte[0] : data);
            }
            int status = conn.getResponseCode();
            if (status / 100 == 2) {
                return new OssUploadResult(true, null);
            }
            // A missing error body reads as "", which has no <Code>, so a bare 403 is reported as
            // "HTTP 403".
            Matcher m = Pattern.compile("<Code>([^<]*)</Code>").matcher(StreamUtils.readString(conn.getErrorStream()));
            return new OssUploadResult(false, m.find() ? m.group(1) : "HTTP " + status);
        } catch (Exception e) {
            return new OssUploadResult(false, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
