/*
 * Keeps one value with a time-to-live and a fallback default. The constructor stores either a
 * default, leaving savedAt at 0, or a real value stamped with the current time; replaceValue and
 * setValue restamp it, and isExpired compares elapsed milliseconds with ttl.
 */
package app.timed;

public class ExpiringValue {

    private Object value;

    private Object defaultValue;

    private long savedAt; // 缓存时间

    private long ttl; // 保存时间 ttl

    private int state; // 状态: 0 仅默认值, 2 已设置值


    public ExpiringValue(Object value, boolean isDefault, long ttl) {
        savedAt = 0;
        this.value = null;
        this.defaultValue = null;
        // With only a default, savedAt is 0, so isExpired counts from the epoch and reports
        // expired for any ordinary ttl such as 60000.
        if (isDefault) {
            this.defaultValue = value;
            state = 0;
        } else {
            this.value = value;
            state = 2;
            savedAt = System.currentTimeMillis();
        }
        this.ttl = ttl;
    }

    public void replaceValue(Object value,long ttl) { // 更新值
        this.value = value;
        state = 2;
        savedAt = System.currentTimeMillis();
        this.ttl = ttl;
    }

    public Object getValue() {
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    public boolean isExpired() {
        // Math.abs makes a clock moved backwards by more than ttl count as expired too.
        if (Math.abs(System.currentTimeMillis() - savedAt) > ttl) {
            return state !=1;
        }
        return false;
    }

    public void setValue(Object value) {
        replaceValue(value,ttl);
    }

}
