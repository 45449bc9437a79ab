/*
 * Intent callback that does nothing except reject a null argument. A single instance is created in
 * the static initializer and can be passed where a Kotlin (Intent) -> Unit block is expected.
 */
package app.typeconverter;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpIntentBlock extends Lambda<Unit> implements Function1<Intent, Unit> {
    public static final NoOpIntentBlock INSTANCE;

    public NoOpIntentBlock() {
        super(1);
    }

    @Override
    public Unit invoke(Intent value) {
        Intrinsics.checkNotNullParameter((Intent) value, "$receiver");
        return Unit.INSTANCE;
    }

    static {
        NoOpIntentBlock block = new NoOpIntentBlock();
        INSTANCE = block;
    }
}
