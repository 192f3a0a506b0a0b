package com.alrebex.track.cache;

import android.content.Context;

import com.alrebex.rcommonlib.freeza.FreezaDatabase;
import com.alrebex.rcommonlib.freeza.annotation.Database;
import com.alrebex.track.EventTracker;
import com.alrebex.track.cache.dao.EventDao;
import com.alrebex.track.event.RxEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Database(entities = RxEvent.class, name = "rxsdk_event.db", version = 1)
public final class RXEventDataBase extends FreezaDatabase {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final RXEventDataBase instance = InstanceHolder.INSTANCE.getDatabase();

    @NotNull
    public final EventDao getRXEventDao() {
        return new EventDao(this);
    }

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
