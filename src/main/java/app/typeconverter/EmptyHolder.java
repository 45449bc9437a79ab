/*
 * Declares an empty final class with no fields or methods.
 */
package app.typeconverter;

public final class EmptyHolder { }
