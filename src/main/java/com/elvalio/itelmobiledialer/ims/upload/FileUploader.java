/*
 * Sends a file together with sender, recipient and credential fields to a server as one multipart
 * POST over HttpURLConnection, and turns the server's reply into a numeric status. uploadFile
 * builds an UploadEntity sized by the file, which wraps the connection's output in a
 * ProgressOutputStream so the listener sees percentages while the body is written. On HTTP 200 the
 * reply is read into one string and handed to parseResponse, whose first value becomes the
 * returned status and whose last value, if present, is kept for getFileName. Every failure path
 * returns -1.
 */
package com.elvalio.itelmobiledialer.ims.upload;

import android.os.Build;
import android.util.Log;

import com.elvalio.itelmobiledialer.ims.TransferProgressListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public final class FileUploader {

    /**
     * Starts empty and is overwritten only when a reply has two or three parts, so a later reply
     * with one part leaves the previous name in place.
     */
    private String fileName = "";
    private TransferProgressListener listener;

    public FileUploader() {
    }

    /**
     * Returns the first reply value parsed as an int, or -1 when the connection fails, the status
     * is not 200, the reply cannot be parsed, or it has more than three parts. filePath may be
     * null, in which case only the six text fields are sent and the progress total stays 0.
     */
    public final int uploadFile(String actionUrl, String user, String password, String nonce, String toUser, String toGroup, String filePath, String transferKey, TransferProgressListener receiveFileProgressListener) {
        Log.e("HTTPFILEUPLOAD", "*******Inside upload file HttpURLConnection *******");
        HttpURLConnection urlConn = null;
        String[] responseData;
        int statusCode = -1;
        listener = receiveFileProgressListener;
        // Below API level 8 keep-alive is turned off through a process-wide system property, which
        // also affects every later HttpURLConnection in the app.
        if (Build.VERSION.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }
        try {
            URL url = new URL(actionUrl);
            urlConn = (HttpURLConnection) url.openConnection();

            // Connecting and each read may wait up to 60 seconds; running past either ends in
            // SocketTimeoutException and a -1 result.
            urlConn.setConnectTimeout(60 * 1000);
            urlConn.setReadTimeout(60 * 1000);
            long totalLength = 0;
            File file = null;
            if (filePath != null) {
                file = new File(filePath);
                // This size is only the progress denominator; the length used for streaming mode
                // below is computed separately from all parts.
                totalLength = file.length();

                Log.e(" file length", String.valueOf(totalLength));
            }

            UploadEntity multipartEntity = new UploadEntity(receiveFileProgressListener, transferKey, totalLength);

            multipartEntity.addPart("requestType", new StringBody("upload"));
            multipartEntity.addPart("user", new StringBody(user));
            multipartEntity.addPart("password", new StringBody(password));
            multipartEntity.addPart("nonce", new StringBody(nonce));
            multipartEntity.addPart("toUser", new StringBody(toUser));
            multipartEntity.addPart("toGroup", new StringBody(toGroup));

            // With a null path no file part is added, so the body holds only the text fields.
            if (filePath != null) {
                multipartEntity.addPart("newFile", new FileBody(file));
            }

            urlConn.setDoOutput(true);

            urlConn.setRequestMethod("POST");
            urlConn.setUseCaches(false);
            // The entity's length is computed from the parts already added, so every addPart call
            // must come before this line.
            urlConn.setFixedLengthStreamingMode((int) multipartEntity.getContentLength());

            urlConn.setRequestProperty("Connection", "close");

            // The content type carries the multipart boundary, so it has to come from the same
            // entity that writes the body.
            urlConn.setRequestProperty(multipartEntity.getContentType().getName(), multipartEntity.getContentType().getValue());
            OutputStream os = urlConn.getOutputStream();
            // The entity wraps os in a ProgressOutputStream, so listener updates arrive during
            // this call.
            multipartEntity.writeTo(os);
            os.close();

            Log.e("HTTPFILEUPLOAD", "uploading done");

            // Read response code.
            int responseCode = urlConn.getResponseCode();
            Log.e("HTTPFILEUPLOAD", "HTTP status code " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Reading Response text.
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = responseReader.readLine()) != null) {
                    sb.append(line);
                }
                responseReader.close();

                // parse and update response data.
                Log.e("HTTPFILEUPLOAD", "Response before parsing " + sb.toString().trim());
                // For example, a reply of <b>status=0,file=abc.jpg</b> becomes {"0","abc.jpg"},
                // giving status 0 and file name abc.jpg.
                responseData = parseResponse(sb.toString().trim());
                if (responseData != null) {
                    if (responseData.length == 1) {
                        statusCode = Integer.parseInt(responseData[0]);
                    }
                    else if (responseData.length == 2) {
                        statusCode = Integer.parseInt(responseData[0]);
                        fileName = responseData[1];
                        Log.d("HTTPFILEUPLOAD", "fileName: " + fileName);
                    }
                    else if (responseData.length == 3) {
                        statusCode = Integer.parseInt(responseData[0]);
                        fileName = responseData[2];
                        Log.d("HTTPFILEUPLOAD", "fileName: " + fileName);
                    }
                } else {
                    statusCode = -1;
                    Log.e("HTTPFILEUPLOAD", "Response can not be parsed properly");
                }
                Log.e("HTTPFILEUPLOAD", "statusCode:" + statusCode);
            } else {
                statusCode = -1;
                Log.e("HTTPFILEUPLOAD", "HTTP status code is not http ok!!!. status code : " + responseCode);
            }
        } catch (MalformedURLException e) {
            statusCode = -1;
            Log.e("HTTPFILEUPLOAD", "MalformedURLException in fileUploadRequestHttpPost - " + e.getMessage());
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            statusCode = -1;
            Log.e("HTTPFILEUPLOAD", "SocketTimeoutException in fileUploadRequestHttpPost - " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            statusCode = -1;
            Log.e("HTTPFILEUPLOAD", "IOException in fileUploadRequestHttpPost - " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            statusCode = -1;
            Log.e("HTTPFILEUPLOAD", "Exception in fileUploadRequestHttpPost - " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs on success and on every caught failure, so the connection is released either
            // way.
            if (urlConn != null)
                urlConn.disconnect();
        }
        return statusCode;
    }


    public final String getFileName() {
        return fileName;
    }


    /**
     * Removes everything between angle brackets, splits on commas and keeps the text after '=' in
     * each piece, without trimming it. If any piece does not split into exactly two, the whole
     * result is null. An empty reply yields one empty piece and so returns null, and "status="
     * does the same because split drops the trailing empty string.
     */
    private static String[] parseResponse(String response) {
        String[] responseData;
        Log.e("HTTPFILEUPLOAD", "Trying to parse server response");
        response = response.replaceAll("\\<[^>]*>", "");
        String[] resParts = response.split(",");
        for (int a = 0; a < resParts.length; a++)
            Log.i("HTTPFILEUPLOAD", resParts[a]);

        responseData = new String[resParts.length];
        for (int i = 0; i < resParts.length; i++) {
            String[] pairs = resParts[i].split("=");
            for (int a = 0; a < pairs.length; a++) {
                Log.i("HTTPFILEUPLOAD", pairs[a]);
            }
            if (pairs.length == 2) {
                Log.i("HTTPFILEUPLOAD", resParts[i].trim());
                responseData[i] = pairs[1];
                Log.i("HTTPFILEUPLOAD", responseData[i] + " " + pairs[1]);
            } else {
                responseData = null;
                break;
            }
        }
        return responseData;
    }

}
