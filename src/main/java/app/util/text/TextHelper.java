/*
 * Static helpers that join strings, numbers and objects, either through a StringBuilder or with
 * the + operator, plus two linear scale-and-offset calculations, a reader for EditText text, and
 * two warning loggers. The class keeps no state, and its methods do not call one another, so they
 * can be used in any order. Where a method takes a capacity, that value only presizes the builder:
 * the output grows past it, the result is the same for any non-negative value, and a negative
 * value throws NegativeArraySizeException.
 */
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
     * Strings and ints alternate in the result, so ("a", 1, "b", 2) gives "a1b2", and a null
     * string is appended as "null".
     */
    public static String concatMixedFive(int capacity, String firstString, int firstInt, String secondString, int
            secondInt) { return new StringBuilder(capacity).append(firstString).append(firstInt).append(secondString).
            append(secondInt).toString(); }

    /**
     * Only the two given strings are joined, so ("x", "y") gives "xy" whatever the capacity.
     */
    public static String concatThree(int capacity, String firstString, String secondString) { return new StringBuilder(capacity).append(firstString).
            append(secondString).toString(); }

    public static String concatFour(int capacity, String firstString, String secondString, String thirdString)  {
        return new StringBuilder(capacity).append(firstString).append(secondString).append(thirdString).toString(); }

    /**
     * The four strings are appended in parameter order, with no separator between them.
     */
    public static String concatFive(int capacity, String firstString, String secondString, String thirdString, String fourthString) {
        return new StringBuilder(capacity).append(firstString).append(secondString).append(thirdString).append(fourthString).toString();
    }

    /**
     * The value is shifted by reference, then scaled, then base is added, so (5, 1, 2, 3) gives (5
     * - 1) * 2 + 3 = 11.
     */
    public static float scaleOffsetFloat(float value, float reference, float scale, float base) { return (value - reference) * scale + base; }

    /**
     * Int arithmetic: the product is taken first, then divided with truncation toward zero, so
     * (100, 3, 4, 5) gives 75 + 5 = 80. A divisor of 0 throws ArithmeticException, and a product
     * beyond int range wraps.
     */
    public static int scaleOffsetInt(int value, int multiplier, int divisor, int offset) { return value * multiplier / divisor + offset; }

    /**
     * name serves as the message of the null check, so a missing view fails with that name. The
     * editable text is then turned into a String.
     */
    public static String readEditText(EditText editText, String name) { Intrinsics.checkNotNullExpressionValue(editText, name); return editText.getText().toString(); }

    public static String appendClassNames(Class type, StringBuilder builder, String infix, String suffix) {
        // The simple name is written twice, around infix, after whatever the builder already
        // holds, so String with "=" and ";" adds "String=String;".
        return builder.append(type.getSimpleName()).append(infix).append(type.getSimpleName()).
                append(suffix).toString();

    }

    /**
     * String concatenation turns a null text into the text "null".
     */
    public static String concatStringInt(String text, int number) {
        return text + number;
    }

    /**
     * The long is written in decimal, so ("n", -5L) gives "n-5".
     */
    public static String concatStringLong(String text, long number) { return text + number; }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is turned into text by its toString, or becomes "null" when it is null.
        return prefix + fragment + suffix; }

    public static String concatTwo(String prefix, String suffix) { return prefix + suffix; }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third; }

    public static String concatType(String prefix, Type type) {
        // The type is written through its toString.
        return prefix + type; }

    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        // The builder is changed in place, and the returned string also holds its earlier content.
        return builder.append(number).append(text).toString(); }

    /**
     * A null text counts as "null", length 4; ("abc", 2) gives 5.
     */
    public static int lengthPlusInt(String text, int number) { return String.valueOf(text).length() + number; }

    public static String appendTwoStrings(StringBuilder stringBuilder, String tag, String message) {
        return stringBuilder.append(tag).append(message).toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder stringBuilder, String msg) {
        // The parser's position description comes before msg in the result.
        return stringBuilder.append(parser.getPositionDescription()).append(msg).toString();
    }

    public static StringBuilder newBuilderFour(int capacity, String first, String second, String third, String fourth) {
        // A builder is returned instead of a string, so callers can keep appending to it.
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilderOne(String text) { return new StringBuilder().append(text); }

    public static StringBuilder newBuilderTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * tag is the log tag; first and second make up the logged text.
     */
    public static void logWarning(int capacity, String first, String second, String tag) {
        // first and second are joined, then logged at warning level.
        StringBuilder stringBuilder = new StringBuilder(capacity).append(first).append(second); Log.w(tag, stringBuilder.toString());
    }

    public static void logWarningWithTag(int capacity, String first, String second, String third, String logTag) {
        // The three parts are joined in order before being logged under logTag.
        StringBuilder stringBuilder = new StringBuilder(capacity).append(first).append(second).append(third); Log.w(logTag, stringBuilder.toString());
    }

    /**
     * The number is appended in decimal after the text.
     */
    public static String buildStringPair(int capacity, String text, int number) {
        // For example, ("id", 7) gives "id7".
        StringBuilder builder = new StringBuilder(capacity).append(text).append(number);
        return builder.toString();
    }
}
