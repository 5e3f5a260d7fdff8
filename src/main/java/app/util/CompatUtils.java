/*
 * Static helpers that build short strings and a one-entry Bundle. Most of them join their
 * arguments in order through a StringBuilder. That builder is sized by a capacity the caller
 * passes, which is only a starting size and never limits the result. The methods share no state,
 * so they can be called in any order.
 */
package app.util;

import android.os.Bundle;

import org.xmlpull.v1.XmlPullParser;

public class CompatUtils {

    /**
     * String.valueOf turns a null locale into the text "null", so lengthWithOffset(null, 3)
     * returns 4 + 3 = 7 rather than throwing.
     */
    public static int lengthWithOffset(String newLocale, int length) {
        return String.valueOf(newLocale).length() + length;
    }

    public static Bundle newBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * The int is appended as decimal text, so concatWithInt(8, "id", 42) gives "id42".
     */
    public static String concatWithInt(int capacity, String first, int second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatMixed(int capacity, String firstStr, int firstInt, String secondStr, int secondInt) {
        return new StringBuilder(capacity)
                .append(firstStr)
                .append(firstInt)
                .append(secondStr)
                .append(secondInt)
                .toString();
    }


    public static String concatTwo(int capacity, String type, String scalarTypeName) {
        return new StringBuilder(capacity).append(type).append(scalarTypeName).toString();
    }

    public static String concatThree(int capacity, String str1, String str2, String str3) {
        return new StringBuilder(capacity).append(str1).append(str2).append(str3).toString();
    }

    /**
     * A null title is written as the text "null" by string concatenation, so it does not throw.
     */
    public static String concatWithObject(String prefix, Object title, String suffix) {
        return prefix + title + suffix;
    }

    /**
     * Appends to the caller's builder in place, so text from earlier calls stays and the returned
     * string grows with each call on the same builder.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * The parser's position text comes first and the detail follows it, all added onto whatever
     * the caller's builder already holds.
     */
    public static String getPositionDescription(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String detail) {
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(detail);
        return stringBuilder.toString();
    }

    /**
     * Returns the builder itself rather than a string, so the caller can keep appending before
     * calling toString.
     */
    public static StringBuilder newBuilderFour(int capacity, String first, String oS_VERSION, String output, String HARDWARE) {
        return new StringBuilder(capacity).append(first)
                .append(oS_VERSION)
                .append(output)
                .append(HARDWARE);
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static String concat(String assetBookmarkId, String second) {
        return assetBookmarkId + second;
    }
}
