package app.typeconverter;

import android.content.Intent;

import r.Unit;
import r.o.b.Function1;
import r.o.c.Intrinsics;
import r.o.c.Lambda;

/**
 * An Intent block that changes nothing; the single shared instance avoids creating a new object
 * per use.
 */
public final class NoOpIntentBlock extends Lambda implements Function1<Intent, Unit> {
    public static final NoOpIntentBlock instance;

    public NoOpIntentBlock() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        Intrinsics.e((Intent) value, "$receiver");
        return Unit.INSTANCE;
    }

    static {
        NoOpIntentBlock block = new NoOpIntentBlock();
        instance = block;
    }
}
