/*
 * Counts down to a fixed finish time, calling onTick with the milliseconds left and onFinish once
 * they run out. start fixes finishTime on the elapsedRealtime clock and posts message 1. The
 * callback then reposts message 1 after each tick, so only one is pending at a time. cancel sets a
 * flag the callback checks first, and drops the pending message.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

public abstract class CountDownTimer2 {
    private long finishTime;
    private boolean cancelled = false;
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (CountDownTimer2.this.cancelled) {
                return true;
            }
            // Milliseconds left; zero or less means time is up, so onFinish runs and nothing is
            // reposted.
            long elapsedRealtime = CountDownTimer2.this.finishTime - SystemClock.elapsedRealtime();
            if (elapsedRealtime <= 0) {
                CountDownTimer2.this.onFinish();
            } else {
                // Taken before onTick so time spent in the callback shortens the next delay
                // instead of adding to it.
                long elapsedRealtime2 = SystemClock.elapsedRealtime();
                CountDownTimer2.this.onTick(elapsedRealtime);
                // With less than one interval left, the next message comes when the time is up.
                if (elapsedRealtime >= CountDownTimer2.this.countDownInterval) {
                    long j = elapsedRealtime2 + CountDownTimer2.this.countDownInterval;
                    // If onTick overran, whole intervals are added until the delay is not
                    // negative, skipping missed ticks: interval 1000 and onTick taking 2500 gives
                    // -1500, then -500, then 500.
                    for (elapsedRealtime = j - SystemClock.elapsedRealtime(); elapsedRealtime < 0; elapsedRealtime += CountDownTimer2.this.countDownInterval) {
                    }
                }
                CountDownTimer2.this.handler.sendMessageDelayed(CountDownTimer2.this.handler.obtainMessage(1), elapsedRealtime);
            }
            return true;
        }
    });
    private final long millisInFuture;
    private final long countDownInterval;

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized CountDownTimer2 start() {
        this.cancelled = false;
        // A zero or negative duration finishes at once on the calling thread and posts nothing.
        if (this.millisInFuture <= 0) {
            onFinish();
            return this;
        }
        this.finishTime = SystemClock.elapsedRealtime() + this.millisInFuture;
        this.handler.sendMessage(this.handler.obtainMessage(1));
        return this;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(1);
    }
}
