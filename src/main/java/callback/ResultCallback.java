package callback;

/**
 * Giao diện nhận kết quả trả về
 */
public interface ResultCallback
{
    /**
     * @param result kết quả trả về
     */
    public
    void onResult(String result);

}//end class
