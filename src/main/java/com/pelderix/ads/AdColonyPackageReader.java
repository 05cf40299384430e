/*
 * Reads a file that AdColony keeps under the app's files directory and extracts the package name
 * that follows a product_id marker. It joins the file's lines into one string and tries three
 * encodings of the marker in a fixed order. It returns an empty string when the file, the marker
 * or the value's terminator is missing, or when any step throws.
 */
package com.pelderix.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * AdColony包名读取
 */
public class AdColonyPackageReader {

    public static String readPackageName(Context context) {
        String packageName = "";
        try {
            String filePath = context.getFilesDir().getAbsolutePath()
                    + "/adc3/data/422de421e0f4e019426b9abfd780746bc40740eb";
            File file = new File(filePath);

            if (!file.exists()) {
                return packageName;
            }
            StringBuilder strBuilder = new StringBuilder();

            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);

            // Lines are joined with no separator, so a marker split across a line break still
            // matches.
            String line = bufReader.readLine();
            while (line != null) {
                strBuilder.append(line);
                line = bufReader.readLine();
            }
            bufReader.close();
            inputStream.close();

            String content = strBuilder.toString();

            // This quick check returns early before the three separate searches are run.
            if (!content.contains("product_id")) {
                return packageName;
            }

            int product_id_1 = content.indexOf("product_id\":\"");
            int product_id_2 = content.indexOf("product_id%3D");
            int product_id_3 = content.indexOf("product_id=");

            // Only the first form found is used, in the order JSON, URL-encoded, then plain query.
            if (product_id_1 != -1) {
                // 13 is the length of product_id":" so the slice starts at the value, which ends
                // at the next double quote; product_id":"com.x.y" gives com.x.y.
                String packageNameTemp = content.substring(product_id_1 + 13, content.length());
                packageName = packageNameTemp.substring(0, packageNameTemp.indexOf("\""));

            } else if (product_id_2 != -1) {
                // %3D is an encoded equals sign, so 13 again skips the marker;
                // product_id%3Dcom.x.y%26 gives com.x.y.
                String packageNameTemp = content.substring(product_id_2 + 13, content.length());
                packageName = packageNameTemp.substring(0, packageNameTemp.indexOf("%"));

            } else if (product_id_3 != -1) {
                // 11 skips product_id=; a value with no following ampersand makes indexOf return
                // -1 and substring throw.
                String packageNameTemp = content.substring(product_id_3 + 11, content.length());
                packageName = packageNameTemp.substring(0, packageNameTemp.indexOf("&"));

            } else {
                return packageName;
            }
        } catch (Exception e) {
            // packageName is only assigned after a substring succeeds, so any failure leaves it
            // empty.
            AdLog.logError("getAdColonyPackageName error", e);
        }
        return packageName;
    }
}
