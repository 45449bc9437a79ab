package app.typeconverter;

import java.util.List;

import n.d.e.b0.TypeToken;

/**
 * Subclassing keeps the List<String> type argument available at runtime.
 */
public final class StringListToken extends TypeToken<List<String>> { }
