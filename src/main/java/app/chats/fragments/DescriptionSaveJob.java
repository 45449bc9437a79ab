package app.chats.fragments;

import com.zalvania.gamechat.models.User;

/** Stores the user with the changed description in the local database. */
@r.m.j.a.e(c = "com.demodev.gamechat.fragments.ProfileFragment$resetDescription$dialog$1$1$1", f = "ProfileFragment.kt", l = {}, m = "invokeSuspend")
public final class DescriptionSaveJob extends r.m.j.a.h implements r.o.b.p_2<k.a.a0, r.m.d<? super r.k_2>, Object> {

    public final User user;
    public final DescriptionChangeHandler handler;
    public final String text;

    public DescriptionSaveJob(User user, r.m.d dVar, DescriptionChangeHandler descriptionChangeHandler, String str) {
        super(2, dVar);
        this.user = user;
        this.handler = descriptionChangeHandler;
        this.text = str;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        r.k_2 unit = r.k_2.a;
        r.m.d dVar = (r.m.d) obj2;
        r.o.c.g.e(dVar, "completion");
        User user = this.user;
        DescriptionChangeHandler descriptionChangeHandler = this.handler;
        dVar.getContext();
        n.d.b.c.a.F0(unit);
        ProfileFragment profileFragment = descriptionChangeHandler.fragment;
        int i = ProfileFragment.INITIAL_VALUE;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(user);
        return unit;
    }

    @Override
    public final Object h(Object obj) {
        n.d.b.c.a.F0(obj);
        ProfileFragment profileFragment = this.handler.fragment;
        int i = ProfileFragment.INITIAL_VALUE;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(this.user);
        return r.k_2.a;
    }

    @Override
    public final r.m.d<r.k_2> f(Object obj, r.m.d<?> dVar) {
        r.o.c.g.e(dVar, "completion");
        return (r.m.d<r.k_2>) (r.m.d) new DescriptionSaveJob(this.user, dVar, this.handler, this.text);
    }
}
