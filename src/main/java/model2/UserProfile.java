package model2;

import android.net.Uri;

/**
 * Hồ sơ người dùng
 */
public class UserProfile
{
    private final
    Uri picture;
    private final
    String provider;
    private final
    String name;
    private final
    String id;
    private final
    String email;
    private final
    String locale;

    /**
     * @param picture  Hình ảnh
     * @param provider Người cung cấp
     * @param name     Tên
     * @param id       Id
     * @param email    Email
     * @param locale   Ngôn ngữ địa phương
     */
    public
    UserProfile (Uri picture, String provider, String name, String id, String email, String locale)
    {
        this.picture  = picture;
        this.provider = provider;
        this.name     = name;
        this.id       = id;
        this.email    = email;
        this.locale   = locale;
    }

    public
    Uri getPicture ()
    {
        return picture;
    }

    public
    String getProvider ()
    {
        return provider;
    }

    public
    String getName ()
    {
        return name;
    }

    public
    String getId ()
    {
        return id;
    }

    public
    String getEmail ()
    {
        return email;
    }

    public
    String getLocale ()
    {
        return locale;
    }


}//end class
