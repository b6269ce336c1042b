/*
 * Stateless static helpers for building strings, logging and reading one binder; each is a thin
 * wrapper over StringBuilder, string concatenation, Log or Parcel. The concat overloads differ
 * only in their argument types. Where an int capacity is passed, it only presizes the builder, so
 * a low value never cuts the output. RateAppRunnable uses startBuilder to assemble its store URI.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    /**
     * Multiplies before dividing, so truncation happens once: value 7, multiplier 3, divisor 2,
     * offset 10 gives 10 + 21/2 = 20. A divisor of zero throws ArithmeticException, and a large
     * value*multiplier can overflow int.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        return offset + value * multiplier / divisor;
    }

    /**
     * Measures String.valueOf(str), so null counts as the four characters of "null":
     * lengthOffset(null, 1) is 5 and lengthOffset("abc", 2) is 5.
     */
    public static int lengthOffset(String str, int offset) {
        return offset + String.valueOf(str).length();
    }

    /**
     * Logs at error level under tag StringUtils, then returns a new RemoteException with no
     * message or cause; nothing is thrown here, so the caller must throw it.
     */
    public static RemoteException logRemoteError(String str, Throwable th) {
        Log.e("StringUtils", str, th);
        return new RemoteException();
    }

    /**
     * The binder is read before recycle, and the parcel must not be used by the caller afterwards.
     */
    public static IObjectWrapper readBinder(Parcel parcel) {
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * concat(4, "id=", 7) gives "id=7".
     */
    public static String concat(int capacity, String str, int i2) {
        return new StringBuilder(capacity).append(str).append(i2).toString();
    }

    /**
     * concat(16, "w=", 3, ", h=", 4) gives "w=3, h=4".
     */
    public static String concat(int capacity, String str, int i2, String str2, int i3) {
        return new StringBuilder(capacity).append(str).append(i2).append(str2).append(i3).toString();
    }

    public static String concat(int capacity, String str, String str2) {
        return new StringBuilder(capacity).append(str).append(str2).toString();
    }

    public static String concat(int capacity, String str, String str2, String str3) {
        return new StringBuilder(capacity).append(str).append(str2).append(str3).toString();
    }

    /**
     * Appends a space, then the view, adapter, layout manager and context, and returns the whole
     * builder text, so earlier builder contents come first; a null adapter prints as "null".
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    /**
     * These overloads use plain + concatenation, so a null argument appears as "null" instead of
     * throwing.
     */
    public static String concat(String str, long j) {
        return str + j;
    }

    public static String concat(String str, Uri uri) {
        return str + uri;
    }

    public static String concat(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concat(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Mutates builder and returns its full content, not just the two added pieces.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Adds the parser's position description and then tail, and returns everything in builder,
     * earlier contents included.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String tail) {
        builder.append(parser.getPositionDescription());
        builder.append(tail);
        return builder.toString();
    }

    /**
     * Returns the builder itself, so callers can keep appending; concatAll is the same four-part
     * join already turned into a String.
     */
    public static StringBuilder concatToBuilder(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity)
                .append(a)
                .append(b)
                .append(c)
                .append(d);
    }

    /**
     * No size hint is given, and a null first appends "null".
     */
    public static StringBuilder startBuilder(String first) {
        StringBuilder builder = new StringBuilder();
        return builder.append(first);
    }

    /**
     * startBuilderWith("page ", 3, " of") holds "page 3 of".
     */
    public static StringBuilder startBuilderWith(String first, int num, String second) {
        StringBuilder builder = new StringBuilder();
        return builder.append(first).append(num).append(second);
    }

    /**
     * Only referenceKey and referenceValue are stored; key and value go only to the two requireNonNull
     * calls, and the put runs only if both return normally.
     */
    public static void putChecked(String key, String kMsg,
                                  Object value, String vMsg,
                                  LinkedHashMap reference,
                                  String referenceKey, Object referenceValue) {
        // A null key throws NullPointerException with kMsg before the value is checked.
        Objects.requireNonNull(key, kMsg);
        Objects.requireNonNull(value, vMsg);
        reference.put(referenceKey, referenceValue);
    }

    public static String concatAll(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth)
                .toString();
    }

    /**
     * concatNumber("n=", -2) gives "n=-2".
     */
    public static String concatNumber(String a, int b) {
        return a + b;
    }

    /**
     * The tag comes last; logWarning("retry ", 3, "Net") logs "retry 3" at warning level under tag
     * Net.
     */
    public static void logWarning(String message, int value, String tag) {
        Log.w(tag, message + value);
    }
}
