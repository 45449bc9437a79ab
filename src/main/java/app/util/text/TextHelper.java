package app.util.text;

import android.util.Log;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Type;

import org.xmlpull.v1.XmlPullParser;

import kotlin.jvm.internal.Intrinsics;

/**
 * Utility class consisting of string operations/manipulations.
 */
public class TextHelper {
    /**
     * capacity only presizes the StringBuilder and never limits the output; for example, (16, "a",
     * 1, "b", 2) gives "a1b2".
     */
    public static String concatMixedFive(int capacity, String firstString, int firstInt, String secondString, int
            secondInt) { return new StringBuilder(capacity).append(firstString).append(firstInt).append(secondString).
            append(secondInt).toString(); }

    /**
     * Returns firstString followed by secondString. The capacity is an initial size hint, so a
     * value that is too small still gives the full text.
     */
    public static String concatThree(int capacity, String firstString, String secondString) { return new StringBuilder(capacity).append(firstString).
            append(secondString).toString(); }

    public static String concatFour(int capacity, String firstString, String secondString, String thirdString)  {
        return new StringBuilder(capacity).append(firstString).append(secondString).append(thirdString).toString(); }

    public static String concatFive(int capacity, String firstString, String secondString, String thirdString, String fourthString) {
        return new StringBuilder(capacity).append(firstString).append(secondString).append(thirdString).append(fourthString).toString();
    }

    /**
     * Shifts by reference, scales, then adds base; for example, (5, 2, 3, 1) gives (5 - 2) * 3 + 1
     * = 10.
     */
    public static float scaleOffsetFloat(float valueHere, float reference, float scale, float base) { return (valueHere - reference) * scale + base; }

    /**
     * Int arithmetic: the product is taken first, then divided with truncation toward zero, so
     * (100, 3, 4, 5) gives 75 + 5 = 80. A color of 0 throws ArithmeticException, and a product
     * beyond int range wraps.
     */
    public static int scaleOffsetInt(int gray8, int contrast, int color, int delta) { return gray8 * contrast / color + delta; }

    public static String readEditText(EditText editTextToSearch, String s) { Intrinsics.checkNotNullExpressionValue(editTextToSearch, s); String query = editTextToSearch.getText().toString(); return query; }

    /**
     * The simple name is written twice; for String with "X" and ".java" the result is
     * "StringXString.java".
     */
    public static String appendClassNames(Class superClass, StringBuilder description, String baseName, String endFile) {
        return description.append(superClass.getSimpleName()).append(baseName).append(superClass.getSimpleName()).
                append(endFile).toString();

    }

    /**
     * String concatenation turns a null intent into the text "null".
     */
    public static String concatStringInt(String intent, int requestCode) {
        return intent + requestCode;
    }

    public static String concatStringLong(String sender, long mChatId) { return sender + mChatId; }

    /**
     * The fragment is appended through its toString().
     */
    public static String concatFragment(String s, Fragment fragment, String errorMessage) {
        return s + fragment + errorMessage; }

    public static String concatTwo(String prefix, String errorMessage) { return prefix + errorMessage; }

    public static String concatThreeStrings(String message, String arg, String arg2) {
        return message + arg + arg2; }

    public static String concatType(String vMethod, Type type) {
        return vMethod + type; }

    /**
     * Like the other append helpers, this mutates the given builder as well as returning its text.
     */
    public static String appendIntAndString(StringBuilder callingPackage, int myUserId, String activity) {
        return callingPackage.append(myUserId).append(activity).toString(); }

    /**
     * A null taskId counts as "null", length 4; ("abc", 2) gives 5.
     */
    public static int lengthPlusInt(String taskId, int taskId1) { return String.valueOf(taskId).length() + taskId1; }

    public static String appendTwoStrings(StringBuilder stringBuilder, String tag, String message) {
        return stringBuilder.append(tag).append(message).toString();
    }

    /**
     * Prefixes msg with the parser's current position, so errors point at the XML location.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder stringBuilder, String msg) {
        return stringBuilder.append(parser.getPositionDescription()).append(msg).toString();
    }

    /**
     * Returns the builder unfinished so the caller can keep appending.
     */
    public static StringBuilder newBuilderFour(int i, String stringExtra, String stringExtra1, String stringExtra2, String editTextMessage) {
        return new StringBuilder(i).append(stringExtra).append(stringExtra1).append(stringExtra2).append(editTextMessage);
    }

    public static StringBuilder newBuilderOne(String tag) { return new StringBuilder().append(tag); }

    public static StringBuilder newBuilderTwo(String stringExtra, String stringExtra1) {
        return new StringBuilder().append(stringExtra).append(stringExtra1);
    }

    public static StringBuilder newBuilderThree(String stringExtra, String stringExtra1, String stringExtra2) {
        return new StringBuilder().append(stringExtra).append(stringExtra1).append(stringExtra2);
    }

    /**
     * tag is the log tag; utility and message make up the logged text.
     */
    public static void logWarning(int i, String utility, String message, String tag) {
        StringBuilder stringBuilder = new StringBuilder(i).append(utility).append(message); Log.w(tag, stringBuilder.toString());
    }

    public static void logWarningWithTag(int i, String tagName, String tag, String methodName, String logTag) {
        StringBuilder stringBuilder = new StringBuilder(i).append(tagName).append(tag).append(methodName); Log.w(logTag, stringBuilder.toString());
    }

    /**
     * The int is appended as decimal text after runtimeName.
     */
    public static String buildStringPair(int Utilities, String runtimeName, int sdk_status_results_table_name) {
        StringBuilder error = new StringBuilder(Utilities).append(runtimeName).append(sdk_status_results_table_name);
        return error.toString();
    }
}
