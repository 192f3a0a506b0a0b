package model2;

/**
 * Xác thực trả kết quả
 */
public class AuthResult
{
    private final
    String message;
    private final
    String code;
    private final
    String id;
    private final
    String token;
    private final
    String refreshToken;
    private final
    String sessionKey;

    /**
     * @param message      Thông báo
     * @param code         Mã
     * @param id           Id
     * @param token        Mã thông báo
     * @param refreshToken Mã thông báo tươi
     * @param sessionKey   Phiên chìa khóa
     */
    public
    AuthResult (String message, String code, String id, String token, String refreshToken, String sessionKey)
    {
        this.message      = message;
        this.code         = code;
        this.id           = id;
        this.token        = token;
        this.refreshToken = refreshToken;
        this.sessionKey   = sessionKey;
    }

    public
    String getMessage ()
    {
        return message;
    }

    public
    String getCode ()
    {
        return code;
    }

    public
    String getId ()
    {
        return id;
    }

    public
    String getToken ()
    {
        return token;
    }

    public
    String getRefreshToken ()
    {
        return refreshToken;
    }

    public
    String getSessionKey ()
    {
        return sessionKey;
    }


}//end class
