package app.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import b.k.a.e_2;

import d.b.b.a.d.q.d_2;
import d.b.b.a.g.a.nh1;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class CompatUtils {

    /**
     * String.valueOf turns null into "null", adding 4. For example, ("en", 3) gives 5.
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
     * The returned exception carries neither the key nor the throwable.
     */
    public static RemoteException logRemoteException(String key, Throwable d) {
        d_2.c(key, d);
        return new RemoteException();
    }

    /**
     * The parcel is recycled here, so the caller must not read it afterwards.
     */
    public static d.b.b.a.e.a_2 readInterface(Parcel localParcel) {
        d.b.b.a.e.a_2 result = d.b.b.a.e.a_2.a_3.a(localParcel.readStrongBinder());
        localParcel.recycle();

        return result;
    }

    /**
     * Capacity is only an initial size; longer results still fit. For example, (8, "id", 42) gives
     * "id42".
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
     * Appends to the caller's builder and returns all of its content, including anything it
     * already held.
     */
    public static String append(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.l());
        return stringBuilder.toString();
    }

    /**
     * Concatenation uses title's toString, and a null title becomes "null".
     */
    public static String concatWithObject(String prefix, e_2 title, String suffix) {
        return prefix + title + suffix;
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String getPositionDescription(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String detail) {
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(detail);
        return stringBuilder.toString();
    }

    /**
     * Returns the builder rather than a string so callers can keep appending.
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

    public static void putIntoMap(String messageDigest, String removeTask, nh1 patternPolygonAlpha, String hexStringFromColor, LinkedHashMap layers, String removeUsedColor, nh1 hexStringFromColor2) {
        d_2.a(messageDigest, removeTask);
        d_2.a(patternPolygonAlpha, hexStringFromColor);
        layers.put(removeUsedColor, hexStringFromColor2);
    }

    public static String concat(String assetBookmarkId, String second) {
        return assetBookmarkId + second;
    }
}
