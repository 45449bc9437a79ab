/*
 * Gson type token that captures List<String>, so the generic type is kept at runtime.
 */
package app.typeconverter;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class StringListToken extends TypeToken<List<String>> { }
