/*
 * Gson type token that captures a String-to-String map type, kept at runtime.
 */
package app.typeconverter;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class StringMapToken extends TypeToken<Map<String, ? extends String>> { }
