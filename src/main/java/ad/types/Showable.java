package ad.types;

/**
 * 可展示接口
 */
public interface Showable {
    /**
     * 展示
     */
    void show();
}
