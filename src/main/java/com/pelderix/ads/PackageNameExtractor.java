/*
 * Pulls a package name from an ad object by reflectively calling a no-argument method named a on
 * it, calling a again on the result, and reading the id in a details?id= link within that text. It
 * returns an empty string for null input, a null intermediate, no link, or any reflective failure.
 */
package com.pelderix.ads;

import java.lang.reflect.Method;

/**
 * 包名抽取
 */
public class PackageNameExtractor {
    /**
     * 通过反射从对象中获取包名，失败时返回空字符串
     */
    public static String extractPackageName(Object input) {
        String result = "";
        if (input != null) {
            try {
                //获取表达式中的包名
                Method getExpressionMethod = input.getClass().getDeclaredMethod("a");
                getExpressionMethod.setAccessible(true);
                Object expression = getExpressionMethod.invoke(input);
                if (expression != null) {
                    Method getRegex = expression.getClass().getDeclaredMethod("a");
                    getRegex.setAccessible(true);
                    String link = getRegex.invoke(expression).toString();
                    if (link.contains("details?id=")) {
                        int index = link.indexOf("details?id=");
                        // 11 is the length of details?id=, so ...details?id=com.x.y" gives
                        // com.x.y.
                        String newString = link.substring(index + 11, link.length());
                        int endIndex = newString.indexOf("\"");
                        result = newString.substring(0, endIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
