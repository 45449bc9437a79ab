package app.chats.fragments;

/** Stores the user held by the upload callback in the local database. */
@r.m.j.a.e(c = "com.demodev.gamechat.fragments.ProfileFragment$onActivityResult$1$1$1", f = "ProfileFragment.kt", l = {}, m = "invokeSuspend")
public final class ProfileSaveUserJob extends r.m.j.a.h implements r.o.b.p_2<k.a.a0, r.m.d<? super r.k_2>, Object> {

    public final ImageUploadCallback callback;

    public ProfileSaveUserJob(ImageUploadCallback imageUploadCallback, r.m.d dVar) {
        super(2, dVar);
        this.callback = imageUploadCallback;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        r.k_2 unit = r.k_2.a;
        r.m.d dVar = (r.m.d) obj2;
        r.o.c.g.e(dVar, "completion");
        ImageUploadCallback imageUploadCallback = this.callback;
        dVar.getContext();
        n.d.b.c.a.F0(unit);
        ProfileFragment profileFragment = imageUploadCallback.fragment;
        int i = ProfileFragment.INITIAL_VALUE;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(imageUploadCallback.user);
        return unit;
    }

    @Override
    public final Object h(Object obj) {
        n.d.b.c.a.F0(obj);
        ProfileFragment profileFragment = this.callback.fragment;
        int i = ProfileFragment.INITIAL_VALUE;
        profileFragment.getMyApplication().getDatabase().applicationDao().saveUser(this.callback.user);
        return r.k_2.a;
    }

    @Override
    public final r.m.d<r.k_2> f(Object obj, r.m.d<?> dVar) {
        r.o.c.g.e(dVar, "completion");
        return (r.m.d<r.k_2>) (r.m.d) new ProfileSaveUserJob(this.callback, dVar);
    }
}
