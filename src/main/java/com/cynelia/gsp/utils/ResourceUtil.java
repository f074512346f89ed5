/*
 * Reads a raw resource, through the application context, into one string line by line.
 */
package com.cynelia.gsp.utils;

import android.content.res.Resources;

import com.cynelia.gsp.application.GSPApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtil {

    public static String readTextFileFromResource(int resourceId) {
        StringBuilder body = new StringBuilder();

        try {
            InputStream inputStream = GSPApplication.applicationCtx.getResources().openRawResource(resourceId);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;

            // readLine strips each line terminator, and a '\n' is appended after every line, so
            // "a\r\nb" becomes "a\nb\n" and any non-empty result ends with a newline.
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException(
                    "Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: "
                    + resourceId, nfe);
        }

        return body.toString();
    }
}
