package com.alrebex.track.cache;

import android.content.Context;

import com.alrebex.rcommonlib.freeza.FreezaDatabase;
import com.alrebex.rcommonlib.freeza.annotation.Database;
import com.alrebex.track.EventTracker;
import com.alrebex.track.cache.dao.EventDao;
import com.alrebex.track.event.RxEvent;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Database(entities = RxEvent.class, name = "rxsdk_event.db", version = 1)
@Metadata(mv = {1, 6, 0}, bv = {}, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0007\u0018\0 \u00062\u00020\u0001:\u0002\u0006\u0007B\u0007\u00a2\u0006\u0004\b\u0004\u0010\u0005J\u0006\u0010\u0003\u001a\u00020\u0002\u00a8\u0006\b"}, d2 = {"Lcom/alrebex/track/cache/RXEventDataBase;", "Lcom/alrebex/rcommonlib/freeza/c;", "Lcom/alrebex/track/cache/dao/EventDao;", "getRXEventDao", "<init>", "()V", "Companion", "a", "rad_library_core_release"}, k = 1)
public final class RXEventDataBase extends FreezaDatabase {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final RXEventDataBase instance = InstanceHolder.INSTANCE.getDatabase();

    @NotNull
    public final EventDao getRXEventDao() {
        return new EventDao(this);
    }

    @Metadata(mv = {1, 6, 0}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/alrebex/track/cache/RXEventDataBase$Companion;", "", "()V", "instance", "Lcom/alrebex/track/cache/RXEventDataBase;", "getInstance", "()Lcom/alrebex/track/cache/RXEventDataBase;", "rad_library_core_release"}, k = 1, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final RXEventDataBase getInstance() {
            return RXEventDataBase.instance;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /** Builds the single database instance from the tracker's context. */
    @Metadata(mv = {1, 6, 0}, bv = {}, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\b\b\u00c2\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\b\u0010\tR\u0017\u0010\u0007\u001a\u00020\u00028\u0006\u00a2\u0006\f\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\n"}, d2 = {"Lcom/alrebex/track/cache/RXEventDataBase$a;", "", "Lcom/alrebex/track/cache/RXEventDataBase;", "a", "Lcom/alrebex/track/cache/RXEventDataBase;", "getSin", "()Lcom/alrebex/track/cache/RXEventDataBase;", "sin", "<init>", "()V", "rad_library_core_release"}, k = 1)
    private static final class InstanceHolder {

        @NotNull
        public static final InstanceHolder INSTANCE = new InstanceHolder();

        @NotNull
        private static final RXEventDataBase database;

        @NotNull
        public final RXEventDataBase getDatabase() {
            return database;
        }

        static {
            Context context = EventTracker.Companion.getInstance().getContext();
            Intrinsics.checkNotNull(context);
            database = new com.alrebex.rcommonlib.freeza.Freeza.Builder(context).build(RXEventDataBase.class);
        }
    }
}
