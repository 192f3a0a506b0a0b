/*
 * Groups the preload strategy, sort mode and serial mode enums, each carrying an int code and a
 * lower-case name.
 */
package ads.loader;

public interface AdTypes {

    /**
     * 广告预加载策略
     */
    enum PreloadStrategy {
        //默认
        DEFAULT(0),

        //提前加载
        PRELOAD(10),

        //广告展示后提前加载
        PRELOAD_AFTER_SHOWN(20),

        //即时加载
        START_LOAD(30),

        //限时内即时加载
        START_LOAD_IN_TIME(40);

        /**
         * Package-visible code; among these enums only PreloadStrategy exposes it through a
         * getter.
         */
        int value;

        PreloadStrategy(int value) {
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }

        public String getName() {
            // Lower-cased constant name, for example START_LOAD_IN_TIME gives start_load_in_time.
            return name().toLowerCase();
        }
    }

    /**
     * 排序模式
     */
    enum SortMode {
        //价格优先
        ECPM(10),

        //level优先
        LEVEL(20);

        int value;

        SortMode(int value) {
            this.value = value;
        }

        public String getName() {
            return name().toLowerCase();
        }
    }

    /**
     * 广告源串行参数
     */
    enum SerialMode {
        SERIAL_STRICT(10), //严格串行
        SERIAL_SOFT(20);//弱串行

        int value;

        SerialMode(int value) {
            this.value = value;
        }

        public String getName() {
            return name().toLowerCase();
        }
    }
}
