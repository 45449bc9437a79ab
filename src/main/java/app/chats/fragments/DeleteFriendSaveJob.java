package app.chats.fragments;

/** Stores the user held by the delete handler in the local database. */
@r.m.j.a.e(c = "com.demodev.gamechat.fragments.FriendsFragment$deleteFriend$1$1$1", f = "FriendsFragment.kt", l = {}, m = "invokeSuspend")
public final class DeleteFriendSaveJob extends r.m.j.a.h implements r.o.b.p_2<k.a.a0, r.m.d<? super r.k_2>, Object> {

    public final DeleteFriendHandler handler;

    public DeleteFriendSaveJob(DeleteFriendHandler deleteFriendHandler, r.m.d dVar) {
        super(2, dVar);
        this.handler = deleteFriendHandler;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        r.k_2 unit = r.k_2.a;
        r.m.d dVar = (r.m.d) obj2;
        r.o.c.g.e(dVar, "completion");
        DeleteFriendHandler deleteFriendHandler = this.handler;
        dVar.getContext();
        n.d.b.c.a.F0(unit);
        FriendsFragment friendsFragment = deleteFriendHandler.fragment;
        int i = FriendsFragment.MENU_DELETE_ID;
        friendsFragment.getMyApplication().getDatabase().applicationDao().saveUser(deleteFriendHandler.user);
        return unit;
    }

    @Override
    public final Object h(Object obj) {
        n.d.b.c.a.F0(obj);
        FriendsFragment friendsFragment = this.handler.fragment;
        int i = FriendsFragment.MENU_DELETE_ID;
        friendsFragment.getMyApplication().getDatabase().applicationDao().saveUser(this.handler.user);
        return r.k_2.a;
    }

    @Override
    public final r.m.d<r.k_2> f(Object obj, r.m.d<?> dVar) {
        r.o.c.g.e(dVar, "completion");
        return (r.m.d<r.k_2>) (r.m.d) new DeleteFriendSaveJob(this.handler, dVar);
    }
}
